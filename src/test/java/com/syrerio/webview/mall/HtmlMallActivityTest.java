/*
 * Tests the cross-network mall opened from the 发现 tab and the screens its page opens.
 * crossNetworkMall is the shared entry: it checks that the mall loads cpsApiShow on StandIn.SERVER
 * with the user id, the account and a token, and that the right title button is hidden. Each test
 * then drives the page through its JSInterfaceSO bridge. Most screens are found with SignIn.next;
 * the rebate zone is checked through the Intent it started.
 */
package com.syrerio.webview.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.shop.HtmlPublicEhuuJianKangZhuanquActivity;
import com.syrerio.webview.user.HtmlUserCommonActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** Job 6 of the customer's web screens: the cross-network mall from 发现, its lists, outside sites and other malls. */
@RunWith(RobolectricTestRunner.class)
public class HtmlMallActivityTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	private static HtmlMallActivity crossNetworkMall() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_faxian).performClick();
		main.findViewById(R.id.fxkuawang_rl).performClick();
		HtmlMallActivity mall = SignIn.next(main, HtmlMallActivity.class, 5000);
		String page = Web.loaded(mall);
		// The address is checked in two parts because the parameters after Html_Acc are not fixed.
		// The token only has to appear somewhere.
		assertTrue(page, page.startsWith(StandIn.SERVER + "/cps/cpsApiShow?userId=" + MainScreen.USER_ID + "&Html_Acc="
				+ MainScreen.ACCOUNT + "&") && page.contains("&token="));
		assertEquals(View.GONE, mall.getRightBtn().getVisibility());
		return mall;
	}

	@Test
	public void theMallsListsFilterByTheirTitleButton() {
		HtmlMallActivity mall = crossNetworkMall();
		JSInterfaceSO page = Web.bridge(mall);
		page.getMallProduct("/htmlIntegralMallGetProduct?currentPage=1&type=0");
		HtmlMallListActivity list = SignIn.next(mall, HtmlMallListActivity.class, 5000);
		assertEquals("星辰优选商城", list.getIntent().getStringExtra("title"));
		assertEquals(StandIn.SERVER + "/htmlIntegralMallGetProduct?currentPage=1&type=0", Web.loaded(list));
		// The same button alternates: the first click hands choice() to the page, the second
		// cancleChoice(). The waits on Web.loaded cover the delay before each call reaches the
		// WebView.
		View filter = filterButton(list);
		filter.performClick();
		assertTrue(StandIn.waitFor(() -> "javascript:choice()".equals(Web.loaded(list)), 5000));
		filter.performClick();
		assertTrue(StandIn.waitFor(() -> "javascript:cancleChoice()".equals(Web.loaded(list)), 5000));

		// The 线下商城 list is a new screen, so its first click hands choice() again.
		page.getLineProduct("/htmlLineMallGetProduct?currentPage=1&type=0");
		HtmlMallListActivity line = SignIn.next(mall, HtmlMallListActivity.class, 5000);
		assertEquals("线下商城", line.getIntent().getStringExtra("title"));
		filterButton(line).performClick();
		assertTrue(StandIn.waitFor(() -> "javascript:choice()".equals(Web.loaded(line)), 5000));
	}

	private static View filterButton(HtmlMallListActivity list) {
		ArrayList<View> found = new ArrayList<>();
		// The filter button is found by its text 筛选 within title_bar, not by id. get(0) throws
		// IndexOutOfBoundsException if no view shows that text.
		list.findViewById(R.id.title_bar).findViewsWithText(found, "筛选", View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Test
	public void anOutsideSiteOpensBehindASplashAndAsksBeforeLeaving() {
		HtmlMallActivity mall = crossNetworkMall();
		Web.bridge(mall).gotoCpsWebSite("京东", StandIn.SERVER + "/htmlCpsSite?site=jd", "img/cps_jd.png");
		HtmlUserCommonActivity site = SignIn.next(mall, HtmlUserCommonActivity.class, 5000);
		// The site's address is loaded unchanged, even though the page supplied a full address on
		// SERVER.
		assertEquals(StandIn.SERVER + "/htmlCpsSite?site=jd", Web.loaded(site)); // the address as the page gave it
		// The splash is the most recent dialog, and its text names the site given to
		// gotoCpsWebSite.
		Dialog splash = ShadowDialog.getLatestDialog();
		assertEquals("正在前往京东...", ((TextView) splash.findViewById(R.id.goal_text)).getText().toString());
		assertTrue(splash.isShowing());
		// Advances the main looper's clock by 2500 ms so the splash's delayed dismissal runs
		// without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertFalse(splash.isShowing());
		// Back does not leave at once. The screen only finishes after the confirm dialog's
		// positive button is pressed.
		SignIn.click(site, R.id.webview_user_common_back);
		assertFalse(site.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(StandIn.waitFor(site::isFinishing, 5000));
	}

	@Test
	public void theMallPageOpensTheRebateZoneAndTheOutsideMallAtTheSettingsAddress() {
		HtmlMallActivity mall = crossNetworkMall();
		JSInterfaceSO page = Web.bridge(mall);
		page.getEhuuProList("/htmlEhuuMallGetProductList?name=");
		// The zone is checked through the started Intent: its class name, and a url extra that
		// holds the path exactly as the page gave it, with no server prefix.
		Intent zone = shadowOf(mall).getNextStartedActivity();
		assertEquals(HtmlPublicEhuuJianKangZhuanquActivity.class.getName(), zone.getComponent().getClassName());
		assertEquals("/htmlEhuuMallGetProductList?name=", zone.getStringExtra("url"));

		page.gotoMallPage();
		HtmlMallActivity outside = SignIn.next(mall, HtmlMallActivity.class, 5000);
		assertEquals("星辰优选商城", outside.getIntent().getStringExtra("title"));
		// The outside mall's base address comes from the system property syrerio.mall. info and
		// sign are appended as the literal text null.
		assertEquals(System.getProperty("syrerio.mall") + "?info=null&sign=null", Web.loaded(outside));
	}
}
