/*
 * Shared helpers and two tests for a seller's goods dashboard. dashboard marks the account as a
 * shop owner, opens shop management, clicks through to the dashboard and waits for its total
 * count; allGoods and the other goods tests build on it. Activities are built from each recorded
 * intent, because Robolectric only records starts. choose and addPhoto drive forms that have
 * choice lists and photo grids. click sleeps before every tap to get past the app's fast-click
 * guard, so each tap costs 600 ms.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.photoSelect.PhotoSelectActivity;
import com.syrerio.webview.shop.HtmlGoodsTypeChoiceActivity;
import com.syrerio.webview.shop.HtmlShopManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Jobs J8, J9: a seller's goods dashboard, reached from the shop management screen, and its goods lists. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManegeTest {

	/** The signed-in account owns the shop (as its record says after a sign-in as the shop's owner). */
	public static void ownShop(String shopId) {
		MainScreen.open(shopId, "0");
	}

	/** Clicks as a person does: not within the app's fast-click guard of the click before. */
	public static void click(View view) {
		try {
			// 600 ms keeps taps far enough apart to get past that guard.
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		view.performClick();
	}

	/**
	 * Blocks until the total reads allNum, written with parentheses as the screen shows it, e.g.
	 * (2); a different count fails after ten seconds.
	 */
	public static GoodsManegeActivity dashboard(String shopId, String allNum) {
		ownShop(shopId);
		HtmlShopManageActivity manage = Robolectric.buildActivity(HtmlShopManageActivity.class).setup().get();
		// This management row starts the dashboard, and the intent is taken right after the tap.
		click(manage.findViewById(R.id.webview_shopmanage_r3));
		GoodsManegeActivity goods = Robolectric.buildActivity(GoodsManegeActivity.class,
				shadowOf(manage).getNextStartedActivity()).setup().get();
		TextView all = goods.findViewById(R.id.goodsmanege_allnum_tv);
		assertTrue(StandIn.waitFor(() -> allNum.equals(all.getText().toString()), 10000));
		return goods;
	}

	/** The dashboard's 全部 list of the shop, its rows laid out once at least four came. */
	public static GoodsManege_StateActivity allGoods(String shopId) {
		// A shop with two goods in total.
		GoodsManegeActivity goods = dashboard(shopId, "(2)");
		click(goods.findViewById(R.id.goodsmanege_all_rl));
		GoodsManege_StateActivity list = next(goods, GoodsManege_StateActivity.class);
		ListView rows = list.findViewById(R.id.goodsmanege_productlist_lv);
		// Adapter rows are counted, not goods.
		assertTrue(StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 4, 10000));
		// Robolectric does not lay out views by itself; measuring and laying out at 480 by 2000
		// pixels creates the row children so that getChildAt works.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 2000);
		return list;
	}

	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with a NullPointerException, not an assertion, when nothing was started.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Picks the first row of one of the editor's choice lists (they answer once the form's data is back). */
	public static void choose(Activity editor, int field, int list) {
		assertTrue(StandIn.waitFor(() -> {
			// The tap is retried inside the wait, since the field opens its list only after the
			// form's data has loaded.
			click(editor.findViewById(field));
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			Dialog d = ShadowDialog.getLatestDialog();
			// True if a popup window is showing, or if the latest dialog is showing and holds the
			// list; && binds tighter than ||.
			return pop != null && pop.isShowing() || d != null && d.isShowing() && d.findViewById(list) != null;
		}, 10000));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The list is looked up in whichever surface opened.
		ListView lv = (pop != null && pop.isShowing() ? pop.getContentView() : ShadowDialog.getLatestDialog().getWindow()
				.getDecorView()).findViewById(list);
		// The first row's view is made directly from the adapter, so the click works without
		// laying the list out.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
	}

	/** The photo grid's add cell, the album row, then the photo chosen in PhotoSelectActivity. */
	public static void addPhoto(Activity editor, int grid) throws Exception {
		GridView photos = editor.findViewById(grid);
		// The last grid cell is the add cell.
		photos.getAdapter().getView(photos.getAdapter().getCount() - 1, null, photos).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xiangcell).performClick();
		Intent album = shadowOf(editor).getNextStartedActivity();
		assertEquals(PhotoSelectActivity.class.getName(), album.getComponent().getClassName());
		// A tiny temporary file is enough for the path handed back; its three bytes are not a real
		// image.
		File photo = File.createTempFile("goods", ".jpg");
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		ArrayList<String> picked = new ArrayList<>(List.of(photo.getPath()));
		// Delivers the album's result as if the picker had returned this one path.
		shadowOf(editor).receiveResult(album, PhotoSelectActivity.RESULT_CODE_SELECTED,
				new Intent().putStringArrayListExtra("selected_photo_list", picked));
	}

	@Test
	public void theDashboardCountsTheShopsGoodsAndAPharmacyAddsThroughTheTypeChoice() {
		GoodsManegeActivity goods = dashboard("11", "(2)");
		// Both goods are on sale and none are off it.
		assertEquals("(2)", ((TextView) goods.findViewById(R.id.goodsmanege_upnum_tv)).getText().toString());
		assertEquals("(0)", ((TextView) goods.findViewById(R.id.goodsmanege_downnum_tv)).getText().toString());
		click(goods.findViewById(R.id.goodsmanege_addgoods_ll));
		// The start comes later, so it is peeked until present and then taken.
		assertTrue(StandIn.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null, 10000));
		assertEquals(HtmlGoodsTypeChoiceActivity.class.getName(),
				shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aGoodsOnSaleIsTakenDownAndItsDetailShowsItsSales() {
		GoodsManegeActivity goods = dashboard("11", "(2)");
		click(goods.findViewById(R.id.goodsmanege_sell_rl));
		GoodsManege_StateActivity list = next(goods, GoodsManege_StateActivity.class);
		ListView rows = list.findViewById(R.id.goodsmanege_productlist_lv);
		// Three rows are enough here; the row used is child 1, named first.
		assertTrue(StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3, 10000));
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 2000);
		View first = rows.getChildAt(1);
		click(first.findViewById(R.id.goodsmanegegoodsitem_updown_iv));
		// Confirms the take-down in the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.myconfirmBtnlj111).performClick();
		// The status text changes in place on the same row view.
		assertTrue(StandIn.waitFor(() -> "未上架".equals(((TextView) first.findViewById(R.id.goodsmanegegoodsitem_status_tv))
				.getText().toString()), 10000));
		// The first stored goods now has status 3 in the server state.
		assertEquals(3, JSON.parseObject(StandIn.state()).getJSONArray("goods").getJSONObject(0).getIntValue("status"));
		// Position 1 matches the child that was used.
		rows.performItemClick(first, 1, 0);
		GoodsManegeDetailsActivity detail = next(list, GoodsManegeDetailsActivity.class);
		TextView sold = detail.findViewById(R.id.goodsmanegegoodsdetails_jiaoyiliang_tv);
		assertTrue(StandIn.waitFor(() -> "2件".equals(sold.getText().toString()), 10000));
	}
}
