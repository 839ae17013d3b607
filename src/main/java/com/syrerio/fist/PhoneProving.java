/*
 * Confirms that the user still controls the current phone number before it is changed. The number
 * arrives in the PhoneNum extra and is shown on screen. Tapping the get-code text starts a
 * 60-second resend countdown and posts the number to the send-check-code endpoint. Tapping next
 * posts the number, user id and typed code to the verify endpoint. The countdown shares
 * countDownSecond and handler with the send callback, which stops the countdown and restores the
 * label if the request fails. When the verify reply is a success, the screen opens ProvingNewPhone
 * and finishes itself.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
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
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * 验证修改的用户手机
 *
 */
public class PhoneProving extends Activity implements View.OnClickListener{
    private ImageView proving_back;
    private TextView proving_phonenum;
    private TextView proving_getcode;
    private EditText proving_code;
    private Button  proving_next;
    private String  oldNum;
    private HtmlParamsUtil hpu;
    private String code;
    /**
     * Seconds left before a new code can be requested; it is reset to 60 when the countdown
     * reaches zero or when the send request fails.
     */
    private int countDownSecond=60;
    /**
     * Created by countdown() and also used by the send failure callback and onDestroy, so it stays
     * null until the first code request.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_proving);
        Utils.setStatusBar(this);
        // The app title bar is shown only on API levels above JELLY_BEAN_MR2, and hidden
        // otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        if(handler!=null){
            // Drops the pending countdown tick so the runnable does not update the label after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void init() {
        oldNum= getIntent().getStringExtra("PhoneNum");
        hpu=new HtmlParamsUtil(PhoneProving.this);
        proving_phonenum= (TextView) findViewById(R.id.proving_phonenum);
        proving_getcode= (TextView) findViewById(R.id.proving_getcode);
        proving_code= (EditText) findViewById(R.id.proving_code);
        proving_next= (Button) findViewById(R.id.proving_next);
        proving_back= (ImageView) findViewById(R.id.proving_back);
        // Moves the initial focus onto the back icon rather than onto the code field.
        proving_back.setFocusable(true);
        proving_back.setFocusableInTouchMode(true);
        proving_back.requestFocus();
        proving_phonenum.setText(oldNum);
        proving_back.setOnClickListener(this);
        proving_getcode.setOnClickListener(this);
        proving_next.setOnClickListener(this);
    }
    /**
     * Runs one tick per second on the handler's thread. Each tick disables the label and shows the
     * current value before decrementing it, so a fresh run shows 60, 59 … 1. The following tick
     * re-enables the label and sets the count back to 60. Each call creates a new Handler.
     */
    private void countdown() {
        handler=new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(countDownSecond==0){
                    proving_getcode.setClickable(true);
                    proving_getcode.setText("获取验证码");
                    countDownSecond=60;
                }else{
                    proving_getcode.setClickable(false);
                    // Post-decrement means the label shows the value before it drops: it shows 60,
                    // then countDownSecond becomes 59.
                    proving_getcode.setText("获取验证码("+countDownSecond--+")");
                    handler.postDelayed(this,1000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick1 reports as too quick are ignored entirely.
        if (!ExecuteOne.isFastClick1()) {
            switch (v.getId()){
                case R.id.proving_back:
                    this.finish();
                    break;
                case R.id.proving_getcode:
                    // The countdown starts before the request is sent; getCheckCode's failure
                    // callback undoes it if the request fails.
                    countdown();
                    String baseUrl=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiSendCheckCode?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass();
                    RequestParams params=new RequestParams();
                    params.addBodyParameter("phoneNum",oldNum );
                    String url= Utils.getSignedUrl(baseUrl);
                    getCheckCode(url,params);
                    break;
                case R.id.proving_next:
                    // Appending an empty string turns the Editable into a String before trimming,
                    // so input made only of spaces counts as empty and shows the prompt toast.
                    code=(proving_code.getText()+"").trim();
                    if(!"".equals(code)){
                        String baseUrl2=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiVerifyOldPhoneNumCode?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass();
                        RequestParams params2=new RequestParams();
                        params2.addBodyParameter("phoneNum",oldNum);
                        params2.addBodyParameter("user_id",hpu.getUserId());
                        params2.addBodyParameter("msgCode",code);
                        String url_next= Utils.getSignedUrl(baseUrl2);
                        checkCode(url_next,params2);
                    }else{
                        Toast.makeText(PhoneProving.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    }
    /**
     * Posts the verification request. A "success" value in the response field moves on to
     * ProvingNewPhone and closes this screen; any other reply shows the server's msg text.
     */
    private void checkCode(String url_next, RequestParams params2) {
        HttpUtils utils=new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST,url_next,params2,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject=JSONObject.parseObject(responseInfo.result);
                if("success".equals(jsonObject.getString("response"))){
                    startActivity(new Intent(PhoneProving.this,ProvingNewPhone.class));
                    PhoneProving.this.finish();
                }else{
                    Toast.makeText(PhoneProving.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(PhoneProving.this,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Only a non-success reply is shown to the user, as its msg text; a success leaves the
     * countdown running untouched.
     */
    private void getCheckCode(String url, RequestParams params) {
        HttpUtils utils=new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST,url,params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject=JSONObject.parseObject(responseInfo.result);
                if(!"success".equals(jsonObject.getString("response"))){
                    Toast.makeText(PhoneProving.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Cancels the pending tick and restores the label at once, so the user can retry
                // without waiting out the remaining seconds.
                handler.removeCallbacksAndMessages(null);
                countDownSecond=60;
                proving_getcode.setClickable(true);
                proving_getcode.setText("获取验证码");
                Toast.makeText(PhoneProving.this,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }


}
