/*
 * Bottom-anchored, full-width dialog wrapping a DatePicker that reports a chosen date through
 * OnDataPickerCheck. Its views are created in onCreate, which runs on the first show(), so
 * initDate works only after that. The enter button passes the date with a 1-based month and
 * dismisses; cancel or a tap outside just dismisses.
 */
package com.baidu.xgroup.module.register;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import com.baidu.xgroup.R;

public class DataPickerDialog extends Dialog implements View.OnClickListener {

    public DatePicker mDatePicker;
    public Button mEnterBtn, mCancelBtn;
    public OnDataPickerCheck mOnDataPickerCheck;
    /**
     * Starting date before any initDate: 1 January 2000, since DatePicker months are 0-based.
     */
    public final int DEFAULT_YEAR = 2000;
    public final int DEFAULT_MONTH = 0;
    public final int DEFAULT_DAY = 1;

    /**
     * Window layout is set here, before onCreate, so the dialog sits at the bottom edge, spans the
     * screen width and has no decor padding.
     */
    public DataPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }

    public void initDate(int year, int month, int day) {
        // Any zero field, such as an unpicked birthday, leaves the picker on its current date.
        if (year > 0 && month > 0 && day > 0) {
            // month is 1-based here, DatePicker expects 0-based
            mDatePicker.init(year, month - 1, day, null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.enter:
                // Without a listener the enter button neither reports nor dismisses.
                if (mOnDataPickerCheck != null) {
                    mOnDataPickerCheck.onCheck(mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth());
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_picker_dialog);
        mEnterBtn = findViewById(R.id.enter);
        mCancelBtn = findViewById(R.id.cancel);
        mDatePicker = findViewById(R.id.date_picker);
        mCancelBtn.setOnClickListener(this);
        mEnterBtn.setOnClickListener(this);
        mDatePicker.init(DEFAULT_YEAR, DEFAULT_MONTH, DEFAULT_DAY, null);
    }

    public void setOnDataPickerCheckListener(OnDataPickerCheck onDataPickerCheck) {
        this.mOnDataPickerCheck = onDataPickerCheck;
    }

    public interface OnDataPickerCheck {
        void onCheck(int year, int month, int day);
    }
}
