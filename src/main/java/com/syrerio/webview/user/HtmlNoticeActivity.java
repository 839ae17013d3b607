/*
 * Marks notice messages as read when the notice web page opens. The rows are found in ChatProvider
 * by a fixed jid built from "10000" and HttpUrl.getHOSTNAME(). Their _id values are gathered into
 * a list, and then each row is updated with read set to 1 through its own content URI.
 */
package com.syrerio.webview.user;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.provider.ChatProvider;
import com.syrerio.webview.BaseWebViewActivity;

import java.util.ArrayList;

/**
 * 通知
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlNoticeActivity extends BaseWebViewActivity
{
	
	ArrayList<String> list;
	int _id;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs after the base class has set up the page.
        markAsRead();
    }
    
	/**
	 * Set when the instance is built, so it is already this activity by the time onCreate runs.
	 */
	private Context mContext = HtmlNoticeActivity.this;
	/**
	 * 标为已读
	 */
	private void markAsRead() {
		// Has to come first because it builds the list this loop walks; with no matching rows the
		// list is empty and nothing is updated.
		updateContactStatus();
		ContentValues values = new ContentValues();
		values.put("read", 1);
		for (int i = 0; i < list.size(); i++) {
			Uri rowuri = Uri.parse("content://com.syrerio.ll.provider.Chatss/chats/"+list.get(i));
			getContentResolver().update(rowuri, values, null, null);
	  }
		 
	 }
	
	/**
	 * 更新未读消息数量
	 */
	private void updateContactStatus() {
		Cursor cursor = mContext.getContentResolver().query(
				ChatProvider.CONTENT_URI, PROJECTION_FROM, "jid = ?",
				new String[] { "10000" + HttpUrl.getHOSTNAME()  }, null);
		list = new ArrayList<String>();
		int messageCount = cursor.getCount();
		
		for(int i= 0; i < messageCount; i++)  
	    {   
			cursor.moveToPosition(i);  
	    	// _id keeps only the last id read; the list keeps all of them as strings for building
	    	// the row URIs.
	    	_id = cursor.getInt(cursor.getColumnIndex("_id"));
	    	list.add(""+_id);
	    	}
		cursor.close();
	}
	private static final String[] PROJECTION_FROM = new String[] {
		"_id", "date", "from_me", "jid", "nickname", "message", "read"};

}
