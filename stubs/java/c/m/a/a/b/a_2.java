// Stand-in for XBanner's SimpleBannerInfo (com.stx.xhb.xbanner.entity; not served by any registry), under the
// obfuscated name the app's BannerEntity extends. Own code written from the caller: a banner item exposes its image
// address through getXBannerUrl().
package c.m.a.a.b;

public abstract class a_2 {
    public abstract Object getXBannerUrl();
}
