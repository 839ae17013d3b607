/*
 * Lists filter keys with their name, id and count, colouring the selected key's name blue and all
 * others black. setMySelection stores the chosen position and rebinds. getView fills the three
 * TextViews and picks the colour by comparing the row position with index. Data arrives through
 * the constructor, through setData, which replaces the list reference, or through addListData,
 * which appends.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.jsonmessge.ShaixuanKeyListMsg;

import java.util.ArrayList;
import java.util.List;

public class ShaixuanKeyListBaseAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Starts at -1, which matches no row position, so nothing is highlighted until setMySelection
	 * is called.
	 */
	private int index=-1;
	private LayoutInflater inflater;

	private List<ShaixuanKeyListMsg> mList = new ArrayList<ShaixuanKeyListMsg>();
	/**
	 * Reassigned on each getView call, so it holds the last bound row's item.
	 */
	private ShaixuanKeyListMsg msg;
	private String searchtext;
	public ShaixuanKeyListBaseAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	public ShaixuanKeyListBaseAdapter(Context context, List<ShaixuanKeyListMsg> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setData(List<ShaixuanKeyListMsg> list) {
		mList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setMySelection(int index) {
		this.index=index;
		notifyDataSetChanged();
	}
	/**添加更多数据*/
	public void addListData(List<ShaixuanKeyListMsg> listmap){
		if(listmap!=null){
			mList.addAll(listmap);
		}
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		msg=(ShaixuanKeyListMsg) getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shaixuankeylistadapter_layout, parent,false);			
			
			holder=new ViewHolder();
			holder.shaixuankey_tv=(TextView)convertView.findViewById(R.id.shaixuankey_tv);
			holder.shaixuankeyid_tv=(TextView)convertView.findViewById(R.id.shaixuankeyid_tv);
			holder.shaixuannumber_tv=(TextView)convertView.findViewById(R.id.shaixuannumber_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String keyname=msg.getName();
		String id=msg.getId();
		Log.v("ShaixuanKeyListBaseAdapter",id+"");
		
		holder.shaixuankey_tv.setText(keyname);
		holder.shaixuankeyid_tv.setText(id);
		//一定注意int到String的转换
		holder.shaixuannumber_tv.setText(new StringBuilder(String.valueOf(msg.getNumber())).toString());
	// Both branches set a colour because a recycled view keeps the colour of the row it last
	// showed.
	if (position==index) {
		
			holder.shaixuankey_tv.setTextColor(mContext.getResources().getColor(R.color.blue));
		}else{
			holder.shaixuankey_tv.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		
		return convertView;
	}

	
	class ViewHolder {

		TextView shaixuankey_tv = null;
		TextView shaixuankeyid_tv = null;
		TextView shaixuannumber_tv = null;
	}

}
