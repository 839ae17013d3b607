/*
 * Hosts a WebView page for adding an activity, gives it two JavaScript bridges, and loads a signed
 * URL that carries the id, account and password from HtmlParamsUtil. When the page asks for a
 * file, the WebChromeClient stores the WebView's callback in mUploadMessage and launches a system
 * chooser that offers the camera or an image picker. onActivityResult passes the picked URI, or
 * the camera file saved at mCameraFilePath, back through that callback and then clears it. A
 * second file request is refused while one is pending. The back key asks for confirmation before
 * finishing.
 */
package com.syrerio.webview.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syrerio.R;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.Utils;

import java.io.File;

/**
 * 活动添加
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlExerciseAddActivity extends Activity{

	 WebView wv;
	 /**
	  * Points at the live instance: onCreate sets it and onDestroy clears it only if it still
	  * refers to this instance, so a newer instance's reference is kept.
	  */
	 public static HtmlExerciseAddActivity htmlExerciseAddActivity=null;
	 /**
	  * The same code launches the chooser and identifies its result in onActivityResult.
	  */
	 protected int FILECHOOSER_RESULTCODE = 1;
	 /**
	  * Rewritten each time the chooser intent is built, and read back when the camera returns
	  * without intent data.
	  */
	 private String mCameraFilePath;
	 /**
	  * Non-null while a chooser is open; the file chooser callbacks refuse new requests until
	  * onActivityResult resets it.
	  */
	 protected ValueCallback<Uri> mUploadMessage;
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode,
	            Intent intent) {
	        if (requestCode == FILECHOOSER_RESULTCODE) {
	            // No pending callback means there is nothing to deliver the result to.
	            if (null == mUploadMessage)
	                return;
	            // A data URI is taken only for RESULT_OK with an intent, so a cancel yields null.
	            Uri result = intent == null || resultCode != RESULT_OK ? null
	                    : intent.getData();
	            // RESULT_OK with no intent is the camera case: the camera wrote to EXTRA_OUTPUT,
	            // so the file at mCameraFilePath is used. If it is absent, result stays null.
	            if (result == null && intent == null
	                    && resultCode == RESULT_OK) {
	                File cameraFile = new File(mCameraFilePath);
	                if (cameraFile.exists()) {
	                     result = Uri.fromFile(cameraFile);
	                    // Broadcast to the media scanner that we have a new photo
	                    // so it will be added into the gallery for the user.
	                    sendBroadcast(new Intent(
	                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,result));
	                }
	            }
	            // Null is delivered too, so the page is not left waiting after a cancel.
	            mUploadMessage.onReceiveValue(result);
	            // Clearing it lets the next file request through.
	            mUploadMessage = null;
	        } 
	    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.webview_exercise_add);
		Utils.setStatusBar(this);
		// The title bar is shown only above API 18, that is from API 19 on.
		if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		htmlExerciseAddActivity=this;
		wv=(WebView) findViewById(R.id.webview_exerciseadd);
        wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");
        final HtmlParamsUtil htmlParamsUtil=new HtmlParamsUtil(this);
        final WebSettings wvSettings = wv.getSettings(); 
        wvSettings.setJavaScriptEnabled(true);
        wv.setVerticalScrollBarEnabled(false);
        wv.addJavascriptInterface(htmlParamsUtil, "htmlParamsUtil");
        wv.setWebChromeClient(new WebChromeClient() {
            // All three openFileChooser overloads end up here and ignore acceptType and capture.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // While a request is pending, the new callback is dropped without being invoked.
                if (mUploadMessage != null) return;
                mUploadMessage = uploadMsg;
                Intent i = createDefaultOpenableIntent();
                startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType, String capture){
                openFileChooser(uploadMsg);
            }
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning false reports that no chooser was shown for this request.
                if (mUploadMessage != null) return false;
                // Wraps the array callback in a single-Uri callback so the same onActivityResult
                // path serves both: null stays null, and one URI becomes a one-element array.
                openFileChooser(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                    }
                });
                // True means filePathCallback will be called later, from onActivityResult.
                return true;
            }
        });
        // The query values are read from htmlParamsUtil and joined by plain concatenation.
        String url=HtmlConfig.LOCALHOST_ACTION+"/htmlActivityJump?id="+htmlParamsUtil.getId()+"&Html_Acc="+htmlParamsUtil.getHtml_Acc()+"&Html_Pass="+htmlParamsUtil.getHtml_Pass();
        // The finished URL, query included, goes through Utils.getSignedUrl, and the returned
        // string is what gets loaded.
        url=Utils.getSignedUrl(url);
		wv.loadUrl(url);
	}
    @Override
    protected void onDestroy() {
        if (htmlExerciseAddActivity == this) {
            htmlExerciseAddActivity = null;
        }
        super.onDestroy();
    }
    /**
     * The chooser's main intent is an openable image GET_CONTENT, and the camera capture is added
     * as an extra initial choice. As a side effect, building it sets mCameraFilePath.
     */
    private Intent createDefaultOpenableIntent() {
        // Chooser offering the camera as well as picking an existing image.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooser = createChooserIntent(createCameraIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }
    /**
     * The varargs array becomes EXTRA_INITIAL_INTENTS; the caller adds EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "请选择");
        return chooser;
    }
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getPath() + "/Images/");
        cameraDataDir.mkdirs();
        // The file name is the current time in milliseconds, so each chooser launch gets a new
        // path.
        mCameraFilePath = cameraDataDir.getPath() + System.currentTimeMillis() + ".jpg";
        // The camera writes the full image to this file and then usually returns no intent data,
        // which is why onActivityResult checks for a null intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The dialog is built and shown only for the back key, which is consumed; other keys
	    // go straight to the default handling.
	    if (keyCode != KeyEvent.KEYCODE_BACK) {
	        return super.onKeyDown(keyCode, event);
	    }
	    // A fresh dialog is built on every back press.
	    AlertDialog.Builder ad=new AlertDialog.Builder(this);                        
	    ad.setTitle("放弃添加");  
	    ad.setMessage("是否放弃活动添加?");  
	    ad.setPositiveButton("是",new DialogInterface.OnClickListener() {  	             
	        @Override
	        public void onClick(DialogInterface dialog, int i) {   
	    		// Only the positive button finishes the activity.
	    		finish();
	        }  
	    });  
	    // The negative button does nothing beyond the dismiss the dialog performs itself.
	    ad.setNegativeButton("否",new DialogInterface.OnClickListener() {  
	    	@Override  
	        public void onClick(DialogInterface dialog, int i) {   
	        
	        }  
	    });  
	    ad.show();
	    // Let the dialog decide whether to leave instead of finishing right away
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }
    		return super.onKeyDown(keyCode, event);  
		}
}
