/*
 * Static helper returning the package name reported by a Context.
 */
package io.ellefen.amaretto.util;

import android.content.Context;

public class KeyToolUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
