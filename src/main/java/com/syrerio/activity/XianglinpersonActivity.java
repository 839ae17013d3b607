/*
 * Shows another user's profile screen. onCreate first fills the views from a per-account cache
 * entry, and every onResume asks the client API for fresh data, repaints the views and caches the
 * raw JSON for seven days. The incoming flag extra and the locally stored comma-separated follow
 * list decide which of the follow, block, chat and "more" controls appear. The "more" popup offers
 * unfollow, remark rename, friend memo and block. Follow, unfollow and rename change the XMPP
 * roster through XXService, rewrite the follow list in preferences and in XiangLinFragment_1's
 * static field, and set refresh_flag to 1. A "finishXianglinperson" broadcast closes the screen;
 * its receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.HeiMingDanDialog;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.MyShuanchuDialog;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.fragment.XiangLinFragment_1;
import com.syrerio.jsonmessge.PersonInfoJson;
import com.syrerio.provider.RosterProvider;
import com.syrerio.service.XXService;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.ACache;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.SaveTime;
import com.syrerio.util.Utils;
import com.syrerio.util.XMPPHelper;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相邻个人资料界面
 * 
 * */
public class XianglinpersonActivity extends BaseStatusBarActivity implements  View.OnClickListener{
	/**
	 * Static and assigned in the constructor, so it always refers to the most recently constructed
	 * instance; onfinish and several toasts use it.
	 */
	public static Context mContext; // 上下文
	private PopupWindow pop;
	private ImageView xianglininfo_fanhui; // 返回
	RoundImageView xlpuserhead_iv; // 头像
	private TextView linlinaccount; // 邻邻号
	private TextView nikename; // 昵称
	private TextView job; // 职位
	private TextView enterpriseName; // 所在单位
	private TextView tag; // 标签
	private TextView xlpAddremarks_tv; //添加备注
	private TextView xlpAddmarks_tv; //标记关注
	
	private ImageView xlpseximg_iv; //性别
	private TextView isRrealName;   //是否实名
	private TextView isRrealJob;   //是否实职
	private TextView isRrealShop;   //是否实店
	private TextView age; //年龄
	private TextView school; // 学校
	private TextView oftenappear; // 常去地点
	private String oldname;
	private TextView homeaddress; // 老家地点
	private TextView xianglinBook_tv;//书籍
	private TextView xianglinmovie_tv;//电影
	private TextView xianglinmusic_tv;//音乐
	private TextView itermcreattime_tv; //加入时间
	private TextView itermlahei_tv; //拉黑
	MyProgressDialog myprogress;
	/**
	 * Account whose profile is shown, read from the "Linlinaccount" extra; appending
	 * HttpUrl.getHOSTNAME() gives the roster JID used for follow, unfollow, rename and chat.
	 */
	private String Linlinaccountother; // 传递过来的邻邻号
	private TextView iterm_gerenjianjie; //个人简介
	private PersonInfoJson mJson; // 解析类
	private ImageView iterm_action;//更多
	private ImageView iterm_shop;//进入店铺
	RunUpdateReceiver runrecerver;
	private XXService xxservice;
	private String alias;
	private String alias2;
    private ACache mCache;
    /**
     * Cache key for this profile's JSON, for example account "123" gives
     * "123xianglinpersoncachejson", so each viewed account has its own entry.
     */
    private String key;
    /**
     * After onCreate it holds "wo" when passed in that way, "0" when the account is in the follow
     * list, or "1" otherwise; the same three values are forwarded to ShopMainActivity.
     */
    private String flag;
    private String isShop;
    /**
     * Name used for chat, memo and shop screens; it becomes the stored remark when one exists,
     * otherwise the server nickname.
     */
    private String nikeName;
    /**
     * Set true only by a successful fetch in getHttpUrl and false on a failed or empty one;
     * onCreate reads it to decide whether to paint from the cache.
     */
    private boolean bresult;
    private RelativeLayout itermduihua_rl;//对话
    private RelativeLayout itermlahei_Rl;//拉黑
    private RelativeLayout itermguanzhu_Rl;//关注
    private LinearLayout bottomButton;//下面的按钮
    
	
	/**
	 * Static marker, reset to 0 in onCreate and set to 1 after follow, unfollow or a saved remark,
	 * so other code can tell whether this screen changed roster data.
	 */
	public static int refresh_flag = 0;
	
	public XianglinpersonActivity(){
		mContext = this;
	}
	
	private TextView xlpCancelattention_tv,xlpFriendmemo_tv,xlpPullblackReport_tv; //取消关注,好友备注,拉黑举报
	private HeiMingDanDialog heimindanDialog; //拉黑名单
	private MyShuanchuDialog xlpCancelattentiondialog; //取消关注对话框
	private XlpAddremarksActivity xlpAddremarksdialog;//添加备注对话框
	@Override
	public void onCreate(Bundle savedInstanceState) {
		refresh_flag = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xianglinperson_layout);
		
		 myprogress = new MyProgressDialog(this);
		 myprogress.show();
		 myprogress.setCanceledOnTouchOutside(false);
		 myprogress.setOnCancelListener(onCancelListener);
		Bundle bundle = this.getIntent().getExtras();
		// Getting the extras bundle assumes the starting intent supplied extras; without them
		// getExtras() returns null and this line throws.
		Linlinaccountother = bundle.getString("Linlinaccount");
		key = Linlinaccountother + "xianglinpersoncachejson"; 
        flag = bundle.getString("flag");
        mHttpConnectUtil = new HttpConnectUtil();
        hpu = new HtmlParamsUtil(this);
        accName = hpu.getAccName();
        mCache = ACache.get(this);
        // Roster changes go through the service instance exposed by BottomMainActivity, so that
        // screen must have bound it before this one opens.
        xxservice = BottomMainActivity.getService2();
        xianglininfo_fanhui = (ImageView) this
				.findViewById(R.id.iterm_fanhui);
		xlpuserhead_iv = (RoundImageView) this
				.findViewById(R.id.xlpuserhead_iv);
		iterm_gerenjianjie = (TextView) this.findViewById(R.id.iterm_gerenjianjie);
		linlinaccount = (TextView) this.findViewById(R.id.itermlinlinaccount_tv);
		nikename = (TextView) this.findViewById(R.id.xlpname_tv);
		 xlpseximg_iv = (ImageView) this.findViewById(R.id.xlpseximg_iv);
		job = (TextView) this.findViewById(R.id.xlpzhiwei_tv);
		enterpriseName = (TextView) this
				.findViewById(R.id.xlpdanwei_tv);
		tag = (TextView) this.findViewById(R.id.xlpTag_tv);
		isRrealName = (TextView) this.findViewById(R.id.itermisRrealName_tv);
		isRrealJob = (TextView) this.findViewById(R.id.itermisRrealJob_tv);
		isRrealShop = (TextView) this.findViewById(R.id.itermisRrealshop_tv);
		age= (TextView) this.findViewById(R.id.xlpage_iv);
		school = (TextView) this.findViewById(R.id.itermschool_tv);
		oftenappear = (TextView) this
				.findViewById(R.id.itermoftenappear_tv);
		homeaddress = (TextView) this
				.findViewById(R.id.itermhomeaddress_tv);
		itermcreattime_tv = (TextView) this
				.findViewById(R.id.itermcreattime_tv);
		itermlahei_tv = (TextView) this
				.findViewById(R.id.itermlahei_tv);
		iterm_action = (ImageView) this.findViewById(R.id.iterm_action);
		itermduihua_rl = (RelativeLayout) this.findViewById(R.id.itermduihua_rl);
		itermlahei_Rl = (RelativeLayout) this.findViewById(R.id.itermlahei_Rl);
		itermguanzhu_Rl = (RelativeLayout) this.findViewById(R.id.itermguanzhu_Rl);
		xianglinBook_tv = (TextView) this.findViewById(R.id.xianglinbook_tv);
		xianglinmovie_tv=(TextView) this.findViewById(R.id.xianglinmovies_tv);
		xianglinmusic_tv=(TextView) this.findViewById(R.id.xianglinmusics_tv);
		iterm_shop= (ImageView) this.findViewById(R.id.iterm_shop);
		bottomButton = (LinearLayout) findViewById(R.id.chatall_ll);
		// Viewing one's own profile hides the whole bottom button bar, whatever the flag says.
		if(hpu.getHtml_Acc().equals(Linlinaccountother)){//如果是自己的资料,则隐藏下面按钮.
			bottomButton.setVisibility(View.GONE);
		}
		/**
		 * 跟多时候泡泡填充
		 * 
		 * */
		initPopupWindow();
		
		itermguanzhu_Rl.setOnClickListener(this);
		xianglininfo_fanhui.setOnClickListener(this);
		xlpuserhead_iv.setOnClickListener(this);
		itermduihua_rl.setOnClickListener(this);
		itermlahei_tv.setOnClickListener(this);
		iterm_action.setOnClickListener(this);
		iterm_shop.setOnClickListener(this);
		String linlinaccountList = hpu.getLinlinaccountList();
		// Unless the caller said "wo", the flag is derived from the follow list. The list is
		// stored as "a,b," and a comma is prepended so that every entry reads ",x,". Example: list
		// "123,45," becomes ",123,45,". Account "45" matches ",45," and gives flag "0". Account
		// "23" does not match, so a partial match inside "123" is avoided, and the flag is "1". An
		// empty or null list also gives "1".
		if(!"wo".equals(flag)){
			if(!"".equals(linlinaccountList)&&linlinaccountList!=null){
				if(("," + linlinaccountList).contains("," + Linlinaccountother + ",")){
					flag = "0";
				}else{
					flag = "1";
				}
			}else{
				flag = "1";
			}
		}
       // A followed account hides the follow and block rows and shows the "more" button that opens
       // the popup.
       if("0".equals(flag)){
    	   itermguanzhu_Rl.setVisibility(View.GONE);
    	   itermlahei_Rl.setVisibility(View.GONE);
    	   iterm_action.setVisibility(View.VISIBLE);
        }
       // For "wo" every action row and the "more" button are hidden, leaving a read-only profile.
       if("wo".equals(flag)){
    	   itermguanzhu_Rl.setVisibility(View.GONE);
    	   itermlahei_Rl.setVisibility(View.GONE);
    	   itermduihua_rl.setVisibility(View.GONE);
    	   iterm_action.setVisibility(View.GONE);
        }
       if(!bresult){
           // Paints immediately from the last cached JSON so the screen is not blank while the
           // network request started in onResume runs; the fetch later overwrites the same views.
           String result = mCache.getAsString(key);
           if (result != null&&!"".equals(result)) {
               mJson = JSON.parseObject(result, PersonInfoJson.class);
               linlinaccount.setText(mJson.getLinlinaccount());
               school.setText(mJson.getSchool());
               job.setText(mJson.getJob());
               homeaddress.setText(mJson.getHomeaddress());
               oftenappear.setText(mJson.getOftenappear());
               enterpriseName.setText(mJson.getEnterpriseName());
               // Shop button rule. When isShop is "0" or "2", the button shows only if the user is
               // an employee and not the viewer. For any other isShop it shows when chainType is
               // not 1 and it is not the viewer's own profile; otherwise its visibility is left as
               // it was.
               if (mJson.getIsShop().equals("0")||mJson.getIsShop().equals("2")) {
       					if(mJson.getIsEmployee() == 1&&!Linlinaccountother.equals(hpu.getHtml_Acc())){		
       						iterm_shop.setVisibility(View.VISIBLE);
       					}else{
       						iterm_shop.setVisibility(View.INVISIBLE);
       					}	
       				}else{
       					if(mJson.getChainType() != 1&&!Linlinaccountother.equals(hpu.getHtml_Acc())){
       						iterm_shop.setVisibility(View.VISIBLE);
       					}				
       				}
               nikeName = mJson.getNikename();
               // 添加 标签
               if (mJson.getTag() != null) {
                   tag.setVisibility(View.VISIBLE);
                   tag.setText(mJson.getTag());
                   String RGB = mJson.getTagRGB();
                   // The tag's background is assumed to be a GradientDrawable so only its fill
                   // colour changes; RGB must be a string Color.parseColor accepts, such as
                   // "#FF8800", or parsing throws.
                   GradientDrawable p = (GradientDrawable) tag.getBackground();
                   if(RGB != null&&!"".equals(RGB)){
                   	p.setColor(Color.parseColor(RGB));
                   }
               }
               
               isRrealName = (TextView) this.findViewById(R.id.itermisRrealName_tv);
               isRrealJob = (TextView) this.findViewById(R.id.itermisRrealJob_tv);
               // Each verification field is parsed as an integer. A value of 1 makes the matching
               // label invisible, any other number leaves it as laid out, and a non-numeric value
               // throws NumberFormatException.
               if (Integer.parseInt(mJson.getIsRrealName()) == 1) {
           			isRrealName.setVisibility(View.INVISIBLE);
           		}
           		if (Integer.parseInt(mJson.getIsRrealJob()) == 1) {
           			isRrealJob.setVisibility(View.INVISIBLE);
           		}
           		if (Integer.parseInt(mJson.getIsRrealShop()) == 1) {
           			isRrealShop.setVisibility(View.INVISIBLE);
           		}
           		age.setText(mJson.getAge());
           		// 判断性别显示相应图片
   				if ("1".equals(mJson.getSex())) {
   					xlpseximg_iv.setImageResource(R.drawable.man);
   				} else if ("2".equals(mJson.getSex())) {
   					xlpseximg_iv.setImageResource(R.drawable.woman);
   				} else {
   					xlpseximg_iv.setVisibility(View.GONE);
   				}
           		
           }
       }
       // Any component sending the "finishXianglinperson" action closes this screen; the receiver
       // must stay registered until onDestroy unregisters it.
       IntentFilter filter = new IntentFilter();
       filter.addAction("finishXianglinperson");
       runrecerver=new RunUpdateReceiver();
       registerReceiver(runrecerver,filter);
       
	}
	
	/**   收到结束广播时关闭本界面   */
	private class RunUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			XianglinpersonActivity.this.finish();
		}
	}
	
	/**
	 * 弹出框
	 * */
	private void initPopupWindow(){
		// Builds the "more" popup once per activity and wires each of its actions; onClick only
		// shows or hides it.
		View contentView = getLayoutInflater().inflate(R.layout.xianglinpersonpopup_window,null);
		xlpCancelattention_tv = (TextView) contentView.findViewById(R.id.xlpCancelattention_tv);
		xlpAddremarks_tv = (TextView) contentView.findViewById(R.id.xlpAddremarks_tv);
		xlpAddmarks_tv = (TextView) contentView.findViewById(R.id.xlpAddmarks_tv);
		xlpCancelattention_tv = (TextView) contentView.findViewById(R.id.xlpCancelattention_tv);
		xlpFriendmemo_tv = (TextView) contentView.findViewById(R.id.xlpFriendmemo_tv);
		xlpPullblackReport_tv = (TextView) contentView.findViewById(R.id.xlpPullblackReport_tv);
		pop = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, with outside-touchable enabled, a tap outside the
		// popup dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		// Restores full window opacity after onClick dimmed the window to 0.4 before showing the
		// popup.
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 恢复亮度  
                WindowManager.LayoutParams lp = getWindow().getAttributes();  
                lp.alpha = 1f;  
                getWindow().setAttributes(lp);
			}
		});
		xlpCancelattention_tv.setOnClickListener(new OnClickListener() {//取消关注
			@Override
			public void onClick(View v) {
				// Unfollow asks for confirmation first. Confirm needs a live XMPP connection: when
				// the connection is null the dialog stays open after the toast; when it is
				// disconnected the dialog closes after the toast.
				xlpCancelattentiondialog = new MyShuanchuDialog(XianglinpersonActivity.this, new MyShuanchuDialog.MyShuanchuDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.myconfirmBtnlj111:
							if (SmackImpl.mXMPPConnection == null) {
								Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
								break;
							} else if (!SmackImpl.mXMPPConnection.isConnected()) {
								Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
							} else {
								// On success the follow and block rows come back and the "more"
								// button hides, mirroring the follow branch in onClick.
								itermguanzhu_Rl.setVisibility(View.VISIBLE);
								itermlahei_Rl.setVisibility(View.VISIBLE);
								iterm_action.setVisibility(View.GONE);
								xxservice.removeRosterItem(Linlinaccountother+HttpUrl.getHOSTNAME());
								String idString = hpu.getLinlinaccountList();
								// Removes the account from the stored list with the same
								// leading-comma trick: "123,45," with account "123" becomes
								// ",123,45,", then ",45," after the replacement, then "45," after
								// dropping the first character.
								String idString2 = ("," + idString).replace("," + Linlinaccountother + ",", ",").substring(1);
								PreferenceUtils.setPrefString(XianglinpersonActivity.this, "linlinaccountlist", idString2);
								// The fragment's static copy is updated together with the
								// preference so both stay in step.
								XiangLinFragment_1.linlinaccountList = idString2;
								Toast.makeText(XianglinpersonActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
								refresh_flag = 1;
							}
							xlpCancelattentiondialog.dismiss();
							break;
						case R.id.myexitBtnlj111:
							xlpCancelattentiondialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
				xlpCancelattentiondialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				xlpCancelattentiondialog.show();
				// The confirmation text is set on the dialog's own view after show().
				TextView mysendmsgtophone = (TextView) xlpCancelattentiondialog.findViewById(R.id.mysendmsgtophone111);
				mysendmsgtophone.setText("确认要取消关注对方吗？");
				pop.dismiss();
			}
		});
		
		xlpAddremarks_tv.setOnClickListener(new OnClickListener() {//添加备注
			// Assigned in onClick after the dialog is shown; the save handler below reads it, so
			// it is only valid once the dialog has been opened.
			EditText remarksname_et;
			@Override
			public void onClick(View v) {
				xlpAddremarksdialog = new XlpAddremarksActivity(XianglinpersonActivity.this, new XlpAddremarksActivity.XlpAddremarksDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.xlpremarksave_action:
							if (SmackImpl.mXMPPConnection == null) {
								Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
								break;
							} else if (!SmackImpl.mXMPPConnection.isConnected()) {
								Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
								break;
							} else {
								// A non-empty entry is trimmed and sent as the roster alias. The
								// displayed name and nikeName change at once, and getBeiZhuList
								// rewrites the stored alias map and closes the dialog. An empty
								// entry only shows a toast and keeps the dialog open.
								if (remarksname_et.getText() != null&&!"".equals(remarksname_et.getText().toString())) {
									String beizhu = remarksname_et.getText().toString().trim();
									String JID=Linlinaccountother+HttpUrl.getHOSTNAME();
									xxservice.renameRosterItem(JID, beizhu);
									Toast.makeText(mContext, "备注成功", Toast.LENGTH_LONG).show();
									nikeName = beizhu;
									nikename.setText(nikeName);
									Log.i("kklv", "nikeName0:"+nikeName);
									getBeiZhuList();
									refresh_flag = 1;
								} else {
									Toast.makeText(mContext, "备注不能为空", Toast.LENGTH_LONG).show();
									break;
								}
							}
							break;

						case R.id.xlpremarksfanhui_iv:
							xlpAddremarksdialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
				xlpAddremarksdialog.setTitle("修改备注");
				xlpAddremarksdialog.show();
				remarksname_et = (EditText) xlpAddremarksdialog.findViewById(R.id.remarksname_et);
				// Pre-fills the editor with the name currently shown, which is the existing remark
				// if any, and puts the cursor at its end.
				remarksname_et.setText(nikename.getText());
				remarksname_et.setSelection(remarksname_et.getText().length());
				TextView  xlpnikename_et= (TextView) xlpAddremarksdialog.findViewById(R.id.xlpnikename_et);
				// Shows the server nickname kept in oldname, which getHttpUrl sets, so the
				// original name stays visible while the remark is edited.
				xlpnikename_et.setText(oldname);
				pop.dismiss();

			}
		});
		xlpAddmarks_tv.setOnClickListener(new OnClickListener() {//标记关注
			@Override
			public void onClick(View v) {
				// This popup entry only shows a toast and closes the popup.
				Toast.makeText(XianglinpersonActivity.this, "敬请期待",
						Toast.LENGTH_SHORT).show();
				pop.dismiss();
			}
		});
		xlpFriendmemo_tv.setOnClickListener(new OnClickListener() {//朋友备注
			@Override
			public void onClick(View v) {
				// Needs profile data from the cache or a fetch; the memo screen receives the
				// profile fields and nikeName, which is the remark when one is stored.
				if(mJson != null&&!"".equals(mJson)){
					Intent intent = new Intent();
			        Bundle bundle = new Bundle();
			        bundle.putString("Linlinaccountother", Linlinaccountother);
			        bundle.putString("Logo", mJson.getLogo());
			        bundle.putString("Nikename", nikeName);
			        bundle.putString("Job", mJson.getJob());
			        bundle.putString("IsRrealJob", mJson.getIsRrealJob());
			        bundle.putString("IsRrealName", mJson.getIsRrealName());
			        bundle.putString("IsRrealShop", mJson.getIsRrealShop());
			        bundle.putString("Tag", mJson.getTag());
			        bundle.putString("TagRGB", mJson.getTagRGB());
			        bundle.putString("EnterpriseName", mJson.getEnterpriseName());
			        bundle.putString("Sex", mJson.getSex());
			        bundle.putString("Age", mJson.getAge());
			        bundle.putString("IndustryTag", mJson.getIndustryTag());
			        bundle.putString("IsRrealJob", mJson.getIsRrealJob());
			        bundle.putString("IsRrealName", mJson.getIsRrealName());
			        bundle.putString("IsRrealShop", mJson.getIsRrealShop());
			        intent.putExtras(bundle);
			        intent.setClass(XianglinpersonActivity.this, FriendmemoActivity.class);
			        startActivity(intent);
				}else{
					Toast.makeText(XianglinpersonActivity.this, "请检查网络", 
							Toast.LENGTH_SHORT).show();
				}
				pop.dismiss();
			}
		});
		xlpPullblackReport_tv.setOnClickListener(new OnClickListener() {//拉黑
			@Override
			public void onClick(View v) {
				// Same block dialog as the block row, anchored at the bottom of the screen.
				pop.dismiss();
				heimindanDialog = new HeiMingDanDialog(XianglinpersonActivity.this,Linlinaccountother);
				heimindanDialog.show();
				heimindanDialog.getWindow().setGravity(Gravity.BOTTOM);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iterm_fanhui: // 返回
			finish();
			break;
		case R.id.iterm_shop://进入店铺
			// Recomputes the flag for the shop screen with the same comma test as onCreate, but
			// here a match on the viewer's own account yields "wo".
			if(!"".equals(hpu.getLinlinaccountList())&&hpu.getLinlinaccountList()!=null){
				 if(("," + hpu.getLinlinaccountList()).contains("," + Linlinaccountother + ",")){
					 if(hpu.getHtml_Acc().equals(Linlinaccountother)){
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
			String linlinaccs;//店主邻邻号
			int empl_user_id = 0;//店主id
			String guyuanlinlinacc = "";//当前用户的linlinacc
			// For an employee the shop belongs to the boss, so the boss account is passed with the
			// employee id and the employee's own account. Otherwise the shown user's account is
			// the shop account and the id stays 0. mJson must already be loaded.
			if(mJson.getIsEmployee() == 1){
				linlinaccs = mJson.getBossSyrerioAccount();
				empl_user_id = mJson.getEmpl_user_id();
				guyuanlinlinacc = mJson.getLinlinaccount();
			}else{
				linlinaccs = mJson.getLinlinaccount();
			}
			Intent intentw = new Intent();
			Bundle bundlew = new Bundle();
			bundlew.putInt("empl_user_id", empl_user_id);
			bundlew.putString("Linlinaccount", linlinaccs);
			bundlew.putString("guyuanlinlinacc", guyuanlinlinacc);
			bundlew.putString("nikename", nikeName);
			bundlew.putString("flag", flag);
			bundlew.putString("shopIdList", hpu.getShopIdList());
			intentw.putExtras(bundlew);
			intentw.setClass(XianglinpersonActivity.this, ShopMainActivity.class);
			startActivity(intentw);
			// This profile closes once the shop screen is launched.
			finish();
			break;
		case R.id.iterm_action://弹出
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				// Replaces the popup background with a fully transparent colour and dims the
				// window to 0.4 alpha; the dismiss listener set in initPopupWindow restores it.
				ColorDrawable cd = new ColorDrawable(0x0000000);
				pop.setBackgroundDrawable(cd);
				// 设置背景颜色变暗  
	            WindowManager.LayoutParams lp = getWindow().getAttributes();  
	            lp.alpha = 0.4f;  
	            getWindow().setAttributes(lp);
				pop.showAsDropDown(v, 0, 0); 
				pop.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 10, 0);
				pop.update();
			}
			break;
		case R.id.xlpuserhead_iv: //头像点击放大
			// Opens the image viewer on a one-item list holding the avatar path, or an empty list
			// when no profile data has loaded yet.
			Intent intent = new Intent();
	        Bundle bundle = new Bundle();
	        ArrayList<String> mList = new ArrayList<String>();
	        if(mJson != null){
	        	mList.add(mJson.getLogo());
	        }
	        bundle.putStringArrayList("mList", mList);
	        bundle.putInt("position", 0);
	        intent.putExtras(bundle);
	        intent.setClass(XianglinpersonActivity.this, ViewPagerActivity.class);
	        startActivity(intent);
			break;
		case R.id.itermlahei_tv: //拉黑
			heimindanDialog = new HeiMingDanDialog(XianglinpersonActivity.this,Linlinaccountother);
			heimindanDialog.show();
			heimindanDialog.getWindow().setGravity(Gravity.BOTTOM);
			break;
		case R.id.itermguanzhu_Rl: //关注
			// Following needs a live XMPP connection. The stored blacklist is split on commas and
			// checked for an exact element match. A blacklisted account is first removed from the
			// server blacklist through getHttpUrlquxiao, which follows in its callback. Otherwise
			// the roster item is added right away.
			HtmlParamsUtil htmlutil = new HtmlParamsUtil(this);
			String BlackLinlinaccList = htmlutil.getBlacklistlinlinacc();
			if (SmackImpl.mXMPPConnection == null) {
				Toast.makeText(XianglinpersonActivity.this, "网络不给力", Toast.LENGTH_LONG)
						.show();
				break;
			} else if (!SmackImpl.mXMPPConnection.isConnected()) {
				Toast.makeText(XianglinpersonActivity.this, "网络不给力", Toast.LENGTH_LONG)
						.show();
				break;
			}
			if(BlackLinlinaccList!=null)
			{
				List<String> tempList = Arrays.asList(BlackLinlinaccList.split(","));
				if(tempList.contains(Linlinaccountother))//如果在黑名单中,先移出黑名单
				{
					getHttpUrlquxiao(Linlinaccountother);
				}else
				{
					xxservice.addRosterItem(Linlinaccountother+HttpUrl.getHOSTNAME(), "", "", hpu.getAccName());
					Toast.makeText(XianglinpersonActivity.this, "关注成功",Toast.LENGTH_SHORT).show();
					itermguanzhu_Rl.setVisibility(View.GONE);
					itermlahei_Rl.setVisibility(View.GONE);
					iterm_action.setVisibility(View.VISIBLE);
					// Appends "account," to the stored list, for example "45," plus "123" gives
					// "45,123,", keeping the trailing-comma format the membership tests rely on.
					String idString = hpu.getLinlinaccountList()+ Linlinaccountother + ",";
					PreferenceUtils.setPrefString(XianglinpersonActivity.this, "linlinaccountlist", idString);
					XiangLinFragment_1.linlinaccountList = idString;
				}	
			}else
			{
				xxservice.addRosterItem(Linlinaccountother+HttpUrl.getHOSTNAME(), "", "", hpu.getAccName());
				Toast.makeText(XianglinpersonActivity.this, "关注成功",Toast.LENGTH_SHORT).show();
				itermguanzhu_Rl.setVisibility(View.GONE);
				itermlahei_Rl.setVisibility(View.GONE);
				iterm_action.setVisibility(View.VISIBLE);
				String idString = hpu.getLinlinaccountList()+ Linlinaccountother + ",";
				PreferenceUtils.setPrefString(XianglinpersonActivity.this, "linlinaccountlist", idString);
				XiangLinFragment_1.linlinaccountList = idString;
			}
			// Reached by both branches, so on the blacklist path it is set before the server has
			// answered.
			refresh_flag = 1;
			break;
		case R.id.itermduihua_rl:
			if (SmackImpl.mXMPPConnection == null) {
				Toast.makeText(XianglinpersonActivity.this, "网络不给力", Toast.LENGTH_LONG)
						.show();
				break;
			} else if (!SmackImpl.mXMPPConnection.isConnected()) {
				Toast.makeText(XianglinpersonActivity.this, "网络不给力", Toast.LENGTH_LONG)
						.show();
				break;
			}
			// The chat partner's displayed name is taken from the name view, so a stored remark is
			// used instead of the server nickname.
			String userName = nikename.getText().toString();
			if (userName == null) {
				Toast.makeText(XianglinpersonActivity.this, "正在初始化数据...", Toast.LENGTH_LONG)
						.show();
				break;
			}
			//跳转到聊天界面
			Intent chatIntent = new Intent(XianglinpersonActivity.this,
					ChatActivity.class);
			// The chat screen gets the full JID both as the intent data URI and as the FRIENDID
			// and user extras, plus the viewer's account name and the partner's name.
			String userJid = Linlinaccountother+HttpUrl.getHOSTNAME();
			Uri userNameUri = Uri.parse(userJid);
			chatIntent.setData(userNameUri);
			chatIntent.putExtra(ChatActivity.class.getName() + ".username",
					userName);
			chatIntent.putExtra("FRIENDID", userJid);
			chatIntent.putExtra("user", userJid);
			chatIntent.putExtra("myName", accName);
			chatIntent.putExtra("otherName", userName);
			chatIntent
					.putExtra("dingweiPositon", "");
			startActivity(chatIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Static and shared by every instance; onCreate and getHttpUrl replace it with a fresh
	 * HtmlParamsUtil.
	 */
	private static HtmlParamsUtil hpu;
	private static String accName;
	private HttpConnectUtil mHttpConnectUtil;
	
	/**
	 * Called from every onResume. Builds a signed GET request with the viewer's credentials,
	 * location and the viewed account, then repaints from the response in the callback.
	 */
	public void getHttpUrl() {
		
		hpu=null;
		// A new HtmlParamsUtil is made on every call, so the request uses the values it reads at
		// that moment.
		hpu = new HtmlParamsUtil(this);
		String	url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetUserInfo?"
				+ "userId=" + hpu.getUserId()
				+ "&Html_Acc=" + hpu.getHtml_Acc()
				+ "&Html_Pass=" + hpu.getHtml_Pass()
				+ "&loca_x=" + hpu.getGeolng()
				+ "&loca_y=" + hpu.getGeolat()
				+ "&linlinacc=" + Linlinaccountother;
		url = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// Closes the progress dialog opened in onCreate on any answer, including an empty
				// one.
				myprogress.dismiss();
				if(result != null&&!"".equals(result)){
					mJson = JSON.parseObject(result, PersonInfoJson.class);
					if("success".equals(mJson.getResponse())){
						isShop = mJson.getIsShop();
						alias = hpu.getAlias();
					   // 该用户的数据缓存 
					    mCache.put(key, result,SaveTime.SEVENDAYS);
					    bresult = true;
						linlinaccount.setText(mJson.getLinlinaccount());
						school.setText(mJson.getSchool());
						job.setText(mJson.getJob());
						iterm_gerenjianjie.setText(mJson.getIntroduction());
	                    homeaddress.setText(mJson.getHomeaddress());
						oftenappear.setText(mJson.getOftenappear());
						enterpriseName.setText(mJson.getEnterpriseName());
						xianglinBook_tv.setText(mJson.getBooks());
						xianglinmovie_tv.setText(mJson.getMovies());
						xianglinmusic_tv.setText(mJson.getMusics());
						itermcreattime_tv.setText(mJson.getCreattime());
							
						if (mJson.getIsShop().equals("0")||mJson.getIsShop().equals("2")) {
								if(mJson.getIsEmployee() == 1&&!hpu.getHtml_Acc().equals(Linlinaccountother)){		
									iterm_shop.setVisibility(View.VISIBLE);
								}else{
									iterm_shop.setVisibility(View.INVISIBLE);
								}	
							}else{
								if(mJson.getChainType() != 1&&!hpu.getHtml_Acc().equals(Linlinaccountother)){
									iterm_shop.setVisibility(View.VISIBLE);
								}				
							}
							
						nikeName = mJson.getNikename();
						//本地加载设置过的备注昵称
						if(alias != null&&!alias.equals("")){
							JSONObject json1 = new JSONObject();
							json1 = JSON.parseObject(alias);
							alias2 = json1.getString(mJson.getLinlinaccount());
							if(alias2 != null){
							nikename.setText(alias2);
							nikeName = alias2;
							 Log.i("kklv", "nikeName:2"+nikeName);
							}else{
								nikename.setText(nikeName);
								 Log.i("kklv", "nikeName:3"+nikeName);
							}
						}else{
							nikename.setText(nikeName);
						}
						//作为备注的名字
						oldname = mJson.getNikename();
						// 添加 标签
						if (mJson.getTag() != null) {
							tag.setVisibility(View.VISIBLE);
							tag.setText(mJson.getTag());
							String RGB = mJson.getTagRGB();
							GradientDrawable p = (GradientDrawable) tag.getBackground();
							if(RGB != null&&!"".equals(RGB)){
								p.setColor(Color.parseColor(RGB));
							}
						}
						// The avatar URL is the image host prefix plus the logo path from the
						// response.
						new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
								+ mJson.getLogo(), xlpuserhead_iv);
						isRrealName = (TextView) XianglinpersonActivity.this.findViewById(R.id.itermisRrealName_tv);
						isRrealJob = (TextView) XianglinpersonActivity.this.findViewById(R.id.itermisRrealJob_tv);
						if (Integer.parseInt(mJson.getIsRrealName()) == 1) {
							isRrealName.setVisibility(View.INVISIBLE);
						}
						if (Integer.parseInt(mJson.getIsRrealJob()) == 1) {
							isRrealJob.setVisibility(View.INVISIBLE);
						}
						if (Integer.parseInt(mJson.getIsRrealShop()) == 1) {
		           			isRrealShop.setVisibility(View.INVISIBLE);
		           		}
						age.setText(mJson.getAge());
						// 判断性别显示相应图片
						if ("1".equals(mJson.getSex())) {
							xlpseximg_iv.setImageResource(R.drawable.man);
						} else if ("2".equals(mJson.getSex())) {
							xlpseximg_iv.setImageResource(R.drawable.woman);
						} else {
							xlpseximg_iv.setVisibility(View.GONE);
						}
						
					}else{
						// A non-success response shows the server's message and leaves the views
						// as painted from the cache.
						bresult = false;
						Toast.makeText(XianglinpersonActivity.this,mJson.getMsg(), 
								Toast.LENGTH_SHORT).show();
					}
				}else{
					bresult = false;
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);

	}
	
	/**
	 * Static entry point for other code to close the screen; it casts mContext, so it acts on the
	 * instance most recently constructed.
	 */
	public static void onfinish(){
		((Activity)mContext).finish();
	}
	

	/**
	 * 移除黑名单
	 * 
	 * */
	
	public void getHttpUrlquxiao(final String addlinlinacc) {

		// Replaces the shared HttpConnectUtil field with a new one for this request.
		mHttpConnectUtil = new HttpConnectUtil();
		final HtmlParamsUtil htmlutil = new HtmlParamsUtil(this);
		String urldelete = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApideleteBlackForAdd?"
				+ "Html_Acc=" + htmlutil.getHtml_Acc()
				+ "&Html_Pass=" + htmlutil.getHtml_Pass()
				+ "&userId=" + htmlutil.getUserId()
				+ "&addlinlinacc=" + addlinlinacc;
		urldelete = Utils.getSignedUrl(urldelete);
		mHttpConnectUtil.asyncConnect(urldelete, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// On "success" the account is removed from the local "blacklistlinlinacc"
				// preference with the leading-comma trick. For example "7,123," with account "123"
				// becomes "7,". The follow then runs as in onClick, but only if the XMPP
				// connection is up. Any other response shows a toast, and an empty result does
				// nothing.
				if(result != null&&!"".equals(result)){
					String response = JSON.parseObject(result).getString("response");
					if("success".equals(response)){
						String black = htmlutil.getBlacklistlinlinacc();
						String blacks = ("," + black).replace("," + addlinlinacc + ",", ",").substring(1);
				        PreferenceUtils.setPrefString(XianglinpersonActivity.this, "blacklistlinlinacc", blacks);
				        //关注该邻邻号
				        if (!SmackImpl.mXMPPConnection.isConnected()) {
							Toast.makeText(XianglinpersonActivity.this, "网络不给力", Toast.LENGTH_LONG)
									.show();
						} else {
							xxservice.addRosterItem(Linlinaccountother+HttpUrl.getHOSTNAME(), "", "", hpu.getAccName());
							Toast.makeText(XianglinpersonActivity.this, "关注成功",Toast.LENGTH_SHORT).show();
							itermguanzhu_Rl.setVisibility(View.GONE);
							itermlahei_Rl.setVisibility(View.GONE);
							iterm_action.setVisibility(View.VISIBLE);
							String idString = hpu.getLinlinaccountList()+ Linlinaccountother + ",";
							PreferenceUtils.setPrefString(XianglinpersonActivity.this, "linlinaccountlist", idString);
							XiangLinFragment_1.linlinaccountList = idString;
						}
					}else{
						Toast.makeText(XianglinpersonActivity.this, "网络不给力", Toast.LENGTH_LONG)
						.show();
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);

	}
	
	/**
	 * 查询好友表,取出所有的昵称和linlinaccount
	 * */
	public void getBeiZhuList(){
		JSONObject mapSyrerio = new JSONObject();
		List linlinaccountList = new ArrayList();
		  String selectWhere =  "alias != 'linlindianpu' ";
		    ContentResolver mContentResolver = getContentResolver();
			 String[] ROSTER_QUERY = new String[] {
					"_id",
					"jid",
					"alias",
					"status_mode",
					"status_message" };
			 Cursor childCursor = mContentResolver.query(
				  RosterProvider.CONTENT_URI, ROSTER_QUERY, selectWhere, null,
				  null);
			// For an empty cursor, moveToFirst fails and isAfterLast is true, so the loop is
			// skipped and only the current account's remark and the viewer's own account are
			// stored.
			childCursor.moveToFirst();
			String idString = "";
			while (!childCursor.isAfterLast()) {
				Map<Object, Object> tempMap = new HashMap<Object, Object>();
				String linlinaccount = childCursor.getString(childCursor
						.getColumnIndexOrThrow("jid"));
				String nickname = childCursor.getString(childCursor
						.getColumnIndexOrThrow("alias"));
				// Only remarks that are non-empty and differ from the bare account go into the
				// alias map, so entries whose alias is just the account are left out.
				if(!(XMPPHelper.splitJidAndServer(linlinaccount).equals(nickname))){
				if(nickname!=null&&!nickname.equals(""))
				{	mapSyrerio.put(XMPPHelper.splitJidAndServer(linlinaccount),nickname);
				}}
				tempMap.put("linlinaccount", XMPPHelper.splitJidAndServer(linlinaccount));
				linlinaccountList.add(tempMap);
				// Builds the follow list in the "a,b," format. For example, rows giving accounts
				// 123 and 45, plus a stored own account 9, produce "123,45,9,".
				idString = idString + XMPPHelper.splitJidAndServer(linlinaccount)+ ",";
				childCursor.moveToNext();
			}
			mapSyrerio.put(Linlinaccountother, nikeName); // the roster table gets the new name only when the server answers
			JSONObject mapTotal = new JSONObject();
			mapTotal.put("list", linlinaccountList);
			// Overwrites the "alias" preference that getHttpUrl reads to pick the displayed name.
			PreferenceUtils.setPrefString(this, "alias",mapSyrerio.toJSONString());
			idString = idString+PreferenceUtils.getPrefString(this, "account", "")+",";
			PreferenceUtils.setPrefString(this, "linlinaccountlist", idString);
			childCursor.close();
			// Closes the rename dialog, so this method must only be called while
			// xlpAddremarksdialog exists.
			xlpAddremarksdialog.dismiss();
			
	}
	
	/**
	 * Cancelling the loading dialog with back closes the whole screen; touches outside it were
	 * disabled in onCreate.
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			
			finish();
		}

	};
	
	/**
	 * 消除广播接受者
	 * 
	 * */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate so it does not outlive the activity.
		unregisterReceiver(runrecerver);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches on every resume, so returning from the memo, chat or image screens repaints the
		// profile with current data and the latest stored remark.
		getHttpUrl();
	}
	
	
}
