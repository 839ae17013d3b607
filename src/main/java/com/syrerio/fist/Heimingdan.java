/*
 * Shows the user's blacklist. The list is fetched from the client API and shown in a ListView
 * through HeiMingDanAdapter. The blocked accounts are also cached in preferences under
 * "blacklistlinlinacc" as a string with a comma after each account. Tapping an entry, unless
 * ExecuteOne.isFastClick reports a tap too soon after the last, opens a confirmation dialog.
 * Confirming sends the delete request; on success the account is removed from the cached string
 * and getHttpUrl fetches the list again. Each request makes a new HttpConnectUtil, stores it in
 * mHttpConnectUtil, and attaches its result callback right after starting the request.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.adapter.HeiMingDanAdapter;
import com.syrerio.customcontrol.MyrenzhengDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.HeiMingDanListJson;
import com.syrerio.jsonmessge.HeiMingDanListMsg;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * 类名称：黑名单
 */
public class Heimingdan extends Activity implements AdapterView.OnItemClickListener {
    private ImageView mHeimd_iv;
    private ListView Hmd_lv;
    private HeiMingDanAdapter adapter;
    private MyrenzhengDialog laheiqueding;
    private HtmlParamsUtil htmlutil;
    /**
     * Replaced on every request, so it refers only to the most recent connection.
     */
    private HttpConnectUtil mHttpConnectUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heimingdan_layout);
        Utils.setStatusBar(Heimingdan.this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) { //android 4.4以上
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

        mHeimd_iv = (ImageView) findViewById(R.id.Heimd_iv);
        Hmd_lv = (ListView) findViewById(R.id.Hmd_lv);
        Hmd_lv.setOnItemClickListener(this);
        // Provides the account, password and user id used in both request URLs; it must exist
        // before getHttpUrl runs.
        htmlutil = new HtmlParamsUtil(this);
        adapter = new HeiMingDanAdapter(this);
        Hmd_lv.setAdapter(adapter);

        //返回键
        mHeimd_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The list stays empty until the callback passes data to the adapter.
        getHttpUrl();
    }

    //网络默认
    public void getHttpUrl() {
        mHttpConnectUtil = new HttpConnectUtil();
        String tailUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetBlackList?Html_Acc=" + htmlutil.getHtml_Acc() + "&Html_Pass=" + htmlutil.getHtml_Pass() + "&userId=" + htmlutil.getUserId();
        final String urldelete = Utils.getSignedUrl(tailUrl);
        // The request is started before its callback is attached below, so the result reaches the
        // callback only if HttpConnectUtil delivers it after setmHttpConnectInterface has run.
        mHttpConnectUtil.asyncConnect(urldelete, HttpConnectUtil.HttpMethod.GET);

        //异步处理回调
        HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
            @Override
            public void execute(String result) {
                // A null or empty result is dropped with no message; only a parsed response other
                // than "success" shows 加载失败.
                if (result != null && !"".equals(result)) {
                    HeiMingDanListJson json = JSON.parseObject(result, HeiMingDanListJson.class);
                    String response = json.getResponse();
                    if ("success".equals(response)) {
                        // The adapter gets the list even when it is null; the cached string is
                        // rewritten only for a non-null list, so a null list leaves the old cache
                        // in place.
                        adapter.setData(json.getBlackList());
                        if (json.getBlackList() != null) {
                            String blacklinlin = "";
                            // Every account is followed by a comma, e.g. accounts A and B give
                            // "A,B,". The trailing comma lets the removal in getHttpUrlquxiao
                            // match the last entry.
                            for (int i = 0; i < json.getBlackList().size(); i++) {
                                HeiMingDanListMsg hmdl = json.getBlackList().get(i);
                                blacklinlin += hmdl.getLinlinacc() + ",";
                            }
                            PreferenceUtils.setPrefString(Heimingdan.this, "blacklistlinlinacc", blacklinlin);
                        }
                    } else {
                        Toast.makeText(Heimingdan.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        };
        mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A true result means the tap came too soon after the last one, and the tap is ignored.
        if (!ExecuteOne.isFastClick()) {//防止重复按钮
            // Captured as final, so the dialog acts on the entry that was tapped even if the
            // adapter is reloaded before confirmation.
            final HeiMingDanListMsg msg = (HeiMingDanListMsg) adapter.getItem(position);
            laheiqueding = new MyrenzhengDialog(Heimingdan.this, new MyrenzhengDialog.MyrenzhengDialogListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.myexitBtnlj:
                            laheiqueding.dismiss();
                            break;
                        case R.id.myconfirmBtnlj:
                            laheiqueding.dismiss();
                            // The server delete uses the blackId, while the local cache is keyed
                            // by the account, so the two values are read separately.
                            String blackId = msg.getBlackId();
                            final String blacklinlin = msg.getLinlinacc();
                            getHttpUrlquxiao(blackId, blacklinlin);
                            break;
                        default:
                            break;
                    }
                }
            });
            laheiqueding.show();
            // The message and button texts are set after show(), overwriting the dialog's
            // defaults.
            TextView mysendmsgtophone = (TextView) laheiqueding.findViewById(R.id.mysendmsgtophone);
            Button myconfirmBtnlj = (Button) laheiqueding.findViewById(R.id.myconfirmBtnlj);
            Button myexitBtnlj = (Button) laheiqueding.findViewById(R.id.myexitBtnlj);
            mysendmsgtophone.setText("您要取消拉黑此人吗？");
            myconfirmBtnlj.setText("确认");
            myexitBtnlj.setText("取消");
        }
    }


    //取消拉黑网络对接
    public void getHttpUrlquxiao(String blackId, final String blacklinlin) {
        mHttpConnectUtil = new HttpConnectUtil();
        // Same credentials as the list request, plus the blackId of the entry to remove.
        String tailUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApideleteBlackList?Html_Acc=" + htmlutil.getHtml_Acc() + "&Html_Pass=" + htmlutil.getHtml_Pass() + "&userId=" + htmlutil.getUserId() + "&blackId=" + blackId;
        final String urldelete = Utils.getSignedUrl(tailUrl);
        mHttpConnectUtil.asyncConnect(urldelete, HttpConnectUtil.HttpMethod.GET);
        //异步处理回调
        HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
            @Override
            public void execute(String result) {
                if (result != null && !"".equals(result)) {
                    JSONObject json = JSON.parseObject(result);
                    String response = json.getString("response");
                    if ("success".equals(response)) {
                        Toast.makeText(Heimingdan.this, "取消拉黑成功", Toast.LENGTH_SHORT).show();
                        htmlutil = new HtmlParamsUtil(Heimingdan.this);
                        String black = htmlutil.getBlacklistlinlinacc();
                        // Example: the cache "A,B,C," with B removed becomes ",A,B,C,", replacing
                        // ",B," with "," gives ",A,C,", and substring(1) gives "A,C,". The added
                        // leading comma lets the first entry match too; an empty cache gives ","
                        // and then "".
                        String blacks = ("," + black).replace("," + blacklinlin + ",", ",").substring(1);
                        PreferenceUtils.setPrefString(Heimingdan.this, "blacklistlinlinacc", blacks);

                        // Fetching again refreshes the list and rewrites the cache from the
                        // server's data.
                        getHttpUrl(); //重新
                    } else {
                        Toast.makeText(Heimingdan.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
    }
}
