/*
 * Binds a list of Roster contacts to rows that show a display name, job, verification badges, a
 * colored tag, company, an age and sex badge, up to three industry tags, up to three user tags, an
 * update time and an avatar. setData supplies the contacts and reloads an alias JSON that maps
 * account numbers to custom names, and setTagdata supplies a JSON that maps account numbers to
 * comma-separated tags. getView reuses a row's ViewHolder2 only when it was stored under a key
 * derived from the same account number. Text fields treat null, empty and the literal "null" as
 * absent.
 */
package com.syrerio.adapter;

import android.content.ContentResolver;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.Roster;
import com.syrerio.util.StatusMode;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter {
	private ContentResolver mContentResolver;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The list the caller passes to setData is stored as is; getCount treats null as empty.
	 */
	private  List<Roster> rosterList = new ArrayList<Roster>();
	private View.OnClickListener clickListener;
	/**
	 * Alias JSON text read from HtmlParamsUtil in setData; getView parses it again for each row.
	 */
	private String alias;
	private String alias2;
	private HtmlParamsUtil hpu;
	/**
	 * Starts as an empty object so getView falls into the no-tags branch until setTagdata is
	 * called.
	 */
	private 	JSONObject tagJson = new JSONObject();
	public ContactsAdapter(Context mContext) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mContentResolver = mContext.getContentResolver();
		notifyDataSetChanged();
		hpu = new HtmlParamsUtil(mContext);
		
	}
	
	/**
	 * Replaces the contacts, requests a redraw and then reloads the alias map.
	 */
	public void setData(List<Roster> rosterList) {
		this.rosterList = rosterList;
		notifyDataSetChanged();
		hpu = new HtmlParamsUtil(mContext);
		alias = hpu.getAlias();
	}
	
	public void setTagdata(JSONObject tagJson)
	{
		this.tagJson = tagJson;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rosterList == null ? 0 : rosterList.size();
	}

	@Override
	public Roster getItem(int position) {
		return rosterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		ViewHolder2 holder = null;
		Roster roster = getItem(position);
		// The account string must be numeric; a non-numeric value throws NumberFormatException
		// here.
		int presenceMode = Integer.parseInt(roster.getLinlinaccount());
		// The holder is stored under terminal_icon_offline plus the account number, so a recycled
		// row is reused only for the same account; for example account 1005 uses key
		// terminal_icon_offline + 1005, and any other account inflates a new row.
		if (convertView != null && convertView.getTag(R.drawable.terminal_icon_offline +presenceMode) != null) {
			 holder = (ViewHolder2) convertView.getTag(R.drawable.terminal_icon_offline +presenceMode);
		} else {
			holder = new ViewHolder2();
			convertView = mInflater.inflate(R.layout.contact_list_item_for_buddy, container, false);
	
			holder.logo_iv = (ImageView) convertView.findViewById(R.id.logo_hy);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_hy);
			holder.job_tv = (TextView) convertView.findViewById(R.id.job_hy);
			holder.rShop_tv = (TextView) convertView.findViewById(R.id.rShop_hy);
			holder.rJop_tv = (TextView) convertView.findViewById(R.id.rJop_hy);
			holder.rName_tv = (TextView) convertView.findViewById(R.id.rName_hy);
			holder.tag_tv = (TextView) convertView.findViewById(R.id.tag_hy);
			
			holder.enterprise_tv = (TextView) convertView.findViewById(R.id.enterprise_hy);
			holder.sex_tv = (ImageView) convertView.findViewById(R.id.sex_hy_hy);
			holder.age_tv = (TextView) convertView.findViewById(R.id.age_hy);
			holder.industryTag_tv1 = (TextView) convertView.findViewById(R.id.industryTag_hy1);
			holder.industryTag_tv2 = (TextView) convertView.findViewById(R.id.industryTag_hy2);
			holder.industryTag_tv3 = (TextView) convertView.findViewById(R.id.industryTag_hy3);
			holder.updatelbs_tv = (TextView) convertView.findViewById(R.id.updatelbs_hy);
			holder.sex_hy=(LinearLayout) convertView.findViewById(R.id.sex_hy);
			 holder.tag_iv1=(TextView) convertView.findViewById(R.id.tag_hy1);
		    holder.tag_iv2=(TextView) convertView.findViewById(R.id.tag_hy2);
			 holder.tag_iv3=(TextView) convertView.findViewById(R.id.tag_hy3);
			convertView.setTag(R.drawable.terminal_icon_offline + presenceMode, holder);
		}
				
		
		
		// A custom alias for this account is used when present, otherwise the nickname is shown.
		if(alias != null && !alias.equals("")){
			JSONObject json = new JSONObject();
			json = JSON.parseObject(alias);
			alias2 = json.getString(roster.getLinlinaccount());
			holder.name_tv.setVisibility(View.VISIBLE);
			if(alias2 != null){
				holder.name_tv.setText(alias2);
			}else{
				holder.name_tv.setText(roster.getNikeName());
			}
		}else{
			holder.name_tv.setText(roster.getNikeName());
		}
		
		if(!"".equals(roster.getJob()) && roster.getJob() != null && !"null".equals(roster.getJob())){
			holder.job_tv.setVisibility(View.VISIBLE);
			holder.job_tv.setText(roster.getJob());
		}else{
			holder.job_tv.setVisibility(View.INVISIBLE);
		}
		
		// Each verification badge is hidden when its flag is "0"; any other value leaves that
		// badge's visibility as it is.
		if(roster.getIsRrealShop().equals("0")){
			holder.rShop_tv.setVisibility(View.INVISIBLE);
		}
		
		if(roster.getIsRrealJob().equals("0")){
			holder.rJop_tv.setVisibility(View.INVISIBLE);
		}
		
		if(roster.getIsRrealName().equals("0")){
			holder.rName_tv.setVisibility(View.INVISIBLE);
		}
		if ("".equals(roster.getTag()) || roster.getTag() == null || "null".equals(roster.getTag())) {
			holder.tag_tv.setVisibility(View.GONE);
		}else{
			holder.tag_tv.setVisibility(View.VISIBLE);
			holder.tag_tv.setText(roster.getTag());
			String RGB = roster.getTagRGB();
			// mutate() gives this row its own copy of the background, so recoloring it leaves the
			// shared drawable unchanged.
			GradientDrawable tagTV = (GradientDrawable) holder.tag_tv.getBackground().mutate();
			if(RGB != null && !"".equals(RGB)){
				// Color.parseColor expects forms such as "#RRGGBB" and throws
				// IllegalArgumentException on text it cannot parse.
				tagTV.setColor(Color.parseColor(RGB));
			}
		}
		
		
		
		
		if("".equals(roster.getEnterpriseName()) || roster.getEnterpriseName() == null || "null".equals(roster.getEnterpriseName())){
			holder.enterprise_tv.setVisibility(View.INVISIBLE);
		}else{
			holder.enterprise_tv.setText(roster.getEnterpriseName());
		}
		
		// The age and sex badge is hidden when age is "0", empty or null, or when sex is "0" or
		// null; sex "1" gets the blue background and any other value the pink one.
		if ("0".equals(roster.getAge())) {
			holder.sex_hy.setVisibility(View.GONE);
		} else {
			if ("".equals(roster.getAge()) || roster.getAge() == null) {
				holder.sex_hy.setVisibility(View.GONE);
			} else {
				holder.sex_hy.setVisibility(View.VISIBLE);
				holder.age_tv.setVisibility(View.VISIBLE);
				holder.age_tv.setText(roster.getAge());
				if ("0".equals(roster.getSex()) || roster.getSex() == null) {
					holder.sex_hy.setVisibility(View.GONE);
				}else{
					if ("1".equals(roster.getSex())) {
						holder.sex_hy.setVisibility(View.VISIBLE);
						holder.sex_hy.setBackgroundResource(R.drawable.background_blue);
					} else {
						holder.sex_hy.setVisibility(View.VISIBLE);
						holder.sex_hy.setBackgroundResource(R.drawable.background_fenhong);
					}
				}
			}
		}
		
		String industryTag = roster.getIndustryTag();
		String sourceStrArray[];
		if("".equals(industryTag) || industryTag == null || "null".equals(industryTag)){
			holder.industryTag_tv1.setVisibility(View.GONE);
			holder.industryTag_tv2.setVisibility(View.GONE);
			holder.industryTag_tv3.setVisibility(View.GONE);
		}else {
			// Only the first three comma-separated values are shown. For example "IT,Retail" fills
			// the first two slots and hides the third; a fourth value is ignored.
			sourceStrArray = industryTag.split(",");
			
			for(int i=1; i <= sourceStrArray.length; i++){
				if(i == 1 ){
					holder.industryTag_tv1.setVisibility(View.VISIBLE);
					holder.industryTag_tv1.setText(sourceStrArray[i-1]);
					if (sourceStrArray.length == 1) {
						holder.industryTag_tv2.setVisibility(View.GONE);
						holder.industryTag_tv3.setVisibility(View.GONE);
					}
				}else if(i == 2){
					holder.industryTag_tv2.setVisibility(View.VISIBLE);
					holder.industryTag_tv2.setText(sourceStrArray[i-1]);
					if (sourceStrArray.length == 2) {
						holder.industryTag_tv3.setVisibility(View.GONE);
					}
				}else if(i == 3){
					holder.industryTag_tv3.setVisibility(View.VISIBLE);
					holder.industryTag_tv3.setText(sourceStrArray[i-1]);
				}
			}
		
		}
		
		holder.updatelbs_tv.setText(roster.getUpdate());
		
		// 获取标签
		if(!tagJson.isEmpty()){
			String Tag = tagJson.getString(roster.getLinlinaccount());
			if("".equals(Tag) || Tag == null){
		    	holder.tag_iv1.setVisibility(View.INVISIBLE);
		    	holder.tag_iv2.setVisibility(View.INVISIBLE);
		    	holder.tag_iv3.setVisibility(View.INVISIBLE);
			}else{
				String tagStrArray[];
				tagStrArray = Tag.split(",");
				for(int i=1; i <= tagStrArray.length; i++){
					if(i == 1 ){
						holder.tag_iv1.setVisibility(View.VISIBLE);
						holder.tag_iv1.setText(tagStrArray[i-1]);
						if (tagStrArray.length == 1) {
							holder.tag_iv2.setVisibility(View.INVISIBLE);
							holder.tag_iv3.setVisibility(View.INVISIBLE);
						}
					}else if(i == 2){
						holder.tag_iv2.setVisibility(View.VISIBLE);
						holder.tag_iv2.setText(tagStrArray[i-1]);
						if (tagStrArray.length == 2) {
							holder.tag_iv3.setVisibility(View.INVISIBLE);
						}
					}else if(i == 3){
						holder.tag_iv3.setVisibility(View.VISIBLE);
						holder.tag_iv3.setText(tagStrArray[i-1]);
					}
				}
			}
		}else{
			holder.tag_iv1.setVisibility(View.INVISIBLE);
	    	holder.tag_iv2.setVisibility(View.INVISIBLE);
	    	holder.tag_iv3.setVisibility(View.INVISIBLE);
		}
	   
		
		
		XXApp xx = new XXApp();
		// The avatar is loaded from the image host prefix plus the contact's logo path.
		xx.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + roster.getUserLogoPath(), holder.logo_iv);
		
		// The row also records its list position under R.id.xxx01.
		convertView.setTag(R.id.xxx01,Integer.valueOf(position));
		return convertView;
	}

	/**
	 * Sets the online icon and status icon for a numeric presence mode; a drawable id of -1 hides
	 * the status icon and clears the online icon.
	 */
	protected void setViewImage(ImageView online, ImageView v, String value) {
		int presenceMode = Integer.parseInt(value);
		int statusDrawable = getIconForPresenceMode(presenceMode);
		
		if (statusDrawable == -1) {
			// hide the image, there is no icon for this presence mode
			v.setVisibility(View.INVISIBLE);
			online.setImageDrawable(null);
		} else {
			online.setImageResource(R.drawable.terminal_icon_mobile_online);
			v.setImageResource(statusDrawable);
		}
	}
	
	private int getIconForPresenceMode(int presenceMode) {
		// The presence mode is used as an index into StatusMode.values(), so a value outside that
		// range throws ArrayIndexOutOfBoundsException.
		return StatusMode.values()[presenceMode].getDrawableId();
	}

	/**
	 * Caches a row's views so that rebinding a reused row skips the findViewById lookups.
	 */
	private class ViewHolder2 {
		ImageView onlineModeView;
		ImageView statusView;
		ImageView logo_iv;
		TextView name_tv; 
		TextView job_tv;
		TextView rShop_tv;
		TextView rJop_tv;
		TextView rName_tv;
		TextView tag_tv;
		TextView enterprise_tv;
		ImageView sex_tv;
		TextView age_tv;
		TextView industryTag_tv1;
		TextView industryTag_tv2;
		TextView industryTag_tv3;
		TextView updatelbs_tv;
		public LinearLayout sex_hy;
		public TextView tag_iv1;
		public TextView tag_iv2;
		public TextView tag_iv3;
	}
	
	/**
	 * Stores the listener in clickListener.
	 */
	public void setOnItemViewClickListener(
			View.OnClickListener onItemViewClickListener) {
		this.clickListener = onItemViewClickListener;
	}
}
