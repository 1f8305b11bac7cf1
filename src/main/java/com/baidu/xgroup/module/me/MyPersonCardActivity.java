/*
 * Hosts the web profile-card page in a WebView and links it to native code. getLoadUrl hides the
 * native top bar and reads whose card to show (uid, isSelf, isFriend, refer) from the launching
 * Intent. By default it shows the signed-in user viewing their own card, and it returns the page
 * address. The page reads those values back through CurrentJSCallback.getInitData and can open the
 * native info editor by page name. It reports friendship changes through setRelationship, which
 * updates local friend and chat storage and notifies other screens over EventBus. Every resume
 * after the first asks the page to reload its data.
 */
package com.baidu.xgroup.module.me;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.db.AddFriendListDao;
import com.baidu.xgroup.data.db.ChatMessage;
import com.baidu.xgroup.data.db.MessageDao;
import com.baidu.xgroup.module.common.event.FriendPassEvent;
import com.baidu.xgroup.module.common.event.MessageEvent;
import com.baidu.xgroup.module.common.event.UnreadChangeEvent;
import com.baidu.xgroup.module.main.StatusPresenter;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class MyPersonCardActivity extends BaseWebViewActivity<MyPersonCardActivity.CurrentJSCallback> {

    /**
     * Possible values of the refer extra; whatever string arrives is passed to the page unchanged
     * by getInitData.
     */
    public static final String REFER_NAME_FRIEND_LIST = "friendList";
    public static final String REFER_NAME_FRIEND_APPLY_LIST = "friendApplyList";
    public static final String REFER_NAME_CHAT_CARD = "chatCard";

    public static final String PAGE_NAME_INFO_EDIT = "infoCardEdit";

    /**
     * Intent extra names read in getLoadUrl; the KEY_INIT_DATA_ names below are the JSON keys
     * getInitData writes, and they use the same strings.
     */
    public static final String INTENT_KEY_REFER = "refer";
    public static final String KEY_INIT_DATA_REFER = "refer";
    public static final String INTENT_KEY_IS_SELF = "isSelf";
    public static final String INTENT_KEY_IS_FRIEND = "isFriend";

    public static final String INTENT_KEY_UID = "uid";
    public static final String KEY_INIT_DATA_IS_SELF = "isSelf";
    public static final String KEY_INIT_DATA_IS_FRIEND = "isFriend";
    public static final String KEY_INIT_DATA_UID = "uid";
    public static final String KEY_INIT_DATA_CUID = "cuid";
    public static final String KEY_INIT_DATA_BDUSS = "bduss";

    public String uid;
    public String refer;
    public boolean isSelf;
    public boolean isFriend;

    /**
     * True until the first onResume clears it, so the reload in onResume skips the resume that
     * follows the initial load.
     */
    public boolean isFirstIn;

    @Override
    public String getLoadUrl() {
        isFirstIn = true;

        mTopBar.setVisibility(View.GONE);
        mStatusBarFakeView.setVisibility(View.GONE);

        isSelf = true;
        isFriend = false;
        // Each default holds unless the Intent carries that extra.
        uid = SharedPreferenceTools.getInstance().getAppUserInfo().getUid();
        refer = "";

        if (getIntent().hasExtra(INTENT_KEY_REFER)) {
            refer = getIntent().getStringExtra(INTENT_KEY_REFER);
        }
        // Missing extras fall back to true and false, so an Intent without them opens the user's
        // own card as a non-friend.
        isSelf = getIntent().getBooleanExtra(INTENT_KEY_IS_SELF,true);
        isFriend = getIntent().getBooleanExtra(INTENT_KEY_IS_FRIEND,false);

        if (getIntent().hasExtra(INTENT_KEY_UID)) {
            uid = getIntent().getStringExtra(INTENT_KEY_UID);
        }

        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        return "https://tingtongapp.baidu.com/static/xgroup-h5/#/zone";
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Later resumes, such as returning from MyInfoEditActivity, call the page's reloadPageData
        // instead of reloading the whole WebView.
        if (isFirstIn) {
            isFirstIn = false;
        } else {
            if (null != mWebView) {
                // Posted to the WebView's queue so the script runs on the UI thread; the value the
                // script returns is ignored.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.evaluateJavascript("javascript:" + "reloadPageData()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    public class CurrentJSCallback extends BaseWebViewJSCallBack {
        public CurrentJSCallback() {
            super();
        }

        /**
         * Called from page JavaScript. Returns a JSON string of the session values and the card
         * parameters set in getLoadUrl. If a put throws, the keys already written are still
         * returned.
         */
        @Override
        @JavascriptInterface
        public String getInitData() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_INIT_DATA_CUID, SharedPreferenceTools.getInstance().getCuid());
                jsonObject.put(KEY_INIT_DATA_BDUSS, SharedPreferenceTools.getInstance().getBduss());
                jsonObject.put(KEY_INIT_DATA_UID, uid);
                jsonObject.put(KEY_INIT_DATA_IS_SELF, isSelf);
                jsonObject.put(KEY_INIT_DATA_IS_FRIEND, isFriend);
                jsonObject.put(KEY_INIT_DATA_REFER, refer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void jumpToPageByName(final String pageName) {
            // JavascriptInterface methods run on a WebView background thread, so starting the
            // activity is moved to the UI thread.
            MyPersonCardActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only PAGE_NAME_INFO_EDIT opens a screen; any other name does nothing.
                    if (pageName.equals(PAGE_NAME_INFO_EDIT)) {
                        Intent intent = new Intent(MyPersonCardActivity.this,MyInfoEditActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }


        /**
         * Expects JSON with uid and isFriend, plus a userInfo object when isFriend is true; any
         * parse or lookup exception goes to the outer catch.
         */
        @JavascriptInterface
        public void setRelationship(final String obj) {
            try {
                JSONObject object = new JSONObject(obj);
                // If either key is missing, or isFriend is false, no local records change and only
                // the friend-list refresh at the end runs.
                if(object.has("isFriend") && (object.has("uid"))) {
                    String friendUid = object.getString("uid");
                    if(object.getBoolean("isFriend")) {
                        //添加好友成功
                        //发一个消息通知下（左侧未读消息标识）
                        FriendPassEvent event = new FriendPassEvent();
                        event.setUid(friendUid);
                        EventBus.getDefault().post(event);

                        // The pending request for this uid is deleted before UnreadChangeEvent is
                        // posted.
                        AddFriendListDao.delete(friendUid);

                        UnreadChangeEvent unreadChangeEvent = new UnreadChangeEvent();
                        EventBus.getDefault().post(unreadChangeEvent);

                        // getJSONObject throws if userInfo is absent or not an object; that jumps
                        // to the outer catch and also skips the final friend-list refresh.
                        JSONObject jsonObject = object.getJSONObject("userInfo");
                        if(jsonObject != null) {
                            // The opt getters return an empty string or 0 for absent fields, so a
                            // sparse userInfo still produces a message.
                            String nickName = jsonObject.optString("nick_name");
                            int sex = jsonObject.optInt("sex");
                            int vipFlag = jsonObject.optInt("vip_flag");
                            String school = jsonObject.optString("school");
                            String anonymous = jsonObject.optString("anonymous");
                            //插入一条数据库（聊天消息）
                            ChatMessage chatMessage = new ChatMessage();
                            try {
                                chatMessage.setContentType("friend_pass");
                                chatMessage.setSuidAnonymous(anonymous);
                                chatMessage.setNickName(nickName);
                                chatMessage.setSuid(friendUid);
                                chatMessage.setRuid(SharedPreferenceTools.getInstance().getUid());
                                chatMessage.setRuidAnonymous(SharedPreferenceTools.getInstance().getAppUserInfo().getAnonymous());
                                chatMessage.setMsgId(0L);
                                chatMessage.setSex(sex);
                                chatMessage.setSchool(school);
                                chatMessage.setVipFlag(vipFlag);
                                chatMessage.setTimeStamp(System.currentTimeMillis());
                                chatMessage.setTransType("single_tele");
                                chatMessage.setUserText("你们已经成为好友啦~");
                                MessageDao.insert(chatMessage);

                                //发一个通知给chat界面
                                MessageEvent messageEvent = new MessageEvent();
                                // The event carries the stored ChatMessage object itself, with
                                // type 200.
                                messageEvent.setType(200);
                                messageEvent.setResult(chatMessage);
                                EventBus.getDefault().post(messageEvent);

                                //重新拉取好友列表
                                StatusPresenter presenter = new StatusPresenter();
                                presenter.getFriendList();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Runs for every payload that parses, whether or not the friendship changed.
                StatusPresenter presenter = new StatusPresenter();
                presenter.getFriendList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
