/*
 * Lists the articles that the presenter returns from getTingList, page by page, in an
 * XRecyclerView that only loads more and never pull-refreshes. Each page request carries
 * lastTimeStamp, which is the create time of the last row held. onGetListResult appends the page
 * and moves that cursor. A delete tap opens a confirm dialog; on confirm the row is queued in
 * mPendingDeletes and sent to the presenter, and onDeleteMyTingItemResult later removes it by
 * article id. ArticleEvent posts tagged 10004 replace matching rows in place, between EventBus
 * registration in initView and unregistration in onDestroy.
 */
package com.baidu.xgroup.module.me;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.module.common.event.ArticleEvent;
import com.baidu.xgroup.module.common.playvideo.RecyclerAutoPlayerHelper;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.view.CommonCenterDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTingActivity extends BaseActivity<MeContract.Presenter> implements MeContract.View {

    public static final int BEHAVIOR_TYPE_PULL_REFRESH = 0;
    public static final int BEHAVIOR_TYPE_LOAD_MORE = 1;
    public LinearLayoutManager mLinearLayoutManager;
    public MeListAdapter mListAdapter;
    /**
     * Passed unchanged with every page request; initView sets it to BEHAVIOR_TYPE_LOAD_MORE and
     * this class never changes it afterwards.
     */
    public int behavior;
    public XRecyclerView mRecyclerView;
    public List<ArticleEntity> mListData;
    public RelativeLayout mLayoutEmpty;
    public TextView mNothingTextView;
    /**
     * Paging cursor: the create time of the last row in mListData, or the current time while the
     * list is empty, so the first request starts from now.
     */
    public long lastTimeStamp;
    public CommonCenterDialog deleteDialog;
    /**
     * Rows confirmed for deletion, each paired with the list position it had when confirmed; an
     * entry leaves only when a delete result with the same position arrives.
     */
    private final List<Pair<Integer, ArticleEntity>> mPendingDeletes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.me_ting_activity_layout;
    }

    @Override
    public void initView() {
        // Registered before any data is requested so onArticleEvent can update rows; onDestroy
        // undoes this, and without that the destroyed activity would stay subscribed.
        EventBus.getDefault().register(this);
        mListData = new ArrayList<>();
        behavior = BEHAVIOR_TYPE_LOAD_MORE;
        lastTimeStamp = System.currentTimeMillis();
        mTopBar.setCenterText("我的听筒");

        mLayoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);
        mNothingTextView = (TextView) findViewById(R.id.tv_nothing);
        mNothingTextView.setText("你还没有发布过听筒\n快去记录下你想说的话吧");

        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Only load-more paging is used, which is why onRefresh in mLoadingListener is empty.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreProgressStyle(23);
        mRecyclerView.setLoadingListener(mLoadingListener);

        mListAdapter = new MeListAdapter(this, mListData, 4, 10004);
        mListAdapter.setOnItemClickListener(new MeListAdapter.OnItemClickListener() {
            @Override
            public void onItemDeleteClick(final ArticleEntity articleEntity, final int position) {
                showEnsureDeleteDialog(articleEntity, position);
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mListAdapter);
        RecyclerAutoPlayerHelper.initVideo(mRecyclerView, mLinearLayoutManager, LinearLayoutManager.VERTICAL);
        // First page request, sent with the current time as cursor; later pages come from
        // onLoadMore with the updated cursor.
        getPresenter().getTingList(behavior, lastTimeStamp);
    }

    /**
     * The dialog is built once and reused, but its listener is replaced on every call, so a
     * confirm always acts on the row tapped last.
     */
    public void showEnsureDeleteDialog(final ArticleEntity articleEntity, final int position) {
        if (deleteDialog == null) {
            deleteDialog = new CommonCenterDialog(this, R.style.dialog);
        }
        deleteDialog.setOnCompleteListener(new CommonCenterDialog.OnCompleteListener() {
            @Override
            public void leftButtonClick() {
                AnalyticManager.onEvent(MyTingActivity.this, "myting-delete-dialog-cancel");
            }

            @Override
            public void rightButtonClick() {
                AnalyticManager.onEvent(MyTingActivity.this, "myting-delete-dialog-sure");
                // The position goes to the presenter and comes back in onDeleteMyTingItemResult.
                // The row is kept with it so the result still finds that row if others moved.
                mPendingDeletes.add(new Pair<>(position, articleEntity));
                getPresenter().deleteMyTingItem(articleEntity.getArticleId(), position);
            }
        });
        deleteDialog.show();
        deleteDialog.setButtonText("取消", "确定");
        deleteDialog.setContent("确认删除此动态？");
    }

    public XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            getPresenter().getTingList(behavior, lastTimeStamp);
        }
    };

    @Override
    public MeContract.Presenter createPresenter() {
        return new MePresenter(this);
    }

    @Override
    public void onGetListResult(List<ArticleEntity> listData) {
        if (listData != null) {
            mListData.addAll(listData);
            if (mListData.size() > 0) {
                mLayoutEmpty.setVisibility(View.GONE);
            } else {
                mLayoutEmpty.setVisibility(View.VISIBLE);
            }
            mListAdapter.notifyDataSetChanged();
            if (mListData.size() >= 1) {
                lastTimeStamp = mListData.get(mListData.size() - 1).getCreateTime();
            } else {
                lastTimeStamp = System.currentTimeMillis();
            }
        }
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onDeleteMyTingItemResult(int position) {
        // position is matched to the row confirmed for deletion, which is then removed by its
        // article id wherever it is now.
        ArticleEntity deleted = null;
        // When several pending entries share this position the oldest is taken; a position with no
        // pending entry removes nothing.
        for (int i = 0; i < mPendingDeletes.size(); i++) {
            if (mPendingDeletes.get(i).first == position) {
                deleted = mPendingDeletes.remove(i).second;
                break;
            }
        }
        int index = -1;
        if (deleted != null) {
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).getArticleId().equals(deleted.getArticleId())) {
                    index = i;
                    break;
                }
            }
        }
        // A stale or repeated result, or an article no longer in the list, leaves the list and
        // cursor untouched.
        if (index < 0) {
            return;
        }
        mListData.remove(index);
        if (mListData.size() > 0) {
            mLayoutEmpty.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
        mListAdapter.notifyDataSetChanged();
        // The cursor is recomputed because the removed row may have been the last one, the row the
        // next page request counts from.
        if (mListData.size() >= 1) {
            lastTimeStamp = mListData.get(mListData.size() - 1).getCreateTime();
        } else {
            lastTimeStamp = System.currentTimeMillis();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleEvent(ArticleEvent event) {
        // Events without an article are dropped before the type check.
        if (event == null || event.getArticleEntity() == null) {
            return;
        }

        // Only events tagged 10004, the same value handed to MeListAdapter in initView, apply to
        // this list.
        if (event.getType() != 10004) {
            return;
        }

        ArticleEntity articleEntity = event.getArticleEntity();
        // Replaces only the first row with the same article id and refreshes; an article not
        // already in the list is ignored rather than added.
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).getArticleId().equals(articleEntity.getArticleId())) {
                mListData.set(i, articleEntity);
                mListAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
