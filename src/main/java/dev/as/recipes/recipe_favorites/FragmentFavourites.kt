/*
 * Shows the user's favorite recipes in a pull-to-refresh list, with an empty-state view when there
 * are none. onCreate gets the view model, onViewCreated wires the views, the adapter and three
 * LiveData observers, and both onResume and swipe-to-refresh ask the view model to reload.
 * Removing a favorite goes from a confirmation dialog to the view model, whose recipeToDelete
 * value then drops the matching row. The adapter field is not reset in onDestroyView, so a new
 * view reuses it and only swaps in a fresh click listener.
 */
package dev.`as`.recipes.recipe_favorites

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.MainMenuFragment
import dev.`as`.recipes.widgets.LinearLayoutManagerWrapper

class FragmentFavourites : MainMenuFragment() {
    override var screenName: String = "favorites"

    override var screenClass: String = "favoritesClass"

    /**
     * Set once in onCreate and scoped to this fragment, so the same instance serves every view
     * this fragment creates.
     */
    private var favoritesViewModel: FavoritesViewModel? = null

    private var adapter: FavoriteAdapter? = null

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null

    private var emptyScreen: View? = null
    private var emptyText: TextView? = null

    /**
     * Does not touch the list itself: the row only disappears when the view model publishes the id
     * through recipeToDelete.
     */
    private fun showConfirmationDelete(
        recipeId: Long,
        recipeName: String
    ) {
        // With no attached activity, no dialog is shown and nothing is deleted.
        activity?.let { activity ->
            MaterialAlertDialogBuilder(activity)
                .setMessage(
                    getString(R.string.is_remove_from_favorites).format(recipeName)
                )
                .setPositiveButton(R.string.yes) { dialog, which ->
                    favoritesViewModel?.deleteFavorite(recipeId)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.no, null)
                .create().show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.favorites)
        favoritesViewModel =
            ViewModelProvider(this, viewModelFactory)[FavoritesViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_favorites, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        swipeRefreshLayout?.setOnRefreshListener(null)
        swipeRefreshLayout = null
        adapter?.listener = null
        favoritesViewModel?.recipesLiveData?.removeObservers(this)
        favoritesViewModel?.refreshing?.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list reflects changes made while another screen was in
        // front.
        favoritesViewModel?.getFavorites()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefreshLayout = view.findViewById(R.id.favorites_swipe_refresh)
        recyclerView = view.findViewById(R.id.favorites_recycler)

        recyclerView?.layoutManager = LinearLayoutManagerWrapper(activity)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // 5dp gap above every item except the first
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) > 0) {
                    // Converts dp to pixels using the system display density; at density 2.0 the
                    // gap is 10 px.
                    val padding = (5 * Resources.getSystem().displayMetrics.density).toInt()
                    outRect.set(0, padding, 0 , 0)
                } else {
                    outRect.setEmpty()
                }
            }
        })

        emptyText = view.findViewById(R.id.empty_text)
        emptyScreen = view.findViewById(R.id.empty_screen)

        swipeRefreshLayout?.setOnRefreshListener {
            favoritesViewModel?.getFavorites()
        }

        val favoriteClickListener = object: FavoriteAdapter.FavoriteClickListener {
            override fun onItemClick(recipeId: Long) {
                (activity as? MainActivity)?.openRecipe(recipeId, "from_favorites")
            }

            override fun onRemoveClick(recipeId: Long, recipeName: String) {
                showConfirmationDelete(recipeId, recipeName)
            }
        }

        // A reused adapter keeps its last list, so the old rows stay visible until the reload
        // arrives.
        if (adapter == null) {
            adapter = FavoriteAdapter(mutableListOf(), favoriteClickListener)
        } else {
            adapter?.listener = favoriteClickListener
        }
        recyclerView?.adapter = adapter

        favoritesViewModel?.let { viewModel ->
            viewModel.refreshing.observe(viewLifecycleOwner) {
                // Keeps the spinner in sync whether the load was started by a swipe or by
                // onResume.
                swipeRefreshLayout?.isRefreshing = it
            }
            viewModel.recipesLiveData.observe(viewLifecycleOwner) { recipes ->
                adapter?.let {
                    // Copied into a mutable list because the recipeToDelete observer removes rows
                    // from it in place.
                    it.recipes = recipes.toMutableList()
                    it.notifyDataSetChanged()
                    // The empty screen is visible only when the adapter has zero items.
                    emptyScreen?.visibility = if (it.itemCount > 0) View.GONE else View.VISIBLE
                }
            }
            viewModel.recipeToDelete.observe(viewLifecycleOwner) { recipeToDelete ->
                adapter?.apply {
                    // Rows are matched by serverId; if the id is not in the current list, for
                    // example because a reload already left it out, indexOfFirst returns -1 and
                    // nothing changes.
                    val index = recipes.indexOfFirst { it.serverId == recipeToDelete }
                    if (index != -1) {
                        recipes.removeAt(index)
                        // Notifying just this position lets DefaultItemAnimator animate the
                        // removal instead of redrawing the whole list.
                        notifyItemRemoved(index)
                        emptyScreen?.visibility = if (itemCount > 0) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }
}
