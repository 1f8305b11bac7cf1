/*
 * Holds a guess flag code and the list of interests that goes with it.
 */
package com.baidu.xgroup.data.net.response;

import java.util.List;

/**
 * 兴趣选择兴趣列表的实体
 */

public class InterestListEntity {
    public int guess_flag;
    public List<InterestEntity> interests;
    /**
     * Codes for guess_flag; the setter does not check them.
     */
    public final static int GUESS_FLAG_HAS_DATA = 0; /* has data */
    public final static int GUESS_FLAG_NO_DATA = 1; /* no data */

    public InterestListEntity() {
    }

    public int getGuessFlag() {
        return guess_flag;
    }

    public void setGuessFlag(int guessFlag) {
        this.guess_flag = guessFlag;
    }

    public List<InterestEntity> getInterests() {
        return interests;
    }

    /**
     * Keeps the caller's list, so later changes to it show through getInterests.
     */
    public void setInterests(List<InterestEntity> interests) {
        this.interests = interests;
    }
}
