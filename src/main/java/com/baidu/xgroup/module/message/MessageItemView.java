/*
 * Renders one row of the message list. This RelativeLayout inflates its child layout into itself
 * and caches the portrait, title, subtitle, time and unread-count views. setData then fills those
 * views from a MsgListItemEntity. The item type picks the name source, the title color and the
 * portrait. The unread count becomes a capped badge. The time view shows either a formatted
 * creation time or an hour countdown, depending on isNeedShowBellLeastTime. initView must run
 * before setData, since every view field is null until it does.
 */
package com.baidu.xgroup.module.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.MsgListItemEntity;
import com.baidu.xgroup.util.FormatUtil;
import com.baidu.xgroup.util.imageloader.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageItemView extends RelativeLayout implements View.OnClickListener {

    public Context mContext;

    public RelativeLayout mLayoutRoot;
    public CircleImageView mPortraitImageView;
    public TextView mTitleTextView;
    public TextView mSubTitleTextView;
    public TextView mTimeTextView;
    public TextView mUnreadCountTextView;

    public MessageItemView(Context context) {
        super(context);
        initView(context);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from each constructor. The width is set to MATCH_PARENT through LinearLayout params
     * so the row spans a LinearLayout parent. Inflating with this as root attaches the layout's
     * views as children, which is why the findViewById lookups below only succeed after the
     * inflate.
     */
    public void initView(Context context) {
        mContext = context;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.message_item_layout, this);

        mLayoutRoot = (RelativeLayout) findViewById(R.id.layout_root);

        mPortraitImageView = (CircleImageView) findViewById(R.id.img_portrait);
        mUnreadCountTextView = (TextView) findViewById(R.id.tv_unread_count);
        mTitleTextView = (TextView) findViewById(R.id.tv_cell_title);
        mSubTitleTextView = (TextView) findViewById(R.id.tv_cell_subtitle);
        mTimeTextView = (TextView) findViewById(R.id.tv_cell_time);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    /**
     * Expects initView to have run, and mData must not be null. Type 0 shows the app logo and the
     * nick name in the official color. Type 1 shows the nick name with the portrait URL or a
     * sex-based default. Any other type shows the anonymous name with a sex-based default and
     * never loads the URL.
     */
    public void setData(MsgListItemEntity mData) {
        // Stays empty when the chosen name is null, so the length check below never sees null.
        String displayNick = "";
        int nickColor = 0;
        if (mData.getItemType() == 0) {//官方小助手
            if (mData.getNickName() != null) {
                displayNick = mData.getNickName();
            }
            nickColor = mContext.getResources().getColor(R.color.message_official_assitant_name_color);
            GlideApp.with(mContext).load(R.drawable.applogo).into(mPortraitImageView);
        } else if (1 == mData.getItemType()) {
            if (mData.getNickName() != null) {
                displayNick = mData.getNickName();
            }
            nickColor = mContext.getResources().getColor(R.color.message_cell_title_text_color);
            // Sex 1 gets the boy default picture, and every other value, including 0, gets the
            // girl one. A default is used only when the URL is null or empty.
            if (1 == mData.getSex()) {
                if (!TextUtils.isEmpty(mData.getPortrailUrl())) {
                    GlideApp.with(mContext).load((Object) mData.getPortrailUrl()).into(mPortraitImageView);
                } else {
                    GlideApp.with(mContext).load((Object) Integer.valueOf(R.drawable.article_author_portrait_boy)).into(mPortraitImageView);
                }
            } else {
                if (!TextUtils.isEmpty(mData.getPortrailUrl())) {
                    GlideApp.with(mContext).load((Object) mData.getPortrailUrl()).into(mPortraitImageView);
                } else {
                    GlideApp.with(mContext).load((Object) Integer.valueOf(R.drawable.article_author_portrait_girl)).into(mPortraitImageView);
                }
            }
        } else {
            if (mData.getAnonymous() != null) {
                displayNick = mData.getAnonymous();
            }
            nickColor = mContext.getResources().getColor(R.color.message_cell_title_text_color);
            if (1 == mData.getSex()) {
                GlideApp.with(mContext).load(R.drawable.article_author_portrait_boy).into(mPortraitImageView);
            } else {
                GlideApp.with(mContext).load(R.drawable.article_author_portrait_girl).into(mPortraitImageView);
            }
        }

        // Names longer than 8 chars are cut to the first 8 UTF-16 units, with no ellipsis added.
        // For example, a 10-character name keeps characters 0 through 7.
        if (displayNick.length() > 8) {
            String nickEcs = displayNick.substring(0, 8);
            mTitleTextView.setText(nickEcs + "");
        } else {
            mTitleTextView.setText(displayNick);
        }

        mTitleTextView.setTextColor(nickColor);

        // Badge rules: 0 or negative hides the badge with GONE so it takes no space, 1 to 99 shows
        // the number, and 100 or more shows 99+. For example, 150 becomes 99+.
        if (mData.getUnreadCount() > 0) {
            mUnreadCountTextView.setVisibility(View.VISIBLE);
            if (mData.getUnreadCount() > 99) {
                mUnreadCountTextView.setText("99+");
            } else {
                mUnreadCountTextView.setText(mData.getUnreadCount() + "");
            }
        } else {
            mUnreadCountTextView.setVisibility(View.GONE);
        }

        mSubTitleTextView.setText(mData.getLastChatMsg());

        if (!mData.isNeedShowBellLeastTime()) {
            String timeDesc = FormatUtil.formatTimeDescByTimeStamp(mData.getCreateTime());
            mTimeTextView.setText(timeDesc);
            mTimeTextView.setTextColor(mContext.getResources().getColor(R.color.message_cell_title_subtext_color));
        } else {
            long leftTime = mData.getBellLeastTime();
            // Only a positive remaining time under one day (86,400,000 ms) is shown; otherwise the
            // time view keeps its previous text and color. Hours are integer-divided and then
            // incremented, so 5,400,000 ms (90 min) gives 1 + 1 = 2, and exactly 3,600,000 ms also
            // gives 2.
            if (leftTime < (24 * 60 * 60 * 1000L) && leftTime > 0) {
                mTimeTextView.setText((leftTime / (60 * 60 * 1000) + 1) + "小时聊天将永久结束");
                mTimeTextView.setTextColor(mContext.getResources().getColor(R.color.message_cell_count_bkg_color));
            }
        }
    }
}
