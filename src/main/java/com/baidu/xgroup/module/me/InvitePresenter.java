package com.baidu.xgroup.module.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.util.LogUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;

/**
 * Invitation by clipboard: an invited user copies the inviter's text before installing. The text
 * is kept at start and reported once the user has registered.
 */
public class InvitePresenter {

    /**
     * Invitation type sent when clipboard content was kept, else NO_INVITATION.
     */
    public static final int FROM_CLICK_BOARD = 1;
    public static final int NO_INVITATION = 0;

    /**
     * Stores the current clipboard text in the preferences (ClickBoardContent). An empty clipboard
     * leaves an earlier stored text in place.
     */
    public void readAndSaveClickBoard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
            return;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return;
        }
        CharSequence text = clipData.getItemAt(0).coerceToText(context);
        if (!TextUtils.isEmpty(text)) {
            SharedPreferenceTools.getInstance().setClickBoardContent(text.toString().trim());
        }
    }

    /**
     * Reports the stored clipboard text (the inviter) for the newly registered user.
     */
    public void addUserInvitationInfo() {
        String content = SharedPreferenceTools.getInstance().getClickBoardContent();
        int type = TextUtils.isEmpty(content) ? NO_INVITATION : FROM_CLICK_BOARD;
        RepositoryProvider.generateMeRepository().addUserInvitationInfo(content, type).subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity data) {
                LogUtils.d("addUserInvitationInfo ok");
            }

            @Override
            public void onError(int code, String errorMsg) {
                LogUtils.e("addUserInvitationInfo error：" + errorMsg);
            }
        }));
    }
}
