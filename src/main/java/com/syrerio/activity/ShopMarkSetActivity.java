/*
 * Sets up the shop-tag settings screen: it shows the layout, applies the status-bar setting, shows
 * the title bar only above API 18, and looks up the back control, save control, list and add-tag
 * row. Only the back control gets a click listener here, and clicking it closes the screen.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.Utils;

/*************
 * 店铺标签设置
 * 
 *************/

public class ShopMarkSetActivity extends Activity implements View.OnClickListener
{
	private TextView  markset_back,marksave_action;
	private ListView markset_lv;
	private RelativeLayout newaddmark_Rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopmarkset_layout); 
		
	/*沉浸模式*/
		Utils.setStatusBar(ShopMarkSetActivity.this);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 )
		{
			 View apptitlebar = findViewById(R.id.apptitlebar);
			 apptitlebar.setVisibility(View.VISIBLE);
		}
		else
		{
			 View apptitlebar = findViewById(R.id.apptitlebar);
			 apptitlebar.setVisibility(View.GONE);
		}
		
	/*初始化*/
		markset_back = (TextView) findViewById(R.id.markset_back);
		markset_back.setOnClickListener(this);
		marksave_action = (TextView) findViewById(R.id.marksave_action);
		markset_lv = (ListView) findViewById(R.id.markset_lv);
		newaddmark_Rl = (RelativeLayout) findViewById(R.id.newaddmark_Rl);
	}
	@Override
	public void onClick(View v) 
	{
		// Dispatches by view id; the save case does nothing.
		switch(v.getId())
		{
			case R.id.markset_back:
				finish();
				break;
			case R.id.marksave_action:
				break;
		}
	}
}
