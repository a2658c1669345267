/*
 * Builds a non-cancellable consent dialog on the main thread. It prefers a Material
 * BottomSheetDialog, created and set up entirely through reflection, and falls back to
 * ConsentFallbackDialog if any step throws. Both paths load R.layout.consent_dialog and make the
 * sheet behavior non-draggable with state 3. createPlatform separately supplies the UMP-backed
 * ConsentPlatform that ConsentFlowManager uses.
 */
package com.velvovik.internal.consent

import android.app.Dialog
import android.content.Context
import androidx.annotation.MainThread
import com.velvovik.internal.NotInlineFunction
import com.velvovik.sdk.android.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.reflect.InvocationTargetException

@MainThread
internal fun createConsentDialog(context: Context): Dialog {
    // Any Throwable, such as a missing Material class or a failed reflective call, leads to the
    // fallback. If the failure comes after the BottomSheetDialog was constructed, that instance is
    // simply not used.
    return try {
        createBottomSheetDialog(context)
    } catch (t: Throwable) {
        // Fall back to the built-in dialog
        ConsentFallbackDialog(context).apply {
            setCancelable(false)
            isFallback = true
            setContentView(R.layout.consent_dialog)
            behavior().apply {
                isDraggable = false
                state = 3
            }
        }
    }
}

@NotInlineFunction
internal fun createPlatform(context: Context): ConsentPlatform = UmpConsentPlatform(context)

@Throws(
    IllegalAccessException::class, InstantiationException::class,
    NoSuchMethodException::class, InvocationTargetException::class
)
private fun createBottomSheetDialog(context: Context): Dialog {
    // The constructor and every setter are looked up at run time, so a missing class or method
    // surfaces as an exception that createConsentDialog catches.
    val dialog = BottomSheetDialog::class.java.getConstructor(Context::class.java)
        .newInstance(context) as Dialog

    BottomSheetDialog::class.java.getMethod("setCancelable", Boolean::class.javaPrimitiveType)
        .invoke(dialog, false)
    BottomSheetDialog::class.java.getMethod(
        "setDismissWithAnimation",
        Boolean::class.javaPrimitiveType
    ).invoke(dialog, true)
    BottomSheetDialog::class.java.getMethod("setContentView", Int::class.javaPrimitiveType)
        .invoke(dialog, R.layout.consent_dialog)

    val behavior = BottomSheetDialog::class.java
        .getMethod("getBehavior").invoke(dialog)
    behavior.javaClass.getMethod("setDraggable", Boolean::class.javaPrimitiveType)
        .invoke(behavior, false)
    behavior.javaClass.getMethod("setState", Int::class.javaPrimitiveType)
        .invoke(behavior, 3)
    return dialog
}
