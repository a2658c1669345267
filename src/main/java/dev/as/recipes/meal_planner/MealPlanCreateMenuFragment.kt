package dev.`as`.recipes.meal_planner

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics

import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.di.CustomViewModelFactory
import dev.`as`.recipes.meal_planner.db.MealPlan
import dev.`as`.recipes.meal_planner.db.MealPlanItem
import dev.`as`.recipes.utils.DialogUtils
import dev.`as`.recipes.utils.DrawerHelper
import dev.`as`.recipes.utils.Result
import dev.`as`.recipes.utils.Utils
import dev.`as`.recipes.utils.successOr

import javax.inject.Inject

/**
 * Screen for building a seven-day meal plan, or for editing mealPlan when it is set before the
 * view is created.
 */
class MealPlanCreateMenuFragment : Fragment() {

    @Inject
    lateinit var customViewModelFactory: CustomViewModelFactory

    private var mealPlanCreateViewModel: MealPlanCreateViewModel? = null
    private var recyclerView: RecyclerView? = null
    private var currentDay: Int = 0
    private var name: EditText? = null
    private var description: EditText? = null
    var mealPlan: MealPlan? = null
    private var adapter: MealPlanCreateMenuAdapter? = null
    private var progress: View? = null
    private var drawerHelper: DrawerHelper? = null
    /**
     * Holds every chosen meal across all seven days, plus one placeholder per meal type whose
     * recipeWithIngredients is null. Chosen meals are inserted ahead of their type's placeholder,
     * so the list stays grouped by type 1 to 4.
     */
    private var items: ArrayList<MealDataUIClass> = ArrayList<MealDataUIClass>()

    private fun openDialog(mealPlanType: Int) {

        val selectRecipeDialog = SelectRecipeDialog()
        selectRecipeDialog.setCallBack {
            // Put the chosen recipe in front of the first empty slot of the same meal type
            for (index in 0 until items.size) {
                // A slot counts as free only while its recipe is null. If no placeholder of the
                // chosen type exists, the recipe is not added.
                if (items[index].recipeWithIngredients == null && items[index].mealPlanItem.type == it.mealPlanItem.type) {
                    // Stamping the visible day here makes updateList's filter show this entry on
                    // that day only.
                    it.mealPlanItem.day = this.currentDay
                    items.add(index, it)
                    break
                }
            }

            // false keeps the scroll position, so the newly filled slot stays where the user
            // tapped.
            updateList(this.currentDay, false)
        }
        selectRecipeDialog.mealPlanType = mealPlanType

        activity?.supportFragmentManager?.beginTransaction()
            ?.add(R.id.fragment_container, selectRecipeDialog, "select_recipe")
            ?.addToBackStack(selectRecipeDialog.getTag())
            ?.commit()

        Utils.dismissKeyboard(name)
    }

    private fun prepareData() {
        // One empty slot for each of the four meal types
        items.add(MealDataUIClass(MealPlanItem().apply {
            type = 1
        }, null))

        items.add(MealDataUIClass(MealPlanItem().apply {
            type = 2
        }, null))

        items.add(MealDataUIClass(MealPlanItem().apply {
            type = 3
        }, null))

        items.add(MealDataUIClass(MealPlanItem().apply {
            type = 4
        }, null))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host does not implement DrawerHelper.
        drawerHelper = context as DrawerHelper?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the ViewModel lookup below, because reading the lateinit
        // customViewModelFactory any earlier throws.
        MainApplication.appComponent.injectMealPlanCreateMenuFragment(this)
        setHasOptionsMenu(true)

        mealPlanCreateViewModel =
            ViewModelProviders.of(this, customViewModelFactory)
                .get(MealPlanCreateViewModel::class.java)


        // Runs once per fragment instance, not once per view, so the four placeholder slots are
        // added only once. items outlives view recreation, so moving this into onViewCreated would
        // duplicate the slots each time the view is rebuilt.
        prepareData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Hides the activity's search action on this screen before the create_menu items are
        // added.
        menu.findItem(R.id.action_search)?.isVisible = false

        inflater.inflate(R.menu.create_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with unlockDrawer in onDestroyView.
        drawerHelper?.lockDrawer()
        return inflater.inflate(
            R.layout.meal_planner_create_menu_fragment,
            container, false
        )
    }

    override fun onDestroyView() {
        // Drops the adapter's callbacks, which capture this fragment, because the fragment can
        // outlive its view on the back stack.
        this.adapter?.itemClickListener = null
        this.adapter?.addCategory = null
        this.adapter?.removeListener = null
        this.adapter = null

        recyclerView?.adapter = null
        recyclerView = null

        name = null
        description = null

        drawerHelper?.unlockDrawer()
        mealPlanCreateViewModel?.saveResult?.removeObservers(this)
        mealPlanCreateViewModel?.meals?.removeObservers(this)
        mealPlanCreateViewModel?.updateResult?.removeObservers(this)

        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
                false
            }

            R.id.finish -> {
                // A non-null mealPlan means an existing plan is being edited. Otherwise a new plan
                // is saved.
                if (mealPlan != null) {
                    updateMyMenu()
                } else {
                    createMyMenu()
                }
                // Returns from onOptionsItemSelected directly, so the click counts as handled.
                return true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.let { act ->
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(act)
            mFirebaseAnalytics.setCurrentScreen(act, "plannerCreate", "plannerCreateClass")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainActivity: MainActivity? = (activity as MainActivity?)

        mainActivity?.supportActionBar?.title = getString(R.string.create_menu)

        name = view.findViewById(R.id.menu_name)
        description = view.findViewById(R.id.menu_description)
        progress = view.findViewById(R.id.progress_bar)
        recyclerView = view.findViewById<View>(R.id.meal_day_create_recycler) as RecyclerView
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(mainActivity)
        adapter = MealPlanCreateMenuAdapter(
            { recipeWithIngredients: RecipeWithIngredients ->
                mainActivity?.redirectToDetail(
                    recipeWithIngredients.recipe?.serverId,
                    "from_planner_create"
                )
            },
            {
                openDialog(it)
            },
            { it, p ->
                try {
                    // first throws when no entry has that recipe id, and the empty catch below
                    // turns that into a no-op. Only the first matching entry is removed.
                    val mealDataUIClass = items.first { mealLDataUICls: MealDataUIClass ->
                        mealLDataUICls.mealPlanItem.recipeId.toInt() == it
                    }

                    items.remove(mealDataUIClass)

                    // Hands the adapter the same per-day view that updateList builds, along with
                    // the removed row's position.
                    this@MealPlanCreateMenuFragment.adapter?.let { adapter ->
                        adapter.removeItem(items.filter { mealLD ->
                            if (mealLD.mealPlanItem.day == currentDay || mealLD.recipeWithIngredients == null) {
                                return@filter true
                            }

                            return@filter false
                        }, p)
                    }
                } catch (e: Exception) {

                }
            }
        )

        recyclerView?.adapter = adapter

        val day1 = view.findViewById<TextView>(R.id.day_1)
        val day2 = view.findViewById<TextView>(R.id.day_2)
        val day3 = view.findViewById<TextView>(R.id.day_3)
        val day4 = view.findViewById<TextView>(R.id.day_4)
        val day5 = view.findViewById<TextView>(R.id.day_5)
        val day6 = view.findViewById<TextView>(R.id.day_6)
        val day7 = view.findViewById<TextView>(R.id.day_7)

        val list = arrayOf<TextView>(
            day1,
            day2,
            day3,
            day4,
            day5,
            day6,
            day7
        ).asList()

        // The index in this list is the day number, so days run from 0 to 6.
        list.forEachIndexed { index, parent ->
            parent.setOnClickListener { view ->
                list.forEach { dayView ->
                    dayView.background = null
                    dayView.setTextColor(Color.BLACK)
                }

                view.setBackgroundResource(R.drawable.rect_button)
                (view as TextView).setTextColor(Color.WHITE)
                updateList(index, true)
            }
        }

        // Restores the highlight for currentDay, which survives view recreation, and loads that
        // day's list.
        list[currentDay].callOnClick()
        updateList(currentDay, true)

        mealPlanCreateViewModel?.saveResult?.observe(viewLifecycleOwner, object : Observer<Result<Boolean>> {
            override fun onChanged(result: Result<Boolean>?) {
                when (result) {
                    is Result.Loading -> {
                        showLoading()
                    }
                    else -> {
                        if (result == null) {
                            return
                        }
                        if (result.successOr(false)) {
                            // Detached once the save succeeds, so later emissions do not pop the
                            // back stack a second time.
                            mealPlanCreateViewModel?.saveResult?.removeObserver(this)

                            mainActivity?.let {
                                FirebaseAnalytics.getInstance(it).logEvent("meal_planner_saved", Bundle(1))
                            }

                            name?.let {
                                it.clearFocus()
                                Utils.dismissKeyboard(it)
                            }

                            description?.clearFocus()

                            mainActivity?.supportFragmentManager?.popBackStack()
                        } else {
                            showError()
                        }
                    }
                }
            }
        })

        // Existing meals are loaded only in edit mode.
        mealPlan?.let {
            fillPlan()
        }
    }

    private fun fillPlan() {
        // Falls back to id 0 when the plan has no id.
        mealPlanCreateViewModel?.refreshWeekMeals(mealPlan?.mealPlanId ?: 0)

        progress?.visibility = View.VISIBLE

        name?.setText(mealPlan?.name)
        description?.setText(mealPlan?.description)

        mealPlanCreateViewModel?.meals?.observe(viewLifecycleOwner, Observer { meals ->
            progress?.visibility = View.GONE
            for (meal in meals) {
                for (index in 0 until items.size) {
                    if (items[index].recipeWithIngredients == null && items[index].mealPlanItem.type == meal.mealPlanItem.type) {
                        // Without this check, a repeated delivery of the meals list would insert
                        // the same meals again ahead of the placeholders.
                        if (!items.contains(meal)) {
                            items.add(index, meal)
                            break
                        }
                    }
                }
            }

            updateList(currentDay, true)
        })

        mealPlanCreateViewModel?.updateResult?.observe(viewLifecycleOwner, object : Observer<Result<Boolean>> {
            override fun onChanged(result: Result<Boolean>?) {
                when (result) {
                    is Result.Loading -> {
                        showLoading()
                    }

                    else -> {
                        if (result == null) {
                            return
                        }
                        if (result.successOr(false)) {
                            mealPlanCreateViewModel?.updateResult?.removeObserver(this)
                            name?.let {
                                it.clearFocus()
                                description?.clearFocus()
                                Utils.dismissKeyboard(it)
                            }
                            activity?.supportFragmentManager?.popBackStack()
                        } else {
                            showError()
                        }
                    }
                }
            }
        })
    }

    private fun createMyMenu() {
        // The check is skipped when the name field is null, because null == true is false.
        if (name?.text?.trim()?.isEmpty() == true) {
            DialogUtils.showInfoAlert(activity, getString(R.string.enter_menu_name))
            name?.requestFocus()
            return
        }

        // Placeholders alone do not count, so at least one slot must hold a recipe.
        if (items.find {
                it.recipeWithIngredients != null
            } == null) {
            DialogUtils.showInfoAlert(activity, getString(R.string.fill_plan))
            return
        }

        // items is passed whole, placeholders included.
        mealPlanCreateViewModel?.saveMyMenu(
            name?.text?.trim()?.toString() ?: "",
            description?.text?.trim().toString(),
            items
        )
    }

    private fun showLoading() {

    }

    private fun showError() {
        DialogUtils.showInfoAlert(activity, getString(R.string.error_try_again))
    }

    private fun updateMyMenu() {
        if (name != null && name?.text?.trim()?.isEmpty() == true) {
            DialogUtils.showInfoAlert(activity, getString(R.string.enter_menu_name))
            return
        }

        if (items.find {
                it.recipeWithIngredients != null
            } == null) {
            DialogUtils.showInfoAlert(activity, getString(R.string.fill_plan))
            return
        }

        mealPlan?.name = name?.text.toString()
        mealPlan?.description = description?.text.toString()

        mealPlanCreateViewModel?.updateMyMenu(mealPlan ?: MealPlan(), items)
    }

    /**
     * Also records the day, so later recipe picks and removals apply to it.
     */
    fun updateList(currentDay:Int, scrollToTop: Boolean) {
        this.currentDay = currentDay

        // Placeholders pass the filter on every day. For example, with one meal on day 2, one on
        // day 0 and the four placeholders, selecting day 2 shows 1 + 4 = 5 rows.
        adapter?.let {
            // Show the meals of the selected day plus the empty slots
            it.update(
                items.filter { mealLD ->
                    if (mealLD.mealPlanItem.day == currentDay || mealLD.recipeWithIngredients == null) {
                        return@filter true
                    }

                    return@filter false
                }
            )
        }

        if (scrollToTop) {
            recyclerView?.scrollToPosition(0)
        }
    }
}
