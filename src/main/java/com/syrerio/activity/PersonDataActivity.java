/*
 * Shows and edits the signed-in user's profile, filling the form from the JSON string passed in
 * the "resultmsg" extra. That string is parsed twice: into the static JSONObject jsons, which
 * other screens can replace through the static helpers, and into a PersonInfoJson bean that
 * initialiseset uses to fill the fields. Click listeners open pickers for birthday, hometown,
 * emotional status and sex, and open a gallery or camera chooser whose results are cropped and
 * handled in onActivityResult. savePersonData writes the form back into jsons and posts it as a
 * multipart request, with the cropped avatar file attached when one exists. After a successful
 * save it may push the avatar through SmackImpl.changeImage, then closes the screen; the broadcast
 * "ToPersonDataActivityDofinish" also closes it.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.syrerio.app.XXApp;
import com.syrerio.authentication.RealnameOkActivity;
import com.syrerio.authentication.RealnameoneActivity;
import com.syrerio.bianjimark.ReviseAddPersonCardActivity;
import com.syrerio.citychoose.CityUIDialog;
import com.syrerio.citychoose.CityUIDialog.CityUIDialogListener;
import com.syrerio.customcontrol.AndroidBug_softInput;
import com.syrerio.customcontrol.ConnectionDetector;
import com.syrerio.customcontrol.CopyOfPersonmarkListPreferences;
import com.syrerio.customcontrol.DatePickerFragment;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.PersonDatePreferencesService;
import com.syrerio.customcontrol.PersonhangyeListPreferences;
import com.syrerio.customcontrol.PersonmarkListPreferences;
import com.syrerio.customcontrol.PhotoChooseDialog;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.customcontrol.PhotozhuceDialog.LeavePhotozhuceDialogListener;
import com.syrerio.customcontrol.QingGanDialogData;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.PersonInfoJson;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.PictureUtils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Many view fields are assigned in onCreate and initialiseset, so they stay null until onCreate
 * has run.
 */
public class PersonDataActivity extends BaseActivity {
	PhotozhuceDialog photodialog;
	QingGanDialogData qgdialog;
	private TextView emotion_status_tv;
	private RelativeLayout emotion_status_rl;
	private TextView bianji_mingpian_tv;
	private File filetmp;
	private final int OK = 1;
	private TextView person_mark_tv1, person_mark_tv2, person_mark_tv3;

	private TextView industryTagData_tv, tagData_tv, industryData_tv,
			datarealName_tv, datarealNameNum_tv;

	private TextView datahangyexijie_tv, cardidData_tv, savedata_action1;
	private ImageView persondate_fanhui;
	/**
	 * Static so that the static intodate can write the chosen date into it; it holds the view of
	 * the most recently created instance.
	 */
	private static TextView birthday_tv;
	private TextView homeid_tv;
	private TextView name_et;
	private RelativeLayout birthday_rl, homeid_rl, weirenzhen_rl;
	private PersonInfoJson mJson;
	private Bitmap imageBitmap;
	private EditText oftenappear_et;
	private RoundImageView mylogo_iv;
	private EditText school_et;
	private EditText books_et;
	private EditText movies_et;
	private EditText musics_et;
	private EditText edit_personal_data_jianjie_et;
	private RadioGroup radioGroup;
	private RadioButton woman_sex;
	private RadioButton man_sex;
	/**
	 * 1 means male and 2 means female, set by the radio group listener and first read from the
	 * bean's sex string.
	 */
	private int sex;
	private TextView realname_tv;
	private PersonDatePreferencesService datepriference;
	private Map<String, String> params;
	private String url;
	private String path = null;
	private HttpConnectUtil mHttpConnectUtil;
	private HtmlParamsUtil htmlutil;
	/**
	 * Written unchanged into the "alllogo" key of the save JSON; nothing shown reassigns it from
	 * the empty string.
	 */
	String tempstr = "";
	/**
	 * True when the save was started by the real-name button; it suppresses the success toasts and
	 * lets the screen finish without reporting an avatar failure.
	 */
	private boolean save = false;
	private String urlimg;
	private String[] strimg;
	private String[] strs;
	// 标签和行业分类jsondata
	private static JSONObject jsons;
	private JSONObject savejson;
	private static String resultmsg;
	/**
	 * Stored as the list position, as a string, of the chosen status; initialiseset maps it back
	 * to a label.
	 */
	private String emotion_status = "1";// 感情现状

	private HashMap<String, String> jsonmap;

	private List<File> filelist;
	private ArrayList<HashMap<String, Object>> imageItem;
	private List<String> logoItem;
	// 上传图片
	PhotoChooseDialog photochoose;

	private Bitmap photo;
	/**
	 * Set to 1 by the real-name button and to 0 by the save button; when it is 1, the success
	 * toast is skipped.
	 */
	private int flag = 0;
	private CityUIDialog cud;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before the content view is set, so it comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persondata_layout);
		AndroidBug_softInput.assistActivity(this);
		Utils.setStatusBar(this); //沉浸式状态栏
		// The app title bar is shown only on API levels above JELLY_BEAN_MR2 (18) and is hidden on
		// older ones.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// 应用标题栏
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			// 应用标题栏
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// The thread policy only logs main-thread disk and network use. The VM policy kills the
		// process when a leaked SQLite or closeable object is detected.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode
				.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.detectLeakedSqlLiteObjects()
						.detectLeakedClosableObjects().penaltyLog()
						.penaltyDeath().build());
		datarealnameok_ll = (LinearLayout) this
				.findViewById(R.id.datarealnameok_ll);
		persondate_fanhui = (ImageView) findViewById(R.id.persondate_fanhui);
		birthday_rl = (RelativeLayout) this.findViewById(R.id.birthday_rl);
		homeid_rl = (RelativeLayout) this.findViewById(R.id.homeid_rl);
		weirenzhen_rl = (RelativeLayout) findViewById(R.id.weirenzhen_rl);
		birthday_tv = (TextView) findViewById(R.id.birthday_tv);
		homeid_tv = (TextView) findViewById(R.id.homeid_tv);
		datarealName_tv = (TextView) findViewById(R.id.datarealName_tv);
		datarealNameNum_tv = (TextView) findViewById(R.id.datarealNameNum_tv);
		savedata_action1 = (TextView) findViewById(R.id.savedata_action1);
		name_et = (TextView) findViewById(R.id.name_et);
		mylogo_iv = (RoundImageView) this.findViewById(R.id.mylogo_iv);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		woman_sex = (RadioButton) findViewById(R.id.woman_sex);
		man_sex = (RadioButton) findViewById(R.id.man_sex);
		realname_tv = (TextView) findViewById(R.id.realnames_tv);
		datachakan_tv = (TextView) this.findViewById(R.id.datachakan_tv);
		person_mark_tv1 = (TextView) findViewById(R.id.person_mark_tv1);
		person_mark_tv2 = (TextView) findViewById(R.id.person_mark_tv2);
		person_mark_tv3 = (TextView) findViewById(R.id.person_mark_tv3);
		industryTagData_tv = (TextView) findViewById(R.id.industryTagData_tv);// 类型
		cardidData_tv = (TextView) findViewById(R.id.cardidData_tv);
		datahangyexijie_tv = (TextView) findViewById(R.id.datahangyexijie_tv);
		emotion_status_tv = (TextView) findViewById(R.id.emotion_status_tv);
		emotion_status_rl = (RelativeLayout) findViewById(R.id.emotion_status_rl);
		oftenappear_et = (EditText) this.findViewById(R.id.oftenappear_et);
		school_et = (EditText) this.findViewById(R.id.school_et);
		books_et = (EditText) this.findViewById(R.id.book_et);
		movies_et = (EditText) this.findViewById(R.id.movies_et);
		musics_et = (EditText) this.findViewById(R.id.musics_et);
		bianji_mingpian_tv = (TextView) this
				.findViewById(R.id.minpianbianji_tv); // 编辑名片
		edit_personal_data_jianjie_et = (EditText) this
				.findViewById(R.id.edit_personal_data_jianjie_et);

		// 注册广播接收者
		finishReceiver = new RunUpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ToPersonDataActivityDofinish");
		this.registerReceiver(finishReceiver, filter);
		// The launching intent must carry extras with "resultmsg"; every later read of jsons and
		// mJson depends on this string.
		resultmsg = getIntent().getExtras().getString("resultmsg");
		mMyProgressDialog = new MyProgressDialog(this);
		mMyProgressDialog.setCancelable(false);
		jsons = JSON.parseObject(resultmsg);
		// The first entry of the comma-separated logo list becomes the current avatar; for example
		// "a.jpg,b.jpg" gives "a.jpg".
		oldlogo = jsons.getString("alllogo").split(",")[0];
		new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + oldlogo,
				mylogo_iv);
		// getIntValue returns 0 for a missing key, so an absent flag counts as not verified, not
		// submitted, or not reviewed.
		isRealName = jsons.getIntValue("isRrealName");//0:未实名认证，1：已实名认证
		realNameIsSubmit = jsons.getIntValue("realNameIsSubmit");//0:未提交，1：已提交实名认证信息
		realNameStatus = jsons.getIntValue("realNameStatus");//0：未审核，1：审核成功，2：实名认证审核失败
		realName = jsons.getString("realName");
		realNameNum = jsons.getString("realNameNum");
        //已实名认证的
		if(isRealName==1){
			datarealnameok_ll.setVisibility(View.GONE);
			datarealName_tv.setText(realName);
			datarealNameNum_tv.setText(realNameNum);
			weirenzhen_rl.setVisibility(View.GONE);
			datachakan_tv.setVisibility(View.GONE);
		}else if(isRealName==0){//未实名认证的
			if(realNameIsSubmit==0){//未提交实名认证的资料，当作未实名认证处理
				datachakan_tv.setVisibility(View.GONE);
                weirenzhen_rl.setVisibility(View.GONE);
                datarealnameok_ll.setVisibility(View.GONE);
			}else if(realNameIsSubmit==1){//已提交实名认证的资料
				if(realNameStatus==0){//实名认证审核中--
					weirenzhen_rl.setVisibility(View.GONE);
					datachakan_tv.setVisibility(View.GONE);
					datarealnameok_ll.setVisibility(View.GONE);
				}else if (realNameStatus==2) {//实名认证审核失败--
					weirenzhen_rl.setVisibility(View.GONE);
					datachakan_tv.setVisibility(View.GONE);
					datarealnameok_ll.setVisibility(View.GONE);
				}
			}
		}
		
		//查看实名认证
		datachakan_tv.setOnClickListener(new OnClickListener() {
			@Override
		    public void onClick(View v) {
				// isFastClick2 debounces repeated taps, so a double tap opens the detail screen
				// only once.
				if(!ExecuteOne.isFastClick2()) {
					Intent intent = new Intent(PersonDataActivity.this,
			                RealnameOkActivity.class);
					intent.putExtra("realname",realName);
			        intent.putExtra("IDcard",realNameNum);
			        intent.putExtra("isRealName",isRealName);
			        intent.putExtra("realNameIsSubmit",realNameIsSubmit);
			        intent.putExtra("realNameStatus",realNameStatus);
					PersonDataActivity.this.startActivity(intent);
				}
			}
		});
		
		//我要认证按钮
		realname_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ExecuteOne.isFastClick2()) {
					// The button is disabled and the save runs with save=true and flag=1. The
					// verification screen starts at once, without waiting for the upload; when the
					// request succeeds, its callback finishes this activity without a toast.
					realname_tv.setEnabled(false);
					save = true;
					flag=1;
					savePersonData();
					Intent intent = new Intent(PersonDataActivity.this,
							RealnameoneActivity.class);
					startActivity(intent);
				}
			}
		});
		// 感情现状
		emotion_status_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!ExecuteOne.isFastClick()) {
					qgdialog = new QingGanDialogData(
							PersonDataActivity.this,
							new QingGanDialogData.QingGanDialogDataListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, Object object) {
									TextView simpletextview_tv = (TextView) view
											.findViewById(R.id.simpletextview_tv);
									if (emotion_status_tv.getText() != simpletextview_tv
											.getText()) {
										emotion_status_tv
												.setText(simpletextview_tv
														.getText());
									}
									// The position is kept as a string and decoded in
									// initialiseset with an offset of one; for example position 2
									// is stored as "2", becomes case 3, and shows "恋爱中".
									emotion_status = position + "";
									qgdialog.dismiss();
								}
							});
					qgdialog.show();
				}
			}
		});

		// An empty introduction shows only a hint. Otherwise the text is filled in and the cursor
		// is placed at its end.
		String introduction = jsons.getString("introduction");
		if (TextUtils.isEmpty(introduction)) {
			edit_personal_data_jianjie_et.setHint("填写个人简介");
		} else {
			edit_personal_data_jianjie_et.setText(introduction);
			edit_personal_data_jianjie_et.setSelection(introduction.length());
		}

		// Holds the split logo list here; SendHttpUrl later rebuilds it from jsons.
		strimg = jsons.getString("alllogo").split(",");
		datepriference = new PersonDatePreferencesService(this);
		params = datepriference.getPerferences();
		// Must run after resultmsg is read above, because it parses the same string into the bean.
		initialiseset();
		// 生成HttpConnectUtil实例
		mHttpConnectUtil = new HttpConnectUtil();
		htmlutil = new HtmlParamsUtil(this);
		filelist = new ArrayList<File>();
		// The background step does no work and returns 1, so the loading dialog only appears for a
		// moment before onPostExecute dismisses it.
		new AsyncTask<String, Void, Integer>() {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = ProgressDialog.show(PersonDataActivity.this, null,
						"加载中...");
			}

			@Override
			protected Integer doInBackground(String... arg) {
				return 1;
			}

			@Override
			protected void onPostExecute(Integer resultalog) {
				if (resultalog.intValue() == 1) {
					dialog.dismiss();
				}
			}
		}.execute();

		persondate_fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		/*********************
		 * 日期设置
		 ****************************/
		birthday_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!ExecuteOne.isFastClick2()) {
					Bundle bundle = new Bundle();
					int yearsb = 0;
					int monthsb = 0;
					int daysb = 0;
					// The text must be three dash-separated integers, as intodate writes it; for
					// example "1990-5-7" passes 1990, 5 and 7. An empty field passes zeros to the
					// picker.
					if (birthday_tv.getText().toString() != null
							&& !"".equals(birthday_tv.getText().toString())) {
						String[] str = birthday_tv.getText().toString()
								.split("-");
						yearsb = Integer.parseInt(str[0]);
						monthsb = Integer.parseInt(str[1]);
						daysb = Integer.parseInt(str[2]);
					}
					bundle.putInt("years", yearsb);
					bundle.putInt("months", monthsb);
					bundle.putInt("days", daysb);
					DatePickerFragment datePicker = new DatePickerFragment();
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					datePicker.setArguments(bundle);
					ft.commit();
					// The picker gets its start date through the bundle set as its arguments
					// above.
					datePicker.show(fm, "datePicker");
				}
			}
		});
		/*********************
		 * 家乡位置设置
		 ****************************/
		homeid_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ExecuteOne.isFastClick()) {
					cud = new CityUIDialog(PersonDataActivity.this,
							new CityUIDialogListener() {
								@Override
								public void onClick(View view) {
									// Only the confirm button is handled; it copies the dialog's
									// city text into the hometown field before dismissing.
									switch (view.getId()) {
										case R.id.btn_confirm:
											homeid_tv.setText(cud.citymsg());
											cud.dismiss();
											break;
									}
								}
							});
					Window win = cud.getWindow();
					win.getAttributes().gravity = Gravity.BOTTOM;
					cud.show();
					homeid_rl.setEnabled(true);
				}
			}
		});

		/*********************
		 * 保存个人信息
		 ****************************/
		savedata_action1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ExecuteOne.isFastClick2()) {
					// A normal save resets both flags so that the success toasts show and a failed
					// avatar push re-enables the button.
					save = false;
					flag=0;
					savePersonData();
				}
			}
		});

		// 性别
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any checked id other than the female button counts as male, so sex is
						// only ever 1 or 2 after a change.
						if (checkedId == R.id.woman_sex) {
							woman_sex
									.setBackgroundResource(R.drawable.background_fenhong);
							man_sex.setBackgroundResource(R.drawable.background_huise);
							sex = 2;
						} else {
							man_sex.setBackgroundResource(R.drawable.background_blue);
							woman_sex.setBackgroundResource(R.drawable.background_huise);
							sex = 1;
						}
					}
				});

		bianji_mingpian_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ExecuteOne.isFastClick2()) {
					// 想要添加名片的情况
					if (jsons.getIntValue("cardId") == 0) {
						PersonhangyeListPreferences hangyeListprefer = new PersonhangyeListPreferences(
								PersonDataActivity.this);
						PersonmarkListPreferences marklistprefer = new PersonmarkListPreferences(
								PersonDataActivity.this);
						hangyeListprefer.clearAll();
						marklistprefer.clearAll();
						Intent intent = new Intent(PersonDataActivity.this,
								AddPersonCardActivity.class);
						startActivity(intent);
					} else {
						String industryId = jsons.getString("industryId");
						String danwei = jsons.getString("enterpriseName");
						String zhiwei = jsons.getString("job");
						String tag = jsons.getString("tag");
						String name = jsons.getString("industry");
						String tagcontent = jsons.getString("industryTag");
						String description = jsons.getString("description");
						String nikeName = jsons.getString("nikename");
						CopyOfPersonmarkListPreferences marklistprefers = new CopyOfPersonmarkListPreferences(
								PersonDataActivity.this);
						marklistprefers.saveMarktxt("industryId", industryId);
						marklistprefers.saveMarktxt("danwei", danwei);
						marklistprefers.saveMarktxt("zhiwei", zhiwei);
						marklistprefers.saveMarktxt("tag", tag);
						marklistprefers.saveMarktxt("name", name);
						marklistprefers.saveMarktxt("tagcontent", tagcontent);
						marklistprefers.saveMarktxt("description", description);
						marklistprefers.saveMarktxt("nikeName", nikeName);

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("cardId", jsons.getIntValue("cardId")
								+ "");
						intent.putExtras(bundle);
						intent.setClass(PersonDataActivity.this,
								ReviseAddPersonCardActivity.class);
						startActivity(intent);
					}

				}
			}
		});

		mylogo_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chooser starts the gallery or camera flow through PictureUtils; the chosen
				// image comes back in onActivityResult.
				photodialog = new PhotozhuceDialog(PersonDataActivity.this,
						new LeavePhotozhuceDialogListener() {
							@Override
							public void onClick(View view) {
								switch (view.getId()) {
									case R.id.xiangcell:
										if (!ExecuteOne.isFastClick()) {
											PictureUtils.getPicFromPhoto(PersonDataActivity.this);
											photodialog.dismiss();
										}
										break;
									case R.id.paizhaoll:
										if (!ExecuteOne.isFastClick()) {
											PictureUtils.getPicFromCamera(PersonDataActivity.this);
											photodialog.dismiss();
										}
										break;
									case R.id.exitBtnphoto:
										if (!ExecuteOne.isFastClick()) {
											photodialog.dismiss();
										}
										break;
								}
							}
						});
				Window win = photodialog.getWindow();
				win.getAttributes().gravity = Gravity.BOTTOM;
				photodialog.show();
			}
		});
	}

	private TextView datachakan_tv, priseName_tv, jobDate_tv;
	String oldlogo;

	//实名认证的参数
	private LinearLayout datarealnameok_ll;
	private int isRealName,realNameIsSubmit,realNameStatus;
	private String realName,realNameNum;

	// 初始化 json
	public void initialiseset() {
		// These two views are looked up here rather than in onCreate; onResume later overwrites
		// their text from jsons.
		priseName_tv = (TextView) this.findViewById(R.id.priseName_tv);
		jobDate_tv = (TextView) this.findViewById(R.id.jobDate_tv);
		tagData_tv = (TextView) this.findViewById(R.id.tagData_tv);
		industryData_tv = (TextView) this.findViewById(R.id.industryData_tv);

		// The same JSON is read as a typed bean; values that are absent come back null and leave
		// the fields empty.
		mJson = JSON.parseObject(resultmsg, PersonInfoJson.class);
		emotion_status = mJson.getEmotion_status();
		name_et.setText(mJson.getNikename());
		priseName_tv.setText(mJson.getEnterpriseName());
		jobDate_tv.setText(mJson.getJob());
		birthday_tv.setText(mJson.getBirthtime());
		oftenappear_et.setText(mJson.getOftenappear());
		// The bean's sex must be a numeric string, or parseInt throws and onCreate fails.
		sex = Integer.parseInt(mJson.getSex());
		books_et.setText(mJson.getBooks());
		movies_et.setText(mJson.getMovies());
		musics_et.setText(mJson.getMusics());
		// 感情现状
		if (emotion_status != null
				&& !"".equals(emotion_status)) {
			// Stored values 0 to 4 map to the five labels; for example "1" becomes case 2 and
			// shows "单身". Any other value leaves the layout's text.
			int emotion = Integer.parseInt(emotion_status) + 1;
			switch (emotion) {
				case 1:
					emotion_status_tv.setText("保密");
					break;
				case 2:
					emotion_status_tv.setText("单身");
					break;
				case 3:
					emotion_status_tv.setText("恋爱中");
					break;
				case 4:
					emotion_status_tv.setText("已婚");
					break;
				case 5:
					emotion_status_tv.setText("同性");
					break;
			}
		}
		// Only the matching button is highlighted; any other sex value leaves both backgrounds as
		// set in the layout.
		if (sex == 1) {
			man_sex.setBackgroundResource(R.drawable.background_blue);
		} else if (sex == 2) {
			woman_sex.setBackgroundResource(R.drawable.background_fenhong);
		}
		school_et.setText(mJson.getSchool());
		homeid_tv.setText(mJson.getHomeaddress());

	}

	public String lodeString() {

		// The file is opened by name from app-private storage. A missing file is logged and reader
		// stays null, so the finally block skips the close.
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			FileInputStream in = this.openFileInput(path);
			reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	/**
	 * Decodes the whole file at full size; BitmapFactory returns null when the data is not a
	 * decodable image.
	 */
	public Bitmap lodeBitmap(String paths) throws IOException {

		FileInputStream fis = new FileInputStream(paths);
		BufferedInputStream bs = new BufferedInputStream(fis);
		Bitmap btp = BitmapFactory.decodeStream(bs);
		bs.close();
		fis.close();
		return btp;
	}

	// 递归收集目录下的 jpg 图片
	public void getFileLists(File files) {
		// listFiles returns null for a non-directory or an I/O error, which ends this branch of
		// the recursion.
		File[] filess = files.listFiles();
		if (filess == null)
			return;
		// Walks depth-first. Each file whose name ends in ".jpg" (case-sensitive) is decoded and
		// added to imageItem under the key "itemImage", which must not be null when this runs.
		for (File file : filess) {
			if (file.isDirectory()) {
				getFileLists(file);
			} else {
				try {
					if (file.getName().endsWith(".jpg")) {
						HashMap<String, Object> mapBitmap = new HashMap<String, Object>();
						try {
							imageBitmap = this.lodeBitmap(file.getPath());
							mapBitmap.put("itemImage", imageBitmap);
							imageItem.add(mapBitmap);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					// Any other failure on a file shows a short error toast, and the loop moves on
					// to the next file.
					Toast.makeText(this, "出错", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Writes without zero padding; for example 2001, 3, 9 gives "2001-3-9", which the birthday
	 * click handler splits back into three integers.
	 */
	public static void intodate(int year, int month, int day) {
		birthday_tv.setText(year + "-" + month + "-" + day);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws the card fields from the shared jsons on every return, so a card set through
		// changeCardDefault or edited in savePersonData shows up.
		cardidData_tv.setText(jsons.getString("cardId"));
		priseName_tv.setText(jsons.getString("enterpriseName"));
		jobDate_tv.setText(jsons.getString("job"));
		// The tag view is made visible only when a tag exists; otherwise it keeps its previous
		// visibility.
		if (jsons.getString("tag") != null) {
			tagData_tv.setVisibility(View.VISIBLE);
			tagData_tv.setText(jsons.getString("tag"));
		}
		industryData_tv.setText(jsons.getString("industry"));
		industryTagData_tv.setText(jsons.getString("industryTag"));
		name_et.setText(jsons.getString("nikename"));
		datahangyexijie_tv.setText(jsons.getString("description"));
		// All three mark views are cleared and hidden first, so marks from an earlier resume do
		// not linger.
		person_mark_tv1.setText(null);
		person_mark_tv2.setText(null);
		person_mark_tv3.setText(null);
		person_mark_tv1.setVisibility(View.GONE);
		person_mark_tv2.setVisibility(View.GONE);
		person_mark_tv3.setVisibility(View.GONE);
		if (jsons.getString("industryTag") != null
				&& !"".equals(jsons.getString("industryTag"))) {
			// Blank entries are skipped and only the first three positions are shown; for example
			// "A,,C" shows A in the first view and C in the third and leaves the second hidden.
			strs = jsons.getString("industryTag").split(",");
			for (int i = 0; i < strs.length; i++) {
				if (strs[i] != null && !"".equals(strs[i].trim())) {
					switch (i) {
						case 0:
							person_mark_tv1.setVisibility(View.VISIBLE);
							person_mark_tv1.setText(strs[i]);
							break;
						case 1:
							person_mark_tv2.setVisibility(View.VISIBLE);
							person_mark_tv2.setText(strs[i]);
							break;
						case 2:
							person_mark_tv3.setVisibility(View.VISIBLE);
							person_mark_tv3.setText(strs[i]);
							break;
					}
				}
			}
		}
	}

	/**
	 * Replaces both the shared object and its string form; the next onResume of this screen draws
	 * the new card.
	 */
	public static void changeCardDefault(JSONObject jsond) {// 设置默认的名片
		jsons = jsond;
		resultmsg = jsond.toJSONString();
	}

	// 给JSON  改变IndustyId
	public static void changeIndustyId(String industryId){
		// Does nothing when no instance has loaded jsons yet or when the id is empty.
		if(jsons!=null){
			if(!TextUtils.isEmpty(industryId)) {
				jsons.put("industryId", industryId);
			}
		}
	}

	/************************图片返回**************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 1 and 2 carry a gallery URI or a camera capture into PictureUtils.photoClip.
		// Request 3 receives the crop and request 4 reports a picture too small to use.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// A cancelled gallery pick returns null data and is ignored.
				if(data!=null) {
					// 取得SDCard图片路径做显示
					Uri photoUri = data.getData();
					//应用于 图片剪切  uri:选取或照搭的结果;activity:当前的actity
					PictureUtils.photoClip(photoUri,PersonDataActivity.this);
				}
				break;
			case 2:
				// The camera result is read from a fixed external file; a non-OK result or a
				// missing file starts no crop.
				switch (resultCode) {
					case Activity.RESULT_OK:
						File picture = new File(Environment
								.getExternalStorageDirectory()
								+ "/cachePicSyreRio/userLogo.jpg");
						//裁剪照片
						if (picture.exists()) {
							Uri new_file = Uri.fromFile(picture);
							PictureUtils.photoClip(new_file,PersonDataActivity.this);
						}
						break;
				}
				break;
			// The crop is read back from its fixed output file. A cancelled crop leaves no
			// decodable image, so photo is null and nothing changes.
			case 3: // 裁剪结果
				//防止 剪切照片，取消后，导致 程序 挂掉奔溃
				photo = BitmapFactory
						.decodeFile(Environment
								.getExternalStorageDirectory()
								+ "/syreRioUpLogo/tempimg.jpg", null);
				if (photo != null) {
					try {
						// The crop is copied to userLogo.jpg and shown, and filetmp points at that
						// copy so savePersonData attaches it as "logoImage".
						PictureUtils.saveFile(photo, "cachePicSyreRio", "userLogo.jpg");
						mylogo_iv.setImageBitmap(photo); //显示
						filetmp = new File(Environment
								.getExternalStorageDirectory()
								+ "/cachePicSyreRio/", "userLogo.jpg");
						urlimg = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiupdateUserLogo?userId="
								+ htmlutil.getUserId() + "&Html_Acc="
								+ htmlutil.getHtml_Acc() + "&Html_Pass="
								+ htmlutil.getHtml_Pass() + "&linlinacc="
								+ htmlutil.getHtml_Acc();
						// The avatar update URL carries the account credentials as query
						// parameters and is then signed by Utils.getSignedUrl.
						urlimg = Utils.getSignedUrl(urlimg);
					} catch (IOException e) {
						e.printStackTrace();
						// On a write failure, both fields are cleared so the next save sends no
						// image and skips the avatar push.
						filetmp = null;
						photo = null;
						Toast.makeText(PersonDataActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 4:
				Toast.makeText(this, "图片太小不能作为头像", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/*************************更换头像********************************************/

	public void SendHttpUrl(final String url, HashMap<String, String> map) {
		// Sends the POST with the given map; the interface set at the end of this method handles
		// the reply.
		mHttpConnectUtil.asyncConnectJson(url, HttpConnectUtil.HttpMethod.POST, map);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				JSONObject json;
				if (result != null && !"".equals(result)) {
					json = JSON.parseObject(result);
					String response = json.getString("response");
					Log.v("response", response + "");
					if (response.equals("success")) {
						// On success, the first image from the stored logo list is downloaded
						// synchronously and cached under the account name plus
						// "SyreRioCacheLogo.jpg".
						if (jsons.getString("alllogo") != null) {
							strimg = jsons.getString("alllogo").split(",");
							// 如果图片更改了，则头像图片也要更改
							Bitmap faceimg = ImageLoader.getInstance()
									.loadImageSync(
											HtmlConfig.LOCALHOST_IMAGE
													+ strimg[0]);
							try {
								PictureUtils.saveFile(faceimg, "cachePicSyreRio",
										htmlutil.getHtml_Acc()
												+ "SyreRioCacheLogo.jpg");
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// The first entry of logoItem is fetched and written to linlinlogo.jpg,
						// which is the file that changeImage uploads below.
						final Bitmap bitmaplogo = ImageLoader
								.getInstance()
								.loadImageSync(
										HtmlConfig.LOCALHOST_IMAGE
												+ logoItem.get(0));
						String logopath = "cachePicSyreRio";
						String linlinaccount = htmlutil.getHtml_Acc();
						String logoname = "linlinlogo.jpg";
						try {
							PictureUtils
									.saveFile(bitmaplogo, logopath, logoname);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// An unchanged avatar only finishes the screen, with a toast unless save
						// is true. A changed avatar is pushed through SmackImpl.changeImage first.
						if (oldlogo.equals(logoItem.get(0))) {
							if (!save) {
								Toast.makeText(PersonDataActivity.this, "保存成功",
										Toast.LENGTH_SHORT).show();
							}
							PersonDataActivity.this.finish();
						} else {
							File logofile = new File(
									Environment.getExternalStorageDirectory()
											+ "/cachePicSyreRio/", logoname);
							try {
								PictureUtils
										.saveFile(bitmaplogo, logopath, logoname);
							} catch (IOException e) {
								e.printStackTrace();
							}
							boolean setMyLogo = SmackImpl.changeImage(logofile,
									linlinaccount, htmlutil.getHtml_Pass());
							// For a normal save, a failed push keeps the screen open and
							// re-enables the save button so the user can retry.
							if (!save) {
								if (setMyLogo) {
									Toast.makeText(PersonDataActivity.this,
											"保存成功", Toast.LENGTH_SHORT).show();
									PersonDataActivity.this.finish();
								} else {
									Toast.makeText(PersonDataActivity.this,
											"设置头像失败，请重新设置保存", Toast.LENGTH_SHORT)
											.show();
									savedata_action1.setEnabled(true);
								}

							} else {
								PersonDataActivity.this.finish();
							}
						}
					} else {
						Toast.makeText(PersonDataActivity.this,
								json.getString("msg"), Toast.LENGTH_SHORT)
								.show();
						savedata_action1.setEnabled(true);
					}
				} else {
					Toast.makeText(PersonDataActivity.this, "网络异常", Toast.LENGTH_SHORT)
							.show();
					savedata_action1.setEnabled(true);
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	private void savePersonData() {
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		Boolean isInternetPresent = cd.isConnectingToInternet();
		// Without a connection, nothing is saved and no message is shown.
		if (isInternetPresent) {
			mMyProgressDialog.show();
			// Saving is disabled until the request fails or the screen closes; the failure paths
			// re-enable it.
			savedata_action1.setEnabled(false);
			// Name, birthday and school are also kept in local preferences before the upload.
			datepriference.saveName(name_et.getText().toString());
			datepriference.saveBirthday(birthday_tv.getText().toString());
			datepriference.save(school_et.getText().toString());
			params = datepriference.getPerferences();
			savejson = new JSONObject();
			// savejson is the same object as the shared jsons, so every put below also changes
			// what onResume and the static helpers see.
			savejson = jsons;
			savejson.put("alllogo", tempstr);
			savejson.put("nikename", name_et.getText());
			savejson.put("cardId", cardidData_tv.getText());
			savejson.put("enterpriseName", priseName_tv.getText());
			savejson.put("sex", sex);
			savejson.put("birthtime", birthday_tv.getText());
			savejson.put("school", school_et.getText());
			savejson.put("oftenappear", oftenappear_et.getText());
			savejson.put("homeaddress", homeid_tv.getText());
			savejson.put("industryTagData_tv", industryTagData_tv.getText());
			// Sends the stored status index, such as "2", not the label shown on screen.
			savejson.put("emotion_status", emotion_status);
			savejson.put("books", books_et.getText());
			savejson.put("movies", movies_et.getText());
			savejson.put("musics", musics_et.getText());
			savejson.put("introduction", edit_personal_data_jianjie_et.getText().toString());
			HtmlParamsUtil htmlutil = new HtmlParamsUtil(this);
			// The profile update URL carries the credentials as query parameters and is signed
			// before sending.
			url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiupdateUserInfo?userId="
					+ htmlutil.getUserId() + "&Html_Acc="
					+ htmlutil.getHtml_Acc() + "&Html_Pass="
					+ htmlutil.getHtml_Pass();
			url = Utils.getSignedUrl(url);

			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			// The whole profile goes as one JSON string in the "jsonData" field of the multipart
			// body.
			params.addBodyParameter("jsonData", savejson.toJSONString());
			// The avatar part is added only when a crop produced an existing file.
			if (filetmp != null && filetmp.exists()) {
				params.addBodyParameter("logoImage", filetmp);
			}
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							super.onLoading(total, current, isUploading);
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// A transport failure closes the progress dialog, reports a network
							// error and lets the user retry.
							mMyProgressDialog.dismiss();// 关闭加载中。。。
							Toast.makeText(PersonDataActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
							savedata_action1.setEnabled(true);
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							mMyProgressDialog.dismiss();// 关闭加载中。。。
							if (result != null && result.result != null && !"".equals(result.result)) {
								JSONObject json = JSON
										.parseObject(result.result);
								String response = json.getString("response");
								Log.v("response", response + "");
								if ("success".equals(response)) {
									// With no new avatar, a successful save closes the screen, and
									// the toast is skipped for the real-name flow.
									if (photo == null) {
										if (flag!=1) {
											Toast.makeText(PersonDataActivity.this,
													"保存成功", Toast.LENGTH_SHORT).show();
										}
										PersonDataActivity.this.finish();

									} else {

										String logopath = "cachePicSyreRio";
										String linlinaccount = htmlutil
												.getHtml_Acc();
										String logoname = "linlinlogo.jpg";
										// The cropped bitmap is written to linlinlogo.jpg and then
										// uploaded with changeImage using the stored account and
										// password.
										try {
											PictureUtils.saveFile(photo,
													logopath, logoname);
										} catch (IOException e) {
											e.printStackTrace();
										}

										File logofile = new File(Environment
												.getExternalStorageDirectory()
												+ "/cachePicSyreRio/", logoname);
										boolean setMyLogo = SmackImpl
												.changeImage(logofile,
														linlinaccount,
														htmlutil.getHtml_Pass());
										// In a normal save, the screen closes only when the avatar
										// push succeeds; if it fails, the screen stays open with
										// saving re-enabled.
										if (!save) {
											if (flag != 1) {
												if (setMyLogo) {
													Toast.makeText(PersonDataActivity.this,
															"保存成功", Toast.LENGTH_SHORT)
															.show();
													PersonDataActivity.this.finish();
												} else {
													Toast.makeText(
															PersonDataActivity.this,
															"设置头像失败，请重新设置保存",
															Toast.LENGTH_SHORT).show();
													savedata_action1.setEnabled(true);
												}
											}

										} else {
											PersonDataActivity.this.finish();
										}
									}
								} else {
									// A reply other than "success" still finishes the screen, with
									// the same toast rule as a plain success.
									if (!save) {
										if (flag!=1) {
											Toast.makeText(PersonDataActivity.this,
													"保存成功", Toast.LENGTH_SHORT).show();
										}
									}
									PersonDataActivity.this.finish();
								}
							} else {
								// An empty or missing body counts as a network error and
								// re-enables saving.
								Toast.makeText(PersonDataActivity.this, "网络异常",
										Toast.LENGTH_SHORT).show();
								savedata_action1.setEnabled(true);
							}
						}
					});

		}
	}

	// 输入限制：只允许字母、数字、汉字、空白及常用标点
	public boolean ShuRuXianZhi(String str) {
		// Allows ASCII letters and digits, the CJK range from 一 to 龥, whitespace and the listed
		// punctuation. The + rejects an empty string; for example "读书, music" matches and "a!b"
		// does not.
		Pattern p = Pattern
				.compile("^[a-zA-Z0-9一-龥,，。.;；·、《》\\s]+$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; the receiver must be removed before the
		// activity is destroyed.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	RunUpdateReceiver finishReceiver;

	/**
	 * Any broadcast with the "ToPersonDataActivityDofinish" action closes this screen.
	 */
	private class RunUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			PersonDataActivity.this.finish();
		}
	}
	MyProgressDialog mMyProgressDialog;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, Utils decides whether the focused view should lose its keyboard. The
		// event is always passed on to super, so normal touch handling still runs.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (Utils.isShouldHideKeyboard(v, ev)) {
				Utils.hideKeyboard(this, v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
