/*
 * Shows a centered, full-width pop-up card that compares the signed-in app user (right side) with
 * a user picked on the map (left side), and offers a button to start a chat. The constructor sizes
 * the window, onCreate inflates the layout and looks up every view, and setData fills those views
 * from an AppUserInfoEntity and a MapUserInfoEntity. setData must run after onCreate, because the
 * view fields stay null until then; Dialog calls onCreate on the first show or create. setData
 * also keeps the map user in mMapUserInfoEntity, which the chat button in onClick reads to open
 * the conversation.
 */
package com.baidu.xgroup.module.discover;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.MapUserInfoEntity;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.util.JumpUtils;
import com.shehuan.niv.NiceImageView;

/**
 * The dialog is its own click listener for the chat and close buttons, so both clicks arrive in
 * onClick below.
 */
public class UserDetailDialog extends Dialog implements View.OnClickListener {

    public LinearLayout mLayoutSexAndAge;

    public LinearLayout mLayoutProvince;
    public LinearLayout mLayoutInterest;
    public TextView mSchoolTextView;
    public TextView mGoChatButton;
    public ImageButton mCloseButton;

    public TextView mScoreTextView;
    public TextView mAgeTextView;
    public TextView mConstellationTextView;
    public TextView mInterestOneTextView;
    public TextView mInterestTwoTextView;
    public TextView mInterestThreeTextView;
    public TextView mPreProvinceTextView;
    public TextView mProvinceTextView;
    public TextView mAfterProvinceTextView;

    public TextView mNoProvinceDescTextView;

    public ImageView mSexImageView;
    public NiceImageView mLeftPortraitImageView;
    public NiceImageView mRightPortraitImageView;
    public ImageView mLeftArrowImageView;
    public ImageView mRightArrowImageView;
    public ImageView mLeftSchoolImageView;
    public ImageView mRightSchoolImageView;

    /**
     * Context passed to the constructor, used for colors, drawables, analytics events and starting
     * the chat screen.
     */
    public Context mContext;
    /**
     * Map user from the latest setData call. onClick dereferences it, so the chat button needs
     * setData to have run first.
     */
    public MapUserInfoEntity mMapUserInfoEntity;

    /**
     * themeResId is handed to Dialog unchanged. Tapping outside the card cancels it, and the
     * window is centered, spans the full screen width and is only as tall as its content.
     */
    public UserDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Clearing the decor view padding lets the MATCH_PARENT width reach the screen edges
        // instead of being inset by that padding.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_user_detail_dialog);

        mLeftPortraitImageView = (NiceImageView) findViewById(R.id.img_portrait_left);
        mRightPortraitImageView = (NiceImageView) findViewById(R.id.img_portrait_right);
        mLeftArrowImageView = (ImageView) findViewById(R.id.img_arrow_left);
        mRightArrowImageView = (ImageView) findViewById(R.id.img_arrow_right);

        mLeftSchoolImageView = (ImageView) findViewById(R.id.img_left_school);
        mRightSchoolImageView = (ImageView) findViewById(R.id.img_right_school);

        mScoreTextView = (TextView) findViewById(R.id.tv_match_percent);

        mLayoutSexAndAge = (LinearLayout) findViewById(R.id.layout_sex_and_age);
        mSexImageView = (ImageView) findViewById(R.id.img_sex);
        mAgeTextView = (TextView) findViewById(R.id.tv_age);
        mConstellationTextView = (TextView) findViewById(R.id.tv_constellation);
        mSchoolTextView = (TextView) findViewById(R.id.tv_school);

        mLayoutInterest = (LinearLayout) findViewById(R.id.layout_interest);
        mInterestOneTextView = (TextView) findViewById(R.id.tv_interest_one);
        mInterestTwoTextView = (TextView) findViewById(R.id.tv_interest_two);
        mInterestThreeTextView = (TextView) findViewById(R.id.tv_interest_three);

        mLayoutProvince = (LinearLayout) findViewById(R.id.layout_province);
        mPreProvinceTextView = (TextView) findViewById(R.id.tv_pre_province);
        mProvinceTextView = (TextView) findViewById(R.id.tv_province);
        mAfterProvinceTextView = (TextView) findViewById(R.id.tv_after_province);

        mNoProvinceDescTextView = (TextView) findViewById(R.id.tv_no_province_desc);

        mGoChatButton = (TextView) findViewById(R.id.bt_go_chat);
        mCloseButton = (ImageButton) findViewById(R.id.bt_close);

        // Both buttons send their clicks to this dialog's onClick, which tells them apart by view
        // id.
        mGoChatButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
    }

    /**
     * The right side describes the app user and the left side the map user. Each side sets its
     * portrait, border color and arrow together, so the three always match.
     */
    public void setData(AppUserInfoEntity appUserInfoEntity, MapUserInfoEntity mapUserInfoEntity) {
        mMapUserInfoEntity = mapUserInfoEntity;
        // A sex of 0 picks the girl portrait, border and arrow for the right side; any other value
        // picks the boy set.
        if (appUserInfoEntity.getSex() == 0) {
            mRightPortraitImageView.setImageResource(R.drawable.map_user_detail_default_girl_icon);
            mRightPortraitImageView.setBorderColor(mContext.getResources().getColor(R.color.map_user_detail_portrait_girl_border_color));
            mRightArrowImageView.setImageResource(R.drawable.map_user_detail_arrow_right_girl);
        } else {
            mRightPortraitImageView.setImageResource(R.drawable.map_user_detail_default_boy_icon);
            mRightPortraitImageView.setBorderColor(mContext.getResources().getColor(R.color.map_user_detail_portrait_boy_border_color));
            mRightArrowImageView.setImageResource(R.drawable.map_user_detail_arrow_right_boy);
        }

        // The left side is chosen from the map user's gender string compared against the literal
        // here: a match gives the girl set, anything else the boy set. The age badge below and the
        // chat gender in onClick use the same test.
        if ("".equals(mapUserInfoEntity.getGender())) {
            mLeftPortraitImageView.setImageResource(R.drawable.map_user_detail_default_girl_icon);
            mLeftPortraitImageView.setBorderColor(mContext.getResources().getColor(R.color.map_user_detail_portrait_girl_border_color));
            mLeftArrowImageView.setImageResource(R.drawable.map_user_detail_arrow_left_girl);
        } else {
            mLeftPortraitImageView.setImageResource(R.drawable.map_user_detail_default_boy_icon);
            mLeftPortraitImageView.setBorderColor(mContext.getResources().getColor(R.color.map_user_detail_portrait_boy_border_color));
            mLeftArrowImageView.setImageResource(R.drawable.map_user_detail_arrow_left_boy);
        }

        //右侧校园认证标志
        if (1 == appUserInfoEntity.getVipFlag()) {
            // Only a vip flag of exactly 1 shows the right badge; 0 or any other value hides it.
            mRightSchoolImageView.setVisibility(View.VISIBLE);
        } else {
            mRightSchoolImageView.setVisibility(View.GONE);
        }
        //左侧校园认证标志
        if (1 == mapUserInfoEntity.getIsIdentify()) {
            // Same rule for the left badge, using the map user's identify flag.
            mLeftSchoolImageView.setVisibility(View.VISIBLE);
        } else {
            mLeftSchoolImageView.setVisibility(View.GONE);
        }

        // The score is shown with a percent sign appended, so a score of 87 becomes "87%".
        mScoreTextView.setText("" + mapUserInfoEntity.getScore() + "%");
        mConstellationTextView.setText(mapUserInfoEntity.getConstellation());
        // School names over 10 characters are cut to their first 10; a 12-character name loses its
        // last 2. The chat button still passes the full name.
        if (mapUserInfoEntity.getSchool().length() > 10) {
            String school_name = mapUserInfoEntity.getSchool().substring(0, 10) + "";
            mSchoolTextView.setText(school_name);
        } else {
            mSchoolTextView.setText(mapUserInfoEntity.getSchool());
        }

        // Uses the same gender test as the left portrait, so the age badge background, age text
        // color and sex icon match the left side's colors.
        if ("".equals(mapUserInfoEntity.getGender())) {
            mLayoutSexAndAge.setBackground(mContext.getResources().getDrawable(R.drawable.shape_map_user_detail_age_and_sex_girl));
            mAgeTextView.setText("" + mapUserInfoEntity.getAge());
            mAgeTextView.setTextColor(mContext.getResources().getColor(R.color.map_user_detail_age_girl_text_color));
            mSexImageView.setImageResource(R.drawable.map_user_detail_sex_girl_icon);
        } else {
            mLayoutSexAndAge.setBackground(mContext.getResources().getDrawable(R.drawable.shape_map_user_detail_age_and_sex_boy));
            mAgeTextView.setText("" + mapUserInfoEntity.getAge());
            mAgeTextView.setTextColor(mContext.getResources().getColor(R.color.map_user_detail_age_boy_text_color));
            mSexImageView.setImageResource(R.drawable.map_user_detail_sex_boy_icon);
        }

        // With no common interest, the whole interest row and all three tags are hidden.
        if (mapUserInfoEntity.getCommonInterest().equals("")) {
            mLayoutInterest.setVisibility(View.GONE);
            mInterestOneTextView.setVisibility(View.GONE);
            mInterestTwoTextView.setVisibility(View.GONE);
            mInterestThreeTextView.setVisibility(View.GONE);
        } else {
            mLayoutInterest.setVisibility(View.VISIBLE);
            String[] forInterestName = mapUserInfoEntity.getCommonInterest().split("");
            // The tags are filled from the first pieces, up to three, and any tag with no piece is
            // hidden. With two pieces, tags one and two are shown and tag three is hidden.
            if (forInterestName.length >= 3) {
                mInterestOneTextView.setText(forInterestName[0]);
                mInterestTwoTextView.setText(forInterestName[1]);
                mInterestThreeTextView.setText(forInterestName[2]);
                mInterestOneTextView.setVisibility(View.VISIBLE);
                mInterestTwoTextView.setVisibility(View.VISIBLE);
                mInterestThreeTextView.setVisibility(View.VISIBLE);
            } else {
                if (forInterestName.length >= 2) {
                    mInterestOneTextView.setText(forInterestName[0]);
                    mInterestTwoTextView.setText(forInterestName[1]);
                    mInterestOneTextView.setVisibility(View.VISIBLE);
                    mInterestTwoTextView.setVisibility(View.VISIBLE);
                    mInterestThreeTextView.setVisibility(View.GONE);
                } else {
                    if (forInterestName.length >= 1) {
                        mInterestOneTextView.setText(forInterestName[0]);
                        mInterestOneTextView.setVisibility(View.VISIBLE);
                        mInterestTwoTextView.setVisibility(View.GONE);
                        mInterestThreeTextView.setVisibility(View.GONE);
                    }
                }
            }
        }


        // Without a common hometown the province row stays hidden. Every gray description entry is
        // joined with no separator into the single description line, so ["A", "B"] becomes "AB".
        // That line stays hidden when the list is null or empty or joins to nothing.
        if (mapUserInfoEntity.getCommonHometown() == null || "".equals(mapUserInfoEntity.getCommonHometown())) {
            mLayoutProvince.setVisibility(View.GONE);
            mNoProvinceDescTextView.setVisibility(View.GONE);
            if (mapUserInfoEntity.getGrayDesc() != null && mapUserInfoEntity.getGrayDesc().size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < mapUserInfoEntity.getGrayDesc().size(); i++) {
                    sb.append(mapUserInfoEntity.getGrayDesc().get(i));
                }
                if (sb.length() > 0) {
                    mNoProvinceDescTextView.setVisibility(View.VISIBLE);
                    mNoProvinceDescTextView.setText(sb.toString());
                }
            }
        } else {
            // Both views are hidden first, so a common hometown with no gray descriptions shows
            // neither.
            mLayoutProvince.setVisibility(View.GONE);
            mNoProvinceDescTextView.setVisibility(View.GONE);
            if (mapUserInfoEntity.getGrayDesc() != null && mapUserInfoEntity.getGrayDesc().size() > 0) {
                mLayoutProvince.setVisibility(View.VISIBLE);
                // The middle text is the gray description at the common hometown index when that
                // index falls inside the list, and empty otherwise. With 3 entries, index 1 shows
                // entry 1 and index 5 shows "".
                String curProvinceStr = mapUserInfoEntity.getGrayDesc().size() > mapUserInfoEntity.getCommonHometownIndex() ? mapUserInfoEntity.getGrayDesc().get(mapUserInfoEntity.getCommonHometownIndex()) : "";
                mProvinceTextView.setText(curProvinceStr);
                // The side texts come from fixed positions 0 and 2, and only when at least three
                // entries exist. With fewer entries they keep whatever text they had before.
                if (mapUserInfoEntity.getGrayDesc().size() >= 3) {
                    mPreProvinceTextView.setText(mapUserInfoEntity.getGrayDesc().get(0));
                    mAfterProvinceTextView.setText(mapUserInfoEntity.getGrayDesc().get(2));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; any other id does nothing.
        switch (v.getId()) {
            case R.id.bt_close:
                // The close tap is logged before the dialog is dismissed.
                AnalyticManager.onEvent(mContext, "tingtong_map_user_detail_close");
                dismiss();
                break;
            case R.id.bt_go_chat:
                dismiss();
                // The chat gender is 1 when the map user's gender string differs from the literal
                // tested in setData, and 0 when it matches. This is the same split that chose the
                // boy or girl assets there.
                int gender = 0;
                if (!"".equals(mMapUserInfoEntity.getGender())) {
                    gender = 1;
                }
                AnalyticManager.onEvent(mContext, "tingtong_map_im");
                // Opens the conversation with the map user's uid, anonymous value, full school
                // name, derived gender and identify flag, plus the fixed string "single_map".
                JumpUtils.toConversationActivity(mContext, mMapUserInfoEntity.getUid(), mMapUserInfoEntity.getAnonymous(), mMapUserInfoEntity.getSchool(), gender, mMapUserInfoEntity.getIsIdentify(), "single_map");
                break;
            default:
        }
    }
}
