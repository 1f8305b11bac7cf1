// Stand-in for the Baidu Passport SDK's WebAuthListener (not served by any registry): the callback of
// PassportSDK.startLogin, called by the stand-in's login screen (PassportLoginActivity).
package com.baidu.sapi2.shell.listener;

import com.baidu.sapi2.shell.result.WebAuthResult;

public interface WebAuthListener {
    void onSuccess(WebAuthResult result);

    void onFailure(WebAuthResult result);
}
