/*
 * Row-button callback carrying the clicked view, its row view, the row position and a user id.
 */
package com.syrerio.interfac;

import android.view.View;

/***
 * ListView条目按钮点击事件回调接口
 * 
 * */
public interface ListItemClickHelp {
void onClick(View v, View parentView, int positionInListView,
int userId);

}
