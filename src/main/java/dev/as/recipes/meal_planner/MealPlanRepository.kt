/*
 * Reads and writes meal plans and their items through Room DAOs and joins each item to its recipe
 * from the recipe Repository. getMealPlanRecipes looks up recipes by server id for every item of a
 * plan. Items still without a recipe get a second lookup through getNotExistRecipes.
 * insertMealPlansIfNeed seeds plan 1 and its items from a raw JSON resource when the tables are
 * empty. The create, update and remove methods block the calling thread, which is why the view
 * model wraps them in fromCallable on the io scheduler.
 */
package dev.`as`.recipes.meal_planner

import android.content.Context
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dev.`as`.recipes.R
import dev.`as`.recipes.db.AppDatabase
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.meal_planner.db.MealPlan
import dev.`as`.recipes.meal_planner.db.MealPlanDao
import dev.`as`.recipes.meal_planner.db.MealPlanItem
import dev.`as`.recipes.utils.BuildVariantLogger
import dev.`as`.recipes.utils.TextHelper
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class MealPlanRepository(var appDatabase: AppDatabase, var repository: Repository, var context: Context) {
	private val mealPlanDao: MealPlanDao = appDatabase.mealPlanDao()
	private val mealRecipeItemDao = appDatabase.mealPlanItemDao()

	/**
	 * Fills in the missing recipes on the given objects, then wraps the same objects in a new
	 * list. An item that the second lookup also misses keeps a null recipe.
	 */
	private fun getAndMapToUI(list: List<MealDataUIClass>): Observable<MutableList<MealDataUIClass>> {
		val result = repository.getNotExistRecipes(list.filter { it.recipeWithIngredients == null }.map { it.mealPlanItem.recipeId })
		// associateBy throws on a returned recipe without a serverId, and if two recipes share a
		// serverId, the last one wins.
		val mapped = result.associateBy { it.recipe?.serverId ?: throw IllegalStateException("not in map") }
		list.forEach {
			if (it.recipeWithIngredients == null) {
				it.recipeWithIngredients = mapped[it.mealPlanItem.recipeId]
			}
		}
		return Observable.just(list.toMutableList())
	}

	private fun isCollectionHaveNullRecipes(list: List<MealDataUIClass>): Boolean {
		return list.any { it.recipeWithIngredients == null }
	}

	private fun isNeedInsertMealItems(database: AppDatabase?): Boolean {
		// A null database counts as nothing to seed.
		if (database == null) return false
		return database.mealPlanItemDao().getMealPlansRows() == 0L
	}

	private fun isNeedInsertMealPlans(database: AppDatabase?): Boolean {
		if (database == null) return false
		return database.mealPlanDao().getMealPlansRows() == 0L
	}

	fun createMyPlan(name: String, description: String, items: List<MealDataUIClass>) {
		// User menu ids start above 100, clear of the seeded plan 1; with a count of 2 the new id
		// is 103, or the next free one after a deleted menu left that id taken.
		var id = appDatabase.mealPlanDao().getMyMenusCount() + 101
		// Probes upward until an id is found that no plan uses.
		while (mealPlanDao.getMealPlanById(id) != null) id++
		val mealPlan = MealPlan.create(id, name, id, description)
		appDatabase.mealPlanDao().insert(mealPlan)
		// Items without a resolved recipe are dropped silently and are not saved.
		val itemsToInsert = items.filter { it.recipeWithIngredients != null }.map { it.mealPlanItem }
		// Sets planId on the caller's own item objects.
		itemsToInsert.forEach { it.planId = id }
		appDatabase.mealPlanItemDao().insertAll(itemsToInsert)
	}

	fun getAllMealPlans(): LiveData<List<MealPlan>> {
		return mealPlanDao.getAllMealPlans()
	}

	fun getMealPlanRecipes(planId: Int): Observable<MutableList<MealDataUIClass>> {
		return mealRecipeItemDao.getMealPlanItemsForCat(planId)
			.map { mealPlanItems ->
				val mapped = repository.getRecipesByServerIds(mealPlanItems.map { it.recipeId }).associateBy { it.recipe?.serverId ?: throw IllegalStateException("NotInMap") }
				val mealDataUIClasses = mealPlanItems.map { MealDataUIClass(it, mapped[it.recipeId]) }
				// The sort is stable, so items of the same type keep the order the DAO returned.
				mealDataUIClasses.sortedBy { it.mealPlanItem.type }
			}.flatMap {
				// The second repository lookup happens only when at least one item lacks a recipe.
				if (!isCollectionHaveNullRecipes(it)) Observable.just(it.toMutableList())
				else getAndMapToUI(it)
			}
			.subscribeOn(Schedulers.io())
	}

	fun insertMealPlansIfNeed() {
		// Plans and items are checked separately, so if the item table is empty, the items are
		// seeded again even when plan 1 exists.
		if (isNeedInsertMealPlans(appDatabase)) {
			val mealPlan = MealPlan.create(1, context.getString(R.string.meal_plan_name), 1, context.getString(R.string.meal_plan_description))
			appDatabase.mealPlanDao().insertAll(listOf(mealPlan))
		}
		if (isNeedInsertMealItems(appDatabase)) {
			val json = TextHelper.readFromRaw(context, R.raw.my_meal)
			val gson = Gson()

			// The anonymous TypeToken subclass keeps the generic List type, which Gson needs in
			// order to build MealItemDataClass elements.
			val plans: List<MealItemDataClass> = gson.fromJson(json, object : TypeToken<List<MealItemDataClass>>() {}.type)
			val mealPlans: List<MealPlanItem> = plans.map { MealPlanItem.create(it) }
			appDatabase.mealPlanItemDao().insertAll(mealPlans)
			BuildVariantLogger.d("AppDatabase", "inserted all mealPlanItems")
		}
	}

	fun removeMyPlan(mealPlan: MealPlan) {
		appDatabase.mealPlanDao().delete(mealPlan)
		appDatabase.mealPlanItemDao().deleteMealPlansByPlanId(mealPlan.mealPlanId)
	}

	fun updateMyPlan(mealPlan: MealPlan, items: List<MealDataUIClass>) {
		// Updating replaces all of the plan's items: the old rows are deleted, and the items that
		// have a recipe are inserted again under the same plan id.
		appDatabase.mealPlanItemDao().deleteMealPlansByPlanId(mealPlan.mealPlanId)
		appDatabase.mealPlanDao().update(mealPlan)
		val itemsToInsert = items.filter { it.recipeWithIngredients != null }.map { it.mealPlanItem }
		itemsToInsert.forEach { it.planId = mealPlan.mealPlanId }
		appDatabase.mealPlanItemDao().insertAll(itemsToInsert)
	}

}
