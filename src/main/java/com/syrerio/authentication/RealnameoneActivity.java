/*
 * Collects a person's name and ID number, checks them locally, submits them to the client API and
 * moves to a result screen. onCreate reads the intent extras first, because they are both shown
 * and forwarded later. The "from" extra picks the success route, "from2" picks where Back leads,
 * and "phonenumber", "status" and "switchstatus" are passed on to the next screen. A submit tap
 * runs checkoutInput, then submitInformation, then the HTTP callback, which either finishes this
 * screen or opens the failure dialog. A receiver registered in onStart lets any broadcast of
 * "finishallrealnameactivity" close this screen.
 */
package com.syrerio.authentication;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.syrerio.entity.CheckEntity;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class RealnameoneActivity extends Activity implements View.OnClickListener {

	private LinearLayout root;
	private TextView phoneNumTx; // 绑定的手机号码
	private EditText realname_et; // 姓名输入框
	private EditText realcard_et; // 身份证号输入框

	private String realname, IDcard;
	private String phonenumber;
	private Button realname_fanhui, realnext_btn; // 返回按钮，实名认证按钮

	/**
	 * Holds the most recently parsed server response; it is written only in the success callback.
	 */
	private JSONObject jsonObject;
	private String from;
	private String status, from2;

	/**
	 * Stays null until the first onStart; once set, later onStart calls skip registering again.
	 */
	private RunUpdateReceiver cmdReceiver;
	private HtmlParamsUtil hpu;
	private String switchStatus;

	private CheckEntity checkEntity = null;
	private final int charMaxNum = 0;
	/**
	 * Shared by both text watchers and holds whichever field's text was captured by the latest
	 * beforeTextChanged call.
	 */
	private CharSequence temp;
	private ImageView delectName;
	private ImageView delectCard;
	private MyProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realnameone_layout);

		// Must run before initViews, which displays phonenumber.
		getphoneNumber();// 获取前一个Activity传过来的手机号码
		setTitleBar();
		initDialog();
		initViews();// 初始化
	}

	private void setTitleBar() {
		Utils.setStatusBar(this);// 设置状态栏的颜色
		// JELLY_BEAN_MR2 is API 18, so the custom title bar shows only on API 19 and above.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
	}

	private void getphoneNumber() {
		phonenumber = getIntent().getStringExtra("phonenumber");
		from = getIntent().getStringExtra("from");
		from2 = getIntent().getStringExtra("from2");
		status = getIntent().getStringExtra("status");
		switchStatus = getIntent().getStringExtra("switchstatus");
	}

	private void initDialog() {
		mDialog = new MyProgressDialog(this);
		mDialog.setCancelable(false);// 不可手动取消
	}

	private void initViews() {
		hpu = new HtmlParamsUtil(this);
		root = (LinearLayout) this.findViewById(R.id.activity_realname_person);
		phoneNumTx = (TextView) findViewById(R.id.text_bang_phone);
		realname_et = (EditText) findViewById(R.id.et_name);
		realcard_et = (EditText) findViewById(R.id.phone_number_et);
		realname_fanhui = (Button) findViewById(R.id.button_back);
		realnext_btn = (Button) findViewById(R.id.submit_real_name);
		delectName = (ImageView) findViewById(R.id.xiaoshi);
		delectCard = (ImageView) findViewById(R.id.xiaoshi2);
		realname_fanhui.setOnClickListener(this);
		realnext_btn.setOnClickListener(this);

		delectName.setOnClickListener(this);
		delectCard.setOnClickListener(this);

		// Both clear icons start hidden; the watchers attached next show them once typing happens.
		delectCard.setVisibility(View.GONE);
		delectName.setVisibility(View.GONE);
		listtenEt1(realname_et, delectName);
		listtenEt1(realcard_et, delectCard);

		if (Utils.stringIsNull(phonenumber)) {
			phoneNumTx.setText(phonenumber);
		}

		// Passes the submit button as the view that must stay visible when the keyboard opens.
		controlKeyboardLayout(root, realnext_btn);// 当键盘弹出时上移布局
	}

	// 检查输入框输入的内容，若正确则继续提交数据
	private void checkoutInput() {
		// Every space is removed, not just the ends, so "a b" is submitted as "ab".
		realname = realname_et.getText().toString().replace(" ", "");
		IDcard = realcard_et.getText().toString().replace(" ", "");
		// The checks run in order: the name, then whether an ID is present, then its format via
		// Utils.IDCardValidate; the first one that fails shows its toast and nothing is sent.
		if (Utils.stringIsNull(realname)) {
			if (Utils.stringIsNull(IDcard)) {
				if (Utils.IDCardValidate(IDcard)) {
					// An uppercase X in the ID is sent as lowercase x; both branches go on to
					// submit.
					if (IDcard.contains("X")) {
						IDcard = IDcard.replace("X", "x");
						submitInformation();
					} else {
						submitInformation();
					}
				} else {
					T.show(this, "请输入正确身份证号", Toast.LENGTH_SHORT);
				}
			} else {
				T.show(this, "请输入身份证号", Toast.LENGTH_SHORT);
			}
		} else {
			T.show(this, "请输入姓名", Toast.LENGTH_SHORT);
		}
	}

	// 提交个人名，身份证号进行验证,并根据返回值做出处理
	private void submitInformation() {
		// The dialog cannot be cancelled by the user, so each callback below has to dismiss it.
		mDialog.show();// 显示对话框

		String utf8Name = Utils.getUTF8XMLString(realname);
		// The name goes through Utils.getUTF8XMLString first, while the ID and phone are sent as
		// they are.
		checkEntity = new CheckEntity(hpu.getUserId(), utf8Name, IDcard, phonenumber);
		Gson gson = new Gson();
		String json = gson.toJson(checkEntity);

		// The Gson JSON of the entity is passed through Utils.getBase64 and sent as the data query
		// parameter along with the account values from hpu.
		String signStr = Utils.getBase64(json);
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiUserAuthentication_pjuhe?&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass="
				+ hpu.getHtml_Pass() + "&data=" + signStr;
		// The complete URL, including data, is passed to Utils.getSignedUrl before sending.
		url = Utils.getSignedUrl(url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				Toast.makeText(RealnameoneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog.dismiss();
				jsonObject = JSON.parseObject(responseInfo.result);
				// The keys are tested in order success, exception, error; a response with none of
				// them only closes the progress dialog.
				if (jsonObject.containsKey("success")) {
					// When from is "realname", a toast is shown and the screen closes; any other
					// value opens RealnameOkActivity with the name and idCard returned by the
					// server.
					if (from.equals("realname")) {
						Toast.makeText(RealnameoneActivity.this, "实名认证成功!", Toast.LENGTH_LONG).show();// 实名认证成功提示
						RealnameoneActivity.this.finish();
					} else {
						Intent intent = new Intent(RealnameoneActivity.this, RealnameOkActivity.class);
						intent.putExtra("name", jsonObject.getString("name"));
						intent.putExtra("idcard", jsonObject.getString("idCard"));
						RealnameoneActivity.this.startActivity(intent);
						RealnameoneActivity.this.finish();
					}
				} else if (jsonObject.containsKey("exception")) {
					// An exception and an error are handled the same way: the server message
					// appears in the dialog.
					showDialog(jsonObject.getString("exception"));
				} else if (jsonObject.containsKey("error")) {
					showDialog(jsonObject.getString("error"));
				}
			}
		});
	}

	private void showDialog(String messsage) {
		RealNameDialog.Builder builder = new RealNameDialog.Builder(this);
		builder.setMessage(messsage);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The failure screen always gets status "2" here, not the status this screen
				// received.
				Intent intent = new Intent(RealnameoneActivity.this, RealNameFaileActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber", phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", "2");
				startActivity(intent);
				RealnameoneActivity.this.finish();
			}
		});
		builder.create().show();
	}

	// keyboard中的返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held key acts only once. It returns true even when from2
		// matches neither screen, so in that case Back is used up and this screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (Utils.stringIsNull(from2) && from2.equals("NewRealNameActivity")) {
				Intent intent = new Intent(RealnameoneActivity.this, NewRealNameActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber", phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", status);
				startActivity(intent);
				RealnameoneActivity.this.finish();
			} else if (Utils.stringIsNull(from2) && from2.equals("RealNameFaileActivity")) {
				Intent intent = new Intent(RealnameoneActivity.this, RealNameFaileActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber", phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", status);
				startActivity(intent);
				RealnameoneActivity.this.finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back://返回键
			// Same routing as the hardware back key in onKeyDown.
			if (Utils.stringIsNull(from2) && from2.equals("NewRealNameActivity")) {
				Intent intent = new Intent(RealnameoneActivity.this, NewRealNameActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber", phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", status);
				startActivity(intent);
				RealnameoneActivity.this.finish();
			} else if (Utils.stringIsNull(from2) && from2.equals("RealNameFaileActivity")) {
				Intent intent = new Intent(RealnameoneActivity.this, RealNameFaileActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber", phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", status);
				startActivity(intent);
				RealnameoneActivity.this.finish();
			}
			break;

		case R.id.xiaoshi:// 姓名输入框中的删除
			// Clearing the text also fires the field's watcher.
			realname_et.setText("");
			delectName.setVisibility(View.GONE);
			break;

		case R.id.xiaoshi2:// 身份证号输入框中的删除
			realcard_et.setText("");
			delectCard.setVisibility(View.GONE);
			break;

		case R.id.submit_real_name://  提交实名认证信息
			checkoutInput();
			break;

		}

	}

	// 当键盘弹出时布局上移，使实名认证按钮能显示
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		// Runs after every global layout pass, so the scroll is recalculated each time the
		// keyboard opens or closes.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				// 获取root在窗体的可视区域
				root.getWindowVisibleDisplayFrame(rect);
				// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
				int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
				Log.i("tag", "最外层的高度" + root.getRootView().getHeight());
				// 若不可视区域高度大于100，则键盘显示
				if (rootInvisibleHeight > 100) {
					int[] location = new int[2];
					// 获取scrollToView在窗体的坐标
					scrollToView.getLocationInWindow(location);
					// 计算root滚动高度，使scrollToView在可见区域的底部
					int srollHeight = (location[1] + scrollToView.getHeight() + 20) - rect.bottom;
					root.scrollTo(0, srollHeight);
				} else {
					// 键盘隐藏
					root.scrollTo(0, 0);
				}
			}
		});

	}

	// 监听两个编辑框，文本改变时显示或隐藏删除图标
	private void listtenEt1(EditText editText, final ImageView delectImg) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Captures the text before the change; afterTextChanged below uses this length,
				// not the Editable it receives.
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (temp.length() > 0) {
					delectImg.setVisibility(View.VISIBLE);
				} else {
					delectImg.setVisibility(View.GONE);
				}
			}
		});
	}

	/** 实名认证注册的广播 */
	private class RunUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes this screen when the "finishallrealnameactivity" action is received.
			RealnameoneActivity.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cmdReceiver.isInitialStickyBroadcast()) {
		}
		unregisterReceiver(cmdReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Prevents a second receiver from being registered when the activity is restarted.
		if (cmdReceiver != null) {
			return;
		}
		// 实名认证界面
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishallrealnameactivity");
		cmdReceiver = new RunUpdateReceiver();
		registerReceiver(cmdReceiver, filter);
	}
}
