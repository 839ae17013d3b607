/*
 * Turns shop search results into a two-level expandable list: each group row is a shop header that
 * previews up to two products from the shop bean's own product list, and each child row shows one
 * product from the parallel child list, where child.get(i) holds the products for group i. Data
 * arrives through the constructor, setData (replaces both lists) or setAllData (appends to both),
 * together with an optional keyword that matherKeyWord colours in shop and product names. Clicking
 * a shop header opens ShopMainActivity, and clicking a preview or child row opens
 * HtmlClientGoodsDetailsActivity. Each click passes a flag computed from the account data that
 * HtmlParamsUtil holds. The fields object, product, holder, holder1 and number are shared scratch
 * state that every bind and every click overwrites.
 */
package com.syrerio.findlife;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.syrerio.R;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindLife_searchExpandAdapter extends BaseExpandableListAdapter {
	/**
	 * Shop beans, one per group row; may be null, which getGroupCount reports as zero groups.
	 */
	private List<FindLife_SearchBean.ShopListBean> group;
	/**
	 * Starts as an empty list so that getChildrenCount and setAllData still work when the
	 * constructor receives a null child list.
	 */
	private List<List<FindLife_SearchBean.ShopListBean.ProductListBean>> child = new ArrayList<>();
	private Context context;
	/**
	 * Count of extra products shown in the collapsed arrow text; only assigned when a shop has
	 * more than two products, so otherwise it keeps the value from the previous bind.
	 */
	private int number;
	/**
	 * Last child bean bound or clicked; getChildView and its click handler both reassign it before
	 * use.
	 */
	private FindLife_SearchBean.ShopListBean.ProductListBean product;
	/**
	 * Last shop bean bound or clicked; each click handler re-reads it by position, because by
	 * click time another bind may have replaced it.
	 */
	private FindLife_SearchBean.ShopListBean object;
	ViewHolder holder= null;
	ViewHolder1 holder1 = null;
	/**
	 * Source of the stored account list, the current account and the shop id list used when
	 * building click intents.
	 */
	private HtmlParamsUtil hpu;
	//搜索关键字，用于高亮显示
	private String key;

	/**
	 * Keeps the caller's lists by reference rather than copying them, so later changes the caller
	 * makes to them show up in the list after notifyDataSetChanged.
	 */
	public FindLife_searchExpandAdapter(Context context,
								  List<FindLife_SearchBean.ShopListBean> group,
								  List<List<FindLife_SearchBean.ShopListBean.ProductListBean>> child) {
		this.context = context;
		this.group = group;
		if (child != null) {
			this.child = child;
		}
		hpu = new HtmlParamsUtil(context);
	}

	/**
	 * 获得组的数量
	 *
	 * @return 组的数量
	 */
	@Override
	public int getGroupCount() {
		return (group == null)?0:group.size();
	}

	/**
	 * 获得某个组中的子选项的数量
	 *
	 * @param groupPosition
	 *            组的下标
	 * @return 当前组中子选项的数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Caps each group at ten child rows: a shop with 15 products shows 10 rows, and one with 4
		// shows 4. A non-empty child list must hold an entry for every group position, or get
		// throws.
		return (child == null || child.size()<=0)?0:(child.get(groupPosition).size()>10)?10:child.get(groupPosition).size();
	}

	/**
	 * 获得某个组相关联的数据
	 *
	 * @param groupPosition
	 *            组的下标
	 * @return 和给定的组相关联的数据
	 */
	@Override
	public Object getGroup(int groupPosition) {
		// Throws IndexOutOfBoundsException for a position outside the group list.
		return group.get(groupPosition);
	}

	/**
	 * 通过组的下标和子项的下标获得对应的一个子项
	 *
	 * @param groupPosition
	 *            组下标
	 * @param childPosition
	 *            子项下标
	 * @return 返回和给定的组下标和子项下标对应的子选项
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object object=null;
		// Any failed lookup, such as a missing inner list or index, yields null instead of an
		// exception.
		try {
			object = child.get(groupPosition).get(childPosition);
		}catch (Exception e){

		}
		return object;
	}

	/**
	 * 获得当前组的id
	 *
	 * @param groupPosition
	 *            组的下标
	 * @return 返回当前组的id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are simply the positions, so a child id is unique only within its group.
		return groupPosition;
	}

	/**
	 * 获得给定的组中给定的子项的Id
	 *
	 * @param groupPosition
	 *            组的下标
	 * @param childPosition
	 *            子项的下标
	 * @return 给定组中给定子项的id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	/**
	 * Appends to the current lists for paging, so group must be non-null and both lists mutable.
	 * Groups and products stay aligned by index only if gr and ch have the same length. The new
	 * key replaces the old one for every row.
	 */
	public void setAllData(List<FindLife_SearchBean.ShopListBean> gr,
						   List<List<FindLife_SearchBean.ShopListBean.ProductListBean>> ch, String key){
		group.addAll(gr);
		child.addAll(ch);
		this.key = key;
		notifyDataSetChanged();
	}

	/**
	 * Replaces both lists by reference. A null ch is stored as is, unlike in the constructor.
	 */
	public void setData(List<FindLife_SearchBean.ShopListBean> gr,
						   List<List<FindLife_SearchBean.ShopListBean.ProductListBean>> ch,String key){
		this.key = key;
		this.group = gr;
		this.child = ch;
		notifyDataSetChanged();
	}

	@SuppressWarnings("ResourceType")
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
							 View convertView, ViewGroup parent) {

		// Stores the shop in the shared field; the inline branches below and the shop name, logo
		// and stats at the end all read it.
		object = (FindLife_SearchBean.ShopListBean) getGroup(groupPosition);

		if (convertView == null){
			// Inflated with a null parent, so the layout's root layout parameters are not applied
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.findlife_searchlist,null);
			holder = new ViewHolder();
			holder.findLife_searchList_rl = (RelativeLayout) convertView.findViewById(R.id.findlife_searchlist_rl);
			holder.findLife_searchList_im = (ImageView) convertView.findViewById(R.id.findlife_searchlist_im);
			holder.findLife_searchList_shopName = (TextView) convertView.findViewById(R.id.findlife_searchlist_shopname);
			holder.findLife_searchList_shopMonthSales = (TextView) convertView.findViewById(R.id.findlife_searchlist_shopmonthsales);
			holder.findLife_searchList_shopDeliver = (TextView) convertView.findViewById(R.id.findlife_searchlist_shopdeliver);
			holder.findLife_searchList_ratingBar = (RatingBar) convertView.findViewById(R.id.findlife_searchlist_ratingbar);
			holder.findLife_searchList_shopRange = (TextView) convertView.findViewById(R.id.findlife_searchlist_shoprange);
			holder.findLife_searchList_arrow = (TextView) convertView.findViewById(R.id.findlife_searchlist_arrow);
			holder.findLife_child1_discount = (TextView) convertView.findViewById(R.id.findlife_child1_discount);
			holder.findLife_child1_name = (TextView) convertView.findViewById(R.id.findlife_child1_name);
			holder.findLife_child1_monthsales = (TextView) convertView.findViewById(R.id.findlife_child1_monthsales);
			holder.findLife_child1_price = (TextView) convertView.findViewById(R.id.findlife_child1_price);
			holder.findLife_child2_discount = (TextView) convertView.findViewById(R.id.findlife_child2_discount);
			holder.findLife_child2_name = (TextView) convertView.findViewById(R.id.findlife_child2_name);
			holder.findLife_child2_monthsales = (TextView) convertView.findViewById(R.id.findlife_child2_monthsales);
			holder.findLife_child2_price = (TextView) convertView.findViewById(R.id.findlife_child2_price);
			holder.findLife_child1_ll = (LinearLayout) convertView.findViewById(R.id.findlife_child1_ll);
			holder.findLife_child2_ll = (LinearLayout) convertView.findViewById(R.id.findlife_child2_ll);
			// Records the layout's original discount colours once per new view, so a recycled view
			// can be restored after the gray "会员可见" styling.
			holder.findLife_child1_discountColors = holder.findLife_child1_discount.getTextColors();
			holder.findLife_child2_discountColors = holder.findLife_child2_discount.getTextColors();
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Undoes gray and bold text left over from an earlier bind before this shop's state is
		// applied.
		holder.findLife_child1_discount.setTextColor(holder.findLife_child1_discountColors);
		holder.findLife_child1_discount.getPaint().setFakeBoldText(false);
		holder.findLife_child2_discount.setTextColor(holder.findLife_child2_discountColors);
		holder.findLife_child2_discount.getPaint().setFakeBoldText(false);
		// Chooses how many inline previews to show: none and no arrow for 0 products, the first
		// preview for 1, and both previews for 2 or more, with the arrow only when there are more
		// than two.
		if (object.getProductList().size() == 0) {
			holder.findLife_child1_ll.setVisibility(View.GONE);
			holder.findLife_child2_ll.setVisibility(View.GONE);
			holder.findLife_searchList_arrow.setVisibility(View.GONE);
		} else if (object.getProductList().size() == 1) {
			holder.findLife_child1_ll.setVisibility(View.VISIBLE);
			holder.findLife_child2_ll.setVisibility(View.GONE);
			holder.findLife_searchList_arrow.setVisibility(View.GONE);
			// With no search key the plain name is shown; otherwise every literal match of the key
			// is coloured green1.
			if (key==null){
				holder.findLife_child1_name.setText(object.getProductList().get(0).getProductName());
			}else{
				SpannableString s = matherKeyWord(context.getResources().getColor(R.color.green1), object.getProductList().get(0).getProductName(), key);
				holder.findLife_child1_name.setText(s);
			}
			// Prices show only when member visibility is off or the viewer is a member. In the
			// hidden case the discount slot reads "会员可见" in gray bold and the price is blanked.
			if (object.getProductList().get(0).getIs_menber_visible() == 1) {
				if (object.getProductList().get(0).getIs_member() == 1) {
					// setFlags replaces the paint's whole flag set with strike-through plus
					// anti-aliasing, so the original price appears crossed out beside the
					// discount.
					holder.findLife_child1_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加删除线
					holder.findLife_child1_discount.setText("￥" + object.getProductList().get(0).getProductDiscount());
					holder.findLife_child1_price.setText(object.getProductList().get(0).getProductPrice());
				} else {
					holder.findLife_child1_price.setText("");
					holder.findLife_child1_discount.setText("会员可见");
					holder.findLife_child1_discount.setTextColor(context.getResources().getColor(R.color.gray));
					holder.findLife_child1_discount.getPaint().setFakeBoldText(true);
				}
			} else {
				holder.findLife_child1_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加删除线
				holder.findLife_child1_discount.setText("￥" + object.getProductList().get(0).getProductDiscount());
				holder.findLife_child1_price.setText(object.getProductList().get(0).getProductPrice());
			}
			holder.findLife_child1_monthsales.setText("月售" + object.getProductList().get(0).getProductMonthSales());
		} else if (object.getProductList().size() > 1) {
			holder.findLife_child1_ll.setVisibility(View.VISIBLE);
			holder.findLife_child2_ll.setVisibility(View.VISIBLE);
			if (object.getProductList().size()== 2){
				holder.findLife_searchList_arrow.setVisibility(View.GONE);
			}else{
				holder.findLife_searchList_arrow.setVisibility(View.VISIBLE);
			}
			// The count excludes the two previewed products and stops at 8 for ten or more,
			// matching the ten-row cap minus two. For example, 5 products give 3, and 12 give 8.
			if (object.getProductList().size() > 2 && object.getProductList().size() < 10) {
				number = object.getProductList().size() - 2;
			} else if (object.getProductList().size() >= 10) {
				number = 8;
			}
			if (key==null){
				holder.findLife_child1_name.setText(object.getProductList().get(0).getProductName());
			}else{
				SpannableString s = matherKeyWord(context.getResources().getColor(R.color.green1), object.getProductList().get(0).getProductName(), key);
				holder.findLife_child1_name.setText(s);
			}
			if (object.getProductList().get(0).getIs_menber_visible() == 1) {
				if (object.getProductList().get(0).getIs_member() == 1) {
					holder.findLife_child1_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加删除线
					holder.findLife_child1_discount.setText("￥" + object.getProductList().get(0).getProductDiscount());
					holder.findLife_child1_price.setText(object.getProductList().get(0).getProductPrice());
				} else {
					holder.findLife_child1_price.setText("");
					holder.findLife_child1_discount.setText("会员可见");
					holder.findLife_child1_discount.setTextColor(context.getResources().getColor(R.color.gray));
					holder.findLife_child1_discount.getPaint().setFakeBoldText(true);
				}
			} else {
				holder.findLife_child1_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加删除线
				holder.findLife_child1_discount.setText("￥" + object.getProductList().get(0).getProductDiscount());
				holder.findLife_child1_price.setText(object.getProductList().get(0).getProductPrice());
			}
			holder.findLife_child1_monthsales.setText("月售" + object.getProductList().get(0).getProductMonthSales());
			if (key==null){
				holder.findLife_child2_name.setText(object.getProductList().get(1).getProductName());
			}else{
				SpannableString s = matherKeyWord(context.getResources().getColor(R.color.green1), object.getProductList().get(1).getProductName(), key);
				holder.findLife_child2_name.setText(s);
			}
			if (object.getProductList().get(1).getIs_menber_visible() == 1) {
				if (object.getProductList().get(1).getIs_member() == 1) {
					holder.findLife_child2_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加删除线
					holder.findLife_child2_discount.setText("￥" + object.getProductList().get(1).getProductDiscount());
					holder.findLife_child2_price.setText(object.getProductList().get(1).getProductPrice());
				} else {
					holder.findLife_child2_price.setText("");
					holder.findLife_child2_discount.setText("会员可见");
					holder.findLife_child2_discount.setTextColor(context.getResources().getColor(R.color.gray));
					holder.findLife_child2_discount.getPaint().setFakeBoldText(true);
				}
			} else {
				holder.findLife_child2_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加删除线
				holder.findLife_child2_discount.setText("￥" + object.getProductList().get(1).getProductDiscount());
				holder.findLife_child2_price.setText(object.getProductList().get(1).getProductPrice());
			}
			holder.findLife_child2_monthsales.setText("月售" + object.getProductList().get(1).getProductMonthSales());
		}
		// This block must run after the size branches, because an expanded group hides both
		// previews even if they were just made visible; the child rows then list the products
		// instead.
		if (isExpanded) {
			holder.findLife_child1_ll.setVisibility(View.GONE);
			holder.findLife_child2_ll.setVisibility(View.GONE);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first or the arrow icon would not appear.
			Drawable draw = context.getResources().getDrawable(
					R.drawable.category_up);
			draw.setBounds(0, 0, draw.getMinimumWidth(), draw
					.getMinimumHeight());
			holder.findLife_searchList_arrow.setCompoundDrawables(null, null, draw, null);
			// Expanded groups read "收起" (collapse); collapsed groups read "其他N个相关商品" with N taken
			// from number.
			holder.findLife_searchList_arrow.setText("收起"+"   ");
		} else {
			Drawable draw = context.getResources().getDrawable(
					R.drawable.category_down);
			draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
			holder.findLife_searchList_arrow.setCompoundDrawables(null, null, draw, null);
			holder.findLife_searchList_arrow.setText("其他"+number+"个相关商品"+"  ");
		}
		// A new listener is attached on every bind and captures the final groupPosition, so a
		// recycled view always opens the shop it now shows.
		holder.findLife_searchList_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				object = (FindLife_SearchBean.ShopListBean) getGroup(groupPosition);
				String flag1;
				// The null-or-empty check puts "".equals first, which cannot throw on null. For
				// example, a list "a,b," with shop account "b" becomes ",a,b,", which contains
				// ",b,". The flag is "wo" only if "b" is also the current account; every other
				// case sends "1".
				String linlinaccountlist = hpu.getLinlinaccountList();
				if ("".equals(linlinaccountlist) || linlinaccountlist == null) {
					flag1 = "1";
				} else {
					// The account must be a whole entry of the comma-terminated list. The equals() check
					// below is the exact match that decides "wo".
					if (("," + linlinaccountlist).contains("," + object.getUserAccount() + ",")) {
						//已登录的账号和要传过去的账号是同一个账号，则属于我的店铺
						if (hpu.getHtml_Acc().equals(object.getUserAccount())) {
							flag1 = "wo";
						} else {
							flag1 = "1";
						}
					} else {
						flag1 = "1";
					}
				}
				// The shop page gets the shop's account and user name, a zero employee id, an
				// empty guyuanlinlinacc and the stored shop id list.
				Intent info = new Intent(context, ShopMainActivity.class);
				Bundle bl = new Bundle();
				bl.putInt("empl_user_id", 0);
				bl.putString("Linlinaccount", object.getUserAccount());
				bl.putString("guyuanlinlinacc", "");
				bl.putString("nikename", object.getUserName());
				bl.putString("flag", "" + flag1);
				bl.putString("shopIdList",hpu.getShopIdList());
				info.putExtras(bl);
				context.startActivity(info);
			}
		});
		// Opens the details of the first previewed product, index 0 of the shop's product list.
		holder.findLife_child1_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				object = (FindLife_SearchBean.ShopListBean) getGroup(groupPosition);
				int productid = object.getProductList().get(0).getProduct_id();
				String price = String.valueOf(object.getProductList().get(0).getProductPrice());
				String image = object.getProductList().get(0).getProductLogo();
				String name = object.getProductList().get(0).getProductName();
				int ismall = object.getProductList().get(0).getIsMall();
				//商品详情
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("Linlinaccount", object.getUserAccount());
				bundle.putString("guyuanlinlinacc", object.getUserAccount());
				bundle.putString("ismall", "" + ismall);
				bundle.putString("name", name);
				bundle.putString("price", price);
				bundle.putString("image", image);
				bundle.putString("shopid", "" + object.getShop_id());
				bundle.putString("productid", "" + productid);
				bundle.putString("toname", object.getUserName());
				String flag;
				String linlinaccountlist = hpu.getLinlinaccountList();

				// For product clicks, an account present in the list but not the current one gives
				// "0", whereas the shop header click sends "1" in that case.
				if ("".equals(linlinaccountlist) || linlinaccountlist == null) {
					flag = "1";
				} else {
					if (("," + linlinaccountlist).contains("," + object.getUserAccount() + ",")) {
						//已登录的账号和要传过去的账号是同一个账号，则属于我的店铺
						if (hpu.getHtml_Acc().equals(object.getUserAccount())) {
							flag = "wo";
						} else {
							flag = "0";
						}
					} else {
						flag = "1";
					}
				}

				bundle.putString("flag", "" + flag);
				bundle.putInt("empl_user_id", 0);
				intent.putExtras(bundle);
				intent.setClass(context, HtmlClientGoodsDetailsActivity.class);
				context.startActivity(intent);
			}
		});
		// Same as the first preview, but for the product at index 1. It is only visible, and so
		// clickable, when the shop has at least two products.
		holder.findLife_child2_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				object = (FindLife_SearchBean.ShopListBean) getGroup(groupPosition);
				int productid = object.getProductList().get(1).getProduct_id();
				String price = String.valueOf(object.getProductList().get(1).getProductPrice());
				String image = object.getProductList().get(1).getProductLogo();
				String name = object.getProductList().get(1).getProductName();
				int ismall = object.getProductList().get(1).getIsMall();
				//商品详情
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("Linlinaccount", object.getUserAccount());
				bundle.putString("guyuanlinlinacc", object.getUserAccount());
				bundle.putString("ismall", "" + ismall);
				bundle.putString("name", name);
				bundle.putString("price", price);
				bundle.putString("image", image);
				bundle.putString("shopid", "" + object.getShop_id());
				bundle.putString("productid", "" + productid);
				bundle.putString("toname", object.getUserName());
				String flag;
				String linlinaccountlist = hpu.getLinlinaccountList();

				if ("".equals(linlinaccountlist) || linlinaccountlist == null) {
					flag = "1";
				} else {
					if (("," + linlinaccountlist).contains("," + object.getUserAccount() + ",")) {
						//已登录的账号和要传过去的账号是同一个账号，则属于我的店铺
						if (hpu.getHtml_Acc().equals(object.getUserAccount())) {
							flag = "wo";
						} else {
							flag = "0";
						}
					} else {
						flag = "1";
					}
				}

				bundle.putString("flag", "" + flag);
				bundle.putInt("empl_user_id", 0);
				intent.putExtras(bundle);
				intent.setClass(context, HtmlClientGoodsDetailsActivity.class);
				context.startActivity(intent);
			}
		});


		// The shop name is highlighted with the same key rule as the product names.
		if (key==null){
			holder.findLife_searchList_shopName.setText(object.getShopName());
		}else{
			SpannableString s = matherKeyWord(context.getResources().getColor(R.color.green1), object.getShopName(), key);
			holder.findLife_searchList_shopName.setText(s);
		}
		// A new BitmapUtils is built on every bind, with its cache directory under external
		// storage; display loads the logo from the image host prefix plus the shop's logo path.
		BitmapUtils bitmap = new BitmapUtils(context, Environment
				.getExternalStorageDirectory().getPath()
				+ "/cachePicSyreRio/findLife", 0.125F);
		bitmap.display(holder.findLife_searchList_im, HtmlConfig.LOCALHOST_IMAGE + object.getShopLogo());
		holder.findLife_searchList_shopDeliver.setText(object.getShopDeliver());
		holder.findLife_searchList_shopMonthSales.setText("月售"+object.getShopMonthSales());
		// The distance value is shown with a "km" suffix, and the shop score drives the rating
		// bar.
		holder.findLife_searchList_shopRange.setText(object.getShopRange()+"km");
		holder.findLife_searchList_ratingBar.setRating(object.getShopScore());
		return convertView;
	}

	/**
	 * Caches the header and inline preview views, plus the default discount colours, so rebinding
	 * a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView findLife_searchList_shopName;
		TextView findLife_searchList_shopMonthSales;
		TextView findLife_searchList_shopDeliver;
		RatingBar findLife_searchList_ratingBar;
		TextView findLife_searchList_shopRange;
		TextView findLife_searchList_arrow;
		RelativeLayout findLife_searchList_rl;
		ImageView findLife_searchList_im;

		TextView findLife_child1_discount;
		LinearLayout findLife_child1_ll;
		TextView findLife_child1_name;
		TextView findLife_child1_monthsales;
		TextView findLife_child1_price;
		TextView findLife_child2_discount;
		LinearLayout findLife_child2_ll;
		TextView findLife_child2_name;
		TextView findLife_child2_monthsales;
		TextView findLife_child2_price;
		ColorStateList findLife_child1_discountColors;
		ColorStateList findLife_child2_discountColors;
	}

	/**
	 * Binds one product row from the child list, not from the shop bean's product list. getChild
	 * returns null for a missing entry, and this method uses the result directly.
	 */
	@Override
	public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		product = (FindLife_SearchBean.ShopListBean.ProductListBean) getChild(groupPosition,childPosition);
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.findlife_searchlist_product,null);
			holder1 = new ViewHolder1();
			holder1.searchLife_produt_name = (TextView) convertView.findViewById(R.id.searchlife_product_name);
			holder1.searchLife_produt_discount = (TextView) convertView.findViewById(R.id.searchlife_product_discount);
			holder1.searchLife_produt_price = (TextView) convertView.findViewById(R.id.searchlife_product_price);
			holder1.searchLife_produt_monthSale = (TextView) convertView.findViewById(R.id.searchlife_product_monthsales);
			holder1.searchLife_products_arrow = (TextView) convertView.findViewById(R.id.searchlife_product_arrow);
			holder1.searchLife_produt_discountColors = holder1.searchLife_produt_discount.getTextColors();
			convertView.setTag(holder1);
		}else{
			holder1 = (ViewHolder1)convertView.getTag();
		}
		// Restores the default colour and clears bold, so that a recycled row does not keep the
		// member-only styling from another product.
		holder1.searchLife_produt_discount.setTextColor(holder1.searchLife_produt_discountColors);
		holder1.searchLife_produt_discount.getPaint().setFakeBoldText(false);
		// A product with a null or empty name leaves the row's text blank.
		if (product.getProductName()!=null && !"".equals(product.getProductName())){
			if (key==null){
				holder1.searchLife_produt_name.setText(product.getProductName());
			}else{
				SpannableString s = matherKeyWord(context.getResources().getColor(R.color.green1), product.getProductName(), key);
				holder1.searchLife_produt_name.setText(s);
			}
			// Applies the same member visibility rule as the inline previews in getGroupView.
			if (product.getIs_menber_visible() == 1){
				if (product.getIs_member()==1){
					holder1.searchLife_produt_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加删除线
					holder1.searchLife_produt_discount.setText("￥"+product.getProductDiscount());
					holder1.searchLife_produt_price.setText(product.getProductPrice());
				}else{
					holder1.searchLife_produt_price.setText("");
					holder1.searchLife_produt_discount.setText("会员可见");
					holder1.searchLife_produt_discount.setTextColor(context.getResources().getColor(R.color.gray));
					//会员可见 加粗

					TextPaint tp = holder1.searchLife_produt_discount.getPaint();
					tp.setFakeBoldText(true);
				}
			}else{
				holder1.searchLife_produt_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加删除线
				holder1.searchLife_produt_discount.setText("￥"+product.getProductDiscount());
				holder1.searchLife_produt_price.setText(product.getProductPrice());
			}
			holder1.searchLife_produt_monthSale.setText("月售"+product.getProductMonthSales());
		}else{
			holder1.searchLife_produt_name.setText("");
			holder1.searchLife_produt_discount.setText("");
			holder1.searchLife_produt_price.setText("");
			holder1.searchLife_produt_monthSale.setText("");
		}
		// The listener re-reads both the product and its shop by the captured positions, because
		// the shared fields may point elsewhere by the time of the click.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				product = (FindLife_SearchBean.ShopListBean.ProductListBean) getChild(groupPosition,childPosition);
				object = (FindLife_SearchBean.ShopListBean) getGroup(groupPosition);
				int productid = product.getProduct_id();
				String price = String.valueOf(product.getProductPrice());
				String image = product.getProductLogo();
				String name = product.getProductName();
				int ismall = product.getIsMall();
				//商品详情
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("Linlinaccount", object.getUserAccount());
				bundle.putString("guyuanlinlinacc", object.getUserAccount());
				bundle.putString("ismall", "" + ismall);
				bundle.putString("name", name);
				bundle.putString("price", price);
				bundle.putString("image", image);
				bundle.putString("shopid", "" + object.getShop_id());
				bundle.putString("productid", "" + productid);
				bundle.putString("toname", object.getUserName());
				String flag;
				String linlinaccountlist = hpu.getLinlinaccountList();

				// Same flag rule as the preview clicks: "1" with no account list or an account
				// outside it, "wo" for the current account, and "0" for another listed account.
				if ("".equals(linlinaccountlist) || linlinaccountlist == null) {
					flag = "1";
				} else {
					if (("," + linlinaccountlist).contains("," + object.getUserAccount() + ",")) {
						//已登录的账号和要传过去的账号是同一个账号，则属于我的店铺
						if (hpu.getHtml_Acc().equals(object.getUserAccount())) {
							flag = "wo";
						} else {
							flag = "0";
						}
					} else {
						flag = "1";
					}
				}

				bundle.putString("flag", "" + flag);
				bundle.putInt("empl_user_id", 0);
				intent.putExtras(bundle);
				intent.setClass(context, HtmlClientGoodsDetailsActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Holds the child row's views and its default discount colours, captured once per inflated
	 * row.
	 */
	class ViewHolder1 {
		TextView searchLife_produt_name;
		TextView searchLife_produt_discount;
		TextView searchLife_produt_price;
		TextView searchLife_produt_monthSale;
		TextView searchLife_products_arrow;
		ColorStateList searchLife_produt_discountColors;
	}
	/**
	 * Colours every non-overlapping occurrence of keyword in text. Pattern.quote makes the keyword
	 * literal, so characters such as "." or "+" match only themselves, and matching is
	 * case-sensitive. For example, text "green tea tea" with keyword "tea" gets spans [6,9) and
	 * [10,13). SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from spreading to text inserted at their
	 * edges.
	 */
	public SpannableString matherKeyWord(int color,String text ,String keyword){
		SpannableString s = new SpannableString(text);
		Pattern p = Pattern.compile(Pattern.quote(keyword));
		Matcher m = p.matcher(s);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			s.setSpan(new ForegroundColorSpan(color), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}
}
