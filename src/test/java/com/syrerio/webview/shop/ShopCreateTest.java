package com.syrerio.webview.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.LoginActivity;
import com.syrerio.activity.MySyreRioAuthentication;
import com.syrerio.shoushimima.GestureEditActivity;
import com.syrerio.shoushimima.GestureTest;
import com.syrerio.shoushimima.GestureVerifyActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.webview.BaseLeftTitleWebViewActivity;
import com.syrerio.webview.choicearea.HtmlAreaChoiceActivity;
import com.syrerio.webview.user.HtmlReceptAddressChoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A new shop from 邻邻认证: its form's native helpers, its gesture password, its pages; editing a shop. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShopCreateTest.PhoneGeocoder.class)
public class ShopCreateTest {

	/** The phone's geocoding service (the AMap stand-in asks it): 春熙路 lies at 104.08, 30.65. */
	@Implements(Geocoder.class)
	public static class PhoneGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int max, double a, double b, double c, double d) {
			if (!name.contains("春熙路")) {
				return Collections.emptyList();
			}
			Address here = new Address(Locale.CHINA);
			here.setLatitude(30.65);
			here.setLongitude(104.08);
			return List.of(here);
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			return Collections.emptyList();
		}
	}

	private static String page(Activity screen) {
		shadowOf(Looper.getMainLooper()).idle();
		return Web.loaded(screen);
	}

	/** 我的 → 邻邻认证 → 店铺 (未开店) → 开店 → the type choice page → its type's form (gotoCreatShop). */
	private static HtmlShopAddActivity form(BottomMainActivity main) {
		main.findViewById(R.id.bottom_tab_wode).performClick();
		GridView grid = main.findViewById(R.id.mysyrerio_gv);
		assertTrue(StandIn.waitFor(() -> grid.getChildCount() == 5, 5000));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		MySyreRioAuthentication hub = Merchant.next(main, MySyreRioAuthentication.class);
		TextView shop = hub.findViewById(R.id.my_syrerio_acthentication_shop_tv);
		assertTrue(StandIn.waitFor(() -> "未开店".equals(shop.getText().toString()), 5000));
		hub.findViewById(R.id.my_syrerio_acthentication_dianpushiming_rl).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.myconfirmBtnlj).performClick();
		HtmlShopAddChoiceTypeActivity choice = Merchant.next(hub, HtmlShopAddChoiceTypeActivity.class);
		assertTrue(Web.loaded(choice).startsWith(StandIn.SERVER + "/htmlShopChoiceType?Html_Acc=" + MainScreen.ACCOUNT
				+ "&Html_Pass=" + Merchant.PASS + "&user_id=" + MainScreen.USER_ID + "&time="));
		Matcher clinic = Pattern.compile("诊所 (/htmlShopAdd\\?[^<]*)").matcher(Web.fetch(choice));
		assertTrue(clinic.find());
		String address = clinic.group(1).replace("&amp;", "&");
		Web.bridge(choice).gotoCreatShop(address);
		HtmlShopAddActivity form = Merchant.next(choice, HtmlShopAddActivity.class);
		assertEquals(StandIn.SERVER + address, Web.loaded(form));
		return form;
	}

	/** The gallery's and the crop screen's answers to a picture asked for on the form's photo dialog. */
	private static void choosePicture(HtmlShopAddActivity form) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.xiangcell).performClick();
		SignIn.pickPicture(form);
	}

	@Test
	public void theFormGetsOpeningHoursAnAreaAPositionAndUploadedPhotos() throws Exception {
		HtmlShopAddActivity form = form(MainScreen.open());
		JSInterfaceSO page = Web.bridge(form);

		page.choiceOpenTime(1);
		AlertDialog hours = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) hours.findViewById(R.id.hourpicker)).setValue(8);
		((NumberPicker) hours.findViewById(R.id.minuteicker)).setValue(21);
		hours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("javascript:openTimeToPage('0','8点 至  21点')", page(form));

		page.gotoChoiceProvince(0, "/htmlAreaShow1?id=0&Html_Acc=" + MainScreen.ACCOUNT);
		HtmlAreaChoiceActivity provinces = Merchant.next(form, HtmlAreaChoiceActivity.class);
		Web.bridge(provinces).provinceSure("/htmlAreaShow2?provinceId=23", 23);
		HtmlAreaChoiceActivity cities = Merchant.next(provinces, HtmlAreaChoiceActivity.class);
		assertEquals(StandIn.SERVER + "/htmlAreaShow2?provinceId=23", Web.loaded(cities));
		Web.bridge(cities).citySure("/htmlAreaShow3?cityId=2301", 2301, 0);
		HtmlAreaChoiceActivity areas = Merchant.next(cities, HtmlAreaChoiceActivity.class);
		Web.bridge(areas).areaSure(230104, "锦江区", 0);
		assertEquals("javascript:areaDataBack(230104,'\\u9526\\u6c5f\\u533a')", page(form));
		assertTrue(provinces.isFinishing() && cities.isFinishing() && areas.isFinishing());

		page.gotoMap("/htmlCarGotoMap?flag=1&type=2");
		HtmlReceptAddressChoiceActivity map = Merchant.next(form, HtmlReceptAddressChoiceActivity.class);
		Web.bridge(map).getDataAndBack("春熙路8号,104.08,30.65", 1, 2);
		assertEquals("javascript:mapDataBackToPage('\\u6625\\u7199\\u8def8\\u53f7\\u002c104\\u002e08\\u002c30\\u002e65')",
				page(form));
		assertTrue(map.isFinishing());

		page.gotoClientPowerShow("/htmlShopRegisterPower?user_id=" + MainScreen.USER_ID);
		BaseLeftTitleWebViewActivity powers = Merchant.next(form, BaseLeftTitleWebViewActivity.class);
		Merchant.shown(powers, "用户注册信息选项");
		Web.bridge(powers).powerDataSure("1,3", 1);
		assertEquals("javascript:powerDataBack('1\\u002c3')", page(form));
		assertTrue(powers.isFinishing());

		page.getLatlon("成都市春熙路8号", 1);
		assertTrue(StandIn.waitFor(() -> Web.loaded(form).startsWith("javascript:getLatlonAndSaveShop"), 10000));
		assertEquals("javascript:getLatlonAndSaveShop('104.08','30.65')", Web.loaded(form));

		page.getPicForClient(7, 1, 3);
		choosePicture(form);
		assertTrue(StandIn.waitFor(() -> Web.loaded(form).startsWith("javascript:ajaxUpPic("), 10000));
		JSONObject shopPhoto = JSON.parseObject(Web.loaded(form).replaceAll("^javascript:ajaxUpPic\\((.*)\\)$", "$1"));
		assertEquals(3, shopPhoto.getIntValue("addOrUpdate"));
		assertTrue(StandIn.call("GET", "/" + shopPhoto.getString("path"), null).length() > 100); // served back

		page.getOnePicForClient("logo_input", "shoplogopic", 1);
		choosePicture(form);
		assertTrue(StandIn.waitFor(() -> Web.loaded(form).startsWith("javascript:upOnePicCallBack("), 10000));
		assertTrue(Web.loaded(form).startsWith("javascript:upOnePicCallBack('logo\\u005finput','shoplogopic',1,{"));

		HttpServer gateway = StandIn.errorPage();
		String action = HtmlConfig.LOCALHOST_ACTION;
		HtmlConfig.LOCALHOST_ACTION = "http://127.0.0.1:" + gateway.getAddress().getPort();
		try {
			page.getOnePicForClient("logo_input", "shoplogopic", 1);
			choosePicture(form);
			assertTrue(StandIn.waitFor(() -> "图片上传异常".equals(ShadowToast.getTextOfLatestToast()), 10000));
		} finally {
			HtmlConfig.LOCALHOST_ACTION = action;
			gateway.stop(0);
		}
	}

	@Test
	public void theNewShopsOwnerSetsTheGesturePasswordAndReachesTheShopFromTheMyTab() {
		BottomMainActivity main = MainScreen.open();
		HtmlShopAddActivity form = form(main);
		String shopId = JSON.parseObject(Web.submit(Web.loaded(form).substring(StandIn.SERVER.length()), "shop_name",
				"邻邻小铺", "shop_phone", "02880000044", "address", "春熙路8号", "x_coord", "104.08", "y_coord", "30.65"))
				.getString("shop_id"); // the form's page saves the shop, then hands its id to the app
		Web.bridge(form).setClientShopId(Integer.parseInt(shopId), 1);
		assertEquals(shopId, PreferenceUtils.getPrefString(form, "id", ""));
		assertEquals(shopId, PreferenceUtils.getPrefString(form, "empl_shop_id", ""));
		assertTrue(form.isFinishing() && ((Activity) HtmlShopAddChoiceTypeActivity.mContext).isFinishing());
		GestureEditActivity edit = GestureTest.open(GestureEditActivity.class, shadowOf(form).getNextStartedActivity());
		GestureTest.draw(edit.findViewById(R.id.gesture_container), 1, 5, 9, 8);
		GestureTest.draw(edit.findViewById(R.id.gesture_container), 1, 5, 9, 8);
		assertTrue(StandIn.waitFor(edit::isFinishing, 10000));
		assertTrue(Web.loaded(Merchant.next(edit, HtmlMyShopActivity.class)).contains("/htmlShopMainShow?id=" + shopId + "&"));

		main.findViewById(R.id.bottom_tab_xiaoxi).performClick(); // back on the 我的 tab later
		main.findViewById(R.id.bottom_tab_wode).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.mysyrerio_shop_ll).getVisibility());
		main.findViewById(R.id.mysyrerio_myshop_tv).performClick();
		GestureVerifyActivity verify = GestureTest.open(GestureVerifyActivity.class, shadowOf(main).getNextStartedActivity());
		GestureTest.draw(verify.findViewById(R.id.gesture_container), 1, 5, 9, 8);
		assertTrue(Web.loaded(Merchant.next(verify, HtmlMyShopActivity.class)).contains("&shop_id=" + shopId + "&"));
	}

	@Test
	public void aForgottenGesturePasswordIsClearedAndTheOwnerSignsInAgain() {
		BottomMainActivity main = Merchant.owner();
		main.findViewById(R.id.mysyrerio_myshop_tv).performClick();
		GestureVerifyActivity verify = GestureTest.open(GestureVerifyActivity.class, shadowOf(main).getNextStartedActivity());
		verify.findViewById(R.id.text_forget_gesture).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.myconfirmBtnlj1112).performClick();
		assertTrue(StandIn.waitFor(verify::isFinishing, 10000));
		assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", JSON.parseObject(StandIn.state()).getJSONArray("users").getJSONObject(0).getString("shoppass"));
		assertNull(PreferenceUtils.getPrefString(verify, "account", null));
	}

	@Test
	public void anEditedShopGetsItsPositionAndAPageOfAnotherHostIsNotLoaded() {
		HtmlMyShopActivity home = Merchant.home();
		String address = "/htmlShopUpdate?shop_id=11&Html_Acc=" + MainScreen.ACCOUNT + "&Html_Pass=" + Merchant.PASS;
		Web.bridge(home).shopModify(address);
		HtmlShopUpdateActivity edit = Merchant.next(home, HtmlShopUpdateActivity.class);
		assertEquals(StandIn.SERVER + address, Web.loaded(edit));
		Web.bridge(edit).getLatlon("成都市春熙路8号", 2);
		assertTrue(StandIn.waitFor(() -> Web.loaded(edit).startsWith("javascript:"), 10000));
		assertEquals("javascript:getLatlonAndUpdateShop('104.08','30.65')", Web.loaded(edit));
		Web.bridge(edit).gotoMap("/htmlCarGotoMap?flag=2&type=2");
		Web.bridge(Merchant.next(edit, HtmlReceptAddressChoiceActivity.class)).getDataAndBack("Lily's,104.08,30.65", 2, 2);
		assertEquals("javascript:mapDataBackToPage('Lily\\u0027s\\u002c104\\u002e08\\u002c30\\u002e65')", page(edit));
		Web.submit(address, "address", "春熙路8号", "x_coord", "104.08", "y_coord", "30.65"); // the page saves the shop
		Web.bridge(edit).setClientShopId(11, 2);
		assertTrue(StandIn.call("GET", address, null).contains("address: 春熙路8号"));

		Web.bridge(home).shopModify("@evil.example/htmlShopUpdate");
		assertNull(Web.loaded(Merchant.next(home, HtmlShopUpdateActivity.class)));
	}
}
