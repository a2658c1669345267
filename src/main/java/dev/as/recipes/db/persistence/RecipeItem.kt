/*
 * Room row for a recipe in the recipes table, with a companion that turns the API recipe model
 * into such a row. The mapper copies text and id fields straight across, parses the cuisine and
 * difficulty strings to numbers, and stamps the current time. thumbUrl and isMyRecipe keep their
 * defaults.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import dev.`as`.recipes.api.api_entities.RecipeFullForApi
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * The index on name lets queries that filter or sort by name avoid a full table scan, at some
 * extra cost on each insert.
 */
@Entity(tableName = "recipes", indices = [Index("name")])
class RecipeItem : Serializable {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var name: String = ""

    @ColumnInfo(name = "cook_time")
    var cookTime: String? = null

    @ColumnInfo(name = "cat_id")
    var catId: Int = 0

    @ColumnInfo(name = "recipe_cuisine")
    var recipeCuisine: Long = 0

    @ColumnInfo(name = "recipe_difficulty")
    var recipeDifficulty: Int = 0
    var rating: String? = null

    @ColumnInfo(name = "image_uri")
    var imageUri: String? = ""

    @ColumnInfo(name = "video_uri")
    var videoUri: String? = ""

    @ColumnInfo(name = "thumb_url")
    var thumbUrl: String? = null

    @ColumnInfo(name = "server_id")
    var serverId: Long = 0

    @ColumnInfo(name = "is_my_recipe")
    var isMyRecipe: Boolean = false

    var timestamp: Long = 0

    companion object {
        /** The stored recipe of an archive's recipe (RecipeFullForApi), under the local id given. */
        fun mappingApiToDTO(recipeFullForApi: RecipeFullForApi, id: Long): RecipeItem = RecipeItem().apply {
            // A missing recipeItem falls back to an empty API object, so the field reads below
            // never dereference null.
            val item = recipeFullForApi.recipeItem ?: dev.`as`.recipes.api.api_entities.RecipeItem()
            // The this prefix is required because inside apply a bare id resolves to the
            // parameter, which takes precedence over the receiver's property.
            this.id = id
            name = item.name ?: ""
            cookTime = item.cookTime
            catId = item.catId
            // Text that cannot be parsed falls back to 0: "12" gives 12, but "" or "abc" gives 0.
            // Difficulty below follows the same rule.
            recipeCuisine = item.recipeCuisine.toLongOrNull() ?: 0
            recipeDifficulty = item.recipeDifficulty.toIntOrNull() ?: 0
            rating = item.rating
            imageUri = item.imageUri
            videoUri = item.videoUrl
            serverId = item.serverId
            timestamp = System.currentTimeMillis()
        }
    }
}
