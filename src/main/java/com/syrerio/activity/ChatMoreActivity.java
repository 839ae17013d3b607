/*
 * Options screen for one chat partner, opened with the partner's JID as the intent data plus
 * username and logopath extras. After a confirmation dialog it deletes the stored history for that
 * JID through ChatProvider. It opens ChatReceiveActivity for the playback setting and passes the
 * JID, username and logopath on to ChatRecordActivity. A receiver registered in onCreate and
 * removed in onDestroy closes this screen on a finish broadcast, which ChatRecordActivity sends
 * before it opens ChatActivity.
 */
package com.syrerio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerio.R;
import com.syrerio.provider.ChatProvider;
import com.syrerio.ui.view.CustomDialog;

/**
 *   消息管理
 */
public class ChatMoreActivity extends BaseTitleBarActivity {
    public static final String INTENT_EXTRA_USERNAME = ChatMoreActivity.class.getName() + ".username";
    private FinishReceiver cmdReceiver;
    private String mWithJabberID = null;
    private String mWithJabberusername = null;
    private String logopath = null;
    private RelativeLayout notificationLayout;
    private RelativeLayout chatBackgroundLayout;
    private RelativeLayout chatRecordLayout;
    private ImageView pinMessageImage;
    private Button deleteRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the content view is set, because a window feature cannot be requested
        // after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Goes through BaseTitleBarActivity, which wraps the layout and initialises mTitleBar, so
        // setTitleText on the next line finds a non-null title bar.
        setContentView(R.layout.chat_more_options);//设置布局
        setTitleText("消息管理");//标题设置
        notificationLayout = (RelativeLayout) findViewById(R.id.tongzhitixing);//消息提醒
        pinMessageImage = (ImageView) findViewById(R.id.zhidingxiaoxi);//置顶消息
        chatBackgroundLayout = (RelativeLayout) findViewById(R.id.liaotianbeijing);//聊天背景
        chatRecordLayout = (RelativeLayout) findViewById(R.id.liaotianjilu);//聊天记录
        // The intent must carry a data URI, otherwise getDataString returns null and this line
        // throws; the lowercased value is what the delete filter and the record screen receive.
        mWithJabberID = getIntent().getDataString().toLowerCase();//进入聊天界面，获取用户id
        mWithJabberusername = getIntent().getStringExtra(INTENT_EXTRA_USERNAME);//获取用户名
        logopath = getIntent().getStringExtra("logopath");//获取用户头像
        deleteRecord = (Button) findViewById(R.id.deleteRecord);
       /**
       * 聊天记录删除
       */
        deleteRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(ChatMoreActivity.this);
                builder.setTitle(R.string.deleteChatHistory_title);
                builder.setMessage(getString(R.string.deleteChatHistory_text, mWithJabberusername));
                // The yes label sits on the negative button, and that is the button that deletes
                // every row whose jid equals the lowercased partner JID; the no label on the
                // positive button only closes the dialog.
                builder.setNegativeButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                getContentResolver().delete(ChatProvider.CONTENT_URI, "jid = ?",
                                        new String[]{mWithJabberID});
                            }
                        }
                );
                builder.setPositiveButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }
                );
                builder.create().show();//显示;
            }
        });
        /*
         * 消息提醒
         */
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ChatMoreActivity.this, ChatReceiveActivity.class);
                startActivity(intent);//跳转
            }
        });

        /**
         * 聊天记录查看
         */
        chatRecordLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ChatMoreActivity.this, ChatRecordActivity.class);
                // Passes the same lowercased JID as data, the username under the key
                // ChatRecordActivity reads as INTENT_EXTRA_USERNAME, and logopath for the partner
                // avatar.
                Uri userNameUri = Uri.parse(mWithJabberID);
                intent.setData(userNameUri);
                intent.putExtra(ChatRecordActivity.class.getName() + ".username", mWithJabberusername);
                intent.putExtra("logopath", logopath);
                startActivity(intent);//跳转
            }
        });
        cmdReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Matches the action string ChatRecordActivity broadcasts in onItemClick, so opening a
        // chat from a search result also closes this options screen.
        intentFilter.addAction("finish");
        registerReceiver(cmdReceiver, intentFilter);// 注册过滤器
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after this activity is gone.
        unregisterReceiver(cmdReceiver);
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }

}
