/*
 * Shows the user's personal real-name, professional-title and shop verification states, and routes
 * taps on each row to the matching follow-up screen. Each time the screen resumes, two signed GET
 * requests run side by side. One fills the personal row and records personStatus, phone, name, ID
 * card and the switch flag. The other fills the title and shop rows, keeps its parsed reply in
 * jsonObject and sets requestSuccess. onClick reads these fields, so what a tap does depends on
 * which replies have arrived, and a third request loads shop details on demand.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.syrerio.authentication.NewRealNameActivity;
import com.syrerio.authentication.RealNameFaileActivity;
import com.syrerio.authentication.RealnameOkActivity;
import com.syrerio.authentication.RealnameShangJiaOkActivity;
import com.syrerio.authentication.RealnameoneShangJiaActivity;
import com.syrerio.authentication.UnderReviewActivity;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.MyrenzhengDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.HtmlShopAddChoiceTypeActivity;

import java.util.ArrayList;

/**
 * Handles its own row taps and also owns the listener for the open-shop dialog.
 */
public class MySyreRioAuthentication extends Activity implements View.OnClickListener{

    /**
     * Phone number from the personal status reply, passed on as "phonenumber"; it is only
     * refreshed when nameAuthen is 0, 1 or 2.
     */
    private String phonename;
    /**
     * String form of the nameAuthen code. It stays "-1" until the first successful reply, and
     * onClick has no branch for "-1" or "4", so tapping the personal row then opens nothing.
     */
    private String personStatus = "-1";
    /**
     * Read from the reply's "count" field only when nameAuthen is 2.
     */
    private int count;
    private TextView my_syrerio_acthentication_shop_tv;
    private TextView my_syrerio_acthentication_person_tv;
    private TextView my_syrerio_acthentication_zhicheng_tv;
    /**
     * Supplies the user id, account, password and shop id embedded in every request URL; created
     * in onCreate so it exists before onResume sends requests.
     */
    private HtmlParamsUtil hpu;
    /**
     * Becomes true as soon as getdata's request returns, even if the reply reports an error. It
     * gates the title and shop rows, so taps on them before the first reply are ignored.
     */
    private boolean requestSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_syrerio_authentication);

        Utils.setStatusBar(this);
        // The title bar view is shown only on API levels above 18 and hidden otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

        my_syrerio_acthentication_shop_tv = (TextView) findViewById(R.id.my_syrerio_acthentication_shop_tv);
        my_syrerio_acthentication_person_tv = (TextView) findViewById(R.id.my_syrerio_acthentication_person_tv);
        my_syrerio_acthentication_zhicheng_tv = (TextView) findViewById(R.id.my_syrerio_acthentication_zhicheng_tv);
        hpu = new HtmlParamsUtil(this);
    }

    /**
     * Builds the personal status URL, signs it with Utils.getSignedUrl and sends a GET. On success
     * it maps nameAuthen to a label, colour and personStatus. For example, a reply with response
     * "success" and nameAuthen 1 sets personStatus to "1", shows a grey verified label and stores
     * name and idCard for RealnameOkActivity.
     */
    private void getUserStatus(){
        String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiGetUserAuthenStatus_new?user_id="+hpu.getUserId()+"&Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass();
        // The full query string is built before signing, and the signed URL is what gets sent.
        url = Utils.getSignedUrl(url);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(MySyreRioAuthentication.this, "网络异常",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                jsonObject1 = JSON.parseObject(responseInfo.result);
                if (jsonObject1 != null && jsonObject1.getString("response").equals("success")){
                    // fastjson's getIntValue yields 0 for a missing key, so a reply without
                    // nameAuthen is treated as not verified.
                    int retureStatus = jsonObject1.getIntValue("nameAuthen");
                    // The switch flag is only overwritten when present; otherwise the previous
                    // value, initially "-1", is kept.
                    if (jsonObject1.containsKey("switch"))
                        switchStatus = jsonObject1.getString("switch");
                    if (retureStatus == 0) {
                        personStatus = "0";
                        phonename = jsonObject1.getString("phonenum");
                        my_syrerio_acthentication_person_tv.setText("未认证");
                        my_syrerio_acthentication_person_tv.setTextColor(getResources().getColor(R.color.orange));
                    }
                    else if (retureStatus == 1) {
                        personStatus = "1";
                        my_syrerio_acthentication_person_tv.setText("已认证");
                        my_syrerio_acthentication_person_tv.setTextColor(getResources().getColor(R.color.darkgray));
                        phonename = jsonObject1.getString("phonenum");
                        name = jsonObject1.getString("name");
                        IDCard = jsonObject1.getString("idCard");
                    } else if (retureStatus == 2){
                        personStatus = "2";
                        count = jsonObject1.getIntValue("count");
                        phonename = jsonObject1.getString("phonenum");
                        my_syrerio_acthentication_person_tv.setText("认证未通过");
                        my_syrerio_acthentication_person_tv.setTextColor(getResources().getColor(R.color.orange));
                    } else if (retureStatus == 3){
                        personStatus = "3";
                        my_syrerio_acthentication_person_tv.setText("人工认证审核中");
                        my_syrerio_acthentication_person_tv.setTextColor(getResources().getColor(R.color.orange));
                    } else if (retureStatus == 4){
                        personStatus = "4";
                        // Status 4 shows a blank label and has no tap action.
                        my_syrerio_acthentication_person_tv.setText(" ");
                        my_syrerio_acthentication_person_tv.setTextColor(getResources().getColor(R.color.orange));
                    }
                } else {
                    Toast.makeText(MySyreRioAuthentication.this,"error" ,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Queries the older endpoint without the "_new" suffix and fills the title and shop rows.
     * shopAuthen 0 gives the not-verified label. shopAuthen 2 checks authen_status: 0 gives the
     * no-shop label, 1 the frozen label, and other values leave the label unchanged. Any other
     * shopAuthen shows verified. For example, shopAuthen 2 with authen_status 1 shows the frozen
     * label, and a tap then only shows a toast.
     */
    private void getdata() {

        String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetUserAuthenStatus?user_id=" + hpu.getUserId() + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();

        url = Utils.getSignedUrl(url);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(MySyreRioAuthentication.this, "网络异常", Toast.LENGTH_SHORT).show();
                requestSuccess = false;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Set before parsing, so the title and shop rows respond even when the reply is
                // not "success".
                requestSuccess = true;
                jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject != null && jsonObject.getString("response").equals("success")) {

                    // A missing jobAuthen reads as 0 and shows not verified; every nonzero value
                    // shows verified.
                    if (jsonObject.getIntValue("jobAuthen") == 0) {
                        my_syrerio_acthentication_zhicheng_tv.setText("未认证");
                        my_syrerio_acthentication_zhicheng_tv.setTextColor(getResources().getColor(R.color.orange));
                    } else {
                        my_syrerio_acthentication_zhicheng_tv.setText("已认证");
                        my_syrerio_acthentication_zhicheng_tv.setTextColor(getResources().getColor(R.color.darkgray));
                    }
                    if (jsonObject.getIntValue("shopAuthen") == 0) {
                        my_syrerio_acthentication_shop_tv.setText("未认证");
                        my_syrerio_acthentication_shop_tv.setTextColor(getResources().getColor(R.color.orange));
                    } else if (jsonObject.getIntValue("shopAuthen") == 2) {
                        int authenStatus = jsonObject.getIntValue("authen_status");
                        if (authenStatus == 0){
                            my_syrerio_acthentication_shop_tv.setText("未开店");
                            my_syrerio_acthentication_shop_tv.setTextColor(getResources().getColor(R.color.orange));
                        } else if (authenStatus == 1){
                            my_syrerio_acthentication_shop_tv.setText("已冻结");
                            my_syrerio_acthentication_shop_tv.setTextColor(getResources().getColor(R.color.orange));
                        }
                    } else {
                        my_syrerio_acthentication_shop_tv.setText("已认证");
                        my_syrerio_acthentication_shop_tv.setTextColor(getResources().getColor(R.color.darkgray));
                    }
                } else {
                    Toast.makeText(MySyreRioAuthentication.this, "error",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String name;
    private String IDCard;
    /**
     * Last parsed personal status reply.
     */
    private JSONObject jsonObject1;
    /**
     * Last parsed reply of getdata; onClick and getNewAuthenInfo read isEmployee and authen_status
     * from it.
     */
    private JSONObject jsonObject;
    /**
     * Forwarded as "switchstatus" to the new-verification and failed-verification screens.
     */
    private String switchStatus = "-1";
    /**
     * Both requests rerun on every return to the foreground, so states changed on follow-up
     * screens show up when the user comes back. Their replies may arrive in either order because
     * they write separate fields.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserStatus();

        getdata();
    }

    /**
     * The back and personal rows are handled without checking requestSuccess. The title and shop
     * rows are only handled once getdata has returned. The first two branches still reach the
     * requestSuccess switch but match none of its cases.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_syrerio_acthentication_title_back) {
            finish();
        } else if (v.getId() == R.id.my_syrerio_acthentication_gerenshiming_rl) {
            // Verified users see their stored name and ID card; status 0 opens a new verification
            // and status 3 the review screen.
            if (personStatus.equals("1")){
                Intent intent = new Intent(this, RealnameOkActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("idcard", IDCard);
                startActivity(intent);
            } else if (personStatus.equals("0")){
                Intent intent = new Intent(this, NewRealNameActivity.class);
                intent.putExtra("switchstatus", switchStatus);
                intent.putExtra("phonenumber", phonename);
                intent.putExtra("from", "authentication");
                intent.putExtra("status", personStatus);
                startActivity(intent);
            }else if (personStatus.equals("3")){
                Intent intent = new Intent(this, UnderReviewActivity.class);
                intent.putExtra("phonenumber", phonename);
                intent.putExtra("from", "authentication");

                intent.putExtra("status", personStatus);
                startActivity(intent);
            } else if (personStatus.equals("2")){
                //需要重新认证页
                Intent intent = new Intent(this, RealNameFaileActivity.class);
                intent.putExtra("switchstatus", switchStatus);
                intent.putExtra("phonenumber", phonename);
                intent.putExtra("from", "authentication");
                intent.putExtra("status", personStatus);
                startActivity(intent);
            }

        }
        if (requestSuccess) {

            switch (v.getId()) {
                case R.id.my_syrerio_acthentication_zhichengrenzheng_rl:

                    startActivity(new Intent(this, TitleCertificateInfoActivity.class));
                    break;
                case R.id.my_syrerio_acthentication_dianpushiming_rl:
                    Log.e("商家是否实名认证222", "商家是否实名认证222");
                    // These branches compare the label text, so the strings here must match those
                    // written in getdata.
                    if (my_syrerio_acthentication_shop_tv.getText().toString().equals("未开店")) {
                        // isEmployee 1 blocks opening a personal shop and ends the tap with a
                        // toast.
                        int isEmployee = jsonObject.getIntValue("isEmployee");
                        if (isEmployee == 1){
                            Toast.makeText(this, "您当前与其它商铺关联，在取消关联前暂不能开启个人店铺", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The dialog keeps its listener in itemsOnClick and is stored in a field
                        // so that listener can dismiss it; outside taps do not close it.
                        renzhengdialog = new MyrenzhengDialog(this,itemsOnClick);
                        renzhengdialog.show();
                        renzhengdialog.setCanceledOnTouchOutside(false);
                        TextView mysendmsgtophone = (TextView) renzhengdialog.findViewById(R.id.mysendmsgtophone);
                        Button myconfirm = (Button) renzhengdialog.findViewById(R.id.myconfirmBtnlj);

                        mysendmsgtophone.setText("你还没有在邻邻开设店铺哦！立即开通邻圈店铺让附近的人更容易找到你吧！");
                        myconfirm.setText("开店");
                    } else if (my_syrerio_acthentication_shop_tv.getText().toString().equals("未认证")) {
                         // authen_status -1 starts the merchant verification flow; any other value
                         // loads the existing verification details.
                         int authenStatus = jsonObject.getIntValue("authen_status");
                        if (authenStatus == -1) {
                            Log.e("商家是否实名认证222", jsonObject.getIntValue("authen_status")+"vcfsdfgsgs");
                            Intent intentsm = new Intent(MySyreRioAuthentication.this, RealnameoneShangJiaActivity.class);
                            startActivity(intentsm);
                        } else {
                            Log.e("商家是否实名认证222", jsonObject.getIntValue("authen_status")+"");
                            getNewAuthenInfo();
                        }
                    } else if ("已冻结".equals(my_syrerio_acthentication_shop_tv.getText().toString())){
                        T.show(this, "店铺已经冻结", Toast.LENGTH_SHORT);
                    } else {
                        // Reached for the verified label, and for a label that has not been set by
                        // getdata.
                        getNewAuthenInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    }



    private MyrenzhengDialog renzhengdialog;

    /**
     * Shows a progress dialog, signs the details URL including the shop id and starts an async GET
     * through HttpConnectUtil. The result arrives through the interface registered afterwards. On
     * "success" it copies enterprise name, license, legal person, city, image descriptions, authen
     * id and open flag into an intent for RealnameShangJiaOkActivity. Otherwise it toasts the
     * server's msg.
     */
    private void getNewAuthenInfo(){
        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        progressDialog.show();
        String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetNewAuthenInfo?userId=" + hpu.getUserId() + "&Html_Acc=" + hpu.getHtml_Acc() +
                "&Html_Pass=" + hpu.getHtml_Pass()+"&shop_id="+hpu.getShopId();
        HttpConnectUtil mHttpConnectUtil = new HttpConnectUtil();
        url = Utils.getSignedUrl(url);
        mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
        HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
            @Override
            public void execute(String result) {
                // The progress dialog is dismissed before any branch, so it closes on every
                // result.
                progressDialog.dismiss();
                // A null or empty result is reported as a network error.
                if (result != null && !"".equals(result)) {
                    JSONObject json = JSON.parseObject(result);
                    String response = json.getString("response");
                    if ("success".equals(response)) {
                        Intent intentsm = new Intent(MySyreRioAuthentication.this, RealnameShangJiaOkActivity.class);
                        intentsm.putExtra("enterprise_name", json.getString("enterprise_name"));
                        intentsm.putExtra("license", json.getString("license"));
                        intentsm.putExtra("legal", json.getString("legal_person"));
                        intentsm.putExtra("city", json.getString("city"));
                        ArrayList<String> imgDescList = new ArrayList<String>();
                        // Each array element is converted with toString and then passed as a
                        // string list extra.
                        Object[] s = json.getJSONArray("imgDescList").toArray();
                        for (int i = 0; i < s.length; i++) {
                            imgDescList.add(s[i].toString());
                        }
                        intentsm.putStringArrayListExtra("imgDescList", imgDescList);
                        String authen_id = json.getString("authen_id");
                        intentsm.putExtra("authen_id", authen_id);
                        int openStatus = json.getInteger("is_open");
                        intentsm.putExtra("is_open", openStatus);
                        // authen_status comes from getdata's reply, not from this one.
                        intentsm.putExtra("authen_status", jsonObject.getIntValue("authen_status"));
                        startActivity(intentsm);
                    }else {
                        Toast.makeText(MySyreRioAuthentication.this,json.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(MySyreRioAuthentication.this,"网络异常",Toast.LENGTH_SHORT).show();
                }
            }
        };
        mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);

    }

    /**
     * The exit button only dismisses the dialog. The confirm button opens the shop type selection
     * screen, then dismisses.
     */
    private MyrenzhengDialog.MyrenzhengDialogListener itemsOnClick = new MyrenzhengDialog.MyrenzhengDialogListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.myexitBtnlj:
                    renzhengdialog.dismiss();
                    break;
                case R.id.myconfirmBtnlj:
                    Intent intent = new Intent(MySyreRioAuthentication.this, HtmlShopAddChoiceTypeActivity.class);
                    startActivity(intent);
                    renzhengdialog.dismiss();
                    break;
                default:
                    break;
            }

        }
    };

}
