/*
 * Shows one chain-shop branch's orders as a paged list fetched by POST, ten per page, with sorting
 * by time or by amount and an optional date range. The pull-up gesture, the sort buttons and the
 * date popup all end in getData, which shares pageIndex, orderType, orderDirection, startTime and
 * endTime with them through fields. Every caller that starts from page one clears list first,
 * because getData only appends rows to it. Tapping a row opens HtmlUserOrderDescActivity with a
 * relative URL carrying that row's order_id.
 */
package com.syrerio.chainshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.util.DateTimePickDialogUtil;
import com.syrerio.util.Utils;
import com.syrerio.util.ViewHolderUtils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlUserOrderDescActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registered as click listener for the back, filter and two sort views, presumably from the
 * layout, since onClick is the only place their ids are handled.
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener {
	private PullToRefreshListView lv;
	private List<JSONObject> list;
	private BitmapUtils bitmapUtils;
	private MyProgressDialog myProgressDialog;
	private OrderManageAdapter adapter;
	private HtmlParamsUtil hpu;
	/**
	 * One-based page number of the last page requested; getData moves it and rolls it back on a
	 * failed load-more.
	 */
	private int pageIndex = 1;
	/**
	 * Empty start or end time means no bound; both are sent as-is in the query string.
	 */
	private String startTime = "";
	private String endTime = "";
	/**
	 * Sort key sent to the server: 0 is set by the time button, 1 by the amount button.
	 */
	private int orderType = 0;
	/**
	 * Shared by both sort buttons and flipped on each press; 1 shows the xiangxia arrow, 0 the
	 * xiangshang arrow.
	 */
	private int orderDirection = 0;
	private ImageView timeIv, incomeIv;
	/**
	 * Shop id from the launching intent, sent as shop_id; it is null if the extra was not
	 * supplied.
	 */
	private String shopid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 可以把setContentView直接写进一个Activity的基类，其它的直接继承就行。
		setContentView(R.layout.activity_chainshop_order_detial);
		Utils.setStatusBar(this);
		// The title bar view is shown only above API 18 and hidden on older devices.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		shopid=getIntent().getStringExtra("shopid");
		initViews();
		// First load uses flag 0, so pageIndex starts at 1 and the still-empty list receives page
		// one.
		getData(startTime, endTime,0);
	}

	private void initViews() {
		lv = (PullToRefreshListView) findViewById(R.id.order_manage_order_ptlv);
		timeIv = (ImageView) findViewById(R.id.order_manage_order_by_time_iv);
		incomeIv = (ImageView) findViewById(R.id.order_manage_order_by_money_iv);

		// Only pulling from the end is enabled, so onPullUpToRefresh is the callback that runs and
		// the empty pull-down handler stays idle.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ILoadingLayout start = lv.getLoadingLayoutProxy(true, false);
		start.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		start.setRefreshingLabel("正在刷新中...");// 刷新时
		start.setReleaseLabel("释放即可刷新");// 下来达到一定距离时，显示的提示
		ILoadingLayout end = lv.getLoadingLayoutProxy(false, true);
		end.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
		end.setRefreshingLabel("拼命加载中...");// 刷新时
		end.setReleaseLabel("释放即可加载更多");// 上拉达到一定距离时，显示的提示
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(startTime, endTime,1);
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position is offset by one so that position 1 maps to list index 0, the first
				// order.
				JSONObject json = list.get(position - 1);
				HtmlParamsUtil hpu = new HtmlParamsUtil(OrderDetailActivity.this);
				String url = "/htmlUserOrderGetOrderInformation?" + "Html_Acc=" + hpu.getHtml_Acc() + "&" + "Html_Pass=" + hpu.getHtml_Pass() + "&"
						+ "userid=" + hpu.getUserId() + "&" + "orderid=" + json.getIntValue("order_id");
				Intent intent = new Intent();
				intent.setClass(OrderDetailActivity.this, HtmlUserOrderDescActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});

		// Default sort is type 0 with direction 1, overriding the field default of 0, and the time
		// arrow is set to match.
		orderType = 0;
		orderDirection = 1;

		timeIv.setImageResource(R.drawable.xiangxia);

		bitmapUtils = new BitmapUtils(this);
		myProgressDialog = new MyProgressDialog(this);
		hpu = new HtmlParamsUtil(this);
		list = new ArrayList<JSONObject>();
		adapter = new OrderManageAdapter();
		lv.setAdapter(adapter);

	}

	/**
	 * flag 0 resets to page 1 and flag 1 asks for the next page; e.g. after two load-mores
	 * pageIndex is 3, and if that request fails it returns to 2 so the next pull-up retries page
	 * 3.
	 */
	private void getData(String startTime, String endTime,final int flag) {
		if(flag==0){
			pageIndex=1;
		}else{
			pageIndex++;
		}
		// Every filter and sort value is concatenated into the query unencoded, and the result is
		// passed through Utils.getSignedUrl before the POST.
		String baseUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiChainShopBranchOrderList?" + "Html_Acc=" + hpu.getHtml_Acc() + "&" + "Html_Pass="
				+ hpu.getHtml_Pass() + "&" + "orderType=" + orderType + "&" + "orderDirection=" + orderDirection + "&" + "pageIndex=" + pageIndex
				+ "&" + "pageSize=" + 10 + "&" + "startTime=" + startTime + "&" + "endTime=" + endTime+ "&" + "shop_id=" + shopid;
		String url = Utils.getSignedUrl(baseUrl);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				myProgressDialog.show();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Only a load-more advanced pageIndex, so only that case is undone here.
				if (flag == 1) {
					pageIndex--;
				}
				// Both outcomes dismiss the progress dialog and call onRefreshComplete so the
				// pull-up indicator stops.
				myProgressDialog.dismiss();
				lv.onRefreshComplete();
				Toast.makeText(OrderDetailActivity.this, arg1, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				myProgressDialog.dismiss();
				lv.onRefreshComplete();
				if (!TextUtils.isEmpty(arg0.result)) {
					JSONObject jsonObject = JSONObject.parseObject(arg0.result);
					// On "success" the orderList rows are appended, not replaced; any other
					// response shows the server's msg and leaves list unchanged.
					if (jsonObject.getString("response").equals("success")) {
						JSONArray array = jsonObject.getJSONArray("orderList");
						for (int i = 0; i < array.size(); i++) {
							list.add(array.getJSONObject(i));
						}
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(OrderDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(OrderDetailActivity.this, arg0.result, Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_back:
			finish();
			break;
		case R.id.order_manage_fillter:
			// 点击选择时间
			showTimePicker();
			break;
		// Both arrows are reset to the neutral shangxia icon, the list is emptied, then the time
		// arrow gets the new direction before page one is reloaded.
		case R.id.order_manage_order_by_time: {
			incomeIv.setImageResource(R.drawable.shangxia);
			timeIv.setImageResource(R.drawable.shangxia);
			list.clear();
			adapter.notifyDataSetChanged();
			orderType = 0;
			// orderDirection is shared with the amount button, so switching buttons also flips it;
			// e.g. direction 0 after a time press becomes 1 on the next amount press.
			if (orderDirection == 0) {
				orderDirection = 1;
				timeIv.setImageResource(R.drawable.xiangxia);
			} else {
				orderDirection = 0;
				timeIv.setImageResource(R.drawable.xiangshang);
			}
			getData(startTime, endTime,0);
		}
			break;
		case R.id.order_manage_order_by_money: {
			incomeIv.setImageResource(R.drawable.shangxia);
			timeIv.setImageResource(R.drawable.shangxia);
			list.clear();
			adapter.notifyDataSetChanged();
			orderType = 1;
			if (orderDirection == 0) {
				orderDirection = 1;
				incomeIv.setImageResource(R.drawable.xiangxia);
			} else {
				orderDirection = 0;
				incomeIv.setImageResource(R.drawable.xiangshang);
			}

			getData(startTime, endTime,0);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a dropdown popup for picking a start and end date; confirming or choosing show-all
	 * resets the sort to time, direction 1, and reloads from page one.
	 */
	private void showTimePicker() {
		View view = View.inflate(this, R.layout.selected_date_start_end, null);
		// The final true makes the popup focusable so it takes touch and key input while open.
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setOutsideTouchable(false);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			/**
			 * 当popupwindow消失的时候 让页面恢复透明度
			 */
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		final TextView timeStart = (TextView) view.findViewById(R.id.time_start);
		final TextView timeEnd = (TextView) view.findViewById(R.id.time_end);
		TextView showAllTv = (TextView) view.findViewById(R.id.selecte_time_select_all_btn);
		TextView sureTv = (TextView) view.findViewById(R.id.selecte_time_sure_btn);
		// Today's date in yyyy-MM-dd is handed to both date pickers as their initial value.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final String nowDate = sdf.format(new Date());
		timeStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择开始时间
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(OrderDetailActivity.this, nowDate, 1);
				dateTimePicKDialog.dateTimePicKDialog(timeStart);
			}
		});
		timeEnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择结束时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String nowDate = sdf.format(new Date());
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(OrderDetailActivity.this, nowDate, 1);
				dateTimePicKDialog.dateTimePicKDialog(timeEnd);
			}
		});
		showAllTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击显示全部
				pop.dismiss();
				// Show-all clears both dates so the next request carries empty startTime and
				// endTime, i.e. no range.
				list.clear();
				adapter.notifyDataSetChanged();
				incomeIv.setImageResource(R.drawable.shangxia);
				timeIv.setImageResource(R.drawable.shangxia);
				orderDirection = 1;
				orderType = 0;
				timeIv.setImageResource(R.drawable.xiangxia);

				startTime = "";
				endTime = "";
				getData(startTime, endTime,0);
			}
		});
		sureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				list.clear();
				adapter.notifyDataSetChanged();
				incomeIv.setImageResource(R.drawable.shangxia);
				timeIv.setImageResource(R.drawable.shangxia);

				orderType = 0;
				orderDirection = 1;
				timeIv.setImageResource(R.drawable.xiangxia);

				// Dates are read from the popup labels, which still hold the placeholder prompt
				// when nothing was picked.
				startTime = timeStart.getText().toString().trim();
				endTime = timeEnd.getText().toString().trim();
				// A placeholder prompt is turned into an empty string, so an unpicked bound is
				// sent as no bound.
				if (startTime.equals("请选择起始时间")) {
					startTime = "";
				}
				if (endTime.equals("请选择截止时间")) {
					endTime = "";
				}
				getData(startTime, endTime,0);

			}
		});

		// 点击popwindow外就消失
		ColorDrawable cd = new ColorDrawable(0x000000);// 参数代表颜色
		pop.setBackgroundDrawable(cd);

		// 让popwindow背景后面的部分半透明
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to 40% while the popup is open; the dismiss listener restores
		// alpha to 1.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		// The popup hangs directly below shop_income_detail_ll with no offset.
		pop.showAsDropDown(findViewById(R.id.shop_income_detail_ll), 0, 0);
	}

	/**
	 * Reads list directly, so every change to list must be followed by notifyDataSetChanged, as
	 * the callers do.
	 */
	class OrderManageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A recycled row view is reused; a new one is inflated only when none is passed in.
			if (arg1 == null) {
				arg1 = View.inflate(OrderDetailActivity.this, R.layout.item_order_detail, null);
			}
			JSONObject jsonObject = list.get(arg0);
			TextView order_numer = ViewHolderUtils.get(arg1, R.id.item_order_manage_num);
			TextView money = ViewHolderUtils.get(arg1, R.id.order_manage_money_tv);
			TextView number = ViewHolderUtils.get(arg1, R.id.order_manage_number_tv);
			TextView commit_time = ViewHolderUtils.get(arg1, R.id.order_manage_time_tv);
			TextView type = ViewHolderUtils.get(arg1, R.id.item_order_manage_type);
			ImageView iv = ViewHolderUtils.get(arg1, R.id.order_manage_pic_iv);
			// Each text field takes the raw string from the order JSON, prefixed with a label
			// where shown.
			order_numer.setText(jsonObject.getString("orderNumber"));
			money.setText("交易额: ¥" + jsonObject.getString("orderTrade"));
			number.setText("商品数: "+jsonObject.getString("productNum"));
			commit_time.setText("成交时间: "+jsonObject.getString("orderTime"));
			type.setText(jsonObject.getString("orderStatus"));
			// The logo path from the order is appended to LOCALHOST_IMAGE and loaded into the row
			// image by BitmapUtils.
			bitmapUtils.display(iv,HtmlConfig.LOCALHOST_IMAGE+ jsonObject.getString("orderLogo"));
			Log.i("ZLQ", HtmlConfig.LOCALHOST_IMAGE+ jsonObject.getString("orderLogo"));
			return arg1;
		}

	}

}
