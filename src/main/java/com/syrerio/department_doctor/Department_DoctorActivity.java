/*
 * Shows a shop's doctors and lets the user filter them by a drawer list of grades (titled "科室") or
 * by a name keyword. onCreate wires the views, then starts two independent signed GET requests:
 * getShopGradeList fills the drawer, and getGetDoctorList fills the doctor list. The drawer row,
 * the "all" item and the search icon each reset the filter fields keyword and grade_id and call
 * getGetDoctorList again. Tapping a doctor row opens a profile screen through onItemClick, while
 * the row's inner widget opens a chat through goToChatActivity.
 */
package com.syrerio.department_doctor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syrerio.R;
import com.syrerio.activity.ChatActivity;
import com.syrerio.activity.PersonInfoActivity;
import com.syrerio.activity.XianglinpersonActivity;
import com.syrerio.adapter.ListItemClickHelp;
import com.syrerio.adapter.NewGuYuanListAdapter;
import com.syrerio.adapter.SimpleTextBaseAdapter;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.jsonmessge.NewEmpListMsg;
import com.syrerio.smack.SmackImpl;
import com.syrerio.util.Utils;
import com.syrerio.webview.shop.HtmlConfig;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Department_DoctorActivity extends FragmentActivity implements AdapterView.OnItemClickListener{
    protected static final String TAG="ChatSendPacketActivity";

    private ViewPager chatsendpacket_pager;
    private DrawerLayout mDrawerLayout = null;
    private ListView lv = null;
    private TextView allclass_name,but_open,but_back,	all_item_tv;

    private ListView department_doctor_lv;

    EditText department_seach_et;
    ImageView department_seach_iv;

    NewGuYuanListAdapter guyuanAdapter;
    HtmlParamsUtil hpu;
    int shop_id;
    SimpleTextBaseAdapter stbadapter;
    /**
     * Grade names shown in the drawer; alid below holds the matching ids at the same index, since
     * both lists are appended together in getShopGradeList.
     */
    ArrayList<String> al=new ArrayList<String>();
    /**
     * Together with grade_id, this is the current filter passed on every doctor-list reload; "0"
     * is the grade sent by the search and "all" handlers.
     */
    private String keyword="";
    private String grade_id="0";

    ArrayList<String> alid=new ArrayList<String>();

    /**
     * Set by onItemClick to "wo", "0" or "1"; every value except "wo" is forwarded to
     * XianglinpersonActivity.
     */
    private String flag = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department_doctor_layout);

        Utils.setStatusBar(this);
        // The title bar is shown only on API levels above 18 (JELLY_BEAN_MR2) and hidden on older
        // ones.
        if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A scrim colour of 0 is fully transparent, so the content behind the open drawer is not
        // dimmed.
        mDrawerLayout.setScrimColor(0);// set drawerlayout open background color
        lv = (ListView) findViewById(R.id.left_drawer);
        department_doctor_lv=(ListView)findViewById(R.id.department_doctor_lv);
        department_seach_iv=(ImageView)findViewById(R.id.department_seach_iv);
        department_seach_et=(EditText)findViewById(R.id.department_seach_et);
        but_open=(TextView)this.findViewById(R.id.but_open);
        but_back=(TextView)this.findViewById(R.id.but_back);
        allclass_name=(TextView)this.findViewById(R.id.allclass_name);
        all_item_tv=(TextView)findViewById(R.id.all_item_tv);
        allclass_name.setText("科室");
        but_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The starting intent must carry extras, because getExtras() returns null without them and
        // b.getInt would then throw; the caller's grade_id replaces the "0" default as the first
        // filter.
        Bundle b=getIntent().getExtras();
        shop_id=b.getInt("shop_id");
        grade_id=b.getString("grade_id");

        // A click on the row's inner widget opens a chat with that row's doctor; a click on the
        // whole row goes to onItemClick instead.
        guyuanAdapter=new NewGuYuanListAdapter("FindDoctorFragment", this, new ListItemClickHelp(){
            @Override
            public void onClick(View item, View widget, int position, int which) {
                NewEmpListMsg msg = (NewEmpListMsg)guyuanAdapter.getItem(position);
                goToChatActivity(msg);
            }
        });
        department_doctor_lv.setAdapter(guyuanAdapter);
        department_doctor_lv.setOnItemClickListener(this);

        department_seach_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Appending "" turns the Editable into a String. Searching drops any grade filter,
                // marks the "all" item as selected and clears the drawer highlight.
                keyword=department_seach_et.getText()+"";
                grade_id="0";
                getGetDoctorList(shop_id, grade_id, keyword);
                all_item_tv.setTextColor(getResources().getColor(R.color.green1));
                all_item_tv.setBackgroundColor(getResources().getColor(R.color.gray));
                // stbadapter is assigned later in onCreate, but this runs only on a click after
                // onCreate has finished, so it is already set.
                stbadapter.selectPosition(-1);
            }
        });

        //初始化data
        stbadapter=new SimpleTextBaseAdapter(this);
        lv.setAdapter(stbadapter);

        all_item_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The "all" item clears both filters, so the full doctor list for the shop is
                // reloaded.
                keyword="";
                grade_id="0";
                getGetDoctorList(shop_id, grade_id, keyword);
                mDrawerLayout.closeDrawers();
                all_item_tv.setTextColor(getResources().getColor(R.color.green1));
                all_item_tv.setBackgroundColor(getResources().getColor(R.color.gray));
                stbadapter.selectPosition(-1);
            }
        });
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerStateChanged(int newState) {
                switch(newState){
                    case DrawerLayout.STATE_DRAGGING:break;
                    case DrawerLayout.STATE_IDLE:break;
                    case DrawerLayout.STATE_SETTLING:break;
                    default:break;
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {}

            @Override
            public void onDrawerOpened(View drawerView) {}

            @Override
            public void onDrawerClosed(View drawerView) {}
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a grade restyles "all" as unselected and clears the keyword, so these
                // handlers never send a grade and a keyword together.
                all_item_tv.setTextColor(getResources().getColor(R.color.darkgray));
                all_item_tv.setBackgroundColor(getResources().getColor(R.color.white));
                keyword="";
                // The position indexes alid directly because the adapter was given al, which is
                // built in step with alid.
                grade_id=alid.get(position);
                getGetDoctorList(shop_id, grade_id, keyword);
                mDrawerLayout.closeDrawers();
                stbadapter.selectPosition(position);
            }
        });
        // Both requests run asynchronously and their responses may arrive in either order; they
        // touch different adapters.
        getShopGradeList(shop_id);
        getGetDoctorList(shop_id,grade_id,keyword);
    }

    /**
     * Builds the grade-list URL from the shop id and the stored account name and password, signs
     * it with Utils.getSignedUrl and sends a GET. A cache expiry of 0 keeps responses from being
     * served from the HTTP cache. A failed request is ignored silently.
     */
    private void getShopGradeList(int shop_id) {
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.configDefaultHttpCacheExpiry(0);
        HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        String url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetShopGradeList?shop_id=" + shop_id + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass();
        String url = Utils.getSignedUrl(url0);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {}
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                JSONObject mJson = JSON.parseObject(result.result);
                if ("success".equals(mJson.getString("response"))) {
                    JSONArray list=mJson.getJSONArray("gradeList");
                    // Entries are appended without clearing first, which suits the single call
                    // from onCreate.
                    for(int i=0;i<list.size();i++){
                        JSONObject jb=list.getJSONObject(i);
                        al.add(jb.getString("name"));
                        alid.add(jb.getString("id"));
                    }
                    stbadapter.setData(al);
                } else {
                    // On a non-success response the server's msg text is shown.
                    Toast.makeText(Department_DoctorActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Requests the doctors for the shop, filtered by grade_id and name, and also sends the stored
     * longitude as loca_x and latitude as loca_y. On success the adapter's rows are replaced with
     * the parsed list.
     */
    private void getGetDoctorList(int shop_id, String grade_id, String keyword) {
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.configDefaultHttpCacheExpiry(0);
        HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        // Only the keyword is URL-encoded; for example "a b" becomes "a+b" and "张" becomes
        // "%E5%BC%A0".
        String url0 = HtmlConfig.LOCALHOST_CLIENT_API + "/clientApiGetDoctorList?shop_id=" + shop_id + "&Html_Acc=" + hpu.getHtml_Acc() + "&Html_Pass=" + hpu.getHtml_Pass()+"&loca_x="+hpu.getGeolng()+"&loca_y="+hpu.getGeolat()+"&grade_id="+grade_id+"&name="+encodeQueryValue(keyword);
        String url = Utils.getSignedUrl(url0);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(Department_DoctorActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                JSONObject mJson = JSON.parseObject(result.result);
                if ("success".equals(mJson.getString("response"))) {
                    List list=new ArrayList();
                    JSONArray ja=mJson.getJSONArray("doctorList");
                    // An empty result shows a toast but still falls through to setData with the
                    // empty list, so rows from the previous filter are cleared.
                    if(ja.size()==0){
                        Toast.makeText(Department_DoctorActivity.this, "该科室还没有医生哦！", Toast.LENGTH_SHORT).show();
                    }else{
                        for(int i=0;i<ja.size();i++){
                            // Each array element is read back as a JSON string and bound to
                            // NewEmpListMsg.
                            list.add(JSON.parseObject(ja.getString(i),NewEmpListMsg.class));
                        }
                    }
                    guyuanAdapter.setData(list);
                } else {
                    Toast.makeText(Department_DoctorActivity.this, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Checks whether the tapped doctor's account is listed in the stored comma-separated account
     * list. If it is the user's own account, PersonInfoActivity opens; otherwise
     * XianglinpersonActivity opens with flag "0" for a listed account or "1" for an unlisted one.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        NewEmpListMsg msg = (NewEmpListMsg)guyuanAdapter.getItem(position);
        String emp_user_linlinaccount = msg.getUser_acc();
        hpu = new HtmlParamsUtil(this);
        String linlinaccountList=hpu.getLinlinaccountList();
        // "".equals(null) is false, so the empty test comes first without risk and the null test
        // still guards the contains call.
        if(!"".equals(linlinaccountList)&&linlinaccountList!=null){
            // Prefixing a comma and searching ",acc," matches whole entries only. With the list
            // "a1,b2," the value "b2" matches, but "b" does not, and an entry matches only if a
            // comma follows it in the stored list.
            if(("," + linlinaccountList).contains("," + emp_user_linlinaccount + ",")){
                if(hpu.getHtml_Acc().equals(emp_user_linlinaccount)){
                    flag="wo";
                    Intent intent=new Intent(this,PersonInfoActivity.class);
                    startActivity(intent);
                }else{
                    flag="0";
                }
            }else{
                flag="1";
            }
        }else{
            flag="1";
        }
        // The reference comparison works here because flag is only ever set from string literals,
        // and Java interns identical literals.
        if(flag!="wo"){
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putString("flag", flag);
            bundle.putString("Linlinaccount", emp_user_linlinaccount);
            intent.putExtras(bundle);
            intent.setClass(this,XianglinpersonActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Returns "" for null so the query never contains "null". UTF-8 support is required of every
     * Java platform, so the checked exception is only rethrown unchecked.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens a chat only when the shared XMPP connection exists and is connected and the doctor's
     * user_name has loaded; each failing case shows its own toast instead.
     */
    private void goToChatActivity(NewEmpListMsg msg) {
        HtmlParamsUtil hpu = new HtmlParamsUtil(this);
        if (SmackImpl.mXMPPConnection == null) {
            Toast.makeText(this, "网络不给力", Toast.LENGTH_LONG).show();
        } else if (!SmackImpl.mXMPPConnection.isConnected()) {
            Toast.makeText(this, "网络不给力", Toast.LENGTH_LONG).show();
        } else if (msg.getUser_name() == null) {
            Toast.makeText(this, "正在初始化数据...", Toast.LENGTH_LONG).show();
        } else {
            Intent chatIntent = new Intent(this, ChatActivity.class);
            // The chat JID is the doctor's account followed by HttpUrl.getHOSTNAME(). It is passed
            // as the intent data and also as the FRIENDID and user extras.
            String userJid = msg.getUser_acc() + HttpUrl.getHOSTNAME();
            Uri userNameUri = Uri.parse(userJid);
            chatIntent.setData(userNameUri);
            chatIntent.putExtra(ChatActivity.class.getName() + ".username", msg.getUser_name());
            chatIntent.putExtra("FRIENDID", userJid);
            chatIntent.putExtra("user", userJid);
            chatIntent.putExtra("myName", hpu.getAccName());
            chatIntent.putExtra("otherName", msg.getUser_name());
            chatIntent.putExtra("dingweiPositon", "");
            startActivity(chatIntent);
        }
    }

}
