/*
 * Title-less dialog with a text field and two buttons, and both buttons forward their clicks to
 * the listener given at construction. The caller tells the buttons apart by the clicked view's id.
 */
package com.syrerio.customcontrol;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.service.XXService;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class ElectronicPurseDialog extends Dialog implements View.OnClickListener{
	
	private TextView xlpnikename_et;
	private EditText remarksname_et;
	private Button xlpremarksfanhui_iv;
	private Button xlpremarksave_action;
	
	private XXService mXxService;
	private HtmlParamsUtil htmlutil;
	
	private Context context;
	private ElectronicPurseDialogListener listener;
	
	public ElectronicPurseDialog(Context context) {
		super(context);
		
		this.context = context;
	}
	
	/**
	 * The only constructor that sets listener, which onClick calls for both buttons.
	 */
	public ElectronicPurseDialog(Context context,ElectronicPurseDialogListener listener) {
		super(context);
		
		this.context = context;
		this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}
	String nikename;
	String Linlinaccountother;
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.electronicpursedialog_layout);
		xlpremarksfanhui_iv = (Button) findViewById(R.id.electronicpursedialogfanhui_iv);
		xlpremarksave_action = (Button) findViewById(R.id.electronicpursedialogsave_action);
		remarksname_et = (EditText) findViewById(R.id.electronicpursedialogname_et);
		 
		xlpremarksfanhui_iv.setOnClickListener(this);
		xlpremarksave_action.setOnClickListener(this); 
	}
	
	/**
	 * Implemented by the caller; it receives the clicked button so it can branch on that button's
	 * id.
	 */
	public interface ElectronicPurseDialogListener {
		public void onClick(View v);
				    
	}

}
