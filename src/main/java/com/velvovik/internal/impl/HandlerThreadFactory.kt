/*
 * Makes threads through the default executor factory and renames each one CASHandler-N, with N
 * counted atomically from 1 across all threads from this instance.
 */
package com.velvovik.internal.impl

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class HandlerThreadFactory : ThreadFactory {

    private val defaultFactory = Executors.defaultThreadFactory()
    private val counter = AtomicInteger()

    override fun newThread(r: Runnable): Thread {
        val thread = defaultFactory.newThread(r)
        thread.name = "CASHandler-${counter.incrementAndGet()}"
        return thread
    }
}
