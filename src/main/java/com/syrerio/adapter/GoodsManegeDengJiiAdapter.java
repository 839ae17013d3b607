/*
 * Lists grade entries with name, item count and a ratio, in one of two modes chosen by the flag
 * passed to setData. With flag 2, each row shows delete and edit buttons and an editable ratio
 * field, and reports clicks and edits through the ListItemClickHelp callback. Any other flag shows
 * the ratio as read-only text. Each callback call passes the row view, the parent, the position
 * and the id of the control involved, so the receiver tells the three actions apart by that id.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.jsonmessge.GoodsManegeGradeMsg;

import java.util.ArrayList;

public class GoodsManegeDengJiiAdapter extends BaseAdapter {

	String description;
	private ArrayList<GoodsManegeGradeMsg> mList = new ArrayList<GoodsManegeGradeMsg>();
	String mNikeName;
	GoodsManegeGradeMsg msg;
	int is_open_rebate=0;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Set only by the two-argument constructor and called only in flag-2 mode.
	 */
	private ListItemClickHelp callback;

	public GoodsManegeDengJiiAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public GoodsManegeDengJiiAdapter(Context contxet,
			ListItemClickHelp callBack) {
		this.mContext = contxet;
		this.callback = callBack;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Mode switch set by setData, starting at 0. A value of 2 enables editing, and any other value
	 * shows read-only rows.
	 */
	int flag = 0;

	public void setData(ArrayList<GoodsManegeGradeMsg> list, int fg) {
		mList = list;
		this.flag = fg;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		msg = (GoodsManegeGradeMsg) getItem(position);
		// A new row is inflated on every call and convertView is not reused, so each row gets
		// fresh listeners instead of stacking them on a recycled view.
		View view1 = inflater.inflate(R.layout.goodsmanegedengji_adapter,
				parent, false);
		holder = new ViewHolder();
		holder.gmdj_detele_iv = (ImageView) view1
				.findViewById(R.id.gmdj_detele_iv);
		holder.gmdj_name_tv = (TextView) view1.findViewById(R.id.gmdj_name_tv);
		holder.gmdj_number_tv = (TextView) view1
				.findViewById(R.id.gmdj_number_tv);
		holder.gmdj_edit_iv = (ImageView) view1.findViewById(R.id.gmdj_edit_iv);
		holder.gmdj_action_ll = (LinearLayout) view1
				.findViewById(R.id.gmdj_action_ll);
		holder.gmdj_tichenbi_ll = (LinearLayout) view1
				.findViewById(R.id.gmdj_tichenbi_ll);
		holder.gmdj_tichenbi_tv = (TextView) view1
				.findViewById(R.id.gmdj_tichenbi_tv);

		holder.gmdj_tichenbi_et = (EditText) view1
				.findViewById(R.id.gmdj_tichenbi_et);

		view1.setTag(holder);
		holder.gmdj_name_tv.setText(msg.getName());
		// For example, a number of 5 and a ratio of 10 give "共5件商品" and "10%".
		holder.gmdj_number_tv.setText("共" + msg.getNumber() + "件商品");
		holder.gmdj_tichenbi_tv.setText(msg.getRatio() + "%");
		if (flag == 2) {
			holder.gmdj_tichenbi_ll.setVisibility(View.GONE);
			holder.gmdj_action_ll.setVisibility(View.VISIBLE);
			final View view2 = view1;
			final int p = position;
			// The view ids of the three controls serve as action codes in the callback, so the
			// receiver can compare them against R.id values.
			final int one = holder.gmdj_detele_iv.getId();
			final int two = holder.gmdj_edit_iv.getId();
			final int three = holder.gmdj_tichenbi_et.getId();
			
			holder.gmdj_detele_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					callback.onClick(view2, parent, p, one);
				}
			});
			holder.gmdj_edit_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					callback.onClick(view2, parent, p, two);
				}
			});
			holder.gmdj_tichenbi_et.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Fires after any change to the ratio text, including typing. Only the id is
					// passed, so the receiver must read the new value itself.
					callback.onClick(view2, parent, p, three);
					Log.v("after" + p, holder.gmdj_tichenbi_et.getText().toString());
				}
			});
			
			Log.v("msg.getRatio()",msg.getRatio()+"");
			// The watcher is already attached, so this setText itself fires afterTextChanged. Each
			// row bound in this mode therefore sends one edit event to the callback.
			holder.gmdj_tichenbi_et.setText(msg.getRatio() + "");
			
		} else {
			// Outside mode 2 no listeners are attached, so the callback is never used.
			holder.gmdj_tichenbi_ll.setVisibility(View.VISIBLE);
			holder.gmdj_action_ll.setVisibility(View.GONE);
		}
		return view1;
	}

	/**
	 * Shared by all getView calls and replaced on each one.
	 */
	ViewHolder holder = null;

	class ViewHolder {
		ImageView gmdj_edit_iv = null;
		ImageView gmdj_detele_iv = null;
		TextView gmdj_name_tv = null;
		TextView gmdj_number_tv = null;
		TextView gmdj_tichenbi_tv = null;
		EditText gmdj_tichenbi_et = null;
		LinearLayout gmdj_action_ll = null;
		LinearLayout gmdj_tichenbi_ll = null;
	}

}
