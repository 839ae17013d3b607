/*
 * First screen of the flow: it checks the current payment password locally, then asks the server
 * to send an SMS code. The entered text is hashed twice with Md5Utils.MD5 and compared with
 * htmlutil.getHtml_Pass(); a match opens a SendSMSDialog whose confirm button calls getHttpUrl.
 * That request to clientApisendCodeToUserPhone returns phoneNum and sessionid on success. Both are
 * passed to ElectronicwalleThreeActivity before this screen closes, and failures re-enable the
 * dialog's confirm button.
 */
package com.syrerio.electronicwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class ElectronicwalletoneActivity extends Activity implements View.OnClickListener {
	private EditText electronicwalletone_et;
	private Button electronicwalletone_bt;
	private HttpConnectUtil mHttpConnectUtil;
	private TextView electronicwalletone_back,electronicwalletoneforght_tv;
	private HtmlParamsUtil htmlutil;
	/**
	 * Held in a field so the dialog's own listener can dismiss it.
	 */
	private SendSMSDialog ssd;
	/**
	 * Taken from the dialog once it is shown. It is disabled while the send request runs and
	 * re-enabled by getHttpUrl's callback on failure.
	 */
	Button ssdconfirmBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electronicwalletone_layout);
		Utils.setStatusBar(this);
	    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
	      findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
	    }else {
	      findViewById(R.id.apptitlebar).setVisibility(View.GONE);
	    }
		electronicwalletone_et=(EditText) findViewById(R.id.electronicwalletone_et);
		electronicwalletone_bt=(Button) findViewById(R.id.electronicwalletone_bt);
		electronicwalletone_back=(TextView) findViewById(R.id.electronicwalletone_back);
		mHttpConnectUtil = new HttpConnectUtil();
		htmlutil = new HtmlParamsUtil(this);
		electronicwalletone_back.setOnClickListener(this);
		electronicwalletone_bt.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
      switch (v.getId()) {
	case R.id.electronicwalletone_back:
		finish();
		break;
		
	case R.id.electronicwalletone_bt:
		//判断输入的支付密码是否为空
		electronicwalletone_bt.setEnabled(false);
		if (electronicwalletone_et.getText()!=null&&!"".equals(electronicwalletone_et.getText().toString())) {
			// Applies the same double MD5 that is stored in htmlutil, so the comparison is done on
			// hashes and not on plain text.
			String password = Md5Utils.MD5(Md5Utils.MD5(electronicwalletone_et.getText().toString()));
			if (password.equals(htmlutil.getHtml_Pass())) {
				ssd = new SendSMSDialog(ElectronicwalletoneActivity.this,new SendSMSDialog.SendSMSDialogListener() {
					   @Override
					   public void onClick(android.view.View v) {
							switch (v.getId()) {
							// The exit button only closes the dialog, with no request.
							case R.id.ssdexitBtn:
								ssd.dismiss();
								break;
							case R.id.ssdconfirmBtn:
								// Disabled before the request, so the confirm button cannot start
								// a second one.
								ssdconfirmBtn.setEnabled(false);
								getHttpUrl();
								// The dialog closes at once; the request carries on and reports
								// through the callback set in getHttpUrl.
								ssd.dismiss();
								break;
							}
							
						};
				});
				Window win=ssd.getWindow();
				// Centres the dialog window before it is shown.
				win.getAttributes().gravity=Gravity.CENTER;
				ssd.show();
				// The main button is re-enabled because the dialog now controls the next step.
				electronicwalletone_bt.setEnabled(true);
				ssdconfirmBtn=(Button) ssd.findViewById(R.id.ssdconfirmBtn);
				// Touches outside the dialog do not close it, so it is closed through its buttons.
				ssd.setCanceledOnTouchOutside(false);
			}else{
				Toast.makeText(ElectronicwalletoneActivity.this, "输入密码不正确",Toast.LENGTH_SHORT).show();
				electronicwalletone_bt.setEnabled(true);
			}
			
		}else{
			Toast.makeText(ElectronicwalletoneActivity.this, "输入密码不能为空",Toast.LENGTH_SHORT).show();
			electronicwalletone_bt.setEnabled(true);
		}
		
		break;
		
	default:
		break;
      }
		
	}
	/**
	 * Asks the server, by GET through HttpConnectUtil, to text a code to the user's phone. The
	 * callback handles three cases: an empty result shows the network toast, a non-success reply
	 * shows the server's "msg", and success moves on to the code-entry screen.
	 */
	public void getHttpUrl() {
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
		     		  // The phone number and session id come from the server's reply and become
		     		  // the extras that ElectronicwalleThreeActivity reads in onCreate.
		     		  String phoneNum=json.getString("phoneNum");
		     		  String sessionid=json.getString("sessionid");
		     		  Intent intent1=new Intent(ElectronicwalletoneActivity.this,ElectronicwalleThreeActivity.class);
		     		  intent1.putExtra("phoneNum",phoneNum);
		     		  intent1.putExtra("sessionid",sessionid);
		     		  startActivity(intent1);
		     		  finish();
		     	   }else{
		     		   Toast.makeText(ElectronicwalletoneActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
		     		   ssdconfirmBtn.setEnabled(true);
		     	   }
				}else {
					   Toast.makeText(ElectronicwalletoneActivity.this,"网络不给力", Toast.LENGTH_SHORT).show();
					   ssdconfirmBtn.setEnabled(true);
				}
			}
    	};
    	mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
		}
}
