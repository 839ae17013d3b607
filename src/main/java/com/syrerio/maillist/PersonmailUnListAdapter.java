/*
 * Shows one row per phone number string in mList, with the number in one field. The other field
 * shows the name of the first contact in personlist that lists the same number. setData replaces
 * both lists by reference and refreshes the view, and getCount returns 0 when mList is null.
 */
package com.syrerio.maillist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerio.R;

import java.util.ArrayList;
import java.util.List;

public class PersonmailUnListAdapter extends BaseAdapter {

	private List<String> mList = new ArrayList<String>();
	private ArrayList<PersonAddtongxunMsg> personlist = new ArrayList<PersonAddtongxunMsg>();
	private Context mContext;
	private LayoutInflater inflater;

	private int index;

	public PersonmailUnListAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public PersonmailUnListAdapter(Context context,
			List<String> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<String> list, ArrayList<PersonAddtongxunMsg> personlists) {

		mList = list;
		personlist = personlists;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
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

	/**
	 * Appends to the current list, which after setData or setListData is the caller's own list,
	 * and refreshes the view even when given null.
	 */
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

		
		 String items = null;
           String  phonenumb = mList.get(position);
           // Only non-null entries are written to the row.
           if(phonenumb!=null){
         holder.phonenumber_tv.setText(phonenumb);
         for(int n=0;n<personlist.size();n++){
 			PersonAddtongxunMsg pMsg = personlist.get(n);
 			List<String> plist = pMsg.getPhone();
 			if(plist!=null&&plist.size()>0){
 			for (int i = 0; i < plist.size(); i++) {
 				String tx2 = plist.get(i);
 				// The stored number is matched exactly against the trimmed row number. For
 				// example, a row of " 5550100 " matches a stored "5550100", but a stored "555
 				// 0100" does not.
 				if (tx2.equals(phonenumb.trim())) {
 					items = pMsg.getName();
 					break;
 				}
 			}
 			}
 			if(items!= null){
 				 break;
 			}
 		}
         // If there is no match or the name is blank, the number itself fills the name field.
         if(items!= null&&!"".equals(items.trim())){
 			holder.unlinlinmailList_tv.setText(items);
 		}else{
 			holder.unlinlinmailList_tv.setText(phonenumb);
 		}
         }

		return convertView;
	}
}
