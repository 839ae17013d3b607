/*
 * Edits an existing shop's profile and uploads the changes with new images. onCreate reads the
 * shop from the "jsonData" intent extra and fills the form. Tapping next checks the fields, fills
 * sendjson and starts an address geocode; onGeocodeSearched adds the coordinates and starts
 * MyThread, which posts the JSON and the cropped image files, and MyHandler handles the reply on
 * the main thread. Images go through a gallery pick, the system crop screen and a saved JPEG
 * recorded in filemap. The category arrives by the "Shopleixing" broadcast and the area through
 * the static areaDataBank, both written into static fields that onResume and the submit path read.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.Utils;
import com.syrerio.webview.choicearea.HtmlAreaChoiceActivity;
import com.syrerio.webview.shop.FlushData;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlMyShopActivity;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class UpdateShopActivity extends Activity implements GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {

	private Button newshopnext;
	private TextView newshop_back;
	private ImageView shangputubiao;
	private TextView shopimagxiugai;
	private TextView shopleixing_tv;
	private TextView dianzhaoxiugai_tv;
	private ImageView dianzhao_iv;
	private EditText shopname_et;
	private EditText shopadress_et;
	private EditText shopphone_et;
	private EditText shopidier_et;
	private TextView updatearea_tv;
	
	private Bitmap photo;
	private File filetmp;
	/**
	 * Maps the upload keys "shopLogo1" and "shopLogo2" to the cropped JPEGs saved for the logo and
	 * storefront slots; MyThread sends whatever entries it holds.
	 */
	HashMap<String,File> filemap = new HashMap<String, File>();
	HashMap<String,File> filemapmoren =new HashMap<String, File>();
	
	private JSONObject jsonDate;
	private String jsonDates;
	/**
	 * A new object is made on each valid submit tap and filled in two stages, form fields in
	 * onClick and coordinates in onGeocodeSearched, so the geocode callback relies on onClick
	 * having run first.
	 */
	private JSONObject sendjson;
	private String urltxt;
	private HashMap<String,String> mapjson;

	
	/**
	 * Each image slot has its own pick, camera and crop request codes (1/2/3 for the logo,
	 * 12/22/14 for the storefront), so onActivityResult can route results to the right slot.
	 */
	private static final int PHOTO_REQUEST = 1;
	private static final int CAMERA_REQUEST = 2;
	private static final int PHOTO_CLIP = 3;
	private static final int PHOTO_REQUEST2 = 12;
	private static final int CAMERA_REQUEST2 = 22;
	private static final int PHOTO_CLIP2 = 14;
	
	private GeocodeSearch geocoderSearch;
	private String adress;
	
	/**
	 * Static so the static areaDataBank can update it without an instance; onCreate sets it from
	 * jsonData and onClick sends it as "areaId".
	 */
	private static int areaId =0;
	private static String areaNameTemp;
	
	private HtmlParamsUtil htmlutil;

	private MyHandler myHandler; 
	private MyThread m;
	
	private String shopName;
	/**
	 * Static so RunUpdateReceiver and onCreate write it and onResume shows it again; onClick
	 * overwrites it with the text on screen.
	 */
	private static String categoryName=null;
	private String phoneNum;
	private String description;
	private String shopLogo;
	private String background;
	private static int categoryId;
	private int shopId;
	private int categoryParentId;
		
	private RunUpdateReceiver runUpdateReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView adds the content, or Android
		// rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateshop_layout);
		//全局沉浸式状态栏
		Utils.setStatusBar(this);
		//沉浸式状态栏展示自定义标题
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		myHandler = new MyHandler();
		m = new MyThread();
		newshopnext = (Button) findViewById(R.id.updateshopnext);
		newshop_back =(TextView) findViewById(R.id.updateshop_back);
		shangputubiao =(ImageView) findViewById(R.id.updateshangputubiao);
		shopimagxiugai = (TextView) findViewById(R.id.updateshopimagxiugai);
		shopleixing_tv =(TextView) findViewById(R.id.updateshopleixing_tv);
		dianzhaoxiugai_tv =(TextView) findViewById(R.id.updatedianzhaoxiugai_tv);
		dianzhao_iv =(ImageView) findViewById(R.id.updatedianzhao_iv);
		shopname_et = (EditText) findViewById(R.id.updateshopname_et);
		shopadress_et = (EditText) findViewById(R.id.updateshopadress_et);
		shopphone_et = (EditText) findViewById(R.id.updateshopphone_et);
		shopidier_et = (EditText) findViewById(R.id.updateshopidier_et);
		updatearea_tv = (TextView) findViewById(R.id.updatearea_tv);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		// The "jsonData" extra must be present, since every read below depends on the parsed
		// object; missing numeric keys read as 0 through getIntValue.
		jsonDates = getIntent().getStringExtra("jsonData");
		jsonDate = JSON.parseObject(jsonDates);
		shopName = jsonDate.getString("shopName");
		categoryName = jsonDate.getString("categoryName");
		adress = jsonDate.getString("address");
		phoneNum = jsonDate.getString("phoneNum");
		description = jsonDate.getString("description");
		shopLogo = jsonDate.getString("shopLogo");
		background = jsonDate.getString("background");
		categoryId = jsonDate.getIntValue("categoryId");
		shopId = jsonDate.getIntValue("shopId");
		categoryParentId = jsonDate.getIntValue("categoryParentId");
		areaId = jsonDate.getIntValue("areaId");
		areaNameTemp =  jsonDate.getString("areaNameTemp");
		
		shopname_et.setText(shopName);
		shopleixing_tv.setText(categoryName);
		shopadress_et.setText(adress);
		shopphone_et.setText(phoneNum);
		shopidier_et.setText(description);
		updatearea_tv.setText(areaNameTemp);
		
		//加载图片
		new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE+shopLogo,shangputubiao);
		Log.v("HtmlConfig.LOCALHOST_IMAGE + shopLogo", HtmlConfig.LOCALHOST_IMAGE + shopLogo);
		new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE+background,dianzhao_iv);
		Log.v("HtmlConfig.LOCALHOST_IMAGE + background", HtmlConfig.LOCALHOST_IMAGE + background);
		
		htmlutil  = new HtmlParamsUtil(UpdateShopActivity.this);
		
		newshopnext.setOnClickListener(this);
		newshop_back.setOnClickListener(this);
		shopimagxiugai.setOnClickListener(this);
		dianzhaoxiugai_tv.setOnClickListener(this);
		updatearea_tv.setOnClickListener(this);
		
		//初始化广播接收器
		runUpdateReceiver = new RunUpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("Shopleixing");
		registerReceiver(runUpdateReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.updateshop_back:
				this.finish();
				break;
			case R.id.updateshopnext:
				// The tap is ignored when ExecuteOne.isFastClick reports a repeat, so one burst of
				// taps starts only one geocode and upload.
				if(!ExecuteOne.isFastClick()){
					sendjson = new JSONObject();
					
					shopName = shopname_et.getText().toString();
					categoryName = shopleixing_tv.getText().toString();
					phoneNum = shopphone_et.getText().toString();
					description = shopidier_et.getText().toString();
					adress = shopadress_et.getText().toString();
					String areaName = updatearea_tv.getText().toString();	
					// Description may stay empty; name, category, phone and address are required,
					// and any blank one only shows a toast.
					if( shopName == null || "".equals(shopName)||
						categoryName == null || "".equals(categoryName)||
						phoneNum == null || "".equals(phoneNum)||
						adress == null || "".equals(adress)
					  ){	
						Toast.makeText(UpdateShopActivity.this, "资料不完善", Toast.LENGTH_SHORT).show();
					} else{	
						sendjson.put("shopName", shopName);
						sendjson.put("address", adress);
						sendjson.put("categoryName", categoryName);
						sendjson.put("phoneNum", phoneNum);
						sendjson.put("description", description);
						sendjson.put("categoryId", categoryId);
						sendjson.put("shopId", shopId);
						sendjson.put("categoryParentId", categoryParentId);
						sendjson.put("areaId", areaId);
						
						// The geocode query joins area text and address with no separator, e.g.
						// "Haidian" and "No. 5 Road" give "HaidianNo. 5 Road"; the upload starts
						// only when the geocode result returns.
						getLatlon(areaName+adress);
					} 
				}
				break;
			case R.id.updateshopimagxiugai://上传店标图片
				getPicFromPhoto();
				break;
			case R.id.updatedianzhaoxiugai_tv://上传店照图片
				getPicFromPhoto2();
				break;
			
			case R.id.updatearea_tv: 
				HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(UpdateShopActivity.this);
				Intent intent = new Intent(UpdateShopActivity.this, HtmlAreaChoiceActivity.class);
				// The area chooser gets the user id and credentials plus update=1; the chosen area
				// comes back through areaDataBank, not as an activity result.
				intent.putExtra("url", "/htmlAreaShow1"+"?id="+htmlParamsUtil.getUserId()+
						"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass()+"&update=1");
				startActivity(intent);
				break;
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Reapplies the static category, so one picked by broadcast while this screen was hidden
		// shows on return.
		shopleixing_tv.setText(categoryName);
		// The area label is refreshed from areaNameTemp only while FlushData.getFlushFlag()
		// returns 0.
		if(FlushData.getFlushFlag()==0){
			updatearea_tv.setText(areaNameTemp);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(runUpdateReceiver);
		super.onDestroy();
	}
	
	/**
	 * 从图库获取图片
	 */
	private void getPicFromPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PHOTO_REQUEST);

	}

	private void getPicFromPhoto2() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PHOTO_REQUEST2);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Uri uri;
		switch (requestCode) {
		case PHOTO_REQUEST:
			// A picked image goes to the crop step of the same slot; a null intent (pick
			// cancelled) does nothing.
			if (data != null) {
				uri = data.getData();
				photoClip(uri);
			}
			break;
		case PHOTO_REQUEST2:
			if (data != null) {
				uri = data.getData();
				photoClip2(uri);
			}
			break;
		case PHOTO_CLIP:
			if (data != null) {
				Bundle extras = data.getExtras();
				
				if (extras != null) {
					// With "return-data" set to true, the crop screen returns the cropped bitmap
					// in the "data" extra rather than as a file.
					photo = extras.getParcelable("data");
					shangputubiao.setImageBitmap(photo);

					try {
						saveFile(photo);
					} catch (IOException e) {

						e.printStackTrace();
					}
					// Rebuilds the same path saveFile writes and records it for upload, even when
					// saving threw.
					filetmp = new File(
							Environment.getExternalStorageDirectory()+"/cachePicSyreRio/", "shopLogo1.jpg");
					
					filemap.put("shopLogo1", filetmp);
					
				}

			}
			break;
		case PHOTO_CLIP2:
			if (data != null) {
				Bundle extras = data.getExtras();
				
				if (extras != null) {
					photo = extras.getParcelable("data");
					dianzhao_iv.setImageBitmap(photo);

					try {
						saveFile2(photo);
					} catch (IOException e) {
						e.printStackTrace();
					}
					filetmp = new File( Environment.getExternalStorageDirectory()+"/cachePicSyreRio/","shopLogo2.jpg");
					
					filemap.put("shopLogo2", filetmp);
				
				}

			}
			break;
		case CAMERA_REQUEST:// 拍照完成回调
			switch (resultCode) {
			case RESULT_OK:
				// The camera result is read from the fixed logo path, and cropping starts only if
				// that file exists.
				File file = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/shopLogo1.jpg");
				
				if (file.exists()) { 
					photoClip(Uri.fromFile(file));
				}
				 
				break;
			case RESULT_CANCELED:
				
				
				break;
			default:
				break;
			}
			break;
		case CAMERA_REQUEST2:// 拍照完成回调
			switch (resultCode) {
			case RESULT_OK:
				File file = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/shopLogo2.jpg");
				
		        if (file.exists()) { 
		        	photoClip2(Uri.fromFile(file));
		        }
		         
				break;
			case RESULT_CANCELED:
				
				break;
			default:
				break;
			}

		default:
			break;
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	private void photoClip(Uri uri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The logo crop is a 1:1 square returned at 150×150 pixels.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CLIP);
	}
	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	private void photoClip2(Uri uri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The storefront crop is 3:2, returned at 300×200 pixels.
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CLIP2);
	}
	/**
	 * 保存裁剪之后的图片数据加名称shopLogo1
	 * 
	 * @param bm
	 * @throws IOException 
	 */
	@SuppressWarnings("unused")
	private void saveFile(Bitmap bm) throws IOException {
		File sdDir = null;
		// The external storage root is used only when its state is MEDIA_MOUNTED.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
            
        }
		String path = sdDir.toString()+"/cachePicSyreRio/shopLogo1.jpg";
		File file = new File(path);
		File myCaptureFile = new File( sdDir + "/cachePicSyreRio/", "shopLogo1.jpg");
		// Creates the cachePicSyreRio folder first so the FileOutputStream can open the file; each
		// save overwrites the previous shopLogo1.jpg.
		myCaptureFile.getParentFile().mkdirs();
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		// JPEG at quality 80; flush and close below run only if compress returns without throwing.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		
		bos.flush();
		bos.close();

	
	}
	/**
	 * 保存裁剪之后的图片数据加名称shopLogo2
	 * 
	 * @param bm
	 * @throws IOException 
	 */
	@SuppressWarnings("unused")
	private void saveFile2(Bitmap bm) throws IOException {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
            
        }
		String path = sdDir.toString()+"/cachePicSyreRio/shopLogo2.jpg";
		File file = new File(path);
		
		// Same as saveFile but writes shopLogo2.jpg, the file onActivityResult registers under
		// "shopLogo2".
		File myCaptureFile = new File( sdDir + "/cachePicSyreRio/", "shopLogo2.jpg");
		myCaptureFile.getParentFile().mkdirs();
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		
		bos.flush();
		bos.close();

	}
	/*
	 * 接收区域选择的回调函数
	 */
	public static void areaDataBank(int id ,String areaName){
		areaNameTemp = areaName;
		if(areaId !=id){
			areaId = id;
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
		
	}
	/**
	 * 获取经纬度
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
		// Code 0 is success; 27 and 32 get their own messages, and any other code is shown as a
		// number.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null 
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first geocode match is used, and an empty list shows the address hint
				// toast instead of uploading.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLonPoint latLonPoint = address.getLatLonPoint();
				
				// Longitude is sent as x_coord and latitude as y_coord, both as strings.
				sendjson.put("x_coord", latLonPoint.getLongitude()+"");
				sendjson.put("y_coord", latLonPoint.getLatitude()+"");
				//修改店铺后
				urltxt = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiupdateShop?Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass()
						+"&linlinaccount="+htmlutil.getHtml_Acc();
				urltxt = Utils.getSignedUrl(urltxt);
				
				mapjson = new HashMap<String,String>();
				mapjson.put("jsonData", sendjson.toString());
				
				// Each success starts a new Thread on the same Runnable m, which reads urltxt,
				// mapjson and filemap, so all three must be set before this line.
				new Thread(m).start();
				
			} else {
				Toast.makeText(UpdateShopActivity.this, "未正确获取地理经纬度信息，请确认网络稳定或尝试更改详细地址",
						Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(UpdateShopActivity.this, "网络错误",
					Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(UpdateShopActivity.this, "key error",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(UpdateShopActivity.this, "错误代码" + rCode,
					Toast.LENGTH_SHORT).show();
		}
		
	}
	
	public void getLatlon(final String name) {
		// "全国" makes the search nationwide; the call is asynchronous and its result arrives in
		// onGeocodeSearched.
		GeocodeQuery query = new GeocodeQuery(name, "全国");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
		
	}
	
	class MyThread implements Runnable{
		@Override
		public void run() {
			String result = null;
			try {
				// filemap is assigned at construction and a HashMap never equals a String, so this
				// branch is taken each time, even when no image was picked.
				if( filemap!=null&& !"".equals( filemap)){	
					result = HttpFileandUrlMapUtil.post(urltxt,mapjson,filemap);
				}else{
					result = HttpFileandUrlMapUtil.post(urltxt,mapjson,null);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
						
			Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
			msg.setData(b);
			// The result goes to the main thread through the handler because the toasts and
			// activity changes in handleMessage must run there.
			myHandler.sendMessage(msg);
		}
		
	}
	
	
	class MyHandler extends Handler{
		/**
		 * The no-arg form binds to the looper of the creating thread; onCreate builds it on the
		 * main thread.
		 */
		public MyHandler(){}
		public MyHandler(Looper looper){
			super(looper);
		}
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("result");
			// A null or unparsable reply gives a null object, handled as a network error.
			JSONObject json = JSON.parseObject(result);
			if (json == null) {
				Toast.makeText(UpdateShopActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				return;
			}
			// On success, broadcasts "HtmlMyShopActivity.finish", opens a fresh HtmlMyShopActivity
			// and closes this screen; otherwise shows the server's "msg".
			if("success".equals(json.getString("response"))){
				Toast.makeText(UpdateShopActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				Intent intent2 = new Intent();
				//发送通知，跟新前一个Activity
				intent2.setAction("HtmlMyShopActivity.finish");
				sendBroadcast(intent2);
				
				Intent intent1 =new Intent(UpdateShopActivity.this, HtmlMyShopActivity.class);
				startActivity(intent1);
				UpdateShopActivity.this.finish();
			}else{
				Toast.makeText(UpdateShopActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//接收类别选择的回调函数
	private class RunUpdateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Takes the category from the "Name" and "Id" extras, with the id defaulting to 0, and
			// onResume then displays it.
			categoryName = intent.getStringExtra("Name");
			categoryId = intent.getIntExtra("Id", 0);
		}
		
	}

	
}
