/*
 * Full-screen image viewer: it joins a fixed prefix to the bigImagUrl intent extra and hands that
 * address and the TouchImageView to the application's loader, shows a loading dialog that a
 * Handler closes after one second, and finishes when the image is tapped.
 */
package com.syrerio.imgtobig;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.syrerio.R;
import com.syrerio.customcontrol.TouchImageView;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.app.XXApp;

/***
 * 查看缩略图界面
 *
 *
 **/
public class ImageShower extends Activity {
	private int window_width, window_height;// 控件宽度
	private int state_height;// 状态栏的高度
	private TouchImageView dragImageView;// 自定义控件

	private ViewTreeObserver viewTreeObserver;
	private String bigImagUrl;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; Android rejects window feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.imageshower);

		dragImageView = (TouchImageView) findViewById(R.id.bigImag);
		// The launching intent must carry extras, because getExtras() returns null when none were
		// put and this line would then throw.
		bigImagUrl = getIntent().getExtras().getString("bigImagUrl");

		// 后台加载，加载中、失败时显示默认图
		((XXApp) getApplication()).ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + bigImagUrl, dragImageView);
		
		
		final ImageLoadingDialog dialog = new ImageLoadingDialog(this);
		// Taps outside the dialog do not close it, so only the delayed runnable below dismisses it
		// that way.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The dialog closes after a fixed 1000 ms, whatever the load did.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				dialog.dismiss();
			}
		}, 1000);
		
		// A single tap anywhere on the image closes the viewer.
		dragImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImageShower.this.finish();
			}
		});
	}

}
