package com.syrerio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Test helper: talks to the backend stand-in's test hooks (build/test.sh starts it) and waits on the main looper. */
public final class StandIn {
	public static final String SERVER = System.getProperty("syrerio.server", "http://127.0.0.1:8093");

	private StandIn() {
	}

	/** Puts the stand-in's store back to its seed data. */
	public static void reset() {
		call("POST", "/_stub/reset", "");
	}

	/** Replaces top-level keys of the stand-in's store, e.g. {"settings":{...}}. */
	public static void put(String json) {
		call("POST", "/_stub/state", json);
	}

	/** The stand-in's whole store as JSON text. */
	public static String state() {
		return call("GET", "/_stub/state", null);
	}

	/** Runs the main looper until the condition holds or the time is up; returns the condition. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A server on this machine that answers every request with an HTML error page, as a gateway may; stop it after. */
	public static HttpServer errorPage() throws IOException {
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/", call -> {
			call.getRequestBody().readAllBytes();
			byte[] body = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
			call.sendResponseHeaders(200, body.length);
			call.getResponseBody().write(body);
			call.close();
		});
		gateway.start();
		return gateway;
	}

	public static String call(String method, String path, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
			c.setRequestMethod(method);
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = c.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				in.transferTo(buf);
				return buf.toString(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
