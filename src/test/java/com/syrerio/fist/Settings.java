package com.syrerio.fist;

import static org.junit.Assert.assertTrue;

import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.service.XXService;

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
		assertTrue(SignIn.waitFor(() -> SignIn.signedInAs(account) && main.getService() != null
				&& SignIn.field(main.getService(), XXService.class, "mConnectingThread") == null, 20000));
		main.findViewById(R.id.bottom_tab_wode).performClick();
		SignIn.click(main, R.id.mysyrerio_setting_tv);
		return SignIn.next(main, XiTongSheZhi.class, 5000);
	}
}
