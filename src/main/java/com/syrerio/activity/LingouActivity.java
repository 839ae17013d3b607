/*
 * Displays the store group-buy page from its layout. The only interaction is the back image, which
 * finishes the activity, and the title bar shows only above API level JELLY_BEAN_MR2.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.syrerio.R;
import com.syrerio.util.Utils;

/**
 * 
 * 门店详情页面====门店联购页面
 * 
 */

public class LingouActivity extends Activity implements View.OnClickListener{
	private ImageView lingoufanhuiIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView or Android throws, so it comes first
		// here.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lingou_layout);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
			}
		lingoufanhuiIV=(ImageView) findViewById(R.id.lingoufanhuiIV);
		
		lingoufanhuiIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image closes this screen and returns to the previous one.
		case R.id.lingoufanhuiIV://返回
			finish();
			break;

		default:
			break;
		}
	}
}
