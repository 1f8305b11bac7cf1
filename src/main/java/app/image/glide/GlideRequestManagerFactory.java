package app.image.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.xgroup.util.imageloader.GlideRequests;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Creates {@link GlideRequests} as the request managers.
 */
public final class GlideRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    @NonNull
    public RequestManager build(@NonNull Glide glide, @NonNull final Lifecycle lifecycle,
                                @NonNull final RequestManagerTreeNode treeNode, @NonNull Context context) {
        // A new GlideRequests is built on every call, so managers from the retriever are that
        // subtype, bound to the given lifecycle.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
