/*
 * Maps one category entry (cate_id, cate_name) onto the shared id/name pair, so category lists can
 * use the same selection code as grades.
 */
package com.syrerio.addgoods.universal;

/**
 * 商品分类（cateList 中的一项）
 */
public class GoodsFenleiEntity extends BaseGoodsTypeEntity {
    private int cate_id;
    private String cate_name;

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    @Override
    public int getId() {
        return cate_id;
    }

    @Override
    public String getName() {
        return cate_name;
    }
}
