/*
 * Builds the map marker view for a user: the constructors inflate the user marker layout and cache
 * its score-and-name text, portrait frame, portrait image and medal image, and setData fills them
 * from one user entity. The text is the score with a percent sign, followed by the anonymous name
 * cut to five characters, and the percent part gets its own colour span. The gender value chooses
 * between the girl and boy portrait drawables and frame backgrounds, and the identify flag shows
 * or hides the medal.
 */
package com.baidu.xgroup.module.discover;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.MapUserInfoEntity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 地图Marker-用户
 */

public class MarkerUserView extends LinearLayout {
    public TextView mScoreNameTextView;
    public Context mContext;
    public FrameLayout mLayoutPortrait;
    public CircleImageView mPortraitImageView;
    public ImageView mMedalImageView;

    public MarkerUserView(Context context) {
        super(context);
        initView(context);
    }

    public MarkerUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarkerUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.marker_user_view, this);

        mScoreNameTextView = (TextView) findViewById(R.id.tv_score_and_name);
        mLayoutPortrait = findViewById(R.id.layout_portrait);
        mPortraitImageView = findViewById(R.id.img_portrait);
        mMedalImageView = findViewById(R.id.img_medal);

    }

    public void setData(MapUserInfoEntity entity) {
        // Example: a score of 87 gives "87%", three characters, and that length later bounds the
        // coloured span.
        String percent = entity.getScore() + "%";

        String anonymous = entity.getAnonymous();
        String name = "";
        // With no anonymous name the whole text stays empty, so the score is not shown either.
        if (null != anonymous) {

            // Example: a seven-character name keeps its first five characters, and names of five
            // or fewer are kept whole.
            if (anonymous.length() > 5) {
                anonymous = anonymous.substring(0, 5);
                anonymous += "";
            }
            name = percent + "" + anonymous;
        } else {
            name = "";
        }
        // Each constructor stores a context through initView, so the portrait is set whenever the
        // view was built through one of them.
        if (mContext != null) {
            if ("".equals(entity.getGender())) {
                mPortraitImageView.setImageDrawable(getResources().getDrawable(R.drawable.map_marker_user_girl_icon));
                mLayoutPortrait.setBackground(getResources().getDrawable(R.drawable.shape_map_user_detail_portrait_girl));
            } else {
                mPortraitImageView.setImageDrawable(getResources().getDrawable(R.drawable.map_marker_user_boy_icon));
                mLayoutPortrait.setBackground(getResources().getDrawable(R.drawable.shape_map_user_detail_portrait_boy));
            }
        }
        SpannableStringBuilder style = new SpannableStringBuilder(name);
        // 名称为空时没有分数部分可着色
        if (name.length() >= percent.length()) {
            style.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, percent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
        }
        mScoreNameTextView.setText(style);

        // Only a flag value of exactly 1 shows the medal. Any other value uses GONE, so the medal
        // also gives up its space in the layout.
        if (1 == entity.getIsIdentify()) {
            mMedalImageView.setVisibility(VISIBLE);
        } else {
            mMedalImageView.setVisibility(GONE);
        }
    }


}
