package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import app.image.glide.GlideRequestManagerFactory;
import app.image.glide.XGroupAppModule;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide looks up by this name when it starts. It hands options, manifest parsing and
 * components to {@link XGroupAppModule}, and request managers come from
 * {@link GlideRequestManagerFactory}, so Glide.with returns the app's GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final XGroupAppModule appModule;

    GeneratedAppGlideModuleImpl() {
        appModule = new XGroupAppModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appModule.applyOptions(context, builder);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appModule.isManifestParsingEnabled();
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appModule.registerComponents(context, glide, registry);
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GlideRequestManagerFactory getRequestManagerFactory() {
        return new GlideRequestManagerFactory();
    }
}
