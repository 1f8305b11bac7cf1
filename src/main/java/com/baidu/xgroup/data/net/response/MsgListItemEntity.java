/*
 * Holds one row of a message list: the other party's id, names, avatar URL and school, the latest
 * message with its time and unread count, two bell times, and a sort key. Every field is public
 * and also has a plain getter and setter, so callers can use either. Nothing here checks or
 * derives a value. itemType and sex are meant to hold the constants declared next to them, but any
 * int is stored as given.
 */
package com.baidu.xgroup.data.net.response;

public class MsgListItemEntity {

	public String uid;//用户的唯一标识，聊天、赞、评论等对方id
	public String nickName;//对方对微群的命名备注
	public String anonymous ;//对方真实姓名简称
	
	//性别标志位
	public static final int SEX_WOMAN = 0;
	public static final int SEX_MAN = 1;
	/**
	 * Compared against SEX_WOMAN (0) and SEX_MAN (1); an int field defaults to 0, so an instance
	 * whose sex is never set reads as SEX_WOMAN.
	 */
	public int sex;
	
	public long createTime;//聊天等时间戳
	
	/**
	 * Defaults to 0; no code here keeps it from going negative.
	 */
	public int unreadCount;
	public String portrailUrl;//头像URL
	public String schoolName;
	/**
	 * bellStartTime and bellLeastTime default to 0 and are stored as given; needShowBellLeastTime
	 * is a separate flag that is never computed from them.
	 */
	public long bellStartTime;
	public long bellLeastTime;
	
	//界面item类型，1为好友聊天，2为非好友聊天等
	public final static int CHAT_ITEM_TYPE_OFFICIAL_ASSITANT = 0;
	public final static int CHAT_ITEM_TYPE_FRIEND_CHAT = 1;
	public final static int CHAT_ITEM_TYPE_NOT_FRIEND_CHAT = 2;
	/**
	 * Defaults to 0, which equals CHAT_ITEM_TYPE_OFFICIAL_ASSITANT, so an item whose type is never
	 * set matches that constant.
	 */
	public int itemType;
	
	public String lastChatMsg;
	/**
	 * Independent of itemType; setting one never updates the other, so both must be set together
	 * to stay consistent.
	 */
	public boolean isFriend;
	public boolean needShowBellLeastTime;
	public String soleKey;//排序唯一key
	public int vipFlag;

	public int getVipFlag() {
		return vipFlag;
	}

	public void setVipFlag(int vipFlag) {
		this.vipFlag = vipFlag;
	}

	public String getSoleKey() {
		return soleKey;
	}

	public void setSoleKey(String soleKey) {
		this.soleKey = soleKey;
	}

	/**
	 * The getter shares its name with the field, which Java allows because methods and fields have
	 * separate namespaces.
	 */
	public boolean isFriend() {
		return isFriend;
	}

	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}
	
	public String getLastChatMsg() {
		return lastChatMsg;
	}

	public void setLastChatMsg(String lastChatMsg) {
		this.lastChatMsg = lastChatMsg;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public long getBellStartTime() {
		return bellStartTime;
	}

	public void setBellStartTime(long bellStartTime) {
		this.bellStartTime = bellStartTime;
	}

	public long getBellLeastTime() {
		return bellLeastTime;
	}

	public void setBellLeastTime(long bellLeastTime) {
		this.bellLeastTime = bellLeastTime;
	}

	public boolean isNeedShowBellLeastTime() {
		return needShowBellLeastTime;
	}

	public void setNeedShowBellLeastTime(boolean needShowBellLeastTime) {
		this.needShowBellLeastTime = needShowBellLeastTime;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAnonymous() {
		return anonymous;
	}
	
	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getPortrailUrl() {
		return portrailUrl;
	}

	public void setPortrailUrl(String portrailUrl) {
		this.portrailUrl = portrailUrl;
	}	
}
