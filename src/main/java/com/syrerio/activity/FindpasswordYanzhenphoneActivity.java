/*
 * Runs the phone-verification step of password recovery. It shows the number passed in by the
 * caller, waits 60 seconds before allowing a resend, fills the code field from incoming SMS, and
 * checks the typed code against phoneCode. The caller supplies userId, the phone numbers and
 * phoneCode as intent extras. A resend through the bottom dialog calls fasong, whose server reply
 * replaces phoneCode and userId and restarts the three-minute validity window held in startTime. A
 * matching code inside that window opens PasswordResetActivity, and both back paths return to
 * LoginActivity.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.NetUtil;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindpasswordYanzhenphoneActivity extends Activity implements
		View.OnClickListener {
	private TextView phonenumbidq, noyanzhenma;
	private EditText yanzhenma_et;
	private Button yanzhennextbut;
	private String phonenumb;
	private String phonenumb2;// 用户输入的手机号码或者id账号
	private ImageView searchuser_backkkk;
	private PhotozhuceDialog photodialog;
	private String flag;
	/**
	 * idcode holds the code the user typed; phoneCode is the expected code, first taken from the
	 * intent and later from each resend reply.
	 */
	private String idcode, phoneCode;
	private String response;
	private long startTime;// 开始发送验证码传值的时间
	private long nowTime;
	/**
	 * userId also comes first from the intent and is overwritten by each resend reply; it is the
	 * only extra passed on to PasswordResetActivity.
	 */
	private String userId;
	private HttpConnectUtil mHttpConnectUtil;
	Context mContext;

	public FindpasswordYanzhenphoneActivity() {
		// mContext lets the anonymous listeners and callbacks below reach this activity.
		mContext = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because the window rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_phone_check);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		phonenumbidq = (TextView) this.findViewById(R.id.phonenumbidq);
		noyanzhenma = (TextView) this.findViewById(R.id.noyanzhenma2);
		searchuser_backkkk = (ImageView) this
				.findViewById(R.id.searchuser_backkkk);
		yanzhenma_et = (EditText) this.findViewById(R.id.yanzhenma_et);
		yanzhennextbut = (Button) this.findViewById(R.id.yanzhennextbut);
		mHttpConnectUtil = new HttpConnectUtil();
		initData();
		// Starts the three-minute window for the code received through the intent; fasong resets
		// it on each reply.
		startTime = System.currentTimeMillis();
		noyanzhenma.setOnClickListener(this);
		yanzhennextbut.setOnClickListener(this);
		searchuser_backkkk.setOnClickListener(this);
		// Resend stays disabled until the countdown below finishes; onTick shows the whole seconds
		// left, e.g. 42000 ms reads 42秒后可重发.
		noyanzhenma.setEnabled(false);
		timer = new CountDownTimer(60 * 1000, 1 * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				noyanzhenma.setText(millisUntilFinished / 1000 + "秒后可重发");
			}

			@Override
			public void onFinish() {
				noyanzhenma.setText("获取验证码");
				noyanzhenma.setEnabled(true);
			}
		};
		timer.start();
		/**
		 * 验证码接收
		 */
		filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority, so this receiver is offered the SMS broadcast ahead of lower-priority
		// receivers.
		filter.setPriority(Integer.MAX_VALUE);

		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 获取短信内容
				Object[] objs = (Object[]) intent.getExtras().get("pdus");

				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					String message = sms.getMessageBody();
					String from = sms.getOriginatingAddress();
					// Messages without a sender address are skipped; otherwise the first six-digit
					// code in the body is posted to the handler, which updates the EditText on the
					// main thread.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							Message msg = new Message();
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putString("messagecode", code);
							msg.setData(bundle);
							handler.sendMessage(msg);
						}

					}
				}

			}
		};
		registerReceiver(smsReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the countdown stops onTick from updating the view after the activity is gone.
		timer.cancel();
	}

	/*
	 * 手机号码合法性验证
	 */
	public boolean isMobileNO(String mobiles) {
		// Matches only the whole string: 1, one more character from the class, then nine digits;
		// e.g. 13812345678 matches, while the ten-digit 1381234567 does not.
		Pattern p = Pattern
				.compile("^((1[0-9])|(1[^4,\\D])|(1[0,1-9]))\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private void initData() {
		userId = getIntent().getStringExtra("userId");
		phonenumb = getIntent().getStringExtra("phonenumb");
		phonenumb2 = getIntent().getStringExtra("phonenumb2");
		phoneCode = getIntent().getStringExtra("phoneCode");
		flag = getIntent().getStringExtra("flag");

		// The label shows phonenumb2 when it passes the mobile check, e.g. 13812345678; otherwise,
		// for example when an account id was entered, it shows phonenumb.
		if (isMobileNO(phonenumb2)) {
			phonenumbidq.setText(phonenumb2);
		} else {
			phonenumbidq.setText(phonenumb);
		}
	}

	/**
	 * 发送
	 */
	private void fasong() {
		// Requests a new code for phonenumb2 with flag fixed at 2; the URL is signed before it is
		// sent.
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetPhoneCodeForget?flag=" + 2 + "&keyword="
				+ phonenumb2;
		url = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		// The reply handler is attached after the request is started; it reads response, phoneCode
		// and userId from the JSON reply.
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				if (result == null) {
					T.showLong(mContext, "验证码发送失败，请重试");
					return;
				}
				JSONObject json = new JSONObject();
				json = JSON.parseObject(result);
				response = json.getString("response");
				phoneCode = json.getString("phoneCode");
				userId = json.getString("userId");
				// Any parsed reply, successful or not, restarts the three-minute window and
				// replaces phoneCode, so a code from an earlier SMS no longer matches.
				startTime = System.currentTimeMillis();

				if ("success".equals(response)) {
					T.showLong(mContext, "验证码发送成功，请稍后");
				} else {
					T.showLong(mContext, "验证码发送失败，请重试");
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchuser_backkkk:
			backToLogin();
			break;
		case R.id.noyanzhenma2:
			// When NetUtil.getNetworkState returns 0, only a toast is shown and no request is
			// made.
			if (NetUtil.getNetworkState(this) == 0) {
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
			} else {
				photodialog = new PhotozhuceDialog(this,
						new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.exitBtnphoto:
									photodialog.dismiss();
									break;
								case R.id.paizhaoll:
									// Confirming locks resend again and restarts the 60-second
									// countdown before asking for a new code.
									noyanzhenma.setEnabled(false);
									timer.start();
									fasong();
									photodialog.dismiss();
									break;
								}
							}
						});
				// The dialog is pinned to the bottom of the screen; its labels are rewritten and
				// one row is hidden after show(), once the dialog's views can be found.
				Window win = photodialog.getWindow();
				WindowManager.LayoutParams params = win.getAttributes();
				params.gravity = Gravity.BOTTOM;
				params.x = 0;
				win.setAttributes(params);
				photodialog.show();
				TextView addimgtv = (TextView) photodialog
						.findViewById(R.id.addimgtv);
				LinearLayout xiangcell = (LinearLayout) photodialog
						.findViewById(R.id.xiangcell);
				TextView paizhao = (TextView) photodialog
						.findViewById(R.id.paizhao);
				addimgtv.setText("发送验证码请求");
				paizhao.setText("重新发送");
				xiangcell.setVisibility(View.GONE);
			}
			break;
		case R.id.yanzhennextbut:
			// The button stays disabled during the check and is re-enabled on every path that
			// stays on this screen, which stops repeated taps.
			yanzhennextbut.setEnabled(false);
			idcode = yanzhenma_et.getText().toString();
			if ("".equals(idcode)) {
				T.showLong(this, "验证码不能为空");
				yanzhennextbut.setEnabled(true);
			} else if (idcode.equals(phoneCode)) {
				Log.v("System.currentTimeMillis()",
						System.currentTimeMillis() + "______" + startTime);
				// A code expires 180000 ms after startTime; e.g. a matching code entered 181 s
				// after the last resend is rejected.
				if (System.currentTimeMillis() - startTime > 3 * 60 * 1000) {
					T.showLong(this, "操作超时，请重新发送验证码！");
					yanzhennextbut.setEnabled(true);
				} else {
					// Only userId is forwarded, and this screen finishes so that going back from
					// the reset screen does not land here.
					Intent intent = new Intent(mContext,
							PasswordResetActivity.class);
					intent.putExtra("userId", userId);
					mContext.startActivity(intent);
					((Activity) mContext).finish();
				}
			} else {
				T.showLong(this, "验证码错误");
				yanzhennextbut.setEnabled(true);
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back is consumed and sent to the login screen instead of the previous activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToLogin();
			consumed = true;
		}else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	} 
	private void backToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	private CountDownTimer timer;

	/**
	 * Six digits with no digit directly before or after, e.g. 123456 in 验证码123456。, but nothing in
	 * 1234567.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	private BroadcastReceiver smsReceiver;
	private IntentFilter filter;
	/**
	 * The handler is created while the activity is constructed on the main thread, so the SMS code
	 * is applied there; the cursor then moves to the end of the filled code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String codeMsg = (msg.getData().getString("messagecode"));
				yanzhenma_et.setText(codeMsg);
				yanzhenma_et.setSelection(codeMsg.length());
				break;
			}
		}
	};

	private String patternCode(String patternContent) {
		String patternCode = null;
		// Returns null for empty text or when nothing matches, and the receiver treats that as no
		// code.
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find()) {
				patternCode = matcher.group();
			}
		}
		return patternCode;
	}

}
