/*
 * Bean for one income entry. time and income are both kept as the strings received, so no number
 * parsing or formatting happens here.
 */
package com.syrerio.entity;

/**
 * 分店收入明细（incomeList中的一项）
 */
public class shopIncomeEntity {
    private String time;
    private String income;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
