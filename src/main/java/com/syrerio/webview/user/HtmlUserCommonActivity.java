/*
 * Generic web screen whose header buttons and loading depend on the "flag" extra. onCreate reads
 * title, url, flag, logo and action, registers the JS bridges, and a switch adds a per-flag header
 * button that mostly opens another instance of this activity with a signed wallet-detail URL and a
 * new flag. Flag 1 loads the url as given instead of after LOCALHOST_ACTION, withholds the
 * htmlParamsUtil bridge, shows a 2.5-second splash dialog and makes the back icon ask before
 * exiting. onResume reloads according to the flag and the shared FlushData flag; onDestroy cancels
 * the splash timer and dismisses the dialog.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.activity.BaseLoginReceiverActivity;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.ImageDialog;
import com.syrerio.fragment.MySyreRioFragment;
import com.syrerio.pingxx.ServiceChargeActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.L;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.FlushData;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlUserCommonActivity extends BaseLoginReceiverActivity {

	private ProgressWebView wv;
	private TextView webview_user_common_title;
	private ImageView webview_action_iv;
	private TextView webview_user_common_close;
	private TextView webview_user_common_action;
	private ImageView webview_user_common_back;
	/**
	 * pop, handler and runnable are set only by initdialog, so they stay null unless flag is 1;
	 * onDestroy depends on the null checks.
	 */
	private ImageDialog pop;
	private Handler handler;
	private Runnable runnable;
	HtmlParamsUtil htmlParamsUtil;

	private String title;
	private String url;
	/**
	 * Chooses the screen variant: 1 splash page, 2 E-coin, 5 prepaid service fee, 13 cash coupon,
	 * 10 bank cards, 12 shop account; the detail screens opened from here get 6, 7 or 8, which
	 * have no switch case.
	 */
	private int flag;
	private String logo;
	/**
	 * 传递进来的动作
	 */
	private String action;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_user_common);
		Utils.setStatusBar(this);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		flag = intent.getIntExtra("flag", 0);
		logo = intent.getStringExtra("logo");
		/** 传进来的Action值 */
		action = intent.getStringExtra("action");

		webview_user_common_title = (TextView) findViewById(R.id.webview_user_common_title);
		webview_user_common_title.setText(title);
		webview_user_common_close = (TextView) findViewById(R.id.webview_user_common_close);

		webview_action_iv = (ImageView) findViewById(R.id.webview_action_iv);

		wv = (ProgressWebView) findViewById(R.id.webview_user_common_wv);
		// 用于提供webview与js交互，JSInterface类为提供交互的java类
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");

		htmlParamsUtil = new HtmlParamsUtil(this);
		webview_user_common_back = (ImageView) findViewById(R.id.webview_user_common_back);

		if (flag == 1) {
			initdialog();
		}

		wv.getSettings().setJavaScriptEnabled(true); // 设置动态语言可用
		// 滚动条样式设为 0，并隐藏竖直滚动条
		wv.setScrollBarStyle(0);
		wv.setVerticalScrollBarEnabled(false);
		// Flag 1 pages get only the JSInterfaceSO bridge; htmlParamsUtil is never exposed to their
		// scripts.
		if (flag != 1) {
			wv.addJavascriptInterface(htmlParamsUtil, "htmlParamsUtil");
		}

		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(ProgressWebView view, String url) {
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				String data = "Page NO FOUND！";
				// On a load error the page body is replaced with a plain not-found text.
				view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The back icon ignores taps from page start until page finish.
				super.onPageStarted(view, url, favicon);
				// 设置不可使用
				webview_user_common_back.setClickable(false);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 设置可用
				webview_user_common_back.setClickable(true);
			}
		});
		// 按 flag 配置标题栏按钮
		switch (flag) {
		case 1:
			webview_user_common_back.setImageResource(R.drawable.close);
			break;
		case 2:// E币
			// Sets the shared FlushData flag so the next onResume reloads this page and resets it
			// to 0.
			FlushData.setFlushFlag(1);
			webview_user_common_close.setVisibility(View.VISIBLE);
			webview_user_common_close.setText("明细");

			webview_user_common_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Opens this same activity for the detail list; flag 8 matches no switch case,
					// so that screen gets no extra header button.
					Intent intent = new Intent(HtmlUserCommonActivity.this, HtmlUserCommonActivity.class);
					intent.putExtra("title", "E币明细");
				
					String urlparm = "/htmlWalletgetEhuuGoldInfo?Html_Acc="
							+ htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
							+ htmlParamsUtil.getHtml_Pass() + "&user_id=" + htmlParamsUtil.getUserId();
					String url = Utils.getSignedUrl(urlparm);
					intent.putExtra("url", url);
					intent.putExtra("flag", 8);
					startActivity(intent);

				}
			});
			break;
		case 5: // 预存服务费明细按钮
			webview_user_common_close.setVisibility(View.VISIBLE);
			// The button text is the caller's action extra, so it is empty when none was passed.
			webview_user_common_close.setText(action);
			webview_user_common_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(HtmlUserCommonActivity.this, HtmlUserCommonActivity.class);
					intent.putExtra("title", "预存服务费明细");
					String urlparm = "/htmlWalletgetBondInfo?Html_Acc="
							+ htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
							+ htmlParamsUtil.getHtml_Pass() + "&user_id=" + htmlParamsUtil.getUserId();
					String url = Utils.getSignedUrl(urlparm);
					intent.putExtra("url", url);
					intent.putExtra("flag", 6);
					startActivity(intent);
				}
			});
			break;
		case 13: // 现金券
			webview_user_common_action = (TextView) findViewById(R.id.webview_user_common_action);
			webview_user_common_action.setVisibility(View.VISIBLE);
			webview_user_common_action.setText("明细");

			webview_user_common_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(HtmlUserCommonActivity.this, HtmlUserCommonActivity.class);
					intent.putExtra("title", "现金券明细");
					String urlparm = "/htmlWalletgetIntegralInfo?Html_Acc="
							+ htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
							+ htmlParamsUtil.getHtml_Pass() + "&user_id=" + htmlParamsUtil.getUserId();
					String url = Utils.getSignedUrl(urlparm);
					intent.putExtra("url", url);
					intent.putExtra("flag", 7);
					startActivity(intent);
				}
			});
			break;
		case 10:
			webview_action_iv.setVisibility(View.VISIBLE);
			webview_action_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(HtmlUserCommonActivity.this, HtmlGetBankActivity.class);
					String urlparm = "/htmlWalletaddBankCard?Html_Acc="
							+ htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
							+ htmlParamsUtil.getHtml_Pass() + "&user_id=" + htmlParamsUtil.getUserId();
					String url = Utils.getSignedUrl(urlparm);
					intent.putExtra("url", url);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			});
			break;
		case 12:
			try {
				// Only a positive numeric shop id gets the button; a non-numeric id throws
				// NumberFormatException, which the catch swallows, leaving the button untouched.
				if (htmlParamsUtil.getShopId() != null && Integer.parseInt(htmlParamsUtil.getShopId()) > 0) {
					webview_user_common_action = (TextView) findViewById(R.id.webview_user_common_action);
					if (MySyreRioFragment.chainType == 2) {
						webview_user_common_action.setVisibility(View.GONE);
						// This break leaves the whole switch, so with chainType 2 the button stays
						// hidden and gets no listener.
						break;
					} else {
						webview_user_common_action.setVisibility(View.VISIBLE);
					}
					webview_user_common_action.setText("预存服务费");
					webview_user_common_action.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(HtmlUserCommonActivity.this, ServiceChargeActivity.class);

							startActivity(intent);
						}
					});
				}
			} catch (Exception e) {

			}
		}
		webview_user_common_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Under flag 1 the back icon always asks to confirm exit instead of stepping back
				// through history.
				if (flag == 1) {
					ConfirmExit(HtmlUserCommonActivity.this);
				} else if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
			}
		});
		// Other flags treat url as a path, e.g. "/htmlWalletgetBondInfo?..." is loaded as
		// LOCALHOST_ACTION followed by that path.
		if (flag == 1) {
			wv.loadUrl(url);
		} else {
			wv.loadUrl(HtmlConfig.LOCALHOST_ACTION + url);
			L.i("kklv", "url:" + HtmlConfig.LOCALHOST_ACTION + url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled only if the splash ran; dismissing pop keeps the dialog from
		// outliving the activity's window.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	@Override
	protected void onResume() {
		// A pending FlushData flag causes one reload and is reset; flag 2 and flag 12 screens also
		// reload on every resume, so a flag 2 screen, which set the flag in onCreate, reloads
		// twice on its first resume.
		if (FlushData.getFlushFlag() == 1) {
			FlushData.setFlushFlag(0);
			wv.reload();
		}
		if (FlushData.getFlushFlag() != 1 && flag == 2) {
			wv.reload();
		}
		if (flag == 12) {
			wv.reload();
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back steps through web history; with none it goes to the superclass, so the flag 1 exit
		// prompt of the header icon does not appear here.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	// 弹出dialog，内容为“正在前往“动作名称...”，2.5秒后消失
	private void initdialog() {
		// A new dialog is built only when none exists or the old one is hidden; in every case the
		// 2500 ms dismiss timer is posted again below.
		if (pop != null) {
			if (!pop.isShowing()) {

				pop = new ImageDialog(this);
				pop.show();
				ImageView goal_image = (ImageView) pop.findViewById(R.id.goal_image);
				TextView goal_text = (TextView) pop.findViewById(R.id.goal_text);
				goal_text.setText("正在前往" + title + "...");
				// The logo extra is a path appended to LOCALHOST_IMAGE and loaded through XXApp's
				// image cache into the dialog.
				new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + logo, goal_image);
			}
		} else {
			pop = new ImageDialog(this);
			pop.show();
			ImageView goal_image = (ImageView) pop.findViewById(R.id.goal_image);
			TextView goal_text = (TextView) pop.findViewById(R.id.goal_text);
			goal_text.setText("正在前往" + title + "...");
			new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + logo, goal_image);
		}
		// Replaces any earlier handler and runnable, so onDestroy can cancel only the latest
		// timer.
		handler = new Handler();
		runnable = new Runnable() {
			public void run() {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		};
		handler.postDelayed(runnable, 2500);
	}

	// 退出
	private void ConfirmExit(final Activity activity) {
		// "是" finishes the given activity; "否" does nothing, and the dialog closes on either
		// button.
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle("退出");
		ad.setMessage("是否退出当前页面?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {            
			public void onClick(DialogInterface dialog, int i) {              
				activity.finish();             
				}        
			});        
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {         
		    public void onClick(DialogInterface dialog, int i) {             
		    	}
		    });               
		ad.show(); 
    }
}
