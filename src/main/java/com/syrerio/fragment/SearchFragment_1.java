/*
 * Shows the user-search screen: a text box with clear and search buttons above a list of suggested
 * keyword rows loaded from the server when the view is built. Tapping search, or a keyword inside
 * a row, opens SearchAllUserActivity_2 with that keyword and flag "0". getHttpUrl sends an
 * asynchronous GET, and its callback fills the adapter only after a "success" response, so the
 * list starts empty. onResume empties the box each time the fragment comes back to the front.
 */
package com.syrerio.fragment;

import java.util.List;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrerio.R;
import com.syrerio.activity.SearchAllUserActivity_2;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.adapter.SearchUserListAndGridAdapter;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.jsonmessge.SearchUserAndProductWordsJson;
import com.syrerio.jsonmessge.UserWordsMsg;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

/**
 * 
 * @ClassName: SearchFragment_1
 * @Description: 搜索好友id
 * 
 */

public class SearchFragment_1 extends Fragment {
	private EditText inKey;// 输入框
	/**
	 * Latest text of the input box, refreshed on every edit and read again when search is tapped.
	 */
	private String mInputKeyWord;
	private ImageView addlinlinhao_clear, addlinlinhao_sure;// 编辑框清除按钮,搜索
	private ListView searchuser_lv;// 搜索用户数据
	SearchUserListAndGridAdapter listandgridadapter;// 适配器
	private HttpConnectUtil mHttpConnectUtil;// 网络访问
	private HtmlParamsUtil hpu;

	//运动
	private TextView yundong_sfg_1;
	private TextView yundong_sfg_2;
	private TextView yundong_sfg_3;
	private TextView yundong_sfg_4;
	private TextView yundong_sfg_5;
	
	//医疗
	private TextView yiliao_sfg_1;
	private TextView yiliao_sfg_2;
	private TextView yiliao_sfg_3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// inKey is assigned only in onCreateView, so the reset is skipped while no view has been
		// bound.
		if (inKey != null) {
			inKey.setText("");
			// Must come after setText, because clearing the text runs afterTextChanged, which
			// makes the clear button visible again.
			addlinlinhao_clear.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.searchfront_user, container,
				false);

		inKey = (EditText) view.findViewById(R.id.sfu_edit);
		searchuser_lv = (ListView) view.findViewById(R.id.searchuser_lv);

		mHttpConnectUtil = new HttpConnectUtil();
		hpu = new HtmlParamsUtil(getActivity());
		addlinlinhao_clear = (ImageView) view.findViewById(R.id.sfu_clear);
		addlinlinhao_sure = (ImageView) view.findViewById(R.id.sfu_sure);

		// 适配器
		listandgridadapter = new SearchUserListAndGridAdapter(getActivity(),
				new ListItemClickHelp() {
					public void onClick(View item, View widget, int p, int position) {
						
						UserWordsMsg msg=(UserWordsMsg)listandgridadapter.getItem(position);
						List<String>lisw=msg.getChildValue();
						String keyword=lisw.get(p);
						Intent intentl = new Intent(getActivity(),
								SearchAllUserActivity_2.class);
						intentl.putExtra("keyWord", keyword);
						// SearchFragment_2 opens the same activity with "1" for its goods
						// keywords.
						intentl.putExtra("flag", "0");
						startActivity(intentl);
					}
				});
		searchuser_lv.setAdapter(listandgridadapter);

		// 搜索关键词配置,获取列表
		getHttpUrl();

		inKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mInputKeyWord = inKey.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit, even one that leaves the box empty, shows the clear button, so code
				// that clears the text must hide the button afterwards.
				addlinlinhao_clear.setVisibility(View.VISIBLE);
			}
		});

		addlinlinhao_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInputKeyWord = inKey.getText().toString();

				// Only an exactly empty string is refused; text made only of spaces is still
				// searched.
				if (mInputKeyWord.equals("")) {
					Toast.makeText(getActivity(), "输入框没有输入内容", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intentl = new Intent(getActivity(),
							SearchAllUserActivity_2.class);
					intentl.putExtra("keyWord", mInputKeyWord);
					intentl.putExtra("flag", "0");
					startActivity(intentl);
				}

			}
		});

		addlinlinhao_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inKey.setText("");
				// GONE here, while onResume uses INVISIBLE, so after a manual clear the button
				// gives up its layout space.
				addlinlinhao_clear.setVisibility(View.GONE);
			}
		});

		return view;
	}

	// 搜索关键词配置,获取列表
	public void getHttpUrl() {
		// Account and password are percent-encoded so characters such as & or = cannot split the
		// query; for example "a&b" is sent as "a%26b". userId is appended as returned.
		String url = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetSearchWordsList?userId=" + hpu.getUserId()
				+ "&Html_Acc=" + Uri.encode(hpu.getHtml_Acc()) + "&Html_Pass="
				+ Uri.encode(hpu.getHtml_Pass());
		mHttpConnectUtil.asyncConnect(url, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {

			public void execute(String result) {
				// A null or empty body leaves the list unchanged. Otherwise the body is parsed
				// into SearchUserAndProductWordsJson, and only the user keyword rows are shown,
				// and only when the response field equals "success".
				if (result != null && !"".equals(result)) {
					// 将json字符串转换为对象
					SearchUserAndProductWordsJson mJson = JSON.parseObject(
							result, SearchUserAndProductWordsJson.class);
					if ("success".equals(mJson.getResponse())) {
						listandgridadapter.setData(mJson.getUserWords());
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
	}

}
