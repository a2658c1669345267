/*
 * Shows the shopping list in a RecyclerView and lets the user add a typed product through a
 * dialog, remove rows, open a linked recipe and share the list as plain text. Items flow from the
 * view model's LiveData into ShopListAdapter. Each update also refreshes the options menu, so the
 * share action is visible only while the adapter holds items. Observation starts only after
 * fixNamesAndServerId reports back.
 */
package dev.`as`.recipes.shop_list

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.joins.ShopListFull
import dev.`as`.recipes.utils.MainMenuFragment
import dev.`as`.recipes.widgets.LinearLayoutManagerWrapper

class ShoppingListFragment : MainMenuFragment() {

    override var screenName: String = "shopList"
    override var screenClass: String = "shopListClass"

    /**
     * Created with the fragment rather than the view, so it outlives view recreation and is reused
     * by each new RecyclerView.
     */
    private val adapter: ShopListAdapter = ShopListAdapter()
    private var shopListViewModel: ShopListViewModel? = null

    private var emptyText: TextView? = null

    var emptyScreen: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(getString(R.string.shop_list_title))
        // Scoped to this fragment, so the view model and its LiveData survive view recreation.
        shopListViewModel = ViewModelProvider(this, viewModelFactory).get(ShopListViewModel::class.java)

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_shop_list, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so dropping the callback releases the listener built in
        // onViewCreated.
        adapter.setShopItemCallBack(null)
        shopListViewModel?.shopListResultLiveData?.removeObservers(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (R.id.share_shop_list == item.itemId) {
            shareShopList()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs again after each invalidateOptionsMenu from the list observer, so share visibility
     * follows the current items.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val searchItem = menu.findItem(R.id.action_search)
        if (searchItem != null) {
            searchItem.isVisible = false
        }
        val shareItem = menu.findItem(R.id.share_shop_list)
        if (shareItem != null) {
            shareItem.isVisible = !adapter.items.isEmpty()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emptyText = view.findViewById(R.id.empty_text)
        emptyScreen = view.findViewById(R.id.empty_screen)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        emptyText?.text = getString(R.string.empty_shop_list)

        val shopItemCallBack = object : ShopListAdapter.ShopItemCallBack {
            override fun onIngredientRemoveClick(full: ShopListFull?) {
                // If the row or its shopListItem is null, the view model does nothing.
                shopListViewModel?.deleteFromShoppingList(full?.shopListItem)
            }

            override fun onRecipeClick(recipeId: Long) {
                // Hand-added products carry recipeId 0, so tapping them opens nothing.
                if (recipeId > 0) {
                    (activity as? MainActivity)?.openRecipe(recipeId, "from_shop_list")
                }
            }
        }
        adapter.setShopItemCallBack(shopItemCallBack)
        recyclerView.layoutManager = LinearLayoutManagerWrapper(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter

        // Extra bottom offset on the last item so the FAB does not cover it
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // For example, with 5 items lastPosition is 4, and only the child at adapter
                // position 4 gets the bottom offset.
                val lastPosition = state.itemCount - 1

                val position = parent.getChildAdapterPosition(view)
                if (position == lastPosition) {
                    outRect.bottom = resources.getDimension(R.dimen.list_fab_offset).toInt()
                }
            }
        })

        subscribeUi(adapter)

        val addShopItemFab = view.findViewById<FloatingActionButton>(R.id.add_shop_item_fab)
        addShopItemFab.setOnClickListener {
            openAddIngredientDialog()
        }
    }

    private fun openAddIngredientDialog() {
        // No parent is passed because the AlertDialog supplies the container.
        val dialogView = layoutInflater.inflate(R.layout.dialog_add_ingredient, null)
        val builder = AlertDialog.Builder(requireActivity())
                .setView(dialogView)
        // The builder has no buttons; button_ok in the layout handles the click, so the dialog
        // stays open when the name is empty.
        val dialog = builder.create()

        val errorText = dialogView.findViewById<TextView>(R.id.error_text)
        val ingredientName = dialogView.findViewById<TextView>(R.id.ingredient_name)
        val ingredientCount = dialogView.findViewById<TextView>(R.id.ingredient_count)

        dialogView.findViewById<View>(R.id.button_ok).setOnClickListener {
            // Strips every character up to and including space from both ends, such as tabs and
            // newlines.
            val ingr = ingredientName.text.toString().trim { it <= ' ' }
            val count = ingredientCount.text.toString().trim { it <= ' ' }
            // Only the name is required; an empty count is stored as is.
            if (ingr.isNotEmpty()) {
                shopListViewModel?.addNewProduct(ingr, count) {
                    dialog.dismiss()
                }
            } else {
                // The error shows fully opaque for 1.5 s and then fades over 1 s; fillAfter keeps
                // it hidden afterwards, and each failed tap restarts the animation.
                val anm = AlphaAnimation(1.0f, 0.0f)
                anm.duration = 1000
                anm.startOffset = 1500
                anm.fillAfter = true
                errorText.text = getString(R.string.please_fill_ingr_name)
                errorText.alpha = 1.0f
                errorText.startAnimation(anm)
            }
        }

        dialog.show()
    }

    private fun shareShopList() {
        val text = StringBuilder()
        text.append(getString(R.string.shop_list_title))
        text.append("\n")

        // LinkedHashMap keeps names in the order they first appear in the adapter.
        val uniqueItems = LinkedHashMap<String, String?>()
        for (wrapper in adapter.items) {
            // Rows lacking shopListFull or its item are left out of the text.
            val shopListFull = wrapper.shopListFull ?: continue
            val item = shopListFull.shopListItem ?: continue
            // Counts for the same name are joined, for example "Milk" "1l" then "Milk" "2l" gives
            // "• Milk 1l + 2l"; an empty count keeps the counts already there.
            if (!uniqueItems[item.name].isNullOrEmpty() && item.count.isNotEmpty()) {
                uniqueItems[item.name] = uniqueItems[item.name] + " + " + item.count
            } else if (uniqueItems[item.name].isNullOrEmpty()) {
                uniqueItems[item.name] = item.count
            }
        }

        for ((key, value) in uniqueItems) {
            text.append("\u2022 ")
            text.append(key)
            text.append(" ")
            text.append(value)
            text.append("\n")
        }

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shop_list_title))
        shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString())

        // If no installed app handles ACTION_SEND, nothing is shown.
        if (activity != null && shareIntent.resolveActivity(requireActivity().packageManager) != null) {
            activity?.startActivity(Intent.createChooser(shareIntent, getString(R.string.shop_list_share_title)))
        }
    }

    private fun subscribeUi(adapter: ShopListAdapter) {
        shopListViewModel?.fixNamesAndServerId {
            val owner: LifecycleOwner?
            try {
                // viewLifecycleOwner throws when no view exists, for example if the fix finishes
                // after onDestroyView; in that case observation is skipped.
                owner = viewLifecycleOwner
            } catch (ignored: Exception) {
                return@fixNamesAndServerId
            }

            // Tied to the view lifecycle, so this observer is removed automatically when the view
            // is destroyed.
            shopListViewModel?.shopListResultLiveData?.observe(owner!!, Observer { results ->
                adapter.update(results)
                activity?.invalidateOptionsMenu()
                // Shows the empty-state screen only when the adapter has no items after the
                // update.
                emptyScreen?.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
            })
        }
    }
}
