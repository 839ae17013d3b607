/*
 * Follows a customer through shops: the nearest pharmacy is followed from the home tab, moved to
 * another contacts group along with a renamed friend, and then unfollowed. A shop's goods are
 * sorted and filtered, and a clinic's departments list their doctors. Following and moving are
 * checked on the XMPP roster through SmackImpl.mXMPPConnection. Screen values are read through
 * shows and name, which return false or null instead of failing while data is still loading, so
 * they can be polled.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.customcontrol.ShareSDKDialog;
import com.syrerio.department_doctor.Department_DoctorActivity;
import com.syrerio.goodsclass.GoodsClassMainActivity;
import com.syrerio.jsonmessge.AllgoodsListMsg;
import com.syrerio.jsonmessge.NewEmpListMsg;
import com.syrerio.smack.SmackImpl;

import org.jivesoftware.smack.RosterEntry;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Shops seen by a customer: the shop's page from the home tab (followed, then found in contacts), its goods, a clinic's
 * departments and doctors.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/**
	 * A missing view gives false rather than an exception.
	 */
	private static boolean shows(android.app.Activity screen, int id, String text) {
		TextView view = screen.findViewById(id);
		return view != null && text.equals(view.getText().toString());
	}

	private static RosterEntry followed() {
		// The shop is followed as roster entry 11@localhost; null means it is not followed.
		return SmackImpl.mXMPPConnection.getRoster().getEntry("11@localhost");
	}

	@Test
	@Config(qualifiers = "h1000dp") // the contacts screen's list fits, as in ContactsTest
	public void nearestPharmacyIsFollowedThenMovedInContactsWithAFriendWhoIsRenamedThenUnfollowed() throws Exception {
		SignIn.saveAccount(SignIn.ACCOUNT, SignIn.PASSWORD);
		BottomMainActivity main = SignIn.next(SignIn.start(), BottomMainActivity.class, 20000);
		assertTrue(SignIn.waitFor(() -> shows(main, R.id.zyp_shopname_tv, "仁心大药房"), 10000));
		SignIn.click(main, R.id.find_medical_logo);
		// The task list is made to report ShopMainActivity on top, as the platform would while the
		// shop screen is in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // Android's task list
		task.topActivity = new ComponentName(main, ShopMainActivity.class);
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.List.of(task));
		ShopMainActivity shop = SignIn.next(main, ShopMainActivity.class, 5000);
		assertTrue(SignIn.waitFor(() -> shows(shop, R.id.pharmacy_qiye_name, "仁心大药房"), 10000));
		assertTrue(shows(shop, R.id.pharmacy_zhengjiannum_tv, "有效证照(1)"));
		// The share click is retried until the share dialog appears, because the share data arrive
		// after the page.
		assertTrue(SignIn.waitFor(() -> shop.findViewById(R.id.pharmacy_fengxiang).performClick() // share data come
				&& ShadowDialog.getLatestDialog() instanceof ShareSDKDialog, 5000));
		// The follow below goes into the roster, so the test first waits for the XMPP sign-in.
		assertTrue(SignIn.waitFor(() -> SignIn.signedInAs(SignIn.ACCOUNT), 20000));

		SignIn.click(shop, R.id.pharmacy_guanzhu_ll);
		// The follow has reached the roster once the entry exists under the name linlindianpu.
		assertTrue(SignIn.waitFor(() -> followed() != null && "linlindianpu".equals(followed().getName()), 5000));
		shop.finish();

		// 消息 → contacts: a long press moves a friend (added as AddRosterItemDialog adds one), then the shop, to a group
		BottomMainActivity.getService2().addRosterItem("100002@localhost", "", "邻居", "小邻");
		ContactActivity contacts = ContactsTest.contacts(main);
		move(contacts.findViewById(R.id.iphone_tree_view_2), R.id.group_name_2, "邻居", R.id.name_hy_2, "邻邻二号",
				"100002@localhost");
		// the friend's page (the row's click): 修改备注 names them, and their page opened again shows that name
		XianglinpersonActivity friend = SignIn.next(contacts, XianglinpersonActivity.class, 5000);
		assertTrue(SignIn.waitFor(() -> shows(friend, R.id.xlpname_tv, "邻邻二号"), 5000));
		SignIn.click(friend, R.id.iterm_action);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.xlpAddremarks_tv).performClick();
		Dialog remark = ShadowDialog.getLatestDialog();
		((EditText) remark.findViewById(R.id.remarksname_et)).setText("二号");
		assertTrue(remark.findViewById(R.id.xlpremarksave_action).performClick());
		// A new instance built from the same intent shows whether the remark was kept beyond the
		// screen that set it.
		XianglinpersonActivity reopened = Robolectric.buildActivity(XianglinpersonActivity.class, friend.getIntent())
				.setup().get();
		assertTrue(SignIn.waitFor(() -> shows(reopened, R.id.xlpname_tv, "二号"), 5000));
		contacts.findViewById(R.id.search_goodss).performClick();
		// After the search_goodss click the shop is moved in the first tree, where it is listed
		// under 未分组.
		move(contacts.findViewById(R.id.iphone_tree_view_1), R.id.group_name_1, "未分组", R.id.enterprise_hy_3, "仁心大药房",
				"11@localhost");

		// back home, and the page again: it shows the shop followed
		SignIn.click(main, R.id.find_medical_logo);
		ShopMainActivity again = SignIn.next(main, ShopMainActivity.class, 5000);
		// A comma is put in front so that 11 matches as a whole id even at the start of
		// shopIdList; the list must also have a comma after it.
		assertTrue(("," + again.getIntent().getStringExtra("shopIdList")).contains(",11,"));
		assertTrue(SignIn.waitFor(() -> shows(again, R.id.pharmacy_qiye_name, "仁心大药房"), 10000));
		Thread.sleep(1100); // the button ignores a second click within a second
		SignIn.click(again, R.id.pharmacy_guanzhu_ll);
		// A second click on the follow button of a followed shop removes its roster entry.
		assertTrue(SignIn.waitFor(() -> followed() == null, 5000));
	}

	/** Long-presses the first row of the list's first group, picks 移动 and a new group: the roster entry moves there. */
	private static void move(ExpandableListView list, int groupName, String group, int name, String text, String jid) {
		ContactsTest.clickFirst(list, groupName, group, name, text);
		// The long-click listener is called directly on child 1, the first row below the group
		// header.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		ArrayList<View> actions = new ArrayList<>();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewsWithText(actions, "移动", View.FIND_VIEWS_WITH_TEXT);
		actions.get(0).performClick();
		AlertDialog move = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) move.findViewById(R.id.moverosterentrytogroupview_gv)).setText("常去");
		move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The move counts as done once any of the entry's groups is named 常去.
		assertTrue(SignIn.waitFor(() -> SmackImpl.mXMPPConnection.getRoster().getEntry(jid).getGroups().stream()
				.anyMatch(g -> "常去".equals(g.getName())), 5000));
	}

	@Test
	public void shopGoodsAreListedByCategoryAndSortedByPrice() {
		BottomMainActivity main = MainScreen.open();
		assertTrue(SignIn.waitFor(() -> shows(main, R.id.zyp_shopname_tv, "仁心大药房"), 10000));
		SignIn.click(main, R.id.find_medical_search);
		GoodsClassMainActivity goods = SignIn.next(main, GoodsClassMainActivity.class, 5000);
		ListView list = goods.findViewById(R.id.seachListorder_lv);
		ListView categories = goods.findViewById(R.id.left_drawer);
		// Both categories and at least two goods must be loaded before sorting.
		assertTrue(SignIn.waitFor(() -> categories.getCount() == 2 && name(list, 1) != null, 5000));
		goods.findViewById(R.id.rad_price).performClick();
		// Sorted by price, 感冒灵颗粒 comes before 维生素C片.
		assertTrue(SignIn.waitFor(() -> "感冒灵颗粒".equals(name(list, 0)) && "维生素C片".equals(name(list, 1)), 5000));
		// Choosing the second category leaves 维生素C片 as the only item.
		categories.performItemClick(categories.getChildAt(1), 1, 0);
		assertTrue(SignIn.waitFor(() -> "维生素C片".equals(name(list, 0)) && name(list, 1) == null, 5000));
	}

	private static String name(ListView list, int position) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// position counts down over AllgoodsListMsg items only, so other items do not shift
			// it: with items [other, A, B], position 1 skips A (1 becomes 0) and returns B.
			if (item instanceof AllgoodsListMsg && position-- == 0) {
				return ((AllgoodsListMsg) item).getProductName();
			}
		}
		// null when there are fewer goods than position + 1.
		return null;
	}

	@Test
	public void clinicDepartmentsOpenTheirDoctors() {
		BottomMainActivity main = MainScreen.open();
		SignIn.click(main, R.id.xianglinsearch_zhaoyisheng);
		assertTrue(SignIn.waitFor(() -> shows(main, R.id.zyp_shopname_tv1, "安康诊所"), 10000));
		SignIn.click(main, R.id.dtv_characteristic_department);
		AllDepartmentActivity departments = SignIn.next(main, AllDepartmentActivity.class, 5000);
		ListView list = departments.findViewById(R.id.alldepartment_lv);
		assertTrue(SignIn.waitFor(() -> list.getCount() == 2, 5000));
		// A row view is built from the adapter for position 1 and passed in as the clicked view.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Department_DoctorActivity doctors = SignIn.next(departments, Department_DoctorActivity.class, 5000);
		ListView found = doctors.findViewById(R.id.department_doctor_lv);
		// The second department has exactly one doctor, 张医生.
		assertTrue(SignIn.waitFor(() -> found.getCount() == 1, 5000));
		assertEquals("张医生", ((NewEmpListMsg) found.getAdapter().getItem(0)).getUser_name());
	}
}
