/*
 * Shows the products of a pack received in chat. The user can change quantities and selection,
 * then add the pack to the cart, go to checkout, or send it on in chat. onCreate reads the pack
 * JSON, a list of chat goods items and a membership flag from the Intent; getHttpUrl then posts
 * the pack's productList to the server and builds list from the reply, dropping delisted items and
 * capping quantities at stock. MyPacketInfoAdapter edits the JSONObjects in list in place and
 * calls refreshData so the totals follow each change. getAllData turns the selected rows into the
 * payload for all three bottom buttons.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.chatpacket.ChatSendPacketEntityItem;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.L;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.util.ViewHolderUtils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlOrderSureActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductPacketInfoActivity extends Activity implements View.OnClickListener {
    private TextView totalPrize, totalNum;
    private ListView lv;
    /**
     * Rows shown by the adapter, built from the server reply; stays null until that reply
     * succeeds, which getAllData treats as nothing to send.
     */
    private List<JSONObject> list;
    private MyPacketInfoAdapter adapter;
    private BitmapUtils bitmapUtils;
    private HtmlParamsUtil hpu;
    private String tolinlinacc;
    private HttpUtils httpUtils;
    private LinearLayout mBottomLL;
    private String pack;
    /**
     * Parsed form of the pack extra; its productList goes to the server, and its logoPath,
     * packName, payType and shopId are copied into every getAllData payload.
     */
    private JSONObject packJsonObj;
    private String productid;
    private int shopId;
    private int type;
    /**
     * Holds one entry per members-only row that is hidden from a non-member. While it has any
     * entry, the total price view is hidden, so the sum is not shown.
     */
    private SparseArray<Integer> mGone = new SparseArray<>();
    private String mWithJabberusername;
    private String myname;
    private boolean isMember = false;
    /**
     * Goods items parsed from the productList extra, used only to look up is_menber_visible by
     * product id; a product with no match counts as visible to everyone (0).
     */
    private List<ChatSendPacketEntityItem> mGoods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_packet_info);
        Utils.setStatusBar(this);
        // The custom title bar is shown only on API 19 and up, since JELLY_BEAN_MR2 is API 18 and
        // the test is strictly greater.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        lv = (ListView) findViewById(R.id.packet_info_lv);
        totalPrize = (TextView) findViewById(R.id.packet_info_total_prize);
        totalNum = (TextView) findViewById(R.id.packet_info_total_number);
        mBottomLL = (LinearLayout) findViewById(R.id.packet_info_button_region);
        // Every extra must be read before getHttpUrl runs, because that request parses pack and
        // its callback reads mGoods and isMember.
        Intent intent = getIntent();
        isMember = intent.getBooleanExtra("isMember", false);
        String goodsStr = intent.getStringExtra("productList");
        L.i("kklv", "goodsStr:" + goodsStr);
        mGoods = JSON.parseArray(goodsStr, ChatSendPacketEntityItem.class);
        shopId = intent.getIntExtra("shopid", 0);
        tolinlinacc = intent.getStringExtra("userid");
        mWithJabberusername = intent.getStringExtra("mWithJabberusername");
        myname = intent.getStringExtra("myname");
        pack = intent.getStringExtra("pack");
        type = intent.getIntExtra("type",0);
        bitmapUtils = new BitmapUtils(this);
        // hpu has to exist before getHttpUrl, which puts its user id and Html account values in
        // the request URL.
        hpu = new HtmlParamsUtil(this);
        httpUtils = new HttpUtils();
        getHttpUrl();
    }

    private void getHttpUrl() {
        // Parses pack on each call; later code assumes it holds a productList array and the pack
        // header fields.
        packJsonObj = JSON.parseObject(pack);
        // User id and Html account values travel in the query string, and the whole URL is then
        // run through Utils.getSignedUrl before it is sent.
        String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiLookPackProduct?userId=" + hpu.getUserId() + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();
        url = Utils.getSignedUrl(url);
        RequestParams params = new RequestParams();
        JSONObject jo = new JSONObject();
        // Only the pack's productList goes to the server, wrapped in a new object under the same
        // key, as the single jsonData form field.
        jo.put("productList", packJsonObj.getJSONArray("productList"));
        L.i("kklv", "params:" + jo.toString());
        params.addBodyParameter("jsonData", jo.toJSONString());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                // On failure the screen keeps an empty list and hidden bottom buttons, and list
                // stays null.
                Toast.makeText(ProductPacketInfoActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(final ResponseInfo<String> arg0) {
                JSONObject jsonObject = JSON.parseObject(arg0.result);
                L.i("kklv", "arg0.result:" + arg0.result);
                JSONArray jsonArray = jsonObject.getJSONArray("productList");
                // A fresh list replaces any earlier one. A reply with no productList still yields
                // an empty list, so the adapter and refreshData never see null after this point.
                list = new ArrayList<>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jj = jsonArray.getJSONObject(i);
                        if (jj.getIntValue("status") != 0) {//0代表上架，其他代表已下架
                            Toast.makeText(ProductPacketInfoActivity.this, jj.getString("name") + "已下架", Toast.LENGTH_SHORT).show();
                        } else {
                            // A row whose number is over its stock is capped at the stock, e.g.
                            // number 5 with stock 3 becomes 3 after a toast. Only rows that are
                            // still listed reach this check.
                            if (jj.getIntValue("number") > jj.getIntValue("stock")) {//包裹中的商品数量大于当前的商品库存
                                Toast.makeText(ProductPacketInfoActivity.this, jj.getString("name") + "最大库存已更变", Toast.LENGTH_SHORT).show();
                                jj.put("number", jj.getIntValue("stock"));
                            }
                            // Every kept row starts selected, so the first totals cover the whole
                            // pack.
                            jj.put("isselected", true);
                            list.add(jj);
                        }
                    }
                }
                // The adapter is made only after list exists, because getCount reads list.size()
                // directly.
                adapter = new MyPacketInfoAdapter();
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(adapter);

                // Totals are computed before the bottom region is shown, so it never shows stale
                // values.
                refreshData();
                mBottomLL.setVisibility(View.VISIBLE);
                // For each kept row, the row's product id is looked up in mGoods; the first match
                // supplies is_menber_visible, and no match leaves 0.
                for (int i = 0; i < list.size(); i++) {
                    int productId = list.get(i).getInteger("id");
                    int isMemberVisible = 0;
                    for (int j = 0; j < mGoods.size(); j++) {
                        if (productId == mGoods.get(j).getProductId()) {
                            isMemberVisible = mGoods.get(j).getIs_menber_visible();
                            break;
                        }
                    }

                    // Only a product flagged 1 for a user who is not a member adds to mGone, which
                    // hides the total price at once.
                    if (isMemberVisible == 1) {
                        if (!isMember) {
                            mGone.put(i - 1, i);
                            if (mGone.size() > 0) {
                                totalPrize.setVisibility(View.GONE);
                            }
                            L.i("kklv", "mGone:" + mGone.toString());
                        }
                    }
                }

            }
        });
    }

    private void refreshData() {
        // Sums only the selected rows. For example, a selected row at price 12.5 with number 2
        // plus a selected row at price 3 with number 1 gives a count of 3; the price total is
        // built through Utils.add and Utils.mul.
        int totalNum = 0;
        double totalPrize = 0.00;
        for (JSONObject j : list) {
            if (j.getBooleanValue("isselected")) {
                double prize = j.getDoubleValue("price");
                int num = j.getIntValue("number");
                totalNum += j.getIntValue("number");
                totalPrize = Utils.add(totalPrize, Utils.mul(prize, num));
            }
        }
        // The price label is the ¥ sign joined to the double's default text; getAllData later
        // strips the sign to recover the number.
        this.totalPrize.setText("¥" + totalPrize);
        this.totalNum.setText(totalNum + "");
    }

    @Override
    public void onClick(View v) {
        // The whole switch is skipped when ExecuteOne.isFastClick2 reports true, so a rapid second
        // tap does nothing.
        if (!ExecuteOne.isFastClick2()) {
            switch (v.getId()) {
                case R.id.packet_info_act_back:
                    finish();
                    break;
                case R.id.packet_info_add_shop_car:
                    // getAllData returns null only while list is null, that is, before a
                    // successful reply. In that case the user gets a toast instead of a request.
                    JSONObject allData = getAllData();
                    if (allData != null) {
                        addToShopCar(allData.toJSONString());
                    }else {
                        T.show(ProductPacketInfoActivity.this,"没有库存",Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.packet_info_goto_jiezhang:
                    JSONObject allData1 = getAllData();
                    if (allData1 != null) {
                        gotoCheckOut(allData1.toJSONString());
                    }else {
                        T.show(ProductPacketInfoActivity.this,"没有库存",Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.packet_info_re_send:
                    JSONObject allData2 = getAllData();
                    L.i("kklv", "allData2:" + allData2);
                    if (allData2 != null) {
                        // Sends the rebuilt pack to the chat partner through the service held by
                        // BottomMainActivity, with the partner ids and this account's name.
                        BottomMainActivity.getService2().sendGoodsMessage(tolinlinacc, mWithJabberusername, hpu.getAccName(), getAllData().toJSONString());
                        L.i("lzd", "data2:" + getAllData().toJSONString());
                    }
                    else{
                        T.show(ProductPacketInfoActivity.this,"没有库存",Toast.LENGTH_SHORT);
                    }
                    // The screen closes after this button whether or not a message was sent.
                    finish();
                    break;
            }
        }
    }

    /**
     * Builds the payload for cart, checkout and resend. Each row that is selected and has number
     * above 0 becomes an entry with number, productId and is_menber_visible, so a selected row set
     * to 0 is left out.
     */
    private JSONObject getAllData() {
        JSONObject allData = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (list!=null){
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = list.get(i);
                if (jsonObject.getBooleanValue("isselected") && jsonObject.getIntValue("number") > 0) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("number", jsonObject.getIntValue("number"));
                    int id = jsonObject.getIntValue("id");
                    jsonObject2.put("productId", id);
                    L.i("kklv", "productId:" + id);
                    int visible = 0;
                    // Same first-match lookup in mGoods as in the load callback, defaulting to 0
                    // when the product is not found.
                    for (int j = 0; j < mGoods.size(); j++) {
                        if (id == mGoods.get(j).getProductId()) {
                            visible = mGoods.get(j).getIs_menber_visible();
                            break;
                        }
                    }
                    jsonObject2.put("is_menber_visible", visible);
                    jsonArray.add(jsonObject2);
                }
            }
            // Pack header fields come from packJsonObj, but the recipient is the userid extra, not
            // the pack's own data.
            allData.put("productList", jsonArray);
            allData.put("logoPath", packJsonObj.getString("logoPath"));
            allData.put("packName", packJsonObj.getString("packName"));
            allData.put("payType", packJsonObj.getString("payType"));
            allData.put("shopId", packJsonObj.getIntValue("shopId"));
            allData.put("tolinlinacc", tolinlinacc);
            // totalPrice is read back from the label rather than recomputed, so it reflects the
            // last refreshData call; a label of ¥28.0 gives 28.0. The text is set even while the
            // view is hidden.
            allData.put("totalPrice", totalPrize.getText().toString().replace("¥", ""));
            Log.i("ZLQ", allData.toJSONString());
            Log.i("kklv", "allData");
        }else{
            Log.i("kklv","没有库存");
            allData = null;
        }
        return allData;
    }

    /**
     * Posts the payload to the add-to-cart action and shows the server's msg for a success or
     * error response; any other response value shows nothing.
     */
    private void addToShopCar(String data) {
        String url = HtmlConfig.LOCALHOST_ACTION + "/htmlSendPackAddToCar?id=" + hpu.getUserId() + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData", data);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                Toast.makeText(ProductPacketInfoActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject json = JSON.parseObject(responseInfo.result);
                if ("success".equals(json.getString("response"))) {
                    Toast.makeText(ProductPacketInfoActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if ("error".equals(json.getString("response"))) {
                    Toast.makeText(ProductPacketInfoActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts to the same add-to-cart action as addToShopCar, then opens the order confirmation page
     * using the shop ids and cart ids from the reply.
     */
    private void gotoCheckOut(String data) {
        String url = HtmlConfig.LOCALHOST_ACTION + "/htmlSendPackAddToCar?id=" + hpu.getUserId() + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData", data);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                Toast.makeText(ProductPacketInfoActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject json = JSON.parseObject(responseInfo.result);
                if ("success".equals(json.getString("response"))) {
                    // Code 0 goes straight to checkout. The URL passed on is a relative path; it
                    // carries the Html account values and the returned shopIds and shopCarIds.
                    if (json.getIntValue("code") == 0) {
                        String url = "/htmlCarCheckout?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&userid=" + hpu.getUserId()+
                                "&shopids="+json.getString("shopIds")+"&shopcarids="+json.getString("shopCarIds");
                        Intent intent= new Intent(ProductPacketInfoActivity.this, HtmlOrderSureActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    } else if (json.getIntValue("code") == 1) {
                        // With code 1, empty shopIds and empty shopCarIds mean nothing was added,
                        // so only the message is shown. Otherwise checkout opens and the message
                        // is shown as well. Other codes do nothing.
                        if (json.getString("shopIds").equals("")&& json.getString("shopCarIds").equals("")){
                            Toast.makeText(ProductPacketInfoActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            String url = "/htmlCarCheckout?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&userid=" + hpu.getUserId()+
                                    "&shopids="+json.getString("shopIds")+"&shopcarids="+json.getString("shopCarIds");
                            Intent intent= new Intent(ProductPacketInfoActivity.this, HtmlOrderSureActivity.class);
                            intent.putExtra("url",url);
                            startActivity(intent);
                            Toast.makeText(ProductPacketInfoActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else if ("error".equals(json.getString("response"))) {
                    Toast.makeText(ProductPacketInfoActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Serves list to the ListView and also handles row taps, toggling selection. Each change
     * writes to the shared JSONObjects and then calls refreshData.
     */
    class MyPacketInfoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused. Every listener and every text is set again below, so
            // nothing left over from a previous row carries across.
            if (convertView == null) {
                convertView = View.inflate(ProductPacketInfoActivity.this, R.layout.item_packet_info_, null);
            }
            final JSONObject jsonObject = list.get(position);
            Log.i("ZLQ", jsonObject.toJSONString());
            ImageView add_iv = ViewHolderUtils.get(convertView, R.id.item_packet_info_add_button);
            final TextView jian_tv = ViewHolderUtils.get(convertView, R.id.item_packet_info_jianhao);
            final TextView jia_tv = ViewHolderUtils.get(convertView, R.id.item_packet_info_jiahao);
            final TextView number_tv = ViewHolderUtils.get(convertView, R.id.item_packet_info_number_tv);
            TextView name = ViewHolderUtils.get(convertView, R.id.item_packet_info_name);
            TextView prize = ViewHolderUtils.get(convertView, R.id.item_packet_info_prize);
            TextView tag = ViewHolderUtils.get(convertView, R.id.item_packte_info_tag);
            ImageView logo = ViewHolderUtils.get(convertView, R.id.item_packet_info_iv);
            final int stock = jsonObject.getIntValue("stock");
            // With product_rebate_id present, only type 1 shows a tag, with the text 补贴; any other
            // type hides the tag. Without it, a mall_product_id object shows the 促销 tag.
            if (jsonObject.getJSONObject("product_rebate_id") != null) {
                int type = jsonObject.getJSONObject("product_rebate_id").getInteger("type");
                String tagText;
                if (type == 1) {
                    tagText = "补贴";
                } else {
                    tagText = "返E币";
                }
                if (tagText.equals("补贴")) {
                    tag.setVisibility(View.VISIBLE);
                    tag.setText(tagText);
                } else {
                    tag.setVisibility(View.GONE);
                }
            } else {
                if (jsonObject.getJSONObject("mall_product_id") != null) {
                    tag.setVisibility(View.VISIBLE);
                    tag.setText("促销");
                } else {
                    tag.setVisibility(View.GONE);
                }
            }
            // Minus reads the count shown on screen, so it stops at 0; a tap at 0 only shows a
            // toast.
            jian_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.valueOf(number_tv.getText().toString()) > 0) {
                        jsonObject.put("number", Integer.valueOf(number_tv.getText().toString()) - 1);
                        notifyDataSetChanged();
                        refreshData();
                    } else {
                        Toast.makeText(ProductPacketInfoActivity.this, "数量不能小于0", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Plus stops at the stock captured for this row; for example, with stock 3 a count of
            // 2 becomes 3, and a further tap shows the over-stock toast.
            jia_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.valueOf(number_tv.getText().toString()) < stock) {
                        jsonObject.put("number", Integer.valueOf(number_tv.getText().toString()) + 1);
                        notifyDataSetChanged();
                        refreshData();
                    } else {
                        Toast.makeText(ProductPacketInfoActivity.this, "不能大于最大库存", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Writing isselected back makes the key explicit, so a row with no key gets false
            // stored rather than merely read as false.
            if (jsonObject.getBooleanValue("isselected")) {
                add_iv.setBackground(getResources().getDrawable(R.drawable.add_white_content_yellow_bg));
                jsonObject.put("isselected", true);
            } else {
                add_iv.setBackground(getResources().getDrawable(R.drawable.green_bian_white_content));
                jsonObject.put("isselected", false);
            }
            name.setText(jsonObject.getString("name"));
            prize.setText(jsonObject.getString("price"));

            int productId = jsonObject.getInteger("id");
            int isMemberVisible = 0;
            for (int goodsIndex = 0; goodsIndex < mGoods.size(); goodsIndex++) {
                if (productId == mGoods.get(goodsIndex).getProductId()) {
                    isMemberVisible = mGoods.get(goodsIndex).getIs_menber_visible();
                    break;
                }
            }

            // For a non-member, any nonzero flag replaces the price text with the members-only
            // label. onItemClick compares against that label text to decide whether a row belongs
            // in mGone.
            if (isMemberVisible != 0) {
                if (!isMember) {
                    prize.setText("仅会员可见");
                }
            }
            number_tv.setText(jsonObject.getIntValue("number") + "");
            // The image field may hold several paths separated by commas; only the first is shown,
            // joined to the image host prefix.
            bitmapUtils.display(logo, HtmlConfig.LOCALHOST_IMAGE + jsonObject.getString("image").split(",")[0]);
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JSONObject jsonObject = list.get(position);
            ImageView add_iv = (ImageView) view.findViewById(R.id.item_packet_info_add_button);
            TextView tv = (TextView) view.findViewById(R.id.item_packet_info_prize);
            if (jsonObject.getBooleanValue("isselected")) {
                // Deselecting a members-only row removes its mGone entry, and selecting one adds
                // an entry. The price total can then show again only after all such rows are
                // deselected.
                if ("仅会员可见".equals(tv.getText())) {
                    mGone.delete(position - 1);
                }
                add_iv.setBackground(getResources().getDrawable(R.drawable.green_bian_white_content));
                jsonObject.put("isselected", false);
            } else {
                if ("仅会员可见".equals(tv.getText())) {
                    mGone.put(position - 1, position - 1);
                }
                add_iv.setBackground(getResources().getDrawable(R.drawable.add_white_content_yellow_bg));
                jsonObject.put("isselected", true);
            }

            // Total visibility is decided from mGone after the toggle, then refreshData recomputes
            // the sums from the new selection.
            if (mGone.size() > 0) {
                totalPrize.setVisibility(View.GONE);
            } else {
                totalPrize.setVisibility(View.VISIBLE);
            }

            L.i("kklv", "mGone:" + mGone.toString());

            refreshData();
        }
    }
}
