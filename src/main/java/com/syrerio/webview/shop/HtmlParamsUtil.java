/*
 * Holds the login, shop, location and list values that the shop web pages need. The Context
 * constructor reads each value once through PreferenceUtils.getPrefString, with a default per key,
 * so later preference changes are not seen unless a setter is called. Setters change only the
 * in-memory copy, except setEmpl_shop_id, which also writes back under the same key. Only the five
 * @JavascriptInterface getters (user id, account, password, id and employee shop id) can be called
 * from page script when an instance is exposed to a WebView.
 */
package com.syrerio.webview.shop;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.syrerio.util.PreferenceUtils;

public class HtmlParamsUtil {
	private Context mContext;
	private String userId;
	private String Html_Acc;
	private String Html_Pass;
	private String empl_shop_id;
	/**
	 * Starts as "0" so an instance built with the no-arg constructor still reports a shop id.
	 */
	private String shopId = "0";
	private String geolng;//经度
	private String geolat;//纬度
	private String alias;
	private String shopIdList;
	private String linlinaccountList;
	private String accName;
	private String blacklistlinlinacc;//拉黑对象
	private String chainType;//链经营分类
	
	/**
	 * Leaves every field but shopId null, including mContext, which setEmpl_shop_id passes on to
	 * PreferenceUtils.
	 */
	public HtmlParamsUtil() {
	
	}
	
	/**
	 * The second argument of each getPrefString call is the value used when the key is absent. For
	 * example, location falls back to 104.06 and 30.67, and the shop id is stored under the key
	 * "id" and falls back to "0".
	 */
	public HtmlParamsUtil(Context context) { 
		mContext = context;
		accName = PreferenceUtils.getPrefString(mContext, "accname", "");
		Html_Acc = PreferenceUtils.getPrefString(mContext, "account", "");
		Html_Pass = PreferenceUtils.getPrefString(mContext, "password", "");
		
		geolng = PreferenceUtils.getPrefString(mContext, "geolng", "104.06");
		geolat = PreferenceUtils.getPrefString(mContext, "geolat", "30.67");
		shopId = PreferenceUtils.getPrefString(mContext, "id", "0");
		chainType = PreferenceUtils.getPrefString(mContext, "chainType", "");
		empl_shop_id = PreferenceUtils.getPrefString(mContext, "empl_shop_id", "0");
		userId = PreferenceUtils.getPrefString(mContext, "userId", "");
		
		shopIdList = PreferenceUtils.getPrefString(mContext, "shopidlist", "");
		linlinaccountList = PreferenceUtils.getPrefString(mContext, "linlinaccountlist", "");
		
		alias = PreferenceUtils.getPrefString(mContext, "alias", "");
		blacklistlinlinacc = PreferenceUtils.getPrefString(mContext, "blacklistlinlinacc", "");
	}
	
	@JavascriptInterface
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	@JavascriptInterface
	public String getHtml_Acc() {
		return Html_Acc;
	}
	
	public void setHtml_Acc(String html_Acc) {
		Html_Acc = html_Acc;
	}
	
	@JavascriptInterface
	public String getHtml_Pass() {
		return Html_Pass;
	}
	
	public void setHtml_Pass(String html_Pass) {
		Html_Pass = html_Pass;
	}
	
	/**
	 * Returns the same field as getShopId but without the empty-to-"0" substitution, so an empty
	 * value set through setId comes back empty here.
	 */
	@JavascriptInterface
	public String getId() {
		return shopId;
	}
	
	public void setId(String shopId) {
		this.shopId = shopId;
	}
	
	@JavascriptInterface
	public String getEmpl_shop_id() {
		// A null or empty value is replaced and stored as "0", so a preference holding "" yields
		// "0" here and on every later call.
		if (TextUtils.isEmpty(empl_shop_id)) {
			empl_shop_id = "0";
		}
		return empl_shop_id;
	}
	
	public void setEmpl_shop_id(String empl_shop_id) {
		this.empl_shop_id = empl_shop_id;
		// Persisting the value means later HtmlParamsUtil(Context) instances start with it.
		PreferenceUtils.setPrefString(mContext, "empl_shop_id", empl_shop_id);
	}

	public String getGeolng() {
		return geolng;
	}

	public void setGeolng(String geolng) {
		this.geolng = geolng;
	}

	public String getGeolat() {
		return geolat;
	}

	public void setGeolat(String geolat) {
		this.geolat = geolat;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getShopIdList() {
		return shopIdList;
	}

	public void setShopIdList(String shopIdList) {
		this.shopIdList = shopIdList;
	}

	public String getLinlinaccountList() {
		return linlinaccountList;
	}

	public void setLinlinaccountList(String linlinaccountList) {
		this.linlinaccountList = linlinaccountList;
	}

	public String getShopId() {
		if (TextUtils.isEmpty(shopId)) {
			shopId = "0";
		}
		return shopId;
	}

	/**
	 * Maps null or empty to "0", so both getShopId and getId then return "0".
	 */
	public void setShopId(String shopId) {
		if (TextUtils.isEmpty(shopId)) {
			this.shopId = "0";
		} else {
			this.shopId = shopId;
		}
	}

	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public String getBlacklistlinlinacc() {
		return blacklistlinlinacc;
	}

	public void setBlacklistlinlinacc(String blacklistlinlinacc) {
		this.blacklistlinlinacc = blacklistlinlinacc;
	}

	public String getChainType() {
		return chainType;
	}

	public void setChainType(String chainType) {
		this.chainType = chainType;
	}
	
	
}
