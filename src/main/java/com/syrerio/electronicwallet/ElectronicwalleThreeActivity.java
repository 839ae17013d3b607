/*
 * Middle screen of the wallet verification flow. It shows the phone number handed over by the
 * previous screen, takes a six-digit SMS code, and posts it with the session id to
 * clientApivalidPhoneCode. A 60-second CountDownTimer, started in onCreate, locks the resend link;
 * tapping the link after expiry calls getHttpUrlSendSms, which replaces sessionid and restarts the
 * timer. An SMS broadcast receiver pulls a code out of incoming texts with patternCode and passes
 * it to handlerFilter, which fills the input. Validation runs on a worker thread and reports
 * failures through handler as toasts, while success opens ElectronicwalletFourActivity.
 */
package com.syrerio.electronicwallet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElectronicwalleThreeActivity extends Activity implements
		View.OnClickListener {
	private Thread mConnectingThread;
	private HttpConnectUtil mHttpConnectUtil;
	/**
	 * Read from the "phoneNum" extra, shown in the header and appended to the validation URL.
	 */
	private String phoneNum;
	private TextView electronicwallethreephone_tv,electronicwallethreetime_tv,electronicwallethree_back;
	private EditText electronicwallethree_et;
	private Button electronicwallethree_bt;
	private HtmlParamsUtil htmlutil;
	private CountDownTimer timer;
	private BroadcastReceiver smsReceiver;
   private IntentFilter filter;
   /**
    * Starts as the "sessionid" extra, is replaced after each successful resend, and is posted as
    * the "sessionid" form field, so the code is checked against the latest send.
    */
   private String sessionid;
   /**
    * Turns worker-thread results into toasts on the main thread, since a Toast cannot be shown
    * from the plain Thread started in onClick: what 1 means the request or parse failed, and any
    * other value (0 is sent) means the server rejected the code.
    */
   private Handler handler=new Handler(){

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast.makeText(ElectronicwalleThreeActivity.this, msg.what == 1 ? "网络不给力" : "验证码错误", Toast.LENGTH_SHORT).show();
	}

   };
 //正则表达式匹配6位数字
   private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
   @Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Window features must be requested before setContentView adds content.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electronicwallethree_layout);
		Utils.setStatusBar(this);
	    // The title bar is shown only above JELLY_BEAN_MR2, that is from API 19 on.
	    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
	      findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
	    }else {
	      findViewById(R.id.apptitlebar).setVisibility(View.GONE);
	    }
		electronicwallethreephone_tv=(TextView) findViewById(R.id.electronicwallethreephone_tv);
		electronicwallethreetime_tv=(TextView) findViewById(R.id.electronicwallethreetime_tv);
		electronicwallethree_back=(TextView) findViewById(R.id.electronicwallethree_back);
		electronicwallethree_et=(EditText) findViewById(R.id.electronicwallethree_et);
		electronicwallethree_bt=(Button) findViewById(R.id.electronicwallethree_bt);
		mHttpConnectUtil = new HttpConnectUtil();
		htmlutil = new HtmlParamsUtil(this);
		electronicwallethree_back.setOnClickListener(this);
		electronicwallethreetime_tv.setOnClickListener(this);
		electronicwallethree_bt.setOnClickListener(this);
		Intent intent=getIntent();
		// Both values are null if the launching intent lacks the extras;
		// ElectronicwalletoneActivity sets them from its send-code response.
		phoneNum=intent.getStringExtra("phoneNum");
		sessionid=intent.getStringExtra("sessionid");
		electronicwallethreephone_tv.setText(phoneNum);
		// 60 s in 1 s steps. Integer division truncates, so 42700 ms left shows 42. Each tick
		// disables the link, so it cannot be clicked until onFinish re-enables it.
		timer=new CountDownTimer(60*1000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				electronicwallethreetime_tv.setText(millisUntilFinished/1000+"秒后可重发");
				electronicwallethreetime_tv.setEnabled(false);
			}
			
			@Override
			public void onFinish() {
				electronicwallethreetime_tv.setEnabled(true);
				electronicwallethreetime_tv.setText("获取验证码");
			}
		};
		// Started at once because the previous screen has already asked the server to send a code.
		timer.start();
		//监听收到的短信，自动填入其中的验证码
	   	filter = new IntentFilter();  
	    filter.addAction("android.provider.Telephony.SMS_RECEIVED");  
	    // Highest priority, so this receiver is ordered ahead of lower-priority receivers of the
	    // SMS broadcast.
	    filter.setPriority(Integer.MAX_VALUE);
	    smsReceiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// The "pdus" extra holds one raw PDU per message part. Each part is decoded and
				// scanned on its own, and if several parts yield codes, the last one posted
				// overwrites the input.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");  
                for (Object obj : objs) {  
                    byte[] pdu = (byte[]) obj;  
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);  
                    String message = sms.getMessageBody();  
                    String from = sms.getOriginatingAddress();  
                    // Parts with no sender address are ignored.
                    if (!TextUtils.isEmpty(from)) {  
                        String code = patternCode(message);  
                        if (!TextUtils.isEmpty(code)) {  
                            Message msg=new Message();
                            msg.what=1;
                            Bundle bundle=new Bundle();
                            bundle.putString("messagecode", code);
                            msg.setData(bundle);
                            handlerFilter.sendMessage(msg);
                        }  
                    }  
                }  
				
			}
		};
		// Registered in onCreate, so codes are picked up only while this activity exists.
		registerReceiver(smsReceiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so onTick and onFinish no longer touch the views of a destroyed
		// screen.
		timer.cancel();
	}
   /**
    * Fills the input from what 1 messages carrying the "messagecode" string, and ignores any other
    * what.
    */
   private Handler handlerFilter=new Handler(){

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			 String  codeMsg =  msg.getData().getString("messagecode");   
			 electronicwallethree_et.setText(codeMsg);
			 // Puts the cursor after the inserted code.
			 electronicwallethree_et.setSelection(codeMsg.length());
		break;
		default:
			break;
		}
		
	}
   };
	@Override
	public void onClick(View v) {
      switch (v.getId()) {
	case R.id.electronicwallethree_back:
		finish();
		break;
	case R.id.electronicwallethreetime_tv:
		// Only reachable once the countdown has finished, because the link stays disabled while
		// ticking.
		getHttpUrlSendSms();
		break;
	case R.id.electronicwallethree_bt:
		// The entered text and phone number are concatenated into the query together with the
		// credentials from htmlutil.
		String url0=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApivalidPhoneCode?userId="+htmlutil.getUserId()+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass()+"&phoneCode="+electronicwallethree_et.getText()+"&phoneNum="+phoneNum;
		// Passed through Utils.getSignedUrl; the result and map are final so the anonymous thread
		// can read them.
		final String url=	Utils.getSignedUrl(url0);
		final Map<String, String> map=new HashMap<String, String>();
		map.put("sessionid", sessionid);
		// The request runs off the main thread because Android forbids network access on the main
		// thread.
		new Thread(){

		@Override
		public void run() {
				try {
					String res=HttpFileandUrlMapUtil.post(url, map, null);
					JSONObject json = new JSONObject();
		     		json = JSON.parseObject(res);
		     		// A null parse result is turned into an IOException so it takes the same what
		     		// 1 path as a failed request.
		     		if (json == null) {
		     			throw new IOException(res);
		     		}
		     		String response = json.getString("response");
		     	   if ("success".equals(response)) {
						Intent intent=new Intent(ElectronicwalleThreeActivity.this,ElectronicwalletFourActivity.class);
						startActivity(intent);
						finish();  
		     	   }else{
		     		   handler.sendEmptyMessage(0);
		     	   }
				
				
				} catch (IOException | JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
		
		break;
	default:
		break;
	 }
	 
	}
	public void getHttpUrl() {
		String url0=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApivalidPhoneCode?userId="+htmlutil.getUserId()+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass()+"&phoneCode="+electronicwallethree_et.getText()+"&phoneNum="+phoneNum;
		String urldelete=Utils.getSignedUrl(url0);
		mHttpConnectUtil.asyncConnect(urldelete, HttpConnectUtil.HttpMethod.GET);
    	HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
    		   @Override
				public void execute(String result) {
				if (result!=null&&!"".equals(result)) {
					JSONObject json = new JSONObject();
		     		json = JSON.parseObject(result);
		     		String response = json.getString("response");
		     	   if ("success".equals(response)) {
						Intent intent=new Intent(ElectronicwalleThreeActivity.this,ElectronicwalletFourActivity.class);
		 			    intent.putExtra("phoneNum",phoneNum);
		 			    intent.putExtra("sessionid",sessionid);
						startActivity(intent);
						finish();
		     	   }else{
		     		 Toast.makeText(ElectronicwalleThreeActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
		     	   }
				}else {
					 Toast.makeText(ElectronicwalleThreeActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}
			}
    	};
    	mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
		}
	/**
	 * Requests a fresh code through HttpConnectUtil with a GET. An empty result or a non-success
	 * reply shows the network toast; success shows a confirmation, stores the new sessionid and
	 * restarts the countdown.
	 */
	public void getHttpUrlSendSms() {
		String url0=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApisendCodeToUserPhone?userId="+htmlutil.getUserId()+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass();
		String urldelete=Utils.getSignedUrl(url0);
		mHttpConnectUtil.asyncConnect(urldelete, HttpConnectUtil.HttpMethod.GET);
    	HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
    		   @Override
				public void execute(String result) {
				if (result!=null&&!"".equals(result)) {
					JSONObject json = new JSONObject();
		     		json = JSON.parseObject(result);
		     		String response = json.getString("response");
		     	   if ("success".equals(response)) {
		     		 Toast.makeText(ElectronicwalleThreeActivity.this, "验证码已发送，注意查收", Toast.LENGTH_SHORT).show();
		     		   // Overwrites the session, so the next validation is tied to this newly sent
		     		   // code.
		     		   sessionid=json.getString("sessionid");
		     		   // Restarting the timer locks the resend link for another 60 s.
		     		   timer.start();
		     	   }else{
		     		 Toast.makeText(ElectronicwalleThreeActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
		     	   }
				}else {
					 Toast.makeText(ElectronicwalleThreeActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}
			}
    	};
    	mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
		}
	/**
	 * Returns the first run of exactly six digits not touching other digits, or null for empty
	 * text or no match. For example, "code 123456." gives "123456", "1234567" gives null, and "ref
	 * 12345, code 678901" gives "678901".
	 */
	private String patternCode(String patternContent) {
        String patternCode = null;  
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
