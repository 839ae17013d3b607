/*
 * post wraps each file in a one-item list and hands over to postFileList. postFileList opens the
 * connection with a random boundary and writes each text field, then each file, as a part. finish
 * writes the closing boundary and reads the response as UTF-8. Parts follow map iteration order,
 * with text fields before files. If writing fails, the stream and connection are released in
 * postFileList; otherwise finish owns them.
 */
package com.syrerio.customcontrol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.syrerio.erweima.HttpConnectUtil;

/**
 * Synchronous multipart/form-data POST of text fields and files; returns the response body.
 * Runs on the caller's thread (callers start their own), and either map may be null.
 */
public class HttpFileandUrlMapUtil {
	/**
	 * Boundary lines start with two dashes and every line ends in CRLF, as the multipart format
	 * requires.
	 */
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CHARSET = "UTF-8";

	// 上传文本参数和文件，一个字段一个文件
	public static String post(String url, Map<String, String> params, Map<String, File> files)
			throws IOException {
		Map<String, List<File>> lists = null;
		if (files != null) {
			// LinkedHashMap keeps the files map's order for the parts written.
			lists = new LinkedHashMap<String, List<File>>();
			for (Map.Entry<String, File> file : files.entrySet()) {
				lists.put(file.getKey(), Collections.singletonList(file.getValue()));
			}
		}
		return postFileList(url, params, lists);
	}

	// 上传文本参数和文件，一个字段可带多个文件
	public static String postFileList(String url, Map<String, String> params,
			Map<String, List<File>> files) throws IOException {
		// A random UUID serves as the boundary, so it is unlikely to occur inside any value or
		// file.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = open(url, boundary);
		DataOutputStream out = null;
		// Set only after the whole body is written. Until then the finally block closes the stream
		// and disconnects before the exception propagates; after that, finish takes over.
		boolean written = false;
		try {
			out = new DataOutputStream(conn.getOutputStream());
			writeParams(out, params, boundary);
			if (files != null) {
				for (Map.Entry<String, List<File>> field : files.entrySet()) {
					for (File file : field.getValue()) {
						writeFile(out, field.getKey(), file, boundary);
					}
				}
			}
			written = true;
		} finally {
			if (!written) {
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
				conn.disconnect();
			}
		}
		return finish(conn, out, boundary);
	}

	private static HttpURLConnection open(String url, String boundary) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) HttpConnectUtil.toUrl(url).openConnection();
		// A 30 s read timeout and a 15 s connect timeout; a timeout reaches the caller as an
		// IOException.
		conn.setReadTimeout(30 * 1000);
		conn.setConnectTimeout(15 * 1000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "keep-alive");
		conn.setRequestProperty("Charset", CHARSET);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		return conn;
	}

	private static void writeParams(DataOutputStream out, Map<String, String> params,
			String boundary) throws IOException {
		if (params == null) {
			return;
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			StringBuilder sb = new StringBuilder();
			// Each text part is the boundary line, a Content-Disposition line naming the field, a
			// text/plain type line, a blank line, the value and a CRLF.
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
					.append("\"").append(LINE_END);
			sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
			sb.append(LINE_END);
			sb.append(entry.getValue());
			sb.append(LINE_END);
			// Encoded as UTF-8, so non-ASCII names and values match the declared charset.
			out.write(sb.toString().getBytes(CHARSET));
		}
	}

	private static void writeFile(DataOutputStream out, String name, File file, String boundary)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append(PREFIX).append(boundary).append(LINE_END);
		sb.append("Content-Disposition: form-data; name=\"").append(name)
				.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
		sb.append("Content-Type: application/octet-stream; charset=").append(CHARSET)
				.append(LINE_END);
		sb.append(LINE_END);
		out.write(sb.toString().getBytes(CHARSET));
		// The file is copied in 4 KB chunks instead of being read whole, and it is closed even if
		// a read or write fails.
		InputStream is = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		// Ends the file content before the next boundary line.
		out.write(LINE_END.getBytes(CHARSET));
	}

	// 写结束标记，读取服务器返回的内容
	private static String finish(HttpURLConnection conn, DataOutputStream out, String boundary)
			throws IOException {
		// The closing boundary has two dashes after it, marking the end of the body.
		out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
		out.flush();
		// The request body is complete before getInputStream sends it and waits for the reply.
		out.close();
		// 服务器返回错误码时getInputStream抛出IOException，由调用者处理
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
		} finally {
			in.close();
			// Disconnects after reading, whether or not the read succeeded.
			conn.disconnect();
		}
		// Decoded as UTF-8, whatever charset the server declares.
		return body.toString(CHARSET);
	}
}
