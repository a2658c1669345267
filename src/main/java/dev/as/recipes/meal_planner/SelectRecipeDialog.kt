/*
 * Lets the user pick a recipe for one meal-plan slot, hands it back through callBack, then closes
 * itself with a back press. The view model loads pages of recipes for mealPlanType into a plain
 * list adapter. A pagination scroll listener asks for the next page, and the recipesList observer
 * appends it, stopping once an empty page arrives. Search text goes to the view model, and each
 * search result swaps the list to a search adapter, swapping back when the query is empty.
 * mealPlanType and callBack should be set before the view is created, since the title, the first
 * load and every picked item read them.
 */
package dev.`as`.recipes.meal_planner

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.recipe_list.RecipesSimpleAdapter
import dev.`as`.recipes.search.SearchResult
import dev.`as`.recipes.search.SearchViewAdapter
import dev.`as`.recipes.utils.MealItemUi
import dev.`as`.recipes.utils.RecipeForListUI
import dev.`as`.recipes.utils.RecipeMapper
import dev.`as`.recipes.utils.Utils
import dev.`as`.recipes.widgets.PaginationScrollListener
import javax.inject.Inject

class SelectRecipeDialog : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Receives the chosen recipe. It is cleared in onDestroy, so nothing is delivered after the
     * fragment is destroyed.
     */
    var callBack: ((MealItemUi) -> Unit)? = null
    var mealPlanType: Int = 0

    private var selectRecipesViewModel: SelectRecipesViewModel? = null
    private var search: SearchView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: RecipesSimpleAdapter? = null
    private var searchResultAdapter: SearchViewAdapter? = null


    /**
     * Paging state shared with the scroll listener. isLoading blocks new page requests until
     * recipesList emits, isLastPage stops them for good, and currentPage is the last page
     * requested, starting at 1.
     */
    private var isLoading = false
    private var isLastPage = false
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before the view model lookup below, which needs viewModelFactory to be
        // set.
        MainApplication.appComponent.injectSelectRecipesDialog(this)
        super.onCreate(savedInstanceState)
        selectRecipesViewModel = ViewModelProviders.of(this, viewModelFactory).get(SelectRecipesViewModel::class.java)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_select_recipe, container, false)

    /**
     * Detaches the listeners, adapter, callback and search observers so they no longer reference
     * this fragment after it is destroyed.
     */
    override fun onDestroy() {
        adapter?.setItemClickListener(null)
        search?.setOnQueryTextListener(null)
        search = null
        recyclerView?.adapter = null
        adapter = null
        callBack = null
        selectRecipesViewModel?.loadSearchResults?.removeObservers(this)
        super.onDestroy()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the host activity's search and finish actions while the picker is shown.
        menu.findItem(R.id.action_search)?.isVisible = false
        menu.findItem(R.id.finish)?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as MainActivity?
        activity?.supportActionBar?.title = RecipeMapper.getStringByMealType(context, mealPlanType)
        search = view.findViewById(R.id.select_recipe_search_view)
        search?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                selectRecipesViewModel?.onSearchQueryChanged(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                Utils.dismissKeyboard(search)
                return true
            }
        })
        // Restyle the search view's inner text field and plate
        try {
            // Any failure in these lookups or the cast is only printed, so the default styling
            // stays and the rest of setup still runs.
            val searchEditText = search?.findViewById<View>(R.id.search_src_text) as EditText?
            searchEditText?.setTextColor(Color.BLACK)
            searchEditText?.setHintTextColor(Color.GRAY)
            val searchPlate = search?.findViewById<View>(R.id.search_plate)
            searchPlate?.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        recyclerView = view.findViewById(R.id.search_recipes_list)
        recyclerView?.layoutManager = LinearLayoutManager(activity)

        // Both click handlers build a MealItemUi with this slot's mealPlanType and fixed 0 and
        // null values, send it to callBack, hide the keyboard and close the picker.
        val recipeClick: ((RecipeForListUI) -> Unit) = {
            val item = MealItemUi(it.serverId, it.name, mealPlanType, 0, null)
            callBack?.invoke(item)
            search?.clearFocus()
            Utils.dismissKeyboard(search)
            activity?.onBackPressed()
        }
        // A search row's recipe may be null; in that case the id falls back to 0 and the name to
        // an empty string.
        val searchResultClick: (RecipeWithIngredients, String) -> Unit = { t, _ ->
            val item = MealItemUi(t.recipe?.serverId ?: 0, t.recipe?.name ?: "", mealPlanType, 0, null)
            callBack?.invoke(item)
            search?.clearFocus()
            Utils.dismissKeyboard(search)
            activity?.onBackPressed()
        }
        searchResultAdapter = SearchViewAdapter(searchResultClick)
        adapter = RecipesSimpleAdapter()
        adapter?.setItemClickListener(recipeClick)
        recyclerView?.adapter = adapter

        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
        val scrollListener: RecyclerView.OnScrollListener = object : PaginationScrollListener(layoutManager) {
            override fun loadMoreItems() {
                // isLoading is set before the request so the listener does not fire again
                // meanwhile. The pre-increment requests the next page: from currentPage 1 it asks
                // for page 2.
                recyclerView?.post { adapter?.addLoadingFooter() }
                isLoading = true
                selectRecipesViewModel?.loadRecipes(mealPlanType, ++currentPage)
            }

            override fun isLastPage(): Boolean =
                this@SelectRecipeDialog.isLastPage
            override fun isLoading(): Boolean =
                this@SelectRecipeDialog.isLoading
        }
        recyclerView?.addOnScrollListener(scrollListener)

        // On the first result while the list adapter is showing, the search adapter is cleared and
        // installed and the paging listener is removed, so scrolling search results requests no
        // pages. A non-empty query fills the results; an empty one restores the list adapter and
        // the listener.
        selectRecipesViewModel?.loadSearchResults?.observe(viewLifecycleOwner, Observer<SearchResult> {
            if (recyclerView?.adapter !is SearchViewAdapter) {
                searchResultAdapter?.update(listOf(), "")
                recyclerView?.removeOnScrollListener(scrollListener)
                recyclerView?.adapter = searchResultAdapter
            }
            if (it.query != "") {
                searchResultAdapter?.update(it.recipeWithIngredients, it.query)
            } else {
                recyclerView?.addOnScrollListener(scrollListener)
                recyclerView?.adapter = adapter
            }
        })

        selectRecipesViewModel?.recipesList?.observe(viewLifecycleOwner, Observer {
            // The footer is removed only if a page load added one; the initial load has none. If
            // page 3 comes back empty, isLastPage stops further requests.
            val removeLoadingFooter = isLoading
            isLoading = false
            if (it.isEmpty()) {
                isLastPage = true
            }
            recyclerView?.post {
                adapter?.addRecipes(it, removeLoadingFooter)
            }
        })
        // Requests the first page, since currentPage is still 1.
        selectRecipesViewModel?.loadRecipes(mealPlanType, currentPage)
    }
}
