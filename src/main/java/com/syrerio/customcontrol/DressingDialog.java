/*
 * Dialog offering three list orderings; each choice calls the static getHttpUrl of one of two
 * fragments with a code, then closes. The codes sent are 0, 1 and 3.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.fragment.LinRenFragment_1_1;
import com.syrerio.fragment.LinRenFragment_2_1;

public class DressingDialog extends AlertDialog{
	private Context context;
	private Button exitBtn ;

	private TextView yuwoxianglin ;
	private TextView jinqidenglu ;
	private TextView zimupaixun;

	/**
	 * Picks the target: 0 sends every choice to LinRenFragment_1_1, and any other value sends it
	 * to LinRenFragment_2_1.
	 */
	private int flag;
	/**
	 * flag is fixed at construction and read again on each click.
	 */
	public DressingDialog(Context context, int flag) {
		super(context);
		this.context = context;
		this.flag = flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dressingdialog_layout);
		
		
		// The exit button only dismisses the dialog and calls no fragment.
		exitBtn = (Button) findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		yuwoxianglin = (TextView) findViewById(R.id.yuwoxianglin);
		yuwoxianglin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//与我相邻
				if (flag == 0) {	
					 LinRenFragment_1_1.getHttpUrl(0);
				}else {
					LinRenFragment_2_1.getHttpUrl(0);
				}
				dismiss();
				
			}
		});
		
		jinqidenglu =(TextView) findViewById(R.id.jinqidenglu);
		jinqidenglu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//登录时间
				if (flag == 0) {	
					LinRenFragment_1_1.getHttpUrl(1);
					}else {
					LinRenFragment_2_1.getHttpUrl(1);
					}
				dismiss();
			}
		});
		
		
		zimupaixun = (TextView) findViewById(R.id.zimupaixun);
		zimupaixun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//字母排序
				if (flag == 0) {	
					// This option sends code 3; no option in this dialog sends 2.
					LinRenFragment_1_1.getHttpUrl(3);
					}else {
						LinRenFragment_2_1.getHttpUrl(3);
					}
				dismiss();
			}
		});
	}
}
