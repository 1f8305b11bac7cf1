/*
 * Holds two int flags, a long time and a nested MatchBellInfo profile. MatchBellInfo is a
 * non-static inner class, so each instance is tied to a BuildChatInfo and must be created through
 * one, as in outer.new MatchBellInfo(). Both classes are plain field holders with getters and
 * setters, and nothing is validated.
 */
package com.baidu.xgroup.data.net.response;

public class BuildChatInfo {

    public int friend_flag;
    /**
     * getMsgFlag and setMsgFlag read and write this field even though its name differs from
     * theirs.
     */
    public int msg_falg;

    public MatchBellInfo chat_msg;
    /**
     * Stored and returned as given; the class does not convert or check it.
     */
    public long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns the stored profile, which is null until setChatMsg is called or the field is
     * assigned directly.
     */
    public MatchBellInfo getChatmsg() {
        return chat_msg;
    }

    public void setChatMsg(MatchBellInfo chat_msg) {
        this.chat_msg = chat_msg;
    }

    public int getFriendFlag() {
        return friend_flag;
    }

    public void setFriendFlag(int friend_flag) {
        this.friend_flag = friend_flag;
    }

    public int getMsgFlag() {
        return msg_falg;
    }

    public void setMsgFlag(int msg_falg) {
        this.msg_falg = msg_falg;
    }

    /**
     * Its fields match BellSimilarUserEntity's, except that there is no common_interest or
     * identify_flag, and anonymou stands in place of anonymous.
     */
    public class MatchBellInfo  {

        public String uid;
        public String name;
        public String gender;
        /**
         * The score, like gender, is text rather than a number.
         */
        public String score;
        public String constellation;
        /**
         * age and age_desc are set independently, and nothing keeps them consistent.
         */
        public int age;
        public String age_desc;
        public String school;
        public String hometown_desc;
        public String common_static_interest;
        public String common_dynamic_interest;
        public String relation_desc;
        public String anonymou;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getAgeDesc() {
            return age_desc;
        }

        public void setAgeDesc(String age_desc) {
            this.age_desc = age_desc;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getHometownDesc() {
            return hometown_desc;
        }

        public void setHometownDesc(String hometown_desc) {
            this.hometown_desc = hometown_desc;
        }

        public String getCommonStaticInterest() {
            return common_static_interest;
        }

        public void setCommonStaticInterest(String common_static_interest) {
            this.common_static_interest = common_static_interest;
        }

        public String getCommonDynamicInterest() {
            return common_dynamic_interest;
        }

        public void setCommonDynamicInterest(String common_dynamic_interest) {
            this.common_dynamic_interest = common_dynamic_interest;
        }

        public String getRelationDesc() {
            return relation_desc;
        }

        public void setRelationDesc(String relation_desc) {
            this.relation_desc = relation_desc;
        }

        public String getAnonymou() {
            return anonymou;
        }

        public void setAnonymou(String anonymou) {
            this.anonymou = anonymou;
        }
    }
}
