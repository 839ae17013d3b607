/*
 * Asks whether to phone a merchant. On confirm it dismisses itself and starts a call to the number
 * given at construction; cancel only dismisses.
 */
package com.syrerio.customcontrol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class CallMerchantDialog extends SimpleMainDialog{
	Context mContext;
	String mPhoneNum;
	
	public CallMerchantDialog(Context context,String phoneNum) {
		super(context, null);
		mContext = context;
		mPhoneNum = phoneNum;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mConFirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// ACTION_CALL dials at once rather than opening the dialer, so the app needs the
				// CALL_PHONE permission; the number is appended to "tel:" unchanged.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneNum));
				mContext.startActivity(intent);
			}
		});
		mTitleTV.setText("您要电话联系店家吗？");
	}
	

}
