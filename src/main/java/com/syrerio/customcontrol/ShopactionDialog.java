/*
 * Shows the shopaction_layout and forwards taps on four of its text views to a listener supplied
 * by the caller, which tells them apart by view id. The dialog takes no action of its own on a
 * click.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerio.R;

public class ShopactionDialog extends AlertDialog implements
		View.OnClickListener {
	private Context context;
	private TextView hezuo_tv;
	private TextView lahei_tv;
	private TextView addmark_tv;
	private Button exitBtn;
	private TextView shopxiangqing_tv;
	/**
	 * Only the two-argument constructor sets this, and onClick calls it directly, so clicks need
	 * that constructor.
	 */
	private ShopactionDialogListener listener;
	private LinearLayout mXiangcell;
	private LinearLayout mPaizhaoll;
	public static final int REQUEST_CODE_LOCAL = 19;
	
	public ShopactionDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ShopactionDialog(Context context, ShopactionDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound here, when the dialog is first created on show, so they do not exist
		// before then.
		this.setContentView(R.layout.shopaction_layout);
		shopxiangqing_tv = (TextView) findViewById(R.id.shopxiangqing_tv);
		addmark_tv =(TextView) findViewById(R.id.addmark_tv);
		hezuo_tv = (TextView) findViewById(R.id.hezuo_tv);
		lahei_tv = (TextView) findViewById(R.id.lahei_tv);
		
		shopxiangqing_tv.setOnClickListener(this);
		addmark_tv.setOnClickListener(this);
		hezuo_tv.setOnClickListener(this);
		lahei_tv.setOnClickListener(this);
	}

	/**
	 * v is the tapped view; only shopxiangqing_tv, addmark_tv, hezuo_tv and lahei_tv are
	 * registered here, so v.getId() is one of those four.
	 */
	public interface ShopactionDialogListener {
		public void onClick(View v);
	}

}
