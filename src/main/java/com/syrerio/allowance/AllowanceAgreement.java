/*
 * Shows an agreement screen whose checkbox gates a button that opens EditInfo, forwarding the
 * rap_id integer received in the launching Intent. onCreate reads that extra before calling init.
 * init wires the back and confirm clicks to onClick and ties the confirm button's enabled state
 * and background to the checkbox.
 */
package com.syrerio.allowance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.Utils;

public class AllowanceAgreement extends Activity implements View.OnClickListener{
	private ImageView allAgreement_back;
	private CheckBox  allAgreement_check;
	private TextView  allAgreement_next;
	private int rap_id;
	private Intent intent;
	/**
	 * Set to the current activity in onCreate, so it refers to the most recently created agreement
	 * screen.
	 */
	public static AllowanceAgreement intance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allowance_agreement);
		Utils.setStatusBar(this);
		// JELLY_BEAN_MR2 is API 18, so the title bar shows only on API 19 and later and is hidden
		// on 18 or below.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		intance = this;
		intent=getIntent();
		// Falls back to 0 when the launching Intent carries no rap_id extra.
		rap_id=intent.getIntExtra("rap_id", 0);
		init();
	}

	private void init(){
		allAgreement_back = (ImageView) findViewById(R.id.allowanceAgreement_back);
		allAgreement_check = (CheckBox) findViewById(R.id.allowanceAgreement_check);
		allAgreement_next = (TextView) findViewById(R.id.allowanceAgreement_sure);
		allAgreement_next.setOnClickListener(this);
		allAgreement_back.setOnClickListener(this);
		// The "next" button is only usable once the agreement is accepted
		allAgreement_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			// Runs only when the checked state changes, so the button's state before the first
			// toggle comes from the layout.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					allAgreement_next.setEnabled(true);
					allAgreement_next.setBackgroundResource(R.drawable.allagreement_sure);
				}else {
					allAgreement_next.setEnabled(false);
					allAgreement_next.setBackgroundResource(R.drawable.allwanceagree_false);
				}
				
			}
		});

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allowanceAgreement_back:
			finish();
			break;
		case R.id.allowanceAgreement_sure:
			  // This local Intent shadows the intent field, which still holds the launching
			  // Intent.
			  Intent intent = new Intent(this,EditInfo.class);
			intent.putExtra("rap_id", rap_id);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
}
