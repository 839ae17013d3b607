/*
 * Builds a payment-method screen in code, with no layout file: a title-bar page, a label with the
 * amount from the launching intent, two radio buttons and a confirm button. Tapping confirm runs
 * pay() unless ExecuteOne.isFastClick() returns true. pay() reads the checked channel and builds a
 * recharge path from HtmlParamsUtil's account fields and the amount. It signs the path with
 * Utils.getSignedUrl and opens AlipayActivity with the result as the "url" extra. The amount
 * string is used as given, both in the label and in the path.
 */
package com.syrerio.pingxx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrerio.ui.view.TitleBarPage;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * 预存服务费：选择支付方式后，在 AlipayActivity 里打开服务器的充值支付页面。<br/>
 * extra "amount"：充值金额（字符串，元）。
 */
public class PaymentMethodActivity extends Activity {

	/**
	 * These are fixed view ids for the two radio buttons. pay() maps the checked id back to a
	 * channel name, so the two must stay distinct.
	 */
	private static final int ID_ALIPAY = 1;
	private static final int ID_WX = 2;

	private String amount;
	private RadioGroup channelGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		amount = getIntent().getStringExtra("amount");
		setContentView(buildContentView());
	}

	private View buildContentView() {
		float density = getResources().getDisplayMetrics().density;
		// 14 dp in pixels, used for every padding and margin on the page. At density 3.0 it is 42
		// px, which gives 21 px above and below inside the radio group and 84 px above the pay
		// button.
		int pad = (int) (14 * density);

		LinearLayout root = new TitleBarPage(this, "返回", "选择支付方式", null);

		TextView amountTv = new TextView(this);
		amountTv.setText("支付金额：¥" + amount);
		amountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		amountTv.setTextColor(Color.BLACK);
		amountTv.setBackgroundColor(Color.WHITE);
		amountTv.setPadding(pad, pad, pad, pad);
		LinearLayout.LayoutParams amountLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		amountLp.topMargin = pad;
		root.addView(amountTv, amountLp);

		channelGroup = new RadioGroup(this);
		channelGroup.setOrientation(RadioGroup.VERTICAL);
		channelGroup.setBackgroundColor(Color.WHITE);
		channelGroup.setPadding(pad, pad / 2, pad, pad / 2);
		RadioButton alipay = new RadioButton(this);
		alipay.setId(ID_ALIPAY);
		alipay.setText("支付宝支付");
		alipay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		channelGroup.addView(alipay);
		RadioButton wx = new RadioButton(this);
		wx.setId(ID_WX);
		wx.setText("微信支付");
		wx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		channelGroup.addView(wx);
		// Alipay is checked from the start, so a channel is already selected by the time pay() can
		// run.
		channelGroup.check(ID_ALIPAY);
		LinearLayout.LayoutParams groupLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		groupLp.topMargin = pad;
		root.addView(channelGroup, groupLp);

		Button pay = new Button(this);
		pay.setText("确认支付");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ExecuteOne.isFastClick()) {
					pay();
				}
			}
		});
		LinearLayout.LayoutParams payLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		payLp.setMargins(pad, pad * 2, pad, pad);
		root.addView(pay, payLp);
		return root;
	}

	/**
	 * 打开服务器的预存服务费充值支付页
	 */
	private void pay() {
		// Any id other than ID_WX, including -1 when nothing is checked, yields "alipay".
		String channel = channelGroup.getCheckedRadioButtonId() == ID_WX ? "wx" : "alipay";
		HtmlParamsUtil hpu = new HtmlParamsUtil(this);
		// For example, amount "50" with WeChat checked ends the query with
		// "&type=2&amount=50&channel=wx". AlipayActivity receives the value returned by
		// Utils.getSignedUrl, not this raw path.
		String url = "/htmlWalletrecharge?Html_Acc=" + hpu.getHtml_Acc()
				+ "&Html_Pass=" + hpu.getHtml_Pass()
				+ "&user_id=" + hpu.getUserId()
				+ "&type=2"
				+ "&amount=" + amount
				+ "&channel=" + channel;
		Intent intent = new Intent(this, AlipayActivity.class);
		intent.putExtra("url", Utils.getSignedUrl(url));
		startActivity(intent);
	}
}
