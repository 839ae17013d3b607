package com.syrerio.customcontrol;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.syrerio.R;

/**
 * Short "on the way to ..." splash (layout imagedialog_layout): the caller loads a logo into
 * goal_image and sets goal_text after show(), then dismisses it after 2.5 s.
 */
public class ImageDialog extends Dialog {

	public ImageDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagedialog_layout);
	}
}
