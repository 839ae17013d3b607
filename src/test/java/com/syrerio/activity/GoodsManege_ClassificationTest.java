/*
 * Opens shop 11's dashboard, follows its title action to the categories screen, and adds a
 * category through the new-category dialog. It checks the two existing categories and the
 * uncategorised count. It then checks that the list grows to three and that the last custom
 * category in the server state has the typed name and shop id 11. dashboard, click and next come
 * from GoodsManegeTest.
 */
package com.syrerio.activity;

import static com.syrerio.activity.GoodsManegeTest.click;
import static com.syrerio.activity.GoodsManegeTest.dashboard;
import static com.syrerio.activity.GoodsManegeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job J10: the shop's own goods categories, listed and added from the dashboard's title action. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManege_ClassificationTest {

	@Test
	public void aNewCategoryIsAddedToTheShopsList() {
		GoodsManegeActivity goods = dashboard("11", "(2)");
		click(goods.findViewById(R.id.goodsmanege_action));
		GoodsManege_ClassificationActivity classes = next(goods, GoodsManege_ClassificationActivity.class);
		ListView list = classes.findViewById(R.id.spfl_list_lv);
		TextView uncategorised = classes.findViewById(R.id.spfl_notclass_tv);
		// Two categories exist before the add.
		assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		assertEquals("共0件商品", uncategorised.getText().toString());
		click(classes.findViewById(R.id.spfl_new_tv));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.newclass_name_et)).setText("处方药");
		ShadowDialog.getLatestDialog().findViewById(R.id.newclassave_action).performClick();
		assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() == 3, 10000));
		JSONArray categories = JSON.parseObject(StandIn.state()).getJSONArray("custom_categories");
		// The new category is expected at the end of the stored array.
		JSONObject added = categories.getJSONObject(categories.size() - 1);
		assertEquals("处方药", added.getString("name"));
		assertEquals(11, added.getIntValue("shopId"));
	}
}
