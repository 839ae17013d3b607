/*
 * Lets the user search a shop's goods by keyword, load more results by pulling up, tick one item
 * and send it back to the caller as a JSON string. search() posts a request built from the shared
 * keyWord and currentPager, and its callback appends each parsed item to list and refreshes the
 * adapter. Row taps go through selectOneitem, which keeps at most one item flagged, and store that
 * item's JSON in selectedItemJsonString. The confirm button returns that string with
 * HealthGoodsActivity.RESULT_CODE_FIND_GOODS and closes the screen.
 */
package com.syrerio.addgoods.healthGoods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.ViewHolderUtils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SyrerioGoodsStoreHouseActivity extends Activity implements View.OnClickListener {
	private EditText editText;
	private ImageView searchBtn;
	private Button sureBtn;
	private MyProgressDialog myprogress;
	private HtmlParamsUtil htmlParamsUtil;
	private HttpUtils httpUtils;
	private HealthGoodsCanshuEntity entity;
	private List<HealthCanshuItemEntity> list;
	private MyhealthGoodsAdpter adpter;
	private String keyWord;
	/**
	 * Last page number the server reported, and each request asks for the page after it, so 0
	 * means nothing has loaded yet.
	 */
	private int currentPager = 0;
	private String shopId;
	
	/**
	 * JSON of the last tapped item; it stays null until a row is tapped, and that null is what
	 * confirm returns.
	 */
	private String selectedItemJsonString;
	private PullToRefreshListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_goods_store_house);
		searchBtn = (ImageView) findViewById(R.id.syrerio_goods_store_search_btn);
		searchBtn.setOnClickListener(this);
		sureBtn = (Button) findViewById(R.id.syrerio_goods_store_house_btn);
		sureBtn.setOnClickListener(this);
		
		lv = (PullToRefreshListView) findViewById(R.id.syrerio_goods_store_house_lv);
		// Only pulling from the bottom loads data, and onPullUpToRefresh runs search() with the
		// keyword from the last search click.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv.getFooterLoadingLayout().getHeaderTextView().setTextColor(getResources().getColor(R.color.darkgray));
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
             public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	 
            	
             }
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	search();
            }
         });
		
		editText = (EditText) findViewById(R.id.syrerio_goods_store_house_et_search);
		htmlParamsUtil = new HtmlParamsUtil(this);
		httpUtils = new HttpUtils();
		shopId = getIntent().getStringExtra("shopId");
		list = new ArrayList<HealthCanshuItemEntity>();
		adpter = new MyhealthGoodsAdpter();
		lv.setAdapter(adpter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions here are one ahead of list indexes, so position 1 selects
				// list.get(0).
				adpter.selectOneitem(position-1);
				selectedItemJsonString = JSONObject.toJSONString(list.get(position-1));
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored whenever ExecuteOne.isFastClick() returns true.
		if (!ExecuteOne.isFastClick()) {
			switch (v.getId()) {
			case R.id.syrerio_goods_store_house:
				finish();
				break;
			case R.id.syrerio_goods_store_search_btn:
				keyWord = editText.getText().toString();
				if (!TextUtils.isEmpty(keyWord)) {
					search();
				}
				break;
			case R.id.syrerio_goods_store_house_btn:
				Intent data = new Intent();
				// The item goes back under the key jsonstring as the string built in the row-click
				// listener.
				data.putExtra("jsonstring", selectedItemJsonString);
				setResult(HealthGoodsActivity.RESULT_CODE_FIND_GOODS, data);
				finish();
				
				break;
			default:
				break;
			}
		}
	}
	/**搜索
	 * 
	 */
	private void search(){
		// Builds a POST URL with every parameter in the query string, and only the keyword is
		// URL-encoded. The page requested is currentPager+1, so once the server answers page 1,
		// the next pull-up asks for page 2, ten items per page. The shop id is sent both as id and
		// as shop_id.
		String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetMedicalByTypeAjax?"
				+ "id="+shopId+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&"
				+ "Html_Pass="+htmlParamsUtil.getHtml_Pass()+"&"
				+ "&product_type=2&"
				+ "keyword="+Uri.encode(keyWord)+"&"
				+ "currentPage="+(currentPager+1)+"&"
				+ "perNumPage=10&"
				+ "shop_id="+shopId;
		
		httpUtils.send(HttpRequest.HttpMethod.POST,url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Each request creates and shows a new non-cancelable progress dialog and passes
				// that dialog to its own setRunTime.
				myprogress = new MyProgressDialog(SyrerioGoodsStoreHouseActivity.this);
				myprogress.setCancelable(false);
				myprogress.show();
				myprogress.setRunTime(myprogress);
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				myprogress.dismiss();
				lv.onRefreshComplete();
			}
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				Log.i("ZLq", resp.result);
				// A reply that begins with <html> is not parsed; the user sees a toast and the
				// callback returns at once.
				if(resp.result.startsWith("<html>"))
				{
					Toast.makeText(SyrerioGoodsStoreHouseActivity.this, "service return a html pager ", Toast.LENGTH_SHORT).show();
					return;
				}
				myprogress.dismiss();
				lv.onRefreshComplete();
				entity = JSONObject.parseObject(resp.result,HealthGoodsCanshuEntity.class);
				// Paging advances and items are appended only when response is success and
				// medicineList is present; each array element is turned back into a string and
				// bound to HealthCanshuItemEntity.
				if(entity.getResponse().equals("success"))
				{
					if(entity.getMedicineList()!=null)
					{
						currentPager = entity.getCurrentPage();
						for (int i = 0; i < entity.getMedicineList().size(); i++) {
							HealthCanshuItemEntity item = JSONObject.parseObject(entity.getMedicineList().getString(i), HealthCanshuItemEntity.class);
							list.add(item);
						}
						adpter.notifyDataSetChanged();
					}else{
						return;
					}
				}else{
					Toast.makeText(SyrerioGoodsStoreHouseActivity.this,"请求数据失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	class MyhealthGoodsAdpter extends BaseAdapter {
		/**
		 * Used only for its ImageLoaderCache call, which loads the row images.
		 */
		private XXApp xxApp = new XXApp();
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
		/**
		 * Clears the flag on every item, then sets it on the given index, so a tap leaves exactly
		 * one item selected; the caller must already have shifted the row position to a list
		 * index.
		 */
		private void selectOneitem(int postition){
			for (HealthCanshuItemEntity h : list) {
				if(h.isSelect()){
					h.setSelect(false);
				}
			}
			list.get(postition).setSelect(true);
			adpter.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and ViewHolderUtils.get looks up the child views on
			// whichever row view is passed in.
			if(convertView == null){
				convertView = View.inflate(SyrerioGoodsStoreHouseActivity.this,
						R.layout.item_health_goods_canshu, null);
			}
			HealthCanshuItemEntity itemEntity = list.get(position);
			TextView tvName = (TextView) ViewHolderUtils.get(convertView, R.id.item_health_canshu_name);
			RoundedImageView imageView = (RoundedImageView) ViewHolderUtils.get(convertView, R.id.item_health_canshu_iv);
			ImageView iv = (ImageView) ViewHolderUtils.get(convertView, R.id.item_health_canshu_iv_checkable);
			tvName.setText("商品名:"+itemEntity.getName());
			// The URL is LOCALHOST_IMAGE plus the item's image with every comma in the joined
			// string removed, so prefix + "x.jpg," becomes prefix + "x.jpg".
			xxApp.ImageLoaderCache((HtmlConfig.LOCALHOST_IMAGE+itemEntity.getImage()).replace(",", ""), imageView);
			// The check icon is set on every bind, so a recycled row does not keep another item's
			// state.
			if(itemEntity.isSelect())
			{
				iv.setImageResource(R.drawable.checkedy);
			}else{
				iv.setImageResource(R.drawable.checkedn);
			}
			Log.i("ZLQ", HtmlConfig.LOCALHOST_IMAGE+itemEntity.getImage());
			
			return convertView;
		}	
	}
	

}
