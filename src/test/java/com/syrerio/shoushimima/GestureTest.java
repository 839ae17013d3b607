/*
 * Tests the shop gesture password both ways: drawing the same pattern twice on the edit screen
 * stores it on the server as the MD5 of the MD5 of its digits, and the verify screen opened from
 * the 我的 tab refuses a wrong pattern before accepting the stored one. draw and open are public for
 * use by other tests. open has to come before draw, because draw measures the pad, and open waits
 * for the pad to be built and laid out.
 */
package com.syrerio.shoushimima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.util.Md5Utils;
import com.syrerio.webview.shop.HtmlMyShopActivity;
import com.syrerio.webview.shop.HtmlShopManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job J40: the shop pages' gesture password, set on the shop management screen and asked by the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	/** Draws through the pad's points (1-9, row by row) with one finger. */
	public static void draw(ViewGroup container, int... points) {
		// The pad is the first child of the container's first child.
		View pad = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
		// Cell size is a third of the pad's smaller side; point p maps to column (p-1)%3 and row
		// (p-1)/3 and is touched at the cell's centre, so in a 300-px pad point 6 lands at (250,
		// 150).
		float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
		// One event more than points: for 1,2,3,6 that is DOWN on 1, MOVE on 2, 3 and 6, then UP
		// on 6 again, because the index is clamped to the last point.
		for (int i = 0; i <= points.length; i++) {
			int p = points[Math.min(i, points.length - 1)] - 1;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			long now = SystemClock.uptimeMillis();
			pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, cell * (p % 3) + cell / 2, cell * (p / 3) + cell / 2, 0));
		}
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		ViewGroup container = activity.findViewById(R.id.gesture_container);
		assertTrue(StandIn.waitFor(() -> container != null && container.getChildCount() > 0, 10000));
		// Idling the main looper for 100 ms gives the pad a size before draw reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the pad is laid out
		return activity;
	}

	@Test
	public void drawingTheSamePatternTwiceSetsTheShopPassword() {
		MainScreen.open("11", "0");
		HtmlShopManageActivity manage = Robolectric.buildActivity(HtmlShopManageActivity.class).setup().get();
		assertTrue(StandIn.waitFor(() -> manage.findViewById(R.id.webview_shopmanage_switch_ll).getVisibility()
				== View.VISIBLE, 10000));
		manage.findViewById(R.id.webview_shopmanage_tv1).performClick();
		// The edit screen is built from the intent that the management screen started.
		GestureEditActivity edit = open(GestureEditActivity.class, shadowOf(manage).getNextStartedActivity());
		draw(edit.findViewById(R.id.gesture_container), 1, 2, 3, 6);
		draw(edit.findViewById(R.id.gesture_container), 1, 2, 3, 6);
		assertTrue(StandIn.waitFor(edit::isFinishing, 10000));
		assertEquals(HtmlMyShopActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		// Drawing 1,2,3,6 gives the password 1236, which the server keeps on the first user as MD5
		// of MD5.
		assertEquals(Md5Utils.MD5(Md5Utils.MD5("1236")),
				JSON.parseObject(StandIn.state()).getJSONArray("users").getJSONObject(0).getString("shoppass"));
	}

	@Test
	public void theMyTabsShopEntryRefusesAWrongPatternAndOpensTheShopAfterTheRightOne() {
		BottomMainActivity main = MainScreen.open("11", "0");
		// Sets the shop password straight through the server API before the tab is opened, so the
		// verify screen has 1236 to check against.
		StandIn.call("GET", "/apiv4/clientApiupdateShopPass?Html_Acc=" + MainScreen.ACCOUNT + "&Html_Pass="
				+ Md5Utils.MD5(Md5Utils.MD5(MainScreen.PASSWORD)) + "&shoppass=" + Md5Utils.MD5(Md5Utils.MD5("1236")), null);
		main.findViewById(R.id.bottom_tab_wode).performClick();
		main.findViewById(R.id.mysyrerio_myshop_tv).performClick();
		GestureVerifyActivity verify = open(GestureVerifyActivity.class, shadowOf(main).getNextStartedActivity());
		// 1,2,3,5 differs from the stored 1236 in its last point.
		draw(verify.findViewById(R.id.gesture_container), 1, 2, 3, 5);
		assertEquals("密码错误", ((TextView) verify.findViewById(R.id.text_tip)).getText().toString());
		assertNull(shadowOf(verify).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300)); // the wrong pattern is shown, then cleared
		draw(verify.findViewById(R.id.gesture_container), 1, 2, 3, 6);
		assertEquals(HtmlMyShopActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
	}
}
