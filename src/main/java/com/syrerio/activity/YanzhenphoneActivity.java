/*
 * Runs the phone-verification step of registration and, once the profile step reports back, the
 * first login. The screen shows the number and runs a 60-second countdown before a new code can be
 * requested. An SMS receiver pulls a standalone 6-digit code into the input field. Submitting
 * sends the code, user name, double-MD5 password and number, with the stored session id as a
 * cookie, then opens CompletePersonCardActivity for a result. A success result starts and binds
 * XXService and gets a location, then calls the login API. A good login response clears the roster
 * and chat tables, saves the identity to preferences and opens the main screen.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.LijizhuceDialog;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.provider.ChatProvider;
import com.syrerio.provider.RosterProvider;
import com.syrerio.service.IConnectionStatusCallback;
import com.syrerio.service.XXService;
import com.syrerio.util.DialogUtil;
import com.syrerio.util.L;
import com.syrerio.util.LbsUtils;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.NetUtil;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Once XXService binds, the activity registers itself through IConnectionStatusCallback;
 * connectionStatusChanged has an empty body.
 */
public class YanzhenphoneActivity extends Activity implements View.OnClickListener, IConnectionStatusCallback {
    /**
     * Comes from the launching intent, is shown in phonenumbidq and is placed in both the resend
     * and the registration URLs.
     */
    private String phonenumb;
    private TextView phonenumbidq;
    Context mContext;
    private TextView noyanzhenma;
    private EditText yanzhenma_et;
    private Button yanzhennextbut;
    private CountDownTimer timer;//验证码获取按钮计算器
    private LijizhuceDialog lijizhuceDialog2;
    private PhotozhuceDialog photodialog;
    private ImageView searchuser_backkkk;//取消注册按钮
    private MyProgressDialog myprogress;
    private MyProgressDialog mDialog;
    private String username;
    private String password;//用户密码
    private static String chainType;
    /**
     * Starts as the value passed by the previous screen and is replaced each time a resend request
     * succeeds; getRegisterSyreRio reads it at call time for the JSESSIONID cookie.
     */
    private String sessionid;
    private String idcode; //验证码
    private String geolat;//定位纬度
    private String geolng;//定位经度
    private LinearLayout realLL, waitLL;//正在加载状态控件
    /**
     * Set by login(): 1 when the account is shorter than 11 characters, 2 when it is longer or
     * null; sent to the login API as "flag".
     */
    private int flag;//登录类型
    /**
     * Filled from the "linlinaccount" field of a successful registration response; login(),
     * doUserLogin and durangLogin use it afterwards.
     */
    private String account;
    private Dialog dialog;
    /**
     * Static and set in onCreate; durangLogin uses it to clear the roster and chat tables.
     */
    private static ContentResolver mContentResolver;
    public static String Html_Acc;
    public static String userId;//用户id
    public static String userName;//用户name
    /**
     * Static, so it is shared by every instance of this activity; set when the service binds and
     * cleared on disconnect.
     */
    private static XXService mXxService2;
    /**
     * Copied from password when Next is tapped; doUserLogin hashes it for the login URL and
     * save2Preferences stores it.
     */
    public static String password2;
    public static String shopId;
    /**
     * login() does nothing unless this is "222", which only onActivityResult sets; being static,
     * the value stays for later instances in the same process.
     */
    private static String serviceFlag = "111";
    private ConnectionOutTimeProcess mLoginOutTimeProcess;
    /**
     * Used as the action of the intent that binds XXService.
     */
    public static final String LOGIN_ACTION = "com.way.action.LOGIN";
    /**
     * The "what" code of the messages ConnectionOutTimeProcess sends to mHandler.
     */
    private static final int LOGIN_OUT_TIME = 0;
    public static final String NETWORK_ERROR = "network error";
    // 正则表达式的规则
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    /**
     * Created and registered in onCreate together with filter.
     */
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter;

    public YanzhenphoneActivity() {
        // Keeps the activity as a Context; durangLogin uses it for its failure toast.
        mContext = YanzhenphoneActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_phone_check);
        Utils.setStatusBar(this);
        // JELLY_BEAN_MR2 is API 18, so the title bar view is shown on API 19 and above and hidden
        // on older versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        // Non-cancelable; shown in onActivityResult while logging in and dismissed when the login
        // response arrives.
        mDialog = new MyProgressDialog(this);
        mDialog.setCancelable(false);
        phonenumbidq = (TextView) findViewById(R.id.phonenumbidq);
        noyanzhenma = (TextView) findViewById(R.id.noyanzhenma2);
        searchuser_backkkk = (ImageView) findViewById(R.id.searchuser_backkkk);
        yanzhenma_et = (EditText) findViewById(R.id.yanzhenma_et);
        yanzhennextbut = (Button) findViewById(R.id.yanzhennextbut);
        realLL = (LinearLayout) findViewById(R.id.phone_check_real_view);
        waitLL = (LinearLayout) findViewById(R.id.phone_check_waitting_view);
        // Runs after the findViewById calls because it writes the number into phonenumbidq.
        initData();
        mContentResolver = getContentResolver();
        noyanzhenma.setOnClickListener(this);
        yanzhennextbut.setOnClickListener(this);
        searchuser_backkkk.setOnClickListener(this);
        // The resend link starts disabled and the countdown starts at once, so the first resend is
        // only possible after the full 60 seconds.
        noyanzhenma.setEnabled(false);
        // 60000 ms in total with a tick every 1000 ms; onTick shows whole seconds left, e.g. 45300
        // ms gives "45秒后可重发", and onFinish restores the label and enables the link again; the
        // resend path restarts this same timer.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                noyanzhenma.setText(millisUntilFinished / 1000 + "秒后可重发");
            }

            @Override
            public void onFinish() {
                noyanzhenma.setText("获取验证码");
                noyanzhenma.setEnabled(true);
            }
        };
        timer.start();
        filter = new IntentFilter();
        // SMS_RECEIVED is an ordered broadcast; the priority is the largest int, so this receiver
        // asks to be called as early as possible.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            /**
             * 重写此方法时，系统会短信到来时自动调用此方法
             */
            @Override
            public void onReceive(Context context, Intent intent) {
                // 获取短信内容，返回的是一个Object数据
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                // 对每条短信的内容进行遍历
                for (Object obj : objs) {
                    // Each entry of "pdus" is one raw PDU byte array; each one is parsed and
                    // scanned for a code on its own.
                    byte[] pdu = (byte[]) obj;
                    //接收短信
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 获得发送的短信息
                    String message = sms.getMessageBody();
                    // 获得短信发送者
                    String from = sms.getOriginatingAddress();
                    // Messages with an empty sender are skipped; for the others, a found code is
                    // posted to handler as what 1, and handler writes it into the input field.
                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("messagecode", code);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        };
        // Registered at runtime, so codes are only picked up while this registration is in place.
        registerReceiver(smsReceiver, filter);
    }

    private void initData() {
        // Reads the four extras from the launching intent; a missing extra stays null and would
        // appear as the text "null" in the request URLs built by string concatenation.
        username = getIntent().getStringExtra("username");
        phonenumb = getIntent().getStringExtra("phonenumb");
        password = getIntent().getStringExtra("password");
        sessionid = getIntent().getStringExtra("sessionid");
        phonenumbidq.setText(phonenumb);

    }

    @Override
    public void onClick(View v) {
        // Handles three views: the back icon asks to cancel registration, the resend link offers a
        // new code, and the Next button submits the code.
        switch (v.getId()) {
            case R.id.searchuser_backkkk:
                // On confirm, ZhuceActivity is closed through its static onfinish and then this
                // activity finishes; cancel only dismisses the dialog.
                lijizhuceDialog2 = new LijizhuceDialog(YanzhenphoneActivity.this, new LijizhuceDialog.LijizhuceDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.exitBtnlj:
                                lijizhuceDialog2.dismiss();
                                break;
                            case R.id.confirmBtnlj:
                                ZhuceActivity.onfinish();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The views are looked up after show() so the shared dialog layout can be reused:
                // the title text is replaced and the other two lines are hidden.
                lijizhuceDialog2.show();
                TextView querenphone = (TextView) lijizhuceDialog2.findViewById(R.id.querenphone);
                TextView sendmsgtophone = (TextView) lijizhuceDialog2.findViewById(R.id.sendmsgtophone);
                TextView phonenumb = (TextView) lijizhuceDialog2.findViewById(R.id.phonenumb);
                querenphone.setText("是否取消注册");
                sendmsgtophone.setVisibility(View.GONE);
                phonenumb.setVisibility(View.GONE);
                break;
            case R.id.noyanzhenma2:
                // Bottom dialog that reuses PhotozhuceDialog's layout to offer a resend.
                photodialog = new PhotozhuceDialog(YanzhenphoneActivity.this, new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.paizhaoll:
                                // Disables the link and restarts the 60 s countdown before the
                                // request, so the user cannot ask again while the new code is on
                                // its way.
                                noyanzhenma.setEnabled(false);
                                timer.start();
                                getVerifyPhone();
                                photodialog.dismiss();
                                break;
                            case R.id.exitBtnphoto:
                                photodialog.dismiss();
                                break;
                        }
                    }
                });
                // Gravity is set on the window before show(), so the dialog opens at the bottom of
                // the screen.
                Window win = photodialog.getWindow();
                win.getAttributes().gravity = Gravity.BOTTOM;
                photodialog.show();
                TextView addimgtv2 = (TextView) photodialog.findViewById(R.id.addimgtv);
                LinearLayout xiangcell = (LinearLayout) photodialog.findViewById(R.id.xiangcell);
                TextView paizhao = (TextView) photodialog.findViewById(R.id.paizhao);
                addimgtv2.setText("发送验证码请求");
                paizhao.setText("重新发送");
                xiangcell.setVisibility(View.GONE);
                break;
            case R.id.yanzhennextbut:
                // Disabled at once so repeated taps send one request; it is enabled again on empty
                // input, on request failure or on a non-success response, and stays disabled after
                // success.
                yanzhennextbut.setEnabled(false);
                idcode = yanzhenma_et.getText().toString();
                // Trimmed only for this check, so "   " counts as empty, while the untrimmed text
                // is what gets sent.
                if ("".equals(idcode.trim())) {
                    T.showLong(YanzhenphoneActivity.this, "验证码不能为空");
                    yanzhennextbut.setEnabled(true);
                    break;
                }
                // Kept in the static field because the login after the profile step reads
                // password2, not password.
                password2 = password;
                getRegisterSyreRio();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 456654 is the request code used in getRegisterSyreRio; result 888555 starts the service
        // on a background thread, shows mDialog, runs login(), then creates the login dialog and
        // the timeout object.
        if (requestCode == 456654 && resultCode == 888555) {
            serviceFlag = "222";
            new Thread(serviceRun).start();
            mDialog.show();
            login();
            dialog = DialogUtil.getLoginDialog(this);
            mLoginOutTimeProcess = new ConnectionOutTimeProcess();
        }
        // Result 555888 sends the user to the login screen instead and closes this one.
        if (requestCode == 456654 && resultCode == 555888) {
            Intent intent = new Intent(YanzhenphoneActivity.this, LoginActivity.class);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds on every exit, including when binding never happened; unbindXMPPService catches
        // that case.
        super.onDestroy();
        timer.cancel();
        unbindXMPPService();
        if (mLoginOutTimeProcess != null) {
            mLoginOutTimeProcess.stop();
            mLoginOutTimeProcess = null;
        }
    }

    private void unbindXMPPService() {
        try {
            // 绑定断开时不会调用 onServiceDisconnected，在这里取消回调，关闭的页面不再收到连接状态
            if (mXxService2 != null) {
                mXxService2.unRegisterConnectionStatusCallback();
            }
            // unbindService throws IllegalArgumentException when this connection was never bound,
            // e.g. when the user leaves before the login step; the catch turns that into a log
            // line.
            unbindService(mServiceConnection);
            L.i(LoginActivity.class, "[SERVICE] Unbind");
        } catch (IllegalArgumentException e) {
            L.e(LoginActivity.class, "Service wasn't bound!");
        }
    }

    private void bindXMPPService() {
        Intent mServiceIntent = new Intent(this, XXService.class);
        mServiceIntent.setAction(LOGIN_ACTION);
        // BIND_AUTO_CREATE creates the service if needed; BIND_DEBUG_UNBIND keeps extra debug
        // information about unbind calls.
        bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }


    /**
     * Does nothing for a null response; a "response" of "success" completes the login, any other
     * value shows the server's "msg" as a toast.
     */
    public void durangLogin(JSONObject json) {
        if (json != null) {
            String result = json.getString("response");
            Log.e("服务器返回值", result);
            if ("success".equals(result)) {
                Html_Acc = json.getString("Html_Acc");  //用户账号
                userId = json.getString("userId");  //用户id
                userName = json.getString("nikeName");//用户昵称
                shopId = json.getString("shopId");//用户商家id
                chainType = json.getString("chainType");//用户商家类型
                //清除用户状态frend表以及聊天表
                mContentResolver.delete(RosterProvider.CONTENT_URI, null, null);
                mContentResolver.delete(ChatProvider.CONTENT_URI, null, null);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The timeout loop is stopped only if it is still running, and the reference is
                // dropped so onDestroy does not stop it again.
                if (mLoginOutTimeProcess != null && mLoginOutTimeProcess.running) {
                    mLoginOutTimeProcess.stop();
                    mLoginOutTimeProcess = null;
                }
                save2Preferences(account, password2, String.valueOf(geolng), String.valueOf(geolat), userId, shopId, userName, chainType);

                Intent intent = new Intent(YanzhenphoneActivity.this, BottomMainActivity.class);
                startActivity(intent);
                // Closes the earlier registration and login screens through their static methods
                // before this activity finishes and the main screen stays.
                ZhuceActivity.onfinish();
                LoginActivity.onfinish2();
                finish();
            } else {
                String msg = json.getString("msg");
                T.showLong(mContext, msg);
            }
        }
    }


    @Override
    public void connectionStatusChanged(int connectedState, String reason) {

    }

    /**
     * The username parameter holds the nickname, saved under "accname"; shopId goes under "id";
     * geolng and geolat are accepted but not written.
     */
    private void save2Preferences(String mAccount, String password2, String geolng, String geolat, String userId, String shopId, String username, String chainType) {
        PreferenceUtils.setPrefString(YanzhenphoneActivity.this, "account", mAccount);
        // Hashed twice with MD5, the same form sent by registration and login; the unhashed value
        // goes under "password2".
        PreferenceUtils.setPrefString(YanzhenphoneActivity.this, "password", Md5Utils.MD5(Md5Utils.MD5(password2)));
        PreferenceUtils.setPrefString(YanzhenphoneActivity.this, "password2", password2);
        PreferenceUtils.setPrefString(YanzhenphoneActivity.this, "userId", userId);
        PreferenceUtils.setPrefString(YanzhenphoneActivity.this, "id", shopId);
        PreferenceUtils.setPrefString(YanzhenphoneActivity.this, "accname", username);
        // Both list keys are reset to empty strings for the newly registered account.
        PreferenceUtils.setPrefString(YanzhenphoneActivity.this, "shopidlist", "");
        PreferenceUtils.setPrefString(YanzhenphoneActivity.this, "linlinaccountlist", "");
        PreferenceUtils.setPrefString(YanzhenphoneActivity.this, "chainType", chainType);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, since getRepeatCount() is 0 just for the first
        // event of a held key; it shows the same cancel dialog as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            lijizhuceDialog2 = new LijizhuceDialog(YanzhenphoneActivity.this, new LijizhuceDialog.LijizhuceDialogListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.exitBtnlj:
                            lijizhuceDialog2.dismiss();
                            break;
                        case R.id.confirmBtnlj:
                            ZhuceActivity.onfinish();
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            });
            lijizhuceDialog2.show();
            TextView querenphone = (TextView) lijizhuceDialog2.findViewById(R.id.querenphone);
            TextView sendmsgtophone = (TextView) lijizhuceDialog2.findViewById(R.id.sendmsgtophone);
            TextView phonenumb = (TextView) lijizhuceDialog2.findViewById(R.id.phonenumb);
            querenphone.setText("是否取消注册");
            sendmsgtophone.setVisibility(View.GONE);
            phonenumb.setVisibility(View.GONE);
            // Both branches return false.
            return false;
        }
        return false;
    }

    //自动验证码
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 更新界面
                    String msgs = msg.getData().getString("messagecode");
                    yanzhenma_et.setText(msgs);
                    yanzhenma_et.setSelection(msgs.length());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 匹配每一条短信内容中的验证码
     *
     * @param patternContent 短信内容
     * @return 六位验证码，没有匹配时为null
     */
    private String patternCode(String patternContent) {
        // Uses patternCoder, a run of exactly six digits with no digit before or after it; "code
        // 123456." gives "123456", "1234567" gives null, and "12345678 or 654321" gives "654321",
        // the first run that fits.
        String patternCode = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find()) {
                patternCode = matcher.group();
            }
        }
        return patternCode;
    }


    /**
     * startService comes first so the service keeps running as a started service after this
     * activity unbinds; bindService then delivers the binder to mServiceConnection.
     */
    Runnable serviceRun = new Runnable() {
        @Override
        public void run() {
            YanzhenphoneActivity.this.startService(new Intent(YanzhenphoneActivity.this, XXService.class));
            bindXMPPService();

        }
    };

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the activity; it receives the LOGIN_OUT_TIME messages.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * On connect, it takes the service from the XXBinder and registers this activity for
     * connection status callbacks; unbindXMPPService removes that registration.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mXxService2 = ((XXService.XXBinder) service).getService();
            mXxService2.registerConnectionStatusCallback(YanzhenphoneActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service connection is lost, not on unbind; it clears the
            // registration and the static reference.
            mXxService2.unRegisterConnectionStatusCallback();
            mXxService2 = null;
        }

    };

    /**
     * Measures how long the login has taken on a separate thread, checking every 10 ms until
     * stop() clears running.
     */
    class ConnectionOutTimeProcess implements Runnable {
        public boolean running = false;
        private long startTime = 0;
        private Thread thread = null;

        public void run() {
            while (running) {
                long usedTime = System.currentTimeMillis() - startTime;
                // With startTime T, a check at T+20005 ms sends LOGIN_OUT_TIME; it sends again on
                // each later check until stop() is called.
                if (usedTime > 20000) {
                    mHandler.sendEmptyMessage(LOGIN_OUT_TIME);
                }
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }
        }

        public void start() {
            thread = new Thread(this);
            // running and startTime are set before the thread starts, so the first loop check does
            // not end at once or measure from 0.
            running = true;
            startTime = System.currentTimeMillis();
            thread.start();
        }

        /**
         * Clearing running ends the loop at its next check, within about 10 ms; the thread is not
         * interrupted.
         */
        public void stop() {
            running = false;
            thread = null;
            startTime = 0;
        }
    }

    //注册
    private void getRegisterSyreRio() {
        // Non-cancelable progress dialog, dismissed in each callback branch shown below.
        myprogress = new MyProgressDialog(YanzhenphoneActivity.this);
        myprogress.show();
        myprogress.setMsg("注册中...");
        myprogress.setCancelable(false);
        HttpUtils http = new HttpUtils();
        String newpassword;
        // Hashed twice with MD5, the same form that save2Preferences stores and doUserLogin sends.
        newpassword = Md5Utils.MD5(Md5Utils.MD5(password));
        String url1 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiRegisterUser?phoneCode=" + idcode + "&userName=" + username + "&passWord=" + newpassword + "&phoneNum=" + phonenumb;
        // The query is signed by Utils.getSignedUrl after all parameters have been appended.
        url1 = Utils.getSignedUrl(url1);
        RequestParams params = new RequestParams();
        // Sends the session id from the previous screen or from the last resend as the JSESSIONID
        // cookie.
        params.addHeader("Cookie", "JSESSIONID=" + sessionid);
        http.send(HttpRequest.HttpMethod.GET, url1, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                myprogress.dismiss();
                yanzhennextbut.setEnabled(true);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject mJson = JSON.parseObject(responseInfo.result);
                    // On success, the new account is stored and CompletePersonCardActivity opens
                    // for result 456654, which onActivityResult handles.
                    if ("success".equals(mJson.getString("response"))) {
                        yanzhennextbut.setEnabled(false);
                        myprogress.dismiss();
                        Intent intent = new Intent(YanzhenphoneActivity.this, CompletePersonCardActivity.class);
                        account = mJson.getString("linlinaccount");
                        intent.putExtra("account", account);
                        intent.putExtra("password", password);
                        intent.putExtra("userId", mJson.getString("userId"));
                        startActivityForResult(intent, 456654);
                        // ZhuceActivity is closed now, while this activity stays open to receive
                        // the result.
                        ZhuceActivity.onfinish();
                    } else {
                        yanzhennextbut.setEnabled(true);
                        myprogress.dismiss();
                        Toast.makeText(YanzhenphoneActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception q) {
                }
            }
        });
    }

    private void getVerifyPhone() {
        // Cache expiry 0 for both the current and default settings, so a repeated GET of the same
        // URL is sent again instead of being served from the xUtils cache.
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.configDefaultHttpCacheExpiry(0);
        String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApicheckPhone?phoneNum=" + phonenumb;
        url = Utils.getSignedUrl(url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject mJson = JSON.parseObject(responseInfo.result);
                if ("success".equals(mJson.getString("response"))) {
                    // Replaces the session id so the next registration request carries the session
                    // tied to the newly sent code.
                    sessionid = mJson.getString("sessionid");
                } else {
                    Toast.makeText(YanzhenphoneActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void login() {
        // Returns without doing anything unless onActivityResult has set serviceFlag to "222".
        if (serviceFlag.equals("222")) {
            PreferenceUtils.setPrefString(this, "server", HttpUrl.getIP());
            // The timeout process and the login dialog are started only if they already exist at
            // this point and are not yet running or showing.
            if (mLoginOutTimeProcess != null && !mLoginOutTimeProcess.running) {
                mLoginOutTimeProcess.start();
            }
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            // Example: an 8-character account gives flag 1; an 11-character phone number or a null
            // account gives flag 2.
            if (account != null && account.length() < 11) {
                flag = 1;
            } else {
                flag = 2;
            }
            HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(YanzhenphoneActivity.this);
            // When NetUtil reports network state 0, login stops here without sending a request.
            if (NetUtil.getNetworkState(this) == 0) {
                return;
            } else {
                // Both callbacks lead to doUserLogin: the first with the located coordinates, the
                // second with fixed fallback coordinates.
                LbsUtils mLbsUtils = new LbsUtils(YanzhenphoneActivity.this, new LbsUtils.LocationCallBack() {
                    @Override
                    public void onSuccess(Double latitude, Double longitude) {
                    doUserLogin(latitude, longitude);
                    }

                    @Override
                    public void onError(String error) {
                        doUserLogin(30.674391, 103.884291);
                    }
                });
            }
        }
    }
    private void doUserLogin(Double latitude, Double longitude) {
        // Longitude is sent as loca_x and latitude as loca_y; the password is hashed twice with
        // MD5 as in registration.
        String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiuserLogin?Html_AccOrPhone=" + account + "&Html_Pass=" + Md5Utils.MD5(Md5Utils.MD5(password2)) + "&flag=" + flag + "&loca_x=" + longitude + "&loca_y=" + latitude;
        url = Utils.getSignedUrl(url);
        HttpConnectUtil mHttpConnectUtil = new HttpConnectUtil();
        mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
        HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
            @Override
            public void execute(String result) {
                // mDialog is dismissed on any result; an empty result ends here, anything else is
                // parsed and handed to durangLogin.
                mDialog.dismiss();
                if (TextUtils.isEmpty(result)) {
                } else {
                    JSONObject json = JSON.parseObject(result);
                    durangLogin(json);
                }
            }

        };
        mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
    }
}
