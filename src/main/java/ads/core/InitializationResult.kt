/*
 * Holds an initialization error message together with adapter, country and consent data.
 */
package ads.core

class InitializationResult(
    val error: String?,
    private val manager: AdNetworkAdapter,
    private val countryCode: String?,
    private val consentRequired: Boolean
)
