/*
 * Runs an abstract screen that adds a new shop product or edits an existing one. Subclasses supply
 * the layout, the product type and the view binding. The three-argument onCreate reads the intent
 * extras to choose add or modify mode, has the subclass bind its views and sets up the form. It
 * then fetches a UniversalGoodsEntity from the client API; its category, grade and subtype lists
 * feed the selection dialogs, and in modify mode its values also fill the form. goodsPhotoList is
 * the photo state shared by the grid adapter, the gallery and camera results and the upload, and
 * it keeps an ADD_PHOTO_TAG entry last while there are fewer than 20 photos. On submit, checkInput
 * validates the form, getEntity builds the payload and pushProduct posts it with the local image
 * files on a background thread, then broadcasts the edited item and finishes on success.
 */
package com.syrerio.addgoods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.addgoods.universal.BaseGoodsTypeEntity;
import com.syrerio.addgoods.universal.DialogUtils;
import com.syrerio.addgoods.universal.GoodsDengjiEntity;
import com.syrerio.addgoods.universal.GoodsFenleiEntity;
import com.syrerio.addgoods.universal.UniversalGoodsEntity;
import com.syrerio.customcontrol.AndroidBug_softInput;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.jsonmessge.GoodsManegeProductItem;
import com.syrerio.photoSelect.PhotoSelectActivity;
import com.syrerio.ui.view.BounceScrollView;
import com.syrerio.ui.view.SyreRioTitleBar;
import com.syrerio.ui.view.NoScrollGridView;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.util.ViewHolderUtils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses must call the three-argument onCreate overload from their own onCreate, and their
 * bindId must assign every protected view field used here, including ck1, ck2 and
 * mBounceScrollView.
 */
public abstract class BaseProductActivity extends Activity implements View.OnClickListener {

    public static final String SAO_MIAO_TIAO_MA_KEY = "hghghkrrr";
    protected TextView mProductTypeTV;
    protected TextView mProductParamsTV;
    protected TextView mChooseTypeTV;
    protected TextView mChooseGradeTV;
    protected EditText mProductPrizeET;
    protected EditText mProductInStockET;
    protected EditText mProductNameET;
    protected SyreRioTitleBar mTitleBar;
    protected Switch mRecommendedSt;
    protected Switch mMemberSt;
    protected Button mEnsureBtn;
    protected TextView mProductImgTV;
    protected NoScrollGridView mPhotoGV;
    /**
     * Grid adapter over goodsPhotoList, built with the instance so initView can attach it before
     * any photo exists.
     */
    protected MyAdapter mMyAdapter = new MyAdapter();
    protected MyProgressDialog mMyProgressDialog;
    protected BounceScrollView mBounceScrollView;
    public static final int REQUEST_CODE_TIAOMA = 9089122;
    public static final int RESULT_CODE_TIAOMA = 5437222;
    public static final String ADD_PHOTO_TAG = "add_photo_tag";
    /**
     * Server images of the loaded product, each prefixed with HtmlConfig.LOCALHOST_IMAGE, filled
     * by onLoadData and then copied to the front of goodsPhotoList.
     */
    protected List<String> imagePathList = new ArrayList<>();
    /**
     * Photo entries in display order: prefixed server paths, plain local file paths, and
     * ADD_PHOTO_TAG last while fewer than 20 photos exist. With 3 photos it is [p1, p2, p3,
     * ADD_PHOTO_TAG] and the label shows size - 1 = 3; at 20 photos the tag is dropped, so the
     * size never passes 20 once a change settles.
     */
    protected List<String> goodsPhotoList = new ArrayList<>();
    /**
     * Server response from addProduct or modifyProduct. It stays null until that request succeeds,
     * which is why onClick and checkInput test it first; its lists back the dialogs, and its
     * category id and productId are reused on submit.
     */
    protected UniversalGoodsEntity entity;
    protected PhotozhuceDialog mPhotozhuceDialog;
    protected HtmlParamsUtil mHtmlParamsUtil;
    protected HttpUtils mHttpUtils;
    /**
     * Set by getData. It chooses the title texts, the fetch endpoint in getInitData and the save
     * endpoint in pushProduct.
     */
    protected boolean isModify = false;
    protected String shopId;
    /**
     * Target file handed to the camera intent; onActivityResult adds its path once the camera
     * returns RESULT_OK.
     */
    protected File fileTakePhoto;
    /**
     * Gallery results must come back with REQUEST_CODE_TAKE_FROM_XIANGCE plus
     * RESULT_CODE_TAKE_FROM_XIANGCE. Camera results are matched on REQUEST_CODE_TAKE_FROM_CAMERA
     * plus the platform RESULT_OK.
     */
    public static final int RESULT_CODE_TAKE_FROM_CAMERA = 3425234;
    public static final int REQUEST_CODE_TAKE_FROM_XIANGCE = 3425231;
    public static final int REQUEST_CODE_TAKE_FROM_CAMERA = 3425233;
    public static final int RESULT_CODE_TAKE_FROM_XIANGCE = 3425232;
    /**
     * Read from extras with -1 when absent; only the modify fetch sends it.
     */
    protected int productId;
    /**
     * List item passed in by the caller. After a successful edit it is updated with the new name,
     * price, stock and image, then broadcast back.
     */
    protected GoodsManegeProductItem msg;
    /**
     * Index of msg in the caller's list, echoed in the broadcast so the receiver knows which row
     * to refresh.
     */
    protected int position;
    /**
     * Category picked in the type dialog or loaded in onLoadData; getEntity sends it as
     * custom_category_id.
     */
    protected int mSelectedProductTypeId;
    /**
     * Grade picked in the grade dialog or loaded in onLoadData; getEntity sends it as grade_id.
     */
    protected int mSelectedProductGradeId;
    /**
     * Subtype picked in the popup from showMedicalDengjiDialog or loaded in onLoadData; getEntity
     * sends it as subtype_id.
     */
    protected int mSelectedTypeId;
    /**
     * Sent as param_json. It stays empty unless a subclass assigns it.
     */
    protected String mProductParamsStr = "";
    /**
     * Pay-mode boxes. ck1 maps to "1" and ck2 to "2" in the product_pay_mode string, both when
     * loading and when building.
     */
    protected CheckBox ck1;
    protected CheckBox ck2;

    {
        // Created in an instance initializer so the client exists before onCreate triggers the
        // first request.
        mHttpUtils = new HttpUtils();
    }

    /**
     * Called after getData and before initView. initView dereferences mTitleBar, mEnsureBtn,
     * mProductPrizeET and mPhotoGV, so all must be assigned here.
     */
    protected abstract void bindId();

    /**
     * The order below matters: getData sets isModify and the ids, bindId fills the view fields,
     * initView uses both, and getInitData starts the network fetch last.
     */
    protected void onCreate(Bundle savedInstanceState, int contentViewId, int productType) {
        super.onCreate(savedInstanceState);
        setContentView(contentViewId);
        AndroidBug_softInput.assistActivity(this);
        Utils.setStatusBar(this);
        // The app title bar is shown only above JELLY_BEAN_MR2 and hidden on older releases.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);;
        }else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        mHtmlParamsUtil = new HtmlParamsUtil(this);
        mMyProgressDialog = new MyProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the spinner while a fetch or upload is
        // pending.
        mMyProgressDialog.setCancelable(false);
        getData();
        bindId();
        initView();
        getInitData(productType);
    }

    /**
     * Modify mode loads the existing product by productId; add mode loads a blank template for the
     * given product type.
     */
    protected void getInitData(int productType) {
        if (isModify) {
            modifyProduct();
        } else {
            addProduct(productType);
        }
    }


    /**
     * Requires the launching intent to carry extras; getExtras returns null otherwise and the
     * first call would fail.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        msg = (GoodsManegeProductItem) bundle.getSerializable("msg");
        String add_or_modify = bundle.getString("add_or_modify");
        // Any value other than "add", including a missing extra, puts the screen in modify mode.
        if ("add".equals(add_or_modify)) {
            isModify = false;
        } else {
            isModify = true;
        }
        shopId = bundle.getString("shopid");
        productId = bundle.getInt("productId", -1);
        position = bundle.getInt("position", 0);
    }

    /**
     * Sets the texts for the current mode, then seeds the photo grid with the add cell.
     */
    protected void initView() {
        if (!isModify) {
            mTitleBar.setTitleText("添加商品");
            mEnsureBtn.setText("发布商品");

        } else {
            mTitleBar.setTitleText("修改商品");
            mEnsureBtn.setText("确定");

        }

        mProductPrizeET.addTextChangedListener(new MyTextWatcher(mProductPrizeET));
        // The tag entry is rendered by MyAdapter as the add-photo cell, so an empty product starts
        // with one cell.
        goodsPhotoList.add(ADD_PHOTO_TAG);
        mPhotoGV.setAdapter(mMyAdapter);
    }


    /**
     * Only the category and grade text views are handled. Taps are ignored until entity has
     * arrived.
     */
    @Override
    public void onClick(View v) {
        if (v == mChooseTypeTV) {
            if (entity != null) showTypeDialog(entity.getCateList(), "商品分类", mChooseTypeTV);
        } else if (v == mChooseGradeTV) {
            if (entity != null) showTypeDialog(entity.getGradeList(), "商品等级", mChooseGradeTV);
        }
    }

    /**
     * Builds and sends the payload only when every check in checkInput passes.
     */
    protected void onPush() {
        if (checkInput()) pushProduct(getEntity());
    }


    /**
     * Checks run in a fixed order, and only the first failing one shows its toast. It returns true
     * only when entity exists and every field passes.
     */
    protected boolean checkInput() {
        boolean valid = false;
        if (entity == null) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            String goodsDetailString = mProductNameET.getText().toString();
            String goodsKuCunString = mProductInStockET.getText().toString();
            String goodsPirzeString = mProductPrizeET.getText().toString();
            String goodsFenleiString = mChooseTypeTV.getText().toString();
            String goodsDengjiString = mChooseGradeTV.getText().toString();
            if (TextUtils.isEmpty(goodsDetailString)) {
                Toast.makeText(this, "商品详情不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mProductTypeTV.getText().toString())) {
                Toast.makeText(this, "商品类型不能为空", Toast.LENGTH_SHORT).show();
            } else if (goodsPhotoList.size() == 1) {
                Toast.makeText(this, "至少上传一张商品图片", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(goodsKuCunString)) {
                Toast.makeText(this, "商品库存不能为空", Toast.LENGTH_SHORT).show();
            } else if (Double.valueOf(goodsKuCunString) <= 0) {
                Toast.makeText(this, "商品库存不能小于0", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(goodsPirzeString)) {
                Toast.makeText(this, "商品价格不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The price text may carry a ¥ sign, which is removed before parsing. For example
                // "¥12.5" becomes 12.5 and passes, while "¥0" is rejected.
                String prize = goodsPirzeString.replace("¥", "");
                if (Double.valueOf(prize) <= 0) {
                    Toast.makeText(this, "商品价格不能小于或等于0", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(goodsFenleiString)) {
                    Toast.makeText(this, "请设置商品分类", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(goodsDengjiString)) {
                    Toast.makeText(this, "请设置商品等级", Toast.LENGTH_SHORT).show();
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Reads the form into a new payload. It assumes checkInput has already passed, since it
     * dereferences entity and parses the number fields directly.
     */
    protected UniversalGoodsEntity getEntity() {
        UniversalGoodsEntity universalGoodsEntity = new UniversalGoodsEntity();
        String goodsDetailString = mProductNameET.getText().toString();
        String goodsKuCunString = mProductInStockET.getText().toString();
        String goodsPirzeString = mProductPrizeET.getText().toString();
        universalGoodsEntity.setProduct_name(goodsDetailString);
        universalGoodsEntity.setCustom_category_id(entity.getCategory_id());
        universalGoodsEntity.setSubtype_id(mSelectedTypeId);
        universalGoodsEntity.setProduct_stock(Integer.valueOf(goodsKuCunString));
        String prize = goodsPirzeString.replace("¥", "");
        universalGoodsEntity.setProduct_price(Double.valueOf(prize));
        universalGoodsEntity.setItemList(new JSONArray());
        // This later call replaces the category value set from entity above, so the id the user
        // selected is the one sent.
        universalGoodsEntity.setCustom_category_id(mSelectedProductTypeId);
        universalGoodsEntity.setGrade_id(mSelectedProductGradeId);
        // The "4" mode is always included. ck1 wins over ck2 when only one branch applies: ck1
        // alone gives "1,4,", ck2 alone "2,4,", both "1,2,4,", neither "4,".
        String payWay = "4,";
        if (ck2.isChecked()) payWay = "2,4,";
        if (ck1.isChecked()) payWay = "1,4,";
        if (ck2.isChecked() && ck1.isChecked()) payWay = "1,2,4,";

        universalGoodsEntity.setProduct_pay_mode(payWay);
        // Switch states become the 1/0 flags the API expects.
        if (mRecommendedSt.isChecked())
            universalGoodsEntity.setProduct_is_redommend(1);
        else
            universalGoodsEntity.setProduct_is_redommend(0);
        if (mMemberSt.isChecked())
            universalGoodsEntity.setProduct_is_member_visible(1);
        else
            universalGoodsEntity.setProduct_is_member_visible(0);
        // Fields this screen does not edit are sent as fixed zeros or empty strings.
        universalGoodsEntity.setService_way_type(0);
        universalGoodsEntity.setService_way_value("");
        universalGoodsEntity.setService_time_isopen(0);
        universalGoodsEntity.setService_time_str("");
        universalGoodsEntity.setProduct_is_attend_activity(0);
        universalGoodsEntity.setProduct_is_discount(0);
        universalGoodsEntity.setProduct_is_invoice(0);
        universalGoodsEntity.setProduct_is_return(0);
        universalGoodsEntity.setMenbergradeid(0);
        universalGoodsEntity.setService_area("");
        universalGoodsEntity.setIs_rebate(0);
        universalGoodsEntity.setCategory_id(entity.getCategory_id());
        universalGoodsEntity.setParam_json(mProductParamsStr);
        return universalGoodsEntity;
    }

    /**
     * Posts the payload with the new image files on a worker thread. UI work is sent back through
     * runOnUiThread, and the progress dialog is dismissed whatever the outcome.
     */
    protected void pushProduct(final UniversalGoodsEntity universalGoodsEntity) {

        new Thread() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> jsonData = new HashMap<>();
                    HashMap<String, List<File>> files = new HashMap<>();
                    List<File> localPhotoList = new ArrayList<>();
                    StringBuffer afterModityImageString = new StringBuffer();
                    // Splits the photos: prefixed server images are kept by name in image_path,
                    // local paths become upload files, and the tag entry is skipped.
                    for (String s : goodsPhotoList) {
                        if (s.startsWith(HtmlConfig.LOCALHOST_IMAGE)) {
                            // For example LOCALHOST_IMAGE + "a.jpg" adds "a.jpg," to the string,
                            // while "/sdcard/x.jpg" goes into the upload list.
                            afterModityImageString.append(s.replace(HtmlConfig.LOCALHOST_IMAGE, "") + ",");
                        } else {
                            if (!s.startsWith(ADD_PHOTO_TAG))
                                localPhotoList.add(new File(s));
                        }
                    }
                    // image_path lists only the server images being kept; newly picked photos
                    // travel as multipart files under "img".
                    universalGoodsEntity.setImage_path(afterModityImageString.toString());
                    String data = JSONObject.toJSONString(universalGoodsEntity);
                    jsonData.put("jsonData", data);
                    files.put("img", localPhotoList);
                    String url;
                    // The modify endpoint also carries the product id from the loaded entity and a
                    // timestamp; the add endpoint has neither.
                    if (isModify) {
                        url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiUpdateSaveGoods?id=" + shopId + "&Html_Acc=" + mHtmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + mHtmlParamsUtil.getHtml_Pass() + "&shop_id=" + shopId + "&productId=" + entity.getProductId() + "&nowDate=" + System.currentTimeMillis();
                    } else {
                        url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiAddSaveGoods?id=" + shopId + "&Html_Acc=" + mHtmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + mHtmlParamsUtil.getHtml_Pass() + "&shop_id=" + shopId;
                    }
                    // "&noToken=true" is appended for both endpoints before the multipart post.
                    String result = HttpFileandUrlMapUtil.postFileList(url + "&noToken=true", jsonData, files);
                    final JSONObject reJsonObject = JSONObject.parseObject(result);
                    // A response without "msg" shows nothing and leaves the screen open; the
                    // finally block still dismisses the spinner.
                    if (reJsonObject.getString("msg") != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BaseProductActivity.this, reJsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                // The server's message is shown in every case, but the screen
                                // closes only when "response" is "success".
                                if ("success".equals(reJsonObject.getString("response"))) {
                                    // The caller's item is updated and broadcast only in modify
                                    // mode with a msg passed in. The image url is replaced only
                                    // when the server returns one.
                                    if (msg != null && isModify) {
                                        msg.setPrice(mProductPrizeET.getText().toString());
                                        msg.setStock(Integer.valueOf(mProductInStockET.getText().toString()));
                                        msg.setName(mProductNameET.getText().toString());
                                        if (!TextUtils.isEmpty(reJsonObject.getString("img_url"))) {
                                            msg.setLogopath(reJsonObject.getString("img_url"));
                                        }
                                        updateAllProductsList();
                                    }
                                    finish();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any failure, including a network error or an unparsable response, ends in a
                    // generic network-error toast.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BaseProductActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    // Queued on the UI thread after any success or error runnable posted above, so
                    // the spinner closes last.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMyProgressDialog.dismiss();
                        }
                    });
                }
            }
        }.start();
        // Called on the UI thread right after start. Any dismiss the worker posts can only run
        // after this method returns, so show always comes before dismiss.
        mMyProgressDialog.show();
    }

    /**
     * Back-press confirmation. Confirming finishes the screen, and cancel does nothing.
     */
    protected void showExitDialog() {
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
     * Blocking message for a failed template fetch. It cannot be cancelled, and its only button
     * closes the screen.
     */
    protected void showExitDialog2(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        }).show();
    }

    /**
     * Fetches the product template for the given type with a signed GET. On success the parsed
     * result becomes entity; an "error" response shows its message and leaves the screen through
     * showExitDialog2.
     */
    protected void addProduct(int type) {
        String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiAddGoods?id=" + shopId + "&Html_Acc=" + mHtmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + mHtmlParamsUtil.getHtml_Pass() + "&shop_id=" + shopId + "&type=" + type + "&nowDate" + System.currentTimeMillis();
        url = Utils.getSignedUrl(url);
        mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mMyProgressDialog.dismiss();
                // An empty or missing body leaves entity null, so the dialogs and checkInput keep
                // refusing to work.
                if (responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {
                    entity = JSONObject.parseObject(responseInfo.result, UniversalGoodsEntity.class);
                    if (entity != null) {
                        if ("error".equals(entity.getResponse())) {
                            showExitDialog2(entity.getMsg());
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mMyProgressDialog.dismiss();
            }
        });
        mMyProgressDialog.show();
    }

    /**
     * Fetches the existing product by productId with a signed GET and a fixed type of 1. On
     * success the form is filled through onLoadData.
     */
    protected void modifyProduct() {
        String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiUpdateGoods?id=" + shopId + "&Html_Acc=" + mHtmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + mHtmlParamsUtil.getHtml_Pass() + "&shop_id=" + shopId + "&type=1" + "&productId=" + productId + "&nowDate=" + System.currentTimeMillis();
        url = Utils.getSignedUrl(url);
        mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mMyProgressDialog.dismiss();
                if (responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {
                    entity = JSONObject.parseObject(responseInfo.result, UniversalGoodsEntity.class);
                    if (entity != null) {
                        // An "error" response shows its message and closes the screen; any other
                        // response fills the form.
                        if ("error".equals(entity.getResponse())) {
                            T.showShort(BaseProductActivity.this, entity.getMsg());
                            finish();
                        } else {
                            onLoadData();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mMyProgressDialog.dismiss();
            }
        });
        mMyProgressDialog.show();
    }


    /**
     * Copies the loaded entity into the form and into the three selected ids, so a resubmit
     * without changes sends the same choices.
     */
    protected void onLoadData() {
        if (entity != null) {
            if (entity.getSubtypeList() != null) {
                // Finds the subtype whose id matches entity's subtype_id. If none matches,
                // mSelectedTypeId keeps its default of 0 and the type text stays empty.
                for (int i = 0; i < entity.getSubtypeList().size(); i++) {
                    JSONObject jsonObject = entity.getSubtypeList().getJSONObject(i);
                    int id = jsonObject.getIntValue("id");
                    if (id == entity.getSubtype_id()) {
                        mProductTypeTV.setText(jsonObject.getString("name"));
                        mSelectedTypeId = jsonObject.getIntValue("id");
                    }
                }
            }
            mProductNameET.setText(entity.getProduct_name());
            // Stock and price are filled only when the product has no item list.
            if (entity.getItemList() == null || entity.getItemList().size() == 0) {
                mProductInStockET.setText("" + entity.getProduct_stock());
                mProductPrizeET.setText("" + entity.getProduct_price());
            }
            // Matched by substring: a stored mode of "1,4," checks ck1 and leaves ck2 unchecked.
            ck1.setChecked(entity.getProduct_pay_mode().contains("1"));
            ck2.setChecked(entity.getProduct_pay_mode().contains("2"));
            // Matching by id restores both the shown name and the id later sent; a product with no
            // match keeps an empty field and fails checkInput.
            for (GoodsFenleiEntity g : entity.getCateList()) {
                if (g.getCate_id() == entity.getCustom_category_id()) {
                    mChooseTypeTV.setText(g.getCate_name());
                    mSelectedProductTypeId = g.getCate_id();
                }
            }
            for (GoodsDengjiEntity g : entity.getGradeList()) {
                if (g.getGrade_id() == entity.getGrade_id()) {
                    mChooseGradeTV.setText(g.getGrade_name());
                    mSelectedProductGradeId = g.getGrade_id();
                }
            }
            // A stored value of "a.jpg,b.jpg," splits into two names, since split drops trailing
            // empty strings. Each name gets the server prefix so pushProduct can tell them from
            // local files.
            String[] imagePaths = entity.getImage_path().split(",");
            for (int i = 0; i < imagePaths.length; i++) {
                imagePathList.add(HtmlConfig.LOCALHOST_IMAGE + imagePaths[i]);
            }
            // Inserted at the front, so the tag added by initView stays last.
            goodsPhotoList.addAll(0, imagePathList);
            mMyAdapter.notifyDataSetChanged();
            // A size of 21 means 20 images plus the tag. The label shows the full count, and the
            // tag is removed so no more can be added.
            if (goodsPhotoList.size() == 21) {
                mProductImgTV.setText("商品图片(20/20)");
                if (goodsPhotoList.get(20).equals(ADD_PHOTO_TAG))
                    goodsPhotoList.remove(ADD_PHOTO_TAG);
            } else {
                mProductImgTV.setText("商品图片(" + (goodsPhotoList.size() - 1) + "/20)");
            }
            mRecommendedSt.setChecked(entity.getProduct_is_redommend() != 0);
            mMemberSt.setChecked(entity.getProduct_is_member_visible() != 0);
        }
    }

    /**
     * Back never closes directly; it always asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Sends the updated item and its position as a broadcast with action
     * "GoodsManege_StateActivity", for a receiver registered for that action to refresh its row.
     */
    protected void updateAllProductsList() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("msg", msg);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        intent.setAction("GoodsManege_StateActivity");
        sendBroadcast(intent);
    }


    /**
     * Single-choice list for the category or grade dialog. The selected flag lives on the entities
     * themselves, so a choice persists across openings of the dialog.
     */
    protected class GoodsDengjiAdapter extends BaseAdapter {
        private List<BaseGoodsTypeEntity> list;
        private TextView mTextView;

        public GoodsDengjiAdapter(List<? extends BaseGoodsTypeEntity> list, TextView textView) {
            // Unchecked cast of the wildcard list. The adapter only reads items and toggles their
            // selected flag, so the element subtype never matters.
            this.list = (List<BaseGoodsTypeEntity>) list;
            mTextView = textView;
        }

        /**
         * Clears every flag, so at most one item is marked after select or selectByid.
         */
        private void clearSelected() {
            for (BaseGoodsTypeEntity g : list) {
                if (g.isSelected())
                    g.setSelected(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Marks the tapped item and writes its id to the field that belongs to the bound text
         * view.
         */
        public void select(int position) {
            clearSelected();
            list.get(position).setSelected(true);
            // Compared by identity: the text view passed to showTypeDialog decides whether the
            // grade id or the category id is updated.
            if (mTextView == mChooseGradeTV) {
                mSelectedProductGradeId = list.get(position).getId();
            } else if (mTextView == mChooseTypeTV) {
                mSelectedProductTypeId = list.get(position).getId();

            }
            notifyDataSetChanged();
        }

        /**
         * Pre-marks the item whose id equals the current selection. With no match, for example id
         * 0 before any choice, nothing is marked.
         */
        public void selectByid(int id) {
            clearSelected();
            for (BaseGoodsTypeEntity g : list) {
                if (g.getId() == id)
                    g.setSelected(true);
            }
            notifyDataSetChanged();
        }

        /**
         * Writes the name of the marked item into the bound text view; if none is marked, the text
         * is left unchanged.
         */
        public void getSelectedItemString() {
            for (BaseGoodsTypeEntity g : list) {
                if (g.isSelected()) {
                    mTextView.setText(g.getName());
                }
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(BaseProductActivity.this, R.layout.item_goods_dengji, null);
            }
            TextView nameTv = ViewHolderUtils.get(convertView, R.id.item_goods_dengji_name);
            TextView numberTv = ViewHolderUtils.get(convertView, R.id.item_goods_dengji_number);
            RadioButton rb = ViewHolderUtils.get(convertView, R.id.item_goods_dengji_rb);
            nameTv.setText(list.get(position).getName());
            numberTv.setText("共" + list.get(position).getNumber() + "件商品");
            rb.setChecked(list.get(position).isSelected());
            return convertView;
        }
    }

    /**
     * Shows the subtype list in a centred popup. It refuses with a toast when the template fetch
     * has not succeeded or the response carries no subtype list.
     */
    protected void showMedicalDengjiDialog(String title) {
        if (entity == null || !"success".equals(entity.getResponse())) {
            T.showShort(BaseProductActivity.this, "未获取到数据，请稍后再试！");
            return;
        }
        List<JSONObject> list = new ArrayList<>();
        if (entity.getSubtypeList() == null) {
            T.showShort(BaseProductActivity.this, "未获取到数据，请稍后再试！");
            return;
        }
        for (int i = 0; i < entity.getSubtypeList().size(); i++) {
            list.add(entity.getSubtypeList().getJSONObject(i));
        }
        View filterView = LayoutInflater.from(BaseProductActivity.this).inflate(R.layout.medical_type, null);
        final PopupWindow pop = new PopupWindow(filterView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv = (TextView) filterView.findViewById(R.id.medical_type_title_tv);
        tv.setText(title);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A transparent but non-null background, together with setOutsideTouchable, lets touches
        // outside the popup dismiss it.
        ColorDrawable cd = new ColorDrawable(0x0000000);
        pop.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window while the popup is open.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.popupwindow_animation);
        pop.showAtLocation(mBounceScrollView, Gravity.CENTER, 0, 0);
        pop.update();
        // Restores full window opacity however the popup is closed, whether by selection or by an
        // outside touch.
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
                // The list was copied from getSubtypeList in the same order, so the row position
                // indexes the same JSON object.
                JSONArray jsonArray = entity.getSubtypeList();
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                mSelectedTypeId = jsonObject.getIntValue("id");
                mProductTypeTV.setText(jsonObject.getString("name"));
                pop.dismiss();
            }
        });


    }

    /**
     * Read-only list of subtype JSON objects that shows only each object's "name"; selection is
     * handled by the popup's item listener.
     */
    public class MyMedicalTypeAdapter extends BaseAdapter {
        private List<JSONObject> list;

        public MyMedicalTypeAdapter(List<JSONObject> list) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(BaseProductActivity.this, R.layout.item_medical_type, null);
            }
            TextView tv = ViewHolderUtils.get(convertView, R.id.item_medical_type_tv_name);
            tv.setText(list.get(position).getString("name"));
            return convertView;
        }
    }


    /**
     * Expects entity to be non-null, which onClick checks first. Nothing is shown unless the fetch
     * response was "success".
     */
    protected void showTypeDialog(List<? extends BaseGoodsTypeEntity> list, String title, TextView textView) {
        if (entity.getResponse().equals("success")) {
            final AlertDialog goodsDengjiDialog = new AlertDialog.Builder(this).create();
            Window win = goodsDengjiDialog.getWindow();
            // Anchors the dialog to the bottom of the screen.
            win.getAttributes().gravity = Gravity.BOTTOM;
            goodsDengjiDialog.show();
            View view = View.inflate(this, R.layout.goods_dengji, null);
            goodsDengjiDialog.setContentView(view);
            ListView lv = (ListView) view.findViewById(R.id.goods_dengji_lv);
            TextView tv = (TextView) view.findViewById(R.id.tv_title);
            tv.setText(title);
            final GoodsDengjiAdapter goodsDengjiAdapter = new GoodsDengjiAdapter(list, textView);
            lv.setAdapter(goodsDengjiAdapter);
            // The title string decides which saved id is pre-marked, so callers must pass exactly
            // this grade title for the grade list.
            if ("商品等级".equals(title)) {
                goodsDengjiAdapter.selectByid(mSelectedProductGradeId);
            } else {
                goodsDengjiAdapter.selectByid(mSelectedProductTypeId);
            }
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // select stores the id first; after the dialog closes, the chosen name is
                    // copied into the bound text view.
                    goodsDengjiAdapter.select(position);
                    goodsDengjiDialog.dismiss();
                    goodsDengjiAdapter.getSelectedItemString();
                }
            });
        }
    }

    /**
     * Adds the photos returned by the gallery or the camera in front of the tag, updates the count
     * label and drops the tag once 20 photos are present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TAKE_FROM_XIANGCE && resultCode == RESULT_CODE_TAKE_FROM_XIANGCE) {
            // Inserted before the tag. With 3 photos and the tag (size 4), two picks make size 6
            // and a label of 5/20; reaching size 21 shows 20/20 and then removes the tag.
            goodsPhotoList.addAll(goodsPhotoList.size() - 1, data.getStringArrayListExtra("selected_photo_list"));
            mProductImgTV.setText("商品图片(" + (goodsPhotoList.size() - 1) + "/20)");
            if (goodsPhotoList.size() == 21) {
                goodsPhotoList.remove(ADD_PHOTO_TAG);
            }
            mMyAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_TAKE_FROM_CAMERA && resultCode == RESULT_OK) {
            try {
                // fileTakePhoto was set when the camera was launched. If it is null, toString
                // throws, and the catch below shows an invalid-picture toast instead.
                goodsPhotoList.add(goodsPhotoList.size() - 1, fileTakePhoto.toString());
                if (goodsPhotoList.size() == 21) {
                    goodsPhotoList.remove(ADD_PHOTO_TAG);
                }
                mProductImgTV.setText("商品图片(" + (goodsPhotoList.size() - 1) + "/20)");
                mMyAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "无效的图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Photo grid over goodsPhotoList. Tag entries become the add cell that opens the picker
     * dialog; other entries show their image with a remove button.
     */
    public class MyAdapter extends BaseAdapter {
        private BitmapUtils bitmapUtils;

        protected MyAdapter() {
        }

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
            // The add cell is inflated fresh each time rather than reused, so it never inherits a
            // photo cell's image or remove listener.
            if (goodsPhotoList.get(position).equals(ADD_PHOTO_TAG)) {
                convertView = View.inflate(BaseProductActivity.this, R.layout.item_add_normal_goods_gridview, null);
                ImageView cancelBtn = (ImageView) convertView.findViewById(R.id.add_normal_goods_gridview_cancel_btn);
                cancelBtn.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPhotozhuceDialog = new PhotozhuceDialog(BaseProductActivity.this, new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.xiangcell://相册
                                        Intent intent2 = new Intent(BaseProductActivity.this, PhotoSelectActivity.class);
                                        // Passes the number of slots left. With 3 photos and the
                                        // tag (size 4), that is 20 - 3 = 17.
                                        intent2.putExtra("already_selected_photo_number", String.valueOf(20 - (goodsPhotoList.size() - 1)));
                                        startActivityForResult(intent2, REQUEST_CODE_TAKE_FROM_XIANGCE);
                                        mPhotozhuceDialog.dismiss();
                                        break;
                                    case R.id.paizhaoll://拍照
                                        mPhotozhuceDialog.dismiss();
                                        // Without mounted external storage the dialog just closes
                                        // and no capture starts.
                                        if (Environment.getExternalStorageState().equals(
                                                Environment.MEDIA_MOUNTED)) {
                                            File path = new File(Environment
                                                    .getExternalStorageDirectory()
                                                    + "/linlingoods/");
                                            if (!path.exists()) {
                                                path.mkdirs();
                                            }
                                            Intent intent = new Intent(
                                                    MediaStore.ACTION_IMAGE_CAPTURE);
                                            // A millisecond timestamp gives each capture its own
                                            // file name.
                                            fileTakePhoto = new File(path,
                                                    System.currentTimeMillis() + ".jpg");
                                            // The camera writes the full image to this file Uri,
                                            // so onActivityResult reads the saved path rather than
                                            // the result intent.
                                            Uri uri = Uri.fromFile(fileTakePhoto);
                                            intent.putExtra("orientation", 0);
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                            startActivityForResult(intent, REQUEST_CODE_TAKE_FROM_CAMERA);
                                        }

                                        break;
                                    case R.id.exitBtnphoto:
                                        mPhotozhuceDialog.dismiss();
                                        break;
                                }
                            }
                        });
                        Window win = mPhotozhuceDialog.getWindow();
                        win.getAttributes().gravity = Gravity.BOTTOM;
                        mPhotozhuceDialog.show();
                        TextView addimgtv = (TextView) mPhotozhuceDialog.findViewById(
                                R.id.addimgtv);
                        addimgtv.setText("请选择");
                    }
                });
            } else {
                // A recycled view may come from an earlier add cell, which is why the remove
                // button is shown again and clicks are disabled below.
                if (convertView == null) {
                    convertView = View.inflate(BaseProductActivity.this, R.layout.item_add_normal_goods_gridview, null);
                }
                ImageView iv = ViewHolderUtils.get(convertView, R.id.add_normal_goods_gridview_iv);
                ImageView cancelBtn = ViewHolderUtils.get(convertView, R.id.add_normal_goods_gridview_cancel_btn);
                cancelBtn.setVisibility(View.VISIBLE);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Full state (20 photos, no tag): the tag is appended back first, so
                        // removing one photo leaves 19 photos plus the add cell.
                        if (goodsPhotoList.size() == 20 && !goodsPhotoList.get(19).equals(ADD_PHOTO_TAG)) {
                            goodsPhotoList.add(ADD_PHOTO_TAG);
                        }
                        // Removes the photo bound to this cell. The list is refreshed right after,
                        // so every cell is rebound with its current position.
                        goodsPhotoList.remove(position);
                        mMyAdapter.notifyDataSetChanged();
                        // Size 21 means 20 photos plus the tag, so the label reads 20/20 and the
                        // tag is removed; otherwise the label counts every entry except the tag.
                        if (goodsPhotoList.size() == 21) {
                            mProductImgTV.setText("商品图片(20/20)");
                            if (goodsPhotoList.get(20).equals(ADD_PHOTO_TAG))
                                goodsPhotoList.remove(ADD_PHOTO_TAG);
                        } else {
                            mProductImgTV.setText("商品图片(" + (goodsPhotoList.size() - 1) + "/20)");
                        }

                    }
                });
                // Created lazily on the first photo cell and shared by every later cell of this
                // adapter.
                if (bitmapUtils == null)
                    bitmapUtils = new BitmapUtils(BaseProductActivity.this);
                bitmapUtils.display(iv, goodsPhotoList.get(position));
                // A view recycled from the add cell still carries its click listener, and clearing
                // clickable keeps that listener from firing on a photo cell.
                convertView.setClickable(false);
            }
            return convertView;
        }
    }


}
