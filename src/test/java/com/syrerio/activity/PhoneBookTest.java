/*
 * Checks the two ways the contacts screen uses the phone book: a recommended friend and a
 * phone-book contact who is a user are added to the XMPP roster, and a number with no account gets
 * an SMS invitation; a third test makes reading contacts fail. PhoneBook or Refused is registered
 * as the com.android.contacts provider before any screen reads it, and contacts() then signs in
 * and walks there from the 消息 tab. inRoster reads the app's own RosterProvider, and rosterAsBefore
 * removes the added friend after each test.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.provider.RosterProvider;
import com.syrerio.smack.SmackImpl;

import org.jivesoftware.smack.RosterEntry;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Friends found in the phone book: added to the roster the XMPP stand-in keeps, or invited by SMS. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PhoneBookTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/** The phone's contacts: 邻邻二号's number and one that no user has. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns the same two rows, whatever the uri or selection. addRow throws
			// unless the projection has exactly three columns, and it matches the values to those
			// columns by position.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {1L, "二号", "138 0000 0002"});
			// The SMS test below expects smsto:13900000009 for this contact, so the number reaches
			// the invitation without its +86 prefix.
			cursor.addRow(new Object[] {2L, "老王", "+8613900000009"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The phone's contacts when the user has refused the app their reading. */
	public static class Refused extends PhoneBook {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Thrown on every query, as the platform does when reading contacts is not allowed.
			throw new SecurityException("Permission Denial: reading contacts");
		}
	}

	private static boolean inRoster(String jid) {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(RosterProvider.CONTENT_URI,
				null, "jid = ?", new String[] {jid}, null)) {
			// True only when exactly one roster row has this jid.
			return c.getCount() == 1;
		}
	}

	/** The XMPP stand-in keeps rosters from test to test: the friend added goes again. */
	@After
	public void rosterAsBefore() throws Exception {
		// The entry is looked up only while signed in as SignIn.ACCOUNT; otherwise nothing is
		// removed.
		RosterEntry added = SignIn.signedInAs(SignIn.ACCOUNT)
				? SmackImpl.mXMPPConnection.getRoster().getEntry("100002@localhost") : null;
		if (added != null) {
			SmackImpl.mXMPPConnection.getRoster().removeEntry(added);
		}
	}

	/** Signed in with this phone book, the contacts screen as the 消息 tab opens it. */
	private static ContactActivity contacts() throws Exception {
		// Registered under the contacts authority before the app starts, so the app's phone book
		// queries reach PhoneBook.
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
		SignIn.saveAccount(SignIn.ACCOUNT, SignIn.PASSWORD);
		// With the account saved, the start screen leads to the main screen; the 20 s limit leaves
		// room for the sign-in.
		BottomMainActivity main = SignIn.next(SignIn.start(), BottomMainActivity.class, 20000);
		main.findViewById(R.id.bottom_tab_xiaoxi).performClick();
		Thread.sleep(500); // ExecuteOne: a click within half a second of the last one is a double click
		SignIn.click(main, R.id.xiaoxi_frg_contact);
		ContactActivity contacts = SignIn.next(main, ContactActivity.class, 5000);
		return contacts;
	}

	@Test
	public void aRecommendedFriendFromThePhoneBookIsAddedToTheRoster() throws Exception {
		ContactActivity contacts = contacts();
		SignIn.click(contacts, R.id.frfhaoyoutuijian_ll_2);
		FriendsTuiJianActivity recommended = SignIn.next(contacts, FriendsTuiJianActivity.class, 5000);
		ListView list = recommended.findViewById(R.id.Lv_searchuser);
		// Of the two contacts, only 邻邻二号's number belongs to a user, so exactly one recommendation
		// is expected.
		assertTrue(SignIn.waitFor(() -> list.getChildCount() == 1, 10000));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(SignIn.waitFor(() -> inRoster("100002@localhost"), 10000));
	}

	@Test
	public void aPhoneBookContactWhoIsAUserIsAddedAndAnotherIsInvitedBySms() throws Exception {
		ContactActivity contacts = contacts();
		SignIn.click(contacts, R.id.frftongxunhaoyou_ll_2);
		AddtongxunfriendsActivity phoneBook = SignIn.next(contacts, AddtongxunfriendsActivity.class, 5000);
		ListView users = phoneBook.findViewById(R.id.Lv_searchuser);
		ListView others = phoneBook.findViewById(R.id.Lv_searchunlinlinuser);
		// One row in each list: the user 邻邻二号, and the number no user has.
		assertTrue(SignIn.waitFor(() -> users.getChildCount() == 1 && others.getChildCount() == 1, 10000));
		// The click below adds to the roster, so the test first waits for the XMPP sign-in as
		// SignIn.ACCOUNT, which can finish later than the lists.
		assertTrue(SignIn.waitFor(() -> SignIn.signedInAs(SignIn.ACCOUNT), 20000));

		users.performItemClick(users.getChildAt(0), 0, 0);
		assertTrue(SignIn.waitFor(() -> inRoster("100002@localhost"), 10000));
		others.performItemClick(others.getChildAt(0), 0, 0);
		Intent sms = shadowOf(phoneBook).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The number is sent without the +86 prefix the phone book stored.
		assertEquals("smsto:13900000009", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("邻邻"));
	}

	@Test
	public void theInvitationListStopsWaitingWhenThePhoneBookIsRefused() {
		Robolectric.setupContentProvider(Refused.class, "com.android.contacts");
		Robolectric.setupActivity(ChengyuanMailListActivity.class);
		// Passes once the latest dialog is no longer showing, that is, once the refused read has
		// ended the screen's wait.
		assertTrue(SignIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
	}
}
