/*
 * Wraps a list of FriendEntity objects under the field name friend_list.
 */
package com.baidu.xgroup.data.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 */
public class FriendListEntity {
    public List<FriendEntity> friend_list;

    public FriendListEntity() {
    }

    public List<FriendEntity> getFriendList() {
        return friend_list;
    }

    /**
     * Builds a new list, so a null argument yields an empty list rather than null.
     */
    public void setFriendList(List<FriendEntity> items) {
        this.friend_list = new ArrayList<FriendEntity>();
        if (items != null) {
            this.friend_list.addAll(items);
        }
    }
}
