/*
 * Tests the shop's 配送费 screen, opened from the management menu that Merchant.menu(2, 1) returns.
 * delivery() opens the screen and waits for the switch's initial label. save() fills in the tier
 * form, waits for it to finish and for the list to be fetched again. rows() waits for a given
 * number of rows and lays the list out so its children can be read. Saved tiers are also read from
 * StandIn.state() under shop_delivers. GoodsManegeTest.click is used for the menu and the form,
 * and the local click for the delivery screen's own guard.
 */
package com.syrerio.webview.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.activity.GoodsManegeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 配送费 (the shop management menu's delivery row): delivery fee tiers and the shop's own delivery switch. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

	private static HtmlShopDeliveryActivity delivery() {
		HtmlShopManageActivity menu = Merchant.menu(2, 1);
		GoodsManegeTest.click(menu.findViewById(R.id.webview_shopmanage_delivery)); // past the menu's fast-click guard
		HtmlShopDeliveryActivity delivery = Merchant.next(menu, HtmlShopDeliveryActivity.class);
		// The tests toggle the switch starting from this label, so they wait up to 10000 for it
		// before doing anything.
		assertTrue(StandIn.waitFor(() -> "点击开启".equals(text(delivery, R.id.delivery_switch)), 10000));
		return delivery;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(HtmlShopDeliveryActivity screen, int id) {
		// Goes through the decor view so one View-based helper can serve the screen as well as
		// list rows.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** A click on the tier list's screen: not within its 0.8 s fast-click guard of the click before. */
	private static void click(View view) throws InterruptedException {
		// 900 ms is longer than the 0.8 s guard, so each click is accepted even right after the
		// previous one. Every call is slowed by that much.
		Thread.sleep(900);
		view.performClick();
	}

	/** The tiers' rows as the list shows them ("起送价: …, 配送费: …"). */
	private static ListView rows(HtmlShopDeliveryActivity delivery, int count) {
		ListView rows = delivery.findViewById(R.id.deliver_listView);
		// Waits on the count, not just for an adapter to be present, because an adapter from
		// before the latest fetch may still be in place.
		assertTrue(StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count, 10000));
		// A ListView only creates child views during layout. Measuring and laying it out in a 480
		// by 1000 box makes the rows available through getChildAt.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 1000);
		return rows;
	}

	/** The tier form, from the add button or a row's edit icon: the prices typed and saved. */
	private static void save(HtmlShopDeliveryActivity delivery, View button, String min, String max, String cost)
			throws InterruptedException {
		click(button);
		HtmlShopDeliveryMoneyActivity form = Merchant.next(delivery, HtmlShopDeliveryMoneyActivity.class);
		SignIn.type(form, R.id.deliverymoney_ed_1, min);
		SignIn.type(form, R.id.deliverymoney_ed_2, max);
		SignIn.type(form, R.id.deliverymoney_ed_3, cost);
		// Cleared so that no toast from an earlier step remains as the latest one.
		ShadowToast.reset();
		GoodsManegeTest.click(form.findViewById(R.id.deliverymoney_save));
		assertTrue(StandIn.waitFor(form::isFinishing, 10000));
		ListView rows = delivery.findViewById(R.id.deliver_listView);
		// The adapter from before the fetch is kept so the wait can tell, by identity, when the
		// reply has replaced it.
		ListAdapter shown = rows.getAdapter();
		Merchant.showAgain(delivery); // fetched again: the rows stay as they were until the reply
		assertTrue(StandIn.waitFor(() -> rows.getAdapter() != shown, 10000));
	}

	@Test
	public void tiersAreAddedChangedAndRemovedAndDeliveryIsSwitchedOff() throws Exception {
		HtmlShopDeliveryActivity delivery = delivery();
		click(delivery.findViewById(R.id.delivery_switch));
		assertTrue(StandIn.waitFor(() -> "点击关闭".equals(text(delivery, R.id.delivery_switch)), 10000));
		// Switching delivery on changes the label to 点击关闭 and shows deliver_0.
		assertEquals(View.VISIBLE, delivery.findViewById(R.id.deliver_0).getVisibility());

		save(delivery, delivery.findViewById(R.id.delivery_add), "20", "50", "5");
		// A tier from 50 to 0 is shown as 50.0元以上, so in the list's text a maximum of 0 means no
		// upper bound.
		save(delivery, delivery.findViewById(R.id.delivery_add), "50", "0", "0");
		ListView rows = rows(delivery, 2);
		assertEquals("起送价: 20.0~50.0元", text(rows.getChildAt(0), R.id.delivery_money));
		assertEquals("起送价: 50.0元以上", text(rows.getChildAt(1), R.id.delivery_money));
		assertEquals("配送费: 0.0元", text(rows.getChildAt(1), R.id.delivery_cost));

		// Editing the first row and saving cost 3 keeps two rows and changes that row's fee to
		// 3.0元.
		save(delivery, rows.getChildAt(0).findViewById(R.id.delivery_image_edit), "20", "50", "3");
		rows = rows(delivery, 2);
		assertEquals("配送费: 3.0元", text(rows.getChildAt(0), R.id.delivery_cost));

		// Delete asks first. Confirming in the latest dialog removes the second tier, leaving one
		// row and one stored entry, the edited one with cost 3.0.
		click(rows.getChildAt(1).findViewById(R.id.delivery_image_delete));
		ShadowDialog.getLatestDialog().findViewById(R.id.myconfirmBtnlj111).performClick();
		rows = rows(delivery, 1);
		JSONArray tiers = JSON.parseObject(StandIn.state()).getJSONArray("shop_delivers");
		assertEquals(1, tiers.size());
		assertEquals(3.0, tiers.getJSONObject(0).getDoubleValue("cost"), 0);

		// Switching back changes the label to 点击开启 again and shows deliver_rl_0.
		click(delivery.findViewById(R.id.delivery_switch));
		assertTrue(StandIn.waitFor(() -> "点击开启".equals(text(delivery, R.id.delivery_switch)), 10000));
		assertEquals(View.VISIBLE, delivery.findViewById(R.id.deliver_rl_0).getVisibility());
	}

	@Test
	public void aTierWhoseRangeIsWrongOrTakenIsRefused() throws Exception {
		HtmlShopDeliveryActivity delivery = delivery();
		click(delivery.findViewById(R.id.delivery_switch));
		assertTrue(StandIn.waitFor(() -> "点击关闭".equals(text(delivery, R.id.delivery_switch)), 10000));
		save(delivery, delivery.findViewById(R.id.delivery_add), "20", "50", "5");

		click(delivery.findViewById(R.id.delivery_add));
		HtmlShopDeliveryMoneyActivity form = Merchant.next(delivery, HtmlShopDeliveryMoneyActivity.class);
		// Each case gives a minimum, a maximum and the toast expected: a maximum below the minimum
		// (50 to 20), a minimum of 0, and 30 to 80, which overlaps the saved 20 to 50.
		String[][] refused = { { "50", "20", "最大价格应该要比起始价格大" }, { "0", "20", "请输入大于0的起始价" },
				{ "30", "80", "与已有的起送价范围重叠" } };
		for (String[] tier : refused) {
			SignIn.type(form, R.id.deliverymoney_ed_1, tier[0]);
			SignIn.type(form, R.id.deliverymoney_ed_2, tier[1]);
			SignIn.type(form, R.id.deliverymoney_ed_3, "5");
			GoodsManegeTest.click(form.findViewById(R.id.deliverymoney_save));
			// Toasts are not reset between cases; each case waits until its own text is the latest
			// toast.
			assertTrue(StandIn.waitFor(() -> tier[2].equals(ShadowToast.getTextOfLatestToast()), 10000));
		}
		// No refusal closes the form or stores a tier, so shop_delivers still holds only the tier
		// saved earlier.
		assertFalse(form.isFinishing());
		assertEquals(1, JSON.parseObject(StandIn.state()).getJSONArray("shop_delivers").size());
	}
}
