/*
 * First step of rebinding a phone number: the user types a new number, which must be non-empty and
 * all digits, and it is sent in a signed GET to the phone-check API. On a 'success' reply the
 * activity opens PhoneYanzhen with the returned sessionid and the number, then closes itself;
 * otherwise it shows a message. The next button is disabled while a check runs and re-enabled on
 * every rejection or failed reply.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpConnectUtil.HttpConnectInterface;
import com.syrerio.erweima.HttpConnectUtil.HttpMethod;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号修改绑定
 */
public class PhoneBdXiugai extends Activity {
    private ImageView mPhonexgBdfanhuiIV;
    private Button mXgBdNextBtn;
    private EditText xiugaibangding_et;

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bdxiugai_layout);
        Utils.setStatusBar(this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        mPhonexgBdfanhuiIV = (ImageView) findViewById(R.id.PhonexgBdfanhuiIV);
        mXgBdNextBtn = (Button) findViewById(R.id.XgBdNextBtn);
        xiugaibangding_et = (EditText) findViewById(R.id.xiugaibangding_et);
        mPhonexgBdfanhuiIV.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finish();

            }
        });
        mXgBdNextBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The click goes ahead only when ExecuteOne.isFastClick2() returns false;
                // otherwise it is ignored and the button is left as it was.
                if (!ExecuteOne.isFastClick2()) {

                // Disabled before validation; each early exit below turns it back on.
                mXgBdNextBtn.setEnabled(false);
                if (xiugaibangding_et.getText() == null
                        || "".equals(xiugaibangding_et.getText().toString())) {
                    Toast.makeText(PhoneBdXiugai.this, "请输入手机号",
                            Toast.LENGTH_SHORT).show();
                    mXgBdNextBtn.setEnabled(true);
                    return;
                }

                // Digits only, any length: '13812345678' and '123' both pass, while '138-1234'
                // fails. The empty case was already stopped above.
                Pattern pa = Pattern.compile("^[0-9]*$");
                Matcher ma = pa.matcher(xiugaibangding_et.getText().toString());
                if (ma.matches()) {
                    // The number is appended as typed; the digit check above limits it to
                    // characters that need no URL encoding.
                    String baseUrl = HtmlConfig.LOCALHOST_CLIENT_API
                            + "/clientApicheckPhone?phoneNum="
                            + xiugaibangding_et.getText().toString();
                    String url = Utils.getSignedUrl(baseUrl);

                    // The same text is passed on, so the next screen receives the number that was
                    // checked.
                    getHttpUrl(url, xiugaibangding_et.getText().toString());

                } else {
                    Toast.makeText(PhoneBdXiugai.this, "请输入正确的手机号",
                            Toast.LENGTH_SHORT).show();
                    mXgBdNextBtn.setEnabled(true);
                }
            }}
        });

    }

    /**
     * Starts the request and then attaches the callback; phone is final so the callback can put it
     * into the intent.
     */
    public void getHttpUrl(String url, final String phone) {
        HttpConnectUtil mHttpConnectUtil = new HttpConnectUtil();
        mHttpConnectUtil.asyncConnect(url, HttpMethod.GET);
        HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {

            public void execute(String result) {
                JSONObject json;
                try {
                    json = JSON.parseObject(result);
                } catch (RuntimeException e) {
                    json = null;
                }
                // Null, empty or non-JSON replies count as network errors and re-enable the
                // button.
                if (result == null || "".equals(result) || json == null) {
                    T.showLong(PhoneBdXiugai.this, "网络异常");
                    mXgBdNextBtn.setEnabled(true);
                } else {
                    String response = json.getString("response");
                    // sessionid is read before the response is checked, but it is used only on
                    // success, where it is passed to the verification screen.
                    String sessionid = json.getString("sessionid");

                    if ("success".equals(response)) {
                        Intent intent = new Intent(PhoneBdXiugai.this,
                                PhoneYanzhen.class);
                        intent.putExtra("sessionid", sessionid);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        // Finished after PhoneYanzhen is started, so going back from there skips
                        // this screen.
                        finish();
                    } else {
                        // On failure the server's msg is shown and the button becomes usable
                        // again.
                        T.showLong(PhoneBdXiugai.this,
                                json.getString("msg"));
                        mXgBdNextBtn.setEnabled(true);
                    }

                }

            }
        };
        mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
    }
}
