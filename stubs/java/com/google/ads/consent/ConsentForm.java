// Stand-in for the Google consent library's ConsentForm (not served here): a local two-button dialog, loads nothing.
package com.google.ads.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * load() posts onConsentFormLoaded to the main looper. show() opens an AlertDialog with the
 * buttons "Personalised ads" and "Non-personalised ads", which call
 * onConsentFormClosed(PERSONALIZED or NON_PERSONALIZED, false).
 */
public class ConsentForm {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final URL privacyPolicy;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;
    private boolean loading;
    private boolean loaded;
    private AlertDialog dialog;

    private ConsentForm(Builder b) {
        this.context = b.context;
        this.privacyPolicy = b.privacyPolicy;
        this.listener = b.listener;
        this.personalizedOption = b.personalizedOption;
        this.nonPersonalizedOption = b.nonPersonalizedOption;
    }

    /**
     * Completes on the next main-looper turn without loading any page, so loading never reports an
     * error here; the library's ConsentForm loads its form into a WebView.
     */
    public void load() {
        if (loading || loaded) return;
        loading = true;
        main.post(() -> {
            loading = false;
            loaded = true;
            if (listener != null) listener.onConsentFormLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            if (listener != null) listener.onConsentFormError("Consent form is not ready to be displayed.");
            return;
        }
        if (isShowing()) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            if (listener != null) listener.onConsentFormError("Activity is finishing.");
            return;
        }
        // A plain AlertDialog showing the policy URL as text, in place of the library's web form,
        // which can also offer an ad-free choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Ads")
                .setMessage("Privacy policy: " + privacyPolicy)
                .setCancelable(false);
        if (personalizedOption) {
            builder.setPositiveButton("Personalised ads", (d, which) -> closed(ConsentStatus.PERSONALIZED));
        }
        if (nonPersonalizedOption) {
            builder.setNegativeButton("Non-personalised ads", (d, which) -> closed(ConsentStatus.NON_PERSONALIZED));
        }
        dialog = builder.create();
        dialog.show();
        if (listener != null) listener.onConsentFormOpened();
    }

    private void closed(ConsentStatus status) {
        dialog = null;
        if (listener != null) listener.onConsentFormClosed(status, Boolean.FALSE);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private final URL privacyPolicy;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        /** Throws IllegalArgumentException when the privacy policy URL is null. */
        public Builder(Context context, URL privacyPolicy) {
            if (privacyPolicy == null) {
                throw new IllegalArgumentException("Must provide valid app privacy policy url to create a ConsentForm");
            }
            this.context = context;
            this.privacyPolicy = privacyPolicy;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            this.personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            this.nonPersonalizedOption = true;
            return this;
        }

        /** Throws IllegalArgumentException when neither ads option was asked for. */
        public ConsentForm build() {
            if (!personalizedOption && !nonPersonalizedOption) {
                throw new IllegalArgumentException("Must offer personalized or non-personalized ads");
            }
            return new ConsentForm(this);
        }
    }
}
