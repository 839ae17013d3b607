/*
 * Shows keyword strings in a grid, one keywordgridviewadaper_layout cell per keyword. Recycled
 * cells are reused through a ViewHolder kept in the view tag.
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

/**
 * 搜索推荐词一组里的关键词表格（SearchUserListAndGridAdapter 每行的 serchuser_gv）
 */
public class SearchUserListGridViewAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so a grid bound before setData shows no cells.
	 */
	private List<String> mList = new ArrayList<String>();

	public SearchUserListGridViewAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<String> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with the parent and false gives the cell the grid's layout params without
			// attaching it; the grid attaches it itself.
			convertView = inflater.inflate(R.layout.keywordgridviewadaper_layout, parent,false);

			holder=new ViewHolder();
			holder.keyword_tv=(TextView)convertView.findViewById(R.id.keyword_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set on every call, for new and recycled cells alike, so a reused cell never
		// shows an old keyword.
		holder.keyword_tv.setText((String) getItem(position));

		return convertView;
	}


	class ViewHolder {

		TextView keyword_tv = null;

	}

}
