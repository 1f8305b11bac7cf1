package com.baidu.xgroup.module.message.im;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import com.baidu.xgroup.XGroupApplication;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.db.ChatMessage;
import com.baidu.xgroup.data.db.MatchBellDao;
import com.baidu.xgroup.data.db.MessageDao;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BuildChatInfo;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.source.IMRepository;
import com.baidu.xgroup.data.source.RegisterRepository;
import com.baidu.xgroup.module.common.event.MessageEvent;
import com.baidu.xgroup.module.common.socket.SendMessage;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.common.upload.UpLoadAudio;
import com.baidu.xgroup.module.common.upload.UpLoadPicture;
import com.baidu.xgroup.module.common.upload.UpLoadVideo;
import com.baidu.xgroup.util.FileUtils;
import com.baidu.xgroup.util.LogUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ConversationPresenter extends BasePresenter<ConversationContract.View> implements ConversationContract
        .Presenter {

    public String mRuid, mSuid, mSchoolName, mRuidAnonymous, mSuidAnonymous, mSoleKey, mTransType;
    public int mSex, mVipFlag;
    public RegisterRepository mRegisterRepository = RepositoryProvider.generateRegisterRepository();
    public IMRepository mIMRepository = RepositoryProvider.generateIMRepository();

    public ConversationPresenter(ConversationContract.View view, Context context, String suid, String suidAnonymous,
            String uid, String uidAnonymous, String schoolName, int sex, int vipFlag, String name, int
            onlinePerson, String transType) {
        super(view);
        mSuid = suid;
        mRuid = uid;
        mSuidAnonymous = suidAnonymous;
        mRuidAnonymous = uidAnonymous;
        mSchoolName = schoolName;
        mSex = sex;
        mVipFlag = vipFlag;
        mSoleKey = name;
        mTransType = transType;
    }

    @Override
    public void buildChatRoom(int type) {
        mIMRepository.buildChatRoom(SharedPreferenceTools.getInstance().getCuid(), mRuid, type,
                type == 2 || type == 1 ? 1 : 0).subscribe(new
                BaseObserver<>(new Callback<BuildChatInfo>() {
                    @Override
                    public void onSuccess(BuildChatInfo buildChatInfo) {
                        if (buildChatInfo != null) {
                            getView().onChatRoomResult(buildChatInfo);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        getView().showError(errorMsg);
                    }
                }));
    }

    /**
     * 根据类别发送数据
     */
    @Override
    public void sendMessage(Context context, final SendMessage message) {
        SendMessage.Content content = message.getTransContent().getMsg().getContent();
        if (content != null) {
            if (!TextUtils.isEmpty(content.getImgId())) {//图片消息
                upLoadPicture(message, content.getImgId());
            } else if (!TextUtils.isEmpty(content.getVoiceId())) {//音频消息
                upLoadAudio(message, message.getTransContent().getMsg().getContent().getVoiceId());
            } else if (!TextUtils.isEmpty(content.getVideoId())) {//视频消息
                upLoadVideo(context, message, content.getVideoId(), content.getWidthHeight());
            } else if (!TextUtils.isEmpty(content.getUserText())) {
                upLoadText(message);//文本消息
            }
        }
    }

    /**
     * 生成匹配铃消息
     */
    @Override
    public ChatMessage makeMatchBellMessage(BuildChatInfo.MatchBellInfo matchBellInfo, int status) {
        ChatMessage matchMessage = null;
        if (null != matchBellInfo) {
            MatchBellDao.insert(matchBellInfo, status);
        }
        ChatMessage chatMessage = MessageDao.getChatMessageForType(mSoleKey, "match_bell");
        if (chatMessage == null) {
            matchMessage = new ChatMessage();
            matchMessage.setContentType("match_bell");
            matchMessage.setSuid(mSuid);
            matchMessage.setSuidAnonymous(mSuidAnonymous);
            matchMessage.setRuidAnonymous(mRuidAnonymous);
            matchMessage.setRuid(mRuid);
            matchMessage.setTimeStamp(0L);
            matchMessage.setTransType(mTransType);
            matchMessage.setSex(mSex);
            matchMessage.setSchool(mSchoolName);
            matchMessage.setVipFlag(mVipFlag);
            MessageDao.insert(matchMessage);
        }
        return matchMessage;
    }

    @Override
    public void getOtherUserInfo(final String suid) {
        mIMRepository.getOtherUserInfo(suid).subscribe(new BaseObserver<AppUserInfoEntity>(new Callback<AppUserInfoEntity>() {
            @Override
            public void onSuccess(AppUserInfoEntity appUserInfoEntity) {
                getView().onGetOtherUserInfoSucess(appUserInfoEntity);
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        }));
    }

    /**
     * 发送消息错误
     */
    public void sendError(SendMessage sendMessage) {
        ChatMessage message = MessageDao.getChatMessageForUniqueCode(sendMessage.getUniqueCode());
        if (message == null) {
            return;
        }
        message.setStatus(1000);
        MessageDao.insert(message);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setType(100);
        messageEvent.setResult(message);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * 发送消息
     */
    public void send(SendMessage sendMessage) {
        if (SocketManager.getInstance().isOnline) {
            SocketManager.getInstance().send(new Gson().toJson(sendMessage));
        } else {
            ToastUtils.showText(XGroupApplication.getApplication(), "连接断开,请退出聊天重试", Toast
                    .LENGTH_SHORT);
            sendError(sendMessage);
        }
    }

    /**
     * 撤回消息相关功能
     */
    @Override
    public void recallMessage(final SendMessage sendMessage) {
        send(sendMessage);
    }

    @Override
    public void deleteBlackList(String suid, String ruid) {
        getView().showProgressBar();
        mIMRepository.deleteBlacklist(suid, ruid).subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>
                () {
            @Override
            public void onSuccess(EmptyEntity emptyEntity) {
                getView().onDeleteBackListSuccess();
                getView().hideProgressBar();
            }

            @Override
            public void onError(int code, String errorMsg) {
                getView().onAddFirendError(code);
                getView().hideProgressBar();
            }
        }));
    }

    @Override
    public void addFirend(String suid, String ruid, String content) {
        getView().showProgressBar();
        mIMRepository.addFirend(suid, ruid, content).subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>
                () {
            @Override
            public void onSuccess(EmptyEntity emptyEntity) {
                getView().onAddFirendSendSuccess();
                getView().hideProgressBar();
            }

            @Override
            public void onError(int code, String errorMsg) {
                getView().onAddFirendError(code);
                getView().hideProgressBar();
            }
        }));
    }

    @Override
    public void addBlackList(String suid, String ruid) {
        getView().showProgressBar();
        mIMRepository.addBlacklist(suid, ruid).subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity emptyEntity) {
                getView().onAddBlackSuccess();
                getView().hideProgressBar();
            }

            @Override
            public void onError(int code, String errorMsg) {
                getView().hideProgressBar();
                getView().showError(errorMsg);
            }
        }));

    }

    @Override
    public ChatMessage makeAddBlackListMessage(boolean isSuccess, boolean isAddBlackList) {
        ChatMessage message = null;
        if (isSuccess) {
            message = new ChatMessage();
            message.setContentType("local_text");
            message.setSuid(mSuid);
            message.setSuidAnonymous(mSuidAnonymous);
            message.setRuid(mRuid);
            message.setRead(true);
            message.setStatus(1000);
            message.setRuidAnonymous(mRuidAnonymous);
            message.setSex(mSex);
            message.setSchool(mSchoolName);
            if (isAddBlackList) {
                message.setUserText("对方已把您加入黑名单");
            } else {
                message.setUserText("对方已经终止对话，无法加好友哦");
            }
            message.setVipFlag(mVipFlag);
            message.setTransType(mTransType);
            message.setTimeStamp(System.currentTimeMillis());
        } else {
            message = new ChatMessage();
            message.setContentType("local_text");
            message.setSuid(mSuid);
            message.setSuidAnonymous(mSuidAnonymous);
            message.setRuid(mRuid);
            message.setRead(true);
            message.setStatus(1000);
            message.setRuidAnonymous(mRuidAnonymous);
            message.setSex(mSex);
            message.setSchool(mSchoolName);
            message.setUserText("请先把对方移出黑名单");
            message.setVipFlag(mVipFlag);
            message.setTransType(mTransType);
            message.setTimeStamp(System.currentTimeMillis());
        }
        MessageDao.insert(message);
        return message;
    }

    //生成禁言消息
    @Override
    public ChatMessage makeForbiddenMessage(boolean isForbidden) {
        ChatMessage message = new ChatMessage();
        message.setContentType("local_text");
        message.setSuid(mSuid);
        message.setSuidAnonymous(mSuidAnonymous);
        message.setRuid(mRuid);
        message.setRead(true);
        message.setStatus(1000);
        message.setRuidAnonymous(mRuidAnonymous);
        message.setSex(mSex);
        message.setSchool(mSchoolName);
        message.setUserText("禁言中");
        message.setVipFlag(mVipFlag);
        message.setTransType(mTransType);
        message.setTimeStamp(System.currentTimeMillis());
        MessageDao.insert(message);
        return message;
    }

    //生成名片消息
    @Override
    public ChatMessage makeCardMessage(boolean isForbidde) {
        ChatMessage message = new ChatMessage();
        message.setContentType("card");
        message.setSuid(mSuid);
        message.setSuidAnonymous(mSuidAnonymous);
        message.setRuid(mRuid);
        message.setRead(true);
        message.setRuidAnonymous(mRuidAnonymous);
        message.setSex(mSex);
        message.setSchool(mSchoolName);
        message.setVipFlag(mVipFlag);
        message.setTransType(mTransType);
        message.setStatus(isForbidde ? 0 : 1000);
        message.setTimeStamp(System.currentTimeMillis());
        MessageDao.insert(message);
        return message;
    }

    @Override
    public ChatMessage makeNoReplyMessage() {
        ChatMessage message = new ChatMessage();
        message.setSuid(mSuid);
        message.setRuidAnonymous(mRuidAnonymous);
        message.setRuid(mRuid);
        message.setRead(true);
        message.setSex(mSex);
        message.setSchool(mSchoolName);
        message.setUserText("发了三条消息啦，等对方回复后再继续吧");
        message.setTimeStamp(System.currentTimeMillis());
        message.setContentType("local_text");
        message.setVipFlag(mVipFlag);
        message.setTransType(mTransType);
        message.setRuidAnonymous(mRuidAnonymous);
        MessageDao.insert(message);
        return message;
    }

    /**
     * 上传文字
     */
    public void upLoadText(SendMessage sendMessage) {
        send(sendMessage);
    }

    /**
     * 上传音频
     */
    public void upLoadAudio(final SendMessage sendMessage, String url) {
        UpLoadAudio upLoadAudio = new UpLoadAudio();
        upLoadAudio.upLoad(url, new UpLoadAudio.OnUpLoadAudioListeners() {
            @Override
            public void onSuccess(String id) {
                SendMessage.TransContent transContent = sendMessage.getTransContent();
                SendMessage.ContentMessage msg = transContent.getMsg();
                SendMessage.Content content = msg.getContent();
                FileUtils.deleteFile(content.getVoiceId());
                content.setVoiceId(id);
                content.setWidthHeight("");
                msg.setContent(content);
                transContent.setMsg(msg);
                sendMessage.setTransContent(transContent);
                ChatMessage message = MessageDao.getChatMessageForUniqueCode(sendMessage.getUniqueCode());
                if (message != null) {
                    message.setAudioUrl(id);
                    message.setAudioDuration(content.getVoiceTime());
                    MessageDao.insert(message);
                }
                send(sendMessage);
            }

            @Override
            public void onError() {
                sendError(sendMessage);
            }
        });
    }

    /**
     * 视频特殊处理
     */
    public void upLoadVideo(Context context, final SendMessage sendMessage, String path, String widthHeight) {
        LogUtils.e("上传视频 地址：" + path + "，宽高：" + widthHeight);
        final UpLoadVideo upLoadVideo = new UpLoadVideo(context);
        upLoadVideo.setOnOnUpLoadListeners(new UpLoadVideo.OnUpLoadVideoListeners() {
            @Override
            public void onSuccess(final String id) {
                final String localPicture = upLoadVideo.getVideoFrameAtTime();
                UpLoadPicture upLoadPicture = new UpLoadPicture();
                upLoadPicture.upLoad(localPicture, new UpLoadPicture.OnUpLoadPictureListeners() {
                    @Override
                    public void onSuccess(String imgId, String imgUrl) {
                        SendMessage.TransContent transContent = sendMessage.getTransContent();
                        SendMessage.ContentMessage msg = transContent.getMsg();
                        SendMessage.Content content = msg.getContent();
                        content.setVideoId(id);
                        content.setVideoImgId(imgId);
                        content.setWidthHeight(null);
                        msg.setContent(content);
                        transContent.setMsg(msg);
                        sendMessage.setTransContent(transContent);
                        ChatMessage message = MessageDao.getChatMessageForUniqueCode(sendMessage.getUniqueCode());
                        if (message != null) {
                            message.setVideoUrl(id);
                            message.setVideoImgId(imgId);
                            message.setVideoImgUrl(imgUrl);
                            MessageDao.insert(message);
                        }
                        send(sendMessage);
                    }

                    @Override
                    public void onError() {
                        sendError(sendMessage);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onComplete() {
                        LogUtils.e("视频的宽度：" + upLoadVideo.getRealHeight() + ",高度：" + upLoadVideo.getRealWidth());
                        FileUtils.deleteFile(localPicture);
                    }
                }, upLoadVideo.getRealHeight(), upLoadVideo.getRealWidth());
            }

            @Override
            public void onError() {
                sendError(sendMessage);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
        upLoadVideo.setCanNext(true);
        upLoadVideo.compressVideo(path, widthHeight);
    }

    /**
     * 上传图片
     */
    public void upLoadPicture(final SendMessage sendMessage, String url) {
        UpLoadPicture upLoadPicture = new UpLoadPicture();
        upLoadPicture.upLoad(url, new UpLoadPicture.OnUpLoadPictureListeners() {
            @Override
            public void onSuccess(String imgId, String imgUrl) {
                ChatMessage message = MessageDao.getChatMessageForUniqueCode(sendMessage.getUniqueCode());
                if (message != null) {
                    message.setImgId(imgId);
                    message.setImgUrl(imgUrl);
                    MessageDao.insert(message);
                }
                SendMessage.TransContent transContent = sendMessage.getTransContent();
                SendMessage.ContentMessage msg = transContent.getMsg();
                SendMessage.Content content = msg.getContent();
                content.setImgId(imgId);
                msg.setContent(content);
                transContent.setMsg(msg);
                sendMessage.setTransContent(transContent);
                send(sendMessage);
            }

            @Override
            public void onError() {
                sendError(sendMessage);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onComplete() {

            }
        }, 0, 0);
    }

}
