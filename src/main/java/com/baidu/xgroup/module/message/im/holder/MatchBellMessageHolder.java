/*
 * Holds the views of one match notification row, which places two portraits side by side with
 * constellation icons and labels, a score, three shared-attribute texts and a timer area. Unlike
 * the other chat holders it takes no isMine flag, so every field is looked up on every row and no
 * lookup is skipped by a branch.
 */
package com.baidu.xgroup.module.message.im.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.shehuan.niv.NiceImageView;

public class MatchBellMessageHolder extends RecyclerView.ViewHolder {

    /**
     * The portraits are typed as NiceImageView from a third-party image view library. The layout
     * must use that view class for left_head and right_head, or the inferred cast in findViewById
     * fails with a ClassCastException at runtime.
     */
    public NiceImageView mLeftPortraitImageView;
    public NiceImageView mRightPortraitImageView;
    public ImageView mLeftArrow;
    public ImageView mRightArrow;

    public ImageView mImgLeftConstellation;
    public ImageView mImgRightConstellation;

    public TextView mTvLeftConstellation;
    public TextView mTvRightConstellation;

    public TextView mScore;

    public TextView mCommonSchool;
    public TextView mCommonLike;
    public TextView mCommonInterest;

    public TextView mTimer;
    public FrameLayout mTimeLayout;

    public ImageView mTimeImage;

    /**
     * The three line containers are looked up by generic ids. What each one holds is defined in
     * the layout resource, not here.
     */
    public LinearLayout line1;
    public LinearLayout line2;
    public LinearLayout line3;

    public MatchBellMessageHolder(View itemView) {
        super(itemView);

        mLeftPortraitImageView = itemView.findViewById(R.id.left_head);
        mRightPortraitImageView = itemView.findViewById(R.id.right_head);
        mLeftArrow = itemView.findViewById(R.id.left_arrow);
        mRightArrow = itemView.findViewById(R.id.right_arrow);


        mImgLeftConstellation = itemView.findViewById(R.id.img_left_constellation);
        mImgRightConstellation = itemView.findViewById(R.id.img_right_constellation);

        mTvLeftConstellation = itemView.findViewById(R.id.tv_left_constellation);
        mTvRightConstellation = itemView.findViewById(R.id.tv_right_constellation);

        mScore = itemView.findViewById(R.id.tv_score);

        mCommonSchool = itemView.findViewById(R.id.common_school);
        mCommonLike = itemView.findViewById(R.id.common_like);
        mCommonInterest = itemView.findViewById(R.id.common_interest);

        mTimer = itemView.findViewById(R.id.timer);

        mTimeLayout = itemView.findViewById(R.id.time_layout);

        mTimeImage = itemView.findViewById(R.id.time_image);

        line1 = itemView.findViewById(R.id.line1);
        line2 = itemView.findViewById(R.id.line2);
        line3 = itemView.findViewById(R.id.line3);

    }
}
