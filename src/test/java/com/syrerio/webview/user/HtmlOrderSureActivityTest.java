/*
 * Tests the two routes from a goods pack received in a chat to the checkout web screen.
 * chatWithAPack writes a pack message into the chat provider, opens it from the message tab and
 * returns the chat once its one message is listed; both tests start there. The first buys straight
 * from the message, picks an address through the address list's bridge, checks the callback the
 * checkout page receives, then submits the page's form and reads the new order back from
 * StandIn.state(). The second opens the pack's details, goes to checkout through the cart, and
 * checks the cart record against the checkout URL.
 */
package com.syrerio.webview.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.ChatActivity;
import com.syrerio.activity.ProductPacketInfoActivity;
import com.syrerio.entity.Msg;
import com.syrerio.provider.ChatProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 3 of the customer's web screens: checkout from a goods pack received in a chat, with its address chosen. */
@RunWith(RobolectricTestRunner.class)
public class HtmlOrderSureActivityTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/** The pharmacy's owner (100002) sent two 维生素C片 as a pack; the chat opened from the 消息 tab shows it. */
	private static ChatActivity chatWithAPack() {
		BottomMainActivity main = MainScreen.open();
		// The pack is one string of fields joined by "*$*": name, price, an empty field, image
		// path, the account, 11, and a JSON array with product 1102 and number 2. The 11 comes
		// back as shopids=11 in the cart checkout URL, and the 2 as the cart's number.
		String pack = "维生素C片*$*50.0*$**$*llmsProductImages/g1102.jpg*$*" + MainScreen.ACCOUNT + "*$*11*$*"
				+ "[{\"productId\":\"1102\",\"number\":\"2\",\"is_menber_visible\":0}]";
		ContentValues row = new ContentValues();
		row.put("jid", "100002@localhost");
		row.put("nickname", "邻邻二号");
		// The message column holds the Msg serialized with Msg.toJson, and the pack string is one
		// of its arguments.
		row.put("message", Msg.toJson(new Msg(MainScreen.ACCOUNT + "@localhost", "打包包裹", "", Msg.FROM_TYPE[1],
				Msg.TYPE[1], Msg.STATUS[0], pack, "", "邻邻二号")));
		row.put("from_me", 0);
		row.put("read", 0);
		row.put("date", System.currentTimeMillis());
		// The row is inserted before the tab is clicked, so the recent list finds exactly one
		// conversation when it loads.
		RuntimeEnvironment.getApplication().getContentResolver().insert(ChatProvider.CONTENT_URI, row);
		main.findViewById(R.id.bottom_tab_xiaoxi).performClick();
		ListView recent = main.findViewById(R.id.recent_listview);
		// The condition is polled for up to 5000 ms; assertTrue fails the test if waitFor gives
		// up, rather than letting a later lookup find no child.
		assertTrue(StandIn.waitFor(() -> recent.getChildCount() == 1, 5000));
		recent.performItemClick(recent.getChildAt(0), 0, 0);
		ChatActivity chat = SignIn.next(main, ChatActivity.class, 5000);
		ListView messages = chat.findViewById(R.id.msg_listView);
		assertTrue(StandIn.waitFor(() -> messages.getChildCount() == 1, 5000));
		return chat;
	}

	@Test
	public void buyingAPackOrdersItsGoodsToTheAddressChosenOnTheAddressList() {
		// Clicking the message's buy button (baoguogoumai) opens checkout directly, bypassing the
		// cart.
		ChatActivity chat = chatWithAPack();
		((ListView) chat.findViewById(R.id.msg_listView)).getChildAt(0).findViewById(R.id.baoguogoumai).performClick();
		HtmlOrderSureActivity checkout = SignIn.next(chat, HtmlOrderSureActivity.class, 5000);
		// The server prefix is cut off so the path can be matched here and later handed to
		// Web.submit.
		String page = Web.loaded(checkout).substring(StandIn.SERVER.length());
		assertTrue(page, page.startsWith("/htmlGoodsCheckout?Html_Acc=" + MainScreen.ACCOUNT + "&Html_Pass="));
		// Although the pack holds 2, this route asks for number=1, and the saved order below also
		// has number 1; the cart route keeps 2.
		assertTrue(page, page.endsWith("&productid=1102&userid=" + MainScreen.USER_ID + "&number=1&empl_user_id=0"));

		// choose=1 is passed to the address list, which then reports the picked address back to
		// checkout.
		Web.bridge(checkout).getlistaddress("/htmlAddressShow?id=" + MainScreen.USER_ID + "&choose=1");
		HtmlReceptAddressActivity addresses = SignIn.next(checkout, HtmlReceptAddressActivity.class, 5000);
		// The street field holds a space and two single quotes, so it checks that they survive the
		// javascript callback unchanged.
		List<String> chosen = List.of("四川省成都市锦江区", "春熙路8号 3栋'A'", "锦江区", "小邻", "13800000001", "610000",
				"104.06", "30.67");
		Web.bridge(addresses).choiceAddress(chosen.get(0), chosen.get(1), chosen.get(2), chosen.get(3), chosen.get(4),
				chosen.get(5), chosen.get(6), chosen.get(7));
		// Choosing an address finishes the list screen at once.
		assertTrue(addresses.isFinishing());
		// The checkout WebView then loads a javascript: URL calling addressDataBackToPage;
		// Web.callback returns its arguments, which must equal the eight values in order.
		assertTrue(StandIn.waitFor(() -> Web.loaded(checkout).startsWith("javascript:addressDataBackToPage("), 5000));
		assertEquals(chosen, Web.callback(checkout, "addressDataBackToPage"));

		Web.submit(page, "address", chosen.get(0), "content", chosen.get(1), "name", chosen.get(3), "tel",
				chosen.get(4)); // the page's form
		// The order just placed is the last entry of the state's orders array.
		JSONArray orders = JSON.parseObject(StandIn.state()).getJSONArray("orders");
		JSONObject order = orders.getJSONObject(orders.size() - 1);
		assertEquals(MainScreen.ACCOUNT, order.getString("linlinacc"));
		assertEquals("[{\"number\":1,\"product_id\":1102}]", order.getJSONArray("goods").toJSONString());
		assertEquals("春熙路8号 3栋'A'", order.getString("content"));
	}

	@Test
	public void aPackOpenedGoesToCheckoutThroughTheCart() throws Exception {
		ChatActivity chat = chatWithAPack();
		((ListView) chat.findViewById(R.id.msg_listView)).getChildAt(0).findViewById(R.id.baoguochakan1).performClick();
		ProductPacketInfoActivity packed = SignIn.next(chat, ProductPacketInfoActivity.class, 5000);
		ListView goods = packed.findViewById(R.id.packet_info_lv);
		assertTrue(StandIn.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1, 5000));
		Thread.sleep(1100); // the screen ignores a click within a second of the last one
		SignIn.click(packed, R.id.packet_info_goto_jiezhang);
		HtmlOrderSureActivity checkout = SignIn.next(packed, HtmlOrderSureActivity.class, 5000);
		// The cart entry keeps the pack's number 2; its id must end the checkout URL as
		// shopcarids.
		JSONObject cart = JSON.parseObject(StandIn.state()).getJSONArray("carts").getJSONObject(0);
		assertEquals(2, cart.getIntValue("number"));
		String page = Web.loaded(checkout);
		assertTrue(page, page.startsWith(StandIn.SERVER + "/htmlCarCheckout?Html_Acc=" + MainScreen.ACCOUNT + "&"));
		assertTrue(page, page.endsWith("&userid=" + MainScreen.USER_ID + "&shopids=11&shopcarids="
				+ cart.getIntValue("id")));
	}
}
