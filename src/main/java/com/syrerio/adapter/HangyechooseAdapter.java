/*
 * Feeds a ListView with ListXiangLinMessage rows, each showing a nickname, the getUpdate value and
 * a logo image loaded by XXApp.ImageLoaderCache from HtmlConfig.LOCALHOST_IMAGE plus the logo
 * path. setData and setListData keep the caller's list object itself, and addListData appends into
 * that same list, so later changes to it show up in the rows.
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
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.ListXiangLinMessage;
import com.syrerio.webview.shop.HtmlConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择行业ListView的数据适配器
 */
public class HangyechooseAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount is 0 until data is given.
	 */
	private List<ListXiangLinMessage> mList = new ArrayList<ListXiangLinMessage>();
	private Context mContext;
	private LayoutInflater inflater;

	public HangyechooseAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public HangyechooseAdapter(Context context, List<ListXiangLinMessage> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<ListXiangLinMessage> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The row position doubles as its id, so ids shift when items are added in front.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置新值
	 * 
	 * @param listmap
	 */
	public void setListData(List<ListXiangLinMessage> listmap) {
		this.mList = listmap;
		notifyDataSetChanged();
	}

	/**
	 * 添加值(上拉加载更多)
	 * 
	 * @param listmap
	 */
	public void addListData(List<ListXiangLinMessage> listmap) {
		// A null batch is skipped, but the list is still told to redraw.
		if (listmap != null) {
			mList.addAll(listmap);
		}
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListXiangLinMessage conversation = (ListXiangLinMessage) getItem(position);
		ViewHolder holder;
		// Row views are inflated once and reused; the holder stored as the tag avoids repeated
		// findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shangjia_item_baseadapter_view, parent, false);
			holder = new ViewHolder();
			holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
			holder.title_tv = (TextView) convertView.findViewById(R.id.tag_iv1);
			holder.juli_tv = (TextView) convertView.findViewById(R.id.juli_ivvv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		ListXiangLinMessage msg = (ListXiangLinMessage) getItem(position);
		Log.v("msg.getNikename()", msg.getNikename());
		holder.title_tv.setText(msg.getNikename());
		holder.juli_tv.setText(msg.getUpdate());

		XXApp app = new XXApp();
		app.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE+msg.getLogo(), holder.icon_iv);

		Log.v("msg.getIsRrealName()", msg.getIsRrealName());
		
		return convertView;
	}

	/**
	 * Holds views for one row; getView fills only icon_iv, title_tv and juli_tv.
	 */
	class ViewHolder {
		ImageView icon_iv = null;
		TextView title_tv = null;
		TextView zhiwei_tv = null;
		TextView shang_tv = null;
		TextView zhi_tv = null;
		TextView shi_tv = null;
		TextView hangye_tv = null;
		TextView danwei_tv = null;
		TextView age_tv = null;
		TextView biaoqian_tv1 = null;
		TextView biaoqian_tv2 = null;
		TextView biaoqian_tv3 = null;
		TextView juli_tv = null;
		ImageView img_iv = null;
	}
}
