/*
 * Serves a fixed String array to a wheel. getItem and getEmptyItem both go through textView, which
 * reuses a passed view or builds a styled one, then set either the item's text or an empty string.
 * Observers register on the observable, which WheelView uses to relayout when data changes.
 */
package com.syrerio.citychoose;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * WheelViewAdapter over a fixed array of texts: each item is a centred one-line TextView; the empty
 * items above the first and below the last item are the same TextView without text.
 */
public class ArrayWheelAdapter implements WheelViewAdapter {

	private final Context context;
	private final String[] items;
	private final DataSetObservable observable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		// index must lie in 0..length-1; WheelView asks only for indexes in that range and uses
		// getEmptyItem for slots outside it.
		view.setText(items[index]);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		view.setText("");
		return view;
	}

	private TextView textView(View convertView) {
		if (convertView != null) {
			// The cast relies on convertView having been built here; WheelView clears its recycled
			// views whenever the adapter changes.
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		// 10dp of padding on each side, converted to pixels: on a density-2 screen that is 20 px.
		// This padding and the text size together set the item height the wheel measures.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		// Given in sp, so the size follows the user's font scale.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setTextColor(0xFF333333);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
