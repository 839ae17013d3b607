/*
 * Lets the user pick a certificate image from the gallery or the camera, writes a processed copy
 * of it to a cache file, previews it, and posts it to the server with three text fields taken from
 * the launching Intent. onCreate reads those extras and fixes the copy's path in smallphotoPath.
 * The chooser dialog opened from onClick starts one of two activities. Their results come back in
 * onActivityResult, which sets fileTakePhoto and writes the copy. The confirm button calls upload
 * only after both steps have happened; on success it posts an EventBus event and closes the
 * screen.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.AnyEventType;
import org.greenrobot.eventbus.EventBus;

public class UploadTitleCertificatePhotoActivity extends Activity implements View.OnClickListener {

	private PhotozhuceDialog photodialog;
	/**
	 * fileTakePhoto is the source image, either the camera output or the gallery file path;
	 * smallphotoPath is the copy written from it, and it is the file that is previewed and
	 * uploaded.
	 */
	private File fileTakePhoto, smallphotoPath;
	private ImageView iv;
	/**
	 * Read from Intent extras in onCreate and sent unchanged in upload as the title, number and
	 * major body fields.
	 */
	private String  name,bianhao,zhuanye;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_zizhi_photo);
		Utils.setStatusBar(this);
		// The app title bar is shown only on API levels above JELLY_BEAN_MR2 (18) and hidden on
		// older ones.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		iv = (ImageView) findViewById(R.id.upload_photo_zz);
		name=getIntent().getStringExtra("name");
		bianhao=getIntent().getStringExtra("bianhao");
		zhuanye=getIntent().getStringExtra("zhuanye");

		// The path is fixed once per activity instance, named by the creation time in
		// milliseconds, so each new pick overwrites the same copy; the file only exists after
		// onActivityResult has written it.
		smallphotoPath = new File(Environment.getExternalStorageDirectory() + "/syrerio_cache/", System.currentTimeMillis() + ".jpg");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_certificate2_back:
			finish();
			break;
		case R.id.title_certificate_sure_btn:
			// fileTakePhoto is assigned before the camera even runs, so it alone does not prove an
			// image was taken; smallphotoPath.exists() confirms a copy was actually saved, and a
			// failed save deletes it so this check fails.
			if (fileTakePhoto != null && !TextUtils.isEmpty(fileTakePhoto.toString()) && smallphotoPath.exists()) {
				upload();
			} else {
				Toast.makeText(UploadTitleCertificatePhotoActivity.this, "请先上传图片", Toast.LENGTH_LONG).show();
			}
			break;
		// Opens the photo chooser dialog; its listener dismisses the dialog first, then starts
		// either the gallery picker or the camera, each with its own request code.
		case R.id.upload_photo_titlle_certificate_btn:
			// 选择证书图片
			photodialog = new PhotozhuceDialog(UploadTitleCertificatePhotoActivity.this, new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
				private Intent intent, getAlbum;

				@Override
				public void onClick(View view) {
					photodialog.dismiss();
					switch (view.getId()) {
					case R.id.xiangcell:// 相册获取图片
						getAlbum = new Intent(Intent.ACTION_PICK);
						getAlbum.setType("image/*");
						// Request code 664455 selects the gallery branch in onActivityResult.
						startActivityForResult(getAlbum, 664455);
						break;
					case R.id.paizhaoll:// 拍照获取图片
						// The camera is only launched when external storage is mounted; otherwise
						// the tap does nothing and shows no message.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							File dir = new File(Environment.getExternalStorageDirectory() + "/linlingoods/");
							if (!dir.exists())// 根据上面的路径检查 目录是否存在，不存在则创建目录
							{
								dir.mkdirs();
							}
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The name uses the current time in milliseconds, so each capture gets
							// a new file in the linlingoods directory.
							fileTakePhoto = new File(dir, System.currentTimeMillis() + ".jpg");// 定义文件
							Uri u = Uri.fromFile(fileTakePhoto);
							intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
							// EXTRA_OUTPUT makes the camera write the full image to fileTakePhoto,
							// which onActivityResult then reads for request code 556622.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							startActivityForResult(intent, 556622);
						}
						break;
					default:
						break;
					}
				}
			});
			// Requests bottom gravity on the dialog window's attributes before the dialog is
			// shown.
			Window win2 = photodialog.getWindow();
			WindowManager.LayoutParams lp2 = win2.getAttributes();
			lp2.gravity = Gravity.BOTTOM;
			photodialog.show();
			// The lookup comes after show() because a Dialog builds its content the first time it
			// is shown.
			TextView addimgtv = (TextView) photodialog.findViewById(R.id.addimgtv);
			addimgtv.setText("请选择");
			break;
		default:
			break;
		}
	}

	private void upload() {
		// 上传图片数据
		HtmlParamsUtil paramsurl = new HtmlParamsUtil(UploadTitleCertificatePhotoActivity.this);
		// Account, password and user id from HtmlParamsUtil go in the query string, while the text
		// fields and the image file go in the POST body.
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiSaveJobAuthen?Html_Acc=" + paramsurl.getHtml_Acc() + "&Html_Pass="
				+ paramsurl.getHtml_Pass() + "&user_id=" + paramsurl.getUserId();
		RequestParams params = new RequestParams();
		params.addBodyParameter("title", name);
		params.addBodyParameter("number", bianhao);
		params.addBodyParameter("major", zhuanye);
		params.addBodyParameter("noToken","true");
		// Adding a File parameter makes xUtils send the body as a multipart upload.
		params.addBodyParameter("logoImage", smallphotoPath);
		final MyProgressDialog myprogress = new MyProgressDialog(UploadTitleCertificatePhotoActivity.this);
		// Not cancelable, so the user cannot dismiss the progress dialog while the upload is
		// running.
		myprogress.setCancelable(false);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				myprogress.show();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				myprogress.dismiss();
				Toast.makeText(UploadTitleCertificatePhotoActivity.this, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				myprogress.dismiss();
				if (!TextUtils.isEmpty(responseInfo.result)) {
					final JSONObject jsonObject = JSON.parseObject(responseInfo.result);
					// Success means only that the "response" field equals "success"; any other
					// value shows the server's "msg" text and keeps the screen open.
					if (jsonObject.getString("response").equals("success")) {
						Toast.makeText(UploadTitleCertificatePhotoActivity.this, "申请成功", Toast.LENGTH_LONG).show();
						// Other screens listening for this event string refresh their certificate
						// info, and the event is posted before this activity finishes.
						EventBus.getDefault().post(new AnyEventType("refresg_title_cer_info"));
						finish();
					} else {
						Toast.makeText(UploadTitleCertificatePhotoActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(UploadTitleCertificatePhotoActivity.this, "service error", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera branch: the image is read from the file the camera wrote through EXTRA_OUTPUT.
		if (requestCode == 556622 && resultCode == RESULT_OK) {
			Bitmap bm = Utils.getimage(fileTakePhoto.toString());
			try {
				Utils.saveBitmapToFile(bm, smallphotoPath.toString());
			} catch (IOException e) {
				e.printStackTrace();
				// The partial copy is removed so that the confirm button's exists() check blocks
				// an upload of a broken file.
				smallphotoPath.delete();
				Toast.makeText(UploadTitleCertificatePhotoActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			BitmapUtils bitmaputils = new BitmapUtils(UploadTitleCertificatePhotoActivity.this);
			bitmaputils.display(iv, smallphotoPath.toString());
		} else if (requestCode == 664455 && resultCode == RESULT_OK) {
			// Gallery branch: the file path is resolved from the returned content Uri.
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			String SDCardRoot = Environment.getExternalStorageDirectory().toString();
			if (cursor == null && selectedImage != null && selectedImage.toString().contains(SDCardRoot)) {
				fileTakePhoto = new File(selectedImage.toString().substring(selectedImage.toString().indexOf(SDCardRoot),
						selectedImage.toString().length()));
			} else if (cursor == null) {
				Toast.makeText(UploadTitleCertificatePhotoActivity.this, "无法读取图片", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Takes the DATA column of the first row as the picked file's path.
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				fileTakePhoto = new File(picturePath);
				cursor.close();
			}
			Bitmap bm = Utils.getimage(fileTakePhoto.toString());
			try {
				Utils.saveBitmapToFile(bm, smallphotoPath.toString());
			} catch (IOException e) {
				e.printStackTrace();
				smallphotoPath.delete();
				Toast.makeText(UploadTitleCertificatePhotoActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// The preview is decoded from the written copy rather than the original, so it shows
			// what will actually be uploaded.
			Bitmap bitmap = BitmapFactory.decodeFile(smallphotoPath.toString());
			iv.setImageBitmap(bitmap);
		}
	}
}
