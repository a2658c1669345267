// Stand-in for the CAS ad mediation SDK (not served here): what was shown.
package com.cleversolutions.ads;

public interface AdStatusHandler {
    AdType getAdType();

    String getNetwork();

    double getCpm();
}
