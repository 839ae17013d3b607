/*
 * Walks the registration chain from the start screen through the phone and password form, the SMS
 * code check and the first card form. It then checks that the new account is signed in, saved in
 * the preferences and stored with its card. Each screen is reached with SignIn.next from the one
 * before, and the card screen's result is handed to the check screen by hand.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: registering with a phone number, the SMS code and a first card, then signed in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	/**
	 * The new user is expected as users[2] in StandIn's state, with account 100003.
	 */
	private static final String PHONE = "13900000009";

	@Rule
	public final SignIn.Session session = new SignIn.Session();

	@Test
	public void registeringWithTheSmsCodeMakesAnAccountAndSignsItIn() {
		LoginActivity login = SignIn.next(SignIn.start(), LoginActivity.class, 10000);
		SignIn.click(login, R.id.zhuce_tv);
		ZhuceActivity zhuce = SignIn.next(login, ZhuceActivity.class, 1000);
		SignIn.type(zhuce, R.id.phonenumbid, PHONE);
		SignIn.type(zhuce, R.id.passwordid, "abc123");
		SignIn.click(zhuce, R.id.zhuceBtn);
		// Accepts the dialog that zhuceBtn opens; the check screen is expected only after that.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtnlj).performClick());

		YanzhenphoneActivity check = SignIn.next(zhuce, YanzhenphoneActivity.class, 10000);
		// SignIn.smsCode supplies the code sent to PHONE.
		SignIn.type(check, R.id.yanzhenma_et, SignIn.smsCode(PHONE));
		SignIn.click(check, R.id.yanzhennextbut);

		CompletePersonCardActivity card = SignIn.next(check, CompletePersonCardActivity.class, 10000);
		SignIn.type(card, R.id.complete_person_card_name, "小王");
		SignIn.type(card, R.id.complete_person_card_company, "邻邻科技");
		SignIn.type(card, R.id.complete_person_card_job, "店长");
		SignIn.click(card, R.id.complete_person_card_industry); // the industry list answers:
		// Answers the industry screen with request code 20110 and the extras value and industryId,
		// without building that screen.
		shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivity(), 20110,
				new Intent().putExtra("value", "零售").putExtra("industryId", 7));
		// Waits 600 ms on a condition that never holds, so the next click is not dropped as a
		// double click.
		SignIn.waitFor(() -> false, 600); // not a double click
		SignIn.click(card, R.id.why_complete_personcard_finish_personcard);
		assertTrue(SignIn.waitFor(card::isFinishing, 10000));
		// The card screen's result code is delivered to the check screen, which then moves on to
		// the main screen.
		shadowOf(check).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), null);

		SignIn.next(check, BottomMainActivity.class, 20000);
		assertTrue(SignIn.waitFor(() -> SignIn.signedInAs("100003"), 15000));
		assertEquals("100003", PreferenceUtils.getPrefString(check, "account", ""));
		JSONObject state = JSON.parseObject(StandIn.state());
		assertEquals(PHONE, state.getJSONArray("users").getJSONObject(2).getString("phone"));
		assertEquals("店长", state.getJSONArray("cards").getJSONObject(0).getString("job"));
	}
}
