package com.syrerio.customcontrol;

import android.content.Context;
import android.view.View;

import com.syrerio.R;

/**
 * "Forgot the gesture password?" confirmation (layout forgetshoushi_layout, whose own text is the
 * prompt). Both buttons, myexitBtnlj1112 and myconfirmBtnlj1112, go to the listener.
 * ClearGuestDialog reuses the same layout with another prompt.
 */
public class ForgetShoushiDialog extends TwoButtonDialog {

	public interface ForgetShoushiDialogListener extends View.OnClickListener {
	}

	public ForgetShoushiDialog(Context context, ForgetShoushiDialogListener listener) {
		super(context, R.layout.forgetshoushi_layout, R.id.myexitBtnlj1112, R.id.myconfirmBtnlj1112, listener);
	}
}
