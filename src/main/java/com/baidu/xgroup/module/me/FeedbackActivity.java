/*
 * Hosts a web feedback page in a WebView and connects its image attachments and its submit button
 * to native code. The page calls addImageButtonClicked with the number of images it already holds,
 * and the activity opens a choose-or-shoot dialog. The chosen action checks the storage or camera
 * permission and requests it if missing; once granted, the picture library opens the gallery or
 * the camera. Results come back in onActivityResult, are turned into base64 JPEG data URIs and are
 * passed to the page's onAddImageResult. The top bar's submit button calls the page's
 * rightNavigationButtonClicked.
 */
package com.baidu.xgroup.module.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.baidu.xgroup.R;
import com.baidu.xgroup.util.BitmapUtil;
import com.baidu.xgroup.util.JumpPermissionManager;
import com.baidu.xgroup.view.CommonCenterDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FeedbackActivity extends BaseWebViewActivity<FeedbackActivity.CurrentJSCallback> {
    /**
     * Created on the first denied permission and reused afterwards; its listener is attached only
     * once.
     */
    public CommonCenterDialog setPermissionDialog;
    /**
     * 最多选择3个
     */
    public static final int MAX_CHOOSE_PICTURE_SIZE = 3;
    /**
     * 最少选择0个
     */
    public static final int MIN_CHOOSE_PICTURE_SIZE = 0;

    /**
     * The dialog, the list and the count are all set up in getLoadUrl, so they stay null or zero
     * until that method runs.
     */
    public ChooseImageOrTakePhotoDialog chooseImageOrTakePhotoDialog;
    /**
     * The camera is opened with this request code. onActivityResult does not look at requestCode,
     * so camera and gallery results are handled the same way.
     */
    public static final int CUSTOM_CAMERA = 2001;
    public List<LocalMedia> mPickList;

    /**
     * Stored when the choose button is tapped, so the count survives the permission prompt and
     * still reaches chooseImage in onRequestPermissionsResult.
     */
    public int mAlreadyChoosedCount;

    /**
     * These two codes only tell the storage prompt apart from the camera prompt in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_REQUEST_PERMISSION_CAMERA = 300;
    public static final int REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE = 200;
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Override
    public String getLoadUrl() {
        // Besides returning the page address, this method resets the picking state and wires the
        // choose-or-shoot dialog to the permission checks.
        mAlreadyChoosedCount = 0;
        mPickList = new ArrayList<>();
        chooseImageOrTakePhotoDialog = new ChooseImageOrTakePhotoDialog(this, R.style.map_condition_filter_dialog);
        chooseImageOrTakePhotoDialog.setOnButtonClickedListener(new ChooseImageOrTakePhotoDialog.OnButtonClickedListener() {
            @Override
            public void onChooseImageButtonClicked(int alreadyChoosedCount) {
                mAlreadyChoosedCount = alreadyChoosedCount;
                if (hasWriteStoragePermission(FeedbackActivity.this)) {
                    chooseImage(alreadyChoosedCount);
                } else {
                    requestWriteStoragePermisson();
                }
            }

            @Override
            public void onTakePhotoButtonClicked() {
                if (hasCameraPermission(FeedbackActivity.this)) {
                    takePhoto();
                } else {
                    requestCameraPermisson();
                }
            }

            @Override
            public void onCancelButtonClicked() {

            }
        });

        mTopBar.setCenterText("意见反馈");
        mTopBar.setRightOnclickListener("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callJSSaveButtonClicked();
            }
        });
        // The submit button starts out disabled.
        mTopBar.disableRight();

        return "https://feedback-host.example/static/xgroup-h5/#/feedback";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves both the list and the page
        // unchanged. The list is cleared first, so the page receives only this batch and not
        // earlier picks.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            mPickList.clear();
            mPickList.addAll(PictureSelector.obtainMultipleResult(data));
            callJSReceiveImage(mPickList);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE == requestCode) {
            // An empty grantResults counts as a denial, which shows the dialog pointing the user
            // to the settings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chooseImage(mAlreadyChoosedCount);
            } else {
                showGoSettingOpenPermissionDialog("「选择图片」需要读写手机存储权限，请前往设置进行开启");
            }
        } else if (REQUEST_CODE_REQUEST_PERMISSION_CAMERA == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                showGoSettingOpenPermissionDialog("「拍照」需要相机权限，请前往设置进行开启");
            }
        }
    }

    /**
     * Opens the camera with no cropping step.
     */
    public void takePhoto() {
        PictureSelector.create(FeedbackActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(false)
                .forResult(CUSTOM_CAMERA);
    }

    /**
     * maxSelectNum is 3 minus the count the page already has. For example, a page holding 1 image
     * allows 2 more picks.
     */
    public void chooseImage(int alreadyChoosedCount) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(MAX_CHOOSE_PICTURE_SIZE - alreadyChoosedCount)
                .minSelectNum(MIN_CHOOSE_PICTURE_SIZE)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .imageFormat(".JPEG")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .glideOverride(100, 100)
                .hideBottomControls(false)
                .isGif(false)
                .selectionMedia(null)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .videoMaxSecond(360)
                .videoMinSecond(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Both checks must report PERMISSION_GRANTED. PermissionChecker also takes app-op state into
     * account, which ContextCompat does not.
     */
    private boolean hasCameraPermission(Context context) {
        int state = ContextCompat.checkSelfPermission(context, PERMISSION_CAMERA);
        int checkerState = PermissionChecker.checkSelfPermission(context, PERMISSION_CAMERA);
        return state == PackageManager.PERMISSION_GRANTED && checkerState == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasWriteStoragePermission(Context context) {
        int state = ContextCompat.checkSelfPermission(context, PERMISSION_WRITE_EXTERNAL_STORAGE);
        int checkerState = PermissionChecker.checkSelfPermission(context, PERMISSION_WRITE_EXTERNAL_STORAGE);
        return state == PackageManager.PERMISSION_GRANTED && checkerState == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermisson() {
        String[] permissions = new String[1];
        permissions[0] = PERMISSION_CAMERA;
        // Runtime permission requests exist only from API 23 on. Below that level, no request is
        // made here and no result callback follows.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, REQUEST_CODE_REQUEST_PERMISSION_CAMERA);
        }
    }

    /**
     * Same pattern as requestCameraPermisson, using the storage permission and its own request
     * code.
     */
    private void requestWriteStoragePermisson() {
        String[] permissions = new String[1];
        permissions[0] = PERMISSION_WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE);
        }
    }

    private void showGoSettingOpenPermissionDialog(String content) {
        if (null == setPermissionDialog) {
            setPermissionDialog = new CommonCenterDialog(this, R.style.dialog);
            setPermissionDialog.setOnCompleteListener(new CommonCenterDialog.OnCompleteListener() {
                @Override
                public void rightButtonClick() {
                    JumpPermissionManager.goToSetting(FeedbackActivity.this);
                }

                @Override
                public void leftButtonClick() {

                }
            });
        }
        // One dialog instance serves both the storage message and the camera message, so the
        // button texts and the message are set again on every call.
        setPermissionDialog.show();
        setPermissionDialog.setButtonText("取消", "去设置");
        setPermissionDialog.setContent(content);
    }

    /**
     * Builds a JSON array with one data URI per non-null picked item; each bitmap is prepared
     * through BitmapUtil before encoding.
     */
    private void callJSReceiveImage(List<LocalMedia> imgList) {
        final JSONArray jsonArray = new JSONArray();
        try {
            for (LocalMedia img : imgList) {
                if (null != img) {
                    Bitmap bitmap = BitmapUtil.rotateBitmapToCorrectOrientation(img.getPath());
                    String base64 = BitmapUtil.bitmapToBase64String(bitmap);
                    String s = "data:image/jpeg;base64," + base64;
                    jsonArray.put(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // evaluateJavascript must run on the UI thread. The JSONArray's string form is a
        // JavaScript array literal, for example onAddImageResult(["data:image/jpeg;base64,..."]).
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:onAddImageResult(" + jsonArray + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    /**
     * Methods exposed to the page through this object.
     */
    public class CurrentJSCallback extends BaseWebViewJSCallBack {

        /**
         * JavascriptInterface methods are called off the UI thread, so the dialog is shown through
         * runOnUiThread.
         */
        @JavascriptInterface
        public void addImageButtonClicked(final int alreadyChoosedCount) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chooseImageOrTakePhotoDialog.show();
                    // The page's current count is passed to the dialog after it is shown, and the
                    // dialog later reports it back through onChooseImageButtonClicked.
                    chooseImageOrTakePhotoDialog.setData(alreadyChoosedCount);
                }
            });
        }
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    /**
     * Forwards a tap on the native submit button to the page's handler; the value the script
     * returns is ignored.
     */
    public void callJSSaveButtonClicked() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:rightNavigationButtonClicked()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }
}
