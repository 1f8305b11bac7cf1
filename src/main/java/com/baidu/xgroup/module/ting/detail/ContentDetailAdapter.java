/*
 * Feeds a RecyclerView that shows an article in the first slot and its comments in every later
 * slot. getItemViewType maps position zero to an ArticleView holder and all other positions to a
 * CommentView holder. onBindViewHolder fills them from articleEntity and from mListData, and turns
 * each view's own callbacks into calls on the single OnItemClickListener. getItemCount returns
 * mListData.size() and comment rows read mListData.get(position), so the list's element zero
 * stands for the article slot and is never bound as a comment. blackCode, set through
 * setBlackCode, is handed to the article view and, when isBlack holds, turns off its last tip.
 */
package com.baidu.xgroup.module.ting.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.data.net.response.CommentMsgEntity;
import com.baidu.xgroup.module.common.event.ArticleEvent;
import com.baidu.xgroup.module.common.preview.PreviewActivity;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.view.ArticleView;
import com.baidu.xgroup.widget.ninelayout.OnItemPictureClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情和所有评论
 */
public class ContentDetailAdapter extends
        RecyclerView.Adapter<ContentDetailAdapter.ItemVH> {

    public static final int VIEW_TYPE_CONTENT = 1; //详情cell item

    public static final int VIEW_TYPE_COMMENT = 2; //最新评论cell item

    /**
     * Passed to the article cell on every bind; isBlack compares it against two fixed codes.
     */
    public int blackCode;

    public Context mContext;

    public List<CommentMsgEntity> mListData;

    public ArticleEntity articleEntity;

    public int articlePositionType;

    public int localType;

    /**
     * True only for 20601 and 20602; any other value, including the default zero, gives false.
     */
    public boolean isBlack() {
        return blackCode == 20601 || blackCode == 20602;
    }

    public void setBlackCode(int code){
        blackCode = code;
    }

    public class ContentViewHolder extends ItemVH {

        public ArticleView mItemView;

        public ContentViewHolder(ArticleView itemView) {
            super(itemView);
            mItemView = itemView;
        }
    }

    public class CommentViewHolder extends ItemVH {

        public CommentView mItemView;

        public CommentViewHolder(CommentView itemView) {
            super(itemView);
            mItemView = itemView;
        }
    }

    public abstract class ItemVH extends RecyclerView.ViewHolder {
        public ItemVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * One callback interface serves both cell types; the article cell reports a null entity to
     * onItemContentClick.
     */
    public interface OnItemClickListener {

        void onItemContentClick(CommentMsgEntity article, int position, View view);

        void onItemOtherPlaceClick(CommentMsgEntity article, int cellPosition, View view);

        void onItemDeleteClick(CommentMsgEntity article, int cellPosition, View view);

        void onItemLevelTwoAreaPlaceClick(CommentMsgEntity article, int cellPosition, View view);
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The list is held by reference, so changes the caller makes to it show up here once the
     * adapter is notified.
     */
    public ContentDetailAdapter(Context context, ArticleEntity articleEntity,
                                List<CommentMsgEntity> data, int articlePositionType,int localType) {
        this.mContext = context;
        mListData = data;
        this.articleEntity = articleEntity;
        this.articlePositionType = articlePositionType;
        this.localType = localType;
    }

    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns the two handled types, so the switch always assigns a
        // holder.
        ItemVH itemVh = null;

        switch (viewType) {
            case VIEW_TYPE_CONTENT:
                itemVh = new ContentViewHolder(new ArticleView(mContext));
                break;

            case VIEW_TYPE_COMMENT:
                itemVh = new CommentViewHolder(new CommentView(mContext));
                break;

        }

        return itemVh;
    }

    /**
     * Only swaps the reference and notifies nothing, so the article cell shows the new entity at
     * its next bind.
     */
    public void updataArticle(ArticleEntity articleEntity) {
        this.articleEntity = articleEntity;
    }

    @Override
    public void onBindViewHolder(final ItemVH holder, final int position) {

        // Position zero is always typed VIEW_TYPE_CONTENT by getItemViewType, so this cast matches
        // the holder created for it.
        if (0 == position) {
            final ContentViewHolder viewHolder = (ContentViewHolder) holder;
            viewHolder.mItemView.setBlackCode(blackCode);
            viewHolder.mItemView.setContentTextToMax();

            // A like toggle writes the new state into articleEntity and posts an ArticleEvent
            // tagged with localType on the default EventBus.
            viewHolder.mItemView.setOnLikeChangeListener(new ArticleView.OnLikeChangeListener() {
                @Override
                public void change(boolean isLike) {
                    ArticleEvent nature = new ArticleEvent();
                    articleEntity.setIsLike(isLike);
                    nature.setArticleEntity(articleEntity);
                    nature.setType(localType);
                    EventBus.getDefault().post(nature);
                }
            });

            viewHolder.mItemView.setData(articleEntity, position,
                    new OnItemPictureClickListener() {
                                @Override
                                public void onItemPictureClick(int itemPostion,
                                                               int imagePostion, String imageUrl,
                                                               List<String> imageUrls, ImageView imageView) {
                                    AnalyticManager.onEvent(mContext,"tingtong_content_big_picture");
                                    Intent intent = new Intent(mContext,
                                            PreviewActivity.class);
                                    // This cast requires the view to supply an ArrayList; any
                                    // other List type throws ClassCastException here.
                                    ArrayList<String> arrayList = (ArrayList<String>) imageUrls;
                                    intent.putStringArrayListExtra(
                                            PreviewActivity.IMAGE_PATH_LIST,
                                            arrayList);
                                    intent.putExtra(
                                            PreviewActivity.START_ITEM_POSITION,
                                            itemPostion);
                                    intent.putExtra(
                                            PreviewActivity.START_IAMGE_POSITION,
                                            imagePostion);
                                    mContext.startActivity(intent);

                                }
                            }, articlePositionType
                            , 0);

            /**
             *  评论内容区域进行设置
             **/
            boolean showLastTip = (getItemCount() - 1) == 0;
            // The last tip shows only when the list holds just the article slot; for example, size
            // one gives 1 - 1 == 0. isBlack() still turns it off.
            viewHolder.mItemView.setShowTip(true, showLastTip&& !isBlack(), false);
            viewHolder.mItemView.hideMoreButton();
            viewHolder.mItemView
                    .setCommentOnclickListener(new ArticleView.OnCommentClickListener() {

                        @Override
                        public void onClick() {
                            if (null != mOnItemClickListener) {
                                // The article cell reports a null entity and its bound position,
                                // which is zero.
                                mOnItemClickListener.onItemContentClick(null, position, viewHolder.mItemView);
                            }
                        }
                    });

            viewHolder.mItemView.checkAndSetDeletedUI(articleEntity, true);
            // The article's video view is started on every bind of position zero.
            viewHolder.mItemView.getVideoView().start();

        } else {
            // Comment rows read the element at the adapter position directly, with no offset for
            // the article slot.
            final CommentMsgEntity article = mListData.get(position);

            final CommentViewHolder viewHolder = (CommentViewHolder) holder;

            // Only the final row shows the no-more tip; with a list of size five, position four
            // gets it.
            boolean showNoMoreTip = ((getItemCount() - 1) == position);
            // Comment rows always enable the second-level preview and use TYPE_FLAG_ONE, so the
            // content is shown bare. The bottom line is always swapped for the separate line.
            viewHolder.mItemView.setData(article, position, true,
                    CommentView.TYPE_FLAG_ONE, false, false, false, showNoMoreTip);
            // Listeners are recreated on every bind, so a reused view forwards for the row it now
            // holds. CommentView passes its stored cellPosition, which equals this position.
            viewHolder.mItemView.setOnCommentContentButtonClickListener(new CommentView.OnCommentContentClickListener() {

                @Override
                public void onCommentContentClick(CommentMsgEntity entity,
                                                  int position) {
                    if (null != mOnItemClickListener) {
                        // The content click passes the content TextView instead of the whole row,
                        // unlike the other three callbacks.
                        mOnItemClickListener.onItemContentClick(entity, position, viewHolder.mItemView.mContentText);
                    }
                }
            });

            viewHolder.mItemView.setOnDeleteButtonClickListener(new CommentView.OnDeleteButtonClickListener() {

                @Override
                public void onDeleteClick(CommentMsgEntity entity, int position) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemDeleteClick(entity, position, viewHolder.mItemView);
                    }
                }
            });

            viewHolder.mItemView.setOnOtherPlaceClickListener(new CommentView.OnOtherPlaceClickListener() {

                @Override
                public void onOtherPlaceClick(CommentMsgEntity entity, int position) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemOtherPlaceClick(entity, position, viewHolder.mItemView);
                    }
                }
            });

            viewHolder.mItemView.setOnLevelTwoCommentAreaClickListener(new CommentView.OnLevelTwoCommentAreaClickListener() {
                @Override
                public void onLevelTwoAreaContentClick(CommentMsgEntity entity, int position) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemLevelTwoAreaPlaceClick(entity, position, viewHolder.mItemView);
                    }
                }
            });

        }
    }


    @Override
    public int getItemViewType(int position) {
        int itemViewType = 0;
        if (0 == position) {
            itemViewType = VIEW_TYPE_CONTENT;
        } else {
            itemViewType = VIEW_TYPE_COMMENT;
        }

        return itemViewType;
    }

    /**
     * An empty list yields zero items, so not even the article cell is shown.
     */
    @Override
    public int getItemCount() {
        return mListData.size();
    }


}
