/*
 * Lists schools by name in a RecyclerView and reports the tapped school to one registered
 * listener. Each row holds only a TextView. The click handler is attached once per holder and
 * resolves the row and the listener only when tapped, so binding a row just sets its text.
 */
package com.baidu.xgroup.module.register;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.SchoolEntity;

import java.util.List;

public class LocalSchoolAdapter extends RecyclerView.Adapter<LocalSchoolAdapter.MyViewHolder> {
    public Context mContext;
    /**
     * Kept by reference, so once the adapter is notified its rows reflect later changes to the
     * caller's list.
     */
    public List<SchoolEntity> mSchoolList;
    public OnItemClickListener onItemClickListener;

    public LocalSchoolAdapter(Context context, List<SchoolEntity> schoolList) {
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // Only the name is set on rebind; the click handler needs no rebinding because it reads
        // the position when tapped.
        myViewHolder.mSchoolNameText.setText(mSchoolList.get(position).getSchoolName());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the row view starts detached and the RecyclerView attaches
        // it.
        View v = View.inflate(mContext, R.layout.local_recycler_item_view, null);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView mSchoolNameText;

        public MyViewHolder(View itemView) {
            super(itemView);
            mSchoolNameText = (TextView) itemView.findViewById(R.id.textview);
            // Bound once per holder, so the row is looked up with getAdapterPosition at click time.
            // The listener is also read at click time, so it may be set after rows exist.
            mSchoolNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, mSchoolList.get(position));
                    }
                }
            });
        }
    }
}
