/*
 * Binds a list of ListXiangLinMessage records to list rows, one newly inflated row per record.
 * setData swaps in the caller's list and asks the widget to redraw. getView then fills each row
 * with name, job, three verification badges, a coloured tag, company, a sex/age badge, up to four
 * comma-separated industry tags, update text and a logo image. Empty, null or literal "null"
 * strings hide the matching view instead of showing it.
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

import java.util.ArrayList;
import java.util.List;

public class ForwardListBaseAdapter extends BaseAdapter {
	
	/**
	 * Starts empty, so getCount returns 0 before setData runs. setData replaces it with the
	 * caller's own list object rather than copying it.
	 */
	private List<ListXiangLinMessage> mList = new ArrayList<ListXiangLinMessage>();
	private Context mContext;
	private LayoutInflater inflater;

	public ForwardListBaseAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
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
		// Ids are just positions, so they shift whenever the list changes.
		return position;
	}

	public void setData(List<ListXiangLinMessage> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListXiangLinMessage item = (ListXiangLinMessage) getItem(position);
		// Each call inflates a new row and never reads convertView, so every row starts from the
		// layout's default visibilities. That is why the branches below mostly only hide views and
		// never set them back to VISIBLE.
		View view = inflater.inflate(
				R.layout.xianglin_item_baseadapter_view, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.logo_iv = (ImageView) view
				.findViewById(R.id.logo_iv);
		holder.name_tv = (TextView) view
				.findViewById(R.id.name_tv);
		holder.job_tv = (TextView) view
				.findViewById(R.id.job_tv);
		holder.rShop_tv = (TextView) view
				.findViewById(R.id.rShop_tv);
		holder.rJop_tv = (TextView) view
				.findViewById(R.id.rJop_tv);
		holder.rName_tv = (TextView) view
				.findViewById(R.id.rName_tv);
		holder.tag_tv = (TextView) view
				.findViewById(R.id.tag_tv);
		holder.enterprise_tv = (TextView) view
				.findViewById(R.id.enterprise_tv);
		holder.sex_tv = (ImageView) view
				.findViewById(R.id.sex_tv);
		holder.age_tv = (TextView) view
				.findViewById(R.id.age_tv);
		holder.sex_llll = (LinearLayout) view
				.findViewById(R.id.sex_llll);
		holder.industryTag_tv1 = (TextView) view
				.findViewById(R.id.industryTag_tv1);
		holder.industryTag_tv2 = (TextView) view
				.findViewById(R.id.industryTag_tv2);
		holder.industryTag_tv3 = (TextView) view
				.findViewById(R.id.industryTag_tv3);
		holder.industryTag_tv4 = (TextView) view
				.findViewById(R.id.industryTag_tv4);
		holder.updatelbs_tv= (TextView) view
				.findViewById(R.id.updatelbs_tv);
		holder.shop_iv= (ImageView) view
				.findViewById(R.id.shop_iv);
		
		//给控件赋值
		ListXiangLinMessage msg = (ListXiangLinMessage) getItem(position);
		holder.name_tv.setText(msg.getNikename());
		
		// Job text shows only when it is non-empty, non-null and not the literal string "null".
		// Otherwise the view keeps its space but is blanked with INVISIBLE.
		if (!"".equals(msg.getJob()) && msg.getJob() != null && !"null".equals(msg.getJob())) {
			holder.job_tv.setText(msg.getJob());
		}else {
			holder.job_tv.setVisibility(View.INVISIBLE);
		}
		// Only the exact string "0" hides each of the three verification badges; any other value
		// leaves the badge as the layout defines it.
		if (msg.getIsRrealShop().equals("0")) {
			holder.rShop_tv.setVisibility(View.INVISIBLE);
		}
		if (msg.getIsRrealJob().equals("0")) {
			holder.rJop_tv.setVisibility(View.INVISIBLE);
		}
		if (msg.getIsRrealName().equals("0")) {
			holder.rName_tv.setVisibility(View.INVISIBLE);
		}
		if (msg.getTag()!=null && !"".equals(msg.getTag()) && !"null".equals(msg.getTag())) {
			holder.tag_tv.setVisibility(View.VISIBLE);
			holder.tag_tv.setText(msg.getTag());
			String RGB = msg.getTagRGB();
			// mutate() gives this row its own drawable state, so recolouring this tag does not
			// recolour other rows that load the same background. The background must be a
			// GradientDrawable for this cast to hold.
			GradientDrawable ps= (GradientDrawable) holder.tag_tv.getBackground().mutate();
			if (RGB!=null && !"".equals(RGB)) {
				// The colour string must be in a form Color.parseColor accepts, such as "#FF8800".
				// An empty or null value keeps the layout's colour.
				ps.setColor(Color.parseColor(RGB));
			}
		}else {
			// GONE, unlike the INVISIBLE used elsewhere, removes the tag's space from the row.
			holder.tag_tv.setVisibility(View.GONE);
		}
		if (!"".equals(msg.getEnterpriseName()) &&
				msg.getEnterpriseName()!=null && !"null".equals(msg.getEnterpriseName())) {
			holder.enterprise_tv.setText(msg.getEnterpriseName());
		}else {
			holder.enterprise_tv.setVisibility(View.INVISIBLE);
		}
		// A sex of "1" picks the blue background, and any other value besides "0" or null picks
		// the other drawable. "0" or null removes the whole sex/age block. Inside the block, the
		// age is shown unless it is "0" or null.
		if (!"0".equals(msg.getSex())&&msg.getSex()!=null) {
			if ("1".equals(msg.getSex())) {
				holder.sex_llll.setBackgroundResource(R.drawable.background_blue);
			}else {
				holder.sex_llll.setBackgroundResource(R.drawable.background_fenhong);
			}
			if (!"0".equals(msg.getAge())&&msg.getAge()!=null) {
				holder.sex_llll.setVisibility(View.VISIBLE);
				holder.age_tv.setVisibility(View.VISIBLE);
				holder.age_tv.setText(msg.getAge());
			}else{
				holder.age_tv.setVisibility(View.INVISIBLE);
			}
			
		}else {
			holder.sex_llll.setVisibility(View.GONE);
		}
		
			
		String industryTag = msg.getIndustryTag();
			if (!"".equals(industryTag) && industryTag!=null
					&& !"null".equals(industryTag)) {
				String sourceStr = industryTag;   
				// Example: "A,B" splits into two entries, which fill the first two tag views and
				// hide the third and fourth. With five or more entries only the first four are
				// shown, since no branch handles i above 4. Trailing empty entries are dropped by
				// split, so "A,," counts as one entry.
				String sourceStrArray[] = sourceStr.split(",");   
				for (int i = 1; i <= sourceStrArray.length; i++) { 
					if (i==1) { 
						holder.industryTag_tv1.setText(sourceStrArray[i-1]);
						if (sourceStrArray.length==1) {
							holder.industryTag_tv2.setVisibility(View.INVISIBLE);
							holder.industryTag_tv3.setVisibility(View.INVISIBLE);
							holder.industryTag_tv4.setVisibility(View.INVISIBLE);
						}
					}else if (i==2) {
						holder.industryTag_tv2.setText(sourceStrArray[i-1]);
						if (sourceStrArray.length==2) {
							holder.industryTag_tv3.setVisibility(View.INVISIBLE);
							holder.industryTag_tv4.setVisibility(View.INVISIBLE);
						}
					}else if (i==3) {
						holder.industryTag_tv3.setText(sourceStrArray[i-1]);
						if (sourceStrArray.length==3) {
							holder.industryTag_tv4.setVisibility(View.INVISIBLE);
						}
					}else if (i==4) {
						holder.industryTag_tv4.setText(sourceStrArray[i-1]);
					}
				}  
			}else {
				// With no industry tags, all four views are hidden but keep their space.
				holder.industryTag_tv1.setVisibility(View.INVISIBLE);
				holder.industryTag_tv2.setVisibility(View.INVISIBLE);
				holder.industryTag_tv3.setVisibility(View.INVISIBLE);
				holder.industryTag_tv4.setVisibility(View.INVISIBLE);
			}
			
		
		holder.updatelbs_tv.setText(msg.getUpdate());
		// The shop icon is always hidden in this list.
		holder.shop_iv.setVisibility(View.GONE);
		
		// The logo URL is HtmlConfig.LOCALHOST_IMAGE with the record's logo value appended. A new
		// XXApp instance is created on every row bind to run the load.
		XXApp appLotion=new XXApp();
		appLotion.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
				+msg.getLogo(), holder.logo_iv);
		
		return view;
	}
	/**
	 * Holds this row's views. It is filled on each call and never stored on the view, so it lives
	 * only for the current getView.
	 */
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
