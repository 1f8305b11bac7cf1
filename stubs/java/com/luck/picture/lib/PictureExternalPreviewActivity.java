// Stand-in for PictureSelector's external preview and video play screens (com.luck.picture.lib, 2.x API; no registry
// serves a support-library build). Own code written from the callers (openExternalPreview, externalPictureVideo):
// images are shown full screen in a ViewPager (tap closes), a video is played with the platform VideoView.
// Manifest: <activity android:name="com.luck.picture.lib.PictureExternalPreviewActivity"
// android:theme="@android:style/Theme.Black.NoTitleBar" />.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PictureExternalPreviewActivity extends Activity {
    static final String EXTRA_PATHS = "picture_preview.paths";
    static final String EXTRA_POSITION = "picture_preview.position";
    static final String EXTRA_VIDEO_PATH = "picture_preview.video_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        if (videoPath != null) {
            showVideo(videoPath);
        } else {
            ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
            showImages(paths == null ? new ArrayList<String>() : paths, getIntent().getIntExtra(EXTRA_POSITION, 0));
        }
    }

    private void showImages(final List<String> paths, int position) {
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                // Unlike the library's preview, which shows each image in a PhotoView that zooms
                // with pinch and double tap, this stub uses a plain ImageView, so the images
                // cannot be zoomed.
                ImageView image = new ImageView(PictureExternalPreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(PictureExternalPreviewActivity.this).load(paths.get(index)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        setContentView(pager);
    }

    private void showVideo(String path) {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
    }
}
