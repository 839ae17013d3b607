/*
 * Binds a list of ProductListMsg items to shop grid cells. Each cell shows a name, an image, and
 * either a members-only label or a currency-formatted price, plus a 促销 or 补贴 badge chosen from
 * isMall and rebate_type. The list arrives through a constructor, is replaced by setData or
 * setListData, or is appended to by addListData, and each change is followed by
 * notifyDataSetChanged so the grid redraws. Each cell's cart button gets an
 * AddShopcarClickListener tied to that row's product. A click on it sends a GET request and
 * reports the JSON reply with a toast, refreshing the cart badge through
 * BottomMainActivity.updateMycartUi on success.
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
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.app.XXApp;
import com.syrerio.jsonmessge.ProductListMsg;
import com.syrerio.util.ExecuteOne;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 向邻便利店gridview的适配器
 */
public class XianglinShopGridViewAdapter  extends BaseAdapter {
	private Context mContext;
	/**
	 * Set only by the first constructor, and appended as-is to every add-to-cart URL.
	 */
	private String  empl_user_id;
	/**
	 * Starts empty so getCount returns 0 before any data arrives; setData and setListData replace
	 * this reference, so later addListData calls append into the caller's own list object.
	 */
	private List<ProductListMsg> mList = new ArrayList<ProductListMsg>();
	/**
	 * Both msg and holder are reassigned on every getView call and are only meaningful within that
	 * call.
	 */
	private ProductListMsg msg;
	
	private LayoutInflater inflater;
	ViewHolder holder;
	/**
	 * Formats prices for the China locale with the yuan sign and two decimals, so 12.5 renders as
	 * ¥12.50.
	 */
	NumberFormat currency = NumberFormat.getCurrencyInstance(Locale.CHINA);
	
	public XianglinShopGridViewAdapter(Context context,String empl_user_id) {
		this.mContext = context;
		this.empl_user_id=empl_user_id;
		this.inflater = LayoutInflater.from(mContext);
	}
	
	public XianglinShopGridViewAdapter(Context context,  List<ProductListMsg> list) {
		this.mContext = context;
		this.mList = list;
		this.inflater = LayoutInflater.from(mContext);
	}
	
	public void setData(List<ProductListMsg> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public void setListData(List<ProductListMsg> listmap) {
		mList = listmap;
		this.notifyDataSetChanged();
	}

	public void addListData(List<ProductListMsg> listmap) {
		if (listmap != null) {
			// A null argument adds nothing but still triggers a redraw.
			this.mList.addAll(listmap);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Reuses a recycled cell through the ViewHolder stored in its tag, inflating and caching the
	 * child views only when convertView is null, then rebinds every field from the item at this
	 * position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		msg = (ProductListMsg) this.getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.xianglinshop_gridview_baseadapter, parent,false);
				holder = new ViewHolder();
				holder.productimage_iv = (ImageView) convertView.findViewById(R.id.productimage_iv);
				holder.productname_tv = (TextView) convertView.findViewById(R.id.productname_tv);
				holder.productprice_tv = (TextView) convertView.findViewById(R.id.productprice_tv);
				holder.yuanprice_tv = (TextView) convertView.findViewById(R.id.yuanprice_tv);
				holder.add_to_shopcar = (ImageView)convertView.findViewById(R.id.shop_detail_add_to_shopcar);
				holder.backrebates = (TextView) convertView.findViewById(R.id.shop_detail_backrebates);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
				
			}
			
			holder.productname_tv.setText(msg.getName());
			//设置价格是否为会员可见
			int pv = msg.getIs_price_visible();
			// A value of 1 hides the real price: the main text shows 会员可见 in gray bold and the
			// original-price view is hidden.
			if(pv ==1){
				holder.productprice_tv.setText("会员可见");
				holder.productprice_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
				TextPaint tp = holder.productprice_tv.getPaint();
				tp.setFakeBoldText(true);
				holder.yuanprice_tv.setVisibility(View.GONE);
				// isMall is a string, so Integer.parseInt throws NumberFormatException if it is
				// null or not numeric.
				if(Integer.parseInt(msg.getIsMall())==1){
					holder.backrebates.setText("促销");
				}
				
			}else{
				holder.productprice_tv.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.productprice_tv.getPaint().setFakeBoldText(false);
		
				// A mall item shows the deduction price as the red main price and the regular
				// price struck through, e.g. deduction 8 and price 10 show ¥8.00 and ¥10.00.
				if(Integer.parseInt(msg.getIsMall())==1){
					holder.productprice_tv.setText(currency.format(msg.getDeduction_price()));
					holder.yuanprice_tv.setVisibility(View.VISIBLE);
					holder.yuanprice_tv.setText(currency.format(msg.getPrice()));
					// setFlags replaces all paint flags, leaving only strike-through and
					// anti-aliasing on this view's paint.
					holder.yuanprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
					holder.backrebates.setText("促销");
				}else{
					holder.productprice_tv.setText(currency.format(msg.getPrice()));
					holder.yuanprice_tv.setVisibility(View.GONE);
				}
			}
			//若rebate_type不等于0则返利类型显示为补贴,为0的话则看看该商品是否为商城传过来的。
			if(msg.getRebate_type()!=0){
				holder.backrebates.setText("补贴");
			}
			new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE+msg.getImage(), holder.productimage_iv);
			
			
			
			// A new listener is bound on every call, so a recycled cell's button always acts on
			// the product currently shown in it.
			holder.add_to_shopcar.setOnClickListener(new AddShopcarClickListener((ProductListMsg)getItem(position)));
			//若rebate_type等于0且isMall不等于1则返利类型不显示。
			if((msg.getRebate_type() == 0)&&(Integer.parseInt(msg.getIsMall())!=1)){
				holder.backrebates.setVisibility(View.GONE);
			}else{
				holder.backrebates.setVisibility(View.VISIBLE);
			}

		return convertView;
	}

	class ViewHolder {
		ImageView productimage_iv = null;
		TextView productname_tv = null;
		TextView productprice_tv = null;
		TextView f_type_tv = null;
		TextView f_id_tv = null;
		TextView productId_tv = null;
		TextView yuanprice_tv = null;
		TextView backrebates = null;
		ImageView add_to_shopcar =  null;//加入购物车按钮
	}
	
	 /**
	  * Holds the product captured at bind time and, on click, sends it to the server's add-to-cart
	  * endpoint.
	  */
	 class AddShopcarClickListener implements View.OnClickListener{
			private HtmlParamsUtil htmlParamsUtil;
			private ProductListMsg productListMsg;
			public AddShopcarClickListener(ProductListMsg productListMsg)
			{
				super();
				this.productListMsg = productListMsg;
			}
			@Override
			public void onClick(View v) {
				// The request is sent only when ExecuteOne.isFastClick returns false.
				if (!ExecuteOne.isFastClick()) {
					htmlParamsUtil = new HtmlParamsUtil(mContext);
					// Account and password come from HtmlParamsUtil; the account value is sent
					// twice, as Html_Acc and as linlinacc.
					String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiAddShopCar?Html_Acc="
							+ htmlParamsUtil.getHtml_Acc() 
							+ "&Html_Pass="+ htmlParamsUtil.getHtml_Pass()
							+ "&linlinacc=" + htmlParamsUtil.getHtml_Acc() 
							+"&product_id=" + productListMsg.getProductId()
							+"&empl_user_id="+ empl_user_id;
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.send(HttpRequest.HttpMethod.GET, url,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException exception,
										String message) {
									Toast.makeText(mContext, "加入预约失败", Toast.LENGTH_SHORT).show();
									Log.i("ZLQ", message);
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Log.i("ZLQ",responseInfo.result);
									// A reply starting with <html> is not parsed as JSON and is
									// reported with the failure toast.
									if(!responseInfo.result.startsWith("<html>")){
										JSONObject jsonObject = JSON.parseObject(responseInfo.result);
										// A response of "success" shows a toast and refreshes the
										// cart UI, "error" shows the server's msg text, and any
										// other value shows nothing.
										if (jsonObject.getString("response").equals("success"))
										{
											Toast.makeText(mContext, "加入预约成功", Toast.LENGTH_SHORT).show();
											BottomMainActivity.updateMycartUi();
										} else if (jsonObject.getString(
												"response").equals("error"))
										{
											Toast.makeText(mContext, jsonObject.getString(
													"msg"), Toast.LENGTH_SHORT).show();
										}

									} else{
										Toast.makeText(mContext, "加入预约失败", Toast.LENGTH_SHORT).show();
									}
								}
							});

				}
			}
		}; 

}
