/*
 * An AutoCompleteTextView whose suggestions are the supplied group names; free text is still
 * accepted.
 */
package com.syrerio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.List;

/**
 * 填写分组名的输入框：可以从已有分组中选，也可以输入新的分组名。
 */
public class GroupNameView extends AutoCompleteTextView {

	public GroupNameView(Context context) {
		super(context);
		setThreshold(0);
	}

	public GroupNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setThreshold(0);
	}

	/** 可选的已有分组 */
	public void setGroupList(List<String> groups) {
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, groups));
	}

	@Override
	public boolean enoughToFilter() {
		return true;
	}

	/** 选中或输入的分组名，去掉首尾空白 */
	public String getGroupName() {
		return getText().toString().trim();
	}
}
