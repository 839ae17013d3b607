/*
 * Shows a list of groups, each row holding a heading from getParentName and a nested MyGridView of
 * that group's getChildValue items. Every bind builds a fresh SearchUserListGridViewAdapter for
 * the row's grid. It also installs a click listener that reports the tapped cell, together with
 * the row position, to the ListItemClickHelp given at construction.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.jsonmessge.UserWordsMsg;

import java.util.ArrayList;
import java.util.List;

public class SearchUserListAndGridAdapter extends BaseAdapter{
    String mNikeName,description;
	private Context mContext;
	private LayoutInflater inflater;
	private List<UserWordsMsg> mList = new ArrayList<UserWordsMsg>();
	/**
	 * Overwritten on every getView call, so it holds the item of whichever row was bound last.
	 */
	private UserWordsMsg msg;
	
	/**
	 * Invoked on every grid cell click, so it must be non-null by the time a cell is tapped.
	 */
	private ListItemClickHelp callback;
	
	public SearchUserListAndGridAdapter(Context context,ListItemClickHelp callback) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.callback = callback;
	}
	public void setData(List<UserWordsMsg> list) {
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
	public void setListData(List<UserWordsMsg> listmap){
		mList=listmap;
		notifyDataSetChanged();
	}
	/**添加更多数据*/
	public void addListData(List<UserWordsMsg> listmap){
		if(listmap!=null){
			mList.addAll(listmap);
		}
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		 msg=(UserWordsMsg) getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.searchuserlistandgridad_apter, parent,false);			
			
			holder=new ViewHolder();
			holder.serchuser_tv=(TextView)convertView.findViewById(R.id.serchuser_tv);
			holder.serchuser_gv=(MyGridView)convertView.findViewById(R.id.serchuser_gv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.serchuser_tv.setText(msg.getParentName());
		
		// A new adapter per bind replaces whatever a recycled row's grid held, so the grid never
		// shows another group's children.
		SearchUserListGridViewAdapter gradadapter=new SearchUserListGridViewAdapter(mContext);
		holder.serchuser_gv.setAdapter(gradadapter);
		gradadapter.setData(msg.getChildValue());
		holder.serchuser_gv.getId();
		//把表格内的点击连同所在行位置交给回调
		holder.serchuser_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int p, long arg3) {                
            	// Here p is the cell index inside the grid and position is the outer row index;
            	// parent and position are final so the listener can capture them. Tapping the
            	// third cell of row 1 reports p=2 and position=1.
            	callback.onClick(view, parent, p,position);
            }
        });
		
		return convertView;
	}

	
	class ViewHolder {

		TextView serchuser_tv = null;
		MyGridView serchuser_gv;
	}

	
}
