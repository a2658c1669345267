package dev.`as`.recipes.api.schedule_jobs

import com.evernote.android.job.b_2
import com.evernote.android.job.e_2

/**
 * Any tag other than "job_tag" yields null, so no job is created.
 */
class MyJobCreator: e_2 {
    override fun create(tag: String): b_2? {
        return when(tag) {
            "job_tag" ->MyJob()
            else -> null
        }
    }
}
