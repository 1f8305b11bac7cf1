/*
 * Robolectric tests of the app's start, login, login gate and three-step registration, driven
 * through an AppHost and checked against the server Store and the login status in
 * SharedPreferenceTools. The status values asserted are 1 on the login screen before any login, 2
 * when logged in, 3 when sent to registration by the gate, 4 after a skipped registration and 5
 * while browsing. Helpers fill the forms by reaching into activity fields and by walking view
 * trees with find. They wait with host.until and read the server calls of the current uid with
 * callsOf. Each test uses its own account names, because the Store outlives the tests of the
 * class.
 */
package com.baidu.xgroup.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.sapi2.PassportLoginActivity;
import com.baidu.xgroup.AppHost;
import com.baidu.xgroup.R;
import com.baidu.xgroup.module.common.LoginStatusHelper;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.login.LoginActivity;
import com.baidu.xgroup.module.login.SecretRightActivity;
import com.baidu.xgroup.module.login.UserProtocolActivity;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.register.BasicInfoActivity;
import com.baidu.xgroup.module.register.InterestActivity;
import com.baidu.xgroup.module.register.SchoolActivity;
import com.baidu.xgroup.server.Store;
import com.baidu.xgroup.util.SharedPreferenceTools;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The login and registration jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @BeforeClass
    public static void server() {
        // The server and its Store are started once and shared by every test here.
        AppHost.startServer();
    }

    @After
    public void closeSocket() {
        // The socket singleton is closed after each test so no connection carries over.
        SocketManager.getInstance().close();
    }

    /**
     * JUnit 4 makes a new instance for each test method, so every test gets a fresh AppHost.
     */
    final AppHost host = new AppHost();

    static int status() {
        return SharedPreferenceTools.getInstance().getUserLoginStatus();
    }

    /** A new user logs in, fills the three registration steps, sees the report and lands home; a second start goes home. */
    @Test
    public void newUserRegistersAndLandsHome() throws Exception {
        registered("登录同好"); // shares interest 1, at 北京大学
        host.launch();
        // host.login returns the screen reached after login; a brand-new account must land on
        // registration step 1.
        assertTrue(host.login("login-new-user") instanceof BasicInfoActivity);
        BasicInfoActivity basic = (BasicInfoActivity) host.current;
        // The anonymous name arrives asynchronously, so it is read only once it is non-empty.
        host.until(() -> !basic.mAnonymousText.getText().isEmpty());
        String firstAnonymous = basic.mAnonymousText.getText();
        basic.mAnonymousText.tvFun.performClick(); // 换一换
        String anonymous = basic.mAnonymousText.getText();
        // The refresh must produce a different name, and the server is later expected to store
        // this second one.
        assertNotEquals(firstAnonymous, anonymous);

        host.view(R.id.name_next_btn).performClick();
        // Pressing next with an empty nickname shows the error and stays on step 1.
        assertEquals("请填写用户昵称", basic.mNickNameEdit.tvMsg.getText().toString());
        basic.mNickNameEdit.setText("登录新人");
        pickBirthday(basic, 2001, 5, 20);
        // The sex_2 choice is the one later stored as sex 0.
        host.view(R.id.sex_2).performClick();
        host.view(R.id.name_next_btn).performClick();

        SchoolActivity school = (SchoolActivity) host.until(() -> host.current instanceof SchoolActivity);
        pickCity(3, 0); // 湖北省 武汉市
        // Recommended schools load asynchronously; the extra 100 ms lets the RecyclerView lay out
        // the rows that clickRow searches.
        host.until(() -> school.mRecommendSchoolList.size() > 0);
        host.run(100);
        clickRow(school.mRecommendRecyclerView, "武汉大学");
        host.view(R.id.school_next_btn).performClick();

        // The server must store the interests in this order, ["1", "3"].
        InterestActivity interest = chooseInterests("1", "3");
        host.view(R.id.interest_next_btn).performClick();
        host.until(() -> interest.mReportDialog.isShowing());
        // The status is already 2 while the report is showing, before the start button is pressed.
        assertEquals(2, status());
        assertTrue(interest.mReportDialog.mLabel1Text.getText().toString().endsWith("岁"));
        assertTrue(interest.mReportDialog.mThirdDescText.getText().toString().startsWith("他们来自 "));
        interest.mReportDialog.mStartButton.performClick();
        host.until(() -> host.current instanceof HomeActivity);

        Store.User user = AppHost.server.store.user(SharedPreferenceTools.getInstance().getUid());
        assertTrue(user.registered);
        assertEquals("登录新人", user.nickName);
        assertEquals(anonymous, user.anonymous);
        assertEquals(0, user.sex);
        assertEquals(2001, user.year);
        assertEquals(5, user.month);
        assertEquals(20, user.day);
        assertEquals("420100", user.regionId);
        assertEquals("10486", user.schoolId);
        assertEquals(Arrays.asList("1", "3"), user.interests);
        assertEquals("登录新人", SharedPreferenceTools.getInstance().getAppUserInfo().getName());

        // A second start skips login and goes home, keeping status 2.
        host.launch();
        host.until(() -> host.current instanceof HomeActivity);
        assertEquals(2, status());
    }

    /** A user registered earlier logs in and goes straight home. */
    @Test
    public void registeredUserGoesHome() throws Exception {
        String account = registered("登录老用户");
        host.launch();
        // An account registered earlier skips every registration step.
        assertTrue(host.login(account) instanceof HomeActivity);
        assertEquals(2, status());
        assertEquals("登录老用户", SharedPreferenceTools.getInstance().getAppUserInfo().getName());
    }

    /** With the passport session kept and the app's data cleared, the login button stores the session's uid and connects the chat. */
    @Test
    public void keptPassportSessionLogsInLikeWebLogin() throws Exception {
        String account = registered("登录会话");
        host.launch();
        assertTrue(host.login(account) instanceof HomeActivity);
        String uid = SharedPreferenceTools.getInstance().getUid();
        // Closing the socket and cleaning the preferences clear the app's data, while the passport
        // session kept inside AppHost survives.
        SocketManager.getInstance().close();
        SharedPreferenceTools.getInstance().clean();
        host.launch();
        host.until(() -> host.current instanceof LoginActivity);
        // The login button is pressed without typing an account, so the kept session alone must
        // supply the uid.
        host.view(R.id.login_btn).performClick();
        host.until(() -> host.current instanceof HomeActivity);
        assertEquals(uid, SharedPreferenceTools.getInstance().getUid());
        // The restored login must also bring the chat socket online.
        host.until(() -> SocketManager.getInstance().isOnline);
    }

    /** The service agreement and the privacy policy open their pages without asking for a login. */
    @Test
    public void readsAgreementAndPolicy() {
        host.launch();
        host.until(() -> host.current instanceof LoginActivity);
        Activity login = host.current;
        host.view(R.id.tv_user_protocol).performClick();
        host.until(() -> host.current instanceof UserProtocolActivity);
        assertTrue(((UserProtocolActivity) host.current).mTopBar.mCenterText.getText().toString().endsWith("服务协议"));
        assertTrue(shadowOf(((UserProtocolActivity) host.current).mWebView).getLastLoadedUrl().endsWith("#/protocol"));
        // The protocol screen was left open, so host.current is pointed back at the login screen
        // before its next button is looked up.
        host.current = login;
        host.view(R.id.tv_secret_right).performClick();
        host.until(() -> host.current instanceof SecretRightActivity);
        assertTrue(((SecretRightActivity) host.current).mTopBar.mCenterText.getText().toString().endsWith("隐私政策"));
        assertTrue(shadowOf(((SecretRightActivity) host.current).mWebView).getLastLoadedUrl().endsWith("#/secretright"));
        // After 200 ms the policy screen is still current, so reading it never redirects to a
        // login.
        host.run(200);
        assertTrue(host.current instanceof SecretRightActivity);
        assertEquals(1, status());
    }

    /** Browsing without an account stores status 5 and opens home; a second start goes home again. */
    @Test
    public void browsesWithoutAccount() {
        host.launch();
        host.until(() -> host.current instanceof LoginActivity);
        host.view(R.id.unlogin_btn).performClick();
        host.until(() -> host.current instanceof HomeActivity);
        assertEquals(5, status());
        // Status 5 must not count as logged in.
        assertFalse(LoginStatusHelper.isLogin());
        host.launch();
        host.until(() -> host.current instanceof HomeActivity);
    }

    /** The login gate: from browsing, a registered account logs in in place (status 2) and stays home. */
    @Test
    public void gateLogsRegisteredUserInPlace() throws Exception {
        String account = registered("登录门老用户");
        Activity home = browseHome();
        host.view(R.id.bt_publish).performClick();
        passport(account);
        // The gate logs in in place, so the test waits for the stored status rather than for a new
        // screen.
        host.until(() -> status() == 2);
        host.run(200);
        assertTrue(host.current instanceof PassportLoginActivity); // no screen started after it
        // The home screen under the gate stays alive.
        assertFalse(home.isFinishing());
        assertEquals("登录门老用户", SharedPreferenceTools.getInstance().getAppUserInfo().getName());
    }

    /** The login gate: from browsing, a new account goes to registration with status 3. */
    @Test
    public void gateSendsNewUserToRegistration() {
        browseHome();
        host.view(R.id.bt_publish).performClick();
        passport("login-gate-new");
        // An unknown account goes from the gate straight to step 1.
        host.until(() -> host.current instanceof BasicInfoActivity);
        assertEquals(3, status());
    }

    /** Step 1 refuses illegal and overlong nicknames and a missing birthday before asking the server. */
    @Test
    public void nicknameRules() {
        host.launch();
        BasicInfoActivity basic = (BasicInfoActivity) host.login("login-nick-rules");
        String uid = SharedPreferenceTools.getInstance().getUid();
        host.until(() -> !basic.mAnonymousText.getText().isEmpty());
        // The space and "!" are refused as illegal characters.
        basic.mNickNameEdit.setText("小 明!");
        host.view(R.id.name_next_btn).performClick();
        assertEquals("昵称含有非法字符", basic.mNickNameEdit.tvMsg.getText().toString());
        // Eleven characters exceed the limit, while the ten-character name below passes and hides
        // the nickname error.
        basic.mNickNameEdit.setText("一二三四五六七八九十一");
        host.view(R.id.name_next_btn).performClick();
        assertEquals("用户昵称最多十个字符", basic.mNickNameEdit.tvMsg.getText().toString());
        basic.mNickNameEdit.setText("一二三四五六七八九十");
        host.view(R.id.name_next_btn).performClick();
        assertEquals(View.INVISIBLE, basic.mNickNameEdit.tvMsg.getVisibility());
        assertEquals("请填写生日", basic.mDatePickerEdit.tvMsg.getText().toString());
        host.run(200);
        // None of these refusals may reach the server: no checknickname call has this uid yet.
        assertTrue(callsOf("checknickname", uid).isEmpty());
        pickBirthday(basic, 1999, 12, 31);
        host.view(R.id.name_next_btn).performClick();
        host.until(() -> host.current instanceof SchoolActivity);
        // The first checknickname call carries the accepted ten-character name.
        assertEquals("一二三四五六七八九十", callsOf("checknickname", uid).get(0).body.get("nick_name").getAsString());
    }

    /** Leaving step 1 (back), step 2 (skip) or step 3 (skip) sets status 4 and goes home; the gate then resumes step 1 from the cache. */
    @Test
    public void skipPathsSetStatus4() {
        host.launch();
        host.login("login-skipper");
        // Going back from step 1 ends registration with status 4 and opens home.
        host.current.onBackPressed();
        host.until(() -> host.current instanceof HomeActivity);
        assertEquals(4, status());

        // Publishing from home with status 4 reopens registration, and step 1 is filled again
        // here.
        host.view(R.id.bt_publish).performClick();
        fillBasicInfo("登录跳过者");
        assertEquals(4, status());
        // Skipping at step 2 goes home and keeps status 4.
        host.view(R.id.school_unlogin_btn).performClick();
        host.until(() -> host.current instanceof HomeActivity);
        assertEquals(4, status());

        host.view(R.id.bt_publish).performClick();
        BasicInfoActivity basic = (BasicInfoActivity) host.until(() -> host.current instanceof BasicInfoActivity);
        // The third pass shows step 1 filled from the cache: the saved nickname and the 2000/1/1
        // date written by fillBasicInfo.
        assertEquals("登录跳过者", basic.mNickNameEdit.getText());
        assertEquals("2000/1/1", basic.mDatePickerEdit.getText());
        host.view(R.id.name_next_btn).performClick();
        SchoolActivity school = (SchoolActivity) host.until(() -> host.current instanceof SchoolActivity);
        pickCity(0, 0); // 北京市
        host.until(() -> school.mRecommendSchoolList.size() > 0);
        host.run(100);
        clickRow(school.mRecommendRecyclerView, "清华大学");
        host.view(R.id.school_next_btn).performClick();
        chooseInterests("2");
        host.view(R.id.interest_unlogin_btn).performClick();
        host.until(() -> host.current instanceof HomeActivity);
        assertEquals(4, status());
        // Skipping at step 3 sends nothing that marks the user registered on the server.
        assertFalse(AppHost.server.store.user(SharedPreferenceTools.getInstance().getUid()).registered);
    }

    /** Step 2 asks for a city, then a school; the search looks only in the chosen city's schools. */
    @Test
    public void schoolSearchInCity() {
        host.launch();
        host.login("login-searcher");
        SchoolActivity school = fillBasicInfo("登录搜索者");
        host.view(R.id.school_next_btn).performClick();
        // Pressing next before a city is chosen shows the city error.
        assertEquals("请选择城市", school.mCityEdit.tvMsg.getText().toString());
        pickCity(2, 0); // 浙江省 杭州市, no recommended school
        host.until(() -> school.mSearchLayout.getVisibility() == View.VISIBLE);
        // The city field shows province and city joined without a space.
        assertEquals("浙江省杭州市", school.mCityEdit.getText());
        host.view(R.id.school_next_btn).performClick();
        // With a city but no school, next shows the school error.
        assertEquals("请选择或填写正确的学校", school.mNoSchoolTextView.getText().toString());
        school.mSearchEdit.requestFocus();
        school.mSearchEdit.setText("北京");
        // A search matching only schools outside the chosen city reports that nothing was found in
        // this city.
        host.until(() -> "该城市找不到你输入的信息".equals(school.mNoSchoolTextView.getText().toString()));
        school.mSearchEdit.setText("浙江");
        // A search matching the chosen city yields exactly one local school.
        host.until(() -> school.mLocalSchoolList.size() == 1);
        host.run(100);
        clickRow(school.mLocalRecyclerView, "浙江大学");
        host.view(R.id.school_next_btn).performClick();
        InterestActivity interest = (InterestActivity) host.until(() -> host.current instanceof InterestActivity);
        // The school and region ids chosen in step 2 travel to step 3 in its bundle.
        assertEquals("10335", interest.mBundle.getString("school"));
        assertEquals("330100", interest.mBundle.getString("regionid"));
    }

    /** Step 3 sends nothing without an interest; a refused submit shows the server's message and keeps the user there. */
    @Test
    public void submitNeedsInterestAndShowsRefusal() throws Exception {
        // Registering another user with the same nickname first makes the server refuse this
        // user's final submit; step 1 still lets the name through, since fillBasicInfo reaches
        // step 2.
        registered("登录重名");
        host.launch();
        host.login("login-same-name");
        String uid = SharedPreferenceTools.getInstance().getUid();
        SchoolActivity school = fillBasicInfo("登录重名");
        pickCity(3, 0);
        host.until(() -> school.mRecommendSchoolList.size() > 0);
        host.run(100);
        clickRow(school.mRecommendRecyclerView, "华中科技大学");
        host.view(R.id.school_next_btn).performClick();
        // Called with no ids, chooseInterests unchecks every interest.
        InterestActivity interest = chooseInterests();
        host.view(R.id.interest_next_btn).performClick();
        assertEquals("请选择兴趣哦", ShadowToast.getTextOfLatestToast());
        // The refusal without interests leaves the next button clickable.
        assertTrue(interest.mNextView.isClickable());
        chooseInterests("4");
        host.view(R.id.interest_next_btn).performClick();
        host.until(() -> "昵称已被占用".equals(ShadowToast.getTextOfLatestToast()));
        host.run(100);
        // Only one adduserinfo call exists, so the attempt without interests sent nothing.
        assertEquals(1, callsOf("adduserinfo", uid).size());
        assertFalse(interest.mReportDialog.isShowing());
        assertTrue(interest.mNextView.isClickable());
        assertTrue(host.current instanceof InterestActivity);
        // After the refused submit the status stays 4 and the user remains on step 3.
        assertEquals(4, status());
    }

    Activity browseHome() {
        host.launch();
        host.until(() -> host.current instanceof LoginActivity);
        host.view(R.id.unlogin_btn).performClick();
        // The home activity that until yields is returned for later checks.
        return host.until(() -> host.current instanceof HomeActivity);
    }

    /**
     * Calls are kept in the Store's order, so get(0) is the earliest call this uid made to the
     * path.
     */
    static List<Store.Call> callsOf(String path, String uid) {
        List<Store.Call> out = new ArrayList<>();
        for (Store.Call c : AppHost.server.store.calls(path)) {
            if (uid.equals(c.uid)) {
                out.add(c);
            }
        }
        return out;
    }

    /** Step 1 filled with a valid form, then next; returns the school step. */
    SchoolActivity fillBasicInfo(String nickname) {
        BasicInfoActivity basic = (BasicInfoActivity) host.until(() -> host.current instanceof BasicInfoActivity);
        // The anonymous name must be loaded before next is pressed.
        host.until(() -> !basic.mAnonymousText.getText().isEmpty());
        basic.mNickNameEdit.setText(nickname);
        pickBirthday(basic, 2000, 1, 1);
        host.view(R.id.name_next_btn).performClick();
        return (SchoolActivity) host.until(() -> host.current instanceof SchoolActivity);
    }

    void pickBirthday(BasicInfoActivity basic, int year, int month, int day) {
        host.view(R.id.date_picker_edit).performClick();
        // The first NumberPicker in the dialog's date picker, in tree order, is the wheel whose
        // text colour is checked.
        NumberPicker wheel = (NumberPicker) find(basic.mDataPickerDialog.mDatePicker, NumberPicker.class, null).get(0);
        // A red channel below 128 means dark text, readable on the white sheet.
        assertTrue("dates readable on the white sheet", Color.red(wheel.getTextColor()) < 128);
        // updateDate takes a zero-based month, so month 5 is passed as 4.
        basic.mDataPickerDialog.mDatePicker.updateDate(year, month - 1, day);
        basic.mDataPickerDialog.findViewById(R.id.enter).performClick();
        // The field shows the date unpadded with slashes, for example "2001/5/20".
        assertEquals(year + "/" + month + "/" + day, basic.mDatePickerEdit.getText());
    }

    /** Waits for the interest step and leaves exactly the given interests checked. */
    InterestActivity chooseInterests(String... ids) {
        InterestActivity interest = (InterestActivity) host.until(() -> host.current instanceof InterestActivity);
        host.until(() -> interest.interestList.size() > 0);
        for (int i = 0; i < interest.interestList.size(); i++) {
            // An item is clicked only when its checked state differs from the wanted one, so each
            // click toggles it; with ids {"2"}, a checked "1" is unchecked and an unchecked "2" is
            // checked.
            if (interest.interestList.get(i).isCheck() != Arrays.asList(ids).contains(interest.interestList.get(i).getInterestId())) {
                // The position is passed as both position and id, and no view is given.
                interest.mGridView.performItemClick(null, i, i);
            }
        }
        return interest;
    }

    /** An account registered earlier on the server stand-in (uid as the passport stand-in gives it). */
    static String registered(String nickname) throws Exception {
        // nanoTime makes each account name unique within the shared Store.
        String account = "login-" + System.nanoTime();
        // The callback sets the nickname and builds the anonymous name as "匿名" plus the nickname
        // before the user is stored.
        AppHost.register(account, u -> {
            u.nickName = nickname;
            u.anonymous = "匿名" + nickname;
        });
        return account;
    }

    /** Types the account on the passport stand-in's screen (opened by the login gate) and confirms. */
    void passport(String account) {
        // The login fields are found by name, then the screen must be finishing once login is
        // confirmed.
        host.until(() -> host.current instanceof PassportLoginActivity);
        ((EditText) host.view("account")).setText(account);
        host.view("login").performClick();
        assertTrue(host.current.isFinishing());
    }

    /** Confirms the city picker on these rows (setting the province row does not refill the city wheel: use city row 0). */
    void pickCity(int province, int city) {
        host.view(R.id.city_edit).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels are taken in tree order: index 0 is the province and index 1 the city.
        List<View> wheels = find(picker.getWindow().getDecorView(), NumberPicker.class, null);
        ((NumberPicker) wheels.get(0)).setValue(province);
        ((NumberPicker) wheels.get(1)).setValue(city);
        // The picker is confirmed through its first TextView whose text is "确定".
        find(picker.getWindow().getDecorView(), TextView.class, "确定").get(0).performClick();
    }

    static void clickRow(RecyclerView list, String text) {
        List<View> rows = find(list, TextView.class, text);
        // The row must already be laid out, otherwise the assertion fails with the missing text.
        assertTrue("no row " + text, rows.size() > 0);
        rows.get(0).performClick();
    }

    /**
     * Depth-first and pre-order, so a parent comes before its children. When text is given, type
     * must be TextView or a subclass, because a match is cast to TextView to compare its text.
     */
    static List<View> find(View root, Class<?> type, String text) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return out;
    }
}
