/*
 * Shows the full drug category page as four grids: one of commonly used categories, plus three
 * groups taken from the typesOne, typesTwo and typesThree arrays of one JSON response. Each grid's
 * data comes from a static value set beforehand through putObject or putJsonString, or else from a
 * UserCache entry. Each grid starts with at most 12 items, and a click on the twelfth one expands
 * it to the full list. Any other click opens GoodsClassMainActivity with the item's name as
 * keywords and with the shop and account values read from the launching intent.
 */
package com.syrerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.syrerio.CacheDate.UserCache;
import com.syrerio.R;
import com.syrerio.adapter.ClassifyAdapter;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.goodsclass.GoodsClassMainActivity;
import com.syrerio.util.ExecuteOne;

/**
 * 分类
 * 
 * @ClassName: MoreClassActivity.java
 */
public class MoreClassActivity extends BaseTitleBarActivity implements OnItemClickListener {
    private MyGridView more_class_gv;
    private ClassifyAdapter zhong_xiAdapter;
    /**
     * Full typesOne list behind more_class_gv; click positions index into it, and so does loadData
     * when it expands the grid.
     */
    private JSONArray arrjsons;
    private int shopid;
    private String Linlinaccount;
    private String toname;
    private int empl_user_id;
    private MyGridView healthFood_gv;
    private MyGridView otherFood_gv;
    private UserCache uc;
    private JSONArray otherArrJson;
    private ClassifyAdapter othAdapter;
    private JSONArray helathArrJson;
    private ClassifyAdapter healthAdapter;
    private MyGridView changyong_more_class_gv;
    private ClassifyAdapter changyong_kjrAdapter;
    /**
     * Commonly used categories, shared by all instances because it is static; putObject sets it,
     * or getChangyongData fills it from the cache.
     */
    static JSONArray arrjson;
    /**
     * Raw response holding typesOne, typesTwo and typesThree; an empty string makes initViews read
     * the cache instead, and it must not be null when initViews runs, since equals is called on
     * it.
     */
    public static String jsonString;

    /**
     * 0x11 is 17; onActivityResult reads extras only for this request code.
     */
    private final int REQUESTCODE = 0x11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreclass_layout);
        StatService.start(this);
        setTitleText("全部药品分类");
        // Extras are read before the grids are built so that clicks already have shopid and the
        // account values.
        getIntentData();
        initViews();
    }

    private void initViews() {
        more_class_gv = findViewById(R.id.more_class_gv);
        healthFood_gv = findViewById(R.id.health_food_gridview);
        otherFood_gv = findViewById(R.id.other_food_gridview);
        changyong_more_class_gv = findViewById(R.id.changyong_more_class_gv);
        // A value passed in through putObject wins; the cache is read only when none was set.
        if (arrjson != null) {
            resolveChangYongArray();
        } else {
            getChangyongData();
        }
        if (!jsonString.equals("")) {
            resolveJsonString();
        } else {
            getDBData();
        }
        // The first grid is handled by this activity's own onItemClick, while the other three pass
        // their own array and adapter to pushItemClickEvent.
        more_class_gv.setOnItemClickListener(this);
        healthFood_gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pushItemClickEvent(position, helathArrJson, healthAdapter);
            }
        });
        otherFood_gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pushItemClickEvent(position, otherArrJson, othAdapter);
            }
        });
        changyong_more_class_gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pushItemClickEvent(position, arrjson, changyong_kjrAdapter);
            }
        });
    }

    /**
     * Missing int extras read as 0, and pushItemResult treats a shopid of 0 as having no shop to
     * open.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        shopid = bundle.getInt("shopid");
        Linlinaccount = bundle.getString("Linlinaccount");
        toname = bundle.getString("toname");
        empl_user_id = bundle.getInt("empl_user_id");
    }

    /**
     * 获取本地常用分类的数据
     */
    private void getChangyongData() {
        // Only a cached entry whose response is "success" sets arrjson; otherwise the grid is left
        // without an adapter.
        uc = UserCache.readData(this, "GetHealthTypeComment");
        if (uc != null) {
            JSONObject mJson = JSON.parseObject(uc.getResult());
            String response = mJson.getString("response");
            if ("success".equals(response)) {
                arrjson = mJson.getJSONArray("types");
                resolveChangYongArray();
            }
        }
    }

    /**
     * 解析常用分类的数据
     */
    private void resolveChangYongArray() {
        if (arrjson != null) {
            changyong_kjrAdapter = new ClassifyAdapter(this, arrjson.size());
            Log.e("常用分类长度", arrjson.size() + "");
            initAdapter(changyong_kjrAdapter, arrjson);
            changyong_more_class_gv.setAdapter(changyong_kjrAdapter);
        }
    }

    /**
     * 获取本地数据
     */
    private void getDBData() {
        // With no cached entry, jsonString keeps its empty value and all three grids stay empty.
        uc = UserCache.readData(this, "GetHealthType");
        if (uc != null) {
            jsonString = uc.getResult();
            Log.e("本地常用分类", jsonString);
            resolveJsonString();
        }
    }

    /**
     * 解析服务器返回数据
     */
    private void resolveJsonString() {
        // Each of the three arrays is optional, so a missing key leaves only that grid without an
        // adapter; a non-success response instead shows the server's msg.
        JSONObject mJson = JSON.parseObject(jsonString);
        String response = mJson.getString("response");
        if ("success".equals(response)) {
            arrjsons = mJson.getJSONArray("typesOne");
            helathArrJson = mJson.getJSONArray("typesTwo");
            otherArrJson = mJson.getJSONArray("typesThree");
            if (arrjsons != null) {
                zhong_xiAdapter = new ClassifyAdapter(this, arrjsons.size());
                initAdapter(zhong_xiAdapter, arrjsons);
                more_class_gv.setAdapter(zhong_xiAdapter);
            }

            if (helathArrJson != null) {
                healthAdapter = new ClassifyAdapter(this, helathArrJson.size());
                initAdapter(healthAdapter, helathArrJson);
                healthFood_gv.setAdapter(healthAdapter);
            }
            if (otherArrJson != null) {
                othAdapter = new ClassifyAdapter(this, otherArrJson.size());
                initAdapter(othAdapter, otherArrJson);
                otherFood_gv.setAdapter(othAdapter);
            }
        } else {
            Toast.makeText(MoreClassActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 适配器初始化数据(最多添加12项)
     * 
     * @param obj
     */
    private void initAdapter(ClassifyAdapter adapter, JSONArray obj) {
        // Shows at most the first 12 items: with 20 items, indexes 0 to 11 are copied into a new
        // array; with 12 or fewer, the given array is passed as is.
        JSONArray arr = new JSONArray();
        if (obj != null && obj.size() > 12) {
            for (int i = 0; i < 12; i++) {
                arr.add(obj.get(i));
            }
            adapter.setData(arr);
        } else {
            adapter.setData(obj);
        }
    }

    /**
     * 追加数据
     * 
     * @param adapter
     * @param array
     */
    private void loadData(ClassifyAdapter adapter, JSONArray array) {
        // Appends the items the adapter does not yet hold: with count 12 and 20 items, indexes 12
        // to 19 are added, and then the grid is refreshed.
        int count = adapter.getCount();
        for (int i = count; i < array.size(); i++) {
            adapter.addItem(array.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 条目点击事件
     * 
     * 
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 11 is the last of the 12 shown slots, and it expands the grid only while more
        // than 12 items exist and it is still cut to 12. Once expanded, the count exceeds 12, so
        // the same position opens its category like any other.
        if (arrjsons.size() > 12 && position == 11 && zhong_xiAdapter.getCount() == 12) {
            loadData(zhong_xiAdapter, arrjsons);
        } else {
            pushItemResult(position, arrjsons);
        }
    }

    /**
     * 条目点击事件
     * 
     * @param position
     * @param arrjsons
     * @param adapter
     */
    private void pushItemClickEvent(int position, JSONArray arrjsons, ClassifyAdapter adapter) {
        // The same expansion rule as onItemClick, applied to whichever array and adapter the
        // calling grid passes.
        if (arrjsons.size() > 12 && position == 11 && adapter.getCount() == 12) {
            loadData(adapter, arrjsons);
        } else {
            pushItemResult(position, arrjsons);
        }
    }

    /**
     * 条目点击结果
     * 
     * @param position
     * @param jsons
     */
    private void pushItemResult(int position, JSONArray jsons) {
        // Rapid repeated taps are dropped, so only one GoodsClassMainActivity is started per quick
        // burst.
        if (!ExecuteOne.isFastClick()) {
            if (shopid == 0) {
                Toast.makeText(MoreClassActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
            } else {
                // Position indexes the full array, which matches the grid because the shown items
                // are always its first entries.
                String keywords = jsons.getJSONObject(position).getString("name");
                Intent cls_more_class = new Intent(MoreClassActivity.this, GoodsClassMainActivity.class);
                cls_more_class.putExtra("shopid", shopid);
                cls_more_class.putExtra("Linlinaccount", Linlinaccount);
                cls_more_class.putExtra("toname", toname);
                cls_more_class.putExtra("empl_user_id", empl_user_id);
                cls_more_class.putExtra("keywords", keywords);
                cls_more_class.putExtra("comeform", "MoreClassActivity");
                startActivity(cls_more_class);
            }
        }
    }

    /**
     * 向 MoreClassActivity 传递 JSONArray 对象
     * 
     * @param obj
     *            常用分类传值
     */
    public static void putObject(JSONArray obj) {
        // Must be called before the activity starts for the value to be used; it stays set for
        // later instances too.
        arrjson = obj;
    }

    /**
     * 向 MoreClassActivity 传递 JSONString 对象
     * 
     * @param s
     *            传值
     */
    public static void putJsonString(String s) {
        // Also static and read in initViews, so set it before starting the activity.
        jsonString = s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUESTCODE:
            // Replaces the shop and account values that later clicks pass on to
            // GoodsClassMainActivity.
            Bundle bundle = data.getExtras();
            shopid = bundle.getInt("shopid");
            Linlinaccount = bundle.getString("Linlinaccount");
            toname = bundle.getString("toname");
            empl_user_id = bundle.getInt("empl_user_id");
            break;

        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in pairs, from onResume and onPause, under the same page
        // name.
        StatService.onPageStart(this, "全部商品分类");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "全部商品分类");
    }
}
