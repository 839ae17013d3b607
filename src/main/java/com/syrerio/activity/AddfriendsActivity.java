/*
 * Shows a menu screen with two rows, an image and a back control, and routes each tap in onClick
 * to another activity or closes the screen. onCreate registers this activity as the listener for
 * all four views, so onClick's switch on the view id decides the outcome; the title bar row is
 * shown only on API 19 and above.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.util.Utils;

public class AddfriendsActivity extends Activity implements View.OnClickListener {
	private RelativeLayout mLinlinhao_add;
	private RelativeLayout mTongxun_add;
	private TextView addfriends_back;
	private ImageView addfriendserweima_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, otherwise requesting the window feature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriends_layout);
		// 状态栏
		Utils.setStatusBar(this);
		// Build.VERSION_CODES.JELLY_BEAN_MR2 is API 18, so the title bar appears on API 19 or
		// newer and is removed from the layout otherwise.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mLinlinhao_add = (RelativeLayout) findViewById(R.id.Linlinhao_add);
		mTongxun_add = (RelativeLayout) findViewById(R.id.Tongxun_add);
		addfriends_back = (TextView) findViewById(R.id.addfriends_back);
		addfriendserweima_iv = (ImageView) findViewById(R.id.addfriendserweima_iv);

		addfriends_back.setOnClickListener(this);
		mLinlinhao_add.setOnClickListener(this);
		mTongxun_add.setOnClickListener(this);
		addfriendserweima_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intentl;
		Intent intentt;
		switch (v.getId()) {
		case R.id.Linlinhao_add:
			intentl = new Intent(AddfriendsActivity.this, LinlinhaoAddActivity.class);
			startActivity(intentl);
			break;
		case R.id.Tongxun_add:
			intentt = new Intent(AddfriendsActivity.this, AddtongxunfriendsActivity.class);
			startActivity(intentt);
			break;
		case R.id.addfriends_back:
			finish();
			break;
		case R.id.addfriendserweima_iv:
			Intent intent2 = new Intent(AddfriendsActivity.this, MipcaActivityCapture.class);
			// The capture screen receives flag 1 as an int extra; what it means is decided there.
			intent2.putExtra("flag", 1);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
}
