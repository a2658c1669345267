/*
 * Room row for a shopping-list entry holding name and count text plus the ingredient and recipe
 * ids, under an id generated on insert.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "shop_list")
class ShopListItem {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id : Long = 0

    @ColumnInfo(name = "ingredient_id")
    var ingredientId: Long = 0

    @ColumnInfo(name = "recipe_id")
    var recipeId: Long = 0

    @ColumnInfo(name = "name")
    var name: String = ""

    @ColumnInfo(name = "count")
    var count: String = ""

}
