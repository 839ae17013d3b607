/*
 * Maps one grade entry (grade_id, grade_name) onto the shared id/name pair, so grade lists can use
 * the same selection code as categories.
 */
package com.syrerio.addgoods.universal;

/**
 * 商品等级（gradeList 中的一项）
 */
public class GoodsDengjiEntity extends BaseGoodsTypeEntity {
    private int grade_id;
    private String grade_name;

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    @Override
    public int getId() {
        return grade_id;
    }

    @Override
    public String getName() {
        return grade_name;
    }
}
