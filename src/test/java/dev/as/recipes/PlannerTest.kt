/*
 * Drives the meal planner under Robolectric through Phone and checks the plan cards, the days and
 * the meals they show. Each screen test reaches the planner through planner(). The extension
 * helpers then read or tap views by id and end with follow(), so started activities open and
 * background work finishes before the next assertion. StandInServer is started once for the class,
 * and any test that stops it starts it again in finally, so later tests find it running. The last
 * test builds the repositories from AppModule itself and runs the database calls on an executor
 * thread of its own.
 */
package dev.`as`.recipes

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import dev.`as`.recipes.db.MealPlanRepository
import dev.`as`.recipes.db.persistence.MealPlan
import dev.`as`.recipes.di.AppModule
import dev.`as`.recipes.host.Phone
import dev.`as`.recipes.host.ShadowResourceNames
import dev.`as`.recipes.host.StandInServer
import dev.`as`.recipes.meal_planner.create.MealPlanCreateViewModel
import dev.`as`.recipes.utils.MealItemUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The meal planner: the seeded plan, plans made and edited with the recipe picker, deleting them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp-xhdpi", shadows = [ShadowResourceNames::class])
class PlannerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandInServer.start()
    }

    /**
     * Launches the app with an 800 ms settle time, then runs the planner's drawer item directly
     * with performIdentifierAction, so the drawer is never opened; follow() lets the planner
     * screen load.
     */
    private fun planner(): Phone {
        val phone = Phone(800).launch()
        val nav = phone.activity.findViewById<NavigationView>(R.id.nav_view)
        nav.menu.performIdentifierAction(R.id.nav_planner, 0)
        phone.follow()
        return phone
    }

    private fun Phone.view(id: Int): View = activity.findViewById(id)

    /** The shown day's meals as "type: name". */
    private fun Phone.meals(id: Int = R.id.meal_day_recycler): List<String> {
        // Only the rows the RecyclerView has laid out as children are read, so rows scrolled off
        // the screen are not listed; the filter drops children that have no meal_name view.
        val list = view(id) as RecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.meal_name) != null }
            .map { row ->
                row.findViewById<TextView>(R.id.meal_type).text.toString() + ": " + row.findViewById<TextView>(R.id.meal_name).text
            }
    }

    private fun Phone.day(index: Int) {
        view(dayId(index)).performClick()
        follow()
    }

    /**
     * Maps a day index from 0 to 6 to its button; any other index throws
     * IndexOutOfBoundsException.
     */
    private fun dayId(dayIndex: Int) = listOf(R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_4, R.id.day_5, R.id.day_6, R.id.day_7)[dayIndex]

    private fun Phone.page(position: Int) {
        (view(R.id.meal_header) as ViewPager2).setCurrentItem(position, false)
        follow()
    }

    /** Taps a control of the plan card shown now. */
    private fun Phone.onCard(id: Int) {
        val pager = view(R.id.meal_header) as ViewPager2
        // ViewPager2 holds its pages in an inner RecyclerView, its first child; the view holder at
        // the current item is the visible card, and !! fails the test if that card is not bound.
        val cards = pager.getChildAt(0) as RecyclerView
        cards.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.findViewById<View>(id).performClick()
        follow()
    }

    /** The name on the plan card shown now. */
    private fun Phone.onCardText(): String {
        val pager = view(R.id.meal_header) as ViewPager2
        val cards = pager.getChildAt(0) as RecyclerView
        return cards.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.findViewById<TextView>(R.id.meal_name).text.toString()
    }

    /** On the create screen: opens the picker for the meal type of this label. */
    private fun Phone.addDish(type: String) {
        // Takes the first laid-out row that has an add_dish control and whose meal_type text
        // equals the label exactly; first() throws NoSuchElementException if no such row exists.
        val list = view(R.id.meal_day_create_recycler) as RecyclerView
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<View>(R.id.add_dish) != null && it.findViewById<TextView>(R.id.meal_type).text == type }
            .performClick()
        follow()
    }

    private fun Phone.search(text: String) {
        // This is the text field inside the AppCompat SearchView, whose text watcher reports
        // setText as a new query, as typing would.
        activity.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).setText(text)
        follow()
    }

    private fun Phone.save() {
        // Robolectric passes the finish menu item to the activity's options-item handling, as a
        // toolbar tap would.
        shadowOf(activity).clickMenuItem(R.id.finish)
        follow()
    }

    private fun Phone.drawerLock() = (view(R.id.drawer_layout) as DrawerLayout).getDrawerLockMode(GravityCompat.START)

    /**
     * The button of the selected day is disabled, so a button that is not enabled is read as
     * selected.
     */
    private fun Phone.isSelected(dayIndex: Int) = !view(dayId(dayIndex)).isEnabled

    @Test
    fun plannerShowsTheSeededWeekDayByDayAndOpensAMeal() {
        val phone = planner()
        // The planner opens on the first day of the seeded plan.
        assertTrue(phone.isSelected(0))
        assertEquals(listOf("Breakfast: Cheese Omelette", "Lunch: Tomato Soup", "Afternoon snack: Baked Apples with Honey",
                "Dinner: Chicken with Rice"), phone.meals())

        phone.day(1)
        assertTrue(phone.isSelected(1))
        assertFalse(phone.isSelected(0))
        assertEquals(listOf("Breakfast: Oatmeal with Apple", "Lunch: Chicken Noodle Soup", "Afternoon snack: Apple Crumble",
                "Dinner: Spaghetti Bolognese"), phone.meals())

        phone.tap("Spaghetti Bolognese")
        val texts = phone.screenTexts()
        // screenTexts lists texts in view-tree order, so the recipe's name comes first on the
        // detail screen.
        assertEquals("Spaghetti Bolognese", texts.first())
        assertTrue("Beef" in texts)
    }

    @Test
    fun planMadeWithThePickerIsSavedEditedAndDeleted() {
        val phone = planner()
        // Kept so that, after the create screen has come and gone, the test can check what
        // happened to this pager.
        val firstPager = phone.view(R.id.meal_header) as ViewPager2
        phone.tap("+ New plan")
        // The drawer stays locked closed for as long as the create screen is open.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, phone.drawerLock())
        phone.root().findViewById<EditText>(R.id.menu_name).setText("My week")
        phone.addDish("Breakfast")
        phone.tap("Cheese Omelette")
        phone.addDish("Lunch")
        phone.search("bean")
        // "bean" finds "Slow Cooker Chicken with Beans", so the picker's search ignores case and
        // also matches inside a name.
        assertTrue("Slow Cooker Chicken with Beans" in phone.screenTexts())
        phone.tap("Bean Soup")
        // Switching days on the create screen changes which day the next dishes go to, so the
        // dinner lands on the second day.
        phone.day(1)
        phone.addDish("Dinner")
        phone.tap("Creamy Chicken Pasta")
        phone.save()
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, phone.drawerLock())
        // The pager of the view left for the create screen no longer holds the plans.
        assertNull(firstPager.adapter)

        // The new plan is on page 1, after the seeded plan on page 0.
        phone.page(1)
        assertEquals("My week", phone.onCardText())
        assertEquals(listOf("Breakfast: Cheese Omelette", "Lunch: Bean Soup"), phone.meals())
        phone.day(1)
        assertEquals(listOf("Dinner: Creamy Chicken Pasta"), phone.meals())
        // Each plan keeps its own selected day.
        phone.page(0)
        assertTrue(phone.isSelected(0))
        phone.page(1)
        assertTrue(phone.isSelected(1))

        // The edit screen shows the first day's meals even though the card had the second day
        // selected.
        phone.onCard(R.id.edit_item)
        assertEquals(listOf("Breakfast: Cheese Omelette", "Lunch: Bean Soup"), phone.meals(R.id.meal_day_create_recycler))
        phone.day(2)
        phone.addDish("Afternoon snack")
        phone.tap("Chicken with Rice")
        phone.save()

        // The planner is paged to the edited plan again before it is read.
        phone.page(1)
        phone.day(0)
        assertEquals(listOf("Breakfast: Cheese Omelette", "Lunch: Bean Soup"), phone.meals())
        phone.day(2)
        assertEquals(listOf("Afternoon snack: Chicken with Rice"), phone.meals())

        // The delete is confirmed with the dialog's Yes.
        phone.onCard(R.id.remove_item)
        phone.tap("Yes")
        // After the delete the pager holds two pages, and the add-plan button container is shown.
        assertEquals(2, (phone.view(R.id.meal_header) as ViewPager2).adapter!!.itemCount)
        assertFalse("My week" in phone.screenTexts())
        assertTrue(phone.view(R.id.add_menu_button_container).isShown)

        // A plan made from this button takes page 1, where the deleted plan was.
        phone.click("add_menu_button")
        phone.root().findViewById<EditText>(R.id.menu_name).setText("Soups")
        phone.addDish("Lunch")
        phone.tap("Fish Soup")
        phone.save()
        phone.page(1)
        assertEquals("Soups", phone.onCardText())
        phone.day(0)
        assertEquals(listOf("Lunch: Fish Soup"), phone.meals())
        phone.day(2)
        // A day without meals gives an empty list, not placeholder rows.
        assertEquals(emptyList<String>(), phone.meals())
    }

    @Test
    fun createScreenAsksForANameAndADishPagesThePickerAndRemovesOnlyThatDaysMeal() {
        val phone = planner()
        phone.tap("+ New plan")
        // Saving with no name shows the name message first; once a name is given, the dish message
        // follows.
        phone.save()
        assertTrue("Please give the plan a name." in phone.screenTexts())
        phone.tap("OK")
        phone.root().findViewById<EditText>(R.id.menu_name).setText("Twice")
        phone.save()
        assertTrue("Please add at least one dish to the plan." in phone.screenTexts())
        phone.tap("OK")

        phone.addDish("Dinner")
        val picker = phone.view(R.id.search_recipes_list) as RecyclerView
        // Scrolling far past the end makes the picker load its next page; settle() is enough
        // because a scroll starts no activity.
        picker.scrollBy(0, 10000)
        phone.settle()
        assertEquals(13, picker.adapter!!.itemCount)
        phone.tap("Mushroom Risotto")

        phone.addDish("Breakfast")
        phone.tap("Cheese Omelette")
        phone.day(1)
        // The same dish is added to the second day too, so the removal below must take it from
        // that day only.
        phone.addDish("Breakfast")
        phone.tap("Cheese Omelette")
        assertEquals(listOf("Breakfast: Cheese Omelette"), phone.meals(R.id.meal_day_create_recycler))
        // The second day has just one row, so the first remove_item on the screen belongs to it.
        phone.click("remove_item")
        assertEquals(emptyList<String>(), phone.meals(R.id.meal_day_create_recycler))
        phone.day(0)
        assertEquals(listOf("Breakfast: Cheese Omelette", "Dinner: Mushroom Risotto"), phone.meals(R.id.meal_day_create_recycler))
    }

    @Test
    fun withTheServerStoppedStoredMealsShowTheirNamesAndOthersNa() {
        StandInServer.stop()
        try {
            val offline = planner()
            // With no stored recipe data the seeded meals keep their types but show "n/a" as their
            // names.
            assertEquals(listOf("Breakfast: n/a", "Lunch: n/a", "Afternoon snack: n/a", "Dinner: n/a"), offline.meals())
            // Finishing the activity makes the next planner() start from a fresh launch.
            offline.activity.finish()

            StandInServer.start()
            // One run with the server up stores the recipes of the seeded meals, and the next run
            // without the server shows them by name.
            planner().activity.finish()
            StandInServer.stop()
            assertEquals(listOf("Breakfast: Cheese Omelette", "Lunch: Tomato Soup", "Afternoon snack: Baked Apples with Honey",
                    "Dinner: Chicken with Rice"), planner().meals())
        } finally {
            // Restarted whatever the outcome, so later tests in the class find the server running.
            StandInServer.start()
        }
    }

    @Test
    fun aPlanMadeAfterADeletedOneGetsAnIdOfItsOwn() {
        val app = RuntimeEnvironment.getApplication()
        val module = AppModule(app)
        val db = module.providesAppDatabase(app)
        val repository = module.provideRepository(app, db, module.provideRecipesServiceApi())
        val plans = MealPlanRepository(db, repository, module.provideNetChecker(app))
        // One meal item whose first argument is the given server id; the test then reads that
        // value back as the item's recipeId.
        fun meal(serverId: Long) = mutableListOf(MealItemUi(serverId, "", 1, 0, null))
        // Room answers off the main thread only.
        val kept = Executors.newSingleThreadExecutor().submit(Callable {
            plans.createMyPlan("A", "", meal(1001))
            plans.createMyPlan("B", "", meal(1002))
            plans.createMyPlan("C", "", meal(1003))
            // B is expected to have id 102, since the three plans get ids 101 to 103 in order; !!
            // fails the test if it has not.
            plans.removeMyPlan(plans.getMealPlanById(102)!!)
            plans.createMyPlan("D", "", meal(1004))
            // Each id maps to its plan's name, or null, and to the recipe ids of its items;
            // blockingFirst waits for the DAO's first emission.
            listOf(101, 102, 103, 104).map { id ->
                plans.getMealPlanById(id)?.name to db.mealPlanItemDao().getMealPlanItems(id).blockingFirst().map { it.recipeId }
            }
        }).get()
        // Closing the database here makes every later call through plans fail.
        db.close()

        // D takes 104 and does not reuse the freed id 102, which has neither a plan nor items
        // left.
        assertEquals(listOf("A" to listOf(1001L), null to emptyList(), "C" to listOf(1003L), "D" to listOf(1004L)), kept)

        // A save or an update that fails (the database is closed now) does not tell the screen it is done.
        val create = MealPlanCreateViewModel(plans, repository)
        var done = 0
        create.createMealPlan("E", "") { done++ }
        create.updateMyMenu(MealPlan()) { done++ }
        // A new Phone with 1000 ms, settled, runs the main looper long enough for the view model's
        // background calls to report back.
        Phone(1000).settle()
        assertEquals(0, done)
        // After the failures the progress flag ends false, so the screen does not stay in its
        // loading state.
        assertEquals(false, create.progressLiveData.value)
    }
}
