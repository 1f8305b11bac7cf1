/*
 * Privacy policy page: a web-view activity that sets the top bar title and returns the policy
 * address to load, with a JavaScript callback subclass that adds nothing.
 */
package com.baidu.xgroup.module.login;

import com.baidu.xgroup.module.me.BaseWebViewActivity;

public class SecretRightActivity extends BaseWebViewActivity<SecretRightActivity.CurrentJSCallback> {
    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    public class CurrentJSCallback extends BaseWebViewJSCallBack {

    }

    @Override
    public String getLoadUrl() {
        mTopBar.setCenterText("听筒隐私政策");
        return "https://h5.example/static/xgroup-h5/#/secretright";
    }
}
