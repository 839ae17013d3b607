package com.syrerio.chainshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.GoodsManegeActivity;
import com.syrerio.activity.MySyreRioAuthentication;
import com.syrerio.shoushimima.GestureEditActivity;
import com.syrerio.shoushimima.GestureTest;
import com.syrerio.shoushimima.GestureVerifyActivity;
import com.syrerio.util.Md5Utils;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.HtmlShopAddChoiceTypeActivity;
import com.syrerio.webview.user.HtmlReceptAddressChoiceActivity;
import com.syrerio.webview.user.HtmlUserCommonActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Jobs J13-J15: a chain store's head office, its branches, their managers, incomes and orders. */
@RunWith(RobolectricTestRunner.class)
public class ChainStoreTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	private static JSONObject store() {
		return JSON.parseObject(StandIn.state());
	}

	private static JSONObject shop(int shopId) {
		JSONArray shops = store().getJSONArray("shops");
		for (int i = 0; i < shops.size(); i++) {
			if (shops.getJSONObject(i).getIntValue("shopId") == shopId) {
				return shops.getJSONObject(i);
			}
		}
		throw new AssertionError("no shop " + shopId);
	}

	private static boolean shows(Activity screen, int id, String text) {
		TextView view = screen.findViewById(id);
		return view != null && text.equals(view.getText().toString());
	}

	/** Taps as a person does: the chain screens ignore a tap within 0.8 s of the one before (ExecuteOne). */
	private static void tap(Activity screen, int id) {
		try {
			Thread.sleep(850);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		SignIn.click(screen, id);
	}

	/**
	 * The 我的 tab of the signed-in user, who runs the shop given (as its record says after a sign-in) and has the
	 * shop pages' gesture password 1236.
	 */
	static BottomMainActivity myTab(String shopId, String chainType) {
		BottomMainActivity main = MainScreen.open(shopId, chainType);
		JSONArray users = store().getJSONArray("users");
		users.getJSONObject(0).fluentPut("shopId", shopId).fluentPut("chainType", chainType)
				.fluentPut("shoppass", Md5Utils.MD5(Md5Utils.MD5("1236")));
		StandIn.put(new JSONObject().fluentPut("users", users).toJSONString());
		main.findViewById(R.id.bottom_tab_wode).performClick();
		return main;
	}

	/** A shop row of the 我的 tab, its gesture password drawn, and the screen it opens. */
	static <T extends Activity> T verified(BottomMainActivity main, int row, Class<T> screen) {
		main.findViewById(row).performClick();
		GestureVerifyActivity verify = GestureTest.open(GestureVerifyActivity.class,
				shadowOf(main).getNextStartedActivity());
		GestureTest.draw(verify.findViewById(R.id.gesture_container), 1, 2, 3, 6);
		return SignIn.next(verify, screen, 5000);
	}

	/** The seed's chain 百草堂连锁 (shop 41, branches 42 and 43) is the signed-in user's: its home from the 我的 tab. */
	static ChainHomePageActivity home() {
		return home(myTab("41", "2"));
	}

	static ChainHomePageActivity home(BottomMainActivity myTab) {
		ChainHomePageActivity home = verified(myTab, R.id.mysyrerio_chain_tv, ChainHomePageActivity.class);
		assertTrue(SignIn.waitFor(() -> shows(home, R.id.chainHomePage_shopName_tv, "百草堂连锁"), 10000));
		return home;
	}

	@Test
	public void theHomeShowsTheMonthAndBranchesAndItsSettingsSwitchTheGesturePasswordOffAndOn() {
		BottomMainActivity main = myTab("41", "2");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); // an order of this month
		JSONArray orders = store().getJSONArray("chain_orders");
		orders.add(JSON.parseObject(orders.getJSONObject(0).toJSONString()).fluentPut("orderTime", now)
				.fluentPut("orderTrade", 50.5));
		StandIn.put(new JSONObject().fluentPut("chain_orders", orders).toJSONString());
		ChainHomePageActivity home = home(main);
		assertTrue(shows(home, R.id.chainHomePage_money_tv, "￥50.50"));
		assertTrue(shows(home, R.id.chainHomePage_branchNumber_tv, "2"));
		assertTrue(shows(home, R.id.chainHomePage_orderNumber_tv, "1"));
		assertTrue(shows(home, R.id.chainHomePage_cashDeposit_tv, "5000.00"));
		assertEquals(2, ((ListView) home.findViewById(R.id.chainHomePage_branchData_mlv)).getAdapter().getCount());

		tap(home, R.id.chainHomePage_topUp_ll);
		Intent topUp = shadowOf(home).getNextStartedActivity();
		assertEquals(HtmlUserCommonActivity.class.getName(), topUp.getComponent().getClassName());
		assertTrue(topUp.getStringExtra("url").startsWith("/htmlWalletrecharge?Html_Acc=" + MainScreen.ACCOUNT + "&"));
		assertTrue(topUp.getStringExtra("url").endsWith("&type=3"));
		tap(home, R.id.chainHomePage_productCatalog_ll);
		assertEquals(GoodsManegeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		tap(home, R.id.chainHomePage_set_iv);
		ChainManagementActivity settings = SignIn.next(home, ChainManagementActivity.class, 5000);
		ToggleButton passwordSwitch = settings.findViewById(R.id.chainManagement_passwordSwitch_tb);
		assertTrue(SignIn.waitFor(passwordSwitch::isChecked, 10000));
		passwordSwitch.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.myconfirmBtnlj1112).performClick();
		assertTrue(SignIn.waitFor(() -> "".equals(store().getJSONArray("users").getJSONObject(0).getString("shoppass")), 10000));
		passwordSwitch.performClick();
		GestureEditActivity edit = GestureTest.open(GestureEditActivity.class, shadowOf(settings).getNextStartedActivity());
		GestureTest.draw(edit.findViewById(R.id.gesture_container), 1, 4, 7, 8);
		GestureTest.draw(edit.findViewById(R.id.gesture_container), 1, 4, 7, 8);
		ChainManagementActivity again = SignIn.next(edit, ChainManagementActivity.class, 10000);
		assertEquals(Md5Utils.MD5(Md5Utils.MD5("1478")), store().getJSONArray("users").getJSONObject(0).getString("shoppass"));
		ToggleButton on = again.findViewById(R.id.chainManagement_passwordSwitch_tb);
		assertTrue(SignIn.waitFor(on::isChecked, 10000));
	}

	/** Picks the row of a picker's list, once the list came. */
	private static void pick(Activity picker, int list, int row) {
		ListView rows = picker.findViewById(list);
		assertTrue(SignIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > row, 10000));
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
	}

	@Test
	public void aUserWithoutAShopSetsUpAHeadOfficeWithItsTypeAreaAndMapAddressAndAMissingAddressIsRefused() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_wode).performClick();
		GridView grid = main.findViewById(R.id.mysyrerio_gv);
		assertTrue(SignIn.waitFor(() -> grid.getChildCount() == 5, 5000));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		MySyreRioAuthentication hub = SignIn.next(main, MySyreRioAuthentication.class, 5000);
		assertTrue(SignIn.waitFor(() -> shows(hub, R.id.my_syrerio_acthentication_shop_tv, "未开店"), 10000));
		SignIn.click(hub, R.id.my_syrerio_acthentication_dianpushiming_rl);
		ShadowDialog.getLatestDialog().findViewById(R.id.myconfirmBtnlj).performClick();
		HtmlShopAddChoiceTypeActivity choice = SignIn.next(hub, HtmlShopAddChoiceTypeActivity.class, 5000);
		Web.bridge(choice).gotoChainShop(1, "1"); // the page's chain store, a kind of pharmacy
		ModifyShop form = SignIn.next(choice, ModifyShop.class, 5000);
		SignIn.type(form, R.id.modifyshop_setName, "邻家连锁");
		SignIn.type(form, R.id.modifyshop_contact, "02880000099");
		tap(form, R.id.modifyshop_save);
		assertEquals("请选择总部地址", ShadowToast.getTextOfLatestToast());

		tap(form, R.id.modifyshop_setHeadquarters);
		HtmlReceptAddressChoiceActivity map = SignIn.next(form, HtmlReceptAddressChoiceActivity.class, 5000);
		assertTrue(Web.loaded(map).contains("/htmlCarGotoMap?Html_Acc=" + MainScreen.ACCOUNT + "&"));
		assertTrue(Web.loaded(map).contains("&flag=3&type=2"));
		Web.bridge(map).getDataAndBack("四川省成都市锦江区,104.07,30.66,东大街8号", 3, 2);
		assertTrue(map.isFinishing());
		tap(form, R.id.modifyshop_setType);
		Chain_getCategory type = SignIn.next(form, Chain_getCategory.class, 5000);
		pick(type, R.id.chainCategory_listView, 0);
		assertTrue(type.isFinishing());
		tap(form, R.id.modifyshop_setModifyRegion);
		Chain_getProvince province = SignIn.next(form, Chain_getProvince.class, 5000);
		pick(province, R.id.chainRegion_listView, 0);
		Chain_getCity city = SignIn.next(province, Chain_getCity.class, 5000);
		pick(city, R.id.chainCity_listView, 0);
		Chain_getArea area = SignIn.next(city, Chain_getArea.class, 5000);
		pick(area, R.id.chainArea_listView, 1);
		assertTrue(province.isFinishing() && city.isFinishing() && area.isFinishing());

		tap(form, R.id.modifyshop_save);
		ChainHomePageActivity home = SignIn.next(form, ChainHomePageActivity.class, 10000);
		assertTrue(SignIn.waitFor(() -> shows(home, R.id.chainHomePage_shopName_tv, "邻家连锁"), 10000));
		assertTrue(choice.isFinishing());
		JSONObject user = store().getJSONArray("users").getJSONObject(0);
		assertEquals("2", user.getString("chainType"));
		JSONObject head = shop(user.getIntValue("shopId"));
		assertEquals(user.getString("shopId"), new HtmlParamsUtil(home).getShopId());
		assertEquals("四川省成都市锦江区东大街8号", head.getString("address"));
		assertEquals(101, head.getIntValue("category"));
		assertEquals(510105, head.getIntValue("area"));
		assertEquals(104.07, head.getDoubleValue("x_coord"), 1e-9);
	}

	@Test
	public void theHomesEditSavesTheHeadOfficesNewNameAndKeepsItsTypeAndArea() {
		ChainHomePageActivity home = home();
		tap(home, R.id.chainHomePage_edit_iv);
		ModifyShop form = SignIn.next(home, ModifyShop.class, 5000);
		assertTrue(shows(form, R.id.modifyshop_setType, "连锁药店"));
		assertTrue(shows(form, R.id.modifyshop_setModifyRegion, "四川省成都市锦江区"));
		SignIn.type(form, R.id.modifyshop_setName, "百草堂大药房连锁");
		tap(form, R.id.modifyshop_save);
		assertTrue(SignIn.waitFor(form::isFinishing, 10000));
		JSONObject head = shop(41);
		assertEquals("百草堂大药房连锁", head.getString("shop_name"));
		assertEquals(101, head.getIntValue("category"));
		assertEquals(510104, head.getIntValue("area"));
		assertEquals("东大街1号", head.getString("address"));
	}
}
