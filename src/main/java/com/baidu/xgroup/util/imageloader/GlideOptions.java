package com.baidu.xgroup.util.imageloader;

import com.bumptech.glide.request.RequestOptions;

/**
 * The option type GlideRequests stores as its default request options.
 */
public final class GlideOptions extends RequestOptions {
}
