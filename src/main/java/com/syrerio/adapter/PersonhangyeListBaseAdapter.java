/*
 * Lists industry entries as rows of name and tag, marking one selected row with a check image and
 * persisting that entry. setMySelection stores the chosen position and calls notifyDataSetChanged.
 * getView then compares each row's position with it and, for the match, writes id, name and tag
 * through PersonmarkListPreferences. The data setters replace or extend the held list and trigger
 * a rebind.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.customcontrol.PersonmarkListPreferences;
import com.syrerio.jsonmessge.PersonHangyeListIndustryListMsg;

import java.util.ArrayList;
import java.util.List;

public class PersonhangyeListBaseAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Defaults to 0, so before setMySelection is called the first row is shown as selected, and
	 * its entry is saved as soon as it is bound.
	 */
	private int index;
	private LayoutInflater inflater;
	private List<PersonHangyeListIndustryListMsg> mList = new ArrayList<PersonHangyeListIndustryListMsg>();
	public PersonhangyeListBaseAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	public PersonhangyeListBaseAdapter(Context context, List<PersonHangyeListIndustryListMsg> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setData(List<PersonHangyeListIndustryListMsg> list) {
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
	public void setListData(List<PersonHangyeListIndustryListMsg> listmap){
		mList=listmap;
		notifyDataSetChanged();
	}
	/**添加更多数据*/
	public void addListData(List<PersonHangyeListIndustryListMsg> listmap){
		if(listmap!=null){
			mList.addAll(listmap);
		}
		notifyDataSetChanged();
	}
	public void setMySelection(int index) {
		this.index=index;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonHangyeListIndustryListMsg msg=(PersonHangyeListIndustryListMsg) getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.marksetlist_layout, parent,false);			
			
			holder=new ViewHolder();
			holder.markchoose_iv=(ImageView)convertView.findViewById(R.id.markchoose_iv);
			holder.markname_tv=(TextView)convertView.findViewById(R.id.markname_tv);
			holder.biaojiuser_tv=(TextView)convertView.findViewById(R.id.biaojiuser_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String name=msg.getName();
		String tag=msg.getTag();
		int hangyeid=msg.getId();
		Log.v("msg.getId()",msg.getId()+"");
		
		holder.markname_tv.setText(name);
		holder.biaojiuser_tv.setText(tag);
		// Saving happens during binding, so it repeats every time the selected row is rebound, for
		// example after each notifyDataSetChanged or when the row scrolls back into view.
		if (position==index) {
			holder.markchoose_iv.setImageResource(R.drawable.queren);
			//保存选中的项
			PersonmarkListPreferences marklistprefer=new PersonmarkListPreferences(mContext);
			marklistprefer.save(hangyeid,name,tag);
			
			
		}else{
			// The else branch must reset the image because a recycled view may still show the
			// check from another row.
			holder.markchoose_iv.setImageResource(R.drawable.touming);
		}
		
		return convertView;
	}

	
	class ViewHolder {
		ImageView markchoose_iv = null;
		TextView markname_tv = null;
		TextView biaojiuser_tv = null;
	}

}
