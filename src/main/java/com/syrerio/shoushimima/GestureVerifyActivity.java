/*
 * Verifies a gesture password against a value fetched from the server. At start-up a signed GET to
 * clientApigetShopPass returns shoppass, and only then is a GestureContentView built in checking
 * mode with that value; its checkedSuccess or checkedFail callback decides the outcome. On
 * success, the static MySyreRioFragment.mima picks which screen to open. The forget link opens a
 * dialog whose confirm button sends a reset request, a chain one when mima is 6 and a shop one
 * otherwise. On a success reply, the reset clears the saved account and password, calls
 * BottomMainActivity.onfinish("con"), and opens the login screen. The forget link stays disabled
 * while a reset is pending and is re-enabled on failure.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.LoginActivity;
import com.syrerio.app.XXApp;
import com.syrerio.chainshop.ChainHomePageActivity;
import com.syrerio.customcontrol.ForgetShoushiDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.fragment.MySyreRioFragment;
import com.syrerio.util.ACache;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlCustomManageActivity;
import com.syrerio.webview.shop.HtmlMyShopActivity;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.HtmlShopGoodsActivity;
import com.syrerio.webview.shop.HtmlShopOrderActivity;

/**
 * 手势密码校验界面
 * 
 */
public class GestureVerifyActivity extends Activity implements View.OnClickListener {

	/**
	 * Extra key read in ObtainExtraData; the on-screen account text comes from HtmlParamsUtil
	 * instead.
	 */
	public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";

	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";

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
	private ImageView mImgUserLogo;
	private TextView mTextPhoneNumber;
	private TextView mTextTip;
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	private TextView mTextForget;
	private TextView mTextOther;
	private RelativeLayout mTopLayout;

	private long mExitTime = 0;

	private HttpConnectUtil mHttpConnectUtil;
	/**
	 * Created in onCreate before setUpViews, because setUpViews reads the account from it and then
	 * starts the fetch that uses it.
	 */
	private HtmlParamsUtil htmlutil;
	/**
	 * Taken from the "logo" extra; when it is absent no image load is attempted.
	 */
	private String logo;
	private ForgetShoushiDialog forgetshoushoidg;

	/**
	 * Used only to drop the cached entry keyed by the account plus "shoppass" after a successful
	 * shop reset.
	 */
	private ACache mCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);

		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		htmlutil = new HtmlParamsUtil(GestureVerifyActivity.this);
		mHttpConnectUtil = new HttpConnectUtil();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			logo = bundle.getString("logo");
		}

		mCache = ACache.get(this);

		// Order matters: extras are read first, then setUpViews wires the views and starts the
		// password fetch, and listeners are attached last.
		ObtainExtraData();
		setUpViews();
		setUpListeners();

	}

	private void ObtainExtraData() {
		mParamPhoneNumber = getIntent().getStringExtra(PARAM_PHONE_NUMBER);
		mParamIntentCode = getIntent().getIntExtra(PARAM_INTENT_CODE, 0);

	}

	private void setUpViews() {
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mTextTitle = (TextView) findViewById(R.id.text_title);
		mTextCancel = (TextView) findViewById(R.id.text_cancel);
		mImgUserLogo = (ImageView) findViewById(R.id.user_logo);
		mTextPhoneNumber = (TextView) findViewById(R.id.text_phone_number);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
		mTextOther = (TextView) findViewById(R.id.text_other_account);

		mTextPhoneNumber.setText(htmlutil.getHtml_Acc());
		// The image URL is LOCALHOST_IMAGE followed by the logo value, loaded through a new XXApp
		// instance's ImageLoaderCache.
		if (logo != null) {
			XXApp app = new XXApp();
			String imgurl = HtmlConfig.LOCALHOST_IMAGE + logo;
			app.ImageLoaderCache(imgurl, mImgUserLogo);
		}

		// 从服务器获取手势密码
		getHttpUrlshoushi();
	}

	/**
	 * Called from the fetch callback with the server's shoppass. It builds a checking-mode content
	 * view around that value, so the board becomes drawable only after a successful fetch.
	 */
	private void validate(String shoppass) {
		// 初始化数据
		mGestureContentView = new GestureContentView(this, true, shoppass,
				new GestureDrawline.GestureCallBack() {

					@Override
					public void onGestureCodeInput(String inputCode) {

					}

					@Override
					public void checkedSuccess() {
						// The board is cleared immediately on success, because the screen is about
						// to be replaced.
						mGestureContentView.clearDrawlineState(0L);
						Toast.makeText(GestureVerifyActivity.this, "密码正确", 1000)
								.show();
						// mima is read at success time. The value 1 opens the shop, 2 and 4 open
						// orders, 3 opens goods, 5 opens customer management, and 6 opens the
						// chain home page. Any other value returns without navigating or
						// finishing, leaving this screen open.
						int mima = MySyreRioFragment.mima;
						Intent intenty = new Intent();
						if (mima == 1) {
							intenty.setClass(GestureVerifyActivity.this,
									HtmlMyShopActivity.class);
						} else if (mima == 2) {
							intenty = new Intent(GestureVerifyActivity.this,
									HtmlShopOrderActivity.class);
						} else if (mima == 3) {
							intenty = new Intent(GestureVerifyActivity.this,
									HtmlShopGoodsActivity.class);
						} else if (mima == 4) {
							intenty = new Intent(GestureVerifyActivity.this,
									HtmlShopOrderActivity.class);
						} else if (mima == 5) {
							intenty = new Intent(GestureVerifyActivity.this,
									HtmlCustomManageActivity.class);
						} else if (mima == 6) {
							intenty = new Intent(GestureVerifyActivity.this,
									ChainHomePageActivity.class);
						} else {
							return;
						}
						startActivity(intenty);
						finish();

					}

					@Override
					public void checkedFail() {
						// The wrong pattern stays visible for 1.3 seconds before clearing, while
						// the red tip shakes.
						mGestureContentView.clearDrawlineState(1300L);
						mTextTip.setVisibility(View.VISIBLE);
						mTextTip.setText(Html
								.fromHtml("<font color='#c70c1e'>密码错误</font>"));

						// 左右移动动画
						Animation shakeAnimation = AnimationUtils.loadAnimation(
								GestureVerifyActivity.this, R.anim.shake);
						mTextTip.startAnimation(shakeAnimation);
					}
				});
		// 设置手势解锁容器
		mGestureContentView.setParentView(mGestureContainer);
	}

	private void setUpListeners() {
		mTextCancel.setOnClickListener(this);
		mTextForget.setOnClickListener(this);
		mTextOther.setOnClickListener(this);
	}

	/**
	 * Masks the middle of an 11-character number; for example "12345678901" becomes "123****8901".
	 * Input that is empty or shorter than 11 characters yields "", and only characters 0 to 10 are
	 * used.
	 */
	private String getProtectedMobile(String mobile) {
		String protectedMobile = "";
		if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
			StringBuilder builder = new StringBuilder();

			builder.append(mobile.subSequence(0, 3));
			builder.append("****");
			builder.append(mobile.subSequence(7, 11));
			protectedMobile = builder.toString();
		}
		return protectedMobile;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel simply finishes and sets no result for the caller.
		case R.id.text_cancel:
			finish();
			break;

		case R.id.text_forget_gesture:
			forgetshoushoidg = new ForgetShoushiDialog(
					GestureVerifyActivity.this,
					new ForgetShoushiDialog.ForgetShoushiDialogListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.myexitBtnlj1112:// 退出
								forgetshoushoidg.dismiss();
								break;
							case R.id.myconfirmBtnlj1112:// 确定
								forgetshoushoidg.dismiss();
								// Disabling the link prevents a second reset request while one is
								// pending; only the failure paths enable it again.
								mTextForget.setEnabled(false);
								// A mima of 6 selects the chain-shop reset; any other value resets
								// the shop password by calling getHttpUrl with null.
								if (MySyreRioFragment.mima == 6) {
									getChainHttpUrlshoushi();
								} else {
									getHttpUrl(null);
								}
							default:
								break;
							}
						}
					});
			forgetshoushoidg.show();
			break;

		default:
			break;
		}

	}

	/**
	 * Sends status=0 with no password for the current shop_id. On success it logs the user out to
	 * the login screen, and on an empty reply or server error it re-enables the forget link.
	 */
	public void getChainHttpUrlshoushi() {

		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiChainShopEditGesturePassStatus?" + "Html_Acc="
				+ htmlutil.getHtml_Acc() + "&Html_Pass="
				+ htmlutil.getHtml_Pass() + "&" + "user_id="
				+ htmlutil.getUserId() + "&"
				+ "status=0&shop_id=" + htmlutil.getShopId();
		String tu = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(tu, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {
				if (result == null || "".equals(result)) {

					Toast.makeText(GestureVerifyActivity.this.getBaseContext(),
							"网络异常", Toast.LENGTH_SHORT).show();
					mTextForget.setEnabled(true);
				} else {
					JSONObject json = JSONObject.parseObject(result);
					// On success, the saved account and password preferences are set to null
					// before the login screen is opened, so the user must sign in again.
					if ("success".equals(json.get("response"))) {

						// 退出登录重置
						PreferenceUtils.setPrefString(
								GestureVerifyActivity.this, "account", null);
						PreferenceUtils.setPrefString(
								GestureVerifyActivity.this, "password", null);
						BottomMainActivity.onfinish("con");
						Intent intent = new Intent(GestureVerifyActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();

					} else {

						Toast.makeText(GestureVerifyActivity.this.getBaseContext(),
								json.get("msg").toString(), Toast.LENGTH_SHORT)
								.show();
						mTextForget.setEnabled(true);
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	/**
	 * Fetches the stored gesture value with the user's id and credentials. On success it hands
	 * shoppass unchanged to validate; on failure it shows the error, and the board is never
	 * created.
	 */
	public void getHttpUrlshoushi() {
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetShopPass?" + "userId=" + htmlutil.getUserId()
				+ "&Html_Acc=" + htmlutil.getHtml_Acc() + "&Html_Pass="
				+ htmlutil.getHtml_Pass();
		String tu = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(tu, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {

				if (result == null || "".equals(result)) {

					Toast.makeText(GestureVerifyActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
					// This callback also re-enables the forget link, although the fetch itself
					// never disabled it.
					mTextForget.setEnabled(true);
				} else {
					JSONObject json = JSON.parseObject(result);
					String response = json.getString("response");
					if ("success".equals(response)) {
						String shoppass = json.getString("shoppass");
						// 用服务器返回的密码校验手势
						validate(shoppass);
					} else {
						Toast.makeText(GestureVerifyActivity.this,
								json.getString("msg"), Toast.LENGTH_SHORT)
								.show();
						mTextForget.setEnabled(true);
					}
				}
			}

		};

		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);

	}

	/**
	 * A non-null code is hashed twice before sending, while null is passed through unchanged.
	 * String concatenation then writes the text "null" as the shoppass parameter.
	 */
	public void getHttpUrl(final String shoppass) {
		String md5shoppass = shoppass;
		if (shoppass != null) {
			md5shoppass = Md5Utils.MD5(Md5Utils.MD5(shoppass));
		}
		// This local HtmlParamsUtil shadows the field for the rest of the method, including the
		// cache removal in the callback.
		HtmlParamsUtil htmlutil = new HtmlParamsUtil(GestureVerifyActivity.this);
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiupdateShopPass?" + "userId=" + htmlutil.getUserId()
				+ "&Html_Acc=" + htmlutil.getHtml_Acc() + "&Html_Pass="
				+ htmlutil.getHtml_Pass() + "&shoppass=" + md5shoppass;

		String tu = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(tu, HttpConnectUtil.HttpMethod.GET);

		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {

				if (result == null || "".equals(result)) {

					Toast.makeText(GestureVerifyActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
					mTextForget.setEnabled(true);
				} else {
					JSONObject json = JSON.parseObject(result);
					String response = json.getString("response");
					if ("success".equals(response)) {

						// 退出登录重置
						PreferenceUtils.setPrefString(
								GestureVerifyActivity.this, "account", null);
						PreferenceUtils.setPrefString(
								GestureVerifyActivity.this, "password", null);
						// Removes the per-account cache entry keyed by the account followed by
						// "shoppass", alongside clearing the saved credentials.
						mCache.remove(htmlutil.getHtml_Acc() + "shoppass");
						BottomMainActivity.onfinish("con");
						Intent intent = new Intent(GestureVerifyActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(GestureVerifyActivity.this,
								json.getString("msg"), Toast.LENGTH_SHORT)
								.show();
						mTextForget.setEnabled(true);
					}
				}
			}

		};

		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);

	}
}
