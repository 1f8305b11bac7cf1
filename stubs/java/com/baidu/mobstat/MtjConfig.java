// Stand-in for the Baidu Mobile Statistics SDK's MtjConfig (not served by any registry).
package com.baidu.mobstat;

public class MtjConfig {
    public enum FeedTrackStrategy {
        TRACK_SINGLE
    }
}
