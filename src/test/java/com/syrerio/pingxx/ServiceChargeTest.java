/*
 * Takes a wallet user with shop 11 from the bond page to the Alipay payment page, and checks that
 * the bond stays put while the payment is unpaid and grows only after the server's /_stub/pay call
 * marks it paid. A chain store, chain type 2, gets no prepay action at all. The helpers open the
 * bond page through the wallet's bridge, search a view tree for a button by its text, and read the
 * server's JSON state. Fast-click guards on the charge and payment screens mean each second tap
 * needs a pause first.
 */
package com.syrerio.pingxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.webview.user.HtmlQianBaoYuEActivity;
import com.syrerio.webview.user.HtmlUserCommonActivity;
import com.syrerio.webview.user.WalletTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop's prepaid service fee: from the wallet's bond page to the payment page. Payment is a billing service
 * that can't be had: the stand-in's payment page answers unpaid, and only the test marks a payment paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceChargeTest {
	/** 我的钱包's page opens its bond page (flag 12), for a user with shop 11. */
	private static HtmlUserCommonActivity bondPage(String chainType) {
		HtmlQianBaoYuEActivity wallet = WalletTest.wallet("11", chainType);
		Web.bridge(wallet).gotoCommon("保证金", "/htmlWalletgetBond?" + WalletTest.USER, 12);
		// The bridge call starts HtmlUserCommonActivity from the wallet, which Web.next takes from
		// the wallet's started activities.
		return Web.next(wallet, HtmlUserCommonActivity.class);
	}

	private static Button button(View view, String text) {
		// Depth-first search: the view itself is tested first, then each child in order, so the
		// first match in tree order wins; null comes back when no button's text is exactly the
		// given text.
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		// The instanceof check sits in the loop condition, so a plain view skips the loop without
		// being cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void pause(long millis) {
		// The condition never holds, so the wait lasts its whole limit.
		StandIn.waitFor(() -> false, millis);
	}

	private static JSONObject state() {
		// Parsed afresh on each call, so two calls see the server's state at two moments.
		return JSON.parseObject(StandIn.state());
	}

	@Test
	public void aRechargeStaysUnpaidUntilThePaymentServiceSaysPaidThenTheBalanceFollows() {
		HtmlUserCommonActivity bond = bondPage("0");
		TextView prepay = bond.findViewById(R.id.webview_user_common_action);
		assertEquals(View.VISIBLE, prepay.getVisibility());
		assertEquals("预存服务费", prepay.getText().toString());
		prepay.performClick();
		ServiceChargeActivity charge = Web.next(bond, ServiceChargeActivity.class);
		TextView balance = charge.findViewById(R.id.service_recharge_balance);
		// ¥200.00 is the bond the server starts with; the balance loads asynchronously, hence the
		// poll.
		assertTrue(StandIn.waitFor(() -> "¥200.00".contentEquals(balance.getText()), 5000));
		charge.findViewById(R.id.servicecharge_info).performClick();
		HtmlUserCommonActivity details = Web.next(charge, HtmlUserCommonActivity.class);
		assertTrue(Web.loaded(details).contains("/htmlWalletgetBondInfo?" + WalletTest.USER));

		pause(600); // past the fast-click guard
		charge.findViewById(R.id.service_recharge_tv).performClick();
		Dialog amount = ShadowDialog.getLatestDialog();
		EditText input = amount.findViewById(R.id.inputboxcommon_et);
		// Both an empty and a zero amount are refused with a toast, and the dialog stays open for
		// another try.
		for (String refused : new String[] { "", "0" }) {
			input.setText(refused);
			amount.findViewById(R.id.inputboxcommon_confirm).performClick();
			assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
			assertTrue(amount.isShowing());
		}
		input.setText("12");
		// Replacing characters 0 to 2 of "12" with "5" leaves "5", showing the field accepts an
		// edit over its whole text.
		input.getText().replace(0, 2, "5"); // typed over the whole amount
		assertEquals("5", input.getText().toString());
		input.setText("50");
		amount.findViewById(R.id.inputboxcommon_confirm).performClick();
		PaymentMethodActivity method = Web.next(charge, PaymentMethodActivity.class);
		assertEquals("50", method.getIntent().getStringExtra("amount"));
		pause(600);
		button(method.getWindow().getDecorView(), "确认支付").performClick();
		AlipayActivity pay = Web.next(method, AlipayActivity.class);
		// The recharge address carries type 2, the amount 50 and the alipay channel after the
		// user's parameters.
		assertTrue(Web.loaded(pay).contains("/htmlWalletrecharge?" + WalletTest.USER + "&type=2&amount=50&channel=alipay"));
		assertTrue(Web.fetch(pay).contains("未支付"));
		JSONObject payment = state().getJSONArray("payments").getJSONObject(0);
		assertEquals("unpaid", payment.getString("status"));
		// The bond is still 200 while the payment is unpaid.
		assertEquals(200, state().getJSONArray("wallets").getJSONObject(0).getIntValue("bond"));

		// Marks that payment paid by its id; showing the charge screen again makes it reload, and
		// 200 + 50 gives ¥250.00.
		StandIn.call("POST", "/_stub/pay", "{\"id\":" + payment.getIntValue("id") + "}");
		Web.shownAgain(charge);
		assertTrue(StandIn.waitFor(() -> "¥250.00".contentEquals(balance.getText()), 5000));
	}

	@Test
	public void aChainStoreHasNoPrepaidServiceFee() {
		assertEquals(View.GONE, bondPage("2").findViewById(R.id.webview_user_common_action).getVisibility());
	}
}
