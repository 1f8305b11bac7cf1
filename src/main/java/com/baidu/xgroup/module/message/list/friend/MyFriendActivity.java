package com.baidu.xgroup.module.message.list.friend;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.data.net.response.FriendEntity;
import com.baidu.xgroup.module.common.event.FriendListChangeEvent;
import com.baidu.xgroup.module.common.event.UnreadChangeEvent;
import com.baidu.xgroup.util.JumpUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MyFriendActivity extends BaseActivity<FriendContract.Presenter> implements FriendContract.View {

    public SwipeRecyclerView mRecyclerView;
    public FriendAdapter mFriendAdapter;
    public RelativeLayout mLayoutFriendApply;
    public TextView mApplyUnreadTextView;
    public List<FriendEntity> mListData;
    public View mHeaderView;


    @Override
    public int getLayoutId() {
        return R.layout.friend_activity_layout;
    }


    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        mTopBar.setCenterText("我的好友");
        mListData = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mFriendAdapter = new FriendAdapter(this, mListData,FriendItemView.TYPE_MY_FRIEND_LIST);
        mHeaderView = getLayoutInflater().inflate(R.layout.friend_header_layout, mRecyclerView, false);
        mLayoutFriendApply = mHeaderView.findViewById(R.id.layout_friend_apply);
        mLayoutFriendApply.setOnClickListener(this);
        mApplyUnreadTextView = mHeaderView.findViewById(R.id.tv_apply_count_unread);
        mRecyclerView.addHeaderView(mHeaderView);
        mRecyclerView.setItemViewSwipeEnabled(false);
        mRecyclerView.setAdapter(mFriendAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            getPresenter().getUnreadFriendApplyCount();
            getPresenter().getFriendList();
        }

    }

    @Override
    public FriendContract.Presenter createPresenter() {
        return new FriendPresenter(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_friend_apply:
                JumpUtils.toFriendApplyActivity(this);
                break;
        }
    }



    @Override
    public void onGetFriendListResult(List<FriendEntity> friendEntityList) {

        if (friendEntityList != null) {
            mListData.clear();
            mListData.addAll(friendEntityList);
            mFriendAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGetFriendApplyListResult(List<FriendEntity> friendEntityList) {

    }

    @Override
    public void onGetUnreadFriendApplyCount(int count) {
        if (count <= 0) {
            mApplyUnreadTextView.setVisibility(View.GONE);
        } else {
            mApplyUnreadTextView.setVisibility(View.VISIBLE);
            if (count> 99) {
                mApplyUnreadTextView.setText("99+");
            } else {
                mApplyUnreadTextView.setText(count + "");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadChangeEvent(UnreadChangeEvent unreadChangeEvent) {
        if (unreadChangeEvent != null) {
            getPresenter().getUnreadFriendApplyCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendListChangeEvent(FriendListChangeEvent friendListChangeEvent) {
        if (friendListChangeEvent != null) {
            if (1==friendListChangeEvent.getChangeType() &&friendListChangeEvent.getFriendEntity() != null) {
                boolean isFind = false;
                for(int i=0;i<mListData.size();i++){
                    FriendEntity friendEntity = mListData.get(i);
                    if(friendEntity.getUserid().equals(friendListChangeEvent.getFriendEntity().getUserid())){
                        isFind = true;
                        break;
                    }
                }
                if (!isFind){
                    mListData.add(0,friendListChangeEvent.getFriendEntity());
                    mFriendAdapter.notifyDataSetChanged();

                }
            }
        }
    }


}
