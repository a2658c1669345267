/*
 * Static lookup tables for ad networks: a display-name mapping, a map from network to SDK version,
 * and an ordered list of network names. Each function is @JvmStatic, so Java code calls it on
 * AdNetworks directly without going through INSTANCE.
 */
package ads.core

object AdNetworks {
    @JvmStatic
    fun mapNetworkName(net: String): String {
        // Only the keys listed here are renamed; any other input, including an unknown network,
        // comes back unchanged.
        return when (net) {
            "AdMob" -> "GoogleAds"
            "myTarget" -> "MyTarget"

            "Facebook" -> "AudienceNetwork"
            "Unity" -> "UnityAds"
            "Vungle" -> "LiftoffMonetize"
            "Yandex" -> "YandexAds"

            "PSVTarget" -> "CrossPromo"
            else -> net
        }
    }

    /**
     * hashMapOf builds a new mutable map on each call, so a caller may change its copy without
     * affecting later calls.
     */
    @JvmStatic
    fun getSdkVersions() = hashMapOf(
        "AdMob" to "22.4.0.1",
        "Vungle" to "7.0.0.0",
        "Kidoz" to "9.0.0.0",
        "Chartboost" to "9.5.0.1",
        "Unity" to "4.9.2.1",
        "AppLovin" to "11.11.3.2",
        "SuperAwesome" to "9.2.3.0",
        "AdColony" to "4.8.0.14",
        "Facebook" to "6.16.0.1",
        "InMobi" to "10.6.2.0",
        "myTarget" to "5.19.0.0",
        "PSVTarget" to "3.4.2",
        "IronSource" to "7.5.2.0",
        "Yandex" to "26.1.0.0",
        "DTExchange" to "8.2.4.2",
        "TELEGRAM - https://t.me/sample_channel" to "16.5.51.0",
        "TELEGRAM - https://t.me/sample_channel" to "5.5.0.8",
        "HyprMX" to "6.2.0.0",
        "Smaato" to "22.0.2.1",
        "Bigo" to "4.1.2.2",
    )

    /**
     * Returns a new array on each call, with the names in the order written here.
     */
    @JvmStatic
    fun getNetworkNames() = arrayOf(
        "AdMob",
        "Vungle",
        "Kidoz",
        "Chartboost",
        "Unity",
        "AppLovin",
        "SuperAwesome",
        "",
        "AdColony",
        "Facebook",
        "InMobi",
        "DTExchange",
        "myTarget",
        "PSVTarget",
        "IronSource",
        "Yandex",
        "HyprMX",
        "",
        "Smaato",
        "Bigo",
        "",
        "",
        "",
        "TELEGRAM - https://t.me/sample_channel",
        "TELEGRAM - https://t.me/sample_channel"
    )
}
