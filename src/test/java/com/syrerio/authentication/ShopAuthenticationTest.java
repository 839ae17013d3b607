/*
 * Covers a shop's authentication from two entries, after GoodsManegeTest.ownShop("31") gives the
 * signed-in user shop 31. The first test opens the hub from the 我的 grid, fills the company details
 * and city, and is refused while the licence photo is missing. It then sends the photos and sees
 * the pending page, marks the newest shop_authens record as passed by rewriting its authen_status
 * in StandIn, and resumes the hub so it reloads. Finally it checks the success page and the
 * is_open flag that the open button sets. The second test reaches the same details screen through
 * the shop management menu that the web page's bridge call opens.
 */
package com.syrerio.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.GoodsManegeTest;
import com.syrerio.activity.MySyreRioAuthentication;
import com.syrerio.webview.shop.HtmlMyShopActivity;
import com.syrerio.webview.shop.HtmlShopManageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** A shop's real-name authentication, from 我的 → 邻邻认证 or the shop management menu: details, photos, state, shown publicly. */
@RunWith(RobolectricTestRunner.class)
public class ShopAuthenticationTest {
	/**
	 * A JUnit rule, so SignIn.Session runs around every test of this class.
	 */
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/** Clicks as a person does: not within the screens' half-second fast-click guard of the click before. */
	private static void click(Activity screen, int id) throws InterruptedException {
		// 600 ms clears the 500 ms guard with a margin, so each click through this helper costs
		// real time.
		Thread.sleep(600);
		SignIn.click(screen, id);
	}

	/** A photo picked from the gallery and cropped, as the gallery and the crop screen answer. */
	private static void photo(Activity screen, int slot) throws Exception {
		click(screen, slot);
		ShadowDialog.getLatestDialog().findViewById(R.id.xiangcell).performClick();
		SignIn.pickPicture(screen);
	}

	/**
	 * Returns the controller rather than the activity so the first test can pause and resume the
	 * hub to make it reload its state.
	 */
	private static ActivityController<MySyreRioAuthentication> hub() {
		GoodsManegeTest.ownShop("31");
		BottomMainActivity main = Robolectric.buildActivity(BottomMainActivity.class).setup().get();
		main.findViewById(R.id.bottom_tab_wode).performClick();
		GridView grid = main.findViewById(R.id.mysyrerio_gv);
		// With a shop the grid has 6 items (the no-shop user in ChainStoreTest sees 5), and item 2
		// starts the authentication hub.
		assertTrue(StandIn.waitFor(() -> grid.getChildCount() == 6, 5000));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		// The hub is built from the intent that the grid click queued on the main screen.
		return Robolectric.buildActivity(MySyreRioAuthentication.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	private static JSONObject authentication() {
		JSONArray all = JSON.parseObject(StandIn.state()).getJSONArray("shop_authens");
		return all.getJSONObject(all.size() - 1); // the newest: the one this test sent
	}

	@Test
	public void theShopIsAuthenticatedWithItsLicenceAndShownPublicly() throws Exception {
		ActivityController<MySyreRioAuthentication> hub = hub();
		TextView state = hub.get().findViewById(R.id.my_syrerio_acthentication_shop_tv);
		assertTrue(StandIn.waitFor(() -> "未认证".equals(state.getText().toString()), 5000));
		click(hub.get(), R.id.my_syrerio_acthentication_dianpushiming_rl);
		RealnameoneShangJiaActivity details = SignIn.next(hub.get(), RealnameoneShangJiaActivity.class, 5000);
		SignIn.type(details, R.id.realname_et, "成都邻里鲜果有限公司");
		SignIn.type(details, R.id.realcard_et, "91510100MA61234567");
		SignIn.type(details, R.id.faren_et, "张邻");
		click(details, R.id.citychoose_rl);
		// Confirming the city dialog without moving its wheels takes its first entry, which the
		// next line expects to be 北京市.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertEquals("北京市", ((TextView) details.findViewById(R.id.citychoose_tv)).getText().toString());
		click(details, R.id.realnext_btn);
		RealnameShangJiatwoActivity photos = SignIn.next(details, RealnameShangJiatwoActivity.class, 5000);

		click(photos, R.id.realnameshangjiatwonext_btn); // no licence photo yet
		assertEquals("请补全资料", ShadowToast.getTextOfLatestToast());
		// The refused click must have sent nothing, so the company name must not appear anywhere
		// in StandIn's state.
		assertFalse("nothing was sent", StandIn.state().contains("成都邻里鲜果有限公司"));
		photo(photos, R.id.shangchuanzhaopian_tv1);
		SignIn.type(photos, R.id.shurucardmingzi_et, "食品经营许可证");
		photo(photos, R.id.morezhengshu_iv);
		click(photos, R.id.realnameshangjiatwonext_btn);
		RealnameShangJiaOkActivity sent = SignIn.next(photos, RealnameShangJiaOkActivity.class, 10000);
		assertEquals("认证审核中", ((TextView) sent.findViewById(R.id.realname_action)).getText().toString());
		// One extra certificate was added, so the pending page lists one row and the stored photos
		// record holds 1 in both filePics and img.
		assertEquals(1, ((ListView) sent.findViewById(R.id.imgDescList_lv)).getAdapter().getCount());
		assertEquals(1, authentication().getJSONObject("photos").getIntValue("filePics"));
		assertEquals(1, authentication().getJSONObject("photos").getIntValue("img"));

		// The whole array is written back with StandIn.put under shop_authens after only its last
		// record's authen_status was changed.
		JSONArray passed = JSON.parseObject(StandIn.state()).getJSONArray("shop_authens"); // the staff's review
		passed.getJSONObject(passed.size() - 1).put("authen_status", 1);
		StandIn.put(new JSONObject().fluentPut("shop_authens", passed).toJSONString());
		// Pausing and resuming runs the hub's resume path again, which reloads the state so the
		// label can turn to 已认证.
		hub.pause().resume();
		assertTrue(StandIn.waitFor(() -> "已认证".equals(state.getText().toString()), 5000));
		click(hub.get(), R.id.my_syrerio_acthentication_dianpushiming_rl);
		RealnameShangJiaOkActivity ok = SignIn.next(hub.get(), RealnameShangJiaOkActivity.class, 5000);
		assertEquals("认证成功", ((TextView) ok.findViewById(R.id.realname_action)).getText().toString());
		assertEquals("成都邻里鲜果有限公司", ((TextView) ok.findViewById(R.id.enterprise_name_tv)).getText().toString());
		SignIn.click(ok, R.id.open_bt);
		assertTrue(StandIn.waitFor(() -> authentication().getIntValue("is_open") == 1, 5000));
	}

	@Test
	public void theShopManagementMenuStartsTheAuthenticationTheShopsPageSaysIsMissing() throws Exception {
		GoodsManegeTest.ownShop("31");
		HtmlMyShopActivity myShop = Robolectric.buildActivity(HtmlMyShopActivity.class).setup().get();
		// With this call the menu shows shiminghongdian_iv, and its renzhen row then opens the
		// details screen, the same first screen the hub opens.
		Web.bridge(myShop).gotoShopManageList(2, 0, 31, -1); // the page's call: no authentication yet
		HtmlShopManageActivity menu = SignIn.next(myShop, HtmlShopManageActivity.class, 5000);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.shiminghongdian_iv).getVisibility());
		click(menu, R.id.webview_shopmanage_renzhen_rl);
		SignIn.next(menu, RealnameoneShangJiaActivity.class, 5000);
	}
}
