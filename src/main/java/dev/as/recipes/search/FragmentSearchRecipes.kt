/*
 * Wires a SearchView to SearchViewModel. Every text change goes to onSearchQueryChanged, and the
 * view model's loadSearchResults LiveData pushes the matched recipes and the query into
 * SearchViewAdapter. The view model is created in onCreate, so it exists before onViewCreated
 * subscribes, and history loads once per fragment instance, not once per view. Submitting only
 * hides the keyboard, since results already follow each keystroke.
 */
package dev.`as`.recipes.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.BaseFragment

/**
 * Search by name: the recent recipes first, then the recipes of the typed name (SearchViewModel);
 * a tap opens the recipe.
 */
class FragmentSearchRecipes : BaseFragment() {
    /**
     * Passed to MainActivity.trackScreen by BaseFragment on every resume.
     */
    override var screenName = "searchName"
    override var screenClass = "searchNameClass"

    private var viewModel: SearchViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModelFactory is already set here, because BaseFragment injects it in onAttach, which
        // runs before onCreate.
        viewModel = ViewModelProvider(this, viewModelFactory)[SearchViewModel::class.java]
        // Without this, onPrepareOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
        viewModel?.loadHistory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_recipes, container, false)

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // This screen has its own search field.
        menu.findItem(R.id.action_search)?.isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val search = view.findViewById<SearchView>(R.id.search_view)
        val adapter = SearchViewAdapter { recipeWithIngredients, _ ->
            val recipe = recipeWithIngredients.recipe ?: return@SearchViewAdapter
            val main = activity as? MainActivity ?: return@SearchViewAdapter
            dismissKeyboard(search)
            // The user's own recipes have no server id; they open in their own screen.
            if (recipe.isMyRecipe) main.openMyRecipe(recipe) else main.openRecipe(recipe.serverId, "from_search_name")
        }
        view.findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                dismissKeyboard(search)
                // Returning true marks the submit as handled.
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                viewModel?.onSearchQueryChanged(newText)
                return true
            }
        })
        // Tied to the view's lifecycle, so the observer goes away with the view, and a new view
        // receives the latest results again.
        viewModel?.loadSearchResults?.observe(viewLifecycleOwner) {
            adapter.update(it.recipeWithIngredients, it.query)
        }
    }
}
