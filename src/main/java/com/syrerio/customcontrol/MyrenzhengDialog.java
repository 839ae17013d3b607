package com.syrerio.customcontrol;

import android.content.Context;
import android.view.View;

import com.syrerio.R;

/**
 * Title-less confirm dialog (layout myrenzheng_layout): a prompt in mysendmsgtophone and the
 * buttons myexitBtnlj / myconfirmBtnlj, both forwarded to the listener. Callers set the prompt and
 * the button words after show().
 */
public class MyrenzhengDialog extends TwoButtonDialog {

	public MyrenzhengDialog(Context context, MyrenzhengDialogListener listener) {
		super(context, R.layout.myrenzheng_layout, R.id.myexitBtnlj, R.id.myconfirmBtnlj, listener);
	}

	public interface MyrenzhengDialogListener extends View.OnClickListener {
	}
}
