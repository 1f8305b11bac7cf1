/*
 * Builds a full-screen dialog from a ReportEntity. It picks gender-specific artwork, fills up to
 * thirteen label views with colored tags built from the report text, and shows summary sentences
 * with highlighted parts. setData uses views that are found in onCreate, which Dialog runs on the
 * first show, so the dialog must be shown before setData is called. The start button only forwards
 * to the OnCompleteListener. Touches outside do not close the dialog, and the first back-key event
 * is consumed.
 */
package com.baidu.xgroup.module.register;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.ReportEntity;
import com.baidu.xgroup.data.net.response.ReportInterestEntity;
import com.baidu.xgroup.data.net.response.ReportTextEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportDialog extends Dialog {
    /**
     * Style types stored under KEY_TYLE in each generated label entry. setData gives types 0 and 1
     * the same outlined look, type 2 a filled look, and any other value plain colored text.
     */
    public static final int LABEL_TYPE_AGE = 0;

    public static final int LABEL_TYPE_INTEREST = 1;

    public static final int LABEL_TYPE_SHORT_CUT_ONE = 2;

    public static final int LABEL_TYPE_SHORT_CUT_TWO = 3;

    /**
     * Keys of the JSON objects that generateLabelContentAndStyleTypeList produces and setData
     * reads back.
     */
    public static final String KEY_TYLE = "type";

    public static final String KEY_LABEL_CONTENT = "content";

    public Context mContext;

    /**
     * Label views in layout order; entry i of the generated label array is drawn into element i.
     */
    public List<TextView> mLabelTextList;

    /**
     * Paired by index with mHalfTransparentColorArray, which holds the same RGB values with a 33
     * alpha prefix. The translucent color fills the label, and the full color is used for the
     * stroke and text.
     */
    public String[] mColorArray = {"#75A5FF", "#FFBFCE", "#FED666", "#FFCBBD", "#BDBDFF"};

    public String[] mHalfTransparentColorArray = {"#3375A5FF", "#33FFBFCE", "#33FED666", "#33FFCBBD", "#33BDBDFF"};

    public OnCompleteListener mOnCompleteListener;

    public ImageView mBkgImageView;

    public FrameLayout mLayoutPortrait;

    public CircleImageView mPortraitImageView;

    public LinearLayout mLayoutSentence;

    public TextView mCountText;

    public TextView mThirdDescText;

    public TextView mLabel1Text;

    public TextView mLabel2Text;

    public TextView mLabel3Text;

    public TextView mLabel4Text;

    public TextView mLabel5Text;

    public TextView mLabel6Text;

    public TextView mLabel7Text;

    public TextView mLabel8Text;

    public TextView mLabel9Text;

    public TextView mLabel10Text;

    public TextView mLabel11Text;

    public TextView mLabel12Text;

    public TextView mLabel13Text;

    public Button mStartButton;

    public ReportDialog(Context context, int theme) {
        super(context, theme);
        // Together with the key listener set in onCreate, this keeps the dialog open until the
        // start button's listener acts.
        setCanceledOnTouchOutside(false);
        mContext = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        // The light status bar flag needs API 23. The flags are OR-ed into the current ones so
        // existing flags stay set, and LAYOUT_FULLSCREEN lets the content draw under the status
        // bar.
        if (Build.VERSION.SDK_INT >= 23) {
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility | flags);
        }

        // The window is stretched to match the screen in both directions, with the decor padding
        // already removed, so the background image can fill it.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_dialog);
        // Filled below in label order 1 to 13, which is the order setData assigns labels in.
        mLabelTextList = new ArrayList<>();

        mBkgImageView = findViewById(R.id.img_bkg);

        // 头像
        mLayoutPortrait = findViewById(R.id.layout_portrait);
        mPortraitImageView = findViewById(R.id.img_portrait);

        mLayoutSentence = findViewById(R.id.layout_sentence);
        mCountText = findViewById(R.id.tv_count);
        mThirdDescText = findViewById(R.id.tv_third);

        // 标签
        mLabel1Text = findViewById(R.id.tv_label_1);
        mLabelTextList.add(mLabel1Text);
        mLabel2Text = findViewById(R.id.tv_label_2);
        mLabelTextList.add(mLabel2Text);
        mLabel3Text = findViewById(R.id.tv_label_3);
        mLabelTextList.add(mLabel3Text);
        mLabel4Text = findViewById(R.id.tv_label_4);
        mLabelTextList.add(mLabel4Text);
        mLabel5Text = findViewById(R.id.tv_label_5);
        mLabelTextList.add(mLabel5Text);
        mLabel6Text = findViewById(R.id.tv_label_6);
        mLabelTextList.add(mLabel6Text);
        mLabel7Text = findViewById(R.id.tv_label_7);
        mLabelTextList.add(mLabel7Text);
        mLabel8Text = findViewById(R.id.tv_label_8);
        mLabelTextList.add(mLabel8Text);
        mLabel9Text = findViewById(R.id.tv_label_9);
        mLabelTextList.add(mLabel9Text);
        mLabel10Text = findViewById(R.id.tv_label_10);
        mLabelTextList.add(mLabel10Text);
        mLabel11Text = findViewById(R.id.tv_label_11);
        mLabelTextList.add(mLabel11Text);
        mLabel12Text = findViewById(R.id.tv_label_12);
        mLabelTextList.add(mLabel12Text);
        mLabel13Text = findViewById(R.id.tv_label_13);
        mLabelTextList.add(mLabel13Text);

        mStartButton = findViewById(R.id.start_btn);

        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.complete();
                }
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the first back-key event consumes it, so that press never
                // reaches the dialog's default cancel handling.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
    }

    public void setData(ReportEntity reportEntity) {

        String color;

        // Sex 0 selects the girl artwork and the first accent color, and any other value selects
        // the boy set. The accent is reused below for the count sentence and the school and city
        // part.
        if (reportEntity.getUserInfo().getSex() == 0) {
            mBkgImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.register_step_four_bkg_girl));
            mPortraitImageView.setImageResource(R.drawable.register_step_four_protrait_girl);
            mLayoutPortrait.setBackground(mContext.getResources().getDrawable(R.drawable.shape_register_report_portrait_girl));
            color = "#FF5C8B";
        } else {
            mBkgImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.register_step_four_bkg_boy));
            mPortraitImageView.setImageResource(R.drawable.register_step_four_protrait_boy);
            mLayoutPortrait.setBackground(mContext.getResources().getDrawable(R.drawable.shape_register_report_portrait_boy));
            color = "#47CBFF";
        }

        JSONArray array = generateLabelContentAndStyleTypeList(reportEntity.getText());

        // Colors cycle by index over five entries, so label i uses entry i % 5 and the sixth label
        // (i = 5) reuses the first color. An entry past the thirteenth view makes
        // mLabelTextList.get throw, and the catch logs it. Any entry whose fields fail to parse is
        // skipped the same way.
        for (int i = 0; i < array.length(); i++) {
            try {
                String mainColor = mColorArray[i % mColorArray.length];
                String transparentColor = mHalfTransparentColorArray[i % mHalfTransparentColorArray.length];
                TextView labelText = mLabelTextList.get(i);
                labelText.setVisibility(View.VISIBLE);
                JSONObject jsonObject = array.getJSONObject(i);
                String content = jsonObject.getString(KEY_LABEL_CONTENT);
                labelText.setText(content);
                // Age and interest labels share one style: a pill filled with the translucent
                // color, a 3-pixel stroke and 13sp text in the full color.
                if (jsonObject.getInt(KEY_TYLE) == LABEL_TYPE_AGE) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setShape(GradientDrawable.RECTANGLE);
                    shape.setCornerRadius(50);
                    shape.setColor(Color.parseColor(transparentColor));
                    shape.setStroke(3, Color.parseColor(mainColor));

                    labelText.setTextColor(Color.parseColor(mainColor));
                    labelText.setTextSize(13.0f);
                    labelText.setBackground(shape);
                } else if (LABEL_TYPE_INTEREST == jsonObject.getInt(KEY_TYLE)) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setShape(GradientDrawable.RECTANGLE);
                    shape.setCornerRadius(50);
                    shape.setColor(Color.parseColor(transparentColor));
                    shape.setStroke(3, Color.parseColor(mainColor));

                    labelText.setTextColor(Color.parseColor(mainColor));
                    labelText.setTextSize(13.0f);
                    labelText.setBackground(shape);
                } else if (LABEL_TYPE_SHORT_CUT_ONE == jsonObject.getInt(KEY_TYLE)) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setShape(GradientDrawable.RECTANGLE);
                    shape.setCornerRadius(50);
                    shape.setColor(Color.parseColor(mainColor));
                    shape.setAlpha(255);

                    labelText.setTextColor(Color.WHITE);
                    labelText.setTextSize(16.0f);
                    labelText.setBackground(shape);
                } else {
                    labelText.setTextColor(Color.parseColor(mainColor));
                    labelText.setTextSize(13.0f);
                    labelText.setBackgroundColor(Color.TRANSPARENT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The block is hidden when the list is null or holds one sentence or none. Otherwise index
        // 1 becomes the count line, and indexes 2 and 3 give the school and city.
        if (reportEntity.getText().getSentence() != null && reportEntity.getText().getSentence().size() > 0) {

            if (reportEntity.getText().getSentence().size() > 1) {
                mLayoutSentence.setVisibility(View.VISIBLE);

                // Reached whenever the block is shown. The third line is hidden first and shown
                // again only if a school name follows.
                if (reportEntity.getText().getSentence().size() >= 2) {
                    mCountText.setText(reportEntity.getText().getSentence().get(1));

                    SpannableStringBuilder builderCount = new SpannableStringBuilder(mCountText.getText());
                    ForegroundColorSpan datorForegroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
                    // The whole count sentence is tinted with the gender accent color.
                    builderCount.setSpan(datorForegroundColorSpan, 0, mCountText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mCountText.setText(builderCount);

                    mThirdDescText.setVisibility(View.GONE);
                }

                if (reportEntity.getText().getSentence().size() >= 3) {
                    mThirdDescText.setVisibility(View.VISIBLE);
                    String schoolName = reportEntity.getText().getSentence().get(2);
                    String cityName;
                    if (reportEntity.getText().getSentence().size() >= 4) {
                        cityName = reportEntity.getText().getSentence().get(3);
                    } else {
                        // Without a fourth entry the city part is empty.
                        cityName = "";
                    }

                    // With school "A" and city "B" the text is "他们来自 A B等", of length 9.
                    // Characters 0 to 3, the four-character prefix, are grey. Characters 4 to 7,
                    // the space, school and city, take the accent color. The last character, 8, is
                    // grey again.
                    mThirdDescText.setText("他们来自 " + schoolName + " " + cityName + "等");
                    SpannableStringBuilder builderThird = new SpannableStringBuilder(mThirdDescText.getText());
                    ForegroundColorSpan firstForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#B0B8BF"));
                    builderThird.setSpan(firstForegroundColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan secondForegroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
                    builderThird.setSpan(secondForegroundColorSpan, 4, mThirdDescText.getText().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan thirdForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#B0B8BF"));
                    builderThird.setSpan(thirdForegroundColorSpan, mThirdDescText.getText().length() - 1, mThirdDescText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mThirdDescText.setText(builderThird);
                }
            } else {
                mLayoutSentence.setVisibility(View.GONE);
            }
        } else {
            mLayoutSentence.setVisibility(View.GONE);
        }

    }

    /**
     * Flattens the report text into an ordered list of {type, content} JSON objects. The age label
     * comes first when a human entry exists. Then, for each interest in turn, come its name, its
     * first phrase and its second phrase, each added only when non-empty. For example, age 20 plus
     * one interest with a name and a first phrase gives three entries of types 0, 1 and 2. A null
     * input gives an empty array, and an exception stops building and returns what was added so
     * far.
     */
    private JSONArray generateLabelContentAndStyleTypeList(ReportTextEntity data) {
        JSONArray array = new JSONArray();
        if (data == null) {
            return array;
        }

        try {
            if (data.getHuman() != null) {
                JSONObject obj = new JSONObject();
                obj.put(KEY_TYLE, LABEL_TYPE_AGE);
                obj.put(KEY_LABEL_CONTENT, data.getHuman().getAge() + "岁");
                array.put(obj);
            }
            if (data.getInterestList() != null && data.getInterestList().size() > 0) {
                for (int i = 0; i < data.getInterestList().size(); i++) {
                    ReportInterestEntity interestEntity = data.getInterestList().get(i);
                    if (interestEntity.getInterest() != null && interestEntity.getInterest().length() > 0) {
                        JSONObject obj = new JSONObject();
                        obj.put(KEY_TYLE, LABEL_TYPE_INTEREST);
                        obj.put(KEY_LABEL_CONTENT, interestEntity.getInterest());
                        array.put(obj);
                    }

                    if (interestEntity.getPhraseFirst() != null && interestEntity.getPhraseFirst().length() > 0) {
                        JSONObject obj = new JSONObject();
                        obj.put(KEY_TYLE, LABEL_TYPE_SHORT_CUT_ONE);
                        obj.put(KEY_LABEL_CONTENT, interestEntity.getPhraseFirst());
                        array.put(obj);
                    }

                    if (interestEntity.getPhraseSecond() != null && interestEntity.getPhraseSecond().length() > 0) {
                        JSONObject obj = new JSONObject();
                        obj.put(KEY_TYLE, LABEL_TYPE_SHORT_CUT_TWO);
                        obj.put(KEY_LABEL_CONTENT, interestEntity.getPhraseSecond());
                        array.put(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        mOnCompleteListener = onCompleteListener;
    }

    public interface OnCompleteListener {
        void complete();
    }
}
