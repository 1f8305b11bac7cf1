/*
 * Shows the user report web page and lets it attach up to three pictures from the gallery or
 * camera. The page pulls the reported uid and session values through getInitData, then calls
 * addImageButtonClicked with how many pictures it already holds, which opens a
 * choose-or-take-photo dialog. Each dialog choice checks its permission first, asking for it if
 * missing and resuming in onRequestPermissionsResult, or offering a settings shortcut when denied.
 * Picked or shot images come back through onActivityResult, become base64 JPEG data URLs and go to
 * the page's onAddImageResult, while the submit button calls the page's
 * rightNavigationButtonClicked.
 */
package com.baidu.xgroup.module.ting.complain;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import com.baidu.xgroup.module.me.BaseWebViewActivity;
import com.baidu.xgroup.module.me.ChooseImageOrTakePhotoDialog;
import com.baidu.xgroup.util.BitmapUtil;
import com.baidu.xgroup.util.JumpPermissionManager;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.view.CommonCenterDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 仅仅用传一个用户的ID进来 即可，点击举报，返回参数，用户ID, cuid，bduss, 还有图片列表，最多三张
 */

public class ComplainPersonActivity extends BaseWebViewActivity<ComplainPersonActivity.CurrentJSCallback> {
    public static final String KEY_INIT_DATA_CUID = "cuid";
    public static final String KEY_INIT_DATA_BDUSS = "bduss";
    public static final String KEY_INIT_DATA_UID = "uid";
    public static final String INTENT_KEY_UID = "uid";


    /**
     * Request codes matched in onRequestPermissionsResult to decide whether to resume picking or
     * shooting.
     */
    public static final int REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE = 200;
    public static final int REQUEST_CODE_REQUEST_PERMISSION_CAMERA = 300;

    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    /**
     * Total picture limit; chooseImage lets the gallery select only what is left of it.
     */
    public static final int MAX_CHOOSE_PICTURE_SIZE = 3;
    public static final int MIN_CHOOSE_PICTURE_SIZE = 0;
    /**
     * Holds the latest picker result only; it is cleared before each new result is added.
     */
    public List<LocalMedia> mPickList;

    /**
     * Count last reported by the page, kept so a gallery pick can resume with it after a
     * permission prompt.
     */
    public int mAlreadyChoosedCount;
    public CommonCenterDialog setPermissionDialog;
    public static final int CUSTOM_CAMERA = 2001;
    public String uid;
    public ChooseImageOrTakePhotoDialog chooseImageOrTakePhotoDialog;


    @Override
    public String getLoadUrl() {
        // Sets up the state the other methods use, the pick list, chosen count and dialog, before
        // returning the page URL; a missing uid extra becomes an empty string.
        mAlreadyChoosedCount = 0;
        uid = "";
        if (getIntent().getStringExtra(INTENT_KEY_UID) != null) {
            uid = getIntent().getStringExtra(INTENT_KEY_UID);
        }
        mPickList = new ArrayList<>();
        chooseImageOrTakePhotoDialog = new ChooseImageOrTakePhotoDialog(this, R.style.map_condition_filter_dialog);
        chooseImageOrTakePhotoDialog.setOnButtonClickedListener(new ChooseImageOrTakePhotoDialog.OnButtonClickedListener() {
            @Override
            public void onChooseImageButtonClicked(int selectedCount) {
                if (hasWriteStoragePermission(ComplainPersonActivity.this)) {
                    chooseImage(selectedCount);
                } else {
                    requestWriteStoragePermisson();
                }
            }

            @Override
            public void onTakePhotoButtonClicked() {
                if (hasCameraPermission(ComplainPersonActivity.this)) {
                    takePhoto();
                } else {
                    requestCameraPermisson();
                }
            }

            @Override
            public void onCancelButtonClicked() {
            }
        });
        mTopBar.setCenterText("举报");
        mTopBar.setRightOnclickListener("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callJSSaveButtonClicked();
            }
        });
        // The submit button is added and then disabled here.
        mTopBar.disableRight();
        return "https://webapp.example/static/xgroup-h5/#/deuser";
    }

    /**
     * 跳转至选择图片
     */
    public void chooseImage(int alreadyChoosedCount) {
        // Opens the gallery for images only, allowing 3 minus the count already chosen: with 1
        // attached, up to 2 more can be picked. The result arrives in onActivityResult under
        // request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(MAX_CHOOSE_PICTURE_SIZE - alreadyChoosedCount) // 最大图片选择数量
                .minSelectNum(MIN_CHOOSE_PICTURE_SIZE)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f) // glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(100, 100)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .selectionMedia(null)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .videoMaxSecond(360)//显示多少秒以内的视频or音频
                .videoMinSecond(1)//显示多少秒以上的视频or音频
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * 将图片转为base64后回传给页面
     */
    private void callJSReceiveImage(final List<LocalMedia> pickList) {
        // Null entries, files whose bitmap comes back null and entries that throw are skipped, so
        // the array may hold fewer items than pickList; an empty list yields [].
        final JSONArray jsonArray = new JSONArray();
        try {
            for (final LocalMedia lm : pickList) {
                if (lm != null) {
                    try {
                        String picPath = lm.getPath();
                        // Decodes the file with its orientation corrected before encoding.
                        Bitmap bitmapForShow = BitmapUtil.rotateBitmapToCorrectOrientation(picPath);
                        if (bitmapForShow == null) {
                            continue;
                        }
                        String base64 = BitmapUtil.bitmapToBase64String(bitmapForShow);
                        // Each item is a data URL: "data:image/jpeg;base64," followed by the
                        // encoded image.
                        jsonArray.put("data:image/jpeg;base64," + base64);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The array's JSON text is spliced into the call, e.g.
        // onAddImageResult(["data:image/jpeg;base64,..."]); posting keeps evaluateJavascript on
        // the UI thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:onAddImageResult(" + jsonArray + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
    }

    /**
     * Counts as granted only when both the plain permission check and PermissionChecker report
     * granted.
     */
    private boolean hasWriteStoragePermission(Context content) {
        int permissionCheck = ContextCompat.checkSelfPermission(content, PERMISSION_WRITE_EXTERNAL_STORAGE);
        int permissionCheck2 = PermissionChecker.checkSelfPermission(content, PERMISSION_WRITE_EXTERNAL_STORAGE);
        return permissionCheck == PERMISSION_GRANTED && permissionCheck2 == PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission(Context content) {
        int permissionCheck = ContextCompat.checkSelfPermission(content, PERMISSION_CAMERA);
        int permissionCheck2 = PermissionChecker.checkSelfPermission(content, PERMISSION_CAMERA);
        return permissionCheck == PERMISSION_GRANTED && permissionCheck2 == PERMISSION_GRANTED;
    }

    private void requestWriteStoragePermisson() {
        String[] permissions = {PERMISSION_WRITE_EXTERNAL_STORAGE};
        // Below API 23 no request is made and no result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE);
        }
    }

    private void requestCameraPermisson() {
        String[] permissions = {PERMISSION_CAMERA};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_CODE_REQUEST_PERMISSION_CAMERA);
        }
    }

    /**
     * 显示拒绝权限时的dialog
     */
    private void showGoSettingOpenPermissionDialog(String hit) {
        // The dialog is built once and reused; its right button opens the app's settings page and
        // its left button adds no action.
        if (setPermissionDialog == null) {
            setPermissionDialog = new CommonCenterDialog(this, R.style.dialog);
            setPermissionDialog.setOnCompleteListener(new CommonCenterDialog.OnCompleteListener() {
                @Override
                public void leftButtonClick() {

                }

                @Override
                public void rightButtonClick() {
                    JumpPermissionManager.goToSetting(ComplainPersonActivity.this);
                }
            });
        }
        // Button labels and message are applied on every call, so one dialog serves both the
        // storage and camera messages.
        setPermissionDialog.show();
        setPermissionDialog.setButtonText("取消", "去设置");
        setPermissionDialog.setContent(hit);
    }

    public void callJSSaveButtonClicked() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:rightNavigationButtonClicked()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so both gallery (188) and camera (CUSTOM_CAMERA) results
        // take this path; a cancelled pick leaves the list and the page untouched.
        if (resultCode == RESULT_OK) {
            try {
                // Replaces rather than extends the list, so the page receives only the newly
                // picked images each time.
                mPickList.clear();
                mPickList.addAll(PictureSelector.obtainMultipleResult(data));
                //重新拼装图片，完成回调
                callJSReceiveImage(mPickList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE == requestCode) {
            // An empty grantResults, as when the prompt is interrupted, counts as denial and shows
            // the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                // Resumes with the count saved from the page's last request.
                chooseImage(mAlreadyChoosedCount);
            } else {
                showGoSettingOpenPermissionDialog("「选择图片」需要读写手机存储权限，请前往设置进行开启");
            }
        } else if (REQUEST_CODE_REQUEST_PERMISSION_CAMERA == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                takePhoto();
            } else {
                showGoSettingOpenPermissionDialog("「拍照」需要相机权限，请前往设置进行开启");
            }
        }
    }

    public void takePhoto(){
        // Shoots one image without cropping; the result returns through onActivityResult under
        // CUSTOM_CAMERA.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(false)
                .forResult(CUSTOM_CAMERA);

    }

    public class CurrentJSCallback extends BaseWebViewActivity.BaseWebViewJSCallBack {


        /**
         * Returns JSON with cuid, bduss and uid; uid is always present, empty when no extra was
         * given.
         */
        @Override
        @JavascriptInterface
        public String getInitData() {
            JSONObject initData = new JSONObject();
            try {
                initData.put(KEY_INIT_DATA_CUID, SharedPreferenceTools.getInstance().getCuid());
                initData.put(KEY_INIT_DATA_BDUSS, SharedPreferenceTools.getInstance().getBduss());
                initData.put(KEY_INIT_DATA_UID, uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return initData.toString();
        }

        /**
         * Runs on a WebView worker thread: the count is stored first, then the dialog is shown on
         * the UI thread and given the same count.
         */
        @JavascriptInterface
        public void addImageButtonClicked(int alreadyChoosedCount) {
            mAlreadyChoosedCount = alreadyChoosedCount;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chooseImageOrTakePhotoDialog.show();
                    chooseImageOrTakePhotoDialog.setData(mAlreadyChoosedCount);
                }
            });
        }
    }
}
