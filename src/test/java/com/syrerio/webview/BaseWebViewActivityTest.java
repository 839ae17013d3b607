/*
 * Tests the web containers: the licence reached from registration, help and rule pages reached
 * from settings, the left-titled container for closing an order, and the real-name screens that
 * the bridge chooses. Screens are reached by real clicks through SignIn and MainScreen, then the
 * page's bridge from Web.bridge is called directly in place of page JavaScript. title checks that
 * each container's title bar shows the title it was given, and the local next pops one started
 * intent and checks its class.
 */
package com.syrerio.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.HelpDocumentActivity;
import com.syrerio.activity.LoginActivity;
import com.syrerio.activity.ZhuceActivity;
import com.syrerio.authentication.NewRealNameActivity;
import com.syrerio.authentication.RealNameFaileActivity;
import com.syrerio.authentication.RealnameOkActivity;
import com.syrerio.authentication.RealnameoneActivity;
import com.syrerio.authentication.RealnameoneShangJiaActivity;
import com.syrerio.authentication.UnderReviewActivity;
import com.syrerio.fist.XiTongSheZhi;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.user.HtmlUserOrderActivity;
import com.syrerio.webview.user.LingouActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** Job 8 of the customer's web screens: the generic web containers, and the real-name gates that pages open. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/** The container's title bar shows the title. */
	private static TextView title(Activity screen, String title) {
		// findViewsWithText matches views containing the text, ignoring case; exactly one view in
		// the title bar must match.
		ArrayList<View> found = new ArrayList<>();
		screen.findViewById(R.id.title_bar).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(title, 1, found.size());
		return (TextView) found.get(0);
	}

	@Test
	public void theLicenceOpensFromTheRegistration() {
		LoginActivity login = SignIn.next(SignIn.start(), LoginActivity.class, 10000);
		SignIn.click(login, R.id.zhuce_tv);
		ZhuceActivity registration = SignIn.next(login, ZhuceActivity.class, 1000);
		SignIn.click(registration, R.id.linlinxieyi_tv);
		BaseWebViewActivity licence = SignIn.next(registration, BaseWebViewActivity.class, 5000);
		title(licence, "邻邻许可协议");
		// The loaded address is the server base plus the licence path.
		assertEquals(StandIn.SERVER + "/linlLinLicense.html", Web.loaded(licence));
	}

	@Test
	public void helpAndRulePagesOpenInTheContainerWhichStepsBackThroughItsPagesBeforeClosing() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_wode).performClick();
		SignIn.click(main, R.id.mysyrerio_setting_tv);
		XiTongSheZhi settings = SignIn.next(main, XiTongSheZhi.class, 5000);
		SignIn.click(settings, R.id.helpdocument_rl);
		HelpDocumentActivity help = SignIn.next(settings, HelpDocumentActivity.class, 5000);
		// The help list call opens a container titled 常见问题; from it, getHelpInfo opens a second
		// container whose address is the server base plus the given path.
		Web.bridge(help).getHelpList("/htmlAboutHelpList?type=1", "常见问题");
		BaseWebViewActivity questions = SignIn.next(help, BaseWebViewActivity.class, 5000);
		title(questions, "常见问题");
		Web.bridge(questions).getHelpInfo("/htmlAboutHelpInfo?id=2", "如何下单");
		BaseWebViewActivity answer = SignIn.next(questions, BaseWebViewActivity.class, 5000);
		title(answer, "如何下单");
		assertEquals(StandIn.SERVER + "/htmlAboutHelpInfo?id=2", Web.loaded(answer));

		// Both the rule and the invitation calls go through the answer page's bridge, so both
		// containers start from answer.
		JSInterfaceSO page = Web.bridge(answer);
		page.getTixianRule("/htmlWalletTixianRule");
		title(SignIn.next(answer, BaseWebViewActivity.class, 5000), "提现规则说明");
		page.gotoLookInvitInfo("/htmlChannelInviteInfo?id=1");
		BaseWebViewActivity invitation = SignIn.next(answer, BaseWebViewActivity.class, 5000);
		title(invitation, "渠道邀请函");
		assertEquals(StandIn.SERVER + "/htmlChannelInviteInfo?id=1", Web.loaded(invitation));

		// While the page can go back, back steps the web view back once and keeps the screen; once
		// it can't, back finishes the screen.
		Web.page(answer).setCanGoBack(true); // the page followed a link
		answer.onBackPressed();
		assertEquals(1, Web.page(answer).getGoBackInvocations());
		assertFalse(answer.isFinishing());
		Web.page(answer).setCanGoBack(false);
		answer.onBackPressed();
		assertTrue(answer.isFinishing());
	}

	/** The all-orders list of 我的订单, whose page calls the bridge below. */
	private static HtmlUserOrderActivity allOrders() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_wode).performClick();
		SignIn.click(main, R.id.mysyrerio_order_tv);
		LingouActivity hub = SignIn.next(main, LingouActivity.class, 5000);
		SignIn.click(hub, R.id.webview_user_allorder);
		return SignIn.next(hub, HtmlUserOrderActivity.class, 5000);
	}

	@Test
	public void closingAnOrderOpensTheContainerWithItsTitleOnTheLeft() {
		HtmlUserOrderActivity orders = allOrders();
		Web.bridge(orders).orderClose("/htmlOrderClose?orderid=9001");
		BaseLeftTitleWebViewActivity close = SignIn.next(orders, BaseLeftTitleWebViewActivity.class, 5000);
		assertEquals(StandIn.SERVER + "/htmlOrderClose?orderid=9001", Web.loaded(close));
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) title(close, "订单关闭").getLayoutParams();
		assertTrue(place.getRules()[RelativeLayout.RIGHT_OF] != 0); // beside the back button, not centred
	}

	private static Intent next(Activity from, Class<?> expected) {
		// Returns the intent so the caller can read its extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void realNameGatesOpenTheAuthenticationScreenTheUsersStateCallsFor() {
		HtmlUserOrderActivity orders = allOrders();
		JSInterfaceSO page = Web.bridge(orders);
		// Real-named and submitted with status 1 opens RealnameOkActivity with the name; nothing
		// real-named or submitted opens the first step; submitted with status 2 also opens
		// RealnameOkActivity, carrying that status.
		page.getAuthentication("{\"isRealName\":1,\"realName\":\"张三\",\"realNameNum\":\"510107199003071236\","
				+ "\"realNameIsSubmit\":1,\"realNameStatus\":1}");
		assertEquals("张三", next(orders, RealnameOkActivity.class).getStringExtra("realname"));
		page.getAuthentication("{\"isRealName\":0,\"realNameIsSubmit\":0}");
		next(orders, RealnameoneActivity.class);
		page.getAuthentication("{\"isRealName\":0,\"realNameIsSubmit\":1,\"realNameStatus\":2,\"realName\":\"张三\"}");
		assertEquals(2, next(orders, RealnameOkActivity.class).getIntExtra("realNameStatus", 0));
		page.gotoShopAuth();
		next(orders, RealnameoneShangJiaActivity.class);

		// Indexed by the server's nameAuthen value; slot 1 is null because state 1 isn't tried in
		// the loop.
		Class<?>[] screens = { NewRealNameActivity.class, null, RealNameFaileActivity.class, UnderReviewActivity.class };
		for (int state : new int[] { 0, 2, 3 }) { // the server's nameAuthen: none, failed, under review
			// Only the first user's nameAuthen is rewritten in the server state, so each pass of
			// getAuthentication2 reads a different state and opens the matching screen.
			JSONArray users = JSON.parseObject(StandIn.state()).getJSONArray("users");
			users.getJSONObject(0).put("nameAuthen", state);
			StandIn.put("{\"users\":" + users + "}");
			page.getAuthentication2(13800000001L);
			assertTrue(StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 实名认证
			assertTrue(StandIn.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null, 5000));
			// The phone number given as a long comes through as the string extra phonenumber.
			assertEquals("13800000001", next(orders, screens[state]).getStringExtra("phonenumber"));
		}
	}
}
