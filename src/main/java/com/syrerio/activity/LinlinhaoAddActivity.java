/*
 * Searches users on the server by keyword, lists the results, and lets the user open a person's
 * page or a shop page from each row. The search button calls onSearchClick, which validates the
 * text. getFileLists then sends a GET and, on success, passes the user list to
 * MyBaseAdapter.setData. A row tap (onItemClick) and a tap on a row's shop icon (the
 * ListItemClickHelp given to the adapter) both classify the account against linlinaccountList as
 * "wo", "0" or "1" before starting the next activity. onResume re-reads the two lists that
 * onCreate loads.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.app.XXApp;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.JsonXiangLinMsg;
import com.syrerio.jsonmessge.ListXiangLinMessage;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinlinhaoAddActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * These fields are static, so every instance shares them and each onCreate overwrites them.
	 * getFileLists puts them into the request URL, and Html_Acc is compared with row accounts to
	 * detect the user's own entry.
	 */
	private static String Html_Acc;
	private static String Html_Pass;
	private static String geolng;
	private static String geolat;
	private String flag;

	private HttpConnectUtil mHttpConnectUtil;

	private EditText inKey;
	private ListView listview;
	private ImageView addlinlinhao_clear;
	private ImageView addlinlinhao_sure;
	private TextView addlinlinhao_back;

	private MyBaseAdapter adapter;
	private ListXiangLinMessage msg;
	private String Linlinaccount;
	private String mInputKeyWord;
	/**
	 * Comma-separated accounts read from HtmlParamsUtil; membership decides the flag sent when a
	 * row or shop icon is tapped.
	 */
	private String linlinaccountList;
	private String shopIdList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friendsll_layout);
		// 状态栏
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}

		mHttpConnectUtil = new HttpConnectUtil();
		HtmlParamsUtil hpu = new HtmlParamsUtil(this);
		Html_Acc = hpu.getHtml_Acc();
		Html_Pass = hpu.getHtml_Pass();
		geolng = hpu.getGeolng();
		geolat = hpu.getGeolat();

		linlinaccountList = hpu.getLinlinaccountList();
		shopIdList = hpu.getShopIdList();

		addlinlinhao_clear = (ImageView) findViewById(R.id.addlinlinhao_clear);
		addlinlinhao_sure = (ImageView) findViewById(R.id.addlinlinhao_sure);
		addlinlinhao_back = (TextView) findViewById(R.id.addlinlinhao_back);
		addlinlinhao_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LinlinhaoAddActivity.this.onBackPressed();
			}
		});

		adapter = new MyBaseAdapter(this, new ListItemClickHelp() {

			@Override
			public void onClick(View item, View widget, int position, int which) {
				msg = (ListXiangLinMessage) adapter.getItem(position);
				// A null or empty list means nothing can match, so flag is "1". Otherwise the list
				// gets a leading comma and is searched for ",account,". With list "a1,b2," and
				// account "b2", ",a1,b2," contains ",b2,", giving "0", or "wo" when b2 is also
				// Html_Acc. An entry only matches when a comma follows it, the last one included.
				if (!"".equals(linlinaccountList) && linlinaccountList != null) {
					if (("," + linlinaccountList).contains("," + msg.getLinlinaccount() + ",")) {
						if (Html_Acc.equals(msg.getLinlinaccount())) {
							flag = "wo";
						} else {
							flag = "0";
						}
					} else {
						flag = "1";
					}
				} else {
					flag = "1";
				}
				String linlinaccs = "";
				String guyuanlinlinacc = "";
				int empl_user_id = 0;
				// For an employee row, the shop page gets the boss's account, the employee's user
				// id and the employee's own account. For other rows empl_user_id stays 0 and
				// guyuanlinlinacc stays empty.
				if (msg.getIsEmployee() == 1) {// 1是员工
					linlinaccs = msg.getBossSyrerioAccount();
					empl_user_id = msg.getEmpl_user_id();
					guyuanlinlinacc = msg.getLinlinaccount();
				} else {
					linlinaccs = msg.getLinlinaccount();
				}

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("empl_user_id", empl_user_id);
				bundle.putString("Linlinaccount", linlinaccs);
				bundle.putString("guyuanlinlinacc", guyuanlinlinacc);
				bundle.putString("nikename", msg.getNikename());
				bundle.putString("flag", flag);
				bundle.putString("shopIdList", shopIdList);
				intent.putExtras(bundle);
				intent.setClass(LinlinhaoAddActivity.this, ShopMainActivity.class);
				startActivity(intent);
			}
		});

		inKey = (EditText) findViewById(R.id.addlinlinhao_edit);

		listview = (ListView) findViewById(R.id.addlinlinhao_list);
		listview.setTextFilterEnabled(true);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		inKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Holds the latest text for the search button. It stays null until the field is
				// first edited, and onSearchClick treats null like empty input.
				mInputKeyWord = inKey.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit shows the clear icon, including the clear button's own setText("").
				addlinlinhao_clear.setVisibility(View.VISIBLE);
			}
		});

		addlinlinhao_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSearchClick(mInputKeyWord);
			}
		});

		addlinlinhao_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is cleared first, so the watcher shows the icon before the next line
				// hides it; swapping the two lines would leave the icon visible.
				inKey.setText("");
				addlinlinhao_clear.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads both lists each time the screen returns to the foreground, so values stored
		// while it was in the background are used by the next tap.
		HtmlParamsUtil hpu = new HtmlParamsUtil(this);
		linlinaccountList = hpu.getLinlinaccountList();
		shopIdList = hpu.getShopIdList();
	}

	/**
	 * 点击搜索
	 * 
	 * @param mInputKeyWord
	 */
	private void onSearchClick(String mInputKeyWord) {
		if (mInputKeyWord == null || "".equals(mInputKeyWord)) {
			Toast.makeText(LinlinhaoAddActivity.this, "输入框没有输入内容", Toast.LENGTH_SHORT).show();
		} else {
			String trim = mInputKeyWord.trim();
			String regEx = "([a-z]|[A-Z]|[0-9]|[\\u4e00-\\u9fa5])+";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(trim);
			if (!m.matches()) {
				Toast.makeText(LinlinhaoAddActivity.this, "内容不能包含特殊字符", Toast.LENGTH_SHORT).show();
			} else {
				getFileLists(trim);
			}
		}
	}

	public void Tshow() {
		T.showLong(LinlinhaoAddActivity.this, "抱歉，没有相关用户");
	}

	public void getFileLists(String keyword) {
		// Credentials, location and the keyword go into the query string, and only the keyword is
		// URL-encoded. The finished URL passes through Utils.getSignedUrl before the async GET.
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApisearchUserListForAdd?Html_Acc=" + Html_Acc + "&Html_Pass=" + Html_Pass
				+ "&loca_x=" + geolng + "&loca_y=" + geolat + "&keyword=" + Uri.encode(keyword);

		url = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);

		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			@Override
			public void execute(String result) {
				// A null or empty result, or a response other than "success", leaves the current
				// list unchanged and shows no message. Only a successful reply without a user list
				// shows the no-results toast through Tshow.
				if (result != null && !"".equals(result)) {
					JsonXiangLinMsg mJson = JSON.parseObject(result, JsonXiangLinMsg.class);
					String response = mJson.getResponse();
					if ("success".equals(response)) {
						if (mJson.getUserList() != null) {
							adapter.setData(mJson.getUserList());
						} else {
							Tshow();
						}
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// A row tap opens the person page using the same flag rule as the shop-icon callback. It
		// sends only the row's own account, even for employee rows.
		msg = (ListXiangLinMessage) adapter.getItem(position);
		Linlinaccount = msg.getLinlinaccount();
		String flag;
		if (!"".equals(linlinaccountList) && linlinaccountList != null) {
			if (("," + linlinaccountList).contains("," + Linlinaccount + ",")) {
				if (Html_Acc.equals(Linlinaccount)) {
					flag = "wo";
				} else {
					flag = "0";
				}
			} else {
				flag = "1";
			}
		} else {
			flag = "1";
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("flag", flag);
		bundle.putString("Linlinaccount", Linlinaccount);
		intent.putExtras(bundle);
		intent.setClass(LinlinhaoAddActivity.this, XianglinpersonActivity.class);
		startActivity(intent);
	}

	/**
	 * Feeds the result ListView from the list given to setData, and starts empty. getView forwards
	 * shop-icon taps to the ListItemClickHelp with the row position, and passes the icon's view id
	 * as the which argument.
	 */
	class MyBaseAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private List<ListXiangLinMessage> mList = new ArrayList<ListXiangLinMessage>();
		private ListItemClickHelp callback;

		public MyBaseAdapter(Context context, ListItemClickHelp callback) {
			this.mContext = context;
			this.inflater = LayoutInflater.from(mContext);
			this.callback = callback;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setData(List<ListXiangLinMessage> list) {
			// Keeps the caller's list reference, then tells the ListView to redraw.
			mList = list;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ListXiangLinMessage item = (ListXiangLinMessage) getItem(position);
			// Each call inflates a new row, so every row starts from the layout's default
			// visibility. The code below only changes what differs from those defaults.
			final View view = inflater.inflate(R.layout.xianglin_item_baseadapter_view, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.logo_iv = (ImageView) view.findViewById(R.id.logo_iv);
			holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
			holder.job_tv = (TextView) view.findViewById(R.id.job_tv);
			holder.rShop_tv = (TextView) view.findViewById(R.id.rShop_tv);
			holder.rJop_tv = (TextView) view.findViewById(R.id.rJop_tv);
			holder.rName_tv = (TextView) view.findViewById(R.id.rName_tv);
			holder.tag_tv = (TextView) view.findViewById(R.id.tag_tv);
			holder.enterprise_tv = (TextView) view.findViewById(R.id.enterprise_tv);
			holder.sex_tv = (ImageView) view.findViewById(R.id.sex_tv);
			holder.age_tv = (TextView) view.findViewById(R.id.age_tv);
			holder.industryTag_tv1 = (TextView) view.findViewById(R.id.industryTag_tv1);
			holder.industryTag_tv2 = (TextView) view.findViewById(R.id.industryTag_tv2);
			holder.industryTag_tv3 = (TextView) view.findViewById(R.id.industryTag_tv3);
			holder.industryTag_tv4 = (TextView) view.findViewById(R.id.industryTag_tv4);
			holder.updatelbs_tv = (TextView) view.findViewById(R.id.updatelbs_tv);
			holder.shop_iv = (ImageView) view.findViewById(R.id.shop_iv);
			holder.sex_llll = (LinearLayout) view.findViewById(R.id.sex_llll);

			ListXiangLinMessage msg = (ListXiangLinMessage) getItem(position);

			holder.name_tv.setText(msg.getNikename());
			// Job, tag, enterprise name and industry tag count as absent when they are empty, null
			// or the literal text "null".
			if ("".equals(msg.getJob()) || msg.getJob() == null || "null".equals(msg.getJob())) {
				holder.job_tv.setVisibility(View.INVISIBLE);
			} else {
				holder.job_tv.setText(msg.getJob());
			}
			// Each of the three real-status values hides its badge only when it is "0"; any other
			// value keeps the layout default.
			if (msg.getIsRrealShop().equals("0")) {
				holder.rShop_tv.setVisibility(View.INVISIBLE);
			}
			if (msg.getIsRrealJob().equals("0")) {
				holder.rJop_tv.setVisibility(View.INVISIBLE);
			}
			if (msg.getIsRrealName().equals("0")) {
				holder.rName_tv.setVisibility(View.INVISIBLE);
			}
			if (!"".equals(msg.getTag()) && msg.getTag() != null && !"null".equals(msg.getTag())) {
				holder.tag_tv.setVisibility(View.VISIBLE);
				holder.tag_tv.setText(msg.getTag());
				String RGB = msg.getTagRGB();
				GradientDrawable ps = (GradientDrawable) holder.tag_tv.getBackground();
				if (RGB != null && !"".equals(RGB)) {
					// mutate gives this row's background drawable its own state, so the color
					// change does not reach other views that share the resource. The RGB text must
					// be in a format Color.parseColor accepts, such as "#FF8800".
					ps.mutate();
					ps.setColor(Color.parseColor(RGB));
				}
			} else {
				holder.tag_tv.setVisibility(View.GONE);
			}

			if ("".equals(msg.getEnterpriseName()) || msg.getEnterpriseName() == null || "null".equals(msg.getEnterpriseName())) {
				holder.enterprise_tv.setVisibility(View.INVISIBLE);
			} else {
				holder.enterprise_tv.setText(msg.getEnterpriseName());
			}
			if ("0".equals(msg.getSex()) || msg.getSex() == null) {
				holder.sex_llll.setVisibility(View.GONE);
			} else if ("1".equals(msg.getSex())) {
				holder.sex_llll.setBackgroundResource(R.drawable.background_blue);
			} else {
				holder.sex_llll.setBackgroundResource(R.drawable.background_fenhong);
			}
			// This check runs after the sex check and sets sex_llll's final visibility. With sex
			// "0" and age "25", the container is hidden above and shown again here. Age "0" or
			// null hides both the container and the age text.
			if ("0".equals(msg.getAge()) || msg.getAge() == null) {
				holder.sex_llll.setVisibility(View.GONE);
				holder.age_tv.setVisibility(View.GONE);
			} else {
				holder.sex_llll.setVisibility(View.VISIBLE);
				holder.age_tv.setVisibility(View.VISIBLE);
				holder.age_tv.setText(msg.getAge());
			}

			String industryTag = msg.getIndustryTag();
			if ("".equals(industryTag) || industryTag == null || "null".equals(industryTag)) {
				holder.industryTag_tv1.setVisibility(View.INVISIBLE);
				holder.industryTag_tv2.setVisibility(View.INVISIBLE);
				holder.industryTag_tv3.setVisibility(View.INVISIBLE);
				holder.industryTag_tv4.setVisibility(View.INVISIBLE);
			} else {
				// Up to four comma-separated tags fill the four text views in order, and unused
				// views are hidden. For "a,b", tv1 shows a, tv2 shows b, and tv3 and tv4 become
				// invisible. Tags after the fourth are not shown.
				String[] sourceStrArray = industryTag.split(",");
				for (int i = 1; i <= sourceStrArray.length; i++) {
					if (i == 1) {
						holder.industryTag_tv1.setText(sourceStrArray[i - 1]);
						if (sourceStrArray.length == 1) {
							holder.industryTag_tv2.setVisibility(View.INVISIBLE);
							holder.industryTag_tv3.setVisibility(View.INVISIBLE);
							holder.industryTag_tv4.setVisibility(View.INVISIBLE);
						}
					} else if (i == 2) {
						holder.industryTag_tv2.setText(sourceStrArray[i - 1]);
						if (sourceStrArray.length == 2) {
							holder.industryTag_tv3.setVisibility(View.INVISIBLE);
							holder.industryTag_tv4.setVisibility(View.INVISIBLE);
						}
					} else if (i == 3) {
						holder.industryTag_tv3.setText(sourceStrArray[i - 1]);
						if (sourceStrArray.length == 3) {
							holder.industryTag_tv4.setVisibility(View.INVISIBLE);
						}
					} else if (i == 4) {
						holder.industryTag_tv4.setText(sourceStrArray[i - 1]);
					}
				}
			}

			holder.updatelbs_tv.setText(msg.getUpdate());
			final int p = position;
			final int one = holder.shop_iv.getId();
			// The shop icon is visible and clickable for shop rows. For non-shop rows this holds
			// only when the user is an employee; otherwise the icon is invisible with no listener.
			if (msg.getIsShop().equals("0")) {
				if (msg.getIsEmployee() == 1) {
					holder.shop_iv.setVisibility(View.VISIBLE);
					holder.shop_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							callback.onClick(view, parent, p, one);
						}
					});
				} else {
					holder.shop_iv.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.shop_iv.setVisibility(View.VISIBLE);
				holder.shop_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.onClick(view, parent, p, one);
					}
				});
			}

			String imageUrl = HtmlConfig.LOCALHOST_IMAGE + msg.getLogo();
			XXApp mXXApp = new XXApp();
			mXXApp.ImageLoaderCache(imageUrl, holder.logo_iv);
			return view;
		}

		class ViewHolder {
			ImageView logo_iv = null;
			TextView name_tv = null;
			TextView job_tv = null;
			TextView rShop_tv = null;
			TextView rJop_tv = null;
			TextView rName_tv = null;
			TextView tag_tv = null;
			TextView enterprise_tv = null;
			ImageView sex_tv = null;
			TextView age_tv = null;
			TextView industryTag_tv1 = null;
			TextView industryTag_tv2 = null;
			TextView industryTag_tv3 = null;
			TextView industryTag_tv4 = null;
			TextView updatelbs_tv = null;
			ImageView shop_iv = null;
			LinearLayout sex_llll = null;

		}
	}

}
