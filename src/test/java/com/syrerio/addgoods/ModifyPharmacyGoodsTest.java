/*
 * Edits existing pharmacy goods of shop 12 by two routes and checks what StandIn stores. The
 * medicine is opened from its row's edit icon in the list. The health goods is opened through its
 * detail page. Both are saved by save, which writes stock 20 and price 16 and finds the stored
 * goods by name. The second test reads a barcode with the dashboard's scanner, builds the list
 * that the scan starts, and opens the medicine editor from it. The screens come from the helpers
 * of GoodsManegeTest and MedicalGoodsTest.
 */
package com.syrerio.addgoods;

import static com.syrerio.activity.GoodsManegeTest.allGoods;
import static com.syrerio.activity.GoodsManegeTest.click;
import static com.syrerio.activity.GoodsManegeTest.dashboard;
import static com.syrerio.activity.GoodsManegeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.activity.GoodsManegeActivity;
import com.syrerio.activity.GoodsManegeDetailsActivity;
import com.syrerio.activity.GoodsManege_StateActivity;
import com.syrerio.addgoods.healthGoods.HealthGoodsActivity;
import com.syrerio.addgoods.medicalGoods.MedicalGoodsActivity;
import com.syrerio.addgoods.medicalGoods.MedicalGoodsTest;
import com.syrerio.erweima.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job J11: a pharmacy's medicine is edited from its goods list, its health goods from the goods' sales page; goods
 * found by the barcode that the dashboard's scanner reads (J8).
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPharmacyGoodsTest {

	/** Waits for the editor's form from the stand-in, then saves it with a new stock and price. */
	private static JSONObject save(BaseProductActivity edit, int name, int stock, int price, int ensure) {
		// The name, stock, price and ensure parameters are view ids, while the values written are
		// fixed. A non-empty name marks the asynchronously loaded form as ready, and the same name
		// is later the key for finding the stored goods.
		TextView shown = edit.findViewById(name);
		assertTrue(StandIn.waitFor(() -> shown.getText().length() > 0, 10000));
		((EditText) edit.findViewById(stock)).setText("20");
		EditText prize = edit.findViewById(price);
		prize.setText("");
		prize.setText("16");
		click(edit.findViewById(ensure));
		// The editor finishes once the save is accepted, and only then does StandIn's state hold
		// the change.
		assertTrue(StandIn.waitFor(edit::isFinishing, 10000));
		JSONArray goods = JSON.parseObject(StandIn.state()).getJSONArray("goods");
		// Finds the stored goods by the name shown in the form. get() throws
		// NoSuchElementException if no goods has that name, which fails the test.
		JSONObject stored = goods.stream().map(g -> (JSONObject) g)
				.filter(g -> g.getString("name").equals(shown.getText().toString())).findFirst().get();
		assertEquals(16, stored.getDoubleValue("price"), 0.001);
		return stored;
	}

	@Test
	public void eachKindIsEditedWithItsFormFromTheStandInAndKeepsItsPhotos() {
		// Among the list's child rows, index 1 is edited through its edit icon as a medicine and
		// index 2 is opened as a health goods.
		GoodsManege_StateActivity list = allGoods("12");
		ListView rows = list.findViewById(R.id.goodsmanege_productlist_lv);

		click(rows.getChildAt(1).findViewById(R.id.goodsmanegegoodsitem_edit_iv));
		MedicalGoodsActivity medicine = next(list, MedicalGoodsActivity.class);
		JSONObject stored = save(medicine, R.id.medical_goods_name, R.id.medical_goods_kucun, R.id.medical_goods_prize,
				R.id.medical_goods_sure_goods_btn);
		EditText barcode = medicine.findViewById(R.id.medical_goods_goods_tiaoma);
		assertEquals("6921234500019", barcode.getText().toString());
		// The barcode of an existing medicine is shown but cannot be edited.
		assertFalse(barcode.isEnabled());
		assertEquals("非处方药", ((TextView) medicine.findViewById(R.id.medical_type_tv)).getText().toString());
		assertEquals("已设置商品参数", ((TextView) medicine.findViewById(R.id.medical_goods_canshu)).getText().toString());
		// The stored image path is the one the goods had before, so saving keeps its photos.
		assertEquals("medicine/m2.jpg", stored.getString("image"));
		assertEquals("6921234500019", stored.getString("barcode"));

		// Clicking the row itself with performItemClick, at position 2 with id 0, opens the detail
		// page instead of the editor.
		rows.performItemClick(rows.getChildAt(2), 2, 0);
		GoodsManegeDetailsActivity detail = next(list, GoodsManegeDetailsActivity.class);
		click(detail.findViewById(R.id.goodsmanegegoodsdetails_bianji_iv));
		HealthGoodsActivity health = next(detail, HealthGoodsActivity.class);
		stored = save(health, R.id.health_goods_name, R.id.health_goods_kucun, R.id.health_goods_prize,
				R.id.health_goods_sure_goods_btn);
		assertTrue(((Switch) health.findViewById(R.id.health_goods_huiyuanzhekou_switch)).isChecked());
		assertEquals("营养保健", ((TextView) health.findViewById(R.id.health_type_tv)).getText().toString());
		assertEquals("llmsProductImages/g1202.jpg", stored.getString("image"));
		// Stored member discount 1 matches the discount switch that is checked in the form.
		assertEquals(1, stored.getIntValue("member_discount"));
		// params is stored as a JSON string, so it is parsed again to read the brand.
		assertEquals("邻健", JSON.parseObject(stored.getString("params")).getString("brand"));
	}

	@Test
	public void theDashboardsScannerListsTheGoodsOfTheBarcodeReadAndItsEditorOpensThere() throws Exception {
		GoodsManegeActivity goods = dashboard("12", "(2)");
		click(goods.findViewById(R.id.goodsmanege_saomiao_ll));
		// MedicalGoodsTest.scan answers the scanner's album pick with a rendered EAN-13 picture of
		// this barcode and waits for the scanner to finish.
		MipcaActivityCapture scan = MedicalGoodsTest.scan(goods, "6921234500019");
		Intent found = shadowOf(scan).getNextStartedActivity();
		assertEquals(GoodsManege_StateActivity.class.getName(), found.getComponent().getClassName());
		// Built from the intent the scanner started, so the list receives whatever extras the
		// scanner put in it.
		ActivityController<GoodsManege_StateActivity> list = Robolectric.buildActivity(GoodsManege_StateActivity.class, found).setup();
		ListView rows = list.get().findViewById(R.id.goodsmanege_productlist_lv);
		// Polls until the adapter is set and holds 3 items.
		assertTrue(StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3, 10000));
		// Nothing lays these views out in the test, so measuring and laying out at 480 by 2000
		// creates the child rows that getChildAt(1) needs.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 2000);
		click(rows.getChildAt(1).findViewById(R.id.goodsmanegegoodsitem_edit_iv));
		TextView name = next(list.get(), MedicalGoodsActivity.class).findViewById(R.id.medical_goods_name);
		assertTrue(StandIn.waitFor(() -> "布洛芬缓释胶囊".equals(name.getText().toString()), 10000));
		list.pause().stop().destroy(); // the list found by barcode closed, the next list lists by name again
	}
}
