/*
 * Fills a grid with one tag string per cell from the array given by setData; until then the grid
 * is empty. Cells are plain TextViews built in code: full width, 4 dp padding, centered gray 12 sp
 * text on one line, cut with an ellipsis at the end.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 店铺特色标签（shop_tag 以逗号分隔）的网格适配器，每格一个标签
 */
public class TeseBiaoqianGridViewAdapter extends BaseAdapter {

	private String[] tags;
	private Context mContext;

	public TeseBiaoqianGridViewAdapter(Context context) {
		mContext = context;
	}

	public void setData(String[] tags) {
		this.tags = tags;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tags == null ? 0 : tags.length;
	}

	@Override
	public Object getItem(int position) {
		return tags[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tagTv;
		if (convertView == null) {
			tagTv = new TextView(mContext);
			// The grid is an AbsListView, so its children take AbsListView.LayoutParams.
			tagTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Converts 4 dp to pixels, e.g. 12 px at density 3.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
					mContext.getResources().getDisplayMetrics());
			tagTv.setPadding(padding, padding, padding, padding);
			tagTv.setGravity(Gravity.CENTER);
			tagTv.setSingleLine(true);
			tagTv.setEllipsize(TextUtils.TruncateAt.END);
			tagTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tagTv.setTextColor(Color.GRAY);
			convertView = tagTv;
		} else {
			tagTv = (TextView) convertView;
		}
		// Only the text changes on reuse; the styling is applied once, when the cell is created.
		tagTv.setText(tags[position]);
		return convertView;
	}

}
