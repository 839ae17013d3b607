/*
 * Opens the main screen through MainScreen.open and checks what each tab shows and starts. Tests
 * fill the chat store directly through ChatProvider and the server's store through StandIn.put
 * before they act. Starts are read with the local next helper, which removes the started intent
 * and checks its class. Where a start depends on a network reply, a test first polls
 * peekNextStartedActivity, which leaves the intent in place. A started screen is built only when a
 * test needs its own state.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.allowance.AllowanceResult;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.goodsclass.GoodsClassMainActivity;
import com.syrerio.provider.ChatProvider;
import com.syrerio.webview.mall.HtmlMallActivity;
import com.syrerio.webview.mall.ShopMallActivity;
import com.syrerio.webview.user.HtmlNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The main screen's tabs as the program opens them after a sign-in (消息, 乡邻, 发现, 购物车); 我的: MySyreRioFragmentTest. */
@RunWith(RobolectricTestRunner.class)
public class BottomMainActivityTest {

	/**
	 * Does not wait: it takes whatever was started up to now, so it suits only starts made
	 * directly by a click, or ones already awaited. It returns the intent unbuilt, so the started
	 * screen never runs.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Inserts one stored chat row. The message column holds JSON built by concatenation, so text
	 * must not contain quotes or backslashes; date orders the rows.
	 */
	private static void chat(String jid, String nickname, String text, int fromMe, int read, long date) {
		ContentValues values = new ContentValues();
		values.put("jid", jid);
		values.put("nickname", nickname);
		values.put("message", "{\"type\":\"text\",\"msg\":\"" + text + "\"}");
		values.put("from_me", fromMe);
		values.put("read", read);
		values.put("date", date);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ChatProvider.CONTENT_URI, values);
	}

	@Test
	public void messagesTabListsTheNewestMessagePerContactAndOpensTheChat() {
		BottomMainActivity main = MainScreen.open();
		// 200111 gets two unread rows dated 1000 and 3000, and 200211 gets one row dated 2000 that
		// is flagged read and from_me.
		chat("200111@localhost", "王药师", "您好", 0, 0, 1000);
		chat("200111@localhost", "王药师", "药已备好", 0, 0, 3000);
		chat("200211@localhost", "李医生", "明天见", 1, 1, 2000);
		main.findViewById(R.id.bottom_tab_xiaoxi).performClick();
		ListView list = main.findViewById(R.id.recent_listview);
		// Two rows are expected for three messages: the list holds one row per contact and is
		// filled on the main looper, hence the wait.
		assertTrue(StandIn.waitFor(() -> list.getChildCount() == 2, 5000));

		// 王药师's newest message (3000) is newer than 李医生's (2000), and the assertions expect that
		// row first, holding the newest text and an unread count of 2.
		View first = list.getChildAt(0);
		assertEquals("王药师", ((TextView) first.findViewById(R.id.recent_list_item_name)).getText().toString());
		assertEquals("药已备好", ((TextView) first.findViewById(R.id.recent_list_item_msg)).getText().toString());
		assertEquals("2", ((TextView) first.findViewById(R.id.recent_list_item_unread)).getText().toString());
		// 李医生's only message has read = 1, so its unread badge is gone.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.recent_list_item_unread).getVisibility());

		list.performItemClick(first, 0, 0);
		// The chat is opened for the row's jid, passed as the "user" extra.
		assertEquals("200111@localhost", next(main, ChatActivity.class).getStringExtra("user"));
	}

	@Test
	public void aSystemMessageOpensTheNoticesPage() {
		BottomMainActivity main = MainScreen.open();
		// The system account 10000 gets two unread messages (1000, 2000); 王药师 gets one at 1500, so
		// the system row is the newest and comes first.
		chat("10000@localhost", "系统消息", "您的订单已发货", 0, 0, 1000);
		chat("10000@localhost", "系统消息", "您的订单已签收", 0, 0, 2000);
		chat("200111@localhost", "王药师", "您好", 0, 0, 1500);
		main.findViewById(R.id.bottom_tab_xiaoxi).performClick();
		ListView list = main.findViewById(R.id.recent_listview);
		assertTrue(StandIn.waitFor(() -> list.getChildCount() == 2, 5000));
		list.performItemClick(list.getChildAt(0), 0, 0);
		HtmlNoticeActivity notices = Robolectric.buildActivity(HtmlNoticeActivity.class,
				next(main, HtmlNoticeActivity.class)).setup().get();
		String page = shadowOf((WebView) notices.findViewById(R.id.webview)).getLastLoadedUrl();
		// The trailing "&" requires more query fields after the user id.
		assertTrue(page, page.startsWith(StandIn.SERVER + "/htmlNoticeShow?userId=" + MainScreen.USER_ID + "&"));
		assertEquals("[10000@localhost, 10000@localhost]", withRead("1").toString()); // the system account's now read
		assertEquals("[200111@localhost]", withRead("0").toString());
	}

	/** The senders of the stored messages whose read flag is as given, oldest first. */
	private static List<String> withRead(String read) {
		// Selects by the read flag as a string argument and sorts by the date column ascending;
		// try-with-resources closes the cursor.
		List<String> jids = new ArrayList<>();
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ChatProvider.CONTENT_URI,
				new String[] { "jid" }, "read = ?", new String[] { read }, "date")) {
			while (c.moveToNext()) {
				jids.add(c.getString(0));
			}
		}
		return jids;
	}

	@Test
	public void homeTabShowsTheNearestPharmacyAndItsSearchOpensTheShopsGoods() {
		BottomMainActivity main = MainScreen.open();
		TextView name = main.findViewById(R.id.zyp_shopname_tv);
		// The shop name comes from a network reply, so the test waits for it before checking the
		// list below.
		assertTrue(StandIn.waitFor(() -> "仁心大药房".equals(name.getText().toString()), 10000));
		assertTrue(StandIn.waitFor(() -> ((ListView) main.findViewById(R.id.huoyueguyuan_lv)).getCount() == 1, 5000));

		main.findViewById(R.id.find_medical_search).performClick();
		// The search opens the goods of the shop just shown, identified by shopid 11.
		assertEquals(11, next(main, GoodsClassMainActivity.class).getIntExtra("shopid", 0));
	}

	@Test
	public void doctorPageShowsTheNearestClinicWithItsDepartments() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.xianglinsearch_zhaoyisheng).performClick();
		TextView name = main.findViewById(R.id.zyp_shopname_tv1);
		// Opening the doctor page loads the nearest clinic; its list has one group per department,
		// two here.
		assertTrue(StandIn.waitFor(() -> "安康诊所".equals(name.getText().toString()), 10000));
		ExpandableListView doctors = main.findViewById(R.id.clinic_dianyuan_lv);
		assertEquals(2, doctors.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void lifePageListsLifeCategoriesAndNearbyOfflineShops() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.xianglin_life).performClick();
		ListView shops = main.findViewById(R.id.findlife_nearbyseller_mlv);
		// The nearby shops arrive from the network; the first row's name is read by asking the
		// adapter for its view.
		assertTrue(StandIn.waitFor(() -> shops.getAdapter().getCount() == 2, 10000));
		assertEquals("邻里鲜果", ((TextView) shops.getAdapter().getView(0, null, shops)
				.findViewById(R.id.nearbyseller_name)).getText().toString());
		// The category bar is filled once the categories arrive, with one button here.
		assertTrue(StandIn.waitFor(() -> ((RadioGroup) main.findViewById(R.id.index_home_radiogroup))
				.getChildCount() == 1, 5000));
	}

	@Test
	public void allowanceIconShowsAnApplicationUnderReview() {
		BottomMainActivity main = MainScreen.open();
		// Replaces the rebate_applies key with a single application at status 1, set after sign-in
		// and before the click so that the allowance check reads it.
		StandIn.put("{\"rebate_applies\":[{\"user_id\":5,\"status\":1,\"name\":\"小邻\",\"idcard\":\"510100199001010011\"}]}");
		main.findViewById(R.id.allowance).performClick();
		// The result screen starts only after the server replies, so the test polls without taking
		// the intent, then next takes it.
		assertTrue(StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
		next(main, AllowanceResult.class);
	}

	@Test
	public void anAllowanceReplyThatComesAfterTheMainScreenClosedIsDropped() {
		MainScreen.open();
		StandIn.put("{\"rebate_applies\":[{\"user_id\":5,\"status\":1,\"name\":\"小邻\",\"idcard\":\"510100199001010011\"}]}");
		// With false, Robolectric does not call onServiceDisconnected when the screen unbinds on
		// destroy.
		shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
		// A fresh main screen from its own controller, so the test can destroy it while its
		// request is still pending.
		ActivityController<BottomMainActivity> main = Robolectric.buildActivity(BottomMainActivity.class).setup();
		main.get().findViewById(R.id.allowance).performClick();
		main.pause().stop().destroy(); // before the reply
		StandIn.waitFor(() -> false, 2000); // the reply comes meanwhile
		// The destroyed screen must not start the result screen when the reply arrives.
		assertNull(shadowOf(main.get()).peekNextStartedActivity());
	}

	@Test
	public void discoverTabOpensNearbyTheScannerAndTheCrossNetworkMall() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_faxian).performClick();
		main.findViewById(R.id.fxfujin_rl).performClick();
		next(main, NearbyActivity.class);
		main.findViewById(R.id.fxsaoyisao_rl).performClick();
		// Scan and cross-network mall start directly on click, with flag 1 and type 3 as their
		// extras.
		assertEquals(1, next(main, MipcaActivityCapture.class).getIntExtra("flag", 0));
		main.findViewById(R.id.fxkuawang_rl).performClick();
		assertEquals(3, next(main, HtmlMallActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void linlinMallSignsInThroughTheServerFirst() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_faxian).performClick();
		main.findViewById(R.id.fxjifeng_rl).performClick();
		// The mall start waits for a server reply, so the test polls before taking the intent.
		assertTrue(StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
		Intent mall = next(main, ShopMallActivity.class);
		assertTrue(mall.getStringExtra("info").contains(MainScreen.ACCOUNT));
		// The sign extra must appear in the server's store, so it was obtained from the server and
		// not made up locally.
		assertTrue(StandIn.state().contains(mall.getStringExtra("sign")));
		ShopMallActivity shown = Robolectric.buildActivity(ShopMallActivity.class, mall).setup().get();
		assertEquals(System.getProperty("syrerio.mall") + "?info=" + mall.getStringExtra("info") + "&sign="
				+ mall.getStringExtra("sign"), shadowOf((WebView) shown.findViewById(R.id.shop_mall_web_pv))
						.getLastLoadedUrl()); // the outside mall's address, pointed at the stand-in by the setting
	}

	@Test
	public void cartTabShowsTheCartPageAndReloadsItWhenShownAgain() throws Exception {
		BottomMainActivity main = MainScreen.open();
		ShadowWebView cart = shadowOf((WebView) main.findViewById(R.id.mychart_wv));
		assertTrue(cart.getLastLoadedUrl().startsWith(StandIn.SERVER + "/htmlCarShow?"));
		assertTrue(cart.getLastLoadedUrl().contains("&id=" + MainScreen.USER_ID));
		// The cart page is given the JSInterfaceSO bridge.
		assertNotNull(cart.getJavascriptInterface("JSInterfaceSO"));
		int reloads = cart.getReloadInvocations();
		Thread.sleep(600); // the cart ignores a second show within half a second
		main.findViewById(R.id.bottom_tab_gouwuche).performClick();
		// Clicking the cart tab, past the half-second window, reloads the page exactly once.
		assertEquals(reloads + 1, cart.getReloadInvocations());
	}
}
