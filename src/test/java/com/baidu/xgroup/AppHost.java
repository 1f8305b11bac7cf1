package com.baidu.xgroup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.server.Store;
import com.baidu.xgroup.server.StubServer;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The host's part of the start, shared by the start class and the tests: the server stand-in on
 * 127.0.0.1 with the app's settings pointed at it, the launcher intent, the main looper run as
 * Android would, and each activity the app starts followed.
 */
public class AppHost {
    public static StubServer server;

    /** Starts the server stand-in once and points the app's server settings at it. */
    public static StubServer startServer() {
        if (server == null) {
            server = StubServer.start();
            System.setProperty("xgroup.server.url", server.getBaseUrl());
            System.setProperty("xgroup.upload.url", server.getUploadBaseUrl());
            System.setProperty("xgroup.socket.url", server.getWebSocketUrl());
            System.setProperty("xgroup.bos.endpoint", server.getBosEndpoint());
            System.setProperty("xgroup.h5.url", server.getUploadBaseUrl());
        }
        return server;
    }

    /** The uid the passport stand-in gives this account name. */
    public static String uidOf(String account) throws Exception {
        Method uidOf = com.baidu.sapi2.SapiAccountManager.class.getDeclaredMethod("uidOf", String.class);
        uidOf.setAccessible(true);
        return (String) uidOf.invoke(null, account);
    }

    /**
     * Registers account on the server stand-in, with the uid the passport stand-in gives this account name: nick name
     * the account name, anonymous name "匿名" + account name, sex 1, born 2000-01-01, school 10001, interest 1.
     */
    public static Store.User register(String account) throws Exception {
        return register(account, user -> { });
    }

    /** Registers account as register(account) does, with the details a test needs set before the server holds the user. */
    public static Store.User register(String account, Consumer<Store.User> details) throws Exception {
        Store.User u = new Store.User();
        u.uid = uidOf(account);
        u.registered = true;
        u.nickName = account;
        u.anonymous = "匿名" + account;
        u.schoolId = "10001";
        u.sex = 1;
        u.year = 2000;
        u.month = 1;
        u.day = 1;
        u.interests.add("1");
        details.accept(u);
        synchronized (server.store) {
            server.store.users.put(u.uid, u);
        }
        return u;
    }

    /** A post another user published, as his client would through addarticle. */
    public static String post(Store.User author, int type, String text, String... pictures) {
        JsonObject b = new JsonObject();
        b.addProperty("content_text", text);
        b.addProperty("article_type", type);
        b.addProperty("pictures", String.join(";", pictures));
        return (String) ((Map<?, ?>) server.store.addArticle(author, b)).get("article_id");
    }

    /** The first view of this type passing the test in root's tree (root first, then each child's tree in order), or null. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, Class<V> type, Predicate<V> test) {
        if (type.isInstance(root) && test.test((V) root)) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type, test);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public Activity current;
    /** The controller of each opened activity, to take a finished one through the rest of its lifecycle. */
    public final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    /** Launches the app from its launcher intent. */
    public Activity launch() {
        wakeEventBus();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    /**
     * EventBus (a static singleton) delivers background posts to the main thread through a message it sends to the main
     * looper once and then waits for; Robolectric empties the main looper between tests, so a message an earlier test
     * left is gone and the bus would wait for ever: hand its main-thread poster a new one.
     */
    static void wakeEventBus() {
        try {
            java.lang.reflect.Field poster = org.greenrobot.eventbus.EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            ((android.os.Handler) poster.get(org.greenrobot.eventbus.EventBus.getDefault())).sendEmptyMessage(0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            current = controller.get();
            controllers.put(current, controller);
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time (the clock and the other threads alike), following started activities. */
    public Activity run(long millis) {
        for (long t = 0; t < millis; t += 10) {
            step();
        }
        return current;
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        follow();
        sleep(10);
    }

    /** Runs the main looper until the condition holds (at most 10 s), following started activities. */
    public Activity until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met; showing " + current);
                }
                step();
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        return current;
    }

    private void follow() {
        Intent next = current == null ? null : shadowOf(current).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null) {
            open(next);
        }
    }

    /** The view of the current screen with this id or (for the stand-ins' screens) this tag. */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(Object idOrTag) {
        View root = current.getWindow().getDecorView();
        V v = (V) (idOrTag instanceof Integer ? root.findViewById((Integer) idOrTag) : root.findViewWithTag(idOrTag));
        if (v == null) {
            throw new AssertionError("no view " + idOrTag + " on " + current);
        }
        return v;
    }

    /**
     * Logs in as the user does: the login screen's button opens the passport stand-in's screen, where the account
     * name is typed and confirmed. Returns the screen the app goes to afterwards.
     */
    public Activity login(final String account) {
        until(() -> current instanceof com.baidu.xgroup.module.login.LoginActivity);
        view(R.id.login_btn).performClick();
        until(() -> current instanceof com.baidu.sapi2.PassportLoginActivity);
        ((android.widget.EditText) view("account")).setText(account);
        view("login").performClick();
        return until(() -> !(current instanceof com.baidu.sapi2.PassportLoginActivity)
                && !(current instanceof com.baidu.xgroup.module.login.LoginActivity));
    }

    /** From the start: registers account on the server stand-in, logs it in and checks that the app shows the home screen. */
    public HomeActivity registerAndLogin(String account) throws Exception {
        register(account);
        launch();
        Activity a = login(account);
        assertTrue("showing " + a, a instanceof HomeActivity);
        return (HomeActivity) a;
    }

    /** Ends each screen this host opened that is not destroyed yet, so none stays subscribed to the next test's events. */
    public void destroyOpenScreens() {
        for (Activity a : controllers.keySet()) {
            if (!a.isDestroyed()) {
                controllers.get(a).destroy();
            }
        }
    }

    /** Draws the current screen into target/NAME.png. */
    public File screenshot(String name) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
