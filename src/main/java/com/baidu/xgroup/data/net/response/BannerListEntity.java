/*
 * Wraps a list of banners; the setter stores the given list without copying it.
 */
package com.baidu.xgroup.data.net.response;

import java.util.List;

public class BannerListEntity {
    public List<BannerEntity> activities;

    public List<BannerEntity> getActivities() {
        return activities;
    }

    public void setActivities(List<BannerEntity> activities) {
        this.activities = activities;
    }
}
