// Stand-in for the missing Xx.ConsentFormHelper: loads, then shows, the most recently built ConsentForm.
package Xx;

import com.google.ads.consent.ConsentForm;

public final class ConsentFormHelper {
    private ConsentFormHelper() {}

    /**
     * First call after build: load() (which answers onConsentFormLoaded); the call made from
     * onConsentFormLoaded then shows the form. Does nothing when no form was built.
     */
    public static void showForm() {
        ConsentForm form = ConsentForm.lastBuilt();
        if (form == null) return;
        if (form.isLoaded()) {
            form.show();
        } else {
            form.load();
        }
    }
}
