/*
 * A shop-management menu screen. Each tappable row opens another screen, shows a "not open yet"
 * toast, or shows an informational dialog instead, depending on the channel status in the
 * launching intent. On creation it asks the server whether a gesture password exists and sets a
 * two-label on/off switch to match; on() and off() keep currentSelect and the switch's backgrounds
 * in step. A hand tap that turns the switch on starts the gesture editor; a hand tap that turns it
 * off asks for confirmation and, if confirmed, sends a clear request that closes the screen on
 * success. Each request signs a URL, starts an asynchronous GET through a new HttpConnectUtil and
 * then registers the callback that handles the JSON reply.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.activity.BaseTitleBarActivity;
import com.syrerio.activity.GoodsManegeActivity;
import com.syrerio.authentication.RealnameShangJiaOkActivity;
import com.syrerio.authentication.RealnameoneShangJiaActivity;
import com.syrerio.customcontrol.ClearGuestDialog;
import com.syrerio.customcontrol.ClearGuestDialog.ForgetShoushiDialogListener;
import com.syrerio.customcontrol.LijizhuceDialog;
import com.syrerio.customcontrol.LijizhuceDialog.LijizhuceDialogListener;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpConnectUtil.HttpConnectInterface;
import com.syrerio.erweima.HttpConnectUtil.HttpMethod;
import com.syrerio.shoushimima.GestureEditActivity;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.channel.HtmlChannelShopManageActivity;
import com.syrerio.webview.mallproduct.HtmlMallProductActivity;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlShopManageActivity extends BaseTitleBarActivity implements OnClickListener {
	/**
	 * Each request creates a new connection and stores it here, so this field only references the
	 * most recent request.
	 */
	HttpConnectUtil mHttpConnectUtil;
	private RelativeLayout webview_shopmanage_r1, webview_shopmanage_r2,
			webview_shopmanage_r3, webview_shopmanage_r4,
			webview_shopmanage_r5, webview_shopmanage_r6,
			webview_shopmanage_r7, webview_shopmanage_r8,
			webview_shopmanage_r9, webview_shopmanage_r10,
			webview_shopmanage_renzhen_rl, webview_shopmanage_delivery;
	/**
	 * Switch state: 0 means off and 1 means on. It starts at 0, so an off(false) from initSwitch
	 * before any on() changes nothing except the visibility that initSwitch sets, and the layout's
	 * own backgrounds stay in place.
	 */
	private int currentSelect = 0;
	/**
	 * Overwritten in onCreate by the intent extra, whose default is 0. A launch without the extra
	 * therefore never counts as -1.
	 */
	private int authen_status = -1;
	private int category_type;
	/**
	 * channelStatus 0 blocks rows r4, r5 and r10 with a dialog. Status 1 blocks r4 and r5 but
	 * opens channel management type 1 for r10. Status 2 opens all three. Any other value opens the
	 * r4 and r5 screens, and r10 does nothing.
	 */
	private int channelStatus; // 渠道状态
	/**
	 * Replaced each time a blocking dialog is built. Its button listener dismisses through this
	 * field, so it acts on the newest dialog.
	 */
	private LijizhuceDialog channelDialog;
	private TextView tv1, tv2;
	private LinearLayout switch_ll;
	private boolean isHandleEvent;
	private HtmlParamsUtil htmlutil;
	/**
	 * Kept as a field so the dialog's own button listener can dismiss it.
	 */
	private ClearGuestDialog clearDialog;
	private ImageView shiminghongdian_iv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webview_shopmanage_list);
		this.setTitleText("店铺管理");

		Intent intent = getIntent();
		authen_status = intent.getIntExtra("authen_status", 0);// 认证状态
		category_type = intent.getIntExtra("category_type", 0);// 店铺分类
		channelStatus = intent.getIntExtra("channelStatus", 0);
		channelDialog = new LijizhuceDialog(HtmlShopManageActivity.this); // 自定义的对话框
		webview_shopmanage_r1 = (RelativeLayout) findViewById(R.id.webview_shopmanage_r1);
		webview_shopmanage_r2 = (RelativeLayout) findViewById(R.id.webview_shopmanage_r2);
		webview_shopmanage_r3 = (RelativeLayout) findViewById(R.id.webview_shopmanage_r3);
		webview_shopmanage_r4 = (RelativeLayout) findViewById(R.id.webview_shopmanage_r4);
		webview_shopmanage_r5 = (RelativeLayout) findViewById(R.id.webview_shopmanage_r5);
		webview_shopmanage_r6 = (RelativeLayout) findViewById(R.id.webview_shopmanage_r6);
		webview_shopmanage_r7 = (RelativeLayout) findViewById(R.id.webview_shopmanage_r7);
		webview_shopmanage_r8 = (RelativeLayout) findViewById(R.id.webview_shopmanage_r8);
		webview_shopmanage_r9 = (RelativeLayout) findViewById(R.id.webview_shopmanage_r9);
		webview_shopmanage_r10 = (RelativeLayout) findViewById(R.id.webview_shopmanage_r10);
		webview_shopmanage_delivery = (RelativeLayout) findViewById(R.id.webview_shopmanage_delivery);
		webview_shopmanage_renzhen_rl = (RelativeLayout) findViewById(R.id.webview_shopmanage_renzhen_rl);
		switch_ll = (LinearLayout) findViewById(R.id.webview_shopmanage_switch_ll);
		tv1 = (TextView) findViewById(R.id.webview_shopmanage_tv1);
		tv2 = (TextView) findViewById(R.id.webview_shopmanage_tv2);
		shiminghongdian_iv = (ImageView) findViewById(R.id.shiminghongdian_iv);
		// The red dot is visible only for -1, the same value that sends the authentication row to
		// the first real-name screen instead of fetching stored details.
		if (authen_status == -1) {
			shiminghongdian_iv.setVisibility(View.VISIBLE);
		}else{
			shiminghongdian_iv.setVisibility(View.GONE);
		}
		// Hidden until the server reply reaches initSwitch, or until on() or off() runs; each of
		// these makes it visible.
		switch_ll.setVisibility(View.INVISIBLE);
		isHandleEvent = true;
		webview_shopmanage_r1.setOnClickListener(this);
		webview_shopmanage_r2.setOnClickListener(this);
		webview_shopmanage_r3.setOnClickListener(this);
		webview_shopmanage_r4.setOnClickListener(this);
		webview_shopmanage_r5.setOnClickListener(this);
		webview_shopmanage_r6.setOnClickListener(this);
		webview_shopmanage_r7.setOnClickListener(this);
		webview_shopmanage_r8.setOnClickListener(this);
		webview_shopmanage_r9.setOnClickListener(this);
		webview_shopmanage_r10.setOnClickListener(this);
		webview_shopmanage_renzhen_rl.setOnClickListener(this);
		webview_shopmanage_delivery.setOnClickListener(this);
		// tv2 is the "off" label. A tap while already off is ignored; otherwise off(true) repaints
		// the switch and asks to clear the password.
		tv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (currentSelect == 0) {
					return;
				}
				off(true);
			}
		});
		// tv1 is the "on" label. A tap while already on is ignored; otherwise on(true) repaints
		// the switch and opens the gesture editor.
		tv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (currentSelect == 1) {
					return;
				}
				on(true);
			}
		});
		// Must be created before getHttpUrlshoushi, which reads the user id and credentials from
		// it to build the request URL.
		htmlutil = new HtmlParamsUtil(this);
		getHttpUrlshoushi();// 判断是否有手势密码
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch turns off only when both codes are 669982 and isChangedUI is true. It uses
		// off(false), so no clear-confirmation dialog appears.
		if (data != null && requestCode == 669982 && resultCode == 669982) {
			boolean isChangedUI = data.getBooleanExtra("isChangedUI", false);
			if (isChangedUI) {
				off(false);
			}
		}
	}

	/**
	 * 手势密码状态切换到on
	 */
	private void on(boolean isPersonClick) {
		// Does nothing when already on. Otherwise it marks the switch on and paints tv1 and the
		// container green. Only a user tap opens GestureEditActivity, passing 669982 as
		// lastActivityPage; calls driven by the server only repaint.
		if (currentSelect != 1) {
			currentSelect = 1;
			switch_ll.setVisibility(View.VISIBLE);
			tv1.setBackgroundResource(R.drawable.background_green_yuanjiao);
			tv2.setBackgroundResource(R.drawable.background_white);
			switch_ll.setBackgroundResource(R.drawable.background_green_yuanjiao);
			if (isPersonClick) {
				Intent intentset = new Intent();
				intentset.setClass(HtmlShopManageActivity.this,
						GestureEditActivity.class);
				intentset.putExtra("lastActivityPage", 669982);
				startActivity(intentset);
			}
		}
	}

	/**
	 * 手势密码状态切换到off
	 */
	private void off(boolean isPersonClick) {
		// Does nothing when already off. Otherwise the switch is repainted off before the
		// confirmation dialog appears. If that dialog is later dismissed, the switch is turned
		// back on by the listener below.
		if (currentSelect != 0) {
			currentSelect = 0;
			switch_ll.setVisibility(View.VISIBLE);
			switch_ll.setBackgroundResource(R.drawable.background_gray);
			tv2.setBackgroundResource(R.drawable.background_gray);
			tv1.setBackgroundResource(R.drawable.background_white);
			if (isPersonClick) {
				// 手势密码开关切换成off时，弹出清除提示框
				clearDialog = new ClearGuestDialog(HtmlShopManageActivity.this,
						new ForgetShoushiDialogListener() {

							@Override
							public void onClick(View view) {
								switch (view.getId()) {
								case R.id.myexitBtnlj1112:
									clearDialog.dismiss();
									break;
								case R.id.myconfirmBtnlj1112:
									// Passing null sends no shoppass parameter, which is the clear
									// request. On success the activity finishes; the dialog itself
									// is not dismissed here.
									motifyGusetPassWord(null);
									break;
								default:
									break;
								}
							}
						});
				// Any dismissal, whether by the cancel button or by closing the dialog another
				// way, runs on(false). This restores the on state without reopening the gesture
				// editor.
				clearDialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						on(false);
					}
				});
				clearDialog.show();
			}
		}
	}

	/**
	 * Builds the query from htmlutil's user id and credentials, signs it, and starts an
	 * asynchronous GET. The callback handles three cases: a non-empty body with response "success"
	 * goes to initSwitch; any other response shows the server's msg; a null or empty body shows a
	 * network-error toast.
	 */
	public void getHttpUrlshoushi() {
		mHttpConnectUtil = new HttpConnectUtil();
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetShopPass?userId="
				+ htmlutil.getUserId() + "&Html_Acc=" + htmlutil.getHtml_Acc()
				+ "&Html_Pass=" + htmlutil.getHtml_Pass();
		String signedUrl = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(signedUrl, HttpMethod.GET);
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {

			@Override
			public void execute(String result) {
				if (result != null && !"".equals(result)) {
					JSONObject json = JSON.parseObject(result);
					String response = json.getString("response");
					if ("success".equals(response)) {
						initSwitch(json);
					} else {
						Toast.makeText(HtmlShopManageActivity.this,
								json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(HtmlShopManageActivity.this,
							"网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);

	}

	/**
	 * TextUtils.isEmpty treats both a missing and an empty shoppass as "not set" and calls
	 * off(false); any other value calls on(false). Neither path opens a dialog or the editor,
	 * because both pass false.
	 */
	private void initSwitch(JSONObject json) {
		String shoppass = json.getString("shoppass");
		switch_ll.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(shoppass)) {
			// 代表没有设置过
			off(false);
		} else {
			// 代表设置过
			on(false);
		}

	}

	@Override
	public void onClick(View v) {
		// Any click for which ExecuteOne.isFastClick() returns true is dropped entirely, before
		// the row id is checked.
		if (!ExecuteOne.isFastClick()) {
			switch (v.getId()) {
			case R.id.webview_shopmanage_r1:
				Intent intent1 = new Intent(HtmlShopManageActivity.this,
						HtmlShopOrderActivity.class);
				startActivity(intent1);
				break;
			case R.id.webview_shopmanage_r2:
				T.showShort(this, "暂未开放敬请期待");
				break;
			case R.id.webview_shopmanage_r3:
				Intent intent3 = new Intent(HtmlShopManageActivity.this,
						GoodsManegeActivity.class);
				startActivity(intent3);
				break;
			case R.id.webview_shopmanage_r4:
				
				// Status 0 or 1 shows the authorization notice and returns. Only other statuses
				// reach the activity-products screen, opened with type 1.
				if (0 == channelStatus || 1 == channelStatus) {
					channelDialog = new LijizhuceDialog(
							HtmlShopManageActivity.this,
							new LijizhuceDialogListener() {

								@Override
								public void onClick(View view) {
									switch (view.getId()) {
									case R.id.exitBtnlj:
										channelDialog.dismiss();
										break;
									case R.id.confirmBtnlj:
										channelDialog.dismiss();
										break;
									default:
										break;
									}

								}
							});
					channelDialog.show();
					// The dialog's text views are looked up after show(), which creates the
					// dialog. Their default texts are then overwritten with this row's message.
					channelDialog.setCanceledOnTouchOutside(true);
					TextView querenphone = (TextView) channelDialog
							.findViewById(R.id.querenphone);
					TextView sendmsgtophone = (TextView) channelDialog
							.findViewById(R.id.sendmsgtophone);
					TextView phonenumb2 = (TextView) channelDialog
							.findViewById(R.id.phonenumb);
					sendmsgtophone
							.setText("您的店铺还没有成为授权商铺哦,成为授权商铺能让您获得更多的店铺权限,说不定您的附近就有渠道商正等着和您授权哦");
					sendmsgtophone.setTextSize(14);
					querenphone.setText("温馨提示");
					TextView sureBtn = (TextView) channelDialog
							.findViewById(R.id.confirmBtnlj);
					sureBtn.setText("确定");
					// The phone-number view is hidden because this dialog layout is reused here
					// for a plain message.
					phonenumb2.setVisibility(View.GONE);
					return;
				}
				Intent intent4 = new Intent(HtmlShopManageActivity.this,
						HtmlMallProductActivity.class);
				intent4.putExtra("title", "邻邻平台活动商品管理");
				intent4.putExtra("type", 1);
				startActivity(intent4);
				break;
			case R.id.webview_shopmanage_r5:
				// Same gate as r4 (statuses 0 and 1 block), but with the channel-association
				// message. Other statuses open member management.
				if (0 == channelStatus || 1 == channelStatus) {
					channelDialog = new LijizhuceDialog(
							HtmlShopManageActivity.this,
							new LijizhuceDialogListener() {

								@Override
								public void onClick(View view) {
									switch (view.getId()) {
									case R.id.exitBtnlj:
										channelDialog.dismiss();
										break;
									case R.id.confirmBtnlj:
										channelDialog.dismiss();
										break;
									default:
										break;
									}

								}
							});
					channelDialog.show();
					channelDialog.setCanceledOnTouchOutside(true);
					TextView querenphone = (TextView) channelDialog
							.findViewById(R.id.querenphone);
					TextView sendmsgtophone = (TextView) channelDialog
							.findViewById(R.id.sendmsgtophone);
					TextView phonenumb2 = (TextView) channelDialog
							.findViewById(R.id.phonenumb);
					sendmsgtophone
							.setText("您的店铺还没有关联渠道商哦,关联渠道商能让您获得更多的店铺权限,说不定您的附近就有渠道商正等着和您关联哦");
					sendmsgtophone.setTextSize(14);
					querenphone.setText("温馨提示");
					TextView sureBtn = (TextView) channelDialog
							.findViewById(R.id.confirmBtnlj);
					sureBtn.setText("确定");
					phonenumb2.setVisibility(View.GONE);
					return;
				}
				Intent intent5 = new Intent(HtmlShopManageActivity.this,
						HtmlMemberManageActivity.class);
				startActivity(intent5);
				break;
			case R.id.webview_shopmanage_r6:
				Intent intent = new Intent(HtmlShopManageActivity.this,
						HtmlCustomManageActivity.class);
				startActivity(intent);
				break;
			case R.id.webview_shopmanage_delivery:
				startActivity(new Intent(HtmlShopManageActivity.this,HtmlShopDeliveryActivity.class));
				break;
			case R.id.webview_shopmanage_renzhen_rl:
				// Status -1 starts real-name authentication at its first screen and returns. Every
				// other status fetches the stored authentication details for this shop.
				if (authen_status == -1) {
					Intent intentsm = new Intent(HtmlShopManageActivity.this,
							RealnameoneShangJiaActivity.class);
					startActivity(intentsm);
					return;
				}
				String url = HtmlConfig.LOCALHOST_CLIENT_API
						+ "/clientApiGetNewAuthenInfo?userId="
						+ htmlutil.getUserId() + "&Html_Acc="
						+ htmlutil.getHtml_Acc() + "&Html_Pass="
						+ htmlutil.getHtml_Pass() + "&shop_id="
						+ htmlutil.getShopId();
				String signedUrl = Utils.getSignedUrl(url);
				// A new connection replaces the field, as in every other request in this class.
				mHttpConnectUtil = new HttpConnectUtil();
				mHttpConnectUtil.asyncConnect(signedUrl, HttpMethod.GET);
				HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {

					@Override
					public void execute(String result) {
						if (result != null && !"".equals(result)) {
							JSONObject json = JSON.parseObject(result);
							String response = json.getString("response");
							if ("success".equals(response)) {
								Intent intentsm = new Intent(
										HtmlShopManageActivity.this,
										RealnameShangJiaOkActivity.class);
								intentsm.putExtra("enterprise_name",
										json.getString("enterprise_name"));
								intentsm.putExtra("license",
										json.getString("license"));
								intentsm.putExtra("legal",
										json.getString("legal_person"));
								intentsm.putExtra("city", json.getString("city"));
								// Each array element is converted with toString into an
								// ArrayList<String>, the type that putStringArrayListExtra
								// requires.
								ArrayList<String> imgDescList = new ArrayList<String>();
								Object[] descs = json.getJSONArray(
										"imgDescList").toArray();
								for (int i = 0; i < descs.length; i++) {
									imgDescList.add(descs[i].toString());
								}
								intentsm.putStringArrayListExtra("imgDescList",
										imgDescList);
								String authen_id = json.getString("authen_id");
								intentsm.putExtra("authen_id", authen_id);
								int is_open = json.getInteger("is_open");
								intentsm.putExtra("is_open", is_open);
								// Forwards the status received from the launching intent, not a
								// value from this response.
								intentsm.putExtra("authen_status", authen_status);
								startActivity(intentsm);
							} else {
								Toast.makeText(HtmlShopManageActivity.this,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(HtmlShopManageActivity.this,
									"网络异常", Toast.LENGTH_SHORT)
									.show();
						}
					}
				};
				mHttpConnectUtil
						.setmHttpConnectInterface(mHttpConnectInterface);
				break;
			case R.id.webview_shopmanage_r7:
				T.showShort(this, "暂未开放敬请期待");
				break;
			case R.id.webview_shopmanage_r8:
				T.showShort(this, "暂未开放敬请期待");
				break;
			case R.id.webview_shopmanage_r9:
				T.showShort(this, "暂未开放敬请期待");
				break;
			case R.id.webview_shopmanage_r10:
				
				// Unlike r4 and r5, only status 0 is blocked here. Status 1 or 2 is passed on as
				// the channel screen's type, and any other value falls through without action.
				if (0 == channelStatus) {
					channelDialog = new LijizhuceDialog(
							HtmlShopManageActivity.this,
							new LijizhuceDialogListener() {

								@Override
								public void onClick(View view) {
									switch (view.getId()) {
									case R.id.exitBtnlj:
										channelDialog.dismiss();
										break;
									case R.id.confirmBtnlj:
										channelDialog.dismiss();
										break;
									default:
										break;
									}

								}
							});
					channelDialog.show();
					channelDialog.setCanceledOnTouchOutside(true);
					TextView querenphone = (TextView) channelDialog
							.findViewById(R.id.querenphone);
					TextView sendmsgtophone = (TextView) channelDialog
							.findViewById(R.id.sendmsgtophone);
					TextView phonenumb2 = (TextView) channelDialog
							.findViewById(R.id.phonenumb);
					sendmsgtophone
							.setText("您的店铺还没有关联渠道商哦,关联渠道商能让您获得更多的店铺权限,说不定您的附近就有渠道商正等着和您关联哦");
					sendmsgtophone.setTextSize(14);
					querenphone.setText("温馨提示");
					TextView sureBtn = (TextView) channelDialog
							.findViewById(R.id.confirmBtnlj);
					sureBtn.setText("确定");
					phonenumb2.setVisibility(View.GONE);
					return;
				}
				if (channelStatus == 1) {
					Intent intent10 = new Intent(HtmlShopManageActivity.this,
							HtmlChannelShopManageActivity.class);
					intent10.putExtra("type", 1);
					startActivity(intent10);
				} else if (channelStatus == 2) {
					Intent intent10 = new Intent(HtmlShopManageActivity.this,
							HtmlChannelShopManageActivity.class);
					intent10.putExtra("type", 2);
					startActivity(intent10);
				}
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * With a non-null shoppass, the parameter is appended as MD5 applied twice to the plain text.
	 * With null, the URL is signed without it, which is the only form called from the clear
	 * dialog. Either way, success shows the "cleared" toast and closes this screen.
	 */
	public void motifyGusetPassWord(String shoppass) {
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiupdateShopPass?userId="
				+ htmlutil.getUserId() + "&Html_Acc=" + htmlutil.getHtml_Acc()
				+ "&Html_Pass=" + htmlutil.getHtml_Pass();
		String signedUrl=null;
		if (shoppass != null) {
			// The shoppass parameter is appended before Utils.getSignedUrl is called, so the
			// signing step receives the full query.
			signedUrl = url + "&shoppass="+Md5Utils.MD5(Md5Utils.MD5(shoppass));
			signedUrl = Utils.getSignedUrl(signedUrl);
		}else{
			signedUrl = Utils.getSignedUrl(url);
		}
		mHttpConnectUtil = new HttpConnectUtil();
		mHttpConnectUtil.asyncConnect(signedUrl,HttpMethod.GET);
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {

			@Override
			public void execute(String result) {
				if (result != null && !"".equals(result)) {
					JSONObject json = JSON.parseObject(result);
					String response = json.getString("response");
					if ("success".equals(response)) {
						Toast.makeText(HtmlShopManageActivity.this, "清除手势密码成功",
								Toast.LENGTH_SHORT).show();
						// Closing the screen means the switch state is not repainted after a
						// successful clear.
						finish();
					} else {
						Toast.makeText(HtmlShopManageActivity.this,
								json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(HtmlShopManageActivity.this,
							"网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// As elsewhere, the callback is attached only after asyncConnect has been called for this
		// connection.
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
}
