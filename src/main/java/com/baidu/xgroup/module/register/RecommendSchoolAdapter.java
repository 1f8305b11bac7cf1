/*
 * Shows recommended schools as a single-choice list, drawing each row's checked or unchecked style
 * from its SchoolEntity flag. Tapping a name marks every entity with the tapped school's id as
 * checked and all others as unchecked. It then redraws the whole list and passes the tapped entity
 * to the listener. setListDefault clears all flags but leaves redrawing to the caller.
 */
package com.baidu.xgroup.module.register;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.SchoolEntity;

import java.util.List;

public class RecommendSchoolAdapter extends RecyclerView.Adapter<RecommendSchoolAdapter.MyViewHolder> {
    public Context mContext;
    public List<SchoolEntity> mSchoolList;
    public OnItemClickListener mOnItemClickListener;

    public RecommendSchoolAdapter(Context context, List<SchoolEntity> schoolList) {
        mContext = context;
        mSchoolList = schoolList;
    }

    @Override
    public int getItemCount() {
        return mSchoolList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SchoolEntity schoolEntity);
    }


    @Override
    public long getItemId(int position) {
        // Delegates to the base adapter, which supplies no stable ids.
        return super.getItemId(position);
    }

    /**
     * 将所有学校重置为未选中状态
     */
    public void setListDefault() {
        // Clears the flags on the shared entities without notifying the adapter. Rows keep showing
        // the old selection until the adapter is told to rebind.
        for (int i = 0; i < mSchoolList.size(); i++) {
            SchoolEntity temp = mSchoolList.get(i);
            temp.setCheck(false);
            mSchoolList.set(i, temp);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // Both branches set the background and the text color, so a recycled holder does not carry
        // over the previous row's selection look.
        if (mSchoolList.get(position).isCheck()) {
            myViewHolder.mRootView.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.shape_school_item_checked));
            myViewHolder.mSchoolNameText.setTextColor(mContext.getResources()
                    .getColor(R.color.register_step_two_school_checked_text_color));
        } else {
            myViewHolder.mRootView.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.shape_school_item_not_checked));
            myViewHolder.mSchoolNameText.setTextColor(mContext.getResources()
                    .getColor(R.color.register_step_two_school_not_checked_text_color));
        }
        myViewHolder.mSchoolNameText.setText(mSchoolList.get(position).getSchoolName());
    }

    @NonNull
    @Override
    public RecommendSchoolAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = View.inflate(mContext, R.layout.recommend_recycler_item_view, null);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView mSchoolNameText;
        public RelativeLayout mRootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            mSchoolNameText = (TextView) itemView.findViewById(R.id.name_textview);
            mSchoolNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped entity is looked up at click time from the holder's current
                    // adapter position.
                    SchoolEntity schoolEntity = mSchoolList.get(getAdapterPosition());
                    for (int i = 0; i < mSchoolList.size(); i++) {
                        SchoolEntity temp = mSchoolList.get(i);
                        // Matching compares schoolId values, not object identity. With ids A, B
                        // and C and B tapped, only B ends up checked; any other entry that also
                        // had id B would be checked as well.
                        if (temp.getSchoolId().equals(schoolEntity.getSchoolId())) {
                            temp.setCheck(true);
                        } else {
                            temp.setCheck(false);
                        }
                        mSchoolList.set(i, temp);
                    }
                    // Redraws every row, because the old and new checked rows are not tracked
                    // separately. The listener runs only after the flags are already updated.
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, schoolEntity);
                    }
                }
            });
        }
    }
}
