/*
 * Static helpers that launch media screens from an Activity, and each result returns to that
 * Activity's onActivityResult under a fixed request code: 188 for the custom recording screen and
 * for the gallery picker, 189 for the camera. The gallery helper also shows a one-time hint about
 * video length, which is tracked through a shared preference flag.
 */
package com.baidu.xgroup.module.ting.publish;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectorHelper {

    public static void openVideo(Activity activity) {
        Intent takeVideoIntent = new Intent(activity, WXRecordActivity.class);
        // Shares request code 188 with takePhoto, so onActivityResult cannot tell the two apart by
        // code alone.
        activity.startActivityForResult(takeVideoIntent, 188);
    }

    /**
     * Despite its name, this opens the gallery picker for images and videos rather than the
     * camera; localMedias pre-selects the items already chosen.
     */
    public static void takePhoto(Activity activity, List<LocalMedia> localMedias) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选模式
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .compress(false)// 是否压缩
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// 元素外观大小 0~1
                .compress(true)// 是否压缩
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .selectionMedia(localMedias)// 是否传入已选图片
                .previewEggs(true)// 预览图片 是否增加刷新动画
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .videoMaxSecond(61)// 显示多少秒以内的视频
                .videoMinSecond(1)// 显示视频的最短秒数
                .forResult(188);

        // 首次打开时提示只能选1分钟内的视频
        if (SharedPreferenceTools.getInstance().isFirstOpenPicture()) {
            // Clearing the flag right after the toast keeps the hint from showing again on later
            // calls.
            ToastUtils.showText(activity, "只能选择一分钟内的视频哦", Toast.LENGTH_SHORT);
            SharedPreferenceTools.getInstance().setFirstOpentPicture(false);
        }
    }

    public static void openCamera(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .enableCrop(false)// 是否裁剪
                .forResult(189);//回调onActivityResult code
    }

}
