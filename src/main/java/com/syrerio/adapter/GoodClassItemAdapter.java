/*
 * Shows a list of item names and draws the text of one selected row in dark green, with every
 * other row in its original colours. Recycled rows reuse a holder kept in their tag. setSelectItem
 * stores the selection index, and the next getView reads it.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.entity.GoodClassEntity;

import java.util.ArrayList;
import java.util.List;

public class GoodClassItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;
    /**
     * Set only by the IllnessType constructor. No method here reads it, since count, items and
     * rows all come from list.
     */
    private List<GoodClassEntity.IllnessType> nameList;

    public GoodClassItemAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    public GoodClassItemAdapter(Context context, List<GoodClassEntity.IllnessType> list) {
        this.context = context;
        this.nameList = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    /**
     * Selected index, 0 by default, so the first row starts highlighted.
     */
    private int positions=0;
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.good_class_item_adapter, viewGroup, false);
            hold = new Holder(convertView);
            convertView.setTag(hold);
        } else {
            hold = (Holder) convertView.getTag();
        }
        hold.itemName.setText(list.get(position));
        // Both branches set the colours, so a recycled row that was highlighted gets its captured
        // colours back when bound to another position. Unlike the category adapter, the background
        // is never changed here.
        if (position == positions) {
            hold.itemName.setTextColor(context.getResources().getColor(R.color.greendark));
            hold.itemNameCount.setTextColor(context.getResources().getColor(R.color.greendark));
        } else {
            hold.itemName.setTextColor(hold.itemNameColors);
            hold.itemNameCount.setTextColor(hold.itemNameCountColors);
        }
        return convertView;
    }
    /**
     * Keeps the text colours each view had when inflated, so the highlight can be undone.
     */
    private static class Holder {
        RelativeLayout layout_more;
        TextView itemName;
        TextView itemNameCount;
        ColorStateList itemNameColors;
        ColorStateList itemNameCountColors;
        public Holder(View v) {
            layout_more = (RelativeLayout) v.findViewById(R.id.rl_more);
            itemName = (TextView) v.findViewById(R.id.item_name);
            itemNameCount = (TextView) v.findViewById(R.id.item_name_count);
            itemNameColors = itemName.getTextColors();
            itemNameCountColors = itemNameCount.getTextColors();
        }
    }
    private Holder hold;
    /**
     * Stores the index only. The list must redraw, for example through notifyDataSetChanged,
     * before the highlight moves.
     */
    public void setSelectItem(int position) {
        positions=position;
    }
}
