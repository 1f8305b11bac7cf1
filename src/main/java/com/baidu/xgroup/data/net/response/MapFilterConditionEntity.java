/*
 * Holds the filter chosen for a map query: whether male or female users are chosen, whether only
 * users with a medal are shown, and an age range. Booleans start false and ages start 0. Nothing
 * here checks that startAge is at most endAge or that either sex is chosen, so a caller must
 * handle those cases.
 */
package com.baidu.xgroup.data.net.response;

public class MapFilterConditionEntity {

    public boolean isChoosedMale;
    public boolean isChoosedFemale;
    public boolean onlySeeMedal;
    public int startAge;
    public int endAge;

    public MapFilterConditionEntity() {

    }

    /**
     * 是否选择了男性
     *
     * @return
     */
    public boolean isChoosedMale() {
        return isChoosedMale;
    }

    /**
     * 是否选择了女性
     *
     * @return
     */
    public boolean isChoosedFemale() {
        return isChoosedFemale;
    }

    /**
     * 是否只看有徽章的用户
     *
     * @return
     */
    public boolean isOnlySeeMedal() {
        return onlySeeMedal;
    }

    /**
     * 地图查询选择的起始年龄
     *
     * @return
     */
    public int getStartAge() {
        return startAge;
    }

    /**
     * 地图查询选择的终止年龄
     *
     * @return
     */
    public int getEndAge() {
        return endAge;
    }

    /**
     * 设置是否选择了男性
     *
     * @param isChoosedMale
     */
    public void setChoosedMale(boolean isChoosedMale) {
        this.isChoosedMale = isChoosedMale;
    }

    /**
     * 设置是否选择了女性
     *
     * @param isChoosedFemale
     */
    public void setChoosedFemale(boolean isChoosedFemale) {
        this.isChoosedFemale = isChoosedFemale;
    }

    /**
     * 设置是否只看有徽章的用户
     *
     * @param onlySeeMedal
     */
    public void setOnlySeeMedal(boolean onlySeeMedal) {
        this.onlySeeMedal = onlySeeMedal;
    }

    /**
     * 设置地图查询选择的起始年龄
     *
     * @param startAge
     */
    public void setStartAge(int startAge) {
        // Any int is stored, including negatives or values above endAge.
        this.startAge = startAge;
    }

    /**
     * 设置地图查询选择的终止年龄
     *
     * @param endAge
     */
    public void setEndAge(int endAge) {
        // Stored as given; an endAge below startAge is not swapped or rejected.
        this.endAge = endAge;
    }
}
