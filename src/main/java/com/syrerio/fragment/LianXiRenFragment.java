/*
 * Hosts a contacts screen made of a ViewPager and up to three tab labels above it. onCreateView
 * reads a shop id through HtmlParamsUtil; when it is "0" the third page is not created and its
 * label is hidden, leaving two pages. Label taps and page swipes both go through selectUser,
 * selectGoods or selectkehu, which slide the annimaView indicator from the old tab to the new one
 * and recolour the labels. The private field where holds the current tab, and the public static
 * viewPagerDex mirrors the current page so it can be read from outside.
 */
package com.syrerio.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.adapter.MyFragmentAdapter;
import com.syrerio.webview.shop.HtmlParamsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人fragment界面，包含可切换的分页
 */
public class LianXiRenFragment extends Fragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    View view;
    private List<Fragment> list = new ArrayList<Fragment>();
    Fragment home1, home2, home3;
    private ViewPager vp;
    private TextView tvUser, tvGoods, tvKehu;
    private LinearLayout annimaView;
    /**
     * Static, so one value is shared by every instance and holds the page last selected in any of
     * them.
     */
    public static int viewPagerDex = 0;// 表示当前用户滑动到哪一页
    // 当前选中的标签位置：0、1、2
    private int where = 0;
    private HtmlParamsUtil hpu;
    private String shopId;
    Resources resources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lianxiren_home, null);
        // 设置状态栏沉浸状态
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            view.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        hpu = new HtmlParamsUtil(getActivity());
        shopId = hpu.getShopId();
        resources = getResources();
        home1 = new LinRenFragment_1();
        home2 = new LinRenFragment_2();
        // With shopId "0" home3 stays null, and it is also left out of the page list below.
        if (!"0".equals(shopId)) {
            home3 = new LinRenFragment_3();
        }
        tvUser = (TextView) view.findViewById(R.id.search_users);
        tvGoods = (TextView) view.findViewById(R.id.search_goodss);
        tvKehu = (TextView) view.findViewById(R.id.search_kehu);
        if ("0".equals(shopId)) {
            tvKehu.setVisibility(View.GONE);
        }
        vp = (ViewPager) view.findViewById(R.id.pager);
        vp.setOnPageChangeListener(this);
        // A limit of 3 covers every page, so the pager keeps all of them alive instead of
        // rebuilding them while swiping.
        vp.setOffscreenPageLimit(3);
        // The list field outlives the view, so clearing it keeps a second onCreateView call from
        // adding the pages twice.
        list.clear();
        // home2 goes in first, so page 0 shows LinRenFragment_2 and page 1 shows LinRenFragment_1,
        // matching the search_users and search_goodss labels.
        list.add(home2);
        list.add(home1);
        if (!"0".equals(shopId)) {
            list.add(home3);
        }
        vp.setAdapter(new MyFragmentAdapter(getActivity()
                .getSupportFragmentManager(), list));
        tvUser.setOnClickListener(this);
        tvGoods.setOnClickListener(this);
        tvKehu.setOnClickListener(this);
        annimaView = (LinearLayout) view.findViewById(R.id.search_animation_view);
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        // Any page above 1 is treated as the third tab, which only exists when shopId is not "0".
        if (page == 0) {
            selectUser();
            viewPagerDex = 0;
        } else if (page == 1) {
            selectGoods();
            viewPagerDex = 1;
        } else {
            selectkehu();
            viewPagerDex = 2;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_users:
                selectUser();
                // setCurrentItem can also fire onPageSelected for this page, but selectUser has
                // already set where to 0, so a second call leaves the labels and animation alone.
                vp.setCurrentItem(0);
                viewPagerDex = 0;
                break;
            case R.id.search_goodss:
                selectGoods();
                vp.setCurrentItem(1);
                viewPagerDex = 1;
                break;
            case R.id.search_kehu:
                selectkehu();
                vp.setCurrentItem(2);
                viewPagerDex = 2;
                break;
        }
    }

    private void selectUser() {
        // Each select method does nothing when its tab is already current. Otherwise it picks the
        // animation by the previous tab, updates where, paints its own label white and the other
        // two search_activity_green.
        if (where != 0) {

            if (where == 1) {
                annimaView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), R.anim.search_title_translate10));
            } else {
                annimaView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), R.anim.search_title_translate20));
            }
            where = 0;
            tvUser.setTextColor(Color.WHITE);
            tvGoods.setTextColor(getResources().getColor(
                    R.color.search_activity_green));
            tvKehu.setTextColor(getResources().getColor(
                    R.color.search_activity_green));

        }
    }

    private void selectGoods() {
        if (where != 1) {

            if (where == 0) {
                annimaView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), R.anim.search_title_translate01));
            } else {
                annimaView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), R.anim.search_title_translate2));
            }
            where = 1;
            tvGoods.setTextColor(Color.WHITE);
            tvUser.setTextColor(getResources().getColor(
                    R.color.search_activity_green));
            tvKehu.setTextColor(getResources().getColor(
                    R.color.search_activity_green));

        }
    }

    private void selectkehu() {
        if (where != 2) {
            if (where == 0) {
                annimaView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), R.anim.search_title_translate21));
            } else {
                annimaView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), R.anim.search_title_translate12));
            }
            where = 2;
            tvKehu.setTextColor(Color.WHITE);
            tvUser.setTextColor(getResources().getColor(
                    R.color.search_activity_green));
            tvGoods.setTextColor(getResources().getColor(
                    R.color.search_activity_green));

        }
    }

}
