/*
 * Shows a list of GoodsManegeProductItem products, one row each. A row holds the product's first
 * logo image, name, price, sales count, stock, creation time and status, plus a recommendation tag
 * and an on/off switch. The data is replaced by setData, extended by addListData, and changed by
 * setItemMsg and removeItem, each followed by notifyDataSetChanged. getView picks the status icon
 * and text from getStatus, and shows the switch only when the product has both the rebate flag and
 * a nonzero rebate type. Taps on the up/down, delete and edit images, and on the visible switch
 * label, go to the callback with the row position and the id of the tapped view.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.GoodsManegeProductItem;
import com.syrerio.util.L;
import com.syrerio.webview.shop.HtmlConfig;

import java.util.ArrayList;
import java.util.List;

public class GoodsManegeGoodsListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty; setData then replaces it with the caller's list object.
     */
    private ArrayList<GoodsManegeProductItem> mList = new ArrayList<GoodsManegeProductItem>();
    private LayoutInflater inflater;
    /**
     * Set only by the two-argument constructor; every row action goes through it.
     */
    private ListItemClickHelp callback;
    ViewHolder holder;
    String mNikeName;
    String description;
    int is_open_rebate = 0;
    private List<String> linlinlist = new ArrayList<String>();

    public GoodsManegeGoodsListAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public GoodsManegeGoodsListAdapter(Context contxet, ListItemClickHelp callback) {
        this.mContext = contxet;
        this.callback = callback;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<GoodsManegeProductItem> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
     * Appends only when the incoming list has items: an empty ArrayList prints as "[]", and a
     * non-empty one never does. After copying, it clears the caller's list, so the same buffer can
     * be refilled for the next batch. An empty or null batch skips the refresh.
     */
    public void addListData(ArrayList<GoodsManegeProductItem> listmap) {
        if (listmap != null) {
            if (mList != null && !"[]".equals(listmap.toString())) {
                mList.addAll(listmap);
                listmap.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces one row in place; the position must already exist in the list.
     */
    public void setItemMsg(int position, GoodsManegeProductItem msg) {
        mList.set(position, msg);

        notifyDataSetChanged();
    }

    /**
     * Removing shifts the later rows down by one, so positions captured by listeners are refreshed
     * on the next bind.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final GoodsManegeProductItem msg = mList.get(position);
        // Inflates only when no recycled row is offered, and stores the holder as the tag for
        // later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goodsmanegegoodslist_layout, parent, false);
            holder = new ViewHolder();
            holder.goodsmanegegoodsitem_logo_iv = (ImageView) convertView.findViewById(R.id.goodsmanegegoodsitem_logo_iv);

            holder.goodsmanegegoodsitem_title_tv = (TextView) convertView.findViewById(R.id.goodsmanegegoodsitem_title_tv);
            holder.goodsmanegegoodsitem_price_tv = (TextView) convertView.findViewById(R.id.goodsmanegegoodsitem_price_tv);
            holder.goodsmanegegoodsitem_sellnum_tv = (TextView) convertView.findViewById(R.id.goodsmanegegoodsitem_sellnum_tv);
            holder.goodsmanegegoodsitem_stock_tv = (TextView) convertView.findViewById(R.id.goodsmanegegoodsitem_stock_tv);
            holder.goodsmanegegoodsitem_status_tv = (TextView) convertView.findViewById(R.id.goodsmanegegoodsitem_status_tv);
            holder.goodsmanegegoodsitem_creattime_tv = (TextView) convertView.findViewById(R.id.goodsmanegegoodsitem_creattime_tv);

            holder.goodsmanegegoodsitem_kai = (TextView) convertView.findViewById(R.id.goodsmanegegoodsitem_kai);
            holder.goodsmanegegoodsitem_guan = (TextView) convertView.findViewById(R.id.goodsmanegegoodsitem_guan);

            holder.goodsmanegegoodsitem_updown_iv = (ImageView) convertView.findViewById(R.id.goodsmanegegoodsitem_updown_iv);
            holder.goodsmanegegoodsitem_detele_iv = (ImageView) convertView.findViewById(R.id.goodsmanegegoodsitem_detele_iv);
            holder.goodsmanegegoodsitem_edit_iv = (ImageView) convertView.findViewById(R.id.goodsmanegegoodsitem_edit_iv);
            holder.goodsmanegegoodsitem_tuijiantag_iv = (ImageView) convertView.findViewById(R.id.goodsmanegegoodsitem_tuijiantag_iv);

            holder.goodsmanegegoodsitem_switch_ll = (LinearLayout) convertView.findViewById(R.id.goodsmanegegoodsitem_switch_ll);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The logo path may list several comma-separated paths and only the first is loaded. For
        // example, "a.jpg,b.jpg" yields "a.jpg", and a path without a comma is used whole.
        new XXApp().ImageLoaderCache5(HtmlConfig.LOCALHOST_IMAGE + msg.getLogopath().split(",")[0],
                holder.goodsmanegegoodsitem_logo_iv);
        L.i("goodslist", msg.getLogopath().split(",")[0]);
        holder.goodsmanegegoodsitem_title_tv.setText(msg.getName());

        // A price that already contains the yuan sign is shown unchanged; otherwise the sign is
        // prefixed, so "12.5" becomes "¥12.5".
        if (msg.getPrice() != null && msg.getPrice().contains("¥")) {
            holder.goodsmanegegoodsitem_price_tv.setText(msg.getPrice());
        } else {
            holder.goodsmanegegoodsitem_price_tv.setText("¥" + msg.getPrice());
        }
        holder.goodsmanegegoodsitem_sellnum_tv.setText(msg.getTradenumber() + "件");
        holder.goodsmanegegoodsitem_stock_tv.setText(msg.getStock() + "件");
        holder.goodsmanegegoodsitem_creattime_tv.setText(msg.getCreattime());
        //整体是否显示开关
        is_open_rebate = msg.getIs_open_rebate();
        // The view ids let the single callback method tell which of the five tappable views was
        // pressed.
        final int one = holder.goodsmanegegoodsitem_updown_iv.getId();
        final int two = holder.goodsmanegegoodsitem_detele_iv.getId();
        final int three = holder.goodsmanegegoodsitem_edit_iv.getId();
        final int four = holder.goodsmanegegoodsitem_kai.getId();
        final int five = holder.goodsmanegegoodsitem_guan.getId();
        // The row view and position are copied into finals for the anonymous listeners; rebinding
        // replaces the listeners, so a recycled row reports its current position.
        final View view = convertView;
        final int p = position;

        // Status 0 gets one icon, and every other status gets the alternate icon. Statuses 3 and 4
        // share the same text.
        if (msg.getStatus() == 0) {//已上架
            holder.goodsmanegegoodsitem_updown_iv.setImageResource(R.drawable.xiajia);
            holder.goodsmanegegoodsitem_status_tv.setText("已上架");
        } else {
            holder.goodsmanegegoodsitem_updown_iv.setImageResource(R.drawable.shangjia);
            if (msg.getStatus() == 1) {
                holder.goodsmanegegoodsitem_status_tv.setText("已删除");
            } else if (msg.getStatus() == 2) {
                holder.goodsmanegegoodsitem_status_tv.setText("审核中");
            } else if (msg.getStatus() == 3) {
                holder.goodsmanegegoodsitem_status_tv.setText("未上架");
            } else if (msg.getStatus() == 4) {
                holder.goodsmanegegoodsitem_status_tv.setText("未上架");
            } else if (msg.getStatus() == 5) {
                holder.goodsmanegegoodsitem_status_tv.setText("审核未通过");
            } else if (msg.getStatus() == 6) {
                holder.goodsmanegegoodsitem_status_tv.setText("审核通过");
            }
        }

        // The recommendation tag is shown only when the flag is exactly 1.
        if (msg.getIs_redommend() == 1) {
            holder.goodsmanegegoodsitem_tuijiantag_iv.setVisibility(View.VISIBLE);
        } else {
            holder.goodsmanegegoodsitem_tuijiantag_iv.setVisibility(View.GONE);
        }
        // Both conditions must hold for the switch. When it is on, the off label becomes INVISIBLE
        // rather than GONE, so the switch keeps its width; the background also changes with the
        // state. The visible label's tap reports id four or five.
        if (msg.getIs_open_rebate() == 1 && msg.getRebate_type() != 0) {
            holder.goodsmanegegoodsitem_switch_ll.setVisibility(View.VISIBLE);
            if (msg.getIsopen() == 1) { //开启
                holder.goodsmanegegoodsitem_guan.setVisibility(View.INVISIBLE);
                holder.goodsmanegegoodsitem_kai.setVisibility(View.VISIBLE);
                holder.goodsmanegegoodsitem_switch_ll.setBackgroundResource(R.drawable.background_green_yuanjiao);
            } else {  //关闭
                holder.goodsmanegegoodsitem_guan.setVisibility(View.VISIBLE);
                holder.goodsmanegegoodsitem_kai.setVisibility(View.INVISIBLE);
                holder.goodsmanegegoodsitem_switch_ll.setBackgroundResource(R.drawable.background_gray);
            }
            holder.goodsmanegegoodsitem_kai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    callback.onClick(view, parent, p, four);
                }
            });
            holder.goodsmanegegoodsitem_guan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    callback.onClick(view, parent, p, five);
                }
            });

        } else {
            // INVISIBLE keeps the switch's space, so rows line up whether or not a switch is
            // shown.
            holder.goodsmanegegoodsitem_switch_ll.setVisibility(View.INVISIBLE);
        }

        // These three actions are wired on every row, whatever its status or switch state.
        holder.goodsmanegegoodsitem_updown_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onClick(view, parent, p, one);
            }
        });
        holder.goodsmanegegoodsitem_detele_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onClick(view, parent, p, two);
            }
        });
        holder.goodsmanegegoodsitem_edit_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onClick(view, parent, p, three);
            }

        });

        return convertView;
    }

    /**
     * Caches the views of one inflated product row so rebinding skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView goodsmanegegoodsitem_updown_iv = null;
        ImageView goodsmanegegoodsitem_detele_iv = null;
        ImageView goodsmanegegoodsitem_edit_iv = null;

        TextView goodsmanegegoodsitem_kai = null;
        TextView goodsmanegegoodsitem_guan = null;

        ImageView goodsmanegegoodsitem_tuijiantag_iv = null;
        ImageView goodsmanegegoodsitem_logo_iv = null;
        TextView goodsmanegegoodsitem_title_tv = null;
        TextView goodsmanegegoodsitem_price_tv = null;
        TextView goodsmanegegoodsitem_sellnum_tv = null;
        TextView goodsmanegegoodsitem_stock_tv = null;
        TextView goodsmanegegoodsitem_creattime_tv = null;
        TextView goodsmanegegoodsitem_status_tv = null;
        LinearLayout goodsmanegegoodsitem_switch_ll = null;

    }
}
