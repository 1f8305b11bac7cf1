/*
 * Turns a list of ChatMessage records into chat rows in a RecyclerView. getItemViewType maps each
 * message's content type, and whether its sender uid matches the stored user's uid, to a numeric
 * view type. onCreateViewHolder inflates the holder for that type and onBindViewHolder fills it
 * with text, media, avatars, status icons, a time label and click handlers. Callers set the
 * listeners, the friend flag and the VIP flag through setters. A row only reads the friend and VIP
 * flags when it is bound, while the listeners are read when a tap happens. chatTime is rewritten
 * on every bind and read only within that same bind.
 */
package com.baidu.xgroup.module.message.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;

import com.baidu.xgroup.R;
import com.baidu.xgroup.config.Constant;
import com.baidu.xgroup.data.db.ChatMessage;
import com.baidu.xgroup.data.db.Friend;
import com.baidu.xgroup.data.db.MatchBellDao;
import com.baidu.xgroup.data.db.MatchBellUser;
import com.baidu.xgroup.data.db.MyFriendDao;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.PicturesEntity;
import com.baidu.xgroup.module.common.preview.PreviewActivity;
import com.baidu.xgroup.module.message.im.holder.AudioMessageHolder;
import com.baidu.xgroup.module.message.im.holder.CardMessageHolder;
import com.baidu.xgroup.module.message.im.holder.ImageMessageHolder;
import com.baidu.xgroup.module.message.im.holder.MatchBellMessageHolder;
import com.baidu.xgroup.module.message.im.holder.NoMessageHolder;
import com.baidu.xgroup.module.message.im.holder.TextMessageHolder;
import com.baidu.xgroup.module.message.im.holder.VideoMessageHolder;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.util.ConstellationUtil;
import com.baidu.xgroup.util.DisplayUtils;
import com.baidu.xgroup.util.FormatUtil;
import com.baidu.xgroup.util.ImageUtils;
import com.baidu.xgroup.util.JumpUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.imageloader.GlideApp;
import com.baidu.xgroup.widget.emoji.EmoJiHelper;
import com.luck.picture.lib.PictureSelector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter keeps the caller's list object itself rather than a copy, so changes the caller
 * makes to that list show up in the next count and bind. RecyclerView only learns of them through
 * the usual notify calls.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both getItemCount and onBindViewHolder index this list directly. The bind step for position
     * n also reads entry n-1 to decide whether a time label is shown.
     */
    public List<ChatMessage> mChatList;
    public Context mContext;
    /**
     * May stay null. Every long-press handler checks it when the press happens, so a listener set
     * after rows are bound still receives their events.
     */
    public OnItemLongClickListener mOnItemLongClickListener;
    /**
     * May stay null. The tap handlers on voice rows check it at tap time and hand it the icon
     * view, the audio URL and whether the row is a sent one.
     */
    public OnItemAudioClickListener mOnItemClickListener;
    /**
     * Set at the top of each bind to a formatted time or to the empty string. An empty value hides
     * the row's time label.
     */
    public String chatTime;
    /**
     * Screen width in pixels, read once in the constructor and never refreshed. It sizes landscape
     * video thumbnails (mWidth - 400) and the length of voice bars.
     */
    public int mWidth;
    /**
     * Read only when a received card row (type 8) is bound. Sent cards read the VIP flag from the
     * stored user profile instead.
     */
    public int mVipFlag;
    /**
     * When true, bind looks up the peer's avatar in the friend table and attaches profile-opening
     * tap handlers to received rows' avatars. The same value is also passed along when those
     * handlers open a profile.
     */
    public boolean isFriend;

    /**
     * The context is used for inflation, image loading, starting activities and resource lookups.
     * Video rows cast it to Activity when tapped, so it should be an Activity for video playback
     * to work.
     */
    public ChatAdapter(Context context, List<ChatMessage> list) {
        this.mChatList = list;
        mContext = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Measured once here. Rows bound later, even after a rotation, still use this width.
        mWidth = wm.getDefaultDisplay().getWidth();
    }

    /**
     * Sent and received rows get paired numbers: text 1/2, picture 3/4, video 5/6, card 7/8 and
     * voice 9/10, with the sent variant first. For example, a "picture" message whose suid equals
     * the stored uid yields 3, and from anyone else it yields 4. The other known types ignore the
     * sender: no_message is 11, local_text and remoto_text are both 12, friend_pass is 13 and
     * match_bell is 14.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage chatBean = mChatList.get(position);
        // getSuid() is dereferenced with equals, so each message must carry a non-null sender uid.
        // Comparison is exact string equality with the uid held in SharedPreferenceTools.
        boolean isSend = chatBean.getSuid().equals(SharedPreferenceTools.getInstance().getUid());
        String type = chatBean.getContentType();
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("text")) {
                //文字消息
                return isSend ? 1 : 2;
            } else if (type.equals("picture")) {
                //图片消息
                return isSend ? 3 : 4;
            } else if (type.equals("voice")) {
                //语音消息
                return isSend ? 9 : 10;
            } else if (type.equals("video")) {
                //视频消息
                return isSend ? 5 : 6;
            } else if (type.equals("card")) {
                //名片消息
                return isSend ? 7 : 8;
            } else if (type.equals("no_message")) {
                // Types 11 to 14 have no sent or received variant. The same layout serves both
                // sides.
                return 11;
            } else if (type.equals("local_text")) {
                //文字消息
                return 12;
            } else if (type.equals("match_bell")) {
                //星座匹配
                return 14;
            } else if (type.equals("friend_pass")) {
                return 13;
            } else if (type.equals("remoto_text")) {
                //文字消息
                return 12;
            }
        }
        // An empty or unrecognised content type yields 0. Type 0 gets the shared plain layout
        // from onCreateViewHolder's default case, and has no case in onBindViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list on every call.
        return mChatList.size();
    }

    /**
     * The work runs in two stages. First come the steps shared by every type: avatar sources, the
     * peer's friend record and the time label. Then a switch on the view type fills the holder
     * cast to its concrete class. Handlers capture the message, its position and the stored
     * profile as they were at bind time.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the message rather than read from the holder. It matches the
        // holder's class only if the entry at this position has not changed type since the holder
        // was created.
        int type = getItemViewType(position);
        final ChatMessage sendMessage = mChatList.get(position);
        if (sendMessage == null) {
            return;
        }
        // The default avatars are drawable ids chosen by sex: 0 picks the girl marker and any
        // other value the boy marker. receiverImg follows the message's sex and senderImg the
        // stored user's. Both are typed Object so that a URL string can replace them and Glide
        // loads either kind.
        Object receiverImg = sendMessage.getSex() == 0 ?
                R.drawable.map_marker_user_girl_icon : R.drawable.map_marker_user_boy_icon;
        Object senderImg = SharedPreferenceTools.getInstance().getAppUserInfo().getSex() == 0 ?
                R.drawable.map_marker_user_girl_icon : R.drawable.map_marker_user_boy_icon;
        // Captured as final so the anonymous click handlers below can read the stored user's uid
        // when a tap happens.
        final AppUserInfoEntity appUserInfoEntity = SharedPreferenceTools.getInstance().getAppUserInfo();
        final PicturesEntity picturesEntity = SharedPreferenceTools.getInstance().getAppUserInfo().getHeaderImg();
        // Selects the peer's uid for either direction. If the receiver is the stored user, the
        // peer is the sender, otherwise the receiver. For example, with own uid A, a message from
        // B to A and a message from A to B both resolve to B.
        if (isFriend) {
            String senderId;
            if (sendMessage.getRuid().equals(appUserInfoEntity.getUid())) {
                senderId = sendMessage.getSuid();
            } else {
                senderId = sendMessage.getRuid();
            }
            // Both avatar replacements depend on the friend record being found. If there is no
            // record for the peer, the stored user's own photo is not used either, even when it
            // exists.
            Friend friend = MyFriendDao.getFriendByUid(senderId);
            if (friend != null) {
                if (!TextUtils.isEmpty(friend.getImg_small_type_1())) {
                    receiverImg = friend.getImg_small_type_1();
                }
                if (picturesEntity != null && !TextUtils.isEmpty(picturesEntity.getImgSmallType1())) {
                    senderImg = picturesEntity.getImgSmallType1();
                }
            }
        }
        // Messages from this one fixed sender id always show the system_helper drawable, whatever
        // the friend state.
        if ("mag-6666".equals(sendMessage.getSuid())) {
            receiverImg = R.drawable.system_helper;
        }
        // The first row always shows a time. A later row shows one only if it is more than 10 * 60
        // * 1000 = 600,000 ms after the row above it. For example, gaps of 599,000 ms and of
        // exactly 600,000 ms hide the label, while 600,001 ms shows it.
        if (position == 0) {
            chatTime = FormatUtil.getFormatTime(new Date(sendMessage.getTimeStamp()), true);
        } else {
            if ((sendMessage.getTimeStamp() - mChatList.get(position - 1).getTimeStamp()) > 10 * 60 * 1000) {
                chatTime = FormatUtil.getFormatTime(new Date(sendMessage.getTimeStamp()), true);
            } else {
                chatTime = "";
            }
        }

        // Only the sent-text case assigns and uses this local. path starts empty so the picture
        // case can tell whether a local file was found.
        final View.OnLongClickListener onLongClickListener;
        String path = "";
        int[] imageWH;
        // Each case sets every view it owns, because holders are recycled and would otherwise keep
        // values from the message bound to them before. Type 0 has no case, so its row keeps
        // whatever the inflated layout shows.
        switch (type) {
            case 1:
                TextMessageHolder sendTextHolder = (TextMessageHolder) holder;
                // The raw text goes through EmoJiHelper before display. The same helper setup is
                // repeated for received text.
                EmoJiHelper emoJiHelper = new EmoJiHelper(0, mContext, null);
                sendTextHolder.message.setText(emoJiHelper.getEmoijiStr(sendMessage.getUserText()));
                GlideApp.with(mContext).load(senderImg).apply(RequestOptions.circleCropTransform()).into(sendTextHolder.haedImage);
                // The status mapping shared by sent text, image, video and voice rows: 0 hides
                // both the progress bar and the fail icon, 1001 shows only the progress bar, and
                // any other value shows only the fail icon.
                switch (sendMessage.getStatus()) {
                    case 0:
                        sendTextHolder.progressBar.setVisibility(View.GONE);
                        sendTextHolder.failImage.setVisibility(View.GONE);
                        break;
                    case 1001:
                        sendTextHolder.progressBar.setVisibility(View.VISIBLE);
                        sendTextHolder.failImage.setVisibility(View.GONE);
                        break;
                    default:
                        sendTextHolder.progressBar.setVisibility(View.GONE);
                        sendTextHolder.failImage.setVisibility(View.VISIBLE);
                        break;
                }
                if (!TextUtils.isEmpty(chatTime)) {
                    sendTextHolder.time.setText(chatTime);
                    sendTextHolder.time.setVisibility(View.VISIBLE);
                } else {
                    sendTextHolder.time.setVisibility(View.GONE);
                }
                // Recall is offered only when the message has status 0 and is less than 120 * 1000
                // = 120,000 ms old at the moment of the press. For example, a press 90 s after the
                // timestamp gives true and a press at 130 s gives false. The last argument is true
                // only for text rows.
                onLongClickListener = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemLongClickListener != null) {
                            boolean isCanRecall = (System.currentTimeMillis() - sendMessage.getTimeStamp())
                                    < 120 * 1000
                                    && sendMessage.getStatus() == 0;
                            mOnItemLongClickListener.longClick(view, position, isCanRecall, true);
                        }
                        // Returning false leaves the long press unconsumed. This text view has no
                        // tap handler of its own to be triggered afterwards.
                        return false;
                    }
                };
                sendTextHolder.message.setOnLongClickListener(onLongClickListener);
                // Sent rows open the stored user's own info card with the own-profile flag set.
                // This handler is attached whatever isFriend is.
                sendTextHolder.haedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toInfoCardActivity(mContext, true, appUserInfoEntity.getUid(), false, "chatCard");
                    }
                });
                break;
            case 2:
                // Received text mirrors sent text, but it shows no status icons and never offers
                // recall.
                final TextMessageHolder receiveTextHolder = (TextMessageHolder) holder;
                EmoJiHelper emoJiReceiveHelper = new EmoJiHelper(0, mContext, null);
                receiveTextHolder.message.setText(emoJiReceiveHelper.getEmoijiStr(sendMessage.getUserText()));
                GlideApp.with(mContext).load(receiverImg).apply(RequestOptions.circleCropTransform()).into(receiveTextHolder.haedImage);
                // The avatar tap handler is attached only while isFriend is true.
                if (isFriend) {
                    receiveTextHolder.haedImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String receiverId;
                            // Picks the other party's uid. For a received row the sender is not
                            // the stored user, so this normally resolves to getSuid().
                            if (sendMessage.getSuid().equals(appUserInfoEntity.getUid())) {
                                receiverId = sendMessage.getRuid();
                            } else {
                                receiverId = sendMessage.getSuid();
                            }
                            JumpUtils.toInfoCardActivity(mContext, false, receiverId, isFriend, "chatCard");
                        }
                    });
                }
                if (!TextUtils.isEmpty(chatTime)) {
                    receiveTextHolder.time.setText(chatTime);
                    receiveTextHolder.time.setVisibility(View.VISIBLE);
                } else {
                    receiveTextHolder.time.setVisibility(View.GONE);
                }
                receiveTextHolder.message.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemLongClickListener != null) {
                            // Recall is always false for received messages. The copy option stays
                            // true because this is a text row.
                            mOnItemLongClickListener.longClick(view, position, false, true);
                        }
                        return false;
                    }
                });
                break;
            case 3:
                ImageMessageHolder sendImageHolder = (ImageMessageHolder) holder;
                // imageWH starts as {0, 0}. A local file is preferred when one exists at
                // getImgPath(), and it is measured with the local flag set to true. getImgPath()
                // must not be null, because the File constructor rejects a null path.
                imageWH = new int[2];
                if (new File(sendMessage.getImgPath()).exists()) {
                    path = sendMessage.getImgPath();
                    imageWH = ImageUtils.calculateIMImage(mContext, path, true);
                }
                // path is still empty if the file was missing, so the remote URL is loaded and
                // measured with the local flag set to false.
                if (TextUtils.isEmpty(path)) {
                    path = sendMessage.getImgUrl();
                    imageWH = ImageUtils.calculateIMImage(mContext, path, false);
                }
                // The existing layout params are changed in place during bind. The computed size
                // therefore applies when the row is laid out.
                sendImageHolder.contentImage.getLayoutParams().width = imageWH[0];
                sendImageHolder.contentImage.getLayoutParams().height = imageWH[1];
                GlideApp.with(mContext).load(path).into(sendImageHolder.contentImage);
                // The preview gets a one-item list holding whichever source was displayed, and
                // both start positions are 0. The list is created as an ArrayList, so the cast in
                // the handler always holds.
                final List<String> list = new ArrayList<>();
                list.add(path);
                sendImageHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticManager.onEvent(mContext, "im_picture");
                        Intent intent = new Intent(mContext, PreviewActivity.class);
                        intent.putStringArrayListExtra(PreviewActivity.IMAGE_PATH_LIST, (ArrayList<String>) list);
                        intent.putExtra(PreviewActivity.START_ITEM_POSITION, 0);
                        intent.putExtra(PreviewActivity.START_IAMGE_POSITION, 0);
                        mContext.startActivity(intent);
                    }
                });
                GlideApp.with(mContext).load(senderImg).apply(RequestOptions.circleCropTransform()).into(sendImageHolder.haedImage);
                switch (sendMessage.getStatus()) {
                    case 0:
                        sendImageHolder.progressBar.setVisibility(View.GONE);
                        sendImageHolder.failImage.setVisibility(View.GONE);
                        break;
                    case 1001:
                        sendImageHolder.progressBar.setVisibility(View.VISIBLE);
                        sendImageHolder.failImage.setVisibility(View.GONE);
                        break;
                    default:
                        sendImageHolder.progressBar.setVisibility(View.GONE);
                        sendImageHolder.failImage.setVisibility(View.VISIBLE);
                        break;
                }
                if (!TextUtils.isEmpty(chatTime)) {
                    sendImageHolder.time.setText(chatTime);
                    sendImageHolder.time.setVisibility(View.VISIBLE);
                } else {
                    sendImageHolder.time.setVisibility(View.GONE);
                }
                // The long press returns false here while contentImage also has a tap handler.
                // Under the platform's touch handling, releasing after an unconsumed long press
                // can still fire that tap.
                sendImageHolder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemLongClickListener != null) {
                            boolean isCanRecall = (System.currentTimeMillis() - sendMessage.getTimeStamp())
                                    < 120 * 1000
                                    && sendMessage.getStatus() == 0;
                            mOnItemLongClickListener.longClick(view, position, isCanRecall, false);
                        }
                        return false;
                    }
                });
                sendImageHolder.haedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toInfoCardActivity(mContext, true, appUserInfoEntity.getUid(), false, "chatCard");
                    }
                });
                break;
            case 4:
                // Received images always come from the remote URL and are measured with the local
                // flag set to false. No local file is checked.
                final ImageMessageHolder receiveImageHolder = (ImageMessageHolder) holder;
                imageWH = ImageUtils.calculateIMImage(mContext, sendMessage.getImgUrl(), false);
                receiveImageHolder.contentImage.getLayoutParams().width = imageWH[0];
                receiveImageHolder.contentImage.getLayoutParams().height = imageWH[1];
                GlideApp.with(mContext).load(sendMessage.getImgUrl()).into(receiveImageHolder.contentImage);
                GlideApp.with(mContext).load(receiverImg).apply(RequestOptions.circleCropTransform()).into(receiveImageHolder.haedImage);
                receiveImageHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticManager.onEvent(mContext, "im_picture");
                        // The one-item preview list is built when the tap happens, from the URL
                        // the message holds at that moment.
                        List<String> imageList = new ArrayList<>();
                        imageList.add(sendMessage.getImgUrl());
                        Intent intent = new Intent(mContext, PreviewActivity.class);
                        intent.putStringArrayListExtra(PreviewActivity.IMAGE_PATH_LIST, (ArrayList<String>) imageList);
                        intent.putExtra(PreviewActivity.START_ITEM_POSITION, 0);
                        intent.putExtra(PreviewActivity.START_IAMGE_POSITION, 0);
                        mContext.startActivity(intent);
                    }
                });
                if (!TextUtils.isEmpty(chatTime)) {
                    receiveImageHolder.time.setText(chatTime);
                    receiveImageHolder.time.setVisibility(View.VISIBLE);
                } else {
                    receiveImageHolder.time.setVisibility(View.GONE);
                }
                // As with received text, the avatar tap handler exists only while isFriend is
                // true.
                if (isFriend) {
                    receiveImageHolder.haedImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String receiverId;
                            if (sendMessage.getSuid().equals(appUserInfoEntity.getUid())) {
                                receiverId = sendMessage.getRuid();
                            } else {
                                receiverId = sendMessage.getSuid();
                            }
                            JumpUtils.toInfoCardActivity(mContext, false, receiverId, isFriend, "chatCard");
                        }
                    });
                }
                break;
            case 5:
                // Sent video prefers a local file: one frame decoded from it both sizes the
                // thumbnail and serves as its image. Without a local path it falls back to the
                // remote thumbnail URL. With neither, ivVideo keeps its previous size and image.
                VideoMessageHolder sendVideoHolder = (VideoMessageHolder) holder;
                if (!TextUtils.isEmpty(sendMessage.getVideoPath())) {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    // MediaMetadataRetriever reads the file directly, and getFrameAtTime() with no
                    // argument lets the platform pick the frame. The retriever is released right
                    // after decoding and before the bitmap is used.
                    mmr.setDataSource(sendMessage.getVideoPath());
                    Bitmap bitmap = mmr.getFrameAtTime();
                    try {
                        mmr.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        int videoHeight = bitmap.getHeight();
                        int videoWidth = bitmap.getWidth();
                        // Landscape frames (width greater than height) get mWidth - 400 by 600
                        // pixels. All others, squares included, get 350 by 600. For example, on a
                        // 1080-pixel-wide screen a 1920x1080 frame yields a 680x600 thumbnail.
                        if (videoWidth > videoHeight) {
                            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(mWidth - 400
                                    , 600);
                            sendVideoHolder.ivVideo.setLayoutParams(params);
                        } else {
                            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(350, 600);
                            sendVideoHolder.ivVideo.setLayoutParams(params);
                        }
                    }
                    // Glide loads the decoded bitmap whether or not it was null. The size branch
                    // above only runs for a non-null bitmap.
                    GlideApp.with(mContext).load(bitmap).centerCrop().into(sendVideoHolder.ivVideo);
                } else if (!TextUtils.isEmpty(sendMessage.getVideoImgUrl())) {
                    // FormatUtil.parserUrl derives sizes from the thumbnail URL. Element 0 is
                    // compared with element 1 to choose the same landscape or portrait box as the
                    // local branch.
                    int[] imgSizes = FormatUtil.parserUrl(sendMessage.getVideoImgUrl());
                    if (imgSizes != null && imgSizes.length > 0) {
                        if (imgSizes[0] > imgSizes[1]) {
                            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(mWidth - 400
                                    , 600);
                            sendVideoHolder.ivVideo.setLayoutParams(params);
                        } else {
                            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(350, 600);
                            sendVideoHolder.ivVideo.setLayoutParams(params);
                        }
                    }
                    GlideApp.with(mContext).load(sendMessage.getVideoImgUrl()).centerCrop().into(sendVideoHolder.ivVideo);
                }
                GlideApp.with(mContext).load(senderImg).apply(RequestOptions.circleCropTransform()).into(sendVideoHolder.haedImage);
                switch (sendMessage.getStatus()) {
                    case 0:
                        sendVideoHolder.progressBar.setVisibility(View.GONE);
                        sendVideoHolder.failImage.setVisibility(View.GONE);
                        break;
                    case 1001:
                        sendVideoHolder.progressBar.setVisibility(View.VISIBLE);
                        sendVideoHolder.failImage.setVisibility(View.GONE);
                        break;
                    default:
                        sendVideoHolder.progressBar.setVisibility(View.GONE);
                        sendVideoHolder.failImage.setVisibility(View.VISIBLE);
                        break;
                }
                if (!TextUtils.isEmpty(chatTime)) {
                    sendVideoHolder.time.setText(chatTime);
                    sendVideoHolder.time.setVisibility(View.VISIBLE);
                } else {
                    sendVideoHolder.time.setVisibility(View.GONE);
                }
                // A local video path is played first. Otherwise, when a thumbnail URL is present,
                // the remote getVideoUrl() is played. The context is cast to Activity for
                // PictureSelector.
                sendVideoHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(sendMessage.getVideoPath())) {
                            PictureSelector.create((Activity) mContext).externalPictureVideo(sendMessage.getVideoPath());
                        } else if (!TextUtils.isEmpty(sendMessage.getVideoImgUrl())) {
                            PictureSelector.create((Activity) mContext).externalPictureVideo(sendMessage.getVideoUrl());
                        }
                    }
                });
                sendVideoHolder.videoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemLongClickListener != null) {
                            boolean isCanRecall = (System.currentTimeMillis() - sendMessage.getTimeStamp())
                                    < 120 * 1000
                                    && sendMessage.getStatus() == 0;
                            mOnItemLongClickListener.longClick(view, position, isCanRecall, false);
                        }
                        // Unlike the other rows, this returns true to consume the long press. A
                        // tap on videoLayout therefore does not also start playback when the
                        // finger lifts.
                        return true;
                    }
                });
                // As in the other sent rows, the tap opens the stored user's own info card. The
                // locally computed receiverId does not reach the call.
                sendVideoHolder.haedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String receiverId;
                        if (sendMessage.getSuid().equals(appUserInfoEntity.getUid())) {
                            receiverId = sendMessage.getRuid();
                        } else {
                            receiverId = sendMessage.getSuid();
                        }
                        JumpUtils.toInfoCardActivity(mContext, true, appUserInfoEntity.getUid(), false, "chatCard");
                    }
                });
                break;
            case 6:
                final VideoMessageHolder receiveVideoHolder = (VideoMessageHolder) holder;
                // The thumbnail URL is read once and reused below, both to size the view and to
                // decide whether the video can be played.
                String videoImgUrl = sendMessage.getVideoImgUrl();
                if (!TextUtils.isEmpty(videoImgUrl) && videoImgUrl.contains("w=") && videoImgUrl.contains("h=")) {
                    int w = videoImgUrl.indexOf("w=");
                    int h = videoImgUrl.indexOf("h=");
                    // Parsing starts at whichever of "w=" and "h=" appears first. The rest is
                    // split on "&", and the first two pieces are read with substring(2) stripping
                    // the key. For example, "...?h=720&w=1280" gives ["h=720", "w=1280"], so width
                    // is 1280 and height 720, which is landscape.
                    int index = w >= h ? h : w;
                    String infoStr = videoImgUrl.substring(index, videoImgUrl.length());
                    if (!TextUtils.isEmpty(infoStr)) {
                        String[] arr = infoStr.split("&");
                        // With fewer than two pieces, for example when nothing follows the first
                        // key, the layout params are not touched and the holder keeps its previous
                        // size.
                        if (arr != null && arr.length > 1) {
                            int videoWidth = 0;
                            int videoHeight = 0;
                            try {
                                if (arr[0].contains("w=")) {
                                    videoWidth = Integer.parseInt(arr[0].substring(2, arr[0].length()));
                                    videoHeight = Integer.parseInt(arr[1].substring(2, arr[1].length()));
                                } else if (arr[1].contains("w=")) {
                                    videoHeight = Integer.parseInt(arr[0].substring(2, arr[0].length()));
                                    videoWidth = Integer.parseInt(arr[1].substring(2, arr[1].length()));
                                }
                            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                                videoWidth = 0;
                                videoHeight = 0;
                            }
                            if (videoWidth > videoHeight) {
                                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(mWidth - 400, 600);
                                receiveVideoHolder.ivVideo.setLayoutParams(params);
                            } else {
                                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(350, 600);
                                receiveVideoHolder.ivVideo.setLayoutParams(params);
                            }
                        }
                    }
                }
                GlideApp.with(mContext).load(sendMessage.getVideoImgUrl()).centerCrop().into(receiveVideoHolder.ivVideo);
                GlideApp.with(mContext).load(receiverImg).apply(RequestOptions.circleCropTransform()).into(receiveVideoHolder.haedImage);
                if (!TextUtils.isEmpty(chatTime)) {
                    receiveVideoHolder.time.setText(chatTime);
                    receiveVideoHolder.time.setVisibility(View.VISIBLE);
                } else {
                    receiveVideoHolder.time.setVisibility(View.GONE);
                }
                // When the thumbnail URL contains Constant.HUANGFAN, the play icon is hidden and
                // the tap handler is cleared. Otherwise both are restored, so a recycled holder
                // never keeps the other state.
                if (!TextUtils.isEmpty(videoImgUrl) && videoImgUrl.contains(Constant.HUANGFAN)) {
                    receiveVideoHolder.videoLayout.setOnClickListener(null);
                    receiveVideoHolder.playIcon.setVisibility(View.GONE);
                } else {
                    receiveVideoHolder.playIcon.setVisibility(View.VISIBLE);
                    receiveVideoHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Received video always plays the remote getVideoUrl(). No local path
                            // is checked.
                            PictureSelector.create((Activity) mContext).externalPictureVideo(sendMessage.getVideoUrl());
                        }
                    });
                }
                if (isFriend) {
                    receiveVideoHolder.haedImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String receiverId;
                            if (sendMessage.getSuid().equals(appUserInfoEntity.getUid())) {
                                receiverId = sendMessage.getRuid();
                            } else {
                                receiverId = sendMessage.getSuid();
                            }
                            JumpUtils.toInfoCardActivity(mContext, false, receiverId, isFriend, "chatCard");
                        }
                    });
                }
                break;
            case 7:
                // A sent card shows the stored user's own profile: name, sex badge (sex 0 picks
                // the women badge) and avatar.
                CardMessageHolder sendCardHolder = (CardMessageHolder) holder;
                sendCardHolder.name.setText(appUserInfoEntity.getName());
                int resId = appUserInfoEntity.getSex() == 0 ?
                        R.drawable.chat_card_women : R.drawable.chat_card_man;
                GlideApp.with(mContext).load(resId).into(sendCardHolder.sex);
                Object headImg = appUserInfoEntity.getSex() == 0 ?
                        R.drawable.map_marker_user_girl_icon : R.drawable.map_marker_user_boy_icon;
                // The stored user's small profile image replaces the default head only when it is
                // non-empty. Unlike senderImg, this does not depend on a friend record.
                if (picturesEntity != null && !TextUtils.isEmpty(picturesEntity.getImgSmallType1())) {
                    headImg = picturesEntity.getImgSmallType1();
                }
                GlideApp.with(mContext).load(headImg).apply(RequestOptions.circleCropTransform()).into(sendCardHolder.cardHeadImage);
                GlideApp.with(mContext).load(senderImg).apply(RequestOptions.circleCropTransform()).into(sendCardHolder.haedImage);
                if (!TextUtils.isEmpty(chatTime)) {
                    sendCardHolder.time.setText(chatTime);
                    sendCardHolder.time.setVisibility(View.VISIBLE);
                } else {
                    sendCardHolder.time.setVisibility(View.GONE);
                }
                // Card rows follow their own status mapping: 0 hides the fail icon and 1000 shows
                // it. Any other status, 1001 included, leaves the fail icon as the recycled holder
                // had it. There is no progress bar.
                switch (sendMessage.getStatus()) {
                    case 0:
                        sendCardHolder.failImage.setVisibility(View.GONE);
                        break;
                    case 1000:
                        sendCardHolder.failImage.setVisibility(View.VISIBLE);
                        break;
                }
                sendCardHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpUtils.toInfoCardActivity(mContext, true, appUserInfoEntity.getUid(), false, "chatCard");
                    }
                });
                sendCardHolder.haedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toInfoCardActivity(mContext, true, appUserInfoEntity.getUid(), false, "chatCard");
                    }
                });
                // The VIP flag comes from the stored profile. 1 shows schoolImage, and any other
                // value makes it INVISIBLE, which keeps its space in the layout.
                int vipFlag = SharedPreferenceTools.getInstance().getAppUserInfo().getVipFlag();
                sendCardHolder.schoolImage.setVisibility(vipFlag == 1 ? View.VISIBLE : View.INVISIBLE);
                break;
            case 8:
                final CardMessageHolder receiveCardHolder = (CardMessageHolder) holder;
                // A received card takes name, sex and avatar from fields on the message itself,
                // not from the friend table.
                receiveCardHolder.name.setText(sendMessage.getNickName());
                int sex = sendMessage.getSex() == 0 ?
                        R.drawable.chat_card_women : R.drawable.chat_card_man;
                GlideApp.with(mContext).load(sex).into(receiveCardHolder.sex);
                Object receiveHeadImg = sendMessage.getSex() == 0 ?
                        R.drawable.map_marker_user_girl_icon : R.drawable.map_marker_user_boy_icon;
                if (!TextUtils.isEmpty(sendMessage.getHeadImg())) {
                    receiveHeadImg = sendMessage.getHeadImg();
                }
                GlideApp.with(mContext).load(receiveHeadImg).apply(RequestOptions.circleCropTransform()).into(receiveCardHolder.cardHeadImage);
                GlideApp.with(mContext).load(receiverImg).apply(RequestOptions.circleCropTransform()).into(receiveCardHolder.haedImage);
                // Tapping the card opens the peer's info card even when isFriend is false, and the
                // current flag is passed along. Only the avatar handler below depends on isFriend.
                receiveCardHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String receiverId;
                        if (sendMessage.getSuid().equals(appUserInfoEntity.getUid())) {
                            receiverId = sendMessage.getRuid();
                        } else {
                            receiverId = sendMessage.getSuid();
                        }
                        JumpUtils.toInfoCardActivity(mContext, false, receiverId, isFriend, "chatCard");
                    }
                });
                if (isFriend) {
                    receiveCardHolder.haedImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String receiverId;
                            if (sendMessage.getSuid().equals(appUserInfoEntity.getUid())) {
                                receiverId = sendMessage.getRuid();
                            } else {
                                receiverId = sendMessage.getSuid();
                            }
                            JumpUtils.toInfoCardActivity(mContext, false, receiverId, isFriend, "chatCard");
                        }
                    });
                }
                if (!TextUtils.isEmpty(chatTime)) {
                    receiveCardHolder.time.setText(chatTime);
                    receiveCardHolder.time.setVisibility(View.VISIBLE);
                } else {
                    receiveCardHolder.time.setVisibility(View.GONE);
                }
                // Uses mVipFlag from setVipFlag. A value set after this row was bound shows only
                // once the row is bound again.
                receiveCardHolder.schoolImage.setVisibility(mVipFlag == 1 ? View.VISIBLE : View.INVISIBLE);
                break;
            case 9:
                final AudioMessageHolder sendAudioHolder = (AudioMessageHolder) holder;
                // The duration string is shown with two apostrophes appended. For example, "12"
                // becomes 12''.
                sendAudioHolder.tvDuration.setText(sendMessage.getAudioDuration() + "''");
                // The bar width is set in a posted runnable, so it runs after this bind returns.
                // The INVISIBLE call below runs first, which means the bar only appears once it
                // has its final width.
                sendAudioHolder.rlAudio.post(new Runnable() {
                    @Override
                    public void run() {
                        // The usable bar span is the screen width minus 140 dp and minus another
                        // 80 dp. Each second adds one sixtieth of that span, rounded down, on top
                        // of an 80 dp base. For example, a 1080 px screen at density 3 gives 420
                        // px of span, 7 px per second, and 10 s gives 70 + 240 = 310 px.
                        int voiceBarWidth = (mWidth - DisplayUtils.dip2px(mContext, 140))
                                - DisplayUtils.dip2px(mContext, 80);
                        // Integer.parseInt needs getAudioDuration() to be a decimal integer
                        // string. Anything else throws inside the posted runnable.
                        int duration = Integer.parseInt(sendMessage.getAudioDuration());
                        int width = (voiceBarWidth / 60) * duration + DisplayUtils.dip2px(mContext, 80);
                        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        sendAudioHolder.rlAudio.setLayoutParams(params);
                        sendAudioHolder.rlAudio.setVisibility(View.VISIBLE);
                    }
                });
                sendAudioHolder.rlAudio.setVisibility(View.INVISIBLE);
                sendAudioHolder.rlAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // Passes the icon view, the audio URL and true for a sent row.
                            // Playback itself is left to the listener.
                            mOnItemClickListener.click(sendAudioHolder.ivAudio, sendMessage.getAudioUrl(), true);
                        }
                    }
                });
                switch (sendMessage.getStatus()) {
                    case 0:
                        sendAudioHolder.progressBar.setVisibility(View.GONE);
                        sendAudioHolder.failImage.setVisibility(View.GONE);
                        break;
                    case 1001:
                        sendAudioHolder.progressBar.setVisibility(View.VISIBLE);
                        sendAudioHolder.failImage.setVisibility(View.GONE);
                        break;
                    default:
                        sendAudioHolder.progressBar.setVisibility(View.GONE);
                        sendAudioHolder.failImage.setVisibility(View.VISIBLE);
                        break;
                }
                GlideApp.with(mContext).load(senderImg).apply(RequestOptions.circleCropTransform()).into(sendAudioHolder.haedImage);
                if (!TextUtils.isEmpty(chatTime)) {
                    sendAudioHolder.time.setText(chatTime);
                    sendAudioHolder.time.setVisibility(View.VISIBLE);
                } else {
                    sendAudioHolder.time.setVisibility(View.GONE);
                }
                sendAudioHolder.rlAudio.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemLongClickListener != null) {
                            boolean isCanRecall = (System.currentTimeMillis() - sendMessage.getTimeStamp())
                                    < 120 * 1000
                                    && sendMessage.getStatus() == 0;
                            mOnItemLongClickListener.longClick(view, position, isCanRecall, false);
                        }
                        // Recall for voice follows the same two-minute, status-0 rule as the other
                        // sent rows. The copy option is false.
                        return false;
                    }
                });
                // Like the other sent rows, the avatar opens the stored user's own card. The
                // receiverId computed here is not used by the call.
                sendAudioHolder.haedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String receiverId;
                        if (sendMessage.getSuid().equals(appUserInfoEntity.getUid())) {
                            receiverId = sendMessage.getRuid();
                        } else {
                            receiverId = sendMessage.getSuid();
                        }
                        JumpUtils.toInfoCardActivity(mContext, true, appUserInfoEntity.getUid(), false, "chatCard");
                    }
                });
                break;
            case 10:
                final AudioMessageHolder receiveAudioHolder = (AudioMessageHolder) holder;
                receiveAudioHolder.tvDuration.setText(sendMessage.getAudioDuration() + "''");
                GlideApp.with(mContext).load(receiverImg).apply(RequestOptions.circleCropTransform()).into(receiveAudioHolder.haedImage);
                // When a received voice row is bound while not marked as playing, its icon is
                // reset to the static frame. A voice that another row plays goes on.
                boolean isPlayAudio = sendMessage.getPlayAudio();
                if (!isPlayAudio) {
                    receiveAudioHolder.ivAudio.setBackgroundResource(R.drawable.audio_animation_list_left_3);
                    sendMessage.setPlayAudio(false);
                }
                // The received bar is sized by the same formula as the sent one. Here, though, the
                // bar is not hidden before the runnable runs.
                receiveAudioHolder.rlAudio.post(new Runnable() {
                    @Override
                    public void run() {
                        int voiceBarWidth = (mWidth - DisplayUtils.dip2px(mContext, 140)) - DisplayUtils.dip2px(mContext, 80);
                        int duration = Integer.parseInt(sendMessage.getAudioDuration());
                        int width = (voiceBarWidth / 60) * duration + DisplayUtils.dip2px(mContext, 80);
                        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        receiveAudioHolder.rlAudio.setLayoutParams(params);
                        receiveAudioHolder.rlAudio.setVisibility(View.VISIBLE);
                    }
                });
                receiveAudioHolder.rlAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            // Passes false as the last argument, marking the row as received for
                            // the listener.
                            mOnItemClickListener.click(receiveAudioHolder.ivAudio, sendMessage.getAudioUrl(), false);
                        }
                    }
                });
                if (isFriend) {
                    receiveAudioHolder.haedImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String receiverId;
                            if (sendMessage.getSuid().equals(appUserInfoEntity.getUid())) {
                                receiverId = sendMessage.getRuid();
                            } else {
                                receiverId = sendMessage.getSuid();
                            }
                            JumpUtils.toInfoCardActivity(mContext, false, receiverId, isFriend, "chatCard");
                        }
                    });
                }
                if (!TextUtils.isEmpty(chatTime)) {
                    receiveAudioHolder.time.setText(chatTime);
                    receiveAudioHolder.time.setVisibility(View.VISIBLE);
                } else {
                    receiveAudioHolder.time.setVisibility(View.GONE);
                }
                break;
            // Types 11, 12 and 13 share NoMessageHolder. They show only the message text and the
            // time label, with no avatar, status or handlers.
            case 11:
            case 12:
            case 13:
                NoMessageHolder noMessageHolder = (NoMessageHolder) holder;
                noMessageHolder.message.setText(sendMessage.getUserText());
                if (!TextUtils.isEmpty(chatTime)) {
                    noMessageHolder.time.setText(chatTime);
                    noMessageHolder.time.setVisibility(View.VISIBLE);
                } else {
                    noMessageHolder.time.setVisibility(View.GONE);
                }
                break;
            case 14:
                // The match details are looked up by the message's receiver uid. The right side
                // always shows the stored user and the left side the matched user.
                MatchBellMessageHolder matchBellHolder = (MatchBellMessageHolder) holder;
                MatchBellUser matchBellUser = MatchBellDao.getMatchBellUser(sendMessage.getRuid());
                // Sex 0 in the stored profile selects the girl portrait, border colour and right
                // arrow, and any other value selects the boy assets. The star sign text and its
                // icon come from the same profile.
                if (appUserInfoEntity != null) {
                    if (appUserInfoEntity.getSex() == 0) {//女
                        matchBellHolder.mRightPortraitImageView.setImageResource(R.drawable.map_user_detail_default_girl_icon);
                        matchBellHolder.mRightPortraitImageView.setBorderColor(mContext.getResources().getColor(R.color.map_user_detail_portrait_girl_border_color));
                        matchBellHolder.mRightArrow.setImageResource(R.drawable.chat_arrow_girl_right);
                    } else {
                        matchBellHolder.mRightPortraitImageView.setImageResource(R.drawable.map_user_detail_default_boy_icon);
                        matchBellHolder.mRightPortraitImageView.setBorderColor(mContext.getResources().getColor(R.color.map_user_detail_portrait_boy_border_color));
                        matchBellHolder.mRightArrow.setImageResource(R.drawable.chat_arrow_boy_right);
                    }
                    matchBellHolder.mTvRightConstellation.setText(appUserInfoEntity.getStarSign());
                    ConstellationUtil constellationUtil = new ConstellationUtil(mContext);
                    matchBellHolder.mImgRightConstellation.setImageDrawable(constellationUtil.getChatDrawable(appUserInfoEntity.getStarSign()));
                }
                if (matchBellUser != null) {
                    matchBellHolder.mTvLeftConstellation.setText(matchBellUser.getConstellation());
                    // Only a gender string equal to that literal selects the girl assets on the
                    // left. Any other value, null included, selects the boy assets.
                    if ("女".equals(matchBellUser.getGender())) {
                        matchBellHolder.mLeftPortraitImageView.setImageResource(R.drawable.map_user_detail_default_girl_icon);
                        matchBellHolder.mLeftPortraitImageView.setBorderColor(mContext.getResources().getColor(R.color.map_user_detail_portrait_girl_border_color));
                        matchBellHolder.mLeftArrow.setImageResource(R.drawable.chat_arrow_girl_left);
                    } else {
                        matchBellHolder.mLeftPortraitImageView.setImageResource(R.drawable.map_user_detail_default_boy_icon);
                        matchBellHolder.mLeftPortraitImageView.setBorderColor(mContext.getResources().getColor(R.color.map_user_detail_portrait_boy_border_color));
                        matchBellHolder.mLeftArrow.setImageResource(R.drawable.chat_arrow_boy_left);
                    }
                    // The score is shown as a percentage, so 85 becomes "85%".
                    matchBellHolder.mScore.setText(new StringBuilder("").append(matchBellUser.getScore()).append("%").toString());
                    // The school-and-age line is hidden only when both fields are empty. Otherwise
                    // both values are placed into coloured HTML spans and rendered through
                    // Html.fromHtml.
                    if (TextUtils.isEmpty(matchBellUser.getSchool()) && TextUtils.isEmpty(matchBellUser.getAgeDesc())) {
                        matchBellHolder.line1.setVisibility(View.GONE);
                    } else {
                        matchBellHolder.line1.setVisibility(View.VISIBLE);
                        matchBellHolder.mCommonSchool.setText(Html.fromHtml(new StringBuilder("TA是来自<font color='#FF7DA0' size='20'>").append(matchBellUser.getSchool())
                                .append("</font>的<font color='#FF7DA0' size='20'>").append(matchBellUser.getAgeDesc()).append("</font>").toString()));
                    }
                    // The shared static and dynamic interest lines are each shown only when their
                    // field is non-empty. Each value is wrapped in the same coloured span.
                    if (!TextUtils.isEmpty(matchBellUser.getCommonStaticInterest())) {
                        matchBellHolder.line2.setVisibility(View.VISIBLE);
                        matchBellHolder.mCommonLike.setText(Html.fromHtml(new StringBuilder("你们都喜欢<font color='#FF7DA0' size='20'>")
                                .append(matchBellUser.getCommonStaticInterest()).append("</font>").toString()));
                    } else {
                        matchBellHolder.line2.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(matchBellUser.getCommonDynamicInterest())) {
                        matchBellHolder.line3.setVisibility(View.VISIBLE);
                        matchBellHolder.mCommonInterest.setText(Html.fromHtml(new StringBuilder("你们对<font color='#FF7DA0' size='20'>")
                                .append(matchBellUser.getCommonDynamicInterest()).append("</font>可能也聊的来").toString()));
                    } else {
                        matchBellHolder.line3.setVisibility(View.GONE);
                    }

                    ConstellationUtil constellationUtil = new ConstellationUtil(mContext);
                    matchBellHolder.mImgLeftConstellation.setImageDrawable(constellationUtil.getChatDrawable(matchBellUser.getConstellation()));

                    // Countdown is treated as a start time in milliseconds. A value of 0 or less
                    // hides the timer. Otherwise mTime is the time elapsed since that start, and
                    // the timer shows only while it lies strictly between 0 and 24 * 3600 * 1000
                    // ms.
                    if (matchBellUser.getCountdown() <= 0) {
                        matchBellHolder.mTimeLayout.setVisibility(View.INVISIBLE);
                    } else {
                        matchBellHolder.mTimeLayout.setVisibility(View.VISIBLE);
                        long mTime = System.currentTimeMillis() - matchBellUser.getCountdown();

                        if (mTime < 24 * 3600 * 1000 && mTime > 0) {
                            // The hours left are rounded down and then 1 is added, so the value
                            // runs from 1 to 24. For example, 1.5 h elapsed leaves 81,000,000 ms,
                            // and 81,000,000 / 3,600,000 = 22, plus 1 gives "23h".
                            matchBellHolder.mTimer.setText((24 * 3600 * 1000 - mTime) / (3600 * 1000) + 1 + "h");

                            try {
                                // The matching drawable is found by name, as "countdown" followed
                                // by the same hour count. A missing resource returns id 0 and
                                // leaves the background unchanged, and any exception is printed
                                // and ignored.
                                int mDrawableId = mContext.getResources().getIdentifier("countdown" + ((24 * 3600 * 1000 - mTime) / (3600 * 1000) + 1),
                                        "drawable", mContext.getPackageName());
                                if (mDrawableId != 0) {
                                    matchBellHolder.mTimeImage.setBackgroundResource(mDrawableId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (mTime > 24 * 3600 * 1000 || mTime <= 0) {
                            matchBellHolder.mTimeLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Inflates the layout for each view type. Types 11 to 13 share one layout. A type with no case
     * here, such as 0, gets that shared layout too.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every holder but the type 8 card is built with true as its second constructor argument.
        // Type 8 passes false.
        switch (viewType) {
            case 1:
                holder = new TextMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_text_send
                        , parent, false), true);
                break;
            case 2:
                holder = new TextMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_text_receive
                        , parent, false), true);
                break;
            case 3:
                holder = new ImageMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_send
                        , parent, false), true);
                break;
            case 4:
                holder = new ImageMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_receive
                        , parent, false), true);
                break;
            case 5:
                holder = new VideoMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_send
                        , parent, false), true);
                break;
            case 6:
                holder = new VideoMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_receive
                        , parent, false), true);
                break;
            case 7:
                holder = new CardMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_card_send
                        , parent, false), true);
                break;
            case 8:
                holder = new CardMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_card_receive
                        , parent, false), false);
                break;
            case 9:
                holder = new AudioMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_audio_send
                        , parent, false), true);
                break;
            case 10:
                holder = new AudioMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_audio_receive
                        , parent, false), true);
                break;
            case 11:
            case 12:
            case 13:
            default:
                holder = new NoMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_other_txt_message
                        , parent, false));
                break;
            // This case follows the default label but is still matched directly, because Java
            // selects a switch case by its value, not by its position.
            case 14:
                holder = new MatchBellMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_bell_layout
                        , parent, false));
                break;
        }
        return holder;
    }

    /**
     * The listener is read when a press happens, so it can be set or replaced at any time,
     * including after rows are bound.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * Voice rows call this listener on tap and skip the call while it is null.
     */
    public void setOnItemAudioClickListener(OnItemAudioClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The flag is only read during bind and in the handlers attached then. Rows already on screen
     * change only once they are bound again, since this setter triggers no refresh.
     */
    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    /**
     * recallOption is true only for sent rows pressed within two minutes of their timestamp while
     * their status is 0. copyOption is true only for text rows, whether sent or received.
     */
    public interface OnItemLongClickListener {
        void longClick(View v, int position, boolean recallOption, boolean copyOption);
    }

    /**
     * Only received card rows read this value. It triggers no refresh by itself.
     */
    public void setVipFlag(int vipFlag) {
        this.mVipFlag = vipFlag;
    }

    /**
     * playAudio is true when the tapped bar belongs to a sent voice row (type 9) and false for a
     * received one (type 10).
     */
    public interface OnItemAudioClickListener {
        void click(View v, String audioUrl, boolean playAudio);
    }
}
