/*
 * Displays the user's footprint history as a load-more-only list that pages backwards through
 * MePresenter.getFootList. Loaded articles live in mListData, which the adapter reads directly,
 * and a timestamp cursor moves to the last loaded item after each response. The activity also
 * listens on EventBus for article updates and swaps matching entries in place; it registers in
 * initView and unregisters in onDestroy.
 */
package com.baidu.xgroup.module.me;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.module.common.event.ArticleEvent;
import com.baidu.xgroup.module.common.playvideo.RecyclerAutoPlayerHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹
 */
public class MyFootActivity extends BaseActivity<MeContract.Presenter> implements MeContract.View {

    public static final int BEHAVIOR_TYPE_PULL_REFRESH = 0; // 下拉刷新
    public static final int BEHAVIOR_TYPE_LOAD_MORE = 1;    // 加载更多

    public XRecyclerView mRecyclerView;
    public LinearLayoutManager mLinearLayoutManager;

    public MeListAdapter mListAdapter;
    public List<ArticleEntity> mListData;
    /**
     * Paging cursor sent with each request. It starts at the current time and afterwards holds the
     * createTime of the last loaded article.
     */
    public long lastTimeStamp;
    /**
     * Stays BEHAVIOR_TYPE_LOAD_MORE, since pull refresh is switched off and rows are only ever
     * appended.
     */
    public int behavior;

    public RelativeLayout mLayoutEmpty;
    public TextView mNothingTextView;

    @Override
    public int getLayoutId() {
        return R.layout.me_ting_activity_layout;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        mListData = new ArrayList<>();

        behavior = BEHAVIOR_TYPE_LOAD_MORE;
        lastTimeStamp = System.currentTimeMillis();

        mTopBar.setCenterText("我的足迹");

        mLayoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);
        mNothingTextView = (TextView) findViewById(R.id.tv_nothing);
        mNothingTextView.setText("还没有足迹哦~\n快去听筒看看吧");

        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreProgressStyle(23);
        mRecyclerView.setLoadingListener(mLoadingListener);

        // The adapter wraps this same list object, so edits to mListData appear after
        // notifyDataSetChanged.
        mListAdapter = new MeListAdapter(this, mListData, 3, 10005);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mListAdapter);

        RecyclerAutoPlayerHelper.initVideo(mRecyclerView, mLinearLayoutManager, 1);

        // The first page uses the current time as its cursor; onLoadMore later repeats the same
        // call with the moved cursor.
        getPresenter().getFootList(behavior, lastTimeStamp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleEvent(ArticleEvent event) {
        if (event == null || event.getArticleEntity() == null) {
            return;
        }
        // Only events carrying the same type value given to the adapter are handled; all others
        // are ignored.
        if (event.getType() != 10005) {
            return;
        }
        ArticleEntity entity = event.getArticleEntity();
        // Replaces the first entry with a matching article id and stops, so later duplicates keep
        // their old data. When nothing matches, the list is left untouched.
        for (int i = 0; i < mListData.size(); i++) {
            ArticleEntity articleEntity = mListData.get(i);
            if (articleEntity.getArticleId().equals(entity.getArticleId())) {
                mListData.set(i, entity);
                mListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public MeContract.Presenter createPresenter() {
        return new MePresenter(this);
    }

    @Override
    public void onGetListResult(List<ArticleEntity> articleList) {
        // A null list means the request failed. The data and cursor then stay as they were, and
        // only the spinner is stopped below.
        if (articleList != null) {
            mListData.addAll(articleList);
            if (mListData.size() > 0) {
                mLayoutEmpty.setVisibility(View.GONE);
            } else {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            }
            mListAdapter.notifyDataSetChanged();
            if(mListData.size() >= 1) {
                // Example: after pages of 10 and 10 items, the next request uses item 20's
                // createTime. If the whole list is still empty, the cursor resets to now.
                lastTimeStamp = mListData.get(mListData.size() - 1).getCreateTime();
            } else {
                lastTimeStamp = System.currentTimeMillis();
            }

        }
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onDeleteMyTingItemResult(int position) {

    }

    public XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            getPresenter().getFootList(behavior, lastTimeStamp);
        }
    };
}
