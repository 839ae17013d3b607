/*
 * Plain data holder for one branch shop's details: shop identity and address, owner contact and
 * identity, income figures and counts. Each field is reached through a getter/setter pair with no
 * validation or conversion. An instance can be built empty and filled through setters, or filled
 * in one call through the 20-argument constructor.
 */
package com.syrerio.entity;

public class BranchDetailEntity {
    private String response;
    private String msg;
    private int id;
    private String shopName;
    private String shopAddress;
    /**
     * allIncome is a primitive and reads 0.0 when unset, while upMonthIncome is a boxed Double and
     * reads null. monthIncome and income are Strings, so arithmetic on them needs parsing first.
     */
    private double allIncome;
    private int isOpenRebate;
    private int monthOrderNum;
    private String monthIncome;
    private Double upMonthIncome;
    private String bossPhone;
    private String bossAccount;
    /**
     * The owner id is a String, while the record's own id is an int.
     */
    private String boss_id;
    private String incomeList;
    private String time;
    private String income;
    private String bossPhoto;
    private String bossName;
    private String shopid;
    private String memberNum;
    /**
     * This field is not a constructor parameter, so it stays null after either constructor until
     * setMonthMemberNum is called.
     */
    private String monthMemberNum;

    public String getMonthMemberNum() {
        return monthMemberNum;
    }

    public void setMonthMemberNum(String monthMemberNum) {
        this.monthMemberNum = monthMemberNum;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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

    public double getAllIncome() {
        return allIncome;
    }

    public void setAllIncome(double allIncome) {
        this.allIncome = allIncome;
    }

    public int getIsOpenRebate() {
        return isOpenRebate;
    }

    public void setIsOpenRebate(int isOpenRebate) {
        this.isOpenRebate = isOpenRebate;
    }

    public int getMonthOrderNum() {
        return monthOrderNum;
    }

    public void setMonthOrderNum(int monthOrderNum) {
        this.monthOrderNum = monthOrderNum;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    /**
     * The boxed value is returned as is, so assigning it to a plain double throws
     * NullPointerException when it was never set.
     */
    public Double getUpMonthIncome() {
        return upMonthIncome;
    }

    public void setUpMonthIncome(Double upMonthIncome) {
        this.upMonthIncome = upMonthIncome;
    }

    public String getBossPhone() {
        return bossPhone;
    }

    public void setBossPhone(String bossPhone) {
        this.bossPhone = bossPhone;
    }

    public String getBossAccount() {
        return bossAccount;
    }

    public void setBossAccount(String bossAccount) {
        this.bossAccount = bossAccount;
    }

    public String getBoss_id() {
        return boss_id;
    }

    public void setBoss_id(String boss_id) {
        this.boss_id = boss_id;
    }

    public String getIncomeList() {
        return incomeList;
    }

    public void setIncomeList(String incomeList) {
        this.incomeList = incomeList;
    }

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

    public String getBossPhoto() {
        return bossPhoto;
    }

    public void setBossPhoto(String bossPhoto) {
        this.bossPhoto = bossPhoto;
    }

    public String getBossName() {
        return bossName;
    }

    public void setBossName(String bossName) {
        this.bossName = bossName;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    /**
     * Arguments are stored in the order given, and many neighbouring parameters are Strings.
     * Swapping, for example, bossPhone and bossAccount therefore compiles and silently stores each
     * value in the other field.
     */
    public BranchDetailEntity(String response, String msg, int id, String shopName, String shopAddress, double allIncome, int isOpenRebate, int monthOrderNum, String monthIncome, Double upMonthIncome, String bossPhone, String bossAccount, String boss_id, String incomeList, String time, String income, String bossPhoto, String bossName, String shopid, String memberNum) {
        this.response = response;
        this.msg = msg;
        this.id = id;
        this.shopName = shopName;
        this.shopAddress = shopAddress;
        this.allIncome = allIncome;
        this.isOpenRebate = isOpenRebate;
        this.monthOrderNum = monthOrderNum;
        this.monthIncome = monthIncome;
        this.upMonthIncome = upMonthIncome;
        this.bossPhone = bossPhone;
        this.bossAccount = bossAccount;
        this.boss_id = boss_id;
        this.incomeList = incomeList;
        this.time = time;
        this.income = income;
        this.bossPhoto = bossPhoto;
        this.bossName = bossName;
        this.shopid = shopid;
        this.memberNum = memberNum;
    }

    /**
     * Leaves id, isOpenRebate and monthOrderNum at 0, allIncome at 0.0, and every object field,
     * upMonthIncome included, at null.
     */
    public BranchDetailEntity() {
    }
}
