/*
 * Holds one menu entry's numeric action id and display title, which QuickAction reads to build a
 * cell and report clicks.
 */
package com.syrerio.ui.quickaction;

/**
 * QuickAction 弹出菜单里的一项
 */
public class ActionItem {
	private int actionId;
	private String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
