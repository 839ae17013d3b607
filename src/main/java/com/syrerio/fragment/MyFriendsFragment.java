/*
 * Lists friend-related entry rows and a search field. onCreateView inflates the layout, looks up
 * the views by their "_0" ids and makes this fragment their click listener. onClick maps each
 * tapped id to an Intent for a separate activity. The fields only hold view references, so every
 * tap simply starts a new screen.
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
import com.syrerio.activity.FriendsSeachActivity;
import com.syrerio.erweima.MipcaActivityCapture;
import com.syrerio.webview.mall.HtmlMallActivity;

/**
 * fragment 我的好友
 */
public class MyFriendsFragment extends Fragment implements View.OnClickListener {
    /**
     * This fragment shows friend entry rows. Four rows and the search field get this listener, and each one handled
     * below opens its own screen.
     */
    LinearLayout frfhaoyoutuijian_ll, frftongxunhaoyou_ll, frfqrsaomiao_ll,
            frfguanlifenzhu_ll, mLayoutDefaultText;
    private EditText mEtSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so layout parameters from container are not applied to the
        // top view.
        View view = inflater.inflate(R.layout.myfriendsfragment_layout, null);
        frfhaoyoutuijian_ll = (LinearLayout) view
                .findViewById(R.id.frfhaoyoutuijian_ll_0);
        frftongxunhaoyou_ll = (LinearLayout) view
                .findViewById(R.id.frftongxunhaoyou_ll_0);
        frfqrsaomiao_ll = (LinearLayout) view
                .findViewById(R.id.frfqrsaomiao_ll_0);
        frfguanlifenzhu_ll = (LinearLayout) view
                .findViewById(R.id.frfguanlifenzhu_ll_0);
        mEtSearch = (EditText) view.findViewById(R.id.et_search_0);
        frfhaoyoutuijian_ll.setOnClickListener(this);
        frftongxunhaoyou_ll.setOnClickListener(this);
        frfqrsaomiao_ll.setOnClickListener(this);
        frfguanlifenzhu_ll.setOnClickListener(this);
        // The search field is wired like a button: a tap on it starts FriendsSeachActivity.
        mEtSearch.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search_0:
                Intent intentf = new Intent(getActivity(),
                        FriendsSeachActivity.class);
                startActivity(intentf);
                break;
            case R.id.frfhaoyoutuijian_ll_0:
                Intent intent = new Intent(getActivity(),
                        HtmlMallActivity.class);
                startActivity(intent);
                break;
            case R.id.frftongxunhaoyou_ll_0:
                Intent intentt = new Intent(getActivity(),
                        AddtongxunfriendsActivity.class);
                startActivity(intentt);
                break;
            case R.id.frfqrsaomiao_ll_0:
                Intent intents = new Intent(getActivity(),
                        MipcaActivityCapture.class);
                // Stored as an int extra, so the receiving activity has to read "flag" with an int
                // getter.
                intents.putExtra("flag", 1);
                startActivity(intents);
                break;
        }
    }

}
