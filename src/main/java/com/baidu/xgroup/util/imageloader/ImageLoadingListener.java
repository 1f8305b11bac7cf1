/*
 * Callback pair reporting whether an image load finished or failed.
 */
package com.baidu.xgroup.util.imageloader;

public interface ImageLoadingListener {
    void onLoadCompleted();

    void onLoadFailed();
}
