package com.baidu.xgroup.module.message.list.friend;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.data.db.ChatMessage;
import com.baidu.xgroup.data.db.MessageDao;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.FriendEntity;
import com.baidu.xgroup.data.source.MessageRepository;
import com.baidu.xgroup.module.common.event.FriendPassEvent;
import com.baidu.xgroup.module.common.event.MessageEvent;
import com.baidu.xgroup.module.main.StatusPresenter;
import com.baidu.xgroup.util.FormatUtil;
import com.baidu.xgroup.util.JumpUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.ToastUtils;
import com.baidu.xgroup.util.imageloader.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class FriendItemView extends RelativeLayout implements View.OnClickListener {
    public Context mContext;
    public FriendEntity mFriendEntity;
    public int mType;//1：申请列表，0：我的好友列表

    public static final int TYPE_MY_FRIEND_LIST = 0;
    public static final int TYPE_FRIEND_APPLY_LIST = 1;
    public RelativeLayout mLayoutRoot;
    public LinearLayout mLayoutChat;
    public TextView mNicknameTextView;
    public TextView mSchoolTextView;
    public CircleImageView mPortraitImageView;
    public ImageView mSexImageView;
    public TextView mApproveTextView;
    public ImageView mSchoolMedalImageView;
    public MessageRepository mMessageRepository;


    public FriendItemView(Context context) {
        super(context);
        initView(context);
    }

    public FriendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FriendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        mMessageRepository = new MessageRepository();
        mContext = context;
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(context).inflate(R.layout.friend_item_layout, this);
        mLayoutRoot = findViewById(R.id.layout_root);
        mLayoutRoot.setOnClickListener(this);
        mLayoutChat = findViewById(R.id.layout_chat);
        mLayoutChat.setOnClickListener(this);
        mApproveTextView = findViewById(R.id.tv_approve_status);
        mApproveTextView.setOnClickListener(this);
        mPortraitImageView = findViewById(R.id.img_portrait);
        mNicknameTextView = findViewById(R.id.tv_cell_title);

        mSchoolTextView = findViewById(R.id.tv_cell_subtitle);
        mSexImageView = findViewById(R.id.img_sex);
        mSchoolMedalImageView = findViewById(R.id.img_school_medal);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_root:
                if (mFriendEntity != null) {
                    boolean isMyFriend;
                    if (1 == mType && mFriendEntity.getStatus() != 0) {
                        isMyFriend = false;
                    } else {
                        isMyFriend = true;
                    }
                    if (TYPE_FRIEND_APPLY_LIST == mType) {
                        JumpUtils.toInfoCardActivity(mContext, false, mFriendEntity.getUserid(), isMyFriend,"friendApplyList");
                    } else {
                        JumpUtils.toInfoCardActivity(mContext, false, mFriendEntity.getUserid(), isMyFriend,"friendList");
                    }
                }
                break;
            case R.id.layout_chat:
                if (mFriendEntity != null) {
                    JumpUtils.toConversationActivity(mContext, mFriendEntity.getUserid(),
                            mFriendEntity.getNickName(), mFriendEntity.getSchool(), mFriendEntity.getSex(), mFriendEntity.getVip(), "single_tele");
                }
                break;
            case R.id.tv_approve_status:
                if (1 == mType && mFriendEntity.getStatus() != 0) {
                    final FriendEntity applyEntity = mFriendEntity;
                    try {
                        mMessageRepository.friendPass(mFriendEntity.getUserid()).subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                ToastUtils.showText(mContext,"请求失败",Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onSuccess(EmptyEntity result) {
                                FriendPassEvent friendPassEvent = new FriendPassEvent();
                                friendPassEvent.setUid(applyEntity.getUserid());
                                EventBus.getDefault().post(friendPassEvent);

                                //本地插入一条成为好友的聊天消息
                                ChatMessage msg = new ChatMessage();
                                try {

                                    msg.setContentType("friend_pass");
                                    msg.setSuidAnonymous(applyEntity.getNickName());
                                    msg.setSuid(applyEntity.getUserid());
                                    msg.setRuid(SharedPreferenceTools.getInstance().getUid());
                                    msg.setRuidAnonymous(SharedPreferenceTools.getInstance().getAppUserInfo().getAnonymous());
                                    msg.setMsgId(0L);
                                    msg.setSex(applyEntity.getSex());
                                    msg.setSchool(applyEntity.getSchool());
                                    msg.setVipFlag(applyEntity.getVip());
                                    long cts = System.currentTimeMillis();
                                    msg.setTimeStamp(cts);
                                    msg.setTransType("single_tele");
                                    msg.setUserText("你们已经成为好友啦~");
                                    MessageDao.insert(msg);
                                    MessageEvent messageEvent = new MessageEvent();
                                    messageEvent.setType(200);
                                    messageEvent.setResult(msg);
                                    EventBus.getDefault().post(messageEvent);
                                    new StatusPresenter().getFriendList();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }


    }


    public void setData(FriendEntity friendEntity, int type) {
        this.mFriendEntity = friendEntity;
        this.mType = type;
        if (friendEntity != null) {
            if (type == TYPE_MY_FRIEND_LIST) {
                mLayoutChat.setVisibility(View.VISIBLE);
                mApproveTextView.setVisibility(View.GONE);
            } else {
                mLayoutChat.setVisibility(View.GONE);
                mApproveTextView.setVisibility(View.VISIBLE);
                if (mFriendEntity.getStatus() == 0) {
                    mApproveTextView.setText("已通过");
                    mApproveTextView.setTextColor(mContext.getResources().getColor(R.color.msg_friend_apply_approved_text_color));
                    mApproveTextView.setBackgroundResource(R.drawable.shape_friend_apply_approved);
                } else {
                    mApproveTextView.setText("通过");
                    mApproveTextView.setTextColor(mContext.getResources().getColor(R.color.black));
                    mApproveTextView.setBackgroundResource(R.drawable.shape_friend_apply_to_approve);
                }

            }

            if (1 == friendEntity.getVip()) {
                mSchoolMedalImageView.setVisibility(View.VISIBLE);
                String s1 = FormatUtil.removeBracketsContent(friendEntity.getSchool());
                SpannableStringBuilder ssb = new SpannableStringBuilder(s1);
                 ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#f5c045"));
                ssb.setSpan(foregroundColorSpan, 0, s1.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSchoolTextView.setText(ssb);
            } else {
                mSchoolMedalImageView.setVisibility(View.GONE);
                String s1 = FormatUtil.removeBracketsContent(friendEntity.getSchool());
                SpannableStringBuilder ssb = new SpannableStringBuilder(s1);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#808492"));
                ssb.setSpan(foregroundColorSpan, 0, s1.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSchoolTextView.setText(ssb);
            }

            GlideApp.with(mContext).clear(mPortraitImageView);
            if (friendEntity.getSex() == 0) {
                mSexImageView.setImageResource(R.drawable.ting_sex_woman);
                mPortraitImageView.setImageResource(R.drawable.article_author_portrait_girl);
            } else {
                mSexImageView.setImageResource(R.drawable.ting_sex_man);
                mPortraitImageView.setImageResource(R.drawable.article_author_portrait_boy);
            }


            if (friendEntity.getHeaderImg() != null && friendEntity.getHeaderImg().getImgSmallType1() != null) {
                GlideApp.with(mContext).load(friendEntity.getHeaderImg().getImgSmallType1()).into(mPortraitImageView);
            }

            mNicknameTextView.setText(friendEntity.getNickName());
        }


    }


}
