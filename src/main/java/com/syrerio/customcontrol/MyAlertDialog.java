/*
 * Confirm-or-cancel dialog whose two buttons both just dismiss it and show a short toast, 取消 or
 * 确认; neither button reports the choice to the caller.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syrerio.R;

public class MyAlertDialog extends AlertDialog {
	private Context context;

	public MyAlertDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both buttons are looked up after setContentView, so this layout must contain exitBtn and
		// confirmBtn.
		setContentView(R.layout.mydialog_layout);
		Button exitBtn = (Button) findViewById(R.id.exitBtn);
		Button confirmBtn = (Button) findViewById(R.id.confirmBtn);

		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Toast toast = Toast.makeText(context, "取消", Toast.LENGTH_SHORT);
				// Centers the toast and moves it 100 pixels down from the center.
				toast.setGravity(Gravity.CENTER, 0, 100);
				toast.show();
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Toast toast = Toast.makeText(context, "确认", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 100);
				toast.show();
			}
		});
	}
}
