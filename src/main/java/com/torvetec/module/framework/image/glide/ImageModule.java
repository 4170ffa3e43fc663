/*
 * Registers two extra Glide model loaders so images can be loaded from content Uris and from
 * DiskCacheKey values as input streams. Other Glide options keep the defaults from the superclass.
 */
package com.torvetec.module.framework.image.glide;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.module.AppGlideModule;

import app.cache.disk.DiskCacheKey;
import com.editor.core.framework.image.cache.disk.DiskCacheKeyLoader;

import java.io.InputStream;

public class ImageModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // prepend puts this loader ahead of Glide's built-in Uri loaders, so Uris go through the
        // content resolver first. append adds the DiskCacheKey loader after any existing ones.
        registry.prepend(Uri.class, InputStream.class, new UriLoader.StreamFactory(context.getContentResolver()));
        registry.append(DiskCacheKey.class, InputStream.class, new DiskCacheKeyLoader.Factory());
    }
}
