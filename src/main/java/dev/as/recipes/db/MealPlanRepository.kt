/*
 * Creates, reads, updates and deletes meal plans and their day-by-day recipe entries, and seeds a
 * default plan from bundled resources. Plans and their entries live in two tables linked by plan
 * id, so each write method touches both DAOs. getMealPlanRecipes turns stored entries into
 * MealItemUi rows. It uses local recipes when every referenced recipe is stored, asks the server
 * when some are missing and the device is online, and falls back to local data on failure or when
 * offline. Entries whose recipe cannot be found become placeholder rows with serverId 0 and name
 * n/a.
 */
package dev.`as`.recipes.db

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.db.dao.MealPlanDao
import dev.`as`.recipes.db.dao.MealRecipeItemDao
import dev.`as`.recipes.db.persistence.MealPlan
import dev.`as`.recipes.db.persistence.MealPlanItem
import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.utils.AppUtils
import dev.`as`.recipes.meal_planner.MealItemDataClass
import dev.`as`.recipes.utils.MealItemUi
import dev.`as`.recipes.utils.NetworkHelper
import dev.`as`.recipes.utils.RecipeMapper
import dev.`as`.recipes.utils.log.MyLog
import java.io.IOException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class MealPlanRepository(
    var appDatabase: AppDatabase,
    var repository: Repository,
    val networkHelper: NetworkHelper
) {

    private var mealPlanDao: MealPlanDao = appDatabase.mealPlanDao()
    private var mealRecipeItemDao: MealRecipeItemDao = appDatabase.mealPlanItemDao()

    /**
     * Builds UI rows from recipes already in the local database and leaves the full-recipe field
     * null. Each plan entry is matched to the first local recipe with its serverId. A missing
     * match yields a placeholder with serverId 0 and name n/a, and a null type or day becomes 0.
     */
    private fun fromLocal(
        localRecipes: List<RecipeItem>,
        mealPlanItems: List<MealPlanItem>
    ): Observable<List<MealItemUi>> {
        val mealItemList: MutableList<MealItemUi> = mutableListOf()
        for (item in mealPlanItems) {
            val localRecipe = localRecipes.firstOrNull { it.serverId == item.recipeId }
            if (localRecipe != null) {
                mealItemList.add(
                    MealItemUi(
                        localRecipe.serverId,
                        localRecipe.name,
                        item.type ?: 0,
                        item.day ?: 0,
                        null
                    )
                )
            } else {
                mealItemList.add(
                    MealItemUi(
                        0,
                        "n/a",
                        item.type ?: 0,
                        item.day ?: 0,
                        null
                    )
                )
            }
        }

        // sortBy is stable, so entries that share a type keep the order the DAO returned. For
        // example, types [2,0,2] come out as [0,2,2].
        if (mealItemList.size > 1)
            mealItemList.sortBy { it.typeInt }

        // Wrapped in an Observable so it can be returned from the same flatMap branches as the
        // network path.
        return Observable.just(mealItemList)
    }

    /**
     * Stores a new plan and its entries, inserting the plan row before its items.
     */
    fun createMyPlan(name: String, description: String, items: MutableList<MealItemUi>) {
        // Candidate ids start above 100. With a count of 3 the first candidate is 104, and if 104
        // is taken the loop moves on to 105.
        var newPlanId = appDatabase.mealPlanDao().getMyMenusCount() + 101
        // After a plan was deleted that id may be taken: the next free one is used.
        while (mealPlanDao.getMealPlanById(newPlanId) != null) newPlanId++
        val mealPlan = RecipeMapper.createMealPlan(
            newPlanId,
            name,
            newPlanId,
            description
        )

        appDatabase.mealPlanDao().insert(mealPlan)

        // Rows with serverId 0 or below, such as n/a placeholders, are dropped, so a plan can be
        // saved with fewer entries than were shown.
        val mealPlanItems = items
            .filter { it.serverId > 0 }
            .map {  MealPlanItem(newPlanId,it.day, it.typeInt, it.serverId) }

        appDatabase.mealPlanItemDao().insertAll(mealPlanItems)

    }

    fun getAllMealPlans(): LiveData<List<MealPlan>> {
        return mealPlanDao.getAllMealPlans()
    }

    fun getMealPlanById(planId: Int): MealPlan? {
        return mealPlanDao.getMealPlanById(planId)
    }

    /**
     * Emits the plan's entries as UI rows, subscribing on the io scheduler. Through flatMap, every
     * emission of the DAO stream produces a freshly built list.
     */
    fun getMealPlanRecipes(planId: Int): Observable<List<MealItemUi>> {

        return mealRecipeItemDao.getMealPlanItems(planId)
            .subscribeOn(Schedulers.io())
            .flatMap { mealPlanItems ->

                val recipeIds = mealPlanItems
                    .map { it.recipeId }
                    .toSet().toList() // unique

                // A plan with no entries emits an empty list without any local or network lookup.
                if (recipeIds.isEmpty()) {
                    Observable.just(emptyList<MealItemUi>())
                } else {
                    // distinctBy keeps the count check honest, because duplicate local rows for
                    // one serverId must not make a partial result look complete. For entries with
                    // recipes [5,5,9], recipeIds is [5,9]. If only 5 is stored, the sizes 1 and 2
                    // differ and the network path is taken.
                    repository.getLocalRecipesByServerIds(recipeIds)
                        .distinctBy { it.serverId }
                        .let { localRecipes ->
                            if (localRecipes.size == recipeIds.size) {
                                fromLocal(localRecipes, mealPlanItems)
                            } else {
                                // The local recipes are incomplete here, and the server is asked
                                // for every id, not only the missing ones.
                                if (networkHelper.isInternetAvailable()) {
                                    repository.requestRecipesByIds(recipeIds) // server
                                        .subscribeOn(Schedulers.io())
                                        .map { remoteRecipes ->
                                            val fullRecipesList =
                                                remoteRecipes.map {
                                                    // Each remote recipe is converted to the full
                                                    // database shape, which is then attached to its row
                                                    // as the last MealItemUi argument.
                                                    RecipeMapper.mapRemoteRecipeToFullDb(
                                                        it
                                                    )
                                                }
                                            val mealItemList = mutableListOf<MealItemUi>()
                                            for (item in mealPlanItems) {
                                                // Uses the same first-match rule as fromLocal, but
                                                // ids missing from the server response become n/a
                                                // placeholders. Unlike in fromLocal, this list is
                                                // not sorted by type.
                                                val remoteRecipe =
                                                    fullRecipesList.firstOrNull { it.recipe?.serverId == item.recipeId }
                                                if (remoteRecipe != null) {
                                                    mealItemList.add(
                                                        MealItemUi(
                                                            remoteRecipe.recipe?.serverId ?: 0,
                                                            remoteRecipe.recipe?.name ?: "",
                                                            item.type ?: 0,
                                                            item.day ?: 0,
                                                            remoteRecipe
                                                        )
                                                    )
                                                } else {
                                                    mealItemList.add(
                                                        MealItemUi(
                                                            0,
                                                            "n/a",
                                                            item.type ?: 0,
                                                            item.day ?: 0,
                                                            null
                                                        )
                                                    )
                                                }
                                            }


                                            mealItemList.toList()
                                        }
                                        .onErrorResumeNext { e: Throwable ->
                                            MyLog.error("MealPlan", e)
                                            // Any network or mapping error is logged and replaced
                                            // by the local result. The stream therefore does not
                                            // end with an error, and stored recipes still show.
                                            fromLocal(localRecipes, mealPlanItems)
                                        }
                                } else { // no internet = data while available
                                    // Offline, the partial local data is shown, with a placeholder
                                    // for each missing recipe.
                                    fromLocal(localRecipes, mealPlanItems)
                                }
                            }
                        }
                }
            }
    }

    @Throws(IOException::class)
    fun insertMealPlansIfNeed() {

        if (appDatabase.mealPlanDao().getMealPlansRows() == 0L) {
            val mealPlanName = MainApplication.mainApplication!!.getString(R.string.meal_plan_name)
            val mealPlanDescription = MainApplication.mainApplication!!
                .getString(R.string.meal_plan_description)

            // The default plan gets id 1, below the ids of 101 and up that createMyPlan assigns,
            // so the two cannot collide.
            val mealPlan: List<MealPlan> = listOf(
                RecipeMapper.createMealPlan(
                    1,
                    mealPlanName,
                    1,
                    mealPlanDescription
                )
            )
            appDatabase.mealPlanDao().insertAll(mealPlan)
        }
        if (appDatabase.mealPlanItemDao().getMealPlansRows() == 0L) {
            val json = AppUtils.readFromRaw(
                MainApplication.mainApplication!!,
                R.raw.my_meal
            )
            // A TypeToken keeps the List element type at runtime, so Gson builds MealItemDataClass
            // objects rather than generic maps.
            val listType = object : TypeToken<List<MealItemDataClass>>() {}.type
            val mealPlanItemDataClass =
                Gson().fromJson<List<MealItemDataClass>>(json, listType)

            val mealPlanItems = mealPlanItemDataClass
                .map { RecipeMapper.mapToMealPlanItem(it) }

            appDatabase.mealPlanItemDao().insertAll(mealPlanItems)
            MyLog.info("AppDatabase", "inserted all mealPlanItems")
        }
    }

    /**
     * Deletes the plan row and then every entry with its id, as two separate DAO calls.
     */
    fun removeMyPlan(mealPlan: MealPlan) {
        appDatabase.mealPlanDao().delete(mealPlan)
        appDatabase.mealPlanItemDao().deleteMealPlansByPlanId(mealPlan.mealPlanId)
    }

    /**
     * Replaces the plan's entries as a whole. The old rows are deleted first, then the plan row is
     * updated and the filtered new list inserted, so removed entries do not linger.
     */
    fun updateMyPlan(mealPlan: MealPlan, items: MutableList<MealItemUi>) {
        appDatabase.mealPlanItemDao().deleteMealPlansByPlanId(mealPlan.mealPlanId)
        appDatabase.mealPlanDao().update(mealPlan)

        // As in createMyPlan, placeholder rows with serverId 0 or below are not stored.
        val mealPlanItems = items
            .filter { it.serverId > 0 }
            .map { MealPlanItem(mealPlan.mealPlanId, it.day, it.typeInt, it.serverId) }

        appDatabase.mealPlanItemDao().insertAll(mealPlanItems)
    }
}
