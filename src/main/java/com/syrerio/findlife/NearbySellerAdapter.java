/*
 * Binds a list of nearby shops to rows showing logo, name, monthly sales, delivery text, distance
 * and rating. Unless tag is 0, each row also gets a three-cell grid of the shop's products, built
 * by the inner GridAdapter. Data arrives through setData, which keeps the caller's list, and
 * addListData, which appends to it. The static isRepaint flag, together with
 * FindLife_ListView.isOnMeasure, decides whether getView rebinds a row at all. Tapping a row opens
 * ShopMainActivity and tapping a product cell opens HtmlClientGoodsDetailsActivity; both pass a
 * flag saying whether the current user owns the shop, is listed for it, or neither, worked out
 * from the account list stored in HtmlParamsUtil.
 */
package com.syrerio.findlife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class NearbySellerAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<NearbySellerMsg> group;
    private HtmlParamsUtil hpu;
    private GridAdapter adapter;
    /**
     * 0 hides the product grid in every row; any other value shows it.
     */
    private int tag;
    /**
     * Static, so setting it through any instance affects every NearbySellerAdapter; when false,
     * rows are rebound only while FindLife_ListView.isOnMeasure is false.
     */
    public static boolean isRepaint = true;

    public NearbySellerAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        hpu = new HtmlParamsUtil(mContext);
    }

    /**
     * Keeps a reference to the given list rather than a copy, so later addListData calls also
     * change the caller's list, then redraws.
     */
    public void setData(int tag, List<NearbySellerMsg> grouplist) {
        this.group = grouplist;
        this.tag = tag;
        this.notifyDataSetChanged();
    }

    public void setIsRepaint(boolean isRepaint) {
        NearbySellerAdapter.isRepaint = isRepaint;
    }

    public List<NearbySellerMsg> getGroup() {
        return group;
    }

    @Override
    public int getCount() {
        // A null list, before setData is called, counts as zero rows.
        return group == null ? 0 : group.size();
    }

    @Override
    public Object getItem(int position) {
        return group == null ? null : group.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Requires setData to have been given a non-null list first. Appends the items and then
     * empties the argument list, so the caller cannot reuse its contents afterwards.
     */
    public void addListData(List<NearbySellerMsg> list) {
        group.addAll(list);
        list.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final NearbySellerMsg msg = (NearbySellerMsg) getItem(position);
        ViewHolder holder;
        if (msg != null) {
            // Inflate and look up child views only for a new row; recycled rows carry their
            // ViewHolder in the view tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nearbyseller_item, parent, false);
                holder = new ViewHolder();
                holder.nearbyseller_logo_iv = (ImageView) convertView.findViewById(R.id.nearbyseller_logo_iv);
                holder.nearbyseller_name = (TextView) convertView.findViewById(R.id.nearbyseller_name);
                holder.nearbyseller_shopMonthSales = (TextView) convertView.findViewById(R.id.nearbyseller_shopMonthSales);
                holder.nearbyseller_shopDeliver = (TextView) convertView.findViewById(R.id.nearbyseller_shopDeliver);
                holder.nearbyseller_shopScore = (RatingBar) convertView.findViewById(R.id.nearbyseller_shopScore);
                holder.nearbyseller_shopRange = (TextView) convertView.findViewById(R.id.nearbyseller_shopRange);
                holder.gridView = (MyGridView) convertView.findViewById(R.id.nearbyseller_item_gv);
                holder.nearbyseller_pruduct_show = (LinearLayout) convertView.findViewById(R.id.nearbyseller_pruduct_show);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // When this is false, a recycled row is returned showing whatever it last showed and
            // keeping its old click listener.
            if (isRepaint || !FindLife_ListView.isOnMeasure) {
                new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + msg.getShopLogo(), holder.nearbyseller_logo_iv);
                holder.nearbyseller_name.setText(msg.getShopName());
                holder.nearbyseller_shopMonthSales.setText("月售" + msg.getShopMonthSales());
                holder.nearbyseller_shopDeliver.setText(msg.getShopDeliver());
                // Distance is shown as the raw value followed by km, so 1.2 becomes "1.2km".
                holder.nearbyseller_shopRange.setText(msg.getShopRange() + "km");
                holder.nearbyseller_shopScore.setRating(msg.getShopScore());
                if (tag == 0) {
                    holder.nearbyseller_pruduct_show.setVisibility(View.GONE);
                } else {
                    holder.nearbyseller_pruduct_show.setVisibility(View.VISIBLE);
                    // A new GridAdapter is made on every bind; the adapter field only ever holds
                    // the most recent one.
                    adapter = new GridAdapter(mContext, msg);
                    holder.gridView.setAdapter(adapter);
                }
                //监听

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String flag;
                        String linlinaccountList = hpu.getLinlinaccountList();
                        // The account list is treated as comma-separated. Prefixing a comma and
                        // searching for ",account," matches only whole entries that are followed
                        // by a comma: stored "a,b," becomes ",a,b,", which contains ",b," but not
                        // ",ab,".
                        if (!"".equals(linlinaccountList) && linlinaccountList != null) {
                            if (("," + linlinaccountList).contains("," + msg.getUserAccount() + ",")) {//包
                                // Among listed accounts, the user's own account gives "wo" and any
                                // other gives "0"; an unlisted account, or a null or empty list,
                                // gives "1".
                                if (hpu.getHtml_Acc().equals(msg.getUserAccount())) {
                                    flag = "wo";//自己进自己店铺
                                } else {
                                    flag = "0";//关注别人店铺
                                }
                            } else {//路人
                                flag = "1";
                            }
                        } else {//路人
                            flag = "1";
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The extras carry the shop owner's account and name, with employee id 0
                        // and an empty second account.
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
        }
        return convertView;
    }


    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        ImageView nearbyseller_logo_iv = null;
        TextView nearbyseller_name = null;
        TextView nearbyseller_shopMonthSales = null;
        TextView nearbyseller_shopDeliver = null;
        RatingBar nearbyseller_shopScore;
        TextView nearbyseller_salespromotion = null;
        TextView nearbyseller_shopRange = null;
        MyGridView gridView = null;
        LinearLayout nearbyseller_pruduct_show;
    }

    /**
     * the grid in class ViewHolder
     *
     */
    public class GridAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * Starts empty but is replaced by the shop's product list, which may be null.
         */
        private List<NearbySellProductMsg> mList = new ArrayList<>();
        private LayoutInflater inflater;
        private NearbySellerMsg nsm;


        public GridAdapter(Context context, NearbySellerMsg nsm) {
            this.mContext = context;
            this.inflater = LayoutInflater.from(mContext);
            this.nsm = nsm;
            mList = nsm.getProductList();
        }

        /**
         * Swaps in another shop and its products, then redraws the three cells.
         */
        public void setData(NearbySellerMsg nsm) {
            this.nsm = nsm;
            this.mList = nsm.getProductList();
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Always three cells, whatever the number of products; positions past the end of the
            // list get no product.
            return 3;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is null or the position is past its end: with two
            // products, position 2 checks 3 <= 2, which is false, so it gives null.
            return mList != null ? (position + 1 <= mList.size() ? mList.get(position) : null) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final NearbySellProductMsg msg = (NearbySellProductMsg) getItem(position);
            ViewHolder1 holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nearbyseller_item_pruduct, null);
                holder = new ViewHolder1();
                holder.nearbyseller_product_image = (ImageView) convertView.findViewById(R.id.nearbyseller_product_image);
                holder.nearbyseller_product_name = (TextView) convertView.findViewById(R.id.nearbyseller_product_name);
                holder.nearbyseller_product_price = (TextView) convertView.findViewById(R.id.nearbyseller_product_price);
                holder.nearbyseller_product_yuanprice = (TextView) convertView.findViewById(R.id.nearbyseller_product_yuanprice);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            // A cell without a product only gets the placeholder name.
            if (msg == null) {
                holder.nearbyseller_product_name.setText("暂无商品");
            } else {
                new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + msg.getProductLogo(), holder.nearbyseller_product_image);
                holder.nearbyseller_product_name.setText(msg.getProductName());
                // Reset bold first, because a recycled cell may have been bolded by the non-member
                // branch below.
                holder.nearbyseller_product_price.getPaint().setFakeBoldText(false);
                // Prices are hidden only for members-only products when the viewer is not a
                // member; otherwise the discount price is shown with the original price struck
                // through.
                if (msg.getIs_menber_visible() == 1) {//是否会员可见
                    if (msg.getIs_member() == 1) {//商品会员可见（是）---是会员
                        holder.nearbyseller_product_price.setText("¥" + msg.getProductDiscount());
                        holder.nearbyseller_product_yuanprice.setText("" + msg.getProductPrice());
                        // setFlags replaces all paint flags with strike-through plus anti-alias.
                        holder.nearbyseller_product_yuanprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    } else {//不是会员
                        holder.nearbyseller_product_price.setText("会员可见");
                        holder.nearbyseller_product_price.setTextColor(mContext.getResources().getColor(R.color.gray));
                        TextPaint tp = holder.nearbyseller_product_price.getPaint();
                        // Clears the original price so a recycled cell does not keep a
                        // struck-through value.
                        holder.nearbyseller_product_yuanprice.setText("");
                        tp.setFakeBoldText(true); //加粗
                    }
                } else {//会员不可见
                    holder.nearbyseller_product_price.setText("¥" + msg.getProductDiscount());
                    holder.nearbyseller_product_yuanprice.setText("" + msg.getProductPrice());
                    holder.nearbyseller_product_yuanprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                }
                // msg is final and captured, so each cell's listener opens the product that cell
                // was last bound to.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int productid = msg.getProduct_id();
                        String price = String.valueOf(msg.getProductPrice());
                        String image = msg.getProductLogo();
                        String name = msg.getProductName();
                        int ismall = msg.getIsMall();
                        String flag;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Both account extras carry the shop owner's account; the numeric ids and
                        // the mall marker are sent as strings.
                        bundle.putString("Linlinaccount", nsm.getUserAccount());
                        bundle.putString("guyuanlinlinacc", nsm.getUserAccount());
                        bundle.putString("ismall", "" + ismall);
                        bundle.putString("name", name);
                        bundle.putString("price", price);
                        bundle.putString("image", image);
                        bundle.putString("shopid", "" + nsm.getShop_id());
                        bundle.putString("productid", "" + productid);
                        bundle.putString("toname", nsm.getUserName());
                        // Same membership rule as the row click in the outer adapter, using the
                        // outer hpu, which GridAdapter can reach as an inner class.
                        String linlinaccountList = hpu.getLinlinaccountList();
                        if (!"".equals(linlinaccountList) && linlinaccountList != null) {
                            if (("," + linlinaccountList).contains("," + nsm.getUserAccount() + ",")) {//包
                                if (hpu.getHtml_Acc().equals(nsm.getUserAccount())) {
                                    flag = "wo";
                                } else {
                                    flag = "0";
                                }
                            } else {//路人
                                flag = "1";
                            }
                        } else {//路人
                            flag = "1";
                        }
                        bundle.putString("flag", flag);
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
     * Holds the four child views of one product cell; it is declared on the outer adapter and used
     * by GridAdapter.
     */
    class ViewHolder1 {
        ImageView nearbyseller_product_image;
        TextView nearbyseller_product_name;
        TextView nearbyseller_product_price;
        TextView nearbyseller_product_yuanprice;
    }

}
