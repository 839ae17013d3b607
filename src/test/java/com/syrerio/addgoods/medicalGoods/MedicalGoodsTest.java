/*
 * Adds a medicine for shop 11. An unknown barcode that is typed and checked is refused with a
 * toast. The title bar's right button then starts the scanner, and its result fills the form from
 * StandIn's medicine data. The saved goods keeps that medicine's id, parameters and two photos,
 * plus one added photo. The public scan helper, also used by ModifyPharmacyGoodsTest, answers the
 * scanner's album choice with a PNG encoded from the barcode, so the scanner's own decoder reads
 * it.
 */
package com.syrerio.addgoods.medicalGoods;

import static com.syrerio.activity.GoodsManegeTest.click;
import static com.syrerio.activity.GoodsManegeTest.dashboard;
import static com.syrerio.activity.GoodsManegeTest.next;
import static com.syrerio.activity.GoodsManegeTest.addPhoto;
import static com.syrerio.activity.GoodsManegeTest.choose;
import static com.syrerio.addgoods.healthGoods.HealthGoodsTest.editor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.syrerio.R;
import com.syrerio.StandIn;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.ui.view.RightBtnSyreRioTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Job J11: a pharmacy adds a medicine found by the barcode its scanner reads (one that none has is refused). */
@RunWith(RobolectricTestRunner.class)
public class MedicalGoodsTest {

	/** The scanner started as the screen starts it reads a picture of the barcode chosen from the album. */
	public static MipcaActivityCapture scan(Activity from, String barcode) throws Exception {
		// The scanner must be the next activity started by the given screen.
		MipcaActivityCapture scan = next(from, MipcaActivityCapture.class);
		// ZXing encodes the 13 digits as EAN-13 into a 400 by 200 module matrix; encode throws for
		// a barcode whose check digit is wrong.
		BitMatrix bars = new MultiFormatWriter().encode(barcode, BarcodeFormat.EAN_13, 400, 200);
		Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		// Copies each matrix bit to a black or white pixel, 80,000 setPixel calls for 400 by 200.
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 200; y++) {
				picture.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		File png = new File(scan.getCacheDir(), "barcode.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<View> album = new ArrayList<>();
		// Finds the album control by its text rather than by id. get(0) throws if no view shows
		// that text.
		scan.getWindow().getDecorView().findViewsWithText(album, "相册", View.FIND_VIEWS_WITH_TEXT);
		album.get(0).performClick();
		// The album request started by that click is answered with the PNG's file URI as a
		// successful pick.
		shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		// The scanner finishes once it has decoded the picture, leaving its result for the caller
		// to read.
		assertTrue(StandIn.waitFor(scan::isFinishing, 5000));
		return scan;
	}

	@Test
	public void aMedicineFoundByItsScannedBarcodeIsPublishedWithItsParametersAndPhotos() throws Exception {
		MedicalGoodsActivity add = editor(dashboard("11", "(2)"), 1, MedicalGoodsActivity.class);
		((EditText) add.findViewById(R.id.medical_goods_goods_tiaoma)).setText("6900000000009");
		click(add.findViewById(R.id.medical_goods_yanzheng));
		assertTrue(StandIn.waitFor(() -> "没有找到该条码的药品".equals(ShadowToast.getTextOfLatestToast()), 10000));
		((RightBtnSyreRioTitleBar) add.findViewById(R.id.title_bar)).getRightBtn().performClick();
		Intent scanning = shadowOf(add).peekNextStartedActivity();
		// The scan intent must carry activityFlag 2.
		assertEquals(2, scanning.getIntExtra("activityFlag", 0));
		MipcaActivityCapture scan = scan(add, "6901234567892");
		// Delivers the scanner's result to the form by hand, paired with the intent the form
		// started.
		shadowOf(add).receiveResult(scanning, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		TextView name = add.findViewById(R.id.medical_goods_name);
		assertTrue(StandIn.waitFor(() -> "阿莫西林胶囊".equals(name.getText().toString()), 10000));
		// Once filled from the scanned medicine, the name can no longer be edited.
		assertFalse(name.isEnabled());
		// Both photos come from the scanned medicine's data.
		assertEquals("商品图片(2/20)", ((TextView) add.findViewById(R.id.medical_goods_goods_photo_number)).getText().toString());

		click(add.findViewById(R.id.medical_goods_canshu));
		MedicalCanShuActivity params = next(add, MedicalCanShuActivity.class);
		EditText composition = params.findViewById(R.id.medical_chengfen);
		assertEquals("阿莫西林", composition.getText().toString());
		assertFalse(composition.isEnabled());
		// Leaves the parameters screen with the back button, without saving anything.
		params.findViewById(R.id.medical_canshu_back_btn).performClick();

		addPhoto(add, R.id.medical_goods_noscrollgridView);
		choose(add, R.id.medical_type_tv, R.id.medical_type_lv);
		choose(add, R.id.medical_goods_goods_fenlei, R.id.goods_dengji_lv);
		choose(add, R.id.medical_goods_dengji, R.id.goods_dengji_lv);
		((EditText) add.findViewById(R.id.medical_goods_kucun)).setText("30");
		((EditText) add.findViewById(R.id.medical_goods_prize)).setText("18.5");
		click(add.findViewById(R.id.medical_goods_sure_goods_btn));
		assertTrue(StandIn.waitFor(add::isFinishing, 10000));

		JSONArray stored = JSON.parseObject(StandIn.state()).getJSONArray("goods");
		JSONObject added = stored.getJSONObject(stored.size() - 1);
		assertEquals("阿莫西林胶囊", added.getString("name"));
		assertEquals("6901234567892", added.getString("barcode"));
		assertEquals(1, added.getIntValue("medicineId"));
		assertEquals(1, added.getIntValue("subtype"));
		assertEquals("阿莫西林", JSON.parseObject(added.getString("params")).getString("composition"));
		// The image list starts with the medicine's two photos, followed by the uploaded one.
		assertTrue(added.getString("image").startsWith("medicine/m1_0.jpg,medicine/m1_1.jpg,llmsProductImages/"));
	}
}
