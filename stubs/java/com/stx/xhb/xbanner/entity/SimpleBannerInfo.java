// Stand-in for XBanner's SimpleBannerInfo (com.stx.xhb.xbanner.entity; not served by any registry), which the app's
// BannerEntity extends. Own code written from the caller: a banner item exposes its image address through
// getXBannerUrl().
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
