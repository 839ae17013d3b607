/*
 * Collects a new shop's details, geocodes its address and uploads everything with two optional
 * cropped images to create the shop. onCreate wires the views and registers a receiver whose
 * broadcast fills the static category fields, while the chosen area arrives through the static
 * areaDataBank; onResume copies both into the form. The next button validates the form and opens a
 * confirm dialog, whose confirm button fills sendjson and starts an asynchronous geocode.
 * onGeocodeSearched adds the coordinates and posts the JSON and filemap on a background thread.
 * Success saves the returned shop id and hands off to gesture-password setup or verification;
 * failure reaches the handler as a toast.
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
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.MyShuanchuDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.shoushimima.GestureEditActivity;
import com.syrerio.shoushimima.GestureVerifyActivity;
import com.syrerio.shoushimima.ShoushimimaSharepreferences;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.Utils;
import com.syrerio.webview.choicearea.HtmlAreaChoiceActivity;
import com.syrerio.webview.shop.FlushData;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class NewShopActivity extends Activity implements GeocodeSearch.OnGeocodeSearchListener,View.OnClickListener{
	private Button newshopnext;
	private TextView newshop_back;
	private TextView shopleixing_tv;
	private ImageView shangputubiao;
	private TextView shopimagxiugai;
	
	/**
	 * Receives the "Shopleixing" broadcast that carries the chosen shop category; registered at
	 * the end of onCreate.
	 */
	private RunUpdateReceiver runUpdateReceiver;
	
	
	private ShoushimimaSharepreferences mSharedPreferences;
	
	/**
	 * Shared by both crop results; holds whichever bitmap was cropped last.
	 */
	private Bitmap photo;
	private TextView dianzhaoxiugai_tv;
	private ImageView dianzhao_iv;
	
	private File filetmp;
	/**
	 * Each request code must be distinct because onActivityResult switches on it: codes 1, 2 and 3
	 * drive the square logo, and 12, 22 and 14 drive the 3:2 storefront image.
	 */
	private static final int PHOTO_REQUEST = 1;// 相册
	private static final int CAMERA_REQUEST = 2;
	private static final int PHOTO_CLIP = 3;

	private static final int PHOTO_REQUEST2 = 12;// 相册
	private static final int CAMERA_REQUEST2 = 22;
	private static final int PHOTO_CLIP2 = 14;
	private EditText shopname_et;
	private EditText shopadress_et;
	private EditText shopphone_et;
	private EditText shopidier_et;
	/**
	 * Static so the values outlive this instance: the receiver writes them, onResume shows
	 * categoryname, and the confirm button sends categoryid. categoryname stays null until a
	 * category is picked.
	 */
	private static String categoryname = null;
	private static int categoryid;
	public static int position0;
	private String shopname = null;
	private String shopleixing = null;
	private String shopphone = null;
	private String shopidier = null;
	private String shopadress = null;

	private JSONObject sendjson;
	private String urltxt;
	private HashMap<String, String> mapjson;
	/**
	 * Multipart files keyed "shopLogo1" and "shopLogo2", added only after a crop returns, so the
	 * upload holds only images the user actually picked.
	 */
	HashMap<String, File> filemap = new HashMap<String, File>();
	
	HashMap<String, File> filemapmoren = new HashMap<String, File>();
	
	private HtmlParamsUtil htmlutil;
	private HttpConnectUtil mHttpConnectUtil;
	// location....
	private GeocodeSearch geocoderSearch;
	
	private int shopId;
	private MyShuanchuDialog renzhengdialog;
	/**
	 * Written only by areaDataBank. An areaId of 0 means no area has been chosen yet, and the
	 * next-button check rejects the form in that state.
	 */
	private static String areaNameTemp;//解析的字符串
	private static int areaId=0;//选择地区的ID
	private TextView area_tv;
	private String areaName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newshop_layout);
		
		Utils.setStatusBar(this);
		// The custom title bar is shown only on API levels above 18, which is JELLY_BEAN_MR2, and
		// is hidden otherwise.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		
		
		
		
		newshopnext = (Button) findViewById(R.id.newshopnext);
		newshop_back = (TextView) findViewById(R.id.newshop_back);
		
		shangputubiao = (ImageView) findViewById(R.id.shangputubiao);
		shopimagxiugai = (TextView) findViewById(R.id.shopimagxiugai);
		shopleixing_tv= (TextView) findViewById(R.id.shopleixing_tv);
		
		
		dianzhaoxiugai_tv = (TextView) findViewById(R.id.dianzhaoxiugai_tv);
		dianzhao_iv = (ImageView) findViewById(R.id.dianzhao_iv);
		
		shopname_et = (EditText) findViewById(R.id.shopname_et);
		shopadress_et = (EditText) findViewById(R.id.shopadress_et);
		shopphone_et = (EditText) findViewById(R.id.shopphone_et);
		shopidier_et = (EditText) findViewById(R.id.shopidier_et);
		area_tv = (TextView) findViewById(R.id.area_tv);
		// Geocoding results come back to this activity's onGeocodeSearched, which carries on with
		// the upload.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		mHttpConnectUtil = new HttpConnectUtil();
		htmlutil = new HtmlParamsUtil(NewShopActivity.this);
		
		
		//设置按钮监听
		newshopnext.setOnClickListener(this);
		newshop_back.setOnClickListener(this);
		shopimagxiugai.setOnClickListener(this);
		shopleixing_tv.setOnClickListener(this);
		dianzhaoxiugai_tv.setOnClickListener(this);
		area_tv.setOnClickListener(this);
		
		//设置静态变量为0，表示选择了地区，然后去刷新页面赋值
		FlushData.setFlushFlag(0);
		
		runUpdateReceiver = new RunUpdateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Shopleixing");
		registerReceiver(runUpdateReceiver, intentFilter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newshop_back:
			this.finish();
			break;
		// Reads every field fresh on each press. The description in shopidier is optional, but
		// name, type, phone, address, area text and a nonzero areaId are all required.
		case R.id.newshopnext:// shopname shopleixing shopphone shopidier shopadress
			// Ignores a press that follows the previous one too quickly, so one tap cannot open
			// two dialogs.
			if(ExecuteOne.isFastClick()){
				return;
			}
			// A new JSON object for each attempt, so the confirm callback and the later geocode
			// callback both fill the object from the latest press.
			sendjson = new JSONObject();
			shopname = shopname_et.getText().toString();
			shopleixing = shopleixing_tv.getText().toString();
			shopphone = shopphone_et.getText().toString();
			shopidier = shopidier_et.getText().toString();
			shopadress = shopadress_et.getText().toString();
			areaName = area_tv.getText().toString();
			//判断资料是否完整
			if (shopname == null || "".equals(shopname) ||
					shopleixing == null || "".equals(shopleixing) ||
					shopphone == null || "".equals(shopphone) ||
					shopadress == null || "".equals(shopadress) ||
					"".equals(areaName) ||
					areaId == 0) {
					Toast.makeText(this, "资料不完善", Toast.LENGTH_SHORT).show();
					return;
			}
			// Exit only dismisses. Confirm fills the JSON, then geocodes the address joined to the
			// area name with no separator: an address "Road 5" and area "East District" give the
			// query "Road 5East District".
			renzhengdialog = new MyShuanchuDialog(NewShopActivity.this, new MyShuanchuDialog.MyShuanchuDialogListener() {
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.myexitBtnlj111:
						renzhengdialog.dismiss();
						break;

					case R.id.myconfirmBtnlj111:
						//先获取经纬度，再发送资料给云端
						sendjson.put("shopName", shopname);
						sendjson.put("address", shopadress);

						sendjson.put("categoryname", shopleixing);
						sendjson.put("categoryId", categoryid);
						sendjson.put("phoneNum", shopphone);
						sendjson.put("description", shopidier);
						sendjson.put("areaId", areaId);
						
						// Returns at once; the upload starts only when onGeocodeSearched receives
						// a result.
						getLatlon(shopadress + areaName);
						renzhengdialog.dismiss();
						
						break;

					default:
						break;
					}
				}
			});
			renzhengdialog.show();
			TextView sendmsg = (TextView) renzhengdialog.findViewById(R.id.mysendmsgtophone111);
			sendmsg.setText("商铺类型确认后将不可更改，您确定用该商铺类型吗？");
			
			break;
		case R.id.shopimagxiugai://获取图片
			getPicFromPhoto();
			break;
		case R.id.shopleixing_tv://选类型
			Intent intent11 = new Intent();
			intent11.setClass(this, ShenchanqiyeActivity.class);
			startActivity(intent11);
			break;
		case R.id.dianzhaoxiugai_tv:
			getPicFromPhoto2();
			break;
		case R.id.area_tv:
			// Builds a relative page path that carries the user id and the Html_Acc and Html_Pass
			// values. The chosen area returns through areaDataBank and appears in area_tv on the
			// next onResume.
			HtmlParamsUtil utiletemp = new HtmlParamsUtil(NewShopActivity.this);
			// url
			String url11 = "/htmlAreaShow1?id="+utiletemp.getUserId()+
					"&Html_Acc="+utiletemp.getHtml_Acc()
					+"&Html_Pass="+utiletemp.getHtml_Pass();
			Intent intentareahtml = new Intent(this,HtmlAreaChoiceActivity.class);
			intentareahtml.putExtra("url", url11);
			startActivity(intentareahtml);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Opens gesture-password setup when no "mima" entry is stored, and verification otherwise.
	 * Both branches finish this activity, so Back does not return to the form.
	 */
	public void runnext() {
		mSharedPreferences = new ShoushimimaSharepreferences(NewShopActivity.this);// 给sp赋值
		HashMap<String, String> map = mSharedPreferences.getPerferences();
		if (map.get("mima") == null) {
			Intent intentset = new Intent();
			intentset.setClass(this, GestureEditActivity.class);
			startActivity(intentset);
			this.finish();
		} else {
			// 跳转到验证手势密码
			Intent intenty = new Intent();
			intenty.setClass(this, GestureVerifyActivity.class);
			startActivity(intenty);
			this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//选择类型后，跳转到此处，取出拿带的数据
		shopleixing_tv.setText(categoryname);
		
		if (FlushData.getFlushFlag() == 0) {
			area_tv.setText(areaNameTemp);
		}
	}
	

	/**
	 * Starts the asynchronous JSON POST, then attaches the callback. The callback parses
	 * "response" and toasts a success message, or otherwise the server's "msg" text.
	 */
	public void SendHttpUrl(String urlhttp, HashMap<String, String> mapjson11) {
		mHttpConnectUtil.asyncConnectJson(urlhttp, HttpConnectUtil.HttpMethod.POST, mapjson11);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				JSONObject jsonresult = new JSONObject();
				Log.v("result", result);
				JSONObject json2 = JSON.parseObject(result);
				String json3 = json2.getString("response");
				Log.v("response", ""+json3);
				if("success".equals(json3)){
					Toast.makeText(NewShopActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				}else{
					String msg = json2.getString("msg");
					Toast.makeText(NewShopActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	
	/**
	 * Built during construction on the main thread, so handleMessage runs there. That lets the
	 * background upload show a toast and re-enable the next button.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			String msgs = msg.getData().getString("msg");
			Toast.makeText(NewShopActivity.this, msgs, Toast.LENGTH_SHORT).show();
			newshopnext.setEnabled(true);
		};
	};
	
	
	
	
	//从相册选取图片
	private void getPicFromPhoto() {
		// Opens the gallery limited to images; the result returns under PHOTO_REQUEST.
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
		switch (requestCode) {
		case PHOTO_REQUEST:// 相册中选择图片
			// A null Intent, as when the user backs out of the gallery, skips cropping.
			if (data != null) {
				photoClip(data.getData());
			}
			break;
		case CAMERA_REQUEST:// 相机中拍的图片
			switch (resultCode) {
			case RESULT_OK:
				// The camera result is read back from a fixed cache path, not from the returned
				// Intent.
				File temp = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/shopLogo1.jpg");
				if (temp.exists()) {
					photoClip(Uri.fromFile(temp));
				}
				break;
			}
			break;
		case PHOTO_CLIP:
			// Because the crop asks for return-data, the cropped bitmap comes back in the "data"
			// extra. It is shown, saved as shopLogo1.jpg and registered in filemap under
			// "shopLogo1".
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					photo = extras.getParcelable("data");
					shangputubiao.setImageBitmap(photo);
					try {
						saveFile(photo);
					} catch (IOException e) {
						e.printStackTrace();
					}
					filetmp = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/", "shopLogo1.jpg");
					filemap.put("shopLogo1", filetmp);
				}
			}
			break;
		case PHOTO_REQUEST2:// 相册中选择图片
			if (data != null) {
				photoClip2(data.getData());
			}
			break;
		case CAMERA_REQUEST2:// 相机中拍的图片
			switch (resultCode) {
			case RESULT_OK:
				File temp = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/shopLogo2.jpg");
				if (temp.exists()) {
					photoClip2(Uri.fromFile(temp));
				}
				break;
			}
			break;
		case PHOTO_CLIP2:
			// Same flow as PHOTO_CLIP, but for the storefront image: it is written to
			// shopLogo2.jpg and registered under "shopLogo2".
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
					filetmp = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/", "shopLogo2.jpg");
					filemap.put("shopLogo2", filetmp);
				}
			}
			break;
		}
	}
	/**
	 * 剪切图片
	 * @param uri
	 */
	private void photoClip(Uri uri) {
		// Asks the system crop activity for a 1:1 selection scaled to 150×150 pixels, returned
		// inline as a bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CLIP);
	}
	private void photoClip2(Uri uri) {
		// Asks for a 3:2 crop scaled to 300×200 pixels, which keeps the same 3:2 ratio.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CLIP2);
	}
	/**
	 * Creates the cachePicSyreRio folder if needed and overwrites shopLogo1.jpg with a JPEG at
	 * quality 80. The file object in filemap points at this path.
	 */
	private void saveFile(Bitmap bm) throws IOException {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		if (sdCardExist) {
			  sdDir = Environment.getExternalStorageDirectory();   //获取跟目录
		}
		String path = sdDir.toString()+"/cachePicSyreRio/shopLogo1.jpg";
		File f = new File(path);
		File myCaptureFile = new File(sdDir + "/cachePicSyreRio/", "shopLogo1.jpg");
		myCaptureFile.getParentFile().mkdirs();
       BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
       bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
       bos.flush();
       bos.close();
}
	/**
	 * Same as saveFile, but writes shopLogo2.jpg.
	 */
	private void saveFile2(Bitmap bm) throws IOException {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();   //获取跟目录
		}
		String path = sdDir.toString()+"/cachePicSyreRio/shopLogo2.jpg";
		File f = new File(path);
		File myCaptureFile = new File(sdDir + "/cachePicSyreRio/", "shopLogo2.jpg");
		myCaptureFile.getParentFile().mkdirs();
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}
	
	
	
	/**
	 * Stores the broadcast extras in the static category fields; the form shows them on the next
	 * onResume.
	 */
	private class RunUpdateReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			categoryname = intent.getStringExtra("Name");
			// A missing "Id" or "position" extra falls back to 0.
			categoryid = intent.getIntExtra("Id", 0);
			position0 = intent.getIntExtra("position", 0);
		}
	}
	
	
	//获取经纬度：
	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// A code of 0 with a non-empty result list uses only the first address match. Codes 27 and
		// 32 have their own messages, and any other code is shown as a number.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLonPoint latLonPoint = address.getLatLonPoint();
				// x_coord holds the longitude and y_coord the latitude, both as strings.
				sendjson.put("x_coord", ""+latLonPoint.getLongitude());
				sendjson.put("y_coord", ""+latLonPoint.getLatitude());
				
				urltxt = HtmlConfig.LOCALHOST_CLIENT_API+ "/clientApicreateShop?Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass()+"&linlinaccount="+htmlutil.getHtml_Acc();
				// The full create-shop URL is signed by Utils.getSignedUrl before use.
				urltxt = Utils.getSignedUrl(urltxt);
				mapjson = new HashMap<String, String>();
				mapjson.put("jsonData", sendjson.toString());
				// The multipart post blocks, so it runs on a new thread; the JSON travels as the
				// single form field "jsonData" next to the files.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							String result = HttpFileandUrlMapUtil.post(urltxt, mapjson, filemap);
							JSONObject apijsonResult = JSON.parseObject(result);
							String response = apijsonResult.getString("response");
							if("success".equals(response)){
								// The returned shopId is saved as the "id" preference string
								// before the gesture step starts.
								shopId = apijsonResult.getInteger("shopId");
								PreferenceUtils.setPrefString(NewShopActivity.this, "id", ""+shopId);
								runnext();
							}else{
								// The failure message crosses to the main thread in a Bundle under
								// "msg", which the handler reads back.
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putString("msg", apijsonResult.getString("msg"));
								msg.setData(b);
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
			       Toast.makeText(this, "未正确获取地理经纬度信息，请尝试更详细地址", Toast.LENGTH_SHORT).show();
			}
		} else if(rCode == 27){
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
		}else if(rCode == 32){
			Toast.makeText(this, "key error", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "错误代码"+rCode, Toast.LENGTH_SHORT).show();
		}
	}
	public void getLatlon(String name) {
		// The query is not limited to one city; the second argument searches the whole country.
		GeocodeQuery query = new GeocodeQuery(name, "全国");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}
	
	
	/**
	 * Static, so the area page can report its choice without a reference to this activity. The
	 * values take effect in the next onResume and in the next-button check.
	 */
	public static void areaDataBank(int id,String areaName){
		areaNameTemp = areaName;
		areaId = id;
		return;
	}
	
	
}
