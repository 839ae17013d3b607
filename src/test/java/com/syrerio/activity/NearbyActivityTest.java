/*
 * Opens the nearby list through 发现 → 附近, changes its filter popup and checks which names the list
 * settles on; a second test changes the own avatar from its row. The helpers share one flow: open
 * builds the screen from the intent the main screen recorded, filter taps the popup's choices and
 * then its confirm button, and shows polls the adapter's names until they match. Each filter call
 * starts from the list the previous one left.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.jsonmessge.ListXiangLinMessage;
import com.syrerio.util.Md5Utils;
import com.xlistview.refurbish.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 发现 -> 附近: the people and shops near the phone, as the filter popup chooses them. */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {

	/**
	 * Collects nicknames in adapter order and skips any item that is not a ListXiangLinMessage, so
	 * only people and shops are compared.
	 */
	private static List<String> names(XListView list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof ListXiangLinMessage) {
				names.add(((ListXiangLinMessage) adapter.getItem(i)).getNikename());
			}
		}
		return names;
	}

	/** Waits for the list to show these names, in this order. */
	private static void shows(XListView list, List<String> names) {
		// The wait's result is ignored on purpose, so that on a timeout the assertion below
		// reports both the expected and the actual lists.
		StandIn.waitFor(() -> names(list).equals(names), 10000);
		assertEquals(names, names(list));
	}

	private static void filter(NearbyActivity nearby, int... choices) throws InterruptedException {
		nearby.findViewById(R.id.nearby_screen_tv).performClick();
		// The popup is taken as the application's latest popup window, so it must be the one the
		// click just above opened.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int choice : choices) {
			popup.findViewById(choice).performClick();
		}
		Thread.sleep(600); // the confirm button drops a click within half a second of the last
		// With no choices given, this still confirms and reloads the list with the filter as it
		// was.
		assertTrue(popup.findViewById(R.id.yes_keyword_filterview).performClick());
	}

	private static NearbyActivity open() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_faxian).performClick();
		main.findViewById(R.id.fxfujin_rl).performClick();
		return Robolectric.buildActivity(NearbyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void filtersChosenOnThePageChangeWhatTheListShows() throws Exception {
		NearbyActivity nearby = open();
		XListView list = nearby.findViewById(R.id.nearbyperson_lv);
		// a first visit: health shops within 3 km
		shows(list, List.of("仁心药房", "安康诊所", "百草堂"));

		filter(nearby, R.id.radioGroup_shejiao, R.id.radioGroup1_sexchoose_3); // 熟人, 女
		shows(list, List.of("邻邻二号"));

		filter(nearby, R.id.radioGroup_all, R.id.radioGroup2_filterview_2); // 全部, 1km
		shows(list, List.of("邻邻一号", "邻邻二号", "仁心药房", "邻里鲜果", "安康诊所"));

		// 邻邻二号 turns on 隐身模式 (its settings page sends this): nobody else finds it nearby
		String pass = Md5Utils.MD5(Md5Utils.MD5(MainScreen.PASSWORD));
		// Html_Pass carries the password passed twice through Md5Utils.MD5, for account 100002.
		StandIn.call("POST", "/apiv4/clientApiupdateUserInvisible?Html_Acc=100002&Html_Pass=" + pass,
				"{\"isInvisible\":\"1\"}");
		// Confirming the unchanged filter reloads the list, which now leaves 邻邻二号 out.
		filter(nearby);
		shows(list, List.of("邻邻一号", "仁心药房", "邻里鲜果", "安康诊所"));
	}

	@Test
	public void ownAvatarIsChangedFromItsRow() throws Exception {
		NearbyActivity nearby = open();
		XListView list = nearby.findViewById(R.id.nearbyperson_lv);
		filter(nearby, R.id.radioGroup_shejiao); // 熟人: the user's own row first
		shows(list, List.of("邻邻一号", "邻邻二号"));
		// The adapter position is offset by the header count, so position getHeaderViewsCount() is
		// the first data row, the user's own.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.logo_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xiangcell).performClick();
		SignIn.pickPicture(nearby);
		// The avatar counts as saved once the first user in StandIn's state has a logo.
		assertTrue(StandIn.waitFor(() -> JSON.parseObject(StandIn.state()).getJSONArray("users").getJSONObject(0)
				.getString("logo") != null, 10000));
	}
}
