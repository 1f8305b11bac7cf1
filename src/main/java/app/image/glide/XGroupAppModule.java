package app.image.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.baidu.xgroup.util.imageloader.XGroupGlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * Delegates calls to the app's {@link XGroupGlideModule}.
 */
public final class XGroupAppModule extends AppModuleBase {

    /**
     * All three overrides forward unchanged to this module, so options, manifest parsing and
     * components all come from it.
     */
    public final XGroupGlideModule xGroupModule;

    public XGroupAppModule() {
        xGroupModule = new XGroupGlideModule();
        // Logged only when the "Glide" tag allows debug output.
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide", "Discovered AppGlideModule from annotation: com.baidu.xgroup.util.imageloader.XGroupGlideModule");
        }
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        xGroupModule.applyOptions(context, builder);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return xGroupModule.isManifestParsingEnabled();
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        xGroupModule.registerComponents(context, glide, registry);
    }
}
