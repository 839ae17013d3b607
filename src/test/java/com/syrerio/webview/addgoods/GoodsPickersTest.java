/*
 * Tests the web add and edit goods pages' bridge calls: each picker is opened by calling the
 * page's bridge, answered through the picker's own bridge, and its result is checked as the
 * javascript: address the calling page then loads. A custom WebView shadow records postUrl,
 * because the parameter sheet posts its jsonData instead of loading it. The add test goes through
 * the dashboard to the type choice and then builds the add page itself; the edit test builds the
 * edit page after GoodsManegeTest.ownShop. Both end on the give-up paths, checking which answer
 * finishes the page.
 */
package com.syrerio.webview.addgoods;

import static com.syrerio.activity.GoodsManegeTest.click;
import static com.syrerio.activity.GoodsManegeTest.dashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.NumberPicker;

import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.GoodsManegeActivity;
import com.syrerio.activity.GoodsManegeTest;
import com.syrerio.addgoods.medicalGoods.MedicalGoodsTest;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.shop.HtmlGoodsTypeChoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/**
 * The web goods pages' pickers (goods sub-pickers), opened by the page through the bridge, and what they hand back to
 * the page (addgoods.HtmlGoodsAddActivity / HtmlGoodsUpdateActivity). Nothing opens those two pages (the type choice
 * opens the native editors), so the test opens them directly with a page's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoodsPickersTest.PostingWebView.class)
public class GoodsPickersTest {

	/** Robolectric's WebView, which also keeps what it was asked to post (its own shadow drops postUrl). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Holds only the latest post, as url, one space, then the body decoded as UTF-8, which is
		 * why the asserts expect a space before jsonData.
		 */
		static String posted;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			posted = url + " " + new String(postData, StandardCharsets.UTF_8);
		}
	}

	/** The service-time dialog that the page asked for: its hours chosen, open all day or not, confirmed. */
	private static void serviceTime(int from, int to, boolean allDay) {
		// Takes the latest alert dialog, so it must run right after the bridge call that shows it;
		// the from value goes into hourpicker and the to value into minuteicker, giving '8点 至
		// 20点' for 8 and 20.
		AlertDialog hours = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) hours.findViewById(R.id.hourpicker)).setValue(from);
		((NumberPicker) hours.findViewById(R.id.minuteicker)).setValue(to);
		// time_open makes the first argument of serviceTimeToPage '1', and time_close makes it
		// '0'.
		hours.findViewById(allDay ? R.id.time_open : R.id.time_close).performClick();
		hours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void thePickersHandTheirChoiceBackToTheWebGoodsPage() throws Exception {
		GoodsManegeActivity goods = dashboard("11", "(2)");
		click(goods.findViewById(R.id.goodsmanege_addgoods_ll));
		HtmlGoodsTypeChoiceActivity choice = Web.next(goods, HtmlGoodsTypeChoiceActivity.class);
		HtmlGoodsAddActivity add = Robolectric.buildActivity(HtmlGoodsAddActivity.class, new Intent()
				.putExtra("url", "/htmlProductAdd?type=1&shop_id=11").putExtra("type", 1)).setup().get();
		assertTrue(choice.isFinishing());
		assertEquals(StandIn.SERVER + "/htmlProductAdd?type=1&shop_id=11", Web.loaded(add));
		JSInterfaceSO page = Web.bridge(add);

		add.findViewById(R.id.webview_goods_add_action).performClick();
		// The scanned code comes back to the page as barCodeDataBank with the code in double
		// quotes.
		MedicalGoodsTest.scan(add, "6901234567892");
		assertTrue(StandIn.waitFor(() -> "javascript:barCodeDataBank(\"6901234567892\")".equals(Web.loaded(add)), 5000));

		page.choicePinZhong("/htmlProductPinZhong?shop_id=11");
		assertEquals(StandIn.SERVER + "/htmlProductPinZhong?shop_id=11", Web.loaded(Web.next(add, HtmlGoodsPinZhongActivity.class)));

		page.gotoChoiceMedicalType("/htmlProductSysType?shop_id=11");
		HtmlGoodsChoiceSysActivity sys = Web.next(add, HtmlGoodsChoiceSysActivity.class);
		assertEquals(StandIn.SERVER + "/htmlProductSysType?shop_id=11", Web.loaded(sys));
		Web.bridge(sys).sysTypeSure(3, "维生素");
		assertTrue(sys.isFinishing());
		assertTrue(StandIn.waitFor(() -> "javascript:sysTypeSureDataBank(3,\"维生素\")".equals(Web.loaded(add)), 5000));
		Web.bridge(sys).getMedicalData(11, "medicine/m3.jpg", "蛋白粉", 3, 1);
		assertTrue(StandIn.waitFor(() -> ("javascript:getMedicalDataBank(11,\"medicine/m3.jpg\",\"蛋白粉\",3,1)")
				.equals(Web.loaded(add)), 5000));

		// The address is split at '&': the sheet posts to the part up to medicineId=0, with
		// jsonData={...} as the body.
		page.getMedicinParams("/htmlProductParams?medicineId=0&jsonData={\"brand\":\"邻健\"}", 0, 0);
		HtmlGoodsParamtersActivity sheet = Web.next(add, HtmlGoodsParamtersActivity.class);
		assertEquals(StandIn.SERVER + "/htmlProductParams?medicineId=0 jsonData={\"brand\":\"邻健\"}", PostingWebView.posted);
		sheet.findViewById(R.id.webview_goods_paramters_action).performClick();
		assertTrue(StandIn.waitFor(() -> "javascript:getParamterToClient()".equals(Web.loaded(sheet)), 5000));
		// A first argument of 0 hands the JSON back escaped inside double quotes; the edit test
		// passes 1 and gets it unescaped in single quotes, and getWayDataBank quotes the same way
		// for 0 and 1.
		Web.bridge(sheet).getParamterToClientBank(0, "{\"brand\":\"邻健\"}");
		assertTrue(sheet.isFinishing());
		assertTrue(StandIn.waitFor(() -> "javascript:getParamterToPage(\"{\\\"brand\\\":\\\"邻健\\\"}\")".equals(Web.loaded(add)), 5000));

		page.gotoClientChoiceWay("/htmlProductWay?shop_id=11");
		HtmlGoodsWayActivity way = Web.next(add, HtmlGoodsWayActivity.class);
		assertEquals(StandIn.SERVER + "/htmlProductWay?shop_id=11", Web.loaded(way));
		Web.bridge(way).getWayDataBank(0, 2, "送货上门");
		assertTrue(way.isFinishing());
		assertTrue(StandIn.waitFor(() -> "javascript:getWayDataBankToPage(2,\"送货上门\")".equals(Web.loaded(add)), 5000));

		page.choiceServiceTime(0);
		serviceTime(8, 20, true);
		assertTrue(StandIn.waitFor(() -> "javascript:serviceTimeToPage('1','8点 至  20点')".equals(Web.loaded(add)), 5000));

		// notAdd shows a dialog whose negative button keeps the page open, checked after 100 ms;
		// addProductBackToShow then finishes it without asking.
		page.notAdd();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandIn.waitFor(() -> false, 100);
		assertFalse(add.isFinishing());
		page.addProductBackToShow();
		assertTrue(add.isFinishing());
	}

	@Test
	public void theWebGoodsEditPageGetsTheParametersWayAndServiceTimeAndAsksBeforeGivingUp() {
		GoodsManegeTest.ownShop("11");
		HtmlGoodsUpdateActivity update = Robolectric.buildActivity(HtmlGoodsUpdateActivity.class,
				new Intent().putExtra("url", "/htmlProductUpdate?productId=1102&type=2&shop_id=11")).setup().get();
		JSInterfaceSO page = Web.bridge(update);

		// With 1 as the last argument, the sheet's action finishes it directly; with 3, the sheet
		// posts an empty jsonData and asks its page for the parameters.
		page.getMedicinParams("/htmlProductParams?medicineId=4", 4, 1);
		HtmlGoodsParamtersActivity fixed = Web.next(update, HtmlGoodsParamtersActivity.class);
		fixed.findViewById(R.id.webview_goods_paramters_action).performClick();
		assertTrue(fixed.isFinishing());
		page.getMedicinParams("/htmlProductParams?medicineId=4", 4, 3);
		HtmlGoodsParamtersActivity sheet = Web.next(update, HtmlGoodsParamtersActivity.class);
		assertEquals(StandIn.SERVER + "/htmlProductParams?medicineId=4 jsonData=", PostingWebView.posted);
		sheet.findViewById(R.id.webview_goods_paramters_action).performClick();
		assertTrue(StandIn.waitFor(() -> "javascript:getParamterToClient()".equals(Web.loaded(sheet)), 5000));
		Web.bridge(sheet).getParamterToClientBank(1, "{\"brand\":\"邻健\"}");
		assertTrue(StandIn.waitFor(() -> "javascript:getParamterToPage('{\"brand\":\"邻健\"}')".equals(Web.loaded(update)), 5000));

		page.gotoClientChoiceWay("/htmlProductWay?shop_id=11");
		Web.bridge(Web.next(update, HtmlGoodsWayActivity.class)).getWayDataBank(1, 1, "到店服务");
		assertTrue(StandIn.waitFor(() -> "javascript:getWayDataBankToPage(1,'到店服务')".equals(Web.loaded(update)), 5000));
		page.choiceServiceTime(1);
		serviceTime(9, 18, false);
		assertTrue(StandIn.waitFor(() -> "javascript:serviceTimeToPage('0','9点 至  18点')".equals(Web.loaded(update)), 5000));

		// the back key asks before the changes are dropped
		update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back alone leaves the page open; only the positive button of notUpdate's dialog finishes
		// it.
		assertFalse(update.isFinishing());
		page.notUpdate();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(StandIn.waitFor(update::isFinishing, 5000));
	}
}
