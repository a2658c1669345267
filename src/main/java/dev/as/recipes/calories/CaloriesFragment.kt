/*
 * Shows calorie items in a RecyclerView with category chips for filtering, a sorting dialog and a
 * search box, all fed by CaloriesViewModel LiveData. Sorting and filtering follow one sequence:
 * remove the itemsList observers, tell the view model, then build and subscribe a fresh adapter.
 * Search text goes to the view model, and its loadSearchResults emissions decide whether the
 * search adapter or the normal list adapter is shown. The first load is delayed 250 ms, and its
 * completion callback subscribes the categories and the item list.
 */
package dev.`as`.recipes.calories

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.MainMenuFragment
import dev.`as`.recipes.utils.log.MyLog

class CaloriesFragment : MainMenuFragment() {

    private var progressBar: View? = null
    private var caloriesCatGroups: ChipGroup? = null
    private var sortName: TextView? = null
    private var itemRecycler: RecyclerView? = null
    private var search:SearchView? = null
    private var caloriesViewModel: CaloriesViewModel? = null

    override var screenName: String = "calorific"
    override var screenClass: String = "calorificClass"


    /**
     * Builds a new list adapter from the view model's current sort state, falling back to name
     * ascending with an empty list when there is no view model. Each itemsList emission hides the
     * progress bar and submits the list. Callers remove earlier itemsList observers first, so only
     * the newest adapter receives updates.
     */
    private fun createAndSubscribeAdapter() {
        val adapter = CaloriesItemAdapter(
            CaloriesDiffUtils(),
            caloriesViewModel?.sortState?:SortState("name", "ASC", ArrayList())
        )
        itemRecycler?.adapter = adapter
        caloriesViewModel?.itemsList?.observe(viewLifecycleOwner) {
            progressBar?.visibility = View.GONE
            adapter.submitList(it)
        }
    }

    private fun openSortingDialog(){
        val sortingDialog = SelectSortingDialog()
        sortingDialog.sortState = caloriesViewModel?.sortState
        // Removing the observers before onSortingChanged stops the old adapter from getting the
        // re-sorted list; the rebuilt adapter then reads the new sortState.
        sortingDialog.callBack = { sort, sortingName ->
            sortName?.text = String.format(getString(R.string.sorting_by_placeholder), sortingName)
            caloriesViewModel?.itemsList?.removeObservers(viewLifecycleOwner)
            caloriesViewModel?.onSortingChanged(sort)
            createAndSubscribeAdapter()
        }
        sortingDialog.show(requireFragmentManager(), "sort")
    }

    private fun refreshSearch(searchResult: CaloriesSearchResult?){
        searchResult?.let {
            // The queries "less_than_2" and "error" bring back the normal list adapter and its
            // itemsList subscription instead of showing search results.
            if(it.query == "less_than_2" || it.query == "error"){
                caloriesViewModel?.itemsList?.removeObservers(viewLifecycleOwner)
                createAndSubscribeAdapter()
            }
            else {
                // A search adapter is created only when one is not already attached, so a run of
                // search results reuses the same adapter and just refreshes its list.
                if (itemRecycler?.adapter !is CaloriesItemSearchAdapter)
                    itemRecycler?.adapter = CaloriesItemSearchAdapter()
                (itemRecycler?.adapter as CaloriesItemSearchAdapter).refresh(it.list)
            }
        }
    }

    private fun subscribeCategories(){
        // Each categories emission clears the chip group and inflates one chip per category, so
        // chips never pile up across updates.
        caloriesViewModel?.categories?.observe(viewLifecycleOwner){ list ->
            caloriesCatGroups?.removeAllViews()
            list.forEach { category ->
                (activity as AppCompatActivity).let { activity ->
                    val button =
                        LayoutInflater.from(activity).inflate(
                            R.layout.calories_category_chip,
                            caloriesCatGroups,
                            false
                        ) as Chip
                    button.apply {
                        text = category.name
                        // Checking a chip paints it with the accent colour and unchecking paints
                        // it white. Either way it runs the same remove, filter, resubscribe
                        // sequence used for sorting, with isChecked telling the view model whether
                        // to add or drop that category.
                        setOnCheckedChangeListener { compoundButton, isChecked ->
                            if (isChecked) {
                                compoundButton.setBackgroundColor(
                                    ContextCompat.getColor(requireActivity(), R.color.colorAccent)
                                )
                            } else {
                                compoundButton.setBackgroundColor(
                                    ContextCompat.getColor(
                                        requireActivity(),
                                        android.R.color.white
                                    )
                                )
                            }
                            caloriesViewModel?.itemsList?.removeObservers(viewLifecycleOwner)
                            caloriesViewModel?.filterByCategory(category, isChecked)
                            createAndSubscribeAdapter()
                        }
                    }
                    caloriesCatGroups?.addView(button)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the fragment and fetched in onCreate, so it and its loaded
        // data outlive a recreated view.
        caloriesViewModel = ViewModelProvider(this, getViewModelFactory())[CaloriesViewModel::class.java]
        setTitle(getString(R.string.calories_title))
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calories, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the query listener and the adapter, then drops the view references so destroyed
        // views are not held after the view goes away.
        search?.setOnQueryTextListener(null)
        itemRecycler?.adapter = null
        itemRecycler = null
        caloriesCatGroups = null
        sortName = null
        caloriesViewModel?.itemsList?.removeObservers(this)
        caloriesViewModel?.categories?.removeObservers(this)
        caloriesViewModel?.loadSearchResults?.removeObservers(this)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the shared search menu action, since this screen has its own SearchView.
        menu.findItem(R.id.action_search)?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.calories_progressbar)
        caloriesCatGroups = view.findViewById(R.id.calories_category_chips)
        sortName = view.findViewById(R.id.sort_name)
        sortName?.let { it.text = String.format(getString(R.string.sorting_by_placeholder), getString(R.string.name_asc)) }
        itemRecycler = view.findViewById(R.id.calories_items_list)
        view.findViewById<View>(R.id.calories_change_sort).setOnClickListener {
            openSortingDialog()
        }
        search = view.findViewById(R.id.calories_search_view)
        search?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting only closes the keyboard; the search itself already runs on every text
            // change below.
            override fun onQueryTextSubmit(query: String): Boolean {
                dismissKeyboard(search)
                return true
            }
            override fun onQueryTextChange(newText: String): Boolean {
                caloriesViewModel?.onSearchQueryChanged(newText)
                return true
            }
        })
        // Recolours the SearchView's inner text field, found by the search_src_text id. Any
        // exception is logged and the screen carries on with the default colours.
        try {
            val searchText: EditText? = search?.findViewById(R.id.search_src_text)
            context?.resources?.let { resources ->
                searchText?.setTextColor(resources.getColor(R.color.text_color))
                searchText?.setHintTextColor(Color.GRAY)
            }
        } catch (e: Exception) {
            MyLog.error("TAG", e)
        }
        caloriesViewModel?.loadSearchResults?.observe(viewLifecycleOwner){
                searchResult ->
            refreshSearch(searchResult)
        }
        // Loading starts 250 ms later on the main thread, and only if the fragment is still
        // visible by then. The progress bar shown here stays up until the first itemsList emission
        // in createAndSubscribeAdapter hides it.
        Handler(Looper.getMainLooper()).postDelayed({
            if(isVisible) {
                progressBar?.visibility = View.VISIBLE
                caloriesViewModel?.prepareCalories {
                    subscribeCategories()
                    createAndSubscribeAdapter()
                }
            }
        }, 250)
    }
}
