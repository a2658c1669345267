/*
 * Gives every screen its Dagger-injected factory and NetworkHelper, reports the screen to
 * MainActivity.trackScreen on each resume, and offers keyboard, back and toast helpers. Injection
 * runs in onAttach before super, so the lateinit fields are set by the time a subclass's onCreate
 * runs.
 */
package dev.`as`.recipes.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.MainApplication
import javax.inject.Inject

/**
 * A screen of MainActivity. Its view model factory and network helper are injected on attach;
 * screenName and screenClass name it for analytics.
 */
abstract class BaseFragment : Fragment() {

    /**
     * They stay empty unless a subclass overrides them.
     */
    open var screenName: String = ""
    open var screenClass: String = ""

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var networkHelper: NetworkHelper

    /**
     * Renamed on the JVM because getViewModelFactory() would clash with the property's generated
     * getter.
     */
    @JvmName("viewModelFactory")
    fun getViewModelFactory(): ViewModelProvider.Factory = viewModelFactory

    override fun onAttach(context: Context) {
        MainApplication.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.trackScreen(screenName, screenClass)
    }

    fun dismissKeyboard(view: View?) {
        Utils.dismissKeyboard(view)
    }

    fun showKeyboard(view: View?) {
        // A null view does nothing.
        view ?: return
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Hides the keyboard of view and goes back to the previous screen. */
    fun back(view: View?) {
        dismissKeyboard(view)
        activity?.onBackPressed()
    }

    fun showError(text: String) {
        // Does nothing when the fragment is detached, because there is no context to show the
        // toast.
        Toast.makeText(context ?: return, text, Toast.LENGTH_LONG).show()
    }
}
