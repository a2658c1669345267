/*
 * Fills and reads the calorie tables. prefillIfEmpty loads the bundled JSON into both tables once.
 * getItems builds a paged query from a SortState, and search returns a stream of matching foods.
 * Both use raw SimpleSQLiteQuery text with bound arguments for the values.
 */
package dev.`as`.recipes.calories

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import dev.`as`.recipes.R
import dev.`as`.recipes.calories.db.CalorieItem
import dev.`as`.recipes.calories.db.CaloriesCategory
import dev.`as`.recipes.db.AppDatabase
import dev.`as`.recipes.utils.AppUtils
import io.reactivex.Observable
import javax.inject.Inject

/** The calorie tables: filled once from R.raw.calories, then read sorted, filtered and searched. */
class CaloriesRepository @Inject constructor(private val appDatabase: AppDatabase, private val context: Context) {

    fun getCategories(): LiveData<List<CaloriesCategory>> = appDatabase.calorieCatDao().getAllCategories()

    /** Inserts the bundled categories and foods when no food is stored yet. */
    fun prefillIfEmpty() {
        // Only the food table's row count is checked, so the prefill runs while it is empty.
        if (appDatabase.calorieItemDao().getCaloriesRows() > 0) return
        val gson = Gson()
        val json = gson.fromJson(AppUtils.readFromRaw(context, R.raw.calories), JsonObject::class.java)
        val categories: List<CalCat> = gson.fromJson(json["categories"], object : TypeToken<List<CalCat>>() {}.type)
        val items: List<CalNew> = gson.fromJson(json["items"], object : TypeToken<List<CalNew>>() {}.type)
        // Both inserts share one transaction, so either both tables are filled or neither is.
        appDatabase.runInTransaction {
            appDatabase.calorieCatDao().insertAll(categories.map { CaloriesCategory.create(it.id.toInt(), it.name) })
            appDatabase.calorieItemDao().insertAll(items.map { CalorieItem.create(it) })
        }
    }

    /** The foods of sortState's categories (all when none), in its order. */
    fun getItems(sortState: SortState): DataSource.Factory<Int, CalorieItem> {
        // One placeholder is made per category id; for example, [3, 7] gives " WHERE
        // calorie_category_id IN (?,?)".
        val where = if (sortState.categories.isEmpty()) "" else
            " WHERE calorie_category_id IN (" + sortState.categories.joinToString(",") { "?" } + ")"
        // The sort column and direction go into the SQL text, while the category ids are bound in
        // the same order as their placeholders.
        return appDatabase.calorieItemDao().getPreparedList(SimpleSQLiteQuery(
            "SELECT * FROM calories_item$where ORDER BY ${sortState.sortBy} ${sortState.sortDirection}",
            sortState.categories.toTypedArray()))
    }

    /**
     * The query is wrapped in %, so "app" matches any name that contains it, such as "pineapple".
     */
    fun search(query: String): Observable<List<CalorieItem>> =
        appDatabase.calorieItemDao().searchCalorieItems(SimpleSQLiteQuery(
            "SELECT * FROM calories_item WHERE name LIKE ? ORDER BY name", arrayOf("%$query%")))
}
