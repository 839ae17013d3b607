/*
 * Shows the recent-chat list through a RecentChatAdapter cursor. The list is requeried on resume
 * and, while resumed, whenever the chat content provider reports a change to ChatObserver. Tapping
 * a row whose jid starts with 10000@ opens the notice page; any other row opens ChatActivity with
 * the peer's jid, nickname and the current account name. The host activity must implement
 * FragmentCallBack. On destroy the fragment closes the cursor it fetched and broadcasts
 * closecursor.
 */
package com.syrerio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.activity.ChatActivity;
import com.syrerio.activity.ContactActivity;
import com.syrerio.activity.FragmentCallBack;
import com.syrerio.adapter.RecentChatAdapter;
import com.syrerio.entity.Msg;
import com.syrerio.provider.ChatProvider;
import com.syrerio.swipelistview.BaseSwipeListViewListener;
import com.syrerio.swipelistview.SwipeListView;
import com.syrerio.util.ExecuteOne;
import com.syrerio.webview.BaseWebViewActivityHelper;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlNoticeActivity;

@SuppressLint("ValidFragment")
public class XiaoXiFragment extends Fragment implements View.OnClickListener {

	private TextView xiaoxi_frg_contact;
	private Handler mainHandler;
	private ContentObserver mChatObserver;
	private FragmentCallBack mFragmentCallBack;
	private ContentResolver mContentResolver;
	private RecentChatAdapter mRecentChatAdapter;
	private SwipeListView mSwipeListView;
	BaseSwipeListViewListener mSwipeListViewListener;
	Cursor clickCursor;

	private static final String SORT_ORDER = "date DESC";
	/**
	 * Static, so it is shared by all instances; it is refreshed in each onCreate from the stored
	 * login.
	 */
	private static String accName;	//当前登录用户名
	
	public XiaoXiFragment() {
		// mainHandler must be assigned before ChatObserver is built, because that constructor
		// passes the handler to ContentObserver.
		mainHandler = new Handler();
		mChatObserver = new ChatObserver();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement FragmentCallBack; any other activity makes
			// attachment fail with a ClassCastException.
			mFragmentCallBack = (FragmentCallBack)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnHeadlineSelectedListener");
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);//加上责获得菜单选项点击事件 
		mContentResolver = getActivity().getContentResolver();
		HtmlParamsUtil hpu = new HtmlParamsUtil(getActivity());
		accName = hpu.getAccName();	//获取当前登录用户名
	}

	@Override
	public void onResume() {
		super.onResume();
		// The observer is unregistered while paused, so this requery picks up changes made in the
		// meantime; the adapter exists because onCreateView runs before onResume.
		mRecentChatAdapter.requery();
		// Passing true also reports changes on URIs beneath CONTENT_URI.
		mContentResolver.registerContentObserver(ChatProvider.CONTENT_URI, true,mChatObserver);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mContentResolver.unregisterContentObserver(mChatObserver);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.recent_chat_fragment, container, false);
		
		// android4.4高度处理，设置从状态栏下开始
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {// 判断是否为android4.4系统
			v.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);;
		} else {
			v.findViewById(R.id.apptitlebar).setVisibility(View.GONE);;
		}
		
		xiaoxi_frg_contact = (TextView)v.findViewById(R.id.xiaoxi_frg_contact);
		xiaoxi_frg_contact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//点击，跳转到通信录页面
				if (!ExecuteOne.isFastClick()) {
			         Intent intent = new Intent(getActivity(), ContactActivity.class);
			         startActivity(intent);
			  }
			}
		});
		// 最近聊天列表的adapter
		mRecentChatAdapter  = new RecentChatAdapter(getActivity());
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view,savedInstanceState);
		// Relies on mRecentChatAdapter having been created in onCreateView.
		initView(view);
	}
	
	private void initView(View view){
		mSwipeListView = (SwipeListView) view.findViewById(R.id.recent_listview);
		//setEmptyView for listView
		mSwipeListView.setEmptyView(view.findViewById(R.id.recent_empty));
		mSwipeListView.setAdapter(mRecentChatAdapter);
		mSwipeListViewListener = new BaseSwipeListViewListener(){
			@Override
			public void onClickFrontView(int position) {
				//获取适配器中设置的游标Cursor
				clickCursor = mRecentChatAdapter.getCursor();
				clickCursor.moveToPosition(position);
				// 谁给我发的消息
				String jid = clickCursor
						.getString(clickCursor.getColumnIndex("jid"));

				if (jid.startsWith("10000@")) {	//判断是否是系统消息
					Intent intent = new Intent(getActivity(), HtmlNoticeActivity.class);
					intent =BaseWebViewActivityHelper.getNotice(new HtmlParamsUtil(getActivity()), intent);
					startActivity(intent);
				}else{
					// 获取最近联系人的名字
					String name = clickCursor
							.getString(clickCursor.getColumnIndex("nickname"));
					// 消息内容
					String message = clickCursor
							.getString(clickCursor.getColumnIndex("message"));
					Msg.analyseMsgBody(message);
					
					// The jid is sent both as the intent data URI and as the user extra.
					Uri userNameUri = Uri.parse(jid);
					Intent toChatIntent = new Intent(getActivity(), ChatActivity.class);
					toChatIntent.setData(userNameUri);
					toChatIntent.putExtra(ChatActivity.class.getName()+".username", name);
					toChatIntent.putExtra("user", jid);
					toChatIntent.putExtra("myName", accName);
					toChatIntent.putExtra("otherName",name );
					toChatIntent.putExtra("dingweiPositon","" );
					 startActivity(toChatIntent);
				}
				
			}

			@Override
			public void onClickBackView(int position) {
				// Tapping the back view of a swiped row closes every open row.
				mSwipeListView.closeOpenedItems();
			}};
		mSwipeListView.setSwipeListViewListener(mSwipeListViewListener);
	}

	public void updateRoster(){
		mRecentChatAdapter.requery();
	}

	private class ChatObserver extends ContentObserver{
		public ChatObserver() {
			super(mainHandler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Runs on mainHandler's thread, so the requery touches the adapter on the thread that
			// created the fragment.
			updateRoster();
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		// Clears menu items added by others and sets the activity title while this fragment is
		// shown.
		menu.clear();
		getActivity().setTitle("消息");
		super.onCreateOptionsMenu(menu,inflater);
	}
	@Override
	public void onDestroy() {
			if(clickCursor!=null&&!clickCursor.isClosed()){
				clickCursor.close();
			}
			//发送关闭cursor的广播，防止资源泄露
			Intent intent = new Intent();
			intent.setAction("closecursor");
			// Other components listening for closecursor can release their own cursors when this
			// fragment goes away.
			getActivity().sendBroadcast(intent);
		super.onDestroy();
	}
}
