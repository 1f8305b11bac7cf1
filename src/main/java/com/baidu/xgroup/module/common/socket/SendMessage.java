/*
 * Data holder for a socket chat message, nested three levels deep. SendMessage carries routing and
 * identity fields, TransContent wraps one ContentMessage, and ContentMessage holds a Content with
 * the payload references. Fields are public and each accessor only reads or writes one field, with
 * no validation, so unset fields stay null or zero. Several accessors differ from their field
 * names; for example, getSchoolName reads school and getVoiceTime reads time.
 */
package com.baidu.xgroup.module.common.socket;

public class SendMessage {

    public String protocol;
    /**
     * The only numeric field at this level; 0 until set.
     */
    public long msg_id;
    /**
     * ruid and suid each have a separate _anonymous field with its own setter, and nothing here
     * keeps the pair in step.
     */
    public String ruid;
    public String trans_type;
    public TransContent trans_content;
    public String suid;
    public String type;
    public String ruid_anonymous;
    public String suid_anonymous;
    /**
     * Held as a String here, while ContentMessage keeps its timestamps as long.
     */
    public String time_stamp;
    public String unique_code;

    public long getMsgId() {
        return msg_id;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRuid() {
        return ruid;
    }

    public String getRuidAnonymous() {
        return ruid_anonymous;
    }

    public String getSuid() {
        return suid;
    }

    public String getSuidAnonymous() {
        return suid_anonymous;
    }

    public String getTimeStamp() {
        return time_stamp;
    }

    public TransContent getTransContent() {
        return trans_content;
    }

    public String getTransType() {
        return trans_type;
    }

    public String getType() {
        return type;
    }

    public String getUniqueCode() {
        return unique_code;
    }

    public void setMsgId(long msg_id) {
        this.msg_id = msg_id;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }

    public void setRuidAnonymous(String ruid_anonymous) {
        this.ruid_anonymous = ruid_anonymous;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setSuidAnonymous(String suid_anonymous) {
        this.suid_anonymous = suid_anonymous;
    }

    public void setTimeStamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setTransContent(TransContent trans_content) {
        this.trans_content = trans_content;
    }

    public void setTransType(String trans_type) {
        this.trans_type = trans_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUniqueCode(String unique_code) {
        this.unique_code = unique_code;
    }

    /**
     * Wraps a single ContentMessage under the field msg.
     */
    public static class TransContent {
        public ContentMessage msg;

        public ContentMessage getMsg() {
            return this.msg;
        }

        public void setMsg(ContentMessage msg) {
            this.msg = msg;
        }
    }

    public static class ContentMessage {

        public String content_type;
        public Content content;
        /**
         * Read and written through getSex and setSex.
         */
        public int sexNumber;
        /**
         * Exposed as getSchoolName and setSchoolName.
         */
        public String school;
        /**
         * Two independent long values: timeStamp through getTimeStamp and start_timestamp through
         * getStartTimeStamp.
         */
        public long timeStamp;
        public long start_timestamp;
        /**
         * An int exposed as getVipFlag and setVipFlag.
         */
        public int vip;

        public Content getContent() {
            return this.content;
        }

        public String getContentType() {
            return this.content_type;
        }

        public String getSchoolName() {
            return this.school;
        }

        public int getSex() {
            return this.sexNumber;
        }

        public long getStartTimeStamp() {
            return this.start_timestamp;
        }

        public long getTimeStamp() {
            return this.timeStamp;
        }

        public int getVipFlag() {
            return this.vip;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public void setContentType(String content_type) {
            this.content_type = content_type;
        }

        public void setSchoolName(String school) {
            this.school = school;
        }

        public void setSex(int sexNumber) {
            this.sexNumber = sexNumber;
        }

        public void setStartTimeStamp(long start_timestamp) {
            this.start_timestamp = start_timestamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setVipFlag(int vip) {
            this.vip = vip;
        }
    }

    /**
     * Each field is an independent String, and nothing in this class ties which of them are set to
     * content_type.
     */
    public static class Content {

        public String user_text;
        public String img_id;
        /**
         * Width and height kept together as one String; nothing here parses it.
         */
        public String widthHeight;
        public String video_id;
        public String video_img_id;
        public String voice_id;
        /**
         * Exposed as getVoiceTime and setVoiceTime.
         */
        public String time;

        public String getImgId() {
            return this.img_id;
        }

        public String getUserText() {
            return this.user_text;
        }

        public String getVideoId() {
            return this.video_id;
        }

        public String getVideoImgId() {
            return this.video_img_id;
        }

        public String getVoiceId() {
            return this.voice_id;
        }

        public String getVoiceTime() {
            return this.time;
        }

        public String getWidthHeight() {
            return this.widthHeight;
        }

        public void setImgId(String img_id) {
            this.img_id = img_id;
        }

        public void setUserText(String user_text) {
            this.user_text = user_text;
        }

        public void setVideoId(String video_id) {
            this.video_id = video_id;
        }

        public void setVideoImgId(String video_img_id) {
            this.video_img_id = video_img_id;
        }

        public void setVoiceId(String voice_id) {
            this.voice_id = voice_id;
        }

        public void setVoiceTime(String time) {
            this.time = time;
        }

        public void setWidthHeight(String widthHeight) {
            this.widthHeight = widthHeight;
        }

    }

}
