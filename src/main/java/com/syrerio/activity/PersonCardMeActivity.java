/*
 * Shows the user's personal business cards, lets them add, edit or delete a card or pick a default
 * one, and keeps a JSON object describing the default card in step with the server. onCreate
 * parses the "resultmsg" extra into that object and gives the adapter its cardId. onResume fills
 * the list from a seven-day cache until a fetch has succeeded, starts a fresh fetch, and passes
 * the object to PersonDataActivity.changeCardDefault. Row buttons arrive through the
 * ListItemClickHelp onClick, which copies the row's text into shared fields that SetCard and the
 * delete callback later write into the object. Each request is started on the one shared
 * HttpConnectUtil, and its callback is attached just after the start call.
 */
package com.syrerio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.adapter.PersonCardAdapter;
import com.syrerio.bianjimark.ReviseAddPersonCardActivity;
import com.syrerio.customcontrol.CopyOfPersonmarkListPreferences;
import com.syrerio.customcontrol.MyShuanchuDialog;
import com.syrerio.customcontrol.MyShuanchuDialog.MyShuanchuDialogListener;
import com.syrerio.customcontrol.PersonhangyeListPreferences;
import com.syrerio.customcontrol.PersonmarkListPreferences;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.HttpConnectUtil.HttpConnectInterface;
import com.syrerio.jsonmessge.PersonNewCardJson;
import com.syrerio.jsonmessge.PersonNewCardMsg;
import com.syrerio.util.ACache;
import com.syrerio.util.SaveTime;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.HashMap;

public class PersonCardMeActivity extends BaseTitleBarActivity implements OnClickListener ,ListItemClickHelp {

	private TextView personcardmeadd_action1,percardcompany_tv,percardzhiwei_tv,markall_tv,perchytubiao_tv,percardhangye_tv,
	nikeName_tv,description_tv,industryid_tv,cardid_tv;
	private ListView personcardmeadd_lv;
	private PersonCardAdapter pcadapter;
	private HtmlParamsUtil htmlutil;
	private HttpConnectUtil mHttpConnectUtil;
	/**
	 * bresult is true once a list fetch has answered "success", and onResume then skips the cache.
	 * xchoose is set when the card being edited is the default, so the next fetch refreshes the
	 * default's values from the new list.
	 */
	private boolean bresult = false,xchoose = false;
	private ACache mCache ;
	private PersonNewCardJson mJson;
	/**
	 * Values of the card last touched, filled from a tapped row's TextViews or from the fetch
	 * callback, and read later by SetCard's callback and the delete callback to update json.
	 */
	private String resultmsg,cardid,enterpriseName,job,tag,description,industry,industryTag,nikeName;
	/**
	 * json holds the default card's details handed to PersonDataActivity. jsond keeps the last
	 * parsed set-default response.
	 */
	private JSONObject json = null,jsond;
	/**
	 * Id of the current default card, compared against each card id parsed from the list or from a
	 * row.
	 */
	private int choosecardid;
	private MyShuanchuDialog renzhengdialog;
	private ImageView choose_iv11;
	private PersonhangyeListPreferences hangyelistprefer; 
	private PersonmarkListPreferences marklistprefer; 
	
	@SuppressLint("InlinedApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcardme_layout);
		setTitleText("个人名片");
		personcardmeadd_action1 = (TextView) findViewById(R.id.personcardmeadd_action1);
		personcardmeadd_lv = (ListView) findViewById(R.id.personcardmeadd_lv);
		
		hangyelistprefer = new PersonhangyeListPreferences(this);
		marklistprefer = new PersonmarkListPreferences(this);
		
		personcardmeadd_action1.setOnClickListener(PersonCardMeActivity.this);
		mCache = ACache.get(PersonCardMeActivity.this);
		mHttpConnectUtil = new HttpConnectUtil();
		htmlutil = new HtmlParamsUtil(this);
		// Expects a "resultmsg" extra holding a JSON object. fastjson's getIntValue returns 0 when
		// "cardId" is absent, so the adapter would start with 0 as the selected id.
		resultmsg = getIntent().getExtras().getString("resultmsg");
		json = JSON.parseObject(resultmsg);
		choosecardid=json.getIntValue("cardId");
		pcadapter = new PersonCardAdapter(choosecardid,this,this);
		personcardmeadd_lv.setAdapter(pcadapter);
		  
	}
	
	/**
	 * Builds a signed GET for the user's card list. The callback caches the raw reply, feeds the
	 * adapter and, when needed, rewrites json from the refreshed list.
	 */
	public void getHttpUrl(){
		String	url= HtmlConfig.LOCALHOST_CLIENT_API + "/clientApigetUserCardList?"+"userId="+htmlutil.getUserId()+"&Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+ htmlutil.getHtml_Pass()+"&linlinacc=" + htmlutil.getHtml_Acc();
		url=Utils.getSignedUrl(url);
		
		mHttpConnectUtil.asyncConnect(url,HttpConnectUtil.HttpMethod.GET);		
			HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
				@Override
				public void execute(String result) {
					if(result != null&&!"".equals(result)){
						
						mJson = JSON.parseObject(result, PersonNewCardJson.class);	
						if(("success").equals(mJson.getResponse())){
							bresult =true;
							// The raw reply is cached, not the parsed object, so onResume can
							// parse it again on a later visit.
							mCache.put("personcardmecachejson", result,SaveTime.SEVENDAYS);
							if(!(mJson.getCardList() ==null || (("").equals(mJson.getCardList())))){
								pcadapter.setData(mJson.getCardList(),mJson.getNikeName());
								nikeName = mJson.getNikeName();
								// after editing the default card, refresh the default card data from the new list
								if(xchoose){
									// Walks the adapter's items looking for the default id. If
									// none matches, the fields keep the values last copied from a
									// tapped row, and those are written into json below.
									for (int i = 0; i < mJson.getCardList().size(); i++) {  
										PersonNewCardMsg xchoosemsg = (PersonNewCardMsg) pcadapter.getItem(i);
									if(choosecardid == Integer.parseInt(xchoosemsg.getCardId())){
										tag=xchoosemsg.getTag();
										cardid=xchoosemsg.getCardId();
										enterpriseName=xchoosemsg.getEnterpriseName();
										job=xchoosemsg.getJob();
										industry=xchoosemsg.getIndustryName();
										industryTag=xchoosemsg.getIndustryTag();
										description=xchoosemsg.getDescription();
										break;
									}
								}
								json.put("cardId",cardid);
								json.put("enterpriseName",enterpriseName);
								json.put("job",job);
								json.put("tag",tag);
								json.put("industry", industry);
								json.put("industryTag", industryTag);
								json.put("description", description);
								
							}
								
								// The nickname is always written, even when the card list is
								// empty.
								json.put("nikename",nikeName);
								// a single card becomes the default card
								if(pcadapter.getCount()==1){
									PersonNewCardMsg newmsg = (PersonNewCardMsg) pcadapter.getItem(0);
									tag=newmsg.getTag();
									cardid=newmsg.getCardId();
									enterpriseName=newmsg.getEnterpriseName();
									job=newmsg.getJob();
									industry=newmsg.getIndustryName();
									industryTag=newmsg.getIndustryTag();
									nikeName=mJson.getNikeName();
									description=newmsg.getDescription();
									// Example: the default was card 7, and only card 9 is left
									// after a delete. SetCard marks 9 as default on the server,
									// and choosecardid becomes 9. If the lone card is already the
									// default, no request is sent.
									if(choosecardid != Integer.parseInt(cardid)){
										SetCard();
										choosecardid = Integer.parseInt(cardid);
									}
								}
							}						
						}else {
							// A failed or empty reply leaves bresult false, so the next onResume
							// loads the cached list again.
							bresult =false;
							}
					}
					else {
						bresult =false;						
							}
					}
				};
			 mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface); 

	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.personcardmeadd_action1:
			// Both preference stores are emptied so the add screen starts without values left from
			// an earlier add or edit.
			hangyelistprefer.clearAll();
			marklistprefer.clearAll(); 
			intent = new Intent(PersonCardMeActivity.this, AddPersonCardActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cache is used only until a fetch succeeds; after that the adapter keeps the data
		// from the last live reply.
		if(!bresult){
			String result = mCache.getAsString("personcardmecachejson");
			if (result != null&&!"".equals(result)) {
				mJson = JSON.parseObject(result, PersonNewCardJson.class);
				if(mJson.getCardList() != null)
					pcadapter.setData(mJson.getCardList(),mJson.getNikeName());
			}
		}
		// The fetch runs asynchronously, so the refresh on the next line shows only the cached or
		// existing data. The live reply updates the adapter later through setData.
		getHttpUrl();   
		pcadapter.notifyDataSetChanged();
		// json is handed over in its current state, before this resume's fetch callback has run,
		// so changes from that reply reach PersonDataActivity only on a later resume.
		PersonDataActivity.changeCardDefault(json);
	}

	@Override
	public void onClick(View item, View view, int position, int which) {      			   
		// which is the id of the child view tapped inside the row, and item is the row itself,
		// whose TextViews hold the card's values.
		switch (which) {
		case R.id.bianji_iv:
			// Each row value is saved under a fixed key so ReviseAddPersonCardActivity can prefill
			// its form. Only the card id travels in the Intent.
			CopyOfPersonmarkListPreferences marklistprefers = new CopyOfPersonmarkListPreferences(PersonCardMeActivity.this);
			percardcompany_tv = (TextView) item.findViewById(R.id.percardcompany_tv);      
			percardzhiwei_tv = (TextView) item.findViewById(R.id.percardzhiwei_tv);
			perchytubiao_tv = (TextView) item.findViewById(R.id.perchytubiao_tv);
			percardhangye_tv = (TextView) item.findViewById(R.id.percardhangye_tv);
			markall_tv = (TextView) item.findViewById(R.id.markall);
			cardid_tv = (TextView) item.findViewById(R.id.cardid);
			industryid_tv= (TextView) item.findViewById(R.id.personadapterindustryid_tv);
			description_tv = (TextView) item.findViewById(R.id.cardhangyexijie_tv);
			nikeName_tv = (TextView) item.findViewById(R.id.cardmename_et); 
			cardid = cardid_tv.getText().toString();
			enterpriseName =percardcompany_tv.getText().toString();
			job =percardzhiwei_tv.getText().toString();
			industry =percardhangye_tv.getText().toString();
			industryTag =markall_tv.getText().toString();
			String industryId =industryid_tv.getText().toString();
			String danwei =enterpriseName;
			String zhiwei =job;
			tag =perchytubiao_tv.getText().toString();
			String name =industry;
			String tagcontent =industryTag;
			description =description_tv.getText().toString();
			nikeName =nikeName_tv.getText().toString();
			marklistprefers.saveMarktxt("industryId", industryId);
			marklistprefers.saveMarktxt("danwei", danwei);
			marklistprefers.saveMarktxt("zhiwei", zhiwei);
			marklistprefers.saveMarktxt("tag", tag);
			marklistprefers.saveMarktxt("name", name);
			marklistprefers.saveMarktxt("tagcontent", tagcontent);
			marklistprefers.saveMarktxt("description", description);
			marklistprefers.saveMarktxt("nikeName", nikeName);
			// Editing the default card sets xchoose, so the fetch on return copies the edited
			// values into json.
			if(choosecardid == Integer.parseInt(cardid))
				xchoose = true;
			 Intent intent = new Intent();
			 Bundle bundle = new Bundle();
			 bundle.putString("cardId", cardid);
			 intent.putExtras(bundle);
			 intent.setClass(PersonCardMeActivity.this, ReviseAddPersonCardActivity.class);
			 startActivity(intent);
			break;
		case R.id.shanchu_iv:
			percardcompany_tv = (TextView) item.findViewById(R.id.percardcompany_tv);      
			percardzhiwei_tv = (TextView) item.findViewById(R.id.percardzhiwei_tv);
			perchytubiao_tv = (TextView) item.findViewById(R.id.perchytubiao_tv);
			percardhangye_tv = (TextView) item.findViewById(R.id.percardhangye_tv);
			markall_tv = (TextView) item.findViewById(R.id.markall);
			cardid_tv = (TextView) item.findViewById(R.id.cardid);
			tag =perchytubiao_tv.getText().toString();
			cardid = cardid_tv.getText().toString();
			enterpriseName =percardcompany_tv.getText().toString();
			job =percardzhiwei_tv.getText().toString();
			industry =percardhangye_tv.getText().toString();
			industryTag =markall_tv.getText().toString();
			choose_iv11 = (ImageView) item.findViewById(R.id.choose_iv11);
			renzhengdialog = new  MyShuanchuDialog(PersonCardMeActivity.this,new MyShuanchuDialogListener() {
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.myexitBtnlj111:
						renzhengdialog.dismiss();
						break;
					case R.id.myconfirmBtnlj111:
						// The default row's image carries the tag "1". That card cannot be
						// deleted, and a toast says so instead of sending a request.
						if(Integer.parseInt(choose_iv11.getTag().toString())==1){
							Toast.makeText(PersonCardMeActivity.this, "不能删除默认的名片", Toast.LENGTH_SHORT).show();
						}else{
							
						String	url= HtmlConfig.LOCALHOST_CLIENT_API + "/clientApideleteCard?"+"Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+ htmlutil.getHtml_Pass()+"&cardId=" + cardid;
						url=Utils.getSignedUrl(url);
						mHttpConnectUtil.asyncConnect(url,HttpConnectUtil.HttpMethod.GET);		
							HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
								@Override
								public void execute(String result) {
						        	if(result != null&&!"".equals(result)){
						        		JSONObject json1 = new JSONObject();
						        		json1 = JSON.parseObject(result);	
						        		String response = json1.getString("response");
						        		Log.v("response",""+response);
						        		if(response.equals("success")){		
						        			// Runs only when the deleted id equals json's cardId.
						        			// The same row's values are then written back into
						        			// json.
						        			if(cardid.equals(json.getString("cardId"))){
						        				json.put("cardId",cardid);
						        				json.put("enterpriseName",enterpriseName);
						        				json.put("job",job);
						        				json.put("tag",tag);
						        				json.put("industry", industry);
						        				json.put("industryTag", industryTag);
						        			}
											Toast.makeText(PersonCardMeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();		
											// Removes the entry at the tapped position from the
											// parsed list and the adapter. The position was
											// captured when the row was tapped, not when the reply
											// arrived.
											pcadapter.removelistiterm(mJson.getCardList(),position);
											
										}else {
											Toast.makeText(PersonCardMeActivity.this, json1.getString("msg"), Toast.LENGTH_SHORT).show();
						        			}
									}
						        	else {
										Toast.makeText(PersonCardMeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
										}
									}
								};
						     mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface); 
						}
						// The dialog closes right after the request starts or the refusal toast
						// shows; it does not wait for the server's reply.
						renzhengdialog.dismiss();
						break;

					default:
						break;
					}
					}
			});
			renzhengdialog.show();
			
			break;
		case R.id.choose_iv11:
			percardcompany_tv = (TextView) item.findViewById(R.id.percardcompany_tv);      
			percardzhiwei_tv = (TextView) item.findViewById(R.id.percardzhiwei_tv);
			perchytubiao_tv = (TextView) item.findViewById(R.id.perchytubiao_tv);
			percardhangye_tv = (TextView) item.findViewById(R.id.percardhangye_tv);
			markall_tv = (TextView) item.findViewById(R.id.markall);
			cardid_tv = (TextView) item.findViewById(R.id.cardid);
			description_tv = (TextView) item.findViewById(R.id.cardhangyexijie_tv);
			nikeName_tv = (TextView) item.findViewById(R.id.cardmename_et); 
			tag =perchytubiao_tv.getText().toString();
			cardid = cardid_tv.getText().toString();
			enterpriseName =percardcompany_tv.getText().toString();
			job =percardzhiwei_tv.getText().toString();
			industry =percardhangye_tv.getText().toString();
			industryTag =markall_tv.getText().toString();
			description =description_tv.getText().toString();
			nikeName =nikeName_tv.getText().toString();
			Log.v("choose_ivonItemClick","onItemClick");
			choose_iv11 = (ImageView) item.findViewById(R.id.choose_iv11);
			// SetCard runs only for a row that is not already the default. choosecardid is updated
			// in both cases.
			if(Integer.parseInt(choose_iv11.getTag().toString())!=1)
				SetCard();	
			choosecardid=Integer.parseInt(cardid);
			break;

		default:
			break;
		}
	}
	/**
	 * Marks the card in cardid as the default on the server. It reads the shared fields, so they
	 * must be filled before the call, as the row click and the single-card branch of getHttpUrl
	 * do.
	 */
	public void SetCard() {                                                                                                                                                                  
		// The adapter shows the new selection at once, before the server confirms. If the request
		// fails, the list still shows it.
		pcadapter.setMySelection(Integer.parseInt(cardid));
		String urlc= HtmlConfig.LOCALHOST_CLIENT_API + "/clientApidefaultCard?"+"Html_Acc="+htmlutil.getHtml_Acc()+"&Html_Pass="+ htmlutil.getHtml_Pass()+"&cardId=" + cardid;
		urlc=Utils.getSignedUrl(urlc);
		mHttpConnectUtil.asyncConnect(urlc,HttpConnectUtil.HttpMethod.GET);		
			HttpConnectInterface mHttpConnectInterfacec = new HttpConnectInterface() {
				@Override
				public void execute(String result) {
		        	if(result != null&&!"".equals(result)){
		        		jsond = JSON.parseObject(result);	
		        		String response = jsond.getString("response");
		        		String msg = jsond.getString("msg");
		        		// On success, every field that describes the default card is copied into
		        		// json, including nickname and description.
		        		if(response.equals("success")){									
							json.put("cardId",cardid);
							json.put("enterpriseName",enterpriseName);
							json.put("job",job);
							json.put("tag",tag);
							json.put("industry", industry);
							json.put("industryTag", industryTag);
							json.put("nikename",nikeName);
							json.put("description", description);
							Toast.makeText(PersonCardMeActivity.this,"已将该名片设为默认名片", Toast.LENGTH_SHORT).show();
		        			}
		        		  else {
		        				Toast.makeText(PersonCardMeActivity.this, msg, Toast.LENGTH_SHORT).show();
									}
						}
		        	else {
						Toast.makeText(PersonCardMeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
						}
					}
				};
		     mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterfacec); 
		
	}                                                                                                                             
	
	
	/**
	 * Posts map as a JSON body to url. It closes the activity on "success" and otherwise shows the
	 * server's msg, or a network error when the reply is empty.
	 */
	public void SendHttpUrl(String url,HashMap<String, String> map) {
		mHttpConnectUtil.asyncConnectJson(url,HttpConnectUtil.HttpMethod.POST,map);		
			HttpConnectInterface mHttpConnectInterface = new HttpConnectInterface() {
				@Override
				public void execute(String result) {
					if(result !=null&&!"".equals(result)){
						// This local json hides the field of the same name, so the default-card
						// object is not changed by this reply.
						JSONObject json = new JSONObject();
						json = JSON.parseObject(result);
						String response = json.getString("response");
						Log.v("response",""+response);
						if(response.equals("success")){
							finish();
						}else{
							Toast.makeText(PersonCardMeActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(PersonCardMeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				}
			};
			mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface); 
	}
}
