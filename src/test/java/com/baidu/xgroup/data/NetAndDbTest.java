/*
 * Robolectric tests of the layers under the screens: a repository request through Retrofit and
 * RxJava to a BaseObserver, that observer's error paths, a greenDAO write and read through
 * XDaoManager, and the generated Glide entry point. Each test launches the app against the server
 * started once for the class and then calls these layers directly rather than by taps. Recorder
 * collects what BaseObserver passes to its Callback and notes whether the last call ran on the
 * main looper. The @After hook closes the socket singleton and ends open screens before the next
 * test.
 */
package com.baidu.xgroup.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baidu.xgroup.AppHost;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.data.db.Friend;
import com.baidu.xgroup.data.db.FriendDao;
import com.baidu.xgroup.data.db.XDaoManager;
import com.baidu.xgroup.data.net.HttpRequestManager;
import com.baidu.xgroup.data.net.response.AnonymousList;
import com.baidu.xgroup.data.source.RegisterRepository;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.server.Store;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.imageloader.GlideApp;
import com.baidu.xgroup.util.imageloader.GlideRequests;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A request through the real Retrofit/RxJava stack, greenDAO through XDaoManager, Glide's generated module. */
@RunWith(RobolectricTestRunner.class)
public class NetAndDbTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; every test here talks to the same server and store.
        AppHost.startServer();
    }

    final AppHost host = new AppHost();

    /** Closes the socket and ends the screens of this test, so none stays subscribed to the next test's events. */
    @After
    public void close() {
        SocketManager.getInstance().close();
        host.destroyOpenScreens();
    }

    /** Records what BaseObserver hands its Callback, and whether it came on the main thread. */
    static class Recorder<T> implements Callback<T> {
        /**
         * A copy-on-write list, so the test thread can poll isEmpty while a callback adds to the
         * list.
         */
        final List<Object> got = new CopyOnWriteArrayList<>();
        /**
         * Holds the looper check of the latest callback only, success or error alike.
         */
        boolean onMain;

        @Override
        public void onSuccess(T data) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            got.add(data);
        }

        @Override
        public void onError(int code, String errorMsg) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            // Errors are stored as their Integer code and successes as the payload, so a test
            // tells them apart by comparing got.get(0) with an int.
            got.add(code);
        }
    }

    @Test
    public void repositoryRequestReachesCallbackOnMainThread() {
        host.launch();
        host.login("net_request");
        Recorder<AnonymousList> callback = new Recorder<>();
        // getAnonymous yields an observable; wrapping the recorder in BaseObserver is the same
        // path screens use to get results.
        RegisterRepository.getInstance().getAnonymous().subscribe(new BaseObserver<>(callback));
        host.until(() -> !callback.got.isEmpty());
        // The result is delivered on the main looper even though the request runs through the
        // network stack.
        assertTrue(callback.onMain);
        AnonymousList names = (AnonymousList) callback.got.get(0);
        assertFalse(names.getAnonymous().isEmpty());
        List<Store.Call> calls = AppHost.server.store.calls("getanonymous");
        Store.Call last = calls.get(calls.size() - 1);
        // The server recorded the caller's uid and cuid from the request, and both match what the
        // app stored in shared preferences.
        assertEquals(SharedPreferenceTools.getInstance().getUid(), last.uid);
        assertEquals(SharedPreferenceTools.getInstance().getCuid(), last.cuid);
    }

    @Test
    public void serverErrorCodeAndNoServerGoToOnError() throws IOException {
        host.launch();
        // Nobody is logged in yet: the server refuses signin with 20001.
        Recorder<Object> callback = new Recorder<>();
        // A raw BaseObserver, since the recorder's type Object does not match the observable's
        // item type.
        RegisterRepository.getInstance().signIn().subscribe(new BaseObserver(callback));
        host.until(() -> !callback.got.isEmpty());
        assertEquals(20001, callback.got.get(0));
        assertTrue(callback.onMain);

        // No server at the address: the failure reaches onError as the local code 30002.
        String serverUrl = HttpRequestManager.mBaseUrl;
        // Port 0 takes a free port; closing the socket at the end of this block leaves an address
        // where nothing listens, so the request below is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            HttpRequestManager.mBaseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/xgroupappinterface/";
        }
        try {
            // Built again after mBaseUrl changes, so the following request goes to the closed
            // port.
            new HttpRequestManager();
            Recorder<Object> failed = new Recorder<>();
            RegisterRepository.getInstance().getAnonymous().subscribe(new BaseObserver(failed));
            host.until(() -> !failed.got.isEmpty());
            assertEquals(30002, failed.got.get(0));
        } finally {
            // Restored and rebuilt in finally, so later tests reach the real server even if the
            // assertion above fails.
            HttpRequestManager.mBaseUrl = serverUrl;
            new HttpRequestManager();
        }
    }

    @Test
    public void daoWriteReadThroughXDaoManager() {
        host.launch();
        Friend friend = new Friend();
        friend.setAccountId("dao_owner");
        friend.setUserid("dao_friend");
        friend.setNick_name("Dao");
        // Inserts through the session's FriendDao with owner, user id and nickname set.
        XDaoManager.getInstance().getSession().getFriendDao().insert(friend);
        // A fresh session on the same file reads it back.
        XDaoManager.init(RuntimeEnvironment.getApplication());
        Friend read = XDaoManager.getInstance().getSession().getFriendDao().queryBuilder()
                .where(FriendDao.Properties.Userid.eq("dao_friend")).unique();
        assertEquals("Dao", read.getNick_name());
        // The database file named XDaoManager.DB_NAME exists on disk under the app's database
        // path.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(XDaoManager.DB_NAME).isFile());
    }

    @Test
    public void glideAppGivesTheAppsGlideRequests() {
        android.app.Activity activity = host.launch();
        GlideRequests requests = GlideApp.with(activity);
        // The same activity gives back the same GlideRequests object.
        assertSame(requests, GlideApp.with(activity));
        // Glide.with on the application context returns the app's GlideRequests subclass, so the
        // generated module supplies the request objects.
        assertTrue(Glide.with(activity.getApplicationContext()) instanceof GlideRequests);
    }
}
