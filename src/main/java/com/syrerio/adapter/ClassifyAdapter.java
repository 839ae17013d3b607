/*
 * Adapts a fastjson array of category objects to a grid. It inflates kuaijierukougrid_item and
 * fills its text and image through a ViewHolder cached in the view tag. The total passed to the
 * constructor, not the array length, decides whether the twelfth cell becomes a "more" cell. That
 * happens only while the array holds exactly 12 items and the total is larger.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.webview.shop.HtmlConfig;

/**
 * 全部分类页面的分类网格（每项为 {name, images}）。
 * 分类总数 size 超过 12 而只显示了前 12 项时，第 12 格显示“更多”，点击后由页面追加其余分类。
 */
public class ClassifyAdapter extends BaseAdapter {

	private static final int SHOW_COUNT = 12;

	private Context mContext;
	private int size;// 该类分类的总数
	private JSONArray jsonarray = new JSONArray();

	public ClassifyAdapter(Context context, int size) {
		mContext = context;
		this.size = size;
	}

	/**
	 * Replaces the array and redraws; a null array counts as zero items.
	 */
	public void setData(JSONArray jsonarr) {
		jsonarray = jsonarr;
		notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, so the grid keeps its old count until the caller does.
	 */
	public void addItem(Object item) {
		jsonarray.add(item);
	}

	@Override
	public int getCount() {
		return jsonarray == null ? 0 : jsonarray.size();
	}

	@Override
	public Object getItem(int position) {
		return jsonarray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.kuaijierukougrid_item, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv_item);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// E.g. size 20 with 12 items loaded: position 11 shows 更多 instead of its own category.
		// Once all 20 are loaded the count is no longer 12, and position 11 shows its own name
		// again.
		if (size > SHOW_COUNT && getCount() == SHOW_COUNT && position == SHOW_COUNT - 1) {
			// 还有未显示的分类
			holder.tv.setText("更多");
			// Clears any image left behind by a recycled cell.
			holder.iv.setImageDrawable(null);
		} else {
			JSONObject msg = jsonarray.getJSONObject(position);
			holder.tv.setText(msg.getString("name"));
			// The image path from the item is appended to HtmlConfig.LOCALHOST_IMAGE.
			new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE + msg.getString("images"), holder.iv);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv;
	}

}
