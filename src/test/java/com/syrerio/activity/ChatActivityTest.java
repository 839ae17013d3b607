package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.app.XXApp;
import com.syrerio.entity.Msg;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 13: the chat window, opened from the 消息 tab, shows the conversation and sends over XMPP. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	@Test
	public void aMessageOpenedFromTheMessagesTabIsAnsweredOverXmpp() throws Exception {
		SignIn.saveAccount(SignIn.ACCOUNT, SignIn.PASSWORD);
		BottomMainActivity main = SignIn.next(SignIn.start(), BottomMainActivity.class, 20000);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the ring
		XMPPConnection other = SignIn.otherDevice("100002", SignIn.PASSWORD);
		PacketCollector inbox = other.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		Message hello = new Message(SignIn.ACCOUNT + "@localhost", Message.Type.chat);
		hello.setBody(Msg.toJson(new Msg(SignIn.ACCOUNT + "@localhost", "你好", "", Msg.FROM_TYPE[0], "邻邻二号")));
		other.sendPacket(hello);

		main.findViewById(R.id.bottom_tab_xiaoxi).performClick();
		ListView recent = main.findViewById(R.id.recent_listview);
		assertTrue(SignIn.waitFor(() -> recent.getChildCount() == 1, 10000));
		recent.performItemClick(recent.getChildAt(0), 0, 0);
		ChatActivity chat = SignIn.next(main, ChatActivity.class, 5000);
		ListView messages = chat.findViewById(R.id.msg_listView);
		assertTrue(SignIn.waitFor(() -> messages.getChildCount() == 1, 5000));
		assertEquals("你好", ((TextView) messages.getChildAt(0).findViewById(R.id.textView2)).getText().toString());

		SignIn.type(chat, R.id.input, "药已备好");
		SignIn.click(chat, R.id.face_switch_btn);
		ViewPager pages = chat.findViewById(R.id.face_pager);
		assertTrue(SignIn.waitFor(() -> pages.getChildCount() > 0, 5000));
		GridView faces = (GridView) pages.getChildAt(0);
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		SignIn.click(chat, R.id.send);
		Message answer = (Message) inbox.nextResult(10000);
		String face = XXApp.getInstance().getFaceMap().keySet().iterator().next();
		assertEquals("药已备好" + face, Msg.analyseMsgBody(answer.getBody()).getMsg());
		assertTrue(SignIn.waitFor(() -> messages.getChildCount() == 2, 5000));
		other.disconnect();
	}
}
