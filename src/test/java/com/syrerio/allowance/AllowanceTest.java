/*
 * Drives the allowance claim on Robolectric. StandIn is first given one rebate application with
 * rap_id 7 and status 2, and the agreement screen is opened with that rap_id. The test accepts the
 * agreement, fills and submits the edit form, then reads StandIn's state to check that the submit
 * rewrote that same record. next is the hand-off between screens: it waits for the activity a
 * screen starts, checks its class and builds it from the same intent.
 */
package com.syrerio.allowance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.MainScreen;
import com.syrerio.R;
import com.syrerio.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The allowance claim as the home tab's pop-up starts it: agreement, applicant's name and ID, then the result. */
@RunWith(RobolectricTestRunner.class)
public class AllowanceTest {

	/**
	 * Polls up to 5000 ms because a screen may start the next one only after its own work
	 * finishes. peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity
	 * below takes the one just checked.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		assertTrue(StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void acceptTheAgreementApplyAndSeeTheApplication() {
		MainScreen.open();
		// The record starts with status 2 and no idcard, so the final asserts for status 1 and the
		// typed ID pass only if the submit wrote to this record.
		StandIn.put("{\"rebate_applies\":[{\"user_id\":5,\"rap_id\":7,\"status\":2}]}");
		AllowanceAgreement agreement = Robolectric.buildActivity(AllowanceAgreement.class,
				new Intent(RuntimeEnvironment.getApplication(), AllowanceAgreement.class).putExtra("rap_id", 7))
				.setup().get();
		assertFalse(agreement.findViewById(R.id.allowanceAgreement_sure).isEnabled()); // until the box is checked
		((CheckBox) agreement.findViewById(R.id.allowanceAgreement_check)).setChecked(true);
		agreement.findViewById(R.id.allowanceAgreement_sure).performClick();
		EditInfo edit = next(agreement, EditInfo.class);
		// The form's fields are reached by position under the content root: child 1 is the name,
		// child 2 the ID and child 3 the submit button. Reordering that layout breaks these casts.
		ViewGroup form = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText("张邻");
		((EditText) form.getChildAt(2)).setText("510107199003071236");
		form.getChildAt(3).performClick();
		AllowanceResult result = next(edit, AllowanceResult.class);
		// Submitting the form must also have finished the agreement screen that led to it.
		assertTrue(agreement.isFinishing());
		TextView name = result.findViewById(R.id.allresult_name);
		assertTrue(StandIn.waitFor(() -> name.getText().toString().contains("张邻"), 5000));
		JSONObject apply = JSON.parseObject(StandIn.state()).getJSONArray("rebate_applies").getJSONObject(0);
		assertEquals(1, apply.getIntValue("status"));
		assertEquals("510107199003071236", apply.getString("idcard"));
	}
}
