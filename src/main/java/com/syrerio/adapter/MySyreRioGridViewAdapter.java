/*
 * Feeds a grid of shortcut entries, where each entry is a name and an icon resource. The
 * constructor builds one Logo per index from the names and drawableIds arrays. removeItem and
 * addItem then edit that list by name and refresh the grid. A name removed and then added again
 * goes at the end, so the grid's order can change.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MySyreRioGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * names and drawableIds are parallel arrays. The entry at index i of one belongs with index i
     * of the other, so they must keep the same length and order.
     */
    private final String[] names = new String[]{"商品收藏", "收货地址", "邻邻认证", "补贴认领", "配送任务", "店员管理"};
    private final int[] drawableIds = new int[]{R.drawable.shangpingshouchang_iv1, R.drawable.shouhuodizhi_iv1, R.drawable.linlinrenz_iv1, R.drawable.butie_iv1,
            R.drawable.peisongrenwu_iv1, R.drawable.guanlianshangjia_iv1};

    private List<Logo> logos = new ArrayList<>();
    Map<String, Integer> map = new HashMap<>();

    public MySyreRioGridViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initData();
    }

    private void initData() {
        for (int i = 0; i < names.length; i++) {
            Logo logo = new Logo();
            logo.setName(names[i]);
            logo.setDrawableId(drawableIds[i]);
            logos.add(logo);
        }
    }

    /**
     * Null or empty names are ignored, and only the first entry with a matching name is removed.
     * The loop breaks straight after list.remove, so the iterator is never advanced over the
     * changed list.
     */
    public void removeItem(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Iterator<Logo> iterator = logos.iterator();
        while (iterator.hasNext()) {
            Logo logo = iterator.next();
            if (logo.getName().equals(name)) {
                logos.remove(logo);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Does nothing if the name is null, empty or already present. A new entry's icon comes from
     * the matching index in names. A name not in the array keeps drawableId 0, the int default.
     */
    public void addItem(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        List<String> nameList = new ArrayList<>();
        for (Logo logo : logos) {
            nameList.add(logo.getName());
        }
        if (nameList.contains(name)) {
            return;
        }
        Logo logo = new Logo();
        logo.setName(name);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                logo.setDrawableId(drawableIds[i]);
                break;
            }
        }
        // Appended at the end rather than at its original index.
        logos.add(logo);
        notifyDataSetChanged();
    }

    public int getCount() {
        return logos.size();
    }

    public Object getItem(int position) {
        return logos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_syrerio_gv, parent, false);
            holder = new ViewHolder();
            holder.logoIV = (ImageView) convertView.findViewById(R.id.iv_my_syrerio_item);
            holder.nameTV = (TextView) convertView.findViewById(R.id.tv_my_syrerio_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Position indexes the current logos list, so it follows any earlier additions and
        // removals.
        holder.logoIV.setBackgroundResource(logos.get(position).getDrawableId());
        holder.nameTV.setText(logos.get(position).getName());
        return convertView;
    }

    public class ViewHolder {
        ImageView logoIV;
        TextView nameTV;

        public String getName() {
            // Concatenating with "" turns the TextView's CharSequence into a String.
            return nameTV.getText() + "";
        }

    }

    private class Logo {
        int drawableId;
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDrawableId() {
            return drawableId;
        }

        public void setDrawableId(int drawableId) {
            this.drawableId = drawableId;
        }
    }
}
