/*
 * Room row recording a favorited recipe by both its local and server id, with a timestamp.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "favorite_recipes")
class FavoriteRecipe {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "favorite_id")
    var favoriteId: Long = 0

    var timestamp: Long = 0

    @ColumnInfo(name = "recipe_id")
    var recipeId: Long = 0

    @ColumnInfo(name = "server_id")
    var serverId: Long = 0

    @Ignore
    constructor(recipeId: Long, timestamp: Long, serverId: Long){
        this.favoriteId = 0L
        this.timestamp = timestamp
        this.recipeId = recipeId
        this.serverId = serverId
    }

    constructor()

}
