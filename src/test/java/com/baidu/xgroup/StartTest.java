/*
 * Checks the cold-start path: the application object is registered and has stored a login status
 * and a cuid before any login. It then checks that the launch screen is still showing at 500 ms
 * and later hands over to the login screen with its login button visible.
 */
package com.baidu.xgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.baidu.xgroup.module.launch.LaunchActivity;
import com.baidu.xgroup.module.login.LoginActivity;
import com.baidu.xgroup.util.SharedPreferenceTools;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start path: the application object set up, the launch screen routing a first start to login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Test
    public void firstStartRoutesToLogin() {
        assertSame(RuntimeEnvironment.getApplication(), XGroupApplication.getApplication());
        AppHost host = new AppHost();
        assertTrue(host.launch() instanceof LaunchActivity);
        // Status 1 and a non-empty cuid are already stored by application start, before any user
        // action.
        assertEquals(1, SharedPreferenceTools.getInstance().getUserLoginStatus());
        assertFalse(TextUtils.isEmpty(SharedPreferenceTools.getInstance().getCuid()));
        // The launch screen waits 1 s before it routes.
        host.run(500);
        assertTrue(host.current instanceof LaunchActivity);
        host.until(() -> host.current instanceof LoginActivity);
        assertTrue(host.current.findViewById(R.id.login_btn).isShown());
    }
}
