/*
 * Lists a shop's product categories fetched from the server and lets the user add, rename, delete
 * and reorder them. Adding goes straight to the server and then reloads the list. Rename, delete
 * and move-up change only the in-memory list held in mJson and shown by the adapter. Save then
 * posts that whole list together with the ids collected in delete_ids. Tapping a category, or the
 * uncategorized row, opens GoodsManege_StateActivity filtered by that category id.
 */
package com.syrerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.activity.GoodsManege_StateActivity;
import com.syrerio.adapter.GoodsManegeFenLeiAdapter;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.customcontrol.NewClassDialog;
import com.syrerio.jsonmessge.GoodsManegeCategoryAndGradeList;
import com.syrerio.jsonmessge.GoodsManegeCategoryMsg;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ShangPinFenLeiFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	TextView spfl_new_tv,spfl_edi_tv,spfl_notclass_tv;
	LinearLayout spfl_save_ll,spfl_new_ll,spfl_notclass_ll;
	ListView spfl_list_lv;
	NewClassDialog nCdialog;
	EditText newclass_name_et;
	GoodsManegeFenLeiAdapter adapter;
	/**
	 * Parsed server response; its category list is the list that row actions change in place and
	 * that save serializes, and it stays null until the first load succeeds.
	 */
	GoodsManegeCategoryAndGradeList mJson;
	/**
	 * Row whose button was tapped last; the rename dialog's save button writes the new name into
	 * this object.
	 */
	GoodsManegeCategoryMsg msg;
	ArrayList<GoodsManegeCategoryMsg> categoryList;
	/**
	 * Sent to the adapter on every setData call; it becomes 2 when editing starts and 1 after a
	 * successful save.
	 */
	int flag = 0;//0.默认状态，1编辑保存按钮；2，编辑状态
	/**
	 * Comma-terminated ids of removed rows, e.g. deleting ids 5 then 8 gives "5,8,"; sent with the
	 * save request.
	 */
	String delete_ids = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.shangpinfenlei_layout, null);
		spfl_new_tv = (TextView) v.findViewById(R.id.spfl_new_tv);
		spfl_edi_tv = (TextView) v.findViewById(R.id.spfl_edi_tv);
		spfl_list_lv = (ListView) v.findViewById(R.id.spfl_list_lv);
		spfl_save_ll = (LinearLayout) v.findViewById(R.id.spfl_save_ll);
		spfl_notclass_tv = (TextView) v.findViewById(R.id.spfl_notclass_tv);
		spfl_new_ll = (LinearLayout) v.findViewById(R.id.spfl_new_ll);
		spfl_notclass_ll = (LinearLayout) v.findViewById(R.id.spfl_notclass_ll);
		
		spfl_new_tv.setOnClickListener(this);
		spfl_edi_tv.setOnClickListener(this);
		spfl_list_lv.setOnItemClickListener(this);
		spfl_save_ll.setOnClickListener(this);
		spfl_notclass_ll.setOnClickListener(this);
		
		adapter = new GoodsManegeFenLeiAdapter(getActivity(), new ListItemClickHelp() {
			
			@Override
			public void onClick(View item, View widget, int position, int which) {
				msg = (GoodsManegeCategoryMsg) adapter.getItem(position);
				switch (which) {
				case R.id.gmfl_detele_iv:
					// The id is recorded before the row is removed locally; the server only learns
					// of the removal when the list is saved.
					delete_ids += msg.getId()+",";
					mJson.getCategory().remove(position);
					adapter.setData(mJson.getCategory(),flag);
					break;
				case R.id.gmfl_edit_iv:
					// Renaming stays local until save, unlike creating a category, which calls the
					// server at once.
					nCdialog = new NewClassDialog(getActivity(),new NewClassDialog.NewClassDialogListener() {
						
						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.newclassquxiao_bt:
								nCdialog.dismiss();
								break;
							case R.id.newclassave_action:
								// Empty input shows a toast, and input longer than 10 characters
								// shows another toast; in both cases the dialog stays open for
								// another try.
								if(newclass_name_et.getText()!= null && !"".equals(newclass_name_et.getText().toString())){
									if(newclass_name_et.getText().toString().length() > 10){
										Toast.makeText(getActivity(), "类名不能超过10个字", Toast.LENGTH_SHORT).show();
									}else{
										msg.setName(newclass_name_et.getText().toString());
										adapter.setData(mJson.getCategory(),flag);
										nCdialog.dismiss();
									}
								}else{
									Toast.makeText(getActivity(), "类名不能为空", Toast.LENGTH_SHORT).show();
								}
								
								break;

							default:
								break;
							}
						}
					});
					nCdialog.show();
					WindowManager wm = getActivity().getWindowManager();
					// Dialog width is four fifths of the display width, e.g. 1080 px gives 864 px;
					// the height wraps its content.
					int widths = wm.getDefaultDisplay().getWidth()*4/5;
					int heights = ViewGroup.LayoutParams.WRAP_CONTENT;
					//设置窗口的大小
					nCdialog.getWindow().setLayout(widths,heights);
	
					// The field is fetched after show(), once the dialog has built its content;
					// the save handler reads this field.
					newclass_name_et = (EditText) nCdialog.findViewById(R.id.newclass_name_et);
					TextView newclasstitle_tv = (TextView) nCdialog.findViewById(R.id.newclasstitle_tv);
					newclasstitle_tv.setText("编辑分类");
					newclass_name_et.setText(msg.getName());
					break;
				case R.id.gmfl_up_iv:
					// Row 0 has no row above it, so the tap is ignored. For rows 2 and 1 with
					// orderflag 3 and 2, the flags are swapped and the rows trade places, so index
					// 1 then holds the former row 2 with orderflag 2.
					if (position -1 >= 0   ) {
			             ArrayList<GoodsManegeCategoryMsg> list = mJson.getCategory();
			             GoodsManegeCategoryMsg yidong = list.get(position);
			             GoodsManegeCategoryMsg yidong1 = list.get(position-1);
			             int temp = yidong.getOrderflag();
			             yidong.setOrderflag(yidong1.getOrderflag());
			             yidong1.setOrderflag(temp);
			             list.set(position-1, yidong);
			             list.set(position, yidong1);
			             mJson.setCategory(list);
			             adapter.setData(mJson.getCategory(),flag);
			             categoryList = mJson.getCategory();
			         }
					
					break;

				default:
					break;
				}
				
			}
		});
		
		
		spfl_list_lv.setAdapter(adapter);
		
		
		// Categories are requested again each time the view is created.
		getProductCustomType();
		
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Category id 0 is used for products that have no category.
		case R.id.spfl_notclass_ll:
			Intent intent = new Intent(getActivity(),GoodsManege_StateActivity.class);
			intent.putExtra("status", 0);
			intent.putExtra("cg_id", 0);
			intent.putExtra("look_type", 1);
			intent.putExtra("titlename", "未分类");
			startActivity(intent);
			break;
		case R.id.spfl_new_tv:
			
				nCdialog = new NewClassDialog(getActivity(),new NewClassDialog.NewClassDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.newclassquxiao_bt:
							nCdialog.dismiss();
							break;
						case R.id.newclassave_action:
							if(newclass_name_et.getText()!= null && !"".equals(newclass_name_et.getText().toString())){
								if(newclass_name_et.getText().toString().length() > 10){
									Toast.makeText(getActivity(), "类名不能超过10个字", Toast.LENGTH_SHORT).show();
								}else{
									// The dialog closes right after the request is sent; the
									// result arrives later as a toast and a reload.
									addProductCategory(newclass_name_et.getText().toString());
									nCdialog.dismiss();
								}
							}else{
								Toast.makeText(getActivity(), "类名不能为空", Toast.LENGTH_SHORT).show();
							}
							
							break;

						default:
							break;
						}
					}
				});
				nCdialog.show();
				WindowManager wm = getActivity().getWindowManager();
				int widths = wm.getDefaultDisplay().getWidth()*4/5;
				int heights = ViewGroup.LayoutParams.WRAP_CONTENT;
				//设置窗口的大小
				nCdialog.getWindow().setLayout(widths,heights);

				newclass_name_et = (EditText) nCdialog.findViewById(R.id.newclass_name_et);
			
			break;
		case R.id.spfl_edi_tv:
			// Edit mode cannot start before a list has loaded, so save is never shown while mJson
			// is null.
			if (mJson == null || mJson.getCategory() == null) {
				break;
			}
			// Edit mode shows the save bar in place of the new-category bar.
			spfl_save_ll.setVisibility(View.VISIBLE);
			spfl_new_ll.setVisibility(View.GONE);
			flag = 2;
			adapter.setData(mJson.getCategory(),flag);
			break;
		case R.id.spfl_save_ll:
			getSaveInfoMsg();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Signed GET request carrying the account credentials and the shop id. A cache expiry of 0
	 * makes each call reach the server. On success mJson is replaced outright, so any unsaved
	 * local changes are dropped from view.
	 */
	private void getProductCustomType() {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		
		HtmlParamsUtil hpu = new HtmlParamsUtil(getActivity());
		String  url2 = HtmlConfig.LOCALHOST_CLIENT_API+ "/clientApigetProductCustomType?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&shop_id="+hpu.getEmpl_shop_id();
		String url3 = Utils.getSignedUrl(url2);
		http.send(HttpRequest.HttpMethod.GET,url3,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						// Callbacks can arrive after the fragment has been detached, when
						// getActivity() would no longer give a usable context.
						if (isAdded()) {
							Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
						}
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (isAdded()) {
							mJson = JSON.parseObject(result.result, GoodsManegeCategoryAndGradeList.class);
							if ("success".equals(mJson.getResponse())) {
								// category_no is shown as the product count of the uncategorized
								// row.
								spfl_notclass_tv.setText("共"+mJson.getCategory_no()+"件商品");
								adapter.setData(mJson.getCategory(),flag);
							}
						}
					}
					
		});
	}
	
	private void addProductCategory(String category_name) {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);

		HtmlParamsUtil hpu = new HtmlParamsUtil(getActivity());
		// The category name is URL-encoded as UTF-8, e.g. a space becomes "+" and non-ASCII
		// characters become %XX escapes.
		String  url2 = HtmlConfig.LOCALHOST_CLIENT_API+ "/clientApiaddProductCategory?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&shop_id="+hpu.getEmpl_shop_id()+"&category_name="+encodeQueryValue(category_name);
		String url3 = Utils.getSignedUrl(url2);
		http.send(HttpRequest.HttpMethod.GET,url3,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						if (isAdded()) {
							Toast.makeText(getActivity(), "新建分类失败，网络连接失败", Toast.LENGTH_SHORT).show();
						}
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (isAdded()) {
							// This local mJson shadows the field; the field is refreshed only by
							// the reload below.
							JSONObject mJson = JSON.parseObject(result.result);
							if("success".equals(mJson.getString("response"))){
								Toast.makeText(getActivity(), "新建分类成功", Toast.LENGTH_SHORT).show();
								getProductCustomType();
							}else{
								Toast.makeText(getActivity(), mJson.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						}
					}
					
		});
	}

	
	/**
	 * UTF-8 is a charset every Java platform must support, so the catch block is not expected to
	 * run.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private void getSaveInfoMsg() {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(2000);
		HtmlParamsUtil hpu = new HtmlParamsUtil(getActivity());
		// Deleted ids go in the query string, and the full current list, with its names and
		// orderflag values, is sent as the jsonData body field.
		String  url = HtmlConfig.LOCALHOST_CLIENT_API+ "/clientApiupdateProductCategory?Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass()+"&shop_id="+hpu.getEmpl_shop_id()+"&delete_ids="+delete_ids;
		String url3 = Utils.getSignedUrl(url);
		RequestParams params = new RequestParams();
		
		
		String jsonData = JSON.toJSONString(mJson.getCategory());

		
		params.addBodyParameter("jsonData", jsonData);
		http.send(HttpRequest.HttpMethod.POST,url3, params,new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				if (isAdded()) {
					Toast.makeText(getActivity(), "保存失败，网络连接失败", Toast.LENGTH_SHORT).show();
				}
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if (isAdded()) {
					JSONObject mJsons = JSON.parseObject(result.result);
					String response = mJsons.getString("response");
					if ("success".equals(response)) {
						Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
						spfl_save_ll.setVisibility(View.GONE);
						spfl_new_ll.setVisibility(View.VISIBLE);
						// On success the fragment leaves edit mode and clears the pending
						// deletions, and it keeps showing the local list without reloading it;
						// responses other than "success" or "error" are ignored.
						flag = 1;
						delete_ids = "";
						adapter.setData(mJson.getCategory(),flag);
					} else if("error".equals(response)) {
						Toast.makeText(getActivity(), mJsons.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					
				}
			}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int mposition,
			long id) {
		// Opens the product list for the tapped category, passing its id and its name as the
		// title.
		GoodsManegeCategoryMsg msg = (GoodsManegeCategoryMsg) adapter.getItem(mposition);
		msg.getId();
		Intent intent = new Intent(getActivity(),GoodsManege_StateActivity.class);
		intent.putExtra("status", 0);
		intent.putExtra("cg_id", msg.getId());
		intent.putExtra("look_type", 1);
		intent.putExtra("titlename", msg.getName());
		startActivity(intent);
	}
}
