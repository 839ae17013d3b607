/*
 * Lists the branch shops of the current host shop in a pull-to-refresh list, loaded six at a time
 * from the client API, sortable by start time, monthly order count or turnover, and filterable by
 * rebate type through a drop-down popup. Every load goes through getData, which builds the query
 * from the shared fields search, shopType, orderType and orderDirection. It sends the query as a
 * POST and then either replaces the list for page 1 or appends to it for later pages. The sort
 * headers, filter popup, search icon, pull gestures and an EventBus refresh message all call
 * getData, so they share one paging state in pageIndex. The inner adapter draws each branch row
 * and opens the detail, income or shopkeeper-change screens from it.
 */
package com.syrerio.chainshop;

import android.net.Uri;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.MyListView;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.findlife.OrderManageBean;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONException;

import org.greenrobot.eventbus.AnyEventType;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopManageActivity extends Activity implements View.OnClickListener {
	/***
	 * 是否是查找
	 */
	private boolean isSearchClick = true;
	private ShopManageShopDetailAdapter adapter;
	/**
	 * Holds the rows of the latest response; getData reassigns it on every success, and after
	 * setData the adapter keeps a reference to the same list object.
	 */
	private List<OrderManageBean.BranchShopListBean> mData = new ArrayList<OrderManageBean.BranchShopListBean>();
	private LinearLayout startTimeRegion;
	private LinearLayout orderNumberRegion;
	private LinearLayout turnoverRegion;
	private ImageView orderByNumberIv;
	private ImageView orderByMoneyIv;
	private ImageView orderByTimeIv;
	private TextView createShop;
	private PullToRefreshScrollView mScroll;
	private MyListView lv;
	private EditText inputEt;
	/**
	 * Page currently shown, 1-based; getData overwrites it with the requested index, and failures
	 * roll it back so the next pull-up asks for the same page again.
	 */
	private int pageIndex = 1;
	private String search;
	private HtmlParamsUtil hpu;
	private HttpUtils httpUtils;
	private MyProgressDialog myProgressDialog;
	/**
	 * Rebate filter sent as shopType: 0 for all, 1 for full rebate and 2 for partial rebate, set
	 * from the filter popup.
	 */
	private int shopType = 0;
	/**
	 * Sort column sent as orderType: 0 for start time, 1 for order count and 2 for turnover.
	 */
	private int orderType = 0;
	/**
	 * Sort direction shared by all three columns; 1 is drawn with the down arrow and 0 with the up
	 * arrow.
	 */
	private int orderDirection = 0;
	private LinearLayout filter;
	public static final String REFRESH_THIS_PAGE_DATA = "refresh_data";// 通知刷新page数据

	/**
	 * Runs only for events whose message equals REFRESH_THIS_PAGE_DATA; it reloads page 1 with
	 * direction 1 and sets the time arrow to down, keeping the current search, filter and sort
	 * column.
	 */
	@Subscribe
	public void onEventMainThread(AnyEventType event) {
		if (event.getMsg().equals(REFRESH_THIS_PAGE_DATA)) {
			orderDirection = 1;
			orderByTimeIv.setImageResource(R.drawable.xiangxia);
			getData(search,shopType, orderType, orderDirection, 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chain_shop_manege);
		Utils.setStatusBar(this);
		// The custom title bar is shown only above API 18 and hidden on older versions.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// Views, the dialog and httpUtils must exist before the first getData call, because
		// getData and its callbacks use them directly.
		initViewsAndDialog();
		orderDirection = 1;
		orderByTimeIv.setImageResource(R.drawable.xiangxia);
		getData(search, shopType, orderType, orderDirection, 1);
		EventBus.getDefault().register(this);
		// Pull-down reloads page 1 and pull-up asks for the next page, and both re-read the search
		// box first. Example: with pageIndex 2, a pull-up sends pageIndex 3.
		mScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				search = inputEt.getText().toString().trim();
				getData(search, shopType, orderType, orderDirection, 1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				search = inputEt.getText().toString().trim();
				pageIndex++;
				getData(search, shopType, orderType, orderDirection, pageIndex);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Builds the list URL from the parameters plus the stored account, password and host shop id,
	 * passes it through Utils.getSignedUrl and posts it. On success it replaces the adapter data
	 * for index 1 and appends for higher indexes.
	 */
	private void getData(String search, int shopType, int orderType,
			int orderDirection, int index) {

		// The field is set before the request, so the callbacks read the page that was asked for
		// and not the value from an older call.
		pageIndex = index;
		// The page size of 6 goes into every request.
		int pageSize = 6;
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiChainShopBranchList?Html_Acc="
				+ hpu.getHtml_Acc()
				+ "&Html_Pass="
				+ hpu.getHtml_Pass()
				+ "&search="
				+ Uri.encode(search)
				+ "&shopType="
				+ shopType
				+ "&orderType="
				+ orderType
				+ "&orderDirection="
				+ orderDirection
				+ "&hostShop_id="
				+ new HtmlParamsUtil(ShopManageActivity.this).getShopId()
				+ "&pageIndex="
				+ pageIndex + "&pageSize=" + pageSize;
		url = Utils.getSignedUrl(url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				myProgressDialog.show();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				myProgressDialog.dismiss();
				// Only pages after the first roll back. Example: a failed page 3 request leaves
				// pageIndex at 2, so the next pull-up asks for 3 again.
				if (pageIndex > 1) {
					pageIndex--;
				}
				// The pull-to-refresh spinner must be stopped on every outcome, or the list stays
				// stuck in its refreshing state.
				mScroll.onRefreshComplete();
				Toast.makeText(ShopManageActivity.this, arg1, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				myProgressDialog.dismiss();
				if (arg0.result != null) {
					OrderManageBean jsonObject = null;
					try {
						// A body that does not parse as JSON leaves jsonObject null, which sends
						// control to the error branch. That branch shows the raw response text.
						jsonObject = JSONObject.parseObject(
								arg0.result, OrderManageBean.class);
					} catch (JSONException e) {
						jsonObject = null;
					}
					// Success requires both a parsed body and a response field equal to "success";
					// anything else counts as a failure.
					mData = new ArrayList<OrderManageBean.BranchShopListBean>();
					if (jsonObject != null && "success".equals(jsonObject.getResponse())) {
						if (mData != null) {
							mData.clear();
						}
						mData = jsonObject.getBranchShopList();
						if (pageIndex == 1) {
							// An empty page is found by comparing the list's string form with
							// "[]", so a null list and an empty list are handled the same way.
							if (mData == null || "[]".equals("" + mData)) {
								if (isSearchClick) {
									Toast.makeText(ShopManageActivity.this
											.getApplicationContext(), "没找到此分店",
											Toast.LENGTH_SHORT).show();
								}
								isSearchClick = false;
							}
							// Page 1 replaces the adapter's list reference, including with null or
							// empty data, so a search with no results clears the rows.
							adapter.setData(mData);
						} else {
							// An empty later page only shows a toast; pageIndex stays at the page
							// just asked for.
							if (mData == null || "[]".equals("" + mData)) {
								Toast.makeText(ShopManageActivity.this
										.getApplicationContext(), "没有更多数据了",
										Toast.LENGTH_SHORT).show();
							} else {

								// Later pages are appended to the adapter's current list.
								adapter.setAllData(mData);
							}
						}
						mScroll.onRefreshComplete();
						// The keyboard is hidden only after a successful load, so a failed search
						// leaves it open for editing.
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						// 隐藏输入法键盘
						imm.hideSoftInputFromWindow(inputEt.getWindowToken(),
								0);
					} else {
						// A server-side or parse failure also rolls the page back, and unlike
						// onFailure this rollback is not limited to pages above 1.
						pageIndex--;
						mScroll.onRefreshComplete();

						// The server's msg is shown when present; otherwise the toast shows the
						// whole response body.
						if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getMsg())) {
							Toast.makeText(ShopManageActivity.this,
									jsonObject.getMsg(), Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(ShopManageActivity.this,
									arg0.result, Toast.LENGTH_SHORT).show();
						}
					}

				}

			}
		});
	}

	private void initViewsAndDialog() {
		orderNumberRegion = (LinearLayout) findViewById(R.id.shop_manage_ordernumberregion);
		orderNumberRegion.setOnClickListener(this);
		turnoverRegion = (LinearLayout) findViewById(R.id.shop_manage_turnoverregion);
		turnoverRegion.setOnClickListener(this);
		startTimeRegion = (LinearLayout) findViewById(R.id.shop_manage_starttime);
		startTimeRegion.setOnClickListener(this);
		mScroll = (PullToRefreshScrollView) findViewById(R.id.chain_shoploadmore);
		filter = (LinearLayout) findViewById(R.id.shop_manage_fillter);
		filter.setOnClickListener(this);
		lv = (MyListView) findViewById(R.id.shop_manage_lv);
		adapter = new ShopManageShopDetailAdapter(ShopManageActivity.this,
				mData);
		lv.setAdapter(adapter);
		// BOTH enables pull-down refresh and pull-up load-more on the same scroll view.
		mScroll.setMode(PullToRefreshBase.Mode.BOTH);
		LoadingLayout endLoadding = mScroll.getFooterLoadingLayout();
		// The footer has its loading drawable cleared, so only its text shows; the header gets the
		// arrow image set below.
		endLoadding.setLoadingDrawable(null);
		endLoadding.getHeaderTextView().setTextColor(
				getResources().getColor(R.color.darkgray));
		endLoadding.setBackgroundResource(R.color.lightgray2);
		LoadingLayout headerLoadding = mScroll.getHeaderLoadingLayout();
		headerLoadding.getHeaderTextView().setTextColor(
				getResources().getColor(R.color.darkgray));
		headerLoadding.setBackgroundResource(R.color.lightgray2);
		headerLoadding.getHeaderImage().setImageResource(
				R.drawable.xlistview_arrow);
		inputEt = (EditText) findViewById(R.id.shop_manage_input_position);
		createShop = (TextView) findViewById(R.id.shop_manage_create_shop);
		createShop.setOnClickListener(this);
		orderByNumberIv = (ImageView) findViewById(R.id.shop_manage_ordernumber_iv);
		orderByMoneyIv = (ImageView) findViewById(R.id.shop_manage_ordermoney_iv);
		orderByTimeIv = (ImageView) findViewById(R.id.shop_manage_ordertime_iv);
		hpu = new HtmlParamsUtil(ShopManageActivity.this);
		myProgressDialog = new MyProgressDialog(ShopManageActivity.this);
		myProgressDialog.setCancelable(false);
		httpUtils = new HttpUtils();
	}

	@Override
	public void onClick(View v) {
		// A click that ExecuteOne.isFastClick1 reports as too fast is dropped, so a burst of taps
		// cannot start several loads at once.
		if (ExecuteOne.isFastClick1()) {
			return;
		}
		// All three sort arrows go back to the neutral icon first, and the chosen column then
		// draws its own direction arrow.
		if (v.getId() == R.id.shop_manage_ordernumberregion
				|| v.getId() == R.id.shop_manage_turnoverregion
				|| v.getId() == R.id.shop_manage_starttime) {
			orderByNumberIv.setImageResource(R.drawable.shangxia);
			orderByMoneyIv.setImageResource(R.drawable.shangxia);
			orderByTimeIv.setImageResource(R.drawable.shangxia);
		}
		switch (v.getId()) {
		case R.id.shop_manage_back:
			finish();
			break;
		case R.id.shop_manege_search_iv:
			isSearchClick = true;
			search = inputEt.getText().toString().trim();
			getData(search, shopType, orderType, orderDirection, 1);
			break;
		case R.id.shop_manage_ordernumberregion:
			orderType = 1;
			// The direction flips from whatever value was last used, even on another column.
			// Example: on start, time sorts with direction 1, so the first tap on order count
			// sends orderType 1 with direction 0 and an up arrow.
			if (orderDirection == 0) {
				orderDirection = 1;
				orderByNumberIv.setImageResource(R.drawable.xiangxia);
			} else {
				orderDirection = 0;
				orderByNumberIv.setImageResource(R.drawable.xiangshang);
			}
			getData(search, shopType, orderType, orderDirection, 1);
			break;
		case R.id.shop_manage_turnoverregion:
			orderType = 2;
			if (orderDirection == 0) {
				orderDirection = 1;
				orderByMoneyIv.setImageResource(R.drawable.xiangxia);
			} else {
				orderDirection = 0;
				orderByMoneyIv.setImageResource(R.drawable.xiangshang);
			}
			getData(search, shopType, orderType, orderDirection, 1);
			break;
		case R.id.shop_manage_starttime:
			orderType = 0;
			if (orderDirection == 0) {
				orderDirection = 1;
				orderByTimeIv.setImageResource(R.drawable.xiangxia);
			} else {
				orderDirection = 0;
				orderByTimeIv.setImageResource(R.drawable.xiangshang);
			}
			getData(search, shopType, orderType, orderDirection, 1);
			break;
		case R.id.shop_manage_fillter:
			showDialog();
			break;
		case R.id.shop_manage_create_shop:
			startActivity(new Intent(ShopManageActivity.this,
					CreateBranchActivity.class));
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void showDialog() {
		View view = View.inflate(ShopManageActivity.this,
				R.layout.dialog_shop_manage_fillter, null);
		// The width of 300 is in pixels, and the height wraps the three options.
		final PopupWindow pop = new PopupWindow(view, 300,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		TextView all = (TextView) view.findViewById(R.id.shop_manage_dialog_all);// 全部
		TextView allBack = (TextView) view
				.findViewById(R.id.shop_manage_dialog_all_back);// 全额返利
		TextView notAllBack = (TextView) view
				.findViewById(R.id.shop_manage_dialog_not_all_back);// 部分返利
		// Each option sets shopType, reloads page 1 with the current search and sort, and then
		// closes the popup. The dismiss listener then restores the window's brightness.
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shopType = 0;
				getData(search, shopType, orderType, orderDirection, 1);
				pop.dismiss();
			}
		});
		allBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shopType = 1;
				getData(search, shopType, orderType, orderDirection, 1);
				pop.dismiss();
			}
		});
		notAllBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shopType = 2;
				getData(search, shopType, orderType, orderDirection, 1);
				pop.dismiss();
			}
		});
		pop.setOutsideTouchable(false);
		// The dismiss listener sets the alpha back to 1, undoing the 0.4 dimming applied below
		// however the popup closes.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// Colour value 0 is a fully transparent background for the popup.
		ColorDrawable cd = new ColorDrawable(0000000000);
		pop.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		pop.showAsDropDown(filter, 0, 0);
	}

	/**
	 * Adapter over a list of branch rows that can be swapped out or appended to. getCount treats a
	 * null list as empty, but getItem and getView expect a non-null list.
	 */
	class ShopManageShopDetailAdapter extends BaseAdapter {

		private Context context;
		private List<OrderManageBean.BranchShopListBean> list;
		/**
		 * holder and entity are shared fields that each getView call overwrites, so click handlers
		 * look up their row again by position instead of reading entity.
		 */
		ViewHolder holder;
		OrderManageBean.BranchShopListBean entity;

		public ShopManageShopDetailAdapter(Context context,
				List<OrderManageBean.BranchShopListBean> list) {
			this.context = context;
			this.list = list;
		}

		/**
		 * Adds the new rows to the current list and creates a new list if there is none. After
		 * setData this list is the object that was passed in, so that object grows too.
		 */
		public void setAllData(List<OrderManageBean.BranchShopListBean> listAll) {
			if (list == null) {
				list = new ArrayList<OrderManageBean.BranchShopListBean>();
			}
			list.addAll(listAll);
			notifyDataSetChanged();
		}

		/**
		 * Keeps the given reference without copying it, and null is allowed because getCount
		 * returns 0 for it.
		 */
		public void setData(List<OrderManageBean.BranchShopListBean> listSmall) {
			this.list = listSmall;
			notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Binds the row at this position and reuses convertView and its tagged ViewHolder when
			// one is passed in, so findViewById runs only for newly inflated rows.
			entity = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_shop_manage_shop_detail, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.item_shop_manage_shop_name);
				holder.address = (TextView) convertView
						.findViewById(R.id.item_shop_manage_shop_address);
				holder.isOpenRebate = (TextView) convertView
						.findViewById(R.id.shop_manage_is_full_back);
				holder.thisMonthOrder = (TextView) convertView
						.findViewById(R.id.item_shop_manage_this_month_order);
				holder.thisMonthMoney = (TextView) convertView
						.findViewById(R.id.item_shop_manage_this_month_money);
				holder.momberNum = (TextView) convertView
						.findViewById(R.id.shop_info_member_num);
				holder.changeBoss = (TextView) convertView
						.findViewById(R.id.shop_manage_change_shopkeeper);
				holder.incomeDetailTv = (TextView) convertView
						.findViewById(R.id.shop_manage_income_detail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(entity.getShopName());
			holder.address.setText(entity.getShopAddress());
			holder.thisMonthOrder.setText("" + entity.getMonthOrderNum());
			holder.thisMonthMoney.setText("" + entity.getMonthIncome());
			holder.momberNum.setText("" + entity.getMemberNum());
			// The rebate badge is hidden when isOpenRebate is 0 and shown for any other value.
			if (entity.getIsOpenRebate() == 0) {
				holder.isOpenRebate.setVisibility(View.GONE);
			} else {
				holder.isOpenRebate.setVisibility(View.VISIBLE);
			}
			// Listeners are set again on every bind, so a recycled row never keeps the handler of
			// the position it showed before.
			holder.changeBoss.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					entity = list.get(position);
					showChangeBossDialog(entity.getShopName(), entity.getShopid() , entity.getBossPhone());

				}
			});
			holder.incomeDetailTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					entity = list.get(position);
					Intent intent = new Intent(ShopManageActivity.this,
							ShopInComeDetailActivity.class);
					intent.putExtra("shopId", entity.getShopid() + "");
					startActivity(intent);
				}
			});
			// A tap on the row itself opens the shop detail screen and passes the shop id and boss
			// phone as strings. Concatenation turns a null phone into the text "null".
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					entity = list.get(position);
					Intent intent = new Intent(ShopManageActivity.this,
							ShopInfoDetailActivity.class);
					intent.putExtra("shopId", entity.getShopid() + "");
					intent.putExtra("bossPhone", entity.getBossPhone() + "");
					startActivity(intent);
				}

			});
			return convertView;
		}

		/**
		 * Asks for confirmation before opening the shopkeeper-change screen; only the sure button
		 * passes on the shop id and the old boss phone.
		 */
		private void showChangeBossDialog(String shopName, final int shopid,final String oldBossPhone) {
			View v = View.inflate(ShopManageActivity.this,
					R.layout.item_change_shopkeeper_dialog, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ShopManageActivity.this);
			final AlertDialog alertDialog = builder.create();
			alertDialog.setCancelable(false);
			// The dialog is shown before the custom view is set on its window, and its size is
			// changed after that.
			alertDialog.show();
			alertDialog.getWindow().setContentView(v);
			WindowManager.LayoutParams params = alertDialog.getWindow()
					.getAttributes();
			// Integer division runs first, so the width is a whole sixth times five. Example: a
			// 1080-pixel-wide display gives 1080/6*5 = 900.
			params.width = getWindowManager().getDefaultDisplay().getWidth()
					/ 6 * 5;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			alertDialog.getWindow().setAttributes(params);
			Button cancel = (Button) v
					.findViewById(R.id.item_change_boss_dialog_cancel_btn);
			Button sure = (Button) v
					.findViewById(R.id.item_change_boss_dialog_sure_btn);
			TextView shopNameTv = (TextView) v
					.findViewById(R.id.item_change_boss_dialog_shop_name);
			shopNameTv.setText("操作对象:" + shopName);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					Intent intent = new Intent(ShopManageActivity.this,
							ChangeShopKeeperActivity.class);
					intent.putExtra("shopId", shopid + "");
					intent.putExtra("bossPhone", oldBossPhone);
					startActivity(intent);
				}
			});

		}

		/**
		 * Caches the row's TextViews so that a reused row view needs no new lookups.
		 */
		class ViewHolder {
			TextView name;
			TextView address;
			TextView isOpenRebate;
			TextView thisMonthOrder;
			TextView thisMonthMoney;
			TextView momberNum;
			TextView changeBoss;
			TextView incomeDetailTv;
		}

	}
}
