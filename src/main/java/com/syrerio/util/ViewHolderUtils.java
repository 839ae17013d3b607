package com.syrerio.util;

import android.view.View;

/**
 * 万能 ViewHolder：在 convertView 的 tag 里缓存子控件（与 BaseViewHolder 相同）
 */
public class ViewHolderUtils {

	public static <T extends View> T get(View view, int id) {
		return BaseViewHolder.get(view, id);
	}
}
