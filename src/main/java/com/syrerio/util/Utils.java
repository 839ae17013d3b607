/*
 * Collects static helpers used across the app: request signing, window and keyboard handling,
 * bitmap scaling, compression and decoration, QR generation, ID, phone and card validation, cache
 * age checks, decimal arithmetic, folder deletion and sharing. The two signing methods split the
 * URL at the first '?', append the current time and hash with Md5Utils plus SIGN_KEY.
 * compressImage750_100kb and getimage both end in compressTo100kb, which lowers JPEG quality in
 * steps of 10. No state is kept between calls.
 */
package com.syrerio.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.EnumMap;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.syrerio.CacheDate.UserCache;

/**
 * 通用工具：请求签名、状态栏、键盘、图片处理、输入校验等
 */
public class Utils {
	/**
	 * 请求签名用的密钥，须与服务端一致（源码里没有，按服务端配置填写）
	 */
	private static final String SIGN_KEY = "";
	/** 本地缓存（UserCache）的有效期：30 分钟 */
	private static final long CACHE_TIME = 30 * 60 * 1000;

	/**
	 * 沉浸模式：4.4 及以上把状态栏设为透明，
	 * 调用方随后显示 R.id.apptitlebar 占住状态栏的位置
	 */
	public static void setStatusBar(Activity activity) {
		// Below API 19 the window is left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 给请求加签名：在 “?” 后的参数末尾加上 &time=当前毫秒，
	 * 再对 “参数+&time=...” 加密钥求 MD5，作为 &token= 附在最后。
	 * 不加主机名，传入相对路径返回的也是相对路径。
	 */
	public static String getSignedUrl(String url) {
		// Only the first '?' splits. Example: "a/b?x=1" gives "a/b?x=1&time=T&token=" plus the MD5
		// of "x=1&time=T" and the key; without '?' the result is "a/b?&time=T&token=...".
		int index = url.indexOf('?');
		String path = index < 0 ? url + "?" : url.substring(0, index + 1);
		String query = index < 0 ? "" : url.substring(index + 1);
		// The time is read once, so the value in the URL and the value hashed always match.
		String signStr = query + "&time=" + System.currentTimeMillis();
		return path + signStr + "&token=" + Md5Utils.MD5(signStr + SIGN_KEY);
	}

	/**
	 * POST 请求的签名：签名内容除了 URL 里的参数，还包括 map 里的表单字段
	 */
	public static String getPostSignedUrl(String url, Map<String, String> params) {
		// params must not be null. Form fields enter the hash but not the URL, appended in the
		// map's iteration order, so a different order gives a different token.
		int index = url.indexOf('?');
		String path = index < 0 ? url + "?" : url.substring(0, index + 1);
		String query = index < 0 ? "" : url.substring(index + 1);
		String time = "&time=" + System.currentTimeMillis();
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			body.append('&').append(entry.getKey()).append('=').append(entry.getValue());
		}
		// Example: query "x=1" and a single field a=2 give the hash input "x=1&a=2&time=T" plus
		// the key, while the returned URL carries only "x=1&time=T".
		String signStr = query + body + time;
		return path + query + time + "&token=" + Md5Utils.MD5(signStr + SIGN_KEY);
	}

	/**
	 * 注意：字符串不为 null 且不为空时返回 true
	 */
	public static boolean stringIsNull(String str) {
		// Any non-empty text counts, whitespace included, so a single space returns true.
		return str != null && str.length() > 0;
	}

	/**
	 * 点击位置不在当前获得焦点的输入框内时返回 true（用于点击空白处收起键盘）
	 */
	public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
		// Only a focused EditText counts; any other view, or null, yields false and the keyboard
		// stays.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Bounds are in window coordinates and the test is strict, so a touch exactly on the
			// edge counts as outside.
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	// 收起软键盘
	public static void hideKeyboard(Context context, IBinder token) {
		// A null token, for example when no view has focus, is ignored.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 压缩图片：长边不超过 750 像素，JPEG 不超过 100KB，
	 * 压缩结果写到 外部存储 + path，并返回压缩后的图片
	 */
	public static Bitmap compressImage750_100kb(Bitmap image, String path) {
		int w = image.getWidth();
		int h = image.getHeight();
		Bitmap scaled = image;
		// Scales so the long side becomes 750 while keeping the ratio: 1500x1000 gives factor 0.5
		// and 750x500; smaller images are used as they are.
		if (w > 750 || h > 750) {
			float scale = 750f / Math.max(w, h);
			scaled = zoomImg(image, Math.round(w * scale), Math.round(h * scale));
		}
		byte[] data = compressTo100kb(scaled);
		// path is appended to the storage root as text, so it should start with "/"; a write error
		// is only printed, and the bitmap is still returned.
		File file = new File(Environment.getExternalStorageDirectory() + path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns a new bitmap decoded from the compressed bytes, so it shows the JPEG loss; the
		// input bitmap is not recycled.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	// 逐步降低 JPEG 质量，直到不超过 100KB
	private static byte[] compressTo100kb(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Integer KB division lets anything under 101 KB pass: 103,000 bytes counts as 100.
		// Quality drops 100, 90 and so on, and stops at 10 even if the data is still larger.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return baos.toByteArray();
	}

	/**
	 * 把图片以 JPEG 保存到给定的完整路径，目录不存在时创建
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		// Creates missing parent folders, writes at quality 100 and overwrites any existing file.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	// 缩放到指定宽高
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();
		// Width and height get separate factors, so the aspect ratio is kept only if the caller
		// keeps it; filtering is on.
		matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	// 圆角图片
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		// The corner radius is a tenth of the shorter side: a 200x100 image gets 10 px corners.
		float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
		paint.setAntiAlias(true);
		// Clears to transparent and draws an opaque rounded mask; SRC_IN then keeps bitmap pixels
		// only inside the mask, so the corners stay transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 给图片加一圈宽 borderWidth 像素的白色圆角边框（二维码中间的头像用）
	 */
	public static Bitmap paintRoundedCorner(Bitmap bitmap, int borderWidth) {
		// The output grows by borderWidth on every side: 100x100 with border 5 becomes 110x110,
		// with the image drawn at offset 5 over a white rounded rectangle.
		int w = bitmap.getWidth() + borderWidth * 2;
		int h = bitmap.getHeight() + borderWidth * 2;
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		float roundPx = Math.min(w, h) / 10f;
		canvas.drawRoundRect(new RectF(0, 0, w, h), roundPx, roundPx, paint);
		canvas.drawBitmap(bitmap, borderWidth, borderWidth, null);
		return output;
	}

	// 生成二维码图片
	public static Bitmap createQRImage(String content, int widthPix, int heightPix) {
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 中间要盖头像，用最高容错
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// Margin 1 keeps a one-module quiet zone, and the writer scales the modules to fill
			// widthPix by heightPix.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
					widthPix, heightPix, hints);
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					// Each matrix cell becomes one opaque black or white pixel, stored row by row.
					pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			// An encoding failure, such as content too long for the symbol, returns null.
			return null;
		}
	}

	/**
	 * 按比例采样读取图片（长边不超过 800 像素），再压缩到 100KB 以内
	 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// The first pass only fills in the size; the second decodes with the chosen sample size.
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int longSide = Math.max(newOpts.outWidth, newOpts.outHeight);
		int be = 1;
		// Doubles the sample size until the long side fits within 800 times it: a 3000 px side
		// goes 1, 2, 4, so it decodes at about 750 px.
		while (longSide > 800 * be) {
			be *= 2;
		}
		newOpts.inSampleSize = be;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		// Missing or unreadable files decode to null, and null is returned.
		if (bitmap == null) {
			return null;
		}
		byte[] data = compressTo100kb(bitmap);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 校验 18 位身份证号：前 17 位数字、出生日期、最后一位校验码（X 不区分大小写）
	 */
	public static boolean IDCardValidate(String idCard) {
		if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) {
			return false;
		}
		// Month must be 1 to 12 and day 1 to 31, each checked on its own; the year digits are not
		// checked.
		int month = Integer.parseInt(idCard.substring(10, 12));
		int day = Integer.parseInt(idCard.substring(12, 14));
		if (month < 1 || month > 12 || day < 1 || day > 31) {
			return false;
		}
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		char[] checkCode = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
		int sum = 0;
		// The weighted sum of the first 17 digits, modulo 11, indexes checkCode, and the last
		// character, uppercased, must equal that entry.
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * weight[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == checkCode[sum % 11];
	}

	// 大陆手机号：1 开头的 11 位数字
	public static boolean isPhoneNumberValid(String phoneNumber) {
		// The second digit must be 3 to 9; null gives false.
		return phoneNumber != null && phoneNumber.matches("^1[3-9]\\d{9}$");
	}

	// 银行卡号：13 到 19 位数字，并通过 Luhn 校验
	public static boolean checkBankCard(String cardId) {
		if (cardId == null || !cardId.matches("^\\d{13,19}$")) {
			return false;
		}
		int sum = 0;
		boolean doubleIt = false;
		// Luhn check: walking from the last digit, every second digit is doubled and 9 is
		// subtracted when the result is above 9, so 8 becomes 16 and then 7; the total must end in
		// 0.
		for (int i = cardId.length() - 1; i >= 0; i--) {
			int k = cardId.charAt(i) - '0';
			if (doubleIt) {
				k *= 2;
				if (k > 9) {
					k -= 9;
				}
			}
			sum += k;
			doubleIt = !doubleIt;
		}
		return sum % 10 == 0;
	}

	// 按 UTF-8 重新编码姓名
	public static String getUTF8XMLString(String xml) {
		try {
			// Encodes and decodes with the same charset, so well-formed text comes back equal;
			// null input throws.
			return new String(xml.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return xml;
		}
	}

	// UTF-8 字节的 Base64，不换行
	public static String getBase64(String str) {
		try {
			// NO_WRAP keeps the output on one line; null input throws NullPointerException.
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 缓存是否过期：info 里存的是保存时的毫秒数，没有或超过 CACHE_TIME 都算过期
	 */
	public static boolean loogtime(UserCache uc) {
		try {
			// uc must not be null. Missing, null or non-numeric info counts as expired, because
			// parseLong throws NumberFormatException for each; a save 31 minutes ago is past
			// CACHE_TIME.
			long saveTime = Long.parseLong(uc.getInfo());
			return System.currentTimeMillis() - saveTime > CACHE_TIME;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * 显示加载动画对话框，并返回它
	 */
	public static Dialog showRoundProcessDialog(Context mContext, int layout) {
		AlertDialog mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		// 须在 show() 之后设置内容
		mDialog.setContentView(layout);
		// The dialog is returned already showing, so the caller only has to dismiss it.
		return mDialog;
	}

	// 网络请求失败的提示
	public static void showToast(Context context) {
		Toast.makeText(context, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	// 精确加法
	public static double add(double v1, double v2) {
		// Going through Double.toString uses the shortest decimal form, so 0.1 + 0.2 gives 0.3
		// rather than 0.30000000000000004; the result is still converted back to double.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	// 精确乘法
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// The same conversion makes 1.1 * 3 give 3.3 exactly as a decimal before it turns back
		// into a double.
		return b1.multiply(b2).doubleValue();
	}

	// 删除目录及其中的所有文件
	public static boolean deleteDirectory(String path) {
		File dir = new File(path);
		// Returns false for a missing path or a regular file; failures on the entries inside are
		// ignored, and the result only tells whether the top folder itself was removed.
		if (!dir.exists() || !dir.isDirectory()) {
			return false;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Subfolders are emptied recursively before the parent's own delete, which
					// needs an empty folder.
					deleteDirectory(f.getAbsolutePath());
				} else {
					f.delete();
				}
			}
		}
		return dir.delete();
	}

	/**
	 * 分享到指定平台。没有集成分享 SDK，这里用系统的分享 Intent：
	 * 平台对应的应用已安装时直接打开它，否则弹出系统的分享选择框。
	 */
	public static void showShare(Context context, String platform, boolean silent, String title,
			String titleUrl, String text, String imageUrl, String wxUrl, String siteUrl) {
		// The two chat-style platform names share one target app and the alternate link wxUrl;
		// every other name uses titleUrl. Names are matched case-sensitively.
		boolean isWechat = "Wechat".equals(platform) || "WechatMoments".equals(platform);
		// The content joins title, text and link with newlines: title "T", text "X" and link "L"
		// give "T\nX\nL".
		String content = title + "\n" + text + "\n" + (isWechat ? wxUrl : titleUrl);
		Intent intent;
		// SMS and e-mail use SENDTO with no recipient, so the user enters one in the opened app.
		if ("ShortMessage".equals(platform)) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", content);
		} else if ("Email".equals(platform)) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, content);
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, content);
			// Recognised names pin the share to one app's package; an unknown name leaves the
			// package unset and lets the system choose.
			String pkg = null;
			if (isWechat) {
				pkg = "com.tencent.mm";
			} else if ("QQ".equals(platform)) {
				pkg = "com.tencent.mobileqq";
			} else if ("QZone".equals(platform)) {
				pkg = "com.qzone";
			} else if ("SinaWeibo".equals(platform)) {
				pkg = "com.sina.weibo";
			}
			if (pkg != null) {
				intent.setPackage(pkg);
			}
		}
		// If nothing matches, for example because the pinned app is absent, the package is cleared
		// and a chooser with the title as its heading is started instead.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent.setPackage(null);
			intent = Intent.createChooser(intent, title);
		}
		// Starting an activity from a context that is not an Activity requires a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
