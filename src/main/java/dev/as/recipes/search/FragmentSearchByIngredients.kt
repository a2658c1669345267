/*
 * A screen for choosing recipe ingredients. Each keystroke in its SearchView goes to the view
 * model, and the view model's LiveData result becomes a MatrixCursor of suggestions. Clicking a
 * suggestion adds it as a tag to the TagGroup and records the ingredient's id by name. The tag
 * listener shows the results button and title while tags exist, and shows the empty hint once the
 * last tag is removed. The results button passes the tags as JSON to MainActivity. Injection in
 * onCreate must run before the view model is built, because the factory is only set by that call.
 */
package dev.`as`.recipes.search

import android.database.MatrixCursor
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.CursorAdapter
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.IngredientSelection
import dev.`as`.recipes.utils.Utils
import dev.`as`.recipes.widgets.TagGroup

class FragmentSearchByIngredients : Fragment() {

    private var fromSearch: Boolean = false
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private var search: SearchView? = null
    private var tagGroup: TagGroup? = null
    private var ingrsTitle: View? = null
    private var buttonSearch: View? = null
    private var emptyIngrsHint: View? = null
    private var progressBar: View? = null
    private var mAdapter: SimpleCursorAdapter? = null

    private var searchViewModel: SearchByIngredientsViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        (MainApplication.appComponent).injectSearchIngrFragment(this)
        super.onCreate(savedInstanceState)
        // viewModelFactory is lateinit and is set only by the injection call above, so reading it
        // before that call throws.
        searchViewModel = ViewModelProviders.of(
            this, viewModelFactory
        ).get(SearchByIngredientsViewModel::class.java)
        // The key is written only when newInstance receives true, so a missing bundle or key means
        // false.
        fromSearch = arguments?.getBoolean("fromsearch") ?: false
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.content_search, container, false)
    }

    override fun onDetach() {
        // Clears the listeners and the adapter so the detached SearchView and TagGroup no longer
        // hold callbacks into this fragment.
        search?.setOnQueryTextListener(null)
        search?.setOnSuggestionListener(null)
        search?.suggestionsAdapter = null
        search = null
        tagGroup?.setOnTagChangeListener(null)
        mAdapter = null
        searchViewModel?.ingredientsSelection?.removeObservers(this)
        super.onDetach()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the activity's own search action, since this screen shows its own SearchView.
        menu.findItem(R.id.action_search)?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            FirebaseAnalytics.getInstance(it).setCurrentScreen(it, "searchIngr", "searchIngrClass")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity?)?.supportActionBar?.setTitle(R.string.search_title)

        progressBar = view.findViewById(R.id.search_ingredient_progressbar)
        search = view.findViewById(R.id.search)
        search?.let { support ->
            support.setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        Utils.dismissKeyboard(search)
                        return true
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        // The spinner shows on every keystroke and is hidden again only when the
                        // observer below receives a result.
                        progressBar?.visibility = View.VISIBLE
                        searchViewModel?.onSearchIngredientQuery(newText)
                        return true
                    }
                }
            )
        }
        // search_src_text and search_plate are views inside the SearchView's own layout. Either
        // lookup may return null, and any exception is only logged so the screen still opens.
        try {
            val textView =
                search?.findViewById<EditText>(R.id.search_src_text)
            textView?.setTextColor(Color.BLACK)
            textView?.setHintTextColor(Color.GRAY)
            val plate: View? = search?.findViewById(R.id.search_plate)
            plate?.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tagGroup = view.findViewById(R.id.tag_group)
        view.findViewById<View>(R.id.search_by_names).setOnClickListener { _ ->
            if (activity != null) {
                Utils.dismissKeyboard(search)
                // Asks for confirmation only when tags exist, because leaving this screen drops
                // the current selection.
                if (tagGroup != null && tagGroup!!.tags.size > 0) {
                    val dialog = AlertDialog.Builder(activity!!)
                    dialog.setMessage(R.string.back_by_names)
                    dialog.setNegativeButton(R.string.no, null)
                    dialog.setPositiveButton(R.string.yes) { di, _ ->
                        di.dismiss()
                        openSearchByName()
                    }
                    dialog.create().show()
                } else {
                    openSearchByName()
                }
            }
        }
        tagGroup?.setOnTagChangeListener(object : TagGroup.OnTagChangeListener {
            override fun onAppend(tagGroup: TagGroup, tag: String) {
                // This runs after the tag is added, so childCount is at least 1 and the search
                // controls become visible.
                if (tagGroup.childCount != 0) {
                    buttonSearch?.visibility = View.VISIBLE
                    ingrsTitle?.visibility = View.VISIBLE
                    emptyIngrsHint?.visibility = View.GONE
                }
                selectedIngredients.add(tag)
            }

            override fun onDelete(tagGroup: TagGroup, tag: String) {
                // This runs after removal, so reaching 0 means the last tag is gone and the hint
                // returns.
                if (tagGroup.childCount == 0) {
                    buttonSearch?.visibility = View.GONE
                    ingrsTitle?.visibility = View.GONE
                    emptyIngrsHint?.visibility = View.VISIBLE
                }
                selectedIngredients.remove(tag)
            }
        })
        buttonSearch = view.findViewById(R.id.btn_show_results)
        buttonSearch?.setOnClickListener { _ ->
            if (tagGroup != null) {
                if (activity != null) {
                    val bundle = Bundle()
                    // ITEM_ID holds the tag count as text; for example, three tags log "3".
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "${tagGroup!!.tags.size}")
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "open_selection_recipe")
                    FirebaseAnalytics.getInstance(activity!!).logEvent("select_content", bundle)
                }
                if (activity is MainActivity) {
                    (activity as MainActivity).openSearchResult(Gson().toJson(tagGroup!!.tags))
                }
            }
        }
        emptyIngrsHint = view.findViewById(R.id.empty_ingrs_hint)
        ingrsTitle = view.findViewById(R.id.ingrs_title)
        // Starts with a null cursor until refreshSuggest supplies one. The "name" column fills
        // text1 in each suggestion row. activity!! requires the fragment to be attached at this
        // point.
        mAdapter = SimpleCursorAdapter(
            activity!!, android.R.layout.simple_list_item_1, null,
            arrayOf("name"),
            intArrayOf(android.R.id.text1),
            CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
        )
        search?.suggestionsAdapter = mAdapter
        search?.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            override fun onSuggestionClick(position: Int): Boolean {
                val cursor = search?.suggestionsAdapter?.cursor
                // the cursor is not positioned on the clicked row yet
                val selected = cursor?.takeIf { it.moveToPosition(position) }?.getString(1) ?: ""
                tagGroup?.appendTag(selected)
                search?.setQuery("", false)
                // Finds the loaded ingredient whose text equals the clicked name and stores its id
                // under that name. Nothing is stored when no ingredient matches.
                ingredients.firstOrNull { selected == it.ingredient }?.let {
                    ingredientMap.put(it.ingredient ?: "", it.id)
                }
                return true
            }

            override fun onSuggestionSelect(position: Int): Boolean {
                return true
            }
        })
        // Bound to the view lifecycle, so updates stop when the view is destroyed even though the
        // fragment may live on.
        searchViewModel?.ingredientsSelection?.observe(viewLifecycleOwner,
            Observer<SearchIngredientResult> {
                refreshSuggest(it)
                progressBar?.visibility = View.GONE
            })

        // Shows the spinner for the first load; the observer hides it when that result arrives.
        progressBar?.visibility = View.VISIBLE
        searchViewModel?.initForPrepare()

        // Sets the transparent plate background again outside the try block.
        search?.findViewById<View>(R.id.search_plate)?.setBackgroundColor(Color.TRANSPARENT)
    }

    private var selectedIngredients = mutableListOf<String>()
    private var ingredients = mutableListOf<IngredientSelection>()
    private var ingredientMap = mutableMapOf<String, Long?>()

    /**
     * Replaces both the ingredient list used by suggestion clicks and the adapter's cursor,
     * keeping positions in the two aligned.
     */
    private fun refreshSuggest(result: SearchIngredientResult) {
        ingredients.clear()
        ingredients.addAll(result.ingredients)
        // CursorAdapter needs an "_id" column. Here it is the row index, so three results get ids
        // 0, 1 and 2.
        val cursor = MatrixCursor(arrayOf("_id", "name"))
        for (i in 0 until result.ingredients.size) {
            cursor.addRow(arrayOf(i, result.ingredients[i].ingredient))
        }
        // changeCursor swaps in the new cursor and closes the previous one.
        mAdapter?.changeCursor(cursor)
    }

    private fun openSearchByName() {
        // When this screen was opened from the name search, going back returns to it instead of
        // opening a second copy.
        if (fromSearch) {
            activity?.onBackPressed()
        } else {
            (activity as MainActivity).openSearch()
        }
    }

    companion object {

        /**
         * The bundle is attached only for true, so a false call leaves arguments null, which
         * onCreate reads as false.
         */
        fun newInstance(fromSearch: Boolean): FragmentSearchByIngredients {
            val fragment = FragmentSearchByIngredients()
            if (fromSearch) {
                val arguments = Bundle()
                arguments.putBoolean("fromsearch", fromSearch)
                fragment.arguments = arguments
            }
            return fragment
        }
    }
}
