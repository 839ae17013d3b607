/*
 * Shows a shop's business card: shop details come in as intent extras, the background and logo are
 * loaded into views, and a QR image is generated from a URL carrying the account, nickname, shop
 * and employee values. A worker thread waits for the logo, then the UI thread draws it centred
 * over the QR and shows the result. The title bar's right button opens a bottom dialog that can
 * save that composed card to external storage or open the scanner screen. The shared field bitmap
 * stays null until the card is composed, and saving depends on it.
 */
package com.syrerio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.app.XXApp;
import com.syrerio.customcontrol.ErweimaCardDialog;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

public class ShopQrActivity extends BaseRightBtnTitleBarActivity {
	ImageView shop_qr_iv,imagback_iv;
	private String phonenum,background,shoplogo,shopname;
	private TextView shopqrphone_tv,shopname_tv;

	/**
	 * erweimaimg is the bare 800x800 QR; bitmap is the composed card and stays null until the
	 * UI-thread runnable in onCreate assigns it.
	 */
	private Bitmap erweimaimg,bitmap;
	private RoundImageView roundlogo_iv;
	private ErweimaCardDialog eraweimacarddialog;
	private String Linlinaccount,bosslinlinacc,nikename,shopid,url;
	private int empl_user_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopqr_layout);
		setTitleText("店铺名片");
		setRightBtnImageResource(R.drawable.liebiao);
		shop_qr_iv=(ImageView)findViewById(R.id.shop_qr_iv);	
		roundlogo_iv=(RoundImageView)findViewById(R.id.roundlogo_iv);
		shopqrphone_tv=(TextView)findViewById(R.id.shopqrphone_tv);
		imagback_iv=(ImageView)findViewById(R.id.imagbackcard_iv);
		shopname_tv=(TextView)findViewById(R.id.shopname_tv);
		
		// The activity must be started with extras; with none, getExtras returns null and the next
		// line throws.
		Bundle bundle=ShopQrActivity.this.getIntent().getExtras();
		phonenum=bundle.getString("phonenum");
		background=bundle.getString("background");
		shoplogo=bundle.getString("shoplogo");
		shopname=bundle.getString("shopname");
		
		Linlinaccount=bundle.getString("Linlinaccount");
		bosslinlinacc=bundle.getString("bosslinlinacc");
		shopid=bundle.getString("shopid");
		nikename=bundle.getString("nikename");
		// A missing employee id defaults to 0 and is still written into the QR URL.
		empl_user_id=bundle.getInt("empl_user_id", 0);
		shopqrphone_tv.setText(phonenum);
		shopname_tv.setText(shopname);
		new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE+background, imagback_iv);	
		new XXApp().ImageLoaderCacheL(HtmlConfig.LOCALHOST_IMAGE+shoplogo, roundlogo_iv);	
		
		// The query string is plain concatenation with no encoding, so a missing string extra
		// appears as the text "null" in the encoded URL.
		url=HtmlConfig.QR_CODE+"linlinacc="+Linlinaccount+"&nikename="+nikename+"&shopid="+shopid+"&bosslinlinacc="+bosslinlinacc+"&empl_user_id="+empl_user_id;
		// The card bitmap below copies this size and config, so changing 800 here changes the card
		// size and the centring offsets together.
		erweimaimg=Utils.createQRImage(url,800,800);
		
		// The logo may have to be fetched: loadImageSync waits for it or for the failure off the main
		// thread, and the card is drawn on the main thread once it is known. On failure the default
		// drawable takes its place, and both branches then get the same 115x115 scaling and rounding.
		new Thread() {
			@Override
			public void run() {
				final Bitmap loaded = ImageLoader.getInstance().loadImageSync(HtmlConfig.LOCALHOST_IMAGE+shoplogo);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Bitmap logoBmp = loaded;
						if (logoBmp == null) {
							logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.moren);
							logoBmp = Utils.zoomImg(logoBmp, 115, 115);
							logoBmp = Utils.getRoundedCornerBitmap(logoBmp);
							logoBmp = Utils.paintRoundedCorner(logoBmp, 3);
						} else {
							logoBmp = Utils.zoomImg(logoBmp, 115, 115);
							logoBmp = Utils.getRoundedCornerBitmap(logoBmp);
							logoBmp = Utils.paintRoundedCorner(logoBmp, 3);
			
						}
		
	
						// A blank bitmap of the QR's exact size and config is made so the QR drawn
						// at 0,0 fills it completely.
						bitmap = Bitmap.createBitmap(erweimaimg.getWidth(),
								erweimaimg.getHeight(), erweimaimg.getConfig());
		
						// 在画布中把二维码和头像画上去
						Canvas canvas = new Canvas(bitmap);

						// 把二维码画上去
						canvas.drawBitmap(erweimaimg, 0, 0, null);

						// 头像放在二维码的中间
						int left = erweimaimg.getWidth() / 2 - logoBmp.getWidth() / 2;
						// Centring offsets: if the processed logo comes back 115 wide on the
						// 800-wide QR, left is 400 - 57 = 343, and top works the same way.
						int top = erweimaimg.getHeight() / 2 - logoBmp.getHeight() / 2;

						canvas.drawBitmap(logoBmp, left, top, null);

						// 更新控件的显示
						shop_qr_iv.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
		
	}
	
	@Override
	protected void onRightBtnClick() {
		
		// A new dialog is built on each click and stored in the field, so the listener's dismiss
		// calls act on the one currently showing.
		eraweimacarddialog=new ErweimaCardDialog(ShopQrActivity.this,new ErweimaCardDialog.ErweimaCardDialogListener(){
            @Override
            public void onClick(View v) {
            	switch(v.getId()){
            	case R.id.erweimaexitBtn:
            		eraweimacarddialog.dismiss();
            		break;
	
            	case R.id.savetophone_tv:
            	if (bitmap == null) break; // the card is drawn once the logo has come
            	// The file name depends only on nikename, so saving again for the same name writes
            	// to the same path.
            	String path = Environment.getExternalStorageDirectory() + "/"
        				+"alinlinphoto"+ "/" + nikename+"shopcard" + ".jpg";
        
        		try {
        			File file = new File(path);
					// Saves the composed card, not the bare QR. If saving
					// throws, a failure toast is shown instead and the dialog stays open.
					Utils.saveBitmapToFile(bitmap, path);
					Toast.makeText(ShopQrActivity.this, "图片已保存至"+Environment
							.getExternalStorageDirectory() + "/"
							+"alinlinphoto"+ "/" + "文件夹", Toast.LENGTH_LONG).show();
					eraweimacarddialog.dismiss();
				    // The media scanner broadcast lets the saved image show up in the gallery; it
				    // is sent only after a save that did not throw.
				    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + file)));
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(ShopQrActivity.this, "图片保存失败", Toast.LENGTH_LONG).show();
				}

            		break;
           
            	case R.id.openerweimascan_tv:
           	   Intent intent = new Intent();
        	   intent.setClass(ShopQrActivity.this, MipcaActivityCapture.class);
        	   // The scanner screen is opened with flag 1 and the dialog is closed straight after.
        	   intent.putExtra("flag", 1);
        	   startActivity(intent);
        	   eraweimacarddialog.dismiss();
        		break;
            	}
            }
    });	
		// 显示窗口  
		eraweimacarddialog.show();
		// The window is fetched after show() and given bottom gravity, so the dialog sits at the
		// foot of the screen.
		Window dialogWindow = eraweimacarddialog.getWindow();  
		dialogWindow.setGravity(Gravity.BOTTOM); 
	}
		
}
