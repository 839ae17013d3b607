/*
 * Shows a list of category names and highlights one selected row with a grey background and dark
 * green text. getView first resets every row to white and to the text colours captured when that
 * row was inflated. It then applies the highlight if the position matches the stored selection.
 * setSelectItem only records the index, so the highlight moves when the widget next calls getView.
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

public class GoodClassAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;
    /**
     * Filled only by the GoodClassEntity.drugType constructor and not read by any method here;
     * getCount, getItem and getView all use list.
     */
    private List<GoodClassEntity.drugType> nameList;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSelectItem is called.
     */
    private int positions=0;
    private ArrayList<String> numList;
    public GoodClassAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }
    public GoodClassAdapter(Context context, ArrayList<String> list, ArrayList<String> numList) {
        this.context = context;
        this.list = list;
        this.numList=numList;
    }

    public GoodClassAdapter(Context context,List<GoodClassEntity.drugType> list) {
        this.context = context;
        this.nameList = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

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
            convertView = LayoutInflater.from(context).inflate(R.layout.good_class_main_adapter, viewGroup, false);
            hold = new Holder(convertView);
            convertView.setTag(hold);
        } else {
            hold = (Holder) convertView.getTag();
        }
        hold.name.setText(list.get(position));
        // The reset to white and to the original colours is needed because a recycled row may
        // still carry the highlight from another position.
        hold.layout_more.setBackgroundResource(R.color.white);
        hold.name.setTextColor(hold.nameColors);
        hold.nameCount.setTextColor(hold.nameCountColors);
        if (position == positions) {
            hold.layout_more.setBackgroundResource(R.color.graylight);
            hold.name.setTextColor(context.getResources().getColor(R.color.greendark));
            hold.nameCount.setTextColor(context.getResources().getColor(R.color.greendark));
        }
        return convertView;
    }
    /**
     * Captures each text view's original ColorStateList at inflation so getView can restore it
     * after a highlight.
     */
    private static class Holder {
        RelativeLayout layout_more;
        TextView name;
        TextView nameCount;
        ColorStateList nameColors;
        ColorStateList nameCountColors;
        public Holder(View v) {
            layout_more = (RelativeLayout) v.findViewById(R.id.rl_more);
            name = (TextView) v.findViewById(R.id.main_name);
            nameCount= (TextView) v.findViewById(R.id.main_name_count);
            nameColors = name.getTextColors();
            nameCountColors = nameCount.getTextColors();
        }
    }
    /**
     * Holds whichever holder was bound last and is reassigned on each getView.
     */
    private Holder hold;
    public void setSelectItem(int position) {
        positions=position;
    }
    /**
     * Returns the index last stored, or 0 if none was set.
     */
    public int getSelectItem(){
        return positions;
    }
}
