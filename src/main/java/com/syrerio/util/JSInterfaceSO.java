/*
 * Bridges JavaScript running in the app's WebView pages to native Android screens and services.
 * Each @JavascriptInterface method is called from page script on a WebView background thread, not
 * the main thread. Most methods build an Intent for a target Activity, add the page's url and
 * small integer codes as extras, and start it from the Context given to the constructor.
 * Picker-style methods instead pass the chosen value back by calling static methods on the
 * Activity class that opened the picker, then finish the current Activity; this only works while
 * that opener still exists and the Context is an Activity. Integer arguments such as flag, type
 * and isUpdate choose which opener receives the data or which screen mode starts. A few methods go
 * to the network or the chat service: chat sends go through the XXService from BottomMainActivity,
 * and the share and real-name checks request signed API URLs and act later in asynchronous
 * callbacks.
 */
package com.syrerio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.ChatActivity;
import com.syrerio.activity.GoodsManegeActivity;
import com.syrerio.activity.GoodsManege_StateActivity;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.activity.XianglinpersonActivity;
import com.syrerio.addgoods.healthGoods.HealthGoodsActivity;
import com.syrerio.addgoods.medicalGoods.MedicalGoodsActivity;
import com.syrerio.addgoods.normalGoods.AddNormolGoodsActivity;
import com.syrerio.addgoods.normalGoods.ModifyNormalGoodsActivity;
import com.syrerio.allowance.AllowanceAgreement;
import com.syrerio.allowance.AllowanceResult;
import com.syrerio.app.XXApp;
import com.syrerio.authentication.NewRealNameActivity;
import com.syrerio.authentication.RealNameFaileActivity;
import com.syrerio.authentication.RealnameOkActivity;
import com.syrerio.authentication.RealnameoneActivity;
import com.syrerio.authentication.RealnameoneShangJiaActivity;
import com.syrerio.authentication.UnderReviewActivity;
import com.syrerio.chainshop.ModifyShop;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.RealNameDialog;
import com.syrerio.customcontrol.ShareSDKDialog;
import com.syrerio.electronicwallet.ElectronicwalletoneActivity;
import com.syrerio.entity.Msg;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.service.XXService;
import com.syrerio.smack.SmackImpl;
import com.syrerio.webview.BaseLeftTitleWebViewActivity;
import com.syrerio.webview.BaseWebViewActivity;
import com.syrerio.webview.BaseWebViewActivityHelper;
import com.syrerio.webview.addgoods.HtmlGoodsAddActivity;
import com.syrerio.webview.addgoods.HtmlGoodsChoiceSysActivity;
import com.syrerio.webview.addgoods.HtmlGoodsParamtersActivity;
import com.syrerio.webview.addgoods.HtmlGoodsPinZhongActivity;
import com.syrerio.webview.addgoods.HtmlGoodsUpdateActivity;
import com.syrerio.webview.addgoods.HtmlGoodsWayActivity;
import com.syrerio.webview.channel.HtmlChannelActivity;
import com.syrerio.webview.channel.HtmlChannelChangeActivity;
import com.syrerio.webview.channel.HtmlChannelChangeChoiceActivity;
import com.syrerio.webview.channel.HtmlChannelChoiceAreaActivity;
import com.syrerio.webview.channel.HtmlChannelInfoActivity;
import com.syrerio.webview.channel.HtmlChannelProductActivity;
import com.syrerio.webview.channel.HtmlChannelRelationInfoActivity;
import com.syrerio.webview.channel.HtmlChannelTrendAddActivity;
import com.syrerio.webview.channel.HtmlChannelTrendChangeRelationActivity;
import com.syrerio.webview.choicearea.HtmlAreaChoiceActivity;
import com.syrerio.webview.mall.HtmlMallActivity;
import com.syrerio.webview.mall.HtmlMallListActivity;
import com.syrerio.webview.mallproduct.HtmlMallProductActivity;
import com.syrerio.webview.shop.FlushData;
import com.syrerio.webview.shop.HtmlBatchdeliveryActivity;
import com.syrerio.webview.shop.HtmlCommonActivity;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlCustomManageActivity;
import com.syrerio.webview.shop.HtmlCustomSendMsgActivity;
import com.syrerio.webview.shop.HtmlExerciseAddActivity;
import com.syrerio.webview.shop.HtmlExerciseDetailsActivity;
import com.syrerio.webview.shop.HtmlGoodsDetailsActivity;
import com.syrerio.webview.shop.HtmlGoodsTypeChoiceActivity;
import com.syrerio.webview.shop.HtmlMemberDetailsActivity;
import com.syrerio.webview.shop.HtmlMemberFriendSaveActivity;
import com.syrerio.webview.shop.HtmlMemberRoleAddActivity;
import com.syrerio.webview.shop.HtmlMemberRoleUpdateActivity;
import com.syrerio.webview.shop.HtmlOrderDescActivity;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.HtmlPublicEhuuJianKangZhuanquActivity;
import com.syrerio.webview.shop.HtmlShopAddActivity;
import com.syrerio.webview.shop.HtmlShopAddChoiceTypeActivity;
import com.syrerio.webview.shop.HtmlShopGoodsActivity;
import com.syrerio.webview.shop.HtmlShopManageActivity;
import com.syrerio.webview.shop.HtmlShopOrderActivity;
import com.syrerio.webview.shop.HtmlShopUpdateActivity;
import com.syrerio.webview.user.HtmlBonusManageActivity;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;
import com.syrerio.webview.user.HtmlClientGoodsEvaluActivity;
import com.syrerio.webview.user.HtmlDistributionSendDescActivity;
import com.syrerio.webview.user.HtmlElectronicPurseBillActivity;
import com.syrerio.webview.user.HtmlEmployeeMenuActivity;
import com.syrerio.webview.user.HtmlGetBankActivity;
import com.syrerio.webview.user.HtmlLinCaiActivity;
import com.syrerio.webview.user.HtmlOrderSureActivity;
import com.syrerio.webview.user.HtmlReceptAddressActivity;
import com.syrerio.webview.user.HtmlReceptAddressAddActivity;
import com.syrerio.webview.user.HtmlReceptAddressChoiceActivity;
import com.syrerio.webview.user.HtmlReceptAddressEditActivity;
import com.syrerio.webview.user.HtmlShopCarManageActivity;
import com.syrerio.webview.user.HtmlUserCommonActivity;
import com.syrerio.webview.user.HtmlUserOrderActivity;
import com.syrerio.webview.user.HtmlUserOrderDescActivity;

import java.util.Date;

/**
 * Holds one Context and exposes it to page script. Methods that cast mContext to Activity expect
 * it to be the Activity hosting the WebView; any other Context makes those casts throw
 * ClassCastException.
 */
public class JSInterfaceSO {
    /**
     * Used to start every target screen, and by the finishing methods to close the calling page.
     */
    Context mContext;

    /**
     * Stores the context for all later calls. Nothing here registers the object with a WebView;
     * the caller does that.
     */
    public JSInterfaceSO(Context context) {
        this.mContext = context;
    }

    /**
     * Sends the same text to each account in a comma-separated list, using the sender name from
     * HtmlParamsUtil. For "a,b" the loop builds two Msg objects and makes two sendMessage calls.
     * If the service is not authenticated, each recipient produces its own failure toast instead,
     * so "a,b" shows two toasts. Returns nothing to the page, so script cannot tell whether any
     * message went out.
     */
    @JavascriptInterface
    public void sendmessageVip(String linlinaccList, String msg) {
        HtmlParamsUtil hpu = new HtmlParamsUtil(mContext);
        String myName = hpu.getAccName();
        // String.split drops trailing empty entries, so "a,b," gives two recipients, but "a,,b"
        // keeps an empty middle entry and sends to it as its own recipient.
        String[] as = linlinaccList.split(",");
        for (int i = 0; i < as.length; i++) {
            // The Msg carries the current time formatted by TimeUtil and the first FROM_TYPE
            // value. Its JSON form is passed as the last argument of sendMessage, next to the
            // plain text.
            Msg chatMsg = new Msg(as[i], msg,
                    TimeUtil.getTime(new Date().getTime()), Msg.FROM_TYPE[0],
                    myName);
            // The service is fetched again for each recipient rather than once before the loop.
            XXService mXxService = BottomMainActivity.getService2();
            // Checked per recipient, so a connection that authenticates partway through the loop
            // lets the later recipients through.
            if (!mXxService.isAuthenticated()) {
                T.showShort(mContext, "发送失败,服务连接有误");
            } else {
                mXxService.sendMessage(as[i], msg, "", "text", Msg.toJson(chatMsg));
            }
        }
    }

    /**
     * time is passed straight to Toast as its duration, so the page should pass Toast.LENGTH_SHORT
     * (0) or Toast.LENGTH_LONG (1).
     */
    @JavascriptInterface
    public boolean alertMsg(String msg, int time) {
        Toast.makeText(mContext, msg, time).show();
        return true;
    }

    /**
     * Closes the Activity that hosts this WebView, which returns the user to the previous screen
     * in the task.
     */
    @JavascriptInterface
    public boolean clientFinishPage() {
        ((Activity) mContext).finish();
        return true;
    }

    /**
     * Stores flag in the static FlushData holder, where other screens can read it later.
     * addBankCardSuccess sets the same holder to 1.
     */
    @JavascriptInterface
    public boolean updateFlushData(int flag) {
        FlushData.setFlushFlag(flag);
        return true;
    }

    /**
     * Opens the wallet screen where the user creates a payment password. No extras are passed.
     */
    @JavascriptInterface
    public boolean gotoCreatePayPass() {
        Intent intent = new Intent(mContext, ElectronicwalletoneActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the shop-creation page and loads the given url there.
     */
    @JavascriptInterface
    public boolean gotoCreatShop(String url) {
        Intent intent = new Intent(mContext, HtmlShopAddActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * flag 1 opens the time dialog on the shop-add screen and flag 2 on the shop-update screen;
     * other values do nothing. Both are static calls, so the matching screen must already have
     * been created.
     */
    @JavascriptInterface
    public boolean choiceOpenTime(int flag) {
        if (flag == 1) {
            HtmlShopAddActivity.timeDialog();
        } else if (flag == 2) {
            HtmlShopUpdateActivity.timeDialog();
        }
        return true;
    }

    /**
     * First step of the area picker: starts HtmlAreaChoiceActivity with only the url extra.
     * provinceSure and citySure then stack further instances of the same Activity, and areaSure
     * closes them all.
     */
    @JavascriptInterface
    public boolean gotoChoiceProvince(int isUpdate, String url) {
        Intent intent = new Intent(mContext, HtmlAreaChoiceActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Second step of the area picker: starts another HtmlAreaChoiceActivity with the chosen
     * province id as parentId, so that instance can list the cities under it.
     */
    @JavascriptInterface
    public boolean provinceSure(String url, int provinceId) {
        Intent intent = new Intent(mContext, HtmlAreaChoiceActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("parentId", provinceId);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Third step of the area picker: passes the city id as parentId, plus flag, to a further
     * HtmlAreaChoiceActivity instance.
     */
    @JavascriptInterface
    public boolean citySure(String url, int cityId, int flag) {
        Intent intent = new Intent(mContext, HtmlAreaChoiceActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("parentId", cityId);
        intent.putExtra("flag", flag);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Final step of the area picker. isupdate 1 sends the area id and name to the shop-update
     * screen; any other value, including 0, sends them to the shop-add screen.
     */
    @JavascriptInterface
    public boolean areaSure(int areaId, String areaName, int isupdate) {
        if (isupdate == 1) {
            HtmlShopUpdateActivity.areaDataBank(areaId, areaName);
        } else {
            HtmlShopAddActivity.areaDataBank(areaId, areaName);
        }
        // Closes the stacked area-picker pages through the app singleton. Without this, the
        // province, city and area pages would stay on the back stack above the shop form.
        XXApp.getInstance().exitAraeActivity();
        return true;
    }

    /**
     * Opens the registration-options page in the left-title WebView screen. The helper sets both
     * the url and the fixed title on the intent and returns it.
     */
    @JavascriptInterface
    public boolean gotoClientPowerShow(String url) {
        Intent intent = new Intent(mContext, BaseLeftTitleWebViewActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, "用户注册信息选项", intent);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Closes the options page first and then hands the chosen value to the shop-add screen (flag
     * 1) or the shop-update screen (any other flag). finish() only schedules the close, so the
     * static call after it still runs.
     */
    @JavascriptInterface
    public boolean powerDataSure(String currentPower, int flag) {
        ((Activity) mContext).finish();
        if (flag == 1) {
            HtmlShopAddActivity.powerDataBack(currentPower);
        } else {
            HtmlShopUpdateActivity.powerDataBack(currentPower);
        }
        return true;
    }

    /**
     * Forwards an address to the add screen (flag 1) or the update screen (otherwise), where its
     * static getLatlon method does the coordinate lookup.
     */
    @JavascriptInterface
    public boolean getLatlon(String address, int flag) {
        if (flag == 1) {
            HtmlShopAddActivity.getLatlon(address);
        } else {
            HtmlShopUpdateActivity.getLatlon(address);
        }
        return true;
    }

    /**
     * flag 1 closes the shop-type chooser before handing the new shop id to the add screen. Any
     * other flag sends the id to the update screen and leaves the chooser alone.
     */
    @JavascriptInterface
    public boolean setClientShopId(int shopId, int flag) {
        if (flag == 1) {
            // Closes the chooser first, so it does not remain on the back stack once the add flow
            // has a shop id.
            HtmlShopAddChoiceTypeActivity.finishiPage();
            HtmlShopAddActivity.setClientShopId(shopId);
        } else {
            HtmlShopUpdateActivity.setClientShopId(shopId);
        }
        return true;
    }

    /**
     * Opens a chat with another account. Returns false only when the target is blank or is the
     * user's own account. Returns true when the XMPP connection is down, even though only a toast
     * appears and no chat screen opens.
     */
    @JavascriptInterface
    public boolean gotoClientChat(String linlinacc, String name, String accName) {
        boolean success = true;
        HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(mContext);
        // The null test must come first so that trim() is never called on null. An account of "  "
        // counts as blank and is treated the same as the user's own account.
        if (linlinacc == null || "".equals(linlinacc.trim()) || htmlParamsUtil.getHtml_Acc().equals(linlinacc)) {
            T.showShort(mContext, "该人员是自己");
            success = false;
        } else {
            // Reads the shared static XMPP connection in SmackImpl rather than the XXService used
            // by sendmessageVip.
            if (!(SmackImpl.mXMPPConnection.isConnected())) {
                Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
            } else {
                // The chat JID is the account followed by HttpUrl.getHOSTNAME(), and the same
                // string is used both as the intent data Uri and as the "user" extra.
                String jid = linlinacc + HttpUrl.getHOSTNAME();
                Uri userNameUri = Uri.parse(jid);
                Intent toChatIntent = new Intent(mContext, ChatActivity.class);
                toChatIntent.setData(userNameUri);
                // The display-name extra key is built from ChatActivity's class name plus
                // ".username", so it only matches if ChatActivity reads it with that same
                // expression.
                toChatIntent.putExtra(ChatActivity.class.getName() + ".username",
                        name);
                toChatIntent.putExtra("user", jid);
                toChatIntent.putExtra("myName", accName);
                toChatIntent.putExtra("otherName", name);
                // An empty position string is passed, so the chat opens with no location attached.
                toChatIntent.putExtra("dingweiPositon", "");
                mContext.startActivity(toChatIntent);
            }
        }
        return success;
    }

    /**
     * Opens a person's profile screen. The extras go in through a Bundle, with flag set to an
     * empty string; gotoClientShopInfoShow uses flag "wo" instead.
     */
    @JavascriptInterface
    public boolean gotoClientPersonInfo(String linlinacc) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("flag", "");
        bundle.putString("Linlinaccount", linlinacc);
        intent.putExtras(bundle);
        intent.setClass(mContext, XianglinpersonActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the shop-edit page at the given url.
     */
    @JavascriptInterface
    public boolean shopModify(String url) {
        Intent intent = new Intent(mContext, HtmlShopUpdateActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens shop management and forwards all four ints unchanged as extras of the same names.
     */
    @JavascriptInterface
    public boolean gotoShopManageList(int category_type, int channelStatus, int shopId, int authen_status) {
        Intent intent = new Intent(mContext, HtmlShopManageActivity.class);
        intent.putExtra("channelStatus", channelStatus);
        intent.putExtra("category_type", category_type);
        intent.putExtra("shopId", shopId);
        intent.putExtra("authen_status", authen_status);

        mContext.startActivity(intent);
        return true;
    }

    /**
     * Starts the shop order list with no extras, the same target and extras as gotoEmplOrderShow.
     */
    @JavascriptInterface
    public boolean gotoOrderShow(int shopId) {
        Intent intent = new Intent(mContext, HtmlShopOrderActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * 补贴申请结果
     */
    @JavascriptInterface
    public boolean turnRebateApply(int rebateApplyStatus) {
        // rebateApplyStatus 2 opens the allowance agreement and 3 opens the allowance result; any
        // other value starts nothing, and true is still returned.
        if (rebateApplyStatus == 2) {
            Intent intent = new Intent(mContext, AllowanceAgreement.class);
            mContext.startActivity(intent);
        } else if (rebateApplyStatus == 3) {
            Intent intent = new Intent(mContext, AllowanceResult.class);
            mContext.startActivity(intent);
        }
        return true;
    }

    /**
     * Opens order details at the given url.
     */
    @JavascriptInterface
    public boolean orderInfoLook(String url) {
        Intent intent = new Intent(mContext, HtmlOrderDescActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * 关闭
     */
    @JavascriptInterface
    public boolean orderClose(String url) {
        // Opens the order-close page in the left-title WebView screen with a fixed title.
        Intent intent = new Intent(mContext, BaseLeftTitleWebViewActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, "订单关闭", intent);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the batch-delivery page at the given url.
     */
    @JavascriptInterface
    public boolean orderDeliver(String url) {
        Intent intent = new Intent(mContext, HtmlBatchdeliveryActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * 订单成功回退一页用
     */
    @JavascriptInterface
    public boolean gotoDeliverOneShow() {
        ((Activity) mContext).finish();
        return true;
    }

    /**
     * flag 1 and flag 2 both call the same batch-delivery time dialog; any other value does
     * nothing.
     */
    @JavascriptInterface
    public boolean choiceDispatchTime(int flag) {
        if (flag == 1) {
            HtmlBatchdeliveryActivity.timeDialog();
        } else if (flag == 2) {
            HtmlBatchdeliveryActivity.timeDialog();
        }
        return true;
    }

    /**
     * Opens activity details at the given url.
     */
    @JavascriptInterface
    public boolean exercisedetail(String url) {
        Intent intent = new Intent(mContext, HtmlExerciseDetailsActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Asks whether to abandon adding an activity. The dialog is built on the static
     * HtmlExerciseAddActivity instance, not on mContext, so it attaches to that screen. "Yes"
     * finishes that screen; "No" only closes the dialog. Returns true as soon as the dialog is
     * shown, before the user answers.
     */
    @JavascriptInterface
    public boolean finishAddActivity() {
        AlertDialog.Builder ad = new AlertDialog.Builder(HtmlExerciseAddActivity.htmlExerciseAddActivity);
        ad.setTitle("放弃添加");
        ad.setMessage("是否放弃活动添加?");
        ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HtmlExerciseAddActivity.htmlExerciseAddActivity.finish();
            }
        });
        ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.show();
        return true;
    }

    /**
     * 点击搜索，url时地址，type时tab的位置
     */
    @JavascriptInterface
    public boolean inputSearch(String url, int type) {
        // Search and getPhrase start the same HtmlCommonActivity with url and type, so the
        // receiving screen tells the two apart only by the type value.
        Intent intent = new Intent(mContext, HtmlCommonActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Starts the goods list screen with type 1, the same as gotoProductShowByType.
     */
    @JavascriptInterface
    public boolean gotoEmployeeShowByGrade(String url) {
        Intent intent = new Intent(mContext, HtmlShopGoodsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 1);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Same target and type as gotoEmployeeShowByGrade; the two differ only in the url the page
     * passes.
     */
    @JavascriptInterface
    public boolean gotoProductShowByType(String url) {
        Intent intent = new Intent(mContext, HtmlShopGoodsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 1);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens product details at the given url.
     */
    @JavascriptInterface
    public boolean productLookInfo(String url) {
        Intent intent = new Intent(mContext, HtmlGoodsDetailsActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens member details at the given url.
     */
    @JavascriptInterface
    public boolean employeeLookInfo(String url) {
        Intent intent = new Intent(mContext, HtmlMemberDetailsActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens customer details in the left-title WebView screen with a fixed title.
     */
    @JavascriptInterface
    public boolean customerLookInfo(String url) {
        Intent intent = new Intent(mContext, BaseLeftTitleWebViewActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, "客户详情", intent);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the send-message page for customers at the given url.
     */
    @JavascriptInterface
    public boolean getSendMessage(String url) {
        Intent intent = new Intent(mContext, HtmlCustomSendMsgActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Same target and extras as inputSearch.
     */
    @JavascriptInterface
    public boolean getPhrase(String url, int type) {
        Intent intent = new Intent(mContext, HtmlCommonActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the goods-category chooser with no extras.
     */
    @JavascriptInterface
    public boolean addProductChoiceType() {
        Intent intent = new Intent(mContext, HtmlGoodsTypeChoiceActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Chooses the native add-goods form by type: 5 and 3 open the normal-goods form, 1 opens the
     * medical form, and every other value opens the health form. The intent marks the mode as
     * "add" and carries the url, the type and a shop id taken from the url.
     */
    @JavascriptInterface
    public boolean productChoiceTypeSure(String url, int type) {
        Intent intent;
        if(type == 5){
            intent = new Intent(mContext, AddNormolGoodsActivity.class);
        } else if (type == 1) {
            intent = new Intent(mContext, MedicalGoodsActivity.class);
        }else if(type ==3){
            intent = new Intent(mContext, AddNormolGoodsActivity.class);
        } else {
            intent = new Intent(mContext, HealthGoodsActivity.class);
        }
        intent.putExtra("add_or_modify","add");
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        // The shop id is whatever follows the last '='. For "...?shop_id=42" it is "42". A url
        // with no '=' gives index -1, so the whole url becomes the shop id. A null url throws
        // here, before any screen starts.
        int index=url.lastIndexOf("=");
        String shopid = url.substring(index+1,url.length());
        intent.putExtra("shopid",shopid);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the variety picker at the given url.
     */
    @JavascriptInterface
    public boolean choicePinZhong(String url) {
        Intent intent = new Intent(mContext, HtmlGoodsPinZhongActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Closes the system-category picker and hands the chosen id and name to the goods-add screen.
     */
    @JavascriptInterface
    public boolean sysTypeSure(int categoryId, String categoryName) {
        ((Activity) mContext).finish();
        HtmlGoodsAddActivity.sysTypeSureDataBank(categoryId, categoryName);
        return true;
    }

    /**
     * Opens the system-category picker for medical goods at the given url.
     */
    @JavascriptInterface
    public boolean gotoChoiceMedicalType(String url) {
        Intent intent = new Intent(mContext, HtmlGoodsChoiceSysActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Closes the picker and passes all five values unchanged to the goods-add screen.
     */
    @JavascriptInterface
    public boolean getMedicalData(int shopId, String image, String name, int medicalId, int flag) {
        ((Activity) mContext).finish();
        HtmlGoodsAddActivity.getMedicalDataBank(shopId, image, name, medicalId, flag);
        return true;
    }

    /**
     * Opens the parameters page with the medicine id and type as extras.
     */
    @JavascriptInterface
    public boolean getMedicinParams(String url, int medicineId, int type) {
        Intent intent = new Intent(mContext, HtmlGoodsParamtersActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("medicineId", medicineId);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Picker return for parameters. In this group flag 0 means the add screen and 1 the update
     * screen, unlike the 1/2 codes used for shops. Any other flag still finishes the page but
     * delivers nothing.
     */
    @JavascriptInterface
    public boolean getParamterToClientBank(int flag, String jsonData) {
        ((Activity) mContext).finish();
        if (flag == 0) {
            HtmlGoodsAddActivity.getParamterToClientBank(jsonData);
        } else if (flag == 1) {
            HtmlGoodsUpdateActivity.getParamterToClientBank(jsonData);
        }
        return true;
    }

    /**
     * Opens the way/method picker at the given url.
     */
    @JavascriptInterface
    public boolean gotoClientChoiceWay(String url) {
        Intent intent = new Intent(mContext, HtmlGoodsWayActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Same 0 = add, 1 = update routing as getParamterToClientBank. type and value are forwarded
     * unchanged.
     */
    @JavascriptInterface
    public boolean getWayDataBank(int flag, int type, String value) {
        ((Activity) mContext).finish();
        if (flag == 0) {
            HtmlGoodsAddActivity.getWayDataBank(type, value);
        } else if (flag == 1) {
            HtmlGoodsUpdateActivity.getWayDataBank(type, value);
        }
        return true;
    }

    /**
     * Opens the service-time dialog on the goods-add screen (0) or the goods-update screen (1);
     * other values do nothing.
     */
    @JavascriptInterface
    public boolean choiceServiceTime(int flag) {
        if (flag == 0) {
            HtmlGoodsAddActivity.timeDialog();
        } else if (flag == 1) {
            HtmlGoodsUpdateActivity.timeDialog();
        }
        return true;
    }

    /**
     * Tells the goods-add screen, through its static method, that adding is abandoned.
     */
    @JavascriptInterface
    public boolean notAdd() {
        HtmlGoodsAddActivity.notAdd();
        return true;
    }

    /**
     * Calls notAdd on the update screen; that class exposes its cancel under the same name as the
     * add screen.
     */
    @JavascriptInterface
    public boolean notUpdate() {
        HtmlGoodsUpdateActivity.notAdd();
        return true;
    }

    /**
     * Closes the current page and returns to the previous screen, the same as clientFinishPage.
     */
    @JavascriptInterface
    public boolean addProductBackToShow() {
        ((Activity) mContext).finish();
        return true;
    }

    /**
     * Replaces the goods list. A fresh list is started first, then both the current page and the
     * older list (held in HtmlShopGoodsActivity's static context) are finished, so only the new
     * list remains. That static context must be an Activity.
     */
    @JavascriptInterface
    public boolean gotoProductShow() {
        Intent intent = new Intent(mContext, HtmlShopGoodsActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
        ((Activity) HtmlShopGoodsActivity.mContext).finish();
        return true;
    }

    /**
     * Opens the native edit form for an existing product. type and productId are read from the url
     * query, and the shop id is cut out between "shop_id=" and the last '&'. Example:
     * "...?shop_id=7&productId=12&type=1" gives shopid "7", productId 12 and type 1, which opens
     * the medical form in "modify" mode. Any exception shows its message as a toast, and the
     * method returns true in every case.
     */
    @JavascriptInterface
    public boolean productUpdate(String url) {
        try {
            // The '?' is escaped because split takes a regular expression. A url with no '?'
            // leaves type and productId at 0.
            String[] ss = url.split("\\?");
            int type=0;
            int productId=0;
            if(ss.length>1){
                String[] uu=ss[1].split("&");
                for (int i=0;i<uu.length;i++){
                    // A parameter named type or productId with no '=' makes index [1] throw, and a
                    // non-numeric value makes parseInt throw; both end in the catch below.
                    // Parameters with other names are skipped.
                    if("type".equals(uu[i].split("=")[0])){
                        type = Integer.parseInt(uu[i].split("=")[1]);
                    }
                    if("productId".equals(uu[i].split("=")[0])){
                        productId = Integer.parseInt(uu[i].split("=")[1]);
                    }
                }
            }
             /*productId=0无值是跳出*/
            if (productId==0){
                Toast.makeText(mContext, "获取商品ID失败", Toast.LENGTH_SHORT).show();
            }else {
                // If shop_id comes after the last '&', for example
                // "...?type=1&productId=12&shop_id=7", index1 is greater than index2, so substring
                // throws and only the error toast appears.
                int index1 = url.lastIndexOf("shop_id")+"shop_id=".length();
                int index2 = url.lastIndexOf("&");
                String shopid = url.substring(index1,index2);
                Intent intent;
                if (type==5){
                    intent = new Intent(mContext, ModifyNormalGoodsActivity.class);
                }else if(type == 1) {
                    intent = new Intent(mContext, MedicalGoodsActivity.class);
                } else if(type ==3){
                    intent = new Intent(mContext, ModifyNormalGoodsActivity.class);
                } else {
                    intent = new Intent(mContext, HealthGoodsActivity.class);
                }
                intent.putExtra("type",type);
                intent.putExtra("add_or_modify","modify");
                intent.putExtra("productId",productId);
                intent.putExtra("shopid",shopid);
                mContext.startActivity(intent);
            }
        }catch (Exception e){
            // Shows the exception message, which may be null, instead of opening a form.
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Opens the member trend page. The helper builds its url from the stored account parameters
     * and returns the intent.
     */
    @JavascriptInterface
    public boolean gotoTrendPage() {
        Intent intent = new Intent(mContext, BaseLeftTitleWebViewActivity.class);
        intent = BaseWebViewActivityHelper.getMemberTrendActivity(new HtmlParamsUtil(mContext), intent);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the add-role page at the given url.
     */
    @JavascriptInterface
    public boolean addRole(String url) {
        Intent intent = new Intent(mContext, HtmlMemberRoleAddActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the edit-role page at the given url.
     */
    @JavascriptInterface
    public boolean editRole(String url) {
        Intent intent = new Intent(mContext, HtmlMemberRoleUpdateActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * The title is built as roleName(number); for example "Sales" and "3" give "Sales(3)".
     */
    @JavascriptInterface
    public boolean lookRole(String url, String roleName, String number) {
        Intent intent = new Intent(mContext, BaseLeftTitleWebViewActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, roleName + "(" + number + ")", intent);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the invite-details page at the given url.
     */
    @JavascriptInterface
    public boolean getInviteInfo(String url) {
        Intent intent = new Intent(mContext, HtmlMemberFriendSaveActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens user order details; getOrderEvaluation opens the same screen with flag 1 added.
     */
    @JavascriptInterface
    public boolean getOrderInformation(String url) {
        Intent intent = new Intent(mContext, HtmlUserOrderDescActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Same screen as getOrderInformation, with flag 1 so it can tell the evaluation case apart.
     */
    @JavascriptInterface
    public boolean getOrderEvaluation(String url) {
        Intent intent = new Intent(mContext, HtmlUserOrderDescActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", 1);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the order confirmation page, which later receives the chosen address from
     * choiceAddress.
     */
    @JavascriptInterface
    public boolean checkout(String url) {
        Intent intent = new Intent(mContext, HtmlOrderSureActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the list of delivery addresses at the given url.
     */
    @JavascriptInterface
    public boolean getlistaddress(String url) {
        Intent intent = new Intent(mContext, HtmlReceptAddressActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Sends all eight address fields to the order confirmation screen first, then closes the
     * address list, so the user returns to that screen with the address filled.
     */
    @JavascriptInterface
    public boolean choiceAddress(String address, String content, String address_info, String name, String tel, String zipcode, String longitude, String latitude) {
        HtmlOrderSureActivity.getDataAndBack(address, content, address_info, name, tel, zipcode, longitude, latitude);
        ((Activity) mContext).finish();
        return true;
    }

    /**
     * Opens the address-edit page at the given url.
     */
    @JavascriptInterface
    public boolean getAddressInfo(String url) {
        Intent intent = new Intent(mContext, HtmlReceptAddressEditActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the map-based address picker, whose result comes back through getDataAndBack.
     */
    @JavascriptInterface
    public boolean gotoMap(String url) {
        Intent intent = new Intent(mContext, HtmlReceptAddressChoiceActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the chain-shop editor and passes params as the shopParentType_id extra.
     */
    @JavascriptInterface
    public boolean gotoChainShop(int useId, String params) {
        Intent intent = new Intent(mContext, ModifyShop.class);
        intent.putExtra("shopParentType_id", params);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Location picker return. The existing comment gives the type and flag codes; flag 3 under
     * type 2 is the chain-shop editor. A type other than 1 or 2 delivers nothing, and the picker
     * is closed in every case.
     */
    @JavascriptInterface
    public boolean getDataAndBack(String params, int flag, int type) {
        //type:  1代表收货地址页面，2代表门店上的定位；flag: 1新增，其他为修改
        if (type == 1) {
            // For delivery addresses, flag 1 goes to the add screen and any other flag to the edit
            // screen.
            if (flag == 1) {
                HtmlReceptAddressAddActivity.getDataAndBack(params);
            } else {
                HtmlReceptAddressEditActivity.getDataAndBack(params);
            }
        } else if (type == 2) {
            // For shop locations, flag 1 is the add screen, 3 the chain-shop editor, and any other
            // flag the update screen.
            if (flag == 1) {
                HtmlShopAddActivity.getDataAndBack(params);
            //flag为3的时候是连锁店页面
            } else if (flag == 3){
              // Only the chain-shop branch skips delivery of null params; the other branches pass
              // null on.
              if (params!=null){
                  ModifyShop.getDataAndBack(params);
              }
            }else {
                HtmlShopUpdateActivity.getDataAndBack(params);
            }
        }
        ((Activity) mContext).finish();
        return true;
    }

    /**
     * Opens the add-address page at the given url.
     */
    @JavascriptInterface
    public boolean addAddress(String url) {
        Intent intent = new Intent(mContext, HtmlReceptAddressAddActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Only closes the current page; the url is not used.
     */
    @JavascriptInterface
    public boolean gotoAddressShow(String url) {
        ((Activity) mContext).finish();
        return true;
    }

    /**
     * Opens goods management with status 0.
     */
    @JavascriptInterface
    public boolean gotoClientGoodsShow() {
        Intent intent = new Intent(mContext, GoodsManege_StateActivity.class);
        intent.putExtra("status", 0);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the employee menu page at the given url.
     */
    @JavascriptInterface
    public boolean getPowerMenu(String url) {
        Intent intent = new Intent(mContext, HtmlEmployeeMenuActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Starts the shop order list with no extras.
     */
    @JavascriptInterface
    public boolean gotoEmplOrderShow() {
        Intent intent = new Intent(mContext, HtmlShopOrderActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens customer management with no extras.
     */
    @JavascriptInterface
    public boolean gotoEmplCustomerShow() {
        Intent intent = new Intent(mContext, HtmlCustomManageActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens goods management; unlike gotoClientGoodsShow, no status extra is passed.
     */
    @JavascriptInterface
    public boolean gotoEmplGoodsShow() {
        Intent intent = new Intent(mContext, GoodsManegeActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens channel details with the url and channel id. The page's 0-based type is shifted up by
     * one for the screen and paired with a title: 0 becomes type 1, up to 3 becoming type 4.
     */
    @JavascriptInterface
    public boolean channelLookInfo(String url, int type, int channelId) {
        Intent intent = new Intent(mContext, HtmlChannelInfoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("channelId", channelId);
        // A type outside 0 to 3 adds neither title nor type, so the screen gets only url and
        // channelId.
        switch (type) {
            case 0:
                intent.putExtra("title", "普通渠道商");
                intent.putExtra("type", 1);
                break;
            case 1:
                intent.putExtra("title", "高级渠道商");
                intent.putExtra("type", 2);
                break;
            case 2:
                intent.putExtra("title", "区域代理");
                intent.putExtra("type", 3);
                break;
            case 3:
                intent.putExtra("title", "区域行业代理");
                intent.putExtra("type", 4);
                break;
        }
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens relation details and forwards type unchanged.
     */
    @JavascriptInterface
    public boolean showRelationInfo(String url, int type) {
        Intent intent = new Intent(mContext, HtmlChannelRelationInfoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens a channel order in the generic channel screen with a fixed title.
     */
    @JavascriptInterface
    public boolean channelOrderInfo(String url) {
        Intent intent = new Intent(mContext, HtmlChannelActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "渠道订单详情");
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Same screen as channelOrderInfo with a different fixed title, for earnings details.
     */
    @JavascriptInterface
    public boolean gotoClientShouYiForChannel(String url) {
        Intent intent = new Intent(mContext, HtmlChannelActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "收益明细");
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the add-invitation page at the given url.
     */
    @JavascriptInterface
    public boolean gotoinvite(String url) {
        Intent intent = new Intent(mContext, HtmlChannelTrendAddActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the invitation letter in the plain WebView screen with a fixed title.
     */
    @JavascriptInterface
    public boolean gotoLookInvitInfo(String url) {
        Intent intent = new Intent(mContext, BaseWebViewActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, "渠道邀请函", intent);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens a channel order in the same order-details screen as orderInfoLook.
     */
    @JavascriptInterface
    public boolean showChannelOrderInfo(String url) {
        Intent intent = new Intent(mContext, HtmlOrderDescActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Starts the channel product screen in mode 1. A title extra is added only when flag is 1.
     */
    @JavascriptInterface
    public boolean showChannelProductInfo(String url, int flag) {
        Intent intent = new Intent(mContext, HtmlChannelProductActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 1);
        if (flag == 1) {
            intent.putExtra("title", "普通渠道商");
        }
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Starts the channel product screen with no type extra; buy uses type 2 and reserve type 3.
     */
    @JavascriptInterface
    public boolean gotoChannelProductShow(String url) {
        Intent intent = new Intent(mContext, HtmlChannelProductActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Starts the channel product screen in buy mode (type 2).
     */
    @JavascriptInterface
    public boolean gotoChannelProductBuy(String url) {
        Intent intent = new Intent(mContext, HtmlChannelProductActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 2);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Starts the channel product screen in reserve mode (type 3).
     */
    @JavascriptInterface
    public boolean gotoChannelProductReserve(String url) {
        Intent intent = new Intent(mContext, HtmlChannelProductActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 3);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the area/category picker; its result returns through areaOrCateDataBack.
     */
    @JavascriptInterface
    public boolean gotoChoiceChannelAreaOrCate(String url) {
        Intent intent = new Intent(mContext, HtmlChannelChoiceAreaActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Passes both ids to the channel product screen, then closes the picker.
     */
    @JavascriptInterface
    public boolean areaOrCateDataBack(int current_do_id, int area_or_cate_id) {
        HtmlChannelProductActivity.areaOrCateDataBack(current_do_id, area_or_cate_id);
        ((Activity) mContext).finish();
        return true;
    }

    /**
     * Opens the change-channel page at the given url.
     */
    @JavascriptInterface
    public boolean getChangeChannel(String url) {
        Intent intent = new Intent(mContext, HtmlChannelChangeActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the channel chooser; its choice comes back through getChangeDataBack.
     */
    @JavascriptInterface
    public boolean getInviteChannel(String url) {
        Intent intent = new Intent(mContext, HtmlChannelChangeChoiceActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Passes the chosen channel to the change-channel screen, then closes the chooser.
     */
    @JavascriptInterface
    public boolean getChangeDataBack(int channel_id, String name, int type) {
        HtmlChannelChangeActivity.getChangeDataBack(channel_id, name, type);
        ((Activity) mContext).finish();
        return true;
    }

    /**
     * Opens the relation-change details page at the given url.
     */
    @JavascriptInterface
    public boolean getRelationDetail(String url) {
        Intent intent = new Intent(mContext, HtmlChannelTrendChangeRelationActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Tells the channel product screen, through its static method, that payment was cancelled.
     */
    @JavascriptInterface
    public boolean channelOrderPayCancle() {
        HtmlChannelProductActivity.channelOrderPayCancle();
        return true;
    }

    /**
     * Opens the order list with type 0 and a fixed title, then closes the current page so back
     * navigation skips it.
     */
    @JavascriptInterface
    public boolean gotoChannelOrderShow(String url) {
        Intent intent = new Intent(mContext, HtmlUserOrderActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "全部订单");
        intent.putExtra("type", 0);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
        return true;
    }

    /**
     * Opens a shop's main screen with the account and nickname. flag is "wo" here, where
     * gotoClientPersonInfo uses an empty flag.
     */
    @JavascriptInterface
    public boolean gotoClientShopInfoShow(String linlinacc, String nikeName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("Linlinaccount", linlinacc);
        bundle.putString("nikename", nikeName);
        bundle.putString("flag", "wo");
        intent.putExtras(bundle);
        intent.setClass(mContext, ShopMainActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens product details as seen by the user's own account. The int id is sent as a String
     * extra, for example 12 becomes "12", and toname is empty.
     */
    @JavascriptInterface
    public boolean gotoClientProductInfoShow(int productId) {
        Intent intent = new Intent();
        intent.putExtra("productid", productId + "");
        intent.putExtra("toname", "");
        // The account comes from HtmlParamsUtil, not from the page.
        String acc = new HtmlParamsUtil(mContext)
                .getHtml_Acc();
        intent.putExtra("Linlinaccount", acc);
        intent.setClass(mContext, HtmlClientGoodsDetailsActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /*显示一定时间的toast*/
    @JavascriptInterface
    public boolean alertToast(String content, int flag) {
        /*flag 为1的时候是短时间显示*/
        if (flag == 1) {
            // Flags other than 1 and 2 show nothing, and true is still returned.
            T.showShort(mContext, content);
            /*flag 为2的时候是长时间显示*/
        } else if (flag == 2) {
            T.showLong(mContext, content);
        }
        return true;
    }

    /**
     * 使用addOrUpdate进行判断是哪个页面需要传值
     *
     * @param addOrUpdate 区分是哪个activity
     */
    @JavascriptInterface
    public boolean getPicForClient(int id, int flag, int addOrUpdate) {
        // Cases 3 and 4 turn both ints into Strings to match the shop screens' initPic, for
        // example 5 and 2 become "5" and "2". Any addOrUpdate outside 1 to 4 does nothing.
        switch (addOrUpdate) {
            case 1:
                HtmlGoodsAddActivity.initPic(id, flag, addOrUpdate);
                break;
            case 2:
                HtmlGoodsUpdateActivity.initPic(id, flag, addOrUpdate);
                break;
            case 3:
                HtmlShopAddActivity.initPic(id + "", flag + "", addOrUpdate);
                break;
            case 4:
                HtmlShopUpdateActivity.initPic(id + "", flag + "", addOrUpdate);
                break;
        }
        return true;
    }

    /**
     * @param backInputId 存放路径的input
     * @param showImgId   显示图片的Id
     * @param flag        1创建门店 2修改门店
     */
    @JavascriptInterface
    public boolean getOnePicForClient(String backInputId, String showImgId, int flag) {
        // A flag other than 1 or 2 does nothing.
        switch (flag) {
            case 1:
                HtmlShopAddActivity.initPic(backInputId, showImgId, flag);
                break;
            case 2:
                HtmlShopUpdateActivity.initPic(backInputId, showImgId, flag);
                break;
        }
        return true;
    }

    /**
     * 查看商品的规格
     */
    @JavascriptInterface
    public boolean getProductStandard(String url) {
        // The url is put into the intent here and again by the helper, which also sets the title.
        Intent intent = new Intent(mContext, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, "商品规格", intent);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * 查看评价
     */
    @JavascriptInterface
    public boolean getEvaluation(String url) {
        // Opens product reviews; the helper adds the url and a fixed title to an intent aimed at
        // the review screen.
        Intent intent = new Intent(mContext, HtmlClientGoodsEvaluActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, "商品评价", intent);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * 进入购物车
     */
    @JavascriptInterface
    public boolean getShopCar() {
        // Opens the shopping cart with no extras.
        Intent intent = new Intent(mContext, HtmlShopCarManageActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * 立即购买
     */
    @JavascriptInterface
    public boolean getBuyGoods(String url) {
        // The current page is finished before the purchase page starts. finish() only schedules
        // the close, so mContext can still start the new Activity.
        Intent intent = new Intent(mContext, BaseWebViewActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, "立即购买", intent);
        ((Activity) mContext).finish();
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the mall activity-goods screen in mode 1 with a fixed title and no url.
     */
    @JavascriptInterface
    public boolean gotoMallGoodsShow() {
        Intent intent = new Intent(mContext, HtmlMallProductActivity.class);
        intent.putExtra("title", "示例平台活动商品管理");
        intent.putExtra("type", 1);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Like gotoClientProductInfoShow, but the shop account and recipient name come from the page.
     * productId is sent as a String.
     */
    @JavascriptInterface
    public boolean getProductInfo(int productId, String shopLinlinacc,
                                  String toname) {
        Intent intent = new Intent();
        intent.putExtra("productid", productId + "");
        intent.putExtra("Linlinaccount", shopLinlinacc);
        intent.putExtra("toname", toname);
        intent.setClass(mContext, HtmlClientGoodsDetailsActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * The type extra is the String "1" here and "2" in getLineProduct, while other screens get int
     * types, so the receiver must read it as a String.
     */
    @JavascriptInterface
    public boolean getMallProduct(String url) {
        Intent intent = new Intent(mContext, HtmlMallListActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "星辰优选商城");
        intent.putExtra("type", "1");
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Same list screen as getMallProduct, marked with type "2".
     */
    @JavascriptInterface
    public boolean getLineProduct(String url) {
        Intent intent = new Intent(mContext, HtmlMallListActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "线下商城");
        intent.putExtra("type", "2");
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens bonus management with no extras.
     */
    @JavascriptInterface
    public boolean gotoBonusPage() {
        Intent intent = new Intent(mContext, HtmlBonusManageActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the mall screen with an int type 1, unlike the String types given to
     * HtmlMallListActivity.
     */
    @JavascriptInterface
    public boolean gotoMallPage() {
        Intent intent = new Intent(mContext, HtmlMallActivity.class);
        intent.putExtra("title", "星辰优选商城");
        intent.putExtra("type", 1);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * The mall product screen takes int modes: 1 activity goods, 2 promotion choice, 3 join
     * application, 4 activity details.
     */
    @JavascriptInterface
    public boolean getActProductList(String url) {
        Intent intent = new Intent(mContext, HtmlMallProductActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "选择示例平台促销商品");
        intent.putExtra("type", 2);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Mode 3 of the mall product screen.
     */
    @JavascriptInterface
    public boolean getApplyPage(String url) {
        Intent intent = new Intent(mContext, HtmlMallProductActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "促销商品加入申请");
        intent.putExtra("type", 3);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Mode 4 of the mall product screen.
     */
    @JavascriptInterface
    public boolean getActProductInfo(String url) {
        Intent intent = new Intent(mContext, HtmlMallProductActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "活动商品详情");
        intent.putExtra("type", 4);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens HtmlLinCaiActivity at the given url.
     */
    @JavascriptInterface
    public boolean getLinCai(String url) {
        Intent intent = new Intent(mContext, HtmlLinCaiActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the wallet bill page at the given url.
     */
    @JavascriptInterface
    public boolean getBill(String url) {
        Intent intent = new Intent(mContext, HtmlElectronicPurseBillActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Three-argument form of the bank-card return. It passes the card to HtmlGetBankActivity's
     * static method and then closes the picker.
     */
    @JavascriptInterface
    public boolean choiceCardBack(int bankId, String image, String name) {
        HtmlGetBankActivity.choiceCardBack(bankId, image, name);
        ((Activity) mContext).finish();
        return true;
    }

    /**
     * Starts HtmlGetBankActivity in mode 3. Across this class the modes are 1 bind card, 2 edit
     * card, 3 withdraw.
     */
    @JavascriptInterface
    public boolean withdrawals(String url) {
        Intent intent = new Intent(mContext, HtmlGetBankActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 3);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Six-argument form of the bank-card return, which also passes card number, account and full
     * number before closing the picker.
     */
    @JavascriptInterface
    public boolean choiceCardBack(int bankId, String image, String name, String cardnum, String bankacc, String allnum) {
        HtmlGetBankActivity.choiceCardBack(bankId, image, name, cardnum, bankacc, allnum);
        ((Activity) mContext).finish();
        return true;
    }

    /**
     * Starts HtmlGetBankActivity in mode 2, editing a card.
     */
    @JavascriptInterface
    public boolean editBankCard(String url) {
        Intent intent = new Intent(mContext, HtmlGetBankActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 2);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Closes the page, then sets the shared flush flag to 1, the same effect as
     * updateFlushData(1).
     */
    @JavascriptInterface
    public boolean addBankCardSuccess() {
        ((Activity) mContext).finish();
        FlushData.setFlushFlag(1);
        return true;
    }

    /**
     * Opens delivery details at the given url.
     */
    @JavascriptInterface
    public boolean getDistributionInfo(String url) {
        Intent intent = new Intent(mContext, HtmlDistributionSendDescActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;

    }

    /**
     * Opens the order list with a title and type from the page, then closes the current page.
     */
    @JavascriptInterface
    public boolean gotoMainPage(String url, String title, int type) {
        Intent intent = new Intent(mContext, HtmlUserOrderActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
        return true;
    }

    /**
     * Same HtmlCommonActivity target as inputSearch; the page picks the screen mode through type.
     */
    @JavascriptInterface
    public boolean getPay(String url, int type) {
        Intent intent = new Intent(mContext, HtmlCommonActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        return true;
    }


    /**
     * Opens the generic user WebView screen with the page's title, url and flag.
     */
    @JavascriptInterface
    public boolean gotoCommon(String title, String url, int flag) {
        Intent intent = new Intent(mContext, HtmlUserCommonActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Same screen as gotoCommon with flag fixed at 1 and an extra logo.
     */
    @JavascriptInterface
    public boolean gotoCpsWebSite(String title, String url, String logo) {
        Intent intent = new Intent(mContext, HtmlUserCommonActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("flag", 1);
        intent.putExtra("logo", logo);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Closes the current page, then sends a goods message through the service. Unlike
     * sendmessageVip, it does not check authentication first.
     */
    @JavascriptInterface
    public boolean sendToChat(String tolinlinacc, String mWithJabberusername, String myName, String pack) {
        ((Activity) mContext).finish();
        XXService mXxService = BottomMainActivity.getService2();
		mXxService.sendGoodsMessage(tolinlinacc, mWithJabberusername, myName, pack);
        return true;
    }

    /**
     * Forwards to HtmlClientGoodsDetailsActivity's static chat handler.
     */
    @JavascriptInterface
    public boolean clickClientChat() {
        HtmlClientGoodsDetailsActivity.clickClientChat();
        return true;
    }

    /**
     * Forwards to HtmlClientGoodsDetailsActivity's static shop-info handler.
     */
    @JavascriptInterface
    public boolean clickClientShopInfo() {
        HtmlClientGoodsDetailsActivity.clickClientShopInfo();
        return true;
    }

    /**
     * Opens merchant real-name authentication with no extras.
     */
    @JavascriptInterface
    public boolean gotoShopAuth() {
        Intent intent = new Intent(mContext, RealnameoneShangJiaActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens HtmlPublicEhuuJianKangZhuanquActivity with only the url.
     */
    @JavascriptInterface
    public boolean getEhuuProList(String url) {
        Intent intent = new Intent(mContext, HtmlPublicEhuuJianKangZhuanquActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Same screen as getEhuuProList with a fixed title and flag 2.
     */
    @JavascriptInterface
    public boolean gotoShortCutRebate(String url) {
        Intent intent = new Intent(mContext, HtmlPublicEhuuJianKangZhuanquActivity.class);
        intent.putExtra("title", "快捷补贴");
        intent.putExtra("url", url);
        intent.putExtra("flag", 2);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Opens the user's rebates in the plain WebView screen with a fixed title.
     */
    @JavascriptInterface
    public boolean getMyRebate(String url) {
        Intent intent = new Intent(mContext, BaseWebViewActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, "我的补贴", intent);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Chooses a real-name screen from JSON sent by the page. isRealName 1 opens the status screen
     * with the stored details. isRealName 0 with realNameIsSubmit 0 opens the form. isRealName 0
     * with realNameIsSubmit 1 opens the status screen when realNameStatus is 0 or 2. Any other
     * combination, such as {"isRealName":0,"realNameIsSubmit":1,"realNameStatus":1}, starts
     * nothing.
     */
    @JavascriptInterface
    public void getAuthentication(String jsonStr) {
        // Parsed with fastjson. getIntValue yields 0 for a missing key, so an absent isRealName
        // takes the "not verified" branch.
        JSONObject json = JSON.parseObject(jsonStr);
        // Read once here for branching, then read again from the JSON when it is put into the
        // extras.
        int isRealName = json.getIntValue("isRealName");
        //实名认证
        if (isRealName == 1) {
            Intent intent = new Intent(mContext, RealnameOkActivity.class);
            intent.putExtra("realname", json.getString("realName"));
            intent.putExtra("IDcard", json.getString("realNameNum"));
            intent.putExtra("isRealName", json.getIntValue("isRealName"));
            intent.putExtra("realNameIsSubmit", json.getIntValue("realNameIsSubmit"));
            intent.putExtra("realNameStatus", json.getIntValue("realNameStatus"));
            mContext.startActivity(intent);
        } else if (isRealName == 0) {//没实名认证
            // realNameIsSubmit is read from the JSON again in each test rather than kept in a
            // local variable.
            if (json.getIntValue("realNameIsSubmit") == 0) {
                Intent intent = new Intent(mContext, RealnameoneActivity.class);
                mContext.startActivity(intent);
            } else if (json.getIntValue("realNameIsSubmit") == 1) {
                // Pending review and, further down, rejected review both open RealnameOkActivity
                // with identical extras; that screen tells them apart by realNameStatus.
                if (json.getIntValue("realNameStatus") == 0) {// 等待审核中
                    Intent intent = new Intent(mContext,
                            RealnameOkActivity.class);
                    intent.putExtra("realname",
                            json.getString("realName"));
                    intent.putExtra("IDcard",
                            json.getString("realNameNum"));
                    intent.putExtra("isRealName",
                            json.getIntValue("isRealName"));
                    intent.putExtra("realNameIsSubmit",
                            json.getIntValue("realNameIsSubmit"));
                    intent.putExtra("realNameStatus",
                            json.getIntValue("realNameStatus"));
                    mContext.startActivity(intent);
                } else if (json.getIntValue("realNameStatus") == 2) {// 审核没通过
                    // Same extras as the pending branch; only realNameStatus differs.
                    Intent intent = new Intent(mContext,
                            RealnameOkActivity.class);
                    intent.putExtra("realname",
                            json.getString("realName"));
                    intent.putExtra("IDcard",
                            json.getString("realNameNum"));
                    intent.putExtra("isRealName",
                            json.getIntValue("isRealName"));
                    intent.putExtra("realNameIsSubmit",
                            json.getIntValue("realNameIsSubmit"));
                    intent.putExtra("realNameStatus",
                            json.getIntValue("realNameStatus"));
                    mContext.startActivity(intent);
                }
            }

        }
    }

    /**
     * Opens HtmlCommonActivity in mode 12 for the recharge rules.
     */
    @JavascriptInterface
    public void getRechargeRule(String url) {
        Intent intent = new Intent(mContext, HtmlCommonActivity.class);
        intent.putExtra("type", 12);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * Starts HtmlGetBankActivity in mode 1; edit and withdraw use 2 and 3.
     */
    @JavascriptInterface
    public void getAddBankCard(String url) {
        Intent intent = new Intent(mContext, HtmlGetBankActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 1);    //1为绑定银行卡
        mContext.startActivity(intent);
    }

    /**
     * Fetches share data and shows a share dialog. type 1 shares a product and type 2 a shop; any
     * other type does nothing. Returns true at once, before the request finishes. The dialog
     * appears only if the callback gets a non-empty reply whose response is "success"; any other
     * non-empty reply shows a toast, and an empty or null reply does nothing.
     */
    @JavascriptInterface
    public boolean alertShareChoice(int type, int id) {
        HttpConnectUtil mHttpConnectUtil = new HttpConnectUtil();
        HtmlParamsUtil hpu = new HtmlParamsUtil(mContext);
        // The product branch adds product_id plus the stored account and password to the query;
        // the shop branch below uses shop_id instead.
        if (type == 1) {
            String url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGiveShareData?product_id=" + id + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();
            long time = System.currentTimeMillis();
            String s = "product_id=" + id + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass() + "&time=" + time;
            // The request url is signed by Utils.getSignedUrl before it is sent.
            String url = Utils.getSignedUrl(url0);
            // Starts the asynchronous GET; the reply is delivered to the listener set on
            // mHttpConnectUtil.
            mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
            HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

                @Override
                public void execute(String result) {
                    // A non-empty reply is parsed with fastjson and its response field decides
                    // between the dialog and the toast.
                    if (result != null && !"".equals(result)) {
                        JSONObject mJson = JSON.parseObject(result);
                        if ("success".equals(mJson.getString("response"))) {
                            String title = mJson.getString("title");
                            // The share link points at the product page with empl_user_id=0 and is
                            // also used, per the existing comment, as the wx and site url.
                            String titleUrl = HtmlConfig.LOCALHOST_ACTION + "/shareShowProduct?productid=" + id + "&empl_user_id=0";
                            String txt = mJson.getString("desc");
                            // The reply's image field is treated as a path and prefixed with the
                            // image host.
                            String imageUrl = HtmlConfig.LOCALHOST_IMAGE + mJson.getString("image");
							/*给微信的url和给微信朋友圈的url还有siteUrl都一样*/
                            String urlwx = titleUrl;
                            String siteurl = titleUrl;
                            ShareSDKDialog dialog = new ShareSDKDialog(mContext, title, titleUrl, txt, imageUrl, urlwx, siteurl);
                            dialog.show();
                        } else {
                            Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
        } else if (type == 2) {
            // Shop share request: the same credentials and signing as the product branch, keyed by
            // shop_id.
            String url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGiveShareData?shop_id=" + id + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();
            String url = Utils.getSignedUrl(url0);
            mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
            HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
                @Override
                public void execute(String result) {
                    if (result != null && !"".equals(result)) {
                        JSONObject mJson = JSON.parseObject(result);
                        if ("success".equals(mJson.getString("response"))) {
                            String title = mJson.getString("title");
                            // Shop share link built from the shop id; title, description and image
                            // come from the reply as in the product branch.
                            String titleUrl = HtmlConfig.LOCALHOST_ACTION + "/shareShowShop?shopid=" + id;
                            String txt = mJson.getString("desc");
                            String imageUrl = HtmlConfig.LOCALHOST_IMAGE + mJson.getString("image");
							/*给微信的url和给微信朋友圈的url还有siteUrl都一样*/
                            String urlwx = titleUrl;
                            String siteurl = titleUrl;
                            ShareSDKDialog dialog = new ShareSDKDialog(mContext, title, titleUrl, txt, imageUrl, urlwx, siteurl);
                            dialog.show();
                        } else {
                            Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
        }
        // Reached before either callback has run, so true does not mean the dialog was shown.
        return true;
    }

    /**
     * Opens the withdrawal rules in the plain WebView screen with a fixed title.
     */
    @JavascriptInterface
    public void getTixianRule(String url) {
        Intent intent = new Intent(mContext, BaseWebViewActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, "提现规则说明", intent);
        mContext.startActivity(intent);
    }

    /**
     * getHelpList, getHelpInfo, getBondRecharge and getWalletTransfer all open the plain WebView
     * screen with the page's url and title.
     */
    @JavascriptInterface
    public void getHelpList(String url, String title) {
        Intent intent = new Intent(mContext, BaseWebViewActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, title, intent);
        mContext.startActivity(intent);
    }

    /**
     * Same behaviour as getHelpList.
     */
    @JavascriptInterface
    public void getHelpInfo(String url, String title) {
        Intent intent = new Intent(mContext, BaseWebViewActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, title, intent);
        mContext.startActivity(intent);
    }

    /**
     * Same behaviour as getHelpList.
     */
    @JavascriptInterface
    public void getBondRecharge(String url, String title) {
        Intent intent = new Intent(mContext, BaseWebViewActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, title, intent);
        mContext.startActivity(intent);
    }

    /**
     * Same behaviour as getHelpList.
     */
    @JavascriptInterface
    public void getWalletTransfer(String url, String title) {
        Intent intent = new Intent(mContext, BaseWebViewActivity.class);
        intent = BaseWebViewActivityHelper.setUrlAndTitle(url, title, intent);
        mContext.startActivity(intent);
    }

    /**
     * Checks real-name status before a transfer. A signed GET with the stored user id and
     * credentials returns nameAuthen. Status 1 shows nothing; any other status shows a dialog, and
     * its "real-name" button routes 3 to the review screen, 2 to the failure screen and 0 to the
     * form. For another status the button only dismisses. phonename is sent as a String extra, for
     * example 13800000000 becomes "13800000000".
     */
    @JavascriptInterface
    public void getAuthentication2(final long phonename) {
        HtmlParamsUtil hpu = new HtmlParamsUtil(mContext);
        // Same endpoint and query as withdrawDeposit; the two methods differ only in what they do
        // with the status.
        String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetUserAuthenStatus_new?user_id=" + hpu.getUserId() + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();
        url = Utils.getSignedUrl(url);
        HttpUtils httpUtils = new HttpUtils();
        // xUtils delivers onFailure for network errors and onSuccess with the raw body, and both
        // only show a toast or a dialog.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // fastjson returns null for an empty body, and that case falls through to the
                // error toast below.
                JSONObject jsonObject1 = JSON.parseObject(responseInfo.result);
                Log.e("转账的时查看是否是实名认证", String.valueOf(jsonObject1 != null ? jsonObject1.getString("response") : null));
                // Only a reply whose response is "success" is acted on; any other response shows
                // the same toast as a network failure.
                if (jsonObject1 != null && jsonObject1.getString("response").equals("success")) {
                    final int retureStatus = jsonObject1.getIntValue("nameAuthen");
                    final int count = jsonObject1.getIntValue("count");
                    // "-1" is sent to the next screen when the reply has no switch key.
                    String switchStatus = "-1";
                    if (jsonObject1.containsKey("switch")) {
                        switchStatus = jsonObject1.getString("switch");
                    }
                    // Copied into final locals because the button listener created later must
                    // capture them.
                    final String finalSwitchStatus = switchStatus;
                    RealNameDialog.Builder builder = new RealNameDialog.Builder(mContext);
                    builder.setMessage("您需要实名认证方可进行下一步操作");
                    builder.setTitle("温馨提示");
                    // The positive button only dismisses; the action sits on the negative button.
                    builder.setPositiveButton("稍后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // dialog.dismiss() runs before the next screen starts, so the dialog does not
                    // stay open behind it.
                    builder.setNegativeButton("实名认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // count is passed as remainnumber only to the form (status 0); the
                            // review and failure screens get the status as a String.
                            if (retureStatus == 3) {//审核中
                                Intent intent = new Intent(mContext, UnderReviewActivity.class);
                                intent.putExtra("phonenumber", phonename + "");
                                intent.putExtra("from", "realname");
                                intent.putExtra("status", retureStatus + "");
                                mContext.startActivity(intent);
                            } else if (retureStatus == 2) {//审核未通过
                                Intent intent = new Intent(mContext, RealNameFaileActivity.class);
                                intent.putExtra("switchstatus", finalSwitchStatus);
                                intent.putExtra("phonenumber", phonename + "");
                                intent.putExtra("from", "realname");
                                intent.putExtra("status", retureStatus + "");
                                mContext.startActivity(intent);
                            } else if (retureStatus == 0) {//未认证，去认证
                                Intent intent = new Intent(mContext, NewRealNameActivity.class);
                                intent.putExtra("switchstatus", finalSwitchStatus);
                                intent.putExtra("status", retureStatus + "");
                                intent.putExtra("remainnumber", count);
                                intent.putExtra("phonenumber", phonename + "");
                                intent.putExtra("from", "realname");
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    // The dialog and its listeners are always built, but shown only when status is
                    // not 1.
                    if (retureStatus != 1) {//已认证无需提示
                        builder.create().show();
                    }
                } else {
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same status request as getAuthentication2, but it routes without a dialog: 3 to review, 2 to
     * failure, 0 to the form, and status 1 or any other value starts nothing. phonenum is passed
     * as a String extra.
     */
    @JavascriptInterface
    public void withdrawDeposit(final long phonenum) {
        HtmlParamsUtil hpu = new HtmlParamsUtil(mContext);
        String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetUserAuthenStatus_new?user_id=" + hpu.getUserId() + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();
        url = Utils.getSignedUrl(url);
        HttpUtils httpUtils = new HttpUtils();
        // The callbacks only start screens or show toasts, and nothing is returned to the page.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject1 = JSON.parseObject(responseInfo.result);
                Log.e("提现的时候判断是否需要实名认证", String.valueOf(jsonObject1 != null ? jsonObject1.getString("response") : null));
                // A null parse or a non-"success" response shows the network-error toast.
                if (jsonObject1 != null && jsonObject1.getString("response").equals("success")) {
                    final int retureStatus = jsonObject1.getIntValue("nameAuthen");
                    int count = jsonObject1.getIntValue("count");
                    String switchStatus = "-1";
                    if (jsonObject1.containsKey("switch")) {
                        switchStatus = jsonObject1.getString("switch");
                    }
                    // Same routing and extras as the dialog button in getAuthentication2, applied
                    // directly.
                    if (retureStatus == 3) {//审核中
                        Intent intent = new Intent(mContext, UnderReviewActivity.class);
                        intent.putExtra("phonenumber", phonenum + "");
                        intent.putExtra("from", "realname");
                        intent.putExtra("status", retureStatus + "");
                        mContext.startActivity(intent);
                    } else if (retureStatus == 2) {//审核未通过
                        Intent intent = new Intent(mContext, RealNameFaileActivity.class);
                        intent.putExtra("switchstatus", switchStatus);
                        intent.putExtra("phonenumber", phonenum + "");
                        intent.putExtra("from", "realname");
                        intent.putExtra("status", retureStatus + "");
                        mContext.startActivity(intent);
                    } else if (retureStatus == 0) {//未认证，去认证
                        Intent intent = new Intent(mContext, NewRealNameActivity.class);
                        intent.putExtra("switchstatus", switchStatus);
                        intent.putExtra("status", retureStatus + "");
                        intent.putExtra("remainnumber", count);
                        intent.putExtra("phonenumber", phonenum + "");
                        intent.putExtra("from", "realname");
                        mContext.startActivity(intent);
                    }
                } else {
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
