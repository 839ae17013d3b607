/*
 * Robolectric tests of the 我的 tab: each test opens the main screen through MainScreen.open with a
 * shop id and chain type, taps the bottom tab, then checks which screen each entry starts or which
 * views show. Started screens are taken from the activity's shadow one at a time by next, so every
 * click is followed by its own check before the next click, keeping the queue's order matched to
 * the expected classes. One test points the static HtmlConfig.LOCALHOST_CLIENT_API at a local HTTP
 * server to read the user-info request, and puts the old value back afterwards because later tests
 * share the field.
 */
package com.syrerio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.MySyreRioAuthentication;
import com.syrerio.activity.PersonInfoActivity;
import com.syrerio.activity.QrInfoActivity;
import com.syrerio.activity.SyrerioSubsidyRegionActivity;
import com.syrerio.fist.XiTongSheZhi;
import com.syrerio.shoushimima.GestureVerifyActivity;
import com.syrerio.util.Md5Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.user.HtmlCollectManageActivity;
import com.syrerio.webview.user.HtmlDistributionSendActivity;
import com.syrerio.webview.user.HtmlEmployeeShopActivity;
import com.syrerio.webview.user.HtmlQianBaoYuEActivity;
import com.syrerio.webview.user.HtmlReceptAddressActivity;
import com.syrerio.webview.user.LingouActivity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

/** The 我的 tab, opened from the main screen's bottom bar after a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MySyreRioFragmentTest {

	/**
	 * Tapping the bottom tab is what loads the grid and shop entries; MainScreen.open alone leaves
	 * the tab unvisited, which lets the user-info test start its server before the tab asks for
	 * anything.
	 */
	private static BottomMainActivity openMyTab(String shopId, String chainType) {
		BottomMainActivity main = MainScreen.open(shopId, chainType);
		main.findViewById(R.id.bottom_tab_wode).performClick();
		return main;
	}

	/**
	 * Pops the oldest started intent from the shadow's queue, so a missing start fails with the
	 * expected class's short name instead of a null pointer on getComponent, and the intent is
	 * returned so extras can be checked.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void gridEntriesOpenTheScreensThatDoTheirJobs() {
		BottomMainActivity main = openMyTab("11", "0");
		GridView grid = main.findViewById(R.id.mysyrerio_gv);
		// The grid fills asynchronously, so the test polls for up to 5000 ms; six children is the
		// count for a user with shop 11, against five for shop 0 further down.
		assertTrue(StandIn.waitFor(() -> grid.getChildCount() == 6, 5000));
		Class<?>[] screens = { HtmlCollectManageActivity.class, HtmlReceptAddressActivity.class,
				MySyreRioAuthentication.class, SyrerioSubsidyRegionActivity.class, HtmlDistributionSendActivity.class,
				HtmlEmployeeShopActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Position and id are both the index, so screens[i] pairs with the i-th grid cell.
			grid.performItemClick(grid.getChildAt(i), i, i);
			Intent intent = next(main, screens[i]);
			// Only two entries carry checked addresses: position 1 must hold the signed-in user's
			// id, and position 5 the shop id 11 followed by more parameters; the others are
			// checked by class alone.
			if (i == 1) {
				assertTrue(intent.getStringExtra("url").startsWith("/htmlAddressShow?id=" + MainScreen.USER_ID));
			} else if (i == 5) {
				assertTrue(intent.getStringExtra("url").startsWith("/htmlEmployeeShow?id=11&"));
			}
		}
	}

	@Test
	public void theUserInfoRequestCarriesThePasswordInItsBodyNotInItsAddress() throws Exception {
		BottomMainActivity main = MainScreen.open("11", "0");
		// seen[0] holds the raw query and seen[1] the body; the handler stores the body first, so
		// once the wait below sees seen[0] set, seen[1] is already filled.
		String[] seen = new String[2];
		// Port 0 lets the system pick a free port, read back through getAddress when the base
		// address is swapped.
		HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		api.createContext("/clientApigetUserInfo", call -> {
			seen[1] = new String(call.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			seen[0] = call.getRequestURI().getRawQuery();
			// Answers success with shop id 11, the minimal reply for this request.
			byte[] body = "{\"response\":\"success\",\"empl_shop_id\":11}".getBytes(StandardCharsets.UTF_8);
			call.sendResponseHeaders(200, body.length);
			call.getResponseBody().write(body);
			call.close();
		});
		api.start();
		String address = HtmlConfig.LOCALHOST_CLIENT_API;
		HtmlConfig.LOCALHOST_CLIENT_API = "http://127.0.0.1:" + api.getAddress().getPort();
		try {
			main.findViewById(R.id.bottom_tab_wode).performClick();
			assertTrue(StandIn.waitFor(() -> seen[0] != null, 5000));
			// The password must be absent from the query string but present in the body as the MD5
			// of the MD5 of the plain password.
			assertFalse(seen[0], seen[0].contains("Html_Pass"));
			assertTrue(seen[1], seen[1].contains("Html_Pass=" + Md5Utils.MD5(Md5Utils.MD5(MainScreen.PASSWORD))));
		} finally {
			// Restoring in finally keeps the shared static address from pointing at a stopped
			// server in later tests, even when an assertion above fails.
			HtmlConfig.LOCALHOST_CLIENT_API = address;
			api.stop(0);
		}
	}

	@Test
	public void withoutAShopTheTabHasNoShopEntriesAndNoStaffManagement() {
		// Shop id "0" is the no-shop case, which hides the whole shop block.
		BottomMainActivity main = openMyTab("0", "0");
		GridView grid = main.findViewById(R.id.mysyrerio_gv);
		assertTrue(StandIn.waitFor(() -> grid.getChildCount() == 5, 5000));
		assertEquals(View.GONE, main.findViewById(R.id.mysyrerio_shop_ll).getVisibility());
	}

	@Test
	public void shopEntriesAskForTheGesturePasswordThenGoWhereTheyNamed() {
		BottomMainActivity main = openMyTab("11", "2");
		// chainType and mima are static fields of the fragment: chain type 2 shows the chain
		// entry, and each shop entry records its target code before GestureVerifyActivity opens, 2
		// for shop orders and 6 for the chain entry.
		assertEquals(2, MySyreRioFragment.chainType);
		assertEquals(View.VISIBLE, main.findViewById(R.id.mysyrerio_chain_tv).getVisibility());
		main.findViewById(R.id.mysyrerio_shoporder_tv).performClick();
		next(main, GestureVerifyActivity.class);
		assertEquals(2, MySyreRioFragment.mima);
		main.findViewById(R.id.mysyrerio_chain_tv).performClick();
		next(main, GestureVerifyActivity.class);
		assertEquals(6, MySyreRioFragment.mima);
	}

	@Test
	public void ownProfileQrCardOrdersWalletAndSettingsOpenFromTheTab() {
		BottomMainActivity main = openMyTab("0", "0");
		// views and screens are paired by index, so both arrays must keep the same order and
		// length.
		int[] views = { R.id.mysyrerio_person_rl, R.id.mysyrerio_qr_iv, R.id.mysyrerio_order_tv,
				R.id.mysyrerio_wallet_tv, R.id.mysyrerio_setting_tv };
		Class<?>[] screens = { PersonInfoActivity.class, QrInfoActivity.class, LingouActivity.class,
				HtmlQianBaoYuEActivity.class, XiTongSheZhi.class };
		for (int i = 0; i < views.length; i++) {
			main.findViewById(views[i]).performClick();
			next(main, screens[i]);
		}
	}
}
