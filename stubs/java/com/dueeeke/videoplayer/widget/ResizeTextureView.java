// Stand-in for DKPlayer's ResizeTextureView (com.dueeeke.videoplayer 2.x; not served by any registry).
// Own code written from the callers: the TextureView the video is drawn on, sized by the player's screen scale
// and the video's size (width and height swap when it is rotated by 90 or 270 degrees).
package com.dueeeke.videoplayer.widget;

import android.content.Context;
import android.view.TextureView;

public class ResizeTextureView extends TextureView {
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mScreenScale;

    public ResizeTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    }

    public void setScreenScale(int screenScale) {
        mScreenScale = screenScale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean rotated = getRotation() == 90 || getRotation() == 270;
        if (rotated) {
            int spec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = spec;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float videoRatio = mVideoWidth > 0 && mVideoHeight > 0 ? (float) mVideoWidth / mVideoHeight : 0;
        switch (mScreenScale) {
            case SCREEN_SCALE_MATCH_PARENT:
                break;
            case SCREEN_SCALE_ORIGINAL:
                if (videoRatio > 0) {
                    width = mVideoWidth;
                    height = mVideoHeight;
                }
                break;
            case SCREEN_SCALE_CENTER_CROP:
                if (videoRatio > 0 && height > 0) {
                    if (videoRatio > (float) width / height) {
                        width = (int) (height * videoRatio);
                    } else {
                        height = (int) (width / videoRatio);
                    }
                }
                break;
            default:
                float ratio = mScreenScale == SCREEN_SCALE_16_9 ? 16f / 9
                        : mScreenScale == SCREEN_SCALE_4_3 ? 4f / 3 : videoRatio;
                if (ratio > 0 && height > 0) {
                    if (ratio > (float) width / height) {
                        height = (int) (width / ratio);
                    } else {
                        width = (int) (height * ratio);
                    }
                }
                break;
        }
        if (rotated) {
            setMeasuredDimension(height, width);
        } else {
            setMeasuredDimension(width, height);
        }
    }
}
