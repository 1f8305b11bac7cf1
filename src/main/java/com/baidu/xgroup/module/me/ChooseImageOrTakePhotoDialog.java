/*
 * Bottom-sheet dialog offering three choices, choose image, take photo or cancel, and reporting
 * the choice to a single listener. The constructor pins the window to the bottom edge at full
 * width, and onCreate inflates the layout and routes all three buttons to onClick. Each click
 * dismisses the dialog first and then notifies the listener if one is set, passing the count
 * stored by setData to the choose-image callback.
 */
package com.baidu.xgroup.module.me;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.xgroup.R;

public class ChooseImageOrTakePhotoDialog extends Dialog implements View.OnClickListener {
    public TextView chooseImageButton;
    public TextView takePhotoButton;
    public TextView cancelButton;
    public OnButtonClickedListener mOnButtonClickedListener;
    public Context mContext;
    /**
     * Count passed to onChooseImageButtonClicked; onCreate resets it to 0, and since a dialog's
     * onCreate runs on its first show, setData must be called after that or its value is lost.
     */
    public int mAlreadyChoosedImageCount;

    public ChooseImageOrTakePhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setCanceledOnTouchOutside(true); // 外部点击取消

        // 设置窗口底部显示
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 设置窗口距离四周边距距离为0
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置窗口填充屏幕
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, content height and zero decor padding make the dialog span the screen edge
        // to edge at the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_choose:
                // Dismissing before the callback lets the listener open another screen or dialog
                // without this one still showing.
                dismiss();
                if (mOnButtonClickedListener != null) {
                    mOnButtonClickedListener.onChooseImageButtonClicked(mAlreadyChoosedImageCount);
                }
                break;
            case R.id.bt_camera:
                dismiss();
                if (mOnButtonClickedListener != null) {
                    mOnButtonClickedListener.onTakePhotoButtonClicked();
                }
                break;
            case R.id.bt_cancel:
                dismiss();
                if (mOnButtonClickedListener != null) {
                    mOnButtonClickedListener.onCancelButtonClicked();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_image_or_take_photo_dialog);
        mAlreadyChoosedImageCount = 0;
        chooseImageButton = (TextView) findViewById(R.id.bt_choose);
        takePhotoButton = (TextView) findViewById(R.id.bt_camera);
        cancelButton = (TextView) findViewById(R.id.bt_cancel);
        chooseImageButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setData(int alreadyChoosedImageCount) {
        mAlreadyChoosedImageCount = alreadyChoosedImageCount;
    }

    public void setOnButtonClickedListener(OnButtonClickedListener listener) {
        mOnButtonClickedListener = listener;
    }

    public interface OnButtonClickedListener {
        void onChooseImageButtonClicked(int alreadyChoosedImageCount);
        void onTakePhotoButtonClicked();
        void onCancelButtonClicked();
    }
}
