/*
 * Collects the first registration step: nickname, anonymous name, birthday and sex. initView wires
 * the widgets and restores a cached draft through loadCacheData. When no complete draft exists, it
 * asks the presenter for anonymous names, which arrive in onAnonymousSuccess. The next button runs
 * nextCheck, which validates locally and then sends the nickname to the presenter;
 * onVerificationResult then caches the draft and opens SchoolActivity with the values in a bundle.
 * mSex and mYear/mMonth/mDay hold the current choices, which checkSex, the date dialog and the
 * cache read or write.
 */
package com.baidu.xgroup.module.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.baidu.xgroup.AppManager;
import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.data.net.response.RegisterInfoEntity;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.SoftKeyboardListener;
import com.baidu.xgroup.widget.RegisterEditText;
import com.baidu.xgroup.widget.RegisterTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * @Description 新注册-基础页面
 */

public class BasicInfoActivity extends BaseActivity<BasicInfoContract.Presenter> implements BasicInfoContract.View {

    public RegisterEditText mNickNameEdit;
    public RegisterTextView mAnonymousText;
    public RegisterTextView mDatePickerEdit;
    public ImageButton mSexBoyImgButton, mSexGirlImgButton;
    public ImageButton mNameClearButton;
    /**
     * Upper bound on nickname length in Java chars, so a Chinese character counts as one; checked
     * in nextCheck.
     */
    public final int MAX_LENGTH = 10;
    /**
     * Birthday with a 1-based month, shown as for example 2000/1/1; all stay 0 until a date is
     * picked or restored, and DataPickerDialog.initDate ignores zeros.
     */
    public int mYear, mMonth, mDay;
    public DataPickerDialog mDataPickerDialog;
    /**
     * Bundle keys for the values handed to the next step; InterestActivity reads the same literal
     * strings.
     */
    public static final String SEX = "sex";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";
    public static final String USERNAME = "username";
    public static final String ANONYMOUS = "anonymous";
    /**
     * Sex codes kept in mSex and passed on; checkSex draws any value other than MAN as the girl
     * choice.
     */
    public static final int MAN = 1;
    public static final int WOMAN = 0;
    /**
     * Anonymous names fetched so far; onAnonymousSuccess appends to it and mAnonymousIndex points
     * at the one shown.
     */
    public List<String> mAnonymouList = new ArrayList<>();
    public Random mRandom = new Random();
    public int mSex = MAN;
    public int mAnonymousIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.name_activity_layout;
    }

    @Override
    public BasicInfoContract.Presenter createPresenter() {
        return new BasicInfoPresenter(this);
    }

    @Override
    public void initView() {
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTopBar.setCenterText("完善信息");
        mDatePickerEdit = findViewById(R.id.date_picker_edit);
        mSexBoyImgButton = findViewById(R.id.sex_1);
        mSexGirlImgButton = findViewById(R.id.sex_2);
        mNameClearButton = findViewById(R.id.bt_name_clear);
        mNameClearButton.setOnClickListener(this);
        mNickNameEdit = findViewById(R.id.nick_name_edit);
        // The clear button is visible only while the nickname field has focus.
        mNickNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mNameClearButton.setVisibility(View.VISIBLE);
                } else {
                    mNameClearButton.setVisibility(View.GONE);
                }
            }
        });
        mAnonymousText = findViewById(R.id.anonymous_name_text);
        mAnonymousText.setRightOnClickListener("换一换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through the fetched names and wraps to the first: with 3 names, index 2
                // becomes 3 and is reset to 0. An empty list, as after restoring a cached draft,
                // triggers a fresh fetch instead.
                if (mAnonymouList != null && mAnonymouList.size() > 0) {
                    mAnonymousIndex++;
                    if (mAnonymousIndex >= mAnonymouList.size()) {
                        mAnonymousIndex = 0;
                    }
                    mAnonymousText.setText(mAnonymouList.get(mAnonymousIndex));
                } else {
                    getPresenter().getAnonymous();
                }
            }
        });
        findViewById(R.id.name_next_btn).setOnClickListener(this);
        mDataPickerDialog = new DataPickerDialog(this, R.style.datapicker_dialog);
        mDataPickerDialog.setOnDataPickerCheckListener(new DataPickerDialog.OnDataPickerCheck() {
            @Override
            public void onCheck(int year, int month, int day) {
                mYear = year;
                mMonth = month;
                mDay = day;
                mDatePickerEdit.setText(mYear + "/" + mMonth + "/" + mDay);
            }
        });
        mSexBoyImgButton.setOnClickListener(this);
        mSexGirlImgButton.setOnClickListener(this);
        mDatePickerEdit.setOnClickListener(this);
        // Draws the default MAN selection before any cached sex replaces it.
        checkSex();
        // A complete cached draft already has an anonymous name, so the fetch runs only when
        // nothing usable was cached.
        if (!loadCacheData()) {
            getPresenter().getAnonymous();
        }

        // Leaving this step sets login status 4, closes every activity through AppManager and
        // opens HomeActivity; onBackPressed does the same.
        mTopBar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferenceTools.getInstance().setUserLoginStatus(4);
                AppManager.getAppManager().finishAllActivity();
                Intent intent = new Intent(BasicInfoActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        SoftKeyboardListener.setListener(this,new SoftKeyboardListener.OnSoftKeyBoardChangeListener(){

            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Dropping focus when the keyboard hides also hides the clear button through the
                // focus listener.
                BasicInfoActivity.this.mNickNameEdit.clearFocus();
            }
        });
    }

    /**
     * Restores a draft saved by onVerificationResult, but only when both username and anonymous
     * name are non-empty. The birthday is restored only if year, month and day are all positive,
     * so a cache reset to zeros leaves the field empty. Returns true when a draft was applied.
     */
    public boolean loadCacheData() {
        RegisterInfoEntity info = SharedPreferenceTools.getInstance().getRegisterInfo();
        if (info != null && !TextUtils.isEmpty(info.getUsername()) && !TextUtils.isEmpty(info.getAnonymous())) {
            mNickNameEdit.setText(info.getUsername());
            mAnonymousText.setText(info.getAnonymous());
            mSex = info.getSex();
            checkSex();
            if (info.getDay() > 0 && info.getMonth() > 0 && info.getYear() > 0) {
                mYear = info.getYear();
                mMonth = info.getMonth();
                mDay = info.getDay();
                mDatePickerEdit.setText(mYear + "/" + mMonth + "/" + mDay);
            }
            return true;
        }
        return false;
    }

    /**
     * Paints both buttons from mSex; call it after every change to mSex.
     */
    public void checkSex() {
        if (MAN == mSex) {
            mSexBoyImgButton.setBackground(getResources().getDrawable(R.drawable.shape_map_filter_gender_boy_choosed));
            mSexBoyImgButton.setImageDrawable(getResources().getDrawable(R.drawable.map_filter_choosed_boy));
            mSexGirlImgButton.setBackground(getResources().getDrawable(R.drawable.shape_map_filter_gender_not_choosed));
            mSexGirlImgButton.setImageDrawable(getResources().getDrawable(R.drawable.map_filter_not_choosed_girl));

        } else {
            mSexBoyImgButton.setBackground(getResources().getDrawable(R.drawable.shape_map_filter_gender_not_choosed));
            mSexBoyImgButton.setImageDrawable(getResources().getDrawable(R.drawable.map_filter_not_choosed_boy));
            mSexGirlImgButton.setBackground(getResources().getDrawable(R.drawable.shape_map_filter_gender_girl_choosed));
            mSexGirlImgButton.setImageDrawable(getResources().getDrawable(R.drawable.map_filter_choosed_girl));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_name_clear:
                mNickNameEdit.setText("");
                break;
            case R.id.name_next_btn:
                nextCheck();
                break;
            case R.id.date_picker_edit:
                // mDatePicker is assigned in the dialog's onCreate, which the first show() runs,
                // so initDate must come after show() or it would touch a null picker.
                mDataPickerDialog.show();
                mDataPickerDialog.initDate(mYear, mMonth, mDay);
                break;
            case R.id.sex_1:
                mSex = MAN;
                checkSex();
                break;
            case R.id.sex_2:
                mSex = WOMAN;
                checkSex();
                break;
        }

    }

    /**
     * Clears earlier error states, then stops at the first failing rule: empty nickname;
     * characters outside CJK U+4E00 to U+9FA5, ASCII letters and digits; more than MAX_LENGTH
     * chars; empty anonymous name; empty birthday. For example "小明abc" passes, while "abc_1" fails
     * on the underscore. Only when every rule passes is the nickname sent for the sensitive-word
     * check.
     */
    public void nextCheck() {
        mNickNameEdit.showNormal();
        mAnonymousText.showNormal();
        mDatePickerEdit.showNormal();
        boolean isMatch = Pattern.matches("^[\\u4E00-\\u9FA5A-Za-z0-9]+$", mNickNameEdit.getText());
        // Tested before isMatch is used, so an empty name gets its own message; the pattern's +
        // would also reject empty text.
        if (TextUtils.isEmpty(mNickNameEdit.getText())) {
            mNickNameEdit.showError("请填写用户昵称");
            return;
        }
        if (!isMatch) {
            mNickNameEdit.showError("昵称含有非法字符");
            return;
        }
        if (mNickNameEdit.getText().length() > MAX_LENGTH) {
            mNickNameEdit.showError("用户昵称最多十个字符");
            return;
        }
        if (TextUtils.isEmpty(mAnonymousText.getText())) {
            mAnonymousText.showError("匿名不能为空");
            return;
        }
        if (TextUtils.isEmpty(mDatePickerEdit.getText())) {
            mDatePickerEdit.showError("请填写生日");
            return;
        }
        /**
         * 匹配是否存在敏感信息
         */
        getPresenter().doVerificationName(mNickNameEdit.getText());
    }

    /**
     * Caches the draft so loadCacheData can restore it on return, with fixed defaults for the
     * other fields. It then moves on to SchoolActivity, with mBundle carrying the values under the
     * keys defined above.
     */
    @Override
    public void onVerificationResult(boolean isLegal) {
        //个人信息首次填写成功后缓存起来
        SharedPreferenceTools.getInstance().setRegisterInfo(mSex, mYear, mMonth, mDay, mNickNameEdit.getText(), mAnonymousText.getText(), 0, 0, "", "", "", "",100,0, null ,false);
        Intent intent = new Intent(this, SchoolActivity.class);
        mBundle.putInt(SEX, mSex);
        mBundle.putInt(YEAR, mYear);
        mBundle.putInt(MONTH, mMonth);
        mBundle.putInt(DAY, mDay);
        mBundle.putString(USERNAME, mNickNameEdit.getText());
        mBundle.putString(ANONYMOUS, mAnonymousText.getText());
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * Appends rather than replaces, then shows the first name of the combined list.
     */
    @Override
    public void onAnonymousSuccess(List<String> names) {
        mAnonymouList.addAll(names);
        // 匿名
        if (mAnonymouList.size() > 0) {
            mAnonymousIndex = 0;
            mAnonymousText.setText(mAnonymouList.get(mAnonymousIndex));
        }
    }

    @Override
    public void onBackPressed() {
        SharedPreferenceTools.getInstance().setUserLoginStatus(4);
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(BasicInfoActivity.this, HomeActivity.class);
        startActivity(intent);
    }
}
