/*
 * Lists shop-related entry rows under "_1" ids and makes this fragment the click listener of three
 * of them. onClick turns a tap on the scan row into a start of AddtongxunfriendsActivity.
 */
package com.syrerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrerio.R;
import com.syrerio.activity.AddtongxunfriendsActivity;

/**
 * fragment 我的商家
 */
public class MyShopFriendsFragment extends Fragment implements View.OnClickListener {
    LinearLayout frfguanlifenzhu_ll, frsdianputuijian_ll, frsqrsaomiao_ll,
            frsguanlifenzhu_ll, mLayoutDefaultText;
    private EditText mEtSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myshopfriendsfragment_layout, null);
        frsdianputuijian_ll = (LinearLayout) view
                .findViewById(R.id.frsdianputuijian_ll_1);
        frsqrsaomiao_ll = (LinearLayout) view
                .findViewById(R.id.frsqrsaomiao_ll_1);
        frsguanlifenzhu_ll = (LinearLayout) view
                .findViewById(R.id.frsguanlifenzhu_ll_1);
        mEtSearch = (EditText) view.findViewById(R.id.et_search_1);
        frsdianputuijian_ll.setOnClickListener(this);
        frsqrsaomiao_ll.setOnClickListener(this);
        frsguanlifenzhu_ll.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the scan row's id has a case here; taps on the other two registered rows match
            // nothing and return without effect.
            case R.id.frsqrsaomiao_ll_1:
                Intent intentt = new Intent(getActivity(),
                        AddtongxunfriendsActivity.class);
                startActivity(intentt);
                break;
        }
    }

}
