package com.syrerio.citychoose;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 * <p>
 * 轮适配器接口。
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Get a View that displays the data at the specified position in the data set
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item View
     * 获取一个在数据集中的指定位置显示数据的视图
     * @param index
     * 项目索引
     * @param convertView
     * 旧视图重用（如果可能）
     * @param parent
     * 父母，最终将连接到这个视图
     * @return
     * 滚轮项目视图
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel item placed before the first or after
     * the last wheel item.
     *
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the empty item View
     * 获取一个视图，它显示在第一个或最后一个滚轮项目之前的空滚轮项目。
     * @param convertView
     * 旧视图重用（如果可能）
     * @param parent
     * 父母，最终将连接到这个视图
     * @return
     * 空项目视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the observer to be registered.
     *                 注册在更改发生时调用的观察器，该观察器为该适配器使用的数据。
     * @param observer
     * 要注册的观察员。
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the observer to be unregistered.
     *                 取消注册在更改发生时调用的观察器，注册为适配器使用的数据。
     * @param observer
     * 要注销的观察员。
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
