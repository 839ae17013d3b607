/*
 * Checks each branch of the startup screen. A first run shows a three-page guide whose last page
 * leads to login, and that guide survives recreation. A later run, with the is_show_spalsh
 * preference false, shows the welcome layout and then opens login. Startup also stores the phone's
 * last known location for later pages. A server status of 0 stops on the maintenance screen, and
 * an unreachable status URL stops with a toast. setUp resets StandIn before every test so settings
 * put by one test do not reach the next.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.util.SingleModelFactory;
import com.syrerio.webview.shop.HtmlParamsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YingdaoActivityTest {

	@Before
	public void setUp() {
		// Runs before each test because tests may run in any order and one of them puts its own
		// settings into StandIn.
		StandIn.reset();
	}

	private static YingdaoActivity start() {
		return Robolectric.buildActivity(YingdaoActivity.class).setup().get();
	}

	/**
	 * Without this key the activity takes the first-run path. Writing false with commit, which is
	 * synchronous, before start() sends it down the later-run path.
	 */
	private static void laterRun() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("is_show_spalsh", false).commit();
	}

	@Test
	public void firstRunShowsThreeGuidePagesAndTheLastOneGoesToLogin() {
		YingdaoActivity activity = start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_activity_viewpage);
		assertTrue(StandIn.waitFor(() -> pager.getVisibility() == View.VISIBLE, 10000));
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(StandIn.waitFor(() -> "127.0.0.1".equals(HttpUrl.getIP()), 10000));

		pager.setCurrentItem(2);
		// The condition is never true, so waitFor just pauses for 100 ms. This lets the pager
		// settle on page 2 before its view is read.
		StandIn.waitFor(() -> false, 100);
		// Index 2 is the last of the three guide pages, the one that holds the enter button.
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
		page.findViewById(R.id.spalsh_enter_btn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theGuideRebuiltAfterARotationStillHasItsPicturesAndTheEnterButton() {
		shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false); // as on Android
		// Uses a controller instead of start() so the same activity can be recreated below.
		ActivityController<YingdaoActivity> first = Robolectric.buildActivity(YingdaoActivity.class).setup();
		ViewPager pager = (ViewPager) first.get().findViewById(R.id.guide_activity_viewpage);
		assertTrue(StandIn.waitFor(() -> pager.getVisibility() == View.VISIBLE, 10000));
		pager.setCurrentItem(2);
		// recreate destroys and rebuilds the activity as a configuration change does, so the pages
		// come back from saved fragment state.
		YingdaoActivity again = first.recreate().get();
		assertTrue(StandIn.waitFor(() -> again.findViewById(R.id.guide_activity_viewpage).getVisibility() == View.VISIBLE, 10000));
		View last = null; // the pages that the system put back
		// Scans every restored fragment and keeps the one whose enter button is visible. last
		// stays null, failing the next assertion, if no such page came back with its view.
		for (Fragment page : again.getSupportFragmentManager().getFragments()) {
			if (page.getView() != null && page.getView().findViewById(R.id.spalsh_enter_btn).getVisibility() == View.VISIBLE) {
				last = page.getView();
			}
		}
		assertNotNull(last);
		// A null drawable would mean the restored page lost its picture.
		assertNotNull(((ImageView) last.findViewById(R.id.spalsh_iv)).getDrawable());
	}

	@Test
	public void laterRunShowsWelcomeScreenAndWithNoAccountOpensLogin() {
		laterRun();
		YingdaoActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome_rl).getVisibility());
		Intent[] next = new Intent[1];
		// A lambda cannot assign a local variable, so the one-element array holds the intent it
		// finds. Polling is needed because login is not started at once.
		assertTrue(StandIn.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000));
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(View.GONE, activity.findViewById(R.id.guide_activity_viewpage).getVisibility());
	}

	@Test
	public void theStartKeepsThePhonesPlaceForThePagesThatMeasureFromIt() {
		// With the field null, startup must build its location helper anew instead of reusing one
		// left by an earlier test in the same JVM.
		SingleModelFactory.lbsUtil = null; // the program's first start in this process
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.6655);
		here.setLongitude(104.057);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		YingdaoActivity activity = start();
		// The location is stored asynchronously; latitude 30.6655 must come back through
		// HtmlParamsUtil as the string "30.6655".
		assertTrue(StandIn.waitFor(() -> "30.6655".equals(new HtmlParamsUtil(activity).getGeolat()), 5000));
		assertEquals("104.057", new HtmlParamsUtil(activity).getGeolng());
	}

	@Test
	public void maintenanceShowsTheMaintenanceScreenAndGoesNoFurther() {
		// StandIn.put replaces the settings with status 0 and a message. The same message must
		// then appear on the maintenance view.
		StandIn.put("{\"settings\":{\"status\":0,\"status_msg\":\"维护中\",\"api_version\":\"apiv4\","
				+ "\"xmpp_domain\":\"localhost\",\"advert\":{\"os\":\"Android\",\"image_url\":\"\",\"android_download\":\"\"}}}");
		YingdaoActivity activity = start();
		assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.advertisement).getVisibility() == View.VISIBLE, 10000));
		assertEquals("维护中", ((android.widget.TextView) activity.findViewById(R.id.servermaintenance_msg_tv)).getText().toString());
		// For three seconds no activity may be queued. peek is used so the check does not consume
		// an intent.
		assertFalse(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 3000));
		assertEquals(View.GONE, activity.findViewById(R.id.guide_activity_viewpage).getVisibility());
	}

	@Test
	public void stoppedServerIsReportedOnTheWelcomeScreen() {
		// The finally block restores this value, because the static field outlives the test and
		// later tests would otherwise hit the dead address.
		String server = HttpUrl.SERVER_STATUS;
		HttpUrl.SERVER_STATUS = "http://127.0.0.1:9"; // nothing listens there: the stand-in is down
		try {
			YingdaoActivity activity = start();
			assertTrue(StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
			assertEquals("未获取到服务器状态", ShadowToast.getTextOfLatestToast());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.advertisement).getVisibility());
			// No screen may be started after the status request fails.
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			HttpUrl.SERVER_STATUS = server;
		}
	}
}
