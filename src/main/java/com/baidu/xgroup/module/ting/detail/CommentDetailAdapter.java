/*
 * Adapts a reply list for a RecyclerView, where row 0 is drawn from a separate header comment and
 * the other rows from the list at the same index. Every row is a fresh CommentView. Taps on rows
 * are forwarded to one OnItemClickListener, set after construction, with the view the caller
 * should anchor to.
 */
package com.baidu.xgroup.module.ting.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.xgroup.data.net.response.CommentMsgEntity;

import java.util.List;

public class CommentDetailAdapter extends
        RecyclerView.Adapter<CommentDetailAdapter.ViewHolder> {
    /**
     * The list is held by reference, so changes the owner makes are visible after
     * notifyDataSetChanged; its index 0 is never read for display.
     */
    public List<CommentMsgEntity> mListData;
    public Context mContext;
    public CommentMsgEntity headerCommentEntity;
    public CommentDetailAdapter(Context mContext, CommentMsgEntity commentMsgEntity,List<CommentMsgEntity> mListData) {
        this.mContext = mContext;
        this.mListData = mListData;
        this.headerCommentEntity = commentMsgEntity;
    }

    @Override
    public int getItemCount() {
        // The count includes the index-0 slot that the header fills, so one header plus two
        // replies needs a list of size 3.
        return mListData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every holder uses the same CommentView type; row differences come only from what
        // onBindViewHolder sets.
        return new ViewHolder(new CommentView(mContext));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The header ignores mListData.get(0) and binds headerCommentEntity; isLast is true only
        // when the list holds nothing past index 0.
        if (position == 0) {
            //显示详情头条评论
            boolean isLast = getItemCount() - 1 == 0;
            holder.mItemView.setData(headerCommentEntity, position, false,
                    1, true, true, isLast,false);
            // Header rows get only a content listener, and the whole item view is passed as the
            // anchor.
            holder.mItemView.setOnCommentContentButtonClickListener(new CommentView.OnCommentContentClickListener() {
                @Override
                public void onCommentContentClick(CommentMsgEntity entity, int position) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemContentClick(entity, position, holder.mItemView);
                    }
                }
            });
        } else {
            // Reply rows use the entity's own type and mark the last index; for size 3, position 2
            // gets isLast true.
            CommentMsgEntity entity = mListData.get(position);
            boolean isLast = getItemCount() - 1 == position;
            holder.mItemView.setData(entity, position, false, entity.getType(), false, false,false,isLast);
            // Listeners are set again on every bind because holders are recycled between rows.
            holder.mItemView.setOnDeleteButtonClickListener(new CommentView.OnDeleteButtonClickListener() {
                @Override
                public void onDeleteClick(CommentMsgEntity entity, int position) {
                    // Each callback checks the listener for null, so taps before
                    // setOnItemClickListener are ignored.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemDeleteClick(entity, position, holder.mItemView);
                    }
                }
            });
            holder.mItemView.setOnCommentContentButtonClickListener(new CommentView.OnCommentContentClickListener() {
                @Override
                public void onCommentContentClick(CommentMsgEntity entity, int position) {
                    if (mOnItemClickListener != null) {
                        // The content text view, not the whole row, is passed as the anchor view.
                        mOnItemClickListener.onItemContentClick(entity, position, holder.mItemView.mContentText);
                    }
                }
            });

            holder.mItemView.setOnOtherPlaceClickListener(new CommentView.OnOtherPlaceClickListener() {
                @Override

                public void onOtherPlaceClick(CommentMsgEntity entity, int position) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemOtherPlaceClick(entity, position, holder.mItemView);
                    }

                }
            });
        }
    }

    public OnItemClickListener mOnItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CommentView mItemView;

        public ViewHolder(CommentView view) {
            super(view);
            mItemView = view;
        }
    }

    /**
     * Listener
     */
    public interface OnItemClickListener {
        /**
         * Called for content taps on the header (position 0) and on replies; delete and
         * other-place taps come only from reply rows.
         */
        void onItemContentClick(CommentMsgEntity entity, int position, View view);
        void onItemDeleteClick(CommentMsgEntity entity, int position, View view);
        void onItemOtherPlaceClick(CommentMsgEntity entity, int position, View view);
    }
}
