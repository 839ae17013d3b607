/*
 * Exercises LoginActivity reached from the app's start: a good sign-in, network and password
 * failures, and switching account. A success is checked both through SignIn.signedInAs and through
 * the preferences written: account, the plain password under password2, the password hashed twice
 * with MD5 under password, and userId. The switch test seeds a saved account, a cache entry and
 * later a chat row, then checks which of them survive and that a second user sees none of the
 * first user's chats.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.provider.ChatProvider;
import com.syrerio.util.ACache;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.SaveTime;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Job 2: signing in on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Rule
	public final SignIn.Session session = new SignIn.Session();

	@Test
	public void signingInSavesTheAccountAndOpensTheMainScreen() {
		LoginActivity login = SignIn.next(SignIn.start(), LoginActivity.class, 10000);
		SignIn.type(login, R.id.fragment_login_t1, SignIn.PHONE);
		SignIn.type(login, R.id.fragment_login_t2, SignIn.PASSWORD);
		SignIn.click(login, R.id.fragment_login_b1);
		SignIn.next(login, BottomMainActivity.class, 20000);
		assertTrue(SignIn.signedInAs(SignIn.ACCOUNT));
		assertEquals(SignIn.ACCOUNT, PreferenceUtils.getPrefString(login, "account", ""));
		assertEquals(SignIn.PASSWORD, PreferenceUtils.getPrefString(login, "password2", ""));
		assertEquals(Md5Utils.MD5(Md5Utils.MD5(SignIn.PASSWORD)), PreferenceUtils.getPrefString(login, "password", ""));
		assertEquals("1", PreferenceUtils.getPrefString(login, "userId", ""));
	}

	@Test
	public void noNetworkAndAnEmptyPasswordAreCaughtAndAWrongOneShowsTheServersMessage() {
		LoginActivity login = SignIn.next(SignIn.start(), LoginActivity.class, 10000);
		ConnectivityManager network = login.getSystemService(ConnectivityManager.class);
		// The active network is kept so it can be put back after the offline attempt.
		NetworkInfo up = network.getActiveNetworkInfo();
		// A null active network makes the phone look offline.
		shadowOf(network).setActiveNetworkInfo(null);
		SignIn.type(login, R.id.fragment_login_t1, SignIn.ACCOUNT);
		SignIn.type(login, R.id.fragment_login_t2, SignIn.PASSWORD);
		SignIn.click(login, R.id.fragment_login_b1); // the first press: XXService is not bound yet
		assertTrue(SignIn.waitFor(() -> "登录失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// After a failed attempt the button is enabled again so the user can retry.
		assertTrue(login.findViewById(R.id.fragment_login_b1).isEnabled());
		shadowOf(network).setActiveNetworkInfo(up);
		SignIn.type(login, R.id.fragment_login_t2, "");
		SignIn.click(login, R.id.fragment_login_b1);
		// An empty password is refused at once, with no round trip, so the toast is read without
		// waiting.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		SignIn.type(login, R.id.fragment_login_t2, "654321");
		SignIn.click(login, R.id.fragment_login_b1);
		// A wrong password goes to the server, and its message becomes the toast.
		assertTrue(SignIn.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(login.findViewById(R.id.fragment_login_b1).isEnabled());
		assertFalse(SignIn.signedInAs(SignIn.ACCOUNT));
	}

	@Test
	public void switchingAccountClearsTheCacheAndTheSavedAccountAndANewUserGetsNoOldChats() {
		SignIn.saveAccount(SignIn.ACCOUNT, SignIn.PASSWORD);
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "password", null); // as after a conflict
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", "1");
		// A cache entry kept for seven days, which switching account must remove.
		ACache.get(RuntimeEnvironment.getApplication()).put("cachejson", "[]", SaveTime.SEVENDAYS);
		LoginActivity login = SignIn.next(SignIn.start(), LoginActivity.class, 10000);
		assertEquals(SignIn.ACCOUNT, ((TextView) login.findViewById(R.id.fragment_login_account)).getText().toString());
		SignIn.click(login, R.id.change_acc);
		// Switching clears the cache entry, the account and the plain password but keeps userId
		// "1", and shows the account field again for typing.
		assertNull(ACache.get(login).getAsString("cachejson"));
		assertEquals("", PreferenceUtils.getPrefString(login, "account", ""));
		assertEquals("", PreferenceUtils.getPrefString(login, "password2", ""));
		assertEquals("1", PreferenceUtils.getPrefString(login, "userId", ""));
		assertEquals(View.VISIBLE, login.findViewById(R.id.fragment_login_t1).getVisibility());

		// the screen left with Back, then another user signs in: the first user's chats are gone
		ContentValues chat = new ContentValues();
		// A chat row for the first user, inserted straight through ChatProvider before the second
		// user signs in.
		chat.put("jid", "100002@localhost");
		chat.put("message", "第一位用户的消息");
		chat.put("date", System.currentTimeMillis());
		RuntimeEnvironment.getApplication().getContentResolver().insert(ChatProvider.CONTENT_URI, chat);
		// Back goes through onKeyDown directly to leave the screen before the app is started
		// again.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		login = SignIn.next(SignIn.start(), LoginActivity.class, 10000);
		// the ring, for messages that the XMPP server kept for 100002
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		SignIn.type(login, R.id.fragment_login_t1, "100002");
		SignIn.type(login, R.id.fragment_login_t2, SignIn.PASSWORD);
		SignIn.click(login, R.id.fragment_login_b1);
		SignIn.next(login, BottomMainActivity.class, 20000);
		// No row with the first user's message may remain once the second user reaches the main
		// screen.
		try (Cursor left = RuntimeEnvironment.getApplication().getContentResolver().query(ChatProvider.CONTENT_URI, null,
				"message = ?", new String[] {"第一位用户的消息"}, null)) {
			assertEquals(0, left.getCount());
		}
	}
}
