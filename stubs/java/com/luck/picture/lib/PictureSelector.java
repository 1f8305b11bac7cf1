// Stand-in for PictureSelector's entry class (com.luck.picture.lib, 2.x API; no registry serves a support-library build).
// Own code written from the callers: picking goes through the system's picker and camera (PictureSelectorActivity),
// previews through PictureExternalPreviewActivity; results come back as a LocalMedia list in the result Intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Picks media of the given PictureMimeType from the device. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    /** Takes a photo with the device's camera app. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** The library's preview screen colours; the stand-in's preview has no themed bars, so the style is not read. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    /** Shows the given images full screen, starting at position; swipe between them, tap to close. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        if (medias != null) {
            for (LocalMedia media : medias) {
                paths.add(media.isCut() ? media.getCutPath() : media.getPath());
            }
        }
        Intent intent = new Intent(mActivity, PictureExternalPreviewActivity.class);
        intent.putStringArrayListExtra(PictureExternalPreviewActivity.EXTRA_PATHS, paths);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position);
        mActivity.startActivity(intent);
    }

    /** Plays a video (local path or URL) full screen. */
    public void externalPictureVideo(String path) {
        Intent intent = new Intent(mActivity, PictureExternalPreviewActivity.class);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_VIDEO_PATH, path);
        mActivity.startActivity(intent);
    }

    /** The picked media of a result Intent; an empty list when there is none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Serializable result = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (result instanceof List) {
                return (List<LocalMedia>) result;
            }
        }
        return new ArrayList<>();
    }

    /** A result Intent carrying the given media, readable with obtainMultipleResult. */
    public static Intent putIntentResult(List<LocalMedia> data) {
        return new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(data));
    }

    Activity getActivity() {
        return mActivity;
    }
}
