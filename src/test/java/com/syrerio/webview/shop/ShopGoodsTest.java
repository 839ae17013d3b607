/*
 * Opens the shop's goods list from the 我的 tab's goods row and drives the bridges of the list and
 * of the screens it opens: lists by type or grade, a goods detail screen with its action icons and
 * reload, and the type choice that starts native add or edit screens. The goods() helper is each
 * test's entry and asserts the list's signed address first. Web screens are built through
 * Merchant.next. Native editors are only checked from the intents that start them, without being
 * built.
 */
package com.syrerio.webview.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.addgoods.healthGoods.HealthGoodsActivity;
import com.syrerio.addgoods.medicalGoods.MedicalGoodsActivity;
import com.syrerio.addgoods.normalGoods.AddNormolGoodsActivity;
import com.syrerio.addgoods.normalGoods.ModifyNormalGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 商品管理 on the web side (the 我的 tab's goods row, mima 3): lists, a goods' page, the goods type choice. */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsTest {

	/**
	 * Draws the gesture password through Merchant.row, then checks the list's address: account,
	 * double-MD5 password, sort 0 by creation time descending and shop 11, with everything after
	 * time= left unchecked by startsWith.
	 */
	private static HtmlShopGoodsActivity goods() {
		HtmlShopGoodsActivity list = Merchant.row(Merchant.owner(), R.id.mysyrerio_shopgoods_tv, HtmlShopGoodsActivity.class);
		assertTrue(Web.loaded(list).startsWith(StandIn.SERVER + "/htmlProductShow?id=11&Html_Acc=" + MainScreen.ACCOUNT
				+ "&Html_Pass=" + Merchant.PASS + "&currentSort=0&creattime=desc&shop_id=11&time="));
		return list;
	}

	@Test
	public void aListByTypeOrGradeTakesThePagesAddressAndTheListStaysAsItWasAfterIt() {
		HtmlShopGoodsActivity list = goods();
		// onReceivedTitle is called directly, in place of a loaded page, and the title bar shows
		// that text.
		Web.page(list).getWebChromeClient().onReceivedTitle(null, "全部商品");
		assertEquals("全部商品", ((TextView) list.findViewById(R.id.webview_goods_title)).getText().toString());
		Web.bridge(list).gotoProductShowByType("/htmlProductShowByType?cg_id=1");
		HtmlShopGoodsActivity byType = Merchant.next(list, HtmlShopGoodsActivity.class);
		// The by-type list appends &shop_id=11 to the path the page gave.
		assertEquals(StandIn.SERVER + "/htmlProductShowByType?cg_id=1&shop_id=11", Web.loaded(byType));
		Web.page(byType).getWebChromeClient().onReceivedTitle(null, "感冒药");
		assertEquals("感冒药", ((TextView) byType.findViewById(R.id.webview_goods_title)).getText().toString());
		// Back finishes the by-type list, and the list under it, shown again, keeps its reload
		// count, so it stays as it was.
		byType.findViewById(R.id.webview_goods_back).performClick();
		assertTrue(byType.isFinishing());
		int reloads = Web.page(list).getReloadInvocations();
		Merchant.showAgain(list);
		assertEquals(reloads, Web.page(list).getReloadInvocations());

		// gotoEmployeeShowByGrade also opens a goods list and appends the shop id in the same way.
		Web.bridge(list).gotoEmployeeShowByGrade("/htmlProductShowByGrade?grade_id=1");
		assertEquals(StandIn.SERVER + "/htmlProductShowByGrade?grade_id=1&shop_id=11",
				Web.loaded(Merchant.next(list, HtmlShopGoodsActivity.class)));
	}

	@Test
	public void aGoodsPageCallsItsPageAndAfterADeleteTheListIsOpenedAfresh() {
		HtmlShopGoodsActivity list = goods();
		Web.bridge(list).productLookInfo("/htmlProductGetInfo?productId=1101");
		HtmlGoodsDetailsActivity detail = Merchant.next(list, HtmlGoodsDetailsActivity.class);
		assertEquals(StandIn.SERVER + "/htmlProductGetInfo?productId=1101", Web.loaded(detail));
		// The three action icons each make the page run one function, paired here by position.
		int[] icons = { R.id.webview_goodsdetails_action1, R.id.webview_goodsdetails_action2, R.id.webview_goodsdetails_action3 };
		String[] calls = { "inventory_adjust", "deleteProductClick", "updateProductClick" };
		for (int i = 0; i < icons.length; i++) {
			detail.findViewById(icons[i]).performClick();
			assertEquals("javascript:" + calls[i] + "()", Web.loaded(detail));
		}
		// Unlike the list, the detail screen reloads once when it is shown again.
		int reloads = Web.page(detail).getReloadInvocations();
		Merchant.showAgain(detail);
		assertEquals(reloads + 1, Web.page(detail).getReloadInvocations());

		// gotoProductShow finishes both the detail and the list beneath it and starts a new list,
		// so the list opens afresh.
		Web.bridge(detail).gotoProductShow();
		assertTrue(detail.isFinishing() && list.isFinishing());
		assertEquals(HtmlShopGoodsActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// A path without a leading '/' opens the detail screen, but no page is loaded.
		Web.bridge(detail).productLookInfo("@evil.example/htmlProductGetInfo");
		assertNull(Web.loaded(Merchant.next(detail, HtmlGoodsDetailsActivity.class)));
	}

	@Test
	public void theTypeChoiceOpensTheNativeEditorOfTheTypeChosen() {
		HtmlShopGoodsActivity list = goods();
		Web.bridge(list).addProductChoiceType();
		HtmlGoodsTypeChoiceActivity choice = Merchant.next(list, HtmlGoodsTypeChoiceActivity.class);
		assertTrue(Web.loaded(choice).startsWith(StandIn.SERVER + "/htmlProductChoiceType?id=11&Html_Acc="
				+ MainScreen.ACCOUNT + "&Html_Pass=" + Merchant.PASS + "&shop_id=11&time="));
		// For adding, types 5 and 3 both open AddNormolGoodsActivity, 1 opens MedicalGoodsActivity
		// and 2 opens HealthGoodsActivity.
		int[] types = { 5, 3, 1, 2 };
		Class<?>[] editors = { AddNormolGoodsActivity.class, AddNormolGoodsActivity.class, MedicalGoodsActivity.class,
				HealthGoodsActivity.class };
		for (int i = 0; i < types.length; i++) {
			Web.bridge(choice).productChoiceTypeSure("/htmlProductAdd?type=" + types[i] + "&shop_id=11", types[i]);
			// getNextStartedActivity takes the intent off the queue, so each round reads only the
			// intent started by its own call.
			Intent editor = shadowOf(choice).getNextStartedActivity();
			assertEquals(editors[i].getName(), editor.getComponent().getClassName());
			// Each intent carries add_or_modify "add", the chosen type and the shop id as a
			// string.
			assertEquals("add", editor.getStringExtra("add_or_modify"));
			assertEquals(types[i], editor.getIntExtra("type", 0));
			assertEquals("11", editor.getStringExtra("shopid"));
		}
	}

	@Test
	public void aGoodsPagesEditOpensTheNativeEditorOfItsTypeForThatGoods() {
		HtmlShopGoodsActivity list = goods();
		Web.bridge(list).productLookInfo("/htmlProductGetInfo?productId=1102");
		HtmlGoodsDetailsActivity detail = Merchant.next(list, HtmlGoodsDetailsActivity.class);
		// For editing, 1 and 2 open the medical and health editors while 3 and 5 both open
		// ModifyNormalGoodsActivity, so the mapping differs from the one used for adding.
		int[] types = { 1, 2, 3, 5 };
		Class<?>[] editors = { MedicalGoodsActivity.class, HealthGoodsActivity.class, ModifyNormalGoodsActivity.class,
				ModifyNormalGoodsActivity.class };
		for (int i = 0; i < types.length; i++) {
			Web.bridge(detail).productUpdate("/htmlProductUpdate?productId=1102&type=" + types[i] + "&shop_id=11&time=1");
			Intent editor = shadowOf(detail).getNextStartedActivity();
			assertEquals(editors[i].getName(), editor.getComponent().getClassName());
			assertEquals("modify", editor.getStringExtra("add_or_modify"));
			// The productId extra is the path's productId, 1102, as an int.
			assertEquals(1102, editor.getIntExtra("productId", 0));
			assertEquals("11", editor.getStringExtra("shopid"));
		}
		// Without productId in the path no editor is started, and a toast reports 获取商品ID失败.
		Web.bridge(detail).productUpdate("/htmlProductUpdate?type=2&shop_id=11&time=1");
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("获取商品ID失败", ShadowToast.getTextOfLatestToast());
	}
}
