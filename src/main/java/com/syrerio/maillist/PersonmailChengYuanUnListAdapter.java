/*
 * Draws contact rows from two sources that share one position index. Positions below the size of
 * the JsonMailMsg list show that message's phone number and nickname. Later positions show the
 * phone string at the same index of mList, labelled with a matching contact name from personlist
 * when one exists. The row count comes from mList alone, and setData must run before any row is
 * drawn because getView reads the message list, which the constructors leave unset.
 */
package com.syrerio.maillist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.jsonmessge.JsonMailMsg;

import java.util.ArrayList;
import java.util.List;

public class PersonmailChengYuanUnListAdapter extends BaseAdapter {

	private List<String> mList = new ArrayList<String>();
	private List<String> mlinlinList = new ArrayList<String>();
	private ArrayList<PersonAddtongxunMsg> personlist = new ArrayList<PersonAddtongxunMsg>();
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<JsonMailMsg> mLList;
	private int index;

	public PersonmailChengYuanUnListAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public PersonmailChengYuanUnListAdapter(Context context,
			List<String> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(ArrayList<JsonMailMsg> list, List<String> unlinlinlist, ArrayList<PersonAddtongxunMsg> personlists) {

		mLList = list;
		mList = unlinlinlist;
		personlist = personlists;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}


	public void setListData(List<String> listmap) {
		mList = listmap;
		notifyDataSetChanged();
	}

	public void addListData(List<String> listmap) {
		if (listmap != null) {
			mList.addAll(listmap);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {

		TextView unlinlinmailList_tv = null;
		TextView phonenumber_tv = null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.mailfriendunlinlinlistadapater_layout,
					parent, false);
			holder = new ViewHolder();

			holder.unlinlinmailList_tv = (TextView) convertView
					.findViewById(R.id.unlinlinmailList_tv);
			holder.phonenumber_tv = (TextView) convertView
					.findViewById(R.id.phonenumber_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

				// For example, with three messages and five mList entries, positions 0 to 2 come
				// from the messages and positions 3 and 4 come from mList.get(3) and mList.get(4);
				// mList entries 0 to 2 are not shown.
				if (position < mLList.size()) {

					JsonMailMsg phoneItem = mLList.get(position);
					
						holder.phonenumber_tv.setText(phoneItem.getPhonenum());
						holder.unlinlinmailList_tv.setText(phoneItem.getNikename());
						
				}
				// This test is the complement of the one above, so each row takes exactly one
				// branch.
				if(position + 1 > mLList.size()){
				String name = null;
				String phoneItem2 = mList.get(position);
				if(phoneItem2!=null){
					holder.phonenumber_tv.setText(phoneItem2);
					for (int n = 0; n < personlist.size(); n++) {

						PersonAddtongxunMsg pMsg = personlist.get(n);
						List<String> plist = pMsg.getPhone();
						if(plist!=null&&plist.size()>0){
						for (int i = 0; i < plist.size(); i++) {
							String tx2 = plist.get(i);
							// A stored number must equal the trimmed row number exactly. The first
							// matching contact wins and both loops stop.
							if (tx2.equals(phoneItem2.trim())) {
								 name = pMsg.getName();
								 break;
							}
						}
						}
						if(name!= null){
							 break;
						}
					}
					// If there is no match or the name is blank, the phone number is shown in the
					// name field.
					if(name!= null&&!"".equals(name.trim())){
						holder.unlinlinmailList_tv.setText(name);
					}else{
						holder.unlinlinmailList_tv.setText(phoneItem2);
					}
					
				}
				}
	
		return convertView;
	}
}
