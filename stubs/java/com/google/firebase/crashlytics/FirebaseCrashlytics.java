// Stand-in for Firebase Crashlytics (not served here): logs only.
package com.google.firebase.crashlytics;

import android.util.Log;

/** Logs each call with android.util.Log; reports nothing and keeps no state that matters. */
public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics(stand-in)";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d(TAG, "log " + message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, "setCustomKey " + key + "=" + value);
    }
}
