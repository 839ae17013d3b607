/*
 * Lets the user type a keyword and fetch a page of matching shops, with their products, from the
 * client API. The results are shown as groups and children in an expandable list inside a
 * pull-to-refresh scroll view. Tapping the search view stores the keyword in the static keyWord,
 * resets to page one and calls getShopList. Pulling down reloads page one and pulling up asks for
 * the next page, both only while keyWord is set. getShopList tracks the page in pageIndex,
 * lowering it again when a request fails, and hands page one to the adapter's setData and later
 * non-empty pages to setAllData.
 */
package com.syrerio.findlife;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.syrerio.customcontrol.MyExpandableListView;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.ui.view.SyreRioTitleBar;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

public class FindLife_searchActivity extends Activity implements View.OnClickListener {
    SyreRioTitleBar mTitleBar;
    private TextView searchLife_Search;
    private EditText searchLife_Word;
    /**
     * Static, so it is shared by every instance of this screen; it is null until the first search,
     * is reset to null in onDestroy, and the refresh listeners treat null as no search made yet.
     */
    public static String keyWord;

    private String key;
    private MyExpandableListView exView;//可拓展ListView
    private FindLife_searchExpandAdapter adapter;
    private FindLife_SearchBean bean;
    /**
     * Page loaded or being loaded; starts at 1, goes up on pull-up and back down when a request
     * fails or the server reports no success.
     */
    private int pageIndex = 1;//默认第一页
    /**
     * Sent as pageSize on every request, so each page asks for six shops.
     */
    private int pageSize = 6;//一页数量
    /**
     * grouplist holds one entry per shop, and childlist holds the product list of the shop at the
     * same index; both are rebuilt from each response.
     */
    private List<FindLife_SearchBean.ShopListBean> grouplist = new ArrayList<FindLife_SearchBean.ShopListBean>();
    private List<List<FindLife_SearchBean.ShopListBean.ProductListBean>> childlist = new ArrayList<List<FindLife_SearchBean.ShopListBean.ProductListBean>>();
    private PullToRefreshScrollView scroll;
    private MyProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findlife_search);
        com.syrerio.util.Utils.setStatusBar(this);
        // The app title bar view is shown only above API 18 and hidden on older releases.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        mTitleBar = (SyreRioTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnBackClickListener(new SyreRioTitleBar.OnBackClickListener() {
            @Override
            public void onClick() {
                FindLife_searchActivity.this.finish();
            }
        });

        scroll = (PullToRefreshScrollView) findViewById(R.id.findlife_search_ex);
        searchLife_Search = (TextView) findViewById(R.id.searchlife_search);
        searchLife_Word = (EditText) findViewById(R.id.searchlife_word);

        mProgressDialog = new MyProgressDialog(this);

        key = "" + searchLife_Word.getText();

        //设置监听
        searchLife_Search.setOnClickListener(this);

        //找到可拓展ListView并设置适配器
        exView = (MyExpandableListView) findViewById(R.id.searchlife_xlistview);
        //初始化新的适配器
        adapter = new FindLife_searchExpandAdapter(FindLife_searchActivity.this, grouplist, childlist);
        exView.setAdapter(adapter);
        exView.setGroupIndicator(null);//去除系统自带特性，展开收缩
        // BOTH enables pull-down at the top and pull-up at the bottom, which drive the two refresh
        // callbacks below.
        scroll.setMode(PullToRefreshBase.Mode.BOTH);

        //刷新UI
        LoadingLayout endLoadding = scroll.getFooterLoadingLayout();
        // With no footer drawable, only the footer text shows while a later page loads.
        endLoadding.setLoadingDrawable(null);
        endLoadding.getHeaderTextView().setTextColor(getResources().getColor(R.color.darkgray));
        endLoadding.setBackgroundResource(R.color.lightgray2);

        LoadingLayout headerLoadding = scroll.getHeaderLoadingLayout();
        headerLoadding.getHeaderTextView().setTextColor(getResources().getColor(R.color.darkgray));
        headerLoadding.setBackgroundResource(R.color.lightgray2);
        headerLoadding.getHeaderImage().setImageResource(R.drawable.xlistview_arrow);

        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Without a keyword there is nothing to reload, so the header indicator is just
                // closed.
                if (keyWord != null) {
                    getShopList(keyWord, 1);
                } else {
                    scroll.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Raised first so the next page number is passed as index; if the request fails,
                // onFailure lowers it again.
                pageIndex++;
                if (keyWord != null) {
                    getShopList(keyWord, pageIndex);
                } else {
                    scroll.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 联网获取数据
     */
    private void getShopList(String searchName, int index) {
        // Stores the requested page so the callbacks, which run later, can tell page one from
        // later pages and roll back on failure.
        pageIndex = index;
        HttpUtils mUtils = new HttpUtils();
        // Cache expiry 0 for both the current and the default setting, so each search GET goes to
        // the server instead of being answered from the HttpUtils cache.
        mUtils.configCurrentHttpCacheExpiry(0);
        mUtils.configDefaultHttpCacheExpiry(0);
        HtmlParamsUtil hpu = new HtmlParamsUtil(getApplicationContext());
        String url;
        mProgressDialog.show();
        // The query uses the static keyWord, URI-encoded, plus the account, user id, paging values
        // and the device longitude and latitude; the full URL is then passed through
        // Utils.getSignedUrl.
        url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiSearchShopOrProductToOfflineBC?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()
                + "&user_id=" + hpu.getUserId()
                + "&searchName=" + Uri.encode(keyWord) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&x_coord=" + hpu.getGeolng() + "&y_coord=" + hpu.getGeolat();
        url = Utils.getSignedUrl(url);
        mUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        mProgressDialog.dismiss();
                        scroll.onRefreshComplete();
                        // Undoes the increment of a failed pull-up so the same page is asked for
                        // next time; page one is never lowered below 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mProgressDialog.dismiss();
                        // Only a non-null, non-empty body is parsed with fastjson into
                        // FindLife_SearchBean.
                        if (responseInfo.result != null && !"".equals(responseInfo.result)) {
                            bean = JSONObject.parseObject(responseInfo.result, FindLife_SearchBean.class);
                            grouplist = new ArrayList<FindLife_SearchBean.ShopListBean>();
                            childlist = new ArrayList<List<FindLife_SearchBean.ShopListBean.ProductListBean>>();
                            if ("success".equals(bean.getResponse())) {
                                scroll.onRefreshComplete();
                                grouplist = bean.getShopList();
                                // childlist is filled in step with grouplist: child entry i is the
                                // product list of shop i, so group and child indexes match.
                                int length = grouplist.size();
                                for (int i = 0; i < length; i++) {
                                    childlist.add(grouplist.get(i).getProductList());
                                }
                                // Page one replaces what the adapter shows and toasts the server
                                // message; later pages reach setAllData only when they contain
                                // shops.
                                if (pageIndex == 1) {
                                    adapter.setData(grouplist, childlist, keyWord);//在适配器里添加数据
                                    Toast.makeText(getApplicationContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // String.valueOf of an empty list gives "[]", so this test
                                    // passes only when the page has at least one shop; an empty
                                    // later page shows the no-more-data toast instead.
                                    if (grouplist != null && !"[]".equals("" + String.valueOf(grouplist))) {
                                        adapter.setAllData(grouplist, childlist, keyWord);//在适配器里添加数据
                                    } else {
                                        Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    }
                                    scroll.onRefreshComplete();
                                }
                            } else {
                                // A non-success response lowers pageIndex even on page one, where
                                // it becomes 0; a following pull-up then asks for page 1 again.
                                pageIndex--;
                                scroll.onRefreshComplete();
                                Toast.makeText(getApplicationContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clearing the static keyword keeps a later instance of this screen from refreshing with
        // the previous search.
        keyWord = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchlife_search:
                // Concatenating with "" turns the Editable into a String, so an empty box gives ""
                // rather than null, and the refresh listeners will still send requests.
                keyWord = "" + searchLife_Word.getText();
                pageIndex = 1;
                Keyclose();
                getShopList("" + searchLife_Word.getText(), 1);
                break;
        }
    }

    /**
     * Hides the soft keyboard from the focused view's window; does nothing when the input method
     * is inactive, no view has focus, or it has no window token.
     */
    private void Keyclose() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏软键盘
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

}
