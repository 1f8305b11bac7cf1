/*
 * Plain data holder for one FRIEND row, which FriendDao writes and reads. The all-arguments
 * constructor takes the twelve columns in table order, and the no-argument constructor plus
 * setters build one field by field.
 */
package com.baidu.xgroup.data.db;

public class Friend {

    /**
     * Boxed so it can be null, which means the row is not stored yet;
     * FriendDao.updateKeyAfterInsert fills it with the new row id.
     */
    public Long id;

    public String accountId;
    public String userid;
    public String nick_name;
    public String school;
    public String school_id;
    /**
     * These three are primitives stored in NOT NULL columns, so an unset value is stored as 0
     * rather than NULL.
     */
    public int vip;
    public int sex;
    public int status;
    public String img_big_type_0;
    public String img_small_type_1;
    public String img_id;

    /**
     * The parameter order matches column offsets 0 to 11 as FriendDao.readEntity reads them, so
     * reordering parameters would silently put values into the wrong fields.
     */
    public Friend(Long id, String accountId, String userid, String nick_name, String school, String school_id, int vip,
                  int sex, int status, String img_big_type_0, String img_small_type_1, String img_id) {
        this.id = id;
        this.accountId = accountId;
        this.userid = userid;
        this.nick_name = nick_name;
        this.school = school;
        this.school_id = school_id;
        this.vip = vip;
        this.sex = sex;
        this.status = status;
        this.img_big_type_0 = img_big_type_0;
        this.img_small_type_1 = img_small_type_1;
        this.img_id = img_id;
    }

    /**
     * Leaves every String and the id null and the three ints at 0.
     */
    public Friend() {

    }

    public String getAccountId() {
        return accountId;
    }

    public Long getId() {
        return id;
    }

    public String getImg_big_type_0() {
        return img_big_type_0;
    }

    public String getImg_id() {
        return img_id;
    }

    public String getImg_small_type_1() {
        return img_small_type_1;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSchool() {
        return school;
    }

    public String getSchool_id() {
        return school_id;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public int getVip() {
        return vip;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImg_big_type_0(String img_big_type_0) {
        this.img_big_type_0 = img_big_type_0;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public void setImg_small_type_1(String img_small_type_1) {
        this.img_small_type_1 = img_small_type_1;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
