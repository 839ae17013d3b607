/*
 * Shows a progress dialog that runs a 15-second countdown; if stop() is not called first, it
 * dismisses a given dialog and shows a prompt that cannot be cancelled. The prompt shows a
 * poor-network, refresh-and-retry message, and its confirm button requeries a roster adapter.
 * Callers start it with setRunTime, which stores the dialog to close and then starts the timer.
 * The timer's onFinish hands off to a Handler. The prompt lives in one static field, so a prompt
 * already showing for the same Activity is reused instead of stacked.
 */
package com.syrerio.customcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.fragment.LinRenFragment_2;

public class MyProgressDialog2 extends AlertDialog {
	private Context context;
	/**
	 * The dialog closed when time runs out; handleMessage calls dismiss on it directly, so it must
	 * be set through setRunTime before the 15 seconds end.
	 */
	private MyProgressDialog2 dialog;
	/**
	 * Created by run(); stop() cancels it, so run() (or setRunTime) must have been called first.
	 */
	private CountDownTimer timer;
	private LinRenFragment_2.RosterAdapter mRosterAdapter;
	/**
	 * Static, so all instances share one prompt. A new one is built only when none exists or the
	 * last one is no longer showing or belongs to another screen.
	 */
	private static LijizhuceDialog lijizhuceDialog2;
	
	public MyProgressDialog2(Context context,LinRenFragment_2.RosterAdapter mRosterAdapter) {
		super(context);
		this.context = context;
		this.mRosterAdapter = mRosterAdapter;
	}

	// 记下要关闭的对话框并开始倒计时
	public void setRunTime(MyProgressDialog2 dialog) {
		this.dialog = dialog;
		run();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myprogress_diolog);
		TextView view =(TextView) findViewById(R.id.tishi_txt);
		
		
	}

	// 倒计时,完成后通过Handler弹出提示框
	public void run() {
		// 15,000 ms in total, ticking every 1,000 ms; onTick does nothing, so only onFinish has an
		// effect.
		timer = new CountDownTimer(1000 * 15, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// 发送消息到Handler中去
				handler.sendEmptyMessage(0);
			}
		};
		timer.start();
	}

	
	public void stop() {
		timer.cancel();
	}
	
	// 倒计时结束后关闭进度框,弹出提示框,确认后刷新列表
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dialog.dismiss();
				if (lijizhuceDialog2==null) {
						lijizhuceDialog2 = new LijizhuceDialog(
								context,
								new LijizhuceDialog.LijizhuceDialogListener() {

									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.confirmBtnlj:
											// Reads the static field at click time, so it
											// dismisses whichever prompt is current then, not
											// necessarily the one this listener was built with.
											lijizhuceDialog2.dismiss();
											
											mRosterAdapter.requery();
	
											break;
										default:
											break;
										}
									}
								});

						// Only an Activity context sets an owner. For any other context
						// getOwnerActivity() stays null, which never equals the context, so the
						// else branch builds a new prompt on every timeout.
						if (context instanceof Activity) lijizhuceDialog2.setOwnerActivity((Activity) context);
						lijizhuceDialog2.show();
						
						// Looked up after show(), which runs the dialog's onCreate the first time
						// it is shown.
						TextView querenphone = (TextView) lijizhuceDialog2.findViewById(R.id.querenphone);
						TextView sendmsgtophone = (TextView) lijizhuceDialog2.findViewById(R.id.sendmsgtophone);
						TextView phonenumb2  = (TextView)lijizhuceDialog2.findViewById(R.id.phonenumb);
						
						lijizhuceDialog2.setCanceledOnTouchOutside(false);
						//点击空白与返回键都不能取消对话框
						lijizhuceDialog2.setCancelable(false); 
						
						querenphone.setText("网络状况差，请刷新重试");
						sendmsgtophone.setVisibility(View.GONE);
						phonenumb2.setVisibility(View.GONE);

					} else {
						// A prompt still on this screen is kept, so repeated timeouts never stack a
						// second prompt.
						if (!lijizhuceDialog2.isShowing() || lijizhuceDialog2.getOwnerActivity() != context) {
							lijizhuceDialog2 = new LijizhuceDialog(
									context,
									new LijizhuceDialog.LijizhuceDialogListener() {

										@Override
										public void onClick(View v) {
											switch (v.getId()) {
											case R.id.confirmBtnlj:
												lijizhuceDialog2.dismiss();
												mRosterAdapter.requery();

												break;
											default:
												break;
											}
										}
									});

							if (context instanceof Activity) lijizhuceDialog2.setOwnerActivity((Activity) context);
							lijizhuceDialog2.show();
							
							TextView querenphone = (TextView) lijizhuceDialog2.findViewById(R.id.querenphone);
							TextView sendmsgtophone = (TextView) lijizhuceDialog2.findViewById(R.id.sendmsgtophone);
							TextView phonenumb2  = (TextView)lijizhuceDialog2.findViewById(R.id.phonenumb);
							
                            lijizhuceDialog2.setCanceledOnTouchOutside(false);
							//点击空白与返回键都不能取消对话框
							lijizhuceDialog2.setCancelable(false); 
							
							querenphone.setText("网络状况差，请刷新重试");
							sendmsgtophone.setVisibility(View.GONE);
							phonenumb2.setVisibility(View.GONE);
						}
					}
				}
		};
}
