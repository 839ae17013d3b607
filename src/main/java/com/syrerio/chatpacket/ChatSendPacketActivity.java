/*
 * Lets the user browse one shop's goods in a pager fragment, with a right-hand drawer of shop
 * categories fetched over HTTP, a search box and three radio tabs. The filters live in three
 * fields: whichtab, searchtext and categoryId. Each trigger (category tap, search click, tab
 * change) updates only its own field and then calls fragment_sales.loadData with 1 and all three
 * current values, so filters combine rather than reset each other. Swiping the pager checks the
 * matching radio button, which runs the same reload path through onCheckedChanged.
 */
package com.syrerio.chatpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrerio.R;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 发红包
 *
 */
public class ChatSendPacketActivity extends FragmentActivity implements
		OnPageChangeListener,OnCheckedChangeListener {

	private String tolinlinacc; // 对方账号
	private int shopId; // 店铺ID
	private int type; // 类型
	private DrawerLayout mDrawerLayout = null; // 声明抽屉Layout
	private ListAdapter mListAdapter;          // 声明抽屉listview适配器
	private ListView lv = null;                // 声明抽屉listview
	private ChatPacketShopCategory mJson;      // 定义ChatPacketShopCategory数据类对象
	private ChatPacketShopCategory mJsonFiction; // 定义ChatPacketShopCategory数据类对象
	private TextView but_open = null;      // 声明打开
	private TextView but_back = null;      // 声明返回按钮
	/**
	 * Starts at 1, the code onCheckedChanged sends for the sales tab; the price and subsidy tabs
	 * send 3 and 4.
	 */
	private int whichtab = 1;              // 声明店铺标签
	/**
	 * Holds the URL-encoded search box text; empty until the search button is first clicked.
	 */
	private String searchtext = "";        // 查找文本
	/**
	 * After the category request succeeds this is the very list the drawer adapter shows, so a
	 * drawer row position indexes it directly.
	 */
	private List<ChatPacketShopCategoryItem> mlist = new ArrayList<ChatPacketShopCategoryItem>(); // 商品分类数据类表
	/**
	 * "0" equals the id of the all-categories entry inserted at the top of the drawer, so the
	 * default matches picking that first row.
	 */
	private String categoryId = "0";       // 商品分类id
	private HtmlParamsUtil hpu;            // 声明参数工具
	private ImageView but_search;          // 声明搜索按钮
	private EditText but_searchtext;       // 声明输入按钮
	
	private String mWithJabberusername; // 对方用户名
	private String myname; // 自己用户名
	
	//views
	private ViewPager chatsendpacket_pager;
	private RadioGroup groups;
	private RadioButton but_sales,but_price,but_subsidy;
	private ChatSendPacketPageAdapter chatSendPacketPageAdapter;
	private Fragment_sales fragment_sales;
	
	/**
	 * Holds only fragment_sales, so every tab reloads through that single fragment.
	 */
	private List<Fragment> fragments;
	protected static final String TAG = "ChatSendPacketActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// Missing extras fall back to 0 for shopid and type and to null for the strings; all five
		// are forwarded to the pager adapter in the bundle below.
		shopId = intent.getIntExtra("shopid", 0);
		tolinlinacc = intent.getStringExtra("userid");
        mWithJabberusername = intent.getStringExtra("mWithJabberusername");
		myname = intent.getStringExtra("myname");
		type = intent.getIntExtra("type", 0);
		
		hpu = new HtmlParamsUtil(this);
		setContentView(R.layout.chat_send_packet);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout); //获取到抽屉Layout
		lv = (ListView) findViewById(R.id.left_drawer);                  //获取到listview
		mListAdapter = new ListAdapter(this);                         
		lv.setAdapter(mListAdapter);
		// The request starts before the other views are wired; its callback only touches
		// mListAdapter, which already exists at this point.
		onloadCategory(shopId);                                          //加载分类
		
		but_open = (TextView) findViewById(R.id.but_open);
		but_back = (TextView) findViewById(R.id.but_back);
		but_searchtext = (EditText)findViewById(R.id.but_searchtext);
		but_search = (ImageView)findViewById(R.id.but_search);
		
		but_open.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.RIGHT);                 //打开抽屉
			}
		});
		
		but_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/*---------viewpage-----------*/
		fragments = new ArrayList<Fragment>();
		// Keys differ from the intent keys: "shopid" becomes "shopId" and "userid" becomes
		// "tolinlinacc".
		Bundle bundle = new Bundle();
		bundle.putInt("shopId", shopId);
		bundle.putInt("type", type);                                 
		bundle.putString("tolinlinacc", tolinlinacc);
        bundle.putString("mWithJabberusername", mWithJabberusername);	
		bundle.putString("myname", myname);
		
		fragment_sales = new Fragment_sales();
		fragments.add(fragment_sales);

		groups = (RadioGroup)findViewById(R.id.chatsendpacket_radioGroup); //标签切换效果UI
		groups.setOnCheckedChangeListener(this);
		
		but_sales = (RadioButton)findViewById(R.id.rad_sales);
		but_price = (RadioButton)findViewById(R.id.rad_price);
		but_subsidy = (RadioButton)findViewById(R.id.rad_subsidy);
		
		chatsendpacket_pager = (ViewPager)findViewById(R.id.chatsendpacket_pager);
		
		chatSendPacketPageAdapter = new ChatSendPacketPageAdapter(getSupportFragmentManager(), fragments, bundle);
		
		chatsendpacket_pager.setAdapter(chatSendPacketPageAdapter);
		// Derived from the list size, so it must run after the fragments are added.
		chatsendpacket_pager.setOffscreenPageLimit(fragments.size() - 1);
		chatsendpacket_pager.setOnPageChangeListener(this);
		
		/*-------------viewpage end---------------*/
		
		/*-------------抽屉分类 start----------------*/
		
		mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				Log.i(TAG, "抽屉关闭了...");
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				Log.i(TAG, "抽屉打开了...");
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				Log.i(TAG, "抽屉在滑动...");
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				// 0, 1 and 2 are DrawerLayout's idle, dragging and settling states; they are only
				// logged.
				switch (newState) {
				case 0:                                                 //抽屉静止状态
					Log.i(TAG, "静止状态");
					break;
				case 1:                                                 //抽屉拖动状态
					Log.i(TAG, "拖动状态");
					break;
				case 2:                                                 //抽屉设置状态
					Log.i(TAG, "设置状态");
					break;
				}
			}
		});
		
		lv.setOnItemClickListener(new OnItemClickListener() {            //listview item点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the inserted all-categories entry, so tapping it sends categoryId
				// "0".
				categoryId = mlist.get(position).getId();           //获取分类id
				
				// whichtab and searchtext keep their current values, so a category pick narrows an
				// active search instead of clearing it.
				fragment_sales.loadData(1, whichtab, "tab", searchtext, categoryId); //更新数据
				
				// Moves the highlight to the tapped row before the drawer closes.
				mListAdapter.selectPosition(position);
				mDrawerLayout.closeDrawers();   //关闭抽屉
			}
		});
		
		/*-------------抽屉分类 end----------------*/
		
		but_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the box on each click, so an emptied box clears the keyword on the next
				// search.
				searchtext = but_searchtext.getText().toString();        //获取文本内容
				try {
					// Encodes for the query string. For example, "red tea" becomes "red+tea" and
					// non-ASCII characters become percent-escaped UTF-8 bytes; if encoding throws,
					// searchtext keeps the raw text.
					searchtext = URLEncoder.encode(searchtext,"UTF-8");  //格式化文本内容
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Reloads with the current tab and category.
				fragment_sales.loadData(1, whichtab, "tab", searchtext, categoryId);  //更新sales数据
			}
		});
		
	}
	
	/**
	 * Builds a GET URL with an empty keywords value, the shop id and the user id and credentials
	 * from hpu, then replaces it with the result of Utils.getSignedUrl before sending.
	 */
	private void onloadCategory(int shopId) {
		
		
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetShopCustomCate?" + "keywords=" + ""+ "&shopId=" + shopId
				+ "&userId=" + hpu.getUserId() + "&Html_Acc=" + hpu.getHtml_Acc()
				+ "&Html_Pass=" + hpu.getHtml_Pass();
		
		url = Utils.getSignedUrl(url);
		
		HttpUtils http= new HttpUtils();
		http.send(HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// Only a non-empty body is parsed; a "response" other than "success" shows
						// the server's msg in a long toast.
						if (result != null && result.result != null && !"".equals(result.result)) {
							mJson = JSON.parseObject(result.result,
									ChatPacketShopCategory.class);
							if ("success".equals(mJson.getResponse())) {
								// Parsed with the same class to yield one all-categories item with
								// id 0. Inserting it at index 0 puts it first in the drawer; if
								// the server list is null, nothing is inserted and the drawer
								// stays empty.
								String fiction = "{'allnum':0,'response':'success','customCategoryList':[{'id':0,'number':0,'name':'全部类型'}]}";
								mJsonFiction = JSON.parseObject(fiction,
										ChatPacketShopCategory.class);
								
								mlist = mJson.getCustomCategoryList();
								if (mlist != null) {
									mlist.add(0, mJsonFiction.getCustomCategoryList().get(0));
									mListAdapter.setData(mlist);
								}
							}  else {
								T.showLong(ChatSendPacketActivity.this, mJson.getMsg());
							}
							
						}
						
					}
		});
	}
	
	/**
	 * Drawer adapter: setData swaps in the given list reference and refreshes, and selectPosition
	 * records which row is highlighted and refreshes.
	 */
	private class ListAdapter extends BaseAdapter {                      //抽屉listdadpter
		private List<ChatPacketShopCategoryItem> madpterlist = new ArrayList<ChatPacketShopCategoryItem>();
		private Context mContext;
		/**
		 * Starts at 0 so the all-categories row is highlighted before any tap.
		 */
		private int selectPosition = 0;

		public ListAdapter(FragmentActivity fragmentActivity) {
			mContext = fragmentActivity;
		}
		
		@Override
		public int getCount() {
			return madpterlist.size();
		}

		@Override
		public Object getItem(int position) {
			return madpterlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void setData(List<ChatPacketShopCategoryItem> list) {
			madpterlist = list;
			notifyDataSetChanged();
		}
		
		public void selectPosition(int position) {
			selectPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatPacketShopCategoryItem data = madpterlist.get(position);
			ViewHolder holder;
			// Inflates a row only when no recycled view is given; otherwise reuses the holder
			// stored in the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.chat_send_packet_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.chat_send_packet_list_item_text);
				holder._id = (TextView) convertView.findViewById(R.id.chat_send_packet_list_item_id);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			bindListItem(holder, data);
			
			// Both colours are set in each branch because a recycled row may still carry the other
			// row's styling.
			if (selectPosition == position) {
				holder.name.setTextColor(mContext.getResources().getColor(R.color.green1));
				holder.name.setBackgroundColor(mContext.getResources().getColor(R.color.graylight));
			} else {
				holder.name.setTextColor(mContext.getResources().getColor(R.color.darkgray));
				holder.name.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}
			
			return convertView;
		}
		
		private void bindListItem(ViewHolder holder, ChatPacketShopCategoryItem data) {
			holder.name.setText(data.getName());
			holder._id.setText(data.getId());
		}
	}
	
	/**
	 * Caches a row's name and id text views so getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		TextView name;    
		TextView _id;                                                   //分类id的textview
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the radio tabs in step with swipes.
		getTabState(position);
	}
	
	private void getTabState(int index){
		
		// Clears all three, then checks the one for the index; checking it fires onCheckedChanged,
		// which moves the pager and reloads. An index outside 0 to 2 leaves every tab unchecked.
		but_sales.setChecked(false);
		but_price.setChecked(false);
		but_subsidy.setChecked(false);
		
		switch (index) {
		case 0:
			but_sales.setChecked(true);
			break;
		case 1:
			but_price.setChecked(true);
			break;
		case 2:
			but_subsidy.setChecked(true);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each tab to a pager page and a code. For example, tapping rad_price sets whichtab
		// to 3 and reloads with the current searchtext and categoryId, so an active search and
		// category survive the tab change.
		switch (checkedId) {
		case R.id.rad_sales:
			chatsendpacket_pager.setCurrentItem(0);
			whichtab = 1;
			fragment_sales.loadData(1, whichtab, "tab",searchtext, categoryId);
			break;

		case R.id.rad_price:
			chatsendpacket_pager.setCurrentItem(1);
			whichtab = 3;
			fragment_sales.loadData(1, whichtab, "tab",searchtext, categoryId);
			break;

		case R.id.rad_subsidy:
			chatsendpacket_pager.setCurrentItem(2);
			whichtab = 4;
			fragment_sales.loadData(1, whichtab, "tab",searchtext, categoryId);
			break;

		default:
			break;
		}
		
	}
	
}
