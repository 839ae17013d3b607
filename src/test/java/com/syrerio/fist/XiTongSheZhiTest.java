/*
 * Covers the settings hub. Each row must open its screen, the channel entry must offer channel
 * products to an account that is no dealer, and signing out again must drop the saved password and
 * the session. Each test reaches the hub through Settings.open() under the session rule.
 */
package com.syrerio.fist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.activity.HelpDocumentActivity;
import com.syrerio.activity.LoginActivity;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.webview.channel.HtmlChannelProductActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job J35: the settings hub 系统设置, opened from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class XiTongSheZhiTest {

	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/**
	 * Polls for up to 10 s until the latest dialog exists and is showing, then returns it. The
	 * one-element array lets the lambda hand out the dialog it found.
	 */
	private static Dialog shownDialog() {
		Dialog[] dialog = new Dialog[1];
		assertTrue(SignIn.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing(),
				10000));
		return dialog[0];
	}

	@Test
	public void eachRowOpensItsScreenAndANonDealerIsOfferedTheChannelProducts() {
		XiTongSheZhi settings = Settings.open();
		// rows[i] must open screens.get(i); the help and message rows both lead to
		// HelpDocumentActivity.
		int[] rows = { R.id.zh_anquan, R.id.Yinshenmoshi, R.id.heimindans, R.id.helpdocument_rl, R.id.message_rl,
				R.id.guanyulinlin_rl };
		List<Class<? extends Activity>> screens = List.of(ZhangHuAnQuan.class, YinShenMoShi.class, Heimingdan.class,
				HelpDocumentActivity.class, HelpDocumentActivity.class, GuanYuSyreRio2.class);
		// Each row is clicked from the hub, and the screen it opens is taken with next before the
		// following click.
		for (int i = 0; i < rows.length; i++) {
			SignIn.click(settings, rows[i]);
			SignIn.next(settings, screens.get(i), 5000);
		}
		SignIn.click(settings, R.id.mylinlinqudao_ll); // 100001 is no channel dealer (seed "channels")
		assertTrue(shownDialog().findViewById(R.id.confirmBtnlj).performClick());
		HtmlChannelProductActivity products = SignIn.next(settings, HtmlChannelProductActivity.class, 5000);
		// Only the start of the url extra is checked; whatever follows the & is left open.
		assertTrue(products.getIntent().getStringExtra("url").startsWith("/htmlUserChannelProductShow?id=1&"));
	}

	@Test
	public void signingOutAgainForgetsThePasswordAndOpensTheSignInScreen() {
		XiTongSheZhi settings = Settings.open();
		SignIn.click(settings, R.id.Tuichuylrl);
		SignIn.press(shownDialog().getWindow().getDecorView(), "重新登录");
		SignIn.next(settings, LoginActivity.class, 5000);
		assertTrue(settings.isFinishing());
		// Pressing 重新登录 must remove the saved password, and the account must no longer be signed
		// in.
		assertNull(PreferenceUtils.getPrefString(settings, "password", null));
		assertFalse(SignIn.signedInAs(SignIn.ACCOUNT));
	}
}
