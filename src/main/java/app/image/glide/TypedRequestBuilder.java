package app.image.glide;

import com.bumptech.glide.TransitionOptions;

/**
 * Transition options whose chained calls return this type.
 *
 * @param <TranscodeType> The type of resource that will be decoded.
 */
public final class TypedRequestBuilder<TranscodeType>
        extends TransitionOptions<TypedRequestBuilder<TranscodeType>, TranscodeType> {
}
