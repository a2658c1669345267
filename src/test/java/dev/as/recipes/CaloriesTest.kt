/*
 * Opens the calorie screen through the drawer and checks, from its visible texts and its list
 * adapter, that the 36 bundled foods are sorted, filtered by a category chip and searched. The
 * list swaps adapters: CaloriesItemAdapter holds the table and CaloriesItemSearchAdapter the
 * search results, so names() reads whichever one is attached. The second test checks that leaving
 * and reopening the screen still gives 36 rows and six chips, not doubled ones.
 */
package dev.`as`.recipes

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import dev.`as`.recipes.calories.CaloriesItemAdapter
import dev.`as`.recipes.calories.CaloriesItemSearchAdapter
import dev.`as`.recipes.host.Phone
import dev.`as`.recipes.host.ShadowResourceNames
import dev.`as`.recipes.host.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The calorie tables of the drawer: sorting, category chips and search over the bundled foods. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowResourceNames::class])
class CaloriesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandInServer.start()
    }

    private fun Phone.openCalories(): Phone {
        // The drawer item is run through its menu action, then follow() and settle(2000) run
        // before the screen is read.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_calories, 0)
        follow()
        settle(2000)
        return this
    }

    private fun calories() = Phone(800).launch().openCalories()

    private fun Phone.list() = activity.findViewById<RecyclerView>(R.id.calories_items_list)

    /** The names of all rows of the table or of the search results. */
    private fun Phone.names(): List<String> = when (val adapter = list().adapter) {
        is CaloriesItemAdapter -> adapter.currentList!!.map { it!!.name }
        is CaloriesItemSearchAdapter -> adapter.items.map { it.name }
        else -> emptyList()
    }

    private fun Phone.search(text: String) {
        // search_src_text is the text field inside the SearchView. Setting its text fires the
        // query-text listener, as typing would.
        activity.findViewById<EditText>(R.id.search_src_text).setText(text)
        settle()
    }

    @Test
    fun caloriesAreSortedFilteredAndSearched() {
        val phone = calories()
        var texts = phone.screenTexts()
        // Indices 1 to 6 are the category chips, as the second test shows. So index 7 is the sort
        // label, and the Apple row follows: its name with weight, three gram values and its kcal.
        assertEquals(listOf("Sorted by: name, ascending", "Apple 100 g", "0.3 g", "0.2 g", "13.8 g", "52.0 kcal", "Apple juice 100 g"),
            texts.subList(7, 14))
        assertEquals(36, phone.names().size)

        // Switching to calories, descending puts Butter first.
        phone.click("calories_change_sort")
        phone.tap("calories, descending")
        texts = phone.screenTexts()
        assertEquals(listOf("Sorted by: calories, descending", "Butter 100 g"), texts.subList(7, 9))
        assertEquals(listOf("Butter", "Croissant", "Cheese", "Cheeseburger"), phone.names().take(4))

        // The Fruit chip filters to nine fruits, still in calorie order. Tapping it again clears
        // the filter back to 36 rows.
        phone.tap("Fruit")
        assertEquals(listOf("Dried apples", "Banana", "Grapes", "Pear", "Apple", "Green apple", "Orange", "Apple juice", "Strawberries"), phone.names())
        phone.tap("Fruit")
        assertEquals(36, phone.names().size)

        // The search matches anywhere in the name and ignores case (Baked apple, Dried apples). It
        // lists results by name rather than by the chosen calorie sort, and its rows show the
        // weight too.
        phone.search("apple")
        assertEquals(listOf("Apple", "Apple juice", "Apple pie", "Baked apple", "Dried apples", "Green apple"), phone.names())
        assertTrue("Apple 100 g" in phone.screenTexts())
        // A one-letter query does not search: the table adapter comes back with all 36 rows in the
        // chosen calorie order.
        phone.search("a")
        assertTrue(phone.list().adapter is CaloriesItemAdapter)
        assertEquals("Butter", phone.names().first())
        assertEquals(36, phone.names().size)
    }

    @Test
    fun reopeningTheScreenDoesNotFillTheTablesAgain() {
        val phone = calories()
        // Going home and back must not insert the bundled foods again; 72 rows or a doubled chip
        // list would fail here.
        phone.activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_home, 0)
        phone.follow()
        phone.openCalories()
        assertEquals(36, phone.names().size)
        assertEquals(listOf("Bakery", "Dairy", "Dishes", "Fruit", "Meat and fish", "Vegetables"),
            phone.screenTexts().let { it.subList(1, 7) })
    }
}
