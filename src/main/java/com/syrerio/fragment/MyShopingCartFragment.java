/*
 * Shows the user's shopping cart as a web page in a WebView whose scripts can reach two Java
 * helper objects. The page reloads on resume and when the fragment becomes visible. The image
 * button locates the user, asks the server for a nearby rebate shop, keeps its id and name in
 * static fields, and offers to open the barcode scanner. getCodeBack takes a scanned code, looks
 * up the product at the stored shop and then adds it to the cart. On success it reloads the static
 * WebView.
 */
package com.syrerio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.customcontrol.MycartDialog;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.LbsUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

@SuppressLint("SetJavaScriptEnabled")
public class MyShopingCartFragment extends Fragment {
	private ImageView mychart_iv;
	private HtmlParamsUtil hpu;
	private MycartDialog dialog;
	/**
	 * Static so the static getCodeBack can reload the cart page; onCreateView assigns it.
	 */
	static WebView wv;
	/**
	 * Set by the nearby-shop lookup and read by getCodeBack; it stays 0 until a lookup succeeds.
	 */
	private static int shopid;
	private static String shopName;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myshopingcart_fragment_layout, null);
		// The title bar is shown only above API 18 (JELLY_BEAN_MR2) and hidden otherwise.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			view.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		} 
		 wv = (WebView) view.findViewById(R.id.mychart_wv);
		// Page scripts reach these objects under the names "JSInterfaceSO" and "htmlParamsUtil".
		wv.addJavascriptInterface(new JSInterfaceSO(getActivity()),
				"JSInterfaceSO");
		hpu = new HtmlParamsUtil(getActivity());
		mychart_iv = (ImageView) view.findViewById(R.id.mychart_iv);
		url = HtmlConfig.LOCALHOST_ACTION + "/htmlCarShow?" + "Html_Acc="
				+ hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()
				+ "&id=" + hpu.getUserId();
		url=Utils.getSignedUrl(url);
		// JavaScript must be enabled before loadUrl so the cart page's scripts run on the first
		// load.
		wv.getSettings().setJavaScriptEnabled(true);

		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setVerticalScrollBarEnabled(false);
		wv.addJavascriptInterface(hpu, "htmlParamsUtil");
		wv.loadUrl(url);
		return view;

	}

	View view;
	String url = "";

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here because mychart_iv and wv are assigned in onCreateView,
		// which runs first.
		mychart_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap is ignored when ExecuteOne.isFastClick reports a repeated click.
				if (!ExecuteOne.isFastClick()) {
					getShopByLoca();
				}
			}
		});
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// After each cart page load, the main activity refreshes its cart indicator.
				BottomMainActivity.updateMycartUi();
				super.onPageFinished(view, url);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		wv.reload();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The same click guard throttles this; the page reloads only when the fragment becomes
		// visible, and hiding it does nothing.
		if (!ExecuteOne.isFastClick()) {
			if (!hidden) {
				wv.reload();
			}

		}
	}

	/**
	 * Two asynchronous steps: a location fix from LbsUtils, then a GET for the nearest rebate shop
	 * at that longitude and latitude. The dialog appears only when that reply's response is
	 * "success".
	 */
	private void getShopByLoca() {
		LbsUtils mLbsUtil = new LbsUtils(getActivity(),
				new LbsUtils.LocationCallBack() {

					@Override
					public void onSuccess(Double lat, Double lng) {
						String url = HtmlConfig.LOCALHOST_CLIENT_API
								+ "/clientApigetNearRebateShop?" + "userId="
								+ hpu.getUserId() + "&Html_Acc="
								+ hpu.getHtml_Acc() + "&Html_Pass="
								+ hpu.getHtml_Pass() + "&loca_x=" + lng
								+ "&loca_y=" + lat;
						url=Utils.getSignedUrl(url);
						HttpUtils httpUtils = new HttpUtils();
						// Sets xUtils' cache expiry to 10 ms, so a repeated GET effectively gets a
						// fresh reply.
						httpUtils.configDefaultHttpCacheExpiry(10);
						httpUtils.send(HttpRequest.HttpMethod.GET, url,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										Toast.makeText(getActivity(), "定位失败",
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										JSONObject jsonObject = JSON
												.parseObject(arg0.result);
										// A parsed failure shows the server's msg; if parsing
										// returned null, nothing is shown.
										if (jsonObject == null
												|| !"success".equals(jsonObject
														.getString("response"))) {
											if (jsonObject != null) {
												Toast.makeText(
														getActivity(),
														jsonObject
																.getString("msg"),
														Toast.LENGTH_SHORT).show();
											}
										} else {
											// getIntValue returns 0 when "shopId" is absent, and
											// getCodeBack would then send shopId=0.
											shopid = jsonObject
													.getIntValue("shopId");
											shopName = jsonObject
													.getString("shop_name");
											showDownloadDialog();
										}
									}
								});
					}

					@Override
					public void onError(String error) {
						T.showShort(getActivity(),
								"定位失败，请稍后重试！！！");
					}
				});

	}

	private void showDownloadDialog() {
		// The confirm button opens the scanner with flag 2 and activityFlag 4; the exit button
		// only dismisses the dialog.
		dialog = new MycartDialog(getActivity(),
				new MycartDialog.MycartDialogListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.myconfirmBtn:
							dialog.dismiss();
							Intent intent2 = new Intent(getActivity(),
									MipcaActivityCapture.class);
							intent2.putExtra("flag", 2);
							intent2.putExtra("activityFlag", 4);
							startActivity(intent2);
							break;
						case R.id.myexitBtn:
							dialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
		dialog.show();
		// The dialog's views are looked up after show(), once its content has been created.
		TextView comn_name_tv = (TextView) dialog
				.findViewById(R.id.comn_name_tv);
		comn_name_tv.setText(shopName);
	}

	/**
	 * Chained lookup: the barcode resolves to a product id and employee id at the stored shop, and
	 * a second request adds that product to the cart. Network failures show a toast; a non-success
	 * first reply shows the server's msg.
	 */
	public static void getCodeBack(final Context context,final HtmlParamsUtil hpu, String code) {
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApisearchByBarCode?" + "userId=" + hpu.getUserId()
				+ "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass="
				+ hpu.getHtml_Pass() + "&shopId=" + shopid
				+ "&bar_code=" + Uri.encode(code);
		url=Utils.getSignedUrl(url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configDefaultHttpCacheExpiry(10);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// A malformed body parses to null here, so nothing further happens and no message
				// is shown.
				JSONObject mJson = parseOrNull(arg0.result);
				if(mJson != null && "success".equals(mJson.getString("response"))){
					String productId=mJson.getString("productId");
					int empl_user_id=mJson.getIntValue("empl_user_id");
					// The user's account is sent twice, as Html_Acc and as linlinacc.
					String url = HtmlConfig.LOCALHOST_CLIENT_API
							+ "/clientApiAddShopCar?" + "Html_Acc=" + hpu.getHtml_Acc()
							+ "&Html_Pass=" + hpu.getHtml_Pass()+ "&linlinacc=" + hpu.getHtml_Acc()
							+ "&product_id=" + productId
							+"&empl_user_id="+empl_user_id;
					url=Utils.getSignedUrl(url);
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.configCurrentHttpCacheExpiry(10);
					httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
						
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
						}
						
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							JSONObject jsonObject = parseOrNull(arg0.result);
							if(jsonObject == null){
								return;
							}
							if("success".equals(jsonObject.getString("response"))){
								// The cart page is reloaded only on success; the server's msg is
								// shown either way.
								wv.reload();
								Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
							}
						}
					});
				}else if(mJson != null){
					Toast.makeText(context, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Returns null instead of throwing when the text is not valid JSON, and callers treat null as
	 * having no usable reply.
	 */
	private static JSONObject parseOrNull(String text) {
		try {
			return JSON.parseObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
