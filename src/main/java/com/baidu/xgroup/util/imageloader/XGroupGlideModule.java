/*
 * Declares the app-wide Glide module; applyOptions adds nothing, leaving the GlideBuilder with its
 * default configuration.
 */
package com.baidu.xgroup.util.imageloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class XGroupGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
