/*
 * Shows one page of the face map's values, XXApp.NUM per page, as full-width cells 40 dp high. The
 * count is always NUM + 1, so the delete key sits in the same last cell on every page. Cells past
 * the page's slice are blank, and getItem returns null for them and for the delete key.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrerio.app.XXApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板中一页的表情：XXApp.NUM 个表情，最后一格（位置 XXApp.NUM）是删除键。
 * 最后一页表情不足时其余格子留空。
 */
public class FaceAdapter extends BaseAdapter {

	private Context mContext;
	private List<Integer> faces = new ArrayList<Integer>();

	public FaceAdapter(Context context, int page) {
		mContext = context;
		Object[] all = XXApp.getInstance().getFaceMap().values().toArray();
		// Page p covers indexes p*NUM up to (p+1)*NUM-1, cut at the map size. If NUM were 20 with
		// 45 faces, page 2 would get indexes 40 to 44. The order follows the map's values()
		// iteration.
		for (int i = page * XXApp.NUM; i < (page + 1) * XXApp.NUM && i < all.length; i++) {
			faces.add((Integer) all[i]);
		}
	}

	@Override
	public int getCount() {
		return XXApp.NUM + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < faces.size() ? faces.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView faceIv;
		if (convertView == null) {
			faceIv = new ImageView(mContext);
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
					mContext.getResources().getDisplayMetrics());
			faceIv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			faceIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Padding is one eighth of the height, e.g. 80 px height at density 2 gives 10 px
			// padding.
			int padding = height / 8;
			faceIv.setPadding(padding, padding, padding, padding);
			convertView = faceIv;
		} else {
			faceIv = (ImageView) convertView;
		}
		if (position == XXApp.NUM) {
			faceIv.setImageResource(android.R.drawable.ic_input_delete);
		} else if (position < faces.size()) {
			faceIv.setImageResource(faces.get(position));
		} else {
			// Blank cells clear the image, so a recycled view does not keep an old face.
			faceIv.setImageDrawable(null);
		}
		return convertView;
	}

}
