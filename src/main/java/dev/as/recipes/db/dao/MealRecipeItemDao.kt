/*
 * Room DAO for meal_plan_item rows grouped by plan_id: a plan's items stream as an Observable
 * ordered by type, and all items of one plan are deleted together.
 */
package dev.`as`.recipes.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import dev.`as`.recipes.db.persistence.MealPlanItem

import io.reactivex.Observable

@Dao
interface MealRecipeItemDao {
    @Query("SELECT * FROM meal_plan_item WHERE plan_id = :planId ORDER BY type ASC")
    fun getMealPlanItems(planId: Int): Observable<List<MealPlanItem>>

    /**
     * Rows whose key already exists are skipped, so the stored rows are kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(mealPlanItems: List<MealPlanItem>)

    @Query("SELECT COUNT(*) FROM meal_plan_item")
    fun getMealPlansRows(): Long

    @Query("DELETE FROM meal_plan_item WHERE plan_id = :planId")
    @Transaction
    fun deleteMealPlansByPlanId(planId: Int)

}
