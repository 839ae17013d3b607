/*
 * Adds health goods for shop 11 in two ways and checks the result in StandIn's state. The public
 * editor helper, also used by MedicalGoodsTest, starts at the dashboard's add button and goes
 * through HtmlGoodsTypeChoiceActivity. It calls the page's bridge method productChoiceTypeSure
 * with a product-add path and the type number, then returns the editor that starts. The first test
 * saves once without a type to get the refusal, then fills type, grade and parameters. The second
 * starts the product library as the form's result handler expects and fills the form from the
 * chosen product.
 */
package com.syrerio.addgoods.healthGoods;

import static com.syrerio.activity.GoodsManegeTest.addPhoto;
import static com.syrerio.activity.GoodsManegeTest.choose;
import static com.syrerio.activity.GoodsManegeTest.click;
import static com.syrerio.activity.GoodsManegeTest.dashboard;
import static com.syrerio.activity.GoodsManegeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.GoodsManegeActivity;
import com.syrerio.activity.GoodsManege_StateActivity;
import com.syrerio.webview.shop.HtmlGoodsTypeChoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job J11: a pharmacy adds a health goods through the web type choice (a missing field is refused), or from the product library (J22). */
@RunWith(RobolectricTestRunner.class)
public class HealthGoodsTest {

	/** A pharmacy's goods dashboard: 添加商品, then the web type choice's page picks the type. */
	public static <T extends Activity> T editor(GoodsManegeActivity goods, int type, Class<T> screen) {
		// The type choice screen is started asynchronously, so the test clicks, then waits for an
		// intent before taking it.
		click(goods.findViewById(R.id.goodsmanege_addgoods_ll));
		assertTrue(StandIn.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null, 10000));
		HtmlGoodsTypeChoiceActivity choice = next(goods, HtmlGoodsTypeChoiceActivity.class);
		// The path and the second argument both carry the type. shop_id=11 matches the shop that
		// the tests' dashboard opens.
		Web.bridge(choice).productChoiceTypeSure("/htmlProductAdd?type=" + type + "&shop_id=11", type);
		return next(choice, screen);
	}

	@Test
	public void aHealthGoodsIsPublishedWithItsParametersAndARequiredFieldIsAskedFor() throws Exception {
		GoodsManegeActivity goods = dashboard("11", "(2)");
		HealthGoodsActivity add = editor(goods, 2, HealthGoodsActivity.class);
		choose(add, R.id.health_goods_goods_fenlei, R.id.goods_dengji_lv);
		((EditText) add.findViewById(R.id.health_goods_name)).setText("鱼油软胶囊");
		addPhoto(add, R.id.health_goods_noscrollgridView);
		((EditText) add.findViewById(R.id.health_goods_kucun)).setText("12");
		((EditText) add.findViewById(R.id.health_goods_prize)).setText("68");
		click(add.findViewById(R.id.health_goods_sure_goods_btn));
		// The first save has no type, so it stops with this toast and the editor stays open.
		assertEquals("商品类型不能为空", ShadowToast.getTextOfLatestToast());

		choose(add, R.id.health_type_tv, R.id.medical_type_lv);
		assertEquals("营养保健", ((TextView) add.findViewById(R.id.health_type_tv)).getText().toString());
		choose(add, R.id.health_goods_dengji, R.id.goods_dengji_lv);
		click(add.findViewById(R.id.health_goods_canshu));
		// The request intent is peeked, not taken, before next takes it, so receiveResult can pair
		// the parameters screen's result with it.
		Intent sheet = shadowOf(add).peekNextStartedActivity();
		HealthCanshuActivity params = next(add, HealthCanshuActivity.class);
		((EditText) params.findViewById(R.id.health_pingpai)).setText("邻健");
		((EditText) params.findViewById(R.id.health_guige)).setText("100粒");
		params.findViewById(R.id.health_canshu_sure_btn).performClick();
		// The parameters screen's result is not delivered to the form automatically in this test,
		// so its code and intent are handed over by hand.
		shadowOf(add).receiveResult(sheet, shadowOf(params).getResultCode(), shadowOf(params).getResultIntent());
		assertEquals("已设置参数", ((TextView) add.findViewById(R.id.health_goods_canshu)).getText().toString());
		((CheckBox) add.findViewById(R.id.health_goods_pay_arrived_ck)).setChecked(true);
		((Switch) add.findViewById(R.id.health_goods_huiyuanzhekou_switch)).setChecked(true);
		click(add.findViewById(R.id.health_goods_sure_goods_btn));
		assertTrue(StandIn.waitFor(add::isFinishing, 10000));

		JSONObject store = JSON.parseObject(StandIn.state());
		JSONArray stored = store.getJSONArray("goods");
		JSONObject added = stored.getJSONObject(stored.size() - 1);
		assertEquals("鱼油软胶囊", added.getString("name"));
		assertEquals(2, added.getIntValue("type"));
		assertEquals(11, added.getIntValue("subtype"));
		assertEquals("邻健", JSON.parseObject(added.getString("params")).getString("brand"));
		// Modes are a comma-terminated list. Checking pay_arrived gives 2, and 4 is present here
		// as in the normal-goods test.
		assertEquals("2,4,", added.getString("pay_mode"));
		assertEquals(1, added.getIntValue("member_discount"));
		// The stored image name must be a key of the uploads map, so the added photo was uploaded
		// before the goods was saved.
		assertTrue(store.getJSONObject("uploads").containsKey(added.getString("image")));
		click(goods.findViewById(R.id.goodsmanege_shenhe_rl));
		ListView checking = next(goods, GoodsManege_StateActivity.class).findViewById(R.id.goodsmanege_productlist_lv);
		// The review list must hold 3 items, with the new goods at position 1.
		assertTrue(StandIn.waitFor(() -> checking.getAdapter() != null && checking.getAdapter().getCount() == 3, 10000));
		assertEquals("鱼油软胶囊", ((TextView) checking.getAdapter().getView(1, null, checking)
				.findViewById(R.id.goodsmanegegoodsitem_title_tv)).getText().toString());
	}

	@Test
	public void aProductOfTheLibraryGivesTheHealthGoodsItsNamePhotosAndParameters() {
		HealthGoodsActivity add = editor(dashboard("11", "(2)"), 2, HealthGoodsActivity.class);
		// nothing in the code opens the library: the test asks for it as the form's result handler expects
		add.startActivityForResult(new Intent(add, SyrerioGoodsStoreHouseActivity.class).putExtra("shopId", "11"),
				HealthGoodsActivity.REQUEST_CODE_FIND_GODDS);
		// Keeps the library's request intent so that its result can be delivered back to the form.
		Intent library = shadowOf(add).peekNextStartedActivity();
		SyrerioGoodsStoreHouseActivity store = next(add, SyrerioGoodsStoreHouseActivity.class);
		((EditText) store.findViewById(R.id.syrerio_goods_store_house_et_search)).setText("钙");
		click(store.findViewById(R.id.syrerio_goods_store_search_btn));
		ListView rows = ((PullToRefreshListView) store.findViewById(R.id.syrerio_goods_store_house_lv)).getRefreshableView();
		// Polls until the search results hold 3 items.
		assertTrue(StandIn.waitFor(() -> rows.getAdapter().getCount() == 3, 10000));
		// Position 1's row is built with getView because the list may not be laid out.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
		click(store.findViewById(R.id.syrerio_goods_store_house_btn));
		// The library's result is handed to the form by hand, as with the parameters screen.
		shadowOf(add).receiveResult(library, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		assertEquals("钙片", ((EditText) add.findViewById(R.id.health_goods_name)).getText().toString());
		// The chosen product brings one photo into the form.
		assertEquals("商品图片(1/20)", ((TextView) add.findViewById(R.id.health_goods_goods_photo_number)).getText().toString());

		choose(add, R.id.health_type_tv, R.id.medical_type_lv);
		choose(add, R.id.health_goods_goods_fenlei, R.id.goods_dengji_lv);
		choose(add, R.id.health_goods_dengji, R.id.goods_dengji_lv);
		((EditText) add.findViewById(R.id.health_goods_kucun)).setText("5");
		((EditText) add.findViewById(R.id.health_goods_prize)).setText("45");
		click(add.findViewById(R.id.health_goods_sure_goods_btn));
		assertTrue(StandIn.waitFor(add::isFinishing, 10000));
		JSONArray stored = JSON.parseObject(StandIn.state()).getJSONArray("goods");
		JSONObject added = stored.getJSONObject(stored.size() - 1);
		// medicineId 4 ties the saved goods to the picked library product, whose photo and
		// specification it also keeps.
		assertEquals(4, added.getIntValue("medicineId"));
		assertEquals("medicine/m4.jpg", added.getString("image"));
		assertEquals("60片", JSON.parseObject(added.getString("params")).getString("specification"));
	}
}
