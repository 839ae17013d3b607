/*
 * Hosts the goods-adding web page in a WebView and connects it to native dialogs, the camera, the
 * gallery, image cropping and picture upload. Most helpers are static and work through the static
 * mContext and wv fields, so they need a created instance; the latest constructed instance is the
 * one they act on. Native results go back to the page by posting "javascript:" URLs to wv, so the
 * *DataBank methods can be called from any thread. A picture goes through initPic, then a gallery
 * pick or camera capture, then photoClip, then the PHOTO_CLIP branch of onActivityResult, which
 * compresses the image and uploads it on a background thread before handing the server JSON to the
 * page.
 */
package com.syrerio.webview.addgoods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.Formatter;
import android.widget.NumberPicker.OnScrollListener;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syrerio.R;
import com.syrerio.customcontrol.HttpFileandUrlMapUtil;
import com.syrerio.customcontrol.PhotozhuceDialog;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.util.JSInterfaceSO;
import com.syrerio.util.PictureUtils;
import com.syrerio.util.T;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlGoodsTypeChoiceActivity;
import com.syrerio.webview.shop.HtmlParamsUtil;
import com.syrerio.webview.shop.ProgressWebView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlGoodsAddActivity extends Activity implements OnValueChangeListener, OnScrollListener, Formatter {

    protected static ValueCallback<Uri> mUploadMessage;
    protected static int FILECHOOSER_RESULTCODE = 1;

    /**
     * 启动拍照与相册的识别码
     */
    private static final int PHOTO_REQUEST = 1;
    private static final int CAMERA_REQUEST = 2;
    /**
     * 结束剪裁的识别码
     */
    private static final int PHOTO_CLIP = 3;
    /**
     * Set in the constructor and cast to Activity, Formatter, OnValueChangeListener and
     * OnScrollListener by the static helpers, so it must hold an instance of this class.
     */
    private static Context mContext;
    /**
     * Assigned in onCreate so other code can reach the running instance.
     */
    public static HtmlGoodsAddActivity htmlGoodsAddActivity = null;
    /**
     * Shared by every static bridge method below; it is null until onCreate has assigned it.
     */
    static WebView wv;
    private String url;
    private int type;
    private ImageView saveaction;
    private TextView backaction;
    private String mCameraFilePath;

    /**
     * Each new instance replaces the static context, so dialogs and result launches from the
     * static helpers attach to the newest activity.
     */
    public HtmlGoodsAddActivity() {
        mContext = this;
    }

    public static ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    private static RadioButton radioButton1;
    private static RadioButton radioButton2;
    private static RadioGroup radioGroup;

    /**
     * Builds the open/closed service-time dialog and, on confirm, calls the page's
     * serviceTimeToPage(isOpen, text) with the two picker values.
     */
    public static void timeDialog() {

        Builder dialogBuilder = new
                AlertDialog.Builder(mContext);

        dialogBuilder.create();

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.webview_numberpicker, null);

        radioGroup = (RadioGroup) view.findViewById(R.id.isopen);
        radioButton1 = (RadioButton) view.findViewById(R.id.time_open);
        radioButton2 = (RadioButton) view.findViewById(R.id.time_close);
        // "Open" starts checked; the background and colour swaps below run only when the choice
        // changes.
        radioButton1.setChecked(true);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each branch swaps the background drawables and white/green text colours so the
                // checked button stands out from the other one.
                if (checkedId == R.id.time_open) {
                    radioButton1.setBackgroundDrawable(mContext.getResources()
                            .getDrawable(R.drawable.service_time_left));
                    radioButton2.setBackgroundDrawable(mContext.getResources()
                            .getDrawable(R.drawable.service_time_right));
                    radioButton1.setTextColor(mContext.getResources().getColor(
                            R.color.white));
                    radioButton2.setTextColor(mContext.getResources().getColor(
                            R.color.green));
                } else if (checkedId == R.id.time_close) {
                    radioButton1.setBackgroundDrawable(mContext.getResources()
                            .getDrawable(R.drawable.service_time_left1));
                    radioButton2.setBackgroundDrawable(mContext.getResources()
                            .getDrawable(R.drawable.service_time_right1));
                    radioButton1.setTextColor(mContext.getResources().getColor(
                            R.color.green));
                    radioButton2.setTextColor(mContext.getResources().getColor(
                            R.color.white));
                }
            }
        });

        hourPicker = (NumberPicker) view.findViewById(R.id.hourpicker);
        minutePicker = (NumberPicker) view.findViewById(R.id.minuteicker);
        // Blocking descendant focus stops the pickers' inner text fields from taking focus and
        // opening an editor, so values change only by scrolling.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The formatter, value and scroll listeners are this activity, reached through the casts
        // on mContext.
        hourPicker.setFormatter((Formatter) mContext);
        hourPicker.setOnValueChangedListener((OnValueChangeListener) mContext);
        hourPicker.setOnScrollListener((OnScrollListener) mContext);
        // The displayed values must be set before setMaxValue. With min 0 and max 23 the picker
        // value is the index into time, which is also the hour, so index 9 shows "9  点".
        hourPicker.setDisplayedValues(time);// 设置要显示的内容
        hourPicker.setMaxValue(time.length - 1); // 最大值为数据源个数减一
        hourPicker.setMinValue(0);
        // 3.设置起始值
        hourPicker.setValue(0);

        // The minute picker gets the same 24 hour labels and the same 0 to 23 range as the hour
        // picker.
        minutePicker.setFormatter((Formatter) mContext);
        minutePicker.setOnValueChangedListener((OnValueChangeListener) mContext);
        minutePicker.setOnScrollListener((OnScrollListener) mContext);
        minutePicker.setDisplayedValues(time);// 设置要显示的内容
        minutePicker.setMaxValue(time.length - 1); // 最大值为数据源个数减一
        minutePicker.setMinValue(0);
        // 3.设置起始值
        minutePicker.setValue(0);

        dialogBuilder.setView(view);

        dialogBuilder.setNegativeButton("取消", null).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int arg1) {

                        // Builds the text from the raw indices, for example hour 9 and the second
                        // picker at 17 give "9点 至  17点".
                        final String time = hourPicker.getValue() + "点 至  "
                                + minutePicker.getValue() + "点";
                        int isOpen;
                        // Maps the radio choice to 1 for open and 0 for closed; these are the
                        // first argument to serviceTimeToPage.
                        if (radioGroup.getCheckedRadioButtonId() == R.id.time_open) {
                            isOpen = 1;
                        } else {
                            isOpen = 0;
                        }
                        // Both values are wrapped in single quotes, so the page receives them as
                        // strings.
                        final String js = "javascript:serviceTimeToPage('" + isOpen + "','"
                                + time + "')";
                        // Loading the script is posted to the WebView's own queue so it runs on
                        // the thread that owns the view.
                        HtmlGoodsAddActivity.wv.post(new Runnable() {
                            @Override
                            public void run() {
                                HtmlGoodsAddActivity.wv.loadUrl(js);
                            }
                        });

                        dialog.dismiss();
                    }
                });

        dialogBuilder.show();
    }

    /*
     * 选择时间 小时范围
     */
    private static NumberPicker hourPicker;
    private static NumberPicker minutePicker;
    /**
     * Hour labels for indices 0 to 23; both pickers size their range from this array's length.
     */
    private static String[] time = {"0  点", "1  点", "2  点", "3  点", "4  点",
            "5  点", "6  点", "7  点", "8  点", "9  点", "10  点", "11  点", "12  点",
            "13  点", "14  点", "15  点", "16  点", "17  点", "18  点", "19  点",
            "20  点", "21  点", "22  点", "23  点"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_goods_add);
        Utils.setStatusBar(this);
        // The custom title bar is shown only above API 18 and hidden on older versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

        backaction = (TextView) this.findViewById(R.id.webview_goods_add_back);
        backaction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back button first steps back through page history and asks to
                // abandon the goods entry only when no history is left.
                if (HtmlGoodsAddActivity.wv.canGoBack()) {
                    HtmlGoodsAddActivity.wv.goBack();
                } else {
                    AlertDialog.Builder ad = new AlertDialog.Builder(
                            HtmlGoodsAddActivity.mContext);

                    ad.setTitle("放弃添加");
                    ad.setMessage("是否放弃商品添加?");

                    ad.setPositiveButton("是", new
                            DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int i) {
                                    ((Activity) HtmlGoodsAddActivity.mContext)
                                            .finish();
                                }
                            });

                    ad.setNegativeButton("否", new
                            DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int i) {
                                }
                            });

                    ad.show();
                }
            }
        });

        // 关闭选择商品页面
        if (HtmlGoodsTypeChoiceActivity.mContext != null) {
            ((Activity) HtmlGoodsTypeChoiceActivity.mContext).finish();
        }

        // Exposes this instance through the static field before the page starts loading.
        htmlGoodsAddActivity = this;

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // A missing "type" extra counts as 1, which keeps the scan button visible.
        type = intent.getIntExtra("type", 1);

        saveaction = (ImageView) this.findViewById(R.id.webview_goods_add_action);
        if (type == 1) {
            saveaction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(
                            HtmlGoodsAddActivity.this, MipcaActivityCapture.class);
                    // Opens the scanner with flag 2 and activityFlag 1; how those extras are read
                    // is up to the scanner activity.
                    intent.putExtra("flag", 2);
                    intent.putExtra("activityFlag", 1);
                    startActivity(intent);
                }
            });
        } else {
            saveaction.setVisibility(View.GONE);
        }

        // Cast to ProgressWebView but stored in the static WebView field used by every bridge
        // method.
        wv = (ProgressWebView) findViewById(R.id.webview_goods_add_wv);
        HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);

        wv.getSettings().setJavaScriptEnabled(true);

        // Both JavaScript interfaces are registered before loadUrl, so the page can call them
        // while it is first loading.
        wv.addJavascriptInterface(new JSInterfaceSO(this), "JSInterfaceSO");

        wv.addJavascriptInterface(htmlParamsUtil, "htmlParamsUtil");

        wv.setWebChromeClient(new WebChromeClient() {
        });

        // The page address is HtmlConfig.LOCALHOST_ACTION followed by the "url" extra.
        wv.loadUrl(HtmlConfig.LOCALHOST_ACTION + url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key always brings up the abandon dialog and returns true so the system
        // does not also finish the activity; it never steps back in page history, unlike the
        // toolbar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notAdd();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks whether to abandon adding the goods. "Yes" finishes the activity held in mContext, and
     * "No" only closes the dialog.
     */
    public static void notAdd() {
        AlertDialog.Builder ad = new AlertDialog.Builder(mContext);

        ad.setTitle("放弃添加");
        ad.setMessage("是否放弃商品添加?");

        ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                ((Activity) HtmlGoodsAddActivity.mContext).finish();
            }
        });

        ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
            }
        });

        ad.show();
    }

    @Override
    public String format(int value) {
        // Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    /**
     * The dialog is kept in a static field so its own click listener can dismiss it.
     */
    private static PhotozhuceDialog photodialog;
    /**
     * idparam and flagparam keep initPic's arguments until the upload finishes; they are then
     * added to the JSON passed to ajaxUpPic, so a second initPic call before an upload completes
     * replaces them.
     */
    private static int idparam = 0;
    private static int flagparam = 0;

    /**
     * Opens the bottom sheet for choosing between the gallery and the camera; the addOrUpdate
     * argument is not read.
     */
    public static void initPic(int id, int flag, int addOrUpdate) {

        idparam = id;
        flagparam = flag;

        // The cache directory has to exist before the camera can write productPic.jpg into it.
        File dirFile = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        // The gallery and camera choices each start their activity and then dismiss the sheet; the
        // exit button only dismisses it.
        photodialog = new PhotozhuceDialog(
                mContext, new PhotozhuceDialog.LeavePhotozhuceDialogListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.xiangcell:
                        getPicFromPhoto();
                        photodialog.dismiss();
                        break;
                    case R.id.paizhaoll:
                        getPicFromCamera();
                        photodialog.dismiss();
                        break;
                    case R.id.exitBtnphoto:
                        photodialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

        });

        photodialog.show();
        // Gravity is set after show(), once the dialog window exists, so the sheet sits at the
        // bottom of the screen.
        photodialog.getWindow().setGravity(Gravity.BOTTOM);

    }

    /**
     * 从相册获取
     */
    private static void getPicFromPhoto() {
        // The pick result comes back to onActivityResult under PHOTO_REQUEST with the chosen image
        // URI in data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) HtmlGoodsAddActivity.mContext).startActivityForResult(intent, PHOTO_REQUEST);
    }

    /**
     * 从相机获取
     */

    private static void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight to a fixed file, so CAMERA_REQUEST reads the file instead of
        // the result intent, and each capture overwrites the previous one.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory() + "/cachePicSyreRio/", "productPic.jpg")));
        ((Activity) HtmlGoodsAddActivity.mContext).startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * 调用系统的裁剪功能
     *
     * @param uri 待裁剪图片
     */
    public static void photoClip(Uri uri) {

        // The old crop output is deleted first. If the crop is cancelled, decodeFile in the
        // PHOTO_CLIP branch then finds no file and nothing is uploaded, rather than an earlier
        // picture being sent again.
        File f = new File(Environment.getExternalStorageDirectory()
                + "/syreRioUpLogo/tempimg.jpg");
        f.delete();
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        File tempFile = new File(Environment.getExternalStorageDirectory()
                + "/syreRioUpLogo/tempimg.jpg");
        File temp = new File(Environment.getExternalStorageDirectory()
                + "/syreRioUpLogo/");
        if (!temp.exists()) {
            temp.mkdir();
        }

        // The cropper writes to tempimg.jpg, which is the path the PHOTO_CLIP branch decodes; that
        // directory is created just above.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        ((Activity) HtmlGoodsAddActivity.mContext).startActivityForResult(intent, PHOTO_CLIP);
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Dispatches on the request code and ignores the result code except for the camera case; a
        // cancelled pick arrives with null data and is skipped.
        switch (requestCode) {
            case PHOTO_REQUEST:
                if (data != null) {
                    uri = data.getData();
                    photoClip(uri);
                }
                break;
            case CAMERA_REQUEST:
                switch (resultCode) {
                    case Activity.RESULT_OK: //return value when user select picture
                        // The camera path uses the fixed output file, which must exist before it
                        // is handed to the cropper.
                        File temp = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/productPic.jpg");
                        if (temp.exists()) {
                            photoClip(Uri.fromFile(temp));
                        }
                        break;
                    case Activity.RESULT_CANCELED: //return value when user cancel selection
                        break;
                }
                break;
            case PHOTO_CLIP:
                String FirstImgPath = Environment.getExternalStorageDirectory()+ "/syreRioUpLogo/tempimg.jpg";
                File filetmpimg = new File(Environment.getExternalStorageDirectory()+ "/syreRioUpLogo/tempimg.jpg");

                // Returns null when the crop produced no file, which skips the whole upload.
                Bitmap photo = BitmapFactory.decodeFile(FirstImgPath, null);

                if (photo != null) {
                    // 压缩图片750*750
                    Bitmap bitmap = Utils.compressImage750_100kb(
                            photo, "/cachePicSyreRio/productPic.jpg");

                    try {
                        // The compressed bitmap is saved over productPic.jpg; if saving fails, the
                        // user gets a message and the upload is skipped by the break.
                        PictureUtils.saveFile(bitmap, "/cachePicSyreRio/", "productPic.jpg");
                    } catch (IOException e) {
                        e.printStackTrace();
                        T.showLong(mContext, "图片保存失败");
                        break;
                    }
                    final File filetmp = new File(Environment.getExternalStorageDirectory() + "/cachePicSyreRio/", "productPic.jpg");

                    if (filetmp != null) {

                        HtmlParamsUtil htmlParamsUtil = new HtmlParamsUtil(this);
                        // The upload URL carries the user id, the account credentials and the shop
                        // id from HtmlParamsUtil, and is signed before it is used.
                        String url = HtmlConfig.LOCALHOST_ACTION + "/htmlPictureAjaxUpLoad?id=" + htmlParamsUtil.getId() +
                                "&Html_Acc=" + htmlParamsUtil.getHtml_Acc() +
                                "&Html_Pass=" + htmlParamsUtil.getHtml_Pass()
                                + "&shop_id=" + htmlParamsUtil.getEmpl_shop_id();

                        final String url3 = Utils.getSignedUrl(url);

                        // The network post runs on a new thread because it blocks. Every UI change
                        // from it is posted back through wv.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("xxx", "xxx");

                                HashMap<String, File> map = new HashMap<String, File>();
                                // The cropped, compressed file goes in the multipart request under
                                // the field name "uploadImage".
                                map.put("uploadImage", filetmp);
                                try {
                                    String result = HttpFileandUrlMapUtil.post(url3,
                                            params, map);

                                    JSONObject jsonParam = new JSONObject();
                                    jsonParam = JSON.parseObject(result);
                                    // A null parse result is turned into an IOException so it gets
                                    // the same error message as a network failure.
                                    if (jsonParam == null) {
                                        throw new IOException(result);
                                    }
                                    // Only a "success" response reaches the page, and a response
                                    // with any other value gets no message. The id and flag saved
                                    // by initPic and addOrUpdate = 1 are added before the whole
                                    // object is passed to ajaxUpPic as a JavaScript object
                                    // literal.
                                    if ("success".equals(jsonParam.getString("response"))) {
                                        jsonParam.put("id", idparam);
                                        jsonParam.put("flag", flagparam);
                                        jsonParam.put("addOrUpdate", 1);    // 1表示来自商品添加页面

                                        final JSONObject finaljsonparam = jsonParam;
                                        HtmlGoodsAddActivity.wv.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                HtmlGoodsAddActivity.wv.loadUrl("javascript:ajaxUpPic(" + finaljsonparam.toString() + ")");
                                            }
                                        });

                                    }

                                } catch (IOException | JSONException e) {
                                    // The error message is posted through wv because this code
                                    // runs off the main thread.
                                    e.printStackTrace();
                                    HtmlGoodsAddActivity.wv.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            T.showLong(mContext, "图片上传异常");
                                        }
                                    });
                                }

                            }
                        }).start();
                    } else {

                        T.showLong(mContext, "图片上传异常");
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * 传递商品默认分类id至页面
     */
    public static void sysTypeSureDataBank(final int categoryId, final String categoryName) {
        // Posts to wv so callers on any thread can push the chosen category id and name into the
        // page.
        wv.post(new Runnable() {
            @Override
            public void run() {
                wv.loadUrl("javascript:sysTypeSureDataBank(" + categoryId + "," + jsString(categoryName) + ")");
            }
        });
    }

    /**
     * 传递条形码
     */
    public static void barCodeDataBank(final String bar_code) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                // The barcode text goes through jsString, so quotes in it cannot end the
                // JavaScript string early.
                wv.loadUrl("javascript:barCodeDataBank(" + jsString(bar_code) + ")");
            }
        });
    }

    /**
     * 传递html参数
     *
     * @param jsonData 参数json
     */
    public static void getParamterToClientBank(final String jsonData) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                // The JSON text arrives as one string literal, so the page function gets a string
                // that it must parse itself.
                wv.loadUrl("javascript:getParamterToPage(" + jsString(jsonData) + ")");
            }
        });
    }

    /**
     * 传递医疗数据至页面
     */
    public static void getMedicalDataBank(final int shopId,
                                          final String image,
                                          final String name,
                                          final int medicalId,
                                          final int flag) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                // The numeric arguments are placed in the script as they are; only image and name
                // are quoted through jsString.
                wv.loadUrl("javascript:getMedicalDataBank(" + shopId + "," +
                        jsString(image) + "," + jsString(name) + "," + medicalId + "," +
                        flag + ")");
            }
        });
    }

    /**
     * Calls getWayDataBankToPage with a numeric kind and a JSON string, both posted to the WebView
     * thread.
     */
    public static void getWayDataBank(final int jsParamJsonType, final String json) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                wv.loadUrl("javascript:getWayDataBankToPage(" + jsParamJsonType + "," + jsString(json) + ")");
            }
        });
    }

    /**
     * 将文本转为 JavaScript 字符串字面量
     */
    private static String jsString(String value) {
        return JSON.toJSONString(String.valueOf(value)).replace("%", "\\u0025");
    }
}
