/*
 * Fills intents for the web page screen with a title, a URL and, for some pages, the reload flag,
 * then returns the same intent it was given. Each URL is HtmlConfig.LOCALHOST_ACTION followed by a
 * path. The named pages add account, password and user or shop values from HtmlParamsUtil as query
 * parameters. They then replace the whole URL with the result of Utils.getSignedUrl.
 */
package com.syrerio.webview;

import android.content.Intent;

import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class BaseWebViewActivityHelper {


	/**
	 * @param url   刷新的url
	 * @param title 标题
	 */
	public static Intent setUrlAndTitle(String url, String title, Intent in) {

		in.putExtra(BaseWebViewActivity.TITLE, title);

		// The path is joined with no separator, in the same way as the fixed paths below, which
		// all begin with "/". This URL is not passed to getSignedUrl.
		in.putExtra(BaseWebViewActivity.URL, HtmlConfig.LOCALHOST_ACTION + url);
		return in;
	}

	/**
	 * @param url       刷新的url
	 * @param title     标题
	 * @param in        intent
	 * @param isRefresh 在点击 跳转进去后, 点击返回,重新刷新  true ,为重新刷新
	 */
	public static Intent setUrlAndTitle(String url, String title, Intent in, boolean isRefresh) {

		in = setUrlAndTitle(url, title, in);
		// This literal matches BaseWebViewActivity.IS_RELOAD, so when it is true the screen
		// reloads its page on every resume.
		in.putExtra("reload", isRefresh);
		return in;
	}


	/**
	 * 帮助
	 */
	public static Intent getHelp(HtmlParamsUtil mHtmlParamsUtil, Intent in) {

		in.putExtra(BaseWebViewActivity.TITLE, "帮助");
		String url = HtmlConfig.LOCALHOST_ACTION + "/htmlAboutShowHelp" + "?Html_Acc=" + mHtmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + mHtmlParamsUtil.getHtml_Pass() + "&user_id=" + mHtmlParamsUtil.getUserId();

		// The complete URL, query included, goes to getSignedUrl, and its result replaces it.
		url = Utils.getSignedUrl(url);

		in.putExtra(BaseWebViewActivity.URL, url);
		return in;
	}

	/**
	 * 角色管理
	 */
	public static Intent getMemberRole(HtmlParamsUtil mHtmlParamsUtil, Intent in) {
		in.putExtra(BaseWebViewActivity.TITLE, "角色管理");

		// This page is keyed by the HtmlParamsUtil id and the employee shop id, not by the user
		// id.
		String url = HtmlConfig.LOCALHOST_ACTION + "/htmlEmployeeRoleManager" + "?id=" + mHtmlParamsUtil.getId() + "&Html_Acc=" +
				mHtmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + mHtmlParamsUtil.getHtml_Pass() + "&shop_id=" + mHtmlParamsUtil.getEmpl_shop_id();

		url = Utils.getSignedUrl(url);
		in.putExtra(BaseWebViewActivity.URL, url);
		// With this flag set, the role page is reloaded each time the screen resumes.
		in.putExtra(BaseWebViewActivity.IS_RELOAD, true);
		return in;
	}

	/**
	 * 动态管理
	 */
	public static Intent getMemberTrendActivity(HtmlParamsUtil mHtmlParamsUtil, Intent in) {
		in.putExtra(BaseWebViewActivity.TITLE, "动态管理");
		String url = HtmlConfig.LOCALHOST_ACTION + "/htmlEmployeeTrendShow" + "?id=" + mHtmlParamsUtil.getId() + "&Html_Acc=" +
				mHtmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + mHtmlParamsUtil.getHtml_Pass() + "&shop_id=" + mHtmlParamsUtil.getEmpl_shop_id();


		// This page uses the same query as the role page, but the reload flag is left unset, so it
		// is not reloaded on resume.
		url = Utils.getSignedUrl(url);
		in.putExtra(BaseWebViewActivity.URL, url);
		return in;
	}

	/**
	 * 邻邻通知
	 *
	 * @param mHtmlParamsUtil 通用的参数
	 */
	public static Intent getNotice(HtmlParamsUtil mHtmlParamsUtil, Intent in) {
		in.putExtra(BaseWebViewActivity.TITLE, "邻邻通知");
		// This page sends the user id as "userId", while the help page sends it as "user_id".
		String url = HtmlConfig.LOCALHOST_ACTION + "/htmlNoticeShow" + "?userId=" + mHtmlParamsUtil.getUserId() + "&Html_Acc=" + mHtmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + mHtmlParamsUtil.getHtml_Pass();


		url = Utils.getSignedUrl(url);
		in.putExtra(BaseWebViewActivity.URL, url);
		return in;
	}


	/**
	 * 我的收藏
	 */
	public static Intent getCollectManage(HtmlParamsUtil mHtmlParamsUtil, Intent in) {
		in.putExtra(BaseWebViewActivity.TITLE, "我的收藏");

		// Here the user id is sent under the parameter name "id".
		String url = HtmlConfig.LOCALHOST_ACTION + "/htmlCollectGetCollectProduct" + "?id=" + mHtmlParamsUtil.getUserId() + "&Html_Acc=" + mHtmlParamsUtil.getHtml_Acc() + "&Html_Pass=" + mHtmlParamsUtil.getHtml_Pass();
		url = Utils.getSignedUrl(url);
		in.putExtra(BaseWebViewActivity.URL, url);
		in.putExtra(BaseWebViewActivity.IS_RELOAD, true);
		return in;
	}


}
