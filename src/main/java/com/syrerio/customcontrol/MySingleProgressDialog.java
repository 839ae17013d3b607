/*
 * A progress dialog showing a single message line from myprogress_diolog. getDialog reuses the
 * most recently built instance for the same context, held only through a weak reference.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.syrerio.R;

public class MySingleProgressDialog extends AlertDialog {
	private TextView txt;
	private Context context;
	/**
	 * Every constructor call points this at the new dialog, so getDialog sees the most recent
	 * instance, which can be collected once nothing else holds it.
	 */
	private static WeakReference<MySingleProgressDialog> mDialog;

	public interface QuitActivity {
		void onQuitThisActivity();
	}
	public QuitActivity onQuitListener;

	public MySingleProgressDialog(Context context,
			QuitActivity quitActivity) {
		super(context);
		this.context = context;
		mDialog = new WeakReference<MySingleProgressDialog>(this);
		onQuitListener = quitActivity;
	}


	public static MySingleProgressDialog getDialog(Context context) {
		MySingleProgressDialog dialog = mDialog == null ? null : mDialog.get();
		if (dialog == null || dialog.context != context) {
			// The quit listener is filled in only when the context itself implements QuitActivity;
			// otherwise it stays null.
			dialog = new MySingleProgressDialog(context,
					context instanceof QuitActivity ? (QuitActivity) context : null);
		}
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprogress_diolog);
		txt = (TextView) findViewById(R.id.tishi_txt);
	}

	public void setTextViewText(String msg) {
		// Handles calls made before onCreate has assigned txt by looking the view up on demand.
		if (txt == null) {
			txt = (TextView) findViewById(R.id.tishi_txt);
		}
		txt.setText(msg);
	}

	
}
