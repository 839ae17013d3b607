/*
 * Runs four ways through real-name authentication for the account that MainScreen.open signs in
 * before each test: a phone check, a bank-card check, a failing check, and ID photos sent to
 * manual review. start builds a screen with the extras the hub passes, next follows each started
 * screen, and answerDialog presses a button of the RealNameDialog once it shows. After each flow,
 * me() reads the first user in StandIn's state, whose nameAuthen value the tests expect to be 1
 * after a pass, 2 after the failed check and 3 once photos were sent.
 */
package com.syrerio.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.customcontrol.RealNameDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Real-name authentication as the hub starts it (switch 0: every way open) for 张邻, whose phone is the account's. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
	private static final String NAME = "张邻", ID = "510107199003071236";

	@Before
	public void signedIn() {
		MainScreen.open();
	}

	/**
	 * Every screen gets the same phone, switch, from and status extras. from2 is null when a flow
	 * starts at the chooser, and a screen's name when a test enters a later screen directly.
	 */
	private static <T extends Activity> T start(Class<T> screen, String from2) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("phonenumber", "13800000001")
				.putExtra("switchstatus", "0").putExtra("from", "authentication").putExtra("status", "0")
				.putExtra("from2", from2);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		assertTrue(StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Waits until the latest dialog is a RealNameDialog and is showing, then presses the given
	 * DialogInterface button. The same helper serves the bank flow's negative answer and the
	 * failed check's positive one.
	 */
	private static void answerDialog(int button) {
		assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
	}

	/**
	 * The tests take the signed-in user to be the first entry of the users array in StandIn's
	 * state.
	 */
	private static JSONObject me() {
		return JSON.parseObject(StandIn.state()).getJSONArray("users").getJSONObject(0);
	}

	@Test
	public void phoneCheckPassesAndTheOkPageShowsNameAndId() {
		NewRealNameActivity choose = start(NewRealNameActivity.class, null);
		choose.findViewById(R.id.phone_real_name).performClick();
		RealnameoneActivity phone = next(choose, RealnameoneActivity.class);
		type(phone, R.id.et_name, NAME);
		type(phone, R.id.phone_number_et, ID);
		phone.findViewById(R.id.submit_real_name).performClick();
		RealnameOkActivity ok = next(phone, RealnameOkActivity.class);
		assertEquals(NAME, ((TextView) ok.findViewById(R.id.text_real_name)).getText().toString());
		assertEquals(ID, ((TextView) ok.findViewById(R.id.text_real_card)).getText().toString());
		assertEquals(1, me().getIntValue("nameAuthen"));
	}

	@Test
	public void bankCardCheckPassesAfterTheDialog() {
		NewRealNameActivity choose = start(NewRealNameActivity.class, null);
		choose.findViewById(R.id.goto_real_name).performClick();
		NewRealNameInputActivity bank = next(choose, NewRealNameInputActivity.class);
		type(bank, R.id.text_bang_phone, "13800000001");
		type(bank, R.id.et_bank_number, "6222 0212 3456 7890 128");
		type(bank, R.id.et_name, NAME);
		type(bank, R.id.phone_number_et, ID);
		bank.findViewById(R.id.cancle).performClick();
		// In the bank flow the negative button is the answer that carries on to the OK page.
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		RealnameOkActivity ok = next(bank, RealnameOkActivity.class);
		assertEquals(NAME, ((TextView) ok.findViewById(R.id.text_real_name)).getText().toString());
	}

	@Test
	public void aFailedCheckLeadsToTheFailPageWithTheAttemptsLeft() {
		RealnameoneActivity phone = start(RealnameoneActivity.class, "NewRealNameActivity");
		// A name other than NAME, with the account's ID, is the input this test expects the check
		// to refuse.
		type(phone, R.id.et_name, "李四");
		type(phone, R.id.phone_number_et, ID);
		phone.findViewById(R.id.submit_real_name).performClick();
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		RealNameFaileActivity failed = next(phone, RealNameFaileActivity.class);
		TextView left = failed.findViewById(R.id.text_2);
		// The attempts-left line is filled after the screen opens, hence the wait. With 2 attempts
		// left it starts with 剩余认证次数2次.
		assertTrue(StandIn.waitFor(() -> left.getText().toString().startsWith("剩余认证次数2次"), 5000));
		assertEquals(2, me().getIntValue("nameAuthen"));
		failed.findViewById(R.id.goto_real_name).performClick();
		assertNotNull(next(failed, NewRealNameInputActivity.class));
	}

	@Test
	public void idPhotosGoToManualReview() throws Exception {
		NewRealNameActivity choose = start(NewRealNameActivity.class, null);
		choose.findViewById(R.id.people_ss_real_name).performClick();
		PeopleApplyActivity apply = next(choose, PeopleApplyActivity.class);
		type(apply, R.id.et_name, NAME);
		type(apply, R.id.phone_number_et, ID);
		// Each of the three ID slots opens a dialog. Its xiangcell entry goes to the gallery, and
		// SignIn.pickPicture answers that pick for this screen.
		for (int slot : new int[] { R.id.id_card_face, R.id.id_card_bank, R.id.id_card_p_c }) {
			apply.findViewById(slot).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.xiangcell).performClick();
			SignIn.pickPicture(apply);
		}
		apply.findViewById(R.id.goto_real_name).performClick();
		assertTrue(StandIn.waitFor(() -> me().getIntValue("nameAuthen") == 3, 5000));
		// Each poll idles the main looper by one second, which moves Robolectric's clock forward
		// so the screen's delayed start can fire. The 15000 ms budget leaves room for the reply
		// and that delay.
		assertTrue(StandIn.waitFor(() -> { // the reply reaches the screen, which then waits 5 s on its own clock
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(apply).peekNextStartedActivity() != null;
		}, 15000));
		assertNotNull(next(apply, UnderReviewActivity.class));
	}
}
