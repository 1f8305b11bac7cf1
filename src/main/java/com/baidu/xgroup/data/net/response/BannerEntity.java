/*
 * Holds one banner's type, active_id and its image, content and banner URLs.
 */
package com.baidu.xgroup.data.net.response;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * Banner item shown through the SimpleBannerInfo base type.
 */
public class BannerEntity extends SimpleBannerInfo{

    public int type;
    public String active_id;
    public String img_url;
    public String content_url;
    public String banner_Url;

    /**
     * The URL exposed through the base type comes from banner_Url, not img_url, and setBannerUrl
     * is the only setter that changes it.
     */
    @Override
    public String getXBannerUrl() {
        return banner_Url;
    }

    public String getActiveId() {
        return active_id;
    }

    public void setActiveId(String active_id) {
        this.active_id = active_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return img_url;
    }

    public void setImgUrl(String img_url) {
        this.img_url = img_url;
    }

    public String getContentUrl() {
        return content_url;
    }

    public void setContentUrl(String content_url) {
        this.content_url = content_url;
    }

    public void setBannerUrl(String banner_Url) {
        this.banner_Url = banner_Url;
    }
}
