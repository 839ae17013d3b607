/*
 * Screen with one text field, a submit button and a back control. onCreate inflates the layout,
 * applies the status-bar styling and routes both controls to this activity's onClick. A tap on
 * back closes the screen, and a tap on submit disables the button.
 */
package com.syrerio.electronicwallet;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class ElectronicwalletwoActivity extends Activity implements OnClickListener{

	private EditText electronicwalletwo_et;
	private Button electronicwalletwo_bt;
	private TextView electronicwalletwo_back;
	private HttpConnectUtil mHttpConnectUtil;
	private HtmlParamsUtil htmlutil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electronicwalletwo_layout);
        Utils.setStatusBar(this);
        // The title bar view is shown only above API 18 (JELLY_BEAN_MR2), so on API 19 it is
        // VISIBLE and on API 18 it is GONE.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
        	findViewById(com.syrerio.R.id.apptitlebar).setVisibility(View.VISIBLE);
        }else{
			findViewById(com.syrerio.R.id.apptitlebar).setVisibility(View.GONE);
        }
		electronicwalletwo_et = (EditText) findViewById(R.id.electronicwalletwo_et);
		electronicwalletwo_bt = (Button) findViewById(R.id.electronicwalletwo_bt);
		electronicwalletwo_back = (TextView) findViewById(R.id.electronicwalletwo_back);
		mHttpConnectUtil = new HttpConnectUtil();
		htmlutil = new HtmlParamsUtil(ElectronicwalletwoActivity.this);

		electronicwalletwo_back.setOnClickListener(this);
		electronicwalletwo_bt.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.electronicwalletwo_back:
			finish();
			break;

		case R.id.electronicwalletwo_bt:
			// Once disabled, the button stops delivering clicks, and nothing in this class turns
			// it back on.
			electronicwalletwo_bt.setEnabled(false);

			break;
		}
	}
}
