package com.baidu.xgroup.module.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.ToastUtils;

/**
 * 邀请好友. The invitation code is the user's uid: the friend copies it, InvitePresenter reads it
 * from the clipboard when the app starts and reports it as the inviter after registration.
 * Copying the code here records the invitation with addinvitationinfo.
 */
public class InviteFriendAcitvity extends BaseActivity<IBasePresenter> {

    public TextView mInviteCodeTextView;
    public String mInviteCode;

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.invite_friend_activity_layout;
    }

    @Override
    public void initView() {
        mTopBar.setCenterText(getString(R.string.invite_friend_title));
        mInviteCode = SharedPreferenceTools.getInstance().getUid();
        mInviteCodeTextView = (TextView) findViewById(R.id.tv_invite_code);
        mInviteCodeTextView.setText(mInviteCode);
        findViewById(R.id.bt_copy_invite_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_copy_invite_code) {
            copyInviteCode();
        }
    }

    /**
     * Only the code itself goes to the clipboard, since the friend's app sends the whole clipboard
     * text as the inviter's uid.
     */
    public void copyInviteCode() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(getString(R.string.invite_friend_code_label), mInviteCode));
        RepositoryProvider.generateMeRepository().addInvitationInfo().subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity data) {
                ToastUtils.showText(InviteFriendAcitvity.this, R.string.invite_friend_copied, Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(int code, String errorMsg) {
                showError(errorMsg);
            }
        }));
    }
}
