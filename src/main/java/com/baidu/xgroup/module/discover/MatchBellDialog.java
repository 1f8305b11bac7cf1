/*
 * Shows a full-screen dialog for a match between the app user entity (right side) and a
 * similar-user entity (left side). The constructor configures the window. onCreate inflates the
 * layout, caches every view and wires the chat and close buttons. setData must run after the
 * dialog has been created, because it writes into those cached views. It fills age, score, school,
 * portraits, constellations, shared-interest lines, hometown and relation, stores the matched
 * entity and starts an analytics page. onClick ends that page, logs an event and dismisses, and
 * opens a conversation with the stored user first when chat is pressed.
 */
package com.baidu.xgroup.module.discover;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BellSimilarUserEntity;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.util.ConstellationUtil;
import com.baidu.xgroup.util.JumpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 智能匹配成功dialog
 */

public class MatchBellDialog extends Dialog implements View.OnClickListener {
    public FrameLayout mLayoutLeftPortrait;
    public FrameLayout mLayoutRightPortrait;
    public CircleImageView mLeftPortraitImageView;
    public CircleImageView mRightPortraitImageView;
    public TextView mAgeTextView;
    public TextView mPercentTextView;
    public TextView mSchoolTextView;
    public TextView mStaticTextView;
    public TextView mDynamicTextView;
    public TextView mHomeTownTextView;
    public ImageView mLeftConstellationImageView;
    public ImageView mRightConstellationImageView;
    public TextView mLeftConstellationTextView;
    public TextView mRightConstellationTextView;
    public TextView mRelationTextView;

    //去聊聊按钮
    public Button mGoChatButton;

    public ImageButton mCloseButton; //关闭按钮
    /**
     * Set by setData and read by onClick for the chat target and the gender-based conversation
     * type.
     */
    public BellSimilarUserEntity mBellSimilarUserEntity;
    public Context mContext;

    public MatchBellDialog(Context context, int resStyle) {
        super(context, resStyle);
        mContext = context;
        // A tap outside closes the dialog without going through onClick, so neither of the button
        // analytics calls is made on that path.
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Clearing the decor view padding lets the content reach the window edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // The layout-fullscreen flag is only added on API 23 and above. It is OR-ed into the
        // current flags so that flags already set are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int visibility = dialogWindow.getDecorView().getSystemUiVisibility();
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            dialogWindow.getDecorView().setSystemUiVisibility(visibility);
        }
        //设置window属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        lp.width = -1;
        lp.height = -1;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every lookup below needs this layout. The view fields stay null until onCreate has run,
        // which happens on the first show or create call.
        setContentView(R.layout.map_match_bell_dialog);

        mLayoutLeftPortrait = findViewById(R.id.layout_left_portrait);
        mLayoutRightPortrait = findViewById(R.id.layout_right_portrait);
        mLeftPortraitImageView = findViewById(R.id.img_portrait_left);
        mRightPortraitImageView = findViewById(R.id.img_portrait_right);
        mLeftConstellationImageView = findViewById(R.id.img_left_constellation);
        mRightConstellationImageView = findViewById(R.id.img_right_constellation);
        mLeftConstellationTextView = findViewById(R.id.tv_left_constellation);
        mRightConstellationTextView = findViewById(R.id.tv_right_constellation);
        mAgeTextView = findViewById(R.id.tv_age);
        mPercentTextView = findViewById(R.id.tv_score);
        mSchoolTextView = findViewById(R.id.tv_school);
        mStaticTextView = findViewById(R.id.tv_static_interest);
        mDynamicTextView = findViewById(R.id.tv_dynamic_interest);
        mHomeTownTextView = findViewById(R.id.tv_hometown);
        mRelationTextView = findViewById(R.id.tv_relation);
        mGoChatButton = findViewById(R.id.bt_go_chat);
        mCloseButton = findViewById(R.id.img_bt_close);

        mGoChatButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
    }

    public void setData(AppUserInfoEntity appUserInfoEntity, BellSimilarUserEntity
            bellSimilarUserEntity) {
        // Starts the analytics page that both button paths in onClick end.
        AnalyticManager.onPageStart(mContext, "match_bell_page");
        mBellSimilarUserEntity = bellSimilarUserEntity;
        String year = bellSimilarUserEntity.getAgeDesc();
        mAgeTextView.setText(year);
        // Example: a score of 92 shows as "92%".
        mPercentTextView.setText("" + bellSimilarUserEntity.getScore() + "%");
        mSchoolTextView.setText(bellSimilarUserEntity.getSchool());

        // A null app user entity, or any sex value other than 0, falls through to the boy
        // drawables.
        if (appUserInfoEntity != null && appUserInfoEntity.getSex() == 0) {
            mRightPortraitImageView.setImageResource(R.drawable.map_user_detail_default_girl_icon);
            mLayoutRightPortrait.setBackground(mContext.getResources().getDrawable(R.drawable.shape_map_user_detail_portrait_girl));
        } else {
            mRightPortraitImageView.setImageResource(R.drawable.map_user_detail_default_boy_icon);
            mLayoutRightPortrait.setBackground(mContext.getResources().getDrawable(R.drawable.shape_map_user_detail_portrait_boy));
        }
        // The matched user's gender string picks the left portrait and frame in the same way.
        if ("".equals(bellSimilarUserEntity.getGender())) {
            mLeftPortraitImageView.setImageResource(R.drawable.map_user_detail_default_girl_icon);
            mLayoutLeftPortrait.setBackground(mContext.getResources().getDrawable(R.drawable.shape_map_user_detail_portrait_girl));
        } else {
            mLeftPortraitImageView.setImageResource(R.drawable.map_user_detail_default_boy_icon);
            mLayoutLeftPortrait.setBackground(mContext.getResources().getDrawable(R.drawable.shape_map_user_detail_portrait_boy));
        }
        // One ConstellationUtil serves both sides. The right side is only written when the app
        // user has a non-empty star sign; otherwise it keeps what the layout already shows.
        ConstellationUtil constellationUtil = new ConstellationUtil(mContext);
        if (appUserInfoEntity != null && !TextUtils.isEmpty(appUserInfoEntity.getStarSign())) {
            mRightConstellationTextView.setText(appUserInfoEntity.getStarSign());
            mRightConstellationImageView.setImageDrawable(constellationUtil.getDrawableByName(appUserInfoEntity.getStarSign(), false));
        }
        mLeftConstellationTextView.setText(bellSimilarUserEntity.getConstellation());
        mLeftConstellationImageView.setImageDrawable(constellationUtil.getDrawableByName(bellSimilarUserEntity.getConstellation(), false));
        //兴趣标签数组
        String[] staticInterestArr = new String[0];
        //动态兴趣标签数组
        String[] dynamicInterestArr = new String[0];

        // Each array keeps length zero unless its interest field is non-empty. A null field throws
        // NullPointerException here.
        if (!bellSimilarUserEntity.getCommonStaticInterest().equals("")) {
            staticInterestArr = bellSimilarUserEntity.getCommonStaticInterest().split("");
        }

        if (!bellSimilarUserEntity.getCommonDynamicInterest().equals("")) {
            dynamicInterestArr = bellSimilarUserEntity.getCommonDynamicInterest().split("");
        }

        //显示标签数
        int showInterestCount = 3;
        //静态标签和动态标签都为空
        if (staticInterestArr.length <= 0 && dynamicInterestArr.length <= 0) {
            // INVISIBLE, not GONE, keeps the space of both lines in the layout when there are no
            // shared interests.
            mStaticTextView.setVisibility(View.INVISIBLE);
            mDynamicTextView.setVisibility(View.INVISIBLE);
        } else {
            StringBuffer showText = new StringBuffer();
            StringBuffer showDynamicText = new StringBuffer();
            // With no static interests, the dynamic tags go into the static text view and the
            // dynamic view is hidden.
            if (staticInterestArr.length <= 0) {
                mStaticTextView.setVisibility(View.VISIBLE);
                mDynamicTextView.setVisibility(View.INVISIBLE);
                showText.append("");
                for (int i = 0; i < dynamicInterestArr.length; i++) {
                    showText.append(dynamicInterestArr[i] + "");
                }
                // Removes the last character the loop appended before the fixed suffix is added.
                // The outer check guarantees that at least one tag went in.
                showText.replace(showText.length() - 1, showText.length(), "");
                showText.append(" 可能也聊得来哦~");
                SpannableStringBuilder styleSubtitle = new SpannableStringBuilder(showText);
                //设置指定位置文字的颜色
                styleSubtitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Three spans are set: index 0 is white, the range from 1 to nine characters
                // before the end takes the accent colour, and the last nine characters, which are
                // the fixed suffix, are white. Example: a 20-character text colours 1 to 11 and
                // then 11 to 20.
                styleSubtitle.setSpan(new ForegroundColorSpan(Color.parseColor("")), 1, showText.length() - 1 - 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                styleSubtitle.setSpan(new ForegroundColorSpan(Color.WHITE), showText.length() - 1 - 8, showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mStaticTextView.setText(styleSubtitle);
            } else {
                // Three or more static tags fill the line alone. All of them are shown, not just
                // three, and the dynamic view is hidden.
                if (staticInterestArr.length >= showInterestCount) {
                    mStaticTextView.setVisibility(View.VISIBLE);
                    mDynamicTextView.setVisibility(View.INVISIBLE);
                    showText.append("");
                    for (int i = 0; i < staticInterestArr.length; i++) {
                        showText.append(staticInterestArr[i] + "");
                    }
                    showText.replace(showText.length() - 1, showText.length(), "");
                    SpannableStringBuilder styleSubtitle = new SpannableStringBuilder(showText);
                    // The first five characters are white and the rest take the accent colour, so
                    // the text must hold at least five characters for this split.
                    styleSubtitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styleSubtitle.setSpan(new ForegroundColorSpan(Color.parseColor("")), 5, showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mStaticTextView.setText(styleSubtitle);
                } else {
                    // With fewer than three static tags, both lines show, and dynamic tags bring
                    // the total up to three.
                    mStaticTextView.setVisibility(View.VISIBLE);
                    mDynamicTextView.setVisibility(View.VISIBLE);
                    showText.append("");
                    for (int i = 0; i < staticInterestArr.length; i++) {
                        showText.append(staticInterestArr[i] + "");
                    }
                    showText.replace(showText.length() - 1, showText.length(), "");
                    SpannableStringBuilder styleSubtitle = new SpannableStringBuilder(showText);
                    styleSubtitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styleSubtitle.setSpan(new ForegroundColorSpan(Color.parseColor("")), 5, showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mStaticTextView.setText(styleSubtitle);

                    // Example: 1 static tag and 4 dynamic tags give min(3 - 1, 4) = 2 dynamic
                    // tags, while 2 static tags and 0 dynamic tags give 0.
                    int dynamicCount = Math.min(showInterestCount - staticInterestArr.length, dynamicInterestArr.length);
                    if (dynamicInterestArr.length > 0) {
                        showDynamicText.append("");
                        if (dynamicInterestArr.length >= dynamicCount) {
                            for (int i = 0; i < dynamicCount; i++) {
                                showDynamicText.append(dynamicInterestArr[i] + "");
                            }
                        }
                        // Trims the last appended character before the suffix, the same way the
                        // static line does.
                        showDynamicText.replace(showDynamicText.length() - 1
                                , showDynamicText.length(), "");
                        showDynamicText.append(" 可能也聊得来哦~");
                        SpannableStringBuilder styleDynamicSubtitle = new SpannableStringBuilder(showDynamicText);
                        // This uses the same three-span split as the dynamic-only case: the first
                        // character is white, the nine-character suffix is white, and the accent
                        // colour covers the middle.
                        styleDynamicSubtitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styleDynamicSubtitle.setSpan(new ForegroundColorSpan(Color.parseColor
                                ("")), 1, showDynamicText.length() - 1 - 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styleDynamicSubtitle.setSpan(new ForegroundColorSpan(Color.WHITE), showDynamicText.length() - 1 - 8, showDynamicText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mDynamicTextView.setText(styleDynamicSubtitle);
                    } else {
                        // With no dynamic tags, only the dynamic line is hidden and the static
                        // line stays.
                        mDynamicTextView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // An empty hometown hides its view but keeps its space. A null description throws
        // NullPointerException here.
        if (!bellSimilarUserEntity.getHometownDesc().equals("")) {
            mHomeTownTextView.setVisibility(View.VISIBLE);
            mHomeTownTextView.setText(bellSimilarUserEntity.getHometownDesc());
        } else {
            mHomeTownTextView.setVisibility(View.INVISIBLE);
        }

        // The relation line follows the same rule as the hometown line: empty hides it, and null
        // throws.
        if (!bellSimilarUserEntity.getRelationDesc().equals("")) {
            mRelationTextView.setVisibility(View.VISIBLE);
            mRelationTextView.setText(bellSimilarUserEntity.getRelationDesc());
        } else {
            mRelationTextView.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_go_chat:
                // Ends the analytics page begun in setData before leaving for the chat.
                AnalyticManager.onPageEnd(mContext, "match_bell_page");
                // The conversation type is 0 or 1, depending on the same gender-string test that
                // chose the left portrait in setData.
                int type = 0;
                if (!"".equals(mBellSimilarUserEntity.getGender())) {
                    type = 1;
                }
                AnalyticManager.onEvent(mContext, "match_bell_im");
                // Opens the conversation with the stored user's uid, anonymous name, school, type
                // and identify flag, tagged with a fixed source string. The dialog is dismissed
                // afterwards.
                JumpUtils.toConversationActivity(mContext, mBellSimilarUserEntity.getUid(),
                        mBellSimilarUserEntity.getAnonymous(), mBellSimilarUserEntity.getSchool(),
                        type, mBellSimilarUserEntity.getIdentifyFlag(), "single_bell");
                dismiss();

                break;
            case R.id.img_bt_close:
                // The close path logs its event, ends the page and dismisses without opening
                // anything.
                AnalyticManager.onEvent(mContext, "match_bell_close");
                AnalyticManager.onPageEnd(mContext, "match_bell_page");
                dismiss();
                break;
            default:
                break;
        }
    }
}
