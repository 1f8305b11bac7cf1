/*
 * Holds two push switches, chatPush and tingPush. Both start true, so a new instance reads as
 * fully enabled until a setter changes them.
 */
package com.baidu.xgroup.data.net.response;

public class PushSettingEntity {

	public boolean chatPush = true;
	
	public boolean tingPush = true;

	public boolean isChatPush() {
		return chatPush;
	}

	public void setChatPush(boolean chatPush) {
		this.chatPush = chatPush;
	}

	public boolean isTingPush() {
		return tingPush;
	}

	public void setTingPush(boolean tingPush) {
		this.tingPush = tingPush;
	}

}
