package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.syrerio.R;

/**
 * The app's plain "loading" dialog: the same layout as MyProgressDialog1/2/3 and
 * MySingleProgressDialog (myprogress_diolog, text in tishi_txt), without an adapter to reload.
 * setMsg replaces the text; setRunTime closes the given dialog after 15 seconds.
 */
public class MyProgressDialog extends AlertDialog {
	private MyProgressDialog dialog;
	private CountDownTimer timer;
	private TextView txt;

	public MyProgressDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprogress_diolog);
		txt = (TextView) findViewById(R.id.tishi_txt);
	}

	// 设置提示文字，在show()之后调用
	public void setMsg(String msg) {
		if (txt == null) {
			txt = (TextView) findViewById(R.id.tishi_txt);
		}
		txt.setText(msg);
	}

	// 记下要关闭的对话框并开始15秒倒计时，超时后关闭
	public void setRunTime(MyProgressDialog dialog) {
		this.dialog = dialog;
		timer = new CountDownTimer(15000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				MyProgressDialog.this.dialog.dismiss();
			}
		};
		timer.start();
	}

	@Override
	public void dismiss() {
		if (timer != null) {
			timer.cancel();
		}
		super.dismiss();
	}
}
