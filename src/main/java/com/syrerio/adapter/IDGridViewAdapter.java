/*
 * Shows a grid of images decoded from file paths, one ImageView per path. The path list comes from
 * the constructor or from setData, setListData, addListData or removelistiterm, each of which
 * triggers notifyDataSetChanged. getView reuses cells through the ViewHolder tag and decodes the
 * path at that position every time the cell is bound.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrerio.R;

import java.util.ArrayList;
import java.util.List;

public class IDGridViewAdapter extends BaseAdapter
{

	
	private List<String> mList = new ArrayList<String>();
	private Context mContext;
	private LayoutInflater inflater;
	
	class ViewHolder
	{
		ImageView IDcard1  = null;
	}

	

	public IDGridViewAdapter(Context context)
	{
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	/**
	 * Adopts the given list by reference; getCount calls size on it, so the list must not be null.
	 */
	public IDGridViewAdapter(Context context,List<String> list)
	{
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<String> list)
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
	public void setListData(List<String> listmap)
	{

		mList = listmap;
		this.notifyDataSetChanged();
	}

	public void addListData(List<String> listmap)
	{
		if (listmap != null)
		{
			mList.addAll(listmap);
		}
		this.notifyDataSetChanged();
	}
	public void removelistiterm(List<String> listmap,int position)
	{
		listmap.remove(position);
		mList = listmap;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.idcard_item_layout, parent, false);

			holder = new ViewHolder();

			holder.IDcard1 = (ImageView) convertView.findViewById(R.id.IDcard1);
		
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		
		// The file is decoded again at full size on each bind; BitmapFactory returns null for a
		// path it cannot decode, and setImageBitmap(null) then leaves the cell empty.
		Bitmap photo = BitmapFactory.decodeFile(mList.get(position), null);
		holder.IDcard1.setImageBitmap(photo);
		return convertView;
	}

	
}
