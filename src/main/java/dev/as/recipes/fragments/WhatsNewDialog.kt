/*
 * Shows a dialog inflated from dialog_whats_new whose next button dismisses it, and writes true
 * under the WHATS_NEW_23 key in the "recipes" preferences.
 */
package dev.`as`.recipes.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import dev.`as`.recipes.R

class WhatsNewDialog : DialogFragment() {

    companion object {
        const val WHATS_NEW_23 = "whats_new_23"
        const val WHATS_NEW_19 = "whats_new_19"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_whats_new, container, false)

        view.findViewById<View>(R.id.whats_new_next).setOnClickListener {
            this@WhatsNewDialog.dismiss()
        }
        // The flag is written as soon as the view is created, not when the button is pressed, so
        // it is set however the dialog is closed; with no activity attached, nothing is written.
        activity?.getSharedPreferences("recipes", Context.MODE_PRIVATE)?.edit()?.putBoolean(WHATS_NEW_23, true)?.apply()

        return view
    }
}
