/*
 * Wraps a list of FriendEntity objects under the field name friend_applicate_list.
 */
package com.baidu.xgroup.data.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请列表
 */
public class FriendApplyListEntity {
    public List<FriendEntity> friend_applicate_list;

    public List<FriendEntity> getFriendApplicateList() {
        return friend_applicate_list;
    }

    /**
     * Copies into a new list, so a null argument gives an empty list; before any call the getter
     * may return null.
     */
    public void setFriendList(List<FriendEntity> items) {
        this.friend_applicate_list = new ArrayList<FriendEntity>();
        if (items != null) {
            this.friend_applicate_list.addAll(items);
        }
    }
}
