package com.baidu.xgroup.module.me;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.module.common.preview.PreviewActivity;
import com.baidu.xgroup.module.ting.complain.ComplainContentActivity;
import com.baidu.xgroup.view.ArticleView;
import com.baidu.xgroup.widget.ninelayout.OnItemPictureClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布\我的赞\我的足迹 列表的adapter. Every row is an ArticleView built with the list type as
 * its view id, so type 4 (my posts) rows carry the time, the visibility tip and the delete button.
 */

public class MeListAdapter extends RecyclerView.Adapter<MeListAdapter.ContentViewHolder> {

    /**
     * The caller's list is kept, not copied, so whoever changes it must notify the adapter
     * afterwards.
     */
    public List<ArticleEntity> mListData;
    public Context mContext;
    public int mType;
    public int mLocalType;
    public OnItemClickListener mOnItemClickListener;

    /**
     * type is the ArticleView view id and its mType; localType is passed on to ArticleView.setData
     * and comes back in the ArticleEvent the detail page posts.
     */
    public MeListAdapter(Context context, List<ArticleEntity> listData, int type, int localType) {
        this.mContext = context;
        this.mListData = listData;
        this.mType = type;
        this.mLocalType = localType;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(new ArticleView(mContext, mType));
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, final int position) {
        final ArticleEntity entity = mListData.get(position);
        holder.mItemView.setData(entity, position, itemPictureClickListener, mType, mLocalType);
        holder.mItemView.setCreateTimeAndSeeAuth(entity.getCreateTime(), entity.getStatus());
        if (4 == mType) {
            // Own posts: no report menu, only the delete button. The list index is handed back so
            // the caller can remove the row once the server confirms.
            holder.mItemView.hideMoreButton();
            holder.mItemView.setDeleteButtonClickListener(new ArticleView.OnDeleteButtonListener() {
                @Override
                public void onClick() {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemDeleteClick(entity, position);
                    }
                }
            });
        } else {
            holder.mItemView.setComplainListener(complainListener, position);
        }
        holder.mItemView.checkAndSetDeletedUI(entity, false);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public ComplainDialog.OnComplainListener complainListener = new ComplainDialog.OnComplainListener() {
        @Override
        public void report(int position) {
            Intent intent = new Intent(mContext, ComplainContentActivity.class);
            intent.putExtra(ComplainContentActivity.INTENT_KEY_ARTICLE_ID, mListData.get(position).getArticleId());
            mContext.startActivity(intent);
        }
    };

    public OnItemPictureClickListener itemPictureClickListener = new OnItemPictureClickListener() {
        @Override
        public void onItemPictureClick(int itemPosition, int imagePosition, String imagePath, List<String> imagePathCollection, ImageView imageView) {
            Intent intent = new Intent(mContext, PreviewActivity.class);
            intent.putStringArrayListExtra(PreviewActivity.IMAGE_PATH_LIST, new ArrayList<>(imagePathCollection));
            intent.putExtra(PreviewActivity.START_ITEM_POSITION, itemPosition);
            intent.putExtra(PreviewActivity.START_IAMGE_POSITION, imagePosition);
            mContext.startActivity(intent);
        }
    };

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemDeleteClick(ArticleEntity articleEntity, int position);
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ArticleView mItemView;

        public ContentViewHolder(ArticleView itemView) {
            super(itemView);
            mItemView = itemView;
        }
    }
}
