/*
 * Reports the active network as 0 for none, 1 for Wi-Fi or 2 for any other connected type, and
 * checks whether the server is reachable by opening a TCP connection. ping runs the connect on a
 * new thread but joins it, so the caller still blocks for name resolution plus up to the 3-second
 * connect timeout.
 */
package com.syrerio.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrerio.customcontrol.HttpUrl;

/**
 * 网络状态
 */
public class NetUtil {
	// 没有网络
	private static final int NETWORN_NONE = 0;
	// wifi
	private static final int NETWORN_WIFI = 1;
	// 移动网络
	private static final int NETWORN_MOBILE = 2;

	public static int getNetworkState(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORN_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORN_WIFI;
		}
		// Any connected network that is not Wi-Fi, mobile or otherwise, reports 2.
		return NETWORN_MOBILE;
	}

	// 判断外网是否可以访问：连一次服务器（IPWEB_URL 可以带端口，默认 80）。
	// 在另一个线程里连接，主线程上不能访问网络
	public static boolean ping() {
		// A one-element array lets the thread hand back its result, and join makes the thread's
		// write visible here.
		final boolean[] reachable = new boolean[1];
		Thread thread = new Thread() {
			public void run() {
				// "host:8080" connects to port 8080 and a bare host to port 80; a bad port, an
				// unresolvable host or a refused connection all count as unreachable.
				String[] hostPort = HttpUrl.getIPWEB_URL().split(":");
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(hostPort[0], hostPort.length > 1
							? Integer.parseInt(hostPort[1]) : 80), 3000);
					reachable[0] = true;
				} catch (Exception e) {
					reachable[0] = false;
				} finally {
					try {
						socket.close();
					} catch (IOException e) {
					}
				}
			}
		};
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			// An interrupt while waiting reports unreachable without waiting for the thread to
			// finish.
			return false;
		}
		return reachable[0];
	}
}
