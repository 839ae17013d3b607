/*
 * Fills a grid with one text cell per ListXiangLinMessage, showing its getNikename value. The list
 * is set or appended through the setters, each calling notifyDataSetChanged, and getView reuses
 * inflated cells through a ViewHolder kept in the view tag.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.jsonmessge.ListXiangLinMessage;

import java.util.ArrayList;
import java.util.List;

public class PersonhykeywordGridViewAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Empty by default, so the grid has no cells; setData and setListData keep the caller's list
	 * reference, which addListData then appends into.
	 */
	private List<ListXiangLinMessage> mList = new ArrayList<ListXiangLinMessage>();

	public PersonhykeywordGridViewAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	public PersonhykeywordGridViewAdapter(Context context, List<ListXiangLinMessage> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setData(List<ListXiangLinMessage> list) {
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
	/**设置数据*/
	public void setListData(List<ListXiangLinMessage> listmap){
		mList=listmap;
		notifyDataSetChanged();
	}
	/**添加更多数据*/
	public void addListData(List<ListXiangLinMessage> listmap){
		// A null batch is ignored, but notifyDataSetChanged still runs.
		if(listmap!=null){
			mList.addAll(listmap);
		}
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListXiangLinMessage msg=(ListXiangLinMessage) getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.keywordgridviewadaper_layout, parent,false);			
			
			holder=new ViewHolder();
			holder.keyword_tv=(TextView)convertView.findViewById(R.id.keyword_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ListXiangLinMessage msg1=(ListXiangLinMessage) getItem(position);
		// The text is set outside the inflate branch so that a recycled cell is rewritten with
		// this position's name.
		holder.keyword_tv.setText(msg1.getNikename());
		
		return convertView;
	}

	
	class ViewHolder {

		TextView keyword_tv = null;
		
	}

}
