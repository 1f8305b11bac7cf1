/*
 * Bottom-anchored dialog offering take-photo, video and cancel choices. The constructor configures
 * the window only. The views are inflated and wired in onCreate, which Dialog runs on the first
 * show or create. Photo and video clicks notify the optional OnCompleteListener and then dismiss;
 * cancel only dismisses.
 */
package com.baidu.xgroup.module.message.im;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.xgroup.R;

public class ChoosePhotoDialog extends Dialog implements View.OnClickListener {

    public Context mContext;
    public OnCompleteListener mOnCompleteListener;

    public TextView openVideo;

    public interface OnCompleteListener {
        void takePhoto();

        void video();
    }

    public ChoosePhotoDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;

        // The window is anchored at the bottom with its decor padding removed and width
        // MATCH_PARENT, so the panel spans the screen edge to edge. The edited layout params take
        // effect only once they are passed back through setAttributes.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Touching outside dismisses through setCanceledOnTouchOutside without reaching this
        // handler, so the listener is not called in that case.
        switch (v.getId()) {
            case R.id.take_pic:
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.takePhoto();
                }
                dismiss();
                break;
            case R.id.video:
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.video();
                }
                dismiss();
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_photo_dialog);

        TextView cancelView = (TextView) findViewById(R.id.cancel_tv);
        TextView takePhotoView = (TextView) findViewById(R.id.take_pic);
        openVideo = (TextView) findViewById(R.id.video);
        cancelView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        openVideo.setOnClickListener(this);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    /**
     * openVideo is null until onCreate has run. Pass View.GONE to remove the video option from the
     * layout entirely.
     */
    public void setVideoVisVisibility(int visibility) {
        openVideo.setVisibility(visibility);
    }
}
