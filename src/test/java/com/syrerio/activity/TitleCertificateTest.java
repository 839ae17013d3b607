/*
 * Drives the title-certificate flow under Robolectric. The info list first holds one row, and its
 * create button opens the form. The form leads to the photo upload screen, where confirming must
 * finish that screen, add a second entry to the job_authens array in StandIn's state, and refresh
 * the list to two rows. The helper next checks which screen was started and builds it from that
 * same intent, and rows counts only data rows.
 */
package com.syrerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Title certificates: the list the hub opens, a new certificate with its photo, the list shows it afterwards. */
@RunWith(RobolectricTestRunner.class)
public class TitleCertificateTest {

	/**
	 * Takes the shadow's next started intent, so a second call for the same launch finds nothing.
	 * The assertion fails before building if a different screen was opened.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * getCount includes header and footer views, so they are subtracted. For example, one data row
	 * plus one header gives 2 - 1 - 0 = 1.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void aNewCertificateWithItsPhotoJoinsTheList() throws Exception {
		MainScreen.open();
		TitleCertificateInfoActivity info = Robolectric.setupActivity(TitleCertificateInfoActivity.class);
		ListView list = ((PullToRefreshListView) info.findViewById(R.id.title_cer_info_lv)).getRefreshableView();
		// The existing certificate loads asynchronously, so the count is polled for up to five
		// seconds instead of read once.
		assertTrue(StandIn.waitFor(() -> rows(list) == 1, 5000));

		info.findViewById(R.id.create_title_cer).performClick();
		TitleCertificateActivity form = next(info, TitleCertificateActivity.class);
		((EditText) form.findViewById(R.id.title_cer_name)).setText("主管药师");
		((EditText) form.findViewById(R.id.title_cer_bianhao)).setText("ZG2020007");
		((EditText) form.findViewById(R.id.title_cer_zhuanye)).setText("临床药学");
		form.findViewById(R.id.title_certificate_next_btn).performClick();
		UploadTitleCertificatePhotoActivity upload = next(form, UploadTitleCertificatePhotoActivity.class);
		upload.findViewById(R.id.upload_photo_titlle_certificate_btn).performClick();
		// The latest dialog is the one the upload button opened. Clicking its xiangcell entry
		// starts the gallery intent that is read next.
		ShadowDialog.getLatestDialog().findViewById(R.id.xiangcell).performClick();
		Intent gallery = shadowOf(upload).getNextStartedActivity();
		File photo = new File(Environment.getExternalStorageDirectory(), "cert.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) { // the picture the gallery hands back
			Bitmap.createBitmap(60, 40, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// Returns the saved file as the gallery's result, paired with the intent that was started,
		// so the screen handles it as a pick.
		shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		upload.findViewById(R.id.title_certificate_sure_btn).performClick();
		assertTrue(StandIn.waitFor(upload::isFinishing, 5000));
		JSONArray saved = JSON.parseObject(StandIn.state()).getJSONArray("job_authens");
		// Index 1 is the new certificate, because the array held one entry before; it is stored
		// with status 0.
		assertEquals("ZG2020007", saved.getJSONObject(1).getString("number"));
		assertEquals(0, saved.getJSONObject(1).getIntValue("status"));
		// The list view from the start is still alive and must refresh to two rows after the
		// upload screen finishes.
		assertTrue(StandIn.waitFor(() -> rows(list) == 2, 5000));
	}
}
