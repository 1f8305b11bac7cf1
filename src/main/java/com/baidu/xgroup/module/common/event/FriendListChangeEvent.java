/*
 * Event describing a friend list change through a change code and the affected friend.
 * CHANGE_TYPE_ADD_NEW, value 1, is the only code defined here.
 */
package com.baidu.xgroup.module.common.event;

import com.baidu.xgroup.data.net.response.FriendEntity;

public class FriendListChangeEvent{
    public int changeType;
    public FriendEntity friendEntity;

    public static final int CHANGE_TYPE_ADD_NEW = 1;

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public FriendEntity getFriendEntity() {
        return friendEntity;
    }

    public void setFriendEntity(FriendEntity friendEntity) {
        this.friendEntity = friendEntity;
    }

}
