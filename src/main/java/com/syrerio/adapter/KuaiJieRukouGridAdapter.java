/*
 * Fills a grid from a fastjson JSONArray whose objects carry an "images" path and a "name".
 * setData stores the array and refreshes the grid, and getCount reports zero until that happens.
 * getView reads the object at each position directly from the array, loads its image through XXApp
 * into a RoundImageView, and sets its name as the label.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.util.BaseViewHolder;
import com.syrerio.webview.shop.HtmlConfig;

public class KuaiJieRukouGridAdapter extends BaseAdapter {

	private JSONArray jsonarray;
	private Context mContext;
	private JSONObject msg;
	private String imgurl;
	private String name;
	/**
	 * Holds the cell being bound; getView reassigns it on every call, so between calls it refers
	 * to no particular cell.
	 */
	private ViewHolder holder;

	public KuaiJieRukouGridAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return jsonarray == null ? 0 : jsonarray.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(JSONArray jsonarr) {
		// A null array is ignored, so the previous data stays on screen.
		if (jsonarr != null) {
			this.jsonarray = jsonarr;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.kuaijierukougrid_item, parent, false);
			holder = new ViewHolder();
			holder.tv = BaseViewHolder.get(convertView, R.id.tv_item);
			holder.iv = BaseViewHolder.get(convertView, R.id.iv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		msg = jsonarray.getJSONObject(position);
		imgurl = msg.getString("images");
		name = msg.getString("name");
		XXApp xxapp = new XXApp();
		xxapp.ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE + imgurl, holder.iv);

		holder.tv.setText(name);
		return convertView;
	}

	class ViewHolder {

		RoundImageView iv = null;
		TextView tv = null;
	}

}
