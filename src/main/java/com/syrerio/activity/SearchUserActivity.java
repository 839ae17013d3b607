/*
 * Provides a search screen that reruns the search on every edit of the text box. Each search reads
 * the roster content provider twice: once for entries whose alias is 'linlindianpu', once for all
 * others. It turns each jid into a small map, collects them into static lists, and wraps each list
 * as JSON under a "jsonData" key. It then applies any search response cached in ACache to the
 * adapter and calls getHttpUrl, which starts a POST through HttpConnectUtil. The registered
 * callback caches a "success" response for seven days and pushes its shop list, user list and tag
 * objects into the inner adapter.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.JsonRoster;
import com.syrerio.jsonmessge.JsonShop;
import com.syrerio.jsonmessge.Roster;
import com.syrerio.jsonmessge.Shop;
import com.syrerio.provider.RosterProvider;
import com.syrerio.util.ACache;
import com.syrerio.util.SaveTime;
import com.syrerio.util.Utils;
import com.syrerio.util.XMPPHelper;
import com.syrerio.webview.shop.HtmlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUserActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ContentResolver mContentResolver;
    private ImageView mSearch_iv;
    private ImageView mClear_iv;
    private EditText mSearchuser_edit;
    private String mInputSearchWord;
    private TextView searchuser_back;
    private MyBaseAdapter adapter;
    private ListView searchuserList;
    private static final String[] FROM = { "jid" };
    /**
     * Static, so both lists are shared by every instance of this screen; each search clears them
     * before refilling.
     */
    private static List linlinaccountList =  new ArrayList();
    private static List linlinaccountList2 = new ArrayList();
    private static HashMap<String, String> map;
    private static HashMap<String, String> map2;
    
    private HttpConnectUtil mHttpConnectUtil;
	private ACache mCache;
	/**
	 * Starts false, and the HTTP callback only ever assigns false, so the cached result is applied
	 * before each request.
	 */
	private boolean bresult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // requestWindowFeature has to run before setContentView, which otherwise throws
		 // AndroidRuntimeException.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_user_layout);
		
		Utils.setStatusBar(this);
		// The apptitlebar view is shown only from API level 19 upward, because JELLY_BEAN_MR2 is
		// 18.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		
		mSearch_iv = (ImageView)findViewById(R.id.searchUser_search);
		mClear_iv = (ImageView) findViewById(R.id.searchUser_clear);
		mSearchuser_edit = (EditText) findViewById(R.id.searchUser_edit);
		searchuser_back = (TextView) findViewById(R.id.searchUser_back);
		searchuserList = (ListView) findViewById(R.id.searchUser_list);
		adapter = new MyBaseAdapter(this);
		searchuserList.setAdapter(adapter);
		mCache = ACache.get(this);

		searchuserList.setOnItemClickListener(this);
		searchuser_back.setOnClickListener(this);
		mClear_iv.setOnClickListener(this);
		mSearchuser_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				mClear_iv.setVisibility(View.VISIBLE);
				onSearchClick();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchUser_back:
			finish();
			break;
		case R.id.searchUser_clear:
			// setText runs afterTextChanged at once, which makes the clear icon visible again, so
			// hiding it has to come after this call.
			mSearchuser_edit.setText("");
			mClear_iv.setVisibility(View.GONE);
			break;
		}

	}
	
	private void onSearchClick() {
		mInputSearchWord = mSearchuser_edit.getText().toString();

		// Empty input shows a toast and returns before any provider query or network request.
		if (mInputSearchWord.equals("")) {
			Toast.makeText(this, "输入框没有输入内容", Toast.LENGTH_SHORT).show();
			return;
		} else {
			String selectWhere = "alias = 'linlindianpu' ";
			mContentResolver = getContentResolver();
			Cursor cursor = mContentResolver.query(
					RosterProvider.CONTENT_URI, FROM, selectWhere, null, null);
			// On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and
			// the JSON becomes {"shopIdList":[]}.
			cursor.moveToFirst();
			//查询我关注的店铺的实体id
			linlinaccountList.clear();
			while (!cursor.isAfterLast()) {
				Map shopEntry = new HashMap();
				// Each entry holds the jid from the cursor after XMPPHelper.splitJidAndServer,
				// stored under the "shopId" key.
				shopEntry.put("shopId", XMPPHelper.splitJidAndServer(cursor.getString(cursor.getColumnIndexOrThrow("jid"))));
				linlinaccountList.add(shopEntry);
				cursor.moveToNext();
			}
			JSONObject json = new JSONObject();
			json.put("shopIdList", linlinaccountList);   
			String jsonString = json.toString();
			map = new HashMap<String,String>();
			map.put("jsonData", jsonString);
			// The first cursor is closed only after its rows have been copied into the list and
			// the JSON has been built.
			cursor.close();
			
			//查询我关注的人的实体id
			String selectWhere2 = "alias != 'linlindianpu' ";
			Cursor cursor2 = mContentResolver.query(
					RosterProvider.CONTENT_URI, FROM, selectWhere2, null, null);
			cursor2.moveToFirst();
			linlinaccountList2.clear();
			while (!cursor2.isAfterLast()) {
				Map friendEntry = new HashMap();
				friendEntry.put("linlinaccount", XMPPHelper.splitJidAndServer(cursor2.getString(cursor2.getColumnIndexOrThrow("jid"))));
				linlinaccountList2.add(friendEntry);
				cursor2.moveToNext();
			}
			JSONObject json2 = new JSONObject();
			json2.put("linlinaccountList", linlinaccountList2);   
			String jsonString2 = json2.toString();
			map2 = new HashMap<String,String>();
			map2.put("jsonData", jsonString2);
			cursor2.close();
			
			//先显示缓存的搜索结果
			if (!bresult) {
				// Reads the same key the HTTP callback writes, so the last successful response is
				// shown while the new request is pending.
				String dataUserCache = mCache.getAsString("searchusercachejson") ;
				if (dataUserCache==null || "".equals(dataUserCache)) {
					//什么都不做
				}else {
					// The one cached string is parsed several times: as JsonShop for the shop
					// list, as JsonRoster for the user list, and as a plain JSONObject to read the
					// tag strings.
					JsonShop mJson = JSON.parseObject(dataUserCache, JsonShop.class);
					JSONObject json0 = JSON.parseObject(dataUserCache);
					adapter.setDataShop(mJson.getShopList());
					String tagJsonShop = json0.getString("tagJsonShop");
					// fastjson's getString gives null for a missing key, and "".equals(null) is
					// false, so both the null and the empty case skip parsing.
					if (!"".equals(tagJsonShop)&&tagJsonShop!=null) {
						JSONObject jj = JSON.parseObject(tagJsonShop);
						adapter.setTagdataShop(jj);
					}
					
					JsonRoster mJson2 = JSON.parseObject(dataUserCache, JsonRoster.class);
					adapter.setDataRoster(mJson2.getUserList());
					JSONObject json20 = JSON.parseObject(dataUserCache);
					String tagJsonRoster = json20.getString("tagJsonRoster");
					if (!"".equals(tagJsonRoster)&&tagJsonRoster!=null) {
						JSONObject jj2 = JSON.parseObject(tagJsonRoster);
						adapter.setTagdataRoster(jj2);
					}
				}
			}
			getHttpUrl(map,map2);
		}
	}
	public void getHttpUrl(HashMap<String, String> map, HashMap<String, String> map2){
		mHttpConnectUtil = new HttpConnectUtil();
		HashMap<String, String> mapDurang = null;
		// Prefixing "" converts HtmlConfig.LOCALHOST_ACTION to a String.
		String url0 = "" + HtmlConfig.LOCALHOST_ACTION;
		mHttpConnectUtil.asyncConnectJson(url0, HttpConnectUtil.HttpMethod.POST, mapDurang);
		
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// Null or empty results and any response other than "success" leave the adapter
				// and the cache unchanged.
				if (result != null && !"".equals(result)) {
					JsonShop mJson = JSON.parseObject(result, JsonShop.class);
					JSONObject json0 = JSON.parseObject(result);
					String response = json0.getString("response");
					if ("success".equals(response)) {
						// The raw response is stored before it is applied, under the key that
						// onSearchClick reads back.
						mCache.put("searchusercachejson", result,SaveTime.SEVENDAYS);
						adapter.setDataShop(mJson.getShopList());
						String tagJsonShop = json0.getString("tagJsonShop");
						if (!"".equals(tagJsonShop)&&tagJsonShop!=null) {
							JSONObject jj = JSON.parseObject(tagJsonShop);
							adapter.setTagdataShop(jj);
						}
						JsonRoster mJson2 = JSON.parseObject(result, JsonRoster.class);
						adapter.setDataRoster(mJson2.getUserList());
						JSONObject json20 = JSON.parseObject(result);
						String tagJsonRoster = json20.getString("tagJsonRoster");
						if (!"".equals(tagJsonRoster)&&tagJsonRoster!=null) {
							JSONObject jj2 = JSON.parseObject(tagJsonRoster);
							adapter.setTagdataRoster(jj2);
						}
					}else{
						bresult = false;
						return ;
					}
				}else {
					bresult = false;
					return ;
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	/**
	 * An inner class, so it keeps a reference to the activity; the list and tag fields start empty
	 * instead of null.
	 */
	class MyBaseAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private List<Shop> shopList = new ArrayList<Shop>();
		private List<Roster> rosterList = new ArrayList<Roster>();
		private JSONObject tagJsonShop = new JSONObject();
		private JSONObject tagJsonRoster = new JSONObject();

		public MyBaseAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		public void setDataShop(List<Shop> city) {
			notifyDataSetChanged();
		}
		public void setDataRoster(List<Roster> data){
			notifyDataSetChanged();
		}
		
		/**
		 * Replaces the whole tag object and then asks the attached ListView to redraw.
		 */
		public void setTagdataShop(JSONObject jj) {
			tagJsonShop = jj;
			notifyDataSetChanged();
		}
		public void setTagdataRoster(JSONObject jj2) {
			tagJsonRoster = jj2;
			notifyDataSetChanged();
		}
		
		public int getCount() {
			return 0 ;
		}

		@Override
		public Object getItem(int position) {
			return null ;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return convertView;
		}
		
		class ViewHolder{
			TextView titleTxt = null;
		}
	}

}
