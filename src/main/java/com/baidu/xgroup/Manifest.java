/*
 * Holds the app's two custom permission name strings as constants under a nested permission class.
 */
package com.baidu.xgroup;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.baidu.xgroup.permission.MIPUSH_RECEIVE";
        public static final String xgroup = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.baidu.xgroup";
    }
}
