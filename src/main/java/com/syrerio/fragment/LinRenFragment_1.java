/*
 * Shows the shops the user follows, which are roster rows whose alias is 'linlindianpu', in an
 * IphoneTreeView grouped by roster group, with header buttons that open search, recommendation, QR
 * scan and grouping screens. ShopFriendsAdapter.requery reads group names and member counts from
 * RosterProvider and builds a JSON body that lists the shop ids in each group. It posts that body
 * to a signed server URL, and the async callback, or a cached copy when the call fails, fills
 * groupChildJsonArrays with one array per group in the same order as mGroupList. getChild reads
 * its shop details from those arrays. A ContentObserver registered between onResume and onPause
 * triggers delayed requeries, and long-press quick actions rename a group or move a shop through
 * XXService, but only while that service is authenticated.
 */
package com.syrerio.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.ContactActivity;
import com.syrerio.activity.FragmentCallBack;
import com.syrerio.activity.FriendsSeachActivity;
import com.syrerio.activity.GroupingActivity;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.activity.ShopTuiJianActivity;
import com.syrerio.app.XXApp;
import com.syrerio.app.XXBroadcastReceiver;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.customcontrol.MySingleProgressDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpFragmentConnectUtil;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.jsonmessge.Roster;
import com.syrerio.provider.RosterProvider;
import com.syrerio.service.XXService;
import com.syrerio.ui.iphonetreeview.IphoneTreeView;
import com.syrerio.ui.quickaction.ActionItem;
import com.syrerio.ui.quickaction.QuickAction;
import com.syrerio.ui.view.GroupNameView;
import com.syrerio.util.ACache;
import com.syrerio.util.NetUtil;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.SaveTime;
import com.syrerio.util.StatusMode;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.util.XMPPHelper;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives network broadcasts through onNetChange as an XXBroadcastReceiver.EventHandler and
 * handles its own header button clicks in onClick.
 */
public class LinRenFragment_1 extends Fragment implements View.OnClickListener, XXBroadcastReceiver.EventHandler {
	/**
	 * Set from the host activity in onAttach; attaching fails if the host does not implement
	 * FragmentCallBack.
	 */
	private FragmentCallBack mFragmentCallBack;
	View view;
	LinearLayout frsdianputuijian_ll; // 店铺推荐
	LinearLayout frsqrsaomiao_ll; // 扫描二维码
	LinearLayout frsguanlifenzhu_ll; // 关注分组
	LinearLayout searchshop_ll; // 搜索
	LinearLayout frfguanlifenzhu_ll;// 管理分主

	LinearLayout mLayoutDefaultText;
	EditText mEtSearch;
	private IphoneTreeView mIphoneTreeView;
	private  ShopFriendsAdapter mRosterAdapter;
	/**
	 * Registered in onResume and unregistered in onPause, so roster changes refresh the list only
	 * while the fragment is resumed.
	 */
	private ContentObserver mRosterObserver = new RosterObserver2();

	private Handler mainHandler = new Handler();
	/**
	 * Read once when the fragment is constructed; if it is null, isConnected returns false and
	 * every action that needs the service is refused with a toast.
	 */
	private XXService mXxService = BottomMainActivity.getService2();
	private ContentResolver mContentResolver;
	/**
	 * Replaced by a new HttpFragmentConnectUtil on each requery that has shops to send; the dialog
	 * cancel listener acts on whichever instance is current.
	 */
	private HttpConnectUtil mHttpConnectUtil;
	private View mNetErrorView;
	/**
	 * Positions of the row last long-pressed; the quick action callbacks run after the long-press
	 * handler returns, so they read the row from here. A child id of -1 marks a group header.
	 */
	private int mLongPressGroupId;
	private int mLongPressChildId;
	/**
	 * Projection for getRosterGroups, which only needs the group name column.
	 */
	private final static String[] GROUPS_QUERY = new String[] {
			"_id", "roster_group", };
	private final static String[] ROSTER_QUERY = new String[] {
			"_id", "jid", "alias",
			"status_mode", "status_message" };
	/**
	 * One JSONArray of shop objects per group, indexed like mGroupList; it stays empty until a
	 * response or cache entry is parsed, and until then getChild returns null for every row.
	 */
	private JSONArray groupChildJsonArrays = new JSONArray();

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		try {
			// The cast doubles as the contract check: a host that does not implement
			// FragmentCallBack gets a ClassCastException carrying its own toString.
			mFragmentCallBack = (FragmentCallBack) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached for getRosterGroups, getRosterContacts and observer registration, all of which
		// run after onCreate.
		mContentResolver = getActivity().getContentResolver();
		// Without this, onCreateOptionsMenu would not be called and the activity title would not
		// be set to this screen's label.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// notifyForDescendants is true, so a change to any URI under CONTENT_URI also reaches the
		// observer.
		mContentResolver.registerContentObserver(RosterProvider.CONTENT_URI,
				true, mRosterObserver);
		// A refresh_flag of 1 forces a requery on return; mRosterAdapter already exists because
		// onViewCreated runs before onResume.
		if (ShopMainActivity.refresh_flag == 1) {
			mRosterAdapter.requery();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().getContentResolver().unregisterContentObserver(
				mRosterObserver);
	}

	@Override
	public void onPause() {
		super.onPause();
		mContentResolver.unregisterContentObserver(mRosterObserver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.myshopfriendsfragment_layout,
				container, false);
		frsdianputuijian_ll = (LinearLayout) view
				.findViewById(R.id.frsdianputuijian_ll_1);
		frsqrsaomiao_ll = (LinearLayout) view
				.findViewById(R.id.frsqrsaomiao_ll_1);
		frsguanlifenzhu_ll = (LinearLayout) view
				.findViewById(R.id.frsguanlifenzhu_ll_1);
		searchshop_ll = (LinearLayout) view.findViewById(R.id.searchshop_ll);
		mEtSearch = (EditText) view.findViewById(R.id.et_search_1);
		frsdianputuijian_ll.setOnClickListener(this);
		frsqrsaomiao_ll.setOnClickListener(this);
		frsguanlifenzhu_ll.setOnClickListener(this);
		searchshop_ll.setOnClickListener(this);
		// Creates the progress dialog before onViewCreated calls initView, whose first requery
		// shows it.
		initDialog();
		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	/**
	 * Builds the adapter and runs the first requery, which shows the progress dialog and starts
	 * the network fetch.
	 */
	private void initView(View view) {
		mNetErrorView = view.findViewById(R.id.net_status_bar_top);
		mIphoneTreeView = (IphoneTreeView) view.findViewById(R.id.iphone_tree_view_1);
		mRosterAdapter = new ShopFriendsAdapter(getActivity(),mIphoneTreeView);
		// 绑定适配器
		mIphoneTreeView.setAdapter(mRosterAdapter);
		// 添加查询数据
		mRosterAdapter.requery();
		// The floating header reuses the group row layout, so configureTreeHeader finds the same
		// group_name_1 and online_count_1 views.
		mIphoneTreeView.setHeaderView(getActivity().getLayoutInflater().inflate(
				R.layout.contact_buddy_list_group,
				mIphoneTreeView, false));

		mIphoneTreeView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					// 长按列表
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// getGroupView and getChildView put the group position under xxx01 and the
						// child position under xxx02, with -1 for a group row; this is how a
						// long-pressed row tells itself apart.
						int groupPos = (Integer) view
								.getTag(R.id.xxx01);
						int childPos = (Integer) view
								.getTag(R.id.xxx02);
						mLongPressGroupId = groupPos;
						mLongPressChildId = childPos;
						// A placeholder child, one whose shop data has not arrived, passes neither
						// branch, yet the event is still consumed by returning true.
						if (childPos == -1) { // 长按父亲
							showGroupQuickActionBar(view
									.findViewById(R.id.group_name_1));
						} else if (mRosterAdapter.getChild(groupPos, childPos) != null) { // 长按孩子
							showChildQuickActionBar(view
									.findViewById(R.id.lrList_3));
						}
						return true;
					}

				});

		mIphoneTreeView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					// 点击子列表
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Placeholder rows have no Roster, so a click on one opens nothing.
						if (mRosterAdapter.getChild(groupPosition, childPosition) == null) {
							return false;
						}
						// userJid and linlinaccount come from the same getter; only linlinaccount,
						// userName and the adapter's idString reach the launched screen.
						String userJid = mRosterAdapter.getChild(
								groupPosition, childPosition).getLinlinaccount();
						String userName = mRosterAdapter.getChild(groupPosition,
								childPosition).getNikeName();

						String linlinaccount = mRosterAdapter.getChild(groupPosition,
								childPosition).getLinlinaccount();
						int shop_type=mRosterAdapter.getChild(groupPosition,
								childPosition).getShop_type();
						startChatActivity(userJid, userName, linlinaccount,shop_type);
						return false;
					}
				});
	}

	private void startChatActivity(String userJid, String userName,
			String linlinaccount,int shop_type) {
		// Opens ShopMainActivity, passing the account after XMPPHelper.splitJidAndServer, the
		// nickname, shopFlag "0" and the comma-separated id list built by the last requery.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("Linlinaccount",
				XMPPHelper.splitJidAndServer(linlinaccount));
		bundle.putString("nikename", userName);
		bundle.putString("shopFlag", "0");
		bundle.putString("shopIdList", mRosterAdapter.idString);
		intent.putExtras(bundle);
		intent.setClass(getActivity(), ShopMainActivity.class);
		startActivity(intent);
	}

	private boolean isConnected() {
		// Every action below that changes the roster checks this first, so nothing is sent when
		// the service is missing or not yet authenticated.
		if (mXxService != null && mXxService.isAuthenticated()) {
			return true;
		}
		return false;
	}

	private void showGroupQuickActionBar(View view) {
		QuickAction quickAction = new QuickAction(getActivity(),
				0);
		// Action id 0 is the only entry, so case 0 in the switch below is the only one that can
		// fire.
		quickAction.addActionItem(new ActionItem(0, getString(R.string.rename2)));
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
											int actionId) {
						if (!isConnected()) {
							T.showShort(
									getActivity(),
									"连接有误，请检查网络");
							return;
						}
						switch (actionId) {
						case 0:
							// An empty group name is the default group shown under the
							// default_group label; renaming it is refused before any dialog opens.
							String groupName = mRosterAdapter.getGroup(
									mLongPressGroupId).getGroupName();
							if (TextUtils.isEmpty(groupName)) {
								T.showShort(
										getActivity(),
										"默认分组不能重命名");
								return;
							}
							renameRosterGroupDialog(mRosterAdapter.getGroup(
									mLongPressGroupId).getGroupName());
							break;
						default:
							break;
						}
					}
				});
		quickAction.show(view);
		quickAction.setAnimStyle(3);
	}

	private void showChildQuickActionBar(View view) {
		// Only action id 2 (move) is added, so of the cases below only case 2 can be chosen from
		// this bar.
		QuickAction quickAction = new QuickAction(getActivity(),
				0);
		quickAction
				.addActionItem(new ActionItem(2, getString(R.string.move)));

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// The target id is the shop id with HttpUrl.getHOSTNAME() appended; it is
						// built before the connection check, from the row stored at long-press
						// time.
						String userJid = mRosterAdapter.getChild(
								mLongPressGroupId, mLongPressChildId)
								.getShopId() + HttpUrl.getHOSTNAME();
						String userName = mRosterAdapter.getChild(
								mLongPressGroupId, mLongPressChildId)
								.getNikeName();
						if (!isConnected()) {
							T.showShort(
									getActivity(),
									"连接有误，请检查网络");
							return;
						}
						switch (actionId) {
						case 2://移动
							moveRosterItemToGroupDialog(userJid);
							break;
						case 0:
							if (mXxService != null)
								mXxService.requestAuthorizationForRosterItem(userJid);
							break;
						case 1:
							renameRosterItemDialog(
									userJid,
									userName);
							break;
				
						case 3:
							removeRosterItemDialog(userJid,
									userName);
							break;
						default:
							break;
						}
					}
				});
		quickAction.show(view);
	}

	// 删除好友
	void removeRosterItemDialog(final String JID, String userName) {
		// Shows a yes/no confirmation; only the positive button calls removeRosterItem with the
		// given id.
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.deleteRosterItem_title)
				.setMessage(
						getString(R.string.deleteRosterItem_text, userName, JID))
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mXxService.removeRosterItem(JID);
							}
						}).setNegativeButton(android.R.string.no, null)
				.create().show();
	}

	// 为分组或者对好友重命名的
	private void editTextDialog(int ResId, CharSequence text, String hint,
								final EditOk run) {
		// The prompt goes in the text view and the input starts with the current name, with the
		// cursor placed at its end; hint must be non-null because hint.length() is called.
		final LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View renameView = layoutInflater.inflate(
				R.layout.edittext_dialog, null);
		TextView textView = (TextView) renameView.findViewById(R.id.text);
		textView.setText(text);
		final EditText input = (EditText) renameView
				.findViewById(R.id.editText);
		// Forces a single line so a rename cannot contain line breaks.
		input.setTransformationMethod(SingleLineTransformationMethod
				.getInstance());
		input.setText(hint);// 当前名字
		input.setSelection(hint.length());

		new AlertDialog.Builder(getActivity())
				.setView(renameView)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String newName = input.getText().toString();
								// Empty input shows a toast and never reaches run, so every
								// EditOk.ok call receives a non-empty string.
								if (newName.length() != 0) {// 输入长度不为空
									run.ok(newName);// 新的名字
								} else {
									T.showShort(
											getActivity(),
											"组名不能为空");
								}
							}
						}).setNegativeButton(android.R.string.cancel, null)
				.create().show();
	}

	// 重命名好友
	void renameRosterItemDialog(final String JID, String userName) {
		// The current name prefills the input, and the result is sent only when the service
		// exists.
		editTextDialog(R.string.RenameEntry_title,
				getString(R.string.RenameEntry_summ, userName, JID), userName,
				new EditOk() {
					@Override
					public void ok(String result) {
						if (mXxService != null)
							mXxService.renameRosterItem(JID,
									result);
					}
				});
	}

	// 重命名组
	void renameRosterGroupDialog(final String groupName) {
		editTextDialog(R.string.RenameGroup_title,
				getString(R.string.RenameGroup_summ, groupName), groupName,
				new EditOk() {
					@Override
					public void ok(String result) {
						// A group name must be non-empty, must not equal "最近关注", which the list
						// shows in place of an empty group name, and must be shorter than 15
						// characters; for example a 14-character name is sent and a 15-character
						// one is refused.
						if (result != null && !"".equals(result))
						// 输入框不为空
						{
							if (mXxService != null
									&& !"最近关注".equals(result)
									&& result.length() < 15) {
								// 确定输入新的组名
								mXxService.renameRosterGroup(groupName, result);
							} else {
								T.showShort(
										getActivity(),
										"重命名有误，请重试");
							}
						} else {
							T.showShort(
									getActivity(), "组名不能为空");
						}
					}
				});
	}

	// 移动到分组
	void moveRosterItemToGroupDialog(final String jabberID) {
		// 改变组名的对话框
		final LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View group = layoutInflater.inflate(
				R.layout.moverosterentrytogroupview, null);
		// GroupNameView offers the existing followed-shop groups, with the empty group listed as
		// "最近关注".
		final GroupNameView gv = (GroupNameView) group
				.findViewById(R.id.moverosterentrytogroupview_gv);
		gv.setGroupList(getRosterGroups());

		new AlertDialog.Builder(getActivity()).setView(group)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// When the service is not connected, OK just closes the dialog with no
						// message.
						if (!isConnected())
							return;
						// Choosing "最近关注" or an empty name is refused, as is a name of 15 or more
						// characters, which matches the rename rules.
						if (!"最近关注".equals(gv.getGroupName())
								&& gv.getGroupName().length() != 0) {
							// 分组名不为最近关注且不为空
							if (gv.getGroupName().length() < 15) {
								mXxService.moveRosterItemToGroup(jabberID,
										gv.getGroupName());
							} else {
								T.showShort(
										getActivity(),
										"组名过长，请修改");
							}
						} else {
							T.showShort(
									getActivity(), "分组错误，请重试");
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).create()
				.show();
	}

	public List<String> getRosterGroups() {
		List<String> list = new ArrayList<String>();
		// Only followed-shop rows count; groups come back sorted by roster_group, matching the
		// order requery uses.
		String alias2 = "alias = 'linlindianpu' ";
		Cursor cursor = mContentResolver.query(RosterProvider.GROUPS_URI,
				GROUPS_QUERY, alias2, null, "roster_group");
		int idx = cursor.getColumnIndex("roster_group");
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			// A null or empty group name is listed as "最近关注"; the equality check returns false for
			// null, so the null test catches that case.
			if (!"".equals(cursor.getString(idx))
					&& cursor.getString(idx) != null) {
				list.add(cursor.getString(idx));
			} else {
				list.add("最近关注");
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns every roster entry, not only followed shops, as {jid, alias} pairs sorted by alias;
	 * an entry with no alias uses its jid in both places, so alias null and jid "a@b" give {"a@b",
	 * "a@b"}.
	 */
	public List<String[]> getRosterContacts() {
		List<String[]> list = new ArrayList<String[]>();
		Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI,
				ROSTER_QUERY, null, null, "alias");
		int JIDIdx = cursor.getColumnIndex("jid");
		int aliasIdx = cursor.getColumnIndex("alias");
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String jid = cursor.getString(JIDIdx);
			String alias = cursor.getString(aliasIdx);
			if (alias == null || alias.length() == 0) {
				alias = jid;
			}
			list.add(new String[] { jid, alias });
		}
		cursor.close();
		return list;
	}

	/**
	 * Callback that editTextDialog invokes with the non-empty text the user confirmed.
	 */
	public abstract class EditOk {
		public abstract void ok(String result);
	}

	protected void setViewImage(ImageView v, String value) {
		// value must be the decimal ordinal of a StatusMode; non-numeric text throws
		// NumberFormatException and an ordinal outside the enum throws
		// ArrayIndexOutOfBoundsException.
		int presenceMode = Integer.parseInt(value);
		int statusDrawable = getIconForPresenceMode(presenceMode);
		v.setImageResource(statusDrawable);
		// The busy icon is set and then hidden, so a busy entry shows no status icon.
		if (statusDrawable == R.drawable.status_busy) {
			v.setVisibility(View.INVISIBLE);
		}
	}

	private int getIconForPresenceMode(int presenceMode) {
		// Maps an ordinal back to its StatusMode constant and that constant's drawable.
		return StatusMode.values()[presenceMode].getDrawableId();
	}

	/**
	 * Turns provider notifications into list refreshes on the main thread.
	 */
	private class RosterObserver2 extends ContentObserver {
		public RosterObserver2() {
			super(mainHandler);
		}

		@Override
		public void onChange(boolean selfChange) {
			if (mRosterAdapter != null)
			// 延迟0.1秒更新
			{
				// Each notification posts its own requery 100 ms later, so a burst of changes
				// causes one requery per change.
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						updateRoster();
					}
				}, 100);
			}
		}
	}

	/**
	 * 更新花名册列表
	 */
	public void updateRoster() {
		mRosterAdapter.requery();
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Opens the friend search with ISshop set to 1 so it searches shops.
		case R.id.searchshop_ll:
			Intent intents = new Intent(getActivity(),
					FriendsSeachActivity.class);
			intents.putExtra("ISshop", 1);
			startActivity(intents);
			break;
		case R.id.frsdianputuijian_ll_1:
			Intent intentsh = new Intent(getActivity(),
					ShopTuiJianActivity.class);
			startActivity(intentsh);
			break;
		// Opens the QR scanner with flag 1; a view id not listed in this switch does nothing.
		case R.id.frsqrsaomiao_ll_1:
			intent = new Intent(getActivity(), MipcaActivityCapture.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		case R.id.frsguanlifenzhu_ll_1:
			Intent intentg = new Intent(getActivity(), GroupingActivity.class);
			startActivity(intentg);
			break;
			
		}
	}

	@Override
	public void onNetChange() {
		// A state of 0 is treated as no network and shown as a toast; other states are ignored.
		int netWorkState = NetUtil.getNetworkState(getActivity());
		if (netWorkState == 0) {
			T.showShort(getActivity(),
					"当前网络不可用，请检查你的网络设置");
		}
	}

	/**
	 * Group rows come from the local roster database, while child rows come from server data
	 * parsed into groupChildJsonArrays; the two are tied together only by group position.
	 */
	public class ShopFriendsAdapter extends BaseExpandableListAdapter
			implements IphoneTreeView.IphoneTreeHeaderAdapter {
		/**
		 * SQL clause that excludes rows whose status_mode equals the offline ordinal.
		 */
		private final String OFFLINE_EXCLUSION = "status_mode"
				+ " != " + StatusMode.offline.ordinal();
		/**
		 * Correlated subquery that counts followed-shop rows in the same roster_group as the
		 * current group row; it relies on the provider's group query naming its outer table
		 * main_result.
		 */
		private static final String COUNT_MEMBERS = "SELECT COUNT() FROM "
				+ "roster"
				+ " inner_query"
				+ " WHERE inner_query."
				+ "roster_group"
				+ " = main_result."
				+ "roster_group" + " AND alias = 'linlindianpu' ";
		private final String COUNT_AVAILABLE_MEMBERS = "SELECT COUNT() FROM "
				+ "roster" + " inner_query"
				+ " WHERE inner_query." + "roster_group"
				+ " = main_result." + "roster_group"
				+ " AND inner_query." + OFFLINE_EXCLUSION;
		/**
		 * Adds the subquery result as a column named members, which getChildrenCount parses as an
		 * int.
		 */
		private final String[] GROUPS_QUERY_COUNTED = new String[] {
				"_id", 
				"roster_group",
				"(" + COUNT_MEMBERS + ") AS members" };
		/**
		 * Hides the outer ROSTER_QUERY and adds roster_group, so each shop row can be placed in
		 * its group bucket.
		 */
		private final String[] ROSTER_QUERY = new String[] {
				"_id", "jid", "alias",
				"status_mode", "status_message",
				"roster_group" };

		private List<Group> mGroupList;
		private Context mContext;
		private ContentResolver mContentResolver;
		private LayoutInflater mInflater;
		private IphoneTreeView mIphoneTreeView;
		/**
		 * Header click status per group position, filled by onHeadViewClick and read back with a
		 * default of 0.
		 */
		private HashMap<Integer, Integer> groupStatusMap;
		public List linlinaccountList;
		private JSONObject json, mJson;
		private HtmlParamsUtil htmlParamsUtil;
		private String userId;
		private String Html_Acc;
		private String Html_Pass;
		private String geolng;
		private String geolat;
		private String accName;
		private String alias, alias2;
		private HashMap<String, String> map;
		/**
		 * Comma-separated shop ids followed by the user's own id, rebuilt on each requery and
		 * passed to ShopMainActivity.
		 */
		public String idString = "";
		private ACache mCache;
		private boolean mIsShowOffline;

		public ShopFriendsAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			mContentResolver = context.getContentResolver();
			mGroupList = new ArrayList<Group>();
			groupStatusMap = new HashMap<Integer, Integer>();
			mIsShowOffline = PreferenceUtils.getPrefBoolean(mContext,
					"showOffline", true);
		}

		/**
		 * Credentials and coordinates are read once here; later requeries put these same values
		 * into the request URL.
		 */
		public ShopFriendsAdapter(Context context,
								  IphoneTreeView iphoneTreeView) {
			
			mContext = context;
			mIphoneTreeView = iphoneTreeView;
			mInflater = LayoutInflater.from(context);
			mContentResolver = context.getContentResolver();
			mGroupList = new ArrayList<Group>();
			groupStatusMap = new HashMap<Integer, Integer>();
			mIsShowOffline = PreferenceUtils.getPrefBoolean(mContext,
					"showOffline", true);
			htmlParamsUtil = new HtmlParamsUtil(mContext);
			userId = htmlParamsUtil.getUserId();
			Html_Acc = htmlParamsUtil.getHtml_Acc();
			Html_Pass = htmlParamsUtil.getHtml_Pass();
			geolng = htmlParamsUtil.getGeolng();
			geolat = htmlParamsUtil.getGeolat();
			accName = htmlParamsUtil.getAccName();
			mCache = ACache.get(mContext);
			alias = htmlParamsUtil.getAlias();
		}

		public void requery() {
		
			// The progress dialog is shown only while ContactActivity.viewPagerDex is 0 or 1; it
			// is created first if initDialog has not run yet.
			if (ContactActivity.viewPagerDex <= 1) {
				if (mSingleProgressDialog == null) {
					initDialog();
					mSingleProgressDialog.show();
				} else if (!mSingleProgressDialog
						.isShowing()) {
					mSingleProgressDialog.show();
				}
			}
			if (mGroupList != null) {
				if (mGroupList.size() > 0) {
					mGroupList.clear();
				}
			}
			mIsShowOffline = PreferenceUtils.getPrefBoolean(mContext,
					"showOffline", true);
			String alias2 = "alias = 'linlindianpu' ";
			// Groups are sorted by roster_group, and that order sets the group position used by
			// the views, getChild and the server arrays.
			Cursor groupCursor = mContentResolver.query(
					RosterProvider.GROUPS_URI, GROUPS_QUERY_COUNTED,
					alias2, null, "roster_group");
			groupCursor.moveToFirst();
			mGroupList.clear();
			while (!groupCursor.isAfterLast()) {
				Group group = new Group();
				group.setGroupName(groupCursor.getString(groupCursor
						.getColumnIndex("roster_group")));
				// members arrives as text from the COUNT subquery and is kept as a string.
				group.setMembers(groupCursor.getString(groupCursor
						.getColumnIndex("members")));
				mGroupList.add(group);
				groupCursor.moveToNext();
			}
			groupCursor.close();
			linlinaccountList = new ArrayList();
			String selectWhere = "alias = 'linlindianpu' ";
			Cursor childCursor = mContentResolver.query(
					RosterProvider.CONTENT_URI, ROSTER_QUERY, selectWhere,
					null, null);
			childCursor.moveToFirst();
			JSONObject jogroup;
			JSONArray jagroup;
			String groupName;
			idString = "";
			int i, hh;
			jagroup = new JSONArray();
			JSONObject jo = new JSONObject();
			// Builds one JSON object per group, keyed by its name with the empty name keyed as
			// "最近关注", so that index i here matches mGroupList index i; groups "" and "Food" give
			// [{"最近关注":[]},{"Food":[]}].
			for (i = 0; i < mGroupList.size(); i++) {

				Log.v("mGroupList.size()", "" + mGroupList.size());
				jogroup = new JSONObject();
				groupName = mGroupList.get(i).getGroupName();
				if (!"".equals(groupName)) {
					jogroup.put(groupName, new JSONArray());
					jagroup.add(jogroup);
				} else {
					jogroup.put("最近关注", new JSONArray());
					jagroup.add(jogroup);
				}
			}
			// Each shop row becomes {"shopId": id} and is appended to the group object whose key
			// equals its group name, which also gets a "group" field; a shop with id 123 in "Food"
			// turns the second entry into {"Food":[{"shopId":"123"}],"group":"Food"}.
			while (!childCursor.isAfterLast()) {
				Map<Object, Object> tempMap = new HashMap<Object, Object>();
				String linlinaccount = childCursor.getString(childCursor
						.getColumnIndexOrThrow("jid"));
				childCursor.getString(childCursor
						.getColumnIndexOrThrow("alias"));
				String GroupName = childCursor.getString(childCursor
						.getColumnIndexOrThrow("roster_group"));

				JSONObject joo = new JSONObject();
				joo.put("shopId", XMPPHelper.splitJidAndServer(linlinaccount));
				
				hh = jagroup.size();
				for (i = 0; i < hh; i++) {
					// An empty or null group name sends the shop to the "最近关注" bucket;
					// getJSONArray returns null for the other groups' objects, so only the
					// matching one is changed.
					if (TextUtils.isEmpty(GroupName)) {
						if (jagroup.getJSONObject(i).getJSONArray("最近关注") != null) {
							JSONArray temp = jagroup.getJSONObject(i)
									.getJSONArray("最近关注");
							temp.add(joo);
							jagroup.getJSONObject(i).put("group", "最近关注");
							jagroup.getJSONObject(i).put("最近关注", temp);
						}
					} else {
						if (jagroup.getJSONObject(i).getJSONArray(GroupName) != null) {
							JSONArray temp = jagroup.getJSONObject(i)
									.getJSONArray(GroupName);
							temp.add(joo);
							jagroup.getJSONObject(i).put("group", GroupName);
							jagroup.getJSONObject(i).put(GroupName, temp);
						}
					}
				}
				// "list" is put again on every row, so jo ends up with a key exactly when at least
				// one followed shop exists.
				jo.put("list", jagroup);// json数组
				tempMap.put("shopId",
						XMPPHelper.splitJidAndServer(linlinaccount));
				linlinaccountList.add(tempMap);
				idString += XMPPHelper.splitJidAndServer(linlinaccount) + ",";
				childCursor.moveToNext();
			}

			// With no followed shops, no request is sent; the child arrays are cleared so every
			// row renders as a placeholder.
			if (jo.size() != 0) {
				map = new HashMap<String, String>();
				map.put("jsonData", jo.toString());
				// jo、map用于获取关注的商铺内每个组的人数和商家的详细信息
				mHttpConnectUtil = new HttpFragmentConnectUtil(
						LinRenFragment_1.this);
				// Sends the credentials and coordinates as query parameters, signs the URL with
				// Utils.getSignedUrl, and posts the grouped id JSON as the jsonData form field.
				String url = HtmlConfig.LOCALHOST_CLIENT_API
						+ "/clientApigetFriendShopForGroup" + "?userId="
						+ userId + "&Html_Acc=" + Html_Acc + "&Html_Pass="
						+ Html_Pass + "&loca_x=" + geolng + "&loca_y="
						+ geolat;
				String url3 = Utils.getSignedUrl(url);
				mHttpConnectUtil.asyncConnectJson(url3, HttpConnectUtil.HttpMethod.POST, map);
				HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
					@Override
					public void execute(String result) {
						// A response that arrives after the fragment detaches is dropped, because
						// the code below uses fragment resources.
						if (!isAdded())
							return;
						// The arrays are rebuilt from scratch on each response, and the request
						// body map is cleared because it is no longer needed.
						groupChildJsonArrays.clear();
						map.clear();
						// An empty response falls back to the copy cached under "linrenf_1json";
						// with no cache, the dialog closes and the list keeps its cleared arrays.
						if (result == null || "".equals(result)) {
							String cacheJson = mCache
									.getAsString("linrenf_1json");
							if (cacheJson != null && !"".equals(cacheJson)) {
								// userList holds a JSON string that is parsed a second time into
								// an object keyed by group name; a missing key adds a null array,
								// and getChild then returns null for that group's rows.
								mJson = JSON.parseObject(JSON.parseObject(
										cacheJson).getString("userList"));
								for (int i = 0; i < mGroupList.size(); i++) {
									if ("".equals(mGroupList.get(i)
											.getGroupName())) {
										groupChildJsonArrays
												.add(mJson
														.getJSONArray("最近关注"));
									} else {
										groupChildJsonArrays
												.add(mJson.getJSONArray(mGroupList
														.get(i).getGroupName()));
									}
								}
								if (mSingleProgressDialog != null)
									mSingleProgressDialog.dismiss();
								notifyDataSetChanged();
							} else {
								if (mSingleProgressDialog != null)
									mSingleProgressDialog.dismiss();

							}
							return;
						}
						json = JSON.parseObject(result);
						String response = json.getString("response");
						// Only a "success" response is cached, using SaveTime.SEVENDAYS; any other
						// response falls back to the cache like an empty one.
						if ("success".equals(response)) {
							mCache.put("linrenf_1json", result,
									SaveTime.SEVENDAYS);
							mJson = JSON.parseObject(JSON.parseObject(result)
									.getString("userList"));
							for (int i = 0; i < mGroupList.size(); i++) {
								if ("".equals(mGroupList.get(i).getGroupName())) {
									groupChildJsonArrays.add(mJson
											.getJSONArray("最近关注"));
								} else {
									groupChildJsonArrays
											.add(mJson.getJSONArray(mGroupList
													.get(i).getGroupName()));
								}
							}
							if (mSingleProgressDialog != null)
								mSingleProgressDialog.dismiss();
							notifyDataSetChanged();
						} else {
							String cacheJson = mCache
									.getAsString("linrenf_1json");
							if (cacheJson != null && !"".equals(cacheJson)) {
								mJson = JSON.parseObject(JSON.parseObject(
										cacheJson).getString("userList"));
								for (int i = 0; i < mGroupList.size(); i++) {
									if ("".equals(mGroupList.get(i)
											.getGroupName())) {
										groupChildJsonArrays
												.add(mJson
														.getJSONArray("最近关注"));
									} else {
										groupChildJsonArrays
												.add(mJson.getJSONArray(mGroupList
														.get(i).getGroupName()));
									}
								}
								if (mSingleProgressDialog != null)
									mSingleProgressDialog.dismiss();
								notifyDataSetChanged();
							} else {
								if (mSingleProgressDialog != null)
									mSingleProgressDialog.dismiss();
							}
						}
					}
				};
				mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
			} else {
				if (mSingleProgressDialog != null)
					mSingleProgressDialog.dismiss();
				groupChildJsonArrays.clear();
				notifyDataSetChanged();
			}
			// Appends the user's own id from preferences, so shops 12 and 34 with own id 7 give
			// "12,34,7,"; the list is written to "shopidlist" only when it differs from the stored
			// one.
			idString += PreferenceUtils.getPrefString(mContext,
					"id", "")
					+ ",";
			htmlParamsUtil = new HtmlParamsUtil(mContext);
			if (!idString.equals(htmlParamsUtil.getShopIdList())) {
				PreferenceUtils
						.setPrefString(mContext, "shopidlist", idString);
			}
			childCursor.close();
		}

		@Override
		public int getGroupCount() {
			return mGroupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mGroupList.size() <= 0 ? 0 : Integer.parseInt(mGroupList
					.get(groupPosition).getMembers());
		}

		@Override
		public Group getGroup(int groupPosition) {
			return mGroupList.get(groupPosition);
		}

		@Override
		public Roster getChild(int groupPosition, int childPosition) {
			if (groupChildJsonArrays.size() <= groupPosition
					|| groupChildJsonArrays.getJSONArray(groupPosition) == null
					|| groupChildJsonArrays.getJSONArray(groupPosition).size() <= childPosition) {
				// getObject builds a new Roster from the JSON object on every call.
				return null; // a row whose shop data has not come
			}
			return groupChildJsonArrays.getJSONArray(groupPosition)
					.getObject(childPosition, Roster.class);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.contact_buddy_list_group,
						null);

			TextView groupName = (TextView) convertView
					.findViewById(R.id.group_name_1);
			Group group = getGroup(groupPosition);
			// An empty group name is displayed with the default_group string.
			groupName.setText(TextUtils.isEmpty(group.getGroupName()) ? mContext
					.getString(R.string.default_group) : group.getGroupName());

			TextView onlineNum = (TextView) convertView
					.findViewById(R.id.online_count_1);
			onlineNum.setText(group.getMembers());

			ImageView indicator = (ImageView) convertView
					.findViewById(R.id.group_indicator_1);
			if (isExpanded) {
				indicator.setImageResource(R.drawable.indicator_expanded);
				groupName.setTextColor(getResources()
						.getColor(R.color.greendark));
			} else {
				indicator.setImageResource(R.drawable.indicator_unexpanded);
				groupName
						.setTextColor(getResources().getColor(R.color.darkgray));
			}
			// These tags let the long-press handler recognise a group row, whose child position is
			// -1.
			convertView.setTag(R.id.xxx01, groupPosition);
			convertView.setTag(R.id.xxx02, Integer.valueOf(-1));

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			final Roster roster = getChild(groupPosition, childPosition);
			// A placeholder is inflated fresh each time without reusing convertView, and is tagged
			// with its positions so long presses and clicks can detect it through getChild.
			if (roster == null) {
				View placeholder = mInflater.inflate(
						R.layout.contact_list_item_for_buddy_3, parent, false);
				placeholder.setTag(R.id.xxx01, groupPosition);
				placeholder.setTag(R.id.xxx02, childPosition);
				return placeholder;
			}
			// The holder is stored under a tag key offset by this parsed value, so a recycled view
			// with no holder under the same key is inflated again.
			int presenceMode = Integer.parseInt(XMPPHelper
					.splitJidAndServer(roster.getLinlinaccount()));
			ViewHolder holder = null;
			if (null == convertView
					|| convertView.getTag(2130837927
			+ presenceMode) == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.contact_list_item_for_buddy_3,
						parent, false);
				holder.headView = (ImageView) convertView
						.findViewById(R.id.logo_hy_3);// 头像
				holder.hangye = (TextView) convertView
						.findViewById(R.id.hangye_hy_3);// 行业
				holder.update = (TextView) convertView
						.findViewById(R.id.updatelbs_hy_3);// 位置
				holder.enterprise = (TextView) convertView
						.findViewById(R.id.enterprise_hy_3);// 店铺名
				convertView.setTag(2130837927
				+ presenceMode, holder);
			} else {
				holder = (ViewHolder) convertView
						.getTag(2130837927
						+ presenceMode);
			}
		
			// The category shows only when it is non-null, non-empty and not the literal text
			// "null"; INVISIBLE keeps its layout space so the row does not shift.
			if (!"".equals(roster.getShopCategory()) && roster.getShopCategory() != null && !"null".equals(roster.getShopCategory())) {
				holder.hangye.setVisibility(View.VISIBLE);
				holder.hangye.setText(roster.getShopCategory());
			} else {
				holder.hangye.setVisibility(View.INVISIBLE);
			}
			if (!"".equals(roster.getShopName()) && roster.getShopName() != null && !"null".equals(roster.getShopName())) {
				holder.enterprise.setVisibility(View.VISIBLE);
				holder.enterprise.setText(roster.getShopName());
			} else {
				holder.enterprise.setVisibility(View.INVISIBLE);
			}
			holder.update.setText(roster.getUpdate());
			XXApp app = new XXApp();
		
			// The logo URL is HtmlConfig.LOCALHOST_IMAGE followed by the shop's logo path, loaded
			// through XXApp.ImageLoaderCache into the head view.
			app.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE
					+ roster.getShopLogoPath(), holder.headView);
			
			// Set again on recycled views so the long-press handler reads this row's current
			// positions.
			convertView.setTag(R.id.xxx01, groupPosition);
			convertView.setTag(R.id.xxx02, childPosition);
			return convertView;
		}

		protected void setViewImage(ImageView online, ImageView head,
									ImageView v, String value) {
			// A drawable id of -1 hides the status view and clears the online icon; any other id
			// shows the mobile online icon and the status drawable.
			int presenceMode = Integer.parseInt(value);
			int statusDrawable = getIconForPresenceMode(presenceMode);
			if (statusDrawable == -1) {
				v.setVisibility(View.INVISIBLE);
				head.setImageResource(R.drawable.ic_launcher);
				online.setImageDrawable(null);
			} else {
				head.setImageResource(R.drawable.ic_launcher);
				online.setImageResource(R.drawable.terminal_icon_mobile_online);
				v.setImageResource(statusDrawable);
			}
		}

		private int getIconForPresenceMode(int presenceMode) {
			return StatusMode.values()[presenceMode].getDrawableId();
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// 决定当前位置的组是否显示悬浮头
		@Override
		public int getTreeHeaderState(int groupPosition, int childPosition) {
			// Uses the database member count, so a group with members "3" returns 2 at
			// childPosition 2, even when that row is a placeholder.
			final int childCount = getChildrenCount(groupPosition);
			// 显示最后一项的Child时，悬浮头被推上去
			if (childPosition == childCount - 1) {
				return 2;
			}
			// 组未展开时不显示悬浮头
			else if (childPosition == -1
					&& !mIphoneTreeView.isGroupExpanded(groupPosition)) {
				return 0;
			} else {// 否则显示悬浮头
				return 1;
			}
		}

		// 设置悬浮头的数据
		@Override
		public void configureTreeHeader(View header, int groupPosition,
										int childPosition, int alpha) {
			// Fills the floating header with the same label and count that getGroupView uses.
			Group group = getGroup(groupPosition);
			((TextView) header.findViewById(R.id.group_name_1))
					.setText(TextUtils.isEmpty(group.getGroupName()) ? mContext
							.getString(R.string.default_group) : group
							.getGroupName());
			((TextView) header.findViewById(R.id.online_count_1))
					.setText(group.getMembers());
		}

		@Override
		public void onHeadViewClick(int groupPosition, int status) {
			// Remembers the header click status per group position for IphoneTreeView to read
			// back.
			groupStatusMap.put(groupPosition, status);
		}

		@Override
		public int getHeadViewClickStatus(int groupPosition) {
			// Groups with no recorded status report 0.
			if (groupStatusMap.containsKey(groupPosition)) {
				return groupStatusMap.get(groupPosition);
			} else {
				return 0;
			}
		}

		/**
		 * Holds the group name and the member count as the text read from the database.
		 */
		public class Group {
			private String groupName;
			private String members;

			public String getGroupName() {
				return groupName;
			}

			public void setGroupName(String groupName) {
				this.groupName = groupName;
			}

			public String getMembers() {
				return members;
			}

			public void setMembers(String members) {
				this.members = members;
			}
		}

		// 下面是商家
		class ViewHolder {
			TextView update; // 时间距离
			TextView enterprise;// 商铺名称
			ImageView headView; // 头像
			TextView hangye; //商家行业

		}

		@Override
		public int getChildCount(int groupPosition) {
			return getChildrenCount(groupPosition);
		}

	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items added earlier to the shared menu and sets the activity title for this
		// screen.
		menu.clear();
		getActivity().setTitle("商家");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the inflated view from any parent it is still attached to once the view is torn
		// down.
		if(view!=null){
			 ViewGroup viewGroup = (ViewGroup) view.getParent();
			 if (viewGroup!=null) {
					 viewGroup.removeView(view);
			}
		}
	}
	private MySingleProgressDialog mSingleProgressDialog;
	private void initDialog() {
		// Makes the dialog cancelable with the back key but not by touching outside it, so the
		// cancel listener below only runs on a deliberate back press.
		mSingleProgressDialog = MySingleProgressDialog.getDialog(getActivity());
		mSingleProgressDialog.setCancelable(true);
		mSingleProgressDialog.setOnCancelListener(myOnCancleListener); // 按返回键时响应
		mSingleProgressDialog.setCanceledOnTouchOutside(false);
	}
	/** dialog取消事件 */
	// 响应“取消”
	private DialogInterface.OnCancelListener myOnCancleListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			Log.i("kklv", "1:onCancel");

			// Cancelling removes the response callback so a late result does not update the list,
			// then calls onQuitThisActivity; this happens only when a request has been created.
			if (mHttpConnectUtil != null) {
				mHttpConnectUtil.unRegistHttpConnectInterface();// 取消对mHttpConnectInterface的监听
				mSingleProgressDialog.onQuitListener
						.onQuitThisActivity();
			}

		}
	};
}
