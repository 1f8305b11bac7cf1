package com.baidu.xgroup.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.xgroup.AppHost;
import com.baidu.xgroup.R;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.discover.DiscoverFragment;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.me.MyPersonCardActivity;
import com.baidu.xgroup.module.message.im.ConversationActivity;
import com.baidu.xgroup.server.Store;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The map tab, each job from the app's start, with the location from the setting and permission granted. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    static Store store;
    static int next;
    static final TimeZone ZONE = TimeZone.getDefault();

    Store.User me;
    String account;
    /** This test's spot, far from every other test's: the location setting puts the device here. */
    double lat = 25.0, lng = 80.0 + 1.5 * (++next);

    @BeforeClass
    public static void server() {
        store = AppHost.startServer().store;
    }

    /**
     * The map asks first at its default centre (central Beijing), before the location fix. Users other test classes
     * left sharing a real-time position there stop sharing it (as their clients' openrealtimeloc false would), so no
     * test here meets the marker colour the code hides by chance.
     */
    @Before
    public void clearDefaultCentre() {
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                if (Math.abs(u.lat - 39.915) < 1 && Math.abs(u.lon - 116.404) < 1) {
                    u.realtimeOpen = false;
                }
            }
        }
    }

    @After
    public void cleanUp() {
        SocketManager.getInstance().close();
        TimeZone.setDefault(ZONE);
        System.clearProperty("xgroup.location.lat");
        System.clearProperty("xgroup.location.lng");
    }

    /** A registered user on the server stand-in; the uid is the one the passport stand-in gives this account name. */
    static Store.User user(String account, int sex, String schoolId, String interest) throws Exception {
        return AppHost.register(account, u -> {
            u.anonymous = "匿名" + next;
            u.sex = sex;
            u.schoolId = schoolId;
            u.interests.set(0, interest);
        });
    }

    /** Another user sharing his position, as his client does (openrealtimeloc, reportrealtimeloc). */
    static Store.User other(int sex, String schoolId, double lat, double lng) throws Exception {
        Store.User u = user("mapo" + (++next) + "_" + System.nanoTime(), sex, schoolId, "5");
        JsonObject open = new JsonObject();
        open.addProperty("open", true);
        store.setting(u, open, "realtime");
        JsonObject loc = new JsonObject();
        loc.addProperty("latitude", lat);
        loc.addProperty("longtitude", lng);
        store.setting(u, loc, "location");
        return u;
    }

    /** Logs a registered account in from the app's start (location permission granted) and opens the map tab. */
    AppHost map(String schoolId, String interest) throws Exception {
        System.setProperty("xgroup.location.lat", String.valueOf(lat));
        System.setProperty("xgroup.location.lng", String.valueOf(lng));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO");
        if (me == null) {
            me(schoolId, interest);
        }
        AppHost host = new AppHost();
        host.launch();
        host.login(account);
        host.until(() -> host.current instanceof HomeActivity);
        host.view(R.id.layout_tab_discover).performClick();
        return host;
    }

    AppHost map() throws Exception {
        return map("10590", "12");
    }

    Store.User me(String schoolId, String interest) throws Exception {
        account = "map" + (++next) + "_" + System.nanoTime();
        return me = user(account, 1, schoolId, interest);
    }

    /**
     * Waits for the own marker and the user info's first fix (reported, the map re-centred at zoom 17), then lets the
     * answers settle: acting before that fix would be undone by it.
     */
    void ready(AppHost host) {
        host.until(() -> marker(host, me.uid) != null && !calls("reportrealtimeloc").isEmpty());
        host.run(1000);
    }

    static DiscoverFragment fragment(AppHost host) {
        return (DiscoverFragment) ((HomeActivity) host.current).mFragments[HomeActivity.PAGE_DISCOVER];
    }

    /** The marker picture the map shows for this title (a uid or a place name). */
    static View marker(AppHost host, String title) {
        DiscoverFragment f = fragment(host);
        return f == null || f.mMapView == null ? null : f.mMapView.findViewWithTag(title);
    }

    List<Store.Call> calls(String path) {
        List<Store.Call> out = new ArrayList<>();
        for (Store.Call c : store.calls(path)) {
            if (me.uid.equals(c.uid)) {
                out.add(c);
            }
        }
        return out;
    }

    Store.Call last(String path) {
        List<Store.Call> c = calls(path);
        return c.isEmpty() ? null : c.get(c.size() - 1);
    }

    @SuppressWarnings("unchecked")
    List<String> uidsAnswered(JsonObject request) {
        List<String> uids = new ArrayList<>();
        for (Object u : (List<Object>) ((Map<String, Object>) store.mapSimilarUsers(store.user(me.uid), request)).get("user_list")) {
            uids.add((String) ((Map<String, Object>) u).get("uid"));
        }
        return uids;
    }

    /**
     * Runs the app until it stops (an exception out of the main looper, or one handed to the main thread's uncaught
     * handler, which on a device ends the app); asserts it stopped in Color.parseColor("") (a literal the code hides)
     * called from where.
     */
    static void stopsAtHiddenColour(AppHost host, String where) {
        Throwable[] stop = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> stop[0] = e);
        try {
            host.until(() -> stop[0] != null);
        } catch (RuntimeException e) {
            stop[0] = e;
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        Throwable t = stop[0];
        while (t.getCause() != null) {
            t = t.getCause();
        }
        StackTraceElement[] s = t.getStackTrace();
        for (int i = 1; i < s.length; i++) {
            if ((s[i].getClassName() + "." + s[i].getMethodName()).endsWith(where) && "parseColor".equals(s[i - 1].getMethodName())) {
                return;
            }
        }
        throw new AssertionError("stopped elsewhere", stop[0]);
    }

    /** The device's time zone set so that it is now this hour there. */
    static void hourNow(int hour) {
        int utc = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        int offset = ((hour - utc) % 24 + 24 + 11) % 24 - 11;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    /**
     * Job: the map shows markers for the users near the location. The app reports the location, opens real-time mode
     * and asks for the people around it; the server's answer lists the nearby user; drawing his marker then stops the
     * app: MarkerUserView.setData colours the score with Color.parseColor(""), a literal the code hides.
     */
    @Test
    public void nearbyUsersStopAtTheHiddenMarkerColour() throws Exception {
        Store.User near = other(0, "10590", lat + 0.001, lng + 0.001);
        AppHost host = map();
        stopsAtHiddenColour(host, "MarkerUserView.setData");
        assertEquals(lat, last("reportrealtimeloc").body.get("latitude").getAsDouble(), 1e-9);
        assertEquals(lng, last("reportrealtimeloc").body.get("longtitude").getAsDouble(), 1e-9);
        assertTrue(last("openrealtimeloc").body.get("open").getAsBoolean());
        assertEquals(1, last("isopenmap").body.get("allow").getAsInt());
        JsonObject asked = last("mapgetsimilaruser").body;
        assertEquals(lat, asked.get("latitude").getAsDouble(), 1e-9);
        assertEquals("17", asked.get("measuring_scale").getAsString());
        assertTrue(asked.get("realtime_mode").getAsBoolean());
        assertTrue(uidsAnswered(asked).contains(near.uid));
    }

    /** Job: a filter by gender (women off) is saved and asked again; the map keeps only matching markers (here: own). */
    @Test
    public void genderFilterLeavesOnlyMatchingMarkers() throws Exception {
        AppHost host = map();
        ready(host);
        host.run(1500);
        Store.User woman = other(0, "10590", lat + 0.001, lng + 0.001);
        DiscoverFragment f = fragment(host);
        host.view(R.id.bt_filter).performClick();
        f.mConditionFilterDialog.findViewById(R.id.bt_female).performClick();
        f.mConditionFilterDialog.findViewById(R.id.bt_male).performClick();
        assertEquals("至少选择一个性别", ShadowToast.getTextOfLatestToast());
        f.mConditionFilterDialog.findViewById(R.id.bt_ok).performClick();
        host.until(() -> "male".equals(last("mapgetsimilaruser").body.get("gender").getAsString()));
        host.run(1000);
        assertFalse(f.mConditionFilterDialog.isShowing());
        assertFalse(SharedPreferenceTools.getInstance().getMapFilterCondition().isChoosedFemale());
        assertTrue(SharedPreferenceTools.getInstance().getMapFilterCondition().isChoosedMale());
        assertTrue(marker(host, me.uid) != null);
        assertNull(marker(host, woman.uid));
        JsonObject unfiltered = last("mapgetsimilaruser").body.deepCopy();
        unfiltered.addProperty("gender", "not selected");
        assertTrue(uidsAnswered(unfiltered).contains(woman.uid));
    }

    /**
     * Job: a school search centres the map. The search finds the school in map_search_school.json, but showing the
     * result rows stops the app: SchoolAdapter.onBindViewHolder colours each row with Color.parseColor(""), a literal
     * the code hides, before a row can be picked.
     */
    @Test
    public void schoolSearchStopsAtTheHiddenRowColour() throws Exception {
        AppHost host = map();
        ready(host);
        DiscoverFragment f = fragment(host);
        host.view(R.id.bt_search).performClick();
        host.run(100);
        ((EditText) f.mMapSearchDialog.findViewById(R.id.search_edit)).setText("清华");
        stopsAtHiddenColour(host, "SchoolAdapter.onBindViewHolder");
        assertEquals(1, f.mMapSearchDialog.mLocalSchoolList.size());
        assertEquals("10003", f.mMapSearchDialog.mLocalSchoolList.get(0).getSchoolId());
    }

    /** Job: turning the match bell on (it was off on the server) is kept by the server; the app says when it matches. */
    @Test
    public void bellTurnedOnIsKeptByTheServer() throws Exception {
        me("10590", "12").bellOpen = false;
        AppHost host = map();
        host.until(() -> last("issettingopen") != null);
        host.run(500);
        host.view(R.id.bt_match).performClick();
        host.until(() -> store.user(me.uid).bellOpen);
        host.run(300);
        assertEquals("每晚九点为你匹配最合拍的TA", ShadowToast.getTextOfLatestToast());
        assertTrue(fragment(host).mUserMatchBellOpenStatus);
    }

    /** Job: tapping the own marker opens the own card. */
    @Test
    public void ownMarkerOpensOwnCard() throws Exception {
        AppHost host = map();
        ready(host);
        assertEquals(lat, fragment(host).baiduMap.getMapStatus().target.latitude, 1e-9);
        marker(host, me.uid).performClick();
        host.until(() -> host.current instanceof MyPersonCardActivity);
        assertEquals(me.uid, host.current.getIntent().getStringExtra("uid"));
        assertTrue(host.current.getIntent().getBooleanExtra("isSelf", false));
    }

    /**
     * Job: between 21:00 and 23:59, back on the map with the bell open, the best match shows once a day and its chat
     * button opens the conversation. (With common interests MatchBellDialog.setData stops at its Color.parseColor("").)
     */
    @Test
    public void nightlyMatchShowsOnceADayAndOpensChat() throws Exception {
        hourNow(21);
        me("10558", "11");
        Store.User match = other(0, "10558", 10.0, 10.0);
        AppHost host = map();
        ready(host);
        host.view(R.id.layout_tab_ting).performClick();
        host.view(R.id.layout_tab_discover).performClick();
        DiscoverFragment f = fragment(host);
        host.until(() -> f.mMatchBellDialog.isShowing());
        assertEquals(match.uid, f.mMatchBellDialog.mBellSimilarUserEntity.getUid());
        assertEquals("中山大学", ((TextView) f.mMatchBellDialog.findViewById(R.id.tv_school)).getText().toString());
        host.view(R.id.layout_tab_ting).performClick();
        host.view(R.id.layout_tab_discover).performClick();
        host.run(1000);
        assertEquals(1, calls("bellgetsimilaruser").size());
        f.mMatchBellDialog.findViewById(R.id.bt_go_chat).performClick();
        host.until(() -> host.current instanceof ConversationActivity);
        assertEquals(match.uid, host.current.getIntent().getStringExtra("ruid"));
        assertEquals("single_bell", host.current.getIntent().getStringExtra("trans_type"));
    }

    /** Rules on returning to the map outside 21-23 h: no beginner guide again, no match query, no repeated isopenmap. */
    @Test
    public void returningToTheMapByDay() throws Exception {
        hourNow(12);
        AppHost host = map();
        ready(host);
        DiscoverFragment f = fragment(host);
        assertTrue(f.mBeginnerDialog.isShowing());
        assertNotNull(((ImageView) f.mBeginnerDialog.findViewById(R.id.img_switch)).getDrawable());
        f.mBeginnerDialog.findViewById(R.id.bt_close).performClick();
        int asked = calls("mapgetsimilaruser").size();
        host.view(R.id.layout_tab_ting).performClick();
        host.view(R.id.layout_tab_discover).performClick();
        host.until(() -> calls("mapgetsimilaruser").size() > asked);
        host.run(500);
        assertFalse(f.mBeginnerDialog.isShowing());
        assertTrue(calls("bellgetsimilaruser").isEmpty());
        assertEquals(1, calls("isopenmap").size());
        assertTrue(marker(host, me.uid) != null);
    }

    /**
     * Job: the school-location button centres the map on the own school (school_location.json) in school mode; the
     * real-location button goes back to the device's position in real-time mode.
     */
    @Test
    public void schoolAndRealLocationButtons() throws Exception {
        AppHost host = map("10487", "12");
        ready(host);
        DiscoverFragment f = fragment(host);
        for (int id : new int[]{R.id.bt_search, R.id.bt_filter, R.id.bt_school_location, R.id.bt_real_location}) {
            assertNotNull(((ImageView) host.view(id)).getDrawable());
        }
        host.view(R.id.bt_school_location).performClick();
        host.until(() -> !last("openrealtimeloc").body.get("open").getAsBoolean()
                && last("mapgetsimilaruser").body.get("latitude").getAsDouble() == 30.513);
        assertEquals(114.413, f.baiduMap.getMapStatus().target.longitude, 1e-9);
        assertFalse(f.isRealTimeLocModeOpen);
        host.view(R.id.bt_real_location).performClick();
        host.until(() -> last("openrealtimeloc").body.get("open").getAsBoolean()
                && last("mapgetsimilaruser").body.get("latitude").getAsDouble() == lat);
        assertEquals(lng, f.baiduMap.getMapStatus().target.longitude, 1e-9);
        assertTrue(f.isRealTimeLocModeOpen);
    }

    /**
     * Rule: zoomed out (a pinch; the stand-in map has no gestures) users are grouped by province, city and school; a
     * tap zooms in one kind (province 8, city 14, school 17), a municipality counts as a city.
     */
    @Test
    public void placeMarkersZoomInOneKind() throws Exception {
        lat = 30.635;
        lng = 104.085;
        other(1, "10610", 10.0, 20.0);
        other(0, "10001", 10.0, 30.0);
        AppHost host = map();
        ready(host);
        DiscoverFragment f = fragment(host);
        f.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(5).build()));
        String[] kinds = {"四川省", "成都市", "四川大学"};
        for (int i = 0; i < kinds.length; i++) {
            int k = i;
            host.until(() -> f.mCurrentMarkerType == 4 - k && marker(host, kinds[k]) != null);
            marker(host, kinds[k]).performClick();
        }
        host.until(() -> "17".equals(last("mapgetsimilaruser").body.get("measuring_scale").getAsString()));
        assertEquals(30.63, f.baiduMap.getMapStatus().target.latitude, 1e-6);
        assertEquals(104.083, f.baiduMap.getMapStatus().target.longitude, 1e-6);
        f.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(3).build()));
        host.until(() -> f.mCurrentMarkerType == 4 && marker(host, "北京市") != null);
        marker(host, "北京市").performClick();
        host.until(() -> "14".equals(last("mapgetsimilaruser").body.get("measuring_scale").getAsString()));
        assertEquals(14, f.mMapView.getMapLevel());
    }
}
