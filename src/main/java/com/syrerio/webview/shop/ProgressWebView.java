/*
 * A WebView with a thin horizontal progress bar at its top, driven by an inner WebChromeClient
 * wrapper. The constructor installs the wrapper without a delegate. setWebChromeClient always
 * wraps the caller's client, so the bar keeps updating while progress, title, JavaScript dialogs
 * and file choosing are forwarded. loadUrl swaps the MALL prefix for the value of the syrerio.mall
 * system property when that property is set.
 */
package com.syrerio.webview.shop;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView。<br/>
 * 调用方设置自己的WebChromeClient时会被包一层，进度条照常更新。
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 3dp is converted to pixels and rounded: density 2.0 gives 6.5, truncated to 6px; density
		// 1.5 gives exactly 5px.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
		// WebView's LayoutParams take x and y, so the bar spans the full width at position 0,0.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
		progressbar.setMax(100);
		addView(progressbar);
		// This wrapper has no delegate, so the bar works even if no client is ever set.
		super.setWebChromeClient(new ProgressChromeClient(null));
	}

	/**
	 * 商城页面的地址（HtmlMallActivity、ShopMallActivity）：测试或自建环境用 -Dsyrerio.mall=http://host:port/path
	 * 把它指到别处，如同 hosts 文件（服务器地址用 syrerio.server，见 XXApp）
	 */
	private static final String MALL = "http://m.shop.example/";

	@Override
	public void loadUrl(String url) {
		String mall = System.getProperty("syrerio.mall");
		// With the property unset, the URL is loaded unchanged. With it set, MALL + "item?id=1"
		// becomes the property value + "item?id=1". Only this one-argument loadUrl redirects.
		super.loadUrl(mall != null && url.startsWith(MALL) ? mall + url.substring(MALL.length()) : url);
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// The caller's client is never installed directly; passing null still leaves a working
		// bar.
		super.setWebChromeClient(new ProgressChromeClient(client));
	}

	/**
	 * 更新进度条，并把回调转给调用方的WebChromeClient
	 */
	private class ProgressChromeClient extends WebChromeClient {
		/**
		 * When null, every forwarded hook falls back to WebChromeClient's defaults.
		 */
		private final WebChromeClient client;

		ProgressChromeClient(WebChromeClient client) {
			this.client = client;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides; a later value below 100, as on a new load, shows it again.
			if (newProgress >= 100) {
				progressbar.setVisibility(View.GONE);
			} else {
				if (progressbar.getVisibility() == View.GONE) {
					progressbar.setVisibility(View.VISIBLE);
				}
				progressbar.setProgress(newProgress);
			}
			// The delegate gets every progress value after the bar has been updated.
			if (client != null) {
				client.onProgressChanged(view, newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (client != null) {
				client.onReceivedTitle(view, title);
			}
		}

		/**
		 * Only the hooks overridden here reach the caller's client; other WebChromeClient
		 * callbacks get the default behaviour.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return client != null ? client.onJsAlert(view, url, message, result)
					: super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return client != null ? client.onJsConfirm(view, url, message, result)
					: super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return client != null ? client.onJsPrompt(view, url, message, defaultValue, result)
					: super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			return client != null ? client.onShowFileChooser(webView, filePathCallback, fileChooserParams)
					: super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}
	}
}
