/*
 * Shows a list of GoodsManegeCategoryMsg entries, one row per entry, with each entry's name and
 * item count. Data comes in through setData, setListData, addListData or removelistiterm, and each
 * of them calls notifyDataSetChanged so the list asks for getCount and getView again. The mode
 * passed to setData decides whether each row shows its action strip. In mode 2, taps on the
 * strip's three images go to the callback with the row position and the id of the tapped image.
 * Rows are recycled, and the ViewHolder stored as the view's tag lets a reused row skip the
 * findViewById lookups.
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
import com.syrerio.jsonmessge.GoodsManegeCategoryMsg;

import java.util.ArrayList;
import java.util.List;

/**
 *商品分类列表
 */
public class GoodsManegeFenLeiAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list so addListData can append before any setData call. setData and
     * setListData then swap in the caller's own list object.
     */
    private ArrayList<GoodsManegeCategoryMsg> mList = new ArrayList<GoodsManegeCategoryMsg>();
    private LayoutInflater inflater;
    /**
     * Set only by the two-argument constructor; it receives every action-image tap.
     */
    private ListItemClickHelp callback;
    ViewHolder holder;
    String mNikeName;
    String description;
    int is_open_rebate = 0;
    /**
     * Row mode set by setData; only the value 2 shows the action strip.
     */
    int flag = 0;

    public GoodsManegeFenLeiAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public GoodsManegeFenLeiAdapter(Context contxet, ListItemClickHelp callback) {
        this.mContext = contxet;
        this.callback = callback;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces both the rows and the mode in one step, so the next layout pass draws the new list
     * in the new mode.
     */
    public void setData(ArrayList<GoodsManegeCategoryMsg> list, int fg) {
        this.mList = list;
        this.flag = fg;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing, for example after setData(null).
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

    public void setListData(ArrayList<GoodsManegeCategoryMsg> listmap) {
        this.mList = listmap;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which may be the caller's list passed to setData. A null
     * argument adds nothing but still refreshes.
     */
    public void addListData(List<GoodsManegeCategoryMsg> listmap) {
        if (listmap != null) {
            mList.addAll(listmap);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes from the given list and then adopts that list as the data. The position must be
     * within its size, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removelistiterm(ArrayList<GoodsManegeCategoryMsg> listmap, int position) {
        listmap.remove(position);
        mList = listmap;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final GoodsManegeCategoryMsg msg = mList.get(position);
        // Inflates only when the list has no recycled row to offer; attachToRoot is false because
        // the list view adds the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goodsmanegefenlei_adapter, parent, false);
            holder = new ViewHolder();
            holder.gmfl_detele_iv = (ImageView) convertView.findViewById(R.id.gmfl_detele_iv);
            holder.gmfl_name_tv = (TextView) convertView.findViewById(R.id.gmfl_name_tv);
            holder.gmfl_number_tv = (TextView) convertView.findViewById(R.id.gmfl_number_tv);
            holder.gmfl_edit_iv = (ImageView) convertView.findViewById(R.id.gmfl_edit_iv);
            holder.gmfl_up_iv = (ImageView) convertView.findViewById(R.id.gmfl_up_iv);
            holder.gmfl_action_ll = (LinearLayout) convertView.findViewById(R.id.gmfl_action_ll);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder stored at its first inflation.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.gmfl_name_tv.setText(msg.getName());
        holder.gmfl_number_tv.setText("共" + msg.getNumber() + "件商品");

        if (flag == 2) {
            holder.gmfl_action_ll.setVisibility(View.VISIBLE);
            // The view ids are captured so the one callback method can tell which of the three
            // images was tapped.
            final int one = holder.gmfl_detele_iv.getId();
            final int two = holder.gmfl_edit_iv.getId();
            final int three = holder.gmfl_up_iv.getId();

            // Listeners are attached again on every bind, so a recycled row reports its current
            // position and not the one it first showed.
            final View view = convertView;
            final int p = position;
            holder.gmfl_detele_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onClick(view, parent, p, one);
                }
            });
            holder.gmfl_edit_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onClick(view, parent, p, two);
                }

            });
            holder.gmfl_up_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onClick(view, parent, p, three);
                }

            });
        } else {
            // GONE removes the strip from the layout, so rows outside mode 2 take no space for it.
            holder.gmfl_action_ll.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the child views found in one inflated row so rebinding avoids repeated lookups.
     */
    class ViewHolder {
        ImageView gmfl_edit_iv = null;
        ImageView gmfl_up_iv = null;
        ImageView gmfl_detele_iv = null;
        TextView gmfl_name_tv = null;
        TextView gmfl_number_tv = null;
        LinearLayout  gmfl_action_ll = null;
    }
}
