/*
 * Tests the customer's goods detail screen along two paths. From the home tab's search list,
 * firstGoodsOfThePharmacy returns the intent the list starts. From the shop's page,
 * vitaminsFromTheShopPage signs in again after making the shop belong to a second account. For the
 * chat tests, a second XMPP connection signed in as that account collects chat messages,
 * nextGoodsCard pulls goods cards from it, and ownerLeaves disconnects it after each test. Most
 * checks call the page's bridge and read the next started intent through next, without launching
 * the target screen.
 */
package com.syrerio.webview.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.ChatActivity;
import com.syrerio.activity.XianglinpersonActivity;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.activity.ShopPagesTest;
import com.syrerio.customcontrol.ShareSDKDialog;
import com.syrerio.entity.Msg;
import com.syrerio.goodsclass.GoodsClassMainActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.BaseWebViewActivity;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1 of the customer's web screens: a goods' page opened from a shop's goods, its share, chat and page links. */
@RunWith(RobolectricTestRunner.class)
public class HtmlClientGoodsDetailsActivityTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();
	/**
	 * Set only by vitaminsFromTheShopPage; it stays null in the other tests, which is why
	 * ownerLeaves checks it.
	 */
	private XMPPConnection owner;
	/**
	 * Collects the chat-type messages that reach owner.
	 */
	private PacketCollector inbox;

	/**
	 * Returns false while the view is absent or its text differs, so it can be polled.
	 */
	private static boolean shows(Activity screen, int id, String text) {
		TextView view = screen.findViewById(id);
		return view != null && text.equals(view.getText().toString());
	}

	/** The nearest pharmacy's goods list from the home tab's search; its first goods (感冒灵颗粒) clicked. */
	private static Intent firstGoodsOfThePharmacy() {
		BottomMainActivity main = MainScreen.open();
		// Waits until the home tab shows the nearest shop before searching.
		assertTrue(SignIn.waitFor(() -> shows(main, R.id.zyp_shopname_tv, "仁心大药房"), 10000));
		SignIn.click(main, R.id.find_medical_search);
		GoodsClassMainActivity goods = SignIn.next(main, GoodsClassMainActivity.class, 5000);
		ListView list = goods.findViewById(R.id.seachListorder_lv);
		assertTrue(SignIn.waitFor(() -> list.getAdapter().getCount() > 2, 5000));
		list.performItemClick(list.getChildAt(1), 1, 0);
		// The detail screen is not launched here. The intent is returned so that each test builds
		// the activity itself.
		Intent detail = shadowOf(goods).getNextStartedActivity();
		assertEquals(HtmlClientGoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
		return detail;
	}

	@Test
	public void aShopsGoodsLoadsItsSignedPageAsksItsCartAndCollectStateAndShares() {
		// Only create runs at first, so the URL loaded during creation can be read before resuming
		// replaces it with the JavaScript call.
		ActivityController<HtmlClientGoodsDetailsActivity> controller = Robolectric
				.buildActivity(HtmlClientGoodsDetailsActivity.class, firstGoodsOfThePharmacy()).create();
		HtmlClientGoodsDetailsActivity detail = controller.get();
		String page = Web.loaded(detail);
		assertTrue(page, page.startsWith(StandIn.SERVER + "/htmlGoodsGetInfo?userid=" + MainScreen.USER_ID
				+ "&Html_Acc=" + MainScreen.ACCOUNT + "&"));
		// The signed page carries productid 1101, empl_user_id 0 and a token.
		assertTrue(page, page.contains("&productid=1101&empl_user_id=0&time=") && page.contains("&token="));
		controller.start().resume().visible();
		// Resuming asks the page for the cart count and the collect state.
		assertEquals("javascript:GetCarNumAndIsCollect()", Web.loaded(detail));

		// Retries up to ten times, 600 ms apart. The share dialog appears only once the share data
		// has arrived, and clicks within half a second of the last one are ignored.
		for (int i = 0; i < 10 && !(ShadowDialog.getLatestDialog() instanceof ShareSDKDialog); i++) {
			SignIn.waitFor(() -> false, 600); // the icon ignores a click within half a second of the last
			SignIn.click(detail, R.id.webview_client_goodsdetails_action1); // a dialog once the share data came
		}
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareSDKDialog);
		GridView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.share_gv);
		platforms.performItemClick(null, 6, 6); // 信息: the phone's own SMS screen, in a chooser as no app here takes it
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body starts with the goods name, the price and the share link.
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body")
				.startsWith("感冒灵颗粒\n¥19.80\n" + StandIn.SERVER + "/shareShowProduct?productid=1101&empl_user_id=0"));
	}

	@Test
	public void pageLinksOpenReviewsSpecAnotherGoodsTheShopAndBuyNow() {
		HtmlClientGoodsDetailsActivity detail = Robolectric
				.buildActivity(HtmlClientGoodsDetailsActivity.class, firstGoodsOfThePharmacy()).setup().get();
		JSInterfaceSO page = Web.bridge(detail);
		page.getEvaluation("/htmlGoodsEvaluation?productid=1101");
		// next also asserts the class of the screen that was started.
		Intent reviews = next(detail, HtmlClientGoodsEvaluActivity.class);
		assertEquals("商品评价", reviews.getStringExtra(BaseWebViewActivity.TITLE));
		HtmlClientGoodsEvaluActivity shown = Robolectric.buildActivity(HtmlClientGoodsEvaluActivity.class, reviews)
				.setup().get();
		assertEquals("javascript:GetCarNumAndIsCollect()", Web.loaded(shown)); // after the page itself
		shown.finish();

		page.getProductStandard("/htmlGoodsStandard?productid=1101");
		Intent spec = next(detail, BaseWebViewActivity.class);
		assertEquals("商品规格", spec.getStringExtra(BaseWebViewActivity.TITLE));
		assertEquals(StandIn.SERVER + "/htmlGoodsStandard?productid=1101", spec.getStringExtra(BaseWebViewActivity.URL));

		page.gotoClientProductInfoShow(1102);
		Intent other = next(detail, HtmlClientGoodsDetailsActivity.class);
		// Another goods opens the same detail class, with its id passed as a string.
		assertEquals("1102", other.getStringExtra("productid"));
		assertEquals(MainScreen.ACCOUNT, other.getStringExtra("Linlinaccount")); // shown as the user's own

		page.clickClientShopInfo();
		// Without arguments, the shop link opens the current goods' shop account.
		assertEquals("200011", next(detail, ShopMainActivity.class).getStringExtra("Linlinaccount"));
		page.gotoClientShopInfoShow("200012", "康宁药店");
		Intent shop = next(detail, ShopMainActivity.class);
		assertEquals("200012", shop.getStringExtra("Linlinaccount"));
		assertEquals("wo", shop.getStringExtra("flag"));

		page.getShopCar();
		next(detail, HtmlShopCarManageActivity.class);

		// Buying now finishes the detail screen.
		page.getBuyGoods("/htmlGoodsBuy?productid=1101&number=1");
		assertEquals("立即购买", next(detail, BaseWebViewActivity.class).getStringExtra(BaseWebViewActivity.TITLE));
		assertTrue(detail.isFinishing());
	}

	/**
	 * Reads the next intent the activity started and asserts its target class. If nothing was
	 * started, the intent is null and getComponent throws a NullPointerException.
	 */
	private static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Signed in at the start as 100001; the pharmacy belongs to 100002, signed in on another device; its 维生素C片
	 * (not a mall goods) opened from the pharmacy's page, which hands the goods' card data on.
	 */
	private HtmlClientGoodsDetailsActivity vitaminsFromTheShopPage() throws Exception {
		// Reassigns the first shop in the server state to 100002, so the signed-in 100001 chats
		// with another account. The app is then restarted with the saved credentials.
		JSONArray shops = JSON.parseObject(StandIn.state()).getJSONArray("shops");
		shops.getJSONObject(0).put("linlinaccount", "100002");
		StandIn.put("{\"shops\":" + shops + "}");
		SignIn.saveAccount(SignIn.ACCOUNT, SignIn.PASSWORD);
		BottomMainActivity main = SignIn.next(SignIn.start(), BottomMainActivity.class, 20000);
		ShopMainActivity shop = ShopPagesTest.pharmacy(main);
		GridView goods = shop.findViewById(R.id.pharmacy_tuijian_gv);
		// Waits for the two recommended goods and for the XMPP sign-in before the owner device
		// connects.
		assertTrue(SignIn.waitFor(() -> goods.getAdapter().getCount() == 2, 10000));
		assertTrue(SignIn.waitFor(() -> SignIn.signedInAs(SignIn.ACCOUNT), 20000));
		owner = SignIn.otherDevice("100002", SignIn.PASSWORD);
		// The collector is created before the click, so the card sent from the detail screen is
		// captured.
		inbox = owner.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		// Position 1 of the grid is the goods whose card the tests check, 维生素C片.
		goods.performItemClick(goods.getChildAt(1), 1, 1);
		return SignIn.next(shop, HtmlClientGoodsDetailsActivity.class, 5000);
	}

	/** The next goods card that the shop's owner receives (messages stored for 100002 while away are skipped). */
	private String nextGoodsCard() {
		Msg card;
		do {
			// Each wait lasts up to 10 seconds. On a timeout nextResult gives null, and getBody
			// then throws.
			card = Msg.analyseMsgBody(((Message) inbox.nextResult(10000)).getBody());
		} while (!Msg.TYPE[1].equals(card.getType()));
		// The card's data is carried in its time field, which is the field the asserts read.
		return card.getTime();
	}

	@After
	public void ownerLeaves() {
		if (owner != null) {
			owner.disconnect();
		}
	}

	@Test
	public void itsChatButtonSendsTheShopAGoodsCardAndOpensTheChat() throws Exception {
		HtmlClientGoodsDetailsActivity detail = vitaminsFromTheShopPage();
		SignIn.click(detail, R.id.webview_client_goodsdetails_action2);
		String card = nextGoodsCard();
		// Fields are separated by *$*: the name, the price 25.0, an empty field, the image path,
		// then JSON holding productId.
		assertTrue(card, card.startsWith("维生素C片*$*25.0*$**$*llmsProductImages/g1102.jpg*$*"));
		assertTrue(card, card.contains("\"productId\":\"1102\""));
		assertEquals("100002@localhost", SignIn.next(detail, ChatActivity.class, 5000).getIntent()
				.getStringExtra("user"));
	}

	@Test
	public void itsPageChatsWithAPersonOrTheShopOpensAProfileAndSendsAPack() throws Exception {
		HtmlClientGoodsDetailsActivity detail = vitaminsFromTheShopPage();
		JSInterfaceSO page = Web.bridge(detail);
		// Chatting with oneself is refused: the call returns false and shows a toast.
		assertFalse(page.gotoClientChat(SignIn.ACCOUNT, "邻邻一号", "邻邻一号"));
		assertEquals("该人员是自己", ShadowToast.getTextOfLatestToast());
		assertTrue(page.gotoClientChat("100002", "邻邻二号", "邻邻一号"));
		Intent chat = next(detail, ChatActivity.class);
		assertEquals("100002@localhost", chat.getStringExtra("user"));
		assertEquals("邻邻二号", chat.getStringExtra("otherName"));

		page.clickClientChat();
		assertTrue(nextGoodsCard().startsWith("维生素C片*$*"));
		assertEquals("100002@localhost", next(detail, ChatActivity.class).getStringExtra("user"));
		page.gotoClientPersonInfo("100002");
		assertEquals("100002", next(detail, XianglinpersonActivity.class).getStringExtra("Linlinaccount"));

		// Sending a pack finishes the detail screen and delivers a card that begins with the pack
		// name and total price.
		page.sendToChat("100002", "邻邻二号", "邻邻一号", "{\"packName\":\"感冒套装\",\"totalPrice\":\"39.6\","
				+ "\"payType\":\"\",\"logoPath\":\"img/g1101.jpg\",\"tolinlinacc\":\"100002\",\"shopId\":11,"
				+ "\"productList\":[{\"productId\":1101,\"number\":2}]}");
		assertTrue(detail.isFinishing());
		assertTrue(nextGoodsCard().startsWith("感冒套装*$*39.6*$*"));
	}
}
