/*
 * Takes the phone number and session id passed in by the previous screen, shows the number, and
 * lets the user enter the SMS code, either by typing it or by having an incoming text parsed and
 * filled in automatically. A 60-second countdown keeps the resend link disabled. Resending goes
 * through a confirm dialog and getHttpUrl, which also replaces the stored session id. Submitting
 * posts the code, phone number and session id on a background thread, and a "success" response
 * opens PasswordResetZFActivity. Any other outcome goes through handler, which shows an error and
 * re-enables the submit button.
 */
package com.syrerio.forgetpassword;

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
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.LijizhuceDialog;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.NetUtil;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//输入手机验证码，验证成功后进入重设密码页面
public class FindpasswordZFYanzhenphoneActivity extends Activity implements View.OnClickListener{
	private EditText yanzhenma_et;
	private TextView phonenumbidq;
	private String phonenumb;
	private String phonenumb2;
	private TextView noyanzhenma;
	private Button yanzhennextbut;
	/**
	 * Holds the code last submitted, read from the input box when the next button is pressed.
	 */
	private String idcode;
	private String flag;
	private LijizhuceDialog nextdialog;
	private String userId;
	private String password;
	/**
	 * Supplies the user id and the Html_Acc and Html_Pass values that both server requests put in
	 * their URLs.
	 */
	private HtmlParamsUtil  htmlutil;//为了获取userId
	private HttpConnectUtil mHttpConnectUtil;
	ImageView searchuser_backkkk;//返回
	private CountDownTimer timer;//倒计时
	private String response;
	/**
	 * Starts as the session id from the intent. getHttpUrl overwrites it after a successful
	 * resend, and the verification request sends whatever value it holds at that moment.
	 */
	private String sessionid;
	private PhotozhuceDialog photodialog;
	Context mContext;
	public FindpasswordZFYanzhenphoneActivity() {
		mContext=this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_phone_check);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		phonenumbidq=(TextView) findViewById(R.id.phonenumbidq);
		noyanzhenma=(TextView) findViewById(R.id.noyanzhenma2);
		searchuser_backkkk=(ImageView) findViewById(R.id.searchuser_backkkk);
		yanzhenma_et=(EditText) findViewById(R.id.yanzhenma_et);
		yanzhennextbut=(Button) findViewById(R.id.yanzhennextbut);
		mHttpConnectUtil=new HttpConnectUtil();
		htmlutil=new HtmlParamsUtil(this);
		// Stored in userId, but both requests below build their URLs from htmlutil.getUserId().
		userId=getIntent().getStringExtra("userId");
		phonenumb=getIntent().getStringExtra("phoneNum");
		sessionid=getIntent().getStringExtra("sessionid");
		phonenumbidq.setText(phonenumb);
		noyanzhenma.setOnClickListener(this);
		yanzhennextbut.setOnClickListener(this);
		searchuser_backkkk.setOnClickListener(this);
		//将获取验证码设置为点击后不可用
		noyanzhenma.setEnabled(false);
		// Counts down 60000 ms in 1000 ms steps. For example, with 45000 ms left onTick shows
		// "45秒后可重发", and onFinish restores the link text and enables it.
		timer=new CountDownTimer(60000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {//倒计时
				noyanzhenma.setText(millisUntilFinished/1000+"秒后可重发");
				
			}
			
			@Override
			public void onFinish() {//获取验证码可用
                noyanzhenma.setText("获取验证码");
                noyanzhenma.setEnabled(true);
			}
		};
		timer.start();
		//注册接收短信的广播
				filter=new IntentFilter();
				filter.addAction("android.provider.Telephony.SMS_RECEIVED");
				// The highest priority puts this receiver first among the receivers of the SMS
				// broadcast.
				filter.setPriority(Integer.MAX_VALUE);
				smsReceiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// The "pdus" extra holds one raw PDU per message part, and each part is decoded
				// and searched for a code on its own.
				Object[] objs=(Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu=(byte[]) obj;
					//将Objecti 对象转为   pdu的byte[]形式便于 数据的获取
					SmsMessage sms=SmsMessage.createFromPdu(pdu);
					String message=sms.getMessageBody();//获取短信的内容
					String from=sms.getOriginatingAddress();//获取短信来自哪里 （手机号）
					// Messages without a sender address are skipped, and any sender that has an
					// address is accepted.
					if(TextUtils.isEmpty(from)){//最好能正则判断下from是不是电话号码
						//不做任何操作
					}else{
						String code=patternCode(message);//获取短信中发指定的验证码
						if(!TextUtils.isEmpty(code)){
							//在输入框中显示验证码
							Message msg=new Message();
							msg.what=1;
							Bundle bundle=new Bundle();
							bundle.putString("messagecode",code );
							msg.setData(bundle);
							// The code reaches the input box through handlerFilter, using what = 1
							// and the key "messagecode", the two values its handleMessage reads.
							handlerFilter.sendMessage(msg);
							
						}else {
							//什么都不做
							//从发向他的手机	号，没有指定的验证码
						}
					}
				}
			}
		};
		registerReceiver(smsReceiver, filter);//注册
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from updating the link after the activity is gone.
		timer.cancel();
	}
	private BroadcastReceiver smsReceiver;
	private IntentFilter filter;
	private Handler handlerFilter=new Handler() { //当广播接收者获取到验证码时就会往handler发送消息以填写输入框 
	    public void handleMessage(android.os.Message msg) {
	    	switch (msg.what) {
			case 1:
				Bundle data=msg.getData();
				String code=data.getString("messagecode");
				yanzhenma_et.setText(code);
				// Puts the cursor after the filled-in code, so further typing appends to it.
				yanzhenma_et.setSelection(code.length());
				break;

			default:
				break;
			}
	    };
	};

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchuser_backkkk:
			finish();
			break;
		case R.id.noyanzhenma2:
			// A state of 0 is treated as no network and nothing is sent. Any other value opens the
			// resend confirmation dialog.
			int netstate=NetUtil.getNetworkState(this);
			if(netstate==0){
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
			}else{
				//显示弹出框询问
				photodialog=new PhotozhuceDialog(FindpasswordZFYanzhenphoneActivity.this, new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.paizhaoll://重新发送
							// Disables the link and restarts the 60-second countdown before
							// requesting a new code, so the user can't ask again until it
							// finishes.
							noyanzhenma.setEnabled(false);
							timer.start();
							getHttpUrl();
							photodialog.dismiss();
							break;
						case R.id.exitBtnphoto:
							photodialog.dismiss();
							break;
						default:
							break;
						}
						
					}
				});
				// Anchors the dialog at the bottom of the screen. After show(), its text views are
				// relabelled and the xiangcell row is hidden to turn that dialog's layout into a
				// resend prompt.
				Window win = photodialog.getWindow();
				android.view.WindowManager.LayoutParams params = win.getAttributes();  
		        params.gravity = Gravity.BOTTOM;  
		        params.x = 0;//设置x坐标       
		        win.setAttributes(params);  
		        photodialog.show();
		        TextView addimgtv=(TextView) photodialog.findViewById(R.id.addimgtv);
		        LinearLayout xiangcell=(LinearLayout) photodialog.findViewById(R.id.xiangcell);
		        TextView paizhao=(TextView)  photodialog.findViewById(R.id.paizhao);
		        addimgtv.setText("发送验证码请求");
		        paizhao.setText("重新发送");
		        xiangcell.setVisibility(View.GONE);
				
				
			}
			break;
		case R.id.yanzhennextbut:
			// Stays disabled until the request finishes. Every path below re-enables it except a
			// successful check, which leaves the screen.
			yanzhennextbut.setEnabled(false);
			if(yanzhenma_et.getText()==null||"".equals(yanzhenma_et.getText().toString())){//如果输入框为空
				T.showLong(this, "验证码不能为空");
				yanzhennextbut.setEnabled(true);
			}else{
				String url;
				idcode=yanzhenma_et.getText().toString();
				// The code and phone number go in the query string, and Utils.getSignedUrl then
				// signs the whole URL. The session id is sent separately in the POST body map.
				url= HtmlConfig.LOCALHOST_CLIENT_API + "/clientApivalidPhoneCode?userId="
						+ htmlutil.getUserId() + "&Html_Acc="
						+ htmlutil.getHtml_Acc() + "&Html_Pass="
						+ htmlutil.getHtml_Pass()+"&phoneCode="+idcode+"&phoneNum="+phonenumb;
				 final String url3 = Utils.getSignedUrl(url);
				 final Map<String, String> map=new HashMap<String, String>();
				 map.put("sessionid", sessionid);
				 // The post runs on a new thread. Results come back through handler, with what 0
				 // for a rejected code and 1 for a network or parse failure.
				 new Thread(){
					@Override
					public void run() {
						try {
							String res=HttpFileandUrlMapUtil.post(url3, map, null);
							JSONObject json=new JSONObject();
							json=JSON.parseObject(res);
							if (json == null) {
								// A body that parses to null is treated as a network failure by
								// throwing into the catch below.
								throw new IOException(res);
							}
							String response=json.getString("response");
							if("success".equals(response)){
								// On success the reset screen receives the id from htmlutil, and
								// this screen closes.
								Intent intent=new Intent(FindpasswordZFYanzhenphoneActivity.this,PasswordResetZFActivity.class);
								intent.putExtra("userId", htmlutil.getUserId());
								startActivity(intent);
								finish();
							}else {
								handler.sendEmptyMessage(0);
							}
							
						} catch (IOException | JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}
					}
				}.start();
			}
			break;
		default:
			break;
		}
	}
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A what of 1 means a request or parse failure, and any other value means a rejected
			// code.
			Toast.makeText(FindpasswordZFYanzhenphoneActivity.this, msg.what == 1 ? "网络不给力" : "验证码错误", Toast.LENGTH_SHORT).show();
			yanzhennextbut.setEnabled(true);
		};
	};
	
	/**
	 * Sends a signed GET built from htmlutil's id and credentials. The callback is attached after
	 * asyncConnect is called, and on "success" it keeps the new session id for the next
	 * verification.
	 */
	public void getHttpUrl(){//获取请求网址  异步
		String urldelete= HtmlConfig.LOCALHOST_CLIENT_API + "/clientApisendCodeToUserPhone?userId="
				+ htmlutil.getUserId() + "&Html_Acc="
				+ htmlutil.getHtml_Acc() + "&Html_Pass="
				+ htmlutil.getHtml_Pass();
		long time2 = System.currentTimeMillis();
		 String s = "userId=" + htmlutil.getUserId() + "&Html_Acc="
					+ htmlutil.getHtml_Acc() + "&Html_Pass="
					+ htmlutil.getHtml_Pass() + "&time=" + time2;
		 final String url3 = Utils.getSignedUrl(urldelete);
		 mHttpConnectUtil.asyncConnect(url3, HttpConnectUtil.HttpMethod.GET);
  		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
  			@Override
  			public void execute(String result) {
  				// A null or empty result and any non-success response both show the network toast.
  				// The countdown keeps running either way.
  				if(result!=null&&!"".equals(result)){
  					JSONObject json = JSON.parseObject(result);
  					String response = json.getString("response");
  					if("success".equals(response)){
  						Toast.makeText(FindpasswordZFYanzhenphoneActivity.this, "已发送到您手机，注意接收", Toast.LENGTH_SHORT).show();
  						sessionid=json.getString("sessionid");
  						
  					}else{
  						Toast.makeText(FindpasswordZFYanzhenphoneActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
  					}
  				}else{
  					Toast.makeText(FindpasswordZFYanzhenphoneActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
  				}
  			}
  		};
  		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	
	/**
	 * Matches exactly six digits with no digit on either side. "验证码123456，请勿泄露" yields "123456",
	 * while "1234567" yields nothing.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	/**
	 * Returns the first match, or null for empty text or no match, which the receiver treats as no
	 * code.
	 */
	private String patternCode(String patternContent) {
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder); // 正则表达式，用于匹配验证码
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find()) {
				// 获取所匹配的内容
				patternCode = matcher.group();
			}

		}

		return patternCode;

	}

}
