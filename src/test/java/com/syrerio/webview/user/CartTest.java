/*
 * Checks that scanning a bar code from the cart tab or from the cart page adds the nearest shop's
 * goods to the cart kept in the server state. It also checks that a code for another shop's goods
 * is refused. scan drives the scanner screen: it renders a CODE_128 code into a PNG and hands the
 * file back as the album pick. inCart reads the server's cart rows for the signed-in account, and
 * toast polls for the latest toast text.
 */
package com.syrerio.webview.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.erweima.MipcaActivityCapture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Job 2 of the customer's web screens: the cart tab and the cart page, each scanning goods into the cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/** The scanner that the screen opened reads a bar code from a picture in the album. */
	private static void scan(Activity from, String code) throws Exception {
		// Waits up to 5 seconds for the scanner that from started.
		MipcaActivityCapture scanner = SignIn.next(from, MipcaActivityCapture.class, 5000);
		// The code is drawn at 600 by 150 pixels, one pixel per matrix cell, black for set cells
		// and white otherwise.
		BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 600, 150);
		Bitmap picture = Bitmap.createBitmap(600, 150, Bitmap.Config.RGB_565);
		for (int x = 0; x < 600; x++) {
			for (int y = 0; y < 150; y++) {
				picture.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		// The picture is written to the scanner's cache dir so that a file URI can be returned as
		// the album result.
		File png = new File(scanner.getCacheDir(), "bars.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<View> album = new ArrayList<>();
		scanner.getWindow().getDecorView().findViewsWithText(album, "相册", View.FIND_VIEWS_WITH_TEXT);
		// The album control is found by its text, and the picture is delivered as the result of
		// the activity that control started.
		album.get(0).performClick();
		shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// A completed scan ends with the scanner finishing.
		assertTrue(StandIn.waitFor(scanner::isFinishing, 5000));
	}

	private static boolean inCart(int productId) {
		// Parses the whole server state on every call. A cart row counts only when both the
		// account and the product id match, so another account's row for the same goods does not
		// count.
		return JSON.parseObject(StandIn.state()).getJSONArray("carts").stream().map(JSONObject.class::cast)
				.anyMatch(row -> MainScreen.ACCOUNT.equals(row.getString("linlinacc"))
						&& row.getIntValue("product_id") == productId);
	}

	private static boolean toast(String text) {
		// Polls for up to 5 seconds, because the toast follows the server's answer.
		return StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	public void theCartTabsScanPutsTheNearestShopsGoodsIntoTheCart() throws Exception {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_gouwuche).performClick();
		Thread.sleep(600); // showing the cart counts as a click: the button ignores a second one within half a second
		main.findViewById(R.id.mychart_iv).performClick();
		// A dialog naming the nearest shop must be confirmed before the scanner opens.
		assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("仁心大药房", ((TextView) dialog.findViewById(R.id.comn_name_tv)).getText().toString());
		dialog.findViewById(R.id.myconfirmBtn).performClick();
		// The assertions below tie this code to product 1102.
		scan(main, "6920000011025");
		assertTrue(toast("已加入购物车"));
		assertTrue(inCart(1102));
	}

	@Test
	public void theCartPageShowsTheNearestShopAndScansOnlyItsGoodsIntoTheCart() throws Exception {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_wode).performClick();
		SignIn.click(main, R.id.mysyrerio_order_tv);
		LingouActivity orders = SignIn.next(main, LingouActivity.class, 5000);
		SignIn.click(orders, R.id.webview_user_shopcar);
		HtmlShopCarManageActivity cart = SignIn.next(orders, HtmlShopCarManageActivity.class, 5000);
		// The signed cart URL is compared only up to the account; the parameters after it vary.
		assertTrue(Web.loaded(cart).startsWith(StandIn.SERVER + "/htmlCarShow?id=" + MainScreen.USER_ID
				+ "&Html_Acc=" + MainScreen.ACCOUNT + "&"));
		TextView shop = cart.findViewById(R.id.user_car_shopname_tv);
		assertTrue(SignIn.waitFor(() -> "仁心大药房".equals(shop.getText().toString()), 5000));

		Thread.sleep(600); // the scan button ignores a click within half a second of the last one
		SignIn.click(cart, R.id.user_car_posion_saomiao);
		scan(cart, "6920000031011"); // a fruit shop's apples
		// A code for another shop's goods gives this toast and adds no cart row; the check below
		// shows that 3101 stays out of the cart.
		assertTrue(toast("该店铺没有此商品"));
		Thread.sleep(600);
		// Only a successful add reloads the cart page, taking the count from n to n+1.
		int reloads = Web.page(cart).getReloadInvocations();
		SignIn.click(cart, R.id.user_car_posion_saomiao);
		scan(cart, "6920000011025");
		assertTrue(toast("已加入购物车"));
		assertTrue(inCart(1102));
		assertFalse(inCart(3101));
		assertEquals(reloads + 1, Web.page(cart).getReloadInvocations());

		Web.bridge(cart).checkout("/htmlCarCheckout?shopids=11&shopcarids=1"); // the page's 结算
		assertEquals(StandIn.SERVER + "/htmlCarCheckout?shopids=11&shopcarids=1",
				Web.loaded(SignIn.next(cart, HtmlOrderSureActivity.class, 5000)));
	}
}
