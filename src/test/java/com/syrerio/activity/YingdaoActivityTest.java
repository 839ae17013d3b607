package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.syrerio.R;
import com.syrerio.customcontrol.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YingdaoActivityTest {

	@Test
	public void launcherShowsWelcomeScreenAndSaysWhenTheServerIsDown() throws Exception {
		String server = HttpUrl.SERVER_STATUS;
		HttpUrl.SERVER_STATUS = "http://127.0.0.1:9"; // nothing listens there: the stand-in is down
		YingdaoActivity activity = Robolectric.buildActivity(YingdaoActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome_rl).getVisibility());

		long end = System.currentTimeMillis() + 20000;
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("未获取到服务器状态", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.advertisement).getVisibility());
		HttpUrl.SERVER_STATUS = server;
	}
}
