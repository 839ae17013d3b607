/*
 * Sets a gesture password in two draws: the first valid draw is kept and shown in the indicator,
 * and the second must match it exactly. On a match, the code is hashed twice with Md5Utils.MD5 and
 * sent as a signed asynchronous GET. The target is one of two server endpoints, chosen by
 * activityResult, which starts from the launching intent's "lastActivityPage" extra and is
 * overwritten by any child activity result. A "success" reply finishes this screen and opens the
 * shop or chain management screen, while any other reply shows the server's msg. The reset view
 * re-arms first-draw mode.
 */
package com.syrerio.shoushimima;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.chainshop.ChainManagementActivity;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlMyShopActivity;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * 手势密码设置界面
 * 
 */
public class GestureEditActivity extends Activity implements View.OnClickListener {
	public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";

	public static final String PARAM_IS_FIRST_ADVICE = "PARAM_IS_FIRST_ADVICE";

	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
	private String mParamSetUpcode = null;
	/**
	 * 到底是来自于创建手势密码还是校验手势密码
	 */
	private int mParamIntentCode;
	/**
	 * 用户电话号码
	 */
	private String mParamPhoneNumber;
	
	private TextView mTextTitle;
	private TextView mTextCancel;
	private TextView mTextReset;
	private LockIndicator mLockIndicator;
	private TextView mTextTip;
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	/**
	 * 第一次输入
	 */
	private boolean mIsFirstInput = true;
	/**
	 * Holds the first valid draw; the second draw is compared against it with equals, and the next
	 * first draw after a reset overwrites it.
	 */
	private String mFirstPassword = null;
	private String mConfirmPassword = null;
	private ShoushimimaSharepreferences mSharedPreferences;

	private HttpConnectUtil mHttpConnectUtil;
	private int shopId;
	/**
	 * Routing switch shared by the confirm path and the cancel button: the value 669983 selects
	 * the chain-shop endpoint and screen, and any other value, including the default 0, selects
	 * the shop ones.
	 */
	private int activityResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		activityResult = this.getIntent().getIntExtra("lastActivityPage", 0);
		Utils.setStatusBar(this);
		// The custom title bar is shown only above API 18 (JELLY_BEAN_MR2), that is, from API 19
		// on; older devices hide it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		mHttpConnectUtil = new HttpConnectUtil();
		// Views must be looked up before listeners are attached, because setUpListeners
		// dereferences mTextCancel and mTextReset.
		setUpViews();

		setUpListeners();

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Leaving with the back key returns result code 669982 with isChangedUI set, instead of
		// any navigation.
		intent.putExtra("isChangedUI", true);
		this.setResult(669982, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Whatever code a child activity returns replaces the launch value, so later confirm and
		// cancel routing follows the most recent result.
		activityResult = resultCode;
	}

	private void setUpViews() {
		mTextTitle = (TextView) findViewById(R.id.text_title);
		mTextCancel = (TextView) findViewById(R.id.text_cancel);
		mTextReset = (TextView) findViewById(R.id.text_reset);
		mTextReset.setClickable(false);
		mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);

		// 初始化一个显示各个点的viewGroup
		mGestureContentView = new GestureContentView(this, false, "",
				new GestureDrawline.GestureCallBack() {

					@Override
					public void onGestureCodeInput(String inputCode) {
						if (!isInputPassValidate(inputCode)) {
							mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>最少链接4个点, 请重新输入</font>"));
							mGestureContentView.clearDrawlineState(0L);
							return;
						} else {
							// First valid draw: the code is remembered and mirrored in the
							// indicator, and the board is cleared at once for the confirmation
							// draw.
							if (mIsFirstInput) {
								mFirstPassword = inputCode;
								updateCodeList(inputCode);
								mGestureContentView.clearDrawlineState(0L);
								mTextReset.setClickable(true);
								mTextReset.setText(getString(R.string.reset_gesture_code));
							} else {
								// The confirmation matches, so the first code is what gets
								// submitted; the same string as inputCode.
								if (inputCode.equals(mFirstPassword)) {
									mGestureContentView.clearDrawlineState(0L);
									if (activityResult == 669983) {
										getChainManagementHttpUrl(mFirstPassword);
									}else {
										getHttpUrl(mFirstPassword);
									}
								} else {
									// On a mismatch, mFirstPassword is kept and first-input mode
									// stays off, so the user only has to redraw the confirmation,
									// not start over.
									mTextTip.setText(Html
											.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
									// 左右移动动画
									Animation shakeAnimation = AnimationUtils
											.loadAnimation(
													GestureEditActivity.this,
													R.anim.shake);
									mTextTip.startAnimation(shakeAnimation);
									// 保持绘制的线，1.3秒后清除
									mGestureContentView.clearDrawlineState(1300L);
								}
							}
						}
						// Reached only for valid input, so every draw after the first valid one
						// counts as a confirmation until reset is pressed.
						mIsFirstInput = false;
					}

					@Override
					public void checkedSuccess() {

					}

					@Override
					public void checkedFail() {

					}
				});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
		// An empty path leaves the indicator with no points highlighted at start-up.
		updateCodeList("");
	}

	private void setUpListeners() {
		mTextCancel.setOnClickListener(this);
		mTextReset.setOnClickListener(this);
	}

	private void updateCodeList(String inputCode) {
		// 更新选择的图案
		mLockIndicator.setPath(inputCode);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Cancel navigates forward rather than back, to the chain management or shop screen
		// depending on activityResult, and then finishes this screen.
		case R.id.text_cancel:
			Intent intenty = new Intent();
			if (activityResult == 669983) {
				intenty.setClass(this, ChainManagementActivity.class);
				startActivity(intenty);
				finish();
			} else {
				intenty.setClass(this, HtmlMyShopActivity.class);
				startActivity(intenty);
				finish();
			}

			break;
		case R.id.text_reset:
			// Reset only re-enters first-draw mode and clears the indicator; the stale
			// mFirstPassword is harmless because the next valid draw replaces it before any
			// comparison.
			mIsFirstInput = true;
			updateCodeList("");
			mTextTip.setText(getString(R.string.set_gesture_pattern));
			break;

		default:
			break;
		}

	}

	/**
	 * Returns false for null, empty, or fewer than 4 characters; for example "0124" passes and
	 * "012" fails.
	 */
	private boolean isInputPassValidate(String inputPassword) {
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
			return false;
		}
		return true;
	}

	/**
	 * Builds the shop update query from the stored userId, Html_Acc and Html_Pass plus the
	 * twice-hashed code, signs it with Utils.getSignedUrl, and starts the GET. The reply arrives
	 * through the callback installed on the same HttpConnectUtil.
	 */
	public void getHttpUrl(final String shoppass) {
		final String md5shoppass = Md5Utils.MD5(Md5Utils.MD5(shoppass));

		HtmlParamsUtil htmlutil = new HtmlParamsUtil(GestureEditActivity.this);
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiupdateShopPass?" + "userId=" + htmlutil.getUserId()
				+ "&Html_Acc=" + htmlutil.getHtml_Acc() + "&Html_Pass="
				+ htmlutil.getHtml_Pass() + "&shoppass=" + md5shoppass;

		String tu = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(tu, HttpConnectUtil.HttpMethod.GET);

		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {

				// A null or empty reply is reported as a network error, and the activity stays
				// open so the user can try again.
				if (result == null || "".equals(result)) {

					Toast.makeText(GestureEditActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				} else {
					JSONObject json;
					try {
						// Unparseable JSON shows a retry message and returns before any field is
						// read.
						json = JSON.parseObject(result);
					} catch (JSONException e) {
						Toast.makeText(GestureEditActivity.this, "请求数据失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
						return;
					}
					String response = json.getString("response");
					if ("success".equals(response)) {
						Toast.makeText(GestureEditActivity.this, "设置成功",
								Toast.LENGTH_SHORT).show();
						// On success this screen finishes and the shop screen is started, so back
						// navigation does not return to the pattern editor.
						GestureEditActivity.this.finish();
						Intent intenty = new Intent();
						intenty.setClass(GestureEditActivity.this,
								HtmlMyShopActivity.class);
						GestureEditActivity.this.startActivity(intenty);
					} else {
						Toast.makeText(GestureEditActivity.this,
								json.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

		};

		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);

	}

	/**
	 * Chain-shop variant: it sends status=1 together with the twice-hashed password and the
	 * shop_id from HtmlParamsUtil, and on success opens the chain management screen.
	 */
	public void getChainManagementHttpUrl(String shoppass) {
		final String md5shoppass = Md5Utils.MD5(Md5Utils.MD5(shoppass));

		 final HtmlParamsUtil htmlutil = new HtmlParamsUtil(GestureEditActivity.this);
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiChainShopEditGesturePassStatus?" + "Html_Acc="
				+ htmlutil.getHtml_Acc() + "&Html_Pass="
				+ htmlutil.getHtml_Pass() + "&" + "user_id="
				+ htmlutil.getUserId() + "&"
				+ "status=1&password=" + md5shoppass
				+ "&shop_id=" + htmlutil.getShopId();
		String tu = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(tu, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {
				if (result == null || "".equals(result)) {

					Toast.makeText(GestureEditActivity.this.getBaseContext(),
							"请检查网络", Toast.LENGTH_SHORT).show();
				} else {
						// A reply that begins with an HTML head is an error page rather than JSON,
						// so it is reported as a failure without parsing.
						if (result.startsWith("<html><head>")){
                            Toast.makeText(GestureEditActivity.this.getBaseContext(),"请求数据失败，请稍后重试",Toast.LENGTH_SHORT).show();
                        }else {
                            JSONObject json = JSONObject.parseObject(result);
                            // Compares the raw "response" value against "success"; anything else,
                            // including a missing key, falls through to showing the server's msg.
                            if ("success".equals(json.get("response"))) {
                                Toast.makeText(GestureEditActivity.this.getBaseContext(),
                                        "设置成功", Toast.LENGTH_SHORT).show();
                                GestureEditActivity.this.finish();
                                Intent intenty = new Intent();
                                intenty.setClass(GestureEditActivity.this,
                                        ChainManagementActivity.class);
                                GestureEditActivity.this.startActivity(intenty);


                            }else {
                                Toast.makeText(GestureEditActivity.this.getBaseContext(),
                                        json.getString("msg"), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
}
