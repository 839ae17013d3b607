/*
 * Fills a list of shop rows from Shop records, showing name, category, a display name, two remote
 * images, an update text and up to three tags. setData swaps the list and reads an alias JSON
 * string from HtmlParamsUtil. setTagdata supplies a JSON object whose keys are account numbers and
 * whose values are comma-separated tags. getView looks up both the alias and the tags by the
 * shop's account number. Each row's holder is cached on its view under a key that changes with the
 * account, so a recycled view offered for a different account is replaced by a newly inflated row.
 */
package com.syrerio.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.Shop;
import com.syrerio.util.StatusMode;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

public class ShangjiaBaseAdapter extends BaseAdapter {
	/**
	 * May be set to null through setData; getCount treats null as an empty list.
	 */
	private List<Shop> shopList = new ArrayList<Shop>();
	private LayoutInflater mInflater;
	private Context mContext;
	private ContentResolver mContentResolver;
	/**
	 * Maps account number strings to comma-separated tag text. It starts empty, and while it is
	 * empty every row hides all three tag views.
	 */
	private JSONObject tagJson = new JSONObject();
	private View.OnClickListener clickListener;
	private HtmlParamsUtil hpu;
	/**
	 * JSON text that maps account numbers to display names; it is refreshed from HtmlParamsUtil on
	 * each setData call.
	 */
	private String alias;
	/**
	 * Holds the alias from the most recent getView lookup and keeps it between calls.
	 */
	private String alias2;

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	private class ViewHolder {
		ImageView icon_iv;
		TextView danwei_iv;
		TextView shang_iv;
		ImageView touxiang_ivv;
		TextView juli_ivv;
		TextView juli_ivvv;
		TextView tag_iv1;
		TextView tag_iv2;
		TextView tag_iv3;
		TextView shangpuxinzhi_tv;
		TextView shangpuleixing_tv;
	}

	public ShangjiaBaseAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mContentResolver = context.getContentResolver();
		notifyDataSetChanged();
		hpu=new HtmlParamsUtil(mContext);
	}

	public void setData(List<Shop> list) {
		shopList = list;
		notifyDataSetChanged();
		// A new HtmlParamsUtil is built here so the alias read on the next line reflects the value
		// stored at the time the data is set.
		hpu=new HtmlParamsUtil(mContext);
		alias=hpu.getAlias();
	}

	public void setTagdata(JSONObject tagjson) {
		tagJson = tagjson;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return shopList == null ? 0 : shopList.size();
	}

	@Override
	public Shop getItem(int position) {
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Shop shop = getItem(position);
		ViewHolder holder;
		
		
		// the view holder is stored under a tag key derived from the account number
		int status = Integer.parseInt(shop.getLinlinaccount());
		// A recycled view is kept only if it already holds a holder under this account's key. A
		// view built for account 15 and now offered for account 16 has nothing under 2130837927 +
		// 16, so a fresh row is inflated and the old view is dropped.
		if (convertView==null||convertView.getTag(2130837927 + status)==null) {
			holder=new ViewHolder();
			convertView = mInflater.inflate(R.layout.shangjia_item_baseadapter_view,
					parent, false);
			holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
			holder.danwei_iv = (TextView) convertView.findViewById(R.id.danwei_iv);
			holder.shang_iv = (TextView) convertView.findViewById(R.id.shang_iv);
			holder.touxiang_ivv = (ImageView) convertView
					.findViewById(R.id.touxiang_ivv);
			holder.juli_ivv = (TextView) convertView.findViewById(R.id.juli_ivv);
			holder.juli_ivvv = (TextView) convertView.findViewById(R.id.juli_ivvv);
			holder.tag_iv1 = (TextView) convertView.findViewById(R.id.tag_iv1);
			holder.tag_iv2 = (TextView) convertView.findViewById(R.id.tag_iv2);
			holder.tag_iv3 = (TextView) convertView.findViewById(R.id.tag_iv3);
			holder.shangpuxinzhi_tv = (TextView) convertView
					.findViewById(R.id.shangpuxinzhi_tv);
			holder.shangpuleixing_tv = (TextView) convertView
					.findViewById(R.id.shangpuleixing_tv);
			convertView.setTag(2130837927 + status, holder);
		}else {
			holder =(ViewHolder) convertView.getTag(2130837927 + status);
		}

		holder.danwei_iv.setText(shop.getShopName());
		holder.shangpuxinzhi_tv.setText(shop.getShopCategory());
		
		// When an alias string exists, it is parsed again for every row and searched for this
		// shop's account. The nickname is shown when there is no alias string or no entry for the
		// account.
		if(alias!=null&&!alias.equals("")){
			JSONObject jsonObject=new JSONObject();
			jsonObject=JSON.parseObject(alias);
			alias2=jsonObject.getString(shop.getLinlinaccount());
			if(alias2!=null){
				holder.juli_ivv.setText(alias2);
			}else{
				holder.juli_ivv.setText(shop.getNikeName());
			}
		}else{
			holder.juli_ivv.setText(shop.getNikeName());
		}
		
		// The image URL is HtmlConfig.LOCALHOST_IMAGE joined to the shop's relative logo path. The
		// avatar below is built the same way from the user logo path.
		new XXApp().ImageLoaderCache(
				HtmlConfig.LOCALHOST_IMAGE + shop.getShopLogoPath(),
				holder.icon_iv);

		new XXApp().ImageLoaderCache(
				HtmlConfig.LOCALHOST_IMAGE + shop.getUserLogoPath(),
				holder.touxiang_ivv);

		// Only the value "0" hides shang_iv. getIsRrealShop must not return null, because equals
		// is called on it.
		if (shop.getIsRrealShop().equals("0")) {
			holder.shang_iv.setVisibility(View.INVISIBLE);
		}
		holder.juli_ivvv.setText(shop.getUpdate());

		if (tagJson.isEmpty() == false) {
			String tag = tagJson.getString(shop.getLinlinaccount());

			// Empty text, null and the literal string "null" all hide the three tag views.
			if (!"".equals(tag) && tag != null && !"null".equals(tag)) {
				String[] str = tag.split(",");
				// The 1-based index fills at most three tag views, and any entries after the third
				// are ignored. For "a,b", tag 1 shows a, tag 2 shows b and tag 3 is hidden.
				// String.split drops trailing empty strings, so "a," counts as one tag.
				for (int i = 1; i <= str.length; i++) {
					if (i == 1) {
						holder.tag_iv1.setText(str[i - 1]);
						holder.tag_iv1.setVisibility(View.VISIBLE);

						if (str.length == 1) {
							holder.tag_iv2.setVisibility(View.INVISIBLE);
							holder.tag_iv3.setVisibility(View.INVISIBLE);
						}
					} else if (i == 2) {
						holder.tag_iv2.setText(str[i - 1]);
						holder.tag_iv2.setVisibility(View.VISIBLE);
						if (str.length == 2) {
							holder.tag_iv3.setVisibility(View.INVISIBLE);
						}
					} else if (i == 3) {
						holder.tag_iv3.setText(str[i - 1]);
						holder.tag_iv3.setVisibility(View.VISIBLE);
					}

				}

			} else {
				holder.tag_iv1.setVisibility(View.INVISIBLE);
				holder.tag_iv2.setVisibility(View.INVISIBLE);
				holder.tag_iv3.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.tag_iv1.setVisibility(View.INVISIBLE);
			holder.tag_iv2.setVisibility(View.INVISIBLE);
			holder.tag_iv3.setVisibility(View.INVISIBLE);
		}

		// Records the row's position on the view under R.id.xxx01, separate from the account-keyed
		// holder tag.
		convertView.setTag(R.id.xxx01, position);
		return convertView;
	}

	/**
	 * Parses value as a StatusMode ordinal. If that mode's drawable id is -1, online is hidden and
	 * v is cleared. Otherwise v shows the mobile-online icon and online shows the mode's drawable.
	 * A value outside the enum's range throws ArrayIndexOutOfBoundsException.
	 */
	protected void setViewImage(ImageView v, ImageView online, String value) {
		int status = Integer.parseInt(value);
		int icon = getIconForStatusMode(status);
		if (icon == -1) {
			online.setVisibility(View.INVISIBLE);
			v.setImageDrawable(null);
		} else {
			v.setImageResource(R.drawable.terminal_icon_mobile_online);
			online.setImageResource(icon);
		}
	}

	private int getIconForStatusMode(int status) {
		// Indexes StatusMode by ordinal position, so the status number must match declaration
		// order.
		return StatusMode.values()[status].getDrawableId();
	}

	public void setOnItemViewClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

}
