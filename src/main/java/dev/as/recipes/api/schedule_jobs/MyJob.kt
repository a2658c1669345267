/*
 * Runs the scheduled recipe check by starting ServiceUpdater as a foreground service.
 */
package dev.`as`.recipes.api.schedule_jobs

import android.content.Intent
import androidx.core.content.ContextCompat
import com.evernote.android.job.Job
import dev.`as`.recipes.api.ServiceUpdater

/** The daily job: starts ServiceUpdater, which looks for new recipes. */
class MyJob : Job() {
    override fun onRunJob(params: Params): Result {
        // A service started as a foreground service must call startForeground soon after, or
        // Android stops it.
        ContextCompat.startForegroundService(context, Intent(context, ServiceUpdater::class.java))
        // The job reports success once the service is started, whatever the service later does.
        return Result.SUCCESS
    }
}
