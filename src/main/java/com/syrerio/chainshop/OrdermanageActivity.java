/*
 * Shows a pageable, sortable list of branch shops with each shop's monthly order count and income,
 * loaded from the client API. onCreate connects the list to an adapter backed by mData, then
 * getData posts a request built from the current orderType, orderDirection and page. Its callback
 * either replaces the adapter's rows (page 1) or appends to them (later pages). Pull-down reloads
 * page 1 and pull-up asks for the next page. A tap on either sort header changes the sort key,
 * flips the direction and reloads page 1, while pageIndex is stepped back after failed or empty
 * later-page loads.
 */
package com.syrerio.chainshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.MyListView;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.findlife.OrderManageBean;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list, sort and paging state for the screen; the adapter shares the same mData list
 * object until the first page-1 response replaces it.
 */
public class OrdermanageActivity extends Activity implements View.OnClickListener {
    private PullToRefreshScrollView mScroll;
    private MyListView lv;
    private List<OrderManageBean.BranchShopListBean> mData = new ArrayList<>();
    private OrdermanageAdapter adapter;
    /**
     * The 1-based page last requested; getData overwrites it with its index argument, and the
     * callbacks step it back when a load fails or comes back empty.
     */
    private int pageIndex = 1;
    /**
     * Sort key sent to the server: 1 for order count, 2 for income, set by the header taps.
     */
    private int orderType = 1;
    private int orderDirection = 1;  // 0:  升序；1：降序 
    private ImageView orderByNumberIv;
    private ImageView orderByMoneyIv;
    private LinearLayout orderNumberRegion;
    private LinearLayout orderMoneyRegion;
    private HtmlParamsUtil hpu;
    private MyProgressDialog myProgressDialog;
    private HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage);
        Utils.setStatusBar(this);
        // The in-layout title bar is shown only on API levels above 18 (JELLY_BEAN_MR2) and hidden
        // on 18 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            View view = this.findViewById(R.id.apptitlebar);
            view.setVisibility(View.VISIBLE);
        } else {
            View view = this.findViewById(R.id.apptitlebar);
            view.setVisibility(View.GONE);
        }
        orderByNumberIv = (ImageView) findViewById(R.id.order_manage_order_by_num_iv);
        orderByMoneyIv = (ImageView) findViewById(R.id.order_manage_order_by_money_iv);
        mScroll = (PullToRefreshScrollView) findViewById(R.id.chain_loadmore);
        lv = (MyListView) findViewById(R.id.order_manage_lv);
        // The adapter receives the mData list itself, not a copy, so appends made through it land
        // in mData until setData swaps the list.
        adapter = new OrdermanageAdapter(this, mData);
        lv.setAdapter(adapter);
        // BOTH turns on the pull-down and pull-up gestures that the listener below maps to reload
        // and next page.
        mScroll.setMode(PullToRefreshBase.Mode.BOTH);
        LoadingLayout endLoadding = mScroll.getFooterLoadingLayout();
        // With the drawable removed, the pull-up footer shows only its text.
        endLoadding.setLoadingDrawable(null);
        endLoadding.getHeaderTextView().setTextColor(getResources().getColor(R.color.darkgray));
        endLoadding.setBackgroundResource(R.color.lightgray2);
        LoadingLayout headerLoadding = mScroll.getHeaderLoadingLayout();
        headerLoadding.getHeaderTextView().setTextColor(getResources().getColor(R.color.darkgray));
        headerLoadding.setBackgroundResource(R.color.lightgray2);
        headerLoadding.getHeaderImage().setImageResource(R.drawable.xlistview_arrow);

        hpu = new HtmlParamsUtil(this);
        myProgressDialog = new MyProgressDialog(this);
        myProgressDialog.setCancelable(false);
        httpUtils = new HttpUtils();

        // 初始化为降序（由多到少）
        orderDirection = 1;
        // 初始设置为订单数量排序
        orderByNumberIv.setImageResource(R.drawable.xiangxia);
        // First load is page 1, sorted by order count in descending order, which matches the down
        // arrow just set.
        getData(orderType, orderDirection, 1);

        // 上下拉刷新监听
        mScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(orderType, orderDirection, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The pre-increment requests the page after the last one loaded, for example 2 to
                // 3; the callbacks undo this if that page is empty or fails.
                getData(orderType, orderDirection, ++pageIndex);
            }
        });
    }

    // 获取数据
    private void getData(int orderType, int orderDirection, int index) {
        pageIndex = index;
        // Fixed page size of six rows, sent with every request.
        int pageSize = 6;
        // Every parameter travels in the query string, including the account values from hpu and
        // the sort fields; search is sent empty and shopType is fixed at 0.
        String webUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiChainShopBranchList?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&search=&shopType=0&orderType=" + orderType + "&orderDirection=" + orderDirection + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&hostShop_id=" + new HtmlParamsUtil(this).getShopId();
        // The URL is passed through Utils.getSignedUrl, and its result is what gets posted.
        String url = Utils.getSignedUrl(webUrl);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            public void onStart() {
                super.onStart();
                // The dialog was made non-cancelable, so it stays up until one of the callbacks
                // dismisses it.
                myProgressDialog.show();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                myProgressDialog.dismiss();
                // Page 1 is never incremented, so only later pages roll back; a failed pull-up
                // from 2 to 3 leaves pageIndex at 2.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                // Ends the pull animation so the list can be pulled again.
                mScroll.onRefreshComplete();
                Toast.makeText(OrdermanageActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                myProgressDialog.dismiss();
                if (responseInfo.result != null) {
                    // fastjson maps the body onto OrderManageBean; a response field of "success"
                    // marks a good result, and anything else toasts msg, or the raw body when msg
                    // is empty.
                    OrderManageBean jsonObject = JSONObject.parseObject(responseInfo.result, OrderManageBean.class);
                    mData = new ArrayList<>();
                    if ("success".equals(jsonObject.getResponse())) {
                        if (mData != null) {
                            mData.clear();
                        }

                        mData = jsonObject.getBranchShopList();

                        // Page 1 replaces the adapter's list with the returned one, or with an
                        // empty list when none is sent, which clears the rows.
                        if (pageIndex == 1) {
                            adapter.setData(mData != null ? mData : new ArrayList<OrderManageBean.BranchShopListBean>());
                        } else {
                            // A null list or one whose string form is [] counts as the end of
                            // data; the page number drops by one so the next pull-up asks for the
                            // same page again.
                            if (mData == null || "[]".equals("" + String.valueOf(mData))) {
                                pageIndex -= 1;
                                T.showShort(getApplicationContext(), "没有更多数据了");
                            } else {
                                // Later pages are appended to whatever list the adapter currently
                                // holds.
                                adapter.setAllData(mData);
                            }
                        }
                        mScroll.onRefreshComplete();

                    } else {
                        // This also runs on page 1, where pageIndex becomes 0, so the following
                        // pull-up's pre-increment requests page 1.
                        pageIndex -= 1;
                        mScroll.onRefreshComplete();
                        if (!TextUtils.isEmpty(jsonObject.getMsg())) {
                            Toast.makeText(OrdermanageActivity.this, jsonObject.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrdermanageActivity.this, responseInfo.result, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each sort header first resets both arrows to the two-way icon, then marks the tapped one
        // with the new direction.
        switch (view.getId()) {
            case R.id.order_manage_back_iv:
                finish();
                break;
            case R.id.order_manage_order_by_num:  // 按 订单数量排序
                orderByNumberIv.setImageResource(R.drawable.shangxia);
                orderByMoneyIv.setImageResource(R.drawable.shangxia);
                orderType = 1;
                // orderDirection is shared by both headers and simply flipped; starting from the
                // initial descending state (1), a tap on the money header sorts by money ascending
                // (0).
                if (orderDirection == 0) {
                    orderDirection = 1;
                    orderByNumberIv.setImageResource(R.drawable.xiangxia);
                } else {
                    orderDirection = 0;
                    orderByNumberIv.setImageResource(R.drawable.xiangshang);
                }
                // Any sort change reloads from page 1, replacing the current rows.
                getData(orderType, orderDirection, 1);
                break;
            case R.id.order_manage_order_by_money:
                orderByNumberIv.setImageResource(R.drawable.shangxia);
                orderByMoneyIv.setImageResource(R.drawable.shangxia);
                orderType = 2;
                if (orderDirection == 0) {
                    orderDirection = 1;
                    orderByMoneyIv.setImageResource(R.drawable.xiangxia);
                } else {
                    orderDirection = 0;
                    orderByMoneyIv.setImageResource(R.drawable.xiangshang);
                }
                getData(orderType, orderDirection, 1);
                break;
        }
    }

    /**
     * 内部类Adapter
     */
    class OrdermanageAdapter extends BaseAdapter {
        /**
         * A single holder field that getView reassigns on every call.
         */
        ViewHolder holder;
        private Context context;
        private List<OrderManageBean.BranchShopListBean> list;

        public OrdermanageAdapter(Context context, List<OrderManageBean.BranchShopListBean> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Appends into the adapter's current list object: mData until the first setData call, and
         * afterwards the list last passed to setData.
         */
        public void setAllData(List<OrderManageBean.BranchShopListBean> list) {
            this.list.addAll(list);
            this.notifyDataSetChanged();
        }

        /**
         * Swaps the list reference rather than copying it, so later appends go into the list
         * passed here.
         */
        public void setData(List<OrderManageBean.BranchShopListBean> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is offered; recycled rows carry
            // their holder in the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_manage, null);
                holder = new ViewHolder();

                holder.name = (TextView) convertView.findViewById(R.id.item_order_manage_shop_name);
                holder.address = (TextView) convertView.findViewById(R.id.item_order_manage_shop_address);
                holder.isOpenRebate = (TextView) convertView.findViewById(R.id.shop_order_is_full_back);
                holder.thisMonthOrder = (TextView) convertView.findViewById(R.id.item_order_manage_this_month_order);
                holder.thisMonthMoney = (TextView) convertView.findViewById(R.id.item_order_manage_this_month_money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrderManageBean.BranchShopListBean entity = list.get(position);

            holder.name.setText(entity.getShopName());
            holder.address.setText(entity.getShopAddress());
            // Concatenating with an empty string turns the count into text; setText with an int
            // would be read as a string resource id.
            holder.thisMonthOrder.setText("" + entity.getMonthOrderNum());
            holder.thisMonthMoney.setText("¥" + entity.getMonthIncome());

            // The rebate label is hidden only when the flag is 0 and shown for any other value.
            if (entity.getIsOpenRebate() == 0) {
                holder.isOpenRebate.setVisibility(View.GONE);
            } else {
                holder.isOpenRebate.setVisibility(View.VISIBLE);
            }

            // 设置条目的监听（跳转到订单详情）
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrdermanageActivity.this, OrderDetailActivity.class);
                    OrderManageBean.BranchShopListBean entity = list.get(position);
                    // The shop id is passed as a string extra under the key shopid.
                    intent.putExtra("shopid", entity.getShopid() + "");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView address;
            TextView isOpenRebate;
            TextView thisMonthOrder;
            TextView thisMonthMoney;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog from outliving the activity's window when a
        // request is still pending.
        myProgressDialog.dismiss();
        super.onDestroy();
    }
}
