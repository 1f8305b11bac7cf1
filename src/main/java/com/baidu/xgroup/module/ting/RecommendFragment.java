/*
 * Shows the recommendation feed. On start it fills the list from the local article cache, then
 * pull-to-refresh asks RecommendPresenter for articles, sending the cached ids and any
 * just-published article id. Results come back in onRecommendList, which replaces the list on the
 * first load and prepends to it afterwards, sets the refresh header text, rewrites the cache and
 * ends the refresh. mListData is the same list the adapter binds, so each change here is followed
 * by notifyDataSetChanged. EventBus events, registered in initView and unregistered in onDestroy,
 * replace edited articles and trigger refreshes after publishing or after a refresh click.
 */
package com.baidu.xgroup.module.ting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseFragment;
import com.baidu.xgroup.config.Constant;
import com.baidu.xgroup.data.db.ArticleCacheDao;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.module.common.event.ArticleEvent;
import com.baidu.xgroup.module.common.playvideo.RecyclerAutoPlayerHelper;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐\关注界面
 */

public class RecommendFragment extends BaseFragment<RecommendContract.Presenter> implements RecommendContract.View {
    public XRecyclerView mRecyclerView;
    public RecommendAdapter mRecommendAdapter;
    public List<ArticleEntity> mListData;
    public String mLocalcache; // 缓存列表，用于刷新时提交
    public String mArticleId; // 发帖后回传的帖子ID，用于刷新时提交
    public LinearLayoutManager mLinearLayoutManager;
    /**
     * Stays true until the first onRecommendList finishes, and decides whether results replace the
     * list or are prepended to it.
     */
    public boolean mFirstLoad = true;
    public int mUpdateCount; // 刷新后新增多少条帖子

    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        Fragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recommend_layout;
    }

    @Override
    public RecommendContract.Presenter createPresenter() {
        return new RecommendPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mListData = new ArrayList<>();
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter gets mListData itself, so whatever loadCache and onRefresh put in that list
        // is what the rows show; the banner is on.
        mRecommendAdapter = new RecommendAdapter(getActivity(), mListData, true, 0, 999);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //设置加载样式
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setLoadingMoreProgressStyle(23);
        mRecyclerView.setLoadingListener(mLoadingListener);
        // Load-more is off, so onLoadMore stays empty and new articles arrive only through
        // refresh.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setOnFootViewClickListener(listener);
        mRecommendAdapter.setFooterVisibility(true);
        RecyclerAutoPlayerHelper.initVideo(mRecyclerView, mLinearLayoutManager, 1);
        // loadCache must run after the adapter exists, since it notifies it, and before refresh,
        // so that the first request carries the cached ids.
        mLocalcache = loadCache();
        mRecyclerView.refresh();
        StatService.enableListTrack(mRecyclerView);
        StatService.setListName(mRecyclerView, "推荐");
    }

    public RecommendAdapter.OnFootViewClickListener listener = new RecommendAdapter.OnFootViewClickListener() {
        @Override
        public void onClick() {
            // Does nothing on an empty list; otherwise it scrolls up and refreshes without a
            // published id.
            if (mListData != null && mListData.size() > 0) {
                mRecyclerView.scrollToPosition(0);
                mArticleId = "";
                mRecyclerView.refresh();
            }
        }
    };

    private void onRefresh(List<ArticleEntity> result) {
        if (mFirstLoad) {
            mListData.clear();
            mListData.addAll(result);
        } else {
            // Reversing and then inserting each item at index 0 keeps the server's order at the
            // top: result A, B, C becomes C, B, A, and inserting those gives A, B, C followed by
            // the old items. The first load leaves mUpdateCount at 0.
            Collections.reverse(result);
            for (ArticleEntity articleEntity : result) {
                mListData.add(0, articleEntity);
            }
            mUpdateCount = result.size();
        }
    }

    public String loadCache() {
        List<ArticleEntity> list = ArticleCacheDao.getArticleCacheList(999);
        StringBuffer strFomart = new StringBuffer();
        // Each id is followed by a semicolon, so ids 7 and 9 give "7;9;"; an empty or null cache
        // gives an empty string.
        if (null != list && list.size() > 0) {
            mListData.addAll(list);
            mRecommendAdapter.notifyDataSetChanged();
            for (ArticleEntity articleEntity : mListData) {
                strFomart.append(articleEntity.getArticleId() + ";");
            }
        }
        return strFomart.toString();
    }

    public XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            getPresenter().getRecommendList(mLocalcache, mArticleId);
            // Both values are cleared after the call, so the cached ids and a published id go with
            // one request only, and later refreshes send empty strings.
            mLocalcache = "";
            mArticleId = "";
            AnalyticManager.onEvent(getActivity(), "tingtong_refresh");
        }

        @Override
        public void onLoadMore() {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        // Stops the refresh header after a failed request; the null check covers errors that
        // arrive before initView has run.
        if (mRecyclerView != null) mRecyclerView.refreshComplete();
    }

    @Override
    public void onRecommendList(List<ArticleEntity> result) {
        mUpdateCount = 0;
        if (result != null && result.size() > 0) {
            onRefresh(result);
        }

        if (result != null && result.size() > 0) {
            // On the first load mUpdateCount stays 0, so this branch shows the no-update text even
            // when results arrived.
            if (mUpdateCount == 0) {
                mRecyclerView.getDefaultRefreshHeaderView().setRefreshDoneContent("暂无更新");
            } else {
                mRecyclerView.getDefaultRefreshHeaderView().setRefreshDoneContent("根据你的偏好推荐" + mUpdateCount + "条");
            }
        } else {
            mRecyclerView.getDefaultRefreshHeaderView().setRefreshDoneContent("暂无更新");
        }
        mRecommendAdapter.notifyDataSetChanged();
        upDateCache();
        mRecyclerView.refreshComplete();
        mFirstLoad = false;
    }

    public void upDateCache() {
        // Stores only the first Constant.MAX_CACHE_NUMBER entries, which are the newest because
        // refreshes prepend, under the same 999 that loadCache reads with.
        ArticleCacheDao.insert(mListData.size() <= Constant.MAX_CACHE_NUMBER ?
                mListData.subList(0, mListData.size()) : mListData.subList(0, Constant.MAX_CACHE_NUMBER), 999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 接收帖子相关事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleEvent(ArticleEvent articleEvent) {
        // The three checks are independent, so one event can both replace an article and start a
        // refresh.
        if (null != articleEvent) {
            // 帖子内容有更新，替换列表中对应的帖子
            if (null != articleEvent.getArticleEntity() && articleEvent.getType() == 999) {
                ArticleEntity articleEntity = articleEvent.getArticleEntity();
                // Only the first article with a matching id is replaced.
                for (int i = 0; i < mListData.size(); i++) {
                    if (mListData.get(i).getArticleId().equals(articleEntity.getArticleId())) {
                        mListData.set(i, articleEntity);
                        mRecommendAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            // 发帖后跳转回来
            if (!TextUtils.isEmpty(articleEvent.getPublishArticleId()) && articleEvent.getPublishType() == 999) {
                // The id is stored before the refresh so that the refresh request sends it.
                mArticleId = articleEvent.getPublishArticleId();
                mRecyclerView.refresh();
            }
            // 点击刷新，回到顶部并刷新
            if (articleEvent.isClickOnRefresh() && TingMainiFragment.mCurrentType == 999) {
                mRecyclerView.scrollToPosition(0);
                mArticleId = "";
                mRecyclerView.refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
