/*
 * Static helpers that build an Intent for one screen or a system settings page and start it from
 * the given Context. Arguments go in as extras under fixed keys that the target screens read. Most
 * helpers start the screen at once. The conversation helper first requests storage and audio
 * permissions, and opens the screen only if they are granted and the peer is not the logged-in
 * user, whose uid it reads from SharedPreferenceTools. The settings helper picks its intent by SDK
 * level and manufacturer. No state is kept between calls.
 */
package com.baidu.xgroup.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.module.me.MyPersonCardActivity;
import com.baidu.xgroup.module.message.im.ConversationActivity;
import com.baidu.xgroup.module.message.list.MessageCommentListActivity;
import com.baidu.xgroup.module.message.list.MessageLikeListActivity;
import com.baidu.xgroup.module.message.list.friend.FriendApplyActivity;
import com.baidu.xgroup.module.message.list.friend.MyFriendActivity;
import com.baidu.xgroup.module.ting.banner.BannerLPActivity;
import com.baidu.xgroup.module.ting.complain.ComplainPersonActivity;
import com.baidu.xgroup.module.ting.detail.ContentDetailActivity;
import com.luck.picture.lib.permissions.RxPermissions;

public class JumpUtils {

    /**
     * 跳转到系统设置中该应用的通知设置界面（小米设备为应用详情界面）
     *
     * @param context
     */
    public static void jumpToApplicationDetailInSetting(Context context) {
        // On API 26 and above, the exact, case-sensitive manufacturer string chosen below gets the
        // app details page instead of the notification settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //适配Android 8.0设备
            if (!Build.MANUFACTURER.equals("Xiaomi")) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                // NEW_TASK is needed so the page can be started from a non-Activity context, such
                // as the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(":settings:show_fragment_as_subsetting", true);
                context.startActivity(intent);
            } else {
                // The details page is addressed by a "package:" URI in the data, not by an extra.
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + context.getPackageName()));
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.putExtra(":settings:show_fragment_as_subsetting", true);
                context.startActivity(localIntent);
            }
        } else {
            // Below API 26 the package and uid go in the plain "app_package" and "app_uid" extras
            // instead of EXTRA_APP_PACKAGE.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            intent.putExtra(":settings:show_fragment_as_subsetting", true);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到ConversationActivity
     *
     * @param context
     * @param ruid
     */
    @SuppressLint("CheckResult")
    public static void toConversationActivity(Context context, String ruid, String anonymous,
                                              String school, int limitSex, int vipFlag, String trans_type) {
        // The context must be an Activity, or this cast throws ClassCastException. RxPermissions
        // emits a single boolean that is true only when all three permissions are granted.
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        rxPermissions
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        // An empty ruid, or one equal to the stored user's uid, shows a toast and
                        // opens nothing. getAppUserInfo returns a blank entity rather than null
                        // when nothing is stored.
                        if (TextUtils.isEmpty(ruid) || SharedPreferenceTools.getInstance().
                                getAppUserInfo().getUid().equals(ruid)) {
                            ToastUtils.showText(context, "不能发消息给自己哦", Toast.LENGTH_LONG);
                            return;
                        }
                        Intent intent = new Intent(context, ConversationActivity.class);
                        intent.putExtra("ruid", ruid);
                        intent.putExtra("ruid_anonymous", anonymous);
                        intent.putExtra("school", school);
                        intent.putExtra("sex", limitSex);
                        intent.putExtra("vipFlag", vipFlag);
                        // The "protocol" extra is always "send_msg" for this entry point.
                        intent.putExtra("protocol", "send_msg");
                        intent.putExtra("trans_type", trans_type);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showText(context, "请前往系统设置，开启权限", Toast.LENGTH_SHORT);
                    }
                }, Throwable::printStackTrace);
    }


    /**
     * 跳转到BannerLPActivity
     *
     * @param context
     * @param url
     */
    public static void toBannerLandingPageActivity(Context context, String url) {
        Intent intent = new Intent(context, BannerLPActivity.class);
        intent.putExtra("url", url);
        // Banner pages are always opened with "isNeedLogined" set to 0.
        intent.putExtra("isNeedLogined", 0);
        context.startActivity(intent);
    }

    /**
     * 跳转到FriendApplyActivity
     */
    public static void toFriendApplyActivity(Context context) {
        Intent intent = new Intent(context, FriendApplyActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到ContentDetailActivity
     */
    public static void toContentDetailActivity(Context context, int tabIndex, int localType, String articleId,
                                               boolean keyboard, ArticleEntity entity) {
        Intent intent = new Intent(context, ContentDetailActivity.class);
        intent.putExtra("position", tabIndex);
        intent.putExtra("local_type", localType);
        intent.putExtra("articleId", articleId);
        intent.putExtra("keyboard_show", keyboard);
        intent.putExtra("articleEntity", entity);
        context.startActivity(intent);
    }

    /**
     * 跳转到MyFriendActivity
     *
     * @param context
     */
    public static void toMyFriendActivity(Context context) {
        Intent intent = new Intent(context, MyFriendActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到MessageCommentListActivity或MessageLikeListActivity
     *
     * @param context
     * @param source
     */
    public static void toMsgCommentOrLikeActivity(Context context, int source) {
        // Only source 5 opens the comment list; every other value, including unknown ones, opens
        // the like list.
        switch (source) {
            case 5:
                Intent intent = new Intent(context, MessageCommentListActivity.class);
                context.startActivity(intent);
                break;
            default:
                Intent intent2 = new Intent(context, MessageLikeListActivity.class);
                context.startActivity(intent2);
                break;
        }
    }

    /**
     * 跳转到MyPersonCardActivity
     *
     * @param context
     * @param isSelf
     * @param uid
     * @param isFriend
     * @param from
     */
    public static void toInfoCardActivity(Context context, boolean isSelf, String uid, boolean isFriend, String from) {
        Intent intent = new Intent(context, MyPersonCardActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("isSelf", isSelf);
        intent.putExtra("isFriend", isFriend);
        // The caller's origin is passed under the key "refer", not "from".
        intent.putExtra("refer", from);
        context.startActivity(intent);
    }

    /**
     * Passes only the uid extra to the complaint screen.
     */
    public static void jumpToComplainPersonActivity(Context context, String uid) {
        Intent intent = new Intent(context, ComplainPersonActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }
}
