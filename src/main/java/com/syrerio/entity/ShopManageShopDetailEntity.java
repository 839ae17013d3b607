/*
 * Plain data holder for a shop with ten fields: numeric id, name, address, monthly order count,
 * monthly and previous-month income, member count, isOpenRebate, shopid and owner phone. Each
 * field is reached through a getter/setter pair with no validation.
 */
package com.syrerio.entity;

public class ShopManageShopDetailEntity {
    private int id;
    private String shopName;
    private String shopAddress;
    /**
     * Here monthOrderNum and upMonthIncome are Strings, whereas BranchDetailEntity holds them as
     * int and Double, so copying values between the two classes needs parsing.
     */
    private String monthOrderNum;
    private String monthIncome;
    private String upMonthIncome;
    private String memberNum;
    private int isOpenRebate;
    private String shopid;
    private String bossPhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getMonthOrderNum() {
        return monthOrderNum;
    }

    public void setMonthOrderNum(String monthOrderNum) {
        this.monthOrderNum = monthOrderNum;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getUpMonthIncome() {
        return upMonthIncome;
    }

    public void setUpMonthIncome(String upMonthIncome) {
        this.upMonthIncome = upMonthIncome;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public int getIsOpenRebate() {
        return isOpenRebate;
    }

    public void setIsOpenRebate(int isOpenRebate) {
        this.isOpenRebate = isOpenRebate;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getBossPhone() {
        return bossPhone;
    }

    public void setBossPhone(String bossPhone) {
        this.bossPhone = bossPhone;
    }

    /**
     * Parameters follow the field order, and eight of them are Strings. Passing two of those in
     * swapped positions compiles and stores each value in the wrong field.
     */
    public ShopManageShopDetailEntity(int id, String shopName, String shopAddress, String monthOrderNum, String monthIncome, String upMonthIncome, String memberNum, int isOpenRebate, String shopid, String bossPhone) {
        this.id = id;
        this.shopName = shopName;
        this.shopAddress = shopAddress;
        this.monthOrderNum = monthOrderNum;
        this.monthIncome = monthIncome;
        this.upMonthIncome = upMonthIncome;
        this.memberNum = memberNum;
        this.isOpenRebate = isOpenRebate;
        this.shopid = shopid;
        this.bossPhone = bossPhone;
    }

    /**
     * Leaves id and isOpenRebate at 0 and all String fields null.
     */
    public ShopManageShopDetailEntity() {
    }
}
