/*
 * Lets the user fill in a personal card (position, employer, nickname, industry and tag) and post
 * it to the server. Field values are kept in PersonhangyeListPreferences. onResume reloads the
 * fields from it, while onPause and the nickname watcher write them back, so values survive trips
 * to the industry and tag screens. On save, onClick validates the input and builds a JSON body
 * from the stored preferences, and SendHttpUrl posts it. The response handler either updates
 * PersonDataActivity and closes, or re-enables the save button.
 */
package com.syrerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.AndroidBug_softInput;
import com.syrerio.customcontrol.PersonhangyeListPreferences;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddPersonCardActivity extends BaseStatusBarActivity implements View.OnClickListener{
	
	
	private ImageView personcard_fanhui;
	private RelativeLayout hangye_Rl;
	private RelativeLayout biaoqian_Rl;
	private TextView hangye_tv;
	private TextView hangyexijie_tv;
	private EditText nikeName_et;
	private TextView baocun_action;
	private EditText zhiwei_et;
	private EditText danwei_et;
	/**
	 * Kept as a field so the response handler can add the returned cardId to the same object it
	 * sent.
	 */
	JSONObject json;
	private Map<String, String> params;
	private PersonhangyeListPreferences hangyeListprefer;
	private HttpConnectUtil mHttpConnectUtil;
	private TextView mark_txt;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addpersoncard_layout);
		AndroidBug_softInput.assistActivity(this);
		personcard_fanhui=(ImageView)findViewById(R.id.personcard_fanhui1);
		 hangye_Rl=(RelativeLayout)findViewById(R.id.hangye_Rl1);
		 biaoqian_Rl=(RelativeLayout)findViewById(R.id.biaoqian_Rl1);
		 zhiwei_et=(EditText)findViewById(R.id.zhiwei_et1);
		 danwei_et=(EditText)findViewById(R.id.danwei_et1);
		 hangye_tv=(TextView)findViewById(R.id.hangye_tv);
		 mark_txt=(TextView)findViewById(R.id.mark_txt);
		 hangyexijie_tv=(TextView)findViewById(R.id.hangyexijie_tv);
		 nikeName_et=(EditText)findViewById(R.id.name_et);
		 baocun_action=(TextView)findViewById(R.id.baocun_action);
		 hangyeListprefer=new PersonhangyeListPreferences(this);
		  mHttpConnectUtil=new HttpConnectUtil();
			 personcard_fanhui.setOnClickListener(this);
			 hangye_Rl.setOnClickListener(this);
			 biaoqian_Rl.setOnClickListener(this);
			 baocun_action.setOnClickListener(this);
			 nikeName_et.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Every edit is stored under nikeName at once, and the upload body reads the
					// nickname from these preferences.
					hangyeListprefer.saveMarktxt("nikeName", s.toString());		
				}
			});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hangye_Rl1:
			Intent intent=new Intent(this,PersonHangyechooseActivity.class);
			// Passes the current description so the chooser screen receives it.
			intent.putExtra("description", hangyexijie_tv.getText());
			startActivity(intent);
			break;
		case R.id.biaoqian_Rl1:
			Intent intent2=new Intent(this,PersonTradeMarkActivity.class);
			startActivity(intent2);
			break;
		case R.id.personcard_fanhui1:
			finish();
			break;
		case R.id.baocun_action:
			// Disabled first to block repeat taps. Every branch that sends no request re-enables
			// it, and so does the response handler unless the save succeeds.
			baocun_action.setEnabled(false);
			// All four fields must be non-blank after trimming; otherwise the last branch shows an
			// incomplete-info toast.
			if(zhiwei_et.getText()!=null&&!"".equals(zhiwei_et.getText().toString().trim())&&
					danwei_et.getText()!=null&&!"".equals(danwei_et.getText().toString().trim())&&
					hangye_tv.getText()!=null&&!"".equals(hangye_tv.getText().toString().trim())
					&&nikeName_et.getText()!=null&&!"".equals(nikeName_et.getText().toString().trim())){
				// The name must be all CJK characters in the range 一 to 龥 or all ASCII letters; a
				// mix such as "Li明", or any space, fails.
				Pattern p=Pattern.compile("^([一-龥]+|[a-zA-Z]+)$");
		    	Matcher m=p.matcher(nikeName_et.getText().toString());
				// Limits count untrimmed length: at most 6 characters for position and 13 for
				// employer, so a 7-character position is rejected.
				if(zhiwei_et.getText().length()>6){
					Toast.makeText(this, "职位信息过长", Toast.LENGTH_SHORT).show();
					baocun_action.setEnabled(true);
				}else if(danwei_et.getText().length()>13){
					Toast.makeText(this, "单位信息过长", Toast.LENGTH_SHORT).show();
					baocun_action.setEnabled(true);
				}else if(!m.matches()){
		    		Toast.makeText(this, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
		    		baocun_action.setEnabled(true);
					}
				else{
					 // Re-read here so the industry id, name, tag and description chosen on other
					 // screens go into the body.
					 params=hangyeListprefer.getPerferences();
					 //上传数据参数
					 String danwei=danwei_et.getText().toString();
					 String zhiwei=zhiwei_et.getText().toString();
					 String nikeName=nikeName_et.getText().toString();
					 //修改信息1
					   hangyeListprefer.saveEtdanwei(danwei);
					   hangyeListprefer.saveEtzhiwei(zhiwei);
					   hangyeListprefer.saveMarktxt("nikeName", nikeName);
					 json=new JSONObject();
						json.put("industryId",params.get("id") );
						json.put("enterpriseName", danwei);
						json.put("job", zhiwei);
						json.put("industryTag",params.get("tagcontent"));
						json.put("description", params.get("description"));
						// Both key spellings carry the same nickname value.
						json.put("nikeName", params.get("nikeName"));
						json.put("nikename",params.get("nikeName"));
						json.put("industry",params.get("name"));
					 //通过json发送请求
					 HtmlParamsUtil htmlutil=new HtmlParamsUtil(this);
					 // The path joins into clientApisaveCard, with the user id and credentials
					 // from HtmlParamsUtil in the query string.
					 String  url=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApi"+ "save"+"Card?userId="+htmlutil.getUserId()+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass();
					 HashMap<String, String> map=new HashMap<String, String>();
					 //添加json数据
					 map.put("jsonData", json.toString());
					 Log.v("json.toString()", json.toString());
					 // Signed only after the whole query string has been assembled.
					 url=Utils.getSignedUrl(url);
					 SendHttpUrl(url, map,""+ params.get("id"));
				}} else {
					Toast.makeText(this, "信息不完善", Toast.LENGTH_SHORT).show();
					baocun_action.setEnabled(true);
				}
			break;
		default:
			break;
		}
		
		
	}
	 /**
	  * Starts an asynchronous POST of the map through HttpConnectUtil, then attaches the handler
	  * that parses the reply.
	  */
	 public void SendHttpUrl(String url,HashMap<String, String> map,final String industryId){
		 mHttpConnectUtil.asyncConnectJson(url,  HttpConnectUtil.HttpMethod.POST, map);
		 HttpConnectUtil.HttpConnectInterface mHttpConnectInterface=new HttpConnectUtil.HttpConnectInterface() {
			
			@Override
			public void execute(String result) {
				// A null or empty reply only re-enables the save button, with no message.
				if(result!=null&&!"".equals(result)){
				JSONObject requestJson=new JSONObject();
				JSONObject json = JSON.parseObject(result);
				String response=json.getString("response");
				Log.v("response", ""+response);
				// On success, PersonDataActivity gets the industry id and the sent card JSON plus
				// the server's cardId, then this screen closes.
				if("success".equals(response)){
						//更新信息
					PersonDataActivity.changeIndustyId(industryId);
					AddPersonCardActivity.this.json.put("cardId", json.getIntValue("cardId"));
					PersonDataActivity.changeCardDefault(AddPersonCardActivity.this.json);
					AddPersonCardActivity.this.finish();
				}
				else{
					// Any other response shows the server's msg text.
					Toast.makeText(AddPersonCardActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					 baocun_action.setEnabled(true);
				}
				}else{
					 baocun_action.setEnabled(true);
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface );
	 }

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("onResume", "onResume");
		 // Runs on first display and on every return from the chooser screens, so the fields show
		 // what those screens stored.
		 params=hangyeListprefer.getPerferences();
		 hangye_tv.setText(params.get("name"));
		 zhiwei_et.setText(params.get("zhiwei"));
		 danwei_et.setText(params.get("danwei"));
		 mark_txt.setText(params.get("tagcontent"));
		 hangyexijie_tv.setText(params.get("description"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v("onPause", "onPause");
		// Saving on pause lets onResume restore the typed position and employer after a chooser
		// screen returns.
		String danwei=danwei_et.getText().toString();
		 String zhiwei=zhiwei_et.getText().toString();
		 String nikeName=nikeName_et.getText().toString();
		 //修改信息2
		   hangyeListprefer.saveEtdanwei(danwei);
		   hangyeListprefer.saveEtzhiwei(zhiwei);
		   hangyeListprefer.saveMarktxt("nikeName", nikeName);
			

	}

}
