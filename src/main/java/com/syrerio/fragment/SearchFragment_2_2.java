/*
 * Runs a product search screen: login and location values read from HtmlParamsUtil go into static
 * fields, getFileLists sends a signed GET with the URL-encoded keyword, and the parsed JSON
 * product list fills MyBaseAdapter. A search starts from the confirm button, or once at view
 * creation when the hosting intent's flag parses to 1. Tapping a row opens the product details
 * page, while tapping the row's shop area opens the shop page with a flag worked out from the
 * account list. The static fields are shared by all instances; onCreate refreshes them all and
 * onResume refreshes only shopIdList.
 */
package com.syrerio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.app.XXApp;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpFragmentConnectUtil;
import com.syrerio.jsonmessge.Goods;
import com.syrerio.jsonmessge.JsonGoods;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suppresses the lint warning about the non-default constructor; a fragment the framework
 * recreates gets the no-arg constructor, so onCreate falls back to getActivity for mContext.
 */
@SuppressLint("ValidFragment")
public class SearchFragment_2_2 extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Mirrors the EditText text: the TextWatcher updates it on each change, and the confirm button
	 * reads it again before searching.
	 */
	private String mInputKeyWord;
	private ListView listview;
	private Goods msg;
	private EditText inKey;
	private ImageView addlinlinhao_clear,addlinlinhao_sure;
	private String keyWord;
	/** 标记，wo：我的店铺 **/
	private String flag;
	private Context mContext;
	private HttpConnectUtil mHttpConnectUtil;
	/**
	 * Shared by every instance of the fragment; onCreate fills these and getFileLists puts them
	 * into the request URL.
	 */
	private static String Html_Acc;
    private static String Html_Pass;
    private static String geolng;
    private static String geolat;
    /**
     * Comma-separated accounts read by the shop click handler to choose the flag passed to
     * ShopMainActivity.
     */
    public static String linlinaccountList;
	public static String shopIdList;

	 public SearchFragment_2_2() {
	        super();
	 }

	 public SearchFragment_2_2(Context m) {
	        super();
	        this.mContext = m;
	 }
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mContext == null) {
			mContext = getActivity();
		}
		//登录账号
	    HtmlParamsUtil hpu = new HtmlParamsUtil(getActivity());
	    Html_Acc = hpu.getHtml_Acc();
	    Html_Pass = hpu.getHtml_Pass();
		geolng=hpu.getGeolng();
		geolat=hpu.getGeolat();
		linlinaccountList = hpu.getLinlinaccountList();
		shopIdList = hpu.getShopIdList();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.searchfront_goods_2, container,
				false);
		addlinlinhao_clear = (ImageView) view.findViewById(R.id.sfg_clear_list2);
		addlinlinhao_sure = (ImageView) view.findViewById(R.id.sfg_sure_list2);
		mHttpConnectUtil = new HttpFragmentConnectUtil(this);
		adapter = new MyBaseAdapter(getActivity(), new ListItemClickHelp() {
            @Override
            public void onClick(View item, View widget, int position, int which) {
            	msg = (Goods) adapter.getItem(position);
        		// The account list is wrapped with a leading comma and searched for ",account," so
        		// "12" does not match inside "112". Example: list "a1,b2," and account b2 gives
        		// ",a1,b2,", which contains ",b2,". The last entry matches only if the list ends
        		// with a comma.
        		if(!"".equals(linlinaccountList) && linlinaccountList!=null){
        			if(("," + linlinaccountList).contains("," + msg.getLinlinacc() + ",")){
        				// "wo" when the listed account is the logged-in one, "0" for another
        				// listed account, and "1" when the account is not listed or the list is
        				// empty.
        				if(Html_Acc.equals(msg.getLinlinacc())){
        					flag = "wo";
        				}else{
        					flag = "0";
        				}
        				
        			}else{
        				flag = "1";
        			}
        		}else{
        			flag = "1";
        		}
        		// Passes the seller account, nickname, computed flag and the current shopIdList to
        		// the shop page.
        		Intent intent = new Intent();
        		Bundle bundle = new Bundle();
        		bundle.putString("Linlinaccount", msg.getLinlinacc());
        		bundle.putString("nikename", msg.getUserNikeName());
        		bundle.putString("flag", flag);
        		bundle.putString("shopIdList", shopIdList);
        		intent.putExtras(bundle);
        		intent.setClass(getActivity(), ShopMainActivity.class);
        		startActivity(intent);
            }
        });
		listview = (ListView) view.findViewById(R.id.searchfront_goods_list);
		listview.setTextFilterEnabled(true);
		listview.setAdapter(adapter);
	    listview.setOnItemClickListener(this);
	    // The search keyword and the auto-search flag come from the hosting activity's intent, not
	    // from fragment arguments.
	    keyWord = getActivity().getIntent().getStringExtra("keyWord");
		flag = getActivity().getIntent().getStringExtra("flag");
		inKey = (EditText) view.findViewById(R.id.sfg_edit_list2);
		inKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button appears on any change, including the programmatic setText in
				// the auto-search branch.
				addlinlinhao_clear
						.setVisibility(android.view.View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mInputKeyWord = inKey.getText().toString();
			}
		});
		addlinlinhao_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the field so the button uses the current text even if no change event
				// ran.
				mInputKeyWord=inKey.getText().toString();
				// Blank or whitespace-only input shows a toast instead of sending a request; the
				// keyboard is hidden in both cases.
				if(mInputKeyWord==null || "".equals(mInputKeyWord.trim())){
					Toast.makeText(getActivity(), "不能为空", Toast.LENGTH_SHORT).show();
				}else{
					getFileLists(mInputKeyWord.trim());
				}
				Keyclose();
			}
		});
		addlinlinhao_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Besides emptying the field and hiding itself, the clear button closes the
				// hosting activity.
				inKey.setText("");
				addlinlinhao_clear
						.setVisibility(android.view.View.GONE);
				getActivity().finish();
			}
		});
		// setText fires the TextWatcher, which fills mInputKeyWord before the emptiness check
		// below runs.
		if (Integer.parseInt(flag) == 1) {
			inKey.setText(keyWord);
			inKey.setSelection(inKey.getText()
					.length());
			if (mInputKeyWord.trim().equals("")) {
				Toast.makeText(getActivity(), "不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				getFileLists(keyWord.trim());
			}
			// flag is emptied once the automatic search has been handled; the shop click handler
			// sets it afresh on each tap.
			flag = "";
		}
		return view;
	}
	public void Tshow() {
		T.showLong(getActivity(), "抱歉，没有相关商品");
	}
  
	//搜索商品列表
	public void getFileLists(String keyword) {
		// 关键字URL编码
		try {
			// Turns the keyword into a URL-safe form, with a space becoming "+" and non-ASCII
			// characters becoming %XX byte sequences; if encoding throws, the raw keyword is used.
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    // loca_x carries the longitude and loca_y the latitude; the whole URL is then passed to
	    // Utils.getSignedUrl before sending.
	    String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApisearchProductList?Html_Acc="+Html_Acc+"&Html_Pass="+Html_Pass+"&&loca_x="+geolng+"&loca_y="+geolat+"&keywords="+keyword;
		String url3 = Utils.getSignedUrl(url);
		// The request is started here, and its result handler is attached to the same
		// mHttpConnectUtil at the end of this method.
		mHttpConnectUtil.asyncConnect(url3, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				if (!isAdded()) {// fragment未附加到activity时不处理
					return;
				}
				// A null or empty result shows the network message, a result starting with an HTML
				// head shows "no products", and anything else is parsed as JsonGoods.
				if(result != null && !"".equals(result)){
					if (result.startsWith("<html><head>")) {
						T.showLong(getActivity(), "抱歉，没有相关商品");
					}else{
						JsonGoods mJson = JSON.parseObject(result,JsonGoods.class);
						if (mJson.getProductList() != null) {
							// A non-null product list replaces the adapter's contents and redraws
							// the list; a null one keeps the old rows and shows the "no products"
							// toast.
							adapter.setData(mJson.getProductList());
						} else {
							Tshow();
						}
					}
				}else{
					T.showLong(mContext, "网络不给力");
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	/**
	 * Backs the result list, formatting prices with the China currency locale, so 12.5 shows as
	 * "¥12.50".
	 */
	class MyBaseAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 用于加载xml布局
		private List<Goods> mList = new ArrayList<Goods>();
		NumberFormat currency = NumberFormat.getCurrencyInstance(Locale.CHINA);
		private Context mContext;
		private ListItemClickHelp callback;

		class ViewHolder {
			ImageView logo = null;
			TextView name = null;
			TextView price = null;
			TextView shangjia_goods_yuanprice = null;
			TextView shangjia_goods_yuanprice1 = null;
			TextView eva = null;
			TextView enterprise = null;
			RelativeLayout shangjia_rl = null;
		}

		public MyBaseAdapter(Context context, ListItemClickHelp callBack) {
			super();
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			this.callback = callBack;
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
			return position;
		}

		public void setData(List<Goods> list) {
			// Keeps the caller's list reference and refreshes the ListView through
			// notifyDataSetChanged.
			mList = list;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// Each call inflates a new row and builds a new ViewHolder; convertView is not reused.
			final Goods msg = (Goods) getItem(position);
			View rowView = inflater.inflate(
					R.layout.search_fragment_2_2_goods, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.logo = (ImageView) rowView
					.findViewById(R.id.shangjia__goods_logo);
			holder.name = (TextView) rowView
					.findViewById(R.id.shangjia_goods_name);
			// 售价或原价
			holder.price = (TextView) rowView
					.findViewById(R.id.shangjia_goods_price);
			holder.eva = (TextView) rowView
					.findViewById(R.id.shangjia_goods_eva);
			// 位置和商家名称
			holder.enterprise = (TextView) rowView
					.findViewById(R.id.shangjia_lbsname);
			holder.shangjia_rl = (RelativeLayout) rowView
					.findViewById(R.id.shangjia_r1);
			holder.shangjia_goods_yuanprice = (TextView) rowView
					.findViewById(R.id.shangjia_goods_yuanprice);
			holder.shangjia_goods_yuanprice1 = (TextView) rowView
					.findViewById(R.id.shangjia_goods_yuanprice1);

			final View clickView = rowView;
			final int pos = position;
			// Only taps on shangjia_rl reach the callback, which gets the row view, the ListView,
			// the position and this layout's id.
			final int clickId = holder.shangjia_rl.getId();
			holder.shangjia_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(clickView, parent, pos, clickId);
				}
			});
			// 填充数据
			holder.name.setText(msg.getProductName());
			// For isMall 1 the deduction price is the main price and the original price is shown
			// struck through; any other value hides both original-price views and shows the plain
			// price.
			if (msg.getIsMall() == 1) {// 显示折扣价和价格
				holder.price.setVisibility(View.VISIBLE);
				holder.shangjia_goods_yuanprice.setVisibility(View.VISIBLE);
				holder.shangjia_goods_yuanprice1.setVisibility(View.VISIBLE);
				holder.price.setText(currency.format(msg.getDeduction_price()));
				holder.shangjia_goods_yuanprice.setText(currency.format(msg
						.getPrice()));
				// setFlags replaces the paint's flags with just strike-through and anti-aliasing.
				holder.shangjia_goods_yuanprice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);
			} else {// 只显示价格
				holder.shangjia_goods_yuanprice1.setVisibility(View.GONE);
				holder.shangjia_goods_yuanprice.setVisibility(View.GONE);
				holder.price.setText(currency.format(msg.getPrice()));
			}
			// 商品好评,例如：95%好评（99人）
			holder.eva.setText(msg.getAEvaluation() + "%好评(" + msg.getEvaluationNum()+ "人)");
			// The location and shop name are joined with no separator.
			holder.enterprise.setText(msg.getLocate() + msg.getShopName());

			XXApp mXxapp = new XXApp();
			// The image URL is LOCALHOST_IMAGE followed by the product's logo path, loaded into
			// the row's logo through XXApp.ImageLoaderCache.
			mXxapp.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + msg.getProductLogo(), holder.logo);
			return rowView;
		}
	}

	private MyBaseAdapter adapter;


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the product details page with the product id and the seller's account and
		// nickname.
		Goods msg = (Goods) adapter.getItem(position);
		String productid = msg.getProductId();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("productid",productid);
		bundle.putString("Linlinaccount", msg.getLinlinacc());//卖家的id
		bundle.putString("toname", msg.getUserNikeName());//卖家的名称
		intent.putExtras(bundle);
		intent.setClass(getActivity(), HtmlClientGoodsDetailsActivity.class);
		startActivity(intent);
	}
	@Override
	public void onResume() {
		super.onResume();
		HtmlParamsUtil hpu = new HtmlParamsUtil(getActivity());
		// Only shopIdList is refreshed here, so the next shop tap passes the value current on
		// return to this screen.
		shopIdList = hpu.getShopIdList();
	}
	/**
	 * Hides the soft keyboard using the focused view's window token and does nothing when no view
	 * has focus or the token is null.
	 */
	private void Keyclose() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			if (getActivity().getCurrentFocus() != null) {
				if (getActivity().getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}
}
