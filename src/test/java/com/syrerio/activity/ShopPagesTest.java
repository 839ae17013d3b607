/*
 * Opens a pharmacy's page from the home tab and follows its links to more categories, licences,
 * the shop detail and the cooperation request, checking what each screen loads. The two pharmacy
 * helpers are shared with ShopPageScreensTest, and both return the page only after its company
 * name has loaded. Before clicking, the helper puts a task whose top activity is the shop page
 * into the shadowed activity manager's task list. The cooperation test checks its result in the
 * state of the StandIn server.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerio.CacheDate.UserCache;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.goodsclass.GoodsClassMainActivity;
import com.syrerio.other.DianpuXiangqin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The pages a pharmacy's page opens: more categories, licences, the shop detail and the cooperation request. */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/**
	 * True only when the view exists and its text contains the given text; a missing view gives
	 * false, so waitFor keeps polling instead of throwing.
	 */
	private static boolean shows(Activity screen, int id, String text) {
		TextView view = screen.findViewById(id);
		return view != null && view.getText().toString().contains(text);
	}

	/** The nearest pharmacy's page, opened from the home tab by a user of the chain type given. */
	static ShopMainActivity pharmacy(String chainType) {
		// Opens the main screen with "0" and the chain type, then goes on as below.
		return pharmacy(MainScreen.open("0", chainType));
	}

	/** The nearest pharmacy's page, opened from the home tab of the main screen given. */
	public static ShopMainActivity pharmacy(BottomMainActivity main) {
		// Waits up to ten seconds for the home tab to show the nearest shop's name before clicking
		// its logo.
		assertTrue(SignIn.waitFor(() -> shows(main, R.id.zyp_shopname_tv, "仁心大药房"), 10000));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // Android's task list
		// A single task with the shop page on top, set before the click, so anything the app reads
		// from the task list reports that page.
		task.topActivity = new ComponentName(main, ShopMainActivity.class);
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.List.of(task));
		SignIn.click(main, R.id.find_medical_logo);
		ShopMainActivity shop = SignIn.next(main, ShopMainActivity.class, 5000);
		// Returns only once the page's company name has loaded, so callers can click at once.
		assertTrue(SignIn.waitFor(() -> shows(shop, R.id.pharmacy_qiye_name, "仁心大药房"), 10000));
		return shop;
	}

	@Test
	public void moreCategoriesOpenTheGoodsOfOne() throws Exception {
		ShopMainActivity shop = pharmacy("0");
		SignIn.click(shop, R.id.pharmacy_moreclass_ll);
		MoreClassActivity more = SignIn.next(shop, MoreClassActivity.class, 5000);
		GridView grid = more.findViewById(R.id.more_class_gv);
		// The shop has one category, at position 0.
		assertEquals(1, grid.getAdapter().getCount());
		Thread.sleep(600); // a category click within half a second of the last click is ignored
		// A fresh view for position 0 with id 0 is passed as the clicked item.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// The goods screen must receive shopid 11.
		assertEquals(11, SignIn.next(more, GoodsClassMainActivity.class, 5000).getIntent().getIntExtra("shopid", 0));
	}

	@Test
	public void moreCategoriesOpenWhenTheCommonOnesCameWithoutAList() {
		MoreClassActivity.putObject(null); // what a shop page hands on before its categories have come
		MoreClassActivity.putJsonString("");
		// The cached common-categories reply says success but has no list; the screen must still
		// build, and that grid is left with no adapter.
		UserCache.saveData(RuntimeEnvironment.getApplication(), "GetHealthTypeComment", "{\"response\":\"success\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreClassActivity.class).putExtra("shopid", 11);
		MoreClassActivity more = Robolectric.buildActivity(MoreClassActivity.class, intent).setup().get();
		assertNull(((GridView) more.findViewById(R.id.changyong_more_class_gv)).getAdapter());
	}

	@Test
	public void licencesListTheShopsPapers() {
		ShopMainActivity shop = pharmacy("0");
		SignIn.click(shop, R.id.pharmacy_zhengjiannum_tv);
		LicenceActivity licences = SignIn.next(shop, LicenceActivity.class, 5000);
		ListView list = licences.findViewById(R.id.licence_lv);
		assertTrue(SignIn.waitFor(() -> list.getCount() == 1, 5000));
	}

	@Test
	public void shopDetailLeadsToACooperationRequest() {
		// Chain type "-1" opens the page for this test.
		ShopMainActivity shop = pharmacy("-1");
		SignIn.click(shop, R.id.pharmacy_shopdetail_tv);
		DianpuXiangqin detail = SignIn.next(shop, DianpuXiangqin.class, 5000);
		assertTrue(SignIn.waitFor(() -> shows(detail, R.id.dpxq_adress, "春熙路1号"), 5000));
		SignIn.click(detail, R.id.dpxq_hezuoll);
		CooperativeApplicationActivity apply = SignIn.next(detail, CooperativeApplicationActivity.class, 5000);
		assertTrue(SignIn.waitFor(() -> apply.findViewById(R.id.cooperative_renzheng_rl).getVisibility()
				== View.VISIBLE, 5000)); // not yet verified: 去认证 shows
		SignIn.type(apply, R.id.cooperative_description, "执业药师，可驻店");
		SignIn.click(apply, R.id.cooperative_ways_rl);
		// The sale option in the dialog picks the way of cooperation before sending.
		ShadowDialog.getLatestDialog().findViewById(R.id.cooperative_sale).performClick();
		SignIn.click(apply, R.id.cooperative_action);
		assertTrue(SignIn.waitFor(() -> StandIn.state().contains("执业药师，可驻店"), 5000));
	}
}
