/*
 * Dialog that shows a two-button remarks layout. Both buttons route their clicks to the listener
 * passed to the constructor, and the caller tells them apart by view id.
 */
package com.syrerio.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syrerio.R;

//添加备注的对话框
public class XlpAddremarksActivity extends Dialog implements
		android.view.View.OnClickListener {
	String Linlinaccountother,nikename;
	private Button xlpremarksfanhui_iv,xlpremarksave_action;
	private XlpAddremarksDialogListener listener;
	private Context context;

	/**
	 * With this constructor the listener stays null, so any button click would throw a
	 * NullPointerException in onClick.
	 */
	public XlpAddremarksActivity(Context context) {
		super(context);
		this.context = context;
	}

	public XlpAddremarksActivity(Context context, XlpAddremarksDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		this.listener.onClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xlpaddremarks_layout);
		xlpremarksfanhui_iv = (Button) findViewById(R.id.xlpremarksfanhui_iv);
		xlpremarksave_action = (Button) findViewById(R.id.xlpremarksave_action);
		xlpremarksfanhui_iv.setOnClickListener(this);
		xlpremarksave_action.setOnClickListener(this);
	}

	/**
	 * Receives the clicked button, either xlpremarksfanhui_iv or xlpremarksave_action.
	 */
	public interface XlpAddremarksDialogListener {
		void onClick(View v);
	}
}
