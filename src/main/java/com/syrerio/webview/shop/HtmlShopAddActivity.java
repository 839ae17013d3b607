/*
 * Hosts a web page for creating a shop and connects it to native features. The page loads with two
 * JavaScript interfaces attached, and static entry points send results back by posting javascript:
 * URLs to the shared static WebView. Those static methods read mContext, set in the constructor,
 * and wv, set in onCreate, so they work only after this activity has been created. Image upload
 * runs in a fixed order: initPic records the targets and mode and opens a picker dialog, the album
 * or camera result goes to photoClip for cropping, and the cropped file is compressed, saved and
 * posted to the server on a worker thread. Other entry points show an opening-hours picker,
 * geocode an address, and store the new shop id before moving on to gesture-password setup or
 * verification.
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
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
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

/**
 * The activity implements the NumberPicker callbacks and the geocode listener itself, so the
 * static code can cast mContext to those interfaces.
 */
@SuppressLint("SetJavaScriptEnabled") 
public class HtmlShopAddActivity  extends BaseTitleBarActivity implements NumberPicker.OnValueChangeListener,
NumberPicker.OnScrollListener, NumberPicker.Formatter,GeocodeSearch.OnGeocodeSearchListener{
	/**
	 * Request codes handled in onActivityResult, one for each step of the image flow: album pick,
	 * camera capture and crop.
	 */
	private static final int PHOTO_REQUEST = 1;// 相册
	private static final int CAMERA_REQUEST = 2;// 相机
	private static final int PHOTO_CLIP = 3;// 裁剪
	/**
	 * Assigned only in the constructor, so it always holds an instance of this class; the static
	 * methods cast it to Activity and to the implemented listener interfaces.
	 */
	private static Context mContext;
	
	private String mCameraFilePath;
	/**
	 * Shared by every static method; callbacks to the page go through wv.post so that loadUrl runs
	 * on the UI thread.
	 */
	static WebView wv;
	private String url="";
	public static ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}
	public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
		this.mUploadMessage = mUploadMessage;
	}

	protected static ValueCallback<Uri> mUploadMessage;
	protected static int FILECHOOSER_RESULTCODE = 1;
	public HtmlShopAddActivity(){
		mContext = this;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_shop_add);
		AndroidBug_softInput.assistActivity(this);
		mTitleBar.setTitleInLeft(true);
		// The page path from the starting Intent is appended to HtmlConfig.LOCALHOST_ACTION when
		// the page is loaded below.
		url =getIntent().getStringExtra("url");
		// Closes the goods-type choice screen that started this flow, if its static context is
		// still set.
		if(HtmlGoodsTypeChoiceActivity.mContext!=null){
			((Activity) HtmlGoodsTypeChoiceActivity.mContext).finish();
		}
		wv = (ProgressWebView)findViewById(R.id.webview_shop_add_wv);
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new JSInterfaceSO(this),"JSInterfaceSO");
		wv.addJavascriptInterface(htmlParamsUtil,"htmlParamsUtil");
	    wv.setWebChromeClient(new WebChromeClient());
		wv.loadUrl(HtmlConfig.LOCALHOST_ACTION+url);
		// This client replaces the plain one set before loading, so each page title received is
		// copied into the title bar.
		wv.setWebChromeClient(new WebChromeClient(){
			@Override  
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setTitleText(title);
			}
		});
	}
	//地区数据返回
	public static void areaDataBank(final int id,final String areaName){
		// The post moves the call onto the UI thread; the area name passes through jsString so it
		// arrives as a quoted JavaScript string literal.
		wv.post(new Runnable(){
			@Override
			public void run() {
				wv.loadUrl("javascript:areaDataBack("+id+","+jsString(areaName)+")");
			}
		});
	} 
	/**
	 * Builds a single-quoted JavaScript string literal: ASCII letters and digits are copied, and
	 * every other char becomes a backslash-u escape with four hex digits, so quotes, backslashes
	 * and newlines cannot end the literal early. Example: "ab1" stays 'ab1', while a space becomes
	 * backslash, u, 0020. A null value comes out as 'null' through String.valueOf.
	 */
	static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				sb.append(c);
			} else {
				// A char outside the Basic Multilingual Plane is a surrogate pair in Java, so each
				// half is escaped separately and JavaScript joins them again.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.append('\'').toString();
	}
	 
	/**
	 * Back handling steps through the page history first, and only on the first page asks whether
	 * to abandon creating the shop.
	 */
	protected void onBack() {
		if(wv.canGoBack()){
			wv.goBack();
		}else{
			notAdd();
		}
		
	}
	/**
	 * Choosing yes finishes the activity held in mContext; choosing no only closes the dialog.
	 */
	public static void notAdd(){
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		ad.setTitle("放弃新建商铺");
		ad.setMessage("是否放弃商铺新建?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				((Activity)mContext).finish();
			}

		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad.show();
	}
	private static PhotozhuceDialog photodialog;
	@Override
	public String format(int value) {
		String tmpStr = String.valueOf(value);
		if (value < 10) {
			tmpStr = "0" + tmpStr;
		}
		return tmpStr;
	}

	/**
	 * The scroll-state and value-change callbacks are required by the implemented interfaces and
	 * take no action.
	 */
	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		switch (scrollState) {
		case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
			break;
		case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}

	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	}
	/**
	 * Set by initPic and read when the upload finishes. They hold the input and image element ids
	 * handed back to the page, and the mode that selects which JavaScript callback is used.
	 */
	private static String backInputId = "";
	private static String showImgId = "";
	private static int addOrUpdate = 0;
	/**
	 * Starts the image flow. It records the targets, creates the camera cache folder if absent,
	 * then shows a bottom-aligned dialog whose album and camera choices start the matching picker;
	 * each choice also dismisses the dialog.
	 */
	public static void initPic(String inputId,String imgId,int addorUpdate){
		backInputId = inputId;
		showImgId = imgId;
		addOrUpdate = addorUpdate;
		File dirFile = new File(Environment.getExternalStorageDirectory()+"/cachePicSyreRio");  
		if(!dirFile.exists()){  
		    dirFile.mkdir();  
		} 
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
	/**
	 * 从相册获取
	 */
	private static void getPicFromPhoto() {
		// The picked image's content Uri comes back as the result Intent's data and is handed to
		// photoClip.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		((Activity) mContext).startActivityForResult(intent, PHOTO_REQUEST);
	}
	    
	/**
	 * 从相机获取
	 */
	private static void getPicFromCamera() {
		// The capture goes to a fixed file, so onActivityResult reads that path instead of the
		// result Intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 为了方便裁剪，最好把解析原图保存在指定的文件中
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory()+ "/cachePicSyreRio/","productPic.jpg")));
		((Activity) mContext).startActivityForResult(intent, CAMERA_REQUEST);
	}
	 
	/**
	 * 图片裁剪
	 * 
	 * @param uri
	 */
	public static void photoClip(Uri uri) {
		// The old crop output is deleted first. If the crop writes nothing, the PHOTO_CLIP branch
		// then decodes a missing file, gets null and skips the upload instead of resending an
		// earlier image.
		File f = new File(Environment.getExternalStorageDirectory()+ "/syreRioUpLogo/tempimg.jpg");
		f.delete();
		// 使用Intent 调用系统的裁剪功能
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		 
		intent.putExtra("crop", "true");// 可以裁剪
		// Logo crops use a 1:1 ratio and background crops 15:10; any other image id sets no ratio.
		if("shoplogopic".equals(showImgId)){
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}else if("shopbackgroundpic".equals(showImgId)){
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 15);
			intent.putExtra("aspectY", 10);
		}
		intent.putExtra("scale", true);
	    intent.putExtra("scaleUpIfNeeded", true);
		// The output folder has to exist before the crop tool writes into it; mkdir creates only
		// this last level.
		File temp = new File(Environment.getExternalStorageDirectory()+ "/syreRioUpLogo/");
		if(!temp.exists()){
			temp.mkdir();
		}
		intent.putExtra("output",Uri.fromFile(f));// 扣取之后的图片保存至uri对应的文件中
		if(mContext!=null){
			((Activity) mContext).startActivityForResult(intent, PHOTO_CLIP);
		}
	}
	private static NumberPicker hourPicker,minutePicker;
	 
	private static GeocodeSearch geocoderSearch;

	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Album and camera results both feed photoClip, and the crop result is the one that gets
		// uploaded.
		switch (requestCode) {
		case PHOTO_REQUEST:
			// When no data Intent comes back the flow ends here; the result code is not consulted
			// for album picks.
			if (data != null){
				photoClip(data.getData());
			}
			break;
		case CAMERA_REQUEST:// 调用Camera
			switch (resultCode) {
			case RESULT_OK: // 确定按钮
				File file = new File(Environment.getExternalStorageDirectory()+ "/cachePicSyreRio/productPic.jpg");
				if (file.exists()) {// 检测sd卡上是否有图片
					photoClip(Uri.fromFile(file));// 裁剪
				}
				break;
			default:
				break;
			}
			break;
		case PHOTO_CLIP:
			// Reads the crop output at the path set in photoClip; a missing or unreadable file
			// gives a null bitmap and nothing is uploaded.
			String path = Environment.getExternalStorageDirectory()+ "/syreRioUpLogo/tempimg.jpg";
			File picture = new File(path);
			Bitmap photo = BitmapFactory.decodeFile(path,null);
			if(photo!=null){
		        // The compressed bitmap is saved over the camera cache file, and that file is what
		        // gets uploaded, so an album image also ends up at this same path.
		        Bitmap photobitmap = Utils.compressImage750_100kb(photo,"/cachePicSyreRio/productPic.jpg");
		        try {
					PictureUtils.saveFile(photobitmap,"/cachePicSyreRio/" ,"productPic.jpg");
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
					// A save failure shows a toast and leaves the switch before any upload starts.
					break;
				}
		        File filetmp= new File(Environment.getExternalStorageDirectory()+ "/cachePicSyreRio/","productPic.jpg");
		    	HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		    	// The upload URL carries the user id, account, password and shop id from
		    	// HtmlParamsUtil, and is signed before use.
		    	String url = HtmlConfig.LOCALHOST_ACTION+"/htmlPictureAjaxUpLoad?id="+ htmlParamsUtil.getUserId()+ "&Html_Acc="+ htmlParamsUtil.getHtml_Acc()
							+ "&Html_Pass="+ htmlParamsUtil.getHtml_Pass()+ "&shop_id="+htmlParamsUtil.getEmpl_shop_id();
				String signedUrl = Utils.getSignedUrl(url);
		    	final File file = filetmp;
				// The HTTP post runs off the main thread; each page callback and toast inside it
				// is posted back through wv.
				new Thread(new Runnable() {
					@Override
					public void run() {
				        Map<String, String> params = new HashMap<String, String>();
				        params.put("xxx", "xxx");
				        HashMap<String, File> map = new HashMap<String, File>();
				        map.put("uploadImage", file);
						try {
							String result = HttpFileandUrlMapUtil.post(signedUrl, params, map);
							final JSONObject json = JSON.parseObject(result);
							// A reply that does not parse to an object is turned into an
							// IOException so it gets the same error toast.
							if(json == null){
								throw new IOException(result);
							}
							// Only a response field equal to "success" reaches the page; any other
							// reply ends here without a message.
							if("success".equals(json.getString("response"))){
								// The mode is copied into the reply. Mode 3 calls ajaxUpPic with
								// just the JSON; every other mode calls upOnePicCallBack with both
								// element ids, the mode and the JSON.
								json.put("addOrUpdate", addOrUpdate);
								if(addOrUpdate==3){
									wv.post(new Runnable(){
											@Override
											public void run() {
												wv.loadUrl("javascript:ajaxUpPic("+json.toString()+")");
										}
									});
								}else{
											wv.post(new Runnable(){
												@Override
												public void run() {
													wv.loadUrl("javascript:upOnePicCallBack("+jsString(backInputId)+","+jsString(showImgId)+","+addOrUpdate+","+json.toString()+")");
												}
											});
								}
							}
						} catch (IOException | JSONException e) {
							e.printStackTrace();
							wv.post(new Runnable(){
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
		default:
			break;
		}
	}
	
	/**
	 * Shows the opening-hours dialog. The all-day or limited toggle is hidden and limited is
	 * pre-checked, two pickers choose hours from 0 to 23, and confirming sends openTimeToPage to
	 * the page.
	 */
	public static void timeDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
		dialogBuilder.create();
		View view = LayoutInflater.from(mContext).inflate(R.layout.webview_numberpicker, null);
		radioGroup = (RadioGroup)view.findViewById(R.id.isopen);
		radioGroup.setVisibility(View.INVISIBLE);
		TextView timetitle = (TextView)view.findViewById(R.id.timetitle);
		timetitle.setText("选择营业时间");
		radioButton1 = (RadioButton)view.findViewById(R.id.time_open);
		radioButton1.setText("全天");
		radioButton2 = (RadioButton)view.findViewById(R.id.time_close);
		radioButton2.setText("限时");
		// The listener swaps the toggle's backgrounds and text colours and shows the time row only
		// for the limited option; it is attached before setChecked below so that the initial check
		// also runs it.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.time_open){ //全天
					radioButton1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_left));
					radioButton2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_right));
					radioButton1.setTextColor(mContext.getResources().getColor(R.color.white));
					radioButton2.setTextColor(mContext.getResources().getColor(R.color.green));
					LinearLayout service_time_add = (LinearLayout)view.findViewById(R.id.service_time_add);
					service_time_add.setVisibility(View.GONE);
					ImageView service_time_add_line = (ImageView)view.findViewById(R.id.service_time_add_line);
					service_time_add_line.setVisibility(View.GONE);
				}else if(checkedId==R.id.time_close){ //限时
					radioButton1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_left1));
					radioButton2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_right1));
					radioButton1.setTextColor(mContext.getResources().getColor(R.color.green));
					radioButton2.setTextColor(mContext.getResources().getColor(R.color.white));
					LinearLayout service_time_add = (LinearLayout)view.findViewById(R.id.service_time_add);
					service_time_add.setVisibility(View.VISIBLE);
					ImageView service_time_add_line = (ImageView)view.findViewById(R.id.service_time_add_line);
					service_time_add_line.setVisibility(View.VISIBLE);
				}
			}
		});
		radioButton2.setChecked(true);
		hourPicker = (NumberPicker) view.findViewById(R.id.hourpicker);
		minutePicker = (NumberPicker) view.findViewById(R.id.minuteicker);

		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		// These casts hold because mContext is always an instance of this activity, which
		// implements all three picker interfaces.
		hourPicker.setFormatter((NumberPicker.Formatter) mContext);
		hourPicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener) mContext);
		hourPicker.setOnScrollListener((NumberPicker.OnScrollListener) mContext);
		// Index i is shown as the label time[i], and the index itself is what the confirm handler
		// reads as the hour.
		hourPicker.setDisplayedValues(time);
		// The maximum must match the label count: 24 labels give indices 0 to 23.
		hourPicker.setMaxValue(time.length-1);
		hourPicker.setMinValue(0);
		hourPicker.setValue(0);
		
		minutePicker.setFormatter((NumberPicker.Formatter) mContext);
		minutePicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener) mContext);
		minutePicker.setOnScrollListener((NumberPicker.OnScrollListener) mContext);
		minutePicker.setDisplayedValues(time);
		minutePicker.setMaxValue(time.length-1);
		minutePicker.setMinValue(0);
		minutePicker.setValue(0);
		
		dialogBuilder.setView(view);
		
		dialogBuilder.setNegativeButton("取消", null).setPositiveButton("确定",
		    new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, int which) {
					// Example: indices 8 and 18 produce "8点 至  18点", which is then placed between
					// single quotes in the script.
					final String time = hourPicker.getValue()+"点 至  "+minutePicker.getValue()+"点";
					int isOpen = 0;
					// isOpen is 1 only when the all-day button is checked; because the group
					// starts on limited, it stays 0 unless that check changes.
					if(radioGroup.getCheckedRadioButtonId()==R.id.time_open){//全天
						isOpen = 1;
					}else{//限时
						isOpen = 0;
					}
					final String js = "javascript:openTimeToPage('"+isOpen+"','"+time+"')";
					wv.post(new Runnable(){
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
	private static RadioGroup radioGroup;
	private static RadioButton radioButton1,radioButton2;
	/**
	 * Labels for both hour pickers; entry i reads i followed by the hour character.
	 */
	private static String[] time = {"0  点", "1  点", "2  点", "3  点", "4  点", "5  点", "6  点", "7  点", "8  点", "9  点",
			"10  点", "11  点", "12  点", "13  点", "14  点", "15  点", "16  点", "17  点", "18  点", "19  点", "20  点", "21  点"
			, "22  点", "23  点"};
	/**
	 * Uses the same posting pattern as the area callback, passing the value as an escaped string
	 * literal.
	 */
	public static void powerDataBack(final String currentPower){
		wv.post(new Runnable(){
			@Override
			public void run() {
				wv.loadUrl("javascript:powerDataBack("+jsString(currentPower)+")");
			}
		});
	};
	/**
	 * 地址转换经纬度接口
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Code 0 is success: the first geocoded address is used, and its longitude and latitude
		// are sent as x and y strings. Code 27 shows a network-error toast, 32 a key-error toast,
		// and any other code is shown as a number.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLonPoint latLonPoint = address.getLatLonPoint();
				final String x_coord  = ""+latLonPoint.getLongitude();//经度
				final String y_coord = ""+latLonPoint.getLatitude();//纬度
				wv.post(new Runnable(){
					@Override
					public void run() {
						wv.loadUrl("javascript:getLatlonAndSaveShop('"+x_coord+"','"+y_coord+"')");
					}
				});
			} else {
				Toast.makeText(this, "未正确获取地理经纬度信息，请尝试更详细地址", Toast.LENGTH_SHORT).show(); 
			}
		} else if (rCode == 27) {
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this, "key error", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "错误代码"+rCode, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}
	/**
	 * The search object is created once and reused; this activity, as mContext, receives the
	 * asynchronous result in onGeocodeSearched. The query is scoped nationwide.
	 */
	public static void getLatlon(String name) {
		if (geocoderSearch == null) {
			geocoderSearch = new GeocodeSearch(mContext);
			geocoderSearch.setOnGeocodeSearchListener((GeocodeSearch.OnGeocodeSearchListener) mContext);
		}
		GeocodeQuery query = new GeocodeQuery(name, "全国");
		geocoderSearch.getFromLocationNameAsyn(query);
	}


	/**
	 * Chooses the next screen from the stored gesture preferences: with no "mima" entry it opens
	 * setup, otherwise verification, and either way this activity is finished.
	 */
	public static void runnext(){
		Map<String, String> mMap;
		ShoushimimaSharepreferences mSharedPreferences = new ShoushimimaSharepreferences(
				mContext);
		mMap = mSharedPreferences.getPerferences();
		String data = mMap.get("mima");
		if (data == null) {//还未设置过
			Intent intentset =new Intent();
			intentset.setClass(mContext, GestureEditActivity.class);
			mContext.startActivity(intentset);
			((Activity)mContext).finish(); //在这里可以关闭当前的Activity
		} else {
			Intent intenty =new Intent();
			intenty.setClass(mContext, GestureVerifyActivity.class);
			mContext.startActivity(intenty);
			((Activity)mContext).finish(); //在这里可以关闭当前的Activity
		}
	}
	/**
	 * 保存店铺id后进入手势密码设置或验证
	 * @param shopId
	 */
	public static void setClientShopId(int shopId) {
		// The shop id is stored under both keys before moving on, so later reads of either key
		// return the new shop.
		PreferenceUtils.setPrefString(mContext, "id",""+shopId);
		PreferenceUtils.setPrefString(mContext, "empl_shop_id",""+shopId);
		runnext();
	}
	/**
	 * Sends the given data back to the page as an escaped string literal, posted to the UI thread.
	 */
	public static void getDataAndBack(final String params){
		wv.post(new Runnable(){
			@Override
			public void run() {
				wv.loadUrl("javascript:mapDataBackToPage("+jsString(params)+")");
			}
			
		});
		
	}

}
