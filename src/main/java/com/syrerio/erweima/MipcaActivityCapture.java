/*
 * Scans a QR code or barcode from live camera preview frames or from a gallery picture, then
 * routes the decoded text by the "flag" and "activityFlag" extras and finishes. The camera opens
 * only when a preview surface exists and camera permission is granted, so onResume, surfaceCreated
 * and the permission callback each try to open it. Frames are requested one at a time and decoded
 * on a single background HandlerThread with one shared MultiFormatReader. Each outcome is posted
 * back to the main thread, which either handles the text or asks for the next frame. handleDecode
 * acts at most once per screen.
 */
package com.syrerio.erweima;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syrerio.activity.GoodsManege_StateActivity;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.addgoods.BaseProductActivity;
import com.syrerio.fragment.FindMedicineFragment;
import com.syrerio.fragment.MyShopingCartFragment;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.webview.addgoods.HtmlGoodsAddActivity;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlShopCarManageActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：用摄像头预览帧（或从相册选的图片）识别二维码/条形码，识别后按调用方交给对应页面。<br/>
 * extra "flag"：1 扫个人/店铺名片二维码，2 扫商品条形码；<br/>
 * extra "activityFlag"（flag为2时）：1 添加商品网页，2 药品编辑（startActivityForResult，结果放在 BaseProductActivity.SAO_MIAO_TIAO_MA_KEY），
 * 3 找药品，4 购物车（extra "shopCar" 为 true 时是购物车页），5 商品列表，6 商品管理。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Request codes keep the gallery pick result and the camera permission result apart.
	 */
	private static final int REQUEST_PICK_IMAGE = 1;
	private static final int REQUEST_CAMERA_PERMISSION = 2;

	/**
	 * Read from the intent, 0 when absent; 2 sends the text to a barcode target, and every other
	 * value treats it as a card QR code.
	 */
	private int flag;
	private int activityFlag;

	private SurfaceView surfaceView;
	/**
	 * Set and cleared by the surface callbacks; the preview can only be shown once a surface
	 * exists.
	 */
	private boolean hasSurface = false;
	/**
	 * Null whenever the camera is closed; openCamera returns early while it is non-null, and the
	 * frame loop stops re-arming once it is null.
	 */
	private Camera camera;
	/**
	 * Preview size in sensor orientation, from the camera parameters; decodeFrame needs it to know
	 * how the frame bytes are laid out.
	 */
	private int previewWidth, previewHeight;

	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Brings decode results back to the main thread, where the camera and views are used.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Shared by frame and image decoding; in this class both run only on the decode thread, so
	 * calls never overlap.
	 */
	private MultiFormatReader multiFormatReader;
	/** 已经得到结果，不再识别 */
	private boolean handled = false;
	/** 已经请求过相机权限 */
	private boolean cameraPermissionAsked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Read before the views are built because the title text depends on flag.
		flag = getIntent().getIntExtra("flag", 0);
		activityFlag = getIntent().getIntExtra("activityFlag", 0);
		setContentView(buildContentView());

		multiFormatReader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		// TRY_HARDER trades speed for accuracy, and a preview frame may be decoded twice.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		multiFormatReader.setHints(hints);

		decodeThread = new HandlerThread("MipcaDecode");
		decodeThread.start();
		// Every decode is posted to this looper, so frames and gallery images are processed
		// strictly one after another.
		decodeHandler = new Handler(decodeThread.getLooper());

		// The surface may be created after onResume has run, so surfaceCreated is the other place
		// that opens the camera.
		surfaceView.getHolder().addCallback(this);
	}

	/**
	 * Builds the screen in code: a full-screen preview, a translucent top bar with back, title and
	 * album, and a hint pinned to the bottom.
	 */
	private View buildContentView() {
		float density = getResources().getDisplayMetrics().density;
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);

		surfaceView = new SurfaceView(this);
		root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(Color.parseColor("#99000000"));
		// 12 dp converted to pixels; at density 2.0 this is 24 px.
		int pad = (int) (12 * density);

		TextView back = new TextView(this);
		back.setText("返回");
		back.setTextColor(Color.WHITE);
		back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		back.setPadding(pad, pad, pad, pad);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.addView(back);

		TextView title = new TextView(this);
		title.setText(flag == 2 ? "扫描条形码" : "二维码/条码");
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setGravity(Gravity.CENTER);
		// Zero width with weight 1 lets the title take all the space between the back and album
		// buttons.
		titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		TextView album = new TextView(this);
		album.setText("相册");
		album.setTextColor(Color.WHITE);
		album.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		album.setPadding(pad, pad, pad, pad);
		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// The picked image comes back in onActivityResult under REQUEST_PICK_IMAGE; this
				// path works even without camera permission.
				startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), REQUEST_PICK_IMAGE);
			}
		});
		titleBar.addView(album);

		root.addView(titleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

		TextView tip = new TextView(this);
		tip.setText("将二维码/条码放入取景框内，即可自动扫描");
		tip.setTextColor(Color.WHITE);
		tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tip.setGravity(Gravity.CENTER);
		tip.setPadding(pad, pad, pad, pad * 3);
		root.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return root;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On Android 6.0 and later without permission, the request is made once per screen
		// instance; onResume runs again after the dialog closes, and the flag stops a denial from
		// prompting again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (!cameraPermissionAsked) {
				cameraPermissionAsked = true;
				requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA_PERMISSION);
			}
		} else if (hasSurface) {
			// If the surface is not ready yet, surfaceCreated opens the camera instead.
			openCamera(surfaceView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		// Releases the camera whenever the screen leaves the foreground; onResume reopens it.
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the decode looper; decodes still queued on it are dropped.
		decodeThread.quit();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA_PERMISSION) {
			// An empty grant array means the request was cancelled and is treated like a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (hasSurface) {
					openCamera(surfaceView.getHolder());
				}
			} else {
				// Scanning from the gallery still works, so the screen stays open.
				Toast.makeText(this, "没有相机权限，可从相册选择图片识别", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// Without permission nothing opens here; the permission callback opens the camera once
		// granted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		// The preview display is gone, so the camera is released with it.
		closeCamera();
	}

	/**
	 * Sets continuous focus when supported, starts the preview and arms the first one-shot frame
	 * callback; any failure releases the camera and shows a toast.
	 */
	private void openCamera(SurfaceHolder holder) {
		if (camera != null) {
			return;
		}
		try {
			// Camera.open returns null when there is no back camera and throws when the camera is
			// busy; both end in the same toast.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机，可从相册选择图片识别", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Read after setParameters so it reflects the size actually in use.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			// Rotates only what is shown on screen; frame bytes stay in sensor orientation, so
			// decodeFrame rotates them itself.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// A one-shot callback delivers a single frame and must be re-armed, so at most one
			// frame waits for decoding.
			camera.setOneShotPreviewCallback(this);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			closeCamera();
			Toast.makeText(this, "无法打开相机，可从相册选择图片识别", Toast.LENGTH_SHORT).show();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// Callback cleared, preview stopped, then release; setting camera to null lets
			// openCamera open it again and stops the frame loop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 收到一帧预览数据，放到解码线程识别；没识别出来再取下一帧
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// Copied now so the background task uses the size that matched this frame even if the
		// camera is reopened meanwhile.
		final int width = previewWidth;
		final int height = previewHeight;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decodeFrame(data, width, height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A hit ends scanning; a miss asks for the next frame only while the
						// camera is open and no result has been handled.
						if (text != null) {
							handleDecode(text);
						} else if (camera != null && !handled) {
							camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
						}
					}
				});
			}
		});
	}

	/**
	 * 识别一帧 YUV(NV21) 预览数据。画面竖屏显示，先把亮度数据转90度，条形码才能横着扫
	 */
	String decodeFrame(byte[] data, int width, int height) {
		// Only the first width*height bytes, the Y plane of NV21, are used; the chroma bytes after
		// them are ignored.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Rotates 90 degrees clockwise: pixel (x, y) lands at row x, column height-1-y of
				// an image height wide and width tall. For width 4, height 2, pixel (0,0) goes to
				// index 1 and (0,1) to index 0.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		// The rotated image is tried first and the unrotated frame only when it yields nothing, so
		// a code in either orientation can be read at the cost of up to two decodes.
		String text = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
		if (text == null) {
			text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
		}
		return text;
	}

	/**
	 * 识别一张图片
	 */
	String decodeBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// Copies ARGB pixels row by row, stride equal to width, into one array.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return decode(new RGBLuminanceSource(width, height, pixels));
	}

	/**
	 * Returns the decoded text, or null when the reader finds no code or the code fails its
	 * checks.
	 */
	private String decode(LuminanceSource source) {
		try {
			Result result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs after every attempt, success or not, so the next decode starts without state
			// from this one.
			multiFormatReader.reset();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick with a URI is handled; cancelling returns without a toast.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			final Uri uri = data.getData();
			// Loading and decoding the image are slow, so they run on the decode thread, queued
			// behind any pending frame.
			decodeHandler.post(new Runnable() {
				@Override
				public void run() {
					final String text = decodeImage(uri);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (text != null) {
								handleDecode(text);
							} else {
								Toast.makeText(MipcaActivityCapture.this, "未识别到二维码/条码", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * First pass reads only the bounds; the second decodes with a power-of-two sample size that
	 * keeps both sides at or under 1200 pixels. Returns null when the stream cannot be read or the
	 * data is not an image.
	 */
	private String decodeImage(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// Example: a 4000x3000 photo goes 1, 2, then 4 (1000x750), so sample is 4. If bounds
			// could not be read, outWidth is -1, the loop never runs and the second decode returns
			// null.
			while (options.outWidth / sample > 1200 || options.outHeight / sample > 1200) {
				sample *= 2;
			}
			// Fresh options clear inJustDecodeBounds; the stream is reopened because the first
			// pass consumed it.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return null;
			}
			String text = decodeBitmap(bitmap);
			// The pixels were already copied, so the bitmap's memory is freed at once.
			bitmap.recycle();
			return text;
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 得到扫描结果，按 flag / activityFlag 交给对应的页面
	 */
	void handleDecode(String text) {
		// Guards against a second result, such as a gallery image decoded after a frame already
		// succeeded.
		if (handled) {
			return;
		}
		handled = true;
		// The camera is released before any other screen is opened.
		closeCamera();
		// An empty result still uses up the single allowed result and closes the screen.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (flag == 2) {
			switch (activityFlag) {
			case 1:// 添加商品网页
				HtmlGoodsAddActivity.barCodeDataBank(text);
				break;
			case 2:// 药品编辑，返回条形码
				Intent data = new Intent();
				data.putExtra(BaseProductActivity.SAO_MIAO_TIAO_MA_KEY, text);
				// The caller only receives this if it started the screen for a result.
				setResult(BaseProductActivity.RESULT_CODE_TIAOMA, data);
				break;
			case 3:// 找药品：按条形码查商品并加入购物车
				FindMedicineFragment.getGoodsByCode(getApplicationContext(), text);
				break;
			case 4:// 购物车：按条形码查商品并加入购物车（购物车页 HtmlShopCarManageActivity 打开时交给它）
				// The "shopCar" extra picks the handler; when absent the fragment handles the
				// code.
				if (getIntent().getBooleanExtra("shopCar", false)) {
					HtmlShopCarManageActivity.getCodeBack(getApplicationContext(), new HtmlParamsUtil(this), text);
				} else {
					MyShopingCartFragment.getCodeBack(getApplicationContext(), new HtmlParamsUtil(this), text);
				}
				break;
			case 5:// 商品列表：按条形码筛选
				Intent broadcast = new Intent("saoyisao");
				// Limiting the broadcast to this app's package keeps the code inside the app.
				broadcast.setPackage(getPackageName());
				broadcast.putExtra("code", text);
				sendBroadcast(broadcast);
				break;
			case 6:// 商品管理：打开按条形码筛选的商品列表
				// The code is handed over through a static call before the list screen opens with
				// status 0.
				GoodsManege_StateActivity.getCode(text);
				Intent intent = new Intent(this, GoodsManege_StateActivity.class);
				intent.putExtra("status", 0);
				startActivity(intent);
				break;
			// Unknown activityFlag values behave like case 2 and return the barcode as a result.
			default:
				Intent result = new Intent();
				result.putExtra(BaseProductActivity.SAO_MIAO_TIAO_MA_KEY, text);
				setResult(BaseProductActivity.RESULT_CODE_TIAOMA, result);
				break;
			}
		} else {
			openCard(text);
		}
		// Reached on every path except the empty-text one, so the screen closes even when openCard
		// only shows a toast.
		finish();
	}

	/**
	 * 个人/店铺名片二维码：.../linjiankang?linlinacc=&nikename=&shopid=&bosslinlinacc=&empl_user_id=
	 */
	private void openCard(String text) {
		// Text without the marker is not a card; it is shown as a long toast.
		int index = text.indexOf("linjiankang?");
		if (index < 0) {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
			return;
		}
		String linlinacc = "";
		String nikename = "";
		String bosslinlinacc = "";
		int empl_user_id = 0;
		// The rest is split on '&'; pairs without '=' and unknown keys, shopid among them, are
		// skipped, a later duplicate key overwrites an earlier one, values are not URL-decoded,
		// and the value "null" becomes empty.
		String query = text.substring(index + "linjiankang?".length());
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value = pair.substring(eq + 1);
			if ("null".equals(value)) {
				value = "";
			}
			if ("linlinacc".equals(key)) {
				linlinacc = value;
			} else if ("nikename".equals(key)) {
				nikename = value;
			} else if ("bosslinlinacc".equals(key)) {
				bosslinlinacc = value;
			} else if ("empl_user_id".equals(key)) {
				try {
					empl_user_id = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					// A missing or non-numeric id leaves 0, which marks a non-employee card.
					empl_user_id = 0;
				}
			}
		}

		// 店员名片：Linlinaccount 为店主账号，guyuanlinlinacc 为店员账号
		String shopLinlinacc;
		String guyuanlinlinacc = "";
		// Example: linlinacc=A&bosslinlinacc=B&empl_user_id=7 gives shop B and employee A; with
		// empl_user_id=0 the shop is still B and no employee is set; without bosslinlinacc the
		// shop is A.
		if (empl_user_id != 0) {
			shopLinlinacc = bosslinlinacc;
			guyuanlinlinacc = linlinacc;
		} else if (!TextUtils.isEmpty(bosslinlinacc)) {
			shopLinlinacc = bosslinlinacc;
		} else {
			shopLinlinacc = linlinacc;
		}
		// The scanned person is linlinacc, or the shop account when that is empty; with both empty
		// the code is rejected.
		String personAcc = TextUtils.isEmpty(linlinacc) ? shopLinlinacc : linlinacc;
		if (TextUtils.isEmpty(personAcc)) {
			Toast.makeText(this, "无效的二维码", Toast.LENGTH_SHORT).show();
			return;
		}

		String myAcc = PreferenceUtils.getPrefString(this, "account", "");
		String linlinaccountList = PreferenceUtils.getPrefString(this, "linlinaccountlist", "");
		// "wo" marks the user's own card, "0" an account in the saved list, "1" any other.
		String cardFlag;
		if (personAcc.equals(myAcc)) {
			cardFlag = "wo";
		} else if (linlinaccountList != null && ("," + linlinaccountList).contains("," + personAcc + ",")) {
			cardFlag = "0";
		} else {
			cardFlag = "1";
		}

		// ShopMainActivity gets the shop account, the employee account (empty when none),
		// nickname, cardFlag and the saved shop id list.
		Bundle bundle = new Bundle();
		bundle.putInt("empl_user_id", empl_user_id);
		bundle.putString("Linlinaccount", shopLinlinacc);
		bundle.putString("guyuanlinlinacc", guyuanlinlinacc);
		bundle.putString("nikename", nikename);
		bundle.putString("flag", cardFlag);
		bundle.putString("shopIdList", PreferenceUtils.getPrefString(this, "shopidlist", ""));
		Intent intent = new Intent(this, ShopMainActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
