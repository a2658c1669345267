package dev.`as`.recipes.meal_planner

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import dev.`as`.recipes.meal_planner.db.MealPlan
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.Result
import dev.`as`.recipes.utils.SimpleLogUtils
import dev.`as`.recipes.utils.Utils

import e.a.l
import e.a.r

import java.util.concurrent.Callable

class MealPlannerViewModel(
    private var mealPlanRepository: MealPlanRepository,
    private var context: Context
) : BaseViewModel() {
    var mealPlans: LiveData<List<MealPlan>> = mealPlanRepository.categories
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
        // A null result is posted as null rather than an empty list.
        meals.postValue(mealResult
            ?.filter { it.mealPlanItem.day == day })
    }


    fun prepareMealPlans(listener: (() -> Unit)?) {
        compositeDisposable.add(
            l.k {
                mealPlanRepository.insertMealPlansIfNeed()
            }
                .r { e ->
                    SimpleLogUtils.logException(e)
                    l.m(Unit)
                }
                .x(e.a.c0.a.c())
                .o(e.a.w.b.a.a())
                .u { listener?.invoke() })
    }

    fun refreshWeekMeals(planId: Int, day: Int) {
        // A cached plan is reused for any day without a network check, so switching days within
        // one plan never reloads.
        if (cachedWeekRecipes.containsKey(planId)) {
            cachedWeekRecipes[planId].run {
                postRecipes(this, day)
            }
        } else if (Utils.isInternetAvailable(context)) {
            compositeDisposable.add(mealPlanRepository.getMealPlanRecipes(planId).u {
                // The whole plan is stored before filtering, so other days of the same plan can be
                // served from the cache.
                cachedWeekRecipes[planId] = it
                postRecipes(cachedWeekRecipes[planId], day)
            })
        }

    }

    fun removeMyMenu(mealPlan: MealPlan, currentRemovedPosition: Int) {
        removeResult.postValue(Result.Loading)
        this.currentRemovedPosition = currentRemovedPosition
        currentRemovedMealPlan = mealPlan

        compositeDisposable.add(
            r.c(Callable {
                mealPlanRepository.removeMyPlan(mealPlan)
            })
                .j(e.a.c0.a.c())
                .h(d@{
                    removeResult.postValue(Result.Success(true))
                }, d@{ t -> removeResult.postValue(Result.Error(IllegalArgumentException(t))) })
        )
    }
}
