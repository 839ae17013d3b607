package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: signing in on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void setUp() {
		SignIn.reset();
	}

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
}
