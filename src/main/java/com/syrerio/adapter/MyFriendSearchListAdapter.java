/*
 * Binds a list of ListXiangLinMessage records to list rows, and reuses row views through a
 * ViewHolder kept in each view's tag. setData swaps in a new list and asks the list to redraw.
 * getView then fills each row: the name, job, enterprise and tag texts, three verification badges,
 * a sex/age block, up to four comma-separated industry tags, an update text and a shop icon. The
 * logo image is loaded from HtmlConfig.LOCALHOST_IMAGE joined with the record's logo path. Taps on
 * the shop icon go to the ListItemClickHelp callback, along with the row view, the parent, the
 * position and the icon's view id.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.ListXiangLinMessage;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFriendSearchListAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount returns 0 before setData is called. setData then keeps the caller's
	 * list object itself as the backing list.
	 */
	private List<ListXiangLinMessage> mList = new ArrayList<ListXiangLinMessage>();
	private LayoutInflater inflater;
	private ListItemClickHelp callback;
	private Context mContext;
	private HtmlParamsUtil htmlutil;
	public MyFriendSearchListAdapter(Context context){
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.htmlutil = new HtmlParamsUtil(context);
	}
	/**
	 * Stores the callback that both shop-icon click listeners in getView call.
	 */
	public MyFriendSearchListAdapter(Context context,ListItemClickHelp callback) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.callback = callback;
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
	
	/**
	 * Replacing the list alone would not redraw the rows. notifyDataSetChanged makes the ListView
	 * call getCount and getView again.
	 */
	public void setData(List<ListXiangLinMessage> list) {
		this.mList = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Every view property set here is set on every path that needs it, because a recycled
	 * convertView still carries the state of the row it showed before.
	 */
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ListXiangLinMessage item = (ListXiangLinMessage) getItem(position);
		ViewHolder holder;
		// Inflates the layout and looks up all child views only for new rows. Recycled rows get
		// their cached holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xianglin_item_baseadapter_view, parent, false);
			holder = new ViewHolder();
			holder.logo_iv = (ImageView)convertView.findViewById(R.id.logo_iv);
			holder.name_tv = (TextView)convertView.findViewById(R.id.name_tv);
			holder.job_tv = (TextView)convertView.findViewById(R.id.job_tv);
			holder.rShop_tv = (TextView)convertView.findViewById(R.id.rShop_tv);
			holder.rJop_tv = (TextView)convertView.findViewById(R.id.rJop_tv);
			holder.rName_tv = (TextView)convertView.findViewById(R.id.rName_tv);
			holder.tag_tv = (TextView)convertView.findViewById(R.id.tag_tv);
			holder.enterprise_tv = (TextView)convertView.findViewById(R.id.enterprise_tv);
			holder.sex_tv = (ImageView)convertView.findViewById(R.id.sex_tv);
			holder.age_tv = (TextView)convertView.findViewById(R.id.age_tv);
			holder.sex_llll = (LinearLayout)convertView.findViewById(R.id.sex_llll);
			holder.industryTag_tv1 = (TextView)convertView.findViewById(R.id.industryTag_tv1);
			holder.industryTag_tv2 = (TextView)convertView.findViewById(R.id.industryTag_tv2);
			holder.industryTag_tv3 = (TextView)convertView.findViewById(R.id.industryTag_tv3);
			holder.industryTag_tv4 = (TextView)convertView.findViewById(R.id.industryTag_tv4);
			holder.updatelbs_tv = (TextView)convertView.findViewById(R.id.updatelbs_tv);
			holder.shop_iv = (ImageView)convertView.findViewById(R.id.shop_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListXiangLinMessage data = (ListXiangLinMessage) getItem(position);
		
		
		holder.name_tv.setText(data.getNikename());
		
		// An empty string, null or the literal text "null" all count as no job. INVISIBLE keeps
		// the row layout from shifting, where GONE would remove the space.
		if ("".equals(data.getJob()) || data.getJob() == null || "null".equals(data.getJob())) {
			holder.job_tv.setVisibility(View.INVISIBLE);
		}else {
			holder.job_tv.setVisibility(View.VISIBLE);
			holder.job_tv.setText(data.getJob());
		}
		// A value of "0" or "2" hides the shop badge, and any other value shows it. equals is
		// called on the value, so it must be non-null here, and likewise for the job and name
		// flags below.
		if(data.getIsRrealShop().equals("0") || data.getIsRrealShop().equals("2")){
			holder.rShop_tv.setVisibility(View.GONE);
		}else{
			holder.rShop_tv.setVisibility(View.VISIBLE);
		}
		if(data.getIsRrealJob().equals("0")){
			holder.rJop_tv.setVisibility(View.GONE);
		}else{
			holder.rJop_tv.setVisibility(View.VISIBLE);
		}
		if(data.getIsRrealName().equals("0")){
			holder.rName_tv.setVisibility(View.GONE);
		}else{
			holder.rName_tv.setVisibility(View.VISIBLE);
		}
		if(data.getTag() != null && !"".equals(data.getTag()) && !"null".equals(data.getTag())){
			holder.tag_tv.setVisibility(View.VISIBLE);
			holder.tag_tv.setText(data.getTag());
			String RGB = data.getTagRGB();
			// mutate gives this view its own copy of the drawable, so setting the tag colour does
			// not change other rows that share the same background resource. Color.parseColor
			// takes strings such as "#FF8800".
			GradientDrawable ps = (GradientDrawable) holder.tag_tv.getBackground().mutate();
			if(RGB != null && !"".equals(RGB)){
				ps.setColor(Color.parseColor(RGB));
			}
		}else{
			holder.tag_tv.setVisibility(View.GONE);
		}
		if ("".equals(data.getEnterpriseName()) || data.getEnterpriseName() == null || "null".equals(data.getEnterpriseName())) {
			holder.enterprise_tv.setVisibility(View.INVISIBLE);
		}else {
			holder.enterprise_tv.setVisibility(View.VISIBLE);
			holder.enterprise_tv.setText(data.getEnterpriseName());
		}
		
		// A sex of "0" or null hides the whole block. Otherwise an age of "0" or null hides both
		// the age and the block. Otherwise both are shown, with a blue background for sex "1" and
		// the other background for any other value.
		if("0".equals(data.getSex()) || data.getSex() == null ){
			holder.sex_llll.setVisibility(View.GONE);
		}else if("0".equals(data.getAge()) || data.getAge() == null){
			holder.age_tv.setVisibility(View.GONE);
			holder.sex_llll.setVisibility(View.GONE);
			
		}else{
			holder.sex_llll.setVisibility(View.VISIBLE);
			holder.sex_llll.setVisibility(View.VISIBLE);
			holder.age_tv.setVisibility(View.VISIBLE);
			holder.age_tv.setText(data.getAge());
			if("1".equals(data.getSex())){//男
				holder.sex_llll.setBackgroundResource(R.drawable.background_blue);
			}else{
				holder.sex_llll.setBackgroundResource(R.drawable.background_fenhong);
			}
		}
		
		
		String industryType = data.getIndustryTag();
		// The same three empty values as for job hide all four tag slots.
		if("".equals(industryType) || industryType == null || "null".equals(industryType)){
			
			holder.industryTag_tv1.setVisibility(View.INVISIBLE);
			holder.industryTag_tv2.setVisibility(View.INVISIBLE);
			holder.industryTag_tv3.setVisibility(View.INVISIBLE);
			holder.industryTag_tv4.setVisibility(View.INVISIBLE);
		}else{
			String sourceString = industryType;
			String[] sourceStrArray = sourceString.split(","); // 去除","
			
			// The counter runs from 1 and reads entry i - 1. For "a,b" this gives tv1 "a" and tv2
			// "b", and tv3 and tv4 are set invisible. Entries past the fourth match no branch and
			// are not shown. String.split drops trailing empty entries, so "a,b," also yields two.
			for (int i = 1; i <= sourceStrArray.length; i++) {
				if(i == 1){
					holder.industryTag_tv1.setVisibility(View.VISIBLE);
					holder.industryTag_tv1.setText(sourceStrArray[i - 1]);
					
					if(sourceStrArray.length == 1){
					holder.industryTag_tv2.setVisibility(View.INVISIBLE);
					holder.industryTag_tv3.setVisibility(View.INVISIBLE);
					holder.industryTag_tv4.setVisibility(View.INVISIBLE);
					}
				}else if(i == 2){
					
					holder.industryTag_tv2.setText(sourceStrArray[i - 1]);
					holder.industryTag_tv2.setVisibility(View.VISIBLE);
					if(sourceStrArray.length == 2){
					
					holder.industryTag_tv3.setVisibility(View.INVISIBLE);
					holder.industryTag_tv4.setVisibility(View.INVISIBLE);
					}
					
				
				}else if(i == 3){
					
					holder.industryTag_tv3.setVisibility(View.VISIBLE);
					holder.industryTag_tv3.setText(sourceStrArray[i - 1]);
					
					if(sourceStrArray.length == 3){
					
					holder.industryTag_tv4.setVisibility(View.INVISIBLE);
					}
					
				}else if(i == 4){
					
					holder.industryTag_tv4.setVisibility(View.VISIBLE);
					holder.industryTag_tv4.setText(sourceStrArray[i - 1]);
					
				}
				
			}
			
		}
	
		holder.updatelbs_tv.setText(data.getUpdate());
		final View view = convertView;
		// The icon's view id is passed to the callback so its handler can tell which child view
		// was tapped.
		final int one = holder.shop_iv.getId();
		
		// For isShop "0" or "2", the icon is shown and clickable only when the user is an employee
		// (value 1). For any other isShop value it always is. In both cases a rebate flag of 0
		// picks shopp and any other value picks shoppback.
		if(data.getIsShop().equals("0") || data.getIsShop().equals("2")){
			
			if(data.getIsEmployee() == 1){
				if(data.getIs_open_rebate() == 0){
					holder.shop_iv.setBackgroundResource(R.drawable.shopp);
					holder.shop_iv.setVisibility(View.VISIBLE);
				}else{
					holder.shop_iv.setBackgroundResource(R.drawable.shoppback);
					holder.shop_iv.setVisibility(View.VISIBLE);
				}
				holder.shop_iv.setOnClickListener(new View.OnClickListener() {
					

					@Override
					public void onClick(View v) {
						callback.onClick(view, parent, position, one);
					}
				});
			}else{
			holder.shop_iv.setVisibility(View.INVISIBLE);
			}
			
				
		}else{
			if(data.getIs_open_rebate() == 0){
				holder.shop_iv.setBackgroundResource(R.drawable.shopp);
				holder.shop_iv.setVisibility(View.VISIBLE);
			}else{
				holder.shop_iv.setBackgroundResource(R.drawable.shoppback);
				holder.shop_iv.setVisibility(View.VISIBLE);
			}
			holder.shop_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callback.onClick(view, parent, position, one);
				}
			});
				
			}
		// The image URL is the fixed prefix followed by the record's logo path, with no separator
		// added between them.
		new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE+data.getUserLogoPath(),holder.logo_iv);
		
		return convertView;
	}
	class ViewHolder {
		ImageView logo_iv = null;
		TextView name_tv = null;
		TextView job_tv = null;
		TextView rShop_tv = null;
		TextView rJop_tv = null;
		TextView rName_tv = null;
		TextView tag_tv = null;
		TextView enterprise_tv = null;
		ImageView sex_tv = null;
		TextView age_tv = null;
		TextView industryTag_tv1 = null;
		TextView industryTag_tv2 = null;
		TextView industryTag_tv3 = null;
		TextView industryTag_tv4 = null;
		TextView updatelbs_tv = null;
		ImageView shop_iv = null;
		LinearLayout sex_llll = null;
	}
	
}
