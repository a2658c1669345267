/*
 * Shows a paginated list of recipes for one category or tag, reading which list to load from the
 * arguments that newInstance stores. onViewCreated sets up the RecyclerView, the adapter and a
 * pagination scroll listener, shows a shimmer placeholder, requests the first page if the adapter
 * holds fewer than five items, and then observes the view model's LiveData. When the listener
 * calls loadMoreItems, the fragment adds a loading footer, sets isLoading, advances currentPage
 * and calls requestItems. The observer then hides the shimmer, clears isLoading and appends or
 * replaces the rows. The isLoading and isLastPage flags are shared between the observer and the
 * scroll listener, which reads them back.
 */
package dev.`as`.recipes.recipe_list

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import dev.`as`.recipes.R
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.utils.MainMenuFragment
import dev.`as`.recipes.utils.RecipeForListUI
import dev.`as`.recipes.widgets.LinearLayoutManagerWrapper
import dev.`as`.recipes.widgets.PaginationScrollListener

/**
 * Class for list of recipes of chosen category
 */

class FragmentRecipes : MainMenuFragment() {

    override var screenName = "category"
    override var screenClass = "categoryClass"

    /**
     * True from loadMoreItems until the next LiveData emission, which also uses it to tell a paged
     * result from the initial load.
     */
    private var isLoading = false
    /**
     * Set once a paged request returns an empty list and reported to the scroll listener through
     * isLastPage(); nothing here sets it back to false.
     */
    private var isLastPage = false


    /**
     * Read lazily on first use, so requireArguments throws if the fragment was built without
     * arguments; missing keys fall back to 1, or -1 for ID_2.
     */
    private val listName by lazy { requireArguments().getString(NAME) }
    private val listId by lazy { requireArguments().getLong(ID, 1) }
    private val categoryIdForTags by lazy { requireArguments().getLong(ID_2, -1) }
    private val listType by lazy { requireArguments().getInt(TYPE, 1) }
    private val oldCategoryId by lazy { requireArguments().getInt(OLD_CAT_ID, 1) }

    private var recyclerView: RecyclerView? = null
    /**
     * Created once per fragment instance, so its rows outlive the view; onDestroyView only
     * detaches it and clears its click listener.
     */
    private val adapter = RecipesSimpleAdapter()
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * loadMoreItems increments this before requesting, so the first scroll-triggered load asks for
     * page 2.
     */
    private var currentPage = START_PAGE

    private var recipesViewModel: RecipesViewModel? = null

    private var emptyScreen:View? = null
    private var emptyText: TextView? = null
    private var shimmerLayout: ShimmerFrameLayout? = null

    /**
     * Acts only while the shimmer is visible, so the repeated calls from every emission do nothing
     * after the first.
     */
    private fun hideShimmer(){
        shimmerLayout?.run {
            if (this.visibility == View.VISIBLE) {
                this.stopShimmer()
                this.visibility = View.GONE
            }
        }

    }

    /**
     * Does nothing while recipesViewModel is null, which it is before onCreate runs.
     */
    internal fun requestItems(page: Int) {
        recipesViewModel?.run { loadItems(listId, page, listType, oldCategoryId, categoryIdForTags) }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setTitle("#$listName")
        recipesViewModel = ViewModelProvider(this, getViewModelFactory()).get(RecipesViewModel::class.java)
    }

    private fun subscribeUi(adapter: RecipesSimpleAdapter) {
        recipesViewModel?.run {
            // The state pair holds the recipes list first and an error string second; an empty
            // error string means success.
            recipesLiveData.observe(viewLifecycleOwner) { state ->
                hideShimmer()
                val recipesList = state.first
                val error = state.second
                if (error.isEmpty()) {
                    // A requested page with no recipes is past the end of the list.
                    if (recipesList.isEmpty() && isLoading) isLastPage = true
                    // Online, rows are appended; the local copy of isLoading, captured before it
                    // is cleared, tells addRecipes whether this emission answers a loadMoreItems
                    // request.
                    if (this.networkHelper.isInternetAvailable) {
                        val isLoading = isLoading
                        this@FragmentRecipes.isLoading = false
                        // Posting puts this after the footer post from loadMoreItems on the same
                        // queue, so the footer is always added before the rows arrive.
                        recyclerView?.post { adapter.addRecipes(recipesList, isLoading)}
                    } else {
                        this@FragmentRecipes.isLoading = false
                        adapter.refreshRecipes(recipesList, true)
                    }

                } else {
                    // Any non-empty error shows the same generic message; the error text itself is
                    // not displayed.
                    showError(getString(R.string.something_wrong))
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_recipes_list, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        emptyScreen = null
        recyclerView?.adapter = null
        if (scrollListener != null) recyclerView?.removeOnScrollListener(scrollListener!!)
        recyclerView = null
        adapter.setItemClickListener(null)
        recipesViewModel?.recipesLiveData?.removeObservers(this)
        // Resets the LiveData to an empty success pair, so the next observer does not receive the
        // previous list.
        recipesViewModel?.recipesLiveData?.postValue(Pair(listOf(), ""))
    }

    /**
     * The animation runs only while the fragment is resumed; onResume restarts it if the
     * placeholder is still showing.
     */
    override fun onPause() {
        shimmerLayout?.run {
            if (this.visibility == View.VISIBLE)  this.stopShimmer()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        shimmerLayout?.run {
            if (this.visibility == View.VISIBLE)  this.startShimmer()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManagerWrapper(activity)
        recyclerView?.itemAnimator = DefaultItemAnimator()

        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Adds a 5dp top gap above every row except the first; for example, at density 2.0
                // the gap is 10 px.
                if (parent.getChildAdapterPosition(view) > 0) {
                    val spacingInPixels = (5 * Resources.getSystem().displayMetrics.density).toInt() //Space between rows
                    outRect.set(0, spacingInPixels, 0, 0)
                } else {
                    outRect.setEmpty()
                }
            }
        })

        emptyText = view.findViewById(R.id.empty_text)
        emptyScreen = view.findViewById(R.id.empty_screen)

        shimmerLayout = view.findViewById(R.id.shimmer_layout)

        adapter.setItemClickListener { recipe: RecipeForListUI ->
            (activity as? MainActivity)?.openRecipe(recipe.serverId, "from_tag")
        }

        recyclerView?.adapter = adapter

        // The cast depends on the manager set above being a LinearLayoutManager.
        scrollListener = object : PaginationScrollListener(recyclerView?.layoutManager as LinearLayoutManager) {

            override fun isLastPage(): Boolean { return isLastPage }

            override fun isLoading(): Boolean { return isLoading }

            override fun loadMoreItems() {
                // The footer change is posted so the adapter is not modified inside the scroll
                // callback.
                recyclerView?.post{
                    adapter.addLoadingFooter()
                }
                isLoading = true
                currentPage++
                requestItems(currentPage)
            }
        }

        recyclerView?.addOnScrollListener(scrollListener!!)

        shimmerLayout?.visibility = View.VISIBLE

        // A recreated view whose retained adapter still holds, say, 20 rows skips this request and
        // shows those rows.
        if (adapter.itemCount < 5) requestItems(START_PAGE)

        subscribeUi(adapter)


    }


    companion object {

        private const val NAME = "list_name"
        private const val ID = "list_id"
        private const val ID_2 = "list_id2"
        private const val TYPE = "type"
        private const val OLD_CAT_ID = "old_cat_id"

        const val START_PAGE = 1

        /**
         * id2 and oldCatId are stored only when non-null, so readers fall back to -1 and 1.
         */
        fun newInstance(type: Int, id: Long, name: String?, id2: Long? = null, oldCatId: Int? = null): FragmentRecipes {
            val args = Bundle()
            args.putString(NAME, name)
            args.putLong(ID, id)
            args.putInt(TYPE, type)
            if(id2 != null) args.putLong(ID_2, id2)
            if(oldCatId != null) args.putInt(OLD_CAT_ID, oldCatId)
            val fragment = FragmentRecipes()
            fragment.arguments = args
            return fragment
        }
    }
}
