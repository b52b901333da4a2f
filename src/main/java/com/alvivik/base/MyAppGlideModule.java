/*
 * Gives Glide an app-wide disk cache in the app's internal cache directory, capped at 500 MB,
 * replacing Glide's default disk cache setup.
 */
package com.alvivik.base;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The product is 524,288,000 bytes and fits in an int, but sizes above 2047 MB would
        // overflow.
        int diskSizeBytes = 1024 * 1024 * 500; // 500 MB
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskSizeBytes));
    }
}
