/*
 * Shows one shop's product list, filtered by the status and look_type extras the screen is started
 * with, and fetched page by page from the clientApigetProductShow endpoint using the current sort,
 * rebate filter, keyword and barcode flag. Sort buttons, the rebate toggle, search and scan
 * results reset currentPage to 1 and call getProductShow again, while pull-to-refresh and
 * load-more call it after a Handler delay. Row buttons open a confirm dialog and then call
 * setRebate, setUpOrDown or setDelete, which patch the tapped row in place when the server answers
 * success. Three broadcast receivers, registered in onCreate and unregistered in onDestroy,
 * replace rows or rerun the search when a broadcast arrives. keyword and is_barcode are static, so
 * getCode can set them before an instance exists, and onDestroy clears them.
 */
package com.syrerio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.syrerio.adapter.GoodsManegeGoodsListAdapter;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.addgoods.healthGoods.HealthGoodsActivity;
import com.syrerio.addgoods.medicalGoods.MedicalGoodsActivity;
import com.syrerio.addgoods.normalGoods.AddNormolGoodsActivity;
import com.syrerio.addgoods.normalGoods.ModifyNormalGoodsActivity;
import com.syrerio.customcontrol.MyShuanchuDialog;
import com.syrerio.customcontrol.XListViewFile;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.jsonmessge.GoodsManegeProductItem;
import com.syrerio.jsonmessge.GoodsManegeProductList;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.L;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlGoodsTypeChoiceActivity;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.xlistview.refurbish.XListView;

import java.util.ArrayList;

/**
 * 按状态显示的商品管理列表页面
 */
public class GoodsManege_StateActivity extends BaseTitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener,XListView.IXListViewListener{
	/**
	 * 发布时间
	 */
	private ImageView fabushijian_iv;
	/**
	 * 按销量
	 */
	private ImageView anxiaoliang_iv;
	/**
	 * 按库存
	 */
	private ImageView ankucun_iv;
	/**
	 * 搜索搜索图标
	 */
	private ImageView goodsmanege_search_iv;
	/**
	 * 全返商品
	 */
	private TextView quanfanshangpin_tv;
	/**
	 * 搜索输入框
	 */
	private EditText goodsmanege_search_et;
	/**
	 * 新增商品按钮
	 */
	private LinearLayout goodsmanegestate_addgoods_ll;
	/**
	 * 主页面ListView
	 */
	XListView goodsmanege_productlist_lv;
	/**
	 * ListView的Adapter
	 */
	GoodsManegeGoodsListAdapter adapter;
	/**
	 * 对话框
	 */
	MyShuanchuDialog actionDialog;
	/**
	 * 每一项的实体类
	 */
	GoodsManegeProductItem msg;
	/**
	 * 总数据集合
	 */
	private ArrayList<GoodsManegeProductItem> mlist;
	/**
	 *handler 
	 */
	private Handler mHandler;
	/**
	 * SharedPreferences
	 */
	private SharedPreferences preferences;
	/**
	 * Built in onCreate from the default SharedPreferences; onRefresh reads the last refresh time
	 * through it under the updated_time_GoodsManege_State key.
	 */
	private XListViewFile xlvf;
	/**
	 * 上个页面传过来的状态
	 * 0全部，1已上架，2未上架，3审核中，4审核未通过，5审核通过
	 */
	private int status=0;
	/**
	 * 当前的排序0位按发布时间排序，1为按销量，2为按库存
	 */
	private int currentSort=0;
	/**
	 * 上下架，0为下架，1为上架
	 */
	private int up_or_down=0;
	/**
	 * 返利项
	 */
	private int product_rebate=0;
	/**
	 * 排序规则
	 */
	private String sotrType="desc";
	/**
	 * 当前页数
	 */
	private int currentPage=1;
	/**
	 * 输入框的值
	 */
	private static String keyword="";
	/**
	 * 是否扫码过来,1为扫码，0为输入的值
	 */
	private static int is_barcode=0;
	/**
	 * 接收修改列表项的广播接收器
	 */
	private SetListItemReceiver receiver;
	/**
	 * 接收扫码商品地广播接收器
	 */
	private SaoyisaoReceiver receiver1;
	/**
	 * 接收上下架变化的广播接收器
	 */
	private UpOrDownReceiver updownreceiver;
	/**
	 * 列表类型，0为全部商品，1和2时隐藏筛选条件并按cg_id查询
	 */
	private int look_type=0;
	/**
	 * cg_id
	 */
	private int cg_id=0;
	/**
	 * 标题名字
	 */
	private  String titlename="";
	/**
	 * 店铺id
	 */
	private String shopid;
	/**
	 * 商品的上下架状态文字
	 */
	TextView goodsmanegegoodsitem_status_tv;
	/**
	 * 商品状态的状态图标：上架和下架
	 */
	private ImageView goodsmanegegoodsitem_updown_iv;
	/**
	 * 商品状态的返利的状态
	 */
	TextView goodsmanegegoodsitem_kai;
	/**
	 * 商品状态的返利的状态
	 */
	TextView goodsmanegegoodsitem_guan;
	/**
	 * 切换返利的ll。用于改背景图
	 */
	LinearLayout goodsmanegegoodsitem_switch_ll;
	/**
	 * 扫码LL
	 */
	LinearLayout goodsmanege_saomiao_ll;
	/**
	 * 筛选条件ll
	 */
	LinearLayout goodsmanegestate_tiaojian_ll;
	/**
	 * Reads the launch extras, wires every click listener, builds the adapter with the per-row
	 * button handling, loads page 1 and registers the three receivers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsmanege_state_layout);
		setTitleText("全部商品");
		// The starting intent must carry extras. A missing status or look_type key reads as 0,
		// which gives the full list and the full filter bar.
		status=getIntent().getExtras().getInt("status");
		look_type=getIntent().getExtras().getInt("look_type");
		goodsmanege_productlist_lv=(XListView) findViewById(R.id.goodsmanege_productlist_lv);
		fabushijian_iv=(ImageView) findViewById(R.id.fabushijian_iv);
		anxiaoliang_iv=(ImageView) findViewById(R.id.anxiaoliang_iv);
		ankucun_iv=(ImageView) findViewById(R.id.ankucun_iv);
		goodsmanege_search_iv=(ImageView) findViewById(R.id.goodsmanege_search_iv);
		quanfanshangpin_tv=(TextView) findViewById(R.id.quanfanshangpin_tv);
		goodsmanege_search_et=(EditText) findViewById(R.id.goodsmanege_search_et);
		goodsmanegestate_addgoods_ll=(LinearLayout) findViewById(R.id.goodsmanegestate_addgoods_ll);
		goodsmanegestate_tiaojian_ll=(LinearLayout) findViewById(R.id.goodsmanegestate_tiaojian_ll);
		goodsmanege_saomiao_ll=(LinearLayout) findViewById(R.id.goodsmanege_saomiao_ll);
		goodsmanege_saomiao_ll.setOnClickListener(this);
		fabushijian_iv.setOnClickListener(this);
		anxiaoliang_iv.setOnClickListener(this);
		ankucun_iv.setOnClickListener(this);
		quanfanshangpin_tv.setOnClickListener(this);
		goodsmanege_search_iv.setOnClickListener(this);
		goodsmanegestate_addgoods_ll.setOnClickListener(this);
		goodsmanege_productlist_lv.setOnItemClickListener(this);
		// The title follows status. Any value outside 1 to 5 keeps the all-products title.
		if(status==1){
			setTitleText("已上架的商品");
		}else if(status==2){
			setTitleText("未上架的商品");
		}else if(status==3){
			setTitleText("审核中的商品");
		}else if(status==4){
			setTitleText("审核未通过的商品");
		}else if(status==5){
			setTitleText("审核通过的商品");
		}else{
			setTitleText("全部商品");
		}
		// look_type 1 or 2 hides the filter bar and the add button, reads cg_id, and lets
		// titlename replace the status title. In every other case cg_id stays 0, but it is still
		// sent with each list request.
		if(look_type==1||look_type==2){
			goodsmanegestate_tiaojian_ll.setVisibility(View.GONE);
			goodsmanegestate_addgoods_ll.setVisibility(View.GONE);
			cg_id=getIntent().getExtras().getInt("cg_id");
			titlename=getIntent().getExtras().getString("titlename");
			setTitleText(titlename);
		}else{
			goodsmanegestate_tiaojian_ll.setVisibility(View.VISIBLE);
			// The add button is only made visible when GoodsManegeActivity.isShopChainType is not
			// 2; otherwise it keeps whatever visibility the layout gives it.
			if(GoodsManegeActivity.isShopChainType !=2){
				goodsmanegestate_addgoods_ll.setVisibility(View.VISIBLE);
			}
		}
		// The adapter reports a row-button tap with the row view, the tapped widget, the adapter
		// position and the tapped widget's id in which; the switch below dispatches on that id.
		adapter=new GoodsManegeGoodsListAdapter(this, new ListItemClickHelp() {
			
			@Override
			public void onClick(View item, View widget, final int position, int which) {
				// The tapped item and its row views go into fields because the dialog listeners
				// and setRebate/setUpOrDown read them later. Those two methods copy the fields
				// into finals when they are called, so the fields only have to hold the right row
				// until the user confirms.
				msg=(GoodsManegeProductItem) adapter.getItem(position);
				goodsmanegegoodsitem_kai=(TextView) item.findViewById(R.id.goodsmanegegoodsitem_kai);
				goodsmanegegoodsitem_guan=(TextView) item.findViewById(R.id.goodsmanegegoodsitem_guan);
				goodsmanegegoodsitem_status_tv=(TextView) item.findViewById(R.id.goodsmanegegoodsitem_status_tv);
				goodsmanegegoodsitem_updown_iv=(ImageView) item.findViewById(R.id.goodsmanegegoodsitem_updown_iv);
				goodsmanegegoodsitem_switch_ll=(LinearLayout) item.findViewById(R.id.goodsmanegegoodsitem_switch_ll);
				switch (which) {
				// The kai view is the one made visible when isopen is 1 (see setRebate), so
				// tapping it offers to close the subsidy, and confirming sends open_or_close 0.
				case R.id.goodsmanegegoodsitem_kai: {
		                actionDialog = new MyShuanchuDialog(GoodsManege_StateActivity.this,new MyShuanchuDialog.MyShuanchuDialogListener() {
							
							@Override
							public void onClick(View view) {
								switch (view.getId()) {
								case R.id.myexitBtnlj111: 
									actionDialog.dismiss();
									break;
								case R.id.myconfirmBtnlj111:
									setRebate(msg.getProduct_id(),0);
									actionDialog.dismiss();
									break;
									}
							}
						});
						actionDialog.show();
						// The question text is written into the dialog's mysendmsgtophone111 view
						// after show; every dialog on this screen reuses the same exit and confirm
						// ids.
						TextView teltextsms=(TextView) actionDialog.findViewById(R.id.mysendmsgtophone111);
						teltextsms.setText("您确定要关闭补贴吗？");
					break;
				}
				// The guan view is the one visible when isopen is 0, so tapping it offers to open
				// the subsidy, and confirming sends open_or_close 1.
				case R.id.goodsmanegegoodsitem_guan: {
						actionDialog = new MyShuanchuDialog(GoodsManege_StateActivity.this,new MyShuanchuDialog.MyShuanchuDialogListener() {
							
							@Override
							public void onClick(View view) {
								switch (view.getId()) {
								case R.id.myexitBtnlj111: 
									actionDialog.dismiss();
									break;
								case R.id.myconfirmBtnlj111:
									setRebate(msg.getProduct_id(),1);
									actionDialog.dismiss();
									break;
									}
							}
						});
						actionDialog.show();
						TextView teltextsms=(TextView) actionDialog.findViewById(R.id.mysendmsgtophone111);
						teltextsms.setText("您确定要开启补贴吗？");
					break;
				}
				case R.id.goodsmanegegoodsitem_updown_iv:
					// Status 0 is the value setUpOrDown writes after a successful listing, so a 0
					// row offers delisting; every other status offers listing instead.
					if(msg.getStatus() == 0){
						actionDialog = new MyShuanchuDialog(GoodsManege_StateActivity.this,new MyShuanchuDialog.MyShuanchuDialogListener() {
								
								@Override
								public void onClick(View view) {
									switch (view.getId()) {
									case R.id.myexitBtnlj111: 
										actionDialog.dismiss();
										break;
									case R.id.myconfirmBtnlj111:
										up_or_down=0;
										setUpOrDown(msg.getProduct_id(), up_or_down);
										actionDialog.dismiss();
										break;
										}
								}
							});
							actionDialog.show();
							TextView teltextsms=(TextView) actionDialog.findViewById(R.id.mysendmsgtophone111);
							teltextsms.setText("您确定要下架该商品吗？");
					}else{
						actionDialog = new MyShuanchuDialog(GoodsManege_StateActivity.this,new MyShuanchuDialog.MyShuanchuDialogListener() {
							
							@Override
							public void onClick(View view) {
								switch (view.getId()) {
								case R.id.myexitBtnlj111: 
									actionDialog.dismiss();
									break;
								case R.id.myconfirmBtnlj111:
									// Status is checked only after confirmation. 1, 2 and 5 are
									// refused with a toast, 3, 4 and 6 send the list request, and
									// any other value just closes the dialog.
									if(msg.getStatus() == 1){
										Toast.makeText(GoodsManege_StateActivity.this, "已删除，不能上架", Toast.LENGTH_SHORT).show();
									}else if(msg.getStatus() == 2){
										Toast.makeText(GoodsManege_StateActivity.this, "审核中，不能上架", Toast.LENGTH_SHORT).show();
									}else if(msg.getStatus() == 3||msg.getStatus() == 4||msg.getStatus() == 6){
										up_or_down=1;
										setUpOrDown(msg.getProduct_id(), up_or_down);
									}else if(msg.getStatus() == 5){
										Toast.makeText(GoodsManege_StateActivity.this, "审核未通过，不能上架", Toast.LENGTH_SHORT).show();
									}
									actionDialog.dismiss();
									break;
									}
							}
						});
						actionDialog.show();
								TextView teltextsms=(TextView) actionDialog.findViewById(R.id.mysendmsgtophone111);
								teltextsms.setText("您确定要上架该商品吗？");
					}
					break;
				case R.id.goodsmanegegoodsitem_detele_iv:
					// Status 2 blocks deletion before any dialog opens. On confirm the adapter
					// position is passed on so setDelete can remove exactly that row.
					if(msg.getStatus() == 2){
						 Toast.makeText(GoodsManege_StateActivity.this, "审核中，不能删除", Toast.LENGTH_SHORT).show();
					}else{
						actionDialog = new MyShuanchuDialog(GoodsManege_StateActivity.this,new MyShuanchuDialog.MyShuanchuDialogListener() {
							
							@Override
							public void onClick(View view) {
								switch (view.getId()) {
								case R.id.myexitBtnlj111: 
									actionDialog.dismiss();
									break;
								case R.id.myconfirmBtnlj111:
									setDelete(msg.getProduct_id(),position);
									actionDialog.dismiss();
									break;
									}
							}
						});
						actionDialog.show();
						TextView teltextsms=(TextView) actionDialog.findViewById(R.id.mysendmsgtophone111);
						teltextsms.setText("您确定要删除该商品吗？");
					}
					break;
				case R.id.goodsmanegegoodsitem_edit_iv:
					// Editing is refused when getIsmall is 1, then when status is 2; only after
					// both checks pass is an editor chosen.
					if(msg.getIsmall() == 1){
						 Toast.makeText(GoodsManege_StateActivity.this, "促销商品，不能编辑", Toast.LENGTH_SHORT).show();
					}else{
						if(msg.getStatus() == 2){
							 Toast.makeText(GoodsManege_StateActivity.this, "审核中，不能编辑", Toast.LENGTH_SHORT).show();
						}else{
							// The editor depends on type: 5 and 3 open ModifyNormalGoodsActivity,
							// 1 opens MedicalGoodsActivity, and every other value opens
							// HealthGoodsActivity.
							int type=msg.getType();
							Intent intent=null;
							if(type==5){
								intent=new Intent(GoodsManege_StateActivity.this,ModifyNormalGoodsActivity.class);
							}else if(type==1){
								intent=new Intent(GoodsManege_StateActivity.this,MedicalGoodsActivity.class);
							}else if(type==3){
								intent=new Intent(GoodsManege_StateActivity.this,ModifyNormalGoodsActivity.class);
							}else{
								intent=new Intent(GoodsManege_StateActivity.this,HealthGoodsActivity.class);
							}
							// shopid is set synchronously by the getProductShow call at the end of
							// onCreate. position is the adapter index, which is the index
							// SetListItemReceiver hands to adapter.setItemMsg when a
							// GoodsManege_StateActivity broadcast carries the same position and
							// msg keys.
							Bundle bundle=new Bundle();
							bundle.putInt("type", type);
							bundle.putSerializable("msg", msg);
							bundle.putString("add_or_modify", "modify");
							bundle.putInt("productId", msg.getProduct_id());
							bundle.putString("shopid", shopid);
							bundle.putInt("position", position);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
					
					break;
				default:
					break;
				}
			}
		});
		goodsmanege_productlist_lv.setAdapter(adapter);
		// The first page is requested at once with the launch status and look_type, and with the
		// default time sort in desc order.
		getProductShow();
		goodsmanege_productlist_lv.setXListViewListener(this);
		mHandler=new Handler();
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		xlvf=new XListViewFile(this, preferences);
		// Load-more stays off until a first page comes back with more than 5 items.
		goodsmanege_productlist_lv.setPullLoadEnable(false);//先关闭上拉加载
		goodsmanege_productlist_lv.setPullRefreshEnable(true);//开启下拉刷新
		//手动修改商品列表后用的广播
		receiver=new SetListItemReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("GoodsManege_StateActivity");
		registerReceiver(receiver, filter);
		//扫码或输入新增条形码后的广播
		receiver1=new SaoyisaoReceiver();
		IntentFilter filter1=new IntentFilter();
		filter1.addAction("saoyisao");
		registerReceiver(receiver1, filter1);
		//上下架变化的广播
		updownreceiver=new UpOrDownReceiver();
		IntentFilter filter2=new IntentFilter();
		filter2.addAction("UpOrDown");
		registerReceiver(updownreceiver, filter2);
	}
	/**
	 * While ExecuteOne.isFastClick returns true, the tap is ignored.
	 */
	@Override
	public void onClick(View v) {
		if(!ExecuteOne.isFastClick()){
			switch (v.getId()) {
			case R.id.goodsmanegestate_addgoods_ll:
				getIsProductCanAdd();
				break;
			case R.id.quanfanshangpin_tv:
				// product_rebate cycles through values: from the initial 0 or from 1 it becomes 2,
				// and from 2 it becomes 1. The label is updated to match, and the value is sent as
				// product_rebate.
				if(product_rebate==1){
					product_rebate=2;
					quanfanshangpin_tv.setText("补贴商品");
				}else if(product_rebate==2){
					product_rebate=1;
					quanfanshangpin_tv.setText("普通商品");
				}else{
					product_rebate=2;
					quanfanshangpin_tv.setText("补贴商品");
				}
				// Every filter or sort change restarts at page 1, so getProductShow replaces the
				// adapter data instead of appending to it.
				currentPage=1;
				getProductShow();
				break;
			case R.id.goodsmanege_saomiao_ll:
				// No result is read from the scanner here; this screen only picks up codes through
				// SaoyisaoReceiver or getCode.
				Intent intent2=new Intent(GoodsManege_StateActivity.this, MipcaActivityCapture.class);
				intent2.putExtra("flag", 2);
				intent2.putExtra("activityFlag", 5);
				startActivity(intent2);
				break;
			case R.id.goodsmanege_search_iv:
				// A typed search clears the rebate filter, returns to the time sort and clears the
				// barcode flag, but keeps the current sotrType. The keyword is URL-encoded when
				// the request is built.
				product_rebate=0;
				currentSort=0;
				is_barcode=0;
				currentPage=1;
				quanfanshangpin_tv.setText("普通商品");
				if(goodsmanege_search_et.getText()==null){
					keyword="";
				}else{
					keyword=goodsmanege_search_et.getText().toString();
				}
				getProductShow();
				break;
			case R.id.fabushijian_iv:
				// Tapping the active sort flips sotrType between desc and asc, and tapping another
				// sort switches to it in desc. For example, time sort in desc becomes asc on a
				// second tap, and a tap on the sales button then gives currentSort 1 with desc.
				if(currentSort==0){
					//不是第一次点
					if("desc".equals(sotrType)){
						sotrType="asc";
					}else{
						sotrType="desc";
					}
				}else{
					currentSort=0;
					sotrType="desc";
				}
				currentPage=1;
				getProductShow();
				break;
			case R.id.anxiaoliang_iv:
				if(currentSort==1){
					//不是第一次点
					if("desc".equals(sotrType)){
						sotrType="asc";
					}else{
						sotrType="desc";
					}
				}else{
					currentSort=1;
					sotrType="desc";
				}
				currentPage=1;
				getProductShow();
				break;
			case R.id.ankucun_iv:
				//不是第一次点
				if(currentSort==2){
					if("desc".equals(sotrType)){
						sotrType="asc";
					}else{
						sotrType="desc";
					}
				}else{
					currentSort=2;
					sotrType="desc";
				}
				currentPage=1;
				getProductShow();
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Asks the server whether another product may be added. An empty or missing is_can_add does
	 * nothing, 1 branches on category_type (1 opens the type chooser, 2 opens the normal-goods
	 * form with type 5), and any other value shows the limit toast. A network failure is silent.
	 */
	public void getIsProductCanAdd() {
		HttpUtils http=new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000);
		HtmlParamsUtil hpu=new HtmlParamsUtil(GoodsManege_StateActivity.this);
		String url2=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetIsProductCanAdd"+"?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()
				+"&shop_id="+hpu.getEmpl_shop_id();
		// Every query parameter has to be appended before Utils.getSignedUrl is called, because
		// the signed URL is what gets sent.
		url2=Utils.getSignedUrl(url2);
		http.send(HttpRequest.HttpMethod.GET, url2, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				JSONObject mJson=JSON.parseObject(result.result);
				if("success".equals(mJson.getString("response"))){
					if(mJson.getString("is_can_add")==null||"".equals(mJson.getString("is_can_add"))){
					}else{
						int is_can_add=Integer.parseInt(mJson.getString("is_can_add"));
						if(is_can_add==1){
							if(Integer.parseInt(mJson.getString("category_type"))==1){
								Intent intent=new Intent(GoodsManege_StateActivity.this, HtmlGoodsTypeChoiceActivity.class);
								startActivity(intent);
							}else if(Integer.parseInt(mJson.getString("category_type"))==2){
								Intent intent =new Intent(GoodsManege_StateActivity.this, AddNormolGoodsActivity.class);
								intent.putExtra("add_or_modify", "add");
								intent.putExtra("type", 5);
								String shopid=hpu.getEmpl_shop_id();
								intent.putExtra("shopid", shopid);
								startActivity(intent);
							}
						}else{
							Toast.makeText(GoodsManege_StateActivity.this, "商品达到上限不能添加", Toast.LENGTH_SHORT).show();
						}
					}
					
				}else{
					Toast.makeText(GoodsManege_StateActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	/**
	 * 这个类接收添加或编辑商品传输过来的数据，并修改列表上对应的数据
	 *
	 */
	private class SetListItemReceiver extends BroadcastReceiver{

		/**
		 * Replaces the row at the broadcast position (0 if the key is missing) with the item sent
		 * back, without refetching the list.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle=intent.getExtras();
			int position=bundle.getInt("position", 0);
			GoodsManegeProductItem msg=(GoodsManegeProductItem) bundle.getSerializable("msg");
			adapter.setItemMsg(position, msg);
			
		}
		
	}
	/**
	 *接收上下架变化的广播，并修改列表上对应的数据
	 */
	private class UpOrDownReceiver extends BroadcastReceiver{

		/**
		 * Has the same effect as SetListItemReceiver, but listens on the UpOrDown action, so a
		 * listing change made elsewhere updates the matching row.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle=intent.getExtras();
			int position=bundle.getInt("position", 0);
			GoodsManegeProductItem msg=(GoodsManegeProductItem) bundle.getSerializable("msg");
			adapter.setItemMsg(position, msg);
		}
		
	}
	/**
	 * 这个类接收扫码的数据
	 *
	 */
	private class SaoyisaoReceiver extends BroadcastReceiver{

		/**
		 * A scanned code becomes the static keyword with is_barcode 1 and restarts at page 1; the
		 * current sort and rebate filter are kept.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			keyword=intent.getStringExtra("code");
			currentPage=1;
			is_barcode=1;
			getProductShow();
		}
		
	}
	/**
	 * The static keyword and barcode flag are cleared so the next instance does not start with
	 * this screen's search; all three receivers registered in onCreate are released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		is_barcode=0;
		keyword="";
		unregisterReceiver(receiver);
		unregisterReceiver(receiver1);
		unregisterReceiver(updownreceiver);
	}
	/**
	 * Only stores the code and sets the barcode flag, without fetching. The values take effect on
	 * the next getProductShow, such as the one at the end of onCreate.
	 */
	public static void getCode(String code){
		keyword=code;
		is_barcode=1;
	}
	/**
	 * Builds the list request from all current state. A cache expiry of 0 sends every page request
	 * to the network, and shopid is refreshed from HtmlParamsUtil on each call.
	 */
	private void getProductShow(){
		HttpUtils http=new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		HtmlParamsUtil hpu=new HtmlParamsUtil(GoodsManege_StateActivity.this);
		shopid=hpu.getEmpl_shop_id();
		String url2=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetProductShow"+"?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()
				+"&shop_id="+shopid+"&currentSort="+currentSort+"&sortType="+sotrType+"&currentPage="+currentPage+"&product_rebate="+product_rebate+"&keyword="+Uri.encode(keyword)+"&status="+status
				+"&is_barcode="+is_barcode+"&look_type="+look_type+"&cg_id="+cg_id;
		url2=Utils.getSignedUrl(url2);
		http.send(HttpRequest.HttpMethod.GET, url2, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				L.i("kklv", "onFailure");
				// Undoes the page increment made by onLoadMore, so the next load-more asks for the
				// same page again. Page 1 is never decremented.
				if(currentPage>1){
					currentPage--;
				}
				Toast.makeText(GoodsManege_StateActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				L.i("kklv", "result:"+result.result);
				GoodsManegeProductList mJson=JSON.parseObject(result.result, GoodsManegeProductList.class);
				if("success".equals(mJson.getResponse())){
					// The server's sortType replaces sotrType, so the arrow icons and the next
					// request follow the direction the server reports.
					sotrType=mJson.getSortType();
					// The active sort button shows xiangshang for asc and xiangxia otherwise, and
					// the other two buttons show shangxia.
					if(currentSort==0){
						if("asc".equals(sotrType)){
							fabushijian_iv.setImageResource(R.drawable.xiangshang);
							anxiaoliang_iv.setImageResource(R.drawable.shangxia);
							ankucun_iv.setImageResource(R.drawable.shangxia);
						}else{
							fabushijian_iv.setImageResource(R.drawable.xiangxia);
							anxiaoliang_iv.setImageResource(R.drawable.shangxia);
							ankucun_iv.setImageResource(R.drawable.shangxia);
						}
						
					}else if(currentSort==1){
						if("asc".equals(sotrType)){
							fabushijian_iv.setImageResource(R.drawable.shangxia);
							anxiaoliang_iv.setImageResource(R.drawable.xiangshang);
							ankucun_iv.setImageResource(R.drawable.shangxia);
						}else{
							fabushijian_iv.setImageResource(R.drawable.shangxia);
							anxiaoliang_iv.setImageResource(R.drawable.xiangxia);
							ankucun_iv.setImageResource(R.drawable.shangxia);
						}
					}else if(currentSort==2){
						if("asc".equals(sotrType)){
							fabushijian_iv.setImageResource(R.drawable.shangxia);
							anxiaoliang_iv.setImageResource(R.drawable.shangxia);
							ankucun_iv.setImageResource(R.drawable.xiangshang);
						}else{
							fabushijian_iv.setImageResource(R.drawable.shangxia);
							anxiaoliang_iv.setImageResource(R.drawable.shangxia);
							ankucun_iv.setImageResource(R.drawable.xiangxia);
						}
					}
					mlist=mJson.getProductList();
					// Page 1 replaces the list. For example, 6 items enable pull-up loading, while
					// 5 items or fewer disable it; a null list also shows the not-found toast
					// before it is passed to setData.
					if(currentPage==1){
						if(mlist !=null && mlist.size()> 5){
							//第一次请求数据并且多于5个,显示上拉加载更多
							
							goodsmanege_productlist_lv.setPullLoadEnable(true);
						}else{
							//如果第一次请求数据个数小于5个，不显示上拉加载更多
							goodsmanege_productlist_lv.setPullLoadEnable(false);
							if(mlist==null){
								Toast.makeText(GoodsManege_StateActivity.this, "没找到商品", Toast.LENGTH_SHORT).show();
							}
						}
						adapter.setData(mlist);
					}else{
						// On later pages a null list means there is nothing more. currentPage goes
						// back by one so a retry asks for the same page, and addListData still
						// receives the null.
						if(mlist==null){
							Toast.makeText(GoodsManege_StateActivity.this, "没有更多的数据",Toast.LENGTH_SHORT).show();
							currentPage--;
						}
						adapter.addListData(mlist);
					}
				}else{
					// A non-success response is parsed again as a plain JSON object only to read
					// its msg text for the toast.
					JSONObject mJson2=JSON.parseObject(result.result);
					Toast.makeText(GoodsManege_StateActivity.this, mJson2.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 设置补贴
	 * @param product_id 商品id
	 * @param open_or_close 0为关闭，1为开启
	 */
	private void setRebate(int product_id,final int open_or_close){
		// The tapped item and its row views are copied into finals here, so the response updates
		// the row that was confirmed even if another row is tapped before the request returns.
		final GoodsManegeProductItem item=msg;
		final TextView kai=goodsmanegegoodsitem_kai;
		final TextView guan=goodsmanegegoodsitem_guan;
		final LinearLayout switchLl=goodsmanegegoodsitem_switch_ll;
		HttpUtils http=new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		HtmlParamsUtil hpu=new HtmlParamsUtil(GoodsManege_StateActivity.this);
		String url2=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApisaveRebate_AllBack"+"?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()
				+"&shop_id="+hpu.getEmpl_shop_id()+"&product_id="+product_id+"&open_or_close="+open_or_close;
		url2=Utils.getSignedUrl(url2);
		http.send(HttpRequest.HttpMethod.GET, url2, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(GoodsManege_StateActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				JSONObject mJson=JSON.parseObject(result.result);
				if("success".equals(mJson.getString("response"))){
					// On success the item's isopen, the kai/guan visibility and the switch
					// background are changed together, and invalidateViews redraws the visible
					// rows.
					if(open_or_close==0){
						item.setIsopen(0);
						guan.setVisibility(View.VISIBLE);
						kai.setVisibility(View.INVISIBLE);
						switchLl.setBackgroundResource(R.drawable.background_gray);
					}else if(open_or_close==1){
						item.setIsopen(1);
						guan.setVisibility(View.INVISIBLE);
						kai.setVisibility(View.VISIBLE);
						switchLl.setBackgroundResource(R.drawable.background_green_yuanjiao);
					}
					goodsmanege_productlist_lv.invalidateViews();
					
				}else{
					Toast.makeText(GoodsManege_StateActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 商品的上下架状态
	 * @param product_id 商品id
	 * @param up_or_down 0为下架，1为上架
	 */
	private void setUpOrDown(int product_id,final int up_or_down){
		// Like setRebate, it copies the item and row views before sending. On success the item's
		// status becomes 3 after delisting and 0 after listing, which matches the status check in
		// the row-button handler.
		final GoodsManegeProductItem item=msg;
		final TextView statusTv=goodsmanegegoodsitem_status_tv;
		final ImageView updownIv=goodsmanegegoodsitem_updown_iv;
		HttpUtils http=new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		HtmlParamsUtil hpu=new HtmlParamsUtil(GoodsManege_StateActivity.this);
		String url2=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApisaveProductUpOrDown"+"?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()
				+"&shop_id="+hpu.getEmpl_shop_id()+"&product_id="+product_id+"&up_or_down="+up_or_down;
		url2=Utils.getSignedUrl(url2);
		http.send(HttpRequest.HttpMethod.GET, url2, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(GoodsManege_StateActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				JSONObject mJson=JSON.parseObject(result.result);
				if("success".equals(mJson.getString("response"))){
					if(up_or_down==0){
						statusTv.setText("未上架");
						updownIv.setImageResource(R.drawable.shangjia);
						item.setStatus(3);
					}else if(up_or_down==1){
						statusTv.setText("已上架");
						updownIv.setImageResource(R.drawable.xiajia);
						item.setStatus(0);
					}
					goodsmanege_productlist_lv.invalidateViews();
				}else{
					Toast.makeText(GoodsManege_StateActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 删除
	 * @param product_id 商品id
	 * @param position 位置
	 */
	private void setDelete(int product_id,final int position){
		// The row at position is removed only after the server answers success; a failure leaves
		// the list unchanged.
		HttpUtils http=new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		HtmlParamsUtil hpu=new HtmlParamsUtil(GoodsManege_StateActivity.this);
		String url2=HtmlConfig.LOCALHOST_CLIENT_API+"/clientApideleteProduct"+"?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()
				+"&shop_id="+hpu.getEmpl_shop_id()+"&product_id="+product_id;
		url2=Utils.getSignedUrl(url2);
		http.send(HttpRequest.HttpMethod.GET, url2, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(GoodsManege_StateActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				JSONObject mJson=JSON.parseObject(result.result);
				if("success".equals(mJson.getString("response"))){
					Toast.makeText(GoodsManege_StateActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					adapter.removeItem(position);
				}else{
					Toast.makeText(GoodsManege_StateActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	/**
	 * XListView adds a header at position 0, so list positions are one ahead of adapter positions.
	 * For example, with 10 items, position 1 opens item 0 and position 11 is past the count, so
	 * the tap is ignored as the footer.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		if(position==0){
			//点击的是headerview，什么操作都不需要
			return;
		}else{
			if(position>adapter.getCount()){//如果是footerview，就不会执行下面代码，直接返回
				return;
			}
			msg=(GoodsManegeProductItem) adapter.getItem(position-1);
			msg.getLogopath();
			Intent intent=new Intent(this,GoodsManegeDetailsActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("msg", msg);
			bundle.putInt("position",position-1);
			intent.putExtras(bundle);
			startActivity(intent);
			// Stops any running refresh or load-more indicator after the detail screen is started.
			onLoad();
		}
	}
	/**
	 * On each ACTION_DOWN, Utils.isShouldHideKeyboard decides whether to hide the keyboard for the
	 * focused view. The event is always passed on to the normal dispatch afterwards.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {  
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
              
            //获得当前得到焦点的View  
            View v=getCurrentFocus();  
              
            if (Utils.isShouldHideKeyboard(v, ev)) {  
                  
				Utils.hideKeyboard(GoodsManege_StateActivity.this, v.getWindowToken());
            }  
        }  
        return super.dispatchTouchEvent(ev);  
    }  

	/**
	 * While ExecuteOne.isFastClick2 returns true, a pull only stops the indicators. Otherwise,
	 * after 2000 ms it reloads page 1, shows the stored refresh time, stops the indicators as soon
	 * as the request is sent rather than when it returns, and writes the current time under the
	 * updated_time_GoodsManege_State-1 key.
	 */
	@Override
	public void onRefresh() {
		if(ExecuteOne.isFastClick2()){
			onLoad();
		}else{
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					L.i("kklv", "run");
					currentPage=1;
					getProductShow();
					goodsmanege_productlist_lv.setRefreshTime(xlvf.refreshUpdatedAtValue("updated_time_GoodsManege_State", -1));
					onLoad();
					preferences.edit().putLong("updated_time_GoodsManege_State-1", System.currentTimeMillis()).commit();
				}
			}, 2000);
			L.i("kklv", "postDelayed");
		}
	}

	/**
	 * After 2000 ms the page number goes up by one and the next page is fetched. If that request
	 * fails or returns a null list, getProductShow takes the increment back.
	 */
	@Override
	public void onLoadMore() {
		if(!ExecuteOne.isFastClick2()){
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					currentPage++;
					getProductShow();
					onLoad();
				}
			}, 2000);
		}
	}
	/**
	 * Both stop calls run every time, so one helper closes whichever indicator is showing.
	 */
	private void onLoad() {
		goodsmanege_productlist_lv.stopRefresh();
		goodsmanege_productlist_lv.stopLoadMore();
	}
}
