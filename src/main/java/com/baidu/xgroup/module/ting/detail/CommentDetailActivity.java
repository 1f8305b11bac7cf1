/*
 * Shows one main comment with its replies in a list and lets the user reply, delete, message or
 * report. initView reads the comment, article id and position from the launching Intent and builds
 * the list, which keeps an empty placeholder at index 0 for the header row. Taps on list rows
 * arrive through the adapter's listener and set the reply-target fields (id, name, type).
 * checkCommentInputAndSend hands those fields to the presenter, and onAddCommentResult resets them
 * back to the main comment. Keyboard and emoji-panel callbacks share two flags that decide whether
 * the input row or the tap-to-input tip is shown. When the screen closes, setDataAndIntentJump
 * returns the updated reply list as the result.
 */
package com.baidu.xgroup.module.ting.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.data.net.response.CommentMsgEntity;
import com.baidu.xgroup.module.common.LoginStatusHelper;
import com.baidu.xgroup.module.ting.CustomBubbleDialog;
import com.baidu.xgroup.module.ting.complain.ComplainContentActivity;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.util.AndroidBug5497Workaround;
import com.baidu.xgroup.util.JumpUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.SoftKeyboardListener;
import com.baidu.xgroup.util.ToastUtils;
import com.baidu.xgroup.view.CommonCenterDialog;
import com.baidu.xgroup.widget.emoji.EmotionInputDetector;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情界面
 */
public class CommentDetailActivity extends BaseActivity<ContentDetailContract.Presenter> implements
        ContentDetailContract.View {
    /**
     * Extra keys used both to read the launching Intent and, for the comment entity, to write the
     * result Intent in setDataAndIntentJump.
     */
    public static final String INTENT_KEY_COMMENT_ENTITY = "commentEntity";
    public static final String INTENT_KEY_ARTICLE_ID = "articleId";
    public static final String INTENT_KEY_POSITION = "position";

    public ImageButton mCrossImageButton;

    public EmotionInputDetector mEmotionInputDetector;

    public CommonCenterDialog deleteDialog;
    public EditText mCommentInputEditText;
    public ImageView mIvEmo;
    public TextView mStateButton;
    public CommentDetailAdapter mCommentDetailAdapter;
    public List<CommentMsgEntity> mListData;
    public CommentMsgEntity commentEntity;

    public LinearLayout mLayoutArticleCommentAndInput;
    public RelativeLayout mLayoutBottom;
    public LinearLayout mLlEmotion;
    public LinearLayout mLlAdd;
    public RecyclerView mRecyclerView;
    public TextView mInputTipTextView;

    //输入内容的最大长度
    public static final int MAX_INPUT_CONTENT_LENGTH = 50;
    public String addCommentReplyCommentId; // 文章下回复的评论id
    public String addCommentReplyAnonymous; // 要回复给别人的匿名名称
    public int addcommentCommentType; // 要回复给别人的评论类型 2：文章下评论，3：评论下评论
    public String articleId; // 文章id

    public boolean mHiEmojiKeyboardIsShow; //当前表情键盘是否展示
    public boolean mSystemKeyboardIsShow; //当前系统键盘是否展示
    //上一条评论是否已处理完，可以再发送
    public boolean mCanSend;
    public int position;
    public LinearLayout mLayoutInputAndKeyboard;
    public RelativeLayout mLayoutInputTip;
    public InputMethodManager mImm;
    /**
     * mStartTime is set when the input tip is tapped and mEndTime when a send is attempted; their
     * difference is reported as the input duration.
     */
    public long mStartTime, mEndTime;
    /**
     * Holds the last code passed to onContentDetailError; isShow checks it before opening the
     * input, and the default 0 lets input through.
     */
    public int mBlackCode = 0;

    @Override
    public int getLayoutId() {
        return R.layout.comment_detail_activity_layout;
    }

    @Override
    public ContentDetailContract.Presenter createPresenter() {
        return new ContentDetailPresenter(this);
    }

    @Override
    public void initView() {
        // Defaults come first so every field has a value even if reading the Intent below throws.
        mCanSend = true;
        mSystemKeyboardIsShow = false;
        mHiEmojiKeyboardIsShow = false;
        AndroidBug5497Workaround.assistActivity(this);
        getTopBar().setVisibility(View.GONE);
        // Replaced by the Intent's parcelable; stays as an empty entity only until
        // getParcelableExtra returns.
        commentEntity = new CommentMsgEntity();
        mListData = new ArrayList<>();
        position = 0;
        articleId = "";
        addCommentReplyCommentId = "";
        addCommentReplyAnonymous = "";
        addcommentCommentType = 2;
        position = getIntent().getIntExtra(INTENT_KEY_POSITION, 0);
        articleId = getIntent().getStringExtra(INTENT_KEY_ARTICLE_ID);
        // Any exception while reading the comment is printed and setup continues with whatever
        // fields were already assigned.
        try {
            commentEntity = (CommentMsgEntity) getIntent().getParcelableExtra(INTENT_KEY_COMMENT_ENTITY);
            if (commentEntity.getReplyCommentmsg() != null) {
                // Placeholder at index 0: the adapter draws row 0 from the header entity rather
                // than from the list, so reply i sits at list index i+1 and adapter positions
                // match list indices.
                mListData.add(new CommentMsgEntity());
                mListData.addAll(commentEntity.getReplyCommentmsg());
            }
            addCommentReplyCommentId = commentEntity.getCommentId();
            addCommentReplyAnonymous = commentEntity.getAnonymous();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCrossImageButton = findViewById(R.id.cross_img_bt);
        // Closing by the cross button builds the result first, the same way onBackPressed does, so
        // the caller gets the updated replies either way.
        mCrossImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataAndIntentJump();
                finish();
            }
        });
        mLayoutInputAndKeyboard = findViewById(R.id.layout_input_and_keyboard);
        mLayoutInputTip = findViewById(R.id.layout_default_input_tip);
        mLayoutInputTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when isShow reports a blocked state; isShow has already shown the
                // toast.
                if (!isShow()) {
                    return;
                }
                showKeyboard("", false);
                mStartTime = System.currentTimeMillis();

            }
        });
        mInputTipTextView = findViewById(R.id.tv_input_tip);
        // String concatenation turns a null anonymous name into the text "null" instead of
        // throwing.
        mInputTipTextView.setText("" + commentEntity.getAnonymous());
        mLayoutBottom = findViewById(R.id.bottom_layout);
        mIvEmo = (ImageView) findViewById(R.id.ivEmo);
        mLlEmotion = (LinearLayout) findViewById(R.id.rlEmotion);
        mLlAdd = (LinearLayout) findViewById(R.id.llAdd);

        mStateButton = (TextView) findViewById(R.id.send);
        mStateButton.setText("");
        mStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCommentInputAndSend();
            }
        });
        mImm = (InputMethodManager) CommentDetailActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mLayoutArticleCommentAndInput = findViewById(R.id.layout_article_comment_and_input);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mCommentDetailAdapter = new CommentDetailAdapter(this, commentEntity, mListData);
        mRecyclerView.setAdapter(mCommentDetailAdapter);
        mCommentDetailAdapter.setOnItemClickListener(onItemClickListener);
        mCommentInputEditText = findViewById(R.id.et_content);
        mCommentInputEditText.addTextChangedListener(textWatcher);
        mCommentInputEditText.setOnEditorActionListener(editorActionListener);
        // System keyboard show/hide events drive the same two flags as the emoji panel listener,
        // so the tip reappears only when neither input surface is visible.
        SoftKeyboardListener.setListener(this, new SoftKeyboardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Showing the system keyboard means the emoji panel is no longer counted as shown.
                mHiEmojiKeyboardIsShow = false;
                mSystemKeyboardIsShow = true;
                if (mSystemKeyboardIsShow || mHiEmojiKeyboardIsShow) {
                    mLayoutInputTip.setVisibility(View.GONE);
                    mLayoutInputAndKeyboard.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                mSystemKeyboardIsShow = false;
                if (!mHiEmojiKeyboardIsShow && !mSystemKeyboardIsShow) {
                    mLayoutInputTip.setVisibility(View.VISIBLE);
                    mLayoutInputAndKeyboard.setVisibility(View.GONE);
                }
            }
        });
        // Wires the emoji panel to the send button, edit text and bottom layouts, caps input at
        // MAX_INPUT_CONTENT_LENGTH (50) characters, and reports panel visibility changes to
        // mBottomLayoutChangeListener.
        mEmotionInputDetector = EmotionInputDetector.with(this)
                .bindttToSendButton(mStateButton)
                .bindContentLayout(mLayoutArticleCommentAndInput)
                .bindEditText(mCommentInputEditText)
                .bindBottomLayout(mLayoutBottom)
                .bindAddLayout(mLlAdd)
                .bindToEmojiButton(mIvEmo)
                .bindEmojiLayout(mLlEmotion)
                .bindMaxLength(MAX_INPUT_CONTENT_LENGTH)
                .bindBottomLayoutChangeListener(mBottomLayoutChangeListener)
                .bindEmojiData();
    }

    @Override
    public void onContentDetailResult(ArticleEntity entity) {

    }

    @Override
    public void onContentDetailError(int code) {
        // Only recorded here; it takes effect the next time the input tip is tapped.
        mBlackCode = code;
    }

    @Override
    public void onAddCommentResult(CommentMsgEntity entity) {
        // The new reply is appended after the existing ones, so it becomes the last row.
        mListData.add(entity);
        mCommentDetailAdapter.notifyDataSetChanged();
        mCommentInputEditText.setText("");
        // Clears focus, hides both the system keyboard and the emoji panel, and resets the hint to
        // the main comment's name.
        hideKeyboard("");
        // Unlocks sending only after the reply-target fields below are about to be reset, so a new
        // send does not go out while the previous one is pending.
        mCanSend = true;

        // 重置addcomment相关信息
        addCommentReplyCommentId = commentEntity.getCommentId();
        addCommentReplyAnonymous = commentEntity.getAnonymous();
        addcommentCommentType = 2;
        ToastUtils.showText(this, "", Toast.LENGTH_SHORT);
    }

    @Override
    public void onAddCommentResultError() {
        mCanSend = true;
    }

    @Override
    public void onRemoveCommentResult(int position) {
        // position is an adapter position; because index 0 is the placeholder, it is also the list
        // index of the reply being removed.
        mListData.remove(position);
        mCommentDetailAdapter.notifyDataSetChanged();
    }

    ///////////////////////////////////////////////////////////////////////////
    // internal tool methods
    ///////////////////////////////////////////////////////////////////////////

    private void setDataAndIntentJump() {
        // The result copies the entity and the list, so later changes in this screen do not reach
        // the returned data.
        Intent intent = new Intent(this, ContentDetailActivity.class);
        CommentMsgEntity commentEntityT = new CommentMsgEntity(commentEntity);
        List<CommentMsgEntity> reList = new ArrayList<>(mListData);
        // Drops the index-0 placeholder so the caller receives only real replies; for example, a
        // list of [placeholder, r1, r2] returns [r1, r2].
        if (reList.size() > 0) {
            reList.remove(0);
        }
        commentEntityT.setReplyCommentmsg(reList);
        intent.putExtra(INTENT_KEY_COMMENT_ENTITY, commentEntityT);
        // RESULT_OK is set on every close path, whether or not anything changed.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        setDataAndIntentJump();
        super.onBackPressed();
    }

    private void showEnsureDeleteDialog(final CommentMsgEntity entity, final int position) {
        // The dialog is created once and reused on later delete taps.
        if (deleteDialog == null) {
            deleteDialog = new CommonCenterDialog(this, R.style.dialog);
        }
        // The listener is replaced on each call so the confirm button removes the comment and
        // position from this tap, not from an earlier one.
        deleteDialog.setOnCompleteListener(new CommonCenterDialog.OnCompleteListener() {
            @Override
            public void rightButtonClick() {
                getPresenter().removeComment(entity.getCommentId(), position);
            }

            @Override
            public void leftButtonClick() {
            }
        });
        // Button text and content are set after show() is called on the dialog.
        deleteDialog.show();
        deleteDialog.setButtonText("", "");
        deleteDialog.setContent("");
    }

    /**
     * 显示键盘
     *
     * @param hint hint
     */
    private void showKeyboard(String hint, boolean isLongMessage) {
        mLayoutInputTip.setVisibility(View.GONE);
        mLayoutInputAndKeyboard.setVisibility(View.VISIBLE);
        mCommentInputEditText.setFocusable(true);
        mCommentInputEditText.setFocusableInTouchMode(true);
        mCommentInputEditText.requestFocus();
        if (hint.length() > 0) {
            mCommentInputEditText.setHint(hint);
        } else {
            mCommentInputEditText.setHint("" + commentEntity.getAnonymous());
        }
        // For a long message the window's soft-input mode is forced visible instead of asking the
        // InputMethodManager directly; this path is used when replying from the bubble menu.
        if (isLongMessage) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            mImm.showSoftInput(mCommentInputEditText, 0);
        }
    }

    /**
     * 隐藏键盘，同时还原键盘状态
     *
     * @param hint hint text to input
     */
    private void hideKeyboard(String hint) {
        mCommentInputEditText.clearFocus();
        if (hint.length() > 0) {
            mCommentInputEditText.setHint(hint);
        } else {
            mCommentInputEditText.setHint("" + commentEntity.getAnonymous());
        }
        // 隐藏键盘
        mImm.hideSoftInputFromWindow(mCommentInputEditText.getWindowToken(), 0);
        // 隐藏表情输入面板
        mEmotionInputDetector.hideBottomLayout(false);
        // 隐藏系统输入法
        mEmotionInputDetector.hideSoftInput();
        // 重置表情图标
        mIvEmo.setImageResource(R.drawable.emoji_icon);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the bottom slide-out animation on every finish, including the cross button and
        // back navigation.
        overridePendingTransition(R.anim.bottom_slient, R.anim.bottom_out);
    }

    // 处于黑名单关系时不能输入
    public boolean isShow() {
        // Error code 20601 and 20602 each show their own toast and block input; any other value,
        // including the default 0, allows it.
        if (mBlackCode == 20601){
            ToastUtils.showText(this,"对方已把您加入黑名单",Toast.LENGTH_SHORT);
            return false;
        }else if (mBlackCode == 20602){
            ToastUtils.showText(this,"请先把对方移除黑名单",Toast.LENGTH_SHORT);
            return false;
        }else {

            return true;
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    // internal listener methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Listener
     */
    public CommentDetailAdapter.OnItemClickListener onItemClickListener =
            new CommentDetailAdapter.OnItemClickListener() {

                @Override
                public void onItemContentClick(final CommentMsgEntity entity,
                                               int position, View view) {
                    // Row 0 is the header: tapping it targets the main comment with type 2 and
                    // opens the keyboard without showing the menu.
                    if (position == 0) {
                        //主评论正文：回复主评论
                        showKeyboard("", false);
                        addcommentCommentType = 2;
                        addCommentReplyCommentId = entity.getCommentId();
                        addCommentReplyAnonymous = entity.getAnonymous();
                        return;
                    }
                    // The user's own reply shows no menu; the keyboard is just closed.
                    if (entity.getIsSelf()) {
                        hideKeyboard("");
                        return;
                    }
                    BubbleLayout bl = new BubbleLayout(CommentDetailActivity.this);
                    bl.setBubbleColor(getResources().getColor(R.color.black80));
                    bl.setShadowColor(Color.TRANSPARENT);
                    bl.setLookLength(30);
                    bl.setLookWidth(30);
                    bl.setBubbleRadius(20);
                    // The bubble dialog anchors to the view passed by the adapter, which is the
                    // reply's content text for reply rows.
                    final CustomBubbleDialog codDialog = (CustomBubbleDialog) new CustomBubbleDialog(CommentDetailActivity.this)
                            .setLayout(600, 200, 0)
                            .setOffsetY(5)
                            .setBubbleLayout(bl)
                            .setClickedView(view);
                    codDialog.setClickListener(new CustomBubbleDialog.OnClickCustomButtonListener() {
                        @Override
                        public void onClick(String type) {
                            codDialog.dismiss();
                            // Every menu action dismisses the dialog first and requires a login;
                            // if there is no login, the login prompt is shown and nothing else
                            // happens.
                            if ("".equals(type)) {
                                // 回复对方
                                if (!LoginStatusHelper.isLogin()) {
                                    //弹出登录对话框
                                    LoginStatusHelper.checkLoginStatus(CommentDetailActivity.this);
                                    return;
                                }
                                AnalyticManager.onEvent(CommentDetailActivity.this, "tingtong_commtent_call");
                                // 文章中评论的子评论
                                addcommentCommentType = 3;
                                // The reply target becomes this reply with type 3, and the name is
                                // shown as the hint; it stays until a send succeeds or another row
                                // is tapped.
                                addCommentReplyCommentId = entity.getCommentId();
                                addCommentReplyAnonymous = entity.getAnonymous();
                                showKeyboard("" + entity.getAnonymous(), true);
                            } else if ("".equals(type)) {
                                // 私信
                                if (!LoginStatusHelper.isLogin()) {
                                    //弹出登录对话框
                                    LoginStatusHelper.checkLoginStatus(CommentDetailActivity.this);
                                    return;
                                }
                                AnalyticManager.onEvent(CommentDetailActivity.this, "tingtong_commtent_im");
                                //跳转到私信
                                JumpUtils.toConversationActivity(CommentDetailActivity.this,
                                        entity.getAuthorId(), entity.getAnonymous(),
                                        entity.getSchool(), entity.getSex(),
                                        entity.getVipFlag(), "single_tele");
                            } else {
                                if (!LoginStatusHelper.isLogin()) {
                                    //弹出登录对话框
                                    LoginStatusHelper.checkLoginStatus(CommentDetailActivity.this);
                                    return;
                                }
                                // Reporting is refused when the stored user's uid equals the
                                // reply's author id.
                                if (SharedPreferenceTools.getInstance().getAppUserInfo().getUid().equals(entity.getAuthorId())) {
                                    ToastUtils.showText(CommentDetailActivity.this, "不能举报自己", Toast.LENGTH_SHORT);
                                    return;
                                }
                                AnalyticManager.onEvent(CommentDetailActivity.this, "tingtong_commtent_report");
                                Intent intent = new Intent(CommentDetailActivity.this,
                                        ComplainContentActivity.class);
                                intent.putExtra("commentId", entity.getCommentId());
                                startActivity(intent);
                            }
                        }
                    });
                    codDialog.show();
                }

                @Override
                public void onItemDeleteClick(final CommentMsgEntity entity,
                                              final int position, View view) {
                    // Deletion needs a login; the confirm dialog opens only if the user is logged
                    // in.
                    if (!LoginStatusHelper.isLogin()) {
                        //弹出登录对话框
                        LoginStatusHelper.checkLoginStatus(CommentDetailActivity.this);
                        return;
                    }
                    showEnsureDeleteDialog(entity, position);
                }

                @Override
                public void onItemOtherPlaceClick(CommentMsgEntity entity,
                                                  int position, View view) {
                    // Only closes the system keyboard; the emoji panel state and reply target are
                    // left as they are.
                    mCommentInputEditText.clearFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(mCommentInputEditText.getWindowToken(), 0);
                }
            };
    /**
     * Inner Listener
     */
    // 表情键盘弹出收起监听
    public EmotionInputDetector.OnBottomLayoutChangeListener mBottomLayoutChangeListener = new EmotionInputDetector.OnBottomLayoutChangeListener() {
        @Override
        public void onHiddenChanged(boolean isHiden) {
            // When the emoji panel opens, the system keyboard is counted as closed; when the panel
            // closes, only the emoji flag is cleared.
            if (!isHiden) {
                mHiEmojiKeyboardIsShow = true;
                mSystemKeyboardIsShow = false;
            } else {
                mHiEmojiKeyboardIsShow = false;
            }
            // The tip comes back only when both flags are false, for example when the emoji panel
            // closes while the system keyboard is also hidden.
            if (!mHiEmojiKeyboardIsShow && !mSystemKeyboardIsShow) {
                mLayoutInputTip.setVisibility(View.VISIBLE);
                mLayoutInputAndKeyboard.setVisibility(View.GONE);
            }
            return;
        }
    };
    //系统键盘右下角发送按钮
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The send, done, search and unspecified IME actions all try to send and consume the
            // event; any other action returns false so default handling continues.
            switch (actionId) {

                case EditorInfo.IME_ACTION_SEND:
                case EditorInfo.IME_ACTION_DONE:
                case EditorInfo.IME_ACTION_SEARCH:
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                    //发送你要发送的信息
                    checkCommentInputAndSend();
                    return true;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * All three callbacks are empty; registering it has no effect on input.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Checks run in this order: login, non-blank text, analytics, hiding the keyboard, then the
     * in-flight guard.
     */
    private void checkCommentInputAndSend() {
        if (!LoginStatusHelper.isLogin()) {
            //弹出登录对话框
            LoginStatusHelper.checkLoginStatus(this);
            return;
        }
        // Text that is only whitespace is ignored; text that passes is sent untrimmed.
        if (mCommentInputEditText.getText().toString().trim().length() == 0) {
            return;
        }
        mEndTime = System.currentTimeMillis();
        // If the tip was never tapped, mStartTime is still 0 and the duration is measured from 0.
        AnalyticManager.onEventDuration(this, "tingtong_commtent_input", (mEndTime-mStartTime));
        AnalyticManager.onEvent(this, "tingtong_comment_click_send");
        // Runs before the mCanSend check, so a repeated send while one is pending still sets the
        // soft-input mode to hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (!mCanSend) {
            //如果正在处理上个addcomment，就不能处理了
            //因为addcommentCommentType的原因
            return;
        }
        // Reset by onAddCommentResult or onAddCommentResultError when the presenter reports back.
        mCanSend = false;
        // Sends the current reply target, the article id and the position from the Intent,
        // together with the stored user info.
        getPresenter().addComment(addCommentReplyAnonymous, addcommentCommentType, articleId,
                mCommentInputEditText.getText().toString(),
                position, addCommentReplyCommentId, SharedPreferenceTools.getInstance().getAppUserInfo());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes or stops, the soft-input mode is set back to hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
