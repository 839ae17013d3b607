/*
 * Shows an array of strings as a tappable list in a dialog with no title, and passes each tap on
 * to a listener of its own interface. The dialog is its own AdapterView listener: it turns the
 * framework's (parent, view, position, id) call into one that carries the row's item instead of
 * the id.
 */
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
 * Title-less dialog listing text rows (layout simpletextdialog_layout); a tapped row goes to the
 * listener with its position and text. Each row is simpletextview_item (TextView
 * simpletextview_tv), which the callers read.
 */
public class SimpleTextListDialog extends AlertDialog implements AdapterView.OnItemClickListener {

	private Context context;
	private String[] items;
	private SimpleTextListDialogListener listener;

	public SimpleTextListDialog(Context context, String[] items, SimpleTextListDialogListener listener) {
		super(context);
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	public interface SimpleTextListDialogListener {
		void onItemClick(AdapterView<?> parent, View view, int position, Object object);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition returns the ArrayAdapter's string for that row; for example, position
		// 2 of {"a","b","c"} gives "c".
		listener.onItemClick(parent, view, position, parent.getItemAtPosition(position));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView installs the window
		// content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simpletextdialog_layout);
		// The list is filled here rather than in the constructor, because the views exist only
		// once the dialog is being created.
		ListView listView = (ListView) findViewById(R.id.simpletextdialog_lv);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.simpletextview_item,
				R.id.simpletextview_tv, items));
		listView.setOnItemClickListener(this);
	}
}
