/*
 * Moves goods into the user's shop in two steps: the id typed in is first sent to the server to
 * look up its shop name, and then a confirm dialog shows that name. Confirming sends the move
 * request with the user's stored shop id. When no shop id is stored, user info is fetched, its
 * shop id is saved, and the move is retried. The lookup and move requests share one progress
 * dialog, and cancelling it cancels whichever of them was started last through mHttpHandler.
 * Touching outside a focused EditText hides the soft keyboard.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.MyShuanchuDialog;
import com.syrerio.jsonmessge.PersonInfoJson;
import com.syrerio.util.L;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * 挪店页面
 *
 */
public class MoveShopActivity extends Activity implements View.OnClickListener {

    private EditText mETGoodsId;
    private Button mBtnMoveShop;
    /**
     * Shop id of the current user; an empty value or "0" means no shop, and that makes
     * startMoveShop fetch user info first.
     */
    private static String shopId;

    private MyProgressDialog mDialog;
    /**
     * Holds only the lookup or move request; the user info request in getHttpUrl is not stored
     * here, so cancelling the dialog does not stop it.
     */
    private HttpHandler mHttpHandler;
    private ImageView mIVBack;
    private MyShuanchuDialog mAlertDialog;
    /**
     * Goods id from the last button press, read again by the confirm dialog and by the retry in
     * getHttpUrl after the text field may have changed.
     */
    private String mGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_shop);
        Utils.setStatusBar(this);
        // JELLY_BEAN_MR2 is API 18, so the title bar view is shown only on API 19 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

        bindId();
        initView();
    }

    /**
     * 绑定控件id
     */
    private void bindId() {
        mETGoodsId = (EditText) findViewById(R.id.et_goods_id);
        mBtnMoveShop = (Button) findViewById(R.id.btn_move_shop);
        mIVBack = (ImageView) findViewById(R.id.iv_back);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mDialog = new MyProgressDialog(this);
        mDialog.setOnCancelListener(mOnCancelListener);
        mBtnMoveShop.setOnClickListener(this);
        mIVBack.setOnClickListener(this);
        // Only the confirm button starts the move, but every button in the dialog closes it.
        mAlertDialog = new MyShuanchuDialog(this, new MyShuanchuDialog.MyShuanchuDialogListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.myconfirmBtnlj111:
                    startMoveShop(mGoodsId);
                    break;

                default:
                    break;
                }
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * 取消请求
     */
    private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            L.i("kklv", "onCancle");
            // Stops the pending lookup or move request when the progress dialog is cancelled.
            mHttpHandler.cancel();
        }
    };

    /**
     * 获取淘宝店铺名称
     * 
     * @param taobao_good_id
     *            商品id
     */
    private void getTaoBaoShopName(String taobao_good_id) {
        final HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        // The goods id is URI-encoded here; the account and password values are appended as they
        // are.
        String getNameUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetShopName?taobao_good_id=" + Uri.encode(taobao_good_id)
                + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();
        // Signing happens after all parameters are in the URL, so the signature covers them.
        getNameUrl = Utils.getSignedUrl(getNameUrl);
        // the url carries the account password, so only the goods id is logged
        L.i("kklv", "MoveShop getName goodsId:" + taobao_good_id);
        HttpUtils httpUtils = new HttpUtils();
        // GET responses for this URL are cached for 1000 ms.
        httpUtils.configCurrentHttpCacheExpiry(1000);
        mDialog.show();
        mHttpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, getNameUrl, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                T.show(MoveShopActivity.this, "网络异常", Toast.LENGTH_SHORT);
                mDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                mDialog.dismiss();
                String result = arg0.result;
                L.i("kklv", "MoveShop result:" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                // The confirm dialog is shown before its text is set; its confirm button then runs
                // startMoveShop with mGoodsId.
                if ("success".equals(jsonObject.getString("response"))) {
                    String shopName = jsonObject.getString("shop_name");
                    Log.i("kklv", shopName + "");
                    mAlertDialog.show();
                    mAlertDialog.setContentTVText("您的淘宝店铺：" + shopName);
                    mAlertDialog.setConfirmBtnText("确认搬家");
                } else {
                    T.show(MoveShopActivity.this, jsonObject.getString("msg") + "", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 发起搬家请求
     * 
     * @param taobao_good_id
     *            商品id
     */
    private void startMoveShop(String taobao_good_id) {
        final HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        shopId = hpu.getEmpl_shop_id();
        // With no usable shop id, the move waits for getHttpUrl, which calls this method again
        // once it finds a shop.
        if (!TextUtils.isEmpty(shopId) && !shopId.equals("0")) {
            String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiTaoBaoMoveGood?taobao_good_id=" + taobao_good_id
                    + "&shop_id=" + hpu.getEmpl_shop_id() + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass="
                    + hpu.getHtml_Pass();
            url = Utils.getSignedUrl(url);
            // the url carries the account password, so only the goods id is logged
            L.i("kklv", "MoveShop goodsId:" + taobao_good_id);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(1000);
            mDialog.show();
            mHttpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    T.show(MoveShopActivity.this, "网络异常", Toast.LENGTH_SHORT);
                    mDialog.dismiss();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    mDialog.dismiss();
                    String result = arg0.result;
                    L.i("kklv", "MoveShop result:" + result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    if ("success".equals(jsonObject.getString("response"))) {
                        T.show(MoveShopActivity.this, jsonObject.getString("msg") + "", Toast.LENGTH_SHORT);
                        // The input is cleared only on success, so after a failure the id can be
                        // sent again.
                        mETGoodsId.setText("");
                    } else {
                        T.show(MoveShopActivity.this, jsonObject.getString("msg") + "", Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {
            getHttpUrl();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.btn_move_shop:
            // 搬家按钮监听
            mGoodsId = mETGoodsId.getText() + "";
            if (TextUtils.isEmpty(mGoodsId)) {
                T.show(MoveShopActivity.this, "请输入商品ID", Toast.LENGTH_SHORT);
                return;
            } else {
                getTaoBaoShopName(mGoodsId);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, and the event is always passed on so that the touched view
        // still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isHide = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                isHide = false;
            } else {
                isHide = true;
            }
        }
        return isHide;
    }

    private void hideSoftInput(IBinder token) {
        // A view with no window token has no keyboard to hide, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fetches the user's info by POST, saves the returned shop id through HtmlParamsUtil, and
     * retries startMoveShop only when that id is not "0", so an account without a shop ends with a
     * toast and no further request.
     */
    public void getHttpUrl() {
        HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        String Linlinuserid = hpu.getUserId();
        String Linlinhtmlacc = hpu.getHtml_Acc();
        String Linlinhtmlpass = hpu.getHtml_Pass();
        String num2 = hpu.getGeolng();
        String num3 = hpu.getGeolat();
        String getHttpUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetUserInfo?userId=" + Linlinuserid
                + "&Html_Acc=" + Linlinhtmlacc + "&Html_Pass=" + Linlinhtmlpass + "&loca_x=" + num2 + "&loca_y="
                + num3 + "&linlinacc=" + Linlinhtmlacc;
        getHttpUrl = Utils.getSignedUrl(getHttpUrl);
        HttpUtils http = new HttpUtils();
        // Sets the default cache expiry to 3000 ms, unlike the per-request setting used by the
        // other two calls.
        http.configDefaultHttpCacheExpiry(3000);

        http.send(HttpRequest.HttpMethod.POST, getHttpUrl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                T.show(MoveShopActivity.this, "网络异常", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                if (result != null) {
                    // A response other than "success" is ignored without any message.
                    PersonInfoJson mJson = JSON.parseObject(result.result, PersonInfoJson.class);
                    if ("success".equals(mJson.getResponse())) {
                        // Appending "" turns the numeric shop id into the string form that
                        // startMoveShop compares with "0".
                        shopId = mJson.getEmpl_shop_id() + "";
                        hpu.setEmpl_shop_id(shopId);
                        if (!"0".equals(shopId)) {
                            startMoveShop(mGoodsId);
                        } else {
                            T.show(MoveShopActivity.this, "您还没有店铺", Toast.LENGTH_SHORT);
                        }
                    }
                }

            }
        });
    }
}
