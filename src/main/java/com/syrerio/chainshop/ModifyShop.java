/*
 * Lets the user create a new chain pharmacy shop or edit an existing one, depending on the
 * "isEdit" extra, and posts the form to the client API. The type, region and headquarters pickers
 * are separate screens that report back through the static methods getType, getArea and
 * getDataAndBack. Those methods write static fields, which onResume copies into the labels and
 * onDestroy clears. The logo is picked from the gallery or camera, cropped and saved to a cache
 * file in onActivityResult, then uploaded with the form by saveChainShopData.
 */
package com.syrerio.chainshop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.syrerio.customcontrol.AndroidBug_softInput;
import com.syrerio.customcontrol.ConnectionDetector;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.PictureUtils;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.HtmlShopAddChoiceTypeActivity;
import com.syrerio.webview.user.HtmlReceptAddressChoiceActivity;

import java.io.File;
import java.io.IOException;

//连锁药店 修改/添加
@SuppressLint({ "ClickableViewAccessibility", "UseSparseArrays", "SdCardPath" })
public class ModifyShop extends Activity implements View.OnClickListener {
	private TextView modifyshop_agreement, modifyshop_save, modifyshop_titleinfo, modifyshop_setType, modifyshop_setModifyRegion, modifyshop_setHeadquarters;
	private EditText modifyshop_setName, modifyshop_contact;//店名、联系电话
	private RoundImageView modifyshop_setLogo;
	private ImageView modifyshop_getLogo, modifyshop_back;
	private boolean isEdit = false;
	// Filled only in edit mode, from HtmlParamsUtil.getShopId(), and sent as "shop_id" only when
	// isEdit is true.
	private int shop_id;
	private Bitmap photo;
	private PhotozhuceDialog mDialog;
	// Set only after a cropped logo has been saved to the cache path; while it is null the upload
	// carries no "chainLogo" part.
	private File filetmp;
	// addOrEdit holds the endpoint path chosen in init; saveChainShopData appends it to
	// HtmlConfig.LOCALHOST_CLIENT_API.
	private String chainName, chainPhone, addOrEdit, parentType, hava_shop_id = "false";
	private HtmlParamsUtil hpu, htmlutil;
	// Static so the picker screens can fill them through the static callbacks below without
	// holding this instance; they outlive a single onResume and stay set until onDestroy resets
	// them.
	private static String x_coord, y_coord, str_Type, str_area, str_Headqarters;
	private static int chainType_id, chainArea_id;
	private RequestParams params;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyshop);
		AndroidBug_softInput.assistActivity(this);//解决键盘遮挡输入框的问题
		Utils.setStatusBar(this);
		
		//如果系统的SDK版本大于18将标题栏设置为可见，否则隐藏
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		
		init();
	}

	// Binds the views, reads the launching Intent and sets up edit mode (prefilled fields, edit
	// endpoint) or add mode (placeholder labels, add endpoint).
	private void init() {
		modifyshop_agreement = (TextView) findViewById(R.id.modifyshop_agreement);
		modifyshop_agreement.setFocusable(true);
		modifyshop_agreement.setFocusableInTouchMode(true);
		// Gives the agreement label the initial focus, so no EditText holds focus when the screen
		// opens.
		modifyshop_agreement.requestFocus();
		modifyshop_save = (TextView) findViewById(R.id.modifyshop_save);
		modifyshop_titleinfo = (TextView) findViewById(R.id.modifyshop_titleinfo);//标题
		modifyshop_setType = (TextView) findViewById(R.id.modifyshop_setType);//选择类型
		modifyshop_setModifyRegion = (TextView) findViewById(R.id.modifyshop_setModifyRegion);//所在区域
		modifyshop_setHeadquarters = (TextView) findViewById(R.id.modifyshop_setHeadquarters);//总部地址
		modifyshop_setName = (EditText) findViewById(R.id.modifyshop_setName);//连锁店名称
		modifyshop_contact = (EditText) findViewById(R.id.modifyshop_contact);//联系方式
		modifyshop_setLogo = (RoundImageView) findViewById(R.id.modifyshop_setLogo);//选择/拍照修改店标
		modifyshop_getLogo = (ImageView) findViewById(R.id.modifyshop_getLogo);
		modifyshop_back = (ImageView) findViewById(R.id.modifyshop_back);//返回按钮
		//为了修改连锁店铺信息做的准备
		Intent intent = getIntent();
		isEdit = intent.getBooleanExtra("isEdit", false);//判断是修改还是新增
		parentType = intent.getStringExtra("shopParentType_id");//药店的上级类型ID，用于获取类型目录
		hpu = new HtmlParamsUtil(getApplicationContext());
		params = new RequestParams();
		//判断是不是编辑，如果不是那么是新增
		if (isEdit) {
			// Edit mode requires numeric shop id, "shopArea_id" and "shopType_id" strings; a
			// missing or non-numeric value makes Integer.parseInt throw NumberFormatException.
			shop_id = Integer.parseInt(hpu.getShopId());
			modifyshop_titleinfo.setText("连锁店修改");
			modifyshop_save.setText("保存修改");
			/*为了修改店铺信息做转换，将连锁药店的数据直接展示在各个文本框中, 如果是新增，文本框中展示空*/
			chainArea_id = Integer.parseInt(intent.getStringExtra("shopArea_id"));
			chainName = intent.getStringExtra("shopName");
			chainPhone = intent.getStringExtra("shopPhone");
			str_Headqarters = intent.getStringExtra("shopAddress");
			str_Type = intent.getStringExtra("shopType");
			str_area = intent.getStringExtra("shopArea");
			x_coord = intent.getStringExtra("x_coord");
			y_coord = intent.getStringExtra("y_coord");
			chainType_id = Integer.parseInt(intent.getStringExtra("shopType_id"));
			modifyshop_setType.setText(str_Type);
			modifyshop_setName.setText(chainName);				
			// The logo extra is a server path, so it is prefixed with the image host before
			// ImageLoaderCache loads it into the round image view.
			new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + intent.getStringExtra("shopLogo"), modifyshop_setLogo);
			modifyshop_setModifyRegion.setText(str_area);
			modifyshop_setHeadquarters.setText(str_Headqarters);
			modifyshop_contact.setText(chainPhone);
			addOrEdit = "/clientApiChainShopEditHost?";
			params.addBodyParameter("shop_id", shop_id + "".trim());
			hava_shop_id = "true";
		} else {
			modifyshop_titleinfo.setText("新建连锁药店");
			modifyshop_save.setText("完成");
			modifyshop_setType.setText("设置连锁类型");
			modifyshop_setModifyRegion.setText("选择连锁经营所在区域");
			modifyshop_setHeadquarters.setText("根据定位选择连锁总部地址");
			addOrEdit = "/clientApiChainShopAddHost?";
			params.addBodyParameter("user_id", hpu.getUserId() + "".trim());
			hava_shop_id = "false";
		}
		
		modifyshop_agreement.setOnClickListener(this);
		modifyshop_save.setOnClickListener(this);
		modifyshop_setType.setOnClickListener(this);
		modifyshop_getLogo.setOnClickListener(this);
		modifyshop_setModifyRegion.setOnClickListener(this);
		modifyshop_setHeadquarters.setOnClickListener(this);
		modifyshop_back.setOnClickListener(this);
		htmlutil = new HtmlParamsUtil(this);
	}
	
	// 头像
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is a gallery pick, 2 a camera capture, 3 the crop result and 4 a
		// too-small-image notice. Both pick paths lead into the crop, whose output is handled
		// under 3.
		switch (requestCode) {
		case 1:// 选择图片
			// A null Intent (the pick was cancelled) skips cropping.
			if (data != null)
				PictureUtils.photoClip(data.getData(), ModifyShop.this);
			break;
		case 2:
			switch (resultCode) {
			case RESULT_OK:
				// Expects the camera capture at cachePicSyreRio/userLogo.jpg on external storage;
				// if no file exists there, nothing is cropped.
				File fileDir = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio");
				File temp = new File(fileDir + "/" + "userLogo.jpg");
				if (temp.exists()) {
					PictureUtils.photoClip(Uri.fromFile(temp), ModifyShop.this);
				}
				break;
			}
			break;
		case 3:
			// A cancelled crop leaves the shown logo and filetmp as they were.
			if (resultCode != RESULT_OK) break;
			photo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/syreRioUpLogo" + "/tempimg.jpg", null);
			if (photo != null) {
				modifyshop_setLogo.setImageBitmap(photo);
				try {
					// Re-saves the cropped bitmap as cachePicSyreRio/userLogo.jpg and points
					// filetmp at it, so the next save uploads this image. If saving throws,
					// filetmp keeps its earlier value.
					PictureUtils.saveFile(photo, "cachePicSyreRio", "userLogo.jpg");
					filetmp = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio" + "/userLogo.jpg");
				} catch (IOException e) {
					e.printStackTrace();
					T.showShort(getApplicationContext(), "店标保存失败，请重新选择");
				}
			}
			break;
		case 4:
			// Runs whatever the resultCode is.
			T.showShort(getApplicationContext(), "图片太小不能作为头像");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// When ExecuteOne.isFastClick1() flags a repeated click, the whole click is dropped.
		if (ExecuteOne.isFastClick1()) {} else {
			switch (v.getId()) {
			case R.id.modifyshop_back: finish(); break;//返回
			case R.id.modifyshop_save://保存修改、完成
				// Checks headquarters, name, type, area and phone in that order. Only the first
				// missing item is reported, and saveChainShopData runs only when all five are
				// present. In edit mode they start filled from the Intent.
				if (str_Headqarters == null) {
					T.showShort(getApplicationContext(), "请选择总部地址");
				} else if ("".equals((modifyshop_setName.getText() + "").trim()) || (modifyshop_setName.getText() + "").trim() == null) {
					T.showShort(getApplicationContext(), "请输入店铺名称");
				} else if (str_Type == null) {
					T.showShort(getApplicationContext(), "请选择连锁类型");
				} else if (str_area == null) {
					T.showShort(getApplicationContext(), "请选择经营区域");
				} else if ("".equals((modifyshop_contact.getText() + "").trim()) || (modifyshop_contact.getText() + "").trim() == null) {
					T.showShort(getApplicationContext(), "请输入联系方式");
				} else {
					saveChainShopData();
				}
				break;
			case R.id.modifyshop_setType:
				// The category request carries the account credentials, user id and parent
				// category id, and is signed by Utils.getSignedUrl before Chain_getCategory
				// receives it. The chosen type comes back through getType.
				String url_catrhory = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetCategoryList?" + "Html_Acc=" + htmlutil.getHtml_Acc() + "&Html_Pass=" + htmlutil.getHtml_Pass() + "&user_id=" + htmlutil.getUserId() + "&categoryParent_id=" + parentType;
				url_catrhory = Utils.getSignedUrl(url_catrhory);
				Intent intent_catrhory = new Intent(this, Chain_getCategory.class);
				intent_catrhory.putExtra("url_catrhory", url_catrhory);
				startActivity(intent_catrhory);
				break;//选择店铺类型
			case R.id.modifyshop_getLogo://点击选择相片
				mDialog = new PhotozhuceDialog(ModifyShop.this, new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						// Each dialog option is debounced with ExecuteOne.isFastClick and
						// dismisses the dialog after starting its action; the picked image returns
						// through onActivityResult.
						case R.id.xiangcell: if (!ExecuteOne.isFastClick()) {/*相册*/PictureUtils.getPicFromPhoto(ModifyShop.this);mDialog.dismiss();} break;
						case R.id.paizhaoll: if (!ExecuteOne.isFastClick()) {/*拍照*/PictureUtils.getPicFromCamera(ModifyShop.this);mDialog.dismiss();} break;
						case R.id.exitBtnphoto: if (!ExecuteOne.isFastClick()) {/*取消*/mDialog.dismiss();} break;
						default: break;
						}
					}
				});
				Window win = mDialog.getWindow();
				// Gravity is set on the window attributes before show(), so the dialog opens
				// anchored to the bottom.
				win.getAttributes().gravity = Gravity.BOTTOM;
				
				mDialog.show();
				break;
			case R.id.modifyshop_setModifyRegion://选择店铺所在区域
				// The region is picked across the Chain_getProvince, Chain_getCity and
				// Chain_getArea screens; getArea finishes all three once an area is chosen.
				startActivity(new Intent(getApplicationContext(), Chain_getProvince.class));
				break;//通过定位选择总部地址
			case R.id.modifyshop_setHeadquarters:
				HtmlParamsUtil hpu = new HtmlParamsUtil(this);
				// Relative map URL with the credentials; the chosen address and coordinates return
				// through getDataAndBack.
				String url = "/htmlCarGotoMap?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&flag=3&type=2";
				Intent intent = new Intent(this, HtmlReceptAddressChoiceActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			}
		}
	}
	//将编辑后或新增的信息保存下来
	private void saveChainShopData() {
		// When no connection is detected, nothing is sent and no message is shown.
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		Boolean isInternet = cd.isConnectingToInternet();
		if (isInternet) {
			url = HtmlConfig.LOCALHOST_CLIENT_API + addOrEdit + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&user_id=" + hpu.getUserId();
			// The POST goes to the bare endpoint, with the credentials and user id carried as body
			// parameters.
			String reqUrl = HtmlConfig.LOCALHOST_CLIENT_API + addOrEdit;
			HttpUtils http = new HttpUtils();
			// A fresh RequestParams is built on each save, so repeated saves do not pile up
			// duplicate parameters.
			params = new RequestParams();
			if (isEdit) params.addBodyParameter("shop_id", shop_id + "".trim());
			params.addBodyParameter("Html_Acc", hpu.getHtml_Acc());
			params.addBodyParameter("Html_Pass", hpu.getHtml_Pass());
			params.addBodyParameter("user_id", hpu.getUserId());
			// chainType_id and chainArea_id are 0 until a picker sets them. getType and getArea
			// set each id together with its label, so passing validation means both ids were set.
			params.addBodyParameter("chainType", chainType_id + "".trim());
			params.addBodyParameter("chainName", (modifyshop_setName.getText() + "").trim());
			params.addBodyParameter("chainArea", chainArea_id + "".trim());
			params.addBodyParameter("chainAddress", str_Headqarters);
			params.addBodyParameter("chainPhone", (modifyshop_contact.getText() + "").trim());
			params.addBodyParameter("x_coord", x_coord);
			params.addBodyParameter("y_coord", y_coord);
			params.addBodyParameter("noToken", "true");
			// The logo part is optional and is added only when a cropped file exists on disk.
			if (filetmp != null && filetmp.exists()) params.addBodyParameter("chainLogo", filetmp);
			http.send(HttpRequest.HttpMethod.POST, reqUrl, params, new RequestCallBack<String>() {
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// A reply whose "response" is "success" counts as saved; any other reply shows
					// the server's "msg" and the form stays open for another try.
					JSONObject object = JSON.parseObject(responseInfo.result);
					Log.e("店铺管理情况", responseInfo.result);
					if ("success".equals(object.getString("response"))) {
						if (isEdit) {//如果是进入修改模式
							T.showShort(getApplicationContext(),object.getString("msg"));
							finish();
						} else {//如果是新增模式
							T.showShort(getApplicationContext(),object.getString("msg"));
							// Stores the new shop id under the preference key "id".
							PreferenceUtils.setPrefString(ModifyShop.this, "id", object.getString("shop_id"));//添加成功后就将shop_id存储到本地
							Intent intent = new Intent(ModifyShop.this, ChainHomePageActivity.class);
							startActivity(intent);
							// Also finishes the add-type choice screen held in
							// HtmlShopAddChoiceTypeActivity.intance, so leaving the home page does
							// not go back through the add flow.
							HtmlShopAddChoiceTypeActivity.intance.finish();
							finish();
						}
						return;
					}
					T.showShort(getApplicationContext(), object.getString("msg"));
					Log.e("保存数据错误", responseInfo.result);
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// Transport failures show a generic message and keep the form as it is.
					T.showShort(getApplicationContext(), "连接服务器失败");
				}
			});
		}
	}
	
	//点击除了文本框以外的区域隐藏键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Acts only on ACTION_DOWN and always passes the event on to super, so taps still reach
		// the views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
	}
	// Returns true only when the focused view is an EditText and the touch lies outside its window
	// rectangle. For a field at left 40, top 300, size 600 by 120, the bounds are right 640 and
	// bottom 420. A touch at (100, 350) is inside and gives false; a touch at (100, 500) gives
	// true. The checks are strict, so a touch exactly on an edge counts as outside.
	private boolean isShouldHideInput(View v, MotionEvent event) {
	    if (v != null && (v instanceof EditText)) {
	        int[] l = { 0, 0 };
	        v.getLocationInWindow(l);
	        int left = l[0],
	            top = l[1],
	            bottom = top + v.getHeight(),
	            right = left + v.getWidth();
	        if (event.getX() > left && event.getX() < right
	                && event.getY() > top && event.getY() < bottom) {
	            // 点击的是输入框区域，保留点击EditText的事件  
	            return false;
	        } else {
	            return true;
	        }
	    }
	    // 如果焦点不是EditText则忽略  
	    return false;
	}
	// A null token (the focused view is not attached) skips the call; HIDE_NOT_ALWAYS is passed as
	// the hide flag.
	private void hideSoftInput(IBinder token) {
	    if (token != null) {
	        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	        im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
	
	//通过定位选择的坐标和详细地址，返回并给类变量赋值
	public static void getDataAndBack(String params) {
		// Expects at least four comma-separated parts: the address is part 0 joined with part 3, x
		// is part 1 and y is part 2. For "A,1,2,B" this gives address "AB", x "1" and y "2". Fewer
		// parts throw ArrayIndexOutOfBoundsException.
		String[] str = params.split(",");
		str_Headqarters = str[0] + str[3];
		x_coord = str[1];
		y_coord = str[2];
		new HtmlReceptAddressChoiceActivity().finish();
	}
	//给连锁店类型赋值
	public static void getType(String str, int id) {
		// Label and id are set together, which the save validation relies on; the category screen
		// instance is then finished.
		str_Type = str;
		chainType_id = id;
		Chain_getCategory.intance.finish();
	}
	
	//给连锁药店所在地区赋值
	public static void getArea(String str, int id) {
		// Sets the area label and id, then finishes the province, city and area picker instances
		// so the user lands back on this form.
		str_area = str;
		chainArea_id = id;
		Chain_getProvince.intance.finish();
		Chain_getCity.intance.finish();
		Chain_getArea.intance.finish();
	}
	
	@Override protected void onResume() {
		super.onResume();
		// Reloads the parent type from the Intent and shows any picks made while this screen was
		// paused; null values leave the current label text.
		parentType = getIntent().getStringExtra("shopParentType_id");
		if (str_Headqarters != null) {
			modifyshop_setHeadquarters.setText(str_Headqarters);
		}
		if (str_Type != null) {
			modifyshop_setType.setText(str_Type);
		}
		if (str_area != null) {
			modifyshop_setModifyRegion.setText(str_area);
		}
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		// Resets the shared static selections so the next launch starts empty, with the ids back
		// at 0.
		str_Headqarters = null;
		x_coord = null;
		y_coord = null;
		str_Type = null;
		chainType_id = 0;
		str_area = null;
		chainArea_id = 0;
	}
}
