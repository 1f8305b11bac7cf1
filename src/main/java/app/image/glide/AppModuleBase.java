package app.image.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Base class of the app's Glide module.
 */
public abstract class AppModuleBase extends AppGlideModule {
}
