/*
 * Covers the 账户安全 screen reached from settings. One test changes the password, which must end on
 * the sign-in screen, and then signs in with the new password. The other rebinds the phone, which
 * takes SMS codes for both the old and the new number. Both tests start from Settings.open() under
 * the SignIn.Session rule and check their results in the first users record of StandIn.state().
 * Clicks that come soon after an earlier one are spaced by 0.8 s of real time.
 */
package com.syrerio.fist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.LoginActivity;
import com.syrerio.service.XXService;
import com.syrerio.util.Md5Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs J36 and J37: 账户安全, changing the password and the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/**
	 * Reads one field of the first user record as a string; fastjson gives null when the field is
	 * absent.
	 */
	private static String user(String field) {
		return JSON.parseObject(StandIn.state()).getJSONArray("users").getJSONObject(0).getString(field);
	}

	/** A click the screens take (ExecuteOne drops a click within 0.8 s of the last, by the wall clock). */
	private static void click(android.app.Activity screen, int id) throws InterruptedException {
		Thread.sleep(800);
		SignIn.click(screen, id);
	}

	@Test
	public void aChangedPasswordSignsOutAndThenSignsIn() {
		XiTongSheZhi settings = Settings.open();
		SignIn.click(settings, R.id.zh_anquan);
		ZhangHuAnQuan security = SignIn.next(settings, ZhangHuAnQuan.class, 5000);
		SignIn.press(security.getWindow().getDecorView(), "密码修改");
		MiMaXiuGai change = SignIn.next(security, MiMaXiuGai.class, 5000);
		SignIn.type(change, R.id.oldpass, SignIn.PASSWORD);
		SignIn.type(change, R.id.newpass1, "abc987");
		SignIn.type(change, R.id.newpass2, "abc987");
		SignIn.click(change, R.id.tijiao);
		// A password change must sign out and open LoginActivity, and the stored password must
		// become the double MD5 of the new one.
		LoginActivity login = SignIn.next(change, LoginActivity.class, 10000);
		assertEquals(Md5Utils.MD5(Md5Utils.MD5("abc987")), user("password"));
		// The security and settings screens behind the change screen must be closing too.
		assertTrue(security.isFinishing() && settings.isFinishing());
		// XXService was stopped: the system answers the next bind with a new one (Robolectric keeps the stopped one)
		XXService service = Robolectric.buildService(XXService.class).create().get();
		shadowOf(login.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(login, XXService.class), service.new XXBinder());
		// Only the password is typed; the account is expected to be filled in already, as
		// signedInAs(ACCOUNT) confirms at the end.
		SignIn.type(login, R.id.fragment_login_t2, "abc987");
		SignIn.click(login, R.id.fragment_login_b1);
		SignIn.next(login, BottomMainActivity.class, 20000);
		assertTrue(SignIn.signedInAs(SignIn.ACCOUNT));
	}

	@Test
	public void theBoundPhoneChangesAfterCodesToTheOldAndTheNewPhone() throws InterruptedException {
		XiTongSheZhi settings = Settings.open();
		SignIn.click(settings, R.id.zh_anquan);
		ZhangHuAnQuan security = SignIn.next(settings, ZhangHuAnQuan.class, 5000);
		SignIn.press(security.getWindow().getDecorView(), "手机绑定");
		PhoneBangDing bound = SignIn.next(security, PhoneBangDing.class, 5000);
		TextView shown = bound.findViewById(R.id.myphonenuber);
		// The bound phone loads asynchronously and is shown masked, with its middle four digits as
		// stars.
		assertTrue(SignIn.waitFor(() -> "138****0001".equals(shown.getText().toString()), 10000));
		SignIn.click(bound, R.id.XiugaiTV);
		PhoneXiugaiYanzhen password = SignIn.next(bound, PhoneXiugaiYanzhen.class, 5000);
		SignIn.type(password, R.id.bangding_et, SignIn.PASSWORD);
		SignIn.click(password, R.id.XgNextBtn);
		PhoneProving old = SignIn.next(password, PhoneProving.class, 5000);
		Thread.sleep(800); // ExecuteOne drops a click within 0.8 s of the last
		SignIn.press(old.getWindow().getDecorView(), "获取验证码");
		// The code is read only once the state records an "old phone" entry, so smsCode does not
		// return an earlier code.
		assertTrue(SignIn.waitFor(() -> StandIn.state().contains("\"old phone\""), 10000));
		SignIn.type(old, R.id.proving_code, SignIn.smsCode(SignIn.PHONE));
		click(old, R.id.proving_next);
		// Only the right code for the old phone leads on to the screen for the new number.
		ProvingNewPhone proving = SignIn.next(old, ProvingNewPhone.class, 10000);
		SignIn.type(proving, R.id.proving_phonenum_new, "13800000009");
		Thread.sleep(800);
		SignIn.press(proving.getWindow().getDecorView(), "获取验证码");
		// the reply came: the screen keeps clientApicheckPhone's session for its commit
		assertTrue(SignIn.waitFor(() -> SignIn.field(proving, ProvingNewPhone.class, "sessionid") != null, 10000));
		SignIn.type(proving, R.id.proving_code_new, SignIn.smsCode("13800000009"));
		click(proving, R.id.proving_commit);
		assertTrue(SignIn.waitFor(proving::isFinishing, 10000));
		assertEquals("13800000009", user("phone"));
		// The bind screen from earlier is still open and must refresh to the new masked number.
		assertTrue(SignIn.waitFor(() -> "138****0009".equals(shown.getText().toString()), 10000));
	}
}
