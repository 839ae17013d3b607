/*
 * Drives the chain-store screens end to end on Robolectric, seeding data and checking results
 * through StandIn's JSON state. Most tests start from myTab, which signs in through
 * MainScreen.open as the runner of a given shop, sets the user's shoppass to the double MD5 of
 * 1236 and opens 我的. verified then opens a shop row and draws 1-2-3-6 on the gesture screen to
 * reach the protected screen, and home() uses both to open chain 41's home page. Screens are
 * followed with SignIn.next and polled with SignIn.waitFor, because their lists and labels fill
 * only after replies arrive.
 */
package com.syrerio.chainshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrerio.activity.GoodsManegeActivity;
import com.syrerio.activity.GoodsManegeTest;
import com.syrerio.activity.MySyreRioAuthentication;
import com.syrerio.findlife.OrderManageBean;
import com.syrerio.shoushimima.GestureEditActivity;
import com.syrerio.shoushimima.GestureTest;
import com.syrerio.shoushimima.GestureVerifyActivity;
import com.syrerio.util.Md5Utils;
import com.syrerio.webview.shop.HtmlMyShopActivity;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.HtmlShopAddChoiceTypeActivity;
import com.syrerio.webview.shop.HtmlShopManageActivity;
import com.syrerio.webview.user.HtmlReceptAddressChoiceActivity;
import com.syrerio.webview.user.HtmlUserCommonActivity;
import com.syrerio.webview.user.HtmlUserOrderDescActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Jobs J13-J15 and a chain branch's goods sync (J8): head office, branches, managers, incomes, orders, goods. */
@RunWith(RobolectricTestRunner.class)
public class ChainStoreTest {
	/**
	 * A JUnit rule, so SignIn.Session runs around every test of this class.
	 */
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	private static JSONObject store() {
		return JSON.parseObject(StandIn.state());
	}

	/**
	 * Linear search of the shops array by shopId. An unknown id fails the test with an
	 * AssertionError instead of returning null.
	 */
	private static JSONObject shop(int shopId) {
		JSONArray shops = store().getJSONArray("shops");
		for (int i = 0; i < shops.size(); i++) {
			if (shops.getJSONObject(i).getIntValue("shopId") == shopId) {
				return shops.getJSONObject(i);
			}
		}
		throw new AssertionError("no shop " + shopId);
	}

	/** The signed-in user's gesture password, as the stand-in keeps it. */
	private static String shopPass() {
		// Reads a fresh state on each call, because the settings test empties this value and then
		// sets it again through the screens.
		return store().getJSONArray("users").getJSONObject(0).getString("shoppass");
	}

	/**
	 * Returns false when the screen has no such view, so it can be polled inside waitFor before
	 * the layout or data is ready.
	 */
	private static boolean shows(Activity screen, int id, String text) {
		TextView view = screen.findViewById(id);
		return view != null && text.equals(view.getText().toString());
	}

	/** Taps as a person does: the chain screens ignore a tap within 0.8 s of the one before (ExecuteOne). */
	private static void tap(Activity screen, int id) {
		try {
			// 850 ms is just above the 0.8 s guard. The InterruptedException is rethrown unchecked
			// so callers need no throws clause.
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
	private static BottomMainActivity myTab(String shopId, String chainType) {
		BottomMainActivity main = MainScreen.open(shopId, chainType);
		JSONArray users = store().getJSONArray("users");
		// The password is stored as MD5 of MD5 of the digits, the same form the settings test
		// checks for 1478. Writing the users array back with StandIn.put is what makes the 1-2-3-6
		// drawn in verified match.
		users.getJSONObject(0).put("shoppass", Md5Utils.MD5(Md5Utils.MD5("1236")));
		StandIn.put(new JSONObject().fluentPut("users", users).toJSONString());
		main.findViewById(R.id.bottom_tab_wode).performClick();
		return main;
	}

	/** A shop row of the 我的 tab, its gesture password drawn, and the screen it opens. */
	private static <T extends Activity> T verified(BottomMainActivity main, int row, Class<T> screen) {
		// The row starts GestureVerifyActivity, and the screen asked for is started only after the
		// drawn pattern matches the stored password.
		main.findViewById(row).performClick();
		GestureVerifyActivity verify = GestureTest.open(GestureVerifyActivity.class,
				shadowOf(main).getNextStartedActivity());
		GestureTest.draw(verify.findViewById(R.id.gesture_container), 1, 2, 3, 6);
		return SignIn.next(verify, screen, 5000);
	}

	/** The seed's chain 百草堂连锁 (shop 41, branches 42 and 43) is the signed-in user's: its home from the 我的 tab. */
	private static ChainHomePageActivity home() {
		// chainType "2" belongs to the head office's user; the head-office setup test asserts the
		// same value after creating one, and the branch test uses "0".
		return home(myTab("41", "2"));
	}

	private static ChainHomePageActivity home(BottomMainActivity myTab) {
		ChainHomePageActivity home = verified(myTab, R.id.mysyrerio_chain_tv, ChainHomePageActivity.class);
		assertTrue(SignIn.waitFor(() -> shows(home, R.id.chainHomePage_shopName_tv, "百草堂连锁"), 10000));
		return home;
	}

	@Test
	public void theHomeShowsTheMonthAndBranchesAndItsSettingsSwitchTheGesturePasswordOffAndOn() {
		BottomMainActivity main = myTab("41", "2");
		// An order time of now falls in the current month, which the home's month money and order
		// count include.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); // an order of this month
		JSONArray orders = store().getJSONArray("chain_orders");
		// The first stored order is cloned through a JSON round trip so the copy can change
		// without altering the original entry. The copy gets the current time and a trade of 50.5.
		orders.add(JSON.parseObject(orders.getJSONObject(0).toJSONString()).fluentPut("orderTime", now)
				.fluentPut("orderTrade", 50.5));
		StandIn.put(new JSONObject().fluentPut("chain_orders", orders).toJSONString());
		ChainHomePageActivity home = home(main);
		// The month shows ￥50.50 and 1 order, so only the added order counts for this month,
		// formatted to two decimals.
		assertTrue(shows(home, R.id.chainHomePage_money_tv, "￥50.50"));
		assertTrue(shows(home, R.id.chainHomePage_branchNumber_tv, "2"));
		assertTrue(shows(home, R.id.chainHomePage_orderNumber_tv, "1"));
		assertTrue(shows(home, R.id.chainHomePage_cashDeposit_tv, "5000.00"));
		assertEquals(2, ((ListView) home.findViewById(R.id.chainHomePage_branchData_mlv)).getAdapter().getCount());

		tap(home, R.id.chainHomePage_topUp_ll);
		Intent topUp = shadowOf(home).getNextStartedActivity();
		assertEquals(HtmlUserCommonActivity.class.getName(), topUp.getComponent().getClassName());
		// The top-up page's URL carries the signed-in account and ends with type=3.
		assertTrue(topUp.getStringExtra("url").startsWith("/htmlWalletrecharge?Html_Acc=" + MainScreen.ACCOUNT + "&"));
		assertTrue(topUp.getStringExtra("url").endsWith("&type=3"));
		tap(home, R.id.chainHomePage_productCatalog_ll);
		assertEquals(GoodsManegeActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		tap(home, R.id.chainHomePage_set_iv);
		ChainManagementActivity settings = SignIn.next(home, ChainManagementActivity.class, 5000);
		ToggleButton passwordSwitch = settings.findViewById(R.id.chainManagement_passwordSwitch_tb);
		// The switch is checked while the user has a shoppass; the wait covers the settings screen
		// loading it.
		assertTrue(SignIn.waitFor(passwordSwitch::isChecked, 10000));
		passwordSwitch.performClick();
		// Confirming the dialog turns the password off, which leaves shoppass as an empty string
		// in the state.
		ShadowDialog.getLatestDialog().findViewById(R.id.myconfirmBtnlj1112).performClick();
		assertTrue(SignIn.waitFor(() -> "".equals(shopPass()), 10000));
		passwordSwitch.performClick();
		// Turning the switch on again opens the gesture editor. The pattern 1-4-7-8 is drawn
		// twice, to set and then confirm it, which stores its double MD5 and returns to a new
		// settings screen with the switch on.
		GestureEditActivity edit = GestureTest.open(GestureEditActivity.class,
				shadowOf(settings).getNextStartedActivity());
		GestureTest.draw(edit.findViewById(R.id.gesture_container), 1, 4, 7, 8);
		GestureTest.draw(edit.findViewById(R.id.gesture_container), 1, 4, 7, 8);
		ChainManagementActivity again = SignIn.next(edit, ChainManagementActivity.class, 10000);
		assertEquals(Md5Utils.MD5(Md5Utils.MD5("1478")), shopPass());
		ToggleButton on = again.findViewById(R.id.chainManagement_passwordSwitch_tb);
		assertTrue(SignIn.waitFor(on::isChecked, 10000));
	}

	/** Picks the row of a picker's list, once the list came. */
	private static void pick(Activity picker, int list, int row) {
		ListView rows = picker.findViewById(list);
		// Waits until the adapter exists and has more than row items, since the list is filled
		// only after its reply.
		assertTrue(SignIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > row, 10000));
		// Passes a real row view from getView so click listeners that read the clicked view
		// receive one.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
	}

	@Test
	public void aUserWithoutAShopSetsUpAHeadOfficeWithItsTypeAreaAndMapAddressAndAMissingAddressIsRefused() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_wode).performClick();
		GridView grid = main.findViewById(R.id.mysyrerio_gv);
		// A user without a shop sees 5 grid items here, against 6 for a shop's runner; item 2
		// still opens the authentication hub.
		assertTrue(SignIn.waitFor(() -> grid.getChildCount() == 5, 5000));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		MySyreRioAuthentication hub = SignIn.next(main, MySyreRioAuthentication.class, 5000);
		assertTrue(SignIn.waitFor(() -> shows(hub, R.id.my_syrerio_acthentication_shop_tv, "未开店"), 10000));
		SignIn.click(hub, R.id.my_syrerio_acthentication_dianpushiming_rl);
		// The confirm button of the dialog about having no shop leads on to the choice of shop
		// type.
		ShadowDialog.getLatestDialog().findViewById(R.id.myconfirmBtnlj).performClick();
		HtmlShopAddChoiceTypeActivity choice = SignIn.next(hub, HtmlShopAddChoiceTypeActivity.class, 5000);
		Web.bridge(choice).gotoChainShop(1, "1"); // the page's chain store, a kind of pharmacy
		ModifyShop form = SignIn.next(choice, ModifyShop.class, 5000);
		SignIn.type(form, R.id.modifyshop_setName, "邻家连锁");
		SignIn.type(form, R.id.modifyshop_contact, "02880000099");
		// Saving before any headquarters address is chosen is refused with a toast, and the form
		// stays open.
		tap(form, R.id.modifyshop_save);
		assertEquals("请选择总部地址", ShadowToast.getTextOfLatestToast());

		tap(form, R.id.modifyshop_setHeadquarters);
		HtmlReceptAddressChoiceActivity map = SignIn.next(form, HtmlReceptAddressChoiceActivity.class, 5000);
		assertTrue(Web.loaded(map).contains("/htmlCarGotoMap?Html_Acc=" + MainScreen.ACCOUNT + "&"));
		assertTrue(Web.loaded(map).contains("&flag=3&type=2"));
		// The map's answer is one comma-separated string: region, x, y and street, followed by
		// flag 3 and type 2 to match the URL it loaded. The saved head office joins the first and
		// last parts, so 四川省成都市锦江区 plus 东大街8号 becomes the address asserted below, with x_coord
		// 104.07.
		Web.bridge(map).getDataAndBack("四川省成都市锦江区,104.07,30.66,东大街8号", 3, 2);
		assertTrue(map.isFinishing());
		tap(form, R.id.modifyshop_setType);
		Chain_getCategory type = SignIn.next(form, Chain_getCategory.class, 5000);
		// Row 0 of the category list is stored as category 101 in the new head office.
		pick(type, R.id.chainCategory_listView, 0);
		assertTrue(type.isFinishing());
		tap(form, R.id.modifyshop_setModifyRegion);
		Chain_getProvince province = SignIn.next(form, Chain_getProvince.class, 5000);
		// The province, city and area pickers each finish after a pick. Rows 0, 0 and 1 lead to
		// area 510105 in the saved record.
		pick(province, R.id.chainRegion_listView, 0);
		Chain_getCity city = SignIn.next(province, Chain_getCity.class, 5000);
		pick(city, R.id.chainCity_listView, 0);
		Chain_getArea area = SignIn.next(city, Chain_getArea.class, 5000);
		pick(area, R.id.chainArea_listView, 1);
		assertTrue(province.isFinishing() && city.isFinishing() && area.isFinishing());

		tap(form, R.id.modifyshop_save);
		// Saving opens the chain home and finishes the choice screen. The user's record then holds
		// chainType "2" and the new shop's id, which HtmlParamsUtil on the home reports too.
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
		// The edit form opens with the stored type and region, and saving only a new name must
		// leave category, area and address as they were.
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

	/** The branch rows a chain list shows, in their order. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// The loop stops at zero rows while the adapter is unset, so waits can poll it early. Each
		// item is cast to BranchShopListBean, so a list holding other items fails here.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((OrderManageBean.BranchShopListBean) list.getAdapter().getItem(i)).getShopName());
		}
		return names;
	}

	private static ShopManageActivity branchManagement(ChainHomePageActivity home) {
		tap(home, R.id.chainHomePage_branchManagement_ll);
		return SignIn.next(home, ShopManageActivity.class, 5000);
	}

	/** The rows of a pull-to-refresh list, its loading header left out (none before the screen sets its adapter). */
	private static int rows(Activity screen, int id) {
		// A PullToRefreshListView wraps a plain ListView, and that list's adapter also counts its
		// header and footer views, which are subtracted.
		ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
		if (list.getAdapter() == null) {
			return 0;
		}
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Depth-first search for the first view of the given type, the starting view included. Returns
	 * null when there is none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A manager's phone that the stand-in knows, and the SMS code it sent there, once the screen has the reply. */
	private static String managerCode(Activity form, int phone, int known, int getCode, String number) {
		SignIn.type(form, phone, number);
		// The known-user mark turns visible only once the phone lookup has replied, and only then
		// is the code requested.
		assertTrue(SignIn.waitFor(() -> form.findViewById(known).getVisibility() == View.VISIBLE, 10000));
		SignIn.click(form, getCode);
		// First waits for an sms entry to this number in the state, then for the progress dialog
		// to close. SignIn.smsCode then reads the code that was sent.
		assertTrue(SignIn.waitFor(() -> store().getJSONArray("sms").toJavaList(JSONObject.class).stream()
				.anyMatch(sms -> number.equals(sms.getString("phone"))), 10000));
		assertTrue(SignIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000)); // the reply came
		return SignIn.smsCode(number);
	}

	private static String branchCode(CreateBranchActivity form, String name, String phone) {
		SignIn.type(form, R.id.create_branch_shop_name_et, name);
		return managerCode(form, R.id.create_branch_boss_phone_et, R.id.create_branchr_not_exist_iv,
				R.id.create_branch_get_code, phone);
	}

	@Test
	public void twoBranchesAreAddedForManagersWhoseSmsCodesAreCheckedAndAWrongCodeIsRefused() {
		BottomMainActivity main = myTab("41", "2");
		JSONArray users = store().getJSONArray("users");
		// User 3 is made by copying user 1's record and changing its id, account, phone and
		// nickname, so a second manager exists for the second branch.
		users.add(JSON.parseObject(users.getJSONObject(1).toJSONString()).fluentPut("userId", 3)
				.fluentPut("linlinaccount", "100003").fluentPut("phone", "13800000003").fluentPut("nikeName", "邻邻三号"));
		StandIn.put(new JSONObject().fluentPut("users", users).toJSONString());
		ChainHomePageActivity home = home(main);
		tap(home, R.id.chainHomePage_newBranch_ll);
		CreateBranchActivity create = SignIn.next(home, CreateBranchActivity.class, 5000);
		String code = branchCode(create, "百草堂春熙店", "13800000002");
		// A wrong code is the real one's first five characters plus a last digit that differs from
		// it. For example, 123450 becomes 123451 and 123457 becomes 123450.
		SignIn.type(create, R.id.create_branch_code_et, code.substring(0, 5) + (code.endsWith("0") ? "1" : "0"));
		SignIn.click(create, R.id.create_branch_create_btn);
		assertTrue(SignIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(create.isFinishing());
		SignIn.type(create, R.id.create_branch_code_et, code);
		SignIn.click(create, R.id.create_branch_create_btn);
		assertTrue(SignIn.waitFor(create::isFinishing, 10000));

		ShopManageActivity manage = branchManagement(home);
		ListView list = manage.findViewById(R.id.shop_manage_lv);
		// The two stored branches plus the new one make 3, and the newest is listed first.
		assertTrue(SignIn.waitFor(() -> names(list).size() == 3 && names(list).get(0).equals("百草堂春熙店"), 10000));
		tap(manage, R.id.shop_manage_create_shop);
		CreateBranchActivity second = SignIn.next(manage, CreateBranchActivity.class, 5000);
		SignIn.type(second, R.id.create_branch_code_et, branchCode(second, "百草堂骡马市店", "13800000003"));
		SignIn.click(second, R.id.create_branch_create_btn);
		// The open management list refreshes after the second create and now has 4 rows, again
		// with the newest first.
		assertTrue(SignIn.waitFor(() -> names(list).size() == 4 && names(list).get(0).equals("百草堂骡马市店"), 10000));
		// User 1, whose phone was used for the first branch, now has that branch's shopId, and the
		// branch points at 41 as its host shop.
		JSONObject user = store().getJSONArray("users").getJSONObject(1);
		JSONObject branch = shop(user.getIntValue("shopId"));
		assertEquals("百草堂春熙店", branch.getString("shop_name"));
		assertEquals(41, branch.getIntValue("hostShop_id"));
		assertEquals("100002", branch.getString("linlinaccount"));
	}

	@Test
	public void theBranchListIsSortedByItsStartSearchedAndFilteredByFullRebate() {
		ChainHomePageActivity home = home();
		ShopManageActivity manage = branchManagement(home);
		ListView list = manage.findViewById(R.id.shop_manage_lv);
		// The default order lists 双楠 before 玉林, and the starttime tap reverses it.
		assertTrue(SignIn.waitFor(() -> names(list).equals(List.of("百草堂双楠店", "百草堂玉林店")), 10000));
		tap(manage, R.id.shop_manage_starttime);
		assertTrue(SignIn.waitFor(() -> names(list).equals(List.of("百草堂玉林店", "百草堂双楠店")), 10000));
		SignIn.type(manage, R.id.shop_manage_input_position, "双楠");
		tap(manage, R.id.shop_manege_search_iv);
		assertTrue(SignIn.waitFor(() -> names(list).equals(List.of("百草堂双楠店")), 10000));
		// Searching with an empty field restores both branches.
		SignIn.type(manage, R.id.shop_manage_input_position, "");
		tap(manage, R.id.shop_manege_search_iv);
		assertTrue(SignIn.waitFor(() -> names(list).size() == 2, 10000));
		tap(manage, R.id.shop_manage_fillter);
		// The filter popup's shop_manage_dialog_all_back entry must leave only the 玉林 branch.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.shop_manage_dialog_all_back).performClick();
		assertTrue(SignIn.waitFor(() -> names(list).equals(List.of("百草堂玉林店")), 10000));
	}

	@Test
	public void aBranchsManagerIsChangedForAUserWhoseSmsCodeIsChecked() {
		ChainHomePageActivity home = home();
		ShopManageActivity manage = branchManagement(home);
		ListView list = manage.findViewById(R.id.shop_manage_lv);
		assertTrue(SignIn.waitFor(() -> names(list).size() == 2, 10000));
		// Row 1 is the branch whose manager phone 13900000042 reaches the change screen as
		// bossPhone.
		list.getAdapter().getView(1, null, list).findViewById(R.id.shop_manage_change_shopkeeper).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item_change_boss_dialog_sure_btn).performClick();
		ChangeShopKeeperActivity change = SignIn.next(manage, ChangeShopKeeperActivity.class, 5000);
		assertEquals("13900000042", change.getIntent().getStringExtra("bossPhone"));
		String code = managerCode(change, R.id.change_shopkeeper_phone_et, R.id.change_shopkeeper_not_exist_iv,
				R.id.change_boss_get_code, "13800000002");
		SignIn.type(change, R.id.change_shopkeeper_code_et, code);
		SignIn.click(change, R.id.chang_shopkeeper_create_btn);
		ShopInfoDetailActivity detail = SignIn.next(change, ShopInfoDetailActivity.class, 10000);
		assertTrue(SignIn.waitFor(() -> shows(detail, R.id.shop_info_shopkeeper_name, "邻邻二号"), 10000));
		assertTrue(shows(detail, R.id.shop_info_shopkeeper_phone, "13800000002"));
		// After the change, user 1's shopId is "42", the branch whose manager was replaced.
		assertEquals("42", store().getJSONArray("users").getJSONObject(1).getString("shopId"));
	}

	/** Chooses a date of the date range's popup in the date dialog its field opens. */
	private static void date(PopupWindow range, int field, int year, int month, int day) {
		range.getContentView().findViewById(field).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, hence month - 1.
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands its button's click on through its handler
	}

	/** Opens the screen's date range, picks May 2024 and taps 显示全部, for which the dates chosen don't count. */
	private static void showAllAfterPickingMay(Activity screen, int filter) {
		SignIn.click(screen, filter);
		PopupWindow range = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		date(range, R.id.time_start, 2024, 5, 1);
		date(range, R.id.time_end, 2024, 5, 31);
		// The select-all button shows every row regardless of the two dates just chosen.
		range.getContentView().findViewById(R.id.selecte_time_select_all_btn).performClick();
	}

	@Test
	public void aBranchsDetailShowsItsIncomesAndItsIncomeDetailListsThemOverTheDatesChosen() {
		ChainHomePageActivity home = home();
		ListView branches = home.findViewById(R.id.chainHomePage_branchData_mlv);
		branches.getAdapter().getView(0, null, branches).performClick();
		ShopInfoDetailActivity detail = SignIn.next(home, ShopInfoDetailActivity.class, 5000);
		assertTrue(SignIn.waitFor(() -> shows(detail, R.id.shop_info_shopkeeper_name, "周店长"), 10000));
		// The total and the first income row come from the branch's stored orders, while last
		// month's figure stays 0.0.
		assertTrue(shows(detail, R.id.shop_info_shop_all_money, "¥214.3"));
		assertTrue(shows(detail, R.id.shop_info_detail_last_month_money, "0.0")); // no order of last month
		assertTrue(shows(detail, R.id.shop_info_detail_income_time1, "2024-06-03 09:10"));
		assertTrue(shows(detail, R.id.shop_info_detail_income_money1, "¥35.00"));
		SignIn.click(detail, R.id.shop_info_more_income);
		ShopInComeDetailActivity income = SignIn.next(detail, ShopInComeDetailActivity.class, 5000);
		// The branch has 3 incomes in all. The month's range keeps 2, show-all brings back 3, and
		// the subsidies tab shows 2 and turns its label black.
		assertTrue(SignIn.waitFor(() -> rows(income, R.id.shop_income_detail_plv) == 3, 10000));
		SignIn.click(income, R.id.shop_income_detail_fillter);
		PopupWindow range = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		date(range, R.id.time_start, 2024, 5, 1);
		date(range, R.id.time_end, 2024, 5, 31);
		range.getContentView().findViewById(R.id.selecte_time_sure_btn).performClick();
		assertTrue(SignIn.waitFor(() -> rows(income, R.id.shop_income_detail_plv) == 2, 10000));
		showAllAfterPickingMay(income, R.id.shop_income_detail_fillter);
		assertTrue(SignIn.waitFor(() -> rows(income, R.id.shop_income_detail_plv) == 3, 10000));
		SignIn.click(income, R.id.shop_income_detail_subsidies_tv);
		assertTrue(SignIn.waitFor(() -> rows(income, R.id.shop_income_detail_plv) == 2
				&& ((TextView) income.findViewById(R.id.shop_income_detail_subsidies_tv)).getCurrentTextColor()
				== income.getColor(R.color.black), 10000));
	}

	@Test
	public void aBranchsOrdersSortedByTradeOpenTheOrdersWebDetail() {
		ChainHomePageActivity home = home();
		tap(home, R.id.chainHomePage_category_ll2);
		OrdermanageActivity orders = SignIn.next(home, OrdermanageActivity.class, 5000);
		ListView branches = orders.findViewById(R.id.order_manage_lv);
		assertTrue(SignIn.waitFor(() -> names(branches).contains("百草堂玉林店"), 10000));
		// The row is found by name rather than a fixed position, since the list's order is not
		// what this test checks.
		branches.getAdapter().getView(names(branches).indexOf("百草堂玉林店"), null, branches).performClick();
		OrderDetailActivity detail = SignIn.next(orders, OrderDetailActivity.class, 5000);
		assertEquals("42", detail.getIntent().getStringExtra("shopid"));
		assertTrue(SignIn.waitFor(() -> rows(detail, R.id.order_manage_order_ptlv) == 3, 10000));
		showAllAfterPickingMay(detail, R.id.order_manage_fillter);
		assertTrue(SignIn.waitFor(() -> rows(detail, R.id.order_manage_order_ptlv) == 3, 10000));
		SignIn.click(detail, R.id.order_manage_order_by_money); // the least trade first
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.order_manage_order_ptlv))
				.getRefreshableView();
		// getItemAtPosition counts the list's header views, so position 3 is not simply the fourth
		// data row. The test expects order NO9402 there after sorting, and clicking the same
		// position opens its web detail with orderid 9402.
		assertTrue(SignIn.waitFor(() -> rows(detail, R.id.order_manage_order_ptlv) == 3
				&& "NO9402".equals(((JSONObject) list.getItemAtPosition(3)).getString("orderNumber")), 10000));
		list.performItemClick(null, 3, 3);
		Intent web = shadowOf(detail).getNextStartedActivity();
		assertEquals(HtmlUserOrderDescActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url")
				.startsWith("/htmlUserOrderGetOrderInformation?Html_Acc=" + MainScreen.ACCOUNT + "&"));
		assertTrue(web.getStringExtra("url").endsWith("&orderid=9402"));
	}

	@Test
	public void aBranchsGoodsDashboardSyncsItsHeadOfficesGoods() {
		// The signed-in user runs branch 42 with chainType "0", and the gesture opens their shop
		// page.
		BottomMainActivity main = myTab("42", "0");
		HtmlMyShopActivity myShop = verified(main, R.id.mysyrerio_myshop_tv, HtmlMyShopActivity.class);
		// The page's call for shop 42 opens the shop management menu, whose r3 row leads to the
		// goods screen.
		Web.bridge(myShop).gotoShopManageList(1, 0, 42, 0);
		HtmlShopManageActivity manage = SignIn.next(myShop, HtmlShopManageActivity.class, 5000);
		GoodsManegeTest.click(manage.findViewById(R.id.webview_shopmanage_r3));
		GoodsManegeActivity goods = SignIn.next(manage, GoodsManegeActivity.class, 5000);
		// A chain branch with no goods shows 同步商品 on the add button and a total of 0.
		assertTrue(SignIn.waitFor(() -> shows(goods, R.id.tv_addgoods_tv, "同步商品")
				&& shows(goods, R.id.goodsmanege_allnum_tv, "(0)"), 10000));
		SignIn.click(goods, R.id.tv_addgoods_tv);
		assertTrue(SignIn.waitFor(() -> shows(goods, R.id.goodsmanege_upnum_tv, "(2)"), 10000));
		assertEquals("同步商品成功", ShadowToast.getTextOfLatestToast());
		JSONArray all = store().getJSONArray("goods");
		// After the sync the state holds exactly 2 goods for shop 42 with a positive chain_from,
		// matching the 2 listed as up.
		assertEquals(2, all.toJavaList(JSONObject.class).stream().filter(g -> g.getIntValue("shopId") == 42
				&& g.getIntValue("chain_from") > 0).count());
	}
}
