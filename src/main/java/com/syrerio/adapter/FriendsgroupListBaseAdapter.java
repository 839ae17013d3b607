/*
 * Lists group names from a list given by setData, in rows inflated from friendsgroup_item with
 * views found through ViewHolderUtils. Each row's delete button closes any swiped-open row in the
 * SwipeListView. It then removes that name from the list in place and redraws.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.swipelistview.SwipeListView;
import com.syrerio.util.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友分组列表：每行一个分组名，左滑露出"删除"，点删除去掉该分组。
 */
public class FriendsgroupListBaseAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private final SwipeListView mSwipeListView;
	private List<String> mList = new ArrayList<String>();

	public FriendsgroupListBaseAdapter(Context context, SwipeListView swipeListView) {
		mInflater = LayoutInflater.from(context);
		mSwipeListView = swipeListView;
	}

	/**
	 * The list is kept by reference, so deletes also change the caller's list; a null list shows
	 * no rows.
	 */
	public void setData(List<String> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.friendsgroup_item, parent, false);
		}
		TextView name = ViewHolderUtils.get(convertView, R.id.friendsgroup_item_name);
		name.setText(getItem(position));
		TextView delete = ViewHolderUtils.get(convertView, R.id.friendsgroup_item_delete);
		// A new listener is set on every bind, so a recycled row deletes the position it now
		// shows, not the one it first showed.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes open rows before removal, so the swiped state is not left on the row that
				// the next item moves into.
				mSwipeListView.closeOpenedItems();
				mList.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
