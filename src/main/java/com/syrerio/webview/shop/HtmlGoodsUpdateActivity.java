/*
 * Hosts the goods edit page in a plain WebView and serves it native helpers: a service-time
 * dialog, a leave-confirmation dialog and an image flow. The image flow picks or shoots a photo,
 * crops it to 150x150, saves it as JPEG and uploads it. Static fields hold the latest instance's
 * context, web view, pickers and the id/flag from initPic, so the static methods work without an
 * instance reference. In the image flow, initPic stores id and flag, the gallery or camera result
 * goes to photoClip, and the PHOTO_CLIP result is saved and uploaded on a background thread. A
 * successful response is handed to the page's ajaxUpPic. Separately, the WebChromeClient answers
 * page file inputs through request code 4.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import android.widget.NumberPicker.Formatter;
import android.widget.NumberPicker.OnScrollListener;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.customcontrol.PhotozhuceDialog.LeavePhotozhuceDialogListener;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.T;
import com.syrerio.util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlGoodsUpdateActivity extends Activity implements OnValueChangeListener, OnScrollListener, Formatter {
	/**
	 * Set to each new instance in onCreate, so it refers to the most recently created one.
	 */
	public static HtmlGoodsUpdateActivity htmlGoodsUpdateActivity = null;
	private String url;
	/**
	 * Assigned in the constructor; the static dialogs and intents use it as their Context and cast
	 * it to Activity, Formatter, OnValueChangeListener and OnScrollListener, which this class
	 * implements.
	 */
	private static Context mContext; 
	private static PhotozhuceDialog photodialog;
	private static final int PHOTO_REQUEST = 1;// 从相册选择图片的请求代码
	private static final int CAMERA_REQUEST = 2;// 从相机获取图片的请求代码
	private static final int PHOTO_CLIP = 3;// 裁剪图片请求代码

	/**
	 * Static so the static dialog callbacks and the upload thread can post JavaScript to the
	 * current page.
	 */
	static WebView wv;

	private static RadioButton radioButton1, radioButton2;

	private static RadioGroup radioGroup;

	private static NumberPicker hourPicker, minutePicker;
	/**
	 * Both pickers display these 24 labels, so each picker's value ranges from 0 to 23.
	 */
	private static String[] time = {"0  点", "1  点", "2  点", "3  点", "4  点", "5  点", "6  点", "7  点", "8  点","9  点", "10  点",
			"11  点", "12  点", "13  点", "14  点", "15  点", "16  点", "17  点", "18  点", "19  点", "20  点", "21  点",
			"22  点", "23  点"};
	
	/**
	 * Kept statically by initPic so the later crop and upload steps, which arrive through
	 * onActivityResult, can attach them to the result sent to the page.
	 */
	private static int idparam=0;
	private static int flagparam=0;
	
	public HtmlGoodsUpdateActivity() {
		super();
		mContext = this;
	}
	
	public static void timeDialog() {
		Builder dialogBuilder = new AlertDialog.Builder(mContext);
		dialogBuilder.create();
		View view = LayoutInflater.from(mContext).inflate(R.layout.webview_numberpicker, null);
		radioGroup = (RadioGroup) view.findViewById(R.id.isopen);
		radioButton1 = (RadioButton) view.findViewById(R.id.time_open);
		radioButton2 = (RadioButton) view.findViewById(R.id.time_close);
		// Checked before the listener is attached, so this initial check does not restyle the
		// buttons; the dialog starts with isOpen at 1.
		radioButton1.setChecked(true);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.time_open) {
					radioButton1.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.service_time_left));
					radioButton2.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.service_time_right));
					radioButton1.setTextColor(mContext.getResources().getColor(R.color.white));
					radioButton2.setTextColor(mContext.getResources().getColor(R.color.green));
				} else if (checkedId == R.id.time_close) {
					radioButton1.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.service_time_left1));
					radioButton2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_right1));
					radioButton1.setTextColor(mContext.getResources().getColor(R.color.green));
					radioButton2.setTextColor(mContext.getResources().getColor(R.color.white));
				}
			}
		});
		// 选择时间
		hourPicker = (NumberPicker) view.findViewById(R.id.hourpicker);
		minutePicker = (NumberPicker) view.findViewById(R.id.minuteicker);

		// 阻止NumberPicker点击空白区域弹出软键盘
		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// 设置formatter后，将不会影响setDisplayValues()
		hourPicker.setFormatter((Formatter) mContext);
		hourPicker.setOnValueChangedListener((OnValueChangeListener) mContext);
		hourPicker.setOnScrollListener((OnScrollListener) mContext);
		hourPicker.setDisplayedValues(time);
		// The maximum is set after the displayed values because NumberPicker requires the
		// displayed array to be at least as long as the value range (24 labels for 0 to 23).
		hourPicker.setMaxValue(time.length - 1);
		hourPicker.setMinValue(0);
		hourPicker.setValue(0);
		
		minutePicker.setFormatter((Formatter) mContext);
		minutePicker.setOnValueChangedListener((OnValueChangeListener) mContext);
		minutePicker.setOnScrollListener((OnScrollListener) mContext);
		minutePicker.setDisplayedValues(time);
		minutePicker.setMaxValue(time.length - 1);
		minutePicker.setMinValue(0);
		minutePicker.setValue(0);
		dialogBuilder.setView(view);
		dialogBuilder.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Uses the raw picker values, not the labels: with the first picker on 8, the
				// second on 17 and open checked, the page receives serviceTimeToPage('1','8点 至
				// 17点').
				String time = hourPicker.getValue() + "点" + " 至  " + minutePicker.getValue() + "点";
				int isOpen = radioGroup.getCheckedRadioButtonId() == R.id.time_open ? 1 : 0;
				final String js = "javascript:serviceTimeToPage('" + isOpen + "','" + time + "')";
				// Deferred through the WebView's message queue, so loadUrl runs on the main
				// thread.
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_goods_add);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		htmlGoodsUpdateActivity = this;
		url = getIntent().getStringExtra("url");
		wv = (WebView) findViewById(R.id.webview_goods_add_wv);
		HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
		// JavaScript is switched on here directly because this screen uses a plain WebView without
		// WebViewInit; the page also receives htmlParamsUtil as a second bridge object.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
		
		wv.addJavascriptInterface(htmlParamsUtil, "htmlParamsUtil");
		wv.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            	// Starts the chooser only when no callback is pending, so a request made while one
            	// is open is not answered; acceptType and capture are ignored by all three
            	// overloads.
            	if (mUploadMessage == null) {
                    mUploadMessage = uploadMsg;
                    Intent i = createDefaultOpenableIntent();
                    startActivityForResult(i, FILECHOOSER_RESULTCODE);
                }
                
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, "");
            }
        });
		// Loads only when the combined URL keeps the base's scheme and authority.
		String target = HtmlConfig.LOCALHOST_ACTION + url;
		if (isActionUrl(target)) {
			wv.loadUrl(target);
		}
	}

	/**
	 * Checks only scheme and encoded authority against the base; path and query pass unchecked.
	 */
	private static boolean isActionUrl(String target) {
		Uri base = Uri.parse(HtmlConfig.LOCALHOST_ACTION);
		Uri uri = Uri.parse(target);
		return TextUtils.equals(base.getScheme(), uri.getScheme())
				&& TextUtils.equals(base.getEncodedAuthority(), uri.getEncodedAuthority());
	}
	
	/**
	 * Callback of the page's pending file input; set by openFileChooser and cleared in
	 * onActivityResult once answered.
	 */
	protected ValueCallback<Uri> mUploadMessage;  
	protected int FILECHOOSER_RESULTCODE = 4; // PHOTO_REQUEST, CAMERA_REQUEST and PHOTO_CLIP take 1 to 3
	 // 相册选择与拍照的选择器
	 private Intent createDefaultOpenableIntent() {  
	        // The chooser's main intent is an openable image picker, and the camera intent is
	        // offered as an extra option; building it also sets mCameraFilePath, which
	        // onActivityResult later reads.
	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
	        i.addCategory(Intent.CATEGORY_OPENABLE);  
	        i.setType("image/*");  
	      
	        Intent chooser = createChooserIntent(createCameraIntent());  
	        chooser.putExtra(Intent.EXTRA_INTENT, i);  
	        return chooser;  
	    }  
	      
	    private Intent createChooserIntent(Intent... intents) {  
	        Intent chooser = new Intent(Intent.ACTION_CHOOSER);  
	        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);  
	        chooser.putExtra(Intent.EXTRA_TITLE, "请选择");  
	        return chooser;  
	    } 
	    
	    private Intent createCameraIntent() {  
	        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	        File externalDataDir = Environment.getExternalStoragePublicDirectory(  
	                Environment.DIRECTORY_DCIM);  
	        File cameraDataDir = new File(externalDataDir.getPath() + "/Images/");  
	        cameraDataDir.mkdirs();  
	        // A timestamp gives each capture a new file name, and EXTRA_OUTPUT tells the camera to
	        // write there.
	        mCameraFilePath = cameraDataDir.getPath() + System.currentTimeMillis() + ".jpg";  
	        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));  
	        return cameraIntent;  
	    }  
	    private String mCameraFilePath;  

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never navigates web history here; it always asks through notUpdate first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			notUpdate();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 选择是否保存
	 */
	public static void notUpdate() {
		// The dialog uses mContext, so it belongs to the most recently constructed instance; "是"
		// finishes that activity and "否" only closes the dialog.
		Builder ad = new AlertDialog.Builder(mContext);
		ad.setTitle("放弃编辑");
		ad.setMessage("是否放弃商品编辑?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((Activity) mContext).finish();
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad.show();
	}

	@Override
	public String format(int value) {
		// Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
		String tmpStr = String.valueOf(value);
		if (value < 10) {
			tmpStr = "0" + tmpStr;
		}
		return tmpStr;
	}

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	}
	
	/**
	 * 商品图片操作,选择相册或拍照提示框
	 * @param id
	 * @param flag
	 */
	public static void initPic(final int id,final int flag,final int addOrUpdate) {
		// A second initPic before an upload finishes overwrites these values, so the page receives
		// the latest id and flag.
		idparam=id;
		flagparam=flag;
		photodialog = new PhotozhuceDialog(mContext, new LeavePhotozhuceDialogListener() {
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
		// The dialog's window is pinned to the bottom of the screen with no horizontal offset
		// before it is shown.
		Window win = photodialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.x = 0;
		win.setAttributes(params);
		photodialog.show();
	
	}

	/**
	 * 从相册获取图片
	 */
	private static void getPicFromPhoto() {
		// 利用系统自带的相册程序获取图片
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// The picked image returns through onActivityResult as PHOTO_REQUEST and goes on to
		// photoClip.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) mContext).startActivityForResult(intent, PHOTO_REQUEST); // 用户点击了从相册获取的按钮，跳转到相册，返回图片

	}

	/**
	 * 从相机中获取
	 */
	private static void getPicFromCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to cachePicSyreRio/productPic.jpg on external storage, and the
		// CAMERA_REQUEST branch reads that same file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/", "productPic.jpg")));
		((Activity) mContext).startActivityForResult(intent, CAMERA_REQUEST); // 用户点击了从相机获取的按钮，跳转到相机，返回相机获取的照片
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Page file-input answers are handled first; request code 4 matches no case in the switch
		// below, so handling ends here for them.
		if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
			// The page's chooser: the picked file, or the camera's when the camera answers without an intent
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
			// mCameraFilePath is always set on this path because building the chooser calls
			// createCameraIntent.
			if (result == null && data == null && resultCode == RESULT_OK && new File(mCameraFilePath).exists()) {
				result = Uri.fromFile(new File(mCameraFilePath));
			}
			// Answered every time, with null on cancel, and then cleared, so openFileChooser
			// accepts the next request.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		switch (requestCode) {
		case PHOTO_REQUEST:
			// A cancelled pick returns no data, so nothing is cropped.
			if (data != null) {
				photoClip(data.getData());
			}
			break;
		case CAMERA_REQUEST:
			switch (resultCode) {
			case Activity.RESULT_OK:
				File file = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/", "productPic.jpg");
				// Cropping starts only on an OK result with the file present; any other result
				// code is ignored.
				if (file.exists()) {
					photoClip(Uri.fromFile(file));
				}
				break;

			default:

				break;
			}

			break;
		case PHOTO_CLIP:
			if (data != null) {
				Bundle extras = data.getExtras();
				// The crop was asked for return-data, so the 150x150 bitmap comes back in the
				// "data" extra.
				if (extras != null && extras.getParcelable("data") != null) {
					Bitmap photo = extras.getParcelable("data");

					try {
						// Overwrites the same productPic.jpg the camera used; the upload below
						// reads that file.
						saveFile(photo);
  
						 final File filetmp = new File(Environment.getExternalStorageDirectory() +
						 "/cachePicSyreRio/", "productPic.jpg");
						if(filetmp!=null){
						HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
						// The upload URL carries the id, Html_Acc and Html_Pass from
						// HtmlParamsUtil and is signed before use.
						String url = HtmlConfig.LOCALHOST_ACTION + "/htmlPictureAjaxUpLoad?" + "id="
								+ htmlParamsUtil.getId() + "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass"
								+ "=" + htmlParamsUtil.getHtml_Pass();
						final String url3=Utils.getSignedUrl(url);
						// The network post runs on a new thread; each WebView call or toast from
						// it is posted back through wv.post.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Map<String, String> params = new HashMap<String, String>();  
								params.put("xxx", "xxx");  
						        HashMap<String, File> map=new HashMap<String, File>();  
						        map.put("uploadImage", filetmp);  

				                try { 
				                	// Sends the file as the "uploadImage" part. The reply must
				                	// parse as JSON with response equal to "success"; otherwise
				                	// the text is thrown as an IOException and a toast is shown.
				                	String result = HttpFileandUrlMapUtil.post(url3, params, map); 
									final JSONObject json = JSON.parseObject(result);  
									  
									if (json != null && "success".equals(json.getString("response"))) { 
										// For id 5 and flag 1, the parsed reply gains id 5, flag 1
										// and addOrUpdate 2 before it is passed as an object
										// literal to ajaxUpPic.
										json.put("id", idparam);  
										json.put("flag", flagparam); 
										json.put("addOrUpdate", 2);// 编辑更新商品传2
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
						// A failure while writing the JPEG is only logged, and no upload starts.
						e.printStackTrace();
					}

				}
			}
			break;  
			default:
			break;
		}
	}

	private void photoClip(Uri uri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Uses the platform crop action with a 1:1 ratio and a 150x150 output returned inline; the
		// result comes back as PHOTO_CLIP.
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CLIP);
	}

	    // 保存文件到指定路径  
	    private void saveFile(Bitmap bm) throws IOException {  
	                // Writes the bitmap as a JPEG at quality 80 (of 100) to
	                // cachePicSyreRio/productPic.jpg under the external storage root, replacing
	                // any earlier file.
	                File sdDir = null;  
	                boolean sdCardExist = Environment.getExternalStorageState().equals(  
	                        android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在  
	                if (sdCardExist) {  
	                    sdDir = Environment.getExternalStorageDirectory();// 获取跟目录  
	                }  
	                File myCaptureFile = new File(sdDir + "/cachePicSyreRio/", "productPic.jpg");  
	                // Needed on first use, because FileOutputStream does not create missing parent
	                // folders.
	                myCaptureFile.getParentFile().mkdirs();
	                BufferedOutputStream bos = new BufferedOutputStream(  
	                        new FileOutputStream(myCaptureFile));  
	                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);  
	                bos.flush();  
	                bos.close(); 
	            }
}
