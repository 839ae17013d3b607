/*
 * Shows the user's QR card. onCreate builds a signed request URL from the stored account values
 * and location and fetches it asynchronously. The callback fills the name, job, verification
 * badges, tag, company, age/sex block, industry tags and logo from the JSON reply. It then loads
 * the avatar on a worker thread and, back on the UI thread, draws an 800×800 QR image for the
 * account with the rounded avatar centred on it, keeping that composite in the bitmap field. The
 * title bar's right button opens a bottom dialog that can save the composite, close, or start the
 * scanner, and onDestroy releases both bitmaps.
 */
package com.syrerio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.ErweimaCardDialog;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.erweima.HttpConnectUtil;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.util.BitmapUtils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

public class QrInfoActivity extends BaseRightBtnTitleBarActivity {


	private ImageView erweimaima_iv,logo_iv,sex_tv,shop_iv;
	private TextView qrShop_tv,name_tv,job_tv,rJop_tv,tag_tv,enterprise_tv,age_tv,
						industryTag_tv1,industryTag_tv2,industryTag_tv3,rName_tv;
	private LinearLayout sex_llll;
	private HttpConnectUtil mHttpConnectUtil;
	private HtmlParamsUtil paramsurl;
	private MyProgressDialog myprogress;
	
	/**
	 * Signed card request URL, built in onCreate; getHttpUrl requests this field, not its own
	 * argument.
	 */
	private String cardurl;
	/**
	 * bitmap is the composite card (QR plus avatar) that is shown and saved, and erweimaimg is the
	 * plain QR image it is drawn from; both stay null until the avatar thread has run.
	 */
	private Bitmap bitmap,erweimaimg;
	
	
	//在activity调用的onDestroy()的方法里面回收
	@Override                                     
	protected void onDestroy() {
		// Both bitmap fields can still be null here if the request failed or the avatar thread has
		// not finished.
		BitmapUtils.recycleBitmap(bitmap);
		BitmapUtils.recycleBitmap(erweimaimg);
		BitmapUtils.recycleImageView(erweimaima_iv);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylinlin_qr);
		setTitleText("二维码名片");
		setRightBtnImageResource(R.drawable.liebiao);
		// The progress dialog stays up until the request callback runs; the callback dismisses it
		// even when the body is empty.
		myprogress = new MyProgressDialog(QrInfoActivity.this);
		myprogress.show();
		erweimaima_iv=(ImageView)findViewById(R.id.erweimaima_iv);
		logo_iv=(ImageView)findViewById(R.id.qlogo_iv);
		name_tv=(TextView)findViewById(R.id.qname_tv);
		qrShop_tv=(TextView)findViewById(R.id.qrShop_tv);
		job_tv=(TextView)findViewById(R.id.qjob_tv);
		rJop_tv=(TextView)findViewById(R.id.qrJop_tv);
		rName_tv=(TextView)findViewById(R.id.qrName_tv);
		tag_tv=(TextView)findViewById(R.id.qtag_tv);
		enterprise_tv=(TextView)findViewById(R.id.qenterprise_tv);
		sex_tv=(ImageView)findViewById(R.id.qsex_tv);
		age_tv=(TextView)findViewById(R.id.qage_tv);
		industryTag_tv1=(TextView)findViewById(R.id.qindustryTag_tv1);
		industryTag_tv2=(TextView)findViewById(R.id.qindustryTag_tv2);
		industryTag_tv3=(TextView)findViewById(R.id.qindustryTag_tv3);
		sex_llll = (LinearLayout) findViewById(R.id.qsex_llll);
		mHttpConnectUtil= new HttpConnectUtil();
		paramsurl = new HtmlParamsUtil(QrInfoActivity.this);
		// The query carries the user id, account, password, longitude as loca_x and latitude as
		// loca_y from HtmlParamsUtil, and sends the account a second time as linlinacc.
		cardurl = HtmlConfig.LOCALHOST_CLIENT_API
				+ "/clientApigetUserInfo?userId="+paramsurl.getUserId()
				+"&Html_Acc="+paramsurl.getHtml_Acc()+
				"&Html_Pass="+paramsurl.getHtml_Pass()+"&loca_x="+
						paramsurl.getGeolng()+"&loca_y="
				+paramsurl.getGeolat()+"&linlinacc="+paramsurl.getHtml_Acc();
				// The signed form replaces cardurl, and it is this field that getHttpUrl passes to
				// asyncConnect.
				cardurl=Utils.getSignedUrl(cardurl);
		getHttpUrl(cardurl);
	}
	/**
	 * Builds the card dialog, whose listener dispatches on the id of the clicked view, then shows
	 * it anchored to the bottom of the screen.
	 */
	private void showQRDialog() {
			eraweimacarddialog = new ErweimaCardDialog(this,
					new ErweimaCardDialog.ErweimaCardDialogListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
								case R.id.savetophone_tv:
									// Saving needs the composite, which exists only after the
									// avatar thread has drawn it; before that the tap does nothing
									// and the dialog stays open.
									if (bitmap != null) {
										// The path is fixed, so each save overwrites the previous
										// personinfocard.jpg.
										String url = Environment.getExternalStorageDirectory() + "/alinlinphoto/personinfocard.jpg";
										try {
											File file = new File(url);
											Utils.saveBitmapToFile(bitmap, url);
											Toast.makeText(QrInfoActivity.this,"图片已保存至" + Environment.getExternalStorageDirectory() + "/alinlinphoto/文件夹", Toast.LENGTH_LONG).show();
											eraweimacarddialog.dismiss();
											sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
										} catch (IOException e) {
											e.printStackTrace();
											Toast.makeText(QrInfoActivity.this, "图片保存失败", Toast.LENGTH_LONG).show();
										}
									}
									break;
								case R.id.erweimaexitBtn:
									eraweimacarddialog.dismiss();
									break;
								case R.id.openerweimascan_tv:
									Intent intent  = new Intent(QrInfoActivity.this,MipcaActivityCapture.class);
									intent.putExtra("flag",1);
									startActivity(intent);
									eraweimacarddialog.dismiss();
									break;
								default:
									break;
							}
						}
					});
			eraweimacarddialog.show();
		    // Gravity is set after show(), once the dialog has its window.
		    eraweimacarddialog.getWindow().setGravity(Gravity.BOTTOM);
	}
	    /**
		 * 获取名片信息并生成二维码
		 */
		public void getHttpUrl(String curl){
		// Starts the GET on cardurl; the handler that consumes the reply is attached afterwards by
		// setmHttpConnectInterface.
		mHttpConnectUtil.asyncConnect(cardurl, HttpConnectUtil.HttpMethod.GET);
		HttpConnectUtil.HttpConnectInterface mHttpConnectInterface = new HttpConnectUtil.HttpConnectInterface() {
			@Override
			public void execute(String result) {
				myprogress.dismiss();
				// A null or empty body leaves the views as laid out and shows no message; the
				// network toast appears only for a parsed reply whose response is not "success".
				if (result != null && !"".equals(result)) {
					JSONObject json = new JSONObject();
					json = JSON.parseObject(result);
					if("success".equals(json.getString("response"))){
						myprogress.dismiss();
						name_tv.setText(json.getString("nikename"));
						// job, and later enterpriseName and age, are hidden when the value is
						// empty, missing or the literal string "null"; age is also hidden when it
						// is "0".
						if("".equals(json.getString("job")) || json.getString("job") == null || "null".equals(json.getString("job"))){
							job_tv.setVisibility(View.GONE);
						}else{
							job_tv.setText(json.getString("job"));
						}
						// Each isRreal flag shows its badge only for the exact string "1"; any
						// other value hides it.
						if(json.getString("isRrealJob").equals("1")){
							rJop_tv.setVisibility(View.VISIBLE);
						}else{
							rJop_tv.setVisibility(View.GONE);
						}
						if(json.getString("isRrealShop").equals("1")){
							qrShop_tv.setVisibility(View.VISIBLE);
						}else{
							qrShop_tv.setVisibility(View.GONE);
						}if(json.getString("isRrealName").equals("1")){
							rName_tv.setVisibility(View.VISIBLE);
						}else{
							rName_tv.setVisibility(View.GONE);
						}
						if(json.getString("tag") !=null && !"".equals(json.getString("tag"))){
							tag_tv.setVisibility(View.VISIBLE);
							tag_tv.setText(json.getString("tag"));
							String RGB = json.getString("tagRGB");
							// The tag background is cast to GradientDrawable so its colour can be
							// changed; tagRGB must be a string Color.parseColor accepts, such as
							// "#FF8800", and an empty value keeps the layout colour.
							GradientDrawable background = (GradientDrawable) tag_tv.getBackground();
							if(RGB != null && !"".equals(RGB)){
								background.setColor(Color.parseColor(RGB));
							}
						}else{
							tag_tv.setVisibility(View.GONE);
						}
						if("".equals(json.getString("enterpriseName")) || json.getString("enterpriseName") == null || "null".equals(json.getString("enterpriseName"))){
							enterprise_tv.setVisibility(View.GONE);
						}else{
							enterprise_tv.setText(json.getString("enterpriseName"));
						}
						// With age "25" and sex "1" the block gets background_blue; any sex other
						// than "0" or "1" gets background_fenhong; with sex "0" or missing,
						// sex_llll is hidden while age_tv stays visible.
						if("0".equals(json.getString("age")) || "".equals(json.getString("age")) || json.getString("age") == null || "null".equals(json.getString("age")) ){
							sex_llll.setVisibility(View.GONE);
							age_tv.setVisibility(View.GONE);
						}else{
							sex_llll.setVisibility(View.VISIBLE);
							age_tv.setVisibility(View.VISIBLE);
							age_tv.setText(json.getString("age"));
							if("0".equals(json.getString("sex")) || json.getString("sex") == null){
								sex_llll.setVisibility(View.GONE);
							}else if("1".equals(json.getString("sex"))){
								sex_llll.setVisibility(View.VISIBLE);
								sex_llll.setBackgroundResource(R.drawable.background_blue);
							}else{
								sex_llll.setVisibility(View.VISIBLE);
								sex_llll.setBackgroundResource(R.drawable.background_fenhong);
							}
						}
						// The logo path from the reply is appended to LOCALHOST_IMAGE; the same
						// URL is rebuilt below for the composite.
						new XXApp().ImageLoaderCache(HtmlConfig.LOCALHOST_IMAGE+json.getString("logo"),logo_iv);
						if(!"".equals(json.getString("industryTag")) && json.getString("industryTag") != null){
							// Only the first three comma-separated entries fill the three tag
							// views. A blank entry is skipped but still uses its slot, so "a,,c"
							// fills views 1 and 3 and leaves view 2 in its layout state.
							String[] str = json.getString("industryTag").split(",");
							for(int i = 0;i<str.length;i++){
								if(str[i] == null || "".equals(str[i].trim())){continue;}
									switch (i) {
									case 0:
										industryTag_tv1.setVisibility(View.VISIBLE);
										industryTag_tv1.setText(str[i]);
										break;
									case 1:
										industryTag_tv2.setVisibility(View.VISIBLE);
										industryTag_tv2.setText(str[i]);
										break;
									case 2:
										industryTag_tv3.setVisibility(View.VISIBLE);
										industryTag_tv3.setText(str[i]);
										break;
									default:
										break;
									}
							}
						}
						final String logo = HtmlConfig.LOCALHOST_IMAGE + json.getString("logo");
						// 头像不在缓存里时要下载：在子线程里等，名片回到主线程再画
						new Thread() {
							@Override
							public void run() {
								// loadImageSync blocks, which is why it runs off the UI thread; a
								// null result falls back to the bundled moren drawable.
								final Bitmap loaded = ImageLoader.getInstance().loadImageSync(logo);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The QR text is QR_CODE followed by linlinacc= and the
										// account, and does not depend on the fetched JSON.
										url = HtmlConfig.QR_CODE + "linlinacc=" + paramsurl.getHtml_Acc();
										erweimaimg=Utils.createQRImage(url,800,800);
										Bitmap bitmap2 = loaded;
											//头像
										if(bitmap2 == null){
											// Both avatar sources are scaled to 115×115 and
											// rounded the same way before being centred.
											bitmap2 = Utils.paintRoundedCorner(Utils.getRoundedCornerBitmap(Utils.zoomImg(BitmapFactory.decodeResource(getResources(), R.drawable.moren), 115, 115)), 3);
										}else{
											bitmap2 = Utils.paintRoundedCorner(Utils.getRoundedCornerBitmap(Utils.zoomImg(bitmap2, 115, 115)), 3);
										}
										// A new bitmap of the QR's size and config takes the QR
										// and then the avatar, so erweimaimg itself stays
										// unchanged.
										bitmap = Bitmap.createBitmap(erweimaimg.getWidth(),erweimaimg.getHeight(), erweimaimg.getConfig());
										Canvas canvas = new Canvas(bitmap);
										canvas.drawBitmap(erweimaimg, 0, 0, null);
										// For an 800×800 QR and a 115-pixel avatar, integer
										// division gives 400-57 = 343 on each axis.
										canvas.drawBitmap(bitmap2, erweimaimg.getWidth()/2-bitmap2.getWidth()/2,
												erweimaimg.getHeight()/2-bitmap2.getHeight()/2, null);
										erweimaima_iv.setImageBitmap(bitmap);
									}
								});
							}
						}.start();
					}else{
						Toast.makeText(QrInfoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		mHttpConnectUtil.setmHttpConnectInterface(mHttpConnectInterface);
		}
	
	private String url;
	private ErweimaCardDialog eraweimacarddialog;
	/**
	 * The right button, which shows the liebiao icon set in onCreate, opens the card dialog.
	 */
	@Override
	protected void onRightBtnClick() {
		showQRDialog();
	}
}
