/*
 * Drives the channel (渠道) screens under Robolectric, starting from the settings screen's 我的渠道 row,
 * from a shop's management menu, or from a page call. Each test writes a dealer record through
 * StandIn, opens the first screen, then follows each screen to the next with SignIn.next or
 * Web.next. Calls from a page to the app are made directly on the JSInterfaceSO that Web.bridge
 * returns. Calls from the app to a page are read back as the "javascript:" address the screen's
 * WebView last loaded. Within one test, the most recent dealer call decides which screen the next
 * myChannel opens.
 */
package com.syrerio.webview.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.GoodsManegeTest;
import com.syrerio.fist.Settings;
import com.syrerio.fist.XiTongSheZhi;
import com.syrerio.shoushimima.GestureTest;
import com.syrerio.shoushimima.GestureVerifyActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Md5Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlMyShopActivity;
import com.syrerio.webview.shop.HtmlOrderDescActivity;
import com.syrerio.webview.shop.HtmlShopManageActivity;
import com.syrerio.webview.user.HtmlUserOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 我的渠道 from the settings hub, the channel screens it opens, and a shop's channel page from its management menu. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	/**
	 * The password as the expected queries carry it in Html_Pass: MD5 applied twice to
	 * SignIn.PASSWORD.
	 */
	private static final String PASS = Md5Utils.MD5(Md5Utils.MD5(SignIn.PASSWORD));

	/**
	 * A JUnit rule, so the session is set up before each test method and torn down after it.
	 */
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/** 100001 becomes a dealer of the given type in the stand-in's store (seeded, it is none; 100002 is of type 1). */
	private static void dealer(int type, int channelId) {
		// The JSON is built by concatenation, so the numbers go in unquoted; dealer(2, 3) yields
		// {"channels":[{"linlinaccount":"100001","type":2,"channelId":3}]}.
		StandIn.put("{\"channels\":[{\"linlinaccount\":\"100001\",\"type\":" + type + ",\"channelId\":" + channelId + "}]}");
	}

	/** 系统设置 → 我的渠道: the screen that the answer of /clientApigetChannelType opens. */
	private static <T extends Activity> T myChannel(XiTongSheZhi settings, Class<T> screen) {
		// The screen only opens once the channel-type request has been answered, so SignIn.next is
		// given a wait of 5000 instead of reading the next screen straight after the click.
		SignIn.click(settings, R.id.mylinlinqudao_ll);
		return SignIn.next(settings, screen, 5000);
	}

	private static String text(Activity screen, int id) {
		// Only title views are passed here; an id that is not a TextView would throw
		// ClassCastException.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The screen loaded the page at the path with the query given, signed as Utils signs it (time and token). */
	private static void loadsSigned(Activity screen, String path) {
		// The time and token differ on every run, so the check comes in two parts: first the exact
		// prefix up to "&time=", then a pattern for the rest.
		String url = Web.loaded(screen);
		assertTrue(url, url.startsWith(HtmlConfig.LOCALHOST_ACTION + path + "&time="));
		// matches must cover the whole address, so the token has to be its last part: time as
		// digits, then exactly 32 lowercase hex characters, with nothing after.
		assertTrue(url, url.matches(".*&time=\\d+&token=[0-9a-f]{32}"));
	}

	/** What the screen handed its page last (a "javascript:" call), once its WebView ran the posted call. */
	private static String handedBack(Activity screen) {
		// The condition is never true, so the call simply waits the full 100, giving the posted
		// javascript: call time to reach the WebView before the address is read.
		StandIn.waitFor(() -> false, 100);
		return Web.loaded(screen);
	}

	@Test
	public void eachDealerTypeOpensItsChannelScreenWithASignedAddress() {
		XiTongSheZhi settings = Settings.open(SignIn.ACCOUNT);
		// The query every channel page starts with: id 1 and account 100001 with PASS. Pages tied
		// to a channel append channelId=3 after it.
		String me = "?id=1&Html_Acc=100001&Html_Pass=" + PASS;
		// The same account is set to type 2, then 1, then 0. Type 2 opens 渠道商管理 on
		// htmlChannelShow, type 1 opens the info screen, and type 0 opens 授权订单管理 with status=0 and
		// an empty keyword.
		dealer(2, 3);
		HtmlChannelActivity dealers = myChannel(settings, HtmlChannelActivity.class);
		assertEquals("渠道商管理", text(dealers, R.id.webview_channel_title));
		loadsSigned(dealers, "/htmlChannelShow" + me);
		assertTrue(Web.fetch(dealers).contains("<h1>htmlChannelShow</h1>")); // the stand-in's plain page
		dealer(1, 3);
		HtmlChannelInfoActivity info = myChannel(settings, HtmlChannelInfoActivity.class);
		assertEquals("普通渠道商", text(info, R.id.webview_channel_info_title));
		loadsSigned(info, "/htmlChannelLookInfo" + me + "&channelId=3");
		dealer(0, 3);
		HtmlChannelActivity orders = myChannel(settings, HtmlChannelActivity.class);
		assertEquals("授权订单管理", text(orders, R.id.webview_channel_title));
		loadsSigned(orders, "/htmlChannelOrderShow" + me + "&channelId=3&status=0&keyword=");
	}

	@Test
	public void aDealersInfoOpensItsTrendWithTheShopInvitationsAndItsRelationsButNoNewOrder() {
		// Account 100002 is already of type 1 with channel 1, so no dealer call is needed. For it,
		// the info screen keeps its third action INVISIBLE.
		HtmlChannelInfoActivity info = myChannel(Settings.open("100002"), HtmlChannelInfoActivity.class);
		String channel = "?id=2&Html_Acc=100002&Html_Pass=" + PASS + "&channelId=1"; // seeded: type 1, channel 1
		assertEquals(View.INVISIBLE, info.findViewById(R.id.webview_channel_info_action3).getVisibility());
		SignIn.click(info, R.id.webview_channel_info_action1);
		HtmlChannelTrendActivity trend = Web.next(info, HtmlChannelTrendActivity.class);
		loadsSigned(trend, "/htmlChannelTrendShow" + channel);
		SignIn.click(trend, R.id.webview_channel_trend_action2);
		HtmlChannelActivity invitations = Web.next(trend, HtmlChannelActivity.class);
		assertEquals("邻邻商家邀请", text(invitations, R.id.webview_channel_title));
		loadsSigned(invitations, "/htmlChannelShopInviteShow" + channel + "&shopIds=");
		// The invitation page's gotoinvite call is made directly on the bridge. The invite screen
		// loads that path on LOCALHOST_ACTION exactly as given, with no time or token added.
		Web.bridge(invitations).gotoinvite("/htmlChannelInvite?id=2&shopId=12");
		HtmlChannelTrendAddActivity invite = Web.next(invitations, HtmlChannelTrendAddActivity.class);
		assertEquals("邀请渠道合作", text(invite, R.id.webview_channel_title));
		assertEquals(HtmlConfig.LOCALHOST_ACTION + "/htmlChannelInvite?id=2&shopId=12", Web.loaded(invite));

		// Goes back to the info screen, which is still open, for its second action. The relation
		// list is signed and carries its default sort: sorttype=0, desc, type=0 and an empty
		// keyword.
		SignIn.click(info, R.id.webview_channel_info_action2);
		loadsSigned(Web.next(info, HtmlChannelRelationActivity.class),
				"/htmlChannelRelationShow" + channel + "&sorttype=0&sortvalue=desc&type=0&keyword=");
	}

	@Test
	public void aSeniorDealerPlacesANewOrderFromItsChannelAndLooksAtItsOrders() {
		XiTongSheZhi settings = Settings.open(SignIn.ACCOUNT);
		dealer(2, 3);
		HtmlChannelActivity dealers = myChannel(settings, HtmlChannelActivity.class);
		// This info screen is opened by the dealer list's channelLookInfo call with the numbers 1
		// and 3, not from 我的渠道. It is titled 高级渠道商 and shows the third action that the previous
		// test expects hidden.
		Web.bridge(dealers).channelLookInfo("/htmlChannelLookInfo?id=1&channelId=3", 1, 3);
		HtmlChannelInfoActivity info = Web.next(dealers, HtmlChannelInfoActivity.class);
		assertEquals("高级渠道商", text(info, R.id.webview_channel_info_title));
		assertEquals(View.VISIBLE, info.findViewById(R.id.webview_channel_info_action3).getVisibility());
		SignIn.click(info, R.id.webview_channel_info_action3);
		HtmlChannelOrderActivity order = Web.next(info, HtmlChannelOrderActivity.class);
		String channel = "?id=1&Html_Acc=100001&Html_Pass=" + PASS + "&channelId=3";
		// The new-order page carries loca_x=104.06 and loca_y=30.67 between channelId and the
		// signature.
		loadsSigned(order, "/htmlChannelOrderAdd" + channel + "&loca_x=104.06&loca_y=30.67");
		SignIn.click(order, R.id.webview_channel_order_action1);
		HtmlChannelActivity orders = Web.next(order, HtmlChannelActivity.class);
		assertEquals("授权订单管理", text(orders, R.id.webview_channel_title));
		loadsSigned(orders, "/htmlChannelOrderShow" + channel + "&status=0&keyword=");

		// page is the order list's bridge and serves both calls that follow, so the product
		// platform is looked up from orders as well.
		JSInterfaceSO page = Web.bridge(orders);
		page.channelOrderInfo("/htmlChannelOrderInfo?id=1&orderId=8");
		HtmlChannelActivity detail = Web.next(orders, HtmlChannelActivity.class);
		assertEquals("渠道订单详情", text(detail, R.id.webview_channel_title));
		assertEquals(HtmlConfig.LOCALHOST_ACTION + "/htmlChannelOrderInfo?id=1&orderId=8", Web.loaded(detail));
		page.gotoChannelProductShow("/htmlUserChannelProductShow?id=1");
		HtmlChannelProductActivity platform = Web.next(orders, HtmlChannelProductActivity.class);
		assertEquals("邻邻渠道授权平台", text(platform, R.id.webview_channel_product_title));
	}

	@Test
	public void aRelationShowsItsShopWithChatAndIncomeAndTheShopsChannelIsChangedByAChoiceHandedBack() {
		HtmlChannelInfoActivity info = myChannel(Settings.open("100002"), HtmlChannelInfoActivity.class);
		SignIn.click(info, R.id.webview_channel_info_action2);
		HtmlChannelRelationActivity relations = Web.next(info, HtmlChannelRelationActivity.class);
		// With 0 as the second argument, the chat action is offered. The last block of this test
		// repeats the call with 1.
		Web.bridge(relations).showRelationInfo("/htmlChannelRelationInfo?id=2&shopId=12", 0);
		HtmlChannelRelationInfoActivity relation = Web.next(relations, HtmlChannelRelationInfoActivity.class);
		assertEquals(HtmlConfig.LOCALHOST_ACTION + "/htmlChannelRelationInfo?id=2&shopId=12", Web.loaded(relation));
		// Both relation actions hand a call back into the page instead of opening a screen.
		// handedBack reads that call after its wait.
		SignIn.click(relation, R.id.webview_channel_relation_info_action);
		assertEquals("javascript:relationChat()", handedBack(relation));
		SignIn.click(relation, R.id.webview_channel_relation_info1_action);
		assertEquals("javascript:relationshouyi()", handedBack(relation));
		JSInterfaceSO page = Web.bridge(relation);
		page.gotoClientShouYiForChannel("/htmlChannelShouYi?id=2&shopId=12");
		assertEquals("收益明细", text(Web.next(relation, HtmlChannelActivity.class), R.id.webview_channel_title));

		page.getRelationDetail("/htmlChannelRelationDetail?id=2&shopId=12");
		HtmlChannelTrendChangeRelationActivity detail = Web.next(relation, HtmlChannelTrendChangeRelationActivity.class);
		assertEquals("店铺授权管理", text(detail, R.id.webview_channel_title));
		Web.bridge(detail).getChangeChannel("/htmlChannelChange?id=2&shopId=12");
		HtmlChannelChangeActivity change = Web.next(detail, HtmlChannelChangeActivity.class);
		Web.bridge(change).getInviteChannel("/htmlChannelChangeChoice?id=2");
		HtmlChannelChangeChoiceActivity choice = Web.next(change, HtmlChannelChangeChoiceActivity.class);
		assertEquals(HtmlConfig.LOCALHOST_ACTION + "/htmlChannelChangeChoice?id=2", Web.loaded(choice));
		// The choice screen finishes on its own and hands the values to the change screen's page.
		// The apostrophe is escaped inside single quotes: 老王's 渠道 arrives as '老王\'s 渠道'.
		Web.bridge(choice).getChangeDataBack(5, "老王's 渠道", 1);
		assertTrue(choice.isFinishing());
		assertEquals("javascript:InviteValueBackToPage(5,'老王\\'s 渠道',1)", handedBack(change));

		// type 1, as a product search opens it: no chat
		Web.bridge(relations).showRelationInfo("/htmlChannelRelationInfo?id=2&shopId=11", 1);
		assertEquals(View.GONE, Web.next(relations, HtmlChannelRelationInfoActivity.class)
				.findViewById(R.id.webview_channel_relation_info_action).getVisibility());
	}

	@Test
	public void theAuthorisationPlatformsProductsAreReservedOrBoughtWithAnAreaChosenAndAPaymentAbandoned() {
		XiTongSheZhi settings = Settings.open(SignIn.ACCOUNT);
		// A non-dealer gets a dialog rather than a channel screen, and the dialog only appears
		// after the request's answer. So the test waits up to 10000 before clicking its confirm
		// button.
		SignIn.click(settings, R.id.mylinlinqudao_ll); // 100001 is no dealer: the dialog's 去看看
		assertTrue(SignIn.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null, 10000));
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.confirmBtnlj).performClick();
		HtmlChannelProductActivity platform = SignIn.next(settings, HtmlChannelProductActivity.class, 5000);
		assertEquals("邻邻渠道授权平台", text(platform, R.id.webview_channel_product_title));
		loadsSigned(platform, "/htmlUserChannelProductShow?id=1&Html_Acc=100001&Html_Pass=" + PASS);
		// On the list screen action1 is GONE. The product detail opened next shows it, and its
		// click hands productChat() to the page.
		assertEquals(View.GONE, platform.findViewById(R.id.webview_channel_product_action1).getVisibility());

		Web.bridge(platform).showChannelProductInfo("/htmlChannelProductInfo?id=1&productId=4", 1);
		HtmlChannelProductActivity product = Web.next(platform, HtmlChannelProductActivity.class);
		assertEquals(HtmlConfig.LOCALHOST_ACTION + "/htmlChannelProductInfo?id=1&productId=4", Web.loaded(product));
		SignIn.click(product, R.id.webview_channel_product_action1);
		assertEquals("javascript:productChat()", handedBack(product));
		JSInterfaceSO page = Web.bridge(product);
		page.gotoChannelProductReserve("/htmlChannelProductReserve?id=1&productId=4");
		HtmlChannelProductActivity reserve = Web.next(product, HtmlChannelProductActivity.class);
		assertEquals("授权预约确认", text(reserve, R.id.webview_channel_product_title));
		// Going to the order list finishes the reserve screen. The list is then looked up from
		// reserve, titled 全部订单.
		Web.bridge(reserve).gotoChannelOrderShow("/htmlUserChannelOrderShow?id=1");
		assertTrue(reserve.isFinishing());
		assertEquals("全部订单", Web.next(reserve, HtmlUserOrderActivity.class).getIntent().getStringExtra("title"));

		// page is still the product screen's bridge, so the buy screen opens from product, not
		// from reserve.
		page.gotoChannelProductBuy("/htmlChannelProductBuy?id=1&productId=4");
		HtmlChannelProductActivity buy = Web.next(product, HtmlChannelProductActivity.class);
		assertEquals("授权订单确认", text(buy, R.id.webview_channel_product_title));
		Web.bridge(buy).gotoChoiceChannelAreaOrCate("/htmlChannelChoiceArea?id=1&type=1");
		HtmlChannelChoiceAreaActivity area = Web.next(buy, HtmlChannelChoiceAreaActivity.class);
		assertEquals(HtmlConfig.LOCALHOST_ACTION + "/htmlChannelChoiceArea?id=1&type=1", Web.loaded(area));
		// The area screen hands the two numbers back unchanged, 2 and 510107 becoming
		// areaOrCateDataBackPage(2,510107), and finishes.
		Web.bridge(area).areaOrCateDataBack(2, 510107);
		assertTrue(area.isFinishing());
		assertEquals("javascript:areaOrCateDataBackPage(2,510107)", handedBack(buy));

		// Abandoning payment asks first. Only the positive button of the 放弃支付 dialog finishes the
		// buy screen and opens the order list titled 授权订单, with its right button GONE.
		Web.bridge(buy).channelOrderPayCancle();
		AlertDialog abandon = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("放弃支付", shadowOf(abandon).getTitle().toString());
		abandon.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(StandIn.waitFor(buy::isFinishing, 1000));
		HtmlUserOrderActivity orders = Web.next(buy, HtmlUserOrderActivity.class);
		assertEquals("授权订单", orders.getIntent().getStringExtra("title"));
		assertEquals(View.GONE, orders.getRightBtn().getVisibility());
		loadsSigned(orders, "/htmlUserChannelOrderShow?id=1&Html_Acc=100001&Html_Pass=" + PASS);
		Web.bridge(orders).showChannelOrderInfo("/htmlChannelOrderInfo?id=1&orderId=9");
		assertEquals(HtmlConfig.LOCALHOST_ACTION + "/htmlChannelOrderInfo?id=1&orderId=9",
				Web.loaded(Web.next(orders, HtmlOrderDescActivity.class)));
	}

	@Test
	public void aShopsChannelPageFromTheManagementMenuShowsItsIncomeAndItsActions() {
		BottomMainActivity main = MainScreen.open("11", "0");
		// The shop password is stored as MD5 applied twice to "1236", the same digits the gesture
		// below draws through points 1, 2, 3 and 6. Without it, the gesture check would not lead
		// on to the shop screen.
		StandIn.call("GET", "/apiv4/clientApiupdateShopPass?Html_Acc=" + MainScreen.ACCOUNT + "&Html_Pass=" + PASS
				+ "&shoppass=" + Md5Utils.MD5(Md5Utils.MD5("1236")), null);
		main.findViewById(R.id.bottom_tab_wode).performClick();
		main.findViewById(R.id.mysyrerio_myshop_tv).performClick();
		GestureVerifyActivity verify = GestureTest.open(GestureVerifyActivity.class, shadowOf(main).getNextStartedActivity());
		GestureTest.draw(verify.findViewById(R.id.gesture_container), 1, 2, 3, 6);
		HtmlMyShopActivity shop = Web.next(verify, HtmlMyShopActivity.class);
		Web.bridge(shop).gotoShopManageList(1, 1, 11, 0); // a shop related to a dealer
		HtmlShopManageActivity manage = Web.next(shop, HtmlShopManageActivity.class);
		// The menu row is clicked through GoodsManegeTest.click, the same way DeliveryTest gets
		// past the menu's fast-click guard.
		GoodsManegeTest.click(manage.findViewById(R.id.webview_shopmanage_r10));
		HtmlChannelShopManageActivity channel = Web.next(manage, HtmlChannelShopManageActivity.class);
		// shop_id is left open here; 11 is appended at each check.
		String user = "?id=11&Html_Acc=100001&Html_Pass=" + PASS + "&shop_id=";
		loadsSigned(channel, "/html2ShopChannelShow" + user + "11");
		// action2 and action3 only hand calls to the page. action1 opens the 收益明细 screen on the
		// shop's income detail.
		SignIn.click(channel, R.id.webview_channel_shop_manage_action2);
		assertEquals("javascript:hidden_upClick()", handedBack(channel));
		SignIn.click(channel, R.id.webview_channel_shop_manage_action3);
		assertEquals("javascript:hidden_changeClick()", handedBack(channel));
		SignIn.click(channel, R.id.webview_channel_shop_manage_action1);
		HtmlChannelActivity income = Web.next(channel, HtmlChannelActivity.class);
		assertEquals("收益明细", text(income, R.id.webview_channel_title));
		loadsSigned(income, "/html2ShopChannelShowDetail" + user + "11");

		// Reopened from the same shop screen with 2 as the second argument. This time the channel
		// page hides action2.
		Web.bridge(shop).gotoShopManageList(1, 2, 11, 0); // a dealer's own shop
		HtmlShopManageActivity own = Web.next(shop, HtmlShopManageActivity.class);
		GoodsManegeTest.click(own.findViewById(R.id.webview_shopmanage_r10));
		assertEquals(View.GONE, Web.next(own, HtmlChannelShopManageActivity.class)
				.findViewById(R.id.webview_channel_shop_manage_action2).getVisibility());
	}
}
