/*
 * Shows one shop's products in a pull-to-refresh list fetched page by page over HTTP, lets the
 * user tick rows and adjust quantities while a running total is kept, then sends the ticked items
 * as a JSON "package" chat message through XXService. loadData requests a page and hands the
 * parsed product list to ListAdapter, which renders rows and owns madpterlist; row clicks and
 * plus/minus buttons update the shared fields mSelectState, mGone, totalPrice and totalPriceRound.
 * The buy button reads those same fields to fill a dialog and build the message. Pull-to-refresh
 * and load-more reuse loadData after a 2-second delay, and scroll-state callbacks defer image
 * loading until the list stops.
 */
package com.syrerio.chatpacket;

import android.net.Uri;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.activity.BottomMainActivity;
import com.syrerio.activity.XlpAddremarksActivity;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.XListViewFile;
import com.syrerio.service.XXService;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.ExecuteOne;
import com.syrerio.util.L;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.xlistview.refurbish.XListView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_sales extends Fragment implements View.OnClickListener, XListView.IXListViewListener, AbsListView.OnScrollListener{
 
    /**
     * JSON key written into each product entry of the sent package, carrying that item's
     * member-visibility flag.
     */
    public final static String IS_MEMBER_VISIBLE = "is_menber_visible";
    /**
     * Shown in place of the price for member-only items when the user is not a member; onItemClick
     * compares the price text against this exact string to detect such items.
     */
    public final static String MEMBER_VISIBLE = "仅会员可见";
    private EditText remarksname_et;
    private XlpAddremarksActivity xlpAddremarksdialog;
    private JSONArray jsonArray;
    private JSONObject savejson;
    private JSONObject tempJsonObject;
    private Float totalPriceRound;
    /**
     * Keys are adapter indexes (list position minus the header row); a key being present means
     * selected and its value is always true, so size() is the number of selected rows.
     */
    private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();
    /**
     * Holds the selected indexes whose price is shown as member-only text; while it is non-empty
     * the total is hidden on screen and in the dialog.
     */
    private SparseArray<Integer> mGone = new SparseArray<Integer>();
    /**
     * Running sum changed incrementally by row clicks and plus/minus; totalPriceRound is its
     * two-decimal copy that is displayed and sent, and stays null until the first change.
     */
    private Float totalPrice = 0.0f;
    private XListView mListView;
    private ListAdapter mListAdapter;
    private TextView mPriceAll, mSelectNum, mBuy;
    /**
     * currentPage is raised before a load-more request and lowered again by loadData on any
     * failure or empty page, so a failed page is requested again next time.
     */
    private int shopId,isMember = 0,currentPage = 1,currentSort = 1,type;
    private String tolinlinacc,mWithJabberusername,myname,searchtext,categoryId;
    private SharedPreferences preferences;
    private XListViewFile xlvf;
    private String UPDATED_AT = "updated_at";
    /**
     * Only used to build the preference key "updated_at-1" for the last refresh time.
     */
    private int mId = -1;
    private List<ChatSendPacketEntityItem> mlist = new ArrayList<ChatSendPacketEntityItem>();
    /**
     * Owned and replaced by ListAdapter, but the click handlers here also index into it directly
     * by selection key.
     */
    private List<ChatSendPacketEntityItem> madpterlist;
    private Handler mHandler;
    private ChatSendPacketEntity mJson;
    private XXService service;
    private View view;
    private HtmlParamsUtil hpu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be supplied; missing ints default to 0 and missing strings to null.
        Bundle bundle = getArguments();
        shopId = bundle.getInt("shopId", 0);
        tolinlinacc = bundle.getString("tolinlinacc");
        mWithJabberusername = bundle.getString("mWithJabberusername");
        myname = bundle.getString("myname");
        type = bundle.getInt("type", 0);
    	// Order matters: the view is inflated before initView looks up widgets, and both hpu and
    	// the adapter must exist before loadData, whose URL and callback use them.
    	service = BottomMainActivity.getService2();
    	view = inflater.inflate(R.layout.fragment_sales,null);
        initView();
        hpu = new HtmlParamsUtil(getActivity());
		mHandler = new Handler();
		refreshListView();
		// Initial load: page 1, sort 1, no tab flag, empty keyword, category "0".
		loadData(1,1,"","","0");
		return view;
	}
    
    private void initView() {
        mPriceAll = (TextView) view.findViewById(R.id.tv_cart_total);
        mSelectNum = (TextView) view.findViewById(R.id.tv_cart_select_num);
        mBuy = (TextView) view.findViewById(R.id.tv_cart_buy_or_del);
        mListView = (XListView) view.findViewById(R.id.cart_listview);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        xlvf = new XListViewFile(getActivity(), preferences);
        mListView.setXListViewListener(this);
        // Load-more stays off until a first page arrives with a full 10 items.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setOnScrollListener(this);
        
        mBuy.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.tv_cart_buy_or_del:
                // The dialog opens only when at least one row is ticked.
                if(mSelectState.size()<= 0){
                	T.show(getActivity(), "你还未选择商品", 0);
                }else{
	                	xlpAddremarksdialog = new XlpAddremarksActivity(getActivity(), new XlpAddremarksActivity.XlpAddremarksDialogListener() {
	                		@Override
	                		public void onClick(View view) {
	                			switch (view.getId()) {
	                			case R.id.xlpremarksfanhui_iv:
	                				xlpAddremarksdialog.dismiss();
	                				break;
	                			case R.id.xlpremarksave_action:
	                				// Sending needs a live XMPP connection; otherwise only a toast
	                				// is shown and the dialog stays open.
	                				if (SmackImpl.mXMPPConnection == null || !SmackImpl.mXMPPConnection.isConnected()) {
	                					Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_LONG).show();
	                					break;
	                				}
	                				// A non-blank package name is required before anything is
	                				// built.
	                				if (remarksname_et.getText() != null && !"".equals(remarksname_et.getText().toString().trim())) {
	                					int id = 0;
	                					String packName = remarksname_et.getText().toString().trim();
	                					savejson = new JSONObject();
	                					jsonArray = new JSONArray();
	                					savejson.put("packName", packName);
	                					savejson.put("totalPrice", totalPriceRound);
	                					savejson.put("payType", "");
	                					// keys of mSelectState are the selected positions in the list
	                					for (int i = 0; i < mSelectState.size(); i++) {
	                						// Each entry carries product id, chosen quantity and
	                						// visibility flag; id keeps the last key after the
	                						// loop.
	                						id = mSelectState.keyAt(i);
	                						tempJsonObject = new JSONObject();
	                						tempJsonObject.put("productId", madpterlist.get(id).getId());
	                						tempJsonObject.put("number", madpterlist.get(id).getCarNum());
	                						tempJsonObject.put(IS_MEMBER_VISIBLE, madpterlist.get(id).getIs_menber_visible());
	                						jsonArray.add(tempJsonObject);
	                					}
	                					if (mSelectState.size() == 0) {
	                						Toast.makeText(getActivity(), "请选择商品", Toast.LENGTH_LONG).show();
	                						break;
	                					}
	                					// SparseArray keys are sorted ascending, so the logo comes
	                					// from the selected row with the highest index; its image
	                					// string has its final character dropped.
	                					String logopath = madpterlist.get(id).getImage();
	                					logopath = logopath.substring(0, logopath.length() - 1);
	                					savejson.put("logoPath", logopath);
	                					savejson.put("shopId", shopId);
	                					savejson.put("productList", jsonArray);
	                					// After sending, the host activity is finished, so this
	                					// fragment goes away with it.
	                					service.sendGoodsMessage(tolinlinacc, mWithJabberusername, myname, savejson.toString());
	                					L.i("lzd", "data1:" + savejson.toString());
	                					Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_LONG).show();
	                					xlpAddremarksdialog.dismiss();
	                					getActivity().finish();
	                				} else {
	                					Toast.makeText(getActivity(), "包裹名不能为空", Toast.LENGTH_LONG).show();
	                				}
	                				break;
	                			default:
	                				break;
	                			}
	                		}
	                	});
	                	xlpAddremarksdialog.setTitle("发送包裹");
	                	xlpAddremarksdialog.show();
	                	// Looked up after show() so the dialog's layout exists; the save handler
	                	// above reads this field later.
	                	remarksname_et = (EditText) xlpAddremarksdialog.findViewById(R.id.remarksname_et);
	                	remarksname_et.setSelection(remarksname_et.getText().length());
	                	((TextView) xlpAddremarksdialog.findViewById(R.id.remarksname_tv)).setText("商品数：");
	                	TextView xlpnikename_et = (TextView) xlpAddremarksdialog.findViewById(R.id.xlpnikename_et);
	                	// Counts selected rows, not quantities: two rows with quantities 3 and 1
	                	// show "2件".
	                	xlpnikename_et.setText(mSelectState.size() + "件");
	                	TextView countprice_tv = (TextView) xlpAddremarksdialog.findViewById(R.id.countprice_tv);
	                	countprice_tv.setVisibility(View.VISIBLE);
	                	TextView countpricenum_tv = (TextView) xlpAddremarksdialog.findViewById(R.id.countpricenum_tv);
	                	countpricenum_tv.setVisibility(View.VISIBLE);
	                	// totalPriceRound is still null if no row was ever ticked or adjusted
	                	// while ticked.
	                	if (totalPriceRound == null) {
	                		countpricenum_tv.setText("￥ 0.0");
	                	} else {
	                		countpricenum_tv.setText("￥" + totalPriceRound);
	                	}
	                	// hide the total when a member-only price is among the selected items
	                	if (mGone.size() > 0) {
	                		countpricenum_tv.setVisibility(View.GONE);
	                		countprice_tv.setVisibility(View.GONE);
	                	}
                }
                break;
        
        }
    }
    
    /**
     * Creating the adapter also resets madpterlist to an empty list; the adapter doubles as the
     * row click listener.
     */
    private void refreshListView() {
        mListAdapter = new ListAdapter(getActivity());
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(mListAdapter);
    }

    
	/**
	 * Stores the paging, sort, keyword and category in fields so refresh and load-more can repeat
	 * them; "tab" as tabFlag clears the selection once the response arrives.
	 */
	public void loadData(int currentPages,int currentSorts, final String tabFlag, String searchtexts, String categoryIds) {
		currentPage = currentPages;
		currentSort = currentSorts;
		searchtext = searchtexts;
		categoryId = categoryIds;
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApiGetPackProduct?userId="+hpu.getUserId()+"&Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&currentPage=" + currentPage +
                "&perNumPage=10&currentSort="+currentSort+"&sortType=desc&shop_id="+shopId+"&keyword="+searchtext+
                "&categoryId="+Uri.encode(categoryId)+"&tolinlinacc="+hpu.getHtml_Acc()+"&toname="+Uri.encode(mWithJabberusername)+"&myname="+Uri.encode(myname);
		// The URL is signed after all parameters are appended; the log line prints only the part
		// before '?' so query values such as the password are not logged.
		url = Utils.getSignedUrl(url);
		int queryStart = url.indexOf('?');
		L.i("kklv", "url:" + (queryStart >= 0 ? url.substring(0, queryStart) : url));

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            	// Failure keeps the page counter consistent: if page 3 fails it drops back to 2,
            	// so the next load-more asks for 3 again.
            	if (getActivity() != null) T.showLong(getActivity(), "网络不给力");
            	if(currentPage != 1){
            		currentPage--;
            	}
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	// For a tab switch the selection and total are reset before the response is even
            	// checked.
            	if("tab".equals(tabFlag)){
    				mSelectState.clear();
    		        mSelectNum.setText("已选" + mSelectState.size() + "件商品");
    				totalPrice = 0.0f;
    	            totalPriceRound = Math.round(totalPrice * 100) / 100f;
    	            mPriceAll.setText("￥" + String.valueOf(totalPriceRound));
    			}
            	if (responseInfo == null || responseInfo.result == null || "".equals(responseInfo.result.trim())) {
                	T.showLong(getActivity(), "网络不给力");
                	if(currentPage != 1){
        				currentPage--;
        			}
                    return;
                } else {
                	try {
                		// A parse error is handled the same way as an empty body.
                		mJson = JSON.parseObject(responseInfo.result, ChatSendPacketEntity.class);
                	} catch (JSONException e) {
                		mJson = null;
                	}
                	if (mJson == null) {
                		T.showLong(getActivity(), "网络不给力");
                		if(currentPage != 1){
                			currentPage--;
                		}
                		return;
                	}
                	if ("success".equals(mJson.getResponse())) {
                		// isMember is stored before setData so the rows rendered next use it for
                		// price visibility.
                		isMember = mJson.getIs_member();
                		mlist = mJson.getProductList();
                		// An empty product list on page 1 clears the rows; on later pages it only
                		// ends paging and rolls the counter back.
                		if (null == mlist || "null".equals(mlist)  || "".equals(mlist.toString())  || "[]".equals(mlist.toString())) {
                			if(currentPage == 1){
                				mListAdapter.setData(new ArrayList<ChatSendPacketEntityItem>());
                			}
                    		mListView.setPullLoadEnable(false);
                    		if(currentPage != 1){
                				currentPage--;
                			}
                    		T.showLong(getActivity(), "没有更多结果");
						} else {
							if(currentPage == 1){
								mListAdapter.setData(mlist);
								int sizelist = 0;
								if(mlist != null){
									sizelist = mlist.size();
								}
								// Pages hold 10 items (perNumPage=10), so a first page of 7 items
								// means there is nothing more and load-more is disabled.
								if (sizelist < 10) {
	                                mListView.setPullLoadEnable(false);
	                            } else {
	                                mListView.setPullLoadEnable(true);
	                            }
							}else{
								// addListData appends these items and then empties mlist.
								mListAdapter.addListData(mlist);
							}
						}
					} else {
						if(currentPage != 1){
							currentPage--;
						}
						T.showLong(getActivity(), mJson.getMsg());
					}
                }
            }
        });
	}
	
	/**
	 * Renders product rows with a ViewHolder and handles row taps, which toggle selection and
	 * update the totals.
	 */
	private class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		 /**
		  * True while the user touch-scrolls or flings; rows bound then get a placeholder instead
		  * of a real image load.
		  */
		 private boolean scrollState = false;
        private Context mContext;

        public ListAdapter(FragmentActivity context) {
            mContext = context;
            madpterlist = new ArrayList<ChatSendPacketEntityItem>();
        }
        public void setScrollState(boolean scrollState) {
            this.scrollState = scrollState;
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
            // Row id is just the position.
            return position;
        }
        public void setData(List<ChatSendPacketEntityItem> list) {
            // The given list is kept by reference, so later appends go into that same list object.
            madpterlist = list;
            notifyDataSetChanged();
        }
        public void addListData(List<ChatSendPacketEntityItem> listmap) {
            // Nothing is appended when the incoming list is null or prints as "[]"; after a
            // successful append the caller's list is emptied.
            if (null != listmap && null != madpterlist  && !"[]".equals(listmap.toString())) {
                madpterlist.addAll(listmap);
                listmap.clear();
            }
            notifyDataSetChanged();
        }
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
        	final ChatSendPacketEntityItem data = madpterlist.get(position);
            final ViewHolder holder;
            // Recycled row views reuse their ViewHolder from the tag instead of repeating
            // findViewById.
            if (view == null) {
                 view = LayoutInflater.from(mContext).inflate(R.layout.cart_list_item, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
                holder.image = (ImageView) view.findViewById(R.id.iv_adapter_list_pic);
                holder.backrebates = (TextView) view.findViewById(R.id.tv_backrebates);
                holder.content = (TextView) view.findViewById(R.id.tv_intro);
                holder.price = (TextView) view.findViewById(R.id.tv_price);
                holder.add = (TextView) view.findViewById(R.id.tv_add);
                holder.carNum = (TextView) view.findViewById(R.id.tv_num);
                holder.carAllNum = (TextView) view.findViewById(R.id.tv_allnum);
                holder.red = (TextView) view.findViewById(R.id.tv_reduce);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            bindListItem(holder, data,position);
            // Listeners are reattached on every bind so they capture the row's current position.
            holder.add.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		boolean isSelect = mSelectState.get(position, false);
            		// Plus works only while quantity differs from a non-zero stock: with stock 5,
            		// quantity 4 becomes 5, but quantity 5 only shows the out-of-stock toast.
            		if(madpterlist.get(position).getCarNum() != madpterlist.get(position).getStock()&&madpterlist.get(position).getStock()!=0){
            			madpterlist.get(position).setCarNum(madpterlist.get(position).getCarNum()+1);
            			notifyDataSetChanged();
            			// Only a ticked row changes the total, by one unit price: at price 2.5 a
            			// total of 7.5 becomes 10.0.
            			if(isSelect){
            				totalPrice += madpterlist.get(position).getPrice();
            				totalPriceRound = Math.round(totalPrice * 100) / 100f;
            				mPriceAll.setText("￥" + String.valueOf(totalPriceRound));
            			}
            		}else{
            			T.showLong(getActivity(), "没有库存");
            		}
            	}
            });
            holder.red.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		// Minus stops at 1, so this button never takes a quantity from 1 down to 0.
            		if(madpterlist.get(position).getCarNum() != 1){
            			boolean isSelect = mSelectState.get(position, false);
            			madpterlist.get(position).setCarNum(madpterlist.get(position).getCarNum()-1);
            			notifyDataSetChanged();
            			if(isSelect){
            				totalPrice -= madpterlist.get(position).getPrice();
            				totalPriceRound = Math.round(totalPrice * 100) / 100f;
            				mPriceAll.setText("￥" + String.valueOf(totalPriceRound));
            			}
            		}
            	}
            });
            return view;
        }
        
        private void bindListItem(ViewHolder holder, ChatSendPacketEntityItem data, int position) {
        	data.getId();
            boolean isSelected = mSelectState.get(position, false);
            holder.checkBox.setChecked(isSelected);
            // The image field is a comma-separated list and only the first entry is displayed.
            String[] imageUrls = data.getImage().split(",");
            // When idle the image loads now and the tag "1" marks it loaded; while scrolling the
            // URL is parked in the tag for onScrollStateChanged to load later.
            if (!this.scrollState) {
            	new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE+imageUrls[0], holder.image);
                holder.image.setTag("1");
            } else {
            	holder.image.setTag(HtmlConfig.LOCALHOST_IMAGE+imageUrls[0]);
            	holder.image.setBackgroundResource(R.drawable.moren);
            }
            // Badge priority: a rebate of type "1" shows "补贴", otherwise any mall product id shows
            // "促销", otherwise the badge is hidden.
            String auto_rebate = "0";
            if(data.getProduct_rebate_id() != null){
            	auto_rebate = data.getProduct_rebate_id().getType();
            }
            String mall_product_id = data.getMall_product_id();
            if("1".equals(auto_rebate)){
            	holder.backrebates.setText("补贴");
            	holder.backrebates.setVisibility(View.VISIBLE);
            }else{
            	if(mall_product_id != null){
            		holder.backrebates.setText("促销");
                	holder.backrebates.setVisibility(View.VISIBLE);
            	}else{
            		holder.backrebates.setVisibility(View.GONE);
            	}
            }
            holder.content.setText(data.getName());
            // The price shows when the item is not member-only or the user is a member; a
            // member-only item for a non-member shows MEMBER_VISIBLE.
            if(data.getIs_menber_visible() == 0){
            	holder.price.setText("￥"+data.getPrice());
        	}else if(isMember == 1){
        		holder.price.setText("￥"+data.getPrice());
        	}else if (isMember == 0 ) {
        		holder.price.setText(MEMBER_VISIBLE);
        	}
            // Out-of-stock rows show quantity 0 whatever the stored quantity is.
            if(data.getStock()==0){
            	holder.carNum.setText("0");
            }else{
            	holder.carNum.setText(""+data.getCarNum());
            }
            holder.carAllNum.setText(""+data.getStock());
        }
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the list header, so the data index is position - 1: tapping position 3
			// toggles index 2.
			if (position > 0) {
				ChatSendPacketEntityItem bean = madpterlist.get(position - 1);
				if(bean.getStock()!=0){
					ViewHolder holder = (ViewHolder) view.getTag();
	                // isSelected is the new state after this tap.
	                boolean isSelected = !mSelectState.get(position - 1, false);
	                holder.checkBox.toggle();
	                if (isSelected) {
	                	// Member-only detection relies on the displayed price text matching
	                	// MEMBER_VISIBLE.
	                	if(MEMBER_VISIBLE.equals(holder.price.getText())){
	                		mGone.put(position - 1, position - 1);
	                	}
	                    mSelectState.put(position - 1, true);
	                    // A tick adds quantity times price: quantity 3 at 2.5 adds 7.5; rounding
	                    // then keeps two decimals, 7.456 becoming 7.46.
	                    totalPrice += bean.getCarNum() * bean.getPrice();
	                    totalPriceRound = Math.round(totalPrice * 100) / 100f;
	                } else {
	                	if(MEMBER_VISIBLE.equals(holder.price.getText())){
	                		mGone.delete(position - 1);
	                	}
	                    mSelectState.delete(position - 1);
	                    totalPrice -= bean.getCarNum() * bean.getPrice();
	                    totalPriceRound = Math.round(totalPrice * 100) / 100f;
	                }
	                // Any selected member-only row hides the bottom total.
	                if(mGone.size()>0){
	                	mPriceAll.setVisibility(View.GONE);
	                }else{
	                	mPriceAll.setVisibility(View.VISIBLE);
	                }
	                mSelectNum.setText("已选" + mSelectState.size() + "件商品");
	                mPriceAll.setText("￥"+String.valueOf(totalPriceRound));
				}else{
					T.showShort(getActivity(), "没有库存");
				}
            }
		}
    }
	
	class ViewHolder {
        CheckBox checkBox;
        ImageView image;
        TextView backrebates;
        TextView content;
        TextView price;
        TextView add;
        TextView carNum;
        TextView carAllNum;
        TextView red;
    }
	@Override
	public void onRefresh() {
		// Returns early when ExecuteOne.isFastClick2() reports true.
		if (ExecuteOne.isFastClick2()) {
            return;
        }
        // Runs after 2000 ms on the main thread via mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	
            	// The list is reloaded from page 1, so old selection indexes would point at new
            	// rows and are cleared with the total.
            	mSelectState.clear();
            	mGone.clear();
            	mPriceAll.setVisibility(View.VISIBLE);
		        mSelectNum.setText("已选" + mSelectState.size() + "件商品");
				totalPrice = 0.0f;
	            totalPriceRound = Math.round(totalPrice * 100) / 100f;
	            mPriceAll.setText("￥" + String.valueOf(totalPriceRound));
            	
                currentPage = 1;
                loadData(currentPage,currentSort,"",searchtext,categoryId);
                // The shown refresh time is read before the new timestamp is saved under
                // "updated_at-1"; onLoad stops the header and footer animations as soon as the
                // request is sent, not when it returns.
                mListView.setRefreshTime(xlvf.refreshUpdatedAtValue(UPDATED_AT, mId));
                onLoad();
                preferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
            }
        }, 2000);
	}

	@Override
	public void onLoadMore() {
		if (ExecuteOne.isFastClick2()) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised before the request; loadData lowers it again if the page
                // fails or is empty.
                currentPage++;
                loadData(currentPage,currentSort,"",searchtext,categoryId);
                onLoad();
            }
        }, 2000);
	}
	private void onLoad() {
		mListView.stopRefresh();
        mListView.stopLoadMore();
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scroll and fling defer image loading; going idle loads images for the rows now on
		// screen.
		switch (scrollState) {
	    	case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		    	mListAdapter.setScrollState(false);
		    	int count = view.getChildCount();
			    for (int i = 0; i < count; i++) {
			    	ImageView iv_show = (ImageView) (view.getChildAt(i).findViewById(R.id.iv_adapter_list_pic));
			    	if (iv_show != null && iv_show.getTag() != null) {
			    		// A tag other than "1" is the URL stored by bindListItem during scrolling;
			    		// after loading, the tag becomes "1" so the image is not requested twice.
			    		if (!iv_show.getTag().equals("1")) {
			    			String image_url = iv_show.getTag().toString();
			    	        new XXApp().ImageLoaderCache(image_url, iv_show);
					        iv_show.setTag("1");
					    }
				     }
			     }
			     break;
		    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		        mListAdapter.setScrollState(true);
		        break;
		    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		    	mListAdapter.setScrollState(true);
		        break;
		 }
	}

	
}
