/*
 * Last registration step: shows a grid of interests, lets the user pick some and submits them with
 * the profile values carried in mBundle. initView binds the adapter to interestList and requests
 * the list, which showInterestList fills. saveUserInfo builds the id string and calls the
 * presenter. onSaveResult finishes login, clears the draft cache and shows ReportDialog, whose
 * completion closes everything and opens HomeActivity. The next button's clickable flag keeps a
 * second submission from starting while one is pending.
 */
package com.baidu.xgroup.module.register;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.xgroup.AppManager;
import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.data.net.response.InterestEntity;
import com.baidu.xgroup.data.net.response.InterestListEntity;
import com.baidu.xgroup.data.net.response.ReportEntity;
import com.baidu.xgroup.module.common.event.UserLoginSuccessEvent;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.me.InvitePresenter;
import com.baidu.xgroup.module.ting.publish.GridViewForScrollView;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 新注册-兴趣页面
 */

public class InterestActivity extends BaseActivity<InterestContract.Presenter> implements InterestContract.View {

    /**
     * Backing list handed to InterestAdapter; rows are added to this same list and the adapter is
     * notified, so the list is never replaced.
     */
    public List<InterestEntity> interestList = new ArrayList<InterestEntity>();
    public GridViewForScrollView mGridView;
    public InterestAdapter mInterestAdapter;
    public Button mNextView;
    /**
     * Semicolon-joined ids of checked interests, rebuilt on each submit.
     */
    public StringBuffer mInterests = new StringBuffer();
    public TextView mChooseText;
    public TextView mUnLoginTextView;
    public ReportDialog mReportDialog;
    public InvitePresenter mInvitePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.interest_activity_layout;
    }

    @Override
    public InterestContract.Presenter createPresenter() {
        return new InterestPresenter(this);
    }

    @Override
    public void initView() {
        mInvitePresenter = new InvitePresenter();

        mTopBar.setCenterText("完善信息");
        mChooseText = findViewById(R.id.choose);
        mUnLoginTextView = findViewById(R.id.interest_unlogin_btn);
        mNextView = findViewById(R.id.interest_next_btn);
        mGridView = findViewById(R.id.gridview);
        mInterestAdapter = new InterestAdapter(this, interestList);
        mReportDialog = new ReportDialog(this, R.style.register_report_dialog);
        mGridView.setAdapter(mInterestAdapter);
        mNextView.setOnClickListener(this);
        mUnLoginTextView.setOnClickListener(this);
        mGridView.setOnItemClickListener(onItemClickListener);

        // Runs when the report dialog completes: closes this screen and every other activity,
        // records the analytics events, then opens HomeActivity.
        mReportDialog.setOnCompleteListener(new ReportDialog.OnCompleteListener() {
            @Override
            public void complete() {
                finish();
                AnalyticManager.onEvent(InterestActivity.this, "start_tingtong");
                AnalyticManager.onPageEnd(InterestActivity.this, "start_tingtong_dialog");
                mReportDialog.dismiss();
                AppManager.getAppManager().finishAllActivity();
                Intent intent = new Intent(InterestActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        getPresenter().getInterestList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.interest_next_btn:
                // The clickable flag doubles as a lock: it is cleared here and restored when no
                // interest is checked, when the result is null, or once the report dialog has been
                // shown.
                if (mNextView.isClickable()) {
                    mNextView.setClickable(false);
                    saveUserInfo();
                }
                break;
            // Skips registration the same way BasicInfoActivity's back does: login status 4, then
            // HomeActivity.
            case R.id.interest_unlogin_btn:
                AppManager.getAppManager().finishAllActivity();
                SharedPreferenceTools.getInstance().setUserLoginStatus(4);
                Intent intent2 = new Intent(InterestActivity.this, HomeActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onSaveResult(ReportEntity reportEntity) {
        // A null result means the save failed, so only the lock is released.
        if (reportEntity == null) {
            mNextView.setClickable(true);
            return;
        }

        UserLoginSuccessEvent event = new UserLoginSuccessEvent();
        EventBus.getDefault().post(event);
        // Failures in the invitation call or the clipboard reset are caught so the login steps
        // below still run.
        try {
            mInvitePresenter.addUserInvitationInfo();
            SharedPreferenceTools.getInstance().setClickBoardContent(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (reportEntity.getUserInfo() != null){
            SharedPreferenceTools.getInstance().setAppUserInfo(reportEntity.getUserInfo());
        }
        // Login status 2 follows a successful save; the draft cache is then reset to zeros and
        // empty strings, so BasicInfoActivity.loadCacheData finds nothing to restore.
        SharedPreferenceTools.getInstance().setUserLoginStatus(2);
        // 清空用户完善信息缓存
        SharedPreferenceTools.getInstance().setRegisterInfo(0, 0, 0, 0, "", "", 0, 0, "", "", "", "",0,0, null, false);

        try {
            mReportDialog.show();
            AnalyticManager.onPageStart(this, "start_tingtong_dialog");
            mReportDialog.setData(reportEntity);
            mNextView.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveUserInfo() {
        // Ids end with a trailing semicolon: checked ids 3 and 7 give "3;7;", and an empty string
        // means nothing was checked.
        mInterests.setLength(0);
        for (InterestEntity entity : interestList) {
            if (entity.isCheck() == true) {
                mInterests.append(entity.getInterestId() + ";");
            }
        }

        if (mInterests.toString().length() == 0) {
            mNextView.setClickable(true);
            ToastUtils.showText(InterestActivity.this, "请选择兴趣哦", Toast.LENGTH_SHORT);
            return;
        }

        // Reads the keys set by BasicInfoActivity plus regionid and school; without a bundle no
        // request is sent.
        if (mBundle != null) {
            int sex = mBundle.getInt("sex");
            int year = mBundle.getInt("year");
            int day = mBundle.getInt("day");
            int month = mBundle.getInt("month");
            String username = mBundle.getString("username");
            String anonymous = mBundle.getString("anonymous");
            String regionId = mBundle.getString("regionid");
            String school = mBundle.getString("school");
            getPresenter().saveUserInfo(sex, year, month, day, username, anonymous, regionId, school, mInterests.toString());
        }
    }

    @Override
    public void showInterestList(InterestListEntity entity) {
        // A null or empty list leaves the grid unchanged.
        if (entity.getInterests() != null && entity.getInterests().size() > 0) {

            // guessFlag 0 means a guess: the title changes, and in the loop below items with
            // upFlag 0 start checked while the rest start unchecked; otherwise the check states
            // are kept as received.
            if (0 == entity.getGuessFlag()) {
                mChooseText.setText("让我猜猜你的兴趣");
            } else {
                mChooseText.setText("选择你的兴趣");
            }

            interestList.addAll(entity.getInterests());
            if (0 == entity.getGuessFlag()) {
                for (int i = 0; i < entity.getInterests().size(); i++) {
                    if (0 == entity.getInterests().get(i).getUpFlag()) {
                        entity.getInterests().get(i).setCheck(true);
                    }else{
                        entity.getInterests().get(i).setCheck(false);
                    }
                }
            }
            mInterestAdapter.notifyDataSetChanged();
        }
    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            // Hands the tapped position to the adapter, then redraws the grid.
            mInterestAdapter.setselection(position);
            mInterestAdapter.notifyDataSetChanged();

        }
    };
}
