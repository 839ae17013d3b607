/*
 * Shows the shop's product grades from the server in a list and lets the user add, rename, delete
 * and re-ratio them. getProductCustomType loads the list into mJson and hands it to the adapter.
 * Row callbacks change that same list in place and collect removed ids in delete_ids.
 * getSaveInfoMsg then posts the whole list and the ids in one request. New grades are different:
 * they go to the server at once and the list is reloaded. Tapping a row, or the no-grade entry,
 * opens GoodsManege_StateActivity for that grade.
 */
package com.syrerio.fragment;

import android.net.Uri;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.syrerio.adapter.GoodsManegeDengJiiAdapter;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.customcontrol.NewClassDialog;
import com.syrerio.jsonmessge.GoodsManegeCategoryAndGradeList;
import com.syrerio.jsonmessge.GoodsManegeGradeMsg;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShangPinDengJiFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	TextView spdj_new_tv;
	TextView spdj_edit_tv;
	TextView spdj_notderji_tv;
	ListView spdj_list_lv;
	LinearLayout spdj_save_ll;
	LinearLayout spdj_new_ll;
	LinearLayout spdj_notclass_ll;
	GoodsManegeDengJiiAdapter adapter;
	/**
	 * Mode passed to adapter.setData on every reload: 0 at first, 2 after the edit button, 1 after
	 * a successful save.
	 */
	int flag=0;
	GoodsManegeGradeMsg msg;
	/**
	 * Comma-separated ids with a trailing comma, e.g. deleting ids 3 then 7 gives "3,7,". It is
	 * sent as-is in the save URL and cleared only after a successful save.
	 */
	String delete_ids="";
	/**
	 * Last successfully parsed load response, null until the first load succeeds. Row edits and
	 * deletions mutate its grade list directly, and save serializes that list.
	 */
	GoodsManegeCategoryAndGradeList  mJson;
	NewClassDialog nCdialog;
	EditText newclass_name_et;
	EditText gmdj_tichenbi_et;
	 /**
	  * Row being renamed, kept because the dialog's save button fires later, after other row
	  * callbacks may have overwritten msg.
	  */
	 private int newposition;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.shangpindengji_layout, null);
		spdj_new_tv = (TextView) v.findViewById(R.id.spdj_new_tv);
		spdj_edit_tv = (TextView) v.findViewById(R.id.spdj_edit_tv);
		spdj_notderji_tv = (TextView) v.findViewById(R.id.spdj_notderji_tv);
		spdj_list_lv = (ListView) v.findViewById(R.id.spdj_list_lv);
		spdj_save_ll = (LinearLayout) v.findViewById(R.id.spdj_save_ll);
		spdj_new_ll = (LinearLayout) v.findViewById(R.id.spdj_new_ll);
		spdj_notclass_ll = (LinearLayout) v.findViewById(R.id.spdj_notclass_ll);
		spdj_save_ll.setOnClickListener(this);
		spdj_new_tv.setOnClickListener(this);
		spdj_edit_tv.setOnClickListener(this);
		spdj_list_lv.setOnItemClickListener(this);
		spdj_notclass_ll.setOnClickListener(this);
		 adapter = new GoodsManegeDengJiiAdapter(getActivity(),
				new ListItemClickHelp() { 
					@Override
					public void onClick(View item, View widget, int position,
							int which) {
						// which is the id of the child view inside the row that was tapped, and
						// selects the action below.
						msg = (GoodsManegeGradeMsg) adapter.getItem(position);
						switch (which) {
						case R.id.gmdj_detele_iv://删除
							// The id is recorded before the row is removed, because after
							// remove(position) the item is gone from the list. The server deletes
							// it only when the user saves.
							delete_ids+=msg.getId()+",";
							mJson.getGrade().remove(position);
							adapter.setData(mJson.getGrade(),flag);
							break;
						case R.id.gmdj_tichenbi_et://改变提成比
							gmdj_tichenbi_et=(EditText) item.findViewById(R.id.gmdj_tichenbi_et);
							// Empty input is ignored. The pattern accepts digits only, so signs
							// and decimals are rejected. parseInt can still throw for digit
							// strings beyond int range, e.g. "99999999999", and the catch shows
							// the same toast.
							if(gmdj_tichenbi_et.getText()!=null&&!"".equals( gmdj_tichenbi_et.getText().toString())){
								Log.v("修改提成比"+position, ""+gmdj_tichenbi_et.getText().toString());
								try {
									Pattern pattern = Pattern.compile("^\\d+$");
									Matcher isNum = pattern.matcher(gmdj_tichenbi_et.getText().toString());
									if (!isNum.matches()) {
									    Toast.makeText(getActivity(), "请输入整数提成比", Toast.LENGTH_SHORT).show();
									} else {
									   // The ratio is stored on the local item only and is sent
									   // with the rest of the list on save.
									   msg.setRatio(Integer.parseInt(gmdj_tichenbi_et.getText().toString()));
									}
								} catch (Exception e) {
									Toast.makeText(getActivity(), "请输入整数提成比", Toast.LENGTH_SHORT).show();
								}
							}
							break;
						case R.id.gmdj_edit_iv://编辑
							newposition=position;
							nCdialog=new NewClassDialog(getActivity(),new NewClassDialog.NewClassDialogListener(){
								@Override
								public void onClick(View view) {
									switch (view.getId()) {
									case R.id.newclassquxiao_bt:
										nCdialog.dismiss();
										break;
									case R.id.newclassave_action:
										// The item is fetched again by newposition instead of
										// trusting msg, which may point at another row by now.
										msg = (GoodsManegeGradeMsg) adapter.getItem(newposition);
										if(newclass_name_et.getText()!=null&&!"".equals( newclass_name_et.getText().toString())){
											// Names longer than 5 characters are refused and the
											// dialog stays open. An accepted rename changes only
											// the local item until save.
											if( newclass_name_et.getText().toString().length()>5){
												Toast.makeText(getActivity(), "类名不能超过5个字", Toast.LENGTH_SHORT).show();
											}else{
												msg.setName(newclass_name_et.getText().toString());
												adapter.notifyDataSetChanged();
												nCdialog.dismiss();
											}
										}else{
											Toast.makeText(getActivity(), "类名不能为空", Toast.LENGTH_SHORT).show();
										}
										break;
									default:
										break;
									}		
								}});
							nCdialog.show();
					        WindowManager wm = getActivity().getWindowManager();  	        
					        // Dialog width is four fifths of the screen width, e.g. 1080 px gives
					        // 864 px; height wraps its content.
					        int width = wm.getDefaultDisplay().getWidth()*4/5;   
					        int height = ViewGroup.LayoutParams.WRAP_CONTENT;   
					        nCdialog.getWindow().setLayout(width, height);
					        // Assigned after show(). The shared field is what the save branch
					        // above reads when the button is pressed.
					        newclass_name_et=(EditText) nCdialog.findViewById(R.id.newclass_name_et);
					        TextView nctitle=(TextView) nCdialog.findViewById(R.id.newclasstitle_tv);
					        nctitle.setText("编辑等级");
					        // msg here is the row item taken at the start of this callback.
					        newclass_name_et.setText(msg.getName());
							break;
						default:
							break;
						}	
					}
				});
		spdj_list_lv.setAdapter(adapter);
		getProductCustomType();
		return v;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The "no grade" entry uses cg_id 0 with the same status and look_type as a normal grade
		// row.
		case R.id.spdj_notclass_ll:
			Intent intent=new Intent(getActivity(),GoodsManege_StateActivity.class);
			intent.putExtra("status", 0);
			intent.putExtra("cg_id", 0);
			intent.putExtra("look_type", 2);
			intent.putExtra("titlename", "无等级");
			startActivity(intent);
			break;
		case R.id.spdj_new_tv:
			nCdialog=new NewClassDialog(getActivity(),new NewClassDialog.NewClassDialogListener(){
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.newclassquxiao_bt:
						nCdialog.dismiss();
						break;
					case R.id.newclassave_action:
						// Same validation as renaming: non-empty and at most 5 characters.
						if(newclass_name_et.getText()!=null&&!"".equals( newclass_name_et.getText().toString())){
							if( newclass_name_et.getText().toString().length()>5){
								Toast.makeText(getActivity(), "类名不能超过5个字", Toast.LENGTH_SHORT).show();
							}else{
								// Unlike renames, a new grade is created on the server immediately
								// rather than waiting for save.
								aaddProductGrade(newclass_name_et.getText().toString());  
								nCdialog.dismiss();
							}
						}else{
							Toast.makeText(getActivity(), "类名不能为空", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}		
				}});
			nCdialog.show();
	        WindowManager wm = getActivity().getWindowManager();  	        
	        int width = wm.getDefaultDisplay().getWidth()*4/5;   
	        int height = ViewGroup.LayoutParams.WRAP_CONTENT;   
	        nCdialog.getWindow().setLayout(width, height);
	        TextView nctitle=(TextView) nCdialog.findViewById(R.id.newclasstitle_tv);
	        newclass_name_et=(EditText) nCdialog.findViewById(R.id.newclass_name_et);
	        nctitle.setText("新建等级");
	        newclass_name_et.setHint("请输入5字以內的等级信息");
			break;
		case R.id.spdj_edit_tv:
			// Edit mode swaps the new-grade bar for the save bar and reloads so the adapter gets
			// mode 2.
			spdj_save_ll.setVisibility(View.VISIBLE);
			spdj_new_ll.setVisibility(View.GONE);
			flag=2;
			getProductCustomType();
			break;
		case R.id.spdj_save_ll:
			getSaveInfoMsg();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the GET URL from the stored account, password and shop id, then signs it with
	 * Utils.getSignedUrl. A cache expiry of 0 makes every call reach the server. Each success
	 * replaces mJson, and with it any unsaved local edits.
	 */
	private void getProductCustomType() {
		HttpUtils http = new HttpUtils(); // 创建xutils
		http.configCurrentHttpCacheExpiry(0L); // 设置缓存时间
		final HtmlParamsUtil hpu = new HtmlParamsUtil(getActivity());
		String unsignedUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetProductCustomType" + "?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()
				+ "&shop_id=" +hpu.getEmpl_shop_id();

	
		String signedUrl = Utils.getSignedUrl(unsignedUrl);
		http.send(HttpRequest.HttpMethod.GET, signedUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				// isAdded guards both callbacks, because the reply can arrive after the fragment
				// is detached, when getActivity is null.
				if (isAdded()) {
					Toast.makeText(getActivity(), "获取等级失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if (isAdded()) {
		    		mJson=JSON.parseObject(result.result, GoodsManegeCategoryAndGradeList.class);
		    		// Only a "success" response updates the count and the list. Any other response
		    		// leaves the screen unchanged without a message.
		    		if ("success".equals(mJson.getResponse())) {
		    			spdj_notderji_tv.setText("共"+mJson.getGrade_no()+"件商品");
		    			adapter.setData(mJson.getGrade(),flag);
		    		}
				}
			}
		});
	}
	private void aaddProductGrade(String grade_name) {
		HttpUtils http = new HttpUtils(); // 创建xutils
		http.configCurrentHttpCacheExpiry(0L); // 设置缓存时间
		final HtmlParamsUtil hpu = new HtmlParamsUtil(getActivity());
		String unsignedUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiaddProductGrade" + "?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()
				+ "&shop_id=" +hpu.getEmpl_shop_id()+"&grade_name="+Uri.encode(grade_name);

	
		String signedUrl = Utils.getSignedUrl(unsignedUrl);
		http.send(HttpRequest.HttpMethod.GET, signedUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				if (isAdded()) {
					Toast.makeText(getActivity(), "新建等级失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if (isAdded()) {
					// A local JSONObject that shadows the field, so this reply does not replace
					// the loaded list.
					JSONObject mJson= JSON.parseObject(result.result);
			    		if ("success".equals(mJson.getString("response"))) {
			    			Toast.makeText(getActivity(), "新建分类成功", Toast.LENGTH_SHORT).show();
			    			// Reloads so the new grade appears, using the current mode.
			    			getProductCustomType();
			    		}else{
			    			// On failure the server's msg text is shown as given.
			    			Toast.makeText(getActivity(), mJson.getString("msg"), Toast.LENGTH_SHORT).show();
			    		}
				}
			}
		});
	}
	private void getSaveInfoMsg() {
		// Without a loaded list there is nothing to post, so it stops with the load-failure toast.
		if (mJson == null) {
			Toast.makeText(getActivity(), "获取等级失败", Toast.LENGTH_SHORT).show();
			return;
		}
		HttpUtils http = new HttpUtils(); // 创建xutils
		// Unlike the loads, which use 0, this request sets a 2000 ms cache expiry.
		http.configCurrentHttpCacheExpiry(2000L); // 设置缓存时间
		final HtmlParamsUtil hpu = new HtmlParamsUtil(getActivity());
		String unsignedUrl = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiupdateProductGrade" + "?Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()
				+ "&shop_id=" +hpu.getEmpl_shop_id()+"&delete_ids="+delete_ids;
		String signedUrl = Utils.getSignedUrl(unsignedUrl);
		RequestParams params = new RequestParams(); 
		// The full current grade list, with renames and ratio changes, goes in the POST body as
		// "jsonData"; the deletions travel in the URL.
		String jsonData=JSON.toJSONString(mJson.getGrade());
		params.addBodyParameter("jsonData",jsonData);
		http.send(HttpRequest.HttpMethod.POST, signedUrl, params,
				new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
					String response;
					@Override
					public void onFailure(HttpException arg0, String msg) {
						if (isAdded()) {
							Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (isAdded()) {
							JSONObject mJson= JSON.parseObject(info.result);
							response= mJson.getString("response");
							if ("success".equals(response)) {
								Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
								// After success the pending deletions are cleared, the normal
								// toolbar returns, the mode becomes 1 and the list is reloaded
								// from the server.
								delete_ids="";
								spdj_save_ll.setVisibility(View.GONE);
								spdj_new_ll.setVisibility(View.VISIBLE);
								flag=1;
								getProductCustomType();
							}else if ("error".equals(response)) {
								Toast.makeText(getActivity(), mJson.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Local msg shadows the field, so opening a row does not disturb the edit callbacks.
		GoodsManegeGradeMsg msg = (GoodsManegeGradeMsg) adapter.getItem(position);
		Intent intent=new Intent(getActivity(),GoodsManege_StateActivity.class);
		intent.putExtra("status", 0);
		// cg_id carries the tapped grade's id; the other extras match the no-grade entry.
		intent.putExtra("cg_id", msg.getId());
		intent.putExtra("look_type", 2);
		intent.putExtra("titlename", msg.getName());
		startActivity(intent);
	}
}
