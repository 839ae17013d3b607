package com.syrerio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.service.XXService;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.webview.shop.HtmlConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for the main screen: the state the program leaves after a sign-in (the server's addresses learnt at
 * the start, the account saved as LoginActivity saves it, the phone's position in Chengdu), then BottomMainActivity
 * opened as the sign-in opens it. No XMPP server: XXService's login fails quietly.
 */
public final class MainScreen {
	public static final String ACCOUNT = "100001", USER_ID = "5", PASSWORD = "123456";

	private MainScreen() {
	}

	/** Signed in as a user without a shop (shopId 0). */
	public static BottomMainActivity open() {
		return open("0", "0");
	}

	/** Signed in as the owner of the shop given (0: none), as the account's record in the store says too. */
	public static BottomMainActivity open(String shopId, String chainType) {
		StandIn.reset();
		learnServer();
		JSONArray users = JSON.parseObject(StandIn.state()).getJSONArray("users");
		users.getJSONObject(0).fluentPut("shopId", shopId).put("chainType", chainType);
		StandIn.put(new JSONObject().fluentPut("users", users).toJSONString());
		Application app = RuntimeEnvironment.getApplication();
		PreferenceUtils.setPrefString(app, "account", ACCOUNT);
		PreferenceUtils.setPrefString(app, "password2", PASSWORD);
		PreferenceUtils.setPrefString(app, "password", Md5Utils.MD5(Md5Utils.MD5(PASSWORD)));
		PreferenceUtils.setPrefString(app, "userId", USER_ID);
		PreferenceUtils.setPrefString(app, "id", shopId);
		PreferenceUtils.setPrefString(app, "chainType", chainType);
		PreferenceUtils.setPrefString(app, "accname", "小邻");
		PreferenceUtils.setPrefString(app, "geolat", "30.67");
		PreferenceUtils.setPrefString(app, "geolng", "104.06");
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.67);
		here.setLongitude(104.06);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		// the system's answer to BottomMainActivity binding XXService
		XXService service = Robolectric.buildService(XXService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XXService.class),
				service.new XXBinder());
		BottomMainActivity main = Robolectric.buildActivity(BottomMainActivity.class).setup().get();
		// the 我的 tab, created with the main screen, asks the server for the user's shop
		assertTrue(StandIn.waitFor(() -> shopId.equals(PreferenceUtils.getPrefString(app, "empl_shop_id", "0")), 5000));
		return main;
	}

	/** What YingdaoActivity.getSyreRioIp does at the start: the stand-in's addresses become the app's server. */
	private static void learnServer() {
		JSONObject info = JSON.parseObject(StandIn.call("GET", "/apiv4/clientApiGetServiceInfo?Html_Acc=", null));
		HttpUrl.setIPWEB(info.getString("serviceResUrl"));
		HttpUrl.setIPWEB_URL(info.getString("serviceApiUrl"));
		HttpUrl.setAPI_VERSION(info.getString("serviceVerUrl"));
		HttpUrl.setHOSTNAME(info.getString("openFireHostName"));
		HttpUrl.setIP(info.getString("openFireIp"));
		// HtmlConfig keeps the addresses it saw when first loaded; an earlier test may have loaded it already
		HtmlConfig.LOCALHOST_ACTION = "http://" + HttpUrl.getIPWEB_URL();
		HtmlConfig.LOCALHOST_CLIENT_API = HtmlConfig.LOCALHOST_ACTION + "/" + HttpUrl.getAPI_VERSION();
		HtmlConfig.LOCALHOST_IMAGE = "http://" + HttpUrl.getIPWEB() + "/";
	}
}
