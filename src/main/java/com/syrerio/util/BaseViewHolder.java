/*
 * Stores a SparseArray of child views in the row view's tag. Each child is looked up with
 * findViewById once and then served from that array. The row view's tag must not hold anything
 * else.
 */
package com.syrerio.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表适配器用的 ViewHolder：在 convertView 的 tag 里缓存子控件
 */
public class BaseViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
