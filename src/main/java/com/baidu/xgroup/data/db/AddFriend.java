package com.baidu.xgroup.data.db;

/**
 * One row of the ADD_FRIEND table: a friend application from uid to the account accountId. read
 * turns true once the account has opened the application list.
 */
public class AddFriend {

    public Long id;
    public String accountId;
    public String uid;
    public boolean read;

    public AddFriend(Long id, String accountId, String uid, boolean read) {
        this.id = id;
        this.accountId = accountId;
        this.uid = uid;
        this.read = read;
    }

    public AddFriend() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
