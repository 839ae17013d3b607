/*
 * Prototype service-time picker with an open/closed toggle and two scroll wheels. onCreate wires
 * the radio group, which swaps background drawables and text colours so the checked side stands
 * out. init then gives both NumberPickers the same 24 hour labels and sets this activity as their
 * formatter, value listener and scroll listener. Every scroll-state change and value change is
 * reported only as a Toast, and nothing is stored.
 */
package com.syrerio.webview.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.syrerio.R;

/**
 * 服务时间滚轮选择
 */

public class TestActivity extends Activity implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter {
  private RadioGroup radioGroup;
  private RadioButton radioButton1, radioButton2;
  private NumberPicker hourPicker, minutePicker;
  
  /**
   * The 24 labels are indexed 0 to 23, so a picker value is both the index into this array and the
   * hour it displays.
   */
  private String[] time = {"0  点","1  点","2  点","3  点","4  点","5  点","6  点","7  点","8  点","9  点"
      ,"10  点","11  点","12  点","13  点","14  点","15  点","16  点","17  点","18  点","19  点",
		"20  点","21  点","22  点","23  点"};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.webview_numberpicker);

    radioGroup = (RadioGroup)findViewById(R.id.isopen);
    radioButton1 = (RadioButton) findViewById(R.id.time_open);
    radioButton2 = (RadioButton) findViewById(R.id.time_close);
    
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Choosing open gives button 1 green text and button 2 white text, and choosing closed
			// reverses them. This runs only on a change, so the starting look comes from the
			// layout.
			if(checkedId == R.id.time_open){
				radioButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_time_left1));
				radioButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_time_right1));
				radioButton1.setTextColor(getResources().getColor(R.color.green));
				radioButton2.setTextColor(getResources().getColor(R.color.white));
			}else if(checkedId == R.id.time_close){
				radioButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_time_left));
				radioButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_time_right));
				radioButton1.setTextColor(getResources().getColor(R.color.white));
				radioButton2.setTextColor(getResources().getColor(R.color.green));
			}
		}
	});
    hourPicker = (NumberPicker) findViewById(R.id.hourpicker);
    minutePicker = (NumberPicker) findViewById(R.id.minuteicker);
    // The picker's inner text field cannot take focus, so the keyboard never opens and the value
    // changes only by scrolling.
    hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//不允许输入
    minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    init();

  }

  private void init() {
	hourPicker.setFormatter(this);
    hourPicker.setOnValueChangedListener(this);
    hourPicker.setOnScrollListener(this);
    hourPicker.setDisplayedValues(time);//设置所有显示的字符串
    // Max is time.length - 1 = 23 and min is 0, giving exactly one value per label.
    hourPicker.setMaxValue(time.length-1);//设置可以选择的最大值
    hourPicker.setMinValue(0);
    hourPicker.setValue(0);//设置当前的生效的值

    minutePicker.setFormatter(this);
    minutePicker.setOnValueChangedListener(this);
    minutePicker.setOnScrollListener(this);
    // The minute wheel reuses the hour labels, so it also offers 0 to 23.
    minutePicker.setDisplayedValues(time);
    minutePicker.setMaxValue(time.length-1);
    minutePicker.setMinValue(0);
    minutePicker.setValue(0);

  }

  //为数值增加特定格式
  @Override
  public String format(int value) {
    // Values under 10 get a leading zero: 7 becomes "07", while 15 stays "15".
    String tmpStr = String.valueOf(value);
    if (value < 10) {
      tmpStr = "0" + tmpStr;
    }
    return tmpStr;
  }

  //滚动的监听
  @Override
  public void onScrollStateChange(NumberPicker view, int scrollState) {
    //当时滚动状态正在改变的时候
    switch (scrollState) {
      case NumberPicker.OnScrollListener.SCROLL_STATE_FLING://后续动作
        // Toasts are queued, so one quick swipe that passes through touch, fling and idle shows
        // three messages one after another.
        Toast.makeText(this, "后续滑动(飞呀飞，根本停下来)", Toast.LENGTH_LONG).show();
        break;
      case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
        Toast.makeText(this, "不滑动", Toast.LENGTH_LONG).show();
        break;
      case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        Toast.makeText(this, "滑动中", Toast.LENGTH_LONG).show();
        break;
    }
  }

  //数值改变的监听
  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    // Old and new values equal the hours here; scrolling from 3 to 4 shows old value 3 and new
    // value 4.
    Toast.makeText(this, "原来的值 " + oldVal + "--新值: " + newVal, Toast.LENGTH_SHORT).show();
  }

}
