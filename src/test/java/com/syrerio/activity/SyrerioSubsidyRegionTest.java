/*
 * Opens 补贴认领 from the 我的 tab for a user put into the StandIn server, and checks the adverts near
 * the phone's street and a red packet claimed from one. A Geocoder shadow answers every lookup
 * with one shared Address, whose first line subsidies sets before opening the tab. The subsidies
 * helper waits for the tab's five entries, clicks the fourth, and returns once two adverts show.
 * The tests differ only in the user JSON: one adds an authenticated real-name ID card, and the
 * claim then shows in the server state that state() parses.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** 补贴认领 from the 我的 tab: the adverts near the street the phone is in, and a red packet claimed from one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SyrerioSubsidyRegionTest.PhoneGeocoder.class)
public class SyrerioSubsidyRegionTest {
	/**
	 * The user's fields without the closing brace, so a test can append more fields; subsidies
	 * adds the brace when it builds the users array.
	 */
	static final String USER = "{\"userId\":1,\"linlinaccount\":\"100001\",\"phone\":\"13800000001\",\"password\":"
			+ "\"14e1b600b1fd579f47433b88e8d85291\",\"nikeName\":\"邻邻一号\",\"shopId\":\"0\",\"chainType\":\"0\"";

	/** The 我的 tab's 补贴认领, once its adverts are shown; the phone's geocoder knows the street it is in. */
	private static SyrerioSubsidyRegionActivity subsidies(String user) {
		BottomMainActivity main = MainScreen.open();
		StandIn.put("{\"users\":[" + user + "}]}");
		PhoneGeocoder.street.setAddressLine(0, "四川省成都市青羊区人民中路一段1号");
		main.findViewById(R.id.bottom_tab_wode).performClick();
		GridView entries = main.findViewById(R.id.mysyrerio_gv);
		assertTrue(StandIn.waitFor(() -> entries.getChildCount() == 5, 5000));
		// Position 3 is the fourth of the five entries, 补贴认领.
		entries.performItemClick(entries.getChildAt(3), 3, 3);
		SyrerioSubsidyRegionActivity subsidies = Web.next(main, SyrerioSubsidyRegionActivity.class);
		GridView adverts = subsidies.findViewById(R.id.subdidy_gv);
		assertTrue(StandIn.waitFor(() -> adverts.getChildCount() == 2, 5000));
		assertEquals("仁心大药房补贴", ((TextView) adverts.getChildAt(0).findViewById(R.id.subsidy_support)).getText());
		return subsidies;
	}

	/**
	 * The phone's geocoder: Robolectric's keeps an answer per Geocoder object, and the app asks a new one each time;
	 * this one answers every Geocoder with the street the test gives.
	 */
	@Implements(Geocoder.class)
	public static class PhoneGeocoder {
		/**
		 * One Address for all calls; it is static, so its line carries over between tests, and
		 * subsidies sets it each time.
		 */
		static final Address street = new Address(Locale.CHINA);

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Ignores the coordinates and the max count and always answers the one street.
			return Collections.singletonList(street);
		}
	}

	private static JSONObject state() {
		return JSON.parseObject(StandIn.state());
	}

	@Test
	public void aRedPacketClaimedWithTheAuthenticatedIdCardAddsToTheWallet() {
		SyrerioSubsidyRegionActivity subsidies = subsidies(USER + ",\"nameAuthen\":1,\"realIdCard\":\"510107199003071236\"");
		GridView adverts = subsidies.findViewById(R.id.subdidy_gv);
		adverts.performItemClick(adverts.getChildAt(0), 0, 0);
		View packet = subsidies.findViewById(R.id.subsidy_region2);
		assertTrue(StandIn.waitFor(() -> packet.getVisibility() == View.VISIBLE, 5000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the wheel counts up
		// The counting text is the first child of the subsidy layout.
		TextView wheel = (TextView) ((android.view.ViewGroup) subsidies.findViewById(R.id.subsidy_rl)).getChildAt(0);
		assertEquals("8.88", wheel.getText().toString());
		assertEquals(View.VISIBLE, subsidies.findViewById(R.id.subsidy_refresh).getVisibility());
		assertEquals(1, state().getJSONArray("advert_claims").size());
		// One claim is recorded, and the first wallet's balance, compared within 0.001, includes
		// the 8.88 packet.
		assertEquals(129.38, state().getJSONArray("wallets").getJSONObject(0).getDoubleValue("balance"), 0.001);

		subsidies.findViewById(R.id.subsidy_adv_iv).performClick(); // the advert's own page
		Intent page = shadowOf(subsidies).getNextStartedActivity();
		assertEquals("http://www.example.com/adv/501", page.getDataString());
		// The click count is kept on the server, so it is polled rather than read once.
		assertTrue(StandIn.waitFor(() -> state().getJSONArray("adverts").getJSONObject(0).getIntValue("clicks") == 1,
				5000));
	}

	@Test
	public void withoutAnAuthenticatedIdCardNoRedPacketIsGiven() {
		SyrerioSubsidyRegionActivity subsidies = subsidies(USER);
		// The toast appears as soon as the screen loads, since this user JSON has no realIdCard
		// field.
		assertEquals("您的身份证有误(null)", ShadowToast.getTextOfLatestToast());
		GridView adverts = subsidies.findViewById(R.id.subdidy_gv);
		adverts.performItemClick(adverts.getChildAt(1), 1, 1);
		assertTrue(StandIn.waitFor(() -> "身份证有误，请先实名认证".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The refused claim leaves no claim in the state.
		assertEquals(0, state().getJSONArray("advert_claims").size());
	}
}
