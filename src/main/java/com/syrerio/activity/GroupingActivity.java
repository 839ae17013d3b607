/*
 * Shows a swipeable list of group names and lets the user add new names through a dialog. onCreate
 * binds the views and builds the adapter over the SwipeListView. initView attaches that adapter
 * and the swipe listener, and then five placeholder names are seeded into mlist and handed to the
 * adapter. The dialog's confirm handler appends to the same mlist and hands it to the adapter
 * again, so mlist backs both the seed and the added groups. The back and OK buttons both just
 * finish the activity.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.adapter.FriendsgroupListBaseAdapter;
import com.syrerio.customcontrol.AddFriendsGroupDialog;
import com.syrerio.swipelistview.BaseSwipeListViewListener;
import com.syrerio.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组编辑
 */
public class GroupingActivity extends Activity implements View.OnClickListener{

	FriendsgroupListBaseAdapter fgladapter;
	SwipeListView mSwipeListView;
	BaseSwipeListViewListener mSwipeListViewListener;
	/**
	 * Backing list for the adapter; entries are only ever appended, either by the seed in onCreate
	 * or by the add-group dialog.
	 */
	List<String> mlist = new ArrayList<String>();
	ImageView addfriendsgroup_fanhui;
	TextView addfriendsgroup_ok;
	AddFriendsGroupDialog afgdialog;
	TextView tianjiafenzu_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grouping_layout);
		
		tianjiafenzu_tv=(TextView)findViewById(R.id.tianjiafenzu_tv);
		mSwipeListView = (SwipeListView)findViewById(R.id.myfriendsgroup_lv);
		addfriendsgroup_fanhui=(ImageView)findViewById(R.id.addfriendsgroup_fanhui);
		addfriendsgroup_ok=(TextView)findViewById(R.id.addfriendsgroup_ok);
		tianjiafenzu_tv.setOnClickListener(this);
		addfriendsgroup_fanhui.setOnClickListener(this);
		addfriendsgroup_ok.setOnClickListener(this);
		// The adapter gets the SwipeListView as well as the context, and it must exist before
		// initView, which attaches it.
		fgladapter = new FriendsgroupListBaseAdapter(this, mSwipeListView);
		
		// initView runs before any data is set, so the list is attached empty and filled by the
		// setData call below.
		initView();
		
		mlist.add("分组1");
		mlist.add("分组2");
		mlist.add("分组3");
		mlist.add("分组4");
		mlist.add("分组5");
		
		fgladapter.setData(mlist);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addfriendsgroup_fanhui:
			this.finish();
			break;
		// Confirm does the same as back: nothing is saved or returned to the caller.
		case R.id.addfriendsgroup_ok:
			this.finish();
			break;
		case R.id.tianjiafenzu_tv:
			
			// A new dialog is built on each tap and kept in afgdialog so the inner listener can
			// read its EditText and dismiss it.
			afgdialog = new AddFriendsGroupDialog(this, new AddFriendsGroupDialog.AddFriendsGroupDialogListener() {
				
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.xlpremarksfanhui_iv:
						afgdialog.dismiss();
						break;
					case R.id.xlpremarksave_action:
						//点击确定时
						EditText newgroupname_et = (EditText)afgdialog.findViewById(R.id.newgroupname_et);
						// Only non-empty text is accepted; the text is not trimmed, so a name of
						// just spaces still passes.
						if(newgroupname_et.getText()!=null&&!"".equals(newgroupname_et.getText().toString())){
							String groupname = newgroupname_et.getText().toString();
							mlist.add(groupname);
							// The whole list is handed over again, so the new name shows as the
							// last row; duplicates are not checked, so adding "分组1" again gives
							// two rows with that name.
							fgladapter.setData(mlist);
							afgdialog.dismiss();
						}else{
							// On empty input the dialog stays open and a short toast asks for a
							// group name.
							Toast.makeText(GroupingActivity.this, "请输入新建分组名称", Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
			});
			afgdialog.show();
			break;
		}
	}
	private void initView() {
		mSwipeListView.setAdapter(fgladapter);

		// Taps on a row's front view do nothing, and a tap on a revealed back view closes all
		// opened rows.
		mSwipeListViewListener = new BaseSwipeListViewListener(){
			@Override
			public void onClickFrontView(int position) {
			}

			@Override
			public void onClickBackView(int position) {
				mSwipeListView.closeOpenedItems();
			}

		};
		mSwipeListView.setSwipeListViewListener(mSwipeListViewListener);
	}
}
