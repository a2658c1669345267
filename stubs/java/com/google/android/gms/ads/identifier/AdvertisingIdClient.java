// Stand-in for the Google Play services advertising id (not served here): answers as a device without Google Play services.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    /**
     * Hook: when set, getAdvertisingIdInfo answers it; otherwise it throws like a device without
     * Google Play services. Only a test or the start's -Dadid sets it.
     */
    public static volatile Info testInfo = null;

    /** Throws IOException("Google Play services not available") unless {@link #testInfo} is set. */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        Info info = testInfo;
        if (info == null) {
            throw new IOException("Google Play services not available");
        }
        return info;
    }

    public static final class Info {
        private final boolean limitAdTrackingEnabled;

        /** The id itself is not read by the app. */
        public Info(String id, boolean limitAdTrackingEnabled) {
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
