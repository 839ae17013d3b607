/*
 * Fills a list view with product rows built from AllgoodsListMsg items, reusing inflated rows
 * through a ViewHolder kept as each row's tag. The list can be replaced with setData or
 * searchgoods, or extended with addListData, and each of these calls notifyDataSetChanged so
 * visible rows are rebound through getView. For each row, getView uses the price-visibility flag
 * and the isMall value to fill the two price fields, and the rebate type to decide the badge.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.AllgoodsListMsg;
import com.syrerio.webview.shop.HtmlConfig;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsListBaseAdapter extends BaseAdapter {
	/**
	 * Starts empty so addListData can append before any list is set; setData, searchgoods and the
	 * two-argument constructor replace it with the caller's own list object.
	 */
	private List<AllgoodsListMsg> mList = new ArrayList<AllgoodsListMsg>();
	private LayoutInflater inflater;
	private Context mContext = null;
	/**
	 * Reassigned on every getView call and only holds the item of the row being bound.
	 */
	private AllgoodsListMsg msg;
	private String searchtext;

	public SearchGoodsListBaseAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public SearchGoodsListBaseAdapter(Context context,
			List<AllgoodsListMsg> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<AllgoodsListMsg> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows zero rows, for example after setData(null).
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 处理搜索的
	 * 
	 * @param list
	 * @param text
	 */
	public void searchgoods(List<AllgoodsListMsg> list, String text) {
		mList = list;
		searchtext = text;
		notifyDataSetChanged();

	}

	/**
	 * Appends into the current list, which may be the caller's list object; a null argument only
	 * triggers a refresh.
	 */
	public void addListData(List<AllgoodsListMsg> listmap) {
		if (listmap != null) {
			mList.addAll(listmap);
		}

		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		msg = (AllgoodsListMsg) getItem(position);
		// Inflates and looks up the child views only when there is no recycled row, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.searchgoodslist_adapter,
					parent, false);
			holder = new ViewHolder();
			holder.goodslogo_iv = (ImageView) convertView
					.findViewById(R.id.goodslogo_iv);
			holder.goodsname_tv = (TextView) convertView
					.findViewById(R.id.goodsname_tv);
			holder.goodsprice_tv = (TextView) convertView
					.findViewById(R.id.goodsprice_tv);
			holder.goodsother_tv = (TextView) convertView
					.findViewById(R.id.goodsother_tv);
			holder.pinjia_tv = (TextView) convertView
					.findViewById(R.id.pinjia_tv);
			holder.searchdeduction_price = (TextView) convertView.findViewById(R.id.searchdeduction_price);
			holder.goods_backrebates = (TextView) convertView.findViewById(R.id.goods_backrebates);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String goodsname = msg.getProductName();
		holder.goodsname_tv.setText(goodsname);
		
		int pv = msg.getIs_price_visible();
		// Shows grey bold placeholder text in place of the price and hides the original-price
		// field.
		if (pv == 1) { //价格仅会员可见
			holder.searchdeduction_price.setText("会员可见");
			holder.searchdeduction_price.setTextColor(mContext.getResources().getColor(R.color.gray));
			TextPaint tp = holder.searchdeduction_price.getPaint();
			tp.setFakeBoldText(true);
			holder.goodsprice_tv.setVisibility(View.GONE);
		} else {
			// Colour and boldness are reset here because a recycled row may still carry the
			// member-only styling.
			holder.searchdeduction_price.setTextColor(mContext.getResources().getColor(R.color.red));
			TextPaint tp = holder.searchdeduction_price.getPaint();
			tp.setFakeBoldText(false);
			// isMall must be a numeric string, since parseInt throws otherwise; a value of 1 shows
			// the deduction price with the original price struck through, any other value shows
			// only the price.
			if (Integer.parseInt(msg.getIsMall()) == 1) { //商城产品
				holder.searchdeduction_price.setText(msg.getDeduction_price());
				holder.goodsprice_tv.setVisibility(View.VISIBLE);
				holder.goodsprice_tv.setText(msg.getPrice());
				// setFlags replaces all paint flags, leaving only strike-through and
				// anti-aliasing.
				holder.goodsprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			} else {
				holder.searchdeduction_price.setText(msg.getPrice());
				holder.goodsprice_tv.setVisibility(View.GONE);
			}
		}
		
		// With a rating of 98 and 20 reviewers the two views read "98%好评（" and "20人）", forming one
		// label.
		holder.goodsother_tv.setText(msg.getAEvaluation() + "%好评（");
		holder.pinjia_tv.setText(msg.getEvaluationNum() + "人）");
		// The logo URL is the fixed image base address followed by the product's logo path.
		XXApp xxapp = new XXApp();
		xxapp.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
				+ msg.getProductLogo(), holder.goodslogo_iv);
		
		// Rebate type 0 shows the "促销" badge only when isMall is exactly "1"; any other rebate
		// type always shows "补贴".
		if (msg.getRebate_type() == 0) {
			if ("1".equals(msg.getIsMall())) {
				holder.goods_backrebates.setText("促销");
				holder.goods_backrebates.setVisibility(View.VISIBLE);
			} else {
				holder.goods_backrebates.setVisibility(View.GONE);
			}	
		} else {
			holder.goods_backrebates.setText("补贴");
			holder.goods_backrebates.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView goodslogo_iv = null;
		TextView goodsname_tv = null;
		TextView goodsprice_tv = null;
		TextView goodsother_tv = null;
		TextView pinjia_tv = null;
		TextView searchdeduction_price = null;
		TextView goods_backrebates = null;

	}
}
