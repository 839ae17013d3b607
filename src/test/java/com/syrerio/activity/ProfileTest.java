package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The own profile and QR card, opened from the 我的 tab after a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** Clicks a view of the 我的 tab and opens the screen it starts. */
	static <T extends Activity> T fromMyTab(int view, Class<T> screen, String store) {
		Activity main = MainScreen.open();
		StandIn.put(store);
		main.findViewById(R.id.bottom_tab_wode).performClick();
		main.findViewById(view).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void ownProfileShowsWhatTheServerKeeps() {
		PersonInfoActivity info = fromMyTab(R.id.mysyrerio_person_rl, PersonInfoActivity.class, "{\"cards\":[{\"userId\":1,\"cardId\":7,\"industryId\":1,\"enterpriseName\":\"仁心大药房\","
				+ "\"job\":\"药师\",\"industryTag\":\"\",\"description\":\"\",\"isDefault\":true}]}");
		TextView name = info.findViewById(R.id.personinfoname_tv);
		assertTrue(StandIn.waitFor(() -> "邻邻一号".contentEquals(name.getText()), 5000));
		assertEquals("仁心大药房", ((TextView) info.findViewById(R.id.danwei_tv)).getText().toString());
		assertEquals("药师", ((TextView) info.findViewById(R.id.personzhiweiinfo_tv)).getText().toString());
	}

	@Test
	public void editedProfileIsSavedOnTheServer() throws Exception {
		PersonInfoActivity info = fromMyTab(R.id.mysyrerio_person_rl, PersonInfoActivity.class, "{}");
		assertTrue(StandIn.waitFor(() -> ((TextView) info.findViewById(R.id.personinfoname_tv)).length() > 0, 5000));
		Field right = BaseRightBtnTitleBarActivity.class.getDeclaredField("mRightBtn");
		right.setAccessible(true);
		((View) right.get(info)).performClick();
		Intent intent = shadowOf(info).getNextStartedActivity();
		assertEquals(PersonDataActivity.class.getName(), intent.getComponent().getClassName());
		PersonDataActivity data = Robolectric.buildActivity(PersonDataActivity.class, intent).setup().get();
		((EditText) data.findViewById(R.id.school_et)).setText("川大");
		data.findViewById(R.id.savedata_action1).performClick();
		assertTrue(StandIn.waitFor(data::isFinishing, 5000));
		assertEquals("川大", JSON.parseObject(StandIn.state()).getJSONArray("users").getJSONObject(0).getString("school"));
	}

	@Test
	public void qrCardEncodesTheOwnAccount() throws Exception {
		QrInfoActivity qr = fromMyTab(R.id.mysyrerio_qr_iv, QrInfoActivity.class, "{}");
		ImageView code = qr.findViewById(R.id.erweimaima_iv);
		assertTrue(StandIn.waitFor(() -> code.getDrawable() instanceof BitmapDrawable, 5000));
		assertEquals("邻邻一号", ((TextView) qr.findViewById(R.id.qname_tv)).getText().toString());
		Bitmap b = ((BitmapDrawable) code.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		assertTrue(text, text.endsWith("/linjiankang?linlinacc=" + MainScreen.ACCOUNT));
	}
}
