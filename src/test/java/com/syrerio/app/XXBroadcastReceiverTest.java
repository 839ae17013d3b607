package com.syrerio.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syrerio.service.XXService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The receiver the manifest registers for the phone's boot starts the XMPP service. (Its other broadcast, the
 * network's change, signs in again: XXServiceTest.whenTheNetworkComesBackItSignsInAgain.)
 */
@RunWith(RobolectricTestRunner.class)
public class XXBroadcastReceiverTest {

	@Test
	public void afterTheBootTheXmppServiceIsStarted() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(XXService.class.getName(), started.getComponent().getClassName());
		assertEquals(XXBroadcastReceiver.BOOT_COMPLETED_ACTION, started.getAction());
	}
}
