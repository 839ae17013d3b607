package com.syrerio.webview.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.ChengyuanMailListActivity;
import com.syrerio.activity.GoodsManegeActivity;
import com.syrerio.activity.GoodsManegeTest;
import com.syrerio.activity.PhoneBookTest;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.BaseLeftTitleWebViewActivity;
import com.syrerio.webview.user.HtmlEmployeeMenuActivity;
import com.syrerio.webview.user.HtmlEmployeeShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 成员管理 (the shop management menu's staff row): trend, roles, invitations, a member; the staff's own menu. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {
	private static final String QUERY = "?id=11&Html_Acc=" + MainScreen.ACCOUNT + "&Html_Pass=" + Merchant.PASS
			+ "&shop_id=11";

	private static HtmlMemberManageActivity staff() {
		HtmlShopManageActivity menu = Merchant.menu(2, 1);
		GoodsManegeTest.click(menu.findViewById(R.id.webview_shopmanage_r5));
		HtmlMemberManageActivity staff = Merchant.next(menu, HtmlMemberManageActivity.class);
		assertTrue(Web.loaded(staff).startsWith(StandIn.SERVER + "/htmlEmployeeShow" + QUERY + "&time="));
		return staff;
	}

	@Test
	public void theTrendAndTheRolesPagesAddEditAndShowARole() {
		HtmlMemberManageActivity staff = staff();
		staff.findViewById(R.id.webview_member_manage_action1).performClick();
		BaseLeftTitleWebViewActivity trend = Merchant.next(staff, BaseLeftTitleWebViewActivity.class);
		Merchant.shown(trend, "动态管理");
		assertTrue(Web.loaded(trend).startsWith(StandIn.SERVER + "/htmlEmployeeTrendShow" + QUERY + "&time="));

		staff.findViewById(R.id.webview_member_manage_action2).performClick();
		BaseLeftTitleWebViewActivity roles = Merchant.next(staff, BaseLeftTitleWebViewActivity.class);
		Merchant.shown(roles, "角色管理");
		assertTrue(Web.loaded(roles).startsWith(StandIn.SERVER + "/htmlEmployeeRoleManager" + QUERY + "&time="));
		int reloads = Web.page(roles).getReloadInvocations();
		Merchant.showAgain(roles);
		assertEquals(reloads + 1, Web.page(roles).getReloadInvocations());

		JSInterfaceSO page = Web.bridge(roles);
		page.addRole("/htmlEmployeeAddRole");
		HtmlMemberRoleAddActivity add = Merchant.next(roles, HtmlMemberRoleAddActivity.class);
		assertTrue(Web.loaded(add).startsWith(StandIn.SERVER + "/htmlEmployeeAddRole" + QUERY + "&time="));
		add.findViewById(R.id.webview_member_role_addaction1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:addroleclick()", Web.loaded(add));

		page.editRole("/htmlEmployeeEditRole?role_id=1");
		HtmlMemberRoleUpdateActivity edit = Merchant.next(roles, HtmlMemberRoleUpdateActivity.class);
		assertEquals("角色编辑", ((TextView) edit.findViewById(R.id.webview_member_role_addtitle)).getText().toString());
		assertEquals(StandIn.SERVER + "/htmlEmployeeEditRole?role_id=1", Web.loaded(edit));
		edit.findViewById(R.id.webview_member_role_addaction1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:addroleclick()", Web.loaded(edit));

		page.lookRole("/htmlEmployeeLookRole?role_id=1", "店长", "2");
		BaseLeftTitleWebViewActivity look = Merchant.next(roles, BaseLeftTitleWebViewActivity.class);
		Merchant.shown(look, "店长(2)");
		assertEquals(StandIn.SERVER + "/htmlEmployeeLookRole?role_id=1", Web.loaded(look));
	}

	@Test
	public void staffAreInvitedFromFriendsAndFromThePhoneBookAndAMemberIsShown() {
		Robolectric.setupContentProvider(PhoneBookTest.PhoneBook.class, "com.android.contacts");
		HtmlMemberManageActivity staff = staff();
		Web.bridge(staff).employeeLookInfo("/htmlEmployeeLookInfo?empl_id=3");
		HtmlMemberDetailsActivity member = Merchant.next(staff, HtmlMemberDetailsActivity.class);
		assertEquals(StandIn.SERVER + "/htmlEmployeeLookInfo?empl_id=3", Web.loaded(member));
		Web.bridge(staff).gotoTrendPage();
		assertTrue(Web.loaded(Merchant.next(staff, BaseLeftTitleWebViewActivity.class))
				.startsWith(StandIn.SERVER + "/htmlEmployeeTrendShow" + QUERY + "&time="));

		staff.findViewById(R.id.webview_member_manage_action3).performClick();
		HtmlMemberYaoQingActivity invite = Merchant.next(staff, HtmlMemberYaoQingActivity.class);
		invite.findViewById(R.id.webview_yaoqing_action1).performClick();
		HtmlMemberFriendActivity friends = Merchant.next(invite, HtmlMemberFriendActivity.class);
		assertTrue(Web.loaded(friends).startsWith(StandIn.SERVER + "/htmlEmployeeFriendShow" + QUERY + "&syrerioList=&time="));
		Web.bridge(friends).getInviteInfo("/htmlEmployeeInviteInfo?linlinacc=100002");
		HtmlMemberFriendSaveActivity details = Merchant.next(friends, HtmlMemberFriendSaveActivity.class);
		assertEquals("邀请详情", ((TextView) details.findViewById(R.id.webview_member_role_addtitle)).getText().toString());
		details.findViewById(R.id.webview_member_role_addaction1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:sendInviteClick()", Web.loaded(details));

		invite.findViewById(R.id.webview_yaoqing_action2).performClick();
		ChengyuanMailListActivity book = Merchant.next(invite, ChengyuanMailListActivity.class);
		TextView count = book.findViewById(R.id.chengyuanyaoqingfriends_tv);
		assertTrue(StandIn.waitFor(() -> "1位好友可以邀请".equals(count.getText().toString()), 10000));
		ListView rows = book.findViewById(R.id.chengyuanLv_searchunlinlinuser);
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		View row = rows.getChildAt(0);
		rows.performItemClick(row, 0, 0);
		Intent sms = shadowOf(book).getNextStartedActivity();
		assertEquals("smsto:" + ((TextView) row.findViewById(R.id.phonenumber_tv)).getText(), sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("(仁心大药房)"));
	}

	@Test
	public void theStaffsMenuOpensTheirGoodsCustomersAndOrders() {
		BottomMainActivity main = Merchant.owner();
		GridView grid = main.findViewById(R.id.mysyrerio_gv);
		assertTrue(StandIn.waitFor(() -> grid.getChildCount() == 6, 5000));
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		HtmlEmployeeShopActivity shops = Merchant.next(main, HtmlEmployeeShopActivity.class);
		Web.bridge(shops).getPowerMenu("/htmlEmployeePowerMenu?shop_id=11");
		HtmlEmployeeMenuActivity menu = Merchant.next(shops, HtmlEmployeeMenuActivity.class);
		assertEquals(StandIn.SERVER + "/htmlEmployeePowerMenu?shop_id=11", Web.loaded(menu));
		assertEquals("关联店铺管理", ((TextView) menu.findViewById(R.id.webview_myshop_title)).getText().toString());
		JSInterfaceSO page = Web.bridge(menu);
		page.gotoEmplGoodsShow();
		assertEquals(GoodsManegeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		page.gotoEmplCustomerShow();
		assertTrue(Web.loaded(Merchant.next(menu, HtmlCustomManageActivity.class)).contains("/htmlCustomerShow?"));
		page.gotoEmplOrderShow();
		assertTrue(Web.loaded(Merchant.next(menu, HtmlShopOrderActivity.class)).contains("/htmlOrderShow?"));

		menu.sendBroadcast(new Intent("HtmlMyShopActivity.finish"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}
}
