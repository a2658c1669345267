/*
 * Answers whether the device is online by handing its stored Context to NetConnectionChecker's
 * isInternetAvailable.
 */
package dev.as.recipes.utils;

import android.content.Context;

/** Tells whether the device is online. Kotlin callers use it as a property and as a method. */
public class NetworkHelper {
    private final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public boolean isInternetAvailable() {
        return NetConnectionChecker.INSTANCE.isInternetAvailable(context);
    }
}
