/*
 * Shows a chain shop's home page: header figures for the shop and a paged list of its branch
 * shops, loaded from the client API and refreshed by pull gestures. onCreate builds the views
 * through initView, and onResume loads page 1 through getData whenever the refurbish flag is set.
 * Clicks that open another screen set the flag again, so coming back reloads page 1. getData sends
 * a signed GET with pageSize 4; its callback fills the header and then either replaces the
 * adapter's rows (page 1) or appends to them (later pages). pageIndex is shared by the pull-up
 * handler and the callback, which steps it back when a page is empty or fails.
 */
package com.syrerio.chainshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.syrerio.R;
import com.syrerio.activity.GoodsManegeActivity;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.MyListView;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.ChainHomePageDataForListJavaBean;
import com.syrerio.util.ChainHomePageDataJavaBean;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlUserCommonActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChainHomePageActivity extends Activity implements View.OnClickListener {
	private HttpConnectUtil mHttpConnectUtil;
	private ImageView goBack, set, edit;
	private RoundImageView headProtrait;
	private TextView shopName, money, branchNumber, orderNumber, cashDeposit,
			subtitleBranchNumber;
	private LinearLayout newBranch, branchManagement, topUp, productCatalog;
	private ChainHomePageListAdapter adapter;
	private MyListView branchList;
	private PullToRefreshScrollView mScroll;
	/**
	 * 1-based page of the branch list last requested; pull-up raises it before the request, and
	 * the callback lowers it again when that page is empty or the response is not success.
	 */
	private int pageIndex = 1;
	private ChainHomePageDataJavaBean jsonBean;
	/**
	 * Starts as the same list object handed to the adapter; the callback later reassigns this
	 * field to each reply's branch list.
	 */
	private List<ChainHomePageDataForListJavaBean> list = new ArrayList<ChainHomePageDataForListJavaBean>();
	/**
	 * When true, the next onResume reloads page 1. It starts true so the first resume loads data,
	 * and it is set again by every accepted button click and by tapping a branch row.
	 */
	private boolean refurbish = true;
    /**
     * Gates the "no more data" toast. Both pull gestures set it true, and onClick clears it, so an
     * empty later page answered after a button click shows no toast.
     */
    private boolean getmore = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chain_homepage_layout);
		Utils.setStatusBar(this);
		// The title-bar image is shown only above API 18 (JELLY_BEAN_MR2) and hidden otherwise.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.chainHomePage_titleBar_iv).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.chainHomePage_titleBar_iv).setVisibility(View.GONE);
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before loading, so a plain resume reloads nothing; only a prior
		// click or row tap arms it again.
		if (refurbish) {
			refurbish = false;
			getData(1);
		}
	}

	private void getData(int index) {
		// Keeps pageIndex in step when called with 1 from onResume or pull-down.
		pageIndex = index;
		mHttpConnectUtil = new HttpConnectUtil();
		HtmlParamsUtil htmlutil=new HtmlParamsUtil(this);
		// pageSize is fixed at 4, so page n covers items 4(n-1)+1 to 4n; for example, page 3 asks
		// for items 9 to 12.
		String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiChainShopHostPage?"
		+ "Html_Acc="+htmlutil.getHtml_Acc()
		+ "&Html_Pass="+htmlutil.getHtml_Pass()
		+ "&user_id="+htmlutil.getUserId()
		+ "&shop_id="+htmlutil.getShopId()
		+ "&pageIndex="+pageIndex
		+ "&pageSize=4";
		String url = Utils.getSignedUrl(url0);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// A null or empty reply falls to the else branch, which shows the check-network
				// toast.
				if (result != null && !"".equals(result)) {
					// A reply that begins with an HTML head is treated as an error page rather
					// than JSON and only shows a retry toast.
					if (result.startsWith("<html><head>")) {
						Toast.makeText(getBaseContext(), "请求数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}else {
						// The header fields are refreshed from every parsed reply, whatever the
						// page number or response status.
						jsonBean = JSONObject.parseObject(result,
								ChainHomePageDataJavaBean.class);
						new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
								+ jsonBean.getShopLogo(), headProtrait);
						shopName.setText(jsonBean.getShopName());
						DecimalFormat df = new DecimalFormat("0.00");
						// The income string is parsed to a double and formatted with two decimals,
						// so "1234.5" shows as "￥1234.50"; a null or empty value leaves the
						// previous text.
						if(jsonBean.getMonthIncome() != null && !"".equals(jsonBean.getMonthIncome())){
							double d = Double.parseDouble(jsonBean.getMonthIncome());
							money.setText("￥" + df.format(d));//本月营业总额
						}
							branchNumber.setText(jsonBean.getBranchShopNum());//下属分店
							orderNumber.setText(jsonBean.getMonthOrderNum());//订单数量
							cashDeposit.setText(jsonBean.getSurplusBond());//保证金
							subtitleBranchNumber.setText(jsonBean.getBranchShopNum()+"个");
							
							// Reset first, then replaced by the reply's branch list only when the
							// response is success.
							list = new ArrayList<ChainHomePageDataForListJavaBean>();
							if ("success".equals(jsonBean.getResponse())) {
								list = jsonBean.getBranchShopList();
								if (pageIndex == 1) {
									// Page 1 replaces the adapter's list reference outright. A
									// null list becomes an empty one, so getCount never sees null.
									adapter.setData(list != null ? list : new ArrayList<ChainHomePageDataForListJavaBean>());
								} else {
									
									// A later page that is null or prints as "[]" steps pageIndex
									// back, so the next pull-up asks for the same page again; for
									// example, an empty page 3 leaves pageIndex at 2, and the next
									// pull requests 3.
									if(list==null||"[]".equals(""+String.valueOf(list))){
										pageIndex--;
										
										if(getmore){
											T.showShort(getApplicationContext(),"没有更多的数据了");
										}
										
									}else {
										// A non-empty later page is appended in place to whatever
										// list the adapter currently holds.
										adapter.setAllData(list);
									}

								}
								// Ends the pull indicator for both pull directions.
								mScroll.onRefreshComplete();
							} else {
								// A non-success reply also steps the page back and shows the
								// server's msg text.
								pageIndex--;
								mScroll.onRefreshComplete();
								Toast.makeText(getBaseContext(), jsonBean.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
					}
				}else{
					Toast.makeText(getBaseContext(), "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	private void initView() {
		goBack = (ImageView) findViewById(R.id.chainHomePage_goBack_iv);//返回
		set = (ImageView) findViewById(R.id.chainHomePage_set_iv);//设置
		headProtrait = (RoundImageView) findViewById(R.id.chainHomePage_headPortrait_riv);//头像
		shopName = (TextView) findViewById(R.id.chainHomePage_shopName_tv);//店铺名称
		money = (TextView) findViewById(R.id.chainHomePage_money_tv);//金钱
		edit = (ImageView) findViewById(R.id.chainHomePage_edit_iv);//编辑
		branchNumber = (TextView) findViewById(R.id.chainHomePage_branchNumber_tv);//分店数量
		orderNumber = (TextView) findViewById(R.id.chainHomePage_orderNumber_tv);//本月订单
		cashDeposit = (TextView) findViewById(R.id.chainHomePage_cashDeposit_tv);//保证金
		
		newBranch = (LinearLayout) findViewById(R.id.chainHomePage_newBranch_ll);//创建分店
		branchManagement = (LinearLayout) findViewById(R.id.chainHomePage_branchManagement_ll);//分店管理
		topUp = (LinearLayout) findViewById(R.id.chainHomePage_topUp_ll);//充值
		productCatalog = (LinearLayout) findViewById(R.id.chainHomePage_productCatalog_ll);//商品目录
		subtitleBranchNumber = (TextView) findViewById(R.id.chainHomePage_subtitleBranchNumber_tv);//分店数量
		
		branchList = (MyListView) findViewById(R.id.chainHomePage_branchData_mlv);//数据填写listview
		mScroll = (PullToRefreshScrollView) findViewById(R.id.chain_homeloadmore);//上拉下拉
		adapter = new ChainHomePageListAdapter(getApplicationContext(), list);
		branchList.setAdapter(adapter);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
		mScroll.setMode(PullToRefreshBase.Mode.BOTH);
		LoadingLayout endLoadding = mScroll.getFooterLoadingLayout();
		// The footer gets no loading drawable, while the header below uses the arrow image.
		endLoadding.setLoadingDrawable(null);
		endLoadding.getHeaderTextView().setTextColor(getResources().getColor(R.color.darkgray));
		endLoadding.setBackgroundResource(R.color.lightgray2);
		LoadingLayout headerLoadding = mScroll.getHeaderLoadingLayout();
		headerLoadding.getHeaderTextView().setTextColor(getResources().getColor(R.color.darkgray));
		headerLoadding.setBackgroundResource(R.color.lightgray2);
		headerLoadding.getHeaderImage().setImageResource(
				R.drawable.xlistview_arrow);
		mScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getmore = true;
				// 刷新
				getData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getmore = true;
				// Raised here before the request; getData then assigns the same value back to
				// pageIndex.
				pageIndex++;
				getData(pageIndex);
			}
		});
		
		goBack.setOnClickListener(this);
		set.setOnClickListener(this);
		edit.setOnClickListener(this);
		newBranch.setOnClickListener(this);
		branchManagement.setOnClickListener(this);
		topUp.setOnClickListener(this);
		productCatalog.setOnClickListener(this);
		branchList.setFocusable(false);
	}

	@Override
	public void onClick(View v) {
		// isFastClick1 filters rapid repeat taps; a click is handled only when it returns false.
		// Every handled click, including back, arms a reload on resume and clears getmore.
		if (!ExecuteOne.isFastClick1()) {
			refurbish = true;
			getmore = false;
			switch (v.getId()) {
			case R.id.chainHomePage_goBack_iv://返回
				finish();
				break;
			case R.id.chainHomePage_set_iv://设置
				Intent intent = new Intent(this, ChainManagementActivity.class);
				startActivity(intent);
				break;
				
			case R.id.chainHomePage_edit_iv://编辑
				// Editing is offered only after a reply has been parsed into jsonBean. The shop's
				// fields are passed as extras to ModifyShop, with isEdit set to true.
				if (jsonBean!=null&&jsonBean.toString().length() != 0) {
					Intent intent2 = new Intent(this, ModifyShop.class);
					intent2.putExtra("shopType", jsonBean.getShopType());
					intent2.putExtra("shopParentType_id",
							jsonBean.getShopParentType_id());
					intent2.putExtra("shopLogo", jsonBean.getShopLogo());
					intent2.putExtra("shopType_id",
							jsonBean.getShopType_id());
					intent2.putExtra("x_coord", jsonBean.getX_coord());
					intent2.putExtra("y_coord", jsonBean.getY_coord());
					intent2.putExtra("shopArea_id",
							jsonBean.getShopArea_id());
					intent2.putExtra("shopName", jsonBean.getShopName());
					intent2.putExtra("shopPhone", jsonBean.getShopPhone());
					intent2.putExtra("shopAddress",
							jsonBean.getShopAddress());
					intent2.putExtra("shopArea", jsonBean.getShopArea());
					intent2.putExtra("isEdit", true);
					startActivity(intent2);
				}

				break;
			case R.id.chainHomePage_newBranch_ll://创建分店
				Intent i2=new Intent(this, CreateBranchActivity.class);
				startActivity(i2);
				break;
			case R.id.chainHomePage_branchManagement_ll://分店管理
				Intent i3=new Intent(this,ShopManageActivity.class);
				startActivity(i3);
				break;
			case R.id.chainHomePage_topUp_ll://充值
				HtmlParamsUtil hpu =new HtmlParamsUtil(getApplicationContext());
				// The recharge path is relative, carries type=3 and is neither prefixed nor signed
				// here; HtmlUserCommonActivity receives it with flag 22.
				String url = "/htmlWalletrecharge?"
						+ "Html_Acc="+hpu.getHtml_Acc()
						+ "&Html_Pass="+ hpu.getHtml_Pass()
						+ "&user_id="+hpu.getUserId()
						+ "&type=3";

				Intent intent3=new Intent(this,HtmlUserCommonActivity.class);
				intent3.putExtra("title", "连锁店充值");
				intent3.putExtra("flag", 22);
				intent3.putExtra("url", url);
				startActivity(intent3);
				break;
			case R.id.chainHomePage_productCatalog_ll://商品目录
				
				Intent i5=new Intent(this, GoodsManegeActivity.class);
				
				startActivity(i5);
				
				break;
			case R.id.chainHomePage_category_ll2:
				
				Intent intent6=new Intent(this, OrdermanageActivity.class);
				startActivity(intent6);
				
				break;
			}
		}
	}

	/**
	 * Holds a reference to the list it is given. setData swaps that reference, while setAllData
	 * adds into the current list, so the list last passed to setData must accept addAll.
	 */
	class ChainHomePageListAdapter extends BaseAdapter {
		private Context context;
		private List<ChainHomePageDataForListJavaBean> data;
		private ViewHolder viewHolder;

		public ChainHomePageListAdapter(Context context,
				List<ChainHomePageDataForListJavaBean> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {//得到数据总数
			// Relies on data being non-null; the only callers, the constructor and setData,
			// receive non-null lists from this activity.
			return data.size();
		}

		@Override
		public Object getItem(int position) {//得到某个位置对应的数据
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {//得到某个位置对应的id
			// The row position doubles as its id.
			return position;
		}

		public void setAllData(List<ChainHomePageDataForListJavaBean> listAll){
			data.addAll(listAll);
			notifyDataSetChanged();
		}
		
		public void setData(List<ChainHomePageDataForListJavaBean> listSmall){
			this.data=listSmall;
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// View-holder reuse: a row is inflated and its views looked up only when there is no
			// recycled view; otherwise the holder comes back from the view's tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = View
						.inflate(ChainHomePageActivity.this, R.layout.chainhomepage_list_layout,null);
				viewHolder.shopName = (TextView) convertView
						.findViewById(R.id.branchList_shopName_tv);
				viewHolder.shopAddress = (TextView) convertView
						.findViewById(R.id.branchList_address_tv);
				viewHolder.monthOrderNum = (TextView) convertView
						.findViewById(R.id.branchList_orderNumber_tv);
				viewHolder.monthIncome = (TextView) convertView
						.findViewById(R.id.branchList_thisMonthTurnover_tv);
				viewHolder.upMonthIncome = (TextView) convertView
						.findViewById(R.id.branchList_memberNumber_tv);
				viewHolder.allReturn = (TextView) convertView
						.findViewById(R.id.branchList_allReturnImg_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			ChainHomePageDataForListJavaBean listData = data.get(position);//根据位置得到对应的数据
			viewHolder.shopName.setText(listData.getShopName());//店名
			viewHolder.shopAddress.setText(listData.getShopAddress());//地址
			viewHolder.monthOrderNum.setText(listData.getMonthOrderNum());//本月订单
			viewHolder.monthIncome.setText(listData.getMonthIncome());//本月营业额
			viewHolder.upMonthIncome.setText(listData.getMemberNum()+"");
			
			//总让点赚
			int num = Integer.parseInt(listData.getIsOpenRebate());
			if(num == 0){
				viewHolder.allReturn.setVisibility(View.INVISIBLE);
			}else if(num ==1){
				viewHolder.allReturn.setVisibility(View.VISIBLE);
			}
			
			// The listener is replaced on every bind, so a recycled row opens the shop at its
			// current position. It also arms a reload of page 1 for when the user returns.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					refurbish = true;
					ChainHomePageDataForListJavaBean listData = data.get(position);
					Intent intent = new Intent(ChainHomePageActivity.this,ShopInfoDetailActivity.class);
					intent.putExtra("shopId", listData.getShop_id());
					startActivity(intent);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			TextView shopName, shopAddress, monthOrderNum, monthIncome,
					upMonthIncome, allReturn;
		}
	}
}
