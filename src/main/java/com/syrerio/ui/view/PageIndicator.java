package com.syrerio.ui.view;

import android.support.v4.view.ViewPager;

/**
 * 该接口用来与ViewPager集成工作
 *
 */

public interface PageIndicator extends ViewPager.OnPageChangeListener{

    /**
     * 绑定ViewPager
     * @param viewPager
     */
    void setViewPager(ViewPager viewPager);

    /**
     * 绑定ViewPager
     * @param viewPager
     * @param initialPosition
     */
    void setViewPager(ViewPager viewPager, int initialPosition);

    /**
     *设置当前的ViewPager位置
     * @param i 当前位置
     */
    void setCurrentItem(int i);

    /**
     * 设置ViewPager页面监听器
     * @param onPageChangeListener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);

    /**
     * 通知ViewPager页面变化
     */
    void notifyDataSetChanged();
}
