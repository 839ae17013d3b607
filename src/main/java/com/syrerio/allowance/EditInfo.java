/*
 * Builds a form in code with a back link, name and ID-card fields, and a submit button. It checks
 * the input locally before sending it as a signed GET request. The rap_id from the starting intent
 * goes into the request. On a "success" reply it closes the agreement page if one is open, opens
 * the result page, and finishes itself; otherwise it shows the server's msg. The submit button
 * stays disabled while a request is in flight.
 */
package com.syrerio.allowance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 补贴认领：同意协议后填写申请人姓名、身份证号并提交，成功后进入申请结果页
 */
public class EditInfo extends Activity implements View.OnClickListener {
	private TextView editInfo_back;
	private EditText editInfo_name;
	private EditText editInfo_idcard;
	private Button editInfo_submit;
	/**
	 * Taken from the intent extra "rap_id"; it is 0 when the starter did not supply it, and 0 is
	 * still sent.
	 */
	private int rap_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The view fields are assigned inside createContentView, so this call must come before the
		// listener setup below, or those fields are still null.
		setContentView(createContentView());
		rap_id = getIntent().getIntExtra("rap_id", 0);
		editInfo_back.setOnClickListener(this);
		editInfo_submit.setOnClickListener(this);
	}

	private View createContentView() {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		editInfo_back = new TextView(this);
		editInfo_back.setText("返回");
		editInfo_back.setPadding(0, 0, padding, 0);
		titleBar.addView(editInfo_back);
		TextView title = new TextView(this);
		title.setText("填写申请信息");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleBar.addView(title);
		layout.addView(titleBar);

		editInfo_name = new EditText(this);
		editInfo_name.setHint("请输入申请人姓名");
		editInfo_name.setSingleLine(true);
		layout.addView(editInfo_name);

		editInfo_idcard = new EditText(this);
		editInfo_idcard.setHint("请输入身份证号");
		editInfo_idcard.setSingleLine(true);
		layout.addView(editInfo_idcard);

		editInfo_submit = new Button(this);
		editInfo_submit.setText("提交");
		layout.addView(editInfo_submit);
		return layout;
	}

	@Override
	public void onClick(View v) {
		if (v == editInfo_back) {
			finish();
		} else if (v == editInfo_submit) {
			// The name is only trimmed at the ends, while every space is removed from the ID
			// number, so "1101 0519..." typed with spaces is validated and sent without them.
			String name = editInfo_name.getText().toString().trim();
			String idcard = editInfo_idcard.getText().toString().replace(" ", "");
			// The checks run in order and only the first failure is shown, so an empty name hides
			// any ID-card error.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, "请输入申请人姓名", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(idcard)) {
				Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
			} else if (!Utils.IDCardValidate(idcard)) {
				Toast.makeText(this, "请输入正确身份证号", Toast.LENGTH_SHORT).show();
			} else {
				submit(name, idcard);
			}
		}
	}

	/**
	 * 提交补贴申请
	 */
	private void submit(String name, String idcard) {
		// Prevents a second tap from sending a duplicate request; both callbacks re-enable the
		// button.
		editInfo_submit.setEnabled(false);
		HtmlParamsUtil hpu = new HtmlParamsUtil(this);
		String encodedName;
		try {
			// The name can contain Chinese characters, so it is percent-encoded as UTF-8 before
			// going into the query string. The ID number is appended as is.
			encodedName = URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime must support UTF-8, so this branch does not occur in practice;
			// rethrowing avoids a checked exception leaking out of the method.
			throw new IllegalStateException(e);
		}
		String baseUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiSaveRebateApplyInfo?Html_Acc=" + hpu.getHtml_Acc()
				+ "&Html_Pass=" + hpu.getHtml_Pass() + "&user_id=" + hpu.getUserId() + "&rap_id=" + rap_id
				+ "&name=" + encodedName + "&idcard=" + idcard;
		// The signature is computed over the full query built above, so every parameter must be
		// added before this call.
		String url = Utils.getSignedUrl(baseUrl);
		HttpUtils mUtils = new HttpUtils();
		// An expiry of 0 keeps xUtils from answering this GET from its response cache, so a
		// repeated submit always reaches the server.
		mUtils.configCurrentHttpCacheExpiry(0L);
		mUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				editInfo_submit.setEnabled(true);
				Toast.makeText(EditInfo.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				editInfo_submit.setEnabled(true);
				// Assumes a JSON object body; a non-JSON reply makes parseObject throw here.
				JSONObject mObject = JSON.parseObject(resultInfo.result);
				if ("success".equals(mObject.getString("response"))) {
					Toast.makeText(EditInfo.this, "申请已提交", Toast.LENGTH_SHORT).show();
					// Closes the agreement page that led here, so going back from the result page
					// does not return to it.
					if (AllowanceAgreement.intance != null) {
						AllowanceAgreement.intance.finish();
					}
					startActivity(new Intent(EditInfo.this, AllowanceResult.class));
					finish();
				} else {
					Toast.makeText(EditInfo.this, mObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
