/*
 * Feeds a RecyclerView with an optional banner header, one ArticleView row per article and a
 * footer text row. getItemCount and getItemViewType map the positions: with the banner on,
 * position 0 is the header, the last position is the footer, and content position p shows
 * mListData[p - 1]. The list object is the caller's own, so removals made here after a successful
 * not-interested call also change the caller's list. Row callbacks (delete, report, picture click)
 * either call the repository or open screens through mContext, and footer clicks go to whichever
 * OnFootViewClickListener was set.
 */
package com.baidu.xgroup.module.ting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.module.common.preview.PreviewActivity;
import com.baidu.xgroup.module.ting.complain.ComplainContentActivity;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.util.ToastUtils;
import com.baidu.xgroup.view.ArticleView;
import com.baidu.xgroup.view.BannerView;
import com.baidu.xgroup.widget.ninelayout.OnItemPictureClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐\关注界面的adapter
 */

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int POSITION_HEADER = 0;
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_CONTENT = 2;
    public static final int VIEW_TYPE_FOOTER = 3;
    public List<ArticleEntity> mListData;
    public Context mContext;
    public boolean mIsBanner; // 是否显示banner
    /**
     * This flag is read only when the footer is bound, and setFooterVisibility makes no notify
     * call, so a change appears at the footer's next bind.
     */
    public boolean mVisibility; // footer是否显示
    /**
     * mType holds the constructor's noCareType; it and mLocalType are passed unchanged to every
     * ArticleView.setData call.
     */
    public int mType;
    public int mLocalType;

    public RecommendAdapter(Context context, List<ArticleEntity> entity, boolean isBanner, int noCareType, int type) {
        this.mListData = entity;
        this.mContext = context;
        this.mIsBanner = isBanner;
        this.mType = noCareType;
        this.mLocalType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves the holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new HeadViewHolder(new BannerView(mContext));
                break;
            case VIEW_TYPE_CONTENT:
                holder = new ContentViewHolder(new ArticleView(mContext));
                break;
            case VIEW_TYPE_FOOTER:
                holder = new RecommendAdapter.FooterViewHolder(View.inflate(mContext, R.layout.footer_layout, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (mIsBanner) {
            switch (getItemViewType(position)) {
                // The banner sets itself up each time the header row is bound.
                case VIEW_TYPE_HEADER:
                    ((HeadViewHolder) viewHolder).mItemView.init();
                    break;
                case VIEW_TYPE_CONTENT:
                    // The banner takes position 0, so content indices are one lower: with three
                    // articles, positions 1 to 3 read indices 0 to 2. The position and size checks
                    // keep the header slot and an empty list from reading the list.
                    int pos = mIsBanner ? position - 1 : position;
                    if (position > 0) {
                        RecommendAdapter.ContentViewHolder holder = (RecommendAdapter.ContentViewHolder) viewHolder;
                        if (mListData.size() > 0) {
                            holder.mItemView.setData(mListData.get(pos), pos, itemPictureClickListener, mType, mLocalType);
                            // The listener gets the list index, not the adapter position, so
                            // delete and report can index mListData directly.
                            holder.mItemView.setReportListener(listene, pos);
                            holder.mItemView.checkAndSetDeletedUI(mListData.get(pos), false);
                        }
                    }
                    break;
                // The footer row is always created, but its text is hidden unless mVisibility is
                // true.
                case VIEW_TYPE_FOOTER:
                    ((RecommendAdapter.FooterViewHolder) viewHolder).footerView.setVisibility(getVisibility() ? View.VISIBLE : View.GONE);
                    break;
            }
        } else {
            // Without the banner there is no header case: positions map straight to list indices,
            // and the last position is the footer.
            switch (getItemViewType(position)) {
                case VIEW_TYPE_CONTENT:
                    RecommendAdapter.ContentViewHolder holder = (RecommendAdapter.ContentViewHolder) viewHolder;
                    if (mListData.size() > 0) {
                        holder.mItemView.setData(mListData.get(position), position, itemPictureClickListener, mType, mLocalType);
                        holder.mItemView.setReportListener(listene, position);
                        holder.mItemView.checkAndSetDeletedUI(mListData.get(position), false);
                    }
                    break;
                case VIEW_TYPE_FOOTER:
                    ((RecommendAdapter.FooterViewHolder) viewHolder).footerView.setVisibility(getVisibility() ? View.VISIBLE : View.GONE);
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // With the banner on, three articles give 5 rows (header, three articles, footer), while
        // an empty list gives a single row that getItemViewType reports as the header. Without the
        // banner the count is the list size plus the footer, so an empty list shows only the
        // footer.
        return mIsBanner ? (mListData.size() == 0 ? 1 : mListData.size() + 2) : mListData.size() + 1;
    }

    /**
     * Handles the row menu actions for the list index passed through setReportListener.
     */
    public DeleteDialog.OnCompleteListener listene = new DeleteDialog.OnCompleteListener() {
        @Override
        public void delete(final int position) {
            final ArticleEntity article = mListData.get(position);
            RepositoryProvider.generateTingRepository().unInterestedArticle(article.getArticleId())
                    .subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
                        @Override
                        public void onSuccess(EmptyEntity entity) {
                            // The article is removed by object rather than by index, so the right
                            // one goes even if the list shifted while the request was pending. All
                            // rows are then rebound, because every later position changes.
                            mListData.remove(article);
                            notifyDataSetChanged();
                            ToastUtils.showText(mContext, "减少此类推荐", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onError(int code, String message) {

                        }


                    }));
        }

        @Override
        public void report(int position) {
            Intent intent = new Intent(mContext, ComplainContentActivity.class);
            // Only the article id is passed to the complaint screen.
            intent.putExtra("articleId", mListData.get(position).getArticleId());
            mContext.startActivity(intent);
        }
    };

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with the banner on and an empty list, the single
        // position 0 is the header and not the footer.
        if (position == POSITION_HEADER && mIsBanner) {
            return VIEW_TYPE_HEADER;
        }
        if (getItemCount() - 1 == position) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_CONTENT;
    }


    public OnItemPictureClickListener itemPictureClickListener = new OnItemPictureClickListener() {
        @Override
        public void onItemPictureClick(int itemPosition, int imagePosition, String imagePath, List<String> imagePathCollection, ImageView imageView) {

            AnalyticManager.onEvent(mContext, "tingtong_big_picture");
            Intent intent = new Intent(mContext, PreviewActivity.class);
            // The path collection must be an ArrayList, since it is cast for
            // putStringArrayListExtra; the row and image indexes tell the preview where to start.
            intent.putStringArrayListExtra(PreviewActivity.IMAGE_PATH_LIST, (ArrayList<String>) imagePathCollection);
            intent.putExtra(PreviewActivity.START_ITEM_POSITION, itemPosition);
            intent.putExtra(PreviewActivity.START_IAMGE_POSITION, imagePosition);

            mContext.startActivity(intent);
        }
    };

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public BannerView mItemView;

        public HeadViewHolder(BannerView itemView) {
            super(itemView);
            mItemView = itemView;
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ArticleView mItemView;

        public ContentViewHolder(ArticleView itemView) {
            super(itemView);
            mItemView = itemView;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // View.inflate with a null parent drops the layout's own params, so full width is set
            // here by hand.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            footerView = (TextView) itemView.findViewById(R.id.bottom_content_tv);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until setOnFootViewClickListener has been called.
                    if (null != mOnFootViewClickListener) {
                        mOnFootViewClickListener.onClick();
                    }
                }
            });
        }
    }

    public boolean getVisibility() {
        return mVisibility;
    }

    public void setFooterVisibility(boolean hasMore) {
        mVisibility = hasMore;
    }

    public interface OnFootViewClickListener {
        void onClick();
    }

    public OnFootViewClickListener mOnFootViewClickListener;

    public void setOnFootViewClickListener(OnFootViewClickListener onFootViewClickListener) {
        mOnFootViewClickListener = onFootViewClickListener;
    }
}
