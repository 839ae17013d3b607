package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syrerio.R;

/**
 * Emotional-status filter of the nearby search. Position 0 is "不限" (no filter), which the caller
 * also uses as its default; the other positions are the emotion_status values of the profile
 * editor (QingGanDialogData) that can be searched for, so they keep the same numbers.
 * Each row is simpletextview_item (TextView simpletextview_tv), which the caller reads.
 */
public class QingGanDialog extends AlertDialog implements AdapterView.OnItemClickListener {

	private static final String[] ITEMS = { "不限", "单身", "恋爱中", "已婚", "同性" };

	private Context context;
	private QingGanDialogListener listener;

	public QingGanDialog(Context context, QingGanDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	public interface QingGanDialogListener {
		void onItemClick(AdapterView<?> parent, View view, int position, Object object);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listener.onItemClick(parent, view, position, parent.getItemAtPosition(position));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simpletextdialog_layout);
		ListView listView = (ListView) findViewById(R.id.simpletextdialog_lv);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.simpletextview_item,
				R.id.simpletextview_tv, ITEMS));
		listView.setOnItemClickListener(this);
	}
}
