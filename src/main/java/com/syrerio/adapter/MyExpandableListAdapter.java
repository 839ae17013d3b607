/*
 * Drives an expandable list in which each NewDeptListMsg group heads the NewEmpListMsg entries
 * stored at the same index of a parallel list of lists. Group rows show the group name, with a
 * divider above every group but the first. Child rows show name, job, update text, a logo and an
 * optional introduction. A tap on a child's contact area checks the XMPP connection and the
 * current account before opening ChatActivity for that entry.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.activity.ChatActivity;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.jsonmessge.NewDeptListMsg;
import com.syrerio.jsonmessge.NewEmpListMsg;
import com.syrerio.smack.SmackImpl;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;

	private List<NewDeptListMsg> group;

	/**
	 * child.get(i) must exist for every group index i, since getChildrenCount and getChild look it
	 * up by group position.
	 */
	private List<List<NewEmpListMsg>> child;

	private HtmlParamsUtil hpu;


	public MyExpandableListAdapter(Context context, List<NewDeptListMsg> grouplist, List<List<NewEmpListMsg>> childlist) {
		this.context = context;
		this.group = grouplist;
		this.child = childlist;

		hpu = new HtmlParamsUtil(context);
	}

	@Override
	public int getGroupCount() {
		return group == null ? 0 : group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child == null ? 0 : child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object o = null;
		// Any exception during the lookup, such as an index past the end of the inner list, yields
		// null, and getChildView skips binding when it gets null.
		try {
			o = child.get(groupPosition).get(childPosition);
		} catch (Exception e) {
			o = null;
		}
		return o;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		NewDeptListMsg msg = (NewDeptListMsg) getGroup(groupPosition);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.clinicshopguyuanlistadapter_layout, null);
			holder = new ViewHolder();
			holder.keshiname_tv = (TextView) convertView
					.findViewById(R.id.keshiname_tv);
			holder.group_divider_iv = (ImageView) convertView
					.findViewById(R.id.group_divider_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility because the row view may be recycled from another group
		// position.
		if (groupPosition == 0) {
			holder.group_divider_iv.setVisibility(View.GONE);
		} else {
			holder.group_divider_iv.setVisibility(View.VISIBLE);
		}
		holder.keshiname_tv.setText(msg.getDept_name());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder1 holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.guyuanlistadapter_layout, null);
			holder = new ViewHolder1();
			holder.guyuanlogo_iv = (RoundImageView) convertView
					.findViewById(R.id.guyuanlogo_iv);
			holder.guyuanname_tv = (TextView) convertView
					.findViewById(R.id.guyuanname_tv);
			holder.guyuanjob_tv = (TextView) convertView
					.findViewById(R.id.guyuanjob_tv);
			holder.guyuanloction_tv = (TextView) convertView
					.findViewById(R.id.guyuanloction_tv);
			holder.zhaoyaopin_lxgy_ll = (LinearLayout) convertView
					.findViewById(R.id.zhaoyaopin_lxgy_ll);
			// tvJianjie and find_docter_docter_jianjie are looked up by the same id, so both refer
			// to one TextView.
			holder.tvJianjie = (TextView) convertView
					.findViewById(R.id.find_docter_docter_jianjie);
			holder.find_docter_docter_jianjie_ll = (LinearLayout) convertView
					.findViewById(R.id.find_docter_docter_jianjie_ll);
			holder.find_docter_docter_jianjie = (TextView) convertView
					.findViewById(R.id.find_docter_docter_jianjie);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder1) convertView.getTag();
		}

		final NewEmpListMsg msg = (NewEmpListMsg) getChild(groupPosition,
				childPosition);
		if (msg!=null){
			holder.guyuanname_tv.setText(msg.getUser_name());
			holder.guyuanjob_tv.setText(msg.getUser_job());
			holder.guyuanloction_tv.setText(msg.getUpdate());

			XXApp xxapp = new XXApp();
			xxapp.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
					+ msg.getUser_logo(), holder.guyuanlogo_iv);

			// TextUtils.isEmpty treats null and "" alike, so the introduction block is hidden for
			// both.
			if (TextUtils.isEmpty(msg.getUser_introduction())) {
				holder.find_docter_docter_jianjie_ll.setVisibility(View.GONE);
			} else {
				holder.find_docter_docter_jianjie_ll.setVisibility(View.VISIBLE);
				holder.tvJianjie.setText(msg.getUser_introduction());
			}

			// A new listener is set on every bind, so a recycled row opens the chat for the entry
			// it now shows, which is captured in the final msg.
			holder.zhaoyaopin_lxgy_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 与员工对话
					if (SmackImpl.mXMPPConnection == null) {

						// A missing connection and a disconnected one produce the same toast, and
						// no activity is started.
						Toast.makeText(context, "网络不给力", Toast.LENGTH_LONG).show();
					} else if(!SmackImpl.mXMPPConnection.isConnected()){

						Toast.makeText(context, "网络不给力", Toast.LENGTH_LONG).show();
					}else{
						// A null user name also stops the chat, with a different toast.
						if(msg.getUser_name()==null){

							Toast.makeText(context, "正在初始化数据...", Toast.LENGTH_LONG).show();

						}else{
							HtmlParamsUtil hpu = new HtmlParamsUtil(context);

							// Compares the logged-in account from HtmlParamsUtil with the entry's
							// account; a match shows a toast instead of opening a chat with
							// oneself.
							if (hpu.getHtml_Acc().equals(msg.getUser_acc())) {
								Toast.makeText(context, "不能和自己对话", Toast.LENGTH_LONG).show();
							} else {

								Intent intent = new Intent(context,
										ChatActivity.class);

								// The chat address is the entry's account with the host name from
								// HttpUrl appended; it is set as the intent data and passed again
								// under both FRIENDID and user.
								String user = msg.getUser_acc()
										+ HttpUrl.getHOSTNAME();
								Uri userNameUri = Uri.parse(user);
								intent.setData(userNameUri);

								// The display name goes in under an extra key built from
								// ChatActivity's class name plus ".username", and again as
								// otherName.
								intent.putExtra(ChatActivity.class.getName()
										+ ".username", msg.getUser_name());
								intent.putExtra("FRIENDID", user);
								intent.putExtra("user", user);
								intent.putExtra("myName", hpu.getAccName());
								intent.putExtra("otherName", msg.getUser_name());
								// From this screen dingweiPositon is passed as an empty string.
								intent.putExtra("dingweiPositon", "");

								context.startActivity(intent);
							}
						}
					}
				}
			});
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {

		ImageView group_divider_iv;
		TextView keshiname_tv;
	}

	class ViewHolder1 {
		TextView find_docter_docter_jianjie;
		LinearLayout find_docter_docter_jianjie_ll;
		TextView tvJianjie;
		RoundImageView guyuanlogo_iv;
		TextView guyuanname_tv, guyuanjob_tv, guyuanloction_tv;
		LinearLayout zhaoyaopin_lxgy_ll;
	}

}
