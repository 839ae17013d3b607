/*
 * Lets a shop edit one existing product. onCreate reads the product item, type, shop id, list
 * position and product id from the launching intent, builds the form in initViews, and calls
 * requestData. requestData loads the product's current values, plus the category, grade and (for
 * type 3) subtype lists, into entity. The photo grid, the spec rows made by
 * addSpecificationsAndModel and the selection dialogs all share state: goodsPhotoList,
 * imagePathList, alreadyAddSizeNumber and the selected IDs. ModifyGoodsRequest checks the form,
 * copies it into entity and posts the JSON and any new photo files on a background thread; on
 * success it broadcasts the updated item and finishes. The dialogs and the submit path show a
 * network-error toast until requestData has succeeded.
 */
package com.syrerio.addgoods.normalGoods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.syrerio.addgoods.universal.GoodsDengjiEntity;
import com.syrerio.addgoods.universal.GoodsFenleiEntity;
import com.syrerio.addgoods.universal.UniversalGoodsEntity;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.customcontrol.PhotozhuceDialog.LeavePhotozhuceDialogListener;
import com.syrerio.jsonmessge.GoodsManegeProductItem;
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
 *
 * 作用：修改商品界面
 *
 */
public class ModifyNormalGoodsActivity extends Activity implements OnClickListener{

	/**
	 * Holds the sale-info rows. Spec rows are inserted into it at index alreadyAddSizeNumber, and
	 * ModifyGoodsRequest reads them back, skipping any RelativeLayout children.
	 */
	private LinearLayout sellInfoLL;
	/**
	 * Rows for a single stock and a single price. They are hidden once the first spec row is added
	 * and shown again when the last one is deleted.
	 */
	private RelativeLayout setNumberRl;
	private RelativeLayout setPrizeRl;
	/**
	 * Marker entry in goodsPhotoList that the grid draws as the add-photo tile. It stays as the
	 * last entry while fewer than 20 photos are listed.
	 */
	public static final String ADD_PHOTO_TAG = "add_photo_tag";
	/**
	 * Tag for spec rows created with all fields empty. ModifyGoodsRequest sends id 0 for these
	 * rows, so they go to the server as new items.
	 */
	public static final String IS_PERSON_ADD_TAG = "is_person_add_tag";
	/**
	 * Number of spec rows currently shown. Callers pre-increment it before calling
	 * addSpecificationsAndModel, which uses it as the insert index. Zero means the single stock
	 * and price fields apply.
	 */
	private int alreadyAddSizeNumber  = 0;
	private NoScrollGridView gridView;
	/**
	 * Paths drawn by the grid, in this order: server paths loaded from image_path, then locally
	 * picked or captured files, then ADD_PHOTO_TAG while there is room.
	 */
	private List<String> goodsPhotoList;
	private MyAdapter adapter;
	private TextView goodsFenleiTv;
	private AlertDialog goodsFenleiDialog;
	/**
	 * onActivityResult needs both this request code and RESULT_CODE_TAKE_FROM_XIANGCE to match.
	 * The album picker must therefore reply with that result code, not RESULT_OK; the camera
	 * branch checks RESULT_OK.
	 */
	public static final int REQUEST_CODE_TAKE_FROM_XIANGCE = 3425231;
	public static final int RESULT_CODE_TAKE_FROM_XIANGCE = 3425232;
	public static final int REQUEST_CODE_TAKE_FROM_CAMERA = 3425233;
	public static final int RESULT_CODE_TAKE_FROM_CAMERA = 3425234;
	private PhotozhuceDialog photodialog;
	/**
	 * Target file of the current camera capture. It is set just before the camera is launched and
	 * read back when the camera returns.
	 */
	private  File fileTakePhoto;
	private HttpUtils httpUtils = new HttpUtils ();
	private HtmlParamsUtil htmlParamsUtil;
	private TextView goodsDengjiTv;
	private AlertDialog goodsDengjiDialog;
	private TextView goodsPhotoNumberTv;
	private TextView goodsDetail;
	private CheckBox payOnlineCK;
	private CheckBox payArrivedCk;//货到付款
	private CheckBox payGotoShop;//门店取货
	private Switch shopKeeperRecommend;
	private EditText goodsKuCun;
	private EditText goodsPrize;
	
	private BounceScrollView bsl;
	
	/**
	 * Becomes true only after requestData gets a "success" response. The dialogs and submit check
	 * it first, because entity is null until then.
	 */
	private boolean isRequestBack = false;
	
	/**
	 * Seeded from the server values in requestData, changed by the adapters' select and
	 * selectByid, and copied into entity on submit. Both stay 0 if nothing matched.
	 */
	private int selectedGoodsFenleiID;
	private int selectedGoodsDengjiID;
	
	
	private Switch huiYuankeJianSt;// 会员价可见
	/**
	 * Server-side image paths of the product. Deleting a grid cell removes the matching entry, and
	 * submit joins what remains into image_path.
	 */
	private List<String> imagePathList;
	/**
	 * The list item this screen was opened for. On success its price, stock, name and logo are
	 * updated and it is broadcast back.
	 */
	private GoodsManegeProductItem msg;
	private int type;
	private String shopId;
	private int position;
	/**
	 * Spec items as loaded from the server. Submit compares against them so it can mark items that
	 * are no longer shown with is_delete.
	 */
	private JSONArray itemArrayOrginal;
	
	/**
	 * Stock reported back in msg: the single stock field, or the sum of all spec-row stocks.
	 */
	private int kucun;
	private String firstprice = "";
	
	/**
	 * -1 when the intent has no productId; it is only used in the load request.
	 */
	private int productId = -1;
	
	private UniversalGoodsEntity entity;
	
	private LinearLayout other_pharmacy_goods_ll;
	private TextView other_pharmacy_goods_tv;

	public  static final int  SHOW_WAIT_DIALOG = 1;
	public static final int DISMISS_WAIT_DIALOG= 2;
	private MyProgressDialog  myprogress;
	/**
	 * Created during field initialisation on the main thread, so its messages run there. This lets
	 * the submit thread show and dismiss the wait dialog.
	 */
	private Handler   mHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_WAIT_DIALOG:
				// Each SHOW builds a new dialog. A later DISMISS closes only the most recently
				// created one.
				myprogress = new MyProgressDialog(ModifyNormalGoodsActivity.this);
				myprogress.setCancelable(false);
				myprogress.show();
				break;
			case DISMISS_WAIT_DIALOG:
				if(myprogress!=null){
					myprogress.dismiss();
				}
			break;
			}
		};
	};
	/**
	 * -1 means no subtype is chosen yet. For type 3, submit refuses while it is still -1.
	 */
	private int selectedMedicalTypeID = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_normal_goods);
		
		
		// The launching intent must carry extras, since bundle is used without a check.
		Bundle bundle = getIntent().getExtras();
		msg = (GoodsManegeProductItem) bundle.getSerializable("msg");
		type = bundle.getInt("type", -1);
		

		
		// Type 3 reveals the subtype row. This must happen before requestData, whose success path
		// writes other_pharmacy_goods_tv for type 3.
		if(type == 3){
			pharmacy_goods();
		}


		shopId = bundle.getString("shopid");
		position = bundle.getInt("position", 0);
		productId = bundle.getInt("productId", -1);
		// initViews must run first, because requestData's callback fills these views,
		// goodsPhotoList and adapter.
		initViews();
		htmlParamsUtil = new HtmlParamsUtil(ModifyNormalGoodsActivity.this);
		requestData();
	}
	
	/**
	 * Shows the subtype row and makes tapping its text open the subtype popup. It also sets bsl,
	 * which that popup is anchored to.
	 */
	private void pharmacy_goods(){
		other_pharmacy_goods_ll = (LinearLayout) findViewById(R.id.modify_other_pharmacy_goods_ll);
		other_pharmacy_goods_ll.setVisibility(View.VISIBLE);
		other_pharmacy_goods_tv = (TextView) findViewById(R.id.modify_other_pharmacy_goods_tv);
		bsl = (BounceScrollView) findViewById(R.id.modify_goods_bsl);
		other_pharmacy_goods_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showMedicalDengjiDialog();
			}
		});
	}
	/**
	 * Shows the loaded subtype list in a centred popup and dims the activity window while it is
	 * open. Picking a row stores its id in selectedMedicalTypeID and shows its name.
	 */
	private void showMedicalDengjiDialog(){
		if(!isRequestBack){
			Toast.makeText(ModifyNormalGoodsActivity.this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
		}else {
			if(entity.getResponse().equals("success")){
				List<JSONObject> list = new ArrayList<> ();
				if(entity.getSubtypeList() == null){
					Toast.makeText(ModifyNormalGoodsActivity.this, "未获取到数据", Toast.LENGTH_SHORT).show();
				}else{
					// The subtypes are copied in order, so adapter position i matches subtypeList
					// index i, which the item click reads back.
					for(int i = 0;i<entity.getSubtypeList().size();i++){
						list.add(entity.getSubtypeList().getJSONObject(i));
					}
					View filterView = LayoutInflater.from(ModifyNormalGoodsActivity.this).inflate(R.layout.medical_type, null);
					
					/*****************设置popupwindow*****************/
					final PopupWindow pop = new PopupWindow(filterView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);// 设置输入内容（软键盘的弹出会影响popupwindow显示）
					pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					// A background drawable, here fully transparent, is set so that touching
					// outside the popup can dismiss it.
					ColorDrawable cd = new ColorDrawable(0x00000000);
					pop.setBackgroundDrawable(cd);
		
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// Dims the whole activity window behind the popup to 40% opacity; the dismiss
					// listener sets it back to 1.0.
					lp.alpha = 0.4f;
					getWindow().setAttributes(lp);
		
					pop.setOutsideTouchable(true);// 点击外部消失
					pop.setFocusable(true);// 设置可点击

		
					pop.setAnimationStyle(R.style.popupwindow_animation);
					pop.showAtLocation(bsl, Gravity.CENTER, 0, 0);
					pop.update();
		
					// 设置pop关闭监听，用于改变背景透明度
					pop.setOnDismissListener(new OnDismissListener() {
		
						@Override
						public void onDismiss() {
							WindowManager.LayoutParams lp = getWindow().getAttributes();
							lp.alpha = 1.0f;
							getWindow().setAttributes(lp);
						}
					});
					
					ListView lv = (ListView) filterView.findViewById(R.id.medical_type_lv);
					lv.setAdapter(new MyMedicalTypeAdapter(list));
					lv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							JSONArray jsonArray = entity.getSubtypeList();
							JSONObject jsonObject = jsonArray.getJSONObject(position);
				            selectedMedicalTypeID = jsonObject.getIntValue("id");
							other_pharmacy_goods_tv.setText(jsonObject.getString("name"));
							pop.dismiss();
						}
					});
				}

			}
		}
	}
	private void requestData(){
		// Passes the shop id as both id and shop_id, with the account parameters, type and
		// productId. nowDate changes on every call, so no two request URLs are equal.
		String url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiUpdateGoods?id=" + shopId + "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + htmlParamsUtil.getHtml_Pass()
		+ "&shop_id=" + shopId+"&type="+type+"&productId="+productId+ "&nowDate=" + System.currentTimeMillis();
		String url = Utils.getSignedUrl(url0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				mHandler.sendEmptyMessage(SHOW_WAIT_DIALOG);
			}
			@Override
			public void onFailure(HttpException error, String reason) {
				// On failure only the wait dialog closes. isRequestBack stays false, so later
				// actions show the network-error toast.
				mHandler.sendEmptyMessage(DISMISS_WAIT_DIALOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mHandler.sendEmptyMessage(DISMISS_WAIT_DIALOG);
				// If response is not "success", nothing else happens and the form stays empty.
				entity  = JSON.parseObject(responseInfo.result, UniversalGoodsEntity.class);
				if("success".equals(entity.getResponse())){
					isRequestBack = true;
					if(type == 3){
				// For type 3, finds the subtype whose id equals the product's subtype_id, then
				// shows its name and preselects it.
				if(entity.getSubtypeList() != null){
						for(int i = 0;i<entity.getSubtypeList().size();i++){
							JSONObject jsonObject = entity.getSubtypeList().getJSONObject(i);
							if(jsonObject.getIntValue("id") == entity.getSubtype_id()){
								other_pharmacy_goods_tv.setText(jsonObject.getString("name"));
								selectedMedicalTypeID = jsonObject.getIntValue("id");
								
							}
						}
				}
					}
					goodsDetail.setText(entity.getProduct_name());
					// The single stock and price are filled only when there are no spec items.
					// Otherwise each item becomes a spec row further down.
					if(entity.getItemList() == null || entity.getItemList().size() == 0){
						goodsKuCun.setText(entity.getProduct_stock()+"");
						goodsPrize.setText(entity.getProduct_price()+"");
					}
					
					// The pay mode is a comma-separated string checked by substring. For example,
					// "1,2,4," ticks both the pay-on-arrival and store-pickup boxes, and
					// payOnlineCK is left as laid out.
					if(entity.getProduct_pay_mode().contains("2")){
						payArrivedCk.setChecked(true);
					}
					if(entity.getProduct_pay_mode().contains("4")){
						payGotoShop.setChecked(true);
					}
					
					// Of the categories whose id matches, the last one wins. If none match, the
					// text view and selectedGoodsFenleiID keep their earlier values.
					for(GoodsFenleiEntity g:entity.getCateList()){
						if(g.getCate_id() == entity.getCustom_category_id()){
							goodsFenleiTv.setText(g.getCate_name());
							selectedGoodsFenleiID = g.getCate_id();
						}	
					}
					for(GoodsDengjiEntity g:entity.getGradeList()){
						if(g.getGrade_id() == entity.getGrade_id()){
							goodsDengjiTv.setText(g.getGrade_name());
							selectedGoodsDengjiID = g.getGrade_id();
						}	
					}
					// setChecked also triggers the switch listeners set in initViews, which swap
					// the track drawable to match.
					if(entity.getProduct_is_redommend() == 0){
						shopKeeperRecommend.setChecked(false);
					}else{
						shopKeeperRecommend.setChecked(true);
					}

					if(entity.getProduct_is_member_visible() == 0){
						huiYuankeJianSt.setChecked(false);
					}else{
						huiYuankeJianSt.setChecked(true);
					}
					
					imagePathList = new ArrayList<String>();
					// Split drops trailing empty strings, so "a.jpg,b.jpg," (the form submit
					// writes) gives two paths.
					String[] imagePaths = entity.getImage_path().split(",");
					for(int i = 0;i<imagePaths.length;i++){
						imagePathList.add(imagePaths[i]);
					}
					// Inserting at index 0 keeps ADD_PHOTO_TAG as the last entry.
					goodsPhotoList.addAll(0, imagePathList);
					
					adapter.notifyDataSetChanged();
					//商品图片(20/20)
					if(goodsPhotoList.size() == 21){
						goodsPhotoNumberTv.setText("商品图片("+20+"/20)");
						if(goodsPhotoList.get(20).equals(ADD_PHOTO_TAG)){
							goodsPhotoList.remove(ADD_PHOTO_TAG);
						}
					}else{
						goodsPhotoNumberTv.setText("商品图片("+(goodsPhotoList.size()-1)+"/20)");
					}
					
					//规格与型号
					itemArrayOrginal = entity.getItemList();
					if(entity.getItemList() != null){
						JSONArray array1 = entity.getItemList();
						if(array1!=null&&array1.size()!=0){
							for(int i = 0;i<array1.size();i++){
								JSONObject jsonObject = array1.getJSONObject(i);
								// Each stored item becomes a row. The pre-incremented count is its
								// insert index and its server id is its tag. The price gets the
								// same "¥" prefix MyTextWatcher adds, so loaded rows are never all
								// empty.
								addSpecificationsAndModel(++alreadyAddSizeNumber,jsonObject.getString("item_name") ,jsonObject.getString("item_stock"),"¥"+jsonObject.getString("item_price"),jsonObject.getInteger("id"));
							}
						}
					}
				}
			}
		});
		
	}
	/**
	 * Binds the form views. The grid starts with only ADD_PHOTO_TAG, so it shows just the add tile
	 * until server images arrive.
	 */
	private void initViews() {
		sellInfoLL = (LinearLayout) findViewById(R.id.add_normal_goods_sell_info_ll);
		setNumberRl = (RelativeLayout) findViewById(R.id.add_normal_goods_sell_info_set_number_rl);
		setPrizeRl = (RelativeLayout) findViewById(R.id.add_normal_goods_sell_info_set_prize_rl);
		gridView = (NoScrollGridView) findViewById(R.id.add_normal_goods_noscrollgridView);
		goodsFenleiTv  = (TextView) findViewById(R.id.modify_goods_goods_fenlei);
		goodsDengjiTv = (TextView) findViewById(R.id.modify_goods_dengji);
		goodsPhotoNumberTv = (TextView) findViewById(R.id.add_goods_goods_photo_number);
		goodsDetail = (TextView) findViewById(R.id.add_goods_goods_name);
		goodsKuCun = (EditText) findViewById(R.id.add_goods_kucun);
		goodsPrize = (EditText) findViewById(R.id.add_goods_prize);
		
		// Only the price field gets the currency formatting; the stock field is left as typed.
		goodsPrize.addTextChangedListener(new MyTextWatcher(goodsPrize));
		payOnlineCK = (CheckBox) findViewById(R.id.add_goods_pay_online_ck);
		payArrivedCk = (CheckBox) findViewById(R.id.add_goods_pay_arrived_ck);
		payGotoShop = (CheckBox) findViewById(R.id.add_goods_pay_goto_shop_ck);
		shopKeeperRecommend = (Switch) findViewById(R.id.add_goods_dianzhangtuijie_switch);
		// The track drawable follows the checked state, including changes made by requestData.
		shopKeeperRecommend.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					shopKeeperRecommend.setTrackResource(R.drawable.switch_huakuai_green);
				}else{
					shopKeeperRecommend.setTrackResource(R.drawable.switch_backround);
				}
				
			}
		});
		huiYuankeJianSt = (Switch) findViewById(R.id.modify_normal_goods_huiyuankejian_switch);
		huiYuankeJianSt.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					huiYuankeJianSt.setTrackResource(R.drawable.switch_huakuai_green);
				}else{
					huiYuankeJianSt.setTrackResource(R.drawable.switch_backround);
				}
				
			}
		});
		
		goodsPhotoList = new ArrayList<String>();

		goodsPhotoList.add(ADD_PHOTO_TAG);
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
		
	}
	@Override
	public void onClick(View v) {
		// Clicks are ignored whenever ExecuteOne.isFastClick() returns true. Submit is further
		// gated by isFastClick1.
		if (!ExecuteOne.isFastClick()) {
		switch (v.getId()) {
		case R.id.add_goods_back_btn:
			finish();
			break;
		case R.id.add_normal_goods_add_goods_size_btn:
			// Adds an empty row with id 0. Because it is empty, it is tagged IS_PERSON_ADD_TAG.
			addSpecificationsAndModel(++alreadyAddSizeNumber,"","","",0);
			break;
		case R.id.modify_goods_goods_fenlei:
			showGoodsFenleiDialog();
			break;
			
		case R.id.modify_goods_dengji:
			showGoodsDengjiDialog();
			break;
		case R.id.add_goods_fabu_goods_btn:
			if (!ExecuteOne.isFastClick1()) {
				ModifyGoodsRequest();
			}
			break;
		default:
			break;
		}
		}
	}
	/**
	 * Callers increment alreadyAddSizeNumber first, so a value of 1 here means this is the first
	 * row, and the single stock and price rows are hidden. The row is inserted at that count; for
	 * example, the third row goes to child index 3.
	 */
	private void addSpecificationsAndModel( int position,String guige,String kucun,String prize,int id){
		if(alreadyAddSizeNumber == 1){
			setNumberRl.setVisibility(View.GONE);
			setPrizeRl.setVisibility(View.GONE);
		}
		View view = View.inflate(ModifyNormalGoodsActivity.this, R.layout.item_add_normal_goods_add_size, null);
		ImageView deleteBtn = (ImageView) view.findViewById(R.id.add_normal_goods_delete_goods_size);
		deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the last remaining row is deleted (count 1), the single stock and price
				// rows come back. The row is then removed and the count decremented.
				if(alreadyAddSizeNumber != 0){
					if(alreadyAddSizeNumber == 1){
						setNumberRl.setVisibility(View.VISIBLE);
						setPrizeRl.setVisibility(View.VISIBLE);
					}
					sellInfoLL.removeView(view);
					alreadyAddSizeNumber--;
				}
			}
		});
		
		EditText etGuige = (EditText) view.findViewById(R.id.add_normal_goods_delete_goods_style);
		etGuige.setText(guige);
		EditText etKucun = (EditText) view.findViewById(R.id.add_normal_goods_delete_goods_kucun);
		etKucun.setText(kucun);
		EditText etPrize = (EditText) view.findViewById(R.id.add_normal_goods_delete_goods_prize);
		etPrize.setText(prize);
		etPrize.addTextChangedListener(new MyTextWatcher(etPrize));
		// A row whose three values are all empty is a new row. Any other row carries the server id
		// passed in as its tag, which submit sends as "id".
		if(TextUtils.isEmpty(guige)&&TextUtils.isEmpty(kucun)&&TextUtils.isEmpty(prize)){
			view.setTag(IS_PERSON_ADD_TAG);
		}else{
			view.setTag(id);
		}
		sellInfoLL.addView(view, alreadyAddSizeNumber);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_TAKE_FROM_XIANGCE && resultCode == RESULT_CODE_TAKE_FROM_XIANGCE) {
			// Picked paths go in front of the trailing tag. For example, 18 photos plus the tag
			// (size 19) plus 2 picks gives 21, so the tag is removed and the label reads 20/20.
			goodsPhotoList.addAll(goodsPhotoList.size()-1,data.getStringArrayListExtra("selected_photo_list"));
			
			if(goodsPhotoList.size() == 21){
				goodsPhotoList.remove(ADD_PHOTO_TAG);
				
			}
			goodsPhotoNumberTv.setText("商品图片("+(goodsPhotoList.contains(ADD_PHOTO_TAG) ? goodsPhotoList.size()-1 : goodsPhotoList.size())+"/20)");

			adapter.notifyDataSetChanged();
			
		} else if (requestCode == REQUEST_CODE_TAKE_FROM_CAMERA && resultCode == RESULT_OK) {
			try {
				// The captured file goes in front of the tag. This branch is only reached through
				// the add tile, which exists only while the tag is in the list.
				goodsPhotoList.add(goodsPhotoList.size()-1, fileTakePhoto.toString());
				
				if(goodsPhotoList.size() == 21){
					goodsPhotoList.remove(ADD_PHOTO_TAG);
				}
				goodsPhotoNumberTv.setText("商品图片("+(goodsPhotoList.contains(ADD_PHOTO_TAG) ? goodsPhotoList.size()-1 : goodsPhotoList.size())+"/20)");
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ModifyNormalGoodsActivity.this, "无效的图片", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Snapshots of the form text, taken at the start of ModifyGoodsRequest. goodsDetailString is
	 * also read by the upload thread's success handler.
	 */
	String goodsFenleiString,goodsDengjiString,goodsDetailString,goodsKuCunString,goodsPirzeString;
	//商品分类弹框
		private void showGoodsFenleiDialog() {
			if(!isRequestBack){
				Toast.makeText(ModifyNormalGoodsActivity.this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
			}else {
				if(entity.getResponse().equals("success")){
					goodsFenleiDialog = new AlertDialog.Builder(ModifyNormalGoodsActivity.this).create();
					Window win = goodsFenleiDialog.getWindow();
					WindowManager.LayoutParams params = win.getAttributes();
					params.gravity = Gravity.BOTTOM;
					goodsFenleiDialog.show();
					View view = View.inflate(ModifyNormalGoodsActivity.this, R.layout.goods_fenlei, null);
					goodsFenleiDialog.setContentView(view);
					ListView lv = (ListView) view.findViewById(R.id.goods_fenlei_lv);
					final GoodsFenleiADapter goodsFenleiADapter = new GoodsFenleiADapter(entity.getCateList());
					lv.setAdapter(goodsFenleiADapter);
					goodsFenleiADapter.selectByid(selectedGoodsFenleiID);
					lv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							goodsFenleiADapter.select(position);
							goodsFenleiDialog.dismiss();
							goodsFenleiTv.setText(goodsFenleiADapter.getSelectedItemString());
						}
					});
				}
			}
		}
		
		//商品等级弹框
		private void showGoodsDengjiDialog() {
			if(!isRequestBack){
				Toast.makeText(ModifyNormalGoodsActivity.this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
			}else {
				if(entity.getResponse().equals("success")){
					goodsDengjiDialog = new AlertDialog.Builder(ModifyNormalGoodsActivity.this).create();
					Window win = goodsDengjiDialog.getWindow();
					WindowManager.LayoutParams params = win.getAttributes();
					params.gravity = Gravity.BOTTOM;
					goodsDengjiDialog.show();
					View view = View.inflate(ModifyNormalGoodsActivity.this, R.layout.goods_dengji, null);
					goodsDengjiDialog.setContentView(view);
					ListView lv = (ListView) view.findViewById(R.id.goods_dengji_lv);
					final GoodsDengjiAdapter goodsDengjiAdapter = new GoodsDengjiAdapter(entity.getGradeList());
					lv.setAdapter(goodsDengjiAdapter);
					goodsDengjiAdapter.selectByid(selectedGoodsDengjiID);
					lv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							goodsDengjiAdapter.select(position);
							goodsDengjiDialog.dismiss();
							goodsDengjiTv.setText(goodsDengjiAdapter.getSelectedItemString());
						}
					});
				}
			}

		}

		/**
		 * Checks the form in this order: name, loaded data, subtype (type 3 only), at least one
		 * photo, stock and price or spec rows, category, grade. It then sets pay mode and flags
		 * and uploads on a thread. Fields are copied into entity as each check passes, and any
		 * failed check returns after a toast.
		 */
		private void ModifyGoodsRequest(){
			
			//商品详情
			goodsDetailString = goodsDetail.getText().toString();
			
			//商品库存
			goodsKuCunString = goodsKuCun.getText().toString();
			
			//商品价格
			goodsPirzeString = goodsPrize.getText().toString();
			
			//商品分类
			goodsFenleiString = goodsFenleiTv.getText().toString();
			
			//商品等级
			goodsDengjiString =  goodsDengjiTv.getText().toString();
			
			if(TextUtils.isEmpty(goodsDetailString)){
				Toast.makeText(ModifyNormalGoodsActivity.this, "商品详情不能为空", Toast.LENGTH_SHORT).show();
			}else{
				if(!isRequestBack){
					Toast.makeText(ModifyNormalGoodsActivity.this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
					return ;
				}
				if(type  == 3){
					if(selectedMedicalTypeID== -1){
						Toast.makeText(ModifyNormalGoodsActivity.this, "请选择商品类型", Toast.LENGTH_SHORT).show();
						return ;
					}
					entity.setSubtype_id(selectedMedicalTypeID);
				}
				// custom_category_id is first set to entity's id here and then replaced by
				// selectedGoodsFenleiID once the category check passes.
				entity.setMedicineId(0);
				//商品名称
				entity.setProduct_name(goodsDetailString);
				//自定义分类
				entity.setCustom_category_id(entity.getId());
				
				// A size of 1 means the list holds only ADD_PHOTO_TAG, so there are no photos.
				if(goodsPhotoList.size() ==1){
					Toast.makeText(ModifyNormalGoodsActivity.this, "至少上传一张商品图片", Toast.LENGTH_SHORT).show();
				}else{
					//没有添加规格型号
					if(alreadyAddSizeNumber == 0){
						
						//库存
						if(TextUtils.isEmpty(goodsKuCunString)){
							Toast.makeText(ModifyNormalGoodsActivity.this, "商品库存不能为空", Toast.LENGTH_SHORT).show();
							return ;
						}else if(Double.valueOf(goodsKuCunString) <= 0){
							Toast.makeText(ModifyNormalGoodsActivity.this, "商品库存不能小于0", Toast.LENGTH_SHORT).show();
							return;
						}
						
						//价格
						if(TextUtils.isEmpty(goodsPirzeString)){
							Toast.makeText(ModifyNormalGoodsActivity.this, "商品价格不能为空", Toast.LENGTH_SHORT).show();
							return;
						}else {
							// Strips the "¥" prefix that MyTextWatcher adds. For example, "¥12.50"
							// becomes "12.50", which parses as 12.5.
							goodsPirzeString = goodsPirzeString.replace("¥", "");
							if(Double.valueOf(goodsPirzeString) <= 0){
								Toast.makeText(ModifyNormalGoodsActivity.this, "商品价格不能小于或等于0", Toast.LENGTH_SHORT).show();
								return;
							}
						}
						
						//商品库存
						entity.setProduct_stock(Integer.valueOf(goodsKuCunString));
						//商品价格
						entity.setProduct_price(Double.valueOf(goodsPirzeString.replace("¥", "")));
						//商品规格型号
						for(int i = 0;itemArrayOrginal != null && i<itemArrayOrginal.size();i++){
							 itemArrayOrginal.getJSONObject(i).put("is_delete", true);
						}
						entity.setItemList(itemArrayOrginal);
						// firstprice keeps the price text as shown, including its "¥" prefix.
						firstprice =  goodsPrize.getText().toString();
						kucun = Integer.valueOf(goodsKuCun.getText().toString());
					}else{
						/**
						 *1.遍历添加的商品规格与型号
						 *2.将内容分别添加到集合中
						 *3.计算总库存值
						 *4.获取第一个添加的商品的价格作为该商品的默认价格
						 */
						JSONArray jsonArray = new JSONArray();
						// Stock is summed over all rows. For example, rows with stock 3 and 5 give
						// kucun 8.
						kucun = 0;
						for(int i = 0;i<sellInfoLL.getChildCount();i++){
							View view = sellInfoLL.getChildAt(i);
							if(view instanceof RelativeLayout){
								continue;
							}
							EditText goodsStyleEt = (EditText) view.findViewById(R.id.add_normal_goods_delete_goods_style);
							EditText goodsKucunEt = (EditText) view.findViewById(R.id.add_normal_goods_delete_goods_kucun);
							EditText goodsPrizeEt = (EditText) view.findViewById(R.id.add_normal_goods_delete_goods_prize);
							if(TextUtils.isEmpty(goodsStyleEt.getText().toString())||TextUtils.isEmpty(goodsKucunEt.getText().toString())||TextUtils.isEmpty(goodsPrizeEt.getText().toString())){
								Toast.makeText(ModifyNormalGoodsActivity.this, "请完善规格型号中的售卖信息", Toast.LENGTH_SHORT).show();
								return;
							}
							JSONObject js = new JSONObject();
							js.put("item_name", goodsStyleEt.getText().toString());
							js.put("item_stock", goodsKucunEt.getText().toString());
							kucun +=  Integer.valueOf(goodsKucunEt.getText().toString());
							js.put("item_price", goodsPrizeEt.getText().toString().replace("¥", ""));
							// The row at child index 1 is where the first spec row is inserted, so
							// its price becomes firstprice.
							if(i == 1){
								firstprice = goodsPrizeEt.getText().toString().replace("¥", "");
							}
							// Every spec row has a tag from addSpecificationsAndModel. New rows
							// map to id 0 and loaded rows to their server id.
							if(view.getTag() != null){
								if(view.getTag().equals(IS_PERSON_ADD_TAG)){
									js.put("id",0);
								}else{
									js.put("id",view.getTag());
								}
							}
							jsonArray.add(js);
						}
						//如果使用了规格与型号,商品的库存为0
						entity.setProduct_stock(0);
						entity.setProduct_price(0.0);
						
						// Moves the new rows (id 0) into ja with is_delete false. removeAll then
						// leaves only rows with server ids in jsonArray.
						JSONArray ja = new JSONArray();
						for(int i = 0;i<jsonArray.size();i++){
							int id = jsonArray.getJSONObject(i).getInteger("id");
							if(id == 0){
								JSONObject jo = jsonArray.getJSONObject(i);
								jo.put("is_delete", false);
								ja.add(jo);
							}
						}
						jsonArray.removeAll(ja);
						// Each original item is kept as its edited row with is_delete false, or
						// resent unchanged with is_delete true if no row has its id. For example,
						// originals 7 and 9 with row 7 kept plus one new row give [new, 7, 9
						// deleted].
						for(int i = 0;itemArrayOrginal != null && i<itemArrayOrginal.size();i++){
							boolean flag = false;
							JSONObject jo  = new JSONObject();
							for(int j = 0;j<jsonArray.size();j++){
								if(itemArrayOrginal.getJSONObject(i).getIntValue("id") == jsonArray.getJSONObject(j).getIntValue("id")){
									 jo = jsonArray.getJSONObject(j);
									 flag = true;
									 break;
								}
							}
							if(flag){
								jo.put("is_delete", false);
								ja.add(jo);
							}else{
								 jo = itemArrayOrginal.getJSONObject(i);
								 jo.put("is_delete", true);
								 ja.add(jo);
							}
						}
						entity.setItemList(ja);
					}
					
					//商品分类
					if(TextUtils.isEmpty(goodsFenleiString)){
						Toast.makeText(ModifyNormalGoodsActivity.this, "请设置商品分类", Toast.LENGTH_SHORT).show();
					}else{
						entity.setCustom_category_id(selectedGoodsFenleiID);
						
						//商品等级
						if(TextUtils.isEmpty(goodsDengjiString)){
							Toast.makeText(ModifyNormalGoodsActivity.this, "请设置商品等级", Toast.LENGTH_SHORT).show();
						}else{
							entity.setGrade_id(selectedGoodsDengjiID);
							
							//支付方式
							String payWay = "1,";
							if(payArrivedCk.isChecked()){//货到付款
								payWay = "1,2,";
							}
							if(payArrivedCk.isChecked() && payGotoShop.isChecked()){//货到付款  门店取货
								payWay = "1,2,4,";
							}
							if(!payArrivedCk.isChecked() && payGotoShop.isChecked()){//门店取货
								payWay = "1,4,";
							}
							entity.setProduct_pay_mode(payWay);
							
							//是否推荐
							if(shopKeeperRecommend.isChecked()){
								entity.setProduct_is_redommend(1);
							}else{
								entity.setProduct_is_redommend(0);
							}
							//会员价
							if(huiYuankeJianSt.isChecked()){
								entity.setProduct_is_member_visible(1);
							}else{
								entity.setProduct_is_member_visible(0);
							}	
							// The upload runs off the main thread. Toasts and finish go through
							// runOnUiThread, and the wait dialog goes through mHandler.
							new Thread(){
								@Override
								public void run() {
									try{
									mHandler.sendEmptyMessage(SHOW_WAIT_DIALOG);
									HashMap<String, String> jsonData = new HashMap<String, String>();
									HashMap<String, List<File>> files = new HashMap<String, List<File>>();
									List<File> list = new ArrayList<File>();
									// Only local files are uploaded: the tag and any path
									// containing "llmsProductImages" are left out.
									for(String g:goodsPhotoList){
										if(g.equals(ADD_PHOTO_TAG)||g.contains("llmsProductImages")){
										}else{
											list.add(new File(g));
										}
									}
									// Rebuilds image_path from the server paths still kept. For
									// example, ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg,".
									StringBuffer afterModityImageString =new  StringBuffer();
									for(String s:imagePathList){
										afterModityImageString.append(s+",");
									}
									entity.setImage_path(afterModityImageString.toString());
									String data = JSON.toJSONString(entity);
									jsonData.put("jsonData", data);
									files.put("img", list);
										// The save URL takes its productId from entity, not from
										// the intent field used when loading.
										String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiUpdateSaveGoods?id=" + shopId + "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + htmlParamsUtil.getHtml_Pass() + "&shop_id=" + shopId+"&productId="+entity.getProductId()+ "&nowDate=" + System.currentTimeMillis();
										String result = HttpFileandUrlMapUtil.postFileList(url+"&noToken=true", jsonData, files);
										final JSONObject reJsonObject = JSON.parseObject(result);
										// A null parse result becomes an IOException, so it leads
										// to the same network-error toast.
										if(reJsonObject == null){
											throw new IOException(result);
										}
										// Nothing is shown unless the reply has a msg. The screen
										// only closes when response is also "success".
										if(reJsonObject.getString("msg")!=null){
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(ModifyNormalGoodsActivity.this, reJsonObject.getString("msg"), Toast.LENGTH_LONG).show();
													if(reJsonObject.getString("response").equals("success")){
														// Updates the caller's item and broadcasts it with
														// its list position under action
														// "GoodsManege_StateActivity". The screen finishes
														// on success even when msg is null.
														if(msg != null){
															msg.setPrice(firstprice);
															msg.setStock(kucun);
															msg.setName(goodsDetailString);
															if(reJsonObject.getString("img_url")!= null&& !reJsonObject.getString("img_url").equals("")){
																msg.setLogopath(reJsonObject.getString("img_url"));
															}
															Intent intent = new Intent();
															Bundle bundle = new Bundle();
															bundle.putSerializable("msg", msg);
															bundle.putInt("position", position);
															intent.putExtras(bundle);
															intent.setAction("GoodsManege_StateActivity");
															sendBroadcast(intent);
														}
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
												Toast.makeText(ModifyNormalGoodsActivity.this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
											}
										});
									}finally{
										// Runs on every path, so the wait dialog always closes
										// after the upload attempt.
										mHandler.sendEmptyMessage(DISMISS_WAIT_DIALOG);
									}
								};
							}.start();
						}
					}
				}
			}
		}
		
		/**
		 * Shows the subtype JSON objects by their "name" field; its positions match the source
		 * list.
		 */
		class MyMedicalTypeAdapter extends BaseAdapter{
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
				if(convertView == null){
					convertView = View.inflate(ModifyNormalGoodsActivity.this, R.layout.item_medical_type, null);
				}
				TextView tv = (TextView) ViewHolderUtils.get(convertView, R.id.item_medical_type_tv_name);
				tv.setText(list.get(position).getString("name"));
				return convertView;
			}
			
		}
		/**
		 * Adapter for the photo grid over goodsPhotoList. The tag cell is always freshly inflated
		 * and opens the album/camera chooser, while photo cells reuse convertView and show a
		 * delete button.
		 */
		class MyAdapter extends BaseAdapter{
			private BitmapUtils bitmapUtils = new BitmapUtils(ModifyNormalGoodsActivity.this);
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
				
				if(goodsPhotoList.get(position).equals(ADD_PHOTO_TAG)){
					convertView = View.inflate(ModifyNormalGoodsActivity.this, R.layout.item_add_normal_goods_gridview, null);
					ImageView cancelIv = (ImageView) convertView.findViewById(R.id.add_normal_goods_gridview_cancel_btn);
					cancelIv.setVisibility(View.GONE);
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							photodialog = new PhotozhuceDialog(ModifyNormalGoodsActivity.this, new LeavePhotozhuceDialogListener() {
								@Override
								public void onClick(View view) {
									switch (view.getId()) {
									case R.id.xiangcell:
										Intent intent = new Intent(ModifyNormalGoodsActivity.this,PhotoSelectActivity.class);
										// Tells the picker how many slots remain. For example, 5
										// photos plus the tag (size 6) gives "15".
										intent.putExtra("already_selected_photo_number", String.valueOf(20-(goodsPhotoList.size()-1)));
										startActivityForResult(intent, REQUEST_CODE_TAKE_FROM_XIANGCE);
										photodialog.dismiss();
										break;
									case R.id.paizhaoll:
										photodialog.dismiss();
										// The camera is only launched when external storage is
										// mounted; otherwise the chooser just closes.
										String state = Environment.getExternalStorageState();
										if(state.equals(Environment.MEDIA_MOUNTED)){
											File dir = new File(Environment.getExternalStorageDirectory()+"/linlingoods/");
											if(!dir.exists()){
												dir.mkdirs();
											}
											//拍照
											Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
											// Uses a timestamped name under the app's folder. The
											// "output" extra (the standard capture-output key)
											// asks the camera to write the image to that file,
											// which onActivityResult then adds.
											fileTakePhoto = new File(dir,System.currentTimeMillis()+".jpg");
											Uri u = Uri.fromFile(fileTakePhoto);
											i.putExtra("orientation", 0);
											i.putExtra("output", u);
											startActivityForResult(i, REQUEST_CODE_TAKE_FROM_CAMERA);
										}
										break;
										// 取消
									case R.id.exitBtnphoto:
										photodialog.dismiss();
										break;

									default:
										break;
									}
								}
							});
							Window win = photodialog.getWindow();
							WindowManager.LayoutParams params = win.getAttributes();
							params.gravity =Gravity.BOTTOM;    
							photodialog.show();
							TextView addimgtv = (TextView) photodialog.findViewById(R.id.addimgtv);
							addimgtv.setText("请选择");
							
						}
					});
				}else{
					if(convertView == null){
						convertView = View.inflate(ModifyNormalGoodsActivity.this, R.layout.item_add_normal_goods_gridview, null);
					}
					ImageView iv = (ImageView) ViewHolderUtils.get(convertView, R.id.add_normal_goods_gridview_iv);
					ImageView cancelIv = (ImageView) ViewHolderUtils.get(convertView, R.id.add_normal_goods_gridview_cancel_btn);
					cancelIv.setVisibility(View.VISIBLE);
					cancelIv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// When the list is full (20 photos, no tag), the tag is put back
							// first. For example, size 20 becomes 21, and after the removal it is
							// 19 photos plus the tag, labelled 19/20.
							if(goodsPhotoList.size() == 20){
								if(!goodsPhotoList.get(19).equals(ADD_PHOTO_TAG)){
									goodsPhotoList.add(ADD_PHOTO_TAG);
								}
							}
							String photoPath =  goodsPhotoList.get(position);
							
							// Also drops the path from imagePathList, so a deleted server image is
							// left out of image_path on submit.
							for(int i = 0;i<imagePathList.size();i++){
								if(imagePathList.get(i).equals(photoPath)){
									imagePathList.remove(i);
								}
							}
							goodsPhotoList.remove(position);
							adapter.notifyDataSetChanged();
							goodsPhotoNumberTv.setText("商品图片("+(goodsPhotoList.size()-1)+"/20)");
						}
					});
					// Paths under external storage are local files shown directly; any other path
					// is treated as a server path and prefixed with LOCALHOST_IMAGE.
					if (goodsPhotoList.get(position).startsWith(Environment.getExternalStorageDirectory().toString())) {
						bitmapUtils.display(iv, goodsPhotoList.get(position));
					} else {
						bitmapUtils.display(iv, HtmlConfig.LOCALHOST_IMAGE  + goodsPhotoList.get(position));
					}
					convertView.setClickable(false);

				}
				
				return convertView;
			}
			
		}
		/**
		 * Single-choice list over the categories, using each entity's selected flag. select and
		 * selectByid also write the activity's selectedGoodsFenleiID.
		 */
		class GoodsFenleiADapter extends BaseAdapter{
			private List<GoodsFenleiEntity> list;
			
			public GoodsFenleiADapter(List<GoodsFenleiEntity> list) {
				this.list = list;
			}
			private void clearSelected(){
				for(GoodsFenleiEntity g:list){
					if(g.isSelected()){
						g.setSelected(false);
					}
				}
				notifyDataSetChanged();
			}
			/**
			 * Clears every flag and then marks the categories with this id. With no match, nothing
			 * is selected and selectedGoodsFenleiID is unchanged.
			 */
			private void selectByid(int id){
				clearSelected();
				for(GoodsFenleiEntity g:list){
					if(g.getCate_id() == id){
						selectedGoodsFenleiID = id;
						g.setSelected(true);
					}
				}
				notifyDataSetChanged();
			}
			private void select(int position){
				clearSelected();
				list.get(position).setSelected(true);
				selectedGoodsFenleiID = list.get(position).getCate_id();
				notifyDataSetChanged();
			}
			/**
			 * Returns the first selected name, or "" if none is selected. Submit treats empty
			 * category text as not set.
			 */
			private String getSelectedItemString(){
				for(GoodsFenleiEntity g:list){
					if(g.isSelected()){
						return g.getCate_name();
					}
				}
				return "";
			}
					
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if(convertView == null){
					convertView = View.inflate(ModifyNormalGoodsActivity.this, R.layout.item_goods_fenlei, null);
				}
				TextView nameTv = (TextView) ViewHolderUtils.get(convertView, R.id.item_goods_fenlei_name);
				TextView numberTv = (TextView) ViewHolderUtils.get(convertView, R.id.item_goods_fenlei_number);
				RadioButton rb = (RadioButton) ViewHolderUtils.get(convertView, R.id.item_goods_fenlei_rb);
				nameTv.setText(list.get(position).getCate_name());
				numberTv.setText("共"+list.get(position).getNumber()+"件商品");
				rb.setChecked(list.get(position).isSelected());
				// The listener is attached after setChecked, so restoring the state does not fire
				// select. Checking a button by hand selects that row.
				rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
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
		 * Mirrors GoodsFenleiADapter for grades, writing selectedGoodsDengjiID.
		 */
		class GoodsDengjiAdapter extends BaseAdapter{
			private List<GoodsDengjiEntity> list;
			public GoodsDengjiAdapter(List<GoodsDengjiEntity> list) {
				this.list = list;
			}
			private String getSelectedItemString(){
				for(GoodsDengjiEntity g:list){
					if(g.isSelected()){
						return g.getGrade_name();
					}
				}
				return "";
			}
					/**
					 * Clears every flag and then marks the grades with this id. With no match,
					 * selectedGoodsDengjiID is unchanged.
					 */
					private void selectByid(int id){
						clearSelected();
						for(GoodsDengjiEntity g:list){
							if(g.getGrade_id() == id){
								selectedGoodsDengjiID = id;
								g.setSelected(true);
							}
						}
						notifyDataSetChanged();
					}
			private void clearSelected(){
				for(GoodsDengjiEntity g:list){
					if(g.isSelected()){
						g.setSelected(false);
					}
				}
				notifyDataSetChanged();
			}
			private void select(int position){
				clearSelected();
				list.get(position).setSelected(true);
				selectedGoodsDengjiID = list.get(position).getGrade_id();
				notifyDataSetChanged();
			}
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if(convertView == null){
					convertView = View.inflate(ModifyNormalGoodsActivity.this, R.layout.item_goods_dengji, null);
				}
				TextView nameTv = (TextView) ViewHolderUtils.get(convertView, R.id.item_goods_dengji_name);
				TextView numberTv = (TextView) ViewHolderUtils.get(convertView, R.id.item_goods_dengji_number);
				RadioButton rb = (RadioButton) ViewHolderUtils.get(convertView, R.id.item_goods_dengji_rb);
				nameTv.setText(list.get(position).getGrade_name());
				numberTv.setText("共"+list.get(position).getNumber()+"件商品");
				rb.setChecked(list.get(position).isSelected());
				rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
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
		 * Keeps a price field at most two decimals long and prefixed with "¥". Each setText call
		 * re-enters onTextChanged, and it stops once the text already meets both rules.
		 */
		class MyTextWatcher implements TextWatcher{
			private EditText editText;
			
			public MyTextWatcher(EditText editText) {
				super();
				this.editText = editText;
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if(editText.getText().toString().contains(".")){
					if(editText.getText().toString().length()==11){
						return;
					}
				} else if(editText.getText().toString().length()==9){
					return;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//判断字符串中是否包含点
				if(s.toString().contains(".")){
					// Cuts anything past two decimal places. For example, "¥12.345" has its dot at
					// index 3, and 6 < 7, so it becomes "¥12.34" with the cursor moved to the end.
					int index =s.toString().indexOf(".");
					if(index+3<s.length()){
						s = s.toString().substring(0, index+3);
						editText.setText(s);
						editText.setSelection(s.length());
					}
				}
				// Adds the prefix when text is entered without it, so typing "5" into an empty
				// field gives "¥5".
				if(!s.toString().contains("¥") && s.toString().length() > 0) {
					editText.setText("¥"+s);
					editText.setSelection(editText.getText().toString().length());
				}
				//当文本为的内容为空时
				if(s.toString().equals("¥")){
					editText.setText("");
				}
				
			}
			
		}
}
