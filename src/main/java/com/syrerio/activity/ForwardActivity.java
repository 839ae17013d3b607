/*
 * Forwards a chat message, passed in as the intent extra "message", to a user found by keyword
 * search. A search tap sends a signed search request, and the returned user list fills
 * ForwardListBaseAdapter. Tapping a row other than the own account opens a non-cancelable confirm
 * dialog that previews the text, and confirming sends it through the XXService taken from
 * BottomMainActivity if that service is authenticated. The list is disabled from the tap until the
 * dialog closes, and a touch outside a focused EditText hides the keyboard.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.adapter.ForwardListBaseAdapter;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.MyShuanchuDialog;
import com.syrerio.entity.Msg;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.JsonXiangLinMsg;
import com.syrerio.jsonmessge.ListXiangLinMessage;
import com.syrerio.service.XXService;
import com.syrerio.util.T;
import com.syrerio.util.TimeUtil;
import com.syrerio.util.Utils;
import com.syrerio.util.XMPPHelper;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.Date;

public class ForwardActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView forwardListorder_lv;
	private EditText forwardseach_et;
	private TextView forwardfanhui_iv;
	private ForwardListBaseAdapter adapter;
	private String myName;
	private ImageView clearBtn, search_search;
	/**
	 * Static, so the last searched term is shared by every instance and can be read from other
	 * classes.
	 */
	public static String keyword;
	// 接口参数Html_Acc, Html_Pass, geolng, geolat
	private static String Html_Acc, Html_Pass, geolng, geolat;
	private HtmlParamsUtil hpu;
	private HttpConnectUtil mHttpConnectUtil;
	private XXService service;
	private MyShuanchuDialog txtDialog;
	private String txt, linlinacc, nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forwardlayout);
		forwardfanhui_iv = (TextView) findViewById(R.id.forwardfanhui_iv);
		forwardListorder_lv = (ListView) findViewById(R.id.forwardListorder_lv);
		forwardseach_et = (EditText) findViewById(R.id.forwardseach_et);
		clearBtn = (ImageView) findViewById(R.id.forwardseach_clear);
		search_search = (ImageView) findViewById(R.id.forwardseach_search);

		forwardfanhui_iv.setOnClickListener(this);
		forwardListorder_lv.setOnItemClickListener(this);
		adapter = new ForwardListBaseAdapter(this);
		forwardListorder_lv.setAdapter(adapter);

		// The static account, password and coordinates are reloaded on each onCreate and go into
		// every search URL.
		hpu = new HtmlParamsUtil(this);
		Html_Acc = hpu.getHtml_Acc();
		Html_Pass = hpu.getHtml_Pass();
		geolng = hpu.getGeolng();
		geolat = hpu.getGeolat();
		myName = hpu.getAccName();
		service = BottomMainActivity.getService2();
		txt = getIntent().getStringExtra("message");
		forwardseach_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the cursor at the end after every change.
				forwardseach_et.setSelection(s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any change shows the clear button, including one that empties the field by
				// typing.
				clearBtn.setVisibility(View.VISIBLE);
			}
		});

		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText fires afterTextChanged, which shows the button again, so the button has
				// to be hidden after this call and not before.
				forwardseach_et.setText("");
				clearBtn.setVisibility(View.GONE);
			}
		});
		search_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput(v.getWindowToken());
				// Blank or whitespace-only input sends no request; the keyword is trimmed before
				// use.
				if (forwardseach_et.getText() != null
						&& !"".equals(forwardseach_et.getText().toString()
								.trim())) {
					keyword = forwardseach_et.getText().toString().trim();
					getHttpUrl(keyword);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forwardfanhui_iv:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 按关键字搜索用户
	 */
	public void getHttpUrl(String keyword) {
		// Each search gets its own HttpConnectUtil and callback.
		mHttpConnectUtil = new HttpConnectUtil();
		// Only the keyword is URL-encoded; the coordinates are sent as loca_x (longitude) and
		// loca_y (latitude).
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApisearchUserListForAdd?Html_Acc=" + Html_Acc
				+ "&Html_Pass=" + Html_Pass + "&loca_x=" + geolng + "&loca_y="
				+ geolat + "&keyword=" + Uri.encode(keyword);
		url = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// A null or empty reply is ignored without a message. An error reply shows the
				// server's msg, and a success without a user list shows the no-match toast.
				if (result != null && !"".equals(result)) {
					JsonXiangLinMsg mJson = JSON.parseObject(result,
							JsonXiangLinMsg.class);
					if ("error".equals(mJson.getResponse())) {
						T.showShort(ForwardActivity.this,
								mJson.getMsg());
					} else {
						if (mJson.getUserList() != null) {
							adapter.setData(mJson.getUserList());
						} else {
							Tshow();
						}
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	public void Tshow() {
		T.showShort(this, "抱歉，没有相关用户");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Disabling the list blocks further taps until the dialog closes, or until the tapped row
		// turns out to be the own account.
		forwardListorder_lv.setEnabled(false);
		ListXiangLinMessage msg = (ListXiangLinMessage) adapter
				.getItem(position);
		linlinacc = msg.getLinlinaccount();
		nickname = msg.getNikename();
		if (linlinacc.equals(Html_Acc)) {
			forwardListorder_lv.setEnabled(true);
		} else {
			txtDialog = new MyShuanchuDialog(this,
					new MyShuanchuDialog.MyShuanchuDialogListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.myconfirmBtnlj111:
								// The recipient address is the account plus the host name from
								// HttpUrl; chatMsg is serialized to JSON and sent along with the
								// plain text and the nickname.
								Msg chatMsg = new Msg(linlinacc
										+ HttpUrl.getHOSTNAME(), txt,
										TimeUtil.getTime(new Date().getTime()),
										Msg.FROM_TYPE[0], myName);
								// Without an authenticated service nothing is sent; both branches
								// dismiss the dialog and re-enable the list.
								if (!service.isAuthenticated()) {
									T
											.showShort(ForwardActivity.this,
													"转发失败");
									txtDialog.dismiss();
									forwardListorder_lv.setEnabled(true);
								} else {
									service.sendMessage(linlinacc
											+ HttpUrl.getHOSTNAME(), txt,
											nickname,
											"text",
											Msg.toJson(chatMsg));
									T
											.showShort(ForwardActivity.this,
													"转发完成");
									txtDialog.dismiss();
									forwardListorder_lv.setEnabled(true);
								}
								break;
							case R.id.myexitBtnlj111:
								txtDialog.dismiss();
								forwardListorder_lv.setEnabled(true);
								break;
							}
						}
					});
			txtDialog.show();
			TextView mysendmsgtophone111 = (TextView) txtDialog
					.findViewById(R.id.mysendmsgtophone111);
			TextView mysendmsgtophone1112 = (TextView) txtDialog
					.findViewById(R.id.mysendmsgtophone1112);
			mysendmsgtophone1112.setVisibility(View.VISIBLE);
			mysendmsgtophone111.setText("转发到 " + nickname);
			mysendmsgtophone1112.setText(XMPPHelper
					.convertNormalStringToSpannableString(this, txt, true));
			// Non-cancelable, so only the two buttons close it, and both of them re-enable the
			// list.
			txtDialog.setCancelable(false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// The check runs on ACTION_DOWN only, and the event is passed on in every case.
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its bounds
	 * in window coordinates. For a field at (20, 100) sized 300x50, a touch at (50, 120) keeps the
	 * keyboard and a touch at (50, 200) hides it. A touch exactly on an edge counts as outside.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		boolean flag = false;
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top
					+ v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	private void hideSoftInput(IBinder token) {
		// A null token is ignored.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
