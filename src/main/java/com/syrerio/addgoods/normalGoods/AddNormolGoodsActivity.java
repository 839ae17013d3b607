/*
 * Runs a form for adding one goods listing to a shop: photos, a name, either one stock and price
 * or a set of item rows, picker choices, payment checkboxes and two switches. onCreate starts a
 * GET whose parsed reply is kept in entity, and the picker dialogs read their option lists from it
 * only after isRequestBack is set. goodsPhotoList is shared by the photo grid adapter,
 * onActivityResult and the upload, and keeps ADD_PHOTO_TAG as its last entry while fewer than 20
 * photos are held. Publishing checks the fields in a fixed order, serializes a
 * UniversalGoodsEntity to JSON, then uploads it with the photo files on a worker thread while
 * mHandler shows and hides the wait dialog on the main thread.
 */
package com.syrerio.addgoods.normalGoods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.addgoods.universal.DialogUtils;
import com.syrerio.addgoods.universal.GoodsDengjiEntity;
import com.syrerio.addgoods.universal.GoodsFenleiEntity;
import com.syrerio.addgoods.universal.UniversalGoodsEntity;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.photoSelect.PhotoSelectActivity;
import com.syrerio.ui.view.BounceScrollView;
import com.syrerio.ui.view.NoScrollGridView;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.Utils;
import com.syrerio.util.ViewHolderUtils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Clicks are routed to onClick by view id: back, publish, add item row, and the Fenlei and Dengji
 * pickers.
 */
public class AddNormolGoodsActivity extends Activity implements View.OnClickListener {


    /**
     * Marker entry in goodsPhotoList that the grid draws as the add-photo cell. It is kept last so
     * new photos are inserted at size() - 1 in front of it. It is dropped once 20 photos are held,
     * and skipped when building the upload file list.
     */
    public static final String ADD_PHOTO_TAG = "add_photo_tag";
    /**
     * Album picker codes. onActivityResult takes the returned paths only when both the request
     * code and this result code match.
     */
    public static final int REQUEST_CODE_TAKE_FROM_XIANGCE = 3425231;
    public static final int RESULT_CODE_TAKE_FROM_XIANGCE = 3425232;
    /**
     * Camera request code; its result is checked against RESULT_OK.
     */
    public static final int REQUEST_CODE_TAKE_FROM_CAMERA = 3425233;
    public static final int RESULT_CODE_TAKE_FROM_CAMERA = 3425234;
    /**
     * Message codes posted to mHandler from the upload thread, so the progress dialog is only
     * built and dismissed on the main thread.
     */
    public static final int SHOW_WAIT_DIALOG = 1;
    public static final int DISMISS_WAIT_DIALOG = 2;
    private PhotozhuceDialog photodialog;
    private NoScrollGridView gridView;
    private List<String> goodsPhotoList;
    private MyAdapter adapter;
    private TextView goodsPhotoNumberTv;
    private TextView goodsFenleiTv, goodsDengjiTv, goodsDetail;
    private EditText goodsKuCun, goodsPrize;
    private CheckBox payOnlineCK, payArrivedCk, payGotoShop;
    private AlertDialog goodsFenleiDialog, goodsDengjiDialog;
    private Switch shopKeeperRecommend, huiYuankeJianSt;
    private LinearLayout sellInfoLL;
    private RelativeLayout setNumberRl, setPrizeRl;
    /**
     * Target file picked just before the camera intent is launched and read back in
     * onActivityResult; it stays null until the camera option has been used once.
     */
    private File fileTakePhoto;
    private String shopId;
    /**
     * Number of item rows inserted at the front of sellInfoLL. Zero means the single stock and
     * price fields are used, and any other value means the rows are read instead.
     */
    private int alreadyAddSizeNumber = 0;
    private MyProgressDialog myprogress;
    private BounceScrollView bsl;
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * Set only in the GET success callback. While it is false every picker shows a toast instead
     * of opening, which is also the state after a failed request.
     */
    private boolean isRequestBack = false;
    /**
     * Parsed reply of the opening GET; null until it succeeds. The pickers read their lists from
     * it and publish reads its id.
     */
    private InitViewEntity entity;
    /**
     * Written by the adapters' select() methods; sent as custom_category_id and grade_id on
     * publish.
     */
    private int selectedGoodsFenleiID;
    private int selectedGoodsDengjiID;
    private int type;
    /**
     * -1 means nothing chosen yet. Publishing with type 3 is refused until a subtype is picked.
     */
    private int selectedMedicalTypeID = -1;
    private HtmlParamsUtil htmlParamsUtil;

    /**
     * Built during construction on the main thread, so handleMessage runs there. Each SHOW creates
     * a fresh non-cancelable dialog, and DISMISS closes the latest one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_WAIT_DIALOG:
                    myprogress = new MyProgressDialog(AddNormolGoodsActivity.this);
                    myprogress.setCancelable(false);
                    myprogress.show();
                    break;
                case DISMISS_WAIT_DIALOG:
                    if (myprogress != null) {
                        myprogress.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private LinearLayout other_pharmacy_goods_ll;
    private TextView other_pharmacy_goods_tv;

    /**
     * Only called for type 3. It reveals the subtype row and wires its click. It is also the only
     * place bsl is assigned, and showMedicalDengjiDialog needs bsl as the popup anchor.
     */
    private void pharmacy_goods() {
        other_pharmacy_goods_ll = (LinearLayout) findViewById(R.id.other_pharmacy_goods_ll);
        other_pharmacy_goods_ll.setVisibility(View.VISIBLE);
        other_pharmacy_goods_tv = (TextView) findViewById(R.id.other_pharmacy_goods_tv);
        bsl = (BounceScrollView) findViewById(R.id.add_goods_bsl);
        other_pharmacy_goods_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMedicalDengjiDialog();
            }
        });
    }

    /**
     * Lists the reply's subtype entries in a centered popup and dims the window while it is open.
     * Picking an entry stores its "id" in selectedMedicalTypeID and shows its "name" in the row.
     */
    private void showMedicalDengjiDialog() {
        if (!isRequestBack) {
            Toast.makeText(this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any reply other than "success" leaves the click with no effect.
        if (entity.getResponse().equals("success")) {
            List<JSONObject> list = new ArrayList<>();
            if (entity.getSubtypeList() == null) {
                Toast.makeText(this, "未获取到数据", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The entries are copied in order, so list position i is the same object as
                // subtype index i, which the item click relies on.
                for (int i = 0; i < entity.getSubtypeList().size(); i++) {
                    list.add(entity.getSubtypeList().getJSONObject(i));
                }
            }

            View filterView = LayoutInflater.from(this).inflate(R.layout.medical_type, null);
            final PopupWindow pop = new PopupWindow(filterView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ColorDrawable cd = new ColorDrawable();
            cd.setColor(Color.TRANSPARENT);
            pop.setBackgroundDrawable(cd);
            // Dims the whole activity to 40% opacity; the dismiss listener puts it back to 1
            // however the popup closes.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);

            // Outside touches, focus and the transparent background set above together let a tap
            // outside close the popup, which in turn fires the alpha restore.
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            pop.setAnimationStyle(R.style.popupwindow_animation);
            pop.showAtLocation(bsl, Gravity.CENTER, 0, 0);
            pop.update();
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });

            ListView lv = (ListView) filterView.findViewById(R.id.medical_type_lv);
            lv.setAdapter(new MyMedicalTypeAdapter(list));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads straight from the entity list by position; this matches the adapter
                    // row because of the ordered copy above.
                    JSONArray jsonArray = entity.getSubtypeList();
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    selectedMedicalTypeID = jsonObject.getIntValue("id");
                    other_pharmacy_goods_tv.setText(jsonObject.getString("name"));
                    pop.dismiss();

                }
            });
        }
    }

    /**
     * Order matters: the layout must be set before any findViewById, and htmlParamsUtil must exist
     * before requestData builds its URL from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_normal_goods);
        shopId = getIntent().getStringExtra("shopid");
        // -1 when the caller passes no type. The value goes to the GET, to product_type, and to
        // the type-3 subtype branch.
        type = getIntent().getIntExtra("type", -1);
        if (type == 3) {
            pharmacy_goods();
        }
        initViews();
        htmlParamsUtil = new HtmlParamsUtil(this);
        requestData();
    }

    /**
     * Confirmation used by the back key and the back button; only the confirm choice finishes the
     * activity.
     */
    private void showExitDialog() {
        DialogUtils.showDialog(this, "确认退出?", new DialogUtils.DialogSureBtnClickCallback() {
            @Override
            public void clickSureBtnCallback() {
                finish();
            }

            @Override
            public void clickCancelBtnCallback() {
            }
        });
    }

    /**
     * Blocking message with a single OK button that closes the activity. Shown when the opening
     * GET reports "error", so the form cannot be used afterward.
     */
    private void showExitDialog2(String string) {
        new AlertDialog.Builder(this).setMessage(string).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                }).show();
    }

    /**
     * Consumes the back key by returning true, so the activity only closes through the
     * confirmation dialog. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Loads the form options. It sends the shop id twice, the account values from htmlParamsUtil,
     * the type and a millisecond timestamp, then passes the URL through Utils.getSignedUrl before
     * the GET.
     */
    private void requestData() {

        String url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiAddGoods?id=" + shopId + "&Html_Acc="
                + htmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + htmlParamsUtil.getHtml_Pass() + "&shop_id=" + shopId
                + "&type=" + type + "&nowDate" + System.currentTimeMillis();
        String url = Utils.getSignedUrl(url0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String arg1) {
                Toast.makeText(AddNormolGoodsActivity.this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("ADD_GOODS", "result:" + responseInfo.result);
                // Parsed before the flag is set. An "error" reply opens the closing dialog, but
                // the flag is still set, so the pickers also check for "success" themselves.
                entity = JSON.parseObject(responseInfo.result, InitViewEntity.class);
                if (entity.getResponse().equals("error")) {
                    showExitDialog2(entity.getMsg());
                }
                isRequestBack = true;
            }
        });
    }

    /**
     * Binds the form views and installs the price formatter. Each switch swaps its track drawable
     * to follow its checked state.
     */
    private void initViews() {
        sellInfoLL = (LinearLayout) findViewById(R.id.add_normal_goods_sell_info_ll);
        setNumberRl = (RelativeLayout) findViewById(R.id.add_normal_goods_sell_info_set_number_rl);
        setPrizeRl = (RelativeLayout) findViewById(R.id.add_normal_goods_sell_info_set_prize_rl);

        gridView = (NoScrollGridView) findViewById(R.id.add_normal_goods_noscrollgridView);
        goodsFenleiTv = (TextView) findViewById(R.id.add_goods_goods_fenlei);
        goodsDengjiTv = (TextView) findViewById(R.id.add_goods_dengji);
        goodsPhotoNumberTv = (TextView) findViewById(R.id.add_goods_goods_photo_number);
        goodsDetail = (TextView) findViewById(R.id.add_goods_goods_name);
        goodsKuCun = (EditText) findViewById(R.id.add_goods_kucun);
        goodsPrize = (EditText) findViewById(R.id.add_goods_prize);
        goodsPrize.addTextChangedListener(new MyTextWatcher(goodsPrize));

        payOnlineCK = (CheckBox) findViewById(R.id.add_goods_pay_online_ck);
        payArrivedCk = (CheckBox) findViewById(R.id.add_goods_pay_arrived_ck);
        payGotoShop = (CheckBox) findViewById(R.id.add_goods_pay_goto_shop_ck);

        shopKeeperRecommend = (Switch) findViewById(R.id.add_goods_dianzhangtuijie_switch);
        shopKeeperRecommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shopKeeperRecommend.setTrackResource(R.drawable.switch_huakuai_green);
                } else {
                    shopKeeperRecommend.setTrackResource(R.drawable.switch_backround);
                }
            }
        });

        huiYuankeJianSt = (Switch) findViewById(R.id.add_normal_goods_huiyuankejian_switch);
        huiYuankeJianSt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    huiYuankeJianSt.setTrackResource(R.drawable.switch_huakuai_green);
                } else {
                    huiYuankeJianSt.setTrackResource(R.drawable.switch_backround);
                }

            }
        });
        // The grid starts with a single add-photo cell.
        goodsPhotoList = new ArrayList<>();
        goodsPhotoList.add(ADD_PHOTO_TAG);
        adapter = new MyAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // General double-tap guard for every button. Publish also has to pass isFastClick1.
        if (ExecuteOne.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.add_goods_back_btn:// 返回按钮
                showExitDialog();
                break;
            case R.id.add_goods_fabu_goods_btn:// 发布按钮
                if (!ExecuteOne.isFastClick1()) {

                    PublishGoodsRequest();
                }
                break;
            case R.id.add_normal_goods_add_goods_size_btn:// 添加规格按钮
                // The first item row replaces the single stock and price fields by hiding them;
                // deleting the last row shows them again.
                if (alreadyAddSizeNumber == 0) {
                    setNumberRl.setVisibility(View.GONE);
                    setPrizeRl.setVisibility(View.GONE);
                }

                // Pre-increment, so the first row is inserted at index 0, the second at 1, and so
                // on, keeping the rows in front of the fixed children.
                addSpecificationsAndModel(++alreadyAddSizeNumber);
                break;
            case R.id.add_goods_goods_fenlei:// 设置商品分类
                showGoodsFenleiDialog();
                break;
            case R.id.add_goods_dengji:// 商品等级
                showGoodsDengjiDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds one item row with name, stock and price fields. Its price field gets the same ¥
     * formatter, and its delete icon removes this exact view and lowers the count.
     */
    private void addSpecificationsAndModel(int alreadyAddNumber) {
        View view = View.inflate(this, R.layout.item_add_normal_goods_add_size, null);
        ImageView deleteBtn = (ImageView) view.findViewById(R.id.add_normal_goods_delete_goods_size);
        EditText etPrize = (EditText) view.findViewById(R.id.add_normal_goods_delete_goods_prize);
        etPrize.addTextChangedListener(new MyTextWatcher(etPrize));

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alreadyAddSizeNumber == 0) {
                    return;
                } else {
                    // Removing the last remaining row brings back the single stock and price
                    // fields.
                    if (alreadyAddSizeNumber == 1) {
                        setNumberRl.setVisibility(View.VISIBLE);
                        setPrizeRl.setVisibility(View.VISIBLE);
                    }
                    sellInfoLL.removeView(view);
                    alreadyAddSizeNumber--;
                }
            }
        });
        // Index is count - 1. Example: rows A and B (count 2); deleting A leaves count 1 with B at
        // index 0, and the next add makes count 2 and inserts at index 1, right after B.
        sellInfoLL.addView(view, alreadyAddNumber - 1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returned photo paths are always inserted in front of the trailing tag. The label is updated
     * before the tag is removed, so size() - 1 still counts photos only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE_FROM_XIANGCE) {// 相册选择返回码
            if (resultCode == RESULT_CODE_TAKE_FROM_XIANGCE) {
                goodsPhotoList.addAll(goodsPhotoList.size() - 1, data.getStringArrayListExtra("selected_photo_list"));
                goodsPhotoNumberTv.setText("商品图片(" + (goodsPhotoList.size() - 1) + "/20)");

                // 21 entries means 20 photos plus the tag. Example: 18 photos + tag = 19; picking
                // 2 gives 21, the label reads 20/20, and the tag is removed so the add cell
                // disappears.
                if (goodsPhotoList.size() == 21) {
                    goodsPhotoList.remove(ADD_PHOTO_TAG);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CODE_TAKE_FROM_CAMERA) {// 拍照后返回码
            if (resultCode == RESULT_OK) {
                try {
                    // Any exception here, such as fileTakePhoto still being null, becomes an
                    // invalid-image toast and nothing is added.
                    goodsPhotoList.add(goodsPhotoList.size() - 1, fileTakePhoto.toString());
                    goodsPhotoNumberTv.setText("商品图片(" + (goodsPhotoList.size() - 1) + "/20)");
                    if (goodsPhotoList.size() == 21) {
                        goodsPhotoList.remove(ADD_PHOTO_TAG);
                    }

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "无效的图片", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Opens a bottom dialog listing entity.getCateList(). The selected flags live on those list
     * items, so reopening shows the earlier choice.
     */
    private void showGoodsFenleiDialog() {
        if (!isRequestBack) {
            Toast.makeText(this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        if (entity.getResponse().equals("success")) {
            goodsFenleiDialog = new AlertDialog.Builder(this).create();
            Window win = goodsFenleiDialog.getWindow();
            win.getAttributes().gravity = Gravity.BOTTOM;
            // show() comes before setContentView because AlertDialog installs its own layout on
            // first show, which would replace a content view set earlier.
            goodsFenleiDialog.show();
            View view = View.inflate(this, R.layout.goods_fenlei, null);
            goodsFenleiDialog.setContentView(view);
            ListView lv = (ListView) view.findViewById(R.id.goods_fenlei_lv);
            final GoodsFenleiADapter goodsFenleiADapter = new GoodsFenleiADapter(entity.getCateList());
            lv.setAdapter(goodsFenleiADapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // select() records the cate id into selectedGoodsFenleiID. The text view is
                    // then filled from the selected item, and publish checks that text.
                    goodsFenleiADapter.select(position);
                    goodsFenleiDialog.dismiss();
                    goodsFenleiTv.setText(goodsFenleiADapter.getSelectedItemString());
                }
            });
        }

    }

    /**
     * Same flow as the Fenlei picker but over getGradeList(); the choice fills
     * selectedGoodsDengjiID and the Dengji text view.
     */
    private void showGoodsDengjiDialog() {
        if (!isRequestBack) {
            Toast.makeText(this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (entity.getResponse().equals("success")) {
            goodsDengjiDialog = new AlertDialog.Builder(this).create();
            Window win = goodsDengjiDialog.getWindow();
            win.getAttributes().gravity = Gravity.BOTTOM;
            goodsDengjiDialog.show();
            View view = View.inflate(this, R.layout.goods_dengji, null);
            goodsDengjiDialog.setContentView(view);
            ListView lv = (ListView) view.findViewById(R.id.goods_dengji_lv);

            entity.getGradeList().toString();
            final GoodsDengjiAdapter goodsDengjiAdapter = new GoodsDengjiAdapter(entity.getGradeList());

            lv.setAdapter(goodsDengjiAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    goodsDengjiAdapter.select(position);
                    goodsDengjiDialog.dismiss();
                    goodsDengjiTv.setText(goodsDengjiAdapter.getSelectedItemString());
                }
            });
        }

    }

    /**
     * Checks run in this order and each failure shows a toast and returns: name, entity loaded,
     * subtype for type 3, at least one photo, stock and price or item rows, Fenlei, Dengji. Only
     * then is the JSON built and sent.
     */
    private void PublishGoodsRequest() {

        String goodsDetailString = goodsDetail.getText().toString();
        String goodsKuCunString = goodsKuCun.getText().toString();
        String goodsPirzeString = goodsPrize.getText().toString();
        String goodsFenleiString = goodsFenleiTv.getText().toString();
        String goodsDengjiString = goodsDengjiTv.getText().toString();

        if (TextUtils.isEmpty(goodsDetailString)) {
            Toast.makeText(this, "商品详情不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        UniversalGoodsEntity universalGoodsEntity = new UniversalGoodsEntity();
        universalGoodsEntity.setProduct_type(type);
        universalGoodsEntity.setMedicineId(0);
        universalGoodsEntity.setProduct_name(goodsDetailString);
        if (this.entity == null) {
            Toast.makeText(this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Provisional value; it is replaced by selectedGoodsFenleiID once the Fenlei check passes
        // further down.
        universalGoodsEntity.setCustom_category_id(this.entity.getId());
        if (type == 3) {
            if (selectedMedicalTypeID == -1) {
                Toast.makeText(this, "请选择商品类型", Toast.LENGTH_SHORT).show();
                return;
            } else {
                universalGoodsEntity.setSubtype_id(selectedMedicalTypeID);
            }
        }

        // One entry left means only the tag remains, so no photo has been added. With 20 photos
        // the tag is gone and the size is 20.
        if (goodsPhotoList.size() == 1) {
            Toast.makeText(this, "至少上传一张商品图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without item rows, product-level stock and price come from the single fields and
        // itemList is sent empty.
        if (alreadyAddSizeNumber == 0) {// 没有型号
            if (TextUtils.isEmpty(goodsKuCunString)) {
                Toast.makeText(this, "商品库存不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Double.valueOf(goodsKuCunString) <= 0) {
                Toast.makeText(this, "商品库存不能小于0", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(goodsPirzeString)) {
                Toast.makeText(this, "商品价格不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Removes the ¥ prefix added by MyTextWatcher before parsing. Example: "¥12.50"
            // becomes "12.50".
            goodsPirzeString = goodsPirzeString.replace("¥", "");
            if (Double.valueOf(goodsPirzeString) <= 0) {
                Toast.makeText(this, "商品价格不能小于或等于0", Toast.LENGTH_SHORT).show();
                return;
            }

            universalGoodsEntity.setProduct_stock(Integer.valueOf(goodsKuCunString));
            universalGoodsEntity.setProduct_price(Double.valueOf(goodsPirzeString.replace("¥", "")));
            universalGoodsEntity.setItemList(new JSONArray());

        } else {// 有型号参数,把所有的型号参数实例化,设置为JsonArray
            // With item rows, product-level stock and price are sent as 0 and each row becomes an
            // object with item_name, item_stock and item_price as strings. One empty field in any
            // row rejects the whole publish.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < sellInfoLL.getChildCount(); i++) {
                View view = sellInfoLL.getChildAt(i);

                // The fixed stock and price rows are RelativeLayouts; every other child of
                // sellInfoLL is read as an item row.
                if (view instanceof RelativeLayout) {// 跳过非规格型号的布局
                    continue;
                }

                EditText goodsStyleEt = (EditText) view.findViewById(R.id.add_normal_goods_delete_goods_style);
                EditText goodsKucunEt = (EditText) view.findViewById(R.id.add_normal_goods_delete_goods_kucun);
                EditText goodsPrizeEt = (EditText) view.findViewById(R.id.add_normal_goods_delete_goods_prize);

                if (TextUtils.isEmpty(goodsStyleEt.getText().toString())
                        || TextUtils.isEmpty(goodsKucunEt.getText().toString())
                        || TextUtils.isEmpty(goodsPrizeEt.getText().toString())) {
                    Toast.makeText(this, "请完善规格型号中的售卖信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                JSONObject js = new JSONObject();
                js.put("item_name", goodsStyleEt.getText().toString());
                js.put("item_stock", goodsKucunEt.getText().toString());
                js.put("item_price", goodsPrizeEt.getText().toString().replace("¥", ""));
                // Uses the child index. For rows kept at the front of sellInfoLL, this index
                // equals the array's current size, so each row is appended in screen order.
                jsonArray.add(i, js);
            }
            universalGoodsEntity.setProduct_stock(0);
            universalGoodsEntity.setProduct_price(0.0);
            universalGoodsEntity.setItemList(jsonArray);
        }

        // The text is only filled by the picker, so empty means no Fenlei has been chosen yet.
        if (TextUtils.isEmpty(goodsFenleiString)) {
            Toast.makeText(this, "请设置商品分类", Toast.LENGTH_SHORT).show();
            return;
        }

        universalGoodsEntity.setCustom_category_id(selectedGoodsFenleiID);

        if (TextUtils.isEmpty(goodsDengjiString)) {
            Toast.makeText(this, "请设置商品等级", Toast.LENGTH_SHORT).show();
            return;
        }
        universalGoodsEntity.setGrade_id(selectedGoodsDengjiID);

        // "1," is always present; a checked payArrivedCk adds 2 and a checked payGotoShop adds 4.
        // Example: only payGotoShop checked gives "1,4,", and both checked give "1,2,4,".
        String payWay = "1,";
        if (payArrivedCk.isChecked()) {
            payWay = "1,2,";
        }
        if (payArrivedCk.isChecked() && payGotoShop.isChecked()) {
            payWay = "1,2,4,";
        }
        if (!payArrivedCk.isChecked() && payGotoShop.isChecked()) {
            payWay = "1,4,";
        }
        universalGoodsEntity.setProduct_pay_mode(payWay);
        // Each switch is sent as 1 when checked and 0 otherwise.
        if (shopKeeperRecommend.isChecked()) {
            universalGoodsEntity.setProduct_is_redommend(1);
        } else {
            universalGoodsEntity.setProduct_is_redommend(0);
        }

        if (huiYuankeJianSt.isChecked()) {
            universalGoodsEntity.setProduct_is_member_visible(1);
        } else {
            universalGoodsEntity.setProduct_is_member_visible(0);
        }

        // The remaining fields are sent with fixed blank or zero values.
        universalGoodsEntity.setProduct_barcode("");
        universalGoodsEntity.setParam_json("");
        universalGoodsEntity.setCategory_id(0);
        universalGoodsEntity.setService_way_type(0);
        universalGoodsEntity.setService_way_value("");
        universalGoodsEntity.setService_time_isopen(0);
        universalGoodsEntity.setService_time_str("");
        universalGoodsEntity.setProduct_is_attend_activity(0);
        universalGoodsEntity.setProduct_is_discount(0);
        universalGoodsEntity.setProduct_is_invoice(0);
        universalGoodsEntity.setProduct_is_member_discount(0);
        universalGoodsEntity.setProduct_is_return(0);
        universalGoodsEntity.setMenbergradeid(0);
        universalGoodsEntity.setService_area("");
        universalGoodsEntity.setImage_path("");
        universalGoodsEntity.setIs_rebate(0);
        // Serialized on the main thread, so the worker only uploads this snapshot taken from the
        // views.
        final String data = JSON.toJSONString(universalGoodsEntity);

        Log.i("ADD_GOODS", data);

        // Network work runs off the main thread. The wait dialog goes through mHandler, and
        // results come back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    mHandler.sendEmptyMessage(SHOW_WAIT_DIALOG);
                    HashMap<String, String> jsonData = new HashMap<>();
                    jsonData.put("jsonData", data);

                    HashMap<String, List<File>> files = new HashMap<>();
                    List<File> list = new ArrayList<>();
                    // Every list entry except the tag is treated as a local file path and sent
                    // under the "img" key.
                    for (String g : goodsPhotoList) {
                        if (g.equals(ADD_PHOTO_TAG)) {
                            continue;
                        } else {
                            list.add(new File(g));
                        }
                    }
                    files.put("img", list);

                    String url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiAddSaveGoods" + "?id=" + shopId
                            + "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + htmlParamsUtil.getHtml_Pass()
                            + "&shop_id=" + shopId;
                    // Multipart post of the JSON under "jsonData" plus the files. "noToken=true"
                    // is appended to this URL, which is not passed through getSignedUrl.
                    String result = HttpFileandUrlMapUtil.postFileList(url0 + "&noToken=true", jsonData, files);

                    Log.i("ADD_GOODS", "result" + result);

                    final JSONObject reJsonObject = JSON.parseObject(result);
                    // A reply that does not parse to an object is turned into an IOException, so
                    // it shows the same network-error toast.
                    if (reJsonObject == null) {
                        throw new IOException(result);
                    }
                    // The server "msg" is shown as-is. The activity closes only when "response" is
                    // "success", so after a failed save the form stays filled in.
                    if (reJsonObject.getString("msg") != null) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(AddNormolGoodsActivity.this, reJsonObject.getString("msg"),
                                        Toast.LENGTH_SHORT).show();

                                if (reJsonObject.getString("response").equals("success")) {
                                    finish();
                                }
                            }
                        });

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(AddNormolGoodsActivity.this, "网络错误,请稍后再试",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    // Always runs, so the wait dialog closes after success, a null reply or an
                    // IOException.
                    mHandler.sendEmptyMessage(DISMISS_WAIT_DIALOG);
                }
            }
        }.start();
    }

    /**
     * Formats a price field as you type: at most two decimals and a leading ¥. Its setText calls
     * fire the watcher again, and the nested pass makes no change because the text is already
     * trimmed and prefixed.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText editText;

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.toString().contains(".")) {
                int index = s.toString().indexOf(".");
                // True only when more than two characters follow the dot. Example: "¥5.123" has
                // the dot at 2, 5 < 6, so it is cut to "¥5.12".
                if (index + 3 < s.length()) {
                    s = s.toString().substring(0, index + 3);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }

            // Checks s, which the block above may have just trimmed. Example: typing "5" into an
            // empty field gives "¥5".
            if (!(s.toString().contains("¥")) && s.toString().length() > 0) {
                editText.setText("¥" + s);
                editText.setSelection(editText.getText().toString().length());
            }

            // Deleting the last digit leaves just "¥", which is cleared so the field becomes empty
            // again.
            if (s.toString().equals("¥")) {
                editText.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Draws one grid cell per goodsPhotoList entry. The tag entry opens the album or camera
     * chooser, and every other entry shows its image with a delete icon.
     */
    class MyAdapter extends BaseAdapter {

        private BitmapUtils bitmapUtils = new BitmapUtils(AddNormolGoodsActivity.this);

        @Override
        public int getCount() {
            return goodsPhotoList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsPhotoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The tag cell is always inflated fresh, so it never carries a photo cell's delete
            // listener or its setClickable(false).
            if (goodsPhotoList.get(position).equals(ADD_PHOTO_TAG)) {
                convertView = View.inflate(AddNormolGoodsActivity.this, R.layout.item_add_normal_goods_gridview, null);
                ImageView iv = (ImageView) convertView.findViewById(R.id.add_normal_goods_gridview_cancel_btn);
                iv.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photodialog = new PhotozhuceDialog(AddNormolGoodsActivity.this,
                                new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
                                    @Override
                                    public void onClick(View view) {
                                        switch (view.getId()) {
                                            case R.id.xiangcell:
                                                Intent intent = new Intent(AddNormolGoodsActivity.this,
                                                        PhotoSelectActivity.class);
                                                // Remaining free slots are sent as a string.
                                                // Example: 5 photos gives a list of size 6 and "15".
                                                intent.putExtra("already_selected_photo_number",
                                                        String.valueOf(20 - (goodsPhotoList.size() - 1)));
                                                startActivityForResult(intent, REQUEST_CODE_TAKE_FROM_XIANGCE);// 相册
                                                photodialog.dismiss();
                                                break;
                                            case R.id.paizhaoll:
                                                photodialog.dismiss();
                                                // Without mounted external storage, the chooser
                                                // simply closes and no camera is launched.
                                                if (Environment.getExternalStorageState()
                                                        .equals(Environment.MEDIA_MOUNTED)) {
                                                    File dir = new File(
                                                            Environment.getExternalStorageDirectory() + "/linlingoods/");
                                                    if (!dir.exists()) {
                                                        dir.mkdirs();
                                                    }
                                                    Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                                                    // The timestamp gives each shot its own name. The
                                                    // path is kept in fileTakePhoto for
                                                    // onActivityResult, and the "output" extra is the
                                                    // standard camera key for where to write the image.
                                                    fileTakePhoto = new File(dir, System.currentTimeMillis() + ".jpg");
                                                    Uri u = Uri.fromFile(fileTakePhoto);
                                                    i.putExtra("orientation", 0);
                                                    i.putExtra("output", u);
                                                    startActivityForResult(i, REQUEST_CODE_TAKE_FROM_CAMERA);
                                                }
                                                break;
                                            case R.id.exitBtnphoto:
                                                photodialog.dismiss();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                        Window win = photodialog.getWindow();
                        win.getAttributes().gravity = Gravity.BOTTOM;
                        photodialog.show();
                        // Looked up after show(), once the dialog's views have been created.
                        TextView tv = (TextView) photodialog.findViewById(R.id.addimgtv);
                        tv.setText("请选择");
                    }
                });
            } else {
                if (convertView == null) {
                    convertView = View.inflate(AddNormolGoodsActivity.this, R.layout.item_add_normal_goods_gridview,
                            null);
                }
                ImageView iv = (ImageView) ViewHolderUtils.get(convertView, R.id.add_normal_goods_gridview_iv);
                ImageView cancleIv = (ImageView) ViewHolderUtils.get(convertView,
                        R.id.add_normal_goods_gridview_cancel_btn);
                cancleIv.setVisibility(View.VISIBLE);
                cancleIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A list of 20 entries whose last item is not the tag means it holds 20
                        // photos. The tag is appended first so the add cell comes back. Example:
                        // 20 photos, delete index 3, gives 21 entries, then 20, which is 19 photos
                        // plus the tag.
                        if (goodsPhotoList.size() == 20) {// 如果集合中有20章，此时要显示添加图片按钮,
                            /* 集合中以添加标记结尾并且图片数量不超过20张时不需要添加标记就 */
                            if (!goodsPhotoList.get(19).equals(ADD_PHOTO_TAG)) {
                                goodsPhotoList.add(ADD_PHOTO_TAG);
                            }
                        }
                        // Removes by the position captured when this cell was bound;
                        // notifyDataSetChanged rebinds every cell, so later positions are
                        // refreshed.
                        goodsPhotoList.remove(position);
                        adapter.notifyDataSetChanged();
                        goodsPhotoNumberTv.setText("商品图片(" + (goodsPhotoList.size() - 1) + "/20)");
                    }
                });
                bitmapUtils.display(iv, goodsPhotoList.get(position));
                // A recycled view may still hold the tag cell's click listener; making it
                // non-clickable keeps a photo cell from opening the chooser.
                convertView.setClickable(false);
            }
            return convertView;
        }
    }

    /**
     * Single choice over the grade items, kept in their selected flags. Each select also writes
     * the grade id into selectedGoodsDengjiID.
     */
    class GoodsDengjiAdapter extends BaseAdapter {

        private List<GoodsDengjiEntity> list;

        public GoodsDengjiAdapter(List<GoodsDengjiEntity> list) {
            super();
            this.list = list;
        }

        /**
         * Returns the first selected name, or "" when none is selected, which leaves the text
         * empty and blocks publish.
         */
        private String getSelectedItemString() {
            for (GoodsDengjiEntity g : list) {
                if (g.isSelected()) {
                    return g.getGrade_name();
                }
            }
            return "";
        }

        private void clearSelected() {
            for (GoodsDengjiEntity g : list) {
                if (g.isSelected()) {
                    g.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Clears every flag before setting one, so at most one item is selected at a time.
         */
        private void select(int position) {
            clearSelected();
            list.get(position).setSelected(true);
            selectedGoodsDengjiID = list.get(position).getGrade_id();// 设置被点击的id
            notifyDataSetChanged();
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(AddNormolGoodsActivity.this, R.layout.item_goods_dengji, null);
            }

            TextView nameTv = (TextView) ViewHolderUtils.get(convertView, R.id.item_goods_dengji_name);
            TextView numberTv = (TextView) ViewHolderUtils.get(convertView, R.id.item_goods_dengji_number);
            RadioButton rb = (RadioButton) ViewHolderUtils.get(convertView, R.id.item_goods_dengji_rb);

            nameTv.setText(list.get(position).getGrade_name());
            numberTv.setText("共" + list.get(position).getNumber() + "件商品");
            // The old listener is removed before setChecked so that binding a recycled row does
            // not fire select() for the position it showed before.
            rb.setOnCheckedChangeListener(null);
            rb.setChecked(list.get(position).isSelected());
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking the radio directly updates the selection and the id; closing the
                    // dialog and filling the text view only happen in the list's item click.
                    if (isChecked) {
                        clearSelected();
                        select(position);
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Same single-choice scheme as the grade adapter, over cate items, storing getCate_id() into
     * selectedGoodsFenleiID.
     */
    class GoodsFenleiADapter extends BaseAdapter {

        private List<GoodsFenleiEntity> list;

        public GoodsFenleiADapter(List<GoodsFenleiEntity> list) {
            super();
            this.list = list;
        }

        private void clearSelected() {
            for (GoodsFenleiEntity g : list) {
                if (g.isSelected()) {
                    g.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Example: with item 0 selected, select(2) clears item 0, flags item 2, stores its cate id
         * and refreshes the list.
         */
        private void select(int position) {
            clearSelected();
            list.get(position).setSelected(true);
            selectedGoodsFenleiID = list.get(position).getCate_id();// 设置被点击的id
            notifyDataSetChanged();
        }

        private String getSelectedItemString() {
            for (GoodsFenleiEntity g : list) {
                if (g.isSelected()) {
                    return g.getCate_name();
                }
            }
            return "";
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(AddNormolGoodsActivity.this, R.layout.item_goods_fenlei, null);
            }
            TextView nameTv = (TextView) ViewHolderUtils.get(convertView, R.id.item_goods_fenlei_name);
            TextView numberTv = (TextView) ViewHolderUtils.get(convertView, R.id.item_goods_fenlei_number);
            RadioButton rb = (RadioButton) ViewHolderUtils.get(convertView, R.id.item_goods_fenlei_rb);

            nameTv.setText(list.get(position).getCate_name());
            numberTv.setText("共" + list.get(position).getNumber() + "件商品");

            rb.setOnCheckedChangeListener(null);
            rb.setChecked(list.get(position).isSelected());
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        clearSelected();
                        select(position);
                    }
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

    /**
     * Shows the "name" field of each subtype object; clicks are handled by the popup's item
     * listener.
     */
    class MyMedicalTypeAdapter extends BaseAdapter {

        private List<JSONObject> list;

        public MyMedicalTypeAdapter(List<JSONObject> list) {
            super();
            this.list = list;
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
        public View getView(final int position, View view, ViewGroup parent) {

            if (view == null) {
                view = View.inflate(AddNormolGoodsActivity.this, R.layout.item_medical_type, null);
            }
            TextView tv = (TextView) ViewHolderUtils.get(view, R.id.item_medical_type_tv_name);

            tv.setText(list.get(position).getString("name"));
            return view;
        }

    }
}
