/*
 * Fetches the rebate application for the user id held by HtmlParamsUtil and shows the applicant
 * name, id card and time in three text views. getData builds a GET URL from HtmlConfig's client
 * API base and HtmlParamsUtil's account, password and user id. It passes that URL through
 * Utils.getSignedUrl and sends it with xUtils. Only a reply whose response field equals "success"
 * updates the views; any other reply leaves them as the layout set them, and a network failure
 * shows a toast.
 */
package com.syrerio.allowance;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class AllowanceResult extends Activity {
    private TextView allresult_name, allresult_idcard, allresult_time, allresult_back;
    private JSONObject mObject;
    private String name;
    private String idCard;
    private String effectdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_allowance_result);
        Utils.setStatusBar(this);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        // init must run first so the text view fields are assigned before any reply tries to set
        // their text.
        init();
        getData();
    }

    private void init() {
        allresult_back = (TextView) findViewById(R.id.allresult_back);
        allresult_name = (TextView) findViewById(R.id.allresult_name);
        allresult_time = (TextView) findViewById(R.id.allresult_time);
        allresult_idcard = (TextView) findViewById(R.id.allresult_idcard);
        allresult_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getData() {
        HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        String baseUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetRebateApplyInfo?Html_Acc=" + hpu.getHtml_Acc() +
                "&Html_Pass=" + hpu.getHtml_Pass() + "&user_id=" + hpu.getUserId();

        String url = Utils.getSignedUrl(baseUrl);
        HttpUtils mUtils = new HttpUtils();
        // A zero cache expiry keeps xUtils from answering this GET with an earlier cached reply,
        // so each opening of the screen sees fresh data.
        mUtils.configCurrentHttpCacheExpiry(0L);
        mUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(AllowanceResult.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resultInfo) {
                // The parsed object is stored in mObject, and the three strings go into the name,
                // idCard and effectdate fields, so they outlive the callback.
                mObject = JSON.parseObject(resultInfo.result);
                Log.d("123", "结果页面");
                if ("success".equals(mObject.getString("response"))) {
                    name = mObject.getString("name");
                    idCard = mObject.getString("idcard");
                    effectdate = mObject.getString("effectdate");
                    allresult_name.setText("申请人：" + name);
                    // Both null and the empty string fall to the else branch, which shows the
                    // label without a number; any other value is appended after the label.
                    if (!"".equals(idCard) && idCard != null) {
                        allresult_idcard.setText("身份证：" + idCard);
                    } else {
                        allresult_idcard.setText("身份证号：");
                    }
                    allresult_time.setText("申请时间：" + effectdate);
                }
            }
        });
    }
}
