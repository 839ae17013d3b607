/*
 * Shows a list of plain strings and highlights at most one chosen row. selectPosition stores the
 * index and redraws the list. getView colors the matching row green on light gray and every other
 * row dark gray on white. The starting value of -2 matches no position, so nothing is highlighted
 * until selectPosition is called.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerio.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleTextBaseAdapter extends BaseAdapter {
	private List<String> stringlist=new ArrayList<String>();
	private Context mContext;
	private LayoutInflater inflater;
	private int selectPosition=-2;
	
	public SimpleTextBaseAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setData(List<String> data){
		stringlist=data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return stringlist == null ? 0 : stringlist.size();
	}

	@Override
	public String getItem(int position) {
		return stringlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void selectPosition(int position){
		selectPosition=position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.simpletextadapter_list, parent, false);
			holder = new ViewHolder();
			holder.simple_list_item = (TextView) convertView.findViewById(R.id.simple_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.simple_list_item.setText(getItem(position));
		// Both branches set the text and background colors because a recycled view may still carry
		// the highlight from an earlier row.
		if(selectPosition==position){
			holder.simple_list_item.setTextColor(mContext.getResources().getColor(R.color.green1));
			holder.simple_list_item.setBackgroundColor(mContext.getResources().getColor(R.color.lightgray2));
		}else{
			holder.simple_list_item.setTextColor(mContext.getResources().getColor(R.color.darkgray));
			holder.simple_list_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}

		return convertView;
	}
	
	private class ViewHolder {
		TextView simple_list_item;
	}

}
