/*
 * Converts recipes between server responses, database rows and the screens' models, and also
 * builds meal planner rows and meal labels. Server recipes reach the detail screen through the
 * database shape: mapRestToDetail runs mapRemoteRecipeToFullDb and then mapDbToDetail, so both
 * sources get the same defaults and step order. Missing values become zeros, empty strings or
 * empty lists wherever the target needs a value. The object keeps no state of its own.
 */
package dev.`as`.recipes.utils

import android.content.Context
import dev.`as`.recipes.R
import dev.`as`.recipes.api.api_entities.response.RecipeFullRest
import dev.`as`.recipes.api.api_entities.response.RecipeLightRest
import dev.`as`.recipes.api.api_entities.response.SearchByIngredientRecipe
import dev.`as`.recipes.api.api_entities.response.SearchByNameRecipe
import dev.`as`.recipes.db.persistence.Cuisine
import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.Instruction
import dev.`as`.recipes.db.persistence.MealPlan
import dev.`as`.recipes.db.persistence.MealPlanItem
import dev.`as`.recipes.db.persistence.NutritionItem
import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.db.persistence.RecipeTag
import dev.`as`.recipes.db.persistence.Tag
import dev.`as`.recipes.db.persistence.joins.RecipeFullExtended
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.meal_planner.MealItemDataClass
import dev.`as`.recipes.meal_planner.main.MealListAdapter.Companion.TYPE_AFTERNOONSNACK
import dev.`as`.recipes.meal_planner.main.MealListAdapter.Companion.TYPE_BREAKFAST
import dev.`as`.recipes.meal_planner.main.MealListAdapter.Companion.TYPE_DINNER
import dev.`as`.recipes.meal_planner.main.MealListAdapter.Companion.TYPE_LUNCH

/** Maps the recipes between the server's answers, the database rows and the screens' models. */
object RecipeMapper {

    /**
     * The cook time is whatever cook_time's toString gives, and a missing calorific value shows as
     * empty. The ingredient count is taken from ingr_count, not from a list.
     */
    fun mapLightToList(recipe: RecipeLightRest) = RecipeForListUI(
        recipe.server_id, recipe.name, recipe.cook_time.toString(), recipe.calorific_value ?: "", recipe.ingr_count, false
    )

    /**
     * A row without its recipe still maps, using a fresh RecipeItem's defaults. A missing cook
     * time or nutrition gives empty text, and a missing ingredient list counts as 0.
     */
    fun mapDbToList(recipe: RecipeWithIngredients): RecipeForListUI {
        val item = recipe.recipe ?: RecipeItem()
        return RecipeForListUI(
            item.serverId, item.name, item.cookTime ?: "", recipe.nutrition?.calorificValue ?: "",
            recipe.ingredients?.size ?: 0, false
        )
    }

    /**
     * The calorific value is taken from the top level first, then from the nutrition block, then
     * left empty; for example, a null top level with nutrition giving "250" shows "250".
     */
    fun mapRestToList(recipe: RecipeFullRest) = RecipeForListUI(
        recipe.server_id, recipe.name, recipe.cook_time.toString(),
        recipe.calorific_value ?: recipe.nutrition?.calorific_value ?: "", recipe.ingredients.size, false
    )

    /** The rows of a server recipe; its children are keyed by its server id. */
    fun mapRemoteRecipeToFullDb(rest: RecipeFullRest): RecipeFullExtended = RecipeFullExtended().apply {
        recipe = RecipeItem().apply {
            name = rest.name
            cookTime = rest.cook_time.toString()
            // A missing category, cuisine or difficulty is stored as 0.
            catId = rest.category_id ?: 0
            recipeCuisine = rest.cuisine?.id ?: 0
            recipeDifficulty = rest.difficulty_id ?: 0
            imageUri = rest.image_uri
            videoUri = rest.video_uri
            serverId = rest.server_id
            // The row is stamped with the time of this mapping, not with any time from the server.
            timestamp = System.currentTimeMillis()
        }
        ingredients = rest.ingredients.map {
            Ingredient().apply {
                ingredientServerId = it.id
                recipeId = rest.server_id
                ingr = it.ingr
                count = it.count
            }
        }
        // Steps are sorted by sort_order before mapping, so sort orders 3, 1, 2 become rows in the
        // order 1, 2, 3. Because sortedBy is stable, equal orders keep the server's order.
        instructions = rest.instructions.sortedBy { it.sort_order }.map {
            Instruction().apply {
                recipeId = rest.server_id
                step = it.step
                stepImg = it.step_img
            }
        }
        nutritionItem = rest.nutrition?.let {
            NutritionItem().apply {
                id = rest.server_id
                recipeId = rest.server_id
                protein = it.protein
                fat = it.fat
                carbohydrate = it.carbohydrate
                calorificValue = it.calorific_value
            }
        }
        cuisine = rest.cuisine?.let { Cuisine(it.id, it.cuisine) }
        tags = rest.tags.map { Tag(it.id, it.tag) }
        // Each tag yields both a Tag row and a RecipeTag join row linking the server id to the tag
        // id, so two tags give two of each.
        recipeTags = rest.tags.map { tag -> RecipeTag().apply { recipeId = rest.server_id; tagId = tag.id } }
    }

    fun mapDbToDetail(full: RecipeFullExtended): RecipeFullForDetailUi {
        val item = full.recipe ?: RecipeItem()
        // As in mapDbToList, a missing recipe maps from a fresh RecipeItem's defaults. The cook
        // time becomes a number only if the whole text parses: "25" gives 25, while "25 min" or a
        // missing time gives null. Missing child lists become empty lists, and a missing step text
        // or tag becomes empty. Missing nutrition or cuisine stays null.
        return RecipeFullForDetailUi(
            RecipeItemUI(
                item.imageUri, item.videoUri, item.name, item.catId, item.timestamp, item.isMyRecipe, item.serverId,
                item.thumbUrl, item.recipeDifficulty, item.rating, item.cookTime?.toIntOrNull(), item.recipeCuisine
            ),
            full.ingredients.orEmpty().map { IngredientUI(it.ingr, it.count, it.ingredientServerId) },
            full.instructions.orEmpty().map { InstructionUI(it.step ?: "", it.stepImg) },
            full.nutritionItem?.let {
                NutritionUI(it.id, it.recipeId, it.protein, it.fat, it.carbohydrate, it.calorificValue)
            },
            full.cuisine?.let { CuisineUI(it.id, it.cuisine) },
            full.tags.orEmpty().map { TagUi(it.id, it.tag ?: "") }
        )
    }

    /**
     * Going through the database shape gives server recipes the same step sort and zero defaults
     * as stored ones; their timestamp is the moment of this call.
     */
    fun mapRestToDetail(rest: RecipeFullRest): RecipeFullForDetailUi = mapDbToDetail(mapRemoteRecipeToFullDb(rest))

    // Search

    /** A recipe the server found by name, as a database row; its ingredients carry only names. */
    fun mapSearchByNameToDb(rest: SearchByNameRecipe) = RecipeWithIngredients().apply {
        recipe = RecipeItem().apply {
            name = rest.name
            cookTime = rest.cook_time.toString()
            imageUri = rest.image_uri
            serverId = rest.server_id
        }
        // The comma-separated names are trimmed and blanks are dropped, so "Milk, , Eggs ," gives
        // Milk and Eggs. Only each ingredient's name and recipe id are set.
        ingredients = rest.ingr_names.split(",").map { it.trim() }.filter { it.isNotEmpty() }.map {
            Ingredient().apply {
                recipeId = rest.server_id
                ingr = it
            }
        }
    }

    /**
     * The short line joins the ingredient names with a comma and a space, so Milk and Eggs give
     * "Milk, Eggs". matchedIngredients is left at its default of 0.
     */
    fun mapSearchByIngredientToUI(rest: SearchByIngredientRecipe) = SearchRecipeByIngrUI(
        rest.server_id, rest.name, rest.ingredients.joinToString(", ") { it.ingr },
        rest.ingredients.map { IngredientUI(it.ingr, it.count, it.id) }
    )
    // Meal planner

    fun createMealPlan(mealPlanId: Int, name: String, sortOrder: Int, description: String) = MealPlan().apply {
        this.mealPlanId = mealPlanId
        this.name = name
        this.sortOrder = sortOrder
        this.description = description
    }

    /** A row of R.raw.my_meal; its type is BREAKFAST, LUNCH, AFTERNOONSNACK or DINNER (else breakfast). */
    fun mapToMealPlanItem(item: MealItemDataClass) = MealPlanItem(
        item.planId, item.day, when (item.type) {
            "LUNCH" -> TYPE_LUNCH
            "AFTERNOONSNACK" -> TYPE_AFTERNOONSNACK
            "DINNER" -> TYPE_DINNER
            else -> TYPE_BREAKFAST
        }, item.recipeId
    )

    /** A recipe of a server list as a search row (no ingredients). */
    fun mapListToDb(recipe: RecipeForListUI) = RecipeWithIngredients().apply {
        // Only the server id, name and time are copied, and the time text becomes the cook time.
        // No ingredients are set.
        this.recipe = RecipeItem().apply {
            serverId = recipe.serverId
            name = recipe.name
            cookTime = recipe.time
        }
    }

    fun getStringByMealType(context: Context?, type: Int): String {
        var name = ""
        // With no context, no label can be looked up, so the label is empty.
        if (context == null) return name
        // A type outside 1 to 4 falls back to the breakfast label.
        when (type) {
            TYPE_BREAKFAST -> name = context.getString(R.string.breakfast)
            TYPE_LUNCH -> name = context.getString(R.string.lunch)
            TYPE_AFTERNOONSNACK -> name = context.getString(R.string.afternoonsnack)
            TYPE_DINNER -> name = context.getString(R.string.dinner)
            else -> name = context.getString(R.string.breakfast)
        }
        return name
    }
}
