/*
 * Tests the delivery tasks list and the app update page. The tasks test builds the screen from the
 * intent that the 我的 grid started, after resetting FlushData's flag. It then drives the screen's
 * lifecycle by hand through the controller to check when returning to the list reloads the page.
 * The update test builds the download screen directly, with the url extra that its opener passes.
 */
package com.syrerio.webview.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.webview.shop.FlushData;
import com.syrerio.webview.shop.HtmlConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 7 of the customer's web screens: 配送任务 from the 我的 tab, a delivery's detail, and the update page. */
@RunWith(RobolectricTestRunner.class)
public class HtmlDistributionSendActivityTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	@Test
	public void deliveryTasksOpenTheirRecordAndADetailAfterWhichTheListSkipsOneReload() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_wode).performClick();
		GridView grid = main.findViewById(R.id.mysyrerio_gv);
		// The customer's grid holds five items, and the fifth opens 配送任务.
		assertTrue(StandIn.waitFor(() -> grid.getChildCount() == 5, 5000));
		grid.performItemClick(grid.getChildAt(4), 4, 4); // 配送任务
		Intent opened = shadowOf(main).getNextStartedActivity();
		FlushData.setFlushFlag(0); // as the program starts
		ActivityController<HtmlDistributionSendActivity> controller = Robolectric
				.buildActivity(HtmlDistributionSendActivity.class, opened).setup();
		HtmlDistributionSendActivity tasks = controller.get();
		String page = Web.loaded(tasks);
		assertTrue(page, page.startsWith(StandIn.SERVER + "/htmlDistributionGetDistribution?userid=" + MainScreen.USER_ID
				+ "&Html_Acc=" + MainScreen.ACCOUNT + "&"));
		// The page URL carries status=-1 and the location 104.06/30.67.
		assertTrue(page, page.contains("&status=-1&loca_x=104.06&loca_y=30.67&time="));

		SignIn.click(tasks, R.id.webview_user_distribution_send_action1);
		Intent record = shadowOf(tasks).getNextStartedActivity();
		assertEquals(HtmlUserCommonActivity.class.getName(), record.getComponent().getClassName());
		assertEquals("配送记录", record.getStringExtra("title"));
		// The record screen is HtmlUserCommonActivity with flag 20 and a relative URL.
		assertEquals(20, record.getIntExtra("flag", 0));
		assertTrue(record.getStringExtra("url").startsWith("/htmlDistributionRecordShow?id=" + MainScreen.USER_ID + "&"));

		Web.bridge(tasks).getDistributionInfo("/htmlDistributionGetInfo?id=3");
		HtmlDistributionSendDescActivity detail = SignIn.next(tasks, HtmlDistributionSendDescActivity.class, 5000);
		assertEquals(StandIn.SERVER + "/htmlDistributionGetInfo?id=3", Web.loaded(detail));
		// The list is paused and stopped, as when the detail covers it, before the reload count is
		// read.
		controller.pause().stop();
		int reloads = Web.page(tasks).getReloadInvocations();
		SignIn.click(detail, R.id.webview_user_distribution_send_desc_back);
		assertTrue(detail.isFinishing());
		controller.start().resume(); // back from the detail: no reload
		assertEquals(reloads, Web.page(tasks).getReloadInvocations());
		// A later pause and resume reloads the page once, taking the count from n to n+1.
		controller.pause().resume();
		assertEquals(reloads + 1, Web.page(tasks).getReloadInvocations());
	}

	@Test
	public void theUpdatePageShowsTheSiteAndHandsItsDownloadToThePhone() {
		MainScreen.open();
		// opened by XiangLinFragment_1's new-version dialog, a fragment that no screen shows: with the extras it gives
		Intent update = new Intent().putExtra("url", HtmlConfig.LOCALHOST_ACTION);
		HtmlApkDownActivity down = Robolectric.buildActivity(HtmlApkDownActivity.class, update).setup().get();
		assertEquals(StandIn.SERVER, Web.loaded(down));
		// Calls the web view's download listener directly. An APK download becomes a VIEW intent
		// for its URL.
		Web.page(down).getDownloadListener().onDownloadStart(StandIn.SERVER + "/download/syrerio.apk", "", "",
				"application/vnd.android.package-archive", 0);
		Intent download = shadowOf(down).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(StandIn.SERVER + "/download/syrerio.apk", download.getDataString());
		SignIn.click(down, R.id.webview_apk_down_back);
		assertTrue(down.isFinishing());
	}
}
