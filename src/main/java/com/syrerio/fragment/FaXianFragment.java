/*
 * Builds the discover home screen: a cached view with five DotTagView tiles whose clicks all go to
 * onClick, which switches on the clicked view's id. Three tiles open an activity directly. The
 * promotion tile first sends a signed GET auto-login request built from HtmlParamsUtil
 * credentials, and opens the shop activity only if the JSON reply carries usable info and sign
 * values. The intent field is shared by these paths, including the asynchronous callback.
 */
package com.syrerio.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.activity.NearbyActivity;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.ui.view.DotTagView;
import com.syrerio.util.Utils;
import com.syrerio.webview.mall.HtmlMallActivity;
import com.syrerio.webview.mall.ShopMallActivity;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * 发现首页碎片的Fragment
 */
public class FaXianFragment extends Fragment implements View.OnClickListener {
    /**
     * Reused by every click branch and by the network callback, so it holds whichever intent was
     * built last.
     */
    Intent intent = null;
    private View rootView;
    /**
     * Created in onCreateView and read only when the promotion tile is clicked, so that click
     * depends on the view having been created first.
     */
    private HtmlParamsUtil hpu;
    private DotTagView mNearbyPeopleDTV;
    private DotTagView mScanningDTV;
    private DotTagView mCrossNetworkMallDTV;
    private DotTagView mPromotionDTV;
    private DotTagView mOfflineUnionDTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only the first time; later calls return the same view, so
        // the tiles and listeners are set up once for the fragment's lifetime.
        if (rootView == null) {
            // Inflated without a parent, so the XML root's layout params are not resolved against
            // the container.
            rootView = inflater.inflate(R.layout.fragment_faxian_home, null);
            //根据SDK版本判断标题栏是否显示(适用于4.4及以上)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) rootView.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
            else rootView.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
            hpu = new HtmlParamsUtil(getActivity());
            //控件注册
            mNearbyPeopleDTV = (DotTagView) rootView.findViewById(R.id.fxfujin_rl);
            mScanningDTV = (DotTagView) rootView.findViewById(R.id.fxsaoyisao_rl);
            mCrossNetworkMallDTV = (DotTagView) rootView.findViewById(R.id.fxkuawang_rl);
            mPromotionDTV = (DotTagView) rootView.findViewById(R.id.fxjifeng_rl);
            mOfflineUnionDTV = (DotTagView) rootView.findViewById(R.id.fxxianxialianmeng_rl);
            //点击事件的监听
            mNearbyPeopleDTV.setOnClickListener(this);
            mScanningDTV.setOnClickListener(this);
            mCrossNetworkMallDTV.setOnClickListener(this);
            mPromotionDTV.setOnClickListener(this);
            mOfflineUnionDTV.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Ids that match no case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.fxfujin_rl:
                //附近
                intent = new Intent(getActivity(), NearbyActivity.class);
                startActivity(intent);
                break;
            case R.id.fxsaoyisao_rl:
                //扫一扫
                intent = new Intent(getActivity(), MipcaActivityCapture.class);
                // Passes flag 1 to the scanner activity; what that value selects is decided there.
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.fxkuawang_rl:
                intent = new Intent(getActivity(), HtmlMallActivity.class);
                intent.putExtra("title", "跨网商城");
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.fxjifeng_rl:
                //自动登录后打开商城
                String url_str = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiAutoLogin";
                // Gives a query of the form
                // /clientApiAutoLogin?userId=5&Html_Acc=...&Html_Pass=... for a user id of 5.
                url_str += "?userId=" + hpu.getUserId() + "&Html_Acc=" + hpu.getHtml_Acc();
                url_str += "&Html_Pass=" + hpu.getHtml_Pass();
                // The full query is passed to Utils.getSignedUrl, whose result is the URL actually
                // requested.
                String url = Utils.getSignedUrl(url_str);
                HttpUtils http = new HttpUtils();
                // The request is asynchronous, so the callback runs after onClick has already
                // returned.
                http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String info = responseInfo.result;
                        // A null or empty body shows a shorter toast than the other failure paths.
                        if (info != null && !"".equals(info)) {
                            JSONObject j = JSONObject.parseObject(info);
                            // If either key is missing, the retry toast is shown instead of
                            // opening the shop.
                            if (j.containsKey("info") && j.containsKey("sign")) {
                                String info1 = j.getString("info");
                                String sign = j.getString("sign");
                                // The shop activity opens only when Utils.stringIsNull returns
                                // true for both values, which are then passed on as the info and
                                // sign extras with type 1.
                                if (Utils.stringIsNull(info1) && Utils.stringIsNull(sign)) {
                                    intent = new Intent(getActivity(), ShopMallActivity.class);
                                    intent.putExtra("title", "邻邻商城");
                                    intent.putExtra("type", 1);
                                    intent.putExtra("info", info1);
                                    intent.putExtra("sign", sign);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "网络异常,请重试！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "网络异常,请重试！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The fragment may be detached by the time the request fails, so the toast
                        // is shown only while an activity is attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络异常,请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

}
