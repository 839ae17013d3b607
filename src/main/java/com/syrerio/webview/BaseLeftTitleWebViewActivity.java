/*
 * Reuses the base web page screen setup, then moves the title bar text to the left.
 */
package com.syrerio.webview;

import android.os.Bundle;

/**
 * 标题在左上角
 */
public class BaseLeftTitleWebViewActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleBar.setTitleInLeft(true);
	}
}
