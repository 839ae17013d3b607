/*
 * Carries eight values in a plain mutable bean: an id, a type and a bond number, response and msg
 * strings, typed lists of GoodsFenleiEntity and GoodsDengjiEntity, and a fastjson JSONArray of
 * subtypes. The all-field constructor fills every value at once. The empty constructor leaves the
 * ints at 0 and the references at null for the setters to fill later. Nothing is checked or copied
 * on the way in.
 */
package com.syrerio.addgoods.normalGoods;

import com.alibaba.fastjson.JSONArray;
import com.syrerio.addgoods.universal.GoodsDengjiEntity;
import com.syrerio.addgoods.universal.GoodsFenleiEntity;

import java.util.List;

public class InitViewEntity {
    private int id;
    private int type;
    private int bond;
    private String response;
    private List<GoodsFenleiEntity> cateList;
    private List<GoodsDengjiEntity> gradeList;
    /**
     * Kept as an untyped JSONArray rather than a typed list like the two above, so its elements
     * reach callers as whatever fastjson produced.
     */
    private JSONArray subtypeList;

    private String msg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBond() {
        return bond;
    }

    public void setBond(int bond) {
        this.bond = bond;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public List<GoodsFenleiEntity> getCateList() {
        return cateList;
    }

    public void setCateList(List<GoodsFenleiEntity> cateList) {
        this.cateList = cateList;
    }

    public List<GoodsDengjiEntity> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<GoodsDengjiEntity> gradeList) {
        this.gradeList = gradeList;
    }

    public JSONArray getSubtypeList() {
        return subtypeList;
    }

    public void setSubtypeList(JSONArray subtypeList) {
        this.subtypeList = subtypeList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Assigns each argument straight to its field in declaration order and keeps the caller's list
     * and array references.
     */
    public InitViewEntity(int id, int type, int bond, String response, List<GoodsFenleiEntity> cateList, List<GoodsDengjiEntity> gradeList, JSONArray subtypeList, String msg) {
        this.id = id;
        this.type = type;
        this.bond = bond;
        this.response = response;
        this.cateList = cateList;
        this.gradeList = gradeList;
        this.subtypeList = subtypeList;
        this.msg = msg;
    }

    public InitViewEntity() {

    }
}
