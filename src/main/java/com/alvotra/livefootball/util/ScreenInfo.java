/*
 * Measures the default display once and records its pixel size, density and diagonal in inches.
 * Screens with a diagonal above six inches are classed as tablets. getInstance keeps the first
 * instance for the whole process, so a later context or a rotation does not refresh the stored
 * values.
 */
package com.alvotra.livefootball.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Helpers for managing multiple screen sizes.
 *
 */
public class ScreenInfo {

    private final double diagonalInches;

    private int height;

    private int width;

    private final float density;

    static ScreenInfo instance;

    public static ScreenInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenInfo(context);
        }

        return instance;
    }

    public ScreenInfo(Context context) {

        DisplayMetrics metrics = new DisplayMetrics();

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        width = metrics.widthPixels;

        height = metrics.heightPixels;

        density = metrics.density;

        // xdpi and ydpi are physical pixels per inch. For example, 1080x1920 at 480 dpi gives 2.25
        // by 4.0 inches and a diagonal of about 4.59.
        double widthInches = metrics.widthPixels / metrics.xdpi;

        double heightInches = metrics.heightPixels / metrics.ydpi;

        diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
    }

    /**
     * Returns true if screen is tablet screen.
     */
    public boolean isTablet() {

        // The test is strictly greater, so a screen of exactly 6.0 inches is not a tablet.
        return diagonalInches > 6;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
