/*
 * Fragment that runs a recipe search for ingredient ids passed in as a JSON string and lists the
 * results. onCreate reads the argument and gets SearchResultViewModel. onViewCreated then parses
 * the ids, attaches a RecipesAdapter that is kept across view recreation, observes
 * loadSearchResults and calls executeSearch. Each emission replaces the adapter's recipes and
 * highlight names and hides the progress bar. onDestroyView clears the adapter's click listener.
 */
package dev.`as`.recipes.search.by_ingr.by_ingr_result

import android.annotation.SuppressLint
import android.graphics.Rect
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.BaseFragment

internal class SearchResultList: BaseFragment() {
    private var adapter: RecipesAdapter? = null
    private var viewModel: SearchResultViewModel? = null
    private var progressBar: View? = null
    private var ingrsStr: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, getViewModelFactory())[SearchResultViewModel::class.java]
        setHasOptionsMenu(true)
        // A missing arguments bundle or key falls back to an empty string, which later becomes an
        // empty id list.
        ingrsStr = arguments?.getString(INGR_KEY, "") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter in this field outlives the view, so its listener is dropped here and set
        // again in onViewCreated.
        adapter?.itemClickListener = null
        viewModel?.loadSearchResults?.removeObservers(this)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.action_search)
        item?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.supportActionBar?.show()
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progress_bar)
        val ingrs: List<Long> = if (!TextUtils.isEmpty(ingrsStr)) {
            // The TypeToken keeps the List<Long> element type at runtime, so Gson parses a string
            // such as "[12,40]" into two ids.
            Gson().fromJson<List<Long>>(ingrsStr, object : TypeToken<List<Long>>() {}.type)
        } else emptyList()

        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        val itemClickListener: ((Long) -> Unit) = {
            (activity as? MainActivity)?.openRecipe(it, "from_search_ingr")
        }
        // Reusing the adapter when the view is recreated keeps its last results on screen until
        // the new search emits.
        if (adapter == null) adapter = RecipesAdapter(emptyList(), emptyList(), itemClickListener)
        else adapter?.itemClickListener = itemClickListener
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View,
                                        parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == 0)
                    // The system density converts 5 dp to pixels, for example 10 px at density
                    // 2.0. The first item gets top space and the last item gets bottom space.
                    outRect.top = (5 * Resources.getSystem().displayMetrics.density).toInt()
                else if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1)
                    outRect.bottom = (5 * Resources.getSystem().displayMetrics.density).toInt()

            }
        })

        viewModel?.loadSearchResults?.observe(viewLifecycleOwner, Observer {
            adapter?.recipes = it.result
            // The adapter highlights by matching strings, so the selected entries are mapped to
            // their ingredient strings instead of the ids that were sent to the search.
            adapter?.ingrs = it.selected.map { selected -> selected.ingredient }
            adapter?.notifyDataSetChanged()
            progressBar?.visibility = View.GONE
        })
        // This runs on every view creation, so returning to this screen repeats the search.
        viewModel?.executeSearch(ingrs)
    }

    companion object {
        const val INGR_KEY = "ingr_key"

        /**
         * Callers pass the ingredient ids as a JSON array string, which onViewCreated decodes.
         */
        fun newInstance(ingrs: String) = SearchResultList().apply {
            arguments = Bundle().apply {
                putString(INGR_KEY, ingrs)
            }
        }
    }
}
