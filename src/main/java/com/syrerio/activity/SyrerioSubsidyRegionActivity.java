/*
 * Shows a grid of subsidy (red packet) entries loaded from the server after the user's location is
 * resolved, and lets the user claim one. Tapping an entry while the grid is not grayed fetches
 * that entry's detail. The grid is then swapped for a reveal area where a NumberWheel counts up to
 * the amount, and an advert image is shown. After a claim the list is reloaded grayed and a
 * per-second countdown runs until the server's wait time reaches zero, which triggers another
 * reload. The fields isGray, idcard and time are shared by the request callbacks, the adapter and
 * the countdown; initViews must run before getAllData because the callbacks use the views and
 * dialog it creates.
 */
package com.syrerio.activity;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.example.numberwheel.github.premnirmal.textcounter.NumberWheel;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.entity.SyrerioSubsidyEntiey;
import com.syrerio.util.LbsUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.util.ViewHolderUtils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 领取补贴页面
 */

public class SyrerioSubsidyRegionActivity extends Activity implements View.OnClickListener {

    /**
     * Container of the reveal view (number wheel, exit button); it is visible only while region1
     * is hidden, and the two are swapped in getSingleData and hideRedPacket.
     */
    private RelativeLayout region2;
    private LinearLayout region1;
    private GridView gv;
    private List<SyrerioSubsidyEntiey> list;
    private SyrerioSubsidyGridViewAdapter adapter;
    /**
     * 1 means entries can be claimed, 0 means grayed. It is set from the server's is_gray, forced
     * to 0 right after a claim, and read by the tap handler, the adapter backgrounds and the
     * countdown loop.
     */
    private int isGray = 1;
    private RelativeLayout containView;
    private NumberWheel nw;
    /**
     * Amount of the last claimed packet, kept so onResume can replay the wheel to the same value.
     */
    private float redPacket;
    private ImageView exitBtn;
    private Animation popOut;
    private Animation popIn;
    private LayoutTransition layoutTransition;
    private MyProgressDialog myProgressDialog;
    private ImageView subsidy_adv_iv;
    /**
     * Taps on the current advert image since the reveal was last closed; it is sent with each
     * click report and reset by the exit button.
     */
    private int clickCount = 0;
    private ImageView changeBtn;
    private TextView timeTv;
    /**
     * Remaining wait as text in H:mm:ss form, taken from adv_time and rewritten on every countdown
     * tick.
     */
    String time;
    /**
     * Guards countDown so that only one ticking loop is posted at a time; it is cleared when the
     * loop stops or the server sends no time.
     */
    private boolean isCountDownNow;
    private Handler countDownHandler;
    /**
     * Replaced by "H:mm:ss" in countDown, so hours are written without a leading zero and the
     * "0:00:00" end check can match.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    Date date;
    private String idcard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syrerio_subsidy_region);
        Utils.setStatusBar(this);
        StatService.start(this);
        // The in-layout title bar is shown only above API 18.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        // Read before getAllData, because the list request sends it as the idcard parameter.
        idcard = getIntent().getStringExtra("IDCard");
        initViews();
        getAllData();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "补贴认领");
        // nw stays null until the first successful claim; after that, returning to the screen
        // replays the wheel up to redPacket.
        if(nw != null) {
            nw.restart(redPacket);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "补贴认领");
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick, so the loop stops touching views once the activity is
        // gone.
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void initEvents() {
        // Children appearing in region2 rotate around the Y axis from 90 to 0 degrees, using the
        // transition's default appearing duration.
        layoutTransition = new LayoutTransition();
        region2.setLayoutTransition(layoutTransition);
        //翻转动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(null, "rotationY", 90, 0)
                .setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));
        layoutTransition.setAnimator(LayoutTransition.APPEARING, animator1);

        popOut = AnimationUtils.loadAnimation(this, R.anim.subsidy_out);
        popIn = AnimationUtils.loadAnimation(this, R.anim.subsidy_in);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // Taps claim only while isGray is 1, so a grayed grid, or one that is waiting
                  // for the reload after a claim, ignores them.
                  if(isGray == 1) {
                      showRedPacket(position);
                  }
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the count here makes the next packet's advert reports start again from
                // 1.
                clickCount = 0 ;
                hideRedPacket();
            }
        });

        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllData();
            }
        });

    }


    /**
     * Returns to the grid and removes the number wheel from containView, so the next claim can add
     * a fresh one without stacking.
     */
    private void hideRedPacket() {
        region2.startAnimation(popOut);
        region2.setVisibility(View.GONE);
        region1.setVisibility(View.VISIBLE);
        exitBtn.setVisibility(View.GONE);
        containView.removeAllViews();
    }

    private void clickAdv(int adv_id,final String adv_url, int clickCount) {

        if(!TextUtils.isEmpty(adv_url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url;
            if(adv_url.startsWith("http://") || adv_url.startsWith("https://")) {
                content_url = Uri.parse(adv_url);
            }else {
                content_url = Uri.parse("http://" + adv_url);
            }
            intent.setData(content_url);
            startActivity(intent);
            HtmlParamsUtil hpu = new HtmlParamsUtil(this);
            String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiIntoAdv?Html_Acc="+ hpu.getHtml_Acc()+"&Html_Pass="
                    + hpu.getHtml_Pass()+"&adv_id="+adv_id+"&clickCount="+clickCount;
            url = Utils.getSignedUrl(url);
            HttpUtils httpUtils = new HttpUtils();
            // Minimal cache expiry and size keep xUtils from answering a repeated identical
            // request from its cache.
            httpUtils.configCurrentHttpCacheExpiry(1);
            httpUtils.configHttpCacheSize(1);
            httpUtils.send(HttpRequest.HttpMethod.POST,url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                }

                @Override
                public void onFailure(HttpException exception, String msg) {
                }
            });
        }
    }

    private void showRedPacket(final int position) {
        getSingleData(position);
    }

    /**
     * Picks the endpoint from whether the launch intent carried an IDCard extra, not from the
     * idcard field, so an idcard later supplied by the server does not switch endpoints. The
     * request is sent only after LbsUtils reports an address. A location error shows a toast, and
     * the list and countdown are left as they were.
     */
    private void getAllData() {
        final String s;
        if(TextUtils.isEmpty(getIntent().getStringExtra("IDCard"))){
            s = "clientApiGetAdvertInfo";
        }else {
            s = "clientApiGetAdvertInfoByIdCard";
        }
        new LbsUtils(this, new LbsUtils.AddressCallBack() {
            @Override
            public void onSuccess(String address) {

                HtmlParamsUtil hpu = new HtmlParamsUtil(SyrerioSubsidyRegionActivity.this);
                // The address is appended to the query as returned by LbsUtils, and the whole URL
                // is signed afterwards.
                String url = HtmlConfig.LOCALHOST_CLIENT_API +"/"+s+"?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="
                        +hpu.getHtml_Pass()+"&user_id="+hpu.getUserId()+"&address="+address+"&idcard="+ idcard;
                url = Utils.getSignedUrl(url);
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.configCurrentHttpCacheExpiry(1);
                httpUtils.configHttpCacheSize(1);
                httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        // The isFinishing checks keep the dialog and toasts from being shown on an
                        // activity that is closing.
                        if(!isFinishing()) {
                            myProgressDialog.show();
                            subsidy_adv_iv.setClickable(false);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        if(!isFinishing()) {
                            myProgressDialog.dismiss();
                            timeTv.setVisibility(View.GONE);
                            Toast.makeText(SyrerioSubsidyRegionActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if(!isFinishing()) {
                            myProgressDialog.dismiss();
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            if (jsonObject != null) {
                                if (jsonObject.getString("response").equals("success")) {
                                    // is_gray is stored before the new adapter is attached,
                                    // because getView chooses each item background from it.
                                    isGray = jsonObject.getIntValue("is_gray");
                                    list = JSON.parseArray(jsonObject.getString("advlist"), SyrerioSubsidyEntiey.class);
                                    // A new adapter is built on every load; it reads the list
                                    // field directly, so the field must already hold the new data.
                                    adapter = new SyrerioSubsidyGridViewAdapter();
                                    gv.setAdapter(adapter);
                                    // The current idcard is kept when the server returns none, and
                                    // the toast shows that kept value.
                                    if(!TextUtils.isEmpty(jsonObject.getString("idcard"))) {
                                        idcard = jsonObject.getString("idcard");
                                    }else {
                                        Toast.makeText(SyrerioSubsidyRegionActivity.this,"您的身份证有误("+idcard+")",Toast.LENGTH_SHORT).show();
                                    }
                                    time = jsonObject.getString("adv_time");
                                    // With no adv_time the label is cleared and the guard is
                                    // reset, so a later non-empty time can start a new loop.
                                    if(TextUtils.isEmpty(time)) {
                                        timeTv.setVisibility(View.GONE);
                                        timeTv.setText("");
                                        isCountDownNow = false;
                                    }else {
                                        timeTv.setVisibility(View.VISIBLE);
                                        countDown();
                                    }

                                } else {
                                    timeTv.setVisibility(View.GONE);
                                    Toast.makeText(SyrerioSubsidyRegionActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                if(SyrerioSubsidyRegionActivity.this !=null ) {
                    T.showShort(SyrerioSubsidyRegionActivity.this, "定位失败，请稍后重试！！！");
                }
            }
        });
    }

    /**
     * Starts at most one loop. Each second, while isGray is 0, the loop parses time, subtracts one
     * second and shows the result; for example, "0:01:00" becomes "0:00:59". When the text reaches
     * "0:00:00" it calls getAllData. If a tick finds isGray not 0, for example after a reload
     * returns is_gray 1, the loop stops and clears the guard.
     */
    private void countDown() {
        if(!isCountDownNow) {
            isCountDownNow = true;
            sdf=new SimpleDateFormat("H:mm:ss");
            timeTv.setText(time);
            final Handler h = new Handler();
            // Kept in a field so onDestroy can remove this loop's pending callbacks.
            countDownHandler = h;
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isGray == 0){
                        try {
                            date = sdf.parse(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar c = Calendar.getInstance();//日历对象
                        c.setTime(date);//设置剩余时间
                        c.add(Calendar.SECOND, -1);//秒数减一
                        date = c.getTime();
                        time = sdf.format(date);
                        timeTv.setText(time);
                        // The loop re-posts itself before the zero check, so it keeps ticking
                        // while the refresh started below is in flight.
                        h.postDelayed(this, 1000);
                        isCountDownNow = true;
                        if(time.equals("0:00:00")){
                            getAllData();
                        }
                    } else {
                        isCountDownNow = false;
                    }
                }
            }, 1000);
        }
    }

    /**
     * Fetches the detail of the tapped entry by its adv_id and the current idcard. On success it
     * shows the reveal view, adds a NumberWheel for the amount, grays the grid and reloads it, and
     * loads the advert image with its click handler. On failure, or a non-success response, only a
     * message is shown.
     */
    private void getSingleData(final int position) {
        HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiGetAdvertDetailInfo?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="
                +hpu.getHtml_Pass()+"&user_id="+hpu.getUserId()+"&adv_id="+list.get(position).getAdv_id()+"&idcard="+ idcard;
        url = Utils.getSignedUrl(url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                myProgressDialog.show();
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                myProgressDialog.dismiss();
                Toast.makeText(SyrerioSubsidyRegionActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                if (jsonObject != null) {
                    if (jsonObject.getString("response").equals("success")) {
                        StatService.onEvent(SyrerioSubsidyRegionActivity.this,"click_red_packet","领取红包");
                        region2.startAnimation(popIn);
                        region2.setVisibility(View.VISIBLE);
                        region1.setVisibility(View.GONE);
                        // adv_redpacket arrives as a string and is parsed to a float, then stored
                        // for the onResume replay.
                        redPacket = Float.valueOf(jsonObject.getString("adv_redpacket"));
                        NumberWheel.NumberBean nBean = new NumberWheel.NumberBean(redPacket);
                        WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics dm = new DisplayMetrics();
                        manager.getDefaultDisplay().getMetrics(dm);
                        // The wheel is half the screen width; for example, a 1080-pixel-wide
                        // display gives a 540-pixel wide, 108-pixel tall wheel centered in
                        // containView.
                        int width = dm.widthPixels / 2;

                        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, 108);
                        rp.addRule(RelativeLayout.CENTER_IN_PARENT);

                        nw = new NumberWheel(SyrerioSubsidyRegionActivity.this, nBean, rp, 1);
                        nw.setCallBackListener(new NumberWheel.CallBackListener() {
                            @Override
                            public void start() {

                            }

                            @Override
                            public void end() {
                                // The exit button is revealed only when the wheel finishes, and
                                // the advert becomes clickable at the same point. Showing the
                                // button is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        exitBtn.setVisibility(View.VISIBLE);
                                    }
                                });
                                subsidy_adv_iv.setClickable(true);
                            }
                        });
                        containView.addView(nw);
                        // Setting isGray to 0 at once blocks further taps until the reload
                        // arrives; getAllData then replaces it with the server's is_gray and
                        // starts the countdown if adv_time is set.
                        isGray = 0;
                        getAllData();
                        //adv
                        final int Adv_ID = jsonObject.getIntValue("adv_id");
                        final String Adv_Url =jsonObject.getString("adv_herf");
                        String Adv_image = HtmlConfig.LOCALHOST_IMAGE+jsonObject.getString("adv_images");
                        BitmapUtils bitmapUtils= new BitmapUtils(SyrerioSubsidyRegionActivity.this);
                        bitmapUtils.display(subsidy_adv_iv,Adv_image);
                        subsidy_adv_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap increases the count before reporting, so the reports
                                // carry 1, 2, 3 and so on until the reveal is closed.
                                clickCount++;
                                clickAdv(Adv_ID,Adv_Url,clickCount);
                            }
                        });

                    } else {
                        Toast.makeText(SyrerioSubsidyRegionActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Finds the views, shows region1 first and gives the grid its entry animation. The progress
     * dialog is made non-cancelable, so it stays up until a request callback dismisses it.
     */
    private void initViews() {
        region1 = (LinearLayout)findViewById(R.id.subsidy_region1);
        region2 = (RelativeLayout)findViewById(R.id.subsidy_region2);
        containView = (RelativeLayout)findViewById(R.id.subsidy_rl);
        region1.setVisibility(View.VISIBLE);
        gv  = (GridView)findViewById(R.id.subdidy_gv);
        gv.setLayoutAnimation(getAnimationController());
        subsidy_adv_iv = (ImageView)findViewById(R.id.subsidy_adv_iv);
        exitBtn = (ImageView)findViewById(R.id.subsidy_refresh);
        changeBtn = (ImageView)findViewById(R.id.change_iv);
        timeTv = (TextView)findViewById(R.id.subsidy_time);
        myProgressDialog = new MyProgressDialog(this);
        myProgressDialog.setCancelable(false);
    }

    /**
     * Only the back button is handled here; any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.syrerio_subsidy_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Grid items fade from transparent to opaque while sliding down from one item-height above,
     * over 300 ms. Because the delay is 0.5, each item starts half a duration (150 ms) after the
     * previous one, in normal order.
     */
    protected LayoutAnimationController getAnimationController() {
        int duration = 300;
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(duration);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);

        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * Reads the activity's list and isGray directly, so it must be attached only after list is
     * set, which getAllData does.
     */
    class SyrerioSubsidyGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = View.inflate(SyrerioSubsidyRegionActivity.this, R.layout.item_subsidy_entity, null);
            }
            TextView subsidy_support = ViewHolderUtils.get(convertView,R.id.subsidy_support);
            RelativeLayout item_subsidy_bg = ViewHolderUtils.get(convertView,R.id.item_subsidy_bg);
            subsidy_support.setText(list.get(position).getAdv_redname());

            // A claimable grid (isGray 1) uses the normal entry background, and any other value
            // uses the disabled one.
            if(isGray == 1) {
                item_subsidy_bg.setBackgroundResource(R.drawable.syrerio_subsidy_eneity);
            }else {
                item_subsidy_bg.setBackgroundResource(R.drawable.item_subsidy_bg_dis);
            }
            return convertView;
        }
    }
}
