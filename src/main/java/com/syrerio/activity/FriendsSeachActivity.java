/*
 * Keyword search screen that runs in one of three modes picked by the "ISshop" intent extra: 1
 * searches shops, 0 searches users, and any other value searches members of the current shop. The
 * text watcher keeps the latest input, and the search button sends a request only when that input
 * is non-empty and differs from the last searched keyword. Shop and user searches go through a
 * signed POST in getSearchFriendsList, while the member search uses a signed GET in getFileLists.
 * Both fill the shared adapter and dismiss the progress dialog the button opened. Tapping a result
 * opens a detail screen with a flag saying whether the account is in the saved comma-separated
 * account list.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.adapter.MyFriendSearchListAdapter;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.JsonXiangLinMsg;
import com.syrerio.jsonmessge.ListXiangLinMessage;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsSeachActivity extends Activity {
	private EditText inKey;
	
	/**
	 * Updated on every text change, so it always holds the full current input, not just the last
	 * typed chunk.
	 */
	private String mInputKeyWord; //暂存输入框进行搜索的信息
	
	/**
	 * Compared with the current input to skip repeated searches. It is reset to "" on clear and on
	 * failed requests so the same keyword can be searched again.
	 */
	private String searchKeyWord = "";//上一次搜索文件的关键字
	
	private ImageView clearBtn;
	
	private ListView actualLv;
	
	private TextView frsquxiao_tv;
	
	private ImageView search_search;

	private HtmlParamsUtil hpu;
	private  static String Html_Acc;
	private static String Html_Pass;
	private static String geolng;
	private static String geolat;
	private int ISshop;
	private String linlinaccountList;
	private String shopIdList;
	private MyFriendSearchListAdapter adapter;
	private HttpConnectUtil mHttpConnectUtil;
	private ListXiangLinMessage msg;
	private String Linlinaccount;
	private String flag = "0";
	private MyProgressDialog myprogress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendseach_layout);
        Utils.setStatusBar(this);
		// The title bar is shown only above API 18 (Jelly Bean MR2), that is on API 19 and up.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);	
		}
       inKey = (EditText) this.findViewById(R.id.search_edittext);
       frsquxiao_tv = (TextView) this.findViewById(R.id.frsquxiao_tv);
       actualLv =(ListView) this.findViewById(R.id.search_lv_actual);
       mHttpConnectUtil = new HttpConnectUtil();
      hpu =new HtmlParamsUtil(this);
       // Defaults to 0, the user search mode, when the extra is absent.
       ISshop = getIntent().getIntExtra("ISshop", 0);
       clearBtn = (ImageView) this.findViewById(R.id.search_clear);
       search_search =(ImageView) this.findViewById(R.id.search_search);
		 Html_Acc = hpu.getHtml_Acc();
	     Html_Pass = hpu.getHtml_Pass();
	     geolng = hpu.getGeolng();
	     geolat = hpu.getGeolat();
       inKey.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mInputKeyWord = inKey.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit, including one that empties the field, makes the clear button visible
				// again.
				clearBtn.setVisibility(View.VISIBLE);
			}
	 	});
      
       frsquxiao_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FriendsSeachActivity.this.finish();
			}
       });
       
       clearBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inKey.setText("");
				clearBtn.setVisibility(View.GONE);
				// Forgetting the last keyword lets the next search run even if the same text is
				// typed again.
				searchKeyWord = "";
			}
		});
      
       search_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			     if(!TextUtils.isEmpty(mInputKeyWord)){
			    	if(!searchKeyWord.equals(mInputKeyWord)){
			    		Keyclose();
						// A new dialog is created for each search, and every result or failure
						// path of the request callbacks dismisses it.
						myprogress = new MyProgressDialog(FriendsSeachActivity.this);
						myprogress.show();
			    		searchKeyWord= mInputKeyWord;
			           //搜索第一次做这个，第二次点击搜索内容不同才做这个
		    			linlinaccountList = hpu.getLinlinaccountList();
		    			 shopIdList =hpu.getShopIdList();
		    			// Removes the current shop's id from the list sent to the server; only an
		    			// entry with a comma on both sides is matched, e.g. "3,7,9" with shop id 7
		    			// becomes "3,9".
		    			String shopIdList1 = shopIdList.replace(","+hpu.getShopId()+",", ",");
		    			actualLv.setAdapter(adapter);
				    	 if(ISshop==1){//店铺的搜索功能
						      String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetSearchShop?" +
						      		"userId="+hpu.getUserId()+"&Html_Acc="+Html_Acc+"&Html_Pass="+Html_Pass+
						      		"&loca_x="+geolng+"&loca_y="+geolat+"&sortType=0&shop_category=0";
						   getSearchFriendsList(url,shopIdList1);
			           }else if(ISshop==0){
			        		    //临邻搜索功能
						        String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetSearchFriendUser?" +
											"userId="+hpu.getUserId()+"&Html_Acc="+Html_Acc+"&Html_Pass="+Html_Pass+
											"&loca_x="+geolng+"&loca_y="+geolat;
	                        // The same comma-bounded replace drops the signed-in account from the
	                        // account list before it is posted.
	                        String linlinaccountList1 = linlinaccountList.replace(","+hpu.getHtml_Acc()+",", ",");
					   getSearchFriendsList(url,linlinaccountList1);
			           }else{
				                  // Any mode other than 0 or 1 falls through to the shop member
				                  // search, which sends the keyword in the URL.
				                  getFileLists(searchKeyWord);
					   }
			    	}
			        
			    }}
		});
       // Must run in onCreate because the search handler attaches this adapter to the list on the
       // first search.
       initAdapter();
    }
    private void initAdapter() {
		// This row callback opens the shop screen. For a clerk entry (isEmployee 1) it passes the
		// boss account and clerk id, and it falls back to the boss account when the clerk has no
		// own account. For other entries the clerk id is 0 and the clerk account is "".
		adapter = new MyFriendSearchListAdapter(this, new ListItemClickHelp() {
			@Override
			public void onClick(View item, View widget, int position, int which) {
				msg=(ListXiangLinMessage) adapter.getItem(position);
				if(linlinaccountList==null|| "".equals(linlinaccountList)){//没有数据
					flag = "1";
				}else{
					// Wrapping the list in commas matches whole entries only: with list "12,5",
					// account "5" matches ",5," but account "1" does not match ",1,".
					if((","+linlinaccountList+",").contains(","+msg.getLinlinaccount()+",")){//有邻邻账号
						if(Html_Acc.equals(msg.getLinlinaccount())){//是自己
							 flag = "wo";
						}else{
							 flag = "0";
						}
					}else{
						flag = "1";
					}
				}
				int empl_user_id=0;
				String Linlinaccount="";
				String guyuanlinlinacc="";
				if(msg.getIsEmployee()==1){//店员
					Linlinaccount=msg.getBossSyrerioAccount();
					empl_user_id = msg.getEmpl_user_id();
					if(msg.getLinlinaccount()==null||"".equals(msg.getLinlinaccount())){
						guyuanlinlinacc = Linlinaccount;
					}else{
						guyuanlinlinacc = msg.getLinlinaccount();
					}
				}else{
					Linlinaccount=msg.getLinlinaccount();
				}
				Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putInt("empl_user_id",empl_user_id);// 店员Id
                bundle.putString("Linlinaccount",  Linlinaccount);//邻邻账号
                bundle.putString("guyuanlinlinacc",  guyuanlinlinacc);//店员真实Linlinshenqi，如果店员没有的话为这个就是老板也就是店铺的Linlinshenqi
                bundle.putString("nikename", msg.getNikename());
                bundle.putString("flag", flag);
                bundle.putString("shopIdList", shopIdList);
    			intent.putExtras(bundle);
				intent.setClass(FriendsSeachActivity.this, ShopMainActivity.class);
			    startActivity(intent);
			}
		});
	}
    /**
     * Posts the keyword and the given comma-separated list as "jsonData". The keyword also goes
     * into the map handed to the signing helper, which builds the final request URL.
     */
    public void getSearchFriendsList(String url,String jsonlist) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("keyWord", mInputKeyWord);
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyWord", mInputKeyWord);
		String geturl = Utils.getPostSignedUrl(url, map);
		params.addBodyParameter("jsonData", jsonlist);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, geturl, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Shows the library's error text, clears the last keyword so a retry is allowed,
				// and hides the old results.
				T.showLong(FriendsSeachActivity.this, arg1);
				searchKeyWord = "";
				actualLv.setVisibility(View.GONE);
				myprogress.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				JsonXiangLinMsg mJson = JSON.parseObject(result.result, JsonXiangLinMsg.class);
				String noDataStr;//没有数据的时候字符串
				// A missing or empty user list hides the list and picks the message by mode: users
				// for 0, customers for 2, shops otherwise.
				if(mJson.getUserList()==null||mJson.getUserList().size()<=0){
					actualLv.setVisibility(View.GONE);
					myprogress.dismiss();
							if (ISshop==0) {
								noDataStr="抱歉，没有相关用户";
							}else if(ISshop==2){
								noDataStr="抱歉，没有相关客户";
							}else{
								noDataStr="抱歉，没有相关店铺";
							}
							T.showLong(FriendsSeachActivity.this, noDataStr);
				}else{
					actualLv.setVisibility(View.VISIBLE);
					List<ListXiangLinMessage> mlist = mJson.getUserList();
					adapter.setData(mlist);
					myprogress.dismiss();
				// The listener is set again on each non-empty result and opens the person screen
				// with the tapped entry's account and flag.
				actualLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
						   int position, long arg3) {
						msg=(ListXiangLinMessage) adapter.getItem(position);
						msg.getId();
						Linlinaccount=msg.getLinlinaccount();
						// The local flag hides the field, so these taps leave the field set by the
						// adapter callback unchanged.
						String flag;
						if(linlinaccountList==null|| "".equals(linlinaccountList)){//没有数据
							flag = "1";
						}else{
							if((","+linlinaccountList+",").contains(","+Linlinaccount+",")){//有邻邻账号
								if(Html_Acc.equals(Linlinaccount)){//是自己
									 flag = "wo";
								}else{
									 flag = "0";
								}
							}else{
								flag = "1";
							}
						}
						Intent intent=new Intent();
		                Bundle bundle=new Bundle();
		                bundle.putString("flag", flag);
		                bundle.putString("Linlinaccount", Linlinaccount);
		    			intent.putExtras(bundle);
						intent.setClass(FriendsSeachActivity.this, XianglinpersonActivity.class);
					    startActivity(intent);
					}
		   });}
			}
		});
	}
    /**
     * Builds the member search URL for the current shop with the keyword URI-encoded, signs it and
     * starts an asynchronous GET. The response is handled by the interface registered at the end
     * of this method.
     */
    public void getFileLists(String keyword) {
		String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiSearchShopMember?" +
				"userId="+hpu.getUserId()+"&Html_Acc="+Html_Acc+"&Html_Pass="+Html_Pass+
				"&shop_id="+hpu.getShopId()+"&loca_x="+geolng+"&loca_y="+geolat+"&keyWord="+Uri.encode(keyword);
		url = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		// 异步请求
		final HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// A null or empty response is treated as a network failure; otherwise the body is
				// parsed the same way as in the POST search.
				if (result != null&& !"".equals(result)) {
					JsonXiangLinMsg mJson = JSON.parseObject(
							result, JsonXiangLinMsg.class);
					String noDataStr;//没有数据的时候字符串
					
					if(mJson.getUserList()==null||mJson.getUserList().size()<=0){
						actualLv.setVisibility(View.GONE);
						myprogress.dismiss();
					

						if (ISshop==0) {
							noDataStr="抱歉，没有相关用户";
						}else if(ISshop==2){
							noDataStr="抱歉，没有相关客户";
						}else{
							noDataStr="抱歉，没有相关店铺";
						}
						T.showLong(FriendsSeachActivity.this, noDataStr);
					}else{
						actualLv.setVisibility(View.VISIBLE);
						List<ListXiangLinMessage> mlist = mJson.getUserList();
						adapter.setData(mlist);
						myprogress.dismiss();
					actualLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							msg=(ListXiangLinMessage) adapter.getItem(position);
							msg.getId();
							Linlinaccount=msg.getLinlinaccount();
							String flag;
							if(linlinaccountList==null|| "".equals(linlinaccountList)){//没有数据
								flag = "1";
							}else{
								if((","+linlinaccountList+",").contains(","+Linlinaccount+",")){//有邻邻账号
									if(Html_Acc.equals(Linlinaccount)){//是自己
										 flag = "wo";
									}else{
										 flag = "0";
									}
								}else{
									flag = "1";
								}
							}
							Intent intent=new Intent();
			                Bundle bundle=new Bundle();
			                bundle.putString("flag", flag);
			                bundle.putString("Linlinaccount", Linlinaccount);
			    			intent.putExtras(bundle);
							intent.setClass(FriendsSeachActivity.this, XianglinpersonActivity.class);
						    startActivity(intent);
						}
			   });}} else {
					// Clears the last keyword and hides the list so the user can search the same
					// text again after the error.
					T.showLong(FriendsSeachActivity.this, "网络不给力");
					searchKeyWord = "";
					actualLv.setVisibility(View.GONE);//无内容
					myprogress.dismiss();
				}
			};
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
    @Override
	protected void onResume() {
		super.onResume();
    	// The helper and both lists are reloaded whenever the screen returns to the front, so
    	// later searches and the flag check use the stored values current at that point.
    	hpu = new HtmlParamsUtil(this);
	    linlinaccountList=hpu.getLinlinaccountList();
	    shopIdList = hpu.getShopIdList();
	}
	/**
	 * Hides the soft keyboard before searching, and only when the input method is active and a
	 * focused view with a window token exists.
	 */
	private void Keyclose() {
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		    // 得到InputMethodManager的实例  
		    if (imm.isActive()){  
		        // 如果开启  
		    		if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
		        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}  
		}}
}
