package com.syrerio.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.adapter.MyExpandableListAdapter;
import com.syrerio.adapter.TeseBiaoqianGridViewAdapter;
import com.syrerio.customcontrol.MyExpandableListView;
import com.syrerio.customcontrol.MyGridView;
import com.syrerio.customcontrol.RoundImageView;
import com.syrerio.jsonmessge.NewDeptListMsg;
import com.syrerio.jsonmessge.NewEmpListMsg;

import java.util.ArrayList;
import java.util.List;

public class ClinicShopFragment extends BaseShopFragment
{

    public static final String FROM_TAG = "ClinicShopFragment";

    LinearLayout        clinic_moredepartment_ll;
    MyGridView          clinic_tese_gv;
    TeseBiaoqianGridViewAdapter teseAdapter;
    LinearLayout         tese_visibility_ll;
    LinearLayout        huoyueguyuan_ll;
    MyExpandableListView clinic_dianyuan_lv;

    // 科室一级
    private List<NewDeptListMsg> group     = new ArrayList<NewDeptListMsg>();

    // 科室人员二级
    private List<List<NewEmpListMsg>>         child     = new ArrayList<List<NewEmpListMsg>>();

    private MyExpandableListAdapter adapter;

    @Override
    void bindId(View v)
    {
        mBackGroundIV = (ImageView) v.findViewById(R.id.clinic_backgroud);
        mSearchET = (EditText) v.findViewById(R.id.clinicshop_seach_et);
        mRecommendLL = (LinearLayout) v
                .findViewById(R.id.goodslist_visi_llclinic);

        mBackIV = (ImageView) v.findViewById(R.id.clinic_back);
        mShareIV = (ImageView) v.findViewById(R.id.clinic_fengxiang);
        mSearchIV = (ImageView) v.findViewById(R.id.clinic_search);

        mFollowRatingBar = (RatingBar) v.findViewById(R.id.clinic_ratingbar);

        mLogoIV = (RoundImageView) v.findViewById(R.id.clinic_logo);
        mShopNameTV = (TextView) v.findViewById(R.id.clinic_qiye_name);

        mRebateTV = (TextView) v.findViewById(R.id.clinic_mark1_tv);
        mCertificationTV = (TextView) v.findViewById(R.id.clinic_mark2_tv);
        mDistanceTV = (TextView) v.findViewById(R.id.clinic_juli_tv);

        mAllProductTV = (TextView) v.findViewById(R.id.clinic_allnum_tv);
        mActivityTV = (TextView) v.findViewById(R.id.clinic_activity_tv);

        mFollowLL = (LinearLayout) v.findViewById(R.id.clinic_guanzhu_ll);
        huoyueguyuan_ll = (LinearLayout) v.findViewById(R.id.huoyueguyuan_ll);
        mFollowIV = (ImageView) v.findViewById(R.id.clinic_guanzhu_iv);

        mLocationTV = (TextView) v.findViewById(R.id.clinic_weizhi_tv);
        mLocationRL = (RelativeLayout) v.findViewById(R.id.clinic_weizhi_iv);

        mDocumentTV = (TextView) v.findViewById(R.id.clinic_zhengjiannum_tv);

        mRecommendGV = (MyGridView) v.findViewById(R.id.clinic_tuijian_gv);

        mShopDetailTV = (TextView) v.findViewById(R.id.clinic_shopdetail_tv);
        mGoodsClassTV = (TextView) v.findViewById(R.id.clinic_goodsclass_tv);
        mContactTV = (TextView) v.findViewById(R.id.clinic_contact_tv);
        clinic_tese_gv = (MyGridView) v.findViewById(R.id.clinic_tese_gv);
        clinic_moredepartment_ll = (LinearLayout) v
                .findViewById(R.id.clinic_moredepartment_ll);
        clinic_dianyuan_lv = (MyExpandableListView) v
                .findViewById(R.id.clinic_dianyuan_lv);
        tese_visibility_ll = (LinearLayout) v.findViewById(R.id.tese_visibility_ll);
    }

    @Override
    void initView()
    {
        super.initView();
        clinic_dianyuan_lv.setGroupIndicator(null);
        clinic_moredepartment_ll.setOnClickListener(this);
        mGoodsClassTV.setOnClickListener(this);
        mSearchIV.setOnClickListener(this);
        teseAdapter = new TeseBiaoqianGridViewAdapter(getActivity());
        clinic_tese_gv.setAdapter(teseAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.clinicshop_layout, null);
        bindId(v);
        initView();
        loadData();
        return v;
    }

    @Override
    void onDataLoad()
    {

    }

    @Override
    void setView()
    {
        super.setView();
        mAllProductTV.setText("" + json.getDoctorNum());
        mActivityTV.setText("" + json.getDeptNum());

        if (json.getShop_tag() != null && !"".equals(json.getShop_tag()))
        {
            tese_visibility_ll.setVisibility(View.VISIBLE);
            String[] tag = json.getShop_tag().split(",");
            teseAdapter.setData(tag);
        }else{
            tese_visibility_ll.setVisibility(View.GONE);
        }

        group = json.getDeptList();
        if (group == null || group.size() == 0){
            huoyueguyuan_ll.setVisibility(View.GONE);
        }else{
            huoyueguyuan_ll.setVisibility(View.VISIBLE);
        }
        if (group == null)
        {
            group = new ArrayList<NewDeptListMsg>();
        }
        child.clear();
        // 去掉没有人员的科室，保持group与child一一对应
        for(int i = 0;i<group.size();i++)
        {
            if(group.get(i).getDept_empList()!=null&&group.get(i).getDept_empList().size()!=0){
                child.add(group.get(i).getDept_empList());
            }else {
                group.remove(i);
                i--;
            }

        }
        adapter = new MyExpandableListAdapter(getActivity(), group, child);
        clinic_dianyuan_lv.setAdapter(adapter);
        int groupCount = clinic_dianyuan_lv.getCount();
        for (int i = 0; i < groupCount; i++)
        {
            clinic_dianyuan_lv.expandGroup(i);
        }
        clinic_dianyuan_lv
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id)
                    {
                        NewEmpListMsg msg = (NewEmpListMsg) adapter.getChild(groupPosition, childPosition);
                        judgePersonAndJumpToPersonal(msg);
                        return false;
                    }
                });
        // 拦截分组点击，分组始终保持展开
        clinic_dianyuan_lv
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                            int groupPosition, long id)
                    {
                        return true;
                    }
                });
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
        case R.id.clinic_search:
            onSearchClick(FROM_TAG);
            break;
        case R.id.clinic_moredepartment_ll:
            jumpToAllDepartmentActivity();
            break;
        case R.id.clinic_goodsclass_tv:
            jumpToGoodsClassMainActivity("", ClinicShopFragment.FROM_TAG);
            break;
        default:
            break;
        }
    }

}
