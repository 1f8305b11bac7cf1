/*
 * Hosts four tab fragments in mFragments, each created on first use. changePage shows one and
 * hides the rest in a single transaction, and it is driven by tab clicks and ChangeFragmentEvent.
 * The activity registers on EventBus in initView and unregisters in onDestroy. Every
 * unread-related event, plus onResume, recounts the message badge from the comment, like,
 * friend-application and conversation DAOs. At start it may open the socket on a background thread
 * and show the beginner guide. Picture and crop results started by MeFragment are routed back to
 * that fragment.
 */
package com.baidu.xgroup.module.main;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.data.db.AddFriendListDao;
import com.baidu.xgroup.data.db.CommentDao;
import com.baidu.xgroup.data.db.LikeDao;
import com.baidu.xgroup.data.db.MessageDao;
import com.baidu.xgroup.data.net.response.MsgListItemEntity;
import com.baidu.xgroup.module.common.LoginStatusHelper;
import com.baidu.xgroup.module.common.event.ArticleEvent;
import com.baidu.xgroup.module.common.event.ChangeFragmentEvent;
import com.baidu.xgroup.module.common.event.CommentPushEvent;
import com.baidu.xgroup.module.common.event.LikePushEvent;
import com.baidu.xgroup.module.common.event.MessageEvent;
import com.baidu.xgroup.module.common.event.UnreadChangeEvent;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.discover.DiscoverFragment;
import com.baidu.xgroup.module.me.MeFragment;
import com.baidu.xgroup.module.message.MessageFragment;
import com.baidu.xgroup.module.ting.TingMainiFragment;
import com.baidu.xgroup.module.ting.publish.PublishActivity;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: feed (0), map (1), messages (2) and me (3) tabs over a bottom tab bar with a publish
 * button.
 */
public class HomeActivity extends BaseActivity<IBasePresenter> {

    /**
     * The page numbers double as indexes into mTabViews and mFragments, so this order must match
     * the order of the tab views built in initView.
     */
    public static final int PAGE_TING = 0;
    public static final int PAGE_DISCOVER = 1;
    public static final int PAGE_MESSAGE = 2;
    public static final int PAGE_ME = 3;

    /**
     * Covers the tab bar while the me page shows its own mask (MeFragment showMask/hideMask).
     */
    public View mTabBarMask;

    public View[] mTabViews;
    public Fragment[] mFragments;
    /**
     * -1 until the first changePage, so no tab counts as current before then.
     */
    public int mCurrentPage = -1;
    public TextView mMessageBadgeTextView;
    public BeginnerGuideHomeDialog mBeginnerDialog;

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_layout;
    }

    @Override
    public void initView() {
        mTopBar.setVisibility(View.GONE);
        // Registered before any page exists, so a ChangeFragmentEvent can switch pages as soon as
        // this returns. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mTabBarMask = findViewById(R.id.view_tab_bar_mask);
        mMessageBadgeTextView = (TextView) findViewById(R.id.tv_tab_message_badge);
        mTabViews = new View[]{findViewById(R.id.layout_tab_ting), findViewById(R.id.layout_tab_discover),
                findViewById(R.id.layout_tab_message), findViewById(R.id.layout_tab_me)};
        // Four slots, one per page constant. Each stays null until changePage first opens that
        // page.
        mFragments = new Fragment[4];
        for (View tabView : mTabViews) {
            tabView.setOnClickListener(this);
        }
        findViewById(R.id.bt_publish).setOnClickListener(this);
        // Also sets mCurrentPage, so that a later tap on the feed tab refreshes the list instead
        // of switching to it.
        changePage(PAGE_TING);

        // 长连接: a logged-in user without a live socket (e.g. a relaunch) connects here.
        // createConnect blocks until the handshake ends, so it runs off the UI thread.
        if (LoginStatusHelper.isLogin() && (SocketManager.mClient == null || !SocketManager.isValid())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SocketManager.getInstance().createConnect();
                }
            }).start();
        }

        // 新手引导, shown once.
        if (SharedPreferenceTools.getInstance().isRecommandBeginner()) {
            int statusBarHeight = 0;
            // Looks up the framework's status bar dimension by name. If that resource is missing
            // the id is 0 and the height stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            mBeginnerDialog = new BeginnerGuideHomeDialog(this, R.style.beginner_guide_dialog);
            mBeginnerDialog.show();
            // The height is passed after show(), so the dialog receives it once it is already on
            // screen.
            mBeginnerDialog.setStatusBarHeight(statusBarHeight);
            // The flag is set as soon as the dialog shows, not when it is closed.
            SharedPreferenceTools.getInstance().setRecommandBeginnerFlag();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_tab_ting:
                // A tap on the tab that is already current posts a refresh event and leaves the
                // fragments alone.
                if (mCurrentPage == PAGE_TING) {
                    // 再次点击首页tab, 刷新当前列表
                    ArticleEvent articleEvent = new ArticleEvent();
                    articleEvent.setClickOnRefresh(true);
                    EventBus.getDefault().post(articleEvent);
                } else {
                    changePage(PAGE_TING);
                }
                break;
            case R.id.layout_tab_discover:
                changePage(PAGE_DISCOVER);
                break;
            case R.id.layout_tab_message:
                changePage(PAGE_MESSAGE);
                break;
            case R.id.layout_tab_me:
                changePage(PAGE_ME);
                break;
            case R.id.bt_publish:
                // Publishing needs a login. Otherwise LoginStatusHelper.checkLoginStatus handles
                // the logged-out user.
                if (LoginStatusHelper.isLogin()) {
                    startActivity(new Intent(this, PublishActivity.class));
                } else {
                    LoginStatusHelper.checkLoginStatus(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the page's fragment (created on first use) and hides the others.
     */
    public void changePage(int page) {
        // Out-of-range pages, for example from a ChangeFragmentEvent, are ignored. So is any call
        // before initView has built the array.
        if (page < PAGE_TING || page > PAGE_ME || mFragments == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every other existing fragment is hidden in the same transaction, so only one page is
        // ever visible after commit.
        for (int i = 0; i < mFragments.length; i++) {
            if (i != page && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[page] == null) {
            switch (page) {
                case PAGE_TING:
                    mFragments[page] = TingMainiFragment.newInstance();
                    break;
                case PAGE_DISCOVER:
                    mFragments[page] = DiscoverFragment.newInstance();
                    break;
                case PAGE_MESSAGE:
                    mFragments[page] = MessageFragment.newInstance();
                    break;
                // PAGE_ME is the only value that can reach the default branch, because the range
                // was checked above.
                default:
                    mFragments[page] = MeFragment.newInstance();
                    break;
            }
            // Each fragment is added only once and after that only shown or hidden, so its view
            // state survives tab switches.
            transaction.add(R.id.layout_fragment_container, mFragments[page]);
        } else {
            transaction.show(mFragments[page]);
        }
        // Events can switch the page while this activity is stopped.
        transaction.commitAllowingStateLoss();
        mCurrentPage = page;
        // The selected tab is derived from page, so exactly one tab view is marked selected.
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setSelected(i == page);
        }
    }

    /**
     * Unread comments, likes, friend applications and chat messages on the message tab. The sum is
     * kept as the badge number that goes to the server when the app goes offline.
     */
    public void refreshUnreadBadge() {
        if (mMessageBadgeTextView == null) {
            return;
        }
        // Example: 2 unread comments, 1 like, 0 applications and conversations with 3 and 100
        // unread give 106. The tab then shows "99+" while 106 is stored.
        int count = CommentDao.getUnReadCount() + LikeDao.getUnReadCount() + AddFriendListDao.getAddFriendCount();
        List<MsgListItemEntity> conversationList = MessageDao.getConversationList();
        if (conversationList != null) {
            for (MsgListItemEntity item : conversationList) {
                count += item.getUnreadCount();
            }
        }
        // The badge number is stored only when the badge view exists, because of the early return
        // above.
        SharedPreferenceTools.getInstance().setBadgeNum(count);
        if (count > 0) {
            mMessageBadgeTextView.setVisibility(View.VISIBLE);
            mMessageBadgeTextView.setText(count > 99 ? "99+" : count + "");
        } else {
            mMessageBadgeTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts on every resume to pick up reads and arrivals from activities that covered this
        // one.
        refreshUnreadBadge();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until destroy, so events also arrive while the activity is stopped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN lets each handler touch views and fragments directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeFragmentEvent(ChangeFragmentEvent event) {
        // The page is not checked here, because changePage itself ignores out-of-range values.
        if (event != null) {
            changePage(event.getPage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadChangeEvent(UnreadChangeEvent event) {
        // The event carries nothing that is used. The badge is always rebuilt from the database.
        refreshUnreadBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentPushEvent(CommentPushEvent event) {
        refreshUnreadBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikePushEvent(LikePushEvent event) {
        refreshUnreadBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        refreshUnreadBadge();
    }

    /**
     * MeFragment starts the gallery (188), the camera (909) and the crop (UCrop) from this
     * activity, so their results come here and go on to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the me page has been opened are dropped.
        if (mFragments == null || mFragments[PAGE_ME] == null) {
            return;
        }
        MeFragment meFragment = (MeFragment) mFragments[PAGE_ME];
        // A crop error is checked before RESULT_OK because UCrop.RESULT_ERROR is a different
        // result code and would be ignored by the next check.
        if (resultCode == UCrop.RESULT_ERROR) {
            ToastUtils.showText(this, "裁剪失败", Toast.LENGTH_SHORT);
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // The second argument is false only for gallery picks. Camera and crop results
                // pass true.
                meFragment.activityAddImageOrTakePictureResult(PictureSelector.obtainMultipleResult(data), false);
                break;
            case PictureConfig.REQUEST_CAMERA:
                meFragment.activityAddImageOrTakePictureResult(PictureSelector.obtainMultipleResult(data), true);
                break;
            case UCrop.REQUEST_CROP:
                if (data != null) {
                    // UCrop.getOutput returns the output Uri of the crop. Its path serves as both
                    // the cut path and the plain path of the single LocalMedia passed on.
                    Uri resultUri = UCrop.getOutput(data);
                    List<LocalMedia> localList = new ArrayList<>();
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCut(true);
                    localMedia.setCutPath(resultUri.getPath());
                    localMedia.setPath(resultUri.getPath());
                    localList.add(localMedia);
                    // The cropped image goes straight to the page (no second crop).
                    meFragment.activityAddImageOrTakePictureResult(localList, true);
                }
                break;
            default:
                break;
        }
    }
}
