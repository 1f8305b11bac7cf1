/*
 * Holds one interest with an id, text, an up flag and a check state. The check state has its own
 * field, which nothing reads from here but isCheck().
 */
package com.baidu.xgroup.data.net.response;

/**
 * 兴趣选择页面兴趣的实体
 */

public class InterestEntity {
    public String interest_id;
    public String interest_msg;
    public int up_flag;
    public boolean isCheck;    // 是否选中.

    /**
     * Codes for up_flag; setUpFlag accepts any int, not only these two.
     */
    public static final int UP_FLAG_NEED_CHOOSED = 0; // need choosed
    public static final int UP_FLAG_NEED_NOT_CHOOSED = 1; // need not choosed

    public InterestEntity() {
    }

    public String getInterestId() {
        return interest_id;
    }

    public String getInterestMsg() {
        return interest_msg;
    }

    public int getUpFlag() {
        return up_flag;
    }

    public void setInterestId(String id) {
        this.interest_id = id;
    }

    public void setInterestMsg(String msg) {
        this.interest_msg = msg;
    }

    public void setUpFlag(int flag) {
        this.up_flag = flag;
    }

    /**
     * Only this method changes the check state; it starts false.
     */
    public void setCheck(boolean isChoosed) {
        this.isCheck = isChoosed;
    }

    public boolean isCheck() {
        return isCheck;
    }

}
