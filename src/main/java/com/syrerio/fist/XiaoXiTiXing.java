/*
 * Shows four notification switches whose states are saved in XiaoxiSharedPreferences under the
 * keys "id1" to "id4", plus a row that opens Gongnengtixing and a back button. On start, each
 * switch is set from the stored value, which is false when nothing has been saved. After that,
 * every toggle writes its new state at once.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.syrerio.R;
import com.syrerio.util.Utils;

import java.util.Map;

public class XiaoXiTiXing extends Activity implements CompoundButton.OnCheckedChangeListener{
	private RelativeLayout mXxgntx;
	private ImageView mXiaoxtx_fanhui;
	private ImageView mXxYsms_iv1;
	private ImageView mXxYsms_iv2;
	private ImageView mXxYsms_iv3;
	private ImageView mXxYsms_iv4;
	private ToggleButton mTogBtn1;
	private ToggleButton mTogBtn2;
	private ToggleButton mTogBtn3;
	private ToggleButton mTogBtn4;
	private XiaoxiSharedPreferences xiaoxishar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoxitixing_layout);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mXxgntx = (RelativeLayout) findViewById(R.id.Xxgntx);
		mXiaoxtx_fanhui = (ImageView) findViewById(R.id.Xiaoxtx_fanhui);
		mTogBtn1 = (ToggleButton) findViewById(R.id.mTogBtn1);
		mTogBtn2 = (ToggleButton) findViewById(R.id.mTogBtn2);
		mTogBtn3 = (ToggleButton) findViewById(R.id.mTogBtn3);
		mTogBtn4 = (ToggleButton) findViewById(R.id.mTogBtn4);
		
		// The listeners are attached before the saved states are restored. Restoring a true value
		// therefore fires onCheckedChanged, which writes the same value back.
		mTogBtn1.setOnCheckedChangeListener(this);
		mTogBtn2.setOnCheckedChangeListener(this);
		mTogBtn3.setOnCheckedChangeListener(this);
		mTogBtn4.setOnCheckedChangeListener(this);
		
		xiaoxishar = new XiaoxiSharedPreferences(this);
		Map<String, Boolean> perferences = xiaoxishar.getPerferences();
		// getPerferences always fills all four keys, so unboxing each Boolean here never meets a
		// null.
		mTogBtn1.setChecked(perferences.get("id1"));
		mTogBtn2.setChecked(perferences.get("id2"));
		mTogBtn3.setChecked(perferences.get("id3"));
		mTogBtn4.setChecked(perferences.get("id4"));
		
		
		mXxgntx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XiaoXiTiXing.this, Gongnengtixing.class); 
				startActivity(intent); 
			}
		});
		
		mXiaoxtx_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	/**
	 * toggleButton的选中事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The switch's view id picks the preference key, so each switch maps to exactly one of
		// "id1" to "id4". Any other id is ignored.
		switch (buttonView.getId()) {
		case R.id.mTogBtn1:
			xiaoxishar.save1("id1", isChecked);
			break;
		case R.id.mTogBtn2:
			xiaoxishar.save1("id2", isChecked);
			break;
		case R.id.mTogBtn3:
			xiaoxishar.save1("id3", isChecked);
			break;
		case R.id.mTogBtn4:
			xiaoxishar.save1("id4", isChecked);
			break;

		default:
			break;
		}
	}
	
}
