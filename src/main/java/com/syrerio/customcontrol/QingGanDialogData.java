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
 * Emotional-status picker of the profile editor. The row position is the stored emotion_status
 * (0 保密, 1 单身, 2 恋爱中, 3 已婚, 4 同性), the mapping PersonDataActivity uses to show it.
 * Each row is simpletextview_item (TextView simpletextview_tv), which the caller reads.
 */
public class QingGanDialogData extends AlertDialog implements AdapterView.OnItemClickListener {

	private static final String[] ITEMS = { "保密", "单身", "恋爱中", "已婚", "同性" };

	private Context context;
	private QingGanDialogDataListener listener;

	public QingGanDialogData(Context context, QingGanDialogDataListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	public interface QingGanDialogDataListener {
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
