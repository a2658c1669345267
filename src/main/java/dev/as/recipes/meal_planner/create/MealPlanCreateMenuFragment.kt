/*
 * Lets the user fill a seven-day meal plan by picking recipes for each day, then saves it as a new
 * plan or as changes to an existing one. onCreate injects the factory, gets the view model and
 * reads the plan id. onViewCreated wires up the seven day tabs, whose clicks call updateList, and
 * the list adapter, whose add button opens SelectRecipeDialog and whose remove button drops an
 * entry. The view model holds the per-day lists and posts the shown day to meals, which feeds the
 * adapter, so currentDay must name the shown day before the dialog callback or a removal runs. In
 * edit mode the loaded plan fills mealPlan, which makes the finish action update the plan instead
 * of creating one.
 */
package dev.`as`.recipes.meal_planner.create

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
import dev.`as`.recipes.utils.MealItemUi
import dev.`as`.recipes.di.CustomViewModelFactory
import dev.`as`.recipes.db.persistence.MealPlan
import dev.`as`.recipes.meal_planner.MealPlanCreateMenuAdapter
import dev.`as`.recipes.meal_planner.SelectRecipeDialog
import dev.`as`.recipes.utils.DialogUtils
import dev.`as`.recipes.utils.DrawerHelper
import dev.`as`.recipes.utils.Utils

import javax.inject.Inject

/**
 * Screen for building a seven-day meal plan, or for editing the plan whose id newInstance is
 * given.
 */
class MealPlanCreateMenuFragment : Fragment() {

    /**
     * Set by the injection call in onCreate, which runs before the view model is fetched; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var customViewModelFactory: CustomViewModelFactory

    private var mealPlanCreateViewModel: MealPlanCreateViewModel? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Index 0 to 6 of the shown day tab. It is a fragment field, so it outlives a recreated view,
     * and onViewCreated then reselects the same tab.
     */
    private var currentDay: Int = 0
    /**
     * The name and description fields are nulled in onDestroyView, so every read of them goes
     * through a null check.
     */
    private var name: EditText? = null
    private var description: EditText? = null
    /**
     * Non-null only once a plan has loaded in edit mode; onOptionsItemSelected uses it to choose
     * between updating and creating.
     */
    var mealPlan: MealPlan? = null
    private var adapter: MealPlanCreateMenuAdapter? = null
    private var progress: View? = null
    private var drawerHelper: DrawerHelper? = null
    /**
     * Holds every chosen meal across all seven days, plus one placeholder per meal type whose
     * serverId is -1, as the view model keeps them. Chosen meals are inserted ahead of their type's
     * placeholder, so each day stays grouped by type 1 to 4.
     */
    private val items: List<MealItemUi>
        get() = mealPlanCreateViewModel?.planRecipes?.values?.flatten() ?: listOf()
    /** The plan being edited, or -1 for a new one. */
    private var planId = -1

    /**
     * The mealPlanType comes from the adapter's add button. The callback reads currentDay when the
     * recipe is chosen, not when the dialog opens. Inside it, the local items is only the current
     * day's list and hides the all-days property, so the index passed to addItem is a position
     * within that day. For example, with a day of [type 1 recipe, type 1 slot, type 2 slot] and a
     * chosen type 2 recipe, index 2 is used, and the break stops at that first match.
     */
    private fun openDialog(mealPlanType: Int) {

        val selectRecipeDialog = SelectRecipeDialog()
        selectRecipeDialog.callBack = {
            val items = mealPlanCreateViewModel?.planRecipes?.get(this.currentDay) ?: listOf()
            // Put the chosen recipe in front of the first empty slot of the same meal type
            for (index in 0 until items.size) {
                // A slot counts as free only while its serverId is -1. If no placeholder of the
                // chosen type exists, the recipe is not added.
                if (items[index].serverId == -1L && items[index].typeInt == it.typeInt) {
                    // Stamping the visible day here saves this entry on that day only.
                    it.day = this.currentDay
                    mealPlanCreateViewModel?.addItem(it, index)
                    break
                }
            }

            updateList(this.currentDay, false)
        }
        selectRecipeDialog.mealPlanType = mealPlanType

        // The dialog is added rather than replacing this fragment, so this screen and its view
        // model stay in place underneath, and the back-stack entry lets Back remove the dialog.
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(R.id.fragment_container, selectRecipeDialog, "select_recipe")
            ?.addToBackStack(selectRecipeDialog.getTag())
            ?.commit()

        Utils.dismissKeyboard(name)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement DrawerHelper; casting any other non-null context throws
        // ClassCastException.
        drawerHelper = context as DrawerHelper?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the view model is fetched, because the view model is built
        // through customViewModelFactory.
        MainApplication.appComponent.injectMealPlanCreateMenuFragment(this)
        setHasOptionsMenu(true)

        mealPlanCreateViewModel =
            ViewModelProviders.of(this, customViewModelFactory)
                .get(MealPlanCreateViewModel::class.java)

        // If no arguments or no id were given, planId stays -1, which means a new plan.
        planId = arguments?.getInt(MEAL_PLAN_ID) ?: -1
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Hides the search action in the menu that is already there, if the menu has one;
        // create_menu then adds the finish action handled below.
        menu.findItem(R.id.action_search)?.isVisible = false

        inflater.inflate(R.menu.create_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The drawer is locked for as long as this view exists and is unlocked again in
        // onDestroyView.
        drawerHelper?.lockDrawer()
        return inflater.inflate(
            R.layout.meal_planner_create_menu_fragment,
            container, false
        )
    }

    /**
     * The fragment can outlive its view, for example while it is on the back stack. Dropping the
     * adapter's listeners, which capture mainActivity and this fragment, and the view references
     * lets the old views be freed.
     */
    override fun onDestroyView() {
        this.adapter?.itemClickListener = null
        this.adapter?.addListener = null
        this.adapter?.removeListener = null
        this.adapter = null

        recyclerView?.adapter = null
        recyclerView = null

        name = null
        description = null

        drawerHelper?.unlockDrawer()
        mealPlanCreateViewModel?.progressLiveData?.removeObservers(this)
        mealPlanCreateViewModel?.meals?.removeObservers(this)
        mealPlanCreateViewModel?.mealPlanLiveData?.removeObservers(this)

        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
                false
            }

            // Returns true so the tap counts as handled. The branch depends only on whether a plan
            // has loaded into mealPlan.
            R.id.finish -> {
                if (mealPlan != null) {
                    updateMyMenu()
                } else {
                    createMyMenu()
                }
                return true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()

        // Reports this screen to Firebase Analytics each time it resumes.
        activity?.let { act ->
            FirebaseAnalytics.getInstance(act).setCurrentScreen(act, "plannerCreate", "plannerCreateClass")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainActivity: MainActivity? = (activity as MainActivity?)

        mainActivity?.supportActionBar?.title = getString(R.string.create_menu)

        name = view.findViewById(R.id.menu_name)
        description = view.findViewById(R.id.menu_description)
        progress = view.findViewById(R.id.progress_bar)
        recyclerView = view.findViewById(R.id.meal_day_create_recycler)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(mainActivity)
        // The three callbacks are, in order: a row tap, which opens the recipe detail with its
        // serverId; the add button, which passes a meal type to openDialog; and the remove button,
        // which gets the row position.
        adapter = MealPlanCreateMenuAdapter(
            { mealItemUi: MealItemUi ->
                mainActivity?.redirectToDetail(
                    mealItemUi.serverId,
                    "from_planner_create"
                )
            },
            {
                openDialog(it)
            },
            { _, position ->
                // The row's position is its index in the shown day, so that day's entry is removed.
                mealPlanCreateViewModel?.removeItem(position)
                // Refreshes the same day without scrolling, so the list stays where the user was.
                updateList(currentDay, false)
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

        // Tab index 0 to 6 maps day_1 to day_7 onto days 0 to 6. A click resets every tab's style,
        // highlights the clicked tab, and loads its day from the top.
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

        // callOnClick runs the tab listener, which highlights the tab and loads the day: day 0 on
        // first show, or the previous day when the view is recreated.
        list[currentDay].callOnClick()
        updateList(currentDay, true)

        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again for each new view.
        mealPlanCreateViewModel?.progressLiveData?.observe(viewLifecycleOwner, Observer {
            progress?.visibility = if (it) View.VISIBLE else View.GONE
        })

        mealPlanCreateViewModel?.meals?.observe(viewLifecycleOwner, Observer { meals ->
            this.adapter?.update(meals)
        })

        // The plan's name and description are loaded only in edit mode.
        if (planId != -1) {
            fillPlan()
        }
    }

    /**
     * Each emitted plan replaces mealPlan, which from then on switches the finish action to
     * updateMyMenu.
     */
    private fun fillPlan() {
        mealPlanCreateViewModel?.requestMealPlan(planId)

        mealPlanCreateViewModel?.mealPlanLiveData?.observe(viewLifecycleOwner, Observer { plan ->
            // The fields are filled once; a view made again keeps what the user typed.
            if (mealPlan == null) {
                name?.setText(plan.name)
                description?.setText(plan.description)
            }
            mealPlan = plan
        })
    }

    /**
     * A null name field skips the name check, because null == true is false. A name of only spaces
     * trims to empty and shows the alert. Saving also requires at least one entry, across all
     * days, whose serverId is above 0.
     */
    private fun createMyMenu() {
        if (name?.text?.trim()?.isEmpty() == true) {
            DialogUtils.showInfoAlert(activity, getString(R.string.enter_menu_name))
            name?.requestFocus()
            return
        }

        if (items.find {
                it.serverId > 0
            } == null) {
            DialogUtils.showInfoAlert(activity, getString(R.string.fill_plan))
            return
        }

        // The view model saves the meals of every day, without the placeholders.
        mealPlanCreateViewModel?.createMealPlan(
            name?.text?.trim()?.toString() ?: "",
            description?.text?.trim().toString()
        ) {
            activity?.let {
                FirebaseAnalytics.getInstance(it).logEvent("meal_planner_saved", Bundle(1))
            }

            name?.let {
                it.clearFocus()
                Utils.dismissKeyboard(it)
            }

            description?.clearFocus()

            // After a successful save, leaves this screen and returns to the one below it on the
            // back stack.
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun showLoading() {

    }

    private fun showError() {
        DialogUtils.showInfoAlert(activity, getString(R.string.error_try_again))
    }

    /**
     * Runs the same two checks as createMyMenu, but stores the name and description untrimmed, so
     * "  Week  " keeps its spaces.
     */
    private fun updateMyMenu() {
        if (name != null && name?.text?.trim()?.isEmpty() == true) {
            DialogUtils.showInfoAlert(activity, getString(R.string.enter_menu_name))
            return
        }

        if (items.find {
                it.serverId > 0
            } == null) {
            DialogUtils.showInfoAlert(activity, getString(R.string.fill_plan))
            return
        }

        mealPlan?.name = name?.text.toString()
        mealPlan?.description = description?.text.toString()

        mealPlanCreateViewModel?.updateMyMenu(mealPlan ?: MealPlan()) {
            name?.let {
                it.clearFocus()
                description?.clearFocus()
                Utils.dismissKeyboard(it)
            }
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Public, and also called by the dialog and remove callbacks. Setting currentDay here keeps
     * later adds and removals on the shown day. The last argument is true in edit mode. Tab
     * switches scroll to the top; refreshes after an edit do not.
     */
    fun updateList(currentDay:Int, scrollToTop: Boolean) {
        this.currentDay = currentDay

        // Show the meals of the selected day plus the empty slots: the view model posts them to
        // meals, a plan being edited loaded first.
        mealPlanCreateViewModel?.requestMealsForPlan(planId, currentDay, planId != -1)

        if (scrollToTop) {
            recyclerView?.scrollToPosition(0)
        }
    }

    companion object {
        private const val MEAL_PLAN_ID = "meal_plan_id"

        /** The screen for the plan of this id, or for a new plan with -1. */
        fun newInstance(mealPlanId: Int) = MealPlanCreateMenuFragment().apply {
            // The id goes in the arguments, which the framework restores when it recreates the
            // fragment, so onCreate reads it back even after recreation.
            arguments = Bundle().apply { putInt(MEAL_PLAN_ID, mealPlanId) }
        }
    }
}
