/*
 * Shows the user's contacts as an expandable tree with a pinned group header, and lets a long
 * press rename a group or move a contact. Group rows and member counts come from the local roster
 * content provider. Contact details come from a server POST built in RosterAdapter.requery, with a
 * seven-day cached response as fallback. Two structures are shared and index-aligned: mGroupList,
 * which holds the groups, and groupedRosterJson, which holds one JSON array of contacts per group
 * in the same order. A content observer registered in onResume schedules a fresh requery whenever
 * roster rows change, and it stops when onPause unregisters it.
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
import com.syrerio.activity.AddtongxunfriendsActivity;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.ContactActivity;
import com.syrerio.activity.FragmentCallBack;
import com.syrerio.activity.FriendsSeachActivity;
import com.syrerio.activity.FriendsTuiJianActivity;
import com.syrerio.activity.GroupingActivity;
import com.syrerio.activity.XianglinpersonActivity;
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
import com.syrerio.ui.view.AddRosterItemDialog;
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
 * 联系人主界面
 */
public class LinRenFragment_2 extends Fragment implements android.view.View.OnClickListener, XXBroadcastReceiver.EventHandler {
	/**
	 * Projection for getRosterGroups, which only needs the group name column.
	 */
	private static final String[] GROUPS_QUERY = new String[] { "_id", "roster_group" };
	/**
	 * Projection for getRosterContacts; RosterAdapter declares its own ROSTER_QUERY with
	 * roster_group added, which hides this one inside the adapter.
	 */
	private static final String[] ROSTER_QUERY = new String[] { "_id", "jid", "alias", "status_mode", "status_message" };
	/**
	 * Registered in onResume and unregistered in onPause, so roster changes only trigger reloads
	 * while the fragment is in the foreground.
	 */
	private ContentObserver mRosterObserver = new RosterObserver();
	/**
	 * Bound to the thread that constructs the fragment; observer callbacks and the delayed
	 * updateRoster run through it.
	 */
	private Handler mainHandler = new Handler();
	private ContentResolver mContentResolver;
	LinearLayout mLayoutDefaultText;
	EditText mEtSearch;
	/**
	 * Positions of the row last long-pressed, copied from the row's view tags; the quick action
	 * handlers read them later, and a child id of -1 means a group header was pressed.
	 */
	private int mLongPressGroupId;
	private int mLongPressChildId;
	private View mNetErrorView;

	private IphoneTreeView mIphoneTreeView;
	private RosterAdapter mRosterAdapter;
	/**
	 * Taken once when the fragment is constructed and may be null, which is why isConnected and
	 * several actions check it.
	 */
	private XXService mXxService = BottomMainActivity.getService2();
	LinearLayout frfhaoyoutuijian_ll, frftongxunhaoyou_ll, frfqrsaomiao_ll, frfguanlifenzhu_ll, searchfriends_ll;
	private FragmentCallBack mFragmentCallBack;
	View view;
	/**
	 * Filled only by the server or cache callback in requery; entry i holds the contacts of
	 * mGroupList entry i and may be null when the response has no array for that group.
	 */
	private JSONArray groupedRosterJson = new JSONArray();
	private MySingleProgressDialog mSingleProgressDialog;

	/**
	 * The host activity must implement FragmentCallBack; a failed cast is rethrown as a
	 * ClassCastException with a message naming the activity.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mFragmentCallBack = (FragmentCallBack) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cached here because onCreate runs before onCreateView and onResume, which both rely on
		// the resolver.
		mContentResolver = getActivity().getContentResolver();

		// Without this flag, onCreateOptionsMenu is never called and the title is not set.
		setHasOptionsMenu(true);
	}

	public void onResume() {
		super.onResume();
		// The true argument also delivers changes on URIs below CONTENT_URI.
		mContentResolver.registerContentObserver(RosterProvider.CONTENT_URI, true, mRosterObserver);
		// refresh_flag is a static field set elsewhere; when it equals 1, returning to this screen
		// forces a reload. mRosterAdapter already exists here because initView runs during view
		// creation, before onResume.
		if (XianglinpersonActivity.refresh_flag == 1) {
			mRosterAdapter.requery();
		}
	}

	public void onPause() {
		super.onPause();
		mContentResolver.unregisterContentObserver(mRosterObserver);
	}

	public void onDestroy() {
		super.onDestroy();
		getActivity().getContentResolver().unregisterContentObserver(mRosterObserver);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across calls, so the layout and click listeners are set up
		// only once; onDestroyView detaches it from its old parent so it can be returned again.
		if (view == null) {
			view = inflater.inflate(R.layout.main_center_layout, container, false);
			frfhaoyoutuijian_ll = (LinearLayout) view.findViewById(R.id.frfhaoyoutuijian_ll_2);
			frftongxunhaoyou_ll = (LinearLayout) view.findViewById(R.id.frftongxunhaoyou_ll_2);
			frfqrsaomiao_ll = (LinearLayout) view.findViewById(R.id.frfqrsaomiao_ll_2);
			frfguanlifenzhu_ll = (LinearLayout) view.findViewById(R.id.frfguanlifenzhu_ll_2);
			searchfriends_ll = (LinearLayout) view.findViewById(R.id.searchfriends_ll);
			frfhaoyoutuijian_ll.setOnClickListener(this);
			frftongxunhaoyou_ll.setOnClickListener(this);
			frfqrsaomiao_ll.setOnClickListener(this);
			frfguanlifenzhu_ll.setOnClickListener(this);
			searchfriends_ll.setOnClickListener(this);

		}
		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView runs on every view creation, so a new adapter is built and requeried even when
		// the cached view is reused.
		initView(view);
	}

	private void initView(View view) {
		mNetErrorView = view.findViewById(R.id.net_status_bar_top);
		mIphoneTreeView = (IphoneTreeView) view.findViewById(R.id.iphone_tree_view_2);
		// The tree view is passed in so getTreeHeaderState can ask whether a group is expanded.
		mRosterAdapter = new RosterAdapter(getActivity(), mIphoneTreeView);
		// Set up our adapter
		mIphoneTreeView.setAdapter(mRosterAdapter);
		// Starts the synchronous database load and the asynchronous server request that fills the
		// child rows.
		mRosterAdapter.requery();
		// The pinned header uses the group-row layout, so configureTreeHeader can fill the same
		// group_name_2 and online_count_2 fields.
		mIphoneTreeView.setHeaderView(getActivity().getLayoutInflater().inflate(R.layout.contact_buddy_list_group_2, mIphoneTreeView, false));
		mIphoneTreeView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// These tags are set by getGroupView and getChildView; xxx02 holds -1 for group
				// rows and the child index for contact rows.
				int groupPos = (Integer) view.getTag(R.id.xxx01);
				int childPos = (Integer) view.getTag(R.id.xxx02);
				mLongPressGroupId = groupPos;
				mLongPressChildId = childPos;
				if (childPos == -1) {
					// The bar is anchored to the group name text so it appears next to the pressed
					// header.
					showGroupQuickActionBar(view.findViewById(R.id.group_name_2));
				} else {
					showChildQuickActionBar(view.findViewById(R.id.lrList_2));
				}

				return true;
			}

		});
		mIphoneTreeView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Both values come from the Roster object that getChild deserializes out of
				// groupedRosterJson for this position.
				String userJid = mRosterAdapter.getChild(groupPosition, childPosition).getLinlinaccount();
				String userName = mRosterAdapter.getChild(groupPosition, childPosition).getNikeName();
				startChatActivity(userJid, userName);
				// Returning false reports the click as not consumed.
				return false;
			}
		});

	}

	/**
	 * Opens XianglinpersonActivity with flag "0" and the account produced by
	 * XMPPHelper.splitJidAndServer; only the jid is put into the extras.
	 */
	private void startChatActivity(String userJid, String userName) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("flag", "0");
		bundle.putString("Linlinaccount", XMPPHelper.splitJidAndServer(userJid));
		intent.putExtras(bundle);
		intent.setClass(getActivity(), XianglinpersonActivity.class);
		startActivity(intent);
	}

	private boolean isConnected() {
		// True only when a service instance exists and reports that it is authenticated.
		return !(mXxService == null || !mXxService.isAuthenticated());
	}

	/**
	 * Each change notification posts its own updateRoster 100 ms later, so a burst of changes
	 * leads to one requery per notification. Notifications that arrive before the adapter exists
	 * are dropped.
	 */
	private class RosterObserver extends ContentObserver {
		public RosterObserver() {
			super(mainHandler);
		}

		public void onChange(boolean selfChange) {
			if (mRosterAdapter != null) {
				mainHandler.postDelayed(new Runnable() {
					public void run() {
						updateRoster();
					}
				}, 100L);
			}
		}
	}

	private void showGroupQuickActionBar(View view) {
		// Only one item is added, with action id 0, so the rename branch is the one this bar
		// offers.
		QuickAction quickAction = new QuickAction(getActivity(), 0);

		quickAction.addActionItem(new ActionItem(0, getString(R.string.rename2)));

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// here we can filter which action item was clicked with pos or
				// actionId parameter
				if (!isConnected()) {
					T.showShort(getActivity(), "连接有误，请检查网络");
				} else {
					switch (actionId) {

					/* Rename a Group */
					case 0:
						// An empty group name marks the default group, which the check below
						// refuses to rename.
						String groupName = mRosterAdapter.getGroup(mLongPressGroupId).getGroupName();
						/* Cannot rename Default Group */
						if (TextUtils.isEmpty(groupName)) {
							T.showShort(getActivity(), "默认分组不能重命名");
						} else {
							renameRosterGroupDialog(mRosterAdapter.getGroup(mLongPressGroupId).getGroupName());
						}
						break;
					/* Add a contact. */
					case 1:
						new AddRosterItemDialog(LinRenFragment_2.this, mXxService).show();
						break;
					}
				}
			}
		});

		quickAction.show(view);
		// The animation style is applied after show is called on the bar.
		quickAction.setAnimStyle(3);
	}

	private void showChildQuickActionBar(View view) {
		// Only the move item, with action id 2, is added to this bar.
		QuickAction quickAction = new QuickAction(getActivity(), 0);

		quickAction.addActionItem(new ActionItem(2, getString(R.string.move)));

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// here we can filter which action item was clicked with pos or actionId
				// parameter
				final String userJid = mRosterAdapter.getChild(mLongPressGroupId, mLongPressChildId).getLinlinaccount() + HttpUrl.getHOSTNAME();
				final String userName = mRosterAdapter.getChild(mLongPressGroupId, mLongPressChildId).getNikeName();

				if (!isConnected()) {
					T.showShort(getActivity(), "连接有误，请检查网络");
				} else {
					switch (actionId) {

					/* Re-subscribe to peer.
					 * This allows peer to see our presence and send messages */
					case 0:
						if (mXxService != null) {
							mXxService.requestAuthorizationForRosterItem(userJid);
						}
						break;

					/* Rename a Contact. */
					case 1:

						renameRosterItemDialog(userJid, userName);
						break;

					/* Move a Contact. */
					case 2:
						moveRosterItemToGroupDialog(userJid);
						break;

					case 3:
						removeRosterItemDialog(userJid, userName);
					}
				}
			}
		});
		quickAction.show(view);
	}

	/**
	 * Asks for confirmation and removes the roster entry through the service only when the
	 * positive button is pressed.
	 */
	void removeRosterItemDialog(final String JID, String userName) {

		new AlertDialog.Builder(getActivity()).setTitle(R.string.deleteRosterItem_title)
				.setMessage(getString(R.string.deleteRosterItem_text, userName, JID))
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mXxService.removeRosterItem(JID);
					}
				}).setNegativeButton(android.R.string.no, null).create().show();
	}

	/**
	 * Builds a single-line edit box prefilled with text, with the cursor at its end, so text must
	 * not be null. On OK, a non-empty entry is passed to ok.ok, and an empty one only shows a
	 * toast.
	 */
	private void editTextDialog(int titleId, CharSequence message, final String text, final EditOk ok) {
		LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(R.layout.edittext_dialog, null);
		TextView messageView = (TextView) layout.findViewById(R.id.text);
		messageView.setText(message);
		final EditText input = (EditText) layout.findViewById(R.id.editText);
		input.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		input.setText(text);
		input.setSelection(text.length());
		new AlertDialog.Builder(getActivity()).setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newName = input.getText().toString();

						if (newName.length() != 0) {
							ok.ok(newName);
						} else {
							T.showShort(getActivity(), "组名不能为空");
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).create().show();
	}

	/* Rename Alias of RosterItem */
	void renameRosterItemDialog(final String JID, String userName) {

		// The prompt shows both the current name and the jid, and the edit box starts with the
		// current name.
		editTextDialog(R.string.RenameEntry_title, getString(R.string.RenameEntry_summ, userName, JID), userName, new EditOk() {
			@Override
			public void ok(String result) {
				if (mXxService != null) {
					mXxService.renameRosterItem(JID, result);
				}
			}
		});
	}

	void renameRosterGroupDialog(final String groupName) {

		// The prompt is prefilled with the current group name, which renameRosterGroup later uses
		// to identify the old group.
		editTextDialog(R.string.RenameGroup_title, getString(R.string.RenameGroup_summ, groupName), groupName, new EditOk() {
			@Override
			public void ok(String result) {
				// A new name is accepted only when it is non-empty, differs from the reserved 最近关注
				// label and is shorter than 15 characters; for example, a 14-character name is
				// sent and a 15-character one gets the error toast.
				if (result != null && !"".equals(result)) {
					if (mXxService != null && !"最近关注".equals(result) && result.length() < 15) {
						mXxService.renameRosterGroup(groupName, result);

					} else {
						T.showShort(getActivity(), "重命名有误，请重试");
					}
				} else {
					T.showShort(getActivity(), "组名不能为空");
				}
			}
		});
	}

	/**
	 * Offers the names from getRosterGroups, including the 最近关注 label that stands for the default
	 * group. When there is no connection, OK closes the dialog without any message.
	 */
	void moveRosterItemToGroupDialog(final String jabberID) {
		LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View group = factory.inflate(R.layout.moverosterentrytogroupview, null);
		final GroupNameView gv = (GroupNameView) group.findViewById(R.id.moverosterentrytogroupview_gv);
		gv.setGroupList(getRosterGroups());
		new AlertDialog.Builder(getActivity()).setView(group).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isConnected()) {
					// The reserved label and empty names are rejected, and the length limit is 14
					// characters, the same as for renaming a group.
					if (!"最近关注".equals(gv.getGroupName()) && gv.getGroupName().length() != 0) {
						if (gv.getGroupName().length() < 15) {
							mXxService.moveRosterItemToGroup(jabberID, gv.getGroupName());
						} else {
							T.showShort(getActivity(), "组名过长，请修改");
						}
					} else {
						T.showShort(getActivity(), "分组错误，请重试");
					}
				}
			}
		}).setNegativeButton(android.R.string.cancel, null).create().show();
	}

	/**
	 * Returns group names sorted by roster_group, leaving out rows whose alias is linlindianpu. A
	 * null or empty name is reported as 最近关注, so the default group shows under that label in the
	 * move dialog.
	 */
	public List<String> getRosterGroups() {
		List<String> list = new ArrayList<String>();
		String selectWhere2 = "alias != 'linlindianpu' ";
		Cursor groupCursor = mContentResolver.query(RosterProvider.GROUPS_URI, GROUPS_QUERY, selectWhere2, null, "roster_group");
		int idx = groupCursor.getColumnIndex("roster_group");
		for (groupCursor.moveToFirst(); !groupCursor.isAfterLast(); groupCursor.moveToNext()) {
			if ("".equals(groupCursor.getString(idx)) || groupCursor.getString(idx) == null) {
				list.add("最近关注");
			} else {
				list.add(groupCursor.getString(idx));
			}
		}
		groupCursor.close();
		return list;
	}

	/**
	 * Returns all roster contacts as {jid, alias} pairs; the alias falls back to the jid.
	 */
	public List<String[]> getRosterContacts() {
		List<String[]> list = new ArrayList<String[]>();
		// Rows are sorted by alias; a contact whose alias is null or empty is listed as {jid,
		// jid}, for example {"a@h", "a@h"}.
		Cursor cursor = mContentResolver.query(RosterProvider.CONTENT_URI, ROSTER_QUERY, null, null, "alias");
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
	 * value must be a decimal string within the range of StatusMode ordinals, otherwise parseInt
	 * or the array lookup throws. A busy status hides the icon with INVISIBLE, which keeps its
	 * space in the layout.
	 */
	protected void setViewImage(ImageView v, String value) {
		int presenceMode = Integer.parseInt(value);
		int statusDrawable = getIconForPresenceMode(presenceMode);
		v.setImageResource(statusDrawable);
		if (statusDrawable == R.drawable.status_busy) {
			v.setVisibility(View.INVISIBLE);
		}
	}

	private int getIconForPresenceMode(int presenceMode) {
		// Uses the number as an index into StatusMode.values(), so it depends on the order of the
		// enum's declarations.
		return StatusMode.values()[presenceMode].getDrawableId();
	}

	public void updateRoster() {
		// Called by RosterObserver after its 100 ms delay.
		mRosterAdapter.requery();
	}

	/**
	 * Group rows come synchronously from the roster database, while child rows come asynchronously
	 * from the server response stored in groupedRosterJson. The adapter also supplies the header
	 * state and content that IphoneTreeView uses for its pinned header.
	 */
	public class RosterAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {

		private List<Group> mGroupList;
		/**
		 * A correlated subquery that counts roster rows in the same group as the outer row, which
		 * it refers to as main_result, excluding alias linlindianpu; it becomes the members
		 * column, so a group with three such contacts yields "3".
		 */
		private static final String COUNT_MEMBERS = "SELECT COUNT() FROM roster inner_query WHERE inner_query.roster_group = main_result.roster_group AND alias != 'linlindianpu' ";
		/**
		 * Built from StatusMode.offline.ordinal(), so the filter follows the enum order rather
		 * than a fixed number.
		 */
		private final String OFFLINE_EXCLUSION = "status_mode != " + StatusMode.offline.ordinal();
		private final String COUNT_AVAILABLE_MEMBERS = "SELECT COUNT() FROM roster inner_query WHERE inner_query.roster_group = main_result.roster_group AND "
				+ "inner_query." + OFFLINE_EXCLUSION;

		/**
		 * Adds the counted members column to each group row returned by the groups query.
		 */
		private final String[] GROUPS_QUERY_COUNTED = new String[] { "_id", "roster_group", "(" + COUNT_MEMBERS + ") AS members" };

		/**
		 * Includes roster_group so that requery can place each contact in its group's JSON bucket.
		 */
		private final String[] ROSTER_QUERY = new String[] { "_id", "jid", "alias", "status_mode", "status_message", "roster_group" };
		/**
		 * Reloaded from the showOffline preference, which defaults to true, on every requery.
		 */
		private boolean mIsShowOffline;
		private LayoutInflater mInflater;
		private ContentResolver mContentResolver;

		private IphoneTreeView mIphoneTreeView;
		/**
		 * Maps a group position to the last header click status reported for it; positions that
		 * were never clicked read as 0.
		 */
		private HashMap<Integer, Integer> groupStatusMap;
		private JSONObject json;
		private JSONObject mJson;
		private HashMap<String, String> map;
		private Context mContext;
		private String alias2;
		private HttpConnectUtil mHttpConnectUtil;
		private String userId;
		private String Html_Acc;
		private String Html_Pass;
		private String geolng;
		private String geolat;
		private String accName;
		private HtmlParamsUtil htmlParamsUtil;
		private ACache mCache;
		private List linlinaccountList;
		/**
		 * A JSON object string mapping account to display name, read from HtmlParamsUtil; requery
		 * rewrites the preference and then reloads this field.
		 */
		private String alias;

		/**
		 * Leaves mIphoneTreeView, the request parameters and mCache unset; the fragment itself
		 * uses the two-argument constructor.
		 */
		public RosterAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			mContentResolver = context.getContentResolver();
			mGroupList = new ArrayList<Group>();
			groupStatusMap = new HashMap<Integer, Integer>();
			mIsShowOffline = PreferenceUtils.getPrefBoolean(mContext, "showOffline", true);
		}

		/**
		 * The user id, credentials, location and alias are read once here and stay fixed for this
		 * adapter, which initView replaces on each view creation.
		 */
		public RosterAdapter(Context context, IphoneTreeView iphoneTreeView) {
			mContext = context;
			mIphoneTreeView = iphoneTreeView;
			mInflater = LayoutInflater.from(context);
			mContentResolver = context.getContentResolver();
			mGroupList = new ArrayList<Group>();
			groupStatusMap = new HashMap<Integer, Integer>();
			mIsShowOffline = PreferenceUtils.getPrefBoolean(mContext, "showOffline", true);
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

		/**
		 * Reloads the groups and contacts from the roster database and requests the friends' details from the server.
		 */
		public void requery() {
			// The progress dialog is shown only when ContactActivity.viewPagerDex is 0, the dialog
			// exists and it is not already showing.
			if (ContactActivity.viewPagerDex == 0 && mSingleProgressDialog != null && !mSingleProgressDialog.isShowing()) {
				mSingleProgressDialog.show();
			}
			if (mGroupList != null && mGroupList.size() > 0) {
				mGroupList.clear();
			}
			mIsShowOffline = PreferenceUtils.getPrefBoolean(mContext, "showOffline", true);
			String selectWhere2 = "alias != 'linlindianpu' ";
			// The cursor order, sorted by roster_group, defines the group positions used by every
			// other method and by groupedRosterJson.
			Cursor groupCursor = mContentResolver.query(RosterProvider.GROUPS_URI, GROUPS_QUERY_COUNTED, selectWhere2, null, "roster_group");
			groupCursor.moveToFirst();
			mGroupList.clear();
			while (!groupCursor.isAfterLast()) {
				Group group = new Group();
				group.setGroupName(groupCursor.getString(groupCursor.getColumnIndex("roster_group")));
				group.setMembers(groupCursor.getString(groupCursor.getColumnIndex("members")));
				mGroupList.add(group);
				groupCursor.moveToNext();
			}
			groupCursor.close();
			// 运用JSON存储联系人和FENZU的数据
			JSONObject mapSyrerio = new JSONObject();
			linlinaccountList = new ArrayList<Object>();

			String selectWhere = "alias != 'linlindianpu' ";
			Cursor childCursor = mContentResolver.query(RosterProvider.CONTENT_URI, ROSTER_QUERY, selectWhere, null, null);
			childCursor.moveToFirst();
			Map<Object, Object> tempMap = null;

			// Grows into a comma-joined list of accounts, with the user's own account appended
			// last, for example "a1,a2,me,".
			String idString = "";
			// 建立分组数据
			JSONArray jagroup = new JSONArray();
			// Wraps jagroup under "list" and is sent as the jsonData form field.
			JSONObject jo = new JSONObject();
			for (int i = 0; i < mGroupList.size(); i++) {
				JSONObject jogroup = new JSONObject();
				String groupName;
				groupName = mGroupList.get(i).getGroupName();
				if (!"".equals(groupName)) {
					jogroup.put(groupName, new JSONArray());
					jagroup.add(jogroup);
				} else {
					jogroup.put("最近关注", new JSONArray());
					jagroup.add(jogroup);
				}
			}
			// 将内容存到map 发送到服务器
			while (!childCursor.isAfterLast()) {
				tempMap = new HashMap<Object, Object>();
				String id = childCursor.getString(childCursor.getColumnIndexOrThrow("jid"));
				String nickname = childCursor.getString(childCursor.getColumnIndexOrThrow("alias"));
				// 存储分组数据
				String GroupName = childCursor.getString(childCursor.getColumnIndexOrThrow("roster_group"));
				JSONObject joo = new JSONObject();
				joo.put("linlinaccount", XMPPHelper.splitJidAndServer(id));
				int hh = jagroup.size();
				for (int i = 0; i < hh; i++) {
					if (TextUtils.isEmpty(GroupName)) {
						if (jagroup.getJSONObject(i).getJSONArray("最近关注") != null) {
							JSONArray temp = jagroup.getJSONObject(i).getJSONArray("最近关注");
							temp.add(joo);
							jagroup.getJSONObject(i).put("group", "最近关注");
							jagroup.getJSONObject(i).put("最近关注", temp);
						}
					} else if (jagroup.getJSONObject(i).getJSONArray(GroupName) != null) {
						JSONArray temp = jagroup.getJSONObject(i).getJSONArray(GroupName);
						temp.add(joo);
						jagroup.getJSONObject(i).put("group", GroupName);
						jagroup.getJSONObject(i).put(GroupName, temp);
					}

				}
				// jo gains its "list" key only inside this loop, so it stays empty when the query
				// returns no contacts.
				jo.put("list", jagroup);

				if (!XMPPHelper.splitJidAndServer(id).equals(nickname) && (nickname != null && !nickname.equals(""))) {
					mapSyrerio.put(XMPPHelper.splitJidAndServer(id), nickname);

				}
				tempMap.put("linlinaccount", XMPPHelper.splitJidAndServer(id));

				linlinaccountList.add(tempMap);
				idString = idString + XMPPHelper.splitJidAndServer(id) + ",";
				childCursor.moveToNext();
			}
			// With no contacts, no request is sent: groupedRosterJson is cleared and the list
			// redrawn, so groups show headers without contact details.
			if (jo.size() != 0) {
				map = new HashMap<String, String>();
				map.put("jsonData", jo.toString());
				mHttpConnectUtil = new HttpFragmentConnectUtil(LinRenFragment_2.this);
				// The user id, credentials and location travel as query parameters, and the URL is
				// passed through Utils.getSignedUrl before the POST.
				String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetFriendUserForGroup?userId=" + userId + "&Html_Acc=" + Html_Acc + "&Html_Pass="
						+ Html_Pass + "&loca_x=" + geolng + "&loca_y=" + geolat;
				String url3 = Utils.getSignedUrl(url);
				mHttpConnectUtil.asyncConnectJson(url3, HttpConnectUtil.HttpMethod.POST, map);
				HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

					@Override
					public void execute(String result) {
						// Results that arrive after the fragment is detached are dropped, which
						// avoids touching views and resources that are no longer attached.
						if (isAdded()) {
							// Both structures are emptied before the rebuild, so each response
							// fully replaces the previous contents.
							groupedRosterJson.clear();
							map.clear();
							if (result != null && !"".equals(result)) {
								json = JSON.parseObject(result);
								String response = json.getString("response");
								// On success, the raw response is cached for seven days under
								// linrenf_2json. userList is an object keyed by group name, and
								// its arrays are taken in mGroupList order so that index i matches
								// group i. A missing key adds null, which getChildView checks for.
								if ("success".equals(response)) {
									mCache.put("linrenf_2json", result, SaveTime.SEVENDAYS);
									mJson = JSON.parseObject(JSON.parseObject(result).getString("userList"));
									for (int i = 0; i < mGroupList.size(); i++) {
										if ("".equals(mGroupList.get(i).getGroupName())) {

											groupedRosterJson.add(mJson.getJSONArray("最近关注"));
										} else {
											groupedRosterJson.add(mJson.getJSONArray(mGroupList.get(i).getGroupName()));
										}
									}
									if (mSingleProgressDialog != null) {
										mSingleProgressDialog.dismiss();
									}
									notifyDataSetChanged();
								} else {
									// fall back to the cached friend list
									String asString = mCache.getAsString("linrenf_2json");
									if (asString != null && !"".equals(asString)) {
										mJson = JSON.parseObject(JSON.parseObject(asString).getString("userList"));
										for (int i = 0; i < mGroupList.size(); i++) {
											if ("".equals(mGroupList.get(i).getGroupName())) {
												groupedRosterJson.add(mJson.getJSONArray("最近关注"));
											} else {
												groupedRosterJson.add(mJson.getJSONArray(mGroupList.get(i).getGroupName()));
											}
										}
										if (mSingleProgressDialog != null) {
											mSingleProgressDialog.dismiss();
										}
										notifyDataSetChanged();
									} else {
										if (mSingleProgressDialog != null) {
											mSingleProgressDialog.dismiss();
										}
									}
								}
							} else {
								// An empty or null result falls back to the cache in the same way
								// as a failed response.
								String asString = mCache.getAsString("linrenf_2json");
								if (asString != null && !"".equals(asString)) {
									mJson = JSON.parseObject(JSON.parseObject(asString).getString("userList"));
									for (int i = 0; i < mGroupList.size(); i++) {
										if ("".equals(mGroupList.get(i).getGroupName())) {
											groupedRosterJson.add(mJson.getJSONArray("最近关注"));
										} else {
											groupedRosterJson.add(mJson.getJSONArray(mGroupList.get(i).getGroupName()));
										}
									}
									if (mSingleProgressDialog != null) {
										mSingleProgressDialog.dismiss();
									}
									notifyDataSetChanged();
								} else {
									if (mSingleProgressDialog != null) {
										mSingleProgressDialog.dismiss();
									}
								}
							}
						}
					}

				};
				mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);

			} else {
				if (mSingleProgressDialog != null) {
					mSingleProgressDialog.dismiss();
				}
				groupedRosterJson.clear();
				notifyDataSetChanged();
			}
			// Runs right after the request is started, without waiting for its result, so the
			// alias preference always reflects the current database rows.
			PreferenceUtils.setPrefString(mContext, "alias", mapSyrerio.toJSONString());
			idString = idString + PreferenceUtils.getPrefString(mContext, "account", "") + ",";
			htmlParamsUtil = new HtmlParamsUtil(mContext);
			// The preference is written only when the joined account list has changed.
			if (!idString.equals(htmlParamsUtil.getLinlinaccountList())) {
				PreferenceUtils.setPrefString(mContext, "linlinaccountlist", idString);
			}
			childCursor.close();
			htmlParamsUtil = new HtmlParamsUtil(mContext);
			// Reloaded so getChildView picks up the display names saved just above.
			alias = htmlParamsUtil.getAlias();
		}

		/**
		 * A roster group: its name and its member count.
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

		@Override
		public int getGroupCount() {
			return mGroupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The count comes from the database, not from groupedRosterJson. If a group counts 5
			// members but the server returned 3, positions 3 and 4 get the blank placeholder view
			// from getChildView.
			if (mGroupList.size() <= 0)
				return 0;
			else
				return Integer.parseInt(mGroupList.get(groupPosition).getMembers());
		}

		@Override
		public Group getGroup(int groupPosition) {
			return mGroupList.get(groupPosition);
		}

		@Override
		public Roster getChild(int groupPosition, int childPosition) {
			// Deserializes a fresh Roster on every call, and requires this group's array to have
			// been loaded.
			return groupedRosterJson.getJSONArray(groupPosition).getObject(childPosition, Roster.class);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Positions serve as ids, and hasStableIds reports true.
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

		/**
		 * Instantiates a new View for a Group if needed and binds the View to a Group
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.contact_buddy_list_group_2, null);
			}

			TextView groupName = (TextView) convertView.findViewById(R.id.group_name_2);
			Group group = getGroup(groupPosition);
			// An empty group name is displayed as the default_group string.
			groupName.setText(TextUtils.isEmpty(group.getGroupName()) ? mContext.getString(R.string.default_group) : group.getGroupName());
			TextView onlineNum = (TextView) convertView.findViewById(R.id.online_count_2);
			onlineNum.setText(group.getMembers());

			ImageView indicator = (ImageView) convertView.findViewById(R.id.group_indicator_2);
			if (isExpanded) {
				indicator.setImageResource(R.drawable.indicator_expanded);
				groupName.setTextColor(getResources().getColor(R.color.greendark));

			} else {
				indicator.setImageResource(R.drawable.indicator_unexpanded);
				groupName.setTextColor(getResources().getColor(R.color.darkgray));
			}

			// Remember groupPosition and id for later use
			convertView.setTag(R.id.xxx01, groupPosition);
			convertView.setTag(R.id.xxx02, -1);
			return convertView;
		}

		class ViewHolder {
			ImageView headView;
			TextView name_tv;
			TextView job;
			TextView update;
			TextView enterprise;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The row is filled only when the group's array has loaded and reaches this child
			// index; otherwise a placeholder is returned below.
			if (groupedRosterJson.size() > groupPosition && groupedRosterJson.getJSONArray(groupPosition) != null
					&& groupedRosterJson.getJSONArray(groupPosition).size() > childPosition) {
				Roster roster = groupedRosterJson.getJSONArray(groupPosition).getObject(childPosition, Roster.class);
				// The account part is parsed as an int and added to a fixed constant to form the
				// tag key that stores this row's holder, so a recycled view reuses its holder only
				// when it was tagged for the same account. A non-numeric account throws
				// NumberFormatException.
				int presenceMode = Integer.parseInt(XMPPHelper.splitJidAndServer(roster.getLinlinaccount()));
				if (convertView != null && convertView.getTag(2130837927 + presenceMode) != null) {
					holder = (ViewHolder) convertView.getTag(2130837927 + presenceMode);
				} else {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.contact_list_item_for_buddy_2, parent, false);
					holder.headView = (ImageView) convertView.findViewById(R.id.logo_hy_2);
					holder.name_tv = (TextView) convertView.findViewById(R.id.name_hy_2);
					holder.job = (TextView) convertView.findViewById(R.id.job_hy_2);
					holder.update = (TextView) convertView.findViewById(R.id.updatelbs_hy_2);
					holder.enterprise = (TextView) convertView.findViewById(R.id.enterprise_hy_2);
					convertView.setTag(2130837927 + presenceMode, holder);
				}
				// A display name saved in the alias JSON for this account takes precedence;
				// otherwise the nickname from the server is shown.
				if (alias != null && !alias.equals("")) {
					JSONObject json = new JSONObject();
					json = JSON.parseObject(alias);
					alias2 = json.getString(roster.getLinlinaccount());
					holder.name_tv.setVisibility(View.VISIBLE);
					if (alias2 != null) {
						holder.name_tv.setText(alias2);
					} else {
						holder.name_tv.setText(roster.getNikeName());
					}
				} else {
					holder.name_tv.setText(roster.getNikeName());
				}
				// Empty, null and the literal string "null" all hide the field with INVISIBLE,
				// which keeps the row layout stable.
				if ("".equals(roster.getJob()) || roster.getJob() == null || "null".equals(roster.getJob())) {
					holder.job.setVisibility(View.INVISIBLE);
				} else {
					holder.job.setVisibility(View.VISIBLE);
					holder.job.setText(roster.getJob());
				}
				if ("".equals(roster.getEnterpriseName()) || roster.getEnterpriseName() == null || "null".equals(roster.getEnterpriseName())) {
					holder.enterprise.setVisibility(View.INVISIBLE);
				} else {
					holder.enterprise.setVisibility(View.VISIBLE);
					holder.enterprise.setText(roster.getEnterpriseName());
				}
				holder.update.setText(roster.getUpdate());

				// The avatar URL is HtmlConfig.LOCALHOST_IMAGE followed by the logo path, and it
				// is loaded through a new XXApp instance.
				new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + roster.getUserLogoPath(), holder.headView);

				// Remember our child id for later
				convertView.setTag(R.id.xxx01, groupPosition);
				// Read by the long-click listener to find this contact again.
				convertView.setTag(R.id.xxx02, childPosition);
			}
			if (convertView == null) {
				// Ensures a non-null view is always returned, and its tags let a long press still
				// resolve the position.
				convertView = new View(mContext);
				convertView.setTag(R.id.xxx01, groupPosition);
				convertView.setTag(R.id.xxx02, childPosition);
			}
			return convertView;
		}

		/**
		 * A drawable id of -1 hides the status icon and clears the online icon; any other id shows
		 * the mobile-online icon and the status drawable. The head image is set to ic_launcher in
		 * both cases.
		 */
		protected void setViewImage(ImageView online, ImageView head, ImageView v, String value) {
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

		@Override
		public int getTreeHeaderState(int groupPosition, int childPosition) {
			// Returns 2 for the last child, 0 for a collapsed group row and 1 otherwise. With 3
			// children, child 2 gives 2 and child 0 gives 1. An empty group gives 2 for its header
			// row, because -1 equals the count minus 1 before the collapse check runs.
			final int childCount = getChildrenCount(groupPosition);
			if (childPosition == childCount - 1) {
				return 2;
			} else if (childPosition == -1 && !mIphoneTreeView.isGroupExpanded(groupPosition)) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
			// Fills the pinned header from the same group data and default-name rule as
			// getGroupView.
			Group groupData = this.getGroup(groupPosition);
			((TextView) header.findViewById(R.id.group_name_2)).setText(TextUtils.isEmpty(groupData.getGroupName()) ? mContext
					.getString(R.string.default_group) : groupData.getGroupName());
			((TextView) header.findViewById(R.id.online_count_2)).setText(groupData.getMembers());

		}

		@Override
		public void onHeadViewClick(int groupPosition, int status) {
			// Stored per group position and read by getHeadViewClickStatus.
			groupStatusMap.put(groupPosition, status);
		}

		@Override
		public int getHeadViewClickStatus(int groupPosition) {
			if (groupStatusMap.containsKey(groupPosition)) {
				return groupStatusMap.get(groupPosition);
			} else {
				return 0;
			}
		}

		@Override
		public int getChildCount(int groupPosition) {
			return getChildrenCount(groupPosition);
		}

	}

	@Override
	public void onClick(View v) {
		// Each entry row opens its own screen; search passes ISshop 0 and the scanner passes flag
		// 1.
		switch (v.getId()) {
		case R.id.searchfriends_ll:
			Intent intentf = new Intent(getActivity(), FriendsSeachActivity.class);
			intentf.putExtra("ISshop", 0);
			startActivity(intentf);
			break;
		case R.id.frfhaoyoutuijian_ll_2:
			Intent intent = new Intent(getActivity(), FriendsTuiJianActivity.class);
			startActivity(intent);
			break;
		case R.id.frftongxunhaoyou_ll_2:
			Intent intentt = new Intent(getActivity(), AddtongxunfriendsActivity.class);
			startActivity(intentt);
			break;
		case R.id.frfqrsaomiao_ll_2:
			Intent intente = new Intent(getActivity(), MipcaActivityCapture.class);
			intente.putExtra("flag", 1);
			startActivity(intente);

			break;
		case R.id.frfguanlifenzhu_ll_2:
			Intent intentg = new Intent(getActivity(), GroupingActivity.class);
			startActivity(intentg);
			break;
		default:
			break;
		}

	}

	@Override
	public void onNetChange() {
		// A toast is shown only when NetUtil reports network state 0; other states are ignored
		// here.
		if (NetUtil.getNetworkState(getActivity()) == 0) {
			T.showShort(getActivity(), "当前网络不可用，请检查你的网络设置");
		}
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears the activity's menu items and sets its title whenever this fragment's menu is
		// built.
		menu.clear();
		super.getActivity().setTitle("好友");
		super.onCreateOptionsMenu(menu, inflater);

	}

	/**
	 * Callback that editTextDialog calls with the non-empty text entered.
	 */
	public abstract class EditOk {
		public abstract void ok(String result);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached view is removed from its old parent so the next onCreateView can return it;
		// adding a view that still has a parent throws IllegalStateException.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
	}

}
