/*
 * Settings screen for a chain shop that shows and clears the gesture password switch. onCreate
 * creates htmlutil and the shared HttpConnectUtil before initView, then reads the current state
 * through getGesturesState. That callback posts isShopPass as Message.what to mHandler, which
 * checks the toggle for any nonzero value. Turning the toggle on opens GestureEditActivity and
 * closes this screen; turning it off asks for confirmation in ClearGuestDialog, then
 * setGesturesState sends status=0, and every failure path posts 1 to switch the toggle back on.
 */
package com.syrerio.chainshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.ClearGuestDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.shoushimima.GestureEditActivity;
import com.syrerio.util.ChainHomePageDataJavaBean;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * 连锁店后台，点击设置进入
 */
public class ChainManagementActivity extends Activity implements View.OnClickListener{
	private HttpConnectUtil mHttpConnectUtil;
	private ImageView goBack;
	private ToggleButton passwordSwitch;
	private Button offStore;
	private ClearGuestDialog clearDialog;
	private HtmlParamsUtil htmlutil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setStatusBar(this);
		setContentView(R.layout.chainmanagement_layout);
		// The title-bar image is shown only above API 18 and hidden otherwise.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.chainManagement_titleBar_iv).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.chainManagement_titleBar_iv).setVisibility(View.GONE);
		}
		htmlutil=new HtmlParamsUtil(this);
		mHttpConnectUtil=new HttpConnectUtil();
		initView();
		getGesturesState();
	}

	/**
	 * 控件
	 */
	private void initView() {
		goBack=(ImageView) findViewById(R.id.chainManagement_goBack_iv);
		passwordSwitch=(ToggleButton) findViewById(R.id.chainManagement_passwordSwitch_tb);
		offStore=(Button) findViewById(R.id.chainManagement_offStore_btn);
		// The off-store button is hidden and gets no click listener.
		offStore.setVisibility(View.GONE);
		goBack.setOnClickListener(this);
		passwordSwitch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.chainManagement_goBack_iv:
			finish();
			break;
		case R.id.chainManagement_passwordSwitch_tb:
			// The toggle has already flipped when the click arrives, so checked means the user
			// just turned it on.
			if(passwordSwitch.isChecked()){
				Intent intent =new Intent(this,GestureEditActivity.class);
				intent.putExtra("lastActivityPage", 669983);
				startActivity(intent);
				// This screen is closed, so the switch state is read again only when the screen is
				// next opened.
				finish();
			}else{
				clearDialog = new ClearGuestDialog(this, new ClearGuestDialog.ForgetShoushiDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.myexitBtnlj1112: // 取消
							// Cancel re-checks the toggle, because the tap that opened the dialog
							// had already unchecked it.
							passwordSwitch.setChecked(true);
							clearDialog.dismiss();
							break;
						case R.id.myconfirmBtnlj1112: // 确定
							setGesturesState();
							clearDialog.dismiss();
							break;
						}
					}
				});
				clearDialog.show();
			}
			
			break;
		}	
	}
	
	/**
	 * 得到当前的手势密码开关状态
	 * 1：开启
	 * 0：关闭
	 */
	private void getGesturesState(){
		
		// Same endpoint as the home page but with no paging parameters; only isShopPass and the
		// response status are used from the reply.
		String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiChainShopHostPage?"
				+ "Html_Acc="+htmlutil.getHtml_Acc()
				+ "&Html_Pass="+htmlutil.getHtml_Pass()
				+ "&user_id="+htmlutil.getUserId()
				+ "&shop_id="+htmlutil.getShopId();
				
		String url = Utils.getSignedUrl(url0);
		mHttpConnectUtil.asyncConnect(url,HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface =new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				if(result != null && !"".equals(result)){
					if (result.startsWith("<html><head>")) {
						Toast.makeText(getBaseContext(), "请求数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}else {
						ChainHomePageDataJavaBean mData = JSONObject.parseObject(result, ChainHomePageDataJavaBean.class);
						if("success".equals(mData.getResponse())){
							Message message = new Message();
							// isShopPass must parse as an int; the value is routed through
							// mHandler to set the toggle.
							message.what = Integer.parseInt(mData.getIsShopPass());
							mHandler.sendMessage(message);
						}else{
							
							Toast.makeText(getBaseContext(), mData.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					Toast.makeText(getBaseContext(), "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper
	 * and handleMessage runs there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			int s = msg.what;
			// Only 0 means off; any other value, such as 2, checks the toggle.
			if(s == 0){
				passwordSwitch.setChecked(false);
			}else {
				passwordSwitch.setChecked(true);
			}
		};
	};
	/**
	 * 清除手势密码
	 */
	private void setGesturesState(){
		
		String url0 = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiChainShopEditGesturePassStatus?"
				+ "Html_Acc="+htmlutil.getHtml_Acc()
				+ "&Html_Pass="+htmlutil.getHtml_Pass()
				+ "&user_id="+htmlutil.getUserId()
				+ "&status=0"
				+ "&shop_id="+htmlutil.getShopId();
		String url = Utils.getSignedUrl(url0);
		
		mHttpConnectUtil.asyncConnect(url,HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface =new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				
				// what=1 is shared by every failure path and turns the switch back on, since the
				// clear did not happen; on success no message is sent and the switch stays off.
				Message msg =new Message();
				msg.what=1;
				if (result != null && !"".equals(result)) {
					if (result.startsWith("<html><head>")) {
						Toast.makeText(getBaseContext(), "请求数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
						mHandler.sendMessage(msg);
					} else {

						JSONObject json=JSONObject.parseObject(result);
						// The raw response value is compared with equals, so only the exact string
						// "success" counts as success.
						if("success".equals(json.get("response"))){
							Toast.makeText(getBaseContext(), "清除手势密码成功", Toast.LENGTH_SHORT).show();
						}else{
							mHandler.sendMessage(msg);
							Toast.makeText(getBaseContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
						}
						
					}
				}else{
					Toast.makeText(getBaseContext(), "请检查网络", Toast.LENGTH_SHORT).show();
					mHandler.sendMessage(msg);
				}
				
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
}
