/*
 * Lets the user pick an industry from a server list, then either returns the pick to the caller or
 * saves a free-text description. When an "account" extra is present, the description box is hidden
 * and the request uses the account and password extras. In that case the action button returns the
 * chosen item through setResult. Without it, the action button only stores the description text in
 * PersonhangyeListPreferences. getHttpUrl fills the MarkseListBaseAdapter when the reply arrives,
 * and the adapter tracks which row is selected.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.adapter.MarkseListBaseAdapter;
import com.syrerio.customcontrol.PersonhangyeListPreferences;
import com.syrerio.customcontrol.PersonmarkListPreferences;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.PersonHangyeListJsonMsg;
import com.syrerio.util.ACache;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.SaveTime;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
* @ClassName: PersonHangyechooseActivity
* @Description: 修改行业的界面
*/
public class PersonHangyechooseActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView hangyechoose_lv;
	private MarkseListBaseAdapter adapter;
	private TextView bianjihangye_action;//设置按钮
	private ImageView bianjihangye_fanhui;
	private EditText hangyexijie_et;
	PersonhangyeListPreferences hangyeListprefer;
	PersonmarkListPreferences marklistprefer;
	
	/** 网络连接 **/
	private HttpConnectUtil mHttpConnectUtil;
	/**
	 * Last parsed industry reply, replaced on each non-empty response.
	 */
	private PersonHangyeListJsonMsg mJson;
	private boolean bresult = false;
	private ACache mCache;
	private HtmlParamsUtil paramsurl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hangyechoose_layout);
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

		// Keeps the keyboard closed on entry even though the description EditText is on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		hangyechoose_lv = (ListView)findViewById(R.id.hangyechoose_lv);
		bianjihangye_action = (TextView)findViewById(R.id.bianjihangye_action);
		bianjihangye_fanhui = (ImageView)findViewById(R.id.bianjihangye_fanhui);
		hangyexijie_et = (EditText)findViewById(R.id.hangyexijie_et);
		// Pre-fills the description from the caller; a missing extra gives null, which the
		// EditText shows as empty.
		final String description = getIntent().getStringExtra("description");
		hangyexijie_et.setText(description);
		mCache = ACache.get(this);
		hangyechoose_lv.setOnItemClickListener(this);
		bianjihangye_fanhui.setOnClickListener(this);
		bianjihangye_action.setOnClickListener(this);
		mHttpConnectUtil = new HttpConnectUtil();
		hangyeListprefer = new PersonhangyeListPreferences(PersonHangyechooseActivity.this);
		paramsurl = new HtmlParamsUtil(PersonHangyechooseActivity.this);
		adapter = new MarkseListBaseAdapter(PersonHangyechooseActivity.this);
		hangyechoose_lv.setAdapter(adapter);
		marklistprefer = new PersonmarkListPreferences(PersonHangyechooseActivity.this);
		//传入了账号时隐藏行业描述输入框
		String account = getIntent().getStringExtra("account");
		// onClick repeats this "account" check, so the hidden box here and the button's behaviour
		// always match.
		if(!TextUtils.isEmpty(account)){
			hangyexijie_et.setVisibility(View.GONE);
		}
		
		//请求数据
		getHttpUrl();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter keeps the chosen row index; the action button later reads that row's text
		// and entity from the adapter.
		adapter.setMySelection(position);
		TextView markname = (TextView)view.findViewById(R.id.hangyename);
		markname.getText();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bianjihangye_fanhui:
			finish();
			break;
		case R.id.bianjihangye_action:
			// With an account, the selection is returned to the caller; without one, only the
			// description is saved.
			String account = getIntent().getStringExtra("account");
			if(!TextUtils.isEmpty(account)){
				String itemValue = adapter.getCurrentSelectionItemText();
				// A null text means no row can be resolved yet, so a toast asks the user to wait
				// for the data to load.
				if (itemValue != null) {
					Intent intent = new Intent();
					intent.putExtra("value", itemValue);
					// The tag and id come from the same selected entity as the text, so all three
					// extras describe one industry.
					intent.putExtra("industryTag", adapter.getCurrentSelecttionItemEntity().getTag());
					intent.putExtra("industryId", adapter.getCurrentSelecttionItemEntity().getId());
					// 设置返回数据
					setResult(20110, intent);
					// 关闭Activity
					finish();
				} else {
					Toast.makeText(getBaseContext(), "请耐心等待数据加载完毕", Toast.LENGTH_SHORT).show();
				}
			}else{
				// The description is stored under "description"; a null Editable is saved as an
				// empty string.
				if(hangyexijie_et.getText()==null){
					hangyeListprefer.saveMarktxt("description", "");
				}else{
					hangyeListprefer.saveMarktxt("description", hangyexijie_et.getText().toString());
				}
				
				finish();
			}
		}
	}
	
	/**
	 * 获取数据
	 */
	public void getHttpUrl() {
		final String cacheurl;
		// Stored credentials are used when both account and password are non-empty. Otherwise the
		// account and password extras are used, and the plain password is hashed with MD5 twice
		// before it goes into Html_Pass.
		if(!TextUtils.isEmpty(paramsurl.getHtml_Acc())&&!TextUtils.isEmpty(paramsurl.getHtml_Pass())){
			cacheurl= HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetIndustryList?Html_Acc="+paramsurl.getHtml_Acc()
						+"&Html_Pass="+paramsurl.getHtml_Pass();
		}else{
			cacheurl= HtmlConfig.LOCALHOST_CLIENT_API+"/clientApigetIndustryList?Html_Acc="+getIntent().getStringExtra("account")
					+"&Html_Pass="+Md5Utils.MD5(Md5Utils.MD5(getIntent().getStringExtra("password")));
		}
		

		// The assembled query goes through Utils.getSignedUrl before the asynchronous GET.
		String fullUrl = Utils.getSignedUrl(cacheurl);
		mHttpConnectUtil.asyncConnect(fullUrl,  HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				if (result != null && !"".equals(result)) {
					mJson = JSON.parseObject(result, PersonHangyeListJsonMsg.class);
					// On "success", the raw reply is cached under one fixed key for seven days,
					// and the industry list replaces the adapter data. Any other response, or an
					// empty reply, leaves the list as it was.
					if ("success".equals(mJson.getResponse())) {
						bresult = true;
						// 配置结果存入Cache中
						mCache.put("hangyechoosecachejson",result, SaveTime.SEVENDAYS);
						adapter.setData(mJson.getIndustryList());
					} else {
						bresult = false;
					}
				}else{
					bresult = false;
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}
}
