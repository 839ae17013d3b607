/*
 * Drives the pay-password screens through Robolectric and checks the results in the JSON that
 * StandIn.state() returns. Each test starts signed in through MainScreen.open(). Moves between
 * screens go through next, which waits for the started intent, checks which class it targets and
 * builds that activity. The first test goes from the login-password screen to the SMS-code screen,
 * where one submit against an error-page server must show the network toast before a second submit
 * goes through. The second test seeds a known pay password and then changes it.
 */
package com.syrerio.electronicwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.util.Md5Utils;
import com.syrerio.webview.shop.HtmlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

/** The wallet's pay password: set after the login password and an SMS code, then changed with the old one. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

	@Before
	public void signedIn() {
		MainScreen.open();
	}

	/**
	 * Polls for up to 5 s for an activity started from `from` and takes its intent. It asserts
	 * that the intent targets `expected`, then builds and sets up `expected` with that same intent
	 * so the extras reach the new screen. The test fails here, instead of returning null, when
	 * nothing starts.
	 */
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
	 * First user record in the state JSON; both tests treat it as the signed-in account.
	 */
	private static JSONObject me() {
		return JSON.parseObject(StandIn.state()).getJSONArray("users").getJSONObject(0);
	}

	@Test
	public void setThePayPasswordWithTheSmsCodeSentToThePhone() throws Exception {
		ElectronicwalletoneActivity one = Robolectric.setupActivity(ElectronicwalletoneActivity.class);
		type(one, R.id.electronicwalletone_et, MainScreen.PASSWORD);
		one.findViewById(R.id.electronicwalletone_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ssdconfirmBtn).performClick();
		ElectronicwalleThreeActivity three = next(one, ElectronicwalleThreeActivity.class);
		// The last entry of the sms array is the code that was just sent, and its phone must be
		// the signed-in account's.
		JSONArray sms = JSON.parseObject(StandIn.state()).getJSONArray("sms");
		JSONObject code = sms.getJSONObject(sms.size() - 1);
		assertEquals("13800000001", code.getString("phone"));
		type(three, R.id.electronicwallethree_et, code.getString("code"));
		// The client API points at the error page for one submit only. The finally block restores
		// the base URL and stops the server, so later requests and tests reach the usual server
		// even when the wait fails.
		HttpServer gateway = StandIn.errorPage();
		String api = HtmlConfig.LOCALHOST_CLIENT_API;
		HtmlConfig.LOCALHOST_CLIENT_API = "http://127.0.0.1:" + gateway.getAddress().getPort();
		try {
			three.findViewById(R.id.electronicwallethree_bt).performClick();
			assertTrue(StandIn.waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()), 5000));
		} finally {
			HtmlConfig.LOCALHOST_CLIENT_API = api;
			gateway.stop(0);
		}
		// The same code is submitted again against the restored server and must still be accepted
		// after the failed attempt.
		three.findViewById(R.id.electronicwallethree_bt).performClick();
		ElectronicwalletFourActivity four = next(three, ElectronicwalletFourActivity.class);
		type(four, R.id.electronicwalletfour_et1, "pay888");
		type(four, R.id.electronicwalletfour_et2, "pay888");
		four.findViewById(R.id.electronicwalletfour_bt).performClick();
		assertTrue(StandIn.waitFor(four::isFinishing, 5000));
		// The stored paypass must be the MD5 of the MD5 of the typed text.
		assertEquals(Md5Utils.MD5(Md5Utils.MD5("pay888")), me().getString("paypass"));
	}

	@Test
	public void changeThePayPasswordWithTheOldOne() {
		// Rewrites users as only the first user's record, now carrying a known paypass, so that
		// the old password typed below matches. fluentPut returns the object, whose string form is
		// its JSON.
		StandIn.put("{\"users\":[" + me().fluentPut("paypass", Md5Utils.MD5(Md5Utils.MD5("pay888"))) + "]}");
		ZhiFuMiMaXiuGai change = Robolectric.setupActivity(ZhiFuMiMaXiuGai.class);
		type(change, R.id.oldpass1, "pay888");
		type(change, R.id.newpass11, "pay999");
		type(change, R.id.newpass21, "pay999");
		change.findViewById(R.id.tijiao1).performClick();
		assertTrue(StandIn.waitFor(change::isFinishing, 5000));
		assertEquals(Md5Utils.MD5(Md5Utils.MD5("pay999")), me().getString("paypass"));
	}
}
