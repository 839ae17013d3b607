/*
 * Tests the contacts screen that the messages tab opens, and the screens it leads to. Each screen
 * is built by hand with Robolectric from the intent the previous one started, because starts are
 * only recorded. Helpers store roster rows, open the contacts screen, and walk an expandable tree
 * to its first row; next checks which activity an intent names. The names, counts and ids asserted
 * are what MainScreen.open and StandIn provide. The tall screen qualifier lets rows be laid out so
 * that getChildAt can reach them.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.provider.RosterProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Contacts, friends and people: the contacts screen the 消息 tab opens and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall phone: the entry rows and the lists fit on one screen
public class ContactsTest {

	/**
	 * Takes the next started intent, failing with the expected class name if none was started, and
	 * checks its target; it returns the intent so the caller can read extras or build the
	 * activity. Each call uses up one intent, so two calls expect two starts.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A roster row as SmackImpl writes it from the XMPP server's roster. */
	private static void roster(String jid, String alias, String group) {
		// Only these four columns are set; shops are stored with an empty group, and the shops
		// test then finds them under the ungrouped heading.
		ContentValues values = new ContentValues();
		values.put("jid", jid);
		values.put("alias", alias);
		values.put("status_mode", 0);
		values.put("roster_group", group);
		RuntimeEnvironment.getApplication().getContentResolver().insert(RosterProvider.CONTENT_URI, values);
	}

	/** The 消息 tab's contacts button opens the contacts screen. */
	static ContactActivity contacts(BottomMainActivity main) {
		main.findViewById(R.id.bottom_tab_xiaoxi).performClick();
		try {
			Thread.sleep(500); // ExecuteOne: a click within half a second of the last one is a double click
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// performClick returns true only when a click listener ran, so this also checks that the
		// button is wired.
		assertTrue(main.findViewById(R.id.xiaoxi_frg_contact).performClick());
		// The recorded intent is replayed into a fully set-up ContactActivity.
		return Robolectric.buildActivity(ContactActivity.class, next(main, ContactActivity.class)).setup().get();
	}

	/** Waits until the tree shows the first group (its name in view groupName), opens it, clicks its first row. */
	static void clickFirst(ExpandableListView list, int groupName, String group, int name, String text) {
		// Child views exist only once the list has laid out its first group row.
		assertTrue(StandIn.waitFor(() -> list.getChildCount() > 0, 5000));
		assertEquals(group, ((TextView) list.getChildAt(0).findViewById(groupName)).getText().toString());
		assertTrue(StandIn.waitFor(() -> { // the rows come with the server's answer, after the roster's group
			try {
				// getChild can throw while the group has no children yet; that counts as not
				// ready, so the wait keeps polling instead of failing.
				return list.getExpandableListAdapter().getChild(0, 0) != null;
			} catch (RuntimeException e) {
				return false;
			}
		}, 5000));
		// Expanding puts the group's first child at list position 1, directly under the group row.
		list.expandGroup(0);
		assertTrue(StandIn.waitFor(() -> list.getChildCount() > 1, 5000));
		assertEquals(text, ((TextView) list.getChildAt(1).findViewById(name)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 0); // the app's child click listener answers false
	}

	@Test
	public void friendsTabShowsTheRosterGroupsAndOpensAFriend() {
		BottomMainActivity main = MainScreen.open();
		// The alias is left empty, and the row is expected to show a name that does not come from
		// this record.
		roster("100002@localhost", "", "邻居");
		ContactActivity contacts = contacts(main);
		// An ordinary account gets two pages; the customers test shows a shop owner getting a
		// third.
		assertEquals(2, ((ViewPager) contacts.findViewById(R.id.pager)).getAdapter().getCount());
		clickFirst(contacts.findViewById(R.id.iphone_tree_view_2), R.id.group_name_2, "邻居", R.id.name_hy_2, "邻邻二号");
		// The account extra is the jid's part before @localhost.
		assertEquals("100002", next(contacts, XianglinpersonActivity.class).getStringExtra("Linlinaccount"));
	}

	@Test
	public void shopsTabShowsTheFollowedShopsAndOpensAShop() {
		BottomMainActivity main = MainScreen.open();
		roster("11@localhost", "linlindianpu", "");
		roster("99@localhost", "linlindianpu", ""); // a followed shop that the server no longer has
		ContactActivity contacts = contacts(main);
		// Switches the pager to the shops tab.
		contacts.findViewById(R.id.search_goodss).performClick();
		ExpandableListView list = contacts.findViewById(R.id.iphone_tree_view_1);
		clickFirst(list, R.id.group_name_1, "未分组", R.id.enterprise_hy_3, "仁心大药房");
		Intent shop = next(contacts, ShopMainActivity.class);
		assertEquals("200011", shop.getStringExtra("Linlinaccount"));
		// Each id is followed by a comma, the last one included: the two followed shops, 11 then
		// 99, then 0.
		assertEquals("11,99,0,", shop.getStringExtra("shopIdList"));
		list.performItemClick(list.getChildAt(2), 2, 0); // its row has no data: nothing opens
		assertNull(shadowOf(contacts).getNextStartedActivity());
	}

	@Test
	public void shopsTabOpensTheShopRecommendations() {
		ContactActivity contacts = contacts(MainScreen.open());
		contacts.findViewById(R.id.search_goodss).performClick();
		assertTrue(contacts.findViewById(R.id.frsdianputuijian_ll_1).performClick());
		ShopTuiJianActivity shops = Robolectric.buildActivity(ShopTuiJianActivity.class,
				next(contacts, ShopTuiJianActivity.class)).setup().get();
		ArrayList<View> title = new ArrayList<>();
		// Searches the whole window for views by their text, so exactly one match shows that the
		// screen carries the title.
		shops.getWindow().getDecorView().findViewsWithText(title, "店铺推荐", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, title.size());
	}

	@Test
	public void customersTabOfAShopListsItsMembersByGrade() {
		ContactActivity contacts = contacts(MainScreen.open("11", "0")); // the owner of shop 11
		// Owning a shop adds the customers page.
		assertEquals(3, ((ViewPager) contacts.findViewById(R.id.pager)).getAdapter().getCount());
		contacts.findViewById(R.id.search_kehu).performClick();
		ExpandableListView list = contacts.findViewById(R.id.iphone_tree_view_3);
		// Five grade groups are expected; the wait covers data that arrives later.
		assertTrue(StandIn.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 5, 5000));
		list.expandGroup(2);
		// Selecting the group scrolls it to the top, so its header becomes child 0 and its first
		// member child 1.
		list.setSelectedGroup(2);
		// Both conditions are needed: scrolled to position 2 and the expanded member laid out.
		assertTrue(StandIn.waitFor(() -> list.getFirstVisiblePosition() == 2 && list.getChildCount() > 1, 5000));
		assertEquals("金卡会员", ((TextView) list.getChildAt(0).findViewById(R.id.group_name_3)).getText().toString());
		assertEquals("邻邻二号", ((TextView) list.getChildAt(1).findViewById(R.id.name_hy_2)).getText().toString());
		// Flat position 3: collapsed groups 0 and 1 sit at 0 and 1, the expanded group 2 at 2, and
		// its first member at 3.
		list.performItemClick(list.getChildAt(1), 3, 0);
		assertEquals("100002", next(contacts, XianglinpersonActivity.class).getStringExtra("Linlinaccount"));
	}

	@Test
	public void searchFindsAUserAndOpensTheProfile() {
		ContactActivity contacts = contacts(MainScreen.open());
		assertTrue(contacts.findViewById(R.id.searchfriends_ll).performClick());
		Intent intent = next(contacts, FriendsSeachActivity.class);
		FriendsSeachActivity search = Robolectric.buildActivity(FriendsSeachActivity.class, intent).setup().get();
		((EditText) search.findViewById(R.id.search_edittext)).setText("二号");
		assertTrue(search.findViewById(R.id.search_search).performClick());
		ListView list = search.findViewById(R.id.search_lv_actual);
		// That text is expected to give exactly one hit.
		assertTrue(StandIn.waitFor(() -> list.getChildCount() == 1, 5000));
		assertTrue(list.performItemClick(list.getChildAt(0), 0, 0));
		assertEquals("100002", next(search, XianglinpersonActivity.class).getStringExtra("Linlinaccount"));
	}

	@Test
	public void memoListsAndSavesNotesOnAFriend() {
		MainScreen.open();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendmemoActivity.class);
		// Every launch extra is supplied by hand, because no earlier screen starts this one in
		// this test.
		for (String key : new String[] {"IsRrealJob", "IsRrealName", "IsRrealShop"}) {
			intent.putExtra(key, "0");
		}
		intent.putExtra("Linlinaccountother", "100002").putExtra("Nikename", "邻邻二号");
		FriendmemoActivity memo = Robolectric.buildActivity(FriendmemoActivity.class, intent).setup().get();
		ListView list = memo.findViewById(R.id.frendsmomoinfo_lv);
		// One memo already exists for this friend before saving.
		assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() == 1, 5000));
		((EditText) memo.findViewById(R.id.frendsmomoContent_et)).setText("带体温计");
		assertTrue(memo.findViewById(R.id.frendsmomo_save).performClick());
		assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
		// The saved text must reach the server state, not only the list.
		assertTrue(StandIn.state().contains("带体温计"));
	}

	@Test
	public void manageGroupsAddsAGroup() {
		ContactActivity contacts = contacts(MainScreen.open());
		assertTrue(contacts.findViewById(R.id.frfguanlifenzhu_ll_2).performClick());
		GroupingActivity grouping = Robolectric.buildActivity(GroupingActivity.class,
				next(contacts, GroupingActivity.class)).setup().get();
		ListView list = grouping.findViewById(R.id.myfriendsgroup_lv);
		// Five groups before adding; the count after saving is checked without waiting, so the add
		// must update the list at once.
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(grouping.findViewById(R.id.tianjiafenzu_tv).performClick());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.newgroupname_et)).setText("同学");
		assertTrue(dialog.findViewById(R.id.xlpremarksave_action).performClick());
		assertEquals(6, list.getAdapter().getCount());
	}
}
