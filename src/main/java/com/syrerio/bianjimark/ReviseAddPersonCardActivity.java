/*
 * Edits an existing card or creates a new one, using CopyOfPersonmarkListPreferences as state
 * shared with the industry and tag chooser screens it launches. onPause writes the edited fields
 * to the preferences and onResume reads every field back, so returning from a chooser shows
 * whatever that screen stored. On save, the fields are checked and packed into a JSON object,
 * which is posted as one form field; the server reply decides whether the screen closes. A
 * non-empty cardId extra selects the update endpoint, otherwise the save endpoint is used.
 */
package com.syrerio.bianjimark;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.activity.PersonDataActivity;
import com.syrerio.customcontrol.AndroidBug_softInput;
import com.syrerio.customcontrol.CopyOfPersonmarkListPreferences;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**修改添加新的类*/
public class ReviseAddPersonCardActivity extends Activity implements View.OnClickListener {
	private EditText danwei_et,zhiwei_et;
	private ImageView personcard_fanhui;
	private TextView baocun_action,hangye_tv,mark_txt,hangyexijie_tv;
	private RelativeLayout hangye_Rl,biaoqian_Rl;
	private HttpConnectUtil mHttpConnectUtil;
	private EditText nikeName_et;
	private TextView title_tv;
	private CopyOfPersonmarkListPreferences  marklistprefer;
	private Map<String, String> params;
	private String  cardId="";//修改时为名片ID，新添加时为空
	/**
	 * Holds the last submitted payload; the reply handler reads it through
	 * ReviseAddPersonCardActivity.this.json because its own local json shadows this field.
	 */
	private JSONObject json;

	private String url= null;
	private HashMap<String ,String>map = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reviseaddpersoncard_layout);
		AndroidBug_softInput.assistActivity(this);

		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}



		personcard_fanhui  = (ImageView) findViewById(R.id.personcard_fanhui12);
		hangye_Rl = (RelativeLayout) findViewById(R.id.hangye_Rl12);
		biaoqian_Rl = (RelativeLayout)findViewById(R.id.biaoqian_Rl12);
		zhiwei_et = (EditText) findViewById(R.id.zhiwei_et12);
		danwei_et = (EditText) findViewById(R.id.danwei_et12);
		hangye_tv = (TextView) findViewById(R.id.hangye_tv2);//行业
		mark_txt = (TextView) findViewById(R.id.mark_txt2);//标签
		baocun_action = (TextView) findViewById(R.id.baocun_action2);
		hangyexijie_tv = (TextView) findViewById(R.id.hangyexijie_tv2);//行业明细
		nikeName_et = (EditText) findViewById(R.id.name_et2);
		
		title_tv = (TextView) findViewById(R.id.webview_goods_title12);
		
		marklistprefer = new CopyOfPersonmarkListPreferences(this);
		mHttpConnectUtil = new HttpConnectUtil();
		
		Bundle bundle = getIntent().getExtras();
		// getString returns null when the extra is absent; null and empty both lead to the create
		// path in onClick.
		cardId = bundle.getString("cardId");
		
		
		personcard_fanhui.setOnClickListener(this);
		hangye_Rl.setOnClickListener(this);
		biaoqian_Rl.setOnClickListener(this);
		baocun_action.setOnClickListener(this);
		
		nikeName_et.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit writes the name to the nikeName preference, which is where the
				// submitted JSON reads it from, so the payload matches the field even before
				// onPause runs.
				marklistprefer.saveMarktxt("nikeName", s.toString());
			}
			
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.hangye_Rl12://选择行业
			Intent it = new Intent(ReviseAddPersonCardActivity.this,RevisePersonHangyechooseActivity.class);
			// The current description prefills the chooser's edit box; the chooser saves any edit
			// to the description preference, which onResume shows here on return.
			it.putExtra("description", hangyexijie_tv.getText());
			startActivity(it);

			break;
		case R.id.biaoqian_Rl12://选择标签
			Intent markIntent = new Intent(ReviseAddPersonCardActivity.this,RevisePersonTradeMarkActivity.class);
			// On return, onResume refreshes mark_txt from the tagcontent preference.
			startActivity(markIntent);
			break;
		case R.id.personcard_fanhui12:
			finish();
			break;
		case R.id.baocun_action2:

			HtmlParamsUtil htmlutil = new HtmlParamsUtil(ReviseAddPersonCardActivity.this);
			// Reloaded on every save so values written by the chooser screens or the name watcher
			// are current.
			params = marklistprefer.getPerferences();
			/**修改或者基本信息*/
			if (zhiwei_et.getText() != null && !"".equals(zhiwei_et.getText().toString().trim())
					&& danwei_et.getText() != null && !"".equals(danwei_et.getText().toString().trim())
					&& hangye_tv.getText() != null && !"".equals(hangye_tv.getText().toString().trim())
					&& nikeName_et.getText() != null && !"".equals(nikeName_et.getText().toString().trim()))
			{
				/**姓名验证*/
				Pattern p = Pattern.compile("^([\u4E00-\u9FA5]+|[a-zA-Z]+)$");
				Matcher m = p.matcher(nikeName_et.getText().toString());
				if (!m.matches()) {
					Toast.makeText(ReviseAddPersonCardActivity.this, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
				}else{

					/**提交信息*/

					if(cardId != null && !"".equals(cardId)){
						json = new JSONObject();
						json.put("cardId", cardId);

						json.put("industryId", params.get("industryId"));
						json.put("enterpriseName", danwei_et.getText().toString());
						json.put("job",zhiwei_et.getText().toString());
						json.put("industryTag", mark_txt.getText().toString());
						json.put("description", params.get("description"));
						// The name is sent under both the nikeName and nikename keys.
						json.put("nikeName", params.get("nikeName"));
						json.put("nikename", params.get("nikeName"));
						json.put("industry", params.get("name"));
						
						String url0 = HtmlConfig.LOCALHOST_CLIENT_API  + "/clientApiupdateCard?userId="
								+ htmlutil.getUserId() + "&Html_Acc=" + htmlutil.getHtml_Acc() + "&Html_Pass="
								+ htmlutil.getHtml_Pass();
						url = Utils.getSignedUrl(url0);
					}else{
						json = new JSONObject();
						json.put("industryId", params.get("industryId"));
						json.put("enterpriseName", danwei_et.getText().toString());
						json.put("job", zhiwei_et.getText().toString());
						json.put("industryTag", params.get("tagcontent"));
						json.put("description", params.get("description"));
						json.put("nikeName", params.get("nikeName"));
						json.put("nikename", params.get("nikeName"));
						json.put("industry", params.get("name"));
						String url0 = HtmlConfig.LOCALHOST_CLIENT_API  + "/clientApisaveCard?userId="
								+ htmlutil.getUserId() + "&Html_Acc=" + htmlutil.getHtml_Acc() + "&Html_Pass="
								+ htmlutil.getHtml_Pass();
						url = Utils.getSignedUrl(url0);
					}
					// The whole payload travels as a single form field, jsonData, holding the
					// serialized JSON string.
					map = new HashMap<String,String>();
					map.put("jsonData", json.toJSONString());
					SendHttpUrl(url,map);
				}
				
			}else{
				Toast.makeText(ReviseAddPersonCardActivity.this,"信息不完善",Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/**
	 * Issues the POST through the shared HttpConnectUtil and installs a handler for the reply's
	 * response field: "success" shows a toast, hands the submitted payload (not the reply) to
	 * PersonDataActivity.changeCardDefault and closes the screen; any other value shows the
	 * server's msg; a null or empty reply shows a network error toast.
	 */
	public void SendHttpUrl(String url,HashMap<String ,String> map){
		mHttpConnectUtil.asyncConnectJson(url,HttpConnectUtil.HttpMethod.POST,map);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {
				if(result != null && !"".equals(result)){

					JSONObject json = new JSONObject();
					json = JSON.parseObject(result);

					String response = json.getString("response");
					if("success".equals(response)){
						Toast.makeText(ReviseAddPersonCardActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
						PersonDataActivity.changeCardDefault(ReviseAddPersonCardActivity.this.json);

						finish();
					}else{
						Toast.makeText(ReviseAddPersonCardActivity.this,json.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(ReviseAddPersonCardActivity.this,"网络异常",Toast.LENGTH_SHORT).show();

				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Every field is overwritten from the preferences, including the name; setText on
		// nikeName_et fires the watcher, which saves the same value back.
		params = marklistprefer.getPerferences();

		String hangyeming = params.get("name");
		String hangyeming2 = params.get("zhiwei");
		String hangyeming3 = params.get("danwei");
		String Marktxt = params.get("tagcontent");
		String nikeName = params.get("nikeName");
		String hangyexijie = params.get("description");
		hangye_tv.setText(hangyeming);
		zhiwei_et.setText(hangyeming2);
		danwei_et.setText(hangyeming3);
		mark_txt.setText(Marktxt);
		nikeName_et.setText(nikeName);
		hangyexijie_tv.setText(hangyexijie);
		// Moving focus to the title keeps it off the edit fields after they are refilled.
		title_tv.setFocusable(true);
		title_tv.setFocusableInTouchMode(true);
		title_tv.requestFocus();
	}
	@Override
	protected void onPause() {
		super.onPause();
		/**存储职位，名字，单位，行业4个参*/
		String danwei = danwei_et.getText().toString();
		String zhiwei = zhiwei_et.getText().toString();
		String nikeName = nikeName_et.getText().toString();
		String name =hangye_tv.getText().toString();

		marklistprefer.saveEtdanwei(danwei);
		marklistprefer.saveEtzhiwei(zhiwei);
		marklistprefer.saveMarktxt("nikeName", nikeName);//姓名
		marklistprefer.saveMarktxt("name", name);//行业
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
