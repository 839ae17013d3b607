/*
 * Tests the 我的订单 hub and the collection screens. myTab opens the main screen on the 我的 tab;
 * next(Activity, Class) takes the next started intent from Robolectric's shadow without launching
 * anything and checks its target class. The tests cover, in turn: an order list whose title menu
 * switches between all and channel orders, with detail, evaluation and a replacement list opened
 * through the page's bridge; the hub's grid cells, each mapped to a title, type and status filter;
 * collected goods, whose back key asks before leaving; and the hub's collections shown in
 * BaseWebViewActivity, which reloads each time it is resumed.
 */
package com.syrerio.webview.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.BaseWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 5 of the customer's web screens: 我的订单 (its order lists, title menu, detail and evaluation) and 商品收藏. */
@RunWith(RobolectricTestRunner.class)
public class LingouActivityTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	private static BottomMainActivity myTab() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_wode).performClick();
		return main;
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue and returns null if
	 * nothing was started, in which case getComponent throws instead of the assertion failing.
	 */
	private static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void allOrdersSwitchToChannelOrdersInTheTitleMenuAndOpenADetailAnEvaluationAndAnotherList() {
		BottomMainActivity main = myTab();
		SignIn.click(main, R.id.mysyrerio_order_tv);
		LingouActivity hub = SignIn.next(main, LingouActivity.class, 5000);
		// The hub's entry is found by its text "全部订单" within the whole window.
		SignIn.press(hub.getWindow().getDecorView(), "全部订单");
		HtmlUserOrderActivity orders = SignIn.next(hub, HtmlUserOrderActivity.class, 5000);
		String all = Web.loaded(orders);
		assertTrue(all, all.startsWith(StandIn.SERVER + "/htmlUserOrderShow?userid=" + MainScreen.USER_ID + "&"));
		// All orders use status=0&paytype=0 and ask for page 0 with 10 orders.
		assertTrue(all, all.contains("&status=0&paytype=0&currentPage=0&pageNumber=10&param=&time="));

		assertEquals(View.VISIBLE, orders.getRightBtn().getVisibility());
		orders.getRightBtn().performClick();
		// The title menu is a PopupWindow, found as the application's latest one.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		// The second action both dismisses the menu and swaps the page to channel orders.
		menu.getContentView().findViewById(R.id.webview_userorder_pop_action2).performClick();
		assertFalse(menu.isShowing());
		assertTrue(Web.loaded(orders).startsWith(StandIn.SERVER + "/htmlUserChannelOrderShow?id=" + MainScreen.USER_ID
				+ "&Html_Acc=" + MainScreen.ACCOUNT + "&"));
		// After the first action, the loaded URL equals the first one exactly, time parameter
		// included.
		orders.getRightBtn().performClick();
		menu.getContentView().findViewById(R.id.webview_userorder_pop_action1).performClick();
		assertEquals(all, Web.loaded(orders));

		JSInterfaceSO page = Web.bridge(orders);
		// Both detail and evaluation open HtmlUserOrderDescActivity; they differ only in the title
		// the screen shows.
		page.getOrderInformation("/htmlUserOrderGetOrderInformation?orderid=9001");
		HtmlUserOrderDescActivity detail = SignIn.next(orders, HtmlUserOrderDescActivity.class, 5000);
		assertEquals(StandIn.SERVER + "/htmlUserOrderGetOrderInformation?orderid=9001", Web.loaded(detail));
		assertEquals("订单详情", title(detail));
		page.getOrderEvaluation("/htmlUserOrderEvaluation?orderid=9001");
		assertEquals("订单评价", title(SignIn.next(orders, HtmlUserOrderDescActivity.class, 5000)));

		// gotoMainPage finishes the current list and starts a new one on the given path. Here the
		// right button is GONE, whereas it was visible on the all-orders list.
		page.gotoMainPage("/htmlUserOrderShow?status=4&paytype=1", "待评价订单", 6);
		assertTrue(orders.isFinishing());
		HtmlUserOrderActivity toEvaluate = SignIn.next(orders, HtmlUserOrderActivity.class, 5000);
		assertEquals(StandIn.SERVER + "/htmlUserOrderShow?status=4&paytype=1", Web.loaded(toEvaluate));
		assertEquals(View.GONE, toEvaluate.getRightBtn().getVisibility());
	}

	private static String title(HtmlUserOrderDescActivity detail) {
		return ((TextView) detail.findViewById(R.id.webview_user_orderdesc_title)).getText().toString();
	}

	@Test
	public void eachOrderStateOfTheHubListsItsOrders() {
		BottomMainActivity main = myTab();
		SignIn.click(main, R.id.mysyrerio_order_tv);
		LingouActivity hub = SignIn.next(main, LingouActivity.class, 5000);
		GridView states = hub.findViewById(R.id.linGou_gridView);
		// The two arrays line up by position: cell i gives titles[i], type i + 1 and filters[i].
		// For example, cell 3 gives 待发货订单, type 4 and status=2&paytype=1. Cells 1 and 3 share
		// status=2 and differ only in paytype.
		String[] titles = { "待付款订单", "送货上门订单", "到店自取订单", "待发货订单", "待收货订单", "待评价订单", "退款售后订单" };
		String[] filters = { "status=1&paytype=1", "status=2&paytype=2", "status=3&paytype=3", "status=2&paytype=1",
				"status=3&paytype=1", "status=4&paytype=1", "status=6&paytype=1" };
		for (int i = 0; i < titles.length; i++) {
			// Each cell is clicked by position and id, with no child view passed.
			states.performItemClick(null, i, i);
			Intent list = next(hub, HtmlUserOrderActivity.class);
			assertEquals(titles[i], list.getStringExtra("title"));
			assertEquals(i + 1, list.getIntExtra("type", 0));
			assertTrue(list.getStringExtra("url"), list.getStringExtra("url").startsWith("/htmlUserOrderShow?userid="
					+ MainScreen.USER_ID + "&Html_Acc=" + MainScreen.ACCOUNT + "&"));
			// The filter is enclosed in "&" so it must match whole parameters, not a prefix such
			// as status=2&paytype=1 inside a longer value.
			assertTrue(list.getStringExtra("url"), list.getStringExtra("url").contains("&" + filters[i] + "&"));
		}
	}

	@Test
	public void collectedGoodsOpenFromTheTabAndTheBackKeyAsksBeforeLeaving() {
		BottomMainActivity main = myTab();
		GridView grid = main.findViewById(R.id.mysyrerio_gv);
		assertTrue(StandIn.waitFor(() -> grid.getChildCount() == 5, 5000));
		grid.performItemClick(grid.getChildAt(0), 0, 0); // 商品收藏
		HtmlCollectManageActivity collected = SignIn.next(main, HtmlCollectManageActivity.class, 5000);
		assertTrue(Web.loaded(collected).startsWith(StandIn.SERVER + "/htmlCollectGetCollectProduct?id="
				+ MainScreen.USER_ID + "&Html_Acc=" + MainScreen.ACCOUNT + "&Html_Pass="));
		// The back key is sent straight to onKeyDown; the screen stays open and shows a dialog.
		collected.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(collected.isFinishing());
		// Confirming finishes the screen, but not synchronously, hence the wait.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(StandIn.waitFor(collected::isFinishing, 5000));
	}

	@Test
	public void theHubsCollectionsOpenInTheContainerWhichReloadsWheneverShown() {
		BottomMainActivity main = myTab();
		SignIn.click(main, R.id.mysyrerio_order_tv);
		LingouActivity hub = SignIn.next(main, LingouActivity.class, 5000);
		SignIn.press(hub.getWindow().getDecorView(), "我的收藏");
		// The activity is built from the captured intent, and the controller is kept so the test
		// can drive pause and resume later.
		ActivityController<BaseWebViewActivity> controller = Robolectric.buildActivity(BaseWebViewActivity.class,
				next(hub, BaseWebViewActivity.class)).setup();
		BaseWebViewActivity collected = controller.get();
		assertEquals("我的收藏", collected.getIntent().getStringExtra(BaseWebViewActivity.TITLE));
		// Unlike the collection screen opened from the tab, this URL also carries a token
		// parameter.
		assertTrue(Web.loaded(collected).startsWith(StandIn.SERVER + "/htmlCollectGetCollectProduct?id="
				+ MainScreen.USER_ID + "&Html_Acc=" + MainScreen.ACCOUNT + "&") && Web.loaded(collected).contains("&token="));
		int reloads = Web.page(collected).getReloadInvocations();
		// One pause and resume cycle must add exactly one reload.
		controller.pause().resume();
		assertEquals(reloads + 1, Web.page(collected).getReloadInvocations());
	}
}
