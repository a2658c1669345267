/*
 * Checks the two searches: by ingredients, reached through the drawer, with its suggestion field,
 * tag group and result list, and by name, from the toolbar search with its recent recipes. Helpers
 * open either screen, type into the SearchView's text field, and pick an ingredient by typing and
 * then tapping its suggestion; listCount reads the adapter behind recycler_view. StandInServer
 * runs for the class, and tests that stop it, or change RxJava's error handler, restore both in
 * finally. Offline cases either stop the server or make the ConnectivityManager report no network.
 */
package dev.`as`.recipes

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import dev.`as`.recipes.host.Phone
import dev.`as`.recipes.host.ShadowResourceNames
import dev.`as`.recipes.host.StandInServer
import dev.`as`.recipes.widgets.TagGroup
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Search by ingredients (drawer) with its results, and search by name (toolbar search). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowResourceNames::class])
class SearchTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandInServer.start()
    }

    /**
     * apply returns the Phone, so the opener can be chained onto launch().
     */
    private fun Phone.byIngredients() = apply {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_search_ingredients, 0)
        follow()
    }

    /**
     * Robolectric sends the search action to the activity as if it were tapped in the toolbar.
     */
    private fun Phone.byName() = apply {
        shadowOf(activity).clickMenuItem(R.id.action_search)
        follow()
    }

    private fun Phone.type(text: String) {
        // The field is found by its name through id(), since it belongs to the AppCompat
        // SearchView rather than to the app's layout.
        root().findViewById<EditText>(id("search_src_text")).setText(text)
        follow()
    }

    private fun Phone.pick(query: String, ingredient: String) {
        type(query)
        tap(ingredient)
    }

    private fun Phone.listCount() = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount

    @Test
    fun ingredientsPickedFromSuggestionsFindRecipesWithMatchedCountsAndOneOpens() {
        val phone = Phone(800).launch().byIngredients()
        phone.type("tom")
        // "tom" suggests only the two ingredients whose names start with it, in this order.
        assertEquals(listOf("Tomato", "Tomato paste"), phone.suggestions())
        // "Tomato" is not on the screen, so tap() picks it from the suggestions.
        phone.tap("Tomato")
        phone.pick("chee", "Cheese")
        assertTrue(phone.screenTexts().containsAll(listOf("Tomato", "Cheese")))

        phone.tap("Show recipes")
        // Both picked ingredients give 24 results in the adapter.
        assertEquals(24, phone.listCount())
        val texts = phone.screenTexts()
        // The screen's title comes before the first result, Greek Salad.
        assertEquals(listOf("Search by ingredients", "Greek Salad"), texts.take(2))
        assertTrue("2/6" in texts)
        phone.tap("Greek Salad")
        assertTrue("Cucumber" in phone.screenTexts())
    }

    @Test
    fun oneLetterSuggestsNothingAndARemovedTagLeavesTheSearch() {
        val phone = Phone(800).launch().byIngredients()
        phone.type("tom")
        // Shortening the text to one letter must leave the suggestion adapter empty.
        phone.type("t")
        // The app's own rows, which the field's drop-down threshold does not hide here.
        assertEquals(0, phone.activity.findViewById<SearchView>(R.id.search_view).suggestionsAdapter.count)

        phone.pick("tom", "Tomato")
        phone.pick("chee", "Cheese")
        // Tapping a picked tag removes it, and the later search then uses only Tomato.
        phone.tap("Cheese")
        assertFalse("Cheese" in phone.screenTexts())
        phone.tap("Show recipes")
        assertEquals(12, phone.listCount())
        assertTrue("1/6" in phone.screenTexts())
    }

    @Test
    fun aSearchByIngredientsThatFailsOnTheServerDoesNotCrashTheApp() {
        val phone = Phone(800).launch().byIngredients()
        phone.pick("tom", "Tomato")
        // An error that reaches no handler ends the app's process on a phone.
        val errors = mutableListOf<Throwable>()
        // RxJava hands errors that no subscriber takes to this handler; the test expects none to
        // arrive.
        RxJavaPlugins.setErrorHandler { errors += it }
        StandInServer.stop()
        try {
            phone.tap("Show recipes")
            assertEquals(listOf<Throwable>(), errors)
        } finally {
            StandInServer.start()
            // reset() restores RxJava's default error handling so later tests are unaffected.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun pickedIngredientTagsThatWrapInsideThePaddingGetRoomForEveryRow() {
        val tags = TagGroup(Phone(800).launch().byIngredients().activity)
        // 150 px of padding on each side of a 700 px width leaves 400 px, so eight tags wrap over
        // several rows.
        tags.setPadding(150, 0, 150, 0)
        repeat(8) { tags.appendTag("Tomato paste $it") }
        tags.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        tags.layout(0, 0, 700, tags.measuredHeight)
        // The last tag's bottom must lie within the measured height, so no row is cut off.
        assertTrue(tags.getChildAt(7).bottom <= tags.measuredHeight)
    }

    @Test
    fun searchByNameListsTheServersRecipesAndOpensOne() {
        val phone = Phone(800).launch().byName()
        phone.type("pizza")
        // Only texts ending in "Pizza" are kept, and they must come in the server's order.
        assertEquals(listOf("Margherita Pizza", "Ham and Mushroom Pizza", "Four Cheese Pizza"), phone.screenTexts().filter { it.endsWith("Pizza") })

        phone.tap("Four Cheese Pizza")
        assertTrue("Mozzarella" in phone.screenTexts())
    }

    @Test
    fun searchByNameShowsRecentRecipesUntilTwoLettersAreTyped() {
        val phone = Phone(800).launch()
        phone.tap("Margherita Pizza")
        phone.activity.onBackPressed()
        phone.byName()
        // Before anything is typed, the recipe just opened is listed as a recent recipe.
        assertTrue("Margherita Pizza" in phone.screenTexts())

        phone.type("s")
        // A single letter still lists only the one recent recipe, not search results.
        assertEquals(1, phone.listCount())
        phone.type("soup")
        assertTrue("Tomato Soup" in phone.screenTexts())
    }

    @Test
    fun withTheServerStoppedSearchByNameFindsTheStoredRecipes() {
        val phone = Phone(800).launch()
        StandInServer.stop()
        try {
            // The category's bundled recipes are stored as it opens offline.
            phone.tap("Soups")
            phone.activity.onBackPressed()
            phone.byName()
            phone.type("soup")
            assertTrue(phone.screenTexts().containsAll(listOf("Tomato Soup", "Chicken Noodle Soup", "Cabbage Soup")))
        } finally {
            StandInServer.start()
        }
    }

    @Test
    fun offlineSearchByNameStoresTheBundledRecipesAndSearchesThem() {
        val phone = Phone(800).launch()
        val connectivity = phone.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the app see no connection while StandInServer keeps running.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        phone.byName()
        // With no network the search screen stores the bundled recipes and lists 30 of them.
        assertEquals(30, phone.listCount())

        phone.type("pizza")
        assertTrue(phone.screenTexts().containsAll(listOf("Margherita Pizza", "Ham and Mushroom Pizza")))
    }
}
