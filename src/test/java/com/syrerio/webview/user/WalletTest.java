/*
 * Tests 我的钱包, opened from the 我的 tab, and the wallet pages its bridge opens. wallet signs in with
 * a given shop and chain type, taps 我的 and then the wallet entry, and returns the wallet screen;
 * each test here passes "0", "0". Pages are checked by URL prefix through loads, by title text
 * through text, and by content through Web.fetch. Navigation is either a button tap on a screen or
 * a JSInterfaceSO call on the wallet page, and Web.next checks which activity was opened. The card
 * test also checks the list reloading when shown again, and a javascript: callback into the
 * withdrawal form.
 */
package com.syrerio.webview.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.Web;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.authentication.NewRealNameActivity;
import com.syrerio.electronicwallet.ElectronicwalletoneActivity;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.webview.BaseWebViewActivity;
import com.syrerio.webview.shop.HtmlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的钱包 from the 我的 tab, and the wallet's pages that the wallet page opens through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	/**
	 * The query part every wallet URL here starts with; loads matches by prefix, so pages may
	 * append more, such as &time=.
	 */
	public static final String USER = "Html_Acc=100001&Html_Pass=14e1b600b1fd579f47433b88e8d85291&user_id=" + MainScreen.USER_ID;

	/** 我的 → 我的钱包, signed in as a user with the given shop. */
	public static HtmlQianBaoYuEActivity wallet(String shopId, String chainType) {
		BottomMainActivity main = MainScreen.open(shopId, chainType);
		main.findViewById(R.id.bottom_tab_wode).performClick();
		main.findViewById(R.id.mysyrerio_wallet_tv).performClick();
		return Web.next(main, HtmlQianBaoYuEActivity.class);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void loads(Activity screen, String path) {
		// The loaded URL is the failure message, so a mismatch shows what was actually loaded.
		assertTrue(Web.loaded(screen), Web.loaded(screen).startsWith(HtmlConfig.LOCALHOST_ACTION + path));
	}

	@Test
	public void myWalletShowsTheWalletAndTheBondWithItsDetails() {
		HtmlQianBaoYuEActivity wallet = wallet("0", "0");
		// The fetched wallet page must show the balance 余额 120.50.
		loads(wallet, "/htmlWalletgetWallet?" + USER);
		assertTrue(Web.fetch(wallet).contains("余额 120.50"));
		// Tapping 保证金 opens a common page titled 店铺保证金.
		wallet.findViewById(R.id.baozhenjin_tv).performClick();
		HtmlUserCommonActivity bond = Web.next(wallet, HtmlUserCommonActivity.class);
		assertEquals("店铺保证金", text(bond, R.id.webview_user_common_title));
		loads(bond, "/htmlWalletgetBond?" + USER);
		assertTrue(Web.fetch(bond).contains("保证金 200.00"));
		// On the bond page the close button is labelled 明细, and tapping it opens the details page
		// instead of closing.
		assertEquals("明细", text(bond, R.id.webview_user_common_close));
		bond.findViewById(R.id.webview_user_common_close).performClick();
		HtmlUserCommonActivity details = Web.next(bond, HtmlUserCommonActivity.class);
		assertEquals("预存服务费明细", text(details, R.id.webview_user_common_title));
		// Unlike the bond page, the details path is followed by &time=.
		loads(details, "/htmlWalletgetBondInfo?" + USER + "&time=");
	}

	@Test
	public void billWithItsScreeningLinCaiAndThePayPasswordOpenFromTheWalletPage() {
		HtmlQianBaoYuEActivity wallet = wallet("0", "0");
		JSInterfaceSO page = Web.bridge(wallet);
		page.getBill("/htmlWalletgetBill?" + USER);
		HtmlElectronicPurseBillActivity bill = Web.next(wallet, HtmlElectronicPurseBillActivity.class);
		loads(bill, "/htmlWalletgetBill?" + USER);
		assertTrue(Web.fetch(bill).contains("购物 NO9001 -19.80"));
		// The action button makes the bill page run screening(). The waitFor condition never
		// holds, so the call only lets about 100 ms pass before the loaded URL is read.
		bill.findViewById(R.id.webview_electronicpurse_bill_action).performClick();
		StandIn.waitFor(() -> false, 100);
		assertEquals("javascript:screening()", Web.loaded(bill));
		page.getLinCai("/htmlWalletgetLinCai?" + USER);
		loads(Web.next(wallet, HtmlLinCaiActivity.class), "/htmlWalletgetLinCai?" + USER);
		// gotoCreatePayPass takes no path; it opens the native ElectronicwalletoneActivity rather
		// than a web page.
		page.gotoCreatePayPass();
		Web.next(wallet, ElectronicwalletoneActivity.class);
	}

	@Test
	public void bankCardsAddedAndEditedOnTheirFormsAndChosenForAWithdrawal() {
		HtmlQianBaoYuEActivity wallet = wallet("0", "0");
		JSInterfaceSO page = Web.bridge(wallet);
		page.gotoCommon("银行卡", "/htmlWalletgetBankCard?" + USER, 10);
		HtmlUserCommonActivity cards = Web.next(wallet, HtmlUserCommonActivity.class);
		// At the start the list holds one card, numbered 1.
		assertTrue(Web.fetch(cards).contains("1 中国工商银行 尾号0128"));
		cards.findViewById(R.id.webview_action_iv).performClick();
		HtmlGetBankActivity add = Web.next(cards, HtmlGetBankActivity.class);
		assertEquals("添加银行卡", text(add, R.id.webview_getbank_title));
		loads(add, "/htmlWalletaddBankCard?" + USER + "&time=");
		// The form's path, without the server, is submitted with bank, card number and name; the
		// list then shows the last four digits, 尾号4567.
		Web.submit(Web.loaded(add).substring(StandIn.SERVER.length()), "bank", "中国建设银行", "cardnum",
				"6217000010001234567", "name", "张邻");
		// addBankCardSuccess finishes the form, and the list only shows the new card after it
		// reloads.
		Web.bridge(add).addBankCardSuccess();
		assertTrue(add.isFinishing());
		int reloads = Web.page(cards).getReloadInvocations();
		Web.shownAgain(cards); // the list is shown again and reloads its page
		assertEquals(reloads + 1, Web.page(cards).getReloadInvocations());
		assertTrue(Web.fetch(cards).contains("2 中国建设银行 尾号4567"));

		// bankId=2 is the card just added. Changing its number turns the tail into 4321, as the
		// refetched list shows.
		page.editBankCard("/htmlWalletupdateBankCard?" + USER + "&bankId=2");
		HtmlGetBankActivity edit = Web.next(wallet, HtmlGetBankActivity.class);
		assertEquals("编辑银行卡", text(edit, R.id.webview_getbank_title));
		Web.submit(Web.loaded(edit).substring(StandIn.SERVER.length()), "cardnum", "6217000010007654321");
		assertTrue(Web.fetch(cards).contains("2 中国建设银行 尾号4321"));
		// The same HtmlGetBankActivity serves add, edit and withdrawal; the bridge call that
		// opened it decides its title.
		page.getAddBankCard("/htmlWalletaddBankCard?" + USER);
		assertEquals("添加银行卡", text(Web.next(wallet, HtmlGetBankActivity.class), R.id.webview_getbank_title));

		page.withdrawals("/htmlWalletwithdrawals?" + USER);
		HtmlGetBankActivity withdraw = Web.next(wallet, HtmlGetBankActivity.class);
		assertEquals("钱包提现", text(withdraw, R.id.webview_getbank_title));
		// The withdrawal form's action icon opens the card list to choose from.
		withdraw.findViewById(R.id.webview_action_getbank_iv).performClick();
		HtmlUserCommonActivity choice = Web.next(withdraw, HtmlUserCommonActivity.class);
		loads(choice, "/htmlWalletgetBankCard?" + USER + "&time=");
		choice.findViewById(R.id.webview_action_iv).performClick(); // + opens a card form, left with 返回
		Web.next(choice, HtmlGetBankActivity.class).findViewById(R.id.webview_getbank_back).performClick();
		// Choosing a card finishes the list. The withdrawal form then loads choiceBankToPage with
		// the id unquoted and each text value single-quoted.
		Web.bridge(choice).choiceCardBack(2, "logo", "中国建设银行", "6217000010007654321", "张邻", "5000");
		StandIn.waitFor(() -> false, 100);
		assertTrue(choice.isFinishing());
		assertEquals("javascript:choiceBankToPage(2,'logo','中国建设银行','6217000010007654321','张邻','5000')",
				Web.loaded(withdraw));
	}

	@Test
	public void cashCouponsAndECoinsWithTheirDetails() {
		HtmlQianBaoYuEActivity wallet = wallet("0", "0");
		JSInterfaceSO page = Web.bridge(wallet);
		// gotoBonusPage takes no path; the bonus screen loads getIntegral with &time= appended.
		page.gotoBonusPage();
		HtmlBonusManageActivity bonus = Web.next(wallet, HtmlBonusManageActivity.class);
		loads(bonus, "/htmlWalletgetIntegral?" + USER + "&time=");
		assertTrue(Web.fetch(bonus).contains("现金券 20"));
		bonus.findViewById(R.id.jifenmingxi_tv).performClick();
		loads(Web.next(bonus, HtmlUserCommonActivity.class), "/htmlWalletgetIntegralInfo?" + USER + "&time=");

		// On the E币 page the close button opens the details page, as it does on the bond page.
		page.gotoCommon("E币", "/htmlWalletgetEhuuGold?" + USER, 2);
		HtmlUserCommonActivity ehuu = Web.next(wallet, HtmlUserCommonActivity.class);
		assertTrue(Web.fetch(ehuu).contains("E币 300"));
		ehuu.findViewById(R.id.webview_user_common_close).performClick();
		loads(Web.next(ehuu, HtmlUserCommonActivity.class), "/htmlWalletgetEhuuGoldInfo?" + USER + "&time=");

		// The same getIntegral path is opened as a common page. Here the details open from the
		// action button and are titled 现金券明细.
		page.gotoCommon("现金券", "/htmlWalletgetIntegral?" + USER, 13);
		HtmlUserCommonActivity coupons = Web.next(wallet, HtmlUserCommonActivity.class);
		coupons.findViewById(R.id.webview_user_common_action).performClick();
		HtmlUserCommonActivity couponDetails = Web.next(coupons, HtmlUserCommonActivity.class);
		assertEquals("现金券明细", text(couponDetails, R.id.webview_user_common_title));
	}

	@Test
	public void rechargeTransferAndRebatePagesAndAWithdrawalAskingForRealName() {
		HtmlQianBaoYuEActivity wallet = wallet("0", "0");
		JSInterfaceSO page = Web.bridge(wallet);
		// The title argument reaches the opened screen as its "title" extra.
		page.getBondRecharge("/htmlWalletbondRecharge?" + USER, "保证金充值");
		BaseWebViewActivity recharge = Web.next(wallet, BaseWebViewActivity.class);
		assertEquals("保证金充值", recharge.getIntent().getStringExtra("title"));
		loads(recharge, "/htmlWalletbondRecharge?" + USER);
		page.getWalletTransfer("/htmlWallettransfer?" + USER, "转账");
		loads(Web.next(wallet, BaseWebViewActivity.class), "/htmlWallettransfer?" + USER);
		// getMyRebate takes no title, yet the screen gets 我的补贴.
		page.getMyRebate("/htmlRebateShow?" + USER);
		assertEquals("我的补贴", Web.next(wallet, BaseWebViewActivity.class).getIntent().getStringExtra("title"));

		// The number is passed on to the real-name screen as the string extra "phonenumber".
		page.withdrawDeposit(13800000001L); // not authenticated: the real-name choice
		NewRealNameActivity realName = Web.next(wallet, NewRealNameActivity.class);
		assertEquals("13800000001", realName.getIntent().getStringExtra("phonenumber"));
	}
}
