/*
 * Runs a manual real-name appeal screen where the user enters a name and ID number and supplies
 * three photos, then uploads them. Tapping a photo slot opens a camera-or-gallery chooser. The
 * result is cropped and saved to external storage, and its path is recorded in the shared
 * Bimp.imgPaths map under the slot key held in CHOOSE. Submitting validates the input on the UI
 * thread and posts a multipart request on a background thread. The reply comes back to the UI
 * thread as Handler messages, which show dialogs and after five seconds move on to a review or
 * success screen.
 */
package com.syrerio.authentication;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.customcontrol.RealNameDialog;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as its own click listener for every button and image slot, so onClick dispatches on the
 * view id.
 */
public class PeopleApplyActivity extends Activity implements
		OnClickListener {
	/**
	 * Request code for the crop step, which always follows a camera or gallery result.
	 */
	private static final int PHOTO_RESOULT = 3;
	/**
	 * Request code for a gallery pick; the result URI is passed to the cropper.
	 */
	public static final int REQUEST_CODE_TAKE_FROM_XIANGCE = 3425231;
	/**
	 * Request code for a camera capture written to fileTakePhoto.
	 */
	public static final int REQUEST_CODE_TAKE_FROM_CAMERA = 3425233;
	/**
	 * Set in selectPhoto before the camera starts and read back in onActivityResult, so it must
	 * survive until the capture returns.
	 */
	protected File fileTakePhoto;
	private Button buttonBack;
	private Button btnSub;
	/**
	 * Destination file given to the cropper; PHOTO_RESOULT reads the cropped image back from it.
	 */
	private File tempfile;
	private EditText etName;
	private EditText etIdcard;
	private String strName;
	private String strIDcardNum;
	private String strBankNum;
	private String strPhoneNum;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView magnify;
	private ImageView del1;
	private ImageView del2;
	private ImageView del3;
	protected PhotozhuceDialog mPhotozhuceDialog;
	protected MyProgressDialog mMyProgressDialog;
	/**
	 * Slot key ("fileAuthenticOne", "Two" or "Three") currently being filled; both the save step
	 * and the thumbnail update use it to choose the map entry and the ImageView.
	 */
	private String CHOOSE = "";
	protected HtmlParamsUtil mHtmlParamsUtil;
	/**
	 * The caller's extras are kept only so the back navigation can return them to the originating
	 * screen.
	 */
	private String from;
	private String from2;
	private String status;
	private String phonenumber;
	private String switchStatus;
	/**
	 * Holds the dialog from showDialog2 so the delayed redirect can dismiss it before leaving.
	 */
	WaitForDialog waitForDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_apply);
		setTitleBar();

		// Extras must be read before any click can trigger back navigation, which relies on from2.
		getphoneNumber();

		initViews();
	}

	private void initViews() {
		mHtmlParamsUtil = new HtmlParamsUtil(PeopleApplyActivity.this);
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
		del3.setVisibility(View.GONE);


		// Seeds all three slot keys with empty paths so the map size is 3 from the start. Deleting
		// a slot removes its key, so size then drops to 2 and checkoutInput rejects the submission
		// until that slot is filled again.
		Bimp.imgPaths.put("fileAuthenticOne","");
		Bimp.imgPaths.put("fileAuthenticTwo","");
		Bimp.imgPaths.put("fileAuthenticThree","");
	}

	private void getphoneNumber() {
		phonenumber = getIntent().getStringExtra("phonenumber");
		from = getIntent().getStringExtra("from");
		from2 = getIntent().getStringExtra("from2");
		status = getIntent().getStringExtra("status");
		switchStatus = getIntent().getStringExtra("switchstatus");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first press of the back key is acted on; held-key repeats fall to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Returns to whichever screen from2 names, passing the same extras back. If from2
			// matches neither name, nothing happens, yet the key is still marked handled.
			if (Utils.stringIsNull(from2) && from2.equals("NewRealNameActivity")) {
				Intent intent = new Intent(PeopleApplyActivity.this, NewRealNameActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber", phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", status);
				startActivity(intent);

				finish();
			}else if (Utils.stringIsNull(from2) && from2.equals("RealNameFaileActivity")){
				Intent intent = new Intent(PeopleApplyActivity.this, RealNameFaileActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber", phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", status);
				startActivity(intent);

				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			// Same navigation as the back key in onKeyDown.
			if (Utils.stringIsNull(from2) && from2.equals("NewRealNameActivity")) {
				Intent intent = new Intent(PeopleApplyActivity.this, NewRealNameActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber", phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", status);
				startActivity(intent);
				finish();
			}else if (Utils.stringIsNull(from2) && from2.equals("RealNameFaileActivity")){
				Intent intent = new Intent(PeopleApplyActivity.this, RealNameFaileActivity.class);
				intent.putExtra("switchstatus", switchStatus);
				intent.putExtra("phonenumber", phonenumber);
				intent.putExtra("from", from);
				intent.putExtra("status", status);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.goto_real_name:
			checkoutInput();
			break;

		// Passes the slot's current path so that checkIsNull can choose between opening the picker
		// and showing an enlarged preview.
		case R.id.id_card_face:
			checkIsNull(Bimp.imgPaths.get("fileAuthenticOne"),"fileAuthenticOne");
			break;
		case R.id.del_card_face:
			del1.setVisibility(View.GONE);
			// Removes the key rather than blanking it, which is what makes the size check in
			// checkoutInput fail for a cleared slot.
			Bimp.imgPaths.remove("fileAuthenticOne");
			imageView1.setImageResource(R.drawable.add_real);
			break;
		case R.id.id_card_bank:
			checkIsNull(Bimp.imgPaths.get("fileAuthenticTwo"),"fileAuthenticTwo");
			break;
		case R.id.del_card_bank:
			del2.setVisibility(View.GONE);
			Bimp.imgPaths.remove("fileAuthenticTwo");
			imageView2.setImageResource(R.drawable.add_real);
			break;
		case R.id.id_card_p_c:
			checkIsNull(Bimp.imgPaths.get("fileAuthenticThree"),"fileAuthenticThree");
			break;
		case R.id.del_card_p_c:
			del3.setVisibility(View.GONE);
			Bimp.imgPaths.remove("fileAuthenticThree");
			imageView3.setImageResource(R.drawable.add_real);
			break;
		case R.id.magnify:

			// Tapping the enlarged preview just hides it again.
			magnify.setVisibility(View.GONE);
			break;

		}
	}

	/**
	 * Takes the stored path for a slot. When Utils.stringIsNull reports false for it, the photo
	 * chooser opens. Otherwise the image at that path is loaded at full size into the overlay
	 * ImageView.
	 */
	private void checkIsNull(String string,String whichStr) {
		if (!Utils.stringIsNull(string)){
			selectPhoto(whichStr);
		}else {
			String path = Bimp.imgPaths.get(whichStr);
			Bitmap bitmap = Bimp.getDiskBitmap(path);
			magnify.setImageBitmap(bitmap);
			magnify.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the progress dialog first, and every failing branch dismisses it again. The checks run
	 * in order: name, ID present, ID format, three map entries. Only the first failure is
	 * reported. Spaces are stripped from both fields beforehand, so "  " counts the same as "".
	 */
	private void checkoutInput() {
		mMyProgressDialog.show();
		strName = etName.getText().toString().replace(" ", "");
		strIDcardNum = etIdcard.getText().toString().replace(" ", "");
		if (Utils.stringIsNull(strName)) {
			if (Utils.stringIsNull(strIDcardNum)) {
							if (Utils.IDCardValidate(strIDcardNum)) {
								// Counts keys, not filled paths; empty strings still count, so
								// submitArtificial checks the values.
								if (Bimp.imgPaths.size() == 3) {
									submitArtificial();
								} else {
									mMyProgressDialog.dismiss();
									showDialog("请选择身份证正面、反面以及身份证照", false);
								}
							}else {
								mMyProgressDialog.dismiss();
								T.show(PeopleApplyActivity.this, "请输入正确身份证号", Toast.LENGTH_SHORT);
							}
			} else {
				mMyProgressDialog.dismiss();
				T.show(PeopleApplyActivity.this, "请输入您的身份证号", Toast.LENGTH_SHORT);
			}
		} else {
			mMyProgressDialog.dismiss();
			T.show(PeopleApplyActivity.this, "请输入您的姓名", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Walks every stored path. The first one for which Utils.stringIsNull reports false dismisses
	 * the progress dialog, shows the missing-photo message and stops, leaving type at -1. The
	 * upload only starts when all entries pass.
	 */
	private void submitArtificial() {
		int type = -1;
		HashMap<String, String> hashMap = Bimp.imgPaths;
		Iterator<Map.Entry<String, String>> it = hashMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			if (!Utils.stringIsNull(value)) {
				mMyProgressDialog.dismiss();
				type = -1;
				showDialog("请选择身份证正面、反面以及身份证照", false);
				break;
			} else {
				type = 1;
			}

		}
		if (type == 1) {
			pushProduct();
		}
	}

	/**
	 * Runs the network call off the UI thread and reports back only through handler messages. The
	 * finally block always sends message 4, so the progress dialog closes after both success and
	 * failure.
	 */
	protected void pushProduct() {

		new Thread() {

			@Override
			public void run() {
				try {
					Message message;
					HashMap<String, String> parameter = new HashMap<String, String>();
					HashMap<String, File> files = new HashMap<String, File>();
					// A slot key missing from the map would throw here, and the catch block then
					// turns that into the generic failure message.
					files.put("fileAuthenticOne", new File(Bimp.imgPaths.get("fileAuthenticOne")));
					files.put("fileAuthenticTwo", new File(Bimp.imgPaths.get("fileAuthenticTwo")));
					files.put("fileAuthenticThree", new File(Bimp.imgPaths.get("fileAuthenticThree")));
					parameter.put("Html_Acc", mHtmlParamsUtil.getHtml_Acc());
					parameter.put("Html_Pass", mHtmlParamsUtil.getHtml_Pass());
					String s = Utils.getUTF8XMLString(strName);
					// The user id, ID number and encoded name are serialized to JSON with Gson and
					// Base64-encoded into the single "data" field. The account and password
					// parameters are sent alongside it as plain form fields.
					databean bean = new databean(mHtmlParamsUtil.getUserId(), strIDcardNum, s);
					String json = new Gson().toJson(bean);
					String signStr = Utils.getBase64(json);
					parameter.put("data", signStr);
					String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiUserAuthenArtificialAppeal";
					String result = HttpFileandUrlMapUtil.post(url, parameter, files);
					JSONObject reJsonObject = JSONObject.parseObject(result);
					message = new Message();
					// A "success" key with code "1" is a confirmed result (5). A "success" key
					// with any other code shows the server text and goes to the review screen (2).
					// An "error" key shows that text (3). A reply with neither key sends a message
					// with what left at 0, which the handler ignores.
					if (reJsonObject.containsKey("success")) {
						if (reJsonObject.getString("code").equals("1")) {
							message.obj = result;
							message.what = 5;
						} else {
							message.what = 2;
							message.obj = reJsonObject.getString("success");
						}


					} else if (reJsonObject.containsKey("error")) {
						message.what = 3;
						message.obj = reJsonObject.getString("error");
					}
					handler.sendMessage(message);

				} catch (Exception e) {
					e.printStackTrace();
					Message errorMessage = new Message();
					errorMessage.what = 3;
					errorMessage.obj = "提交失败，请稍后重试";
					handler.sendMessage(errorMessage);
				} finally {
					Message message = new Message();
					message.what = 4;
					handler.sendMessage(message);

				}
			}
		}.start();
	}

	/**
	 * Created on the UI thread, so every message the upload thread sends is handled on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent by onActivityResult after a crop is saved; draws a reduced thumbnail into the
			// slot named by CHOOSE and reveals its delete button.
			case 1:
				if (CHOOSE.equals("fileAuthenticOne")) {
					String path = Bimp.imgPaths.get("fileAuthenticOne");
					Bitmap bitmap = Bimp.getSmallBitmap(path);
					imageView1.setImageBitmap(bitmap);
					del1.setVisibility(View.VISIBLE);
				}else if (CHOOSE.equals("fileAuthenticTwo")){
					String path = Bimp.imgPaths.get("fileAuthenticTwo");
					Bitmap bitmap = Bimp.getSmallBitmap(path);
					imageView2.setImageBitmap(bitmap);
					del2.setVisibility(View.VISIBLE);
				}else if (CHOOSE.equals("fileAuthenticThree")){
					String path = Bimp.imgPaths.get("fileAuthenticThree");
					Bitmap bitmap = Bimp.getSmallBitmap(path);
					imageView3.setImageBitmap(bitmap);
					del3.setVisibility(View.VISIBLE);
				}

				break;
			case 2:
				showDialog2((String) msg.obj);
				// Shows the server message in a non-cancelable dialog for 5000 ms, then opens the
				// under-review screen and closes this one.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (waitForDialog != null) {
							waitForDialog.dismiss();
						}
						Intent intent = new Intent(PeopleApplyActivity.this, UnderReviewActivity.class);
						startActivity(intent);
						finish();

					}
				}, 5000);
				break;
			case 3:
				showDialog((String) msg.obj, true);
				break;
			// Always arrives last, from the finally block in pushProduct.
			case 4:
				mMyProgressDialog.dismiss();
				break;
			// The raw reply is parsed again here because the success screen needs its "name" and
			// "idCard" fields as extras.
			case 5:
				String result = (String) msg.obj;
				final JSONObject reJsonObject = JSONObject.parseObject(result);
				showDialog2(reJsonObject.getString("success"));
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (waitForDialog != null) {
							waitForDialog.dismiss();
						}
						Intent intent = new Intent(PeopleApplyActivity.this, RealnameOkActivity.class);
						intent.putExtra("name", reJsonObject.getString("name"));
						intent.putExtra("idcard", reJsonObject.getString("idCard"));
						startActivity(intent);
						finish();

					}
				}, 5000);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};



	private Uri uris;
	private Uri uris2;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Message message = new Message();
		// Every photo file, whether captured, cropped or saved, goes into this one directory on
		// external storage.
		String path = Environment.getExternalStorageDirectory() + "/linlinrealname/";
		switch (requestCode) {
		case REQUEST_CODE_TAKE_FROM_XIANGCE:
			if (resultCode == Activity.RESULT_OK) {
				try{
					uris = data.getData();

					File dir = new File(path);
					if (!dir.exists()) {
						// The gallery branch creates the directory itself because, unlike the
						// camera branch, nothing before it has done so.
						dir.mkdirs();
					}
					String name = System.currentTimeMillis() + ".jpg";
					tempfile = new File(path, name);
					startPhotoZoom(uris);
				}catch(Exception e){
					e.printStackTrace();
				}

			}
			break;

		case REQUEST_CODE_TAKE_FROM_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				// Asks the media scanner to index the new capture so it becomes visible to gallery
				// apps.
				Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
				uris = Uri.fromFile(fileTakePhoto);
				intent.setData(uris);
				sendBroadcast(intent);

				String name = System.currentTimeMillis() + ".jpg";
				tempfile = new File(path, name);
				startPhotoZoom(uris);

			}
			break;

		case PHOTO_RESOULT:
			try {
				if (resultCode == Activity.RESULT_OK) {

					// The cropped image is copied to a second timestamped file; only that copy's
					// path is stored for upload.
					Uri u = Uri.fromFile(tempfile);
					if (u!=null) {
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), u);
						String name = System.currentTimeMillis() + ".jpg";
						Bimp.saveBitmap(bitmap, path, name);
						Bimp.imgPaths.put(CHOOSE, path + name);
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Requests a 2:3 crop scaled to 600×900 (600/900 = 2/3, so no distortion). The JPEG is written
	 * to tempfile instead of being returned in the intent, and the result comes back under
	 * PHOTO_RESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 900);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempfile));
		intent.putExtra("return-data", false);
		startActivityForResult(intent, PHOTO_RESOULT);
	}

	/**
	 * Builds a bottom-anchored chooser for the given slot key. The camera option needs mounted
	 * external storage and writes to a fresh timestamped file. The gallery option picks any image.
	 * CHOOSE is set on both paths, so a cancelled chooser leaves the previous slot key in place.
	 */
	private void selectPhoto(final String whichStr) {
		mPhotozhuceDialog = new PhotozhuceDialog(this, new PhotozhuceDialog.LeavePhotozhuceDialogListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.paizhaoll:
					mPhotozhuceDialog.dismiss();
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

						String path = Environment.getExternalStorageDirectory() + "/linlinrealname/";
						File file = new File(path);
						if (!file.exists()) {
							file.mkdirs();
						}
						Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						fileTakePhoto = new File(file, System.currentTimeMillis() + ".jpg");
						Uri u = Uri.fromFile(fileTakePhoto);
						i.putExtra("orientation", 0);
						i.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(i, REQUEST_CODE_TAKE_FROM_CAMERA);
						CHOOSE = whichStr;
					} else {
						Toast.makeText(PeopleApplyActivity.this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
					}

					break;
				case R.id.xiangcell:
					mPhotozhuceDialog.dismiss();
					Intent picture = new Intent(Intent.ACTION_PICK, null);
					picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(picture, REQUEST_CODE_TAKE_FROM_XIANGCE);
					CHOOSE = whichStr;
					break;
				case R.id.exitBtnphoto:
					mPhotozhuceDialog.dismiss();
					break;
				}

			}
		});
		Window win = mPhotozhuceDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.gravity = Gravity.BOTTOM;

		mPhotozhuceDialog.show();

		// The label can only be looked up after show() has created the dialog's views.
		TextView tv = (TextView) mPhotozhuceDialog.findViewById(R.id.addimgtv);
		tv.setText("请选择");

	}

	private void setTitleBar() {
		Utils.setStatusBar(this);
		// The custom title bar is shown only above API 18 and hidden on older versions.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a titled notice whose single button only closes it.
	 */
	private void showDialog(String messsage, boolean type) {
		RealNameDialog.Builder builder = new RealNameDialog.Builder(this);
		builder.setMessage(messsage);
		builder.setTitle("温馨提示");
		builder.setNegativeButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});

		builder.create().show();

	}

	/**
	 * Stores the dialog in waitForDialog so the delayed redirect in the handler can close it.
	 */
	private void showDialog2(String msg) {
		waitForDialog = new WaitForDialog(this);
		waitForDialog.setCancelable(false);
		waitForDialog.show();
		waitForDialog.setMsg(msg);
	}



	@Override
	protected void onDestroy() {
		// Clears the shared path map when the screen is destroyed, so stale photos do not carry
		// over; initViews reseeds it on the next launch.
		int sizes = Bimp.imgPaths.size();
		if (sizes != 0) {
			Bimp.imgPaths.clear();
		}
		super.onDestroy();
	}
}
