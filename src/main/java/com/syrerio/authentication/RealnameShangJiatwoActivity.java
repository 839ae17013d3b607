/*
 * Second step of a merchant authentication flow. The user fills up to three fixed document slots
 * (the first is required) and any number of extra certificate photos, each with a typed name. Each
 * photo is cropped into a file under one external storage folder. The field imgname is set before
 * a picker opens and decides which slot or extra entry the crop result fills. Submitting runs a
 * two-stage upload: a worker thread posts the form JSON with the extra images, then MyHandler uses
 * the returned authen_id to post the fixed-slot images with xUtils before opening the confirmation
 * screen.
 */
package com.syrerio.authentication;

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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.syrerio.adapter.IDGridViewAdapter;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.PictureUtils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealnameShangJiatwoActivity extends Activity implements View.OnClickListener {
    
    private PhotozhuceDialog photodialog;
    /**
     * Set only when submitting; MyHandler reads them afterwards to attach the fixed-slot files to
     * the second upload.
     */
    File filetmp1,filetmp2,filetmp3;
    private Button realnametwonext_btn;
    /**
     * Absolute paths of the three fixed-slot files, used to redraw a slot after its crop finishes.
     */
    String ID1;
    String ID2;
    String ID3;
    private LinearLayout shangchuanzhaopian_tv1;
    private LinearLayout shangchuanzhaopian_tv2;
    private LinearLayout shangchuanzhaopian_tv3;
    private ImageView realnametwo_fanhui;
    private ImageView mycardID_iv1;
    private ImageView mycardID_iv2;
    private ImageView mycardID_iv3;
    private ImageView mycardIDdelete_iv1;
    private ImageView mycardIDdelete_iv2;
    private ImageView mycardIDdelete_iv3;
    private ImageView morezhengshu_iv;
    private String path;
    int imagtag;
    IDGridViewAdapter idadapter;
    private HtmlParamsUtil htmlutil;
    private MyProgressDialog loadDialog;
    HashMap<String, File> filemap = new HashMap<String, File>();
    /**
     * Built on the main thread before the worker starts; MyThread reads it together with jsonData
     * and paramsMap.
     */
    private String url=null;
    /**
     * Written by the worker thread and passed back to MyHandler inside a Bundle.
     */
    String result=null;
    private MyHandler myHandler;
    private MyThread uploadThread;
    /**
     * Holds one key, "img", mapped to the extra certificate files that exist on disk at submit
     * time.
     */
    HashMap<String,List<File>> paramsMap;
    private HashMap<String,String> jsonData;
    /**
     * imagPath and imagName are parallel: index i holds an extra image's file name relative to
     * path and the name typed for it. The grid adapter's delete removes both at the same index.
     */
    ArrayList<String> imagPath = new ArrayList<String>();
    ArrayList<String> imagName = new ArrayList<String>();
    String authen_id;
	MyGridView mGridView;
	MyGridViewAdapter mAdapter;
	private ArrayList<String> mList;
	EditText shurucardmingzi_et;
	/**
	 * Each flag becomes 1 after a crop fills its slot and 0 after that slot is deleted. Submitting
	 * needs imagflag1, while imagflag2 and imagflag3 decide whether fileTax and fileOrg are sent.
	 */
	private int imagflag1=0;
	private int imagflag2=0;
	private int imagflag3=0;
	private String enterprise_name;
	private String license;
	private String legal;
	private String city;
	/**
	 * Incremented after each extra crop, so names run morecard0.jpg, morecard1.jpg and so on. It
	 * is static, so the count carries over to later instances in the same process, and deleting an
	 * entry never lowers it.
	 */
	public static int imgNameNumber=0;
	/**
	 * Target file name for the next crop, set before the picker dialog opens and read again in
	 * onActivityResult.
	 */
	private String imgname;
	private Bitmap photo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Needs the launching intent to carry extras; with none, getExtras() returns null and the
        // getString calls throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realnameshangjiatwo_layout);
        Utils.setStatusBar(this);
        // JELLY_BEAN_MR2 is API 18, so the title bar shows only from API 19 up.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
        	findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
		Intent intent = getIntent();
		enterprise_name = intent.getExtras().getString("enterprise_name");
		license = intent.getExtras().getString("license");
		legal = intent.getExtras().getString("legal");
		city = intent.getExtras().getString("city");
		htmlutil = new HtmlParamsUtil(this);
		mList=new ArrayList<String>();
		idadapter = new IDGridViewAdapter(this);
		// Leading and trailing slashes let plain concatenation build paths such as
		// <storage>/syreRioIDcard/imag1.jpg.
		path = "/syreRioIDcard/";
		ID1 = Environment.getExternalStorageDirectory() +path+"imag1.jpg";
		ID2 = Environment.getExternalStorageDirectory() +path+"imag2.jpg";
		ID3 = Environment.getExternalStorageDirectory() +path+"imag3.jpg";
		File dirs0 = new File(Environment.getExternalStorageDirectory() + path);
		realnametwonext_btn = (Button)findViewById(R.id.realnameshangjiatwonext_btn);
		shangchuanzhaopian_tv1 = (LinearLayout)findViewById(R.id.shangchuanzhaopian_tv1);
		shangchuanzhaopian_tv2 = (LinearLayout)findViewById(R.id.shangchuanzhaopian_tv2);
		shangchuanzhaopian_tv3 = (LinearLayout)findViewById(R.id.shangchuanzhaopian_tv3);
		realnametwo_fanhui = (ImageView)findViewById(R.id.realnametwo_fanhui);
		mycardIDdelete_iv1 = (ImageView)findViewById(R.id.mycardIDdelete_iv1);
		mycardIDdelete_iv2 = (ImageView)findViewById(R.id.mycardIDdelete_iv2);
		mycardIDdelete_iv3 = (ImageView)findViewById(R.id.mycardIDdelete_iv3);
		morezhengshu_iv = (ImageView)findViewById(R.id.morezhengshu_iv);
		shurucardmingzi_et = (EditText)findViewById(R.id.shurucardmingzi_et);
		mGridView =(MyGridView) findViewById(R.id.mycard_gv);
		// The adapter starts with empty lists, so the grid shows nothing until the first extra
		// crop calls setData.
		mAdapter = new MyGridViewAdapter(this);
		mGridView.setAdapter(mAdapter);
		mycardIDdelete_iv1.setOnClickListener(this);
		mycardIDdelete_iv2.setOnClickListener(this);
		mycardIDdelete_iv3.setOnClickListener(this);
		mycardID_iv1 = (ImageView)findViewById(R.id.mycardID_iv1);
		mycardID_iv2 = (ImageView)findViewById(R.id.mycardID_iv2);
		mycardID_iv3 = (ImageView)findViewById(R.id.mycardID_iv3);
		realnametwonext_btn.setOnClickListener(this);
		shangchuanzhaopian_tv1.setOnClickListener(this);
		shangchuanzhaopian_tv2.setOnClickListener(this);
		shangchuanzhaopian_tv3.setOnClickListener(this);
		realnametwo_fanhui.setOnClickListener(this);
		morezhengshu_iv.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// When ExecuteOne.isFastClick() returns true, the whole click is dropped, so rapid repeat
		// taps do nothing.
		if (!ExecuteOne.isFastClick()) {
			switch (v.getId()) {
			case R.id.realnametwo_fanhui:
				//返回
				finish();
				break;
			case R.id.shangchuanzhaopian_tv1:
				// 上传第一张证件照
				imgname="imag1.jpg";
				photodialog = new PhotozhuceDialog(this,
						new PhotozhuceDialog.LeavePhotozhuceDialogListener() {

							@Override
							public void onClick(final View v) {
								switch (v.getId()) {
								// 从相册选取按钮
								case R.id.xiangcell:
									PictureUtils.getPicFromPhoto(RealnameShangJiatwoActivity.this);
									photodialog.dismiss();
									break;
								// 拍照
								case R.id.paizhaoll:
									//指定目录名称以及文件名称
									PictureUtils.getPicFromCameraL(
											RealnameShangJiatwoActivity.this,path,"big.jpg");
									photodialog.dismiss();
									break;
								case R.id.exitBtnphoto:
									// 退出对话框 相当于cancel操作
									photodialog.dismiss();
									break;

								default:
									break;
								}
							}

						});
				// Gravity is set on the window's attribute object before show(), so the dialog
				// appears at the bottom.
				Window window1 = photodialog.getWindow();
				WindowManager.LayoutParams lp1 = window1.getAttributes();
				lp1.gravity = Gravity.BOTTOM;
				photodialog.show();
				break;
			case R.id.shangchuanzhaopian_tv2:
				// 上传第二张证件照
				imgname="imag2.jpg";
				photodialog = new PhotozhuceDialog(this,
						new PhotozhuceDialog.LeavePhotozhuceDialogListener() {

							@Override
							public void onClick(final View v) {
								switch (v.getId()) {
								// 从相册选取按钮
								case R.id.xiangcell:
									PictureUtils.getPicFromPhoto(RealnameShangJiatwoActivity.this);
									photodialog.dismiss();
									break;
								// 拍照
								case R.id.paizhaoll:
									PictureUtils.getPicFromCameraL(
											RealnameShangJiatwoActivity.this,path,"big.jpg");
									photodialog.dismiss();
									break;
								case R.id.exitBtnphoto:
									// 退出对话框 相当于cancel操作
									photodialog.dismiss();
									break;

								default:
									break;
								}
							}

						});
				Window windowNZ = photodialog.getWindow();
				WindowManager.LayoutParams lpNZ = windowNZ.getAttributes();
				lpNZ.gravity = Gravity.BOTTOM;
				photodialog.show();
				break;
			case R.id.shangchuanzhaopian_tv3:
				// 上传第三张证件照
				imgname="imag3.jpg";
				photodialog = new PhotozhuceDialog(this,
						new PhotozhuceDialog.LeavePhotozhuceDialogListener() {

							@Override
							public void onClick(final View v) {
								switch (v.getId()) {
								// 从相册选取按钮
								case R.id.xiangcell:
									PictureUtils.getPicFromPhoto(RealnameShangJiatwoActivity.this);
									photodialog.dismiss();
									break;
								// 拍照
								case R.id.paizhaoll:
									PictureUtils.getPicFromCameraL(
											RealnameShangJiatwoActivity.this,path,"big.jpg");
									photodialog.dismiss();
									break;
								case R.id.exitBtnphoto:
									// 退出对话框 相当于cancel操作
									photodialog.dismiss();
									break;

								default:
									break;
								}
							}

						});
				Window window1YY = photodialog.getWindow();
				WindowManager.LayoutParams lpYY = window1YY.getAttributes();
				lpYY.gravity = Gravity.BOTTOM;
				photodialog.show();
				break;
			case R.id.mycardIDdelete_iv1:
				//删除第一张证件照
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		          builder1.setMessage("确认刪除已添加图片吗？");
		          builder1.setTitle("提示");
		          builder1.setPositiveButton("确认", new DialogInterface.OnClickListener(){
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.dismiss();
		            	mycardID_iv1.setImageDrawable(getResources().getDrawable(R.drawable.idimag1));
		            	// Resetting the image, the tag, the file and imagflag1 together leaves the
		            	// slot as it was before any pick. Submit checks both the file and the
		            	// flag.
		            	mycardID_iv1.setTag(0);
		            	mycardIDdelete_iv1.setVisibility(View.GONE);
		            	File fm = new File(Environment.getExternalStorageDirectory() +path, "imag1.jpg");
		            	// delete() returns false when the file is absent; the result is ignored.
		            	fm.delete();
		            	imagflag1=0;
		            }
		          });
		          builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		              dialog.dismiss();
		            }
		          });
		          builder1.create().show();
				break;
			case R.id.mycardIDdelete_iv2:
				//删除第二张证件照
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		          builder2.setMessage("确认刪除已添加图片吗？");
		          builder2.setTitle("提示");
		          builder2.setPositiveButton("确认", new DialogInterface.OnClickListener(){
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.dismiss();
		            	mycardID_iv2.setImageDrawable(getResources().getDrawable(R.drawable.idimag2));
		            	mycardID_iv2.setTag(0);
		            	mycardIDdelete_iv2.setVisibility(View.GONE);
		            	File fm = new File(Environment.getExternalStorageDirectory() +path, "imag2.jpg");
		            	fm.delete();
		            	imagflag2=0;
		            }
		          });
		          builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		              dialog.dismiss();
		            }
		          });
		          builder2.create().show();
				break;
			case R.id.mycardIDdelete_iv3:
				//删除第三张证件照
				AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
		          builder3.setMessage("确认刪除已添加图片吗？");
		          builder3.setTitle("提示");
		          builder3.setPositiveButton("确认", new DialogInterface.OnClickListener(){
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.dismiss();
		            	mycardID_iv3.setImageDrawable(getResources().getDrawable(R.drawable.idimag2));
		            	mycardID_iv3.setTag(0);
		            	mycardIDdelete_iv3.setVisibility(View.GONE);
		            	File fm = new File(Environment.getExternalStorageDirectory() +path, "imag3.jpg");
		            	fm.delete();
		            	imagflag3=0;
		            }
		          });
		          builder3.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		              dialog.dismiss();
		            }
		          });
		          builder3.create().show();
				break;
			case R.id.morezhengshu_iv:
				// A name must be typed first, because the crop step pairs the current text with
				// the new image and then clears the field.
				if(shurucardmingzi_et.getText()!=null&&!"".equals(shurucardmingzi_et.getText().toString().trim())){
				// 上传更多证书
				imgname="morecard"+imgNameNumber+".jpg";
				photodialog = new PhotozhuceDialog(this,
						new PhotozhuceDialog.LeavePhotozhuceDialogListener() {

							@Override
							public void onClick(final View v) {
								switch (v.getId()) {
								// 从相册选取按钮
								case R.id.xiangcell:
									PictureUtils.getPicFromPhoto(RealnameShangJiatwoActivity.this);
									photodialog.dismiss();
									break;
								// 拍照
								case R.id.paizhaoll:
									PictureUtils.getPicFromCameraL(
											RealnameShangJiatwoActivity.this,path,"big.jpg");
									photodialog.dismiss();
									break;
								case R.id.exitBtnphoto:
									// 退出对话框 相当于cancel操作
									photodialog.dismiss();
									break;

								default:
									break;
								}
							}

						});
				Window windowNZ1 = photodialog.getWindow();
				WindowManager.LayoutParams lpNZ1 = windowNZ1.getAttributes();
				lpNZ1.gravity = Gravity.BOTTOM;
				photodialog.show();
				}else{
					Toast.makeText(this, "请输入证书或荣耀名称", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.realnameshangjiatwonext_btn:
				//下一步（提交信息）
				realnametwonext_btn.setEnabled(false);
				JSONObject sendjson = new JSONObject();
				filetmp1 = new File(Environment.getExternalStorageDirectory() +path, "imag1.jpg");
				filetmp2 = new File(Environment.getExternalStorageDirectory() +path, "imag2.jpg");
				filetmp3 = new File(Environment.getExternalStorageDirectory() +path, "imag3.jpg");
				
				// Only slot 1 is required. Both its file and imagflag1 must be present, so a file
				// left behind without a finished crop does not count.
				if(filetmp1!=null&&filetmp1.exists()&&imagflag1!=0){
					loadDialog = new MyProgressDialog(this);
					loadDialog.show();
					sendjson.put("enterprise_name", enterprise_name);
					sendjson.put("license", license);
					sendjson.put("legal", legal);
					sendjson.put("city", city);	
					sendjson.put("shop_id", htmlutil.getShopId());
					// The names list keeps the same index order as imagPath, whose files are
					// collected below.
					sendjson.put("imgDescList", imagName);
			    	// The user id, account, password and shop id travel as query parameters, and
			    	// noToken=true is appended.
			    	String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiSaveShopAuthentication"+"?userId="+htmlutil.getUserId()+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass()
			    			+"&shop_id="+htmlutil.getShopId();
					url = url0+"&noToken=true";
					jsonData = new HashMap<String, String>();
					jsonData.put("jsonData", sendjson.toString());
					List<File> fileList=new ArrayList<File>();
					// Each extra name is resolved under path. Missing files are skipped and
					// exceptions are swallowed, so fileList may be shorter than imagName.
					for(int i=0;i<imagPath.size();i++){
						try {
							File file1 = new File(Environment.getExternalStorageDirectory() +path, imagPath.get(i));
							if(file1!=null&&file1.exists()){
								fileList.add(file1);
							}
						} catch (Exception e1) {
						}
					}
					paramsMap = new HashMap<String, List<File>>();
					paramsMap.put("img",fileList);
					// The no-argument Handler binds to the current thread's Looper. Created here
					// on the main thread, it runs handleMessage where views can be touched.
					myHandler = new MyHandler();
					uploadThread = new MyThread();
				//启动分线程
				Thread t=new Thread(uploadThread);
				t.start();
				}else{
					Toast.makeText(this, "请补全资料", Toast.LENGTH_SHORT).show();
					realnametwonext_btn.setEnabled(true);
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// 相册
			// data is null when no picture is returned, and then nothing happens.
			if(data!=null){
				// The crop step is given imgname, and case 3 later decodes the file of that name.
				PictureUtils.photoClipL(data.getData(), this,path,imgname,3, 2, 600, 400);
			}
			break;
		case 2:// 拍照
			
				// Cropping happens only on RESULT_OK and only if the camera actually wrote
				// big.jpg.
				switch (resultCode) {
				case RESULT_OK:
					File tempFile = new File(Environment.getExternalStorageDirectory() +path, "big.jpg");
					if (tempFile.exists()) {
				        PictureUtils.photoClipL(Uri.fromFile(tempFile), this,path,imgname, 3, 2, 600, 400);
					}
					break;
				default:
					break;
				}

			break;
		case 3:// 裁剪
			// 设置证件照
			Bitmap bitmap = null;
			// Decoding serves as a check that the crop produced a readable file; if it is null, no
			// slot or list changes.
			bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() +path+imgname, null);

			if (bitmap != null) {
				if("imag1.jpg".equals(imgname)){
					// For fixed slots, the same file is decoded again from its ID path and shown,
					// and the slot is marked filled.
					bitmap = BitmapFactory.decodeFile(ID1, null);
			        mycardID_iv1.setImageBitmap(bitmap);
			        imagflag1=1;
			        mycardIDdelete_iv1.setVisibility(View.VISIBLE);
				}else if("imag2.jpg".equals(imgname)){
					bitmap = BitmapFactory.decodeFile(ID2, null);
					mycardID_iv2.setImageBitmap(bitmap);
					imagflag2=1;
					mycardIDdelete_iv2.setVisibility(View.VISIBLE);
				}else if("imag3.jpg".equals(imgname)){
					bitmap = BitmapFactory.decodeFile(ID3, null);
					mycardID_iv3.setImageBitmap(bitmap);
					imagflag3=1;
					mycardIDdelete_iv3.setVisibility(View.VISIBLE);
				}else{
					// Extra entries append the file name and the trimmed typed name at the same
					// index, refresh the grid, clear the input and advance the counter.
					imagPath.add(imgname);
					imagName.add(shurucardmingzi_et.getText().toString().trim());
					mAdapter.setData(imagPath, imagName);
					shurucardmingzi_et.setText("");
					imgNameNumber++;
				}
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		// Removes the three slot files, then hands the whole folder to Utils.deleteDirectory.
		File fm1 = new File(Environment.getExternalStorageDirectory() +path, "imag1.jpg");
    	fm1.delete();
    	File fm2 = new File(Environment.getExternalStorageDirectory() +path, "imag2.jpg");
    	fm2.delete();
    	File fm3 = new File(Environment.getExternalStorageDirectory() +path, "imag3.jpg");
    	fm3.delete();
    	
    	Utils.deleteDirectory(Environment.getExternalStorageDirectory() +path);
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) { //把操作放在用户点击的时候
            View v = getCurrentFocus(); //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (Utils.isShouldHideKeyboard(v, ev)) { //判断用户点击的是否是输入框以外的区域
                Utils.hideKeyboard(this, v.getWindowToken());   //收起键盘
            }
        }
		// The event is always passed on, so hiding the keyboard never stops normal touch handling.
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Runs on the main thread and holds the second stage of submission, since it is created on
	 * that thread.
	 */
	class MyHandler extends Handler{
		public MyHandler(){
			
		}
		public MyHandler(Looper L){
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result2 = null;
			Bundle b = msg.getData();
			result2 = b.getString("result");
			// A null result from the worker, which fastjson parses to null, is reported as a
			// network problem and re-enables submit.
			JSONObject jsneed = JSON.parseObject(result2);
			if(jsneed==null){
				loadDialog.dismiss();
				Toast.makeText(RealnameShangJiatwoActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				realnametwonext_btn.setEnabled(true);
			}else{
				String response = jsneed.getString("response");
				if ("success".equals(response)) {
					// authen_id from the first response links the image upload to the saved
					// authentication record.
					authen_id = jsneed.getString("authen_id");
					HttpUtils httpUtils = new HttpUtils();
					RequestParams paramss = new RequestParams();
					// filePics is always sent because slot 1 is required; fileTax and fileOrg are
					// added only when their flags are 1.
					paramss.addBodyParameter("filePics", filetmp1);
					if(imagflag2==1){
						paramss.addBodyParameter("fileTax", filetmp2);
					}
					if(imagflag3==1){
						paramss.addBodyParameter("fileOrg", filetmp3);
					}
					paramss.addBodyParameter("authen_id", authen_id);
			    	String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiUploadAuthenImg"+"?userId="+htmlutil.getUserId()+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass();
					String url = url0+"&noToken=true";
					httpUtils.send(HttpRequest.HttpMethod.POST,
							url,
							paramss,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0, String arg1) {
									loadDialog.dismiss();
									Toast.makeText(RealnameShangJiatwoActivity.this, arg1, Toast.LENGTH_SHORT).show();
									realnametwonext_btn.setEnabled(true);
								}

								@Override
								public void onSuccess(ResponseInfo<String> rsp) {
									String result = rsp.result;
									JSONObject json = JSON.parseObject(result);
									if (json == null) {
										loadDialog.dismiss();
										Toast.makeText(RealnameShangJiatwoActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
										realnametwonext_btn.setEnabled(true);
										return;
									}
									String response = json.getString("response");
									if ("success".equals(response)) {
										// The confirmation screen gets the form fields, the
										// certificate names and fixed status values: isRealName 0,
										// realNameIsSubmit 1, realNameStatus 0.
										Intent intent = new Intent(RealnameShangJiatwoActivity.this, RealnameShangJiaOkActivity.class);
										intent.putExtra("enterprise_name", enterprise_name);
										intent.putExtra("license", license);
										intent.putExtra("legal", legal);
										intent.putExtra("city", city);
										intent.putStringArrayListExtra("imgDescList", imagName);
										intent.putExtra("isRealName", 0);
										intent.putExtra("realNameIsSubmit", 1);
										intent.putExtra("realNameStatus", 0);
										intent.putExtra("authen_id", authen_id);
										loadDialog.dismiss();
										startActivity(intent);
										// finish() removes this step, so going back skips it.
										finish();
									} else {
										loadDialog.dismiss();
										Toast.makeText(RealnameShangJiatwoActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
										realnametwonext_btn.setEnabled(true);
									}
								}
							});
				}else{
					loadDialog.dismiss();
					Toast.makeText(RealnameShangJiatwoActivity.this, jsneed.getString("msg"), Toast.LENGTH_SHORT).show();
					realnametwonext_btn.setEnabled(true);
				}
			}
		}
	}
	
	class MyThread implements Runnable{
		MyThread(){
			
		}
		@Override
		public void run() {
			try {
				result = HttpFileandUrlMapUtil.postFileList(url,jsonData,paramsMap);
			} catch (IOException e) {
				e.printStackTrace();
				result = null;
			}
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
            b.putString("result", result);
            msg.setData(b);
            // The result travels in a Bundle under "result", and myHandler must be assigned before
            // this thread starts.
            RealnameShangJiatwoActivity.this.myHandler.sendMessage(msg);
		}
		
	}
	
	/**
	 * Shows extra certificate images with their names. setData stores references to the activity's
	 * lists, not copies.
	 */
	private class MyGridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<String> imageArrays = new ArrayList<String>();
		private ArrayList<String> stringArrays = new ArrayList<String>();
		private Context context;
		public MyGridViewAdapter(Context contexts) {
			context = contexts;
			inflater = LayoutInflater.from(context);
		}

		public void setData(ArrayList<String> images,ArrayList<String> strings) {
			imageArrays = images;
			stringArrays = strings;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return imageArrays.size();
		}
		@Override
		public Object getItem(final int position) {
			// Returns the position itself; callers get no list element from it.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holderView = null;
			// A view holder caches child views so recycled rows skip findViewById.
			if (convertView == null) {
				holderView = new HolderView();
				convertView = inflater.inflate(R.layout.gridviewimag_layout,
						null);
				holderView.iconImageView = (ImageView)convertView.findViewById(R.id.imageView1);
				holderView.nameTxt = (TextView)convertView.findViewById(R.id.textView11);
				holderView.imagedelete_iv = (ImageView)convertView.findViewById(R.id.imagedelete_iv);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			holderView.nameTxt.setText(stringArrays.get(position));
			Bitmap bitmap = null;
			// The folder is written out here and must match path for images to load.
			bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() +"/syreRioIDcard/"+imageArrays.get(position), null);
			holderView.iconImageView.setImageBitmap(bitmap);
			// The listener is rebound on every getView, so it captures the current position.
			// Removing from imageArrays also shrinks imagPath because they are the same list. For
			// example, deleting position 0 of [morecard0, morecard1] leaves [morecard1]. The image
			// file stays on disk until onDestroy.
			holderView.imagedelete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                	imageArrays.remove(position);
                	stringArrays.remove(position);
                	// Reassigning keeps the activity fields pointing at the adapter's lists, even
                	// when setData was never called.
                	imagPath = imageArrays;
                	imagName = stringArrays;
                	notifyDataSetChanged();
                }
            });
			return convertView;
		}
		class HolderView {
			ImageView iconImageView;
			TextView nameTxt;
			ImageView imagedelete_iv;
		}
	}
}
