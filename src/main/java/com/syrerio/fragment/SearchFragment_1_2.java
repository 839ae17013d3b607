/*
 * Searches for users by keyword, lists the results, and opens either a person page or a shop page
 * for a chosen entry. onCreate loads the account, password, coordinates and two comma-separated
 * lists from HtmlParamsUtil into fields. onCreateView wires the views. A search starts from the
 * confirm button, or straight away when the host intent's flag is "0". getFileLists sends a signed
 * GET request and registers a handler that parses the JSON reply into MyBaseAdapter. A row tap
 * opens XianglinpersonActivity, while the shop icon goes through ListItemClickHelp to
 * ShopMainActivity; both compute a relation flag from linlinaccountList.
 */
package com.syrerio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.activity.ShopMainActivity;
import com.syrerio.activity.XianglinpersonActivity;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.app.XXApp;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpConnectUtil.HttpConnectInterface;
import com.syrerio.erweima.HttpConnectUtil.HttpMethod;
import com.syrerio.erweima.HttpFragmentConnectUtil;
import com.syrerio.jsonmessge.JsonXiangLinMsg;
import com.syrerio.jsonmessge.ListXiangLinMessage;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SearchFragment_1_2 extends Fragment implements OnItemClickListener{
    private Context mContext;
    private String keyWord;
    private EditText inKey;
    private String mInputKeyWord;
    private ListView listview;
    private ImageView addlinlinhao_clear;
    private ImageView addlinlinhao_sure;
    private HttpConnectUtil mHttpConnectUtil;
    private ListXiangLinMessage msg;
    private String Linlinaccount;
    private MyBaseAdapter adapter=null;
    /**
     * These four are static, so every instance shares them, and each onCreate overwrites them.
     * getFileLists reads them when it builds the request URL.
     */
    private static String geolat;
    private static String geolng;
    private static String Html_Acc;
    private static String Html_Pass;
    /**
     * Comma-separated accounts, matched by wrapping the searched account in commas. onResume
     * reloads it together with shopIdList.
     */
    private String linlinaccountList;
    private String shopIdList;
    /**
     * Filled from the host intent in onCreateView, cleared after an automatic search, and
     * overwritten by the shop-icon callback before each launch.
     */
    private String flag;
    
    /**
     * The platform recreates fragments through this no-arg constructor, which leaves mContext null
     * until onCreate.
     */
    public SearchFragment_1_2() {
    }
    
    @SuppressLint("ValidFragment")
	public SearchFragment_1_2(Context context) {
        mContext = context;
    }
    
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// Falls back to the activity when the no-arg constructor was used, because the response
		// handler passes mContext to its error toast.
		if (mContext == null) {
			mContext = getActivity();
		}
		HtmlParamsUtil hpu=new HtmlParamsUtil(getActivity());
		Html_Acc=hpu.getHtml_Acc();
		Html_Pass=hpu.getHtml_Pass();
		geolng=hpu.getGeolng();
		geolat=hpu.getGeolat();
		linlinaccountList=hpu.getLinlinaccountList();
		shopIdList=hpu.getShopIdList();
	}
    
    /**
     * Rereads the two lists each time the fragment comes back to the front, so changes made while
     * another screen was open are seen by the next click.
     */
    public void onResume(){
		super.onResume();
		HtmlParamsUtil hpu=new HtmlParamsUtil(getActivity());
		linlinaccountList=hpu.getLinlinaccountList();
		shopIdList=hpu.getShopIdList();
	}
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchfront_user_2, container, false);
        addlinlinhao_clear=(ImageView)view.findViewById(R.id.sfu_clear_list);
        addlinlinhao_sure=(ImageView)view.findViewById(R.id.sfu_sure_list);
        mHttpConnectUtil = new HttpFragmentConnectUtil(this);
        
        // Invoked only from the shop icon in getView. It works out the relation flag, chooses
        // which account opens the shop page, and starts ShopMainActivity.
        adapter = new MyBaseAdapter(getActivity(), new ListItemClickHelp() {
			public void onClick(View item, View widget, int position, int which) {
				msg = (ListXiangLinMessage) adapter.getItem(position);
				
				// Flag "1" means no list or the account is absent, "0" means the account is
				// listed, and "wo" means it is listed and matches Html_Acc. For example, with list
				// "a,b," and account "b", ",a,b," contains ",b," and gives "0". Each entry,
				// including the last, needs a trailing comma to match.
				if("".equals(linlinaccountList)||linlinaccountList==null){
					flag="1";
				}else{
					if(("," + linlinaccountList).contains("," + msg.getLinlinaccount() + ",")){
						if(Html_Acc.equals(msg.getLinlinaccount())){
							flag="wo";
						}else{
							flag="0";
						}
					}else{
						flag="1";
					}
				}
				String linlinaccs="";
				String guyuanlinlinacc="";
				int empl_user_id=0;
				// For an employee the shop page is opened under the boss's account, with the
				// employee's id and own account passed separately. Any other user sends their own
				// account, id 0 and an empty employee account.
				if(msg.getIsEmployee()==1){
					linlinaccs=msg.getBossSyrerioAccount();
					empl_user_id=msg.getEmpl_user_id();
					guyuanlinlinacc=msg.getLinlinaccount();
				}else{
					linlinaccs=msg.getLinlinaccount();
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
				intent.setClass(getActivity(), ShopMainActivity.class);
				startActivity(intent);
			}
		});
        
        listview = (ListView) view.findViewById(R.id.searchfront_user_list);
        listview.setTextFilterEnabled(true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // Both values come from the host activity's intent. This assignment replaces whatever flag
        // held before.
        keyWord = getActivity().getIntent().getStringExtra("keyWord");
        flag= getActivity().getIntent().getStringExtra("flag");
        
        inKey = (EditText) view.findViewById(R.id.sfu_edit_list);
		inKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only caches the text. The confirm button rereads the field anyway.
				mInputKeyWord = inKey.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear icon after any edit, including one that leaves the field empty.
				addlinlinhao_clear.setVisibility(View.VISIBLE);
			}

		});
        
        addlinlinhao_sure.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mInputKeyWord = inKey.getText().toString();
				// A blank or whitespace-only entry shows a toast instead of searching. Otherwise
				// the trimmed text is sent.
				if (mInputKeyWord.trim().equals("")) 
				{
					Toast.makeText(getActivity(), "不能为空", Toast.LENGTH_SHORT).show();
				} else 
				{
					getFileLists(mInputKeyWord.trim());
				}
			}
		});
        
        addlinlinhao_clear.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				inKey.setText("");
				addlinlinhao_clear.setVisibility(View.GONE);
				// Clearing also closes the host activity, not just the text.
				getActivity().finish();
			}
		});
        
        // When the launching screen passes flag "0", its keyword is placed in the field with the
        // cursor at the end and searched immediately. The flag is then blanked.
        if(Integer.parseInt(flag)==0){
    		inKey.setText(keyWord);
    		inKey.setSelection(inKey.getText().length());
			if (keyWord.trim().equals("")) 
			{
				Toast.makeText(getActivity(), "不能为空", Toast.LENGTH_SHORT).show();
			} else 
			{
				getFileLists(keyWord.trim());
			}
			flag="";
		} 
        
        return view;
    }
    
    public void Tshow(){
    	T.showLong(getActivity(), "抱歉，没有相关用户");
    }
    
    /**
     * Encodes the keyword as UTF-8 form data, so "a b" becomes "a+b". If encoding throws, the raw
     * keyword is used instead. The URL sends longitude as loca_x and latitude as loca_y and is
     * signed before the GET starts. The handler is attached after asyncConnect is called, on the
     * one util instance this fragment shares across searches, so each search replaces the previous
     * handler.
     */
    public void getFileLists(String keyword) {
		String keywor=keyword;
		try {
			keywor=URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApisearchUserListForAdd?Html_Acc="
				+ Html_Acc + "&Html_Pass=" + Html_Pass+"&loca_x=" + geolng
							+"&loca_y=" + geolat
							+ "&keyword=" + keywor;
		String signedUrl = Utils.getSignedUrl(url);
		mHttpConnectUtil.asyncConnect(signedUrl,
				HttpMethod.GET);
		HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
			public void execute(String result) {
				// Drops the reply if the fragment is no longer attached to its activity. A null or
				// empty body shows a network toast.
				if (isAdded()) {
					if (result == null || "".equals(result)) {
						T.showLong(mContext, "网络不给力");
						return;
					}
					JsonXiangLinMsg mJson = JSON.parseObject(result, JsonXiangLinMsg.class);
					// A missing userList shows the "no users" toast. An empty but present list
					// just clears the rows without a toast.
					if(null!=mJson.getUserList()){
						adapter.setData(mJson.getUserList());
					}else{
						Tshow();
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
    
	/**
	 * A row tap, as opposed to a shop-icon tap, opens the person page. It computes the flag the
	 * same way as the icon callback, but into a local variable, so the flag field is left
	 * unchanged. It does overwrite the msg and Linlinaccount fields.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		msg = (ListXiangLinMessage)adapter.getItem(position);
		msg.getId();
		Linlinaccount = msg.getLinlinaccount();
		String flag;
		if("".equals(linlinaccountList)||linlinaccountList==null){
			flag = "1";
		}else{
			if(("," + linlinaccountList).contains("," + Linlinaccount + ",")){
				if(Html_Acc.equals(Linlinaccount)){
					flag="wo";
				}else{
					flag="0";
				}
			}else{
				flag="1";
			}
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("flag",flag);
		bundle.putString("Linlinaccount", Linlinaccount);
		intent.putExtras(bundle);
		intent.setClass(getActivity(), XianglinpersonActivity.class);
		startActivity(intent);
	}
    
    /**
     * Holds the current result rows, which setData replaces wholesale. Row ids are simply their
     * positions.
     */
    class MyBaseAdapter extends BaseAdapter{
    	private List<ListXiangLinMessage> mList = new ArrayList<ListXiangLinMessage>();
    	private Context mContext;
    	private LayoutInflater inflater;
    	private ListItemClickHelp callback;
    	
    	public MyBaseAdapter(Context context,ListItemClickHelp callback){
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			this.callback = callback;
		}
    	
		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Keeps the caller's list reference as given and redraws the ListView.
		 */
		public void setData(List<ListXiangLinMessage> list) {
			mList = list; 
			notifyDataSetChanged();
		}
		
		/**
		 * Inflates a fresh row on every call and ignores convertView, so the ViewHolder only
		 * groups lookups for this one row. Each optional field is hidden or shown according to the
		 * item's values.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			ListXiangLinMessage item=(ListXiangLinMessage)getItem(position);
			final View view=inflater.inflate(R.layout.xianglin_item_baseadapter_view, parent, false);
			holder=new ViewHolder();
			holder.logo_iv=(ImageView)view.findViewById(R.id.logo_iv);
			holder.name_tv=(TextView)view.findViewById(R.id.name_tv);
			holder.job_tv=(TextView)view.findViewById(R.id.job_tv);
			holder.rShop_tv=(TextView)view.findViewById(R.id.rShop_tv);
			holder.rJop_tv=(TextView)view.findViewById(R.id.rJop_tv);
			holder.rName_tv=(TextView)view.findViewById(R.id.rName_tv);
			holder.tag_tv=(TextView)view.findViewById(R.id.tag_tv);
			holder.enterprise_tv=(TextView)view.findViewById(R.id.enterprise_tv);
			
			holder.sex_tv=(ImageView)view.findViewById(R.id.sex_tv);
			holder.age_tv=(TextView)view.findViewById(R.id.age_tv);
			
			holder.sex_llll=(LinearLayout)view.findViewById(R.id.sex_llll);
			
			holder.industryTag_tv1=(TextView)view.findViewById(R.id.industryTag_tv1);
			holder.industryTag_tv2=(TextView)view.findViewById(R.id.industryTag_tv2);
			holder.industryTag_tv3=(TextView)view.findViewById(R.id.industryTag_tv3);
			holder.industryTag_tv4=(TextView)view.findViewById(R.id.industryTag_tv4);
			
			holder.updatelbs_tv=(TextView)view.findViewById(R.id.updatelbs_tv);
			holder.shop_iv=(ImageView)view.findViewById(R.id.shop_iv);
			
			ListXiangLinMessage msg = (ListXiangLinMessage) getItem(position);

			holder.name_tv.setText(msg.getNikename());
			// The literal string "null" is treated like a missing value, here and for the tag,
			// enterprise and industry fields below.
			if("".equals(msg.getJob())||msg.getJob()==null||"null".equals(msg.getJob())){
				holder.job_tv.setVisibility(View.GONE);
			}else{
				holder.job_tv.setText(msg.getJob());
			}
			// A verification badge is hidden only when its flag is exactly "0". Any other value
			// leaves the layout's default visibility.
			if(msg.getIsRrealShop().equals("0")){
				holder.rShop_tv.setVisibility(View.GONE);
			}
			if(msg.getIsRrealJob().equals("0")){
				holder.rJop_tv.setVisibility(View.GONE);
			}
			if(msg.getIsRrealName().equals("0")){
				holder.rName_tv.setVisibility(View.GONE);
			}
			
			if(msg.getTag()==null||"".equals(msg.getTag())||"null".equals(msg.getTag())){
				holder.tag_tv.setVisibility(View.GONE);
			}else{
				holder.tag_tv.setVisibility(View.VISIBLE);
				holder.tag_tv.setText(msg.getTag());
				
				String RGB=msg.getTagRGB();
				// mutate() gives this row its own copy of the background, so recolouring does not
				// change the shared drawable of other rows. Color.parseColor expects a form such
				// as "#RRGGBB".
				GradientDrawable tagBackground = (GradientDrawable) holder.tag_tv.getBackground().mutate();
		        if(RGB!=null&&!"".equals(RGB)){
		        	tagBackground.setColor(Color.parseColor(RGB));
		        }
			}
			
			if("".equals(msg.getEnterpriseName())||msg.getEnterpriseName()==null||"null".equals(msg.getEnterpriseName())){
				holder.enterprise_tv.setVisibility(View.INVISIBLE);
			}else{
				holder.enterprise_tv.setText(msg.getEnterpriseName());
			}
			
			// Sex "0" or null hides the whole sex/age block. If sex is set but age is "0" or null,
			// only the age text becomes invisible and the block keeps its layout background.
			// Otherwise sex "1" selects background_blue and any other value selects
			// background_fenhong.
			if("0".equals(msg.getSex())||msg.getSex()==null){
				holder.sex_llll.setVisibility(View.GONE);
			}else{
				if("0".equals(msg.getAge())||msg.getAge()==null){
					holder.age_tv.setVisibility(View.INVISIBLE);
				}else{
					holder.sex_llll.setVisibility(View.VISIBLE);
					holder.age_tv.setVisibility(View.VISIBLE);
					holder.age_tv.setText(msg.getAge());
					if("1".equals(msg.getSex())){
						holder.sex_llll.setBackgroundResource(R.drawable.background_blue);
					}else{
						holder.sex_llll.setBackgroundResource(R.drawable.background_fenhong);
					}
				}
			}
			
			// Fills up to four tag slots from the comma-separated list and makes the slots past
			// the last tag invisible. For example, "IT,Food" fills slots 1 and 2 and hides 3 and
			// 4. Tags after the fourth are ignored.
			String industryTag=msg.getIndustryTag();
			if(!"".equals(industryTag)&&industryTag!=null&&!"null".equals(industryTag)){
				String[] sourceStrArray = industryTag.split(",");
				for (int i = 1; i <= sourceStrArray.length; i++) {
					if(i==1){
						holder.industryTag_tv1.setText(sourceStrArray[i-1]);
						if(sourceStrArray.length==1){
							holder.industryTag_tv2.setVisibility(View.INVISIBLE);
							holder.industryTag_tv3.setVisibility(View.INVISIBLE);
							holder.industryTag_tv4.setVisibility(View.INVISIBLE);
						}
					}else if(i==2){
						holder.industryTag_tv2.setText(sourceStrArray[i-1]);
						if(sourceStrArray.length==2){
							holder.industryTag_tv3.setVisibility(View.INVISIBLE);
							holder.industryTag_tv4.setVisibility(View.INVISIBLE);
						}
					}else if(i==3){
						holder.industryTag_tv3.setText(sourceStrArray[i-1]);
						if(sourceStrArray.length==3){
							holder.industryTag_tv4.setVisibility(View.INVISIBLE);
						}
					}else if(i==4){
						holder.industryTag_tv4.setText(sourceStrArray[i-1]);
					}
				}
			}else{
				holder.industryTag_tv1.setVisibility(View.INVISIBLE);
				holder.industryTag_tv2.setVisibility(View.INVISIBLE);
				holder.industryTag_tv3.setVisibility(View.INVISIBLE);
				holder.industryTag_tv4.setVisibility(View.INVISIBLE);
			}
			
			holder.updatelbs_tv.setText(msg.getUpdate());
			final View itemView = view;
			final ViewGroup parent1 = parent;
			final int pos = position;
			// Passes the icon's view id to the callback as "which". The fragment's callback does
			// not read it.
			final int which = holder.shop_iv.getId();
			// The shop icon shows, and forwards clicks with this row's position, when isShop is
			// not "0", or when it is "0" but the user is an employee. Otherwise it stays
			// invisible.
			if(msg.getIsShop().equals("0")){
				if(msg.getIsEmployee()==1){
					holder.shop_iv.setVisibility(View.VISIBLE);
					holder.shop_iv.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							callback.onClick(itemView, parent1,pos, which);
						}
					});
				}else{
					holder.shop_iv.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.shop_iv.setVisibility(View.VISIBLE);
				holder.shop_iv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						callback.onClick(itemView, parent1,pos, which);
					}
				});
			}
			// The logo URL is the image host prefix followed by the item's logo path.
			new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE+msg.getLogo(), holder.logo_iv);
			return view;
		}
		
		/**
		 * Holds the view lookups for a single row.
		 */
		class ViewHolder{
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
