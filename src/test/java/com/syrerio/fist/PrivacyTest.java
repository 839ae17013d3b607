/*
 * Checks two privacy screens in a signed-in session. Turning on invisibility for everyone must
 * reach both the local YinshenSharedPreferences and the user record. Removing the only blacklisted
 * user through its confirm dialog must empty both the list and the blacklist in the state.
 */
package com.syrerio.fist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs J38 and J39: 隐身模式 and 黑名单. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

	@Rule
	public final SignIn.Session session = new SignIn.Session();

	@Test
	public void invisibleModeIsSentAndKept() {
		XiTongSheZhi settings = Settings.open();
		SignIn.click(settings, R.id.Yinshenmoshi);
		YinShenMoShi mode = SignIn.next(settings, YinShenMoShi.class, 5000);
		// Finds the row by its label text and clicks that row's own image, so the test does not
		// depend on where the row sits.
		ViewGroup row = (ViewGroup) SignIn.shown(mode.getWindow().getDecorView(), "对所有人隐身").getParent();
		assertTrue(row.findViewById(R.id.Ysms_iv3).performClick()); // the row's check image
		// The isInvisible value "2" is what the test expects for 对所有人隐身, first in the local
		// preferences and then in the user record.
		assertTrue(SignIn.waitFor(() -> "2".equals(new YinshenSharedPreferences(mode).getPerferences()
				.get("isInvisible")), 10000));
		assertEquals("2", JSON.parseObject(StandIn.state()).getJSONArray("users").getJSONObject(0)
				.getString("isInvisible"));
	}

	@Test
	public void aBlockedUserIsListedAndUnblocked() throws InterruptedException {
		XiTongSheZhi settings = Settings.open();
		SignIn.click(settings, R.id.heimindans);
		Heimingdan blacklist = SignIn.next(settings, Heimingdan.class, 5000);
		ListView list = blacklist.findViewById(R.id.Hmd_lv);
		assertTrue(SignIn.waitFor(() -> list.getAdapter().getCount() == 1, 10000));
		Thread.sleep(500); // ExecuteOne drops a click within 0.5 s of the last, by the wall clock
		// Uses the list's own item click on the first shown row, which must bring up the confirm
		// dialog clicked next.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.myconfirmBtnlj).performClick());
		assertTrue(SignIn.waitFor(() -> list.getAdapter().getCount() == 0, 10000));
		// The blacklist array in the state must now be empty.
		assertEquals("[]", JSON.parseObject(StandIn.state()).getString("blacklist"));
	}
}
