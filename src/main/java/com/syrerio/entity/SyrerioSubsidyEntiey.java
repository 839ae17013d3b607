/*
 * Plain data holder with an int id, an int adv_id and three String fields, each read and written
 * through a getter/setter pair.
 */
package com.syrerio.entity;

public class SyrerioSubsidyEntiey {
    private String  adv_redname;

    public String getAdv_redname() {
        return adv_redname;
    }

    public void setAdv_redname(String adv_redname) {
        this.adv_redname = adv_redname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(int adv_id) {
        this.adv_id = adv_id;
    }

    public String getAdv_username() {
        return adv_username;
    }

    public void setAdv_username(String adv_username) {
        this.adv_username = adv_username;
    }

    public String getAdv_redpacket() {
        return adv_redpacket;
    }

    public void setAdv_redpacket(String adv_redpacket) {
        this.adv_redpacket = adv_redpacket;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows for fields.
     */
    private int id;
    private int    adv_id;
    private String adv_username;
    private String adv_redpacket;

    /**
     * adv_redname is not a parameter, so it stays null after this constructor until setAdv_redname
     * is called.
     */
    public SyrerioSubsidyEntiey(int id, int adv_id, String adv_username, String adv_redpacket) {
        this.id = id;
        this.adv_id = adv_id;
        this.adv_username = adv_username;
        this.adv_redpacket = adv_redpacket;
    }

    public SyrerioSubsidyEntiey() {
    }
}
