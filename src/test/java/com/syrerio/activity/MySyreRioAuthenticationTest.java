/*
 * Walks from the main screen's 我的 tab to the authentication hub, then checks its two status labels
 * and the screen each of its two rows starts. The hub is built from the intent the main screen
 * recorded, so it gets the same extras a tap would give it. The labels are filled after setup, so
 * they are polled rather than read once.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.authentication.NewRealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 邻邻认证, opened from the 我的 tab: the states of the person and title authentication, the way on to each. */
@RunWith(RobolectricTestRunner.class)
public class MySyreRioAuthenticationTest {

	@Test
	public void theHubShowsTheStatesAndOffersTheWaysToAuthenticate() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_wode).performClick();
		GridView grid = main.findViewById(R.id.mysyrerio_gv);
		// The grid's five items appear after the tab opens; the item at index 2 is the one that
		// starts the hub.
		assertTrue(StandIn.waitFor(() -> grid.getChildCount() == 5, 5000));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		MySyreRioAuthentication hub = Robolectric.buildActivity(MySyreRioAuthentication.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TextView person = hub.findViewById(R.id.my_syrerio_acthentication_person_tv);
		TextView title = hub.findViewById(R.id.my_syrerio_acthentication_zhicheng_tv);
		// The person authentication is expected as 未认证 and the title authentication as 已认证, both
		// from the signed-in account's data.
		assertTrue(StandIn.waitFor(() -> "未认证".equals(person.getText().toString())
				&& "已认证".equals(title.getText().toString()), 5000));

		hub.findViewById(R.id.my_syrerio_acthentication_gerenshiming_rl).performClick();
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(NewRealNameActivity.class.getName(), next.getComponent().getClassName());
		// The person row passes the signed-in phone number on under the extra key phonenumber.
		assertEquals("13800000001", next.getStringExtra("phonenumber"));
		hub.findViewById(R.id.my_syrerio_acthentication_zhichengrenzheng_rl).performClick();
		assertEquals(TitleCertificateInfoActivity.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}
}
