/*
 * Reads IAB TCF and US Privacy values from the app's default SharedPreferences and turns them into
 * small integer codes or nullable values. It also maps CMP ids to display names. Each accessor
 * reads the preferences again on every call, so values a CMP writes later are seen at the next
 * call.
 */
package com.velvovik.internal.consent

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.velvovik.internal.services.ServiceLocator
import java.lang.ref.WeakReference

object IabConsentStore {

    /**
     * Held weakly, so once the SharedPreferences object is collected it is fetched again through
     * the application context.
     */
    private var cachedPrefs: WeakReference<SharedPreferences>? = null

    private val preferences: SharedPreferences
        get() {
            var prefs = cachedPrefs?.get()
            if (prefs == null) {
                prefs = PreferenceManager
                    .getDefaultSharedPreferences(
                        ServiceLocator.contextService()
                            .getContext().applicationContext
                    )
                cachedPrefs = WeakReference(prefs)
            }
            return prefs
        }

    /**
     * Any id missing from the table gives "Unknown Id: " followed by the number.
     */
    fun getCmpName(cmpId: Int): String {
        return when (cmpId) {
            2 -> "SFBX"
            3 -> "Liveramp"
            5 -> "Usercentrics"
            6 -> "Sourcepoint Dialogue"
            7 -> "Didomi"
            10 -> "Quantcast Choices"
            21 -> "Traffective"
            28 -> "Onetrust / Cookiepro"
            31 -> "Consentmanager"
            35 -> "BurdaForward GmbH"
            76 -> "Sibbo"
            90 -> "Commanders Act"
            123 -> "Iubenda"
            171 -> "Viber Media"
            300 -> "Google UMP"
            303 -> "Impala"
            306 -> "mobile.de"
            309 -> "Kleinanzeigen"
            318 -> "Seven.One Entertainment"
            348 -> "Outfit7"
            397 -> "Autoscout24"
            else -> "Unknown Id: $cmpId"
        }
    }

    /**
     * Reads the third character of IABUSPrivacy_String:
     * 'Y' gives 1, 'N' gives 2, anything else or no stored string gives 0.
     */
    fun getUspConsent(): Int {
        // getOrNull keeps strings shorter than three characters from throwing; they give 0.
        return when (preferences
            .getString("IABUSPrivacy_String", null)?.getOrNull(2)) {
            'N' -> 2
            'Y' -> 1
            else -> 0
        }
    }

    /**
     * Vendor 755 in IABTCF_VendorConsents: 1 when its bit is '1',
     * 2 for any other value, 0 when no vendor consents are stored.
     */
    val vendorConsent: Int
        get() {
            val vendorConsents = preferences
                .getString("IABTCF_VendorConsents", null) ?: return 0
            // A stored string shorter than 755 characters gives 2, the same result as any
            // character other than '1' at that position.
            return if (vendorConsents.getOrNull(754) == '1') 1 else 2
        }

    val cmpId: Int
        get() = preferences.getInt("IABTCF_CmpSdkID", 0)

    val gdprApplies: Boolean?
        get() {
            // A missing key gives the default 5. That, like any stored value other than 0 or 1,
            // gives null.
            return when (preferences.getInt("IABTCF_gdprApplies", 5)) {
                0 -> false
                1 -> true
                else -> null
            }
        }

    val tcString: String?
        get() = preferences.getString("IABTCF_TCString", null)

    val uspString: String?
        get() = preferences.getString("IABUSPrivacy_String", null)

    fun hasVendorConsents(): Boolean {
        // Checks only that the key exists, not its content. showFlow uses this to choose UMP.
        return preferences.contains("IABTCF_VendorConsents")
    }
}
