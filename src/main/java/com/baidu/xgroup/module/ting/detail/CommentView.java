/*
 * Renders one comment row for the detail list. setData fills the portrait, nickname, school,
 * content and time, shows or hides the delete button, and previews up to two second-level replies.
 * It also toggles the tip texts and the two divider lines. initView inflates the layout once and
 * wires every handler. Content, delete and second-level clicks go through onClick, and touches on
 * the two other-place areas go through touch listeners. Each is forwarded, with the entity and
 * cellPosition stored by the last setData, to the listener set through the matching setter, if one
 * is set.
 */
package com.baidu.xgroup.module.ting.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.CommentMsgEntity;
import com.baidu.xgroup.util.FormatUtil;
import com.baidu.xgroup.widget.emoji.EmoJiHelper;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements OnClickListener itself, so one onClick that switches on view id serves the content
 * text, the delete text and the second-level layout.
 */
public class CommentView extends LinearLayout implements View.OnClickListener {

    /**
     * setData compares comment.getIsSelf() with this value to decide whether the delete button can
     * appear.
     */
    public static final boolean SELF_FLAG_IS_SELF = true;//评论是自己发的

    public static final boolean SELF_FLAG_NOT_SELF = false;//评论不是自己发的

    /**
     * Only this value shows the school icon; any other flag value is handled the same as
     * VIP_FLAG_UNAUTH.
     */
    public static final int VIP_FLAG_AUTH = 1;//vip标识 1 认证

    public static final int VIP_FLAG_UNAUTH = 0;//vip标识 0 没有认证

    /**
     * setData picks the boy portrait only for this value; every other sex value, not just
     * SEX_WOMAN, gets the girl portrait.
     */
    public static final int SEX_MAN = 1;//性别 1 男

    public static final int SEX_WOMAN = 0;//性别 0 女

    /**
     * Only TYPE_FLAG_ONE and TYPE_FLAG_TWO print the bare content; any other type, such as
     * TYPE_FLAG_THREE, takes the reply format, but only when a replied message with a non-empty
     * nickname exists.
     */
    public static final int TYPE_FLAG_ONE = 1;//类型1，二级评论 的顶级评论

    /**
     * Also tested against each second-level reply item's getType() to choose the plain
     * nickname-and-content format for that preview line.
     */
    public static final int TYPE_FLAG_TWO = 2;//类型2，二级评论

    public static final int TYPE_FLAG_THREE = 3;//类型3,二级评论里面的最二级评论

    public TextView mAllCommentTipText;

    public TextView mNoCommentTipText, mNoMoreTipText, mDeleteText;

    public LinearLayout mLayoutPortraitOtherPlace;

    public RelativeLayout mLayoutAuthorOtherPlace;

    public OnCommentContentClickListener mOnCommentContentClickListener;

    public OnDeleteButtonClickListener mOnDeleteClickListener;

    public OnOtherPlaceClickListener mOnOtherPlaceClickListener;

    public OnLevelTwoCommentAreaClickListener mOnLevelTwoCommentAreaClickListener;

    public TextView mName, mContentText, mCreateTime, mlevelTwoFirstCommentTextView;

    public TextView mSchool, mlevelTwoSecondCommentTextView, mlevelTwoTotalCountTextView;

    public CircleImageView mPortraitImageView;

    public LinearLayout mLevelTwoLayout;

    public ImageView mSchoolIconImg;

    public TextView mBottomLine, mSeperateLine;

    /**
     * Replaced on each setData call; every listener callback receives this object rather than the
     * entity the caller passed in.
     */
    public CommentMsgEntity commentMsgEntity;

    /**
     * Zero marks the article slot in the adapter: onClick drops delete and second-level clicks
     * while it is zero, and setData hides the delete button for it.
     */
    public int cellPosition;

    public Context mContext;

    public CommentView(Context context) {
        super(context);
        initView(context);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor. Inflating with this as the root attaches the layout's
     * children directly to this LinearLayout, so each findViewById below searches the inflated
     * item.
     */
    public void initView(Context context) {
        mContext = context;

        cellPosition = 0;
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.comment_item_view, this);

        mLayoutAuthorOtherPlace = (RelativeLayout) findViewById(R.id.layout_author_other_place);

        mLayoutPortraitOtherPlace = (LinearLayout) findViewById(R.id.layout_protrait_other_place);
        // Returning false leaves the event unconsumed, so children and normal click handling still
        // receive it. The listener runs for each touch event of a gesture, so one tap can reach
        // onOtherPlaceClick more than once.
        mLayoutAuthorOtherPlace.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (null != mOnOtherPlaceClickListener) {
                    mOnOtherPlaceClickListener.onOtherPlaceClick(CommentView.this.commentMsgEntity,
                            CommentView.this.cellPosition);
                }
                return false;
            }
        });
        // Forwards exactly like the author area, so both regions report the same entity and
        // position.
        mLayoutPortraitOtherPlace.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (null != mOnOtherPlaceClickListener) {
                    mOnOtherPlaceClickListener.onOtherPlaceClick(CommentView.this.commentMsgEntity,
                            CommentView.this.cellPosition);
                }
                return false;
            }
        });

        mAllCommentTipText = (TextView) findViewById(R.id.all_comment_tip);
        mNoCommentTipText = (TextView) findViewById(R.id.no_thing_tip);
        mNoMoreTipText = (TextView) findViewById(R.id.no_more_tip);
        mName = (TextView) findViewById(R.id.name);
        mContentText = (TextView) findViewById(R.id.content_text);
        // The content text, the delete text and the second-level layout share this view's onClick,
        // where their ids select the branch.
        mContentText.setOnClickListener(this);
        mPortraitImageView = (CircleImageView) findViewById(R.id.img_portrait);
        mSchool = (TextView) findViewById(R.id.school);
        mSchoolIconImg = (ImageView) findViewById(R.id.school_icon);
        mCreateTime = (TextView) findViewById(R.id.create_time);
        mDeleteText = (TextView) findViewById(R.id.delete);
        mDeleteText.setOnClickListener(this);

        mLevelTwoLayout = (LinearLayout) findViewById(R.id.layout_level_two);
        mLevelTwoLayout.setOnClickListener(this);
        mlevelTwoFirstCommentTextView = (TextView) findViewById(R.id.level_two_first_anonymous_and_content);
        mlevelTwoSecondCommentTextView = (TextView) findViewById(R.id.level_two_second_anonymous_and_content);
        mlevelTwoTotalCountTextView = (TextView) findViewById(R.id.level_two_total_count);

        mBottomLine = (TextView) findViewById(R.id.top_cell_bottom_line);
        mSeperateLine = (TextView) findViewById(R.id.seperate_line);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view id outside the three cases are ignored.
        switch (v.getId()) {
            case R.id.content_text:
                // Content clicks are forwarded for every position, including zero.
                if (null != mOnCommentContentClickListener) {
                    mOnCommentContentClickListener.onCommentContentClick(this.commentMsgEntity, this.cellPosition);
                }
                break;
            case R.id.delete:
                // Both checks must pass: position zero is never forwarded, and with no listener
                // set the click is dropped.
                if (0 != cellPosition && null != mOnDeleteClickListener) {
                    mOnDeleteClickListener.onDeleteClick(this.commentMsgEntity, this.cellPosition);
                }
                break;
            case R.id.layout_level_two:
                if (0 != cellPosition && null != mOnLevelTwoCommentAreaClickListener) {
                    mOnLevelTwoCommentAreaClickListener.onLevelTwoAreaContentClick(this.commentMsgEntity, this.cellPosition);
                }
                break;
        }

    }

    /**
     * @param comment         评论实体
     * @param position        下标，0 为主内容，其它为评论
     * @param showEightDefine 是否显示二级评论UI
     * @param type            1、2 直接显示评论内容，其它显示回复格式
     */
    public void setData(CommentMsgEntity comment, int position, boolean showEightDefine,
                        int type, boolean showBottomLine, boolean showAllCommentTip,
                        boolean showNoCommentTip, boolean showNoMoreTip) {

        //设置留言数据
        this.cellPosition = position;
        // Click and touch handlers read this field and cellPosition at the moment of the click, so
        // they always report what the latest setData bound.
        this.commentMsgEntity = new CommentMsgEntity(comment);

        // Each toggle sets VISIBLE or GONE explicitly because the adapter reuses this view for
        // other rows, which would otherwise keep the previous row's state.
        if (true == showAllCommentTip) {
            mAllCommentTipText.setVisibility(View.VISIBLE);
        } else {
            mAllCommentTipText.setVisibility(View.GONE);
        }

        if (true == showNoCommentTip) {
            mNoCommentTipText.setVisibility(View.VISIBLE);
        } else {
            mNoCommentTipText.setVisibility(View.GONE);
        }

        if (true == showNoMoreTip) {
            mNoMoreTipText.setVisibility(View.VISIBLE);
        } else {
            mNoMoreTipText.setVisibility(View.GONE);
        }

        // The bottom line and the separate line are mutually exclusive; exactly one of them is
        // visible after this block.
        if (true != showBottomLine) {
            mBottomLine.setVisibility(View.GONE);
            mSeperateLine.setVisibility(View.VISIBLE);
        } else {
            mBottomLine.setVisibility(View.VISIBLE);
            mSeperateLine.setVisibility(View.GONE);
        }

        //1,set 头像
        if (SEX_MAN == comment.getSex()) {
            mPortraitImageView.setImageResource(R.drawable.comment_author_portrait_boy);
        } else {
            mPortraitImageView.setImageResource(R.drawable.comment_author_portrait_girl);
        }

        //2，设置昵称
        mName.setText(comment.getAnonymous());

        //3,设置学校名称和图标
        if (VIP_FLAG_AUTH == comment.getVipFlag()) {
            //认证了
            mSchoolIconImg.setVisibility(View.VISIBLE);
            //去掉括号内容
            String schoolSequence = FormatUtil.removeBracketsContent(comment.getSchool());
            // The span runs from zero to the stripped string's length, so the color covers every
            // character of the school text.
            SpannableStringBuilder autGsb = new SpannableStringBuilder(schoolSequence);
            ForegroundColorSpan authFcs = new ForegroundColorSpan(
                    Color.parseColor(""));
            autGsb.setSpan(authFcs, 0, schoolSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSchool.setText(autGsb);

        } else {
            // Any flag other than VIP_FLAG_AUTH hides the icon. The text is still stripped through
            // FormatUtil.removeBracketsContent and wrapped in its own full-length color span.
            mSchoolIconImg.setVisibility(View.GONE);
            String unSchoolSequence = FormatUtil.removeBracketsContent(comment.getSchool());
            SpannableStringBuilder unGsb = new SpannableStringBuilder(unSchoolSequence);
            ForegroundColorSpan unFcs = new ForegroundColorSpan(
                    Color.parseColor(""));
            unGsb.setSpan(unFcs, 0, unSchoolSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSchool.setText(unGsb);

        }
        //4,设置留言回复
        int defineColor = Color.parseColor("");
        // In the span-building branches below, nicknames get defineColor and the comment body gets
        // black.
        int normalColor = Color.BLACK;
        // Types one and two skip the reply prefix and pass the raw content through
        // EmoJiHelper.getEmoijiStr. A fresh helper is created for each call.
        if (TYPE_FLAG_ONE == type) {
            //只显示评论内容
            String typeCommentSequence = comment.getCommentContent();
            mContentText.setText(new EmoJiHelper(0, mContext, null).getEmoijiStr(typeCommentSequence));
        } else if (TYPE_FLAG_TWO == type) {
            //只显示评论内容
            String twoTypeSequence = comment.getCommentContent();
            mContentText.setText(new EmoJiHelper(0, mContext, null).getEmoijiStr(twoTypeSequence));

        } else if (null != comment.getRepliedCommentMsg()
                && comment.getRepliedCommentMsg().getAnonymous().length() > 0) {
            //显示被回复的昵称和内容，昵称部分为品牌色
            String replyContent = new StringBuilder("")
                    .append(comment.getRepliedCommentMsg().getAnonymous())
                    .append(":").append(comment.getCommentContent())
                    .toString();
            // Span offsets index into replyContent: the first span runs from zero to endIndex,
            // derived from the replied nickname length plus startIndex, and the second continues
            // from there for the comment content's length.
            SpannableStringBuilder gsb = new SpannableStringBuilder(replyContent);
            int startIndex = 0 + 4;
            int endIndex = "".length() + comment.getRepliedCommentMsg().getAnonymous().length()
                    + startIndex;
            int endCommentIndex = endIndex + comment.getCommentContent().length();
            ForegroundColorSpan fcs = new ForegroundColorSpan(defineColor);
            gsb.setSpan(fcs, 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan commentfcs = new ForegroundColorSpan(normalColor);
            gsb.setSpan(commentfcs, endIndex, endCommentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentText.setText(new EmoJiHelper(0, mContext, null).getEmoijiStr(gsb.toString()));
        }

        //5 设置日期
        mCreateTime.setText(FormatUtil.formatTimeDescByTimeStamp(comment.getCreateTime()));

        // The delete button needs both a non-zero position and getIsSelf() equal to
        // SELF_FLAG_IS_SELF; position zero hides it regardless of who wrote the comment.
        if (0 != position) {

            if (SELF_FLAG_IS_SELF == comment.getIsSelf()) {
                //6 设置删除按钮是否显示
                mDeleteText.setVisibility(View.VISIBLE);
            } else {
                //6 设置删除按钮是否显示
                mDeleteText.setVisibility(View.GONE);
            }
        } else {
            //6 设置删除按钮是否显示
            mDeleteText.setVisibility(View.GONE);
        }


        // When showEightDefine is false, the whole second-level block is hidden even if replies
        // exist.
        if (true != showEightDefine) {
            //7 设置二级评论UI是否显示
            mLevelTwoLayout.setVisibility(View.GONE);

        } else {
            //7 设置二级评论UI是否显示
            if (null != comment.getReplyCommentmsg() && 0 != comment.getReplyCommentmsg().size()) {
                mLevelTwoLayout.setVisibility(View.VISIBLE);
                int totalCount = comment.getReplyCommentmsg().size();
                // The total count label appears only above two replies, since at most two are
                // previewed; for example, five replies show two preview lines and a count built
                // from size five.
                if (2 >= totalCount) {
                    mlevelTwoTotalCountTextView.setVisibility(View.GONE);
                } else {
                    mlevelTwoTotalCountTextView.setVisibility(View.VISIBLE);
                    mlevelTwoTotalCountTextView.setText(
                            new StringBuilder("").append(comment.getReplyCommentmsg().size())
                                    .append("").toString());
                }

                //只显示两条，显示第一条
                mlevelTwoFirstCommentTextView.setVisibility(View.VISIBLE);
                // Only the first two replies are ever rendered. The first uses the
                // nickname-and-content format when its type is TYPE_FLAG_TWO. It uses the
                // two-nickname format when it carries a replied message with a non-empty nickname,
                // and its line is hidden otherwise.
                CommentMsgEntity firstItem = comment.getReplyCommentmsg().get(0);
                if (TYPE_FLAG_TWO == firstItem.getType()) {
                    //显示 "昵名：留言内容"
                    String replyContent = new StringBuilder("")
                            .append(firstItem.getAnonymous())
                            .append(":").append(firstItem.getCommentContent())
                            .toString();
                    SpannableStringBuilder gsb = new SpannableStringBuilder(replyContent);
                    // startIndex is added to the nickname length to place endIndex, the boundary
                    // between the colored nickname span and the black content span.
                    int startIndex = 0 + 1;
                    int endIndex = "".length() + firstItem.getAnonymous().length()
                            + startIndex;
                    int endCommentIndex = endIndex + firstItem.getCommentContent().length();
                    ForegroundColorSpan fcs = new ForegroundColorSpan(defineColor);
                    gsb.setSpan(fcs, 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan commentfcs = new ForegroundColorSpan(normalColor);
                    gsb.setSpan(commentfcs, endIndex, endCommentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mlevelTwoFirstCommentTextView.setText(new EmoJiHelper(0, mContext, null).getEmoijiStr(gsb.toString()));
                } else if (null != firstItem.getRepliedCommentMsg()
                        && firstItem.getRepliedCommentMsg().getAnonymous().length() > 0) {
                    //显示昵名、被回复的昵名和留言内容
                    String replyContent = new StringBuilder("")
                            .append(firstItem.getAnonymous())
                            .append("")
                            .append(firstItem.getRepliedCommentMsg().getAnonymous())
                            .append(":")
                            .append(firstItem.getCommentContent())
                            .toString();
                    SpannableStringBuilder gsb = new SpannableStringBuilder(replyContent);
                    //两个昵称部分为品牌色，留言内容为普通颜色
                    int startIndex = 0 + 4;
                    int endIndex = "".length() + firstItem.getAnonymous().length() + startIndex;
                    // replyTextStartIndex skips one character past endIndex. The colored span then
                    // runs from zero through the replied nickname, leaving only the comment
                    // content black.
                    int replyTextStartIndex = endIndex + 1;
                    int replyTextEndIndex = replyTextStartIndex + firstItem.getRepliedCommentMsg().getAnonymous().length();
                    int endCommentIndex = replyTextEndIndex + firstItem.getCommentContent().length();

                    ForegroundColorSpan fcs = new ForegroundColorSpan(defineColor);
                    gsb.setSpan(fcs, 0, replyTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan commentfcs = new ForegroundColorSpan(normalColor);
                    gsb.setSpan(commentfcs, replyTextEndIndex, endCommentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mlevelTwoFirstCommentTextView.setText(new EmoJiHelper(0, mContext, null).getEmoijiStr(gsb.toString()));

                } else {
                    mlevelTwoFirstCommentTextView.setVisibility(View.GONE);
                }

                // Fewer than two replies hides the second line. Two or more show the second item,
                // using the same three-way format choice as the first.
                if (2 > totalCount) {
                    //只有一条，
                    mlevelTwoSecondCommentTextView.setVisibility(View.GONE);
                } else {
                    //有两条，显示第二条
                    mlevelTwoSecondCommentTextView.setVisibility(View.VISIBLE);
                    CommentMsgEntity secondItem = comment.getReplyCommentmsg().get(1);
                    if (TYPE_FLAG_TWO == secondItem.getType()) {
                        //显示 "昵名：留言内容"
                        String replyContent = new StringBuilder("")
                                .append(secondItem.getAnonymous())
                                .append(":").append(secondItem.getCommentContent())
                                .toString();
                        SpannableStringBuilder gsb = new SpannableStringBuilder(replyContent);
                        int startIndex = 0 + 1;
                        int endIndex = "".length() + secondItem.getAnonymous().length()
                                + startIndex;
                        int endCommentIndex = endIndex + secondItem.getCommentContent().length();
                        ForegroundColorSpan fcs = new ForegroundColorSpan(defineColor);
                        gsb.setSpan(fcs, 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan commentfcs = new ForegroundColorSpan(normalColor);
                        gsb.setSpan(commentfcs, endIndex, endCommentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mlevelTwoSecondCommentTextView.setText(new EmoJiHelper(0, mContext, null).getEmoijiStr(gsb.toString()));
                    } else if (null != secondItem.getRepliedCommentMsg()
                            && secondItem.getRepliedCommentMsg().getAnonymous().length() > 0) {
                        //显示昵名、被回复的昵名和留言内容
                        String replyContent = new StringBuilder("")
                                .append(secondItem.getAnonymous())
                                .append("")
                                .append(secondItem.getRepliedCommentMsg().getAnonymous())
                                .append(":")
                                .append(secondItem.getCommentContent())
                                .toString();
                        SpannableStringBuilder gsb = new SpannableStringBuilder(replyContent);
                        //两个昵称部分为品牌色，留言内容为普通颜色
                        int startIndex = 0 + 4;
                        int endIndex = "".length() + secondItem.getAnonymous().length() + startIndex;
                        int replyTextStartIndex = endIndex + 1;
                        int replyTextEndIndex = replyTextStartIndex + secondItem.getRepliedCommentMsg().getAnonymous().length();
                        int endCommentIndex = replyTextEndIndex + secondItem.getCommentContent().length();

                        ForegroundColorSpan fcs = new ForegroundColorSpan(defineColor);
                        gsb.setSpan(fcs, 0, replyTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan commentfcs = new ForegroundColorSpan(normalColor);
                        gsb.setSpan(commentfcs, replyTextEndIndex, endCommentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mlevelTwoSecondCommentTextView.setText(new EmoJiHelper(0, mContext, null).getEmoijiStr(gsb.toString()));

                    } else {
                        // A second reply that fits neither format hides only its own line; the
                        // first line and the count label are unaffected.
                        mlevelTwoSecondCommentTextView.setVisibility(View.GONE);
                    }
                }


            } else {
                //没有数据
                mLevelTwoLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Each setter replaces the previous listener. Passing null turns that callback off, because
     * every forward checks for null first.
     */
    public void setOnCommentContentButtonClickListener(OnCommentContentClickListener listener) {
        mOnCommentContentClickListener = listener;
    }

    public void setOnDeleteButtonClickListener(OnDeleteButtonClickListener listener) {
        mOnDeleteClickListener = listener;
    }

    public void setOnOtherPlaceClickListener(OnOtherPlaceClickListener listener) {
        mOnOtherPlaceClickListener = listener;
    }

    public void setOnLevelTwoCommentAreaClickListener(OnLevelTwoCommentAreaClickListener listener) {
        mOnLevelTwoCommentAreaClickListener = listener;
    }

    /**
     * Receives the entity and cellPosition stored by the last setData, not the values seen when
     * the listener was set.
     */
    public interface OnCommentContentClickListener {

        void onCommentContentClick(CommentMsgEntity entity, int position);
    }

    public interface OnDeleteButtonClickListener {

        void onDeleteClick(CommentMsgEntity entity, int position);
    }

    public interface OnOtherPlaceClickListener {

        void onOtherPlaceClick(CommentMsgEntity entity, int position);
    }

    public interface OnLevelTwoCommentAreaClickListener {
        void onLevelTwoAreaContentClick(CommentMsgEntity entity, int position);
    }

}
