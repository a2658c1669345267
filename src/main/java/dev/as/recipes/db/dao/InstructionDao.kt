/*
 * Room DAO that writes instruction rows with replace-on-conflict and clears every instruction of
 * one recipe_id, which together let a recipe's steps be removed and written again.
 */
package dev.`as`.recipes.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import dev.`as`.recipes.db.persistence.Instruction

@Dao
interface InstructionDao {
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(instructions: List<Instruction>)

    @Transaction
    @Query("DELETE FROM instructions WHERE recipe_id = :recipeId")
    fun deleteInstructions(recipeId: Long)
}
