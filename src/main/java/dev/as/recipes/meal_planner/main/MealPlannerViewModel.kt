/*
 * Holds the meal-planner screen state: plans as LiveData from MealPlanRepository, a WeekPlanResult
 * per request in meals, and a busy flag in progressLiveData. requestMealsForPlan picks a plan by
 * index, remembers the chosen day per plan id, and serves that day's recipes from a per-plan cache
 * or the repository. requestedPlanId keeps a late result for one plan from replacing the screen
 * after another plan was chosen.
 */
package dev.`as`.recipes.meal_planner.main

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dev.`as`.recipes.db.MealPlanRepository
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.MealPlan
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.MealItemUi
import dev.`as`.recipes.utils.WeekPlanResult
import dev.`as`.recipes.utils.log.MyLog

class MealPlannerViewModel(private val mealPlanRepository: MealPlanRepository, private val repository: Repository) :
    BaseViewModel() {

    val mealPlans: LiveData<List<MealPlan>> = mealPlanRepository.getAllMealPlans()
    val meals: MutableLiveData<WeekPlanResult> = MutableLiveData()
    val progressLiveData = MutableLiveData<Boolean>()

    /**
     * Whole-week recipe list per plan id; once it is stored, later requests for that plan filter
     * it by day instead of querying again.
     */
    private val cachedWeekRecipes: MutableMap<Int, List<MealItemUi>> = mutableMapOf()
    /**
     * Last day asked for each plan id, read by getSelectedDayByPlan and by the fetch callback.
     */
    private var currentDayByPlan: MutableMap<Int, Int> = mutableMapOf()
    /**
     * Plan id of the request in force (0 past the plan list); a later run of another plan's query
     * only refreshes that plan's cache.
     */
    @Volatile
    private var requestedPlanId = 0

    private fun prepopulateDbIfNeed() {
        compositeDisposable.add(Observable.fromCallable { mealPlanRepository.insertMealPlansIfNeed() }
            .onErrorResumeNext { t: Throwable ->
                MyLog.error("MealPlanner", t)
                Observable.just(Unit)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { })
    }

    fun getMealPlans() {
        prepopulateDbIfNeed()
    }

    /**
     * Returns 0 when position is past the loaded list, the list is not loaded yet, or the plan has
     * no remembered day.
     */
    fun getSelectedDayByPlan(position: Int): Int {
        val plans = mealPlans.value ?: listOf()
        return if (plans.size > position) {
            currentDayByPlan[plans[position].mealPlanId] ?: 0
        } else
            0
    }

    fun removeMyMenu(mealPlan: MealPlan, position: Int) {
        progressLiveData.postValue(true)
        compositeDisposable.add(Observable.fromCallable { mealPlanRepository.removeMyPlan(mealPlan) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ progressLiveData.postValue(false) }, { progressLiveData.postValue(false) }))
    }

    fun requestMealsForPlan(planIndex: Int, day: Int) {
        progressLiveData.postValue(true)
        val plans = mealPlans.value ?: listOf()

        // Set before any result is posted, so in-flight fetches for other plans see that they are
        // no longer current.
        requestedPlanId = if (planIndex >= plans.size) 0 else plans[planIndex].mealPlanId
        if (planIndex >= plans.size) {
            progressLiveData.postValue(false)
            // An index past the list posts an empty result with plan id 0 and the flag true.
            meals.postValue(WeekPlanResult(listOf(), 0, true))
        } else {
            val currentPlanId = plans[planIndex].mealPlanId
            currentDayByPlan[currentPlanId] = day
            if (cachedWeekRecipes.containsKey(currentPlanId)) {
                progressLiveData.postValue(false)
                meals.postValue(
                    WeekPlanResult(
                        cachedWeekRecipes[currentPlanId]?.filter { item -> item.day == day }
                            ?: listOf(), currentPlanId, false
                    )
                )
            } else {
                compositeDisposable.add(
                    mealPlanRepository.getMealPlanRecipes(currentPlanId)
                        .subscribe({ recipeList ->
                            if (currentPlanId == requestedPlanId) progressLiveData.postValue(false)
                            cachedWeekRecipes[currentPlanId] = recipeList
                            val dayRecipes =
                                recipeList.filter { item -> item.day == (currentDayByPlan[currentPlanId] ?: day) }
                            if (currentPlanId == requestedPlanId) meals.postValue(
                                WeekPlanResult(
                                    dayRecipes,
                                    currentPlanId,
                                    false
                                )
                            )
                            // Recipes that still have to be stored locally
                            val recipesToSave =
                                recipeList.filter { item -> item.toDb != null }
                                    .map { item -> item.toDb!! }
                            if (recipesToSave.isNotEmpty()) {
                                // Saving runs on the io scheduler after the result is posted, so
                                // it does not delay the screen.
                                compositeDisposable.add(Observable.fromCallable { repository.saveDbRecipes(recipesToSave) }
                                    .subscribeOn(Schedulers.io())
                                    .subscribe { })
                            }
                        }, { if (currentPlanId == requestedPlanId) progressLiveData.postValue(false) })
                )
            }
        }
    }
}
