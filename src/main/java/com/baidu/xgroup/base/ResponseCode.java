/*
 * Integer result codes shared by the observers: 0 means success, codes in the 20000 range are
 * compared against server responses, and 30001 and 30002 are produced locally.
 */
package com.baidu.xgroup.base;

public interface ResponseCode{

    public static final int ERROR_CODE_0 = 0;

    public static final int ERROR_CODE_20000 = 20000;
    public static final int ERROR_CODE_20001 = 20001;
    public static final int ERROR_CODE_20002 = 20002;
    public static final int ERROR_CODE_20005 = 20005;
    public static final int ERROR_CODE_20504 = 20504;
    public static final int ERROR_CODE_20010 = 20010;
    /**
     * 禁言
     */
    public static final int ERROR_CODE_20700 = 20700;
    /**
     * 对方把你拉黑
     */
    public static final int ERROR_CODE_20601 = 20601;
    /**
     * 请先移除黑名单
     */
    public static final int ERROR_CODE_20602 = 20602;

    /**
     * BaseImageObserver reports stream failures as 30001, and BaseObserver reports them as 30002.
     */
    public static final int ERROR_LOCAL_CODE_30001 = 30001;
    public static final int ERROR_LOCAL_CODE_30002 = 30002;
    public static final int ERROR_2CODE_0003 = 20003;

}
