/*
 * Plays the system's side of android-job runs in tests. runJob finds the JobScheduler job served
 * by PlatformJobService and starts that service by hand. It then replays the ServiceUpdater start
 * that the job asked for and waits until that service stops itself. lastRunEnd carries each run's
 * end to the next call, which keeps runs apart, and every wait goes through waitFor. notifications
 * and openNotification read and fire what the app posted, and forgetJobManager drops android-job's
 * static state between tests.
 */
package dev.`as`.recipes.host

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.os.Bundle
import android.os.Looper
import com.evernote.android.job.JobApi
import com.evernote.android.job.JobManager
import com.evernote.android.job.v21.PlatformJobService
import dev.`as`.recipes.api.ServiceUpdater
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowService
import org.robolectric.util.ReflectionHelpers

/**
 * The system's part in the app's scheduled jobs, which Robolectric leaves undone: the job scheduler
 * runs a job the app scheduled through android-job, the system runs the service that job starts,
 * and the user taps a notification.
 */
object Scheduler {
    /**
     * Wall-clock end of the last job run, 0 before any. E.g. if a run ended at 10 000 ms and
     * runJob is called at 11 000, it sleeps 1 100 ms; with 0 the wait comes out negative and is
     * clamped to none.
     */
    private var lastRunEnd = 0L

    /**
     * Runs the app's pending android-job job as JobScheduler would (PlatformJobService), then the
     * ServiceUpdater it starts, until that service stops itself; its shadow, or null if none started.
     */
    fun runJob(): ShadowService? {
        val app = RuntimeEnvironment.getApplication()
        val scheduler = app.getSystemService(JobScheduler::class.java)
        // first throws when no such job is pending, so the app must have scheduled one before this
        // is called.
        val job = scheduler.allPendingJobs
            .first { it.service.className == PlatformJobService::class.java.name }
        // android-job skips a periodic job that finished less than two seconds before.
        Thread.sleep((lastRunEnd + 2_100 - System.currentTimeMillis()).coerceAtLeast(0))
        val jobService = Robolectric.buildService(PlatformJobService::class.java).create().get()
        jobService.onStartJob(JobParameters(null, null, job.id, job.extras, Bundle(), null, 0, false, false, false, null, null, null))
        // onStartJob can return before the job ends, so this polls the shadow until it reports the
        // job finished.
        waitFor { shadowOf(jobService).isJobFinished }
        lastRunEnd = System.currentTimeMillis()
        // Drains the started-service queue until a ServiceUpdater intent turns up, dropping the
        // others; a null from the queue ends the sequence, so runJob returns null when none was
        // started.
        val started = generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == ServiceUpdater::class.java.name } ?: return null
        // Robolectric starts no service on its own, so the intent is replayed: create(), then
        // onStartCommand with flags 0 and start id 1.
        val controller = Robolectric.buildService(ServiceUpdater::class.java, started).create().startCommand(0, 1)
        val service = controller.get()
        // A run that looked for recipes ends on its own thread by scheduling the job anew.
        if (!shadowOf(service).isStoppedBySelf) waitFor { scheduler.allPendingJobs.any { it.id != job.id && it.service.className == job.service.className } }
        waitFor { shadowOf(service).isStoppedBySelf }
        // Runs the tasks queued on the main looper, so work the service posted there happens
        // before destroy().
        shadowOf(Looper.getMainLooper()).idle()
        // The system ends a service that stopped itself, and takes its foreground notification away.
        controller.destroy()
        return shadowOf(service)
    }

    /** The app's notifications shown now. */
    fun notifications(): List<Notification> =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    /** Taps the latest notification that opens something, as a user would. */
    fun openNotification() {
        notifications().last { it.contentIntent != null }.contentIntent.send()
    }

    /**
     * Forgets android-job's JobManager and its schedulers, which outlive the app of one test in
     * Robolectric's sandbox (a phone has one app per process), so the next test's app makes its own.
     */
    fun forgetJobManager() {
        ReflectionHelpers.setStaticField(JobManager::class.java, "instance", null)
        JobApi.values().forEach { it.invalidateCachedProxy() }
    }

    /**
     * Checks done before each 50 ms sleep, so a condition that is already true returns at once;
     * after 20 s it throws IllegalStateException.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }
}
