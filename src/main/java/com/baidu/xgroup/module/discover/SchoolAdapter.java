/*
 * Backs a RecyclerView that lists schools, one text row for each entry of the list passed to the
 * constructor, which the adapter keeps by reference. onBindViewHolder writes the name and picks a
 * text colour from each entity's check flag. A click on a row's text marks that school as checked
 * and all others as unchecked by comparing school ids across the whole list. It then redraws every
 * row and passes the clicked view and entity to the optional listener.
 */
package com.baidu.xgroup.module.discover;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.SchoolEntity;

import java.util.List;

/**
 * 适配器
 */

public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.MyViewHolder> {
    public List<SchoolEntity> mSchoolList;
    public Context mContext;

    public SchoolAdapter(Context context, List<SchoolEntity> schoolList) {
        this.mContext = context;
        this.mSchoolList = schoolList;
    }

    @Override
    public int getItemCount() {
        return mSchoolList.size();
    }

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, SchoolEntity data);
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //绑定数据
        holder.mSchoolNameText.setText(mSchoolList.get(position).getSchoolName());
        // The colour always follows the stored flag, so a recycled holder is recoloured for its
        // new row.
        boolean isCheck = mSchoolList.get(position).isCheck();
        if (isCheck) {
            holder.mSchoolNameText.setTextColor(Color.parseColor(""));
        } else {
            holder.mSchoolNameText.setTextColor(Color.parseColor(""));
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so layout params declared on the item's root in XML
        // are not applied.
        View view = View.inflate(mContext, R.layout.map_search_school_recycler_item_view, null);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mSchoolNameText;

        public MyViewHolder(View itemView) {
            super(itemView);
            mSchoolNameText = (TextView) itemView.findViewById(R.id.textview);
            mSchoolNameText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the holder's position in the adapter at the moment
                    // of the click.
                    SchoolEntity data = mSchoolList.get(getAdapterPosition());

                    for (int i = 0; i < mSchoolList.size(); i++) {
                        SchoolEntity homeHotTopicEntity = mSchoolList.get(i);
                        // Ids are compared with equals, so every entry that shares the clicked id
                        // is checked and all others are cleared.
                        if (homeHotTopicEntity.getSchoolId().equals(data.getSchoolId())) {
                            homeHotTopicEntity.setCheck(true);
                        } else {
                            homeHotTopicEntity.setCheck(false);
                        }
                        // set puts back the same object it read, so the list's order and size stay
                        // the same.
                        mSchoolList.set(i, homeHotTopicEntity);

                    }
                    // The whole list is redrawn because the previously checked row can be anywhere
                    // in it.
                    notifyDataSetChanged();

                    // The listener is optional, and it is called only after every check flag has
                    // been updated.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, data);
                    }
                }
            });
        }
    }

}
