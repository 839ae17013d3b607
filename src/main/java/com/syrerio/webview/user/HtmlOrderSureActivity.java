/*
 * Shows the order confirmation web page and receives address data picked elsewhere through the
 * static getDataAndBack. The static wv and loadFlag belong to the instance that most recently
 * resumed: onResume claims them, and onDestroy releases them only if they still point at this
 * activity's view. AndroidBugWorkaround resizes the content view when the soft keyboard appears so
 * that the page stays above it. Page start and end are reported to Baidu StatService on resume and
 * pause.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.baidu.mobstat.StatService;
import com.syrerio.R;
import com.syrerio.activity.BaseTitleBarActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

/**
 * 订单信息界面
 */
@SuppressLint("SetJavaScriptEnabled") public class HtmlOrderSureActivity extends BaseTitleBarActivity {
	/**
	 * Static so that getDataAndBack can reach the view without an activity instance.
	 */
	static ProgressWebView wv;
	
	/**
	 * True while an instance holds wv; getDataAndBack does nothing while it is false.
	 */
	static boolean loadFlag=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_user_ordersure);
		// Must run after setContentView, because it reads the first child of the content frame.
		AndroidBugWorkaround.assistActivity(this);
		StatService.start(this);
		loadFlag=true;
		
		Intent intent=getIntent();//意图对象：动作 + 数据
		String url=intent.getStringExtra("url");
		
		setTitleText("订单确认");
		
		wv=(ProgressWebView) findViewById(R.id.webview_user_ordersure_wv);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);
		
    }
	
	@Override
	protected void onBack(){
		if (wv.canGoBack()) {
          wv.goBack();// 返回上一页面
        } else {
         finish();
        }
	}
	
	/**
	 * Watches every global layout pass and sets the content child's height to the visible window
	 * height whenever that height changes.
	 */
	public static class AndroidBugWorkaround {

        private View mChildOfContent;
        /**
         * Starts at 0, so the first layout pass always counts as a change.
         */
        private int usableHeightPrevious;
        private FrameLayout.LayoutParams frameLayoutParams;

        public static void assistActivity(Activity activity) {
            new AndroidBugWorkaround(activity);
        }

        private AndroidBugWorkaround(Activity activity) {
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            mChildOfContent.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            possiblyResizeChildOfContent();
                        }
                    });
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }

        private void possiblyResizeChildOfContent() {
            int usableHeightNow = computeUsableHeight();
            if (usableHeightNow != usableHeightPrevious) {
                int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                // A drop of more than a quarter of the root height counts as the keyboard. For
                // example, with a root of 1920 and a visible bottom of 1100, the difference of 820
                // is more than 480, so the height becomes 1100. With a bottom of 1850, the
                // difference of 70 leaves the height at 1920.
                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    // keyboard probably just became visible //软键盘出现
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                } else {
                    // keyboard probably just became hidden //软件盘隐藏
                    frameLayoutParams.height = usableHeightSansKeyboard;
                }
                mChildOfContent.requestLayout();
                // Recording the height stops the layout pass that requestLayout triggers from
                // resizing the view again.
                usableHeightPrevious = usableHeightNow;
            }
        }

        private int computeUsableHeight() {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            // Only the bottom edge is used, so the height is measured from the top of the screen,
            // not from the top of the frame.
            return r.bottom;
        }
    }
	
	/**
	 * Posts a call to the page's addressDataBackToPage function with all eight values escaped and
	 * quoted. The view is copied to a local first, so the posted task keeps the view that was
	 * current when the call was made.
	 */
	public static void getDataAndBack(final String address,final String content,final String address_info,final String name,final String tel,final String zipcode,final String longitude,final String latitude)
    {
    	if (loadFlag) {
    		final ProgressWebView view = wv;
    		view.post(new Runnable() {
				
    			@Override
    			public void run() {
    				view.loadUrl("javascript:addressDataBackToPage('"+escapeJs(address)+"','"+escapeJs(content)+"','"+escapeJs(address_info)+"','"+escapeJs(name)+"','"+escapeJs(tel)+"','"+escapeJs(zipcode)+"','"+escapeJs(longitude)+"','"+escapeJs(latitude)+"')");
    			}
    		});
		}
    }

	private static String escapeJs(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
    /**
     * 监听到返回按钮点击时调用
     * 
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当webview不是处于第一页面时，返回上一个页面
    	boolean flag=false;
        // Back always stays with this activity: it navigates the web history when there is some
        // and finishes otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) 
        {
            wv.goBack();// 返回上一页面
            flag=true;
        } 
        else if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	finish();
        	flag=true;
        }
        else 
        {
            flag=super.onKeyDown(keyCode,event);
        }

        return flag;
    }
    
    @Override
    protected void onDestroy() 
    {
    	// A newer instance may already have claimed wv in its onResume; comparing views makes sure
    	// only the owner clears it.
    	if (wv == findViewById(R.id.webview_user_ordersure_wv)) {
    		loadFlag=false;
    		wv=null;
    	}
	    super.onDestroy();
    }
        
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reclaims the shared view when returning to the foreground, for example after another
    	// instance was destroyed and cleared it.
    	wv=(ProgressWebView) findViewById(R.id.webview_user_ordersure_wv);
    	loadFlag=true;
    	StatService.onPageStart(this, "预约详情");
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	StatService.onPageEnd(this, "预约详情");

    }
    
}
