package com.syrerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.syrerio.activity.LoginActivity;
import com.syrerio.activity.YanzhenphoneActivity;
import com.syrerio.activity.YingdaoActivity;
import com.syrerio.service.XXService;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.SingleModelFactory;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the sign-in area: starts the program at its launcher against the stand-ins (build/test.sh starts
 * the backend stand-in and the XMPP stand-in), follows it from screen to screen, and plays "another device".
 */
public final class SignIn {
	/** A seeded account of the backend stand-in (seed.json) */
	public static final String ACCOUNT = "100001", PHONE = "13800000001", PASSWORD = "123456";

	private static final Map<Activity, ActivityController<?>> screens = new LinkedHashMap<>();

	private SignIn() {
	}

	/**
	 * Each test starts as a new process at the seed data with the guide pages already seen: no XXService bound yet,
	 * and the launcher starts LBSUtil again, so the phone's place is known by the sign-in screen. Afterwards its
	 * screens close as Android closes them when the process ends, and XXService's delayed sign-in (every fresh bind
	 * makes one) runs now, not in the next test. Robolectric's unbindService calls onServiceDisconnected; Android's
	 * does not.
	 */
	public static final class Session extends ExternalResource {
		@Override
		protected void before() throws Exception {
			StandIn.reset();
			Field service = LoginActivity.class.getDeclaredField("mXxService");
			service.setAccessible(true);
			service.set(null, null);
			SingleModelFactory.lbsUtil = null;
			shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
			PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "is_show_spalsh", false);
		}

		@Override
		protected void after() {
			List<ActivityController<?>> open = new ArrayList<>(screens.values());
			Collections.reverse(open);
			open.forEach(screen -> { // one at a time, each one's broadcasts delivered, as Android closes them
				screen.pause().stop().destroy();
				shadowOf(Looper.getMainLooper()).idle();
			});
			screens.clear();
			for (int round = 0; round < 3; round++) { // a woken delayed sign-in starts a sign-in thread
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					StackTraceElement[] stack = thread.getStackTrace();
					if (Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(XXService.class.getName()))) {
						if (stack.length > 0 && stack[0].getMethodName().equals("sleep")) {
							thread.interrupt();
						}
						try {
							thread.join(10000);
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (SmackImpl.mXMPPConnection != null) {
				new SmackImpl(null).logout("con");
			}
			YanzhenphoneActivity.Html_Acc = null; // kept by the process after a registration
			YanzhenphoneActivity.password2 = null;
		}
	}

	/** Runs the main looper until the condition holds; meanwhile the phone answers location requests (Chengdu). */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		return StandIn.waitFor(() -> {
			if (!location.getLocationUpdateListeners().isEmpty()) {
				Location here = new Location(LocationManager.GPS_PROVIDER);
				here.setLatitude(30.67);
				here.setLongitude(104.06);
				location.simulateLocation(here);
			}
			return condition.getAsBoolean();
		}, millis);
	}

	/** An account saved as LoginActivity saves it after signing in. */
	public static void saveAccount(String account, String password) {
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "account", account);
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "password2", password);
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "password",
				Md5Utils.MD5(Md5Utils.MD5(password)));
	}

	/** The program's start: the launcher screen. */
	public static YingdaoActivity start() {
		return open(Robolectric.buildActivity(YingdaoActivity.class));
	}

	/** Opens a screen as Android shows it: its window has the focus (the screen below loses it). */
	private static <T extends Activity> T open(ActivityController<T> controller) {
		screens.values().forEach(below -> below.windowFocusChanged(false));
		T activity = controller.setup().windowFocusChanged(true).get();
		screens.put(activity, controller);
		return activity;
	}

	/**
	 * Waits until the screen starts the next one, checks its class and opens it; a screen that finished itself is
	 * then destroyed, as Android does.
	 */
	public static <T extends Activity> T next(Activity from, Class<T> expected, long millis) {
		Intent[] intent = new Intent[1];
		waitFor(() -> intent[0] != null || (intent[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
		assertTrue(from.getClass().getSimpleName() + " started nothing", intent[0] != null);
		assertEquals(expected.getName(), intent[0].getComponent().getClassName());
		T next = open(Robolectric.buildActivity(expected, intent[0]));
		if (from.isFinishing() && screens.containsKey(from)) {
			screens.remove(from).pause().stop().destroy();
		}
		return next;
	}

	/** The view that shows the word, as a user finds it on the screen. */
	public static TextView shown(View root, String word) {
		if (root instanceof TextView && word.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = shown(((ViewGroup) root).getChildAt(i), word);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A tap on the word: the control that shows it (itself or the row around it), laid out on the screen, takes it. */
	public static void press(View root, String word) {
		View view = shown(root, word);
		assertTrue("nothing shows " + word, view != null && view.isShown());
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		assertTrue(word + " is not on the screen", view.getGlobalVisibleRect(new Rect()));
		view.performClick();
	}

	/**
	 * The phone's gallery and crop screens answer the picture that the screen asked for: a picture is picked, then
	 * cropped into the file the crop screen was asked to write.
	 */
	public static void pickPicture(Activity screen) throws IOException {
		Intent gallery = startedForResult(screen);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = startedForResult(screen);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cropped.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			Bitmap.createBitmap(60, 60, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
	}

	/** The screen the screen started for a result, taken off both of Robolectric's lists of started screens. */
	public static Intent startedForResult(Activity screen) {
		shadowOf(screen).getNextStartedActivity();
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	/** The SMS code the stand-in last "sent" to the phone (from its store, as its log shows it). */
	public static String smsCode(String phone) {
		JSONArray sms = JSON.parseObject(StandIn.state()).getJSONArray("sms");
		for (int i = sms.size() - 1; i >= 0; i--) {
			if (phone.equals(sms.getJSONObject(i).getString("phone"))) {
				return sms.getJSONObject(i).getString("code");
			}
		}
		throw new AssertionError("no SMS to " + phone);
	}

	/** Whether the app's XMPP connection is signed in as the account. */
	public static boolean signedInAs(String account) {
		XMPPConnection c = SmackImpl.mXMPPConnection;
		return c != null && c.isAuthenticated() && c.getUser().startsWith(account + "@");
	}

	/** A private field's value: what the app keeps and shows nowhere. */
	public static Object field(Object of, Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(of);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The app's TCP connection to the XMPP server breaks (as when the phone loses its network). */
	public static void dropConnection() throws Exception {
		((Socket) field(SmackImpl.mXMPPConnection, XMPPConnection.class, "socket")).close();
	}

	/** Another device signing in to the XMPP stand-in (resource "nimei", as the app does). */
	public static XMPPConnection otherDevice(String account, String password) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSASLAuthenticationEnabled(false);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		connection.login(account, password, "nimei");
		return connection;
	}
}
