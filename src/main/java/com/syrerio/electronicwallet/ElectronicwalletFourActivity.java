/*
 * Final screen of the flow: the user types a new payment password twice, and it is sent to
 * clientApiupdatePayPass. The click handler disables the submit button and checks that both
 * entries are non-empty and equal. It then checks that the text is six or more ASCII letters or
 * digits, hashes it twice with Md5Utils.MD5, and posts it as JSON in the jsonData body field
 * through xUtils HttpUtils. Failed checks, HTTP failures, unparsable replies and non-success
 * replies re-enable the button; a success response raises the
 * HtmlElectronicPurseActivity.electronicpurse flag and closes the screen.
 */
package com.syrerio.electronicwallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlElectronicPurseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElectronicwalletFourActivity extends Activity implements
		View.OnClickListener {
	private Thread mConnectingThread;
	private HttpConnectUtil mHttpConnectUtil;
	private String phoneNum;
	private String sessionid;
	private HtmlParamsUtil htmlutil;
	private TextView electronicwalletfour_back;
    private EditText electronicwalletfour_et1,electronicwalletfour_et2;
    private Button electronicwalletfour_bt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electronicwalletfour_layout);
		Utils.setStatusBar(this);
	    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
	      findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
	    }else {
	      findViewById(R.id.apptitlebar).setVisibility(View.GONE);
	    }
	    electronicwalletfour_et1=(EditText) findViewById(R.id.electronicwalletfour_et1);
	    electronicwalletfour_et2=(EditText) findViewById(R.id.electronicwalletfour_et2);
	    electronicwalletfour_bt=(Button) findViewById(R.id.electronicwalletfour_bt);
		electronicwalletfour_back=(TextView) findViewById(R.id.electronicwalletfour_back);
		mHttpConnectUtil = new HttpConnectUtil();
		htmlutil = new HtmlParamsUtil(this);
		electronicwalletfour_bt.setOnClickListener(this);
		electronicwalletfour_back.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
      switch (v.getId()) {
	case R.id.electronicwalletfour_back:
		finish();
	break;
	case R.id.electronicwalletfour_bt:
		// Disabled first so repeated taps cannot send duplicate requests. Every branch below that
		// does not finish the activity has to re-enable it.
		electronicwalletfour_bt.setEnabled(false);
		// Requires a non-empty first entry that exactly equals the second; "abc123" against
		// "abc124" falls to the mismatch toast.
		if (electronicwalletfour_et1.getText()!=null&&!"".equals(electronicwalletfour_et1.getText().toString())&&electronicwalletfour_et1.getText().toString().equals(electronicwalletfour_et2.getText().toString())) {
			    String url0=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiupdatePayPass?userId="+htmlutil.getUserId()+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass();
				final String url=Utils.getSignedUrl(url0);
				 // matches() needs the whole string to fit, so this means at least six letters or
				 // digits: "abc123" passes, while "abc12" and "abc12!" fail.
				 Pattern pa = Pattern.compile("^[0-9a-zA-Z]{6,}");
				 Matcher ma = pa.matcher(electronicwalletfour_et1.getText().toString());
					if (ma.matches()) {
						JSONObject savejson = new JSONObject();
						//支付密码经两次MD5后提交
						String paypass = Md5Utils.MD5(Md5Utils.MD5(electronicwalletfour_et1.getText().toString()));
						savejson.put("paypass", paypass);
						HttpUtils http = new HttpUtils();
						RequestParams params = new RequestParams();
						// The body carries a single field, jsonData, holding {"paypass":"<hash>"}.
						params.addBodyParameter("jsonData",savejson.toJSONString());
						// The send is asynchronous; the button stays disabled until one of the
						// callbacks below runs.
						http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
							@Override
							public void onLoading(long total, long current,boolean isUploading) {
								super.onLoading(total, current, isUploading);
							}
							@Override
							public void onSuccess(ResponseInfo<String> result) {
								if (result!=null) {
									JSONObject json = JSON.parseObject(result.result);
									// An unparsable reply just re-enables the button, with no
									// message.
									if (json == null) {
										electronicwalletfour_bt.setEnabled(true);
										return;
									}
									String response = json.getString("response");
									if ("success".equals(response)) {
										Toast.makeText(ElectronicwalletFourActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
										// Static flag set before finishing so
										// HtmlElectronicPurseActivity can see that the update
										// succeeded.
										HtmlElectronicPurseActivity.electronicpurse=1;
										finish();
									}else {
										// Shows the server's "msg" text for a rejected update.
										Toast.makeText(ElectronicwalletFourActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
										electronicwalletfour_bt.setEnabled(true);
									}
								}
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								// A transport failure re-enables the button silently.
								electronicwalletfour_bt.setEnabled(true);
							}
						});
					}else{
			           Toast.makeText(ElectronicwalletFourActivity.this, "密码要大于6位,只能为数字或字母", Toast.LENGTH_SHORT).show();
			           electronicwalletfour_bt.setEnabled(true);
			    	}	
		}else{
		   Toast.makeText(ElectronicwalletFourActivity.this,"输入密码不一致或者输入密码为空", Toast.LENGTH_SHORT).show();
		   electronicwalletfour_bt.setEnabled(true);
		}
		
	break;
	default:
		break;
	}

	}
}
