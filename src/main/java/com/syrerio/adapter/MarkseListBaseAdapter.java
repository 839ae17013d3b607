/*
 * Shows a single-choice list of PersonHangyeListIndustryListMsg entries, each row with a name, a
 * coloured tag label and a check image. The chosen row is held as an index that is set through
 * setMySelection and read back with getCurrentSelectionItemText or getCurrentSelecttionItemEntity.
 * Binding the chosen row in getView also writes its id, name, tag and position into
 * CopyOfPersonmarkListPreferences, so the stored choice follows whichever row is rendered as
 * selected.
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

public class MarkseListBaseAdapter extends BaseAdapter
{

	private List<PersonHangyeListIndustryListMsg> mList = new ArrayList<PersonHangyeListIndustryListMsg>();
	private Context mContext;
	private LayoutInflater inflater;
    /**
     * Position of the chosen row; it starts at 0, so the first row counts as chosen until
     * setMySelection is called.
     */
    private int index;
	class ViewHolder
	{

		ImageView choose_iv = null;

		TextView hangyeid = null;

		TextView hangyename = null;

		TextView hangbiao_iv = null;

	}

	

	public MarkseListBaseAdapter(Context context)
	{
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public MarkseListBaseAdapter(Context context,List<PersonHangyeListIndustryListMsg> list)
	{
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<PersonHangyeListIndustryListMsg> list)
	{
		mList = list;
		notifyDataSetChanged();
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
	public long getItemId(int position)
	{
		return position;
	}

	public void setListData(List<PersonHangyeListIndustryListMsg> listmap)
	{

		mList = listmap;
		this.notifyDataSetChanged();
	}

	public void addListData(List<PersonHangyeListIndustryListMsg> listmap)
	{
		if (listmap != null)
		{
			mList.addAll(listmap);
		}
		this.notifyDataSetChanged();
	}
	
	
	/**
	 * Only the index changes here; the refresh makes getView rebind, and it is that rebind of the
	 * new row that stores the choice.
	 */
	public void setMySelection(int index)
	{
		this.index = index;
		notifyDataSetChanged();
	}
	
	public String getCurrentSelectionItemText()
	{
		// Returns null for a missing or empty list instead of indexing into it.
		if(mList == null || getCount() == 0)
		{
			return null;
		}
		return mList.get(index).getName();
	}
	
	public PersonHangyeListIndustryListMsg getCurrentSelecttionItemEntity()
	{
		if(mList == null)
		{
			return null;
		}
		return mList.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		PersonHangyeListIndustryListMsg msg = (PersonHangyeListIndustryListMsg) getItem(position);

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.listview_gen_layout, parent, false);
			holder = new ViewHolder();
			holder.choose_iv = (ImageView) convertView.findViewById(R.id.choose_iv);
			holder.hangyename = (TextView) convertView.findViewById(R.id.hangyename);
			holder.hangbiao_iv = (TextView) convertView.findViewById(R.id.hangbiao_iv);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		String name = msg.getName();
		String tag = msg.getTag();
		int hangyeid = msg.getId();
		Log.i("ZLQ", hangyeid+"");
		Log.v("msg.getId()", msg.getId()+"");
		holder.hangyename.setText(name);

		holder.hangbiao_iv.setVisibility(View.VISIBLE);
		holder.hangbiao_iv.setText(tag);
		
		String RGB = msg.getTagRGB();

		// mutate gives this view its own drawable state, so setting the colour does not change
		// other views built from the same background resource; the background must be a
		// GradientDrawable or the cast fails.
		GradientDrawable background = (GradientDrawable) holder.hangbiao_iv.getBackground().mutate();

		if (RGB != null && !"".equals(RGB))
		{

			// RGB must be in a form Color.parseColor accepts, such as "#3A8EE6".
			background.setColor(Color.parseColor(RGB));
		}
		
		if(position == index)
		{
			holder.choose_iv.setImageResource(R.drawable.queren);
			
			CopyOfPersonmarkListPreferences marklistprefer = new CopyOfPersonmarkListPreferences(mContext);

			marklistprefer.save(hangyeid, name, tag);
			marklistprefer.saveMarktxt("industryId", hangyeid + "");
			
			
				marklistprefer.savePosition(position);
		}
		else{
			holder.choose_iv.setImageResource(R.drawable.touming);
		}

		// Hides the tag on the last row: with five entries, position 4 gives 4 + 1 == 5. Every
		// other bind sets the tag visible again above, so recycled rows are restored.
		if ((position + 1) == mList.size())
		{

			holder.hangbiao_iv.setVisibility(View.INVISIBLE);
		}
		
		
		
		return convertView;
	}

}
