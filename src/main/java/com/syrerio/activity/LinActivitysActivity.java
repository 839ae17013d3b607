/*
 * Displays a static activities screen from its layout, showing the title bar only on API levels
 * above JELLY_BEAN_MR2.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.syrerio.R;
import com.syrerio.util.Utils;

/**
 * 
 *  林聊活动
 * 
 */

public class LinActivitysActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linactivitys_layout);
		Utils.setStatusBar(this);
		// On older API levels the title bar is removed from the layout.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
			}
	}
}
