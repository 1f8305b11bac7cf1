/*
 * Adds video autoplay to a list through two listeners that initVideo registers on the
 * RecyclerView. The first stops a child's RotateIjkVideoView when that child leaves the window,
 * unless the player is full screen. The second records the visible range on each scroll. When
 * scrolling stops, it starts and mutes the first fully visible video among the attached children,
 * beginning at child index startPosition.
 */
package com.baidu.xgroup.module.common.playvideo;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.xgroup.R;

public class RecyclerAutoPlayerHelper {
    public static final int START_POSITION_0 = 0;
    public static final int START_POSITION_1 = 1;

    public static void initVideo(RecyclerView recyclerView, final LinearLayoutManager linearLayoutManager, final int startPosition) {

        //子项移出窗口时停止播放（全屏时除外）
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RotateIjkVideoView videoView = view.findViewById(R.id.video_player);
                // In full screen the player container sits in the activity content view, so a
                // detached row must not stop it.
                if (videoView != null && !videoView.isFullScreen()) {
                    videoView.stopPlayback();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int mFirstVisibleItem, mLastVisibleItem, mVisibleCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    autoPlayVideo(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Holds last minus first, one less than the number of visible items: with
                // positions 3 to 5 visible it is 2. It stays 0 until the first scroll.
                mVisibleCount = mLastVisibleItem - mFirstVisibleItem;
            }

            /**
             * 静音播放第一个完全可见的视频
             */
            private void autoPlayVideo(RecyclerView recyclerView) {
                // i indexes attached children, not adapter positions. With mVisibleCount 2 and
                // startPosition 1, children 1 and 2 are checked.
                for (int i = startPosition; i <= mVisibleCount; i++) {
                    if (recyclerView != null && recyclerView.getChildAt(i) != null) {
                        RotateIjkVideoView tsGsyVideoView = recyclerView.getChildAt(i).findViewById(R.id.video_player);
                        if (tsGsyVideoView != null && tsGsyVideoView.getVisibility() == View.VISIBLE) {
                            Rect rect = new Rect();
                            tsGsyVideoView.getLocalVisibleRect(rect);
                            int videoHeight = tsGsyVideoView.getHeight();
                            // The local visible rect spans the full height only when nothing is
                            // clipped above or below. The return means at most one video starts
                            // per idle event.
                            if (rect.top == 0 && rect.bottom == videoHeight) {
                                tsGsyVideoView.start();
                                tsGsyVideoView.setMute(true);
                                return;
                            }
                        }
                    }
                }
            }
        });
    }
}
