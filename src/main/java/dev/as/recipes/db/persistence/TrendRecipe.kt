/*
 * Room entity for trend_recipes rows, with a generated id, a server_id column and an integer shown
 * field.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "trend_recipes")
class TrendRecipe {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = "server_id")
    var serverId: Long = 0

    var shown: Int = 0
}
