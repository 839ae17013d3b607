/*
 * Drives the merchant's order screens under Robolectric. The order list is reached from two rows
 * of the owner's main screen and from the shop home page. The tests then call the page's
 * JavaScript bridge methods directly and check which screen each call starts and what URL it
 * loads. Each later screen is started from the open list, so every bridge call must be followed by
 * its Merchant.next lookup before the next call. The helper common checks the shared web screen
 * that several of these calls open, by its title and its loaded address.
 */
package com.syrerio.webview.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.BaseLeftTitleWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 订单管理 (the 我的 tab's order rows, mima 2 and 4) and the order pages that its page opens. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {

	/**
	 * Takes the HtmlCommonActivity that orders started and checks its title view and that its web
	 * view loaded url appended to StandIn.SERVER. It must be called right after the bridge call
	 * that opened that screen.
	 */
	private static void common(Activity orders, String title, String url) {
		HtmlCommonActivity common = Merchant.next(orders, HtmlCommonActivity.class);
		assertEquals(title, ((TextView) common.findViewById(R.id.webview_common_title)).getText().toString());
		assertEquals(StandIn.SERVER + url, Web.loaded(common));
	}

	@Test
	public void bothOrderRowsOpenTheSignedListAndBatchDeliveryGetsItsDispatchTime() {
		BottomMainActivity main = Merchant.owner();
		// The signed query that each list URL shares: the account, the merchant's password and
		// shop 11. The tests compare URLs by prefix because a time value follows this query.
		String query = "?id=11&Html_Acc=" + MainScreen.ACCOUNT + "&Html_Pass=" + Merchant.PASS + "&shop_id=11";
		HtmlShopOrderActivity orders = Merchant.row(main, R.id.mysyrerio_pendingorder_tv, HtmlShopOrderActivity.class);
		// Both rows open the same list page with type=0.
		assertTrue(Web.loaded(orders).startsWith(StandIn.SERVER + "/htmlOrderShow" + query + "&type=0&time="));
		orders = Merchant.row(main, R.id.mysyrerio_shoporder_tv, HtmlShopOrderActivity.class);
		assertTrue(Web.loaded(orders).startsWith(StandIn.SERVER + "/htmlOrderShow" + query + "&type=0&time="));

		// The batch delivery button is found by its shown text. Its page adds the location
		// 104.06/30.67 and the shop id after the shared query.
		Merchant.shown(orders, "批量发货").performClick();
		HtmlBatchdeliveryActivity batch = Merchant.next(orders, HtmlBatchdeliveryActivity.class);
		assertTrue(Web.loaded(batch).startsWith(StandIn.SERVER + "/htmlOrderDeliveryBatchShow" + query
				+ "&loca_x=104.06&loca_y=30.67&shop_id=11&time="));
		// The bridge call opens the dispatch-time dialog, which the test then reads as the latest
		// AlertDialog.
		Web.bridge(batch).choiceDispatchTime(1);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) picker.findViewById(R.id.dispach_time_1)).setValue(1);
		((NumberPicker) picker.findViewById(R.id.dispach_time_2)).setValue(9);
		((NumberPicker) picker.findViewById(R.id.dispach_time_3)).setValue(12);
		// The positive click hands the result to the page through the main looper, so the looper
		// is idled before the loaded URL is read.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The expected value is built from the clock. With the pickers at 1, 9 and 12, the page
		// receives tomorrow's date and 09:59, so the assertion holds on any day the test runs.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
		assertEquals("javascript:getTimeDataBank('" + day + " 09:59')", Web.loaded(batch));
		// Going on to the single-delivery page finishes the batch screen.
		Web.bridge(batch).gotoDeliverOneShow();
		assertTrue(batch.isFinishing());

		// Delivering one order opens the same batch activity class, but it loads exactly the given
		// path on the server, with no signed query added.
		Web.bridge(orders).orderDeliver("/htmlOrderDeliveryShow?orderId=9001");
		assertEquals(StandIn.SERVER + "/htmlOrderDeliveryShow?orderId=9001",
				Web.loaded(Merchant.next(orders, HtmlBatchdeliveryActivity.class)));
	}

	@Test
	public void theOrderPagesOpenAsTheirTypesNameThem() {
		// A second route into the list: the shop home page's bridge call with shop id 11.
		HtmlMyShopActivity home = Merchant.home();
		Web.bridge(home).gotoOrderShow(11);
		HtmlShopOrderActivity orders = Merchant.next(home, HtmlShopOrderActivity.class);
		JSInterfaceSO page = Web.bridge(orders);

		page.orderInfoLook("/htmlOrderGetInfo?orderId=9001");
		HtmlOrderDescActivity detail = Merchant.next(orders, HtmlOrderDescActivity.class);
		assertEquals(StandIn.SERVER + "/htmlOrderGetInfo?orderId=9001", Web.loaded(detail));
		detail.findViewById(R.id.webview_orderdesc_back).performClick();
		assertTrue(detail.isFinishing());
		// The reload count is snapshotted here. The first showAgain after returning from the
		// detail skips the reload and the next one reloads, so the count goes n, n, n+1.
		int reloads = Web.page(orders).getReloadInvocations();
		Merchant.showAgain(orders); // back from a detail: the list stays as it was
		assertEquals(reloads, Web.page(orders).getReloadInvocations());
		Merchant.showAgain(orders);
		assertEquals(reloads + 1, Web.page(orders).getReloadInvocations());

		// The number passed with the path picks the shown title: 3 gives 订单搜索, 7 gives 常用短语, 9
		// gives 退款处理 and 11 gives 订单价格修改, while getPay with 8 below gives 在线支付.
		page.inputSearch("/htmlOrderSearch?keyword=", 3);
		common(orders, "订单搜索", "/htmlOrderSearch?keyword=");
		page.getPhrase("/htmlPhraseShow", 7);
		common(orders, "常用短语", "/htmlPhraseShow");
		page.getPay("/htmlOrderRefund?orderId=9001", 9);
		common(orders, "退款处理", "/htmlOrderRefund?orderId=9001");
		page.getPay("/htmlOrderPrice?orderId=9001", 11);
		common(orders, "订单价格修改", "/htmlOrderPrice?orderId=9001");
		page.getRechargeRule("/htmlRechargeRule");
		common(orders, "网银支付限额规则", "/htmlRechargeRule");

		// The payment screen guards leaving: the back key and the back button both show the same
		// abandon question.
		page.getPay("/htmlOrderPay?orderId=9001", 8);
		HtmlCommonActivity pay = Merchant.next(orders, HtmlCommonActivity.class);
		assertEquals("在线支付", ((TextView) pay.findViewById(R.id.webview_common_title)).getText().toString());
		// the back key asks too, and the page stays until the answer
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// After the key down and up pair, the question is shown and the screen is still not
		// finishing.
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("是否放弃本次支付操作?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(pay.isFinishing());
		pay.findViewById(R.id.webview_common_back).performClick();
		AlertDialog abandon = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否放弃本次支付操作?", shadowOf(abandon).getMessage().toString());
		// Only the dialog's positive answer finishes the screen, once the main looper has run.
		abandon.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pay.isFinishing());

		// Code 10 sets no fixed title. The title view follows the page's own title, which is fed
		// here through the web chrome client.
		page.inputSearch("/htmlOrderTitled", 10);
		HtmlCommonActivity titled = Merchant.next(orders, HtmlCommonActivity.class);
		Web.page(titled).getWebChromeClient().onReceivedTitle(null, "发货单");
		assertEquals("发货单", ((TextView) titled.findViewById(R.id.webview_common_title)).getText().toString());

		// Closing an order opens the plain left-title web screen, titled 订单关闭, with the exact
		// path.
		page.orderClose("/htmlOrderClose?orderId=9001");
		BaseLeftTitleWebViewActivity close = Merchant.next(orders, BaseLeftTitleWebViewActivity.class);
		Merchant.shown(close, "订单关闭");
		assertEquals(StandIn.SERVER + "/htmlOrderClose?orderId=9001", Web.loaded(close));
	}
}
