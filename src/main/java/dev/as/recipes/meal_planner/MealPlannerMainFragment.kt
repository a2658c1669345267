/*
 * Shows the user's meal plans as a swipeable header with seven day buttons underneath and a list
 * of that day's meals below them. onCreate injects dependencies and obtains the view model, and
 * onViewCreated wires up the views. Once prepareMealPlans calls back, each mealPlans emission goes
 * to fillPlans, and meals emissions go to refreshList. Selecting a page or a day calls
 * refreshWeekMeals with the current plan's id and a day index from 0 to 6. The isPremium flag,
 * taken from the application's adsLiveData, decides whether a new plan can be created or a
 * subscription dialog is shown instead.
 */
package dev.`as`.recipes.meal_planner

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.rd.PageIndicatorView
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.ad.FragmentWithConnectionCheck
import dev.`as`.recipes.meal_planner.db.MealPlan
import dev.`as`.recipes.utils.Result
import dev.`as`.recipes.utils.successOr
import javax.inject.Inject

class MealPlannerMainFragment : FragmentWithConnectionCheck() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created in onCreate from the injected factory, so it is null before that.
     */
    var mealPlanVewModel: MealPlannerViewModel? = null
    var planAdapter: MealPlanAdapter? = null
    /**
     * The header pager; it is assigned in onViewCreated and cleared in onDetach.
     */
    var viewPager2: ViewPager2? = null

    /**
     * Runs on every mealPlans emission, so the page transformer and day listeners are set again
     * each time before the adapter gets the new list.
     */
    internal fun fillPlans(list: List<MealPlan>) {
        viewPager2?.setClipToPadding(false)
        viewPager2?.setClipChildren(false)
        // With clipping off and three offscreen pages kept, neighbouring pages stay laid out and
        // can be drawn in the pager's padding beside the current one.
        viewPager2?.setOffscreenPageLimit(3)

        val pageMarginPx = resources.getDimensionPixelOffset(R.dimen.pageMargin_planner).toInt()
        val offsetPx = resources.getDimensionPixelOffset(R.dimen.offset_planner).toInt()
        viewPager2?.setPageTransformer { page: View, position: Float ->
            val parent = page.parent
            // page.parent is the pager's internal RecyclerView; its parent is the ViewPager2
            // itself.
            val parentParent = parent.parent as ViewPager2
            // With offsetPx 20 and pageMarginPx 10, the page at position 1 gets offset -50 and the
            // page at -1 gets 50, pulling neighbours toward the centre.
            val offset = position * -(2 * offsetPx + pageMarginPx)
            if (parentParent.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                // In right-to-left layouts the shift is negated so neighbours still move toward
                // the centre.
                page.translationX = if (ViewCompat.getLayoutDirection(parentParent) == ViewCompat.LAYOUT_DIRECTION_RTL) -offset else offset
            }
        }
        // The list index, 0 to 6, is the day index passed to the view model.
        daysViews?.forEachIndexed { index, view ->
            view.setOnClickListener { clicked ->
                if (viewPager2 != null && viewPager2?.adapter != null) {
                    // Falls back to plan id 0 only when the adapter or its meal list is null.
                    val planId = planAdapter?.meals?.get(viewPager2?.currentItem!!)?.mealPlanId ?: 0
                    mealPlanVewModel?.refreshWeekMeals(planId, index)
                    // Clears the highlight from all seven days first, so only the clicked day
                    // keeps the selected style.
                    daysViews?.forEach {
                        it.setBackground(null)
                        it.setTextColor(Color.BLACK)
                    }
                    clicked.setBackgroundResource(R.drawable.rect_button)
                    (clicked as TextView).setTextColor(Color.WHITE)
                }
            }
        }
        planAdapter?.update(list)
    }

    /**
     * A null plan means a new plan is being created, and only then is the plan limit checked.
     */
    private fun openCreateMenuFragment(plan: MealPlan?) {
        plan?.let {

        } ?: run {
            // Counts the plans whose id is above 100. If the adapter is null the count defaults to
            // 2, so a non-premium user gets the dialog either way. For example, a single plan with
            // id 150 gives a count of 1, which blocks non-premium users.
            val plansSize = planAdapter?.getMeals()?.count { it.mealPlanId > 100 } ?: 2
            if (plansSize >= 1 && !isPremium) {
                showPremiumSuggestDialog()
                return
            }
        }
        // Editing an existing plan hands it to the create fragment; otherwise the fragment starts
        // empty.
        val fragment = MealPlanCreateMenuFragment()
        plan?.let {
            fragment.setMealPlan(it)
        }
        // The fragment is added to the back stack, so Back returns to this planner screen.
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.fragment_container, fragment, fragment.getTag())
            ?.addToBackStack(fragment.getTag())
            ?.commit()
    }

    private var daysViews: List<TextView>? = null

    private var progress: View? = null
    private var mealListAdapter: MealListAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Hides the loading spinner shown in onViewCreated and scrolls back to the first meal.
     */
    internal fun refreshList(list: List<MealDataUIClass>) {
        progress?.visibility = View.GONE
        mealListAdapter?.update(list)
        recyclerView?.scrollToPosition(0)
    }

    private fun showConfirmationForDelete(mealPlan: MealPlan, position: Int) {
        activity?.let {

            MaterialAlertDialogBuilder(it)
                .setMessage(getString(R.string.remove_plan))
                .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                    dialog.dismiss()
                    // Removal happens only on the positive button, and the adapter position is
                    // passed along with the plan.
                    mealPlanVewModel?.removeMyMenu(mealPlan, position)
                }
                .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                    dialog.dismiss()
                }.create().show()
        }
    }

    /**
     * Logs an analytics event before offering the subscription; the subscribe button casts the
     * host to MainActivity.
     */
    private fun showPremiumSuggestDialog() {
        activity?.let { activity ->
            val bundle = Bundle(1)
            FirebaseAnalytics.getInstance(activity).logEvent("meal_planner_want_add_more", bundle)

            MaterialAlertDialogBuilder(activity)
                .setMessage(getString(R.string.meal_plan_premium_suggest))
                .setPositiveButton(getString(R.string.meal_plan_premium_subscribe)) { dialog, _ ->
                    dialog.dismiss()
                    (this.activity as MainActivity).openPremiumSubscription("planner")
                }
                .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                    dialog.dismiss()
                }.create().show()
        }
    }

    /**
     * Stays false until adsLiveData emits.
     */
    private var isPremium = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before viewModelFactory is read on the next line.
        MainApplication.appComponent.injectMealPlanFragment(this)
        mealPlanVewModel = ViewModelProviders.of(this, viewModelFactory).get(
            MealPlannerViewModel::class.java
        )
        // Required so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.meal_planner_main_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            (it.application as MainApplication).adsLiveData.observe(viewLifecycleOwner, {
                // An error carrying IllegalArgumentException leaves isPremium unchanged; any other
                // result goes through successOr with false as the fallback.
                if (it !is Result.Error || it.exception !is IllegalArgumentException)
                    isPremium = it.successOr(false)
            })
        }
        val mainActivity = activity as MainActivity?
        mainActivity?.supportActionBar?.setTitle(getString(R.string.meal_planner))
        progress = view.findViewById(R.id.progress_bar)
        progress?.visibility = View.VISIBLE
        // The first callback opens the create/edit screen for a plan; the second asks for
        // confirmation before deleting it.
        planAdapter = MealPlanAdapter(ArrayList(), { openCreateMenuFragment(it) }) {
                mealPlan, pos -> showConfirmationForDelete(mealPlan, pos)
        }
        viewPager2 = view.findViewById(R.id.meal_header)
        viewPager2?.setAdapter(planAdapter)
        val pageIndicatorView: PageIndicatorView = view.findViewById(R.id.page_indicator_view)
        viewPager2?.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageIndicatorView.setSelection(position)
                val count = planAdapter?.meals?.size ?: 0
                // When the selected page is a real plan, clicking the first day view loads day 0
                // and highlights it.
                if (count > viewPager2?.currentItem!!) {
                    daysViews?.get(0)?.callOnClick()
                }
                // The page whose index equals the plan count is the extra "add" page, which shows
                // the add button in place of the meal content.
                if (count == viewPager2?.currentItem) {
                    view.findViewById<View>(R.id.meal_planner_content)?.visibility = View.GONE
                    view.findViewById<View>(R.id.add_menu_button_container)?.visibility = View.VISIBLE
                } else {
                    view.findViewById<View>(R.id.meal_planner_content)?.visibility = View.VISIBLE
                    view.findViewById<View>(R.id.add_menu_button_container)?.visibility = View.GONE
                }
            }
        })

        recyclerView = view.findViewById(R.id.meal_day_recycler)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(mainActivity)
        mealListAdapter = MealListAdapter {
            mainActivity?.redirectToDetail(it.recipe?.serverId, "from_planner")
        }
        recyclerView?.adapter = mealListAdapter

        // The seven day views in order; their list index becomes the day index in
        // refreshWeekMeals.
        daysViews = listOf(
            view.findViewById(R.id.day_1),
            view.findViewById(R.id.day_2),
            view.findViewById(R.id.day_3),
            view.findViewById(R.id.day_4),
            view.findViewById(R.id.day_5),
            view.findViewById(R.id.day_6),
            view.findViewById(R.id.day_7)
        )

        view.findViewById<View>(R.id.add_menu_button)?.setOnClickListener {
            openCreateMenuFragment(null)
        }

        // Observers are registered only after the view model reports that plans are prepared.
        mealPlanVewModel?.prepareMealPlans {
            mealPlanVewModel?.mealPlans?.observe(viewLifecycleOwner, { it ->
                mealPlanVewModel?.meals?.observe(viewLifecycleOwner, {
                    this.refreshList(it)
                })
                this.fillPlans(it)
                // One indicator dot is added beyond the plans, for the trailing add page.
                pageIndicatorView.setCount(it.size +1)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            FirebaseAnalytics.getInstance(it).setCurrentScreen(it, "planner", "plannerClass")
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The search action is hidden while this screen is shown.
        menu.findItem(R.id.action_search)?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun supportOffline(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.let {
            (it.application as MainApplication).adsLiveData.removeObservers(this)
        }
    }

    override fun onDetach() {
        // Detaching the adapter and nulling the view references releases them when the fragment
        // leaves its activity.
        recyclerView?.adapter = null
        mealListAdapter = null
        recyclerView = null
        viewPager2 = null
        mealPlanVewModel?.mealPlans?.removeObservers(this)
        mealPlanVewModel?.meals?.removeObservers(this)
        super.onDetach()
    }

    /**
     * Reloads day 0 of the plan on the current page, falling back to plan id 0 when the adapter or
     * its list is null.
     */
    override fun retryLoadData() {
        val planId = planAdapter?.meals?.get(viewPager2?.currentItem!!)?.mealPlanId ?: 0
        mealPlanVewModel?.refreshWeekMeals(planId, 0)
    }
}
