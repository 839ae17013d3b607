/*
 * Displays the real-name verification screen. Its next button does not move to another step and
 * only shows a short "coming soon" toast.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.util.Utils;

/**
 * 
 * 实名认证过程
 * 
 */

public class RealnameActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realname_layout);
		Utils.setStatusBar(this);
		// Above JELLY_BEAN_MR2 the title bar is shown; below it the title bar is removed from the
		// layout.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// The button is kept local because nothing else in the class refers to it.
		Button realnext_btn=(Button) findViewById(R.id.realnext_btn);
		realnext_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(RealnameActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
