/*
 * Runs the same 15-second timeout flow as the roster version, but the confirm button requeries a
 * KehuAdapter. setRunTime stores the dialog to dismiss and starts the timer, and stop() cancels
 * it. When the timer finishes, it signals a Handler on the creating thread, which closes that
 * dialog and shows a prompt that cannot be cancelled, with a refresh-and-retry message. The prompt
 * is held in this class's own static field, separate from the other class's.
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
import com.syrerio.fragment.LinRenFragment_3;

public class MyProgressDialog3 extends AlertDialog {
	private Context context;
	private MyProgressDialog3 dialog;
	private CountDownTimer timer;
	private LinRenFragment_3.KehuAdapter mRosterAdapter;
	/**
	 * Shared by every instance of this class. A new prompt is built when none exists, the last one
	 * is not showing, or it has an owner Activity other than this context.
	 */
	private static LijizhuceDialog lijizhuceDialog2;
	
	public MyProgressDialog3(Context context,LinRenFragment_3.KehuAdapter mRosterAdapter) {
		super(context);
		this.context = context;
		this.mRosterAdapter = mRosterAdapter;
	}

	// 记下要关闭的对话框并开始倒计时
	public void setRunTime(MyProgressDialog3 dialog) {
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
		// Lasts 15 s with 1 s ticks; the empty onTick means only stop() before the end prevents
		// the prompt.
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
				// Needs the dialog field, set through setRunTime, before this runs.
				dialog.dismiss();
				if (lijizhuceDialog2==null) {
						lijizhuceDialog2 = new LijizhuceDialog(
								context,
								new LijizhuceDialog.LijizhuceDialogListener() {

									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.confirmBtnlj:
											// Uses the static field when clicked, so the newest
											// prompt is the one dismissed.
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

					} else {
						// A prompt that is still showing on this screen is left in place, so no
						// duplicate appears.
						if (!lijizhuceDialog2.isShowing()
								|| (lijizhuceDialog2.getOwnerActivity() != null
										&& lijizhuceDialog2.getOwnerActivity() != context)) {
							// Example: with a non-Activity context no owner is set, so while that
							// prompt shows getOwnerActivity() is null and the prompt is kept
							// rather than replaced.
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
							
							// Found only after show(), because the dialog's onCreate runs on first
							// show.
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
