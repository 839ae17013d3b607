package com.syrerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syrerio.util.JSInterfaceSO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper for the web screens: under Robolectric a WebView runs no script, so a test plays the page. It calls
 * the bridge object that the screen handed its page, as the page's script would, and reads what the screen asked
 * its WebView to load (a page address, or a "javascript:" call handed back to the page).
 */
public final class Web {
	private Web() {
	}

	/** The screen's WebView: the first one in its view tree. */
	public static ShadowWebView page(Activity screen) {
		WebView view = find(screen.getWindow().getDecorView());
		assertNotNull(screen.getClass().getSimpleName() + " has no WebView", view);
		return shadowOf(view);
	}

	/** What the screen's WebView loaded last. */
	public static String loaded(Activity screen) {
		return page(screen).getLastLoadedUrl();
	}

	/** The JSInterfaceSO that the screen gave its page ("window.JSInterfaceSO" to the page's script). */
	public static JSInterfaceSO bridge(Activity screen) {
		JSInterfaceSO bridge = (JSInterfaceSO) page(screen).getJavascriptInterface("JSInterfaceSO");
		assertNotNull(screen.getClass().getSimpleName() + " gives its page no JSInterfaceSO", bridge);
		return bridge;
	}

	/** The screen that a click or a bridge call on the given screen started, opened as Android opens it. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		assertTrue(from.getClass().getSimpleName() + " started nothing",
				StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The screen is shown again, as when the one above it closes: it pauses and resumes. */
	public static void shownAgain(Activity screen) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
	}

	/** What the server answers to the address the screen's WebView loaded (under Robolectric it fetches nothing). */
	public static String fetch(Activity screen) {
		String url = loaded(screen);
		assertTrue(url, url.startsWith(StandIn.SERVER + "/"));
		return StandIn.call("GET", url.substring(StandIn.SERVER.length()), null);
	}

	/** The string arguments of the page function that the screen called last ("javascript:fn('a','b')"), unescaped. */
	public static List<String> callback(Activity screen, String function) {
		String js = loaded(screen), head = "javascript:" + function + "('";
		assertTrue(screen.getClass().getSimpleName() + " called " + js, js.startsWith(head) && js.endsWith("')"));
		List<String> args = new ArrayList<>();
		for (String arg : js.substring(head.length(), js.length() - 2).split("','", -1)) {
			Matcher escaped = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(arg);
			StringBuilder plain = new StringBuilder();
			while (escaped.find()) {
				escaped.appendReplacement(plain, Matcher.quoteReplacement(
						String.valueOf((char) Integer.parseInt(escaped.group(1), 16))));
			}
			args.add(escaped.appendTail(plain).toString());
		}
		return args;
	}

	/**
	 * The page's form sent back to its address (a path on the stand-in) with the fields, as the page's script does;
	 * the server's answer.
	 */
	public static String submit(String page, String... fields) {
		StringBuilder address = new StringBuilder(page);
		for (int i = 0; i < fields.length; i += 2) {
			address.append(address.indexOf("?") < 0 ? '?' : '&').append(fields[i]).append('=')
					.append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		}
		return StandIn.call("POST", address.toString(), null);
	}

	private static WebView find(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = find(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
