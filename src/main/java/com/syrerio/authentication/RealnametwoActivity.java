/*
 * Second step of real-name verification: it takes the name and ID number passed in by the
 * launching screen, collects two ID card photos, and uploads all of them together. Tapping either
 * photo area records a target file name in imgname and opens a bottom dialog to pick from the
 * gallery or the camera. onActivityResult then sends the image through PictureUtils cropping and
 * shows the cropped file in the matching slot. The two cropped files at fixed paths on external
 * storage, not the image views, decide whether the submit button may send. Deleting a photo, and
 * onDestroy, remove those files.
 */
package com.syrerio.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.adapter.IDGridViewAdapter;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.PictureUtils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RealnametwoActivity extends Activity implements View.OnClickListener {
	private Bitmap photo;
	private String path;
	private Button realnametwonext_btn;
	private LinearLayout shangchuanzhaopian_tv1;
	private LinearLayout shangchuanzhaopian_tv2;
	private ImageView realnametwo_fanhui;
	private String realname;
	private String IDcard;
	/**
	 * Maps upload part names to image files; a repeat submit puts the same two keys again,
	 * replacing the earlier entries.
	 */
	HashMap<String, File> filemap = new HashMap<String, File>();
	/**
	 * Holds the form fields sent beside the files; it is rebuilt on each submit.
	 */
	private HashMap<String,String> jsonData;
	private String url;
	private HtmlParamsUtil htmlutil;
	private PhotozhuceDialog photodialog;
	
	/**
	 * ID1 and ID2 are the absolute paths of the two cropped images, read back when a crop
	 * finishes.
	 */
	String ID1;
	String ID2;
	/**
	 * Set when a photo area is tapped and read in onActivityResult as both the crop output name
	 * and the selector of which slot to refresh.
	 */
	private String imgname;
	
	private ImageView mycardIDdelete_iv1;
	private ImageView mycardIDdelete_iv2;
	
	int imagtag;
	private ArrayList<String> mList;
	IDGridViewAdapter idadapter;
	private MyProgressDialog mDialog;
	private ImageView mycardID_iv1;
	private ImageView mycardID_iv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realnametwo_layout);
		Utils.setStatusBar(this);
		// JELLY_BEAN_MR2 is API 18, so the title bar is shown only on API 19 and later.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		
		initDialog();
		
		Intent intent = this.getIntent();
		// Either extra may be null; submit refuses to send unless both are non-empty.
		realname = intent.getExtras().getString("realname");
		IDcard = intent.getExtras().getString("IDcard");
		
		htmlutil = new HtmlParamsUtil(RealnametwoActivity.this);
		mList = new ArrayList<String>();
		idadapter = new IDGridViewAdapter(RealnametwoActivity.this);
		// Leading and trailing slashes let plain concatenation form paths such as the storage root
		// plus "/syreRioIDcard/IDCardPic1.jpg".
		path = "/syreRioIDcard/";
		ID1 = Environment.getExternalStorageDirectory()+path+"IDCardPic1.jpg";
		ID2 = Environment.getExternalStorageDirectory()+path+"IDCardPic2.jpg";
		realnametwonext_btn = (Button) findViewById(R.id.realnametwonext_btn);
		shangchuanzhaopian_tv1 = (LinearLayout) findViewById(R.id.shangchuanzhaopian_tv1);
		shangchuanzhaopian_tv2 = (LinearLayout) findViewById(R.id.shangchuanzhaopian_tv2);
		realnametwo_fanhui = (ImageView) findViewById(R.id.realnametwo_fanhui);
		
		mycardIDdelete_iv1 = (ImageView) findViewById(R.id.mycardIDdelete_iv1);
		mycardIDdelete_iv2 = (ImageView) findViewById(R.id.mycardIDdelete_iv2);
		
		mycardIDdelete_iv1.setOnClickListener(this);
		mycardIDdelete_iv2.setOnClickListener(this);
		
		mycardID_iv1 = (ImageView) findViewById(R.id.mycardID_iv1);
		mycardID_iv2 = (ImageView) findViewById(R.id.mycardID_iv2);
		
		realnametwonext_btn.setOnClickListener(this);
		shangchuanzhaopian_tv1.setOnClickListener(this);
		shangchuanzhaopian_tv2.setOnClickListener(this);
		realnametwo_fanhui.setOnClickListener(this);
	}
	
	private void initDialog() {
		mDialog = new MyProgressDialog(this);
		mDialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		// Clicks are handled only when ExecuteOne.isFastClick returns false; otherwise the tap is
		// dropped.
		if (!ExecuteOne.isFastClick()) {
			switch (v.getId()) {
				case R.id.realnametwo_fanhui:
					finish();
					break;
				// 从相册或相机获取图片
				case R.id.shangchuanzhaopian_tv1:
					// Chosen before the dialog opens, so the crop started from this pick writes
					// IDCardPic1.jpg and fills the first slot.
					imgname = "IDCardPic1.jpg";
					photodialog = new PhotozhuceDialog(RealnametwoActivity.this, 
							new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.xiangcell:// 本地相册
								PictureUtils.getPicFromPhoto(RealnametwoActivity.this);
								photodialog.dismiss();
								break;
							case R.id.paizhaoll:// 相机拍照
								// The camera writes big.jpg into the same folder; the request 2
								// branch of onActivityResult reads that file.
								PictureUtils.getPicFromCameraL(RealnametwoActivity.this,path,"big.jpg");
								photodialog.dismiss();
								break;
							case R.id.exitBtnphoto:// 关闭
								photodialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
					Window win = photodialog.getWindow();
					WindowManager.LayoutParams params = win.getAttributes();
					// The dialog's window gravity is set before show so it sits at the bottom of
					// the screen.
					params.gravity = Gravity.BOTTOM;
					photodialog.show();
					break;
					
				case R.id.mycardIDdelete_iv1:
					AlertDialog.Builder builder1 = new AlertDialog.Builder(RealnametwoActivity.this);
					builder1.setMessage("确认刪除已添加图片吗？");
					builder1.setTitle("提示");
					builder1.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Tag 0 marks the slot empty again, the opposite of the 1 set after a
							// successful crop.
							mycardID_iv1.setImageDrawable(getResources().getDrawable(R.drawable.idimag1));
							mycardID_iv1.setTag(0);
							mycardIDdelete_iv1.setVisibility(View.GONE);
							// Deleting the file matters because submit checks that the file
							// exists, not what the image view shows.
							new File(Environment.getExternalStorageDirectory()+path,"IDCardPic1.jpg").delete();
						}
					});
					builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder1.create().show();
					break;
					
				// 从相册或相机获取图片
				case R.id.shangchuanzhaopian_tv2:
					// Same flow as the first photo area, but the crop output becomes
					// IDCardPic2.jpg and refreshes the second slot.
					imgname = "IDCardPic2.jpg";
					photodialog = new PhotozhuceDialog(RealnametwoActivity.this, 
							new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.xiangcell:// 本地相册
								PictureUtils.getPicFromPhoto(RealnametwoActivity.this);
								photodialog.dismiss();
								break;
							case R.id.paizhaoll:// 相机拍照
								PictureUtils.getPicFromCameraL(RealnametwoActivity.this,path,"big.jpg");
								photodialog.dismiss();
								break;
							case R.id.exitBtnphoto:// 关闭
								photodialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
					Window win2 = photodialog.getWindow();
					WindowManager.LayoutParams params2 = win2.getAttributes();
					params2.gravity = Gravity.BOTTOM;
					photodialog.show();
					break;
					
				case R.id.mycardIDdelete_iv2:
					AlertDialog.Builder builder = new AlertDialog.Builder(RealnametwoActivity.this);
					builder.setMessage("确认刪除已添加图片吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mycardID_iv2.setImageDrawable(getResources().getDrawable(R.drawable.idimag2));
							mycardID_iv2.setTag(0);
							mycardIDdelete_iv2.setVisibility(View.GONE);
							// Removing IDCardPic2.jpg makes submit report missing information
							// until a new second photo is cropped.
							new File(Environment.getExternalStorageDirectory()+path,"IDCardPic2.jpg").delete();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					break;
				
				case R.id.realnametwonext_btn:
					// 提交实名信息及身份证照片
					realnametwonext_btn.setEnabled(false);
					JSONObject sendjson = new JSONObject();
					File filetmp1 = new File(Environment.getExternalStorageDirectory()+path,"IDCardPic1.jpg");
					File filetmp2 = new File(Environment.getExternalStorageDirectory()+path,"IDCardPic2.jpg");
					// Requires a non-empty name, a non-empty ID number, and both cropped files on
					// disk; otherwise it shows a toast and re-enables the button.
					if (realname!=null&&!"".equals(realname)&&IDcard!=null&&!"".equals(IDcard)&&filetmp1.exists()&&filetmp2.exists()) {
						sendjson.put("realname", realname);
						sendjson.put("IDcard", IDcard);
						// The account credentials from HtmlParamsUtil travel as query parameters,
						// and noToken=true is appended after them.
						String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApisaveRealNameAuth"+"?userId="+htmlutil.getUserId()+
								"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+htmlutil.getHtml_Pass();
						url = url0+"&noToken=true";
						jsonData = new HashMap<String, String>();
						// Name and ID number are serialized as one JSON string in a single form
						// field named jsonData.
						jsonData.put("jsonData", sendjson.toString());
						filemap.put("IDCardPic1",new File(Environment.getExternalStorageDirectory()+path,"IDCardPic1.jpg"));
						filemap.put("IDCardPic2",new File(Environment.getExternalStorageDirectory()+path,"IDCardPic2.jpg"));	
						// The upload runs on a worker thread because Android forbids network calls
						// on the main thread, so every toast is posted back through runOnUiThread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								String result = null;
								try {
									result = HttpFileandUrlMapUtil.post(url,jsonData, filemap);
									if (result!=null&&!"".equals(result)) {			
										JSONObject json = new JSONObject();
										json = JSON.parseObject(result);
										// Only a response field equal to "success" counts as
										// accepted. The result screen then starts with the name
										// and ID number plus fixed status extras, the
										// finishallrealnameactivity broadcast goes out, and this
										// screen finishes.
										if ("success".equals(json.getString("response"))) {
											Intent intent = new Intent(RealnametwoActivity.this,RealnameOkActivity.class);
											intent.putExtra("realname", realname);
									        intent.putExtra("IDcard", IDcard);
									        intent.putExtra("isRealName", 0);
									        intent.putExtra("realNameIsSubmit", 1);
									        intent.putExtra("realNameStatus", 0);
									        startActivity(intent);
									        Intent intent11 = new Intent();
									        intent11.setAction("finishallrealnameactivity");
									        RealnametwoActivity.this.sendBroadcast(intent11);
											finish();								
										}else {
											// For any other response, the server's msg field is
											// shown as the toast.
											final String msg = json.getString("msg");
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(RealnametwoActivity.this, msg, Toast.LENGTH_SHORT).show();
												}
											});
										}
									}else {
										// An empty or null reply gets the same network toast as a
										// thrown exception.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(RealnametwoActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(RealnametwoActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
										}
									});
								}finally {
									// The finally block runs on every path, including after
									// success, so the progress dialog is always dismissed and the
									// button always re-enabled.
									mDialog.dismiss();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											realnametwonext_btn.setEnabled(true);
										}
									});
								}
								
							}
						}).start();
						// The progress dialog is shown only after the worker has started; the
						// worker's finally block closes it.
						mDialog.show();
					} else {
						Toast.makeText(RealnametwoActivity.this, "信息不完整", Toast.LENGTH_SHORT).show();
						realnametwonext_btn.setEnabled(true);
					}
					break;
				default:
					break;
			}
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 carries a picked image URI, 2 follows a camera capture, and 3 follows
		// cropping; other codes are ignored.
		switch (requestCode) {
		case 1:// 图库选择照片
			// A null result intent, such as when nothing was picked, skips cropping, and the slot
			// stays as it was.
			if (data != null) {
				// The crop writes imgname into path, with the fixed values 3, 2, 600, 400 passed
				// through unchanged.
				PictureUtils.photoClipL(data.getData(), RealnametwoActivity.this,path,imgname,3,2,600,400);
			}
			break;
		case 2:// 拍照返回结果
			switch (resultCode) {
				case Activity.RESULT_OK:// 返回正确
					// Only a RESULT_OK capture is cropped, and only if big.jpg actually exists.
					File file = new File(Environment.getExternalStorageDirectory()+path+"big.jpg");
					if (file.exists()) {
						PictureUtils.photoClipL(Uri.fromFile(file),RealnametwoActivity.this, path,imgname,3,2,600,400);
					}
					break;
					
			}
			break;
		case 3:// 裁剪完成，显示图片
			// Any imgname other than IDCardPic1.jpg, including null, refreshes the second slot.
			if ("IDCardPic1.jpg".equals(imgname)) {
				// The result code is not checked here. If the crop produced no readable file,
				// decodeFile returns null and the slot is left unchanged.
				Bitmap	soucbit = BitmapFactory.decodeFile(ID1, null);
				if (soucbit != null) {
					mycardID_iv1.setImageBitmap(soucbit);
					mycardID_iv1.setTag(1);
					mycardIDdelete_iv1.setVisibility(View.VISIBLE);
				}
			} else {
				Bitmap	soucbit = BitmapFactory.decodeFile(ID2, null);
				if (soucbit != null) {
					mycardID_iv2.setImageBitmap(soucbit);
					mycardID_iv2.setTag(1);
					mycardIDdelete_iv2.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Both cropped files are removed, so a later visit cannot pass the existence check with
		// photos from this session.
		new File(Environment.getExternalStorageDirectory()+path,"IDCardPic1.jpg").delete();
		new File(Environment.getExternalStorageDirectory()+path,"IDCardPic2.jpg").delete();
		super.onDestroy();
	}

}
