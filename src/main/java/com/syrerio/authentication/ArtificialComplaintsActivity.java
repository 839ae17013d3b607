/*
 * Collects two proof photos and the user's real-name details, then uploads them for manual review.
 * On start a signed GET fetches the stored phone, bank card, name and ID card number and fills the
 * form. Picked or captured photo paths collect in the static list Bimp.imgPath, which the grid
 * adapter draws and which holds at most two entries. Submitting replaces each path with a saved
 * copy, and a background thread posts the text fields and both files. That thread reports back
 * through the handler using message codes. The list is cleared in onDestroy so later screens start
 * empty.
 */
package com.syrerio.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.MyProgressDialog;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.customcontrol.RealNameDialog;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.File;
import java.util.HashMap;

public class ArtificialComplaintsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private GridView gridView;
	private Button back,subBtn;
	private TextView txtPhone;//手机号
	private DivisionEditText txtBankCard;//银行卡号
	private EditText txtName,txtIDCard;//姓名、身份证号
	private GridAdapter adapter;
	/**
	 * Created during field initialisation, so it runs on the thread that builds the activity,
	 * which lets the upload thread reach the UI. Codes: 1 redraws the grid after imgPath changes,
	 * 2 shows a dialog that finishes the activity on confirm, 3 shows a dialog that only closes
	 * itself, and 4 hides the progress dialog.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	adapter.notifyDataSetChanged();
                break;
            case 2:
            	showDialog(msg.obj.toString(), true);
            	break;
            case 3:
            	showDialog(msg.obj.toString(), false);
            	break;
            case 4:
            	mMyProgressDialog.dismiss();
            	break;
            }
            super.handleMessage(msg);
        }
    };
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_artificial_complaints);
		setTitleBar();
		// The camera app writes to fileTakePhoto while this activity may be destroyed and
		// recreated, so the path is restored here for onActivityResult to find.
		if (savedInstanceState != null && savedInstanceState.getString("fileTakePhoto") != null) {
			fileTakePhoto = new File(savedInstanceState.getString("fileTakePhoto"));
		}
		initViews();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (fileTakePhoto != null) {
			outState.putString("fileTakePhoto", fileTakePhoto.getPath());
		}
	}
	/**
	 * Two HtmlParamsUtil instances are built: the upload reads mHtmlParamsUtil and the info fetch
	 * reads hpu. getInformation must come last because it uses mMyProgressDialog and hpu, both
	 * assigned just above it.
	 */
	private void initViews(){
		this.mHtmlParamsUtil = new HtmlParamsUtil(this);
		back = (Button)findViewById(R.id.button_back);//返回
		txtPhone = (TextView)findViewById(R.id.text_bang_phone);//手机号
		txtBankCard = (DivisionEditText)findViewById(R.id.tx_bank_number);//银行卡号
		txtName = (EditText)findViewById(R.id.tx_name);//姓名
		txtIDCard = (EditText)findViewById(R.id.idcard_number_txt);//身份证号码
		gridView = (GridView)findViewById(R.id.noScrollgridview);//添加图片
		subBtn = (Button)findViewById(R.id.submit_artificial);//提交
		
		adapter = new GridAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		
		back.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		
		mMyProgressDialog = new MyProgressDialog(this);
		hpu = new HtmlParamsUtil(this);
		getInformation();//获取用户信息
	}
	
	private String strPhoneNum,strBankNum,strName,strIDcardNum;
	private JSONObject jsonObject1;
	private HtmlParamsUtil hpu;
	//获取用户的实名认证信息
	private void getInformation(){
		mMyProgressDialog.show();
		// The whole URL, with every query parameter, is passed to Utils.getSignedUrl, so all
		// parameters must be appended before that call.
		String url = HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiUserAuthentication_get?userId="+hpu.getUserId()+"&Html_Acc="+hpu.getHtml_Acc()+"&Html_Pass="+hpu.getHtml_Pass();
		url = Utils.getSignedUrl(url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mMyProgressDialog.dismiss();
				jsonObject1 = JSON.parseObject(arg0.result);
				Log.e("获取实名认证的信息", String.valueOf(jsonObject1.getString("realInfo")));
				// The form is filled only when realInfo is "1". Otherwise strPhoneNum stays unset,
				// and it is later sent as phonenumber because the phone field is never read back.
				if(jsonObject1.getString("realInfo").equals("1")){
					strPhoneNum = jsonObject1.getString("phone");
					strBankNum = jsonObject1.getString("bankCard");
					strName = jsonObject1.getString("name");
					strIDcardNum = jsonObject1.getString("idCard");
					txtPhone.setText(strPhoneNum);
					txtBankCard.setText(strBankNum);
					txtName.setText(strName);
					txtIDCard.setText(strIDcardNum);
				}else{
					Toast.makeText(ArtificialComplaintsActivity.this, "获取实名认证的信息失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(ArtificialComplaintsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				mMyProgressDialog.dismiss();
			}
		});
	}
	
	private void submitArtificial(){
		// Exactly two photos are required. The picker refuses a third, so any other size means a
		// photo is missing.
		if(Bimp.imgPath.size()==2){
			String Imagepath = Environment.getExternalStorageDirectory()+"/linlinrealname/";
			int i=0;
			for (String string : Bimp.imgPath) {
				// Each photo is saved under linlinrealname with a millisecond-time name, and its
				// list entry is replaced by that new path, so the upload sends the saved copies.
				// set() only replaces elements, so the for-each iteration stays valid.
				String filname = System.currentTimeMillis()+".jpg";
		    	Bimp.getImageAndSave(string, Imagepath, filname);
				Bimp.imgPath.set(i, Imagepath+filname);
				i++;
			}
			Log.e("存放照片的数组长度", ""+ Bimp.imgPath.size());
			strName = txtName.getText().toString().trim();
			strIDcardNum = txtIDCard.getText().toString().trim();
			// Spaces are stripped from the bank card number, while name and ID card are only
			// trimmed. For example, "6222 0000 1111" becomes "622200001111".
			strBankNum = txtBankCard.getText().toString().replace(" ", "");
			pushProduct();//上传认证照片和信息
		}else{
			showDialog("请选择银行证明和身份证正面照", false);
		}
	}
	
	protected HtmlParamsUtil mHtmlParamsUtil;
	protected MyProgressDialog mMyProgressDialog;
	/**
	 * The post runs off the main thread and the progress dialog is shown after the thread starts.
	 * The finally block always posts code 4, whether the server accepts, refuses or an exception
	 * is thrown.
	 */
	protected void pushProduct() {
		new Thread() {
			@Override
			public void run() {
				try {
					HashMap<String, String> texts = new HashMap<String, String>();
					HashMap<String, File> files = new HashMap<String, File>();
					//拼装文件	
					if(Bimp.imgPath.size()==2){
						files.put("fileAuthenticOne", new File(Bimp.imgPath.get(0)));
				    	files.put("fileAuthenticTwo", new File(Bimp.imgPath.get(1)));
				    }
					
					//拼装plain text
					texts.put("Html_Acc", mHtmlParamsUtil.getHtml_Acc());
					texts.put("Html_Pass", mHtmlParamsUtil.getHtml_Pass());
					texts.put("user_id",mHtmlParamsUtil.getUserId());
					texts.put("phonenum",strPhoneNum);
					texts.put("idcard",strIDcardNum);
					texts.put("username",strName);
					texts.put("banknum",strBankNum);
				    
				    String url = Utils.getSignedUrl(HtmlConfig.LOCALHOST_CLIENT_API+"/clientApiUserAuthentication_face");//准备链接
				    String result =  HttpFileandUrlMapUtil.post(url, texts, files);//用post方式发送数据到服务器			      
				    Log.e("上传照片返回值", result);
				    JSONObject reJsonObject = JSONObject.parseObject(result);
				    Message message;
					// A reply without msg posts neither 2 nor 3, so only the dismissal from
					// finally follows. For example, {"response":"success","msg":"ok"} gives code 2
					// showing "ok", while {"response":"fail","msg":"x"} gives code 3 with the
					// fixed retry text.
					if(reJsonObject.getString("msg")!=null){
						message = new Message();
						if("success".equals(reJsonObject.getString("response"))){
							message.what = 2;
							message.obj = reJsonObject.getString("msg");
						}else{
							message.what = 3;
							message.obj = "提交失败，请重试！";
						}
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while posting or parsing is reported as code 3 with the retry
					// text.
					Message errMessage = new Message();
					errMessage.what = 3;
					errMessage.obj = "提交失败，请重试！";
					handler.sendMessage(errMessage);
				}finally{
					Message message1 = new Message();
					message1.what = 4;
					handler.sendMessage(message1);
				}
			};
		}.start();
		
		mMyProgressDialog.show();
	}
	
	//提示的对话框
	private void showDialog(String messsage,final boolean type){
		// When type is true (success), confirming finishes the activity. When false, confirming
		// only closes the dialog.
		RealNameDialog.Builder builder = new RealNameDialog.Builder(ArtificialComplaintsActivity.this);
		builder.setMessage(messsage);
		builder.setTitle("温馨提示");
		builder.setNegativeButton("确认",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						if(type){
							finish();
						}
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.button_back:
			finish();
			break;
		case R.id.submit_artificial:
			submitArtificial();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * Shows one cell per stored path plus an add cell while fewer than two paths exist. getCount
	 * gives 0 → 1, 1 → 2 and 2 → 2.
	 */
	public class GridAdapter extends BaseAdapter {
		
		private Context context;
		public GridAdapter(Context context){
			this.context=context;
		}
		

		@Override
		public int getCount() {
			int count = Bimp.imgPath.size();
			return count==2?2:count+1 ;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_real, arg2, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.delect = (ImageView) convertView.findViewById(R.id.delect_img);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// The cell at index equal to the list size is the add cell, with no delete button.
			if (position == Bimp.imgPath.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_photo_real));
				holder.delect.setVisibility(View.GONE);
				if (position==2) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				String Imagepath = Bimp.imgPath.get(position);
				Bitmap bitmap = Bimp.getSmallBitmap(Imagepath);
				holder.image.setImageBitmap(bitmap);
				holder.delect.setVisibility(View.VISIBLE);
				// Removes the entry by the position captured when this view was bound, then posts
				// code 1 so the count and cells are recomputed.
				holder.delect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bimp.imgPath.remove(position);
						Message message = new Message();  
	        			message.what = 1;  
	        			handler.sendMessage(message);
					}
				});
			}
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is compared with the list size at tap time, so only the current
					// add cell opens the picker.
					if (position == Bimp.imgPath.size()) { // 添加图片
						selectPhoto(context);
					}
				}
			});
			return convertView;
		}

		
		public class ViewHolder {
			public ImageView image,delect;
		}
	}
	
	
	public static final int REQUEST_CODE_TAKE_FROM_XIANGCE = 3425231;  //相册
	public static final int REQUEST_CODE_TAKE_FROM_CAMERA  = 3425233;  //照相  
	protected PhotozhuceDialog mPhotozhuceDialog;
	protected File fileTakePhoto;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		Message message = new Message();
		switch (requestCode) {
		case REQUEST_CODE_TAKE_FROM_XIANGCE://相册
			// Results are ignored once two photos are already held.
			if(Bimp.imgPath.size()<2){
				if(resultCode==RESULT_OK){
					try {
						 // Resolves the picked content URI to a file path through the MediaStore
						 // DATA column. A null intent or null cursor throws NullPointerException,
						 // which is caught and leaves the list unchanged.
						 Uri fileurl = data.getData();
						 String[] proj = { MediaStore.Images.Media.DATA }; 
	        			 Cursor cursor = getContentResolver().query(fileurl, proj,null, null, null);
	        			 if (cursor.moveToFirst()) {  
	        					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
	        					String path = cursor.getString(column_index);
	        					Bimp.imgPath.add(path);
	        					Log.e("获取的相册地址", path);
	        					}
	        			 cursor.close();
	        			 message.what = 1;  
		        		 handler.sendMessage(message);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case REQUEST_CODE_TAKE_FROM_CAMERA://照相
			if(Bimp.imgPath.size()<2){
				if(resultCode==RESULT_OK){
					// The photo already sits at fileTakePhoto because its URI was passed as
					// EXTRA_OUTPUT. The broadcast asks the media scanner to index it before its
					// path is added.
					Intent intent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					Uri fileurl = Uri.fromFile(fileTakePhoto);
					intent2.setData(fileurl);
					sendBroadcast(intent2);
					Bimp.imgPath.add(fileTakePhoto.toString());
					Log.e("获取的相册地址", ""+fileTakePhoto);
		        		message.what = 1;  
		        		handler.sendMessage(message); 
				}
			}
			break;
		default:
			break;
	    }
	}

  private void selectPhoto(Context contexts){
	  mPhotozhuceDialog = new PhotozhuceDialog(contexts, new PhotozhuceDialog.LeavePhotozhuceDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.paizhaoll://拍照
					mPhotozhuceDialog.dismiss();
					// The camera starts only when external storage is mounted; otherwise the
					// dialog just closes.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						File dir = new File(Environment.getExternalStorageDirectory()+ "/linlinrealname/");
						if (!dir.exists())dir.mkdirs();
							Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							 // fileTakePhoto is set before the camera starts so onActivityResult
							 // and onSaveInstanceState can find the file.
							 fileTakePhoto = new File(dir, System.currentTimeMillis() + ".jpg");
							Uri u = Uri.fromFile(fileTakePhoto);
							i.putExtra("orientation", 0);
							i.putExtra(MediaStore.EXTRA_OUTPUT, u);
						 startActivityForResult(i, REQUEST_CODE_TAKE_FROM_CAMERA);
					}
					 break;
				case R.id.xiangcell://相册
					mPhotozhuceDialog.dismiss();
					Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
					pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
					startActivityForResult(pickIntent, REQUEST_CODE_TAKE_FROM_XIANGCE);
					break;
				case R.id.exitBtnphoto:
					mPhotozhuceDialog.dismiss();
					break;
				}
			}
		});

		Window win = mPhotozhuceDialog.getWindow();
		// Gravity is set before show() so the dialog appears at the bottom of the screen.
		win.getAttributes().gravity = Gravity.BOTTOM;
		mPhotozhuceDialog.show();
		TextView addimgtv = (TextView) mPhotozhuceDialog.findViewById(R.id.addimgtv);
		addimgtv.setText("请选择");
	}
	
  /**
   * 设置标题栏
   */
	private void setTitleBar() {
		Utils.setStatusBar(this);
		// The title bar view is shown only on API levels above JELLY_BEAN_MR2 (18) and hidden
		// otherwise.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
	}
	
	@Override
    protected void onDestroy() {
    	// imgPath is static and outlives this activity, so it is emptied here to keep photos from
    	// carrying into the next visit.
    	int sizes=Bimp.imgPath.size();
    	if(sizes!=0){
    		Bimp.imgPath.clear();
    	}
        super.onDestroy();
    }
	
	
}
