/*
 * Drives the shop home page's bridge (JSInterfaceSO) to open a promotion page and the rebate zone,
 * then checks the bridge's toasts, its share dialog and its closing. Each test starts from
 * Merchant.home(), so the owner and shop are seeded before any bridge call. Every screen the
 * bridge starts is built by Merchant.next, which first asserts the screen's class. Loaded
 * addresses are compared with StandIn.SERVER followed by the path that the page passed.
 */
package com.syrerio.webview.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.customcontrol.ShareSDKDialog;
import com.syrerio.util.JSInterfaceSO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A promotion's page and the rebate zone that the shop's pages open; the bridge's own messages and closing. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

	@Test
	public void aPromotionAndTheRebateZoneWithItsChooseToggleAndItsReloadOnRequest() {
		HtmlMyShopActivity home = Merchant.home();
		JSInterfaceSO page = Web.bridge(home);
		// The page hands over only a path, and the promotion screen loads it under StandIn.SERVER.
		page.exercisedetail("/htmlActivityGetInfo?activity_id=3");
		HtmlExerciseDetailsActivity promotion = Merchant.next(home, HtmlExerciseDetailsActivity.class);
		assertEquals(StandIn.SERVER + "/htmlActivityGetInfo?activity_id=3", Web.loaded(promotion));
		// A path that doesn't start with '/' still starts the promotion screen, but Web.loaded
		// then gives null because no page was loaded.
		page.exercisedetail("@evil.example/htmlActivityGetInfo");
		assertNull(Web.loaded(Merchant.next(home, HtmlExerciseDetailsActivity.class)));

		page.getEhuuProList("/htmlEhuuMallGetProductList?name=");
		HtmlPublicEhuuJianKangZhuanquActivity zone = Merchant.next(home, HtmlPublicEhuuJianKangZhuanquActivity.class);
		assertEquals(StandIn.SERVER + "/htmlEhuuMallGetProductList?name=", Web.loaded(zone));
		// Three clicks on the same close button call choice, cancleChoice and then choice again,
		// so each click calls the function the previous one did not.
		String[] calls = { "choice", "cancleChoice", "choice" };
		for (String call : calls) {
			zone.findViewById(R.id.webview_ehuushop_common_close).performClick();
			// Runs the main looper's queued work before reading what the zone loaded last.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("javascript:" + call + "()", Web.loaded(zone));
		}
		// Showing the zone again before any request leaves the reload count as it was; only after
		// updateFlushData(1) does the next showing add one reload.
		int reloads = Web.page(zone).getReloadInvocations();
		Merchant.showAgain(zone);
		assertEquals(reloads, Web.page(zone).getReloadInvocations());
		Web.bridge(zone).updateFlushData(1); // the page asks to be reloaded when shown again
		Merchant.showAgain(zone);
		assertEquals(reloads + 1, Web.page(zone).getReloadInvocations());

		page.gotoShortCutRebate("/htmlShortCutRebate?shop_id=11");
		// The shortcut rebate opens the same zone screen class, here titled 快捷补贴 and with its
		// choose toggle hidden.
		HtmlPublicEhuuJianKangZhuanquActivity rebate = Merchant.next(home, HtmlPublicEhuuJianKangZhuanquActivity.class);
		assertEquals("快捷补贴", ((TextView) rebate.findViewById(R.id.webview_ehuushop_common_title)).getText().toString());
		assertEquals(View.GONE, rebate.findViewById(R.id.webview_ehuushop_common_close).getVisibility());
	}

	@Test
	public void thePagesMessagesShareAndCloseOnTheScreenThatHostsThem() {
		HtmlMyShopActivity home = Merchant.home();
		JSInterfaceSO page = Web.bridge(home);
		page.alertMsg("已保存", Toast.LENGTH_LONG);
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		// alertToast maps 1 to a short toast and 2 to a long one; with 3 no new toast appears, so
		// the latest text stays 已下架.
		page.alertToast("库存不足", 1);
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		page.alertToast("已下架", 2);
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		page.alertToast("不显示", 3);
		assertEquals("已下架", ShadowToast.getTextOfLatestToast());

		page.alertShareChoice(2, 11);
		// The test polls for up to 10000 ms for a ShareSDKDialog instead of expecting it at once.
		assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareSDKDialog, 10000));
		// clientFinishPage finishes the screen hosting the bridge, here the shop's home.
		page.clientFinishPage();
		assertTrue(home.isFinishing());
	}
}
