/*
 * Shows the user's liked articles as a list that only grows by loading more at the bottom.
 * initView registers for EventBus, builds the list and adapter over the shared mListData, and asks
 * the presenter for the first page using the current time as the cursor. Each later scroll to the
 * bottom asks again with lastTimeStamp. onGetListResult appends the page, toggles the empty view
 * and moves lastTimeStamp to the last item's creation time. ArticleEvent updates replace a
 * matching article in place, and onDestroy unregisters from EventBus.
 */
package com.baidu.xgroup.module.me;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.module.common.event.ArticleEvent;
import com.baidu.xgroup.module.common.playvideo.RecyclerAutoPlayerHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的-我赞过的
 */

public class MyLikeActivity extends BaseActivity<MeContract.Presenter> implements MeContract.View {

    /**
     * Only the load-more callback does work, since initView turns pull-to-refresh off; it reuses
     * the cursor last set by onGetListResult.
     */
    public XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            getPresenter().getLikeList(behavior,lastTimeStamp);
        }
    };

    /**
     * Values for behavior; initView sets BEHAVIOR_TYPE_LOAD_MORE and nothing in this class changes
     * it.
     */
    public static final int BEHAVIOR_TYPE_PULL_REFRESH = 0;
    public static final int BEHAVIOR_TYPE_LOAD_MORE = 1;

    public TextView mNothingTextView;
    public RelativeLayout mLayoutEmpty;

    public XRecyclerView mRecyclerView;
    public List<ArticleEntity> mListData;
    public LinearLayoutManager mLinearLayoutManager;
    public MeListAdapter mListAdapter;

    public int behavior;
    /**
     * Paging cursor: the creation time of the last loaded item, or the current time before the
     * first page or while the list is empty.
     */
    public long lastTimeStamp;

    @Override
    public int getLayoutId() {
        return R.layout.me_ting_activity_layout;
    }

    @Override
    public void initView() {

        // Registered before any data loads so onArticleEvent can receive updates; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        mListData = new ArrayList<>();

        behavior = BEHAVIOR_TYPE_LOAD_MORE;
        // Starting the cursor at the current time lets the first request use the same load-more
        // call as later pages.
        lastTimeStamp = System.currentTimeMillis();

        mTopBar.setCenterText("我的赞");
        mLayoutEmpty = findViewById(R.id.layout_empty);
        mNothingTextView = findViewById(R.id.tv_nothing);
        mNothingTextView.setText("你还没有点赞过哦~\n快去听筒点赞吧");

        mRecyclerView = findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreProgressStyle(23);
        mRecyclerView.setLoadingListener(mLoadingListener);
        // The adapter holds this same list object, so later addAll and set calls on mListData only
        // need a notify to appear; 10006 is also the event type onArticleEvent accepts.
        mListAdapter = new MeListAdapter(this,mListData,2,10006);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mListAdapter);
        RecyclerAutoPlayerHelper.initVideo(mRecyclerView, mLinearLayoutManager, 1);
        getPresenter().getLikeList(behavior,lastTimeStamp);
    }

    @Override
    public MeContract.Presenter createPresenter() {
        return new MePresenter(this);
    }

    @Override
    public void onGetListResult(List<ArticleEntity> list) {
        // A null list skips every update but still ends the load-more footer below; pages are
        // appended, never replacing earlier ones.
        if (list != null) {
            mListData.addAll(list);
            if(mListData.size() > 0) {
                mLayoutEmpty.setVisibility(View.GONE);
            } else {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            }
            mListAdapter.notifyDataSetChanged();
            // Example: if the last appended item has createTime 1500, the next onLoadMore sends
            // 1500 as the cursor.
            if (mListData.size() >= 1) {
                lastTimeStamp = mListData.get(mListData.size() - 1).getCreateTime();
            } else {
                lastTimeStamp = System.currentTimeMillis();
            }
        }
        // Called on every result, including null, so the footer can trigger another load.
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onDeleteMyTingItemResult(int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleEvent(ArticleEvent event) {
        // Ignores events with no article or with a type other than 10006.
        if (null == event || null == event.getArticleEntity() || event.getType() != 10006){
            return;
        }
        ArticleEntity entity = event.getArticleEntity();
        // Linear search by article id; only the first match is replaced before returning, and an
        // article not in the list is ignored.
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).getArticleId().equals(entity.getArticleId())){
                mListData.set(i,entity);
                mListAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public  void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
