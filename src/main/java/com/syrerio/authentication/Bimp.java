/*
 * Keeps the chosen verification photos in two public static collections, one keyed by upload field
 * name and one in pick order, which the pages must clear themselves. Static helpers read an image
 * downsampled to about 480x800, read one at full size, and write a bitmap as JPEG. getImageAndSave
 * chains the downsampled read and the JPEG write.
 */
package com.syrerio.authentication;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 认证页面选择的照片（静态保存，页面关闭时由页面清空）及图片读取、保存
 */
public class Bimp {

	/** 按上传字段名保存的照片路径 */
	public static HashMap<String, String> imgPaths = new HashMap<String, String>();

	/** 按选择顺序保存的照片路径 */
	public static List<String> imgPath = new ArrayList<String>();

	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 读取缩小后的图片（不超过 480x800 的采样），用于显示和压缩
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the width and height, with no pixel memory; a file that
		// cannot be decoded leaves them at -1, so the loop exits at 1 and the second decode
		// returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the factor until both sides fit. For 1920x1080: 1 fails (1920 > 480), 2 fails
		// (1920 > 960), 4 passes (1920 ≤ 1920, 1080 ≤ 3200), so the result is 480x270.
		while (options.outWidth > MAX_WIDTH * sampleSize
				|| options.outHeight > MAX_HEIGHT * sampleSize) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 按原图读取，文件不存在时返回 null
	 */
	public static Bitmap getDiskBitmap(String path) {
		// A null path or a missing file gives null without trying to decode; an existing file that
		// is not an image also yields null from decodeFile.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 把图片以 jpg 保存为 dir 目录下的 name
	 */
	public static void saveBitmap(Bitmap bitmap, String dir, String name) {
		File folder = new File(dir);
		if (!folder.exists()) {
			// The mkdirs result is not checked; if the folder cannot be made, opening the stream
			// below throws and is only logged.
			folder.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, name));
			// Quality 90 of 100. An existing file with the same name is overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			// Errors are logged, not thrown, so callers cannot tell whether the file was written.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 把 src 的图片缩小后保存为 dir 目录下的 name
	 */
	public static void getImageAndSave(String src, String dir, String name) {
		Bitmap bitmap = getSmallBitmap(src);
		// An unreadable source is skipped silently and no file is created.
		if (bitmap != null) {
			saveBitmap(bitmap, dir, name);
		}
	}
}
