/*
 * Shows a title-less dialog listing ten sort options (name, calories, protein, fat and
 * carbohydrate, each ascending and descending) and marks the one that matches sortState. Tapping
 * an option writes its field and direction into that same SortState object. It then passes the
 * object and the option's label to callBack and closes. sortState must be set before the view is
 * created for any option to be marked, and before a tap for anything to be reported. Closing,
 * cancelling or dismissing always clears callBack.
 */
package dev.`as`.recipes.calories

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.R

class SelectSortingDialog : DialogFragment() {

    /**
     * Shared with the caller and changed in place, so the caller sees the new field and direction
     * even without the callback.
     */
    var sortState: SortState? = null
    /**
     * Receives the updated state and the label of the tapped option.
     */
    var callBack: ((SortState, String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Removes the title bar; this is requested here, before the inflated layout is attached to
        // the dialog window.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val root = inflater.inflate(R.layout.dialog_select_sorting, container, false)
        // The close button only drops callBack and closes, so the caller hears nothing.
        root.findViewById<View>(R.id.close_sorting).setOnClickListener {
            callBack = null
            dismiss()
        }
        root.findViewById<RecyclerView>(R.id.select_sorting_recycler).apply {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)

            // The order of this array is the order of the rows on screen; every item starts
            // unchecked.
            val items = arrayOf(
                SortingItem(
                    getString(R.string.name_asc),
                    SortState.NAME,
                    SortState.ASC,
                    false
                ),
                SortingItem(
                    getString(R.string.names_desc),
                    SortState.NAME,
                    SortState.DESC,
                    false
                ),
                SortingItem(
                    getString(R.string.cal_asc),
                    SortState.CALORIFIC_VALUE,
                    SortState.ASC,
                    false
                ),
                SortingItem(
                    getString(R.string.cal_desc),
                    SortState.CALORIFIC_VALUE,
                    SortState.DESC,
                    false
                ),
                SortingItem(
                    getString(R.string.protein_asc),
                    SortState.PROTEIN,
                    SortState.ASC,
                    false
                ),
                SortingItem(
                    getString(R.string.protein_desc),
                    SortState.PROTEIN,
                    SortState.DESC,
                    false
                ),
                SortingItem(
                    getString(R.string.fat_asc),
                    SortState.FAT,
                    SortState.ASC,
                    false
                ),
                SortingItem(
                    getString(R.string.fat_desc),
                    SortState.FAT,
                    SortState.DESC,
                    false
                ),
                SortingItem(
                    getString(R.string.carb_asc),
                    SortState.CARBOHYDRATE,
                    SortState.ASC,
                    false
                ),
                SortingItem(
                    getString(R.string.carb_desc),
                    SortState.CARBOHYDRATE,
                    SortState.DESC,
                    false
                )
            ).toList()
            // Example: with sortBy "fat" and sortDirection "DESC", only the eighth item is
            // checked; with a null sortState, no item is checked.
            items.forEach {
                it.isChecked =
                    sortState != null && it.sortBy == sortState!!.sortBy && it.sortOrder == sortState!!.sortDirection
            }

            // The tap handler copies the tapped item's field and direction into sortState instead
            // of replacing the object.
            adapter = SortingAdapter(items) { sortItem ->
                if (sortState != null) {
                    sortState!!.sortBy = sortItem.sortBy
                    sortState!!.sortDirection = sortItem.sortOrder
                    callBack?.invoke(sortState!!, sortItem.name)
                }
                // Cleared so the callback cannot run a second time for this dialog.
                callBack = null
                dismiss()
            }
        }
        return root
    }

    /**
     * Back press or an outside touch closes without a result, because callBack is gone first.
     */
    override fun onCancel(dialog: DialogInterface) {
        callBack = null
        super.onCancel(dialog)
    }

    /**
     * Clearing here covers every close path, including a dismiss called by the host.
     */
    override fun dismiss() {
        callBack = null
        super.dismiss()
    }
}
