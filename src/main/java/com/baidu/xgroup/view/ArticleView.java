/*
 * Shows one article as a list row: it inflates the item layout, and setData binds an ArticleEntity
 * to the author header, text, video or picture grid, and the like and comment counters. Taps on
 * the row and its child views reach onClick, which first checks blackCode with isBlack and then
 * opens the detail screen, opens a conversation, shows a dialog, or likes and unlikes through the
 * repository. The bound entity, mType, mLocalType and isLike are state shared between setData and
 * the click handlers, so setData must run before any tap is handled. setReportListener,
 * setComplainListener and setCreateTimeAndSeeAuth read that state, and checkAndSetDeletedUI undoes
 * part of it, so call them after setData.
 */
package com.baidu.xgroup.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;

import com.baidu.mobstat.StatService;
import com.baidu.xgroup.R;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.config.Constant;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.data.net.response.AuthorMsgEntity;
import com.baidu.xgroup.data.net.response.ContentMsgEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.PicturesEntity;
import com.baidu.xgroup.data.net.response.VideoEntity;
import com.baidu.xgroup.data.source.TingRepository;
import com.baidu.xgroup.module.common.LoginStatusHelper;
import com.baidu.xgroup.module.common.playvideo.RotateIjkVideoView;
import com.baidu.xgroup.module.common.playvideo.RotateInFullscreenControllerVideo;
import com.baidu.xgroup.module.me.ComplainDialog;
import com.baidu.xgroup.module.ting.DeleteDialog;
import com.baidu.xgroup.util.DisplayUtils;
import com.baidu.xgroup.util.FormatUtil;
import com.baidu.xgroup.util.JumpUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.ToastUtils;
import com.baidu.xgroup.util.imageloader.GlideApp;
import com.baidu.xgroup.widget.emoji.EmoJiHelper;
import com.baidu.xgroup.widget.ninelayout.NineGridTestLayout;
import com.baidu.xgroup.widget.ninelayout.OnItemPictureClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A reusable row view that holds the fields of the article bound last; each setData call
 * overwrites them, so a recycled row must be bound again before it is shown.
 */
public class ArticleView extends LinearLayout implements View.OnClickListener {
    public ImageView mPortraitImageView; // 头像
    public TextView mName; // 用户名
    public TextView mTimeText; // 发表时间
    public TextView mAllCommentTipText; // 全部评论提示
    public TextView mNoCommentTipText; // 暂无评论提示
    public TextView mNoMoreTipText; // 没有更多提示
    public TextView mContentText; // 发表内容
    public TextView mAllContentView; // 显示全文
    public TextView mSchoolNameText; // 学校
    public ImageView mSchoolIconImg;
    public TextView mCommentCount; // 评论数量
    public LinearLayout mCommentLayout; // 评论按钮

    public LinearLayout mImLayout;
    public LinearLayout mLikeLayout;
    public NineGridTestLayout mNineGridTestLayout;

    public TingRepository mTingRepository;
    public ImageView mLikeImg;
    public TextView mLikeCount;

    public LinearLayout mContentLayout;
    public ImageView mMoreImg;

    public Context mContext;
    public String mAuthorid, mAnonymous, mSchoolName;
    public int mVipFlag;

    public int mSex;// 性别
    public static final int SEX_MAN = 1; // 男
    public static final int SEX_WOMAN = 0; // 女
    public DeleteDialog mDeleteDialog;
    public ComplainDialog mComplainDialog;
    /**
     * Mirrors entity.isIsLike() after setData and flips only when a like or unlike request
     * succeeds; onClick reads it to choose between the like and unlike calls.
     */
    public boolean isLike = false;
    public WindowManager mWindowManager;
    /**
     * Starts true so long text is folded to five lines; setContentTextToMax clears it, and later
     * setData calls then skip the fold for this view.
     */
    public boolean isHideAllContent = true;
    public static final int VIP_FLAG_AUTH = 1; // 认证
    public static final int VIP_FLAG_UNAUTH = 0;
    /**
     * converCount switches to the ten-thousand unit only above this value, so 9999 still prints as
     * "9999".
     */
    public final int MAX_COUNT = 9999;
    public RotateIjkVideoView mIjkVideoView;
    public RotateInFullscreenControllerVideo mController;
    public ImageView mDeleteImg;
    public OnDeleteButtonListener mOnDeleteButtonListener;
    public OnCommentClickListener mOnCommentClickListener;

    /**
     * Passed to the detail screen and the like request; the values 2 and 3 make the more button
     * show the complain dialog, and 4 turns on setCreateTimeAndSeeAuth.
     */
    public int mType;
    public String mArticleId;
    public ArticleEntity mArticleEntity;
    /**
     * Only forwarded to the detail screen, never read by this class itself.
     */
    public int mLocalType;

    public TextView mSeeAuthTextView; //可见范围提示

    public TextView mSeperatorLine;

    public RelativeLayout mLayoutItemDeleteStatus;

    /**
     * Checked by isBlack before every tap; the codes 20601 and 20602 block the tap, and any other
     * value, including the default 0, lets it through.
     */
    public int blackCode;
    public OnLikeChangeListener mOnLikeChangeListener;
    /**
     * Kept so setData can attach the same row listener again after setCommentOnclickListener or
     * checkAndSetDeletedUI removed it.
     */
    private OnClickListener mRowClickListener;

    /**
     * The three standard constructors all pass viewId 0, so inflation from XML always builds the
     * home list item layout.
     */
    public ArticleView(Context context) {
        super(context);
        initView(context, 0);
    }

    public ArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, 0);
    }

    public ArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, 0);
    }

    /**
     * viewId chooses the layout setup through initView; 4 builds the personal list variant and the
     * other handled values build the home item.
     */
    public ArticleView(Context context, int viewId) {
        super(context);
        initView(context, viewId);
    }

    /**
     * Only 4 adds the time, visibility hint and delete button on top of the home item; 1 and any
     * value outside 0 to 7 inflate nothing, so every view field stays null.
     */
    public void initView(Context context, int viewId) {
        switch (viewId) {
            case 0:
                initHomeListItem(context);
                break;
            case 1:

                break;
            case 2:
                initHomeListItem(context);
                break;
            case 3:
                initHomeListItem(context);
                break;

            case 4:
                initMeTingListItem(context);

                break;
            case 5:
                initHomeListItem(context);
                break;
            case 6:
                initHomeListItem(context);
                break;
            case 7:
                initHomeListItem(context);
                break;
        }
    }

    /**
     * Creates the repository, inflates the layout into this view, looks up the child views and
     * attaches this as their click handler; initMeTingListItem depends on all of these being set.
     */
    private void initHomeListItem(Context context) {
        mTingRepository = RepositoryProvider.generateTingRepository();
        // 设置布局参数
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mContext = context;

        // Passing this as root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.article_view, this);

        mLayoutItemDeleteStatus = findViewById(R.id.layout_item_delete_status);
        mLayoutItemDeleteStatus.setOnClickListener(this);

        mSeperatorLine = findViewById(R.id.tv_seperator_line);
        mAllCommentTipText = findViewById(R.id.all_comment_tip);
        mNoCommentTipText = findViewById(R.id.no_thing_tip);
        mNoMoreTipText = findViewById(R.id.no_more_tip);

        mName = findViewById(R.id.name);
        mPortraitImageView = findViewById(R.id.img_portrait);

        mContentText = findViewById(R.id.content_text);
        mSchoolNameText = findViewById(R.id.school);
        mSchoolIconImg = findViewById(R.id.school_icon);

        mImLayout = findViewById(R.id.im_layout);
        mCommentLayout = findViewById(R.id.comment_layout);
        mLikeLayout = findViewById(R.id.like_layout);
        mNineGridTestLayout = findViewById(R.id.nineTestlayout);
        mLikeImg = findViewById(R.id.like_img);
        mLikeCount = findViewById(R.id.like_count_txt);
        mMoreImg = findViewById(R.id.more_img);

        mIjkVideoView = findViewById(R.id.video_player);

        mCommentCount = findViewById(R.id.comment_count_txt);

        mAllContentView = findViewById(R.id.all_text);
        mContentLayout = findViewById(R.id.conent_layout);

        // Each row gets its own fullscreen controller and registers its player with the video view
        // manager once, at construction, not at each bind.
        mController = new RotateInFullscreenControllerVideo(mContext);
        mIjkVideoView.setVideoController(mController);
        mIjkVideoView.addToVideoViewManager();

        mMoreImg.setOnClickListener(this);
        mImLayout.setOnClickListener(this);
        mCommentLayout.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mContentText.setOnClickListener(this);
        mAllContentView.setOnClickListener(this);

        // Both dialogs are built once per view and reused; the listeners set later in
        // setReportListener and setComplainListener stay on them across binds.
        mDeleteDialog = new DeleteDialog(mContext, R.style.dialog);
        mComplainDialog = new ComplainDialog(mContext, R.style.dialog);

        mPortraitImageView.setOnClickListener(this);
        mName.setOnClickListener(this);
        mSchoolNameText.setOnClickListener(this);
        mSchoolIconImg.setOnClickListener(this);
        // Used by setData to read the display width when it measures how many lines the article
        // text needs.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // A tap on the row background opens the detail screen with the comment flag false, unless
        // isBlack blocks it; the listener is kept in mRowClickListener.
        setOnClickListener(mRowClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isBlack()){
                    return;
                }
                JumpUtils.toContentDetailActivity(mContext, mType, mLocalType, mArticleId, false, mArticleEntity);
            }
        });
    }

    /**
     * Runs the home setup first so that every shared field exists, then changes only the parts the
     * personal list needs.
     */
    private void initMeTingListItem(Context context) {
        initHomeListItem(context);

        mTimeText = findViewById(R.id.tv_time);
        mTimeText.setVisibility(VISIBLE);

        mSeeAuthTextView = findViewById(R.id.tv_see_auth);
        // Stays hidden until setCreateTimeAndSeeAuth is called with the "personal" flag.
        mSeeAuthTextView.setVisibility(GONE);

        // Only this variant sets mDeleteImg, which is why setData and checkAndSetDeletedUI test it
        // for null.
        mDeleteImg = findViewById(R.id.delete_img);
        mDeleteImg.setVisibility(VISIBLE);
        mDeleteImg.setOnClickListener(this);

        //隐藏more和im按钮
        mImLayout.setVisibility(GONE);
        mMoreImg.setVisibility(GONE);
    }

    /**
     * Formats a count for display, for example 12345 gives 12345 / 10000 = 1 and 12345 % 10000 /
     * 1000 = 2, so "1.2万"; 10000 gives "1.0万", and anything up to 9999 is printed unchanged.
     */
    public String converCount(int count) {
        String result = "";
        // Integer division keeps one truncated decimal digit, so 19999 prints as "1.9万", not 2.0.
        if (count > MAX_COUNT) {
            result = (count / 10000) + "." + (count % 10000 / 1000) + "万";
        } else {
            result = count + "";
        }
        return result;
    }

    /**
     * Handles every child click wired in initHomeListItem, initMeTingListItem and setData; the
     * delete-status overlay also lands here but matches no case, so a tap on it only runs the
     * isBlack check.
     */
    @Override
    public void onClick(View v) {

        // isBlack shows its toast itself, so this check is both the guard and the user feedback
        // for a blocked tap.
        if(isBlack()){
            return;
        }

        switch (v.getId()) {
            // Taps on author, school and text open the detail screen only when no comment listener
            // is set; with one set they do nothing.
            case R.id.name:
            case R.id.img_portrait:
            case R.id.school:
            case R.id.school_icon:
            case R.id.content_text:
            case R.id.all_text:
            case R.id.conent_layout:
                if(mOnCommentClickListener == null){
                    JumpUtils.toContentDetailActivity(mContext, mType, mLocalType, mArticleId, false, mArticleEntity);
                }
                break;
            // Comment taps need a logged-in user; checkLoginStatus is called instead of continuing
            // when nobody is logged in.
            case R.id.comment_layout:
                if (!LoginStatusHelper.isLogin()) {
                    LoginStatusHelper.checkLoginStatus(mContext);
                    return;
                }
                if(mOnCommentClickListener != null){
                    mOnCommentClickListener.onClick();
                }else{
                    // Same destination as a tap on the text, but the fifth argument is true here
                    // instead of false.
                    JumpUtils.toContentDetailActivity(mContext, mType, mLocalType, mArticleId, true, mArticleEntity);
                }
                break;

            case R.id.delete_img:
                if(mOnDeleteButtonListener != null){
                    mOnDeleteButtonListener.onClick();
                }
                break;
            case R.id.im_layout:
                if (!LoginStatusHelper.isLogin()) {
                    LoginStatusHelper.checkLoginStatus(mContext);
                    return;
                }

                // Uses the author fields cached by setData, so before any bind they are null or 0.
                JumpUtils.toConversationActivity(mContext, mAuthorid, mAnonymous, mSchoolName, mSex, mVipFlag, "single_tele");
                break;
            // Like and unlike both need login; the layout is disabled until the request finishes,
            // so repeated taps cannot send a second request meanwhile.
            case R.id.like_layout:
                if (!LoginStatusHelper.isLogin()) {
                    LoginStatusHelper.checkLoginStatus(mContext);
                    return;
                }
                mLikeLayout.setEnabled(false);
                if (isLike) {
                    // The request uses the article id of the entity bound when tapped, or an empty
                    // id when nothing is bound.
                    mTingRepository.unLike(mArticleEntity != null ? mArticleEntity.getArticleId() : "")
                    .subscribe(new BaseObserver<>(new Callback<EmptyEntity>() {
                        @Override
                        public void onError(int code, String error) {
                            mLikeLayout.setEnabled(true);
                            ToastUtils.showText(mContext, error, Toast.LENGTH_LONG);
                        }

                        @Override
                        public void onSuccess(EmptyEntity bean) {
                                isLike = false;
                                mLikeImg.setImageResource(R.drawable.ting_like_uncheck_icon);
                                // The count drops by one and never goes below zero: 3 gives 2, and
                                // 0 stays 0.
                                int likeCount =  mArticleEntity.getLikeCount();
                                if(likeCount > 0){
                                    likeCount --;
                                }else{
                                    likeCount = 0;
                                }
                                mArticleEntity.setLikeCount(likeCount);
                                //更新点赞数
                                mLikeCount.setText(converCount(likeCount));
                                mArticleEntity.setIsLike(false);
                                mArticleEntity.setLikeCount(likeCount);
                                mLikeLayout.setEnabled(true);

                                if(mOnLikeChangeListener != null){
                                    mOnLikeChangeListener.change(false);
                                }

                        }
                    }));

                } else {
                    // Captures the entity bound at tap time so the success handler updates the
                    // count on that article even if the row has been rebound since.
                    final ArticleEntity likedEntity = mArticleEntity;
                    // Sends the current user's anonymous name from shared preferences together
                    // with mType.
                    mTingRepository.like(mArticleEntity != null ? mArticleEntity.getArticleId() : "",
                            SharedPreferenceTools.getInstance().getAppUserInfo().getAnonymous(), mType )
                            .subscribe(new BaseObserver<>(new Callback<EmptyEntity>() {
                        @Override
                        public void onError(int code, String error) {
                            // For code 20504 the server text is replaced by a fixed message before
                            // the toast.
                            if(code == 20504){
                                error = "已点赞";
                            }
                            ToastUtils.showText(mContext, error, Toast.LENGTH_LONG);
                            mLikeLayout.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(EmptyEntity bean) {
                                int likeCount =  likedEntity.getLikeCount();
                                likeCount ++;
                                likedEntity.setIsLike(true);
                                likedEntity.setLikeCount(likeCount);
                                mLikeLayout.setEnabled(true);
                                // The view may have been bound to another article meanwhile.
                                if(likedEntity != mArticleEntity){
                                    return;
                                }
                                isLike = true;
                                mLikeImg.setImageResource(R.drawable.ting_like_check_icon);
                                //更新点赞数
                                mLikeCount.setText(converCount(likeCount));

                                if(mOnLikeChangeListener != null){
                                    mOnLikeChangeListener.change(true);
                                }
                        }
                    }));

                }
                break;
            case R.id.more_img:
                if (!LoginStatusHelper.isLogin()) {
                    LoginStatusHelper.checkLoginStatus(mContext);
                    return;
                }
                // Types 2 and 3 get the complain dialog, every other type gets the delete dialog,
                // and both only after a login check.
                if (2 == mType || 3 == mType) {
                    mComplainDialog.show();
                } else {
                    mDeleteDialog.show();
                }
                break;
        }

    }

    /**
     * setData shows the button again whenever the entity status is non-null, so call this after
     * setData for it to stick.
     */
    public void hideMoreButton() {
        mMoreImg.setVisibility(GONE);
    }

    public void setDeleteButtonClickListener(OnDeleteButtonListener onDeleteButtonListener){
        this.mOnDeleteButtonListener = onDeleteButtonListener;
    }

    /**
     * Removing the row listener means taps on empty row space do nothing while this listener is
     * set; setData leaves it removed for as long as a comment listener exists.
     */
    public void setCommentOnclickListener(OnCommentClickListener onCommentClickListener){
        this.mOnCommentClickListener = onCommentClickListener;
        setOnClickListener(null);
    }

    /**
     * When the logged-in user wrote the article the more button is hidden and the listener is not
     * installed; this reads mArticleEntity, so with no entity bound yet the listener is always
     * installed.
     */
    public void setReportListener(DeleteDialog.OnCompleteListener listener, int uid) {
        AppUserInfoEntity appUserInfo = SharedPreferenceTools.getInstance().getAppUserInfo();
        // Each link of the chain is null-checked, so any missing user id, entity, author or author
        // id falls through to the else branch.
        if (appUserInfo != null && appUserInfo.getUid() != null && mArticleEntity != null && mArticleEntity.getAuthorMsg() != null &&
                mArticleEntity.getAuthorMsg().getAuthorId() != null &&
                appUserInfo.getUid().equals(mArticleEntity.getAuthorMsg().getAuthorId())) {
            mMoreImg.setVisibility(GONE);
            return;
        } else {
            mDeleteDialog.setOnCompleteListener(listener, uid);
        }
    }

    /**
     * Same ownership test as setReportListener, but it installs the listener on the complain
     * dialog used for types 2 and 3.
     */
    public void setComplainListener(ComplainDialog.OnComplainListener listener, int uid) {
        AppUserInfoEntity appUserInfo = SharedPreferenceTools.getInstance().getAppUserInfo();
        if (appUserInfo != null && appUserInfo.getUid() != null && mArticleEntity != null && mArticleEntity.getAuthorMsg() != null &&
                mArticleEntity.getAuthorMsg().getAuthorId() != null &&
                appUserInfo.getUid().equals(mArticleEntity.getAuthorMsg().getAuthorId())) {
            mMoreImg.setVisibility(GONE);
            return;
        } else {
            mComplainDialog.setOnComplainListener(listener, uid);
        }
    }


    /**
     * Binds one article; position and listener go to the picture grid so its clicks can report
     * which row they came from, and type and localType are kept for the click handlers.
     */
    public void setData(ArticleEntity entity, int position, OnItemPictureClickListener listener, int type, int localType){
        mLocalType = localType;
        mType = type;
        this.mArticleEntity = entity;
        this.mArticleId = entity.getArticleId();

        // Grid and video are hidden first so a recycled row never shows the media of the article
        // bound before; they are shown again only when this entity has them.
        mNineGridTestLayout.setVisibility(GONE);
        mIjkVideoView.setVisibility(GONE);
        mCommentCount.setText(converCount(entity.getCommentCount()));

        StatService.setContentTitle(this, mArticleId);

        if(entity != null){
            if(entity.getAuthorMsg() != null){
                AuthorMsgEntity authorMsgEntity = entity.getAuthorMsg();
                // The portrait is picked from sex only: SEX_MAN gives the boy drawable, and any
                // other value, not only SEX_WOMAN, gives the girl drawable.
                GlideApp.with(mContext).load((SEX_MAN == authorMsgEntity.getSex()) ? R.drawable.article_author_portrait_boy : R.drawable.article_author_portrait_girl).
                        apply(RequestOptions.circleCropTransform()).into(mPortraitImageView);
                mName.setText(authorMsgEntity.getAnonymous());
                mAuthorid = authorMsgEntity.getAuthorId();
                mAnonymous = authorMsgEntity.getAnonymous();
                mSchoolName = authorMsgEntity.getSchool();
                mSex = authorMsgEntity.getSex();
                mVipFlag = authorMsgEntity.getVipFlag();

                // The school text shown has bracketed parts removed, while mSchoolName keeps the
                // full text for the conversation screen.
                String school = FormatUtil.removeBracketsContent(mSchoolName);
                mSchoolNameText.setText(school);

                // Only VIP_FLAG_AUTH shows the school icon and the auth color; every other flag
                // resets both, which matters for recycled rows.
                if(authorMsgEntity.getVipFlag() == VIP_FLAG_AUTH){
                    mSchoolIconImg.setVisibility(VISIBLE);
                    mSchoolNameText.setTextColor(mContext.getResources().getColor(R.color.app_text_auth_school));
                }else{
                    mSchoolIconImg.setVisibility(GONE);
                    mSchoolNameText.setTextColor(mContext.getResources().getColor(R.color.app_text_color));
                }

            }

            // A deleted article returns here, after the author header, so text, like state and
            // listeners keep whatever the earlier bind or checkAndSetDeletedUI left.
            if("deleted".equals(entity.getStatus())){
                return;
            }

            // Attached again because checkAndSetDeletedUI may have removed them while this view
            // showed a deleted article.
            mContentLayout.setOnClickListener(this);
            mPortraitImageView.setOnClickListener(this);
            mSchoolNameText.setOnClickListener(this);
            mSchoolIconImg.setOnClickListener(this);
            mName.setOnClickListener(this);
            mContentText.setOnClickListener(this);
            mAllContentView.setOnClickListener(this);
            mCommentLayout.setOnClickListener(this);
            // The row listener comes back only without a comment listener, matching
            // setCommentOnclickListener, which removes it.
            if(mOnCommentClickListener == null){
                setOnClickListener(mRowClickListener);
            }

            mLikeCount.setText(converCount(entity.getLikeCount()));
            isLike = entity.isIsLike();
            if(isLike){
                mLikeImg.setImageResource(R.drawable.ting_like_check_icon);
            }else{
                mLikeImg.setImageResource(R.drawable.ting_like_uncheck_icon);
            }

            ContentMsgEntity contentEntity = entity.getContentMsg();

            // Folding is undone before measuring, so a row that was folded before starts from full
            // text.
            mAllContentView.setVisibility(GONE);

            mContentText.setMaxLines(Integer.MAX_VALUE);

            if(contentEntity != null){
                StatService.setContentId(this, contentEntity.getContentReal());

                EmoJiHelper emoJi = new EmoJiHelper(0,mContext,null);
                CharSequence builder = emoJi.getEmoijiStr(contentEntity.getContentReal());

                mContentText.setText(builder);

                // Measures with a throwaway TextView at 17sp using the plain string, so emoji
                // spans are not part of the measure; it has no line limit, so the full wrapped
                // line count comes back.
                if(isHideAllContent){
                    TextView textView = new TextView(mContext);
                    textView.setText(mContentText.getText().toString());
                    textView.setTextSize(17);
                    // The width is the display width minus 40 pixels, not the real width of
                    // mContentText.
                    int lineCount = getTextViewLines(textView,mWindowManager.getDefaultDisplay().getWidth() - 40);
                    // More than five lines folds the text to five and shows the link: 7 measured
                    // lines fold, 5 do not.
                    if(lineCount > 5){
                        mContentText.setMaxLines(5);
                        mAllContentView.setVisibility(VISIBLE);
                    }
                }

                // A video makes the player visible, loads the cover into the controller thumb and
                // hands the text to the controller.
                VideoEntity videoEntity = contentEntity.getVideo();
                if(videoEntity != null){
                    mIjkVideoView.setUrl(videoEntity.getVideoId());
                    ImageView thumb = mController.getThumb();
                    GlideApp.with(mContext).load(videoEntity.getVideoImg()).into(thumb);
                    mController.setContentText(contentEntity.getContentReal());
                    mIjkVideoView.setVisibility(VISIBLE);

                    // 封面为 HUANGFAN 图片时，改用九宫格显示
                    if (!TextUtils.isEmpty(videoEntity.getVideoImg()) && videoEntity.getVideoImg().contains(Constant.HUANGFAN)) {
                        mIjkVideoView.setVisibility(GONE);
                        List<PicturesEntity> pictureEntities = new ArrayList<>();
                        PicturesEntity picturesEntity = new PicturesEntity();
                        picturesEntity.setImgBigType0(Constant.HUANGFAN);
                        picturesEntity.setImgSmallType1(Constant.HUANGFAN);
                        pictureEntities .add(picturesEntity);
                        contentEntity.setPictures(pictureEntities);
                    }

                    // parserUrl reads the cover size from its URL; wider than tall gives a
                    // full-width 480 pixel high player with 17dp side margins, otherwise a fixed
                    // 480 by 800 pixel box with only a left margin.
                    int[] wh = FormatUtil.parserUrl(videoEntity.getVideoImg());
                    if(wh != null && wh.length > 0){
                        if(wh[0] > wh[1]){
                            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 480);
                            layoutParams.leftMargin =  DisplayUtils.dip2px(mContext, 17);
                            layoutParams.rightMargin =  DisplayUtils.dip2px(mContext, 17);
                            layoutParams.topMargin =  DisplayUtils.dip2px(mContext,10);
                            mIjkVideoView.setLayoutParams(layoutParams);
                            mIjkVideoView.setLocalScreenScale(3);
                        }else{
                            LayoutParams layoutParams = new LayoutParams(480, 800);
                            layoutParams.leftMargin =  DisplayUtils.dip2px(mContext, 17);
                            layoutParams.topMargin =  DisplayUtils.dip2px(mContext,10);
                            mIjkVideoView.setLayoutParams(layoutParams);
                            mIjkVideoView.setLocalScreenScale(5);
                        }
                    }

                }

                // Runs after the video block, so a picture list put in place by the HUANGFAN
                // branch above is shown here in the grid.
                List<PicturesEntity> pictureEntities = contentEntity.getPictures();
                if(pictureEntities != null){
                    List<String> smallPictures = new ArrayList<>();
                    List<String> bigPictures = new ArrayList<>();
                    // Both lists are filled in the same order, so index i of the small list and of
                    // the big list belong to the same picture.
                    for(PicturesEntity e : pictureEntities){
                        smallPictures.add(e.getImgSmallType1());
                    }
                    for(PicturesEntity e : pictureEntities){
                        bigPictures.add(e.getImgBigType0());
                    }

                    mNineGridTestLayout.setListener(listener);
                    mNineGridTestLayout.setItemPosition(position);
                    mNineGridTestLayout.setIsShowAll(false);
                    mNineGridTestLayout.setSmallUrlList(smallPictures);
                    mNineGridTestLayout.setBigUrlList(bigPictures);
                    mNineGridTestLayout.setVisibility(VISIBLE);
                }

            }

            // Any non-null status, which here means not deleted, undoes the overlay and the hidden
            // buttons that checkAndSetDeletedUI sets; this can also show a more button that
            // setReportListener had hidden.
            if(entity.getStatus() != null){
                mLayoutItemDeleteStatus.setVisibility(GONE);
                mMoreImg.setVisibility(VISIBLE);
                if(mDeleteImg != null){
                    mDeleteImg.setVisibility(VISIBLE);
                }
            }

        }

    }

    /**
     * Shows the text in full and turns off folding for this view on every later setData call as
     * well.
     */
    public void setContentTextToMax(){
        isHideAllContent = false;
        mContentText.setMaxLines(Integer.MAX_VALUE);
        mAllContentView.setVisibility(GONE);
    }


    /**
     * Returns the wrapped line count of the text at the given width, capped by the view's
     * maxLines: 7 lines with maxLines 5 gives 5, 3 lines gives 3.
     */
    public static int getTextViewLines(TextView textView, int width){
        // Compound padding is taken off first, so the layout wraps in the same width the text
        // itself gets.
        width = width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        StaticLayout staticLayout;
        if(Build.VERSION.SDK_INT >= 23){
            staticLayout = getStaticLayout23(textView, width);
        }else{
            staticLayout = getStaticLayout(textView, width);
        }

        int count = staticLayout.getLineCount();
        int maxLines = textView.getMaxLines();
        if(maxLines > count){
            return count;
        }else{
            return maxLines;
        }
    }

    /**
     * Builds the layout with the constructor available before API 23, copying the view's paint,
     * spacing, font padding and ellipsize, and using width for the ellipsized width too.
     */
    public static StaticLayout getStaticLayout(TextView textView, int width){
        return new StaticLayout(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), textView.getIncludeFontPadding(), textView.getEllipsize(), width);
    }

    /**
     * The builder also copies break strategy and hyphenation, so on API 23 and above the wrap
     * matches the TextView more closely.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static StaticLayout getStaticLayout23(TextView textView, int width){
        // A maxLines of -1 means no limit here and is turned into Integer.MAX_VALUE before it
        // reaches the builder.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());

        // Justification mode exists only from API 26, so it is copied only there.
        if(Build.VERSION.SDK_INT >= 26){
            builder.setJustificationMode(textView.getJustificationMode());
        }

        // Ellipsize is applied only to views that are not editable, that is, with no key listener.
        if(textView.getEllipsize() != null && textView.getKeyListener() == null){
            builder.setEllipsize(textView.getEllipsize()).setEllipsizedWidth(width);
        }

        return builder.build();
    }

    /**
     * Returns the player created at construction, so callers can control playback of this row.
     */
    public RotateIjkVideoView getVideoView() {
        return mIjkVideoView;
    }

    /**
     * Works only when mType is 4, and mTimeText and mSeeAuthTextView exist only in the viewId 4
     * layout; call it after setData, which sets mType.
     */
    public void setCreateTimeAndSeeAuth(long timeStamp, String seeFlag){

        // The hint is shown only for the "personal" flag; any other value, null included, hides
        // it.
        if(4 == mType){
            if("personal".equals(seeFlag)){
                mSeeAuthTextView.setVisibility(VISIBLE);
            }else{
                mSeeAuthTextView.setVisibility(GONE);
            }
            mTimeText.setText(FormatUtil.formatTimeDescByTimeStamp(timeStamp));
        }
    }

    /**
     * Each flag sets one tip view to visible or gone on its own, so any mix of the three can show
     * at once.
     */
    public void setShowTip(boolean isShowAllComment, boolean isShowNoCommentTip, boolean isShowNoMoreTip){

        if(isShowAllComment){
            mAllCommentTipText.setVisibility(VISIBLE);
        }else{
            mAllCommentTipText.setVisibility(GONE);
        }

        if(isShowNoCommentTip){
            mNoCommentTipText.setVisibility(VISIBLE);
        }else{
            mNoCommentTipText.setVisibility(GONE);
        }

        if(isShowNoMoreTip){
            mNoMoreTipText.setVisibility(VISIBLE);
        }else{
            mNoMoreTipText.setVisibility(GONE);
        }
    }

    /**
     * Does nothing unless the status is "deleted"; then it blanks the text, shows the overlay and
     * removes every click path into the article.
     */
    public void checkAndSetDeletedUI(ArticleEntity articleEntity,  boolean isCommentTip){
        if("deleted".equals(articleEntity.getStatus())){
            // Only the text is cleared; likes, counters and media keep what setData bound.
            mContentText.setText("");
            mMoreImg.setVisibility(GONE);
            mLayoutItemDeleteStatus.setVisibility(VISIBLE);

            // After this, taps on the author, text and comment button open nothing. setData
            // restores these listeners when the view is bound again to an article not deleted.
            mContentLayout.setOnClickListener(null);
            mPortraitImageView.setOnClickListener(null);
            mSchoolNameText.setOnClickListener(null);
            mSchoolIconImg.setOnClickListener(null);
            mName.setOnClickListener(null);
            mContentText.setOnClickListener(null);
            mAllContentView.setOnClickListener(null);
            mCommentLayout.setOnClickListener(null);

            // Also takes the row listener off, so setData brings it back only when no comment
            // listener is set.
            setOnClickListener(null);

            if(mDeleteImg != null){
                mDeleteImg.setVisibility(GONE);
            }

            // With isCommentTip the separator and all three tip views are hidden as well;
            // setShowTip must be called again to show them on a later bind.
            if(isCommentTip){
                mSeperatorLine.setVisibility(GONE);
                mAllCommentTipText.setVisibility(GONE);
                mNoCommentTipText.setVisibility(GONE);
                mNoMoreTipText.setVisibility(GONE);
            }
        }
    }

    /**
     * The code is only stored; it takes effect on the next tap through isBlack.
     */
    public void setBlackCode(int blackCode){
        this.blackCode = blackCode;
    }

    /**
     * Shows a toast each time it returns true, so one tap should call it only once.
     */
    public boolean isBlack(){
        // 20601 and 20602 each show their own message and block the tap.
        if(blackCode == 20601){
            ToastUtils.showText(mContext, "对方已把您加入黑名单", Toast.LENGTH_SHORT);
            return true;
        }else if(blackCode == 20602){
            ToastUtils.showText(mContext, "请先把对方移出黑名单", Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    public void setOnLikeChangeListener(OnLikeChangeListener onLikeChangeListener){
        this.mOnLikeChangeListener = onLikeChangeListener;
    }

    /**
     * Called after a like or unlike succeeds, with the new state.
     */
    public static interface OnLikeChangeListener{
        public void change(boolean isLike);
    }

    /**
     * Called by onClick when the delete button of the viewId 4 layout is tapped.
     */
    public static interface OnDeleteButtonListener {
        public void onClick();
    }

    /**
     * Setting one through setCommentOnclickListener sends comment taps here instead of to the
     * detail screen, and turns off the detail jump from author and text taps.
     */
    public static interface OnCommentClickListener {
        public void onClick();
    }
}
