package com.baidu.xgroup.module.message.im;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ResponseCode;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.data.db.ChatMessage;
import com.baidu.xgroup.data.db.MatchBellDao;
import com.baidu.xgroup.data.db.MessageDao;
import com.baidu.xgroup.data.db.MyFriendDao;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BuildChatInfo;
import com.baidu.xgroup.module.common.event.MessageEvent;
import com.baidu.xgroup.module.common.event.UnreadChangeEvent;
import com.baidu.xgroup.module.common.playvideo.MediaManager;
import com.baidu.xgroup.module.common.socket.SendMessage;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.ting.publish.WXRecordActivity;
import com.baidu.xgroup.util.DisplayUtils;
import com.baidu.xgroup.util.FileUtils;
import com.baidu.xgroup.util.JumpUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.ToastUtils;
import com.baidu.xgroup.view.CommonBottomDialog;
import com.baidu.xgroup.view.record.RecordButton;
import com.baidu.xgroup.widget.emoji.EmotionInputDetector;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 聊天界面
 */
public class ConversationActivity extends BaseActivity<ConversationContract.Presenter> implements
        ConversationContract.View {

    /**
     * 未回复前最多可发的消息数
     */
    public static final int MAX_NO_REPLY_COUNT = 3;

    public String mRuid, mSuid, mRuidAnonymous, mSuidAnonymous, mSchoolName, mProtocol, mTransType, mSoleKey;
    public int mSex, mVipFlag;
    public boolean isFriend;
    public boolean isBlack;

    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    public ChatAdapter mChatAdapter;
    public List<ChatMessage> mChatList;
    public EmotionInputDetector mEmotionInputDetector;
    public EditText mEditText;
    public TextView mSendButton;
    public RecordButton mRecordButton;
    public RelativeLayout mAddFriendLayout;
    public CommonBottomDialog mMoreDialog;
    public UnReadPopupWindow mUnReadPopupWindow;
    public ChatMessage mPlayingMessage;
    public int mUnReadType, mUnReadCount, mNewCount;
    public int mFirstUnReadPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.conversation_activity_layout;
    }

    @Override
    public ConversationContract.Presenter createPresenter() {
        mRuid = mBundle.getString("ruid");
        mRuidAnonymous = mBundle.getString("ruid_anonymous");
        mSchoolName = mBundle.getString("school");
        mSex = mBundle.getInt("sex");
        mVipFlag = mBundle.getInt("vipFlag");
        mProtocol = mBundle.getString("protocol");
        mTransType = mBundle.getString("trans_type");
        mSuid = SharedPreferenceTools.getInstance().getUid();
        mSuidAnonymous = SharedPreferenceTools.getInstance().getAppUserInfo().getAnonymous();
        // 会话标识：自己的uid + 对方的uid
        mSoleKey = mSuid + mRuid;
        return new ConversationPresenter(this, this, mSuid, mSuidAnonymous, mRuid, mRuidAnonymous, mSchoolName,
                mSex, mVipFlag, mSoleKey, 0, mTransType);
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        getTopBar().setCenterText(mRuidAnonymous);
        getTopBar().setRightOnclickListener(getString(R.string.chat_more), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        isFriend = MyFriendDao.getFriendByUid(mRuid) != null;
        mAddFriendLayout = findViewById(R.id.add_friend_layout);
        findViewById(R.id.add_friend_tv).setOnClickListener(this);

        // 历史消息，记下第一条未读消息后全部置为已读
        mChatList = new ArrayList<>();
        mChatList.addAll(MessageDao.getChatMessageList(mSoleKey));
        for (int i = 0; i < mChatList.size(); i++) {
            ChatMessage message = mChatList.get(i);
            if (mRuid.equals(message.getSuid()) && !message.getRead()) {
                if (mFirstUnReadPosition < 0) {
                    mFirstUnReadPosition = i;
                }
                mUnReadCount++;
            }
        }
        MessageDao.setAllRead(mSoleKey);
        EventBus.getDefault().post(new UnreadChangeEvent());

        mRecyclerView = findViewById(R.id.chat_recycler_view);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mChatAdapter = new ChatAdapter(this, mChatList);
        mChatAdapter.setFriend(isFriend);
        mChatAdapter.setVipFlag(mVipFlag);
        mChatAdapter.setOnItemLongClickListener(new ChatAdapter.OnItemLongClickListener() {
            @Override
            public void longClick(View v, int position, boolean recallOption, boolean copyOption) {
                showChatClickDialog(v, mChatList.get(position), recallOption, copyOption);
            }
        });
        mChatAdapter.setOnItemAudioClickListener(new ChatAdapter.OnItemAudioClickListener() {
            @Override
            public void click(View v, String audioUrl, boolean playAudio) {
                playAudio(audioUrl);
            }
        });
        mRecyclerView.setAdapter(mChatAdapter);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEmotionInputDetector.hideEmotionLayout();
                    mEmotionInputDetector.hideBottomLayout(false);
                    mEmotionInputDetector.hideSoftInput();
                }
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mUnReadPopupWindow == null || !mUnReadPopupWindow.isShowing()) {
                    return;
                }
                if (mUnReadType == UnReadPopupWindow.TYPE_TOP
                        && mLayoutManager.findFirstVisibleItemPosition() <= mFirstUnReadPosition) {
                    dismissUnReadPopup();
                } else if (mUnReadType == UnReadPopupWindow.TYPE_BOTTOM
                        && mLayoutManager.findLastVisibleItemPosition() >= mChatList.size() - 1) {
                    dismissUnReadPopup();
                }
            }
        });
        scrollToBottom();
        updateAddFriendLayout();

        mEditText = findViewById(R.id.et_content);
        mSendButton = findViewById(R.id.send);
        mSendButton.setOnClickListener(this);
        mRecordButton = findViewById(R.id.btnAudio);
        mRecordButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                sendVoice(audioPath, time);
            }
        });
        mEmotionInputDetector = EmotionInputDetector.with(this)
                .bindttToSendButton(mSendButton)
                .bindContentLayout((LinearLayout) findViewById(R.id.chat_content_layout))
                .bindEditText(mEditText)
                .bindBottomLayout((RelativeLayout) findViewById(R.id.bottom_layout))
                .bindAddLayout((LinearLayout) findViewById(R.id.llAdd))
                .bindToEmojiButton((ImageView) findViewById(R.id.ivEmo))
                .bindToAddButton(findViewById(R.id.ivAdd))
                .bindAudioBtn(mRecordButton)
                .bindAudioIv((ImageView) findViewById(R.id.ivAudio))
                .bindEmojiLayout((LinearLayout) findViewById(R.id.rlEmotion))
                .bindChoosePhotoDialog(new ChoosePhotoDialog(this, R.style.dialog))
                .bindEmojiData();

        getPresenter().buildChatRoom("single_bell".equals(mTransType) ? 2 : 0);
        getPresenter().getOtherUserInfo(mRuid);

        // 未读消息不在屏幕内时提示
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mUnReadCount > 0 && mLayoutManager.findFirstVisibleItemPosition() > mFirstUnReadPosition) {
                    showUnReadPopup(mUnReadCount, UnReadPopupWindow.TYPE_TOP);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                sendText();
                break;
            case R.id.add_friend_tv:
                getPresenter().addFirend(SharedPreferenceTools.getInstance().getCuid(), mRuid, "add");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (localMedias == null) {
                return;
            }
            for (LocalMedia localMedia : localMedias) {
                if (!canSend()) {
                    break;
                }
                if (localMedia.getPictureType() != null && localMedia.getPictureType().startsWith("video")) {
                    sendVideo(localMedia.getPath(), data.getStringExtra(WXRecordActivity.RECORD_WIDHT_HEIGHT));
                } else {
                    sendPicture(localMedia.getPath());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MediaManager.release();
        if (mUnReadPopupWindow != null) {
            mUnReadPopupWindow.dismiss();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 发送
    ///////////////////////////////////////////////////////////////////////////

    public void sendText() {
        if (!canSend()) {
            return;
        }
        ChatMessage message = makeChatMessage("text");
        message.setUserText(mEditText.getText().toString());
        SendMessage.Content content = new SendMessage.Content();
        content.setUserText(message.getUserText());
        send(message, content);
        mEditText.setText("");
    }

    public void sendPicture(String path) {
        ChatMessage message = makeChatMessage("picture");
        message.setImgPath(path);
        SendMessage.Content content = new SendMessage.Content();
        content.setImgId(path);
        send(message, content);
    }

    public void sendVideo(String path, String widthHeight) {
        ChatMessage message = makeChatMessage("video");
        message.setVideoPath(path);
        SendMessage.Content content = new SendMessage.Content();
        content.setVideoId(path);
        content.setWidthHeight(widthHeight);
        send(message, content);
    }

    public void sendVoice(String audioPath, int time) {
        if (!canSend()) {
            FileUtils.deleteFile(audioPath);
            return;
        }
        ChatMessage message = makeChatMessage("voice");
        message.setAudioUrl(audioPath);
        message.setAudioDuration(String.valueOf(time));
        SendMessage.Content content = new SendMessage.Content();
        content.setVoiceId(audioPath);
        content.setVoiceTime(String.valueOf(time));
        send(message, content);
    }

    /**
     * 非好友在对方回复前最多发三条消息，超过时插入提示并拒绝发送
     */
    public boolean canSend() {
        if (isFriend || getSendCount() < MAX_NO_REPLY_COUNT) {
            return true;
        }
        addMessage(getPresenter().makeNoReplyMessage());
        return false;
    }

    /**
     * 对方最后一条消息之后自己发出（发送中或已送达）的消息数
     */
    public int getSendCount() {
        int count = 0;
        for (int i = mChatList.size() - 1; i >= 0; i--) {
            ChatMessage message = mChatList.get(i);
            if (mRuid.equals(message.getSuid())) {
                break;
            }
            String type = message.getContentType();
            if (mSuid.equals(message.getSuid()) && (message.getStatus() == 0 || message.getStatus() == 1001)
                    && ("text".equals(type) || "picture".equals(type) || "voice".equals(type) || "video".equals(type))) {
                count++;
            }
        }
        return count;
    }

    /**
     * 本地消息，发送中状态，uniqueCode用于匹配发送结果
     */
    public ChatMessage makeChatMessage(String contentType) {
        ChatMessage message = new ChatMessage();
        message.setProtocol(mProtocol);
        message.setUniqueCode(UUID.randomUUID().toString());
        message.setSoleKey(mSoleKey);
        message.setContentType(contentType);
        message.setSuid(mSuid);
        message.setSuidAnonymous(mSuidAnonymous);
        message.setRuid(mRuid);
        message.setRuidAnonymous(mRuidAnonymous);
        message.setTransType(mTransType);
        message.setRead(true);
        message.setStatus(1001);
        message.setSex(mSex);
        message.setSchool(mSchoolName);
        message.setVipFlag(mVipFlag);
        message.setTimeStamp(System.currentTimeMillis());
        return message;
    }

    public SendMessage makeSendMessage(String protocol, ChatMessage message) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.setProtocol(protocol);
        sendMessage.setMsgId(message.getMsgId());
        sendMessage.setUniqueCode(message.getUniqueCode());
        sendMessage.setSuid(mSuid);
        sendMessage.setSuidAnonymous(mSuidAnonymous);
        sendMessage.setRuid(mRuid);
        sendMessage.setRuidAnonymous(mRuidAnonymous);
        sendMessage.setTransType(mTransType);
        sendMessage.setTimeStamp(String.valueOf(message.getTimeStamp()));
        return sendMessage;
    }

    /**
     * 入库并显示本地消息，再交给presenter上传、发送
     */
    public void send(ChatMessage message, SendMessage.Content content) {
        AppUserInfoEntity appUserInfoEntity = SharedPreferenceTools.getInstance().getAppUserInfo();
        SendMessage.ContentMessage msg = new SendMessage.ContentMessage();
        msg.setContentType(message.getContentType());
        msg.setContent(content);
        msg.setSex(appUserInfoEntity.getSex());
        msg.setSchoolName(appUserInfoEntity.getSchool());
        msg.setVipFlag(appUserInfoEntity.getVipFlag());
        msg.setTimeStamp(message.getTimeStamp());
        msg.setStartTimeStamp(MatchBellDao.getMatchBellTime(mRuid));
        SendMessage.TransContent transContent = new SendMessage.TransContent();
        transContent.setMsg(msg);
        SendMessage sendMessage = makeSendMessage(mProtocol, message);
        sendMessage.setTransContent(transContent);

        MessageDao.insert(message);
        addMessage(message);
        getPresenter().sendMessage(this, sendMessage);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 列表
    ///////////////////////////////////////////////////////////////////////////

    public void addMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        mChatList.add(message);
        mChatAdapter.notifyItemInserted(mChatList.size() - 1);
        scrollToBottom();
    }

    public void scrollToBottom() {
        if (mChatList.size() > 0) {
            mRecyclerView.scrollToPosition(mChatList.size() - 1);
        }
    }

    public int indexOf(ChatMessage message) {
        for (int i = 0; i < mChatList.size(); i++) {
            if (message.getId() != null && message.getId().equals(mChatList.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    public void updateAddFriendLayout() {
        mAddFriendLayout.setVisibility(isFriend ? View.GONE : View.VISIBLE);
    }

    public void showChatClickDialog(View v, final ChatMessage message, boolean recallOption, boolean copyOption) {
        if (!recallOption && !copyOption) {
            return;
        }
        ChatClickDialog chatClickDialog = new ChatClickDialog(this);
        chatClickDialog.setButtonVisibility(recallOption, copyOption);
        chatClickDialog.setClickedView(v);
        chatClickDialog.setOnItemClickListener(new ChatClickDialog.OnItemClickListeners() {
            @Override
            public void onReCall() {
                getPresenter().recallMessage(makeSendMessage(SocketManager.PROTOCOL_MSG_BACK, message));
            }

            @Override
            public void onMsgCopy() {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, message.getUserText()));
                ToastUtils.showText(ConversationActivity.this, R.string.chat_copy_success, Toast.LENGTH_SHORT);
            }
        });
        chatClickDialog.show();
    }

    public void playAudio(String audioUrl) {
        if (mPlayingMessage != null) {
            mPlayingMessage.setPlayAudio(false);
            mPlayingMessage = null;
        }
        for (ChatMessage message : mChatList) {
            if (audioUrl != null && audioUrl.equals(message.getAudioUrl())) {
                mPlayingMessage = message;
                message.setPlayAudio(true);
                break;
            }
        }
        MediaManager.playSound(audioUrl, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mPlayingMessage != null) {
                    mPlayingMessage.setPlayAudio(false);
                    mPlayingMessage = null;
                }
            }
        });
    }

    public void showMoreDialog() {
        if (mMoreDialog == null) {
            mMoreDialog = new CommonBottomDialog(this, R.style.dialog);
            mMoreDialog.setOnCompleteListener(new CommonBottomDialog.OnCompleteListener() {
                @Override
                public void firstButtonClick() {
                    if (isBlack) {
                        getPresenter().deleteBlackList(SharedPreferenceTools.getInstance().getCuid(), mRuid);
                    } else {
                        getPresenter().addBlackList(SharedPreferenceTools.getInstance().getCuid(), mRuid);
                    }
                }

                @Override
                public void secondButtonClick() {
                    JumpUtils.jumpToComplainPersonActivity(ConversationActivity.this, mRuid);
                }
            });
        }
        mMoreDialog.show();
        mMoreDialog.setTextContent(getString(isBlack ? R.string.chat_delete_black : R.string.chat_add_black),
                getString(R.string.bubble_report));
    }

    public void showUnReadPopup(int count, int type) {
        if (mUnReadPopupWindow == null) {
            mUnReadPopupWindow = new UnReadPopupWindow(this);
            mUnReadPopupWindow.setOnClickListener(new UnReadPopupWindow.OnClickListener() {
                @Override
                public void onItemClick() {
                    if (mUnReadType == UnReadPopupWindow.TYPE_TOP) {
                        mRecyclerView.scrollToPosition(mFirstUnReadPosition);
                    } else {
                        scrollToBottom();
                    }
                    dismissUnReadPopup();
                }
            });
        }
        if (mUnReadPopupWindow.isShowing()) {
            mUnReadPopupWindow.dismiss();
        }
        mUnReadType = type;
        mUnReadPopupWindow.setUnReadCount(count, type);
        int margin = DisplayUtils.dip2px(this, 16);
        int[] location = new int[2];
        mRecyclerView.getLocationInWindow(location);
        int y = type == UnReadPopupWindow.TYPE_TOP ? margin
                : mRecyclerView.getHeight() - mUnReadPopupWindow.getContentView().getMeasuredHeight() - margin;
        mUnReadPopupWindow.showAtLocation(mRecyclerView, Gravity.TOP | Gravity.END, 0, location[1] + y);
    }

    public void dismissUnReadPopup() {
        mNewCount = 0;
        if (mUnReadPopupWindow != null && mUnReadPopupWindow.isShowing()) {
            mUnReadPopupWindow.dismiss();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件：100 发送/撤回结果，200 新消息，300 对方撤回
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        ChatMessage result = event.getResult();
        if (result == null) {
            if (!TextUtils.isEmpty(event.getErrorMessage())) {
                showError(event.getErrorMessage());
            }
            return;
        }
        if (!mSoleKey.equals(result.getSoleKey())) {
            return;
        }
        int index = indexOf(result);
        if (index >= 0) {
            mChatList.set(index, result);
            mChatAdapter.notifyItemChanged(index);
        } else if (event.getType() == 200) {
            boolean fromOther = mRuid.equals(result.getSuid());
            if (fromOther) {
                MessageDao.setAllRead(mSoleKey);
                if ("friend_pass".equals(result.getContentType())) {
                    isFriend = true;
                    mChatAdapter.setFriend(true);
                    updateAddFriendLayout();
                }
            }
            boolean atBottom = !mRecyclerView.canScrollVertically(1);
            if (!fromOther || atBottom) {
                addMessage(result);
            } else {
                mChatList.add(result);
                mChatAdapter.notifyItemInserted(mChatList.size() - 1);
                showUnReadPopup(++mNewCount, UnReadPopupWindow.TYPE_BOTTOM);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // ConversationContract.View
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onChatRoomResult(BuildChatInfo data) {
        isFriend = data.getFriendFlag() == 1;
        mChatAdapter.setFriend(isFriend);
        updateAddFriendLayout();
        if ("single_bell".equals(mTransType) && data.getChatmsg() != null) {
            ChatMessage matchMessage = getPresenter().makeMatchBellMessage(data.getChatmsg(), isFriend ? 1 : 2);
            if (matchMessage != null) {
                mChatList.add(0, matchMessage);
                if (mFirstUnReadPosition >= 0) {
                    mFirstUnReadPosition++;
                }
            }
        }
        mChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddBlackSuccess() {
        isBlack = true;
        ToastUtils.showText(this, R.string.chat_add_black_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void onDeleteBackListSuccess() {
        isBlack = false;
        ToastUtils.showText(this, R.string.chat_delete_black_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void onAddFirendSendSuccess() {
        ToastUtils.showText(this, R.string.chat_add_friend_success, Toast.LENGTH_SHORT);
        addMessage(getPresenter().makeCardMessage(true));
    }

    @Override
    public void onAddFirendError(int errorCode) {
        if (errorCode == ResponseCode.ERROR_CODE_20601) {
            addMessage(getPresenter().makeAddBlackListMessage(true, MyFriendDao.getFriendByUid(mRuid) != null));
        } else if (errorCode == ResponseCode.ERROR_CODE_20602) {
            isBlack = true;
            addMessage(getPresenter().makeAddBlackListMessage(false, false));
        } else if (errorCode == ResponseCode.ERROR_CODE_20700) {
            addMessage(getPresenter().makeForbiddenMessage(true));
        } else {
            ToastUtils.showText(this, R.string.chat_request_fail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onGetOtherUserInfoSucess(AppUserInfoEntity data) {
        if (data == null) {
            return;
        }
        mChatAdapter.setVipFlag(data.getVipFlag());
        if (isFriend && !TextUtils.isEmpty(data.getName())) {
            getTopBar().setCenterText(data.getName());
        }
        mChatAdapter.notifyDataSetChanged();
    }
}
