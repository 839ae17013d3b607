/*
 * Collects a bank-reserved phone number, bank card number, cardholder name and ID card number,
 * checks them in order and sends them in a signed GET request for real-name verification. onCreate
 * reads the intent extras, builds the progress dialog and wires the views. A text watcher on each
 * field shows or hides that field's clear icon. The submit button runs checkoutInput, then
 * submitInformation, whose response opens showDialog. The confirm handler and the back paths pass
 * the saved extras on to the next screen.
 */
package com.syrerio.authentication;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.RealNameDialog;
import com.syrerio.entity.RealNameEntity;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class NewRealNameInputActivity extends Activity implements View.OnClickListener{

	private DivisionEditText bankNumber;//银行卡号
	 private EditText etName;//持卡人姓名
	 private EditText etIDCardNumber;//身份证号
	 /**
	  * Shared by all four text watchers: each beforeTextChanged call overwrites it with the
	  * sequence that field passed in.
	  */
	 private CharSequence temp;
	 private Button back;
	 private Button cancle;
	 /**
	  * Threshold for the clear icons: with 0, any length above zero shows the icon.
	  */
	 private final int charMaxNum = 0;
	private EditText phoneNumber;
	/**
	 * Set only by a response that contains "success", and read later by the success dialog's
	 * confirm handler.
	 */
	private String sucessIdCard;
	private String sucessName;
	private RealNameEntity checkEntity;
	private MyProgressDialog mDialog;
	private HtmlParamsUtil hpu;
	private ImageView delectPhoneNum;
	private ImageView deletcBankCardNum;
	private ImageView delectName;
	private ImageView delectIDCard;
	private String strName;
	private String strPhoneNum;
	private String strBankNum;
	private String strIDcardNum;
	private JSONObject jsonObject;
	private String phonenumber;
	private String switchStatus;
	private String from2;
	private String from;
	private String status;
	/**
	 * getphoneNumber must run before the rest, because the back and dialog paths forward the
	 * extras it stores.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_real_name_input);
		getphoneNumber();
		setTitleBar();
		initDialog();
		initViews();
	}

	/**
	 * Stores the caller's extras unchanged so they can be put into the intent for whichever screen
	 * opens next.
	 */
	private void getphoneNumber() {
		phonenumber =getIntent().getStringExtra("phonenumber");
		from = getIntent().getStringExtra("from");
		from2 = getIntent().getStringExtra("from2");
		status = getIntent().getStringExtra("status");
		switchStatus =getIntent().getStringExtra("switchstatus");
		
	}

	private void initDialog() {
		mDialog = new MyProgressDialog(this);
		mDialog.setCancelable(false);
	}

	/**
	 * All four clear icons start hidden and become visible only through their field's text
	 * watcher.
	 */
	private void initViews() {
		hpu =new HtmlParamsUtil(this);
		  phoneNumber = (EditText) findViewById(R.id.text_bang_phone);
		  bankNumber = (DivisionEditText) findViewById(R.id.et_bank_number);
		  etName = (EditText) findViewById(R.id.et_name);
		  etIDCardNumber = (EditText) findViewById(R.id.phone_number_et);
		  delectPhoneNum =(ImageView) findViewById(R.id.xiaoshi_phone);
		  deletcBankCardNum = (ImageView) findViewById(R.id.xiaoshi_1);
		  delectName =(ImageView) findViewById(R.id.xiaoshi);
		  delectIDCard = (ImageView) findViewById(R.id.xiaoshi2);
		  back = (Button) findViewById(R.id.button_back);
		  cancle = (Button) findViewById(R.id.cancle);
		  delectPhoneNum.setVisibility(View.GONE);
		  deletcBankCardNum.setVisibility(View.GONE);
		  delectName.setVisibility(View.GONE);
		  delectIDCard.setVisibility(View.GONE);
		  delectPhoneNum.setOnClickListener(this);
		  deletcBankCardNum.setOnClickListener(this);
		  delectName.setOnClickListener(this);
		  delectIDCard.setOnClickListener(this);
		  back.setOnClickListener(this);
		  cancle.setOnClickListener(this);
		  listtenEt1(phoneNumber,delectPhoneNum);
		  listtenEt1(bankNumber,deletcBankCardNum);
		  listtenEt1(etName,delectName);
		  listtenEt1(etIDCardNumber,delectIDCard);
	}
	
	private void checkoutInput() {
		  
		// Spaces are removed before checking, so a grouped card number such as "6222 0200" is
		// checked as "62220200".
		strPhoneNum=phoneNumber.getText().toString().replace(" ", "");
		strBankNum = bankNumber.getText().toString().replace(" ", "");
		strName = etName.getText().toString().replace(" ", "");
		strIDcardNum = etIDCardNumber.getText().toString().replace(" ", "");
		
		// The checks form one nested chain in field order: phone, card, name, ID. The first one
		// that fails shows its own prompt toast, and submitInformation runs only when every check
		// passes.
		if (Utils.stringIsNull(strPhoneNum)) {
			
		if (Utils.isPhoneNumberValid(strPhoneNum)) {
			if (Utils.stringIsNull(strBankNum)) {
				if (Utils.checkBankCard(strBankNum)) {
					if (Utils.stringIsNull(strName)) {
						if (Utils.stringIsNull(strIDcardNum)) {
							if (Utils.IDCardValidate(strIDcardNum)) {
								submitInformation();
							}else {
								T.show(this, "请输入正确身份证号", 0);
							}
					    }else {
						T.show(this, "请输入卡主身份证号", 0);
					    }
				     }else {
					T.show(this, "请输入银行卡卡主姓名", 0);
				    }
			      }else {
				T.show(this, "请输入正确的银行卡号", 0);
			    }
	    	   }else {
			T.show(this, "请输入银行卡号", 0);
		     }
		}else {
			T.show(this, "请输入正确的手机号", 0);
		  }
		}else {
			T.show(this, "请输入银行预留手机号", 0);
		}
		
	}
	
	/**
	 * The progress dialog is not cancelable, so it stays on screen until the callback dismisses
	 * it.
	 */
	private void submitInformation() {
		mDialog.show();
		String name = Utils.getUTF8XMLString(strName);
		// Only the name goes through Utils.getUTF8XMLString. The ID, phone and card values are
		// sent exactly as they were checked.
		checkEntity = new RealNameEntity(hpu.getUserId(), name, strIDcardNum, strPhoneNum, strBankNum);
		Gson gson = new Gson();
		String useBean = gson.toJson(checkEntity);
		// The Gson JSON of the entity is encoded by Utils.getBase64 and sent as the data query
		// parameter, next to the Html_Acc and Html_Pass credentials from HtmlParamsUtil.
		String Base64 = Utils.getBase64(useBean);
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiUserAuthentication_bjuhe?"+"&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()+"&data="+Base64;
		// Signing happens after the full query string is built, so any parameter added later would
		// not be covered by the signature.
		url = Utils.getSignedUrl(url);
    	HttpUtils httpUtils = new HttpUtils();
    	httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
		     Toast.makeText(NewRealNameInputActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
		     mDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			   mDialog.dismiss();
			   jsonObject = JSON.parseObject(responseInfo.result);
			   Log.e("实名认证返回值", String.valueOf(jsonObject.containsKey("success")));
			   // Only whether the key exists is checked, not its value. The returned idCard and
			   // name are kept for the follow-up screen.
			   if (jsonObject.containsKey("success")) {
				   sucessIdCard =jsonObject.getString("idCard");
				   sucessName =jsonObject.getString("name");
				   showDialog("温馨提示", "实名认证成功！", true);
			   }else if (jsonObject.containsKey("error")) {
				   showDialog("温馨提示",jsonObject.getString("error"), false);
			   }
			}
		});
	}
	
	/**
	 * The first back press is always consumed, because flag becomes true whether or not from2
	 * matches. Navigation happens only when from2 names one of the two known screens. Repeated
	 * presses and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag =false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if(Utils.stringIsNull(from2)&&from2.equals("NewRealNameActivity")){
				// The same four extras are sent back so the earlier screen can restore its state.
				Intent intent =new Intent(this,NewRealNameActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber",phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", status);
				startActivity(intent);
				finish();
			}else if(Utils.stringIsNull(from2)&&from2.equals("RealNameFaileActivity")){
				Intent intent =new Intent(this,RealNameFaileActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber",phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", status);
				startActivity(intent);
				finish();
			}
			flag =true;
		} else {
			flag =super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * The title-bar back button follows the same from2 routing as the hardware back key. The
	 * button with id cancle is the submit action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			if(Utils.stringIsNull(from2)&&from2.equals("NewRealNameActivity")){
				Intent intent =new Intent(this,NewRealNameActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber",phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", status);
				startActivity(intent);
				finish();
			}else if(Utils.stringIsNull(from2)&&from2.equals("RealNameFaileActivity")){
				Intent intent =new Intent(this,RealNameFaileActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber",phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", status);
				startActivity(intent);
				finish();
			}
			   break;

		// Each clear icon empties its field and hides itself right away, without waiting for the
		// watcher.
		case R.id.xiaoshi_1:
			bankNumber.setText("");
			deletcBankCardNum.setVisibility(View.GONE);
			break;

	    case R.id.xiaoshi:
		   etName.setText("");
		   delectName.setVisibility(View.GONE);
		   break;

	   case R.id.xiaoshi2:
		   etIDCardNumber.setText("");
		   delectIDCard.setVisibility(View.GONE);
		   break;
		   
	   case R.id.xiaoshi_phone:
		   phoneNumber.setText("");
		   delectPhoneNum.setVisibility(View.GONE);
			break;
			
    	case R.id.cancle:
		   checkoutInput();
		   break;
		}
		 
	}
	
	/**
	 * Ties a clear icon's visibility to whether its field has text.
	 */
	private void listtenEt1(final EditText et, final ImageView delect) {   
		
        et.addTextChangedListener(new TextWatcher() {  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {     
                temp = s;  
            }  
   
            @Override  
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
             
            }  
   
            @Override  
            public void afterTextChanged(Editable s) {     
                // With charMaxNum at 0, a field holding "a" shows its icon, and an emptied field
                // hides it.
                if (temp.length() > charMaxNum) { 
                	delect.setVisibility(View.VISIBLE); 
                } else {
                	delect.setVisibility(View.GONE); 
                }  
   
            }  
        });  
    }
    
    
	/**
	 * type selects the branch: true means verification succeeded, false means an error message
	 * from the server.
	 */
	private void showDialog(String title,String messege,boolean type ) {
		// Copied to a final local so the anonymous listener can read it.
		final boolean type2 =type;
		RealNameDialog.Builder builder = new RealNameDialog.Builder(NewRealNameInputActivity.this);
		builder.setMessage(messege);
		builder.setTitle(title);
		builder.setNegativeButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					if(type2){
						// When from is "realname", the activity just finishes. Otherwise the
						// success screen opens only if both returned values pass
						// Utils.stringIsNull.
						if(from.equals("realname")){
							finish();
						}else {
							if (Utils.stringIsNull(sucessName)&&Utils.stringIsNull(sucessIdCard)) {
								Intent intent = new Intent(NewRealNameInputActivity.this, RealnameOkActivity.class);
								 intent.putExtra("name", sucessName);
								 intent.putExtra("idcard",sucessIdCard);
								 startActivity(intent);
								 finish();
							}
						}
						
					}else {
						// On failure, the user is sent to the failure screen with the four saved
						// extras.
						Intent intent = new Intent(NewRealNameInputActivity.this, RealNameFaileActivity.class);
						intent.putExtra("switchstatus", switchStatus);
						intent.putExtra("phonenumber",phonenumber);
						intent.putExtra("from", from);
						intent.putExtra("status", status);
						startActivity(intent);
						finish();
					}
					}
				});
		builder.create().show();

	

	}
	
	private void setTitleBar() {
		Utils.setStatusBar(this);
		// The title bar shows only on API levels above JELLY_BEAN_MR2 (18), so from 19 up; on 18
		// and below it is hidden.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
			this.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		else
			this.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
	}
		
	
}
