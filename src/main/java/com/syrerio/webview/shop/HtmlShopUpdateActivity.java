/*
 * Hosts the shop-edit web page and gives it native helpers: a gallery or camera photo that is
 * cropped and uploaded, geocoding of an address, a business-hours picker, a gesture-password
 * redirect and a stored shop id. The static helpers share the static mContext and wv, so an
 * instance must have been constructed and gone through onCreate before any of them is called. Each
 * result goes back to the page as a javascript: URL posted through wv.post, which runs the load on
 * the WebView's thread. The photo flow runs initPic, the picker dialog, onActivityResult,
 * photoClip, onActivityResult again, and finally a background upload whose JSON reply goes back to
 * the page.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.syrerio.R;
import com.syrerio.activity.BaseTitleBarActivity;
import com.syrerio.customcontrol.AndroidBug_softInput;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.shoushimima.GestureEditActivity;
import com.syrerio.shoushimima.GestureVerifyActivity;
import com.syrerio.shoushimima.ShoushimimaSharepreferences;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.PictureUtils;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlShopUpdateActivity extends BaseTitleBarActivity implements
		NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener,
		NumberPicker.Formatter, GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Holds the most recently constructed instance. It is cast to Activity to start activities and
	 * finish screens, and it is cast to this class's listener interfaces, so every static helper
	 * acts on that one screen.
	 */
	private static Context mContext;

	public HtmlShopUpdateActivity() {
		mContext=this;
	}

	/**
	 * Assigned only in onCreate; every static callback below posts to it and fails with a null
	 * reference if it runs earlier.
	 */
	static WebView wv;
	/**
	 * Twenty-four labels for both pickers; because they run from 0 to 23, the picker value equals
	 * the hour shown at that index.
	 */
	private static String[] time = { "0  点", "1  点", "2  点", "3  点", "4  点",
			"5  点", "6  点", "7  点", "8  点", "9  点", "10  点", "11  点", "12  点",
			"13  点", "14  点", "15  点", "16  点", "17  点", "18  点", "19  点",
			"20  点", "21  点", "22  点", "23  点" };
	protected static ValueCallback<Uri> mUploadMessage;
	protected static int FILECHOOSER_RESULTCODE = 1;
	
	//inputId
	private static String backInputId = "";
	/**
	 * The target ids and mode from the last initPic call. The crop and upload steps read them
	 * later, so a second initPic before an upload finishes changes where that upload's result is
	 * sent.
	 */
	private static String showImgId = "";
	private static int addOrUpdate = 0;

	//选择器
	private static PhotozhuceDialog photodialog;

	public static ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}
	public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
		// Writes the static field through an instance, so the value is shared by all instances.
		this.mUploadMessage = mUploadMessage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview_shop_add);

		// 解决软键盘挡在输入框底部
		AndroidBug_softInput.assistActivity(this);
		
		setTitleText("商铺修改");
		mTitleBar.setTitleInLeft(true);
		// Closes the goods-type choice screen if its static context is still set.
		if (HtmlGoodsTypeChoiceActivity.mContext!=null) {
			((Activity) HtmlGoodsTypeChoiceActivity.mContext).finish();
		}

		// The view is created as a ProgressWebView but kept in a plain WebView field, so only
		// WebView methods are used on it.
		wv = (ProgressWebView) findViewById(R.id.webview_shop_add_wv);
		final HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);

		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);

		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		// The page's JavaScript can call methods on both objects under these names.
		wv.addJavascriptInterface(htmlParamsUtil, "htmlParamsUtil");
		wv.setWebChromeClient(new WebChromeClient(){
		});

		String url = getIntent().getStringExtra("url");
		// The "url" extra is appended to the configured base. isServerUrl must pass before
		// anything is loaded, so an extra that changes the host part of the joined string leaves
		// the view empty.
		String target = HtmlConfig.LOCALHOST_ACTION + url;
		if (isServerUrl(target)) {
			wv.loadUrl(target);
		}
	}

	private static boolean isServerUrl(String target) {
		Uri base = Uri.parse(HtmlConfig.LOCALHOST_ACTION);
		Uri uri = Uri.parse(target);
		String scheme = base.getScheme();
		String authority = base.getEncodedAuthority();
		return scheme != null && scheme.equalsIgnoreCase(uri.getScheme())
				&& authority != null && authority.equalsIgnoreCase(uri.getEncodedAuthority());
	}
	/**
	 * 地址数据返回
	 * @param areaId
	 * @param areaName
	 */
	public static void areaDataBank(int areaId  , String areaName){
        final int id = areaId;
        final String areaName_ = areaName;
        wv.post(new Runnable() {
            @Override
            public void run() {
                // The id is written as a bare number and the name goes inside single quotes
                // without escaping, so a quote in the area name breaks the generated call.
                wv.loadUrl("javascript:areaDataBack(" + id + ",'" + areaName_ + "')");
            }
        });
	}
	
	@Override
	protected void onBack() {
		// Back steps through the page history first; the confirm dialog appears only at the first
		// page.
		if (wv.canGoBack()) {
			wv.goBack();
		} else
			notAdd();
	}

	/**
	 * "是" finishes the screen held in mContext, and "否" only closes the dialog.
	 */
	public static void notAdd() {
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		ad.setTitle("放弃修改商铺");
		ad.setMessage("是否放弃商铺修改?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int i) {
				((Activity) mContext).finish();
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		ad.show();
	}

	@Override
	public String format(int value) {
		// Pads one-digit values to two digits: 5 becomes "05", while 12 stays "12".
		String tmpStr = String.valueOf(value);
		if (value < 10) {
			tmpStr = "0" + tmpStr;
		}
		return tmpStr;
	}

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		// Every state is ignored; the method exists because timeDialog registers this activity as
		// the pickers' scroll listener.
		switch (scrollState) {
		case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
			break;
		case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	/**
	 * Picker values are read only when the time dialog is confirmed, so nothing happens on each
	 * change.
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	}


	/**
	 * 获取照片
	 * @param _backInputId
	 * @param _showImgId
	 * @param _addOrUpdate
	 */
	public static void initPic(String _backInputId, String _showImgId , int _addOrUpdate  ){
		backInputId = _backInputId;
		showImgId = _showImgId;
		addOrUpdate = _addOrUpdate;
		// mkdir creates only the last folder. The camera writes its picture into this folder, and
		// the compressed upload copy is saved here as well.
		File dirFile = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio");
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		// The sheet offers the gallery, the camera or cancel, and each choice closes it.
		photodialog = new PhotozhuceDialog(mContext, new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.xiangcell:
					getPicFromPhoto();
					photodialog.dismiss();
					break;
				case R.id.paizhaoll:
					getPicFromCamera();
					photodialog.dismiss();
					break;
				case R.id.exitBtnphoto:
					photodialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		photodialog.show();
		photodialog.getWindow().setGravity(Gravity.BOTTOM);
	}


	private final static int CAMERA_REQUEST = 2;
	private final static int PHOTO_REQUEST = 1;
	private static void getPicFromPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// The picked image's Uri comes back as data.getData() in the PHOTO_REQUEST branch of
		// onActivityResult.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		((Activity) mContext).startActivityForResult(intent,
				PHOTO_REQUEST);
	}
	private static void getPicFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to a fixed file. The CAMERA_REQUEST branch reopens that same path
		// instead of reading the returned intent, so each capture overwrites the last one.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/", "productPic.jpg")));
		((Activity) mContext).startActivityForResult(intent,
				CAMERA_REQUEST);
	}

	private static final int PHOTO_CLIP = 3;

	@SuppressLint("NewApi")
	public static void photoClip(Uri uri) {
		// 剪切图片
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/syreRioUpLogo/tempimg.jpg");
		// The PHOTO_CLIP branch decodes this path without checking the result code. Deleting it
		// first means a cancelled crop decodes to null and nothing is uploaded, instead of an
		// older crop being sent again.
		file.delete();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The logo is cropped square (1:1) and the background 15:10; any other showImgId sends no
		// aspect extras, so the crop shape is free.
		if ("shoplogopic".equals(showImgId)) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}else if ("shopbackgroundpic".equals(showImgId)) {
			intent.putExtra("aspectX", 15);
			intent.putExtra("aspectY", 10);
		}
		
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		File tempFile = new File(Environment.getExternalStorageDirectory()
				+ "/syreRioUpLogo/tempimg.jpg");
		File temp = new File(Environment.getExternalStorageDirectory()
				+ "/syreRioUpLogo/");
		// The crop output folder must exist before its file is passed as EXTRA_OUTPUT.
		if (!temp.exists()) {
			temp.mkdir();
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		((Activity) mContext).startActivityForResult(intent, PHOTO_CLIP);
	}

	private String mCameraFilePath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the camera branch checks resultCode. The gallery branch relies on data being null,
		// and the crop branch relies on the output file being missing.
		switch (requestCode) {
		case PHOTO_REQUEST:// 相册
				if (data != null) {
					Uri uri = data.getData();
					photoClip(uri);
				}
			break;
		case CAMERA_REQUEST:// 点击的是拍照
			switch (resultCode) {
			case RESULT_OK:
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/cachePicSyreRio/productPic.jpg");
				if (file.exists()) {
						photoClip(Uri.fromFile(file));
				}
				break;
			}
			break;
		case PHOTO_CLIP:
			String path = Environment.getExternalStorageDirectory()
					+ "/syreRioUpLogo/tempimg.jpg";
			File fileP = new File(path);
			Bitmap photo = BitmapFactory.decodeFile(path, null);
			if (photo != null) {
				// The compressed bitmap overwrites cachePicSyreRio/productPic.jpg, which is the
				// file sent below. If saving fails, a toast is shown and the break leaves the
				// switch before any upload.
				Bitmap bitmap = Utils.compressImage750_100kb(photo,
						"/cachePicSyreRio/productPic.jpg");
				try {
					PictureUtils.saveFile(bitmap, "/cachePicSyreRio/",
							"productPic.jpg");
				} catch (IOException e1) {
					e1.printStackTrace();
					Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
					break;
				}
				final File filetmp = new File(
						Environment.getExternalStorageDirectory()
								+ "/cachePicSyreRio/", "productPic.jpg");

				final HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
				// The upload uses getUserId as the id parameter, and the whole URL is signed
				// before it is sent.
				final String url = HtmlConfig.LOCALHOST_ACTION
						+ "/htmlPictureAjaxUpLoad?" + "id="
						+ htmlParamsUtil.getUserId() 
						+ "&Html_Acc=" + htmlParamsUtil.getHtml_Acc()
						+ "&Html_Pass=" + htmlParamsUtil.getHtml_Pass()
						+ "&shop_id=" + htmlParamsUtil.getEmpl_shop_id();
				final String url3 = Utils.getSignedUrl(url);
				// The network call runs on its own thread; everything that touches the page or
				// shows a toast is posted back through wv.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 参数
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("xxx", "xxx");
						// 图片表单名，与服务端对应即可
						HashMap<String, File> fileMap = new HashMap<String, File>();
						// filetmp是要上传的file
						fileMap.put("uploadImage", filetmp);
						String result = null;
						try {
							result = HttpFileandUrlMapUtil.post(
									url3, paramsMap, fileMap);
							final JSONObject json = JSON.parseObject(result);
							// A body that parses to null is rethrown as an IOException carrying
							// the raw text, so it ends in the same failure toast. A parsed reply
							// whose "response" is not "success" is dropped without any message.
							if (json == null) {
								throw new IOException(result);
							}
							String success = json.getString("response");
							if ("success".equals(success)) {
								// The mode is added to the reply. Mode 4 hands the whole reply to
								// ajaxUpPic; any other mode calls upOnePicCallBack with the stored
								// input and image ids, read when the post runs.
								json.put("addOrUpdate", addOrUpdate);
								if (addOrUpdate == 4) {
									wv.post(new Runnable() {
							            @Override
							            public void run() {
							                wv.loadUrl("javascript:ajaxUpPic(" + json.toString() + ")");
							            }
									});
								} else {
									wv.post(new Runnable() {
							            @Override
							            public void run() {
							                wv.loadUrl("javascript:upOnePicCallBack('" + backInputId + "','" + showImgId + "'," + addOrUpdate + "," + json.toString() + ")");
							            }
									});
								}
							}
						} catch (IOException | JSONException e) {
							e.printStackTrace();
							// Toasts need the main thread, so the failure message is posted
							// through wv as well.
							wv.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mContext, "图片上传异常", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}).start();
			}
			break;
		}
	}


	//选择权限
	public static void powerDataBack(String currentPower) {
		final String currentPower_ = currentPower;
        wv.post(new Runnable() {
            @Override
            public void run() {
                // The power value is placed inside single quotes without escaping.
                wv.loadUrl("javascript:powerDataBack('" + currentPower_ + "')");
            }
		});
	}
	//经纬度
	private static GeocodeSearch geocoderSearch;

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Code 0 counts as success; 27 and 32 get their own toasts and any other code is shown as
		// a number.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used. Longitude is sent as x and latitude as y, both
				// turned into strings by concatenation, as in
				// getLatlonAndUpdateShop('120.1','30.2').
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLonPoint latLonPoint = address.getLatLonPoint();
				final String x_coord = ""+latLonPoint.getLongitude();
				final String y_coord = ""+latLonPoint.getLatitude();
		        wv.post(new Runnable() {
		            @Override
		            public void run() {
		                wv.loadUrl("javascript:getLatlonAndUpdateShop('"+ x_coord + "','" + y_coord +"')");
		            }
		        });

			} else {
				Toast.makeText(HtmlShopUpdateActivity.this,
						"未正确获取地理经纬度信息，请尝试更详细地址", Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(HtmlShopUpdateActivity.this, "网络错误", Toast.LENGTH_SHORT)
					.show();
		} else if (rCode == 32) {
			Toast.makeText(HtmlShopUpdateActivity.this, "key error",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(HtmlShopUpdateActivity.this, "错误代码" + rCode,
					Toast.LENGTH_SHORT).show();
		}
	}
	public static void getLatlon(String name) {
		// 首次使用时创建地理编码查询，结果回调到本页面
		if (geocoderSearch == null) {
			geocoderSearch = new GeocodeSearch(mContext);
			geocoderSearch.setOnGeocodeSearchListener((GeocodeSearch.OnGeocodeSearchListener) mContext);
		}
		GeocodeQuery query = new GeocodeQuery(name, "全国");
		// The search runs asynchronously, and its result arrives in onGeocodeSearched.
		geocoderSearch.getFromLocationNameAsyn(query);
	}
	//手势
	public static void runnext() {
		ShoushimimaSharepreferences mSharedPreferences = new ShoushimimaSharepreferences(
				mContext);
			// With no stored "mima" entry the gesture-setup screen opens; otherwise the verify
			// screen opens. Either way this screen is finished.
			if (mSharedPreferences.getPerferences().get("mima")==null) {
				Intent intentset = new Intent();
				intentset.setClass(mContext, GestureEditActivity.class);
				mContext.startActivity(intentset);
				((Activity) mContext).finish();
			} else {
				Intent intenty = new Intent();
				intenty.setClass(mContext, GestureVerifyActivity.class);
				mContext.startActivity(intenty);
				((Activity) mContext).finish();
			}
	}

	/**
	 * 保存当前商店的clientShopId
	 * @param shopId
	 */
	public static void setClientShopId(int shopId) {
            // The shop id is stored as a string under the key "id", so 12 is saved as "12".
            PreferenceUtils.setPrefString(
                    mContext,
                    "id",
                    ""+shopId);
	}

	/**
	 * Static so the anonymous listeners and the confirm handler can reach them; each timeDialog
	 * call replaces them with the new dialog's views.
	 */
	private static NumberPicker hourPicker;
	private static NumberPicker minutePicker;
	private static RadioGroup radioGroup;
	private static RadioButton radioButton1 ;
	private static RadioButton radioButton2 ;
	/**
	 * 高德API回调数据
	 * 
	 * @param params
	 */
	public static void getDataAndBack(String params) {

		final String params_ = params;
        wv.post(new Runnable() {
            @Override
            public void run() {
                // The raw params string goes through HtmlShopAddActivity.jsString before it
                // becomes the argument of mapDataBackToPage.
                wv.loadUrl("javascript:mapDataBackToPage(" + HtmlShopAddActivity.jsString(params_) + ")");
            }
		});
	}

	public static void timeDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
		AlertDialog dialog = dialogBuilder.create();
		LayoutInflater inflate = LayoutInflater.from(mContext);
		View view = inflate.inflate(R.layout.webview_numberpicker, null);
		radioGroup = (RadioGroup) view.findViewById(R.id.isopen);
		// The mode buttons are hidden, so the mode checked below is the one the confirm handler
		// reads.
		radioGroup.setVisibility(View.INVISIBLE);
		TextView timeTitle=(TextView) view.findViewById(R.id.timetitle);
		timeTitle.setText("选择营业时间");
		radioButton1 = (RadioButton) view
				.findViewById(R.id.time_open);
		radioButton1.setText("全天");
		radioButton2 = (RadioButton) view
				.findViewById(R.id.time_close);
		radioButton2.setText("限时");

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.time_open) {
							radioButton1.setBackgroundDrawable(mContext
									.getResources().getDrawable(
											R.drawable.service_time_left));
							radioButton2.setBackgroundDrawable(mContext
									.getResources().getDrawable(
											R.drawable.service_time_right));
							radioButton1.setTextColor(mContext
									.getResources().getColor(R.color.white));
							radioButton2.setTextColor(mContext
									.getResources().getColor(R.color.green));
							((LinearLayout) view
									.findViewById(R.id.service_time_add))
									.setVisibility(View.GONE);
							((ImageView) view
									.findViewById(R.id.service_time_add_line))
									.setVisibility(View.GONE);
						} else if (checkedId == R.id.time_close) {
							radioButton1.setBackgroundDrawable(mContext
									.getResources().getDrawable(
											R.drawable.service_time_left1));
							radioButton2.setBackgroundDrawable(mContext
									.getResources().getDrawable(
											R.drawable.service_time_right1));
							radioButton1.setTextColor(mContext
									.getResources().getColor(R.color.green));
							radioButton2.setTextColor(mContext
									.getResources().getColor(R.color.white));
							((LinearLayout) view
									.findViewById(R.id.service_time_add))
									.setVisibility(View.VISIBLE);
							((ImageView) view
									.findViewById(R.id.service_time_add_line))
									.setVisibility(View.VISIBLE);
						}
					}
				});

		// Checking this button after the listener is registered makes it fire once. That applies
		// the "限时" styling and shows the time rows, which the "全天" branch would hide.
		radioButton2.setChecked(true);
		hourPicker = (NumberPicker) view.findViewById(R.id.hourpicker);
		minutePicker = (NumberPicker) view.findViewById(R.id.minuteicker);
		// 禁止选择器内的输入框获得焦点
		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		// These casts need mContext to be an instance of this class, which the constructor
		// ensures.
		hourPicker.setFormatter((NumberPicker.Formatter) mContext);
		hourPicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener) mContext);
		hourPicker.setOnScrollListener((NumberPicker.OnScrollListener) mContext);
		// The labels are set before the range. The range is then set to 0–23, which the 24 labels
		// cover exactly.
		hourPicker.setDisplayedValues(time);
		hourPicker.setMaxValue(time.length - 1);
		hourPicker.setMinValue(0);
		hourPicker.setValue(0);

		minutePicker.setFormatter((NumberPicker.Formatter) mContext);
		minutePicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener) mContext);
		minutePicker.setOnScrollListener((NumberPicker.OnScrollListener) mContext);
		// The second picker also uses the hour labels; the confirm text treats it as the closing
		// hour.
		minutePicker.setDisplayedValues(time);
		minutePicker.setMaxValue(time.length - 1);
		minutePicker.setMinValue(0);
		minutePicker.setValue(0);

		dialogBuilder.setView(view);
		dialogBuilder.setNegativeButton("取消", null).setPositiveButton(
				"确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						int isOpen = 0;
						// Picker values 8 and 18 produce "8点 至  18点", which is sent as
						// openTimeToPage('0','8点 至  18点').
						String time = (hourPicker.getValue()) + "点 至  "
								+ (minutePicker.getValue()) + "点";
						final String js;
						// isOpen becomes 1 only when the all-day button is checked; otherwise it
						// stays 0.
						if (radioGroup.getCheckedRadioButtonId() == R.id.time_open) {
							isOpen = 1;
						}
						 js = "javascript:openTimeToPage('" + isOpen + "','" + time + "')";
				        
						wv.post(new Runnable() {
							@Override
							public void run() {
								wv.loadUrl(js);
							}
						});

						
						dialog.dismiss();
					}
				});
		dialogBuilder.show();
	}
}
