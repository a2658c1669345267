/*
 * Room access to calories_item: a bulk insert, a row count, and raw SQL queries whose results
 * refresh when the table changes.
 */
package dev.`as`.recipes.calories.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.Observable

@Dao
interface CalorieItemDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(calorieItems: List<CalorieItem>)

    /**
     * The caller supplies the full SQL; observedEntities makes the paged source invalidate when
     * calories_item changes.
     */
    @RawQuery(observedEntities = [CalorieItem::class])
    fun getPreparedList(query: SimpleSQLiteQuery): DataSource.Factory<Int, CalorieItem>

    /**
     * Blocking call that returns the current number of rows.
     */
    @Query("SELECT COUNT(*) FROM calories_item")
    fun getCaloriesRows(): Long


    @Transaction
    @RawQuery(observedEntities = [CalorieItem::class])
    fun searchCalorieItems(query: SimpleSQLiteQuery): Observable<List<CalorieItem>>
}
