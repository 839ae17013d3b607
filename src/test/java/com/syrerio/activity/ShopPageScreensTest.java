/*
 * Drives a pharmacy's page, opened through ShopPagesTest.pharmacy, into four further screens under
 * Robolectric and checks what each shows and where it leads. Each test runs under the
 * SignIn.Session rule and moves between screens with SignIn.click and SignIn.next, which wait up
 * to a time limit for the next activity. Helpers find a view by its text, find the map view by
 * walking the view tree, read a QR bitmap back with ZXing, send a tap the way a finger would, and
 * collect the overlay windows held by the shadowed window manager. Only the chat test signs in
 * over XMPP first and grants overlay permission before opening the shop.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syrerio.AMap.LocationActivity;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.chatpacket.ChatSendPacketActivity;
import com.syrerio.customcontrol.TouchImageView;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.imgtobig.ImageShower;
import com.syrerio.other.DianpuXiangqin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What a shop's page opens beside its goods: the map to the shop, the shop's QR card, the logo shown large, and in a
 * chat with the shop the floating button to its goods.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPageScreensTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/**
	 * Returns the one view whose text matches, searching the whole window from its decor view.
	 */
	private static View withText(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches by containment and ignores case, so a longer label that
		// contains the text also counts.
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// The text is the failure message, so a missing label or two views with the same label
		// both fail here and name the text.
		assertEquals(text, 1, found.size());
		return found.get(0);
	}

	/**
	 * Depth-first search for the first MapView in the tree; gives null when there is none, which
	 * the caller would meet as a NullPointerException.
	 */
	private static MapView map(View view) {
		if (view instanceof MapView) {
			return (MapView) view;
		}
		// The instanceof check in the loop condition lets a view that is not a group skip the loop
		// and return null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			MapView found = map(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theShopsPlaceShowsOnTheMapWithTheWayThere() {
		// "0" is the chain type of the user that the main screen opens with.
		ShopMainActivity shop = ShopPagesTest.pharmacy("0");
		SignIn.click(shop, R.id.pharmacy_weizhi_iv);
		LocationActivity location = SignIn.next(shop, LocationActivity.class, 5000);
		withText(location, "春熙路1号");
		withText(location, "距离您约 147米");
		// Two markers are expected: index 1 is the shop, checked by title and both coordinates,
		// and index 0 is checked only by latitude.
		List<Marker> markers = map(location.getWindow().getDecorView()).getMap().getMapScreenMarkers();
		assertEquals(2, markers.size());
		assertEquals("春熙路1号", markers.get(1).getTitle());
		assertEquals(30.671, markers.get(1).getPosition().latitude, 1e-9);
		assertEquals(104.061, markers.get(1).getPosition().longitude, 1e-9);
		assertEquals(30.67, markers.get(0).getPosition().latitude, 1e-9);
		// The navigation label must start a view intent whose geo URI begins with the shop's
		// coordinates, latitude first, as on the marker.
		withText(location, "导航").performClick();
		Intent navigation = shadowOf(location).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		assertTrue(navigation.getDataString().startsWith("geo:30.671,104.061?"));
	}

	/**
	 * Copies every ARGB pixel into one array with a row stride equal to the width, then has ZXing
	 * binarize it and read it as a QR code; decode throws when no code is found, failing the test.
	 */
	private static String decode(Bitmap b) throws Exception {
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	@Test
	public void theShopsQrCardIsReadBackToTheShopsPage() throws Exception {
		ShopMainActivity shop = ShopPagesTest.pharmacy("0");
		SignIn.click(shop, R.id.pharmacy_shopdetail_tv);
		DianpuXiangqin detail = SignIn.next(shop, DianpuXiangqin.class, 5000);
		SignIn.click(detail, R.id.shop_detail_erwama);
		ShopQrActivity qr = SignIn.next(detail, ShopQrActivity.class, 5000);
		ImageView shown = qr.findViewById(R.id.shop_qr_iv);
		assertTrue(SignIn.waitFor(() -> shown.getDrawable() != null, 5000)); // drawn once the logo has come
		Bitmap card = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		String code = decode(card);
		// The decoded text must end with the shop's page path and query; on failure the message
		// shows the whole decoded text.
		assertTrue(code, code.endsWith("/linjiankang?linlinacc=200011&nikename=仁心药房&shopid=11&bosslinlinacc=200011&empl_user_id=0"));

		// The right button opens a dialog whose scan entry leads to the capture screen.
		qr.getRightBtn().performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.openerweimascan_tv).performClick();
		MipcaActivityCapture scan = SignIn.next(qr, MipcaActivityCapture.class, 5000);
		// The card is saved as a lossless PNG in the scanner's cache directory so the gallery
		// result below can point at it by file URI.
		File png = new File(scan.getCacheDir(), "shop.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			card.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		withText(scan, "相册").performClick();
		// Answers the gallery request that 相册 started with RESULT_OK and the PNG's URI, as a
		// user's pick would.
		shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		assertTrue(StandIn.waitFor(scan::isFinishing, 5000));
		// The scanner finishes, and the shop page it opens must carry the account that appears in
		// the QR text.
		ShopMainActivity again = SignIn.next(scan, ShopMainActivity.class, 5000);
		assertEquals("200011", again.getIntent().getStringExtra("Linlinaccount"));
	}

	/** A tap as the finger gives it: down and up at one place. */
	private static void tap(View view) {
		// Both events share one down time and one point (10, 10); the up comes 50 ms later, well
		// under the long-press timeout.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void theShopsLogoIsShownLargeUntilATap() {
		ShopMainActivity shop = ShopPagesTest.pharmacy("0");
		SignIn.click(shop, R.id.pharmacy_logo);
		ViewPagerActivity viewer = SignIn.next(shop, ViewPagerActivity.class, 5000);
		ViewPager pages = viewer.findViewById(R.id.viewpagerid);
		// The viewer pages over one image, the logo.
		assertEquals(1, pages.getAdapter().getCount());
		// After layout the pager's child 0 is that single page.
		TouchImageView logo = pages.getChildAt(0).findViewById(R.id.pagerdragimg);
		assertNotNull(logo.getDrawable());
		tap(logo);
		assertTrue(viewer.isFinishing());
	}

	/** The older shop page, which only screens that nothing opens open (SearchActivity, XiangLinFragment_0). */
	@Test
	public void theOlderShopPagesLogoIsShownLargeUntilATap() throws Exception {
		// The main screen is opened first; the older page is then built straight from an intent
		// holding the account, nickname, flag, an employee id of 0 and an empty guyuanlinlinacc.
		MainScreen.open();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XianglinItemShopActivity.class)
				.putExtra("Linlinaccount", "200011").putExtra("nikename", "仁心药房").putExtra("flag", "1")
				.putExtra("empl_user_id", 0).putExtra("guyuanlinlinacc", "");
		XianglinItemShopActivity old = Robolectric.buildActivity(XianglinItemShopActivity.class, intent).setup().get();
		TextView name = old.findViewById(R.id.shopname_tv);
		// The shop's name comes from the server, so the test waits for it before clicking.
		assertTrue(SignIn.waitFor(() -> "仁心大药房".equals(name.getText().toString()), 5000));
		Thread.sleep(1100); // the page ignores a click within a second of the last one
		SignIn.click(old, R.id.shop_detal_logo_iv);
		ImageShower viewer = SignIn.next(old, ImageShower.class, 5000);
		TouchImageView logo = viewer.findViewById(R.id.bigImag);
		assertNotNull(logo.getDrawable());
		tap(logo);
		assertTrue(viewer.isFinishing());
	}

	/** The views the app put on the screen above other apps (a floating window). */
	private static List<View> floating() {
		// Keeps only the views added through the shadowed window manager whose window type is the
		// application overlay; a view whose layout params are not WindowManager.LayoutParams would
		// throw ClassCastException.
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> views = new ArrayList<>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
				views.add(view);
			}
		}
		return views;
	}

	@Test
	public void aChatWithTheShopShowsTheFloatingButtonToItsGoods() {
		ShadowSettings.setCanDrawOverlays(true); // the user let the app draw over other apps
		SignIn.saveAccount(SignIn.ACCOUNT, SignIn.PASSWORD); // signed in over XMPP too: a chat needs it
		// Here pharmacy gets the main screen reached from the app's start after a saved sign-in,
		// waited for up to 20 seconds, instead of one opened directly.
		ShopMainActivity shop = ShopPagesTest.pharmacy(SignIn.next(SignIn.start(), BottomMainActivity.class, 20000));
		assertTrue(SignIn.waitFor(() -> SignIn.signedInAs(SignIn.ACCOUNT), 20000));
		SignIn.click(shop, R.id.pharmacy_contact_tv);
		((View) ShadowDialog.getLatestDialog().findViewById(R.id.shop_detail_lianxita_linlinduihua).getParent()).performClick();
		SignIn.next(shop, ChatActivity.class, 5000);
		// Exactly one overlay must appear; the tap on it starts the goods screen, and the intent
		// is read from the application's shadow rather than the chat activity's.
		assertTrue(SignIn.waitFor(() -> floating().size() == 1, 5000));
		tap(floating().get(0));
		Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatSendPacketActivity.class.getName(), goods.getComponent().getClassName());
		// shopid 11 and userid 200011 are the same shop that the QR text above names.
		assertEquals(11, goods.getIntExtra("shopid", 0));
		assertEquals("200011", goods.getStringExtra("userid"));
	}
}
