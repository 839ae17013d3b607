/*
 * A dialog without a title bar that inflates softupdate_progress and forwards clicks on its single
 * exit button to a listener. getInstance caches one dialog in a static field and hands it back for
 * as long as callers pass the same context object, replacing it when the context changes.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.syrerio.R;

public class UpdateProgressDialog extends AlertDialog implements View.OnClickListener {
		/**
		 * This static field keeps the last dialog, and through it that dialog's context, reachable
		 * until a call with another context replaces it.
		 */
		private static UpdateProgressDialog dialog = null;
		private Context context;
		private UpdateProgressDialogListener listener;
		
		public UpdateProgressDialog(Context context) {
			super(context);
			this.context=context;
		}
		
		public UpdateProgressDialog(Context context,UpdateProgressDialogListener listener) {
			super(context);
			this.context=context;
			this.listener = listener;
		}
		
		/**
		 * Later calls with the same context return that same dialog and ignore their listener;
		 * a call with a different context creates a new dialog for that context.
		 */
		public static UpdateProgressDialog getInstance(Context context,UpdateProgressDialogListener listener){
			// Contexts are compared by reference, not with equals. Two calls from the same
			// Activity instance share one dialog, and a call from a new instance builds a fresh
			// one.
			if(dialog==null || dialog.context!=context){
				dialog=new UpdateProgressDialog(context, listener);
			}
			return dialog;
		}
		
		@Override
		public void onClick(View v) {
			// A dialog built with the one-argument constructor has no listener, so a click here
			// throws NullPointerException.
			listener.onClick(v);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Runs before super.onCreate and setContentView so the title bar is removed before any
			// content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.softupdate_progress);
			exitBtn = (Button) findViewById(R.id.update_exitBtn);
			exitBtn.setOnClickListener(this);
		}
		private Button exitBtn;

		public interface UpdateProgressDialogListener {
			public void onClick(View v);
		}
}
