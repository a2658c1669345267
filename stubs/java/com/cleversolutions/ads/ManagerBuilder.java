// Stand-in for the CAS ad mediation SDK (not served here): builds a MediationManager that loads nothing from outside.
package com.cleversolutions.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

public final class ManagerBuilder {
    private String managerId = "";
    private final EnumSet<AdType> adTypes = EnumSet.noneOf(AdType.class);
    private boolean testAdMode;
    private InitializationListener initListener;

    ManagerBuilder() {}

    public ManagerBuilder withManagerId(String managerId) {
        this.managerId = managerId;
        return this;
    }

    public ManagerBuilder withAdTypes(AdType... types) {
        for (AdType t : types) adTypes.add(t);
        return this;
    }

    public ManagerBuilder withTestAdMode(boolean testAdMode) {
        this.testAdMode = testAdMode;
        return this;
    }

    public ManagerBuilder withInitListener(InitializationListener listener) {
        this.initListener = listener;
        return this;
    }

    /** Returns the manager at once; the init listener is told success, posted to the main looper. */
    public MediationManager initialize(Context context) {
        MediationManager manager = new MediationManager(managerId, adTypes, testAdMode);
        InitializationListener l = initListener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onInitialization(true, null));
        }
        return manager;
    }
}
