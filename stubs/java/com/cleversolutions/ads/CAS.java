// Stand-in for the CAS ad mediation SDK (not served here): entry point that builds a MediationManager.
package com.cleversolutions.ads;

public final class CAS {
    private CAS() {}

    public static ManagerBuilder buildManager() {
        return new ManagerBuilder();
    }
}
