/*
 * A dialog anchored to the bottom of the screen at full width, showing a grid of eight share
 * targets. Picking a target passes the stored title, link, text, image and the two other URLs to
 * Utils.showShare with that target's key. The first entry only shows a toast. The constructor
 * switches to a fixed default set of values when the required ones are missing. Three parallel
 * arrays, indexed by grid position, supply each cell's icon, label and platform key.
 */
package com.syrerio.customcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareSDKDialog extends AlertDialog {
	private MyGridView share_gv;
	private Context context;
	private String title;
	private String titleUrl;
	private String txt;
	private String imageUrl;
	private String urlwx;
	private String siteurl;
	public ShareSDKDialog(Context context, String title, String titleUrl, String txt, String imageUrl, String urlwx, String siteurl) {
		super(context);
		// If any one of these three is null or empty, all six values are replaced, so the caller's
		// txt, urlwx and siteurl are dropped too. For example, a title of "" with a valid titleUrl
		// still shares the default link.
		if (TextUtils.isEmpty(title)||TextUtils.isEmpty(titleUrl)||TextUtils.isEmpty(imageUrl)) {
			title = "邻邻";
			titleUrl = "http://www.share-app.example/";
			txt = "邻邻";
			imageUrl = "http://www.share-app.example/llmsDefault/userlogo.png";
			urlwx = "http://www.share-app.example/";
			siteurl = "http://www.share-app.example/";
		}
		this.context = context;
		this.title = title;
		this.titleUrl = titleUrl;
		this.txt = txt;
		this.imageUrl = imageUrl;
		this.urlwx = urlwx;
		this.siteurl = siteurl;
		
	}
	/**
	 * image, text and keytext are parallel arrays. A grid position selects the same index in each,
	 * so all three must keep the same order and a length of eight.
	 */
	private int[] image = {
			R.drawable.linquanshare,
			R.drawable.ssdk_oks_logo_wechat,
			R.drawable.ssdk_oks_logo_wechatmoments,
			R.drawable.ssdk_oks_logo_qq,
			R.drawable.ssdk_oks_logo_qzone,
			R.drawable.ssdk_oks_logo_sinaweibo,
			R.drawable.ssdk_oks_logo_shortmessage,
			R.drawable.ssdk_oks_logo_email,};
	private String[] text = {
			"邻圈",
			"微信好友",
			"微信朋友圈",
			"QQ",
			"QQ空间",
			"新浪微博",
			"信息",
			"邮箱",
	};
	private String[] keytext = {
			"邻圈",
			"Wechat",
			"WechatMoments",
			"QQ",
			"QZone",
			"SinaWeibo",
			"ShortMessage",
			"Email",
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshare_layout);	
		share_gv=(MyGridView)findViewById(R.id.share_gv);
		Button quxiao_bt=(Button)findViewById(R.id.quxiao_bt);
		 ArrayList<HashMap<String, Object>> imagelist=new ArrayList<HashMap<String,Object>>();
         // The bound 8 must match the three array lengths. Adding a target means changing all
         // three arrays and this bound together, or the lookup throws
         // ArrayIndexOutOfBoundsException.
         for(int i=0;i<8;i++){
         	HashMap<String, Object> map=new HashMap<String, Object>();
         	map.put("image", image[i]);
         	map.put("text", text[i]);
         	imagelist.add(map);
         }
		// SimpleAdapter binds each map's "image" entry to R.id.image and its "text" entry to
		// R.id.title in shareitem_layout.
		SimpleAdapter simpleAdapter=new SimpleAdapter(context, imagelist, R.layout.shareitem_layout,
				 new String[]{"image", "text"},
				 new int[]{R.id.image,R.id.title});		 
		 share_gv.setAdapter(simpleAdapter);
		 quxiao_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		share_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// Position 0 is the first entry and never reaches showShare; it only shows a
				// toast.
				if(position==0){
					Toast.makeText(context, "功能升级中", Toast.LENGTH_SHORT).show();
				}else{
					// position is the grid index, so keytext[position] picks the platform key. For
					// example, position 2 passes "WechatMoments".
					Utils.showShare(context,keytext[position], false,title,titleUrl,txt,imageUrl,urlwx,siteurl);
				}
			}
		});
		Window window = getWindow();
		// context is cast to Activity, so the dialog must be built with an Activity context or
		// this line throws ClassCastException.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		android.view.WindowManager.LayoutParams p = window
				.getAttributes(); //获取对话框当前的参数值
		window.setGravity(Gravity.BOTTOM);   
		// Multiplying by 1.0 keeps the full display width. Together with BOTTOM gravity, the
		// dialog spans the bottom edge of the screen. The attributes take effect only when they
		// are written back on the next line.
		p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的宽度
		window.setAttributes(p);     //设置生效
	}
	
}
