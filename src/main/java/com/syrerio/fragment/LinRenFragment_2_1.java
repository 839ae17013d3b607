/*
 * Shows the user's friend list in a pull-to-refresh list and opens a friend's profile when a row
 * is tapped. getHttpUrl reads the local roster through RosterProvider and stores the alias map and
 * a comma-separated id list in preferences. It then posts the account list to a signed server URL
 * and fills ContactsAdapter from the reply, or from the last successful reply kept in ACache. A
 * reload starts on every resume, 100 ms after a roster change while resumed, and 2 s after a
 * pull-to-refresh. getHttpUrl is static and relies on static fields set by the lifecycle methods,
 * so onCreate and onActivityCreated must run before it.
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
import com.syrerio.activity.XianglinpersonActivity;
import com.syrerio.adapter.ContactsAdapter;
import com.syrerio.customcontrol.XListViewFile;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.JsonRoster;
import com.syrerio.jsonmessge.Roster;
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
import java.util.Map;

public class LinRenFragment_2_1 extends Fragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private FragmentCallBack mFragmentCallBack;
	private static List linlinaccountList; // 好友账号集合
	/**
	 * Form parameters for the POST: getHttpUrl puts the roster JSON under "jsonData", and the
	 * response callback clears it.
	 */
	private static HashMap<String, String> map;
	private static XListView haoyou_Lr;
	private Handler mHandler;
	private static JSONObject json;
	private static JsonRoster mJson;
	private static HttpConnectUtil mHttpConnectUtil;
	private static String Html_Acc, Html_Pass, userId, geolng, geolat, accName;
	/**
	 * Stores the given context in the static field, but onCreate later replaces it with the
	 * application context.
	 */
	public static LinRenFragment_2_1 newInstance(Context context) {
		LinRenFragment_2_1 LF2_1 = new LinRenFragment_2_1();
		LinRenFragment_2_1.context = context;
		return LF2_1;
	}

	public LinRenFragment_2_1() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept static so the static getHttpUrl can query the roster; it has to be set before
		// onResume calls getHttpUrl.
		mContentResolver = getActivity().getContentResolver();
		context = getActivity().getApplicationContext();
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_linren_2, container,
				false);

		haoyou_Lr = (XListView) view.findViewById(R.id.haoyou_Lr);
		mHandler = new Handler();
		// These preferences feed XListViewFile and also hold the last refresh timestamp written in
		// onRefresh.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		xlvf = new XListViewFile(getActivity(), preferences);
		haoyou_Lr.setXListViewListener(this);
		haoyou_Lr.setPullRefreshEnable(true);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created here, before onResume's first getHttpUrl writes into it;
		// ContentObserver2 skips reloads while it is still null.
		adapter = new ContactsAdapter(getActivity());
		adapter.setOnItemViewClickListener(this);
		haoyou_Lr.setAdapter(adapter);
		haoyou_Lr.setPullLoadEnable(false);
		haoyou_Lr.setOnItemClickListener(this);
		
		// Credentials and location are read once here and reused in every request URL that
		// getHttpUrl builds.
		HtmlParamsUtil hpu = new HtmlParamsUtil(getActivity());
		userId = hpu.getUserId();
		Html_Acc = hpu.getHtml_Acc();
		Html_Pass = hpu.getHtml_Pass();
		geolng = hpu.getGeolng();
		geolat = hpu.getGeolat();
		accName = hpu.getAccName();
		
		// Keeps the last successful response under "linrenf_2_1json" for seven days, as the
		// fallback when a request fails.
		mCache = ACache.get(getActivity());

	}

	private static Context context;
	public static ContactsAdapter adapter;
	// must be initialized before co1, whose constructor uses it
	private Handler mainHandler = new Handler();
	private ContentObserver co1 = new ContentObserver2();
	private static ACache mCache;
	/**
	 * Builds the request from the roster and fires it asynchronously; the adapter is updated
	 * later, in the callback. sortType only goes into the query string, and every caller here
	 * passes 0.
	 */
	public static void getHttpUrl(int sortType) {
		JSONObject mapSyrerio = new JSONObject();
		linlinaccountList = new ArrayList();
		// Every roster row except the one whose alias is 'linlindianpu' is sent to the server.
		String selectWhere = "alias != 'linlindianpu' ";
		Cursor mUser_cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
				ROSTER_QUERY, selectWhere, null, null);
		// On an empty cursor the loop body never runs, so the list is empty and idString ends up
		// holding only the user's own account.
		mUser_cursor.moveToFirst();
		String idString = "";
		while (!mUser_cursor.isAfterLast()) {
			Map<Object, Object> tempMap = new HashMap<Object, Object>();
			String linlinaccount = mUser_cursor
					.getString(mUser_cursor.getColumnIndexOrThrow("jid"));
			String nickname = mUser_cursor.getString(mUser_cursor
					.getColumnIndexOrThrow("alias"));
			// An alias is saved only when it is non-empty and differs from the account id that
			// splitJidAndServer gives for the jid.
			if (XMPPHelper.splitJidAndServer(linlinaccount).equals(nickname) || nickname == null
					|| nickname.equals("")) {

			} else {
				mapSyrerio.put(XMPPHelper.splitJidAndServer(linlinaccount), nickname);
			}
			tempMap.put("linlinaccount", XMPPHelper.splitJidAndServer(linlinaccount));
			linlinaccountList.add(tempMap);
			// Ids are joined with trailing commas, e.g. roster accounts a and b plus own account c
			// give "a,b,c,".
			idString += XMPPHelper.splitJidAndServer(linlinaccount)+",";
			mUser_cursor.moveToNext();
		}
		JSONObject jsonObject = new JSONObject();
		// The request body becomes {"list":[{"linlinaccount":...},...]}, one entry per roster row.
		jsonObject.put("list", (linlinaccountList));
		PreferenceUtils.setPrefString(context, "alias", mapSyrerio.toJSONString());
		idString += PreferenceUtils.getPrefString(context, "account", "")+",";
		map = new HashMap<String, String>();
		map.put("jsonData", jsonObject.toString());
		mHttpConnectUtil = new HttpConnectUtil();
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetFriendUser?" + "userId=" + userId
				+ "&Html_Acc=" + Html_Acc + "&Html_Pass=" + Html_Pass
				+ "&loca_x=" + geolng + "&loca_y=" + geolat+ "&sortType=" + sortType;
		String url3= Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnectJson(url3,
				HttpConnectUtil.HttpMethod.POST, map);
		// On a "success" reply the body is cached and shown. A non-success reply or an empty body
		// falls back to the cached copy, and nothing changes if no copy exists. Tag data is
		// applied only when tagJson is non-empty.
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				map.clear();
				if (result != null && !"".equals(result)) {
					mJson = JSON.parseObject(result, JsonRoster.class);
					json = JSON.parseObject(result);
					String response = json.getString("response");
					if ("success".equals(response)) {
						// Only successful replies are cached, so a failure never overwrites the
						// last good data.
						mCache.put("linrenf_2_1json", result, SaveTime.SEVENDAYS);
						String tagJson = json.getString("tagJson");
						adapter.setData(mJson.getUserList());
						if (!"".equals(tagJson) && tagJson != null) {
							JSONObject json2 = JSON
									.parseObject(tagJson);
							adapter.setTagdata(json2);
						}
					}else{
						String asString = mCache.getAsString("linrenf_2_1json");
						if(asString!=null&&!"".equals(asString)){
							mJson = JSON.parseObject(asString, JsonRoster.class);
							json = JSON.parseObject(asString);
							String tagJson = json.getString("tagJson");
							adapter.setData(mJson.getUserList());
							if (!"".equals(tagJson) && tagJson != null) {
								JSONObject json2 = JSON
										.parseObject(tagJson);
								adapter.setTagdata(json2);
							}
						}
					}
				}else{
					String asString = mCache.getAsString("linrenf_2_1json");
					if(asString!=null&&!"".equals(asString)){
						// Locals here shadow the static mJson and json, so those fields keep their
						// earlier values in this branch.
						JsonRoster mJson = JSON.parseObject(asString, JsonRoster.class);
						JSONObject json = JSON.parseObject(asString);
						String tagJson = json.getString("tagJson");
						adapter.setData(mJson.getUserList());
						if (!"".equals(tagJson) && tagJson != null) {
							JSONObject json2 = JSON
									.parseObject(tagJson);
							adapter.setTagdata(json2);
						}
					}
				}
			}
		};
		// The id list is saved as soon as the request is sent, whether or not the server answers.
		PreferenceUtils.setPrefString(context, "linlinaccountlist", idString);
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
		mUser_cursor.close();
	}

	/**
	 * Reloads the friend list when the roster content changes. The reload is posted 100 ms later
	 * on mainHandler so it runs on the main thread.
	 */
	private class ContentObserver2 extends ContentObserver {

		public ContentObserver2() {
			super(mainHandler);
		}

		@Override
		public void onChange(boolean arg0) {
			if (adapter != null) {
				mainHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						getHttpUrl(0);
					}
				}, 100);
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement FragmentCallBack; otherwise attaching fails with a
			// ClassCastException.
			mFragmentCallBack = (FragmentCallBack) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, then watches the roster URI and its descendants (true) until
		// onPause unregisters the observer.
		getHttpUrl(0);
		mContentResolver.registerContentObserver(RosterProvider.CONTENT_URI,
				true, co1);
	}

	@Override
	public void onPause() {
		super.onPause();
		mContentResolver.unregisterContentObserver(co1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters again in case the fragment is destroyed without the observer having been
		// removed.
		getActivity().getContentResolver().unregisterContentObserver(co1);
	}

	/**
	 * Roster columns requested by getHttpUrl; the loop reads only jid and alias.
	 */
	private final static String[] ROSTER_QUERY = new String[] {
			"_id",
			"jid",
			"alias",
			"status_mode",
			"status_message" };

	private static ContentResolver mContentResolver;
	private static final String OFFLINE_EXCLUSION = "status_mode"
			+ " != " + StatusMode.offline.ordinal();
	private boolean mIsShowOffline = false;
	private XXService mXxService = BottomMainActivity.getService2();
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Row positions are one ahead of adapter indexes, so position 0 is ignored and position 1
		// maps to item 0.
		if (position == 0 || position > adapter.getCount()) {
			return;
		}
		Roster r = adapter.getItem(position - 1);
		if (r!=null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The profile screen receives flag "0" and the tapped friend's account.
			bundle.putString("flag", "0");
			bundle.putString("Linlinaccount", r.getLinlinaccount());
			intent.putExtras(bundle);
			intent.setClass(getActivity(), XianglinpersonActivity.class);
			startActivity(intent);
		}
		
	}

	@Override
	public void onClick(View view) {
	}

	private String UPDATED_AT = "updated_at";
	private XListViewFile xlvf;
	private int mId = -1;
	private SharedPreferences preferences;
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		getActivity().setTitle("好友");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onRefresh() {
		// After 2 s the list is reloaded and the refresh label is updated before the new timestamp
		// is saved under "updated_at-1" (mId is -1). The label is therefore computed from the
		// previous refresh's stored value.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getHttpUrl(0);
				// The reload started above is asynchronous, so the new rows appear only when its
				// callback runs.
				adapter.notifyDataSetInvalidated();
				haoyou_Lr.setRefreshTime(xlvf.refreshUpdatedAtValue(UPDATED_AT, mId));
				onLoad();
				preferences.edit().putLong(UPDATED_AT+mId, System.currentTimeMillis()).commit();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
	}

	private void onLoad() {
		haoyou_Lr.stopRefresh();
	}
	
}
