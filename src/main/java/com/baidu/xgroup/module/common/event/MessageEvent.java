/*
 * Event carrying either a chat message result or an error message, with a type code. All fields
 * are public and also have getters and setters; unset ones stay null or 0.
 */
package com.baidu.xgroup.module.common.event;

import com.baidu.xgroup.data.db.ChatMessage;

public class MessageEvent {

    public String errorMessage;
    public int type;
    public ChatMessage result;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ChatMessage getResult() {
        return result;
    }

    public void setResult(ChatMessage result) {
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
