/*
 * Shows a product's details page in a web view and offers share and chat actions for that product.
 * onCreate copies the launching Intent's extras into static fields and, when a product id is
 * present, starts an async request for share data. It then sets up the web view with a
 * JSInterfaceSO bridge, wires the back, share and chat buttons, and loads a signed
 * htmlGoodsGetInfo URL. The share button opens ShareSDKDialog only after getHttpUrl's callback
 * sets responserst; until then it shows msgshow in a toast. The static fields (mContext,
 * htmlParamsUtil, account and product values, xxservice) are also read by the static
 * clickClientChat and clickClientShopInfo. onResume points these statics back at the current
 * instance, and onDestroy clears them only if they still point here.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.syrerio.R;
import com.syrerio.activity.BaseStatusBarActivity;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.ChatActivity;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.ShareSDKDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.service.XXService;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.L;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.util.XMPPHelper;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;
import com.syrerio.webview.shop.WebViewInit;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlClientGoodsDetailsActivity extends BaseStatusBarActivity {
    ProgressWebView wv;
    /**
     * Static so that clickClientChat and clickClientShopInfo can reach a context. It is set in the
     * constructor and again in onResume, and cleared in onDestroy.
     */
    private static Context mContext;
    private TextView client_goodsdetails_backview;
    private ImageView webview_client_goodsdetails_action1, webview_client_goodsdetails_action2;
	/**
	 * Seller account from the "Linlinaccount" extra. When it is null, blank or equal to the user's
	 * own Html_Acc, the chat button only shows a toast.
	 */
	private static String linlinaccountother;
	HtmlParamsUtil hpu;
	/**
	 * Set only by the getHttpUrl callback, so it stays false until the share-data request succeeds
	 * or if no product id was given.
	 */
	private boolean responserst = false;
	private String msgshow = "";
	/**
	 * loadIntentData makes guyuanlinlinacc fall back to linlinaccountother when its own extra is
	 * null or empty, which makes it the preferred chat target.
	 */
	private static String toname, guyuanlinlinacc;
	static String ismall;
	static String name;
	static String price;
	static String image;
	static String shopid;
	static String nimei;
	static String productid;
	private static String shopIdList;
	private static XXService xxservice;
	private static String flag;
	private static HtmlParamsUtil htmlParamsUtil;
    /**
     * Read from the "is_menber_visible" extra with a default of 0. It is sent inside the product
     * entry of the goods message.
     */
    private static int isMemberVisible = 0;
    /**
     * Read from the "empl_user_id" extra with a default of 0. It is appended to both the
     * goods-info page URL and the shared product link.
     */
    private static int empl_user_id;

    public HtmlClientGoodsDetailsActivity() {
        mContext = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_client_goodsdetails);
        StatService.start(this);
        hpu = new HtmlParamsUtil(this);
        // Must run before getHttpUrl and the page URL is built, because both read productid and
        // empl_user_id from the statics this call fills.
        loadIntentData();
        // Share data is fetched only when a product id arrived. Otherwise responserst stays false
        // and the share button shows msgshow instead.
        if(productid != null && !"".equals(productid)) {
            getHttpUrl();
        }

        wv = (ProgressWebView) findViewById(R.id.webview_client_goodsdetails_wv);
        // Registers the JSInterfaceSO bridge under the name "JSInterfaceSO" before any page is
        // loaded, so page script can call it.
        wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
        htmlParamsUtil = new HtmlParamsUtil(this);
        WebViewInit.init(wv, htmlParamsUtil);
        // Taken from BottomMainActivity and used only to send the goods message from the two chat
        // paths.
        xxservice = BottomMainActivity.getService2();
        client_goodsdetails_backview = (TextView) findViewById(R.id.webview_client_goodsdetails_back);
        client_goodsdetails_backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks back through web history first and finishes the activity only when there
                // is no history left, matching onKeyDown.
                if (wv.canGoBack())
                    wv.goBack();
                else
                    finish();
            }
        });
        webview_client_goodsdetails_action1 = (ImageView) findViewById(R.id.webview_client_goodsdetails_action1);
        webview_client_goodsdetails_action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Taps for which ExecuteOne.isFastClick returns true are ignored.
                if (!ExecuteOne.isFastClick()) {
                    if (responserst) {
                        // Uses the share fields filled by getHttpUrl. titleUrl, urlwx and siteurl
                        // all hold the same product link.
                        ShareSDKDialog dialog = new ShareSDKDialog(HtmlClientGoodsDetailsActivity.this, title, titleUrl, txt, imageUrl, urlwx, siteurl);
                        dialog.show();
                    } else {
                        Toast.makeText(mContext, msgshow, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        webview_client_goodsdetails_action2 = (ImageView) findViewById(R.id.webview_client_goodsdetails_action2);
        // The own-shop choice is made once, here in onCreate. A later loadIntentData call from
        // onResume does not rebind this listener.
        if (linlinaccountother == null || "".equals(linlinaccountother.trim()) ||
                htmlParamsUtil.getHtml_Acc().equals(linlinaccountother)) {
            webview_client_goodsdetails_action2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    T.showShort(mContext, "这是自己的商铺");
                }
            });
        } else {
            webview_client_goodsdetails_action2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Chat needs SmackImpl's XMPP connection to be up. Otherwise a toast is shown
                    // and nothing else happens.
                    if (SmackImpl.mXMPPConnection.isConnected()) {
                    	String duihualinlinacc ="";
                    	if(	guyuanlinlinacc!=null&&!"".equals(guyuanlinlinacc)){
                    		duihualinlinacc = guyuanlinlinacc;
                    	}else{
                    		duihualinlinacc = linlinaccountother;
                    	}
                        // Compared with hpu's account. hpu and htmlParamsUtil are both built from
                        // this activity.
                        if (duihualinlinacc.equals(hpu.getHtml_Acc())) {
                            Toast.makeText(mContext, "不能和自己对话", Toast.LENGTH_LONG).show();
                        } else {
                            // The JID is the account with HttpUrl.getHOSTNAME() appended. The same
                            // string is used as the Intent data and as the "user" extra.
                            String jid = duihualinlinacc + HttpUrl.getHOSTNAME();
                            Uri userNameUri = Uri.parse(jid);
                            Intent toChatIntent = new Intent(mContext, ChatActivity.class);
                            toChatIntent.setData(userNameUri);
                            toChatIntent.putExtra(ChatActivity.class.getName() + ".username", toname);
                            toChatIntent.putExtra("user", jid);
                            toChatIntent.putExtra("myName", htmlParamsUtil.getAccName());
                            toChatIntent.putExtra("otherName", toname);
                            toChatIntent.putExtra("dingweiPositon", "");
        				    // The goods card is sent only when nimei is "1" and ismall is not "1";
        				    // a null ismall counts as not "1". It is sent before ChatActivity
        				    // starts.
        				    if("1".equals(nimei)&&!"1".equals(ismall)){
			        			// Payload shape: {packName, totalPrice, payType:"", logoPath,
			        			// shopId, productList:[{productId, number:"1",
			        			// is_menber_visible}]}, serialized with fastjson.
			        			JSONObject jo=new JSONObject();
			        			jo.put("packName",name);
								jo.put("totalPrice",price);
								jo.put("payType","");
								jo.put("logoPath",image);
								jo.put("shopId",shopid);
								JSONArray ja = new JSONArray();
								JSONObject joo = new JSONObject();
								joo.put("productId",productid);
								joo.put("number","1");
								joo.put("is_menber_visible",isMemberVisible);
								L.i("kklv","isMemberVisible:"+isMemberVisible);
								ja.add(joo);
								jo.put("productList",ja);
								
				        		String result = JSON.toJSONString(jo);
				        		// The recipient passed is XMPPHelper.splitJidAndServer applied to
				        		// the full JID.
				        		xxservice.sendGoodsMessage
				        		(
				        				XMPPHelper.splitJidAndServer(jid),      			
				        				toname, 
				        			    htmlParamsUtil.getAccName(),
				        			    result
				        				);
				        		
					        }
                            mContext.startActivity(toChatIntent);

                        }

                    } else {

                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }


        // The query carries the user's id and credentials, the product id and empl_user_id.
        // Utils.getSignedUrl signs it, and the result is appended to LOCALHOST_ACTION.
        String url1 = "/htmlGoodsGetInfo?userid=" + htmlParamsUtil.getUserId() + "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
                + htmlParamsUtil.getHtml_Pass() + "&productid=" + productid+"&empl_user_id="+empl_user_id;
        String url3 = Utils.getSignedUrl(url1);
        WebViewInit.loadurl(wv, HtmlConfig.LOCALHOST_ACTION + url3);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is always consumed here, going back in history or finishing. Only other keys reach
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static path to chat that works from whatever the latest instance stored. Unlike the button,
     * it always targets guyuanlinlinacc and detects self-chat from flag rather than from the
     * accounts.
     */
    public static void clickClientChat() {
    	
        if (linlinaccountother == null || "".equals(linlinaccountother.trim()) ||
                htmlParamsUtil.getHtml_Acc().equals(linlinaccountother)) {
            
            T.showShort(mContext, "这是自己的商铺");
        } else {
        	 if (SmackImpl.mXMPPConnection.isConnected()) {
                 // The self-chat test is flag equal to "wo", taken from the "flag" extra.
                 if ("wo".equals(flag)) {
                     Toast.makeText(mContext, "不能跟自己对话", Toast.LENGTH_LONG).show();
                 } else {
                     // Never null here: the outer check ensures linlinaccountother is non-empty,
                     // and loadIntentData copies it into guyuanlinlinacc when that extra is empty.
                     String jid = guyuanlinlinacc + HttpUrl.getHOSTNAME();
                     Uri userNameUri = Uri.parse(jid);
                     Intent toChatIntent = new Intent(mContext, ChatActivity.class);
                     toChatIntent.setData(userNameUri);
                     toChatIntent.putExtra(ChatActivity.class.getName() + ".username", toname);
                     toChatIntent.putExtra("user", jid);
                     toChatIntent.putExtra("myName", htmlParamsUtil.getAccName());
                     toChatIntent.putExtra("otherName", toname);
                     toChatIntent.putExtra("dingweiPositon", "");
				    if("1".equals(nimei)&&!"1".equals(ismall)){
	        			JSONObject jo=new JSONObject();
	        			jo.put("packName",name);
						jo.put("totalPrice",price);
						jo.put("payType","");
						jo.put("logoPath",image);
						jo.put("shopId",shopid);
						JSONArray ja = new JSONArray();
						JSONObject joo = new JSONObject();
						joo.put("productId",productid);
						joo.put("number","1");
						joo.put("is_menber_visible",isMemberVisible);
						L.i("kklv","isMemberVisible:"+isMemberVisible);
						ja.add(joo);
						jo.put("productList",ja);
						
		        		String result = JSON.toJSONString(jo);
		        		xxservice.sendGoodsMessage
		        		(
		        				XMPPHelper.splitJidAndServer(jid),      			
		        				toname, 
		        			    htmlParamsUtil.getAccName(),
		        			    result
		        				);
		        		
			        }
                     mContext.startActivity(toChatIntent);
                 }
             } else {

                 Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
             }
           
        }
    }

    /**
     * Opens ShopMainActivity with the seller account, toname, flag and shopIdList. It casts
     * mContext to Activity, so it needs a live instance, since onDestroy nulls mContext.
     */
    public static void clickClientShopInfo() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("Linlinaccount", linlinaccountother);
        bundle.putString("nikename", toname);
        bundle.putString("flag", flag);
        bundle.putString("shopIdList", shopIdList);
        intent.putExtras(bundle);
        intent.setClass(mContext, ShopMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing ShopMainActivity instead of
        // stacking a new copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) mContext).startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Reclaims the statics for this instance. Another instance of this activity may have
        // overwritten them while this one was in the background.
        mContext = this;
        htmlParamsUtil = hpu;
        loadIntentData();
        // Calls the page's GetCarNumAndIsCollect script function on every resume, including the
        // first one after onCreate.
        wv.loadUrl("javascript:GetCarNumAndIsCollect()");
        super.onResume();
        StatService.onPageStart(this,"商品详情");
    }

	/**
	 * Share dialog fields. They stay empty until a successful getHttpUrl response fills them.
	 */
	String title = "";
	String titleUrl = "";
	String txt = "";
	String imageUrl = "";
	String urlwx = "";
	String siteurl = "";
	
    /**
     * Sends a signed GET to clientApiGiveShareData and handles the result in the registered
     * callback. A "success" response fills the share fields; any other response stores msg and
     * shows it in a toast; a null or empty result stores a network message.
     */
    public void getHttpUrl(){
    	HttpConnectUtil mHttpConnectUtil = new HttpConnectUtil();	
    	String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiGiveShareData?product_id="+productid+"&Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass();
    	String url = Utils.getSignedUrl(url0);    			    	
    	mHttpConnectUtil.asyncConnect(url,HttpConnectUtil.HttpMethod.GET);    	
    	HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface(){
	        @Override
	        public void execute(String result) {
	        	 if(result!=null&&!"".equals(result)){
	        		 JSONObject mJson = JSON.parseObject(result);
	    	    	 String response = mJson.getString("response");
	    	    	 if("success".equals(response)){
	    	    		 responserst = true;
	    	    		 title = mJson.getString("title");
	    	    		 // The share link is built locally, not taken from the response. For
	    	    		 // example, productid "42" and empl_user_id 0 give LOCALHOST_ACTION +
	    	    		 // "/shareShowProduct?productid=42&empl_user_id=0".
	    	    		 titleUrl = HtmlConfig.LOCALHOST_ACTION+"/shareShowProduct?productid="+productid+"&empl_user_id="+empl_user_id;
	    	    		 txt = mJson.getString("desc");
	    	    		 // The response's image path is prefixed with LOCALHOST_IMAGE to make
	    	    		 // imageUrl.
	    	    		 imageUrl = HtmlConfig.LOCALHOST_IMAGE + mJson.getString("image");
	    	    		 urlwx = titleUrl;
	    	    		 siteurl = titleUrl;
	    	    		 
	    	    	 }else{
	    	    		 responserst = false;
	    	    		 msgshow = mJson.getString("msg");
	    	 			 Toast.makeText(HtmlClientGoodsDetailsActivity.this,msgshow,Toast.LENGTH_SHORT).show();
	    	    	 }
	        	 }else{
	        		 responserst = false;
	        		 msgshow = "网络不给力,请稍后!";
	        	 }
	        }   	
    	};

    	mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);  
	}
    
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "商品详情");
    }

    @Override
    public void onDestroy() {
        // Clears the statics only if no newer instance has already taken them over in onResume.
        if (mContext == this) {
            mContext = null;
            htmlParamsUtil = null;
        }
        super.onDestroy();
    }

    /**
     * Overwrites every static field from this instance's starting Intent. It is called from both
     * onCreate and onResume.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        isMemberVisible = intent.getIntExtra("is_menber_visible",0);
        ismall=intent.getStringExtra("ismall");
        name=intent.getStringExtra("name");
        price=intent.getStringExtra("price");
        image=intent.getStringExtra("image");
        shopid=intent.getStringExtra("shopid");
        productid=intent.getStringExtra("productid");
        nimei=intent.getStringExtra("nimei");
        linlinaccountother = intent.getStringExtra("Linlinaccount");
        guyuanlinlinacc = intent.getStringExtra("guyuanlinlinacc");
        // Null or empty guyuanlinlinacc falls back to the seller account, so the chat paths always
        // have a target when linlinaccountother is set.
        if(guyuanlinlinacc==null||"".equals(guyuanlinlinacc)){
            guyuanlinlinacc = linlinaccountother;
        }
        toname  = intent.getStringExtra("toname");
        flag = intent.getStringExtra("flag");
        shopIdList = intent.getStringExtra("shopIdList");
        empl_user_id = intent.getIntExtra("empl_user_id", 0);
    }
}
