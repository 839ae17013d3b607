/*
 * Value object with a constructor only and no getters or setters: its four fields are set once and
 * read by reflection when the object is serialized to JSON.
 */
package com.syrerio.entity;

/**
 * 手机号三要素实名认证提交的数据（Gson转json后Base64作为data参数）
 */
public class CheckEntity {
    private String userId;
    private String name;
    private String idCard;
    private String phone;

    public CheckEntity(String userId, String name, String idCard, String phone) {
        this.userId = userId;
        this.name = name;
        this.idCard = idCard;
        this.phone = phone;
    }
}
