/*
 * Backs the grid of picked media for a post, reading the caller's list directly so each count and
 * cell reflects it at draw time. checkPublishStatus classifies the list from its first item, and
 * hasAddCell, getCount and both camera checks derive from it and the MAX_PICK cap. getView draws
 * either the trailing add cell or a media cell; delete removes from the shared list and redraws,
 * while taps go to OnItemClickListener for picking or preview.
 */
package com.baidu.xgroup.module.ting.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.util.ToastUtils;
import com.baidu.xgroup.util.imageloader.GlideApp;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of the publish screen: the picked pictures (at most MAX_PICK) or one video, each
 * with a delete mark, and an "add" cell after them while more pictures may be added.
 */
public class PublishAdapter extends BaseAdapter {
    /**
     * With 9 pictures picked the add cell disappears, so getCount returns 9 rather than 10.
     */
    public static final int MAX_PICK = 9;

    public Context mContext;
    /**
     * The caller's list itself, so picks it adds show after notifyDataSetChanged.
     */
    public List<LocalMedia> mPickList;
    public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onAddPickClick();

        void onPreViewPicClick(int position, List<LocalMedia> pictureList);

        void onPreViewVidoePicClick(String videoPath);
    }

    public PublishAdapter(Context context, List<LocalMedia> pickList) {
        mContext = context;
        mPickList = pickList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 0: nothing picked (text only); 1: pictures; 2: a video (judged by the first pick).
     */
    public int checkPublishStatus() {
        if (mPickList.isEmpty()) {
            return 0;
        }
        // For example, a list holding one video gives 2, and three pictures give 1.
        return isVideo(mPickList.get(0)) ? 2 : 1;
    }

    public List<LocalMedia> getPickList() {
        return mPickList;
    }

    /**
     * The picked pictures, without any video.
     */
    public List<LocalMedia> getPictureList() {
        List<LocalMedia> pictureList = new ArrayList<>();
        for (LocalMedia media : mPickList) {
            if (!isVideo(media)) {
                pictureList.add(media);
            }
        }
        return pictureList;
    }

    /**
     * The local path of the picked video, or null when none is picked.
     */
    public String getVideoPath() {
        for (LocalMedia media : mPickList) {
            if (isVideo(media)) {
                return media.getPath();
            }
        }
        return null;
    }

    /**
     * Whether another picture may be added: not beside a video and fewer than MAX_PICK.
     */
    public boolean isCanCameraImage(boolean showToast) {
        // Same rule as hasAddCell: 8 pictures return true, 9 return false and, when asked, show
        // the toast also used when a video blocks the pick.
        if (checkPublishStatus() != 2 && mPickList.size() < MAX_PICK) {
            return true;
        }
        if (showToast) {
            ToastUtils.showText(mContext, R.string.publish_delete_before_pick, Toast.LENGTH_SHORT);
        }
        return false;
    }

    /**
     * Whether a video may be recorded: only when nothing is picked.
     */
    public boolean isCanCameraVideo(boolean showToast) {
        // A single picked picture is enough to return false.
        if (checkPublishStatus() == 0) {
            return true;
        }
        if (showToast) {
            ToastUtils.showText(mContext, R.string.publish_delete_before_pick, Toast.LENGTH_SHORT);
        }
        return false;
    }

    private boolean isVideo(LocalMedia media) {
        // A null picture type counts as a picture; a type such as video/mp4 counts as a video.
        return media.getPictureType() != null && media.getPictureType().startsWith("video");
    }

    private boolean hasAddCell() {
        return checkPublishStatus() != 2 && mPickList.size() < MAX_PICK;
    }

    @Override
    public int getCount() {
        // Example: 3 pictures give 4 cells, the last being the add cell; one video gives 1 cell
        // and no add cell.
        return hasAddCell() ? mPickList.size() + 1 : mPickList.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item behind it, so its position yields null.
        return position < mPickList.size() ? mPickList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an earlier item is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view keeps its ViewHolder in the tag, so the findViewById lookups run once
        // per inflated cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.publish_grid_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any position past the list is the add cell, which getCount only includes when hasAddCell
        // allows it.
        if (position >= mPickList.size()) {
            // The add cell.
            GlideApp.with(mContext).load(R.drawable.publish_add_pic_icon).into(holder.image);
            // A recycled media cell may arrive here, so the play and delete marks are hidden on
            // every bind.
            holder.play.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onAddPickClick();
                    }
                }
            });
            return convertView;
        }

        final LocalMedia media = mPickList.get(position);
        final boolean video = isVideo(media);
        GlideApp.with(mContext).load(media.getPath()).into(holder.image);
        holder.play.setVisibility(video ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object rather than position, so the item bound to this cell is
                // dropped even if positions have shifted; the caller's list changes with it.
                mPickList.remove(media);
                notifyDataSetChanged();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) {
                    return;
                }
                if (video) {
                    mOnItemClickListener.onPreViewVidoePicClick(media.getPath());
                } else {
                    // Preview positions count pictures only, so the index is recomputed with
                    // indexOf in the picture list instead of using the grid position.
                    List<LocalMedia> pictureList = getPictureList();
                    mOnItemClickListener.onPreViewPicClick(pictureList.indexOf(media), pictureList);
                }
            }
        });
        return convertView;
    }

    public final class ViewHolder {

        public ImageView image;

        public ImageView play;

        public ImageView delete;

        public ViewHolder(View view) {
            this.image = view.findViewById(R.id.publish_item_image);
            this.play = view.findViewById(R.id.publish_item_play);
            this.delete = view.findViewById(R.id.publish_item_delete);
        }
    }
}
