package com.syrerio.citychoose;

/**
 * Numeric Wheel adapter.
 * <p>
 * 数字滚轮适配器。  已经废弃
 */
@Deprecated
public interface WheelAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     * 获取项目计数
     * @return
     *滚轮数(项)
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     * 由索引获取滚轮上项目。
     * @param index
     * 项目索引
     * @return
     * 滚轮上项或null
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     *
     * @return the maximum item length or -1
     * 获取最大的项目长度。它是用来确定轮宽。
     * 如果返回- 1将使用默认的轮宽。
     * @return
     * 最大项目长度或-1
     */
    int getMaximumLength();
}
