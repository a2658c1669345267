/*
 * Shows the recipes found for a set of ingredients. newInstance stores the ingredients as a JSON
 * string argument, onCreate reads it back, and onViewCreated parses it into a list of strings.
 * That list goes both to RecipesAdapter and to the view model's search. The fragment observes the
 * view model's loadSearchResults, swapping the adapter's list and hiding the progress bar on each
 * result. Injection must happen before the view model is built, because the factory comes from it.
 */
package dev.`as`.recipes.search

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import javax.inject.Inject

class SearchResultList : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var viewModel: SearchResultViewModel? = null
    private val result: ArrayList<RecipeWithIngredients> = ArrayList()
    private var adapter: RecipesAdapter? = null
    private var progressBar: View? = null

    private var ingrsStr: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills viewModelFactory; this has to run before the factory is read below, or the
        // lateinit field throws.
        MainApplication.appComponent.injectSearchResultList(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SearchResultViewModel::class.java)
        setHasOptionsMenu(true)

        if (arguments != null) {
            // A missing key gives the empty string, which later leaves the ingredient list empty.
            ingrsStr = arguments!!.getString(INGR_KEY, "")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }


    override fun onDestroy() {
        // Drops the click callback, which reaches back to this fragment's activity, so the adapter
        // no longer holds it once the fragment is destroyed.
        adapter?.itemClickListener = null
        super.onDestroy()
    }


    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the search action while this screen is shown.
        menu.findItem(R.id.action_search)?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }


    @SuppressLint("ObjectAnimatorBinding")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.progress_bar)

        var ingrs = emptyList<String>()
        if (!TextUtils.isEmpty(ingrsStr)) {
            // The anonymous TypeToken subclass keeps the List<String> type, which Gson needs to
            // build a typed list; for example a JSON array of two strings becomes a list of two.
            val listType = object : TypeToken<List<String>>() {

            }.type
            ingrs = Gson().fromJson<List<String>>(ingrsStr, listType)
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Tapping a recipe opens its detail screen by server id, with a tag naming this search as
        // the source; nothing happens if the fragment has no activity.
        adapter = RecipesAdapter(result, ingrs) {
            if (activity != null) (activity as MainActivity).redirectToDetail(it.recipe?.serverId, "from_search_ingr")
        }
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == 0) {
                    // 5 dp turned into pixels with the system density, so at density 2.0 this is
                    // 10 px above the first row; a list with a single row gets only this top
                    // margin, since the two branches exclude each other.
                    val margin = (5 * Resources.getSystem().displayMetrics.density).toInt()
                    outRect.top = margin
                } else if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                    val margin = (5 * Resources.getSystem().displayMetrics.density).toInt()
                    outRect.bottom = margin
                }
            }
        })


        // Bound to the view's lifecycle, so updates stop when the view is destroyed; each result
        // replaces the adapter's whole list with a copy and triggers a full redraw.
        viewModel?.loadSearchResults?.observe(viewLifecycleOwner, Observer<List<RecipeWithIngredients>> {
            adapter?.recipes = it.toMutableList()
            adapter?.notifyDataSetChanged()
            progressBar?.visibility = View.GONE
        })
        // Starts the search with the parsed names; an empty list is passed when no argument was
        // given.
        viewModel?.executeSearch(ingrs)
    }


    companion object {
        const val INGR_KEY: String = "ingr_key"

        /**
         * Packs the ingredient JSON string under INGR_KEY for onCreate to read back.
         */
        fun newInstance(ingrs: String): SearchResultList {
            val fragment = SearchResultList()
            val args = Bundle()
            args.putString(INGR_KEY, ingrs)
            fragment.arguments = args
            return fragment
        }
    }

}
