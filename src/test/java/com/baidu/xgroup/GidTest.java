/*
 * Tests the GID library against a local GidServer, and the receiver that arms a daily retry alarm.
 * Class setup starts the app's server and the GID server, then points the library's config and
 * passport hosts at the GID server through system properties. The first test configures the
 * manager and follows config, token fetch and reporting through the preferences and the requests
 * the server recorded. The second sends a boot broadcast and fires the resulting alarm. After each
 * test the library's static config and preferences are cleared, so the next test starts
 * unconfigured.
 */
package com.baidu.xgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.pass.gid.BaiduGIDConfig;
import com.baidu.pass.gid.BaiduGIDManager;
import com.baidu.pass.gid.GidPreferences;
import com.baidu.pass.gid.GidReporter;
import com.baidu.pass.gid.utils.GIDEvent;
import com.baidu.xgroup.server.GidServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The GID library against its server stand-in, and the security receiver. */
@RunWith(RobolectricTestRunner.class)
public class GidTest {
    /**
     * Static and created only when still null, so running class setup again in the same JVM reuses
     * one server and its recorded requests.
     */
    static GidServer gidServer;

    @BeforeClass
    public static void servers() {
        AppHost.startServer();
        if (gidServer == null) {
            gidServer = GidServer.start();
        }
        // Both hosts must be set before any test calls setConfig, because the library reads them
        // when it starts its requests.
        System.setProperty("xgroup.pass.config.host", gidServer.getHost());
        System.setProperty("xgroup.pass.passport.host", gidServer.getHost());
    }

    final AppHost host = new AppHost();

    /** The GID library keeps its configuration and preferences in statics: the next test configures it afresh. */
    @After
    public void close() {
        BaiduGIDManager.config = null;
        GidPreferences.instance = null;
        // Also closes the screens launched by the test, so activities from one test do not answer
        // the next test's broadcasts.
        host.destroyOpenScreens();
    }

    @Test
    public void configuredManagerGetsGidFromServer() {
        host.launch();
        Application app = RuntimeEnvironment.getApplication();
        BaiduGIDConfig config = new BaiduGIDConfig(app, "xgroup", "10001");
        BaiduGIDManager.setConfig(config);
        // A repGray of 1000000 shows that the server's config answer has been stored, which is the
        // precondition for fetching a token.
        host.until(() -> GidPreferences.getInstance(app).getServerConfig().getRepGray() == 1000000);
        // Checks the most recent config request, which carries tpl from the first string given to
        // BaiduGIDConfig.
        assertTrue(gidServer.configRequests.get(gidServer.configRequests.size() - 1).contains("tpl=xgroup"));

        // Nothing cached yet: getGID answers "" and fetches one.
        assertEquals("", BaiduGIDManager.getInstance().getGID());
        // The GID and DID tokens both come back from the fetch that getGID started, so the test
        // waits for both before comparing.
        host.until(() -> !GidPreferences.getInstance(app).getGidToken().isEmpty()
                && !GidPreferences.getInstance(app).getDidToken().isEmpty());
        String gid = GidPreferences.getInstance(app).getGidToken();
        assertTrue(gid.startsWith("GID"));
        assertTrue(GidPreferences.getInstance(app).getDidToken().startsWith("DID"));
        assertEquals(gid, BaiduGIDManager.getInstance().getGID());
        // The cookie must begin with "GID=" followed by the stored token and a semicolon.
        assertTrue(BaiduGIDManager.getInstance().getGIDCookie().startsWith("GID=" + gid + ";"));

        // A later report sends the stored token and keeps it.
        int reports = gidServer.reports.size();
        new GidReporter(config).report(GIDEvent.BUSINESS_GET_GID);
        host.until(() -> gidServer.reports.size() > reports);
        // In a recorded report, item 1 holds the stored GID token and item 3 holds the app's
        // package name.
        assertEquals(gid, gidServer.reports.get(reports).items.get(1));
        assertEquals(app.getPackageName(), gidServer.reports.get(reports).items.get(3));
        // 200 ms gives the report's answer time to arrive; the stored token must still be the same
        // afterwards.
        host.run(200);
        assertEquals(gid, GidPreferences.getInstance(app).getGidToken());

        // An event the server configuration forbids is not reported.
        gidServer.forbiddenEvents.add(GIDEvent.BUSINESS_GET_GID.getID());
        // gidServer is static and shared, so the finally block clears the forbidden list even when
        // an assertion fails, and later tests still get every report.
        try {
            // A fresh config request is what brings the forbidden list into the preferences;
            // reporting before it arrives would still send.
            new GidReporter(config).requestConfig();
            host.until(() -> GidPreferences.getInstance(app).getServerConfig().getForbidReportEvents()
                    .contains(GIDEvent.BUSINESS_GET_GID.getID()));
            int before = gidServer.reports.size();
            new GidReporter(config).report(GIDEvent.BUSINESS_GET_GID);
            // 500 ms without a new report is taken as proof that the forbidden event was dropped.
            host.run(500);
            assertEquals(before, gidServer.reports.size());
        } finally {
            gidServer.forbiddenEvents.clear();
        }
    }

    @Test
    public void receiverArmsRetryOnBootAndStoresTimeOnRetry() {
        host.launch();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        SharedPreferences sofire = app.getSharedPreferences("sofire_prefs", Context.MODE_PRIVATE);

        // The boot broadcast goes through the main looper, so idle() must run before the alarm can
        // be read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm's PendingIntent carries the action checked here, which is the action the
        // receiver handles when the alarm fires.
        assertEquals("com.b.r.p", shadowOf(alarm.operation).getSavedIntent().getAction());
        // The trigger time is elapsed realtime plus 24 × 3,600,000 = 86,400,000 ms, which is one
        // day.
        assertEquals(SystemClock.elapsedRealtime() + 24 * 3600000L, alarm.triggerAtTime);
        // Boot only arms the alarm; the retry time is written only once the alarm fires.
        assertFalse(sofire.contains("last_retry_time"));

        // The alarm's broadcast is handled: its time is stored and the next retry armed.
        long start = System.currentTimeMillis();
        // Firing the alarm sends its broadcast; the following idle() runs the receiver.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // The stored time is read from the wall clock, so it is at least the time taken just
        // before firing.
        assertTrue(sofire.getLong("last_retry_time", 0) >= start);
        // Exactly one alarm remains after firing, namely the next retry.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
