/*
 * Changes a payment password from three fields: old password, new password and a repeat of the new
 * one. The submit handler checks that all three are filled, that the two new entries match, and
 * that the new one is six or more letters or digits. It then sends the hashed old and new values,
 * together with the account values read from HtmlParamsUtil, in a signed GET and acts on the JSON
 * reply. The button is disabled at the start of each attempt and re-enabled on every failure path,
 * and on success the screen closes.
 */
package com.syrerio.electronicwallet;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.customcontrol.PasswordsetDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpConnectUtil.HttpConnectInterface;
import com.syrerio.service.XXService;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZhiFuMiMaXiuGai extends Activity {
	private ImageView mMima_xiugaifanhuiIV;
	private Button mTijiao;
	private EditText oldpass;
	private EditText zaicishuru_et;
	private EditText shurumima_et;
	String shurumima;
	private static String zaicishuru;

	private HttpConnectUtil mHttpConnectUtil;
	private HtmlParamsUtil hpu;
	private String response;
	private static String oldpass2;
	private static String md5;
	static Context mContext;
	private String Html_Acc;
	private String Html_Pass;
	private String linlinaccount;
	private String userId;
	private PasswordsetDialog psdialog;
	/**
	 * Read once, when the class is initialised, from BottomMainActivity.
	 */
	private static XXService mXxService = BottomMainActivity.getService2();
	private static String old;

	public ZhiFuMiMaXiuGai() {
		// The static field holds the most recently constructed instance.
		mContext = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only if it still points here, so destroying an older instance
		// leaves alone a reference a newer instance has since stored.
		if (mContext == this) {
			mContext = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhifumima_xiugai);
        Utils.setStatusBar(this);
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
        	findViewById(com.syrerio.R.id.apptitlebar).setVisibility(View.VISIBLE);
        }else{
			findViewById(com.syrerio.R.id.apptitlebar).setVisibility(View.GONE);
        }
		// Account, password and user id are read once here and reused for every submit attempt.
		hpu = new HtmlParamsUtil(ZhiFuMiMaXiuGai.this);
		Html_Acc = hpu.getHtml_Acc();
		Html_Pass = hpu.getHtml_Pass();
		userId = hpu.getUserId();
		mHttpConnectUtil = new HttpConnectUtil();
        oldpass = (EditText) findViewById(R.id.oldpass1);
        shurumima_et = (EditText) findViewById(R.id.newpass11);
        zaicishuru_et = (EditText) findViewById(R.id.newpass21);
        mMima_xiugaifanhuiIV = (ImageView) findViewById(R.id.Mima_xiugaifanhuiIV1);

        mTijiao = (Button) findViewById(R.id.tijiao1);

		mMima_xiugaifanhuiIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        finish();
			}
		});



		mTijiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTijiao.setEnabled(false);
				// A null Editable and an empty string both count as missing, and any missing field
				// stops the attempt before hashing.
				if(oldpass.getText() == null || "".equals(oldpass.getText().toString())||
				zaicishuru_et.getText() == null || "".equals(zaicishuru_et.getText().toString())||
				shurumima_et.getText() == null || "".equals(shurumima_et.getText().toString())){
					Toast.makeText(ZhiFuMiMaXiuGai.this,"提交内容不全", Toast.LENGTH_SHORT).show();
					mTijiao.setEnabled(true);
				}else{
				shurumima = shurumima_et.getText().toString();
				zaicishuru = zaicishuru_et.getText().toString();
				oldpass2 = oldpass.getText().toString();
				// The comparison is exact and untrimmed, so "abc123 " and "abc123" count as
				// different.
				if(shurumima.equals(zaicishuru)){
					// passwords are sent as double MD5 hashes
					old = Md5Utils.MD5(Md5Utils.MD5(oldpass2));
					md5 = Md5Utils.MD5(Md5Utils.MD5(zaicishuru));
					// With matches() the whole string must fit, so "abc123" passes, while "abc12"
					// (five characters) and "abc_123" (underscore) fail.
					Pattern pa = Pattern.compile("^[0-9a-zA-Z]{6,}");
					Matcher ma = pa.matcher(zaicishuru);
					if(ma.matches()){
						// The newPass and oldPass parameters carry the hashes computed above,
						// never the typed text.
						String url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiupdatePayPass2?"
								+ "Html_Acc=" + Html_Acc + "&Html_Pass="
								+ Html_Pass + "&newPass=" + md5+"&userId="+userId+"&oldPass="+old;
						String url = Utils.getSignedUrl(url0);
						mHttpConnectUtil.asyncConnect(url,
								HttpConnectUtil.HttpMethod.GET);
						// The reply has three outcomes: empty or null shows a network notice, a
						// response field of exactly "success" shows a notice and closes the
						// screen, and anything else shows the server's msg. The two failure
						// outcomes both re-enable the button so the user can retry.
						HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
							@Override
							public void execute(String result) {
		 						if(result != null && !"".equals(result)){
									JSONObject json = JSON.parseObject(result);
									response = json.getString("response");
									if("success".equals(response)){
										Toast.makeText(ZhiFuMiMaXiuGai.this,"支付密码修改成功", Toast.LENGTH_SHORT).show();
										finish();
									}else{
										Toast.makeText(ZhiFuMiMaXiuGai.this,json.getString("msg"), Toast.LENGTH_SHORT).show();
										mTijiao.setEnabled(true);
									}
								}else{
									Toast.makeText(ZhiFuMiMaXiuGai.this,"网络不给力", Toast.LENGTH_SHORT).show();
									mTijiao.setEnabled(true);
								}
							}
						};
						mHttpConnectUtil
								.setmHttpConnectInterface(mHttpConnectInterface);
					}else{
						Toast.makeText(ZhiFuMiMaXiuGai.this,"新密码要大于6位, 只能为数字或字母", Toast.LENGTH_SHORT).show();
						mTijiao.setEnabled(true);
					}
				}else{
					Toast.makeText(ZhiFuMiMaXiuGai.this,"两次输入密码不一致", Toast.LENGTH_SHORT).show();
					mTijiao.setEnabled(true);
				}
				}
			}
		});
	}
}
