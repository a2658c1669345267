/*
 * Holds a title and shows it in the activity's support action bar on every resume, or at once when
 * it is set while the fragment is resumed. setTitle gets another JVM name so it doesn't clash with
 * the property's setter.
 */
package dev.`as`.recipes.utils

import androidx.appcompat.app.AppCompatActivity

/** A main screen of the navigation drawer; its title shows in the toolbar while it is shown. */
abstract class MainMenuFragment : BaseFragment() {

    var title: String? = null
        set(value) {
            field = value
            if (isResumed) showTitle()
        }

    @JvmName("setTitleText")
    fun setTitle(title: String) {
        this.title = title
    }

    override fun onResume() {
        super.onResume()
        showTitle()
    }

    private fun showTitle() {
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
    }
}
