/*
 * Lets the user write a post made of text, at most one of four category check boxes, a visibility
 * toggle and either pictures or one video, and then publishes it through the presenter. The
 * publish tap runs checkPublish, which asks PublishAdapter for a status: 0 publishes the text at
 * once, while 1 and 2 first upload pictures or the video. The upload callbacks then call
 * publishArticle with the returned URI or video URL. mArticleType, type and mContentType are
 * shared between the listeners and these callbacks. Media picked or recorded comes back through
 * onActivityResult into mPickList. On success two EventBus events are posted and the screen
 * closes; showError turns the publish button back on.
 */
package com.baidu.xgroup.module.ting.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.ui.text.filter.ItemFilter;
import com.luck.picture.lib.permissions.RxPermissions;
import org.greenrobot.eventbus.EventBus;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.module.common.event.ArticleEvent;
import com.baidu.xgroup.module.common.event.ChangeFragmentEvent;
import com.baidu.xgroup.module.message.im.ChoosePhotoDialog;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.ToastUtils;
import com.baidu.xgroup.view.CommonCenterDialog;
import com.baidu.xgroup.widget.emoji.EmotionInputDetector;
import com.baidu.xgroup.widget.emoji.KeyBoardUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseActivity<PublishContract.Presenter> implements PublishContract.View,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Starts at 4 and returns to 4 whenever the checked category box is unchecked, while checking
     * a box sets 0 to 3. After a successful publish, publishArticleSucess replaces it with a
     * different code before posting it, so it no longer holds 0 to 4.
     */
    public int mArticleType = 4;    //帖子类别 用于跟服务端交流的参数
    /**
     * Visibility value passed as the last argument to every publishArticle call: 0 while the
     * visibility box is checked, 1 when it is unchecked.
     */
    public int type = 0;             //帖子可见范围
    public TextView mPublishTxt;      //发布
    public TextView mAnonymousText;   //昵称
    public CheckBox mCheckBox1;
    public CheckBox mCheckBox2;
    public CheckBox mCheckBox3;
    public CheckBox mCheckBox4;
    public ImageView mPickImageView;   //相机
    public ImageView mCamerImageView;   //视频
    public TextView mCancel;           //取消
    public TextView mStateButton;      //完成
    public CheckBox mVisibiCheckBox;   //可见范围
    public EditText mInputContainer;        //输入框
    public EmotionInputDetector mEmotionInputDetector;
    public ImageView mIvEmo;               //表情图标
    public LinearLayout mLlEmotion;        //表情窗口
    public GridViewForScrollView mGridView;  //上传图片
    public CommonCenterDialog mCommonCenterDialog;  //退出发布确认弹窗
    public PublishAdapter mPublishAdapter;
    public InputMethodManager mInputMethodManager; //输入法管理类
    /**
     * Handed to PublishAdapter in initView. onActivityResult and onUpLoadVideoError change this
     * list and then call notifyDataSetChanged on that adapter.
     */
    public List<LocalMedia> mPickList;             //本地资源文件List
    public LinearLayout mLlAdd;
    public ChoosePhotoDialog mChoosePhotoDialog;    //选择相机或者视频
    /**
     * Written by checkPublish and read again in onUpLoadPictureSuccess and onUpLoadVideoSuccess,
     * so those callbacks depend on checkPublish having run first for the same publish.
     */
    public int mContentType;             //用于服务端，判断uri是什么资源文件（图片/视频）
    public String mVideoUrl;            //视频Url
    public String mVideoPreviewid;      //视频预览图id
    public RelativeLayout mBottomLayout; //底部
    public LinearLayout mContentLayout;  //内容区
    public Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.publish_activity_layout;
    }

    @Override
    public void initView() {
        mGridView = findViewById(R.id.publish_pic_gridview);
        mPickList = new ArrayList<>();
        // The adapter is built over mPickList here, before any picker result can reach
        // onActivityResult and fill that list.
        mPublishAdapter = new PublishAdapter(this, mPickList);
        mGridView.setAdapter(mPublishAdapter);
        mPublishAdapter.setOnItemClickListener(mOnItemClickListener);
        getTopBar().setVisibility(View.GONE);
        mInputContainer = findViewById(R.id.pblish_edit);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mIvEmo = (ImageView) findViewById(R.id.ivEmo);
        mContentLayout = findViewById(R.id.content_layout);
        mPickImageView = findViewById(R.id.camera_image);
        mCamerImageView = findViewById(R.id.camera_video);
        mPublishTxt = findViewById(R.id.publish_txt);
        mAnonymousText = findViewById(R.id.anonymous_txt);
        mStateButton = findViewById(R.id.send);
        mStateButton.setText("完成");
        mCheckBox1 = findViewById(R.id.check_box_1);
        mCheckBox2 = findViewById(R.id.check_box_2);
        mCheckBox3 = findViewById(R.id.check_box_3);
        mCheckBox4 = findViewById(R.id.check_box_4);
        mVisibiCheckBox = findViewById(R.id.all_visibility);
        // One listener serves the four category boxes and the visibility box; onCheckedChanged
        // tells them apart by view id.
        mCheckBox1.setOnCheckedChangeListener(this);
        mCheckBox2.setOnCheckedChangeListener(this);
        mCheckBox3.setOnCheckedChangeListener(this);
        mCheckBox4.setOnCheckedChangeListener(this);
        // These views send their clicks to the onClick override below, which dispatches on the
        // view id.
        mPublishTxt.setOnClickListener(this);
        mVisibiCheckBox.setOnCheckedChangeListener(this);
        mInputContainer.addTextChangedListener(textWatcher);
        mStateButton.setOnClickListener(this);
        // The nickname is filled in only when user info is stored; otherwise the text view keeps
        // the text from the layout.
        if (SharedPreferenceTools.getInstance().getAppUserInfo() != null) {
            String anonymous = SharedPreferenceTools.getInstance().getAppUserInfo().getAnonymous();
            mAnonymousText.setText(anonymous);
        }
        mCancel = findViewById(R.id.cancel_txt);
        mLlEmotion = findViewById(R.id.rlEmotion);
        mLlAdd = findViewById(R.id.llAdd);
        mPickImageView.setOnClickListener(this);
        mCamerImageView.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mCommonCenterDialog = new CommonCenterDialog(this, R.style.dialog);
        mCommonCenterDialog.setOnCompleteListener(onCompleteListener);
        // The detector receives the send button, edit text and the content, bottom, add and emoji
        // layouts it works with, and 300 as the input length limit.
        mEmotionInputDetector = EmotionInputDetector.with(this)
                .bindttToSendButton(mStateButton)
                .bindContentLayout(mContentLayout)
                .bindEditText(mInputContainer)
                .bindBottomLayout(mBottomLayout)
                .bindAddLayout(mLlAdd)
                .bindToEmojiButton(mIvEmo)
                .bindEmojiLayout(mLlEmotion)
                .bindMaxLength(300)
                .bindEmojiData();
        mChoosePhotoDialog = new ChoosePhotoDialog(this, R.style.dialog);
        mChoosePhotoDialog.setOnCompleteListener(listener);
    }

    /**
     * 输入框内容变化监听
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
            // Spaces, newlines and carriage returns are removed before the check, so input such as
            // "  \n" counts as empty and keeps the button disabled. Tabs and other whitespace are
            // not removed.
            String content = mInputContainer.getText().toString().replace(" ", "").replace("\n", "").replace("\r", "");
            if (!TextUtils.isEmpty(content) && content.length() > 0) {
                // Enabled state uses the same colour and drawable that showError restores after a
                // failed publish.
                mPublishTxt.setEnabled(true);
                mPublishTxt.setTextColor(getResources().getColor(R.color.app_button_select_text_gray_color));
                mPublishTxt.setBackground(getDrawable(R.drawable.shape_publish_button_enable));
            } else {
                mPublishTxt.setEnabled(false);
                mPublishTxt.setTextColor(Color.WHITE);
                mPublishTxt.setBackground(getDrawable(R.drawable.shape_publish_button_unenable));
            }
        }
    };

    /**
     * 点击返回按钮的回调
     */
    @Override
    public void onBackPressed() {
        // Asks for confirmation if any text was typed, if the adapter holds one item and
        // isCanCameraVideo(false) returns false, or if the picture list is not empty. The cancel
        // button in onClick repeats the same test.
        if (mInputContainer.getText().toString().length() > 0 || (mPublishAdapter.getCount() == 1 && !mPublishAdapter.isCanCameraVideo(false)) || (mPublishAdapter.getPictureList() != null && mPublishAdapter.getPictureList().size() > 0)) {
            mCommonCenterDialog.show();
            mCommonCenterDialog.setButtonText("取消", "退出");
            mCommonCenterDialog.setContent("退出后不保留文案");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN, so each gesture is tested once and later moves or
        // lifts are passed on unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                // v cannot be null here, because isShouldHideKeyboard returns false for a null or
                // non-EditText view.
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // instanceof is already false for null, so keyboard hiding only applies while an EditText
        // has focus.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict bounds mean a touch exactly on the border counts as outside. Example: an edit
            // text at left 0, top 200, width 1080 and height 300 spans y 200 to 500, so a tap at y
            // 600 hides the keyboard and a tap at y 300 does not.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // 获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window has a null token, and that case is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 监听 相机和视频的按钮点击
     */
    public ChoosePhotoDialog.OnCompleteListener listener = new ChoosePhotoDialog.OnCompleteListener() {
        @Override
        public void takePhoto() {
            openCamera();
        }

        @Override
        public void video() {
            openVideo();
        }
    };

    /**
     * 申请相机权限后打开相机
     */
    public void openCamera() {
        // The permission result comes back asynchronously, so the camera opens only inside the
        // subscriber and never right after request returns.
        new RxPermissions(this)
                .request("android.permission.CAMERA")
                .subscribe(granted -> {
                    if (granted) {
                        // Even with permission granted, the camera opens only when the adapter's
                        // isCanCameraImage(true) check passes.
                        if (mPublishAdapter.isCanCameraImage(true)) {
                            PictureSelectorHelper.openCamera(this);
                        }
                    } else {
                        // The final 0 is passed to ToastUtils as its last argument; the other
                        // toasts in this class use it too.
                        ToastUtils.showText(this, "权限未开启，建议前往系统设置开启权限", 0);
                    }
                });
    }

    /**
     * 申请相机和录音权限后打开视频录制
     */
    public void openVideo() {
        // With several permissions RxPermissions emits a single boolean that is true only when all
        // of them are granted, so a denied microphone also blocks recording.
        new RxPermissions(this)
                .request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .subscribe(granted -> {
                    if (granted) {
                        // Recording starts only when the adapter's isCanCameraVideo(true) check
                        // passes.
                        if (mPublishAdapter.isCanCameraVideo(true)) {
                            PictureSelectorHelper.openVideo(this);
                        }
                    } else {
                        ToastUtils.showText(this, "权限未开启，建议前往系统设置开启权限", 0);
                    }
                });
    }

    /**
     * Handles the discard dialog opened by back or cancel: the left button does nothing here, and
     * the right one closes the screen without saving.
     */
    public CommonCenterDialog.OnCompleteListener onCompleteListener = new CommonCenterDialog.OnCompleteListener() {
        @Override
        public void leftButtonClick() {
        }

        @Override
        public void rightButtonClick() {
            finish();
        }
    };

    /**
     * 选中帖子分类时，通知其它未选中的item都改为未选中状态
     *
     * @param buttonView 点击的当前按钮对象
     * @param isChecked  是否选中
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a sibling box calls this method again for that sibling with isChecked false,
        // which sets mArticleType to 4 and greys every box. Each checked branch therefore unchecks
        // its siblings first and only then sets its own type and colours, so that re-entrant reset
        // is overwritten.
        switch (buttonView.getId()) {
            case R.id.check_box_1:
                if (isChecked) {
                    mCheckBox2.setChecked(false);
                    mCheckBox3.setChecked(false);
                    mCheckBox4.setChecked(false);
                    // Box 1 gives category 0, box 2 gives 1, box 3 gives 2 and box 4 gives 3. This
                    // value is passed to publishArticle.
                    mArticleType = 0;
                    ItemFilter.applyColor(this, R.color.app_button_select_text_gray_color, mCheckBox1);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox2);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox3);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox4);
                } else {
                    // Unchecking the selected box leaves no category, so the type goes back to 4
                    // and all four boxes are greyed.
                    mArticleType = 4;
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox1);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox2);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox3);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox4);
                }
                break;
            case R.id.check_box_2:
                if (isChecked) {
                    mCheckBox1.setChecked(false);
                    mCheckBox3.setChecked(false);
                    mCheckBox4.setChecked(false);
                    mArticleType = 1;
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox1);
                    ItemFilter.applyColor(this, R.color.app_button_select_text_gray_color, mCheckBox2);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox3);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox4);
                } else {
                    mArticleType = 4;
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox1);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox2);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox3);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox4);
                }
                break;
            case R.id.check_box_3:
                if (isChecked) {
                    mCheckBox1.setChecked(false);
                    mCheckBox2.setChecked(false);
                    mCheckBox4.setChecked(false);
                    mArticleType = 2;
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox1);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox2);
                    ItemFilter.applyColor(this, R.color.app_button_select_text_gray_color, mCheckBox3);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox4);
                } else {
                    mArticleType = 4;
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox1);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox2);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox3);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox4);
                }
                break;
            case R.id.check_box_4:
                if (isChecked) {
                    mCheckBox1.setChecked(false);
                    mCheckBox2.setChecked(false);
                    mCheckBox3.setChecked(false);
                    mArticleType = 3;
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox1);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox2);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox3);
                    ItemFilter.applyColor(this, R.color.app_button_select_text_gray_color, mCheckBox4);
                } else {
                    mArticleType = 4;
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox1);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox2);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox3);
                    ItemFilter.applyColor(this, R.color.app_button_not_select_text_gray_color, mCheckBox4);
                }
                break;
            // The box text shows the current visibility, and type takes 0 when checked and 1 when
            // unchecked.
            case R.id.all_visibility:
                if (isChecked) {
                    mVisibiCheckBox.setText("所有人可见");
                    type = 0;
                } else {
                    mVisibiCheckBox.setText("仅自己可见");
                    type = 1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 相机
     */
    public void takePhoto() {
        // Status 0 (nothing picked) and status 1 (pictures picked, as checkPublish shows) allow
        // more photos. Status 2 means a video is held, so the user is asked to delete it first.
        int status = mPublishAdapter.checkPublishStatus();
        switch (status) {
            case 0:
            case 1:
                // Nine picked items is the cap: at nine, no camera is opened and a toast asks for
                // a deletion first.
                if (mPublishAdapter.getPickList().size() == 9) {
                    ToastUtils.showText(this, "请先删除再选择", 0);
                } else {
                    new RxPermissions(this)
                            .request("android.permission.CAMERA")
                            .subscribe(granted -> {
                                if (granted) {
                                    // The current pick list is passed to the helper together with
                                    // the activity; the photos come back through onActivityResult.
                                    PictureSelectorHelper.takePhoto(this, mPublishAdapter.getPickList());
                                } else {
                                    ToastUtils.showText(this, "权限未开启，建议前往系统设置开启权限", 0);
                                }
                            });
                }
                break;
            case 2:
                ToastUtils.showText(this, "请先删除再选择", 0);
                break;
        }
    }

    /**
     * 发布帖子 经过判断后的发布调用
     */
    public void checkPublish() {
        // The status is kept in mContentType because the upload callbacks later pass it to
        // publishArticle.
        mContentType = mPublishAdapter.checkPublishStatus();
        switch (mContentType) {
            case 0:
                // Text-only post: the media slots get empty strings and the article is published
                // without an upload step.
                getPresenter().publishArticle(mAnonymousText.getText().toString(), mArticleType, mContentType, mInputContainer.getText().toString(), "", "", "", "", type);
                break;
            case 1:
                // Pictures are uploaded first, and onUpLoadPictureSuccess then publishes with the
                // returned URI.
                getPresenter().upLoadPicture(mPublishAdapter.getPictureList());
                break;
            case 2:
                // The video is uploaded first, and onUpLoadVideoSuccess then publishes with the
                // returned URL and preview id.
                getPresenter().upLoadVideo(mPublishAdapter.getVideoPath());
                break;
        }
        // The button is disabled as soon as a publish starts, so further taps do nothing until
        // showError turns it back on. On success the screen closes instead.
        mPublishTxt.setEnabled(false);
        mPublishTxt.setTextColor(Color.WHITE);
        mPublishTxt.setBackground(getDrawable(R.drawable.shape_publish_button_unenable));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_image:
                mEmotionInputDetector.hideEmotionLayout();
                mEmotionInputDetector.hideBottomLayout(false);
                takePhoto();
                break;
            case R.id.camera_video:
                mEmotionInputDetector.hideEmotionLayout();
                mEmotionInputDetector.hideBottomLayout(false);
                // Decides what the media dialog may offer from the current content: status 0 shows
                // both choices, status 1 hides the video choice unless nine items are already
                // picked, and status 2 only shows a toast.
                int contentType = mPublishAdapter.checkPublishStatus();
                switch (contentType) {
                    case 0:
                        mChoosePhotoDialog.show();
                        break;
                    case 1:
                        if (mPublishAdapter.getPickList().size() == 9) {
                            ToastUtils.showText(this, "请先删除再选择", 0);
                        } else {
                            mChoosePhotoDialog.show();
                            // Pictures are already picked, so only the photo choice stays visible.
                            // Pictures and video are not mixed in one post.
                            mChoosePhotoDialog.setVideoVisVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        ToastUtils.showText(this, "请先删除再选择", 0);
                        break;
                }
                break;
            case R.id.publish_txt:
                checkPublish();
                break;
            case R.id.send:
                // The done button only closes the emoji and bottom panels; it does not publish.
                mEmotionInputDetector.hideEmotionLayout();
                mEmotionInputDetector.hideBottomLayout(false);
                break;
            case R.id.cancel_txt:
                // Same discard test as onBackPressed. With nothing entered the screen closes at
                // once, without the dialog.
                if (mInputContainer.getText().toString().length() > 0 || (mPublishAdapter.getCount() == 1 && !mPublishAdapter.isCanCameraVideo(false)) || (mPublishAdapter.getPictureList() != null && mPublishAdapter.getPictureList().size() > 0)) {
                    mCommonCenterDialog.show();
                    mCommonCenterDialog.setButtonText("取消", "退出");
                    mCommonCenterDialog.setContent("退出后不保留文案");
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        // Runs after every click, including unknown ids, so the soft keyboard is hidden on each
        // tap handled here.
        mInputMethodManager.hideSoftInputFromWindow(mPublishTxt.getWindowToken(), 0);
    }

    /**
     * 获取 相机或者视频 Activity的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored and mPickList is left as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 189:
                    // Results for request code 189 are added to the existing list, so earlier
                    // photos are kept.
                    mPickList.addAll(PictureSelector.obtainMultipleResult(data));
                    mPublishAdapter.notifyDataSetChanged();
                    break;
                case 188:
                    // Results for request code 188 replace the whole list before being added, so
                    // only the new selection remains.
                    mPickList.clear();
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    mPickList.addAll(localMedias);
                    mPublishAdapter.notifyDataSetChanged();
                    // Compression starts only when the first returned item's picture type starts
                    // with "video". It gets the adapter's video path and the width-height extra
                    // stored by WXRecordActivity.
                    if (localMedias != null && localMedias.get(0) != null && localMedias.get(0).getPictureType().startsWith("video")) {
                        getPresenter().compressVideo(mPublishAdapter.getVideoPath(), data.getStringExtra(WXRecordActivity.RECORD_WIDHT_HEIGHT));
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 页面恢复时切换软键盘
     */
    @Override
    public void onResume() {
        super.onResume();
        KeyBoardUtils.toggleInput(this);
    }

    /**
     * 图片上传成功后的回调，这里可以获取图片上传后的 URL
     *
     * @param uri   上传后的URI
     */
    @Override
    public void onUpLoadPictureSuccess(String uri) {
        // The uploaded URI takes the fifth argument while the video slots stay empty. mContentType
        // still holds the status saved by checkPublish.
        getPresenter().publishArticle(mAnonymousText.getText().toString(), mArticleType, mContentType, mInputContainer.getText().toString(), uri, "", "", "", type);
    }

    /**
     * 视频上传成功后的回调，这里可以获取视频上传后的 URL，视频预览图 ID
     *
     * @param videoUrl       上传后的视频URL
     * @param videoPreviewId 上传之后的视频预览图ID
     */
    @Override
    public void onUpLoadVideoSuccess(String videoUrl, String videoPreviewId) {
        // The URL and preview id are kept in fields and passed as the sixth and seventh arguments
        // of publishArticle.
        mVideoUrl = videoUrl;
        mVideoPreviewid = videoPreviewId;
        getPresenter().publishArticle(mAnonymousText.getText().toString(), mArticleType, mContentType, mInputContainer.getText().toString(), "", mVideoUrl, mVideoPreviewid, "", type);
    }

    @Override
    public void onUpLoadVideoError() {
        // A failed video upload drops every picked item, so the user has to pick or record again.
        mPickList.clear();
        mPublishAdapter.notifyDataSetChanged();
    }

    /**
     * 发帖成功的回调
     *
     * @param articleId 发帖子ID
     */
    @Override
    public void publishArticleSucess(String articleId) {
        // Turns the category into the code sent with the event: 0 to 3 become 10000 to 10003 and 4
        // becomes 999. Any other value is left unchanged.
        switch (mArticleType) {
            case 0:
                mArticleType = 10000;
                break;
            case 1:
                mArticleType = 10001;
                break;
            case 2:
                mArticleType = 10002;
                break;
            case 3:
                mArticleType = 10003;
                break;
            case 4:
                mArticleType = 999;
                break;
        }
        // The page-change event with page 0 is posted before the article event carrying the new id
        // and code, and the activity finishes after both have been posted.
        ChangeFragmentEvent changeFragmentEvent = new ChangeFragmentEvent();
        changeFragmentEvent.setPage(0);
        EventBus.getDefault().post(changeFragmentEvent);
        ArticleEvent articleEvent = new ArticleEvent();
        articleEvent.setPublishArticleId(articleId);
        articleEvent.setPublishType(mArticleType);
        EventBus.getDefault().post(articleEvent);
        finish();
    }

    /**
     * 重写基类错误显示，当错误的时候，恢复发布按钮状态
     *
     * @param errorMsg 错误信息
     */
    @Override
    public void showError(String errorMsg) {
        // An empty message is not shown, but the publish button is turned back on either way so
        // the user can retry.
        if (!TextUtils.isEmpty(errorMsg)) {
            super.showError(errorMsg);
        }
        mPublishTxt.setEnabled(true);
        mPublishTxt.setTextColor(getResources().getColor(R.color.app_button_select_text_gray_color));
        mPublishTxt.setBackground(getDrawable(R.drawable.shape_publish_button_enable));
    }

    @Override
    public PublishContract.Presenter createPresenter() {
        // The presenter is given this activity for both constructor arguments.
        return new PublishPresenter(this, this);
    }


    /**
     * 图片或视频item点击事件，图片前往预览，视频前往播放
     */
    public PublishAdapter.OnItemClickListener mOnItemClickListener = new PublishAdapter.OnItemClickListener() {
        @Override
        public void onAddPickClick() {
            // Tapping the add tile goes through takePhoto, so the nine-item cap and the video
            // check apply as for the camera button.
            takePhoto();
        }

        @Override
        public void onPreViewPicClick(int position, List<LocalMedia> pictureList) {
            // Opens the library's preview of the tapped picture at its position, with the rest of
            // the list available in the preview.
            PictureSelector.create(PublishActivity.this)
                    .themeStyle(R.style.picture_default_style)
                    .openExternalPreview(position, pictureList);
        }

        @Override
        public void onPreViewVidoePicClick(String videoPath) {
            // A video item opens the library's external video screen with the local file path.
            PictureSelector.create(PublishActivity.this)
                    .externalPictureVideo(videoPath);
        }
    };
}
