/*
 * Shows the card form that follows sign-up. The account, password and user id arrive as intent
 * extras. The industry is picked in a separate activity whose result fills the industry label and
 * its id, and the finish button posts name, company, job and industry id as JSON to a signed save
 * endpoint. A successful server reply or the cancel button ends the activity with result code
 * 888555, and the back key is swallowed so one of those two paths must be taken. Image results are
 * also handled: a gallery or camera image is cropped, and a signed upload URL and a file map are
 * prepared in fields.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.PictureUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人名片 注册完成之后的第一眼界面
 */
public class CompletePersonCardActivity extends Activity implements View.OnClickListener {
    private EditText complete_person_card_name, complete_person_card_company, complete_person_card_job;
    private TextView backBtn;
    private TextView complete_person_card_industry;
    private TextView why_complete_personcard;
    /**
     * Account and plain password from the launching intent; the password is hashed twice with MD5
     * before it goes into any request URL built here.
     */
    private String acc;
    private String pass;
    private Button finishBtn;
    /**
     * Industry name last returned by the picker.
     */
    private String hangye;
    private String userId;
    private PhotozhuceDialog photodialog;
    /**
     * Signed logo upload URL, built in the PHOTO_CLIP branch and null until a crop result arrives.
     */
    private String urlimg;
    String result = null;
    private Map<String, String> mapxxx;
    /**
     * Maps the form field name userLogo to the saved cropped image file.
     */
    private HashMap<String, File> filemap;
    private MyThread m;
    private MyHandler myHandler;
    /**
     * Industry id from the picker result; it stays 0 until a result carrying industryId arrives
     * and is sent as industryId on save.
     */
    int id;

    /**
     * Request codes matched in onActivityResult; the industry picker uses the separate code 10110
     * instead.
     */
    public static final int PHOTO_REQUEST = 1;//相册
    public static final int CAMERA_REQUEST = 2;//拍照
    public static final int PHOTO_CLIP = 3;//返回头像
    public static final int PHOTO_NULL = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_person_card);
        Utils.setStatusBar(this);
        // Greater than JELLY_BEAN_MR2 means KitKat (API 19) or later; the custom title bar is
        // shown only there and hidden on older releases.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {//Build.VERSION_CODES.KITKAT
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        complete_person_card_name = ((EditText) findViewById(R.id.complete_person_card_name));
        complete_person_card_company = ((EditText) findViewById(R.id.complete_person_card_company));
        complete_person_card_job = ((EditText) findViewById(R.id.complete_person_card_job));
        backBtn = (TextView) findViewById(R.id.complete_person_card_cancel);
        complete_person_card_industry = ((TextView) findViewById(R.id.complete_person_card_industry));
        why_complete_personcard = ((TextView) findViewById(R.id.why_complete_personcard));
        finishBtn = ((Button) findViewById(R.id.why_complete_personcard_finish_personcard));
        finishBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        complete_person_card_industry.setOnClickListener(this);
        why_complete_personcard.setOnClickListener(this);
        // These three extras are reused in every request this screen builds, so the launching
        // activity must supply them.
        acc = getIntent().getStringExtra("account");
        pass = getIntent().getStringExtra("password");
        userId = getIntent().getStringExtra("userId");
        Toast.makeText(this, "注册成功,请完善个人信息", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new dialog on each tap of the why link; the custom layout replaces the window
     * content after show(), so the builder's default content is not used.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.item_complete_person_card_dialog_why_complete, null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(v);

        TextView tvContinue = (TextView) v.findViewById(R.id.complete_personcard_tv_continue_btn);
        TextView tvContent = (TextView) v.findViewById(R.id.complete_personcard_tv);
        tvContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (alertDialog.isShowing() && alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        // Rendered from HTML so the amount 20 shows in orange (#ff9900) between grey (#808080)
        // text.
        tvContent.setText(Html.fromHtml("<font color=#808080>完善个人名片不仅能让您出现在相邻页面中让更多的生意找上您,还能获得平台的</font><font color=#ff9900>20</font><font color=#808080>元等额现金券</font>"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's pair of codes (request 10110, result 20110) with data counts as an
        // industry choice; any other combination falls to the photo switch, keyed by request code
        // alone.
        if (requestCode == 10110 && resultCode == 20110 && data != null) {
            hangye = data.getStringExtra("value");
            id = data.getIntExtra("industryId", 0);
            complete_person_card_industry.setText(hangye);
        } else {
            switch (requestCode) {
                // 如果是直接从相册获取
                case PHOTO_REQUEST:
                    if (data != null){
                        // A gallery pick returns the image URI in data; a cancelled pick gives
                        // null data, so nothing is cropped.
                        PictureUtils.photoClip(data.getData(), this);
                    }

                    break;
                case CAMERA_REQUEST:
                    if (resultCode == RESULT_OK) {
                        // The camera writes to this fixed path; cropping starts only when the
                        // capture returned RESULT_OK and the file exists.
                        File file = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/userLogo.jpg");
                        if (file.exists()) {
                            PictureUtils.photoClip(Uri.fromFile(file), this);
                        }
                    }
                    break;
                case PHOTO_CLIP:
                    // The crop step leaves its output at syreRioUpLogo/tempimg.jpg; decodeFile
                    // returns null if that file is missing or unreadable, which skips the whole
                    // upload preparation.
                    Bitmap photo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/syreRioUpLogo/tempimg.jpg", null);
                    if (photo != null) {
                        try {
                            // The cropped bitmap is saved again as cachePicSyreRio/userLogo.jpg,
                            // and that file, not the temp one, goes into filemap.
                            PictureUtils.saveFile(photo,"cachePicSyreRio","userLogo.jpg");
                            File filetmp = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/", "userLogo.jpg");
                            filemap = new HashMap<String, File>();
                            filemap.put("userLogo", filetmp);
                            // The account appears twice (Html_Acc and linlinacc) next to the
                            // double-MD5 password; signing comes after the URL is complete, so it
                            // covers every query parameter.
                            urlimg = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiupdateUserFirstLogo?Html_Acc="
                                    + acc + "&Html_Pass=" + Md5Utils.MD5(Md5Utils.MD5(pass)) + "&userId=" + userId+"&linlinacc="+acc;
                            //安全性签名
                            urlimg = Utils.getSignedUrl(urlimg);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user here; leaving needs cancel or a successful save.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, "请完善个人名片或者跳过", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View arg0) {
        //防止快速重复点击
        if (ExecuteOne.isFastClick()){
            return;
        }
        switch (arg0.getId()) {
            case R.id.complete_person_card_cancel:
                // Skipping returns the same code, 888555, as a successful save.
                setResult(888555);
                finish();
                break;
            case R.id.complete_person_card_industry:
                Intent intent = new Intent(this, PersonHangyechooseActivity.class);
                intent.putExtra("account", acc);
                intent.putExtra("password", pass);
                // The picker answers with result 20110 and the extras value and industryId, which
                // are read in onActivityResult.
                startActivityForResult(intent, 10110);
                break;
            case R.id.why_complete_personcard:
                initDialog();
                break;
            case R.id.why_complete_personcard_finish_personcard:
                String name = complete_person_card_name.getText().toString();
                // Reads the industry label text, which onActivityResult sets from the picker, so a
                // picked industry counts as filled.
                String hangye = complete_person_card_industry.getText().toString();
                String danwei = complete_person_card_company.getText().toString();
                String job = complete_person_card_job.getText().toString();
                // All four must be non-empty; text made only of spaces passes, since
                // TextUtils.isEmpty tests only for null or zero length.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(hangye) && !TextUtils.isEmpty(danwei) && !TextUtils.isEmpty(job)) {
                    JSONObject json = new JSONObject();
                    json.put("enterpriseName", danwei);
                    json.put("job", job);
                    // description and industryTag are sent empty, so the industry is carried by
                    // industryId alone.
                    json.put("description", "");
                    json.put("nikeName", name);
                    json.put("industryTag", "");
                    json.put("industryId", id);//根据id找到行业
                    String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApisaveCard?userId=" + userId + "&Html_Acc=" + acc + "&Html_Pass=" + Md5Utils.MD5(Md5Utils.MD5(pass));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("jsonData", json.toString());
                    //安全性签名
                    url = Utils.getSignedUrl(url);
                    SendHttpUrl(url, map);
                } else {
                    Toast.makeText(this, "请完善个人信息", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the map as form fields through asyncConnectJson and handles the reply in a callback
     * set on the same HttpConnectUtil instance.
     */
    public void SendHttpUrl(String url, HashMap<String, String> map) {
        final HttpConnectUtil mHttpConnectUtil = new HttpConnectUtil();
        mHttpConnectUtil.asyncConnectJson(url, HttpConnectUtil.HttpMethod.POST, map);
        HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

            @Override
            public void execute(String result) {
                // A null or empty body is reported as a network error.
                if (TextUtils.isEmpty(result)) {
                    T.show(CompletePersonCardActivity.this, "网络异常", Toast.LENGTH_SHORT);
                } else {
                    JSONObject json = JSON.parseObject(result);
                    if (json != null){
                        // Only a response value of success closes the screen with 888555;
                        // otherwise the server's msg is shown and the form stays open for
                        // correction.
                        if (json.getString("response").equals("success")){
                            setResult(888555);
                            finish();
                        }else{
                            Toast.makeText(CompletePersonCardActivity.this,json.getString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        T.show(CompletePersonCardActivity.this, "网络异常", Toast.LENGTH_SHORT);
                    }
                }
            }
        };
        mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
    }

    /**
     * Applies the same success and failure handling as SendHttpUrl to an upload result delivered
     * as a Message, on the looper it is bound to.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result;
            result = msg.getData().getString("result");
            if (result == null) {
                Toast.makeText(CompletePersonCardActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject newjson = new JSONObject();
                newjson = JSON.parseObject(result);
                String response = newjson.getString("response");
                if ("success".equals(response)) {
                    setResult(888555);
                    finish();
                } else {
                    // 上传失败
                    Toast.makeText(CompletePersonCardActivity.this, newjson.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    ;

    /**
     * Sends urlimg with mapxxx and filemap through HttpFileandUrlMapUtil.post and hands the body
     * to myHandler under the key result; after an IOException the previous value of result is
     * sent.
     */
    class MyThread implements Runnable {
        @Override
        public void run() {
            try {
                result = HttpFileandUrlMapUtil.post(urlimg, mapxxx, filemap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            msg.setData(bundle);
            myHandler.sendMessage(msg);
        }
    };

}
