// Stand-in for androidx.window:window-java's callback adapter (not on Maven Central): the window
// layout of an activity, from androidx.window's WindowInfoTracker (served), handed to listeners
// on their executor instead of as a Kotlin flow. A context that is no activity has no window
// layout here, so its listener hears nothing.
package androidx.window.java.layout

import android.app.Activity
import android.content.Context
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

class WindowInfoTrackerCallbackAdapter(private val tracker: WindowInfoTracker) {

    private val jobs = HashMap<Consumer<WindowLayoutInfo>, Job>()

    fun addWindowLayoutInfoListener(context: Context, executor: Executor, consumer: Consumer<WindowLayoutInfo>) {
        val activity = context as? Activity ?: return
        synchronized(jobs) {
            if (jobs.containsKey(consumer)) {
                return
            }
            jobs[consumer] = CoroutineScope(executor.asCoroutineDispatcher()).launch {
                tracker.windowLayoutInfo(activity).collect { consumer.accept(it) }
            }
        }
    }

    fun removeWindowLayoutInfoListener(consumer: Consumer<WindowLayoutInfo>) {
        synchronized(jobs) {
            jobs.remove(consumer)?.cancel()
        }
    }
}
