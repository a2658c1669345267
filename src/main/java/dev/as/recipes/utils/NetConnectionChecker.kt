/*
 * Reports whether the device has an active network carried over Wi-Fi, cellular or ethernet. On
 * API 23 and later it checks NetworkCapabilities, and below that it checks the NetworkInfo type. A
 * null context or no active network gives false.
 */
package dev.`as`.recipes.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetConnectionChecker {
    fun isInternetAvailable(context: Context?): Boolean {
        context?.let {ctx ->
            val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // activeNetwork and getNetworkCapabilities exist only from API 23 (M), so older
            // releases use activeNetworkInfo instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork ?: return false

                return try {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

                    // Only the transport is checked, not whether the network actually reaches the
                    // internet, so a Wi-Fi link with no outward route still gives true.
                    when {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true

                        else -> false
                    }
                } catch (e: Exception) {
                    false
                }

            } else {
                val networkInfo = connectivityManager.activeNetworkInfo
                // Here too only the Wi-Fi, mobile and ethernet types count; any other type, or a
                // null networkInfo, gives false.
                return if (networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE || networkInfo.type == ConnectivityManager.TYPE_ETHERNET)) {
                    try {
                        true
                    } catch (e: Exception) {
                        false
                    }
                } else false
            }
        } ?: run {
            return false
        }
    }
}
