package com.baidu.xgroup.data.net.response;

/**
 * One emoji: desc is the text written into a message (e.g. "[微笑]"), image the name of its drawable.
 */
public class EmojiEntity {
    public String desc;
    public String image;

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}
