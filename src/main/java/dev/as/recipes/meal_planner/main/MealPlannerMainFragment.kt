/*
 * Shows the user's meal plans as a swipeable header of pages, plus one extra page for adding a
 * plan, and lists the meals of the chosen plan and weekday below it. Selecting a page or a day tab
 * asks MealPlannerViewModel for that plan's meals. Its LiveData then drives the header, the meal
 * list, the progress bar and the switch between plan content and the add-plan button. The view
 * model and planAdapter outlive view recreation, while the view references and mealListAdapter are
 * rebuilt in each onViewCreated. Observers must be registered before getMealPlans is called so
 * that its results are rendered.
 */
package dev.`as`.recipes.meal_planner.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rd.PageIndicatorView
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.MealPlan
import dev.`as`.recipes.meal_planner.create.MealPlanCreateMenuFragment
import dev.`as`.recipes.utils.MainMenuFragment
import dev.`as`.recipes.utils.getPremiumLiveData
import dev.`as`.recipes.utils.successOr

class MealPlannerMainFragment : MainMenuFragment() {

    override var screenName: String = "planner"
    override var screenClass: String = "plannerClass"

    private var progress: View? = null
    private var viewPager2: ViewPager2? = null
    private var pageIndicatorView: PageIndicatorView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Seven day tabs; a tab's position in this list is the day index passed to requestMealsForPlan
     * and returned by getSelectedDayByPlan.
     */
    private var daysViews: List<TextView> = emptyList()

    // weekPlan table on the UI
    private var mealPlanContent: View? = null
    private var addMenuButtonContainer: View? = null

    private var mealPlanViewModel: MealPlannerViewModel? = null
    private var mealListAdapter: MealListAdapter? = null
    private var planAdapter: MealPlanAdapter? = null
    private var isPremium = false

    /**
     * Redraws the plan header from the observed plan list and sizes the page indicator to match
     * it.
     */
    private fun fillHeader(list: List<MealPlan>) {
        viewPager2?.apply {
            // Turning off clipping and keeping three pages offscreen lets the neighbouring plan
            // pages be drawn at the edges of the current one.
            clipToPadding = false
            clipChildren = false
            offscreenPageLimit = 3
        }
        val nextItemVisibleOffsetPx = resources.getDimensionPixelOffset(R.dimen.pageMargin_planner)
        val currentItemHorizontalMarginPx = resources.getDimensionPixelOffset(R.dimen.offset_planner)

        // center currentItem horizontally in page
        // use this if neighbour items are visible
        viewPager2?.apply {
            setPageTransformer { page, position ->
                val viewPager = page.parent.parent as ViewPager2
                // Shifts each page toward the centre by its distance from it. For example, with a
                // margin of 20 px and a visible offset of 30 px, the page at position 1 moves by 1
                // × -(40 + 30) = -70 px.
                val offset = position * -(2 * currentItemHorizontalMarginPx + nextItemVisibleOffsetPx)
                if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    // In right-to-left layouts the pages are ordered the other way, so the shift
                    // is mirrored.
                    page.translationX = if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) -offset else offset
                }
            }

            planAdapter?.update(list)
        }

        // one extra page for adding a new plan
        pageIndicatorView?.apply {
            // For example, 3 plans give 4 indicator dots, the last one for the add-plan page.
            count = list.size + 1
        }
    }

    /**
     * A null plan means a new plan is being created, so the create screen receives -1 as its id. A
     * non-null plan opens that plan's id for editing.
     */
    private fun openCreateMenuFragment(plan: MealPlan?) {
        // the premium restriction is currently disabled, so plans can always be created
        if ((plan == null && (planAdapter?.meals?.count { it.mealPlanId > 100 } ?: 1) < 1) || true) {
            val mealPlanCreateMenuFragment = MealPlanCreateMenuFragment.newInstance(plan?.mealPlanId ?: -1)
            activity?.supportFragmentManager?.apply {
                beginTransaction().replace(R.id.fragment_container, mealPlanCreateMenuFragment, mealPlanCreateMenuFragment.tag)
                        .addToBackStack(mealPlanCreateMenuFragment.tag).commit()
            }
        } else {
            showPremiumSuggestDialog()
        }
    }

    /**
     * Styles exactly one tab as selected. All tabs are reset to the unselected style and enabled
     * first. The chosen tab is then highlighted and disabled so that it cannot be clicked again.
     * Nothing changes while the fragment has no context.
     */
    private fun selectDay(view: TextView) {
        context?.let { ctx ->
            daysViews.forEach {
                it.setTextColor(ContextCompat.getColor(ctx, R.color.text_color_secondary))
                it.background = null
                it.isEnabled = true
            }
            view.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            view.setBackgroundResource(R.drawable.rect_button)
            view.isEnabled = false
        }
    }

    /**
     * Asks for confirmation and forwards the plan together with its pager position to removeMyMenu
     * only when the user accepts.
     */
    private fun showConfirmationForDelete(plan: MealPlan, position: Int) {
        activity?.also {
            MaterialAlertDialogBuilder(it)
                .setMessage(getString(R.string.remove_plan))
                .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                    dialog.dismiss()
                    mealPlanViewModel?.removeMyMenu(plan, position)
                }.setNegativeButton(getString(R.string.no)) { dialog, id ->
                    dialog.dismiss()
                }.create().show()
        }
    }

    private fun showPremiumSuggestDialog() {
        activity?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(getString(R.string.meal_plan_premium_suggest))
                .setPositiveButton(getString(R.string.meal_plan_premium_subscribe)) { dialog, id ->
                    dialog.dismiss()
                    (activity as MainActivity).openPremiumSubscription()
                }.setNegativeButton(getString(R.string.no)) { dialog, id ->
                    dialog.dismiss()
                }.create().show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.meal_planner)
        // The view model is scoped to the fragment rather than its view, so plan data and per-plan
        // day selections survive view recreation.
        mealPlanViewModel = ViewModelProvider(this, viewModelFactory).get(MealPlannerViewModel::class.java)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meal_planner_main_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapters drops the RecyclerView's and the pager's hold on them before the
        // view references are nulled.
        recyclerView?.adapter = null
        mealListAdapter = null
        // planAdapter itself is not cleared here, so onViewCreated can reuse it with its current
        // plans.
        viewPager2?.adapter = null
        viewPager2 = null
        recyclerView = null
        activity?.getPremiumLiveData()?.removeObservers(this)
        mealPlanViewModel?.mealPlans?.removeObservers(this)
        mealPlanViewModel?.meals?.removeObservers(this)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the shared search action on this screen before the base class prepares the menu.
        menu.findItem(R.id.action_search)?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.getPremiumLiveData()?.observe(viewLifecycleOwner) {
            isPremium = it.successOr(false)
        }
        progress = view.findViewById(R.id.progress_bar)
        viewPager2 = view.findViewById(R.id.meal_header)
        pageIndicatorView = view.findViewById(R.id.page_indicator_view)
        recyclerView = view.findViewById(R.id.meal_day_recycler)
        daysViews = listOf(
            view.findViewById(R.id.day_1),
            view.findViewById(R.id.day_2),
            view.findViewById(R.id.day_3),
            view.findViewById(R.id.day_4),
            view.findViewById(R.id.day_5),
            view.findViewById(R.id.day_6),
            view.findViewById(R.id.day_7)
        )

        val addMenuButton = view.findViewById<View>(R.id.add_menu_button)
        mealPlanContent = view.findViewById(R.id.meal_planner_content)
        addMenuButtonContainer = view.findViewById(R.id.add_menu_button_container)
        // The progress bar is visible from the start, until progressLiveData reports that loading
        // has finished.
        progress?.visibility = View.VISIBLE

        // setting adapters
        val eventListener = object : MealPlanAdapter.MealPlanAdapterEventListener {
            override fun addOrEdit(plan: MealPlan?) {
                openCreateMenuFragment(plan)
            }

            override fun remove(plan: MealPlan?, position: Int) {
                showConfirmationForDelete(plan!!, position)
            }
        }

        // A planAdapter kept from an earlier view only gets the new listener. Without that, its
        // callbacks would still reach the old view's handlers.
        planAdapter?.also {
            it.mealPlanAdapterEventListener = eventListener
        } ?: run {
            planAdapter = MealPlanAdapter(emptyList(), eventListener)
        }

        viewPager2?.adapter = planAdapter
        viewPager2?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageIndicatorView?.setSelection(position)

                // Restores the day last chosen for the newly selected plan, defaulting to the
                // first day, and loads that plan's meals for it.
                mealPlanViewModel?.requestMealsForPlan(position, mealPlanViewModel?.getSelectedDayByPlan(position) ?: 0)
                selectDay(daysViews[mealPlanViewModel?.getSelectedDayByPlan(position) ?: 0])
            }
        })

        recyclerView?.setHasFixedSize(true)
        // Tapping a meal opens its recipe and passes "from_planner" as the source.
        mealListAdapter = MealListAdapter(networkHelper) {
            (activity as? MainActivity)?.openRecipe(it, "from_planner")
        }
        recyclerView?.adapter = mealListAdapter

        addMenuButton?.setOnClickListener { openCreateMenuFragment(null) }

        mealPlanViewModel?.progressLiveData?.observe(viewLifecycleOwner) {
            // While loading, both the plan content and the add button are hidden. When loading
            // ends, only the progress bar is hidden, and the meals observer decides which of the
            // two to show.
            if (it) {
                mealPlanContent?.visibility = View.GONE
                addMenuButtonContainer?.visibility = View.GONE
            }
            progress?.visibility = if (it) View.VISIBLE else View.GONE
        }

        mealPlanViewModel?.mealPlans?.observe(viewLifecycleOwner) { list ->
            fillHeader(list)
        }

        mealPlanViewModel?.meals?.observe(viewLifecycleOwner) { result ->
            if (result.isLastPage) {
                mealPlanContent?.visibility = View.GONE
                addMenuButtonContainer?.visibility = View.VISIBLE
            } else {
                mealPlanContent?.visibility = View.VISIBLE
                addMenuButtonContainer?.visibility = View.GONE
                // Click listeners are rebound on every non-last emission. Each one captures its
                // own index, so the tab reloads the current page's meals for that day.
                daysViews.forEachIndexed { index, textView ->

                    textView.setOnClickListener {
                        selectDay(it as TextView)
                        mealPlanViewModel?.requestMealsForPlan(viewPager2?.currentItem!!, index)
                    }
                }
            }

            mealListAdapter?.update(result.items)
            // Jumps back to the top so that a new day's or plan's list does not open at the old
            // scroll position.
            recyclerView?.scrollToPosition(0)
        }
        // Called after all observers are registered, so the first plan list reaches fillHeader.
        mealPlanViewModel?.getMealPlans()
        val selectedDay = mealPlanViewModel?.getSelectedDayByPlan(viewPager2?.currentItem!!) ?: 0

        // The range check keeps a stored day outside 0 to 6 from indexing past the seven tabs, and
        // in that case no tab is highlighted.
        if (selectedDay in 0 until daysViews.size) selectDay(daysViews[selectedDay])
    }
}
