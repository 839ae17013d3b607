/*
 * Tests 客户管理 from the 我的 tab: the customer list's icons, a customer's details, and a message sent
 * to customers. customers() opens the list through Merchant.row and checks its signed address for
 * shop 11. clicked() presses an icon and idles the main looper so that the resulting javascript:
 * call is what Web.loaded returns. The first test signs in fully and opens a second XMPP
 * connection as 100002 to receive the message. The second test opens the screen with
 * Merchant.owner() and expects a failure toast instead of a send.
 */
package com.syrerio.webview.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.entity.Msg;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.webview.BaseLeftTitleWebViewActivity;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 客户管理 (the 我的 tab's customer row, mima 5): a customer's details and a message sent to customers over XMPP. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();
	private XMPPConnection customer;

	@After
	public void customerLeaves() {
		if (customer != null) {
			customer.disconnect();
		}
	}

	private static HtmlCustomManageActivity customers(BottomMainActivity main) {
		main.findViewById(R.id.bottom_tab_wode).performClick();
		HtmlCustomManageActivity customers = Merchant.row(main, R.id.mysyrerio_custom_tv, HtmlCustomManageActivity.class);
		assertTrue(Web.loaded(customers).startsWith(StandIn.SERVER + "/htmlCustomerShow?id=" + PreferenceUtils.getPrefString(main, "userId", "")
				+ "&Html_Acc=" + MainScreen.ACCOUNT + "&Html_Pass=" + Merchant.PASS + "&shop_id=11&time="));
		return customers;
	}

	private static String clicked(HtmlCustomManageActivity screen, int icon) {
		screen.findViewById(icon).performClick();
		// Runs the tasks posted to the main looper so the page call has been loaded before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return Web.loaded(screen);
	}

	@Test
	public void theOwnerWritesToCustomersAndEachReceivesTheMessage() throws Exception {
		Merchant.ownShop();
		// Signs in from the start screen with a saved account and waits for the session. The other
		// test uses Merchant.owner() and has no chat connection.
		SignIn.saveAccount(SignIn.ACCOUNT, SignIn.PASSWORD);
		BottomMainActivity main = SignIn.next(SignIn.start(), BottomMainActivity.class, 20000);
		assertTrue(SignIn.waitFor(() -> SignIn.signedInAs(SignIn.ACCOUNT), 20000));
		customer = SignIn.otherDevice("100002", SignIn.PASSWORD);
		// The collector is created before anything is sent, so the message cannot arrive before it
		// exists. It keeps only chat-type messages.
		PacketCollector inbox = customer.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		HtmlCustomManageActivity customers = customers(main);
		assertEquals("javascript:customGradeClick()", clicked(customers, R.id.webview_custom_manage_action2));
		assertEquals("javascript:sendMsgToCustom()", clicked(customers, R.id.webview_custom_manage_action1));

		Web.bridge(customers).getSendMessage("/htmlCustomerSendMessage?grade=金卡会员");
		HtmlCustomSendMsgActivity write = Merchant.next(customers, HtmlCustomSendMsgActivity.class);
		assertEquals(StandIn.SERVER + "/htmlCustomerSendMessage?grade=金卡会员", Web.loaded(write));
		write.findViewById(R.id.webview_customsendmsg_action1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:editMsg()", Web.loaded(write));
		// Sent through the write screen's bridge to 100002@localhost. nextResult waits up to 10000
		// ms and returns null if nothing arrives, which would fail on getBody. The body is parsed
		// by Msg.analyseMsgBody, and the sender name is expected to be 邻邻一号.
		Web.bridge(write).sendmessageVip("100002@localhost", "会员日全场九折");
		Message received = (Message) inbox.nextResult(10000);
		Msg message = Msg.analyseMsgBody(received.getBody());
		assertEquals("会员日全场九折", message.getMsg());
		assertEquals("邻邻一号", message.getName());
	}

	@Test
	public void aCustomersDetailsOpenAndWithoutTheChatServiceNothingIsSent() {
		HtmlCustomManageActivity customers = customers(Merchant.owner());
		Web.bridge(customers).customerLookInfo("/htmlCustomerLookInfo?linlinacc=100002");
		BaseLeftTitleWebViewActivity details = Merchant.next(customers, BaseLeftTitleWebViewActivity.class);
		Merchant.shown(details, "客户详情");
		assertEquals(StandIn.SERVER + "/htmlCustomerLookInfo?linlinacc=100002", Web.loaded(details));

		// Called on the list screen's bridge with no chat connection; only the toast is checked.
		Web.bridge(customers).sendmessageVip("100002@localhost", "会员日全场九折");
		assertEquals("发送失败,服务连接有误", ShadowToast.getTextOfLatestToast());
	}
}
