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
 * Age filter of the nearby search. The caller sends the row position to the server and shows the
 * row text; position 0 is "不限" (no filter), which the caller also uses as its default.
 * Each row is simpletextview_item (TextView simpletextview_tv), which the caller reads.
 */
public class AgeDialog extends AlertDialog implements AdapterView.OnItemClickListener {

	private static final String[] ITEMS = { "不限", "18岁以下", "18-25岁", "26-35岁", "36-45岁", "46岁以上" };

	private Context context;
	private AgeDialogListener listener;

	public AgeDialog(Context context, AgeDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	public interface AgeDialogListener {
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
