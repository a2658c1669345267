/*
 * Holds the text, optional image and icon, and the PendingIntent needed to build one notification.
 */
package dev.`as`.recipes.utils

import android.app.PendingIntent
import android.net.Uri

data class NotificationDetails(val title: String, val subTitle: String, val imgUri: Uri?,
                               val icon: String?, val pendingIntent: PendingIntent,
                               val subtext: String)
