// Stand-in for the Baidu Pass SDK's BaiduPassDomain (not served by any registry): the hosts of the GID service. Each
// is a setting: the system properties xgroup.pass.config.host and xgroup.pass.passport.host (scheme://host[:port]),
// defaulting to placeholder hosts, so runs and tests reach a local stand-in server.
package com.baidu.pass.ndid.base.utils;

public enum BaiduPassDomain {
    DOMAIN_ONLINE("https://pass-config.example", "https://passport.example");

    private final String configHost;
    private final String passportHost;

    BaiduPassDomain(String configHost, String passportHost) {
        this.configHost = configHost;
        this.passportHost = passportHost;
    }

    public String getConfigHost() {
        return System.getProperty("xgroup.pass.config.host", configHost);
    }

    public String getPassportHost() {
        return System.getProperty("xgroup.pass.passport.host", passportHost);
    }
}
