/*
 * Runs Runnables on the given Looper, either at once, posted, or as delayed messages that return a
 * Cancellable handle. schedule stores the delay in Message.arg1, and dispatchMessage passes it to
 * runSafely. runSafely schedules a Cancellable action again with that delay while it stays active,
 * so such an action repeats. Any failure inside an action is caught, logged and reported unless
 * debug mode rethrows it.
 */
package com.velvovik.internal.impl

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import com.velvovik.internal.PropertyHolder
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.base.Cancellable
import java.lang.ref.WeakReference

class CallHandler(looper: Looper) : Handler(looper) {

    // Holds a plain Runnable weakly so that a delayed call can still be cancelled.
    private class WeakTask(
        work: Runnable,
        private var handler: Handler?
    ) : Cancellable {

        private var work: Runnable? by PropertyHolder(WeakReference(work))

        /**
         * Removes pending messages for the wrapped Runnable, then drops both references so later
         * calls do nothing.
         */
        override fun cancel() {
            work?.let {
                handler?.removeCallbacks(it)
                work = null
            }
            handler = null
        }

        override fun isActive(): Boolean = work != null && handler != null

        override fun run() {
            work?.run()
            work = null
            handler = null
        }

        override fun setHandler(handler: Handler?) {
            this.handler = handler
        }
    }

    fun schedule(delay: Int, action: Runnable): Cancellable? {
        // Below 50 ms no handle is returned. A zero or negative delay runs inline only when
        // already on this looper. Otherwise the action is posted with arg1 of 0, so it never
        // repeats.
        if (delay < 50) {
            if (delay < 1 && looper === Looper.myLooper())
                runSafely(0, action)
            else post(action)
            return null
        }

        val message = Message.obtain(this, action)
        val cancellable: Cancellable
        // A Cancellable action is its own handle and learns this handler so it can remove itself.
        // Other actions get a WeakTask handle, while the message still carries the action itself.
        if (action is Cancellable) {
            cancellable = action
            action.setHandler(this)
        } else {
            cancellable = WeakTask(action, this)
        }
        message.arg1 = delay
        return try {
            if (sendMessageAtTime(message, SystemClock.uptimeMillis() + delay)) {
                cancellable
            } else {
                Log.e("CAS.AI", "CallHandler send job failed. See warnings for information")
                null
            }
        } catch (e: IllegalStateException) {
            Log.e("CAS.AI", "CallHandler send job failed: ${e.javaClass.name}", e)
            null
        }
    }

    override fun dispatchMessage(msg: Message) {
        msg.callback?.let {
            runSafely(msg.arg1, it)
        }
    }

    fun runSafely(delay: Int, action: Runnable) {
        try {
            action.run()

            // A repeating task runs every delay ms until run leaves it inactive or cancel is
            // called. Delays of 40 or less never repeat.
            if (delay > 40 && action is Cancellable && action.isActive())
                schedule(delay, action)
        } catch (e: Throwable) {
            if (ServiceLocator.isDebugMode()) throw e
            try {
                Log.e("CAS.AI", "CallHandler: ${e.javaClass.name}", e)
                if (looper === Looper.myLooper()) ServiceLocator.getErrorReporter().trackException(e, "main")
                else ServiceLocator.getErrorReporter().trackException(e, "internal")
            } catch (ignored: Throwable) {
            }
        }
    }
}
