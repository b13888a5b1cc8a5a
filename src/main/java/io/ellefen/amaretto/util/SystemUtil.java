package io.ellefen.amaretto.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.Locale;

public class SystemUtil {

    /**
     * The device's country code, e.g. "US", from its locale.
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The screen's width and height in pixels.
     */
    public static Integer[] getScreenDims(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Integer[]{metrics.widthPixels, metrics.heightPixels};
    }
}
