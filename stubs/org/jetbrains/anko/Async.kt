/*
 * Stand-in for Anko's async helpers (org.jetbrains.anko), which no registry here serves: only the
 * members this app calls. doAsyncResult runs its task on a background thread; uiThread, inside
 * that task, runs its block on the main thread.
 */
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val receiver: T)

private val executor: ExecutorService = Executors.newCachedThreadPool()

fun <T, R> T.doAsyncResult(task: AnkoAsyncContext<T>.() -> R): Future<R> =
        executor.submit<R> { AnkoAsyncContext(this).task() }

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit) {
    Handler(Looper.getMainLooper()).post { f(receiver) }
}
