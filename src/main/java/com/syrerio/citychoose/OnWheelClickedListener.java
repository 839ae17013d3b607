package com.syrerio.citychoose;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked
 * <p>
 * 当一个滚轮项目点击时调用()
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     * 调用方法
     * 当前项目点击
     * @param wheel
     * 轮的视图
     * @param itemIndex
     * 点击项目
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
