/*
 * A dialog that inflates photo_layout and sends clicks on its exit button and two layout rows to
 * one caller-supplied listener. The listener identifies the source by the clicked view. Nothing is
 * handled here beyond forwarding, and the dialog does not dismiss itself on a click.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syrerio.R;

public class PhotozhuceDialog extends AlertDialog implements View.OnClickListener {
		private LeavePhotozhuceDialogListener listener;
		private Context context;
		public static final int REQUEST_CODE_LOCAL = 19;
		public PhotozhuceDialog(Context context) {
			super(context);
			this.context = context;
		}
		public PhotozhuceDialog(Context context,LeavePhotozhuceDialogListener listener) {
			super(context);
			this.context=context;
			this.listener = listener;
		}
		@Override
		public void onClick(View v) {
			// Needs the two-argument constructor. When it is built without a listener, any click
			// throws NullPointerException.
			listener.onClick(v);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.photo_layout);
			exitBtn = (Button) findViewById(R.id.exitBtnphoto);
			mXiangcell = (LinearLayout) findViewById(R.id.xiangcell);
			mPaizhaoll = (LinearLayout) findViewById(R.id.paizhaoll);
			// All three views share this dialog as their click listener. They are looked up only
			// after setContentView has inflated photo_layout.
			exitBtn.setOnClickListener(this);
			mXiangcell.setOnClickListener(this);
			mPaizhaoll.setOnClickListener(this);
		}
		private LinearLayout mXiangcell;
		private LinearLayout mPaizhaoll;
		private Button exitBtn;
		// 处理监听之后的一连串跳转
		public interface LeavePhotozhuceDialogListener {
			public void onClick(View v);
		}
}
