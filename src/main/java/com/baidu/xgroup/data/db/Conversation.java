/*
 * Plain data holder that pairs a conversation key with the account it belongs to; its setters
 * store values as given, null included.
 */
package com.baidu.xgroup.data.db;

/**
 * One row of the CONVERSATION table: one conversation key (soleKey) of one account.
 */
public class Conversation {

    public Long id;
    public String soleKey;
    public String accountId;

    /**
     * Arguments go to the fields in the order id, soleKey, accountId; since both keys are Strings,
     * passing them swapped compiles without error.
     */
    public Conversation(Long id, String soleKey, String accountId) {
        this.id = id;
        this.soleKey = soleKey;
        this.accountId = accountId;
    }

    public Conversation() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSoleKey() {
        return soleKey;
    }

    public void setSoleKey(String soleKey) {
        this.soleKey = soleKey;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
