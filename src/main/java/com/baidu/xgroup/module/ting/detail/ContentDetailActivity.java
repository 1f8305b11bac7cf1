/*
 * Shows one article with its comments and lets the user comment on the article, reply to comments,
 * delete comments, message other commenters or report them. initView reads the intent extras, puts
 * an empty placeholder at the head of the comment list for the article item, shows any cached
 * article and asks the presenter for fresh details. The presenter answers through the on...Result
 * and on...Error callbacks, which edit mListData, the same list the adapter was given, and then
 * refresh the adapter. Two flags track the system keyboard and the emoji panel, and the input tip
 * bar returns only when both are hidden. After a comment is added or removed, and on every onStop,
 * an ArticleEvent carrying articleEntity and localType is posted on EventBus.
 */
package com.baidu.xgroup.module.ting.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.baidu.xgroup.module.common.event.ArticleEvent;
import com.baidu.xgroup.module.common.event.UserLoginSuccessEvent;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xujiaji.happybubble.BubbleLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * View side of ContentDetailContract; the presenter built in createPresenter makes the requests
 * and reports back through the callback methods below.
 */
public class ContentDetailActivity extends BaseActivity<ContentDetailContract.Presenter> implements ContentDetailContract.View {

    /**
     * Extra key for a parcelable ArticleEntity, used as cached content until the network result
     * arrives.
     */
    public static final String ARTICLE_ENTITY = "articleEntity";
    /**
     * Extra key for a position that is passed to the adapter, to every presenter request and on to
     * CommentDetailActivity.
     */
    public static final String INTENT_KEY_POSITION = "position";
    public static final String INTENT_KEY_ARTICLE_ID = "articleId";
    /**
     * Extra key for a type that is copied into each posted ArticleEvent.
     */
    public static final String INTENT_KEY_LOCAL_TYPE = "local_type";
    /**
     * Extra key read into needKeyboardShow in initView.
     */
    public static final String INTENT_KEY_NEED_KEYBOARD_SHOW = "keyboard_show";


    /**
     * Limit passed to EmotionInputDetector through bindMaxLength.
     */
    public static final int MAX_INPUT_CONTENT_LENGTH = 50;
    public static final String INTENT_KEY_FROM_ACTIVITY_FLAG = "fromeActivityFlag";

    public TextView mStateButton;
    public RelativeLayout mLayoutInputTip;
    public LinearLayout mLayoutInputAndKeyboard;
    public RelativeLayout mLayoutArticleDeleted;
    public LinearLayout mLayoutArticleCommentAndInput;

    public ContentDetailAdapter mContentDetailAdapter;
    public XRecyclerView mRecyclerView;
    public EditText mCommentInputEditText;
    /**
     * Backing list shared with the adapter. Once showCacheData or onContentDetailResult fills it,
     * index 0 holds an empty CommentMsgEntity that stands for the article item, and top-level
     * comments follow it.
     */
    public List<CommentMsgEntity> mListData;
    public int position;
    public String articleId;
    /**
     * Reply target for the next send. Type 1 is a comment on the article and type 2 a reply to a
     * comment. The bubble dialog sets these fields, and onAddCommentResult resets them to the
     * article-comment state.
     */
    public String addCommentReplyCommentId;
    public String addCommentReplyAnonymous;
    public int addcommentCommentType;
    public boolean needKeyboardShow;
    public ArticleEntity articleEntity;
    public int localType;
    /**
     * Error code stored by onContentDetailError; isShow checks it, and it stays 0 until an error
     * arrives.
     */
    public int mBlackCode;
    /**
     * True while the emoji panel is open; the keyboard listener and mBottomLayoutChangeListener
     * update it.
     */
    public boolean mHiEmojiKeyboardIsShow;
    /**
     * True while the system keyboard is open; both listeners must see this flag and the emoji flag
     * false before the tip bar comes back.
     */
    public boolean mSystemKeyboardIsShow;
    /**
     * Guard against duplicate sends. It is false while an add-comment request is pending, and
     * onAddCommentResult or onAddCommentResultError sets it back to true.
     */
    public boolean mCanSend;
    public CommonCenterDialog deleteDialog;
    /**
     * mStartTime is set when the tip bar is tapped and mEndTime when a send is attempted; their
     * difference is logged as the input duration.
     */
    public long mStartTime = 0, mEndTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.content_detail_activity_layout;
    }

    @Override
    public ContentDetailContract.Presenter createPresenter() {
        return new ContentDetailPresenter(this);
    }

    @Override
    public void initView() {
        // Registration is needed for onUserLoginSuccessEvent to receive events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        mCanSend = true;
        mSystemKeyboardIsShow = false;
        mHiEmojiKeyboardIsShow = false;
        AndroidBug5497Workaround.assistActivity(this);
        mListData = new ArrayList<>();
        position = 0;
        articleId = "";
        addCommentReplyCommentId = "";
        addCommentReplyAnonymous = "";
        addcommentCommentType = 1;
        needKeyboardShow = false;
        // Intent values overwrite the defaults above. articleId becomes null if the extra is
        // absent, because getStringExtra returns null for a missing key.
        position = getIntent().getIntExtra(INTENT_KEY_POSITION, 0);
        articleId = getIntent().getStringExtra(INTENT_KEY_ARTICLE_ID);
        localType = getIntent().getIntExtra(INTENT_KEY_LOCAL_TYPE, 0);
        needKeyboardShow = getIntent().getBooleanExtra(INTENT_KEY_NEED_KEYBOARD_SHOW, false);
        articleEntity = getIntent().getParcelableExtra(ARTICLE_ENTITY);
        // An empty entity stands in when no cached article was passed, so the adapter and the
        // setters in onContentDetailResult have an object to work on.
        if (null == articleEntity) {
            articleEntity = new ArticleEntity();
        }

        mLayoutInputAndKeyboard = (LinearLayout) findViewById(R.id.layout_input_and_keyboard);
        mLayoutInputTip = (RelativeLayout) findViewById(R.id.layout_default_input_tip);
        // Tapping the tip bar requires login, then opens the keyboard for a plain comment on the
        // article with the default hint.
        mLayoutInputTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LoginStatusHelper.isLogin()) {
                    LoginStatusHelper.checkLoginStatus(ContentDetailActivity.this);
                    return;
                }
                showKeyboard("", false);
                // Start of the input-duration measurement that checkCommentInputAndSend reports.
                mStartTime = System.currentTimeMillis();
            }
        });
        mInputTipTextView = (TextView) findViewById(R.id.tv_input_tip);
        mLayoutBottom = (RelativeLayout) findViewById(R.id.bottom_layout);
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
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mLayoutArticleDeleted = (RelativeLayout) findViewById(R.id.layout_empty);
        mLayoutArticleCommentAndInput = (LinearLayout) findViewById(R.id.layout_article_comment_and_input);

        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same mListData instance, so every later edit to the list needs
        // notifyDataSetChanged to show.
        mContentDetailAdapter = new ContentDetailAdapter(this, articleEntity, mListData, position, localType);
        mRecyclerView.setAdapter(mContentDetailAdapter);
        mRecyclerView.setLoadingListener(mLoadingListener);
        // Only pull-to-refresh is used; onLoadMore below is never triggered while load-more is
        // disabled.
        mRecyclerView.setLoadingMoreEnabled(false);
        mContentDetailAdapter.setOnItemClickListener(onItemClickListener);
        mCommentInputEditText = (EditText) findViewById(R.id.et_content);
        mCommentInputEditText.setOnEditorActionListener(editorActionListener);
        mCommentInputEditText.addTextChangedListener(textWatcher);

        // On show, the system keyboard takes over from the emoji panel and the tip bar is swapped
        // for the input row. On hide, the tip bar comes back only if the emoji panel is not open.
        SoftKeyboardListener.setListener(this, new SoftKeyboardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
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
        // Cached content is drawn first, and the request then replaces it when
        // onContentDetailResult arrives.
        showCacheData();
        getPresenter().getContentDetail(articleId, position);

        // The detector is given the views found above, so this must run after those findViewById
        // calls.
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
        // Focus is dropped and the keyboard hidden so the page opens with the tip bar rather than
        // with an active input.
        mCommentInputEditText.clearFocus();
        mImm.hideSoftInputFromWindow(mCommentInputEditText.getWindowToken(), 0);
    }

    /**
     * Returns false and shows a toast for code 20601 (the other user has blacklisted you) or 20602
     * (remove the other user from your blacklist first). It returns true for any other code,
     * including the initial 0.
     */
    public boolean isShow() {
        if (mBlackCode == 20601) {
            ToastUtils.showText(this, "对方已把您加入黑名单", Toast.LENGTH_SHORT);
            return false;
        }
        if (mBlackCode == 20602) {
            ToastUtils.showText(this, "请先把对方移出黑名单", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Runs only when the cached entity has a non-empty id. A status of "deleted" swaps the comment
     * area for the deleted layout, and the list is cut back to just the article placeholder until
     * fresh data comes in.
     */
    private void showCacheData() {
        if (null != articleEntity && !TextUtils.isEmpty(articleEntity.getArticleId())) {
            if ("deleted".equals(articleEntity.getStatus())) {
                mLayoutArticleCommentAndInput.setVisibility(View.GONE);
                mLayoutArticleDeleted.setVisibility(View.VISIBLE);
            } else {
                mLayoutArticleCommentAndInput.setVisibility(View.VISIBLE);
                mLayoutArticleDeleted.setVisibility(View.GONE);
            }

            mListData.clear();
            mListData.add(new CommentMsgEntity());
            mContentDetailAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Position 0 is the article placeholder, so a tap there starts a comment on the article. A tap
     * on your own comment only closes the input. A tap on someone else's comment opens a bubble
     * dialog anchored to the tapped view.
     */
    public ContentDetailAdapter.OnItemClickListener onItemClickListener = new ContentDetailAdapter.OnItemClickListener() {
        @Override
        public void onItemContentClick(final CommentMsgEntity entity, int position, View view) {
            if (position == 0) {
                if (!LoginStatusHelper.isLogin()) {
                    LoginStatusHelper.checkLoginStatus(ContentDetailActivity.this);
                    return;
                }
                showKeyboard("", false);
                return;
            }
            if (entity.getIsSelf()) {
                hideKeyboard("");
            } else {
                BubbleLayout bubble = new BubbleLayout(ContentDetailActivity.this);
                bubble.setBubbleColor(getResources().getColor(R.color.black80));
                bubble.setShadowColor(0);
                bubble.setLookLength(30);
                bubble.setLookWidth(30);
                bubble.setBubbleRadius(20);
                final CustomBubbleDialog codDialog = (CustomBubbleDialog) new CustomBubbleDialog(ContentDetailActivity.this)
                        .setLayout(600, 200, 0)
                        .setOffsetY(5)
                        .setBubbleLayout(bubble).setClickedView(view);
                codDialog.setClickListener(new CustomBubbleDialog.OnClickCustomButtonListener() {
                    @Override
                    public void onClick(String buttonTag) {
                        // The dialog is dismissed before branching, so it closes whichever action
                        // runs, even when a login check returns early.
                        codDialog.dismiss();
                        if ("".equals(buttonTag)) {
                            if (!LoginStatusHelper.isLogin()) {
                                LoginStatusHelper.checkLoginStatus(ContentDetailActivity.this);
                                return;
                            }
                            // Switches to reply mode: type 2, the target comment id, and the
                            // target's anonymous name as the hint. Passing true forces the
                            // keyboard on through the window soft-input mode.
                            addcommentCommentType = 2;
                            addCommentReplyCommentId = entity.getCommentId();
                            addCommentReplyAnonymous = entity.getAnonymous();
                            AnalyticManager.onEvent(ContentDetailActivity.this, "tingtong_content_call");
                            showKeyboard("" + addCommentReplyAnonymous, true);
                        } else if ("".equals(buttonTag)) {
                            if (!LoginStatusHelper.isLogin()) {
                                LoginStatusHelper.checkLoginStatus(ContentDetailActivity.this);
                                return;
                            }
                            AnalyticManager.onEvent(ContentDetailActivity.this, "tingtong_content_im");
                            JumpUtils.toConversationActivity(ContentDetailActivity.this, entity.getAuthorId(),
                                    entity.getAnonymous(), entity.getSchool(),
                                    entity.getSex(), entity.getVipFlag(), "single_tele");
                        } else {
                            // The remaining branch files a report. It compares the stored user's
                            // uid with the comment author to stop self-reports, then opens
                            // ComplainContentActivity with the comment id.
                            if (!LoginStatusHelper.isLogin()) {
                                LoginStatusHelper.checkLoginStatus(ContentDetailActivity.this);
                                return;
                            }
                            String uid = SharedPreferenceTools.getInstance().getAppUserInfo().getUid();
                            if (uid.equals(entity.getAuthorId())) {
                                ToastUtils.showText(ContentDetailActivity.this, "不能举报自己", Toast.LENGTH_SHORT);
                                return;
                            }
                            AnalyticManager.onEvent(ContentDetailActivity.this, "tingtong_content_report");
                            Intent intent = new Intent(ContentDetailActivity.this, ComplainContentActivity.class);
                            intent.putExtra("commentId",entity.getCommentId());
                            startActivity(intent);
                        }
                    }
                });
                codDialog.show();
            }
        }

        @Override
        public void onItemDeleteClick(CommentMsgEntity entity, int position, View view) {
            if (!LoginStatusHelper.isLogin()) {
                LoginStatusHelper.checkLoginStatus(ContentDetailActivity.this);
                return;
            }
            showEnsureDeleteDialog(entity, position);
        }

        @Override
        public void onItemLevelTwoAreaPlaceClick(CommentMsgEntity entity, int position, View view) {
            if (!LoginStatusHelper.isLogin()) {
                LoginStatusHelper.checkLoginStatus(ContentDetailActivity.this);
                return;
            }
            Intent intent = new Intent(ContentDetailActivity.this, CommentDetailActivity.class);
            intent.putExtra("commentEntity", entity);
            intent.putExtra(INTENT_KEY_ARTICLE_ID, articleId);
            intent.putExtra(INTENT_KEY_POSITION, ContentDetailActivity.this.position);
            startActivityForResult(intent, REQUEST_CODE_INTENT_TO_COMMENT_DETAIL_ACTIVITY);
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_slient);
        }

        @Override
        public void onItemOtherPlaceClick(CommentMsgEntity entity, int position, View view) {
            hideKeyboard("");
        }
    };

    /**
     * The dialog is created once and reused. Its listener is replaced on every call, so the right
     * button always removes the most recently chosen entity and position; the left button runs no
     * action here.
     */
    private void showEnsureDeleteDialog(final CommentMsgEntity entity, final int position) {
        if (deleteDialog == null) {
            deleteDialog = new CommonCenterDialog(ContentDetailActivity.this, R.style.dialog);
        }
        deleteDialog.setOnCompleteListener(new CommonCenterDialog.OnCompleteListener() {
            @Override
            public void leftButtonClick() {
            }

            @Override
            public void rightButtonClick() {
                getPresenter().removeComment(entity.getCommentId(), position);
            }
        });
        deleteDialog.show();
        deleteDialog.setButtonText("", "");
        deleteDialog.setContent("");
    }

    /**
     * An empty hint restores the default hint, which invites the user to post a comment. Both the
     * system keyboard and the emoji panel are closed, and the emoji button icon is reset.
     */
    private void hideKeyboard(String hint) {
        mCommentInputEditText.clearFocus();
        if (hint.length() <= 0) {
            mCommentInputEditText.setHint("等你发表神评妙论");
        } else {
            mCommentInputEditText.setHint(hint);
        }
        mImm.hideSoftInputFromWindow(mCommentInputEditText.getWindowToken(), 0);
        mEmotionInputDetector.hideBottomLayout(false);
        mEmotionInputDetector.hideSoftInput();
        mIvEmo.setImageResource(R.drawable.emoji_icon);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_INTENT_TO_COMMENT_DETAIL_ACTIVITY == requestCode && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                CommentMsgEntity commentEntity = data.getParcelableExtra("commentEntity");
                for (int i = 0; i < mListData.size(); i++) {
                    CommentMsgEntity item = mListData.get(i);
                    if (item.getCommentId() != null && item.getCommentId().length() > 0
                            && commentEntity.getCommentId().equals(item.getCommentId())) {
                        int totalCount = articleEntity.getCommentCount();
                        if (item.getReplyCommentmsg() != null) {
                            totalCount -= item.getReplyCommentmsg().size();
                        }
                        totalCount += commentEntity.getReplyCommentmsg().size();
                        articleEntity.setCommentCount(totalCount);
                        item.setReplyCommentmsg(commentEntity.getReplyCommentmsg());
                        mListData.set(i, item);
                        articleEntity.setCommentMsg(mListData);
                        break;
                    }
                }
                mContentDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onContentDetailResult(ArticleEntity article) {
        if ("deleted".equals(article.getStatus())) {
            mLayoutArticleCommentAndInput.setVisibility(View.GONE);
            mLayoutArticleDeleted.setVisibility(View.VISIBLE);
        } else {
            mLayoutArticleCommentAndInput.setVisibility(View.VISIBLE);
            mLayoutArticleDeleted.setVisibility(View.GONE);
        }
        articleEntity.setStatus(article.getStatus());
        // Keeps the id this activity was opened with, not one from the response.
        articleEntity.setArticleId(articleId);
        articleEntity.setArticleType(article.getArticleType());
        articleEntity.setCreateTime(article.getCreateTime());
        articleEntity.setIsLike(article.isIsLike());
        articleEntity.setLikeCount(article.getLikeCount());
        articleEntity.setCommentCount(article.getCommentCount());
        articleEntity.setViewCount(article.getViewCount());
        articleEntity.setAuthorMsg(article.getAuthorMsg());
        articleEntity.setContentMsg(article.getContentMsg());
        articleEntity.setCommentMsg(article.getCommentMsg());
        // Rebuilds the list as the placeholder plus the returned comments; a null comment list
        // leaves only the placeholder.
        mListData.clear();
        mListData.add(new CommentMsgEntity());
        if (null != article.getCommentMsg()) {
            mListData.addAll(article.getCommentMsg());
        }

        mContentDetailAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator started through mLoadingListener.
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onContentDetailError(int blackCode) {
        mBlackCode = blackCode;
        mContentDetailAdapter.setBlackCode(mBlackCode);
        mContentDetailAdapter.notifyDataSetChanged();
        mRecyclerView.refreshComplete();
        if (mBlackCode == 20601 || mBlackCode == 20602) {
            mLayoutInputTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAddCommentResult(CommentMsgEntity data) {
        //类型1为对文章的评论,其他类型为对某条评论的回复
        if (1 == data.getType()) {
            mListData.add(data);
            mContentDetailAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < mListData.size(); i++) {
                CommentMsgEntity commentItem = mListData.get(i);
                if (commentItem.getCommentId() != null && commentItem.getCommentId().length() > 0
                        && data.getRepliedCommentMsg().getCommentId().equals(commentItem.getCommentId())) {
                    List<CommentMsgEntity> replyCommentList;
                    if (null == commentItem.getReplyCommentmsg()) {
                        replyCommentList = new ArrayList<>();
                    } else {
                        replyCommentList = commentItem.getReplyCommentmsg();
                    }
                    replyCommentList.add(data);
                    commentItem.setReplyCommentmsg(replyCommentList);
                    mListData.set(i, commentItem);
                    break;
                }
            }
            mContentDetailAdapter.notifyDataSetChanged();
        }
        // After either case, the input is cleared and reply state returns to a type 1 article
        // comment. The count rises by one, sending is re-enabled, and the article goes to the
        // adapter and to EventBus listeners.
        mCommentInputEditText.setText("");
        hideKeyboard("");
        addCommentReplyCommentId = "";
        addCommentReplyAnonymous = "";
        addcommentCommentType = 1;
        articleEntity.setCommentCount(articleEntity.getCommentCount() + 1);
        articleEntity.setCommentMsg(mListData);
        mCanSend = true;
        mContentDetailAdapter.updataArticle(articleEntity);
        ArticleEvent event = new ArticleEvent();
        event.setArticleEntity(articleEntity);
        event.setType(localType);
        EventBus.getDefault().post(event);
    }


    @Override
    public void onAddCommentResultError() {
        mCanSend = true;
    }

    @Override
    public void onRemoveCommentResult(final int position) {
        try {
            int totalCount;
            if (mListData.get(position).getReplyCommentmsg() == null) {
                totalCount = articleEntity.getCommentCount() - 1;
            } else {
                totalCount = articleEntity.getCommentCount() - 1 - mListData.get(position).getReplyCommentmsg().size();
            }
            mListData.remove(position);
            articleEntity.setCommentCount(totalCount);
            articleEntity.setCommentMsg(mListData);
            mContentDetailAdapter.notifyDataSetChanged();
            mContentDetailAdapter.updataArticle(articleEntity);
            ArticleEvent event = new ArticleEvent();
            event.setArticleEntity(articleEntity);
            event.setType(localType);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads the whole article and its comments with the same id and
            // position.
            getPresenter().getContentDetail(articleId, position);
        }

        @Override
        public void onLoadMore() {
        }
    };


    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done, search, send and IME_NULL (the Enter key) all send, and returning true
            // consumes the action; any other action falls through to default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_NULL) {
                checkCommentInputAndSend();
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Checks run in this order: login, then non-blank text. Analytics are logged and the
     * soft-input state set to hidden before the mCanSend guard, so they happen even when a request
     * is still pending. The text is sent untrimmed, with the current reply target and the stored
     * user info.
     */
    private void checkCommentInputAndSend() {
        if (!LoginStatusHelper.isLogin()) {
            LoginStatusHelper.checkLoginStatus(this);
            return;
        }
        if (mCommentInputEditText.getText().toString().trim().length() == 0) {
            return;
        }
        mEndTime = System.currentTimeMillis();
        AnalyticManager.onEventDuration(ContentDetailActivity.this, "tingtong_content_input", mEndTime - mStartTime);
        AnalyticManager.onEvent(ContentDetailActivity.this, "tingtong_content_click_send");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (!mCanSend) {
            return;
        }
        mCanSend = false;
        getPresenter().addComment(addCommentReplyAnonymous, addcommentCommentType, articleId, mCommentInputEditText.getText().toString(), position, addCommentReplyCommentId, SharedPreferenceTools.getInstance().getAppUserInfo());
    }

    /**
     * The tip bar is hidden first so the input row shows at once. A reply forces the keyboard
     * through the window soft-input mode, while a plain comment asks InputMethodManager to show it
     * for the field.
     */
    private void showKeyboard(String hint, boolean isReply) {
        mLayoutInputTip.setVisibility(View.GONE);
        mLayoutInputAndKeyboard.setVisibility(View.VISIBLE);

        mCommentInputEditText.setFocusable(true);
        mCommentInputEditText.setFocusableInTouchMode(true);
        mCommentInputEditText.requestFocus();
        if (hint.length() <= 0) {
            mCommentInputEditText.setHint("等你发表神评妙论");
        } else {
            mCommentInputEditText.setHint(hint);
        }

        if (isReply) {
            //强制显示软键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            mImm.showSoftInput(mCommentInputEditText, 0);
        }
    }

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

    @Override
    public void onStop() {
        super.onStop();
        ArticleEvent event = new ArticleEvent();
        event.setArticleEntity(articleEntity);
        event.setType(localType);
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginSuccessEvent(UserLoginSuccessEvent event) {
        if (event != null) {
            getPresenter().getContentDetail(articleId, position);
        }

    }

    /**
     * Request code for CommentDetailActivity, checked in onActivityResult together with RESULT_OK.
     */
    public static final int REQUEST_CODE_INTENT_TO_COMMENT_DETAIL_ACTIVITY = 1;

    public TextView mInputTipTextView;
    public LinearLayout mLlAdd;
    public LinearLayout mLlEmotion;
    public RelativeLayout mLayoutBottom;
    public ImageView mIvEmo;
    public InputMethodManager mImm;

    public EmotionInputDetector mEmotionInputDetector;

    /**
     * An open emoji panel marks the system keyboard closed. A closed panel clears only its own
     * flag, and the tip bar returns once both flags are false; showing the input row is left to
     * showKeyboard and the keyboard listener.
     */
    public EmotionInputDetector.OnBottomLayoutChangeListener mBottomLayoutChangeListener = new EmotionInputDetector.OnBottomLayoutChangeListener() {
        @Override
        public void onHiddenChanged(boolean hidden) {
            if (!hidden) {
                mHiEmojiKeyboardIsShow = true;
                mSystemKeyboardIsShow = false;
            } else {
                mHiEmojiKeyboardIsShow = false;
            }
            if (!mHiEmojiKeyboardIsShow && !mSystemKeyboardIsShow) {
                mLayoutInputTip.setVisibility(View.VISIBLE);
                mLayoutInputAndKeyboard.setVisibility(View.GONE);
            }
        }
    };

}
