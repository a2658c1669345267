/*
 * Caches each meal plan's recipe list in memory by plan id and publishes either the whole plan or
 * one day's items to observers of meals. It also saves new menus and updates existing ones on the
 * io scheduler, posting Loading and then Success or Error. refreshMealPlan and refreshWeekMeals
 * call each other, so a cache miss fetches from the repository, stores the list, then filters it.
 */
package dev.`as`.recipes.meal_planner

import androidx.lifecycle.MutableLiveData
import dev.`as`.recipes.meal_planner.db.MealPlan
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.Result
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MealPlanCreateViewModel(var mealPlanRepository: MealPlanRepository) : BaseViewModel() {
	var meals = MutableLiveData<List<MealDataUIClass>>()
	val saveResult = MutableLiveData<Result<Boolean>>()
	val updateResult = MutableLiveData<Result<Boolean>>()
	/**
	 * Only refreshMealPlan writes here, and it does so only when the plan id has no entry, so a
	 * stored list is reused on every later refresh.
	 */
	private val cachedWeekRecipes = mutableMapOf<Int, List<MealDataUIClass>>()

	fun refreshMealPlan(planId: Int, day: Int? = null) {
		if (cachedWeekRecipes[planId] == null) {
			compositeDisposable.add(
				mealPlanRepository.getMealPlanRecipes(planId).observeOn(AndroidSchedulers.mainThread()).subscribe({
					cachedWeekRecipes[planId] = it
					refreshWeekMeals(planId, day)
				}, { }))
		} else {
			refreshWeekMeals(planId, day)
		}
	}


	fun refreshWeekMeals(planId: Int, day: Int? = null) {
		if (cachedWeekRecipes.containsKey(planId)) {
			if (day != null) {
				// With day 3, only items whose day is 3 are posted, which is an empty list if the
				// plan has none.
				meals.postValue(cachedWeekRecipes[planId]?.filter { it.mealPlanItem.day == day })
			} else {
				meals.postValue(cachedWeekRecipes[planId])
			}
		} else {
			// A miss goes through refreshMealPlan, whose callback calls back here once the cache
			// holds the plan.
			refreshMealPlan(planId, day)
		}
	}

	fun saveMyMenu(name: String, description: String = "", items: List<MealDataUIClass>) {
		saveResult.postValue(Result.Loading)
		compositeDisposable.add(Single.fromCallable { mealPlanRepository.createMyPlan(name, description, items) }
			.subscribeOn(Schedulers.io()).subscribe({
					saveResult.postValue(Result.Success(true))
				}, {
					// The original failure becomes the cause of the IllegalArgumentException.
					saveResult.postValue(Result.Error(IllegalArgumentException(it)))
				}))
	}

	fun updateMyMenu(mealPlan: MealPlan, items: List<MealDataUIClass>) {
		updateResult.postValue(Result.Loading)
		compositeDisposable.add(Single.fromCallable { mealPlanRepository.updateMyPlan(mealPlan, items) }
				.subscribeOn(Schedulers.io()).subscribe({
					updateResult.postValue(Result.Success(true))
				}, {
					updateResult.postValue(Result.Error(IllegalArgumentException(it)))
				}))
	}



}
