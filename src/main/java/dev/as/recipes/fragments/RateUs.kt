/*
 * Shows a dialog that asks the user to rate the app and keeps the outcome in the private "rate"
 * preferences file. The rate and back-arrow buttons store RATED as true, and after that showIfNeed
 * no longer shows the dialog. The later button and cancelling the dialog only add one to the
 * RUNTIMES count. showIfNeed is the entry point: it reads RATED and otherwise shows this fragment
 * under the "rate_us" tag.
 */
package dev.`as`.recipes.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.AppUtils
import dev.`as`.recipes.utils.log.MyLog

class RateUs : DialogFragment() {

    companion object {
        const val RATED = "RATED"
        const val RUNTIMES = "RUNTIME"
        const val RATE_PREFS = "rate"
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        activity?.also {
            // The count is read and written in separate calls; with no stored count the default of
            // 0 gives 1.
            val runTimes = it.getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE).getInt(RUNTIMES, 0) + 1
            it.getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE).edit().putInt(RUNTIMES, runTimes).apply()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This must run before the dialog's content is set, which happens after onCreateView
        // returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        val view = inflater.inflate(R.layout.rate_us, container, false)

        view.findViewById<View>(R.id.back_arrow)
            .setOnClickListener {
                requireActivity().getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE).edit().putBoolean(RATED, true).apply()
                try {
                    dismiss()
                } catch (ignored: Exception) {
                }
            }

        view.findViewById<View>(R.id.rate_app)
            .setOnClickListener {
                requireActivity().getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE).edit().putBoolean(RATED, true).apply()
                // The dialog is not dismissed here, so it stays open after the store is opened.
                AppUtils.openGooglePlay(requireActivity())
            }

        view.findViewById<View>(R.id.later)
            .setOnClickListener {
                val runTimes = requireActivity().getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE).getInt(RUNTIMES, 0) + 1
                // This is the same increment as in onCancel, so the later button and a cancel are
                // counted the same way.
                requireActivity().getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE).edit().putInt(RUNTIMES, runTimes).apply()
                try {
                    dismiss()
                } catch (ignored: Exception) {
                }
            }

        return view
    }

    fun showIfNeed(activity: AppCompatActivity) {
        if (activity.getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE).getBoolean(RATED, false)) return
        try {
            // If show fails, for example after the activity has saved its state, the error is
            // logged instead of thrown.
            show(activity.supportFragmentManager, "rate_us")
        } catch (t: Throwable) {
            MyLog.error("rateus", t)
        }
    }

}
