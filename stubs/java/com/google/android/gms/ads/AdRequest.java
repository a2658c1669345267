// Stand-in for Google Mobile Ads AdRequest (not served here): requests nothing.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public Builder() {}

        /** Extras for a mediation adapter (e.g. AdMobAdapter with "npa" = "1"); no ad network reads them here. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
