/*
 * Holds the meal-plan screen state: the repository's plan list, a one-off plan seeding step run on
 * the IO thread, per-day recipe lists and the status of plan removal. Recipes are fetched per plan
 * once, cached by plan id, then filtered by day into meals. Every subscription goes into
 * compositeDisposable from BaseViewModel.
 */
package dev.`as`.recipes.meal_planner

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import dev.`as`.recipes.meal_planner.db.MealPlan
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.Result
import dev.`as`.recipes.utils.SimpleLogUtils
import dev.`as`.recipes.utils.Utils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Callable

class MealPlannerViewModel(
    private var mealPlanRepository: MealPlanRepository,
    private var context: Context
) : BaseViewModel() {
    var mealPlans: LiveData<List<MealPlan>> = mealPlanRepository.allMealPlans
    // Recipes of a plan, keyed by plan id, kept once loaded
    private val cachedWeekRecipes: MutableMap<Int, List<MealDataUIClass>> =
        linkedMapOf()
    var meals: MutableLiveData<List<MealDataUIClass>> = MutableLiveData()
    private val removeResult: MutableLiveData<Result<Boolean>> = MutableLiveData()
    private var currentRemovedPosition = -1
    private var currentRemovedMealPlan: MealPlan = MealPlan()

    private fun postRecipes(
        mealResult: List<MealDataUIClass>?,
        day: Int
    ) {
        // Keeps only items whose mealPlanItem.day equals day, so day 2 yields just the day-2
        // entries; a null list posts null.
        meals.postValue(mealResult
            ?.filter { it.mealPlanItem.day == day })
    }


    fun prepareMealPlans(listener: (() -> Unit)?) {
        compositeDisposable.add(
            Observable.fromCallable {
                mealPlanRepository.insertMealPlansIfNeed()
            }
                .onErrorResumeNext { e: Throwable ->
                    SimpleLogUtils.logException(e)
                    // The error is logged and replaced with one item, so the listener still runs
                    // after a failed seed.
                    Observable.just(Unit)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { listener?.invoke() })
    }

    fun refreshWeekMeals(planId: Int, day: Int) {
        // A cached plan is served even offline; with no cache and no internet nothing is posted
        // and meals keeps its last value.
        if (cachedWeekRecipes.containsKey(planId)) {
            cachedWeekRecipes[planId].run {
                postRecipes(this, day)
            }
        } else if (Utils.isInternetAvailable(context)) {
            compositeDisposable.add(mealPlanRepository.getMealPlanRecipes(planId).subscribe {
                // Storing the whole week lets later calls for other days of this plan skip the
                // repository.
                cachedWeekRecipes[planId] = it
                postRecipes(cachedWeekRecipes[planId], day)
            })
        }

    }

    fun removeMyMenu(mealPlan: MealPlan, currentRemovedPosition: Int) {
        // Loading is posted before the work starts on the IO thread.
        removeResult.postValue(Result.Loading)
        this.currentRemovedPosition = currentRemovedPosition
        currentRemovedMealPlan = mealPlan

        compositeDisposable.add(
            Single.fromCallable(Callable {
                mealPlanRepository.removeMyPlan(mealPlan)
            })
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Failures reach observers as an error wrapping the original throwable in
                    // IllegalArgumentException.
                    removeResult.postValue(Result.Success(true))
                }, { t -> removeResult.postValue(Result.Error(IllegalArgumentException(t))) })
        )
    }
}
