/*
 * Shows one row per JsonMailMsg with its account string, nickname and logo image. It resolves a
 * display name for the message's phone number from personlist, the phone contacts passed to
 * setData. setData and setListData keep the caller's list reference, and getCount returns 0 when
 * the message list is null.
 */
package com.syrerio.maillist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.JsonMailMsg;
import com.syrerio.webview.shop.HtmlConfig;

import java.util.ArrayList;
import java.util.List;

public class PersonmailListAdapter extends BaseAdapter {

	private List<JsonMailMsg> mList = new ArrayList<JsonMailMsg>();
	private ArrayList<PersonAddtongxunMsg> personlist = new ArrayList<PersonAddtongxunMsg>();
	private Context mContext;
	private LayoutInflater inflater;

	private int index;

	public PersonmailListAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public PersonmailListAdapter(Context context,
			List<JsonMailMsg> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<JsonMailMsg> list, ArrayList<PersonAddtongxunMsg> personlists) {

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


	public void setListData(List<JsonMailMsg> listmap) {
		mList = listmap;
		notifyDataSetChanged();
	}

	public void addListData(List<JsonMailMsg> listmap) {
		if (listmap != null) {
			mList.addAll(listmap);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {

		ImageView maillistlogo_iv = null;
		TextView linlinikename_tv = null;
		TextView mailfriendname_tv = null;
		TextView maillinlinacc_tv = null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The row's message is read before the holder is set up, so new and recycled views are
		// both filled from it.
		JsonMailMsg msg = (JsonMailMsg) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mailfriendlistadapater_layout,
					parent, false);
			holder = new ViewHolder();

			holder.maillistlogo_iv = (ImageView) convertView
					.findViewById(R.id.maillistlogo_iv);
			holder.linlinikename_tv = (TextView) convertView
					.findViewById(R.id.linlinikename_tv);
			holder.mailfriendname_tv = (TextView) convertView
					.findViewById(R.id.mailfriendname_tv);
			holder.maillinlinacc_tv = (TextView) convertView
					.findViewById(R.id.maillinlinacc_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 String linlinacc = msg.getLinlinaccount();
         String name = msg.getNikename();
           String  phonenumb = msg.getPhonenum();
           String items = null;
         holder.maillinlinacc_tv.setText(linlinacc);
         holder.linlinikename_tv.setText(name);
         // The logo URL is HtmlConfig.LOCALHOST_IMAGE followed by the message's logo path. It is
         // loaded into the row's ImageView through an XXApp instance created for this row.
         XXApp  app = new XXApp();
         app.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
                 +msg.getLogopath(), holder.maillistlogo_iv);
         // Each contact's phone numbers are compared exactly with the trimmed row number, and the
         // first contact with a match supplies the name and ends both loops. The message's phone
         // number must be non-null whenever personlist has entries, because trim is called on it.
         for(int n=0;n<personlist.size();n++){
 			PersonAddtongxunMsg pMsg = personlist.get(n);
 			List<String> plist = pMsg.getPhone();
 			if(plist!=null&&plist.size()>0){
 			for (int i = 0; i < plist.size(); i++) {
 				String tx2 = plist.get(i);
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
 		// If there is no match or the name is empty or whitespace, the raw phone number is shown
 		// instead. Either way setText runs, so the name field never keeps text from a recycled
 		// row.
 		if(items!= null&&!"".equals(items.trim())){
 			holder.mailfriendname_tv.setText(items);
 		}else{
 			holder.mailfriendname_tv.setText(phonenumb);
 		}
         
		return convertView;
	}
}
