/*
 * Hosts the profile-editing web page and adds native image picking to it. The page calls
 * addImageButtonClicked with how many images it already holds. The activity then shows a
 * gallery-or-camera dialog, checks or requests the needed permission, and opens the picture
 * selector. Chosen files come back in onActivityResult, are encoded as base64 JPEG data URIs and
 * pushed to the page through onAddImageResult. The native save button only forwards a click to the
 * page, leaving by back or the top-left button always asks for confirmation first, and getInitData
 * hands the page stored identifiers and a first-visit flag.
 */
package com.baidu.xgroup.module.me;

import android.Manifest;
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
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.view.CommonCenterDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyInfoEditActivity extends BaseWebViewActivity<MyInfoEditActivity.CurrentJSCallback> {

    public static final String KEY_INIT_DATA_CUID = "cuid";
    public static final String KEY_INIT_DATA_BDUSS = "bduss";
    public static final String KEY_INIT_DATA_IS_FIRST_IN = "isFirstIn";

    /**
     * Created once in getLoadUrl and reused. Its button listener drives the permission check and
     * the picker launch.
     */
    public ChooseImageOrTakePhotoDialog chooseImageOrTakePhotoDialog;

    /**
     * The count the page reported when the dialog was last used. It is kept so a picker opened
     * after a permission grant still knows how many slots remain.
     */
    public int mAlreadyChoosedCount;
    public static final int MIN_CHOOSE_PICTURE_SIZE = 0;
    public static final int MAX_CHOOSE_PICTURE_SIZE = 9;

    /**
     * Holds only the latest selection. It is cleared before each result, so earlier picks are
     * never sent again.
     */
    public List<LocalMedia> mPickList;

    public static final int REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE = 200;
    public static final int REQUEST_CODE_REQUEST_PERMISSION_CAMERA = 300;
    public static final int CUSTOM_CAMERA = 2001;

    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Both dialogs are built lazily on first use and reused afterwards.
     */
    public CommonCenterDialog setPermissionDialog;
    public CommonCenterDialog dropEditDialog;

    @Override
    public String getLoadUrl() {
        mAlreadyChoosedCount = 0;
        mPickList = new ArrayList<>();

        chooseImageOrTakePhotoDialog = new ChooseImageOrTakePhotoDialog(this, R.style.map_condition_filter_dialog);
        chooseImageOrTakePhotoDialog
                .setOnButtonClickedListener(new ChooseImageOrTakePhotoDialog.OnButtonClickedListener() {
                    @Override
                    public void onChooseImageButtonClicked(int alreadyChoosedCount) {
                        mAlreadyChoosedCount = alreadyChoosedCount;
                        if (hasWriteStoragePermission(MyInfoEditActivity.this)) {
                            chooseImage(alreadyChoosedCount);
                        } else {
                            requestWriteStoragePermisson();
                        }
                    }

                    @Override
                    public void onTakePhotoButtonClicked() {
                        if (hasCameraPermission(MyInfoEditActivity.this)) {
                            takePhoto();
                        } else {
                            requestCameraPermisson();
                        }
                    }

                    @Override
                    public void onCancelButtonClicked() {

                    }
                });

        mTopBar.setCenterText("编辑资料");
        mTopBar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEnsureDropEditDialog();
            }
        });

        mTopBar.setRightOnclickListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callJSSaveButtonClicked();
            }
        });

        mTopBar.disableRight();
        return "https://webapp.example/static/xgroup-h5/#/edit-userinfo";
    }

    public void callJSSaveButtonClicked() {
        // WebView calls must run on the UI thread, so the script call is posted to the view; the
        // returned value is ignored.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are dropped silently, so the page receives nothing for them.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery and camera results are handled the same way, because PictureSelector
                // reports both as a LocalMedia list.
                case PictureConfig.CHOOSE_REQUEST:
                    // 多图选择
                    mPickList.clear();
                    mPickList.addAll(PictureSelector.obtainMultipleResult(data));
                    callJSReceiveImage(mPickList);
                    break;
                case CUSTOM_CAMERA:
                    mPickList.clear();
                    mPickList.addAll(PictureSelector.obtainMultipleResult(data));
                    callJSReceiveImage(mPickList);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        showEnsureDropEditDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since each request asks for a single permission.
        // A grant resumes the action the user tapped, and a denial offers a jump to the system
        // settings instead.
        if (REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE == requestCode) {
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
     * Each image is rotated to its proper orientation, encoded as base64 and prefixed as a JPEG
     * data URI. Null entries are skipped. An exception stops the loop, but the images encoded so
     * far are still sent, so an empty array reaches the page if the first image fails.
     */
    private void callJSReceiveImage(List<LocalMedia> mPickList) {
        final JSONArray jsonArray = new JSONArray();
        try {
            for (LocalMedia media : mPickList) {
                if (media != null) {
                    Bitmap bitmap = BitmapUtil.rotateBitmapToCorrectOrientation(media.getPath());
                    String encodeString = "data:image/jpeg;base64," + BitmapUtil.bitmapToBase64String(bitmap);
                    jsonArray.put(encodeString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The JSONArray's string form is a valid JavaScript array literal, so it can be
                // spliced directly in as the call's argument.
                mWebView.evaluateJavascript(new StringBuilder("javascript:onAddImageResult(")
                                                    .append(jsonArray).append(")")
                                                    .toString(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
    }

    /**
     * Limits the selection to the free slots; with 3 images already on the page, at most 6 more
     * can be picked. The result returns under PictureConfig.CHOOSE_REQUEST.
     */
    public void chooseImage(int alreadyChoosedCount) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式设置 具体参考 values/styles
                .maxSelectNum(MAX_CHOOSE_PICTURE_SIZE - alreadyChoosedCount)// 最大图片选择数量
                .minSelectNum(MIN_CHOOSE_PICTURE_SIZE)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(100, 100)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .selectionMedia(null)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .videoMaxSecond(360)// 显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(1)// 显示多少秒以内的视频or音频也可适用 int
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Opens the camera directly with cropping off; the result returns under CUSTOM_CAMERA.
     */
    public void takePhoto() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(false)
                .forResult(CUSTOM_CAMERA);
    }

    /**
     * Both checks must pass. ContextCompat looks at the runtime grant, while PermissionChecker
     * also takes the app-op state into account.
     */
    private boolean hasWriteStoragePermission(Context context) {
        int hasWriteStoragePermission = ContextCompat
                .checkSelfPermission(context, PERMISSION_WRITE_EXTERNAL_STORAGE);
        int hasWriteStorageCheckPermission = PermissionChecker
                .checkSelfPermission(context, PERMISSION_WRITE_EXTERNAL_STORAGE);
        return hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED &&
                hasWriteStorageCheckPermission == PermissionChecker.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission(Context context) {
        int hasCameraPermission = ContextCompat.checkSelfPermission(context, PERMISSION_CAMERA);
        int hasCameraCheckPermission = PermissionChecker.checkSelfPermission(context, PERMISSION_CAMERA);
        return hasCameraPermission == PackageManager.PERMISSION_GRANTED &&
                hasCameraCheckPermission == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Runtime permission requests exist only from Android M onward, so on older versions no
     * request is made and no result callback follows.
     */
    private void requestWriteStoragePermisson() {
        String[] PERMISSIONS_FOR_WRITE_STORAGE = {PERMISSION_WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                    PERMISSIONS_FOR_WRITE_STORAGE,
                    REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE
            );
        }
    }

    private void requestCameraPermisson() {
        String[] PERMISSIONS_FOR_CAMERA = {PERMISSION_CAMERA};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                    PERMISSIONS_FOR_CAMERA,
                    REQUEST_CODE_REQUEST_PERMISSION_CAMERA
            );
        }
    }

    public class CurrentJSCallback extends BaseWebViewActivity.BaseWebViewJSCallBack {
        @JavascriptInterface
        public void addImageButtonClicked(final int alreadyChoosedCount) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chooseImageOrTakePhotoDialog.show();
                    // The count is handed to the dialog so it can report it back through
                    // onChooseImageButtonClicked.
                    chooseImageOrTakePhotoDialog.setData(alreadyChoosedCount);
                }
            });
        }

        @Override
        @JavascriptInterface
        public String getInitData() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_INIT_DATA_CUID, SharedPreferenceTools.getInstance().getCuid());
                jsonObject.put(KEY_INIT_DATA_BDUSS, SharedPreferenceTools.getInstance().getBduss());
                // The flag is read before it is marked, so the page receives the value stored
                // before this call.
                boolean isFirstIn = SharedPreferenceTools.getInstance().isFirstInMeInfoCardEditPage();
                SharedPreferenceTools.getInstance().setIsFirstInMeInfoCardEditPage();
                jsonObject.put(KEY_INIT_DATA_IS_FIRST_IN, isFirstIn);
            } catch (Exception e) {
                // On failure, the JSON built so far is still returned, which may be an empty
                // object.
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }


    private void showEnsureDropEditDialog() {
        if (dropEditDialog == null) {
            dropEditDialog = new CommonCenterDialog(this, R.style.dialog);
            dropEditDialog.setOnCompleteListener(new CommonCenterDialog.OnCompleteListener() {
                @Override
                public void leftButtonClick() {
                    // Leaves the editor without asking the page to save; the right button adds no
                    // action of its own.
                    finish();
                }

                @Override
                public void rightButtonClick() {

                }
            });
        }
        dropEditDialog.show();
        dropEditDialog.setButtonText("放弃", "继续编辑");
        dropEditDialog.setContent("放弃修改？");
    }

    private void showGoSettingOpenPermissionDialog(String content) {
        if (setPermissionDialog == null) {
            setPermissionDialog = new CommonCenterDialog(this, R.style.dialog);
            setPermissionDialog.setOnCompleteListener(new CommonCenterDialog.OnCompleteListener() {
                @Override
                public void leftButtonClick() {

                }

                @Override
                public void rightButtonClick() {
                    JumpPermissionManager.goToSetting(MyInfoEditActivity.this);
                }
            });
        }
        setPermissionDialog.show();
        setPermissionDialog.setButtonText("取消", "去设置");
        // Content is set on every call because this one dialog serves both the storage and the
        // camera messages.
        setPermissionDialog.setContent(content);
    }
}
