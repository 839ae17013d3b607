/*
 * Progress dialog with a 15-second timeout: run() starts a countdown, and if the countdown
 * finishes, the handler dismisses the dialog stored by setRunTime and shows a LijizhuceDialog
 * saying the network is poor. That dialog's confirm button closes it and calls requery on the
 * adapter passed in. The error dialog is held in a static field, so while one is showing, further
 * timeouts from any instance add no second one. Calling stop() before the countdown ends prevents
 * all of this.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.fragment.LinRenFragment_1;

public class MyProgressDialog1 extends AlertDialog {
	/**
	 * Set by setRunTime, which then starts the countdown; the handler dismisses this reference.
	 */
	private MyProgressDialog1 dialog;
	private CountDownTimer timer;
	private Context context;
	private LinRenFragment_1.ShopFriendsAdapter mRosterAdapter;
	private static LijizhuceDialog lijizhuceDialog2;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.dismiss();
			// A new error dialog is built when none exists or the previous one is no longer
			// showing; if one is showing, nothing more happens.
			if(lijizhuceDialog2 == null){
				lijizhuceDialog2 = new LijizhuceDialog(
						context,
						new LijizhuceDialog.LijizhuceDialogListener() {
							
							@Override
							public void onClick(View view) {
								switch (view.getId()) {
								case R.id.confirmBtnlj:
									lijizhuceDialog2.dismiss();
									// Clearing the static field lets the next timeout build a
									// fresh dialog.
									lijizhuceDialog2 = null;
									mRosterAdapter.requery();
									break;
								default:
									break;
								}
							}
						});
				lijizhuceDialog2.show();
				TextView querenphone = (TextView) lijizhuceDialog2.findViewById(R.id.querenphone);
				TextView sendmsgtophone = (TextView) lijizhuceDialog2.findViewById(R.id.sendmsgtophone);
				TextView phonenumb2 = (TextView) lijizhuceDialog2.findViewById(R.id.phonenumb);
				lijizhuceDialog2.setCanceledOnTouchOutside(false);
				lijizhuceDialog2.setCancelable(false);
				// Only the message line stays visible, because the send-message and phone views
				// are hidden.
				querenphone.setText("网络状况差，请刷新重试");
				sendmsgtophone.setVisibility(View.GONE);
				phonenumb2.setVisibility(View.GONE);
			}else{
				if(!lijizhuceDialog2.isShowing()){
					lijizhuceDialog2 = new LijizhuceDialog(
							context,
							new LijizhuceDialog.LijizhuceDialogListener() {
								
								@Override
								public void onClick(View view) {
									switch (view.getId()) {
									case R.id.confirmBtnlj:
										lijizhuceDialog2.dismiss();
										lijizhuceDialog2 = null;
										mRosterAdapter.requery();
										
										break;
									default:
										break;
									}
								}
							});
					lijizhuceDialog2.show();
					TextView querenphone = (TextView) lijizhuceDialog2.findViewById(R.id.querenphone);
					TextView sendmsgtophone = (TextView) lijizhuceDialog2.findViewById(R.id.sendmsgtophone);
					TextView phonenumb2 = (TextView) lijizhuceDialog2.findViewById(R.id.phonenumb);
					lijizhuceDialog2.setCanceledOnTouchOutside(false);
					lijizhuceDialog2.setCancelable(false);
					querenphone.setText("网络状况差，请刷新重试");
					sendmsgtophone.setVisibility(View.GONE);
					phonenumb2.setVisibility(View.GONE);
				}
			}
			
		};
	};

	public MyProgressDialog1(Context context, LinRenFragment_1.ShopFriendsAdapter mRosterAdapter) {
		super(context);
		this.context = context;
		this.mRosterAdapter = mRosterAdapter;
	}

	public void setRunTime(MyProgressDialog1 dialog) {
		this.dialog = dialog;
		this.run();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprogress_diolog);
		TextView view = (TextView) findViewById(R.id.tishi_txt);

	}

	public void run() {
		// Counts 15000 ms in 1000 ms ticks; the ticks do nothing, and only onFinish posts message
		// 0 to the handler.
		timer = new CountDownTimer(15000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(0);
			}
		};
		timer.start();
	}

	/**
	 * Cancels the countdown started by run(); timer is null until run() has been called once.
	 */
	public void stop() {
		timer.cancel();
	}

}
