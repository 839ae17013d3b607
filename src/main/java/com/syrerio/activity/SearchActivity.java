/*
 * Runs a search screen with two modes: it finds either users or goods by keyword through GET
 * requests built from values held by HtmlParamsUtil. On start it loads suggestion words into
 * morenLv. Tapping a suggestion or the search control calls search(), which hides the suggestions,
 * shows loadingView and sends the user or the product request depending on flagIndex. Each
 * request's callback fills one of two inner adapters, shows actualLv in place of morenLv and
 * installs item click handlers that open person, shop or product screens with Bundle extras.
 * Swipes or taps on the two tab labels switch modes, and every mode switch or clear returns the
 * screen to the suggestion list.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.adapter.SearchUserListAndGridAdapter;
import com.syrerio.app.XXApp;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpConnectUtil.HttpConnectInterface;
import com.syrerio.erweima.HttpConnectUtil.HttpMethod;
import com.syrerio.jsonmessge.Goods;
import com.syrerio.jsonmessge.JsonGoods;
import com.syrerio.jsonmessge.JsonXiangLinMsg;
import com.syrerio.jsonmessge.ListXiangLinMessage;
import com.syrerio.jsonmessge.SearchUserAndProductWordsJson;
import com.syrerio.jsonmessge.UserWordsMsg;
import com.syrerio.util.T;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.user.HtmlClientGoodsDetailsActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：搜索
 */
public class SearchActivity extends Activity {
	private EditText inKey;
	private ListView morenLv;
	private ListView actualLv;
	private TextView tvUser;
	private TextView tvGoods;
	SearchUserListAndGridAdapter listandgridadapter;
	MyBaseAdapter adapter;
	MyBaseAdapter1 adapter1;
	private HttpConnectUtil mHttpConnectUtil;
	private SearchUserAndProductWordsJson mJson;
	private HtmlParamsUtil hpu;
	/**
	 * Static request values that search() copies from hpu just before a request is built.
	 * getFileLists and getFileLists1 read these fields rather than hpu, and Html_Acc is also
	 * compared with a clicked account to decide whether the flag is "wo".
	 */
	private static String Html_Acc;
	private static String Html_Pass;
	private static String geolng;
	private static String geolat;
	/**
	 * Comma-separated account list read from hpu in onResume and in search(). The click handlers
	 * test membership against it to choose the flag passed to the next screen.
	 */
	private String linlinaccountList;
	private String shopIdList;
	private ListXiangLinMessage msg;
	private String Linlinaccount;
	/**
	 * Set by the shop-icon and goods click callbacks. It is "1" when the list is null or empty or
	 * the account is not in it, "wo" when the account is in the list and equals Html_Acc, and "0"
	 * when it is in the list but different.
	 */
	private String flag;
	private Goods goods;
	/**
	 * Mirrors the EditText content on every text change. search() only runs when this is
	 * non-empty.
	 */
	private String mInputKeyWord;
	private ImageView clearBtn;
	private String searchKeyWord = "";
	/**
	 * Current mode: "0" searches users and shows user suggestions, and "1" searches goods and
	 * shows product suggestions. It starts at "0", which matches the user words that getHttpUrl
	 * loads first.
	 */
	private String flagIndex = "0";
	private LinearLayout loadingView;
	private LinearLayout annimaView;
	/**
	 * Touch-down x recorded by whichever tab label saw ACTION_DOWN. Both touch listeners share x1
	 * and x2.
	 */
	private float x1;
	private float x2;

	/**
	 * Builds the views and adapters, then wires the listeners. initAdapter and initAdapter1 run
	 * here because search() later hands adapter or adapter1 to actualLv.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search);
		inKey = (EditText) this.findViewById(R.id.search_edittext);
		morenLv = (ListView) this.findViewById(R.id.search_lv_moren);
		actualLv = (ListView) this.findViewById(R.id.search_lv_actual);
		tvUser = (TextView) this.findViewById(R.id.search_user);
		tvGoods = (TextView) this.findViewById(R.id.search_goods);
		loadingView = (LinearLayout) this.findViewById(R.id.search_loading);
		annimaView = (LinearLayout) this.findViewById(R.id.search_animation_view);
		mHttpConnectUtil = new HttpConnectUtil();
		hpu = new HtmlParamsUtil(this);
		clearBtn = (ImageView) findViewById(R.id.search_clear);
		// In a suggestion row, p indexes the child keyword inside the UserWordsMsg at position.
		// The chosen word is stored in mInputKeyWord directly and also written into the EditText
		// before search() runs.
		listandgridadapter = new SearchUserListAndGridAdapter(this, new ListItemClickHelp() {
			@Override
			public void onClick(View item, View widget, int p, int position) {
				UserWordsMsg msg = (UserWordsMsg) listandgridadapter.getItem(position);
				String keyword = msg.getChildValue().get(p);
				mInputKeyWord = keyword;
				inKey.setText(keyword);
				search();
			}
		});
		initAdapter();
		initAdapter1();
		morenLv.setAdapter(listandgridadapter);
		// Starts the suggestion-word request. Its callback fills listandgridadapter once the
		// response arrives.
		getHttpUrl();

		inKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mInputKeyWord = inKey.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// afterTextChanged also fires for a programmatic setText(""), so the clear button
			// becomes visible on any change, including emptying the field. Code that hides the
			// button must therefore do so after clearing the text.
			@Override
			public void afterTextChanged(Editable s) {
				clearBtn.setVisibility(View.VISIBLE);
			}
		});

		clearBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is cleared before the button is hidden, because setText("") fires
				// afterTextChanged, which would show the button again if the two steps were
				// swapped.
				inKey.setText("");
				clearBtn.setVisibility(View.GONE);
				morenLv.setVisibility(View.VISIBLE);
				actualLv.setVisibility(View.GONE);
				actualLv.setAdapter(null);
				searchKeyWord = "";
			}
		});
		
		// Swipe detection on the user label. x1 is taken on ACTION_DOWN and compared with the
		// ACTION_UP position; getX is relative to this view.
		tvUser.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float downX = event.getX();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x1 = downX;
					break;
				case MotionEvent.ACTION_UP:
					x2 = downX;
					float moveDistanceX = x1-x2;
					
					// A difference x1 - x2 below -30 means the finger moved more than 30 pixels to
					// the right. For example, down at 10 and up at 60 gives -50, which switches to
					// goods. Returning true consumes the up event so no click follows the swipe.
					if(moveDistanceX < -30) {
						selectGoods();
						return true;
					}
					// For shorter moves the coordinates are reset and false is returned, which
					// leaves the event to the label's normal click handling.
					Log.i("ZLQ", "downX:"+String.valueOf(x1) +"////moveDistanceX:"+String.valueOf(moveDistanceX));
					x1 = 0;
					x2 = 0;
					break;
				}
				return false;
			}
		});
		
		// Mirror of the user-label listener. It reads and writes the same x1 and x2 fields.
		tvGoods.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float downX = event.getX();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x1 = downX;
					break;
				case MotionEvent.ACTION_UP:
					x2 = downX;
					
					float moveDistanceX = x1-x2;
					
					// A positive difference above 30 means a leftward move. For example, down at
					// 80 and up at 20 gives 60, which switches to users.
					if(moveDistanceX > 30) {
						selectUser();
						return true;
					}
					Log.i("ZLQ", "downX:"+String.valueOf(x1) +"////moveDistanceX:"+String.valueOf(moveDistanceX));
					x1 = 0;
					x2 = 0;
					break;
				}
				return false;
			}
		});
		
	}

	/**
	 * Does nothing when user mode is already active. Otherwise it resets the input, returns to the
	 * suggestion list, swaps the label colors, plays the title animation and sets flagIndex. The
	 * clear button is hidden after setText("") for the same ordering reason as in the clear
	 * handler. Suggestions are replaced only if mJson has already arrived; before that the list
	 * keeps what it showed.
	 */
	private void selectUser() {
		if(!flagIndex.equals("0")) {
			inKey.setText("");
			morenLv.setVisibility(View.VISIBLE);
			actualLv.setVisibility(View.GONE);
			clearBtn.setVisibility(View.GONE);
			tvUser.setTextColor(0xffffffff);
			tvGoods.setTextColor(getResources().getColor(R.color.search_activity_green));
			annimaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.search_title_translate10));
			flagIndex = "0";
			searchKeyWord = "";
			if (mJson != null) {
				listandgridadapter.setData(mJson.getUserWords());
			}
		}
	}
	/**
	 * Goods counterpart of selectUser. It switches flagIndex to "1" and shows the product
	 * suggestion words cached in mJson.
	 */
	private void selectGoods() {

		if(!flagIndex.equals("1")) {
			inKey.setText("");
			morenLv.setVisibility(View.VISIBLE);
			actualLv.setVisibility(View.GONE);
			clearBtn.setVisibility(View.GONE);
			tvGoods.setTextColor(0xffffffff);
			tvUser.setTextColor(getResources().getColor(R.color.search_activity_green));
			annimaView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.search_title_translate));
			flagIndex = "1";
			searchKeyWord = "";
			if (mJson != null) {
				listandgridadapter.setData(mJson.getProductWords());
			}
		}
	
	}

	/**
	 * Requests suggestion words using the user id and account values from hpu. The parsed response
	 * is kept in mJson so the tab switches can later swap between its user and product word lists.
	 * Only user words are shown here because the screen starts in user mode. A null or empty
	 * result leaves the list unchanged.
	 */
	public void getHttpUrl() {
		String url = new StringBuilder(String.valueOf(HtmlConfig.LOCALHOST_CLIENT_API))
				.append("/clientApigetSearchWordsList?userId=")
				.append(hpu.getUserId())
				.append("&Html_Acc=")
				.append(hpu.getHtml_Acc())
				.append("&Html_Pass=")
				.append(hpu.getHtml_Pass())
				.toString();
		// The same mHttpConnectUtil instance serves every request on this screen. Each request
		// method registers its own HttpConnectInterface on it after starting the connection.
		mHttpConnectUtil.asyncConnect(url, HttpMethod.GET);
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
			@Override
			public void execute(String result) {
				if(result!= null && !"".equals(result)) {
					mJson = JSON.parseObject(result, SearchUserAndProductWordsJson.class);
					// The words are displayed only when the response field equals "success". Any
					// other value leaves mJson set but the list untouched.
					if("success".equals(mJson.getResponse())) {
						listandgridadapter.setData(mJson.getUserWords());
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
	
	/**
	 * Sends the user search. The keyword is form-encoded as UTF-8, so "a b" is sent as "a+b"; if
	 * encoding threw, the raw keyword would be appended instead. A missing longitude or latitude
	 * is replaced with "0" in the static fields themselves.
	 */
	public void getFileLists(String keyword) {
		try {
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		if (geolng == null || "".equals(geolng)) {
			geolng = "0";
		}
		if (geolat == null || "".equals(geolat)) {
			geolat = "0";
		}
		String url = new StringBuilder(String.valueOf(HtmlConfig.LOCALHOST_CLIENT_API))
				.append("/clientApisearchUserListForAdd?Html_Acc=").append(Html_Acc)
				.append("&Html_Pass=").append(Html_Pass)
				.append("&loca_x=").append(geolng) 
				.append("&loca_y=").append(geolat) 
				.append("&keyword=") 
				.append(keyword).toString();
		
		mHttpConnectUtil.asyncConnect(url, HttpMethod.GET);

		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
			@Override
			public void execute(String result) {
				// A null or empty result is handled as a network problem: a toast is shown and the
				// suggestion list comes back. A parsed response without a user list also restores
				// the suggestions and shows a no-match toast.
				if (result != null && !"".equals(result)) {
					JsonXiangLinMsg mJson = JSON.parseObject(result, JsonXiangLinMsg.class);
					if (mJson.getUserList() != null) {
						loadingView.setVisibility(View.GONE);
						morenLv.setVisibility(View.GONE);
						actualLv.setVisibility(View.VISIBLE);
						adapter.setData(mJson.getUserList());

						// This item click listener is installed again on every successful
						// response, replacing any listener left by an earlier user or product
						// search.
						actualLv.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								msg = (ListXiangLinMessage) adapter.getItem(position);
								msg.getId();
								Linlinaccount = msg.getLinlinaccount();
								String flag;
								// Membership test: the list gets a leading comma and the account
								// is wrapped in commas, so an entry matches only when a comma
								// follows it. With linlinaccountList "a,b," account b matches,
								// because ",a,b," contains ",b,". With "a,b" it does not match,
								// and the flag becomes "1". The equals check on "" runs first, so
								// a null list reaches the null check without an exception.
								if ("".equals(linlinaccountList) || linlinaccountList == null) {
									flag = "1";
								} else {
									if (("," + linlinaccountList).contains("," + Linlinaccount + ",")) {
										if (Html_Acc.equals(Linlinaccount)) {
											flag = "wo";
										} else {
											flag = "0";
										}
									} else {
										flag = "1";
									}
								}
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								/* 将数据保存在bundle */
								bundle.putString("flag", flag);
								bundle.putString("Linlinaccount", Linlinaccount);
								intent.putExtras(bundle);
								intent.setClass(SearchActivity.this, XianglinpersonActivity.class);
								startActivity(intent);
							}
						});
					} else {
						loadingView.setVisibility(View.GONE);
						morenLv.setVisibility(View.VISIBLE);
						actualLv.setVisibility(View.GONE);
						T.showLong(SearchActivity.this, "抱歉，没有相关用户");
					}
				} else {
					T.showLong(SearchActivity.this, "网络不给力");
					loadingView.setVisibility(View.GONE);
					morenLv.setVisibility(View.VISIBLE);
					actualLv.setVisibility(View.GONE);
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

	/**
	 * Dispatches clicks by view id. Back finishes the activity, the two labels switch mode through
	 * the same methods the swipes use, and the search control runs search(). Other ids are
	 * ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sau_back:
			finish();
			break;
		case R.id.search_user:
			selectUser();
			break;
		case R.id.search_goods:
			selectGoods();
			break;
		case R.id.search_search:
			search();
			break;

		default:
			break;
		}
	}

	/**
	 * Rereads the account and shop lists on every resume. Flags computed on clicks after returning
	 * from another screen therefore use the currently stored values.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		hpu = new HtmlParamsUtil(this);
		linlinaccountList = hpu.getLinlinaccountList();
		shopIdList = hpu.getShopIdList();
	}

	/**
	 * 
	 * 描述：搜索
	 */
	private void search() {
		// Null or empty input does nothing: no request is sent and no loading view appears. Both
		// branches copy the same hpu values into the fields the URL builders read. Each then
		// attaches its mode's adapter to actualLv before the request, so the callback's setData
		// feeds the list being shown.
		if (!TextUtils.isEmpty(mInputKeyWord)) {
			searchKeyWord = mInputKeyWord;
			morenLv.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			if(flagIndex.equals("0")) {
				/*搜索用户*/
				Log.i("ZLQ", "用户");
				Html_Acc = hpu.getHtml_Acc();
				Html_Pass = hpu.getHtml_Pass();
				geolng = hpu.getGeolng();
				geolat = hpu.getGeolat();
				linlinaccountList = hpu.getLinlinaccountList();
				shopIdList = hpu.getShopIdList();
				actualLv.setAdapter(adapter);
				getFileLists(mInputKeyWord);
			} else {
				/*搜索产品*/
				Log.i("ZLQ", "商品");
				Html_Acc = hpu.getHtml_Acc();
				Html_Pass = hpu.getHtml_Pass();
				geolng = hpu.getGeolng();
				geolat = hpu.getGeolat();
				linlinaccountList = hpu.getLinlinaccountList();
				shopIdList = hpu.getShopIdList();
				actualLv.setAdapter(adapter1);
				getFileLists1(mInputKeyWord);
			}
		}
	}

	/**
	 * Adapter for user results. getView reuses rows through ViewHolder, so every view state has to
	 * be set on each call, or a recycled row keeps values from a previous user. Shop-icon clicks
	 * are passed to callback with the row, the parent list, the position and the icon id.
	 */
	class MyBaseAdapter extends BaseAdapter {
		private List<ListXiangLinMessage> mList = new ArrayList<ListXiangLinMessage>();
		private Context mContext;
		private LayoutInflater inflater;
		private ListItemClickHelp callback;

		public MyBaseAdapter(Context context, ListItemClickHelp callback) {
			this.mContext = context;
			inflater = LayoutInflater.from(mContext);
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

		/**
		 * Keeps the given list reference rather than copying it. The response callback calls this
		 * only after checking that the user list is non-null, because getCount reads its size.
		 */
		public void setData(List<ListXiangLinMessage> list) {
			this.mList = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ListXiangLinMessage item = (ListXiangLinMessage) getItem(position);
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.xianglin_item_baseadapter_view, parent, false);
				holder = new ViewHolder();
				holder.logo_iv = (ImageView) convertView.findViewById(R.id.logo_iv);
				holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.job_tv = (TextView) convertView.findViewById(R.id.job_tv);
				holder.rShop_tv = (TextView) convertView.findViewById(R.id.rShop_tv);
				holder.rJop_tv = (TextView) convertView.findViewById(R.id.rJop_tv);
				holder.rName_tv = (TextView) convertView.findViewById(R.id.rName_tv);
				holder.tag_tv = (TextView) convertView.findViewById(R.id.tag_tv);
				holder.enterprise_tv = (TextView) convertView.findViewById(R.id.enterprise_tv);
				holder.sex_tv = (ImageView) convertView.findViewById(R.id.sex_tv);
				holder.age_tv = (TextView) convertView.findViewById(R.id.age_tv);
				holder.sex_llll = (LinearLayout) convertView.findViewById(R.id.sex_llll);
				holder.industryTag_tv1 = (TextView) convertView.findViewById(R.id.industryTag_tv1);
				holder.industryTag_tv2 = (TextView) convertView.findViewById(R.id.industryTag_tv2);
				holder.industryTag_tv3 = (TextView) convertView.findViewById(R.id.industryTag_tv3);
				holder.industryTag_tv4 = (TextView) convertView.findViewById(R.id.industryTag_tv4);
				holder.updatelbs_tv = (TextView) convertView.findViewById(R.id.updatelbs_tv);
				holder.shop_iv = (ImageView) convertView.findViewById(R.id.shop_iv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ListXiangLinMessage msg = (ListXiangLinMessage) getItem(position);
			/**设置姓名**/
			holder.name_tv.setText(msg.getNikename());
			/**设置职位**/
			if ("".equals(msg.getJob()) || msg.getJob() == null || "null".equals(msg.getJob())) {
				holder.job_tv.setVisibility(View.GONE);
			} else {
				holder.job_tv.setText(msg.getJob());
				holder.job_tv.setVisibility(View.VISIBLE);
			}
			/**是否经过认证**/
			if (msg.getIsRrealShop().equals("0")) {
				/**没认证店铺隐藏**/
				holder.rShop_tv.setVisibility(View.GONE);
			} else {
				/**认证店铺显示**/
				holder.rShop_tv.setVisibility(View.VISIBLE);
			}
			if (msg.getIsRrealJob().equals("0")) {
				holder.rJop_tv.setVisibility(View.GONE);
			} else {
				holder.rJop_tv.setVisibility(View.VISIBLE);
			}
			if (msg.getIsRrealName().equals("0")) {
				holder.rName_tv.setVisibility(View.GONE);
			} else {
				holder.rName_tv.setVisibility(View.VISIBLE);
			}
			/**设置标签**/
			if (msg.getTag() == null || "".equals(msg.getTag()) || "null".equals(msg.getTag())) {
				holder.tag_tv.setVisibility(View.GONE);
			} else {
				holder.tag_tv.setVisibility(View.VISIBLE);
				holder.tag_tv.setText(msg.getTag());
				/**设置标签颜色**/
				String RGB = msg.getTagRGB();
				// mutate() gives this row's background its own state, so recoloring one tag does
				// not change the drawable shared by other rows. The color string is parsed by
				// Color.parseColor, for example "#FF8800". A null or empty RGB keeps the
				// drawable's current color.
				GradientDrawable ps = (GradientDrawable) holder.tag_tv.getBackground().mutate();
				if (RGB != null && (!"".equals(RGB))) {
					ps.setColor(Color.parseColor(RGB));

				}
			}
			/**企业名称**/
			if ("".equals(msg.getEnterpriseName()) || msg.getEnterpriseName() == null || "null".equals(msg.getEnterpriseName())) {
				// INVISIBLE rather than GONE keeps the space for the enterprise name, so the row
				// layout does not shift.
				holder.enterprise_tv.setVisibility(View.INVISIBLE);
			} else {
				holder.enterprise_tv.setText(msg.getEnterpriseName());
				holder.enterprise_tv.setVisibility(View.VISIBLE);
			}
			/**设置性别**/
			if ("0".equals(msg.getSex()) || msg.getSex() == null) {
				holder.sex_llll.setVisibility(View.GONE);
			} else {
				if ("0".equals(msg.getAge()) || msg.getAge() == null) {
					holder.age_tv.setVisibility(View.GONE);
					holder.sex_llll.setVisibility(View.GONE);
				} else {
					holder.sex_llll.setVisibility(View.VISIBLE);
					holder.sex_llll.setVisibility(View.VISIBLE);
					holder.age_tv.setVisibility(View.VISIBLE);
					holder.age_tv.setText(msg.getAge());
					if ("1".equals(msg.getSex())) {
						holder.sex_llll.setBackgroundResource(R.drawable.background_blue);
					} else {
						holder.sex_llll.setBackgroundResource(R.drawable.background_fenhong);
					}
				}
			}
			/**设置行业**/
			String industryTag = msg.getIndustryTag();
			if ("".equals(industryTag) || industryTag == null || "null".equals(industryTag)) {
				holder.industryTag_tv1.setVisibility(View.INVISIBLE);
				holder.industryTag_tv2.setVisibility(View.INVISIBLE);
				holder.industryTag_tv3.setVisibility(View.INVISIBLE);
				holder.industryTag_tv4.setVisibility(View.INVISIBLE);
			} else {
				// Up to four comma-separated tags fill the four slots in order, and the slots
				// after the last tag are hidden. For "a,b", slot 1 shows a and slot 2 shows b, and
				// at i == 2 slots 3 and 4 become invisible. Tags beyond the fourth are not shown.
				String[] sourceStrArray = industryTag.split(",");
				for (int i = 1; i <= sourceStrArray.length; i++) {
					if (i == 1) {
						holder.industryTag_tv1.setVisibility(View.VISIBLE);
						holder.industryTag_tv1.setText(sourceStrArray[i - 1]);
						if (sourceStrArray.length == 1) {
							holder.industryTag_tv2.setVisibility(View.INVISIBLE);
							holder.industryTag_tv3.setVisibility(View.INVISIBLE);
							holder.industryTag_tv4.setVisibility(View.INVISIBLE);
						}
					} else if (i == 2) {
						holder.industryTag_tv2.setVisibility(View.VISIBLE);
						holder.industryTag_tv2.setText(sourceStrArray[i - 1]);
						if (sourceStrArray.length == 2) {
							holder.industryTag_tv3.setVisibility(View.INVISIBLE);
							holder.industryTag_tv4.setVisibility(View.INVISIBLE);
						}
					} else if (i == 3) {
						holder.industryTag_tv3.setVisibility(View.VISIBLE);
						holder.industryTag_tv3.setText(sourceStrArray[i - 1]);
						if (sourceStrArray.length == 3) {
							holder.industryTag_tv4.setVisibility(View.INVISIBLE);
						}
					} else if (i == 4) {
						holder.industryTag_tv4.setVisibility(View.VISIBLE);
						holder.industryTag_tv4.setText(sourceStrArray[i - 1]);
					}
				}
			}
			/**更新时间**/
			holder.updatelbs_tv.setText(msg.getUpdate());
			final View view = convertView;
			final int p = position;
			// p and view are final copies captured by the listener, so it reports this row's
			// position. The icon id becomes the callback's last argument.
			final int one = holder.shop_iv.getId();
			/**设置是否开通店铺,商家**/
			if (msg.getIsShop().equals("0")) {
				/**未开通店铺**/
				if (msg.getIsEmployee() == 1) {
					/**是不是员工**/
					/**设置返利**/
					if (msg.getIs_open_rebate() == 0) {
						/**没开通返利**/
						holder.shop_iv.setBackgroundResource(R.drawable.shopp);
						holder.shop_iv.setVisibility(View.VISIBLE);
					} else {
						/**开通返利显示**/
						holder.shop_iv.setBackgroundResource(R.drawable.shoppback);
						holder.shop_iv.setVisibility(View.VISIBLE);
					}
					holder.shop_iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							callback.onClick(view, parent, p, one);
						}
					});
				} else {
					/**非员工隐藏**/
					holder.shop_iv.setVisibility(View.INVISIBLE);
				}
			} else {
				/**开通店铺显示**/
				if (msg.getIs_open_rebate() == 0) {
					/**没开通返利**/
					holder.shop_iv.setBackgroundResource(R.drawable.shopp);
					holder.shop_iv.setVisibility(View.VISIBLE);
				} else {
					/**开通返利显示**/
					holder.shop_iv.setBackgroundResource(R.drawable.shoppback);
					holder.shop_iv.setVisibility(View.VISIBLE);
				}
				holder.shop_iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.onClick(view, parent, p, one);
					}
				});
			}

			// The logo URL is the image host prefix joined with the logo path from the response.
			// It is loaded into the row's ImageView through XXApp's cache method.
			XXApp app = new XXApp();
			app.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + msg.getLogo(), holder.logo_iv);
			return convertView;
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

	/**
	 * Builds the user adapter. Its shop-icon callback opens XianglinItemShopActivity, computing
	 * flag with the same comma membership rule as the person click in getFileLists.
	 */
	private void initAdapter() {
		adapter = new MyBaseAdapter(this, new ListItemClickHelp() {
			@Override
			public void onClick(View item, View widget, int position, int which) {
				msg = (ListXiangLinMessage) adapter.getItem(position);
				if ("".equals(linlinaccountList) || linlinaccountList == null) {
					flag = "1";
				} else {
					if (("," + linlinaccountList).contains("," + msg.getLinlinaccount() + ",")) {
						if (Html_Acc.equals(msg.getLinlinaccount())) {
							flag = "wo";
						} else {
							flag = "0";
						}
					} else {
						flag = "1";
					}
				}
				String guyuanlinlinacc = "";
				int empl_user_id = 0;
				String linlinaccs;
				// For an employee, the shop opened is the boss's: Linlinaccount carries the boss
				// account, while empl_user_id and guyuanlinlinacc identify the employee. For other
				// users, Linlinaccount is their own account, empl_user_id is 0 and guyuanlinlinacc
				// is empty.
				if (msg.getIsEmployee() == 1) {
					/* 员工进入老板的店铺 */
					linlinaccs = msg.getBossSyrerioAccount();
					empl_user_id = msg.getEmpl_user_id();
					guyuanlinlinacc = msg.getLinlinaccount();
				} else {
					linlinaccs = msg.getLinlinaccount();
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				/* 将数据保存在bundle */
				bundle.putInt("empl_user_id", empl_user_id);
				bundle.putString("Linlinaccount", linlinaccs);
				bundle.putString("guyuanlinlinacc", guyuanlinlinacc);
				bundle.putString("nikename", msg.getNikename());
				bundle.putString("flag", flag);
				bundle.putString("shopIdList", shopIdList);
				intent.putExtras(bundle);
				intent.setClass(SearchActivity.this, XianglinItemShopActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Builds the goods adapter. Its row callback opens the seller's shop in
	 * XianglinItemShopActivity, computing flag from the seller account with the same comma
	 * membership rule.
	 */
	private void initAdapter1() {
		adapter1 = new MyBaseAdapter1(this, new ListItemClickHelp() {
			@Override
			public void onClick(View item, View widget, int position, int which) {
				goods = (Goods) adapter1.getItem(position);
				if ("".equals(linlinaccountList) || linlinaccountList == null) {
					flag = "1";
				} else {
					if (("," + linlinaccountList).contains("," + goods.getLinlinacc() + ",")) {
						if (Html_Acc.equals(goods.getLinlinacc())) {
							flag = "wo";
						} else {
							flag = "0";
						}
					} else {
						flag = "1";
					}
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				/* 将数据保存在bundle */
				bundle.putString("Linlinaccount", goods.getLinlinacc());
				bundle.putString("nikename", goods.getUserNikeName());
				bundle.putString("flag", flag);
				bundle.putString("shopIdList", shopIdList);
				intent.putExtras(bundle);
				intent.setClass(SearchActivity.this, XianglinItemShopActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Adapter for product results. It uses the same ViewHolder reuse and setData behaviour as
	 * MyBaseAdapter. Prices are formatted in the default locale's currency format.
	 */
	class MyBaseAdapter1 extends BaseAdapter {
		private List<Goods> mList = new ArrayList<Goods>();
		private Context mContext;
		private LayoutInflater inflater;
		NumberFormat currency = NumberFormat.getCurrencyInstance(); // 建立货币格式化引用
		private ListItemClickHelp callback;

		public MyBaseAdapter1(Context context, ListItemClickHelp callback) {
			this.mContext = context;
			inflater = LayoutInflater.from(mContext);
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

		public void setData(List<Goods> list) {
			this.mList = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			Goods msg = (Goods) getItem(position);
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_fragment_2_2_goods, parent, false);
				holder = new ViewHolder();
				holder.logo = (ImageView) convertView.findViewById(R.id.shangjia__goods_logo);
				holder.name = (TextView) convertView.findViewById(R.id.shangjia_goods_name);
				holder.price = (TextView) convertView.findViewById(R.id.shangjia_goods_price);
				holder.eva = (TextView) convertView.findViewById(R.id.shangjia_goods_eva);
				holder.enterprise = (TextView) convertView.findViewById(R.id.shangjia_lbsname);
				holder.shangjia_rl = (RelativeLayout) convertView.findViewById(R.id.shangjia_r1);
				holder.shangjia_goods_yuanprice = (TextView) convertView.findViewById(R.id.shangjia_goods_yuanprice);
				holder.shangjia_goods_yuanprice1 = (TextView) convertView.findViewById(R.id.shangjia_goods_yuanprice1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final View view = convertView;
			final int p = position;
			// Clicks on shangjia_rl go to callback and open the seller's shop. This path is
			// separate from the actualLv item click set in getFileLists1, which opens product
			// details.
			final int one = holder.shangjia_rl.getId();
			holder.shangjia_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					/* 点击事件的回调 */
					callback.onClick(view, parent, p, one);
				}
			});
			holder.name.setText(msg.getProductName());

			// Mall products (isMall 1) show the deduction price as the main price, with the
			// original price struck through. Other products hide both original-price views and
			// show the plain price.
			if (msg.getIsMall() == 1) {
				holder.price.setVisibility(View.VISIBLE);
				holder.shangjia_goods_yuanprice.setVisibility(View.VISIBLE);
				holder.shangjia_goods_yuanprice1.setVisibility(View.VISIBLE);
				holder.price.setText(currency.format(msg.getDeduction_price()));
				holder.shangjia_goods_yuanprice.setText(currency.format(msg.getPrice()));
				// setFlags replaces the paint flags, which is why anti-aliasing is set together
				// with the strike-through.
				holder.shangjia_goods_yuanprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
			} else {
				holder.shangjia_goods_yuanprice1.setVisibility(View.GONE);
				holder.shangjia_goods_yuanprice.setVisibility(View.GONE);
				holder.price.setText(currency.format(msg.getPrice()));
			}
			
			// The review text is the rating, a percent label, then the reviewer count in
			// parentheses. For example, 98 and 12 give "98%好评(12人)".
			holder.eva.setText(msg.getAEvaluation()+"%好评" + "(" + msg.getEvaluationNum() + "人)");
			// Location and shop name are joined with no separator.
			holder.enterprise.setText(msg.getLocate() + msg.getShopName());

			XXApp app = new XXApp();
			app.ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE + msg.getProductLogo(), holder.logo);
			return convertView;
		}

		class ViewHolder {
			ImageView logo;
			TextView name;
			TextView price;
			TextView shangjia_goods_yuanprice;
			TextView shangjia_goods_yuanprice1;
			TextView eva;
			TextView enterprise;
			RelativeLayout shangjia_rl;

			ViewHolder() {
				logo = null;
				name = null;
				price = null;
				shangjia_goods_yuanprice = null;
				shangjia_goods_yuanprice1 = null;
				eva = null;
				enterprise = null;
				shangjia_rl = null;
			}
		}
	}

	/**
	 * Sends the product search with the same UTF-8 encoding as getFileLists, putting the keyword
	 * in the keywords parameter. The coordinates are appended exactly as search() copied them from
	 * hpu.
	 */
	public void getFileLists1(String keyword) {
		try {
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = new StringBuilder(String.valueOf(HtmlConfig.LOCALHOST_CLIENT_API))
				.append("/clientApisearchProductList?Html_Acc=")
				.append(Html_Acc)
				.append("&Html_Pass=")
				.append(Html_Pass)
				.append("&&loca_x=")
				.append(geolng)
				.append("&loca_y=")
				.append(geolat)
				.append("&keywords=")
				.append(keyword)
				.toString();
		mHttpConnectUtil.asyncConnect(url, HttpMethod.GET);

		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
			@Override
			public void execute(String result) {
				if (result != null && !"".equals(result)) {
					// A response that begins with an HTML head is not parsed as JSON. It is
					// handled as no matching goods.
					if (result.startsWith("<html><head>")) {
						loadingView.setVisibility(View.GONE);
						morenLv.setVisibility(View.VISIBLE);
						actualLv.setVisibility(View.GONE);
						T.showLong(SearchActivity.this, "抱歉，没有相关商品");
					} else {
						JsonGoods mJson = JSON.parseObject(result, JsonGoods.class);
						if (mJson.getProductList() != null) {
							loadingView.setVisibility(View.GONE);
							morenLv.setVisibility(View.GONE);
							actualLv.setVisibility(View.VISIBLE);
							adapter1.setData(mJson.getProductList());

							// Installed again on every successful response, replacing the
							// user-search listener. It passes product fields as strings, with
							// isMall and price converted by String.valueOf, and fixes empl_user_id
							// at 0.
							actualLv.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Goods msg = (Goods) adapter1.getItem(position);
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									/* 将数据保存在bundle */
									/* 产品id */
									bundle.putString("productid", msg.getProductId());
									/* 商家线邻账号 */
									bundle.putString("Linlinaccount", msg.getLinlinacc());
									bundle.putString("toname", msg.getUserNikeName());
									/* 是否线邻商城产品 */
									bundle.putString("ismall", String.valueOf(msg.getIsMall()));
									/* 商品名称 */
									bundle.putString("name", msg.getProductName());
									/* 商品价格 */
									bundle.putString("price", String.valueOf(msg.getPrice()));
									/* 商品图片路径 */
									bundle.putString("image", msg.getProductLogo());
									/* 店铺id */
									bundle.putString("shopid", msg.getShopId());
									bundle.putString("nimei", "1");
									Log.i("ZLQ", "shopid:" + msg.getShopId());
									bundle.putInt("empl_user_id", 0);
									intent.putExtras(bundle);
									intent.setClass(SearchActivity.this, HtmlClientGoodsDetailsActivity.class);
									startActivity(intent);
								}
							});
						} else {
							loadingView.setVisibility(View.GONE);
							morenLv.setVisibility(View.VISIBLE);
							actualLv.setVisibility(View.GONE);
							T.showLong(SearchActivity.this, "抱歉，没有相关商品");
						}
					}

				} else {
					// A null or empty result shows the network toast and returns the screen to the
					// suggestion list.
					T.showLong(SearchActivity.this, "网络不给力");
					loadingView.setVisibility(View.GONE);
					morenLv.setVisibility(View.VISIBLE);
					actualLv.setVisibility(View.GONE);
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

}
