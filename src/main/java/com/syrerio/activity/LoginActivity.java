/*
 * Runs the login screen. It restores a remembered account, reads the account and password, binds
 * XXService, gets a location, and asks the service to log in over the web. It then waits for the
 * service's connection status before opening BottomMainActivity. Control runs from onLoginClick to
 * the LbsUtils callback, then webLogin, then the service. The static durangLogin takes the web
 * result and calls the service's Login, and connectionStatusChanged saves the profile and closes
 * the screen. Location and binding can finish in either order, so webLogin and connectionFailed
 * park their arguments until onServiceConnected replays them. A 30-second timeout thread signals
 * mHandler, and static fields let the static entry points reach the views, dialog and service.
 */
package com.syrerio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.interfac.ControlNetRequest;
import com.syrerio.provider.ChatProvider;
import com.syrerio.provider.RosterProvider;
import com.syrerio.service.IConnectionStatusCallback;
import com.syrerio.service.PreferencesService;
import com.syrerio.service.XXService;
import com.syrerio.util.ACache;
import com.syrerio.util.GetAppVersionName;
import com.syrerio.util.L;
import com.syrerio.util.LbsUtils;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.NetUtil;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登陆界面
 */
public class LoginActivity extends Activity implements IConnectionStatusCallback {

    /**
     * Set by the constructor to the newest instance; the static methods read preferences through
     * it and cast it to Activity to finish the screen.
     */
    public static Context mContext = null;

    /**
     * Captured in onCreate so the static durangLogin can wipe the roster and chat tables when a
     * different user logs in.
     */
    private static ContentResolver mContentResolver = null;

    /**
     * Set as the action on the bind intent in bindXMPPService.
     */
    public static final String LOGIN_ACTION = "com.way.action.LOGIN";

    /**
     * Static so durangLogin, which has no instance, can re-enable them after a failed login.
     */
    private static EditText mAccountEt, mPasswordEt;

    private static Button mLoginBtn;

    private RoundImageView mFaceIv;

    private TextView mAccountTv;

    private TextView change_acc, zhuce_tv, forget_tv;

    private RoundImageView login_icon;

    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected; webLogin and
     * connectionFailed test it to decide whether to call now or queue.
     */
    private static XXService mXxService;

    private InputMethodManager methodManager;

    /**
     * Saved plain password; together with a non-empty saved account it selects the
     * remembered-account layout in initView.
     */
    private static String password2;

    /**
     * userId of the previous login, read in initView. durangLogin compares it with the new userId,
     * and the back key writes it back after preferences are cleared.
     */
    private static String olduser;

    /**
     * Login type sent to the server: 1 when the typed account has fewer than 11 characters,
     * otherwise 2. For example, "abc" gives 1 and an 11-character value gives 2.
     */
    private int flag;
    private static String mAccount, mPassword;// 本次账号密码
    private String geolng;
    private String geolat;
    private String[] mPlace;// 等待服务绑定的登录位置（经度、纬度）
    private String mFailure;// 等待服务绑定后告知的登录失败原因
    /**
     * Filled from a successful web response in durangLogin and saved by save2Preferences only once
     * the service reports a connection.
     */
    private static String userId;
    private static String shopId;
    private static String chainType;
    /**
     * Account name returned by the server; it is used for the service Login and saved as "account"
     * for the next launch.
     */
    private static String Html_Acc;
    private static String userName;
    private static ACache mCache;
    private static ConnectionOutTimeProcess mLoginOutTimeProcess;// 检测连接是否超时，超时则取消本次连接请求
    /**
     * Points at the bound service; the progress dialog's cancel handler calls it to abort the web
     * request.
     */
    private ControlNetRequest mCancleNetRequestListener;// 取消网络请求接口

    private final int LOGIN_OUT_TIME = 0;// 登录超时的消息代码
    private LinearLayout llMainLayout;

    /**
     * Runs on the main thread, so the timeout thread's LOGIN_OUT_TIME message can safely touch
     * views here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_OUT_TIME:// 登录超时
                    // Stopping the process ends the polling loop, so the repeated timeout messages
                    // cease. The toast only appears when this screen is the top activity.
                    if (mLoginOutTimeProcess != null
                            && mLoginOutTimeProcess.running)
                        mLoginOutTimeProcess.stop();
                    XXApp application = (XXApp) getApplication();
                    if (application.isTopActivity(LoginActivity.this)) {
                        T.showShort(LoginActivity.this, "网络连接超时，请重试");
                    }
                    // myprogress is created in onLoginClick, which starts the timer that sends
                    // this message.
                    myprogress.dismiss();
                    mLoginBtn.setEnabled(true);
                    mPasswordEt.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * 当视图创建时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Starts the service as a started service, so it keeps running after this screen unbinds;
        // onLoginClick binds to it later.
        startService(new Intent(this, XXService.class));
        setContentView(R.layout.login);
        Utils.setStatusBar(this);
        // The custom title bar is shown only on API 19 and above, where Utils.setStatusBar
        // presumably draws under the status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);

        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initView must run before the listeners below, because it looks up change_acc, zhuce_tv
        // and forget_tv.
        initView();
        change_acc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the cache and all shared preferences, but reads userId and firstopen
                // first and writes them back. This lets durangLogin still detect a different user,
                // and it resets the splash flag and records the current app version.
                mCache = ACache.get(mContext);
                // 1.清除缓存的资料
                mCache.clear();
                // 2.清除之前登录的资料
                String olduser = PreferenceUtils.getPrefString(mContext, "userId", "");
                String firstopen = PreferenceUtils.getPrefString(mContext, "firstopen", "");
                PreferencesService.clearShare(mContext);
                PreferenceUtils.setPrefString(mContext, "userId", olduser);
                PreferenceUtils.setPrefString(mContext, "firstopen", firstopen);
                PreferenceUtils.setPrefBoolean(mContext, "is_show_spalsh", false);
                PreferenceUtils.setPrefInt(mContext, "used_version", GetAppVersionName.getAppVersionName(mContext));
                // 3.显示登录界面
                mAccountEt.setText("");
                mAccountEt.setVisibility(View.VISIBLE);
                mAccountEt.requestFocus();
                mFaceIv.setVisibility(View.GONE);
                mAccountTv.setVisibility(View.GONE);
                change_acc.setVisibility(View.GONE);
                mPasswordEt.setVisibility(View.VISIBLE);
                login_icon.setVisibility(View.VISIBLE);
            }
        });
        zhuce_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ZhuceActivity.class);
                startActivity(intent);
            }
        });
        forget_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FindpasswordActivity.class);
                startActivity(intent);
            }
        });
        mContentResolver = getContentResolver();
        // Keeps the login button in view when the soft keyboard opens.
        controlKeyboardLayout(llMainLayout, mLoginBtn);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        llMainLayout = (LinearLayout) findViewById(R.id.root);
        mAccountEt = (EditText) findViewById(R.id.fragment_login_t1);
        mPasswordEt = (EditText) findViewById(R.id.fragment_login_t2);
        mLoginBtn = (Button) findViewById(R.id.fragment_login_b1);
        login_icon = (RoundImageView) findViewById(R.id.login_icon);
        mFaceIv = (RoundImageView) findViewById(R.id.fragment_login_face);
        mAccountTv = (TextView) findViewById(R.id.fragment_login_account);
        change_acc = (TextView) findViewById(R.id.change_acc);
        zhuce_tv = (TextView) findViewById(R.id.zhuce_tv);
        forget_tv = (TextView) findViewById(R.id.forget_tv);
        // Both account and password2 must be saved to show the remembered layout, with the account
        // as text and the field hidden. Otherwise the blank entry layout is shown and change_acc
        // is made INVISIBLE, which keeps its space.
        String account = PreferenceUtils.getPrefString(this, "account", "");
        password2 = PreferenceUtils.getPrefString(this, "password2", "");
        olduser = PreferenceUtils.getPrefString(mContext, "userId", "");
        // decodeFile returns null when the file is missing or unreadable, and the default drawable
        // is used in that case.
        Bitmap faceimg =BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/cachePicSyreRio/linlinlogo.jpg");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password2)) {
            mAccountEt.setText(account);
            mAccountEt.setVisibility(View.GONE);
            mAccountTv.setText(account);
            login_icon.setVisibility(View.GONE);
            mFaceIv.setVisibility(View.VISIBLE);
            if (faceimg != null){
                mFaceIv.setImageBitmap(faceimg);
            }else {
                mFaceIv.setImageResource(R.drawable.moren);
            }
            change_acc.setVisibility(View.VISIBLE);
        } else {
            login_icon.setVisibility(View.VISIBLE);
            mFaceIv.setVisibility(View.GONE);
            mAccountTv.setVisibility(View.GONE);
            change_acc.setVisibility(View.INVISIBLE);
        }
        // Creates a fresh timeout process; onLoginClick recreates it if connectionStatusChanged or
        // onDestroy has set it to null.
        mLoginOutTimeProcess = new ConnectionOutTimeProcess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and stopping the timer stop this closed screen from receiving status callbacks
        // or timeout messages.
        unbindXMPPService();
        if (mLoginOutTimeProcess != null) {
            mLoginOutTimeProcess.stop();
            mLoginOutTimeProcess = null;
        }
    }

    /**
     * unbindService throws IllegalArgumentException when nothing is bound, for example when login
     * was never clicked, so the exception is caught and logged.
     */
    private void unbindXMPPService() {
        try {
            // 绑定断开时不会调用 onServiceDisconnected，在这里取消回调，关闭的页面不再收到连接状态
            if (mXxService != null) {
                mXxService.unRegisterConnectionStatusCallback();
            }
            unbindService(mServiceConnection);
            L.i(LoginActivity.class, "[SERVICE] Unbind");
        } catch (IllegalArgumentException e) {
            L.e(LoginActivity.class, "Service wasn't bound!");
        }
    }

    private void bindXMPPService() {
        Intent mServiceIntent = new Intent(this, XXService.class);
        mServiceIntent.setAction(LOGIN_ACTION);
        // The two flags are separate bits, so adding them gives the same result as OR-ing them.
        bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE
                + Context.BIND_DEBUG_UNBIND);
    }

    /**
     * Click handler for the login button. It binds the service, shows a cancelable dialog, locks
     * the inputs and validates them. It then starts the 30-second timer, checks the network,
     * URL-encodes the account and requests a location that ends in webLogin.
     */
    public void onLoginClick(View v) {// 点击登陆

        bindXMPPService();
        // connectionStatusChanged acts only while this is true, and cancelling the dialog clears
        // it.
        isLogining = true;
        myprogress = new MyProgressDialog(LoginActivity.this);
        myprogress.setCancelable(true);
        myprogress.setCanceledOnTouchOutside(false);
        myprogress.show();
        myprogress.setMsg("登录中...");
        // Cancelling restores the inputs and stops the timer. If the service is already bound, it
        // also clears isLogining and aborts the web request, so any later status is ignored.
        myprogress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mLoginBtn.setEnabled(true);
                mPasswordEt.setEnabled(true);
                if (mLoginOutTimeProcess != null
                        && mLoginOutTimeProcess.running)
                    mLoginOutTimeProcess.stop();
                if (mCancleNetRequestListener != null) {
                    isLogining = false;
                    mCancleNetRequestListener.cancleNetRequest();
                }
            }
        });
        mLoginBtn.setEnabled(false);
        mPasswordEt.setEnabled(false);
        PreferenceUtils.setPrefString(this, "server", HttpUrl.getIP());
        mAccount = mAccountEt.getText().toString();
        mPassword = mPasswordEt.getText().toString();

        // An empty account or password restores the inputs and closes the dialog without starting
        // the timer. The service binding stays until onDestroy.
        if (TextUtils.isEmpty(mAccount)) {
            T.showShort(this, "请输入帐号");
            mLoginBtn.setEnabled(true);
            mPasswordEt.setEnabled(true);
            myprogress.dismiss();
        } else if (TextUtils.isEmpty(mPassword)) {
            T.showShort(this, "请输入密码");
            mLoginBtn.setEnabled(true);
            mPasswordEt.setEnabled(true);
            myprogress.dismiss();
        } else {
            if (mLoginOutTimeProcess == null) {
                mLoginOutTimeProcess = new ConnectionOutTimeProcess();
            }
            if (mLoginOutTimeProcess != null && !mLoginOutTimeProcess.running) {
                mLoginOutTimeProcess.start();
            }

            // Example: "13800000000" has 11 characters, so flag becomes 2.
            if (mAccount.length() < 11) {
                flag = 1;
            } else {
                flag = 2;
            }
            // Only the constructor runs; the instance is not kept.
            new HtmlParamsUtil(this);
            // A network state of 0 is treated as offline: the failure goes to the service, or is
            // queued until binding finishes, and the inputs are restored.
            if (NetUtil.getNetworkState(this) == 0) {
                connectionFailed(NETWORK_ERROR);
                mLoginBtn.setEnabled(true);
                mPasswordEt.setEnabled(true);
                myprogress.dismiss();
            } else {
                try {
                    // Example: "a b" becomes "a+b"; the encoded value is what webLogin sends.
                    mAccount = URLEncoder.encode(mAccount, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The callback gives (lat, lng), but webLogin takes (lng, lat), so the order is
                // swapped here. On a location error, fixed coordinates are sent so the login still
                // proceeds.
                new LbsUtils(this, new LbsUtils.LocationCallBack() {
                    @Override
                    public void onSuccess(Double lat, Double lng) {
                        webLogin(lng+"", lat+"");
                    }

                    @Override
                    public void onError(String error) {
                        webLogin("103.884291", "30.674391");
                    }
                });
            }

        }
    }

    /**
     * The server gets MD5 applied twice: MD5 of the password, then MD5 of that result.
     */
    private void webLogin(String lng, String lat) {
        if (mXxService == null) {// 定位先于服务绑定返回时，绑定后再登录
            mPlace = new String[] { lng, lat };
            return;
        }
        mXxService.webLogin(mAccount, Md5Utils.MD5(Md5Utils.MD5(mPassword)), flag, lng, lat);
    }

    /**
     * Reports a failure reason to the service, which passes it back as a connection status.
     */
    private void connectionFailed(String reason) {
        if (mXxService == null) {// 服务绑定前失败时，绑定后再告知
            mFailure = reason;
            return;
        }
        mXxService.connectionFailed(reason);
    }

    /**
     * Static so durangLogin can dismiss it; it is created anew on each login click.
     */
    static MyProgressDialog myprogress;

    /**
     * Handles the server's login result. On "success" it stores the returned fields and logs the
     * service in with Html_Acc and the plain password, leaving the dialog open until
     * connectionStatusChanged. On any other response it shows the server's "msg"; on a null result
     * it shows a connection error. In both failure cases it restores the inputs and stops the
     * timer.
     */
    public static void durangLogin(JSONObject json) {// 登录结果处理
        if (json != null) {
            String result = json.getString("response");

            if ("success".equals(result)) {
                Html_Acc = json.getString("Html_Acc");
                userId = json.getString("userId");
                userName = json.getString("nikeName");
                shopId = json.getString("shopId");
                chainType = json.getString("chainType");

                // Example: with a previous userId of "12" and a new one of "34", every roster and
                // chat row is deleted before the login. With an empty or matching previous id,
                // nothing is deleted.
                if (!"".equals(olduser) && olduser != null && !userId.equals(olduser)) {
                    mContentResolver.delete(RosterProvider.CONTENT_URI, null, null);
                    mContentResolver.delete(ChatProvider.CONTENT_URI, null, null);
                    if (mXxService != null) {
                        mXxService.Login(Html_Acc, mPassword);
                    }
                } else if (mXxService != null) {
                    mXxService.Login(Html_Acc, mPassword);
                }

            } else {
                T.showLong(mContext, json.getString("msg"));
                mLoginBtn.setEnabled(true);
                mPasswordEt.setEnabled(true);
                myprogress.dismiss();
                if (mLoginOutTimeProcess != null && mLoginOutTimeProcess.running) {
                    mLoginOutTimeProcess.stop();
                }
            }
        } else {
            T.showLong(mContext, "连接服务器失败");
            mLoginBtn.setEnabled(true);
            mPasswordEt.setEnabled(true);
            myprogress.dismiss();
            if (mLoginOutTimeProcess != null && mLoginOutTimeProcess.running) {
                mLoginOutTimeProcess.stop();
            }
        }

    }

    /**
     * Status callback from the service, ignored unless a login is in progress. Any status stops
     * and drops the timer. State 0 saves the profile, opens the main screen and finishes this one;
     * -1 restores the inputs.
     */
    @Override
    public void connectionStatusChanged(final int connectedState, String reason) {
        Log.e("登录异常", connectedState + "----reason---" + reason);
        if (isLogining) {
            if (mLoginOutTimeProcess != null && mLoginOutTimeProcess.running)
            {
                mLoginOutTimeProcess.stop();
                mLoginOutTimeProcess = null;
            }
            if (connectedState == 0) {
                // 如果连接成功，则跳转到主界面
                save2Preferences(String.valueOf(geolng), String.valueOf(geolat), userId, shopId,
                        chainType, userName);
                startActivity(new Intent(LoginActivity.this, BottomMainActivity.class));
                myprogress.dismiss();
                finish();
            } else if (connectedState == -1) {
                // 如果连接失败，则提示重新登录
                mLoginBtn.setEnabled(true);
                mPasswordEt.setEnabled(true);
                myprogress.dismiss();
                T.showLong(LoginActivity.this, "登录失败，请检查网络");
            }
        }
    }

    /**
     * 保存配置
     */
    private void save2Preferences(String geolng, String geolat, String userId, String shopId,
                                  String chainType, String userName) {
        PreferenceUtils.setPrefString(this, "account", Html_Acc);
        PreferenceUtils.setPrefString(this, "password", Md5Utils.MD5(Md5Utils.MD5(mPassword)));
        PreferenceUtils.setPrefString(this, "password2", mPassword);
        PreferenceUtils.setPrefString(this, "userId", userId);
        PreferenceUtils.setPrefString(this, "id", shopId);
        PreferenceUtils.setPrefString(this, "chainType", chainType);
        PreferenceUtils.setPrefString(this, "accname", userName);
        PreferenceUtils
                .setPrefString(this, "shopidlist", "");
        PreferenceUtils.setPrefString(this, "linlinaccountlist", "");
    }

    /**
     * On connect it registers for status callbacks and sets the cancel listener. It then replays a
     * queued failure and after that a queued login, clearing each so it runs only once.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mXxService = ((XXService.XXBinder) service).getService();
            mXxService.registerConnectionStatusCallback(LoginActivity.this);
            mCancleNetRequestListener = mXxService;
            if (mFailure != null) {
                connectionFailed(mFailure);
                mFailure = null;
            }
            if (mPlace != null) {
                webLogin(mPlace[0], mPlace[1]);
                mPlace = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the service process dies unexpectedly; a normal unbind
            // goes through unbindXMPPService.
            mXxService.unRegisterConnectionStatusCallback();
            mXxService = null;
        }
    };

    /**
     * Returns null until the service is bound.
     */
    public static XXService getService() {
        return mXxService;
    }

    public LoginActivity() {
        mContext = this;
    }

    /**
     * Logs the service out with "con", then finishes whichever instance mContext holds.
     */
    public static void onfinish() {
        if (mXxService != null) {
            mXxService.logout("con");
        }
        ((Activity) mContext).finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Wipes all shared preferences and restores only userId and the splash flag. The key
            // is consumed, so the default back handling does not run.
            PreferencesService.clearShare(this);
            PreferenceUtils.setPrefString(mContext, "userId", olduser); // as 切换账号 keeps it: the next user is told apart
            PreferenceUtils.setPrefBoolean(mContext, "is_show_spalsh", false);
            onfinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A touch down that no child view consumed hides the soft keyboard from the focused view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                methodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs on every layout pass. The height of the root view minus the bottom of the visible frame
     * is the covered height, and anything over 100 px is taken as the keyboard being open.
     * Example: with a root of 1920 and rect.bottom of 1100, 820 px is covered. A button at y 1000
     * with height 120 then gives a scroll of 1000+120+20-1100 = 40.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        // 获取root在窗体的不可视区域高度
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;

                        Log.i("tag", "最外层的高度" + root.getRootView().getHeight());
                        // 若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域的
                            int srollHeight = (location[1] + scrollToView.getHeight() + 20) - rect.bottom;
                            root.scrollTo(0, srollHeight);
                        } else {
                            // 键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }


    /**
     * Polls every 10 ms on its own thread. The running flag is volatile so that a stop() from the
     * UI thread is seen by the loop.
     */
    class ConnectionOutTimeProcess implements Runnable {
        public volatile boolean running = false;
        private long startTime = 0;
        private Thread thread = null;

        @Override
        public void run() {
            while (running) {
                // 连接超过30秒则视为超时
                if ((System.currentTimeMillis() - startTime) > 30000) {
                    // Once 30000 ms have passed, this posts on every poll until running is false.
                    // The handler's first call to stop() ends the loop; for example, a start at
                    // time T posts from T+30001.
                    mHandler.sendEmptyMessage(LOGIN_OUT_TIME);
                }
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        public void start() {
            // running and startTime are set before thread.start(), so the loop enters with a valid
            // start time.
            thread = new Thread(this);
            running = true;
            startTime = System.currentTimeMillis();
            thread.start();
        }

        public void stop() {
            // The loop exits after its current sleep; the thread is not interrupted, only
            // dereferenced.
            running = false;
            thread = null;
            startTime = 0;
        }
    }

    /**
     * Failure reason passed to connectionFailed when the device is offline.
     */
    private String NETWORK_ERROR = "network error";
    private boolean isLogining = false;

    /**
     * Finishes the current instance without logging the service out, and does nothing when
     * mContext is null.
     */
    public static void onfinish2() {
        if (mContext != null) {
            ((Activity) mContext).finish();
        }
    }

}
