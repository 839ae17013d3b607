/*
 * Opens the shop's home from the 我的 tab and checks its signed address, its title bar, the page
 * calls of its two action buttons, its reload when shown again and its closing on a broadcast.
 */
package com.syrerio.webview.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的店铺 (the 我的 tab's shop row, mima 1): the shop's home page. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

	@Test
	public void theHomeLoadsItsSignedPageCallsItAndClosesOnTheBroadcast() {
		HtmlMyShopActivity home = Merchant.home();
		// The address prefix carries the account, the double-MD5 password and shop 11; a token
		// appears further on, and the values after time= are not checked.
		assertTrue(Web.loaded(home).startsWith(StandIn.SERVER + "/htmlShopMainShow?id=11&Html_Acc=" + MainScreen.ACCOUNT
				+ "&Html_Pass=" + Merchant.PASS + "&shop_id=11&time="));
		assertTrue(Web.loaded(home).contains("&token="));
		Web.page(home).getWebChromeClient().onReceivedTitle(null, "仁心大药房");
		assertEquals("仁心大药房", ((TextView) home.findViewById(R.id.webview_myshop_title)).getText().toString());

		// Each action button makes the page run one function; idling the main looper lets that
		// call be loaded before it is read.
		home.findViewById(R.id.webview_myshop_action).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:showListBtn()", Web.loaded(home));
		home.findViewById(R.id.webview_myshop_action1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:showEditBtn()", Web.loaded(home));

		// Shown again, the home reloads exactly once.
		int reloads = Web.page(home).getReloadInvocations();
		Merchant.showAgain(home);
		assertEquals(reloads + 1, Web.page(home).getReloadInvocations());

		// Sending the action HtmlMyShopActivity.finish, then idling the looper to deliver it,
		// makes the home finish.
		home.sendBroadcast(new Intent("HtmlMyShopActivity.finish"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}
}
