package com.baidu.xgroup.module.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseFragment;
import com.baidu.xgroup.data.net.response.FriendEntity;
import com.baidu.xgroup.data.net.response.MsgListItemEntity;
import com.baidu.xgroup.module.common.event.CommentPushEvent;
import com.baidu.xgroup.module.common.event.LikePushEvent;
import com.baidu.xgroup.module.common.event.MessageEvent;
import com.baidu.xgroup.module.common.event.UnreadChangeEvent;
import com.baidu.xgroup.util.DisplayUtils;
import com.baidu.xgroup.util.JumpUtils;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息tab: comment / like / friend entries with their unread counts, then the conversation list.
 */
public class MessageFragment extends BaseFragment<MessageContract.Presenter> implements MessageContract.View {

    public SwipeRecyclerView mRecyclerView;
    public MessageAdapter mMessageAdapter;
    public List<MsgListItemEntity> mListData;
    public TextView mCommentUnreadTextView;
    public TextView mLikeUnreadTextView;
    public TextView mFriendUnreadTextView;
    public boolean isFragmentHidden;

    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        Fragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MessageContract.Presenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_fragment_layout;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mListData = new ArrayList<>();
        findViewById(R.id.layout_message_comment).setOnClickListener(this);
        findViewById(R.id.layout_message_like).setOnClickListener(this);
        findViewById(R.id.layout_message_friend).setOnClickListener(this);
        mCommentUnreadTextView = findViewById(R.id.tv_message_comment_unread);
        mLikeUnreadTextView = findViewById(R.id.tv_message_like_unread);
        mFriendUnreadTextView = findViewById(R.id.tv_message_friend_unread);

        mRecyclerView = findViewById(R.id.recycler_view_message);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                        .setBackgroundColorResource(R.color.message_delete_menu_bkg_color)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(DisplayUtils.dip2px(getActivity(), 80))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        });
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                if (position < 0 || position >= mListData.size()) {
                    return;
                }
                MsgListItemEntity entity = mListData.get(position);
                getPresenter().removeChatHistory(position, entity.getSoleKey(), entity.getUid());
            }
        });
        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0 || position >= mListData.size()) {
                    return;
                }
                MsgListItemEntity entity = mListData.get(position);
                // Friends are shown by nick name, everyone else by the anonymous name.
                String name = MsgListItemEntity.CHAT_ITEM_TYPE_NOT_FRIEND_CHAT == entity.getItemType()
                        ? entity.getAnonymous() : entity.getNickName();
                JumpUtils.toConversationActivity(getActivity(), entity.getUid(), name, entity.getSchoolName(),
                        entity.getSex(), entity.getVipFlag(),
                        entity.isNeedShowBellLeastTime() ? "single_bell" : "single_tele");
            }
        });
        mMessageAdapter = new MessageAdapter();
        mRecyclerView.setAdapter(mMessageAdapter);
    }

    /**
     * Reloads the unread counts and the conversations while the tab is visible.
     */
    public void refreshData() {
        if (isFragmentHidden || getPresenter() == null || mListData == null) {
            return;
        }
        getPresenter().getCommentLikeFriendCount();
        getPresenter().getMessageChatList();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isFragmentHidden = hidden;
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_message_comment:
                JumpUtils.toMsgCommentOrLikeActivity(getActivity(), 5);
                break;
            case R.id.layout_message_like:
                JumpUtils.toMsgCommentOrLikeActivity(getActivity(), 6);
                break;
            case R.id.layout_message_friend:
                JumpUtils.toMyFriendActivity(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetCommentLikeFriendCountResult(int commentUnreadCount, int likeUnreadCount, int addFriendCount) {
        showUnreadCount(mCommentUnreadTextView, commentUnreadCount);
        showUnreadCount(mLikeUnreadTextView, likeUnreadCount);
        showUnreadCount(mFriendUnreadTextView, addFriendCount);
    }

    public void showUnreadCount(TextView textView, int count) {
        if (count <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(count > 99 ? "99+" : count + "");
        }
    }

    @Override
    public void onGetFriendListResult(List<FriendEntity> friendEntityList) {

    }

    @Override
    public void onMessageChatListResult(List<MsgListItemEntity> msgListItemEntityList) {
        mListData.clear();
        if (msgListItemEntityList != null) {
            mListData.addAll(msgListItemEntityList);
        }
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRemoveChatHistorySuccess(int pos) {
        if (pos >= 0 && pos < mListData.size()) {
            mListData.remove(pos);
            mMessageAdapter.notifyDataSetChanged();
        }
        // The removed conversation's unread messages leave the badge too.
        EventBus.getDefault().post(new UnreadChangeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadChangeEvent(UnreadChangeEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentPushEvent(CommentPushEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikePushEvent(LikePushEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        refreshData();
    }

    public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(new MessageItemView(getActivity()));
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            holder.mItemView.setData(mListData.get(position));
        }

        @Override
        public int getItemCount() {
            return mListData.size();
        }
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public MessageItemView mItemView;

        public MessageViewHolder(MessageItemView itemView) {
            super(itemView);
            mItemView = itemView;
        }
    }
}
