/*
 * Hands out one shared image loader and a thumbnail edge length, both kept in static fields so
 * loader setup and screen measurement happen only on the first call. Later calls return the stored
 * values and ignore their context.
 */
package com.alvotra.livefootball.v2.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {
    
    static private ImageLoader imageLoader = null;
    static private int cachedSize = 0;

    // Lazily creates and configures the shared loader with a 20 MB memory cache.
    static public final ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            // Each view is cleared before its image loads, and images are turned to match their
            // EXIF orientation.
            DisplayImageOptions options = new DisplayImageOptions.Builder()            
            .resetViewBeforeLoading(true)
            .considerExifParams(true)
            .cacheInMemory(true)
            .build();
            
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .defaultDisplayImageOptions(options)
            .memoryCache(new LruMemoryCache(20 * 1024 * 1024))
            .memoryCacheSize(20 * 1024 * 1024)
            .build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        }
        return imageLoader;
    }
    
    // 2.8/5 of the shorter screen side, computed once and cached.
    static public final int getThumbnailSize(Context context) {
        // Zero means the screen has not been measured yet.
        if (cachedSize > 0) {
            return cachedSize;
        } else {
            DisplayMetrics m = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(m);
            int w = m.widthPixels;
            int h = m.heightPixels;
            // For a 1080x1920 screen this is 2.8*1080/5 = 604.8, truncated to 604.
            cachedSize = (int)(2.8f * (w < h ? w : h) / 5f);
            return cachedSize;
        }
    }

    static public final int scaleForDensity(int size) {
        // Applies the same 2.8/5 factor with no screen lookup, so 100 becomes 56.
        return (int)(2.8f * size / 5f);
    }
}
