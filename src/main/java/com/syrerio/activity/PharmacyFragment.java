/*
 * Renders a pharmacy shop page. It looks up the layout's views into fields declared here and
 * fields inherited from BaseShopFragment, attaches adapters and click handlers to the category
 * grids, the tag grid and the staff list, and fetches two category lists over HTTP.
 * getChangYongType fills changyongArray and the common-types grid. getChangyongFenlei keeps the
 * raw response in drugInformation and splits it into three arrays for the other three grids.
 * Before most navigations the fragment pushes changyongArray and drugInformation into
 * MoreClassActivity through its static putObject and putJsonString, so the next screen sees
 * whatever the latest responses stored.
 */
package com.syrerio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrerio.R;
import com.syrerio.adapter.KuaiJieRukouGridAdapter;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.adapter.NewGuYuanListAdapter;
import com.syrerio.adapter.TeseBiaoqianGridViewAdapter;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.customcontrol.MyListView;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.jsonmessge.NewEmpListMsg;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.JsonUtils;
import com.syrerio.util.L;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;

/**
 * 药店
 */
public class PharmacyFragment extends BaseShopFragment {
	/**
	 * Feeds pharmacy_fenlei_gv with the typesOne array after it passes through
	 * JsonUtils.getFilteredJsonArray.
	 */
	private KuaiJieRukouGridAdapter kjrAdapter;
	/**
	 * healthFoodAdapter shows filtered typesTwo, changYongAdapter shows the filtered types list
	 * from the common-type request, and otherAdapter receives typesThree as the response gave it.
	 */
	private KuaiJieRukouGridAdapter healthFoodAdapter, changYongAdapter,
			otherAdapter;
	TeseBiaoqianGridViewAdapter teseAdapter;
	MyGridView pharmacy_tese_gv, pharmacy_fenlei_gv, healthFood_gr, other_gr,changyong_gv;
	LinearLayout pharmacy_moreclass_ll, healthy_moreclass_ll;
	LinearLayout changyong_more_ll;
	MyListView pharmacy_dianyuan_lv;
	NewGuYuanListAdapter guyuanAdapter;
	LinearLayout tese_visibility_ll;
	LinearLayout huoyueguyuan_ll;
	private RelativeLayout allGood;
	private RelativeLayout sales_promotion;
	/**
	 * Raw body of the three-tier category response. It stays empty until that request returns, and
	 * the all-goods, promotion and goods-class clicks test for that before navigating.
	 */
	private String drugInformation="";
	/**
	 * The types array from the common-type response; it is null until that request reports
	 * success.
	 */
	private JSONArray changyongArray;
	/**
	 * Holds "err" until the common-type request answers with a non-success response, after which
	 * it holds the server's msg; the three more-class buttons navigate only while it still equals
	 * "err".
	 */
	private String errString="err";
	

	@Override
	void bindId(View v) {
		// Each lookup here assigns a field that initView or setView later dereferences, so a
		// missing id in pharmacy_layout would surface there as a null reference.
		mBackGroundIV = (ImageView) v.findViewById(R.id.pharmacy_backgroud);
		mRecommendLL = (LinearLayout) v.findViewById(R.id.goodslist_visi_llpha);
		mSearchET=(EditText)v.findViewById(R.id.pharmacy_seach_et);
		mBackIV = (ImageView) v.findViewById(R.id.pharmacy_back);
		mShareIV = (ImageView) v.findViewById(R.id.pharmacy_fengxiang);
		mSearchIV = (ImageView) v.findViewById(R.id.pharmacy_search);
		mFollowRatingBar = (RatingBar) v.findViewById(R.id.pharmacy_ratingbar);
		mLogoIV = (RoundImageView) v.findViewById(R.id.pharmacy_logo);
		mShopNameTV = (TextView) v.findViewById(R.id.pharmacy_qiye_name);
		mRebateTV = (TextView) v.findViewById(R.id.pharmacy_mark1_tv);
		mCertificationTV = (TextView) v.findViewById(R.id.pharmacy_mark2_tv);
		mDistanceTV = (TextView) v.findViewById(R.id.pharmacy_juli_tv);
		mAllProductTV = (TextView) v.findViewById(R.id.pharmacy_allnum_tv);
		mActivityTV = (TextView) v.findViewById(R.id.pharmacy_activity_tv);
		mFollowLL = (LinearLayout) v.findViewById(R.id.pharmacy_guanzhu_ll);
		huoyueguyuan_ll = (LinearLayout) v.findViewById(R.id.huoyueguyuan_ll);
		mLocationTV = (TextView) v.findViewById(R.id.pharmacy_weizhi_tv);
		mLocationRL = (RelativeLayout) v.findViewById(R.id.pharmacy_weizhi_iv);
		mFollowIV = (ImageView) v.findViewById(R.id.pharmacy_guanzhu_iv);
		mDocumentTV = (TextView) v.findViewById(R.id.pharmacy_zhengjiannum_tv);
		mRecommendGV = (MyGridView) v.findViewById(R.id.pharmacy_tuijian_gv);
		mShopDetailTV = (TextView) v.findViewById(R.id.pharmacy_shopdetail_tv);
		mGoodsClassTV = (TextView) v.findViewById(R.id.pharmacy_goodsclass_tv);
		mContactTV = (TextView) v.findViewById(R.id.pharmacy_contact_tv);
		allGood = (RelativeLayout) v.findViewById(R.id.all_shangpin);
		sales_promotion = (RelativeLayout) v.findViewById(R.id.sales_promotion);
		pharmacy_tese_gv = (MyGridView) v.findViewById(R.id.pharmacy_tese_gv);
		changyong_gv=(MyGridView) v.findViewById(R.id.changyong_gv);
		changyong_more_ll=(LinearLayout) v.findViewById(R.id.changyong_moreclass_ll);
		pharmacy_fenlei_gv = (MyGridView) v
				.findViewById(R.id.pharmacy_fenlei_gv);
		healthFood_gr = (MyGridView) v.findViewById(R.id.healthy_food_gv);
		other_gr = (MyGridView) v.findViewById(R.id.other_classify_gv);
		pharmacy_moreclass_ll = (LinearLayout) v
				.findViewById(R.id.pharmacy_moreclass_ll);
		healthy_moreclass_ll = (LinearLayout) v
				.findViewById(R.id.healthy_moreclass_ll);
		pharmacy_dianyuan_lv = (MyListView) v
				.findViewById(R.id.pharmacy_dianyuan_lv);
		tese_visibility_ll = (LinearLayout) v
				.findViewById(R.id.tese_visibility_ll);
	}

	@Override
	void initView() {
		// The inherited setup runs first, then this class adds its own listeners and adapters on
		// top of the views bindId found.
		super.initView();
		allGood.setOnClickListener(this);
		sales_promotion.setOnClickListener(this);
		changyong_more_ll.setOnClickListener(this);
		pharmacy_moreclass_ll.setOnClickListener(this);
		healthy_moreclass_ll.setOnClickListener(this);
		mGoodsClassTV.setOnClickListener(this);
		mSearchIV.setOnClickListener(this);
		// The tag adapter starts empty; setView gives it the split shop_tag values.
		teseAdapter = new TeseBiaoqianGridViewAdapter(getActivity());
		pharmacy_tese_gv.setAdapter(teseAdapter);
		// Handles the button inside a staff row. Chat opens only when the shared XMPP connection
		// exists and is connected; a record whose user_name is still null shows a loading toast
		// instead of opening chat.
		guyuanAdapter = new NewGuYuanListAdapter("", getActivity(),new ListItemClickHelp() {

					@Override
					public void onClick(View item, View widget, int position,int which) {
						NewEmpListMsg msg = (NewEmpListMsg) guyuanAdapter.getItem(position);
						// 如果连接的状态不等于null，就说明是正常状态
						if (SmackImpl.mXMPPConnection != null
								&& SmackImpl.mXMPPConnection.isConnected()) {
							if (msg.getUser_name() == null) {
								Toast.makeText(getActivity(),
										"正在初始化数据...", Toast.LENGTH_LONG).show();
							} else {
								jumpToChatActivity(msg.getUser_acc(),msg.getUser_name());
							}

						} else {
							Toast.makeText(getActivity(),
									"网络不给力", Toast.LENGTH_LONG).show();
						}
					}

				});
		pharmacy_dianyuan_lv.setAdapter(guyuanAdapter);
		kjrAdapter = new KuaiJieRukouGridAdapter(getActivity());
		healthFoodAdapter = new KuaiJieRukouGridAdapter(getActivity());
		otherAdapter = new KuaiJieRukouGridAdapter(getActivity());
		changYongAdapter = new KuaiJieRukouGridAdapter(getActivity());
		pharmacy_fenlei_gv.setAdapter(kjrAdapter);
		healthFood_gr.setAdapter(healthFoodAdapter);
		other_gr.setAdapter(otherAdapter);
		changyong_gv.setAdapter(changYongAdapter);
		// Every grid handler pushes the same shared pair to MoreClassActivity, then resolves the
		// tapped position against the array behind that grid.
		changyong_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				MoreClassActivity.putObject(changyongArray);
				MoreClassActivity.putJsonString(drugInformation);
				getGridViewItemClick(position,changyongArray);
			}
		});
		
		pharmacy_fenlei_gv
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterview,
							View view, int position, long l) {
						MoreClassActivity.putObject(changyongArray);
						MoreClassActivity.putJsonString(drugInformation);
						getGridViewItemClick(position,arrjson);
					}
				});
		
		healthFood_gr
		.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview,
					View view, int position, long l) {
				MoreClassActivity.putObject(changyongArray);
				MoreClassActivity.putJsonString(drugInformation);
				getGridViewItemClick(position,helathArrJson);
			}
		});
		
		other_gr.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview,
					View view, int position, long l) {
				MoreClassActivity.putObject(changyongArray);
				MoreClassActivity.putJsonString(drugInformation);
				getGridViewItemClick(position,otherArrJson);
			}
		});
		
		// Tapping the row itself, as opposed to its inner button, goes to the person's page
		// through the inherited judgePersonAndJumpToPersonal.
		pharmacy_dianyuan_lv
		.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				NewEmpListMsg msg = (NewEmpListMsg) guyuanAdapter.getItem(position);
				judgePersonAndJumpToPersonal(msg);
			}
				
			});
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, and the returned view is what the fragment hosts.
		View v = inflater.inflate(R.layout.pharmacy_layout, null);
		// bindId must come before initView because initView uses the views bindId assigned;
		// loadData runs last, once adapters exist to receive data.
		bindId(v);
		initView();
		loadData();
		return v;
	}
	
	
	@Override
	void onDataLoad() {
		// The two requests are independent, so their responses may land in either order; each
		// callback writes only its own fields and adapters.
		getChangYongType();
		getChangyongFenlei();
	}
	
	@Override
	void setView() {
		super.setView();
		// shop_tag is comma-separated, so "A,B" yields two tags; null or empty hides the whole tag
		// section.
		if (json.getShop_tag() != null && !"".equals(json.getShop_tag())) {
			tese_visibility_ll.setVisibility(View.VISIBLE);
			String[] tag = json.getShop_tag().split(",");
			teseAdapter.setData(tag);
		} else {
			tese_visibility_ll.setVisibility(View.GONE);
		}

		// The staff section is hidden when the list is null or empty, but the adapter is handed
		// the list in both cases.
		if (json.getEmpList() != null && json.getEmpList().size() != 0) {
			huoyueguyuan_ll.setVisibility(View.VISIBLE);
		} else {
			huoyueguyuan_ll.setVisibility(View.GONE);
		}
		guyuanAdapter.setData(json.getEmpList());
	}

	
	private void getGridViewItemClick(int position,JSONArray jsonArray) {
		// Returns early when ExecuteOne.isFastClick reports a repeated tap, so one tap opens one
		// screen.
		if (ExecuteOne.isFastClick()) {
			return;
		}
		// A shopid of 0 is treated as shop data not loaded yet, and only a toast is shown.
		if (shopid==0) {
			Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The keyword is the "name" of the element at the tapped position; position 2 gives
			// the third object's name, which is passed along with mTargetAcc.
			String keywords = jsonArray.getJSONObject(position).getString(
					"name");
			jumpToGoodsClassMainActivity(mTargetAcc, keywords,
					"FindMedicineFragment", "no_string");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.all_shangpin:
			// Navigates only once both requests have stored data: a non-empty types array and a
			// non-empty category body.
			if(changyongArray!=null&&!changyongArray.isEmpty()&&!drugInformation.equals("")){
				MoreClassActivity.putObject(changyongArray);
				MoreClassActivity.putJsonString(drugInformation);
				jumpToGoodsClassMainActivity("", "FindMedicineFragment", "all");
			}
			break;
		case R.id.sales_promotion:
			if(changyongArray!=null&&!changyongArray.isEmpty()&&!drugInformation.equals("")){
				MoreClassActivity.putObject(changyongArray);
				MoreClassActivity.putJsonString(drugInformation);
				jumpToGoodsClassMainActivity("", "FindMedicineFragment", "sales_promotion");
			}
			break;
		// Search is not gated, so it can push a null array and an empty string when the requests
		// have not returned yet.
		case R.id.pharmacy_search://搜索
			MoreClassActivity.putObject(changyongArray);
			MoreClassActivity.putJsonString(drugInformation);
			onSearchClick("FindMedicineFragment");
			break;
		case R.id.changyong_moreclass_ll:
			// Same gate on all three more-class buttons: they do nothing once the common-type
			// request has returned a failure message.
			if(errString.equals("err")){
			MoreClassActivity.putObject(changyongArray);
			MoreClassActivity.putJsonString(drugInformation);
			jumpToMoreClassActivity();
			}
			break;
		case R.id.pharmacy_moreclass_ll:
			if(errString.equals("err")){
			MoreClassActivity.putObject(changyongArray);
			MoreClassActivity.putJsonString(drugInformation);
			jumpToMoreClassActivity();
			}
			break;
		case R.id.healthy_moreclass_ll:
			if(errString.equals("err")){
			MoreClassActivity.putObject(changyongArray);
			MoreClassActivity.putJsonString(drugInformation);
			jumpToMoreClassActivity();
			}
			break;
		case R.id.pharmacy_goodsclass_tv:
			if(changyongArray!=null&&!changyongArray.isEmpty()&&!drugInformation.equals("")){
				MoreClassActivity.putObject(changyongArray);
				MoreClassActivity.putJsonString(drugInformation);
				jumpToGoodsClassMainActivity("", "FindMedicineFragment");
			}
			break;
		}
	}
	
	// 常用类型
	private void getChangYongType() {
		HttpUtils http = new HttpUtils();
		// Zero expiry on both the current and the default cache settings makes each call go to the
		// network instead of reusing an earlier response.
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		// Built from shopid and the account pair from hpu, then passed through Utils.getSignedUrl;
		// the values are concatenated without URL encoding.
		String url1 = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiGetHealthType?shop_id="
				+ shopid + "&Html_Acc="
				+ hpu.getHtml_Acc() + "&Html_Pass="
				+ hpu.getHtml_Pass();
		url1 = Utils.getSignedUrl(url1);
		Log.e("常用常用分类  药店", "/clientApiGetHealthType?shop_id=" + shopid);
		http.send(HttpMethod.GET, url1, new RequestCallBack<String>() {
			
			// Failures are dropped silently, leaving changyongArray null and the common-types grid
			// empty.
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// The response can arrive after the fragment is detached; without this check
				// getActivity could be null when the toast is built.
				if(isAdded()){
				if (null != result && !TextUtils.isEmpty(result.result)) {
					JSONObject mJson = JSON.parseObject(result.result);
					if ("success".equals(mJson.getString("response"))) {
						// The full array is kept for navigation, while the grid shows only the
						// filtered version.
						changyongArray=mJson.getJSONArray("types");
						MoreClassActivity.putObject(changyongArray);
						changYongAdapter.setData(JsonUtils
								.getFilteredJsonArray(changyongArray));
					} else {
						// From here on errString no longer equals "err", which disables the
						// more-class buttons.
						errString=mJson.getString("msg");
						Toast.makeText(getActivity(),
								mJson.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
		});
	}
	
	private JSONArray arrjson,helathArrJson,otherArrJson;
	private void getChangyongFenlei() {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		String url1 = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiGetHealthTypeThree?shop_id="
				+  shopid + "&Html_Acc="
				+ hpu.getHtml_Acc() + "&Html_Pass="
				+ hpu.getHtml_Pass();
		url1 = Utils.getSignedUrl(url1);
		http.send(HttpMethod.GET, url1, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Only the stack trace is printed; the three grids stay empty and drugInformation
				// stays empty.
				arg0.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if(isAdded()){
				L.i("kklv", "药店result：" + result.result);
				// Unlike getChangYongType, there is no empty-body check before parsing.
				JSONObject mJson = JSON.parseObject(result.result);
				// The body is stored and pushed before response is checked, so a non-success body
				// also becomes drugInformation and satisfies the non-empty checks in onClick.
				drugInformation=result.result;
				MoreClassActivity.putJsonString(drugInformation);
				if ("success".equals(mJson.getString("response"))) {
					arrjson = mJson.getJSONArray("typesOne");
					helathArrJson = mJson.getJSONArray("typesTwo");
					otherArrJson = mJson.getJSONArray("typesThree");
					kjrAdapter.setData(JsonUtils
							.getFilteredJsonArray(arrjson));
					healthFoodAdapter.setData(JsonUtils
							.getFilteredJsonArray(helathArrJson));
					// typesThree goes to its adapter without the filter applied to the other two
					// arrays.
					otherAdapter.setData(otherArrJson);
				} else {
					Toast.makeText(getActivity(),
							mJson.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			  }
			}
		});
	}
}
