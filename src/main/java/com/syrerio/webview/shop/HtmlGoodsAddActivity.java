/*
 * Hosts the add-goods WebView page and exposes static entry points for it: a dialog that picks two
 * hour values and an on/off choice and passes them to the page's serviceTimeToPage, a discard
 * prompt, and a photo flow. The photo flow runs album or camera, then crop, compress, and an
 * upload on a background thread, and reports back through ajaxUpPic. The static methods work
 * through static fields: mContext, set in the constructor, and wv, set in onCreate. They therefore
 * act on the most recently created instance. initPic must run before a photo upload because it
 * records the id and flag echoed to the page. onCreate also finishes the goods-type choice screen
 * if its context is still set.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品添加
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlGoodsAddActivity extends Activity implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter{

	/**
	 * Static so the upload thread and the static dialogs can post script calls to the page.
	 */
	static WebView wv;
	/**
	 * Set by initPic and added to the upload response as "id".
	 */
	private static int idparam=0;
	/**
	 * Set by initPic and added to the upload response as "flag".
	 */
	private static int flagparam=0;
	 private static final int PHOTO_REQUEST = 1;// 从相册中选择图片
	 private static final int CAMERA_REQUEST = 2;// 拍照
	 private static final int PHOTO_CLIP = 3;// 剪切图片
	 /**
	  * The dialog widgets below are reassigned on every timeDialog call.
	  */
	 private static NumberPicker hourPicker;
	 private static NumberPicker minutePicker;
	 private static RadioGroup radioGroup;
	 private static RadioButton radioButton1;
	 private static RadioButton radioButton2;
	 /**
	  * Used as the Activity, the dialog context and the picker listener by every static method
	  * here.
	  */
	 private static Context mContext;
	 private static PhotozhuceDialog photodialog;
	 /**
	  * Static, so the instance setter below writes a value shared by all instances.
	  */
	 protected static ValueCallback<Uri> mUploadMessage;
	 public static ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}
	public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
		this.mUploadMessage = mUploadMessage;
	}
	protected static int FILECHOOSER_RESULTCODE = 1;
	 public static HtmlGoodsAddActivity htmlGoodsAddActivity=null;
	 
	 /**
	  * Setting mContext at construction makes the static methods usable before onCreate runs.
	  */
	 public HtmlGoodsAddActivity() {
			super();
			mContext=this;
		}
	  @SuppressLint("ResourceAsColor")
	public static void timeDialog(){
		  AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(mContext);
		  dialogBuilder.create();
		  View view = LayoutInflater.from(mContext)
                  .inflate(R.layout.webview_numberpicker, null);
		  radioGroup = (RadioGroup)view.findViewById(R.id.isopen);
		  radioButton1 = (RadioButton)view.findViewById(R.id.time_open);
		  radioButton2 = (RadioButton)view.findViewById(R.id.time_close);
		  // Checked before the listener is attached, so this default does not trigger the color
		  // swap below.
		  radioButton1.setChecked(true);
		  radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Swaps backgrounds and text colors so the checked button shows white text and the
				// other shows green.
				if(checkedId == R.id.time_open){
					radioButton1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_left));
					radioButton2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_right));
					radioButton1.setTextColor(mContext.getResources().getColor(R.color.white));
					radioButton2.setTextColor(mContext.getResources().getColor(R.color.green));
				}
				else if(checkedId == R.id.time_close){
					radioButton1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_left1));
					radioButton2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.service_time_right1));
					radioButton1.setTextColor(mContext.getResources().getColor(R.color.green));
					radioButton2.setTextColor(mContext.getResources().getColor(R.color.white));
				}
			}
		});
		  hourPicker = (NumberPicker) view.findViewById(R.id.hourpicker);
	      minutePicker = (NumberPicker) view.findViewById(R.id.minuteicker);
	      // Blocking descendant focus keeps the picker's text field from taking focus, so values
	      // can be changed only by scrolling.
	      hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	      minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	      hourPicker.setFormatter((NumberPicker.Formatter) mContext);
	      hourPicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener) mContext);
	      hourPicker.setOnScrollListener((NumberPicker.OnScrollListener) mContext);
	      // Both pickers show the 24 hour labels, so their values are indices 0–23, and the second
	      // value is also an hour.
	      hourPicker.setDisplayedValues(time);
	      hourPicker.setMaxValue(time.length - 1);
	      hourPicker.setMinValue(0);
	      hourPicker.setValue(0);
	      minutePicker.setFormatter((NumberPicker.Formatter) mContext);
	      minutePicker.setOnValueChangedListener((NumberPicker.OnValueChangeListener) mContext);
	      minutePicker.setOnScrollListener((NumberPicker.OnScrollListener) mContext);
	      minutePicker.setDisplayedValues(time);
	      minutePicker.setMaxValue(time.length - 1);
	      minutePicker.setMinValue(0);
	      minutePicker.setValue(0);
	      dialogBuilder.setView(view);
		  dialogBuilder.setNegativeButton("取消", null).setPositiveButton("确定",
	                new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog,
	                        int arg1) { 
	            	    String time="";
	            	    // Built from the raw indices; for example, 8 and 18 give "8点 至  18点".
	            	    time=hourPicker.getValue()+"点 至  "+minutePicker.getValue()+"点";
	                	int isOpen=0;
	                   int id = radioGroup.getCheckedRadioButtonId();
               	    // isOpen is 1 when the first button is checked and 0 otherwise.
               	    if(id==R.id.time_open){
                		isOpen=1;
                	}else{
                		isOpen=0;
                	}
	               	// Both values go into single-quoted JavaScript string arguments.
	               	final String js = "javascript:serviceTimeToPage('"+isOpen+"','" + time +"')";
	                // The script is loaded through a post on the WebView.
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
	   * 24 labels indexed by hour, used as both pickers' displayed values.
	   */
	  private static String[] time = { "0  点", "1  点", "2  点", "3  点", "4  点", "5  点", "6  点","7  点",
			  "8  点","9  点","10  点","11  点","12  点","13  点","14  点","15  点","16  点","17  点","18  点","19  点",
			  "20  点","21  点","22  点","23  点"}; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.webview_goods_add);
		Utils.setStatusBar(this);
		if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// Closes the goods-type choice screen that led here, if its static context is still set.
		if(HtmlGoodsTypeChoiceActivity.mContext!=null){
			((Activity) HtmlGoodsTypeChoiceActivity.mContext).finish();
		}
		htmlGoodsAddActivity=this;
        // The page path, loaded on the base host.
        url=getIntent().getStringExtra("url");
		wv=(WebView) findViewById(R.id.webview_goods_add_wv);
		final HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(this);
        final WebSettings wvSettings = wv.getSettings(); 
        wvSettings.setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
        wv.addJavascriptInterface(htmlParamsUtil, "htmlParamsUtil");
        // A plain WebChromeClient, so this class offers page file inputs no chooser; images come
        // through initPic instead.
        wv.setWebChromeClient(new WebChromeClient() {});
        String fullUrl=HtmlConfig.LOCALHOST_ACTION+url;
        if(isOnBaseHost(HtmlConfig.LOCALHOST_ACTION, fullUrl)){
        	wv.loadUrl(fullUrl);
        }
	}
	private static boolean isOnBaseHost(String base, String full) {
		Uri b = Uri.parse(base);
		Uri f = Uri.parse(full);
		return b.getScheme() != null && b.getScheme().equalsIgnoreCase(f.getScheme())
				&& b.getEncodedAuthority() != null
				&& b.getEncodedAuthority().equalsIgnoreCase(f.getEncodedAuthority());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    		// Back opens the discard prompt and is consumed, so only the "是" button finishes the screen.
    		if (keyCode == KeyEvent.KEYCODE_BACK) {
    			notAdd();
    			return true;
    		}
    		return super.onKeyDown(keyCode, event);  
		}
	/**
	 * Static, so it finishes whichever activity mContext refers to when the user picks "是".
	 */
	public static void notAdd(){
	    AlertDialog.Builder ad=new AlertDialog.Builder(mContext);                        
	    ad.setTitle("放弃添加");  
	    ad.setMessage("是否放弃商品添加?");  
	    ad.setPositiveButton("是",new DialogInterface.OnClickListener() {  	             
	        @Override
	        public void onClick(DialogInterface dialog, int i) {   
	        	((Activity) mContext).finish();
	        }  
	    });  
	    ad.setNegativeButton("否",new DialogInterface.OnClickListener() {  
	    	@Override  
	        public void onClick(DialogInterface dialog, int i) {   
	        
	        }  
	    });  
	    ad.show();
	}
   
	   
	  
	/**
	 * Pads single digits to two: 7 becomes "07", and 12 stays "12".
	 */
	@Override
	public String format(int value) {
		   String tmpStr = String.valueOf(value);
	        if (value < 10) {
	            tmpStr = "0"+tmpStr;
	        }
	 
	        return tmpStr;
	}
	/**
	 * Empty; present only because the class implements NumberPicker.OnScrollListener.
	 */
	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		
	}
	/**
	 * Empty; present only because the class implements NumberPicker.OnValueChangeListener.
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		
	}
	private String url;

	/**
	 * Stores id and flag for the later upload response, then shows the album/camera/cancel dialog
	 * anchored to the bottom of the screen.
	 */
	public static void initPic(int id,int flag,final int addOrUpdate) {
		idparam=id;
		flagparam=flag;
    	photodialog = new PhotozhuceDialog(mContext,
				new PhotozhuceDialog.LeavePhotozhuceDialogListener() {

					@Override
					public void onClick(View v) {
						// Each choice dismisses the dialog; album and camera first start their
						// activity for a result.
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
		Window win = photodialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.x = 0;
		win.setAttributes(params);
		photodialog.show();
	}
	 
	  /*
     * 从相册获取
     */
   private static void getPicFromPhoto() {
       // Picks from the external images collection; the result returns under PHOTO_REQUEST.
       Intent intent = new Intent(Intent.ACTION_PICK, null);
       intent.setDataAndType(
               MediaStore.Images.Media.EXTERNAL_CONTENT_URI,// 内容提供者
               "image/*");// 选取内容类型
       ((Activity) mContext).startActivityForResult(intent, PHOTO_REQUEST);
   }
	 /*
     * 从相机获取
     */
    private static void getPicFromCamera() {
        // The camera writes to the fixed cachePicSyreRio/productPic.jpg, replacing any earlier
        // photo; the CAMERA_REQUEST branch reads the same path.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File
                        (Environment.getExternalStorageDirectory()+"/cachePicSyreRio/", "productPic.jpg")));
        ((Activity) mContext).startActivityForResult(intent, CAMERA_REQUEST);
        
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
        case PHOTO_REQUEST:
		    // resultCode is not checked here; a cancelled pick returns no data and is skipped.
		    if (data != null)
		    {
		    	// Hands the picked URI to PictureUtils.photoClip; the PHOTO_CLIP branch then reads
		    	// the crop output.
		    	PictureUtils.photoClip(data.getData(), this);
		    }
		    return;

        case CAMERA_REQUEST:
        	switch (resultCode) {
            case RESULT_OK:
            	File file= new File
            	(Environment.getExternalStorageDirectory()+"/cachePicSyreRio/",
            	"productPic.jpg");
            	// Cropping starts only if the camera actually left a file at the fixed path.
            	if(file.exists()){
            		Uri uri = Uri.fromFile(file);
            	   	PictureUtils.photoClip(uri, this);
            	}
            	break;
            }
			break;

        case PHOTO_CLIP:
        	if (resultCode != RESULT_OK) break;
        	// The crop output is read from syreRioUpLogo/tempimg.jpg, then compressed and saved
        	// over productPic.jpg, the same file the upload sends.
        	Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/syreRioUpLogo/"+
			 "tempimg.jpg",null);
            try {
            	// 压缩后保存
            	bitmap=Utils.compressImage750_100kb(bitmap,"/cachePicSyreRio/productPic.jpg");
            	PictureUtils.saveFile(bitmap, "/cachePicSyreRio/", "productPic.jpg");
            	final File filetmp = new File
            			(Environment.getExternalStorageDirectory()+"/cachePicSyreRio/",
                    	"productPic.jpg");
				if(filetmp!=null){
					// Built on the UI thread before the upload thread starts, and read inside it
					// for the query values.
					final HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(HtmlGoodsAddActivity.this);
					 // The network call runs off the main thread; every UI effect is posted back
					 // through wv.
					 new Thread(new Runnable() {
				        	@Override
				        	public void run() {
				        		Map<String, String> params = new HashMap<String, String>();
				        		params.put("xxx", "xxx");
				        		HashMap<String, File> map = new HashMap<String, File>();
				        		map.put("uploadImage", filetmp);
				        		// 执行HTTP Post请求
				        		try {
				        			// Multipart upload of the image under field "uploadImage" to a
				        			// signed URL carrying id, account and password.
				        			String result=HttpFileandUrlMapUtil.post(Utils.getSignedUrl(HtmlConfig.LOCALHOST_ACTION+"/htmlPictureAjaxUpLoad?id="+htmlParamsUtil.getId()
				        					+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()), params, map);
							    	final JSONObject json=JSON.parseObject(result);
							    	// Only a response field equal to "success" counts; a null
							    	// parse result or any other value goes to the error path.
							    	if(json != null && "success".equals(json.getString("response"))){
							    		// Adds the initPic values so the page knows which slot the
							    		// image belongs to; for example, initPic(3, 2, …) adds
							    		// "id":3 and "flag":2, plus "addOrUpdate":1.
							    		json.put("id", idparam);
								    	json.put("flag", flagparam);
								    	json.put("addOrUpdate", 1);
								    	 wv.post(new Runnable() {
											@Override
											public void run() {
												// The JSON object text is passed directly as an
												// object literal argument.
												wv.loadUrl("javascript:ajaxUpPic("+json.toString()+")");
											}
								    	});
							    	}else{
							    		// A failed response is thrown as IOException carrying the
							    		// body, so it shares the toast path below.
							    		throw new IOException(result);
							    	}
				        		} catch (IOException | JSONException e) {
				        			e.printStackTrace();
				        			wv.post(new Runnable() {
				        				@Override
				        				public void run() {
				        					// The toast is posted through wv because this catch
				        					// runs on the upload thread.
				        					T.showLong(mContext, "图片上传异常");
				        				}
				        			});
				        		}
				        	}
				        }).start();
				}else{
					T.showLong(mContext, "图片上传异常");
				}
            } catch (IOException ex) {
            	// If compressing or saving fails, the error is only printed and no upload starts.
            	ex.printStackTrace();
            }
            break;
        }
		
	}
}
