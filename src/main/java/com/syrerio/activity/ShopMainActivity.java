/*
 * Shows the detail page of a shop. onCreate shows an undimmed loading dialog, reads the caller's
 * extras and calls getShopInfoMsg. That method POSTs a signed detail request through xUtils,
 * either for the user's own shop or for the account passed in. On a "success" reply it chooses a
 * fragment by shop_type and gives it the parsed JsonShopInfo plus an argument Bundle that echoes
 * the extras. It then swaps the fragment into shop_type_fl. Cancelling the dialog or destroying
 * the activity cancels the pending request through cancelRequest, and onResume/onPause report the
 * page to Baidu StatService.
 */
package com.syrerio.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.JsonShopInfo;
import com.syrerio.util.L;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class ShopMainActivity extends BaseStatusBarActivity {
	private HttpHandler mHttpHandler;
	public static int refresh_flag = 0;
	JsonShopInfo json;
	private int shopid;
 	Dialog dialog;//加载提示框
 	FrameLayout shop_type_fl;
 	private JSONArray arrjson;
 	public int empl_user_id;
 	private String flag = null;
    private String nikename;
    private String shopIdList;
    private String guyuanlinlinacc;
    private String shopFlag2 = null;
    private String shopLinlinaccount;
 	
    private HtmlParamsUtil hpu;
 	
 	/**
 	 * Cancelling the dialog (the back key, since touches outside are disabled below) aborts the
 	 * request and closes the activity.
 	 */
 	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			cancelRequest();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_main_layout);
		StatService.start(this);
		
	 	dialog = Utils.showRoundProcessDialog(this, R.layout.loading_process_dialog_anim);
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// A dim amount of 0 keeps the content behind the loading dialog undimmed.
		lp.dimAmount = 0.0f;
		mWindow.setAttributes(lp);
		dialog.setOnCancelListener(onCancelListener);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		shop_type_fl = (FrameLayout) findViewById(R.id.shop_type_fl);
	 	Bundle bundle = this.getIntent().getExtras();
	 	nikename = bundle.getString("nikename");
	 	flag  = bundle.getString("flag");
	 	// getInt returns 0 when the caller did not put an "empl_user_id" extra.
	 	empl_user_id = bundle.getInt("empl_user_id");
	 	guyuanlinlinacc = bundle.getString("guyuanlinlinacc");
	 	shopLinlinaccount = bundle.getString("Linlinaccount");
	 	shopIdList = bundle.getString("shopIdList");
		
		getShopInfoMsg();

	}
	 /**
	  * 取消网络连接
	  */
	 private void cancelRequest() {
			// The guard covers a call to cancelRequest before http.send has stored a handler.
			if (mHttpHandler != null) {
				mHttpHandler.cancel();
			}
			finish();
	 }
 	   

	@Override
 	protected void onDestroy() { 
 		cancelRequest();
 		super.onDestroy();
 	}
  	 
     public void getShopInfoMsg() {
    	 String url0;
		 hpu = new HtmlParamsUtil(this);
    	// A null or empty account means the user's own shop, so shop_acc repeats the caller's own
    	// Html_Acc; otherwise shop_acc is the given account.
    	if(shopLinlinaccount==null||shopLinlinaccount.equals("")){//自己的店铺查看
			 url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetShopDetail?" + "user_id="
					 + hpu.getUserId() 
					 + "&shop_acc=" 
					 + hpu.getHtml_Acc() 
					 + "&Html_Acc=" 
					 + hpu.getHtml_Acc()
					 + "&Html_Pass="
					 + hpu.getHtml_Pass() 
					 +"&loca_x="
					 + hpu.getGeolng()
					 +"&loca_y="
					 + hpu.getGeolat();
    	 
    	 
    	}else{//查看指定账号的店铺
    		url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetShopDetail?" + "user_id="
					 + hpu.getUserId() 
					 + "&shop_acc=" 
					 + shopLinlinaccount
					 + "&Html_Acc=" 
					 + hpu.getHtml_Acc() 
					 + "&Html_Pass="
					 + hpu.getHtml_Pass() 
					 +"&loca_x="
					 + hpu.getGeolng()
					 +"&loca_y="
					 + hpu.getGeolat();
    	}
    	 // Signing comes after both branches, so the signature always covers the final parameter
    	 // set.
    	 url0 = Utils.getSignedUrl(url0);
    	 HttpUtils http = new HttpUtils();
    		    // Setting the default cache expiry to zero turns off xUtils' response caching, so
    		    // each visit fetches fresh shop data.
    		    http.configDefaultHttpCacheExpiry(0L);
    		    mHttpHandler = http.send(HttpRequest.HttpMethod.POST, url0,new RequestCallBack<String>() {
    				@Override
    				public void onFailure(HttpException arg0, String arg1) {
    					// The dialog is dismissed on both the failure and success paths before any
    					// other handling.
    					dialog.dismiss();//销毁Dialog
    					com.syrerio.util.T.showShort(ShopMainActivity.this, getString(R.string.net_error));
    			 	}
    			@Override
    				public void onSuccess(ResponseInfo<String> result) {
    				dialog.dismiss();//销毁Dialog
     				if (ShopMainActivity.this != null) {
    					if (result == null) {
    						com.syrerio.util.T.showShort(ShopMainActivity.this, getString(R.string.net_error));
    					} else {
    						L.i("kklv", "result:" + result.result);
    						json = JSON.parseObject(result.result, JsonShopInfo.class);
    						if("success".equals(json.getResponse())){
	    						  shopid = json.getShop_id();
	    						  BaseShopFragment type = null;
	    						  // Shop types 1, 2 and 3 map to the pharmacy, ordinary-shop and
	    						  // clinic fragments; any other value returns at the null check,
	    						  // leaving the frame empty.
	    						  if(json.getShop_type()==1){
		    						  type = new PharmacyFragment();		//1：药店
	    						  }else if (json.getShop_type()==2){		   	    	
		    						  type = new CommonlyShopFragment();	//2：普通店铺
	    	    	            }else if(json.getShop_type()==3){
		    						  type = new ClinicShopFragment();		//3：诊所
	    	    	            }
  		    					if (type == null) {
  		    						return;
  		    					}
  		    					// The parsed JSON is handed to the fragment before the transaction
  		    					// is committed.
  		    					type.sendJson(json);
  		    					Bundle bundle = new Bundle();
  		    					bundle.putInt("empl_user_id", empl_user_id);
  		    					bundle.putString("Linlinaccount", shopLinlinaccount);
  		    					bundle.putString("guyuanlinlinacc", guyuanlinlinacc);
  		    					bundle.putString("nikename", nikename);
  		    					bundle.putString("flag", flag);
  		    					bundle.putInt("shop_isRebate", json.getShop_isRebate());
  		    					// Besides the original extras, only shop_isRebate from the
  		    					// response is added for the fragment.
  		    					bundle.putString("shopIdList", shopIdList);
  		    					
  		    					
  		    					FragmentManager fragmentManager = getSupportFragmentManager();
  		    					FragmentTransaction transaction = fragmentManager.beginTransaction();
  		    					transaction.replace(R.id.shop_type_fl, type);
	  		    				// Arguments are set after replace but before commit, while the
	  		    				// fragment is not yet attached, which setArguments requires.
	  		    				type.setArguments(bundle);
	  		    				XXApp app = (XXApp) getApplication();
	  		    		    	// The response can arrive after the activity has left the
	  		    		    	// foreground and saved its state. A plain commit would then throw
	  		    		    	// IllegalStateException, so commitAllowingStateLoss is used in
	  		    		    	// that case.
	  		    		    	if(app.isTopActivity(ShopMainActivity.this)){
			  		    			transaction.commit();
	  		    		    	}else{
			  		    			transaction.commitAllowingStateLoss();
	  		    		    	}
 						}else{
    							// On a non-success reply the server's msg text is shown as a toast
    							// and no fragment is added.
    							com.syrerio.util.T.showShort(ShopMainActivity.this, json.getMsg());
    						}
						}
				  	}
					}
    			});
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page label must match the one passed to onPageEnd in onPause so that StatService
		// pairs the two calls.
		StatService.onPageStart(this, "店铺详情");
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "店铺详情");
	}
}
