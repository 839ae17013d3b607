/*
 * Collects a certificate's name, bianhao and zhuanye from three text fields and, once the first
 * two are filled in, passes all three as intent extras to UploadTitleCertificatePhotoActivity and
 * closes itself.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.util.Utils;

public class TitleCertificateActivity extends Activity implements View.OnClickListener {

	private EditText et1,et2,et3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_certificate);
		Utils.setStatusBar(this);
		// The title bar is shown only above API 18 (JELLY_BEAN_MR2); on 18 and below it is removed
		// from the layout.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		et1 = (EditText)findViewById(R.id.title_cer_name);
		et2 = (EditText)findViewById(R.id.title_cer_bianhao);
		et3 = (EditText)findViewById(R.id.title_cer_zhuanye);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_certificate_back:
			finish();
			break;
		case R.id.title_certificate_next_btn:
			// Name and bianhao are required: each empty check shows a toast and breaks out of the
			// switch, so nothing is started, while zhuanye may be left empty.
			if(TextUtils.isEmpty(et1.getText().toString())){
				Toast.makeText(TitleCertificateActivity.this, "请输入资质名称",Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(et2.getText().toString())){
				Toast.makeText(TitleCertificateActivity.this, "请输入资质编号",Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent0 = new Intent(this,UploadTitleCertificatePhotoActivity.class);
			intent0.putExtra("name", et1.getText().toString());
			intent0.putExtra("bianhao", et2.getText().toString());
			intent0.putExtra("zhuanye", et3.getText().toString());
			this.startActivity(intent0);
			// Finishing here means backing out of the photo screen does not return to this form.
			this.finish();
			break;

		default:
			break;
		}
		
	}

}
