/*
 * Base fragment for list screens: it inflates content_recipes, gives the RecyclerView a linear
 * layout manager, a default animator and 5dp row spacing, and looks up the empty-state and shimmer
 * views. Subclasses receive recyclerView and hideShimmer and must attach their own adapter and
 * data after calling super.onViewCreated. The shimmer pauses in onPause and restarts in onResume
 * while visible. onDestroyView drops the view references before calling super.
 */
package dev.`as`.recipes.recipe_list

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.MainMenuFragment
import dev.`as`.recipes.widgets.LinearLayoutManagerWrapper

/**
 * Class for all screens with list
 */

open class FragmentWithListMainMenu:  MainMenuFragment(){

    /**
     * Null before onViewCreated and after onDestroyView, so subclasses must use it only while the
     * view exists.
     */
    protected var recyclerView: RecyclerView? = null

    private var emptyText: TextView? = null
    private var emptyScreen: View? = null
    private var shimmerLayout: ShimmerFrameLayout? = null
    /**
     * Stops the animation and hides the placeholder only if it is visible; later calls do nothing.
     */
    protected fun hideShimmer(){
        shimmerLayout?.run {
            if (this.visibility == View.VISIBLE) {
                this.stopShimmer()
                this.visibility = View.GONE
            }
        }

    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.content_recipes, container, false)
    }


    /**
     * Detaching the adapter and clearing the view fields lets the destroyed view hierarchy be
     * released while the fragment itself lives on.
     */
    override fun onDestroyView() {
        emptyScreen = null
        recyclerView?.adapter = null
        recyclerView = null
        super.onDestroyView()
    }

    /**
     * Pauses the animation whenever the fragment leaves the resumed state.
     */
    override fun onPause() {
        shimmerLayout?.run {
            if (this.visibility == View.VISIBLE)  this.stopShimmer()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        shimmerLayout?.run {
            if (this.visibility == View.VISIBLE)  this.startShimmer()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManagerWrapper(activity)
        recyclerView?.itemAnimator = DefaultItemAnimator()

        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The first row gets no offset; each later row gets 5dp of top spacing, computed
                // from the system display density.
                if (parent.getChildAdapterPosition(view) > 0) {
                    val spacingInPixels = (5 * Resources.getSystem().displayMetrics.density).toInt() //Space between rows
                    outRect.set(0, spacingInPixels, 0, 0)
                } else {
                    outRect.setEmpty()
                }
            }
        })

        emptyText = view.findViewById(R.id.empty_text)
        emptyScreen = view.findViewById(R.id.empty_screen)

        // The shimmer's initial visibility is whatever the layout sets; this class only hides it,
        // through hideShimmer.
        shimmerLayout = view.findViewById(R.id.shimmer_layout)

    }
}
