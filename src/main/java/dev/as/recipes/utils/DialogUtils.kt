/*
 * Shows a message dialog with a single OK button through a static helper.
 */
package dev.`as`.recipes.utils

import android.app.Activity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.`as`.recipes.R

/**
 * Dialogs
 */
class DialogUtils {
  companion object {

    fun showInfoAlert(activity: Activity?, text: String) {
      // Nothing is shown when the activity is null, and the OK button only dismisses the dialog.
      activity?.also {
        MaterialAlertDialogBuilder(it).setMessage(text)
          .setPositiveButton(it.getString(R.string.ok)) { dialogInterface, _ ->
            dialogInterface.dismiss()
          }
          .create()
          .show()
      }
    }

  }
}
