package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomMainActivityTest {

	@Test
	public void homeTabShowsTheNearestPharmacy() {
		BottomMainActivity main = MainScreen.open();
		TextView name = main.findViewById(R.id.zyp_shopname_tv);
		assertTrue(StandIn.waitFor(() -> "仁心大药房".equals(name.getText().toString()), 10000));
	}
}
