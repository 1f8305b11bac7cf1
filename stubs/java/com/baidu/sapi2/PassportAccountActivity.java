// Stand-in for the Baidu Passport SDK's account centre page (not served by any registry): shows the signed-in
// account of SapiAccountManager's session (name and uid), or that no account is signed in.
package com.baidu.sapi2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PassportAccountActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        TextView text = new TextView(this);
        text.setTag("account");
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(18);
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        text.setText(account == null ? "No account signed in"
                : "Account: " + account.displayname + "\nuid: " + account.uid);
        setContentView(text);
    }
}
