/*
 * Returns a new MyJob for the tag "job_tag"; any other tag yields null.
 */
package dev.`as`.recipes.api.schedule_jobs

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class MyJobCreator: JobCreator {
    override fun create(tag: String): Job? {
        return when(tag) {
            "job_tag" ->MyJob()
            else -> null
        }
    }
}
