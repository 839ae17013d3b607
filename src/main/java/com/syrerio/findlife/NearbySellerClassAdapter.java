/*
 * Binds a list of nearby-seller records to list rows, each showing logo, name, monthly sales,
 * delivery text, distance and rating. When the tag passed to setData is not 0, each row also shows
 * a nested grid of products through GridAdapter. Tapping a row opens ShopMainActivity, and tapping
 * a product cell opens HtmlClientGoodsDetailsActivity. Both clicks compute a flag from the account
 * list and current account held by HtmlParamsUtil, then send it with the seller's account in a
 * Bundle. setData must run before rows can show data, since getCount treats a null list as empty.
 */
package com.syrerio.findlife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.syrerio.R;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近卖家 实体类适配器
 */
public class NearbySellerClassAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Shared with callers: setData stores the caller's list itself, and getGroup and addListData
	 * work on that same list object.
	 */
	private List<NearbySellerMsg> group;	
	/**
	 * Holds only the GridAdapter built for the most recently bound row that shows products.
	 */
	private GridAdapter adapter;
	private HtmlParamsUtil hpu;
	/**
	 * 0 hides each row's product grid; any other value shows it.
	 */
	private int tag;
	
	
	public NearbySellerClassAdapter(Context context){
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		hpu = new HtmlParamsUtil(mContext);
	}
	/**
	 * Replaces the list and the display mode together, then redraws; a null list gives zero rows.
	 */
	public void setData(int tag, List<NearbySellerMsg> grouplist){
		group = grouplist;
		this.tag = tag;
		 notifyDataSetChanged();
	}
	
	public List<NearbySellerMsg> getGroup(){
		return group;
	}
	
	@Override
	public int getCount() {
		return group== null? 0: group.size();
	}

	@Override
	public Object getItem(int position) {
		return group==null? null:group.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends into the list given to setData, so setData must have received a non-null list first.
	 * Then it empties the argument list; the items stay in group because addAll added them before
	 * clear ran.
	 */
	public void addListData(List<NearbySellerMsg> list){
		group.addAll(list);
		list.clear();
		NearbySellerClassAdapter.this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NearbySellerMsg msg = (NearbySellerMsg)getItem(position);
	
		if(msg != null){
			ViewHolder holder;
			// Finds the child views once per inflated row and keeps them in a ViewHolder in the
			// view's tag; recycled rows reuse that holder.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.nearbyseller_item, parent, false);
				holder = new ViewHolder();
				holder.nearbyseller_logo_iv = (ImageView)convertView.findViewById(R.id.nearbyseller_logo_iv);
				holder.nearbyseller_name    = (TextView)convertView.findViewById(R.id.nearbyseller_name);
				holder.nearbyseller_shopMonthSales = (TextView)convertView.findViewById(R.id.nearbyseller_shopMonthSales);
				holder.nearbyseller_shopDeliver = (TextView)convertView.findViewById(R.id.nearbyseller_shopDeliver);
				holder.nearbyseller_shopScore = (RatingBar)convertView.findViewById(R.id.nearbyseller_shopScore);
				holder.nearbyseller_shopRange = (TextView)convertView.findViewById(R.id.nearbyseller_shopRange);
				holder.gridView = (MyGridView)convertView.findViewById(R.id.nearbyseller_item_gv);
				holder.nearbyseller_pruduct_show = (LinearLayout)convertView.findViewById(R.id.nearbyseller_pruduct_show);
				
					
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			 // A new BitmapUtils is built on every bind, with its cache path under the external
			 // storage directory; the logo URL is the image host prefix plus the seller's logo
			 // path.
			 BitmapUtils bitmap=	new BitmapUtils(mContext,Environment.getExternalStorageDirectory().getPath()+"/cachePicSyreRio/findLife",(float) 0.125);
			 bitmap.display(holder.nearbyseller_logo_iv,HtmlConfig.LOCALHOST_IMAGE+ msg.getShopLogo());
			 holder.nearbyseller_name.setText(msg.getShopName());
			 holder.nearbyseller_shopMonthSales.setText("月售"+msg.getShopMonthSales());
			 holder.nearbyseller_shopDeliver.setText(msg.getShopDeliver());
			 holder.nearbyseller_shopRange.setText(msg.getShopRange()+"km");
			 holder.nearbyseller_shopScore.setRating(msg.getShopScore());
			 // When tag is not 0, a fresh GridAdapter for this seller is set on every bind, so a
			 // recycled row shows the current seller's products, not the previous one's.
			 if(tag==0){
				 holder.nearbyseller_pruduct_show.setVisibility(View.GONE);
			 }else{
				 holder.nearbyseller_pruduct_show.setVisibility(View.VISIBLE);
				 adapter = new  GridAdapter(mContext, msg);
				 holder.gridView.setAdapter(adapter);	
			 }
			 // The listener is replaced on every bind, so the captured msg is the seller currently
			 // bound to this row.
			 convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// flag is "wo" when the seller is in the account list and is the current
					// account, "0" when in the list but another account, and "1" when the list is
					// null, empty or lacks the seller. The seller must appear as a whole entry in
					// the list string.
					String linlinaccountList = hpu.getLinlinaccountList();
					String flag;
					if(!"".equals(linlinaccountList) && null!=linlinaccountList){
						if(("," + linlinaccountList).contains("," + msg.getUserAccount() + ",")){
							if(hpu.getHtml_Acc().equals(msg.getUserAccount())){
								flag = "wo";
							}else{
								flag = "0";
							}
						}else{
							flag = "1";
						}
					}else {
						 flag = "1";
					}
					// empl_user_id is fixed at 0 and guyuanlinlinacc is empty here, while the
					// product click sets guyuanlinlinacc to the seller's account.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("empl_user_id", 0);
					bundle.putString("Linlinaccount", msg.getUserAccount());
					bundle.putString("guyuanlinlinacc", "");
					bundle.putString("nikename", msg.getUserName());
					bundle.putString("flag", flag);
					bundle.putString("shopIdList", hpu.getShopIdList());
					intent.putExtras(bundle);
					intent.setClass(mContext, ShopMainActivity.class);
					mContext.startActivity(intent);
				}
			});
			
			  	 
			
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView nearbyseller_logo_iv=null;     //商家logo
		TextView nearbyseller_name=null;         //商家名称
		TextView nearbyseller_shopMonthSales=null;  //销量
		TextView nearbyseller_shopDeliver=null;     //送货信息
		TextView nearbyseller_salespromotion=null;   //促销信息
		RatingBar nearbyseller_shopScore;   			//店铺评分
		TextView nearbyseller_shopRange=null;        //距离/km
		MyGridView gridView=null;			//显示店铺3个商品
		LinearLayout nearbyseller_pruduct_show;	//商品显示
	}
    
	/**
	 * Feeds one seller's product list into the row's grid; it reports a fixed cell count and fills
	 * any cell past the end of the list with a placeholder label.
	 */
	public class GridAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private NearbySellerMsg nsm;
		private List<NearbySellProductMsg> mList = new ArrayList<NearbySellProductMsg>();;
		private Context mContext;
		
		/**
		 * Takes the product list straight from the seller record; a null list turns every cell
		 * into a placeholder.
		 */
		public GridAdapter(Context context,NearbySellerMsg nsm){
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			this.nsm = nsm;
			mList = nsm.getProductList();
		}
		
		/**
		 * Swaps in another seller and its products, then redraws the grid.
		 */
		public void setData(NearbySellerMsg nsm){
			this.nsm = nsm;
			mList = nsm.getProductList();
			GridAdapter.this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			// position+1<=size is the same test as position<size: with two products, position 2
			// gives 3<=2, false, so null is returned.
			return mList!=null && position+1<=mList.size()? mList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final NearbySellProductMsg msg = (NearbySellProductMsg) getItem(position);
			ViewHolder1 holder;
			if(convertView == null){
				// Inflated with no parent, so the root layout params from the item XML are not
				// applied.
				convertView = inflater.inflate(R.layout.nearbyseller_item_pruduct, null);
				holder = new ViewHolder1();
				holder.nearbyseller_product_image = (ImageView)convertView.findViewById(R.id.nearbyseller_product_image);
				holder.nearbyseller_product_name = (TextView)convertView.findViewById(R.id.nearbyseller_product_name);
				holder.nearbyseller_product_price= (TextView)convertView.findViewById(R.id.nearbyseller_product_price);
				holder.nearbyseller_product_yuanprice= (TextView)convertView.findViewById(R.id.nearbyseller_product_yuanprice);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder1)convertView.getTag();
			}
			
			// msg is null for cells past the end of the product list, or for every cell when the
			// list is null.
			if(msg==null){
				holder.nearbyseller_product_name.setText("暂无商品");
			}else{
				XXApp xx = new XXApp();
				xx.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE+msg.getProductLogo(), holder.nearbyseller_product_image);
				holder.nearbyseller_product_name.setText(msg.getProductName());
				// Reset bold first, because a recycled cell may still carry the bold paint set by
				// the members-only branch.
				holder.nearbyseller_product_price.getPaint().setFakeBoldText(false);
				// Three cases: members-only pricing with a member shows the discount and a
				// struck-through list price; members-only with a non-member shows a gray bold
				// label and clears the list price; otherwise it shows the same as the member case.
				if(msg.getIs_menber_visible()==1){
					if(msg.getIs_member()==1){
						holder.nearbyseller_product_price.setText("¥"+ msg.getProductDiscount());
						holder.nearbyseller_product_yuanprice.setText(msg.getProductPrice()+"");			
						// setFlags replaces every paint flag with strike-through plus
						// anti-aliasing.
						holder.nearbyseller_product_yuanprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
					}else {
						holder.nearbyseller_product_price.setText("会员可见");
						holder.nearbyseller_product_price.setTextColor(mContext.getResources().getColor(R.color.gray));
						TextPaint tp = holder.nearbyseller_product_price.getPaint();  
						holder.nearbyseller_product_yuanprice.setText("");
						tp.setFakeBoldText(true);
					}
				}else{
					holder.nearbyseller_product_price.setText("¥"+ msg.getProductDiscount());
					holder.nearbyseller_product_yuanprice.setText(msg.getProductPrice()+"");			
					holder.nearbyseller_product_yuanprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				}
				
				// Sends the product's id, name, price, image and mall value, plus the seller's
				// account, shop id and name; numbers are passed as strings.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int productid = msg.getProduct_id();
						String price = String.valueOf(msg.getProductPrice());
				 		String image = msg.getProductLogo();
				 		String name = msg.getProductName();
				 		int ismall = msg.getIsMall();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("Linlinaccount",nsm.getUserAccount());
						bundle.putString("guyuanlinlinacc", nsm.getUserAccount());
						bundle.putString("ismall", ismall+"");
						bundle.putString("name", name);
						bundle.putString("price", price);
					 	bundle.putString("image", image);
					 	bundle.putString("shopid", nsm.getShop_id()+"");
						bundle.putString("productid", productid+"");
						bundle.putString("toname", nsm.getUserName());
						String linlinaccountList = hpu.getLinlinaccountList();
						String flag;
						if(!"".equals(linlinaccountList) && null!=linlinaccountList){
							// Same flag rule as the row click: with list "a,b," and account "b",
							// ",a,b," contains ",b,", so it matches; the added leading comma lets
							// the first entry match as well.
							if(("," + linlinaccountList).contains("," + nsm.getUserAccount() + ",")){
								if(hpu.getHtml_Acc().equals(nsm.getUserAccount())){
									flag = "wo";
								}else{
									flag = "0";
								}
							}else{
								flag = "1";
							}
						}else {
							 flag = "1";
						}
						bundle.putString("flag",flag);
						bundle.putInt("empl_user_id", 0);
						intent.putExtras(bundle);
						intent.setClass(mContext, HtmlClientGoodsDetailsActivity.class);
						mContext.startActivity(intent);
						
					}
				});
				
				}
			return convertView;
		}
	}
	/**
	 * Caches the product cell's image, name, price and list-price views so recycled cells skip
	 * findViewById.
	 */
	class ViewHolder1{
		ImageView nearbyseller_product_image;
		TextView nearbyseller_product_name;
		TextView nearbyseller_product_price;
		TextView nearbyseller_product_yuanprice;
	}
}
