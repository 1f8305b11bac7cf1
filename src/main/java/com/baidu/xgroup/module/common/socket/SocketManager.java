/*
 * Keeps one WebSocket connection to the chat gateway for the logged-in account, sends heartbeat
 * and online frames over it, and turns incoming JSON frames into database rows and EventBus
 * events. createConnect builds the client and a Timer together. onOpen then sends the online
 * frame, the timer pings every mTimeout milliseconds, and onClose clears isOnline and may
 * reconnect once, depending on mRetry. Every text frame passes through messageParse, which routes
 * on the protocol field. Send acknowledgements update the pending local message, and publish
 * frames carry a trans array whose entries are routed by trans_type to the chat, recall, comment,
 * like and friend handlers. Handlers write through the DAO classes, skip chat rows already stored
 * under the same conversation key and msg_id, and post MessageEvent type 100 for own-message
 * status, 200 for new rows and 300 for recalls.
 */
package com.baidu.xgroup.module.common.socket;

import android.text.TextUtils;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.xgroup.data.db.AddFriend;
import com.baidu.xgroup.data.db.AddFriendListDao;
import com.baidu.xgroup.data.db.ChatMessage;
import com.baidu.xgroup.data.db.CommentDao;
import com.baidu.xgroup.data.db.CommentPush;
import com.baidu.xgroup.data.db.LikeDao;
import com.baidu.xgroup.data.db.LikePush;
import com.baidu.xgroup.data.db.MessageDao;
import com.baidu.xgroup.data.db.MyFriendDao;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.module.common.event.CommentPushEvent;
import com.baidu.xgroup.module.common.event.LikePushEvent;
import com.baidu.xgroup.module.common.event.MessageEvent;
import com.baidu.xgroup.module.common.event.UnreadChangeEvent;
import com.baidu.xgroup.module.main.StatusPresenter;
import com.baidu.xgroup.util.LogUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.handshake.ServerHandshake;

import java.net.Socket;
import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * socket连接管理类接口.
 * 单例模式
 * 采用定时器保证心跳不间断。
 */
public class SocketManager {

    public static final String TAG = "SocketManager------------>";
    /**
     * Set to true only when the server answers the online frame with error_code 0 in messageParse,
     * and set back to false in onClose; nothing else in this class changes it.
     */
    public boolean isOnline;
    /**
     * Static, so isValid can check it without an instance; createConnect replaces it and close
     * clears it, always together with mTimer.
     */
    public static EditorClient mClient = null;
    /**
     * Heartbeat timer; it is cancelled and rebuilt whenever the client is replaced, so at most one
     * ping loop runs per connection made here.
     */
    public Timer mTimer;
    /**
     * Period in milliseconds between pings, passed as the third argument to Timer.schedule in
     * createConnect.
     */
    public long mTimeout = 20 * 1000; //默认心跳间隔20s
    /**
     * Connect timeout in milliseconds (60 s), handed to the WebSocketClient constructor through
     * EditorClient.
     */
    public static final int CONNECT_TIMEOUT = 60 * 1000;
    /**
     * Starts false, so the first onClose triggers one automatic reconnect; onClose and close both
     * set it to true and nothing in this class resets it, so later closes do not reconnect.
     */
    public boolean mRetry = false;

    /** 通信协议. */
    public static final String PROTOCOL_ONLINE = "online";
    /**
     * Values of the protocol field in frames; PROTOCOL_MSG_BACK doubles as a trans_type inside
     * publish frames, where it marks a recall pushed by the other side.
     */
    public static final String PROTOCOL_SEND_MSG = "send_msg";
    public static final String PROTOCOL_MSG_BACK = "msg_back";
    public static final String PROTOCOL_PUBLISH = "publish";

    /**
     * Volatile, so the double-checked locking in getInstance cannot hand another thread a partly
     * built object.
     */
    public static volatile SocketManager instance;

    /**
     * trans_type values inside a publish frame that parsePublish routes to the comment, like,
     * friend-pass and friend-application handlers.
     */
    public static String PUSH_MESSAGE_TYPE_COMMENT = "comment"; //回复消息
    public static String PUSH_MESSAGE_TYPE_LIKE = "like";       //点赞消息
    public static String PUSH_MESSAGE_TYPE_FRIEND_PASS = "friend_pass";        //确认添加好友
    public static String PUSH_MESSAGE_TYPE_FRIEND_APPLICATE = "friend_applicate"; //好友申请


    /** 线上地址. */
    public static final String URL = System.getProperty("xgroup.socket.url", "wss://chat-gateway.example/");
    public static final String RD_URL = "ws://10.99.121.17:8008/";
    public static final String ONLINE_URL = "wss://chat-gateway.example/";
    public static final String QA_URL = "ws://10.64.36.60:8008/";

    /**
     * Double-checked locking: the unsynchronized check keeps the common path lock-free, and the
     * second check inside the lock stops two racing threads from each creating an instance.
     */
    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class){
                if (instance == null){
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取Socket
     */
    private Socket getSSLSocket() {
        // Builds an unconnected TLS socket from a default-initialised context and returns null if
        // either the context or the socket cannot be made, instead of throwing.
        Socket mSocket;
        SSLContext sslContext;
        SSLSocketFactory factory = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make the context use the
            // platform defaults.
            sslContext.init(null, null, null);
            factory = sslContext.getSocketFactory();
        } catch (Exception ignored) {
        }
        if (factory == null) {
            return null;
        }
        try {
            mSocket = factory.createSocket();
        } catch (Exception ignored) {
            return null;
        }
        return mSocket;
    }

    /**
     * 创建连接
     */
    public void createConnect() {
        try {
            // Without a logged-in session no connection is attempted, so the online frame is never
            // sent with an empty credential.
            if (SapiAccountManager.getInstance().getSession() == null) {
                return;
            }

            LogUtils.d(TAG + "startConnect---->");
            Socket socket = getSSLSocket();
            // The old client and timer are shut down first, so a reconnect does not leave a second
            // socket or a second ping loop running against the static mClient.
            if (mClient != null) {
                mClient.close();
                mClient = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // URL is resolved once at class load, from the xgroup.socket.url system property or
            // its default.
            mClient = new EditorClient(URI.create(URL), CONNECT_TIMEOUT, socket);
            // Blocks the calling thread until the handshake finishes or fails. Do not call this
            // from the UI thread. On failure the timer below is still scheduled, and its pings are
            // dropped by send while isValid is false.
            mClient.connectBlocking();

            //定时器,进行continue心跳
            mTimer = new Timer();
            // The first ping fires 1000 ms after the connection attempt, then one fires every
            // mTimeout (20000 ms) on the Timer's own thread.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ping();
                }
            }, 1000, mTimeout);
        } catch (Exception e) {
            LogUtils.d(TAG + "Connect Exception --->" + e.getMessage());
        }
    }

    /**
     * An inner class rather than a static one, so its callbacks can reach the outer instance's
     * isOnline, mRetry and parsing methods directly.
     */
    public class EditorClient extends org.java_websocket.client.WebSocketClient {

        /**
         * Uses the RFC 6455 draft with the library's default connect timeout and socket handling.
         */
        public EditorClient(URI serverUri) {
            super(serverUri, new org.java_websocket.drafts.Draft_6455());
        }

        /**
         * 建立连接
         */
        public EditorClient(URI serverURI, int connectTimeout, Socket socket) {
            // Passes null for extra handshake headers; setSocket makes the client use the TLS
            // socket built in getSSLSocket rather than one of its own.
            super(serverURI, new org.java_websocket.drafts.Draft_6455(), null, connectTimeout);
            setSocket(socket);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            LogUtils.d(TAG + "onOpen");
            // The server registers the connection only after this online frame; its reply is what
            // sets isOnline in messageParse.
            onLine();
        }

        /**
         * 接受服务器消息
         */
        @Override
        public void onMessage(String message) {
            LogUtils.d(TAG + "onMessage: " + message);
            // Empty frames are ignored before JSON parsing is attempted.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            messageParse(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtils.d(TAG + "onClose"
                    + ",  reason:" + reason
                    + ", remote:" + remote
                    + ", code:" + code);

            // Marks the session offline at once. Any ping sent after this is dropped by send,
            // because isValid sees the closed client.
            isOnline = false;
            // Guards against an endless reconnect loop: only the first close that finds mRetry
            // false leads to createConnect.
            if (!mRetry) {
                mRetry = true;
                LogUtils.d(TAG + "自动尝试重新建立连接");
                createConnect();
            }
        }

        @Override
        public void onError(Exception ex) {
            LogUtils.d(TAG + "onError:" + ex.getCause());
        }
    }


    /**
     * 服务器消息解析
     */
    public void messageParse(String message) {
        // A frame that is not a JSON object leaves jsonObject null and is dropped without logging.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message);
        } catch (Exception e) {
        }
        if (jsonObject == null) {
            return;
        }
        try {
            // optString returns an empty string when protocol is missing, so such frames match no
            // branch and are ignored.
            String protocol = jsonObject.optString("protocol");
            if (protocol.equals(PROTOCOL_SEND_MSG)) {
                parseSendMsgResult(jsonObject);
            } else if (protocol.equals(PROTOCOL_PUBLISH)) {
                // An UnreadChangeEvent follows every publish frame, even when no entry in it
                // produced a row.
                parsePublish(jsonObject);
                UnreadChangeEvent unreadChangeEvent = new UnreadChangeEvent();
                EventBus.getDefault().post(unreadChangeEvent);
            } else if (protocol.equals(PROTOCOL_ONLINE)) {
                // optInt yields 0 when error_code is absent, so an online reply without that field
                // also counts as success.
                int errorCode = jsonObject.optInt("error_code");
                if (errorCode == 0) {
                    isOnline = true;
                }
            } else if (protocol.equals(PROTOCOL_MSG_BACK)) {
                // Reply to a recall this client requested: on success the local row found by
                // unique_code becomes a "消息已撤回" (message recalled) placeholder; on failure the
                // event carries a null result and the server's error_msg.
                int errorCode = jsonObject.optInt("error_code");
                String errorMessage = "";
                ChatMessage chatMessage = null;
                if (errorCode == 0) {
                    String uniqueCode = jsonObject.optString("unique_code");
                    chatMessage = MessageDao.getChatMessageForUniqueCode(uniqueCode);
                    chatMessage.setContentType("remoto_text");
                    chatMessage.setUserText("消息已撤回");
                    MessageDao.insert(chatMessage);
                } else {
                    errorMessage = jsonObject.optString("error_msg");
                }

                MessageEvent event = new MessageEvent();
                // Type 100 is the same event type used for send acknowledgements, so subscribers
                // treat the recall reply as a status change of one of the user's own messages.
                event.setType(100);
                event.setResult(chatMessage);
                event.setErrorMessage(errorMessage);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 推送消息解析
     */
    private void parsePublish(JSONObject jsonObject) throws JSONException {
        // getJSONArray throws when trans is absent; that exception reaches messageParse, which
        // drops the frame.
        JSONArray transArray = jsonObject.getJSONArray("trans");
        if (transArray == null || transArray.length() <= 0) {
            return;
        }
        // Each entry has its own try block below, so one malformed entry is logged and skipped
        // while the rest of the array is still processed.
        for (int i = 0; i < transArray.length(); i++) {
            ChatMessage message = new ChatMessage();
            JSONObject trans = transArray.getJSONObject(i);
            if (trans == null) {
                continue;
            }
            try {
                String transType = trans.optString("trans_type");
                if (TextUtils.isEmpty(transType)) {
                    continue;
                }
                JSONObject transContent = trans.getJSONObject("trans_content");
                if (transContent == null) {
                    continue;
                }
                message.setTransType(transType);
                // A recall from the other side uses the msg_back value as its trans_type and is
                // handled by parseRecallMessage.
                if (transType.equals(PROTOCOL_MSG_BACK)) {
                    parseRecallMessage(transContent);
                } else if (transType.equals(PUSH_MESSAGE_TYPE_COMMENT)){
                    parseCommentMessage(transContent);
                } else if (transType.equals(PUSH_MESSAGE_TYPE_LIKE)){
                    parseLikeMessage(transContent);
                }else if (transType.equals(PUSH_MESSAGE_TYPE_FRIEND_APPLICATE)){
                    parseCardMessage(transContent);
                }else if (transType.equals(PUSH_MESSAGE_TYPE_FRIEND_PASS)){
                    parseFriendPassMessage(transContent);
                }else if (transType.equals("single_tele")
                        || transType.equals("single")
                        || transType.equals("single_map")
                        || transType.equals("single_bell")) {
                    //处理消息
                    message.setRuidAnonymous(SharedPreferenceTools.getInstance().getAppUserInfo().getAnonymous());
                    // The receiver is the current user and the sender is suid, so the conversation
                    // key used below is the user's uid followed by suid.
                    message.setRuid(SharedPreferenceTools.getInstance().getUid());
                    // optLong gives 0 when msg_id is missing, which the check further down treats
                    // as an unusable message.
                    message.setMsgId(transContent.optLong("msg_id"));
                    message.setSuid(transContent.optString("suid"));
                    message.setSuidAnonymous(transContent.optString("anonymous"));
                    message.setTimeStamp(transContent.optLong("time_stamp"));
                    // Status 0 matches the status parseSendMsgResult gives to a successful send.
                    message.setStatus(0);

                    //判断消息类型
                    JSONObject msg = transContent.getJSONObject("msg");
                    if (msg == null) {
                        continue;
                    }

                    // An entry whose msg has no content_type is skipped before any field is
                    // stored.
                    String contentType = msg.optString("content_type");
                    JSONObject content = msg.getJSONObject("content");
                    if (TextUtils.isEmpty(contentType) || content == null) {
                        continue;
                    }
                    message.setContentType(contentType);
                    try {
                        // Profile fields are copied in their own try block, so a bad value here is
                        // printed without dropping the message.
                        message.setSex(msg.optInt("sexNumber"));
                        message.setVipFlag(msg.optInt("vip"));
                        message.setSchool(msg.optString("school"));
                        message.setStartTimeStamp(msg.optLong("start_timestamp"));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    //文本消息
                    if (contentType.equals("text")) {
                        // Each content type reads a different key, for example video_id for video
                        // and voice_id for voice; an unknown content_type keeps only the common
                        // fields.
                        message.setUserText(content.optString("user_text"));
                        //图片消息
                    } else if (contentType.equals("picture")) {
                        message.setImgUrl(content.optString("img_url"));
                        //视频
                    } else if (contentType.equals("video")) {
                        message.setVideoUrl(content.optString("video_id"));
                        message.setVideoImgUrl(content.optString("video_img_url"));
                        //语音
                    } else if (contentType.equals("voice")) {
                        message.setAudioUrl(content.optString("voice_id"));
                        message.setAudioDuration(content.optString("time"));
                    }else if (contentType.equals("vip_apply")) {
                        // A vip_apply message also updates the vip flag in the stored user info,
                        // then is stored and shown as a plain text message carrying vip_text.
                        AppUserInfoEntity appUserInfoEntity = SharedPreferenceTools.getInstance().getAppUserInfo();
                        appUserInfoEntity.setVipFlag(content.optInt("vip_flag"));
                        SharedPreferenceTools.getInstance().setAppUserInfo(appUserInfoEntity);
                        message.setUserText(content.optString("vip_text"));
                        message.setContentType("text");
                    }

                    // Entries with msg_id 0 are dropped, because the duplicate check below keys on
                    // msg_id.
                    if (message.getMsgId() == 0) {
                        continue;
                    }

                    //判断消息是否已经存在,不存在才插入
                    ChatMessage localMessage = MessageDao.getChatMessageForMsgId(message.getRuid() + message.getSuid(), message.getMsgId());
                    // Only unseen messages are stored and announced. For uid "100" and suid "200",
                    // a second push with the same msg_id finds the row stored under key "100200"
                    // and posts nothing.
                    if (localMessage == null) {
                        MessageDao.insert(message);

                        MessageEvent event = new MessageEvent();
                        // Type 200 announces a new row in a conversation.
                        event.setType(200);
                        event.setResult(message);
                        EventBus.getDefault().post(event);
                    }
                }
            } catch (Exception e) {
                LogUtils.d("Exception --->" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送结果消息
     */
    private void parseSendMsgResult(JSONObject jsonObject) {
        try {
            // Server acknowledgement for a message this client sent, matched to the local row by
            // unique_code; msg_id and time_stamp are read only on success and stay 0 otherwise.
            int errorCode = jsonObject.optInt("error_code");
            long msgId = 0;
            long timeStamp = 0;
            if (errorCode == 0) {
                msgId = jsonObject.optLong("msg_id");
                //服务器时间戳
                timeStamp = jsonObject.optLong("time_stamp");
            }

            // Without a local row for this unique_code nothing is updated and no event or tip is
            // posted.
            String uniqueCode = jsonObject.optString("unique_code");
            ChatMessage onlineChatMessage = MessageDao
                    .getChatMessageForUniqueCode(uniqueCode);

            if (onlineChatMessage == null) {
                return;
            }

            if (errorCode == 0) {
                // A zero server timestamp keeps the local send time instead of overwriting it.
                if (timeStamp > 0) {
                    onlineChatMessage.setTimeStamp(timeStamp);
                }
                onlineChatMessage.setMsgId(msgId);
                onlineChatMessage.setStatus(errorCode);
            } else {
                // Any non-zero error_code marks the message failed with status 1000; the specific
                // codes below also add an explanatory tip.
                onlineChatMessage.setStatus(1000);
            }

            // The updated row is written back before subscribers are told, so readers reacting to
            // the type 100 event see the new status.
            MessageDao.insert(onlineChatMessage);

            MessageEvent event = new MessageEvent();
            event.setType(100);
            event.setResult(onlineChatMessage);
            EventBus.getDefault().post(event);

            // For codes 2002, 2003, 2001 and 2005 a local_text tip is added to the same
            // conversation, already marked read and stamped with the device clock. For example,
            // 2003 turns the message into status 1000 and then adds "请先把对方移出黑名单" (remove the other
            // party from your blacklist first).
            if (errorCode == 2002) {
                ChatMessage blackFlag = new ChatMessage();
                blackFlag.setContentType("local_text");
                blackFlag.setSuid(onlineChatMessage.getSuid());
                blackFlag.setRuid(onlineChatMessage.getRuid());
                blackFlag.setRead(true);
                // For 2002 the text depends on whether the receiver is still in the friend table:
                // "对方已把您加入黑名单" (you were blacklisted) if found, otherwise "对方已经终止对话" (the other
                // side ended the conversation).
                if (MyFriendDao.getFriendByUid(onlineChatMessage.getRuid()) != null) {
                    blackFlag.setUserText("对方已把您加入黑名单");
                } else {
                    blackFlag.setUserText("对方已经终止对话");
                }
                blackFlag.setSex(onlineChatMessage.getSex());
                blackFlag.setSchool(onlineChatMessage.getSchool());
                blackFlag.setVipFlag(onlineChatMessage.getVipFlag());
                blackFlag.setTransType(onlineChatMessage.getTransType());
                blackFlag.setTimeStamp(System.currentTimeMillis());
                blackFlag.setRuidAnonymous(onlineChatMessage.getRuidAnonymous());
                MessageDao.insert(blackFlag);

                MessageEvent tipsEvent = new MessageEvent();
                tipsEvent.setType(200);
                tipsEvent.setResult(blackFlag);
                EventBus.getDefault().post(tipsEvent);
            } else if (errorCode == 2003) {
                ChatMessage tipsMessage = new ChatMessage();
                tipsMessage.setContentType("local_text");
                tipsMessage.setSuid(onlineChatMessage.getSuid());
                tipsMessage.setRuid(onlineChatMessage.getRuid());
                tipsMessage.setUserText("请先把对方移出黑名单");
                tipsMessage.setRead(true);
                tipsMessage.setSex(onlineChatMessage.getSex());
                tipsMessage.setSchool(onlineChatMessage.getSchool());
                tipsMessage.setVipFlag(onlineChatMessage.getVipFlag());
                tipsMessage.setTransType(onlineChatMessage.getTransType());
                tipsMessage.setTimeStamp(System.currentTimeMillis());
                tipsMessage.setRuidAnonymous(onlineChatMessage.getRuidAnonymous());
                MessageDao.insert(tipsMessage);

                MessageEvent tipsEvent = new MessageEvent();
                tipsEvent.setType(200);
                tipsEvent.setResult(tipsMessage);
                EventBus.getDefault().post(tipsEvent);
            } else if (errorCode == 2001) {
                ChatMessage tipsMessage = new ChatMessage();
                tipsMessage.setContentType("local_text");
                tipsMessage.setSuid(onlineChatMessage.getSuid());
                tipsMessage.setRuid(onlineChatMessage.getRuid());
                tipsMessage.setUserText("禁言中");
                tipsMessage.setRead(true);
                tipsMessage.setSex(onlineChatMessage.getSex());
                tipsMessage.setSchool(onlineChatMessage.getSchool());
                tipsMessage.setVipFlag(onlineChatMessage.getVipFlag());
                tipsMessage.setTransType(onlineChatMessage.getTransType());
                tipsMessage.setTimeStamp(System.currentTimeMillis());
                tipsMessage.setRuidAnonymous(onlineChatMessage.getRuidAnonymous());
                MessageDao.insert(tipsMessage);

                MessageEvent tipsEvent = new MessageEvent();
                tipsEvent.setType(200);
                tipsEvent.setResult(tipsMessage);
                EventBus.getDefault().post(tipsEvent);
            }else if (errorCode == 2005) {
                ChatMessage tipsMessage = new ChatMessage();
                tipsMessage.setContentType("local_text");
                tipsMessage.setSuid(onlineChatMessage.getSuid());
                tipsMessage.setRuid(onlineChatMessage.getRuid());
                tipsMessage.setUserText("内容涉嫌违规哦");
                tipsMessage.setRead(true);
                tipsMessage.setSex(onlineChatMessage.getSex());
                tipsMessage.setSchool(onlineChatMessage.getSchool());
                tipsMessage.setVipFlag(onlineChatMessage.getVipFlag());
                tipsMessage.setTransType(onlineChatMessage.getTransType());
                tipsMessage.setTimeStamp(System.currentTimeMillis());
                tipsMessage.setRuidAnonymous(onlineChatMessage.getRuidAnonymous());
                MessageDao.insert(tipsMessage);

                MessageEvent tipsEvent = new MessageEvent();
                tipsEvent.setType(200);
                tipsEvent.setResult(tipsMessage);
                EventBus.getDefault().post(tipsEvent);
            }
        } catch (Exception e) {
            LogUtils.d("------" + e.getCause());
        }
    }

    /**
     * 撤回消息
     */
    private void parseRecallMessage(JSONObject data) {
        try {
            String suid = data.optString("suid");
            JSONObject msg = data.getJSONObject("msg");
            if (msg == null) {
                return;
            }
            // chat_msg_id names the original message, which is looked up under the conversation
            // key uid plus suid, the same key used when storing incoming chat messages.
            long chatMsgId = msg.optLong("chat_msg_id");
            int type = msg.optInt("type");
            ChatMessage chatMessage = MessageDao
                    .getChatMessageForMsgId(SharedPreferenceTools.getInstance().getUid() + suid, chatMsgId);
            if (chatMessage != null) {
                chatMessage.setContentType("remoto_text");
                // Type 0 is a normal recall and type 1 a removal for violating content; for any
                // other type the content type still changes but the text is kept.
                if (type == 0) {
                    chatMessage.setUserText("消息已撤回");
                } else if (type == 1) {
                    chatMessage.setUserText("内容涉嫌违规，已撤回");
                }
            }
            MessageDao.insert(chatMessage);

            MessageEvent event = new MessageEvent();
            // Type 300 marks a recall pushed by the other side, distinct from the type 100 reply
            // to the user's own recall.
            event.setType(300);
            event.setResult(chatMessage);
            EventBus.getDefault().post(event);
        } catch (Exception ignored) {
        }
    }

    /**
     * 评论消息
     */
    public void parseCommentMessage(JSONObject data) {
        // Builds a comment notification row with the article preview and the current uid as owner,
        // stores it, and posts a CommentPushEvent that carries no payload.
        CommentPush commentPush = new CommentPush();
        try {
            commentPush.setSuid(data.optString("suid"));
            commentPush.setAnonymous(data.optString("anonymous"));
            commentPush.setTimeStamp(data.optLong("time_stamp"));
            commentPush.setMsgId(data.optLong("msg_id"));

            JSONObject msg = data.getJSONObject("msg");
            if (msg == null) {
                return;
            }

            commentPush.setType(msg.optInt("type"));
            commentPush.setCommentId(msg.optString("comment_id"));
            commentPush.setCommentContent(msg.optString("comment_content"));
            commentPush.setReplyCommentAnonymous(msg.optString("reply_comment_anonymous"));

            JSONObject articleInfo = msg.getJSONObject("article_info");
            // The article type is stored in the field the getter spells with three m's, which is
            // distinct from the comment type set above.
            commentPush.setCommmentType(articleInfo.optInt("type"));
            commentPush.setText(articleInfo.optString("text"));
            commentPush.setImgUrl(articleInfo.optString("img_url"));
            commentPush.setArticleId(articleInfo.optString("article_id"));
            // accountId ties the row to the logged-in user, so notifications stored for one
            // account stay apart from another's.
            commentPush.setAccountId(SharedPreferenceTools.getInstance().getUid());

            CommentDao.insert(commentPush);

            CommentPushEvent event = new CommentPushEvent();
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Exception" + e.getMessage());
        }
    }

    /**
     * 点赞消息
     */
    private void parseLikeMessage(JSONObject data) {
        // Same shape as parseCommentMessage without comment fields: the article preview is stored
        // as a LikePush and a LikePushEvent is posted.
        LikePush likePush = new LikePush();
        try {
            likePush.setSuid(data.optString("suid"));
            likePush.setAnonymous(data.optString("anonymous"));
            likePush.setTimeStamp(data.optLong("time_stamp"));
            likePush.setMsgId(data.optLong("msg_id"));

            JSONObject msg = data.getJSONObject("msg");
            if (msg == null) {
                return;
            }
            JSONObject articleInfo = msg.getJSONObject("article_info");

            // getJSONObject throws if article_info is absent, so such a like is logged and not
            // stored.
            likePush.setLikeType(articleInfo.optInt("type"));
            likePush.setText(articleInfo.optString("text"));
            likePush.setImgUrl(articleInfo.optString("img_url"));
            likePush.setArticleId(articleInfo.optString("article_id"));
            likePush.setAccountId(SharedPreferenceTools.getInstance().getUid());

            LikeDao.insert(likePush);

            LikePushEvent event = new LikePushEvent();
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            LogUtils.d("Exception" + e.getMessage());
        }
    }


    /**
     * 名片消息
     */
    private void parseCardMessage(JSONObject data) {
        ChatMessage chatMessage = new ChatMessage();
        try {
            // A friend application becomes a card message in the sender's conversation, with the
            // sender's profile taken from the push.
            chatMessage.setContentType("card");
            chatMessage.setNickName(data.optString("nick_name"));
            chatMessage.setSuidAnonymous(data.optString("anonymous"));
            chatMessage.setSuid(data.optString("suid"));
            chatMessage.setRuid(SharedPreferenceTools.getInstance().getUid());
            chatMessage.setRuidAnonymous(SharedPreferenceTools.getInstance().getAppUserInfo().getAnonymous());
            chatMessage.setMsgId(data.optLong("msg_id"));
            chatMessage.setSex(data.optInt("sex"));
            chatMessage.setSchool(data.optString("school"));
            chatMessage.setVipFlag(data.optInt("vip_flag"));
            chatMessage.setTimeStamp(data.optLong("time_stamp"));
            // Unlike plain chat entries, the trans type here comes from the payload's chat_type
            // field.
            chatMessage.setTransType(data.optString("chat_type"));
            chatMessage.setHeadImg(data.optString("header_img"));

            // Same duplicate check as parsePublish, so a repeated application push writes nothing
            // and refetches nothing.
            ChatMessage localMessage = MessageDao.getChatMessageForMsgId(chatMessage.getRuid() + chatMessage.getSuid(), chatMessage.getMsgId());

            if (localMessage == null){

                //好友添加表入库
                AddFriend addFriend = new AddFriend();
                // Records the applicant in the add-friend table under the current account, before
                // the card row is stored.
                addFriend.setAccountId(SharedPreferenceTools.getInstance().getUid());
                addFriend.setUid(data.optString("suid"));
                AddFriendListDao.insert(addFriend);

                //消息表入库
                MessageDao.insert(chatMessage);

                //发事件
                MessageEvent event = new MessageEvent();
                event.setType(200);
                event.setResult(chatMessage);
                EventBus.getDefault().post(event);

                //更新好友列表
                StatusPresenter statusPresenter = new StatusPresenter();
                // A fresh StatusPresenter refetches the friend list so the new application shows
                // up elsewhere in the app.
                statusPresenter.getFriendList();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 好友申请通过消息。
     */
    private void parseFriendPassMessage(JSONObject data) {
        ChatMessage chatMessage = new ChatMessage();
        try {
            // An accepted application is stored as a friend_pass message with the fixed text
            // "你们已经成为好友啦~" (you are now friends).
            chatMessage.setContentType("friend_pass");
            chatMessage.setSuidAnonymous(data.optString("anonymous"));
            chatMessage.setNickName(data.optString("nick_name"));
            chatMessage.setSuid(data.optString("suid"));
            chatMessage.setRuid(SharedPreferenceTools.getInstance().getUid());
            chatMessage.setRuidAnonymous(SharedPreferenceTools.getInstance().getAppUserInfo().getAnonymous());
            chatMessage.setMsgId(data.optLong("msg_id"));
            chatMessage.setSex(data.optInt("sex"));
            chatMessage.setSchool(data.optString("school"));
            chatMessage.setVipFlag(data.optInt("vip_flag"));
            chatMessage.setTimeStamp(data.optLong("time_stamp"));
            // The trans type is fixed to single_tele rather than read from the payload.
            chatMessage.setTransType("single_tele");
            chatMessage.setUserText("你们已经成为好友啦~");
            // The duplicate check uses the same conversation key and msg_id as the other chat
            // handlers.
            ChatMessage localMessage = MessageDao.getChatMessageForMsgId(chatMessage.getRuid() + chatMessage.getSuid(), chatMessage.getMsgId());

            if (localMessage == null){

                //入库
                MessageDao.insert(chatMessage);

                //发事件
                MessageEvent event = new MessageEvent();
                event.setType(200);
                event.setResult(chatMessage);
                EventBus.getDefault().post(event);

                //更新好友列表
                StatusPresenter statusPresenter = new StatusPresenter();
                // Refetches the friend list so the new friend appears without a manual refresh.
                statusPresenter.getFriendList();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 心跳
     */
    public void ping() {
        // The heartbeat frame is just {"protocol":"ping"}; send drops it silently when the
        // connection is not valid.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol", "ping");
        } catch (Exception e) {
        }
        send(jsonObject.toString());
    }

    /**
     * 在线
     */
    public void onLine() {
        // Registers this connection for the logged-in account by sending the session credential.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol", "online");
            // The bduss key is what send looks for when it hides this frame in the log.
            jsonObject.put("bduss", SharedPreferenceTools.getInstance().getBduss());
        } catch (Exception e) {
        }
        send(jsonObject.toString());
    }


    /**
     * 判断连接是否可用
     *
     * @return true or false
     */
    public static boolean isValid() {
        // mClient is read once, so a concurrent close or reconnect cannot null it midway.
        EditorClient client = mClient;
        // A client that is closing, or flushing before it closes, already counts as invalid, so
        // nothing is queued on a socket that is going away.
        return client != null && !client.isClosed() && !client.isClosing() && !client.isFlushAndClose();
    }

    /**
     * 发送消息
     *
     * @param message, 要发送的消息
     */
    public void send(String message) {

        // Frames are dropped rather than queued when the connection is not usable; callers get no
        // signal other than the log line.
        if (mClient != null && isValid()) {
            try {
                // A failure from the library's send is swallowed, and the log line below is still
                // written.
                mClient.send(message);
            } catch (Exception ignored) {

            }
            //不记录含登录凭证的内容
            LogUtils.d(TAG + "send----> \r\n" + (message.contains("\"bduss\"") ? "[online]" : message));
        } else {
            LogUtils.d(TAG + "连接已关闭");
        }
    }

    /**
     * 关闭
     */
    public void close() {
        // Tears down the client and timer together, mirroring the setup in createConnect.
        if (mClient != null) {
            mClient.close();
            mClient = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Setting mRetry keeps onClose from calling createConnect after this point; a later
        // createConnect call still connects.
        mRetry = true;
    }

}
