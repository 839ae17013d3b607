/*
 * Shows the area-selection page in a web activity registered with XXApp as an area activity. It
 * keeps a static WebView reference and context shared by every instance, plus a per-instance mWv,
 * and re-points the static one to the foreground instance on resume. FlushData's flag is cleared
 * when the screen opens and set to 1 on any key press or back tap, and back steps through web
 * history before closing.
 */
package com.syrerio.webview.choicearea;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.FlushData;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

/**
 * 选择地区的控制类
 * */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlAreaChoiceActivity extends Activity{
	/**
	 * Replaced by the "url" extra in onCreate; the empty default only matters before then.
	 */
	String url="";
	/**
	 * Read from the "parentId" extra, 0 when absent; nothing else in this class reads it.
	 */
	int parentId=0;
	private TextView webview_goodssys_title,webview_goodssys_back;
	/**
	 * Static, so it holds whichever instance was constructed last.
	 */
	public static Context mContext;
	/**
	 * Static and shared by every instance; each onCreate overwrites it, and onResume restores it
	 * to the resumed instance's view.
	 */
	static ProgressWebView wv;
	private ProgressWebView mWv;
	public HtmlAreaChoiceActivity(){
		mContext=this;
	}
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.webview_goodssys);
        Utils.setStatusBar(this);
         if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
         	findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
         }else{
         	findViewById(R.id.apptitlebar).setVisibility(View.GONE);
         }
        // Registers this instance with the application object, which keeps area activities it can
        // track together.
        XXApp.getInstance().addAreaActivity(this);
        Intent intent=getIntent();
        url=intent.getStringExtra("url");
        parentId=intent.getIntExtra("parentId", 0);
        
        // Cleared on open; the back view and onKeyDown set it back to 1.
        FlushData.setFlushFlag(0);
        
        webview_goodssys_back=(TextView)findViewById(R.id.webview_goodssys_back);
        webview_goodssys_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before navigating, so it is 1 whether the tap goes back a page or closes the
				// screen.
				FlushData.setFlushFlag(1);
				if(mWv.canGoBack()){
					mWv.goBack();
				}else{
					HtmlAreaChoiceActivity.this.finish();
				}
			}
		});
        
        webview_goodssys_title=(TextView)findViewById(R.id.webview_goodssys_title);
        webview_goodssys_title.setText("地区");
        
        wv = (ProgressWebView) findViewById(R.id.webview_goodssys_wv);  
        // Per-instance copy, since the static wv can be replaced by another instance created
        // later.
        mWv = wv;
        wv.addJavascriptInterface(new JSInterfaceSO(this),
				"JSInterfaceSO");
        HtmlParamsUtil htmlparamsutil=new HtmlParamsUtil(this);
        WebViewInit.init(wv, htmlparamsutil);
        
        WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);   
    }  
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key, not only back.
		FlushData.setFlushFlag(1);
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& mWv.canGoBack()) {
			mWv.goBack();
			handled = true;
		} else {
			// Back with no web history falls here, where Activity's default handling closes the
			// screen.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-points the shared static field at this instance's view; for example, after a second
		// area screen closes, the first one's view becomes current again.
		wv = mWv;
	}

}
