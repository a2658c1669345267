/*
 * Base list fragment that inflates content_recipes and prepares its RecyclerView with a linear
 * layout manager wrapper, the default item animator and a spacing decoration. It also keeps
 * references to the empty-state views and the shimmer placeholder. Subclasses call
 * super.onViewCreated first, then set an adapter and call hideShimmer once data arrives. The
 * shimmer animation is stopped on pause and restarted on resume only while it is visible.
 * onDestroyView clears the view references.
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
import dev.`as`.recipes.ad.FragmentWithAd
import dev.`as`.recipes.widgets.LinearLayoutManagerWrapper

open class FragmentSimpleList : FragmentWithAd() {
    protected var recyclerView: RecyclerView? = null
    protected var shimmerLayout: ShimmerFrameLayout? = null
    protected var emptyText: TextView? = null
    protected var emptyScreen: View? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.content_recipes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManagerWrapper(activity)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // Adds a 5dp top gap above every item except the first
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Position 0 and NO_POSITION (-1, for example during a removal animation) both
                // fall through to an empty rect.
                if (parent.getChildAdapterPosition(view) > 0) {
                    val spacingInPixels =
                        5 * Resources.getSystem().displayMetrics.density
                    // Indexed assignment calls Rect.set(left, top, right, bottom), so only the top
                    // gets spacing; at density 2.0 this is 5 * 2.0 = 10 px.
                    outRect[0, spacingInPixels.toInt(), 0] = 0
                } else {
                    outRect.setEmpty()
                }
            }
        })
        emptyText = view.findViewById(R.id.empty_text)
        emptyScreen = view.findViewById(R.id.empty_screen)
        shimmerLayout = view.findViewById(R.id.shimmer_layout)
    }

    override fun onPause() {
        if (shimmerLayout != null && shimmerLayout!!.visibility == View.VISIBLE) {
            shimmerLayout!!.stopShimmer()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (shimmerLayout != null && shimmerLayout!!.visibility == View.VISIBLE) {
            shimmerLayout!!.startShimmer()
        }
    }

    protected fun hideShimmer() {
        if (shimmerLayout != null && shimmerLayout!!.visibility == View.VISIBLE) {
            shimmerLayout!!.stopShimmer()
            // Once the shimmer is GONE, the visibility checks in onPause and onResume fail, so the
            // animation is never restarted.
            shimmerLayout!!.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        emptyScreen = null
        // Detaching the adapter stops the destroyed RecyclerView from keeping it attached before
        // the reference is dropped.
        recyclerView?.adapter = null
        recyclerView = null
        super.onDestroyView()
    }

    companion object {
        const val START_PAGE = 1
    }
}
