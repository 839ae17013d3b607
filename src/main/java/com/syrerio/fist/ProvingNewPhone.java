/*
 * Binds a new phone number to the account in two steps over the network. Tapping the get-code
 * label checks that a number was typed, starts a 60-second countdown on that label and sends a
 * signed GET; a success reply stores the returned sessionid. Tapping commit runs MyThread on a
 * worker thread, which posts the number, code, account fields and sessionid, then hands the reply
 * to MyHangler on the UI thread. A success reply shows a toast, broadcasts "updatePhoneBangDingUI"
 * and closes the screen.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ProvingNewPhone extends Activity implements View.OnClickListener{
	/**
	 * Starts at 60 and drops by one per countdown tick. It is set back to 60 when it reaches zero
	 * or when the code request fails, so the next countdown again runs from 60.
	 */
	private int countDownSecond=60;//倒计时总秒数
	private Button proving_commit;
	private EditText msgCode;
	private String code;
	private String phone;
	private TextView proving_getCode;
	private EditText phoneNum;
	private ImageView proving_back;
	/**
	 * Stays null until a code request gets a "success" reply. The commit request posts whatever
	 * value it holds at that moment.
	 */
	private String sessionid;
	private MyHangler handler;
	private MyThread thread;
	private HtmlParamsUtil hpu;
	/**
	 * Built on the main thread, so countdown ticks update the label on the UI thread. Both
	 * onDestroy and a failed code request drop every tick still pending on it.
	 */
	private final Handler countdownHandler=new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_proving_new_phone);
		Utils.setStatusBar(this);
		// The title bar is shown only above API 18, that is from API 19 on; older devices hide it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		init();
	}

	@Override
	protected void onDestroy() {
		// Stops the self-reposting countdown runnable, so it no longer fires against a finished
		// activity.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		
		proving_back=(ImageView) findViewById(R.id.proving_back_new);
		proving_commit=(Button) findViewById(R.id.proving_commit);
		proving_getCode=(TextView) findViewById(R.id.proving_getcode_new);
		msgCode=(EditText) findViewById(R.id.proving_code_new);
		phoneNum=(EditText) findViewById(R.id.proving_phonenum_new);
		code=msgCode.getText()+"".trim();
		phone=phoneNum.getText()+"".trim();
		proving_back.setOnClickListener(this);
		proving_commit.setOnClickListener(this);
		proving_getCode.setOnClickListener(this);
		msgCode.setOnClickListener(this);
		phoneNum.setOnClickListener(this);
		
		hpu = new HtmlParamsUtil(this);
	}
	@Override
	public void onClick(View v) {
		// When the fast-click check returns true, the tap is dropped for every view.
		if(!ExecuteOne.isFastClick1()){//防止快速点击
			switch (v.getId()) {
			case R.id.proving_back_new:
				finish();
				break;
				case R.id.proving_getcode_new://倒计时
				// The countdown starts before the request is sent, so the label locks right away.
				// onFailure undoes the countdown if the request fails.
				if(!"".equals(phoneNum.getText().toString().trim())){
					countdown();
					String url0=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApicheckPhone?" +
							"phoneNum="+Uri.encode(phoneNum.getText().toString().trim());
					String url = Utils.getSignedUrl(url0);
					getCode(url);
				}else{
					Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.proving_commit:
				if(msgCode.getText()+"" != null && !"".equals(msgCode.getText()+"")){
					// Built here on the main thread with no Looper argument, so messages the
					// worker thread sends to it are handled on the UI thread. It must exist before
					// the thread starts.
					handler=new MyHangler();
					thread=new MyThread();
					new Thread(thread).start();
				}else{
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Each tick shows the current value and then decrements it: the first run shows "(60)", and
	 * after sixty ticks about a second apart the value is 0. The next run restores the plain
	 * label, makes it clickable and resets the count.
	 */
	private void countdown(){
		final Handler h=countdownHandler;
		h.post(new Runnable() {
			@Override
			public void run() {
				if(countDownSecond==0){
					proving_getCode.setClickable(true);
					proving_getCode.setText("获取验证码");
					countDownSecond=60;
				}
				else{
					proving_getCode.setClickable(false);
					proving_getCode.setText("获取验证码("+(countDownSecond--)+")");
					h.postDelayed(this, 1000);
				}
			}
		});
	}
	public void getCode(final String url){
		final HttpUtils https=new HttpUtils();
		https.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// A null or empty body is treated as a network error. Otherwise the body must
				// parse as a JSON object with a "response" field.
				if (null != result && !"".equals(result)) {
					JSONObject object = JSONObject.parseObject(result);
					if("success".equals(object.getString("response"))){
						//提交成功
						sessionid  = object.getString("sessionid");
					}else{
						Toast.makeText(ProvingNewPhone.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(ProvingNewPhone.this,"网络异常",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Stops the countdown and restores the clickable label, so the user can ask for a
				// code again at once.
				countdownHandler.removeCallbacksAndMessages(null);
				countDownSecond=60;
				proving_getCode.setClickable(true);
				proving_getCode.setText("获取验证码");
				Toast.makeText(ProvingNewPhone.this,"网络异常",Toast.LENGTH_SHORT).show();
			}

		});
	}
	class MyThread implements Runnable{

		@Override
		public void run(){
			try {

				// Credentials come from HtmlParamsUtil and the phone number is URI-encoded. The
				// code text is appended as typed.
				String path = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiupdateUserPhone?" +
						"userId="+hpu.getUserId()+"&Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"" +
						"&phoneNum="+Uri.encode(phoneNum.getText().toString().trim())+
						"&phoneCode="+msgCode.getText()+"".trim();

				String url = Utils.getSignedUrl(path);

				Map<String,String> map =new HashMap<String ,String>();
				map.put("sessionid",sessionid);

				// This is a blocking POST with sessionid as a form field, which is why it runs on
				// MyThread and not the UI thread.
				String result = HttpFileandUrlMapUtil.post(url,map,null);

				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putString("result", result);

				msg.setData(b);

				handler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
				// An empty message carries no "result", so handleMessage reads null and shows the
				// network-error toast.
				handler.sendEmptyMessage(0);
			}
	}
	}
	
	class MyHangler extends Handler{

		public MyHangler(Looper looper) {
			super(looper);
		}
		public MyHangler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.getString("result");
			// A non-empty reply whose "response" is not "success" shows the server's "msg" text,
			// and the screen stays open.
			if(null!=result&&!"".equals(result)){
				JSONObject newjson = JSON.parseObject(result);
				String response = newjson.getString("response");
				if("success".equals(response)){
					Toast.makeText(ProvingNewPhone.this, "手机绑定成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// Other screens that show the bound phone can listen for this action to
					// refresh after a successful bind.
					intent.setAction("updatePhoneBangDingUI");
					sendBroadcast(intent);
					ProvingNewPhone.this.finish();
				}else{
					Toast.makeText(ProvingNewPhone.this, newjson.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}else{
				T.showLong(ProvingNewPhone.this,"网络异常");
			}
		}
		
		
	}
}
