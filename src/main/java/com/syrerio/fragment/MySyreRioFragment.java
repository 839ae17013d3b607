/*
 * Shows the "me" tab: name, account and cached avatar, a grid of feature entries and a set of
 * buttons. Each time the fragment resumes or is shown again, showUser rebuilds a HtmlParamsUtil
 * from saved login data, uses the shop id to show or hide the shop entries and the
 * employee-management grid item, and asks the server for the user's empl_shop_id. Shop pages are
 * not opened directly: the page number goes into the static mima and the gesture password screen
 * starts.
 */
package com.syrerio.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.activity.MySyreRioAuthentication;
import com.syrerio.activity.PersonInfoActivity;
import com.syrerio.activity.QrInfoActivity;
import com.syrerio.activity.SyrerioSubsidyRegionActivity;
import com.syrerio.adapter.MySyreRioGridViewAdapter;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.fist.XiTongSheZhi;
import com.syrerio.jsonmessge.PersonInfoJson;
import com.syrerio.shoushimima.GestureVerifyActivity;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlCollectManageActivity;
import com.syrerio.webview.user.HtmlDistributionSendActivity;
import com.syrerio.webview.user.HtmlEmployeeShopActivity;
import com.syrerio.webview.user.HtmlQianBaoYuEActivity;
import com.syrerio.webview.user.HtmlReceptAddressActivity;
import com.syrerio.webview.user.LingouActivity;

import java.io.File;
import java.util.Collections;

/**
 * "我的"标签页：自己的头像和名片二维码、常用功能网格、订单、钱包、自己店铺的各个入口（先验证手势密码）和系统设置。
 */
public class MySyreRioFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * 手势密码验证通过后进入的页面：1 我的店铺，2/4 订单，3 商品，5 客户管理，6 连锁店
	 */
	public static int mima;
	/** 连锁店类型，2 时不显示"预存服务费" */
	public static int chainType;

	/**
	 * Rebuilt on every showUser; grid clicks read the newest instance.
	 */
	private HtmlParamsUtil hpu;
	private MySyreRioGridViewAdapter gridAdapter;
	private RoundImageView logo_iv;
	private TextView name_tv;
	private TextView account_tv;
	private View shop_ll;
	/**
	 * Shown only for a user with a shop and chainType 2.
	 */
	private View chain_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mysyrerio, container, false);
		// The title bar view is shown only above API 18, that is Android 4.4 and later.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			v.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		logo_iv = (RoundImageView) v.findViewById(R.id.mysyrerio_logo_iv);
		name_tv = (TextView) v.findViewById(R.id.mysyrerio_name_tv);
		account_tv = (TextView) v.findViewById(R.id.mysyrerio_account_tv);
		shop_ll = v.findViewById(R.id.mysyrerio_shop_ll);
		chain_tv = v.findViewById(R.id.mysyrerio_chain_tv);

		MyGridView gv = (MyGridView) v.findViewById(R.id.mysyrerio_gv);
		gridAdapter = new MySyreRioGridViewAdapter(getActivity());
		gv.setAdapter(gridAdapter);
		gv.setOnItemClickListener(this);

		// Each id listed here is routed through onClick; a clickable view missing from this array
		// gets no listener.
		int[] clickable = { R.id.mysyrerio_person_rl, R.id.mysyrerio_qr_iv, R.id.mysyrerio_order_tv,
				R.id.mysyrerio_wallet_tv, R.id.mysyrerio_myshop_tv, R.id.mysyrerio_shoporder_tv,
				R.id.mysyrerio_shopgoods_tv, R.id.mysyrerio_pendingorder_tv, R.id.mysyrerio_custom_tv,
				R.id.mysyrerio_chain_tv, R.id.mysyrerio_setting_tv };
		for (int id : clickable) {
			v.findViewById(id).setOnClickListener(this);
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume picks up data saved elsewhere since the last visit.
		showUser();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A fragment shown again after being hidden gets no onResume, so this refreshes too.
		if (!hidden) {
			showUser();
		}
	}

	/** 按登录时保存的信息显示自己，并按是否有店铺显示店铺的入口 */
	private void showUser() {
		hpu = new HtmlParamsUtil(getActivity());
		String type = hpu.getChainType();
		// An empty chain type counts as 0; a non-numeric one throws NumberFormatException.
		chainType = TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
		name_tv.setText(hpu.getAccName());
		account_tv.setText("邻邻号：" + hpu.getHtml_Acc());
		// The avatar comes from a fixed file on external storage when it exists; otherwise the
		// view keeps its current image.
		File logo = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/linlinlogo.jpg");
		if (logo.exists()) {
			logo_iv.setImageBitmap(BitmapFactory.decodeFile(logo.getPath()));
		}
		// The shop id must be a numeric string; any value above 0 means the user has a shop.
		boolean hasShop = Integer.parseInt(hpu.getShopId()) > 0;
		shop_ll.setVisibility(hasShop ? View.VISIBLE : View.GONE);
		chain_tv.setVisibility(hasShop && chainType == 2 ? View.VISIBLE : View.GONE);
		// Added or removed on every refresh so the grid follows the current shop state.
		if (hasShop) {
			gridAdapter.addItem("店员管理");
		} else {
			gridAdapter.removeItem("店员管理");
		}
		// Sent on every refresh; the reply only updates saved data, nothing on screen.
		getEmplShopId();
	}

	/** 向服务器取自己的信息，保存自己所在店铺的 id（店铺的各个页面按 empl_shop_id 打开） */
	private void getEmplShopId() {
		// The callback writes through this captured instance, which may no longer be hpu once
		// showUser has run again.
		final HtmlParamsUtil params = hpu;
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetUserInfo?userId=" + params.getUserId()
				+ "&Html_Acc=" + params.getHtml_Acc() + "&loca_x=" + params.getGeolng() + "&loca_y="
				+ params.getGeolat() + "&linlinacc=" + params.getHtml_Acc();
		RequestParams body = new RequestParams(); // 密码放在表单里，不进 URL
		body.addBodyParameter("Html_Pass", params.getHtml_Pass());
		// The signature covers the URL plus the password form value, so the body and the signed
		// map must carry the same password.
		url = Utils.getPostSignedUrl(url, Collections.singletonMap("Html_Pass", params.getHtml_Pass()));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, body, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				PersonInfoJson json = JSON.parseObject(result.result, PersonInfoJson.class);
				// Only a "success" response updates the saved id.
				if ("success".equals(json.getResponse())) {
					params.setEmpl_shop_id(json.getEmpl_shop_id() + "");
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items are matched by the name in the row's ViewHolder, so renaming an item in the
		// adapter breaks its entry here.
		String name = ((MySyreRioGridViewAdapter.ViewHolder) view.getTag()).getName();
		Intent intent;
		if ("商品收藏".equals(name)) {
			intent = new Intent(getActivity(), HtmlCollectManageActivity.class);
		} else if ("收货地址".equals(name)) {
			intent = new Intent(getActivity(), HtmlReceptAddressActivity.class);
			// This signed URL carries the account and password as query parameters.
			intent.putExtra("url", Utils.getSignedUrl("/htmlAddressShow?id=" + hpu.getUserId() + "&Html_Acc="
					+ hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()));
		} else if ("邻邻认证".equals(name)) {
			intent = new Intent(getActivity(), MySyreRioAuthentication.class);
		} else if ("补贴认领".equals(name)) {
			intent = new Intent(getActivity(), SyrerioSubsidyRegionActivity.class);
		} else if ("配送任务".equals(name)) {
			intent = new Intent(getActivity(), HtmlDistributionSendActivity.class);
		} else if ("店员管理".equals(name)) {
			intent = new Intent(getActivity(), HtmlEmployeeShopActivity.class);
			// Uses the empl_shop_id saved by getEmplShopId; before its first successful reply this
			// is whatever was saved earlier.
			intent.putExtra("url", Utils.getSignedUrl("/htmlEmployeeShow?id=" + hpu.getId() + "&Html_Acc="
					+ hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&shop_id=" + hpu.getEmpl_shop_id()));
		} else {
			// Names without an entry do nothing.
			return;
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mysyrerio_person_rl:
			startActivity(new Intent(getActivity(), PersonInfoActivity.class));
			break;
		case R.id.mysyrerio_qr_iv:
			startActivity(new Intent(getActivity(), QrInfoActivity.class));
			break;
		case R.id.mysyrerio_order_tv:
			startActivity(new Intent(getActivity(), LingouActivity.class));
			break;
		case R.id.mysyrerio_wallet_tv:
			startActivity(new Intent(getActivity(), HtmlQianBaoYuEActivity.class));
			break;
		case R.id.mysyrerio_myshop_tv:
			// Page numbers 1 to 6 must match the meanings listed for mima.
			openShop(1);
			break;
		case R.id.mysyrerio_shoporder_tv:
			openShop(2);
			break;
		case R.id.mysyrerio_shopgoods_tv:
			openShop(3);
			break;
		case R.id.mysyrerio_pendingorder_tv:
			openShop(4);
			break;
		case R.id.mysyrerio_custom_tv:
			openShop(5);
			break;
		case R.id.mysyrerio_chain_tv:
			openShop(6);
			break;
		case R.id.mysyrerio_setting_tv:
			startActivity(new Intent(getActivity(), XiTongSheZhi.class));
			break;
		default:
			break;
		}
	}

	/** 店铺的页面先验证手势密码，验证通过后按 mima 进入 */
	private void openShop(int page) {
		// The page travels through the static field, not the intent, so it must be set before the
		// gesture screen starts.
		mima = page;
		startActivity(new Intent(getActivity(), GestureVerifyActivity.class));
	}
}
