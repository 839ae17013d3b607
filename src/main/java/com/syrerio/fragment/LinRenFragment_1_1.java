/*
 * Shows a pull-to-refresh list of shops tied to roster entries whose alias is 'linlindianpu', and
 * opens a shop screen when a row is tapped. getHttpUrl reads those entries' jids from the roster
 * provider, posts them as JSON to a signed API URL, and on a "success" response fills the shared
 * adapter and caches the raw reply for seven days. On an empty, unparseable or unsuccessful reply
 * it rebuilds the list from that cache instead. Most state is static and shared, so getHttpUrl
 * relies on onCreate and onCreateView having set the resolver, context, credentials and adapter.
 * The list is reloaded from onCreateView, onResume, roster change notifications and
 * pull-to-refresh.
 */
package com.syrerio.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.FragmentCallBack;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.adapter.ShangjiaBaseAdapter;
import com.syrerio.customcontrol.XListViewFile;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.JsonShop;
import com.syrerio.jsonmessge.Shop;
import com.syrerio.provider.RosterProvider;
import com.syrerio.service.XXService;
import com.syrerio.util.ACache;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.SaveTime;
import com.syrerio.util.StatusMode;
import com.syrerio.util.Utils;
import com.syrerio.util.XMPPHelper;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.xlistview.refurbish.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邻人
 *
 */

public class LinRenFragment_1_1 extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener 
{
	/**
	 * Static so the static getHttpUrl and its callback can reach the list and adapter; they point
	 * at the most recently created view.
	 */
	private static XListView dianpu_Lr;  //显示
	public static ShangjiaBaseAdapter adapter;  //数据来源
	
	/**
	 * Filled from HtmlParamsUtil in onCreateView and placed into the request URL query string.
	 */
	private static String Html_Acc;  
	private static String Html_Pass;
	private static String userId;
	private static String geolng; //经度
	private static String geolat; //纬度
	
	private HtmlParamsUtil hpu;
	private static HttpConnectUtil mHttpConnectUtil;
	/**
	 * Holds the same map as the callback's params, so clearing params in the callback also empties
	 * this one.
	 */
	private static HashMap<String,String> map;
	private static List linlinaccountList;
	
	private static Context context;
	/**
	 * The context stored here is replaced by the application context in onCreate.
	 */
	public static LinRenFragment_1_1 newInstance(Context c)
	{
		LinRenFragment_1_1 LF1 = new LinRenFragment_1_1();
		context=c;
		return LF1;
	}	
	
	private Handler mHandler;
	private FragmentCallBack mFragmentCallBack;//获取Activit回调接口
	private static ACache mCache; 
	private static JsonShop mJson;
	private static JSONObject json;
	private static boolean bresult;

	private SharedPreferences preferences;
	private XListViewFile xlvf;
	private static ContentResolver mContentResolver;
	// 查询花名册
		private static final String[] ROSTER_QUERY = new String[] { "_id",
				"jid", "alias", "status_mode",
				"status_message" };

		// 离线过滤条件
		private static final String OFFLINE_EXCLUSION = "status_mode"
				+ " != " + StatusMode.offline.ordinal();
		private boolean mIsShowOffline;
		private XXService mXxService = BottomMainActivity.getService2();
		private Handler mainHandler = new Handler();
		private ContentObserver co = new ContentObserver2();

		/**
		 * With mId at -1, the preference key used by onRefresh is "updated_at-1".
		 */
		private String UPDATED_AT = "updated_at";
		private int mId = -1;
		
		/**
		 * Comma-separated shop ids plus the signed-in user's id, passed to ShopMainActivity on
		 * item click.
		 */
		private static String shopIdList;
		@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		// Stored statically because getHttpUrl and the observer use the resolver without a
		// fragment instance.
		mContentResolver = getActivity().getContentResolver();
		context = getActivity().getApplicationContext();
				
		setHasOptionsMenu(true);
		mCache =ACache.get(getActivity());
		
		// Uses the same selection as getHttpUrl, so both build their id list from the same roster
		// rows.
		String selectWhere2 = "alias = 'linlindianpu' ";
		Cursor shopCursor = mContentResolver.query(RosterProvider.CONTENT_URI,
				ROSTER_QUERY, selectWhere2, null, null);
		String shopString = "";
		shopCursor.moveToFirst();
		while (!shopCursor.isAfterLast()) {
			String shopid = shopCursor.getString(shopCursor
					.getColumnIndexOrThrow("jid"));
			shopString += XMPPHelper.splitJidAndServer(shopid) + ",";
			shopCursor.moveToNext();
		}
		
		// With roster ids x and y and stored id z, this gives "x,y,z,"; with no rows and an empty
		// stored id it is just ",".
		shopIdList =  shopString + PreferenceUtils.getPrefString(context, "id", "") + ",";
		
		shopCursor.close();
		
	}
    
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_xianglin_1, container, false);
		
		dianpu_Lr=(XListView) view.findViewById(R.id.dianpu_Lr);
		// Used by onRefresh to delay the reload; created here, so onRefresh must not run before
		// the view exists.
		mHandler=new Handler();
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		xlvf = new XListViewFile(getActivity(),preferences);
		adapter=new ShangjiaBaseAdapter(getActivity());
		adapter.setOnItemViewClickListener(this);
		
		dianpu_Lr.setAdapter(adapter);
		dianpu_Lr.setOnItemClickListener(this);

		
		hpu=new HtmlParamsUtil(getActivity());
		userId=hpu.getUserId();
		Html_Acc=hpu.getHtml_Acc();
		Html_Pass=hpu.getHtml_Pass();
		geolng = hpu.getGeolng();
		geolat = hpu.getGeolat();
		// Needs userId and the credentials read just above, because getHttpUrl places them in the
		// URL.
		getHttpUrl(0);
		
		// Only pull-down refresh is enabled; onLoadMore is empty because loading more is switched
		// off.
		dianpu_Lr.setPullRefreshEnable(true);
		dianpu_Lr.setPullLoadEnable(false);
		dianpu_Lr.setXListViewListener(this);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	/**
	 * sortType is passed straight into the URL; every caller in this class passes 0.
	 */
	public static  void getHttpUrl(int sortType)
	{
		HashMap<Object, Object> temoMap;

		linlinaccountList = new ArrayList();
		String selectWhere = "alias = 'linlindianpu' ";
		Cursor childCursor = mContentResolver.query(
				RosterProvider.CONTENT_URI, ROSTER_QUERY, selectWhere, null,
				null);
		childCursor.moveToFirst();
		String idString = "";
		while (!childCursor.isAfterLast()) {
			temoMap = new HashMap<Object, Object>();
			String linlinaccount = childCursor.getString(childCursor
					.getColumnIndexOrThrow("jid"));
			temoMap.put("shopId", XMPPHelper.splitJidAndServer(linlinaccount));
			linlinaccountList.add(temoMap);
			idString += XMPPHelper.splitJidAndServer(linlinaccount) + ",";
			childCursor.moveToNext();
		}
		
		JSONObject jsonObject = new JSONObject();		

		// The body becomes {"list":[{"shopId":...},...]}, one entry per roster row, sent under the
		// "jsonData" form field.
		jsonObject.put("list", linlinaccountList);
		
		 //当前登入的ID也需要传去服务器
		idString = idString + PreferenceUtils.getPrefString(context, "id", "") + ",";
		final HashMap<String, String> params = new HashMap<String, String>();
		map=params;
		map.put("jsonData", jsonObject.toString());
		
		mHttpConnectUtil=new HttpConnectUtil();
		// Location values are sent as loca_x (longitude) and loca_y (latitude); Utils.getSignedUrl
		// then produces the URL that is actually requested.
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetFriendShop?userId="
				+ userId + "&Html_Acc=" + Html_Acc + "&Html_Pass=" + Html_Pass + "&loca_x=" + geolng + "&loca_y=" + geolat + "&sortType=" + sortType;
		String url3 = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnectJson(url3, HttpConnectUtil.HttpMethod.POST, map);	
		

		// Runs with the raw response text; a null or empty result goes straight to the cached
		// copy.
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) 
			{
				// Clears the posted parameters once the reply arrives; the map is rebuilt on the
				// next call.
				params.clear();			    
			    if(result!=null&&!"".equals(result))
			    {			    	 	    	
					// If parsing fails, json becomes an empty object, so response is null and the
					// cache branch below handles it.
					try {
						mJson = JSON.parseObject(result, JsonShop.class);
						json = JSON.parseObject(result);
					} catch (RuntimeException e) {
						json = new JSONObject();
					}
					// Only the exact value "success" updates the list and refreshes the cache; any
					// other value falls back to the cache.
					String response=json.getString("response");
					if("success".equals(response))
					{	
						mCache.put("linrenf_1json",result,SaveTime.SEVENDAYS);
						bresult=true;						
						adapter.setData(mJson.getShopList());
						
						String tagJson=json.getString("tagJson");
						if(!"".equals(tagJson)&&tagJson!=null)
						{
							JSONObject json2=JSON.parseObject(tagJson);
							adapter.setTagdata(json2);
						}										
					}
					else
					{
						// If nothing is cached, the adapter keeps whatever data it already shows.
						String asString = mCache.getAsString("linrenf_1json");
						if(asString!=null&&!"".equals(asString))
						{
							mJson = JSON.parseObject(asString, JsonShop.class);
							json = JSON.parseObject(asString);
							adapter.setData(mJson.getShopList());	
							
							String tagJson=json.getString("tagJson");
							if(!"".equals(tagJson)&&tagJson!=null)
							{
								JSONObject json2=JSON.parseObject(tagJson);
								adapter.setTagdata(json2);
							}	
						}
					}
			    }
			    else
			    {	
			    	// Same cache fallback as above, used when the server returned nothing.
			    	String asString = mCache.getAsString("linrenf_1json");
			    	if(asString!=null&&!"".equals(asString))
			    	{
						mJson = JSON.parseObject(asString, JsonShop.class);
						json = JSON.parseObject(asString);
						adapter.setData(mJson.getShopList());	
						
						String tagJson=json.getString("tagJson");
						if(!"".equals(tagJson)&&tagJson!=null)
						{
							JSONObject json2=JSON.parseObject(tagJson);
							adapter.setTagdata(json2);
						}	
			    	}
			    }
			    
				
			}};
			
			// Saves the id list, which includes the signed-in user's id, under "shopidlist" in
			// preferences.
			PreferenceUtils.setPrefString(context, "shopidlist",idString);
			mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
			childCursor.close();
			
	}
	 
	
	
	@Override
	public void onAttach(Activity activity) 
	{		
		super.onAttach(activity);

		// The hosting activity must implement FragmentCallBack; otherwise attaching fails with a
		// ClassCastException.
		try //必须实现回调接口
        {
			mFragmentCallBack = (FragmentCallBack) activity;
        } 
        catch (ClassCastException e) 
        {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getHttpUrl(0);
		// Registered in onResume and removed in onPause, so roster changes only trigger reloads
		// while the fragment is visible.
		mContentResolver.registerContentObserver(RosterProvider.CONTENT_URI,
				true, co);
	}

	@Override
	public void onPause() {
		super.onPause();
		mContentResolver.unregisterContentObserver(co);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().getContentResolver().unregisterContentObserver(co);
	}
	private class ContentObserver2 extends ContentObserver {
		public ContentObserver2() {
			// Change notifications are delivered on mainHandler, which is created on the thread
			// that builds the fragment.
			super(mainHandler);
		}

		// notification that a change occurred to the content at a given URI.
		@Override
		public void onChange(boolean selfChange) {
			if(adapter!=null)
			{
				// Waits 100 ms before reloading; with no adapter yet, changes are ignored.
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 重新请求网络
						getHttpUrl(0);
					}
				}, 100);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// Position 0 is skipped and the others map one lower, so tapping position 3 opens adapter
		// item 2.
		if(position != 0 && position <= adapter.getCount())
		{
			Shop item = adapter.getItem(position - 1);
			if(item!=null)
			{
				Intent intent=new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("Linlinaccount", item.getLinlinaccount());
				bundle.putString("nikename", item.getNikeName());
				bundle.putString("shopFlag","0");
				bundle.putString("shopIdList",shopIdList);
				intent.putExtras(bundle);						
				intent.setClass(getActivity(), ShopMainActivity.class);					
		    	startActivity(intent);
			}
			
		}
	}

	@Override
	public void onClick(View arg0) {
	}
	
	@Override    
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater)
	{    
	   // Removes existing menu items so this fragment shows only its own title.
	   menu.clear();//清除菜单  
	   getActivity().setTitle("商家");
	   super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onRefresh() 
	{
			// Waits 2 seconds, then reloads and ends the refresh animation on the main thread.
			mHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() 
	            {	
	            	getHttpUrl(0);
	            	adapter.notifyDataSetInvalidated();
	            	
	            	// Shows the time stored by the previous refresh, because the current time is
	            	// saved only afterwards.
	            	dianpu_Lr.setRefreshTime(xlvf.refreshUpdatedAtValue(UPDATED_AT, mId));
					onLoad();	
					// Stores the refresh time in milliseconds under the key built from UPDATED_AT
					// and mId.
					preferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
	            }
	        }, 2000);
	}

	@Override
	public void onLoadMore() 
	{
		
	}
	private void onLoad()
	{
		// Hides the pull-down refresh header.
		dianpu_Lr.stopRefresh();
	
	}
}
