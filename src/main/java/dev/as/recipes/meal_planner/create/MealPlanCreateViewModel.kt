/*
 * Holds a week of meal slots for building or editing a meal plan, keyed by day 0 to 6, and
 * publishes the selected day's list through LiveData. requestMealsForPlan fills the week once,
 * either with empty placeholders or with the plan's fetched recipes grouped by meal type. addItem
 * and removeItem then edit the current day's list in the map. createMealPlan and updateMyMenu
 * gather every item with a positive serverId from all days and pass them to the repository on the
 * io scheduler. progressLiveData is set to true before each save and back to false when it ends,
 * and all subscriptions go into compositeDisposable.
 */
package dev.`as`.recipes.meal_planner.create

import android.util.Log
import androidx.lifecycle.MutableLiveData
import dev.`as`.recipes.db.MealPlanRepository
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.MealPlan
import dev.`as`.recipes.meal_planner.main.MealListAdapter.Companion.TYPE_AFTERNOONSNACK
import dev.`as`.recipes.meal_planner.main.MealListAdapter.Companion.TYPE_BREAKFAST
import dev.`as`.recipes.meal_planner.main.MealListAdapter.Companion.TYPE_DINNER
import dev.`as`.recipes.meal_planner.main.MealListAdapter.Companion.TYPE_LUNCH
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.MealItemUi
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MealPlanCreateViewModel(
    private var mealPlanRepository: MealPlanRepository,
    private var repository: Repository
) : BaseViewModel() {

    val progressLiveData = MutableLiveData<Boolean>()
    var meals = MutableLiveData<List<MealItemUi>>()
    var mealPlanLiveData = MutableLiveData<MealPlan>()
    /**
     * Maps a day index to that day's ordered items, placeholders included; this map, not meals, is
     * what the save methods read.
     */
    val planRecipes = mutableMapOf<Int, List<MealItemUi>>()

    /**
     * Starts at 0 and picks which map entry addItem, removeItem and the meal posts use.
     */
    private var currentDay = 0

    fun getCurrentDay() = currentDay

    fun setCurrentDay(currentDay: Int) {
        this.currentDay = currentDay
    }

    fun requestMealPlan(planId: Int) {

        // A missing plan falls back to an empty MealPlan, so the callable never returns null,
        // which RxJava 2 would turn into an error; any error lands in the empty handler and leaves
        // mealPlanLiveData unchanged.
        compositeDisposable.add(Observable.fromCallable { mealPlanRepository.getMealPlanById(planId) ?: MealPlan() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t: MealPlan? ->
                t?.let {
                    mealPlanLiveData.postValue(it)
                }
            }, { })
        )
    }

    fun requestMealsForPlan(
        planId: Int,
        currentDay: Int, fetchPlan: Boolean
    ) {
        // Set before the branch, so the cached path also posts the newly chosen day.
        this.currentDay = currentDay
        // The week is built only on the first call. Later calls just repost the cached day and
        // ignore planId and fetchPlan, so edits made through addItem and removeItem survive
        // switching days.
        if (planRecipes.isEmpty()) {
            if (!fetchPlan) {
                // Builds seven days of four placeholders each, in breakfast, lunch, afternoon
                // snack, dinner order, with no repository call.
                for (i in 0 until 7) {
                    val items = listOf(
                        MealItemUi(
                            -1L,
                            "",
                            TYPE_BREAKFAST,
                            i,
                            null
                        ),
                        MealItemUi(
                            -1L,
                            "",
                            TYPE_LUNCH,
                            i,
                            null
                        ),
                        MealItemUi(
                            -1L,
                            "",
                            TYPE_AFTERNOONSNACK,
                            i,
                            null
                        ),
                        MealItemUi(
                            -1L,
                            "",
                            TYPE_DINNER,
                            i,
                            null
                        )
                    )
                    planRecipes[i] = items
                }
                // A currentDay outside 0 to 6 has no entry, so nothing is posted.
                if (planRecipes.containsKey(currentDay))
                    meals.postValue(planRecipes[currentDay] ?: listOf<MealItemUi>())
            } else {

                // Progress is cleared in both the success and the error handler below.
                progressLiveData.postValue(true)
                // No subscribeOn here, so the repository decides where the fetch runs. planRecipes
                // stays empty until the result arrives, so a second call before then starts
                // another fetch.
                compositeDisposable.add(
                    mealPlanRepository.getMealPlanRecipes(planId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ meals ->

                            val breakfast = mutableListOf<MealItemUi>()
                            val lunch = mutableListOf<MealItemUi>()
                            val afternoonSnack = mutableListOf<MealItemUi>()
                            val dinner = mutableListOf<MealItemUi>()
                            meals.forEach {
                                // Items whose typeInt matches none of the four types are dropped.
                                when (it.typeInt) {
                                    TYPE_BREAKFAST -> breakfast.add(it)
                                    TYPE_LUNCH -> lunch.add(it)
                                    TYPE_AFTERNOONSNACK -> afternoonSnack.add(it)
                                    TYPE_DINNER -> dinner.add(it)
                                }

                            }
                            // Each meal type of a day ends with an empty placeholder item
                            for (i in 0 until 7) {
                                // Each day's list runs breakfast, lunch, afternoon snack, then
                                // dinner. For example, a day with two breakfasts and one afternoon
                                // snack gives seven items: B, B, placeholder 1, placeholder 2, S,
                                // placeholder 3, placeholder 4.
                                val list = mutableListOf<MealItemUi>()
                                // Items whose day is outside 0 to 6 match no filter and never
                                // reach the map.
                                list.addAll(breakfast.filter { it.day == i })
                                list.add(
                                    MealItemUi(
                                        -1L,
                                        "",
                                        TYPE_BREAKFAST,
                                        i,
                                        null
                                    )
                                )
                                list.addAll(lunch.filter { it.day == i })
                                list.add(
                                    MealItemUi(
                                        -1L,
                                        "",
                                        TYPE_LUNCH,
                                        i,
                                        null
                                    )
                                )
                                list.addAll(afternoonSnack.filter { it.day == i })
                                list.add(
                                    MealItemUi(
                                        -1L,
                                        "",
                                        TYPE_AFTERNOONSNACK,
                                        i,
                                        null
                                    )
                                )
                                list.addAll(dinner.filter { it.day == i })
                                list.add(
                                    MealItemUi(
                                        -1L,
                                        "",
                                        TYPE_DINNER,
                                        i,
                                        null
                                    )
                                )
                                planRecipes[i] = list
                            }
                            progressLiveData.postValue(false)
                            // Inside this lambda, currentDay is the function parameter, so the day
                            // posted is the one asked for at call time, even if setCurrentDay
                            // changed the field since.
                            if (planRecipes.containsKey(currentDay)) {
                                // The qualifier is needed because the lambda's meals parameter
                                // shadows the LiveData field.
                                this.meals.postValue(planRecipes[currentDay]
                                    ?: listOf<MealItemUi>())
                            }

                            // Fetched items that carry a toDb value are also written to the local
                            // repository in a separate io call, and its result is ignored.
                            val recipesToSave = meals.filter { it.toDb != null }.map { it.toDb!! }
                            if (recipesToSave.isNotEmpty()) {
                                compositeDisposable.add(
                                    Observable.fromCallable {
                                        repository.saveDbRecipes(
                                            recipesToSave
                                        )
                                    }
                                        .subscribeOn(Schedulers.io())
                                        .subscribe { }
                                )
                            }


                        }, { progressLiveData.postValue(false) })
                )
            }

        } else {

            if (planRecipes.containsKey(currentDay))
                meals.postValue(planRecipes[currentDay] ?: listOf<MealItemUi>())
        }

    }

    /**
     * Inserts into a copy of the current day's list and stores the copy back. The index must be
     * within 0 to size, or add throws IndexOutOfBoundsException. meals is not reposted here.
     */
    fun addItem(mealItemUi: MealItemUi, index: Int) {
        val list =
            (planRecipes[currentDay] ?: listOf()).toMutableList()
        list.add(index, mealItemUi)
        planRecipes[currentDay] = list
        // Logs a fixed marker after each insert.
        Log.i("gg", "gg")
    }

    /**
     * Removes from a copy of the current day's list and stores it back. An index at or past the
     * end is ignored, but a negative one throws. A day with no entry gets an empty list stored.
     */
    fun removeItem(index: Int) {
        val list =
            (planRecipes[currentDay] ?: listOf()).toMutableList()
        if (list.size > index)
            list.removeAt(index)
        planRecipes[currentDay] = list
        Log.i("gg", "gg")
    }

    fun createMealPlan(name: String, description: String, callBack: () -> Unit) {
        progressLiveData.postValue(true)
        compositeDisposable.add(
            Single.fromCallable {
                // Runs on the io thread. mutableMapOf keeps insertion order, so items are sent day
                // by day in the order the days were added, each day in its list order.
                val arrayList = arrayListOf<MealItemUi>()
                planRecipes.values.forEach {
                    // Only items whose serverId is above 0 are sent; anything else in the lists is
                    // left out.
                    arrayList.addAll(it.filter { it.serverId > 0 })
                }
                mealPlanRepository.createMyPlan(name, description, arrayList)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _, e ->
                    progressLiveData.postValue(false)
                    // The callback runs only when the plan was saved.
                    if (e == null) callBack.invoke()
                }
        )
    }

    /**
     * Works like createMealPlan, but passes the existing plan to updateMyPlan instead of a new
     * name and description.
     */
    fun updateMyMenu(mealPlan: MealPlan, callBack: () -> Unit) {
        progressLiveData.postValue(true)
        compositeDisposable.add(
            Single.fromCallable {
                val arrayList = arrayListOf<MealItemUi>()
                planRecipes.values.forEach {
                    arrayList.addAll(it.filter { it.serverId > 0 })
                }
                // The positive-serverId items of all days, gathered as in createMealPlan, are sent
                // along with the given plan.
                mealPlanRepository.updateMyPlan(mealPlan, arrayList)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _, e ->
                    progressLiveData.postValue(false)
                    // The callback runs only when the update finished without error; a failure
                    // clears progress and is otherwise dropped.
                    if (e == null) callBack.invoke()
                }
        )
    }
}
