/*
 * Shows a paged article feed for one category in a pull-to-refresh list. Two arguments set the
 * feed: the remote list type sent to the presenter, and a local type. The local type selects the
 * cache, filters incoming events and names the page. Cached articles are shown first, then a
 * refresh asks the presenter for fresh data, and load-more sends the last article's createTime as
 * a cursor. onListResult uses the mOnRefresh flag to choose between replacing and appending, then
 * writes up to Constant.MAX_CACHE_NUMBER articles back to the cache. EventBus events replace one
 * article in place or start a refresh.
 */
package com.baidu.xgroup.module.ting;

import android.os.Bundle;
import android.os.Handler;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class OtherTypeFragment extends BaseFragment<OtherTypeContract.Presenter> implements OtherTypeContract.View {

    public static final int REFRESH = 0;
    public static final int LOADMORE = 1;
    public static Handler mHandler = new Handler();
    public XRecyclerView mRecyclerView;
    /**
     * Cursor for load-more: the createTime of the last article in mListData.
     */
    public long mTimeStamp;
    public RecommendAdapter mRecommendAdapter;
    /**
     * Shared with mRecommendAdapter, so every change here is followed by notifyDataSetChanged.
     */
    public List<ArticleEntity> mListData;
    public String mArticleId;
    public int mType = 0;
    /**
     * Stays true after a load-more until the next refresh clears it; it decides whether an empty
     * result shows the footer.
     */
    public boolean mLoadMore;
    public String mLocalcache;
    public static String LIST_TYPE = "type";
    public static String LOCAL_TYPE = "local_type";
    /**
     * Keys the article cache, filters ArticleEvents and picks the page name; it stays 0 when no
     * arguments were given.
     */
    public int mLocalType = 0;

    public static Fragment newInstance(int type, int localType) {
        Fragment fragment = new OtherTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(LIST_TYPE, type);
        bundle.putInt(LOCAL_TYPE, localType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ting_othertype_fragment;
    }

    @Override
    public OtherTypeContract.Presenter createPresenter() {
        return new OtherTypePresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (mBundle != null) {
            mType = mBundle.getInt(LIST_TYPE);
            mLocalType = mBundle.getInt(LOCAL_TYPE);
        }
        EventBus.getDefault().register(this);
        mListData = new ArrayList<>();
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is handed mListData itself, not a copy.
        mRecommendAdapter = new RecommendAdapter(getActivity(), mListData, false, 1, mLocalType);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mRecommendAdapter);
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setLoadingMoreProgressStyle(23);
        mRecyclerView.setLoadingListener(mLoadingListener);
        mRecommendAdapter.setOnFootViewClickListener(listener);
        // The footer stays hidden until a load-more returns no articles.
        mRecommendAdapter.setFooterVisibility(false);
        RecyclerAutoPlayerHelper.initVideo(mRecyclerView, layoutManager, 0);
        // Must follow creation of mListData and the adapter, because loadCache fills both so
        // stored articles show while the network request is pending.
        mLocalcache = loadCache();
        // Kicks off the first network refresh; mOnRefresh is already true, so its result replaces
        // the cached items.
        mRecyclerView.refresh();
        StatService.enableListTrack(mRecyclerView);  //绑定listView
        StatService.setListName(mRecyclerView, getPageName());   //设置页面名称
    }

    public RecommendAdapter.OnFootViewClickListener listener = new RecommendAdapter.OnFootViewClickListener() {
        @Override
        public void onClick() {
            // A click on an empty list is ignored; otherwise it scrolls to the top and reloads
            // from scratch.
            if (mListData != null && mListData.size() > 0) {
                mRecyclerView.scrollToPosition(0);
                mOnRefresh = true;
                mRecyclerView.refresh();
            }

        }
    };

    /**
     * 网络请求获取的数据存储到本地
     */
    public void upDateCache() {
        List<ArticleEntity> list = mListData;
        // Caps what is stored: if the cap were 20, a 50-item list stores items 0 to 19, and a
        // 7-item list stores all 7.
        int length = list.size() > Constant.MAX_CACHE_NUMBER ? Constant.MAX_CACHE_NUMBER : list.size();
        ArticleCacheDao.insert(list.subList(0, length), mLocalType);
    }

    /**
     * 读取缓存
     */
    public String loadCache() {
        StringBuffer cacheStringBuffer = new StringBuffer();
        // Cached articles are appended to mListData ahead of any network data.
        List<ArticleEntity> list = ArticleCacheDao.getArticleCacheList(mLocalType);
        if (list != null && list.size() > 0) {
            mListData.addAll(list);
            mRecommendAdapter.notifyDataSetChanged();
        }

        // Nothing is appended to the buffer, so the returned string is empty; the cached articles
        // reach the list through mListData instead.
        return cacheStringBuffer.toString();
    }

    /**
     * True when the next result should replace the list instead of extending it; onListResult
     * resets it to false.
     */
    public boolean mOnRefresh = true;

    public XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            mOnRefresh = true;
            mLoadMore = false;
            // A refresh sends time 0, with no cursor.
            getPresenter().getOtherTypeList(REFRESH, 0, mType);// 获取网络数据的接口
        }

        @Override
        public void onLoadMore() {
            mOnRefresh = false;
            mLoadMore = true;
            // With an empty list or a null last item, no request is made.
            if (mListData != null && mListData.size() > 0 && mListData.get(mListData.size() - 1) != null) {
                // For example, if the last article's createTime is 5000, the request is LOADMORE
                // with time 5000 and the current mType.
                mTimeStamp = mListData.get(mListData.size() - 1).getCreateTime();
                getPresenter().getOtherTypeList(LOADMORE, mTimeStamp, mType);  // 获取网络数据的接口
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleEvent(ArticleEvent event) {
        // The three checks are independent, so one event can update an article and also trigger a
        // refresh.
        if (null != event) {
            if (event.getArticleEntity() != null && event.getType() == mLocalType) {
                ArticleEntity article = event.getArticleEntity();
                for (int i = 0; i < mListData.size(); i++) {
                    // Matches on articleId and replaces only the first matching entry with the
                    // event's copy.
                    if (mListData.get(i).getArticleId().equals(article.getArticleId())) {
                        mListData.set(i, article);
                        mRecommendAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            // A new article published under this local type reloads the list.
            if (!TextUtils.isEmpty(event.getPublishArticleId()) && event.getPublishType() == mLocalType) {
                mOnRefresh = true;
                mRecyclerView.refresh();
            }
            // Click-to-refresh acts only in the fragment whose local type is the one currently
            // shown by TingMainiFragment.
            if (event.isClickOnRefresh() && TingMainiFragment.mCurrentType == mLocalType) {
                mRecyclerView.scrollToPosition(0);
                mOnRefresh = true;
                mRecyclerView.refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 显示页名称
    public String getPageName() {
        // Maps the four known local type codes to the Chinese labels used as the list's statistics
        // name; any other code gives "".
        String str = "";
        switch (mLocalType) {
            case 10000:
                str = "吐槽";
                break;
            case 10001:
                str = "求撩";
                break;
            case 10002:
                str = "求助";
                break;
            case 10003:
                str = "美好";
                break;
        }
        return str;
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Stops the refresh indicator after a failed request; the list keeps what it had.
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onListResult(List<ArticleEntity> result) {
        if (result != null && result.size() > 0) {
            // On refresh, old rows, including cached ones, are dropped and load-more is re-enabled
            // in case an earlier empty page had disabled it.
            if (mOnRefresh) {
                mListData.clear();
                mRecommendAdapter.setFooterVisibility(false);
                mRecyclerView.setLoadingMoreEnabled(true);
            }
            mListData.addAll(result);
            mRecyclerView.getDefaultRefreshHeaderView().setRefreshDoneContent("刷新完成");
        } else {
            mRecyclerView.getDefaultRefreshHeaderView().setRefreshDoneContent("暂无更新");
            // An empty load-more page shows the end-of-list footer and stops further load-more; an
            // empty refresh leaves the current list in place.
            if (mLoadMore) {
                mRecommendAdapter.setFooterVisibility(true);
                mRecyclerView.setLoadingMoreEnabled(false);
            }
        }
        mRecommendAdapter.notifyDataSetChanged();
        // The cache is rewritten after every result, including empty ones, from whatever mListData
        // now holds.
        upDateCache();
        mRecyclerView.refreshComplete();
        // Only a refresh jumps back to the top; appended pages keep the scroll position.
        if (mOnRefresh) {
            mRecyclerView.scrollToPosition(0);

        }
        mOnRefresh = false;
    }

}
