/*
 * Shows one conversation, with the partner's JID taken from the intent data. An async query loads
 * that JID's rows from the chat provider into ChatAdapter, which picks a left or right bubble per
 * row from from_me and the message type, and marks rows read after a delay. The input bar switches
 * between keyboard, voice recorder, emoji pager and the extra-buttons panel. Text goes straight
 * through the bound XXService; voice and pictures are uploaded over HTTP on a worker thread,
 * copied into FILE_ROOT_PATH and then sent. Static fields set in onCreate and initData are read by
 * the static adapter, so they must be set before any row is drawn.
 */
package com.syrerio.activity;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.syrerio.R;
import com.syrerio.adapter.FaceAdapter;
import com.syrerio.adapter.FacePageAdeapter;
import com.syrerio.app.XXApp;
import com.syrerio.chatpacket.ChatSendPacketActivity;
import com.syrerio.chatpacket.ChatSendPacketEntityItem;
import com.syrerio.customcontrol.AndroidBug_softInput;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.PreferencesService;
import com.syrerio.entity.Msg;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpConnectUtil.HttpConnectInterface;
import com.syrerio.erweima.HttpConnectUtil.HttpMethod;
import com.syrerio.provider.ChatProvider;
import com.syrerio.provider.RosterProvider;
import com.syrerio.service.IConnectionStatusCallback;
import com.syrerio.service.XXService;
import com.syrerio.smack.SmackImpl;
import com.syrerio.ui.floatview.FloatViewService;
import com.syrerio.ui.quickaction.ActionItem;
import com.syrerio.ui.quickaction.QuickAction;
import com.syrerio.ui.quickaction.QuickAction.OnActionItemClickListener;
import com.syrerio.ui.selfview.RecordButton;
import com.syrerio.ui.selfview.RecordButton.OnFinishedRecordListener;
import com.syrerio.ui.view.CirclePageIndicator;
import com.syrerio.util.L;
import com.syrerio.util.OpenfileFunction;
import com.syrerio.util.PictureUtils;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.StatusMode;
import com.syrerio.util.T;
import com.syrerio.util.TimeUtil;
import com.syrerio.util.Utils;
import com.syrerio.util.XMPPHelper;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlOrderSureActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransfer.Status;
import org.jivesoftware.smackx.packet.VCard;

public class ChatActivity extends BaseStatusBarActivity implements OnTouchListener,
		OnClickListener, IConnectionStatusCallback, SensorEventListener {
	/**
	 * JSON text from hpu.getAlias() that maps a bare account name to a display name;
	 * updateContactStatus looks the partner up in it.
	 */
	private String alias;
	/**
	 * Display name found for the partner in alias, or null when alias has no entry for that
	 * account.
	 */
	private String alias2;
	/**
	 * Preference map; its "id" entry is compared with R.id.Ysms_iv1 to decide whether the
	 * proximity sensor is listened to.
	 */
	Map<String, String> params;
	/**
	 * Key under which callers pass the partner's display name; built from the class name, so it
	 * ends in ".username".
	 */
	public static final String INTENT_EXTRA_USERNAME = ChatActivity.class
			.getName() + ".username";
	private ImageView mTitleStatusView;
	private TextView btn_picture;
	private TextView btn_goods;
	/**
	 * True while the text field is shown and record_button2 offers recording; false while the
	 * record button replaces the text field.
	 */
	private boolean btn_vocie = true;
	private Button chat_liebiao_Btn;
	private ImageView chat_fanhui_Btn;
	/**
	 * Static comma-separated account list from hpu; initData checks whether the partner's account
	 * is in it to set flag.
	 */
	private static String linlinaccountList;
	private String woId;
	private TextView mTitleNameView;
	private ListView mMsgListView;
	private EditText mChatEditText;
	private Button mSendMsgBtn;
	/**
	 * Cached logo file that becomes the static drawable used for the user's own avatar in every
	 * from_me row.
	 */
	String filepath;
	/**
	 * Set in the constructor. The static adapter and the quick-action helpers use it to start
	 * activities and show toasts, so it points at the most recently constructed instance.
	 */
	public static Context mContext;
	private WindowManager.LayoutParams mWindowNanagerParams;
	private RecordButton mRecordButton;
	private ViewPager mFaceViewPager;
	private LinearLayout mFaceRoot;
	private List<String> mFaceMapKeys;
	private ImageButton mFaceSwitchBtn;
	private InputMethodManager mInputMethodManager;
	private LinearLayout ll_btn_container;
	SensorManager sensorManager;
	Sensor mSensor;
	private Button more_button;
	private ImageView btn_yuyinqiehuan;
	/**
	 * Height of the input bar, saved in onPause so it can be restored when another screen covers
	 * this one and later goes away.
	 */
	public static int inputBarHeight = 0;// 输入框高度
	private RelativeLayout mInputBarRL;
	/**
	 * chainType, shopId, isShop and isEmployee come from the shop lookup in onCreate and are
	 * compared as strings; onResume uses them to bind the float view service again.
	 */
	private String chainType;
	private String shopId;
	private String isShop;
	private String isEmployee;
	private Bitmap photo;
	private Bitmap bitmap;
	/**
	 * Static own-avatar drawable built from filepath in onCreate; ChatAdapter sets it on from_me
	 * rows when it is not null.
	 */
	private static Drawable drawable;
	/**
	 * Lower-cased partner JID from the intent data. It is static so the static adapter's click
	 * listeners can put it into intents.
	 */
	private static String mWithJabberID = null;
	private static String mWithJabberusername = null;
	/**
	 * Directory for recorded voice clips; created by the static block and again in initView.
	 */
	public static String RECORD_ROOT_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/chatSyreRio/record";
	/**
	 * Local store for sent media. sendFileto names each file after the last path segment of the
	 * server's tempPath, and ChatAdapter finds picture and voice files here by the same rule.
	 */
	public static String FILE_ROOT_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/chatSyreRio/file";

	private ListAdapter adapter;
	private String otherName;
	private static String myName;
	/**
	 * Emoji page now shown; item clicks combine it with the grid position to find the face index.
	 */
	private int mCurrentPage = 0;// 面板私有的
	private boolean mIsFaceShow = false;// 是否显示表情布局
	/**
	 * "0" when the partner's account is in linlinaccountList, otherwise "1"; passed to
	 * ChatAdapter, which forwards it to the profile screen.
	 */
	private String flag;
	/**
	 * Optional number of rows above the last row at which the list first stops; read from the
	 * "dingweiPositon" extra.
	 */
	private String dingweiPostion;
	private String userChatSendFile = "";
	/**
	 * "user" extra. When it equals HttpUrl.getIP() the shop lookup is skipped and the partner gets
	 * the fixed notice avatar.
	 */
	private String userChat = "";
	/**
	 * Result of the last bindService call for FloatViewService; onPause unbinds only when it is
	 * true.
	 */
	private boolean isbindFloatview;

	/**
	 * Both hold HtmlParamsUtil helpers for account and shop values. hpu is created in initData and
	 * htmlutil in onCreate, and both are static so ChatAdapter can build URLs and intents.
	 */
	private static HtmlParamsUtil hpu;
	private static HtmlParamsUtil htmlutil;

	// 加载就创建图片缓存文件夹
	static {
		// Runs once when the class loads, before any instance exists; mkdirs just returns false
		// when the directories already exist.
		File root = new File(FILE_ROOT_PATH);
		root.mkdirs();
		File root1 = new File(RECORD_ROOT_PATH);
		root1.mkdirs();
	}

	private SmackImpl mSmackable;
	private static HttpConnectUtil mHttpConnectUtil;
	private XXService mXxService;

	/**
	 * Sets the static mContext before onCreate, so it refers to this instance from construction
	 * on.
	 */
	public ChatActivity() {
		mContext = this;
	}

	/**
	 * Order matters: initData must run first because it sets mWithJabberID, hpu and userChat,
	 * which the shop request and the views need. initView must run before setChatWindowAdapter and
	 * initFacePage because both use views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		AndroidBug_softInput.assistActivity(this);
		StatService.start(this);
		initData();
		htmlutil = new HtmlParamsUtil(this);
		// Partner matches the server address: jsonnn gets the fixed notice text, which ChatAdapter
		// maps to a built-in avatar, and no shop lookup is sent.
		if (userChat.equals(HttpUrl.getIP())) {
			jsonnn = "邻邻更新通知";
		} else {
			// Static and shared: ChatAdapter's add-to-cart action later reuses this instance with
			// its own callback.
			mHttpConnectUtil = new HttpConnectUtil();
			String url = HtmlConfig.LOCALHOST_CLIENT_API
					+ "/clientApigetIsShopAndShopIdBySyrerioAcc?userId="
					+ htmlutil.getUserId() + "&Html_Acc="
					+ htmlutil.getHtml_Acc() + "&Html_Pass="
					+ htmlutil.getHtml_Pass() + "&linlinacc="
					+ XMPPHelper.splitJidAndServer(mWithJabberID);
			url = Utils.getSignedUrl(url);
			mHttpConnectUtil.asyncConnectJson(url, HttpMethod.GET);
			HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {

				@Override
				public void execute(String result) {
					// A "success" reply updates isMember, the shop fields and jsonnn (the
					// partner's logo path) and redraws the list so avatars reload. For isShop
					// other than "0" or "2", the float view service is bound unless chainType is
					// "1". For "0" or "2" it is bound only when isEmployee is "1". Example: isShop
					// "1", chainType "0" binds; isShop "2", isEmployee "0" does not.
					if (result != null && !"".equals(result)) {
						JSONObject jsons = JSON.parseObject(result);
						if ("success".equals(jsons
								.getString("response"))) {
							isMember = "1".equals(jsons
									.getString("is_member"));
							isShop = jsons.getString("isShop");
							shopId = jsons.getString("shopId");
							isEmployee = jsons.getString("isEmployee");
							chainType = jsons.getString("chainType");
							jsonnn = jsons.getString("logoPath");
							if (adapter != null) {
								((ChatAdapter) adapter)
										.notifyDataSetChanged();
							}
							if (!isShop.equals("0")
									&& !isShop.equals("2")) {
								if (!chainType.equals("1")) {
									Intent intent = new Intent(
											ChatActivity.this,
											FloatViewService.class);
									intent.putExtra("shopid", shopId);
									intent.putExtra(
											"userid",
											XMPPHelper
													.splitJidAndServer(mWithJabberID));
									intent.putExtra(
											"mWithJabberusername",
											mWithJabberusername);
									intent.putExtra("myname", myName);
									isbindFloatview = bindService(
											intent, floatviewService,
											Context.BIND_AUTO_CREATE);
								}
							} else {
								if ("1".equals(isEmployee)) {
									Intent intent = new Intent(
											ChatActivity.this,
											FloatViewService.class);
									intent.putExtra("shopid", shopId);
									intent.putExtra(
											"userid",
											XMPPHelper
													.splitJidAndServer(mWithJabberID));
									intent.putExtra(
											"mWithJabberusername",
											mWithJabberusername);
									intent.putExtra("myname", myName);
									isbindFloatview = bindService(
											intent, floatviewService,
											Context.BIND_AUTO_CREATE);
								}
							}
						}
					}
				}
			};
			mHttpConnectUtil
					.setmHttpConnectInterface(mHttpConnectInterface);
		}

		initView();
		setChatWindowAdapter();
		initFacePage();

		filepath = Environment.getExternalStorageDirectory()
				+ "/cachePicSyreRio/linlinlogo.jpg";
		// Own avatar for from_me rows; ChatAdapter reads this static drawable.
		drawable = new BitmapDrawable(filepath);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		btn_yuyinqiehuan = (ImageView) this.findViewById(R.id.record_button2);
		pfs = new PreferencesService(this);
		params = pfs.getPerferences();
		// The proximity listener is registered only when the saved "id" preference equals
		// R.id.Ysms_iv1; onSensorChanged then switches between earpiece and speaker.
		if (Integer.valueOf(params.get("id")) == R.id.Ysms_iv1) {
			sensorManager.registerListener(this, mSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		btn_picture = (TextView) findViewById(R.id.btn_picture);
		btn_goods = (TextView) findViewById(R.id.btn_goods);
		// The goods button stays visible only when the shop id is present and not 0 and the chain
		// type is not 1. Example: shopId "12", chainType "1" hides it; shopId "" hides it.
		if (hpu.getShopId() != null && !"".equals(hpu.getShopId())) {
			if (Integer.parseInt(hpu.getShopId()) == 0) {
				btn_goods.setVisibility(View.GONE);
			}
		} else {
			btn_goods.setVisibility(View.GONE);
		}
		if (hpu.getChainType() != null && !"".equals(hpu.getChainType())) {
			if (Integer.parseInt(hpu.getChainType()) == 1) {
				btn_goods.setVisibility(View.GONE);
			}
		}
		mFaceSwitchBtn.setOnClickListener(this);
		mSendMsgBtn.setOnClickListener(this);
		btn_yuyinqiehuan.setOnClickListener(this);
		more_button.setOnClickListener(this);
		ll_btn_container.setOnClickListener(this);
		chat_liebiao_Btn.setOnClickListener(this);
		chat_fanhui_Btn.setOnClickListener(this);
		btn_picture.setOnClickListener(this);
		btn_goods.setOnClickListener(this);

		// Any component can close this screen by broadcasting the "finish" action; the receiver is
		// unregistered in onDestroy.
		cmdReceiver = new FinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish");
		registerReceiver(cmdReceiver, filter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switches between voice and text input. Both branches reset more_buttonbool and
		// mIsFaceShow, so the emoji and more panels are treated as closed afterwards. Voice mode
		// clears and hides the text field; text mode brings it back with focus and the keyboard.
		case R.id.record_button2:
			more_buttonbool = false;
			mIsFaceShow = false;
			if (btn_vocie) {
				Keyclose();
				mFaceSwitchBtn.setVisibility(View.GONE);
				mChatEditText.setVisibility(View.GONE);
				mRecordButton.setVisibility(View.VISIBLE);// 录音按钮可见

				ll_btn_container.setVisibility(View.GONE);
				mFaceRoot.setVisibility(View.GONE);
				mChatEditText.setText("");
				mChatEditText.clearFocus();// 会话框没有焦点
				btn_yuyinqiehuan.setImageResource(R.drawable.jianpan);// 换图片
				btn_vocie = false;
			} else {
				mRecordButton.setVisibility(View.GONE);
				ll_btn_container.setVisibility(View.GONE);
				mFaceRoot.setVisibility(View.GONE);
				mChatEditText.setVisibility(View.VISIBLE);
				mFaceSwitchBtn.setVisibility(View.VISIBLE);
				mChatEditText.setText("");
				mChatEditText.requestFocus();// 会话框获得焦点
				btn_yuyinqiehuan.setImageResource(R.drawable.luyin);// 换图片
				Keyopen();// 打开软键盘
				btn_vocie = true;
			}
			break;
		// The emoji panel toggles on mIsFaceShow. Opening it closes the keyboard and the more
		// panel. Closing it puts focus and the keyboard back on the text field.
		case R.id.face_switch_btn: {
			more_buttonbool = false;
			if (!mIsFaceShow) {// 表情显示box为false：未显示
				ll_btn_container.setVisibility(View.GONE);
				mFaceRoot.setVisibility(View.VISIBLE);
				Keyclose();// 关闭软键盘
				mRecordButton.setVisibility(View.GONE);
				mChatEditText.clearFocus();
				mIsFaceShow = true;
			} else {

				mInputMethodManager.hideSoftInputFromWindow(
						mChatEditText.getWindowToken(), 0);
				mRecordButton.setVisibility(View.GONE);
				ll_btn_container.setVisibility(View.GONE);
				mFaceRoot.setVisibility(View.GONE);
				mChatEditText.setVisibility(View.VISIBLE);
				mChatEditText.requestFocus();
				mInputMethodManager.showSoftInput(mChatEditText, 0);// 打开软键盘
				mFaceSwitchBtn
						.setImageResource(R.drawable.qzone_edit_face_drawable);
				mIsFaceShow = false;
			}

		}
			break;
		case R.id.send:
			sendMessageIfNotNull();
			break;
		// Always returns to text mode (restoring the record icon if voice mode was on), then
		// toggles the more panel with more_buttonbool. Opening clears focus; closing refocuses the
		// text field and reopens the keyboard.
		case R.id.more_button:
			mIsFaceShow = false;
			Keyclose();
			mChatEditText.setVisibility(View.VISIBLE);
			mFaceSwitchBtn.setVisibility(View.VISIBLE);
			mFaceRoot.setVisibility(View.GONE);
			mRecordButton.setVisibility(View.GONE);
			if (!btn_vocie) {
				btn_yuyinqiehuan.setImageResource(R.drawable.luyin);
				btn_vocie = true;
			}
			if (!more_buttonbool) {
				ll_btn_container.setVisibility(View.VISIBLE);
				mChatEditText.clearFocus();// 会话框没有焦点
				more_buttonbool = true;
			} else {
				ll_btn_container.setVisibility(View.GONE);
				mChatEditText.requestFocus();// 会话框获得焦点
				more_buttonbool = false;
				Keyopen();
			}
			break;
		case R.id.btn_picture:
			selectPicFromLocal();
			break;
		// Opening the packet sender needs a live XMPP connection. The shop id is parsed as an int
		// and type 1 is passed, whereas the packet views in ChatAdapter pass type 2.
		case R.id.btn_goods:

			if (SmackImpl.mXMPPConnection != null) {
				Intent intent = new Intent(this, ChatSendPacketActivity.class);
				intent.putExtra("shopid", Integer.parseInt(hpu.getShopId()));
				intent.putExtra("userid",
						XMPPHelper.splitJidAndServer(mWithJabberID));
				intent.putExtra("mWithJabberusername", mWithJabberusername);
				intent.putExtra("myname", myName);
				intent.putExtra("type", 1);
				intent.putExtra("isMember", isMember);
				startActivity(intent);
			} else {
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.chat_fanhui_Btn2:
			onBackPressed();

			break;
		// The details screen receives the JID as intent data, the display name under its own
		// class-name key, and jsonnn as the partner logo.
		case R.id.chat_liebiao_Btn:
			Intent intent = new Intent(this, ChatMoreActivity.class);
			Uri userNameUri = Uri.parse(mWithJabberID);
			intent.setData(userNameUri);
			intent.putExtra(ChatMoreActivity.class.getName() + ".username",
					mWithJabberusername);
			intent.putExtra("logopath", jsonnn);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Stops any playing clip before the screen closes, so audio does not outlive the chat.
		OpenfileFunction.stopAudioFile("1");
		finish();
	}

	/**
	 * Leaving the screen stops sensor events, releases the float view binding, stops voice
	 * playback and records the input bar height. onResume and onRestart register and bind again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "消息详情");
		sensorManager.unregisterListener(this);
		if (isbindFloatview) {
			unbindService(floatviewService);
		}
		isVoicePlaying();

		// 记录被后面的界面压倒，然后重新恢复的时候状态值
		inputBarHeight = mInputBarRL.getHeight();

	}

	/**
	 * A clip counts as playing when lastPathon equals pathon and is not empty; ChatAdapter sets
	 * both when playback starts. Opening an empty path is the same stop call the adapter uses on a
	 * second tap, and the completion callback resets the ripple icon and lastPathon.
	 */
	private void isVoicePlaying() {
		if (ChatAdapter.lastPathon.equals(ChatAdapter.pathon)
				&& !"".equals(ChatAdapter.lastPathon)) {
			ChatAdapter.lastPathon = "";
			Intent intent = OpenfileFunction.openFile("",
					new OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							ChatAdapter.voiceAnim
									.setBackgroundResource(R.drawable.icon_voice_ripple);
							ChatAdapter.lastPathon = ChatAdapter.pathon;
						}
					});
			if (intent != null) {
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * Re-reads the preference on restart, because the setting may have changed on another screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		pfs = new PreferencesService(this);
		params = pfs.getPerferences();
		if (Integer.valueOf(params.get("id")) == R.id.Ysms_iv1) {
			sensorManager.registerListener(this, mSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}

	}

	/**
	 * Each resume refreshes the title status, re-registers the sensor by preference and binds the
	 * float view again with the rules used after the shop lookup.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "消息详情");
		updateContactStatus();
		pfs = new PreferencesService(this);
		params = pfs.getPerferences();
		if (Integer.valueOf(params.get("id")) == R.id.Ysms_iv1) {
			sensorManager.registerListener(this, mSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		// isShop stays null until the shop lookup succeeds, so nothing is bound before the first
		// reply.
		if ("".equals(isShop) || isShop == null) {

		} else {
			if (!isShop.equals("0") && !isShop.equals("2")) {
				if (!chainType.equals("1")) {
					Intent intent = new Intent(this, FloatViewService.class);
					intent.putExtra("shopid", shopId);
					intent.putExtra("userid",
							XMPPHelper.splitJidAndServer(mWithJabberID));
					intent.putExtra("mWithJabberusername", mWithJabberusername);
					intent.putExtra("myname", myName);
					isbindFloatview = bindService(intent, floatviewService,
							Context.BIND_AUTO_CREATE);
				}
			} else {
				if ("1".equals(isEmployee)) {
					Intent intent = new Intent(this, FloatViewService.class);
					intent.putExtra("shopid", shopId);
					intent.putExtra("userid",
							XMPPHelper.splitJidAndServer(mWithJabberID));
					intent.putExtra("mWithJabberusername", mWithJabberusername);
					intent.putExtra("myname", myName);
					isbindFloatview = bindService(intent, floatviewService,
							Context.BIND_AUTO_CREATE);
				}
			}
		}
	}

	/**
	 * Refreshes the title on any roster change. The Handler is created on the constructing thread,
	 * so onChange runs there.
	 */
	private class ContactObserver extends ContentObserver {
		public ContactObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			L.d("ContactObserver.onChange: " + selfChange);
			updateContactStatus();
		}
	}

	/**
	 * Roster columns read by updateContactStatus; it looks up their indexes by name.
	 */
	private static final String[] STATUS_QUERY = new String[] {
			"status_mode",
			"status_message", };

	/**
	 * Reads the partner's roster row and sets the status icon and title. The status icon is set
	 * only when exactly one row matches.
	 */
	private void updateContactStatus() {
		Cursor cursor = getContentResolver()
				.query(RosterProvider.CONTENT_URI,
						STATUS_QUERY,
						"jid = ?",
						new String[] { mWithJabberID }, null);
		int MODE_IDX = cursor
				.getColumnIndex("status_mode");
		int MSG_IDX = cursor
				.getColumnIndex("status_message");

		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			// 获取状态
			int status_mode = cursor.getInt(MODE_IDX);
			String status_message = cursor.getString(MSG_IDX);
			L.d("contact status changed: " + status_mode + " "
					+ status_message);
			// status_mode is used as an ordinal into StatusMode.values(). A drawable id of -1
			// means that mode has no icon, so the icon view is hidden.
			int statusId = StatusMode.values()[status_mode].getDrawableId();
			if (statusId != -1) {
				mTitleStatusView.setImageResource(statusId);
			} else {
				mTitleStatusView.setVisibility(View.GONE);
			}

		}
		// The title falls back to the passed username. Otherwise the alias JSON is looked up by
		// the bare account. Example: alias {"1001":"Shop A"} and JID 1001@host gives the title
		// "Shop A"; a missing key gives the username.
		if (alias == null || alias.equals("")) {
			mTitleNameView.setText(mWithJabberusername);
		} else {
			JSONObject json = new JSONObject();
			json = JSON.parseObject(alias);
			alias2 = json.getString(XMPPHelper.splitJidAndServer(mWithJabberID));
			if (alias2 != null) {
				mTitleNameView.setText(alias2);
			} else {
				mTitleNameView.setText(mWithJabberusername);
			}
		}
		cursor.close();
	}

	/**
	 * Losing window focus already unbinds XMPPService, so onDestroy unbinds only while focus is
	 * still held. It then releases the receiver and the adapter's cursor.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.hasWindowFocus()) {
			unbindXMPPService();
		}
		unregisterReceiver(cmdReceiver);
		((CursorAdapter) adapter).getCursor().close();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * mXxService stays null until this callback runs. Each connect calls onNetChange on the
	 * service; a disconnect unregisters the status callback and clears the reference.
	 */
	ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mXxService = ((XXService.XXBinder) service).getService();
			mXxService.onNetChange();
		}

		public void onServiceDisconnected(ComponentName className) {
			mXxService.unRegisterConnectionStatusCallback();
			mXxService = null;
		}
	};

	/**
	 * Callbacks are empty. The binding with BIND_AUTO_CREATE keeps FloatViewService alive while
	 * this screen is bound to it.
	 */
	ServiceConnection floatviewService = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
		}

		public void onServiceDisconnected(ComponentName className) {
		}
	};

	/**
	 * unbindService throws IllegalArgumentException when nothing is bound. Swallowing it lets
	 * focus changes and onDestroy both call this in any order.
	 */
	private void unbindXMPPService() {
		try {
			unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * The JID goes to the service as the intent data URI.
	 */
	private void bindXMPPService() {
		Intent mServiceIntent = new Intent(this, XXService.class);
		Uri chatURI = Uri.parse(mWithJabberID);
		mServiceIntent.setData(chatURI);
		bindService(mServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * The XMPP binding follows window focus: bound when the window gains focus and unbound when a
	 * dialog or another window takes it, so mXxService can be null during those times.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			bindXMPPService();
		} else {
			unbindXMPPService();
		}
	}

	/**
	 * Columns fetched for the chat query and given as the adapter's "from" list; getView reads
	 * each of them by name.
	 */
	private static final String[] PROJECTION_FROM = new String[] {
			"_id", "date", "from_me",
			"jid", "nickname", "message",
			"read" };

	/**
	 * Static so ChatAdapter can read it. Set from is_member "1"; it decides whether member-only
	 * packet prices are shown and is passed to packet screens.
	 */
	private static boolean isMember = false;

	/**
	 * getDataString() must be non-null: the activity needs a JID as intent data. The JID is
	 * lower-cased before it is used as a query argument and in intents.
	 */
	private void initData() {
		mWithJabberID = getIntent().getDataString().toLowerCase();
		mWithJabberusername = getIntent().getStringExtra(INTENT_EXTRA_USERNAME);
		otherName = getIntent().getStringExtra("otherName");
		myName = getIntent().getStringExtra("myName");
		hpu = new HtmlParamsUtil(this);
		if (myName == null) {
			myName = hpu.getAccName();
		}
		userChat = getIntent().getStringExtra("user");
		userChatSendFile = userChat + "/syrerio";
		dingweiPostion = getIntent().getStringExtra("dingweiPositon");


		// 对表情的初始化操作
		Set<String> keySet = XXApp.getInstance().getFaceMap().keySet();
		// getGridView indexes this key list and the map's values().toArray() at the same position.
		// Both come from the same map instance, so their iteration orders match.
		mFaceMapKeys = new ArrayList<String>();
		mFaceMapKeys.addAll(keySet);
		// A non-empty stored list replaces the static copy; an empty or null one keeps whatever an
		// earlier instance stored.
		if (!"".equals(hpu.getLinlinaccountList())
				&& hpu.getLinlinaccountList() != null) {
			linlinaccountList = hpu.getLinlinaccountList();
		}
		// A comma is put in front so the first entry can match. Each entry must also be followed
		// by a comma. Example: list "1001,1002," and partner 1002 gives ",1001,1002," containing
		// ",1002,", so flag is "0". Without the trailing comma the last entry never matches.
		if (!"".equals(linlinaccountList) && linlinaccountList != null) {
			if (("," + linlinaccountList).contains("," + XMPPHelper
					.splitJidAndServer(mWithJabberID) + ",")) {
				flag = "0";
			} else {
				flag = "1";
			}
		} else {
			flag = "1";
		}
		woId = hpu.getHtml_Acc();
		alias = hpu.getAlias();

	}

	/**
	 * The query runs off the main thread. onQueryComplete runs on the thread that created the
	 * handler (here the main thread), so it may touch mMsgListView directly.
	 */
	private void setChatWindowAdapter() {
		String selection = "jid = ?";
		// listener that fills the adapter with content
		new AsyncQueryHandler(getContentResolver()) {

			@Override
			protected void onQueryComplete(int token, Object cookie,
					Cursor cursor) {
				adapter = new ChatAdapter(ChatActivity.this, cursor,
						PROJECTION_FROM, flag, woId);
				mMsgListView.setAdapter(adapter);
				// The list starts at the last row, moved up by dingweiPostion rows when that value
				// is given. Example: 50 rows and "3" select row 46.
				if (dingweiPostion != null && !"".equals(dingweiPostion)) {
					mMsgListView
							.setSelection(adapter.getCount() - 1
									- Integer.parseInt(dingweiPostion));
				} else {
					mMsgListView.setSelection(adapter.getCount() - 1);
				}

			}

		}.startQuery(0, null, ChatProvider.CONTENT_URI, PROJECTION_FROM,
				selection, new String[] { mWithJabberID }, null);
	}

	/**
	 * Gets the partner's avatar from their VCard over XMPP, or the default image when there is no
	 * connection, no VCard or no avatar. It writes the result as JPEG (quality 80) to a fixed
	 * cache file.
	 */
	private void initFriendLogo() {
		File dirFile;
		// SmackImpl.mXMPPConnection is checked as a static field; when it is null no network call
		// is tried.
		if (SmackImpl.mXMPPConnection == null) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.moren);
		} else {
			mSmackable = new SmackImpl(BottomMainActivity.getService2());
			try {
				VCard vcard = new VCard();

				// 获取好友的vcard
				vcard = mSmackable.getUserVCard(XMPPHelper
						.splitJidAndServer(mWithJabberID)
						+ HttpUrl.getHOSTNAME());
				if (vcard == null) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.moren);
				} else {
					if (vcard.getAvatar() == null) {
						bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.moren);
					} else {
						InputStream iss = new ByteArrayInputStream(
								vcard.getAvatar());
						bitmap = BitmapFactory.decodeStream(iss);
					}
				}
			} catch (XMPPException e) {
				e.printStackTrace();
			}

		}
		// 在SD卡上创建一个文件夹
		dirFile = new File(Environment.getExternalStorageDirectory()
				+ "/cachePicSyreRio");
		if (!dirFile.exists()) { // 如果不存在
			dirFile.mkdir();
		}

		// 文件不存在就新建一个
		File myCaptureFile = new File(Environment.getExternalStorageDirectory()
				+ "/cachePicSyreRio/", "SyreRioCacheLogoFriend.jpg");
		BufferedOutputStream bos;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			// Overwrites the same cache file each time, so only the most recent friend avatar is
			// kept.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the views, wires the keyboard and text listeners, and attaches the recorder
	 * callback. onCreate sets the click listeners after this returns.
	 */
	private void initView() {
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mWindowNanagerParams = getWindow().getAttributes();
		mInputBarRL = (RelativeLayout) findViewById(R.id.inputBar);
		more_button = (Button) findViewById(R.id.more_button);
		ll_btn_container = (LinearLayout) findViewById(R.id.ll_btn_container);
		btn_picture = (TextView) findViewById(R.id.btn_picture);

		mRecordButton = (RecordButton) findViewById(R.id.record_button);

		mMsgListView = (ListView) findViewById(R.id.msg_listView);

		mMsgListView.setOnTouchListener(this);

		mSendMsgBtn = (Button) findViewById(R.id.send);
		mFaceSwitchBtn = (ImageButton) findViewById(R.id.face_switch_btn);
		mChatEditText = (EditText) findViewById(R.id.input);
		mFaceRoot = (LinearLayout) findViewById(R.id.face_ll);
		mFaceViewPager = (ViewPager) findViewById(R.id.face_pager);

		mChatEditText.setOnTouchListener(this);
		mTitleNameView = (TextView) findViewById(R.id.ivTitleName);
		mTitleStatusView = (ImageView) findViewById(R.id.ivTitleStatus);
		chat_liebiao_Btn = (Button) findViewById(R.id.chat_liebiao_Btn);
		chat_liebiao_Btn.setVisibility(View.VISIBLE);
		chat_fanhui_Btn = (ImageView) findViewById(R.id.chat_fanhui_Btn2);

		// 键盘监听器
		mChatEditText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is consumed only while the emoji panel is open or the window's soft input
				// mode is STATE_VISIBLE; in those cases it just hides the panel. Otherwise the
				// event passes on and the activity handles back.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mWindowNanagerParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
							|| mIsFaceShow) {
						mFaceRoot.setVisibility(View.GONE);
						mIsFaceShow = false;
						return true;
					}
				}
				return false;
			}
		});

		// Swaps the more button and the send button on text length, so send can only be pressed
		// with at least one character.
		mChatEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 控件内容长度
				if (s.length() > 0) {
					// 隐藏more_button
					more_button.setVisibility(View.GONE);
					mSendMsgBtn.setVisibility(View.VISIBLE);
					mSendMsgBtn.setEnabled(true);
				} else {
					more_button.setVisibility(View.VISIBLE);
					mSendMsgBtn.setVisibility(View.GONE);
					mSendMsgBtn.setEnabled(false);
				}
			}
		});

		// Created again here so recordings have somewhere to go even if the directory was removed
		// after the class loaded.
		String path = RECORD_ROOT_PATH;
		File file = new File(path);

		file.mkdirs(); // 创建文件夹

		try {
			mRecordButton
					.setOnFinishedRecordListener(new OnFinishedRecordListener() {

						@Override
						public void onFinishedRecord(String audioPath,
								final int time) {

							// A null path means the recording failed and only a toast is shown.
							// Otherwise the clip is uploaded with sendFileto as "voice", with
							// width and height fixed at 1, but only once the service reports it is
							// authenticated.
							if (audioPath != null) {
								try {
									Msg sendChatMsg = new Msg(mWithJabberID,
											time + "”语音消息", TimeUtil.getTime(time),
											Msg.FROM_TYPE[1], Msg.TYPE[0],
											Msg.STATUS[3], time + "",
											audioPath, myName);
									String[] pathStrings = audioPath.split("/");
									if (pathStrings != null
											&& pathStrings.length > 0) {
										String fileName = pathStrings[pathStrings.length - 1];
									}

									if (!mXxService.isAuthenticated()) {
										T.showShort(ChatActivity.this,
												"发送失败,服务连接有误");
									} else {
										sendFileto(audioPath, "voice",time,1,1);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT)
										.show();
							}

						}
					});
		} catch (Exception e) {
			// Only setting the listener is inside this try; any exception is reported as a missing
			// memory card.
			Toast.makeText(this, "没有内存卡,请安装内存卡！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Uploads the file as the multipart field "uploadFile" to the signed URL on a new thread. The
	 * reply's "tempPath" becomes the message's file path. Errors reach the user as toasts through
	 * handler.
	 */
	public void sendFileto(final String path, final String type, final int time, final int width, final int height) {
		try{
			final HashMap<String, File> filemap = new HashMap<String, File>();
			filemap.put("uploadFile", new File(path));
			final String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiopenfireoffline?userId="
			+hpu.getUserId()+"&Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass();
			final String url22 = Utils.getSignedUrl(url);
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					
					String result22 = null;
					try {
						// A reply that fastjson cannot parse into an object comes back as null.
						// Throwing IOException sends it down the same "send failed" path as a
						// network error.
						result22 = HttpFileandUrlMapUtil.post(url22, null, filemap);
						JSONObject json22 = JSON.parseObject(result22);
						if (json22 == null) {
							throw new IOException(result22);
						}
						// A non-success reply shows the server's "msg" text and sends nothing.
						if (!"success".equals(json22.getString("response"))) {
							Message msg = new Message();
							msg.obj = json22.getString("msg");
							handler.sendMessage(msg);
							return;
						}
						result22=json22.getString("tempPath");
					} catch (IOException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.obj = "发送失败";
						handler.sendMessage(msg);
						return;
					}
					// The local copy is named after tempPath's last segment so ChatAdapter finds
					// it in FILE_ROOT_PATH. Example: tempPath "/upload/chat/abc.amr" gives
					// FILE_ROOT_PATH/abc.amr.
					if(!TextUtils.isEmpty(result22)){
						if(type.equals("image")){
							Bitmap image33 = BitmapFactory.decodeFile(path);
							// Pictures are re-encoded as JPEG at quality 80 rather than copied, so
							// the cached file is the decoded image saved again.
							String fileName22=result22.substring(result22.lastIndexOf('/')+1);
							File myCaptureFile33 = new File(FILE_ROOT_PATH,fileName22);
							BufferedOutputStream bos;
							try {
								bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile33));
								image33.compress(Bitmap.CompressFormat.JPEG, 80, bos);
								bos.flush();
								bos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// The picture message puts "width,height" where the voice message puts
							// the duration, and stores the server path as the file path. The JSON
							// goes out both as the body and as the extra argument.
							Msg sendChatMsg = new Msg(mWithJabberID, "发送图片", TimeUtil
									.getTime(new Date().getTime()), Msg.FROM_TYPE[0],Msg.TYPE[3], Msg.STATUS[3],width+","+height,
									result22,myName);
							mXxService.sendMessage(mWithJabberID,
									Msg.toJson(sendChatMsg), otherName,
									"image", Msg.toJson(sendChatMsg));
						}else{
							// Voice clips are copied byte for byte in 1024-byte chunks. The
							// finally block closes both streams even when reading fails partway.
							File filee = new File(path);
							FileInputStream fls = null;
							OutputStream os = null;
							try {
								fls = new FileInputStream(filee);
								byte[] bs = new byte[1024];
								os=new FileOutputStream(FILE_ROOT_PATH+"/"+result22.substring(result22.lastIndexOf('/')+1));
								int len;
								while ((len=fls.read(bs))!=-1) {
									os.write(bs, 0, len);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								try {
									if (os != null) {
										os.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
								try {
									if (fls != null) {
										fls.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// The duration in seconds goes both into the message text and into the
							// duration slot, and the server path is the file path.
							Msg sendChatMsg = new Msg(mWithJabberID, time + "”语音",
									TimeUtil.getTime(time), Msg.FROM_TYPE[0], Msg.TYPE[0],
									Msg.STATUS[3], time + "", result22, myName);
							mXxService.sendMessage(mWithJabberID, Msg.toJson(sendChatMsg),
									otherName, "voice", Msg.toJson(sendChatMsg));
						}
					}
				}
			}
			);
			t.start();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Only a non-empty field is sent. The plain text is the body and the Msg JSON is passed with
	 * the "text" type.
	 */
	private void sendMessageIfNotNull() {
		if (mChatEditText.getText().length() >= 1) {

			if (mXxService != null) {
				String msgtext = mChatEditText.getText().toString();
				Msg chatMsg = new Msg(mWithJabberID, msgtext, TimeUtil
						.getTime(new Date().getTime()), Msg.FROM_TYPE[0],
						myName);

				mXxService.sendMessage(mWithJabberID, msgtext, otherName,
						"text", Msg.toJson(chatMsg));
			}
			mChatEditText.setText(null);
			mSendMsgBtn.setEnabled(false);
			// Posting with zero delay runs the refresh after the current event finishes, so the
			// list redraws and jumps to the last row after the field has been cleared.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((BaseAdapter) adapter).notifyDataSetChanged();
					mMsgListView.setSelection(adapter.getCount() - 1);
				}
			}, 0);
		}
	}

	/**
	 * Created on the main thread, so sendFileto's worker thread can post toast text here through
	 * msg.obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(ChatActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Returns false in every case, so the list still scrolls and the text field still takes the
	 * touch. Either touch closes the emoji and more panels; touching the list also hides the
	 * keyboard.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {

		case R.id.msg_listView:
			mInputMethodManager.hideSoftInputFromWindow(
					mChatEditText.getWindowToken(), 0);
			mFaceSwitchBtn
					.setImageResource(R.drawable.qzone_edit_face_drawable);
			mFaceRoot.setVisibility(View.GONE);

			ll_btn_container.setVisibility(View.GONE);
			more_buttonbool = false;
			mIsFaceShow = false;
			break;
		case R.id.input:
			mInputMethodManager.showSoftInput(mChatEditText, 0);// 打开软键盘
			mFaceSwitchBtn
					.setImageResource(R.drawable.qzone_edit_face_drawable);
			mFaceRoot.setVisibility(View.GONE);

			ll_btn_container.setVisibility(View.GONE);
			more_buttonbool = false;
			mIsFaceShow = false;
			break;
		}
		return false;
	}

	/**
	 * True while the more panel (ll_btn_container) is open; the emoji toggle, voice toggle and
	 * touch handler reset it.
	 */
	private boolean more_buttonbool = false;

	PreferencesService pfs;

	/** 初始化表情面板 */
	private void initFacePage() {
		// Six emoji pages are built up front. The indicator's page listener keeps mCurrentPage
		// current, and item clicks depend on it to compute the face index.
		List<View> lv = new ArrayList<View>();
		for (int i = 0; i < 6; i++) {
			lv.add(getGridView(i));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv);
		mFaceViewPager.setAdapter(adapter);
		mFaceViewPager.setCurrentItem(mCurrentPage);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mFaceViewPager);

		adapter.notifyDataSetChanged();
		mFaceRoot.setVisibility(View.GONE);
		indicator.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				mCurrentPage = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/** 初始化 中 单个表情页的内容 */
	private GridView getGridView(int i) {
		// Seven columns per page. The touch listener swallows move events, so the grid page itself
		// never scrolls.
		GridView gv = new GridView(this);
		gv.setNumColumns(7);

		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 00000000 is an octal literal equal to 0, so the background is fully transparent.
		gv.setBackgroundColor(00000000);
		gv.setCacheColorHint(0);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);

		gv.setAdapter(new FaceAdapter(this, i));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position XXApp.NUM is the delete icon. If the character before the cursor is ']'
				// and a '[' comes before it, the whole bracketed token is removed; otherwise one
				// character. Example: "hi[smile]" with the cursor at 9 finds '[' at 2 and deletes
				// 2..9, leaving "hi".
				if (arg2 == XXApp.NUM) {// 删除图标

					int selection = mChatEditText.getSelectionStart();
					String text = mChatEditText.getText().toString();
					// At cursor 0 there is nothing to delete, so the click is ignored.
					if (selection > 0) {
						String text2 = text.substring(selection - 1, selection);
						int start = text.lastIndexOf("[", selection - 1);
						if ("]".equals(text2) && start >= 0) {
							int end = selection;
							mChatEditText.getText().delete(start, end);
							return;
						}
						mChatEditText.getText().delete(selection - 1, selection);
					}
				} else {
					// 最后一页第6个之后的位置统一对应第4个
					int i = arg2;
					// On the last page (index 5), every position above 6 maps to face 4.
					if (mCurrentPage == 5 && arg2 > 6) {
						i = 4;
					}
					// Global face index is page × NUM + position. Example: page 2, position 3
					// gives 2·NUM+3, used for both the key list and the values array.
					int count = mCurrentPage * XXApp.NUM + i;
					Bitmap bitmap = BitmapFactory
							.decodeResource(
									getResources(),
									(Integer) XXApp.getInstance().getFaceMap()
											.values()
											.toArray()[count]);

					// The face image is scaled to 60×60. Example: a 120×90 source gives factors
					// 0.5 and about 0.667. The span covers the key from '[' through ']', and the
					// result is appended at the end of the text, not at the cursor.
					if (bitmap != null) {
						int rawHeigh = bitmap.getHeight();
						int rawWidth = bitmap.getWidth();
						int newHeight = 60;
						int newWidth = 60;
						// 计算缩放因子
						float heightScale = ((float) newHeight) / rawHeigh;
						float widthScale = ((float) newWidth) / rawWidth;
						// 新建立矩阵
						Matrix matrix = new Matrix();
						matrix.postScale(widthScale, heightScale);
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
								rawWidth, rawHeigh, matrix, true);

						// 将字符串对应的匹配为表情图片
						ImageSpan imageSpan = new ImageSpan(ChatActivity.this,
								newBitmap);
						String emojiStr = mFaceMapKeys.get(count);
						SpannableString spannableString = new SpannableString(
								emojiStr);// 表情图标的字符串描述
						spannableString.setSpan(imageSpan, emojiStr
								.indexOf('['), emojiStr.indexOf(']') + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mChatEditText.append(spannableString);// 在原有的基础上追加表情
					} else {

						// When the resource does not decode, the plain key text is inserted at the
						// cursor and the cursor moves to just after it.
						String ori = mChatEditText.getText().toString();
						int index = mChatEditText.getSelectionStart();
						StringBuilder stringBuilder = new StringBuilder(ori);
						stringBuilder.insert(index, mFaceMapKeys.get(count));

						mChatEditText.setText(stringBuilder.toString());
						mChatEditText.setSelection(index
								+ mFaceMapKeys.get(count).length());
					}
				}

			}
		});

		return gv;
	}

	/**
	 * toggleSoftInput flips the keyboard's state, so this opens it only when it is hidden. Callers
	 * run it after hiding panels or refocusing the field.
	 */
	private void Keyopen() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/** 关闭软键盘 */
	private void Keyclose() {
		// Hides the keyboard only when some view has focus and that view has a window token;
		// otherwise nothing is done.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Consumes ACTION_MOVE only. Down and up still reach the grid, so taps still select faces.
	 */
	private OnTouchListener forbidenScroll() {
		return new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}

	/**
	 * One holder serves every layout. Only the fields that exist in the layout inflated for that
	 * row are filled; the rest stay null.
	 */
	private static class ViewHolder {
		ImageView avatar;
		TextView content;
		ImageView iv_sendPicture;
		ImageView baoguo;
		TextView baoguomingcheng;
		TextView baoguozongjia;
		TextView time;
		RelativeLayout relativeLayout1;
		RelativeLayout baoguochakan;
		RelativeLayout baoguogouwuche;
		RelativeLayout baoguogoumai;
	}

	/**
	 * Layout 0 and a null "to" list are passed because getView is fully overridden and does all
	 * the binding itself. The static playback fields are shared with the activity's
	 * isVoicePlaying.
	 */
	public static class ChatAdapter extends SimpleCursorAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		/**
		 * Time of the last accepted picture tap; used to ignore repeat taps during the message's
		 * own interval.
		 */
		private long lastClickTime = 0;
		/**
		 * Path of the clip now playing, or "" when none is playing. Comparing it with pathon tells
		 * a second tap (stop) from a new clip (play).
		 */
		public static String lastPathon = "";
		public static String pathon = "";
		/**
		 * Milliseconds to wait before marking a row read.
		 */
		private static final int DELAY_NEWMSG = 2000;
		private boolean isFirst = true;
		private String mflag;
		private String mwoId;
		private AnimationDrawable animation, animation2;
		/**
		 * Bubble views whose animation is running, for own (voiceAnim) and partner (voiceAnim2)
		 * messages; a new tap resets the previous one's icon.
		 */
		public static View voiceAnim, voiceAnim2;

		public ChatAdapter(Context context, Cursor cursor, String[] from,
				String flag, String woId) {
			super(context, 0, cursor, from, null);
			mContext = context;
			mflag = flag;
			mwoId = woId;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Builds each row in three steps: parse the row's date and message, reuse or inflate a
			// layout keyed by the message timestamp, then bind data and the time header by
			// comparing with the row above.
			Cursor cursor = getCursor();
			// 标记成已读
			if (isFirst) {
				isFirst = false;
				// On the first call only, every row from the cursor's current position to the end
				// is scheduled to be marked read after 2 seconds.
				while (cursor.moveToNext()) {
					final int _id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					markAsReadDelayed(_id, DELAY_NEWMSG);
				}
			}

			cursor.moveToPosition(position);
			String jid = cursor.getString(cursor.getColumnIndex("jid"));
			long dateMilliseconds = 0;
			String dateMillisecondss = cursor.getString(cursor
					.getColumnIndex("date"));
			L.i("lzd", "dateMillisecondss:" + dateMillisecondss);
			// JIDs starting "10004@" may store "x,millis", and the part after the comma is used.
			// Example: "a,12345" gives 12345. "10000@" rows always get 0. Other rows give 0 for an
			// empty date.
			if (jid.startsWith("10004@")) {
				String[] dateResult = dateMillisecondss.split(",");
				String dateString;
				if (dateResult.length > 1) {
					dateString = dateResult[1];
				} else {
					dateString = dateResult[0];
				}
				dateMilliseconds = Long.valueOf(dateString);
			} else if (jid.startsWith("10000@")) {
				dateMilliseconds = 0;
			} else {
				if ("".equals(dateMillisecondss)) {
					dateMilliseconds = 0;
				} else {
					dateMilliseconds = Long.valueOf(cursor.getString(cursor
							.getColumnIndex("date")));
				}
			}
			// Tag key from the low 32 bits of the timestamp, made non-positive. Zero becomes
			// R.id.datetime. Example: date 0 gives key R.id.datetime; date 5000 gives key −5000.
			int hehe = new Long(dateMilliseconds).intValue();
			if (hehe > 0) {
				hehe = 0 - hehe;
			}
			if (hehe == 0) {
				hehe = R.id.datetime;
			}
			String date = TimeUtil.getChatTime(dateMilliseconds);
			String message = cursor.getString(cursor
					.getColumnIndex("message"));
			int come = cursor.getInt(cursor
					.getColumnIndex("from_me"));
			boolean from_me = false;
			if (come == 1) {
				from_me = true;
			} else {
				from_me = false;
			}
			int delivery_status = cursor.getInt(cursor
					.getColumnIndex("read"));

			Msg chatMsg = Msg.analyseMsgBody(message);

			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder viewHolder;

			// A recycled view is reused only if it carries a holder under the same key, i.e. the
			// same timestamp. Otherwise a new layout is chosen: TYPE[3] picture, TYPE[0] voice,
			// TYPE[1] packet, anything else text. Right-hand layouts are for own messages.
			if (convertView == null || convertView.getTag(hehe) == null) {
				if (come == 1) {
					if (chatMsg.getType().equals(Msg.TYPE[3])) {
						convertView = mInflater.inflate(
								R.layout.chat_item_pic_right, parent, false);
					} else if (chatMsg.getType().equals(Msg.TYPE[0])) {
						convertView = mInflater.inflate(
								R.layout.chat_item_voice_right, parent, false);
					} else if (chatMsg.getType().equals(Msg.TYPE[1])) {
						convertView = mInflater.inflate(
								R.layout.chat_item_goods_right, parent, false);
					} else {
						convertView = mInflater.inflate(
								R.layout.chat_item_right, parent, false);
					}
				} else {
					if (chatMsg.getType().equals(Msg.TYPE[3])) {
						convertView = mInflater.inflate(
								R.layout.chat_item_pic_left, parent, false);
					} else if (chatMsg.getType().equals(Msg.TYPE[0])) {
						convertView = mInflater.inflate(
								R.layout.chat_item_voice_left, parent, false);
					} else if (chatMsg.getType().equals(Msg.TYPE[1])) {
						convertView = mInflater.inflate(
								R.layout.chat_item_goods_left, parent, false);
					} else {
						convertView = mInflater.inflate(
								R.layout.chat_item_left, null);
					}
				}
				viewHolder = new ViewHolder();
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.datetime);
				viewHolder.avatar = (ImageView) convertView
						.findViewById(R.id.icon);
				// The bubble container has different ids in own and partner layouts; bindViewData
				// attaches its click and long-press handlers to it.
				if (come == 1) {
					viewHolder.relativeLayout1 = (RelativeLayout) convertView
							.findViewById(R.id.relativeLayout1);
				} else {
					viewHolder.relativeLayout1 = (RelativeLayout) convertView
							.findViewById(R.id.relativeLayout1_1);
				}
				if (chatMsg.getType().equals(Msg.TYPE[3])) {
					viewHolder.iv_sendPicture = (ImageView) convertView
							.findViewById(R.id.iv_sendPicture);
				} else if (chatMsg.getType().equals(Msg.TYPE[1])) {
					viewHolder.baoguomingcheng = (TextView) convertView
							.findViewById(R.id.baoguomingcheng);
					viewHolder.baoguozongjia = (TextView) convertView
							.findViewById(R.id.baoguozongjia2);
					viewHolder.baoguochakan = (RelativeLayout) convertView
							.findViewById(R.id.baoguochakan1);
					viewHolder.baoguogouwuche = (RelativeLayout) convertView
							.findViewById(R.id.baoguogouwuche1);
					viewHolder.baoguo = (ImageView) convertView
							.findViewById(R.id.baoguo);
					viewHolder.baoguogoumai = (RelativeLayout) convertView
							.findViewById(R.id.baoguogoumai);

					// The packet is read from the message's time field, split on "*$*" into name,
					// total price, pay type, logo, target account, shop id and product-list JSON.
					// It is rebuilt as JSON and the packet details screen opens with type 2.
					viewHolder.baoguochakan
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									String resultStr = chatMsg.getTime();
									String result[] = splitPack(resultStr);
									if (result != null) {
										JSONObject jo = new JSONObject();
										jo.put("packName", result[0]);
										jo.put("totalPrice", result[1]);
										jo.put("payType", result[2]);
										jo.put("logoPath", result[3]);
										jo.put("tolinlinacc", result[4]);
										jo.put("shopId", result[5]);
										String str = result[6];
										jo.put("productList", JSON.parse(str));
										String pack = JSON.toJSONString(jo);

										Intent intent = new Intent(ChatActivity.mContext,
												ProductPacketInfoActivity.class);
										intent.putExtra("shopid",
												Integer.parseInt(hpu
														.getShopId()));
										intent.putExtra("userid",
												XMPPHelper
														.splitJidAndServer(mWithJabberID));
										intent.putExtra(
												"mWithJabberusername",
												mWithJabberusername);
										intent.putExtra("myname", myName);
										intent.putExtra("pack", pack);
										intent.putExtra("type", 2);
										intent.putExtra("isMember", isMember);
										intent.putExtra("productList", str);
										ChatActivity.mContext.startActivity(intent);
									} else {
										T.showShort(mContext, "对不起，该包裹可能已失效");
									}
								}

							});
					viewHolder.baoguogouwuche
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									String resultStr = chatMsg.getTime();
									String result[] = splitPack(resultStr);
									if (result != null) {
										JSONObject jo = new JSONObject();
										jo.put("packName", result[0]);
										jo.put("totalPrice", result[1]);
										jo.put("payType", result[2]);
										jo.put("logoPath", result[3]);
										jo.put("tolinlinacc", result[4]);
										jo.put("shopId", result[5]);
										jo.put("productList",
												JSON.parse(result[6]));
										String pack = JSON.toJSONString(jo);
										getChannelType(pack);
									} else {
										T.showShort(mContext, "对不起，该包裹可能已失效");
									}
								}

								// Posts the rebuilt packet as "jsonData" to the add-to-cart action
								// on the shared mHttpConnectUtil. Success and error replies both
								// toast the server's msg; an empty reply toasts a network error.
								private void getChannelType(String pack) {
									String url = HtmlConfig.LOCALHOST_ACTION
											+ "/htmlSendPackAddToCar?id="
											+ htmlutil.getUserId()
											+ "&Html_Acc="
											+ htmlutil.getHtml_Acc()
											+ "&Html_Pass="
											+ htmlutil.getHtml_Pass();
									HashMap<String, String> paramter = new HashMap<String, String>();
									paramter.put("jsonData", pack);
									mHttpConnectUtil.asyncConnect(url,
											HttpMethod.POST, paramter);
									HttpConnectInterface mhi = new HttpConnectInterface() {

										@Override
										public void execute(String result) {
											if (result != null
													&& !"".equals(result)) {
												JSONObject json = JSON
														.parseObject(result);
												if ("success"
														.equals(json
																.getString("response"))) {
													Toast.makeText(
															ChatActivity.mContext,
															json.getString("msg"),
															Toast.LENGTH_SHORT)
															.show();
												} else if ("error"
														.equals(json
																.getString("response"))) {
													Toast.makeText(
															ChatActivity.mContext,
															json.getString("msg"),
															Toast.LENGTH_SHORT)
															.show();
												}
											} else {
												Toast.makeText(ChatActivity.mContext,
														"网络错误",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									};
									mHttpConnectUtil
											.setmHttpConnectInterface(mhi);
								}

							});
					// Buying goes straight to checkout for the first product in the list, with
					// quantity 1. A missing or empty product list shows the invalid-packet toast.
					viewHolder.baoguogoumai
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									String parts[] = splitPack(chatMsg.getTime());
									JSONArray jsonar = parts != null ? JSON
											.parseArray(parts[6]) : null;
									if (jsonar == null || jsonar.isEmpty()) {
										T.showShort(mContext, "对不起，该包裹可能已失效");
										return;
									}
									JSONObject jsonObject = jsonar
											.getJSONObject(0);
									String productid = jsonObject
											.getString("productId");
									String url = "/htmlGoodsCheckout?Html_Acc="
											+ hpu.getHtml_Acc()
											+ "&Html_Pass="
											+ hpu.getHtml_Pass()
											+ "&productid="
											+ productid
											+ "&userid="
											+ hpu.getUserId()
											+ "&number=1&empl_user_id=0";
									Intent intent = new Intent(ChatActivity.mContext,
											HtmlOrderSureActivity.class);
									intent.putExtra("url", url);
									ChatActivity.mContext.startActivity(intent);
								}

							});

				} else {
					viewHolder.content = (TextView) convertView
							.findViewById(R.id.textView2);

				}
				// The holder is stored under the timestamp key so only a later row with the same
				// key reuses it.
				convertView.setTag(hehe, viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag(hehe);
			}

			// 点击头像查看个人资料
			if (from_me) {
				// The own avatar uses the static drawable loaded in onCreate, and a tap opens the
				// user's own profile with flag "wo".
				if (drawable != null) {
					viewHolder.avatar.setImageDrawable(drawable);
				}

				viewHolder.avatar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						OpenfileFunction.stopAudioFile("1");
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("flag", "wo");
						bundle.putString("Linlinaccount", mwoId);
						intent.putExtras(bundle);
						intent.setClass(mContext, XianglinpersonActivity.class);
						mContext.startActivity(intent);
					}

				});

			} else {

				 // The partner avatar depends on jsonnn: null gives the default image, the fixed
				 // notice text gives the notice image, anything else is loaded as a server image
				 // path.
				 if(jsonnn==null){
					 (new XXApp()).ImageLoaderCache("drawable://" + R.drawable.qita2,viewHolder.avatar);
				 }else if(jsonnn.equals("邻邻更新通知")){
					 (new XXApp()).ImageLoaderCache("drawable://" + R.drawable.ganghao2, viewHolder.avatar);
				 }else{
					 (new XXApp()).ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
					 + jsonnn,viewHolder.avatar);
				 }
				// Tapping the partner's avatar first closes an open profile screen. It then opens
				// the partner's profile, unless the host name equals "@" plus the JID.
				viewHolder.avatar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						OpenfileFunction.stopAudioFile("1");
						if (XianglinpersonActivity.mContext != null) {
							XianglinpersonActivity.onfinish();
						}
						if (!HttpUrl.getHOSTNAME().toString()
								.equals("@" + jid)) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("flag", mflag);
							bundle.putString("Linlinaccount",
									XMPPHelper.splitJidAndServer(jid));
							intent.putExtras(bundle);
							intent.setClass(mContext,
									XianglinpersonActivity.class);
							mContext.startActivity(intent);
						}
					}

				});
			}
		
			// The first row has no previous row, so it is compared with 0 and its header shows
			// whenever its timestamp is above the threshold. Otherwise the cursor is moved to the
			// row above to read its date.
			if (position - 1 < 0) {
				bindViewData(viewHolder, dateMilliseconds, 0, date, from_me,
						jid, chatMsg, delivery_status, come, convertView);
			} else {
				cursor.moveToPosition(position - 1);
				long dateMilliseconds2 = 0;
				String dateMillisecondss2 = cursor.getString(cursor
						.getColumnIndex("date"));
				L.i("lzd", "dateMillisecondss2:" + dateMillisecondss2);
				// The row above is parsed with the current row's JID rules; the "10000@" zero case
				// is not repeated here.
				if (jid.startsWith("10004@")) {
					String[] dateResult = dateMillisecondss2.split(",");
					String dateString;
					if (dateResult.length > 1) {
						dateString = dateResult[1];
					} else {
						dateString = dateResult[0];
					}
					dateMilliseconds2 = Long.valueOf(dateString);
				} else {
					if ("".equals(dateMillisecondss2)) {
						dateMilliseconds2 = 0;
					} else {
						dateMilliseconds2 = Long.valueOf(cursor.getString(cursor
								.getColumnIndex("date")));
					}
				}
				bindViewData(viewHolder, dateMilliseconds, dateMilliseconds2,
						date, from_me, jid, chatMsg, delivery_status, come,
						convertView);
			}

			return convertView;
		}

		/**
		 * The Handler is created on the calling thread (the UI thread in getView), so markAsRead
		 * runs there after the delay.
		 */
		private void markAsReadDelayed(final int id, int delay) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					markAsRead(id);
				}
			}, delay);
		}

		/**
		 * Writes read = 1 to one chat row addressed by its _id appended to the chats URI.
		 */
		private void markAsRead(int id) {
			Uri rowuri = Uri.parse("content://com.syrerio.ll.provider.Chatss/chats/"
					+ id);
            
			L.d("markAsRead: " + rowuri);
			ContentValues values = new ContentValues();
			values.put("read", 1);

			mContext.getContentResolver().update(rowuri, values, null, null);
		}

		/**
		 * Method to bind values to views in chat list
		 */
		private void bindViewData(ViewHolder holder, long dateMilliseconds,
				long dateMilliseconds2, String date, boolean from_me,
				String from, Msg chatMsg, int delivery_status, int come,
				View convertView) {
			// Hides the own avatar when the "show_my_head" preference is false; the default is
			// true.
			if (from_me) {
				if (!PreferenceUtils.getPrefBoolean(mContext, "show_my_head",
						true)) {
					holder.avatar.setVisibility(View.GONE);
				}
			}
			try {
				// A long press offers save for pictures and forward/copy for text (TYPE[2]). Other
				// types are consumed with no menu.
				holder.relativeLayout1
						.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								if (Msg.TYPE[3].equals(chatMsg.getType())) {
									showQuickActionBarPic(v);
								} else if (Msg.TYPE[2].equals(chatMsg.getType())) {
									showQuickActionBarTxt(v);
								}
								return true;
							}

						});
				// Text rows only get spannable emoji text. Every other type binds its media and
				// then gets the shared click handler below.
				if (!Msg.TYPE[2].equals(chatMsg.getType())) {

					// The picture is loaded from the local FILE_ROOT_PATH copy named after the
					// last segment of the message's file path.
					if (Msg.TYPE[3].equals(chatMsg.getType())) {
						String path = "file://"
								+ ChatActivity.FILE_ROOT_PATH
								+ "/"
								+ chatMsg.getFilePath().substring(
										chatMsg.getFilePath().lastIndexOf('/')+1);
						(new XXApp()).ImageLoaderCache(path,
								holder.iv_sendPicture);
					 
					} else if (Msg.TYPE[0].equals(chatMsg.getType())) {				 
						holder.content.setText(chatMsg.getMsg());
					} else if (Msg.TYPE[1].equals(chatMsg.getType())) {		
						String yiha[] = chatMsg.getTime().split("\\*\\$\\*");
						final String packName = yiha[0];
						// The same "*$*" layout as splitPack, indexed directly. A packet with
						// fewer than seven parts throws here and ends in the catch below.
						String totalPrice = yiha[1];
						final String payType = yiha[2];
						String logoPath = yiha[3];
						final String tolinlinacc = yiha[4];
						final String shopId = yiha[5];
						final String productList = yiha[6];

						holder.baoguomingcheng.setText(packName);
						// 去除人民币符号
						totalPrice = removeRedundantRMB(totalPrice);
						L.i("kklv", productList + "");
						List<ChatSendPacketEntityItem> productListObject = JSON
								.parseArray(productList,
										ChatSendPacketEntityItem.class);
						// Scans products in order. A product with visibility 0 shows the price and
						// the scan goes on. The first product with visibility 1 ends it: price for
						// members, otherwise the members-only text. Example: [0, 1] for a
						// non-member ends with the members-only text.
						for (ChatSendPacketEntityItem item : productListObject) {
							if (item.getIs_menber_visible() == 0) {
								holder.baoguozongjia.setText(totalPrice);
							} else if (item.getIs_menber_visible() == 1) {
								if (isMember) {
									holder.baoguozongjia.setText(totalPrice);
									break;
								}
								holder.baoguozongjia.setText("仅会员可见");
								break;
							}
						}
						// When the product list splits on commas into exactly two pieces, the
						// first logo is shown, the check button is made visible and the buy button
						// hidden.
						if (productList.split(",").length == 2) {
							(new XXApp()).ImageLoaderCache(
									(HtmlConfig.LOCALHOST_IMAGE
											+ logoPath).split(",")[0],
									holder.baoguo);
							holder.baoguochakan.setVisibility(View.VISIBLE);
							holder.baoguogoumai.setVisibility(View.INVISIBLE);
						}
						
					}
					// One handler covers all non-text types. The own and partner branches do the
					// same things, except that they drive voiceAnim and voiceAnim2 and their own
					// ripple icons.
					holder.relativeLayout1
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									long currentTime = Calendar.getInstance()
											.getTimeInMillis();
									Log.i("kklv", "voice0");
									if (from_me) {
										if (chatMsg.getType().equals(
												Msg.TYPE[3])) {
											Log.i("kklv", "voice1");
											// An all-digit time field acts as a repeat-tap guard:
											// the picture opens only if more than that many
											// seconds have passed since the last accepted tap.
											// Example: "2" ignores a second tap within 2000 ms.
											// Other values open on every tap.
											if (chatMsg.getTime().matches(
													"^[0-9]*$")) {
												if (currentTime
														- lastClickTime > Long
														.parseLong(chatMsg
																.getTime()) * 1000) {
													Intent intent = OpenfileFunction
															.openFile(
																	ChatActivity.FILE_ROOT_PATH
																			+ "/"
																			+ chatMsg
																					.getFilePath()
																					.substring(
																							chatMsg.getFilePath()
																									.lastIndexOf(
																											'/') + 1),
																	null);
													if (intent != null) {
														mContext.startActivity(intent);
													}
													lastClickTime = currentTime;
												}
											} else {
												Intent intent = OpenfileFunction
														.openFile(
																ChatActivity.FILE_ROOT_PATH
																		+ "/"
																		+ chatMsg
																				.getFilePath()
																				.substring(
																						chatMsg.getFilePath()
																								.lastIndexOf(
																										'/') + 1),
																null);
												if (intent != null) {
													mContext.startActivity(intent);
												}

											}
										} else 
											if (Msg.TYPE[0].equals(chatMsg.getType())) {										
											// An all-digit time field marks a tracked clip. The
											// previous animation is reset and this bubble's
											// animation starts. A tap on the clip now playing
											// stops it; a tap on another clip plays it. Example:
											// first tap on A plays A and sets lastPathon to A; a
											// second tap on A stops it.
											if (chatMsg.getTime().matches(
													"^[0-9]*$")) {
												if (animation != null) {
													voiceAnim
															.setBackgroundResource(R.drawable.icon_voice_ripple);
													voiceAnim = null;
												}
												if (animation2 != null) {
													voiceAnim2
															.setBackgroundResource(R.drawable.icon_voice_ripple2);
												}
												voiceAnim = v
														.findViewById(R.id.voiceAnim);
												voiceAnim
														.setBackgroundResource(R.drawable.anim_play_audio);
												animation = (AnimationDrawable) voiceAnim
														.getBackground();
												animation.start();
												pathon = ChatActivity.FILE_ROOT_PATH
														+ "/"
														+ chatMsg
																.getFilePath()
																.substring(
																		chatMsg.getFilePath()
																				.lastIndexOf(
																						'/') + 1);
												if (lastPathon
														.equals(pathon)) {
													lastPathon = "";
													Intent intent = OpenfileFunction
															.openFile(
																	"",
																	new OnCompletionListener() {

																		@Override
																		public void onCompletion(
																				MediaPlayer mp) {
																			voiceAnim
																					.setBackgroundResource(R.drawable.icon_voice_ripple);
																			lastPathon = pathon;
																		}
																	});
													if (intent != null) {
														mContext.startActivity(intent);

													}
												} else {
													lastPathon = pathon;
													Intent intent = OpenfileFunction
															.openFile(
																	pathon,
																	new OnCompletionListener() {

																		@Override
																		public void onCompletion(
																				MediaPlayer mp) {
																			Log.i("kklv", "voice2121");
																			voiceAnim
																					.setBackgroundResource(R.drawable.icon_voice_ripple);
																			lastPathon = "";
																		}
																	});
													if (intent != null) {
														Log.i("kklv", "voice2122");
														mContext.startActivity(intent);
													}
												}
											} else {
												// A non-numeric time field plays the clip without
												// the stop toggle; this local pathon hides the
												// static one.
												String pathon = ChatActivity.FILE_ROOT_PATH
														+ "/"
														+ chatMsg
																.getFilePath()
																.substring(
																		chatMsg.getFilePath()
																				.lastIndexOf(
																						'/') + 1);
												Intent intent = OpenfileFunction
														.openFile(
																pathon,
																new OnCompletionListener() {

																	@Override
																	public void onCompletion(
																			MediaPlayer mp) {
																		voiceAnim
																				.setBackgroundResource(R.drawable.icon_voice_ripple);
																	}
																});
												if (intent != null) {
													mContext.startActivity(intent);
													Log.i("kklv", "voice");
												}
											}
										} else if (Msg.TYPE[1].equals(chatMsg
												.getType())) {
											// Opening the packet details needs a live XMPP
											// connection; otherwise a weak-network toast is shown.
											if (SmackImpl.mXMPPConnection != null) {
												String resultStr = chatMsg
														.getTime();
												String result[] = splitPack(resultStr);
												if (result != null) {
													JSONObject jo = new JSONObject();
													jo.put("packName", result[0]);
													jo.put("totalPrice",
															result[1]);
													jo.put("payType", result[2]);
													jo.put("logoPath", result[3]);
													jo.put("tolinlinacc",
															result[4]);
													jo.put("shopId", result[5]);
													String str = result[6];
													jo.put("productList",
															JSON.parse(str));
													String pack = JSON
															.toJSONString(jo);
													Intent intent = new Intent(
															ChatActivity.mContext,
															ProductPacketInfoActivity.class);
													intent.putExtra(
															"shopid",
															Integer.parseInt(hpu
																	.getShopId()));
													intent.putExtra(
															"userid",
															XMPPHelper
																	.splitJidAndServer(mWithJabberID));
													intent.putExtra(
															"mWithJabberusername",
															mWithJabberusername);
													intent.putExtra(
															"myname", myName);
													intent.putExtra("pack", pack);
													intent.putExtra("type", 2);
													intent.putExtra("isMember",
															isMember);
													intent.putExtra(
															"productList", str);
													ChatActivity.mContext.startActivity(intent);
												} else {
													T.showShort(
															mContext,
															"对不起，该包裹可能已失效");
												}
											} else {
												Toast.makeText(mContext,
														"网络不给力", Toast.LENGTH_SHORT).show();
											}
										}
									} else {
										if (chatMsg.getType().equals(Msg.TYPE[3])) {
											if (chatMsg.getTime().matches("^[0-9]*$")) {
												if (currentTime
														- lastClickTime > Long.parseLong(chatMsg.getTime()) * 1000) {
													Intent intent = OpenfileFunction.openFile(ChatActivity.FILE_ROOT_PATH
																			+"/"
																			+ chatMsg.getFilePath().substring(chatMsg.getFilePath().lastIndexOf('/') + 1),
																null);
													if (intent != null) {
														mContext.startActivity(intent);
													}
													lastClickTime = currentTime;
												}
											} else {
												Intent intent = OpenfileFunction
														.openFile(
																ChatActivity.FILE_ROOT_PATH
																		+ "/"
																		+ chatMsg
																				.getFilePath()
																				.substring(
																						chatMsg.getFilePath()
																								.lastIndexOf(
																										'/') + 1),
																null);
												if (intent != null) {
													mContext.startActivity(intent);
												}
											}
										} else if (Msg.TYPE[0].equals(chatMsg
												.getType())) {
											// Same toggle as the own branch, with the partner's
											// animation view and ripple icon.
											if (chatMsg.getTime().matches(
													"^[0-9]*$")) {
												if (animation != null) {
													voiceAnim
															.setBackgroundResource(R.drawable.icon_voice_ripple);
												}
												if (animation2 != null) {
													voiceAnim2
															.setBackgroundResource(R.drawable.icon_voice_ripple2);
													voiceAnim2 = null;
												}
												voiceAnim2 = v
														.findViewById(R.id.voiceAnim2);
												voiceAnim2
														.setBackgroundResource(R.drawable.anim_play_audio2);
												animation2 = (AnimationDrawable) voiceAnim2
														.getBackground();
												animation2.start();
												pathon = ChatActivity.FILE_ROOT_PATH
														+ "/"
														+ chatMsg
																.getFilePath()
																.substring(
																		chatMsg.getFilePath()
																				.lastIndexOf(
																						'/') + 1);
												if (lastPathon
														.equals(pathon)) {
													lastPathon = "";
													Intent intent = OpenfileFunction
															.openFile(
																	"",
																	new OnCompletionListener() {

																		@Override
																		public void onCompletion(
																				MediaPlayer mp) {
																			voiceAnim2
																					.setBackgroundResource(R.drawable.icon_voice_ripple2);
																			lastPathon = pathon;
																		}
																	});
													if (intent != null) {
														mContext.startActivity(intent);
													}
												} else {
													lastPathon = pathon;
													Intent intent = OpenfileFunction
															.openFile(
																	pathon,
																	new OnCompletionListener() {

																		@Override
																		public void onCompletion(
																				MediaPlayer mp) {
																			voiceAnim2
																					.setBackgroundResource(R.drawable.icon_voice_ripple2);
																			lastPathon = "";
																		}
																	});
													if (intent != null) {
														mContext.startActivity(intent);
													}
												}
											} else {
												String pathon = ChatActivity.FILE_ROOT_PATH
														+ "/"
														+ chatMsg
																.getFilePath()
																.substring(
																		chatMsg.getFilePath()
																				.lastIndexOf(
																						'/') + 1);
												Intent intent = OpenfileFunction
														.openFile(
																pathon,
																new OnCompletionListener() {

																	@Override
																	public void onCompletion(
																			MediaPlayer mp) {
																		voiceAnim2
																				.setBackgroundResource(R.drawable.icon_voice_ripple2);
																	}
																});
												if (intent != null) {
													mContext.startActivity(intent);
												}
											}
										} else if (Msg.TYPE[1].equals(chatMsg
												.getType())) {
											if (SmackImpl.mXMPPConnection != null) {
												String resultStr = chatMsg
														.getTime();
												String result[] = splitPack(resultStr);
												if (result != null) {
													JSONObject jo = new JSONObject();
													jo.put("packName", result[0]);
													jo.put("totalPrice",
															result[1]);
													jo.put("payType", result[2]);
													jo.put("logoPath", result[3]);
													jo.put("tolinlinacc",
															result[4]);
													jo.put("shopId", result[5]);
													String str = result[6];
													jo.put("productList",
															JSON.parse(str));
													String pack = JSON
															.toJSONString(jo);
													Intent intent = new Intent(
															ChatActivity.mContext,
															ProductPacketInfoActivity.class);
													intent.putExtra(
															"shopid",
															Integer.parseInt(hpu
																	.getShopId()));
													intent.putExtra(
															"userid",
															XMPPHelper
																	.splitJidAndServer(mWithJabberID));
													intent.putExtra(
															"mWithJabberusername",
															mWithJabberusername);
													intent.putExtra(
															"myname", myName);
													intent.putExtra("pack", pack);
													intent.putExtra("type", 2);
													intent.putExtra("isMember",
															isMember);
													intent.putExtra(
															"productList", str);
													ChatActivity.mContext.startActivity(intent);
												} else {
													T.showShort(
															mContext,
															"对不起，该包裹可能已失效");
												}
											} else {
												Toast.makeText(mContext,
														"网络不给力", Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
							});
				} else {
					holder.content
							.setText(XMPPHelper
									.convertNormalStringToSpannableString(
											mContext, chatMsg.getMsg(), false));
				}
			} catch (Exception e) {
				// Any failure while binding blanks the holder's text and image and removes the
				// click handler, so a reused view does not show another row's data.
				e.printStackTrace();
				if (holder.relativeLayout1 != null) {
					holder.relativeLayout1.setOnClickListener(null);
				}
				if (holder.content != null) {
					holder.content.setText("");
				}
				if (holder.baoguomingcheng != null) {
					holder.baoguomingcheng.setText("");
					holder.baoguozongjia.setText("");
					holder.baoguo.setImageDrawable(null);
				}
			}

			// The time header shows only when the gap to the row above is more than 2 whole
			// minutes after integer division. Example: 150000 ms gives 150 s, then 2, so hidden;
			// 180000 ms gives 3, so shown.
			if (((dateMilliseconds - dateMilliseconds2) / 1000 / 60) > 2) {
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText(date);
			} else {
				holder.time.setVisibility(View.GONE);
			}
		}

		/**
		 * Returns null for null input or for fewer than seven "*$*" parts; callers then show the
		 * invalid-packet toast.
		 */
		private static String[] splitPack(String packStr) {
			if (packStr == null) {
				return null;
			}
			String[] parts = packStr.split("\\*\\$\\*");
			return parts.length > 6 ? parts : null;
		}

		/**
		 * Returns null when the file is missing or decoding throws.
		 */
		private Bitmap getDiskBitmap(String pathString) {
			Bitmap bitmap = null;
			try {
				File file = new File(pathString);
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(pathString);
				}
			} catch (Exception e) {
			}

			return bitmap;
		}
	}

	/**
	 * Waits for a file transfer and records its outcome on the Msg.
	 */
	class MyFileStatusThread extends Thread {

		private FileTransfer transfer;
		private Msg msg;

		public MyFileStatusThread(FileTransfer tf, Msg msg) {
			this.transfer = tf;
			this.msg = msg;
		}

		@Override
		public void run() {
			Message message = new Message();
			message.what = 3;
			// Polls once a second until the transfer reports it is done; an interrupt is logged
			// and polling goes on.
			while (!transfer.isDone()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// error maps to STATUS[2], refused to STATUS[1], and every other final status to
			// STATUS[0].
			if (transfer.getStatus().equals(Status.error)) {
				msg.setReceive(Msg.STATUS[2]);
			} else if (transfer.getStatus().equals(Status.refused)) {
				msg.setReceive(Msg.STATUS[1]);
			} else {
				msg.setReceive(Msg.STATUS[0]);
			}
		}
	}

	@Override
	public void connectionStatusChanged(int connectedState, String reason) {

	}

	/**
	 * Closes the screen on any broadcast matching the "finish" filter registered in onCreate.
	 */
	private class FinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	private FinishReceiver cmdReceiver;

	/**
	 * Before KitKat a generic image GET_CONTENT request is used; from KitKat on, a pick from
	 * external media images. Either result comes back under REQUEST_CODE_LOCAL.
	 */
	public void selectPicFromLocal() {
		Intent intent;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	public static final int REQUEST_CODE_LOCAL = 19;

	/**
	 * A picked image goes to PictureUtils.photoClip. A result with request code 3 reads the fixed
	 * temp file and sends it when it decodes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_LOCAL) {
			if (data != null) {
				Uri uri = data.getData();
				PictureUtils.photoClip(uri, ChatActivity.this);
			}
		} else if (requestCode == 3) {
			photo = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory()
					+ "/syreRioUpLogo/tempimg.jpg", null);
			if (photo != null) {
				File tempFile = new File(Environment
						.getExternalStorageDirectory()
						+ "/syreRioUpLogo/tempimg.jpg");

				sendPicByPath(tempFile.getPath());
			}
		}
	}

	/**
	 * Resolves a media URI to a file path through the DATA column, then sends it like
	 * sendPicByPath.
	 */
	private void sendPicByUri(Uri selectedImage) {

		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage,
				null, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		// The literal text "null" is treated like a missing path.
		if (picturePath == null || picturePath.equals("null")) {
			Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if (!mXxService.isAuthenticated()) {
			T.showShort(this, "发送失败,服务连接有误");
		} else {
			sendPicture(picturePath);
		}
	}

	/**
	 * Rejects a null or "null" path with a centred toast, and sends only when the service is
	 * authenticated.
	 */
	private void sendPicByPath(String picturePath) {

		if (picturePath == null || picturePath.equals("null")) {
			Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if (!mXxService.isAuthenticated()) {
			T.showShort(this, "发送失败,服务连接有误");
		} else {
			sendPicture(picturePath);// 根据路径发送图片的真正逻辑方法
		}
	}

	// 根据路径发送图片的真正逻辑方法
	private void sendPicture(String filePath) {// filepath即图片真实路径
		String[] pathStrings = filePath.split("/");
		if (pathStrings != null && pathStrings.length > 0) {
			String fileName = pathStrings[pathStrings.length - 1];
		}
		// The full image is decoded only to read its width and height for the message; duration is
		// fixed at 1.
		Bitmap image = BitmapFactory.decodeFile(filePath);
		int width = image.getWidth();
		int height = image.getHeight();
		sendFileto(filePath, "image",1,width,height);
	
	}

	/**
	 * Keeps only the text after the first "￥". Example: "x￥8" gives "8"; text without the sign is
	 * returned unchanged.
	 */
	private static String removeRedundantRMB(String totalPrice) {
		if (totalPrice.contains("￥")) {
			int index = totalPrice.indexOf("￥");
			totalPrice = totalPrice.substring(index + 1);
		}
		return totalPrice;
	}

	/**
	 * Switches playback route by distance; event.values[0] is the proximity reading.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		float[] its = event.values;
		if (its == null) {
			return;
		}
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// A reading of 3.0 or less (near) routes audio to the earpiece in call mode; anything
			// farther uses the speaker in normal mode.
			if (its[0] <= 3.0) {
				audioManager.setSpeakerphoneOn(false);// 关闭扬声器
				audioManager.setMode(AudioManager.MODE_IN_CALL);// 通话模式
				Log.v("setIntelligentModel()", "把模式调成听筒放音模式");
			} else {

				audioManager.setSpeakerphoneOn(true);// 使用扬声器播放
				audioManager.setMode(AudioManager.MODE_NORMAL);
				Log.v("setIntelligentModel()", "把模式调成喇叭放音模式");
			}
		}
		return;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Partner logo path from the shop lookup, or the fixed notice text for the notification
	 * account. It stays null until one of those runs and is passed to ChatMoreActivity.
	 */
	private static String jsonnn;

	/**
	 * Single "keep" action that saves the bubble's shown picture to external storage.
	 */
	private static void showQuickActionBarPic(View view) {
		final QuickAction quickAction = new QuickAction(mContext,
				0);
		quickAction.addActionItem(new ActionItem(0, mContext
				.getString(R.string.keep)));
		quickAction
				.setOnActionItemClickListener(new OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						Bitmap obmp;
						switch (actionId) {
						case 0:
							// The cast needs the picture view to hold a BitmapDrawable at the time
							// of the tap.
							ImageView imageView = (ImageView) view
									.findViewById(R.id.iv_sendPicture);

							obmp = ((BitmapDrawable) (imageView.getDrawable()))
									.getBitmap();// 获取图片的Bitmap

							File dirFile = new File(Environment
									.getExternalStorageDirectory()
									+ "/photolinlin");
							if (!dirFile.exists()) { // 如果不存在
								dirFile.mkdir();
							}
							// Named by the current time in milliseconds, so each save writes a new
							// file.
							File myCaptureFile = new File(Environment
									.getExternalStorageDirectory()
									+ "/photolinlin/", new Date().getTime()
									+ ".jpg");
							BufferedOutputStream bos;
							try {
								bos = new BufferedOutputStream(
										new FileOutputStream(myCaptureFile));
								obmp.compress(Bitmap.CompressFormat.JPEG, 80,
										bos);// (CompressFormat format, 0 -100
												// 压缩值,OutputStream stream)
								bos.flush();
								bos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// The media scanner broadcast makes the saved file show up in the
							// gallery.
							mContext.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									Uri.parse("file://" + myCaptureFile)));// 通知更新

							T.showShort(mContext, "保存成功");
							break;
						default:
							break;
						}
					}
				});
		quickAction.show(view);
	}

	/**
	 * Action 0 forwards the bubble's text to ForwardActivity; action 1 copies it with the legacy
	 * text ClipboardManager.
	 */
	private static void showQuickActionBarTxt(View view) {
		final QuickAction quickAction = new QuickAction(mContext,
				0);
		quickAction.addActionItem(new ActionItem(0, mContext
				.getString(R.string.forward)));
		quickAction.addActionItem(new ActionItem(1, mContext
				.getString(R.string.copy)));
		quickAction
				.setOnActionItemClickListener(new OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						ClipboardManager cmb;
						TextView mTextView;
						String txt;
						switch (actionId) {
						case 0:
							mTextView = (TextView) view
									.findViewById(R.id.textView2);
							txt = mTextView.getText().toString();
							Intent intent1 = new Intent(mContext,
									ForwardActivity.class);
							intent1.putExtra("message", txt);
							mContext.startActivity(intent1);
							break;
						case 1:
							cmb = (ClipboardManager) mContext
									.getSystemService(Context.CLIPBOARD_SERVICE);
							mTextView = (TextView) view
									.findViewById(R.id.textView2);
							cmb.setText(mTextView.getText().toString());
							T.showShort(mContext, "复制成功");
							break;
						default:
							break;
						}
					}
				});
		quickAction.show(view);
	}

	/**
	 * Sets read = 1 on every row of the chats URI, since no selection is given, whatever the JID.
	 */
	private void markAllAsReaded() {
		Uri rowuri = Uri.parse("content://com.syrerio.ll.provider.Chatss/chats");

		ContentValues values = new ContentValues();
		values.put("read", 1);

		mContext.getContentResolver().update(rowuri, values, null, null);
	}

}
