/*
 * Hosts a WebView page for adding goods and gives it native helpers: a dialog for picking start
 * and end hours, a discard confirmation on Back, and a path that picks or captures an image, crops
 * it and uploads it. The static methods timeDialog, notAdd and initPic rely on the static mContext
 * set by the constructor and on the static wv set in onCreate, so they work only once an instance
 * exists and onCreate has run. Results go back into the page by posting javascript: URLs to wv,
 * using serviceTimeToPage for the hours and ajaxUpPic for an uploaded picture. The image steps
 * chain through onActivityResult, from gallery or camera into cropping and then to an upload on a
 * background thread.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.PictureUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled") public class HtmlGoodsAddActivity_bank extends Activity implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener,NumberPicker.Formatter{ 
	
	/**
	 * Stores the new instance in the static mContext. The static dialog and picker methods use it
	 * as their Context and, by cast, as the NumberPicker listener and formatter. A later instance
	 * overwrites it.
	 */
	public HtmlGoodsAddActivity_bank() {
		super();
		mContext = this;
	}	
	/**
	 * Set to the running instance in onCreate so other code can reach it statically.
	 */
	public static HtmlGoodsAddActivity_bank htmlGoodsAddActivity=null;
	private static Context mContext;
	static RadioGroup radioGroup;
	static RadioButton radioButton1,radioButton2;
	static NumberPicker hourPicker,minutePicker;
	/**
	 * Labels for the values 0 to 23. Both pickers show them, so a picker's value is an index that
	 * equals the hour.
	 */
	private static String[] time = new String[]{"0  点", "1  点", "2  点", "3  点", "4  点", "5  点", "6  点", "7  点", "8  点", "9  点", "10  点", "11  点", "12  点", "13  点", "14  点", "15  点", "16  点", "17  点",  "18  点", "19  点", "20  点", "21  点", "22  点", "23  点"};
	/**
	 * Shared WebView, set in onCreate. timeDialog and the upload thread use it to post script
	 * calls back to the page.
	 */
	static WebView wv;
	/**
	 * Relative path from the url extra, appended to HtmlConfig.LOCALHOST_ACTION in onCreate.
	 */
	private String url;
	
	/**
	 * Builds and shows the service-time dialog: an open/closed toggle plus two hour pickers. On
	 * confirm the result is pushed to the page as a JavaScript call.
	 */
	public static  void timeDialog(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext); 
		dialogBuilder.create(); 
		View view = LayoutInflater.from(mContext).inflate(R.layout.webview_numberpicker, null);
		radioGroup = (RadioGroup)view.findViewById(R.id.isopen);
		radioButton1 = (RadioButton)view.findViewById(R.id.time_open);
		radioButton2= (RadioButton)view.findViewById(R.id.time_close);
		// Open is preselected here before the listener is attached, so onCheckedChanged does not
		// run for it and the initial look comes from the layout.
		radioButton1.setChecked(true);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Swaps the background drawables and text colours so the checked side reads white
				// and the other side green.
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
		hourPicker = (NumberPicker)view.findViewById(R.id.hourpicker);
		minutePicker = (NumberPicker)view.findViewById(R.id.minuteicker);
		// Blocks focus on the pickers' inner children so values change by scrolling rather than by
		// typing.
		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // These casts succeed because mContext is this activity, which implements Formatter,
        // OnValueChangeListener and OnScrollListener.
        hourPicker.setFormatter((NumberPicker.Formatter)mContext);
        hourPicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener)mContext);
        hourPicker.setOnScrollListener((NumberPicker.OnScrollListener)mContext);
        // The max value is time.length-1, which is 23, so the range 0 to 23 matches the 24
        // displayed labels.
        hourPicker.setDisplayedValues(time); 
        hourPicker.setMaxValue(time.length-1);
          
        hourPicker.setMinValue(0);      
        hourPicker.setValue(0);
        minutePicker.setFormatter((NumberPicker.Formatter)mContext);
        minutePicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener)mContext);
        minutePicker.setOnScrollListener((NumberPicker.OnScrollListener)mContext);
        minutePicker.setDisplayedValues(time); 
        minutePicker.setMaxValue(time.length-1);
        minutePicker.setMinValue(0);      
        minutePicker.setValue(0);
        dialogBuilder.setView(view);
		dialogBuilder.setNegativeButton("取消",null)
		.setPositiveButton("确定",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Uses the raw picker values, not the labels. For example, hours 8 and 18 give
					// "8点 至  18点".
					final String time = hourPicker.getValue()+"点 至  "+minutePicker.getValue()+"点";
					// Open maps to 1; any other checked state maps to 0.
					int isOpen = 0;
					int radioId = radioGroup.getCheckedRadioButtonId();
					if(radioId == R.id.time_open){
						isOpen = 1;
					}else{
						isOpen = 0;
					}
					// With open checked and hours 8 and 18, this is
					// javascript:serviceTimeToPage('1','8点 至  18点').
					final String js="javascript:serviceTimeToPage('"+isOpen+"','"+time+"')";
		    		// Posted to the WebView so that loadUrl runs on the view's thread.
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
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_goods_add);
        Utils.setStatusBar(this);
		// Shows the custom title bar only above API 18 (JELLY_BEAN_MR2) and hides it on 18 and
		// below.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
    	}else{
    		findViewById(R.id.apptitlebar).setVisibility(View.GONE);
    	}
		// Finishes the type-choice screen when its static context is set, so it is no longer in
		// the back stack behind this one.
		if(HtmlGoodsTypeChoiceActivity.mContext != null){
			((Activity) HtmlGoodsTypeChoiceActivity.mContext).finish();
		}
        htmlGoodsAddActivity =this;
        Intent intent = getIntent();
	    url = intent.getStringExtra("url");
	    wv = (WebView) this.findViewById(R.id.webview_goods_add_wv);
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		wv.getSettings().setJavaScriptEnabled(true);
		// Exposes JSInterfaceSO and htmlParamsUtil to page scripts under those names. They are
		// registered before loadUrl so the first page can see them.
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		wv.addJavascriptInterface(htmlParamsUtil, "htmlParamsUtil");
		wv.setWebChromeClient(new WebChromeClient() {});
		wv.loadUrl(HtmlConfig.LOCALHOST_ACTION+url) ;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			notAdd();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Yes finishes the activity held in mContext; No leaves the page as it is.
	 */
	public static void notAdd(){
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
	    ad.setTitle("放弃添加");
	    ad.setMessage("是否放弃商品添加?");
	    ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int i) {
				((Activity) mContext).finish();
	        }
	    });
	    ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int i) {}
	        });	
	    ad.show();
	}

	@Override
	public void onScrollStateChange(NumberPicker view,
			int scrollState) {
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
	public void onValueChange(NumberPicker picker, int oldVal,
			int newVal) {
	}
	
	

    /****************start上传图片***************************************/
    
    
	protected static int FILECHOOSER_RESULTCODE = 1;  
	/**
	 * Callback for a WebView file chooser; the code here only stores it and returns it through the
	 * accessors.
	 */
	protected static ValueCallback<Uri> mUploadMessage;    
	private static PhotozhuceDialog photodialog;
	/**
	 * Request codes for onActivityResult: gallery 1, camera 2, crop 3.
	 */
	private static final int PHOTO_CLIP = 3;
	private static final int PHOTO_REQUEST = 1;// 相册
	private static final int CAMERA_REQUEST = 2;// 相机
	public static ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}
	public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
		HtmlGoodsAddActivity_bank.mUploadMessage = mUploadMessage;
	}
	/**
	 * idparam and flagparam keep the values from the last initPic call and are echoed to the page
	 * with a successful upload.
	 */
	private static int idparam =0;
	private static int flagparam =0;
	/**
	 * Saves id and flag for the upload result, then shows the photo source dialog at the bottom of
	 * the screen. The addOrUpdate value sent back with the result is always 1, whatever is passed
	 * here.
	 */
	public static void initPic(int id,int flag,int addOrUpdate) {
		HtmlGoodsAddActivity_bank.idparam =id;
		HtmlGoodsAddActivity_bank.flagparam =flag;
		photodialog = new PhotozhuceDialog(mContext,
				new PhotozhuceDialog.LeavePhotozhuceDialogListener() {

					@Override
					public void onClick(View v) {

						// Gallery and camera each dismiss the dialog after starting their
						// activity; cancel only dismisses it.
						switch (v.getId()) {
						case R.id.xiangcell:
							getPicFromPhoto();// 相册
							photodialog.dismiss();
							break;

						case R.id.paizhaoll:
							getPicFromCamera();// 相机
							photodialog.dismiss();
							break;
						case R.id.exitBtnphoto:// 取消
							photodialog.dismiss();
							break;
						default:
							break;
						}
					}

				});
		Window win = photodialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// Anchors the dialog window to the bottom edge with no horizontal offset.
		params.gravity = Gravity.BOTTOM;
		params.x = 0;// 设置x坐标
		win.setAttributes(params);
		photodialog.show();

	}
	/**
	 * 从相册获取图片
	 */
	private static void getPicFromPhoto() {
		// ACTION_PICK on external images returns the chosen image's Uri in the result Intent's
		// data.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) mContext).startActivityForResult(intent, PHOTO_REQUEST);
	}

	/**
	 * 从相机获取图片
	 */
	private static void getPicFromCamera() {
		// The camera writes the photo to cachePicSyreRio/productPic.jpg on external storage, so
		// the CAMERA_REQUEST result reads that file rather than the returned Intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory()
						+ "/cachePicSyreRio/", "productPic.jpg")));
		((Activity) mContext).startActivityForResult(intent, CAMERA_REQUEST);
	}

	private String mCameraFilePath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code moves the image chain forward: gallery or camera leads into cropping,
		// and PHOTO_CLIP leads into upload.
		switch (requestCode) {
		case PHOTO_REQUEST:
			// A pick that returns no data starts nothing.
			if (data != null) {
				PictureUtils.photoClip(data.getData(), this);
			}
			break;
		case CAMERA_REQUEST:
			switch (resultCode) {
			case RESULT_OK:
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/cachePicSyreRio/", "productPic.jpg");
				// Cropping starts only when the photo file exists.
				if (file.exists()) {
					PictureUtils.photoClip(Uri.fromFile(file), this);
				}
				break;
			}
			break;
		case PHOTO_CLIP:
			if (resultCode != RESULT_OK) {
				break;
			}
			// Reads the image at syreRioUpLogo/tempimg.jpg and saves it over
			// cachePicSyreRio/productPic.jpg, which is the file that gets uploaded.
			Bitmap bitmap = BitmapFactory
					.decodeFile(Environment.getExternalStorageDirectory()
							+ "/syreRioUpLogo/tempimg.jpg", null);
			try {
				PictureUtils.saveFile(bitmap, "cachePicSyreRio","productPic.jpg");
				File filetmp = new File(
						Environment.getExternalStorageDirectory()
								+ "/cachePicSyreRio/", "productPic.jpg");
				if(filetmp!=null){
					HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
					// The upload URL carries id, Html_Acc and Html_Pass from HtmlParamsUtil as
					// query parameters.
					final String url = HtmlConfig.LOCALHOST_ACTION
							+ "/htmlPictureAjaxUpLoad?id="
							+ htmlParamsUtil.getId() + "&Html_Acc="
							+ htmlParamsUtil.getHtml_Acc() + "&Html_Pass="
							+ htmlParamsUtil.getHtml_Pass();
					// The network call runs off the UI thread; its results return through wv.post.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Map<String, String> params = new HashMap<String, String>();
							params.put("xxx","xxx");
							HashMap<String,File> map = new HashMap<String,File>();
				            // The image is sent as the file part named uploadImage.
				            map.put("uploadImage", filetmp);
							String result;
							try {
								result = HttpFileandUrlMapUtil.post(url, params,map);
								JSONObject json = JSONObject.parseObject(result);
								// Only a JSON reply whose response field is "success" reaches the
								// page, after id, flag and addOrUpdate 1 are added to it. Any
								// other reply becomes an IOException carrying the raw text.
								if(json != null && "success".equals(json.getString("response"))){
									json.put("id",idparam);
									json.put("flag",flagparam);	
									json.put("addOrUpdate",1);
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
								// Network errors, parse errors and non-success replies all end
								// here and show the same toast, posted to the view's thread.
								e.printStackTrace();
								wv.post(new Runnable() {
									@Override
									public void run() {
										T.showLong(mContext,"图片上传异常");
									}
								});
							}
						}
					}).start();

				}else{
					T.showLong(mContext,"图片上传异常");
				}
			} catch (IOException e) {
				// Saving the image failed, so no upload starts.
				e.printStackTrace();
				T.showLong(mContext,"图片保存失败");
			}
			break;
		}
	}

}
