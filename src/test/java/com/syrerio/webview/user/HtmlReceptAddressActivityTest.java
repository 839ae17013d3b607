/*
 * Tests the address screens opened from the 我的 tab: two addresses are added and one is edited,
 * each with a place sent back by the map page. The test first cuts the account query segment from
 * the list's URL into the account field, so it must run before add and placeAndSave, which append
 * it. add opens the add form from the list and hands it to placeAndSave. placeAndSave opens the
 * map through the form's bridge, checks the map URL, sends a place back, checks how it reached the
 * form's script, submits the form with that place and returns to the list. The saved addresses are
 * then read from StandIn.state().
 */
package com.syrerio.webview.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Stream;

/** Job 4 of the customer's web screens: the 我的 tab's receiving addresses, added and edited with a place on the map. */
@RunWith(RobolectricTestRunner.class)
public class HtmlReceptAddressActivityTest {
	@Rule
	public final SignIn.Session session = new SignIn.Session();

	/**
	 * The "&Html_Acc=..." segment of the list URL, ending just before "&time="; it is appended to
	 * every add, edit and list path.
	 */
	private String account;

	/**
	 * On the address form that the screen shows, the map page (opened with the phone's position) sends a place
	 * back; the form, with that place, is sent as the page's script sends it, and the page goes back to the list.
	 */
	private JSONObject placeAndSave(Activity form, String page, int flag, String place, String... fields) {
		assertEquals(StandIn.SERVER + page, Web.loaded(form));
		// flag is 1 when adding and 2 when editing; it goes both into the map URL and into
		// getDataAndBack.
		Web.bridge(form).gotoMap("/htmlAddressMap?flag=" + flag + "&type=1");
		HtmlReceptAddressChoiceActivity map = SignIn.next(form, HtmlReceptAddressChoiceActivity.class, 5000);
		// The map screen appends locatex=104.06 and locatey=30.67 to the path the form asked for.
		assertEquals(StandIn.SERVER + "/htmlAddressMap?flag=" + flag + "&type=1&locatex=104.06&locatey=30.67",
				Web.loaded(map));
		Web.bridge(map).getDataAndBack(place, flag, 1);
		assertTrue(map.isFinishing());
		assertTrue(StandIn.waitFor(() -> Web.loaded(form).startsWith("javascript:mapDataBackToPage("), 5000));
		String literal = Web.loaded(form).replaceAll("^javascript:mapDataBackToPage\\('|'\\)$|\\\\u[0-9a-f]{4}", "");
		assertFalse(literal, literal.contains("'") || literal.contains("\\"));
		// The callback's first argument is the place's JSON with address, lng and lat.
		JSONObject back = JSON.parseObject(Web.callback(form, "mapDataBackToPage").get(0));
		// The caller's field pairs come first, then address, lng and lat as the map sent them.
		Web.submit(page, Stream.concat(Stream.of(fields), Stream.of("address", back.getString("address"), "lng",
				back.getString("lng"), "lat", back.getString("lat"))).toArray(String[]::new));
		// Going back to the list finishes the form.
		Web.bridge(form).gotoAddressShow("/htmlAddressShow?id=" + MainScreen.USER_ID + account);
		assertTrue(form.isFinishing());
		return back;
	}

	private void add(HtmlReceptAddressActivity list, String name, String tel, String place) {
		String page = "/htmlAddressAdd?id=" + MainScreen.USER_ID + account;
		Web.bridge(list).addAddress(page);
		// Every added address uses flag 1 and the same content value; only name, tel and place
		// differ.
		placeAndSave(SignIn.next(list, HtmlReceptAddressAddActivity.class, 5000), page, 1, place, "name", name,
				"tel", tel, "content", "3栋2单元");
	}

	@Test
	public void twoAddressesAreAddedWithTheirPlacesOnTheMapAndOneIsEdited() {
		BottomMainActivity main = MainScreen.open();
		main.findViewById(R.id.bottom_tab_wode).performClick();
		GridView grid = main.findViewById(R.id.mysyrerio_gv);
		// The 我的 grid is filled asynchronously; position 1 is the address entry once all five
		// items are there.
		assertTrue(StandIn.waitFor(() -> grid.getChildCount() == 5, 5000));
		grid.performItemClick(grid.getChildAt(1), 1, 1); // 收货地址
		HtmlReceptAddressActivity list = SignIn.next(main, HtmlReceptAddressActivity.class, 5000);
		String shown = Web.loaded(list);
		assertTrue(shown, shown.startsWith(StandIn.SERVER + "/htmlAddressShow?id=" + MainScreen.USER_ID + "&Html_Acc="));
		account = shown.substring(shown.indexOf("&Html_Acc="), shown.indexOf("&time="));

		add(list, "小邻", "13800000001", "{\"address\":\"四川省成都市锦江区春熙路\",\"lng\":\"104.081\",\"lat\":\"30.657\"}");
		add(list, "邻家", "13800000003", "{\"address\":\"四川省成都市锦江区红星路\",\"lng\":\"104.085\",\"lat\":\"30.662\"}");
		// Addresses are stored in the order added, so index 1 is the second one, with lng 104.085.
		JSONArray saved = JSON.parseObject(StandIn.state()).getJSONArray("addresses");
		assertEquals(2, saved.size());
		assertEquals("104.085", saved.getJSONObject(1).getString("lng"));

		// The first saved address is edited by its id.
		String page = "/htmlAddressEdit?address_id=" + saved.getJSONObject(0).getIntValue("id") + account;
		Web.bridge(list).getAddressInfo(page);
		// Only tel and the map's place are sent with flag 2; the name left out must stay as saved,
		// as checked below.
		JSONObject place = placeAndSave(SignIn.next(list, HtmlReceptAddressEditActivity.class, 5000), page, 2,
				"{\"address\":\"四川省成都市武侯区Lily's花园\",\"lng\":\"104.043\",\"lat\":\"30.642\"}", "tel", "13800000009");
		JSONObject edited = JSON.parseObject(StandIn.state()).getJSONArray("addresses").getJSONObject(0);
		assertEquals("13800000009", edited.getString("tel"));
		assertEquals(place.getString("address"), edited.getString("address"));
		assertEquals("小邻", edited.getString("name"));
	}
}
