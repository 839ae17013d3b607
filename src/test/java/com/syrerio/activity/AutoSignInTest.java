/*
 * Starts the launcher with and without a saved account. With SignIn.ACCOUNT saved, it must reach
 * BottomMainActivity and leave the account's userId and accname in preferences; with no account
 * saved, it must reach LoginActivity. The SignIn.Session rule is a public field, so JUnit applies
 * it around each test.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrerio.SignIn;
import com.syrerio.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher signs a saved account in over HTTP and XMPP, or asks for an account. */
@RunWith(RobolectricTestRunner.class)
public class AutoSignInTest {

	@Rule
	public final SignIn.Session session = new SignIn.Session();

	@Test
	public void savedAccountIsSignedInAndOpensTheMainScreen() {
		SignIn.saveAccount(SignIn.ACCOUNT, SignIn.PASSWORD);
		YingdaoActivity start = SignIn.start();
		SignIn.next(start, BottomMainActivity.class, 20000);
		assertTrue(SignIn.signedInAs(SignIn.ACCOUNT));
		// The "" default makes a missing key fail the comparison instead of returning null.
		assertEquals("1", PreferenceUtils.getPrefString(start, "userId", ""));
		assertEquals("邻邻一号", PreferenceUtils.getPrefString(start, "accname", ""));
	}

	@Test
	public void withoutSavedAccountItOpensTheSignInScreen() {
		SignIn.next(SignIn.start(), LoginActivity.class, 10000);
	}
}
