/*
 * Room DAO for meal_plan_item covering bulk insert that skips conflicting rows, a per-plan item
 * stream, a row count and deletion of a plan's items.
 */
package dev.`as`.recipes.meal_planner.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import io.reactivex.Observable

@Dao
interface MealRecipeItemDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(mealPlansItem: List<MealPlanItem>)

    /**
     * Sorted by the type codes from MealPlanItem.create, so breakfast items (1) come before dinner
     * items (4); Room emits again whenever the table changes.
     */
    @Query("SELECT * FROM meal_plan_item WHERE plan_id = :planId ORDER BY type ASC")
    fun getMealPlanItemsForCat(planId: Int): Observable<List<MealPlanItem>>

    @get:Query("SELECT COUNT(*) FROM meal_plan_item")
    val mealPlansRows: Long

    /**
     * The delete removes every item whose plan_id matches, inside a single transaction.
     */
    @Transaction
    @Query("DELETE FROM meal_plan_item WHERE plan_id = :planId")
    fun deleteMealPlansByPlanId(planId: Int)


}
