// Stand-in for the Baidu Passport SDK's SapiAccount (not served by any registry): the signed-in account of the
// session. The app reads uid and bduss; displayname is the account name typed on the stand-in's login screen.
package com.baidu.sapi2;

public class SapiAccount {
    public String uid;
    public String bduss;
    public String displayname;
}
