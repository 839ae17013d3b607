/*
 * Single-choice list of shop categories that draws a radio icon for each row. setMySelection
 * stores the chosen index and redraws. Whenever the selected row is bound, the adapter broadcasts
 * an Intent with action "Shopleixing" carrying the category's name, id and position.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.jsonmessge.NewShopleixingListMsg;

import java.util.ArrayList;
import java.util.List;

public class NewShopleixingListAdapter extends BaseAdapter {

	private List<NewShopleixingListMsg> mList = new ArrayList<NewShopleixingListMsg>();
	private LayoutInflater inflater;
	private Context mContext;
    /**
     * Selected row index; it starts at 0, so the first row is shown as selected until
     * setMySelection is called.
     */
    private int index = 0;

	public void setData(List<NewShopleixingListMsg> list) {
		mList = list;
		this.notifyDataSetChanged();
	}

	public NewShopleixingListAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public NewShopleixingListAdapter(Context context,
			List<NewShopleixingListMsg> list) {
		this.mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		// Reads size with no null check, so neither the constructor nor setData may be given null.
		return mList.size();
	}

	public Object getItem(int position) {

		return mList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	/**
	 * 刷新数据
	 * 
	 * @param listmap
	 */
	public void setListData(List<NewShopleixingListMsg> listmap) {

		mList = listmap;
		this.notifyDataSetChanged();

	}

	public void addListData(List<NewShopleixingListMsg> listmap) {

		if (listmap != null) {
			// Appends into the current list object, which may be the one the caller handed to
			// setData or the constructor.
			mList.addAll(listmap);
		}
		this.notifyDataSetChanged();
	}
	 /**
	  * Triggers a full redraw so the old and new selected rows both repaint.
	  */
	 public void setMySelection(int index) {
	        this.index = index;
	        notifyDataSetChanged();
	    }
	 

	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		NewShopleixingListMsg msg = (NewShopleixingListMsg) getItem(position);

		ViewHolder mholder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newshopleixing_baseadapter,
					parent, false);
			mholder = new ViewHolder();

			mholder.leixingname_tv = (TextView) convertView
					.findViewById(R.id.leixingname_tv);
			mholder.leixingchoose_iv = (ImageView) convertView
					.findViewById(R.id.leixingchoose_iv);

			convertView.setTag(mholder);
		} else {
			mholder = (ViewHolder) convertView.getTag();
		}

		mholder.leixingname_tv.setText(msg.getName());

		// Exactly one row, the one at index, gets the enabled radio image. An index outside the
		// list leaves every row disabled.
		if (position == index) {
			mholder.leixingchoose_iv
					.setImageResource(R.drawable.radio_btn_en);
				// Sent on every bind of the selected row, so scrolling it back into view or any
				// notifyDataSetChanged sends the broadcast again.
				Intent intent = new Intent();
				intent.setAction("Shopleixing");// action与接收器相同
				intent.putExtra("Name", msg.getName());
				intent.putExtra("Id",msg.getCategoryId() );
				intent.putExtra("position", position);
				mContext.sendBroadcast(intent);
		} else {
			mholder.leixingchoose_iv
					.setImageResource(R.drawable.radio_btn_dis);
		}
		return convertView;
	}

	class ViewHolder {
		TextView leixingname_tv = null;
		ImageView leixingchoose_iv = null;

	}
}
