/*
 * Shows the conversation layout with the app's status bar styling. The title bar is shown only
 * above API level JELLY_BEAN_MR2 (level 18), so from level 19 up, and is hidden on older devices.
 */
package com.syrerio.RongCloud;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.syrerio.R;
import com.syrerio.util.Utils;

public class ConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		Utils.setStatusBar(this);
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
	}

}
