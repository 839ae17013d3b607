package com.syrerio.fist;

import static org.junit.Assert.assertTrue;

import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.service.XXService;

import java.lang.reflect.Field;

/** Test helper: the settings screen as the program reaches it (saved account signed in at the start, 我的, 系统设置). */
public final class Settings {
	private Settings() {
	}

	static XiTongSheZhi open() {
		return open(SignIn.ACCOUNT);
	}

	/** Signed in as the given seeded account (password 123456). */
	public static XiTongSheZhi open(String account) {
		SignIn.saveAccount(account, SignIn.PASSWORD);
		BottomMainActivity main = SignIn.next(SignIn.start(), BottomMainActivity.class, 20000);
		// the start's sign-in has ended, as before a person reaches 系统设置 (XXService.logout does nothing meanwhile)
		assertTrue(SignIn.waitFor(() -> SignIn.signedInAs(account) && !signingIn(main.getService()), 20000));
		main.findViewById(R.id.bottom_tab_wode).performClick();
		SignIn.click(main, R.id.mysyrerio_setting_tv);
		return SignIn.next(main, XiTongSheZhi.class, 5000);
	}

	/** Whether XXService's login thread (mConnectingThread) still runs. */
	private static boolean signingIn(XXService service) {
		try {
			Field thread = XXService.class.getDeclaredField("mConnectingThread");
			thread.setAccessible(true);
			return service == null || thread.get(service) != null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
