/*
 * Binds a list of HeiMingDanListMsg records to rows that each show a nickname, a creation time
 * after a fixed label, and a logo image. Callers supply data through setData or setListData,
 * append with addListData, or drop one entry with removelistiterm, and each of these calls
 * notifyDataSetChanged so the hosting list view rebinds. getView reuses row views through the
 * ViewHolder stored as the view's tag, then reads the record at the requested position.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.HeiMingDanListMsg;
import com.syrerio.webview.shop.HtmlConfig;

import java.util.ArrayList;
import java.util.List;

public class HeiMingDanAdapter extends BaseAdapter
{

	/**
	 * nikename, creattime and msg hold only the values of the row bound most recently, because
	 * getView overwrites them on every call.
	 */
	private String nikename;
	private String creattime;
	private List<HeiMingDanListMsg> mList = new ArrayList<HeiMingDanListMsg>();
	private Context mContext;
	private LayoutInflater inflater;
	private HeiMingDanListMsg msg;
	class ViewHolder
	{
		ImageView heimingdanlist_iv = null;
		TextView  heimingdanlistname_tv = null,heimingdanlisttime_tv = null;
	}

	

	public HeiMingDanAdapter(Context context)
	{
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<HeiMingDanListMsg> list)
	{
		// Keeps the caller's list by reference, so later addListData calls append into that same
		// list object.
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mList == null ? 0 : mList.size();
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
	public void setListData(List<HeiMingDanListMsg> listmap)
	{

		mList = listmap;
		this.notifyDataSetChanged();
	}

	public void addListData(List<HeiMingDanListMsg> listmap)
	{
		if (listmap != null)
		{
			mList.addAll(listmap);
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Removes the entry from the list passed in, not from the current one, and then makes that
	 * list the adapter's data; passing the adapter's own list gives an in-place removal.
	 */
	public void removelistiterm(List<HeiMingDanListMsg> listmap,int position)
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
			convertView = inflater.inflate(R.layout.heimingdanadapter_layout, parent, false);

			holder = new ViewHolder();

		
			holder.heimingdanlistname_tv = (TextView) convertView.findViewById(R.id.heimingdanlistname_tv);
		
			holder.heimingdanlisttime_tv = (TextView) convertView.findViewById(R.id.heimingdanlisttime_tv);
		
			holder.heimingdanlist_iv = (ImageView) convertView.findViewById(R.id.heimingdanlist_iv);

		
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		msg = (HeiMingDanListMsg) getItem(position);

		
		nikename = msg.getNikename();

	
		creattime = msg.getCreattime();


		holder.heimingdanlistname_tv.setText(nikename);
		holder.heimingdanlisttime_tv.setText("拉黑时间 "+creattime);
		
		XXApp xxapp = new XXApp();
		// The image URL is the fixed image prefix followed by the record's logo value.
		xxapp.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + msg.getLogo(), holder.heimingdanlist_iv);

		
		return convertView;
	}

	
}
