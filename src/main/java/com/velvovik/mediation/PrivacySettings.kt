/*
 * Gives agents read access to privacy state: global age and consent flags, plus per-network
 * answers that may be null.
 */
package com.velvovik.mediation

interface PrivacySettings {

    val isAgeRestricted: Boolean

    fun getNetworkAgeRestricted(net: String): Boolean?

    fun getNetworkConsent(net: String): Boolean?

    fun getNetworkConsentString(net: String): String?

    fun getConsentString(net: String): String?

    val isConsentRequired: Boolean

    fun getNetworkDoNotSell(net: String): Boolean?
}
