/*
 * Backs a picture grid whose cells each load an image, via XXApp.ImageLoaderCache, from
 * HtmlConfig.LOCALHOST_IMAGE plus the cell's path string. The held list can be replaced, extended
 * or shortened, and each change calls notifyDataSetChanged. The grid then re-runs getView for
 * visible cells, reusing inflated views through a ViewHolder kept in the tag.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.webview.shop.HtmlConfig;

import java.util.ArrayList;
import java.util.List;

/**个人信息图片表格 */
public class XianglinPersonGridViewAdapter extends BaseAdapter{

	private Context mContext;
	private int index;
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list reference after setData or setListData; an empty list gives zero
	 * cells.
	 */
	private List<String> mList = new ArrayList<String>();
	private String job;
	private String EnterpriseName;
	private String IndustryName;
	private String cardid;
	private String[] str=null;
	private Boolean first=true;
	private String morenitem;
	
	private String tag;
	private String tagcontent;
	public XianglinPersonGridViewAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	public XianglinPersonGridViewAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setData(List<String> list) {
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
	public void setListData(List<String> listmap){
		mList=listmap;
		notifyDataSetChanged();
	}
	/**添加更多数据*/
	public void addListData(List<String> listmap){
		if(listmap!=null){
			mList.addAll(listmap);
		}
		notifyDataSetChanged();
	}
	public void removelistiterm(List<String> listmap,int position){
		// List.remove(int) removes by index, so the argument is a position, not a value, with
		// valid indexes 0..size-1; the given list then becomes the adapter's list.
		listmap.remove(position);
		mList=listmap;
		notifyDataSetChanged();
	}
	public void setMySelection(int index) {
		this.index=index;
		notifyDataSetChanged();
	}
	public void setMorenitem(String moren) {
		this.morenitem=moren;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.persondategridviewadapter_layout, parent,false);			
			
			holder=new ViewHolder();
			// No scale type is set in code, so the ImageView keeps whatever the layout defines.
			holder.gridviewImage_iv=(ImageView)convertView.findViewById(R.id.gridviewImage_iv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		XXApp app=new XXApp();
		// Built fresh on each bind, so a recycled cell's image view is pointed at this position's
		// path; for example, item "b.png" yields the prefix followed by "b.png".
		String imagepath= HtmlConfig.LOCALHOST_IMAGE+mList.get(position);
		app.ImageLoaderCache(imagepath,holder.gridviewImage_iv);
		
		Log.v("mList.get(position)", mList.get(position));
		
		return convertView;
	}

	
	class ViewHolder {

		ImageView gridviewImage_iv = null;
	}

}
