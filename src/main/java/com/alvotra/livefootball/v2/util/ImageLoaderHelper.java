package com.alvotra.livefootball.v2.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.a.a.a.b.a.b;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

public class ImageLoaderHelper {
    
    static private d_2 imageLoader = null;
    static private int cachedSize = 0;

    // Lazily creates and configures the shared loader with a 20 MB memory cache.
    static public final d_2 getImageLoader(Context context) {
        if (imageLoader == null) {
            c_2 options = new c_2.a_2()            
            .a(true)
            .d(true)
            .b(true)
            .a();
            
            e_2 config = new e_2.a_2(context)
            .a(options)
            .a(new b(20 * 1024 * 1024))
            .a(20 * 1024 * 1024)
            .a();
            imageLoader = d_2.a();
            imageLoader.a(config);
        }
        return imageLoader;
    }
    
    // 2.8/5 of the shorter screen side, computed once and cached.
    static public final int getThumbnailSize(Context context) {
        // Zero means not yet computed, so a result of 0 is recomputed on every call.
        if (cachedSize > 0) {
            return cachedSize;
        } else {
            DisplayMetrics m = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(m);
            int w = m.widthPixels;
            int h = m.heightPixels;
            // Using the shorter side keeps the size the same in either orientation; 1080x1920
            // gives 2.8 * 1080 / 5 = 604.8, truncated to 604.
            cachedSize = (int)(2.8f * (w < h ? w : h) / 5f);
            return cachedSize;
        }
    }

    /**
     * Applies the same 2.8/5 factor to the given size, with truncation: 100 gives 56.
     */
    static public final int scaleForDensity(int size) {
        return (int)(2.8f * size / 5f);
    }
}
