/*
 * Drives the app on a Robolectric phone against StandInServer and checks ads and purchases as the
 * user sees them. The banner shows on category lists but not on home, an interstitial follows the
 * sixth recipe opening, the paywall lists its four products, a paid app shows no ads, and the
 * what's-new dialog appears once. BillingClient.testPurchasedSkus and InterstitialAd.shownCount
 * are static state shared by all tests, which is why unpaid() resets them after each one.
 */
package dev.`as`.recipes

import android.view.View
import android.view.ViewGroup
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.InterstitialAd
import dev.`as`.recipes.ad.PayWallData
import dev.`as`.recipes.host.Phone
import dev.`as`.recipes.host.ShadowResourceNames
import dev.`as`.recipes.host.StandInServer
import dev.`as`.recipes.utils.Result
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Ads through the stand-ins, the paywall, and the what's-new dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowResourceNames::class])
class AdsTest {

    companion object {
        /**
         * The server is started once for the whole class, before any phone launches.
         */
        @BeforeClass
        @JvmStatic
        fun server() = StandInServer.start()
    }

    @After
    fun unpaid() {
        // Without this reset, a purchase set by one test would remove the ads of the next, and a
        // shown count would leak into its assertions.
        BillingClient.testPurchasedSkus = emptyMap()
        InterstitialAd.shownCount = 0
    }

    private fun Phone.banner(): ViewGroup = activity.findViewById(R.id.banner_container)

    /**
     * Reads the application's ads state directly; the paid test expects Result.Success(true) here.
     */
    private fun Phone.ads() = (activity.application as MainApplication).adsLiveData.value

    @Test
    fun listsShowTheBannerAndHomeDoesNot() {
        val phone = Phone(800).launch()
        // The banner container exists on home but stays GONE. Opening a category list makes it
        // visible, together with its "Ad" text.
        assertEquals(View.GONE, phone.banner().visibility)

        phone.tap("Soups")
        assertEquals(View.VISIBLE, phone.banner().visibility)
        assertTrue("Ad" in phone.screenTexts())
    }

    @Test
    fun theInterstitialIsAskedForEverySixthRecipeOpening() {
        val phone = Phone(800).launch()
        val activity = phone.activity as MainActivity
        // The first five openings only count, so no interstitial is shown yet.
        repeat(5) { activity.redirectToDetail(1021, "from_planner"); phone.settle(100) }
        assertEquals(0, InterstitialAd.shownCount)

        // The sixth finds no ad loaded yet, so it loads one and the next opening shows it.
        activity.redirectToDetail(1021, "from_planner"); phone.settle(100)
        assertEquals(0, InterstitialAd.shownCount)
        activity.redirectToDetail(1021, "from_planner"); phone.settle(100)
        assertEquals(1, InterstitialAd.shownCount)
    }

    @Test
    fun thePaywallListsTheProductsAndABuyingAttemptLeavesTheAppUnpaid() {
        val phone = Phone(800).launch()
        (phone.activity as MainActivity).openPremiumSubscription()
        phone.settle()
        val texts = phone.screenTexts()
        // Each product id only has to begin some text on screen, so a row may add a price or label
        // after it.
        for (sku in listOf(PayWallData.inAppAllTime, PayWallData.subscriptionMonthly, PayWallData.subscription3Month, PayWallData.subscriptionAnnual)) {
            assertTrue(sku, texts.any { it.startsWith(sku) })
        }

        // A purchase is started and abandoned. The banner is still visible on the list afterwards,
        // so nothing was recorded as paid.
        phone.tap("Buy")
        phone.activity.onBackPressed()
        phone.settle()
        phone.tap("Soups")
        assertEquals(View.VISIBLE, phone.banner().visibility)
    }

    @Test
    fun aPaidAppShowsNoBannerAndNoInterstitial() {
        // The all-time in-app product counts as bought before launch, so the app starts paid.
        BillingClient.testPurchasedSkus = mapOf(PayWallData.inAppAllTime to BillingClient.SkuType.INAPP)
        val phone = Phone(800).launch()
        assertEquals(Result.Success(true), phone.ads())

        phone.tap("Soups")
        assertEquals(View.GONE, phone.banner().visibility)
        // Eight openings go past both the sixth, which would load an ad, and the seventh, which
        // would show it.
        repeat(8) { (phone.activity as MainActivity).redirectToDetail(1021, "from_planner"); phone.settle(100) }
        assertEquals(0, InterstitialAd.shownCount)
    }

    @Test
    fun whatsNewShowsOnTheFirstStartOnly() {
        // whatsNewSeen = false makes this a first start. The relaunch of the same phone then
        // checks that tapping "Got it" was remembered.
        val phone = Phone(800, whatsNewSeen = false).launch()
        assertTrue("What's new" in phone.screenTexts())
        phone.tap("Got it")
        assertFalse("What's new" in phone.screenTexts())

        phone.activity.finish()
        phone.launch()
        assertFalse("What's new" in phone.screenTexts())
    }
}
