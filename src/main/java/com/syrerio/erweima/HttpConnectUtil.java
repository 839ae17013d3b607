/*
 * Runs HTTP GET or form POST requests on AsyncTask's thread pool. On the main thread it hands the
 * body text, or null on any failure, to the one registered callback. asyncConnect and
 * asyncConnectJson both go through the same request method. The callback field is read only when a
 * result arrives, so it can be set after a request starts, and clearing it drops results still in
 * flight. One callback serves every request made with an instance.
 */
package com.syrerio.erweima;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步网络请求工具：在后台线程里取数据，取到后在主线程里交给 mHttpConnectInterface。<br/>
 * 调用方都是先发起请求、再 setmHttpConnectInterface，所以回调在结果回来时才去取。
 */
public class HttpConnectUtil {

	/**
	 * Limits in milliseconds for opening the connection and for waiting between reads; a timeout
	 * surfaces as an IOException and gives a null result.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	public enum HttpMethod {
		GET, POST
	}

	/**
	 * 请求结果回调，失败时 result 为 null
	 */
	public interface HttpConnectInterface {
		void execute(String result);
	}

	/**
	 * Shared by all requests started on this instance: whichever callback was set last receives
	 * every result, no matter which request it came from.
	 */
	protected HttpConnectInterface mHttpConnectInterface;

	public HttpConnectUtil() {
	}

	public void setmHttpConnectInterface(HttpConnectInterface mHttpConnectInterface) {
		this.mHttpConnectInterface = mHttpConnectInterface;
	}

	/**
	 * 取消对结果的监听，之后返回的结果丢弃
	 */
	public void unRegistHttpConnectInterface() {
		this.mHttpConnectInterface = null;
	}

	public void asyncConnect(String httpUrl, HttpMethod httpMethod) {
		asyncConnect(httpUrl, httpMethod, null);
	}

	public void asyncConnect(final String httpUrl, final HttpMethod httpMethod, final HashMap<String, String> parameters) {

		// THREAD_POOL_EXECUTOR lets requests run in parallel instead of one after another on
		// AsyncTask's default serial executor.
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				return getDataByHttpClient(params[0], httpMethod, parameters);
			}

			@Override
			protected void onPostExecute(String result) {
				// Results that arrive after unRegistHttpConnectInterface find no callback and are
				// dropped.
				if (mHttpConnectInterface != null) {
					mHttpConnectInterface.execute(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, httpUrl);
	}

	public void asyncConnectJson(String httpUrl, HttpMethod httpMethod) {
		asyncConnectJson(httpUrl, httpMethod, null);
	}

	public void asyncConnectJson(final String httpUrl, final HttpMethod httpMethod, final HashMap<String, String> parameters) {

		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				return getJsonDataByHttpClient(params[0], httpMethod, parameters);
			}

			@Override
			protected void onPostExecute(String result) {
				if (mHttpConnectInterface != null) {
					mHttpConnectInterface.execute(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, httpUrl);
	}

	/**
	 * 同步请求，返回响应内容，失败返回 null。POST 时参数按表单字段(UTF-8)提交。
	 */
	protected String getDataByHttpClient(String httpUrl, HttpMethod httpMethod, HashMap<String, String> parameters) {
		return request(httpUrl, httpMethod, parameters);
	}

	/**
	 * 同 getDataByHttpClient，调用方传的参数是 {"jsonData": json文本}
	 */
	protected String getJsonDataByHttpClient(String httpUrl, HttpMethod httpMethod, HashMap<String, String> parameters) {
		return request(httpUrl, httpMethod, parameters);
	}

	private static String request(String httpUrl, HttpMethod httpMethod, HashMap<String, String> parameters) {
		HttpURLConnection conn = null;
		try {
			// toUrl percent-encodes non-ASCII text first, so an address containing Chinese
			// characters still opens.
			conn = (HttpURLConnection) toUrl(httpUrl).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			if (httpMethod == HttpMethod.POST) {
				// The body is encoded before the request is configured, because
				// setFixedLengthStreamingMode needs its byte length up front, and for Chinese text
				// the UTF-8 byte length differs from the character count.
				byte[] body = formBody(parameters).getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
					out.flush();
				} finally {
					out.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}
			// Any status other than 200, for example 201 or 404, gives null without the body being
			// read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				// The whole body is collected in 4 KB chunks before it is decoded, so a multi-byte
				// character split across two chunks still decodes intact.
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				return buf.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// disconnect runs on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 地址里的中文、空格等字符按 UTF-8 百分号编码（手机的 HTTP 栈也这样发送），已编码的 %xx 和保留字符不变
	 */
	public static URL toUrl(String httpUrl) throws MalformedURLException {
		// Characters in the allow list are left as they are: a space becomes %20, while '%' is
		// kept, so parts that are already encoded are not encoded twice.
		return new URL(Uri.encode(httpUrl, "%:/?#[]@$&+,;="));
	}

	/**
	 * Joins key=value pairs with '&' in HashMap iteration order. A null map gives an empty body,
	 * and a null value gives "key=" with nothing after it.
	 */
	private static String formBody(HashMap<String, String> parameters) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (parameters != null) {
			for (Map.Entry<String, String> e : parameters.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// URLEncoder writes a space as '+', the form-encoding rule that the Content-Type
				// above announces.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				if (e.getValue() != null) {
					sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}
}
