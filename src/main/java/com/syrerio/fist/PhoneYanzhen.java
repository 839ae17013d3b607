/*
 * Completes a phone number change by submitting the verification code sent to the new number. On
 * creation it disables the resend text for a 60-second CountDownTimer. It also registers an SMS
 * receiver that pulls a six-digit code from incoming messages and fills the code field through the
 * main-thread handler. Resending goes through a bottom dialog; if the XMPP connection is up, it
 * restarts the timer and calls the check-phone endpoint, whose success reply replaces sessionid.
 * Submitting runs MyThread on a background thread to post the code with sessionid. MyHandler
 * processes the result on the main thread, broadcasting updatePhoneBangDingUI and finishing on
 * success.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改的新的手机的验证
 */
public class PhoneYanzhen extends Activity {
	private ImageView mPhoneyzfanhuiIV;// 返回
    private CountDownTimer timer;// 定义倒计时
	private Button mXgYanzhenBtn;// 下一步返回
	private TextView sendmsgphonenumber;// 验证的手机号
	private TextView sendmsgtop;// 验证码发送
	private EditText phonecode;// 输入的验证码
	private String phone;// 手机号
	/**
	 * Comes from the launching intent, is replaced by each successful resend reply, and is sent
	 * with the final update request.
	 */
	private String sessionid;
	private HtmlParamsUtil htmlutil;// 版本标识参数
	/**
	 * Set on the main thread before MyThread starts; MyThread reads it for the phoneCode
	 * parameter.
	 */
	private String idcode;// 输入的验证码
	private IntentFilter filter;
	private BroadcastReceiver smsReceiver;
	private PhotozhuceDialog photodialog;
	/**
	 * Matches exactly six digits that do not touch other digits. In "code 123456, valid" it finds
	 * 123456, while a seven-digit run such as 1234567 yields no match.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

    private MyThread thread;
    private MyHandler myHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_yanzhen_layout);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			this.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mPhoneyzfanhuiIV = (ImageView) findViewById(R.id.PhonexgyzfanhuiIV);
		mXgYanzhenBtn = (Button) findViewById(R.id.XgYanzhenBtn);
		sendmsgtop = (TextView) findViewById(R.id.sendmsgtop);
		phonecode = (EditText) findViewById(R.id.phonecode);
		sendmsgphonenumber = (TextView) findViewById(R.id.sendmsgphonenumber);
		phone = getIntent().getStringExtra("phone");
		sendmsgphonenumber.setText(phone);
		sessionid = getIntent().getStringExtra("sessionid");// 获得sessionid
		htmlutil = new HtmlParamsUtil(PhoneYanzhen.this);
		// Resend starts disabled because only the timer's onFinish below enables it, 60 seconds
		// after the screen opens.
		sendmsgtop.setEnabled(false);
		// 按钮不冲发
		 // 倒计时一分钟
		timer=new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The milliseconds are divided down to whole seconds, so 59400 ms shows as 59.
				sendmsgtop.setText(millisUntilFinished / 1000 + "秒后可重发");
			}
			@Override
			public void onFinish() {
				sendmsgtop.setText("获取验证码");
				sendmsgtop.setEnabled(true);
			}
		}.start();
		mPhoneyzfanhuiIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PhoneYanzhen.this.finish();
			}
		});
		sendmsgtop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                photodialog = new PhotozhuceDialog(PhoneYanzhen.this,new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
							case R.id.paizhaoll:// 重新发送
							{
								// The resend text is disabled before the connection check,
								// whichever branch follows.
								sendmsgtop.setEnabled(false);// 重发不可点击
								// Resending requires the shared XMPP connection in SmackImpl to be
								// connected; otherwise only a toast is shown.
								if (!(SmackImpl.mXMPPConnection).isConnected()) {
									Toast.makeText(PhoneYanzhen.this, "网络不给力",
											Toast.LENGTH_LONG).show();
								} else {
									// Restarting the timer counts a full 60 seconds again from
									// now, and resend is re-enabled in onFinish.
									timer.start();
									//发送短信验证
									String url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApicheckPhone?phoneNum="
											+ phone;
									String url = Utils.getSignedUrl(url0);
									getHttpUrlMsg(url);
								}
								photodialog.dismiss();
							}
							break;
							case R.id.exitBtnphoto:// 取消
								photodialog.dismiss();
								break;
						}
					}
				});

				// 显示dialog
				Window win = photodialog.getWindow();
				// Gravity is set on the window attributes before show() so the dialog appears at
				// the bottom of the screen.
				win.getAttributes().gravity = Gravity.BOTTOM;
				photodialog.show();

				// The dialog's own views are looked up after show(). Its labels are rewritten for
				// the resend case and the xiangcell row is hidden.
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
		});

		mXgYanzhenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastClick2 filters rapid repeat taps. After that the button stays disabled
				// until the code proves empty or MyHandler receives a result.
				if (!ExecuteOne.isFastClick2()) {
					mXgYanzhenBtn.setEnabled(false);
					idcode = phonecode.getText().toString(); 
					if (idcode == null || "".equals(idcode.trim())) {
                        mXgYanzhenBtn.setEnabled(true);
                        T.showLong(PhoneYanzhen.this, "验证码不能为空");
                    } else {
                        myHandler = new MyHandler();
                        thread = new MyThread();
                        // HttpFileandUrlMapUtil.post returns its result directly and throws
                        // IOException, so it runs on a plain thread. myHandler is created here, on
                        // the main thread, so the result is handled there.
                        new Thread(thread).start();
                    }
				}
			}
		});
		//创建短信接收器
		filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// The highest priority places this receiver among the first to get the SMS broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The broadcast carries the raw messages as an array of PDU byte arrays. Each is
				// decoded separately, so a message split into parts is searched part by part.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信的内容
					String message = sms.getMessageBody();
					// 短信的手机号码
					String from = sms.getOriginatingAddress();
					// 拦截并判断手机短信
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
		// Stops the countdown and unregisters the receiver registered in onCreate, so no ticks or
		// SMS callbacks reach this screen after it closes.
		timer.cancel();
		unregisterReceiver(smsReceiver);
	}

	//发送验证码
	public void getHttpUrlMsg(String url) {
		// Starts the GET, then registers the callback that reads the reply. A success reply stores
		// the returned sessionid; any other response shows msg. A reply that is empty or cannot be
		// parsed as JSON shows a network error.
		HttpConnectUtil mHttpConnectUtil = new HttpConnectUtil();
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				JSONObject	json;
				try {
					json = JSON.parseObject(result);
				} catch (RuntimeException e) {
					json = null;
				}
				// A parse failure leaves json null, so malformed text is reported the same way as
				// an empty reply.
				if (result != null && !"".equals(result) && json != null) {
					String response = json.getString("response");
					if ("success".equals(response)) {
						sessionid = json.getString("sessionid");
					} else {
						T.showLong(PhoneYanzhen.this, json.getString("msg"));
					}

				}else {
					T.showLong(PhoneYanzhen.this, "网络异常");
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	/**
	 * Created when the activity is constructed, so it already exists when onCreate registers the
	 * SMS receiver that posts to it; only what == 1 is acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				String messagecode = data.getString("messagecode");
				phonecode.setText(messagecode);
				// Puts the cursor after the filled code, at position 6 for a six-digit code.
				phonecode.setSelection(messagecode.length());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns the first six-digit match, or null for empty text or no match; the pattern is
	 * compiled again on each call.
	 */
	private String patternCode(String patternContent) {
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher m = p.matcher(patternContent);
			if (m.find()) {
				patternCode = m.group();
			}
		}
		return patternCode;
	}



    /**
     * Handles the single result message from MyThread; every path re-enables the submit button
     * first.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }
        public MyHandler(Looper L) {
            super(L);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The empty message sent after an IOException carries no data, so result is null and
            // the network-error toast is shown.
            String result = msg.getData().getString("result");
            mXgYanzhenBtn.setEnabled(true);
            JSONObject newjson;
            try {
                newjson = JSON.parseObject(result);
            } catch (RuntimeException e) {
                newjson = null;
            }
            if (result == null || "".equals(result) || newjson == null) {
                T.showLong( PhoneYanzhen.this, "网络异常");
                return;
            }
            String response = newjson.getString("response");
            if ("success".equals(response)) {
                Toast.makeText(PhoneYanzhen.this, "手机绑定成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // Broadcasts updatePhoneBangDingUI so that any registered receiver can refresh the
                // displayed phone binding before this screen closes.
                intent.setAction("updatePhoneBangDingUI");
                sendBroadcast(intent);
                PhoneYanzhen.this.finish();
            } else {
                Toast.makeText(PhoneYanzhen.this, newjson.getString("msg"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the signed update URL from the user id, account, password, new phone and typed code.
     * It posts sessionid as a form field and hands the response text to myHandler.
     */
    class MyThread implements Runnable {
        @Override
        public void run() {
            try {
                String baseUrl = HtmlConfig.LOCALHOST_CLIENT_API
                        + "/clientApiupdateUserPhone?" + "userId="
                        + htmlutil.getUserId() + "&Html_Acc="
                        + htmlutil.getHtml_Acc() + "&Html_Pass="
                        + htmlutil.getHtml_Pass() + "&phoneNum=" + phone
                        + "&phoneCode=" + idcode;
                String url = Utils.getSignedUrl(baseUrl);
                Map<String, String> param = new HashMap<String, String>();
                param.put("sessionid", sessionid);
                String result = HttpFileandUrlMapUtil.post(url, param, null);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                msg.setData(bundle);
                myHandler.sendMessage(msg);
            } catch (IOException e) {
                 e.printStackTrace();
                 // sendEmptyMessage(0) still reaches MyHandler, which treats the missing result as
                 // a network error and re-enables the button.
                 myHandler.sendEmptyMessage(0);
            }
        }
    }
}
