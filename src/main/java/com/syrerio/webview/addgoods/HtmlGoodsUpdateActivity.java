/*
 * Hosts a goods-editing web page in a WebView and bridges native pickers into it. The page loads
 * from HtmlConfig.LOCALHOST_ACTION plus the "url" extra. Static methods post javascript: URLs into
 * the shared static wv. The static mContext (set in the constructor) and wv tie those static entry
 * points to the latest instance, so onCreate must have run before they are called. Pictures go
 * through a chain: initPic opens a choice dialog, gallery or camera results go to photoClip's crop
 * activity, and the PHOTO_CLIP result is compressed, uploaded on a worker thread and handed to the
 * page's ajaxUpPic. timeDialog sends an open flag and two hour values to serviceTimeToPage.
 */
package com.syrerio.webview.addgoods;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.PictureUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlGoodsTypeChoiceActivity;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The three NumberPicker callbacks are implemented here so timeDialog can cast mContext to each of
 * them, which only works while mContext is an instance of this class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlGoodsUpdateActivity extends Activity implements
		NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener,
		NumberPicker.Formatter {
	private TextView backaction;
	private TextView webview_goods_add_title;
	private String url;
	/**
	 * Static so the static bridge methods can reach it; it stays null until onCreate, and any
	 * wv.post before then throws a NullPointerException.
	 */
	static WebView wv;
	private ImageView saveaction;
	public static HtmlGoodsUpdateActivity htmlGoodsAddActivity = null;
	
	protected static int FILECHOOSER_RESULTCODE = 1;
	protected static ValueCallback<Uri> mUploadMessage;
	
	public static ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}

	public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
		HtmlGoodsUpdateActivity.mUploadMessage = mUploadMessage;
	}
	
	private static Context mContext;
	public HtmlGoodsUpdateActivity() {
		// Every construction overwrites the static mContext, so static dialogs and
		// startActivityForResult calls go to whichever instance was created last.
		mContext = this;
	}
	
	// 映射数据
	private static String[] time = new String[] { "0  点", "1  点", "2  点", "3  点",
			"4  点", "5  点", "6  点", "7  点", "8  点", "9  点", "10  点", "11  点",
			"12  点", "13  点", "14  点", "15  点", "16  点", "17  点", "18  点",
			"19  点", "20  点", "21  点", "22  点", "23  点" };
	/**
	 * Kept static so the positive-button callback in timeDialog can read the views inflated for
	 * the current dialog.
	 */
	private static NumberPicker hourPicker,minutePicker;
	private static RadioGroup radioGroup;
	private static RadioButton radioButton1, radioButton2;
	
	
	/**
	 * Inflates R.layout.webview_numberpicker into a dialog; on confirm it reports the switch state
	 * and both picker values to the page.
	 */
	public static void timeDialog(){
		AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(mContext);
		dialogBuilder.create();
		//初始化弹出时间控件
		LayoutInflater factory =LayoutInflater.from(mContext);
		View view=factory.inflate(R.layout.webview_numberpicker, null);
		//开关
		radioGroup = (RadioGroup) view.findViewById(R.id.isopen);
		radioButton1 = (RadioButton) view.findViewById(R.id.time_open);
		radioButton2 = (RadioButton) view.findViewById(R.id.time_close);
		// Checked before the listener is attached, so this selection does not run the restyling
		// below, and isOpen is 1 if the user confirms without touching the switch.
		radioButton1.setChecked(true);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Restyles both halves so the checked side gets white text and the other green,
				// each with its matching drawable.
				if(checkedId == R.id.time_open){
		        	radioButton1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_left));
		        	radioButton2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_right));
		        	
		        	radioButton1.setTextColor(mContext.getResources().getColor(R.color.white));
		        	radioButton2.setTextColor(mContext.getResources().getColor(R.color.green));
		        }else if(checkedId == R.id.time_close){
		        	radioButton1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_left1));
		        	radioButton2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_right1));
		        	
		        	radioButton1.setTextColor(mContext.getResources().getColor(R.color.green));
		        	radioButton2.setTextColor(mContext.getResources().getColor(R.color.white));
		        }
			}
		});
		
		hourPicker=(NumberPicker)view.findViewById(R.id.hourpicker);
		minutePicker=(NumberPicker)view.findViewById(R.id.minuteicker);
		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止输入，只能滑动 
		minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止输入，只能滑动

		// 开始点
		hourPicker.setFormatter((NumberPicker.Formatter) mContext);
		hourPicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener) mContext);
		hourPicker.setOnScrollListener((NumberPicker.OnScrollListener) mContext);
		hourPicker.setDisplayedValues(time);
		// Range 0..23 matches the 24 labels, so a picker value is both the index into time and the
		// hour itself: value 9 shows "9  点" and is sent as 9.
		hourPicker.setMaxValue(time.length - 1);
		hourPicker.setMinValue(0);
		hourPicker.setValue(0);
		
		//结束点
		minutePicker.setFormatter((NumberPicker.Formatter) mContext);
		minutePicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener) mContext);
		minutePicker.setOnScrollListener((NumberPicker.OnScrollListener) mContext);
		minutePicker.setDisplayedValues(time);
		minutePicker.setMaxValue(time.length - 1);
		minutePicker.setMinValue(0);
		minutePicker.setValue(0);
		
		
		dialogBuilder.setView(view);
		dialogBuilder.setNegativeButton("取消", null);
		dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
					//这个方法将被调用，点击确定按钮时
					final String time = hourPicker.getValue() + "点 至  "+minutePicker.getValue() + "点";
					// For hour value 8 and minute value 18 with the open button checked, the page
					// receives serviceTimeToPage('1','8点 至  18点').
					int isOpen = radioGroup.getCheckedRadioButtonId() == R.id.time_open ? 1 : 0;
					final String js = "javascript:serviceTimeToPage('"+isOpen+"','"+time+"')";
					// Posting queues loadUrl on the WebView's message queue rather than calling it
					// inside the dialog callback.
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
	
	/**
	 * Request codes let onActivityResult route each returning activity into the gallery, camera,
	 * crop chain.
	 */
	private static final int PHOTO_REQUEST = 1;// 相册
	private static final int CAMERA_REQUEST = 2;// 照相机

	
	private static final int PHOTO_CLIP = 3;// 裁剪
	private String mCameraFilePath;

	/**
	 * Static so the dialog's own click listener can dismiss it after starting the gallery or
	 * camera.
	 */
	private static PhotozhuceDialog photodialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_goods_add);
		Utils.setStatusBar(this);
		// The title bar spacer is shown only on API 19 and above.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		webview_goods_add_title = (TextView) findViewById(R.id.webview_goods_add_title);
		webview_goods_add_title.setText("商品修改");
		backaction = (TextView) findViewById(R.id.webview_goods_add_back);
		backaction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title-bar back walks web history first and asks before leaving only when
				// there is none; the hardware back key in onKeyDown always asks.
				if(wv.canGoBack()){
					wv.goBack();
				}else{
					AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
					ad.setTitle("放弃添加");
					ad.setMessage("是否放弃商品修改?");
					ad.setPositiveButton("是",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int i) {
							((Activity)mContext).finish();
						}
					});
					ad.setNegativeButton("否",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int i) {
						}
					});
					ad.show();
				}
			}
		});
		// Finishes the type-choice activity if one is recorded, so leaving this screen does not
		// return to it.
		if (HtmlGoodsTypeChoiceActivity.mContext != null) {
			((Activity) HtmlGoodsTypeChoiceActivity.mContext).finish();
		}
		htmlGoodsAddActivity = this;
		
		url = this.getIntent().getStringExtra("url");
		saveaction = (ImageView) findViewById(R.id.webview_goods_add_action);
		saveaction.setVisibility(View.GONE);
		wv = (ProgressWebView) findViewById(R.id.webview_goods_add_wv);
		
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		// JavaScript is enabled and both objects are exposed under these names before loadUrl, so
		// the page's scripts can reach them as soon as they run.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		wv.addJavascriptInterface(htmlParamsUtil, "htmlParamsUtil");
		wv.setWebChromeClient(new WebChromeClient() {
		});
		
		wv.loadUrl(HtmlConfig.LOCALHOST_ACTION + url); 
	}
	
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, whatever the web history holds.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			notAdd();
			return true;
		}
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 是 finishes the activity held in mContext; 否 only closes the dialog.
	 */
	public static void notAdd(){
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		ad.setTitle("放弃添加");
		ad.setMessage("是否放弃商品修改?");
		ad.setPositiveButton("是",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int i) {
				((Activity)mContext).finish();
			}
		});
		ad.setNegativeButton("否",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		ad.show();
	}
	

	/**
	 * Every scroll state is ignored; the class registers this only because timeDialog casts
	 * mContext to OnScrollListener.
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
	public String format(int value) {
		String tmpStr = String.valueOf(value);
		if (value < 10) {
			tmpStr = "0" + tmpStr;
		}
		return tmpStr;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	}
	
	/**
	 * Stored by initPic and echoed back to the page as id and flag after upload; a second initPic
	 * before the upload finishes overwrites them.
	 */
	private static  int idparam = 0;
	private static  int flagparam = 0;
	
	public static void initPic(final int id,final int flag,final int addOrUpdate){
		idparam = id;
		flagparam = flag;
		// The camera writes productPic.jpg into this folder, so it must exist first; mkdir creates
		// only this last directory level.
		File dirFile = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio");
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		photodialog = new PhotozhuceDialog(mContext,
				new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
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
						}
					}
				});
		photodialog.show();
		// Gravity is set after show, once the dialog's window has been created.
		photodialog.getWindow().setGravity(Gravity.BOTTOM);
	}
	
	/**
	 * 从相册获得图片
	 */
	private static void getPicFromPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) mContext).startActivityForResult(intent, PHOTO_REQUEST);
	}
	
	/**
	 * 捕获相机
	 */
	private static void getPicFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to a fixed file, so onActivityResult reads that file directly instead
		// of relying on the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/cachePicSyreRio/", "productPic.jpg")));
		((Activity) mContext).startActivityForResult(intent, CAMERA_REQUEST);
	}
	
	public static void photoClip(Uri uri) {
		File deleteFile = new File(Environment.getExternalStorageDirectory() + "/syreRioUpLogo/tempimg.jpg");  
		// PHOTO_CLIP decodes this path whatever the result code is, so removing the old output
		// makes a cancelled crop decode to null and upload nothing.
		deleteFile.delete();  // 删除修改图片的时候上次保存的图片
	
	 // 调用系统中自带的图片剪裁
	 Intent intent = new Intent("com.android.camera.action.CROP");
	 intent.setDataAndType(uri, "image/*");
	 intent.putExtra("crop", "true");
	 intent.putExtra("scale", true);
	 intent.putExtra("scaleUpIfNeeded", true);
	
	 File tempFile = new File(Environment.getExternalStorageDirectory() + "/syreRioUpLogo/tempimg.jpg");
     // The output folder is created before its Uri is passed to the crop activity.
     File temp = new File(Environment.getExternalStorageDirectory() + "/syreRioUpLogo/");
     if (!temp.exists()) {
    	 temp.mkdir(); 
     }
     intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
	 ((Activity) mContext).startActivityForResult(intent, PHOTO_CLIP);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case PHOTO_REQUEST:// 相册
			// Only a returned intent carries the picked image Uri to crop.
			if (data != null) {
				photoClip(data.getData());
			}
			break;
		case CAMERA_REQUEST:// 照相机
			// Only RESULT_OK with an existing photo file goes on to cropping.
			switch (resultCode) {
			case Activity.RESULT_OK: 
				File file = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/productPic.jpg");
				 if (file.exists()) {
					photoClip(Uri.fromFile(file));
				}	
			}
			break;
		case PHOTO_CLIP:
			// A missing crop output makes decodeFile return null, which skips the upload.
			Bitmap photo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/syreRioUpLogo/tempimg.jpg", null);
			if (photo != null) {
				try {
					// The compressed image overwrites productPic.jpg in the cache folder, and that
					// file is what gets uploaded.
					PictureUtils.saveFile(Utils.compressImage750_100kb(photo,"/cachePicSyreRio/productPic.jpg"),"/cachePicSyreRio/", "productPic.jpg");
					final File filetmp = new File(Environment.getExternalStorageDirectory()+"/cachePicSyreRio/", "productPic.jpg");
					if(filetmp != null){
						HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
						// The query carries id, Html_Acc, Html_Pass and shop id from
						// HtmlParamsUtil, and the whole URL is then passed through
						// Utils.getSignedUrl.
						String url = HtmlConfig.LOCALHOST_ACTION+"/htmlPictureAjaxUpLoad?id="+htmlParamsUtil.getId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()+"&shop_id="+htmlParamsUtil.getEmpl_shop_id();
						final String url3 = Utils.getSignedUrl(url);
						// The multipart post runs off the main thread, as Android requires for
						// network calls; results return to the UI through wv.post.
						new Thread(new Runnable() {
							@Override
							public void run() {
								 Map<String, String> params = new HashMap<String, String>();
	                             params.put("xxx", "xxx");
	                             HashMap<String, File> map = new HashMap<String, File>();
	                             map.put("uploadImage",filetmp);
	         					 try {
	         						 String result = HttpFileandUrlMapUtil.post(url3, params, map);
	         						 final JSONObject json = JSON.parseObject(result);
	         						 // Only a body whose response field equals "success" counts;
	         						 // any other body is rethrown as IOException so it reaches the
	         						 // same toast as parse failures.
	         						 if(json != null && "success".equals(json.getString("response"))){
	         							// The server JSON is extended with the stored id and flag
	         							// plus addOrUpdate 2, then inserted into the script as an
	         							// object literal.
	         							json.put("id", idparam);
	 									json.put("flag", flagparam);
	 									json.put("addOrUpdate", 2);
	 									wv.post(new Runnable() {
	 										@Override
	 										public void run() {
	 											wv.loadUrl("javascript:ajaxUpPic("+json.toString()+")");
	 										}
	 									});
	         						 }else{
	         							throw new IOException(result);
	         						 }
	         					 } catch (IOException | JSONException e) {
	         						 e.printStackTrace();
	         						 wv.post(new Runnable() {
	         							 @Override
	         							 public void run() {
	         								 // Toasts go through wv.post because this runs on the
	         								 // worker thread.
	         								 T.showLong(mContext, "图片上传异常");
	         							 }
	         						 });
	         					 } 
							}
						}).start();
					}else{
						T.showLong(mContext, "图片上传异常");
					}
				} catch (IOException e) {
					e.printStackTrace();
					// The compressed bitmap could not be saved, so no upload is attempted.
					T.showLong(mContext, "图片保存失败");
				}
				 
			} 
		}
	}
	
	// 转义字符串，以便放入 JS 单引号字符串中
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
	 * Like the bridges below, this posts to wv so loadUrl runs on the WebView's queue. Numbers go
	 * in unquoted; strings are escaped and single-quoted.
	 */
	public static void  sysTypeSureDataBank(final int categoryId,final String categoryName){
		wv.post(new Runnable() {
			@Override
			public void run() {
				wv.loadUrl("javascript:sysTypeSureDataBank("+categoryId+",'"+escapeJs(categoryName)+"')");
			}
		});
	}
	
	/**
	 * A bar code such as 69'01 reaches barCodeDataBank as '69\'01'.
	 */
	public static void barCodeDataBank(final String bar_code){
		wv.post(new Runnable() {
			@Override
			public void run() {
				wv.loadUrl("javascript:barCodeDataBank('"+escapeJs(bar_code)+"')");
			}
		});
	}
	
	/**
	 * The JSON text is passed as an escaped string, so the page receives it unparsed.
	 */
	public static void getParamterToClientBank(final String jsonData){
		wv.post(new Runnable() {
			@Override
			public void run() {
				wv.loadUrl("javascript:getParamterToPage('"+escapeJs(jsonData)+"')");
			}
		});
	}
	
	/**
	 * Arguments keep this order: shopId, image, name, medicalId, flag; only image and name are
	 * quoted.
	 */
	public static void getMedicalDataBank(final int shopId,final String image,final String name,final int medicalId,final int flag){
		wv.post(new Runnable() {
			@Override
			public void run() {
				wv.loadUrl("javascript:getMedicalDataBank("+shopId+",'"+escapeJs(image)+"','"+escapeJs(name)+"',"+medicalId+","+flag+")");
			}
		});
	}
	
	/**
	 * type2 goes in as a number and value as an escaped quoted string to getWayDataBankToPage.
	 */
	public static void getWayDataBank(final int type2,final String value){
		wv.post(new Runnable() {
			@Override
			public void run() {
				wv.loadUrl("javascript:getWayDataBankToPage("+type2+",'"+escapeJs(value)+"')");
			}
		});
	}
}
