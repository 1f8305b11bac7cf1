/*
 * Opens the school badge web page in the shared web view activity, setting the title when the URL
 * is asked for, with a JS bridge that adds nothing to BaseWebViewJSCallBack.
 */
package com.baidu.xgroup.module.me;

/**
 * 校徽模块
 */
public class SchoolBadgeActivity extends BaseWebViewActivity<SchoolBadgeActivity.CurrentJSCallback> {

    @Override
    public String getLoadUrl() {
        mTopBar.setCenterText("学校勋章");
        return "https://h5-host.example/static/xgroup-h5/#/school-verify-badge";
    }

    ////////////////////////////////JS桥梁类////////////////////////////////

    /**
     * 前端调用客户端的JS桥梁
     */
    public class CurrentJSCallback extends BaseWebViewJSCallBack {

    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }
}
