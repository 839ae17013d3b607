/*
 * Exercises the 找生活 page of the 乡邻 tab under a SignIn.Session rule. Shop rows are read by building
 * adapter views directly, without waiting for layout. The first test edits the shops seed so that
 * one more shop falls in the clicked category, then checks the default order, switches the order
 * through the popup and opens a shop. The second test searches for a goods word and opens both the
 * matching goods and its shop. Shops are identified by the Linlinaccount extra and goods by
 * productid.
 */
package com.syrerio.findlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 乡邻 tab's 找生活 page: a life category's offline shops, and the search of offline shops and their goods. */
@RunWith(RobolectricTestRunner.class)
public class FindLifeTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/**
	 * Returns the name in row `position`, or null while the adapter is unset or still has too few
	 * rows, so it can be polled inside waitFor before loading ends. getView with a null
	 * convertView inflates a fresh row each time.
	 */
	private static String shopName(ListView list, int position) {
		if (list.getAdapter() == null || list.getAdapter().getCount() <= position) {
			return null;
		}
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.nearbyseller_name)).getText().toString();
	}

	@Test
	public void aLifeCategoryListsItsOfflineShopsSortedAsChosen() {
		BottomMainActivity main = MainScreen.open();
		// Edits index 4 of the seeded shops and writes back a state holding only the shops array.
		// This happens before the tab is opened, so the category request sees the change.
		JSONArray shops = JSON.parseObject(StandIn.state()).getJSONArray("shops");
		shops.getJSONObject(4).put("life_type", 1); // 街角面馆 also sells fresh produce
		StandIn.put(new JSONObject().fluentPut("shops", shops).toJSONString());
		SignIn.click(main, R.id.xianglin_life);
		ViewPager categories = main.findViewById(R.id.index_home_viewpager);
		// The pager must hold exactly one page. The first cell of its grid is clicked, and the
		// test then expects two shops, the edited one among them.
		assertTrue(SignIn.waitFor(() -> categories.getChildCount() == 1, 10000));
		((GridView) categories.getChildAt(0)).getChildAt(0).findViewById(R.id.index_home_gv_item).performClick();
		FindLifeCategoryActivity category = SignIn.next(main, FindLifeCategoryActivity.class, 5000);
		ListView list = category.findViewById(R.id.findLifeCategoryShopList);
		assertTrue(SignIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000));
		assertEquals("邻里鲜果", shopName(list, 0)); // the nearest first

		SignIn.click(category, R.id.findLifeCategory_order_tv);
		// The order menu is the application's latest popup window. Its first row is clicked
		// through that row's findLifeOrderItem_ll view.
		ListView orders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.findLifeCategoryList);
		orders.getAdapter().getView(0, null, orders).findViewById(R.id.findLifeOrderItem_ll).performClick(); // 销量优先
		// Reordering finishes asynchronously, so the first row is polled until the edited shop
		// leads.
		assertTrue(SignIn.waitFor(() -> "街角面馆".equals(shopName(list, 0)), 5000));
		list.getAdapter().getView(0, null, list).performClick();
		// Clicking the top row must open ShopMainActivity for that shop's account.
		assertEquals("200032", SignIn.next(category, ShopMainActivity.class, 5000).getIntent().getStringExtra("Linlinaccount"));
	}

	@Test
	public void searchFindsAnOfflineShopByItsGoodsAndOpensTheGoods() {
		BottomMainActivity main = MainScreen.open();
		SignIn.click(main, R.id.xianglin_life);
		SignIn.click(main, R.id.findlife_seach);
		FindLife_searchActivity search = SignIn.next(main, FindLife_searchActivity.class, 5000);
		SignIn.type(search, R.id.searchlife_word, "苹果");
		SignIn.click(search, R.id.searchlife_search);
		// Results are grouped by shop: one group per matching shop, with the goods drawn inside
		// the group's own view.
		ExpandableListView found = search.findViewById(R.id.searchlife_xlistview);
		ExpandableListAdapter adapter = found.getExpandableListAdapter();
		assertTrue(SignIn.waitFor(() -> adapter.getGroupCount() == 1, 5000));
		// The group view is built once, and the same view is clicked twice below: first its goods
		// row, then its shop row.
		View shop = adapter.getGroupView(0, false, null, found);
		assertEquals("邻里鲜果", ((TextView) shop.findViewById(R.id.findlife_searchlist_shopname)).getText().toString());
		assertEquals("红富士苹果", ((TextView) shop.findViewById(R.id.findlife_child1_name)).getText().toString());
		shop.findViewById(R.id.findlife_child1_ll).performClick();
		HtmlClientGoodsDetailsActivity goods = SignIn.next(search, HtmlClientGoodsDetailsActivity.class, 5000);
		assertEquals("3101", goods.getIntent().getStringExtra("productid"));
		shop.findViewById(R.id.findlife_searchlist_rl).performClick();
		// The shop row of the same result must open that shop.
		assertEquals("200031", SignIn.next(search, ShopMainActivity.class, 5000).getIntent().getStringExtra("Linlinaccount"));
	}
}
