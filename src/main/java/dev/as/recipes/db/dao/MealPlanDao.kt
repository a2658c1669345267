/*
 * Room DAO for meal_plan rows: the full list is observed as LiveData sorted by sort_order, while
 * single rows are read by id and are inserted, updated or deleted by primary key.
 */
package dev.`as`.recipes.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import dev.`as`.recipes.db.persistence.MealPlan

@Dao
interface MealPlanDao {

    /**
     * Unlike insert, which overwrites rows, this bulk insert skips any row whose key already
     * exists.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(mealPlans: List<MealPlan>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(mealPlan: MealPlan)

    @Query("SELECT * FROM meal_plan ORDER BY sort_order ASC")
    fun getAllMealPlans(): LiveData<List<MealPlan>>

    @Query("SELECT * FROM meal_plan WHERE meal_plan_id = :planId")
    fun getMealPlanById(planId: Int): MealPlan?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(mealPlan: MealPlan)

    @Delete
    fun delete(mealPlan: MealPlan)

    @Query("SELECT COUNT(*) FROM meal_plan")
    fun getMealPlansRows(): Long

    /**
     * Counts only plans whose meal_plan_id is above 100.
     */
    @Query("SELECT COUNT(*) FROM meal_plan WHERE meal_plan_id > 100")
    fun getMyMenusCount(): Int
}
