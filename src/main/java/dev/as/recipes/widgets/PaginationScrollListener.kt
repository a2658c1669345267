/*
 * Base scroll listener for paged lists: on every scroll it asks the subclass whether a load is
 * running or the last page was reached, and otherwise calls loadMoreItems once the last item is on
 * screen.
 */
package dev.`as`.recipes.widgets

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener (// Store LinearLayoutManager in member variable, since we are fetching data
        // in pagination approach
        var layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    protected abstract fun loadMoreItems()
    protected abstract fun isLastPage(): Boolean
    protected abstract fun isLoading(): Boolean

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (!isLoading() && !isLastPage()) {
            // Example: first visible 15, 5 children and 20 items give 20 >= 20, so a load starts.
            // Position -1 means nothing is laid out and is skipped. isLoading must turn true
            // before loadMoreItems returns, or the next scroll asks again.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                loadMoreItems()
            }
        }
    }
}
