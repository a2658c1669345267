/*
 * Builds and shows a consent dialog for an activity and reports the user's answer through the
 * inherited reportResult. present creates the dialog and fills it in setupDialog. It keeps the
 * dialog only once show() succeeds, and any failure is logged and reported as 10. A click on
 * either button reports 1 or 2, and reportResult dismisses the stored dialog before passing the
 * code on. autoPresentStatus is worked out separately from the configuration and the stored
 * consent.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.android.R

internal class GdprConsentDialog : ConsentPlatform(), View.OnClickListener {

    private var dialog: Dialog? = null

    private fun createBulletView(context: Context, text: String, @DrawableRes icon: Int): TextView {
        return TextView(context).apply {
            this.text = text
            setTextColor(Color.BLACK)
            // Converts 5 dp to pixels and rounds the result: a density of 2.0 gives 10.5, which
            // truncates to 10.
            compoundDrawablePadding = context.resources.displayMetrics.let { (it.density * 5f + 0.5f).toInt() }
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        }
    }

    private fun setupDialog(dialog: Dialog, context: Context) {
        val titleView = dialog.findViewById<TextView>(R.id.c)
        if (titleView != null) {
            val appName = context.packageManager.getApplicationLabel(context.applicationInfo)

            // The policy link uses a fixed address when policyUrl is null or empty. The text is
            // parsed as HTML so the anchor becomes a link span, and LinkMovementMethod below makes
            // that span respond to taps.
            val html = buildString {
                append(appName)
                append(" personalizes your advertising experience by showing you ads that our partners believe are more relevant and useful to you. Refer to our <a href=\"")
                val url = policyUrl
                if (url != null && url.isNotEmpty()) {
                    append(url)
                } else {
                    append("https://privacy-policy.example/privacy.html")
                }
                append("\">Privacy Policy</a> for details.")
            }
            titleView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE)
            } else Html.fromHtml(html)
            titleView.movementMethod = LinkMovementMethod.getInstance()
        }

        // The !! throws when the layout has no view with this id, and present catches that and
        // reports 10.
        val agreeButton = dialog.findViewById<Button>(R.id.a)!!
        agreeButton.setOnClickListener(this)
        // Clearing the tint list keeps the theme from tinting the button's own background.
        agreeButton.backgroundTintList = null

        val dismissButton = dialog.findViewById<TextView>(R.id.d)
        if (dismissButton != null) {
            dismissButton.setOnClickListener(this)
            // Under the ccpa regulation the dismiss text is replaced with a string resource.
            if (ServiceLocator.consentConfig().regulation() == "ccpa") {
                dismissButton.text = dismissButton.resources.getText(R.string.b)
            }
        }

        val bulletContainer = dialog.findViewById<LinearLayout>(R.id.b)
        if (bulletContainer != null) {
            bulletContainer.addView(createBulletView(context,
                    "You would like a personalized ad experience", R.drawable.m))
            bulletContainer.addView(createBulletView(context,
                    "You help to keep our content free for everyone", R.drawable.b))
            // Only the third bullet's wording depends on the regulation, and both variants use the
            // same icon.
            if (ServiceLocator.consentConfig().regulation() == "ccpa") {
                bulletContainer.addView(createBulletView(context,
                        "You authorize the sale or sharing of device information", R.drawable.a))
            } else {
                bulletContainer.addView(createBulletView(context,
                        "You authorize the store or access to device information", R.drawable.a))
            }
        }
    }

    override fun reportResult(result: Int) {
        dialog?.dismiss()
        super.reportResult(result)
    }

    override fun present(activity: Activity) {
        dialog?.dismiss()
        dialog = null
        try {
            val dialog = createConsentDialog(activity)
            setupDialog(dialog, activity)
            dialog.show()
            // The dialog is stored only after show() returns, so one that failed to build or show
            // is never kept.
            this.dialog = dialog
        } catch (e: Throwable) {
            Log.e("CAS.AI", "Create GDPR dialog failed: " + e.javaClass.name, e)
            reportResult(10)
        }
    }

    override fun onClick(view: View?) {
        // A click from any other view returns here without reporting anything.
        val result = when (view?.id) {
            R.id.a -> 1
            R.id.d -> 2
            else -> return
        }
        // Disabling the clicked view stops it from delivering a second result.
        view?.isEnabled = false
        reportResult(result)
    }

    /**
     * Checks run in order. Mode 1 gives 5 in every case. When isRequired is true the remaining
     * checks are skipped and 0 is returned. Otherwise stored vendor consents give 3, a config that
     * neither requires nor forces consent outside test mode gives 4, and a nonzero default status
     * is returned as it is. Example: not required, no vendor consents, consent required, default
     * status 0 gives 0.
     */
    override val autoPresentStatus: Int
        get() {
            if (ServiceLocator.consentConfig().mode() == 1) return 5
            if (!isRequired) {
                if (IabConsentStore.hasVendorConsents()) return 3

                if (!ServiceLocator.consentConfig().isConsentRequired()
                    && !ServiceLocator.consentConfig().isConsentForced()
                    && !ServiceLocator.isTestMode()
                ) return 4

                if (ServiceLocator.consentConfig().defaultStatus() != 0
                ) return ServiceLocator.consentConfig().defaultStatus()
            }

            return 0
        }
}
