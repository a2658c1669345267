/*
 * Turning off predictive animations skips RecyclerView's pre-layout pass. onLayoutChildren catches
 * only IndexOutOfBoundsException, prints it and drops that layout pass; any other exception still
 * propagates to the caller.
 */
package dev.`as`.recipes.widgets

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that does not crash when an adapter's data changes during a layout pass
 * (RecyclerView's "Inconsistency detected"), and does no predictive animations.
 */
class LinearLayoutManagerWrapper(context: Context?) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
