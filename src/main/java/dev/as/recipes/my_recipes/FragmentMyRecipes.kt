/*
 * Shows the user's saved recipes in a list, with a placeholder when there are none, and lets the
 * user open, add or delete them. MyRecipesViewModel is fetched in onCreate and asked to reload on
 * every onResume; its listLiveData feeds MyRecipesAdapter, which outlives the view and gets a
 * fresh click listener in onViewCreated. Deletion goes through a confirmation dialog, after which
 * the view model deletes and reloads the list. Both the menu item and the add button send the user
 * to MainActivity's create screen.
 */
package dev.`as`.recipes.my_recipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.joins.MyRecipeLight
import dev.`as`.recipes.my_recipes.MyRecipesAdapter.MyRecipeClickListener
import dev.`as`.recipes.recipe_list.FragmentWithListMainMenu

class FragmentMyRecipes : FragmentWithListMainMenu() {
    private var viewModel: MyRecipesViewModel? = null
    private var adapter: MyRecipesAdapter? = null
    private var addButton: View? = null
    override var screenName: String = "myRecipes"
    override var screenClass: String = "myRecipesClass"
    /**
     * On Yes the view model deletes the recipe and reloads the list; the row goes away when the
     * reloaded list reaches subscribeUi.
     */
    private fun showConfirmationDelete(recipeWithIngredients: MyRecipeLight, position: Int) {
        val activity: FragmentActivity? = activity
        if (activity != null) {
            MaterialAlertDialogBuilder(activity)
                .setMessage(
                    String.format(
                        getString(R.string.is_remove_from_saved),
                        recipeWithIngredients.recipe?.name
                    )
                )
                .setPositiveButton(
                    R.string.yes
                ) { dialog, _ ->
                    viewModel?.deleteMyRecipe(recipeWithIngredients.recipe)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.no, null)
                .create().show()
        }
    }

    private var emptyContainer: View? = null
    private fun subscribeUi(adapter: MyRecipesAdapter?) {
        // Update the list when the data changes
        viewModel?.listLiveData?.observe(viewLifecycleOwner) { recipes ->
            adapter?.update(recipes)
            // This runs after update, so itemCount already reflects the new list: an empty list,
            // or no adapter, shows the placeholder.
            emptyContainer?.visibility = if (adapter != null && adapter.itemCount > 0) View.GONE else View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val name = getString(R.string.my_recipes)
        title = name
        viewModel = ViewModelProvider(this, viewModelFactory)[MyRecipesViewModel::class.java]
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.add_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.content_my_recipes, container, false)
        // Without this call, onCreateOptionsMenu is not called and the add item never appears.
        setHasOptionsMenu(true)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel?.listLiveData?.removeObservers(this)
        addButton?.setOnClickListener(null)
        emptyContainer = null
        recyclerView?.adapter = null
        // The adapter field survives view destruction, so its listener is dropped here and set
        // again in onViewCreated.
        if (adapter != null) adapter!!.listener = null
        recyclerView = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.add_recipe) {
            (activity as? MainActivity)?.openCreateMyRecipe()
            return true
        }
        // Other items are reported as unhandled so other handlers can act on them.
        return false
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up changes made while this fragment was not resumed.
        viewModel?.getMyRecipes()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clickListener: MyRecipeClickListener = object : MyRecipeClickListener {
            override fun onItemClicked(recipeWithIngredients: MyRecipeLight) {
                (activity as? MainActivity)?.openMyRecipe(recipeWithIngredients.recipe)
            }

            override fun onRemoveClick(recipeWithIngredients: MyRecipeLight, position: Int) {
                showConfirmationDelete(recipeWithIngredients, position)
            }
        }
        // A reused adapter keeps showing its last list until listLiveData delivers again.
        if (adapter == null) {
            adapter = MyRecipesAdapter(ArrayList(), clickListener)
        } else adapter!!.listener = clickListener
        recyclerView?.adapter = adapter
        emptyContainer = view.findViewById(R.id.empty_container)
        addButton = view.findViewById(R.id.btn_add_new)
        addButton?.setOnClickListener {
            (activity as? MainActivity)?.openCreateMyRecipe()
        }
        subscribeUi(adapter)
    }
}
