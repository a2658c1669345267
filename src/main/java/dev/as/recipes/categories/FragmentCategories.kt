/*
 * Shows a home screen with a paged trends carousel above a two-column category grid, both inside a
 * nested scroll view. onCreate obtains the view model. onViewCreated wires the adapters, click
 * listeners, page transformer and grid spacing, then restores the scroll offset. It only observes
 * the view model's live data and requests a load for an adapter that holds no items yet.
 * onDestroyView saves the scroll offset and drops the listeners, adapters and view references,
 * while the adapters themselves stay fields of the fragment and keep their data for the next view.
 */
package dev.`as`.recipes.categories

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.MainMenuFragment

class FragmentCategories : MainMenuFragment() {

    private var viewPager2: ViewPager2? = null
    private var categoryRecycler: RecyclerView? = null
    private var nestedScrollView: NestedScrollView? = null

    override var screenName: String = "home"
    override var screenClass: String = "homeClass"

    private var categoriesViewModel: CategoriesViewModel? = null
    private val trendsAdapter by lazy { CategoryHeaderAdapter(networkHelper) }
    private var categoryAdapter = CategoryAdapter()

    /**
     * Written in onDestroyView and reapplied in onViewCreated. It becomes null when no scroll view
     * was found, and then no scroll is restored.
     */
    private var scrollPosition: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.title = getString(R.string.recipes)
        categoriesViewModel = ViewModelProvider(this,
            viewModelFactory)[CategoriesViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.content_categories, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Read before nestedScrollView is set to null below, otherwise the offset could not be
        // captured.
        scrollPosition = nestedScrollView?.scrollY
        trendsAdapter.listener = null
        categoryAdapter.listener = null
        categoryRecycler?.adapter = null
        categoryRecycler = null
        viewPager2?.adapter = null
        viewPager2 = null
        nestedScrollView = null
        categoriesViewModel?.trendsLiveData?.removeObservers(this)
        categoriesViewModel?.categoriesLiveData?.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.hideBanner()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trendsAdapter.listener = { mostPopularUI ->
            (activity as MainActivity).openRecipe(mostPopularUI.serverId, "from_trends")
        }

        viewPager2 = view.findViewById(R.id.viewPager2)

        viewPager2?.adapter = trendsAdapter
        viewPager2?.clipToPadding = false
        viewPager2?.clipChildren = false
        // Keeps up to three pages on each side laid out, and with clipping disabled, neighbouring
        // pages stay visible past the padding.
        viewPager2?.offscreenPageLimit = 3

        val pageMarginPx =
            resources.getDimension(R.dimen.categories_page_margin_and_offset)
        // position is the page's distance from the current page in page widths. For example, with
        // pageMarginPx 16 in left-to-right layout, the page at position 1 shifts by -16 and the
        // page at -1 by +16, pulling both neighbours toward the centre. The sign flips for
        // right-to-left layout because pages are laid out the other way. The page's parent is
        // ViewPager2's inner RecyclerView, whose parent is the ViewPager2.
        viewPager2?.setPageTransformer { page, position ->
            val viewPager = page.parent.parent as ViewPager2
            val offset = position * pageMarginPx
            // In vertical orientation no translation is applied.
            if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = offset
                } else {
                    page.translationX = -offset
                }
            }
        }

        categoryAdapter.listener = { category ->
            (activity as MainActivity).openCategory(category)
        }

        categoryRecycler = view.findViewById(R.id.recycler_view)
        val gridLayoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        categoryRecycler?.layoutManager = gridLayoutManager
        categoryRecycler?.adapter = categoryAdapter

        // With two columns, even indices are in the left column. Index 0 gets left and top
        // margins, index 1 top only, index 2 left only, and index 3 neither. Every item gets right
        // and bottom margins, so columns and rows are separated by one margin rather than two.
        categoryRecycler?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                val index = parent.getChildAdapterPosition(view)
                val margin = resources.getDimension(R.dimen.item_category_margin).toInt()
                outRect.left = if (index % 2 == 0) margin else 0
                outRect.top = if (index < 2) margin else 0
                outRect.right = margin
                outRect.bottom = margin
            }
        })

        nestedScrollView = view.findViewById(R.id.home_nested_scroll)

        // A local copy lets the null check smart-cast the mutable field.
        val scrollPosition = scrollPosition
        if (scrollPosition != null && nestedScrollView != null) {
            nestedScrollView?.smoothScrollTo(0, scrollPosition)
        }

        // Without a view model, nothing is observed or loaded.
        val viewModel = categoriesViewModel ?: return
        // After the view is recreated, the adapter still holds the earlier categories, so no new
        // request is made.
        if (categoryAdapter.categories.isEmpty()) {
            viewModel.categoriesLiveData.observe(viewLifecycleOwner) { categories ->
                categoryAdapter.update(categories)
            }
            viewModel.requestCategories()
        }

        if (trendsAdapter.trends.isEmpty()) {
            viewModel.trendsLiveData.observe(viewLifecycleOwner) { trends ->
                trendsAdapter.update(trends)
            }
            viewModel.requestTrends()
        }
    }
}
