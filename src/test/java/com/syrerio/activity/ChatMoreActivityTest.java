/*
 * Drives the chat window's title menu end to end under Robolectric. openMenu stores three messages
 * through ChatProvider, opens the conversation from the messages tab and then its menu, and keeps
 * the ChatActivity in the chat field so each test can check what the menu did to the screen
 * beneath it. The tests then clear the history through a confirm dialog, pick the earpiece
 * playback mode and check the audio routing and that the choice is kept, and search the history
 * for one character and follow the hit back into the chat. The SignIn.Session rule wraps each
 * test, and each wait polls for up to five seconds.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.provider.ChatProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14-16: the chat window's title menu: delete the history, voice playback mode, search the history. */
@RunWith(RobolectricTestRunner.class)
public class ChatMoreActivityTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();
	/**
	 * Set by openMenu and read after the menu acts, because deleting and searching change the chat
	 * screen under the menu rather than the menu itself.
	 */
	private ChatActivity chat;

	/** Three messages with 王药师, the chat opened from the 消息 tab, then its title menu. */
	private ChatMoreActivity openMenu() {
		BottomMainActivity main = MainScreen.open();
		String[] texts = { "您好", "药已备好", "明天见" };
		// Each pass i stores one row: from_me alternates 0, 1, 0 through i % 2, so the middle
		// message is the user's own, and the dates are 600000 ms (ten minutes) apart, e.g. the
		// third is 1700000000000 + 1200000.
		for (int i = 0; i < texts.length; i++) {
			ContentValues values = new ContentValues();
			values.put("jid", "200111@localhost");
			values.put("nickname", "王药师");
			// The body is a JSON object of type text; none of the texts hold a quote, so plain
			// concatenation gives valid JSON.
			values.put("message", "{\"type\":\"text\",\"msg\":\"" + texts[i] + "\"}");
			values.put("from_me", i % 2);
			values.put("read", 1);
			values.put("date", 1700000000000L + i * 600000);
			RuntimeEnvironment.getApplication().getContentResolver().insert(ChatProvider.CONTENT_URI, values);
		}
		main.findViewById(R.id.bottom_tab_xiaoxi).performClick();
		ListView recent = main.findViewById(R.id.recent_listview);
		// All three messages share one jid, so the recent list is expected to fold them into a
		// single row.
		assertTrue(SignIn.waitFor(() -> recent.getChildCount() == 1, 5000));
		recent.performItemClick(recent.getChildAt(0), 0, 0);
		chat = SignIn.next(main, ChatActivity.class, 5000);
		// Three rows confirm that every stored message loaded before the menu is opened.
		assertTrue(SignIn.waitFor(() -> ((ListView) chat.findViewById(R.id.msg_listView)).getChildCount() == 3, 5000));
		SignIn.click(chat, R.id.chat_liebiao_Btn);
		return SignIn.next(chat, ChatMoreActivity.class, 5000);
	}

	@Test
	public void deletingTheHistoryEmptiesTheChat() {
		ChatMoreActivity more = openMenu();
		SignIn.click(more, R.id.deleteRecord);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirmation names the contact by the nickname stored with the messages.
		assertEquals("确定删除与王药师的聊天记录吗？", shadowOf(dialog).getMessage().toString());
		// The negative button is the one this test expects to carry out the delete.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ListView messages = chat.findViewById(R.id.msg_listView);
		// The adapter count is checked instead of child views, because an empty list lays out no
		// rows to count.
		assertTrue(SignIn.waitFor(() -> messages.getAdapter().getCount() == 0, 5000));
	}

	@Test
	public void voicePlaybackModeIsKeptAndRoutesTheSound() {
		ChatMoreActivity more = openMenu();
		SignIn.click(more, R.id.tongzhitixing);
		ChatReceiveActivity mode = SignIn.next(more, ChatReceiveActivity.class, 5000);
		RadioGroup group = mode.findViewById(R.id.radioGroup);
		// With no earlier choice, the automatic switching option starts checked.
		assertEquals("自动切换", ((RadioButton) mode.findViewById(group.getCheckedRadioButtonId())).getText().toString());
		for (int i = 0; i < group.getChildCount(); i++) { // the button a user picks by its word
			if ("听筒模式".equals(((RadioButton) group.getChildAt(i)).getText().toString())) {
				group.getChildAt(i).performClick();
			}
		}
		AudioManager audio = (AudioManager) mode.getSystemService(Context.AUDIO_SERVICE);
		// Earpiece mode turns the speakerphone off and puts the audio manager in call mode.
		assertFalse(audio.isSpeakerphoneOn());
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());

		// The menu is used again to open a new mode screen; its checked button shows the choice
		// was stored, not only held by the first screen.
		SignIn.click(more, R.id.tongzhitixing);
		ChatReceiveActivity again = SignIn.next(more, ChatReceiveActivity.class, 5000);
		assertEquals(R.id.Ysms_iv3, ((RadioGroup) again.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
	}

	@Test
	public void historySearchReopensTheChatAtTheMessageFound() {
		ChatMoreActivity more = openMenu();
		SignIn.click(more, R.id.liaotianjilu);
		ChatRecordActivity record = SignIn.next(more, ChatRecordActivity.class, 5000);
		// The single character matches only the second message.
		SignIn.type(record, R.id.inkey, "药");
		ListView found = record.findViewById(R.id.recordlistview);
		assertTrue(SignIn.waitFor(() -> found.getChildCount() == 1, 5000));
		TextView text = found.getChildAt(0).findViewById(R.id.infotextView);
		assertEquals("药已备好", text.getText().toString());
		ForegroundColorSpan[] highlight = ((Spanned) text.getText()).getSpans(0, 1, ForegroundColorSpan.class); // the word searched for
		// One span covers the first character, because the search term is at index 0 of the hit.
		assertEquals(1, highlight.length);
		assertEquals(record.getColor(R.color.green), highlight[0].getForegroundColor());

		found.performItemClick(found.getChildAt(0), 0, 0);
		assertTrue(SignIn.waitFor(() -> more.isFinishing() && chat.isFinishing(), 5000)); // the "finish" broadcast
		ChatActivity reopened = SignIn.next(record, ChatActivity.class, 5000);
		// The hit's position goes as a string: 1 is the found message's index in the history, the
		// second of three.
		assertEquals("1", reopened.getIntent().getStringExtra("dingweiPositon"));
	}
}
