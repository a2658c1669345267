package dev.`as`.recipes.utils

import android.content.Context

/** The app's purchases through Play billing. */
class BillingClientWrapper(private val context: Context)
