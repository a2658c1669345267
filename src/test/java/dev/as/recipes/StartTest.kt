/*
 * Checks the launch path from SplashActivity through the consent screen to MainActivity and its
 * home categories. The advertising id of AdvertisingIdClient is set per test and cleared after
 * each one, so the consent screen either passes by itself or waits for a choice. consent() reads
 * the stored choice from the app's preferences, and Phone.started records which activities opened.
 * The second test launches again on the same Phone to check that a choice once made is not asked
 * for again.
 */
package dev.`as`.recipes

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import dev.`as`.recipes.db.persistence.Category
import dev.`as`.recipes.gdpr.GDPRActivity
import dev.`as`.recipes.host.Phone
import dev.`as`.recipes.host.ShadowResourceNames
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The start: SplashActivity, the consent step, MainActivity with the home categories. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowResourceNames::class])
class StartTest {

    @After
    fun noAdvertisingId() {
        // Clears the advertising id after each test, so the next test starts without one.
        AdvertisingIdClient.testInfo = null
    }

    /**
     * Null when no choice has been stored, else the stored boolean.
     */
    private fun consent(phone: Phone) =
        phone.activity.getSharedPreferences("recipes", Context.MODE_PRIVATE).let {
            if (it.contains("result_gdpr")) it.getBoolean("result_gdpr", true) else null
        }

    @Test
    fun firstStartWithoutAdvertisingIdOpensHomeWithTheCategories() {
        val phone = Phone(800).launch()

        // Without an advertising id the consent screen starts and passes straight on to
        // MainActivity, storing false.
        assertEquals(listOf("GDPRActivity", "MainActivity"), phone.started)
        assertEquals(false, consent(phone))
        val texts = phone.screenTexts()
        for (name in listOf("Creams", "Desserts", "Slow cooker", "Meat", "Drinks", "Pizza", "Salads", "Sauces",
                "Soups", "Dough", "Main dishes", "Bakery", "Snacks", "Breakfast", "Step by step")) {
            assertTrue(name, name in texts)
        }
        // An id of no category has no name.
        assertEquals("", Category.convertCatIdToName(phone.activity, 15))
    }

    @Test
    fun consentChoiceOpensTheAppAndIsNotAskedAgain() {
        // An id with limit-ad-tracking off keeps the consent screen open until a choice is made.
        AdvertisingIdClient.testInfo = AdvertisingIdClient.Info("device", false)
        val phone = Phone(800).launch()
        assertTrue(phone.activity is GDPRActivity)
        assertTrue("Personalised ads" in phone.screenTexts())

        phone.tap("Personalised ads")
        assertTrue(phone.activity is MainActivity)
        assertEquals(true, consent(phone))

        phone.activity.finish()
        // started is cleared, so only the activities of the new launch are compared.
        phone.started.clear()
        phone.launch()
        assertEquals(listOf("MainActivity"), phone.started)
    }
}
