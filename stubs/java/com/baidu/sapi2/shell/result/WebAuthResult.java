// Stand-in for the Baidu Passport SDK's WebAuthResult (not served by any registry): the result handed to a
// WebAuthListener. The app reads nothing from it (the account is read from SapiAccountManager's session).
package com.baidu.sapi2.shell.result;

public class WebAuthResult {
}
