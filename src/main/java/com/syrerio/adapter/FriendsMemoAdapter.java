/*
 * Shows memo entries as rows of content text and creation time, reusing recycled rows through a
 * holder kept in each view's tag. setData and setListData both replace the list, while addListData
 * appends to it; all three make the widget redraw.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.jsonmessge.FrendsMemoMsg;

import java.util.ArrayList;
import java.util.List;

public class FriendsMemoAdapter extends BaseAdapter {
	private List<FrendsMemoMsg> mList = new ArrayList<FrendsMemoMsg>();
	/**
	 * Holds the item most recently bound in getView and is overwritten on every call.
	 */
	private FrendsMemoMsg msg;
	private Context mContext;
	private LayoutInflater inflater;

	public FriendsMemoAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<FrendsMemoMsg> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setListData(List<FrendsMemoMsg> listmap) {
		this.mList = listmap;
		notifyDataSetChanged();
	}

	/**
	 * A null argument adds nothing but still triggers a redraw. Items go into the current list
	 * object, which after setData or setListData is the caller's own list, so the caller's list
	 * grows too.
	 */
	public void addListData(List<FrendsMemoMsg> listmap) {
		if (listmap != null) {
			this.mList.addAll(listmap);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		msg = (FrendsMemoMsg) getItem(position);
		// A new row is inflated only when no recycled view is supplied. Otherwise the holder
		// stored with setTag is reused, and both text views are overwritten every time, so no old
		// text survives.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.friendsmemoadapter_layout, parent, false);
			holder = new ViewHolder();
			holder.friendsmemoInfo_tv = (TextView) convertView
					.findViewById(R.id.friendsmemoInfo_tv);
			holder.friendsmemoTime_tv = (TextView) convertView
					.findViewById(R.id.friendsmemoTime_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.friendsmemoInfo_tv.setText(msg.getContent());
		holder.friendsmemoTime_tv.setText(msg.getCreattime());
		
		return convertView;
	}

	class ViewHolder {
		TextView friendsmemoInfo_tv = null;
		TextView friendsmemoTime_tv = null;
	}
}
