/*
 * Shows the blacklist page in the shared web view screen. getLoadUrl sets the title and returns
 * the page address, and the callback adds nothing to the base bridge.
 */
package com.baidu.xgroup.module.me;

public class MyBlackListActivity extends BaseWebViewActivity<MyBlackListActivity.CurrentJSCallback> {

    @Override
    public String getLoadUrl() {
        mTopBar.setCenterText("我的黑名单");
        return "https://webapp.example/static/xgroup-h5/#/blacklist";
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    public class CurrentJSCallback extends BaseWebViewActivity.BaseWebViewJSCallBack {
    }

}
