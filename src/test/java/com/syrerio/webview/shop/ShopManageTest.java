/*
 * Opens the shop management menu through Merchant.menu with a given channel and authentication
 * state, and checks what each row does. Depending on the row and the state, a row starts a screen,
 * shows a "not yet open" toast or explains itself in a dialog. Rows are clicked through
 * GoodsManegeTest.click. Started screens are read from the menu's queue of started intents and are
 * not built.
 */
package com.syrerio.webview.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.activity.GoodsManegeActivity;
import com.syrerio.activity.GoodsManegeTest;
import com.syrerio.authentication.RealnameShangJiaOkActivity;
import com.syrerio.authentication.RealnameoneShangJiaActivity;
import com.syrerio.webview.channel.HtmlChannelShopManageActivity;
import com.syrerio.webview.mallproduct.HtmlMallProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 店铺管理, the native menu that the shop's home page opens (gotoShopManageList). */
@RunWith(RobolectricTestRunner.class)
public class ShopManageTest {

	/**
	 * Clicks a row, then polls for up to 10000 ms with peekNextStartedActivity, which leaves the
	 * intent queued, until the menu has started something; only then is the intent taken.
	 */
	private static Intent open(HtmlShopManageActivity menu, int row) {
		GoodsManegeTest.click(menu.findViewById(row));
		assertTrue(StandIn.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000));
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void eachRowOpensWhatItNamesForAnAuthorisedAuthenticatedShop() {
		// Channel status 2 and authentication 1: every row in this list opens a screen.
		HtmlShopManageActivity menu = Merchant.menu(2, 1);
		int[] rows = { R.id.webview_shopmanage_r1, R.id.webview_shopmanage_r3, R.id.webview_shopmanage_r4,
				R.id.webview_shopmanage_r5, R.id.webview_shopmanage_r6, R.id.webview_shopmanage_delivery,
				R.id.webview_shopmanage_r10, R.id.webview_shopmanage_renzhen_rl };
		Class<?>[] screens = { HtmlShopOrderActivity.class, GoodsManegeActivity.class, HtmlMallProductActivity.class,
				HtmlMemberManageActivity.class, HtmlCustomManageActivity.class, HtmlShopDeliveryActivity.class,
				HtmlChannelShopManageActivity.class, RealnameShangJiaOkActivity.class };
		Intent[] opened = new Intent[rows.length];
		for (int i = 0; i < rows.length; i++) {
			opened[i] = open(menu, rows[i]);
			assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
		}
		// The mall product row passes type 1, the channel row passes type 2, and the
		// authentication row passes the enterprise name and is_open 1.
		assertEquals(1, opened[2].getIntExtra("type", 0));
		assertEquals(2, opened[6].getIntExtra("type", 0));
		assertEquals("成都仁心大药房有限公司", opened[7].getStringExtra("enterprise_name"));
		assertEquals(1, opened[7].getIntExtra("is_open", 0));

		for (int row : new int[] { R.id.webview_shopmanage_r2, R.id.webview_shopmanage_r7, R.id.webview_shopmanage_r8,
				R.id.webview_shopmanage_r9 }) {
			// Resetting toasts before each click makes the assertion read that click's own toast,
			// not one left from an earlier row.
			ShadowToast.reset();
			GoodsManegeTest.click(menu.findViewById(row));
			assertEquals("暂未开放敬请期待", ShadowToast.getTextOfLatestToast());
		}
		// None of the toast rows started a screen.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void withoutAChannelTheChannelRowsExplainAndAnUnauthenticatedShopGoesToAuthentication() {
		// Channel status 0 and authentication -1.
		HtmlShopManageActivity menu = Merchant.menu(0, -1);
		// Each channel row shows a dialog whose text begins with 您的店铺还没有, and its confirm button
		// is pressed before the next row is clicked.
		for (int row : new int[] { R.id.webview_shopmanage_r4, R.id.webview_shopmanage_r5, R.id.webview_shopmanage_r10 }) {
			GoodsManegeTest.click(menu.findViewById(row));
			TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.sendmsgtophone);
			assertTrue(text.getText().toString().startsWith("您的店铺还没有"));
			ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtnlj).performClick();
		}
		// No channel row started a screen, and the authentication row opens
		// RealnameoneShangJiaActivity instead of the screen an authenticated shop gets.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(RealnameoneShangJiaActivity.class.getName(),
				open(menu, R.id.webview_shopmanage_renzhen_rl).getComponent().getClassName());
	}
}
