/*
 * Feeds a grid of interest choices, one cell per InterestEntity in the shared list. Each cell is a
 * text label whose background, text color and check mark follow that entity's isCheck flag.
 * getView reuses recycled cells through a ViewHolder stored in the view's tag, so the view lookups
 * run only once per inflated cell. setselection flips one entity's flag in place, and the grid
 * shows the change only when its views are rebound.
 */
package com.baidu.xgroup.module.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.InterestEntity;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends BaseAdapter {

    public Context mContext;

    /**
     * The constructor replaces this empty list, so afterwards it holds the caller's own list
     * object. Any later change the caller makes to that list shows up in getCount and getView.
     */
    public List<InterestEntity> mInterestList = new ArrayList<>();

    public InterestAdapter(Context context, List<InterestEntity> interestList) {
        mInterestList = interestList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mInterestList.size();
    }

    @Override
    public Object getItem(int position) {
        return mInterestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id no longer names the same interest once the list is
        // reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //判断convertView是否为null，为null则重新创建对象，否则使用原有对象
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
            //创建一个ViewHolder对象，将创建的对象和具体某个convertView绑定
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            //通过convertView取得绑定对象的ViewHolder
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background, text color and check mark, so a recycled cell never
        // keeps the look of the interest it showed before.
        if (mInterestList.get(position).isCheck()) {
            holder.contentTv.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.shape_interest_item_checked));
            holder.contentTv.setTextColor(mContext.getResources()
                    .getColor(R.color.register_step_three_interest_checked_text_color));
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.contentTv.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.shape_interest_item_not_checked));
            holder.contentTv.setTextColor(mContext.getResources()
                    .getColor(R.color.register_step_three_interest_not_checked_text_color));
            holder.checkView.setVisibility(View.GONE);
        }
        //通过holder对控件的操作完成数据的设置
        holder.contentTv.setText(mInterestList.get(position).getInterestMsg());
        return convertView;
    }

    /**
     * 点击的时候修改选择的状态
     *
     * @param msg 传递进来的位置
     */
    public void setselection(int msg) {
        InterestEntity entity = mInterestList.get(msg);
        // Toggles rather than sets, so two calls for the same position restore the original state.
        // No views are refreshed here, so the grid keeps its old look until something triggers a
        // redraw, such as notifyDataSetChanged.
        entity.setCheck(!entity.isCheck());
        mInterestList.set(msg, entity);
    }

    /**
     * 这是个内部类，里面可以定义自己所需要显示的文本，以及图片
     */
    public final class ViewHolder {

        public TextView contentTv;

        public ImageView checkView;

        public ViewHolder(View view) {
            // These lookups run once per inflated cell, and getView reuses the references on every
            // later bind.
            this.contentTv = view.findViewById(R.id.textView);
            this.checkView = view.findViewById(R.id.check_view);
        }
    }

}
