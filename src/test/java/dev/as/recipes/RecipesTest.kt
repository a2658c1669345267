/*
 * Exercises the recipes that come from the server, starting from a freshly launched home screen in
 * every test: trending cards, category lists with paging, tags, the recipe detail with its
 * favourite, note, shopping-list, share and rating actions. Every step goes through Phone, which
 * taps by visible text and waits for the app to finish its work. StandInServer is started once for
 * the class; the offline test stops it only after the home screen has loaded and starts it again
 * in finally.
 */
package dev.`as`.recipes

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.host.Phone
import dev.`as`.recipes.host.ShadowResourceNames
import dev.`as`.recipes.host.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The recipes of the server: trending cards, recipe lists, the recipe detail and its buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowResourceNames::class])
class RecipesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandInServer.start()
    }

    private fun home() = Phone(800).launch()

    /**
     * The adapter's item count also covers rows not laid out on the screen, unlike screenTexts.
     */
    private fun Phone.listCount() = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount

    @Test
    fun trendingCardOpensItsRecipeWithIngredientsAndSteps() {
        val phone = home()
        assertTrue("Margherita Pizza" in phone.screenTexts())

        phone.tap("Margherita Pizza")
        assertTrue("Mozzarella" in phone.screenTexts())
        // Tapping the Preparation tab shows the recipe's steps.
        phone.tap("Preparation")
        assertTrue("Knead a dough of flour, yeast, salt, oil and 180 ml of water." in phone.screenTexts())
    }

    @Test
    fun categoryListsItsRecipesAndLoadsTheNextPageOnScrollAlsoAfterARecipe() {
        val phone = home()
        phone.tap("Main dishes")
        // The first page of the category holds 10 recipes.
        assertEquals(10, phone.listCount())
        phone.tap("Cheese Omelette")
        phone.activity.onBackPressed()
        // Going back starts no activity, so settle() is enough to let the list show again.
        phone.settle()

        // The list is scrolled far past its end after coming back from a recipe, which must still
        // load the next page.
        phone.activity.findViewById<RecyclerView>(R.id.recycler_view).scrollBy(0, 10000)
        phone.settle()
        assertEquals(13, phone.listCount())
    }

    @Test
    fun withTheServerStoppedACategoryListsItsBundledRecipes() {
        val phone = home()
        // The server is stopped only after the home screen has loaded, so just opening the
        // category runs offline.
        StandInServer.stop()
        try {
            phone.tap("Soups")
            val texts = phone.screenTexts()
            // The name is the failure message, and counting exactly one copy catches a recipe
            // listed twice.
            for (name in listOf("Tomato Soup", "Chicken Noodle Soup", "Cabbage Soup")) assertEquals(name, 1, texts.count { it == name })

            phone.tap("Cabbage Soup")
            assertTrue("Sour cream" in phone.screenTexts())
        } finally {
            StandInServer.start()
        }
    }

    @Test
    fun favouriteNoteAndShoppingListSurviveReopeningTheRecipe() {
        val phone = home()
        phone.tap("Soups")
        phone.tap("Tomato Soup")
        phone.click("button_favorite")
        phone.click("private_note_add_btn")
        // The note field is searched from root(), which is the dialog's window while the dialog
        // shows.
        phone.root().findViewById<TextView>(phone.id("note_text")).text = "Less salt"
        phone.tap("Save")
        phone.tap("Add all to the shopping list")
        // The recipe is left and opened again, so what is checked next must have been stored.
        phone.activity.onBackPressed()
        phone.settle()

        phone.tap("Tomato Soup")
        assertTrue("Less salt" in phone.screenTexts())
        assertEquals("7", phone.activity.findViewById<TextView>(R.id.ingredients_count).text.toString())
        val repository = (phone.activity as MainActivity).repository
        var favourite: Any? = null
        // The lookup runs on a separate thread, and join() waits for it, so favourite is set
        // before the assertion.
        Thread { favourite = repository.getFavoriteForRecipe(1033) }.apply { start(); join() }
        assertNotNull(favourite)
    }

    @Test
    fun tagOfARecipeOpensTheTagsRecipes() {
        val phone = home()
        phone.tap("Margherita Pizza")
        // Tapping "Pizza" hits the tag, because Phone prefers an exact text over "Margherita
        // Pizza", which only contains it.
        phone.tap("Pizza")
        val texts = phone.screenTexts()
        assertTrue("#Pizza" in texts)
        assertTrue(texts.containsAll(listOf("Margherita Pizza", "Ham and Mushroom Pizza", "Four Cheese Pizza")))
    }

    @Test
    fun shareSendsTheRecipeTextAndTheStoreLink() {
        val phone = home()
        phone.tap("Margherita Pizza")
        phone.tap("Share")
        // The chooser intent has no component, so follow() kept it in outside; EXTRA_INTENT holds
        // the send intent wrapped inside it.
        val sent = phone.outside.single().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val text = sent.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.startsWith("Margherita Pizza\n• Flour 300 g"))
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=dev.as.recipes"))
    }

    @Test
    fun everyFifthFavouriteAsksForARatingThatOpensTheStore() {
        val phone = home()
        // A stored count of 4 makes the next favourite the fifth, which shows the rating prompt.
        phone.activity.getSharedPreferences("recipes", Context.MODE_PRIVATE).edit().putInt("favoritesCount", 4).apply()
        phone.tap("Margherita Pizza")
        phone.click("button_favorite")
        assertTrue("Rate now" in phone.screenTexts())

        phone.tap("Rate now")
        // The rating button starts a market: intent with the app's own package id.
        assertEquals("market://details?id=dev.as.recipes", phone.outside.single().data.toString())
    }
}
