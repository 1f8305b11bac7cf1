package com.baidu.xgroup.module.message.list.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.xgroup.data.net.response.FriendEntity;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ItemVH> {
    public List<FriendEntity> mListData;
    public Context mContext;
    public int type;

    public FriendAdapter(Context context, List<FriendEntity> listData,int type) {
        mContext = context;
        mListData = listData;
        this.type = type;
    }

    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendItemViewHolder(
                new FriendItemView(mContext));
    }

    @Override
    public void onBindViewHolder(ItemVH holder, int position) {
            FriendEntity friendEntity = mListData.get(position);
            FriendItemViewHolder cellHolder = (FriendItemViewHolder) holder;
            cellHolder.mItemView.setData(friendEntity,type);
    }

    @Override
    public int getItemCount() { return mListData.size(); }

    public abstract class ItemVH extends RecyclerView.ViewHolder {
        public ItemVH(View itemView) {
            super(itemView);
        }
    }

    public class FriendItemViewHolder extends ItemVH {
        public FriendItemView mItemView;

        public FriendItemViewHolder(FriendItemView itemView) {
            super(itemView);
            this.mItemView = itemView;
        }
    }



}
