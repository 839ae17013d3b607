/*
 * Shows one branch shop's income records and rebate ("subsidies") records in a paged pull-up list,
 * sortable by time or by amount and filterable by a date range. onCreate reads the shop id, init
 * wires the views, and the first income page loads at once. Each click sets currentClick first,
 * then calls getOrderData or getSubsidiesData, because both read it. They build a signed POST URL
 * from the shared sort, page and date fields, and their success callbacks fill the header, toggle
 * the sort arrows, rebuild the adapter over the shared list and slide the tab indicator. The
 * failure callbacks roll that shared state back.
 */
package com.syrerio.chainshop;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.entity.BranchDetailEntity;
import com.syrerio.entity.shopIncomeEntity;
import com.syrerio.util.DateTimePickDialogUtil;
import com.syrerio.util.Utils;
import com.syrerio.util.ViewHolderUtils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 营业收入界面
 */
public class ShopInComeDetailActivity extends Activity implements View.OnClickListener {


    /**
     * One-based page sent to the server. A reload resets it to 1, load-more adds 1, and a failed
     * or rejected load-more subtracts 1 again.
     */
    private int pageIndex = 1;// 当前页数
    /**
     * Sent as pageSize, and also used after each load to scroll to the first row of the newest
     * page.
     */
    public static final int EVERY_PAGE_SHOW_ITEM_NUMBER = 10;// 每页显示条目书
    private PullToRefreshListView lv;
    /**
     * Rows shown by the adapter, shared by both tabs. A header click, a tab switch or a new date
     * filter clears it, while a pull-up appends to it.
     */
    private List<shopIncomeEntity> list;
    private HtmlParamsUtil hpu;
    /**
     * An empty string means no bound. The picker fills these with "yyyy-MM-dd" text, and they go
     * into the URL unchanged.
     */
    private String startTime = "";
    private String endTime = "";
    private MyProgressDialog myProgressDialog;
    private String shopId;
    private TextView shopNameTv;
    private TextView shopAddressTv;
    private TextView bossPhone;
    private TextView isOpenRebate;
    /**
     * orderType 0 sorts by time and 1 by amount. The request methods change orderType and
     * orderDirection only while building a URL and then put back the values they had before. The
     * sort last used with success is therefore kept in lastType and lastDirection.
     */
    private int orderType = 0;
    private int orderDirection = 1;
    /**
     * Sort of the last successful request, reused when a pull-up fetches the next page so its rows
     * follow the same order.
     */
    private int lastType = 0;
    private int lastDirection = 1;
    private MyBaseAdapter adapter;
    private TextView orderTV;
    private TextView subsidies;
    private RelativeLayout time;
    private RelativeLayout money;
    private View line;
    private ImageView timeImg;
    private ImageView moneyImg;
    /**
     * Arrow state of each sort header: -1 neutral, 0 down arrow, 1 up arrow. Only one of the two
     * is ever non-neutral after a header-click success.
     */
    private int orderTime = 0;
    private int orderMoney = -1;
    /**
     * Origin of the pending request: -1 initial load, tab switch or date filter; 0 time header; 1
     * amount header; 3 pull-up. It decides how the sort is built, whether the list is cleared and
     * how the arrows change.
     */
    private int currentClick = -1;
    /**
     * True only while a pull-up request is pending, so the request reuses lastType and
     * lastDirection. Both callbacks set it back to false.
     */
    private boolean isPull = false;
    /**
     * True while the income tab is shown. It flips only when a load for the other tab succeeds, so
     * a failed tab switch keeps the old tab.
     */
    private boolean isOrder = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_income_detail);
        Utils.setStatusBar(this);
        //检测版本
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        shopId = getIntent().getStringExtra("shopId");
        init();
        getOrderData(0);
    }
    /**
     * Binds views and sets up pull-up paging. It must run before the first request, because the
     * callbacks use myProgressDialog, hpu, list and lv.
     */
    private void init() {
        shopNameTv = (TextView) findViewById(R.id.shop_income_shop_name);
        shopAddressTv = (TextView) findViewById(R.id.shop_income_shop_address);
        bossPhone = (TextView) findViewById(R.id.shop_income_shop_bossphone);
        isOpenRebate = (TextView) findViewById(R.id.shop_income_is_all_back);
        orderTV = (TextView) findViewById(R.id.shop_income_detail_order_tv);
        subsidies = (TextView) findViewById(R.id.shop_income_detail_subsidies_tv);
        time = (RelativeLayout) findViewById(R.id.shop_detail_category_time_rl);
        money = (RelativeLayout) findViewById(R.id.shop_detail_category_money_rl);
        timeImg = (ImageView) findViewById(R.id.shop_detail_category_time_iv);
        moneyImg = (ImageView) findViewById(R.id.shop_detail_category_money_iv);
        line = findViewById(R.id.shop_income_detail_tag_line_v);
        // The tab indicator is sized to half the screen width, one tab wide. startAnimotion later
        // moves it between x = 0 and x = half width.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line.getLayoutParams();
        lp.width = getWidth()/2;

        orderTV.setOnClickListener(this);
        subsidies.setOnClickListener(this);
        time.setOnClickListener(this);
        money.setOnClickListener(this);

        lv = (PullToRefreshListView) findViewById(R.id.shop_income_detail_plv);
        // Only pulling from the end is enabled. The start-side labels and onPullDownToRefresh
        // below are never reached in this mode.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout startLoading = lv.getLoadingLayoutProxy(true, false);
        startLoading.setPullLabel("下拉刷新");
        startLoading.setRefreshingLabel("正在刷新中...");
        startLoading.setReleaseLabel("释放即可刷新");

        ILoadingLayout endLoading = lv.getLoadingLayoutProxy(false, true);
        endLoading.setPullLabel("上拉加载更多");
        endLoading.setRefreshingLabel("拼命加载中...");
        endLoading.setReleaseLabel("释放即可加载更多");
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Value 3 keeps the current sort and arrows untouched and makes the success path
                // append instead of clearing.
                currentClick = 3;
                isPull = true;
                if (isOrder){
                    getOrderData(1);// 请求网络,加载更多
                }else{
                    getSubsidiesData(1);
                }
            }
        });
        myProgressDialog = new MyProgressDialog(this);
        hpu = new HtmlParamsUtil(this);
        list = new ArrayList<shopIncomeEntity>();
    }

    /**
     * Fetches income rows. flag 0 reloads page 1, and any other value fetches the next page. The
     * sort is derived from currentClick, isPull and the arrow state.
     */
    private void getOrderData(int flag) {
        if (flag == 0) {
            pageIndex = 1;// 刷新
        } else {
            pageIndex += 1;// 加载更多
        }

        // Snapshot of the state the callbacks restore. orderType and orderDirection are always put
        // back, and pageIndex, the dates and currentClick are put back on failure.
        final int currentOrderType = orderType;
        final int loadFlag = flag;
        final int currentOrderDirection = orderDirection;
        final int recordClick = currentClick;

        // A pull-up takes the sort of the last successful request so the next page continues the
        // same order.
        if (isPull){
            orderDirection = lastDirection;
            orderType = lastType;
        }

        // Example on the time header: orderTime 0 (down arrow) sends direction 0, and success sets
        // orderTime to 1 with an up arrow. The next click sends direction 1 and sets it back to 0.
        // A neutral amount header (-1) sends direction 1 on its first click.
        if (currentClick == 0){
            orderType = 0;
            if (orderTime != 0){
                orderDirection = 1;
            }else{
                orderDirection = 0;
            }
        }else if (currentClick == 1){
            orderType = 1;
            if (orderMoney != 0){
                orderDirection = 1;
            }else{
                orderDirection = 0;
            }
        }

        // Query string with the account values from hpu, the sort, page, page size, date bounds
        // and shop id. Utils.getSignedUrl then rewrites it before sending.
        String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiChainShopBranchIncomeDetail?"
                + "Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass="
                + hpu.getHtml_Pass() + "&orderType=" + orderType
                + "&orderDirection=" + orderDirection
                + "&pageIndex=" + pageIndex
                + "&pageSize=" + EVERY_PAGE_SHOW_ITEM_NUMBER
                + "&startTime=" + startTime
                + "&endTime=" + endTime
                + "&shop_id=" + shopId;

        url = Utils.getSignedUrl(url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        myProgressDialog.show();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a transport failure the sort fields and currentClick are restored. A
                        // failed load-more steps pageIndex back, and a failed reload drops the
                        // date filter instead.
                        myProgressDialog.dismiss();
                        orderDirection = currentOrderDirection;
                        orderType = currentOrderType;
                        if (loadFlag != 0) {
                            pageIndex -= 1;
                        } else {
                            startTime = "";
                            endTime = "";
                        }
                        isPull = false;
                        currentClick = recordClick;
                        lv.onRefreshComplete();
                        Toast.makeText(ShopInComeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        myProgressDialog.dismiss();
                        lv.onRefreshComplete();
                        // An empty body only dismisses the dialog. The list, page index and isPull
                        // stay as they were.
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            BranchDetailEntity entity = JSONObject.parseObject(responseInfo.result, BranchDetailEntity.class);
                            // Any response other than "success" steps back a load-more page and
                            // shows the server's msg, or the raw body if msg is empty.
                            if (entity.getResponse().equals("success")) {
                                dealData(entity);
                            } else {
                                if (loadFlag != 0) {
                                    pageIndex -= 1;
                                }
                                if (!TextUtils.isEmpty(entity.getMsg())) {
                                    Toast.makeText(ShopInComeDetailActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ShopInComeDetailActivity.this, responseInfo.result, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    // Applies a successful income response: shop header, rebate badge, list
                    // clearing, arrow toggling, saving the sort used, appending rows, then a new
                    // adapter and the indicator move.
                    private void dealData(BranchDetailEntity entity) {
                        shopNameTv.setText(entity.getShopName());
                        shopAddressTv.setText(entity.getShopAddress());
                        bossPhone.setText(entity.getBossPhone());

                        if (entity.getIsOpenRebate() == 0){
                            isOpenRebate.setVisibility(View.GONE);
                        }else{
                            isOpenRebate.setVisibility(View.VISIBLE);
                        }
                        // Arriving from the rebate tab: the old rows belong to the other list, so
                        // they are cleared and the income tab is marked current.
                        if (!isOrder){
                            list.clear();
                            isOrder = true;
                        }
                        // Pull-ups (3) and loads with -1 keep the list. The callers of -1 have
                        // already emptied it, or the tab check above did. A header click (0 or 1)
                        // replaces the list with the re-sorted page 1.
                        if (currentClick == -1 || currentClick == 3){

                        }else{
                            list.clear();
                        }
                        // Toggles only the clicked header's arrow. Coming from neutral, the
                        // clicked header starts at down and the other header resets to neutral.
                        if (currentClick == 0){
                            switch (orderTime) {
                                case 1:// 向上
                                    orderTime = 0;
                                    timeImg.setImageResource(R.drawable.xiangxia);
                                    break;
                                case 0:// 向下
                                    orderTime = 1;
                                    timeImg.setImageResource(R.drawable.xiangshang);
                                    break;
                                case -1:// 默认
                                    orderTime = 0;
                                    orderMoney = -1;
                                    timeImg.setImageResource(R.drawable.xiangxia);
                                    moneyImg.setImageResource(R.drawable.shangxia);
                                    break;
                            }
                        }else if (currentClick == 1) {
                            switch (orderMoney) {
                                case 1:
                                    orderMoney = 0;
                                    moneyImg.setImageResource(R.drawable.xiangxia);
                                    break;
                                case 0:
                                    orderMoney = 1;
                                    moneyImg.setImageResource(R.drawable.xiangshang);
                                    break;
                                case -1:
                                    orderMoney = 0;
                                    orderTime = -1;
                                    timeImg.setImageResource(R.drawable.shangxia);
                                    moneyImg.setImageResource(R.drawable.xiangxia);
                                    break;
                            }
                        }else if (currentClick == -1){
                            orderTime = 0;
                            orderMoney = -1;
                            timeImg.setImageResource(R.drawable.xiangxia);
                            moneyImg.setImageResource(R.drawable.shangxia);
                        }
                        // Saves the sort actually sent for the next pull-up, then restores the
                        // fields from the snapshot.
                        lastType = orderType;
                        lastDirection = orderDirection;
                        orderDirection = currentOrderDirection;
                        orderType = currentOrderType;
                        isPull = false;
                        // incomeList is a JSON array string parsed into row entities and appended.
                        list.addAll(JSONObject.parseArray(entity.getIncomeList(), shopIncomeEntity.class));
                        // setAdapter with a fresh adapter resets the scroll. Example: after page 3
                        // the list holds 30 rows, so the selection goes to position 20, the first
                        // row of the page just loaded.
                        adapter = new MyBaseAdapter();

                        startAnimotion(1);
                        lv.setAdapter(adapter);
                        lv.getRefreshableView().setSelection(adapter.getCount() - EVERY_PAGE_SHOW_ITEM_NUMBER);
                    }
                });
    }

    /**
     * Same flow as getOrderData, but against the rebate endpoint. Its success path marks the
     * rebate tab current and moves the indicator to the right half.
     */
    private void getSubsidiesData(int flag){
        if (flag == 0) {
            pageIndex = 1;// 刷新
        } else {
            pageIndex += 1;// 加载更多
        }
        final int currentOrderType = orderType;
        final int loadFlag = flag;
        final int currentOrderDirection = orderDirection;
        final int recordClick = currentClick;

        if (isPull){
            orderDirection = lastDirection;
            orderType = lastType;
        }

        if (currentClick == 0){
            orderType = 0;
            if (orderTime != 0){
                orderDirection = 1;
            }else{
                orderDirection = 0;
            }
        }else if (currentClick == 1){
            orderType = 1;
            if (orderMoney != 0){
                orderDirection = 1;
            }else{
                orderDirection = 0;
            }
        }
        // The rebate endpoint takes the same parameters as the income endpoint, so both tabs share
        // the page, sort and date state.
        String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiChainShopBranchRebateDetail?"
                + "Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass="
                + hpu.getHtml_Pass() + "&orderType=" + orderType
                + "&orderDirection=" + orderDirection
                + "&pageIndex=" + pageIndex
                + "&pageSize=" + EVERY_PAGE_SHOW_ITEM_NUMBER
                + "&startTime=" + startTime
                + "&endTime=" + endTime
                + "&shop_id=" + shopId;

        url = Utils.getSignedUrl(url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        myProgressDialog.show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        myProgressDialog.dismiss();
                        lv.onRefreshComplete();
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            BranchDetailEntity entity = JSONObject.parseObject(responseInfo.result, BranchDetailEntity.class);
                            if (entity.getResponse().equals("success")) {
                                loadSubsidiesData(entity);
                            } else {
                                if (loadFlag != 0) {
                                    pageIndex -= 1;
                                }
                                if (!TextUtils.isEmpty(entity.getMsg())) {
                                    Toast.makeText(ShopInComeDetailActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ShopInComeDetailActivity.this, responseInfo.result, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Same rollback as the income failure path: sort and currentClick
                        // restored, load-more page stepped back, and the date filter dropped on a
                        // failed reload.
                        myProgressDialog.dismiss();
                        orderDirection = currentOrderDirection;
                        orderType = currentOrderType;
                        if (loadFlag != 0) {
                            pageIndex -= 1;
                        } else {
                            startTime = "";
                            endTime = "";
                        }
                        isPull = false;
                        currentClick = recordClick;
                        lv.onRefreshComplete();
                        Toast.makeText(ShopInComeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    // Arriving from the income tab: its rows are cleared and the rebate tab is
                    // marked current.
                    private void loadSubsidiesData(BranchDetailEntity entity) {
                        if (isOrder){
                            list.clear();
                            isOrder = false;
                        }
                        if (currentClick == -1 || currentClick == 3){

                        }else{
                            list.clear();
                        }
                        if (currentClick == 0){
                            switch (orderTime) {
                                case 1:// 向上
                                    orderTime = 0;
                                    timeImg.setImageResource(R.drawable.xiangxia);
                                    break;
                                case 0:// 向下
                                    orderTime = 1;
                                    timeImg.setImageResource(R.drawable.xiangshang);
                                    break;
                                case -1:// 默认
                                    orderTime = 0;
                                    orderMoney = -1;
                                    timeImg.setImageResource(R.drawable.xiangxia);
                                    moneyImg.setImageResource(R.drawable.shangxia);
                                    break;
                            }
                        }else if (currentClick == 1) {
                            switch (orderMoney) {
                                case 1:
                                    orderMoney = 0;
                                    moneyImg.setImageResource(R.drawable.xiangxia);
                                    break;
                                case 0:
                                    orderMoney = 1;
                                    moneyImg.setImageResource(R.drawable.xiangshang);
                                    break;
                                case -1:
                                    orderMoney = 0;
                                    orderTime = -1;
                                    timeImg.setImageResource(R.drawable.shangxia);
                                    moneyImg.setImageResource(R.drawable.xiangxia);
                                    break;
                            }
                        }else if (currentClick == -1){
                            orderTime = 0;
                            orderMoney = -1;
                            timeImg.setImageResource(R.drawable.xiangxia);
                            moneyImg.setImageResource(R.drawable.shangxia);
                        }
                        lastType = orderType;
                        lastDirection = orderDirection;
                        orderDirection = currentOrderDirection;
                        orderType = currentOrderType;
                        isPull = false;
                        list.addAll(JSONObject.parseArray(entity.getIncomeList(), shopIncomeEntity.class));
                        adapter = new MyBaseAdapter();
                        // Page 2 of the indicator: the line slides to the right half and the
                        // rebate label turns black.
                        startAnimotion(2);
                        lv.setAdapter(adapter);
                        lv.getRefreshableView().setSelection(adapter.getCount() - EVERY_PAGE_SHOW_ITEM_NUMBER);
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_income_detail_back:
                finish();
                break;
            case R.id.shop_income_detail_fillter:
                showTimePicker();
                break;
            case R.id.shop_income_detail_order_tv:
                // Switching tabs happens only when the other tab is shown. It clears the date
                // filter and reloads page 1 with default arrows.
                if (!isOrder){
                    currentClick = -1;
                    startTime = "";
                    endTime = "";
                    getOrderData(0);
                }
                break;
            case R.id.shop_income_detail_subsidies_tv:
                if (isOrder){
                    currentClick = -1;
                    startTime = "";
                    endTime = "";
                    getSubsidiesData(0);
                }
                break;
            case R.id.shop_detail_category_time_rl:
                // A header click reloads page 1 of the tab currently shown. The request methods
                // read currentClick, so it has to be set before the call.
                currentClick = 0;
                if (isOrder){
                    getOrderData(0);
                }else{
                    getSubsidiesData(0);
                }
                break;
            case R.id.shop_detail_category_money_rl:
                currentClick = 1;
                if (isOrder){
                    getOrderData(0);
                }else{
                    getSubsidiesData(0);
                }
                break;
        }
    }

/**
 * 选择时间
 * */
    private void showTimePicker() {
        View view = View.inflate(this,R.layout.selected_date_start_end,null);
        // The last argument makes the popup focusable, so its date fields and buttons take the
        // touches.
        final PopupWindow pop = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        pop.setOutsideTouchable(false);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });

        final TextView timeStart = (TextView) view.findViewById(R.id.time_start);
        final TextView timeEnd = (TextView) view.findViewById(R.id.time_end);
        TextView showAllTv = (TextView) view.findViewById(R.id.selecte_time_select_all_btn);
        TextView sureTv = (TextView) view.findViewById(R.id.selecte_time_sure_btn);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in the same yyyy-MM-dd format as the query bounds, passed to the picker for
        // the start field.
        final String nowDate = sdf.format(new Date());

        timeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ShopInComeDetailActivity.this, nowDate, 1);
                dateTimePicKDialog.dateTimePicKDialog(timeStart);
            }
        });

        timeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end field takes the date at tap time, not when the popup opened.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String nowDate = sdf.format(new Date());
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ShopInComeDetailActivity.this, nowDate, 1);
                dateTimePicKDialog.dateTimePicKDialog(timeEnd);
            }
        });

        // "Show all" clears the filter and reloads page 1 of the current tab with default arrows.
        showAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                list.clear();
                startTime = "";
                endTime = "";
                currentClick = -1;
                if (isOrder){
                    getOrderData(0);
                }else{
                    getSubsidiesData(0);
                }
            }
        });

        // "Confirm" takes the two field texts as bounds. If a field still shows its prompt text,
        // that bound is left empty, which means no bound.
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                list.clear();
                startTime = timeStart.getText().toString().trim();// 去掉首尾空格
                endTime = timeEnd.getText().toString().trim();
                // These strings must match the prompt text set in the popup layout, or the prompt
                // itself would be sent as a date.
                if (startTime.equals("请选择起始时间")){
                    startTime = "";
                }
                if (endTime.equals("请选择截止时间")){
                    endTime = "";
                }
                currentClick = -1;
                if (isOrder){
                    getOrderData(0);
                }else{
                    getSubsidiesData(0);
                }
            }
        });
        //控制透明色
        ColorDrawable cd = new ColorDrawable(0);
        // Color 0 gives the popup a fully transparent background.
        pop.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.4f;
        getWindow().setAttributes(lp);
        // Anchors the popup directly below the header container at offset 0,0.
        pop.showAsDropDown(findViewById(R.id.shop_income_detail_ll),0,0);
    }
    /**
     * Adapter over the shared list. Because it reads the list on every call, rows appended before
     * setAdapter show up without a notify call.
     */
    class MyBaseAdapter extends BaseAdapter {

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only refilled. The amount is shown with a ¥ prefix and
            // the time as the server sent it.
            shopIncomeEntity income = (shopIncomeEntity) getItem(position);
            if (convertView == null) {
                convertView = View
                        .inflate(ShopInComeDetailActivity.this,
                                R.layout.item_shop_income, null);
            }
            TextView time = ViewHolderUtils.get(convertView,
                    R.id.shop_income_detail_time);
            TextView money = ViewHolderUtils.get(convertView,
                    R.id.shop_income_detail_money);
            time.setText(income.getTime());
            money.setText("¥" + income.getIncome());
            return convertView;
        }
    }


    /**
     * Screen width in pixels. For example, 1080 px gives a 540 px indicator and a second-tab x of
     * 540.
     */
    private int getWidth() {
    	DisplayMetrics dm = new DisplayMetrics();    
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	return dm.widthPixels;
    }


    /**
     * goPage 1 slides the indicator from its current x to 0 and darkens the income label. goPage 2
     * slides it to half the screen width and darkens the rebate label. Both animations run 200 ms
     * with deceleration, and any other value changes nothing.
     */
    private void startAnimotion(int goPage){
        ObjectAnimator animator = null;
        if (goPage == 1){
            animator = ObjectAnimator.ofFloat(line, "X", new float[]{line.getX(),0});
        }else if(goPage == 2){
            animator = ObjectAnimator.ofFloat(line, "X", new float[]{line.getX(),getWidth()/2});
        }
        if (animator != null){
            animator.setDuration(200);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
        if (goPage == 1){
            orderTV.setTextColor(getResources().getColor(R.color.black));
            subsidies.setTextColor(getResources().getColor(R.color.gray));
        }else if(goPage == 2){
            orderTV.setTextColor(getResources().getColor(R.color.gray));
            subsidies.setTextColor(getResources().getColor(R.color.black));
        }
    }


}
