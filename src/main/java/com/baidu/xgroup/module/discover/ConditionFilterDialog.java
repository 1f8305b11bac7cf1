/*
 * Bottom-sheet dialog for choosing a map filter: an age range, which genders to include, and a
 * medal-only switch. The constructor sets up the window and default values, and onCreate binds the
 * views and listeners. initData then loads the saved condition from SharedPreferenceTools, or the
 * defaults, into both the fields and the widgets. Clicks change the fields and redraw the affected
 * buttons. The OK button writes the fields back to preferences, notifies the optional listener and
 * dismisses.
 */
package com.baidu.xgroup.module.discover;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.MapFilterConditionEntity;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.ToastUtils;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

public class ConditionFilterDialog extends Dialog implements View.OnClickListener {
    /**
     * These bounds limit the seek bar, and the default filter spans the whole 16 to 35 range.
     */
    public final static int MIN_AGE = 16;
    public final static int MAX_AGE = 35;

    public Context mContext;

    public TextView mAgeRangeBeginTextView, mAgeRangeEndTextView;
    public RangeSeekBar mAgeRangeSeekBar;
    public ImageButton mMaleButton, mFemaleButton;
    public TextView mOnlySeeMedalButton;
    public Button mOKButton;

    /**
     * The current selection, kept in step with the widgets; these are the values saved and passed
     * on when OK is clicked.
     */
    public int mBeginAge;
    public int mEndAge;
    public boolean mIsChoosedMale;
    public boolean mIsChoosedFemale;
    public boolean mOnlySeeMedal;
    public OnOKButtonClickedListener mOnOKButtonClickedListener;

    /**
     * Chooses the selected or unselected background and icon for each gender button on its own, so
     * the pair always shows both flags.
     */
    private void updateGenderUIByChooseStatus(boolean male, boolean female) {
        Resources resources = mContext.getResources();
        if (male) {
            mMaleButton.setBackground(resources.getDrawable(R.drawable.shape_map_filter_gender_boy_choosed));
            mMaleButton.setImageDrawable(resources.getDrawable(R.drawable.map_filter_choosed_boy));
        } else {
            mMaleButton.setBackground(resources.getDrawable(R.drawable.shape_map_filter_gender_not_choosed));
            mMaleButton.setImageDrawable(resources.getDrawable(R.drawable.map_filter_not_choosed_boy));
        }

        if (female) {
            mFemaleButton.setBackground(resources.getDrawable(R.drawable.shape_map_filter_gender_girl_choosed));
            mFemaleButton.setImageDrawable(resources.getDrawable(R.drawable.map_filter_choosed_girl));
        } else {
            mFemaleButton.setBackground(resources.getDrawable(R.drawable.shape_map_filter_gender_not_choosed));
            mFemaleButton.setImageDrawable(resources.getDrawable(R.drawable.map_filter_not_choosed_girl));
        }
    }

    private void updateMedalUI(boolean choosed) {
        Resources resources = mContext.getResources();
        if (choosed) {
            mOnlySeeMedalButton.setBackground(resources.getDrawable(R.drawable.shape_map_filter_medal_choosed));
        } else {
            mOnlySeeMedalButton.setBackground(resources.getDrawable(R.drawable.shape_map_filter_medal_not_choosed));
        }
    }

    /**
     * The window is set up here, before any content view, as a full-width sheet at the bottom
     * whose height follows its content.
     */
    public ConditionFilterDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mBeginAge = MIN_AGE;
        mEndAge = MAX_AGE;
        mIsChoosedMale = true;
        mIsChoosedFemale = true;
        mOnlySeeMedal = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_condition_filter_dialog);

        mAgeRangeBeginTextView = (TextView)findViewById(R.id.age_range_begin);
        mAgeRangeEndTextView = (TextView)findViewById(R.id.age_range_end);
        mAgeRangeSeekBar = (RangeSeekBar)findViewById(R.id.seekbar);
        mMaleButton = (ImageButton)findViewById(R.id.bt_male);
        mFemaleButton = (ImageButton)findViewById(R.id.bt_female);
        mOnlySeeMedalButton = (TextView)findViewById(R.id.bt_only_medal);
        mOKButton = (Button)findViewById(R.id.bt_ok);

        // The range 16 to 35 bounds every value the listener can report. An interval of 0 lets
        // both thumbs meet, so begin may equal end.
        mAgeRangeSeekBar.setEnabled(true);
        mAgeRangeSeekBar.setRange(MIN_AGE, MAX_AGE);
        mAgeRangeSeekBar.setRangeInterval(0);
        mAgeRangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float left, float right, boolean isFromUser) {
                // Thumb values are floats truncated to whole years, so 27.8 becomes 27, and both
                // labels are refreshed at the same time.
                mBeginAge = (int)left;
                mEndAge = (int)right;
                mAgeRangeBeginTextView.setText(new StringBuilder("").append(mBeginAge).toString());
                mAgeRangeEndTextView.setText(new StringBuilder("").append(mEndAge).toString());
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
            }
        });

        mMaleButton.setOnClickListener(this);
        mFemaleButton.setOnClickListener(this);
        mOnlySeeMedalButton.setOnClickListener(this);
        mOKButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_male:
                // Male cannot be switched off while it is the only gender chosen: with male on and
                // female off, the click only shows a toast and returns before anything changes. In
                // every other state the click toggles male.
                if (!mIsChoosedFemale && mIsChoosedMale) {
                    ToastUtils.showText(mContext, "至少选择一个性别", Toast.LENGTH_SHORT);
                    return;
                }
                mIsChoosedMale = !mIsChoosedMale;
                updateGenderUIByChooseStatus(mIsChoosedMale, mIsChoosedFemale);
                break;
            case R.id.bt_female:
                // Same rule as for male: female stays on while it is the only chosen gender.
                if (!mIsChoosedMale && mIsChoosedFemale) {
                    ToastUtils.showText(mContext, "至少选择一个性别", Toast.LENGTH_SHORT);
                    return;
                }
                mIsChoosedFemale = !mIsChoosedFemale;
                updateGenderUIByChooseStatus(mIsChoosedMale, mIsChoosedFemale);
                break;
            case R.id.bt_only_medal:
                mOnlySeeMedal = !mOnlySeeMedal;
                updateMedalUI(mOnlySeeMedal);
                break;
            case R.id.bt_ok:
                // The condition is saved before the listener fires, so a listener that reads
                // preferences sees the new values.
                SharedPreferenceTools.getInstance().setMapFilterCondition(mBeginAge, mEndAge, mIsChoosedMale, mIsChoosedFemale, mOnlySeeMedal);
                if (mOnOKButtonClickedListener != null) {
                    mOnOKButtonClickedListener.okButtonClicked(mBeginAge, mEndAge, mIsChoosedMale, mIsChoosedFemale, mOnlySeeMedal);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Must be called after onCreate, because it writes to the views bound there. A null stored
     * entity falls back to the same defaults the constructor sets; in both cases the fields are
     * then copied into the widgets.
     */
    public void initData() {
        MapFilterConditionEntity mapFilterConditionEntity = SharedPreferenceTools.getInstance().getMapFilterCondition();
        if (mapFilterConditionEntity != null) {
            mBeginAge = mapFilterConditionEntity.getStartAge();
            mEndAge = mapFilterConditionEntity.getEndAge();
            mIsChoosedMale = mapFilterConditionEntity.isChoosedMale();
            mIsChoosedFemale = mapFilterConditionEntity.isChoosedFemale();
            mOnlySeeMedal = mapFilterConditionEntity.isOnlySeeMedal();
        } else {
            mBeginAge = MIN_AGE;
            mEndAge = MAX_AGE;
            mIsChoosedMale = true;
            mIsChoosedFemale = true;
            mOnlySeeMedal = false;
        }
        updateGenderUIByChooseStatus(mIsChoosedMale, mIsChoosedFemale);
        mAgeRangeSeekBar.setValue(mBeginAge, mEndAge);
        mAgeRangeBeginTextView.setText(new StringBuilder("").append(mBeginAge).toString());
        mAgeRangeEndTextView.setText(new StringBuilder("").append(mEndAge).toString());
        updateMedalUI(mOnlySeeMedal);
    }

    /**
     * Only one listener is held, and a later call replaces it. With null, OK just saves and
     * dismisses.
     */
    public void setOnOKButtonClickedListener(OnOKButtonClickedListener onOKButtonClickedListener) {
        mOnOKButtonClickedListener = onOKButtonClickedListener;
    }

    public interface OnOKButtonClickedListener {
        void okButtonClicked(int beginAge, int endAge, boolean isChoosedMale, boolean isChoosedFemale, boolean onlySeeMedal);
    }
}
