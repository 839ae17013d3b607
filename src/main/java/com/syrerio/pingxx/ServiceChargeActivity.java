/*
 * Screen for the prepaid service fee: it shows the balance, takes a recharge amount and opens a
 * detail page. The balance is fetched again in every onResume with a signed GET whose caching is
 * turned off. A recharge tap, skipped when ExecuteOne.isFastClick reports a repeat, builds and
 * shows an InputBoxCommonDialog and then attaches CashierInputFilter to its amount field. On
 * confirm, a valid amount goes as the "amount" extra to PaymentMethodActivity. The fields dialog
 * and inputboxcommon_et are shared between the click handler and the dialog listener.
 */
package com.syrerio.pingxx;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlUserCommonActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 预存服务费
 */
public class ServiceChargeActivity extends Activity {
    //金额输入对话框
    InputBoxCommonDialog dialog;
    //金额输入框
    EditText inputboxcommon_et;
    //文本框清除
    ImageView inputboxcommon_clear;
    //全局HtmlParamsUtil
    HtmlParamsUtil hpu;
    ImageView servicecharge_back;
    //余额
    TextView service_recharge_balance;
    //充值
    TextView service_recharge_tv;
    //预存服务费明细
    TextView servicecharge_info;
    /**
     * Holds the last confirmed text, written only in the confirm branch.
     */
    String amount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicecharge_layout);
        //透明状态栏
        Utils.setStatusBar(this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

        hpu = new HtmlParamsUtil(this);
        service_recharge_balance = (TextView) findViewById(R.id.service_recharge_balance);
        service_recharge_tv = (TextView) findViewById(R.id.service_recharge_tv);
        service_recharge_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //无重复点击，则调用
                if (!ExecuteOne.isFastClick()) {
                    // The listener reads the dialog field, which is assigned here before the
                    // dialog is shown and so before any button click can run.
                    dialog = new InputBoxCommonDialog(ServiceChargeActivity.this, new InputBoxCommonDialog.InputBoxCommonDialogListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.inputboxcommon_cancel:
                                    dialog.dismiss();
                                    break;
                                case R.id.inputboxcommon_confirm:
                                    //校验金额
                                    if (inputboxcommon_et.getText() == null) {
                                        Toast.makeText(ServiceChargeActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                                    } else {
                                        amount=inputboxcommon_et.getText().toString();
                                        // Rejects empty text, the zero forms "0", "0.", "0.0" and
                                        // "0.00", and anything ending in a dot, so "12." fails
                                        // while "0.01" and "12.5" pass; forms like "00" or "0.000"
                                        // cannot reach here because the filter blocks them.
                                        if (TextUtils.isEmpty(amount)||"0".equals(inputboxcommon_et.getText().toString())
                                                ||"0.".equals(inputboxcommon_et.getText().toString())
                                                || "0.0".equals(inputboxcommon_et.getText().toString())
                                                || "0.00".equals(inputboxcommon_et.getText().toString())
                                                ||inputboxcommon_et.getText().toString().endsWith(".")) {
                                            Toast.makeText(ServiceChargeActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                                        }else{
                                            // The amount is passed on as the raw string typed, and
                                            // the dialog is dismissed only after the next activity
                                            // is started.
                                            Intent intent=new Intent(ServiceChargeActivity.this, PaymentMethodActivity.class);
                                            intent.putExtra("amount",amount);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }

                                    }
                                    break;
                            }

                        }
                    });
                    dialog.show();
                    inputboxcommon_clear = (ImageView) dialog.findViewById(R.id.inputboxcommon_clear);
                    inputboxcommon_et = (EditText) dialog.findViewById(R.id.inputboxcommon_et);
                    //限定小数点后两位
                    InputFilter[] filters = {new CashierInputFilter()};
                    // This replaces any filters already set on the field, so CashierInputFilter is
                    // the only one in force.
                    inputboxcommon_et.setFilters(filters);

                }
            }
        });
        servicecharge_back = (ImageView) findViewById(R.id.servicecharge_back);
        servicecharge_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        servicecharge_info=(TextView)findViewById(R.id.servicecharge_info);
        servicecharge_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ServiceChargeActivity.this, HtmlUserCommonActivity.class);
                intent.putExtra("title","预存服务费明细");
                // The detail page URL carries the account, password and user id, is signed by
                // Utils.getSignedUrl, and goes with flag 6 to HtmlUserCommonActivity.
                String url = "/htmlWalletgetBondInfo?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&user_id="+hpu.getUserId();
                //签名url
                String url3=Utils.getSignedUrl(url);
                intent.putExtra("url", url3);
                intent.putExtra("flag",6);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here, not in onCreate, refreshes the balance each time the screen returns, such
        // as after payment.
        getGetBalance();
    }

    /**
     * 获取余额
     */
    private void getGetBalance() {
        // A new HttpUtils is made per call, and both the per-request and the default cache expiry
        // are set to 0 so the GET is not served from cache.
        HttpUtils http = new HttpUtils();
        //设置当前请求的缓存时间
        http.configCurrentHttpCacheExpiry(1000 * 0);
        //设置默认的请求缓存时间
        http.configDefaultHttpCacheExpiry(0);
        String url1 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetBondBalance?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();
        //签名url
        String url3 = Utils.getSignedUrl(url1);
        // 发送请求
        http.send(HttpRequest.HttpMethod.GET, url3,
                new RequestCallBack<String>() {
                    //请求到的数据
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only a non-empty body is parsed: "success" shows "¥" plus balance, any
                        // other response shows the server's msg, and onFailure does nothing, so
                        // network errors leave the old text.
                        if (responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {
                            JSONObject joj = JSON.parseObject(responseInfo.result);
                            if ("success".equals(joj.getString("response"))) {
                                service_recharge_balance.setText("¥" + joj.getString("balance"));
                            } else {
                                Toast.makeText(ServiceChargeActivity.this, joj.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                }
        );
    }






    /**
     * 限制输入小数点后面为两位
     */
    public class CashierInputFilter implements InputFilter {
        /**
         * Filter contract: returning null accepts the typed text, "" drops it, and returning
         * dest.subSequence(dstart, dend) keeps the replaced span as it was, so the edit has no
         * effect.
         */
        private static final String POINTER = ".";
        private static final String ZERO = "0";
        private static final int POINTER_LENGTH = 2;
        /**
         * Ten million is the largest amount the field accepts.
         */
        private static final int MAX_VALUE = 10000000;

        /**
         * Matches any run of digits and dots, including the empty string.
         */
        Pattern mPattern = Pattern
                .compile("([0-9]|\\.)*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            String sourceText = source.toString();
            String destText = dest.toString();

            // 验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                // An empty source is a deletion, and returning "" lets it go ahead as an empty
                // replacement.
                return "";
            }

            Matcher matcher = mPattern.matcher(source);
            // 已经存在小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                // Once the text has a dot, anything other than digits and dots is dropped, and so
                // is a second single ".".
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(sourceText)) { // 只能输入一个小数点
                        return "";
                    }
                }

                // 验证小数位精度是否正确
                int index = destText.indexOf(POINTER);
                // Counts characters from the dot to the end of the edit: with "12.34", the dot at
                // 2 and typing at the end (dend 5), the length is 3, which is over 2, so the edit
                // is refused; typing before the dot gives 0 or less and is allowed.
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                }
                //除去开头和重复的0
                if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText)) {
                    return "";
                }

                // When the field is exactly "0", only a dot may follow, which stops "05" and "00".
                if (ZERO.equals(destText) && !POINTER.equals(sourceText)) {
                    return "";
                }
            }
            //金额不能超过上限
            try {
                // The old text with the new text appended at its end is parsed: "9999999" plus "9"
                // gives 99999999, which is over the limit and refused; text that cannot be parsed
                // is refused as well.
                if(Double.parseDouble(destText + sourceText)>MAX_VALUE){
                    return dest.subSequence(dstart, dend);
                }
            } catch (NumberFormatException e) {
                return dest.subSequence(dstart, dend);
            }

            // Null accepts the source exactly as typed.
            return null;
        }
    }

}
