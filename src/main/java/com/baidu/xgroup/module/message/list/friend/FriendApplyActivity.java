package com.baidu.xgroup.module.message.list.friend;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.data.db.AddFriendListDao;
import com.baidu.xgroup.data.net.response.FriendEntity;
import com.baidu.xgroup.module.common.event.FriendListChangeEvent;
import com.baidu.xgroup.module.common.event.FriendPassEvent;
import com.baidu.xgroup.module.common.event.UnreadChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class FriendApplyActivity extends BaseActivity<FriendContract.Presenter> implements FriendContract.View {

    public TextView mNothingTextView;
    public RecyclerView mRecyclerView;
    public FriendAdapter mFriendAdapter;
    public List<FriendEntity> mListData;


    @Override
    public int getLayoutId() {
        return R.layout.friend_apply_activity_layout;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        mTopBar.setCenterText("好友申请");
        mListData = new ArrayList<>();
        mNothingTextView = findViewById(R.id.tv_nothing);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mFriendAdapter = new FriendAdapter(this, mListData,FriendItemView.TYPE_FRIEND_APPLY_LIST);
        mRecyclerView.setAdapter(mFriendAdapter);
        getPresenter().getFriendApplyList();

        AddFriendListDao.setAllRead();
        UnreadChangeEvent unreadChangeEvent = new UnreadChangeEvent();
        EventBus.getDefault().post(unreadChangeEvent);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public FriendContract.Presenter createPresenter() {
        return new FriendPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetFriendListResult(List<FriendEntity> friendEntityList) {

    }

    @Override
    public void onGetFriendApplyListResult(List<FriendEntity> friendEntityList) {
        if(friendEntityList!=null) {
            mListData.clear();
            mListData.addAll(friendEntityList);
            mFriendAdapter.notifyDataSetChanged();
            if(friendEntityList.size()>0){
                mNothingTextView.setVisibility(View.GONE);
            }else{
                mNothingTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGetUnreadFriendApplyCount(int count) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendPassEvent(FriendPassEvent friendPassEvent) {
        if (friendPassEvent != null) {
            if (friendPassEvent.getUid() != null&&friendPassEvent.getUid().length()>0) {
                for (int i = 0; i < mListData.size(); i++) {
                    FriendEntity friendEntity = mListData.get(i);
                    if (friendEntity.getUserid().equals(friendPassEvent.getUid())) {
                        friendEntity.setStatus(0);
                        mListData.set(i,friendEntity);
                        mFriendAdapter.notifyDataSetChanged();
                        FriendListChangeEvent friendListChangeEvent = new FriendListChangeEvent();
                        friendListChangeEvent.setFriendEntity(friendEntity);
                        friendListChangeEvent.setChangeType(1);
                        EventBus.getDefault().post(friendListChangeEvent);
                        AddFriendListDao.delete(friendEntity.getUserid());
                        UnreadChangeEvent unreadChangeEvent = new UnreadChangeEvent();
                        EventBus.getDefault().post(unreadChangeEvent);
                    }
                }
            }
        }
    }



}
