/*
 * Declares ad operations: creating an ad view of type T, loading banners with options of type S,
 * and loading, showing and destroying an inter ad.
 */
package dev.`as`.recipes.ad

import android.app.Activity
import android.content.Context

/**
 * Helper class for ads displaying
 */
interface IAdHelper<T, S> {

  fun loadBanner(adView: Any?, appCtx: Context, options: S)
  fun loadBanner2(adView: Any?, appCtx: Context, options: S)

  fun loadAdInter()

  fun tryShowInter(activity: Activity)

  fun destroyInter()

  fun getAdView(appCtx: Context): T

}
