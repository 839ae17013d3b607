/*
 * Account-security menu screen. One row opens MiMaXiuGai, one opens PhoneBangDing, one only shows
 * a toast, and the back image finishes the screen. The constructor stores the instance in a static
 * field so that other code can close this screen through onfinish. onDestroy clears that field
 * only while it still points to this instance, so a newer instance is left registered.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.util.Utils;

public class ZhangHuAnQuan extends Activity {
	private RelativeLayout mMima_xiugai, mShouji_bangding, mDenglu_baohu;
	private ImageView mZh_anquanfanhuiIV;
	/**
	 * Static, so it is shared by every instance and holds the most recently constructed one.
	 */
	private static Context mContext;

	public ZhangHuAnQuan() {
		mContext = this;
	}

	/**
	 * Finishes the registered instance, or does nothing when none is registered.
	 */
	public static void onfinish() {
		if (mContext != null) {
			((Activity) mContext).finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanghu_anquan);
		Utils.setStatusBar(this);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mMima_xiugai = (RelativeLayout) findViewById(R.id.mima_xiugai);
		mShouji_bangding = (RelativeLayout) findViewById(R.id.shouji_bangding);
		mDenglu_baohu = (RelativeLayout) findViewById(R.id.denglu_baohu);
		mMima_xiugai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZhangHuAnQuan.this,
						MiMaXiuGai.class);
				startActivity(intent);
			}
		});

		mDenglu_baohu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This row only shows a toast and opens no screen.
				Toast.makeText(ZhangHuAnQuan.this, "系统升级中",
						Toast.LENGTH_SHORT).show();
			}
		});
		mShouji_bangding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZhangHuAnQuan.this,
						PhoneBangDing.class);
				startActivity(intent);
			}
		});
		mZh_anquanfanhuiIV = (ImageView) findViewById(R.id.zh_anquanfanhuiIV);
		mZh_anquanfanhuiIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZhangHuAnQuan.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps an older instance being destroyed from clearing the reference
		// to a newer one.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

}
