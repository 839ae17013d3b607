/*
 * Binds NewEmpListMsg items into a staff row layout with name, job, update text and avatar. The
 * introduction block is shown only when the adapter's tag is "FindDoctorFragment" and the item has
 * an introduction. Taps on the contact area are reported through ListItemClickHelp with that
 * area's id, together with the row view and position.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.jsonmessge.NewEmpListMsg;
import com.syrerio.util.BaseViewHolder;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.List;

public class NewGuYuanListAdapter extends BaseAdapter {

	/**
	 * Raw list set by setData; getView casts each item to NewEmpListMsg, so every entry must be of
	 * that type.
	 */
	private List mList;
	private Context mContext;
	private String tag;
	private LayoutInflater inflater;
	private HtmlParamsUtil hpu;
	private ListItemClickHelp callback;
	private String emp_user_name;
	private String emp_user_linlinaccount;

	/**
	 * 刷新数据
	 *
	 */
	public void setData(List list) {
		// Keeps the caller's list as given and redraws every row.
		mList = list;
		this.notifyDataSetChanged();
	}

	public NewGuYuanListAdapter(String tag, Context context,
			ListItemClickHelp callback) {
		this.mContext = context;
		this.tag = tag;
		this.callback = callback;
		inflater = LayoutInflater.from(mContext);
		hpu = new HtmlParamsUtil(mContext);
	}

	public NewGuYuanListAdapter(String tag, Context context) {
		this.mContext = context;
		this.tag = tag;
		inflater = LayoutInflater.from(mContext);
		hpu = new HtmlParamsUtil(mContext);

	}

	public int getCount() {

		// A null list shows as zero rows.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {

		return mList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.guyuanlistadapter_layout,
					parent, false);
		}
		// Child views are fetched through BaseViewHolder on each bind, not through a holder field
		// kept by this class.
		final RoundImageView guyuanlogo_iv = BaseViewHolder.get(convertView,
				R.id.guyuanlogo_iv);
		final TextView guyuanname_tv = BaseViewHolder.get(convertView,
				R.id.guyuanname_tv);
		final TextView guyuanjob_tv = BaseViewHolder.get(convertView,
				R.id.guyuanjob_tv);
		final TextView guyuanloction_tv = BaseViewHolder.get(convertView,
				R.id.guyuanloction_tv);
		final LinearLayout zhaoyaopin_lxgy_ll = BaseViewHolder.get(
				convertView, R.id.zhaoyaopin_lxgy_ll);
		final RelativeLayout layout = BaseViewHolder.get(convertView,
				R.id.maillistitem_rl);
		
		LinearLayout find_docter_docter_jianjie_ll = BaseViewHolder.get(convertView,
				R.id.find_docter_docter_jianjie_ll);
		TextView tvJianjie = BaseViewHolder.get(convertView,
				R.id.find_docter_docter_jianjie);
		
		NewEmpListMsg msg = (NewEmpListMsg) getItem(position);

		guyuanname_tv.setText(msg.getUser_name());
		guyuanjob_tv.setText(msg.getUser_job());
		guyuanloction_tv.setText(msg.getUpdate());
		//判断 ，针对搜索医生功能
		if(tag.equals("FindDoctorFragment")){
			// tag.equals above needs a non-null tag from the constructor. Any other tag value
			// always hides the introduction block.
			if(TextUtils.isEmpty(msg.getUser_introduction())){
				find_docter_docter_jianjie_ll.setVisibility(View.GONE);
			}else{
				find_docter_docter_jianjie_ll.setVisibility(View.VISIBLE);
				tvJianjie.setText(msg.getUser_introduction());
			}
		}else{
			find_docter_docter_jianjie_ll.setVisibility(View.GONE);
		}
		
		// The avatar URL is HtmlConfig.LOCALHOST_IMAGE followed by the item's logo path.
		new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
				+ msg.getUser_logo(), guyuanlogo_iv);

		final View view = convertView;
		final int p = position;
		// The clickable area's own id goes to the callback, so the receiver can tell which child
		// was tapped; callback is set only by the three-argument constructor.
		final int one = zhaoyaopin_lxgy_ll.getId();
		zhaoyaopin_lxgy_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(view, parent, p, one);
			}
		});

		return convertView;
	}
}
