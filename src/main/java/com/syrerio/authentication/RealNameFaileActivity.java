/*
 * Shows the screen after a failed real-name check and sends the user to another way of verifying.
 * onCreate reads the caller's extras, sets up the title bar and a non-cancelable progress dialog,
 * and binds the views. getStatusA then fetches the remaining attempt count and the server's phone
 * number into the shared fields counts and phonename. The click handler opens the two retry paths
 * only after a positive count has arrived, while the manual path is always open; each path
 * forwards the extras, tags from2 with this screen and finishes it.
 */
package com.syrerio.authentication;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.RealNameDialog;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class RealNameFaileActivity extends Activity implements View.OnClickListener {
	private Button back;
	private Button btnBankRel;
	private TextView phoneReal;// 手机实名认证
	private String from;
	private String phonenumber;
	private String status;
	private String switchStatus;
	/**
	 * 2000 marks a count not yet received; the click handler treats it like zero, so retries stay
	 * blocked until getStatusA succeeds.
	 */
	private int counts = 2000;// 认证次数
	private MyProgressDialog mDialog;
	private HtmlParamsUtil hpu;
	private TextView textView;
	/**
	 * Phone number from the status request; null until it arrives, and the retry intents pass it
	 * as is.
	 */
	private String phonename;// 手机号
	private TextView textView2;
	private TextView peopleReal;// 人工实名认证

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name_faile);
		getphoneNumber();
		setTitleBar();
		initDialog();
		initViews();
	}

	/**
	 * Reads the four string extras; initViews compares switchstatus right away.
	 */
	private void getphoneNumber() {
		phonenumber = getIntent().getStringExtra("phonenumber");
		from = getIntent().getStringExtra("from");
		status = getIntent().getStringExtra("status");
		switchStatus = getIntent().getStringExtra("switchstatus");
	}

	private void initDialog() {
		mDialog = new MyProgressDialog(RealNameFaileActivity.this);
		mDialog.setCancelable(false);
		hpu = new HtmlParamsUtil(RealNameFaileActivity.this);
	}

	private void initViews() {
		back = (Button) findViewById(R.id.button_back);
		btnBankRel = (Button) findViewById(R.id.goto_real_name);

		phoneReal = (TextView) findViewById(R.id.phone_real_name);
		peopleReal = (TextView) findViewById(R.id.people_ss_real_name);
		textView = (TextView) findViewById(R.id.text_1);
		textView2 = (TextView) findViewById(R.id.text_2);

		back.setOnClickListener(this);
		btnBankRel.setOnClickListener(this);
		phoneReal.setOnClickListener(this); // 手机实名认证
		peopleReal.setOnClickListener(this);// 人工实名认证

		// The switch code decides which retry paths show: 4 hides both the phone link and the
		// input-page button, 5 hides only the phone link, 6 hides only the button, and any other
		// value shows both; the manual link is not touched here.
		if (switchStatus.equals("4")) {
			phoneReal.setVisibility(View.GONE);
			btnBankRel.setVisibility(View.GONE);
		} else if (switchStatus.equals("5")) {
			phoneReal.setVisibility(View.GONE);
		} else if (switchStatus.equals("6")) {
			btnBankRel.setVisibility(View.GONE);
		} else {
			phoneReal.setVisibility(View.VISIBLE);
			btnBankRel.setVisibility(View.VISIBLE);
		}
		setTxtUnderLine(phoneReal);
		// Runs after the views are bound because its callback writes into textView, textView2 and
		// btnBankRel.
		getStatusA();

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		// 返回按钮
		case R.id.button_back:
			finish();
			break;
		case R.id.people_ss_real_name:
			Intent intent3 = new Intent(RealNameFaileActivity.this,
					PeopleApplyActivity.class);
			intent3.putExtra("switchstatus", switchStatus);
			intent3.putExtra("from", from);
			intent3.putExtra("from2", "RealNameFaileActivity");
			intent3.putExtra("status", status);
			// Prefers the server's number and falls back to the extra, so this path works before
			// the status request answers.
			intent3.putExtra("phonenumber", phonename != null ? phonename : phonenumber);
			startActivity(intent3);
			finish();
			break;
		// 跳转认证
		case R.id.goto_real_name:
			// Opens the input page only for a known, positive count: with counts 3 it proceeds,
			// while 0 or the initial 2000 (request failed or still running) shows the limit dialog
			// instead.
			if (counts != 2000 && counts > 0) {
				intent = new Intent(RealNameFaileActivity.this,
						NewRealNameInputActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber", phonename);
				intent.putExtra("from", from);
				intent.putExtra("from2", "RealNameFaileActivity");
				intent.putExtra("status", status);
				startActivity(intent);
				finish();
			} else {
				showDialog("温馨提示", "您实名认证次数超过限制,请选择身份证认证");
			}

			break;
		// 手机实名认证
		case R.id.phone_real_name:
			if (counts != 2000 && counts > 0) {
				intent = new Intent(RealNameFaileActivity.this,
						RealnameoneActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("from", from);
				intent.putExtra("from2", "RealNameFaileActivity");
				intent.putExtra("status", status);
				intent.putExtra("phonenumber", phonename);
				startActivity(intent);
				finish();
			} else {
				showDialog("温馨提示", "您实名认证次数超过限制,请选择身份证认证");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 获取认证状态及剩余认证次数
	 */
	private void getStatusA() {
		// The dialog is not cancelable, so it blocks the screen until one of the callbacks below
		// dismisses it.
		mDialog.show();

		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiGetUserAuthenStatus_new?user_id="
				+ hpu.getUserId() + "&Html_Acc=" + hpu.getHtml_Acc()
				+ "&Html_Pass=" + hpu.getHtml_Pass();
		url = Utils.getSignedUrl(url);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(RealNameFaileActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog.dismiss();
				JSONObject jsonObject1 = JSON.parseObject(responseInfo.result);
				Log.e("查看是否是实名认证", String.valueOf(jsonObject1 != null ? jsonObject1.getString("response") : null));
				if (jsonObject1 != null) {
					String response = jsonObject1.getString("response");
					if (response.equals("success")) {

						// Fields change only when response is success; otherwise counts keeps 2000
						// and retries stay blocked.
						counts = jsonObject1.getIntValue("count");
						phonename = jsonObject1.getString("phonenum");

						// With counts 3 both texts show 3 remaining attempts; at 0 or below only
						// the button is greyed, and a click on it still shows the limit dialog.
						if (counts > 0) {
							textView.setText("您输入的信息与真实信息不匹配,请核实信息的正确性,剩余认证次数"
									+ counts + "次");
							textView2.setText("剩余认证次数" + counts
									+ "次,7天后重新刷新认证次数");
						} else {
							btnBankRel.setBackground(getResources().getDrawable(
									R.drawable.btn_grey_real));
						}
					}

				}
			}
		});

	}

	/**
	 * 展示弹出框
	 * 
	 * @param title
	 *            弹出框标题
	 * @param messege
	 *            弹出框信息
	 */
	private void showDialog(String title, String messege) {
		RealNameDialog.Builder builder = new RealNameDialog.Builder(
				RealNameFaileActivity.this);
		builder.setMessage(messege);
		builder.setTitle(title);
		builder.setNegativeButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void setTitleBar() {
		Utils.setStatusBar(this);
		// JELLY_BEAN_MR2 is API 18, so the title bar shows from API 19 up and is hidden below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);

		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
	}

	/**
	 * 设置textview下划线
	 * 
	 * @param textView
	 */
	private void setTxtUnderLine(TextView textView) {
		// setFlags replaces all paint flags with the underline flag, so anti-aliasing must be set
		// again afterwards.
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textView.getPaint().setAntiAlias(true);// 抗锯齿
	}

}
