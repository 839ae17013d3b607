/*
 * Shows a merchant's goods-management screen: counts of goods by status, entry rows into
 * per-status lists, a classification view, a code scanner, and an add-goods or sync-goods action.
 * Each onResume posts a user-info request, stores the returned shop id and shop category, then
 * requests the status counts. That reply fills the count labels and sets the chain type, which
 * decides how the add-goods entry behaves. For chain type 2 the entry runs a sync request; its
 * success sets isAfterSync and repeats the count request, which then shows a success toast. Every
 * request takes account, password and shop id from HtmlParamsUtil, and each URL is signed before
 * sending.
 */
package com.syrerio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.addgoods.normalGoods.AddNormolGoodsActivity;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.jsonmessge.PersonInfoJson;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.L;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlGoodsTypeChoiceActivity;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * Html5抢好货-商家后台-商品管理界面(网页版)
 */
public class GoodsManegeActivity extends BaseStatusBarActivity implements View.OnClickListener {

    /**
     * Chain type from the status-count reply, -1 until a reply carries one. Being static, its last
     * value is shared by every instance of this screen; setAddGoodsLL reads it to choose the
     * add-goods behaviour (0 and 1 add goods, 2 syncs).
     */
    public static int isShopChainType = -1;

    /**
     * Shop category from the user-info reply, static like the chain type. A value of 2 makes the
     * move-goods label visible for chain types 0 and 1. It is written before the count request
     * starts, so setVisbilityByCategory sees the fresh value.
     */
    public static int shopCategory = -1;

    public static String linlinaccount = "0";
    /**
     * Set only when a sync succeeds, so the next successful count reply shows the sync-success
     * toast. Each failure path of the count request clears it, so a later ordinary refresh does
     * not show that toast.
     */
    private boolean isAfterSync = false;
    /**
     * Shop id from the user-info reply, kept as a string and also written back into HtmlParamsUtil
     * so later requests send it as shop_id.
     */
    private static String shopId;
    /**
     * Progress dialog the user cannot close. Only syncGoods shows it, and it stays up across the
     * follow-up count request, whose callbacks dismiss it.
     */
    private MyProgressDialog mDialog;
    /**
     * Handle of the sync request, assigned in syncGoods; the cancel listener below calls cancel on
     * it, which needs syncGoods to have run first.
     */
    private HttpHandler mHttpHandler;
    private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            mHttpHandler.cancel();
        }
    };
    ImageView goodsmanege_back_iv;
    TextView goodsmanege_action;
    /**
     * 每个界面上面的文字
     */
    TextView goodsmanege_allnum_tv, goodsmanege_upnum_tv,
            goodsmanege_downnum_tv, goodsmanege_checkingnum_tv,
            goodsmanege_nonum_tv, goodsmanege_yesnum_tv, mViolationGoodsTV;
    /**
     * 搜索，扫描
     */
    LinearLayout goodsmanege_search_ll, goodsmanege_saomiao_ll, goodsmanege_addgoods_ll;
    /**
     * 全部商品、已上架、待上架、审核商品、审核不通过、审核通过、违规商品
     */
    RelativeLayout goodsmanege_all_rl, goodsmanege_sell_rl,
            goodsmanege_shelves_rl, goodsmanege_shenhe_rl,
            goodsmanege_notpass_rl, goodsmanege_pass_rl, goodsmanege_weigui_rl;
    private TextView mMoveShopTV;
    private TextView mAddGoodsTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsmanege_layout);
        // The dialog is built before any request can start from this screen, since syncGoods and
        // the count callbacks use it.
        initDialog();
        mViolationGoodsTV = (TextView) findViewById(R.id.tv_goods_violation);
        goodsmanege_allnum_tv = (TextView) findViewById(R.id.goodsmanege_allnum_tv);
        goodsmanege_upnum_tv = (TextView) findViewById(R.id.goodsmanege_upnum_tv);
        goodsmanege_downnum_tv = (TextView) findViewById(R.id.goodsmanege_downnum_tv);
        goodsmanege_checkingnum_tv = (TextView) findViewById(R.id.goodsmanege_checkingnum_tv);
        goodsmanege_nonum_tv = (TextView) findViewById(R.id.goodsmanege_nonum_tv);
        goodsmanege_yesnum_tv = (TextView) findViewById(R.id.goodsmanege_yesnum_tv);
        goodsmanege_action = (TextView) findViewById(R.id.goodsmanege_action);
        goodsmanege_back_iv = (ImageView) findViewById(R.id.goodsmanege_back_iv);
        goodsmanege_search_ll = (LinearLayout) findViewById(R.id.goodsmanege_search_ll);
        goodsmanege_saomiao_ll = (LinearLayout) findViewById(R.id.goodsmanege_saomiao_ll);
        goodsmanege_saomiao_ll.setOnClickListener(this);
        goodsmanege_all_rl = (RelativeLayout) findViewById(R.id.goodsmanege_all_rl);
        goodsmanege_all_rl.setOnClickListener(this);
        goodsmanege_addgoods_ll = (LinearLayout) findViewById(R.id.goodsmanege_addgoods_ll);
        goodsmanege_addgoods_ll.setOnClickListener(this);
        goodsmanege_sell_rl = (RelativeLayout) findViewById(R.id.goodsmanege_sell_rl);
        goodsmanege_sell_rl.setOnClickListener(this);
        goodsmanege_shelves_rl = (RelativeLayout) findViewById(R.id.goodsmanege_shelves_rl);
        goodsmanege_shelves_rl.setOnClickListener(this);
        goodsmanege_shenhe_rl = (RelativeLayout) findViewById(R.id.goodsmanege_shenhe_rl);
        goodsmanege_shenhe_rl.setOnClickListener(this);
        goodsmanege_notpass_rl = (RelativeLayout) findViewById(R.id.goodsmanege_notpass_rl);
        goodsmanege_notpass_rl.setOnClickListener(this);
        goodsmanege_pass_rl = (RelativeLayout) findViewById(R.id.goodsmanege_pass_rl);
        goodsmanege_pass_rl.setOnClickListener(this);
        goodsmanege_weigui_rl = (RelativeLayout) findViewById(R.id.goodsmanege_weigui_rl);
        goodsmanege_weigui_rl.setOnClickListener(this);
        goodsmanege_search_ll.setOnClickListener(this);
        goodsmanege_back_iv.setOnClickListener(this);
        goodsmanege_action.setOnClickListener(this);
        mMoveShopTV = (TextView) findViewById(R.id.tv_move_shop);
        mMoveShopTV.setOnClickListener(this);
        // Only the add-goods label is looked up here; its text and click listener are set later by
        // setAddGoodsLL once the chain type is known.
        mAddGoodsTV = (TextView) findViewById(R.id.tv_addgoods_tv);


    }

    /**
     * 根据连锁类型设置添加商品入口
     */
    private void setAddGoodsLL() {
        L.i("kklv", "isShopChainType:" + isShopChainType);
        L.i("kklv", "" + shopCategory);
        HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        // Types 0 and 1 behave the same: the add-goods entry is shown and the move-goods label
        // follows the shop category. Type 2 hides move-goods and turns the label into a sync
        // button. Any other value, including the initial -1, changes nothing and leaves the
        // layout's defaults.
        switch (isShopChainType) {
            case 0:
                goodsmanege_addgoods_ll.setVisibility(View.VISIBLE);
                setVisbilityByCategory();
                break;
            case 1:
                goodsmanege_addgoods_ll.setVisibility(View.VISIBLE);
                setVisbilityByCategory();
                break;
            case 2:
                goodsmanege_addgoods_ll.setVisibility(View.VISIBLE);
                mMoveShopTV.setVisibility(View.GONE);//连锁分店无转移商品功能
                mAddGoodsTV.setText("同步商品");
                // The label gets its own listener, so taps on it go to syncGoods rather than to
                // the row's add-goods handler. Each count reply sets a fresh listener, replacing
                // the previous one instead of adding to it.
                mAddGoodsTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        syncGoods();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void setVisbilityByCategory() {
        // Only ever shows the label; nothing here hides it, so for other categories it keeps
        // whatever visibility the layout or an earlier call gave it.
        if (shopCategory == 2) {
            mMoveShopTV.setVisibility(View.VISIBLE);
        }
    }

    private void initDialog() {
        mDialog = new MyProgressDialog(this);
        // Together these make the dialog ignore outside taps and the back key, so it closes only
        // through the dismiss calls in the request callbacks.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    /**
     * 日志中隐藏密码参数
     */
    private static String maskPassword(String url) {
        if (url == null) {
            return null;
        }
        // The pattern stops at the next ampersand or the end, so only the value is replaced: a URL
        // with Html_Pass=abc&shop_id=5 logs as Html_Pass=***&shop_id=5. Masking affects only the
        // logged copy; the request itself still carries the real value.
        return url.replaceAll("Html_Pass=[^&]*", "Html_Pass=***");
    }


    @Override
    public void onClick(View v) {
        // Clicks that isFastClick reports as too quick are dropped, so a double tap cannot open
        // two screens or start two requests.
        if (!ExecuteOne.isFastClick())
            switch (v.getId()) {
                case R.id.goodsmanege_back_iv:
                    finish();
                    break;
                case R.id.goodsmanege_action:
                    Intent intent = new Intent(GoodsManegeActivity.this,
                            GoodsManege_ClassificationActivity.class);
                    intent.putExtra("status", 0);
                    startActivity(intent);
                    break;
                // The search row opens the same state list with status 0 as the all-goods row
                // below.
                case R.id.goodsmanege_search_ll:
                    Intent intent2 = new Intent(GoodsManegeActivity.this,
                            GoodsManege_StateActivity.class);
                    intent2.putExtra("status", 0);
                    startActivity(intent2);
                    break;
                case R.id.goodsmanege_saomiao_ll:
                    Intent intent1 = new Intent(GoodsManegeActivity.this,
                            MipcaActivityCapture.class);
                    intent1.putExtra("flag", 2);
                    intent1.putExtra("activityFlag", 6);
                    startActivity(intent1);
                    break;

                case R.id.goodsmanege_all_rl:
                    Intent intent3 = new Intent(GoodsManegeActivity.this,
                            GoodsManege_StateActivity.class);
                    intent3.putExtra("status", 0);
                    startActivity(intent3);
                    break;
                // The list rows pass status 1 to 5 in layout order (sell, shelves, shenhe,
                // notpass, pass), matching the order of the row field comment above.
                case R.id.goodsmanege_sell_rl:
                    Intent intent4 = new Intent(GoodsManegeActivity.this,
                            GoodsManege_StateActivity.class);
                    intent4.putExtra("status", 1);
                    startActivity(intent4);
                    break;
                case R.id.goodsmanege_shelves_rl:
                    Intent intent5 = new Intent(GoodsManegeActivity.this,
                            GoodsManege_StateActivity.class);
                    intent5.putExtra("status", 2);
                    startActivity(intent5);
                    break;
                case R.id.goodsmanege_shenhe_rl:
                    Intent intent6 = new Intent(GoodsManegeActivity.this,
                            GoodsManege_StateActivity.class);
                    intent6.putExtra("status", 3);
                    startActivity(intent6);
                    break;
                case R.id.goodsmanege_notpass_rl:
                    Intent intent7 = new Intent(GoodsManegeActivity.this,
                            GoodsManege_StateActivity.class);
                    intent7.putExtra("status", 4);
                    startActivity(intent7);
                    break;
                case R.id.goodsmanege_pass_rl:
                    Intent intent8 = new Intent(GoodsManegeActivity.this,
                            GoodsManege_StateActivity.class);
                    intent8.putExtra("status", 5);
                    startActivity(intent8);
                    break;
                case R.id.goodsmanege_addgoods_ll://添加商品
                    // No screen opens directly here; the server first decides whether another
                    // product may be added.
                    getIsProductCanAdd();
                    break;
                case R.id.tv_move_shop:
                    Intent intent9 = new Intent(GoodsManegeActivity.this, MoveShopActivity.class);
                    startActivity(intent9);
                    break;
                default:
                    break;
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the counts and the chain-type setup refresh
        // after goods are added, synced or edited elsewhere.
        getEmplShopId();
    }

    /**
     * 请求网络，获取到数据；
     */
    public void getGoodsManege() {
        HttpUtils http = new HttpUtils();
        // Responses to the same URL may be served from cache for up to one second.
        http.configCurrentHttpCacheExpiry(1000);
        HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        String url2 = HtmlConfig.LOCALHOST_CLIENT_API
                + "/clientApicountProductStatus?Html_Acc=" + hpu.getHtml_Acc()
                + "&Html_Pass=" + hpu.getHtml_Pass() + "&shop_id="
                + hpu.getEmpl_shop_id();
        url2 = Utils.getSignedUrl(url2);
        L.i("kklv", "url2:" + maskPassword(url2));
        http.send(HttpRequest.HttpMethod.GET, url2,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {
                            // A failed count request leaves the labels unchanged; it only closes
                            // the dialog and clears the sync flag.
                            mDialog.dismiss();
                            isAfterSync = false;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        mDialog.dismiss();

                        JSONObject mJson = JSON.parseObject(result.result);
                        String state = mJson.getString("response");
                        if ("success".equals(state)) {
                            // Each count is shown in parentheses, so an all_num of 12 shows as
                            // (12); a missing key gives (null), since getString returns null and
                            // string concatenation prints it.
                            goodsmanege_allnum_tv.setText("(" + mJson.getString("all_num") + ")");
                            goodsmanege_upnum_tv.setText("(" + mJson.getString("up_num") + ")");
                            goodsmanege_downnum_tv.setText("(" + mJson.getString("down_num") + ")");
                            goodsmanege_checkingnum_tv.setText("(" + mJson.getString("checking_num") + ")");
                            goodsmanege_nonum_tv.setText("(" + mJson.getString("checkno_num") + ")");
                            goodsmanege_yesnum_tv.setText("(" + mJson.getString("checkyes_num") + ")");
                            // The chain type changes only when the reply carries a non-empty
                            // value; otherwise the previous static value stays and the add-goods
                            // entry is not reconfigured.
                            if (!TextUtils.isEmpty(mJson.getString("isShopChainType"))) {
                                isShopChainType = Integer
                                        .parseInt(mJson.getString("isShopChainType"));
                                setAddGoodsLL();
                            }

                            // Reached only when this request followed a successful sync.
                            if (isAfterSync) {//如果是同步后重新获取到数据
                                isAfterSync = false;
                                T.show(GoodsManegeActivity.this, "同步商品成功", Toast.LENGTH_SHORT);
                            }


                        } else {
                            isAfterSync = false;
                            Toast.makeText(GoodsManegeActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();

                        }
                    }
                });

    }


    /**
     * Asks the server whether the shop may add another product and, if so, opens the add flow
     * matching category_type: 1 opens the goods-type choice page, 2 opens the normal add form. An
     * is_can_add other than 1 shows the limit-reached toast. A missing or empty is_can_add, or a
     * category_type other than 1 or 2, does nothing.
     */
    public void getIsProductCanAdd() {
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(1000);
        // Declared final so the success callback can read the shop id through it when the reply
        // arrives.
        final HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        String url2 = HtmlConfig.LOCALHOST_CLIENT_API
                + "/clientApigetIsProductCanAdd?Html_Acc=" + hpu.getHtml_Acc()
                + "&Html_Pass=" + hpu.getHtml_Pass() + "&shop_id="
                + hpu.getEmpl_shop_id();
        url2 = Utils.getSignedUrl(url2);
        Log.v("sys_620", maskPassword(url2));
        Log.v("sys_620", hpu.getEmpl_shop_id() + "");
        http.send(HttpRequest.HttpMethod.GET, url2,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // This request shows no dialog, so a failure needs only a toast.
                        T.show(GoodsManegeActivity.this, "网络异常", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        JSONObject mJson = JSON.parseObject(result.result);
                        String state = mJson.getString("response");
                        if ("success".equals(state)) {
                            if (mJson.getString("is_can_add") != null && !"".equals(mJson.getString("is_can_add"))) {
                                int is_can_add = Integer.parseInt(mJson.getString("is_can_add"));
                                if (is_can_add == 1) {
                                    if (Integer.parseInt(mJson.getString("category_type")) == 1) {
                                        Intent intent = new Intent(
                                                GoodsManegeActivity.this,
                                                HtmlGoodsTypeChoiceActivity.class);
                                        startActivity(intent);
                                    } else if (Integer.parseInt(mJson.getString("category_type")) == 2) {
                                        Intent intent = new Intent(
                                                GoodsManegeActivity.this,
                                                AddNormolGoodsActivity.class);
                                        // The add form is opened in add mode with type 5 and the
                                        // shop id read from HtmlParamsUtil at reply time.
                                        intent.putExtra("add_or_modify", "add");
                                        intent.putExtra("type", 5);
                                        String shopid = hpu.getEmpl_shop_id();
                                        intent.putExtra("shopid", shopid);
                                        startActivity(intent);
                                    }
                                } else {
                                    Toast.makeText(GoodsManegeActivity.this, "商品达到上限不能添加", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(GoodsManegeActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();

                        }
                    }
                });

    }

    /**
     * 商家后台商品管理- 连锁分店,同步商家商品
     */
    private void syncGoods() {
        HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        String url = HtmlConfig.LOCALHOST_CLIENT_API
                + "/clientApiChainShopSynchroProduct?Html_Acc=" + hpu.getHtml_Acc()
                + "&Html_Pass=" + hpu.getHtml_Pass() + "&shop_id="
                + hpu.getEmpl_shop_id();
        url = Utils.getSignedUrl(url);
        L.i("kklv", "syncGoods url:" + maskPassword(url));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(1000);
        // Shown before sending; on success it stays open until the follow-up count request ends,
        // so it covers both requests.
        mDialog.show();
        // The handle is kept so the cancel listener can stop this request.
        mHttpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {

                mDialog.dismiss();
                T.show(GoodsManegeActivity.this, "网络异常", Toast.LENGTH_SHORT);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String resultStr = responseInfo.result;
                L.i("kklv", "syncGoods result:" +resultStr);
                JSONObject jsonObject = JSON.parseObject(resultStr);
                String response = jsonObject.getString("response");
                if ("success".equals(response)) {
                    //重新查询获取数据
                    isAfterSync = true;
                    getGoodsManege();
                } else {
                    // Only the failure branches close the dialog here; the success branch leaves
                    // that to getGoodsManege.
                    mDialog.dismiss();
                    T.show(GoodsManegeActivity.this, "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                }


            }
        });
    }


    /**
     * 网络获取，门店信息
     */
    public void getEmplShopId() {
        // Declared final because the success callback writes the new shop id back through it
        // before starting the count request.
        final HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        // Html_Acc is sent twice, as Html_Acc and as linlinacc, alongside userId and the stored
        // longitude and latitude.
        String url = HtmlConfig.LOCALHOST_CLIENT_API
                + "/clientApigetUserInfo?userId=" + hpu.getUserId() + "&Html_Acc="
                + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()
                + "&loca_x=" + hpu.getGeolng() + "&loca_y=" + hpu.getGeolat()
                + "&linlinacc=" + hpu.getHtml_Acc();
        url = Utils.getSignedUrl(url);
        L.i("kklv", "clientApigetUserInfo url:" + maskPassword(url));
        HttpUtils http = new HttpUtils();
        // Sets a three-second default cache expiry, unlike the one-second per-request setting used
        // by the other calls.
        http.configDefaultHttpCacheExpiry(3 * 1000);
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {
                        T.show(GoodsManegeActivity.this, "网络异常", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        // A null response or a non-success state ends the chain here: no count
                        // request is made, so the counts and the add-goods setup keep their old
                        // values.
                        if (result != null) {
                            PersonInfoJson mJson = JSON.parseObject(result.result, PersonInfoJson.class);
                            String state = mJson.getResponse();
                            if ("success".equals(state)) {
                                // Turned into a string by concatenation, the form that
                                // setEmpl_shop_id is given and getEmpl_shop_id later returns.
                                shopId = mJson.getEmpl_shop_id() + "";//保存门店id
                                shopCategory = mJson.getShop_category();//店铺类型
                                hpu.setEmpl_shop_id(shopId);
                                // Started only after the shop id and category are stored, so the
                                // count request sends the fresh shop_id and setAddGoodsLL reads
                                // the fresh category.
                                getGoodsManege();
                            }
                        }
                    }
                });
    }


}
