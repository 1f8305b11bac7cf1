/*
 * Holds the settings for one image load (source URL, fallback resource id, target view, completion
 * listener, animate and circle flags, and retry limit), assembled through a nested builder. Each
 * builder setter returns the builder so calls can chain, and build() copies the builder's current
 * values into a new configuration.
 */
package com.baidu.xgroup.util.imageloader;

import android.widget.ImageView;

public class ImageConfiguration {

    public int defResId;
    public String url;
    public ImageView imageView;
    public ImageLoadingListener callback;
    public boolean isAnimate;
    public boolean isCircle;
    public int maxRetryCount;

    /**
     * Each field is copied at build time, so changing the builder afterwards does not alter
     * configurations already built.
     */
    private ImageConfiguration(Builder builder) {
        url = builder.url;
        defResId = builder.defResId;
        imageView = builder.imageView;
        callback = builder.callback;
        isAnimate = builder.isAnimate;
        isCircle = builder.isCircle;
        maxRetryCount = builder.maxRetryCount;
    }

    public ImageLoadingListener getCallback() {
        return callback;
    }

    public int getDefResId() {
        return defResId;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAnimate() {
        return isAnimate;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public static final class Builder {
        public String url;
        public int defResId;
        public ImageView imageView;
        public boolean isAnimate;
        public boolean isCircle;
        public int maxRetryCount;
        public ImageLoadingListener callback;

        public Builder() {
        }

        /**
         * Nothing is checked here. Fields never set keep their Java defaults: defResId and
         * maxRetryCount are 0, both flags are false, and url, imageView and callback are null.
         */
        public ImageConfiguration build() {
            return new ImageConfiguration(this);
        }

        public Builder callback(ImageLoadingListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder defaultResId(int defResId) {
            this.defResId = defResId;
            return this;
        }

        public Builder imageView(ImageView imageView){
            this.imageView = imageView;
            return this;
        }

        public Builder isAnimate(boolean isAnimate) {
            this.isAnimate = isAnimate;
            return this;
        }

        public Builder isCircle(boolean isCircle) {
            this.isCircle = isCircle;
            return this;
        }

        /**
         * The value is stored as given with no bound enforced, so zero or negative values pass
         * through to the configuration.
         */
        public Builder maxRetryCount(int retryCount) {
            this.maxRetryCount = retryCount;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
