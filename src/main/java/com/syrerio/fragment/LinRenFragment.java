/*
 * Shows the user's contacts as two swipeable pages with a tab label for each and an indicator line
 * under the active label. onCreateView finds the title buttons, then runs InitWidth, InitTextView
 * and InitViewPager in that order, because InitWidth finds the indicator and computes offset and
 * position_one, which the starting animation and every later page change use. MyOnClickListener
 * and MyOnPageChangeListener keep currIndex and shopOrRoster in step with the visible page. The
 * title buttons either open the add-friend screen or show a DressingDialog built with
 * shopOrRoster.
 */
package com.syrerio.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.MyFragmentPagerAdapter;
import com.syrerio.R;
import com.syrerio.activity.AddfriendsActivity;
import com.syrerio.activity.SearchUserActivity;
import com.syrerio.customcontrol.DressingDialog;

import java.util.ArrayList;

/**
 * 功能描述：我的联系人Fragment
 */
public class LinRenFragment extends Fragment implements View.OnClickListener {
    private ViewPager mPager;// 页卡内容
    private ArrayList<Fragment> fragmentsList;
    private ImageView ivBottomLine;
    private TextView tvTab1, tvTab2;
    private int currIndex = 0;// 当前页卡编号
    private int bottomLineWidth;// 底部导航条宽度
    private int offset = 0;// 图片移动的偏移量
    public static final int num = 2;// ViewPage页数
    private int position_one;// 导航条移动到第二页时的位置
    Fragment home1, home2;
    Resources resources;
    private TextView IV_linren_action1, webview_friends_add;
    private ImageView IV_linren_action2;
    /**
     * Chooses where the first indicator animation in onCreateView starts: 0 starts it at the left
     * edge, any other value at position_one.
     */
    private int flag = 0;
    /**
     * Index of the active page, 0 or 1, handed to the DressingDialog constructor when the title
     * action is tapped.
     */
    private int shopOrRoster = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linren_home, null);
        // 设置状态栏沉浸状态
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            view.findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
        IV_linren_action1 = (TextView) view.findViewById(R.id.IV_linren_action1);
        webview_friends_add = (TextView) view
                .findViewById(R.id.webview_friends_add);
        IV_linren_action1.setOnClickListener(this);
        webview_friends_add.setOnClickListener(this);
        resources = getResources();
        InitWidth(view);
        InitTextView(view);
        InitViewPager(view);
        Animation animation = null;
        // With the indicator sized to half the screen, offset is 0, so this animation leaves the
        // line at the left edge under the first tab.
        if (flag == 0) {
            animation = new TranslateAnimation(0, offset, 0, 0);
        } else {
            animation = new TranslateAnimation(position_one, offset, 0, 0);
        }
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        ivBottomLine.startAnimation(animation);
        return view;
    }

    /**
     * ********************描述：初始化头标*********
     */
    private void InitTextView(View parentView) {
        tvTab1 = (TextView) parentView.findViewById(R.id.tv_tab_1);
        tvTab2 = (TextView) parentView.findViewById(R.id.tv_tab_2);
        tvTab1.setOnClickListener(new MyOnClickListener(0));
        tvTab2.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * ***********************描述：初始化ViewPage**************************
     */
    private void InitViewPager(View parentView) {
        mPager = (ViewPager) parentView.findViewById(R.id.vPager);
        fragmentsList = new ArrayList<Fragment>();
        home1 = LinRenFragment_1_1.newInstance(getActivity());
        home2 = LinRenFragment_2_1.newInstance(getActivity());
        fragmentsList.add(home1);
        fragmentsList.add(home2);
        // The pages live inside this fragment, so they are managed by the child fragment manager
        // rather than the activity's.
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
                fragmentsList));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        currIndex = 0;
        shopOrRoster = 0;
        // Resets the tracked indexes together with the pager so the indicator, labels and dialog
        // argument all start on page 0.
        mPager.setCurrentItem(0);
    }

    /**
     * ******************************************************** 描述：初始化导航条宽度和偏移量
     * *********************************************************
     */
    private void InitWidth(View parentView) {
        ivBottomLine = (ImageView) parentView.findViewById(R.id.iv_bottom_line);
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // The indicator width comes from the full display width, not from this fragment's
        // container.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 根据ViewPage分成num页，所以根据手机分辨率的宽度/num则可得各页的宽度
        int screenW = dm.widthPixels;
        // 设置导航条的长度
        ivBottomLine.setLayoutParams(new RelativeLayout.LayoutParams(screenW
                / num, RelativeLayout.LayoutParams.MATCH_PARENT));
        bottomLineWidth = ivBottomLine.getLayoutParams().width;// 导航条的宽度
        // The line is exactly screenW / num wide and num is 2, so offset is 0: on a 1080-pixel
        // screen the line is 540 wide, offset is (540 - 540) / 2 = 0 and position_one is 540.
        offset = (screenW / 2 - bottomLineWidth) / 2;
        position_one = offset + screenW / 2;
    }

    /**
     * 描述：头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Sets the tracked tab directly as well as moving the pager, so shopOrRoster follows
            // the tap.
            shopOrRoster = index;
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 描述：ViewPage滑动监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // two is the distance between the old and new page, so both branches below animate
            // from position_one * currIndex to position_one * arg0; going from page 0 to 1 on a
            // 1080-pixel screen slides the line from 0 to 540.
            int two = currIndex;
            if (currIndex > arg0) {
                two = currIndex - arg0;
            } else {
                two = arg0 - currIndex;
            }
            Animation animation = null;
            if (currIndex > arg0) {
                animation = new TranslateAnimation(position_one * currIndex,
                        position_one * (currIndex - two), 0, 0);// 从移动到当前页的现在位置
            } else {
                animation = new TranslateAnimation(position_one * currIndex,
                        position_one * (currIndex + two), 0, 0);// 从移动到当前页的现在位置
            }
            // The new tab's label turns white and, when it was active, the other label turns gray,
            // so a switch between the two pages recolours both.
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        tvTab2.setTextColor(resources.getColor(R.color.gray));
                    }
                    tvTab1.setTextColor(resources.getColor(R.color.white));
                    shopOrRoster = 0;
                    break;
                case 1:
                    if (currIndex == 0) {
                        tvTab1.setTextColor(resources.getColor(R.color.gray));
                    }
                    tvTab2.setTextColor(resources.getColor(R.color.white));
                    shopOrRoster = 1;
                    break;
            }
            // Updated only after the animation is built, since its start point needs the previous
            // index.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * 描述：标题栏按钮点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_friends_add:
                Intent intentadd = new Intent(getActivity(),
                        AddfriendsActivity.class);
                startActivity(intentadd);
                // Called right after startActivity so this slide pair replaces the default
                // transition for this switch.
                getActivity().overridePendingTransition(
                        R.anim.translate_left_enter,
                        R.anim.translate_right_out);
                break;
            case R.id.IV_linren_action1:
                DressingDialog ddialog = new DressingDialog(getActivity(),
                        shopOrRoster);
                // Gravity and animation style are set on the dialog's window before show, so it
                // opens anchored to the bottom edge using search_animation.
                Window win = ddialog.getWindow();
                win.setWindowAnimations(R.style.search_animation);
                WindowManager.LayoutParams params = win
                        .getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.x = 0;
                win.setAttributes(params);
                ddialog.show();
                break;
            case R.id.IV_linren_action2:
                Intent intent = new Intent(getActivity(), SearchUserActivity.class);
                startActivity(intent);
                break;
        }
    }
}
