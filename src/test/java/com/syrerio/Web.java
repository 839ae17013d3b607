package com.syrerio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syrerio.util.JSInterfaceSO;

import org.robolectric.shadows.ShadowWebView;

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
