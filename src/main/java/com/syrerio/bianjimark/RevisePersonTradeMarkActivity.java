/*
 * Lets the user edit up to three keyword tags, kept as one string in which each tag ends with a
 * comma, such as "a,b,", under the "tagcontent" preference. onResume splits that string into the
 * three tag views. The add button puts the typed keyword into the first empty view, sends it to
 * the server through getHttpUrl and appends it to the stored string. Tapping a tag removes it from
 * the string and hides it. Each click first reloads the string from preferences, so the preference
 * store holds the working list between clicks.
 */
package com.syrerio.bianjimark;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.CopyOfPersonmarkListPreferences;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RevisePersonTradeMarkActivity extends Activity implements

View.OnClickListener
{
	private ImageView trademarkfanhuiIV;// 返回
	private GridView keyword_gv;//关键词
	private ImageView newadd;// 新增加标签文字
	private TextView mark1;
	private TextView mark2;
	private TextView mark3;
	private TextView mark4;
	private HtmlParamsUtil htmlutil;
	private CopyOfPersonmarkListPreferences marklistprefer;
	private TextView mark_action1;
	private EditText keyword_et;
	private String text1;
	private String text2;
	private String text3;
	private String text4;
	private HttpConnectUtil mHttpConnectUtil;
	/**
	 * Working copy of the stored tag string; onClick reloads it from preferences before each
	 * action.
	 */
	String tagcontent;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revisepersontrademark_layout);
		Utils.setStatusBar(this);
		// Values above JELLY_BEAN_MR2 (API 18) show the extra title bar; older versions hide it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else
		{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		trademarkfanhuiIV = (ImageView) findViewById(R.id.trademarkfanhuiIV2);
		// The back button takes focus so the keyword field does not get the initial focus.
		trademarkfanhuiIV.setFocusable(true);
		trademarkfanhuiIV.setFocusableInTouchMode(true);
		trademarkfanhuiIV.requestFocus();
		keyword_gv = (GridView) findViewById(R.id.keyword_gv2);
		newadd = (ImageView) findViewById(R.id.newadd2);

		mark1 = (TextView) findViewById(R.id.mark12);
		mark2 = (TextView) findViewById(R.id.mark22);
		mark3 = (TextView) findViewById(R.id.mark32);
		htmlutil = new HtmlParamsUtil(this);
		mark_action1 = (TextView) findViewById(R.id.mark_action12);
		keyword_et = (EditText) findViewById(R.id.keyword_et2);
		marklistprefer = new CopyOfPersonmarkListPreferences(
				RevisePersonTradeMarkActivity.this);
		tagcontent= marklistprefer.getPerferences().get("tagcontent");// 获取传过来的参数

		trademarkfanhuiIV.setOnClickListener(this);
		mark_action1.setOnClickListener(this);
		newadd.setOnClickListener(this);
		mark1.setOnClickListener(this);
		mark2.setOnClickListener(this);
		mark3.setOnClickListener(this);
		mHttpConnectUtil = new HttpConnectUtil();


		keyword_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Replacing the text calls this listener again, but the filtered string then
                // equals its own filter result, so the second pass changes nothing and the loop
                // stops.
                String editable = keyword_et.getText().toString();
                String str = stringFilter(editable.toString());
                if (!editable.equals(str)) {
                    keyword_et.setText(str);
                    // Moves the cursor to the end, because setText would otherwise reset its
                    // position.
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
	 * Keeps only ASCII letters, digits and CJK ideographs from U+4E00 to U+9FA5; for example "ab
	 * c!中" becomes "abc中".
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

	@Override
	public void onClick(View v)
	{
		tagcontent= marklistprefer.getPerferences().get("tagcontent");
		switch (v.getId())
		{
		case R.id.trademarkfanhuiIV2:// 返回
			finish();
			break;
		case R.id.newadd2:// 增加标签
			tagcontent="";
			// The list as stored before this add, used below to build the new stored value.
			previousTagcontent = marklistprefer.getPerferences().get("tagcontent");//上一次输入的字符串
			if (keyword_et.getText() == null  || "".equals(keyword_et.getText().toString().trim()))
            {

                // 如果去键盘输入框指定字符串的长度于0则显示提示
                    Toast.makeText(
                            RevisePersonTradeMarkActivity.this,
                            "请输入内容", Toast.LENGTH_SHORT).show();
                    break;
            }
			// When all three tags are filled, only the toast shows: no branch below runs,
			// tagcontent stays "" and nothing is saved.
			if (!"".equals(mark1.getText().toString().trim())
					&& !"".equals(mark2.getText().toString().trim())
					&& !"".equals(mark3.getText().toString().trim()))
			{
				Toast.makeText(
						RevisePersonTradeMarkActivity.this,
						"已达上限", Toast.LENGTH_SHORT).show();			
			}
			// The first empty view of the three gets the keyword, so tags fill in order; only the
			// chosen view's keyword is sent to the server.
			if (mark1.getText()==null || "".equals(mark1.getText().toString().trim()) )
			{
				mark1.setVisibility(View.VISIBLE);
				mark1.setText(keyword_et.getText());
				tagcontent=mark1.getText().toString();
				getHttpUrl(tagcontent);
			} else if (mark2.getText()==null || "".equals(mark2.getText().toString().trim()) )
			{
				mark2.setVisibility(View.VISIBLE);
				mark2.setText(keyword_et.getText());
				tagcontent=mark2.getText().toString();
				getHttpUrl(tagcontent);
			} else if (mark3.getText()==null || "".equals(mark3.getText().toString().trim()) )
			{

				mark3.setVisibility(View.VISIBLE);
				mark3.setText(keyword_et.getText());
				tagcontent=mark3.getText().toString();
				getHttpUrl(tagcontent);
			} 

			if (tagcontent != null && !"".equals(tagcontent.trim())){
				if (previousTagcontent == null )
					previousTagcontent="";
			// For example, a stored "a," plus a new tag "b" gives "a,b,"; a missing stored value
			// counts as "".
			tagcontent=previousTagcontent+tagcontent+",";//上次的和这次特此内容全部相加
			marklistprefer.saveMarktxt("tagcontent", tagcontent);
			}
			break;
		case R.id.mark12:// 标签1
			// Each tag view removes its own text from the list, saves the result at once and then
			// clears and hides the view.
			tagcontent=removeTag(tagcontent, mark1.getText().toString());
			marklistprefer.saveMarktxt("tagcontent", tagcontent);
			mark1.setText("");
			mark1.setVisibility(View.GONE);
			break;
		case R.id.mark22:// 标签2
			tagcontent=removeTag(tagcontent, mark2.getText().toString());
			marklistprefer.saveMarktxt("tagcontent", tagcontent);
			mark2.setText("");
			mark2.setVisibility(View.GONE);
			break;
		case R.id.mark32:// 标签3
			tagcontent=removeTag(tagcontent, mark3.getText().toString());
			marklistprefer.saveMarktxt("tagcontent", tagcontent);
			mark3.setText("");
			mark3.setVisibility(View.GONE);
			break;
		case R.id.mark_action12:// 保存标签
			// Saves the string as it was just reloaded at the start of onClick, then closes the
			// screen.
			marklistprefer.saveMarktxt("tagcontent", tagcontent);
			finish();
			break;
		}
	}

	/**
	 * Removes one entry "tag," from a list whose entries each end with a comma. With "a,b,c," and
	 * "b", the text ",b," is found at index 1, and joining "a," with "c," gives "a,c,". With "a"
	 * the list starts with "a,", giving "b,c,". An absent tag returns the list unchanged.
	 */
	private static String removeTag(String content, String tag)
	{
		String target = tag + ",";
		if (content.startsWith(target))
			return content.substring(target.length());
		// Searching for the leading comma as well keeps "b" from matching inside a longer tag such
		// as "ab,".
		int idx = content.indexOf("," + target);
		if (idx < 0)
			return content;
		return content.substring(0, idx + 1) + content.substring(idx + 1 + target.length());
	}

	/**
	 * Holds the stored list read at the start of the most recent add.
	 */
	String previousTagcontent=null;
	@Override
	protected void onResume()
	{
		super.onResume();

		String tagcontents = marklistprefer.getPerferences().get("tagcontent");// 获取传过来的参数
		if (tagcontents == null || "".equals(tagcontents.trim()))// 为空则跳过
		{
		} else
		{
			// String.split drops trailing empty strings, so "a,b," gives two entries and only
			// mark1 and mark2 are filled.
			String[] tagcontent = tagcontents.split(",");
			// Entries after the third have no view and pass through the switch without effect.
			for (int i = 0; i < tagcontent.length; i++)
			{
				if (tagcontent[i] != null)
					switch (i)
					{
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
	}

	public void getHttpUrl(String keyword)
	{
		// The account, password and keyword go into the query string as they are; the text watcher
		// has already limited the keyword to letters, digits and CJK characters.
		String url =HtmlConfig.LOCALHOST_CLIENT_API+"/clientApisaveKeyWords?Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass()+"&keyword="+keyword;
		// The request is sent to the signed form of the URL.
		String urls = Utils.getSignedUrl(url);
		// the full url carries the password, so only the endpoint is logged
		Log.v("url+++++++++++++++++", HtmlConfig.LOCALHOST_CLIENT_API+"/clientApisaveKeyWords");
		// The request starts before its callback is registered below; the result is handled
		// through the interface set by setmHttpConnectInterface.
		mHttpConnectUtil.asyncConnect(urls, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface()
		{
			@Override
			public void execute(String result)
			{
				// A null or empty result counts as a network failure.
				if(result!=null&&!"".equals(result))
		  		{
		  			JSONObject jsonObject = new JSONObject();
		  		    JSONObject json= JSON.parseObject(result);
		  			// A "response" of "success" clears the input box for the next keyword; any
		  			// other value shows the server's "msg" text.
		  			if(json.getString("response").equals("success")){

		  				Toast.makeText(RevisePersonTradeMarkActivity.this,"新增关键词成功", Toast.LENGTH_SHORT).show();
		  				keyword_et.setText("");
		  			}else
		  				Toast.makeText(RevisePersonTradeMarkActivity.this,json.getString("msg"), Toast.LENGTH_SHORT).show();
		  		}
		     	else
		      		Toast.makeText(RevisePersonTradeMarkActivity.this,"网络异常", Toast.LENGTH_SHORT).show();
		  	}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);	
	}
	
}
