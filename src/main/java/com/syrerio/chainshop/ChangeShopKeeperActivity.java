/*
 * Lets the user hand a shop over to a new owner phone number in three steps: check the number, get
 * an SMS code, then submit. A watcher on the phone field tests its format and asks the server
 * about the number. A "success" reply shows the check image, and any other reply shows the error
 * label. That image's visibility is the shared gate that both getCode and ChangeShopkeeper read
 * before doing anything. getCode starts a 45-second lockout on the code button, requests the code
 * and keeps the returned sessionid. The submit then sends that sessionid as the JSESSIONID cookie
 * together with the phone, the code, the shop id and the old owner phone.
 */
package com.syrerio.chainshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeShopKeeperActivity extends Activity implements View.OnClickListener {
    private EditText inputPhoneEt, inputCodeEt;
    private TextView codeTv;
    private ImageView phoneRight;
    private TextView phoneError;
    /**
     * Seconds left in the code-button lockout. The countdown runnable reads and decrements it, and
     * sets it back to 45 when it reaches zero so the next lockout starts full.
     */
    private int countDownSecond = 45;
    private HttpUtils httpUtils;
    private HtmlParamsUtil hpu;
    /**
     * Null until a code request succeeds. It is sent as the JSESSIONID cookie on submit, so the
     * submit reaches the same server session that issued the SMS code.
     */
    private String sessionid;
    private String phone;
    /**
     * Both values come from the launching intent's "shopId" and "bossPhone" extras. They are
     * appended as-is to the change request.
     */
    private String shopid;
    private String oldBossPhone;
    /**
     * Created during construction on the main thread, so countdown ticks run on the UI thread and
     * may touch views; onDestroy clears its queue.
     */
    private final Handler countDownHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_shopkeeper);
        Utils.setStatusBar(this);
        // The title bar is shown only above API 18 and hidden on API 18 and lower.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        shopid = getIntent().getStringExtra("shopId");
        oldBossPhone = getIntent().getStringExtra("bossPhone");
        initViews();
        // Must run after initViews, because the watcher is attached to inputPhoneEt and uses hpu
        // and httpUtils.
        isPhoneValidate();
    }

    private void initViews() {
        inputPhoneEt = (EditText) findViewById(R.id.change_shopkeeper_phone_et);
        inputCodeEt = (EditText) findViewById(R.id.change_shopkeeper_code_et);
        codeTv = (TextView) findViewById(R.id.change_boss_get_code);
        phoneRight = (ImageView) findViewById(R.id.change_shopkeeper_not_exist_iv);
        phoneError = (TextView) findViewById(R.id.change_shopkeeper_exist_tv);
        httpUtils = new HttpUtils();
        hpu = new HtmlParamsUtil(ChangeShopKeeperActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Passing null drops every pending countdown tick, so no tick updates codeTv after the
        // activity is gone.
        countDownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chang_shopkeeper_back:
                finish();
                break;
            case R.id.change_boss_get_code:
                getCode();
                break;
            case R.id.chang_shopkeeper_create_btn:
                ChangeShopkeeper();
                break;
        }
    }

    private void isPhoneValidate() {
        inputPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The untrimmed text must match completely, so "13800138000" passes but the same
                // number with a trailing space hides both indicators.
                if (isMobileNO(s.toString())) {
                    // Remembers which number this request checks, so a reply for text that has
                    // since changed can be ignored.
                    final String checkedPhone = inputPhoneEt.getText().toString().trim();
                    String url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiCheckExistAccount?" + "Html_Acc=" +
                            hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&phone=" + inputPhoneEt.getText().toString().trim();
                    String url = Utils.getSignedUrl(url0);
                    httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String message) {
                            // On failure both indicators are hidden, which closes the gate for
                            // getCode and the submit.
                            phoneRight.setVisibility(View.GONE);
                            phoneError.setVisibility(View.GONE);
                            Utils.showToast(ChangeShopKeeperActivity.this);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("ZLq", responseInfo.result);
                            // Example: the user checks 13800138000 and then types a different
                            // valid number before the reply comes back. The first reply is dropped
                            // so it cannot mark the new number.
                            if (!checkedPhone.equals(inputPhoneEt.getText().toString().trim())) {
                                return;
                            }
                            if (JSONObject.parseObject(responseInfo.result).getString("response").equals("success")) {
                                phoneRight.setVisibility(View.VISIBLE);
                                phoneError.setVisibility(View.GONE);
                            } else {
                                phoneRight.setVisibility(View.GONE);
                                phoneError.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    // Any non-matching edit closes the gate at once, without a network call.
                    phoneRight.setVisibility(View.GONE);
                    phoneError.setVisibility(View.GONE);
                }
            }
        });
    }

    //验证手机号码
    public boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a 3-digit prefix from the listed ranges followed by 8 digits.
        // For example, 15912345678 passes, while 15412345678 fails because 15[^4,\D] excludes a
        // third digit of 4.
        Pattern p = Pattern.compile("^((13[0-9])|(14[5,7,9])|(15[^4,\\D])|(17[0,1,3,5-8])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    //开始计时
    private void countDown() {
        final Handler h = countDownHandler;
        h.post(new Runnable() {
            @Override
            public void run() {
                // Each tick either shows the remaining count or, at zero, restores the button to
                // clickable, green and its plain label.
                if (countDownSecond == 0) {
                    codeTv.setClickable(true);
                    codeTv.setText("获取验证码");
                    codeTv.setTextColor(getResources().getColor(R.color.green1));
                    countDownSecond = 45;
                } else {
                    codeTv.setClickable(false);
                    // Post-decrement shows the value before lowering it, so the label runs 45 down
                    // to 1 and the zero tick then restores the button, about 45 seconds in all.
                    codeTv.setText("获取验证码" + "(" + countDownSecond-- + ")");
                    codeTv.setTextColor(getResources().getColor(R.color.darkgray));
                    // The runnable reposts itself one second later until the count reaches zero.
                    h.postDelayed(this, 1000);
                }
            }
        });
    }

    private void getCode() {
        // The check image is visible only after a "success" reply for the current valid number.
        if (phoneRight.getVisibility() == View.GONE) {
            Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
        } else {
            // The lockout starts before the request is sent and runs whether or not the request
            // succeeds.
            countDown();
            final MyProgressDialog myProgressDialog = new MyProgressDialog(this);
            // Shown in onStart and dismissed in both onFailure and onSuccess, so the user cannot
            // act while the request is pending.
            myProgressDialog.setCancelable(false);
            String url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiSendCheckCode?" + "Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()
                    + "&phoneNum=" + inputPhoneEt.getText().toString();
            String url = Utils.getSignedUrl(url0);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    myProgressDialog.show();
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    myProgressDialog.dismiss();
                    Utils.showToast(ChangeShopKeeperActivity.this);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    myProgressDialog.dismiss();
                    if (responseInfo.result != null) {
                        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                        if (jsonObject.getString("response").equals("success")) {
                            // Kept for the Cookie header of the later change request.
                            sessionid = jsonObject.getString("sessionid");
                        } else if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                            Toast.makeText(ChangeShopKeeperActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ChangeShopKeeperActivity.this, responseInfo.result, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void ChangeShopkeeper() {
        // A trimmed code shorter than 6 characters is rejected; longer codes are passed on
        // unchanged.
        final String code = inputCodeEt.getText().toString().trim();
        if (phoneRight.getVisibility() == View.GONE) {
            Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code) || code.length() < 6) {
            Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
        } else {
            final MyProgressDialog myProgressDialog = new MyProgressDialog(this);
            myProgressDialog.setCancelable(false);
            String url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiChainShopChangeBranchBoss?" + "Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass="
                    + hpu.getHtml_Pass() + "&phoneNum=" + inputPhoneEt.getText().toString() + "&msgCode=" + code + "&shop_id=" + shopid +"&oldPhone="+oldBossPhone;
            String url = Utils.getSignedUrl(url0);
            // This request uses a new local HttpUtils, which shadows the field.
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Cookie","JSESSIONID="+sessionid);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    myProgressDialog.show();
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    myProgressDialog.dismiss();
                    Utils.showToast(ChangeShopKeeperActivity.this);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    myProgressDialog.dismiss();
                    if (responseInfo.result != null) {
                        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                        // The msg toast appears for both outcomes. If msg is empty on failure, a
                        // second toast shows the raw body.
                        Toast.makeText(ChangeShopKeeperActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (jsonObject.getString("response").equals("success")) {
                            // On success the shop detail screen is reopened for the same shopId,
                            // and this screen finishes so Back does not return to it.
                            Intent intent = new Intent(ChangeShopKeeperActivity.this,ShopInfoDetailActivity.class);
                            intent.putExtra("shopId",shopid);
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.isEmpty(jsonObject.getString("msg"))) {
                            Toast.makeText(ChangeShopKeeperActivity.this, responseInfo.result, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
}
