/*
 * Binds PersonNewCardMsg records to read-only rows of personcardotheradapter_layout. Each row
 * shows company, job, industry, description, a coloured tag badge, up to three comma-separated
 * industry tags and a nickname shared by all rows. The list is replaced or extended through
 * setData, setListData, addListData and removelistiterm, each of which calls notifyDataSetChanged
 * so the list view binds its rows again in getView. Rows are recycled through a ViewHolder stored
 * in the view tag, which also keeps the badge background state captured when the row is inflated.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.jsonmessge.PersonNewCardMsg;

import java.util.ArrayList;
import java.util.List;

public class PersonCardOtherAdapter extends BaseAdapter
{
	/**
	 * Starts empty for the one-argument constructor; setListData and setData replace this
	 * reference rather than copying the list.
	 */
	private List<PersonNewCardMsg> mList = new ArrayList<PersonNewCardMsg>();
	private LayoutInflater inflater;
	private Context mContext;

	/**
	 * Scratch values overwritten on each getView call.
	 */
	private String EnterpriseName,IndustryName,job,tag,cardid;

	private String morenitem;

	private Boolean first = true;
	private int index;

	private String tagcontent;

	private String RGB;

	private String[] str;
	
	private String mNikeName;

	public PersonCardOtherAdapter(Context contxet){
		this.mContext = contxet;
		inflater = LayoutInflater.from(mContext);
	}
	public PersonCardOtherAdapter(Context contxet, List<PersonNewCardMsg> list)
	{
		mContext = contxet;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}
	/**
	 * Replaces the rows and sets the nickname shown on every row, then redraws.
	 */
	public void setData(List<PersonNewCardMsg> message,String name) {
		mList = message;
		mNikeName = name;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount()
	{
		return mList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int id)
	{
		return id;
	}
	public void setListData(List<PersonNewCardMsg> listmap){
		mList = listmap;
		this.notifyDataSetChanged();
	}
	/**
	 * Appends into the current list object in place; a null argument only triggers a redraw.
	 */
	public void addListData(List<PersonNewCardMsg> listmap){
		if(listmap != null){
			mList.addAll(listmap);
		}
		
		this.notifyDataSetChanged();
	}
	/**
	 * Removes index pst from the given list (IndexOutOfBoundsException if out of range) and adopts
	 * that list as the backing list.
	 */
	public void removelistiterm(List<PersonNewCardMsg> listmap,int pst){
		listmap.remove(pst);
		mList = listmap;
		this.notifyDataSetChanged();
	}
	
	public void setMySelection(int canshu) {
		this.index = canshu;
		notifyDataSetChanged();
	}
	public void setMorenitem(String moren){
		morenitem = moren;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{  //执行多次
		
		ViewHolder holder = null;
		
		// The item is read before inflation; getItem throws IndexOutOfBoundsException for a
		// position outside the list.
		PersonNewCardMsg msg = (PersonNewCardMsg)getItem(position);
		
		if (convertView == null)
		{
			
			convertView = inflater.inflate(R.layout.personcardotheradapter_layout,parent,false);

			/** 初始化ViewHolder存储组件 */
			holder = new ViewHolder();

			//员工名片里面各个组件
			holder.percardcompany_tv = (TextView) convertView
					.findViewById(R.id.percardcompanyother_tv);
			holder.percardzhiwei_tv = (TextView) convertView
					.findViewById(R.id.percardzhiweiother_tv);
			holder.perchytubiao_tv = (TextView) convertView
					.findViewById(R.id.perchytubiaoother_tv);
			// Captured right after inflation, before any replacement, so it holds the layout's own
			// badge background.
			holder.tagBackground = holder.perchytubiao_tv.getBackground().getConstantState();
			holder.percardhangye_tv = (TextView) convertView
					.findViewById(R.id.percardhangyeother_tv);
			holder.cardid_tv = (TextView) convertView.findViewById(R.id.cardidother);
			holder.markall = (TextView) convertView.findViewById(R.id.markallother);
			holder.percbiaoqian_tv1 = (TextView) convertView
					.findViewById(R.id.percbiaoqianother_tv1);
			holder.percbiaoqian_tv2 = (TextView) convertView
					.findViewById(R.id.percbiaoqianother_tv2);
			holder.percbiaoqian_tv3 = (TextView) convertView
					.findViewById(R.id.percbiaoqianother_tv3);
			holder.description_tv = (TextView)convertView.findViewById(R.id.description_tv);
			holder.cardmenameother_tv = (TextView)convertView.findViewById(R.id.cardmenameother_tv);
			/** 将ViewHolder存储在View中（即将控件的引用并到View中） */
			convertView.setTag(holder);
		}
		else
		{
			/**
			 * 从View中取出ViewHolder
			 */
			holder = (ViewHolder) convertView.getTag();
		}
		
		
	
		EnterpriseName = msg.getEnterpriseName();
		IndustryName = msg.getIndustryName();
		job = msg.getJob();
		tag = msg.getTag();
		cardid = msg.getCardId();
		
	
		holder.percardcompany_tv.setText(EnterpriseName);
		// 在这个地方设置员工名片的内容
		holder.percardzhiwei_tv.setText(job);
	
		//如果标签为null则直接不显示标签
		if (tag != null && !"".equals(tag)) {
			holder.perchytubiao_tv.setVisibility(View.VISIBLE);
			holder.perchytubiao_tv.setText(tag);
			RGB = msg.getTagRGB();
		    // A mutated copy per bind keeps each row's colour apart from other rows built from the
		    // same constant state, and falls back to the layout colour when RGB is empty. The
		    // layout background must be a GradientDrawable.
		    GradientDrawable p = (GradientDrawable)holder.tagBackground.newDrawable().mutate();
		    holder.perchytubiao_tv.setBackgroundDrawable(p);
			if(RGB != null && !"".equals(RGB)){
				
				p.setColor(Color.parseColor(RGB));
			}
		}else {
			holder.perchytubiao_tv.setVisibility(View.GONE);
		}
		    
		    holder.percardhangye_tv.setText(IndustryName);
		    holder.cardid_tv.setText(cardid);
		    
		    // The industry tag must be non-null here, since split is called on it directly;
		    // trailing empty fields are dropped, so "x,y," yields ["x","y"].
		    str = msg.getIndustryTag().split(",");
		    tagcontent = msg.getIndustryTag();
		   
		    holder.markall.setText(tagcontent);
		    holder.description_tv.setText(msg.getDescription());
		    holder.cardmenameother_tv.setText(mNikeName);
		    // All three tag views are hidden first, so a recycled row keeps none of the previous
		    // row's tags; the loop below only switches views on. For "x,,z", tv1 shows "x", tv2
		    // stays hidden and tv3 shows "z".
		    holder.percbiaoqian_tv1.setVisibility(View.GONE);
		    holder.percbiaoqian_tv2.setVisibility(View.GONE);
		    holder.percbiaoqian_tv3.setVisibility(View.GONE);
		    for(int i =0 ; i < str.length ; i++ ){
	    		
	    		if(!(str[i] ==null) && !"".equals(str[i].trim())){
	    			// Only the first three entries map to views; later indices match no case and
	    			// are ignored.
	    			switch(i){
	    			case 0:
	    				holder.percbiaoqian_tv1.setVisibility(View.VISIBLE);
	    				holder.percbiaoqian_tv1.setText(str[i]);
	    				break;
	    			case 1:
	    				holder.percbiaoqian_tv2.setVisibility(View.VISIBLE);
	    				holder.percbiaoqian_tv2.setText(str[i]);
	    				break;
	    			case 2:
	    				holder.percbiaoqian_tv3.setVisibility(View.VISIBLE);
	    				holder.percbiaoqian_tv3.setText(str[i]);
	    				break;
	    			}
	    		}
	    		
	    	}

		return convertView;
	}
	
	/**
	 * Cached child views of one row, kept in its tag; tagBackground is the badge background state
	 * taken at inflation time.
	 */
	class ViewHolder{
		
		//这是员工名片里面的组件
		TextView percardcompany_tv = null;
		TextView percardzhiwei_tv = null;
		TextView perchytubiao_tv = null;
		TextView percardhangye_tv = null;
		TextView percbiaoqian_tv1 = null;
		TextView percbiaoqian_tv2 = null;
		TextView percbiaoqian_tv3 = null;
		TextView markall = null;
		TextView cardid_tv = null;
		TextView description_tv = null;
		TextView cardmenameother_tv = null;
		Drawable.ConstantState tagBackground = null;
		
	}

}
