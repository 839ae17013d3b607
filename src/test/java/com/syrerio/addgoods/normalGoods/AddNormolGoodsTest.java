package com.syrerio.addgoods.normalGoods;

import static com.syrerio.activity.GoodsManegeTest.click;
import static com.syrerio.activity.GoodsManegeTest.dashboard;
import static com.syrerio.activity.GoodsManegeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.activity.GoodsManegeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Job J11: a shop of normal goods adds a goods from its dashboard; the stand-in keeps it, waiting for review. */
@RunWith(RobolectricTestRunner.class)
public class AddNormolGoodsTest {

	/** Opens a choice list of the screen (it answers once the shop's categories and grades are back) and picks the first. */
	private static void choose(AddNormolGoodsActivity add, int field, int list) {
		assertTrue(StandIn.waitFor(() -> {
			click(add.findViewById(field));
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(list) != null;
		}, 10000));
		ListView lv = ShadowDialog.getLatestDialog().findViewById(list);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
	}

	@Test
	public void aNormalGoodsIsPublishedWithItsPhotoCategoryAndGrade() throws Exception {
		GoodsManegeActivity goods = dashboard("31", "(1)");
		click(goods.findViewById(R.id.goodsmanege_addgoods_ll));
		assertTrue(StandIn.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null, 10000));
		AddNormolGoodsActivity add = next(goods, AddNormolGoodsActivity.class);
		choose(add, R.id.add_goods_goods_fenlei, R.id.goods_fenlei_lv);
		choose(add, R.id.add_goods_dengji, R.id.goods_dengji_lv);
		((EditText) add.findViewById(R.id.add_goods_goods_name)).setText("富士苹果礼盒");
		((EditText) add.findViewById(R.id.add_goods_kucun)).setText("8");
		((EditText) add.findViewById(R.id.add_goods_prize)).setText("39.9");
		GridView photos = add.findViewById(R.id.add_normal_goods_noscrollgridView);
		photos.getAdapter().getView(0, null, photos).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xiangcell).performClick();
		Intent gallery = shadowOf(add).getNextStartedActivity();
		File photo = File.createTempFile("apple", ".jpg");
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		ArrayList<String> picked = new ArrayList<>(List.of(photo.getPath()));
		shadowOf(add).receiveResult(gallery, AddNormolGoodsActivity.RESULT_CODE_TAKE_FROM_XIANGCE,
				new Intent().putStringArrayListExtra("selected_photo_list", picked));
		click(add.findViewById(R.id.add_goods_fabu_goods_btn));
		assertTrue(StandIn.waitFor(add::isFinishing, 10000));
		JSONArray stored = JSON.parseObject(StandIn.state()).getJSONArray("goods");
		JSONObject added = stored.getJSONObject(stored.size() - 1);
		assertEquals("富士苹果礼盒", added.getString("name"));
		assertEquals(39.9, added.getDoubleValue("price"), 0.001);
		assertEquals(2, added.getIntValue("grade"));
		assertEquals(2, added.getIntValue("status"));
		assertTrue(JSON.parseObject(StandIn.state()).getJSONArray("custom_categories").getJSONObject(2)
				.getJSONArray("goods").contains(added.getInteger("id")));
	}
}
