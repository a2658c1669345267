// Stand-in for the Google Play services advertising id (not served here): answers as a device without Google Play services.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    /**
     * Test hook: when a test sets this, getAdvertisingIdInfo answers it; otherwise it throws
     * like a device without Google Play services. Nothing outside a test sets it.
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
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }

        @Override
        public String toString() {
            return "{" + id + "}" + limitAdTrackingEnabled;
        }
    }
}
