/*
 * Signs in as SignIn.ACCOUNT, has a second XMPP session as 100002 send 你好, opens that chat from
 * the 消息 tab, and then checks what the chat window sends back. Each message sent is read from
 * 100002's packet collector and decoded with Msg.analyseMsgBody, while uploads show up in the
 * server's store through StandIn.state. The tests cover text with an emoji, a gallery picture,
 * forwarding a long-pressed message, and a shop's goods pack that opens as its goods. The second
 * session is disconnected after each test.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.app.XXApp;
import com.syrerio.chatpacket.ChatSendPacketActivity;
import com.syrerio.entity.Msg;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;


/** Jobs 13, 17, 18: the chat window, opened from the 消息 tab, shows the conversation; sends, forwards, sends goods packs. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();
	/**
	 * The second session as 100002, made by openChat.
	 */
	private XMPPConnection other;
	/**
	 * Collects the chat-type messages arriving for 100002, which is how a test sees what the chat
	 * window sent.
	 */
	private PacketCollector inbox;

	/** Signed in as 100001; 100002 (another device) says 你好; the chat opened from the 消息 tab shows it. */
	private ChatActivity openChat() throws Exception {
		SignIn.saveAccount(SignIn.ACCOUNT, SignIn.PASSWORD);
		BottomMainActivity main = SignIn.next(SignIn.start(), BottomMainActivity.class, 20000);
		// Gives every media source a 200 ms length and no preparation delay, so playing the ring
		// under Robolectric does not fail.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the ring
		other = SignIn.otherDevice("100002", SignIn.PASSWORD);
		inbox = other.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		Message hello = new Message(SignIn.ACCOUNT + "@localhost", Message.Type.chat);
		// The body is Msg JSON, the form that the chat list and analyseMsgBody read.
		hello.setBody(Msg.toJson(new Msg(SignIn.ACCOUNT + "@localhost", "你好", "", Msg.FROM_TYPE[0], "邻邻二号")));
		other.sendPacket(hello);

		main.findViewById(R.id.bottom_tab_xiaoxi).performClick();
		ListView recent = main.findViewById(R.id.recent_listview);
		// The incoming 你好 must show as the single recent row before it can be clicked.
		assertTrue(SignIn.waitFor(() -> recent.getChildCount() == 1, 10000));
		recent.performItemClick(recent.getChildAt(0), 0, 0);
		ChatActivity chat = SignIn.next(main, ChatActivity.class, 5000);
		ListView messages = chat.findViewById(R.id.msg_listView);
		assertTrue(SignIn.waitFor(() -> messages.getChildCount() == 1, 5000));
		assertEquals("你好", ((TextView) messages.getChildAt(0).findViewById(R.id.textView2)).getText().toString());
		// pollResult returns null at once when nothing is queued, so this loop empties the
		// collector without waiting.
		while (inbox.pollResult() != null) {
			// messages stored for 100002 while it was away (an earlier test's 关注 notice) are not this test's
		}
		return chat;
	}

	/**
	 * Waits up to 10 s for the next message 100002 receives and returns its decoded msg text.
	 */
	private String received() {
		Message message = (Message) inbox.nextResult(10000);
		return Msg.analyseMsgBody(message.getBody()).getMsg();
	}

	@After
	public void otherDeviceLeaves() {
		// other is still null when openChat failed before the second session was made.
		if (other != null) {
			other.disconnect();
		}
	}

	@Test
	public void aMessageOpenedFromTheMessagesTabIsAnsweredWithTextAndEmoji() throws Exception {
		ChatActivity chat = openChat();
		SignIn.type(chat, R.id.input, "药已备好");
		SignIn.click(chat, R.id.face_switch_btn);
		ViewPager pages = chat.findViewById(R.id.face_pager);
		assertTrue(SignIn.waitFor(() -> pages.getChildCount() > 0, 5000));
		// The first page of faces is a grid; clicking its first cell adds a face to the typed
		// text.
		GridView faces = (GridView) pages.getChildAt(0);
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		SignIn.click(chat, R.id.send);
		String face = XXApp.getInstance().getFaceMap().keySet().iterator().next();
		// The assertion expects the first cell to add the first key of the application's face map.
		assertEquals("药已备好" + face, received());
		ListView messages = chat.findViewById(R.id.msg_listView);
		// Two rows now: the received 你好 and the message just sent.
		assertTrue(SignIn.waitFor(() -> messages.getChildCount() == 2, 5000));
	}

	@Test
	public void aPictureFromTheGalleryIsUploadedAndSent() throws Exception {
		ChatActivity chat = openChat();
		SignIn.click(chat, R.id.more_button);
		SignIn.click(chat, R.id.btn_picture);
		SignIn.pickPicture(chat);
		Msg picture = Msg.analyseMsgBody(((Message) inbox.nextResult(10000)).getBody());
		// A picture message, type TYPE[3], whose file path the server's store holds, so the
		// picture was uploaded first.
		assertEquals(Msg.TYPE[3], picture.getType());
		assertTrue(StandIn.state().contains(picture.getFilePath()));

		// The number of uploads so far, used as the baseline for the cancelled second picture.
		int uploads = JSON.parseObject(StandIn.state()).getJSONArray("chat_files").size();
		SignIn.click(chat, R.id.btn_picture); // another picture, its crop cancelled: nothing is sent
		// The first result answers the gallery pick with a picture address; the next one cancels
		// the crop that follows.
		shadowOf(chat).receiveResult(SignIn.startedForResult(chat), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/2")));
		shadowOf(chat).receiveResult(SignIn.startedForResult(chat), Activity.RESULT_CANCELED, null);
		// The whole 3 s passes with no new upload, so a cancelled crop sends nothing.
		assertFalse(SignIn.waitFor(() -> JSON.parseObject(StandIn.state()).getJSONArray("chat_files").size() > uploads,
				3000));
	}

	@Test
	public void aLongPressedTextIsForwardedToAUserFound() throws Exception {
		ChatActivity chat = openChat();
		ListView messages = chat.findViewById(R.id.msg_listView);
		// Long-pressing the bubble opens a popup menu whose first entry is 转发.
		assertTrue(messages.getChildAt(0).findViewById(R.id.relativeLayout1_1).performLongClick());
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		assertEquals("转发", ((TextView) menu.getChildAt(0)).getText().toString());
		menu.getChildAt(0).performClick();
		ForwardActivity forward = SignIn.next(chat, ForwardActivity.class, 5000);
		// The target is found by searching its nickname; one user must come back.
		SignIn.type(forward, R.id.forwardseach_et, "邻邻二号");
		SignIn.click(forward, R.id.forwardseach_search);
		ListView users = forward.findViewById(R.id.forwardListorder_lv);
		assertTrue(SignIn.waitFor(() -> users.getChildCount() == 1, 5000));
		users.performItemClick(users.getChildAt(0), 0, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Clicking the user opens a confirmation that names the target.
		assertEquals("转发到 邻邻二号", ((TextView) confirm.findViewById(R.id.mysendmsgtophone111)).getText().toString());
		assertTrue(confirm.findViewById(R.id.myconfirmBtnlj111).performClick());
		// The forwarded message carries the original text.
		assertEquals("你好", received());
	}

	@Test
	public void aShopSendsAGoodsPackThatOpensAsItsGoods() throws Exception {
		JSONArray users = JSON.parseObject(StandIn.state()).getJSONArray("users");
		// Changes only the first stored user, then writes the whole users array back so that the
		// other users stay as they were.
		users.getJSONObject(0).put("shopId", "11"); // 100001 keeps the pharmacy
		StandIn.put("{\"users\":" + users + "}");
		ChatActivity chat = openChat();
		SignIn.click(chat, R.id.more_button);
		SignIn.click(chat, R.id.btn_goods);
		ChatSendPacketActivity packer = SignIn.next(chat, ChatSendPacketActivity.class, 5000);
		ListView categories = packer.findViewById(R.id.left_drawer);
		// Categories load from the network, so the test waits for three entries.
		assertTrue(SignIn.waitFor(() -> categories.getAdapter().getCount() == 3, 5000)); // 全部类型 and the shop's two
		ListView goods = packer.findViewById(R.id.cart_listview);
		assertTrue(SignIn.waitFor(() -> goods.getAdapter().getCount() == 4, 5000)); // two, between header and footer
		SignIn.type(packer, R.id.but_searchtext, "无此商品");
		SignIn.click(packer, R.id.but_search);
		// A search with no hits leaves only the header and the footer.
		assertTrue(SignIn.waitFor(() -> goods.getAdapter().getCount() == 2, 5000)); // no hits: an empty list
		SignIn.type(packer, R.id.but_searchtext, "");
		SignIn.click(packer, R.id.but_search);
		// An empty search brings the full list back.
		assertTrue(SignIn.waitFor(() -> goods.getAdapter().getCount() == 4, 5000));
		// Position 1 is the first goods row after the header.
		goods.performItemClick(goods.getChildAt(1), 1, 1);
		SignIn.click(packer, R.id.tv_cart_buy_or_del);
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.remarksname_et)).setText("感冒套装");
		assertTrue(name.findViewById(R.id.xlpremarksave_action).performClick());
		Msg pack = Msg.analyseMsgBody(((Message) inbox.nextResult(10000)).getBody());
		assertEquals(Msg.TYPE[1], pack.getType());
		// The assertion expects the pack's name, then 19.8, separated by *$* at the start of the
		// time field.
		assertTrue(pack.getTime(), pack.getTime().startsWith("感冒套装*$*19.8*$*"));

		ListView messages = chat.findViewById(R.id.msg_listView);
		assertTrue(SignIn.waitFor(() -> messages.getChildCount() == 2, 5000));
		// Clicking the pack's view button in the sent bubble opens the packed goods.
		messages.getChildAt(1).findViewById(R.id.baoguochakan1).performClick();
		ProductPacketInfoActivity packed = SignIn.next(chat, ProductPacketInfoActivity.class, 5000);
		ListView packedGoods = packed.findViewById(R.id.packet_info_lv);
		// The packed goods load from the network; the single item is the one chosen above.
		assertTrue(SignIn.waitFor(() -> packedGoods.getChildCount() == 1, 5000));
		assertEquals("感冒灵颗粒", ((TextView) packedGoods.getChildAt(0).findViewById(R.id.item_packet_info_name))
				.getText().toString());
	}
}
