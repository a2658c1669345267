/*
 * Sends the user to the consent step or straight into the app on every launch. The stored consent
 * answer decides the route. Either way the launch intent's extras are passed on, so data such as a
 * notification's recipe ids reaches MainActivity. startAppAndCloseCurrent is also the exit from
 * the consent step once an answer is given.
 */
package dev.`as`.recipes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dev.`as`.recipes.gdpr.GDPRActivity

/** The launcher: the consent step on the first start, else the app. */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presence of the key, not its value, marks the consent step as done; the stored
        // answer is passed on unchanged.
        if (getSharedPreferences("recipes", Context.MODE_PRIVATE).contains(RESULT_GDPR)) {
            startAppAndCloseCurrent(GDPRActivity.getResultGDPR(this), this)
        } else {
            // The extras travel on to the consent screen, so they can still reach MainActivity
            // after it.
            startActivity(Intent(this, GDPRActivity::class.java).putExtras(intent))
            finish()
        }
    }

    companion object {
        private const val RESULT_GDPR = "result_gdpr"

        /** Saves the consent result, opens MainActivity with the extras activity got, closes activity. */
        @JvmStatic
        fun startAppAndCloseCurrent(result: Boolean, activity: Activity) {
            // The answer is saved before MainActivity starts.
            GDPRActivity.saveResultGDPR(activity, result)
            activity.startActivity(Intent(activity, MainActivity::class.java).putExtras(activity.intent))
            activity.finish()
        }
    }
}
