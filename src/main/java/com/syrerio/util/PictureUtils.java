/*
 * Starts gallery, camera and crop activities for a result, and saves bitmaps, all under external
 * storage. Callers tell the results apart by request codes 1, 2 and 3 in onActivityResult. Camera
 * and crop write to a file chosen here, so the caller reads that same path afterwards. The short
 * methods are fixed-path forms of the L variants: the camera photo goes to a user-logo file and
 * the crop to a 300 by 300 square.
 */
package com.syrerio.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * 选图、拍照、裁剪、保存图片。
 * 请求码：1 相册，2 拍照，3 裁剪（调用方在 onActivityResult 里按这些值处理）。
 */
public class PictureUtils {
	private static final int REQUEST_PHOTO = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_CLIP = 3;
	// 头像裁剪后的边长
	private static final int LOGO_SIZE = 300;

	/**
	 * dir is appended to the storage root as text, so it must start with "/"; a trailing "/" is
	 * optional because the file name is added as a child. The folder is created if absent.
	 */
	private static File externalFile(String dir, String fileName) {
		File folder = new File(Environment.getExternalStorageDirectory() + dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return new File(folder, fileName);
	}

	// 从相册选图
	public static void getPicFromPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_PHOTO);
	}

	// 拍照，照片存到 /cachePicSyreRio/userLogo.jpg
	public static void getPicFromCamera(Activity activity) {
		getPicFromCameraL(activity, "/cachePicSyreRio/", "userLogo.jpg");
	}

	// 拍照，照片存到 外部存储 + dir + fileName
	public static void getPicFromCameraL(Activity activity, String dir, String fileName) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the photo to this file URI instead of returning it in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(externalFile(dir, fileName)));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	// 裁剪成正方形头像，结果存到 /syreRioUpLogo/tempimg.jpg
	public static void photoClip(Uri uri, Activity activity) {
		photoClipL(uri, activity, "/syreRioUpLogo/", "tempimg.jpg", 1, 1, LOGO_SIZE, LOGO_SIZE);
	}

	// 按给定比例和尺寸裁剪，结果存到 外部存储 + dir + imgName
	public static void photoClipL(Uri uri, Activity activity, String dir, String imgName,
			int aspectX, int aspectY, int outputX, int outputY) {
		// The crop action and its string extras are handled by whichever installed app supports
		// them.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// With return-data false, the cropped image goes to the EXTRA_OUTPUT file instead of
		// coming back as a bitmap extra.
		intent.putExtra("return-data", false);
		File output = externalFile(dir, imgName);
		// 调用方在裁剪后读这个文件，不能读到上一次裁剪的结果
		output.delete();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, REQUEST_CLIP);
	}

	// 把图片以 JPEG 保存到 外部存储/dir/fileName，dir 前后的 “/” 可有可无
	public static void saveFile(Bitmap bm, String dir, String fileName) throws IOException {
		// Adds any missing slashes around dir, so "pics", "/pics" and "pics/" all become "/pics/".
		String folder = dir;
		if (!folder.startsWith("/")) {
			folder = "/" + folder;
		}
		if (!folder.endsWith("/")) {
			folder = folder + "/";
		}
		File myCaptureFile = externalFile(folder, fileName);
		// An existing file at this path is overwritten.
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			bos.flush();
		} finally {
			// Closing in finally releases the stream even if compress or flush throws; the
			// exception still reaches the caller.
			bos.close();
		}
	}
}
