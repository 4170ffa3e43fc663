/*
 * Connects the app's Glide setup to Glide. Option setup and component registration are passed to
 * one ImageModule instance, and request managers come from EngineFactory.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.torvetec.module.framework.image.glide.ImageModule;

import java.util.Collections;
import java.util.Set;

import lib.image.EngineFactory;

/**
 * The app's Glide module glue, which Glide looks up by this name: it applies ImageModule and makes
 * Glide build the app's RequestManager (app.image.request) through EngineFactory.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ImageModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new ImageModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules declared in the manifest is left to ImageModule.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Glide asks this for the factory that creates its RequestManagers; EngineFactory supplies
        // them in place of Glide's default.
        return new EngineFactory();
    }
}
