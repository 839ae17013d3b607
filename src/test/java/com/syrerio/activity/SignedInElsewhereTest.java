/*
 * Signs the saved account in, then signs the same account in from a second XMPP connection and
 * checks how the app reacts. A dialog must appear within ten seconds; confirming it finishes the
 * main screen, opens LoginActivity, leaves the shared SmackImpl connection null and clears the
 * saved password. The second connection must still be authenticated, and it is disconnected at the
 * end.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.PreferenceUtils;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the XMPP server replaces the session when the account signs in on another device. */
@RunWith(RobolectricTestRunner.class)
public class SignedInElsewhereTest {

	@Rule
	public final SignIn.Session session = new SignIn.Session();

	@Test
	public void aSecondSignInShowsTheDialogAndSignsOutToTheSignInScreen() throws Exception {
		SignIn.saveAccount(SignIn.ACCOUNT, SignIn.PASSWORD);
		BottomMainActivity main = SignIn.next(SignIn.start(), BottomMainActivity.class, 20000);
		assertTrue(SignIn.signedInAs(SignIn.ACCOUNT));

		XMPPConnection other = SignIn.otherDevice(SignIn.ACCOUNT, SignIn.PASSWORD);
		assertTrue(SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// performClick returns true only when a click listener ran, so this also checks that the
		// confirm button is wired.
		assertTrue(dialog.findViewById(R.id.confirmBtnlj).performClick());
		SignIn.next(main, LoginActivity.class, 1000);
		assertTrue(main.isFinishing());
		assertNull(SmackImpl.mXMPPConnection);
		assertEquals("", PreferenceUtils.getPrefString(main, "password", ""));
		assertTrue(other.isAuthenticated());
		other.disconnect();
	}
}
