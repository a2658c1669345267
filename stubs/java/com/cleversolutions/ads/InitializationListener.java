// Stand-in for the CAS ad mediation SDK (not served here): initialisation callback.
package com.cleversolutions.ads;

public interface InitializationListener {
    void onInitialization(boolean success, String error);
}
