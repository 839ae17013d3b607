/*
 * Signs the test account in through the launcher before each test, then drives the chat service
 * from outside: a second device sends a chat message, the connection is dropped, and the network
 * is switched off and on. Checks read Robolectric's shadows of the notification, alarm and
 * connectivity managers and of the media player, plus the static XXService.mConnectedState. The
 * SignIn.Session rule wraps every test, and the launcher is kept in a field so one test can show
 * that reconnecting starts nothing from it.
 */
package com.syrerio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrerio.SignIn;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.YingdaoActivity;
import com.syrerio.entity.Msg;
import com.syrerio.provider.ChatProvider;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Job 6: XXService keeps the signed-in account connected and tells the user of new messages. */
@RunWith(RobolectricTestRunner.class)
public class XXServiceTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();
	private final Context app = RuntimeEnvironment.getApplication();
	private YingdaoActivity start;

	@Before
	public void signIn() {
		// The account is saved before the launcher starts, and reaching the main screen within
		// 20000 ms plus the signedInAs check confirm the sign-in before any test runs.
		SignIn.saveAccount(SignIn.ACCOUNT, SignIn.PASSWORD);
		start = SignIn.start();
		SignIn.next(start, BottomMainActivity.class, 20000);
		assertTrue(SignIn.signedInAs(SignIn.ACCOUNT));
	}

	@Test
	public void aNewMessageIsStoredNotifiedAndRung() throws Exception {
		List<ShadowMediaPlayer> sounds = new ArrayList<>();
		// Every media source reports a 200 ms length with no preparation delay, and each created
		// player's shadow is collected so the alert sound's state can be read.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		XMPPConnection other = SignIn.otherDevice("100002", SignIn.PASSWORD);
		// Addressed to the signed-in account; the body is a Msg in JSON whose text 你好 and sender
		// name 邻邻二号 must become the notification's text and title.
		Message message = new Message(SignIn.ACCOUNT + "@localhost", Message.Type.chat);
		message.setBody(Msg.toJson(new Msg(SignIn.ACCOUNT + "@localhost", "你好", "", Msg.FROM_TYPE[0], "邻邻二号")));
		other.sendPacket(message);

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(SignIn.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10000));
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("邻邻二号", shadowOf(notification).getContentTitle());
		assertEquals("你好", shadowOf(notification).getContentText());
		assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
		// Exactly one chat row must be stored under the sender's jid.
		try (Cursor chats = app.getContentResolver().query(ChatProvider.CONTENT_URI, null, "jid = ?",
				new String[] { "100002@localhost" }, null)) {
			assertEquals(1, chats.getCount());
		}
		// Disconnects the second device so its connection doesn't outlive the test.
		other.disconnect();
	}

	@Test
	public void aBrokenConnectionIsRetriedByTheReconnectAlarm() throws Exception {
		SignIn.dropConnection();
		assertTrue(SignIn.waitFor(() -> XXService.mConnectedState == XXService.DISCONNECTED, 10000));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// A drop must leave a reconnect alarm scheduled; firing it by hand replaces waiting for
		// its time.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		alarms.fireAlarm(alarm);
		assertTrue(SignIn.waitFor(() -> SignIn.signedInAs(SignIn.ACCOUNT), 10000));
		// Reconnecting runs in the service, so the launcher's started-activity queue must stay
		// empty.
		assertNull("the launcher, long gone, opens nothing", shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void whenTheNetworkComesBackItSignsInAgain() throws Exception {
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo up = network.getActiveNetworkInfo();
		// The original NetworkInfo is kept so it can be put back; with no active network, the drop
		// and the broadcast must leave the service disconnected with no alarm scheduled.
		shadowOf(network).setActiveNetworkInfo(null);
		SignIn.dropConnection();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(SignIn.waitFor(() -> XXService.mConnectedState == XXService.DISCONNECTED, 10000));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertNull(alarms.peekNextScheduledAlarm());

		// Restoring the network and broadcasting again must sign the account back in without any
		// alarm.
		shadowOf(network).setActiveNetworkInfo(up);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(SignIn.waitFor(() -> SignIn.signedInAs(SignIn.ACCOUNT), 10000));
	}
}
