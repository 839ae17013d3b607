package com.syrerio.webview.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.shoushimima.GestureTest;
import com.syrerio.shoushimima.GestureVerifyActivity;
import com.syrerio.util.Md5Utils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper for a merchant's screens: the signed-in user owns shop 11 with the gesture password 1-2-3-6 (the 我的
 * tab keeps the shop's id, empl_shop_id, as the server names it).
 * From the 我的 tab a shop row asks for the gesture password and opens its screen; screens open as the app starts them.
 */
final class Merchant {
	static final String SHOP = "11";
	static final String PASS = Md5Utils.MD5(Md5Utils.MD5(MainScreen.PASSWORD));
	private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

	private Merchant() {
	}

	/** The main screen of the shop's owner, on its 我的 tab. */
	static BottomMainActivity owner() {
		BottomMainActivity main = MainScreen.open(SHOP, "0");
		ownShop();
		main.findViewById(R.id.bottom_tab_wode).performClick();
		return main;
	}

	/** The first seeded user (100001) owns the shop, its gesture password set. */
	static void ownShop() {
		screens.clear();
		JSONArray users = JSON.parseObject(StandIn.state()).getJSONArray("users");
		users.getJSONObject(0).fluentPut("shopId", SHOP).put("shoppass", Md5Utils.MD5(Md5Utils.MD5("1236")));
		StandIn.put(new JSONObject().fluentPut("users", users).toJSONString());
	}

	/** A shop row of the 我的 tab, the gesture password drawn: the screen that the row names. */
	static <T extends Activity> T row(BottomMainActivity main, int row, Class<T> screen) {
		main.findViewById(row).performClick();
		GestureVerifyActivity verify = GestureTest.open(GestureVerifyActivity.class, shadowOf(main).getNextStartedActivity());
		GestureTest.draw(verify.findViewById(R.id.gesture_container), 1, 2, 3, 6);
		return next(verify, screen);
	}

	/** 我的店铺, the shop's home page. */
	static HtmlMyShopActivity home() {
		return row(owner(), R.id.mysyrerio_myshop_tv, HtmlMyShopActivity.class);
	}

	/** 店铺管理, which the shop's home page opens (gotoShopManageList) for the shop's channel and authentication state. */
	static HtmlShopManageActivity menu(int channelStatus, int authenStatus) {
		HtmlMyShopActivity home = home();
		Web.bridge(home).gotoShopManageList(1, channelStatus, 11, authenStatus);
		return next(home, HtmlShopManageActivity.class);
	}

	/** Opens the screen that the screen started last (it must be of the class given), as Android shows it. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.put(controller.get(), controller);
		return controller.get();
	}

	/** The screen's view that shows the text (a title, a title bar's button). */
	static View shown(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(screen.getClass().getSimpleName() + " shows " + text, 1, found.size());
		return found.get(0);
	}

	/** The screen is covered by another one and shown again. */
	static void showAgain(Activity screen) {
		screens.get(screen).pause().stop().restart().start().resume();
	}
}
