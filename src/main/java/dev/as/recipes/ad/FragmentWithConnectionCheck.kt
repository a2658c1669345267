/*
 * Fragment base that shows a no-internet panel when the view is created offline. Its retry button
 * hides the panel and calls retryLoadData once a connection is found.
 */
package dev.`as`.recipes.ad

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.Utils

open class FragmentWithConnectionCheck : Fragment() {

    private var noInternetView: View? = null
    private var retryButton: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        noInternetView = view.findViewById(R.id.noInternetContainer)
        retryButton = view.findViewById(R.id.retryButton)

        // Tapping retry while still offline does nothing and leaves the panel visible.
        retryButton?.setOnClickListener {
            if (Utils.isInternetAvailable(context)) {
                hideNoInternetView()
                retryLoadData()
            }
        }

        // supportOffline defaults to true, so the panel only appears for subclasses that override
        // it to return false.
        if (!supportOffline() && !Utils.isInternetAvailable(context)) {
            showNoInternetView()
        }
    }

    private fun showNoInternetView() {
        noInternetView?.visibility = View.VISIBLE
    }

    private fun hideNoInternetView() {
        noInternetView?.visibility = View.GONE
    }

    open fun retryLoadData() {}

    open fun supportOffline(): Boolean {
        return true
    }
}
