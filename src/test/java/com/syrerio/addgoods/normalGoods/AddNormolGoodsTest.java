/*
 * Publishes a normal goods for shop 31 from the dashboard's add button with category, grade, name,
 * stock, price, one photo and a pay mode. It then checks StandIn's goods array and the custom
 * category that must list the new goods.
 */
package com.syrerio.addgoods.normalGoods;

import static com.syrerio.activity.GoodsManegeTest.addPhoto;
import static com.syrerio.activity.GoodsManegeTest.choose;
import static com.syrerio.activity.GoodsManegeTest.click;
import static com.syrerio.activity.GoodsManegeTest.dashboard;
import static com.syrerio.activity.GoodsManegeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.activity.GoodsManegeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job J11: a shop of normal goods adds a goods from its dashboard; the stand-in keeps it, waiting for review. */
@RunWith(RobolectricTestRunner.class)
public class AddNormolGoodsTest {

	@Test
	public void aNormalGoodsIsPublishedWithItsPhotoCategoryAndGrade() throws Exception {
		GoodsManegeActivity goods = dashboard("31", "(1)");
		click(goods.findViewById(R.id.goodsmanege_addgoods_ll));
		// The add screen is started asynchronously, so the test waits for its intent before taking
		// it.
		assertTrue(StandIn.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null, 10000));
		AddNormolGoodsActivity add = next(goods, AddNormolGoodsActivity.class);
		choose(add, R.id.add_goods_goods_fenlei, R.id.goods_fenlei_lv);
		choose(add, R.id.add_goods_dengji, R.id.goods_dengji_lv);
		((EditText) add.findViewById(R.id.add_goods_goods_name)).setText("富士苹果礼盒");
		((EditText) add.findViewById(R.id.add_goods_kucun)).setText("8");
		((EditText) add.findViewById(R.id.add_goods_prize)).setText("39.9");
		addPhoto(add, R.id.add_normal_goods_noscrollgridView);
		click(add.findViewById(R.id.add_goods_pay_goto_shop_ck)); // 到店支付 alone
		click(add.findViewById(R.id.add_goods_fabu_goods_btn));
		assertTrue(StandIn.waitFor(add::isFinishing, 10000));
		JSONArray stored = JSON.parseObject(StandIn.state()).getJSONArray("goods");
		JSONObject added = stored.getJSONObject(stored.size() - 1);
		assertEquals("富士苹果礼盒", added.getString("name"));
		// The price is compared as a double with a 0.001 tolerance.
		assertEquals(39.9, added.getDoubleValue("price"), 0.001);
		assertEquals(2, added.getIntValue("grade"));
		// A newly added goods is stored with status 2.
		assertEquals(2, added.getIntValue("status"));
		// Clicking goto_shop gives mode 1, and 4 is present as in the health-goods test.
		assertEquals("1,4,", added.getString("pay_mode"));
		// The custom category at index 2 must list the new goods' id.
		assertTrue(JSON.parseObject(StandIn.state()).getJSONArray("custom_categories").getJSONObject(2)
				.getJSONArray("goods").contains(added.getInteger("id")));
	}
}
