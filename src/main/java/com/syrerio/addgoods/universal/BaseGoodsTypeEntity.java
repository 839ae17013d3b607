/*
 * Gives grade and category items one shared shape: a subclass-supplied id and name plus a
 * client-side count and selected flag that a selection dialog can use for either.
 */
package com.syrerio.addgoods.universal;

/**
 * 商品分类/商品等级的公共部分，供选择对话框统一使用。
 * selected 只是客户端的选中状态。
 */
public abstract class BaseGoodsTypeEntity {
    /**
     * Starts at 0 and is never filled from the subclass id; it is kept only through its setter.
     */
    private int number;
    private boolean selected;

    public abstract int getId();

    public abstract String getName();

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
