/*
 * Opens the edit icon of the third child row in shop 11's goods list and waits for the editor to
 * show the goods' name. It then picks the first grade in the dialog, replaces the price with 22.5
 * and saves. StandIn's goods at index 1 must then have the new price, grade 1 and its old image
 * path.
 */
package com.syrerio.addgoods.normalGoods;

import static com.syrerio.activity.GoodsManegeTest.allGoods;
import static com.syrerio.activity.GoodsManegeTest.click;
import static com.syrerio.activity.GoodsManegeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.activity.GoodsManege_StateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job J11: a goods of the list is edited (its price and grade); the stand-in keeps the change and its photo. */
@RunWith(RobolectricTestRunner.class)
public class ModifyNormalGoodsTest {

	@Test
	public void aGoodsGetsANewPriceAndGrade() {
		GoodsManege_StateActivity list = allGoods("11");
		ListView rows = list.findViewById(R.id.goodsmanege_productlist_lv);
		click(rows.getChildAt(2).findViewById(R.id.goodsmanegegoodsitem_edit_iv));
		ModifyNormalGoodsActivity edit = next(list, ModifyNormalGoodsActivity.class);
		TextView name = edit.findViewById(R.id.add_goods_goods_name);
		assertTrue(StandIn.waitFor(() -> "维生素C片".equals(name.getText().toString()), 10000));
		click(edit.findViewById(R.id.modify_goods_dengji));
		ListView grades = ShadowDialog.getLatestDialog().findViewById(R.id.goods_dengji_lv);
		// The dialog's row for position 0 is built with getView because its list may not be laid
		// out. Picking it is stored as grade 1.
		grades.performItemClick(grades.getAdapter().getView(0, null, grades), 0, 0);
		EditText price = edit.findViewById(R.id.add_goods_prize);
		// Empties the field before writing the new price, as in the pharmacy edit test.
		price.setText("");
		price.setText("22.5");
		click(edit.findViewById(R.id.add_goods_fabu_goods_btn));
		assertTrue(StandIn.waitFor(edit::isFinishing, 10000));
		JSONObject stored = JSON.parseObject(StandIn.state()).getJSONArray("goods").getJSONObject(1);
		assertEquals(22.5, stored.getDoubleValue("price"), 0.001);
		assertEquals(1, stored.getIntValue("grade"));
		// The stored image path is unchanged, so editing keeps the photo.
		assertEquals("llmsProductImages/g1102.jpg", stored.getString("image"));
	}
}
