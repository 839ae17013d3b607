/*
 * First step of merchant verification: collects an enterprise name, a licence number, a legal
 * person and a city, then hands them to RealnameShangJiatwoActivity. The city comes from a
 * CityUIDialog shown at the bottom of the screen. The Next tap checks that all four values are
 * non-blank, sends them as extras and closes this screen. A tap outside the focused field may hide
 * the keyboard.
 */
package com.syrerio.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.citychoose.CityUIDialog;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.Utils;

public class RealnameoneShangJiaActivity extends Activity implements View.OnClickListener {
	
	private Button realnext_btn;//下一步
	private ImageView realname_fanhui;//返回键
	private String realname,IDcard;
	private EditText realname_et;
	private EditText realcard_et;
	private EditText faren_et;
	/**
	 * Starts empty, so Next is refused until a city has been confirmed in the dialog.
	 */
	String city = "";
	RelativeLayout citychoose_rl;
	TextView citychoose_tv;
	CityUIDialog cud;
	private String faren;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realnameshangjiaone_layout);
		Utils.setStatusBar(this);//设置状态栏的颜色
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		citychoose_tv=(TextView) findViewById(R.id.citychoose_tv);
		citychoose_rl=(RelativeLayout) findViewById(R.id.citychoose_rl);
		realnext_btn=(Button) findViewById(R.id.realnext_btn);
		realname_fanhui=(ImageView) findViewById(R.id.realname_fanhui);
		realname_et = (EditText) findViewById(R.id.realname_et);
		realcard_et = (EditText) findViewById(R.id.realcard_et);
		faren_et = (EditText) findViewById(R.id.faren_et);
		realnext_btn.setOnClickListener(this);
		realname_fanhui.setOnClickListener(this);
		citychoose_rl.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realname_fanhui://返回键
			RealnameoneShangJiaActivity.this.finish();
			break;
		case R.id.citychoose_rl://选择城市
			 // A new dialog is built only when ExecuteOne.isFastClick returns false.
			 if (!ExecuteOne.isFastClick()) {
	                cud = new CityUIDialog(RealnameoneShangJiaActivity.this, new CityUIDialog.CityUIDialogListener() {
	                    @Override
	                    public void onClick(View view) {
	                        switch (view.getId()) {
	                            case R.id.btn_confirm:
	                                // Only the confirm button updates city and closes the dialog;
	                                // other buttons are ignored here.
	                                city = cud.citymsg();
	                                citychoose_tv.setText(city);
	                                cud.dismiss();
	                                break;
	                            default:
	                                break;
	                        }
	                    }
	                });
	                Window win = cud.getWindow();
	                // The gravity is set before show() so the dialog appears anchored to the
	                // bottom.
	                win.getAttributes().gravity = Gravity.BOTTOM;
	                cud.show();
	            }
			break;
		case R.id.realnext_btn://进入第二个界面
			// Blankness is tested on trimmed text, and all four values must be non-blank.
			if (realcard_et.getText()!=null&&!"".equals(realcard_et.getText().toString().trim())&&realname_et.getText()!=null&&!"".equals(realname_et.getText().toString().trim())&&city!=null&&!"".equals(city)&&faren_et.getText()!=null&&!"".equals(faren_et.getText().toString().trim())){
				// The values are sent untrimmed; realname holds the enterprise name and IDcard the
				// licence number.
				IDcard = realcard_et.getText().toString();
				realname = realname_et.getText().toString();
				faren = faren_et.getText().toString();
				Intent intent = new Intent(this,RealnameShangJiatwoActivity.class);
				intent.putExtra("enterprise_name", realname);
				intent.putExtra("license", IDcard);
				intent.putExtra("legal", faren);
				intent.putExtra("city", city);
				startActivity(intent);
				RealnameoneShangJiaActivity.this.finish();
			}else{
			Toast.makeText(this, "输入信息不完整", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 点击屏幕空白区域隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and every event still reaches super.dispatchTouchEvent so
		// the views receive it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (Utils.isShouldHideKeyboard(v, ev)) {
				Utils.hideKeyboard(this, v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
