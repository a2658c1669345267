package dev.`as`.recipes.db

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.api.RecipesServiceApi
import dev.`as`.recipes.api.api_entities.request.GetByIdsRequest
import dev.`as`.recipes.api.api_entities.response.RecipeFullRest
import dev.`as`.recipes.db.persistence.Category
import dev.`as`.recipes.db.persistence.FavoriteRecipe
import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.db.persistence.joins.RecipeFullExtended
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.search.SearchResult
import dev.`as`.recipes.utils.DetailData
import dev.`as`.recipes.utils.IngredientUI
import dev.`as`.recipes.utils.MostPopularUI
import dev.`as`.recipes.utils.RecipeForListUI
import dev.`as`.recipes.utils.RecipeMapper
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers

/** The recipes of the server (RecipesServiceApi) and of the local database, for the screens. */
class Repository(private val context: Context, private val appDatabase: AppDatabase, private val api: RecipesServiceApi) {

    private val token: String
        get() = MainApplication.token

    /** The server's most popular recipes, for the home carousel. */
    fun getTrends(): Single<List<MostPopularUI>> =
        api.getTrends(token)
            .map { trends ->
                trends.map {
                    MostPopularUI(it.server_id, it.name, context.getString(R.string.most_popular_subtitle, it.cook_time, it.ingr_count))
                }
            }
            .subscribeOn(Schedulers.io())

    fun getRecipesByCategoryId(categoryId: Long, page: Int): Single<List<RecipeForListUI>> =
        api.getRecipesByCategoryId(token, categoryId, page)
            .map { list -> list.map { RecipeMapper.mapLightToList(it) } }
            .subscribeOn(Schedulers.io())

    fun getRecipesByCuisine(cuisineId: Long, page: Int): Single<List<RecipeForListUI>> =
        api.getRecipesByCuisineId(token, cuisineId, page)
            .map { list -> list.map { RecipeMapper.mapLightToList(it) } }
            .subscribeOn(Schedulers.io())

    fun getRecipesByTagId(tagId: Long, categoryId: Long?, page: Int): Single<List<RecipeForListUI>> =
        api.getRecipesByTagId(token, tagId, categoryId, page)
            .map { list -> list.map { RecipeMapper.mapLightToList(it) } }
            .subscribeOn(Schedulers.io())

    fun getLocalRecipesByCat(categoryId: Int): Single<List<RecipeForListUI>> =
        Single.fromCallable { appDatabase.recipeDao().getRecipesByCat(categoryId).map { RecipeMapper.mapDbToList(it) } }
            .subscribeOn(Schedulers.io())

    fun getLocalRecipesByCuisine(cuisineId: Long): Single<List<RecipeForListUI>> =
        Single.fromCallable { appDatabase.recipeDao().getRecipesByCuisine(cuisineId).map { RecipeMapper.mapDbToList(it) } }
            .subscribeOn(Schedulers.io())

    /** Stores the category's bundled recipes (R.raw), under that category; true when it has any. */
    fun insertRecipeForCategory(categoryId: Int): Boolean {
        val raw = Category.resourcesForCategories[categoryId] ?: return false
        val json = context.resources.openRawResource(raw).bufferedReader().use { it.readText() }
        val recipes: List<RecipeFullRest> = Gson().fromJson(json, object : TypeToken<List<RecipeFullRest>>() {}.type)
        saveDbRecipes(recipes.map { RecipeMapper.mapRemoteRecipeToFullDb(it).apply { recipe?.catId = categoryId } })
        return recipes.isNotEmpty()
    }

    /** The stored recipe first, if any, then the server's. */
    fun getRecipeDetail(serverId: Long): Observable<DetailData> {
        val local = Maybe.fromCallable { getLocalRecipe(serverId) }
            .map { DetailData(RecipeMapper.mapDbToDetail(it), null) }
            .toObservable()
        val remote = api.getRecipeById(token, serverId)
            .map { DetailData(RecipeMapper.mapRestToDetail(it), it) }
            .onErrorResumeNext(Observable.empty())
        return local.concatWith(remote).subscribeOn(Schedulers.io())
    }

    private fun getLocalRecipe(serverId: Long): RecipeFullExtended? {
        val full = appDatabase.recipeDao().getFullRecipeByServerId(serverId) ?: return null
        return RecipeFullExtended().apply {
            recipe = full.recipe
            ingredients = full.ingredients
            instructions = full.instructions
            nutritionItem = full.nutritionItem
            cuisine = full.cuisine
            favoriteRecipe = full.favoriteRecipe
            tags = appDatabase.tagsDao().getTagsByIds(appDatabase.recipeTagsDao().getTagsIdsByRecipeId(serverId))
        }
    }

    fun saveRemoteRecipe(recipes: List<RecipeFullRest?>) {
        saveDbRecipes(recipes.filterNotNull().map { RecipeMapper.mapRemoteRecipeToFullDb(it) })
    }

    /** Stores server recipes with their children, in place of the stored copies. */
    fun saveDbRecipes(recipes: List<RecipeFullExtended>) = appDatabase.runInTransaction {
        for (full in recipes) {
            val recipe = full.recipe ?: continue
            val serverId = recipe.serverId
            appDatabase.recipeDao().getRecipeByServerId(serverId)?.let { stored ->
                recipe.id = stored.id
                if (recipe.catId == 0) recipe.catId = stored.catId
            }
            appDatabase.recipeDao().insertRecipe(recipe)
            appDatabase.ingredientDao().deleteIngredients(serverId)
            appDatabase.ingredientDao().insertAll(full.ingredients.orEmpty())
            appDatabase.instructionDao().deleteInstructions(serverId)
            appDatabase.instructionDao().insertAll(full.instructions.orEmpty())
            full.nutritionItem?.let { appDatabase.nutritionDao().insertAll(listOf(it)) }
            full.cuisine?.let { appDatabase.cuisineDao().insertAll(listOf(it)) }
            appDatabase.tagsDao().insertAll(full.tags.orEmpty())
            if (appDatabase.recipeTagsDao().getTagsIdsByRecipeId(serverId).isEmpty()) {
                appDatabase.recipeTagsDao().insertAllRecipeTags(full.recipeTags.orEmpty())
            }
        }
    }

    fun getFavoriteForRecipe(serverId: Long): FavoriteRecipe? = appDatabase.favoriteDao().getFavorite(serverId)

    fun addRecipeToFavorites(serverId: Long) {
        val recipeId = appDatabase.recipeDao().getRecipeByServerId(serverId)?.id ?: 0
        appDatabase.favoriteDao().insert(FavoriteRecipe(recipeId, System.currentTimeMillis(), serverId))
    }

    fun removeFavorite(serverId: Long) = appDatabase.favoriteDao().deleteFavorite(serverId)

    /** Gives the favourites kept from before server ids (server_id 0) their recipe's server id. */
    fun fixFavoritesAddServerIds(): Maybe<Boolean> = Maybe.fromCallable {
        val dao = appDatabase.favoriteDao()
        val bad = dao.getGetBadFavorites()
        val recipes = appDatabase.recipeDao().getRecipesByIds(bad.map { it.recipeId }).associateBy { it.id }
        dao.insertAll(bad.mapNotNull { favorite ->
            recipes[favorite.recipeId]?.takeIf { it.serverId > 0 }?.let { favorite.apply { serverId = it.serverId } }
        })
        true
    }.subscribeOn(Schedulers.io())

    /** Gives the notes kept from before server ids (recipe_server_id 0) their recipe's server id. */
    fun fixNotesAddServerId(): Maybe<Boolean> = Maybe.fromCallable {
        val dao = appDatabase.notesDao()
        val bad = dao.getBadNotes()
        val recipes = appDatabase.recipeDao().getRecipesByIds(bad.map { it.recipeId }).associateBy { it.id }
        dao.insertAll(bad.mapNotNull { note ->
            recipes[note.recipeId]?.takeIf { it.serverId > 0 }?.let { note.apply { recipeServerId = it.serverId } }
        })
        true
    }.subscribeOn(Schedulers.io())

    /**
     * Gives the recipe's shopping-list items kept from before (name '0') the name, amount and
     * server id of their ingredient.
     */
    fun fixShopListAddIngrServerId(serverId: Long, ingredients: List<IngredientUI>): Maybe<Boolean> = Maybe.fromCallable {
        val dao = appDatabase.shopListDao()
        val bad = dao.getShopListForRecipe(serverId).filter { it.name == "0" }
        val old = appDatabase.ingredientDao().getIngredientsByIngrIds(bad.map { it.ingredientId }).associateBy { it.ingredientId }
        dao.insertItems(bad.mapNotNull { item ->
            val ingredient = old[item.ingredientId]?.let { o -> ingredients.firstOrNull { it.ingr == o.ingr } }
            ingredient?.let { item.apply { name = it.ingr; count = it.count; ingredientId = it.ingredientServerId } }
        })
        true
    }.subscribeOn(Schedulers.io())

    // Meal planner

    /** The stored recipes of these server ids. */
    fun getLocalRecipesByServerIds(serverIds: List<Long>): List<RecipeItem> =
        appDatabase.recipeDao().getRecipesByServerIdsSimple(serverIds)

    /** The server's recipes of these server ids. */
    fun requestRecipesByIds(serverIds: List<Long>): Observable<List<RecipeFullRest>> =
        api.getRecipesByIds(token, GetByIdsRequest(serverIds))

    fun searchRecipesSimple(text: String): List<RecipeWithIngredients> = appDatabase.recipeDao().searchRecipesSimple(text)

    /** The texts to search the server for by name; each goes out through searchObservable. */
    val searchSubject: PublishSubject<String>? = PublishSubject.create()

    /**
     * The server's recipes whose names hold the last text of searchSubject. A text shorter than 2
     * gives the query "less_than_2"; a failed request the query "error", both with no recipes.
     */
    val searchObservable: Observable<SearchResult> = searchSubject!!.switchMap { text ->
        if (text.length < 2) {
            Observable.just(SearchResult(listOf(), "less_than_2"))
        } else {
            api.search(token, text)
                .map { list -> SearchResult(list.map { RecipeMapper.mapSearchToDb(it) }, text) }
                .onErrorReturnItem(SearchResult(listOf(), "error"))
                .subscribeOn(Schedulers.io())
        }
    }
}
