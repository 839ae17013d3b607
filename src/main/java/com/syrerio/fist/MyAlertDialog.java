/*
 * Custom alert dialog offering three actions: a button that only dismisses it, a close option that
 * calls the static onfinish hooks of XiTongSheZhi and BottomMainActivity, and a re-login option.
 * Re-login needs an existing XMPP connection; it clears the ACache, resets the saved password,
 * runs the same hooks and opens the login screen.
 */
package com.syrerio.fist;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.LoginActivity;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.ACache;
import com.syrerio.util.PreferenceUtils;

public class MyAlertDialog extends AlertDialog{

	private LinearLayout mDialogllclose;
	private LinearLayout mDialogllexit;
	private Context context;
	/**
	 * Static, so the last values set by any instance are shared by all instances.
	 */
	private static ContentResolver mContentResolver;
	private static ACache mCache;
	public MyAlertDialog(Context context) {
		super(context);
		this.context=context;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fistmydialog_layout);

		Button confirm = (Button) findViewById(R.id.exitBtn0); // 获取按钮
		mDialogllclose=(LinearLayout) findViewById(R.id.xtsz_dialogllclose);
		mDialogllexit=(LinearLayout) findViewById(R.id.xtsz_dialogllexit);
        mContentResolver=context.getContentResolver();
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyAlertDialog.this.dismiss(); // 将Dialog对象销毁
			}
		});
		mDialogllclose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//关闭程序
				XiTongSheZhi.onfinish();
				BottomMainActivity.onfinish("con");
				MyAlertDialog.this.dismiss();
			}
		});
		mDialogllexit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without an XMPP connection the dialog stays open and only a toast appears.
				if(SmackImpl.mXMPPConnection==null){
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				}else{
					//重新登陆
					mCache=ACache.get(context);
					mCache.clear();
					// userId and firstopen are read and written back around the password reset, so
					// those two preferences keep their values.
					String olduser= PreferenceUtils.getPrefString(context, "userId", "");
					String firstopen= PreferenceUtils.getPrefString(context, "firstopen", "");
					PreferenceUtils.setPrefString(context, "userId",olduser);
					PreferenceUtils.setPrefString(context, "firstopen",firstopen);
					PreferenceUtils.setPrefString(context, "password",null);
					//退出当前登陆
					XiTongSheZhi.onfinish();
					BottomMainActivity.onfinish("con");
					
					// Dismissed before LoginActivity is started from the context given to the
					// constructor.
					MyAlertDialog.this.dismiss();
					Intent intents = new Intent(context,LoginActivity.class);
					context.startActivity(intents);
				}
		   }
		});
	}
}
