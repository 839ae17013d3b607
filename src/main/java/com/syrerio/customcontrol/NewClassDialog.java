/*
 * A title-less dialog on newclassdialog_layout with cancel and save buttons. It passes both clicks
 * to the caller's listener and keeps the name field's reference only in a private field.
 */
package com.syrerio.customcontrol;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.syrerio.R;

public class NewClassDialog extends Dialog implements View.OnClickListener {
	
	private NewClassDialogListener listener;
	private Context context;
	private Button newclassquxiao_bt,newclassave_action;
	private EditText newclass_name_et;
	public NewClassDialog(Context context) {
		super(context);
		this.context=context;
	}
	
	/**
	 * The one-argument constructor leaves the listener null, and onClick calls it with no check,
	 * so button clicks need this constructor.
	 */
	public NewClassDialog(Context context, NewClassDialogListener listener) {
		super(context);
		this.context=context;
		this.listener=listener;
	}

	@Override
	public void onClick(View view) {
		listener.onClick(view);
	}

	public interface NewClassDialogListener {
        public void onClick(View view);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Has to run before setContentView, which locks the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newclassdialog_layout);
		
		newclassquxiao_bt = (Button) findViewById(R.id.newclassquxiao_bt);
		newclassave_action = (Button) findViewById(R.id.newclassave_action);
		newclass_name_et = (EditText) findViewById(R.id.newclass_name_et);
		
		newclassquxiao_bt.setOnClickListener(this);
		newclassave_action.setOnClickListener(this);
	}

	
	
}
