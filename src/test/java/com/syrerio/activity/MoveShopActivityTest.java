/*
 * Moves an outside item into shop 31's goods by its id. The dashboard's move button, visible for
 * this shop once it has loaded, opens the move screen; the id is typed and submitted, and a
 * confirm dialog must be accepted. The test then polls the server state until the last stored
 * goods has the item's name, and checks that it belongs to shop 31.
 */
package com.syrerio.activity;

import static com.syrerio.activity.GoodsManegeTest.click;
import static com.syrerio.activity.GoodsManegeTest.dashboard;
import static com.syrerio.activity.GoodsManegeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job J12: a shop of normal goods moves a Taobao item into its own goods. */
@RunWith(RobolectricTestRunner.class)
public class MoveShopActivityTest {

	@Test
	public void aTaobaoItemIsMovedIntoTheShopAfterItsShopIsConfirmed() {
		GoodsManegeActivity goods = dashboard("31", "(1)");
		View move = goods.findViewById(R.id.tv_move_shop);
		// The button may start hidden, so the test waits until it is visible.
		assertTrue(StandIn.waitFor(() -> move.getVisibility() == View.VISIBLE, 10000));
		click(move);
		MoveShopActivity moving = next(goods, MoveShopActivity.class);
		((EditText) moving.findViewById(R.id.et_goods_id)).setText("520001");
		click(moving.findViewById(R.id.btn_move_shop));
		assertTrue(StandIn.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The wait needs the confirm button itself, not just any dialog, because the latest
			// dialog could be another one.
			return d != null && d.isShowing() && d.findViewById(R.id.myconfirmBtnlj111) != null;
		}, 10000));
		ShadowDialog.getLatestDialog().findViewById(R.id.myconfirmBtnlj111).performClick();
		// A one-element array lets the lambda hand out the matched object, since a lambda may only
		// capture effectively final locals.
		JSONObject[] moved = new JSONObject[1];
		assertTrue(StandIn.waitFor(() -> { // the seed's Taobao list names the item too: wait for it among the goods
			JSONArray stored = JSON.parseObject(StandIn.state()).getJSONArray("goods");
			// Only the last stored goods is checked, because a moved item is expected to be added
			// at the end.
			moved[0] = stored.getJSONObject(stored.size() - 1);
			return "赣南脐橙".equals(moved[0].getString("name"));
		}, 10000));
		assertEquals(31, moved[0].getIntValue("shopId"));
	}
}
