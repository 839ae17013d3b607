/*
 * Changes the signed-in user's password from a form holding the old password, the new password and
 * its repeat. A submit click runs local checks in a fixed order (no empty field, old password
 * matches the stored hash, the two new entries agree, new differs from old, new fits the pattern)
 * and only then calls getResetPassword, which sends a signed GET carrying both double-MD5 hashes.
 * The submit button is disabled at the start of each click and re-enabled on every rejection or
 * failed reply. On a server success it clears the saved password, opens the login screen and
 * closes this and other screens.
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrerio.R;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.LoginActivity;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码修改
 */
public class MiMaXiuGai extends Activity {
    private ImageView mMima_xiugaifanhuiIV;
    private EditText oldpass;
    private String oldpass2;
    String shurumima;
    private EditText shurumima_et;
    private EditText zaicishuru_et;
    private String zaicishuru;
    private Button mTijiao;
    private MyProgressDialog myprogress;
    /**
     * Double MD5 of the typed old password; it is compared with Html_Pass and sent as oldPass.
     */
    private String old;
    /**
     * Double MD5 of the repeated new password, sent as newPass.
     */
    private String md5;
    private HtmlParamsUtil hpu;
    private String Html_Acc;
    private String Html_Pass;
    private String userId;

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mima_xiugai);
        Utils.setStatusBar(this);
        // The title bar view is shown only above API 18 (JELLY_BEAN_MR2), that is from API 19 on;
        // on older releases it is hidden.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        // Account values are read once here, so a change made elsewhere while this screen is open
        // is not seen by the check or the request.
        hpu = new HtmlParamsUtil(this);
        Html_Acc = hpu.getHtml_Acc();
        Html_Pass = hpu.getHtml_Pass();
        userId = hpu.getUserId();
        oldpass = (EditText) findViewById(R.id.oldpass);
        shurumima_et = (EditText) findViewById(R.id.newpass1);
        zaicishuru_et = (EditText) findViewById(R.id.newpass2);
        mMima_xiugaifanhuiIV = (ImageView) findViewById(R.id.Mima_xiugaifanhuiIV);
        mTijiao = (Button) findViewById(R.id.tijiao);
        mMima_xiugaifanhuiIV.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finish();

            }
        });
        mTijiao.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Disabled first so repeated taps cannot start a second check or request; each
                // branch that stops without sending turns it back on.
                mTijiao.setEnabled(false);
                if (oldpass.getText() == null || "".equals(oldpass.getText().toString())
                        || "".equals(String.valueOf(zaicishuru_et.getText()))
                        || zaicishuru_et.getText() == null
                        || "".equals(String.valueOf(shurumima_et.getText()))
                        || shurumima_et.getText() == null) {
                    Toast.makeText(MiMaXiuGai.this, "提交内容不能有空", Toast.LENGTH_SHORT)
                            .show();
                    mTijiao.setEnabled(true);
                    return;
                }
                shurumima = shurumima_et.getText().toString();
                zaicishuru = zaicishuru_et.getText().toString();
                oldpass2 = oldpass.getText().toString();
                // Both passwords are hashed as MD5 of MD5. The new hash is taken from the repeated
                // field, which is equivalent only because the two entries must be equal further
                // down.
                old = Md5Utils.MD5(Md5Utils.MD5(oldpass2));
                md5 = Md5Utils.MD5(Md5Utils.MD5(zaicishuru));
                // With matches() the whole string must be six or more ASCII letters or digits:
                // 'abc123' passes, while 'abc12' (five characters) and 'abc12!' fail.
                Pattern pa = Pattern.compile("^[0-9a-zA-Z]{6,}");
                Matcher ma = pa.matcher(zaicishuru);
                // The old password is checked locally against the stored hash, so a wrong one is
                // rejected without contacting the server.
                if (!old.equals(Html_Pass)) {
                    Toast.makeText(MiMaXiuGai.this, "旧密码错误", Toast.LENGTH_SHORT)
                            .show();
                    mTijiao.setEnabled(true);
                } else {
                    if (!shurumima.equals(zaicishuru)) {
                        Toast.makeText(MiMaXiuGai.this, "新密码两次输入不一致",
                                Toast.LENGTH_SHORT).show();
                        mTijiao.setEnabled(true);
                    } else {
                        // Compares the plain texts, so a new password identical to the old one is
                        // refused even though it would pass the pattern.
                        if (oldpass2.equals(shurumima)) {
                            Toast.makeText(MiMaXiuGai.this, "新旧密码输入一致", Toast.LENGTH_SHORT)
                                    .show();
                            mTijiao.setEnabled(true);
                        } else {
                            if (ma.matches()) {
                                // Reached only after every check passes; the button stays disabled
                                // until the request's callback runs.
                                getResetPassword();
                            } else {
                                Toast.makeText(MiMaXiuGai.this, "密码不符合规范",
                                        Toast.LENGTH_SHORT).show();
                                mTijiao.setEnabled(true);
                            }

                        }
                    }
                }
            }
        });
    }

    // 向服务器提交修改密码
    private void getResetPassword() {
        // The progress dialog is dismissed on every callback path.
        myprogress = new MyProgressDialog(MiMaXiuGai.this);
        myprogress.show();
        HttpUtils http = new HttpUtils();
        // Both cache expiries are set to zero so this GET is not answered from the HttpUtils
        // response cache.
        http.configCurrentHttpCacheExpiry(0);
        http.configDefaultHttpCacheExpiry(0);
        // The query carries the stored account and hash, the new hash, the user id and the old
        // hash; Utils.getSignedUrl then produces the URL actually sent.
        String baseUrl = HtmlConfig.LOCALHOST_CLIENT_API
                + "/clientApiUpdatePassword?Html_Acc=" + Html_Acc
                + "&Html_Pass=" + Html_Pass + "&newPass=" + md5 + "&user_id="
                + userId + "&oldPass=" + old;
        String url = Utils.getSignedUrl(baseUrl);

        http.send(HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure only restores the button and removes the dialog; the user
                // sees no message.
                mTijiao.setEnabled(true);
                myprogress.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    JSONObject mJson = JSON.parseObject(result.result);
                    String re = mJson.getString("response");
                    // Only a 'response' value of exactly 'success' counts; anything else shows the
                    // server's 'msg' text.
                    if ("success".equals(re)) {
                        mTijiao.setEnabled(false);
                        myprogress.dismiss();
                        // Clears the saved 'password' preference and stores the new plain password
                        // under 'password2'.
                        PreferenceUtils.setPrefString(MiMaXiuGai.this,
                                "password", null);
                        PreferenceUtils.setPrefString(MiMaXiuGai.this,
                                "password2", zaicishuru);
                        // The login screen is started before this activity finishes and before the
                        // static onfinish hooks run on the other screens.
                        Intent intent = new Intent(MiMaXiuGai.this,
                                LoginActivity.class);
                        startActivity(intent);

                        T.showLong(MiMaXiuGai.this, "密码修改成功,请重新登录");
                        MiMaXiuGai.this.finish();
                        ZhangHuAnQuan.onfinish();
                        XiTongSheZhi.onfinish();
                        BottomMainActivity.onfinish("con");
                    } else {
                        mTijiao.setEnabled(true);
                        myprogress.dismiss();
                        String msg = mJson.getString("msg");
                        Toast.makeText(MiMaXiuGai.this, msg, Toast.LENGTH_SHORT)
                                .show();

                    }
                } catch (Exception e) {
                    // A body that cannot be read as a JSON object ends here and is handled like a
                    // failure, without a message.
                    mTijiao.setEnabled(true);
                    myprogress.dismiss();
                }

            }

        });

    }

}
