package com.baidu.xgroup.module.common.event;

/**
 * Posted when the friend application of uid has been accepted.
 */
public class FriendPassEvent {
    public String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
