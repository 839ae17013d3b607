/*
 * Binds a list of PersonNewCardMsg records to rows of personcardadapter_layout for a list view.
 * Each row shows company, job, industry, a coloured tag badge, up to three comma-separated
 * industry tags and a selection check mark. Callers swap or extend the backing list through
 * setData, setListData, addListData and removelistiterm, and setMySelection changes which card id
 * is drawn as checked; each of these calls notifyDataSetChanged so the list asks for its rows
 * again through getView. Row views are recycled with a ViewHolder kept in the view tag. Each tap
 * on the edit, delete or choose icon is passed to the ListItemClickHelp callback with the row
 * position and the tapped icon's id.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.jsonmessge.PersonNewCardMsg;

import java.util.ArrayList;
import java.util.List;

//个人名片编辑和查看所用的adapter
public class PersonCardAdapter extends BaseAdapter
{
	/**
	 * Backing list; setListData and setData replace the reference, so later appends and removals
	 * act on the caller's list object itself.
	 */
	private List<PersonNewCardMsg> mList = new ArrayList<PersonNewCardMsg>();
	private LayoutInflater inflater;
	private Context mContext;
	private PersonNewCardMsg msg;
	/**
	 * Per-row scratch values, overwritten on every getView call, so they hold only the last bound
	 * row's data.
	 */
	private String EnterpriseName,IndustryName,job,tag,cardid,IndustryId;
	private String morenitem;
	private String[] str = null;
	private Boolean first = true;
	/**
	 * Card id drawn as selected; getView compares it with each row's card id parsed as an int.
	 */
	private int index;
	private String tagcontent;
	String mNikeName,description;
	private ListItemClickHelp callback;
	/**
	 * Stores the click callback and the card id first drawn as checked; the list stays empty until
	 * setData or setListData supplies one.
	 */
	public PersonCardAdapter(int can,Context contxet,ListItemClickHelp callback){
		this.mContext = contxet;
		this.callback = callback;		
		this.index = can;
		inflater = LayoutInflater.from(mContext);
	}
	/**
	 * Creates an adapter over the given list with no click callback and a selection index of 0.
	 */
	public PersonCardAdapter(Context contxet, List<PersonNewCardMsg> list)
	{
		mContext = contxet;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}
	/**
	 * Replaces the rows, sets the nickname that every row shows, then redraws.
	 */
	public void setData(List<PersonNewCardMsg> message,String nikename) {
		mList = message;
		mNikeName = nikename;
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
	 * Removes the element at index pst from the given list (List.remove(int) throws
	 * IndexOutOfBoundsException when pst is out of range), then makes that list the backing list.
	 */
	public void removelistiterm(List<PersonNewCardMsg> listmap,int pst){
		listmap.remove(pst);
		mList = listmap;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Changes the checked card id; after the redraw, rows whose card id equals canshu show the
	 * checked image.
	 */
	public void setMySelection(int canshu) {
		this.index = canshu;
		notifyDataSetChanged();
	}
	public void setMorenitem(String moren){
		morenitem = moren;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int p, View convertView, final ViewGroup parent)
	{
		ViewHolder holder = null;
		
		if (convertView == null)
		{
			
			convertView = inflater.inflate(R.layout.personcardadapter_layout,parent,false);

			/** 初始化ViewHolder存储组件 */
			holder = new ViewHolder();

			//员工名片里面各个组件
			holder.percardcompany_tv = (TextView) convertView
					.findViewById(R.id.percardcompany_tv);
			holder.percardzhiwei_tv = (TextView) convertView
					.findViewById(R.id.percardzhiwei_tv);
			holder.perchytubiao_tv = (TextView) convertView
					.findViewById(R.id.perchytubiao_tv);
			holder.percardhangye_tv = (TextView) convertView
					.findViewById(R.id.percardhangye_tv);
			holder.cardid_tv = (TextView) convertView.findViewById(R.id.cardid);
			holder.choose_iv11 = (ImageView) convertView.findViewById(R.id.choose_iv11);
			holder.markall = (TextView) convertView.findViewById(R.id.markall);
			holder.percbiaoqian_tv1 = (TextView) convertView
					.findViewById(R.id.percbiaoqian_tv1);
			holder.percbiaoqian_tv2 = (TextView) convertView
					.findViewById(R.id.percbiaoqian_tv2);
			holder.percbiaoqian_tv3 = (TextView) convertView
					.findViewById(R.id.percbiaoqian_tv3);
			holder.bianji_iv = (ImageView) convertView.findViewById(R.id.bianji_iv);
			holder.shanchu_iv = (ImageView) convertView.findViewById(R.id.shanchu_iv);
			holder.personadapterindustryid_tv = (TextView) convertView.findViewById(R.id.personadapterindustryid_tv);
			holder.cardhangyexijie_tv = (TextView) convertView.findViewById(R.id.cardhangyexijie_tv);
			holder.cardmename_et = (TextView) convertView.findViewById(R.id.cardmename_et);
			
			/** 将ViewHolder存储在View中（即将控件的引用并到View中） */
			convertView.setTag(holder);
		}
		else
		{
			
			/**
			 * 从View中取出ViewHolder，并重置其中控件的数据，避免复用的条目显示旧数据
			 */
			holder = (ViewHolder) convertView.getTag();
			// Clears text and hides the three tag views, so a recycled row does not keep the
			// previous row's data in places this row leaves unset.
			resetViewHolder(holder);
		}
		final int position = p;
		final View view = convertView;
		// The icon ids let the single callback tell which of the three icons was tapped. Listeners
		// are attached again on every bind, so they capture the current position and not the one
		// the view was first created for.
		final int one = holder.bianji_iv.getId();
		final int two = holder.shanchu_iv.getId();
		final int three = holder.choose_iv11.getId();
		holder.bianji_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				callback.onClick(view, parent , position , one );
			}
		});
		
		holder.shanchu_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				callback.onClick(view, parent , position , two );

			}
		});
		holder.choose_iv11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				callback.onClick(view, parent , position , three );

			}
		});
		
		msg = (PersonNewCardMsg)getItem(position);
	
		EnterpriseName = msg.getEnterpriseName();
		IndustryName = msg.getIndustryName();
		job = msg.getJob();
		tag = msg.getTag();
		cardid = msg.getCardId();
		IndustryId = msg.getIndustryId();
		description = msg.getDescription();
		
		//标签的背景颜色的
		String RGB = msg.getTagRGB();
		
		holder.percardcompany_tv.setText(EnterpriseName);
		// 在这个地方设置员工名片的内容
		holder.percardzhiwei_tv.setText(job);
	
		if (tag != null && !"".equals(tag)) {
			holder.perchytubiao_tv.setVisibility(View.VISIBLE);
			holder.perchytubiao_tv.setText(tag);
			// Keeps the layout's original background state once per holder; after the first bind
			// getBackground would return the replaced drawable, so every later badge is built from
			// this cached state.
			if (holder.perchytubiaoBg == null) {
				holder.perchytubiaoBg = holder.perchytubiao_tv.getBackground().getConstantState();
			}
			// Each bind gets a fresh mutated copy, so colouring one row does not tint other rows
			// built from the same constant state, and a row without RGB falls back to the layout's
			// default colour. The background must be a GradientDrawable for this cast to succeed.
			GradientDrawable ps = (GradientDrawable)holder.perchytubiaoBg.newDrawable().mutate();
			holder.perchytubiao_tv.setBackgroundDrawable(ps);
			if(RGB != null && !"".equals(RGB)){
				
				// Color.parseColor accepts forms such as #RRGGBB and throws
				// IllegalArgumentException for a string it cannot parse.
				ps.setColor(Color.parseColor(RGB));
			}
		}else {
			holder.perchytubiao_tv.setVisibility(View.GONE);
		}
		    holder.percardhangye_tv.setText(IndustryName);
		    holder.cardid_tv.setText(cardid);
		    holder.personadapterindustryid_tv.setText(IndustryId);
		    holder.cardhangyexijie_tv.setText(description);
		    holder.cardmename_et.setText(mNikeName);
		    tagcontent = "";
		    tagcontent = msg.getIndustryTag();
		    str = null;
		    // split drops trailing empty strings: "a,b," gives ["a","b"], while "a,,c" gives
		    // ["a","","c"].
		    str = tagcontent != null ? tagcontent.split(",") : null;
		    holder.markall.setText(tagcontent);
		    if(tagcontent != null && !"".equals(tagcontent)){
		    	
		    	for(int i =0 ; i < str.length ; i++ ){
		    		
		    		if(!(str[i] ==null) && !"".equals(str[i].trim())){
		    			// Tags are placed by index, and entries after the third are ignored. Each
		    			// case hides the views after it, but because i runs upward, a later
		    			// non-empty entry turns its own view back on. For "a,,c", tv1 shows "a",
		    			// tv2 stays hidden and tv3 shows "c".
		    			switch(i){
		    			case 0:
		    				holder.percbiaoqian_tv1.setVisibility(View.VISIBLE);
		    				holder.percbiaoqian_tv2.setVisibility(View.GONE);
		    				holder.percbiaoqian_tv3.setVisibility(View.GONE);
		    				holder.percbiaoqian_tv1.setText(str[i]);
		    				
		    				break;
		    			case 1:
		    				holder.percbiaoqian_tv2.setVisibility(View.VISIBLE);
		    				holder.percbiaoqian_tv3.setVisibility(View.GONE);
		    				holder.percbiaoqian_tv2.setText(str[i]);
		    				
		    				break;
		    			case 2:
		    				holder.percbiaoqian_tv3.setVisibility(View.VISIBLE);
		    				holder.percbiaoqian_tv3.setText(str[i]);
		    				
		    				break;
		    			}
		    		}
		    		
		    	}
		    }else{
		    	
		    	holder.percbiaoqian_tv1.setVisibility(View.GONE);
		    	holder.percbiaoqian_tv2.setVisibility(View.GONE);
		    	holder.percbiaoqian_tv3.setVisibility(View.GONE);
		    }
		    
		    // cardid must be a decimal integer string; parseInt throws NumberFormatException
		    // otherwise, null included.
		    if(index == Integer.parseInt(cardid)){
		    	holder.choose_iv11.setImageResource(R.drawable.checkedy);
		    	// The image view's tag records the checked state as 1 or 0, so it can be read back
		    	// from the view.
		    	holder.choose_iv11.setTag(1);
		    }else{
				holder.choose_iv11.setImageResource(R.drawable.checkedn);//空的选框
				holder.choose_iv11.setTag(0);
				
		    }
		    
		return convertView;
	}
	
	/**
	 * 
	 * Description:重置ViewHolder中的控件数据,防止出现同一个条目填入多个条目数据的错误
	 * 
	 * @param viewHolder
	 * 
	 */	
	protected void resetViewHolder(ViewHolder viewHolder) {
		viewHolder.percardcompany_tv.setText(null);
		viewHolder.percardzhiwei_tv.setText(null);
		viewHolder.perchytubiao_tv.setText(null);
		viewHolder.percardhangye_tv.setText(null);
		viewHolder.percbiaoqian_tv1.setText(null);
		viewHolder.percbiaoqian_tv2.setText(null);
		viewHolder.percbiaoqian_tv3.setText(null);
		viewHolder.markall.setText(null);
		viewHolder.cardid_tv.setText(null);
		viewHolder.percbiaoqian_tv1.setVisibility(View.GONE);
		viewHolder.percbiaoqian_tv2.setVisibility(View.GONE);
		viewHolder.percbiaoqian_tv3.setVisibility(View.GONE);
		
	}
	
	
	/**
	 * Cached child views of one row, stored in the row's tag so recycled rows skip findViewById;
	 * perchytubiaoBg holds that row's original badge background state.
	 */
	class ViewHolder{
		
		//这是员工名片里面的组件
		ImageView bianji_iv = null;
		ImageView shanchu_iv = null;
		TextView percardcompany_tv = null;
		TextView percardzhiwei_tv = null;
		TextView perchytubiao_tv = null;
		TextView percardhangye_tv = null;
		TextView percbiaoqian_tv1 = null;
		TextView percbiaoqian_tv2 = null;
		TextView percbiaoqian_tv3 = null;
		TextView markall = null;
		TextView cardid_tv = null;
		TextView cardhangyexijie_tv = null;
		TextView cardmename_et = null;
		ImageView choose_iv11 = null;
		TextView personadapterindustryid_tv = null;
		Drawable.ConstantState perchytubiaoBg = null;
		
	}

}
