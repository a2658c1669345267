/*
 * Room DAO over meal_plan, covering inserts, a LiveData of all plans ordered by sort_order, row
 * counts, a lookup by mealPlanId, update and delete. Room re-emits the LiveData whenever the table
 * changes.
 */
package dev.`as`.recipes.meal_planner.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
abstract interface MealPlanDao {
    /**
     * REPLACE overwrites an existing row with the same primary key, whereas insertAll below skips
     * conflicting rows, so rows already present keep their values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(mealPlan: MealPlan)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(mealPlans: List<MealPlan>)

    @get:Query("SELECT * FROM meal_plan ORDER BY sort_order ASC")
    abstract val allMealPlans: LiveData<List<MealPlan>>

    @get:Query("SELECT COUNT(*) FROM meal_plan")
    abstract val mealPlansRows: Long

    /**
     * Returns null when no row has this mealPlanId.
     */
    @Query("SELECT * FROM meal_plan WHERE meal_plan_id = :planId")
    fun getMealPlanById(planId: Int): MealPlan?

    @Query("SELECT COUNT(*) FROM meal_plan WHERE meal_plan_id > 100")
    fun getMyMenusCount(): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(mealPlan: MealPlan)

    @Delete
    abstract fun delete(mealPlan: MealPlan)

}
