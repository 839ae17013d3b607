package com.syrerio.fist;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.activity.BottomMainActivity;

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
		main.findViewById(R.id.bottom_tab_wode).performClick();
		SignIn.click(main, R.id.mysyrerio_setting_tv);
		return SignIn.next(main, XiTongSheZhi.class, 5000);
	}

	/** The view that shows the word, as a user finds it on the screen. */
	static TextView shown(View root, String word) {
		if (root instanceof TextView && word.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = shown(((ViewGroup) root).getChildAt(i), word);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A tap on the word: the control that shows it (itself or the row around it) takes the click. */
	static void press(View root, String word) {
		View view = shown(root, word);
		assertNotNull("nothing shows " + word, view);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}
}
