/*
 * Searches the stored chat history with one partner and lists the matching messages. Each text
 * change calls onSearchClick, which rebuilds mList through getFileLists. That method queries
 * ChatProvider for the partner's JID newest first, keeps messages whose parsed body contains the
 * keyword, marks each as the partner's or the account's, and hands the list to MyBaseAdapter,
 * which highlights the first keyword match. Tapping a row broadcasts finish, opens ChatActivity at
 * that message's cursor position and closes this screen.
 */
package com.syrerio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.SongFileBean;
import com.syrerio.entity.Msg;
import com.syrerio.provider.ChatProvider;
import com.syrerio.util.NetUtil;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.T;
import com.syrerio.util.TimeUtil;
import com.syrerio.util.Utils;
import com.syrerio.util.XMPPHelper;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录详细列
 */
public class ChatRecordActivity extends Activity implements
		AdapterView.OnItemClickListener {
	public static final String INTENT_EXTRA_USERNAME = ChatRecordActivity.class.getName() + ".username";
	private static final String[] FROM = { "_id", "date", "from_me",
			"jid", "message", "read"
	};
	/**
	 * Newest messages come first, so the stored cursor positions count from the latest message.
	 */
	private static final String SORT_ORDER = "date DESC";
	private ListView listview;
	private ContentResolver mContentResolver;
	private EditText inKey;
	private List<SongFileBean> mList;
	private SongFileBean sf;
	private String mWithJabberID = null;
	private String mWithJabberusername = null;
	private MyBaseAdapter adapter;
	private String mInputKeyWord;
	private static String accName;
	private String logopath = null;
	private Button chat_fanhui_Btn;
	String filepath;
	/**
	 * Fallback avatar for rows that are not the partner's; it is loaded once in onCreate from a
	 * file in external storage and shared statically.
	 */
	static Drawable drawable;

	/**
	 * Starts with an empty list and shows rows only after setData; getItemId returns the position,
	 * not a database id.
	 */
	class MyBaseAdapter extends BaseAdapter {

		private Context mContext;
		private List<SongFileBean> mLists = new ArrayList<SongFileBean>();
		private LayoutInflater inflater;

		public MyBaseAdapter(Context context) {
			this.mContext = context;
			this.inflater = LayoutInflater.from(mContext);

		}
		public MyBaseAdapter(Context context, List<SongFileBean> list) {
			this.mContext = context;
			mLists = list;
			this.inflater = LayoutInflater.from(mContext);
		}

		public void setData(List<SongFileBean> list) {
			mLists = list;
			notifyDataSetChanged();
		}


		@Override
		public int getCount() {

			return mLists.size();
		}

		@Override
		public Object getItem(int position) {

			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated once with its child views cached in the tag, and recycled rows
			// reuse the cached views.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_baseadapter_view, parent,false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.iconImg);
				holder.titleTxt = (TextView) convertView.findViewById(R.id.titletextView);
				holder.infoTxt = (TextView) convertView.findViewById(R.id.infotextView);
				holder.timeTxt = (TextView) convertView.findViewById(R.id.timetextView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			sf = (SongFileBean) getItem(position);
			// Rows whose id equals the partner's bare JID pass the HtmlConfig.LOCALHOST_IMAGE
			// prefix plus logopath to XXApp's ImageLoaderCache; every other row, such as the
			// account's own messages, gets the shared fallback drawable as background.
			if(sf.getId().equals(XMPPHelper.splitJidAndServer(mWithJabberID))){
				new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE+logopath, holder.imageView);
			}
			else{
				holder.imageView.setBackground(drawable);

			}
			holder.titleTxt.setText(sf.getName());
		 	holder.infoTxt.setText(XMPPHelper.convertNormalStringToSpannableString(mContext,sf.getXiangxi(),true));
			holder.timeTxt.setText(sf.getTime());
			//关键字高亮显示
			ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.green));
			SpannableStringBuilder builder = new SpannableStringBuilder(
					sf.getXiangxi());

			// mInputKeyWord may be empty here when the field was cleared after a search, so an
			// empty keyword is not highlighted.
			int start = sf.getXiangxi().indexOf(mInputKeyWord);
			if (start != -1 && mInputKeyWord.length() > 0) {
				// Only the first occurrence is highlighted: for the text hello world and the
				// keyword wor, indexOf gives 6 and the span covers characters 6 to 9.
				builder.setSpan(redSpan, start,
						start + mInputKeyWord.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.infoTxt.setText(XMPPHelper.convertNormalStringToSpannableString(mContext,builder,true));
			} else {
				holder.infoTxt.setText(XMPPHelper.convertNormalStringToSpannableString(mContext,sf.getXiangxi(),true));
			}
			return convertView;
		}

		class ViewHolder {
			ImageView imageView = null;
			TextView titleTxt = null;
			TextView timeTxt = null;
			TextView infoTxt = null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_record);

		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		// As in ChatMoreActivity, the intent must carry a data URI; the lowercased JID filters
		// every query in getFileLists and is passed on to ChatActivity.
		mWithJabberID = getIntent().getDataString().toLowerCase();
		mWithJabberusername = getIntent().getStringExtra(INTENT_EXTRA_USERNAME);
		logopath = getIntent().getStringExtra("logopath");
		init();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		inKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onSearchClick();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}


		});
		HtmlParamsUtil hpu = new HtmlParamsUtil(ChatRecordActivity.this);
		accName = hpu.getAccName();
		filepath = Environment.getExternalStorageDirectory()+"/cachePicSyreRio/linlinlogo.jpg";
		drawable = new BitmapDrawable(filepath);

	}

	private void init() {
		String wherestatus = "jid" + "=" + "'"+mWithJabberID+"'";
		mContentResolver =this.getContentResolver();
		mList = new ArrayList<SongFileBean>();
		adapter = new MyBaseAdapter(this);
		chat_fanhui_Btn = (Button) findViewById(R.id.chat_fanhui_Btn);
		// 绑定返回中监听
		chat_fanhui_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();// 返回
			}
		});
		inKey = (EditText) findViewById(R.id.inkey);
		listview = (ListView) findViewById(R.id.recordlistview);
		listview.setTextFilterEnabled(true);
	}

	private void onSearchClick() {
		// An empty field, as after deleting the last character, only shows a toast and leaves the
		// previous results in the list.
		mInputKeyWord = inKey.getText().toString();
		if (mInputKeyWord.equals("")) {
			Toast.makeText(this, "输入框没有输入内容", Toast.LENGTH_SHORT).show();
		} else {
			// mList is cleared first because getFileLists appends to it and passes that same list
			// to the adapter.
			mList.clear();
			getFileLists();
		}

	}


	public void getFileLists() {
		String filename = null;
		String id = null;
		String wherestatus = "jid = ?";
		Cursor cursor = mContentResolver.query(ChatProvider.CONTENT_URI, FROM,wherestatus, new String[]{mWithJabberID}, SORT_ORDER);
		while (cursor.moveToNext()) {
			String packethe = cursor.getString(cursor.getColumnIndex("message"));
			// The raw stored body is parsed with Msg.analyseMsgBody, and only its message text is
			// searched and shown.
			String packetID = Msg.analyseMsgBody(packethe).getMsg();
			int direction = cursor.getInt(cursor.getColumnIndex("from_me"));
			long dateMilliseconds = cursor.getLong(cursor.getColumnIndex("date"));
			String timeTxt = TimeUtil.getChatTime(dateMilliseconds);
			// The cursor position is kept, not the index in mList: if only rows 0 and 3 match, the
			// list holds positions 0 and 3, and the tapped one is sent to ChatActivity as
			// dingweiPositon.
			String postion2 = String.valueOf(cursor.getPosition());
			// A row with empty or null text calls T.showLong and adds nothing to the list; this
			// happens once for each such row.
			if("".equals(packetID)||packetID== null){
				T.showLong(this, "聊天记录为空");
			}else{
				if(packetID.contains(mInputKeyWord)){
					// A from_me value of 0 marks the partner's messages and 1 the account's own;
					// for any other value, filename and id keep what the previous matching row
					// set, since both are declared outside the loop.
					switch (direction) {
						case 0:
							filename = mWithJabberusername;
							id = XMPPHelper.splitJidAndServer(cursor.getString(cursor.getColumnIndex("jid")));

							Log.v("direction==0", ""+packethe);
							break;
						case 1:
							filename = accName;
							id = PreferenceUtils.getPrefString(ChatRecordActivity.this, "account", "");
							Log.v("direction==1", ""+packethe);
							break;
					}
					sf = new SongFileBean();
					sf.setName(filename);
					sf.setXiangxi(packetID);
					sf.setTime(timeTxt);
					sf.setId(id);
					sf.setPositon(postion2);
					mList.add(sf);
				}
			}


		}
		// Runs even when nothing matched, so the list empties on a search with no hits.
		adapter.setData(mList);

		cursor.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// With network state 0, only T.showShort is called and the screen stays open.
		if(NetUtil.getNetworkState(this)==0){
			T.showShort(this,"当前网络不可用，请检查你的网络设置");
		}else{
			sf = (SongFileBean) adapter.getItem(position);
			Intent intent2 = new Intent();
			// ChatMoreActivity registers for this action and finishes on it, so the options screen
			// does not remain behind the new chat.
			intent2.setAction("finish");
			sendBroadcast(intent2);
			MyBaseAdapter clickedAdapter = (MyBaseAdapter) parent.getAdapter();
			Intent intent = new Intent(ChatRecordActivity.this, ChatActivity.class);
			Uri userNameUri = Uri.parse(mWithJabberID);
			intent.setData(userNameUri);
			// The username goes under ChatActivity's class-name key and again as otherName, and
			// the partner JID goes both as data and as the user extra.
			intent.putExtra(ChatActivity.class.getName() + ".username",mWithJabberusername);
			intent.putExtra("user", mWithJabberID);
			intent.putExtra("myName", accName);
			intent.putExtra("otherName", mWithJabberusername);
			intent.putExtra("dingweiPositon", sf.getPositon());
			startActivity(intent);
			finish();
		}

	}

}
