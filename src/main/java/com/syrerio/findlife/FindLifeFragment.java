/*
 * Shows a pager of category grids and a list of nearby shops, filled either from cached responses
 * or from two signed GET requests. Loading starts once, the first time the fragment is both
 * visible and has built its views. doLoadData uses the cache when the category entry is fresh;
 * otherwise doNetworkLoadingDate sends both requests. Every result, cached or fetched, passes
 * through dealWithGetLifeType or dealWithGetNearbyShopToOfflineBC. Pull-down reloads everything
 * from page 1, while pull-up fetches the next page of 10 shops. A toggle flips the shop adapter
 * between its collapsed and expanded modes through tag.
 */
package com.syrerio.findlife;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.CacheDate.UserCache;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.customcontrol.MyViewPager;
import com.syrerio.fragment.BaseFragment;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *@category找生活 
 */
public class FindLifeFragment extends BaseFragment{
	
	private LinearLayout nearbyseller_pruduct_switch_ll;
	private TextView nearbyseller_pruduct_switch_tv;
	private ImageView nearbyseller_pruduct_switch_iv;
	private RadioGroup index_home_radiogroup;
	private FindLife_ListView findlife_nearbyseller_mlv;
	private NearbySellerAdapter adapter;
	private PullToRefreshScrollView findlife_sv;
	private MyViewPager viewPager; 
	private GridViewAdapter gvadapter;
	private MyViewPagerAdapter vpadapter;
	private List<View> gvlist;
	/**
	 * tag is passed to the shop adapter as its display mode. pageIndex is the 1-based shop page,
	 * and failure paths step it back.
	 */
	private int tag=0,pageIndex=1;//tag=0   0代表默认收起，1代表已展开
	/**
	 * Guarantees doLoadData runs at most once per fragment instance, whichever of
	 * setUserVisibleHint or onCreateView first sees visibility with views ready.
	 */
	private boolean firstentry=true;
	/**
	 * Holds only the most recently received page of shops, replaced on each response.
	 */
	private List<NearbySellerMsg> group = new ArrayList<NearbySellerMsg>();
	/**
	 * 数据解析
	 */
	private ClassiFicationJson mJson;
	private HtmlParamsUtil hpu;
	private PullToRefreshScrollView refresh_root;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can arrive before onCreateView, and isPrepared stops loading into
		// views that do not exist yet.
		if (isVisibleToUser && firstentry && isPrepared) {
			doLoadData();
			firstentry=false;
		} 
	}
	UserCache uc;
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.findlife_layout,null);
		viewPager=(MyViewPager) view.findViewById(R.id.index_home_viewpager);
		isPrepared=true;
		mMtjName="找生活";
		StatService.start(getActivity());
		findlife_sv=(PullToRefreshScrollView) view.findViewById(R.id.findlife_sv);
		nearbyseller_pruduct_switch_ll=(LinearLayout) view.findViewById(R.id.nearbyseller_pruduct_switch_ll);
		nearbyseller_pruduct_switch_tv=(TextView) view.findViewById(R.id.nearbyseller_pruduct_switch_tv);
		nearbyseller_pruduct_switch_iv=(ImageView) view.findViewById(R.id.nearbyseller_pruduct_switch_iv);
		index_home_radiogroup=(RadioGroup) view.findViewById(R.id.index_home_radiogroup);
		findlife_nearbyseller_mlv = (FindLife_ListView) view.findViewById(R.id.findlife_nearbyseller_mlv);
		hpu=new HtmlParamsUtil(getActivity());
		// Same view id as findlife_sv, so both fields point at one widget.
		refresh_root = (PullToRefreshScrollView) view.findViewById(R.id.findlife_sv);
		adapter=new NearbySellerAdapter(getActivity());
		findlife_nearbyseller_mlv.setAdapter(adapter);
		initViewPager();
		// BOTH enables pull-down (full reload) and pull-up (next page).
		refresh_root.setMode(PullToRefreshBase.Mode.BOTH);
		LoadingLayout endLoading = refresh_root.getFooterLoadingLayout();
		endLoading.setLoadingDrawable(null);
		endLoading.getHeaderTextView().setTextColor(getResources().getColor(R.color.darkgray));
		endLoading.setBackgroundResource(R.color.lightgray2);
		
		refresh_root.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				adapter.setIsRepaint(true);
				// Resetting to 1 makes the shop handler replace the list instead of appending to
				// it.
				pageIndex=1;
				doNetworkLoadingDate();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Incremented before the request so the URL asks for the next page; the failure
				// callbacks undo it.
				pageIndex++;
				getNearbyShop();
			
			}
		});
		nearbyseller_pruduct_switch_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Ignores rapid repeated taps so the mode is not flipped twice.
				if(!ExecuteOne.isFastClick()){
					adapter.setIsRepaint(true);
					doSwitch(tag);
				}
			}
		});
		// Covers the case where the fragment was already visible before its views were created.
		if (getUserVisibleHint() && firstentry) {
			doLoadData();
			firstentry=false;
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		uc = new UserCache();
	}

	/**
	 * 初始化分类GRIDVIEW
	 * @param page
	 * @param mJson
	 */
	private void initGridView(int page,ClassiFicationJson mJson) {
		// Builds one grid per page of 8 categories. Each grid adapter gets the full type list plus
		// its own page number and reads its slice by offset, and the pager returns to the first
		// page.
		viewPager.setCurrentItem(0);
		gvlist = new ArrayList<View>();
		for(int i=0;i<page;i++){
			gvadapter = new GridViewAdapter(getActivity(),i);
			MyGridView gv = (MyGridView) LayoutInflater.from(getActivity()).inflate(R.layout.index_home_gridview, null);
			gvlist.add(gv);
			gv.setAdapter(gvadapter);
			gvadapter.setData(mJson.getTypeList());
			
			// Radio buttons are added only while their count differs from the page count. Their
			// ids equal the page index, so onPageSelected can find the button for a page by id.
			if(index_home_radiogroup.getChildCount() != page){
				RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.index_home_radiobutton, null);
				rb.setId(i);
				index_home_radiogroup.addView(rb);
			}
		}
		((RadioButton)index_home_radiogroup.getChildAt(0)).setChecked(true);
	}
	
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager(){
		// The pager starts empty, and dealWithGetLifeType later fills it through setData.
		vpadapter = new MyViewPagerAdapter();
		viewPager.setAdapter(vpadapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			// The selected page index doubles as the radio button id assigned in initGridView.
			@Override
			public void onPageSelected(int arg0) {	
				((RadioButton)index_home_radiogroup.findViewById(arg0)).setChecked(true);
			}
		});
	}
	
	/**
	 * vp适配器
	 */
	private class MyViewPagerAdapter extends PagerAdapter{
		List<View> list;
		
		public void setData(List<View> list){
			this.list=list;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// With no list set yet the pager reports zero pages.
			return list==null?0:list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the grid views themselves, which is why isViewFromObject compares by
            // identity.
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
             container.removeView(list.get(position));
        }
	}
	
	/**
	 * 网络请求找生活
	 */
	private void getLifeType(){
		HttpUtils http =new HttpUtils();
		// Expiry 0 disables xUtils response caching, so each call reaches the server.
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		String url1=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiGetLifeType?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&user_id="+hpu.getUserId();
		// The account, password and user id query parameters are signed by Utils.getSignedUrl
		// before sending.
		url1 = Utils.getSignedUrl(url1);
		http.send(HttpRequest.HttpMethod.GET,url1,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure only stops the refresh animation, and the grid keeps its previous
				// content.
				refresh_root.onRefreshComplete();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if(result != null&&result.result!=null&&!"".equals(result.result)){
					String key="GetLifeType";
					// Stored with the current time, which doLoadData later checks through
					// Utils.loogtime to decide whether the entry is stale.
					UserCache.saveData(getActivity(),key,System.currentTimeMillis()+"", result.result);
					mJson = JSON.parseObject(result.result,ClassiFicationJson.class);
					dealWithGetLifeType(mJson);
				}
			}
		});
	}
	
	/**
	 * 网络请求附近商家
	 */
	private void getNearbyShop(){
		HttpUtils http =new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		// x_coord carries longitude and y_coord latitude, and pages are fixed at 10 shops ordered
		// by orderType 0.
		String url1=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiGetNearbyShopToOfflineBC?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+
		hpu.getHtml_Pass()+"&user_id="+hpu.getUserId()+"&x_coord="+hpu.getGeolng()+"&y_coord="+hpu.getGeolat()+"&orderType=0&pageIndex="+pageIndex+"&pageSize=10";
		url1 = Utils.getSignedUrl(url1);
		http.send(HttpRequest.HttpMethod.GET,url1,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				refresh_root.onRefreshComplete();
				// Undoes the pull-up increment so the next pull-up retries the same page; the
				// guard keeps page 1 from dropping.
				if(pageIndex>1)pageIndex--;
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				refresh_root.onRefreshComplete();
				if(result != null&&result.result!=null&&!"".equals(result.result)){
					
					NearbySellerJson mJson = JSON.parseObject(result.result, NearbySellerJson.class);
					// Only the first page is cached, so a cache restore shows just that page.
					if(pageIndex==1){
						String key="GetNearbyShopToOfflineBC";
						// Saved without a timestamp, so freshness is judged only by the category
						// entry.
						UserCache.saveData(getActivity(),key,result.result);
					}
					dealWithGetNearbyShopToOfflineBC(mJson);
				}else{
					pageIndex--;
				}
			}
			
		});
	}
	
	/**
	 * 找生活类目gridview item布局
	 */
	private class ViewHolder{
		/**
		 * Caches a grid cell's child views on the recycled convertView to avoid repeated lookups.
		 */
		ImageView iv_navsort;
		TextView tv_navsort;
		LinearLayout ll_gv_item;
	}
	
	/**
	 * gridview适配器
	 */
	public class GridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int page;
		private Context mContext;
		private ClassiFicationMsg msg=null;
		private String name;
		private List<ClassiFicationMsg> mlist;
		
		public GridViewAdapter(Context context,int page) {
			inflater=LayoutInflater.from(context);
			this.page=page;
			mContext=context;
		}
		
		@Override
		public int getCount() {
			// Reports 8 cells whenever data is set, even on a partial last page. getView fills
			// only cells whose list index exists.
			return mlist==null?0:8;
		}

		@Override
		public Object getItem(int arg0) {
			return mlist.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void setData(List<ClassiFicationMsg> list){
			this.mlist= list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView==null){
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.index_home_grid_item,null);
				vh.iv_navsort=(ImageView) convertView.findViewById(R.id.index_home_iv_navsort);
				vh.tv_navsort=(TextView) convertView.findViewById(R.id.index_home_tv_navsort);
				vh.ll_gv_item=(LinearLayout) convertView.findViewById(R.id.index_home_gv_item);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			// The list index is page*8+position. For example, with 19 types, page 2 fills
			// positions 0 to 2 (indices 16 to 18) and leaves positions 3 to 7 unfilled.
			if (page*8+position<=mlist.size()-1){
				msg=mlist.get(page*8+position);
				new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE+msg.getImage(),vh.iv_navsort);	
				name = msg.getName();
				vh.tv_navsort.setText(name);
			    // Re-bound on every getView because recycled cells would otherwise keep a listener
			    // for an older position.
			    vh.ll_gv_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(mContext,FindLifeCategoryActivity.class);
						// The category id and name of the tapped cell are passed as intent extras.
						intent.putExtra("id", mlist.get(position+page*8).getId());
						intent.putExtra("categoryName",mlist.get(position+page*8).getName());
						mContext.startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}
	
	/**
	 * 找生活加载数据方法
	 */
	public void doNetworkLoadingDate() {
		// The two requests run independently, and their callbacks can arrive in either order.
		getLifeType();
		getNearbyShop();
	}
	
	/**
	 * 生活，附近商家数据操作
	 */
	private void doLoadData(){
		String key="GetLifeType";
		uc = UserCache.readData(getActivity(),key);
		// The cache is used only when the category entry exists and is not stale. The shop entry
		// is then restored whenever present, regardless of its age.
		if(uc!=null&&!Utils.loogtime(uc)){//缓存存在，取缓存数据
			ClassiFicationJson mJson1 = JSON.parseObject(uc.getResult(),ClassiFicationJson.class);
			dealWithGetLifeType(mJson1);
			key="GetNearbyShopToOfflineBC";
			uc=UserCache.readData(getActivity(),key);
			if(uc!=null){
				NearbySellerJson mJson = JSON.parseObject(uc.getResult(), NearbySellerJson.class);
				// pageIndex is still 1 here, so the restored shops replace the list.
				dealWithGetNearbyShopToOfflineBC(mJson);
			}
		}else{//缓存不存在，或者过期了，请求数据
			doNetworkLoadingDate();
		}
	}
	
	/**
	 * 处理找生活缓存或请求的数据
	 * @param mJson
	 */
	private void dealWithGetLifeType(ClassiFicationJson mJson){
		// Any response other than "success" shows the server message in a toast.
		if ("success".equals(mJson.getResponse())){
			refresh_root.onRefreshComplete();
			refresh_root.setBackgroundColor(getResources().getColor(R.color.titlechoose));
			if (mJson.getTypeList()!=null){
				try {
					// Pages are rounded up, for example 17 types give ceil(17/8.0) = 3 pages. An
					// exception while building them is caught and ignored.
					initGridView((int) Math.ceil(mJson.getTypeList().size()/8.0),mJson);
					vpadapter.setData(gvlist);
				} catch (Exception e) {}
				
			}
		}else{
			Toast.makeText(getActivity(),mJson.getMsg(),Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 处理找附近商家缓存或网络请求的数据
	 * @param mJson
	 */
	private void dealWithGetNearbyShopToOfflineBC(NearbySellerJson mJson){
		if ("success".equals(mJson.getResponse())){
			group = mJson.getShopList();
			// Page 1 replaces the adapter data under the current mode, while later pages append.
			if (pageIndex==1){				
				adapter.setData(tag,group);
			}else{
				// An empty list prints as "[]", which is treated as no more pages.
				if(group != null && !"[]".equals(group.toString())){
					adapter.setIsRepaint(true);
					adapter.addListData(group);
				}else{
					Toast.makeText(getActivity(), "没有更多的数据", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			// A failed later page steps pageIndex back so the next pull-up asks for it again.
			if(pageIndex>1)pageIndex--;
			Toast.makeText(getActivity(),mJson.getMsg(),Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 附近商家展开/收起切换
	 * @param ss
	 */
	private void doSwitch(int ss){
		// ss is the current mode: 0 switches to expanded and anything else to collapsed. Both
		// branches rebind the adapter's own current group under the new tag.
		if (ss==0){
			tag=1;
			nearbyseller_pruduct_switch_tv.setText("已展开");
			nearbyseller_pruduct_switch_iv.setImageDrawable(getResources().getDrawable(R.drawable.nearbyselleropen));
			findlife_nearbyseller_mlv.isOnMeasure=false;
			adapter.setData(tag,adapter.getGroup());
		}else{
			tag=0;
			nearbyseller_pruduct_switch_tv.setText("已收起");
			nearbyseller_pruduct_switch_iv.setImageDrawable(getResources().getDrawable(R.drawable.nearbysellerclose));
			findlife_nearbyseller_mlv.isOnMeasure=false;
			adapter.setData(tag,adapter.getGroup());	
		}
	}
}
