/*
 * Shows employee entries from a fastjson JSONArray, one row per JSONObject, with name, job, an
 * update text, a logo image and sometimes an introduction. The tag given to the constructor
 * controls the introduction: only "FindDoctorFragment" shows it, and only when the introduction is
 * non-empty. Child views are found through BaseViewHolder.get on each bind. A tap on the contact
 * area goes to the callback with the row position and that area's view id.
 */
package com.syrerio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.util.BaseViewHolder;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * 员工列表adapter
 */
public class GuYuanListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null until setData is called; getCount treats null as zero rows.
     */
    private JSONArray mList;
    private LayoutInflater inflater;
    private ListItemClickHelp callback;
    /**
     * Compared in every getView call, so it must not be null.
     */
    private String tag;
    /**
     * Overwritten on every bind, so these hold the values of the row bound last.
     */
    private String emp_user_name, emp_user_linlinaccount;
    private HtmlParamsUtil hpu;

    public GuYuanListAdapter(String tag, Context context, ListItemClickHelp callback) {
        this.mContext = context;
        this.tag = tag;
        this.callback = callback;
        inflater = LayoutInflater.from(mContext);
        hpu = new HtmlParamsUtil(mContext);
    }

    public void setData(JSONArray list) {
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

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Only a missing row is inflated; recycled rows are rebound as they are.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.guyuanlistadapter_layout, parent, false);
        }

        RoundImageView guyuanlogo_iv = BaseViewHolder.get(convertView, R.id.guyuanlogo_iv);
        TextView guyuanname_tv = BaseViewHolder.get(convertView, R.id.guyuanname_tv);
        TextView guyuanjob_tv = BaseViewHolder.get(convertView, R.id.guyuanjob_tv);
        TextView guyuanloction_tv = BaseViewHolder.get(convertView, R.id.guyuanloction_tv);
        LinearLayout zhaoyaopin_lxgy_ll = BaseViewHolder.get(convertView, R.id.zhaoyaopin_lxgy_ll);
        LinearLayout find_docter_docter_jianjie_ll = BaseViewHolder.get(convertView, R.id.find_docter_docter_jianjie_ll);
        TextView tvJianjie = BaseViewHolder.get(convertView, R.id.find_docter_docter_jianjie);

        // Each value is read by key from the entry's object. fastjson returns null for a missing
        // key, and setText shows null as empty text.
        JSONObject msg = mList.getJSONObject(position);
        emp_user_name = msg.getString("emp_user_name");
        emp_user_linlinaccount = msg.getString("emp_user_linlinaccount");
        String emp_user_job = msg.getString("emp_user_job");
        String update = msg.getString("update");
        String jianjie = msg.getString("emp_user_introduction");
        guyuanname_tv.setText(emp_user_name);
        guyuanjob_tv.setText(emp_user_job);
        guyuanloction_tv.setText(update);

        // TextUtils.isEmpty treats both null and "" as empty, so a missing introduction hides the
        // section too.
        if (tag.equals("FindDoctorFragment")) {
            if (TextUtils.isEmpty(jianjie)) {
                find_docter_docter_jianjie_ll.setVisibility(View.GONE);
            } else {
                find_docter_docter_jianjie_ll.setVisibility(View.VISIBLE);
                tvJianjie.setText(jianjie);
            }
        } else {
            find_docter_docter_jianjie_ll.setVisibility(View.GONE);
        }

        // The logo path from the entry is appended to the shared image address prefix.
        new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + msg.getString("emp_user_logo"), guyuanlogo_iv);

        final View view = convertView;
        final int p = position;
        // The id tells the callback which view was tapped; the local is captured by the listener
        // below.
        int one = zhaoyaopin_lxgy_ll.getId();

        // The listener is replaced on each bind, so a recycled row reports its current position.
        zhaoyaopin_lxgy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(view, parent, p, one);
            }
        });

        return convertView;
    }
}
