/*
 * Shows the details of one chain-shop branch. onCreate reads the shop id and shopkeeper phone from
 * Intent extras, initViews binds the view fields and the progress dialog, and getData then posts a
 * signed request and fills the views from the parsed BranchDetailEntity. The click handlers for
 * more income, changing the shopkeeper and chatting with the shopkeeper are attached only after a
 * successful response is handled, so until then those views do nothing. The shopkeeper account and
 * name are stored in fields from the response and read later by those handlers.
 */
package com.syrerio.chainshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.syrerio.activity.ChatActivity;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.entity.BranchDetailEntity;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class ShopInfoDetailActivity extends Activity implements View.OnClickListener {
	private TextView shopName;
	private TextView memberNumTv;
	private TextView shopAddress;
	private ImageView talkToBoss;
	private TextView allIncome;//合计收益
	private TextView thisMonthOrderTv;//本月数量
	private TextView thisMonthMoneyTv;//本月收益
	private TextView LastMonthMoneyTv;//上月收益
	private TextView shopKeeperPhoneTv;//店长手机
	private ImageView shopKeeperAvater;
	private TextView moreIncome;//更多收益
	private RelativeLayout ChangeShopKeeper;//更换店长
	private TextView isOpenRebate;//是否返利
	private TextView shopKeeperName;//店长名字
	private MyProgressDialog myProgressDialog;
	/**
	 * Read from the "shopId" extra, sent as shop_id in the request, and passed on to the income
	 * screen and the change-shopkeeper screen.
	 */
	private String shopId;
	//店长账号
	private String shopKeeperAccount;
	private String ShopKeeperId;
	/**
	 * Comes from the "bossPhone" extra, not from the response, and is handed to the
	 * change-shopkeeper flow as the old shopkeeper phone.
	 */
	private String bossPhone;
	/**
	 * Set in dealData and used as the display name passed to the chat screen.
	 */
	private String bossName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setStatusBar(this);
		setContentView(R.layout.activity_shop_info_detail);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
			
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);

		}
		shopId = getIntent().getStringExtra("shopId");
		bossPhone = getIntent().getStringExtra("bossPhone");
		// initViews must run before getData, because the request callback's onStart shows
		// myProgressDialog, which initViews creates.
		initViews();
		getData();

	}

	private void getData() {
		final HtmlParamsUtil hpu = new HtmlParamsUtil(this);
		String url0 = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiChainShopBranchDetail?Html_Acc="
				+ hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()
				+"&shop_id="+shopId;
		// The URL with the account, password and shop id in its query string is passed through
		// Utils.getSignedUrl, and only the result is sent.
		String url = Utils.getSignedUrl(url0);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {
					// 开始请求的时候触发
					@Override
					public void onStart() {
						super.onStart();
						myProgressDialog.show();
					}

					//请求失败时触发
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						myProgressDialog.dismiss();
						// arg1 is the failure message from the HTTP library, shown as it is.
						Toast.makeText(ShopInfoDetailActivity.this, arg1, Toast.LENGTH_SHORT).show();
					}
 
					//网络请求成功时触发
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						myProgressDialog.dismiss();
						// A null body only dismisses the dialog, so the views keep their layout
						// defaults.
						if(arg0.result != null){
							BranchDetailEntity entity = JSONObject.parseObject(arg0.result,BranchDetailEntity.class);
							// Any response value other than "success" shows the server's msg, or
							// the raw body when msg is empty.
							if(entity.getResponse().equals("success")){
								dealData(entity);
							}else{
								if(!TextUtils.isEmpty(entity.getMsg())){
									Toast.makeText(ShopInfoDetailActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(ShopInfoDetailActivity.this, arg0.result, Toast.LENGTH_SHORT).show();
								}
								
							}
						}
						
					}

					// Copies the response into the fields and views, then wires the click
					// handlers, which need the shopkeeper data set here.
					private void dealData(final BranchDetailEntity entity) {
						ShopKeeperId = entity.getBoss_id();
						shopKeeperAccount = entity.getBossAccount();
						bossName = entity.getBossName();
						shopName.setText(entity.getShopName());//店铺名字
						shopAddress.setText(entity.getShopAddress());//店铺地址
						// Prefixes the yuan sign, so an allIncome of 12.5 shows as "¥12.5".
						allIncome.setText("¥"+String.valueOf(entity.getAllIncome()));//合计收益
						thisMonthOrderTv.setText(entity.getMonthOrderNum()+"");//本月数量
						thisMonthMoneyTv.setText(entity.getMonthIncome());//本月收益
						LastMonthMoneyTv.setText(String.valueOf(entity.getUpMonthIncome()));//上月收益
						shopKeeperPhoneTv.setText(entity.getBossPhone());//店长手机
						shopKeeperName.setText(entity.getBossName());//店长名字
						memberNumTv.setText(entity.getMemberNum());//店铺会员数
						// A rebate flag of 0 hides the rebate label, and any other value shows it.
						if(entity.getIsOpenRebate() ==0){
							isOpenRebate.setVisibility(View.GONE);
						}else{
							isOpenRebate.setVisibility(View.VISIBLE);
						}
						//店长头像
						BitmapUtils bu = new BitmapUtils(ShopInfoDetailActivity.this);
						// The photo path from the response is appended to the image host prefix,
						// and BitmapUtils loads the result into the avatar.
						bu.display(shopKeeperAvater, HtmlConfig.LOCALHOST_IMAGE+ entity.getBossPhoto());

						//更多收益
						moreIncome.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(ShopInfoDetailActivity.this,
										ShopInComeDetailActivity.class);
								intent.putExtra("shopId", shopId);
								startActivity(intent);
								
							}
						});
						ChangeShopKeeper.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Passes the shop name as currently displayed and the phone from
								// the launching Intent, not the one in the response.
								showChangeBossDialog(shopName.getText().toString(),shopId,bossPhone);		
							}
						});
						
						talkToBoss.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								HtmlParamsUtil hpu = new HtmlParamsUtil(ShopInfoDetailActivity.this);
							
								Intent chatIntent = new Intent(ShopInfoDetailActivity.this, ChatActivity.class);  
								// Builds the chat JID by appending the host name to the shopkeeper
								// account. The same string is used as the Intent data Uri and as
								// the FRIENDID and user extras.
								String userJid =  shopKeeperAccount+HttpUrl.getHOSTNAME();
								Uri userNameUri = Uri.parse(userJid);  
		                        chatIntent.setData(userNameUri);
		                        chatIntent.putExtra(ChatActivity.class.getName() + ".username", bossName);  
		                        chatIntent.putExtra("FRIENDID", userJid);  
		                        chatIntent.putExtra("user", userJid);
		                        chatIntent.putExtra("myName", hpu.getAccName());  
		                        chatIntent.putExtra("otherName", bossName); 
		                        
		                        chatIntent.putExtra("dingweiPositon", ""); 
		                        startActivity(chatIntent);
							}
						});
						TextView time1 = (TextView) findViewById(R.id.shop_info_detail_income_time1);
						TextView time2 = (TextView) findViewById(R.id.shop_info_detail_income_time2);
						TextView time3 = (TextView) findViewById(R.id.shop_info_detail_income_time3);
						
						TextView money1 = (TextView) findViewById(R.id.shop_info_detail_income_money1);
						TextView money2 = (TextView) findViewById(R.id.shop_info_detail_income_money2);
						TextView money3 = (TextView) findViewById(R.id.shop_info_detail_income_money3);
						String incomeList = entity.getIncomeList();
						// incomeList is parsed as a JSON array whose objects have "time" and
						// "income" keys, and at most three rows are filled.
						JSONArray array = JSONObject.parseArray(incomeList);
						// An empty array leaves all three rows untouched. One or two entries fill
						// that many rows, and three or more fill all three from entries 0 to 2, so
						// for a size of 5, entries 3 and 4 are not shown.
						if(array.size()!=0){
							if(array.size() == 1){
								time1.setText(array.getJSONObject(0).getString("time"));
								money1.setText("¥"+array.getJSONObject(0).getString("income"));
							}else if (array.size()==2) {
								time1.setText(array.getJSONObject(0).getString("time"));
								time2.setText(array.getJSONObject(1).getString("time"));
								money1.setText("¥"+array.getJSONObject(0).getString("income"));
								money2.setText("¥"+array.getJSONObject(1).getString("income"));
							}else{
								time1.setText(array.getJSONObject(0).getString("time"));
								time2.setText(array.getJSONObject(1).getString("time"));
								time3.setText(array.getJSONObject(2).getString("time"));
								money1.setText("¥"+array.getJSONObject(0).getString("income"));
								money2.setText("¥"+array.getJSONObject(1).getString("income"));
								money3.setText("¥"+array.getJSONObject(2).getString("income"));
							}
						}

					}
				});
	}

	/**
	 * Must run before any callback or handler, since they all read the fields bound here.
	 */
	private void initViews() {

		shopName = (TextView) findViewById(R.id.shop_info_shop_name);
		memberNumTv = (TextView) findViewById(R.id.shop_info_shop_momber_num);
		shopAddress = (TextView) findViewById(R.id.shop_info_shop_address);
		talkToBoss = (ImageView) findViewById(R.id.shop_info_contact_shopkeeper);
		allIncome = (TextView) findViewById(R.id.shop_info_shop_all_money);
		thisMonthOrderTv = (TextView) findViewById(R.id.shop_info_this_month_order);
		thisMonthMoneyTv = (TextView) findViewById(R.id.shop_info_this_month_money);
		LastMonthMoneyTv = (TextView) findViewById(R.id.shop_info_detail_last_month_money);
		shopKeeperPhoneTv = (TextView) findViewById(R.id.shop_info_shopkeeper_phone);
		shopKeeperAvater = (ImageView) findViewById(R.id.shop_info_shopkeeper_avatar);
		moreIncome = (TextView) findViewById(R.id.shop_info_more_income);
		ChangeShopKeeper = (RelativeLayout) findViewById(R.id.shop_info_change_shopkeeper);
		isOpenRebate = (TextView) findViewById(R.id.shop_info_is_all_back);
		shopKeeperName = (TextView) findViewById(R.id.shop_info_shopkeeper_name);
		myProgressDialog = new MyProgressDialog(this);
		// Not cancelable, so the dialog closes only when the request callback dismisses it.
		myProgressDialog.setCancelable(false);

	}

	@Override
	public void onClick(View v) {
		// Closes the screen when the view with the back id is clicked. Other ids are ignored.
		switch (v.getId()) {
		case R.id.shop_info_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a confirmation dialog with a custom layout. Confirming opens ChangeShopKeeperActivity
	 * with the shop id and old shopkeeper phone, then finishes this activity.
	 */
	private void showChangeBossDialog(String shopName,final String shopid,final String oldBossPhone) {
		View v = View.inflate(ShopInfoDetailActivity.this, R.layout.item_change_shopkeeper_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(ShopInfoDetailActivity.this);
		final AlertDialog alertDialog = builder.create();
		// The back key cannot close this dialog, so only the cancel and confirm buttons dismiss
		// it.
		alertDialog.setCancelable(false);
		// The custom view is set on the window after show(), because the dialog builds its own
		// default content when it is first shown.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(v);
		WindowManager.LayoutParams params = window.getAttributes();
		// Integer division happens first. A 1080-pixel display gives 1080/6 = 180, times 5 = 900
		// pixels, and a 1000-pixel display gives 166*5 = 830 pixels.
		params.width = getWindowManager().getDefaultDisplay().getWidth()/6*5;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		Button cancel = (Button) v.findViewById(R.id.item_change_boss_dialog_cancel_btn);
		Button sure = (Button) v.findViewById(R.id.item_change_boss_dialog_sure_btn);
		TextView shopNameTv = (TextView) v.findViewById(R.id.item_change_boss_dialog_shop_name);
		shopNameTv.setText("操作对象:"+shopName);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();				
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();	
				Intent intent = new Intent(ShopInfoDetailActivity.this,ChangeShopKeeperActivity.class);
				intent.putExtra("shopId", shopid);
				intent.putExtra("bossPhone", oldBossPhone);
				startActivity(intent);
			// Finishing here means going back from the change-shopkeeper screen does not return to
			// this detail screen.
			finish();
			}
		});
	}
}
