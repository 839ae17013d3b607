/*
 * Collects a name, an ID card number and three card photos, then uploads them in one multipart
 * POST. Tapping a photo slot records that slot's file name in imgname and opens a bottom-anchored
 * PhotozhuceDialog for album or camera. onActivityResult then crops the picked or shot image into
 * that slot's file under path and, once the crop returns, shows it and sets the slot's flag. The
 * submit button shows the progress dialog and runs checkoutInput, which calls pushProduct.
 * pushProduct uploads on a background thread and reports back only through handler messages, which
 * show the outcome on the UI thread and close the dialog.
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
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.util.PictureUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.File;
import java.util.HashMap;

public class PeopleApplyctivity2 extends Activity implements View.OnClickListener {
	final public static int REQUEST_CODE_TAKE_FROM_XIANGCE = 3425231;// 从相册中获取图像的请求代码
	final public static int REQUEST_CODE_TAKE_FROM_CAMERA = 3425233;// 从拍照中获取图像的请求代码
	/**
	 * Supplies the account, password and user id fields that pushProduct adds to the upload form.
	 */
	protected HtmlParamsUtil mHtmlParamsUtil;
	/**
	 * Made non-cancelable in initViews, so it stays up until checkoutInput rejects an input or the
	 * handler receives message 4.
	 */
	protected MyProgressDialog mMyProgressDialog;
	private Button buttonBack, btnSub;
	private String from;
	private EditText etName, etIdcard;
	/* 身份证件照片显示 */
	private ImageView imageView1, imageView2, imageView3, magnify, del1, del2,
			del3;
	/**
	 * strName and strIDcardNum are filled by checkoutInput with spaces removed and read later by
	 * the upload thread.
	 */
	private String strName, strIDcardNum, strBankNum, strPhoneNum;
	/* 图片路径 */
	private String path;
	/* 身份证件照片 */
	String ID1, ID2, ID3;
	/**
	 * Target file name of the slot tapped last. onActivityResult uses it both as the crop output
	 * name and to choose which slot to fill, so only one selection can be in progress at a time.
	 */
	private String imgname;
	private String CHOOSE = "";
	/* 第一张图片判断标志 0：没有选择图片 1:已选择图片 */
	private int imagflag1 = 0;
	/* 第二张图片判断标志 0：没有选择图片 1:已选择图片 */
	private int imagflag2 = 0;
	/* 第三张图片判断标志 0：没有选择图片 1:已选择图片 */
	private int imagflag3 = 0;
	/**
	 * Rebuilt on every slot tap. The listener dismisses through this field, so it always closes
	 * the newest dialog.
	 */
	private PhotozhuceDialog photodialog;
	protected PhotozhuceDialog mPhotozhuceDialog;
	protected File fileTakePhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setTitleBar and initViews, because both look up views by
		// id.
		setContentView(R.layout.activity_people_applyctivity2);
		setTitleBar();
		initViews();
	}

	private void initViews() {
		mHtmlParamsUtil = new HtmlParamsUtil(this);
		mMyProgressDialog = new MyProgressDialog(this);
		mMyProgressDialog.setCancelable(false);
		buttonBack = (Button) findViewById(R.id.button_back);
		btnSub = (Button) findViewById(R.id.goto_real_name);
		etName = (EditText) findViewById(R.id.et_name);
		etIdcard = (EditText) findViewById(R.id.phone_number_et);
		imageView1 = (ImageView) findViewById(R.id.id_card_face);
		imageView2 = (ImageView) findViewById(R.id.id_card_bank);
		imageView3 = (ImageView) findViewById(R.id.id_card_p_c);
		magnify = (ImageView) findViewById(R.id.magnify);
		del1 = (ImageView) findViewById(R.id.del_card_face);
		del2 = (ImageView) findViewById(R.id.del_card_bank);
		del3 = (ImageView) findViewById(R.id.del_card_p_c);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		magnify.setOnClickListener(this);
		magnify.setVisibility(View.GONE);
		btnSub.setOnClickListener(this);
		buttonBack.setOnClickListener(this);
		del1.setOnClickListener(this);
		del2.setOnClickListener(this);
		del3.setOnClickListener(this);
		del1.setVisibility(View.GONE);
		del2.setVisibility(View.GONE);
		// Delete icons start hidden because no slot has a photo yet; case 3 of onActivityResult
		// shows them once a crop is displayed.
		del3.setVisibility(View.GONE);
		/* 设置图片存放 */
		path = "/linlinrealname/";
		/* 设置图片存放路径 */
		ID1 = Environment.getExternalStorageDirectory() + path + "imag1.jpg";
		// ID1 to ID3 point to the same files the crop writes (external storage + path + imgname),
		// and onActivityResult decodes them for display.
		ID2 = Environment.getExternalStorageDirectory() + path + "imag2.jpg";
		ID3 = Environment.getExternalStorageDirectory() + path + "imag3.jpg";
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		Window win;
		WindowManager.LayoutParams params;
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.id_card_face:
			/* 选择图片 */
			imgname = "imag1.jpg";
			// imgname is set before the dialog opens so the later crop lands in imag1.jpg. The
			// album and camera choices both finish in onActivityResult, and a camera shot is
			// stored as big.jpg under path for every slot.
			photodialog = new PhotozhuceDialog(PeopleApplyctivity2.this,
					new PhotozhuceDialog.LeavePhotozhuceDialogListener() {

						public void onClick(View v) {
							switch (v.getId()) {
							// 当点击了相册
							case R.id.xiangcell:
								PictureUtils.getPicFromPhoto(PeopleApplyctivity2.this);
								photodialog.dismiss();
								break;

							case R.id.paizhaoll:
								PictureUtils.getPicFromCameraL(
										PeopleApplyctivity2.this, path,
										"big.jpg");
								photodialog.dismiss();
								break;

							case R.id.exitBtnphoto: // 当点击取消时
								photodialog.dismiss();
								break;
							}
						}

					});
			// 设置显示位置
			win = photodialog.getWindow();
			params = win.getAttributes();
			// Sets bottom gravity on the window attributes before show, so the chooser appears at
			// the bottom of the screen.
			params.gravity = Gravity.BOTTOM;
			photodialog.show();
			break;
		case R.id.del_card_face:
			// Confirming resets slot 1 to the placeholder, hides its delete icon, deletes
			// imag1.jpg and clears imagflag1, so the slot counts as empty again; cancel only
			// closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("\u786e\u8ba4\u522a\u9664\u5df2\u6dfb\u52a0\u56fe\u7247\u5417\uff1f");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							imageView1.setImageDrawable(getResources()
									.getDrawable(R.drawable.add_real));
							imageView1.setTag(0);
							del1.setVisibility(View.GONE);
							File f = new File(Environment
									.getExternalStorageDirectory() + path,
									"imag1.jpg");
							f.delete();
							imagflag1 = 0;
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.id_card_bank:
			/* 选择图片 */
			imgname = "imag2.jpg";
			// Same flow as slot 1, but the crop goes to imag2.jpg.
			photodialog = new PhotozhuceDialog(PeopleApplyctivity2.this,
					new PhotozhuceDialog.LeavePhotozhuceDialogListener() {

						public void onClick(View v) {
							switch (v.getId()) {
							// 当点击了相册
							case R.id.xiangcell:
								PictureUtils.getPicFromPhoto(PeopleApplyctivity2.this);
								photodialog.dismiss();
								break;

							case R.id.paizhaoll:
								PictureUtils.getPicFromCameraL(
										PeopleApplyctivity2.this, path,
										"big.jpg");
								photodialog.dismiss();
								break;

							case R.id.exitBtnphoto: // 当点击取消时
								photodialog.dismiss();
								break;
							}
						}

					});
			// 设置显示位置
			win = photodialog.getWindow();
			params = win.getAttributes();
			params.gravity = Gravity.BOTTOM;
			photodialog.show();
			break;
		case R.id.del_card_bank:
			// Same confirmation as slot 1, but it clears imageView2, del2, imag2.jpg and
			// imagflag2.
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setMessage("\u786e\u8ba4\u522a\u9664\u5df2\u6dfb\u52a0\u56fe\u7247\u5417\uff1f");
			builder2.setTitle("提示");
			builder2.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							imageView2.setImageDrawable(getResources()
									.getDrawable(R.drawable.add_real));
							imageView2.setTag(0);
							del2.setVisibility(View.GONE);
							File f = new File(Environment
									.getExternalStorageDirectory() + path,
									"imag2.jpg");
							f.delete();
							imagflag2 = 0;
						}
					});
			builder2.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder2.create().show();
			break;
		case R.id.id_card_p_c:
			/* 选择图片 */
			imgname = "imag3.jpg";
			// Same flow as slot 1, but the crop goes to imag3.jpg.
			photodialog = new PhotozhuceDialog(PeopleApplyctivity2.this,
					new PhotozhuceDialog.LeavePhotozhuceDialogListener() {

						public void onClick(View v) {
							switch (v.getId()) {
							// 当点击了相册
							case R.id.xiangcell:
								PictureUtils.getPicFromPhoto(PeopleApplyctivity2.this);
								photodialog.dismiss();
								break;

							case R.id.paizhaoll:
								PictureUtils.getPicFromCameraL(
										PeopleApplyctivity2.this, path,
										"big.jpg");
								photodialog.dismiss();
								break;

							case R.id.exitBtnphoto: // 当点击取消时
								photodialog.dismiss();
								break;
							}
						}

					});
			// 设置显示位置
			win = photodialog.getWindow();
			params = win.getAttributes();
			params.gravity = Gravity.BOTTOM;
			photodialog.show();
			break;
		case R.id.del_card_p_c:
			// Same confirmation as slot 1, but it clears imageView3, del3, imag3.jpg and
			// imagflag3.
			AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
			builder3.setMessage("\u786e\u8ba4\u522a\u9664\u5df2\u6dfb\u52a0\u56fe\u7247\u5417\uff1f");
			builder3.setTitle("提示");
			builder3.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							imageView3.setImageDrawable(getResources()
									.getDrawable(R.drawable.add_real));
							imageView3.setTag(0);
							del3.setVisibility(View.GONE);
							File f = new File(Environment
									.getExternalStorageDirectory() + path,
									"imag3.jpg");
							f.delete();
							imagflag3 = 0;
						}
					});
			builder3.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder3.create().show();
			break;
		case R.id.goto_real_name:
			// The dialog is shown before validation starts, and every path that follows dismisses
			// it: each rejected input in checkoutInput, and message 4 after an upload.
			mMyProgressDialog.show();
			checkoutInput();
			break;
		case R.id.magnify:
			magnify.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		/* 取得相册中的图片 */
		case 1:
			// A null intent means nothing came back, so no crop starts and the slot stays as it
			// was.
			if (data != null) {
				PictureUtils.photoClipL(data.getData(), this, path, imgname, 3,
						2, 600, 400);
			}
			break;
		/* 拍照完成后裁剪 */
		case 2:
			switch (resultCode) {// resultCode为回传的标记
			// -1 is Activity.RESULT_OK. The shot is read back from big.jpg and cropped only if
			// that file exists.
			case -1:
				File file = new File(Environment.getExternalStorageDirectory()
						+ path + "big.jpg");
				if (file.exists()) {
					PictureUtils.photoClipL(Uri.fromFile(file), this, path,
							imgname, 3, 2, 600, 400);
				}
				break;
			default:
				break;
			}
			break;
		/* 裁剪完成后显示图片 */
		case 3:
			// This decode only tests whether the crop produced a readable file; if it is null,
			// nothing changes. Example: with imgname "imag2.jpg", ID2 is decoded into imageView2,
			// imagflag2 becomes 1 and del2 appears.
			Bitmap bitmap = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory() + path + imgname,
					null);
			if (null != bitmap) {
				if ("imag1.jpg".equals(imgname)) {
					Bitmap bitmapid1 = BitmapFactory.decodeFile(ID1, null);
					imageView1.setImageBitmap(bitmapid1);
					imagflag1 = 1;
					del1.setVisibility(View.VISIBLE);
				} else if ("imag2.jpg".equals(imgname)) {
					Bitmap bitmapid2 = BitmapFactory.decodeFile(ID2, null);
					imageView2.setImageBitmap(bitmapid2);
					imagflag2 = 1;
					del2.setVisibility(View.VISIBLE);
				} else if ("imag3.jpg".equals(imgname)) {
					Bitmap bitmapid3 = BitmapFactory.decodeFile(ID3, null);
					imageView3.setImageBitmap(bitmapid3);
					imagflag3 = 1;
					del3.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order: name, then presence of the ID number, then Utils.IDCardValidate. Each
	 * step continues only when the Utils call returns true, and each failure closes the progress
	 * dialog and shows its own toast. Spaces are removed first, so "110105 1990" becomes
	 * "1101051990".
	 */
	private void checkoutInput() {
		strName = etName.getText().toString().replace(" ", "");
		strIDcardNum = etIdcard.getText().toString().replace(" ", "");

		if (Utils.stringIsNull(strName)) {
			if (Utils.stringIsNull(strIDcardNum)) {
				if (Utils.IDCardValidate(strIDcardNum)) {
					pushProduct();
				} else {
					mMyProgressDialog.dismiss();
					T.show(this, "请输入正确身份证号", 0);
				}
			} else {
				mMyProgressDialog.dismiss();
				T.show(this, "请输入您的身份证号", 0);
			}
		} else {
			mMyProgressDialog.dismiss();
			T.show(this, "请输入您的姓名", 0);
		}
	}

	/**
	 * Runs on a new thread because Android forbids network calls on the main thread. Results go
	 * back only through handler, never by touching views directly.
	 */
	protected void pushProduct() {

		new Thread() {
			public void run() {
				try {
					HashMap<String, String> addData = new HashMap<String, String>();
					HashMap<String, File> addFile = new HashMap<String, File>();
					// The three slot files are sent under fixed part keys, whatever the imagflag
					// values are.
					addFile.put("fileAuthenticOne", new File(
							Environment.getExternalStorageDirectory() + path,
							"imag1.jpg"));
					addFile.put("fileAuthenticTwo", new File(
							Environment.getExternalStorageDirectory() + path,
							"imag2.jpg"));
					addFile.put("fileAuthenticThree", new File(
							Environment.getExternalStorageDirectory() + path,
							"imag3.jpg"));
					addData.put("Html_Acc", mHtmlParamsUtil.getHtml_Acc());
					addData.put("Html_Pass", mHtmlParamsUtil.getHtml_Pass());
					addData.put("user_id", mHtmlParamsUtil.getUserId());
					addData.put("idcard", strIDcardNum);
					addData.put("username", strName);
					// The endpoint path is appended to the API base and signed by
					// Utils.getSignedUrl before posting.
					String strUrl = Utils.getSignedUrl(HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiUserAuthenArtificialAppeal");
					String strBack = HttpFileandUrlMapUtil.post(strUrl, addData,
							addFile);
					// A "success" key with code "1" gives message 5. The key with any other code
					// gives message 2, whose text is the "success" value. No key gives message 3.
					JSONObject reJsonObject = JSONObject.parseObject(strBack);
					Log.e("上传照片返回值", String.valueOf(reJsonObject.containsKey("success")));
					Message message = new Message();
					if (reJsonObject.containsKey("success")) {
						if (reJsonObject.getString("code").equals("1")) {
							Bundle data=new Bundle();
							data.putString("name", reJsonObject.getString("name"));
							data.putString("idCard", reJsonObject.getString("idCard"));
							message.what = 5;
							message.setData(data);
						} else {
							message.what = 2;
							message.obj = reJsonObject.getString("success");
						}
					} else {
						message.what = 3;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					Message errMsg = new Message();
					errMsg.what = 3;
					handler.sendMessage(errMsg);
				} finally {
					// Sent after whichever outcome message was queued, so the handler always shows
					// the result toast before closing the progress dialog.
					Message msg = new Message();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * Created on the main thread, so it is bound to the main looper and handleMessage can update
	 * views and show toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				T.show(PeopleApplyctivity2.this, "提交成功", 0);
				// the card photos are sent: none stays on the shared storage
				for (String name : new String[] { "imag1.jpg", "imag2.jpg", "imag3.jpg", "big.jpg" }) {
					// delete returns false for a file that is already gone, and that result is
					// ignored.
					new File(Environment.getExternalStorageDirectory() + path, name).delete();
				}
				break;
			case 2:
				// Shows the server's own "success" text as the failure message.
				T.show(PeopleApplyctivity2.this, String.valueOf(msg.obj), 0);
				break;
			case 3:
				T.show(PeopleApplyctivity2.this, "提交失败，请稍后重试", 0);
				break;
			case 4:
				// This is the only place that closes the progress dialog after an upload attempt.
				mMyProgressDialog.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void setTitleBar() {
		Utils.setStatusBar(this);
		// JELLY_BEAN_MR2 is API 18, so the title bar is shown only on API 19 and above and hidden
		// on older versions.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
	}
}
