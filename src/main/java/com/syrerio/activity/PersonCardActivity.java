/*
 * Shows a personal card layout whose back image closes the screen. The title bar is shown only
 * above API level JELLY_BEAN_MR2 and removed otherwise.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syrerio.R;
import com.syrerio.util.Utils;

/**
 * 个人名片
 * 
 */

public class PersonCardActivity extends Activity implements View.OnClickListener {
	private ImageView personcard_fanhui;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcardfragment_layout);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
			}
		personcard_fanhui = (ImageView) findViewById(R.id.personcard_fanhui);

		personcard_fanhui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Pressing the back image finishes the activity; other clicks are ignored.
		case R.id.personcard_fanhui:
			finish();
			break;

		default:
			break;
		}
	}
}
