/*
 * Pager adapter that builds one zoomable PhotoView per image path, loads it with Glide and
 * finishes the hosting activity when a page is tapped. Each page view doubles as its own key
 * object.
 */
package com.baidu.xgroup.module.common.preview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.xgroup.util.imageloader.GlideApp;
import com.bm.library.PhotoView;

import java.util.List;

public class PreviewAdapter extends PagerAdapter {
    public List<String> mImagePathList;
    public Context mContext;
    public int mItemPosition;

    public PreviewAdapter(Context context, List<String> imagePathList, int itemPosition) {
        mContext = context;
        mImagePathList = imagePathList;
        mItemPosition = itemPosition;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return mImagePathList == null ? 0 : mImagePathList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so comparing by identity matches a
        // page to its view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View) object));
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // Any NullPointerException from the parent's finishUpdate is caught and ignored.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
        }

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView image = new PhotoView(mContext);
        image.enable();
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideApp.with(mContext).load(mImagePathList.get(position))
                .into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the view stops further clicks on it while closing; finish runs only
                // when the context is an Activity.
                image.setEnabled(false);
                if (mContext != null && mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        // The view is both added to the container and returned as the key, and destroyItem later
        // removes that same object.
        container.addView(image);
        return image;
    }

}
