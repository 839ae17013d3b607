/*
 * Exercises the own profile, its edit screen, the business card screens, the QR card and adding a
 * friend by account, each reached through MainScreen.open. fromMyTab puts a JSON store into
 * StandIn before the tab is clicked, checks that the click started the expected screen and builds
 * that screen from the recorded intent; rightButton and click do the same for the title bar's
 * right button and for any view. Screens that return a choice are built while their parent's
 * ActivityController is kept, and the parent is paused and resumed so that its resume shows the
 * choice. Results are checked in the views and in StandIn.state() read as JSON.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.bianjimark.ReviseAddPersonCardActivity;
import com.syrerio.bianjimark.RevisePersonHangyechooseActivity;
import com.syrerio.bianjimark.RevisePersonTradeMarkActivity;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** The own profile and QR card, opened from the 我的 tab after a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * One default card, cardId 7, for user 1, with enterpriseName 仁心大药房 and job 药师; the profile
	 * test and the card edit tests read these values back.
	 */
	static final String CARD = "{\"cards\":[{\"userId\":1,\"cardId\":7,\"industryId\":1,\"enterpriseName\":"
			+ "\"仁心大药房\",\"job\":\"药师\",\"industryTag\":\"\",\"description\":\"\",\"isDefault\":true}]}";

	/**
	 * PersonDataActivity sets a VM policy that kills the process on a leak. In this JVM the earlier tests' applications
	 * leave their databases open (a phone's process would keep them): they are collected before the screen's policy
	 * is set, so that their finalizers do not end the JVM under it.
	 */
	@Before
	public void collectEarlierApplications() {
		System.gc();
		System.runFinalization();
	}

	/** The screen's policy outlives the test in this JVM. */
	@After
	public void laxPolicy() {
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
	}

	/** Clicks a view of the 我的 tab and opens the screen it starts. */
	static <T extends Activity> T fromMyTab(int view, Class<T> screen, String store) {
		Activity main = MainScreen.open();
		// The store is put in before the tab is clicked, so the screens opened from it load this
		// data.
		StandIn.put(store);
		main.findViewById(R.id.bottom_tab_wode).performClick();
		main.findViewById(view).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Fails at once if the click started another screen, rather than later on a view that is
		// not there.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void ownProfileShowsWhatTheServerKeeps() {
		PersonInfoActivity info = fromMyTab(R.id.mysyrerio_person_rl, PersonInfoActivity.class, CARD);
		TextView name = info.findViewById(R.id.personinfoname_tv);
		assertTrue(StandIn.waitFor(() -> "邻邻一号".contentEquals(name.getText()), 5000));
		assertEquals("仁心大药房", ((TextView) info.findViewById(R.id.danwei_tv)).getText().toString());
		assertEquals("药师", ((TextView) info.findViewById(R.id.personzhiweiinfo_tv)).getText().toString());
	}

	/** Clicks the title bar's right button and opens the screen it starts. */
	static <T extends Activity> T rightButton(Activity from, Class<T> screen) throws Exception {
		// mRightBtn is a private field of BaseRightBtnTitleBarActivity. It is read by reflection
		// so that the button can be clicked on any screen that extends that class.
		Field right = BaseRightBtnTitleBarActivity.class.getDeclaredField("mRightBtn");
		right.setAccessible(true);
		((View) right.get(from)).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The own profile's edit screen, opened from the own profile. */
	static PersonDataActivity profileData(String store) throws Exception {
		PersonInfoActivity info = fromMyTab(R.id.mysyrerio_person_rl, PersonInfoActivity.class, store);
		// The right button is clicked only after the profile's name has loaded.
		assertTrue(StandIn.waitFor(() -> ((TextView) info.findViewById(R.id.personinfoname_tv)).length() > 0, 5000));
		Thread.sleep(1000); // ExecuteOne drops a click within 1 s of the last, by the wall clock
		return rightButton(info, PersonDataActivity.class);
	}

	/** Clicks a view and returns the intent of the screen it starts. */
	static Intent click(Activity from, int view, Class<?> screen) {
		// Every helper here reads the started intent right after the click, so a click that starts
		// nothing fails on the null intent.
		from.findViewById(view).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void editedProfileIsSavedOnTheServer() throws Exception {
		PersonDataActivity data = profileData("{}");
		((EditText) data.findViewById(R.id.school_et)).setText("川大");
		data.findViewById(R.id.savedata_action1).performClick();
		// The screen finishing is taken as the sign that the save was answered.
		assertTrue(StandIn.waitFor(data::isFinishing, 5000));
		// users[0] in StandIn's state is the signed-in account, the one whose profile was edited.
		assertEquals("川大", JSON.parseObject(StandIn.state()).getJSONArray("users").getJSONObject(0).getString("school"));
	}

	@Test
	public void firstCardIsAddedWithTheIndustryChosen() throws Exception {
		PersonDataActivity data = profileData("{}");
		// The controller is kept so that the card screen can be paused and resumed after the
		// industry screen returns.
		ActivityController<AddPersonCardActivity> add = Robolectric.buildActivity(AddPersonCardActivity.class,
				click(data, R.id.minpianbianji_tv, AddPersonCardActivity.class)).setup();
		PersonHangyechooseActivity choose = Robolectric.buildActivity(PersonHangyechooseActivity.class,
				click(add.get(), R.id.hangye_Rl1, PersonHangyechooseActivity.class)).setup().get();
		ListView list = choose.findViewById(R.id.hangyechoose_lv);
		assertTrue(StandIn.waitFor(() -> list.getChildCount() > 1, 5000)); // the industries came
		// Row 1 is picked; the label 餐饮 and the saved industryId 2 checked below both come from
		// this row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Runs the main looper's pending tasks, so the row click has taken effect before the
		// confirm button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		choose.findViewById(R.id.bianjihangye_action).performClick();
		// Pausing and resuming the card screen makes it show the industry the chooser left behind.
		add.pause().resume();
		AddPersonCardActivity card = add.get();
		assertEquals("餐饮", ((TextView) card.findViewById(R.id.hangye_tv)).getText().toString());
		((EditText) card.findViewById(R.id.danwei_et1)).setText("街角面馆");
		((EditText) card.findViewById(R.id.zhiwei_et1)).setText("店长");
		((EditText) card.findViewById(R.id.name_et)).setText("小邻");
		card.findViewById(R.id.baocun_action).performClick();
		assertTrue(StandIn.waitFor(card::isFinishing, 5000));
		JSONObject saved = JSON.parseObject(StandIn.state()).getJSONArray("cards").getJSONObject(0);
		assertEquals("街角面馆", saved.getString("enterpriseName"));
		assertEquals("2", saved.getString("industryId"));
	}

	@Test
	public void cardTagIsKeptAsAKeywordAndShownOnTheCard() throws Exception {
		ActivityController<AddPersonCardActivity> add = Robolectric.buildActivity(AddPersonCardActivity.class,
				click(profileData("{}"), R.id.minpianbianji_tv, AddPersonCardActivity.class)).setup();
		PersonTradeMarkActivity marks = Robolectric.buildActivity(PersonTradeMarkActivity.class,
				click(add.get(), R.id.biaoqian_Rl1, PersonTradeMarkActivity.class)).setup().get();
		EditText keyword = marks.findViewById(R.id.keyword_et);
		keyword.setText("代煎中药");
		marks.findViewById(R.id.newadd).performClick();
		// The keyword field is cleared once the tag is accepted, which is the sign that it was
		// added.
		assertTrue(StandIn.waitFor(() -> keyword.length() == 0, 5000));
		marks.findViewById(R.id.mark_action1).performClick();
		// Confirming the tags finishes the tag screen at once, with no server round trip to wait
		// for.
		assertTrue(marks.isFinishing());
		add.pause().resume();
		// Each tag in the card's tag text is followed by a comma, so the one tag 代煎中药 shows as
		// 代煎中药,.
		assertEquals("代煎中药,", ((TextView) add.get().findViewById(R.id.mark_txt)).getText().toString());
		// The tag is also stored on its own in the keywords list of StandIn's state.
		assertEquals("代煎中药", JSON.parseObject(StandIn.state()).getJSONArray("keywords").getJSONObject(0).getString("keyword"));
	}

	@Test
	public void defaultCardIsEditedFromTheProfile() throws Exception {
		PersonDataActivity data = profileData(CARD);
		Intent intent = click(data, R.id.minpianbianji_tv, ReviseAddPersonCardActivity.class);
		// With CARD in the store, the edit button opens the revise screen for the default card and
		// passes its id 7 as a string extra.
		assertEquals("7", intent.getStringExtra("cardId"));
		ReviseAddPersonCardActivity card = Robolectric.buildActivity(ReviseAddPersonCardActivity.class, intent).setup().get();
		assertEquals("仁心大药房", ((TextView) card.findViewById(R.id.danwei_et12)).getText().toString());
		((EditText) card.findViewById(R.id.zhiwei_et12)).setText("店长");
		card.findViewById(R.id.baocun_action2).performClick();
		assertTrue(StandIn.waitFor(card::isFinishing, 5000));
		assertEquals("店长", JSON.parseObject(StandIn.state()).getJSONArray("cards").getJSONObject(0).getString("job"));
	}

	@Test
	public void cardIndustryAndTagAreChangedAndSaved() throws Exception {
		ActivityController<ReviseAddPersonCardActivity> edit = Robolectric.buildActivity(ReviseAddPersonCardActivity.class,
				click(profileData(CARD), R.id.minpianbianji_tv, ReviseAddPersonCardActivity.class)).setup();
		RevisePersonHangyechooseActivity choose = Robolectric.buildActivity(RevisePersonHangyechooseActivity.class,
				click(edit.get(), R.id.hangye_Rl12, RevisePersonHangyechooseActivity.class)).setup().get();
		// The edit screen is paused while the chooser is in front, as it would be when covered,
		// and resumed once the chooser finishes.
		edit.pause();
		ListView list = choose.findViewById(R.id.hangyechoose_lv2);
		assertTrue(StandIn.waitFor(() -> list.getChildCount() > 1, 5000)); // the industries came
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		choose.findViewById(R.id.bianjihangye_action2).performClick();
		assertTrue(choose.isFinishing());
		edit.resume();
		assertEquals("餐饮", ((TextView) edit.get().findViewById(R.id.hangye_tv2)).getText().toString());

		RevisePersonTradeMarkActivity marks = Robolectric.buildActivity(RevisePersonTradeMarkActivity.class,
				click(edit.get(), R.id.biaoqian_Rl12, RevisePersonTradeMarkActivity.class)).setup().get();
		edit.pause();
		EditText keyword = marks.findViewById(R.id.keyword_et2);
		keyword.setText("送药");
		marks.findViewById(R.id.newadd2).performClick();
		assertTrue(StandIn.waitFor(() -> keyword.length() == 0, 5000));
		keyword.setText("药");
		marks.findViewById(R.id.newadd2).performClick();
		assertTrue(StandIn.waitFor(() -> keyword.length() == 0, 5000));
		marks.findViewById(R.id.mark22).performClick(); // removes 药, not the end of 送药
		marks.findViewById(R.id.mark_action12).performClick();
		edit.resume();
		// Of 送药 and 药 only 送药 remains, followed by a comma as every tag is.
		assertEquals("送药,", ((TextView) edit.get().findViewById(R.id.mark_txt2)).getText().toString());
		edit.get().findViewById(R.id.baocun_action2).performClick();
		assertTrue(StandIn.waitFor(edit.get()::isFinishing, 5000));
		JSONObject saved = JSON.parseObject(StandIn.state()).getJSONArray("cards").getJSONObject(0);
		assertEquals("2", saved.getString("industryId"));
		// industryTag is saved in the same comma-terminated form that the screen shows.
		assertEquals("送药,", saved.getString("industryTag"));
	}

	@Test
	public void scannedPersonCodeOpensThatPersonsCard() throws Exception {
		QrInfoActivity qr = fromMyTab(R.id.mysyrerio_qr_iv, QrInfoActivity.class, "{}");
		Field right = BaseRightBtnTitleBarActivity.class.getDeclaredField("mRightBtn");
		right.setAccessible(true);
		((View) right.get(qr)).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.openerweimascan_tv).performClick();
		Intent intent = shadowOf(qr).getNextStartedActivity();
		// The capture screen is started with flag 1; the card it opens carries flag "1" as a
		// string.
		assertEquals(1, intent.getIntExtra("flag", 0));
		MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
		File png = new File(scan.getCacheDir(), "code.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// A 400×400 QR image of HtmlConfig.QR_CODE followed by linlinacc=100002 is written
			// into the cache as a PNG, so that the album path has a file to decode.
			Utils.createQRImage(HtmlConfig.QR_CODE + "linlinacc=100002", 400, 400)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<View> album = new ArrayList<>();
		scan.getWindow().getDecorView().findViewsWithText(album, "相册", View.FIND_VIEWS_WITH_TEXT);
		// The album button is found by its 相册 text, and the picked image comes back as an OK
		// result that carries the file's URI.
		album.get(0).performClick();
		shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		assertTrue(StandIn.waitFor(scan::isFinishing, 5000));
		Intent card = shadowOf(scan).getNextStartedActivity();
		assertEquals(ShopMainActivity.class.getName(), card.getComponent().getClassName());
		// The account read from the image is passed on as Linlinaccount.
		assertEquals("100002", card.getStringExtra("Linlinaccount"));
		assertEquals("1", card.getStringExtra("flag"));
	}

	@Test
	public void userFoundByAccountOpensTheirPage() {
		MainScreen.open();
		AddfriendsActivity friends = Robolectric.buildActivity(AddfriendsActivity.class).setup().get();
		friends.findViewById(R.id.Tongxun_add).performClick(); // the phone book opens over the screen
		assertEquals(AddtongxunfriendsActivity.class.getName(),
				shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
		// Opening the phone book leaves the add-friends screen open, so the next click still
		// reaches it.
		assertFalse(friends.isFinishing());
		LinlinhaoAddActivity add = Robolectric.buildActivity(LinlinhaoAddActivity.class,
				click(friends, R.id.Linlinhao_add, LinlinhaoAddActivity.class)).setup().get();
		((EditText) add.findViewById(R.id.addlinlinhao_edit)).setText("100002");
		add.findViewById(R.id.addlinlinhao_sure).performClick();
		ListView list = add.findViewById(R.id.addlinlinhao_list);
		// Searching for 100002 gives exactly one row.
		assertTrue(StandIn.waitFor(() -> list.getChildCount() == 1, 5000));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(add).getNextStartedActivity();
		assertEquals(XianglinpersonActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("100002", intent.getStringExtra("Linlinaccount"));
	}

	@Test
	public void qrCardEncodesTheOwnAccount() throws Exception {
		QrInfoActivity qr = fromMyTab(R.id.mysyrerio_qr_iv, QrInfoActivity.class, "{}");
		ImageView code = qr.findViewById(R.id.erweimaima_iv);
		// The QR bitmap is set after the screen's setup, so the drawable is polled until it is a
		// BitmapDrawable.
		assertTrue(StandIn.waitFor(() -> code.getDrawable() instanceof BitmapDrawable, 5000));
		assertEquals("邻邻一号", ((TextView) qr.findViewById(R.id.qname_tv)).getText().toString());
		Bitmap b = ((BitmapDrawable) code.getDrawable()).getBitmap();
		// getPixels copies the bitmap as ARGB ints, the form RGBLuminanceSource takes; ZXing's QR
		// reader then decodes it.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		// The decoded text is used as the failure message, so a mismatch shows what the code held.
		assertTrue(text, text.endsWith("/linjiankang?linlinacc=" + MainScreen.ACCOUNT));
	}
}
