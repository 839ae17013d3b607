/*
 * Backs a product grid in which each cell shows a name, an image, a price, an optional
 * struck-through original price and a badge, plus an add button. The add button sends a GET
 * request to add that product. How the price is shown depends on is_price_visible and isMall. The
 * badge text depends on isMall and rebate_type, and a non-zero rebate_type takes precedence. Data
 * is replaced by setData or setListData and appended by addListData. The empl_user_id given to the
 * first constructor is appended to every add request. The list-taking constructor leaves it null,
 * so string concatenation sends the text "null".
 */
package com.syrerio.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.NewProductListMsg;
import com.syrerio.util.ExecuteOne;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 **/
public class ShopGoodsGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * holder and msg are instance fields reassigned on every getView call. Each click listener
     * therefore captures its own product instead of reading msg later.
     */
    ViewHolder holder;
    /**
     * getCount calls size() without a null check, so callers must pass non-null lists.
     */
    private List<NewProductListMsg> mList = new ArrayList<NewProductListMsg>();
    private NewProductListMsg msg;
    private String empl_user_id;

    public ShopGoodsGridViewAdapter(Context context,String empl_user_id) {
        mContext = context;
        this.empl_user_id = empl_user_id;
        inflater = LayoutInflater.from(mContext);
    }

    public ShopGoodsGridViewAdapter(Context context, List<NewProductListMsg> list) {
        mContext = context;
        // The caller's list object becomes the backing list, so a later addListData appends into
        // that same object.
        mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<NewProductListMsg> data) {
        mList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Unlike the other adapters here, the id is the row position.
        return position;
    }

    /**
     * ListView添加数据的方法
     *
     * @param listmap
     */
    public void setListData(List<NewProductListMsg> listmap) {
        mList = listmap;
        notifyDataSetChanged();
    }

    /**加入数据
     * 向数据集合中添加数据，并刷新界面
     */
    public void addListData(List<NewProductListMsg> listmap) {

        // A null batch adds nothing, but the grid is still refreshed.
        if (listmap != null) {
            mList.addAll(listmap);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        msg = (NewProductListMsg) getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.xianglinshop_gridview_baseadapter, parent, false);
            holder = new ViewHolder();
            holder.productimage_iv = (ImageView) convertView.findViewById(R.id.productimage_iv);
            holder.productname_tv = (TextView) convertView.findViewById(R.id.productname_tv);
            holder.productprice_tv = (TextView) convertView.findViewById(R.id.productprice_tv);
            holder.yuanprice_tv = (TextView) convertView.findViewById(R.id.yuanprice_tv);
            holder.add_to_shopcar = (ImageView) convertView.findViewById(R.id.shop_detail_add_to_shopcar);
            holder.backrebates = (TextView) convertView.findViewById(R.id.shop_detail_backrebates);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.productname_tv.setText(msg.getProduct_name());

        int pv = msg.getIs_price_visible();
        //价格是否可见 1 表示不可见
        if (pv == 1) {
            holder.productprice_tv.setText("会员可见");
            holder.productprice_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
            TextPaint tp = holder.productprice_tv.getPaint();
            tp.setFakeBoldText(true);
            holder.yuanprice_tv.setVisibility(View.GONE);
            //促销商品显示促销标签
            if (msg.getIsMall() == 1) {
                holder.backrebates.setText("促销");
                holder.backrebates.setVisibility(View.VISIBLE);
            }
        } else {
            // The color and bold are reset here because a recycled cell may still carry the gray
            // bold style from the hidden-price branch.
            holder.productprice_tv.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.productprice_tv.getPaint().setFakeBoldText(false);
            //是否是促销 1是有折扣价
            if (msg.getIsMall() == 1) {
                holder.productprice_tv.setText(msg.getDeduction_price());
                holder.yuanprice_tv.setVisibility(View.VISIBLE);
                holder.yuanprice_tv.setText(msg.getProduct_price());
                // setFlags replaces all of the paint's flags with these two rather than adding to
                // the existing ones.
                holder.yuanprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                holder.backrebates.setText("促销");
                holder.backrebates.setVisibility(View.VISIBLE);
            } else {
                holder.productprice_tv.setText(msg.getProduct_price());
                holder.yuanprice_tv.setVisibility(View.GONE);
            }
        }
        new XXApp().ImageLoaderCacheL(
                HtmlConfig.LOCALHOST_IMAGE + msg.getProduct_image(),
                holder.productimage_iv);
        // A new listener is created on every bind, bound to the product at this position.
        holder.add_to_shopcar.setOnClickListener(new AddShopcarClickListener((NewProductListMsg) getItem(position)));
        // A non-zero rebate_type overwrites any promotion text with the rebate label. For example,
        // isMall 1 with rebate_type 2 shows the rebate label, while isMall 1 with rebate_type 0
        // keeps the promotion label.
        if (msg.getRebate_type() != 0) {
            holder.backrebates.setText("补贴");
            holder.backrebates.setVisibility(View.VISIBLE);
        }
        // The badge is hidden only when there is neither a rebate nor a promotion. The earlier
        // branches only ever show the badge, so without this step a recycled cell would keep a
        // stale badge.
        if (msg.getRebate_type() == 0 && msg.getIsMall() != 1) {
            holder.backrebates.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the cell's child views, which are filled once when the cell is inflated.
     */
    class ViewHolder {
        ImageView productimage_iv = null;
        TextView productname_tv = null;
        TextView productprice_tv = null;
        TextView f_type_tv = null;
        TextView f_id_tv = null;
        TextView productId_tv = null;
        TextView yuanprice_tv = null;
        ImageView add_to_shopcar = null;
        TextView backrebates = null;
    }

    /**
     * Binds one product at construction so a click acts on that product even after the cell is
     * reused for another item.
     */
    class AddShopcarClickListener implements View.OnClickListener {
        private NewProductListMsg NewProductListMsg;

        public AddShopcarClickListener(NewProductListMsg bean) {
            this.NewProductListMsg = bean;
        }

        @Override
        public void onClick(View view) {
            if (!ExecuteOne.isFastClick()) {
                HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(mContext);
                // The account from HtmlParamsUtil is sent both as Html_Acc and as linlinacc, along
                // with the password, product id and empl_user_id. The values are concatenated into
                // the URL without encoding.
                final String uristr = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiAddShopCar?Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + htmlParamsUtil.getHtml_Pass()
                        + "&linlinacc=" + htmlParamsUtil.getHtml_Acc() + "&product_id=" + NewProductListMsg.getProduct_id() + "&empl_user_id="+empl_user_id;
                HttpUtils httpUtils = new HttpUtils();
                // The request runs asynchronously, and both callbacks report the outcome with a
                // toast.
                httpUtils.send(HttpRequest.HttpMethod.GET, uristr, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        Toast.makeText(mContext, "加入预约失败", Toast.LENGTH_SHORT).show();
                        Log.i("ZLQ", errorMsg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("ZLQ", responseInfo.result);
                        // A body that starts with "<html>" counts as a failure. Any other body is
                        // parsed as JSON. A "response" of "success" shows the success toast,
                        // "error" shows the server's msg, and any other value shows nothing.
                        if (!responseInfo.result.startsWith("<html>")) {
                            JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                            if (jsonObject.getString("response").equals("success")) {
                                Toast.makeText(mContext, "加入预约成功", Toast.LENGTH_SHORT).show();
                            } else if (jsonObject.getString("response").equals("error")) {
                                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "加入预约失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }

    }
}
