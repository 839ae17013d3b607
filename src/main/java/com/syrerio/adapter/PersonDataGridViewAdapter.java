/*
 * Backs a grid of images, one per path string in mList; each cell loads HtmlConfig.LOCALHOST_IMAGE
 * plus its path through the shared ImageLoader and gets a full-width cell 200 dp tall. The setters
 * replace, append to or remove from the list and then request a redraw; like the list setters,
 * setMySelection and setMorenitem only store their value and notify.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrerio.R;
import com.syrerio.webview.shop.HtmlConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PersonDataGridViewAdapter extends BaseAdapter {

	private List<String> mList = new ArrayList<String>();
	private Context mContext;
	private LayoutInflater inflater;
	private int index;
	private String morenitem;
	private String tag;
	private String[] str = null;
	private Boolean first = true;
	private String cardid, job, IndustryName, EnterpriseName, tagcontent;

	public PersonDataGridViewAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public PersonDataGridViewAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<String> list) {
		this.mList = list;
		notifyDataSetChanged();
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

	/*
	 * 设置新值
	 */
	public void setListData(List<String> listmap) {
		this.mList = listmap;
		notifyDataSetChanged();
	}

	/*
	 * 添加值(上拉加载更多)
	 */
	public void addListData(List<String> listmap) {
		// A null batch is ignored but the grid still redraws.
		if (listmap != null) {
			mList.addAll(listmap);
		}
		notifyDataSetChanged();
	}

	/*
	 * 删除指定值
	 */
	public void removelistiterm(List<String> listmap, int position) {
		listmap.remove(position);
		mList = listmap;
		notifyDataSetChanged();
	}

	/*
	 * 改变当前列表第几 项的选中状态
	 */
	public void setMySelection(int index) {
		this.index = index;
		notifyDataSetChanged();
	}

	public void setMorenitem(String moren) {
		this.morenitem = moren;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.persondategridviewadapter_layout, parent, false);
			holder = new ViewHolder();
			holder.gridviewImage_iv = (ImageView) convertView.findViewById(R.id.gridviewImage_iv);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recomputed on every call from the current screen density.
		int maxheigh=dp2px(mContext, 200);

		// The image is loaded in the background and shown in the view when it arrives.
		ImageLoader.getInstance().displayImage(HtmlConfig.LOCALHOST_IMAGE+mList.get(position), holder.gridviewImage_iv);
		// Every row is exactly 200 dp tall, whatever the image's aspect ratio.
		//设置显示的宽高
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(-1, maxheigh);
		// Set on every call, so a recycled cell always gets the fixed size again.
		holder.gridviewImage_iv.setLayoutParams(para);

		Log.v("mList.get(position)", mList.get(position));
		return convertView;
	}

	class ViewHolder {
		ImageView gridviewImage_iv = null;
	}
	
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 200 dp at density 1.5 gives
	 * 300.5, so 300 px; at density 2.0 it gives 400 px.
	 */
	public int dp2px(Context context, int dp) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dp * scale + 0.5f);
	}
}
