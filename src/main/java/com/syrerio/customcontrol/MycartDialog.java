package com.syrerio.customcontrol;

import android.content.Context;
import android.view.View;

import com.syrerio.R;

/**
 * Shopping-cart prompt shown once the nearest shop is found (layout mycart_layout): the caller puts
 * the shop name into comn_name_tv after show(); myconfirmBtn (go scan a barcode) and myexitBtn go to
 * the listener.
 */
public class MycartDialog extends TwoButtonDialog {

	public MycartDialog(Context context, MycartDialogListener listener) {
		super(context, R.layout.mycart_layout, R.id.myexitBtn, R.id.myconfirmBtn, listener);
	}

	public interface MycartDialogListener extends View.OnClickListener {
	}
}
