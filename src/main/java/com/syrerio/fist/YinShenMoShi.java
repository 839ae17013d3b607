/*
 * Lets the user pick one of three values for the stored isInvisible setting ("0", "1" or "2") and
 * sends the choice to the server. onCreate reads the saved value from YinshenSharedPreferences,
 * marks the matching image as checked and disabled, and builds one signed request URL. A tap on
 * another image redraws all three images at once, sets isInvisible and posts it through
 * SendHttpUrl. The reply callback then saves the value on success, or calls restoreSavedMode to
 * redraw from the stored value. The click handler and the callback share the field isInvisible, so
 * the value saved is whatever that field holds when the reply arrives.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.HashMap;
import java.util.Map;

public class YinShenMoShi extends Activity implements View.OnClickListener {

	/**
	 * The three images map in order to modes "0", "1" and "2". The checked one is also disabled,
	 * so tapping the current mode again sends no request.
	 */
	private ImageView mYsms_iv1, mYsms_iv2, mYsms_iv3,mYinsms_fanhui;
	private RelativeLayout mRLYsms_all, mRLYsms_mosren, mRLYsms_off;
	private YinshenSharedPreferences mYinshenSharedPreferences;
	Map<String, String> params;
	private HttpConnectUtil mHttpConnectUtil;
	HashMap<String, String> jsonmap;
	/**
	 * Both objects are reused across clicks, and each click overwrites the single "isInvisible"
	 * key and the "jsonData" entry, so only the latest choice is posted.
	 */
	JSONObject savejson;
	private HtmlParamsUtil htmlutil;
	/**
	 * isInvisible is the mode on screen, which can differ from the stored one while a request is
	 * pending. url is built once in onCreate and reused for every click.
	 */
	private String url, isInvisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because the framework rejects
		// window features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yinshenmoshi_layout);
		Utils.setStatusBar(this);
		// The title bar view is shown only above API level 18 (JELLY_BEAN_MR2) and hidden
		// otherwise.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mYsms_iv1=(ImageView)findViewById(R.id.Ysms_iv1);
		mYsms_iv2=(ImageView)findViewById(R.id.Ysms_iv2);
		mYsms_iv3=(ImageView)findViewById(R.id.Ysms_iv3);
		mYinsms_fanhui=(ImageView)this.findViewById(R.id.Yinsms_fanhui);
		mRLYsms_all=(RelativeLayout)findViewById(R.id.Ysms_all);
		mRLYsms_mosren=(RelativeLayout)findViewById(R.id.Ysms_mosren);
		mRLYsms_off=(RelativeLayout)findViewById(R.id.Ysms_off);
		mHttpConnectUtil = new HttpConnectUtil();
		htmlutil = new HtmlParamsUtil(this);
		jsonmap = new HashMap<String, String>();
		savejson = new JSONObject();
		mYinshenSharedPreferences=new YinshenSharedPreferences(this);
		params=mYinshenSharedPreferences.getPerferences();
		// If nothing has been saved this is the empty string, which the final else below treats as
		// mode "0".
		isInvisible=params.get("isInvisible");
		// User id and credentials go in the query string, and Utils.getSignedUrl signs the
		// complete URL once here.
		StringBuilder b = new StringBuilder(HtmlConfig.LOCALHOST_CLIENT_API);
		b.append("/clientApiupdateUserInvisible?")
				.append("userId=").append(htmlutil.getUserId())
				.append("&Html_Acc=").append(htmlutil.getHtml_Acc())
				.append("&Html_Pass=").append(htmlutil.getHtml_Pass());
		url = Utils.getSignedUrl(b.toString());
		mYsms_iv1.setOnClickListener(this);
		mYsms_iv2.setOnClickListener(this);
		mYsms_iv3.setOnClickListener(this);
		mYinsms_fanhui.setOnClickListener(this);
		mRLYsms_all.setOnClickListener(this);
		mRLYsms_mosren.setOnClickListener(this);
		mRLYsms_off.setOnClickListener(this);
		
		// For example, a stored "1" takes the second branch: the second image is checked and
		// disabled and the other two are unchecked.
		if("2".equals(isInvisible)){
			mYsms_iv3.setEnabled(false);
			mYsms_iv3.setImageResource(R.drawable.checkedy);
			mYsms_iv2.setImageResource(R.drawable.checkedn);
			mYsms_iv1.setImageResource(R.drawable.checkedn);
		}else if("1".equals(isInvisible)){
			mYsms_iv2.setEnabled(false);
			mYsms_iv2.setImageResource(R.drawable.checkedy);
			mYsms_iv1.setImageResource(R.drawable.checkedn);
			mYsms_iv3.setImageResource(R.drawable.checkedn);
		}else{
			mYsms_iv1.setEnabled(false);
			mYsms_iv1.setImageResource(R.drawable.checkedy);
			mYsms_iv2.setImageResource(R.drawable.checkedn);
			mYsms_iv3.setImageResource(R.drawable.checkedn);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Yinsms_fanhui:
			finish();
			break;
		case R.id.Ysms_iv1:
			mYsms_iv1.setEnabled(false);
			mYsms_iv2.setEnabled(true);
			mYsms_iv3.setEnabled(true);
			mYsms_iv1.setImageResource(R.drawable.checkedy);
			mYsms_iv2.setImageResource(R.drawable.checkedn);
			mYsms_iv3.setImageResource(R.drawable.checkedn);
			// The mode is set before sending, because the reply callback saves whatever
			// isInvisible holds when the reply arrives.
			isInvisible="0";
			savejson.put("isInvisible", isInvisible);
			jsonmap.put("jsonData", savejson.toJSONString());
			SendHttpUrl(url, jsonmap);
			break;
		case R.id.Ysms_iv2:
			mYsms_iv1.setEnabled(true);
			mYsms_iv2.setEnabled(false);
			mYsms_iv3.setEnabled(true);
			mYsms_iv2.setImageResource(R.drawable.checkedy);
			mYsms_iv1.setImageResource(R.drawable.checkedn);
			mYsms_iv3.setImageResource(R.drawable.checkedn);
			isInvisible="1";
			savejson.put("isInvisible", isInvisible);
			jsonmap.put("jsonData", savejson.toJSONString());
			SendHttpUrl(url, jsonmap);
			break;
		case R.id.Ysms_iv3:
			mYsms_iv1.setEnabled(true);
			mYsms_iv2.setEnabled(true);
			mYsms_iv3.setEnabled(false);
			mYsms_iv3.setImageResource(R.drawable.checkedy);
			mYsms_iv2.setImageResource(R.drawable.checkedn);
			mYsms_iv1.setImageResource(R.drawable.checkedn);
			isInvisible="2";
			savejson.put("isInvisible", isInvisible);
			jsonmap.put("jsonData", savejson.toJSONString());
			SendHttpUrl(url, jsonmap);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts an asynchronous POST of map to url, then installs the callback that reads the JSON
	 * reply. A "success" response persists isInvisible. Any other response shows the server's msg,
	 * and a null or empty result shows a network toast; both of those cases restore the saved mode
	 * first.
	 */
	public void SendHttpUrl(String url, HashMap<String, String> map) {

		mHttpConnectUtil.asyncConnectJson(url, HttpConnectUtil.HttpMethod.POST, map);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {
				String response;
				if (result != null && !"".equals(result)) {
					JSONObject json = new JSONObject();
					// parseObject returns a new object, so the empty JSONObject created on the
					// line above is simply replaced.
					json = JSON.parseObject(result);
					response = json.getString("response");
					if ("success".equals(response)) {
						mYinshenSharedPreferences.saveMarktxt("isInvisible", isInvisible);
						Toast.makeText(YinShenMoShi.this, "设置成功",
								Toast.LENGTH_SHORT).show();
					}else{
						restoreSavedMode();
						Toast.makeText(YinShenMoShi.this, json.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				}else{
					restoreSavedMode();
					Toast.makeText(YinShenMoShi.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}	
				
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	/**
	 * Rereads the stored value and redraws all three images from it. Any value other than "1" or
	 * "2", including the empty string, counts as mode zero. For example, a stored "" gives zero =
	 * true, so the first image is checked and disabled and the other two are enabled and
	 * unchecked.
	 */
	private void restoreSavedMode() {
		isInvisible = mYinshenSharedPreferences.getPerferences().get("isInvisible");
		boolean two = "2".equals(isInvisible), one = "1".equals(isInvisible), zero = !one && !two;
		mYsms_iv1.setEnabled(!zero);
		mYsms_iv2.setEnabled(!one);
		mYsms_iv3.setEnabled(!two);
		mYsms_iv1.setImageResource(zero ? R.drawable.checkedy : R.drawable.checkedn);
		mYsms_iv2.setImageResource(one ? R.drawable.checkedy : R.drawable.checkedn);
		mYsms_iv3.setImageResource(two ? R.drawable.checkedy : R.drawable.checkedn);
	}
}
