// Stand-in for the CAS ad mediation SDK (not served here): builds a MediationManager that loads nothing from outside.
package com.cleversolutions.ads;

import android.content.Context;

public final class ManagerBuilder {
    ManagerBuilder() {}

    /** The id names the app at the mediation service, which the stand-in does not reach. */
    public ManagerBuilder withManagerId(String managerId) {
        return this;
    }

    /** Returns the manager at once. */
    public MediationManager initialize(Context context) {
        return new MediationManager();
    }
}
