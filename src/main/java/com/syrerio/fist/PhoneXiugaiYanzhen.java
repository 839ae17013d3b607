/*
 * Asks for the login password before the phone number change begins. The entered text is hashed
 * with MD5 twice and compared with the stored password value from HtmlParamsUtil. Only on a match
 * does it open PhoneProving, pass on the PhoneNum extra it received, and finish itself. A blank
 * field or a mismatch shows a toast and leaves the screen open.
 */
package com.syrerio.fist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.util.Md5Utils;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class PhoneXiugaiYanzhen extends Activity{
	private ImageView mPhonexgfanhuiIV;//返回
	private Button mXgNextBtn;//下一步
	private HtmlParamsUtil htmlutil;//版本标识参数
	private   String phoneNum;//要修改的手机号码
	private EditText bangding_et;//输入密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView; this removes the default
		// title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_xiugai_layout);
		Utils.setStatusBar(this);
              if(Build.VERSION.SDK_INT >Build.VERSION_CODES.JELLY_BEAN_MR2){
                         this.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
                 }else{
               this.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
                 }
		mPhonexgfanhuiIV = (ImageView) findViewById(R.id.PhonexgfanhuiIV);
		mXgNextBtn = (Button) findViewById(R.id.XgNextBtn);
		bangding_et = (EditText) findViewById(R.id.bangding_et);
		phoneNum = getIntent().getStringExtra("PhoneNum");//获取要修改的手机号
		mPhonexgfanhuiIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PhoneXiugaiYanzhen.this.finish();
			}
		});
		mXgNextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				// Only a completely empty field is rejected here; text made only of whitespace is
				// hashed like any other input.
				if(bangding_et.getText() == null || "".equals(bangding_et.getText().toString())){
					Toast.makeText(PhoneXiugaiYanzhen.this, "请输入登录密码", Toast.LENGTH_SHORT).show();
				}else{
					htmlutil = new HtmlParamsUtil(PhoneXiugaiYanzhen.this);
					// The typed text is hashed twice with MD5 to match the form returned by
					// getHtml_Pass(), which the other screens send as Html_Pass.
					String pass = Md5Utils.MD5(Md5Utils.MD5(bangding_et.getText().toString()));
					if(pass.equals(htmlutil.getHtml_Pass())){
						Intent intent = new Intent(PhoneXiugaiYanzhen.this, PhoneProving.class);
						intent.putExtra("PhoneNum", phoneNum);
						PhoneXiugaiYanzhen.this.startActivity(intent);
						// Finishing here means that going back from PhoneProving does not return
						// to this password screen.
						PhoneXiugaiYanzhen.this.finish();
					}else{
						Toast.makeText(PhoneXiugaiYanzhen.this, "密码错误", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

}
