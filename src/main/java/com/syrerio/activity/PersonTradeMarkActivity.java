/*
 * Lets the user keep up to three keyword tags, shown in the TextViews mark1 to mark3 and stored as
 * one comma-joined string under the "tagcontent" key of PersonhangyeListPreferences. onCreate
 * wires the views and a TextWatcher that strips disallowed characters from the input. onResume
 * rebuilds the visible tags from the stored string. onClick fills the first empty slot and sends
 * it to the server, removes a tapped tag from the stored string, or saves and closes. getHttpUrl
 * builds the signed request and reports the server's reply in a toast.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.PersonhangyeListPreferences;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PersonTradeMarkActivity extends Activity implements View.OnClickListener {
	private ImageView trademarkfanhuiIV,newadd;
	private TextView mark1,mark2,mark3,mark_action1;
	private HtmlParamsUtil htmlutil;
	private PersonhangyeListPreferences hangyeListprefer;
	/**
	 * Copy of the stored comma-joined tag string; onClick reloads it from preferences before
	 * acting on each click.
	 */
	String tagcontent;
	/**
	 * Stored string captured before a new tag is appended, so the append builds on what was
	 * already saved.
	 */
	String savedTags=null;
	private HttpConnectUtil mHttpConnectUtil;
	private EditText keyword_et;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persontrademark_layout);
		Utils.setStatusBar(this);
		// The custom title bar is shown only on API levels above JELLY_BEAN_MR2 and hidden
		// otherwise.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}
		else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		trademarkfanhuiIV=(ImageView) findViewById(R.id.trademarkfanhuiIV);
		newadd=(ImageView) findViewById(R.id.newadd);
		mark1=(TextView) findViewById(R.id.mark1);
		mark2=(TextView) findViewById(R.id.mark2);
		mark3=(TextView) findViewById(R.id.mark3);
		htmlutil=new HtmlParamsUtil(PersonTradeMarkActivity.this);
		mark_action1=(TextView) findViewById(R.id.mark_action1);
		keyword_et=(EditText) findViewById(R.id.keyword_et);
		hangyeListprefer=new PersonhangyeListPreferences(PersonTradeMarkActivity.this);
		tagcontent=hangyeListprefer.getPerferences().get("tagcontent");
		trademarkfanhuiIV.setOnClickListener(this);
		mark_action1.setOnClickListener(this);
		
		newadd.setOnClickListener(this);
		mark1.setOnClickListener(this);
		mark2.setOnClickListener(this);
		mark3.setOnClickListener(this);
		mHttpConnectUtil=new HttpConnectUtil();
		keyword_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//字符串输入并且不能输入符号
				String se = keyword_et.getText().toString();
				// Setting the filtered text fires onTextChanged again, but the second pass leaves
				// the text unchanged, so the edit does not repeat.
				String str = stringFilter(se.toString());
				if (!se.equals(str)) {
					keyword_et.setText(str);
					// 新字符串的长度
					keyword_et.setSelection(str.length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	
	/**
	 * 字符串输入验证只能是汉字、字母和数字
	 * */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Any character outside ASCII letters, digits and the CJK range U+4E00–U+9FA5 is removed,
		// spaces included; for example "ab#c 1" becomes "abc1".
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; // 清除掉所有特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}


	public void onClick(View v) {
		// Reloading here means a removal works on the latest saved string rather than on a value
		// left over from an earlier click.
		tagcontent=hangyeListprefer.getPerferences().get("tagcontent");
		switch (v.getId()) {
		case R.id.trademarkfanhuiIV:
			finish();
			break;
//		增加
		case R.id.newadd:
			tagcontent="";
			savedTags=hangyeListprefer.getPerferences().get("tagcontent");
			if(keyword_et.getText()==null||"".equals(keyword_et.getText().toString().trim())){
				Toast.makeText(PersonTradeMarkActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// This toast does not return; when all three slots hold text, none of the branches
			// below runs, tagcontent stays "" and nothing is saved.
			if(mark3.getVisibility()==View.VISIBLE){
				Toast.makeText(PersonTradeMarkActivity.this, "已达上限", Toast.LENGTH_SHORT).show();
			}
			// Slots are filled in order; the new keyword goes into the first one whose text is
			// empty, and only that keyword is sent to the server.
			if(mark1.getText()==null||"".equals(mark1.getText().toString().trim())){
				mark1.setVisibility(View.VISIBLE);
				mark1.setText(keyword_et.getText());
				tagcontent=mark1.getText().toString();
				getHttpUrl(tagcontent);
			}else if(mark2.getText()==null||"".equals(mark2.getText().toString().trim())){
				mark2.setVisibility(View.VISIBLE);
				mark2.setText(keyword_et.getText());
				tagcontent=mark2.getText().toString();
				getHttpUrl(tagcontent);
			}else if(mark3.getText()==null||"".equals(mark3.getText().toString().trim())){
				mark3.setVisibility(View.VISIBLE);
				mark3.setText(keyword_et.getText());
				tagcontent=mark3.getText().toString();
				getHttpUrl(tagcontent);
			}
			if(tagcontent!=null&&!"".equals(tagcontent.trim())){
				if(savedTags==null){
					savedTags="";
				}
				// Each tag is stored with a trailing comma; with "a," saved, adding "b" stores
				// "a,b,".
				tagcontent=savedTags+tagcontent+",";
				hangyeListprefer.saveMarktxt("tagcontent", tagcontent);
			}
			break;
		case R.id.mark1:
			// Removes every occurrence of this tag plus its comma; with "a,b," saved, tapping "b"
			// leaves "a,".
			tagcontent=tagcontent.replace(mark1.getText().toString()+",", "");
			hangyeListprefer.saveMarktxt("tagcontent", tagcontent);
			mark1.setText("");
			mark1.setVisibility(View.GONE);
			break;
		case R.id.mark2:
			tagcontent=tagcontent.replace(mark2.getText().toString()+",", "");
			hangyeListprefer.saveMarktxt("tagcontent", tagcontent);
			mark2.setText("");
			mark2.setVisibility(View.GONE);
			break;
		case R.id.mark3:
			tagcontent=tagcontent.replace(mark3.getText().toString()+",", "");
			hangyeListprefer.saveMarktxt("tagcontent", tagcontent);
			mark3.setText("");
			mark3.setVisibility(View.GONE);
			break;
		case R.id.mark_action1:
			// Saves the string just reloaded from preferences, so the stored value is unchanged
			// before the activity closes.
			hangyeListprefer.saveMarktxt("tagcontent", tagcontent);
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String tagcontents=hangyeListprefer.getPerferences().get("tagcontent");
		if(tagcontents==null||"".equals(tagcontents.trim())){
			return;
		}
		// String.split drops trailing empty strings, so "a,b," yields ["a","b"]; entries after the
		// third are not shown.
		String[] tagcontent=tagcontents.split(",");
		for (int i = 0; i < tagcontent.length; i++) {
			if(tagcontent[i]==null){
				continue;
			}
			switch (i) {
			case 0:
				mark1.setVisibility(View.VISIBLE);
				mark1.setText(tagcontent[i]);
				break;
			case 1:
				mark2.setVisibility(View.VISIBLE);
				mark2.setText(tagcontent[i]);
				break;
			case 2:
				mark3.setVisibility(View.VISIBLE);
				mark3.setText(tagcontent[i]);
				break;
			}
		}
	}
	
	
	public void getHttpUrl(final String keyword){
		// The keyword, account and password are appended to the query string as given, and
		// Utils.getSignedUrl then signs the finished URL.
		String url=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApisaveKeyWords?Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass()+"&keyword="+keyword;
		url=Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface=new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// An empty or null reply is ignored. A "success" response clears the input field;
				// any other response shows the server's "msg" field.
				if(result==null||"".equals(result)){
					return;
				}
				JSONObject obj=new JSONObject();
				obj=JSON.parseObject(result);
				if(obj.getString("response").equals("success")){
					Toast.makeText(PersonTradeMarkActivity.this, "新增关键词成功", Toast.LENGTH_SHORT).show();
					keyword_et.setText("");
				}else{
					Toast.makeText(PersonTradeMarkActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	
}
