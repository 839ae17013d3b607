/*
 * Shows a list of GoodsSalesListMsg sales records. Each row shows the order number, finish time,
 * user name, item count, total amount and a logo image. setData replaces the list and addListData
 * appends a non-empty batch, each followed by notifyDataSetChanged. Rows are recycled through a
 * ViewHolder kept as the view's tag, and no click handling is set up.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.GoodsSalesListMsg;
import com.syrerio.webview.shop.HtmlConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品的订单列表
 *
 */
public class GoodsManegeSellListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsSalesListMsg> mList = new ArrayList<GoodsSalesListMsg>();
    /**
     * Holds whichever record getView bound most recently; each call overwrites it.
     */
    private GoodsSalesListMsg msg;
    private LayoutInflater inflater;
    String mNikeName;
    String description;

    public GoodsManegeSellListAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * Adopts the caller's list object itself as the data.
     */
    public void setData(List<GoodsSalesListMsg> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Only a non-empty batch is appended, detected through the "[]" text of an empty list. The
     * caller's list is then cleared, leaving it empty for the next page.
     */
    public void addListData(List<GoodsSalesListMsg> listmap) {
        if (listmap != null) {
            if (mList != null && !"[]".equals(listmap.toString())) {
                mList.addAll(listmap);
                listmap.clear();
                notifyDataSetChanged();
            }
        }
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



    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder holder = null;
        // The holder is local here, so each call uses the holder tied to its own row view.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.goodsselllistadapter_layout, parent, false);
            holder = new ViewHolder();
            holder.gmdi_ordernum_tv = (TextView) convertView.findViewById(R.id.gmdi_ordernum_tv);
            holder.gmdi_salesnum_tv = (TextView) convertView.findViewById(R.id.gmdi_salesnum_tv);

            holder.gmdi_time_tv = (TextView) convertView.findViewById(R.id.gmdi_time_tv);
            holder.gmdi_title_tv = (TextView) convertView.findViewById(R.id.gmdi_title_tv);
            holder.gmdi_logo_iv = (ImageView) convertView.findViewById(R.id.gmdi_logo_iv);
            holder.goodssell_response_tv = (TextView) convertView.findViewById(R.id.goodssell_response_tv);
            holder.gmdi_salesmoney_tv = (TextView) convertView.findViewById(R.id.gmdi_salesmoney_tv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns Object, so the record is cast back before binding.
        msg = (GoodsSalesListMsg) getItem(position);
        holder.gmdi_ordernum_tv.setText(msg.getOrderNumber());
        holder.gmdi_time_tv.setText(msg.getFinishtime());
        holder.gmdi_title_tv.setText(msg.getUserName());
        // Concatenating with "" turns the numeric count into text for setText.
        holder.gmdi_salesnum_tv.setText(msg.getNumber() + "");
        holder.gmdi_salesmoney_tv.setText(msg.getOrderNumber());
        // The amount is the item count times the updated price when updateFlag is 1, otherwise
        // times the unit price; without that price it stays empty. The product is shown as Java's
        // string conversion prints it.
        Double price = msg.getUpdateFlag() == 1 ? msg.getUpdatePrice() : msg.getUnitprice();
        // For example, a count of 3 at a price of 2.0 shows "￥6.0".
        holder.gmdi_salesmoney_tv.setText(price == null ? "" : "￥" + msg.getNumber() * price);
        // Unlike the product list, the logo path is appended whole, without splitting on commas.
        new XXApp().ImageLoaderCache5(HtmlConfig.LOCALHOST_IMAGE + msg.getLogopath(), holder.gmdi_logo_iv);

        return convertView;
    }

    class ViewHolder {
        ImageView gmdi_logo_iv = null;
        TextView gmdi_ordernum_tv = null;
        TextView gmdi_salesnum_tv = null;
        TextView gmdi_time_tv = null;
        TextView gmdi_title_tv = null;
        TextView goodssell_response_tv = null;
        TextView gmdi_salesmoney_tv = null;
    }
}
