/*
 * Hosts the school verification web page and feeds it one image picked from the gallery or camera,
 * optionally cropped first. getLoadUrl sets up the picker dialog, the pick list and a submit
 * button that calls the page's rightNavigationButtonClicked. The page calls addImageButtonClicked
 * or addImageButtonClickedNeedCut, which set mNeedCrop and open the dialog; its buttons check
 * permission first, and when one is missing they request it and resume in
 * onRequestPermissionsResult. onActivityResult then starts a 3:2 crop or sends the image directly,
 * and callJSReceiveImage hands it to the page's onAddImageResult as a base64 JPEG data URI.
 */
package com.baidu.xgroup.module.me;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.util.BitmapUtil;
import com.baidu.xgroup.util.JumpPermissionManager;
import com.baidu.xgroup.util.ToastUtils;
import com.baidu.xgroup.view.CommonCenterDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * 校徽模块
 */
public class SchoolVerifyActivity extends BaseWebViewActivity<SchoolVerifyActivity.CurrentJSCallback> {

    public static final int MIN_CHOOSE_PICTURE_SIZE = 0;
    public static final int MAX_CHOOSE_PICTURE_SIZE = 1;

    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final int REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE = 200;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final int REQUEST_CODE_REQUEST_PERMISSION_CAMERA = 300;
    /**
     * Read in onActivityResult to choose between cropping and sending the picked image at once;
     * each page call sets it before the dialog opens, so the last call wins.
     */
    public boolean mNeedCrop = false;
    /**
     * Holds the image about to be sent; only its first entry ever reaches the page.
     */
    public List<LocalMedia> mPickList;
    public CommonCenterDialog setPermissionDialog;
    public ChooseImageOrTakePhotoDialog chooseImageOrTakePhotoDialog;

    @Override
    public String getLoadUrl() {
        // getLoadUrl also builds this state, so the list and dialog exist only after getLoadUrl
        // has run.
        mPickList = new ArrayList<>();
        chooseImageOrTakePhotoDialog = new ChooseImageOrTakePhotoDialog(this, R.style.map_condition_filter_dialog);
        chooseImageOrTakePhotoDialog.setOnButtonClickedListener(new ChooseImageOrTakePhotoDialog.OnButtonClickedListener() {
            @Override
            public void onChooseImageButtonClicked(int choosedCount) {
                if (hasWriteStoragePermission(SchoolVerifyActivity.this)) {
                    chooseImage();
                } else {
                    requestWriteStoragePermisson();
                }
            }

            @Override
            public void onTakePhotoButtonClicked() {
                if (hasCameraPermission(SchoolVerifyActivity.this)) {
                    takePhoto();
                } else {
                    requestCameraPermisson();
                }
            }

            @Override
            public void onCancelButtonClicked() {

            }
        });
        mTopBar.setCenterText("学校勋章");

        mTopBar.setRightOnclickListener("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callJSSaveButtonClicked();
            }
        });
        // The submit button starts disabled even though its click handler is already set.
        mTopBar.disableRight();
        return "https://h5-host.example/static/xgroup-h5/#/school-verify";
    }

    public class CurrentJSCallback extends BaseWebViewJSCallBack {

        /**
         * 插入照片
         */
        @JavascriptInterface
        public void addImageButtonClicked(final int choosedCount) {
            Log.d("H5","------addImageButtonClicked----");
            // Methods marked @JavascriptInterface are called on a WebView background thread, so
            // the flag and dialog are touched only inside runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNeedCrop = false;
                    chooseImageOrTakePhotoDialog.show();
                    chooseImageOrTakePhotoDialog.setData(MIN_CHOOSE_PICTURE_SIZE);
                }
            });
        }

        /**
         * 插入照片 需要裁剪
         */
        @JavascriptInterface
        public void addImageButtonClickedNeedCut(final int choosedCount) {
            Log.d("H5","------addImageButtonClickedNeedCut----");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNeedCrop = true;
                    chooseImageOrTakePhotoDialog.show();
                    // Unlike the plain variant, the count sent by the page is passed on to the
                    // dialog.
                    chooseImageOrTakePhotoDialog.setData(choosedCount);
                }
            });
        }
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    public void callJSSaveButtonClicked() {
        // Posted to the WebView because evaluateJavascript has to run on the UI thread; the value
        // the page returns is ignored.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(
                        "javascript:rightNavigationButtonClicked()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
            }
        });
    }

    /**
     * Only the first entry is sent; an empty list throws inside the try and is only logged, so the
     * page then receives nothing.
     */
    private void callJSReceiveImage(List<LocalMedia> mPickList) {
        try {
            final JSONArray jsonArray = new JSONArray();
            LocalMedia localMedia = mPickList.get(0);
            if (localMedia != null) {
                String base64;
                Bitmap bitmap;
                // A cropped entry is read from its crop output, any other from its original path;
                // either way BitmapUtil rotates the bitmap before it is encoded.
                if (localMedia.isCut()) {
                    bitmap = BitmapUtil.rotateBitmapToCorrectOrientation(localMedia.getCutPath());
                } else {
                    bitmap = BitmapUtil.rotateBitmapToCorrectOrientation(localMedia.getPath());
                }
                base64 = BitmapUtil.bitmapToBase64String(bitmap);
                // The text form of a JSONArray is a valid JS array literal, so the page receives
                // onAddImageResult(["data:image/jpeg;base64,..."]) with one element.
                jsonArray.put("data:image/jpeg;base64," + base64);
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.evaluateJavascript(
                                "javascript:onAddImageResult(" + jsonArray + ")", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the camera for a single photo with the picker's own cropping turned off.
     */
    public void takePhoto() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(false)
                .forResult(909);
    }

    private boolean hasCameraPermission(Context context) {
        // Permission counts as granted only when both checks agree; PermissionChecker also takes
        // the app-op state into account.
        int hasPermissionResource = ContextCompat.checkSelfPermission(context, PERMISSION_CAMERA);
        int hasPermissionCompat = PermissionChecker.checkSelfPermission(context, PERMISSION_CAMERA);
        return hasPermissionResource == PackageManager.PERMISSION_GRANTED &&
                hasPermissionCompat == PermissionChecker.PERMISSION_GRANTED;
    }

    private boolean hasWriteStoragePermission(Context context) {
        int hasPermissionResource = ContextCompat.checkSelfPermission(context, PERMISSION_WRITE_EXTERNAL_STORAGE);
        int hasPermissionCompat = PermissionChecker.checkSelfPermission(context, PERMISSION_WRITE_EXTERNAL_STORAGE);
        return hasPermissionResource == PackageManager.PERMISSION_GRANTED &&
                hasPermissionCompat == PermissionChecker.PERMISSION_GRANTED;
    }

    private void requestCameraPermisson() {
        String[] permissions = {PERMISSION_CAMERA};
        // Below Android M no request is made and no callback follows, so the tap does nothing
        // further there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_CODE_REQUEST_PERMISSION_CAMERA);
        }
    }

    private void requestWriteStoragePermisson() {
        String[] permissions = {PERMISSION_WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE);
        }
    }

    /**
     * Single selection of at most one compressed image, with the picker's own cropping off; the
     * result returns under PictureConfig.CHOOSE_REQUEST, where UCrop crops it if mNeedCrop is set.
     */
    public void chooseImage() {
        PictureSelector.create(SchoolVerifyActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(MAX_CHOOSE_PICTURE_SIZE)
                .minSelectNum(MIN_CHOOSE_PICTURE_SIZE)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception in handling, such as an empty picker result, is caught and only logged.
        try {
            // A failed crop is reported before anything else, whichever request it answers.
            if (resultCode == UCrop.RESULT_ERROR) {
                ToastUtils.showText(this, "裁剪失败", Toast.LENGTH_SHORT);
                return;
            }
            // Any result other than RESULT_OK, such as a cancel, is ignored.
            switch (resultCode) {
                case RESULT_OK:
                    switch (requestCode) {
                        case PictureConfig.CHOOSE_REQUEST:
                        case PictureConfig.REQUEST_CAMERA:
                            // Only the first picked file is cropped, into a new file beside it
                            // named after the current millis, e.g. /dir/a.jpg gives
                            // /dir/<millis>.jpeg, at 3:2, at most 900x600 and JPEG quality 80; the
                            // crop comes back under UCrop.REQUEST_CROP.
                            if (mNeedCrop) {
                                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                                String path = localMedias.get(0).getPath();
                                File localFile = new File(path);
                                String newFileName = String.format(Locale.US, "%s.jpeg", System.currentTimeMillis());
                                String cropPath = localFile.getParent() + "/" + newFileName;
                                File cropFile = new File(cropPath);
                                UCrop.Options options = new UCrop.Options();
                                options.setCircleDimmedLayer(false);
                                options.setShowCropFrame(false);
                                options.setShowCropGrid(false);
                                options.setHideBottomControls(true);
                                options.setFreeStyleCropEnabled(false);
                                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                                options.setCompressionQuality(80);
                                UCrop.of(Uri.fromFile(localFile), Uri.fromFile(cropFile))
                                        .withAspectRatio(3, 2)
                                        .withMaxResultSize(900, 600)
                                        .withOptions(options)
                                        .start(SchoolVerifyActivity.this);
                            } else {
                                // Without cropping, the picker's result replaces mPickList and is
                                // sent as it is.
                                mPickList.clear();
                                List<LocalMedia> localList = PictureSelector.obtainMultipleResult(data);
                                mPickList.addAll(localList);
                                callJSReceiveImage(mPickList);
                            }
                            break;
                        case UCrop.REQUEST_CROP:
                            // The crop output is wrapped in a LocalMedia marked as cut, with both
                            // paths on the output file, so callJSReceiveImage reads the cropped
                            // image.
                            if (data != null) {
                                final Uri resultUri = UCrop.getOutput(data);
                                mPickList.clear();
                                List<LocalMedia> localList = new ArrayList<>();
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setCut(true);
                                localMedia.setCutPath(resultUri.getPath());
                                localMedia.setPath(resultUri.getPath());
                                localList.add(localMedia);
                                mPickList.addAll(localList);
                                callJSReceiveImage(mPickList);
                            }
                            break;
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since each request asks for one permission; a
        // grant resumes the action that asked, and a refusal points the user to settings.
        if (REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chooseImage();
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

    private void showGoSettingOpenPermissionDialog(String message) {
        // Built once with a listener that opens the system settings; the message is set anew on
        // each show, so both refusal texts share this dialog.
        if (setPermissionDialog == null) {
            setPermissionDialog = new CommonCenterDialog(this, R.style.dialog);
            setPermissionDialog.setOnCompleteListener(new CommonCenterDialog.OnCompleteListener() {
                @Override
                public void leftButtonClick() {

                }

                @Override
                public void rightButtonClick() {
                    JumpPermissionManager.goToSetting(SchoolVerifyActivity.this);
                }

            });
        }

        setPermissionDialog.show();
        setPermissionDialog.setButtonText("取消", "去设置");
        setPermissionDialog.setContent(message);
    }
}
