/*
 * Keeps one instance per cache directory path in a static map, so every caller with the same cache
 * directory shares one object and its synchronized methods. put writes the header and the value.
 * getAsString checks the header against the clock and deletes files whose header is unreadable or
 * whose lifetime has passed. Keys are not stored in the files, only their hash.
 */
package com.syrerio.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;

/**
 * 简单的文件缓存：每个键一个文件，放在应用缓存目录下的 ACache 文件夹。
 * 文件第一行是 “保存时刻(毫秒)-有效期(秒)”，其后是缓存内容；过期后读取返回 null 并删除文件。
 */
public class ACache {
	private static final Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();
	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context ctx) {
		File f = new File(ctx.getCacheDir(), "ACache");
		synchronized (mInstanceMap) {
			ACache manager = mInstanceMap.get(f.getAbsolutePath());
			if (manager == null) {
				manager = new ACache(f);
				mInstanceMap.put(f.getAbsolutePath(), manager);
			}
			return manager;
		}
	}

	private File newFile(String key) {
		// Files are named by the key's hashCode, which may be negative. Two keys with the same
		// hash share one file, and the later put replaces the earlier value.
		return new File(cacheDir, key.hashCode() + "");
	}

	/**
	 * 保存字符串
	 * @param saveTime 有效期，单位秒
	 */
	public synchronized void put(String key, String value, int saveTime) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File file = newFile(key);
		Writer out = null;
		try {
			out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			// A negative saveTime produces a header like 1000--5, which splits into three parts
			// and is then read as corrupt.
			out.write(System.currentTimeMillis() + "-" + saveTime + "\n");
			out.write(value);
		} catch (IOException e) {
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
	 * 读取字符串，没有或已过期返回 null
	 */
	public synchronized String getAsString(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		BufferedReader in = null;
		boolean expired = false;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String head = in.readLine();
			String[] parts = head == null ? null : head.split("-");
			// A missing or malformed header counts as expired, so the file is deleted in finally.
			if (parts == null || parts.length != 2) {
				expired = true;
				return null;
			}
			long saveDate = Long.parseLong(parts[0]);
			long saveTime = Long.parseLong(parts[1]);
			// A value saved at 1,000,000 ms with a 60 s lifetime is returned until 1,060,000 ms.
			if (System.currentTimeMillis() > saveDate + saveTime * 1000) {
				expired = true;
				return null;
			}
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				sb.append(buf, 0, len);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (NumberFormatException e) {
			expired = true;
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The file is deleted only after the reader has been closed.
			if (expired) {
				file.delete();
			}
		}
	}

	public synchronized boolean remove(String key) {
		return newFile(key).delete();
	}

	// 清空所有缓存
	public synchronized void clear() {
		// listFiles returns null when the directory does not exist yet.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
