/*
 * Full-screen image preview. It reads image paths, a start page and an item position from the
 * launching intent, shows the images in a ViewPager through PreviewAdapter, and draws one dot per
 * image in mLinearLayout. The order in onCreate matters: views are looked up before rendering, and
 * the dots must exist before setListener enables the one at mCurrentPosition. Page changes keep
 * only the selected dot enabled and update mCurrentPosition, and a transformer shrinks pages as
 * they move off center.
 */
package com.baidu.xgroup.module.common.preview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.xgroup.R;

import java.util.List;

/**
 * 类名：PreviewActivity
 */
public class PreviewActivity extends AppCompatActivity {
    /**
     * Intent extra keys the caller must use; the start page and item position fall back to 0 when
     * their extras are absent.
     */
    public static String START_IAMGE_POSITION = "start_item_image_position";
    public static String IMAGE_PATH_LIST = "image_path_list";
    public static String START_ITEM_POSITION = "start_item_position";
    public ViewPager viewPager;
    public PreviewAdapter mPreviewAdapter;
    public List<String> mImagePathList;
    /**
     * Page now shown; starts equal to mStartPosition and follows each page selection.
     */
    public int mCurrentPosition;
    public int mStartPosition;
    public int mItemPosition;
    public LinearLayout mLinearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity);
        getIntentData();
        initView();
        renderView();
        getData();
        setListener();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void getData() {
        // One dot per image, each 20 by 20 with a left margin of 20 in the units LayoutParams
        // takes, created disabled; the enabled state marks the current page.
        for (int i = 0; i < mImagePathList.size(); i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.indicator);
            view.setEnabled(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.leftMargin = 20;
            mLinearLayout.addView(view, layoutParams);

        }
    }

    private void getIntentData() {
        if (getIntent() != null) {
            mStartPosition = getIntent().getIntExtra(START_IAMGE_POSITION, 0);
            mCurrentPosition = mStartPosition;
            mItemPosition = getIntent().getIntExtra(START_ITEM_POSITION, 0);
            mImagePathList = getIntent().getStringArrayListExtra(IMAGE_PATH_LIST);
        }
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.imageBrowseViewPager);
        mLinearLayout = (LinearLayout) findViewById(R.id.main_linear);
    }

    private void renderView() {
        if (mImagePathList == null) {
            return;
        }
        // The indicator row is hidden only for exactly one image; any other size, including an
        // empty list, shows it.
        if (mImagePathList.size() == 1) {
            mLinearLayout.setVisibility(View.GONE);
        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
        }
        mPreviewAdapter = new PreviewAdapter(this, mImagePathList, mItemPosition);
        viewPager.setAdapter(mPreviewAdapter);
        // Opens directly on the start page taken from the intent.
        viewPager.setCurrentItem(mCurrentPosition);
    }

    private void setListener() {
        // The starting dot is enabled here because onPageSelected fires only on later page
        // changes.
        mLinearLayout.getChildAt(mCurrentPosition).setEnabled(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every other dot is disabled first and then the selected one enabled, so only the
                // current page's dot stays on.
                hideAllIndicator(position);
                mLinearLayout.getChildAt(position).setEnabled(true);
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Scale is |(|position| - 1)| / 2 + 0.5, so the centered page (0) is 1.0, a page
                // halfway out (±0.5) is 0.75 and a page one step away (±1) is 0.5.
                float scaleValue = (float) Math.abs(Math.abs(position) - 1) / 2 + 0.5f;
                page.setScaleX(scaleValue);
                page.setScaleY(scaleValue);
            }
        });
    }

    private void hideAllIndicator(int position) {
        for (int i = 0; i < mImagePathList.size(); i++) {
            if (i != position) {
                mLinearLayout.getChildAt(i).setEnabled(false);
            }
        }
    }

}
