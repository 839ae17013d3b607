/*
 * Lists a shop's delivery-fee tiers and lets the user turn self-delivery on or off, delete a tier,
 * or open HtmlShopDeliveryMoneyActivity to add or edit one. Each onResume calls getData, which
 * fetches the shop's status and tiers. The reply sets flag and picks which of the two layouts is
 * visible, and when delivery is on it rebuilds mData and a new adapter. The switch and delete
 * actions each send one request and, on a success reply, reload by calling onPause then onResume.
 * mData, number, mDialog and intent are shared by the activity and its inner adapter, and flag is
 * shared between getData and the switch handler.
 */
package com.syrerio.webview.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.syrerio.activity.BaseStatusBarActivity;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.MyShuanchuDialog;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.T;
import com.syrerio.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：店铺的配送费Activity
 *
 */
public class HtmlShopDeliveryActivity extends BaseStatusBarActivity implements
		android.view.View.OnClickListener {
	// 定义全文变量

	private List<Map<String, Object>> mData;
	private ShopDeliveryList_adapter adapter;
	private TextView delivery_switch, delivery_add, delivery_back, deliver_0;
	private ListView delivery_listView;
	private RelativeLayout deliver_rl_0, delivery_rl_1;
	/**
	 * Reused for every row's edit tap, so each tap overwrites the same extras before starting the
	 * editor.
	 */
	private Intent intent;

	/**
	 * Holds the most recent parsed reply from getData.
	 */
	private JSONObject jsonObject;
	private Map<String, Object> map;
	/**
	 * 0 when the server reports self-delivery closed, 1 otherwise; set in getData and read by the
	 * switch tap to request the opposite state.
	 */
	private int flag;
	/**
	 * Status requested by the last switch tap; the request's success callback reads it.
	 */
	private int cust;

	/**
	 * Id of the tier whose delete button was tapped last; the confirm handler of the dialog passes
	 * it to deleteItem.
	 */
	private Object number;
	private MyShuanchuDialog mDialog;
	private MyProgressDialog mProgressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htmlshopdeliveryactivity);
		init();
		click();
	}

	/**
	 * Runs on first show and on each return from the editor, and the success callbacks also call
	 * it directly, so the list is refetched each time.
	 */
	@Override
	protected void onResume() {
		// 初始化数据
		getData();
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	private void getData() {
		HtmlParamsUtil hpu = new HtmlParamsUtil(this);
		// Filled inside the callback and only then assigned to mData, so a partly filled list is
		// never exposed through mData.
		final List<Map<String, Object>> newData = new ArrayList<Map<String, Object>>();
		// 获取
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetShopDeliverS?Html_Acc="
				+ hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()
				+ "&shop_id=" + hpu.getEmpl_shop_id();
		String url3 = Utils.getSignedUrl(url);

		HttpUtils utils = new HttpUtils();
		// Shown before the request; both callbacks dismiss it, including after a reply whose
		// response is not success.
		mProgressDialog.show();
		utils.configCurrentHttpCacheExpiry(1000);

		utils.send(HttpRequest.HttpMethod.GET, url3, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(getApplicationContext(), "链接失败", Toast.LENGTH_SHORT).show();
				mProgressDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				jsonObject = JSON.parseObject(arg0.result);
				// Any other response value leaves the views, flag and mData as they were.
				if ("success".equals(jsonObject.getString("response"))) {
					// With "0" only the switch text, flag and layouts change; mData and the
					// adapter keep their last contents.
					if ("0".equals(jsonObject.getString("is_open_deliver_cust"))) {
						delivery_switch.setText("点击开启");
						flag = 0;
						deliver_rl_0.setVisibility(View.VISIBLE);
						delivery_rl_1.setVisibility(View.GONE);
					} else {
						delivery_switch.setText("点击关闭");
						deliver_rl_0.setVisibility(View.GONE);
						delivery_rl_1.setVisibility(View.VISIBLE);
						flag = 1;

						// With count 0 the empty hint shows, the loop adds nothing, and the list
						// gets an adapter over an empty mData.
						int count = jsonObject.getJSONArray("list").size();
						if (count == 0) {
							deliver_0.setVisibility(View.VISIBLE);
							deliver_0.setText("没有数据请添加!");
						} else {
							deliver_0.setVisibility(View.GONE);
						}

						for (int i = 0; i < count; i++) {
							map = new HashMap<String, Object>();
							// Each element is turned back into text and reparsed to get a
							// JSONObject.
							JSONObject object = JSONObject.parseObject(""
									+ jsonObject.getJSONArray("list").get(i));
							// Prices are stored as Float objects; the adapter compares max_price
							// with Float.MAX_VALUE to spot a tier with no upper bound.
							map.put("cost", object.getFloat("cost"));
							map.put("id", object.getInteger("id"));
							map.put("max_price", object.getFloat("max_price"));
							map.put("min_price", object.getFloat("min_price"));
							newData.add(map);
						}

						mData = newData;
						adapter = new ShopDeliveryList_adapter(
								getApplicationContext());
						delivery_listView.setAdapter(adapter);
					}
				}
				mProgressDialog.dismiss();
			}
		});
	}

	// 初始化
	private void init() {
		delivery_switch = (TextView) findViewById(R.id.delivery_switch);
		deliver_rl_0 = (RelativeLayout) findViewById(R.id.deliver_rl_0);
		delivery_rl_1 = (RelativeLayout) findViewById(R.id.delivery_rl_1);
		deliver_0 = (TextView) findViewById(R.id.deliver_0);
		delivery_add = (TextView) findViewById(R.id.delivery_add);
		delivery_back = (TextView) findViewById(R.id.delivery_back);
		delivery_listView = (ListView) findViewById(R.id.deliver_listView);
		// Edit target only; the add button builds a fresh Intent, so no isEdit extra reaches the
		// editor and it saves a new tier.
		intent = new Intent(this, HtmlShopDeliveryMoneyActivity.class);

		mProgressDialog = new MyProgressDialog(HtmlShopDeliveryActivity.this);

	}

	// 点击
	private void click() {
		delivery_add.setOnClickListener(this);
		delivery_back.setOnClickListener(this);
		delivery_switch.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Taps that ExecuteOne.isFastClick1 flags are dropped before any branch runs.
		if (ExecuteOne.isFastClick1()) { return; }

		switch (v.getId()) {
			case R.id.delivery_back: {
				finish();
			}
			break;
			// Requests the opposite of flag: with flag 0 the URL carries is_open_deliver_cust=1,
			// with any other flag 0.
			case R.id.delivery_switch: {

				// 0代表关闭自配送,1代表开启自配送
				if (flag == 0) {
					cust = 1;
				} else {
					cust = 0;
				}

				// 网络链接
				HtmlParamsUtil hpu = new HtmlParamsUtil(
						getApplicationContext());
				String url = HtmlConfig.LOCALHOST_CLIENT_API
						+ "/clientApiSetDeliverOpenStatus?Html_Acc="
						+ hpu.getHtml_Acc() + "&Html_Pass="
						+ hpu.getHtml_Pass() + "&shop_id="
						+ hpu.getEmpl_shop_id() + "&is_open_deliver_cust="
						+ cust;
				String url3 = Utils.getSignedUrl(url);

				HttpUtils utils = new HttpUtils();
				utils.configCurrentHttpCacheExpiry(1000);
				utils.send(HttpRequest.HttpMethod.GET, url3,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> arg0) {
								JSONObject jsObject = JSONObject
										.parseObject(arg0.result);
								if ("success".equals(jsObject
										.getString("response"))) {
									// 重新开启和关闭
									if (cust == 0) {
										// Calling onPause then onResume runs getData again, so
										// both branches reload the screen from the server.
										onPause();
										onResume();
									} else {
										onPause();
										onResume();

									}
								} else {
									// A reply that is not success shows the server's msg and
									// leaves flag unchanged.
									T.showShort(getApplicationContext(), jsObject .getString("msg"));
								}
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								T.showShort(getApplicationContext(), "请求失败");
							}
						});
			}

			break;
			case R.id.delivery_add: {
				startActivity(new Intent(this,
						HtmlShopDeliveryMoneyActivity.class));
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Reads the activity's mData on every call, so it reflects whatever list getData last
	 * assigned.
	 */
	public class ShopDeliveryList_adapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ShopDeliveryList_adapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with a null parent; the ViewHolder tag lets recycled rows skip the view
				// lookups.
				convertView = mInflater.inflate(R.layout.shopdeliver_item, null);
				holder.delivery_id = (TextView) convertView.findViewById(R.id.delivery_id);
				holder.delivery_money = (TextView) convertView.findViewById(R.id.delivery_money);
				holder.delivery_cost = (TextView) convertView.findViewById(R.id.delivery_cost);
				holder.delivery_image_delete = (ImageView) convertView .findViewById(R.id.delivery_image_delete);
				holder.delivery_image_edit = (ImageView) convertView .findViewById(R.id.delivery_image_edit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Float.MAX_VALUE marks an open-ended tier: min 50 shows "起送价: 50.0元以上", while min 10
			// and max 50 show "10.0~50.0元".
			if (mData.get(position).get("max_price").equals(Float.MAX_VALUE)) {
				holder.delivery_money.setText("起送价: "+ mData.get(position).get("min_price")+ "元以上");
			} else {
				holder.delivery_money.setText("起送价: "+ mData.get(position).get("min_price")+ "~"+ mData.get(position).get("max_price") + "元");
			}

			holder.delivery_cost.setText("配送费: "+ mData.get(position).get("cost") + "元");
			// The shown number is position + 1, not the server id.
			holder.delivery_id.setText((position + 1) + "");

			final int mPosition = position;
			holder.delivery_image_delete.setTag(position);
			// A new dialog is built each time a row is bound and stored in the shared mDialog
			// field; its confirm button deletes the id held in number, and every button dismisses
			// it.
			mDialog = new MyShuanchuDialog(HtmlShopDeliveryActivity.this,new MyShuanchuDialog.MyShuanchuDialogListener() {

						public void onClick(View v) {
							switch (v.getId()) {
								case R.id.myconfirmBtnlj111:
									deleteItem(number);
									break;
								default:
									break;
							}
							mDialog.dismiss();
						}
					});
			holder.delivery_image_delete
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							mDialog.show();
							// Set before the user can press confirm, so the confirm handler
							// deletes this row's id.
							number = mData.get(mPosition).get("id");
							mDialog.setContentTVText("确定删除第"+ (mPosition + 1) + "条");
						}
					});

			holder.delivery_image_edit.setTag(position);
			holder.delivery_image_edit.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Values travel as strings; max_price goes as the Float's text, which the
					// editor parses back to detect MAX_VALUE.
					intent.putExtra("min_price", mData.get(mPosition).get("min_price")+ "");
					intent.putExtra("max_price", mData.get(mPosition).get("max_price")+ "");
					intent.putExtra("cost", mData.get(mPosition).get("cost") + "");
					intent.putExtra("id", mData.get(mPosition).get("id") + "");
					intent.putExtra("isEdit", true);
					startActivity(intent);
				}
			});

			return convertView;
		}

		public final class ViewHolder {
			public TextView delivery_id;
			public TextView delivery_money;
			public TextView delivery_cost;
			public ImageView delivery_image_delete;
			public ImageView delivery_image_edit;

		}
	}

	/**
	 * Posts the tier id; on success it reloads the list through onPause and onResume, then toasts,
	 * otherwise it shows the server's msg. No progress dialog is shown here.
	 */
	private void deleteItem(Object num) {
		HtmlParamsUtil hpu = new HtmlParamsUtil(getApplicationContext());
		// 获取
		String url = HtmlConfig.LOCALHOST_CLIENT_API+ "/clientApiRemoveShopDeliver?Html_Acc="+ hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()+ "&shopdeliver_id=" + num;
		String url3 = Utils.getSignedUrl(url);

		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(1000);

		utils.send(HttpRequest.HttpMethod.POST, url3, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(getApplicationContext(), "请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String s = arg0.result;
				JSONObject mJsonObject = JSONObject.parseObject(s);
				// 根据 mJsonObject 来判断是否删除成功
				if ("success".equals(mJsonObject.getString("response"))) {
					onPause();
					onResume();
					T.showShort(getApplicationContext(), "删除成功");
				} else {
					T.showShort(getApplicationContext(), mJsonObject.getString("msg"));
				}
			}
		});
	}
}
