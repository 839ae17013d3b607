/*
 * Hosts a web page for adding a bank card, editing one or withdrawing from the wallet, chosen by
 * the integer "type" extra (default 1), and loads the "url" extra under
 * HtmlConfig.LOCALHOST_ACTION. Only the withdrawal mode (type 3) stores its web view in the static
 * withdrawWv, shows the card icon that opens the card list, and reloads the page on every resume.
 * The static choiceCardBack overloads are the way back in: they post a call to the page's
 * choiceBankToPage function onto withdrawWv, with each text argument escaped by escapeJs.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlGetBankActivity extends Activity {

	String url;
	
	/**
	 * Fixed when the activity is created; onCreate and onResume both branch on it.
	 */
	int type;//1:添加银行卡;2:编辑银行卡;3:钱包提现;
	
	ProgressWebView wv;
	// 钱包提现的页面：选好的银行卡交给它（中间打开的添加、编辑银行卡页面不会取代它）
	static ProgressWebView withdrawWv;
	
	private TextView getbank_backview,webview_getbank_title;
	private ImageView webview_action_getbank_iv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.webview_getbank);
		Utils.setStatusBar(this);
		// Greater than JELLY_BEAN_MR2 means API 19 or later; only those versions show the
		// apptitlebar view.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){//android版本安卓4.4
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		Intent intent=getIntent();//意图对象：动作 + 数据
		url=intent.getStringExtra("url");
		type=intent.getIntExtra("type", 1);
		
		wv=(ProgressWebView) findViewById(R.id.webview_getbank_wv);
		// Must be registered before the first load so the page's scripts can see JSInterfaceSO.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		
		final HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(this);
		WebViewInit.init(wv, htmlParamsUtil);
		
		//返回上一页操作
		getbank_backview=(TextView)findViewById(R.id.webview_getbank_back);
		getbank_backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks back through the page's own history first and closes the activity only
				// when no history is left.
				if (wv.canGoBack()) {
					wv.goBack();// 返回上一页
				}else{
					finish();
				}
			}
		});
		//设置标题
		webview_getbank_title = (TextView)findViewById(R.id.webview_getbank_title);
		if (type == 1) {
			webview_getbank_title.setText("添加银行卡");
		}else if (type == 2) {
			webview_getbank_title.setText("编辑银行卡");
		}else if (type == 3){
			webview_action_getbank_iv = (ImageView)findViewById(R.id.webview_action_getbank_iv);
			webview_action_getbank_iv.setImageResource(R.drawable.mingpian);
			webview_action_getbank_iv.setVisibility(View.VISIBLE);
			//点击名片图片，进入绑定银行卡界面
			webview_action_getbank_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HtmlGetBankActivity.this, HtmlUserCommonActivity.class);
					// 通过Intent给第二个界面传值
					intent.putExtra("title", "银行卡");
					// url
					String url = "/htmlWalletgetBankCard" + "?Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + htmlParamsUtil.getHtml_Pass() + "&user_id=" + htmlParamsUtil.getUserId();
					url = Utils.getSignedUrl(url);
					intent.putExtra("url", url);
					intent.putExtra("flag", 10);
					startActivity(intent);
				}
			});
			webview_getbank_title.setText("钱包提现");
			withdrawWv = wv;
		}
		
		//加载wv的内容
		WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);
    }
	
	@Override
    protected void onResume() 
    {
        super.onResume();
        if (type == 3) {
        	// onResume also runs right after onCreate, so in withdrawal mode the page is requested
        	// again at that point and again each time the user returns from a page such as the
        	// card list.
        	WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION+url);
		}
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
        // Back is consumed in both of its branches, so the system never handles it here; any other
        // key goes to the default handler.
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
    
    public static void choiceCardBack(final int bankId, final String image,final String name)
    {
    	withdrawWv.post(new Runnable() {
			
			@Override
			public void run() {
				// Runs through post so the load happens on the thread that owns the view; bankId
				// is an int and goes in unquoted, while the strings sit inside single quotes.
				withdrawWv.loadUrl("javascript:choiceBankToPage("+bankId+",'"+escapeJs(image)+"','"+escapeJs(name)+"')");
			}
		});
    }
    
    public static void choiceCardBack(final int bankId, final String image,final String name,final String cardnum,final String bankacc,final String allnum)
    {
    	withdrawWv.post(new Runnable() {
			
			@Override
			public void run() {
				withdrawWv.loadUrl("javascript:choiceBankToPage("+bankId+",'"+escapeJs(image)+"','"+escapeJs(name)+"','"+escapeJs(cardnum)+"','"+escapeJs(bankacc)+"','"+escapeJs(allnum)+"')");
			}
		});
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
}
