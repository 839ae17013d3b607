/*
 * Walks the forgotten-password flow from the start screen through account entry, the SMS check and
 * the reset, then signs in with the new password to prove the reset took effect. Midway it points
 * HtmlConfig.LOCALHOST_CLIENT_API at a port with no listener so the resend request fails, and
 * checks the failure toast. It restores the address in a finally block so the later steps, and
 * other tests, use the working one. The code typed afterwards is the one from the first send.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertTrue;

import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.webview.shop.HtmlConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: a new password through the SMS code (a resend that gets no reply keeps the code sent), then signing in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgottenPasswordTest {

	@Rule
	public final SignIn.Session session = new SignIn.Session();

	@Test
	public void theSmsCodeLetsTheUserSetANewPasswordToSignInWith() {
		LoginActivity login = SignIn.next(SignIn.start(), LoginActivity.class, 10000);
		SignIn.click(login, R.id.forget_tv);
		FindpasswordActivity find = SignIn.next(login, FindpasswordActivity.class, 1000);
		SignIn.type(find, R.id.Phoneornumb_et, SignIn.ACCOUNT);
		SignIn.click(find, R.id.findnextbut);

		FindpasswordYanzhenphoneActivity check = SignIn.next(find, FindpasswordYanzhenphoneActivity.class, 10000);
		String api = HtmlConfig.LOCALHOST_CLIENT_API;
		HtmlConfig.LOCALHOST_CLIENT_API = "http://127.0.0.1:1"; // nothing listens there: the resend gets no reply
		try {
			SignIn.click(check, R.id.noyanzhenma2);
			// Confirms the resend from the dialog that the resend link opens.
			ShadowDialog.getLatestDialog().findViewById(R.id.paizhaoll).performClick();
			assertTrue(StandIn.waitFor(() -> "验证码发送失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
		} finally {
			HtmlConfig.LOCALHOST_CLIENT_API = api;
		}
		// The code from the first send is still accepted after the failed resend.
		SignIn.type(check, R.id.yanzhenma_et, SignIn.smsCode(SignIn.PHONE));
		SignIn.click(check, R.id.yanzhennextbut);

		PasswordResetActivity reset = SignIn.next(check, PasswordResetActivity.class, 1000);
		// The same password is typed into both fields.
		SignIn.type(reset, R.id.shurumima_et, "654321");
		SignIn.type(reset, R.id.zaicishuru_et, "654321");
		SignIn.click(reset, R.id.submitbut);

		login = SignIn.next(reset, LoginActivity.class, 10000);
		SignIn.type(login, R.id.fragment_login_t1, SignIn.ACCOUNT);
		SignIn.type(login, R.id.fragment_login_t2, "654321");
		SignIn.click(login, R.id.fragment_login_b1);
		// Signing in gets the longest wait in the flow.
		SignIn.next(login, BottomMainActivity.class, 20000);
		assertTrue(SignIn.signedInAs(SignIn.ACCOUNT));
	}
}
