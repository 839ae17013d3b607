/*
 * Shows a shop's members in an expandable tree list, grouped into five grades that come from a
 * signed server request. onViewCreated calls initView, which builds the adapter and calls
 * getMyinformation. That method loads stored credentials, location and shop id into fields. It
 * then calls requery at once, or only after a POST has fetched and stored a missing shop id.
 * requery fetches the member list and fills two parallel structures: mGroupList for group rows and
 * the outer jaa for each group's children. It keeps the raw reply in ACache and falls back to that
 * copy when a reply fails or is empty. Tapping a member opens a profile screen with a friend flag
 * worked out from a stored account list.
 */
package com.syrerio.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.activity.ContactActivity;
import com.syrerio.activity.FragmentCallBack;
import com.syrerio.activity.FriendsSeachActivity;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.activity.XianglinpersonActivity;
import com.syrerio.app.XXApp;
import com.syrerio.app.XXBroadcastReceiver;
import com.syrerio.customcontrol.MySingleProgressDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpFragmentConnectUtil;
import com.syrerio.jsonmessge.PersonInfoJson;
import com.syrerio.jsonmessge.Roster;
import com.syrerio.ui.iphonetreeview.IphoneTreeView;
import com.syrerio.util.ACache;
import com.syrerio.util.NetUtil;
import com.syrerio.util.SaveTime;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.util.XMPPHelper;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements XXBroadcastReceiver.EventHandler so that onNetChange is called on network changes,
 * and the click listener for the search row.
 */
public class LinRenFragment_3 extends Fragment implements View.OnClickListener, XXBroadcastReceiver.EventHandler{

	/**
	 * Is null until initView runs, which is why onResume checks it before notifying.
	 */
	private KehuAdapter mRosterAdapter;

	private IphoneTreeView mIphoneTreeView;
	private LinearLayout mLayoutDefaultText;
	private View view;
	private ContentResolver mContentResolver;
	private FragmentCallBack mFragmentCallBack;
	private LinearLayout searchfriends_ll;
	private EditText mEtSearch;

	/**
	 * Static, so it is shared by every instance; startChatActivity sets it to "0" or "1" before
	 * each launch.
	 */
	private static String flag = null;
	/**
	 * These fields are filled by getMyinformation and read when requery builds its member-list
	 * URL, so requery must run after getMyinformation has loaded them.
	 */
	private String accName;
	private String Html_Pass;
	private String Html_Acc;
	private String geolng;
	private String geolat;
	private String shopid;
	private String userId;
	private String string;
	/**
	 * Static and replaced by a fresh instance for the current activity in onCreate,
	 * getMyinformation and startChatActivity.
	 */
	private static HtmlParamsUtil hpu;
	/**
	 * Holds one entry per group, in the same order as mGroupList: the group's member JSONArray, or
	 * "" when the group's count is "0". getChild and getChildView index into it by group position.
	 */
	private JSONArray jaa=new JSONArray();
	private MySingleProgressDialog mSingleProgressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement FragmentCallBack; otherwise attaching fails with a
			// rethrown ClassCastException that names the activity.
			mFragmentCallBack = (FragmentCallBack) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContentResolver = getActivity().getContentResolver();
		hpu = new HtmlParamsUtil(getActivity());
		// Without this, onCreateOptionsMenu is never called and the title is not set.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("kklv", "onResume");
		// Redraws the rows, so alias or friend-list changes stored elsewhere show up; a
		// refresh_flag of 1 on ShopMainActivity forces a full reload from the server.
		if (mRosterAdapter != null) {
			mRosterAdapter.notifyDataSetChanged();
		}
		if(ShopMainActivity.refresh_flag==1){
			mRosterAdapter.requery();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		// The inflated hierarchy is kept across onCreateView calls and returned again;
		// onDestroyView detaches it from its old parent so it can be added to a new container.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_linren_3, container, false);

			searchfriends_ll=(LinearLayout) view.findViewById(R.id.searchkehu_ll);
			searchfriends_ll.setOnClickListener(this);

		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs on every onViewCreated, so each time a new adapter is made and the data is fetched
		// again.
		initView(view);
	}

	private void initView(View view) {

		mIphoneTreeView = (IphoneTreeView) view.findViewById(R.id.iphone_tree_view_3);

		// The adapter must exist before getMyinformation, because that method may call requery on
		// it straight away.
		mRosterAdapter = new KehuAdapter(getActivity(), mIphoneTreeView);
		mIphoneTreeView.setAdapter(mRosterAdapter);
		getMyinformation();
		// The pinned header uses the group-row layout, so configureTreeHeader can find
		// group_name_3 and online_count_3 inside it.
		mIphoneTreeView.setHeaderView(getActivity().getLayoutInflater().inflate(R.layout.contact_buddy_list_group_3, mIphoneTreeView, false));

		mIphoneTreeView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Reads the account and nickname from the Roster at this position in jaa;
				// returning false leaves the list's own click handling in place.
				String userJid = mRosterAdapter.getChild(groupPosition, childPosition).getLinlinaccount();
				String userName = mRosterAdapter.getChild(groupPosition, childPosition).getNikeName();
				startChatActivity(userJid, userName);
				return false;
			}
		});
	}

	/**
	 * 取得个人信息
	 */
	private void getMyinformation() {
		// Copies the stored user id, credentials, coordinates, account name and shop id into
		// fields that the URL below and requery both use.
		hpu = new HtmlParamsUtil(getActivity());
		userId = hpu.getUserId();
		Html_Acc = hpu.getHtml_Acc();
		Html_Pass = hpu.getHtml_Pass();
		geolng = hpu.getGeolng();
		geolat = hpu.getGeolat();
		accName = hpu.getAccName();
		shopid = hpu.getEmpl_shop_id();
		String url = HtmlConfig.LOCALHOST_CLIENT_API+ "/clientApigetUserInfo?userId="+userId+"&Html_Acc="+Html_Acc+"&Html_Pass="+Html_Pass+"&loca_x="+geolng+"&loca_y="+geolat+"&linlinacc="+Html_Acc;

		// Both requests in this file go out only in the form returned by Utils.getSignedUrl.
		String url3=Utils.getSignedUrl(url);

		// A stored, non-empty shop id skips the lookup; a null or "" id sends the user-info POST
		// first.
		if(shopid!=null && !shopid.equals("")){

			mRosterAdapter.requery();

		}else{

			HttpUtils http = new HttpUtils();
			// Sets xUtils' default response cache expiry to 3000 ms for this HttpUtils instance.
			http.configDefaultHttpCacheExpiry(3000);
			http.send(HttpRequest.HttpMethod.POST, url3,

					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// isAdded keeps getActivity from being used after the fragment has
							// been detached.
							if(isAdded()){
								T.showShort(getActivity(), "获取客户失败，请稍后重试");
							}

						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							PersonInfoJson mJson=JSON.parseObject(result.result, PersonInfoJson.class);

							// Only a "success" response stores the id and loads members; any other
							// reply leaves the list empty. The concatenation turns 12 into "12",
							// and a null id into "null".
							if("success".equals(mJson.getResponse())){
								shopid=""+mJson.getEmpl_shop_id();
								Log.e("获取客户收Id", ""+mJson.getEmpl_shop_id());
								// Storing the id makes later calls to getMyinformation take the
								// direct requery branch.
								hpu.setEmpl_shop_id(shopid);
								mRosterAdapter.requery();
							}

						}	
					});
		}
	}


	/**
	 * 打开个人资料页面
	 *
	 * @param userJid   对方的账号
	 * @param userName  对方的昵称
	 */
	private void startChatActivity(String userJid, String userName) {
		hpu = new HtmlParamsUtil(getActivity());                      
		String linlinaccountList=hpu.getLinlinaccountList();

		// A null or empty stored list means the user is always treated as not a friend.
		if("".equals(linlinaccountList) || linlinaccountList==null){
			flag="1";//不是好友
		}else{
			// Friendship is tested as a whole entry of the comma-terminated stored account list, using the
			// account with its server part removed.
			if(("," + linlinaccountList).contains("," + XMPPHelper.splitJidAndServer(userJid) + ",")){
				// Example: a stored list "101,102," becomes ",101,102,"; account 102 matches
				// ",102,", but account 10 does not match, because ",10," never occurs.
				flag="0";//是好友
			}else{
				flag="1";//不是好友
			}
		}

		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putString("flag", flag);
		// Passes the account in the same server-stripped form used in the membership test.
		bundle.putString("Linlinaccount", XMPPHelper.splitJidAndServer(userJid));
		intent.putExtras(bundle);
		intent.setClass(getActivity(), XianglinpersonActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the search row is handled; ISshop=2 tells FriendsSeachActivity that the search
		// starts from this list.
		switch(v.getId()){
		case R.id.searchkehu_ll:
			Intent intentf=new Intent(getActivity(), FriendsSeachActivity.class);
			intentf.putExtra("ISshop", 2);//2：从客户搜索
			startActivity(intentf);
			break;
		}

	}

	@Override
	public void onNetChange() {
		// A network state of 0 is the only case that shows the message.
		if (NetUtil.getNetworkState(getActivity())==0) {
			T.showShort(getActivity(), "当前网络不可用，请检查你的网络设置");
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears menu items added by other components, so this screen shows only its title.
		menu.clear();

		/**能过修改ActionBar的显示文本，来改变标题**/
		getActivity().setTitle("客户");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Detaching the cached view lets the next onCreateView return it under a new container.
		if (view != null) {
		    ViewGroup viewgroup = (ViewGroup) view.getParent();
		    if (viewgroup != null) {
		        viewgroup.removeView(view);
		    }
		}
	}



	/**
	 * Looks up a display alias in the stored JSON object, which maps account to alias. It returns
	 * "" when nothing is stored and null when the account has no entry; for example, {"101":"Amy"}
	 * gives "Amy" for "101".
	 */
	private String getAlias(String syreRioAccount){
		HtmlParamsUtil hpu=new HtmlParamsUtil(getActivity());
		String aliasList=hpu.getAlias();
		String result="";
		if(aliasList!=null && !"".equals(aliasList)){
			JSONObject json = new JSONObject();
			json=JSONObject.parseObject(aliasList);
			result=json.getString(syreRioAccount);	        	
		}
		return result;

	}


	/**
	 * Serves the group rows from mGroupList and the child rows from the outer jaa. As the tree's
	 * header adapter it also fills the pinned group header and tracks per-group header click
	 * status.
	 */
	public class KehuAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {
		private IphoneTreeView mIphoneTreeView;
		private HttpConnectUtil mHttpConnectUtil;
		private Context mContext;
		private LayoutInflater mInflater;
		private ContentResolver mContentResolver;
		private List<Group> mGroupList;
		private HashMap<Integer, Integer> groupStatusMap;
		private ACache mCache;
		private JSONObject json;

		private JSONArray mJson;
		private HtmlParamsUtil hpu;

		/**
		 * initView uses this constructor; unlike the other one, it sets the tree view and the
		 * cache, which getTreeHeaderState and requery read.
		 */
		public KehuAdapter(Context context, IphoneTreeView iphoneTreeView) {
			this.mContext = context;
			this.mIphoneTreeView = iphoneTreeView;
			this.mInflater = LayoutInflater.from(context);
			this.mContentResolver = context.getContentResolver();
			this.mGroupList = new ArrayList<Group>();
			this.groupStatusMap = new HashMap<Integer, Integer>();
			mCache = ACache.get(mContext);
		}


		public KehuAdapter(Context context) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(context);
			this.mContentResolver = context.getContentResolver();
			this.mGroupList = new ArrayList<Group>();
			this.groupStatusMap = new HashMap<Integer, Integer>();
		}

		public void requery() {
			// The progress dialog is shown only while ContactActivity.viewPagerDex is at most 2,
			// and only if a dialog exists and is not already showing.
			if(ContactActivity.viewPagerDex<=2){
				if(mSingleProgressDialog!=null && !mSingleProgressDialog.isShowing()){
					mSingleProgressDialog.show();
				}
			}

			//做异步操作
			mHttpConnectUtil = new HttpFragmentConnectUtil(LinRenFragment_3.this);

			// Uses the fields set by getMyinformation, including shopid, so those must be loaded
			// first.
			String url = HtmlConfig.LOCALHOST_CLIENT_API+ "/clientApiGetShopMember?userId="+userId+"&Html_Acc="+Html_Acc+"&Html_Pass="+Html_Pass+"&shop_id="+shopid+"&loca_x="+geolng+"&loca_y="+geolat;

			String url3=Utils.getSignedUrl(url);

			// The reply body reaches execute through the interface registered with
			// setmHttpConnectInterface below.
			mHttpConnectUtil.asyncConnectJson(url3,HttpConnectUtil.HttpMethod.GET);
			HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

				@Override
				public void execute(String str) {
					// Replies that arrive after the fragment has been detached are ignored.
					if(isAdded()){
						// jaa is emptied only once new data or cached data is about to refill it.
						Log.e("获取客户", str);
						// There are three outcomes: a successful reply rebuilds the lists and
						// replaces the cached copy; a non-success or empty reply rebuilds them
						// from the cache; with no cache, only the dialog is dismissed and the
						// earlier lists stay.
						if(str!=null && !"".equals(str)){
							json = JSON.parseObject(str);
							String response=json.getString("response");
							if("success".equals(response)){
								// Only successful replies are cached, under "linrenf_3json", so
								// the fallback always holds a reply that parsed as a success.
								mCache.put("linrenf_3json", str, SaveTime.SEVENDAYS);
								jaa.clear();
								mJson=json.getJSONArray("listmain");	

								if(mGroupList!=null && mGroupList.size()>0){
									mGroupList.clear();
								}

								// Reads exactly the first five entries of listmain, so the reply
								// must contain at least five. Example:
								// {"grade_name":"A","count":"3","list":[...]} adds group A with
								// members "3", and its three-element list goes into jaa at the
								// same index.
								for(int i=0;i<5;i++){
									String gname=mJson.getJSONObject(i).getString("grade_name");	
									String gcount=mJson.getJSONObject(i).getString("count");
									Group group=new Group();
									group.setGroupName(gname);
									group.setMembers(gcount);
									mGroupList.add(group);
									if(!"0".equals(gcount)){
										JSONArray ja=mJson.getJSONObject(i).getJSONArray("list");
										jaa.add(ja);

									}else{
										// The "" placeholder keeps jaa indices aligned with
										// mGroupList when a group has no members.
										jaa.add("");
									}

								}

								if(mSingleProgressDialog!=null){
									mSingleProgressDialog.dismiss();
								}

								notifyDataSetChanged();
							}else{

								// Rebuilds from the cached reply in the same way as a fresh one,
								// without writing it back to the cache.
								String mResult=mCache.getAsString("linrenf_3json");
								if(mResult!=null && !"".equals(mResult)){
									jaa.clear();
									json = JSON.parseObject(mResult);
									mJson=json.getJSONArray("listmain");	

									if(mGroupList!=null && mGroupList.size()>0){
										mGroupList.clear();
									}
									for(int i=0;i<5;i++){
										String gname=mJson.getJSONObject(i).getString("grade_name");	
										String gcount=mJson.getJSONObject(i).getString("count");
										Group group=new Group();
										group.setGroupName(gname);
										group.setMembers(gcount);
										mGroupList.add(group);
										if(!"0".equals(gcount)){
											JSONArray ja=mJson.getJSONObject(i).getJSONArray("list");
											jaa.add(ja);

										}else{
											jaa.add("");
										}

									}

									if(mSingleProgressDialog!=null){
										mSingleProgressDialog.dismiss();
									}
									notifyDataSetChanged();
								}else{
									if(mSingleProgressDialog!=null){
										mSingleProgressDialog.dismiss();
									}
								}

							}


						}else{

							// An empty or null reply uses the same cache fallback as a non-success
							// one.
							String mResult=mCache.getAsString("linrenf_3json");
							if(mResult!=null && !"".equals(mResult)){
								jaa.clear();
								json = JSON.parseObject(mResult);
								mJson=json.getJSONArray("listmain");	

								if(mGroupList!=null && mGroupList.size()>0){
									mGroupList.clear();
								}
								for(int i=0;i<5;i++){
									String gname=mJson.getJSONObject(i).getString("grade_name");	
									String gcount=mJson.getJSONObject(i).getString("count");
									Group group=new Group();
									group.setGroupName(gname);
									group.setMembers(gcount);
									mGroupList.add(group);
									if(!"0".equals(gcount)){
										JSONArray ja=mJson.getJSONObject(i).getJSONArray("list");
										jaa.add(ja);

									}else{
										jaa.add("");
									}

								}

								if(mSingleProgressDialog!=null){
									mSingleProgressDialog.dismiss();
								}
								notifyDataSetChanged();
							}else{
								if(mSingleProgressDialog!=null){
									mSingleProgressDialog.dismiss();
								}
							}

						}

					}
				}
			};
			mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);

			hpu = new HtmlParamsUtil(mContext);


		}

		@Override
		public int getGroupCount() {
			return mGroupList.size(); 
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			 // The child count is parsed from the group's count text rather than taken from its
			 // list length. So "3" gives three rows, and getChild expects the list to hold at
			 // least that many entries.
			 return mGroupList.size()<=0?0:Integer.parseInt(mGroupList.get(groupPosition).getMembers()) ;
		}

		@Override
		public Group getGroup(int groupPosition) {
			return mGroupList.get(groupPosition);

		}

		@Override
		public Roster getChild(int groupPosition, int childPosition) {
			// fastjson maps the element to a Roster. Groups whose entry is "" report zero
			// children, so they are never asked for a child.
			return jaa.getJSONArray(groupPosition).getObject(childPosition, Roster.class);

		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions; hasStableIds still reports true.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.contact_buddy_list_group_3, null);
			}
			TextView groupName = (TextView) convertView.findViewById(R.id.group_name_3);
			Group group = getGroup(groupPosition);
			groupName.setText(TextUtils.isEmpty(group.getGroupName()) ? mContext
					.getString(R.string.default_group) : group.getGroupName());
			TextView onlineNum = (TextView) convertView.findViewById(R.id.online_count_3);
			onlineNum.setText(group.getMembers());
			ImageView indicator = (ImageView) convertView.findViewById(R.id.group_indicator_3);
			// Expansion state selects both the arrow image and the group name colour.
			if (isExpanded) {
				indicator.setImageResource(R.drawable.indicator_expanded);
				groupName.setTextColor(getResources().getColor(R.color.greendark));
			} else {
				indicator.setImageResource(R.drawable.indicator_unexpanded);
				groupName.setTextColor(getResources().getColor(R.color.darkgray));
			}
			// A child position of -1 in the tags marks this row as a group row; child rows store
			// their real child position.
			convertView.setTag(R.id.xxx01, groupPosition);
			convertView.setTag(R.id.xxx02, -1);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Before any data has loaded, jaa is empty and the recycled view is returned as it is.
			if(jaa.size()!=0){
				Roster buddy = jaa.getJSONArray(groupPosition).getObject(childPosition, Roster.class);
				// The account, with its server part removed, is parsed as an int, so it must be
				// numeric text.
				int presenceMode = Integer.parseInt(XMPPHelper.splitJidAndServer(buddy.getLinlinaccount()));
				// the holder is cached under a tag key derived from the account number
				if (convertView != null && convertView.getTag(2130837927 + presenceMode) != null) {
					// A recycled view is reused only if it holds a holder under this same
					// account's key; otherwise a new row is inflated and tagged.
					holder = (ViewHolder) convertView.getTag(2130837927 + presenceMode);
				} else {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.contact_list_item_for_buddy_2, parent, false);
					holder.headView=(ImageView)convertView.findViewById(R.id.logo_hy_2);
					holder.name_tv=(TextView)convertView.findViewById(R.id.name_hy_2);
					holder.job = (TextView) convertView.findViewById(R.id.job_hy_2);
					holder.update = (TextView) convertView.findViewById(R.id.updatelbs_hy_2);
					holder.enterprise = (TextView) convertView.findViewById(R.id.enterprise_hy_2);
					convertView.setTag(2130837927 + presenceMode, holder);
				}

				// A stored alias replaces the server nickname when it is non-empty.
				String alias=getAlias(buddy.getLinlinaccount());
				if(alias!=null && !"".equals(alias)){
					holder.name_tv.setText(alias);
				}else{
					holder.name_tv.setText(buddy.getNikename());
				}
				
				// The job is shown only when it is non-empty and not the literal text "null".
				// INVISIBLE keeps its space so the row layout does not shift.
				if(!"".equals(buddy.getJob()) && buddy.getJob()!=null && !"null".equals(buddy.getJob())){
					holder.job.setVisibility(View.VISIBLE);
					holder.job.setText(buddy.getJob());
				}else{
					holder.job.setVisibility(View.INVISIBLE);
				}
				
				if(!"".equals(buddy.getEnterpriseName()) && buddy.getEnterpriseName()!=null && !"null".equals(buddy.getEnterpriseName())){
					holder.enterprise.setVisibility(View.VISIBLE);
					holder.enterprise.setText(buddy.getEnterpriseName());	
				}else{
					holder.enterprise.setVisibility(View.INVISIBLE);	
				}
				
				holder.update.setText(buddy.getUpdate());	
				XXApp mXXApp=new XXApp();	         
				// The avatar URL is LOCALHOST_IMAGE followed by the member's logo path, and a new
				// XXApp instance loads it on every bind.
				mXXApp.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE+buddy.getLogopath(), holder.headView);
				convertView.setTag(R.id.xxx01, groupPosition);
				convertView.setTag(R.id.xxx02, childPosition);

			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public int getTreeHeaderState(int groupPosition, int childPosition) {
			// Example for a group with members "3": child 2 gives 2, child 0 gives 1, and -1 on a
			// collapsed group gives 0. With members "0" the count minus one is -1, so the group
			// row returns 2 even when collapsed.
			final int childCount = getChildrenCount(groupPosition);
			if (childPosition == childCount - 1) {
				return 2;
			} else if (childPosition == -1
					&& !mIphoneTreeView.isGroupExpanded(groupPosition)) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
			// Fills the pinned header with the same name and count text as a group row, but
			// without the expansion indicator.
			Group group = getGroup(groupPosition);
			TextView groupName = (TextView) header.findViewById(R.id.group_name_3);
			groupName.setText(TextUtils.isEmpty(group.getGroupName()) ? mContext.getString(R.string.default_group)
					: group.getGroupName());

			TextView onlineNum = (TextView) header.findViewById(R.id.online_count_3);
			onlineNum.setText(group.getMembers());
		}

		@Override
		public void onHeadViewClick(int groupPosition, int status) {
			// Click status is remembered per group position; groups never clicked report 0.
			groupStatusMap.put(groupPosition, status);
		}

		@Override
		public int getHeadViewClickStatus(int groupPosition) {
			if (groupStatusMap.containsKey(groupPosition)) {
				return groupStatusMap.get(groupPosition);
			} else {
				return 0;
			}
		}

		/**
		 * Caches a child row's views so a matching recycled row skips the findViewById lookups.
		 */
		class ViewHolder {
			TextView name_tv;
			TextView update;
			ImageView headView;
			TextView job;
			TextView enterprise;
		}

		/**
		 * 每组头
		 */
		public class Group {
			private String groupName;
			/**
			 * Holds the server's count as text, which getChildrenCount parses to an int.
			 */
			private String members;

			public String getGroupName() {
				return groupName;
			}

			public void setGroupName(String groupName) {
				this.groupName = groupName;
			}

			public String getMembers() {
				return members;
			}

			public void setMembers(String members) {
				this.members = members;
			}

		}

		@Override
		public int getChildCount(int groupPosition) {
			// Delegates to getChildrenCount, so the header logic and the list see the same child
			// count.
			return getChildrenCount(groupPosition);
		}        
	}

}
