/*
 * Value object with a constructor only, for a bank-card real-name check. It has the same four
 * fields as the phone check plus the card number, and they are read by reflection when it is
 * serialized.
 */
package com.syrerio.entity;

/**
 * 银行卡四要素实名认证提交的数据（Gson转json后Base64作为data参数）
 */
public class RealNameEntity {
    private String userId;
    private String name;
    private String idCard;
    private String phone;
    private String bankCard;

    public RealNameEntity(String userId, String name, String idCard, String phone, String bankCard) {
        this.userId = userId;
        this.name = name;
        this.idCard = idCard;
        this.phone = phone;
        this.bankCard = bankCard;
    }
}
