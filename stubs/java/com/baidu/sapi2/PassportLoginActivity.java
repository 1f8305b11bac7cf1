// Stand-in for the Baidu Passport SDK's login page (not served by any registry): the screen PassportSDK.startLogin
// shows. The user types an account name and presses "Log in": the account is signed in (SapiAccountManager makes the
// session) and the listener's onSuccess is called. Back or "Cancel" calls onFailure.
package com.baidu.sapi2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

public class PassportLoginActivity extends Activity {
    private EditText accountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Passport login");
        title.setTextSize(22);
        root.addView(title);

        accountView = new EditText(this);
        accountView.setTag("account");
        accountView.setHint("Account name");
        accountView.setSingleLine(true);
        root.addView(accountView);

        Button login = new Button(this);
        login.setTag("login");
        login.setText("Log in");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
        root.addView(login);

        Button cancel = new Button(this);
        cancel.setTag("cancel");
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        root.addView(cancel);

        setContentView(root);
    }

    private void logIn() {
        String name = accountView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            accountView.setError("Enter an account name");
            return;
        }
        SapiAccountManager.getInstance().login(this, name);
        WebAuthListener l = PassportSDK.getInstance().takeListener();
        finish();
        if (l != null) {
            l.onSuccess(new WebAuthResult());
        }
    }

    private void cancel() {
        WebAuthListener l = PassportSDK.getInstance().takeListener();
        finish();
        if (l != null) {
            l.onFailure(new WebAuthResult());
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }
}
