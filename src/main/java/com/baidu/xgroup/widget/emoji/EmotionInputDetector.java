/*
 * Drives a chat input bar that switches between the soft keyboard, an emoji panel, an add panel
 * with photo and video entries, and a voice record button, all sharing one bottom container. An
 * instance comes from with(activity) and is set up through chained bind calls. The click and touch
 * handlers use mEditText, mBottomLayout, mEmojiLayout, mAddLayout and mContentLayout without null
 * checks, so those must be bound before the user interacts. The keyboard height is measured from
 * the window's visible frame and cached in SharedPreferences. The bottom panel is then sized to
 * that height, and the content layout's height is frozen during a switch and released 200 ms
 * later.
 */
package com.baidu.xgroup.widget.emoji;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.luck.picture.lib.permissions.RxPermissions;

import com.baidu.xgroup.R;
import com.baidu.xgroup.module.message.im.ChoosePhotoDialog;
import com.baidu.xgroup.module.ting.publish.PictureSelectorHelper;
import com.baidu.xgroup.util.AndroidBug5497Workaround;
import com.baidu.xgroup.util.LogUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.ToastUtils;
import com.baidu.xgroup.view.record.RecordButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import io.reactivex.functions.Consumer;

/**
 * 包含表情选择的逻辑
 */
public class EmotionInputDetector {

    /**
     * Preferences file and key under which the last positive measured keyboard height, in pixels,
     * is stored.
     */
    public static final String SHARE_PREFERENCE_NAME = "com.chat.ui";
    public static final String SHARE_PREFERENCE_TAG = "soft_input_height";
    public Activity mActivity;
    public InputMethodManager mInputManager;//软键盘管理类
    public SharedPreferences mSp;
    public LinearLayout mEmojiLayout, mAddLayout, mContentLayout;
    public RelativeLayout mBottomLayout;

    /**
     * 软件盘弹起后所占高度阀值
     */
    public int softInputHeight;
    public EditText mEditText;
    public View mAddButton;
    public Button mAudioButton;
    public ImageView mAudioIv;
    public ImageView mIvEmoji;
    public TextView mSendBtn;
    /**
     * Passed to EmoJiHelper only inside bindEmojiData, so bindMaxLength must run before
     * bindEmojiData to take effect.
     */
    public int mMaxLength = 9999;
    public ChoosePhotoDialog mChoosePhotoDialog;

    /**
     * When the listener reports 3, the gallery picker opened from the photo entry allows 9
     * selections instead of 1.
     */
    public interface OnSendCountListener {
        int getSendCount();
    }

    public OnSendCountListener mOnSendCountListener;

    public EmotionInputDetector bindSendCountListener(OnSendCountListener onSendCountListener) {
        mOnSendCountListener = onSendCountListener;
        return this;
    }

    /**
     * Loads the cached keyboard height, or 0 if none was ever stored, so the first panel switch
     * has a size before any measurement.
     */
    public static EmotionInputDetector with(Activity activity) {
        EmotionInputDetector emotionInputDetector = new EmotionInputDetector();

        AndroidBug5497Workaround.assistActivity(activity);

        emotionInputDetector.mActivity = activity;
        emotionInputDetector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionInputDetector.mSp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        emotionInputDetector.softInputHeight = emotionInputDetector.mSp.getInt(SHARE_PREFERENCE_TAG, 0);

        // The listener only records the isExist flag and ignores navigationHeight.
        // getSupportSoftInputHeight calls the static isNavigationBarExist(Activity) check, not
        // this field.
        emotionInputDetector.navigationStateListener = new OnNavigationStateListener() {
            @Override
            public void onNavigationState(boolean isExist, int navigationHeight) {
                emotionInputDetector.isNavigationBarExist = isExist;
            }
        };

        return emotionInputDetector;
    }

    /**
     * There are four cases. If the panel shows emoji, the panel closes and the keyboard opens. If
     * the panel shows the add layout, it swaps to emoji. If the panel is hidden and the keyboard
     * is up, the emoji panel opens at keyboard height while the content is locked. If both are
     * down, the panel simply opens.
     */
    public EmotionInputDetector bindToEmojiButton(ImageView emojiButton) {
        mIvEmoji = emojiButton;
        mIvEmoji.setOnClickListener(v -> {
            mEditText.clearFocus();

            // Leaves voice mode by making the edit text visible again before any panel change.
            hideAudioButton();

            if (mBottomLayout.isShown()) {
                if (mEmojiLayout.isShown()) {
                    // When the panel height equals the cached keyboard height, the keyboard will
                    // take the same space, so the content is locked to stop it from jumping while
                    // the keyboard appears.
                    if (mBottomLayout.getLayoutParams().height == softInputHeight) {
                            lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                            hideEmotionLayout();
                            hideBottomLayout(true);//隐藏表情布局，显示软件盘
                            unlockContentHeightDelayed();//软件盘显示后，释放内容高度
                        LogUtils.d("bindToEmojiButton 1");

                    } else {
                        hideEmotionLayout();
                        hideBottomLayout(true);//两者都是可见的，那么隐藏两者，并显示软件盘
                        LogUtils.d("bindToEmojiButton 11");

                    }
                } else {
                    showEmotionLayout();
                    hideMoreLayout();
                    LogUtils.d("bindToEmojiButton 2");

                }
            } else {
                // isSoftInputShown re-measures the keyboard, and any positive result also
                // refreshes softInputHeight and the stored preference.
                if (isSoftInputShown()) {
                    showEmotionLayout();
                    hideMoreLayout();
                    lockContentHeight();
                    showBottomLayout();
                    unlockContentHeightDelayed();
                    LogUtils.d("bindToEmojiButton 3");

                } else {
                    showEmotionLayout();
                    hideMoreLayout();
                    showBottomLayout();
                    LogUtils.d("bindToEmojiButton 4");

                }
            }
        });
        return this;
    }

    public EmotionInputDetector bindAddLayout(LinearLayout addLayout) {
        mAddLayout = addLayout;
        return this;
    }

    public EmotionInputDetector bindAudioBtn(RecordButton audioBtn) {
        mAudioButton = audioBtn;
        return this;
    }

    /**
     * Toggles voice mode. Leaving it refocuses the edit text and opens the keyboard. Entering it
     * hides the edit text and both panels, and closes the bottom panel or keyboard through
     * showAudioButton.
     */
    public EmotionInputDetector bindAudioIv(ImageView audioIv) {
        mAudioIv = audioIv;
        audioIv.setOnClickListener(v -> {
            if (mAudioButton.isShown()) {
                hideAudioButton();
                mEditText.requestFocus();
                showSoftInput();
            } else {
                mEditText.clearFocus();
                showAudioButton();
                hideEmotionLayout();
                hideMoreLayout();
            }

        });
        return this;
    }

    /**
     * Works like the emoji button, with mAddLayout as the panel content. The emoji layout is
     * hidden whenever the add layout is shown.
     */
    public EmotionInputDetector bindToAddButton(View addButton) {
        mAddButton = addButton;
        addButton.setOnClickListener(v -> {
            mEditText.clearFocus();

            hideAudioButton();

            if (mBottomLayout.isShown()) {
                if (mAddLayout.isShown()) {
                    if (mBottomLayout.getLayoutParams().height == softInputHeight) {
                            lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                            hideBottomLayout(true);
                            unlockContentHeightDelayed();
                        LogUtils.d("bindToAddButton 1");

                    } else {
                        hideBottomLayout(true);//两者都是可见的，那么隐藏两者，并显示软件盘
                        LogUtils.d("bindToAddButton 11");

                    }
                } else {
                    showMoreLayout();
                    hideEmotionLayout();
                    LogUtils.d("bindToAddButton 2");
                }
            } else {
                if (isSoftInputShown()) {
                    hideEmotionLayout();
                    showMoreLayout();
                    lockContentHeight();
                    showBottomLayout();
                    unlockContentHeightDelayed();
                    LogUtils.d("bindToAddButton 3");
                } else {
                    showMoreLayout();
                    hideEmotionLayout();
                    showBottomLayout();
                    LogUtils.d("bindToAddButton 4");

                }
            }
        });
        return this;
    }

    public EmotionInputDetector bindttToSendButton(TextView sendButton) {
        mSendBtn = sendButton;
        return this;
    }


    /**
     * Requests focus right away, so the keyboard may open with the screen. Touch handling only
     * acts on ACTION_UP while the bottom panel is shown.
     */
    public EmotionInputDetector bindEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener((v, event) -> {
            LogUtils.e("edit text event action:" + event.getAction() + ",bottom layout is shown:" + mBottomLayout.isShown());
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mBottomLayout.isShown()) {
                    // The keyboard is hidden while the panel is shown, so the stored keyboard
                    // height is used here.
                    if (mBottomLayout.getLayoutParams().height == softInputHeight) {
                        lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                        hideBottomLayout(true);//隐藏表情布局，显示软件盘
                        mIvEmoji.setImageResource(R.drawable.emoji_icon);
                        mEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                unlockContentHeightDelayed();//软件盘显示后，释放内容高度
                            }
                        }, 200L);
                    } else {
                        hideBottomLayout(true);//两者都是可见的，那么隐藏两者，并显示软件盘
                        mIvEmoji.setImageResource(R.drawable.emoji_icon);
                    }
                }
            }
            // Returning false lets the EditText still handle the touch itself, for cursor
            // placement and focus.
            return false;
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims the text, so input made only of whitespace keeps the send button disabled.
                if (mEditText.getText().toString().trim().length() > 0) {
                    // Null checks allow this detector to be used without bindttToSendButton.
                    if (mSendBtn != null) {
                        mSendBtn.setEnabled(true);
                    }
                } else {
                    if (mSendBtn != null) {
                        mSendBtn.setEnabled(false);
                    }
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        return this;
    }

    /**
     * 绑定表情包数据
     */
    @SuppressLint("NewApi")
    public EmotionInputDetector bindEmojiData() {
        // Views are found by id in the whole activity, not in a bound layout. The emoji pages
        // write into mEditText, capped at mMaxLength.
        CircleIndicator circleIndicator = (CircleIndicator) mActivity.findViewById(R.id.circleIndicator);
        ViewPager viewPager = (ViewPager) mActivity.findViewById(R.id.viewPager);

        EmoJiHelper helper = new EmoJiHelper(1, mActivity, mEditText);
        helper.setMaxLength(mMaxLength);
        List<View> views = helper.getPagers();
        viewPager.setAdapter(new EmoJiContainerAdapter(views));
        circleIndicator.setViewPager(viewPager);

        RelativeLayout photoLayout = ((RelativeLayout) mAddLayout.findViewById(R.id.photo_layout));
        photoLayout.setOnClickListener(v -> {
            // The default is a single selection. With no listener bound, or any count other than
            // 3, the gallery stays at 1.
            int selectNum = 1;
            if (mOnSendCountListener != null &&
                    mOnSendCountListener.getSendCount() == 3) {
                selectNum = 9;
            }
            // Results arrive in the activity's onActivityResult with request code 188. The camera
            // path in bindChoosePhotoDialog uses the same code, so the activity cannot tell the
            // two apart by the code.
            PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofAll())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(selectNum)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(true)
                    .isZoomAnim(true)
                    .glideOverride(100, 100)// 长宽
                    .isCamera(false)
                    .videoMaxSecond(60)
                    .videoMinSecond(1)
                    .compress(false)
                    .forResult(188);
            // The one-minute video hint is shown only on the first gallery open, after which the
            // flag is cleared.
            if (SharedPreferenceTools.getInstance().isFirstOpenPicture()) {
                ToastUtils.showText(mActivity, "只能选择一分钟内的视频哦", Toast.LENGTH_SHORT);
                SharedPreferenceTools.getInstance().setFirstOpentPicture(false);
            }
        });
        RelativeLayout videoLayout = ((RelativeLayout) mAddLayout.findViewById(R.id.video_layout));
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without bindChoosePhotoDialog, tapping the video entry does nothing.
                if (mChoosePhotoDialog != null) {
                    mChoosePhotoDialog.show();
                }
            }
        });
        return this;
    }


    /**
     * 绑定聊天图片弹窗
     */
    @SuppressLint("NewApi")
    public EmotionInputDetector bindChoosePhotoDialog(ChoosePhotoDialog choosePhotoDialog) {
        // The dialog's two choices route to the camera, which returns a result with code 188, or
        // to video recording behind a permission request.
        mChoosePhotoDialog = choosePhotoDialog;
        mChoosePhotoDialog.setOnCompleteListener(new ChoosePhotoDialog.OnCompleteListener() {
            @Override
            public void takePhoto() {
                PictureSelector.create(mActivity)
                        .openCamera(PictureMimeType.ofImage())
                        .enableCrop(false)
                        .compress(false)
                        .forResult(188);
            }

            @Override
            public void video() {
                RxPermissions rxPermissions2 = new RxPermissions(mActivity);
                // RxPermissions emits a single Boolean for a multi-permission request. It is true
                // only when both camera and audio recording are granted.
                rxPermissions2.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        .subscribe((Consumer<Boolean>) granted -> {
                            if (granted) {
                                PictureSelectorHelper.openVideo(mActivity);
                            } else {
                                ToastUtils.showText(mActivity, "权限未开启，建议前往系统设置开启权限", Toast.LENGTH_SHORT);
                            }
                        });
            }
        });
        return this;
    }

    /**
     * 绑定实时编辑文本最大长度
     */
    @SuppressLint("NewApi")
    public EmotionInputDetector bindMaxLength(int maxlength) {
        this.mMaxLength = maxlength;
        return this;
    }


    @SuppressLint("NewApi")
    public EmotionInputDetector bindEmojiLayout(LinearLayout emotionLayout) {
        mEmojiLayout = emotionLayout;
        return this;
    }

    /**
     * The panel whose height is set to the keyboard height and whose visibility decides every
     * branch in the click and touch handlers.
     */
    public EmotionInputDetector bindBottomLayout(RelativeLayout bottomLayout) {
        mBottomLayout = bottomLayout;
        return this;
    }

    public EmotionInputDetector bindContentLayout(LinearLayout contentLayout) {
        mContentLayout = contentLayout;
        return this;
    }

    public OnBottomLayoutChangeListener mOnBottomLayoutChangeListener;

    /**
     * Receives true when the bottom panel is hidden and false just before it is shown.
     */
    public interface OnBottomLayoutChangeListener {
        void onHiddenChanged(boolean hidden);
    }

    /**
     * 布局显示隐藏
     */
    public EmotionInputDetector bindBottomLayoutChangeListener(OnBottomLayoutChangeListener onBottomLayoutChangeListener) {
        mOnBottomLayoutChangeListener = onBottomLayoutChangeListener;
        return this;
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    private void showSoftInput() {
        mEditText.requestFocus();
        // Posting delays the keyboard request until after the current message, so the focus
        // request above has taken effect.
        mEditText.post(() -> mInputManager.showSoftInput(mEditText, 0));
    }

    public OnNavigationStateListener navigationStateListener;

    public interface OnNavigationStateListener {
        void onNavigationState(boolean exist, int navigationHeight);
    }

    public boolean isNavigationBarExist = false;

    /**
     * The result is rounded to the nearest pixel, for example 270 dp at density 3.0 gives 810.5,
     * which truncates to 810.
     */
    private int dip2Px(int dip) {
        float density = mActivity.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Looks up the system dimension by name and returns 0 for a null context or when the resource
     * is absent. It is only subtracted after isNavigationBarExist confirms a bar.
     */
    public static int getNavigationHeight(Context activity) {
        if (activity == null) {
            return 0;
        }
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 计算软键盘高度（扣除底部导航栏），大于0时缓存到本地
     */
    private int getSupportSoftInputHeight() {
        // The keyboard height is the root view height, minus the navigation bar if one is found,
        // minus the bottom of the visible frame. For example, 2340 − 126 − 1400 gives 814. Only
        // positive results overwrite the field and the preference, so a closed keyboard (0 or
        // negative) keeps the previous cache.
        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        if (isNavigationBarExist(mActivity)) {
            screenHeight -= getNavigationHeight(mActivity);
        }

        int softInputHeight = screenHeight - r.bottom;
        if (softInputHeight > 0) {//存一份到本地
            this.softInputHeight = softInputHeight;
            mSp.edit().putInt(SHARE_PREFERENCE_TAG, softInputHeight).apply();
        }
        return softInputHeight;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //不包含虚拟按键的可用屏幕高度
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;

        //包含虚拟按键在内的真实屏幕高度
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /***
     * 判断底部虚拟导航栏是否存在
     */
    public static boolean isNavigationBarExist(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != -1 && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否显示软件盘
     */
    private boolean isSoftInputShown() {
        // Measures the keyboard again each time it is called, with the caching side effect of
        // getSupportSoftInputHeight.
        return getSupportSoftInputHeight() > 0;
    }

    /**
     * 隐藏底部layout
     */
    public void hideBottomLayout(boolean showKeyBoard) {
        // Does nothing when the panel is not shown. isShown is also false if an ancestor is
        // hidden, and in that case the listener is not notified and the keyboard is not opened.
        if (mBottomLayout.isShown()) {
            mBottomLayout.setVisibility(View.GONE);
            if (mOnBottomLayoutChangeListener != null) {
                mOnBottomLayoutChangeListener.onHiddenChanged(true);
            }
            if (showKeyBoard) {
                showSoftInput();
            }
        }
    }

    /**
     * 锁定内容布局高度
     */
    private void lockContentHeight() {
        // Pins the content to its current pixel height with weight 0, so opening or closing the
        // keyboard or panel does not resize it. The params are changed in place and apply on the
        // next layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
        params.height = mContentLayout.getHeight();//内容高度
        params.weight = 0.0F;//布局权重
    }

    /**
     * Only the weight is restored to 1; the pixel height set by lockContentHeight is left in the
     * params.
     */
    final void unlockContentHeightDelayed() {
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mContentLayout.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    /**
     * 显示底部弹窗
     */
    private void showBottomLayout() {
        // The listener is told before anything changes. The height comes from a live measurement
        // if the keyboard is up, otherwise from the stored preference, otherwise 270 dp. The
        // keyboard is hidden before the panel takes its place.
        if (null != mOnBottomLayoutChangeListener) {
            mOnBottomLayoutChangeListener.onHiddenChanged(false);
        }

        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight <= 0) {
            softInputHeight = mSp.getInt(SHARE_PREFERENCE_TAG, dip2Px(270));
        }
        hideSoftInput();//隐藏软键盘
        mBottomLayout.getLayoutParams().height = softInputHeight;
        LogUtils.d("softInputHeight:" + softInputHeight);
        mBottomLayout.setVisibility(View.VISIBLE);//显示底部弹窗
    }

    /**
     * 显示表情弹窗
     */
    private void showEmotionLayout() {
        mEmojiLayout.setVisibility(View.VISIBLE);
        // The icon switches to the keyboard image, since the next tap on this button closes the
        // panel and brings back the keyboard.
        mIvEmoji.setImageResource(R.drawable.keybord_icon);
    }

    /**
     * 隐藏表情弹窗
     */
    public void hideEmotionLayout() {
        mEmojiLayout.setVisibility(View.GONE);
        mIvEmoji.setImageResource(R.drawable.emoji_icon);
    }

    private void showMoreLayout() {
        mAddLayout.setVisibility(View.VISIBLE);
    }

    private void hideMoreLayout() {
        mAddLayout.setVisibility(View.GONE);
    }

    /**
     * 显示语音按钮
     */
    private void showAudioButton() {
        // If the audio views are not bound, only the edit text is hidden. The bottom panel closes
        // without reopening the keyboard, or the keyboard is hidden directly.
        if (mAudioButton != null && mAudioIv != null) {
            mAudioButton.setVisibility(View.VISIBLE);
            mAudioIv.setImageResource(R.drawable.keybord_icon);
        }
        mEditText.setVisibility(View.GONE);
        if (mBottomLayout.isShown()) {
            hideBottomLayout(false);
        } else {
            hideSoftInput();
        }

    }

    /**
     * 隐藏语音按钮
     */
    private void hideAudioButton() {
        if (mAudioButton != null && mAudioIv != null) {
            mAudioButton.setVisibility(View.GONE);
            mAudioIv.setImageResource(R.drawable.audio_icon);
        }
        mEditText.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // Uses the edit text's window token, so it only acts once mEditText is attached to a
        // window.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


}
