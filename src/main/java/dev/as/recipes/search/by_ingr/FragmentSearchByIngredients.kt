/*
 * Lets the user pick ingredients from search suggestions as tags, then open results for the chosen
 * ones. Each change to the query text goes to the view model, and its LiveData result replaces
 * both the suggestion cursor and the ingredients list. Clicking a suggestion appends a tag and
 * stores its name and id in selectedIngredients. Deleting a tag removes that entry, and the
 * results button sends the stored ids as a JSON array to MainActivity. Because selectedIngredients
 * is a fragment field rather than view state, onViewCreated re-adds its tags when the view is
 * rebuilt.
 */
package dev.`as`.recipes.search.by_ingr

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
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.IngredientSelection
import dev.`as`.recipes.utils.MainMenuFragment
import dev.`as`.recipes.utils.SearchByIngredientSelectionResult
import dev.`as`.recipes.utils.log.MyLog
import dev.`as`.recipes.widgets.TagGroup

class FragmentSearchByIngredients : MainMenuFragment() {
    override var screenName = "searchIngr"
    override var screenClass: String = "searchIngrClass"

    private var progressBar: View? = null
    private var search: SearchView? = null
    /**
     * True only when newInstance(true) supplied the argument; it decides whether the "search by
     * names" action goes back or opens a new name search.
     */
    private var fromSearch = false
    private var mAdapter: SimpleCursorAdapter? = null
    private var searchViewModel: SearchByIngredientsViewModel? = null
    private var tagGroup: TagGroup? = null
    private var buttonSearch: View? = null
    private var ingrsTitle: View? = null
    private var emptyIngrsHint: View? = null

    /**
     * Holds the latest suggestion result in cursor order, so a clicked suggestion's name can be
     * mapped back to its id.
     */
    private val ingredients: MutableList<IngredientSelection> = mutableListOf()
    /**
     * Maps ingredient name to id; keys equal the tag text, so onDelete can remove by tag, and
     * picking the same name twice keeps a single entry.
     */
    private val selectedIngredients = mutableMapOf<String, Long>()

    private fun openSearchByName() {
        if (fromSearch) {
            back(search)
        } else {
            (activity as? MainActivity)?.openSearch()
        }
    }

    /**
     * The "_id" column is required by CursorAdapter; the list index is used for it, so three
     * results get _id 0, 1 and 2. changeCursor also closes the previous cursor.
     */
    private fun refreshSuggest(result: SearchByIngredientSelectionResult) {
        ingredients.clear()
        ingredients.addAll(result.ingredients)
        val cursor = MatrixCursor(arrayOf("_id", "name"))
        for (i in result.ingredients.indices) {
            cursor.addRow(arrayOf<Any>(i, result.ingredients[i].ingredient))
        }
        mAdapter?.changeCursor(cursor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.search_title))

        searchViewModel = ViewModelProvider(this, viewModelFactory).get(
            SearchByIngredientsViewModel::class.java
        )
        // newInstance(false) sets no arguments, so a missing bundle or key falls back to false.
        fromSearch = arguments?.getBoolean("fromsearch", false) ?: false
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_by_ingredients, container, false)
    }

    /**
     * Detaches the SearchView listeners, the suggestions adapter and the tag listener while the
     * view is being torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        search?.setOnQueryTextListener(null)
        search?.setOnSuggestionListener(null)
        search?.setSuggestionsAdapter(null)
        search = null
        tagGroup?.setOnTagChangeListener(null)
        mAdapter = null
        searchViewModel?.ingredientsSelection?.removeObservers(this)
    }

    override fun onPause() {
        dismissKeyboard(search)
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Hides the activity's own search action while this screen shows its own SearchView.
        menu.findItem(R.id.action_search)?.isVisible = false
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.hideBanner()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.search_ingredient_progressbar)
        search = view.findViewById(R.id.search_view)
        search?.let { search ->
            search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    dismissKeyboard(search)
                    // Submitting only hides the keyboard; ingredients are chosen solely through
                    // suggestion clicks.
                    return true;
                }

                override fun onQueryTextChange(query: String): Boolean {
                    // The spinner shown here is hidden by the LiveData observer when the next
                    // result arrives.
                    progressBar?.visibility = View.VISIBLE
                    searchViewModel?.onSearchIngredientQuery(query)
                    return true
                }

            })
            search.setOnQueryTextFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    showKeyboard(view.findFocus())
                }
            }
            search.requestFocus()
        }
        // Restyles the SearchView's inner text field and plate; any exception is logged rather
        // than stopping view setup.
        try {
            val textView = search?.findViewById<EditText>(R.id.search_src_text)
            context?.resources?.let { res ->
                textView?.setTextColor(res.getColor(R.color.text_color))
                textView?.setHintTextColor(Color.GRAY)
            }
            search?.findViewById<View>(R.id.search_plate)?.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            MyLog.error("TAG", e)
        }
        tagGroup = view.findViewById(R.id.tag_group)
        view.findViewById<View>(R.id.search_by_names).setOnClickListener {
            if (activity == null)
                return@setOnClickListener

            dismissKeyboard(search)

            // Asks for confirmation only when leaving would drop at least one chosen tag.
            if (tagGroup?.tags?.isNotEmpty() == true) {
                val alert = AlertDialog.Builder(requireActivity())
                alert.setMessage(R.string.back_by_names)
                alert.setNegativeButton(R.string.no, null)
                alert.setPositiveButton(R.string.yes) { dialog, _ ->
                    dialog.dismiss()
                    openSearchByName()
                }
                alert.create().show()
            } else {
                openSearchByName()
            }
        }
        tagGroup?.setOnTagChangeListener(object : TagGroup.OnTagChangeListener {
            override fun onAppend(tagGroup: TagGroup, tag: String) {
                // At least one tag shows the results button and title and hides the empty hint;
                // onDelete reverses this once the last tag is removed.
                if (tagGroup.childCount != 0) {
                    buttonSearch?.visibility = View.VISIBLE
                    ingrsTitle?.visibility = View.VISIBLE
                    emptyIngrsHint?.visibility = View.GONE
                }
            }

            override fun onDelete(tagGroup: TagGroup, tag: String) {
                if (tagGroup.childCount == 0) {
                    buttonSearch?.visibility = View.GONE
                    ingrsTitle?.visibility = View.GONE
                    emptyIngrsHint?.visibility = View.VISIBLE
                }
                // The tag text is the ingredient name appended in onSuggestionClick, so it is also
                // the map key.
                selectedIngredients.remove(tag)
            }
        })
        buttonSearch = view.findViewById(R.id.btn_show_results)
        buttonSearch?.setOnClickListener {
            // With nothing selected the click does nothing. For example, {"egg" to 5, "milk" to 9}
            // becomes "[5,9]", in insertion order because mutableMapOf keeps it.
            if (selectedIngredients.isNotEmpty()) {
                (activity as? MainActivity)?.let { activity ->
                    val ids = Gson().toJson(selectedIngredients.values.toList())
                    activity.openSearchResult(ids)
                }
            }
        }
        emptyIngrsHint = view.findViewById(R.id.empty_ingrs_hint)
        ingrsTitle = view.findViewById(R.id.ingrs_title)
        // Starts with no cursor; refreshSuggest supplies one. The "name" column is shown in text1
        // of each row.
        mAdapter = SimpleCursorAdapter(
            requireActivity(),
            android.R.layout.simple_list_item_1,
            null,
            arrayOf("name"),
            intArrayOf(android.R.id.text1),
            CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
        )
        search?.suggestionsAdapter = mAdapter
        search?.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            // Returning true marks the event as handled, so SearchView skips its default handling.
            override fun onSuggestionSelect(position: Int): Boolean {
                return true
            }

            override fun onSuggestionClick(position: Int): Boolean {
                // Reads column 1 ("name") of the clicked row; if the position cannot be reached,
                // the result is an empty string.
                val ingredient =
                    search?.suggestionsAdapter?.cursor?.takeIf { it.moveToPosition(position) }?.getString(1).orEmpty()
                tagGroup?.appendTag(ingredient)
                search?.setQuery("", false)
                // Looks up the id in the latest result by name; if no entry matches, the tag still
                // shows but nothing is added to selectedIngredients.
                val ing = ingredients.find {
                    ingredient == it.ingredient
                }
                ing?.let {
                    selectedIngredients[it.ingredient] = it.id
                }
                return true
            }

        })
        // Each emission replaces the suggestions and ends the loading state.
        searchViewModel?.ingredientsSelection?.observe(viewLifecycleOwner, {
            refreshSuggest(it)
            progressBar?.visibility = View.GONE
        })
        // The spinner stays visible until the first value from initForPrepare's subscriptions is
        // posted.
        progressBar?.visibility = View.VISIBLE
        searchViewModel?.initForPrepare()
        search?.findViewById<View>(R.id.search_plate)?.setBackgroundColor(Color.TRANSPARENT)
        // Restores tags for ingredients chosen before the view was last destroyed.
        if (selectedIngredients.isNotEmpty()) {
            for (ing in selectedIngredients.keys) {
                tagGroup?.appendTag(ing)
            }
        }
    }

    companion object {
        /**
         * Arguments are attached only for true; onCreate defaults the missing flag to false.
         */
        fun newInstance(fromSearch: Boolean): FragmentSearchByIngredients {
            val fragment = FragmentSearchByIngredients()
            if (fromSearch) {
                val args = Bundle()
                args.putBoolean("fromsearch", fromSearch)
                fragment.arguments = args
            }
            return fragment
        }


    }
}
