/*
 * Hosts a general web page whose title and back behaviour depend on an int type extra. Types 1 to
 * 7, 9, 11 and 12 set a fixed title, type 10 copies the page's own title, and type 8 is a payment
 * page that asks for confirmation before leaving; other types keep the layout's title. The shared
 * FlushData flag is set in onCreate and consumed in onResume, so the page is reloaded on later
 * resumes but not on the first one.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

@SuppressLint({ "SetJavaScriptEnabled" })
public class HtmlCommonActivity extends Activity {
	ProgressWebView wv;
	private int type;
	private TextView backview, titleview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_common);

		// 设置状态栏颜色
		Utils.setStatusBar(this);
		// 低版本隐藏标题栏
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// 获取Web H5
		Intent intent = this.getIntent();
		String url = intent.getStringExtra("url");
		// A missing type extra counts as 1, the product search title.
		type = intent.getIntExtra("type", 1); 
		// 界面首次恢复时不重新加载 0重新加载 1不重新加载
		FlushData.setFlushFlag(1);

		// 将本地方法加入到白名单中
		wv = (ProgressWebView) findViewById(R.id.webview_common_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		// 初始化 HTML,Url 参数
		WebViewInit.init(wv, htmlParamsUtil);

		// 标题栏
		backview = (TextView) findViewById(R.id.webview_common_back);
		titleview = (TextView) findViewById(R.id.webview_common_title);
		switch (type) {
		case 1:
			titleview.setText("商品搜索");
			break;
		case 2:
			titleview.setText("活动搜索");
			break;
		case 3:
			titleview.setText("订单搜索");
			break;
		case 4:
			titleview.setText("成员搜索");
			break;
		case 5:
			titleview.setText("活动商品搜索");
			break;
		case 6:
			titleview.setText("客户搜索");
			break;
		case 7:
			titleview.setText("常用短语");
			break;
		case 8:
			titleview.setText("在线支付");
			//点击左上角放弃支付
			backview.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					WebBackForwardList mWebBackForwardList = wv
							.copyBackForwardList();
					// The history index is zero-based. Indexes 1 and 2 are treated like having no
					// history, so the button steps back only from index 3 on: index 3 goes back to
					// 2, while at index 2 the dialog appears.
					int currentIndex = mWebBackForwardList.getCurrentIndex();
					if (!wv.canGoBack() || currentIndex == 1 || currentIndex == 2) {
						AlertDialog.Builder ad = new AlertDialog.Builder(HtmlCommonActivity.this);
						ad.setTitle("放弃支付");
						ad.setMessage("是否放弃本次支付操作?");
						ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								finish();
							}
						});
						// The negative button does nothing beyond the dialog's own dismissal, so
						// the user stays on the payment page.
						ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						ad.show();
					} else {
						wv.goBack();
					}
				}
			});
			break;
		case 9:
			titleview.setText("退款处理");
			break;
		// Replaces the view's chrome client so each title the page reports is written into the
		// title bar.
		case 10:
			//获取title
			wv.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
						HtmlCommonActivity.this.titleview.setText(title);
				};
			});
			break;
		case 11:
			titleview.setText("订单价格修改");
			break;
		case 12:
			titleview.setText("网银支付限额规则");
			break;
		default:
			break;
		}
		// Type 8 already installed its own back handler above, so the plain history-or-finish
		// handler is skipped for it.
		if(type != 8){
			backview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (wv.canGoBack()) {
						wv.goBack();
					} else {
						finish();
					}
				}
			});
		}
		// 加载 Url 地址
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url);
	}

	// 重写返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// For the payment type the back key always asks for confirmation, even when there is web
		// history, and the key is consumed.
		if(type == 8 && keyCode == KeyEvent.KEYCODE_BACK){
			//弹出Dialog提示用户支付是否放弃
			AlertDialog.Builder ad = new AlertDialog.Builder(HtmlCommonActivity.this);
			ad.setTitle("放弃支付");
			ad.setMessage("是否放弃本次支付操作?");
			ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int i) {
					finish();
				}
			});
			ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			ad.show();
			flag = true;
		}else{
			if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
				wv.goBack();
			} else {
				// Back without history, and any other key, falls to the default handling, whose
				// result is returned.
				flag = super.onKeyDown(keyCode, event);
			}
		}
		return flag;
	}

	@Override
	protected void onResume() {
		// Flag 0 means reload. onCreate leaves 1, so the first resume after creation only resets
		// it to 0, and each later resume reloads. The flag is static and shared, so any other
		// writer changes this decision too.
		if(FlushData.getFlushFlag() == 0){
			wv.reload();	
		} else{
			//使用完进行清空操作
			FlushData.setFlushFlag(0);
		}	
		super.onResume();
	}
}
