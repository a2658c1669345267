package dev.`as`.recipes.gdpr

import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** The advertising id info, or null when it could not be read. */
class AdvertiseInfoResult(val info: AdvertisingIdClient.Info?)
