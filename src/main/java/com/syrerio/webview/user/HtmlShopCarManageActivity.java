/*
 * Shows the user's shopping cart in a web view and adds products to it by scanning barcodes at a
 * nearby shop. onCreate loads the signed cart page, then passes a callback to LbsUtils; on a
 * location fix it queries the nearest rebate shop and stores its id and name in static fields. The
 * scan icon opens MipcaActivityCapture, and the static getCodeBack looks up a code in the stored
 * shop, adds the found product to the cart and reloads the page. Because getCodeBack is static,
 * shopid and wv are shared across instances and hold whatever the latest lookup or resume set.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.ui.view.SyreRioTitleBar;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.LbsUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlShopCarManageActivity extends Activity{
	
	private SyreRioTitleBar mTitleBar;
	private ImageView user_car_posion_saomiao;
	private TextView shopNameTv;
	private static String shopName;
	/**
	 * Static so getCodeBack can reload the page; onResume points it at the resumed instance and
	 * onDestroy clears it only if it still belongs to the dying one.
	 */
	static ProgressWebView wv;

	/**
	 * Set by the nearby-shop lookup and 0 until one succeeds; getCodeBack sends it as shopId
	 * unchecked.
	 */
	private static int shopid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_user_shopcar);
		Utils.setStatusBar(this);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mTitleBar = (SyreRioTitleBar) findViewById(R.id.title_bar);
		mTitleBar.setOnBackClickListener(new SyreRioTitleBar.OnBackClickListener() {

			@Override
			public void onClick() {
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}
		});
		user_car_posion_saomiao = (ImageView) findViewById(R.id.user_car_posion_saomiao);
		shopNameTv = (TextView) findViewById(R.id.user_car_shopname_tv);

		user_car_posion_saomiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isFastClick keeps a quick double tap from opening the scanner twice.
				if (!ExecuteOne.isFastClick()) {
					Intent openCameraIntent = new Intent(HtmlShopCarManageActivity.this, MipcaActivityCapture.class);
					openCameraIntent.putExtra("flag", 2);
					openCameraIntent.putExtra("activityFlag", 4);
					openCameraIntent.putExtra("shopCar", true);// 条形码交给本页的 getCodeBack
					startActivity(openCameraIntent);
				}
			}
		});

		wv = (ProgressWebView) findViewById(R.id.webview_user_shopcar_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");

		final HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);

		// The query is built first and then passed to Utils.getSignedUrl; the signed result is
		// appended to LOCALHOST_ACTION.
		String urlparm = "/htmlCarShow?id=" + htmlParamsUtil.getUserId() + "&Html_Acc=" + htmlParamsUtil.getHtml_Acc()
				+ "&Html_Pass=" + htmlParamsUtil.getHtml_Pass();
		String url = Utils.getSignedUrl(urlparm);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
		
		LbsUtils lbsUtils = new LbsUtils(this, new LbsUtils.LocationCallBack() {
			
			@Override
			public void onSuccess(Double lat, Double lng) {
				// Longitude goes into loca_x and latitude into loca_y.
				String unsignUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetNearRebateShop?userId="
						+ htmlParamsUtil.getUserId() + "&Html_Acc=" + htmlParamsUtil.getHtml_Acc()
						+ "&Html_Pass=" + htmlParamsUtil.getHtml_Pass() + "&loca_x=" + lng + "&loca_y="
						+ lat;
				String signUrl = Utils.getSignedUrl(unsignUrl);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.configDefaultHttpCacheExpiry(10L);
				httpUtils.send(HttpRequest.HttpMethod.GET, signUrl, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

						Toast.makeText(HtmlShopCarManageActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						JSONObject resultJson = parseOrNull(arg0.result);

						// A body that is not JSON gives null and the generic message; a JSON reply
						// whose response is not "success" shows the server's msg instead.
						if (resultJson == null || !resultJson.getString("response").equals("success")) {
							Toast.makeText(HtmlShopCarManageActivity.this,
									resultJson == null ? "定位失败" : resultJson.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} else {
							// getIntValue gives 0 when shopId is absent, so getCodeBack would then
							// query shop 0.
							shopid = resultJson.getIntValue("shopId");
							shopName = resultJson.getString("shop_name");
							shopNameTv.setText(shopName);
						}
					}
				});
			}
			
			@Override
			public void onError(String errorMsg) {
				T.showShort(HtmlShopCarManageActivity.this, "定位失败，请稍后重试！！！");
			}
		});

	}
	private void doGetNearRebateShop(){

		
	}

	/**
	 * 按条形码查询当前店铺的商品，查到后加入购物车并刷新页面
	 * @param context
	 * @param hpu
	 * @param code 扫描得到的条形码
	 */
	public static void getCodeBack(final Context context, final HtmlParamsUtil hpu, final String code) {
		// Uri.encode percent-escapes the scanned code so a space or & in it cannot break the
		// query; shopId is whatever the last successful location lookup stored.
		String unsignUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApisearchByBarCode?userId=" + hpu.getUserId()
				+ "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&shopId=" + shopid
				+ "&bar_code=" + Uri.encode(code);
		String signUrl = Utils.getSignedUrl(unsignUrl);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configDefaultHttpCacheExpiry(10L);
		httpUtils.send(HttpRequest.HttpMethod.GET, signUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				JSONObject mJson = parseOrNull(arg0.result);
				// Only a successful lookup moves on to the cart request; a non-JSON body ends
				// silently and a failed lookup shows the server's msg.
				if (mJson != null && "success".equals(mJson.getString("response"))) {

					String productId = mJson.getString("productId");
					int empl_user_id = mJson.getIntValue("empl_user_id");

					// The cart request repeats the account as linlinacc and passes the productId
					// and empl_user_id returned by the barcode lookup.
					String unsignAddUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiAddShopCar?Html_Acc="
							+ hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&linlinacc="
							+ hpu.getHtml_Acc() + "&product_id=" + productId + "&empl_user_id=" + empl_user_id;
					String signAddUrl = Utils.getSignedUrl(unsignAddUrl);
					HttpUtils httpUtils2 = new HttpUtils();
					httpUtils2.configCurrentHttpCacheExpiry(10L);
					httpUtils2.send(HttpRequest.HttpMethod.GET, signAddUrl, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							JSONObject resultJson = parseOrNull(arg0.result);
							if (resultJson == null) {
								return;
							}
							if ("success".equals(resultJson.getString("response"))) {
								// wv is null once the cart activity is destroyed; the reload is
								// then skipped but the toast still shows.
								if (wv != null) {
									wv.reload();
								}
								Toast.makeText(context, resultJson.getString("msg"), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(context, resultJson.getString("msg"), Toast.LENGTH_LONG).show();
							}
						}
					});

				} else if (mJson != null) {
					Toast.makeText(context, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Turns fastjson's JSONException into null, so each caller handles a malformed body with one
	 * null check.
	 */
	private static JSONObject parseOrNull(String text) {
		try {
			return JSON.parseObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	protected void onResume() {
		// Points the static field back at this instance's view, since another instance may have
		// replaced it, then reloads so items added while away appear.
		wv = (ProgressWebView) findViewById(R.id.webview_user_shopcar_wv);
		wv.reload();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if no newer instance has taken it over, so that
		// instance keeps a usable view for getCodeBack.
		if (wv == findViewById(R.id.webview_user_shopcar_wv)) {
			wv = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history first and finishes only when there is none; the key is
		// consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
