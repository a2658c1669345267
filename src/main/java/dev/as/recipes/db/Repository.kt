/*
 * Joins the recipe server API and the Room database to give the screens recipe lists, details,
 * favourites, search results and the user's own recipes, mostly as RxJava streams subscribed on
 * the io scheduler. Every server call carries the application token, read again on each use.
 * RecipeMapper turns responses into UI or database shapes. Writes that touch a recipe and its
 * child rows run in one database transaction. The fix methods rewrite rows stored without server
 * ids using the server ids of their recipe or ingredient. The two search subjects must be fed
 * queries while their observables are subscribed.
 */
package dev.`as`.recipes.db

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import androidx.sqlite.db.SimpleSQLiteQuery
import dev.`as`.recipes.api.RecipesServiceApi
import dev.`as`.recipes.api.api_entities.request.GetByIdsRequest
import dev.`as`.recipes.api.api_entities.response.RecipeFullRest
import dev.`as`.recipes.db.persistence.Category
import dev.`as`.recipes.db.persistence.FavoriteRecipe
import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.db.persistence.joins.MyRecipeFull
import dev.`as`.recipes.db.persistence.joins.MyRecipeLight
import dev.`as`.recipes.api.api_entities.request.GetByIngredients
import dev.`as`.recipes.db.persistence.IngredientSelection
import dev.`as`.recipes.db.persistence.joins.RecipeFullExtended
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.search.SearchResult
import dev.`as`.recipes.utils.DetailData
import dev.`as`.recipes.utils.FavoritesResult
import dev.`as`.recipes.utils.IngredientUI
import dev.`as`.recipes.utils.MostPopularUI
import dev.`as`.recipes.utils.RecipeForListUI
import dev.`as`.recipes.utils.RecipeMapper
import dev.`as`.recipes.utils.SearchByIngredientSelectionResult
import dev.`as`.recipes.utils.SearchRecipesByIngrResult
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject

/** The recipes of the server (RecipesServiceApi) and of the local database, for the screens. */
class Repository(private val context: Context, private val appDatabase: AppDatabase, private val api: RecipesServiceApi) {

    /**
     * A custom getter runs on every access, so a token set on MainApplication after this
     * repository is built is used by all later calls.
     */
    private val token: String
        get() = MainApplication.token

    /** The server's most popular recipes, for the home carousel. */
    fun getTrends(): Single<List<MostPopularUI>> =
        api.getTrends(token)
            .map { trends ->
                trends.map {
                    // The subtitle format gets cook time first and ingredient count second.
                    MostPopularUI(it.server_id, it.name, context.getString(R.string.most_popular_subtitle, it.cook_time, it.ingr_count))
                }
            }
            .subscribeOn(Schedulers.io())

    /**
     * Nothing runs until subscription; subscribeOn then moves the network call and the mapping to
     * the io scheduler, and page goes to the API unchanged.
     */
    fun getRecipesByCategoryId(categoryId: Long, page: Int): Single<List<RecipeForListUI>> =
        api.getRecipesByCategoryId(token, categoryId, page)
            .map { list -> list.map { RecipeMapper.mapLightToList(it) } }
            .subscribeOn(Schedulers.io())

    fun getRecipesByCuisine(cuisineId: Long, page: Int): Single<List<RecipeForListUI>> =
        api.getRecipesByCuisineId(token, cuisineId, page)
            .map { list -> list.map { RecipeMapper.mapLightToList(it) } }
            .subscribeOn(Schedulers.io())

    /**
     * categoryId is nullable and is passed to the API as it is.
     */
    fun getRecipesByTagId(tagId: Long, categoryId: Long?, page: Int): Single<List<RecipeForListUI>> =
        api.getRecipesByTagId(token, tagId, categoryId, page)
            .map { list -> list.map { RecipeMapper.mapLightToList(it) } }
            .subscribeOn(Schedulers.io())

    /**
     * fromCallable defers the synchronous DAO query until subscription, so it runs on the io
     * thread and not on the caller's thread.
     */
    fun getLocalRecipesByCat(categoryId: Int): Single<List<RecipeForListUI>> =
        Single.fromCallable { appDatabase.recipeDao().getRecipesByCat(categoryId).map { RecipeMapper.mapDbToList(it) } }
            .subscribeOn(Schedulers.io())

    fun getLocalRecipesByCuisine(cuisineId: Long): Single<List<RecipeForListUI>> =
        Single.fromCallable { appDatabase.recipeDao().getRecipesByCuisine(cuisineId).map { RecipeMapper.mapDbToList(it) } }
            .subscribeOn(Schedulers.io())

    /** Stores the category's bundled recipes (R.raw), under that category; true when it has any. */
    fun insertRecipeForCategory(categoryId: Int): Boolean {
        // A category without a bundled raw resource returns false and touches neither the file nor
        // the database.
        val raw = Category.resourcesForCategories[categoryId] ?: return false
        // use closes the reader even when reading throws.
        val json = context.resources.openRawResource(raw).bufferedReader().use { it.readText() }
        // The anonymous TypeToken subclass keeps the full List<RecipeFullRest> type, which Gson
        // needs to build RecipeFullRest items rather than generic maps.
        val recipes: List<RecipeFullRest> = Gson().fromJson(json, object : TypeToken<List<RecipeFullRest>>() {}.type)
        // catId is set after mapping so that saveDbRecipes keeps it, and recipe?. skips entries
        // without a recipe, which saveDbRecipes also skips.
        saveDbRecipes(recipes.map { RecipeMapper.mapRemoteRecipeToFullDb(it).apply { recipe?.catId = categoryId } })
        // The recipes are saved before this check, so an empty file stores nothing and returns
        // false.
        return recipes.isNotEmpty()
    }

    /** The stored recipe first, if any, then the server's. */
    fun getRecipeDetail(serverId: Long): Observable<DetailData> {
        // Maybe.fromCallable completes empty when getLocalRecipe returns null, so no local item is
        // emitted for a recipe that is not stored.
        val local = Maybe.fromCallable { getLocalRecipe(serverId) }
            .map { DetailData(RecipeMapper.mapDbToDetail(it), null) }
            .toObservable()
        // The server item also carries the raw response so the caller can store it; the local item
        // carries null there.
        val remote = api.getRecipeById(token, serverId)
            .map { DetailData(RecipeMapper.mapRestToDetail(it), it) }
            .onErrorResumeNext(Observable.empty())
        // concatWith subscribes to the server call only after the local part completes, so the
        // stored copy always comes first.
        return local.concatWith(remote).subscribeOn(Schedulers.io())
    }

    /**
     * Copies the stored full recipe and adds its tags in two steps: the tag ids from the join
     * table by server id, then the tag rows for those ids.
     */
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
        // The whole list is one transaction, so a failure on any recipe rolls back every recipe in
        // the call.
        for (full in recipes) {
            val recipe = full.recipe ?: continue
            val serverId = recipe.serverId
            // A recipe already stored under this server id keeps its local id. A catId of 0 in the
            // new copy counts as unset and takes the stored category, so a server copy of a recipe
            // bundled under category 3 stays in category 3.
            appDatabase.recipeDao().getRecipeByServerId(serverId)?.let { stored ->
                recipe.id = stored.id
                if (recipe.catId == 0) recipe.catId = stored.catId
            }
            appDatabase.recipeDao().insertRecipe(recipe)
            // Child rows are deleted by server id before the new ones are inserted, so steps or
            // ingredients missing from the new copy do not remain.
            appDatabase.ingredientDao().deleteIngredients(serverId)
            appDatabase.ingredientDao().insertAll(full.ingredients.orEmpty())
            appDatabase.instructionDao().deleteInstructions(serverId)
            appDatabase.instructionDao().insertAll(full.instructions.orEmpty())
            // Nutrition and cuisine are written only when present; when they are absent, the
            // stored rows stay untouched.
            full.nutritionItem?.let { appDatabase.nutritionDao().insertAll(listOf(it)) }
            full.cuisine?.let { appDatabase.cuisineDao().insertAll(listOf(it)) }
            appDatabase.tagsDao().insertAll(full.tags.orEmpty())
            // Recipe-tag links are written only when the recipe has none yet, so links stored
            // earlier are kept as they are and are never doubled.
            if (appDatabase.recipeTagsDao().getTagsIdsByRecipeId(serverId).isEmpty()) {
                appDatabase.recipeTagsDao().insertAllRecipeTags(full.recipeTags.orEmpty())
            }
        }
    }

    fun getFavoriteForRecipe(serverId: Long): FavoriteRecipe? = appDatabase.favoriteDao().getFavorite(serverId)

    fun addRecipeToFavorites(serverId: Long) {
        // The favourite stores the local id as well, or 0 when the recipe is not stored yet;
        // lookups go by server id.
        val recipeId = appDatabase.recipeDao().getRecipeByServerId(serverId)?.id ?: 0
        // The current time is recorded as the moment the favourite was added.
        appDatabase.favoriteDao().insert(FavoriteRecipe(recipeId, System.currentTimeMillis(), serverId))
    }

    fun removeFavorite(serverId: Long) = appDatabase.favoriteDao().deleteFavorite(serverId)

    /** Gives the favourites kept from before server ids (server_id 0) their recipe's server id. */
    fun fixFavoritesAddServerIds(): Maybe<Boolean> = Maybe.fromCallable {
        val dao = appDatabase.favoriteDao()
        val bad = dao.getBadFavorites()
        // Stored recipes are keyed by local id, so each favourite finds its recipe through its
        // recipeId.
        val recipes = appDatabase.recipeDao().getRecipesByIds(bad.map { it.recipeId }).associateBy { it.id }
        // Only favourites whose recipe is stored with a positive server id are rewritten and
        // passed to insertAll; the others are left out and will be read again on the next run.
        dao.insertAll(bad.mapNotNull { favorite ->
            recipes[favorite.recipeId]?.takeIf { it.serverId > 0 }?.let { favorite.apply { serverId = it.serverId } }
        })
        // The result is always true once the work is done; a DAO exception reaches the subscriber
        // as onError instead.
        true
    }.subscribeOn(Schedulers.io())

    /** Gives the notes kept from before server ids (recipe_server_id 0) their recipe's server id. */
    fun fixNotesAddServerId(): Maybe<Boolean> = Maybe.fromCallable {
        val dao = appDatabase.notesDao()
        val bad = dao.getBadNotes()
        // Works the same way as the favourites fix: recipes are keyed by local id and only notes
        // with a stored recipe of positive server id are rewritten.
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
        // Among this recipe's items, the name "0" marks the rows that predate names.
        val bad = dao.getShopListForRecipe(serverId).filter { it.name == "0" }
        // The old ingredient rows are looked up by the items' ingredientId and keyed by that same
        // field.
        val old = appDatabase.ingredientDao().getIngredientsByIngrIds(bad.map { it.ingredientId }).associateBy { it.ingredientId }
        dao.insertItems(bad.mapNotNull { item ->
            val ingredient = old[item.ingredientId]?.let { o -> ingredients.firstOrNull { it.ingr == o.ingr } }
            ingredient?.let { item.apply { name = it.ingr; count = it.count; ingredientId = it.ingredientServerId } }
        })
        true
    }.subscribeOn(Schedulers.io())

    // Favourites, shopping list, my recipes

    /** The favourites, newest first: the stored recipes, and the others from the server. */
    val favorites: Observable<FavoritesResult>
        get() = Observable.fromCallable {
            // Reads every favourite's server id, then the stored recipes of those ids keyed by
            // their server id.
            val ids = appDatabase.favoriteDao().getAllFavorites().map { it.serverId }
            ids to appDatabase.recipeDao().getRecipesByServerIds(ids).associateBy { it.recipe?.serverId }
        }.flatMap { (ids, local) ->
            val missing = ids.filter { it !in local }
            // When every favourite is stored, no network call is made.
            val remote = if (missing.isEmpty()) Observable.just(emptyList())
            else api.getRecipesByIds(token, GetByIdsRequest(missing)).onErrorReturnItem(emptyList())
            remote.map { rest ->
                val byId = rest.associateBy { it.server_id }
                // Walking ids keeps the order getAllFavorites gave, prefers the stored copy, and
                // drops ids found nowhere. With ids [5, 9, 12], 9 stored and only 5 returned by
                // the server, the list is [5 from server, 9 from the database].
                val list = ids.mapNotNull { id ->
                    local[id]?.let { RecipeMapper.mapDbToList(it) } ?: byId[id]?.let { RecipeMapper.mapRestToList(it) }
                }
                FavoritesResult(list, rest)
            }
        }.subscribeOn(Schedulers.io())

    /** Gives the shopping-list items kept from before (name '0') the name and amount of their ingredient. */
    fun fixShopListAddNameAndServerId(): Maybe<Boolean> = Maybe.fromCallable {
        val dao = appDatabase.shopListDao()
        // Unlike fixShopListAddIngrServerId, this covers every recipe and takes the values
        // straight from the old ingredient row; items with no such row are left out.
        val bad = dao.getBadShopListItems()
        val old = appDatabase.ingredientDao().getIngredientsByIngrIds(bad.map { it.ingredientId }).associateBy { it.ingredientId }
        dao.insertItems(bad.mapNotNull { item ->
            old[item.ingredientId]?.let { item.apply { name = it.ingr; count = it.count; ingredientId = it.ingredientServerId } }
        })
        true
    }.subscribeOn(Schedulers.io())

    /** The user's own recipes, newest first. */
    val myRecipes: List<MyRecipeLight>
        get() = appDatabase.recipeDao().getMyRecipesList(true)

    /**
     * Own recipes key their ingredients and steps by local id, so all three deletes use recipe.id
     * inside one transaction.
     */
    fun deleteMyRecipe(recipe: RecipeItem) = appDatabase.runInTransaction {
        appDatabase.recipeDao().deleteMyRecipe(recipe.id)
        appDatabase.ingredientDao().deleteIngredients(recipe.id)
        appDatabase.instructionDao().deleteInstructions(recipe.id)
    }

    /** The own recipe of that local id, or a new empty one. */
    fun getRecipeByIdOrEmptyRecipe(id: Long): MyRecipeFull =
        appDatabase.recipeDao().getFullMyRecipeById(id) ?: MyRecipeFull().apply {
            // The new recipe is flagged as the user's own and starts with empty lists;
            // insertMyRecipe gives it an id on save when its id is 0.
            recipe = RecipeItem().apply { isMyRecipe = true }
            ingredients = emptyList()
            instructions = emptyList()
        }

    /** Stores an own recipe; its ingredients and steps are keyed by its local id. */
    fun insertMyRecipe(full: MyRecipeFull) = appDatabase.runInTransaction {
        // Without a recipe nothing is written, and the transaction ends with no change.
        val recipe = full.recipe ?: return@runInTransaction
        // An id of 0 marks a new recipe. Reading the next id inside the same transaction keeps
        // that read together with the insert.
        if (recipe.id == 0L) recipe.id = generateNewId()
        recipe.isMyRecipe = true
        // The timestamp is refreshed on every save, edits included.
        recipe.timestamp = System.currentTimeMillis()
        appDatabase.recipeDao().insertRecipe(recipe)
        appDatabase.ingredientDao().deleteIngredients(recipe.id)
        // Each ingredient and step gets the recipe's local id before insert, after the old ones
        // for that id are removed.
        appDatabase.ingredientDao().insertAll(full.ingredients.orEmpty().onEach { it.recipeId = recipe.id })
        appDatabase.instructionDao().deleteInstructions(recipe.id)
        appDatabase.instructionDao().insertAll(full.instructions.orEmpty().onEach { it.recipeId = recipe.id })
    }

    /** The next free local recipe id. */
    fun generateNewId(): Long =
        appDatabase.query(SimpleSQLiteQuery("SELECT IFNULL(MAX(id), 0) + 1 FROM recipes")).use { cursor ->
            cursor.moveToFirst()
            // An aggregate query without GROUP BY always returns exactly one row, and IFNULL turns
            // an empty table into 1; with a highest id of 41 the result is 42.
            cursor.getLong(0)
        }
    // Search

    /** The queries of the search by name; searchObservable answers each. */
    val searchSubject: Subject<String> = PublishSubject.create()

    /**
     * The server's recipes of each query's name, or the stored ones when the server fails; a query
     * under two characters gives "less_than_2".
     */
    val searchObservable: Observable<SearchResult> = searchSubject.switchMap { query ->
        if (query.length < 2) {
            // Short queries are answered at once without the network or the database, and the
            // marker takes the place of the query text.
            Observable.just(SearchResult(emptyList(), "less_than_2"))
        } else {
            // switchMap disposes the previous query's request when a new query arrives, so only
            // the latest query's result is emitted.
            api.search(token, query)
                .map { list -> SearchResult(list.map { RecipeMapper.mapSearchByNameToDb(it) }, query) }
                .onErrorResumeNext(Observable.fromCallable { SearchResult(searchRecipesSimple(query), query) })
                .subscribeOn(Schedulers.io())
        }
    }

    fun searchRecipesSimple(query: String): List<RecipeWithIngredients> = appDatabase.recipeDao().searchRecipesSimple(query)

    /** The last stored server recipes, shown before anything is typed. */
    fun prePopulateSearch(): SearchResult = SearchResult(appDatabase.recipeDao().prepopulateSearch(), "", true)

    fun countOfServerIdRecipes(): Int = appDatabase.recipeDao().getCountOfServerIdRecipes()

    /** Stores the bundled recipes of every category. */
    fun insertAllRecipesOffline() {
        // Runs synchronously on the caller's thread. Each category is its own transaction, so a
        // failure leaves the earlier categories stored.
        Category.resourcesForCategories.keys.forEach { insertRecipeForCategory(it) }
    }

    /** The queries of the search by ingredients; searchSelectionObservable answers each. */
    val searchSubjectSelection: Subject<String> = PublishSubject.create()

    /** The stored ingredients whose name holds the query; a query under two characters gives "less_than_2". */
    val searchSelectionObservable: Observable<SearchByIngredientSelectionResult> = searchSubjectSelection.switchMap { query ->
        if (query.length < 2) {
            Observable.just(SearchByIngredientSelectionResult(emptyList(), "less_than_2"))
        } else {
            // The DAO's stream is emitted as it is, without subscribeOn. switchMap drops the
            // previous query's stream when a new query arrives.
            appDatabase.ingredientSelectionDao().searchIngredient(query).map { SearchByIngredientSelectionResult(it, query) }
        }
    }

    /** How many ingredients are stored for the search by ingredients. */
    val selectionIngredientsCount: Observable<Int>
        get() = appDatabase.ingredientSelectionDao().getIngredientsCount().take(1)

    /** Stores the server's ingredient list; false when the server fails. */
    fun requestIngredientSelection(): Observable<Boolean> =
        api.getAllIngredients(token)
            .map { list ->
                appDatabase.ingredientSelectionDao().insertAll(list.map { IngredientSelection(it.id, it.ingr) })
                // The insert runs inside map on the io thread, and onErrorReturnItem turns a
                // failed request or insert into false.
                true
            }
            .onErrorReturnItem(false)
            .subscribeOn(Schedulers.io())

    /** The server's recipes holding any of the ingredients (by id), with those ingredients. */
    fun getRecipesByIngredients(ids: List<Long>): Observable<SearchRecipesByIngrResult> =
        api.getByIngredients(token, GetByIngredients(ids, false))
            .map { list ->
                SearchRecipesByIngrResult(list.map { RecipeMapper.mapSearchByIngredientToUI(it) }, appDatabase.ingredientSelectionDao().getByIds(ids))
            }
            .subscribeOn(Schedulers.io())

    // Meal planner

    /** The stored recipes of these server ids. */
    fun getLocalRecipesByServerIds(serverIds: List<Long>): List<RecipeItem> =
        appDatabase.recipeDao().getRecipesByServerIdsSimple(serverIds)

    /** The server's recipes of these server ids. */
    fun requestRecipesByIds(serverIds: List<Long>): Observable<List<RecipeFullRest>> =
        api.getRecipesByIds(token, GetByIdsRequest(serverIds))

    // Daily new recipes

    /** The local id of the stored recipe of that server id, or null when none is stored. */
    fun getRecipeIdByServerId(serverId: Long?): Long? = serverId?.let { appDatabase.recipeDao().getRecipeByServerId(it)?.id }

    /**
     * These three inserts each write alone, with no shared transaction; a caller storing a recipe
     * with its children calls them in turn.
     */
    fun insertRecipes(recipes: List<RecipeItem>) = appDatabase.recipeDao().insertAll(recipes)

    fun insertIngredients(ingredients: List<dev.`as`.recipes.db.persistence.Ingredient>) = appDatabase.ingredientDao().insertAll(ingredients)

    fun insertInstructions(instructions: List<dev.`as`.recipes.db.persistence.Instruction>) = appDatabase.instructionDao().insertAll(instructions)

    /** The stored recipes of these local ids, with their ingredients. */
    fun getRecipesById(ids: List<Long>): List<RecipeWithIngredients> =
        appDatabase.recipeDao().getRecipesByServerIds(appDatabase.recipeDao().getRecipesByIds(ids).map { it.serverId })
}
