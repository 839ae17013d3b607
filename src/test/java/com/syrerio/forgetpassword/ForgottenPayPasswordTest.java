/*
 * Tests the menu in the wallet page's title bar, with its set, change and forgotten entries. The
 * page is built directly by purse, the menu is opened by menu, and moves between screens are
 * followed with Web.next. The forgotten path checks the login password and refuses a code whose
 * first digit is changed. It shows the network toast both when nothing listens and when an error
 * page answers. It then accepts the right code and stores the new pay password as a double MD5 in
 * the first user record.
 */
package com.syrerio.forgetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.SignIn;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.electronicwallet.ElectronicwalletoneActivity;
import com.syrerio.electronicwallet.ZhiFuMiMaXiuGai;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.user.HtmlElectronicPurseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

/**
 * The electronic wallet's menu: set, change or, forgotten, set again the pay password. Its page is opened only by
 * XiangLinFragment_0's red-packet dialog, which nothing hosts: the test opens it with the extras that dialog gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgottenPayPasswordTest {

	@Before
	public void signedIn() {
		MainScreen.open();
		// the user id that the stand-in's sign-in hands out for 100001
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", "1");
	}

	/** The wallet page as the red-packet dialog opens it; electronicpurse 1: the user has a pay password. */
	private static HtmlElectronicPurseActivity purse(int electronicpurse) {
		// The url carries the account, the double-MD5 login password and user id 1, which matches
		// the userId preference set in signedIn.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlElectronicPurseActivity.class)
				.putExtra("url", "/htmlWalletgetMyWallet?Html_Acc=100001&Html_Pass=" + Md5Utils.MD5(Md5Utils.MD5(
						MainScreen.PASSWORD)) + "&user_id=1")
				.putExtra("electronicpurse", electronicpurse);
		return Robolectric.buildActivity(HtmlElectronicPurseActivity.class, intent).setup().get();
	}

	/** Opens the title bar's menu and clicks one of its entries. */
	private static void menu(HtmlElectronicPurseActivity purse, int entry) {
		// The title bar's right button opens the menu as a popup, and the application's latest
		// popup holds the entries.
		purse.getRightBtn().performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(entry).performClick());
	}

	private static String payPass() {
		return JSON.parseObject(StandIn.state()).getJSONArray("users").getJSONObject(0).getString("paypass");
	}

	@Test
	public void withoutAPayPasswordTheMenuSetsOneWithOneItChangesIt() {
		// With electronicpurse 0 the set entry must open the set screen; with 1 the change entry
		// must open the change screen.
		HtmlElectronicPurseActivity purse = purse(0);
		menu(purse, R.id.shezhimima_tv);
		Web.next(purse, ElectronicwalletoneActivity.class);
		purse = purse(1);
		menu(purse, R.id.xiugaimima_tv);
		Web.next(purse, ZhiFuMiMaXiuGai.class);
	}

	@Test
	public void aForgottenPayPasswordIsSetAgainAfterTheSmsCodeAWrongCodeIsRefused() throws Exception {
		HtmlElectronicPurseActivity purse = purse(1);
		menu(purse, R.id.wangjimima_tv);
		FindpasswordZFuserActivity login = Web.next(purse, FindpasswordZFuserActivity.class);
		SignIn.type(login, R.id.Phoneornumb_etuser, MainScreen.PASSWORD);
		SignIn.click(login, R.id.findnextbutuser);
		// Confirms the dialog that follows the login-password check.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ssdconfirmBtn).performClick());
		FindpasswordZFYanzhenphoneActivity check = Web.next(login, FindpasswordZFYanzhenphoneActivity.class);
		assertEquals(SignIn.PHONE, ((TextView) check.findViewById(R.id.phonenumbidq)).getText().toString());
		// The code is read before any submit, so every attempt below can be built from it.
		String code = SignIn.smsCode(SignIn.PHONE);

		// Makes a wrong code by changing only the first digit: '9' becomes '0' and any other digit
		// becomes '9'. For example, 123456 gives 923456 and 912345 gives 012345.
		SignIn.type(check, R.id.yanzhenma_et, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
		SignIn.click(check, R.id.yanzhennextbut);
		assertTrue(StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// After a refused code the next button must be usable again.
		assertTrue(check.findViewById(R.id.yanzhennextbut).isEnabled());

		HttpServer gateway = StandIn.errorPage();
		String api = HtmlConfig.LOCALHOST_CLIENT_API;
		try { // nothing listens on port 1; the gateway answers an error page
			// Tries two kinds of failure in turn: a port where nothing listens, then a server that
			// answers an error page. Both must show the same toast and leave the button enabled.
			for (String server : new String[] {"http://127.0.0.1:1", "http://127.0.0.1:" + gateway.getAddress().getPort()}) {
				HtmlConfig.LOCALHOST_CLIENT_API = server;
				// Clears earlier toasts, so that each round waits for its own toast and not the
				// one left from the round before.
				ShadowToast.reset();
				SignIn.click(check, R.id.yanzhennextbut);
				assertTrue(server, StandIn.waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast())
						&& check.findViewById(R.id.yanzhennextbut).isEnabled(), 5000));
			}
		} finally {
			// The base URL is restored and the server stopped even when a round fails, so the
			// right code below reaches the usual server.
			HtmlConfig.LOCALHOST_CLIENT_API = api;
			gateway.stop(0);
		}

		// The right code must still be accepted after the refusal and the failed attempts.
		SignIn.type(check, R.id.yanzhenma_et, code);
		SignIn.click(check, R.id.yanzhennextbut);
		PasswordResetZFActivity reset = Web.next(check, PasswordResetZFActivity.class);
		SignIn.type(reset, R.id.shurumima_et, "pay777");
		SignIn.type(reset, R.id.zaicishuru_et, "pay777");
		SignIn.click(reset, R.id.submitbut);
		assertTrue(StandIn.waitFor(reset::isFinishing, 5000));
		// The new pay password must be stored as the MD5 of the MD5 of pay777.
		assertEquals(Md5Utils.MD5(Md5Utils.MD5("pay777")), payPass());
	}
}
