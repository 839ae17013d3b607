package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The nearby page's filter (发现 → 附近): its industry is chosen from the server's list on its own page. */
@RunWith(RobolectricTestRunner.class)
public class NearbyFilterTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	@Test
	public void theFiltersIndustryIsChosenFromTheIndustryList() throws Exception {
		BottomMainActivity main = MainScreen.open();
		SignIn.click(main, R.id.bottom_tab_faxian);
		SignIn.click(main, R.id.fxfujin_rl);
		NearbyActivity nearby = SignIn.next(main, NearbyActivity.class, 5000);
		SignIn.click(nearby, R.id.nearby_screen_tv);
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TextView industry = filter.findViewById(R.id.hangyechooseid_tv);
		assertEquals("不限", industry.getText().toString());
		Thread.sleep(600); // ExecuteOne: a click within half a second of the last one is a double click
		assertTrue(industry.performClick());
		XiangLinPopHangyeListActivity industries = SignIn.next(nearby, XiangLinPopHangyeListActivity.class, 5000);
		ListView list = industries.findViewById(R.id.hangyelist_lv);
		assertTrue(SignIn.waitFor(() -> list.getChildCount() == 2, 5000)); // the page leaves out the first four
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(industries.isFinishing());
		assertTrue(SignIn.waitFor(() -> "美容美发".equals(industry.getText().toString()), 5000));
	}
}
