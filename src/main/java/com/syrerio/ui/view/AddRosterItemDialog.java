/*
 * Builds a dialog in code with three stacked inputs. On OK it checks them and asks XXService to
 * add the roster entry. An empty account, or a service that is null or not authenticated, only
 * shows a short toast; the dialog closes either way, because AlertDialog buttons dismiss it.
 */
package com.syrerio.ui.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.service.XXService;
import com.syrerio.util.T;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * 添加联系人的对话框：填写对方邻邻号、备注名和分组，通过 XXService 加为好友。
 */
public class AddRosterItemDialog {
	private final Fragment mFragment;
	private final XXService mService;

	public AddRosterItemDialog(Fragment fragment, XXService service) {
		mFragment = fragment;
		mService = service;
	}

	public void show() {
		LinearLayout layout = new LinearLayout(mFragment.getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText account = new EditText(mFragment.getActivity());
		account.setHint("邻邻号");
		final EditText alias = new EditText(mFragment.getActivity());
		alias.setHint("备注名");
		final GroupNameView group = new GroupNameView(mFragment.getActivity());
		group.setHint("分组");
		layout.addView(account);
		layout.addView(alias);
		layout.addView(group);
		new AlertDialog.Builder(mFragment.getActivity()).setTitle("添加联系人").setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the account is required; after trimming, the alias and group may be
						// empty strings.
						String acc = account.getText().toString().trim();
						if (TextUtils.isEmpty(acc)) {
							T.showShort(mFragment.getActivity(), "请输入邻邻号");
							return;
						}
						if (mService == null || !mService.isAuthenticated()) {
							T.showShort(mFragment.getActivity(), "网络不给力");
							return;
						}
						String myName = new HtmlParamsUtil(mFragment.getActivity()).getAccName();
						// The value of HttpUrl.getHOSTNAME() is appended to the typed account,
						// which is then sent along with the alias, the group and the local account
						// name from HtmlParamsUtil.
						mService.addRosterItem(acc + HttpUrl.getHOSTNAME(), alias.getText().toString().trim(),
								group.getGroupName(), myName);
					}
				}).setNegativeButton(android.R.string.cancel, null).create().show();
	}
}
