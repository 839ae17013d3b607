/*
 * Binds industry entries to a single-choice list: the row at index gets a check image, and the
 * last row always reads 不限 with its tag hidden. Drawing the selected row also writes its name,
 * tag, id and position through CopyOfPersonmarkListPreferences. The stored selection therefore
 * follows whichever row getView last drew as selected. setMySelection changes index and forces the
 * redraw that performs those writes.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.customcontrol.CopyOfPersonmarkListPreferences;
import com.syrerio.jsonmessge.PersonHangyeListIndustryListMsg;

import java.util.ArrayList;
import java.util.List;

public class XianglinhangyeListBaseAdapter  extends BaseAdapter {
	private Context mContext;
	private List<PersonHangyeListIndustryListMsg> mList = new ArrayList<PersonHangyeListIndustryListMsg>();
	private LayoutInflater inflater;
	
	
	public XianglinhangyeListBaseAdapter(Context context) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
	}
	
	public XianglinhangyeListBaseAdapter(Context context,  List<PersonHangyeListIndustryListMsg> list) {
		this.mContext = context;
		this.mList = list;
		this.inflater = LayoutInflater.from(mContext);
	}
	
	public void setData(List<PersonHangyeListIndustryListMsg> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public void setListData(List<PersonHangyeListIndustryListMsg> listmap) {
		mList = listmap;
		this.notifyDataSetChanged();
	}

	public void addListData(List<PersonHangyeListIndustryListMsg> listmap) {
		if (listmap != null) {
			this.mList.addAll(listmap);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Defaults to 0, so the first row shows as selected until setMySelection is called.
	 */
	private int index;
	/**
	 * 初始化选中index的值，用于记录选中的值position
	 * @param index
	 */
	public void setMySelection(int index) {
		this.index = index;
		notifyDataSetChanged();
	}
	/**
	 * Reuses the ViewHolder cached in a recycled row's tag, then rebinds the name, the colored tag
	 * and the selection mark for this position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
		PersonHangyeListIndustryListMsg	msg = (PersonHangyeListIndustryListMsg) this.getItem(position);
		
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_gen_layout, parent,false);
				holder = new ViewHolder();
				holder.choose_iv=(ImageView) convertView.findViewById(R.id.choose_iv);
				
				holder.hangyename = (TextView) convertView.findViewById(R.id.hangyename);
				holder.hangbiao_iv = (TextView) convertView.findViewById(R.id.hangbiao_iv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
				
			}
			String names=msg.getName();
			String tags=msg.getTag();
			int hangyeids=msg.getId();
			Log.v("msg.getId()", ""+msg.getId());
			holder.hangyename.setText(names);
			//先将hangbiao setvisibale一下
			holder.hangbiao_iv.setVisibility(View.VISIBLE);
				String RGB = msg.getTagRGB();
			    	//Shape的使用
			 	GradientDrawable myGrad = (GradientDrawable)holder.hangbiao_iv.getBackground().mutate();
			 	// A null or empty color leaves the drawable's current color; Color.parseColor
			 	// throws IllegalArgumentException for strings it cannot parse, such as a missing
			 	// leading #.
			 	if (RGB != null && !"".equals(RGB))
						myGrad.setColor(Color.parseColor(RGB));
				holder.hangbiao_iv.setText(tags);
			 //CopyOfPersonmarkListPreferences类，用来把不同的hangye字段保存起来
		CopyOfPersonmarkListPreferences marklistprefer=new CopyOfPersonmarkListPreferences(mContext);
			if (position == index){
				holder.choose_iv.setImageResource(R.drawable.queren);
				   marklistprefer.saveMarktxt("names",names);
				   marklistprefer.saveMarktxt("tags", tags);
				   //最后一个不限item保存的id为0
				   if(position+1==mList.size()){
					   hangyeids=0;
				   }
				   marklistprefer.saveMarktxt("industryIds", hangyeids+"");
				   marklistprefer.saveMarktxt("positions", position+"");
			}else{
				holder.choose_iv.setImageResource(R.drawable.touming);
			}
			//判断是否到最后一个，如果是的话，将list中最后一个不限item设置其hangbiao（本身是一个textview）
			//隐藏
			if(position+1==mList.size()){
				holder.hangbiao_iv.setVisibility(View.INVISIBLE);
				holder.hangyename.setText("不限");
			}
		return convertView;
	}

	class ViewHolder {
		ImageView choose_iv = null;
		TextView hangyeid = null;
		TextView hangyename = null;
		TextView hangbiao_iv = null;
	}

}
